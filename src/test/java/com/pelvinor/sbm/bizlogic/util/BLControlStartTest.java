/*
 * Brings up the host, runs the service creation script against the local PostgreSQL, then expects
 * the engine start to throw the licence error and leave the server not ready.
 */
package com.pelvinor.sbm.bizlogic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.util.SQLScriptRunner;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class BLControlStartTest {

  /** the engine initializes in the host, then the licence check refuses the start */
  @Test
  public void startInitializesThenLicenceRefuses() throws Exception {
    apphost.Start.up(false);
    // The script runs on its own connection, closed by try-with-resources before the start is
    // tried.
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      new SQLScriptRunner().runScript("dbscripts/postgresql/sbmservicescreate.sql", c); // engine lock row
    }
    try {
      BLControl.start();
      // Reached only if start returns normally; a BizLogicException with any other message ID
      // fails on the assertEquals below, and other exception types propagate.
      fail("started without a licence");
    } catch (BizLogicException e) {
      assertEquals("BizLogic_ERR_1523", e.getMessageID());
    }
    // Checked after the catch, so a refused start must not have marked the server ready.
    assertFalse(BLControl.isServerReady());
  }
}
