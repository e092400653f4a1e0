/*
 * Orders SBMCalendarInfo objects by name, case-insensitively, in reverse alphabetical order; any
 * other object is compared as an empty name.
 */
package com.pelvinor.sbm.calendar;

import com.pelvinor.sbm.calendar.svo.SBMCalendarInfo;

import java.util.Comparator;

class DescendingComparator implements Comparator {
  /**
   * Compare the Name strings of the calendars descendingly.
   */
  @Override
  public int compare(Object one, Object two) {
    String calNameOne = "";
    String calNameTwo = "";
    if (one instanceof SBMCalendarInfo) {
      calNameOne = ((SBMCalendarInfo) one).getName();
    }
    if (two instanceof SBMCalendarInfo) {
      calNameTwo = ((SBMCalendarInfo) two).getName();
    }
    // Negating reverses the order. For example, "beta" against "Alpha" gives a negative result, so
    // beta sorts first.
    return (calNameOne.compareToIgnoreCase(calNameTwo) * -1);
  }

  @Override
  public boolean equals(Object object) {
    return super.equals(object);
  }
}
