package com.pelvinor.sbm.bizmanage.bscdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Generator &lt;scorecard-file&gt;: a 2-KPI scorecard gives its rules file and its JSP pages. */
public class GeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String[] TEMPLATES = { "balhistory", "balscore", "balscorecnf", "balscoredet", "perspectivecnf",
			"perspectivedet", "ruleaddkpi", "ruleaddperspectiverow", "ruleeventadd", "ruleeventavg", "ruleeventreplace",
			"rulefinalize", "ruleheader", "ruleinfopadadd", "ruleinfopadavg", "ruleinfopadreplace", "ruleinfopadsource",
			"ruleinfopadsourcecheck", "ruleinit", "ruleinitkpislot", "ruleinitperspective", "ruleinitperspectiveweight",
			"rulekpiscoreandweight", "rulekpiupdateevent", "rulekpiweight", "ruleperspectivebestworst",
			"ruleperspectivediscard", "ruleperspectivegreaterless", "ruleperspectivekpiscore", "ruleperspectivekpiweight",
			"ruleperspectivescore", "ruleperspectivescoreandweight", "ruleperspectiveupdate", "ruleperspectiveweight" };

	@Test
	public void twoKpiScorecardYieldsRulesAndPages() throws Exception {
		File home = tmp.newFolder("home");
		File apps = tmp.newFolder("apps");
		File templates = new File(home, "BPMManageAPI/applications/bscdesigner/templates");
		for (String t : TEMPLATES)
			write(new File(templates, t + "/default.tmpl"), "");
		write(new File(templates, "ruleheader/default.tmpl"), "application <bm:scorecardName/>;\n");
		write(new File(templates, "rulegroup/default.tmpl"), "<bm:perspectiveRules/>");
		write(new File(templates, "ruleeventsource/default.tmpl"),
				"rule <bm:perspectiveName/>_<bm:kpiNum/> on <bm:event/> of <bm:processTemplate/>.<bm:workstep/>;\n");
		write(new File(templates, "balscore/default.tmpl"), "<h1><bm:scorecardName/></h1>");
		Properties sbm = SBM.getParameterListProperties("SBM");
		Properties saved = (Properties) sbm.clone();
		sbm.setProperty("oebps.home", home.getPath());
		sbm.setProperty("oebps.application.home", apps.getPath());
		try {
			run(apps);
		} finally {
			sbm.clear();
			sbm.putAll(saved);
		}
	}

	private void run(File apps) throws Exception {
		File xml = tmp.newFile("Sales.xml");
		write(xml, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<BalancedScorecard Name=\"Sales\" Description=\"test\">\n"
				+ " <Perspective Name=\"Finance\" Weight=\"1\">\n"
				+ "  <KPI Name=\"Orders\"><Weight>1</Weight><Type>Additive</Type><BestValue>10</BestValue><WorstValue>0</WorstValue>"
				+ "<Source-Ref Name=\"S1\"/></KPI>\n"
				+ "  <KPI Name=\"Returns\"><Weight>2</Weight><Type>Average</Type><BestValue>0</BestValue><WorstValue>5</WorstValue>"
				+ "<Source-Ref Name=\"S2\"/></KPI>\n"
				+ " </Perspective>\n"
				+ " <Source Name=\"S1\"><ProcessTemplate>Order</ProcessTemplate><Workstep>Ship</Workstep><Event>Completed</Event></Source>\n"
				+ " <Source Name=\"S2\"><ProcessTemplate>Order</ProcessTemplate><Workstep>Return</Workstep><Event>Created</Event></Source>\n"
				+ "</BalancedScorecard>\n");

		Generator.main(new String[] { xml.getPath() });

		String rules = new String(Files.readAllBytes(new File(apps, "Sales/rules/Sales_rules.bps").toPath()), StandardCharsets.UTF_8);
		assertTrue(rules, rules.startsWith("application Sales;\n"));
		assertTrue(rules, rules.contains("rule Finance_0 on W_COMPLETED of Order.Ship;"));
		assertTrue(rules, rules.contains("rule Finance_1 on W_CREATED of Order.Return;"));
		assertEquals("<h1>Sales</h1>", new String(Files.readAllBytes(new File(apps, "Sales/jsp/Sales.jsp").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(apps, "Sales/jsp/Sales_persp_cnf.jsp").isFile());
	}

	private static void write(File f, String s) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}
}
