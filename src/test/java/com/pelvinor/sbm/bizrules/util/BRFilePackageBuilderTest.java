/*
 * Builds rule packages from files on disk with the file package builder. One test combines a
 * DSL-expanded rule with a guided rule saved as BRL XML, both sharing the header in rule.package.
 * The other compiles a CSV decision table. The first test checks the package name and that both
 * rules exist; the second counts the rules the table yields.
 */
package com.pelvinor.sbm.bizrules.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileWriter;

import org.drools.guvnor.client.modeldriven.brl.ActionFieldValue;
import org.drools.guvnor.client.modeldriven.brl.ActionSetField;
import org.drools.guvnor.client.modeldriven.brl.FactPattern;
import org.drools.guvnor.client.modeldriven.brl.RuleModel;
import org.drools.guvnor.client.modeldriven.brl.SingleFieldConstraint;
import org.drools.guvnor.server.util.BRXMLPersistence;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BRFilePackageBuilderTest {

    /**
     * Package and import lines shared by rule.package and the .dslr file.
     */
    static final String HEADER = "package orders\nimport com.pelvinor.sbm.bizrules.jsr94.adapter.Order\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String content) throws Exception {
        File f = new File(tmp.getRoot(), name);
        FileWriter w = new FileWriter(f);
        w.write(content);
        w.close();
        return f;
    }

    @Test
    public void dslPairAndGuidedRuleBuildOnePackage() throws Exception {
        write("rule.package", HEADER);
        // Two DSL mappings: the when phrase takes {n} and expands to an Order pattern bound as o,
        // and the then phrase expands to the approve call.
        write("orders.dsl", "[when]There is an order below {n}=o : Order( amount < {n} )\n"
                + "[then]Approve the order=o.setApproved( true );\n");
        // "There is an order below 100" expands to o : Order( amount < 100 ).
        write("small.dslr", HEADER + "rule \"small\"\nwhen\nThere is an order below 100\nthen\nApprove the order\nend\n");
        // Guided rule model: the condition binds Order as o with amount > 1000 as a literal, and
        // the action sets approved to false on o.
        RuleModel m = new RuleModel();
        FactPattern fp = new FactPattern("Order");
        fp.boundName = "o";
        SingleFieldConstraint c = new SingleFieldConstraint("amount");
        c.operator = ">";
        c.value = "1000";
        c.constraintValueType = SingleFieldConstraint.TYPE_LITERAL;
        fp.addConstraint(c);
        m.addLhsItem(fp);
        ActionSetField a = new ActionSetField("o");
        a.addFieldValue(new ActionFieldValue("approved", "false", "Boolean"));
        m.addRhsItem(a);
        write("large.brl", BRXMLPersistence.getInstance().marshal(m));

        // Only the .dslr and .brl files are passed, so the builder has to pick up orders.dsl and
        // rule.package from the folder given first.
        org.drools.rule.Package pkg = BRFilePackageBuilder.createPackage(tmp.getRoot(),
                new File(tmp.getRoot(), "small.dslr"), new File(tmp.getRoot(), "large.brl"));
        assertEquals("orders", pkg.getName());
        assertNotNull(pkg.getRule("small"));
        // The model is given no rule name, and the rule turns up under its file name, large.brl.
        assertNotNull(pkg.getRule("large.brl"));
    }

    @Test
    public void csvDecisionTableRowsBecomeRules() throws Exception {
        // RuleSet and Import rows form the package header. The RuleTable block declares a
        // condition on Order bound as o and an action, and each data row under the labels row
        // becomes one rule.
        File csv = write("limits.csv", "RuleSet,orders\n"
                + "Import,com.pelvinor.sbm.bizrules.jsr94.adapter.Order\n"
                + "\n"
                + "RuleTable Limits\n"
                + "CONDITION,ACTION\n"
                + "o : Order,\n"
                + "amount > $param,o.setApproved(true);\n"
                + "Minimum,Approve\n"
                + "10,X\n"
                + "20,X\n");
        org.drools.rule.Package pkg = BRFilePackageBuilder.createPackage(tmp.getRoot(), csv);
        // Two data rows, 10 and 20, give 2 rules.
        assertEquals(2, pkg.getRules().length);
    }
}
