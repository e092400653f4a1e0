/*
 * Gathers the string and number constants the calendar code shares: JAXP property names and
 * document headers for reading calendar XML, configuration file names, the element and attribute
 * names of the calendar document, day and month names, and integer codes for half days, calendar
 * kinds and time spans. Being an interface, it holds no behaviour, and classes read the values
 * directly or by implementing it. Every field is implicitly public, static and final, whether or
 * not those modifiers are written.
 */
package com.pelvinor.sbm.calendar.util;

/**
 *
 * This class is used to place the constants used in Calendar API
 *
 */
public interface CalendarConstants {
  // Constants for XML parsing
  public final String JAXP_SCHEMA_LANGUAGE  = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
  /**
   * Standard JAXP value that, when set for the schema-language property, asks a parser to validate
   * against W3C XML Schema rather than a DTD.
   */
  public final String W3C_XML_SCHEMA  = "http://www.w3.org/2001/XMLSchema";
  /**
   * Standard JAXP property name through which the schema to validate against is handed to the
   * parser.
   */
  public final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
  public final String CALENDARS_TAG = "<calendars>";
  /**
   * Root start tag carrying the standard XML Schema instance namespace declaration; its element
   * name repeats ROOT_ELEMENT.
   */
  public final String CALENDARS_XSD_HEADER = "<calendars xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
  /**
   * DOCTYPE whose relative system identifier names the same file as DTD_FILE_NAME, so renaming one
   * means renaming the other; a parser resolves it against the document's base location.
   */
  public final String CALENDARS_DTD_HEADER = "<!DOCTYPE calendars SYSTEM \"sbmcalendar.dtd\">";
  // constants for file locations
  public static final String CONF_FILE_PATH = "../conf/";
  public static final String XML_FILE_NAME = "sbmcalendar.xml";
  public static final String DTD_FILE_NAME = "sbmcalendar.dtd";
  public static final String CALXSD_FILE_NAME = "sbmcalendar.xsd";
  public static final String SBM_DB_FILE = "oebpsdb.properties";
  public static final String CAL_PROP_FILE = "sbmcalendar.properties";
  public static final String CALXSD_RES_PATH = "resources/common/sbmcalendar.xsd";

  /**
   * Element and attribute names for the calendar document; ROOT_ELEMENT repeats the name used in
   * CALENDARS_TAG and both headers.
   */
  public static final String NAME = "name";
  public static final String ROOT_ELEMENT = "calendars";
  public static final String CALENDAR = "calendar";
  public static final String DESCRIPTION = "description";
  public static final String LUNCH_HOURS = "lunch-hours";
  public static final String LUNCH_START_TIME = "lunch-start-time";
  public static final String LUNCH_END_TIME = "lunch-end-time";
  public static final String LUNCH_DURATION = "lunch-duration";
  public static final String BUSINESS_HOURS = "business-hours";
  public static final String BUSINESS_HOUR = "business-hour";
  public static final String WEEK_END = "week-end";
  public static final String DURATION = "duration";
  public static final String START_TIME = "start-time";
  public static final String END_TIME = "end-time";
  public static final String DAY_OF_WEEK = "dow";
  public static final String DAY = "day";
  public static final String YEAR = "year";
  public static final String MONTH = "month";
  public static final String OCCURRENCE = "occurrence";
  public static final String HOLIDAY = "holiday";
  public static final String HOLIDAYS = "holidays";
  public static final String FIXED_HOLIDAYS = "fixed-holidays";
  public static final String PERSISTENCE = "persistence";
  public static final String PROVIDER = "provider";
  public static final String URL_STR = "url";
  public static final String DRIVER = "driver";
  public static final String USER = "user";
  /**
   * The key text is passwd, not password.
   */
  public static final String PASSWORD = "passwd";
  public static final String OVERRIDE = "override";
  /**
   * Fields from here on omit static but are still static constants, as every interface field is.
   */
  public final String LOCALE = "locale";
  public final String LANGUAGE = "language";
  public final String COUNTRY = "country";
  public final String TIMEZONE = "timezone";
  public final String ZONEID = "zoneid";
  public final String FIRST_HALF = "first-half";
  public final String SECOND_HALF = "second-half";

  /**
   * Two-letter codes that set weekend entries apart from holiday entries.
   */
  public final String WEEKEND_TYPE = "WE";
  public final String HOLIDAY_TYPE = "HD";

  public final String SUN = "SUN";
  public final String MON = "MON";
  public final String TUE = "TUE";
  public final String WED = "WED";
  public final String THU = "THU";
  public final String FRI = "FRI";
  public final String SAT = "SAT";

  public final String SUNDAY = "SUNDAY";
  public final String MONDAY = "MONDAY";
  public final String TUESDAY = "TUESDAY";
  public final String WEDNESDAY = "WEDNESDAY";
  public final String THURSDAY = "THURSDAY";
  public final String FRIDAY = "FRIDAY";
  public final String SATURDAY = "SATURDAY";

  public final String JAN = "JAN";
  public final String FEB = "FEB";
  public final String MAR = "MAR";
  public final String APR = "APR";
  public final String MAY = "May";
  public final String JUN = "JUN";
  public final String JUL = "JUL";
  public final String AUG = "AUG";
  public final String SEP = "SEP";
  public final String OCT = "OCT";
  public final String NOV = "NOV";
  public final String DEC = "DEC";

  public final String JANUARY = "January";
  public final String FEBRUARY = "February";
  public final String MARCH = "March";
  public final String APRIL = "April";
  public final String JUNE = "June";
  public final String JULY = "July";
  public final String AUGUST = "August";
  public final String SEPTEMBER = "September";
  public final String OCTOBER = "October";
  public final String NOVEMBER = "November";
  public final String DECEMBER = "December";

  public final int ALL = 0;
  public final int LAST = -1;

  public final String TYPE = "type";
  public final String ACTUAL_START = "actual-start";
  public final String ACTUAL_END = "actual-end";
  public final String WORK_HOURS = "working-hours";
  public final String NON_WORK_HOURS = "non-working-hours";
  public final String LOCALE_LANGUAGE = "locale-language";
  public final String LOCALE_COUNTRY = "locale-country";
  public final String TIMEZONE_ID = "timezone-id";
  public final String DATE = "date";
  public final String XML_FILE = "xml-file";
  public final String HOL_NAME = "hol-name";
  public final String IS_DOW = "is-dow";

  public static final String HALF_DAY = "half-day";
  /**
   * Half-day codes: 0 for the whole day, 1 and 2 for the first and second half; the three must
   * stay distinct.
   */
  public static final int FULL_DAY = 0;
  public static final int FIRST_HALF_DAY = 1;
  public static final int SECOND_HALF_DAY = 2;

  /**
   * Derived as 24 × 60 × 60 × 1000 = 86,400,000; declared long, so an int multiplied by it is
   * promoted and the product is computed in long.
   */
  public final long TWENTYFOUR_HOUR = 86400000; //24 hours in milli seconds
  public final int MIN_DAYS_OF_WEEK = 7;
  public final int REGULAR_BIZHOURS = -1;
  public final String DELIMITER = "$";
  public final String FORMAT_DAY = "DAY";
  public final String FORMAT_DOW = "DOW";

  public final static int OTHER = 0;
  public final static int SYSTEM = 1;
  /**
   * Calendar kind codes 0, 1, 101 and 102, all distinct.
   */
  public final static int GROUPCALENDAR = 101;
  public final static int USERCALENDAR = 102;

  public final int FIRST_DAY_OF_MONTH = 1;
  public final long TWENTYFOUR_HUNDRED = 2400;
  public final int MAX_CALENDAR_NAME_LENGTH = 64;

  public final String DB_DEFAULT = "DB_DEFAULT";
  public final String DB_DATASOURCE = "DB_DATASOURCE";
  public final String DBTYPE_IBMDB2 = "ibmdb2";

}
