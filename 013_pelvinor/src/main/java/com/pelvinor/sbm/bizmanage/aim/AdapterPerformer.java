package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.BizSolo.beans.Bean;
import com.pelvinor.BizSolo.beans.GenericAction;
import com.pelvinor.BizSolo.beans.Log;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.sbm.bizmanage.util.ACLManagerFacade;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.ConnectionPool;
import com.pelvinor.sbm.bizmanage.util.Util;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbmadmin.common.SBMAdminUser;
import com.pelvinor.sbmadmin.util.SBMAdminConfig;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.AdvanceGroup;
import com.zalrador.userManager.Group;
import com.zalrador.userManager.User;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Counts work items per performer for the selected application and picks the next sub-page from
 * how many performers there are. Its static helpers resolve a template's performers into distinct
 * users.
 */
public class AdapterPerformer extends GenericAction {

  private Bean soloBean;
  private BizSiteBean siteBean;

  private AimData aimData;

  public void query() {
    boolean k = AimPage.z; 
    // retrieve/obtain all the relevant components for BizManageAim
    soloBean = (Bean) getPropObject("bean_Solo");
    siteBean = (BizSiteBean) getPropObject("bean_Site");
    aimData = (AimData) getPropObject("var_Aim");
        
    String query = prepareQuery();
    
    Vector pfmList = new Vector();
    Vector taskcountList = new Vector();
        
    Connection connection = null; 
    PreparedStatement statement = null;
    ResultSet rs = null;
    String pfm = null;
    Integer taskcount = null;
        
    try {
      connection = ConnectionPool.getConnection();      
      Util.checkNonNull(connection, "database connection");     
      statement = connection.prepareStatement(query);
      // The query's only placeholder is the template ID. appID goes through Util.getLong with -1
      // passed as the default value.
      statement.setLong(1, Util.getLong(aimData.appID, -1));
      rs = statement.executeQuery();
            
      // One row per performer with its work item count; the two vectors stay parallel by index.
      while (rs.next()) {
        pfm = rs.getString(1);
        taskcount = new Integer(rs.getInt(2));
        pfmList.addElement(pfm);
        taskcountList.addElement(taskcount);
        if (k) break;
      }
    }
    catch (SQLException s) {
      Log.log("AdapterPerformer sql exception", s);  	

    }
    catch (Exception e) {
      Log.log("AdapterPerformer BizManage exception", e);  	

    }
    finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
      }
      catch(SQLException _e) {
        NLog.portal.error(_e);
      }
      
      try {
        if (statement != null) {
          statement.close();
          statement = null;
        }
      }
      catch(SQLException _e) {
        NLog.portal.error(_e);
      }
      
      try {
        if (connection != null) {
          connection.close();
          connection = null;
        }
      }
      catch(SQLException _e) {
        NLog.portal.error(_e);
      }
    }
    // Copied into the arrays AimData expects; pfms[i] and taskcounts[i] describe the same
    // performer.
    String[] pfms = new String[pfmList.size()];
    int[] taskcounts = new int[pfms.length];
        
    int i = 0;
    while (i < pfms.length) {
      pfms[i] = (String) pfmList.elementAt(i);
      taskcounts[i] = ((Integer) taskcountList.elementAt(i)).intValue();
      i++;
      if (k) break;
    }
        
        
    // preparePages relies on pfmList being assigned here, so it is never null there.
    aimData.pfmList = pfms;
    aimData.taskCountList = taskcounts;
        
       
    // set up pages
    preparePages();
   
  }
    
  private String prepareQuery() {
    StringBuffer query = new StringBuffer("");
    // Appended only when getStringConditions returns non-null.
    String performerStrings = AimUtil.getStringConditions("wi.PERFORMER", aimData.performer);
    query.append("select wi.PERFORMER, COUNT(wi.PERFORMER) from BIZLOGIC_WORKITEM wi ");

    // Must stay between the FROM clause and the WHERE clause appended right after it.
    BizManageConfiguration.addReadPass(query);
    // add template id condition
    query.append("where wi.PROCESS_TEMPLATE_ID = ?");
    if (performerStrings != null) {
      query.append(" and ").append(performerStrings);
    }
    // One row per distinct PERFORMER value; e.g. three work items for u1 give the row (u1, 3).
    query.append(" group by wi.PERFORMER order by wi.PERFORMER asc");
    // database specific read hints
    if (BizManageConfiguration.isDB2()) {
      BizManageConfiguration.addUncommittedRead(query);
    }
    SBMDatabase.addReadPastHintOpenEdge(query);

    // The logged text holds placeholders, not bound values.
    Log.log("AdapterPerformer - query is " + query.toString());            
    return query.toString();
  }
    
  /**
   * Builds both candidate pages, then sets var_SubID and aimData.subID together: 24 for no
   * performers, 25 for exactly one, 0 to let the user choose.
   */
  private void preparePages() {
    boolean z = AimPage.z; 
    PagePerformer page_Performer = new PagePerformer();
    page_Performer.setPageName("sel_pfm");
    page_Performer.setBizSiteBean(siteBean);
    page_Performer.setBizSoloBean(soloBean);
    page_Performer.setAimData(aimData);
    setPropObject("page_Performer", page_Performer);
       
    PageMessage page_Message = new PageMessage();
    page_Message.setPageName("no_pfm");
    page_Message.setBizSiteBean(siteBean);
    page_Message.setBizSoloBean(soloBean);
    page_Message.setAimData(aimData);
    setPropObject("page_Message", page_Message); 
       
    // decide which page to show
    if (aimData.pfmList.length == 0) {
      setPropLong("var_SubID", 24L);	// no performers
      aimData.subID = 24;
      if (!z) return;
    }
    if (aimData.pfmList.length == 1) {   // unique pfm
      setPropLong("var_SubID", 25L);
      aimData.subID = 25;
      // A single performer is preselected as index 0 of pfmList.
      aimData.pfmIndices = new int[1];
      aimData.pfmIndices[0] = 0;
      if (!z) return;
    }
    setPropLong("var_SubID", 0L); // let user select
    aimData.subID = 0;
  }
 
  public int commit() {
    return 1;
  }
  
  /**
   * retrieve the performer list available (may not be all) for a process template in a 
   * specific state (assigned or available)
   * @param _piid as a string process template ID
   * @param _state as a string work item state (assigned/available or both)
   * @param _user user whose ACL restricts the process instances
   * @return list of performers (limited by DB_MaxDatabaseResults rows) for that process template
   */
  private static ArrayList getPerformerListFromDB(String  _piid, String _state, SBMACLUser _user) {
    //define the sql query
    boolean z = AimPage.z; 
    // Bind order is the template ID, then one value per ACL process instance, then status. The
    // placeholders below are appended in that same order.
    StringBuffer query = new StringBuffer("");
    // get distinct performers
    query.append("select wi.PERFORMER from BIZLOGIC_WORKITEM wi ");
    
    //Read Tag streches for specific combination
    //In case filters containing columns of BIZLOGIC_WORKITEM table only.
    BizManageConfiguration.addReadPass(query);
    // add template id condition
    query.append("where wi.PROCESS_TEMPLATE_ID = ? ");
    
    // if acl is on
    List  aclWIList = null;
    // Limits rows to process instances the user may update. An empty ACL list adds no instance
    // filter at all.
    if(BizManageConfiguration.piCheckACL) {
        aclWIList = ACLManagerFacade.getPIIDUpdateList(_user);
        
        StringBuffer aclBL = new StringBuffer("");
        // Appending PIID Filter based on the PIIDs from ACL.
        if(aclWIList.size() > 0){
          // One placeholder per ACL entry; e.g. three entries give IN (?, ?, ?).
          aclBL.append(" and (wi.PROCESS_INSTANCE_ID IN (?");
          for(int i=1;i<aclWIList.size(); i++){
            aclBL.append(", ?");
            if(z) break;
          }        
          // Trailing space keeps the following "and wi.STATUS" clause separated.
          aclBL.append(")) ");
        }
        query.append(aclBL.toString());
    }
    
    // add filter for the state
    boolean hasState = (AdapterTask.TASK_ASSIGNED.equals(_state) || AdapterTask.TASK_AVAILABLE.equals(_state)); 
    if(hasState){
      query.append("and wi.STATUS = ? ");
    }
    query.append("group by wi.PERFORMER order by wi.PERFORMER asc");
    
    if(BizManageConfiguration.isDB2()) {
      BizManageConfiguration.addUncommittedRead(query);
    }
    SBMDatabase.addReadPastHintOpenEdge(query);
     
    ArrayList performerList = new ArrayList();
    Connection connection = null;
    PreparedStatement pstatement = null;
    ResultSet rs = null;
        
    try {
      connection = ConnectionPool.getConnection();
      Util.checkNonNull(connection, "database connection");
      pstatement = connection.prepareStatement(query.toString());
      int pindex = 1;
      pstatement.setLong(pindex++,Util.getLong(_piid,-1));
      // aclWIList is non-null only when ACL checking ran. An empty list binds nothing, matching
      // the absent IN clause.
      if(aclWIList != null) {
        for(int i =0; i<aclWIList.size();i++) {
          pstatement.setLong(pindex++,Util.getLong((String) aclWIList.get(i),-1));
          if(z) break;
        }
      }
      if(hasState) {
        if(AdapterTask.TASK_ASSIGNED.equals(_state)) {
          // The state constant itself is converted and bound as the status value.
          pstatement.setLong(pindex++,Util.getLong(AdapterTask.TASK_ASSIGNED,-1));
        }
        else {
          pstatement.setLong(pindex++,Util.getLong(AdapterTask.TASK_AVAILABLE,-1));
        }
      }
      // Rows are capped, so performers beyond the limit are silently left out.
      pstatement.setMaxRows(BizManageConfiguration.DB_MaxDatabaseResults);
      rs = pstatement.executeQuery();
        
      String pfm = null;
      /*
       * need to parse pfm string like link_0001,link_0030 etc here it a single entry may have content like that, get them parsed out
       * and added into the performer list
       */
      while (rs.next()) {
        pfm = rs.getString("PERFORMER");
        StringTokenizer st = new StringTokenizer(pfm,",");
        while(st.hasMoreTokens()) {
          // Duplicates across rows are kept here; getPerformerList removes them.
          performerList.add(st.nextToken());
          if(z) break;
        }
        if(z) break;
      }
    }
    catch (SQLException s) {
      // Failures are logged and the list read so far is returned, so callers never receive null.
      Log.log("sql exception",s);
    }
    catch (Exception e) {
      Log.log("BizManage exception",e);
    }
    
    
    finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
      }
      catch(SQLException _e) {
        NLog.portal.error(_e);
      }
      
      try {
        if (pstatement != null) {
          pstatement.close();
          pstatement = null;
        }
      }
      catch(SQLException _e) {
        NLog.portal.error(_e);
      }
      
      try {
        if (connection != null) {
          connection.close();
          connection = null;
        }
      }
      catch(SQLException _e) {
        NLog.portal.error(_e);
      }
    }
    return performerList;
  }
  
  /**
   * to get performer list from DB and process them to remove the duplicates
   * this method makes sure that there won't be 
   * duplicates in the performer list, that is returned
   * @param _piid process template ID
   * @param _state work item state
   */
  public static ArrayList getPerformerList(String _piid, String _state,SBMACLUser _user) {
    boolean z = AimPage.z; 
    //get performer list
    ArrayList processedPerformers = new ArrayList();
    // Keyed by user name, so a user found directly and through a group appears once, holding the
    // last SBMAdminUser put.
    HashMap uniquePerformers = new HashMap();
    ArrayList dbPfmList = getPerformerListFromDB(_piid,_state,_user);
    User usr;
    if(dbPfmList != null && dbPfmList.size() >0) {
      int dbPfmListSize = dbPfmList.size();
      for(int i = 0 ; i < dbPfmListSize ; i++) {
        String name = (String) dbPfmList.get(i);
        // Each name is tried as a user first and, failing that, as a group.
        usr = SBMAdminConfig.getRealm().getUser(name);
        if(usr != null) {
          uniquePerformers.put(name, new SBMAdminUser(name,usr));
          if(!z) continue;
        }
        // not a user: expand the group into its user members
        Group grp = SBMAdminConfig.getRealm().getGroup(name);
        if (grp != null) {
          Object userList = null;
          if(grp instanceof AdvanceGroup) {
             userList = ((AdvanceGroup) grp).getAllUserMemberNames();
          } else {
             userList = grp.getMemberNames();
          }
          if (userList != null && ((String[])userList).length > 0) {
            for (int j = 0; j < ((String[])userList).length; j++) {
              name = ((String[])userList)[j];
              // Group members that don't resolve to a user are dropped.
              usr =  SBMAdminConfig.getRealm().getUser(name);
              if(usr != null){
                uniquePerformers.put(name, new SBMAdminUser(name,usr));
                if(z) break;
              }
              if(z) break;
            }
          }
        }
        if(z) break;
      }
      // Order follows the HashMap, not the sorted SQL result.
      processedPerformers.addAll(uniquePerformers.values());
      uniquePerformers = null;
    }
    // Empty list, never null, when nothing resolves.
    return processedPerformers;
  }

}
