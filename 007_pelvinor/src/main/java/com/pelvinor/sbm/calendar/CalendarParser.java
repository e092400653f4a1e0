/*
 * Reads calendar definitions from XML, given either as the name of a ".xml" file (on disk or on
 * the classpath) or as the XML text itself, validates them against an XSD schema and turns each
 * calendar element into a CalendarVO. parse gets the text from getXMLContents and the DOM root
 * from getRootElement, then passes each calendar element to getCalendar. getCalendar fills the
 * value object using helper methods that return HashMaps and ArrayLists keyed by the XML attribute
 * names. getDBPersistance uses the same read-and-parse path to collect database connection
 * settings from a persistence element. Failures detected here are thrown as RuntimeException.
 */
package com.pelvinor.sbm.calendar;

import com.pelvinor.sbm.calendar.svo.CalendarVO;
import com.pelvinor.sbm.calendar.util.CalendarErrorHandler;
import com.pelvinor.sbm.calendar.util.CalendarUtil;
import com.pelvinor.sbm.util.DOMParser;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class CalendarParser {

  /**
   * The full XML text is passed to every getCalendar call, so each CalendarVO keeps its own
   * reference to the whole source document, not only its own calendar element.
   */
  public static ArrayList parse(String xmlFile) {
    String xmlContents = getXMLContents(xmlFile);
    Element rootElement = getRootElement(xmlContents);
    if (rootElement == null) {
      throw new RuntimeException(CalendarUtil
          .getExceptionMessage("CalendarParser.parse()", "Root Element cannot be null"));
    }
    Element ele = null;
    // Parse the calendars
    Iterator cal = DOMParser.getChildrenByTagName(rootElement, "calendar");
    ArrayList calendars = new ArrayList();
    CalendarVO calvo = null;
    while (cal.hasNext()) {
      ele = (Element) cal.next();
      calvo = getCalendar(xmlContents, ele);
      calendars.add(calvo);
    }
    return calendars;
  }

  public static final String UTF = "UTF-8";

  /**
   * The argument counts as a file name only when, trimmed and lowercased, it ends in ".xml" (e.g.
   * "conf/Cal.XML"); otherwise it is returned unchanged as XML text. If a name is found neither on
   * disk nor on the classpath, the reader stays null and the name itself is returned, so it fails
   * later as malformed XML.
   */
  private static String getXMLContents(String xmlFile) {
    InputStream instream = null;
    BufferedReader reader = null;
    try {
      // Check whether the parameter is input file name or xml file contents
      if (xmlFile.trim().toLowerCase().endsWith(".xml")) {
        // Windows file path has '\' but Unix has '/'
        xmlFile = xmlFile.replace('\\', '/');
        File xmlFileObj = new File(xmlFile);
        if (xmlFileObj.exists()) {
          instream = new FileInputStream(xmlFileObj);
          reader = new BufferedReader(new InputStreamReader(instream, SBMConstants.self().UTF));
        } else {
          // This is the fallback when no file exists at the path. The name is replaced by the
          // resource URL so the message below shows the actual source.
          URL url = CalendarParser.class.getClassLoader().getResource(xmlFile);
          if (url != null) {
            xmlFile = url.toString();
            instream = url.openStream();
            reader = new BufferedReader(new InputStreamReader(instream, SBMConstants.self().UTF));
          }
        }
        // This message is printed for every ".xml" name, including one that was found in neither
        // place.
        CalendarUtil.printMessage("\nCalendarParser.getXMLContents() "
            + "Getting the calendar data from the file:\n " + xmlFile);
      }

      String line = null;
      if (reader != null) {
        StringBuffer stBuffer = new StringBuffer();
        while ((line = reader.readLine()) != null) {
          // readLine drops the line terminators and "\n" is added back, so CRLF input becomes LF;
          // for example, "a\r\nb" is read as "a\nb\n".
          stBuffer.append(line + "\n");
        }
        xmlFile = stBuffer.toString();
      }
      return xmlFile;
    } catch (Throwable th) {
      throw new RuntimeException(
          "CalendarParser:getXMLContents() Failed to read the calendar xml. \nException : ", th);
    } finally {
      // Errors from closing are swallowed so they cannot replace the returned text or the
      // exception already being thrown.
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (Throwable th) {
      }

      try {
        if (instream != null) {
          instream.close();
        }
      } catch (Throwable th) {
      }
    }
  }

  /**
   * Builds a namespace-aware builder that validates against an XSD, with errors routed to
   * CalendarErrorHandler, then parses the adjusted text and returns the document element. Any
   * failure, including a missing schema resource, is wrapped in a RuntimeException.
   */
  private static Element getRootElement(String xmlContents) {
    try {
      // The props map is used to set up the document builder
      HashMap props = new HashMap();
      SBMDOMParserFactory parserFactory = SBMDOMParserFactory.self();
      props.put("NAMESPACE_AWARE", Boolean.TRUE);
      props.put("VALIDATION_TYPE", "XSD");
      props.put("ERROR_HANDLER", new CalendarErrorHandler());
      // A new schema stream is opened from the classpath on each call; getXSDSchemaInputStream
      // throws if the resource is absent.
      props.put("SCHEMA_URI", getXSDSchemaInputStream("resources/common/sbmcalendar.xsd"));

      DocumentBuilder docBuilder = parserFactory.getDocumentBuilder(props);

      // Drop the DTD doctype and declare the schema instance namespace instead
      String doctype = "<!DOCTYPE calendars SYSTEM \"sbmcalendar.dtd\">";
      String schemaURL = " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"";
      String longHeader = "<calendars>";
      String shortHeader = "<calendars" + schemaURL + ">";
      // Both replacements match exact literal text. A root tag written differently, such as
      // "<calendars >" or one with attributes, is left unchanged and does not get the xsi
      // namespace declaration.
      String finalXmlContent = xmlContents.replace(doctype, "");
      finalXmlContent = finalXmlContent.replace(longHeader, shortHeader);

      InputSource is = SBMDOMParserFactory.getInputSource(finalXmlContent);
      Document document = docBuilder.parse(is);
      Element root = document.getDocumentElement();
      return root;
    } catch (Throwable th) {
      throw new RuntimeException(
          "CalendarParser:getRootElement() Failed to parse the calendar xml. \nException : ", th);
    }
  }

  /**
   * Throws instead of returning null, so a missing schema stops the work before any document is
   * parsed.
   */
  private static InputStream getXSDSchemaInputStream(String xsdFile) {
    ClassLoader loader = CalendarParser.class.getClassLoader();
    InputStream xsdInputStream = loader.getResourceAsStream(xsdFile);
    if (xsdInputStream == null) {
      throw new RuntimeException("Could not locate xsdFile (" + xsdFile
          + ") in the classpath.");
    }
    return xsdInputStream;
  }

  /**
   * Parses the given calendar element and returns a calendarVO with the
   * information parsed.
   */
  private static CalendarVO getCalendar(String xmlContents, Element cal) {
    // Calendar name attribute
    String calendarName = cal.getAttribute("name");
    // DOM getAttribute returns an empty string for an absent attribute, so a missing name and a
    // whitespace-only name are both rejected here.
    if ((calendarName == null) || (calendarName.trim().length() == 0)) {
      throw new RuntimeException("CalendarParser.getCalendar(): Null or " + "empty calendar name.");
    }

    // The length limit is checked on the untrimmed name, so any surrounding spaces count toward
    // it.
    if (calendarName.length() > CalendarUtil.calendarNameMaxSize) {
      throw new RuntimeException("CalendarParser.getCalendar(): "
          + "Calendar name is invalid as it's length is greater than "
          + CalendarUtil.calendarNameMaxSize + " characters.");
    }

    // CalendarVO
    CalendarVO calvo = new CalendarVO(calendarName);
    // The same XML text is also stored under "xml-file" in the info map below.
    calvo.setXMLContents(xmlContents);

    // An absent description element leaves the empty string, which is still passed to
    // isValidDescription.
    String desc = "";
    Element ele = DOMParser.getChild(cal, "description");
    if (ele != null) {
      desc = DOMParser.getText(ele);
    }

    // Check if the description, in the XML file, contains
    // invalid character combinations.
    if (!CalendarUtil.isValidDescription(desc)) {
      throw new RuntimeException("[" + calendarName + "] Calendar description "
          + "contains invalid special characters");
    }

    // The locale and timezone values stay empty strings when their elements or attributes are
    // absent.
    String localeLanguage = "";
    String localeCountry = "";
    String timezoneID = "";

    // Locale
    ele = DOMParser.getChild(cal, "locale");
    if (ele != null) {
      localeLanguage = ele.getAttribute("language");
      localeCountry = ele.getAttribute("country");
    }

    // Timezone
    ele = DOMParser.getChild(cal, "timezone");
    if (ele != null) {
      timezoneID = ele.getAttribute("zoneid");
    }

    HashMap calendarInfo = new HashMap();
    calendarInfo.put("name", calendarName);
    calendarInfo.put("description", desc);
    calendarInfo.put("locale-language", localeLanguage);
    calendarInfo.put("locale-country", localeCountry);
    calendarInfo.put("timezone-id", timezoneID);
    calendarInfo.put("xml-file", xmlContents);
    calvo.setCalendarInfo(calendarInfo);

    // Lunch Hour
    ele = DOMParser.getChild(cal, "lunch-hours");
    // A lunch-hours child is required, because getLunchHours reads attributes from the element
    // without a null check.
    HashMap lunchHours = getLunchHours(calendarName, ele);
    String startTime = (String) lunchHours.get("start-time");
    String endTime = (String) lunchHours.get("end-time");
    calvo.setLunchHours(startTime, endTime);

    // Business Hour's
    ele = DOMParser.getChild(cal, "business-hours");
    ArrayList businessHours = getBusinessHours(calendarName, ele);
    // Regular business time
    HashMap regularBizHours = (HashMap) businessHours.get(0);
    calvo.setRegularBusinessHours((String) regularBizHours.get("start-time"),
        (String) regularBizHours.get("end-time"));
    // Special work day times
    businessHours.remove(0);
    // After index 0 is removed, only the dow-based and date-based special entries remain.
    calvo.setSpecialBusinessHours(businessHours);

    // Weekends
    ele = DOMParser.getChild(cal, "week-end");
    ArrayList weekEnds = getWeekEnds(calendarName, ele);
    calvo.setWeekends(weekEnds);

    // Fixed Holidays
    ele = DOMParser.getChild(cal, "fixed-holidays");
    ArrayList fixedHolidays = getFixedHolidays(calendarName, ele);
    calvo.setFixedHolidays(fixedHolidays);

    // Regular Holidays
    Iterator holItr = DOMParser.getChildrenByTagName(cal, "holidays");
    ArrayList regularHolidays = new ArrayList();
    while (holItr.hasNext()) {
      // Get the element
      ele = (Element) holItr.next();
      // Set the year range for which this holiday is applied
      String year = ele.getAttribute("year");
      String override = ele.getAttribute("override");
      // new Boolean(String) is true only for "true" in any letter case, so a missing override
      // attribute ("") gives false.
      calvo.addYear(year, new Boolean(override));
      // Holiday(s) for the given year
      regularHolidays.addAll(getRegularHolidays(calendarName, ele));
    }
    calvo.setRegularHolidays(regularHolidays);

    return calvo;
  }

  /**
   * Extracts the start time and end time of the lunch hour into a HashMap and
   * returns the same.
   */
  private static HashMap getLunchHours(String calName, Element lunchHoursEle) {
    // Absent attributes arrive as empty strings, and isValidTime decides whether those are
    // accepted.
    String startTime = lunchHoursEle.getAttribute("start-time");
    String endTime = lunchHoursEle.getAttribute("end-time");
    if (!CalendarUtil.isValidTime(startTime) || !CalendarUtil.isValidTime(endTime)) {
      throw new RuntimeException("CalendarParser.getLunchHours(): "
          + "Invalid starttime or endtime specified for lunch hours in [" + calName
          + "] calendar.");
    }
    HashMap lunchHours = new HashMap();
    lunchHours.put("start-time", startTime);
    lunchHours.put("end-time", endTime);
    return lunchHours;
  }

  /**
   * Scans the Business Hour's Element for start and end times for regular as
   * well as special workdays.
   */
  private static ArrayList getBusinessHours(String calName, Element bizHoursEle) {
    // ArrayList containing the regular(index==0)
    // and special work day time details.
    ArrayList bizHours = new ArrayList();

    Element ele = null;
    Iterator iter = DOMParser.getChildrenByTagName(bizHoursEle, "business-hour");
    while (iter.hasNext()) {
      ele = (Element) iter.next();
      String startTime = ele.getAttribute("start-time");
      String endTime = ele.getAttribute("end-time");
      String dow = ele.getAttribute("dow");
      String year = ele.getAttribute("year");
      String month = ele.getAttribute("month");
      String date = ele.getAttribute("day");
      if (!CalendarUtil.isValidTime(startTime) || !CalendarUtil.isValidTime(endTime)) {
        throw new RuntimeException("CalendarParser.getBusinessHours(): "
            + "Invalid starttime or endtime specified for business hours in [" + calName
            + "] calendar.");
      }

      HashMap bizHourInfo = new HashMap();
      bizHourInfo.put("start-time", startTime);
      bizHourInfo.put("end-time", endTime);
      // A non-blank dow takes precedence, so an entry that has both a dow and a full date is
      // stored as a dow entry without its date.
      if (dow != null && dow.trim().length() != 0) {
        bizHourInfo.put("dow", dow);
        bizHours.add(bizHourInfo);
      } else if ((year != null) && (year.trim().length() != 0) && (month != null)
          && (month.trim().length() != 0) && (date != null) && (date.trim().length() != 0)) {
        bizHourInfo.put("year", year);
        bizHourInfo.put("month", month);
        bizHourInfo.put("day", date);
        bizHours.add(bizHourInfo);
      } else {
        // Inserting at index 0 pushes earlier regular entries back. For example, regular A and
        // then regular B give [B, A, ...], so the last regular entry in the document wins.
        bizHours.add(0, bizHourInfo);
      }
    }
    return bizHours;
  }

  /**
   * Builds one map per holiday element with name and dow. occurrence is added only when it is
   * non-blank.
   */
  private static ArrayList getWeekEnds(String calName, Element ele) {
    ArrayList weekEnds = new ArrayList();
    Iterator itr = DOMParser.getChildrenByTagName(ele, "holiday");
    // This guard returns an empty list when DOMParser yields no iterator.
    if (itr == null) {
      return weekEnds;
    }
    while (itr.hasNext()) {
      HashMap weekEndInfo = new HashMap();
      Element weEle = (Element) itr.next();
      String name = weEle.getAttribute("name");
      String dow = weEle.getAttribute("dow");
      String occur = weEle.getAttribute("occurrence");
      weekEndInfo.put("name", name);
      weekEndInfo.put("dow", dow);
      if (occur != null && occur.trim().length() != 0) {
        weekEndInfo.put("occurrence", occur);
      }
      weekEnds.add(weekEndInfo);
    }
    return weekEnds;
  }

  /**
   * Builds one map per holiday child through extractHolidayInfo, keeping document order.
   */
  private static ArrayList getFixedHolidays(String calName, Element ele) {
    // ArrayList containing the fixed holidays
    ArrayList fixedHolidays = new ArrayList();
    Iterator itr = DOMParser.getChildrenByTagName(ele, "holiday");
    if (itr == null) {
      return fixedHolidays;
    }
    while (itr.hasNext()) {
      Element fixedEle = (Element) itr.next();
      HashMap fixedHolidayInfo = extractHolidayInfo(calName, fixedEle);
      fixedHolidays.add(fixedHolidayInfo);
    }
    return fixedHolidays;
  }

  /**
   * The year and override values are copied as raw strings into every holiday map, so each holiday
   * carries its own year range.
   */
  private static ArrayList getRegularHolidays(String calName, Element ele) {
    // ArrayList containing the regular holidays
    ArrayList regularHolidays = new ArrayList();
    Iterator itr = DOMParser.getChildrenByTagName(ele, "holiday");
    String year = ele.getAttribute("year");
    String override = ele.getAttribute("override");
    while (itr.hasNext()) {
      Element regularEle = (Element) itr.next();
      HashMap regHolidayInfo = extractHolidayInfo(calName, regularEle);
      regHolidayInfo.put("year", year);
      regHolidayInfo.put("override", override);
      regularHolidays.add(regHolidayInfo);
    }
    return regularHolidays;
  }

  /**
   * Stores either "day" or, when day is blank, "dow" and "occurrence", together with month and
   * name. "half-day" is "0" (full day), "1" (first half) or "2" (second half). first-half is
   * checked first, so first-half="TRUE" with second-half="true" gives "1".
   */
  private static HashMap extractHolidayInfo(String calName, Element holEle) {
    HashMap holidayInfo = new HashMap();
    holidayInfo.put("name", holEle.getAttribute("name"));
    String month = holEle.getAttribute("month");
    holidayInfo.put("month", month);
    String date = holEle.getAttribute("day");
    if (date == null || date.trim().length() == 0) {
      String dow = holEle.getAttribute("dow");
      holidayInfo.put("dow", dow);
      String occur = holEle.getAttribute("occurrence");
      holidayInfo.put("occurrence", occur);
    } else {
      holidayInfo.put("day", date);
    }
    // Check half-day information
    int halfDayValue = 0;
    String firstHalf = holEle.getAttribute("first-half");
    if (firstHalf != null && (new Boolean(firstHalf)).booleanValue()) {
      halfDayValue = 1;
    } else {
      String secHalf = holEle.getAttribute("second-half");
      if (secHalf != null && (new Boolean(secHalf)).booleanValue()) {
        halfDayValue = 2;
      }
    }
    holidayInfo.put("half-day", String.valueOf(halfDayValue));
    return holidayInfo;
  }

  /**
   * Return DBPersistance details contained in the calendar xml, or null if
   * it has no persistence element.
   */
  public static Properties getDBPersistance(String xmlFileName) {
    Properties dbProps = null;
    // This check comes before getXMLContents, which would otherwise call trim on null.
    if (xmlFileName == null) {
      throw new RuntimeException("CalendarParser.getDBPersistance() "
          + "XML file name cannot be null");
    }
    try {
      // Root Element
      Element rootElement = getRootElement(getXMLContents(xmlFileName));
      // Persistence
      Element dbEle = DOMParser.getChild(rootElement, "persistence");
      if (dbEle == null) {
        // Returns null, not empty Properties, when there is no persistence element.
        return dbProps;
      }
      dbProps = new Properties();
      // DB_DEFAULT
      Element ele = DOMParser.getChild(dbEle, "provider");
      String name = DOMParser.getText(ele);
      dbProps.setProperty("DB_DEFAULT", name);
      // DB URL
      ele = DOMParser.getChild(dbEle, "url");
      String data = DOMParser.getText(ele);
      dbProps.setProperty("url", data);
      // JDBC Driver
      ele = DOMParser.getChild(dbEle, "driver");
      data = DOMParser.getText(ele);
      dbProps.setProperty("driver", data);
      // User
      ele = DOMParser.getChild(dbEle, "user");
      data = DOMParser.getText(ele);
      dbProps.setProperty("user", data);
      // PWD
      ele = DOMParser.getChild(dbEle, "passwd");
      data = DOMParser.getText(ele);
      dbProps.setProperty("password", data);
    } catch (Throwable th) {
      // Read and validation errors from getRootElement are wrapped a second time, keeping the
      // original as the cause.
      throw new RuntimeException(
          "CalendarParser.getDBPersistance() Error reading the persistence "
              + "properties from the calendar xml ",
          th);
    }
    return dbProps;
  }
}
