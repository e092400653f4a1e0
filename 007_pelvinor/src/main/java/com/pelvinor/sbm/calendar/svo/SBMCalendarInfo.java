package com.pelvinor.sbm.calendar.svo;

import com.pelvinor.sbm.calendar.util.CalendarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <code>SBMCalendarInfo</code> is a Value Object(VO) class to store the
 * static information of the <code>SBMCalendar</code>
 * 
 */
public class SBMCalendarInfo implements Serializable
{
  static final long serialVersionUID = 7992955194437795258L;

  /**
   * Constructs a new <code>SBMCalendarInfo</code> with the given name and
   * information.
   * 
   * @param calName
   *          Unique name of the Calendar.
   * @param info
   *          Contents of the calendar.
   * @exception RuntimeException
   *              if the information is null or invalid.
   * @see HashMap
   */
  public SBMCalendarInfo(String calName, HashMap info)
  {
    this(calName, info, null);
  }

  /**
   * Constructs a new <code>SBMCalendarInfo</code> with the given name,
   * holidays and information. The given arguments must be valid as per the
   * following rules:
   * <dl>
   * <dt>Information:</dt>
   * <dd>
   * Should be a non null HashMap. There should be valid keywords and their
   * values inside. The values are case sensitive. There are certain valid
   * keywords and these should be given if they are required. They are as
   * follows: <code>
   *      locale-country  // The country code of the locale <br>
   *      locale-language // The language code of the locale <br>
   *      timezone-id     // This is the java String for TimeZone <br>
   *      lunch-start-time // Required, a Long <br>
   *      lunch-end-time   // Required, a Long <br>
   * </code>
   * </dd>
   * </dl>
   * 
   * @param calName
   *          Unique name of the Calendar.
   * @param info
   *          Contents of the calendar.
   * @param holidays
   *          A List containing all the holidays of the calendar.
   * @exception RuntimeException
   *              if the information is null or contains invalid
   *              information like an invalid locale, timezone or missing
   *              lunch times
   * @see HashMap
   */
  public SBMCalendarInfo(String calName, HashMap info, ArrayList holidays)
  {
    this.calName = calName;

    if (info == null)
      throw new RuntimeException(
          "SBMCalendarInfo.<init>: Invalid information for Calendar");

    this.calInfo = info;

    // Get the local country and language from the info
    String localeLanguage = (String) info.get("locale-language");
    // The trimmed strings are used to build the Locale and TimeZone. When they are valid, the
    // untrimmed originals stay in info and are what the getters return.
    localeLanguage = (localeLanguage != null ? localeLanguage.trim()
        : localeLanguage);

    String localeCountry = (String) info.get("locale-country");
    localeCountry = (localeCountry != null ? localeCountry.trim()
        : localeCountry);

    // The given locale is used only when both language and country are non-blank. Otherwise the
    // JVM default locale replaces both keys.
    if (CalendarUtil.isValidString(localeLanguage)
        && CalendarUtil.isValidString(localeCountry)) {
      locale = new Locale(localeLanguage, localeCountry);
      if (!CalendarUtil.isValidLocale(this.locale))
        throw new RuntimeException("SBMCalendarInfo.<init>: Either the "
            + "country <" + localeCountry + "> or the language <"
            + localeLanguage + "> for the locale is invalid");
    }
    else {
      // Either the language or the country is not specified
      locale = Locale.getDefault();
      calInfo.put("locale-language", locale.getLanguage());
      calInfo.put("locale-country", locale.getCountry());
    }

    String timezoneID = (String) info.get("timezone-id");
    timezoneID = (timezoneID != null ? timezoneID.trim() : timezoneID);

    if (CalendarUtil.isValidString(timezoneID)) {
      if (!CalendarUtil.isValidTimeZone(timezoneID))
        throw new RuntimeException("SBMCalendarInfo.<init>: The time zone "
            + "ID <" + timezoneID + "> is invalid");

      this.timezone = TimeZone.getTimeZone(timezoneID);
    }
    else {
      // timezoneID not specified
      timezone = TimeZone.getDefault();
      calInfo.put("timezone-id", timezone.getID());
    }

    // Both lunch times must be present as Long values before getTimeDifference runs, because the
    // getters unbox them. A missing value is reported here with the calendar name.
    if (calInfo.get("lunch-start-time") == null)
      throw new RuntimeException("SBMCalendarInfo.init<>:  The "
          + "lunch start time is not specified for the calendar <" + calName
          + ">");
    if (calInfo.get("lunch-end-time") == null)
      throw new RuntimeException("SBMCalendarInfo.init<>:  The lunch end "
          + "time is not specified for the calendar <" + calName + ">");

    long lunchDuration = CalendarUtil.getTimeDifference(this.getLunchStartTime(),
        this.getLunchEndTime());
    calInfo.put("lunch-duration",  new Long(lunchDuration));

    this.holidays = holidays;

    // check if the type is specified.
    // If it is not specified then use the default type 0.
    Integer type = (Integer) info.get("type");
    if (type == null)
      calInfo.put("type", new Integer(0));
  }

  /**
   * Returns the Name of this calendar.
   */
  public String getName()
  {
    return calName;
  }

  /**
   * Returns a <code>String</code> representing the descriptions of the this
   * calendar.
   */
  public String getDescription()
  {
    return (String) calInfo.get("description");
  }

  /**
   * Returns the list of years specified for this calendar.
   */
  public ArrayList getYears()
  {
    // The constructor never sets "year", so this returns null until setYears is called.
    Object years = calInfo.get("year");
    return (years == null || years instanceof ArrayList) ? (ArrayList) years
        : new ArrayList((List) years);
  }

  /**
   * Sets the values of the Years for this calendar.
   * 
   * @param years
   *          the years list.
   */
  public void setYears(List years)
  {
    calInfo.put("year", years);
  }

  /**
   * Returns the business hours for this calendar. This encapsulates the data
   * related to business hours, special business hours, lunch, weekend etc.
   * Value Object.
   * 
   * @see BusinessHours
   */
  public BusinessHours getBusinessHours()
  {
    // The constructor never sets "business-hours". Without it, this returns null and isThirdShift
    // throws NullPointerException.
    return (BusinessHours) calInfo.get("business-hours");
  }

  /**
   * Returns the locale langauge of the this calendar.
   */
  public String getLocaleLanguage()
  {
    return (String) calInfo.get("locale-language");
  }

  /**
   * Returns the locale country of the this calendar.
   * 
   * @see #getLocaleLanguage
   */
  public String getLocaleCountry()
  {
    return (String) calInfo.get("locale-country");
  }

  /**
   * Returns the locale for this calendar.
   * 
   * @see Locale
   */
  public Locale getLocale()
  {
    return locale;
  }

  /**
   * Returns the Time Zone ID of the this calendar. See the documentation of
   * the JDK TimeZone for understanding the format of the TimeZone String.
   * 
   * @see #getLocaleLanguage
   * @see TimeZone
   */
  public String getTimeZoneID()
  {
    return (String) calInfo.get("timezone-id");
  }

  /**
   * Returns the time zone for this calendar.
   * 
   * @see TimeZone
   */
  public TimeZone getTimeZone()
  {
    return timezone;
  }

  /**
   * Returns the XML content of the this calendar.
   */
  public String getXML()
  {
    return (String) calInfo.get("xml-file");
  }

  /**
   * Returns the lunch start time in terms of long.
   */
  public long getLunchStartTime()
  {
    return ((Long) calInfo.get("lunch-start-time")).longValue();
  }

  /**
   * Returns the lunch end time in terms of long.
   */
  public long getLunchEndTime()
  {
    return ((Long) calInfo.get("lunch-end-time")).longValue();
  }  

  /**
   * Returns a flag indication if this calendar is an system calendar.
   * If it is a system calendar then it will return <code>true</code> 
   * ,else <code>false</code>.
   */
  public boolean isSystemCalendar()
  {
    if(getType()== 1)
    {return true;}
    else return false;
  }

  /**
   * Returns the type of the calendar.
   */
  public int getType()
  {
    // The constructor always sets "type", so this unboxing only fails if the key is later removed
    // from the shared map.
    Integer type = (Integer) calInfo.get("type");
    return type.intValue();
  } 

  /**
   * Returns the lunch hour duration in ms.
   * THIS IS ALREADY CALCULATED FROM STARTTIME AND ENDTIME
   */
  public long getLunchDuration()
  {
    return ((Long) calInfo.get("lunch-duration")).longValue();
  } 
  
  public boolean isThirdShift()
  {
	BusinessHours bizHours = (BusinessHours) calInfo.get("business-hours");
	return bizHours.isThirdShift(); 
  }

  protected void setType(int type)
  {
    calInfo.put("type", new Integer(type));
  }

  /**
   * Sets the name of the calandar, name can not be null or
   * empty String.
   */
  protected void setName(String name)
  {
    if (!isValidString(name))
      throw new RuntimeException("Calendar name can not be null or empty");
    calName=name;
  }

  /**
   * Sets the xml content of the calandar, XML can not be null or empty
   * string.
   */
  protected void setXML(String xmlContent)
  {
    if (!isValidString(xmlContent))
      throw new RuntimeException("Calendar xml content can not be null or empty");
    calInfo.put("xml-file", xmlContent);
  }

  /**
   * Returns the list of holidays of this calendar.
   */
  public ArrayList getHolidays()
  {
    return holidays;
  }
  /**
   * A string of only whitespace counts as empty.
   */
  private static boolean isValidString(String str)
  {
    return str != null && str.trim().length() > 0;
  }

  private String calName;
  private HashMap calInfo;
  private Locale locale;
  private TimeZone timezone;
  private ArrayList holidays;
}
