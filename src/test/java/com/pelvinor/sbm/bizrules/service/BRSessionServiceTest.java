/*
 * Tests rule execution through a deployed project and offers static helpers that other tests
 * reuse. deploy writes rules/a.drl into a folder and deploys it as version 1 through the client
 * factory, writeRuleFile only writes the file, and setLicenceChecked sets the session service's
 * private static licence flag by reflection. Without the flag, executeRules fails with message id
 * BM_BR15001; with the flag set and remote mode off, the deployed rule approves the order. Both
 * switches are static, so the second test restores them in a finally block.
 */
package com.pelvinor.sbm.bizrules.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizrules.api.IProject;
import com.pelvinor.sbm.bizrules.client.BRClientUtils;
import com.pelvinor.sbm.bizrules.client.BizRulesClientFactory;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.jsr94.adapter.BRSessionAdapterTest;
import com.pelvinor.sbm.bizrules.jsr94.adapter.Order;
import com.pelvinor.sbm.bizrules.util.SetupBRE;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BRSessionServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createTables() {
        SetupBRE.main(new String[0]);
    }

    /** Deploys a project folder holding rules/a.drl with the "approve" rule. */
    public static IProject deploy(File proj, String name) throws Exception {
        return deploy(proj, name, BRSessionAdapterTest.DRL);
    }

    public static IProject deploy(File proj, String name, String drl) throws Exception {
        writeRuleFile(proj, drl);
        return BizRulesClientFactory.create().deployProject(name, 1, proj);
    }

    /**
     * Creates rules/ under the project folder if needed and overwrites a.drl there.
     */
    public static void writeRuleFile(File proj, String drl) throws Exception {
        new File(proj, "rules").mkdirs();
        FileWriter w = new FileWriter(new File(proj, "rules/a.drl"));
        w.write(drl);
        w.close();
    }

    /** Test set-up only: what a passed licence check leaves behind. */
    public static void setLicenceChecked(boolean checked) throws Exception {
        Field f = BRSessionService.class.getDeclaredField("isLicenseChecked");
        f.setAccessible(true);
        // The target is null because the field is static; the value stays in force for every later
        // test until it is cleared.
        f.set(null, checked);
    }

    @Test
    public void executionEndsAtTheLicenceRefusal() throws Exception {
        // tmp.getRoot() is a fresh folder for each test, so the two deploys do not share files.
        IProject p = deploy(tmp.getRoot(), "refused");
        List<Object> facts = new ArrayList<Object>();
        facts.add(new Order(5));
        try {
            // Relies on the licence flag being unset; the other test clears it again in its
            // finally block.
            p.executeRules(facts, "a.drl");
            fail("rules executed without a licence");
        } catch (BizRulesException e) {
            assertEquals("BM_BR15001", e.getMessageID());
        }
    }

    @Test
    public void behindTheCheckTheDeployedRuleChangesTheFact() throws Exception {
        IProject p = deploy(tmp.getRoot(), "approved");
        // Saves the current remote setting so that finally can put it back as it was.
        boolean remote = BRClientUtils.isRemote();
        setLicenceChecked(true);
        BRClientUtils.setRemote(false);
        try {
            Order o = new Order(5);
            List<Object> facts = new ArrayList<Object>();
            facts.add(o);
            List<Object> out = p.executeRules(facts, "a.drl");
            assertTrue(o.isApproved());
            // The changed fact comes back in the result list as the same object.
            assertTrue(out.contains(o));
        } finally {
            setLicenceChecked(false);
            BRClientUtils.setRemote(remote);
        }
    }
}
