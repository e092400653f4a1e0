package com.pelvinor.util.ejb;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.ejb.bizpulse.manager.BizPulseManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The beans come from the host through sbmjndi.properties. The licence manager refuses every licence, so the
 * engine does not run and a login comes back with the engine's refusal.
 */
public class BizLogicManagerLookupTest {

  @BeforeClass
  public static void host() throws Exception {
    apphost.Start.up(false);
  }

  @Test
  public void beansAreCreatedThroughTheirHomes() throws Exception {
    Object bizLogic = BizLogicManagerLookup.lookupBizLogic();
    assertTrue(bizLogic instanceof BizLogicManager);
    try {
      ((BizLogicManager) bizLogic).connect("admin", "admin");
      fail("the engine runs without a licence");
    } catch (Exception e) {
      assertTrue(String.valueOf(e), String.valueOf(e).contains("BizLogic server is not running"));
    }
    assertTrue(BizPulseLookup.lookupBizPulse() instanceof BizPulseManager);
  }
}
