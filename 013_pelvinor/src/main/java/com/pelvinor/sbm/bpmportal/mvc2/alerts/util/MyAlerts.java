/*
 * Runs a filtered search for a user's runtime alerts through the shared alert service and sorts
 * the result in place with SortAlerts. PortalAlertUtil normalises the filters and date bounds
 * first. After sorting, the static PortalAlertUtil.flag is incremented whenever PortalUtil.z is
 * true, which changes how later calls in this package iterate and compare.
 */
package com.pelvinor.sbm.bpmportal.mvc2.alerts.util;

import com.pelvinor.sbm.alerts.svo.RuntimeAlert;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Searches and sorts the runtime alerts of a user.
 */
public class MyAlerts
{
  public List<RuntimeAlert> get(String user, Locale loc, String app, String alert,
      String from_date, String to_date, String sortColumn, String sortOrder)
      throws Exception {
    int flag = PortalAlertUtil.flag;
    String applicationName;
    try {
      // A null value, the text "null" and "All" are all passed to the search as null.
      applicationName = PortalAlertUtil.isNullorAll(app) ? null
          : app;
    } catch (Exception e) {
      throw e;
    }

    String alertName;
    try {
      alertName = PortalAlertUtil.isNullorAll(alert) ? null
          : alert;
    } catch (Exception e) {
      throw e;
    }

    // An empty or missing date becomes -1, and unparseable text throws.
    long startTime = PortalAlertUtil.getLongTime(from_date, loc);
    long endTime = PortalAlertUtil.getLongTime(to_date, loc);

    if (alertName != null) {
      alertName = alertName.toLowerCase();
    }
    List rtList = PortalAlertUtil.getAS().searchRuntimeAlerts(user,
        applicationName, alertName, startTime, endTime);

    // Column names must match the SortAlerts list, such as "alertDate". Any other name makes every
    // comparison 0, so the stable sort keeps the service order.
    SortAlerts sortAlerts = new SortAlerts();
    try {
      sortAlerts.setSortColumn(sortColumn);
      sortAlerts.setSortOrder(PortalConstants.SortOrder.getSortOrder(sortOrder));

      Collections.sort(rtList, sortAlerts);
      if (PortalUtil.z) {
        flag++;
        PortalAlertUtil.flag = flag;
      }
    } catch (Exception e) {
      throw e;
    }
    return rtList;
  }

  public Map<String, String> getRuntimeAlertApplications(String user, Locale loc) throws Exception {
    return PortalAlertUtil.getRuntimeAlertApplications(user, loc);
  }
}
