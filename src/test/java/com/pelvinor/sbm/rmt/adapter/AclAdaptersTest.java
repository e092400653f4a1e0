/*
 * Runs ACL setup adapters the way a schema file would. Each test builds a small
 * ConfigurationManager document naming one adapter, executes it on a pooled product connection,
 * and then inspects permissions through ACLManager. Each test runs AddAdminUser before the ACL
 * adapters.
 */
package com.pelvinor.sbm.rmt.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLPermission;
import com.pelvinor.common.SBM;
import com.pelvinor.commons.cms.core.ConfigurationManager;
import com.pelvinor.sbm.util.BMBootProps;
import com.pelvinor.sbm.util.ResultData;
import com.pelvinor.sbm.util.SBMDatabase;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;

/** ACL setup adapters of 027, run from a schema file's JavaAdapter on the product database. */
public class AclAdaptersTest {
    /**
     * Handed to every adapter as the "Logger" resource.
     */
    private static final Logger LOG = Logger.getLogger(AclAdaptersTest.class);

    @BeforeClass
    public static void host() throws Exception {
        apphost.Start.up(false);
        // ACLMetaData reads <oebps.home>/conf/resources/bpmportal/SBMResource.xml
        if (SBM.getParameter("SBM", "oebps.home") == null) {
            // Only fills the setting when none is configured, so an existing value is kept.
            SBM.getParameterListProperties("SBM").setProperty("oebps.home", SBM.getSBMRoot());
        }
    }

    /**
     * Builds a one-adapter document from the simple class name, executes it, and always returns
     * the connection to the pool. With database "mssqlserver" the adapter element carries
     * <ParamsMap><Param name='Database' value='mssqlserver'/></ParamsMap>; with null the ParamsMap
     * is left out entirely.
     */
    private static ResultData run(String cls, String database) throws Exception {
        String xml = "<ConfigurationManager name='t'><Schema name='s'><JavaAdapter module='m'><Class>"
                + "com.pelvinor.sbm.rmt.adapter." + cls + "</Class>"
                + (database == null ? "" : "<ParamsMap><Param name='Database' value='" + database + "'/></ParamsMap>")
                + "</JavaAdapter></Schema></ConfigurationManager>";
        Map<String, Object> resources = new HashMap<String, Object>();
        Connection conn = SBMDatabase.self().getConnection();
        try {
            resources.put("Connection", conn);
            resources.put("Logger", LOG);
            // The adapter gets the connection and logger only through the resources map under the
            // keys "Connection" and "Logger"; the other arguments are passed as null or empty.
            return ConfigurationManager.self().execute(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                    null, null, new Properties(), resources);
        } finally {
            SBMDatabase.self().closeConnection(conn);
        }
    }

    /**
     * True as soon as any permission of the boot user matches the text by either its name or its
     * component name; false when none matches or the user has no permissions.
     */
    private static boolean bootUserHas(String text) {
        for (ACLPermission p : ACLManager.pManager.getACLPermissionsOfUser(BMBootProps.self().getUser())) {
            if (text.equals(p.getName()) || text.equals(p.getCompName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every "Management" permission and reports whether any resource of type 6 or 7 is still
     * there.
     */
    private static boolean analysisPermissionLeft() {
        for (ACLPermission p : ACLManager.pManager.getAllACLPermissions("Management")) {
            int type = p.getResource().getType(); // 6 analysis, 7 analysis class
            if (type == 6 || type == 7) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bmAndPamsAclConfigGrantTheBootUserEveryArea() throws Exception {
        assertTrue(run("AddAdminUser", null).isSuccessful());
        assertTrue(run("BMACLConfig", null).isSuccessful());
        assertTrue(bootUserHas("Default ProcessTemplate permission"));
        assertTrue(bootUserHas("Default Dashboard component permission"));
        assertTrue(run("PAMSACLConfig", null).isSuccessful());
        assertTrue(bootUserHas("Default Modeler permission"));
    }

    @Test
    public void bePermissionsAreCreatedAndDropped() throws Exception {
        assertTrue(run("AddAdminUser", null).isSuccessful());
        // Called directly with a postgresql Database and a null connection, the adapter is
        // expected to return null.
        assertNull(new BEPermissionsCreate().execute(java.util.Collections.<String, Object>singletonMap("Database", "postgresql"), null, LOG));
        assertTrue(run("BEPermissionsCreate", "mssqlserver").isSuccessful());
        assertTrue(bootUserHas("Default Analysis permission"));
        assertTrue(analysisPermissionLeft());
        // After the drop adapter runs, no permission of either analysis type may remain.
        assertTrue(run("BEPermissionsDrop", "mssqlserver").isSuccessful());
        assertFalse(analysisPermissionLeft());
    }
}
