/*
 * Handles the post of a create-collaboration form. It reads a work item id, the task settings and
 * the chosen users and groups from the request, merges the users and groups into one collaborator
 * list, and packs the task settings into a property map. The list, the map, the work item id and
 * the session's business logic session go to CollaborationService to create the collaborative work
 * item. The request is then forwarded to a confirmation page, and failures in that step are
 * rethrown as portal exceptions.
 */
package com.pelvinor.sbm.bpmportal.web;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.pagegenerator.ServletTools;
import com.pelvinor.sbm.bpmportal.service.CollaborationService;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.ServletUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CollaborationController extends HttpServlet {
  /**
   * Empty; GET requests do no work here.
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
	  HttpSession session =null ;
	  BizManageBean bean = null;
	  //getting BizManageBean
	      session = ServletTools.getSession(request);
	      // The BizManageBean must already be in the session under "bizManage". If it is missing,
	      // bean stays null and the later call on it fails inside the try block, so the failure is
	      // reported through the wrapped exception.
	      bean = (BizManageBean) session.getAttribute("bizManage");
	  //getting workitem id from request
	  long wiId = Long.parseLong(ServletTools.getUTFString(request, "wiId").trim());


      String cTaskName = ServletTools.getUTFString(request, "cTaskName");
      String priority = ServletTools.getUTFString(request, "priority");
      // duration, escalationType and accessType, like wiId, must be numeric text. Otherwise
      // valueOf throws NumberFormatException here, before the try block, so that exception is not
      // wrapped.
      Long duration = Long.valueOf(ServletTools.getUTFString(request, "duration"));
      Integer escalationType = Integer.valueOf(ServletTools.getUTFString(request, "escalationType"));
      Integer accessType = Integer.valueOf(ServletTools.getUTFString(request, "accessType"));
      String instructions = ServletTools.getUTFString(request, "instructions");
      String[] users = ServletTools.getUTFValues(request, "selectedUsers");
      String[] groups = ServletTools.getUTFValues(request, "selectedGroups");
      // The debug check keeps the argument array from being built when debug logging is off.
      if (PortalUtil.self().getLogger().isDebugEnabled())
      PortalUtil.self().getLogger().debugKey("BM_PW18011",
          "CollaborationController.doPost(request, response)",
          new Object[] {wiId, cTaskName, priority, duration, escalationType, accessType, instructions});
      // Collecting the selected users and groups as collaborators.
  	  List collaborators = new ArrayList();
  	  // Users come first, then groups, and duplicates are not removed: users [a, b] and groups [g]
  	  // give [a, b, g]. A null array adds nothing.
  	  if(users != null) {
  		  for (int i = 0; i < users.length; i++) {
  			  collaborators.add(users[i]);
  		  }
  	  }
  	  if(groups != null) {
  		  for (int i = 0; i < groups.length; i++) {
  			  collaborators.add(groups[i]);
  		  }
  	  }
  	  if (PortalUtil.self().getLogger().isDebugEnabled())
      PortalUtil.self().getLogger().debugKey("BM_PW18012",
          "CollaborationController.doPost(request, response)",
          new Object[] {cTaskName, collaborators});
  	  Map <String,Object> cTaskPropertiesMap = new HashMap<String,Object>();
  	  // Collecting the properties of the collaborative workitem to be created.
	  cTaskPropertiesMap.put(BLConstants.single().CWORKITEM_NAME, cTaskName);
	  // Priority is stored as the raw request string, unlike duration and the integer settings.
	  cTaskPropertiesMap.put(BLConstants.single().PRIORITY, priority);
	  cTaskPropertiesMap.put(BLConstants.single().DURATION, duration);
	  cTaskPropertiesMap.put(BLConstants.single().ESCALATION_TYPE, escalationType);
	  cTaskPropertiesMap.put(BLConstants.single().INSTRUCTION, instructions);
	  cTaskPropertiesMap.put(BLConstants.single().COLLABORATORS, collaborators);
      cTaskPropertiesMap.put(BLConstants.single().INSTRUCTION, instructions);
      cTaskPropertiesMap.put(BLConstants.single().DATASLOT_ACCESS, accessType);

      try {
    	  // The forward runs only if creation returns normally. Any Throwable from either call is
    	  // wrapped with key BM_PW18013 and the task name, then thrown.
    	  CollaborationService.createCollaborativeWI(collaborators, cTaskName, cTaskPropertiesMap, wiId, bean.getBizLogicSession());
		  ServletUtilities.forward("createcollaborationcnf.jsp", request, response);
      }
      catch (Throwable th) {
          throw PortalUtil.self().getExceptionService().createException("BM_PW18013", "CollaborationService.createCollaborativeWI(CollaborationController.doPost(request, response)",
              new Object[] {cTaskName}, th);
      }
  }
  
}
