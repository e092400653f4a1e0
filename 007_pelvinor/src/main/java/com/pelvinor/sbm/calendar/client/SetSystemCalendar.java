/*
 * Command-line tool that sets or clears a calendar's system-calendar type. main checks for two
 * arguments and initializes SBMCalendar, and the constructor does the work, setting type 1 for
 * true and type 0 otherwise; clean() runs in finally.
 */
package com.pelvinor.sbm.calendar.client;

import com.pelvinor.sbm.calendar.SBMCalendar;
import com.pelvinor.sbm.calendar.util.CalendarUtil;

public class SetSystemCalendar {
    public SetSystemCalendar(String calName, boolean isSystemCalendar) throws Exception {
        SBMCalendar sbmCal = new SBMCalendar(calName) ;
        
        if (isSystemCalendar) {
            sbmCal.setType(1) ;
            CalendarUtil.printMessage(calName + " has been set as system calendar");
        } else {
            sbmCal.setType(0) ;
            CalendarUtil.printMessage(calName + " has been reset as system calendar");
        }
    }

	public static void main(String[] args) {
        if (args == null || args.length != 2) {
        	CalendarUtil.printMessage("Usage: setsystemcalendar calendarname boolean") ;
            CalendarUtil.printMessage("e.g.,: setsystemcalendar sbmcalendar true") ;
        } else {
        	String calName = args[0];
        	try {
        		SBMCalendar.init(null);
        		// new Boolean(String) is true only for "true" in any letter case; every other
        		// value, such as "yes" or "1", yields false and so sets type 0.
        		boolean isSystemCalendar = new Boolean(args[1]).booleanValue() ;
        		
        		new SetSystemCalendar(calName, isSystemCalendar);
			} catch (Exception e) {
				CalendarUtil.printMessage("Problem setting type of calendar " + calName +  " : " + e.getMessage());
			} finally {
				SBMCalendar.clean();
			}
		}
	}
}
