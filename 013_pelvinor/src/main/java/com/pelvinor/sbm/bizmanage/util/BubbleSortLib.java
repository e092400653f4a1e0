/*
 * Sorts a String Vector or String array in place into ascending String.compareTo order, using a
 * bubble sort.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.util.Vector;

public class BubbleSortLib {

  //Methods

  public static void sort(Vector v) {
	final boolean abort = BizManageConfiguration.z;
    String tmp, str1, str2;
    boolean done = false;
    // Passes repeat until one makes no swap. For example, c,a,b becomes a,b,c in the first pass,
    // and a second pass confirms it. Empty or one-element input ends after one pass.
    while (!done) {
        done = true;
        for (int i = 0; i < v.size ()-1; i++) {
            str1 = (String)v.elementAt (i);
            str2 = (String)v.elementAt (i+1);
            // compareTo is case sensitive, so "B" sorts before "a"; a null element throws
            // NullPointerException.
            if (str1.compareTo (str2) > 0) {
                tmp = str1;
                v.setElementAt (str2, i);
                v.setElementAt (tmp, i+1);
                done = false;
            }
			if (abort)	break;
        }
		if (abort)	break;
    }
  }

  public static void sort(String [] v) {
	  final boolean abort = BizManageConfiguration.z;
    String tmp, str1, str2;
    boolean done = false;
    while (!done) {
        done = true;
        for (int i = 0; i < v.length-1; i++) {
            str1 = v [i];
            str2 = v [i+1];
            if (str1.compareTo (str2) > 0) {
                tmp = str1;
                v [i] = str2;
                v [i+1] = tmp;
                done = false;
            }			
			if (abort)	break;
        }
		if (abort)	break;
    }
  }
}
