package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.BizSolo.beans.Bean;
import com.pelvinor.BizSolo.beans.GenericAction;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;

/**
 * Action that hands the shared AimData and beans to the process-instance search page.
 */
public class AdapterDataslot extends GenericAction {

  private Bean soloBean;
  private BizSiteBean siteBean;

  private AimData aimData;

  public void query() {
        
    // retrieve/obtain all the relevant components for BizManageAim
    soloBean = (Bean) getPropObject("bean_Solo");
    siteBean = (BizSiteBean) getPropObject("bean_Site");
    aimData = (AimData) getPropObject("var_Aim");
        
    // set up page(s)
     
    PageSearchPI page_SearchPI = new PageSearchPI();
    page_SearchPI.setPageName("search_pi");
    page_SearchPI.setBizSiteBean(siteBean);
    page_SearchPI.setBizSoloBean(soloBean);
    page_SearchPI.setAimData(aimData);
    // Published under page_SearchPI, bound to the same AimData object that is stored as var_Aim.
    setPropBSObject("page_SearchPI", page_SearchPI); 

  }

  public int commit() {
    return 1;
  }

}
