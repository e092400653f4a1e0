/*
 * Orders calendar info objects by name, ignoring case; an object that is not SBMCalendarInfo
 * compares as an empty name and so sorts before named ones.
 */
package com.pelvinor.sbm.calendar;

import com.pelvinor.sbm.calendar.svo.SBMCalendarInfo;

import java.util.Comparator;

class AscendingComparator implements Comparator {
    
    public int compare(Object one, Object two) {
        
        String calNameOne = "";
        String calNameTwo = "";
        
        if(one instanceof SBMCalendarInfo) {
            calNameOne = ((SBMCalendarInfo)one).getName();
        }
        if(two instanceof SBMCalendarInfo) {
            calNameTwo = ((SBMCalendarInfo)two).getName();
        }
        return (calNameOne.compareToIgnoreCase(calNameTwo));
    }
    
    /**
     * Identity equality inherited from Object.
     */
    public boolean equals(Object object) {
        return super.equals(object);
    }
    
}
