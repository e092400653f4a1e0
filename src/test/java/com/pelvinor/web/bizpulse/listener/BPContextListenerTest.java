package com.pelvinor.web.bizpulse.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.ejb.bizpulse.monitor.MonitorBean;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;

import org.junit.Test;

/**
 * The web app's start of BizPulse: with auto-start off the context comes up with a stopped
 * controller; with it on, the start ends at the licence refusal and the context fails. The
 * shutdown hook marks the monitor as stopping when there is no server to stop.
 */
public class BPContextListenerTest {

  @Test
  public void contextStartsAndAutoStartIsRefused() throws Exception {
    apphost.Start.up(false);
    System.setProperty("AUTO_START_ENABLED", "false");
    new BPContextListener().contextInitialized(null);
    assertNotNull(BizPulseCommon.getController());
    assertEquals("stop", BizPulseCommon.getController().getStatus().get("State"));

    System.setProperty("AUTO_START_ENABLED", "true");
    try {
      new BPContextListener().contextInitialized(null);
      fail("started without licence");
    } catch (RuntimeException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Error occurred while initializing BPM Events Context: "));
      String chain = "";
      for (Throwable t = e; t != null; t = t.getCause()) chain += t + " ";
      assertTrue(chain, chain.contains("icense"));
    } finally {
      System.clearProperty("AUTO_START_ENABLED");
    }
  }

  @Test
  public void shutdownHookMarksMonitorStopping() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    System.setProperty("AUTO_START_ENABLED", "true");
    try {
      BPMEventsShutDownHook.execute();
      assertEquals(2, MonitorBean.miMonitorState);
    } finally {
      System.clearProperty("AUTO_START_ENABLED");
    }
  }
}
