/*
 * Runs test scenarios through the scenario runner against a project laid out in a temporary
 * folder: rules/a.drl holds the approve rule, rules/rule.package holds the package header, and
 * scenario files sit under scenario/. Each scenario inserts one Order of amount 5, runs the rules
 * and checks how many times "approve" fired. The result gives a failure count for each scenario
 * and the share of rules covered.
 */
package com.pelvinor.sbm.bizrules.service;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizrules.builder.BulkTestRunResult;
import com.pelvinor.sbm.bizrules.jsr94.adapter.BRSessionAdapterTest;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.drools.guvnor.client.modeldriven.testing.ExecutionTrace;
import org.drools.guvnor.client.modeldriven.testing.FactData;
import org.drools.guvnor.client.modeldriven.testing.FieldData;
import org.drools.guvnor.client.modeldriven.testing.Scenario;
import org.drools.guvnor.client.modeldriven.testing.VerifyRuleFired;
import org.drools.guvnor.server.util.ScenarioXMLPersistence;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BRScenarioRunnerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a file under the temporary root, first creating parent folders such as rules/ or
     * scenario/.
     */
    private void write(String path, String content) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(content);
        w.close();
    }

    /**
     * Builds scenario XML with three fixtures in order: a fact o of type Order with amount "5", an
     * execution step, and an expectation that approve fired expectedFirings times.
     */
    private static String scenario(int expectedFirings) {
        Scenario sc = new Scenario();
        List<FieldData> fields = new ArrayList<FieldData>();
        fields.add(new FieldData("amount", "5"));
        sc.fixtures.add(new FactData("Order", "o", fields, false));
        sc.fixtures.add(new ExecutionTrace());
        sc.fixtures.add(new VerifyRuleFired("approve", expectedFirings, null));
        return ScenarioXMLPersistence.getInstance().marshal(sc);
    }

    @Test
    public void rightExpectationPassesWithFullCoverageAndWrongOneFails() throws Exception {
        write("rules/a.drl", BRSessionAdapterTest.DRL);
        // Package and import header that the runner reads alongside a.drl.
        write("rules/rule.package", "package orders\nimport com.pelvinor.sbm.bizrules.jsr94.adapter.Order\n");
        write("scenario/ok.scenario", scenario(1));
        write("scenario/wrong.scenario", scenario(2));
        BRScenarioRunner runner = BRScenarioRunner.createScenarioRunner(tmp.getRoot());

        BulkTestRunResult ok = runner.runScenarios("ok.scenario");
        assertEquals(0, ok.results[0].failures);
        // The package has one rule and it fired, so coverage is 100 percent.
        assertEquals(100, ok.percentCovered);

        // An amount of 5 fires approve once, so expecting 2 gives one failure.
        assertEquals(1, runner.runScenarios("wrong.scenario").results[0].failures);
    }
}
