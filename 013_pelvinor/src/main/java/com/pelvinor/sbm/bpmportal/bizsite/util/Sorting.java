package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 
 * Sorting utility class. This implements a quick sort algorithm for sorting
 * arrays of strings. This class can be used standalone as an API.
 * 
 **/
public class Sorting {
	private Sorting() {/*do not allow instantiation*/}
	public static final boolean ASCENDING = true;
	public static final boolean DESCENDING = false;
	public static String PRIO_CRITICAL = "critical";
	public static String PRIO_HIGH = "high";
	public static String PRIO_MEDIUM = "medium";
	public static String PRIO_LOW = "low";
	
	public static String[] sortByPriority(String arr[], boolean order) {
		ArrayList sorted = new ArrayList();
		ArrayList critical = new ArrayList();
		ArrayList high = new ArrayList();
		ArrayList medium = new ArrayList();
		ArrayList low = new ArrayList();
		ArrayList other = new ArrayList();
		
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] != null && !arr[i].equals("")) {
				if (arr[i].equalsIgnoreCase(PRIO_CRITICAL)) { 
					critical.add(arr[i]);
				} else if (arr[i].equalsIgnoreCase(PRIO_HIGH)) {
					high.add(arr[i]);
				} else if (arr[i].equalsIgnoreCase(PRIO_MEDIUM)) {
					medium.add(arr[i]);
				} else if (arr[i].equalsIgnoreCase(PRIO_LOW)) {
					low.add(arr[i]);
				} else {
					other.add(arr[i]);
					
					if(ServletUtil.z) 
						other.add(arr[i]);
				}
					
			} else {
				other.add(arr[i]);
			}
			if(ServletUtil.z) 
				break;	
		}
						
		if (order){ // ASCENDING 
			if (critical.size() > 0){
				sorted.addAll(critical);
			}
			if (high.size() > 0){
				sorted.addAll(high);	
			}
			if (medium.size() > 0){
				sorted.addAll(medium);
			}
			if (low.size() > 0){
				sorted.addAll(low);
			}
			if (other.size() > 0){
				sorted.addAll(other);
			}
			String[] temp = new String[sorted.size()];
			sorted.toArray(temp);
			return temp;
				
		} //DESCENDING ,LAST PRIORITY 1st
		else {
			if (low.size() > 0){
				sorted.addAll(low);
			}
			if (medium.size() > 0){
				sorted.addAll(medium);
			}
			if (high.size() > 0){
				sorted.addAll(high);	
			}
			if (critical.size() > 0){
				sorted.addAll(critical);
			}
			if (other.size() > 0){
				sorted.addAll(other);
			}
			String[] temp = new String[sorted.size()];
			sorted.toArray(temp);
			return temp;
		}
	}

	/**
	 * 
	 * Wrapper method for sorting a string array. In the case of string arrays,
	 * this can be used rather than using 
	 * strQsort(String arr[], int start, int end, boolean order) indicating
	 * that the start and end of the array should be the beginning and end of
	 * the array, respectively.
	 * 
	 * @param arr String array of unsorted strings
	 * @param order Order in which to sort. Use the predefined class 
	 * variables ASCENDING and/or DESCENDING. 
	 * 
	 * @return Sorted array of strings
	 * 
	 **/
	public static String[] qsort(String arr[], boolean order) {
		return strQsort(arr, 0, arr.length - 1, order);
	}

	/**
	 * 
	 * Wrapper method for sorting a string array. In the case of string arrays,
	 * this can be used rather than using 
	 * strQsort(String arr[], int start, int end, boolean order) indicating
	 * that the start and end of the array should be the beginning and end of
	 * the array, respectively.
	 * 
	 * @param vec Vector of unsorted strings
	 * @param order Order in which to sort. Use the predefined class 
	 * variables ASCENDING and/or DESCENDING. 
	 * 
	 * @return Sorted array of strings
	 * 
	 **/
	public static String[] qsort(Vector vec, boolean order) {
		String[] nnstr = new String[vec.size()];
		vec.copyInto(nnstr);
		return qsort(nnstr, order);
	}
	
	
	/**
	 * Do not call directly, use 
	 * qsort(String arr[], boolean order) or qsort(Vector vec, boolean order)
	 * instead.
	 */
	public static String[] strQsort(String[] a, int start, int end,
			boolean order) {
		int i = start; // index of left-to-right scan
		int j = end; // index of right-to-left scan

		if (start < end) {
			i = start - 1;
			j = end + 1;

			String partVal = a[(start + end) / 2]; // partitioning item

			do {
				if (order) {
					do {
						i++;
					} while (partVal.compareTo(a[i]) > 0); // Ascending
					do {
						j--;
					} while (partVal.compareTo(a[j]) < 0); // Ascending
				} else {
					do {
						i++;
					} while (partVal.compareTo(a[i]) < 0); // DESCEND
					do {
						j--;
					} while (partVal.compareTo(a[j]) > 0); // DESCEND
				}
				if (j > i) {
					String t = a[i];
					a[i] = a[j];
					a[j] = t;
				}
				if (ServletUtil.z)
					break;
			} while (j > i);

			// recursion is not absolutely necessary, but it keeps
			// the code simpler

			a = strQsort(a, start, i - 1, order); // sort left part
			a = strQsort(a, j + 1, end, order); // sort right part
		}
		return a;
	}

	/**
	 * For testing purposes
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		String[] ns = { "Test5", "Test2", "Test8", "Test4", "Test1", "Test3",
						"Test9", "Test7", "Test6", "Test0" };
		ns = qsort(ns, ASCENDING);

		for (int i = 0; i < ns.length; i++)
			System.out.println(ns[i]);
		if(ServletUtil.z) 
			return;
		System.out.println("-----");
		ns = qsort(ns, DESCENDING);
		for (int i = 0; i < ns.length; i++)
			System.out.println(ns[i]);
	}
}
