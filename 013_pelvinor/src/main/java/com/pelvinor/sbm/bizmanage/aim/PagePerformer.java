/*
 * Renders the performer choice page. getPfmList first renders one "performer_row" template per
 * performer, with alternating shading. The outer "performer_list" template then receives the rows,
 * the session id, the page name and the localized labels.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.util.Locale;
import java.util.ResourceBundle;

public class PagePerformer extends AimPage {

  public String getHTML() {
    Locale locale = AimUtil.getLocale(httpSessionId);
    ResourceBundle  BizManageResources = BizManageConfiguration.BizManageResources.getBundle(locale);
    
    // The row tags that getPfmList sets on siteBean stay there afterward; only the tags set below
    // are meant for the outer template.
    siteBean.setTag("pfmList", getPfmList());
    siteBean.setTag("BzSID", aimData.BzSID);
    siteBean.setTag("PageName", pageName);
    siteBean.setTag("aimBasicFont", BizManageResources.getString("AimBasicFont"));
    siteBean.setTag("aimBasicFontEnd", BizManageResources.getString("AimBasicFontEnd"));
    siteBean.setTag("aimChoosePerformerMessage", BizManageResources.getString("AimChoosePerformerMessage"));
    siteBean.setTag("aimChoosePerformerMessage1", BizManageResources.getString("AimChoosePerformerMessage1"));
    siteBean.setTag("aimChoosePerformerMessage2", BizManageResources.getString("AimChoosePerformerMessage2"));
    siteBean.setTag("aimSubmit", BizManageResources.getString("AimSubmit"));
    
    return AimUtil.getLocalizedPage(siteBean, "aim", "performer_list");	
  }

  private String getPfmList() {
    StringBuffer sb = new StringBuffer("");
    // pfmList and taskCountList are read by the same index, so taskCountList needs at least as
    // many entries as pfmList.
    for (int i=0; i < aimData.pfmList.length; i++) {
      // Even rows get no background and odd rows get grey. For example, rows 0, 1 and 2 come out
      // plain, grey, plain.
      String bgColor = (i % 2 == 0) ? "" : " bgcolor='#DDDDDD'";
      siteBean.setTag("bgColor", bgColor);
      // The performer id sent to the template is the row index, not a value taken from the data.
      siteBean.setTag("pfmID", ""+i);
      siteBean.setTag("pfmName", aimData.pfmList[i]);
      siteBean.setTag("taskCount", ""+aimData.taskCountList[i]);

      sb.append(AimUtil.getLocalizedPage(siteBean, "aim", "performer_row"));      
    }

    return sb.toString();
  }
}
