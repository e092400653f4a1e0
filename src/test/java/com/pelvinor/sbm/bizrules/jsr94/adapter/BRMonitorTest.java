/*
 * Checks that rule firings are counted. With monitor mode on in the shared config, a stateless
 * session run under id 77 records firings of the "approve" rule, and resetting that monitor row
 * brings its count back to zero. Tables are recreated once before the tests, and a finally block
 * switches the mode off so later tests run without it.
 */
package com.pelvinor.sbm.bizrules.jsr94.adapter;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizrules.dao.model.RuleMonitorBean;
import com.pelvinor.sbm.bizrules.service.BRMonitorService;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.SetupBRE;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class BRMonitorTest {

    @BeforeClass
    public static void createTables() {
        SetupBRE.main(new String[0]);
    }

    @Test
    public void ruleFiredTwiceIsCountedAndResetClearsTheCount() throws Exception {
        BizRulesConfig.self().setRuleMonitorMode(true);
        try {
            new BRStatelessSessionAdapter(77, BRSessionAdapterTest.approvePackage(), null)
                    .executeRules(Arrays.asList(new Order(1), new Order(2)));
            RuleMonitorBean mon = BRMonitorService.self().findRuleMonitor(77, "approve");
            // Both orders, with amounts 1 and 2, are under 100, so the rule fires once for each: 2
            // in all, looked up by the same id 77 passed to the adapter.
            assertEquals(2, mon.getFiredCount());

            BRMonitorService.self().resetRuleMonitor(mon.getMonitorId());
            assertEquals(0, BRMonitorService.self().findRuleMonitor(77, "approve").getFiredCount());
        } finally {
            BizRulesConfig.self().setRuleMonitorMode(false);
        }
    }
}
