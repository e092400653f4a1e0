/*
 * Tests the BizSite task status wrapper: comparison by priority, and filling an HTML status
 * template. The template test points the BizSite resource folder at a temporary folder holding
 * status/detail.html and task/detail.html and sets request-page and hidden-field tags on a
 * BizSiteBean. It then checks that getStatus rewrites the form action and adds the hidden input
 * for the pi/order1 pair.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bpmportal.bizsite.pak.UserCreatedWSStatus;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class BizSiteStatusTest {

  /** two tasks of the same priority sort as equal, in either order */
  @Test
  public void samePriorityComparesEqual() {
    BizSiteStatus a = new BizSiteStatus(status("order1", "High"), Locale.US);
    BizSiteStatus b = new BizSiteStatus(status("order2", "High"), Locale.US);
    // Selects priority as the compared field; a serves only as the comparator here.
    a.setComparison("priority");
    assertEquals(0, a.compare(a, b));
    assertEquals(0, a.compare(b, a));
  }

  /** the status template is filled in: its form posts to the request page with the hidden fields */
  @Test
  public void statusPageFillsTheStatusTemplate() throws Exception {
    File dir = Files.createTempDirectory("bizsite").toFile();
    new File(dir, "status").mkdir();
    new File(dir, "task").mkdir();
    // The template's action old.jsp is expected in the output as ACTION='next.jsp', written in
    // upper case.
    Files.write(new File(dir, "status/detail.html").toPath(), "<form action='old.jsp' method=post><input type=submit></form>".getBytes());
    Files.write(new File(dir, "task/detail.html").toPath(), "<div><bizsite_taskContent></div>".getBytes());
    // Points template lookup at the temporary folder through the BizSite parameter properties.
    SBM.getParameterListProperties("BizSite").setProperty("BizSite.resourceDir", dir.getPath());
    BizSiteBean bsb = new BizSiteBean("admin", null, Locale.US);
    bsb.setTag("requestpage", "next.jsp");
    bsb.setTag("name1", "pi");
    // name1 and value1 form the first hidden field pair, giving NAME='pi' VALUE='order1'.
    bsb.setTag("value1", "order1");

    String page = new BizSiteStatus(status("order1", "High"), Locale.US).getStatus("detail", bsb, new MockHttpServletRequest());
    assertTrue(page, page.contains("ACTION='next.jsp' method=post>")
        && page.contains("<INPUT TYPE='hidden' NAME='pi' VALUE='order1'>"));
  }

  /**
   * Fills the status with fixed values except for pi and priority, each of which is passed twice.
   */
  private static UserCreatedWSStatus status(String pi, String priority) {
    return new UserCreatedWSStatus(pi, "Orders", "Orders", "Approve", "Active", "admin", priority, 0L, 0L,
        "Orders", pi, "Approve", priority);
  }
}
