/*
 * Runs the scorecard Generator's main on a temporary XML file. The scorecard has two perspectives
 * and three KPIs, each KPI tied to a process-event source. The test then reads the generated JSP
 * page and rules source under webapps/sbm/ebmsapps/GenTest and compiles the common and GenTest
 * rule apps. It loads the compiled module into a rule engine that has no database and sends one
 * W_COMPLETED event for the Order/Ship source. The Score the engine writes to the Finance infopad
 * must equal what the KPI class computes by hand for the same numbers. The finally block deletes
 * the generated folder and the compiled common rules left in the shared apps folder.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizpulse.common.intf.ICompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompilerFactory;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngine;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatementMgr;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Hashtable;

import org.junit.Test;
import org.springframework.util.FileSystemUtils;

/**
 * Generator &lt;scorecard-file&gt; with the shipped templates and settings: a scorecard of two perspectives and three
 * KPIs gives its pages and a rules file that the rule compiler compiles; an event of a KPI's source scores the KPI
 * on the scale of the KPI code (0..10).
 */
public class GeneratorTest {

	@Test
	public void scorecardYieldsPagesAndCompilingRules() throws Exception {
		// The output folder takes the scorecard's Name attribute, GenTest.
		File apps = new File(SBM.getSBMRoot(), "webapps/sbm/ebmsapps"), sc = new File(apps, "GenTest");
		File xml = Files.createTempFile("GenTest", ".xml").toFile();
		Files.write(xml.toPath(), ("<BalancedScorecard Name=\"GenTest\">\n"
				+ " <Perspective Name=\"Finance\" Weight=\"2\">\n"
				+ "  <KPI Name=\"Revenue\"><Weight>1</Weight><CurrentValue>50</CurrentValue><Type>Additive</Type><BestValue>100</BestValue><WorstValue>0</WorstValue><Source-Ref Name=\"S1\"/></KPI>\n"
				+ "  <KPI Name=\"Discount\"><Weight>2</Weight><Type>Average</Type><BestValue>0</BestValue><WorstValue>30</WorstValue><Source-Ref Name=\"S2\"/></KPI>\n"
				+ " </Perspective>\n"
				+ " <Perspective Name=\"Customer\" Weight=\"1\">\n"
				+ "  <KPI Name=\"Rating\"><Weight>1</Weight><Type>Replace</Type><BestValue>5</BestValue><WorstValue>1</WorstValue><Source-Ref Name=\"S3\"/></KPI>\n"
				+ " </Perspective>\n"
				+ " <Source Name=\"S1\"><ProcessTemplate>Order</ProcessTemplate><Workstep>Ship</Workstep><Event>Completed</Event><Dataslot>amount</Dataslot></Source>\n"
				+ " <Source Name=\"S2\"><ProcessTemplate>Order</ProcessTemplate><Workstep>Price</Workstep><Event>Completed</Event><Dataslot>discount</Dataslot></Source>\n"
				+ " <Source Name=\"S3\"><ProcessTemplate>Survey</ProcessTemplate><Workstep>Rate</Workstep><Event>Created</Event><Dataslot>stars</Dataslot></Source>\n"
				+ "</BalancedScorecard>\n").getBytes(StandardCharsets.UTF_8));
		try {
			// The generator takes the scorecard file's path as its argument and writes under the
			// apps folder.
			Generator.main(new String[] { xml.getPath() });

			String page = new String(Files.readAllBytes(new File(sc, "jsp/GenTest_persp_det.jsp").toPath()), StandardCharsets.UTF_8);
			assertTrue(page, page.startsWith("<%@ page") && page.contains("<h1>GenTest</h1>"));
			String rules = new String(Files.readAllBytes(new File(sc, "rules/GenTest_rules.bps").toPath()), StandardCharsets.UTF_8);
			// Rating gets its values from S3, whose event is Created on template Survey, so its
			// rule matches W_CREATED$ events filtered on that template.
			assertTrue(rules, rules.contains("rule Customer_0_0(e: W_CREATED$) when e.PROCESSTEMPLATENAME = \"Survey\""));
			ICompiler compiler = BPCompilerFactory.create(new File(SBM.getSBMRoot()), apps);
			// The common app is compiled before GenTest; its .bpo output is removed in the finally
			// block.
			compiler.compile_app("common", false);
			compiler.compile_app("GenTest", false);
			// The compiled rules file appears next to the .bps source.
			assertTrue(new File(sc, "rules/GenTest_rules.bpo").isFile());

			// behind the licence check (engine built by its factory), with no database: Revenue 50 + 20 of 0..100
			RuleEngineAPIInternal engine = RuleEngine.RuleEngineFactory.self.create(new BPFileMgr(new File(SBM.getSBMRoot()), apps, true),
					new PContextImpl(new BPPreparedStatementMgr(null), null), false);
			engine.loadModule(new QualifiedModuleName("GenTest", "GenTest_rules"));
			Hashtable ev = new Hashtable();
			ev.put("PROCESSTEMPLATENAME", "Order");
			ev.put("WORKSTEPNAME", "Ship");
			// Revenue is Additive with a current value of 50, so an amount of 20 from Order/Ship
			// should raise it to 70.
			ev.put("amount", 20f);
			engine.evaluate(new BPCommonEvent(1, "W_COMPLETED", "", new Date(), ev));
			// The expected score is computed by the KPI class for best 100 and current 70, then
			// compared within 0.001 to the Score in row 1 of the Finance infopad.
			KPI kpi = new KPI("Revenue");
			kpi.setBestValue(100f);
			kpi.setCurrentValue(70f);
			kpi.calculateScore();
			assertEquals(kpi.getScore(), engine.getFloatInfopadSlotValue(new QualifiedName("GenTest", "GenTest_rules", "Finance"), new int[] { 1 }, "Score"), 0.001);
		} finally {
			FileSystemUtils.deleteRecursively(sc);
			new File(apps, "common/rules/common_rules.bpo").delete();
		}
	}
}
