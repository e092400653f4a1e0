/*
 * Mutable, serializable bean holding chart display settings: title and its font parts, axis,
 * slicer and legend fonts, legend and slicer placement codes, background colour, chart and
 * dashboard sizes, axis labels, and display flags. Most setters store their argument unchecked.
 * The three background colour setters clamp to 0–255 through checkRGB. clone makes a shallow field
 * copy, then resets titleFont to the library default instead of keeping the source's value.
 */
package com.pelvinor.bm;

import java.awt.Font;
import java.io.Serializable;

import org.jfree.chart.JFreeChart;

public class AnalysisChartProperties implements Serializable, Cloneable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across recompiles, provided
	 * field changes stay compatible.
	 */
	final static long serialVersionUID = -7674539562556156279L;

	/**
	 * Percentage strings, separate from the int size fields below.
	 */
	public static final String MAX_CHART_HEIGHT="97%";
	public static final String MAX_CHART_WIDTH="97%";

	/**
	 * Package-private pixel defaults: 800 wide by 225 high.
	 */
	final static int DEFAULT_CHART_WIDTH = 800;
	final static int DEFAULT_CHART_HEIGHT = 225;
	String chartTitle = "";
	/**
	 * A Font object kept apart from fontName, fontStyle and fontSize; the setters for those three
	 * do not touch it.
	 */
	Font titleFont = JFreeChart.DEFAULT_TITLE_FONT;
	String fontName = "SansSerif";
	/**
	 * 1 equals java.awt.Font.BOLD; the 0 styles below equal Font.PLAIN.
	 */
	int fontStyle = 1;
	int fontSize = 16;

	//Axis Slicer Title, Tick and Labels Fonts
	String slicerFontName="SansSerif";
	int slicerFontStyle=0;
	int slicerFontSize=12;
	String axisFontName="SansSerif";
	int axisFontStyle=0;
	int axisFontSize=12;
	String axisTickFontName="SansSerif";
	int axisTickFontStyle=0;
	int axisTickFontSize=12;
	String legendFontName="SansSerif";
	int legendFontStyle=0;
	int legendFontSize=10;
	//Positioning of Legend or Slicer
	int legendPosition = 3;
	int slicerPosition = 1;
	int slicerAlignment = 3;

	/**
	 * All channels at 255 make the default background white.
	 */
	int bgColorR=255;
	int bgColorG=255;
	int bgColorB=255;
	int chartType=1;
	/**
	 * Both start at 1, and their setters accept any int, including zero or negatives.
	 */
	int chartHeight = 1, chartWidth = 1;
	String horizAxisLabel = "";
	String vertAxisLabel = "";
	boolean showLegend = true;
	boolean showSlicer = false;
	boolean showTooltips=true;
	boolean drillThroughEnabled=true;
	int tickLabelRotate = 0;
	/**
	 * Free-form strings; their setters do not check the values.
	 */
	String chartState = "Dynamic";
	String dashboardChartSize="Auto";
	final static int DEFAULT_DASH_CHART_WIDTH = 1;
	final static int DEFAULT_DASH_CHART_HEIGHT = 1;
	/**
	 * Dashboard sizes start from the DEFAULT_DASH_ constants, both 1.
	 */
	int dashboardChartWidth = DEFAULT_DASH_CHART_WIDTH, dashboardChartHeight = DEFAULT_DASH_CHART_HEIGHT;

	public AnalysisChartProperties(){
	}

	public int getChartHeight() {
		return chartHeight;
	}

	public void setChartHeight(int chartHeight) {
		this.chartHeight = chartHeight;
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
	public int getChartWidth() {
		return chartWidth;
	}
	public void setChartWidth(int chartWidth) {
		this.chartWidth = chartWidth;
	}
	public String getHorizAxisLabel() {
		return horizAxisLabel;
	}
	public void setHorizAxisLabel(String horizAxisLabel) {
		this.horizAxisLabel = horizAxisLabel;
	}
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
	public String getVertAxisLabel() {
		return vertAxisLabel;
	}
	public void setVertAxisLabel(String vertAxisLabel) {
		this.vertAxisLabel = vertAxisLabel;
	}
	public int getFontSize() {return fontSize;}
	public void setFontSize(int fontSize) {this.fontSize = fontSize;}
	public int getFontStyle() {return fontStyle;}
	public void setFontStyle(int fontStyle) {this.fontStyle = fontStyle;}

	public int getBgColorB() {
		return bgColorB;
	}
	public void setBgColorB(int bgColorB) {
		// Clamped rather than rejected, so out-of-range input is silently adjusted.
		this.bgColorB = checkRGB(bgColorB);
	}
	public int getBgColorG() {
		return bgColorG;
	}
	public void setBgColorG(int bgColorG) {
		this.bgColorG = checkRGB(bgColorG);
	}
	public int getBgColorR() {
		return bgColorR;
	}
	public void setBgColorR(int bgColorR) {
		this.bgColorR = checkRGB(bgColorR);
	}
	/**
	 * Clamps to the 0–255 colour range: 300 becomes 255, -5 becomes 0, 128 stays 128.
	 */
	private int checkRGB(int i){
		if(i>255) i=255;
		if(i<0) i=0;
		return i;
	}

	public boolean isDrillThroughEnabled() {
		return drillThroughEnabled;
	}
	public void setDrillThroughEnabled(boolean drillThrough) {
		this.drillThroughEnabled = drillThrough;
	}
	public String getchartState() {
		return chartState;
	}
	public void setchartState(String chartState) {
		this.chartState = chartState;
	}

	public String getDashboardChartSize() {
		return dashboardChartSize;
	}

	public void setDashboardChartSize(String dashboardChartSize) {
		this.dashboardChartSize = dashboardChartSize;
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

	/**
	 * @return the legendPosition
	 */
	public int getLegendPosition() {
		return legendPosition;
	}

	/**
	 * @param legendPosition the legendPosition to set
	 */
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

	/**
	 * super.clone copies every field, sharing String references, and cannot throw here because the
	 * class implements Cloneable.
	 */
	public Object clone() throws CloneNotSupportedException {
	    AnalysisChartProperties acp = (AnalysisChartProperties) super.clone();
	    // The copy's titleFont is always reset to JFreeChart's default, whatever the source held.
	    acp.titleFont = JFreeChart.DEFAULT_TITLE_FONT;
	    return acp;
	  }

}
