/*
 * Sorts string arrays in place with a recursive quicksort based on String.compareTo, in ascending
 * or descending order, and returns the same array it sorted.
 */
package com.pelvinor.util;

import java.util.Vector;

public class Sorting {

    public static final boolean ASCENDING = true;

    public static final boolean DESCENDING = false;

    private Sorting() {
    }

    public static String[] qsort(String[] array, boolean sortOrder) {
	// An empty array gives rightIndex -1, so nothing is done; a null array throws.
	return strQsort(array, 0, array.length - 1, sortOrder);
    }

    public static String[] qsort(Vector vector, boolean sortOrder) {
	Vector<String> strVec = new Vector<String>();
	String[] strs = new String[vector.size()];
	// Elements are copied into a new array, so the Vector itself stays unsorted. copyInto throws
	// if any element is not a String.
	vector.copyInto(strs);
	return qsort(strs, sortOrder);
    }

    // qsort with string arrays
    public static String[] strQsort(String array[], int leftIndex,
	    int rightIndex, boolean sortOrder) {
	String[] _strArray = array;
	if (leftIndex < rightIndex) {
	    // Hoare partition: the frontiers start one outside the range because each scan
	    // pre-increments. For {"b","a","c"} the pivot is "a"; the scans stop at 0 and 1, and the
	    // swap gives {"a","b","c"}. The next scans cross at left 1 and right 0, and then ranges
	    // 0..0 and 1..2 are sorted.
	    int leftFrontier = leftIndex - 1;
	    int rightFrontier = rightIndex + 1;
	    String pivot = array[(leftIndex + rightIndex) / 2];
nextRun:
	    for (;;) {
		if (sortOrder == ASCENDING) {
		    while (pivot.compareTo(array[++leftFrontier]) > 0);
		    while (pivot.compareTo(array[--rightFrontier]) < 0);
		} else {
		    while (pivot.compareTo(array[++leftFrontier]) < 0);
		    while (pivot.compareTo(array[--rightFrontier]) > 0);
		}

		if (rightFrontier <= leftFrontier) {
		    break;
		}
		String swap = array[leftFrontier];
		array[leftFrontier] = array[rightFrontier];
		array[rightFrontier] = swap;
		continue nextRun;
	    }
	    _strArray = strQsort(_strArray, leftIndex, leftFrontier - 1,
		    sortOrder);
	    _strArray = strQsort(_strArray, rightFrontier + 1, rightIndex,
		    sortOrder);
	}
	return _strArray;
    }

    /**
     * Demo that sorts ten strings ascending, then descending, and prints each result.
     */
    public static void main(String argv[]) {
	String strA[] = { "Test5", "Test2", "Test8", "Test4", "Test1", "Test3",
		"Test9", "Test7", "Test6", "Test0", };
	strA = qsort(strA, ASCENDING);
	for (int i = 0; i < 10; i++) {
	    System.out.println(strA[i]);
	}
	System.out.println("-----");
	strA = qsort(strA, DESCENDING);
	for (int i = 0; i < 10; i++) {
	    System.out.println(strA[i]);
	}
    }
}
