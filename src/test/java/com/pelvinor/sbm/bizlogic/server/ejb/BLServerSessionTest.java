package com.pelvinor.sbm.bizlogic.server.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;

import org.junit.Test;

public class BLServerSessionTest {

  /** a user of the user store connects, is listed among the sessions, and after disconnecting the session is refused */
  @Test
  public void connectListDisconnect() throws Exception {
    BLServer server = EngineRun.server();
    assertTrue(server.validUser("ebms", "ebms"));
    assertFalse(server.validUser("ebms", "wrong"));
    Session s = server.connect("ebms", "ebms");
    assertTrue(server.getSessionList(s).size() > 0);
    server.disConnect(s);
    try {
      server.getSessionList(s);
      fail("a closed session is refused");
    } catch (RemoteException refused) {
      assertEquals("BizLogic_ERR_873", ((BizLogicException) refused.getCause()).getMessageID());
    }
  }

  /** a schema statement is refused without a session and runs for a connected user */
  @Test
  public void executeDDLNeedsASession() throws Exception {
    BLServer server = EngineRun.server();
    String table = "ddl_probe_" + System.currentTimeMillis();
    try {
      server.executeDDL(null, "CREATE TABLE " + table + " (x INT)");
      fail("no schema statement runs without a session");
    } catch (RemoteException refused) {
      assertEquals("BizLogic_ERR_2548", ((BizLogicException) refused.getCause()).getMessageID());
    }
    Session s = server.connect("ebms", "ebms");
    server.executeDDL(s, "CREATE TABLE " + table + " (x INT)");
    server.executeDDL(s, "DROP TABLE " + table);
  }

  /** a suspended engine reports its state and turns new connections away until it is resumed */
  @Test
  public void suspendUntilResume() throws Exception {
    BLServer server = EngineRun.server();
    server.suspend(server.connect("ebms", "ebms"));
    try {
      assertEquals(6, server.getServerState());
      try {
        server.connect("ebms", "ebms");
        fail("a suspended engine takes no connection");
      } catch (RemoteException refused) {
        assertEquals("BizLogic_ERR_590", ((BizLogicException) refused.getCause()).getMessageID());
      }
    } finally {
      server.resume("ebms", "ebms");
    }
    assertEquals(1, server.getServerState());
    server.connect("ebms", "ebms");
  }
}
