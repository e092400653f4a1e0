/*
 * Tests the scorecard designer's model and storage. One test saves a scorecard through
 * BalScorecardHelper into a temporary folder set as ebmsAppsDir, then lists and loads it back. The
 * other tests parse XML with ReadXML, check BalKPI's computed score and check a KpiListView row.
 * ebmsAppsDir is a static setting shared with other code, so it is put back in a finally block.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The designer back end: a saved scorecard is listed and loads back with its KPIs and sources. */
public class BalScorecardHelperTest {

	/**
	 * A fresh folder for each test, deleted by JUnit afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedScorecardIsListedAndLoadsBack() throws Exception {
		String saved = BizManageConfiguration.ebmsAppsDir;
		// Pointing the helper at an empty folder means the list holds only the scorecard saved
		// here, hence the single entry asserted.
		BizManageConfiguration.ebmsAppsDir = tmp.getRoot().getPath();
		try {
			saveListLoad();
		} finally {
			BizManageConfiguration.ebmsAppsDir = saved;
		}
	}

	@Test
	public void kpiAfterAKpiWithoutSourceIsRead() throws Exception {
		File xml = tmp.newFile("Two.xml");
		// K1 has no Source, and K2 after it must still be read with its source.
		Files.write(xml.toPath(), ("<BalancedScorecard Name=\"Two\"><Perspective Name=\"P\" Weight=\"1\">"
				+ "<KPI Name=\"K1\"><Weight>1</Weight></KPI>"
				+ "<KPI Name=\"K2\"><Weight>2</Weight><Source Name=\"S\"><ProcessTemplate>Order</ProcessTemplate><Event>Completed</Event></Source></KPI>"
				+ "</Perspective></BalancedScorecard>").getBytes(StandardCharsets.UTF_8));
		ReadXML r = new ReadXML();
		r.loadFile(xml.getPath());
		// Each name is followed by "$", so two KPIs give "K1$K2$".
		assertEquals("K1$K2$", r.getKPIName());
		assertEquals("S$", r.getSrcName());
	}

	@Test
	public void scoreFollowsAChangedCurrentValue() {
		// With worst 0 and best 100, a current value of 20 scores 2 and 70 scores 7. The score is
		// recomputed from the current value after each change.
		BalKPI k = new BalKPI();
		k.setWeight(Double.valueOf(1));
		k.setWorstValue(Double.valueOf(0));
		k.setBestValue(Double.valueOf(100));
		k.setCurrentValue(Double.valueOf(20));
		assertEquals(2, k.getComputedScore(), 1e-9);
		k.setCurrentValue(Double.valueOf(70));
		assertEquals(7, k.getComputedScore(), 1e-9);
	}

	@Test
	public void kpiRowShowsItsDetailsAndSources() {
		BalKPI k = new BalKPI();
		k.setName("Orders");
		k.setDescription("orders per day");
		ArrayList sources = new ArrayList();
		sources.add("S");
		k.setSourceList(sources);
		ArrayList kpis = new ArrayList();
		kpis.add(k);
		// Column 1 of the row is the description, and column 2 is the very list of sources set on
		// the KPI.
		Object[] row = new KpiListView().getRowDataFromArrayList(kpis)[0];
		assertEquals("orders per day", row[1]);
		assertEquals(sources, row[2]);
	}

	/**
	 * Builds one perspective holding one KPI that refers to two sources, one of each source kind.
	 * It saves the scorecard, lists it and loads it back, comparing field by field.
	 */
	private void saveListLoad() {
		BalScorecard bsc = new BalScorecard();
		bsc.setName("Sales");
		bsc.setDescription("quarter");
		BalPerspective p = new BalPerspective();
		p.setName("Finance");
		p.setWeight(Float.valueOf(1f));
		BalKPI k = new BalKPI();
		k.setName("Orders");
		k.setWeight(Double.valueOf(2));
		k.setType(BalKPI.AVERAGE);
		k.setBestValue(Double.valueOf(10));
		k.setCurrValEditable(true);
		ArrayList refs = new ArrayList();
		refs.add("S1");
		refs.add("S2");
		k.setSourceList(refs);
		ArrayList kpis = new ArrayList();
		kpis.add(k);
		p.setKPIList(kpis);
		ArrayList ps = new ArrayList();
		ps.add(p);
		bsc.setPerspectiveList(ps);
		BalSource s1 = new BalSource();
		s1.setSource("S1");
		// A process-template source carries a template and an event, while the infopad source
		// below carries an app, module, infopad and row.
		s1.setSourceInfo(BalSource.PROCESS_TEMPLATE_STRING);
		s1.setProcessTemplate("Order");
		s1.setEvent("Completed");
		BalSource s2 = new BalSource();
		s2.setSource("S2");
		s2.setSourceInfo(BalSource.INFOPAD_STRING);
		s2.setSourceApp("App");
		s2.setSourceMod("Mod");
		s2.setSourceInfopad("Pad");
		s2.setSourceRow("LAST_ROW");
		ArrayList srcs = new ArrayList();
		srcs.add(s1);
		srcs.add(s2);
		bsc.setSourceList(srcs);

		BalScorecardHelper helper = new BalScorecardHelper();
		helper.saveScorecardDetails(bsc);

		ArrayList list = helper.getBscList();
		assertEquals(1, list.size());
		assertEquals("Sales", ((String[]) list.get(0))[0]);
		assertEquals("quarter", ((String[]) list.get(0))[1]);

		BalScorecard back = helper.loadScorecard("Sales");
		BalKPI kb = (BalKPI) ((BalPerspective) back.getPerspectiveList().get(0)).getKPIList().get(0);
		assertEquals("Orders", kb.getName());
		assertEquals(Double.valueOf(2), kb.getWeight());
		assertEquals(BalKPI.AVERAGE, kb.getType());
		assertEquals(true, kb.getCurrValEditable());
		assertEquals(refs, kb.getSourceList());
		BalSource b1 = (BalSource) back.getSourceList().get(0);
		BalSource b2 = (BalSource) back.getSourceList().get(1);
		assertEquals(BalSource.PROCESS_TEMPLATE_STRING + " Order Completed", b1.getSourceInfo() + " " + b1.getProcessTemplate() + " " + b1.getEvent());
		assertEquals(BalSource.INFOPAD_STRING + " Mod Pad LAST_ROW", b2.getSourceInfo() + " " + b2.getSourceMod() + " " + b2.getSourceInfopad() + " " + b2.getSourceRow());
	}
}
