package com.pelvinor.sbm.bpmportal.bizsite.api;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bpmportal.bizsite.pak.UserCreatedWSStatus;

import java.util.Locale;

import org.junit.Test;

public class BizSiteStatusTest {

  /** two tasks of the same priority sort as equal, in either order */
  @Test
  public void samePriorityComparesEqual() {
    BizSiteStatus a = new BizSiteStatus(status("order1", "High"), Locale.US);
    BizSiteStatus b = new BizSiteStatus(status("order2", "High"), Locale.US);
    a.setComparison("priority");
    assertEquals(0, a.compare(a, b));
    assertEquals(0, a.compare(b, a));
  }

  private static UserCreatedWSStatus status(String pi, String priority) {
    return new UserCreatedWSStatus(pi, "Orders", "Orders", "Approve", "Active", "admin", priority, 0L, 0L,
        "Orders", pi, "Approve", priority);
  }
}
