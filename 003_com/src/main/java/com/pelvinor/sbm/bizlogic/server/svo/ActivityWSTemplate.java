package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSB;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Represents a template for an Activity workstep (user work).
 * <b><font color="red">This class is not thread safe! </font></b>
 * 
 */
public class ActivityWSTemplate extends WorkStepTemplate {
  ActivityWSTemplate(Session ses, HashMap attribs) {
    super(ses, attribs);
  }

  /**
   * This method returns the excluded performer expression.
   * 
   * @return The excluded performer XML.
   */
  public String getExcludedPerformer() throws BizLogicClientException {
    return (String) attributes.get("EXCLUDED_PERFORMER");
  }

  /**
   * This method sets the excluded performer (XML). A value ending in ".xml"
   * is treated as a file path and replaced by the file content.
   * 
   * @param xmlFilePath - XML file path or XML content.
   */
  public void setExcludedPerformer(String xmlFilePath) throws BizLogicClientException {
    if (xmlFilePath != null) {
      // The suffix test trims and lowercases, so " a.XML " counts as a path, but getFileContent
      // receives the untrimmed original.
      if (xmlFilePath.trim().toLowerCase().endsWith(".xml")) {
        xmlFilePath = super.getFileContent(xmlFilePath);
      }
    }
    // A null value is stored as is, and any other value without the suffix is stored as XML
    // content.
    setAttribute("EXCLUDED_PERFORMER", xmlFilePath);
  }

  /**
   * This method returns vote criteria or voters involved with a
   * voting-activity.
   * 
   * @return vote criteria attribute for the workstep.
   */
  public VoteCriteria getVoteCriteria() throws BizLogicClientException, 
      RemoteException {
    // Dynamic templates are looked up by dynamicInstanceID and others by ptid; the flag is also
    // forwarded.
    return ((WorkStepTemplateSB) getRemoteRef()).getVoteCriteria(session,
                                                                  this.dynamic? this.dynamicInstanceID: this.ptid,
                                                                  this.getName(),
                                                                  this.dynamic);
  }
  
  //collaboration
  public boolean isCollaborationEnabled() {
    // Unboxing throws NullPointerException if the attribute is missing.
    return (Boolean) attributes.get("COLLABORATION_ENABLED");
  }
  
  public List getTaskCollaborators() {
    // A missing COLLABORATORS attribute throws NullPointerException at size(); each entry must be
    // a HashMap with an Integer COLLABORATOR_TYPE.
    List collaborators = (List) attributes.get("COLLABORATORS");
    List taskCollaborators = new ArrayList();
    for(int ix = 0; ix < collaborators.size(); ix++) {
      HashMap collaboratorInfo = (HashMap) collaborators.get(ix);
      int type = (Integer) collaboratorInfo.get("COLLABORATOR_TYPE");
      // 1: task collaborator
      if(type == 1) {
        String collaborator = (String) collaboratorInfo.get("COLLABORATOR");
        taskCollaborators.add(collaborator);
      }
    }
    
    // The result is a new list in the same order as the attribute, and may contain nulls.
    return taskCollaborators;
  }
  
  public List getProcessCollaborators() {
    List collaborators = (List) attributes.get("COLLABORATORS");
    List processCollaborators = new ArrayList();
    for(int ix = 0; ix < collaborators.size(); ix++) {
      HashMap collaboratorInfo = (HashMap) collaborators.get(ix);
      int type = (Integer) collaboratorInfo.get("COLLABORATOR_TYPE");
      // 2: process collaborator
      if(type == 2) {
        String collaborator = (String) collaboratorInfo.get("COLLABORATOR");
        processCollaborators.add(collaborator);
      }
    }
    
    return processCollaborators;
  }
  
  public List getAllCollaborators() {
    List collaborators = (List) attributes.get("COLLABORATORS");
    List allCollaborators = new ArrayList();
    for(int ix = 0; ix < collaborators.size(); ix++) {
      HashMap collaboratorInfo = (HashMap) collaborators.get(ix);
      // Every entry is included whatever its type, including types other than 1 and 2.
      String collaborator = (String) collaboratorInfo.get("COLLABORATOR");
      allCollaborators.add(collaborator);
    }
    
    return allCollaborators;
  }
}
