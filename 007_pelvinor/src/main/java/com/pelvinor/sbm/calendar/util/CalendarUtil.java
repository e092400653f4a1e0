/*
 * Gathers static helpers for a business-calendar module: configuration loading from classpath
 * properties, validation of calendar value objects before they are stored, HHMM time arithmetic,
 * and copying a stored calendar with its hours and holidays in one database transaction.
 * Configuration is shared through public static fields that readProperties fills once and the
 * other helpers read, so it should run before delimiter, theme, debug or name-size values are
 * relied on. Validation starts at validateCalendar, which fans out to the time, locale, holiday
 * and special-hours checks and throws a RuntimeException at the first bad value. The nested
 * WeekDay, Month and Occurrence enums turn day, month and occurrence names into the numbers the
 * rest of the code uses.
 */
package com.pelvinor.sbm.calendar.util;

import com.pelvinor.sbm.calendar.CalendarParser;
import com.pelvinor.sbm.calendar.dao.BizCalendarDAOService;
import com.pelvinor.sbm.calendar.dao.SBMBizHoursDAO;
import com.pelvinor.sbm.calendar.dao.SBMCalendarDAO;
import com.pelvinor.sbm.calendar.dao.SBMHolidayDAO;
import com.pelvinor.sbm.calendar.svo.BusinessHourInfo;
import com.pelvinor.sbm.calendar.svo.BusinessHours;
import com.pelvinor.sbm.calendar.svo.CalendarVO;
import com.pelvinor.sbm.calendar.svo.SBMCalendarInfo;
import com.pelvinor.sbm.calendar.svo.SBMHolidayInfo;
import com.pelvinor.sbm.util.PService;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.jax.XMLUtil;
import com.pelvinor.sbm.util.jax.XPathUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

public class CalendarUtil {

	/**
	 * When null, printMessage and warnMessage write to standard output; once set, messages go to
	 * this logger at debug or warn level.
	 */
	public static SBMLogger logger = null;
	/**
	 * Set from calendar.debug by readProperties; it gates the extra diagnostic output in
	 * getDBProperties and validateHolidays.
	 */
	public static boolean debug = false;
	public static String delimiter = "$";

	/**
	 * Overridden by calendar.name.max.size only when the configured value does not exceed
	 * MAX_CALNAME_SIZE.
	 */
	public static int calendarNameMaxSize = 32; // default value
	
	// Maximum permitted value for calendar.name.max.size
	public static final int MAX_CALNAME_SIZE = 128; 

	/**
	 * Guards readProperties so the properties file is loaded at most once after a successful read.
	 */
	public static boolean initialized = false;
	public static boolean bpmPortalAccess = false;
	/**
	 * accessKey and redirectPage are replaced from the properties file only when portal access is
	 * switched on there.
	 */
	public static String accessKey = "userBean";
	public static String redirectPage = "/sbm/bpmportal/login.jsp";
	private static String themeFile = "css/theme01/";

	public static boolean isForce = false;

    /**
     * Matches any string, including the empty one, that contains no double quote, angle bracket or
     * backslash.
     */
    private static final String DESCRIPTION_PATTERN = "[^\\\"<>\\\\]*"; 

    /**
     * Accepts 24-hour HHMM with no separator and an optional leading hour digit: "930", "0930" and
     * "2359" match, "2400" and "9:30" do not.
     */
    private static final String TIME24HOURS_PATTERN = 
            "([01]?[0-9]|2[0-3])[0-5][0-9]";
    
	/**
	 * Yields "context : message"; a null part is left out, so both null give an empty string.
	 */
	public static String getExceptionMessage(String context, String message){
		StringBuilder exceptionMessage = new StringBuilder();
		if(context != null){
			exceptionMessage.append(context).append(" : ");
		}
		if(message != null){
			exceptionMessage.append(message);
		}
		return exceptionMessage.toString();
	}
	
	public static void print(Object obj){
		printMessage(obj.toString());
	}

	/**
	 * This method validates the object that is passed as input and returns
	 * true if it is valid, otherwise false.
	 */
	public static boolean isValidString(String value){
		// Whitespace-only input counts as invalid because it is trimmed before the length test.
		if ( (value == null) || (value.trim().length() == 0) ){
			return false;
		}

		return true;
	} 

	/**
	 * This method validates the number that is passed as input and returns
	 * true if it is valid, otherwise false.
	 */
	public static boolean isValidNumber(String value){
		try{
			// Null, blank, non-digit text and values outside the int range all make parseInt
			// throw, so all of them report false.
			Integer.parseInt(value);
		}catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}	

	/**
	 * Returns 1 for Sunday through 7 for Saturday, accepting the short or full day name in any
	 * case; WeekDay signals no match with -1, which becomes an exception here.
	 */
	public static int getDay(String day){
		int dayNum = WeekDay.getDayNumber(day);

		if (dayNum != -1) return dayNum;

		throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.getDay()", "Invalid day "+" <"+day+"> is specified."));
	}

	public static int getOccurrence(String occurrence){

		if ( (occurrence == null) || (occurrence.trim().length() == 0) ){
			throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.getOccurrence()",
			                                                            "Specified occurrence " + "cannot be null or empty."));
		}

		// Occurrence uses -2 for no match because -1 is already the value of ALL.
		int occurNum = Occurrence.getOccurrence(occurrence);

		if (occurNum != -2) return occurNum;

		throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.getOccurrence()","Invalid occurrence "+" <"+occurrence+"> is specified."));
	}


	/**
	 * Returns the zero-based month index, so "Jan" or "january" gives 0 and "Dec" gives 11.
	 */
	public static int getMonth(String month){

		if( (month == null) || (month.trim().length() == 0) ){
			throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.getMonth(String)","Specified month " + "cannot be null or empty."));
		}

		int monthNum = Month.getMonthNumber(month);


		if (monthNum != -1) return monthNum;

		throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.getMonth(String)","Invalid month "+" <"+month+"> is specified."));
	}

	/**
	 * Reverse of getMonth(String): 0 gives "January"; a number outside 0 to 11 throws.
	 */
	public static String getMonth(int monthNum){

		String month =  Month.getMonth(monthNum);

		if(month != null) return month;

		throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.getMonth(int)","Invalid month number "+" <"+monthNum+"> is specified."));
	}

	/**
	 * Prefers database settings from the calendar configuration XML; if that read returns null or
	 * throws, it falls back to oebpsdb.properties on the classpath. A RuntimeException from the
	 * XML read is swallowed and only logged in debug mode, so the fallback always gets a chance.
	 */
	public static Properties getDBProperties(String xmlFileName){
		Properties conProp = null;
		try {
			conProp = CalendarParser.getDBPersistance(xmlFileName);

			if (conProp != null) return conProp;

			CalendarUtil.printMessage("CalendarUtil.getDBProperties() : Database properties were not found in calendar's configuration xml, "+
			                          "so getting the database properties from oebpsdb.properties");
		}catch (RuntimeException re){
			if(CalendarUtil.debug)
				CalendarUtil.printMessage("CalendarUtil.getDBProperties() : "+ re.getMessage());
		}

		try {
			ClassLoader cl = CalendarUtil.class.getClassLoader();

			InputStream in = 
				cl.getResourceAsStream("oebpsdb.properties");

			if(in == null){
				throw new RuntimeException("Cannot find the oebpsdb.properties file. "+
				                            "Please provide the database properties in calendar xml or place the oebpsdb.properties file in classpath.");				
			}

			Properties dbProp = new Properties();

			// The finally closes the stream even if load fails.
			try { dbProp.load(in); } finally { in.close(); }

			// The value of oebps.db.default picks which block of keys to read: with default "x",
			// the driver comes from oebps.db.x.driver, the URL from oebps.db.x.url, and so on.
			String defaultDB = dbProp.getProperty("oebps.db.default");

			conProp = new Properties();

			String defDatabase= 
				dbProp.getProperty("oebps.db.default");	
			String driver = 
				dbProp.getProperty("oebps.db."+defaultDB+".driver");
			String dbUrl = 
				dbProp.getProperty("oebps.db."+defaultDB+".url");
			String user = 
				dbProp.getProperty("oebps.db."+defaultDB+".user");
			String passw = 
				dbProp.getProperty("oebps.db."+defaultDB+".password");

			if(CalendarUtil.debug){
				CalendarUtil.printMessage("CalendarUtil.getDBProperties() : "+"\nDefault database: "+defDatabase+
				                          "\nDriver: "+driver+
				                          "\nDB Url: "+dbUrl+
				                          "\nUser: "+user);
			}
			// Properties rejects null values, so a missing key makes setProperty throw; the catch
			// below turns that into a RuntimeException carrying the stack trace.
			conProp.setProperty("DB_DEFAULT", defDatabase);
			conProp.setProperty("driver", driver);
			conProp.setProperty("url",dbUrl);
			conProp.setProperty("user", user);
			// The stored password is passed through PService decryption before it reaches the
			// connection properties.
			conProp.setProperty("password", PService.self().decrypt(passw));
			//Push into connection properties the default locale and timezone also
			conProp.put("Locale", Locale.getDefault());
			conProp.put("TimeZone", TimeZone.getDefault());		
		} catch(Exception e){
			CalendarUtil.printMessage("Error in getting database properties from the properties file "+CalendarUtil.getStackTrace(e));			
			throw new RuntimeException("Error in getting database properties from the properties file "+CalendarUtil.getStackTrace(e));
		}

		return conProp;
	}


	/**
	 * Copies settings from sbmcalendar.properties into the static fields. A missing file returns
	 * before initialized is set, so a later call tries again; an exception midway keeps the fields
	 * already assigned, logs the trace, and still marks the class initialized.
	 */
	public static void readProperties() {
		// return if someone else has read it
		if(initialized) return;
		try {
			ClassLoader cl = CalendarUtil.class.getClassLoader();

			InputStream in = 
				cl.getResourceAsStream("sbmcalendar.properties");

			if(in == null){
				printMessage("CalendarUtil.readProperties: cannot find the properties file sbmcalendar.properties");
				return;
			}

			Properties calProp = new Properties();

			try { calProp.load(in); } finally { in.close(); }

			String prop_str = calProp.getProperty("calendar.debug");
			
			// new Boolean(null) is false, so a missing calendar.debug key turns debug off rather
			// than leaving it unchanged.
			debug = new Boolean(prop_str).booleanValue();
			
			prop_str = calProp.getProperty("calendar.theme.file");
			
			if((prop_str != null) && (prop_str.length() != 0)){
				themeFile = prop_str;
			}

			prop_str = calProp.getProperty("calendar.bpmportal.access");
			
			if((prop_str != null) && (prop_str.length() != 0)){
				bpmPortalAccess = new Boolean(prop_str).booleanValue();
			}
			
			if(bpmPortalAccess){
				prop_str = calProp.getProperty("calendar.bpmportal.accesskey");
				if((prop_str != null) && (prop_str.length() != 0)){
					accessKey = prop_str;
				}

				prop_str = calProp.getProperty("calendar.bpmportal.redirectpage");
				if((prop_str != null) && (prop_str.length() != 0)){
					redirectPage = prop_str;
				}
			}

			prop_str = calProp.getProperty("calendar.delimiter");
			if((prop_str != null) && (prop_str.length() != 0)){
				delimiter = prop_str;
			}

			prop_str = calProp.getProperty("calendar.name.max.size");
			if((prop_str != null) && (prop_str.length() != 0)){
				// A non-numeric value throws NumberFormatException, which lands in the catch
				// below; a value above MAX_CALNAME_SIZE is logged and the previous size kept.
				int maxSize = new Integer(prop_str).intValue();
				if(maxSize > CalendarUtil.MAX_CALNAME_SIZE){
					printMessage("CalendarUtil.readProperties: Value for calendar." +
						             "name.max.size is more than maximum permitted value: " + CalendarUtil.MAX_CALNAME_SIZE);
				}else{
					calendarNameMaxSize = maxSize;
				}
			}

		}catch (Exception e) {
			printMessage("Error in reading properties file sbmcalendar.properties");
			printMessage(CalendarUtil.getStackTrace(e));
		}
		initialized = true;
	}


	public static String getDelimiter(){
		return delimiter;
	}

	public static String getDefaultTheme(){
		return themeFile;
	}


	/**
	 * Converts HHMM to milliseconds since midnight: 1330 gives 13 hours (46,800,000) plus 30
	 * minutes (1,800,000), total 48,600,000.
	 */
	public static long getMilliseconds(long timeIn24Hours){
		long hour = timeIn24Hours / 100;
		hour = hour*60*60*1000;
		long min = ((timeIn24Hours % 100) * 60 * 1000);
		return hour+min;
	}


	/**
	 * Needs both a non-blank country and language, then looks for an installed locale with the
	 * same pair; the variant is not compared.
	 */
	public static boolean isValidLocale(Locale aLocale){

		if(aLocale == null) return false;

		if(!CalendarUtil.isValidString(aLocale.getCountry())) return false;
		if(!CalendarUtil.isValidString(aLocale.getLanguage())) return false;

		Locale locales[] = Locale.getAvailableLocales();

		for(int ix=0 ; ix < (locales.length) ; ix++){
			if( (aLocale.getCountry().equals(locales[ix].getCountry())) && 
			        (aLocale.getLanguage().equals(locales[ix].getLanguage())) )
				return true;
		}

		return false;
	}

	/**
	 * This method validates the time zone and returns true if it is a valid 
	 * time zone, otherwise false.
	 */
	public static boolean isValidTimeZone(String timeZoneID){

		if(!isValidString(timeZoneID)){
			return false;
		}

		// The default zone's ID is tested first; otherwise the ID must equal one of the JVM's
		// available IDs exactly, case included.
		TimeZone defaultTZ = TimeZone.getDefault();

		if(defaultTZ.getID().equals(timeZoneID)){
			return true;
		}

		String[] ids = TimeZone.getAvailableIDs();

		for(int ix=0 ; ix < (ids.length) ; ix++){
			if(timeZoneID.equals(ids[ix])){
				return true;
			}
		}

		return false;
	}

	/**
	 * Half-day values 0 and 1 both start at the regular work start; any other value, such as 2,
	 * starts at lunch.
	 */
	private static long getHolidayStartTime(long dayStartTime, long lunchStartTime, int halfDayValue){
		if(halfDayValue == 0){
			return dayStartTime;
		}
		if(halfDayValue == 1){
			return dayStartTime;
		}
		return lunchStartTime;
	}


	/**
	 * Compares the holidays stored in the database with their expected start times.
	 */
	public static void validateHolidays(String calName) {

		try {

			SBMCalendarInfo calInfo = SBMCalendarDAO.self().readCalendar(calName, true);

			Locale locale = calInfo.getLocale();
			TimeZone tz = calInfo.getTimeZone();

			BusinessHours businessHours = calInfo.getBusinessHours();

			BusinessHourInfo regBizHours = businessHours.getRegularBusinessHours();

			long dayStartTime = regBizHours.getWorkStartTime();

			long lunchStartTime = calInfo.getLunchStartTime();

			// Two Calendar objects are used so the stored instant in c1 stays untouched while c2
			// is moved to the expected time.
			Calendar c1 = Calendar.getInstance(tz,locale);
			Calendar c2 = Calendar.getInstance(tz,locale);

			ArrayList holidays = calInfo.getHolidays();

			int size = holidays.size();

			if (CalendarUtil.debug) CalendarUtil.printMessage("Validating holiday values inserted in database with expected values... ");

			boolean success = true;

			for (int ii = 0; ii < size; ii++){

				SBMHolidayInfo holiday = (SBMHolidayInfo)holidays.get(ii);

				long time = holiday.getValue();

				c1.setTimeInMillis(time);

				c2.setTimeInMillis(time);

				long holStartTime = getHolidayStartTime(dayStartTime,lunchStartTime,holiday.getHalfDay());

				// Start times are HHMM, so 1300 sets hour 13 and minute 0; seconds and
				// milliseconds are cleared so only the time of day is compared.
				c2.set(Calendar.HOUR_OF_DAY, (int)(holStartTime/100));
				c2.set(Calendar.MINUTE, (int)(holStartTime%100));
				c2.set(Calendar.SECOND, 0);
				c2.set(Calendar.MILLISECOND, 0);

				if (c1.getTime().getTime() != c2.getTime().getTime()){

					success = false;

					CalendarUtil.printMessage("\nThe holidays do not match -> ");

					CalendarUtil.printMessage("start time received as: " + holStartTime);

					CalendarUtil.printMessage("DB date is " );

					// Calendar.MONTH is zero-based, so January prints as 0.
					CalendarUtil.printMessage("YEAR : " + c1.get(Calendar.YEAR) + ":: MONTH : " + c1.get(Calendar.MONTH) + ":: DATE : " + c1.get(Calendar.DATE) + " :: HOUR :" + c1.get(Calendar.HOUR_OF_DAY) + " :: MINUTE : " + c1.get(Calendar.MINUTE));

					CalendarUtil.printMessage("Expected date is ");

					CalendarUtil.printMessage("YEAR : " + c2.get(Calendar.YEAR) + ":: MONTH : " + c2.get(Calendar.MONTH) + ":: DATE : " + c2.get(Calendar.DATE) + " :: HOUR :" + c2.get(Calendar.HOUR_OF_DAY) + " :: MINUTE : " + c2.get(Calendar.MINUTE));

				}
			}

			if (success){

				CalendarUtil.printMessage("All the holidays have been validated successfully !! \n");
			}
		}
		catch (Exception e){

			throw new RuntimeException(CalendarUtil.getStackTrace(e));
		}
	}


	/**
	 * Today's date in the given zone with the clock set to HHMM: 945 divided by 100.0 gives 9.45,
	 * truncated to hour 9, and 945 % 100 gives minute 45.
	 */
	public static Calendar getCurrentDate(TimeZone timeZone, long hhmm){

		Calendar cal = Calendar.getInstance(timeZone);
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.HOUR_OF_DAY, (int)(hhmm/100.0));
		cal.set(Calendar.MINUTE, (int)(hhmm%100));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	public static Calendar getCalendar(Calendar cal, long hhmm){

		// Keeps the date and zone of the given calendar and replaces only the time of day.
		return getCalendar(cal.getTimeZone(), cal.getTimeInMillis(), hhmm);
	}


	/**
	 * Same date as timeInMillis, viewed in timeZone, at HHMM with seconds and milliseconds zeroed;
	 * a fresh Calendar is returned each time.
	 */
	public static Calendar getCalendar(TimeZone timeZone, long timeInMillis, long hhmm){

		Calendar cal = Calendar.getInstance(timeZone);
		cal.setTimeInMillis(timeInMillis);
		cal.set(Calendar.HOUR_OF_DAY, (int)(hhmm/100.0));
		cal.set(Calendar.MINUTE, (int)(hhmm%100));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/**
	 * Both times are placed on today's date in the default zone, so 0900 to 1730 gives 8h30m, or
	 * 30,600,000 ms. An end at or before the start is reported and gives 0; there is no wrap past
	 * midnight.
	 */
	public static long getTimeDifference(long shhmm, long ehhmm){

		TimeZone defaultTZ = TimeZone.getDefault();

		Calendar scal = CalendarUtil.getCurrentDate(defaultTZ, shhmm);

		Calendar ecal = CalendarUtil.getCalendar(defaultTZ, scal.getTimeInMillis(), ehhmm);

		long timeDiff = (ecal.getTimeInMillis() - scal.getTimeInMillis());

		if(timeDiff <= 0){
			timeDiff = 0;
			CalendarUtil.printMessage("Invalid time(HHMM): start:"+shhmm+"   end:"+ehhmm+". Time diff is set to 0.");
		}
		return timeDiff;
	}

	/**
	 * Replaces every non-overlapping occurrence, scanning left to right: ("a-b-c", "-", "+") gives
	 * "a+b+c", and text with no match comes back unchanged.
	 */
	public static final String replace(String s, String oldValue, String newValue) {
		String buf = "";
		String tmp = s;
		while(tmp.length() != 0) {
			if(tmp.indexOf(oldValue) != -1) {
				buf = buf + tmp.substring(0, tmp.indexOf(oldValue)) + newValue;
				tmp = tmp.substring(tmp.indexOf(oldValue)+oldValue.length(), tmp.length());
			} else {
				buf = buf + tmp;
				tmp = "";
			}
		}
		return buf;
	}

	public static void printMessage(Object msg){
		if (CalendarUtil.logger == null) { 
			System.out.println(msg);
		} else {
			logger.debug(msg);
		}
	}

	public static void warnMessage(String msg){
		if (CalendarUtil.logger == null) System.out.println(msg);
		else logger.warn(msg);
	}


	/**
	 * Captures the full printed stack trace as a string; both writers are closed in the finally
	 * after the text is taken.
	 */
	public static final String getStackTrace(Throwable th){
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		try{
			th.printStackTrace(pw);
			String trace = sw.toString();
			return trace;
		}
		finally {
			if (sw!=null){
				try{
					sw.close();
				}catch(Exception e){
				}
				sw = null;
			}
			if (pw!=null){
				pw.close();
				pw = null;
			}
		}
	}

	/**
	 * @param sourceCalName - source calendar name
	 * @param targetCalName - target calendar name
	 * @param targetCalType - target calendar type, one of 0, 1, 101, 102
	 *
	 */
	public static void copyCalendar(String sourceCalName, String targetCalName, int targetCalType) {
		if(sourceCalName == null || sourceCalName.trim().length() == 0)
			throw new RuntimeException("CalendarUtil.copyCalendar(): Invalid source calendar name.");
		if(targetCalName == null || targetCalName.trim().length() == 0)
			throw new RuntimeException("CalendarUtil.copyCalendar(): Invalid target calendar name.");

		if(targetCalName.length() > 64) {
			throw new RuntimeException("CalendarUtil.copyCalendar(): Invalid target calendar name <" + targetCalName + ">. " +
				"Its size should be less than or equal to " + 64 + " characters.");
		}

		if(targetCalType != 0 && targetCalType != 1 &&
		    		targetCalType != 101 && targetCalType != 102) {
			throw new RuntimeException("CalendarUtil.copyCalendar(): Invalid value <" + targetCalType + 
				"> passed for 'targetCalType' parameter. Valid values are: 0, 1, 101, 102.");
		}

		if(SBMCalendarDAO.self().isExists(targetCalName, null)) {
			throw new RuntimeException("CalendarUtil.copyCalendar(): There already exists a calendar with name <" + 
				targetCalName + ">.");
		}

		Connection conn = null;
		try {
			//Read calendar's XML for source calendar
			String sourceCalXML = SBMCalendarDAO.self().getXML(sourceCalName);

			//Change calendar's name in XML to target calendar name + set DTD home property
			HashMap props = new HashMap();

			//dtdHome for validating the xml
			String dtdHome = SBMUtil.self().getSBMHome() + "/conf/resources/common/";
			// The parser uses DTD_HOME to locate the DTD under the SBM home conf/resources/common
			// directory.
			props.put("DTD_HOME", dtdHome);
			Document calDoc = XMLUtil.getDocument(sourceCalXML, props);

			String xpath = "/calendars/calendar/@name";
			calDoc = XPathUtil.setNodeValue(calDoc, xpath, targetCalName, null, null);
			
			String targetCalXML = XMLUtil.convertDOMToString(calDoc, null);
			
			//open a connection
			conn = BizCalendarDAOService.getConnection();
			// Auto-commit is off so the calendar row, its business hours and its holidays are
			// committed together or not at all.
			conn.setAutoCommit(false);

			//copy calendar without business hours and holidays
			SBMCalendarDAO.self().copy(conn, sourceCalName, targetCalName, targetCalType, targetCalXML);

			//copy business hours of source calendar
			SBMBizHoursDAO.self().copy(conn, sourceCalName, targetCalName);

			//copy holidays of source calendar
			SBMHolidayDAO.self().copy(conn, sourceCalName, targetCalName);

			conn.commit();
		} catch(Throwable th) {
			if(conn != null) {
				try { conn.rollback(); } catch(Exception e) {}
			}
			throw new RuntimeException("CalendarUtil.copyCalendar(): An exception occurred while copying calendar <"+ 
				sourceCalName+ "> to <"+ targetCalName+ ">.", th);
		} finally {			
			// The connection is released on success and failure alike.
			if(conn != null) BizCalendarDAOService.closeConnection(conn);
		}
	}

    /**
     * The pattern is compiled on each call; matches requires the whole string to fit, so one
     * forbidden character anywhere fails it.
     */
    public static boolean isValidDescription(String description) {
        Pattern pattern = Pattern.compile(DESCRIPTION_PATTERN);
        Matcher matcher = pattern.matcher(description);
        return matcher.matches();
    }

    /**
     * Takes a zero-based month and no year, so February gives 29, the most it can have; any value
     * outside 0 to 11 falls to the default and gives 31.
     */
    public static int daysInMonth(int month) {
            switch (month) {
                    case 1: // FEB
                            return 29;
                    case 5: // JUN
                    case 8: // SEP
                    case 10: // NOV
                    case 3: // APR
                            return 30;
                    case 0: // JAN
                    case 2: // MAR
                    case 4: // MAY
                    case 6: // JUL
                    case 7: // AUG
                    case 9: // OCT
                    case 11: // DEC
                    default:
                            return 31;
            }
    }

    /**
     * Same as daysInMonth(int) except February is 28 or 29 by year.
     */
    public static int daysInMonth(int month, int year) {
            boolean leapYear = isLeapYear(year);
            switch (month) {
                    case 1: // FEB
                            return leapYear ? 29 : 28;
                    case 5: // JUN
                    case 8: // SEP
                    case 10: // NOV
                    case 3: // APR
                            return 30;
                    case 0: // JAN
                    case 2: // MAR
                    case 4: // MAY
                    case 6: // JUL
                    case 7: // AUG
                    case 9: // OCT
                    case 11: // DEC
                    default:
                            return 31;
            }
    }
    
    public static boolean isLeapYear(int year) {
            // && binds tighter than ||, so the test is (divisible by 4 and not by 100) or
            // divisible by 400: 2024 and 2000 are leap years, 1900 is not.
            return ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0));
    }
    
    public static boolean isValidMonth(int month) {
            return (month >= 0 && month < 12);
    }
    
    /**
     * Month is zero-based and day one-based: (29, 1, 2023) is false, (29, 1, 2024) is true.
     */
    public static boolean isValidDate(int day, int month, int year) {
            return(month >= 0 && month < 12) 
                            && (day > 0 && day <= daysInMonth(month, year));
    }
    
    /**
     * Checks format only; whether start precedes end is not tested here.
     */
    public static boolean isValidTime(String time) {
        Pattern pattern = Pattern.compile(TIME24HOURS_PATTERN);
        Matcher matcher = pattern.matcher(time);
        return matcher.matches();
    }
    
    /**
     * Checks the calendar in a fixed order (name, locale, time zone, lunch hours, regular hours,
     * special hours, weekends, fixed holidays, regular holidays) and throws at the first failure.
     * The locale is checked only when both parts are present, but the time zone is always
     * required.
     */
    public static void validateCalendar(CalendarVO calVO) {
        Map calendarInfo = calVO.getCalendarInfo();
        String calName = (String) calendarInfo.get("name");
        if(!isValidString(calName))
            throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateCalendar()", 
                    "The calendar name <"+calName+"> is invalid"));
        String localelang = (String) calendarInfo.get("locale-language");
        localelang = getTrimmedString(localelang);
        String localeCountry = (String) calendarInfo.get("locale-country");
        localeCountry = getTrimmedString(localeCountry);
        validateLocale(localelang, localeCountry, calName) ;
        String timezoneID = calVO.getTimeZoneID();
        timezoneID = getTrimmedString(timezoneID);
        if(!isValidTimeZone(timezoneID))
            throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateCalendar()", 
                    "The timezoneId <"+timezoneID+"> is invalid for <"+calName+"> calendar."));

        String lunchStartTime = calVO.getLunchStartTime();
        String lunchEndTime = calVO.getLunchEndTime();
        validateTime(lunchStartTime, lunchEndTime, calName, "lunch hours");
        
        String regularBizStartTime = calVO.getRegularBusinessStartTime();
        String regularBizEndTime = calVO.getRegularBusinessEndTime();
        validateTime(regularBizStartTime, regularBizEndTime, calName, "regular business hours");
        
        ArrayList specialBizHour = calVO.getSpecialBusinessHours();
        if(specialBizHour != null && specialBizHour.size() > 0)
            validateSpecialBizHours(specialBizHour, calName);
        
        ArrayList weekends = calVO.getWeekends();
        validateHoliday(weekends, calName, "weekends");
        
        ArrayList fixedHolidays = calVO.getFixedHolidays();
        validateHoliday(fixedHolidays, calName, "fixed holidays");
        
        ArrayList regularHolidays = calVO.getRegularHolidays();
        validateHoliday(regularHolidays, calName, "regular holidays");
    }

    /**
     * Each entry is a map of string attributes. Start and end times are checked only when both are
     * non-blank; a day of week, when present, is checked in place of any date, and a date is
     * checked only when year, month and day are all non-blank.
     */
    private static void validateSpecialBizHours(ArrayList specialBizHour, String calName) {
        String hourType = "Special business hours";
        for (Iterator iter = specialBizHour.iterator(); iter.hasNext();) {
            HashMap specialBizHourInfo = (HashMap) iter.next();
            String specialBizStartTime = (String) specialBizHourInfo.get("start-time");
            String specialBizEndime = (String) specialBizHourInfo.get("end-time");
            String specialBizDOW = (String) specialBizHourInfo.get("dow");
            if(isValidString(specialBizStartTime) && isValidString(specialBizEndime)) {
                validateTime(specialBizStartTime, specialBizEndime, calName, hourType);
            }
            String year = (String) specialBizHourInfo.get("year");
            String month = (String) specialBizHourInfo.get("month");
            String dayOfMonth = (String) specialBizHourInfo.get("day");
            
            if(specialBizDOW != null) {
                specialBizDOW = getTrimmedString(specialBizDOW);
                if(!WeekDay.isValidDay(specialBizDOW)) {
                    throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateSpecialBizHours()","Specified day of week " +
                                "<" + specialBizDOW + "> for <" + hourType + "> is invalid " +
                                "in <"+calName+"> calendar."));
                }
            }else  if(isValidString(year) && isValidString(month) && isValidString(dayOfMonth)){
                if(!isValidNumber(year)){
                    throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateSpecialBizHours()","Invalid year <"+year+"> is"+
                                " specified for <" + hourType + "> in <" + calName+ "> calendar."));
                }
                
                if(!Month.isValidMonth(month)) {
                    throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateSpecialBizHours()","Invalid month <"+month+"> is"+
                                " specified for <" + hourType + "> in <" + calName+ "> calendar."));
                }
                
                if(!isValidNumber(dayOfMonth)){
                    throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateSpecialBizHours()","Invalid dayOfMonth <"+dayOfMonth+"> is"+
                                " specified for <" + hourType + "> in <" + calName+ "> calendar."));
                }
                validateBizHourDate(year, month, dayOfMonth, calName);
            }
        }
    }

    /**
     * Called after the year and day are known to be numeric and the month a known name, so the
     * parses here succeed and the month is zero-based.
     */
    private static void validateBizHourDate(String year, String month, String dayOfMonth, String calName) {
        int bhYear = Integer.parseInt(year);
        int bhMonth = Month.getMonthNumber(month);
        int bhDay = Integer.parseInt(dayOfMonth);
        
        if(!isValidDate(bhDay, bhMonth, bhYear)) {
            throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateBizHourDate()","The date with day <"+dayOfMonth+
                        ">, month <"+month+"> and year <"+year+"> is not a valid date for business hours in calendar " +
                        "<"+calName+">."));
        }
    }
    
    /**
     * Every holiday needs a non-blank name, and half-day must be 0, 1 or 2, the values
     * getHolidayStartTime handles. Day of week, month and a non-blank occurrence are checked by
     * name when present; year and day must parse as integers.
     */
    public static void validateHoliday(ArrayList holidayList, String calName, String holidayType) {
        for (Iterator iter = holidayList.iterator(); iter.hasNext();) {
            HashMap holidayInfo = (HashMap) iter.next();
            String holidayName = (String) holidayInfo.get("name");
            if(!isValidString(holidayName))
                throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateHoliday()","Specified holiday name <"+holidayName+
                        "> of <"+holidayType+"> is invalid for <"+calName+"> calendar."));
            String halfDay = (String) holidayInfo.get("half-day");
            if(halfDay != null) {
                int halfDayNum = getNumber(halfDay, "halfDay", calName);
                if(halfDayNum != 0 && halfDayNum != 1 &&
                        halfDayNum != 2)
                {
    		            throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateHoliday()","Specified halfDay type for holiday name " +
    		                    "<"+holidayName+"> of <"+holidayType+"> is invalid in <"+calName+"> calendar."));
                }
            }
           	
            String dow = (String) holidayInfo.get("dow");
            if(dow != null)
                validateDOW(dow, calName, holidayType, holidayName);
            String occur = (String) holidayInfo.get("occurrence");
            if(occur != null && occur.trim().length() != 0)
                validateOccurence(occur, calName, holidayType, holidayName); 
            String month = (String) holidayInfo.get("month");
            if(month != null)
                validateMonth(month, calName, holidayType, holidayName);             
            String year = (String) holidayInfo.get("year");
            int yearNum = 0;
            if(year != null) {
                yearNum = getNumber(year, "year", calName);
            }
            String day = (String) holidayInfo.get("day");
            int dayNum = 0;
            if(day != null) {
                dayNum = getNumber(day, "day", calName);
            }
            // A positive year with day and month checks the full date, so 29 February 2023 fails;
            // without a year only the month's largest length is used, so 29 February passes.
            if(day != null && month != null && yearNum > 0) {
                if(!isValidDate(dayNum, Month.getMonthNumber(month), yearNum)){
                    throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateHoliday()","Either year <"+year+"> or month <"+month+
                            ">  or day <"+day+"> of <"+holidayType+"> is invalid for <"+calName+"> calendar."));
                }
            }else if(day != null && month != null && dayNum > daysInMonth(Month.getMonthNumber(month))){
                throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateHoliday()","Specified day <"+day+"> of month <"+month+"> for " +
                            "holiday name <"+holidayName+"> of <"+holidayType+"> is invalid in <"+calName+"> calendar."));
            }
        }
    }

    /**
     * Unlike isValidNumber, a parse failure becomes a RuntimeException naming the attribute and
     * calendar.
     */
    private static int getNumber(String str, String attrName, String calName) {
        int num = 0;
        try{
            num = Integer.parseInt(str);
        }catch(Exception e){
            throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.getNumber()","Invalid string <"+str+"> is passed for " +
                    "<" + attrName+ "> in <"+calName+"> calendar."));
        }
        return num;
    }

    private static void validateMonth(String month, String calName, String holidayType, String holidayName) {
        month = getTrimmedString(month);
        if(!Month.isValidMonth(month))
            throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateMonth()","Specified month <"+month+"> for holiday name " +
			           "<"+holidayName+"> of <"+holidayType+"> is invalid in <"+calName+"> calendar.")); 
    }

    private static void validateOccurence(String occur, String calName, String holidayType, String holidayName) {
        occur = getTrimmedString(occur);
        if(!Occurrence.isValidOccurrence(occur))
	        throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateOccurence()","Specified occurrence <"+occur+"> for holiday " +
	                "name <"+holidayName+"> of <"+holidayType+"> is invalid in <"+calName+"> calendar."));
    }

    private static void validateDOW(String dow, String calName, String holidayType, String holidayName) {
        dow = getTrimmedString(dow);
        if(!WeekDay.isValidDay(dow))
            throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateDOW()","Specified day of week <"+dow+"> for holiday name "+
                "<"+holidayName+"> of <"+holidayType+"> is invalid in <"+calName+"> calendar."));
    }

    private static void validateTime(String startTime, String endTime, String calName, String hourType) {
        startTime = getTrimmedString(startTime);
        if(!isValidTime(startTime))
            throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateTime()","Invalid starttime <"+startTime+
                    "> specified for <" + hourType + "> in <" + calName+ "> calendar."));
        endTime = getTrimmedString(endTime);
        if(!isValidTime(endTime))
            throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarUtil.validateTime()","Invalid endtime <"+endTime+
                    "> specified for <" + hourType + "> in <" + calName+ "> calendar."));

    }

    /**
     * Null is passed through unchanged rather than turned into an empty string.
     */
    private static String getTrimmedString(String str) {
        if(str != null)
            str = str.trim();
        return str;
    }

    /**
     * Skips the check if either part is blank, so a calendar may leave the locale unset.
     */
    public static void validateLocale(String localeLanguage, String localeCountry, String calName) {
        if(isValidString(localeLanguage) && isValidString(localeCountry))
        {		
            Locale locale = new Locale(localeLanguage, localeCountry);
            
            if(!CalendarUtil.isValidLocale(locale))
                throw new RuntimeException(CalendarUtil.getExceptionMessage("CalendarParser.validateLocale()","Either the country <"+localeCountry+
                        "> or the language <"+localeLanguage+"> for the locale is invalid in <"+calName+"> calendar."));
        }
    }
    
    /**
     * Day numbers 1 to 7, Sunday first, match the values of the Calendar.DAY_OF_WEEK fields.
     */
    public static enum WeekDay{
        SUN ( 1, "SUNDAY"),
        MON ( 2, "MONDAY"),
        TUE ( 3, "TUESDAY"),
        WED ( 4, "WEDNESDAY"),
        THU ( 5, "THURSDAY"),
        FRI ( 6, "FRIDAY"),
        SAT ( 7, "SATURDAY")
        ;
        
        int weekDay = -1;
        String dayNameInFull = null;
        
        WeekDay( int weekDay, String dayNameInFull) {
            this.weekDay = weekDay;
            this.dayNameInFull = dayNameInFull;
        }
        
        public int getDayNumber(){ return this.weekDay;}
        public String getDayNameInFull(){ return this.dayNameInFull;}
        
        /**
         * Compares case-insensitively against both the three-letter constant name and the full
         * name, so "tue" and "Tuesday" both give 3.
         */
        public static int getDayNumber( String dayName) {
            for(WeekDay day : WeekDay.values()){ 
               if(day.toString().equalsIgnoreCase(dayName) ||
                        day.getDayNameInFull().equalsIgnoreCase(dayName)){
                    return day.getDayNumber(); 
                }
            }
            return -1;
        }
        
        // returns the full name of the day
        public static String getDay( int dayOfWeek ){
            for(WeekDay dow : WeekDay.values()){
                if(dow.getDayNumber() == dayOfWeek){
                    return dow.getDayNameInFull();
                }
            }
            return null;
        }
        
        // Checks the validity of the day of week.
        public static boolean isValidDay( String weekDay ){
            for( WeekDay day : WeekDay.values() ){
                if(day.toString().equalsIgnoreCase( weekDay )
                        || day.getDayNameInFull().equalsIgnoreCase( weekDay )){
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * Month numbers are zero-based to match Calendar.MONTH; lookups accept the three-letter name
     * or the full name in any case.
     */
    public static enum Month{
        JAN ( 0, "January"),
        FEB ( 1, "February"),
        MAR ( 2, "March"),
        APR ( 3, "April"),
        MAY ( 4, "May"),
        JUN ( 5, "June"),
        JUL ( 6, "July"),
        AUG ( 7, "August"),
        SEP ( 8, "September"),
        OCT ( 9, "October"),
        NOV ( 10, "November"),
        DEC ( 11, "December")
        ;
        
        int monthNumber = -1;
        String longMonthName = null;
        
        private Month( int monthNumber, String longMonthName){
            this.monthNumber = monthNumber;
            this.longMonthName = longMonthName;
        }
        
        public int getMonthNumber(){ return this.monthNumber;}
        public String getLongMonthName(){ return this.longMonthName;}
        
        /**
         * Returns -1 for no match, which callers such as getMonth(String) convert to an exception.
         */
        public static int getMonthNumber( String monthName){
            for( Month month : Month.values()){
                if(month.toString().equalsIgnoreCase(monthName) ||
                        month.getLongMonthName().equalsIgnoreCase(monthName)){
                    return month.getMonthNumber();
                }
            }
            return -1;
        }
        
        public static String getMonth( int monthNumber ){
            for(Month month : Month.values()){
                if(month.getMonthNumber() == monthNumber){
                    return month.getLongMonthName();
                }
            }
            return null;
        }
        
        public static boolean isValidMonth( String monthName ){
            for( Month month : Month.values()){
                if( month.toString().equalsIgnoreCase( monthName) 
                        || month.getLongMonthName().equalsIgnoreCase( monthName )){
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * FIRST to FIFTH map to 1 to 5, LAST to 0 and ALL to -1; only the constant name is matched,
     * with no longer form.
     */
    public static enum Occurrence{
        FIRST ( 1 ),
        SECOND ( 2 ),
        THIRD ( 3 ),
        FOURTH ( 4 ),        
        FIFTH ( 5 ),
        LAST ( 0 ),       
        ALL ( -1 ) 
        ;
        
        int occurrence = -1;
        
        private Occurrence( int occurrence ){
            this.occurrence = occurrence;
        }
        
        public int getOccurrenceValue(){ return this.occurrence;}
        
        public static int getOccurrence( String occurrenceName){
            for( Occurrence occurrence : Occurrence.values()){
                if( occurrence.toString().equalsIgnoreCase( occurrenceName)){
                    return occurrence.getOccurrenceValue();
                }
            }
            return -2;
        }
        
        public static boolean isValidOccurrence( String occur ){
            for( Occurrence occurrence : Occurrence.values()){
                if( occurrence.toString().equalsIgnoreCase( occur )){
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * Returns the sorted list of years present in the calendar
     */
    public static ArrayList getCalendarYears(String calName) {
        String xmlContents = SBMCalendarDAO.self().getXML(calName);
        
        ArrayList calendars = CalendarParser.parse(xmlContents);
        
        for (int ix = 0; ix < calendars.size(); ix++) {
            CalendarVO calVO = (CalendarVO) calendars.get(ix);
            if (calVO.getCalendarName().equals(calName)) {
                ArrayList years = new ArrayList(calVO.getYears().keySet());
                Collections.sort(years);
                return years;
            }
        }
        
        throw new RuntimeException("CalendarUtil.getCalendarYears() The calendar <"+calName+"> does not exist.");
    }
}
