/*
 * Picks which page to show when the manager asks for reports of the current application. With an
 * empty report list it sets sub ID 21 and fills AimData.messages with an explanation naming the
 * application; otherwise it sets sub ID 0. Both the report selection page and the message page are
 * built each time, and var_SubID decides between them. aimData.reports must already be non-null,
 * since size() is called on it.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.BizSolo.beans.Bean;
import com.pelvinor.BizSolo.beans.GenericAction;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;

public class AdapterReport extends GenericAction {

  private Bean soloBean;
  private BizSiteBean siteBean;

  private AimData aimData;

  public void query() {
	  
    // retrieve/obtain all the relevant components for BizManageAim
    soloBean = (Bean) getPropObject("bean_Solo");
    siteBean = (BizSiteBean) getPropObject("bean_Site");
    aimData = (AimData) getPropObject("var_Aim");
        
    // decide which page to show
    if (aimData.reports.size() == 0) { // no reports available       
      setPropLong("var_SubID", 21L);
      aimData.subID = 21;
      // Only this branch writes messages, so when reports exist any earlier messages stay in
      // AimData.
      aimData.messages = new String[] {
        "There are no BizManage reports defined for " + aimData.appName + ".",
        "Please use the ReportBuilder applet to define some reports for " + aimData.appName + " and then come back."
      };
      boolean z = AimPage.z; 
      if (z) {
        setPropLong("var_SubID", 0L);
        aimData.subID = 0;
      }
    }
    else {
      setPropLong("var_SubID", 0L); // reports available
      aimData.subID = 0;       
    }
	  
    // set up pages
    PageReport page_Report = new PageReport();
    page_Report.setPageName("sel_rep");
    page_Report.setBizSiteBean(siteBean);
    page_Report.setBizSoloBean(soloBean);
    page_Report.setAimData(aimData);
    setPropBSObject("page_Report", page_Report); 
       
    PageMessage page_Message = new PageMessage();
    page_Message.setPageName(AimUtil.pageNames[1]);
    page_Message.setBizSiteBean(siteBean);
    page_Message.setBizSoloBean(soloBean);
    page_Message.setAimData(aimData); 	
    setPropBSObject("page_Message", page_Message);	
  }
  
  public int commit() {
    return 1;
  }

}
