/*
 * Command-line tool that either lists every calendar known to CalDataController or checks one
 * named calendar. main initializes SBMCalendar, dispatches on the first argument (-list or
 * -check), and calls SBMCalendar.clean() in a finally block once initialization has been
 * attempted. The check path prints a banner and loads the calendar's info. It then checks each
 * business-hour entry's span and its work plus non-work total, and hands the holiday checks to
 * CalendarUtil. Problems are reported only as printed messages; an unknown option or any exception
 * also prints the usage text after cleanup.
 */
package com.pelvinor.sbm.calendar.client;

import com.pelvinor.sbm.calendar.CalDataController;
import com.pelvinor.sbm.calendar.SBMCalendar;
import com.pelvinor.sbm.calendar.svo.BusinessHourInfo;
import com.pelvinor.sbm.calendar.svo.BusinessHours;
import com.pelvinor.sbm.calendar.svo.SBMCalendarInfo;
import com.pelvinor.sbm.calendar.util.CalendarUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * This is a client class for validating the calendar data and listing the business calendars.
 */
public class CheckCalendarData {
    private static Object[] dates = null ;
    private static Calendar[] expectedDates = null ;
    
	/**
	 * Prints a banner plus the years, locale and time zone ID of each SBMCalendarInfo returned by
	 * CalDataController, or one notice when the list is null or empty; entries are cast, so the
	 * list must hold only SBMCalendarInfo objects.
	 */
	private static void listCalendars() throws SQLException {
        ArrayList calInfoList = CalDataController.self().getCalendars() ;
        
        if (calInfoList == null || calInfoList.size() == 0) {
            CalendarUtil.printMessage("\nThere are NO calendars in the database") ;
        } else {
        	CalendarUtil.printMessage("\nListing the information for all the available calendars") ;
        	
            for (int i=0; i<calInfoList.size(); i++) {
            	SBMCalendarInfo info = (SBMCalendarInfo) calInfoList.get(i) ;
                
            	CalendarUtil.printMessage("\n***********************************************") ;
            	CalendarUtil.printMessage("         Calendar : " + info.getName()) ;
            	CalendarUtil.printMessage("***********************************************") ;
                
                CalendarUtil.printMessage("Years : " + info.getYears()) ;
                CalendarUtil.printMessage("Locale : " + info.getLocale()) ;
                CalendarUtil.printMessage("Time Zone : " + info.getTimeZone().getID()) ;
            }
        }
	}
	
	/**
	 * Null or blank names stop here with a message before any lookup; otherwise the stored
	 * calendar is loaded once and its business hours are checked before its holidays. Exceptions
	 * from the holiday check reach main, which prints them along with the usage text.
	 */
	private static void checkCalendarData(String calName) throws SQLException {
        if (calName == null || calName.trim().length() == 0) {
            CalendarUtil.printMessage("Calendar name is invalid");
            return;
        }
        
        CalendarUtil.printMessage("\n***********************************************") ;
        CalendarUtil.printMessage("         Calendar : " + calName) ;
        CalendarUtil.printMessage("***********************************************") ;
        
        SBMCalendarInfo calInfo = CalDataController.self().getCalendar(calName);
        
        // validate business hour data
        CalendarUtil.printMessage("Validating calendar information...");
        validateBusinessHours(calName, calInfo.getBusinessHours());
        
        // validate holidays
        CalendarUtil.printMessage("Validating holiday information...");
        validateHolidays(calName);
        
        CalendarUtil.printMessage("     DONE");
    }
	
	private static void validateBusinessHours(String calendarName, BusinessHours businessHours) {
        long startTime, endTime, workTime, nonWorkTime;
        BusinessHourInfo businessHour = null;
        String key = null;
        Object value = null;
        
        CalendarUtil.printMessage("Name: " + calendarName);
        
        ArrayList businessHourInfo = businessHours.getBusinessHoursInfo();
        
        // Every entry is checked and errors are only printed, so one bad entry does not stop the
        // checks on the rest.
        for (int ix=0; ix<businessHourInfo.size(); ix++) {
            businessHour = (BusinessHourInfo) businessHourInfo.get(ix);
            startTime = businessHour.getWorkStartTime();
            endTime = businessHour.getWorkEndTime();
            workTime = businessHour.getWorkHours();
            nonWorkTime = businessHour.getNonWorkHours();
            
            // Times in HHMM form are converted to minutes before subtracting, so any working day
            // longer than 9 hours, such as 900 to 1830, is reported.
            if (((endTime / 100) * 60 + endTime % 100) - ((startTime / 100) * 60 + startTime % 100) > 9 * 60) {
                CalendarUtil.printMessage("ERROR: Invalid Range for start and end time. The total working time cannot exceed 9 hours");
            }
            
            // The total is compared with 86,400,000, a day in milliseconds, so both values must be
            // in milliseconds; for example 8 hours of work (28,800,000) passes only with
            // 57,600,000 of non-working time.
            if ((workTime + nonWorkTime) != (24 * 60 * 60 * 1000)) {
                CalendarUtil.printMessage("ERROR: The sum of working hours and non working " + " hours should be equal to 24 hours ");
            }
            
        }
        CalendarUtil.printMessage("Business hours validated successfully");
    }

    
    /**
     * Ensures the correctness of the specified calendar's Holiday information.
     * @param calName
     */
    public static void validateHolidays(String calName) {
        try {
        	CalendarUtil.validateHolidays(calName) ;
        } catch (Exception e) {
            // Any failure, checked or not, is rethrown unchecked with the full stack trace text as
            // its message, which main then prints.
            throw new RuntimeException(CalendarUtil.getStackTrace(e));
        }
    }
	
	private static void printUsage() {
		CalendarUtil.printMessage("Usage: listcalendar -check|-list <calName>\n") ;
	}
	
	/**
	* @param args with field 0 being the string -list/-check 
	*           and field 1 being the name of the calendar
	*/
	public static void main(final String [] args) {
		if (args == null || args.length == 0) {
			CalendarUtil.printMessage("\nWrong/incorrect arguments specified!");
			printUsage();
		} else {
			// set for an unknown option or a failure; the usage is printed after cleanup
			boolean wrongArgs = false;
			try {
				SBMCalendar.init(null);
                
				// Options are matched ignoring case, so -LIST also works; arguments after the
				// option are ignored for -list.
				if ("-list".equalsIgnoreCase(args[0])) {
					listCalendars();
				} else if ("-check".equalsIgnoreCase(args[0])) {
					if (args.length < 2) {
						CalendarUtil.printMessage("\nCalendar name is not specified") ;
						printUsage();
						// Returning here still runs the finally block, so clean() is called;
						// wrongArgs stays false, so the usage text is not printed a second time.
						return;
					}
					
					checkCalendarData(args[1]);
				} else {
					wrongArgs = true;
				}
			} catch (Exception err) {
				CalendarUtil.printMessage("Problem with list calendar : " + err.getMessage());
				wrongArgs = true;
			} finally {
				SBMCalendar.clean();
			}
			
			if (wrongArgs) {
				CalendarUtil.printMessage("\nWrong/incorrect arguments specified!");
				printUsage();
			}
		}
	}
}
