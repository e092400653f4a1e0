/*
 * Holds the display settings of one analysis chart as bean properties with defaults, and turns
 * them into a JFreeChart for a given category dataset. createStaticChart reads only the chart
 * type, title, axis labels, legend flag, title font and background colour. The size, axis, legend,
 * slicer, tick, state and visibility fields are only stored and returned in this class. The nested
 * generator maps a chart point to a drill-through id and uses none of the instance settings.
 */
package com.pelvinor.be.analysis.jpivot.chart;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DatasetUtilities;

/**
 * The chart settings of one analysis view, kept in the session as chart&lt;cube&gt;. The properties
 * mirror com.pelvinor.bm.AnalysisChartProperties; the chart types are the indices of
 * AnalysisChartFactory.getChartTypeSelected.
 */
public class AnalysisChartComponent implements Serializable {

    /**
     * Fixed, so a serialized instance still deserializes after recompiling as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Neither size is read by createStaticChart; 1 is only the starting value until a setter is
     * called.
     */
    private int chartHeight = 1;
    private int chartWidth = 1;
    private String chartTitle = "";
    /**
     * The default of 1 selects the 3D bar chart in createStaticChart; values with no case there,
     * such as 2 or 3, fall to the plain bar chart.
     */
    private int chartType = 1;
    private String horizAxisLabel = "";
    private String vertAxisLabel = "";
    private boolean showLegend = true;
    /**
     * fontName, fontStyle and fontSize build the java.awt.Font of the chart title; style 1 is
     * Font.BOLD, so the default title is bold SansSerif at 16 points.
     */
    private String fontName = "SansSerif";
    private int fontSize = 16;
    private int fontStyle = 1;
    /**
     * The three components go to java.awt.Color, which rejects values outside 0 to 255 with an
     * IllegalArgumentException; the default of 255, 255, 255 is white.
     */
    private int bgColorR = 255;
    private int bgColorG = 255;
    private int bgColorB = 255;
    private boolean drillThroughEnabled = true;
    private String dashboardChartSize = "Auto";
    private int dashboardChartWidth = 0;
    private int dashboardChartHeight = 0;
    /**
     * This field and the following axis, legend, slicer and tick-label fields are not read
     * anywhere in this class.
     */
    private String axisFontName = "SansSerif";
    private int axisFontSize = 12;
    private int axisFontStyle = 0;
    private String legendFontName = "SansSerif";
    private int legendFontSize = 10;
    private int legendFontStyle = 0;
    private int slicerAlignment = 3;
    private String slicerFontName = "SansSerif";
    private int slicerFontSize = 12;
    private int slicerFontStyle = 0;
    private int slicerPosition = 1;
    private int legendPosition = 3;
    private String axisTickFontName = "SansSerif";
    private int axisTickFontSize = 12;
    private int axisTickFontStyle = 0;
    private int tickLabelRotate = 0;
    private boolean showSlicer = false;

    /**
     * A free string with the default "Dynamic"; this class never compares it to anything.
     */
    private String chartState = "Dynamic";

    private boolean visible = true;

    public int getChartHeight() {
        return chartHeight;
    }

    public void setChartHeight(int chartHeight) {
        this.chartHeight = chartHeight;
    }

    public int getChartWidth() {
        return chartWidth;
    }

    public void setChartWidth(int chartWidth) {
        this.chartWidth = chartWidth;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public String getHorizAxisLabel() {
        return horizAxisLabel;
    }

    public void setHorizAxisLabel(String horizAxisLabel) {
        this.horizAxisLabel = horizAxisLabel;
    }

    public String getVertAxisLabel() {
        return vertAxisLabel;
    }

    public void setVertAxisLabel(String vertAxisLabel) {
        this.vertAxisLabel = vertAxisLabel;
    }

    /**
     * Passed to every ChartFactory call as the legend flag, including both pie charts.
     */
    public boolean getShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getBgColorR() {
        return bgColorR;
    }

    public void setBgColorR(int bgColorR) {
        this.bgColorR = bgColorR;
    }

    public int getBgColorG() {
        return bgColorG;
    }

    public void setBgColorG(int bgColorG) {
        this.bgColorG = bgColorG;
    }

    public int getBgColorB() {
        return bgColorB;
    }

    public void setBgColorB(int bgColorB) {
        this.bgColorB = bgColorB;
    }

    public boolean isDrillThroughEnabled() {
        return drillThroughEnabled;
    }

    public void setDrillThroughEnabled(boolean drillThroughEnabled) {
        this.drillThroughEnabled = drillThroughEnabled;
    }

    public String getDashboardChartSize() {
        return dashboardChartSize;
    }

    public void setDashboardChartSize(String dashboardChartSize) {
        this.dashboardChartSize = dashboardChartSize;
    }

    public int getDashboardChartWidth() {
        return dashboardChartWidth;
    }

    public void setDashboardChartWidth(int dashboardChartWidth) {
        this.dashboardChartWidth = dashboardChartWidth;
    }

    public int getDashboardChartHeight() {
        return dashboardChartHeight;
    }

    public void setDashboardChartHeight(int dashboardChartHeight) {
        this.dashboardChartHeight = dashboardChartHeight;
    }

    public String getAxisFontName() {
        return axisFontName;
    }

    public void setAxisFontName(String axisFontName) {
        this.axisFontName = axisFontName;
    }

    public int getAxisFontSize() {
        return axisFontSize;
    }

    public void setAxisFontSize(int axisFontSize) {
        this.axisFontSize = axisFontSize;
    }

    public int getAxisFontStyle() {
        return axisFontStyle;
    }

    public void setAxisFontStyle(int axisFontStyle) {
        this.axisFontStyle = axisFontStyle;
    }

    public String getLegendFontName() {
        return legendFontName;
    }

    public void setLegendFontName(String legendFontName) {
        this.legendFontName = legendFontName;
    }

    public int getLegendFontSize() {
        return legendFontSize;
    }

    public void setLegendFontSize(int legendFontSize) {
        this.legendFontSize = legendFontSize;
    }

    public int getLegendFontStyle() {
        return legendFontStyle;
    }

    public void setLegendFontStyle(int legendFontStyle) {
        this.legendFontStyle = legendFontStyle;
    }

    public int getSlicerAlignment() {
        return slicerAlignment;
    }

    public void setSlicerAlignment(int slicerAlignment) {
        this.slicerAlignment = slicerAlignment;
    }

    public String getSlicerFontName() {
        return slicerFontName;
    }

    public void setSlicerFontName(String slicerFontName) {
        this.slicerFontName = slicerFontName;
    }

    public int getSlicerFontSize() {
        return slicerFontSize;
    }

    public void setSlicerFontSize(int slicerFontSize) {
        this.slicerFontSize = slicerFontSize;
    }

    public int getSlicerFontStyle() {
        return slicerFontStyle;
    }

    public void setSlicerFontStyle(int slicerFontStyle) {
        this.slicerFontStyle = slicerFontStyle;
    }

    public int getSlicerPosition() {
        return slicerPosition;
    }

    public void setSlicerPosition(int slicerPosition) {
        this.slicerPosition = slicerPosition;
    }

    public int getLegendPosition() {
        return legendPosition;
    }

    public void setLegendPosition(int legendPosition) {
        this.legendPosition = legendPosition;
    }

    public String getAxisTickFontName() {
        return axisTickFontName;
    }

    public void setAxisTickFontName(String axisTickFontName) {
        this.axisTickFontName = axisTickFontName;
    }

    public int getAxisTickFontSize() {
        return axisTickFontSize;
    }

    public void setAxisTickFontSize(int axisTickFontSize) {
        this.axisTickFontSize = axisTickFontSize;
    }

    public int getAxisTickFontStyle() {
        return axisTickFontStyle;
    }

    public void setAxisTickFontStyle(int axisTickFontStyle) {
        this.axisTickFontStyle = axisTickFontStyle;
    }

    public int getTickLabelRotate() {
        return tickLabelRotate;
    }

    public void setTickLabelRotate(int tickLabelRotate) {
        this.tickLabelRotate = tickLabelRotate;
    }

    public boolean isShowSlicer() {
        return showSlicer;
    }

    public void setShowSlicer(boolean showSlicer) {
        this.showSlicer = showSlicer;
    }

    public String getchartState() {
        return chartState;
    }

    public void setchartState(String chartState) {
        this.chartState = chartState;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Draws the dataset with JFreeChart in the chart type, title, labels, fonts and colour of this
     * component (used for the PDF export).
     */
    public JFreeChart createStaticChart(DefaultCategoryDataset dataset) {
        // Types 3, 6 and 7 lay the bars sideways; the pie cases ignore this value because the pie
        // factory takes no orientation.
        PlotOrientation orientation = (chartType == 3 || chartType == 6 || chartType == 7) ? PlotOrientation.HORIZONTAL
                : PlotOrientation.VERTICAL;
        // Assigned in every branch, including the default, so it is never null after the switch.
        JFreeChart chart;
        switch (chartType) {
        case 1:
            // The last three arguments are legend, tooltips and URLs: in every case here tooltips
            // are on and URL generation is off.
            chart = ChartFactory.createBarChart3D(chartTitle, horizAxisLabel, vertAxisLabel, dataset, orientation, showLegend, true, false);
            break;
        // Each pair shares a factory and differs only in orientation: 4 is vertical and 6
        // horizontal; likewise 5 and 7.
        case 4: case 6:
            chart = ChartFactory.createStackedBarChart(chartTitle, horizAxisLabel, vertAxisLabel, dataset, orientation, showLegend, true, false);
            break;
        case 5: case 7:
            chart = ChartFactory.createStackedBarChart3D(chartTitle, horizAxisLabel, vertAxisLabel, dataset, orientation, showLegend, true, false);
            break;
        // Types 8, 9 and 16 all give the same line chart, and 10/11 and 12/13 each give one area
        // style; only 3, 6 and 7 change orientation, so 9, 11 and 13 are not rotated here.
        case 8: case 9: case 16:
            chart = ChartFactory.createLineChart(chartTitle, horizAxisLabel, vertAxisLabel, dataset, orientation, showLegend, true, false);
            break;
        case 10: case 11:
            chart = ChartFactory.createAreaChart(chartTitle, horizAxisLabel, vertAxisLabel, dataset, orientation, showLegend, true, false);
            break;
        case 12: case 13:
            chart = ChartFactory.createStackedAreaChart(chartTitle, horizAxisLabel, vertAxisLabel, dataset, orientation, showLegend, true, false);
            break;
        case 14:
            // Slices come from the first column: each row (series) key becomes a slice valued at
            // column 0, e.g. rows A=3 and B=5 in column 0 give a 3:5 pie.
            chart = ChartFactory.createPieChart(chartTitle, DatasetUtilities.createPieDatasetForColumn(dataset, 0), showLegend, true, false);
            break;
        case 15:
            // The first row is used here instead, so each column (category) key becomes a slice.
            chart = ChartFactory.createPieChart(chartTitle, DatasetUtilities.createPieDatasetForRow(dataset, 0), showLegend, true, false);
            break;
        default:
            // Reached for type 2, type 3 and any number without a case, including 0 and negatives.
            chart = ChartFactory.createBarChart(chartTitle, horizAxisLabel, vertAxisLabel, dataset, orientation, showLegend, true, false);
        }
        // Only the title font is set; without this check, a chart built without a title object
        // would throw NullPointerException on setFont.
        if (chart.getTitle() != null) {
            chart.getTitle().setFont(new Font(fontName, fontStyle, fontSize));
        }
        // Applies to the whole chart area, not only the plot.
        chart.setBackgroundPaint(new Color(bgColorR, bgColorG, bgColorB));
        // A new chart is built on each call, so later setter calls do not change a chart already
        // returned.
        return chart;
    }

    /**
     * Makes the drill-through link id of one chart point: "&amp;cell" plus the point's index
     * (category * seriesCount + series); AnalysisChartFactory drops the first character.
     */
    public static class fusionChartURLGenerator implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Example: category 2, series 1 and seriesCount 3 give 2 * 3 + 1 = 7, so "&cell7";
         * seriesCount has to be the dataset's row count for each point to get its own id.
         */
        public String generateURL(CategoryDataset dataset, int category, int series, int seriesCount) {
            // getValue takes the row (series) first, then the column (category); a point with no
            // value gets no link.
            if (dataset == null || dataset.getValue(series, category) == null) {
                return null;
            }
            return "&cell" + (category * seriesCount + series);
        }
    }
}
