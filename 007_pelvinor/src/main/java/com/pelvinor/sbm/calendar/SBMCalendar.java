package com.pelvinor.sbm.calendar;

import com.pelvinor.sbm.calendar.dao.BizCalendarDAOService;
import com.pelvinor.sbm.calendar.dao.SBMCalendarDAO;
import com.pelvinor.sbm.calendar.svo.BizCalendar;
import com.pelvinor.sbm.calendar.svo.BizCalendarX;
import com.pelvinor.sbm.calendar.svo.BusinessHourInfo;
import com.pelvinor.sbm.calendar.svo.BusinessHours;
import com.pelvinor.sbm.calendar.svo.SBMCalendarInfo;
import com.pelvinor.sbm.calendar.svo.SBMHolidayInfo;
import com.pelvinor.sbm.calendar.svo.SVOFactory;
import com.pelvinor.sbm.calendar.util.CalendarUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class SBMCalendar {

	/**
	 * <p>
	 * Specifies whether Calendar API has beeen initialized or not. This
	 * variable is initialized to 'false" by default and is set to "true" only
	 * after connection to the calendar DB has been established and the init()
	 * method has finished execution.
	 */
	private static boolean calInitialized = false;

	/**
	 * <p>
	 * This variable holds the name of the calendar
	 */
	private String calName = null;

	/**
	 * <p>
	 * Locale of the calendar
	 */
	private Locale aLocale = null;

	/**
	 * <p>
	 * TimeZone of the calendar
	 */
	private TimeZone timeZone = null;

	/**
	 * <p>
	 * this dataobject is used for printing timestamps in log msgs
	 */
	private DateFormat df = null;

	/**
	 * <p>
	 * BusinessHours(Dynamic and Static) of the calendar
	 */
	private BusinessHours businessHours;

	/**
	 * This variable holds the 'calendarName' calendar information loaded from
	 * the back-end database.
	 */
	private SBMCalendarInfo calInfo;

	/**
	 * This method is the first method that should be called to prepare the
	 * Calendar API to be readily usable to the application. This method
	 * connects to the back-end database.
	 * <p>
	 * 
	 * @param calProps
	 *            Properties object containing the properties needed to connect
	 *            to the back-end database.
	 * @throws SQLException
	 *             If there is any issue in using the database connection
	 * 
	 */
	public static void init(Properties calProps) throws SQLException {
		// read all system props and isolate any
		// calendar related props from it
		CalendarUtil.readProperties();
		if (CalendarUtil.debug)
			CalendarUtil.printMessage("SBMCalendar: init entered ");
		BizCalendarDAOService.initDB(calProps);
		calInitialized = true;
		if (CalendarUtil.debug)
			CalendarUtil.printMessage("SBMCalendar: init exited");
	}

	/**
	 * Constructor to instantiate SBMCalendar with the given calendar name
	 * 
	 * @param cname
	 *            Name of the calendar
	 * @throws SQLException
	 *             If there is any issue in using the database connection
	 */
	public SBMCalendar(String cname) throws SQLException {
		if (!calInitialized) {
			throw new RuntimeException(
					"SBMCalendar.<init>: Calendar not initialized using Calendar.init(Map)");
		}

		if (!CalendarUtil.isValidString(cname)) {
			throw new RuntimeException(
					"SBMCalendar.<init>: Invalid Calendar Name specified");
		}

		calName = cname;
		doInit(null);
	}

	/**
	 * Constructor to instantiate SBMCalendar with the given calendar name using
	 * the supplied database connection
	 * 
	 * @param cname
	 *            Name of the calendar
	 * @param conn
	 *            Database connection to be used
	 * @throws SQLException
	 *             If there is any issue in using the database connection
	 */
	public SBMCalendar(String cname, Connection conn) throws SQLException {
		if (!calInitialized) {
			throw new RuntimeException(
					"SBMCalendar.<init>: Calendar not initialized using Calendar.init(Map)");
		}

		if (cname == null || cname.equals("")) {
			throw new RuntimeException(
					"SBMCalendar.<init>: Invalid Calendar Name specified");
		}

		calName = cname;
		doInit(conn);
	}

	/**
	 * To get calendar with the corresponding name. This method will load only
	 * calendar name, business hours and parent calendar names and will not load
	 * the holidays
	 * 
	 * @param calendarName
	 *            Name of the calendar
	 * @return SBMCalendarInfo This object of SBMCalendarInfo class stored in a
	 *         user-defined object in the application.
	 * @throws SQLException
	 *             If there is any issue in using the database connection
	 */
	public static SBMCalendarInfo getCalendar(String calendarName)
			throws SQLException {
		return getCalendar(calendarName, false);
	}

	/**
	 * 
	 * To check whether calendar exists with the corresponding name.
	 * 
	 * 
	 * @param calendarName
	 *            Name of the calendar
	 * @return true if calendar exists else returns false
	 * @throws RuntimeException
	 *             If calendarName is null or empty
	 *             <p>
	 */

	public static boolean isCalendarExist(String calendarName) {
		if (calendarName == null || calendarName.trim().length() == 0)
			throw new RuntimeException(
					"SBMCalendar.isCalendarExist(): Null or empty value passed for 'calendarName' parameter.");

		if (SBMCalendarDAO.self().isExists(calendarName, null))
			return true;
		else
			return false;
	}

	/**
	 * To remove the Holidays from the cache for the specified calendar.
	 * 
	 * @param calendarName
	 *            Name of the calendar
	 */
	public static void removeCalendar(String calendarName) {
		CalDataController.self().remove(calendarName);
	}

	/**
	 * To get calendar with the corresponding name. This method will load the
	 * calendar name, business hours, parent calendar names and will load the
	 * holidays depending on the 'loadHolidays' parameter
	 * 
	 * @param calendarName
	 *            Name of the calendar
	 * @param loadHolidays
	 *            Flag which controls the lazy loading of holdidays data
	 * @return SBMCalendarInfo Object of SBMCalendarInfo class stored in a
	 *         user-defined object in the application.
	 * @throws SQLException
	 *             If there is any issue in using the database connection
	 * 
	 */
	public static SBMCalendarInfo getCalendar(String calendarName,
			boolean loadHolidays) throws SQLException {
		return SBMCalendarDAO.self().readCalendar(calendarName, loadHolidays);
	}

	/**
	 * To create a new calendar with the same attribute of source calendar. The
	 * source calendar duplicates attributes(except name and type) to the target
	 * calendar.
	 * 
	 * @param sourceCalName
	 *            Name of the source calendar
	 * @param targetCalName
	 *            Name of the target calendar
	 * @param targetCalType
	 *            Type of the target calendar
	 * @return SBMCalendarInfo Object of SBMCalendarInfo class stored in a
	 *         user-defined object in the application.
	 */
	public static SBMCalendarInfo copy(String sourceCalName,
			String targetCalName, int targetCalType) {
		SBMCalendarInfo targetCalInfo = null;
		CalendarUtil.copyCalendar(sourceCalName, targetCalName,
				targetCalType);
		try {
			targetCalInfo = getCalendar(targetCalName, true);
		} catch (Throwable th) {
			throw new RuntimeException(
					"SBMCalendar.copy(): Exception while copying calendar <"
							+ sourceCalName + "> to <" + targetCalName + ">.");
		}
		return targetCalInfo;
	}

	private void doInit(Connection conn) throws SQLException {
		if (conn == null) {
			calInfo = SBMCalendarDAO.self().readCalendar(calName, true);
		} else {
			calInfo = SBMCalendarDAO.self().readCalendar(calName, true, conn);
		}
		extractCalendarInfo();
	}

	private void extractCalendarInfo() {
		aLocale = calInfo.getLocale();
		timeZone = calInfo.getTimeZone();
		businessHours = calInfo.getBusinessHours();

		df = DateFormat.getDateTimeInstance();
		df.setTimeZone(timeZone);

		if (CalendarUtil.debug)
			CalendarUtil.printMessage("SBMCalendar readCalendarInfo() locale = "
					+ aLocale + " timezone = " + timeZone.getID());
	}

	/**
	 * To get the name of the calendar
	 * 
	 * @return String The name of the calendar.
	 * 
	 */
	public String getName() {
		return calName;
	}

	/**
	 * 
	 * To get the locale information
	 * 
	 * @return Locale The locale of the calendar.
	 * 
	 */
	public Locale getLocale() {
		return aLocale;
	}

	/**
	 * 
	 * To get the time zone settings
	 * 
	 * @return TimeZone The time zone of the calendar.
	 * 
	 */
	public TimeZone getTimeZone() {
		return timeZone;
	}

	/**
	 * 
	 * To get the information of the calendar loaded from the back-end database.
	 * 
	 * @return SBMCalendarInfo This object of SBMCalendarInfo class stored in a
	 *         user- defined object in the application.
	 * 
	 */
	public SBMCalendarInfo getCalendar() {
		return calInfo;
	}

	/**
	 * To get the business hours of the calendar
	 * 
	 * @return BusinessHours object
	 * 
	 */
	public BusinessHours getBusinessHours() {
		return businessHours;
	}

	/**
	 * 
	 * To get the list of holidays of this calendar
	 * 
	 * @return ArrayList Containing holidays of this calendar specified in a
	 *         ArrayList of SBMHolidayInfo objects.
	 * 
	 */
	public ArrayList getHolidays() {
		return calInfo.getHolidays();
	}

	/**
	 * 
	 * To get the type of the calendar
	 * 
	 * @return int representing the type of the calendar(SYSTEM?PERSONAL).
	 * 
	 */
	public int getType() {
		return calInfo.getType();
	}

	/**
	 * 
	 * To set the type of the calendar to the given type.
	 * 
	 * @param type
	 *            Type of the calendar.
	 */
	public void setType(int type) {
		SBMCalendarDAO.self().setType(calName, type);

		SVOFactory.setCalendarType(calInfo, type);
	}

	/**
	 * 
	 * To check whether this is the system calendar or not.
	 * 
	 * @return true if calendar type is system else returns false
	 */
	public boolean isSystemCalendar() {
		return calInfo.isSystemCalendar();
	}

	/**
	 * To get the system calendar
	 * 
	 * @return SBMCalendarInfo current system calendar, or null if there is
	 *         none.
	 * 
	 * 
	 */
	public static SBMCalendarInfo getSystemCalendar() {
		SBMCalendarInfo sysCal = null;
		// type 1 is the system calendar type
		int[] types = { 1 };
		ArrayList list = SBMCalendarDAO.self().getCalendars(types);
		if (list.size() != 0)
			sysCal = (SBMCalendarInfo) list.get(0);
		return sysCal;
	}

	// this method also sets the last index to dt object
	private void skipHolidays(BizCalendarX dt) {
		int ix = dt.getLastIndex();
		if (ix < 0)
			ix = 0;// ix added for donot loop from the first each time.
		ArrayList hlist = getHolidays();
		long dtms, holidayStartTime, nextDayStartTime, previousDayEndTime;
		for (; ix < hlist.size(); ix++) {
			dtms = dt.getTime();// will be incremented to nextday start time on
								// skipnonworkhours() call
			SBMHolidayInfo holiday = (SBMHolidayInfo) hlist.get(ix);
			holidayStartTime = holiday.getValue(); // actual for BizDate calc
			nextDayStartTime = holiday.getActualEndTime();
			previousDayEndTime = holiday.getActualStartTime();

			dt.setPreviousEndTime(0);
			// COmpare for HalFDaySecondHalfDay use 'dtms'here.
			if (dtms >= previousDayEndTime && dtms < nextDayStartTime) {
				// consider this day as fullday Holiday i.e. first half and
				// second half both days are counted as holiday
				setTimeOnBizCalendarX(dt, nextDayStartTime);
				dt.setLastIndex(ix); // to skip the holiday
										// next time for this object
				dt.addHoliday(holidayStartTime);
				printDebug(holiday, dtms);
			} else if (!holiday.isFullDay() && previousDayEndTime > dtms) {
				// check if half day
				if (isSameBizDay(dtms, previousDayEndTime)) {
					// check whether work due date falls before
					// PrevDayEndTime, if yes then further processing is not
					// required.
					Calendar dtmsCal = Calendar.getInstance(getTimeZone(),
							getLocale());
					dtmsCal.setTimeInMillis(dtms);
					correctEndTime(dtmsCal);
					if (previousDayEndTime > dtmsCal.getTimeInMillis()) {
						if (CalendarUtil.debug)
							CalendarUtil.printMessage("HalfDayCal: PrevDayEndTime:"
									+ formatDate(new Date(previousDayEndTime))
									+ "  CorrectedEndTimeOfDTMS:"
									+ formatDate(dtmsCal));
						break;
					}

					if (holiday.isSecondHalfDay()) {
						dt.setPreviousEndTime(previousDayEndTime);
						if (CalendarUtil.debug)
							CalendarUtil
									.printMessage("WorkDueDate(DTMS) and PreviousEndTime <"
											+ formatDate(new Date(
													previousDayEndTime))
											+ "> falls in SAMEDAY");
					}
					printDebug(holiday, dtms);
					break;
				}
			}
		}
	}

	private boolean isSameDay(Calendar scal, Calendar tcal) {
		if ((scal.get(Calendar.YEAR) == tcal.get(Calendar.YEAR))
				&& (scal.get(Calendar.MONTH) == tcal.get(Calendar.MONTH))
				&& (scal.get(Calendar.DAY_OF_MONTH) == tcal
						.get(Calendar.DAY_OF_MONTH)))
			return true;
		return false;
	}

	private boolean isSameBizDay(long sday, long tday) {
		Calendar scal = Calendar.getInstance(getTimeZone(), getLocale());
		scal.setTimeInMillis(sday);
		Calendar tcal = Calendar.getInstance(getTimeZone(), getLocale());
		tcal.setTimeInMillis(tday);
		boolean val = isSameDay(scal, tcal);

		if (!val) {
			// a business day ending at or after 2400 extends into the next day
			BusinessHourInfo businessHrs = businessHours.getBusinessHours(scal);
			long endTime = businessHrs.getWorkEndTime();
			int endHours = (int) (endTime / 100);
			if (endTime >= 2400) {
				endHours -= 24;
				if (scal.get(Calendar.HOUR_OF_DAY) > endHours) {
					// increment scal day by 1.
					scal.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
			val = isSameDay(scal, tcal);
		}
		return val;
	}

	private long calBalWorkHours(BizCalendarX dt) {
		long balanceHours;
		Calendar cal = BizCalendarX.getCalendarInstance(aLocale, timeZone);
		dt.setLunchHours(0);
		if (dt.getPreviousEndTime() > dt.getTime()) {
			cal.setTimeInMillis(dt.getPreviousEndTime());
			// pass endtime of 2nday day of split bizday for the calculation.
			// this needs to be reset to 0 if set.
			dt.setPreviousEndTime(0);
			if (CalendarUtil.debug)
				CalendarUtil.printMessage("CalBalWorkHours: <HalfDay> endtime <"
						+ formatDate(cal) + "> is set\n   "
						+ "for the calculation, instead of " + "bizhour endtime.");
		} else {
			cal.setTimeInMillis(dt.getTime());
			skipLunchHours(cal);
			setTimeOnBizCalendarX(dt, cal.getTimeInMillis());
			correctEndTime(cal);
		}
		if (CalendarUtil.debug) {
			CalendarUtil.printMessage("CalBalWorkHours: Day Start Time(DTMS): "
					+ formatDate(dt.getEndDate()));
			CalendarUtil.printMessage("CalBalWorkHours: CorrectedEndTime    : "
					+ formatDate(cal));
		}
		skipLunchHours(cal);
		balanceHours = (int) (cal.getTime().getTime() - dt.getTime());
		if (balanceHours < 0)
			balanceHours = 0;
		// decrement lunch hours, if falls in between
		if (includesLunchTime(dt.getDueDate(), cal)) {
			long lunchHours = calInfo.getLunchDuration();
			balanceHours -= lunchHours;
			dt.setLunchHours(lunchHours);
			if (CalendarUtil.debug)
				CalendarUtil
						.printMessage("CalBalWorkHours: Adjusted WorkHours(excluding lunchhours): "
								+ getDurStr(balanceHours));
		}

		if (CalendarUtil.debug)
			CalendarUtil.printMessage("calBalWorkHours: Calculated Work Hours: "
					+ balanceHours);
		dt.setBalWorkHours(balanceHours);
		return balanceHours;
	}

	// this method received calender object with correct
	// year,month and date values
	private void correctEndTime(Calendar cal) {
		BusinessHourInfo businessHrs = businessHours.getBusinessHours(cal);
		long endTime = businessHrs.getWorkEndTime();
		// hack for gettime operation with 2rd shift
		// by default endtime is < starttime. but if endtime>= 2400 then use it.
		int endHours = (int) (endTime / 100);
		int endMins = (int) (endTime % 100);
		if (endTime >= 2400) {
			endHours -= 24;
			if (cal.get(Calendar.HOUR_OF_DAY) > endHours) {
				// increment scal day by 1.
				cal.add(Calendar.DAY_OF_MONTH, 1);
				if (CalendarUtil.debug)
					CalendarUtil
							.printMessage("CorrectEndTime: ThirdShift EndDate incremented by one day:"
									+ formatDate(cal));
			}
		}
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int date = cal.get(Calendar.DAY_OF_MONTH);
		cal.set(year, month, date, endHours, endMins, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (CalendarUtil.debug)
			CalendarUtil.printMessage("CorrectedEndTime():" + formatDate(cal));

	}

	private void skipNonWorkHours(BizCalendarX bizdt) {
		Calendar cal = BizCalendarX.getCalendarInstance(aLocale, timeZone);
		cal.setTimeInMillis(bizdt.getTime());
		BusinessHourInfo businessHrs = businessHours.getBusinessHours(cal);
		long startTime = businessHrs.getWorkStartTime();
		long endTime = businessHrs.getWorkEndTime();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int curTime = (hour * 100) + min;
		// check to get the tommorrow's starttime instead of todays
		// for values starttime is < endtime i.e. normal days( for example 9 to
		// 5)
		if (endTime >= 2400 && curTime < (endTime - 2400))
			return;

		if (curTime < startTime) {
			cal.set(Calendar.HOUR_OF_DAY, (int) (startTime / 100));
			cal.set(Calendar.MINUTE, (int) (startTime % 100));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			setTimeOnBizCalendarX(bizdt, cal.getTimeInMillis());
		} else if (curTime >= endTime) {
			// skip to next day
			long time = businessHours.getNextDay(timeZone, aLocale, cal
					.getTime().getTime());
			cal.setTimeInMillis(time);
			setTimeOnBizCalendarX(bizdt, time);
		} else {
			if (CalendarUtil.debug)
				CalendarUtil.printMessage("SkipNonWorkHours(): "
						+ formatDate(cal));
		}
	}

	private void setTimeOnBizCalendarX(BizCalendarX bizdt, long time) {
		if (bizdt.getEndTimeForGetDurationCall() != 0) {
			// called from getDuration
			if (time < bizdt.getEndTimeForGetDurationCall())
				bizdt.setTime(time);
			else
				bizdt.setTime(bizdt.getEndTimeForGetDurationCall());
		} else
			bizdt.setTime(time);
	}

	/**
	 * Method for calculating the actual work due date based on the specified
	 * date and the work duration. This method takes into account the business
	 * hours, the lunch hours and the holidays of the calendar.
	 * 
	 * @param startdt
	 *            Specifies the starting date from when the due date for the
	 *            activity is to be calculated.
	 * @param duration
	 *            Specifies the work duration, in millliseconds, of the
	 *            document.
	 * @return Calendar Date that includes the actual work due date of the
	 *         document.
	 */
	public Calendar getDueDate(long startdt, long duration) {
		BizCalendar bizdt = new BizCalendar(startdt, duration);
		return getDueDate(bizdt);
	}

	/**
	 * Method for calculating the actual work due date based on the specified
	 * parameters of the calendar(<code>bizCal</code>). This method takes into
	 * account the business hours, the lunch hours and the holidays of the
	 * calendar.
	 * 
	 * @param bizCal
	 *            Contains the starting date and the work duration from when the
	 *            due date for the activity is to be calculated.
	 * @return Calendar Date that includes the actual work due date of the
	 *         document.
	 */
	public Calendar getDueDate(BizCalendar bizCal) {
		BizCalendarX bizdt = new BizCalendarX(bizCal);
		bizdt.setLocaleAndTimeZone(getLocale(), getTimeZone());
		long duration = bizdt.getDuration();

		if (CalendarUtil.debug) {
			CalendarUtil
					.printMessage("SBMCalendar:GETDUEDATE:StartTime: "
							+ formatDate(bizdt.getEndDate()));
			CalendarUtil.printMessage("GETDUEDATE: Total Duration: " + duration
					+ "ms,   " + getDurStr(duration));
		}
		skipNonWorkHours(bizdt);
		skipLunchHoursInclusive(bizdt);
		if (duration == 0)// for zero duration check if date falls on holiday
							// then skip the holiday
			skipHolidays(bizdt);

		while (duration > 0)
		{
			skipHolidays(bizdt);
			long balWorkHours = calBalWorkHours(bizdt);
			long whrs = 0;
			if (duration <= balWorkHours) {
				whrs = duration;
				Calendar scal = bizdt.getDueDate();
				bizdt.addTime(whrs);
				// at this point, if lunchhours endtime falls within, add it
				if (includesLunchTime(scal, bizdt.getDueDate())) {
					bizdt.addTime(calInfo.getLunchDuration());
				}
			} else {
				whrs = balWorkHours;
				long nextDay = businessHours.getNextDay(timeZone, aLocale,
						bizdt.getTime());
				bizdt.setTime(nextDay);
			}
			addLunchDuration(bizdt);
			duration -= whrs;
			printDebug(bizdt, whrs, duration);
		}
		if (CalendarUtil.debug) {
			CalendarUtil.printMessage("SBMCalendar:DUEDATE Result: "
					+ formatDate(bizdt.getDueDate()));
		}
		return bizdt.getDueDate();
	}

	/**
	 * To get the work duration value between a specified starting date and the
	 * ending date.
	 * 
	 * @param startdt
	 *            Specifies the starting date from when the work duration is to
	 *            be calculated.
	 * @param enddt
	 *            Specifies the ending date from when the work duration is to be
	 *            calculated.
	 * @return Work Duration value,in milliseconds, of the task
	 */
	public long getDuration(long startdt, long enddt) {
		BizCalendar bizdt = new BizCalendar(new Date(startdt), new Date(enddt));
		return getDuration(bizdt);
	}

	/**
	 * To get the work duration value based on the specified parameters of the
	 * calendar(<code>bizCal</code>)
	 * 
	 * @param bizCal
	 *            Contains the starting and ending dates from when the work
	 *            duration is to be calculated.
	 * @return duration Work Duration value,in milliseconds, of the task
	 */
	public long getDuration(BizCalendar bizCal) {
		BizCalendarX bizdt = new BizCalendarX(bizCal);
		if (CalendarUtil.debug) {
			Calendar startDateCal = BizCalendarX.getCalendarInstance(aLocale,
					timeZone);
			startDateCal.setTimeInMillis(bizdt.getStartDate());
			CalendarUtil.printMessage("SBMCalendar:GETDURATION:StartDate: "
					+ formatDate(startDateCal));

			Calendar endDateCal = BizCalendarX.getCalendarInstance(aLocale,
					timeZone);
			endDateCal.setTimeInMillis(bizdt.getEndDate().getTime());
			CalendarUtil.printMessage("SBMCalendar:GETDURATION:EndDate: "
					+ formatDate(endDateCal));
		}
		long endTime = bizdt.getEndDate().getTime();
		bizdt.setEndTimeForGetDurationCall(endTime);
		bizdt.setTime(bizdt.getStartDate());
		bizdt.setLocaleAndTimeZone(getLocale(), getTimeZone());

		skipNonWorkHours(bizdt);
		skipLunchHoursInclusive(bizdt);

		while (bizdt.getTime() < endTime)// while day is <endtime
		{
			skipHolidays(bizdt);
			long balWorkHours = calBalWorkHours(bizdt);
			long whrs = 0;
			long balDuration = endTime - bizdt.getTime();
			if (CalendarUtil.debug)
				CalendarUtil.printMessage("GETDURATION:Balance Duration: "
						+ getDurStr(balDuration));
			if (balDuration <= (balWorkHours + bizdt.getLunchHours())) {
				whrs = balDuration;
				Calendar scal = bizdt.getDueDate();
				bizdt.addTime(whrs);
				// at this point, if lunchhours endtime falls within, add it
				if (includesLunchTime(scal, bizdt.getDueDate())) {
					bizdt.addTime(calInfo.getLunchDuration());
					// need to substract by lunch hours
					whrs -= calInfo.getLunchDuration();
				}
			} else {
				whrs = balWorkHours;
				long nextDay = businessHours.getNextDay(timeZone, aLocale,
						bizdt.getTime());
				setTimeOnBizCalendarX(bizdt, nextDay);
			}
			addLunchDuration(bizdt);
			bizdt.addDuration(whrs);
			printDebug(bizdt, whrs);
		}
		bizdt.setTime(endTime);// correct the time to endtime as set
		return bizdt.getDuration();
	}

	private boolean occursInLunchTime(Calendar cal) {
		Calendar scal = CalendarUtil.getCalendar(cal, calInfo
				.getLunchStartTime());
		Calendar ecal = CalendarUtil.getCalendar(cal, calInfo.getLunchEndTime());
		if (cal.getTimeInMillis() > scal.getTimeInMillis()
				&& cal.getTimeInMillis() < ecal.getTimeInMillis())
			return true;
		if (calInfo.getLunchEndTime() >= 2400) {
			// LunchHour is third shift type
			scal.add(Calendar.DAY_OF_MONTH, -1);
			ecal.add(Calendar.DAY_OF_MONTH, -1);
			if (cal.getTimeInMillis() > scal.getTimeInMillis()
					&& cal.getTimeInMillis() < ecal.getTimeInMillis())
				return true;
		}
		return false;
	}

	// checks whether scal and ecal includes
	// LunchInterval in between.i.e. checks for interval overlap
	private boolean includesLunchTime(Calendar scal, Calendar ecal) {
		long stime = scal.getTimeInMillis();
		long etime = ecal.getTimeInMillis();
		Calendar lunStart = CalendarUtil.getCalendar(scal, calInfo
				.getLunchStartTime());
		Calendar lunEnd = CalendarUtil.getCalendar(scal, calInfo
				.getLunchEndTime());
		if (stime < lunStart.getTimeInMillis()
				&& etime >= lunEnd.getTimeInMillis())
			return true;
		// check using endCal also, just in case.
		lunStart = CalendarUtil.getCalendar(ecal, calInfo.getLunchStartTime());
		lunEnd = CalendarUtil.getCalendar(ecal, calInfo.getLunchEndTime());
		if (stime < lunStart.getTimeInMillis()
				&& etime >= lunEnd.getTimeInMillis())
			return true;
		return false;
	}

	private void addLunchDuration(BizCalendarX bizdt) {
		Calendar cal = bizdt.getDueDate();
		if (occursInLunchTime(cal)) {
			if (CalendarUtil.debug)
				CalendarUtil.printMessage("Before adding LunchDuration:"
						+ bizdt.getEndDate());
			long time = bizdt.getTime() + calInfo.getLunchDuration();
			setTimeOnBizCalendarX(bizdt, time);
			if (CalendarUtil.debug)
				CalendarUtil.printMessage("After adding LunchDuration:"
						+ bizdt.getEndDate());
		}
	}

	private void skipLunchHours(Calendar cal) {
		if (occursInLunchTime(cal)) {
			if (CalendarUtil.debug)
				CalendarUtil.printMessage("Before skipping LunchHours:"
						+ formatDate(cal));
			cal.set(Calendar.HOUR_OF_DAY, (int) (calInfo.getLunchEndTime() / 100));
			cal.set(Calendar.MINUTE, (int) (calInfo.getLunchEndTime() % 100));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			if (CalendarUtil.debug)
				CalendarUtil.printMessage("After skipping LunchHours:"
						+ formatDate(cal));
		}
	}

	private void skipLunchHoursInclusive(BizCalendarX bizdt) {
		Calendar cal = bizdt.getDueDate();
		Calendar scal = CalendarUtil.getCalendar(cal, calInfo
				.getLunchStartTime());
		Calendar ecal = CalendarUtil.getCalendar(cal, calInfo.getLunchEndTime());
		if (cal.getTimeInMillis() >= scal.getTimeInMillis()
				&& cal.getTimeInMillis() <= ecal.getTimeInMillis()) {
			if (CalendarUtil.debug)
				CalendarUtil
						.printMessage("Before skipping LunchHours:" + cal.getTime());
			cal.set(Calendar.HOUR_OF_DAY, (int) (calInfo.getLunchEndTime() / 100));
			cal.set(Calendar.MINUTE, (int) (calInfo.getLunchEndTime() % 100));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			if (CalendarUtil.debug)
				CalendarUtil.printMessage("After skipping LunchHours:" + cal.getTime());
		}
		// calendar needs to be set properly otherelse
		// if weekday day is set won't recheck for non-work hours
		setTimeOnBizCalendarX(bizdt, cal.getTimeInMillis());
	}

	/**
	 * Method for cleaning up Calendar API.
	 */
	public static void clean() {
		BizCalendarDAOService.close();
		calInitialized = false;
		CalendarUtil.logger = null;
	}

	private static String getDurStr(long duration) {
		long time = (duration / 1000);
		String hrs = ((int) (time / (3600)) + "hrs " + (time % 3600) / 60.0 + "min");
		return hrs;
	}

	private void printDebug(SBMHolidayInfo holiday, long dtms) {
		if (CalendarUtil.debug) {
			CalendarUtil.printMessage("\nHolidayName:" + holiday.getHolidayName()
					+ "  FirstHalf:" + holiday.isFirstHalfDay()
					+ "  SecondHalf:" + holiday.isSecondHalfDay());
			CalendarUtil.printMessage("BIZDT:" + formatDate(new Date(dtms)));
			CalendarUtil.printMessage("HolidayStartTime:"
					+ formatDate(new Date(holiday.getValue()))); // actual for
																	// bizdate
																	// calc
			CalendarUtil.printMessage("NextDayStartTime:"
					+ formatDate(new Date(holiday.getActualEndTime())));
			CalendarUtil.printMessage("PrevDayEndTime:"
					+ formatDate(new Date(holiday.getActualStartTime())));
			CalendarUtil.printMessage("-----------------------------------------------------");
		}
	}

	private void printDebug(BizCalendar bizdt, long whrs, long duration) {
		if (CalendarUtil.debug) {
			CalendarUtil.printMessage("DUEDATE:Hours Substracted: " + whrs
					+ "ms,   " + getDurStr(whrs));
			CalendarUtil.printMessage("DUEDATE:Balance Duration : " + duration
					+ "ms,   " + getDurStr(duration));
			CalendarUtil.printMessage("DUEDATE:Work DueDate     : "
					+ formatDate(bizdt.getEndDate()));
			CalendarUtil.printMessage("==============================================================");
		}
	}

	private void printDebug(BizCalendar bizdt, long whrs) {
		if (CalendarUtil.debug) {
			CalendarUtil.printMessage("GETDURATION:Start Date: "
					+ formatDate(new Date(bizdt.getStartDate())));
			CalendarUtil.printMessage("GETDURATION:End Date: "
					+ formatDate(bizdt.getEndDate()));
			CalendarUtil.printMessage("GETDURATION:Time added to duration: "
					+ whrs + "ms,   " + getDurStr(whrs));
			CalendarUtil.printMessage("GETDURATION:Current Duration : "
					+ getDurStr(bizdt.getDuration()));
			CalendarUtil.printMessage("==============================================================");
		}
	}

	/**
	 * To set a custom logger to be used by the Calendar API.
	 * <p>
	 * 
	 * @param logger
	 *            Custom logger extending com.pelvinor.sbm.util.logger.SBMLogger
	 */
	public static void setLogger(SBMLogger logger) {
		if (logger == null)
			CalendarUtil.printMessage("SBMCalendar.setLogger(): Can not set logger "
					+ "as passed SBMLogger object is null.");
		else
			CalendarUtil.logger = logger;
	}

	/**
	 * To get the logger being used by the Calendar API.
	 * <p>
	 * 
	 * @return Logger being used by the Calendar API.
	 */
	public static SBMLogger getLogger() {
		return CalendarUtil.logger;
	}

	/**
	 * To set the debug flag of the calendar on or off.
	 * <p>
	 * 
	 * @param val
	 *            <code>true</code> for setting and <code>false</code> for
	 *            resetting.
	 */
	public static void setDebug(boolean val) {
		CalendarUtil.debug = val;
	}

	/**
	 * To check whether debug flag is set or not.
	 * <p>
	 * 
	 * @return true if debug flag is set otherwise returns false
	 */
	public static boolean isDebug() {
		return CalendarUtil.debug;
	}

	// This is for debugging.
	private String formatDate(Calendar cal) {
		if (cal != null)
			return formatDate(cal.getTime());
		else
			return null;
	}

	private String formatDate(Date dt) {
		if (dt != null)
			return df.format(dt);
		else
			return null;
	}
}
