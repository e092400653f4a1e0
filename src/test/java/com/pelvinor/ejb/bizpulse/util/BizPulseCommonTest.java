/*
 * Checks the static BizPulse setup after init(). It must report initialised, with a stopped
 * controller, a BizPulse state of zero and no active server. A server start must be refused while
 * the engine loads. Message IDs drawn after close() and a new init() must not repeat the ones
 * drawn before.
 */
package com.pelvinor.ejb.bizpulse.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.Set;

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

  @Test
  public void stateBeforeStartIsStopped() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    StateInfo si = (StateInfo) BizPulseCommon.getController().getBizPulseAndMonitorState().get(0);
    assertEquals(0, si.getBizPulseState());
    assertEquals("stop", si.getBizPulseStatus().get("State"));
    assertFalse(BizPulseCommon.getController().isBizPulseServerActive());
  }

  @Test
  public void messageIdsStayUniqueAfterRestart() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    // add returns false for a repeated value, so each assertion fails on the first duplicate ID.
    Set<Long> ids = new HashSet<Long>();
    assertTrue(ids.add(BizPulseCommon.getNextMessageID()));
    // close followed by init acts as a restart. The 100 IDs drawn afterwards must differ from the
    // first ID and from each other.
    BizPulseCommon.close();
    BizPulseCommon.init();
    for (int i = 0; i < 100; i++)
      assertTrue("duplicate message ID", ids.add(BizPulseCommon.getNextMessageID()));
  }
}
