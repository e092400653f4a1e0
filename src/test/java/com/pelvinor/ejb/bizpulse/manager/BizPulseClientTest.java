package com.pelvinor.ejb.bizpulse.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The client proxy over the remote server, as BizPulseClient -stop / -start use it: stop succeeds,
 * start ends at the licence refusal.
 */
public class BizPulseClientTest {

  @Test
  public void stopSucceedsAndStartIsRefused() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init(); // the server side first: the client settings would otherwise be installed in this JVM
    BizPulseServerAPI server = BizPulseClient.create(false);
    assertTrue(server.stop(-1));
    try {
      server.start(null, -1);
      fail("started without licence");
    } catch (RuleEngineAPI.BPException e) {
      // the engine class fails its licence check on its first use, and cannot be loaded afterwards
      assertTrue(e.getMessage(), e.getMessage().contains("ExceptionInInitializerError") || e.getMessage().contains("RuleEngine"));
    }
  }

  /** the command line tool in its own JVM, as the scripts run it: a start that fails (no host to reach, or the
   * licence refusal) exits with 1 */
  @Test
  public void failedStartExitsOne() throws Exception {
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Dsbm.home=" + System.getProperty("sbm.home", "."), "-cp", System.getProperty("java.class.path"),
        BizPulseClient.class.getName(), "-start").redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertTrue(out, p.waitFor(120, TimeUnit.SECONDS));
    assertEquals(out, 1, p.exitValue());
  }
}
