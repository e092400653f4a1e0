/*
 * Groups int constants for chart kind, view depth, orientation, display target and infopad parts.
 * Values repeat across groups, so 1 is TYPE_LINE, TYPE_1D, HORIZONTAL and CHART alike, and a value
 * only has meaning within the group it was read for.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

public interface InfoPadReportType {
	// Report Type.
	public static final int TYPE_LINE = 1;
	public static final int TYPE_PIE = 2;
	public static final int TYPE_AREA = 3;
	public static final int TYPE_MULTI_ROW_BAR = 4;
	public static final int TYPE_MULTI_COLUMN_BAR = 5;
	public static final int TYPE_STACKED_BAR = 6;
	public static final int TYPE_STACKED_AREA = 7;
	//View Type
	public static final int TYPE_1D = 1;
	public static final int TYPE_2D = 2;
	public static final int TYPE_2_5D = 3;
	public static final int TYPE_3D = 4;
	//Orientation.
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	//Report Display Type
	public static final int TABLE = 0;
	public static final int CHART = 1;
	public static final int BOTH = 2;
	public static final int EXCEL = 3;
	
	/**
	 * Infopad part codes run from 0 to 6 without gaps.
	 */
	public static final int INFOPAD_MAIN = 0;
	public static final int INFOPAD_DIMENSION = 1;
	public static final int INFOPAD_LABEL = 2;
	public static final int INFOPAD_PROPERTY = 3;
	public static final int INFOPAD_SLOT = 4;
	public static final int INFOPAD_VALUE = 5;
	public static final int INFOPAD_COUNT = 6;
	
}
