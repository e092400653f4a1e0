package com.pelvinor.sbm.bizlogic.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * startBizLogicServer (BLMain -cmd start) against the host in this JVM: the server refuses to start
 * without a licence; a wrong password is refused before any command.
 */
public class BLMainTest {

  @BeforeClass
  public static void host() throws Exception {
    ClientRun.host();
  }

  @Test
  public void startIsRefusedForWantOfALicence() throws Exception {
    String out = ClientRun.run("", BLMain.class, "-cmd", "start", "-u", "ebms", "-p", "ebms");
    assertTrue(out, out.contains("Located BizLogic server."));
    assertTrue(out, out.contains("There is no valid BizLogic licence"));
  }

  @Test
  public void wrongPasswordIsRefused() throws Exception {
    String out = ClientRun.run("", BLMain.class, "-cmd", "start", "-u", "ebms", "-p", "wrong");
    assertTrue(out, out.contains("Password is not valid for user <ebms>"));
    assertFalse(out, out.contains("Located BizLogic server."));
  }
}
