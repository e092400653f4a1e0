/*
 * Takes one analysis through its stored life as amTestUser: import, lookup by name, id and type,
 * copy, saving and resetting an edited query with chart settings, a dashboard widget on the copy,
 * and removal of both by id. Every step uses the same AnalysisManager and reads back what the
 * earlier steps wrote, so the steps must run in this order.
 */
package com.pelvinor.bm.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.be.analysis.jpivot.chart.AnalysisChartComponent;
import com.pelvinor.be.report.ReportType;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class AnalysisManagerTest {

    @Test
    public void analysisIsStoredCopiedQueriedWidgetedAndRemoved() {
        BizManageBean bizManage = new BizManageBean();
        bizManage.init("amTestUser", Locale.US, TimeZone.getDefault(), null);
        AnalysisManager manager = new AnalysisManager(bizManage);
        String select = "select {[Measures].[Amount]} ON COLUMNS, {[Status].Members} ON ROWS from [Cases]";

        manager.importAnalysis("AMTest1", "test", "Claims", select, "<Schema/>", "jdbc:postgresql://127.0.0.1:5432/sbm",
                "postgres", "", "org.postgresql.Driver");
        AnalysisBean stored = manager.retrieveAnalysisByName("AMTest1");
        // An analysis created through importAnalysis is expected to carry the Imported report
        // type.
        assertEquals(ReportType.Imported.getIntType(), stored.getAnalysisType());
        assertEquals("AMTest1", manager.retrieveAnalysisById(String.valueOf(stored.getAnalysisId())).getAnalysisName());
        assertTrue(manager.retrieveAnalysisByType("All", "").stream().anyMatch(a -> "AMTest1".equals(((AnalysisBean) a).getAnalysisName())));

        manager.copyAnalysisByName("AMTest1", "AMTest2");
        AnalysisBean copy = manager.retrieveAnalysisByName("AMTest2");
        // The copy keeps the source's select as its default query.
        assertEquals(select, copy.getDefaultQuery());

        AnalysisChartComponent chart = new AnalysisChartComponent();
        chart.setChartTitle("Cases");
        manager.saveQuery("AMTest2", "select {} ON COLUMNS from [Cases]", chart);
        copy = manager.retrieveAnalysisByName("AMTest2");
        assertEquals("select {} ON COLUMNS from [Cases]", copy.getUpdatedQuery());
        assertEquals("Cases", copy.getChartProperties().getChartTitle());
        // Resetting drops the saved edit, so the updated query again equals the default query
        // copied from AMTest1.
        manager.resetQuery("AMTest2");
        assertEquals(select, manager.retrieveAnalysisByName("AMTest2").getUpdatedQuery());

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("widgetName", "AMTestWidget");
        request.addParameter("analysisName", "AMTest2");
        request.addParameter("appName", "All");
        // The test expects an empty string back when the widget is created.
        assertEquals("", manager.createDashboardWidget(request));
        assertNotNull(manager.isWidgetNameExistForAnalysis("AMTest2"));

        request = new MockHttpServletRequest();
        // ProcessAnalysis carries both analysis ids as one multi-valued parameter, so a single
        // call removes both.
        request.addParameter("ProcessAnalysis", new String[] { String.valueOf(stored.getAnalysisId()), String.valueOf(copy.getAnalysisId()) });
        manager.removeAnalyses(request);
        assertNull(manager.retrieveAnalysisByName("AMTest1"));
        assertNull(manager.retrieveAnalysisByName("AMTest2"));
        // After removal, no widget name is found for the analysis either.
        assertNull(manager.isWidgetNameExistForAnalysis("AMTest2"));
    }
}
