package com.pelvinor.sbm.calendar.svo;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * <code>Duration</code> class represents a time duration in terms of either
 * year, month, day, hours, minutes or second. Any combination of the above
 * duration can be given and it gives the absolute time.
 * 
 */
public class Duration implements Serializable
{
  static final long serialVersionUID = -6543866504405900503L;

  public static final String YEAR = "y";
  public static final String MONTH = "M";
  public static final String DAY = "d";
  public static final String HOUR = "h";
  public static final String MINUTE = "m";
  public static final String SECOND = "s";

  public static String TIME_CONSTANTS = YEAR + MONTH + DAY + HOUR + MINUTE
      + SECOND;

  public static String TIME_TYPES = YEAR + "," + MONTH + "," + DAY + ","
      + HOUR + "," + MINUTE + "," + SECOND;

  /**
   * Constructs a new <code>Duration</code> with the given duration string.
   * exp: "2y3M7d5h10m23s" is valid. There is no need specify all of them.
   * "y-year m-minute s-second M-month d-day h-hour" order can be anything. If
   * the duration format is wrong, it throws RuntimeException.
   */
  public Duration(String dur)
  {
    if (dur == null || dur.equals(""))
      throw new RuntimeException("Invalid duration specified");
    this.strDur = dur;
    init(dur);
  }

  /**
   * The unit letters are kept as tokens, and tokens are read in pairs of number then unit, with
   * the milliseconds summed. For example, "1h30m" gives 3600000 + 1800000 = 5400000. A repeated
   * unit is added again, so "1h1h" gives 7200000.
   */
  private void init(String dur)
  {
    StringTokenizer stk = new StringTokenizer(dur, TIME_CONSTANTS, true);
    String token1, token2;
    token1 = token2 = null;
    long totTime = 0;
    while (stk.hasMoreTokens()) {
      token1 = stk.nextToken();
      token2 = null;
      if (stk.hasMoreTokens())
        token2 = stk.nextToken();
      // A trailing number with no unit arrives with a null type and is rejected. A leading unit
      // letter, as in "h5", ends up in strval and fails to parse.
      long time = getTime(token2, token1); // this is in reverse

      totTime += time;
    }
    durMS = totTime;
  }

  private long getTime(String type, String strval)
  {
    if (type == null)
      throw new RuntimeException("Invalid string format for time. "
          + "Valid format is :" + TIME_CONSTANTS);

    int value = -1;
    try {
      value = Integer.parseInt(strval);
    }
    catch (Exception ex) {
      throw new RuntimeException("Invalid value <" + value
          + "> specified for the type <" + type + ">");
    }

    if (value == -1)
      throw new RuntimeException("Invalid value <" + value
          + "> specified for the type <" + type + ">");

    // Fixed lengths are used: a year is 365 days and a month is 30 days, so 1y = 31536000000 ms.
    // The long literals keep the products in long arithmetic, because that value does not fit in
    // an int.
    long time = 0;
    if (type.equals(YEAR)) // y
      time = value * 365L * 24L * 60L * 60L * 1000L;
    else if (type.equals(MONTH)) // M
      time = value * 30L * 24L * 60L * 60L * 1000L;
    else if (type.equals(DAY)) // d
      time = value * 24L * 60L * 60L * 1000L;
    else if (type.equals(HOUR)) // h
      time = value * 60L * 60L * 1000L;
    else if (type.equals(MINUTE)) // m
      time = value * 60L * 1000L;
    else if (type.equals(SECOND)) // s
      time = value * 1000L;
    else
      throw new RuntimeException("Error: Invalid type:<" + type
          + ">. Valid types are " + TIME_TYPES);

    return time;
  }

  /**
   * Returns the actual duration string.
   */
  public String getStringValue()
  {
    return strDur;
  }

  /**
   * Returns the actual long value possible with the given duration.
   */
  public long getTime()
  {
    return durMS;
  }

  public static void main(String[] args)
  {
    String dur = "1y10M25d5h30m3s";
    if (args != null && args.length >= 1)
      dur = args[0];
    Duration duration = new Duration(dur);
    System.out.println("Total Time(ms):" + duration.getStringValue());
    System.out.println("Total Time(ms):" + duration.getTime());
  }

  private String strDur;
  private long durMS;
}
