/*
 * Sets up the session-wide AimData for the BizManage AIM pages. It records the manager's name from
 * the session, the applications the manager may access with their process template IDs, the tag
 * parameters, whether the BizLogic server answers a ping, and the page size. The AimData is stored
 * under var_Aim, where the other adapters in this package read it. The message, sidebar and
 * workstep search pages all receive the same instance.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.BizSolo.beans.Bean;
import com.pelvinor.BizSolo.beans.GenericAction;
import com.pelvinor.BizSolo.beans.Log;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.pagegenerator.ServletTools;
import com.pelvinor.sbm.bizmanage.util.BizLogicConnection;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.UserManager;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class AdapterEnv extends GenericAction {

  public void init() {

    boolean k = AimPage.z; 
    
    // tag parameters
    String BMID = getPropString("BMID");
    String BzSID = getPropString("MyBzSID");
      
    Bean soloBean = (Bean) getPropObject("bean_Solo");
    BizSiteBean siteBean = (BizSiteBean) getPropObject("bean_Site");
    HttpServletRequest r = (HttpServletRequest) getPropObject("var_Request");
        
    // manager's access list of applications
    String managerName = (String) ServletTools.getObjectFromSession(r, "userName");
    Vector v = null;
    // If the access list cannot be read, the exception is logged and an empty list is used, so
    // both arrays below end up with length zero.
    try {
      v = UserManager.getApplicationsList(managerName);
    }
    catch(Exception _e) {
      Log.log(_e.toString());
      v = new Vector();
    }
        
    String[] appList = new String[v.size()];
    String[] appIDList = new String[appList.length];
     
    int i = 0;
    while (i < appList.length) {
      appList[i] = (String) v.elementAt(i);
      // appIDList is parallel to appList: entry i holds the process template ID looked up by the
      // application name at the same index.
      appIDList[i] = (String) BizManageConfiguration.getProcessTemplateIDs().get(appList[i]);
      i++;
      if (k) {
        break;
      }
    }

    // AimData: set up major properties
    AimData aimData = new AimData();
    setPropObject("var_Aim", aimData);
       
    aimData.managerName = managerName;
    aimData.BMID = BMID;
    aimData.BzSID = (BzSID == null) ? "" : BzSID; // BzSID can be null
    aimData.appList = appList;
    aimData.appIDList = appIDList;
 
    // BizLogicServer ping   
    BLServer s = null; 
    Session ses = null;
    try {
      siteBean.login(r);
      s = BizLogicConnection.getBizLogicServer();
      ses = BizLogicConnection.connectToBizLogicServer(s, managerName, PortalUtil.getSessionId(r));
      try {
        // pakAlive keeps its default of false when login, server lookup, connection or the ping
        // throws. The inner finally disconnects the session only after a connection was obtained.
        aimData.pakAlive = s.ping();
      }
      finally {
        s.disConnect(ses);
      }
    }
    catch (Exception _e) {
      Log.log("AdapterEnv some exceptions - " , _e);

    }
        
    // standard page rows per table
    aimData.rowsPerPage = BizManageConfiguration.ROWS_PER_PAGE;
     
    // set up pages
    PageMessage page_Message = new PageMessage();
    page_Message.setPageName(AimUtil.pageNames[0]);
    page_Message.setBizSiteBean(siteBean);
    page_Message.setBizSoloBean(soloBean);
    page_Message.setAimData(aimData);
    setPropBSObject("page_Message", page_Message);
    
    PageSidebar page_Sidebar = new PageSidebar();
    page_Sidebar.setPageName("sidebar");
    page_Sidebar.setBizSiteBean(siteBean);
    page_Sidebar.setBizSoloBean(soloBean);
    page_Sidebar.setAimData(aimData);
    setPropBSObject("page_Sidebar", page_Sidebar);
    
    PageSearchWS page_SearchWS = new PageSearchWS();
    page_SearchWS.setPageName("search_ws");
    page_SearchWS.setBizSiteBean(siteBean);
    page_SearchWS.setBizSoloBean(soloBean);
    page_SearchWS.setAimData(aimData);
    setPropBSObject("page_SearchWS", page_SearchWS);
       
  }

  public int commit() {
    return 1;
  }

}
