/*
 * Copies chart display settings between an AnalysisChartComponent and an AnalysisChartProperties
 * in either direction, and converts dates to and from text. The two copy methods are mirror
 * images: each reads every getter on one side and writes the matching setter on the other, and
 * returns the target it was given. The chart-state value moves only from the component to the
 * properties. The date helpers build a new SimpleDateFormat on each call, so no formatter is
 * shared between threads.
 */
package com.pelvinor.bm;

import com.pelvinor.be.analysis.jpivot.chart.AnalysisChartComponent;
import com.pelvinor.be.report.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public class BusinessIntelligenceUtil {
	private BusinessIntelligenceUtil() {
	}

	/**
	 * initialization of AnalysisChartComponent from AnalysisChartProperties
	 */
	public static AnalysisChartComponent setPropertiesToChart(
			AnalysisChartComponent cComp,
			AnalysisChartProperties chartProperties) {
		// Both arguments must be non-null; if either is null nothing is copied and cComp is
		// returned as passed, which may itself be null.
		if (null != cComp && null != chartProperties) {
			// Plain field-by-field copy with no conversion or validation, so out-of-range sizes or
			// colour components pass straight through to the component.
			cComp.setChartHeight(chartProperties.getChartHeight());
			cComp.setChartTitle(chartProperties.getChartTitle());
			cComp.setChartType(chartProperties.getChartType());
			cComp.setChartWidth(chartProperties.getChartWidth());
			cComp.setHorizAxisLabel(chartProperties.getHorizAxisLabel());
			cComp.setShowLegend(chartProperties.getShowLegend());
			cComp.setFontName(chartProperties.getFontName());
			cComp.setVertAxisLabel(chartProperties.getVertAxisLabel());
			cComp.setFontSize(chartProperties.getFontSize());
			cComp.setFontStyle(chartProperties.getFontStyle());
			cComp.setBgColorB(chartProperties.getBgColorB());
			cComp.setBgColorG(chartProperties.getBgColorG());
			cComp.setBgColorR(chartProperties.getBgColorR());
			cComp.setDrillThroughEnabled(chartProperties
					.isDrillThroughEnabled());
			// dashboard options
			cComp.setDashboardChartSize(chartProperties.getDashboardChartSize());
			
			cComp.setAxisFontName(chartProperties.getAxisFontName());
			cComp.setAxisFontSize(chartProperties.getAxisFontSize());
			cComp.setAxisFontStyle(chartProperties.getAxisFontStyle());

			cComp.setLegendFontName(chartProperties.getLegendFontName());
			cComp.setLegendFontSize(chartProperties.getLegendFontSize());
			cComp.setLegendFontStyle(chartProperties.getLegendFontStyle());

			cComp.setSlicerAlignment(chartProperties.getSlicerAlignment());

			cComp.setSlicerFontName(chartProperties.getSlicerFontName());
			cComp.setSlicerFontSize(chartProperties.getSlicerFontSize());
			cComp.setSlicerFontStyle(chartProperties.getSlicerFontStyle());

			cComp.setSlicerPosition(chartProperties.getSlicerPosition());
			cComp.setLegendPosition(chartProperties.getLegendPosition());

			cComp.setAxisTickFontName(chartProperties.getAxisTickFontName());
			cComp.setAxisTickFontSize(chartProperties.getAxisTickFontSize());
			cComp.setAxisTickFontStyle(chartProperties.getAxisTickFontStyle());
			cComp.setTickLabelRotate(chartProperties.getTickLabelRotate());

			cComp.setShowSlicer(chartProperties.isShowSlicer());
			cComp.setAxisTickFontStyle(chartProperties.getAxisTickFontStyle());
			cComp.setTickLabelRotate(chartProperties.getTickLabelRotate());

			// Dashboard width and height are copied on their own, apart from the dashboard size
			// set earlier.
			cComp.setDashboardChartWidth(chartProperties.getDashboardChartWidth());
			cComp.setDashboardChartHeight(chartProperties.getDashboardChartHeight());
		}
		// Returns the same component instance it received, now holding the copied values, so
		// callers may chain or ignore the result.
		return cComp;
	}

	/**
	 * initialization of AnalysisChartProperties from AnalysisChartComponent
	 */
	public static AnalysisChartProperties setChartToProperties(
			AnalysisChartComponent cComp,
			AnalysisChartProperties chartProperties) {
		// Same null rule as the reverse copy: if either side is null, chartProperties is returned
		// untouched and may be null.
		if (null != cComp && null != chartProperties) {
			chartProperties.setChartHeight(cComp.getChartHeight());
			chartProperties.setChartTitle(cComp.getChartTitle());
			chartProperties.setChartType(cComp.getChartType());
			chartProperties.setChartWidth(cComp.getChartWidth());
			chartProperties.setHorizAxisLabel(cComp.getHorizAxisLabel());
			chartProperties.setShowLegend(cComp.getShowLegend());
			chartProperties.setFontName(cComp.getFontName());
			chartProperties.setVertAxisLabel(cComp.getVertAxisLabel());
			chartProperties.setFontSize(cComp.getFontSize());
			chartProperties.setFontStyle(cComp.getFontStyle());
			chartProperties.setBgColorB(cComp.getBgColorB());
			chartProperties.setBgColorG(cComp.getBgColorG());
			chartProperties.setBgColorR(cComp.getBgColorR());
			chartProperties.setDrillThroughEnabled(cComp
					.isDrillThroughEnabled());
			// Chart state is copied only in this direction; setPropertiesToChart does not push it
			// back into a component.
			chartProperties.setchartState(cComp.getchartState());
			// dashboard options
			chartProperties.setDashboardChartSize(cComp
					.getDashboardChartSize());

			chartProperties.setAxisFontName(cComp.getAxisFontName());
			chartProperties.setAxisFontSize(cComp.getAxisFontSize());
			chartProperties.setAxisFontStyle(cComp.getAxisFontStyle());

			chartProperties.setLegendFontName(cComp.getLegendFontName());
			chartProperties.setLegendFontSize(cComp.getLegendFontSize());
			chartProperties.setLegendFontStyle(cComp.getLegendFontStyle());

			chartProperties.setSlicerAlignment(cComp.getSlicerAlignment());

			chartProperties.setSlicerFontName(cComp.getSlicerFontName());
			chartProperties.setSlicerFontSize(cComp.getSlicerFontSize());
			chartProperties.setSlicerFontStyle(cComp.getSlicerFontStyle());

			chartProperties.setSlicerPosition(cComp.getSlicerPosition());
			chartProperties.setLegendPosition(cComp.getLegendPosition());

			chartProperties.setAxisTickFontName(cComp.getAxisTickFontName());
			chartProperties.setAxisTickFontSize(cComp.getAxisTickFontSize());
			chartProperties.setAxisTickFontStyle(cComp.getAxisTickFontStyle());
			chartProperties.setTickLabelRotate(cComp.getTickLabelRotate());

			chartProperties.setShowSlicer(cComp.isShowSlicer());
			chartProperties.setAxisTickFontStyle(cComp.getAxisTickFontStyle());
			chartProperties.setTickLabelRotate(cComp.getTickLabelRotate());

			chartProperties.setDashboardChartWidth(cComp.getDashboardChartWidth());
			chartProperties.setDashboardChartHeight(cComp.getDashboardChartHeight());
		}
		return chartProperties;
	}
	
	
	/**
	 * Reformats a date string by parsing value with the inPatter pattern and formatting the
	 * resulting Date with outPatter. For example, inPatter "yyyy-MM-dd" and outPatter "dd/MM/yyyy"
	 * reorders the same day, month and year fields.
	 */
	public static String convertDate(String value,String inPatter, String outPatter){
		String convertedString = "";
		// A new formatter is built on each call because SimpleDateFormat keeps mutable parse
		// state.
		SimpleDateFormat sdf = new SimpleDateFormat(inPatter);
		Date d = null;
		try{
			// Parsing is lenient by default, so out-of-range fields roll over instead of failing.
			// Any Throwable from the parse, not only ParseException, is passed to
			// ReportUtil.throwEx under message key BE_MSG_1701.
			d = sdf.parse(value);
		}catch(Throwable e){
			ReportUtil.throwEx("BE_MSG_1701", "BusinessIntelligenceUtil:convertDate", e);
		}
		// A second formatter is needed because the output pattern differs from the input pattern.
		sdf = new SimpleDateFormat(outPatter);
		convertedString = sdf.format(d);
		return convertedString;
	}
	
	public static String convertDateToString(Date date){
		String convertedString = "";
		// Pattern gives a two-digit day, the month abbreviation in the JVM default locale, and a
		// two-digit year, each separated by a hyphen.
		SimpleDateFormat dateTimeValueFormat = new SimpleDateFormat("dd-MMM-yy");
		convertedString = dateTimeValueFormat.format(date);
		return convertedString;
	}
	
}
