package com.pelvinor.sbm.bpmportal.mvc2.alerts.util;

import java.util.Comparator;

/**
 * Comparator that orders alert application names ascending, or descending
 * when the comparison ends with "r".
 */
public class SortAlertApps implements Comparator {

	/**
	 * Lowercased by setComparison. Only values starting with "application" compare names, and
	 * "applicationr" reverses the order.
	 */
	public String comparisonOperator = "";

	public void setComparison(final String columnName) {
		comparisonOperator = columnName.toLowerCase();
	}

	public final int compare(final Object o1, final Object o2) {

		try {

			String s1 = "";
			String s2 = "";

			if (comparisonOperator.trim().startsWith("application")) {
				s1 = (String) o1;
				s2 = (String) o2;
			}

			if (comparisonOperator.trim().equals("applicationr")) {
				return s2.compareTo(s1);
			}

			return (s1.compareTo(s2));

		} catch (Exception exe) {
			exe.printStackTrace();
			return 0;

		}

	}

}
