/*
 * Tests the runner base class through a minimal subclass. Its constructor names project folder
 * runner_V1 and the test user, insertFacts supplies one Order of 5, deployProject deploys that
 * folder and execute runs the rules. The rule file is written into the client project root before
 * the runner is built, and the folder is deleted afterwards in finally.
 */
package com.pelvinor.sbm.bizrules.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizrules.api.IProject;
import com.pelvinor.sbm.bizrules.client.BRClientUtils;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.jsr94.adapter.BRSessionAdapterTest;
import com.pelvinor.sbm.bizrules.jsr94.adapter.Order;
import com.pelvinor.sbm.bizrules.service.BRSessionServiceTest;
import com.pelvinor.sbm.bizrules.service.BRSessionTest;
import com.pelvinor.sbm.bizrules.ws.BRRepositoryWS;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class AbstractBizRulesRunnerTest {

    static class Runner extends AbstractBizRulesRunner {
        Runner() throws Exception {
            super("runner_V1", BRSessionTest.USER, BRSessionTest.PASSWORD);
        }

        protected void insertFacts(List<Object> facts) {
            facts.add(new Order(5));
        }
    }

    @BeforeClass
    public static void setUp() throws Exception {
        SetupBRE.main(new String[0]);
        // Reuses the schema scripts and test user from the session login test.
        BRSessionTest.createUser();
    }

    @Test
    public void subclassDeploysItsFolderAndExecutionStopsAtTheLicenceRefusal() throws Exception {
        File proj = new File(BRClientUtils.getProjectRoot(), "runner_V1");
        BRSessionServiceTest.writeRuleFile(proj, BRSessionAdapterTest.DRL);
        try {
            Runner runner = new Runner();
            IProject p = runner.deployProject();
            // The name comes back as runner, without the _V1 suffix of the folder.
            assertEquals("runner", p.getName());
            try {
                // No licence flag is set here, so execution ends with BM_BR15001.
                runner.execute(p);
                fail("rules executed without a licence");
            } catch (BizRulesException e) {
                assertEquals("BM_BR15001", e.getMessageID());
            }
        } finally {
            BRRepositoryWS.deleteDir(proj);
        }
    }
}
