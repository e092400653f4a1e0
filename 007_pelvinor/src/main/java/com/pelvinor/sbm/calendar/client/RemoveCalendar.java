/*
 * Command-line tool that deletes one calendar by name: main requires exactly one argument,
 * initializes SBMCalendar, asks CalDataController to remove the calendar, and calls
 * SBMCalendar.clean() in finally whether or not removal succeeded; failures are printed, not
 * rethrown.
 */
package com.pelvinor.sbm.calendar.client;

import com.pelvinor.sbm.calendar.CalDataController;
import com.pelvinor.sbm.calendar.SBMCalendar;
import com.pelvinor.sbm.calendar.util.CalendarUtil;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Class for removing calendars.
 */
public class RemoveCalendar {
	private static void remove(String calName) throws IOException, SQLException {
		CalendarUtil.printMessage("Removing the calendar: " + calName);
		// The messages bracket the call, so DONE appears only if remove returns without throwing.
		CalDataController.self().remove(calName);
		CalendarUtil.printMessage("        DONE");
	}
	
	private static void printUsage() {
		CalendarUtil.printMessage("Usage: removecalendar <calendar name>");
	}

	/**
	 * @param args field 0 being the name of the calendar to be removed.
	 */
	public static void main(final String [] args) {
		if (args.length != 1) {
			printUsage();
			return;
		}
		
		String calName = args[0];
		try {
			SBMCalendar.init(null);
			remove(calName);
		} catch (Exception err) {
            CalendarUtil.printMessage("Problem removing calendar " + calName + " : " + err.getMessage());
		} finally {
			SBMCalendar.clean();
		}
	}
}
