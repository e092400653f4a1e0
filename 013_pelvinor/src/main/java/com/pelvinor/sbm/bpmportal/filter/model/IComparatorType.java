/*
 * Common contract for comparator enums, giving the operator text of each constant.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

public interface IComparatorType {
	public abstract String getComparator();
}
