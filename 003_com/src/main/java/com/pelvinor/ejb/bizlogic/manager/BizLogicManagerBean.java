/*
 * Exposes the BizLogic server to callers that pass a session id as text and name processes,
 * worksteps and workitems by string. Nearly every public method follows the same path. It resolves
 * the id with BLMigrationUtil.getSession and fetches the server with BLMigrationUtil.getBLServer.
 * It then looks up a template, instance, workstep or workitem, reads or changes it, and reshapes
 * the result into Hashtable, Vector or String arrays. Any exception is passed to
 * PAKExceptionServer.throwPAKException, followed by a placeholder return value. Private helpers
 * build the nested status tables, per-user counts and the text report used by
 * getProcessInstanceInfo, and the class holds only constant fields, so calls share no state.
 */
package com.pelvinor.ejb.bizlogic.manager;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.AbstractDataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.zalrador.BizLogic.Server.PAKClientData;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;
import com.zalrador.BizLogic.Server.PAKException;
import com.zalrador.BizLogic.Server.PAKExceptionServer;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class BizLogicManagerBean extends SessionAdapter {
  /**
   * Ends each line of the text report built by buildDetailedString and its helpers. A few report
   * headers embed a literal \n instead, so on platforms where this separator is \r\n the report
   * contains both line endings.
   */
  private static final String LINE_SEPARATOR = System.lineSeparator();

  /**
   * Map key under which getProcessTemplateFieldMap stores the instance-name prefix returned by
   * BLMigrationUtil.getPIPrefix; the key text is identical to the constant's name.
   */
  private static final String PIPREFIX = "PIPREFIX";

/**
 * Starts the server with the given credentials, then opens a short-lived session only to read
 * whether the server runs clustered. It records that flag in BLMigrationUtil for later use and
 * disconnects. The connect has to follow start because the session is opened on the server that
 * was just started; any failure along the way, including the start itself, is turned into a PAK
 * exception.
 */
public void start(String user, String password) {
    try {
      BLServer blServer = BLMigrationUtil.getBLServer();
      blServer.start(user, password);
      Session ses = blServer.connect(user, password);
      BLMigrationUtil.setIsClustering(blServer.isClustering(ses));
      blServer.disConnect(ses);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    }
}

/**
 * Reads server status without a caller session by connecting as the guest user and password
 * configured in SBMControl.util. The map from getInfo is copied into a new Hashtable before
 * disconnecting, so callers always get a Hashtable regardless of the map type the server returns.
 */
public Hashtable getBizLogicServerStatus() {
    try {
      BLServer blServer = BLMigrationUtil.getBLServer();
      Session ses = blServer.connect(SBMControl.util.getGuestUser(), SBMControl.util.getGuestPasswd());
      Hashtable serverStatus = new Hashtable(blServer.getInfo(ses));
      blServer.disConnect(ses);
      return serverStatus;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      // Java requires a return on this path because the compiler cannot see that throwPAKException
      // ends the method. The same pattern of a placeholder null, -1, 0 or false after the helper
      // call recurs throughout the class.
      return null;
    }
}

public String getBizLogicVersion(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return blServer.getVersion(ses);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    }
}

/**
 * The DateTime from getStartTime is reduced to its millisecond value with getTime and formatted by
 * SBMUtil.getFormattedDate, so the text format is whatever SBMUtil uses for all dates in this
 * class.
 */
public String getStartTime(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return (SBMUtil.self().getFormattedDate((blServer.getStartTime(ses)).getTime()));
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    }
}

/**
 * Returns the raw numeric server state without any session. The batch methods further down compare
 * this same value against 6 to decide whether to report that the server was suspended.
 */
public int getStatus() {
    try {
      BLServer blServer = BLMigrationUtil.getBLServer();
      return blServer.getServerState();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return -1;
    }
}

public void reloadBizLogicConfiguration(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      blServer.refresh(ses);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    }
}

/**
 * Throws RuntimeException on every call without contacting the server.
 */
public void removeAllProcesses(String session) {
    throw new RuntimeException("This method is not supported in BizLogic 4.0");
}

/**
 * Unlike suspendBizLogicServer, which takes a session id, resuming passes the user id and password
 * straight to the server.
 */
public void resumeBizLogicServer(String userID, String password) {
    try {
      BLServer blServer = BLMigrationUtil.getBLServer();
      blServer.resume(userID, password);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    }
}

/**
 * The interval arrives as seconds in text, but the server takes whole minutes, so the value is
 * divided by 60 with integer division: "90" becomes 1 and "59" becomes 0. Text that is not a whole
 * number raises NumberFormatException, which the first catch swallows, so the call returns with no
 * change and no error. That catch must come before the general Exception catch, because Java
 * rejects a catch that an earlier, broader one makes unreachable.
 */
public void setTimerInterval(String session, String sec) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      int minutes = Integer.parseInt(sec) / 60;
      blServer.setTimerSchedule(ses, minutes);
    } catch (NumberFormatException e) {
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    }
}

public void shutdown(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      blServer.shutdown(ses);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    }
}

public void suspendBizLogicServer(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      blServer.suspend(ses);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    }
}

/**
 * Opens a server session and returns only its numeric ID as text. Callers pass this text back as
 * the session argument of every other method, where BLMigrationUtil.getSession turns it back into
 * a Session.
 */
public String connect(String userID, String password) {
    try {
      BLServer blServer = BLMigrationUtil.getBLServer();
      Session session = blServer.connect(userID, password);
      return String.valueOf(session.getID());
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    }
}

public void disconnect(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      blServer.disConnect(ses);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    }
}

/**
 * Walks the server's session list from its last element to its first, so the returned lines are in
 * reverse of the server's order. Each line shows ID, user and start time, and BLUtil.Vector2String
 * turns the collected Vector into a String array.
 */
public String[] getActiveSessionList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Vector sesCache = blServer.getSessionList(ses);
      Vector sesList = new Vector();
      Session s = null;
      for (int ix = sesCache.size() - 1; ix >= 0; ix--) {
        s = (Session)sesCache.elementAt(ix);
        sesList.addElement("Session : " + s.getID() + " from : " + s.getUser() + " started : " + s
            .getStartTime());
      } 
      return BLUtil.self().Vector2String(sesList);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

public int getSessionCount(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return blServer.getSessionCount(ses);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return 0;
    } 
} 

/**
 * Returns false instead of throwing. Any exception, whether from resolving the id or from
 * SessionManager.validate, leaves valid false, and valid becomes true only after validate returns
 * normally.
 */
public boolean isSessionValid(String session) {
    boolean valid = false;
    try {
      Session ses = BLMigrationUtil.getSession(session);
      SessionManager.validate(ses, "isValidSession");
      valid = true;
    } catch (Exception e) {}
    return valid;
}

/**
 * The timeout is given in seconds and sent as whole minutes using long division: 150 becomes 2,
 * and any value under 60 becomes 0.
 */
public void setSessionTimeout(String session, long sec) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      blServer.setSessionTimeOut(ses, sec / 60L);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public String getManager(String session, String pName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return (blServer.getProcess(ses, pName)).getManager();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

/**
 * The setter is followed by save, the pattern every setter-based method in this class uses to
 * write a change back through the server object.
 */
public void setManager(String session, String pName, String mgrName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcess(ses, pName);
      pt.setManager(mgrName);
      pt.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
}

public void setProcessInstanceCreator(String session, String piName, String creator) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      pi.setCreator(creator);
      pi.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
}

public void setProcessInstancePriority(String session, String piName, String priority) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      pi.setPriority(priority);
      pi.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
}

/**
 * Picks the lookup by the form of pName: when BLMigrationUtil.isProcessInstance accepts it as an
 * instance name, the instance's data slot is read, otherwise the template's. Both are
 * AbstractDataSlot, so their choices are read the same way and joined into one string by
 * getDataslotChoicesAsString.
 */
public String getDataslotChoice(String session, String pName, String dsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      AbstractDataSlot ds = null;
      if (BLMigrationUtil.isProcessInstance(pName)) {
        ds = blServer.getDataSlot(ses, pName, dsName);
      } else {
        ds = blServer.getDataSlotTemplate(ses, pName, dsName);
      } 
      return BLMigrationUtil.getDataslotChoicesAsString(ds.getChoices());
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

/**
 * Builds one Hashtable per data slot from the slot's metadata map plus two added keys,
 * DATASLOTNAME and DATASLOTVALUE. For an instance the slots come from getDataSlotList(false,
 * isPublicOnly); for a template every slot template is used and isPublicOnly has no effect. The
 * loop runs from the end, so slots A, B, C produce entries for C, B, A.
 */
public Vector getDataslotInfo(String session, String pName, boolean isPublicOnly) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Vector dsInfos = new Vector();
      List dsList = null;
      if (BLMigrationUtil.isProcessInstance(pName)) {
        ProcessInstance pi = blServer.getProcessInstance(ses, pName);
        dsList = pi.getDataSlotList(false, isPublicOnly).list;
      } else {
        ProcessTemplate pt = blServer.getProcessTemplate(ses, pName);
        dsList = pt.getDataSlotTemplateList();
      } 
      AbstractDataSlot ds = null;
      HashMap info = null;
      for (int ix = dsList.size() - 1; ix >= 0; ix--) {
        ds = (AbstractDataSlot)dsList.get(ix);
        info = ds.getMetaData();
        info.put("DATASLOTNAME", ds.getName());
        info.put("DATASLOTVALUE", ds.getValue());
        dsInfos.addElement(BLUtil.self().convertToHashtable(info));
      } 
      return dsInfos;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Restricts instance slots to public ones by passing true; template slots are unaffected.
 */
public Vector getDataslotInfo(String session, String pName) {
    return getDataslotInfo(session, pName, true);
} 

/**
 * Single-slot form of getDataslotInfo. The slot is taken from the loaded instance or template and
 * gets the same two extra keys before conversion to a Hashtable.
 */
public Hashtable getDataslotInfo(String session, String pName, String dsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      AbstractDataSlot ds = null;
      if (BLMigrationUtil.isProcessInstance(pName)) {
        ProcessInstance pi = blServer.getProcessInstance(ses, pName);
        ds = pi.getDataSlot(dsName);
      } else {
        ProcessTemplate pt = blServer.getProcessTemplate(ses, pName);
        ds = pt.getDataSlotTemplate(dsName);
      } 
      HashMap dsInfos = ds.getMetaData();
      dsInfos.put("DATASLOTNAME", ds.getName());
      dsInfos.put("DATASLOTVALUE", ds.getValue());
      return BLUtil.self().convertToHashtable(dsInfos);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Reads through blServer.getDataSlot directly, with no template branch, so piName is passed to the
 * server as given.
 */
public Object getDataslotValue(String session, String piName, String dsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      DataSlot ds = blServer.getDataSlot(ses, piName, dsName);
      return ds.getValue();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

/**
 * Each entry of the workstep's input map pairs a data slot name (key) with the name it maps to
 * (value). Names that map to themselves are returned bare and others as key@value, so key total
 * mapped to amount gives "total@amount". The array is sized from the map and filled in HashMap key
 * order, which is not fixed.
 */
public String[] getInputDataslotNames(String session, String pName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcess(ses, pName);
      WorkStepTemplate ws = pt.getWorkStepTemplate(wsName);
      HashMap mappedNames = ws.getInputDataSlotNames();
      String[] inputDSNames = new String[mappedNames.size()];
      int index = 0;
      String actualName = null, mappedName = null;
      Iterator iter = mappedNames.keySet().iterator();
      while (iter.hasNext()) {
        actualName = (String)iter.next();
        mappedName = (String)mappedNames.get(actualName);
        if (actualName.equals(mappedName)) {
          inputDSNames[index++] = actualName;
        } else {
          inputDSNames[index++] = actualName + "@" + mappedName;
        } 
      } 
      return inputDSNames;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

/**
 * Uses the same bare-or-key@value encoding as getInputDataslotNames, applied to the workstep's
 * output mapping.
 */
public String[] getOutputDataslotNames(String session, String pName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcess(ses, pName);
      WorkStepTemplate ws = pt.getWorkStepTemplate(wsName);
      HashMap mappedNames = ws.getOutputDataSlotNames();
      String[] outputDSNames = new String[mappedNames.size()];
      int index = 0;
      String actualName = null, mappedName = null;
      Iterator iter = mappedNames.keySet().iterator();
      while (iter.hasNext()) {
        actualName = (String)iter.next();
        mappedName = (String)mappedNames.get(actualName);
        if (actualName.equals(mappedName)) {
          outputDSNames[index++] = actualName;
        } else {
          outputDSNames[index++] = actualName + "@" + mappedName;
        } 
      } 
      return outputDSNames;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Only template slots are handled. The choice string is split on both '|' and ','. StringTokenizer
 * drops empty tokens, so "a|b,,c" becomes [a, b, c]. A null choice string passes a null list to
 * setChoices rather than an empty one.
 */
public void setDataslotChoice(String session, String ptName, String dsName, String choice) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      DataSlotTemplate ds = blServer.getDataSlotTemplate(ses, ptName, dsName);
      Vector choiceList = null;
      if (choice != null) {
        choiceList = new Vector();
        StringTokenizer tok = new StringTokenizer(choice, "|,");
        while (tok.hasMoreTokens())
          choiceList.addElement(tok.nextToken()); 
      } 
      ds.setChoices(choiceList);
      ds.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Stores data exactly as given, with no type conversion. It chooses the instance or template slot
 * by the same isProcessInstance test used elsewhere in the class.
 */
public void setDataslotValue(String session, String pName, String dsName, Object data) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      AbstractDataSlot ds = null;
      if (BLMigrationUtil.isProcessInstance(pName)) {
        ProcessInstance pi = blServer.getProcessInstance(ses, pName);
        ds = pi.getDataSlot(dsName);
      } else {
        ProcessTemplate pt = blServer.getProcessTemplate(ses, pName);
        ds = pt.getDataSlotTemplate(dsName);
      } 
      ds.setValue(data);
      ds.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Converts the text to the slot's declared type before storing. Date-time text is parsed by
 * SBMUtil.getDateTime(data, false), decimal and XML text are wrapped in Decimal and XML, and any
 * type not tested below is stored as the string itself.
 */
public void setDataslotValue(String session, String pName, String dsName, String data) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      AbstractDataSlot ds = null;
      if (BLMigrationUtil.isProcessInstance(pName)) {
        ProcessInstance pi = blServer.getProcessInstance(ses, pName);
        ds = pi.getDataSlot(dsName);
      } else {
        ProcessTemplate pt = blServer.getProcessTemplate(ses, pName);
        ds = pt.getDataSlotTemplate(dsName);
      } 
      if (ds.isDateTime()) {
        ds.setValue(new DateTime(SBMUtil.self().getDateTime(data, false)));
      } else if (ds.isDecimal()) {
        ds.setValue(new Decimal(data));
      } else if (ds.isXML()) {
        ds.setValue(new XML(data));
      } else if (ds.isDocument()) {
        DocumentDS value = (DocumentDS)ds.getValue();
        if (!FileUtil.isValidURL(data))
          data = FileUtil.getFileURL(data); 
        URL url = new URL(data);
        value.create(ses.getUser(), BLUtil.getDocumentName(url), url, null);
        ds.setValue(value);
      } else {
        ds.setValue(data);
      } 
      ds.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Differs from createProcessTemplate only in the third argument to BLServer.createProcessTemplate,
 * true here and false there; the name of the created template is returned.
 */
public String createAndInstallProcessTemplate(String session, String xmlFileName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.createProcessTemplate(ses, xmlFileName, true);
      return pt.getName();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Loads the parent template by name and asks it to create a new version from the XML file. The
 * returned name is that of the new version, not the parent.
 */
public String createAndInstallProcessTemplateVersion(String session, String xmlFileName, String parentPTName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate parentPT = blServer.getProcessTemplate(ses, parentPTName);
      ProcessTemplate ptSVO = parentPT.createVersion(xmlFileName);
      return ptSVO.getName();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public String createProcessTemplate(String session, String xmlFileName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.createProcessTemplate(ses, xmlFileName, false);
      return pt.getName();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Maps each template name to a flat Vector describing the template and its instances. Templates
 * are visited first: state 1, 2 or 4 puts the matching label in as the first element, while any
 * other state leaves the Vector empty for now. Every instance then appends two elements, its name
 * and a status label, to the Vector of its template.
 */
public Hashtable getProcessList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      String CPT = "Created_Process_Template";
      String IPT = "Installed_Process_Template";
      String SPT = "Suspended_Process_Template";
      String RPT = "Removed_Process_Template";
      String CPI = "Created_Process_Instance";
      String API = "Active_Process_Instance";
      String SPI = "Suspended_Process_Instance";
      Hashtable h = new Hashtable();
      Vector PTList = blServer.getProcessTemplateList(ses).list;
      int ix = 0;
      if (PTList != null)
        for (ix = PTList.size() - 1; ix >= 0; ix--) {
          ProcessTemplate pt = (ProcessTemplate)PTList.elementAt(ix);
          Vector v = new Vector();
          if (pt.getState() == 1) {
            v.addElement(CPT);
          } else if (pt.getState() == 2) {
            v.addElement(IPT);
          } else if (pt.getState() == 4) {
            v.addElement(SPT);
          } 
          h.put(pt.getName(), v);
        }  
      Vector PIList = blServer.getProcessInstanceList(ses).list;
      if (PIList != null) {
        ProcessInstance pi = null;
        Vector v = null;
        HashMap attrs = null;
        for (ix = PIList.size() - 1; ix >= 0; ix--) {
          pi = (ProcessInstance)PIList.elementAt(ix);
          attrs = pi.getAttributes();
          // Template ID and status are unboxed straight from the attribute map, so each instance's
          // attributes must hold PROCESSTEMPLATEID as a Long and STATUS as an Integer.
          long ptid = ((Long)attrs.get("PROCESSTEMPLATEID")).longValue();
          // Each instance costs a separate getProcessTemplate call by ID, even when many instances
          // share one template.
          String ptName = (blServer.getProcessTemplate(ses, ptid)).getName();
          v = (Vector)h.get(ptName);
          // An instance whose template name is not yet a key starts a new Vector whose first
          // element is the Removed label. Example: installed template T with instances I1 (status
          // 6) and I2 (status 9) gives T -> [Installed_Process_Template, I1,
          // Created_Process_Instance, I2, Active_Process_Instance].
          if (v == null) {
            v = new Vector();
            h.put(ptName, v);
            v.addElement(RPT);
          } 
          // Only status 6 and 8 have their own labels; every other status, including values not
          // listed here, falls through to the Active label.
          int status = ((Integer)attrs.get("STATUS")).intValue();
          String piName = (String)attrs.get("PROCESSINSTANCENAME");
          if (status == 6) {
            v.addElement(piName);
            v.addElement(CPI);
            continue;
          } 
          if (status == 8) {
            v.addElement(piName);
            v.addElement(SPI);
            continue;
          } 
          v.addElement(piName);
          v.addElement(API);
        } 
      } 
      return h;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public String getProcessTemplateDisplayName(String session, String ptName) {
    return getDisplayName(session, ptName);
} 

public Vector getProcessTemplateFYI(String session, String pName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcess(ses, pName);
      return pt.getFYI();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Returns the numeric template ID, or -1 after an exception has been passed to PAKExceptionServer.
 */
public long getProcessTemplateID(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return (blServer.getProcessTemplate(ses, ptName)).getID();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return -1L;
    } 
} 

/**
 * Each optional property is added only when non-null, because Hashtable rejects null values with
 * NullPointerException, so a missing property appears as an absent key. The display name is stored
 * under APP_NAME.
 */
public Hashtable getProcessTemplateInfo(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcessTemplate(ses, ptName);
      Hashtable info = new Hashtable();
      if (pt.getCategory() != null)
        info.put("CATEGORY", pt.getCategory()); 
      if (pt.getGroup() != null)
        info.put("GROUP", pt.getGroup()); 
      if (pt.getDescription() != null)
        info.put("DESCRIPTION", pt.getDescription()); 
      if (pt.getInfo() != null)
        info.put("INFO", pt.getInfo()); 
      if (pt.getFYI() != null)
        info.put("FYI", pt.getFYI()); 
      if (pt.getDisplayName() != null)
        info.put("APP_NAME", pt.getDisplayName()); 
      return info;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

/**
 * The array is sized from the collection and filled in its iteration order.
 */
public String[] getProcessTemplateList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Collection ptList = blServer.getProcessTemplateList(ses).list;
      String[] ptNames = new String[ptList.size()];
      int ix = 0;
      Iterator iter = ptList.iterator();
      while (iter.hasNext())
        ptNames[ix++] = ((ProcessTemplate)iter.next()).getName(); 
      return ptNames;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Covers only activated templates. A null description is stored as an empty string, since a
 * Hashtable value cannot be null.
 */
public Hashtable getProcessTemplateListWithComments(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Collection ptList = blServer.getActivatedProcessTemplateList(ses).list;
      Hashtable ht = new Hashtable();
      ProcessTemplate pt = null;
      Iterator iter = ptList.iterator();
      while (iter.hasNext()) {
        pt = (ProcessTemplate)iter.next();
        if (pt.getDescription() == null) {
          ht.put(pt.getName(), "");
          continue;
        } 
        ht.put(pt.getName(), pt.getDescription());
      } 
      return ht;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

/**
 * Resolves the given name through blServer.getProcess and returns the name of the template that
 * call yields.
 */
public String getProcessTemplateName(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcess(ses, piName);
      return pt.getName();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public String getProcessTemplateName(String session, long ptID) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return (blServer.getProcessTemplate(ses, ptID)).getName();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * A null or blank display name is rejected with BizLogic_ERR_1583 before the session is resolved.
 * The server's version list is filtered again so only templates whose display name equals the
 * argument exactly, case included, remain. Those in states 1, 2 and 4 map to CREATED, INSTALLED
 * and SUSPENDED; templates in any other state are left out.
 */
public Hashtable getProcessTemplateVersions(String session, String displayName) {
    try {
      if (displayName == null || displayName.trim().equals(""))
        PAKExceptionServer.throwPAKException("BizLogic_ERR_1583", displayName); 
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Collection ptList = blServer.getProcessTemplateVersions(ses, displayName).list;
      Hashtable tempList = new Hashtable();
      ProcessTemplate pt = null;
      String state = null;
      Iterator iter = ptList.iterator();
      while (iter.hasNext()) {
        pt = (ProcessTemplate)iter.next();
        if (pt.getDisplayName().equals(displayName)) {
          int status = pt.getState();
          state = null;
          if (status == 1) {
            state = "CREATED";
          } else if (status == 2) {
            state = "INSTALLED";
          } else if (status == 4) {
            state = "SUSPENDED";
          } 
          if (state != null)
            tempList.put(pt.getName(), state);
        } 
      } 
      return tempList;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Builds a client workitem for starting a new instance of the template from the start-workstep map
 * the server returns. The OUTPUTDATASLOTS Vector in that map becomes PAKClientData entries through
 * BLMigrationUtil.getClientData. Both leading ID arguments are -1, and the template ID and display
 * name are then set from the PROCESSTEMPLATEID and APP_NAME entries of the same map.
 */
public PAKClientWorkitem getProcessTemplateWorkitem(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      HashMap hm = blServer.getProcessTemplateStartWorkStepData(ses, ptName);
      String wsname = (String)hm.get("WORKSTEPNAME");
      Long ptid = (Long)hm.get("PROCESSTEMPLATEID");
      PAKClientData[] pcd = BLMigrationUtil.getClientData(session, ptName, (Vector)hm
          .get("OUTPUTDATASLOTS"), wsname);
      String performingApp = (String)hm.get("PERFORMINGAPP");
      String instruction = (String)hm.get("INSTRUCTION");
      PAKClientWorkitem cw = new PAKClientWorkitem(-1L, -1L, ptName, wsname, pcd, performingApp, instruction, (String)hm
          .get("PRIORITY"));
      cw.setProcessDisplayName((String)hm.get("APP_NAME"));
      cw.setTemplateId(ptid);
      return cw;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Produces one Hashtable per workstep template in list order. A null name or performer becomes an
 * empty string because Hashtable values cannot be null. STATUS is the text
 * BLMigrationUtil.getEventMessage gives for the numeric state, and DURATION is stored as
 * getDuration returns it.
 */
public Vector getProcessTemplateWorkstepInfo(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcessTemplate(ses, ptName);
      Vector wsList = pt.getWorkStepTemplateList();
      Vector v = new Vector();
      for (int x = 0; x < wsList.size(); x++) {
        WorkStepTemplate ws = (WorkStepTemplate)wsList.elementAt(x);
        Hashtable h = new Hashtable();
        if (ws.getName() != null) {
          h.put("WORKSTEPNAME", ws.getName());
        } else {
          h.put("WORKSTEPNAME", "");
        } 
        h.put("TYPE", ws.getTypeString());
        int status = ws.getState();
        h.put("STATUS", BLMigrationUtil.getEventMessage(status, null));
        String wsperformer = ws.getPerformer();
        if (wsperformer != null) {
          h.put("PERFORMER", wsperformer);
        } else {
          h.put("PERFORMER", "");
        } 
        h.put("DURATION", ws.getDuration());
        v.addElement(h);
      } 
      return v;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public String getProcessTemplateXML(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return (blServer.getProcessTemplate(ses, ptName)).getXML();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public String[] getSuspendedProcessTemplateList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Collection ptList = blServer.getSuspendedProcessTemplateList(ses).list;
      String[] ptNames = new String[ptList.size()];
      int ix = 0;
      Iterator iter = ptList.iterator();
      while (iter.hasNext())
        ptNames[ix++] = ((ProcessTemplate)iter.next()).getName(); 
      return ptNames;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Filters the authorized list again with isActivated, so a template the user is authorized for is
 * left out while it is not activated. Descriptions follow the null-to-empty rule used for
 * Hashtable values elsewhere.
 */
public Hashtable getUserAuthorizedProcessTemplateList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Hashtable userPTList = new Hashtable();
      Collection ptList = blServer.getUserAuthorizedProcessTemplateList(ses).list;
      ProcessTemplate pt = null;
      Iterator iter = ptList.iterator();
      while (iter.hasNext()) {
        pt = (ProcessTemplate)iter.next();
        if (pt.isActivated())
          if (pt.getDescription() == null) {
            userPTList.put(pt.getName(), "");
          } else {
            userPTList.put(pt.getName(), pt.getDescription());
          }  
      } 
      return userPTList;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Keys are template IDs autoboxed to Long, and values are Vectors of [name, display name,
 * description]. A Vector element may be null, so the description is stored as returned. Only
 * activated templates are included.
 */
public Hashtable getUserProcessTemplateList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Collection ptList = blServer.getUserProcessTemplateList(ses).list;
      Hashtable userPTList = new Hashtable();
      Iterator iter = ptList.iterator();
      while (iter.hasNext()) {
        ProcessTemplate pt = (ProcessTemplate)iter.next();
        if (pt.isActivated()) {
          Vector ptInfo = new Vector();
          ptInfo.addElement(pt.getName());
          ptInfo.addElement(pt.getDisplayName());
          ptInfo.addElement(pt.getDescription());
          long ProcessTemplateID = pt.getID();
          userPTList.put(ProcessTemplateID, ptInfo);
        } 
      } 
      return userPTList;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Installing is carried out by ProcessTemplate.activate; no separate install call exists on this
 * path.
 */
public void installProcessTemplate(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcessTemplate(ses, ptName);
      pt.activate();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Uses two levels of catch. The outer one receives only the BizLogicException from resolving the
 * session id and turns it into a PAK exception. Any exception from fetching the server or looking
 * up the template is treated as absence and yields false.
 */
public boolean isProcessTemplateCreated(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      try {
        BLServer blServer = BLMigrationUtil.getBLServer();
        blServer.getProcessTemplate(ses, ptName);
        return true;
      } catch (Exception ex) {
        return false;
      } 
    } catch (BizLogicException e) {
      PAKExceptionServer.throwPAKException(e);
      return false;
    } 
} 

/**
 * Asks the server through isProcessTemplateExist. Any failure, an unknown session included, goes
 * to PAKExceptionServer instead of producing false as isProcessTemplateCreated does.
 */
public boolean isValidProcessTemplate(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return blServer.isProcessTemplateExist(ses, ptName);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return false;
    } 
} 

public void removeProcessTemplate(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcessTemplate(ses, ptName);
      pt.remove();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void resumeProcessTemplate(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcessTemplate(ses, ptName);
      pt.resume();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * A null or empty table returns at once, before the session is resolved, so an invalid session id
 * raises nothing in that case. An instance receives all values in a single updateSlotValue call on
 * a HashMap copy. A template has each slot template fetched, set and saved one at a time, so a
 * failure partway leaves the earlier slots already saved.
 */
public void setProcessDataslotValues(String session, String pName, Hashtable dsValues) {
    try {
      if (dsValues == null || dsValues.isEmpty())
        return; 
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      if (BLMigrationUtil.isProcessInstance(pName)) {
        ProcessInstance pi = blServer.getProcessInstance(ses, pName);
        pi.updateSlotValue(new HashMap(dsValues));
      } else {
        ProcessTemplate pt = blServer.getProcessTemplate(ses, pName);
        DataSlotTemplate ds = null;
        String dsName = null;
        Enumeration enumeration = dsValues.keys();
        while (enumeration.hasMoreElements()) {
          dsName = (String)enumeration.nextElement();
          Object data = dsValues.get(dsName);
          ds = pt.getDataSlotTemplate(dsName);
          ds.setValue(data);
          ds.save();
        } 
      } 
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
}

public void setProcessDescription(String session, String pName, String description) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcess(ses, pName);
      pt.setDescription(description);
      pt.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void setProcessTemplateDisplayName(String session, String ptName, String displayName) {
    setDisplayName(session, ptName, displayName);
} 

public void setProcessTemplateFYI(String session, String ptName, Vector fyi) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcessTemplate(ses, ptName);
      pt.setFYI(fyi);
      pt.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void setProcessTemplateWorkstepFYI(String session, String ptName, String wsName, Vector fyi) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate ws = blServer.getWorkStepTemplate(ses, ptName, wsName);
      ws.setFYI(fyi);
      ws.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void suspendProcessTemplate(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcessTemplate(ses, ptName);
      pt.suspend();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void activateProcessInstance(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      pi.activate();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
}

/**
 * Collects the attached data of the workitem by name, skipping read-only entries; if two entries
 * share a name the later one wins. It then creates an instance of the workitem's template with the
 * workitem's priority. There is no try block here; failures in the server call are handled by the
 * private createProcessInstance.
 */
public String createProcessInstance(String session, String piName, PAKClientWorkitem wiObject) {
    HashMap dsValues = new HashMap();
    PAKClientData[] cd = wiObject.getAttachedData();
    for (int x = 0; x < cd.length; x++) {
      if (!cd[x].isReadOnly())
        dsValues.put(cd[x].getName(), cd[x].getValue()); 
    } 
    return createProcessInstance(session, wiObject.getPTname(), piName, wiObject
        .getPriority(), dsValues);
} 

/**
 * Builds attributes that include the template ID and creates the instance with no data values and
 * false as the last argument to BLServer.createProcessInstance. A null instance from the server
 * yields null rather than an exception.
 */
public String createProcessInstance(String session, String ptName, String piName, String priority) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcessTemplate(ses, ptName);
      HashMap attrs = new HashMap();
      attrs.put("PROCESSTEMPLATEID", pt.getID());
      attrs.put("PROCESSINSTANCENAME", piName);
      attrs.put("PRIORITY", priority);
      ProcessInstance pi = blServer.createProcessInstance(ses, ptName, attrs, null, false);
      if (pi == null)
        return null; 
      return pi.getName();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * A null or empty table is passed on as null, so the server is never sent an empty data map.
 */
public String createProcessInstance(String session, String ptName, String piName, String priority, Hashtable dsValues) {
    HashMap values = null;
    if (dsValues != null && !dsValues.isEmpty())
      values = new HashMap(dsValues); 
    return createProcessInstance(session, ptName, piName, priority, values);
} 

/**
 * Sends only the name and priority attributes, because the template is named by ptName, together
 * with the data map and true as the last argument to BLServer.createProcessInstance.
 */
private String createProcessInstance(String session, String ptName, String piName, String priority, HashMap dsValues) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      HashMap attrs = new HashMap();
      attrs.put("PROCESSINSTANCENAME", piName);
      attrs.put("PRIORITY", priority);
      ProcessInstance pi = blServer.createProcessInstance(ses, ptName, attrs, dsValues, true);
      if (pi == null)
        return null; 
      return pi.getName();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public String[] getProcessInstanceActiveWorkstepList(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      return pi.getActivatedWorkStepNames();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Counts for the session's own user; getPICountInfo describes the two-table shape of the result.
 */
public Vector getProcessInstanceCount(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      return getPICountInfo(ses, ses.getUser());
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public Vector getProcessInstanceCount(String session, String user) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      return getPICountInfo(ses, user);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public ProcessCountList getProcessCountList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return blServer.getProcessCountList(ses, ses.getUser());
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public Vector getProcessInstanceDataslotInfo(String session, String piName) {
    return getDataslotInfo(session, piName);
} 

/**
 * The DateTime from getDueDate is formatted through SBMUtil. An instance with no due date gives a
 * null DateTime, and the resulting NullPointerException is passed to PAKExceptionServer.
 */
public String getProcessInstanceDuedate(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      DateTime dueDate = pi.getDueDate();
      return SBMUtil.self().getFormattedDate(dueDate.getTime());
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Catches only RemoteException and RuntimeException, the exceptions the helper chain declares or
 * can raise unchecked. The field map is copied into a Hashtable, which rejects null values, so the
 * helper adds its optional fields only when they are present.
 */
public Hashtable getProcessInstanceInfo(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance processInstance = blServer.getProcessInstance(ses, piName);
      ProcessTemplate processTemplate = processInstance.getProcessTemplate();
      Map<String, Object> map = getProcessTemplateFieldMap(piName, processInstance, processTemplate);
      return new Hashtable<>(map);
    } catch (RemoteException | RuntimeException e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    }
}

/**
 * Collects template and instance fields under fixed keys. Category, group, description, info,
 * priority and creator are added only when non-null. Start time is added only when non-zero, both
 * as a formatted DateTime string and as the raw STARTTIME attribute. Estimated duration is added
 * only when non-zero and is read from the template's attribute map rather than from the getter.
 */
private Map<String, Object> getProcessTemplateFieldMap(String piName, ProcessInstance instance, ProcessTemplate template)
        throws RemoteException {
    Map<String, Object> map = new HashMap<>();
    long instanceID = instance.getID();
    if (template.getCategory() != null) {
        map.put("CATEGORY", template.getCategory());
    }
    if (template.getGroup() != null) {
        map.put("GROUP", template.getGroup());
    }
    if (template.getDescription() != null) {
        map.put("DESCRIPTION", template.getDescription());
    }
    if (instance.getPriority() != null) {
        map.put("PRIORITY", instance.getPriority());
    }
    long timeStarted = instance.getStartTime();
    if (timeStarted != 0L) {
        map.put("STARTTIME", new DateTime(timeStarted).getStringValue());
        map.put("STARTTIME_IN_LONG", instance.getAttributes().get("STARTTIME"));
    }
    if (template.getEstimatedDuration() != 0L) {
        map.put("ESTIMATEDDURATION", template.getAttributes().get("ESTIMATEDDURATION"));
    }
    if (template.getInfo() != null) {
        map.put("INFO", template.getInfo());
    }
    String creator = instance.getCreator();
    if (creator != null) {
        map.put("CREATOR", creator);
    }
    // The prefix is derived from the name the caller passed in, not from the loaded instance.
    String piPrefix = BLMigrationUtil.getPIPrefix(piName);
    if (piPrefix != null) {
        map.put(PIPREFIX, piPrefix);
    }
    // PROCESSINSTANCEID is stored as text, STATUS as the event message for the numeric state, and
    // TO-STRING as the full multi-line report.
    map.put("PROCESSINSTANCEID", String.valueOf(instance.getID()));
    int status = instance.getState();
    map.put("STATUS", BLMigrationUtil.getEventMessage(status, null));
    map.put("TO-STRING", buildDetailedString(instance, instanceID, template).toString());
    return map;
}

/**
 * Writes a header with name, template, optional priority, ID, optional creator, start time and
 * status, followed by one block per workstep template and one line per data slot. Values of
 * non-public slots are omitted. A public object slot that holds a value shows only its type from
 * getObjectType, not the object itself.
 */
private StringBuilder buildDetailedString(ProcessInstance pi, long piid, ProcessTemplate pt)
        throws RemoteException {
    StringBuilder builder = new StringBuilder()
            .append(LINE_SEPARATOR + pi.getName() + " status report:" + LINE_SEPARATOR)
            .append("Template    : " + pt.getName() + LINE_SEPARATOR);
    if (pi.getPriority() != null) {
        builder.append("Priority    : " + pi.getPriority() + LINE_SEPARATOR);
    }
    builder.append("Instance ID : " + piid + LINE_SEPARATOR);
    if (pi.getCreator() != null) {
        builder.append("Creator : " + pi.getCreator() + LINE_SEPARATOR);
    }
    builder.append("Started on  : " + new Date(pi.getStartTime()).toString() + LINE_SEPARATOR)
            .append("Status is   : " + BLMigrationUtil.getEventMessage(pi.getState(), null) + LINE_SEPARATOR);
    // Append the workstep list.
    Map<Long, WorkStepInstance> wsInstanceInfo = getWorkStepInstanceMap(pi);
    // Instance and workitem data are indexed by workstep ID first, so each workstep template in
    // the loop can find its instance and workitems with a single map lookup.
    Map<Long, String> wiInfo = getWorkItemInfoMap(pi);
    List<WorkStepTemplate> wsTemplateList = pi.getWorkStepTemplateList();
    builder.append(LINE_SEPARATOR + "            WORKSTEPS   : \n            ==============\n");
    // The workstep header is written even when the instance has no workstep templates; only the
    // per-workstep blocks are skipped.
    if (wsTemplateList != null && wsTemplateList.size() != 0) {
        builder.append(buildEachTemplateInfo(wsInstanceInfo, wiInfo, wsTemplateList));
    }
    // Append data slot list.
    List<DataSlot> dsList = pi.getDataSlotList().list;
    builder.append(LINE_SEPARATOR + "DATASLOTS:\n==========\n");
    for (DataSlot ds : dsList) {
        builder.append(ds.getName() + "  Type : " + ds.getType() + LINE_SEPARATOR);
        if (ds.isPublic()) {
            if (ds.isObject() && ds.getValue() != null) {
                builder.append(" Value : instance of " + ds.getObjectType() + LINE_SEPARATOR);
            } else {
                builder.append(" Value : " + ds.getValue() + LINE_SEPARATOR);
            }
        }
    }

    builder.append(LINE_SEPARATOR).append(LINE_SEPARATOR);
    return builder;
}

/**
 * Indexes the instance's workstep instances by ID. A null or empty list gives an empty map, and if
 * two instances share an ID the later one replaces the earlier.
 */
private Map<Long, WorkStepInstance> getWorkStepInstanceMap(ProcessInstance instance)
        throws RemoteException {
    Map<Long, WorkStepInstance> wsInstanceInfo = new HashMap<>();
    List<WorkStepInstance> wsiList = instance.getWorkStepInstanceList().list;

    if (wsiList != null && !wsiList.isEmpty()) {
        for (WorkStepInstance wsi : wsiList) {
            wsInstanceInfo.put(wsi.getID(), wsi);
        }
    }
    return wsInstanceInfo;
}

/**
 * Maps each workstep ID to the text of all its workitems, one line per workitem: a workstep with
 * workitems W1 for userA and W2 for userB gets "W1\t Assigned to: userA" and "W2\t Assigned to:
 * userB" joined by LINE_SEPARATOR.
 */
private Map<Long, String> getWorkItemInfoMap(ProcessInstance pi)
        throws RemoteException {
    Map<Long, String> wiInfo = new HashMap<>();
    List<WorkItem> wiList = pi.getWorkItemList().list;
    for (WorkItem wi : wiList) {
        String thisWIInfo = wi.getName() + "\t Assigned to: " + wi.getPerformer();
        // store in the map with key as workstepid and value as WorkItem's info.
        long wsId = wi.getWorkStepID();
        // it could be that only one work item has been assigned to the workstep at this time.
        // or, the information can be lost if the last information is overridden
        // with the newly generated information for this work item.
        // so, append the information to existing workitems instead of replacing it.
        String allWI = wiInfo.get(wsId);
        wiInfo.put(wsId, allWI != null ? (allWI + LINE_SEPARATOR + thisWIInfo)
                : thisWIInfo);
    }

    return wiInfo;
}

/**
 * Writes one block per workstep template, looking up the template's ID in the instance map. When
 * an instance exists, its state, performer, instruction, start condition and custom app are shown;
 * otherwise the template's values are shown, with the event message for state 15 as status. The
 * completion line appears only for an instance with a positive completion time. The workitem lines
 * from getWorkItemInfoMap follow, indented by four spaces.
 */
private StringBuilder buildEachTemplateInfo(
                                             Map<Long, WorkStepInstance> wsInstanceInfo,
                                             Map<Long, String> wiInfo, List<WorkStepTemplate> wsTemplateList)
        throws RemoteException {
    StringBuilder builder = new StringBuilder();
    for (WorkStepTemplate ws : wsTemplateList) {
        long wsId = ws.getID();
        WorkStepInstance wsi = wsInstanceInfo.get(wsId);
        boolean isWsiFound = wsi != null;
        builder.append(LINE_SEPARATOR)
                .append("  WORKSTEP    : " + ws.getName() + "  (" + ws.getTypeString() + ")\n")
                .append("  STATUS      : " + (isWsiFound
                        ? BLMigrationUtil.getEventMessage(wsi.getState(), null)
                        : BLMigrationUtil.getEventMessage(15, null))
                        + LINE_SEPARATOR)
                .append(
                        appendField(isWsiFound ? wsi.getPerformer() : ws.getPerformer(), "  performer   : "))
                .append(appendField(isWsiFound ? wsi.getInstruction() : ws.getInstruction(),
                        "  Instruction     : "))
                .append(appendField(
                        isWsiFound ? wsi.getPreCondition() : ws.getPreCondition(), "  Start Condition : "));
        if (wsi != null && wsi.getCompleteTime() > 0) {
            builder.append("  Compeleted on   : " + new Date(wsi.getCompleteTime()).toString() + LINE_SEPARATOR);
        }

        builder.append(appendField(
                isWsiFound ? (String) wsi.getPerformingApp() : (String) ws.getPerformingApp(),
                "  Custom App.     : "));

        if (wiInfo.get(wsId) != null) {
            builder.append("    " + wiInfo.get(wsId)).append(LINE_SEPARATOR);
        }
    }

    return builder;
}

/**
 * This method will return "" whenever the exception occurs.
 */
private static String appendField(String fieldString, String message) {
    try {
        // A null field yields an empty string, so an optional line disappears. Otherwise the
        // label, the value and the line separator are concatenated: label "  performer   : " with
        // value userA gives "  performer   : userA" followed by the separator.
        if (fieldString == null) {
            return "";
        }
        return message + fieldString + LINE_SEPARATOR;
    } catch (RuntimeException e) {
        return "";
    }
}

/**
 * Passes isAllPT as true, so the scope text "ALL" is never read by getAllProcessInstanceList.
 */
public Hashtable getProcessInstanceList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      return getAllProcessInstanceList(ses, true, "ALL");
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Restricts the table to one template by passing isAllPT false with the template name as scope.
 */
public Hashtable getProcessInstanceList(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      return getAllProcessInstanceList(ses, false, ptName);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

public String getProcessInstanceMilestone(String session, String piName) {
    throw new RuntimeException("This API getProcessInstanceMilestone is no longer supported in the class BizLogicManager from SBM 6.0.");
}

/**
 * Lists only activated instances. Names are gathered in a Vector and converted with toArray, so an
 * empty list gives an empty array.
 */
public String[] getProcessInstanceNameList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Vector piList = blServer.getActivatedProcessInstanceList(ses).list;
      Vector piNames = new Vector();
      ProcessInstance pi = null;
      for (int ix = 0; ix < piList.size(); ix++) {
        pi = (ProcessInstance)piList.elementAt(ix);
        piNames.addElement(pi.getName());
      } 
      return (String[])piNames.toArray(new String[0]);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Looks up the template's ID first, then lists all instances of that template by ID, whatever
 * their state.
 */
public String[] getProcessInstanceNameList(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      long ptid = (blServer.getProcessTemplate(ses, ptName)).getID();
      Vector piList = blServer.getProcessInstanceList(ses, ptid).list;
      int size = piList.size();
      String[] piNames = new String[size];
      ProcessInstance pi = null;
      for (int ix = 0; ix < size; ix++) {
        pi = (ProcessInstance)piList.elementAt(ix);
        piNames[ix] = pi.getName();
      } 
      return piNames;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Converts each workitem of the instance with BLMigrationUtil.getClientWorkitem. An instance with
 * no workitems gives an empty array, whereas getWorkitemList returns null in that case.
 */
public PAKClientWorkitem[] getProcessInstanceWorkitem(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      Collection wiList = pi.getWorkItemList().list;
      PAKClientWorkitem[] ww = new PAKClientWorkitem[wiList.size()];
      int index = 0;
      WorkItem wi = null;
      Iterator iter = wiList.iterator();
      while (iter.hasNext()) {
        wi = (WorkItem)iter.next();
        ww[index++] = BLMigrationUtil.getClientWorkitem(ses, wi);
      } 
      return ww;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * piName may be text that BLMigrationUtil.getPIID can turn into an ID, or a plain instance name.
 * The ID path is tried first, and any exception from it falls back to lookup by name.
 */
public Vector getProcessInstanceWorkstepInfo(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      long piid = 0L;
      ProcessInstance pi = null;
      try {
        piid = BLMigrationUtil.getPIID(piName);
        pi = blServer.getProcessInstance(ses, piid);
      } catch (Exception ex) {
        pi = blServer.getProcessInstance(ses, piName);
        piid = pi.getID();
      } 
      // Performers are grouped by workstep ID first, so the PERFORMERS entry below needs one
      // lookup per workstep: two workitems on workstep 7 for userA and userB give 7 -> [userA,
      // userB].
      List wiList = pi.getWorkItemList().list;
      Map wiMap = new HashMap();
      WorkItem wi = null;
      for (int x = 0; x < wiList.size(); x++) {
        wi = (WorkItem)wiList.get(x);
        long wsid = wi.getWorkStepID();
        List performers = (List)wiMap.get(wsid);
        if (performers == null)
          performers = new ArrayList(); 
        performers.add(wi.getPerformer());
        wiMap.put(wsid, performers);
      } 
      wiList.clear();
      Vector v = new Vector();
      Collection wsList = pi.getWorkStepInstanceList().list;
      if (wsList == null || wsList.isEmpty())
        return v; 
      WorkStepInstance wsi = null;
      Iterator iter = wsList.iterator();
      while (iter.hasNext()) {
        wsi = (WorkStepInstance)iter.next();
        Hashtable h = new Hashtable();
        // IDs, times, the rollback flag and duration are autoboxed into the Hashtable. The loop
        // counter is stored as text, and the due date, when present, as the millisecond value of
        // its DateTime.
        h.put("PROCESSINSTANCEID", wsi.getProcessInstanceID());
        h.put("PROCESSTEMPLATEID", wsi.getProcessTemplateID());
        h.put("WORKSTEPNAME", wsi.getName());
        if (wsi.getPriority() != null)
          h.put("PRIORITY", wsi.getPriority()); 
        h.put("TYPE", wsi.getTypeString());
        long wsid = wsi.getID();
        int status = wsi.getState();
        int type = wsi.getType();
        h.put("STATUS", BLMigrationUtil.getEventMessage(status, null));
        h.put("STARTTIME", wsi.getStartTime());
        h.put("ENDTIME", wsi.getCompleteTime());
        if (wsi.getDueDate() != null)
          h.put("DUEDATE", wsi.getDueDate().getTime());
        String wsperf = wsi.getPerformer();
        if (wsperf != null) {
          h.put("PERFORMER", wsperf);
        } else {
          h.put("PERFORMER", "");
        } 
        h.put("DURATION", wsi.getDuration());
        h.put("ISROLLBACKPOINT", wsi.isRollbackPoint());
        h.put("LOOPCOUNTER", String.valueOf(wsi.getLoopCounter()));
        // PERFORMERS is added only for a type 102 workstep in state 18 that has workitems. A type
        // 108 workstep gets an empty SUBPROCESSINSTANCENAME and its own performer as
        // SUBPROCESSTEMPLATENAME.
        if (type == 102 && status == 18 && wiMap.get(wsid) != null)
          h.put("PERFORMERS", ((List)wiMap.get(wsid)).toArray(new String[0])); 
        if (type == 108) {
          h.put("SUBPROCESSINSTANCENAME", "");
          h.put("SUBPROCESSTEMPLATENAME", wsperf);
        } 
        v.addElement(h);
      } 
      wsList.clear();
      return v;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public String getProcessInstanceXML(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return (blServer.getProcessInstance(ses, piName)).getXML();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Covers the session's own user and keeps only instances in state 7; see getUserCreatedPIList.
 */
public Hashtable getUserCreatedProcessInstanceList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      return getUserCreatedPIList(ses, ses.getUser());
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public Hashtable getUserCreatedProcessInstanceList(String session, String user) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      return getUserCreatedPIList(ses, user);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Any exception, including an unknown session, yields false rather than a PAK exception.
 */
public boolean isValidProcessInstance(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return blServer.isProcessInstanceExist(ses, piName);
    } catch (Exception ex) {
      return false;
    } 
} 

/**
 * Returns the count reported by removeAllProcessInstance, or -1 after an exception.
 */
public long removeAllProcessInstances(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcessTemplate(ses, ptName);
      return pt.removeAllProcessInstance();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return -1L;
    } 
} 

public void removeProcessInstance(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      pi.remove();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void removeProcessInstance(String session, String piName, boolean forceRemove) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      pi.remove();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void resumeProcessInstance(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      pi.resume();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * The due date text is parsed by SBMUtil.getDateTime(duedate, false), the same parser
 * setDataslotValue uses for date-time slots.
 */
public void setProcessInstanceDuedate(String session, String piName, String duedate) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      pi.setDueDate(new DateTime(SBMUtil.self().getDateTime(duedate, false)));
      pi.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void suspendProcessInstance(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      pi.suspend();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * The sub-instance is recorded by ID, converted from its name with BLMigrationUtil.getPIID, so a
 * name getPIID cannot convert makes the call fail.
 */
public void setSubProcessInstanceName(String session, String piName, String wsName, String subPiName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepInstance wsi = blServer.getWorkStepInstance(ses, piName, wsName);
      wsi.setSubProcessInstanceID(BLMigrationUtil.getPIID(subPiName));
      wsi.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Only the prefix of subPiName, taken by BLMigrationUtil.getPIPrefix, is sent to the server, along
 * with priority, creator, data values, the updateCaller flag and caller info. The new instance's
 * ID is returned, or -1 after an exception.
 */
public long createSubProcessInstance(String session, String caller, boolean updateCaller, String creator, String subPtName, String subPiName, String priority, HashMap dsValues, HashMap callerInfo) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      long piid = blServer.createSubProcessInstance(ses, subPtName, 
          BLMigrationUtil.getPIPrefix(subPiName), priority, creator, dsValues, updateCaller, callerInfo);
      return piid;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return -1L;
    } 
} 

public void createWorkitemSubProcess(String session, String wiName, String subPtName, String subPiName, String priority, String[] inputMappings, String[] outputMappings, boolean updateCaller) {
    throw new RuntimeException("This method is not supported in BizLogic 4.0");
}

public Vector getWorkitemSubProcesses(String session, String piName) {
    throw new RuntimeException("This method is not supported in BizLogic 4.0");
}

/**
 * Resolves the calling workstep instance to its process instance ID and workstep ID and completes
 * it on the server. A null or empty table is sent as null.
 */
public void completeCallerWS(String session, String piName, String wsName, Hashtable dsValues) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepInstance wsi = blServer.getWorkStepInstance(ses, piName, wsName);
      HashMap values = null;
      if (dsValues != null && !dsValues.isEmpty())
        values = new HashMap(dsValues); 
      blServer.completeCallerWorkStep(ses, wsi.getProcessInstanceID(), wsi.getID(), values);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Maps each activated instance's name to the names of its activated worksteps.
 */
public Hashtable getActiveWorkstepList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Hashtable list = new Hashtable();
      Vector piList = (Vector)blServer.getActivatedProcessInstanceList(ses).getList();
      ProcessInstance pi = null;
      for (int ix = piList.size() - 1; ix >= 0; ix--) {
        pi = (ProcessInstance)piList.elementAt(ix);
        list.put(pi.getName(), pi.getActivatedWorkStepNames());
      } 
      return list;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Returns the completion script text stored on the workstep template; getPostFunction and
 * getPreFunction read the post and pre scripts the same way.
 */
public String getCompFunction(String session, String ptName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate wst = blServer.getWorkStepTemplate(ses, ptName, wsName);
      return wst.getCompJavaScript();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public String getPostFunction(String session, String ptName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate wst = blServer.getWorkStepTemplate(ses, ptName, wsName);
      return wst.getPostJavaScript();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public String getPreFunction(String session, String ptName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate wst = blServer.getWorkStepTemplate(ses, ptName, wsName);
      return wst.getPreJavaScript();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public String getReactivateWorkstepName(String session, String ptName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate wst = blServer.getWorkStepTemplate(ses, ptName, wsName);
      return wst.getReactivateWorkStepName();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public Vector getRollbackPoints(String session, String ptName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcessTemplate(ses, ptName);
      return pt.getRollbackPoints();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public String getStartWorkstepName(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      return pi.getStartWorkstepName();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Each suspended workstep instance carries its process instance ID, and tmp records the IDs
 * already handled. Each instance's suspended names are therefore fetched once, however many of its
 * worksteps are suspended. Vector.contains compares with equals, so the autoboxed Long IDs match
 * by value.
 */
public Hashtable getSuspendedWorkstepList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Vector wsList = blServer.getSuspendedWorkStepInstanceList(ses).list;
      Hashtable list = new Hashtable();
      Vector tmp = new Vector();
      WorkStepInstance wsi = null;
      ProcessInstance pi = null;
      String[] wsNames = null;
      for (int x = 0; x < wsList.size(); x++) {
        wsi = (WorkStepInstance)wsList.get(x);
        long piid = wsi.getProcessInstanceID();
        if (!tmp.contains(piid)) {
          pi = wsi.getParent();
          wsNames = pi.getSuspendedWorkStepNames();
          list.put(pi.getName(), wsNames);
          tmp.addElement(piid);
        } 
      } 
      return list;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * With an instance name only that instance is reported. With a template name the suspended
 * worksteps are limited to that template's ID and grouped per instance, as in the one-argument
 * form.
 */
public Hashtable getSuspendedWorkstepList(String session, String pName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Hashtable ht = new Hashtable();
      if (BLMigrationUtil.isProcessInstance(pName)) {
        ProcessInstance pi = blServer.getProcessInstance(ses, pName);
        ht.put(pName, pi.getSuspendedWorkStepNames());
        return ht;
      } 
      ProcessTemplate pt = blServer.getProcessTemplate(ses, pName);
      Vector wsList = blServer.getSuspendedWorkStepInstanceList(ses, pt.getID()).list;
      Vector tmp = new Vector();
      WorkStepInstance wsi = null;
      ProcessInstance pi = null;
      String[] wsNames = null;
      for (int x = 0; x < wsList.size(); x++) {
        wsi = (WorkStepInstance)wsList.get(x);
        long piid = wsi.getProcessInstanceID();
        if (!tmp.contains(piid)) {
          pi = wsi.getParent();
          wsNames = pi.getSuspendedWorkStepNames();
          ht.put(pi.getName(), wsNames);
          tmp.addElement(piid);
        } 
      } 
      return ht;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

/**
 * Passes 18 as the filter, which getActiveSuspendedWorkstepList treats as activated-only.
 * getUserWorkstepList passes -1, which keeps every workstep instance of the user.
 */
public Vector getUserCreatedActiveWorkstepList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      int status = 18;
      return getActiveSuspendedWorkstepList(ses, null, status);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public Vector getUserCreatedActiveWorkstepList(String session, Vector ptList) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      int status = 18;
      return getActiveSuspendedWorkstepList(ses, ptList, status);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public Vector getUserWorkstepList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      return getActiveSuspendedWorkstepList(ses, null, -1);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public Vector getUserWorkstepList(String session, Vector ptList) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      return getActiveSuspendedWorkstepList(ses, ptList, -1);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public String getWorkstepDuedate(String session, String piName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepInstance wsi = blServer.getWorkStepInstance(ses, piName, wsName);
      return SBMUtil.self().getFormattedDate(wsi.getDueDate().getTime());
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

public Vector getWorkstepFYI(String session, String pName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcess(ses, pName);
      return pt.getWorkStepTemplate(wsName).getFYI();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Template data (duration, rollback flag, data slot mappings) comes from the workstep template
 * found through getProcess; runtime data (state, times, performer) comes from the workstep
 * instance. LOOPCOUNTER is always the text -1 here, while getProcessInstanceWorkstepInfo reports
 * the instance's actual counter.
 */
public Hashtable getWorkstepInfo(String session, String piName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate ws = blServer.getProcess(ses, piName).getWorkStepTemplate(wsName);
      long duration = ws.getDuration();
      WorkStepInstance wsi = blServer.getWorkStepInstance(ses, piName, wsName);
      long wsid = wsi.getID();
      Hashtable h = new Hashtable();
      h.put("WORKSTEPNAME", wsi.getName());
      if (wsi.getPriority() != null)
        h.put("PRIORITY", wsi.getPriority()); 
      h.put("TYPE", wsi.getTypeString());
      int status = wsi.getState();
      h.put("STATUS", BLMigrationUtil.getEventMessage(status, null));
      h.put("STARTTIME", wsi.getStartTime());
      h.put("ENDTIME", wsi.getCompleteTime());
      h.put("DURATION", duration);
      if (wsi.getDueDate() != null)
        h.put("DUEDATE", wsi.getDueDate().getValue().getTime()); 
      h.put("ISROLLBACKPOINT", ws.isRollbackPoint());
      String wsperf = wsi.getPerformer();
      if (wsperf != null) {
        h.put("PERFORMER", wsperf);
      } else {
        h.put("PERFORMER", "");
      } 
      h.put("LOOPCOUNTER", "-1");
      int type = wsi.getType();
      // For an activated type 102 workstep, all workitems of the parent instance are scanned and
      // only those with this workstep's ID are kept. The array is sized for all workitems and then
      // trimmed with Arrays.copyOf, so 5 workitems of which 2 match give an array of length 2.
      if (type == 102 && wsi.isActivated()) {
        Collection wiList = wsi.getParent().getWorkItemList().list;
        Iterator iter = wiList.iterator();
        String[] workItems = new String[wiList.size()];
        WorkItem wi = null;
        int index = 0;
        while (iter.hasNext()) {
          wi = (WorkItem)iter.next();
          if (wsid == wi.getWorkStepID())
            workItems[index++] = wi.getName(); 
        } 
        h.put("WORKITEMNAMES", Arrays.copyOf(workItems, index));
      } 
      // Input and output names use the same bare-or-key@value encoding as getInputDataslotNames.
      String actualName = null, mappedName = null;
      HashMap mappedNames = ws.getInputDataSlotNames();
      String[] inputDSNames = new String[mappedNames.size()];
      int index = 0;
      Iterator iter = mappedNames.keySet().iterator();
      while (iter.hasNext()) {
        actualName = (String)iter.next();
        mappedName = (String)mappedNames.get(actualName);
        if (actualName.equals(mappedName)) {
          inputDSNames[index++] = actualName;
        } else {
          inputDSNames[index++] = actualName + "@" + mappedName;
        } 
      } 
      h.put("INPUTDATASLOTS", inputDSNames);
      mappedNames = ws.getOutputDataSlotNames();
      String[] outputDSNames = new String[mappedNames.size()];
      index = 0;
      iter = mappedNames.keySet().iterator();
      while (iter.hasNext()) {
        actualName = (String)iter.next();
        mappedName = (String)mappedNames.get(actualName);
        if (actualName.equals(mappedName)) {
          outputDSNames[index++] = actualName;
        } else {
          outputDSNames[index++] = actualName + "@" + mappedName;
        } 
      } 
      h.put("OUTPUTDATASLOTS", outputDSNames);
      return h;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

public String getWorkstepInstruction(String session, String pName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcess(ses, pName);
      return pt.getWorkStepTemplate(wsName).getInstruction();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public void reactivateWorkstep(String session, String piName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepInstance wsi = blServer.getWorkStepInstance(ses, piName, wsName);
      wsi.reActivate();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void removeReactivateWorkstepName(String session, String ptName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate wst = blServer.getWorkStepTemplate(ses, ptName, wsName);
      wst.removeReactivateWorkStepName();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void resumeWorkstep(String session, String piName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepInstance wsi = blServer.getWorkStepInstance(ses, piName, wsName);
      wsi.resume();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void setCompFunction(String session, String ptName, String wsName, String compJScript) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate ws = blServer.getWorkStepTemplate(ses, ptName, wsName);
      ws.setCompJavaScript(compJScript);
      ws.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void setPostFunction(String session, String ptName, String wsName, String postJScript) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate ws = blServer.getWorkStepTemplate(ses, ptName, wsName);
      ws.setPostJavaScript(postJScript);
      ws.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void setPreCondition(String session, String pName, String wsName, String startCondition) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate wstSVO = blServer.getWorkStepTemplate(ses, pName, wsName);
      wstSVO.setPreCondition(startCondition);
      wstSVO.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void setPreFunction(String session, String ptName, String wsName, String preJScript) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate ws = blServer.getWorkStepTemplate(ses, ptName, wsName);
      ws.setPreJavaScript(preJScript);
      ws.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
}

/**
 * Stores reactivateWSname as the reactivation target of the workstep failureWSname in the
 * template.
 */
public void setReactivateWorkstepName(String session, String ptName, String failureWSname, String reactivateWSname) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate ws = blServer.getWorkStepTemplate(ses, ptName, failureWSname);
      ws.setReactivateWorkStepName(reactivateWSname);
      ws.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * dsNames become the workstep's data slot copy names through setDataSlotCopyNames, written back by
 * save.
 */
public void setSaveDataslots(String session, String ptName, String wsName, Vector dsNames) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate ws = blServer.getWorkStepTemplate(ses, ptName, wsName);
      ws.setDataSlotCopyNames(dsNames);
      ws.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void setStartWorkstep(String session, String piName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piName);
      pi.setStartWorkstepName(wsName);
      pi.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * The due date arrives as a millisecond value and is wrapped directly in DateTime.
 */
public void setWorkstepDuedate(String session, String piName, String wsName, long duedate) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepInstance wsi = blServer.getWorkStepInstance(ses, piName, wsName);
      wsi.setDueDate(new DateTime(duedate));
      wsi.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * The text is handed to the DateTime String constructor unchanged, rather than through
 * SBMUtil.getDateTime as in setProcessInstanceDuedate, so the accepted format is whatever that
 * constructor takes.
 */
public void setWorkstepDuedate(String session, String piName, String wsName, String duedate) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepInstance wsi = blServer.getWorkStepInstance(ses, piName, wsName);
      wsi.setDueDate(new DateTime(duedate));
      wsi.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void setWorkstepInstruction(String session, String pName, String wsName, String instruction) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcess(ses, pName);
      WorkStepTemplate ws = pt.getWorkStepTemplate(wsName);
      ws.setInstruction(instruction);
      ws.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Picks the instance or template workstep by isProcessInstance. The five-argument overload below
 * always works on the template and also passes performedByAll.
 */
public void setWorkstepPerformer(String session, String pName, String wsName, String performer) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      if (BLMigrationUtil.isProcessInstance(pName)) {
        WorkStepInstance wsi = blServer.getWorkStepInstance(ses, pName, wsName);
        wsi.setPerformer(performer);
        wsi.save();
      } else {
        WorkStepTemplate ws = blServer.getWorkStepTemplate(ses, pName, wsName);
        ws.setPerformer(performer);
        ws.save();
      } 
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void setWorkstepPerformer(String session, String pName, String wsName, String performer, boolean performedByAll) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate pt = blServer.getProcess(ses, pName);
      WorkStepTemplate ws = pt.getWorkStepTemplate(wsName);
      ws.setPerformer(performer, performedByAll);
      ws.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void setWorkstepPriority(String session, String piName, String wsName, String priority) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepInstance wsi = blServer.getWorkStepInstance(ses, piName, wsName);
      wsi.setPriority(priority);
      wsi.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void suspendWorkstep(String session, String piName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepInstance wsi = blServer.getWorkStepInstance(ses, piName, wsName);
      wsi.suspend();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Assigns the workitem to the session's own user; only the name is read from wiObject.
 */
public void assignWorkitemPerformer(String session, PAKClientWorkitem wiObject) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiObject.getName());
      wi.assign(ses.getUser());
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Collects the writable attached data by name, skipping read-only entries, then completes through
 * the private HashMap overload; there is no try block here.
 */
public void completeWorkitem(String session, PAKClientWorkitem wiObject) {
    PAKClientData[] cd = wiObject.getAttachedData();
    HashMap dsmap = new HashMap();
    for (int x = 0; x < cd.length; x++) {
      if (!cd[x].isReadOnly())
        dsmap.put(cd[x].getName(), cd[x].getValue()); 
    } 
    completeWorkitem(session, wiObject.getName(), dsmap);
} 

/**
 * The cast selects the Hashtable overload, because a bare null would match both the Hashtable and
 * HashMap forms and fail to compile as ambiguous.
 */
public void completeWorkitem(String session, String wiName) {
    completeWorkitem(session, wiName, (Hashtable)null);
} 

public void completeWorkitem(String session, String wiName, Hashtable dsValues) {
    HashMap values = null;
    if (dsValues != null && !dsValues.isEmpty())
      values = new HashMap(dsValues); 
    completeWorkitem(session, wiName, values);
} 

/**
 * A non-empty map completes with data and anything else uses the no-argument complete, so an empty
 * map is never sent.
 */
private void completeWorkitem(String session, String wiName, HashMap dsValues) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiName);
      if (dsValues != null && !dsValues.isEmpty()) {
        wi.complete(dsValues);
      } else {
        wi.complete();
      } 
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Looks up the workitem by name only to pass its numeric ID to the server's email call.
 */
public void emailAssignedTaskWithWarning(String session, String wiName, String warning) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiName);
      blServer.emailAssignedTaskWithWarning(ses, wi.getID(), warning);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public PAKClientWorkitem getWorkitem(String session, String wiName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiName);
      PAKClientWorkitem pcw = BLMigrationUtil.getClientWorkitem(ses, wi);
      return pcw;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public Object getWorkitemDataslotValue(String session, String wiName, String dsName) {
    return getWorkitemData(session, wiName, dsName);
} 

public Object getWorkitemData(String session, String wiName, String dsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiName);
      return wi.getDataSlot(dsName).getValue();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public Hashtable getWorkitemInfo(String session, String wiName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiName);
      HashMap attribs = wi.getAttributes();
      return BLUtil.self().convertToHashtable(attribs);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Returns null rather than an empty array when the user has no workitems; otherwise the array is
 * filled in list order through getClientWorkitem.
 */
public PAKClientWorkitem[] getWorkitemList(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Vector wiList = blServer.getWorkItemList(ses, ses.getUser()).list;
      if (wiList == null || wiList.isEmpty())
        return null; 
      PAKClientWorkitem[] ww = new PAKClientWorkitem[wiList.size()];
      int x = 0;
      WorkItem wi = null;
      Iterator iter = wiList.iterator();
      while (iter.hasNext()) {
        wi = (WorkItem)iter.next();
        ww[x] = BLMigrationUtil.getClientWorkitem(ses, wi);
        x++;
      } 
      return ww;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Same as the one-argument form, but for the named user instead of the session's own user.
 */
public PAKClientWorkitem[] getWorkitemList(String session, String user) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Vector wiList = blServer.getWorkItemList(ses, user).list;
      if (wiList == null || wiList.isEmpty())
        return null; 
      PAKClientWorkitem[] ww = new PAKClientWorkitem[wiList.size()];
      int x = 0;
      WorkItem wi = null;
      Iterator iter = wiList.iterator();
      while (iter.hasNext()) {
        wi = (WorkItem)iter.next();
        ww[x] = BLMigrationUtil.getClientWorkitem(ses, wi);
        x++;
      } 
      return ww;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

/**
 * Each entry is a two-element array of workitem name and performer text. For state 27 the text is
 * the available performers joined by '|' with the trailing separator cut off: userA and userB give
 * "userA|userB|" and then "userA|userB", and no performers give an empty string. Any other state
 * uses the assigned performer.
 */
public Vector getWorkitemList(String session, String piName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepInstance wsi = blServer.getWorkStepInstance(ses, piName, wsName);
      Vector wiList = wsi.getWorkItemList().list;
      Vector returnList = new Vector();
      for (int ix = 0; ix < wiList.size(); ix++) {
        WorkItem wi = (WorkItem)wiList.elementAt(ix);
        String[] item = new String[2];
        item[0] = wi.getName();
        StringBuffer performer = new StringBuffer();
        if (wi.getState() == 27) {
          Vector performerList = wi.getAvailablePerformers();
          if (performerList != null) {
            for (int i = 0; i < performerList.size(); i++) {
              performer.append((String)performerList.elementAt(i));
              performer.append("|");
            } 
          } 
          item[1] = performer.toString();
          if (item[1].length() > 0)
            item[1] = item[1].substring(0, item[1].length() - 1);
        } else {
          item[1] = wi.getPerformer();
        } 
        returnList.addElement(item);
      } 
      return returnList;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 


/**
 * Same as getWorkitemList, but each workitem is converted with BLMigrationUtil.getClientWorkitemWO
 * instead of getClientWorkitem.
 */
public PAKClientWorkitem[] getWorkitemListWOData(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Vector wiList = blServer.getWorkItemList(ses, ses.getUser()).list;
      if (wiList == null || wiList.isEmpty())
        return null; 
      PAKClientWorkitem[] ww = new PAKClientWorkitem[wiList.size()];
      int x = 0;
      WorkItem wi = null;
      Iterator iter = wiList.iterator();
      while (iter.hasNext()) {
        wi = (WorkItem)iter.next();
        ww[x] = BLMigrationUtil.getClientWorkitemWO(ses, wi);
        x++;
      } 
      return ww;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public PAKClientWorkitem[] getWorkitemListWOData(String session, String user) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Vector wiList = blServer.getWorkItemList(ses, user).list;
      if (wiList == null || wiList.isEmpty())
        return null; 
      PAKClientWorkitem[] ww = new PAKClientWorkitem[wiList.size()];
      int x = 0;
      WorkItem wi = null;
      Iterator iter = wiList.iterator();
      while (iter.hasNext()) {
        wi = (WorkItem)iter.next();
        ww[x] = BLMigrationUtil.getClientWorkitemWO(ses, wi);
        x++;
      } 
      return ww;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public boolean isEmailSupportEnabled(String session, String wiName) {
    return getEmailSupport(session, wiName);
} 

public boolean getEmailSupport(String session, String wiName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiName);
      return wi.getEmailSupport();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return false;
    } 
} 

/**
 * True only when the workitem's state is 28.
 */
public boolean isWorkitemAssigned(String session, String wiName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiName);
      if (wi.getState() != 28)
        return false; 
      return true;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return false;
    } 
} 

public void reassignWorkitemPerformer(String session, String wiName, String performer) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiName);
      wi.reAssign(performer);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Writes the writable attached data to the workitem's process instance in a single updateSlotValue
 * call; the workitem is used only to find that instance's ID.
 */
public void setAllWorkitemData(String session, PAKClientWorkitem wiObject) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiObject.getName());
      HashMap map = new HashMap();
      PAKClientData[] cd = wiObject.getAttachedData();
      for (int x = 0; x < cd.length; x++) {
        if (!cd[x].isReadOnly())
          map.put(cd[x].getName(), cd[x].getValue()); 
      } 
      long piid = wi.getProcessInstanceID();
      ProcessInstance pi = blServer.getProcessInstance(ses, piid);
      pi.updateSlotValue(map);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Like the text form of setDataslotValue, but on a workitem's slot. Date-time text goes straight
 * to the DateTime constructor, and document slots have no branch of their own, so they receive the
 * plain string.
 */
public void setWorkitemDataslot(String session, String wiName, String dsName, String data) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiName);
      DataSlot ds = wi.getDataSlot(dsName);
      if (ds.isDateTime()) {
        ds.setValue(new DateTime(data));
      } else if (ds.isDecimal()) {
        ds.setValue(new Decimal(data));
      } else if (ds.isXML()) {
        ds.setValue(new XML(data));
      } else {
        ds.setValue(data);
      } 
      ds.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public void setWorkitemDataslot(String session, String wiName, String dsName, Object data) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiName);
      DataSlot ds = wi.getDataSlot(dsName);
      ds.setValue(data);
      ds.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Moves the workitems of oldPerformer to newPerformer in a single server call.
 */
public void updateWorkitemsPerformer(String session, String oldPerformer, String newPerformer) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      blServer.reAssign(ses, oldPerformer, newPerformer);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * performer is a '|'-separated list whose tokens are not trimmed, so "userA| userB" yields "
 * userB" with a leading space. The workitem is used only for its instance and workstep IDs.
 */
public void updateAvailableWorkitemPerformers(String session, String wiName, String performer) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Vector performers = new Vector();
      StringTokenizer str = new StringTokenizer(performer, "|");
      while (str.hasMoreTokens())
        performers.addElement(str.nextToken()); 
      WorkItem wiObject = blServer.getWorkItem(ses, wiName);
      blServer.makeAvailable(ses, wiObject.getProcessInstanceID(), wiObject.getWorkStepID(), performers);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Sets attributes on many instances and returns the error messages collected, an empty Vector when
 * all succeed. valuesList element i holds the values for attList[i]: either one value shared by
 * every instance or one value per instance in piNames order. Example: piNames {P1, P2}, attList
 * {priority, creator}, valuesList {[high], [userA, userB]} gives both instances priority high and
 * creators userA and userB.
 */
public Vector setProcessInstancesAttributes(String session, String[] piNames, String[] attList, Vector valuesList) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      // A null argument raises BizLogic_ERR_2693 and mismatched lengths raise BizLogic_ERR_2692,
      // all before any instance is touched.
      if (piNames == null || attList == null || valuesList == null)
        PAKExceptionServer.throwPAKException("BizLogic_ERR_2693", "setProcessInstancesAttributes"); 
      if (attList.length != valuesList.size())
        PAKExceptionServer.throwPAKException("BizLogic_ERR_2692", "setProcessInstancesAttributes"); 
      for (int y = 0; y < valuesList.size(); y++) {
        String[] values = (String[])valuesList.elementAt(y);
        if (values.length != piNames.length && values.length != 1)
          PAKExceptionServer.throwPAKException("BizLogic_ERR_2692", "setProcessInstancesAttributes"); 
      } 
      Vector errMsg = new Vector();
      BLServer blServer = BLMigrationUtil.getBLServer();
      for (int x = 0; x < piNames.length; x++) {
        // The instance lookup is outside the inner try, so an unknown instance name ends the whole
        // call through the outer catch instead of adding a message.
        ProcessInstance pi = blServer.getProcessInstance(ses, piNames[x]);
        try {
          for (int ix = 0; ix < attList.length; ix++) {
            String[] valueList = (String[])valuesList.elementAt(ix);
            String value = null;
            if (valueList.length > 1) {
              value = valueList[x];
            } else {
              value = valueList[0];
            } 
            // Attribute names match case-insensitively. manager and description are skipped, and
            // creator, priority and duedate call setters that the save after the loop writes. For
            // status, PI_SUSPENDED suspends only an instance in state 7 and PI_ACTIVATED resumes
            // only one in state 8; any other combination does nothing.
            if (attList[ix].equalsIgnoreCase("manager")) {
              continue;
            } else if (attList[ix].equalsIgnoreCase("creator")) {
              pi.setCreator(value);
            } else if (attList[ix].equalsIgnoreCase("description")) {
              continue;
            } else if (attList[ix].equalsIgnoreCase("priority")) {
              pi.setPriority(value);
            } else if (attList[ix].equalsIgnoreCase("duedate")) {
              pi.setDueDate(new DateTime(value));
            } else if (attList[ix].equalsIgnoreCase("status")) {
              if (value.equalsIgnoreCase("PI_SUSPENDED")) {
                if (pi.getState() == 7) {
                  pi.suspend();
                  continue;
                } 
                continue;
              } 
              if (value.equalsIgnoreCase("PI_ACTIVATED"))
                if (pi.getState() == 8) {
                  pi.resume();
                  continue;
                }  
            } 
          } 
          pi.save();
        } catch (Exception ex) {
          errMsg.addElement(ex.getMessage());
          if (blServer.getServerState() == 6) {
            StringBuffer dberr = new StringBuffer();
            dberr.append("BizLogic Server has been suspended because of database exception, the update on the following process isntances is failed: ");
            for (int index = x; index < piNames.length; index++) {
              dberr.append(piNames[index]);
              if (index != piNames.length - 1) {
                dberr.append(", ");
              } else {
                dberr.append(".");
              } 
            } 
            errMsg.addElement(dberr.toString());
            break;
          } 
        } 
      } 
      return errMsg;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

/**
 * Follows the same argument checks, shared-or-per-instance value rule and error collection as
 * setProcessInstancesAttributes. Here the values are Object arrays, and each instance receives all
 * of its data slot values in one updateSlotValue call.
 */
public Vector setProcessInstancesDataslotsValue(String session, String[] piNames, String[] dsNames, Vector valuesList) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      if (piNames == null || dsNames == null || valuesList == null)
        PAKExceptionServer.throwPAKException("BizLogic_ERR_2693", 
            "setProcessInstancesDataslotsValue"); 
      if (dsNames.length != valuesList.size())
        PAKExceptionServer.throwPAKException("BizLogic_ERR_2692", 
            "setProcessInstancesDataslotsValue"); 
      for (int y = 0; y < valuesList.size(); y++) {
        Object[] values = (Object[])valuesList.elementAt(y);
        if (values.length != piNames.length && values.length != 1)
          PAKExceptionServer.throwPAKException("BizLogic_ERR_2692", 
              "setProcessInstancesDataslotsValue"); 
      } 
      Vector errMsg = new Vector();
      BLServer blServer = BLMigrationUtil.getBLServer();
      for (int x = 0; x < piNames.length; x++) {
        ProcessInstance pi = blServer.getProcessInstance(ses, piNames[x]);
        try {
          HashMap dsMap = new HashMap();
          for (int ix = 0; ix < dsNames.length; ix++) {
            Object[] valueList = (Object[])valuesList.elementAt(ix);
            Object value = null;
            if (valueList.length > 1) {
              value = valueList[x];
            } else {
              value = valueList[0];
            } 
            dsMap.put(dsNames[ix], value);
          } 
          pi.updateSlotValue(dsMap);
        } catch (Exception ex) {
          errMsg.addElement(ex.getMessage());
          if (blServer.getServerState() == 6) {
            StringBuffer dberr = new StringBuffer();
            dberr.append("BizLogic Server has been suspended because of database exception, the update on the following process isntances is failed: ");
            for (int index = x; index < piNames.length; index++) {
              dberr.append(piNames[index]);
              if (index != piNames.length - 1) {
                dberr.append(", ");
              } else {
                dberr.append(".");
              } 
            } 
            errMsg.addElement(dberr.toString());
            break;
          } 
        } 
      } 
      return errMsg;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

/**
 * Pairs piNames[i] with wsNames[i], so both arrays must have the same length; values follow the
 * shared-or-per-instance rule of setProcessInstancesAttributes.
 */
public Vector setWorkstepsAttributes(String session, String[] piNames, String[] wsNames, String[] attList, Vector valuesList) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      if (piNames == null || wsNames == null || attList == null || valuesList == null)
        PAKExceptionServer.throwPAKException("BizLogic_ERR_2693", "setWorkstepsAttributes"); 
      if (piNames.length != wsNames.length || attList.length != valuesList.size())
        PAKExceptionServer.throwPAKException("BizLogic_ERR_2692", "setWorkstepsAttributes"); 
      for (int y = 0; y < valuesList.size(); y++) {
        String[] values = (String[])valuesList.elementAt(y);
        if (values.length != piNames.length && values.length != 1)
          PAKExceptionServer.throwPAKException("BizLogic_ERR_2692", "setWorkstepsAttributes"); 
      } 
      Vector errMsg = new Vector();
      BLServer blServer = BLMigrationUtil.getBLServer();
      for (int x = 0; x < piNames.length; x++) {
        ProcessInstance pi = blServer.getProcessInstance(ses, piNames[x]);
        WorkStepInstance ws = blServer.getWorkStepInstance(ses, piNames[x], wsNames[x]);
        try {
          // Changes to one workstep are made while holding the monitor of the ProcessInstance
          // object returned by the server, which only excludes other code synchronizing on that
          // same object.
          synchronized (pi) {
            for (int ix = 0; ix < attList.length; ix++) {
              String[] valueList = (String[])valuesList.elementAt(ix);
              String value = null;
              if (valueList.length > 1) {
                value = valueList[x];
              } else {
                value = valueList[0];
              } 
              if (attList[ix].equalsIgnoreCase("performer")) {
                ws.setPerformer(value);
                continue;
              } 
              // A status attribute first saves the setter changes made so far, then reads the
              // state. W_SUSPENDED suspends a workstep in state 18, leaves state 16 alone and
              // raises BizLogic_ERR_2565 for any other state. W_ACTIVATED resumes state 16, leaves
              // state 18 alone and raises BizLogic_ERR_2695 otherwise; those errors reach the
              // catch below and become messages.
              if (attList[ix].equalsIgnoreCase("status")) {
                ws.save();
                int state = ws.getState();
                if (value.equalsIgnoreCase("W_SUSPENDED")) {
                  if (state == 18) {
                    ws.suspend();
                    continue;
                  } 
                  if (state != 16)
                    PAKExceptionServer.throwPAKException("BizLogic_ERR_2565", 
                        new String[] { piNames[x], wsNames[x] }); 
                  continue;
                } 
                if (value.equalsIgnoreCase("W_ACTIVATED")) {
                  if (state == 16) {
                    ws.resume();
                    continue;
                  } 
                  if (state != 18)
                    PAKExceptionServer.throwPAKException("BizLogic_ERR_2695", 
                        new String[] { piNames[x], wsNames[x] }); 
                } 
                continue;
              } 
              if (attList[ix].equalsIgnoreCase("priority")) {
                ws.setPriority(value);
                continue;
              } 
              if (attList[ix].equalsIgnoreCase("duedate"))
                ws.setDueDate(new DateTime(value)); 
            } 
            // This save writes the performer, priority and due date changes made after the last
            // status attribute.
            ws.save();
          } 
        } catch (Exception ex) {
          errMsg.addElement(ex.getMessage());
          if (blServer.getServerState() == 6) {
            StringBuffer dberr = new StringBuffer();
            dberr.append("BizLogic Server has been suspended because of database exception, the update on the following process isntances is failed: ");
            for (int index = x; index < piNames.length; index++) {
              dberr.append(piNames[index]);
              if (index != piNames.length - 1) {
                dberr.append(", ");
              } else {
                dberr.append(".");
              } 
            } 
            errMsg.addElement(dberr.toString());
            break;
          } 
        } 
      } 
      return errMsg;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

/**
 * A single performer is applied to every workitem; otherwise performers[i] goes to wiNames[i]. The
 * lookup is inside the try, so an unknown workitem adds a message instead of ending the call. When
 * the server state is 6 the remaining names are listed, and the loop still continues, so later
 * workitems are tried and can add further messages.
 */
public Vector reassignWorkitems(String session, String[] wiNames, String[] performers) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      if (wiNames == null || performers == null)
        PAKExceptionServer.throwPAKException("BizLogic_ERR_2693", "reassignWorkitemsPerformer"); 
      if (wiNames.length != performers.length && performers.length != 1)
        PAKExceptionServer.throwPAKException("BizLogic_ERR_2692", "reassignWorkitemsPerformer"); 
      Vector errMsg = new Vector();
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = null;
      for (int x = 0; x < wiNames.length; x++) {
        try {
          wi = blServer.getWorkItem(ses, wiNames[x]);
          if (performers.length == 1) {
            wi.reAssign(performers[0]);
          } else {
            wi.reAssign(performers[x]);
          } 
        } catch (Exception ex) {
          errMsg.addElement(ex.getMessage());
          if (blServer.getServerState() == 6) {
            StringBuffer dberr = new StringBuffer();
            dberr.append("BizLogic Server has been suspended because of database exception, the update on the following workitem's reassignment is failed: ");
            for (int index = x; index < wiNames.length; index++) {
              dberr.append(wiNames[index]);
              if (index != wiNames.length - 1) {
                dberr.append(", ");
              } else {
                dberr.append(".");
              } 
            } 
            errMsg.addElement(dberr.toString());
          } 
        } 
      } 
      return errMsg;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Lists the given user's instances and keeps only those in state 7. Each instance name maps to a
 * two-element array of template name and the label from BLUtil.getPILabelString.
 */
private Hashtable getUserCreatedPIList(Session ses, String user) throws RemoteException, BizLogicClientException {
    BLServer blServer = BLMigrationUtil.getBLServer();
    Vector v = blServer.getProcessInstanceList(ses, user).list;
    Hashtable h = new Hashtable();
    ProcessInstance pi = null;
    for (int x = 0; x < v.size(); x++) {
      pi = (ProcessInstance)v.elementAt(x);
      if (7 == pi
        .getState()) {
        pi.getProcessTemplateID();
        String piName = pi.getName();
        String[] tm = new String[2];
        tm[0] = pi.getProcessTemplateName();
        tm[1] = BLUtil.getPILabelString(piName);
        h.put(piName, tm);
      } 
    } 
    return h;
}

/**
 * Returns a two-level table: template name maps to an inner table holding the template name with
 * its state label and each instance name with an instance label. In single-template mode an
 * unknown scope raises BizLogic_ERR_519. Otherwise every listed template gets an inner table, and
 * a template whose state is not 1, 2 or 4 gets one without a label of its own.
 */
private Hashtable getAllProcessInstanceList(Session ses, boolean isAllPT, String scope) throws RemoteException, BizLogicClientException {
    String CPT = "Created_Process_Template";
    String IPT = "Installed_Process_Template";
    String SPT = "Suspended_Process_Template";
    String RPT = "Removed_Process_Template";
    String CPI = "Created_Process_Instance";
    String API = "Active_Process_Instance";
    String SPI = "Suspended_Process_Instance";
    Hashtable hpt = new Hashtable();
    int ptStatus = -1;
    long ptid = -1L;
    Vector PIList = null;
    BLServer blServer = BLMigrationUtil.getBLServer();
    if (!isAllPT) {
      ProcessTemplate pt = null;
      try {
        pt = blServer.getProcessTemplate(ses, scope);
      } catch (Exception ex) {
        PAKExceptionServer.throwPAKException("BizLogic_ERR_519", new Object[] { scope }, ex);
      } 
      ptid = pt.getID();
      ptStatus = pt.getState();
      Hashtable hpi = new Hashtable();
      if (ptStatus == 1) {
        hpi.put(scope, CPT);
      } else if (ptStatus == 2) {
        hpi.put(scope, IPT);
      } else if (ptStatus == 4) {
        hpi.put(scope, SPT);
      } 
      hpt.put(scope, hpi);
      PIList = blServer.getProcessInstanceList(ses, ptid).list;
    } else {
      Collection PTList = blServer.getProcessTemplateList(ses).list;
      ProcessTemplate pt = null;
      Iterator iter = PTList.iterator();
      while (iter.hasNext()) {
        pt = (ProcessTemplate)iter.next();
        String ptName = pt.getName();
        ptStatus = pt.getState();
        Hashtable hpi = new Hashtable();
        if (ptStatus == 1) {
          hpi.put(ptName, CPT);
        } else if (ptStatus == 2) {
          hpi.put(ptName, IPT);
        } else if (ptStatus == 4) {
          hpi.put(ptName, SPT);
        } 
        hpt.put(ptName, hpi);
      } 
      PIList = blServer.getProcessInstanceList(ses).list;
    } 
    for (int x = 0; x < PIList.size(); x++) {
      ProcessInstance pi = (ProcessInstance)PIList.elementAt(x);
      String processTemplateName = pi.getProcessTemplateName();
      // In single-template mode only instances with the scope's template ID pass. An instance
      // whose template name has no inner table is dropped. Status 6 and 8 get the Created and
      // Suspended labels and all other states count as Active.
      if (isAllPT || ptid == pi.getProcessTemplateID()) {
        Hashtable hpi = (Hashtable)hpt.get(processTemplateName);
        if (hpi != null) {
          int piStatus = pi.getState();
          String piName = pi.getName();
          if (piStatus == 6) {
            hpi.put(piName, CPI);
          } else if (piStatus == 8) {
            hpi.put(piName, SPI);
          } else {
            hpi.put(piName, API);
          } 
        } 
      } 
    } 
    return hpt;
}

/**
 * Returns a two-element Vector. Element 0 maps display name to assigned plus available workitem
 * count, and element 1 to active plus suspended instance count; zero totals are omitted. Keys come
 * from the assigned map only and are looked up and unboxed in the other three, so all four maps
 * must hold the same names. Example: 2, 1, 0, 0 gives 3 in element 0 and no entry in element 1.
 */
private Vector getPICountInfo(Session ses, String user) throws RemoteException, BizLogicClientException {
    Vector piCount = new Vector();
    BLServer blServer = BLMigrationUtil.getBLServer();
    ProcessCountList pcl = blServer.getProcessCountList(ses, user);
    Hashtable userCreatedPICount = new Hashtable();
    Hashtable userToDoPICount = new Hashtable();
    HashMap wiassign = pcl.getAssignWorkItemCount();
    HashMap wiavailable = pcl.getAvailableWorkItemCount();
    HashMap piactive = pcl.getActiveProcessInstanceCount();
    HashMap pisuspend = pcl.getSuspendProcessInstanceCount();
    String displayName = null;
    Integer Count = null;
    int count = 0;
    Iterator itr = wiassign.keySet().iterator();
    while (itr.hasNext()) {
      displayName = (String)itr.next();
      Count = (Integer)wiassign.get(displayName);
      count = Count.intValue();
      Count = (Integer)wiavailable.get(displayName);
      count += Count.intValue();
      if (count != 0)
        userToDoPICount.put(displayName, Integer.valueOf(count)); 
      Count = (Integer)piactive.get(displayName);
      count = Count.intValue();
      Count = (Integer)pisuspend.get(displayName);
      count += Count.intValue();
      if (count != 0)
        userCreatedPICount.put(displayName, Integer.valueOf(count)); 
    } 
    piCount.addElement(userToDoPICount);
    piCount.addElement(userCreatedPICount);
    return piCount;
}

/**
 * Builds one row per workstep instance of the session's user. A status of 18 keeps only activated
 * worksteps, and any other value keeps all of them. A non-null ptList keeps only worksteps whose
 * template name it contains. Each kept row costs one template lookup and one instance lookup by
 * ID.
 */
private Vector getActiveSuspendedWorkstepList(Session ses, Vector ptList, int status) throws RemoteException, BizLogicClientException {
    String user = ses.getUser();
    Vector vPIsInfoList = new Vector();
    BLServer blServer = BLMigrationUtil.getBLServer();
    List wiList = blServer.getWorkStepInstanceList(ses, user).list;
    int tsize = wiList.size();
    for (int x = 0; x < tsize; x++) {
      WorkStepInstance task = (WorkStepInstance)wiList.get(x);
      if (status != 18 || task.isActivated()) {
        int wsType = task.getType();
        if (ptList == null || ptList.indexOf(task.getProcessTemplateName()) != -1) {
          long ptid = task.getProcessTemplateID();
          ProcessTemplate pt = blServer.getProcessTemplate(ses, ptid);
          long piid = task.getProcessInstanceID();
          ProcessInstance pi = blServer.getProcessInstance(ses, piid);
          Hashtable hPIInfo = new Hashtable();
          hPIInfo.put("PROCESSINSTANCENAME", task.getProcessInstanceName());
          hPIInfo.put("PROCESSTEMPLATENAME", task.getProcessTemplateName());
          hPIInfo.put("WORKSTEPNAME", task.getName());
          hPIInfo.put("APP_NAME", pt.getDisplayName());
          // Type codes map to labels: 102 Activity, 107 Adapter, 100 Start, and every other code
          // SubProcess.
          if (wsType == 102) {
            hPIInfo.put("WORKSTEPTYPE", "Activity");
          } else if (wsType == 107) {
            hPIInfo.put("WORKSTEPTYPE", "Adapter");
          } else if (wsType == 100) {
            hPIInfo.put("WORKSTEPTYPE", "Start");
          } else {
            hPIInfo.put("WORKSTEPTYPE", "SubProcess");
          } 
          if (task.isActivated()) {
            hPIInfo.put("WORKSTEPSTATUS", "Activated");
          } else {
            hPIInfo.put("WORKSTEPSTATUS", "Suspended");
          } 
          String performer;
          // Type 108 always shows SubProcess as performer. Otherwise a null performer becomes the
          // instance's creator for type 100 and the text <NULL> for other types. Priority uses the
          // same <NULL> text, which keeps null values out of the Hashtable.
          if ((performer = task.getPerformer()) == null) {
            if (wsType == 100) {
              hPIInfo.put("PERFORMER", pi.getCreator());
            } else if (wsType == 108) {
              hPIInfo.put("PERFORMER", "SubProcess");
            } else {
              hPIInfo.put("PERFORMER", "<NULL>");
            } 
          } else if (wsType == 108) {
            hPIInfo.put("PERFORMER", "SubProcess");
          } else {
            hPIInfo.put("PERFORMER", performer);
          } 
          String priority;
          if ((priority = task.getPriority()) == null) {
            hPIInfo.put("PRIORITY", "<NULL>");
          } else {
            hPIInfo.put("PRIORITY", priority);
          } 
          // STARTDATE is stored as getStartTime returns it, and DUEDATE, when present, is the
          // millisecond value of the due date's Date.
          hPIInfo.put("STARTDATE", task.getStartTime());
          if (task.getDueDate() != null)
            hPIInfo.put("DUEDATE", task.getDueDate().getValue().getTime());
          vPIsInfoList.addElement(hPIInfo);
        } 
      } 
    } 
    return vPIsInfoList;
}

final String NOT_SUPPORTED = "This method is not supported in BizLogic 4.0";

/**
 * Throws RuntimeException on every call without contacting the server, as do the other methods in
 * this part that carry the same message.
 */
public void start(String username) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public Hashtable getBizLogicHeapMemory() {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public void runGarbageCollector() {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

/**
 * Pings the server without a session. A normal return means the ping call succeeded, and a failure
 * becomes a PAK exception.
 */
public void checkConnection() {
    try {
      BLServer blServer = BLMigrationUtil.getBLServer();
      blServer.ping();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

public String connect() {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
}

public String connect(String userID) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public String getDecisionCondition(String session, String pName, String linkName) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public void setDecisionCondition(String session, String ptName, String linkName, String conditionQuery) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public void addListener(String session, String listener, int eventType, boolean syncMode) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public void addListener(String session, String listener, int[] eventTypes, boolean syncMode) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public void removeListener(String session, int listenerID) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public String getListenerList(String session) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
}

public void restoreDBConnections(String userID, String password) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public void suspendDBConnections(String session) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");

 }

public void backup(String session) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public String[] filterUserGroups(String session, String[] groupNames) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public String getUserManagerClassName(String session) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public void setProcessAutoPagingFlag(String session, String ptName, boolean flag) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public long getProcessInstanceSize(String session, String piName) {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

public void startBLEmailListener() throws EJBException, PAKException {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

 public void stopBLEmailListener() throws EJBException, PAKException {
throw new RuntimeException("This method is not supported in BizLogic 4.0");
 }

 /**
  * Looks up the workitem by wiID and returns the server's WorkItem object itself, while the other
  * getWorkitem overloads convert it to a PAKClientWorkitem.
  */
 public WorkItem getWorkitem(String session, String piName, String wsName, long wiID) throws EJBException, PAKException {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return blServer.getWorkItem(ses, wiID);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

public WorkItemList getWorkItemList(String session, String piName, String wsName) throws EJBException, PAKException {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepInstance wsi = blServer.getWorkStepInstance(ses, piName, wsName);
      return wsi.getWorkItemList();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

public void removeWorkItem(String session, String piName, String wsName, long wiID) throws EJBException, PAKException {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiID);
      wi.remove();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
}

/**
 * Adds a workitem to the named workstep instance, passing performer, suffix, priority and due date
 * unchanged to addWorkItem.
 */
public void addWorkItem(String session, String piName, String wsName, String wiPerformer, String wiSuffix, int priority, long duedate) throws EJBException, PAKException {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepInstance wsiObject = blServer.getWorkStepInstance(ses, piName, wsName);
      wsiObject.addWorkItem(wiPerformer, wiSuffix, priority, duedate);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
}

/**
 * Returns the new version's ProcessTemplate object, while createAndInstallProcessTemplateVersion
 * returns only its name.
 */
public ProcessTemplate createVersion(String session, String ptName, String xmlFileName) throws EJBException, PAKException {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate ptSVO = blServer.getProcessTemplate(ses, ptName);
      return ptSVO.createVersion(xmlFileName);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

public ProcessTemplateList getVersions(String session, String ptName) throws EJBException, PAKException {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate ptSVO = blServer.getProcessTemplate(ses, ptName);
      return ptSVO.getVersions();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

public boolean isSuspendedBySeqVersion(String session, String ptName) throws EJBException, PAKException {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate ptSVO = blServer.getProcessTemplate(ses, ptName);
      return ptSVO.isSuspendedBySeqVersion();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return false;
    } 
}

/**
 * setProcessTemplateDisplayName delegates here, so both names share the same lookup, setter and
 * save.
 */
public void setDisplayName(String session, String ptName, String displayName) throws EJBException, PAKException {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate ptSVO = blServer.getProcessTemplate(ses, ptName);
      ptSVO.setDisplayName(displayName);
      ptSVO.save();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
}

public String getDisplayName(String session, String ptName) throws EJBException, PAKException {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessTemplate ptSVO = blServer.getProcessTemplate(ses, ptName);
      return ptSVO.getDisplayName();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
}

public long getXMLCollectionID(String session, long docid) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return blServer.getXMLCollectionID(ses, docid);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return -1L;
    } 
}

public String getXMLContent(String session, long docid) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return blServer.getXMLContent(ses, docid);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Builds one HashMap per template, adding the optional fields only when non-null. STATUS is the
 * entry of BLConstants wfStates at the state index, so every state must be a valid index into that
 * array. Non-dynamic templates add ISSUSPENDEDBYVERSION only when true and PARENT_NAME only when a
 * parent exists. Dynamic templates always get FALSE and the dynamic instance ID as text.
 */
public Vector getProcessTemplateInfo(String session) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      Collection ptList = blServer.getProcessTemplateList(ses).list;
      Vector infoList = new Vector();
      Iterator iter = ptList.iterator();
      while (iter.hasNext()) {
        ProcessTemplate pt = (ProcessTemplate)iter.next();
        HashMap info = new HashMap();
        if (pt.getName() != null)
          info.put("NAME", pt.getName()); 
        if (pt.getCategory() != null)
          info.put("CATEGORY", pt.getCategory()); 
        if (pt.getGroup() != null)
          info.put("GROUP", pt.getGroup()); 
        if (pt.getDescription() != null)
          info.put("DESCRIPTION", pt.getDescription()); 
        if (pt.getInfo() != null)
          info.put("INFO", pt.getInfo()); 
        if (pt.getFYI() != null)
          info.put("FYI", pt.getFYI()); 
        if (pt.getDisplayName() != null)
          info.put("APP_NAME", pt.getDisplayName()); 
        info.put("STATUS", (BLConstants.single()).wfStates[pt.getState()]);
        if (!pt.isDynamic()) {
          if (pt.isSuspendedBySeqVersion())
            info.put("ISSUSPENDEDBYVERSION", Boolean.TRUE); 
          if (pt.getParent() != null)
            info.put("PARENT_NAME", pt.getParent().getName()); 
        } else {
          info.put("ISSUSPENDEDBYVERSION", Boolean.FALSE);
          info.put("PARENT_NAME", pt.getDynamicInstanceID() + "");
        } 
        infoList.add(info);
      } 
      return infoList;
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Finds the instance by numeric ID and passes the XML and the removeOnCompletion flag to its
 * create method.
 */
public void createDynamicProcessInstance(String session, long piid, String xml, boolean removeOnCompletion) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piid);
      pi.create(xml, removeOnCompletion);
    } catch (Exception ex) {
      PAKExceptionServer.throwPAKException(ex);
    } 
} 

public HashMap getProcessInstanceXMLWithData(String session, long piid) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      ProcessInstance pi = blServer.getProcessInstance(ses, piid);
      return pi.getXMLWithData();
    } catch (Exception ex) {
      PAKExceptionServer.throwPAKException(ex);
      return null;
    } 
} 

public String getPreCondition(String session, String ptName, String wsName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkStepTemplate wstSVO = blServer.getWorkStepTemplate(ses, ptName, wsName);
      return wstSVO.getPreCondition();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

public ProcessInstance getProcessInstance(String session, String piName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return blServer.getProcessInstance(ses, piName);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return null;
    } 
} 

/**
 * Declares RemoteException but sends every failure through PAKExceptionServer, whereas
 * isValidProcessInstance returns false on failure.
 */
public boolean isProcessInstanceExist(String session, String piName) throws RemoteException {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return blServer.isProcessInstanceExist(ses, piName);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return false;
    } 
} 

public boolean isProcessTemplateExist(String session, String ptName) throws RemoteException {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      return blServer.isProcessTemplateExist(ses, ptName);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
      return false;
    } 
} 

public void makeAvailable(String session, String wiName) {
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiName);
      wi.makeAvailable();
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * A null performer list falls back to the one-argument form. Otherwise the list is split on commas
 * and each name is trimmed, so "userA, userB" becomes [userA, userB].
 * updateAvailableWorkitemPerformers instead splits on '|' without trimming.
 */
public void makeAvailable(String session, String wiName, String performers) {
    if (performers == null) {
      makeAvailable(session, wiName); 
      return;
    }
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiName);
      Vector perfs = new Vector();
      StringTokenizer stk = new StringTokenizer(performers, ",");
      while (stk.hasMoreTokens())
        perfs.add(stk.nextToken().trim()); 
      wi.makeAvailable(perfs);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
} 

/**
 * Exposes the session resolution every method here uses, without the PAK exception translation the
 * other methods add.
 */
public Session getSession(String sessionId) {
    return BLMigrationUtil.getSession(sessionId);
} 

/**
 * The result is held in pcw and returned after the try. It is filled only once getClientWorkitem
 * has converted the workitem found by ID, and stays null when an exception was passed to
 * PAKExceptionServer.
 */
public PAKClientWorkitem getWorkitem(String session, long wiID) {
    PAKClientWorkitem pcw = null;
    try {
      Session ses = BLMigrationUtil.getSession(session);
      BLServer blServer = BLMigrationUtil.getBLServer();
      WorkItem wi = blServer.getWorkItem(ses, wiID);
      pcw = BLMigrationUtil.getClientWorkitem(ses, wi);
    } catch (Exception e) {
      PAKExceptionServer.throwPAKException(e);
    } 
    return pcw;
} 

}
