/*
 * Provides a fixed catalogue of twenty-two sort orders over process template and instance columns,
 * each pairing a column expression with ASC or DESC. The static block creates every instance once,
 * in the same order as the integer constants, so getSort can look one up by position. Both
 * constructors are private, so callers only ever receive these shared objects. getSortCondition
 * gives the ready "column direction" text, for example "PROCESSINSTANCE.STATUS DESC" for index 5.
 */
package com.pelvinor.sbm.bizmanage.api;

import java.util.ArrayList;

public class InstanceSort {

	/**
	 * Filled only by the static block below; 22 entries exceed the initial capacity of 20, and
	 * ArrayList grows to hold them. getSort's index mapping holds only while this list keeps the
	 * order set below.
	 */
	public static final ArrayList sortList = new ArrayList(20);

	public static final String ASCENDING = "ASC";
	public static final String DESCENDING = "DESC";

	public static final String APPLICATION = "PROCESSTEMPLATE.PROCESS_TEMPLATE_NAME";
	public static final String INSTANCE = "PROCESSINSTANCE.PROCESS_INSTANCE_NAME";
	public static final String STATUS = "PROCESSINSTANCE.STATUS";
	public static final String CREATOR = "PROCESSINSTANCE.CREATOR";
	public static final String PRIORITY = "PROCESSINSTANCE.PRIORITY";
	public static final String START_DATE = "PROCESSINSTANCE.START_TIME";
	public static final String DUE_DATE = "PROCESSINSTANCE.DUE_DATE";
	public static final String END_DATE = "PROCESSINSTANCE.END_TIME";

	/**
	 * These three have no table prefix, unlike the column names above.
	 */
	public static final String DURATION = "DURATION";
	public static final String ELAPSEDTIME = "ELAPSEDTIME";
	public static final String ESTIMATED_DURATION = "ESTIMATED_DURATION";

	/**
	 * Each even value is an ascending order, and the next odd value is the descending order on the
	 * same column, so n and n+1 always share a column.
	 */
	public static final int APPLICATION_ASCENDING = 0;
	public static final int APPLICATION_DESCENDING = 1;
	public static final int INSTANCE_ASCENDING = 2;
	public static final int INSTANCE_DESCENDING = 3;
	public static final int STATUS_ASCENDING = 4;
	public static final int STATUS_DESCENDING = 5;
	public static final int CREATOR_ASCENDING = 6;
	public static final int CREATOR_DESCENDING = 7;
	public static final int PRIORITY_ASCENDING = 8;
	public static final int PRIORITY_DESCENDING = 9;
	public static final int START_DATE_ASCENDING = 10;
	public static final int START_DATE_DESCENDING = 11;
	public static final int DUE_DATE_ASCENDING = 12;
	public static final int DUE_DATE_DESCENDING = 13;
	public static final int END_DATE_ASCENDING = 14;
	public static final int END_DATE_DESCENDING = 15;
	public static final int DURATION_ASCENDING = 16;
	public static final int DURATION_DESCENDING = 17;
	public static final int ELAPSEDTIME_ASCENDING = 18;
	public static final int ELAPSEDTIME_DESCENDING = 19;
	public static final int ESTIMATED_DURATION_ASCENDING = 20;
	public static final int ESTIMATED_DURATION_DESCENDING = 21;

	// index in this list matches the *_ASCENDING / *_DESCENDING constants
	static {
		sortList.add(new InstanceSort(APPLICATION, ASCENDING));
		sortList.add(new InstanceSort(APPLICATION, DESCENDING));
		sortList.add(new InstanceSort(INSTANCE, ASCENDING));
		sortList.add(new InstanceSort(INSTANCE, DESCENDING));
		sortList.add(new InstanceSort(STATUS, ASCENDING));
		sortList.add(new InstanceSort(STATUS, DESCENDING));
		sortList.add(new InstanceSort(CREATOR, ASCENDING));
		sortList.add(new InstanceSort(CREATOR, DESCENDING));
		sortList.add(new InstanceSort(PRIORITY, ASCENDING));
		sortList.add(new InstanceSort(PRIORITY, DESCENDING));
		sortList.add(new InstanceSort(START_DATE, ASCENDING));
		sortList.add(new InstanceSort(START_DATE, DESCENDING));
		sortList.add(new InstanceSort(DUE_DATE, ASCENDING));
		sortList.add(new InstanceSort(DUE_DATE, DESCENDING));
		sortList.add(new InstanceSort(END_DATE, ASCENDING));
		sortList.add(new InstanceSort(END_DATE, DESCENDING));
		sortList.add(new InstanceSort(DURATION, ASCENDING));
		sortList.add(new InstanceSort(DURATION, DESCENDING));
		sortList.add(new InstanceSort(ELAPSEDTIME, ASCENDING));
		sortList.add(new InstanceSort(ELAPSEDTIME, DESCENDING));
		sortList.add(new InstanceSort(ESTIMATED_DURATION, ASCENDING));
		// This last entry lands at index 21, matching ESTIMATED_DURATION_DESCENDING.
		sortList.add(new InstanceSort(ESTIMATED_DURATION, DESCENDING));

	}

	/**
	 * Stays empty only for the no-argument constructor; the two-argument constructor overwrites
	 * it.
	 */
	private String sortCondition = "";

	private String columnName = null;

	private String sortType = null;

	/**
	 * private no argument constructor
	 */
	private InstanceSort() {
		sortCondition = "";
	}

	/**
	 * private constructor
	 * 
	 * @param columName column to sort on
	 * @param typeName ASC or DESC
	 */
	private InstanceSort(String columName, String typeName) {
		this.columnName = columName;
		this.sortType = typeName;
		// Joins column, a space and direction, so APPLICATION with ASCENDING gives
		// "PROCESSTEMPLATE.PROCESS_TEMPLATE_NAME ASC".
		StringBuilder builder = new StringBuilder(columnName);
		builder.append(" ");
		builder.append(sortType);
		sortCondition = builder.toString();
	}

	/**
	 * Static factory method
	 * 
	 * @param indx
	 *            index to be used to get the sort object; out of range
	 *            values give the first one
	 * @return InstanceSort object
	 */
	public static InstanceSort getSort(int indx) {
		// For example, 22 or -1 both fall through to entry 0 (application name, ascending), so a
		// bad index never throws.
		if (indx > -1 && indx < sortList.size()) {
			return (InstanceSort) sortList.get(indx);
		}
		return (InstanceSort) sortList.get(0);
	}

	/**
	 * Getter method
	 * 
	 * @return String
	 */
	public String getSortCondition() {
		// Built once in the constructor, so every caller gets the same string for a given index.
		return sortCondition;
	}

	/**
	 * Getter method
	 * 
	 * @return String
	 */
	public String getColumnName() {
		return this.columnName;
	}

	/**
	 * Getter method
	 * 
	 * @return String
	 */
	public String getSortType() {
		// Holds ASCENDING or DESCENDING for every catalogued instance.
		return this.sortType;
	}
}
