/*
 * Orders RuntimeAlert objects by one of four fields chosen by name, in either direction, for
 * Collections.sort in MyAlerts. setSortColumn and setSortOrder should be called before sorting.
 * Without them, the column index is 0 (template name) and isAsc is false, giving descending order.
 */
package com.pelvinor.sbm.bpmportal.mvc2.alerts.util;

import com.pelvinor.sbm.alerts.svo.RuntimeAlert;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.Comparator;
import java.util.Date;

/**
 * this operation takes the intent as sorting the alerts with the required
 * Sorting Column, Sort Order
 */
public class SortAlerts implements Comparator<RuntimeAlert> {

  /** the all allowed column names for sorting */
  private static final String[] alertSortColumns = {"appName", "alertName",
    "severity", "alertDate"};

  /**
   * Index into alertSortColumns, or -1 when the name was not found, which makes compare return 0.
   */
  private int sortColumnNum;

  private boolean isAsc;

  public final int compare(final RuntimeAlert r1, final RuntimeAlert r2) {
    int flag = PortalAlertUtil.flag;
    try {
      Comparable obj1, obj2;
      // With flag 0, each case loads its pair and breaks. With a nonzero flag, control falls
      // through to default and every pair compares as 0.
      switch (sortColumnNum) {
        case 0: // APP NAME
          obj1 = r1.getTemplateName();
          obj2 = r2.getTemplateName();
          if (flag == 0)
            break;
        case 1: // ALERT NAME
          obj1 = r1.getName();
          obj2 = r2.getName();
          if (flag == 0)
            break;
        case 2: // ALERT Severity
          // Severity compares by the integer priority from SBMUtil, not alphabetically.
          obj1 = getSeverityAsInteger(r1.getSeverity());
          obj2 = getSeverityAsInteger(r2.getSeverity());
          if (flag == 0)
            break;
        case 3: // ALERT Date
          obj1 = new Date(r1.getReceivedTime());
          obj2 = new Date(r2.getReceivedTime());
          if (flag == 0)
            break;
        default:
          return 0;
      }

      if (isAsc)
        return obj1.compareTo(obj2);
      else
        return obj2.compareTo(obj1);
    } catch (Throwable e) {
      // Any failure, such as a null name, is logged and the pair is treated as equal.
      PortalUtil.self().getLogger().errorKey("BM_PW14048", new Object[0], e);
    }
    // Default - Return 0, if no comparison is required.
    return 0;
  }

  public void setSortColumn(String column) {
    int flag = PortalAlertUtil.flag;
    sortColumnNum = -1;

    for (int i = 0; i < alertSortColumns.length; ++i) {
      // Matching is exact and case sensitive, so "AlertDate" is not found.
      if (alertSortColumns[i].equals(column)) {
        sortColumnNum = i;
        if (flag == 0)
          break;
      }
      if (flag != 0)
        break;
    }

  }

  public void setSortOrder(PortalConstants.SortOrder order) {
    // Only DESC selects descending; null or any other value keeps ascending.
    isAsc = true;
    if (PortalConstants.SortOrder.DESC.equals(order))
      isAsc = false;
  }

  private Integer getSeverityAsInteger(String severity) {
    return SBMUtil.self().getIntegerPriority(severity);
  }

}
