/*
 * Checks ServiceLocator against the naming service of the in-process host, which is started once
 * for the whole class. A data source looked up by name must give connections that reach the
 * database. Each remote InitialContext must carry the credentials of the call that made it.
 */
package com.pelvinor.sbm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.naming.Context;

import org.junit.BeforeClass;
import org.junit.Test;

/** ServiceLocator against the host's naming service (sbmjndi.properties). */
public class ServiceLocatorTest {

    @BeforeClass
    public static void host() throws Exception {
        // Runs before any test, so the host's naming service and data sources exist when
        // ServiceLocator looks them up.
        apphost.Start.up(false);
    }

    @Test
    public void dataSourceIsLookedUpWithTheConfiguredPrefixAndConnects() throws Exception {
        // A SELECT 1 that returns one row with the value 1 shows the looked-up data source hands
        // out working connections.
        try (Connection c = ServiceLocator.self().getDataSource("BizLogicDB").getConnection();
             ResultSet rs = c.createStatement().executeQuery("SELECT 1")) {
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
        }
    }

    @Test
    public void remoteContextCarriesTheCallersOwnPrincipal() throws Exception {
        // A context for userA is made first, so the second call can show it does not reuse the
        // earlier principal.
        ServiceLocator.self().getInitialContext("apphost", "userA", "pwA", true);
        Context ic = ServiceLocator.self().getInitialContext("apphost", "userB", "pwB", true);
        assertEquals("userB", ic.getEnvironment().get(Context.SECURITY_PRINCIPAL));
    }
}
