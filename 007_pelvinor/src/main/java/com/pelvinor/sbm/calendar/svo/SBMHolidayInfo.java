package com.pelvinor.sbm.calendar.svo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <code>SBMHolidayInfo</code> is the Value Object(VO) to store the static
 * information of a holiday.
 */
public class SBMHolidayInfo implements Serializable
{
  static final long serialVersionUID = -8418312570211269908L;

  /**
   * Constructs a new <code>SBMHolidayInfo</code> with the given holiday
   * information.
   * 
   * @param calName
   *          Unique name of the Calendar.
   * @param holName
   *          Name of the Holiday under the calendar.
   * @param info
   *          Holiday related information needed to identify it. It is a <code>
   * HashMap</code> containing pairs of &lt;String objects, Object&gt;.
   * @exception RuntimeException
   *              if the information is null.
   */
  public SBMHolidayInfo(String calName, String holName, HashMap info)
  {
    this.calName = calName;
    this.holName = holName;

    if (info == null)
      throw new RuntimeException("Invalid information for Holiday");

    type = (String) info.get("type");
    holValue = ((Long) info.get("holiday")).longValue();
    halfDay = ((Integer) info.get("half-day")).intValue();
    duration = ((Long) info.get("duration")).longValue();
    actualStart = ((Long) info.get("actual-start")).longValue();
    actualEnd = ((Long) info.get("actual-end")).longValue();
  }

  /**
   * Returns the name of the calendar of this holiday. This is the name of
   * the calendar to which this holiday belongs.
   */
  public String getCalendarName()
  {
    return calName;
  }

  /**
   * Returns the name of the holiday. User might use any name for holidays.
   */
  public String getHolidayName()
  {
    return holName;
  }

  /**
   * Returns the date value of the holiday.
   */
  public long getValue()
  {
    return holValue;
  }

  /**
   * Returns the type of the holiday.
   */
  public String getType()
  {
    return type;
  }

  /**
   * Returns a boolean flag indicating whether this holiday falls on week
   * ends.
   */
  public boolean isWeekend()
  {
    // The comparison is case-sensitive, and a null type gives false.
    return "WE".equals(getType());
  }

  /**
   * Returns the duration of the holiday in ms.
   */
  public long getDuration()
  {
    return duration;
  }

  /**
   * Returns the actual start time of this holiday.
   */
  public long getActualStartTime()
  {
    return actualStart;
  }

  public long getActualEndTime()
  {
    return actualEnd;
  }

  /**
   * 0 means a full day, 1 the first half and 2 the second half. Any other value counts as a half
   * day, yet neither isFirstHalfDay nor isSecondHalfDay returns true.
   */
  public int getHalfDay()
  {
    return halfDay;
  }

  public boolean isHalfDay()
  {
    return !isFullDay();
  }

  public boolean isFullDay()
  {
    return (halfDay == 0 ? true : false);
  }

  public boolean isFirstHalfDay()
  {
    return (halfDay == 1 ? true : false);
  }

  public boolean isSecondHalfDay()
  {
    return (halfDay == 2 ? true : false);
  }

  private String calName;
  private String holName;
  private String type;
  private long holValue;
  private int halfDay;
  private long duration;
  private long actualStart;
  private long actualEnd;
}
