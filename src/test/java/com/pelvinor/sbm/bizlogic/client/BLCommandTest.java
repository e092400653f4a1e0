package com.pelvinor.sbm.bizlogic.client;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The console BLCommand reaches the server, answers commands and ends on EXIT. */
public class BLCommandTest {

  @BeforeClass
  public static void host() throws Exception {
    ClientRun.host();
  }

  @Test
  public void connectIsAnsweredWhileTheServerIsNotStarted() throws Exception {
    String out = ClientRun.run("CONNECT ebms ebms\nEXIT\n", BLCommand.class,
        "server=apphost", "user=ebms", "password=ebms");
    assertTrue(out, out.contains("BizLogic server contacted."));
    // the engine refuses to start without a licence, so no session is opened
    assertTrue(out, out.contains("BizLogic server is not running"));
  }
}
