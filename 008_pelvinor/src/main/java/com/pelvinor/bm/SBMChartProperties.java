package com.pelvinor.bm;

import java.awt.Font;
import java.io.Serializable;

import org.jfree.chart.JFreeChart;

/**
 * The SBMChartProperties class is a simple bean to contain chart properties
 **/

public class SBMChartProperties
        implements Serializable, Cloneable {
    /**
     * Fixed so that serialized instances stay readable when fields are added; changing it makes
     * previously stored instances fail to deserialize.
     */
    static final long serialVersionUID = -7674539562556156279L;
    /**
     * These are per-instance constants, not static ones, so they are serialized with every
     * instance. chartWidth and chartHeight take their starting values from them.
     */
    final int DEFAULT_CHART_WIDTH = 800;
    final int DEFAULT_CHART_HEIGHT = 225;

    //NOTE: Add variables into clone's account
    String chartTitle = "";
    /**
     * clone does not copy this field. It always resets it to this same JFreeChart default, so a
     * custom title font never carries over to a copy.
     */
    Font titleFont = JFreeChart.DEFAULT_TITLE_FONT;
    String fontName = "SansSerif";
    /**
     * Style values are java.awt.Font constants, which are bit flags: Font.BOLD | Font.ITALIC gives
     * bold italic. The setters store any int without checking it.
     */
    int fontStyle = Font.BOLD;
    int fontSize = 12;

    //==Slicer ====

    String slicerFontName = "SansSerif";
    int slicerFontStyle = Font.PLAIN;
    int slicerFontSize = 12;

    //==== Axis ===
    String axisFontName = "SansSerif";
    int axisFontStyle = Font.PLAIN;
    int axisFontSize = 12;


    // === axis Tick labels =====
    String axisTickFontName = "SansSerif";
    int axisTickFontStyle = Font.PLAIN;
    int axisTickFontSize = 12;

    // ======== Legend =======
    String legendFontName = "SansSerif";
    int legendFontStyle = Font.PLAIN;
    int legendFontSize = 10;

    /**
     * The setters store these position and alignment codes unchanged, with no range check; their
     * meaning is decided by the code that reads them.
     */
    int legendPosition = 3;
    int slicerPosition = 1;

    int slicerAlignment = 3;

    /**
     * Each background component must stay within 0..255. The setters enforce this through
     * checkRGB, but a direct field write from within the package does not. The defaults (255, 255,
     * 255) give white.
     */
    int bgColorR = 255;
    int bgColorG = 255;
    int bgColorB = 255;

    /**
     * chartType is stored as given; no value is rejected here.
     */
    int chartType = 1;
    /**
     * Sizes are in pixels. The setters accept zero or negative values unchanged.
     */
    int chartHeight = DEFAULT_CHART_HEIGHT; //pixels
    int chartWidth = DEFAULT_CHART_WIDTH; //pixels

    String horizAxisLabel = "";
    String vertAxisLabel = "";

    boolean showLegend = true;
    boolean showSlicer = false;
    boolean showTooltips = true;

    boolean drillThroughEnabled = true;

    //rotation of labels shown on x axis.
    int tickLabelRotate = 0;

    /**
     * The setter accepts any string, including null; "Dynamic" is only the starting value.
     */
    String chartState = "Dynamic";
    String dashboardChartSize = "Auto";
    
        //DashBoard Chart Size
    final int DEFAULT_DASH_CHART_WIDTH = 500;
    final int DEFAULT_DASH_CHART_HEIGHT = 400;
    int dashboardChartWidth = 500;
    int dashboardChartHeight = 400;


    /**
     * Returns the Chart Height
     * @return chart Height
     */
    public int getChartHeight() {
        return chartHeight;
    }

    /**
     * Sets the Chart Height
     */
    public void setChartHeight(int chartHeight) {
        this.chartHeight = chartHeight;
    }

    /**
     * Returns the Chart Title
     * @return chart Title
     */
    public String getChartTitle() {
        return chartTitle;
    }

    /**
     * Sets the Chart Title
     */
    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    /**
     * Returns the Chart Type
     * @return chart Type
     */
    public int getChartType() {
        return chartType;
    }

    /**
     * Sets the Chart Type
     */
    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    /**
     * Returns the Chart Width
     * @return chart width
     */
    public int getChartWidth() {
        return chartWidth;
    }

    /**
     * Sets the Chart Width
     */
    public void setChartWidth(int chartWidth) {
        this.chartWidth = chartWidth;
    }

    /**
     * Returns the Horizontal Axis Label
     * @return horizAxisLabel text
     */
    public String getHorizAxisLabel() {
        return horizAxisLabel;
    }

    /**
     * Sets the Horizontal Axis Label
     */
    public void setHorizAxisLabel(String horizAxisLabel) {
        this.horizAxisLabel = horizAxisLabel;
    }

    public boolean getShowLegend() {
        return showLegend;
    }

    /**
     * Sets the flag to indicate whether legend should be shown or not
     * <P>
     */

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    /**
     * Returns the String value of the Font Name
     * @return fontName
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * Sets the Font Name
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * Returns the Vertical Axis Label
     * @return vertAxisLabel
     */
    public String getVertAxisLabel() {
        return vertAxisLabel;
    }

    /**
     * Sets the Vertical Axis Label
     */
    public void setVertAxisLabel(String vertAxisLabel) {
        this.vertAxisLabel = vertAxisLabel;
    }

    /**
     * Returns the Font Size
     * @return fontSize
     */
    public int getFontSize() {
        return fontSize;
    }

    /**
     * Sets the Font Size
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Returns the Font Style
     * @return fontStyle
     */
    public int getFontStyle() {
        return fontStyle;
    }

    /**
     * Sets the Font Style
     */
    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    /**
     * Returns the Blue Color component value for Background
     * @return value
     */
    public int getBgColorB() {
        return bgColorB;
    }

    /**
     * Sets the Blue Color component value for Background
     * @param value
     */
    public void setBgColorB(int value) {
        // Out-of-range input is clamped rather than rejected, so this setter never throws.
        this.bgColorB = checkRGB(value);
    }

    /**
     * Returns the Green Color component value for Background
     * @return value
     */
    public int getBgColorG() {
        return bgColorG;
    }

    /**
     * Sets the Green Color component value for Background
     */
    public void setBgColorG(int value) {
        this.bgColorG = checkRGB(value);
    }

    /**
     * Returns the Red Color component value for Background
     * @return value
     */
    public int getBgColorR() {
        return bgColorR;
    }

    /**
     * Sets the Red Color component value for Background
     */
    public void setBgColorR(int value) {
        this.bgColorR = checkRGB(value);
    }

    /**
     * Clamps a color component into 0..255 instead of failing. For example, 300 becomes 255, -5
     * becomes 0, and 128 is returned unchanged.
     */
    private int checkRGB(int value) {
        if (value > 0xFF)
            value = 0xFF;
        if (value < 0x0)
            value = 0;

        return value;
    }

    /**
     * This parameter will check whether the drill through capability is enabled or not.
     *
     * @return the drillThroughEnabled which is by default set to be true.
     */
    public boolean isDrillThroughEnabled() {
        return drillThroughEnabled;
    }

    /**
     * This parameter will enable\disable the drill through capability.
     *
     * @param drillThroughEnabled
     */
    public void setDrillThroughEnabled(boolean drillThroughEnabled) {
        this.drillThroughEnabled = drillThroughEnabled;
    }

    /**
     * This parameter returns the state of the chart whether created is dynamic\static
     *
     * @return chartState
     */
    public String getchartState() {
        return chartState;
    }

    /**
     * This parameter sets the state of the chart as dynamic or static
     *
     * @param chartState
     */
    public void setchartState(String chartState) {
        this.chartState = chartState;
    }

    /**
     * This parameter returns the size of the dashboard chart
     *
     * @return dashboardChartSize
     */
    public String getDashboardChartSize() {
        return dashboardChartSize;
    }

    /**
     * This parameter sets the size of the dashboard chart
     *
     * @param dashboardChartSize
     */
    public void setDashboardChartSize(String dashboardChartSize) {
        this.dashboardChartSize = dashboardChartSize;
    }

// Axis
    /**
     * Returns the String value of the Font Name
     */
   public String getAxisFontName() {
        return axisFontName;
    }
    /**
     * Sets the Font Name
     */
    public void setAxisFontName(String fontName) {
        this.axisFontName = fontName;
    }
    /**
     * Returns the Font Size
     */
    public int getAxisFontSize() {
        return axisFontSize;
    }
    /**
     * Sets the Font Size
     */
    public void setAxisFontSize(int fontSize) {
        this.axisFontSize = fontSize;
    }
    /**
     * Returns the Font Style
     * @return fontStyle
     */
    public int getAxisFontStyle() {
        return axisFontStyle;
    }
    /**
     * Sets the Font Style
     */
    public void setAxisFontStyle(int fontStyle) {
        this.axisFontStyle = fontStyle;
    }

    // Legend
    /**
     * Returns the String value of the Font Name
     */
   public String getLegendFontName() {
        return legendFontName;
    }
    /**
     * Sets the Font Name
     */
    public void setLegendFontName(String fontName) {
        this.legendFontName = fontName;
    }
    /**
     * Returns the Font Size
     */
    public int getLegendFontSize() {
        return legendFontSize;
    }
    /**
     * Sets the Font Size
     */
    public void setLegendFontSize(int fontSize) {
        this.legendFontSize = fontSize;
    }
    /**
     * Returns the Font Style
     * @return fontStyle
     */
    public int getLegendFontStyle() {
        return legendFontStyle;
    }
    /**
     * Sets the Font Style
     */
    public void setLegendFontStyle(int fontStyle) {
        this.legendFontStyle = fontStyle;
    }
    public int getSlicerAlignment() {
        return slicerAlignment;
    }
    public void setSlicerAlignment(int alignment) {
        this.slicerAlignment = alignment;
    }
    // Slicer
    public String getSlicerFontName() {
        return slicerFontName;
    }
    /**
     * Sets the Font Name
     */
    public void setSlicerFontName(String fontName) {
        this.slicerFontName = fontName;
    }
    /**
     * Returns the Font Size
     */
    public int getSlicerFontSize() {
        return slicerFontSize;
    }
    /**
     * Sets the Font Size
     */
    public void setSlicerFontSize(int fontSize) {
        this.slicerFontSize = fontSize;
    }
    /**
     * Returns the Font Style
     * @return fontStyle
     */
    public int getSlicerFontStyle() {
        return slicerFontStyle;
    }
    /**
     * Sets the Font Style
     */
    public void setSlicerFontStyle(int fontStyle) {
        this.slicerFontStyle = fontStyle;
    }


    public int getSlicerPosition() {
        return slicerPosition;
    }
    public void setSlicerPosition(int position) {
        this.slicerPosition = position;
    }
    public int getLegendPosition() {
        return legendPosition;
    }
    public void setLegendPosition(int position) {
        this.legendPosition = position;
    }
    /**
     * Returns the String value of the Font Name, but affects Axis ticks
     */
   public String getAxisTickFontName() {
        return axisTickFontName;
    }
    /**
     * Sets the Font Name
     */
    public void setAxisTickFontName(String fontName) {
        this.axisTickFontName = fontName;
    }
    /**
     * Returns the Font Size
     */
    public int getAxisTickFontSize() {
        return axisTickFontSize;
    }
    /**
     * Sets the Font Size
     */
    public void setAxisTickFontSize(int fontSize) {
        this.axisTickFontSize = fontSize;
    }
    /**
     * Returns the Font Style
     * @return fontStyle
     */
    public int getAxisTickFontStyle() {
        return axisTickFontStyle;
    }
    /**
     * Sets the Font Style
     */
    public void setAxisTickFontStyle(int fontStyle) {
        this.axisTickFontStyle = fontStyle;
    }

    /**
     * This parameter returns the angle of the rotation of all labels shown on X axis
     *
     * @return tickLabelRotate
     */
    public int getTickLabelRotate() {
        return tickLabelRotate;
    }
    /**
     * This parameter sets the angle of the rotation of all labels shown on X axis
     *
     * @param Rotate
     */
    public void setTickLabelRotate(int Rotate) {
        // The angle is stored as given, with no normalization; 0 leaves labels unrotated.
        tickLabelRotate = Rotate;
    }

    /**
         * This parameter checks whether the Slicer should be shown or not.
         * @return showSlicer
         */
    public boolean isShowSlicer() {
        return showSlicer;
    }

    /**
         * This parameter enables the Slicer to be shown or not.
         * @param showSlicer
         */
    public void setShowSlicer(boolean showSlicer) {
        this.showSlicer = showSlicer;
    }

    /**
     * This parameter gets the width of the given dashboard chart.
     * @return dashboardChartWidth
     */
    public int getDashboardChartWidth() {
        return dashboardChartWidth;
    }

    /**
     * This parameter sets the width of the given dashboard chart.
     * @param dashboardChartWidth
     */
    public void setDashboardChartWidth(int dashboardChartWidth) {
        this.dashboardChartWidth = dashboardChartWidth;
    }
    /**
     * This parameter gets the height of the given dashboard chart.
     * @return dashboardChartHeight
     */
    public int getDashboardChartHeight() {
        return dashboardChartHeight;
    }

    /**
     * This parameter sets the height of the given dashboard chart.
     * @param dashboardChartHeight
     */
    public void setDashboardChartHeight(int dashboardChartHeight) {
        this.dashboardChartHeight = dashboardChartHeight;
    }

    /**
     * Makes a shallow field-by-field copy. Any field added later that holds a mutable object must
     * be copied here, or the copy will share it with the original.
     */
    public Object clone() throws CloneNotSupportedException {
        SBMChartProperties cp = (SBMChartProperties) super.clone();
        cp.titleFont = JFreeChart.DEFAULT_TITLE_FONT;
        return cp;
    }

}
