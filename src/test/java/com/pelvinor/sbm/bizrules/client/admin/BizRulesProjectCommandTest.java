/*
 * Drives the interactive project command with scripted input: a project deployed by the
 * session-service test helper is listed and then checked out to a folder. The test checks both the
 * printed listing and the rule file written by the checkout. System.out is swapped for a buffer
 * during the run and restored in finally.
 */
package com.pelvinor.sbm.bizrules.client.admin;

import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizrules.service.BRSessionService;
import com.pelvinor.sbm.bizrules.service.BRSessionServiceTest;
import com.pelvinor.sbm.bizrules.util.SetupBRE;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BizRulesProjectCommandTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createTables() {
        SetupBRE.main(new String[0]);
    }

    @Test
    public void listShowsTheProjectAndCheckoutWritesItsRuleFiles() throws Exception {
        BRSessionServiceTest.deploy(tmp.newFolder("src"), "adm");
        File checkout = new File(tmp.getRoot(), "adm_V1");
        // list; read project <folder>/adm_V1; checkout; back; back
        String input = "1\n4\n" + checkout.getPath() + "\n4\nq\nq\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush is on so every println reaches the buffer before it is inspected.
        System.setOut(new PrintStream(out, true));
        try {
            BizRulesAdmin admin = new BizRulesAdmin(BRSessionService.getRepository());
            new BizRulesProjectCommand(admin, new BufferedReader(new StringReader(input))).exec();
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString(), out.toString().contains("adm_V1"));
        // The checkout writes the project's files under rules/, where deploy put a.drl.
        assertTrue(new File(checkout, "rules/a.drl").isFile());
    }
}
