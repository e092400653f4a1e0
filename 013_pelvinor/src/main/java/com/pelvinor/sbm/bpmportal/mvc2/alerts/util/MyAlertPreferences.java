/*
 * Reads a user's alert subscriptions from the shared alert service returned by
 * PortalAlertUtil.getAS, and passes subscribe or unsubscribe requests straight to it. Internal and
 * external preferences arrive as two maps keyed by name. get merges them into one flat map.
 * getApps wraps each value with an isExternal marker in a TreeMap ordered by SortAlertApps.
 * getApps also reads the static PortalAlertUtil.flag, which MyAlerts can raise, so its output can
 * depend on earlier calls.
 */
package com.pelvinor.sbm.bpmportal.mvc2.alerts.util;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads and updates the alert subscriptions of a user.
 */
public class MyAlertPreferences
{
  /**
   * External entries are put into the map returned for internal preferences, so a name present in
   * both ends up with the external value.
   */
  public Map<String, Boolean> get(String user) throws Exception {
    Map alertPreferencesMap = PortalAlertUtil.getAS().getAlertPreferences(user);
    alertPreferencesMap.putAll(PortalAlertUtil.getAS()
        .getExternalAlertPreferences(user));
    return alertPreferencesMap;
  }

  public Map<String, Map<String, Boolean>> getApps(String user, String sortColumn, String sortOrder)
      throws Exception {
    int flag = PortalAlertUtil.flag;
    Map intApps = PortalAlertUtil.getAS().getAlertPreferences(user);
    Map extApps = PortalAlertUtil.getAS().getExternalAlertPreferences(user);
    SortAlertApps sortAlertApps = null;

    sortColumn = PortalAlertUtil.getSortColumnName(sortColumn);
    int sortOrder_int = PortalAlertUtil.getSortOrderNumber(sortOrder);

    sortAlertApps = new SortAlertApps();
    // A sortOrder of "1", null, "null" or "" gives 1. For example, column "0" with order "2"
    // yields "applicationr", which SortAlertApps reads as reverse name order.
    if (sortOrder_int == 1) {
      sortAlertApps.setComparison(sortColumn);
      if (flag != 0) {
        PortalUtil.z = (!PortalUtil.z);
        sortAlertApps.setComparison(sortColumn + "r");
      }
    } else {
      sortAlertApps.setComparison(sortColumn + "r");
    }
    // The TreeMap treats keys its comparator calls equal as one key, so a later put replaces the
    // earlier value and an external name replaces an internal one.
    Map<String, Map<String, Boolean>> emptyMap = new TreeMap(sortAlertApps);

    Iterator intItr = intApps.keySet().iterator();
    while (intItr.hasNext()) {
      String templateName = (String) intItr.next();
      Map emptyMap2 = new HashMap();
      emptyMap2.put("isExternal", Boolean.valueOf(false));
      emptyMap2.put("subscribed", intApps.get(templateName));
      emptyMap.put(templateName, emptyMap2);
      if (flag != 0)
        break;
    }
    Iterator extItr = extApps.keySet().iterator();
    while (extItr.hasNext()) {
      String templateName = (String) extItr.next();
      Map emptyMap2 = new HashMap();
      emptyMap2.put("isExternal", Boolean.valueOf(true));
      emptyMap2.put("subscribed", extApps.get(templateName));
      emptyMap.put(templateName, emptyMap2);
      if (flag != 0)
        break;
    }
    return emptyMap;
  }

  public void subscribeAlerts(String user, List<String> alertTypeNameList) throws Exception {
    PortalAlertUtil.getAS().subscribeAlerts(user, alertTypeNameList);
  }

  public void unsubscribeAlerts(String user, List<String> alertTypeNameList) throws Exception
  {
    PortalAlertUtil.getAS().unsubscribeAlerts(user, alertTypeNameList);
  }
}
