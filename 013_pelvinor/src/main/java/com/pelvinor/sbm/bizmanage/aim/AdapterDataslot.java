/*
 * Loads the dataslots of the application picked on the sidebar into the shared AimData and hands a
 * process-instance search page to the framework. query reads the beans and the AimData that
 * AdapterEnv.init stores under var_Aim, matches the request's app parameter against appIDList, and
 * refreshes the dataslot lists before building the page.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.BizSolo.beans.Bean;
import com.pelvinor.BizSolo.beans.GenericAction;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.api.Dataslot;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class AdapterDataslot extends GenericAction {

  private Bean soloBean;
  private BizSiteBean siteBean;

  private AimData aimData;

  public void query() {
        
    // retrieve/obtain all the relevant components for BizManageAim
    soloBean = (Bean) getPropObject("bean_Solo");
    siteBean = (BizSiteBean) getPropObject("bean_Site");
    aimData = (AimData) getPropObject("var_Aim");

    // the application chosen on the sidebar (request parameter app, its template id) and its dataslots
    String appID = ((HttpServletRequest) getPropObject("var_Request")).getParameter("app");
    // Without an app parameter, or with one that is not in appIDList, the loop changes nothing and
    // the dataslot lists already in AimData stay as they were.
    for (int i = 0; appID != null && i < aimData.appIDList.length; i++) {
      if (!appID.equals(aimData.appIDList[i]))
        continue;
      String app = aimData.appName = aimData.appList[i];
      aimData.appID = appID;
      // New vectors keep an earlier application's dataslots out of these lists. The three lists
      // stay parallel, with one entry per dataslot.
      aimData.dsNames = new Vector();
      aimData.dsTypes = new Vector();
      aimData.dsPublic = new Vector();
      for (Object o : new BizManageBean().getAllDataslots(app)) {
        aimData.dsNames.add(((Dataslot) o).getName());
        aimData.dsTypes.add(((Dataslot) o).getType());
        aimData.dsPublic.add(Boolean.TRUE);
      }
    }
        
    // set up page(s)
     
    PageSearchPI page_SearchPI = new PageSearchPI();
    page_SearchPI.setPageName("search_pi");
    page_SearchPI.setBizSiteBean(siteBean);
    page_SearchPI.setBizSoloBean(soloBean);
    page_SearchPI.setAimData(aimData);
    setPropBSObject("page_SearchPI", page_SearchPI); 

  }

  public int commit() {
    return 1;
  }

}
