/*
 * Checks that the shipped database settings name PostgreSQL and give working connections through
 * both DatabaseManager and the filters Manager, each handed back to its owner after use.
 */
package com.pelvinor.common.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.filters.Manager;

import java.sql.Connection;

import org.junit.Test;

public class DatabaseManagerTest {

  @Test
  public void shippedSettingsGiveWorkingConnections() throws Exception {
    // oebpsdb.properties: PostgreSQL, password encrypted
    assertEquals("postgresql", DatabaseManager.getDBMSName());
    Connection c = DatabaseManager.getConnection("OEBPSCommon");
    assertTrue(c.createStatement().executeQuery("SELECT 1").next());
    DatabaseManager.closeConnection(c);

    assertEquals(Manager.POSTGRESQL, Manager.getDatabase());
    c = Manager.getInstance().getConnection();
    assertTrue(c.isValid(5));
    Manager.getInstance().releaseConnection(c);
    // Escaping doubles the single quote and, with the last argument true, wraps the result in
    // quotes, so "it's" becomes "'it''s'".
    assertEquals("'it''s'", Manager.getInstance().escapeString("it's", 10, true));
  }
}
