/*
 * Renders the report list for the selected application. getReportList renders one "report_row"
 * template per ReportHeader in aimData.reports. The "report_list" template then receives those
 * rows, the application label in the session locale, the session id and the localized column
 * labels.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bizmanage.util.ApplicationResource;
import com.pelvinor.sbm.bizmanage.util.ApplicationResourceManager;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.ReportHeader;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class PageReport extends AimPage {

  public String getHTML() {
    ApplicationResource appRes = ApplicationResourceManager.getApplicationResource(aimData.appName);
    Locale locale = AimUtil.getLocale(httpSessionId);
    ResourceBundle  BizManageResources = BizManageConfiguration.BizManageResources.getBundle(locale);
    
    siteBean.setTag("selectedApp", appRes.getApplicationLabel(locale));
    // The row tags set on siteBean by getReportList stay there once the list is built.
    siteBean.setTag("repList", getReportList());
    siteBean.setTag("BzSID", aimData.BzSID);
    siteBean.setTag("aimReportMessage", BizManageResources.getString("AimReportMessage"));
    siteBean.setTag("aimSelectedAppFont", BizManageResources.getString("AimSelectedAppFont"));
    siteBean.setTag("aimSelectedAppFontEnd", BizManageResources.getString("AimSelectedAppFontEnd"));
    siteBean.setTag("aimName", BizManageResources.getString("AimName"));
    siteBean.setTag("aimDescription", BizManageResources.getString("Description"));
    siteBean.setTag("aimBasicFont", BizManageResources.getString("AimBasicFont"));
    siteBean.setTag("aimBasicFontEnd", BizManageResources.getString("AimBasicFontEnd"));
    siteBean.setTag("aimView", BizManageResources.getString("AimView"));
    
    return AimUtil.getLocalizedPage(siteBean, "aim", "report_list");	
  }

  private String getReportList() {
    StringBuffer sb = new StringBuffer();
    // Every element of aimData.reports is cast to ReportHeader, so any other type throws
    // ClassCastException.
    Vector v = aimData.reports;
    for (int i=0; i < v.size(); i++) {
      ReportHeader rh = (ReportHeader) v.elementAt(i);
      // The rows alternate between no background for even indexes and grey for odd ones.
      String bgColor = (i % 2 == 0) ? "" : " bgcolor='#DDDDDD'";
      String desc = rh.description;
      // A missing description is shown as empty text instead of null.
      if (desc == null) desc = "";

      siteBean.setTag("bgColor", bgColor);
      // The report id is the position in the vector, so it only identifies a report as long as
      // that order is kept.
      siteBean.setTag("repID", String.valueOf(i));
      siteBean.setTag("repName", rh.reportname);
      siteBean.setTag("repDesc", desc);

      sb.append(AimUtil.getLocalizedPage(siteBean, "aim", "report_row"));
    }

    return sb.toString();
  }
}
