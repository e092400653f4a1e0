/*
 * Reads the portal menu configuration and checks the portals in order. It also checks the links
 * with and without the analysis link, which the boolean passed to getAllPortalLinks controls.
 */
package com.pelvinor.common.usermanagement;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PortalConfigUtilTest {

  /**
   * The configuration returns raw lists, so each element is cast to PortalLink to get its name,
   * keeping the list order.
   */
  private static List<String> names(List<?> links) {
    List<String> names = new ArrayList<String>();
    for (Object link : links)
      names.add(((PortalLink) link).getName());
    return names;
  }

  /** conf/resources/bpmportal/menu.xml: a default portal and two more */
  @Test
  public void menuGivesPortalsAndLinksWithoutTheUnlicensedAnalysisLink() {
    List<String> portals = new ArrayList<String>();
    for (Object portal : PortalConfigUtil.getAllPortals())
      portals.add(((Portal) portal).getName());
    assertEquals("[management, administration]", portals.toString());
    assertEquals("[managementConsole, businessExpert, users, permissions]", names(PortalConfigUtil.getAllPortalLinks(true)).toString());
    // With false, "businessExpert" drops out and the other links keep their order.
    assertEquals("[managementConsole, users, permissions]", names(PortalConfigUtil.getAllPortalLinks(false)).toString());
  }
}
