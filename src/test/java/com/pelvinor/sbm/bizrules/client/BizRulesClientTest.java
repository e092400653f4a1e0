/*
 * Runs the rules client against the tables SetupBRE creates once per class. A project folder
 * deployed with one DRL file must be listed with its version and an active ruleset. A ruleset with
 * a syntax error must stay in draft when activation fails. Deleting one ruleset by name must leave
 * the other. Each test uses its own project name, and each temporary folder is removed after its
 * test.
 */
package com.pelvinor.sbm.bizrules.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizrules.api.IBizRulesClient;
import com.pelvinor.sbm.bizrules.api.IProject;
import com.pelvinor.sbm.bizrules.api.IRuleset;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.RulesetOption;
import com.pelvinor.sbm.bizrules.model.RulesetStatus;
import com.pelvinor.sbm.bizrules.model.RulesetType;
import com.pelvinor.sbm.bizrules.util.SetupBRE;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BizRulesClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createTables() {
        SetupBRE.main(new String[0]);
    }

    @Test
    public void deployedFolderGivesActiveRulesetAndIsListed() throws Exception {
        // Named p_V1, project name and version, the same name_Vversion form that the admin
        // checkout folder uses.
        File proj = tmp.newFolder("p_V1");
        new File(proj, "rules").mkdir();
        FileWriter w = new FileWriter(new File(proj, "rules/a.drl"));
        // A rule with empty when and then parts.
        w.write("package t\nrule \"r\"\nwhen\nthen\nend\n");
        w.close();

        IBizRulesClient client = BizRulesClientFactory.create();
        client.deployProject("p", 1, proj);

        // Other projects may already be in the tables, so the list is searched for p: the test
        // returns on the match and fails if the loop ends without one.
        for (IProject p : client.getAllProjects()) {
            if (p.getName().equals("p")) {
                assertEquals(1, p.getVersion());
                assertEquals(RulesetStatus.ACTIVE, p.getRuleset("a.drl").getInfo().status);
                return;
            }
        }
        fail("deployed project is not listed");
    }

    @Test
    public void rulesetWithSyntaxErrorIsNotActivated() throws Exception {
        IProject p = BizRulesClientFactory.create().createProject("bad", 1);
        IRuleset rs = p.createRuleset("b.drl", RulesetType.DRL,
                "package t\nrule \"r\"\nwhen\n String( \nthen\nend\n".getBytes(), new RulesetOption());
        try {
            rs.activate();
            fail("activated a ruleset with a syntax error");
        } catch (BizRulesException e) {
            // The stored status is read again after the failed activate and must still be DRAFT.
            assertEquals(RulesetStatus.DRAFT, p.getRuleset("b.drl").getInfo().status);
        }
    }

    @Test
    public void deletingOneRulesetByNameKeepsTheOthers() throws Exception {
        IProject p = BizRulesClientFactory.create().createProject("del", 1);
        p.createRuleset("x.drl", RulesetType.DRL, "package t\n".getBytes(), new RulesetOption());
        p.createRuleset("y.drl", RulesetType.DRL, "package t\n".getBytes(), new RulesetOption());
        // deleteRulesets returns the number removed, here 1 for x.drl, and y.drl must still be
        // found afterwards.
        assertEquals(1, p.deleteRulesets("x.drl"));
        assertEquals(null, p.findRuleset("x.drl"));
        assertEquals("y.drl", p.findRuleset("y.drl").getName());
    }
}
