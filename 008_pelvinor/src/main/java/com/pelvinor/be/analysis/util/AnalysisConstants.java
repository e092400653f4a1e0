/*
 * Shared string constants for analytics: a slicer identifier and name, the keys under which chart
 * details are stored, and the two analysis scopes, which are also gathered into one array.
 */
package com.pelvinor.be.analysis.util;

/**
 * Holds all constants used in analytics
 *
 */
public class AnalysisConstants {

    private AnalysisConstants(){}
	
	public static final String SLICER_ID = "slicer01";
	
	public static final String MYSLICER = "myslicer";
	
	public static final String CHART_DETAILS_KEY_TYPE = "Type";
	
	public static final String CHART_DETAILS_KEY_TITLE = "Title";
	
	public static final String CHART_DETAILS_KEY_HORIZONTAL_AXIS_TITLE = "HorizontalAxisTitle";
	
	public static final String CHART_DETAILS_KEY_VERTICAL_AXIS_TITLE = "VerticalAxisTitle";
	
	public static final String ANALYSIS_SCOPE_WORKSTEP = "Workstep";
	
	public static final String ANALYSIS_SCOPE_PROCESS = "Process";

	/**
	 * The process scope comes before the workstep scope, so any code that walks this array sees
	 * them in that order.
	 */
	public static final String[] ANALYSIS_SCOPES = {
			ANALYSIS_SCOPE_PROCESS, ANALYSIS_SCOPE_WORKSTEP };

}
