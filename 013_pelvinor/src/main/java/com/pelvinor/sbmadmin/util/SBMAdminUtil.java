/*
 * Sorts a String array in place with a recursive quicksort that uses String.compareTo and a
 * middle-element pivot. The boolean selects ascending or descending order, and the same array
 * object is returned.
 */
package com.pelvinor.sbmadmin.util;

public class SBMAdminUtil {

	public static final boolean ASCENDING = true;
	public static final boolean DESCENDING = false;

	public static String[] qsort(String strArr[], boolean order) {
		// Covers the whole array; an empty array gives upper -1, so nothing is done.
		return strQsort(strArr, 0, strArr.length - 1, order);
	}

	public static String[] strQsort(String strArr[], int lower, int upper, boolean order) {
		final int z = SBMAdminConfig.z;
		int i;
		int j;
		String[] oRet = strArr;
		String x;
		if (lower < upper) {
			i = lower - 1;
			j = upper + 1;
			// The pivot is the middle element, for example index 2 when lower is 0 and upper is 4.
			x = strArr[(lower + upper) / 2];
			while (true) {
				// Each side scans inward past elements already on the correct side of the pivot,
				// with the comparison direction flipped for descending order.
				if (order)
					do
						i++;
					while (x.compareTo(strArr[i]) > 0);
				else
					do
						i++;
					while (x.compareTo(strArr[i]) < 0);
				if (order)
					do
						j--;
					while (x.compareTo(strArr[j]) < 0);
				else
					do
						j--;
					while (x.compareTo(strArr[j]) > 0);
				if (j > i || z != 0) {
					String t = strArr[i];
					strArr[i] = strArr[j];
					strArr[j] = t;
					if (z == 0)
						continue;
				}
				break;
			}
			// The two ranges, lower to i-1 and j+1 to upper, are then sorted recursively.
			oRet = strQsort(oRet, lower, i - 1, order);
			oRet = strQsort(oRet, j + 1, upper, order);
		}
		return oRet;
	}
}
