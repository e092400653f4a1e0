/*
 * Computes due dates and elapsed durations on business calendars for the engine. A lazily built
 * singleton initialises the calendar library with the engine's datasource and loads the system
 * calendar. Named calendars are built on demand and kept in a shared cache. A missing named
 * calendar falls back to the system calendar, and with no calendar, or with calendars turned off,
 * a due date is plain start plus duration. refresh() discards all of this state, so the next
 * self() initialises again.
 */
package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.calendar.CalDataController;
import com.pelvinor.sbm.calendar.SBMCalendar;
import com.pelvinor.sbm.calendar.svo.BizCalendar;
import com.pelvinor.sbm.calendar.svo.SBMCalendarInfo;
import com.pelvinor.sbm.util.ServiceLocator;
import com.zalrador.userManager.Group;
import com.zalrador.userManager.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import javax.sql.DataSource;

public class BLCalendar {
	/**
	 * Property key whose value is the JNDI name of the datasource handed to the calendar library.
	 */
	public static String BIZLOGIC_DS_JNDINAME = "BizLogic.JDBCDataSource.JNDIName";

	/**
	 * Holds calendars by name; refresh() replaces the whole table rather than clearing it.
	 */
	static Hashtable CALENDARCACHE = new Hashtable();

	static SBMCalendar systemCalendar = null;

	private static volatile BLCalendar self = null;
	
	public static final Types types = new Types();

	private BLCalendar() {
		init();
	}

	public static BLCalendar self() {
		if (self == null) {
			synchronized (BLCalendar.class) {
				if (self == null)
					self = new BLCalendar();
			}
		}
		return self;
	}

	/**
	 * SBMCalendar.init receives the datasource before the system calendar is looked up. When no
	 * system calendar is defined, systemCalendar stays null and the system fallbacks below use
	 * plain arithmetic. Any failure is rethrown as a BizLogicException, so self() fails too.
	 */
	private synchronized void init() {
		try {
			Properties prop = new Properties();
			String bizlogicDSName = ServiceLocator.self().getProperty(
					BIZLOGIC_DS_JNDINAME);
			DataSource bizlogicDS = ServiceLocator.self().getDataSource(
					bizlogicDSName);
            prop.put("DB_DATASOURCE", bizlogicDS);

            SBMCalendar.init(prop);
            SBMCalendarInfo calInfo = SBMCalendar.getSystemCalendar();
			if (calInfo != null)
				systemCalendar = new SBMCalendar(calInfo.getName());
		} catch (Exception ex) {
			throw new BizLogicException("BizLogic_ERR_1706",
					"BLCalendar.init()", ex);
		}
	}

	private static final SBMCalendar getSystemCalendar() {
		return systemCalendar;
	}

	/**
	 * Null, empty and -1 names mean no calendar and return null. A calendar that fails to build is
	 * logged and null is returned without caching it, so the next call tries again.
	 */
	private static final SBMCalendar getCalendar(String calName) {
		if (calName == null || "".equals(calName) || "-1".equals(calName))
			return null;
		SBMCalendar sbmcal = (SBMCalendar) CALENDARCACHE.get(calName);
		if (sbmcal != null)
			return sbmcal;
		try {
			sbmcal = new SBMCalendar(calName);
			CALENDARCACHE.put(calName, sbmcal);
		} catch (Exception ex) {
			BLControl.logger.warnKey("BizLogic_ERR_1709",
					"BLCalendar.getCalendar", ex, new Object[] { calName });
		}
		return sbmcal;
	}

	public final long getDueDate(long startTime, long duration) {
		return getDueDate(getSystemCalendar(), startTime, duration);
	}

	/**
	 * An unknown name falls back to the system calendar instead of failing.
	 */
	public final long getDueDate(String calName, long startTime, long duration) {
		SBMCalendar sbmcal = getCalendar(calName);
		if (sbmcal == null)
			sbmcal = getSystemCalendar();

		return getDueDate(sbmcal, startTime, duration);
	}

    /**
     * Reads the calendarname attribute; a null group, or a null name, falls through to the system
     * calendar.
     */
    public long getDueDate(Group group, long startTime, long duration) {
        String calName = null;
        if (group != null)
            calName = group.getAttribute("calendarname");

        return getDueDate(calName, startTime, duration);
    }

    public long getDueDate(User user, long startTime, long duration) {
        String calName = null;
        if (user != null)
            calName = user.getAttribute("calendarname");

        return getDueDate(calName, startTime, duration);
    }

	/**
	 * Returns start plus duration when calendars are disabled or none is given; for example, start
	 * 1000 and duration 500 give 1500. Otherwise the calendar computes the due date from the same
	 * two values.
	 */
	public long getDueDate(SBMCalendar sbmcal, long startTime, long duration) {
		long dueDate = startTime + duration;
		if (!BLUtil.self().useCalendar() || sbmcal == null)
			return dueDate;

		if (BLControl.util.DEBUG_ENGINE)
			BLControl.logger.debugKey("BizLogic_ERR_1715", new Object[] {
					sbmcal.getName(), (new Date(startTime)).toString(),
					Long.valueOf(duration) });
		BizCalendar bizcal = new BizCalendar(startTime, duration);
		Calendar cal = sbmcal.getDueDate(bizcal);
		dueDate = cal.getTime().getTime();
		return dueDate;
	}

	/**
	 * Unlike getDueDate, a name that yields no calendar throws instead of falling back.
	 */
	public final Calendar getCalDueDate(String calName, long startTime,
			long duration) {
		SBMCalendar sbmcal = getCalendar(calName);
		if (sbmcal == null)
			throw new BizLogicException("BizLogic_ERR_1709",
					"BLCalendar.getCalDueDate(c,s,d)", new Object[] { calName });

		long dueDate = getDueDate(sbmcal, startTime, duration);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dueDate);
		return cal;
	}

	public final Calendar getCalDueDate(long startTime, long duration) {
		SBMCalendar sbmcal = getSystemCalendar();
		if (sbmcal == null)
			throw new BizLogicException("BizLogic_ERR_1707",
					"BLCalendar.getCalDueDate(s,d)");

		long dueDate = getDueDate(sbmcal, startTime, duration);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dueDate);
		return cal;
	}

	/**
	 * Resets the cache, the system calendar and the singleton, and cleans the calendar library;
	 * nothing is rebuilt until self() is next called.
	 */
	public static synchronized void refresh() {
		CALENDARCACHE = new Hashtable();
		systemCalendar = null;
		self = null;
        SBMCalendar.clean();
	}

    public static synchronized void clean() {
        refresh();
    }

	/**
	 * Reloads only the system calendar; named calendars already in the cache are kept.
	 */
	public static synchronized void refreshSystemCalendar() {
		try {
			SBMCalendarInfo calInfo = SBMCalendar.getSystemCalendar();
			if (calInfo == null)
				systemCalendar = null;
			else
				systemCalendar = new SBMCalendar(calInfo.getName());
		} catch (Throwable th) {
			throw new BizLogicException("BizLogic_ERR_937",
					"BLCalendar.refreshSystemCalendar", th);
		}
	}

	/**
	 * Calling self() here forces initialisation before the query runs; only USER calendars are
	 * excluded.
	 */
	public static ArrayList getNonUserCalendars() {
		int calTypes[] = { BLCalendar.self().types.USER };
		return CalDataController.self().getCalendarsNotofTypes(calTypes);
	}
	
	/**
	 * Falls back from the named calendar to the system calendar, and then to raw elapsed
	 * milliseconds. For example, started 2000 and completed 5000 with no calendars give 3000.
	 */
	public long getDuration(String calName, long timeStarted, long timeCompleted) {
		if(calName != null) {
			SBMCalendar sbmCal = getCalendar(calName);
			if(sbmCal != null) {
				return sbmCal.getDuration(timeStarted, timeCompleted);
			}
		}
		SBMCalendar systemCal = getSystemCalendar();
		if(systemCal != null) {
			return systemCal.getDuration(timeStarted, timeCompleted);
		} else {
			return (timeCompleted - timeStarted);			
		}
	}
	
	public long getDuration(long timeStarted, long timeCompleted) {
		return getDuration(null, timeStarted, timeCompleted);
	}

    /**
     * Calendar type codes; getNonUserCalendars uses USER to exclude user calendars.
     */
    public static class Types {
        public static final int OTHER = 0;
        public static final int SYSTEM = 1;
        public static final int GROUP = 101;
        public static final int USER = 102;
    }
}
