/*
 * Fills the "all_task" template for assigning every task of the chosen application at once. The
 * page gets the task count, the application's label in the session locale, the session id and the
 * localized labels.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bizmanage.util.ApplicationResource;
import com.pelvinor.sbm.bizmanage.util.ApplicationResourceManager;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.util.Locale;
import java.util.ResourceBundle;

public class PageReassignAll extends AimPage {

  public String getHTML() {
    // rowCount is the number of entries in aimData.taskList, as a string.
    siteBean.setTag("rowCount", ""+aimData.taskList.size());
    // The application resource is looked up by aimData.appName and supplies the label for the
    // user's locale.
    ApplicationResource appRes = ApplicationResourceManager.getApplicationResource(aimData.appName);
    
    Locale locale = AimUtil.getLocale(httpSessionId);
    ResourceBundle  BizManageResources = BizManageConfiguration.BizManageResources.getBundle(locale);

    siteBean.setTag("selectedApp", appRes.getApplicationLabel(locale));
    siteBean.setTag("BzSID", aimData.BzSID);
    siteBean.setTag("aimAllTasksMessage", BizManageResources.getString("AimAllTasksMessage"));
    siteBean.setTag("aimAllTasksMessage1", BizManageResources.getString("AimAllTasksMessage1"));
    siteBean.setTag("aimSelectedAppFont", BizManageResources.getString("AimSelectedAppFont"));
    siteBean.setTag("aimSelectedAppFontEnd", BizManageResources.getString("AimSelectedAppFontEnd"));
    siteBean.setTag("aimAllTasksMessage2", BizManageResources.getString("AimAllTasksMessage2"));
    siteBean.setTag("aimPerformer", BizManageResources.getString("PERFORMER"));
    siteBean.setTag("aimAssignAll", BizManageResources.getString("AimAssignAll"));
    
    return AimUtil.getLocalizedPage(siteBean, "aim", "all_task");	
  }
}
