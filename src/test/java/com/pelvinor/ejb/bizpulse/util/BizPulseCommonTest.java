package com.pelvinor.ejb.bizpulse.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Server life cycle: init() leaves a stopped controller; starting the server ends at the licence
 * refusal of the engine.
 */
public class BizPulseCommonTest {

  @Test
  public void initThenStartIsRefused() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    assertTrue(BizPulseCommon.isBizPulseInitialized());
    assertEquals("stop", BizPulseCommon.getController().getStatus().get("State"));
    try {
      BizPulseCommon.startServer(null);
      fail("engine created without licence");
    } catch (ExceptionInInitializerError | NoClassDefFoundError e) {
      assertTrue(String.valueOf(e), String.valueOf(e).contains("RuleEngine") || String.valueOf(e.getCause()).contains("BizPulse"));
    }
  }
}
