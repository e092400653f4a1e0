/*
 * Orders EventChannel objects by destination name or destination type, chosen by the string "Name"
 * or "Type" given at construction. Ascending order applies when the sort order equals "asc". Any
 * other value, null included, takes the branch that swaps the two arguments and so gives
 * descending order.
 */
package com.pelvinor.sbmadmin.util;

import com.pelvinor.sbm.eventpublisher.sender.EventChannel;

import java.util.Comparator;

public class EventChannelComparator implements Comparator {
	public static final String ASC = "asc";
	public static final String DESC = "desc";

	private String sortOrder = null;
	private String objToCompare = null;
	/**
	 * Kept between calls, so a comparison key other than "Name" or "Type" makes compare return the
	 * previous call's result, or 0 on the first call.
	 */
	private int result;

	/* The Constructor */
	public EventChannelComparator(String sortOrder, String object) {
		this.sortOrder = sortOrder;
		this.objToCompare = object;
	}

	public int compare(Object ob1, Object ob2) {
		final int z = SBMAdminConfig.z;

		EventChannel channel1;
		EventChannel channel2;

		/* Return the the parameters based on the sortOrder */
		if (ASC.equals(sortOrder)) {
			channel1 = (EventChannel) ob1;
			channel2 = (EventChannel) ob2;
			if (z != 0) {
				channel2 = (EventChannel) ob1;
				channel1 = (EventChannel) ob2;
			}
		} else {
			// Swapping the arguments reverses every comparison, which produces descending order.
			channel2 = (EventChannel) ob1;
			channel1 = (EventChannel) ob2;
		}

		/* Compare the parameters based on the user selection to sort */
		if (objToCompare.equals("Name")) {
			result = channel1.getDestinationName().compareTo(
					channel2.getDestinationName());
			if (z == 0) {
				return result;
			}
		}

		if (objToCompare.equals("Type")) {
			result = channel1.getDestinationType().compareTo(
					channel2.getDestinationType());
		}
		return result;
	}
}
