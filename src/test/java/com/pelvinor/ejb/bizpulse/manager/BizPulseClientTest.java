package com.pelvinor.ejb.bizpulse.manager;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI;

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
}
