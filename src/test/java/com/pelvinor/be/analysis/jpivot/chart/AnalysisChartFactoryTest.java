/*
 * Tests the chart layer of the analysis views. It covers the FusionCharts multi-series XML and
 * HTML built from a JFree category dataset, and the copying of chart settings from
 * AnalysisChartProperties into AnalysisChartComponent and back, with a serialisation round trip.
 * It also checks that the static chart is drawn as a PNG. Two of the tests use the same small
 * dataset.
 */
package com.pelvinor.be.analysis.jpivot.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.bm.AnalysisChartProperties;
import com.pelvinor.bm.BusinessIntelligenceUtil;
import com.pelvinor.bm.infosoftglobal.fusioncharts.FusionChartsCreator;

import java.io.ByteArrayOutputStream;

import org.jfree.chart.ChartUtilities;
import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.Test;

public class AnalysisChartFactoryTest {

    /**
     * Two series, Open and Closed, over the categories 2025. and 2026.; the expected XML labels
     * the categories 2025 and 2026, without the trailing dot.
     */
    private static DefaultCategoryDataset dataset() {
        DefaultCategoryDataset data = new DefaultCategoryDataset();
        data.addValue(1, "Open", "2025.");
        data.addValue(2, "Open", "2026.");
        data.addValue(3, "Closed", "2025.");
        data.addValue(4, "Closed", "2026.");
        return data;
    }

    @Test
    public void twoSeriesGiveTwoDatasetsOverTheCategories() {
        String chartType = AnalysisChartFactory.getChartTypeSelected(ChartTypeEnum.MSColumn2D.getIntType());
        // Escaped less-than signs are turned back into angle brackets so that the checks below can
        // look for plain tags.
        String xml = AnalysisChartFactory.createMultiSeriesDataXml("Cases", "", "", "FFFFFF", "Year", "Count", "", true, 3,
                dataset(), new AnalysisChartComponent.fusionChartURLGenerator(), false, "", null, -9999.0F, -9999.0F, false)
                .replace("&lt;", "<");

        assertEquals("MSColumn2D.swf", chartType);
        // Splitting on the opening tag gives one part more than there are tags: two datasets give
        // three parts, hence the minus one.
        assertEquals(2, xml.split("<dataset ").length - 1);
        assertTrue(xml, xml.contains("<categories><category label='2025' /><category label='2026' /></categories>"));
        assertTrue(xml, xml.contains("<dataset seriesName='Closed'><set value='3.0'/><set value='4.0'/></dataset>"));
        String html = FusionChartsCreator.createChart(chartType, "", xml, "chart1", 400, 300, false, false);
        assertTrue(html, html.contains("MSColumn2D.swf"));
    }

    @Test
    public void chartPropertiesSurviveTheComponentAndSerialisation() throws Exception {
        AnalysisChartProperties props = new AnalysisChartProperties();
        props.setChartType(ChartTypeEnum.Pie2D.getIntType());
        props.setChartTitle("Cases");
        props.setVertAxisLabel("Count");
        props.setLegendFontSize(7);
        props.setShowSlicer(true);
        props.setDashboardChartWidth(321);

        // The values go into the component, back out into a fresh properties object, then through
        // Serialize and DeSerialize, so each value checked below has made the whole trip.
        AnalysisChartComponent chart = BusinessIntelligenceUtil.setPropertiesToChart(new AnalysisChartComponent(), props);
        AnalysisChartProperties back = (AnalysisChartProperties) com.pelvinor.bm.ObjectSerialization.DeSerialize(
                com.pelvinor.bm.ObjectSerialization.Serialize(
                        BusinessIntelligenceUtil.setChartToProperties(chart, new AnalysisChartProperties())));

        assertEquals(14, back.getChartType());
        assertEquals("Cases", back.getChartTitle());
        assertEquals("Count", back.getVertAxisLabel());
        assertEquals(7, back.getLegendFontSize());
        assertTrue(back.isShowSlicer());
        assertEquals(321, back.getDashboardChartWidth());
    }

    @Test
    public void staticChartIsDrawnAsPng() throws Exception {
        AnalysisChartComponent chart = new AnalysisChartComponent();
        chart.setChartTitle("Cases");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ChartUtilities.writeChartAsPNG(png, chart.createStaticChart(dataset()), 400, 300);
        // A PNG file starts with one byte followed by the ASCII letters PNG, so bytes 1 to 3
        // identify the format.
        assertEquals("PNG", new String(png.toByteArray(), 1, 3, "ISO-8859-1"));
    }
}
