/*
 * Sorts dashboard widgets by row, then by column within equal rows, both ascending.
 */
package com.pelvinor.sbm.bpmportal.domain;

import java.util.Comparator;

public class RowComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		int row1 = ((DashboardWidget)o1).getDashboardWidgetRow();
		int row2 = ((DashboardWidget)o2).getDashboardWidgetRow();
		int col1 = ((DashboardWidget)o1).getDashboardWidgetColumn();
		int col2 = ((DashboardWidget)o2).getDashboardWidgetColumn();
		// Column only breaks row ties, so (row 1, col 3) sorts before (row 2, col 0).
		if(row1 == row2)
			return Integer.valueOf(col1).compareTo(col2);
		else
			return Integer.valueOf(row1).compareTo(row2);
	}

}
