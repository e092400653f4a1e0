/*
 * Writes a JSP that uses the bpm tags into the host's sbm web app, requests it from the host on
 * port 8080, deletes the file and checks the HTML the tags wrote. The first page covers locale and
 * bundle setting, a message, subprocess name trimming, a data source script and a calendar. The
 * second page checks which column the first day of a month lands in when the week starts on
 * Monday. Each test starts the host itself and removes its page in a finally block, even when the
 * request fails.
 */
package com.pelvinor.sbm.bpmportal.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

/** A portal page using the tags of bpmportal.tld, compiled and served by the host's Jetty. */
public class TagsTest {

  /**
   * The page puts a Bean in the session and builds 28 day entries of three strings, setting the
   * second string to WE where i % 7 == 6 (i = 6, 13, 20, 27); the calendar tag reads this array
   * through calendarInfo.
   */
  static final String PAGE = "<%@ taglib uri=\"/WEB-INF/tlds/bpmportal.tld\" prefix=\"bpm\" %><%\n"
      + "session.setAttribute(\"bean\", new com.pelvinor.BizSolo.beans.Bean());\n"
      + "String[][] days = new String[28][];\n"
      + "for (int i = 0; i < 28; i++) days[i] = new String[] {\"\", i % 7 == 6 ? \"WE\" : \"\", \"\"};\n"
      + "%><bpm:setLocale value=\"<%= java.util.Locale.FRENCH %>\"/><bpm:setBundle basename=\"beportal\"/>"
      + "[<bpm:message key=\"ReportType.All\"/>][<bpm:trimSubprocessName piName=\"Order::Ship\"/>]\n"
      + "<bpm:dataSources appName=\"Orders\" appType=\"bizsolo\"><bpm:dataSource name=\"lookup\">"
      + "<bpm:dataAttribute name=\"class\">com.acme.Lookup</bpm:dataAttribute>"
      + "<bpm:dataField name=\"customer\" type=\"String\"><bpm:dataAttribute name=\"type\">send</bpm:dataAttribute>"
      + "<bpm:dataControl controlId=\"cust\" type=\"text\"/></bpm:dataField></bpm:dataSource></bpm:dataSources>\n"
      + "<table><bpm:calendar calendarInfo=\"<%= days %>\" month=\"1\" year=\"2026\" dayOfWeek=\"1\""
      + " locale=\"<%= java.util.Locale.US %>\"/></table>";

  @Test
  public void pageShowsTheTags() throws Exception {
    apphost.Start.up(false);
    apphost.Start.up(true);
    // The page goes under sbm.home, or the working folder when that property is unset, so the
    // running host serves it.
    File jsp = new File(System.getProperty("sbm.home", "."), "webapps/sbm/tagstest.jsp");
    Files.write(jsp.toPath(), PAGE.getBytes("UTF-8"));
    String html;
    try {
      HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/sbm/tagstest.jsp").openConnection();
      // On a failing status the error stream is read instead, so the assertion message shows the
      // server's error page.
      InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
      html = new String(in.readAllBytes(), "UTF-8");
      assertEquals(html, 200, c.getResponseCode());
    } finally {
      jsp.delete();
    }
    // The French bundle is expected to give Tous for ReportType.All, and the trimmed subprocess
    // name keeps only the part after "::".
    assertTrue(html, html.contains("[Tous][Ship]"));
    assertTrue(html, html.contains("if(adapterPath == \"lookup\")") && html.contains("'_CLASS_NAME':'com.acme.Lookup'")
        && html.contains("'customer':pwr.util.getValue('cust')"));
    // Splitting on <tr> into six parts means the table has five <tr> rows, and the last cell shows
    // day 28.
    assertTrue(html, html.contains("getLocalizedString(\"Sun\")") && html.contains("markHoliday('27','2','2026')")
        && html.contains("hidetip()\">28</td>")
        && html.split("<tr>").length == 6);
  }

  @Test
  public void mondayFirstCalendarPutsASundayFirstUnderSunday() throws Exception {
    apphost.Start.up(false);
    apphost.Start.up(true);
    // A separate file name keeps this page apart from the first test's page.
    File jsp = new File(System.getProperty("sbm.home", "."), "webapps/sbm/calendartest.jsp");
    Files.write(jsp.toPath(), ("<%@ taglib uri=\"/WEB-INF/tlds/bpmportal.tld\" prefix=\"bpm\" %><%\n"
        + "String[][] days = new String[31][];\n"
        + "for (int i = 0; i < 31; i++) days[i] = new String[] {\"\", \"\", \"\"};\n"
        + "%><table><bpm:calendar calendarInfo=\"<%= days %>\" month=\"2\" year=\"2026\" dayOfWeek=\"1\""
        + " locale=\"<%= java.util.Locale.GERMANY %>\"/></table>").getBytes("UTF-8"));
    String html;
    try {
      HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/sbm/calendartest.jsp").openConnection();
      html = new String(c.getInputStream().readAllBytes(), "UTF-8");
    } finally {
      jsp.delete();
    }
    // 1 March 2026 is a Sunday, the last column of a week that starts on Monday
    String firstWeek = html.substring(html.indexOf("</tr>") + 5, html.indexOf("markHoliday('1','3','2026')"));
    // The text between the end of the header row and the first day holds the first week's leading
    // cells; split with limit -1 keeps trailing empty parts, so length - 1 counts six &nbsp;
    // blanks before the day in the seventh column.
    assertEquals(html, 6, firstWeek.split("&nbsp;", -1).length - 1);
  }
}
