/*
 * Runs the stateless and stateful session adapters against one compiled package whose single rule
 * approves any Order with amount below 100. The DRL text and the package helper are public and
 * static so other tests reuse the same rule. The stateless adapter takes a list of facts and
 * returns a list. The stateful adapter collects facts with addObject, fires them with executeRules
 * and exposes them through getObjects, filtered or not, until reset empties it.
 */
package com.pelvinor.sbm.bizrules.jsr94.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizrules.model.RulesetType;
import com.pelvinor.sbm.bizrules.util.BRRuleContentPackageBuilder;
import com.pelvinor.sbm.bizrules.util.RuleContent;

import java.util.Arrays;
import java.util.List;

import javax.rules.ObjectFilter;

import org.junit.Test;

public class BRSessionAdapterTest {

    /**
     * Rule "approve": an amount of 5 matches amount < 100 and an amount of 500 does not; the
     * import lets the rule name the test fact class.
     */
    public static final String DRL = "package orders\nimport com.pelvinor.sbm.bizrules.jsr94.adapter.Order\n"
            + "rule \"approve\"\nwhen\n o : Order( amount < 100 )\nthen\n o.setApproved( true );\nend\n";

    /**
     * Compiles the DRL as file a.drl of type DRL; both adapters and other test classes take the
     * resulting package.
     */
    public static org.drools.rule.Package approvePackage() throws Exception {
        return BRRuleContentPackageBuilder.createPackage(new RuleContent("a.drl", RulesetType.DRL, DRL.getBytes()));
    }

    @Test
    public void statelessSessionReturnsTheChangedFacts() throws Exception {
        Order small = new Order(5);
        Order big = new Order(500);
        List out = new BRStatelessSessionAdapter(0, approvePackage(), null).executeRules(Arrays.asList(small, big));
        // The output holds two entries even though only the order of 5 matched.
        assertEquals(2, out.size());
        assertTrue(small.isApproved());
        assertFalse(big.isApproved());
    }

    @Test
    public void statefulSessionFiltersItsObjects() throws Exception {
        BRStatefulSessionAdapter session = new BRStatefulSessionAdapter(approvePackage(), null);
        session.addObject(new Order(5));
        session.addObject(new Order(500));
        session.executeRules();
        List approved = session.getObjects(new ObjectFilter() {
            public Object filter(Object o) {
                // Under the JSR-94 filter contract, returning null leaves an object out, so only
                // the approved order of 5 remains: 1 against 2 unfiltered.
                return ((Order) o).isApproved() ? o : null;
            }

            public void reset() {
            }
        });
        assertEquals(1, approved.size());
        assertEquals(2, session.getObjects().size());
    }

    @Test
    public void statefulSessionIsEmptyAndUsableAfterReset() throws Exception {
        BRStatefulSessionAdapter session = new BRStatefulSessionAdapter(approvePackage(), null);
        session.addObject(new Order(500));
        // reset discards the order of 500 added before it, so the later count is 1 and the session
        // still fires rules afterwards.
        session.reset();
        Order small = new Order(5);
        session.addObject(small);
        session.executeRules();
        assertEquals(1, session.getObjects().size());
        assertTrue(small.isApproved());
    }
}
