package com.pelvinor.sbm.calendar.svo;

/**
 * SVOFactory.java
 * <p>
 * This utility class provides helper methods to initialize calendar
 * Service Value Objects (SVO).
 */
public class SVOFactory {

  /* **********
   * Public methods 
   * **********/

  /**
   * Helper method to set calendar type.
   *
   * @param calendar
   *          The SBMCalendarInfo object to be initialized with
   *          suitable calendar type information
   * @param calendarType
   *          The type of the calendar
   * @exception java.lang.RuntimeException
   *              In case invalid SBMCalendarInfo, calendarType is specified 
   */
  public static void setCalendarType(SBMCalendarInfo calendar,
      int calendarType) {

    // Checked before the type, so a null object fails with its own message instead of a
    // NullPointerException from setType.
    if (calendar == null)
      throw new RuntimeException("Specified SBMCalendarInfo object is null");
    if (!isValidCalendarType(calendarType)) {
      throw new RuntimeException("Specified calendar type: <" + calendarType
          + "> is invalid");
    }

    calendar.setType(calendarType);
  }

  /**
   * Helper method to set calendar data (name, xml, type).
   *
   * @param calendar
   *          The SBMCalendarInfo object to be initialized with suitable
   *          calendar information
   * @param calendarName
   *          The name of the calendar
   * @param calendarType
   *          The type of the calendar
   * @param calendarXML
   *          The xml of the calendar
   * @exception java.lang.RuntimeException
   *              In case invalid SBMCalendarInfo, calendarName, calendarXML or
   *              calendarType is specified
   */
  public static void setCalendarData(SBMCalendarInfo calendar,
      String calendarName, int calendarType, String calendarXML) {

    if (calendar == null)
      throw new RuntimeException("Specified SBMCalendarInfo object is null");
    if (!isValidString(calendarName))
      throw new RuntimeException("Calendar name can not be null or empty");
    if (!isValidString(calendarXML))
      throw new RuntimeException("Calendar xml can not be null or empty");
    calendar.setName(calendarName);
    calendar.setXML(calendarXML);
    // Name and XML are already stored when the type is checked, so an invalid type throws but
    // leaves them set on the object.
    setCalendarType(calendar, calendarType);
  }

  /* **********
   * Private methods 
   * **********/

  private static boolean isValidString(String value) {

    // Whitespace-only values count as empty; for example "  " fails because trim() leaves length
    // 0.
    if (value != null && value.trim().length() > 0)
      return true;
    else
      return false;
  }

  private static boolean isValidCalendarType(int calendarType) {

    // Only these four values are accepted; any other number, negatives included, makes
    // setCalendarType throw.
    if (0 == calendarType
        || 1 == calendarType
        || 101 == calendarType
        || 102 == calendarType) {
      return true;
    }
    return false;
  }

}
