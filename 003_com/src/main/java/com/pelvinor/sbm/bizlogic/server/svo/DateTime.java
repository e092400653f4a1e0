package com.pelvinor.sbm.bizlogic.server.svo;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * <code>DateTime</code> class is a wrapper object over the
 * <code> java.sql.Timestamp </code> class.
 * <p>
 * Applications which need to deal with the <b>DATETIME</b> type of a Dataslot
 * object should use objects of this class.
 *
 * @see java.io.Serializable
 */
public class DateTime implements DataSlotType {
  static final long serialVersionUID = 1265384147805568330L;

  /**
   * SHORT styles depend on the default locale, so a string that parses here may fail under another
   * locale.
   */
  private static final int DEFAULT_DATE_STYLE = DateFormat.SHORT;
  private static final int DEFAULT_TIME_STYLE = DateFormat.SHORT;
  private static final String TYPE = "DATETIME";

  private Timestamp dt;

  /**
   * Constructs a <code>DateTime</code> object from the string sdt. The string
   * is first read as a time in millisec; otherwise it is parsed with the
   * default date and time style, and finally with the default date style only.
   *
   * @param sdt date time string
   *
   * @throws ParseException if the string cannot be parsed to a Date
   */
  public DateTime(final String sdt) throws ParseException {
    // A string of digits is read as millis since the epoch, e.g. "1000" is one second past it. Any
    // failure, including a non-numeric string, falls through to date parsing.
    try {
      dt = new Timestamp(Long.valueOf(sdt).longValue());
    }
    catch (final Throwable th) {
      try {
        // Date and time is tried first, then date only. Only the date-only attempt's
        // ParseException reaches the caller; a null string fails with the RuntimeException thrown
        // by parse.
        dt = parse(sdt, DEFAULT_DATE_STYLE, DEFAULT_TIME_STYLE);
      }
      catch (final ParseException pe2) {
        dt = parse(sdt, DEFAULT_DATE_STYLE);
      }
    }
  }

  /**
   * Constructs a <code>DateTime</code> object by parsing the string sdt.
   * dateStyle has to use one of the styles defined in
   * java.text.DateFormat(FULL/LONG/MEDIUM/SHORT).
   *
   * @param sdt date time string
   * @param dateStyle as one of the styles defined in
   *          java.text.DateFormat(FULL/LONG/MEDIUM/SHORT)
   *
   * @throws ParseException if the string cannot be parsed to a Date
   * 
   * @see java.text.DateFormat
   */
  public DateTime(final String sdt, final int dateStyle) throws ParseException {
    dt = parse(sdt, dateStyle);
  }

  /**
   * Constructs a <code>DateTime</code> object by parsing the string sdt.
   * dateStyle and timeStyle have to use one of the styles defined in
   * java.text.DateFormat(FULL/LONG/MEDIUM/SHORT).
   *
   * @param sdt date time string
   * @param dateStyle as one of the styles defined in
   * java.text.DateFormat(FULL/LONG/MEDIUM/SHORT)
   * @param timeStyle as one of the styles defined in
   * java.text.DateFormat(FULL/LONG/MEDIUM/SHORT)
   *
   * @throws ParseException if the string cannot be parsed to a Date
   * 
   * @see java.text.DateFormat
   */
  public DateTime(final String sdt, final int dateStyle, final int timeStyle) throws ParseException {
    dt = parse(sdt, dateStyle, timeStyle);
  }

  /**
   * Constructs a <code>DateTime</code> object from tdt by wrapping the object.
   * 
   * @param tdt sql timestamp object
   */
  public DateTime(final Timestamp tdt) {
    // The Timestamp is kept, not copied. A null is accepted and makes isNull true.
    dt = tdt;
  }

  /**
   * Constructs a <code>DateTime</code> object from a time in millisec ldt from
   * January 1, 1970 00:00:00 GMT time.
   * 
   * @param ldt time in millisec ldt
   */
  public DateTime(final long ldt) {
    dt = new Timestamp(ldt);
  }

  /**
   * Constructs a <code>DateTime</code> object by extracting the datetime value
   * in cal.
   * 
   * @param cal calendar object
   * 
   * @see Calendar
   */
  public DateTime(final Calendar cal) {
    // A null calendar leaves a null value rather than failing.
    dt = null;
    if (cal != null) {
      final Date udate = cal.getTime();
      dt = new Timestamp(udate.getTime());
    }
  }

  @Override
  public String getType() {
    return TYPE;
  }

  /**
   * Returns the date time value as a <code>Timestamp</code> object dt.
   *
   * <b>Note: </b> The class <code> java.sql.Timestamp</code> has its
   * <code>toString</code> to return a string in yyyy-mm-dd hh:mm:ss.fff format
   * and if need to see the object's value in that format, use this method's
   * return to print. E.g.
   * System.out.println("Value of obj is " + obj.getValue());
   * 
   * @return dt date time value
   */
  public Timestamp getValue() {
    return dt;
  }

  /**
   * Returns the date time value as a <code>String</code> object having the
   * current system's default format for dates.
   *
   * @return date time value as string
   */
  public String getStringValue() {
    if (dt == null) {
      return null;
    }
    // Date-only format, so the time of day is dropped from the result.
    final DateFormat df = DateFormat.getDateInstance(DEFAULT_DATE_STYLE);
    return df.format(dt);
  }

  /**
   * Returns the date time value as a <code>String</code> object having the
   * specified format for dates.
   *
   * @param dateStyle as one of the styles defined in
   * java.text.DateFormat(FULL/LONG/MEDIUM/SHORT)
   *
   * @return date time value as string
   */
  public String getStringValue(final int dateStyle) {
    if (dt == null) {
      return null;
    }
    final DateFormat df = DateFormat.getDateInstance(dateStyle);
    return df.format(dt);
  }

  /**
   * Returns the date time value as a <code>String</code> object having the
   * specified format for dates.
   *
   * @param dateStyle as one of the styles defined in
   * java.text.DateFormat(FULL/LONG/MEDIUM/SHORT)
   * @param timeStyle as one of the styles defined in
   * java.text.DateFormat(FULL/LONG/MEDIUM/SHORT)
   *
   * @return date time value as string
   */
  public String getStringValue(final int dateStyle, final int timeStyle) {
    if (dt == null) {
      return null;
    }
    final DateFormat df = DateFormat.getDateTimeInstance(dateStyle, timeStyle);
    return df.format(dt);
  }

  static Timestamp parse(final String sdt, final int dateStyle) throws ParseException {
    if (sdt == null) {
      throw new RuntimeException("Null value provided for Date during creation of DateTime object.");
    }

    final DateFormat df = DateFormat.getDateInstance(dateStyle);
    // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into the
    // next year.
    df.setLenient(false);
    return new Timestamp(df.parse(sdt).getTime());
  }

  static Timestamp parse(final String sdt, final int dateStyle, final int timeStyle) throws ParseException {
    if (sdt == null) {
      throw new RuntimeException("Null value provided for Date during creation of DateTime object.");
    }

    final DateFormat df = DateFormat.getDateTimeInstance(dateStyle, timeStyle);
    df.setLenient(false);
    return new Timestamp(df.parse(sdt).getTime());
  }

  @Override
  public String toString() {
    // Prints the millis as text, e.g. "1000", the same form the String constructor tries first. A
    // null value prints as an empty string.
    if (dt == null) {
      return "";
    }
    return String.valueOf(getTime());
  }

  /**
   * time from January 1, 1970 00:00:00 GMT time.
   *
   * @return time from January 1, 1970 00:00:00 GMT time
   */
  public long getTime() {
    if (dt != null) {
      return dt.getTime();
    }
    else {
      // -1 is also a real instant, one millisecond before the epoch, so use isNull to tell an
      // unset value apart.
      return -1;
    }
  }

  /**
   * Returns a Calendar object constructed from the dataslot timestamp value.
   * 
   * @return Calendar instance
   */
  public Calendar getCalendar() {
    Calendar cal = null;
    if (dt != null) {
      final Date udate = new Date(dt.getTime());
      // Uses the default time zone and locale.
      cal = Calendar.getInstance();
      cal.setTime(udate);
    }
    return cal;
  }

  /**
   * Returns a <code>DateTime</code> for a time in millisec ldt from January 1,
   * 1970 00:00:00 GMT time.
   * 
   * @param ldt time in millisec
   * @return DateTime instance
   */
  public static DateTime getInstance(final long ldt) {
    return new DateTime(ldt);
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj instanceof DateTime) {
      final DateTime anotherDt = (DateTime) obj;
      final Timestamp tdt = anotherDt.getValue();

      // Two null values count as equal. Timestamp equality also compares the nanosecond part.
      if ((dt != null) && (tdt != null)) {
        return dt.equals(tdt);
      }
      else if ((dt == null) && (tdt == null)) {
        return true;
      }

      return false;
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Consistent with equals: equal timestamps, or two nulls, hash alike.
    return Objects.hash(dt);
  }

  /**
   * Indicates if the dataslot value is null.
   * <p>
   *
   * @return <code>true</code> is the dataslot value is null.
   */
  public boolean isNull() {
    return (dt == null);
  }
}
