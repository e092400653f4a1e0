/*
 * Deploys a DRL that approves orders under 100 and adds them to a global list, makes a transient
 * rule-session URI for its single ruleset, and runs it through the stateless session bean. An
 * order of 5 must come back approved, and the returned globals must hold one approved order. The
 * licence flag is set true only for the call and set back in finally.
 */
package com.pelvinor.sbm.bizrules.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizrules.api.IProject;
import com.pelvinor.sbm.bizrules.jsr94.adapter.Order;
import com.pelvinor.sbm.bizrules.model.ExecuteResult;
import com.pelvinor.sbm.bizrules.service.BRSessionService;
import com.pelvinor.sbm.bizrules.service.BRSessionServiceTest;
import com.pelvinor.sbm.bizrules.util.SetupBRE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BRStatelessRuleSessionSBBeanTest {

    /**
     * The rule matches Order facts with amount < 100, marks each one approved and adds it to the
     * approvedOrders global, which the caller must supply as a list.
     */
    static final String DRL = "package orders\nimport com.pelvinor.sbm.bizrules.jsr94.adapter.Order\n"
            + "global java.util.List approvedOrders\n"
            + "rule \"approve\"\nwhen\n o : Order( amount < 100 )\nthen\n o.setApproved( true );\n approvedOrders.add( o );\nend\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createTables() {
        SetupBRE.main(new String[0]);
    }

    @Test
    public void behindTheCheckTheBeanChangesTheFactAndReturnsTheGlobals() throws Exception {
        IProject p = BRSessionServiceTest.deploy(tmp.getRoot(), "remote", DRL);
        String uri = BRSessionService.createTransientUri(p.getInfo(), new String[] { "a.drl" });
        Map<String, Object> globals = new HashMap<String, Object>();
        // Passed in empty; after the call the returned globals must show one entry in it.
        globals.put("approvedOrders", new ArrayList<Object>());
        List<Object> facts = new ArrayList<Object>();
        // Amount 5 is below 100, so the rule fires once for this fact.
        Order o = new Order(5);
        facts.add(o);
        BRSessionServiceTest.setLicenceChecked(true);
        try {
            ExecuteResult res = new BRStatelessRuleSessionSBBean().executeRules(uri, globals, facts, null);
            assertTrue(o.isApproved());
            assertEquals(1, ((List) res.getGlobals().get("approvedOrders")).size());
        } finally {
            // Reset in finally so that later tests in the same JVM see the flag false again.
            BRSessionServiceTest.setLicenceChecked(false);
        }
    }
}
