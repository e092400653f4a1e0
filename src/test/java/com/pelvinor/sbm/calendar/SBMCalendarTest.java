/*
 * Rebuilds the calendar tables from the PostgreSQL scripts, imports a UTC test calendar with
 * CalDataController.main, and reloads the calendars with SBMCalendar.init. The tests then check
 * due-date arithmetic, the export, system-flag, remove and re-import tools,
 * CalendarVO.updateCalendar, parsing of a weekday-specific business hour, and rejection of a
 * malformed file. Each test derives its own calendar from the shared XML by replacing the name,
 * and calls init again after every change made through the tools so that the change is loaded.
 */
package com.pelvinor.sbm.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.calendar.client.ReadCalendarXML;
import com.pelvinor.sbm.calendar.client.RemoveCalendar;
import com.pelvinor.sbm.calendar.client.SetSystemCalendar;
import com.pelvinor.sbm.calendar.svo.CalendarVO;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

public class SBMCalendarTest {

  /**
   * Calendar in UTC: business hours 09:00 to 17:00 with lunch 12:00 to 13:00, every Saturday and
   * Sunday off, and a holiday on 11 March 2024.
   */
  static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<calendars>\n"
      + " <calendar name=\"cal7test\">\n  <timezone zoneid=\"UTC\"/>\n"
      + "  <lunch-hours start-time=\"1200\" end-time=\"1300\"/>\n"
      + "  <business-hours><business-hour start-time=\"0900\" end-time=\"1700\"/></business-hours>\n"
      + "  <week-end><holiday name=\"Sat\" dow=\"SAT\" occurrence=\"ALL\"/>"
      + "<holiday name=\"Sun\" dow=\"SUN\" occurrence=\"ALL\"/></week-end>\n"
      + "  <holidays year=\"2024\"><holiday name=\"Spring\" month=\"MAR\" day=\"11\"/></holidays>\n"
      + " </calendar>\n</calendars>\n";

  /** Fresh calendar tables from the part's DB scripts, then the calendar imported by the command-line tool. */
  @BeforeClass
  public static void importCalendar() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      // The scripts run in this order: common objects, then the calendar tables dropped, then
      // created again.
      for (String f : new String[] {"SBMCommonCreate.sql", "sbmcalendardrop.sql", "sbmcalendarcreate.sql"}) {
        new SQLScriptRunner().runScript("dbscripts/postgresql/" + f, c);
      }
    }
    File xml = File.createTempFile("cal7", ".xml");
    Files.write(xml.toPath(), XML.getBytes(StandardCharsets.UTF_8));
    CalDataController.main(new String[] {xml.getAbsolutePath()});
    // Calendars are reloaded after the import so that new SBMCalendar("cal7test") finds the new
    // one.
    SBMCalendar.init(null);
  }

  @Test
  public void dueDateSkipsWeekendAndHoliday() throws Exception {
    Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    start.clear();
    // Trace: the 2 hours are 7200000 ms. One business hour is left on Friday, from 16:00 to 17:00.
    // Saturday and Sunday are weekend days and Monday 11 March is the holiday, so the second hour
    // runs from 09:00 to 10:00 on Tuesday 12 March.
    start.set(2024, Calendar.MARCH, 8, 16, 0); // Friday 16:00, Monday 11th is a holiday
    Calendar due = new SBMCalendar("cal7test").getDueDate(start.getTimeInMillis(), 2 * 3600 * 1000L);
    // The clone keeps the UTC zone and the cleared seconds and milliseconds, so only the date and
    // time set next differ.
    Calendar expected = (Calendar) start.clone();
    expected.set(2024, Calendar.MARCH, 12, 10, 0);
    assertEquals(expected.getTimeInMillis(), due.getTimeInMillis());
  }

  /** Calendar tools: export, system flag, remove, re-import of the exported XML. */
  @Test
  public void toolsExportFlagRemoveAndReimport() throws Exception {
    File xml = File.createTempFile("cal7tools", ".xml");
    Files.write(xml.toPath(), XML.replace("cal7test", "cal7tools").getBytes(StandardCharsets.UTF_8));
    CalDataController.main(new String[] {xml.getAbsolutePath()});
    // nanoTime keeps the export file name unique within the temp directory.
    File out = new File(xml.getParentFile(), "cal7tools-out-" + System.nanoTime() + ".xml");
    ReadCalendarXML.main(new String[] {"cal7tools", out.getAbsolutePath()});
    SetSystemCalendar.main(new String[] {"cal7tools", "true"});
    SBMCalendar.init(null);
    assertEquals("cal7tools", SBMCalendar.getSystemCalendar().getName());
    // The holiday count is taken before removal so that it can be compared after re-importing the
    // exported file.
    int holidays = new SBMCalendar("cal7tools").getHolidays().size();
    RemoveCalendar.main(new String[] {"cal7tools"});
    SBMCalendar.init(null);
    assertTrue(!SBMCalendar.isCalendarExist("cal7tools"));
    // The re-import reads the file ReadCalendarXML wrote.
    CalDataController.main(new String[] {out.getAbsolutePath()});
    SBMCalendar.init(null);
    assertEquals(holidays, new SBMCalendar("cal7tools").getHolidays().size());
  }

  /** updateCalendar keeps the regular holidays when the added one has no name, and leaves the source's years alone */
  @Test
  public void updateCalendarKeepsHolidaysAndSourceYears() throws Exception {
    File xml = File.createTempFile("cal7upd", ".xml");
    Files.write(xml.toPath(), XML.replace("cal7test", "cal7upd").getBytes(StandardCharsets.UTF_8));
    CalDataController.main(new String[] {xml.getAbsolutePath()});
    SBMCalendar.init(null);
    // parse returns a list of calendars, and the file holds only cal7upd.
    CalendarVO vo = (CalendarVO) CalendarParser.parse(xml.getAbsolutePath()).get(0);
    HashMap<String, String> hol = new HashMap<String, String>();
    hol.put("name", "");
    // A holiday with an empty name is not added, so the single regular holiday, Spring, remains.
    assertEquals(1, vo.updateCalendar("cal7upd", hol, true).getRegularHolidays().size());
    hol.put("name", "Later");
    hol.put("month", "MAR");
    hol.put("day", "3");
    hol.put("year", "2031");
    hol.put("half-day", "0");
    // A named holiday, Later on 3 March 2031, brings the count to 2, but no year 2031 appears in
    // vo's years.
    assertEquals(2, vo.updateCalendar("cal7upd", hol, true).getRegularHolidays().size());
    assertTrue(!vo.getYears().containsKey(2031));
  }

  @Test
  public void regularHoursAfterAWeekdaySpecialStayRegular() throws Exception {
    // A Friday-only business hour from 10:00 to 14:00 is put before the regular one; the regular
    // start must stay 0900, and the Friday entry is counted as the one special.
    CalendarVO cal = (CalendarVO) CalendarParser.parse(XML.replace("<business-hour ",
        "<business-hour start-time=\"1000\" end-time=\"1400\" dow=\"FRI\"/><business-hour ")).get(0);
    assertEquals("0900", cal.getRegularBusinessStartTime());
    assertEquals(1, cal.getSpecialBusinessHours().size());
  }

  @Test
  public void invalidXmlIsRejected() throws Exception {
    File bad = File.createTempFile("cal7bad", ".xml");
    // "9:00" replaces the business start "0900", the only place that text occurs in the XML.
    Files.write(bad.toPath(), XML.replace("cal7test", "cal7bad").replace("0900", "9:00").getBytes(StandardCharsets.UTF_8));
    try {
      CalDataController.self().create(bad.getAbsolutePath());
      fail("invalid calendar accepted");
    } catch (RuntimeException expected) {
      // A rejected file must not leave a calendar of that name behind.
      assertTrue(!SBMCalendar.isCalendarExist("cal7bad"));
    }
  }
}
