/*
 * CalendarVO holds one business calendar as plain collections: an info map with string keys, lunch
 * and regular business hours as strings, lists of holiday and weekend maps, a map from year to
 * override flag, and a per-year cache of regular holidays. Setters store the caller's collections
 * by reference. getRegularHolidays(int) and getYears derive their data from regularHolidays, and
 * both cache or merge what they find. cloneCalendar and updateCalendar build a new CalendarVO
 * under another name from this one's data and register it through CalDataController.self().create
 * before returning it. Because yearlyRegularHols and xmlContents are transient, they come back
 * null after deserialization, and the per-year cache is then rebuilt on demand.
 */
package com.pelvinor.sbm.calendar.svo;

import com.pelvinor.sbm.calendar.CalDataController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <code>CalendarVO</code> represents the business calendar. A calendar has a
 * unique name and has useful information. The information is in the form of a
 * keywords of the type String.
 * 
 */
public class CalendarVO implements Serializable
{
  /**
   * Constructs a new <code>CalendarVO</code> with the given name.
   */
  public CalendarVO(String calName)
  {
    this.calName = calName;
  }
  public void setCalendarInfo(HashMap info)
  {
    // The map is kept as given, not copied, so later changes by the caller show through
    // getDescription, getLocaleLanguage, getLocaleCountry and getTimeZoneID.
    calInfo = info;
  }
  public void setLunchHours(String start_time, String end_time)
  {
    lunchStartTime = start_time;
    lunchEndTime = end_time;
  }
  public void setYears(HashMap yes)
  {
    // This replaces the whole map; getYears later adds entries to whatever map is stored here.
    years = yes;
  }
  public void setYearlyRegularHolidays(HashMap yearlyre)
  {
    yearlyRegularHols = yearlyre;
  }
  public String getLunchStartTime()
  {
    return lunchStartTime;
  }
  public String getLunchEndTime()
  {
    return lunchEndTime;
  }

  public void setXMLContents(String xmlContents)
  {
    this.xmlContents = xmlContents;
  }
  public void setRegularBusinessHours(String startTime, String endTime)
  {
    this.regBizStartTime = startTime;
    this.regBizEndTime = endTime;
  }
  public String getRegularBusinessStartTime()
  {
    return regBizStartTime;
  }
  public String getRegularBusinessEndTime()
  {
    return regBizEndTime;
  }
  public HashMap getYearlyRegularHolidays()
  {
    return yearlyRegularHols;
  }
  public void setSpecialBusinessHours(ArrayList bizHours)
  {
    this.specialBizHours = bizHours;
  }
  public void setWeekends(ArrayList we)
  {
    weekends = we;
  }
  public void setFixedHolidays(ArrayList fHolidays)
  {
    fixedHolidays = fHolidays;
  }
  public void setRegularHolidays(ArrayList rHolidays)
  {
    regularHolidays = rHolidays;
  }
  public void addYear(String year, boolean override)
  {
    if (years == null)
      years = new HashMap();

    // new Integer(year) throws NumberFormatException for a non-numeric string, and a later call
    // for the same year overwrites the earlier flag.
    years.put(new Integer(year), new Boolean(override));
  }
  public String getCalendarName()
  {
    return calName;
  }

  public HashMap getCalendarInfo()
  {
    return this.calInfo;
  }
  public String getDescription()
  {
    // Each info getter returns null when no info map has been set, instead of throwing.
    if (this.calInfo == null)
      return null;
    return (String) this.calInfo.get("description");
  }
  public String getLocaleLanguage()
  {
    if (this.calInfo == null)
      return null;
    return (String) this.calInfo.get("locale-language");
  }
  public String getLocaleCountry()
  {
    if (this.calInfo == null)
      return null;
    return (String) this.calInfo.get("locale-country");
  }
  public String getTimeZoneID()
  {

    if (this.calInfo == null)
      return null;
    return (String) this.calInfo.get("timezone-id");
  }
  public String getXMLContents()
  {
    return xmlContents;
  }
  public ArrayList getSpecialBusinessHours()
  {
    return specialBizHours;
  }
  public ArrayList getWeekends()
  {
    return weekends;
  }
  public ArrayList getFixedHolidays()
  {
    return fixedHolidays;
  }
  public ArrayList getRegularHolidays()
  {
    return regularHolidays;
  }

  public ArrayList getRegularHolidays(int year)
  {
    ArrayList regHols;
    // The per-year cache is created lazily, because it starts out null and is also null after
    // deserialization.
    if (yearlyRegularHols == null)
      yearlyRegularHols = new HashMap();

    // A cached list is returned as-is, so once a year is computed, later edits to regularHolidays
    // do not appear for that year until the cache is replaced.
    regHols = (ArrayList) yearlyRegularHols.get(new Integer(year));
    if (regHols != null)
      return regHols;

    regHols = new ArrayList();

    // With no regular holidays, an empty list is returned without being cached.
    if (regularHolidays == null)
      return regHols;

    for (int ix = 0; ix < regularHolidays.size(); ix++) {
      HashMap holiday = (HashMap) regularHolidays.get(ix);
      String strYear = (String) holiday.get("year");
      // Every holiday map must carry a numeric "year" string; Integer.parseInt throws
      // NumberFormatException on null or non-numeric text.
      if (Integer.parseInt(strYear) == year)
        regHols.add(holiday);
    }

    // The list is cached even when it is empty, so a year with no holidays is not scanned again.
    yearlyRegularHols.put(new Integer(year), regHols);
    return regHols;
  }

  public HashMap getYears()
  {
    // Years found in regularHolidays are merged into the stored years map. A year that is already
    // present keeps its flag. For example, a holiday with year "5" and no "override" adds 5 ->
    // TRUE, while "yes" would give FALSE, because new Boolean accepts only "true" without regard
    // to case.
    if (regularHolidays != null) {
      if (years == null)
        years = new HashMap();

      for (int ix = 0; ix < regularHolidays.size(); ix++) {
        HashMap holiday = (HashMap) regularHolidays.get(ix);
        String year = (String) holiday.get("year");

        String override = (String) holiday.get("override");
        Integer yearObj = new Integer(year);
        // Only the first holiday seen for a year decides that year's flag.
        if (years.get(yearObj) == null) {
          if (override == null || override.trim().equals(""))
            override = "true";

          years.put(yearObj, new Boolean(override));
        }
      }
    }
    return years;
  }

  public CalendarVO cloneCalendar(String calendarName)
      throws CloneNotSupportedException
  {

    // getCalendarInfo() must not be null here, or the copy of the info keys throws
    // NullPointerException.
    CalendarVO clonevo = new CalendarVO(calendarName);
    HashMap calendarInfo = new HashMap(6);
    HashMap oldInfo = getCalendarInfo();
    // Only these four info keys carry over; any other key, such as "type", is dropped from the
    // clone.
    calendarInfo.put("description", oldInfo.get("description"));
    calendarInfo.put("locale-language", oldInfo.get("locale-language"));
    calendarInfo.put("locale-country", oldInfo.get("locale-country"));
    calendarInfo.put("timezone-id", oldInfo.get("timezone-id"));
    clonevo.setCalendarInfo(calendarInfo);
    clonevo.setLunchHours(getLunchStartTime(), getLunchEndTime());
    clonevo.setRegularBusinessHours(getRegularBusinessStartTime(),
        getRegularBusinessEndTime());
    // Now clone all the lists

    List sourcelist = getSpecialBusinessHours();
    if (sourcelist == null)
      sourcelist = Collections.EMPTY_LIST;
    // Each entry map is shallow-cloned, so adding or removing keys in the clone's maps leaves the
    // source maps unchanged, while the values themselves are shared.
    ArrayList clonelist = new ArrayList(sourcelist.size());
    HashMap value = null;
    for (int i = 0; i < sourcelist.size(); i++) {
      value = (HashMap) sourcelist.get(i);

      // This is just a HashMap containing String objects
      // So a shallow clone should be good enough
      clonelist.add((HashMap) value.clone());
    }
    clonevo.setSpecialBusinessHours(clonelist);

    sourcelist = getWeekends();
    if (sourcelist == null)
      sourcelist = Collections.EMPTY_LIST;
    clonelist = new ArrayList(sourcelist.size());
    for (int i = 0; i < sourcelist.size(); i++) {
      value = (HashMap) sourcelist.get(i);

      // This is just a HashMap containing String objects
      // So a shallow clone should be good enough
      clonelist.add((HashMap) value.clone());
    }
    clonevo.setWeekends(clonelist);

    sourcelist = getFixedHolidays();
    if (sourcelist == null)
      sourcelist = Collections.EMPTY_LIST;
    clonelist = new ArrayList(sourcelist.size());
    for (int i = 0; i < sourcelist.size(); i++) {
      value = (HashMap) sourcelist.get(i);

      // This is just a HashMap containing String objects
      // So a shallow clone should be good enough
      clonelist.add((HashMap) value.clone());
    }
    clonevo.setFixedHolidays(clonelist);

    sourcelist = getRegularHolidays();
    if (sourcelist == null)
      sourcelist = Collections.EMPTY_LIST;
    clonelist = new ArrayList(sourcelist.size());
    for (int i = 0; i < sourcelist.size(); i++) {
      value = (HashMap) sourcelist.get(i);

      // This is just a HashMap containing String objects
      // So a shallow clone should be good enough
      clonelist.add((HashMap) value.clone());
    }
    clonevo.setRegularHolidays(clonelist);
    // getYears() first merges holiday years into this object's map; that map and the yearly cache
    // are then passed by reference, so the original and the clone share them.
    clonevo.setYears(getYears());
    clonevo.setYearlyRegularHolidays(getYearlyRegularHolidays());

    // The clone is registered with the controller before it is returned.
    CalDataController.self().create(clonevo);
    return clonevo;
  }

  /**
   * Builds a new calendar named calendarName from this one's data; flag true adds holiday to the
   * regular holidays, and flag false removes every regular holiday whose "name" equals holiday's.
   */
  public CalendarVO updateCalendar(String calendarName, HashMap holiday,
      boolean flag)
  {
    CalendarVO clonevo = new CalendarVO(calendarName);
    HashMap calendarInfo = new HashMap(6);
    HashMap oldInfo = getCalendarInfo();
    calendarInfo.put("description", oldInfo.get("description"));
    calendarInfo.put("locale-language", oldInfo.get("locale-language"));
    calendarInfo.put("locale-country", oldInfo.get("locale-country"));
    calendarInfo.put("timezone-id", oldInfo.get("timezone-id"));
    // The calendar already registered under calendarName is looked up, and if it is a system
    // calendar, type 1 is written into the new info so the new object keeps that status.
    if ((CalDataController.self().getCalendar(calendarName))
        .isSystemCalendar() == true) {
      calendarInfo.put("type", new Integer(1));
    }
    clonevo.setCalendarInfo(calendarInfo);
    clonevo.setLunchHours(getLunchStartTime(), getLunchEndTime());
    clonevo.setRegularBusinessHours(getRegularBusinessStartTime(),
        getRegularBusinessEndTime());
    // Now clone all the lists
    List sourcelist = getSpecialBusinessHours();
    if (sourcelist == null)
      sourcelist = Collections.EMPTY_LIST;
    ArrayList clonelist = new ArrayList(sourcelist.size());
    HashMap value = null;
    for (int i = 0; i < sourcelist.size(); i++) {
      value = (HashMap) sourcelist.get(i);
      clonelist.add((HashMap) value.clone());
    }
    clonevo.setSpecialBusinessHours(clonelist);
    sourcelist = getWeekends();
    if (sourcelist == null)
      sourcelist = Collections.EMPTY_LIST;
    clonelist = new ArrayList(sourcelist.size());
    for (int i = 0; i < sourcelist.size(); i++) {
      value = (HashMap) sourcelist.get(i);
      clonelist.add((HashMap) value.clone());
    }
    clonevo.setWeekends(clonelist);
    sourcelist = getFixedHolidays();
    if (sourcelist == null)
      sourcelist = Collections.EMPTY_LIST;
    clonelist = new ArrayList(sourcelist.size());
    for (int i = 0; i < sourcelist.size(); i++) {
      value = (HashMap) sourcelist.get(i);
      // Unlike cloneCalendar, this writes into the source map before cloning it: "half-day" "1"
      // adds first-half "true", and "2" adds second-half "true", so this calendar's own maps gain
      // these keys too.
      String halfday = (String) value.get("half-day");
      if (halfday != null && halfday.equals(CalendarVO.IS_FIRST_HALF_DAY)) {
        value.put("first-half", "true");
      }
      if (halfday != null && halfday.equals(CalendarVO.IS_SECOND_HALF_DAY)) {
        value.put("second-half", "true");
      }
      clonelist.add((HashMap) value.clone());
    }
    clonevo.setFixedHolidays(clonelist);
    sourcelist = getRegularHolidays();
    if (sourcelist == null)
      sourcelist = Collections.EMPTY_LIST;
    ArrayList clonelistregularholidays = new ArrayList(sourcelist.size());
    for (int i = 0; i < sourcelist.size(); i++) {
      value = (HashMap) sourcelist.get(i);
      String halfday = (String) value.get("half-day");
      if (halfday != null && halfday.equals(CalendarVO.IS_FIRST_HALF_DAY)) {
        value.put("first-half", "true");
      }
      if (halfday != null && halfday.equals(CalendarVO.IS_SECOND_HALF_DAY)) {
        value.put("second-half", "true");
      }
      clonelistregularholidays.add((HashMap) value.clone());
    }

    // Add or Remove regular holidays starting here
    if (flag == true) {
      // A holiday with a missing or empty name is not added. In that case the result keeps the
      // existing regular holidays only.
      if (holiday.get("name") != null && !"".equals(holiday.get("name"))) {
        String halfday = (String) holiday.get("half-day");
        if (halfday != null && halfday.equals(CalendarVO.IS_FIRST_HALF_DAY)) {
          holiday.put("first-half", "true");
        }
        if (halfday != null && halfday.equals(CalendarVO.IS_SECOND_HALF_DAY)) {
          holiday.put("second-half", "true");
        }
        // The caller's holiday map also gains the first-half or second-half key, because it is
        // edited before it is cloned.
        clonelistregularholidays.add((HashMap) holiday.clone());
      }
      clonevo.setRegularHolidays(clonelistregularholidays);
    }

    else if (flag == false) {

      // Every stored holiday needs a "name", since equals is called on it; the i-- re-examines the
      // element that shifted into the removed slot, so matches next to each other are all removed.
      for (int i = 0; i < clonelistregularholidays.size(); i++) {

        HashMap holidaymap = (HashMap) clonelistregularholidays.get(i);

        String holidayname = (String) holidaymap.get("name");

        if (holidayname.equals(holiday.get("name"))) {
          clonelistregularholidays.remove(i);
          i--;
        }
      }
      clonevo.setRegularHolidays(clonelistregularholidays);
    }

    HashMap oldYears = getYears();
    // The years map is copied here, so unlike in cloneCalendar, the new calendar's years are not
    // shared with this one.
    clonevo.setYears(oldYears == null ? null : new HashMap(oldYears));
    // The yearly cache is rebuilt from the new calendar's own holiday list and years, not taken
    // from this one.
    clonevo.setYearlyRegularHolidays(clonevo);
    CalDataController.self().create(clonevo);
    return clonevo;
  }

  /**
   * sets the Yearly Regular Holidays for this calendarvo
   */
  private CalendarVO setYearlyRegularHolidays(CalendarVO calvo)
  {

    // For each year key, this collects the holidays whose "year" string equals
    // String.valueOf(year). Years with no match get no entry, so getRegularHolidays(int) computes
    // and caches them later. calvo.getYears() first merges in the years found in its holidays.
    HashMap yearlyRegularHols = new HashMap();
    ArrayList regularyearly = null;
    ArrayList regularholidays = calvo.getRegularHolidays();
    HashMap years = calvo.getYears();
    if (years != null && regularholidays != null) {
      Iterator iter = years.keySet().iterator();
      while (iter.hasNext()) {
        int year = ((Integer) iter.next()).intValue();
        regularyearly = new ArrayList();
        for (int i = 0; i < regularholidays.size(); i++) {
          HashMap holiday = (HashMap) regularholidays.get(i);
          String holidayyear = (String) holiday.get("year");
          // Years are matched as strings here, so "05" does not match year 5, whereas
          // getRegularHolidays(int) parses the string and would match it.
          if ((String) holiday.get("year") != null
              && !"".equals((String) holiday.get("year"))
              && String.valueOf(year).equals((String) holiday.get("year")))
            regularyearly.add(holiday);
        }
        if (regularyearly.size() == 0) {
          continue;
        }
        else {
          yearlyRegularHols.put(new Integer(year), regularyearly);
        }
      }

      // The cache is replaced only when both years and regular holidays exist; otherwise calvo
      // keeps its current cache, which is null for a freshly built object.
      calvo.setYearlyRegularHolidays(yearlyRegularHols);

    }
    return calvo;
  }

  @Override
  public String toString()
  {
    // The output includes the transient fields, which print as null after deserialization until
    // they are set or rebuilt.
    StringBuffer sb = new StringBuffer(500);
    sb.append("calName:" + calName + "\n");
    sb.append("lunchStartTime:" + lunchStartTime + "\n");
    sb.append("lunchEndTime:" + lunchEndTime + "\n");
    sb.append("regBizStartTime:" + regBizStartTime + "\n");
    sb.append("regBizEndTime:" + regBizEndTime + "\n");
    sb.append("calInfo:" + calInfo + "\n");
    sb.append("specialBizHours:" + specialBizHours + "\n");
    sb.append("weekends:" + weekends + "\n");
    sb.append("fixedHolidays:" + fixedHolidays + "\n");
    sb.append("regularHolidays:" + regularHolidays + "\n");
    sb.append("years:" + years + "\n");
    sb.append("yearlyRegularHols:" + yearlyRegularHols + "\n");
    sb.append("xmlContents:" + xmlContents + "\n");
    return sb.toString();
  }

  private String calName;
  private String lunchStartTime;
  private String lunchEndTime;
  private String regBizStartTime;
  private String regBizEndTime;
  private HashMap calInfo;
  private ArrayList specialBizHours;
  private ArrayList weekends;
  private ArrayList fixedHolidays;
  private ArrayList regularHolidays;
  private HashMap years;
  /**
   * Being transient, these are not serialized; the cache is rebuilt per year by
   * getRegularHolidays(int), and the XML text is lost until it is set again.
   */
  private transient HashMap yearlyRegularHols;
  private transient String xmlContents;
  /**
   * updateCalendar compares these against a holiday map's "half-day" string to decide whether to
   * add the "first-half" or "second-half" key.
   */
  public final static String IS_FIRST_HALF_DAY = "1";
  public final static String IS_SECOND_HALF_DAY = "2";
}
