package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.client.queryservice.CWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.ProcessEvents;
import com.pelvinor.sbm.bizlogic.client.queryservice.ProcessInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.ProcessNotesFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSCWorkItem;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSClientUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessInstance;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessInstanceRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotes;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItem;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItemRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkStepInstance;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkStepInstanceRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.SBMEvent;
import com.pelvinor.sbm.bizlogic.client.queryservice.WorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.WorkStepInstanceFilter;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBHome;
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.CWorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotesList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.QSSVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Main interface to BizLogic ecosystem and runtime functionalities.
 * <br>
 * all functional APIs are exposed through this class 
 **/
public class BizLogicService implements IBizLogicService {

  private QueryService qs = null;
  private Session session = null;
  /**
   * Shared by every instance and keyed by session ID, so the shutdown hook can disconnect every
   * session this class opened or was given. cleanAll sets it to null once it has disconnected them
   * all.
   */
  private static Hashtable<Long, Session> sessions = new Hashtable<Long, Session>();
  private static volatile BLServer blserver = null;
  private static volatile ProcessTemplateSB ptsb = null;
  private static volatile ExitHook exithook = null;

  /**
   * Instantiates a new biz logic service using the existing session
   * <br>Recommended for internal use
   * @param sess non-null valid session for BizLogicService to operate on 
   */
  public BizLogicService(Session sess) {
    // Checked here rather than in validateSession so a null session gets its own error code
    // instead of a wrapped server failure.
    if (sess == null) {
      throw new BizLogicClientException("BizLogic_ERR_3851");
    }
    // The session must still be valid on the server before it is stored; an invalid one fails with
    // BizLogic_ERR_3700.
    validateSession(sess);

    session = sess;
    qs = new QueryService(session);
    // Registered so the shutdown hook can disconnect it if destroy is never called.
    sessions.put(session.getID(), session);
    // The hook is registered on the first construction only; later instances reuse it.
    init();
  }

  /**
   * Instantiates a new biz logic service using a new session 
   * <br>Recommended for internal use
   * @param user user for the session 
   * @param password user password 
   */
  public BizLogicService(String user, String password) {

    // The user name must be non-blank. An empty password is passed on to the server, and only a
    // null one is rejected here.
    if (user == null || user.trim().isEmpty() || password == null) {
      throw new BizLogicClientException("BizLogic_ERR_3852");
    }

    try {
      session = BizLogicService.getBLServer().connect(user, password);
    } catch (Throwable th) {
      // throwEx always throws, so the lines below run only after a successful connect.
      throwEx(th);
    }
    qs = new QueryService(session);
    sessions.put(session.getID(), session);
    init();
  }

  /**
   * validate session
   *
   * @param sess
   */
  private void validateSession(Session sess) {
    // Errors from the server call are wrapped as BizLogic_ERR_3853, but the invalid-session error
    // is rethrown as is so callers still see BizLogic_ERR_3700.
    try {
      if (!getBLServer().isSessionValid(sess)) {
        throw new BizLogicClientException("BizLogic_ERR_3700");
      }
    } catch (BizLogicClientException bce) {
      throw bce;
    } catch (Throwable th) {
      throwEx(th);
    }
  }

  /**
   * Registers the shutdown hook once.
   */
  private static void init() {
    // The first check avoids taking the class lock on every construction. The second check, inside
    // the lock, keeps two threads from both registering a hook. Runtime.addShutdownHook throws
    // IllegalArgumentException if the same hook is added twice.
    if (exithook == null) {
      synchronized (BizLogicService.class) {
        if (exithook == null) {
          exithook = new ExitHook();
          java.lang.Runtime runTime = java.lang.Runtime.getRuntime();
          runTime.addShutdownHook(exithook);
        }
      }
    }
  }

  /**
   * ShutdownHook support on clean exit or termination cleans the open Session(s) 
   * closes the BLServer handle and calls QueryService clean.
   */
  static class ExitHook extends Thread {

    /* (non-Javadoc)
    * @see java.lang.Thread#run()
    */
    @Override
    public void run() {
      // Runs on the JVM shutdown thread, so it must not wait on work that needs the rest of the
      // application.
      cleanAll();

    }
  }

  /**
   * get the BLServer instance
   *
   * @return
   */
  private static BLServer getBLServer() {
    // One BLServer handle is shared by all instances and static calls, and is created on first
    // use.
    if (blserver == null) {
      synchronized (BizLogicService.class) {
        if (blserver == null) {
          blserver = BLClientUtil.getBizLogicServer();
        }
      }
    }
    return blserver;
  }

  /**
   * This method cleans SBM connections.
   */
  private static synchronized void cleanAll() {
    // Synchronized on the class, the same lock the lazy getters use. If one disconnect throws, it
    // is logged and the loop goes on with the remaining sessions.
    // The failure is only logged, because a shutdown hook has no caller to report to.
    try {
      if (sessions != null) {
        for (Session sess : sessions.values()) {
          if (sess != null) {
            try {
              getBLServer().disConnect(sess);
            } catch (Throwable th) {
              QSUtil.self().getLogger().errorKey("BizLogic_ERR_3853",
                  "BizLogicService.cleanAll()", null, new Object[]{th});
            }
          }
        }
      }
      sessions = null;
    } catch (Throwable th) {
      QSUtil.self().getLogger().errorKey("BizLogic_ERR_3853",
          "BizLogicService.cleanAll()", null, new Object[]{th});
    }
    // Runs even when disconnecting failed above.
    QueryService.clean();
  }

  /* (non-Javadoc)
   * @see com.pelvinor.sbm.bizlogic.client.IBizLogicService#getSession()
   */
  @Override
  public Session getSession() {
    return session;
  }

  /**
   * Creates the application version.
   *
   * @param ptName the pt name
   * @return the application
   */
  @Override
  public Application createApplicationVersion(String ptName) {
    try {
      // ".xml" is appended to the name. For example, "Order" becomes "Order.xml".
      String xmlFileName = ptName + ".xml";
      return Application.createVersion(session, xmlFileName);
    } catch (Throwable th) {
      throwEx(th);
    }
    // Never reached, because throwEx always throws. The compiler cannot see that, so the return is
    // still required. The same holds for every return after a throwEx call in this class.
    return null;
  }


  /**
   * creates process template using the byte array content of the xml file
   *
   * @param ptXMLContent Process template definition XML file content in
   *         byte array
   * @return the application
   */
  @Override
  public Application createApplicationVersion(byte[] ptXMLContent) {
    try {
      // The bytes are decoded with the platform default charset.
      return Application.createVersion(
          session, new String(ptXMLContent));
    } catch (Throwable th) {
      throwEx(th);
    }
    return null;
  }


  /**
   * creates process template using the XML file
   *
   * @param ptXMLFile Process template definition XML file
   * @return the application
   */
  @Override
  public Application createApplicationVersion(File ptXMLFile) {
    try {
      return Application.createVersion(
          session, FileUtil.getContent(ptXMLFile));
    } catch (Throwable th) {
      throwEx(th);
    }
    return null;
  }

  /**
   * Returns an application Object for the specified application name.
   *
   * @param appName application name
   * @return an application or null if the application does not exists
   */
  @Override
  public Application getApplication(String appName) {
    Application app = null;
    try {
      app = Application.get(session, appName);
    } catch (Throwable th) {
      throwEx(th);
    }
    return app;
  }

  /**
   * Returns a list of all applications.
   *
   * @return list of applications
   */
  @Override
  public List<Application> getApplications() {
    ArrayList<Application> apps = new ArrayList<Application>();
    try {
      apps = Application.getList(session);
    } catch (Throwable th) {
      throwEx(th);
    }
    // A new list is returned, so changes made by the caller do not reach the list returned by
    // Application.getList.
    return new ArrayList<Application>(apps);
  }

  /**
   * Returns a ProcessTemplate Object for the given process template name.
   *
   * @param ptName process template name
   * @return a process template or null if the process template does not exists
   */
  @Override
  public ProcessTemplate getProcessTemplate(String ptName) {
    ProcessTemplate pt = null;
    try {
      pt = ProcessTemplate.get(session, ptName);

    } catch (Throwable th) {
      throwEx(th);
    }
    return pt;
  }

  /**
   * Returns a ProcessTemplate Object for the given process template id.
   *
   * @param ptid process template id
   * @return a process template or null if the process template does not exists. 
   */
  @Override
  public ProcessTemplate getProcessTemplate(long ptid) {
    ProcessTemplate pt = null;
    try {
      pt = ProcessTemplate.get(session, ptid);

    } catch (Throwable th) {
      throwEx(th);
    }
    return pt;
  }


  /**
   * Returns a ProcessTemplateList Object. 
   *
   * @return list of the all process templates
   */
  @Override
  public ProcessTemplateList getProcessTemplateList() {
    ProcessTemplateList ptList = null;
    try {
      ptList = getBLServer().getProcessTemplateList(session);
    } catch (Throwable th) {
      throwEx(th);
    }
    return ptList;
  }

  /**
   * Returns the active application version of a process template.
   *
   * @param appName application name
   * @return process template object
   */
  @Override
  public ProcessTemplate getActiveProcessTemplate(String appName) {
    ProcessTemplate pt = null;
    try {
      pt = Application.getActiveVersion(session, appName);
    } catch (Throwable th) {
      throwEx(th);
    }
    return pt;
  }


  /**
   * Gets the process template ids for an application
   * useful for getting Active process template id from an application
   *
   * @param appName 
   * @return array of process template for the process application
   */
  @Override
  public long[] getProcessTemplateIds(String appName) {

    Application app = null;
    try {
      app = Application.get(session, appName);
    } catch (Throwable th) {
      throwEx(th);
    }
    // Returns null, not an empty array, when no application has this name.
    if (app != null) {
      return app.getProcessTemplateIDs();
    } else {
      return null;
    }
  }


  /**
   * Returns a String Object for the given process template id.
   *
   * @param ptid process template id
   * @return process template name
   */
  @Override
  public String getProcessTemplateName(long ptid) {
    return QSClientUtil.getProcessTemplateName(ptid);
  }


  /**
   * Gets the process template id.
   *
   * @param ptName 
   * @return the process template id for the process template name
   */
  @Override
  public long getProcessTemplateId(String ptName) {
    // Blank names are rejected here before the lookup. isProcessTemplateExist does no such check.
    if (ptName == null || ptName.trim().isEmpty()) {
      throw new BizLogicClientException("BizLogic_ERR_3871",
          new Object[]{"BizLogicService.getProcessTemplateId()"});
    }
    return QSClientUtil.getProcessTemplateId(ptName);
  }


  /**
   * Checks if is process template exist.
   *
   * @param ptName the pt name
   * @return true if the process template exist by the given name, false otherwise 
   */
  @Override
  public boolean isProcessTemplateExist(String ptName) {
    return QSClientUtil.isProcessTemplateExist(ptName);
  }


  /**
   * Creates a new Process Instance.
   *
   * @param appName the app name
   * @param piNamePrefix prefix for the Process Instance name 
   * @param priority the priority
   * @param dsValues - Map having DataSlot name and value as key value pairs.
   * @return - an instance of ProcessInstance 
   */
  @Override
  public ProcessInstance createProcessInstance(String appName, String piNamePrefix, String priority,
      HashMap dsValues) {
    ProcessInstance pi = null;
    try {
      HashMap attrs = new HashMap();
      // The caller's value is stored as the instance name. CREATOR always comes from the session
      // user, not from the caller.
      attrs.put("PROCESSINSTANCENAME", piNamePrefix);
      attrs.put("PRIORITY", priority);
      attrs.put("CREATOR", session.getUser());
      pi = getBLServer().createProcessInstance(session, appName, attrs, dsValues);
    } catch (Throwable th) {
      throwEx(th);
    }
    return pi;
  }


  /**
   * Creates the process instance.
   *
   * @param appName - Application name of the active template of which ProcessInstance object to be returned
   * @param attrs - attr Map.
   *              key="PROCESSINSTANCENAME"; value=<String>piName
   *              key="PRIORITY"; value=<String>piPriority
   * @param dsValues - Map Datalots values.
   * @return - an instance of ProcessInstance
   */
  @Override
  public ProcessInstance createProcessInstance(String appName, HashMap attrs, HashMap dsValues) {
    ProcessInstance pi = null;
    try {
      pi = getBLServer().createProcessInstance(session, appName, attrs, dsValues);
    } catch (Throwable th) {
      throwEx(th);
    }
    return pi;
  }

  /**
   * Creates a new Process Instance.
   *
   * @param ptName - Process Template name of which ProcessInstance object to be returned
   * @param attrs - attr Map.
   *                 key="PROCESSINSTANCENAME"; value=<String>piName
   *                 key="PRIORITY"; value=<String>piPriority
   * @param dsValues - Map Datalots values.
   * @param activate true or false
   * @return - an instance of ProcessInstance
   */
  @Override
  public ProcessInstance createProcessInstance(String ptName, HashMap attrs, HashMap dsValues,
      boolean activate) {
    ProcessInstance pi = null;
    try {
      pi = getBLServer().createProcessInstance(session, ptName, attrs, dsValues, activate);
    } catch (Throwable th) {
      throwEx(th);
    }
    return pi;
  }

  /**
   * Checks if the Process Instance with a given process instance id exists
   *
   * @param piid 
   * @return true, if Process Instance exists
   */
  @Override
  public boolean isProcessInstanceExist(long piid) {
    // The query-service calls in this class are outside any try block, so their exceptions reach
    // the caller unwrapped rather than as BizLogic_ERR_3853.
    return qs.getProcessInstance().isProcessInstanceExist(piid);
  }


  /**
   * Returns the reference of ProcessInstance for a given process instance id.
   *
   * @param piid 
   * @return ProcessInstance
   */
  @Override
  public ProcessInstance getProcessInstance(long piid) {
    return qs.getProcessInstance().getInstance(piid);
  }

  /**
   * Gets the process instances
   *
   * @param fil - Filter Object containing sort by, sort column, pageNo etc.
   * @return the process instances
   */
  @Override
  public ProcessInstanceList getProcessInstances(ProcessInstanceFilter fil) {
    QSProcessInstance qspi = qs.getProcessInstance();
    QSProcessInstanceRS qspirs = qspi.getList(fil);
    return QSSVOFactory.convertToPIList(session, qspirs);
  }

  /**
   * Gets the WorkStepTemplates of given Process Template Id
   *
   * @param ptid 
   * @return List
   */
  @Override
  public List<WorkStepTemplate> getWorkStepTemplates(long ptid) {
    // Starts empty only so the variable has a value. On failure throwEx throws before it is used.
    Vector wst = new Vector();
    try {
      // This local variable hides the static field. getProcessTemplateSB creates the bean once and
      // reuses it afterwards.
      ProcessTemplateSB ptsb = getProcessTemplateSB();
      wst = ptsb.getWorkStepTemplateList(session, ptid, false);
    } catch (Throwable th) {
      throwEx(th);
    }
    return new ArrayList<WorkStepTemplate>(wst);
  }

  /**
   * Gets the work step instance given the process instance id and workstep name
   *
   * @param piid
   * @param wsName
   * @return the work step instance if it exists, null otherwise
   */
  @Override
  public WorkStepInstance getWorkStepInstance(long piid, String wsName) {
    return qs.getWorkStepInstance().getInstance(piid, wsName);
  }

  /**
   * Gets the work step instance list given a filter
   *
   * @param fil
   * @return the work step instance list if it exists, null otherwise
   */
  @Override
  public WorkStepInstanceList getWorkStepInstances(WorkStepInstanceFilter fil) {
    QSWorkStepInstance qswsi = qs.getWorkStepInstance();
    QSWorkStepInstanceRS qswsirs = qswsi.getList(fil);
    return QSSVOFactory.convertToWSIList(session, qswsirs);
  }

  /**
   * Checks if is work item exists for a given work item id
   *
   * @param wiid 
   * @return true, if is work item exists
   */
  @Override
  public boolean isWorkItemExists(long wiid) {
    return qs.getWorkItem().isWorkItemExist(wiid);
  }


  /**
   * Returns the reference of workitem for a given workitem id
   *
   * @param wiid 
   * @return work item
   */
  @Override
  public WorkItem getWorkItem(long wiid) {
    return qs.getWorkItem().getInstance(wiid);
  }


  /**
   * Returns a union of assigned and available task for nodel level user
   *
   * @param fil
   * @return work item list or list of empty work item
   */

  @Override
  public WorkItemList getActiveWorkItems(WorkItemFilter fil) {
    QSWorkItem qswi = qs.getWorkItem();
    List<QSWorkItemRS> qswirsList = new ArrayList<QSWorkItemRS>();
    // The assigned result set is added before the available one. Both are merged into a single
    // list by convertToWIList.
    qswirsList.add(qswi.getAssignedList(fil));
    qswirsList.add(qswi.getAvailableList(fil));
    return QSSVOFactory.convertToWIList(session, qswirsList);
  }


  /**
   * Returns a list of workitems for a user with status Assigned, Released and Suspended_Assigned etc
   *
   * @param fil
   * @return work item list or an empty work item list
   */
  @Override
  public WorkItemList getAssignedWorkItems(WorkItemFilter fil) {
    QSWorkItem qswi = qs.getWorkItem();
    QSWorkItemRS qswirs = qswi.getAssignedList(fil);
    return QSSVOFactory.convertToWIList(session, qswirs);
  }


  /**
   * Returns a list of workitems for a user with status Available and Suspended_Available
   *
   * @param fil
   * @return work item list or an empty work item list
   */
  @Override
  public WorkItemList getAvailableWorkItems(WorkItemFilter fil) {
    QSWorkItem qswi = qs.getWorkItem();
    QSWorkItemRS qswirs = qswi.getAvailableList(fil);
    return QSSVOFactory.convertToWIList(session, qswirs);
  }


  /**
   * Returns a list of workitems for given workitem filter having qrocess instance query and queue as dimensions
   *
   * @param fil - WorkItemfilter
   * @param queueNames - queue names
   * @return work item list or an empty work item list
   */
  @Override
  public WorkItemList getAvailableWorkItems(WorkItemFilter fil, String[] queueNames) {
    // Unlike the other work item queries, this result is returned directly, without conversion
    // through QSSVOFactory.
    return qs.getWorkItem().getQueueAvailableList(fil, queueNames);

  }

  /**
   * Returns a list of Suspended workitems for a user having status Suspended_Assigned and Suspended_Available
   *
   * @param fil 
   * @return work item list or an empty work item list
   */
  @Override
  public WorkItemList getSuspendedWorkItems(WorkItemFilter fil) {
    QSWorkItem qswi = qs.getWorkItem();
    QSWorkItemRS qswirs = qswi.getSuspendedList(fil);
    return QSSVOFactory.convertToWIList(session, qswirs);
  }


  /**
   * Assigns the next available work item for a user. The assigned workItem id is contained in the work item list
   *
   * @param fil - filter
   * @return work item list 
   */

  @Override
  public WorkItemList assignNextAvailableWorkItems(WorkItemFilter fil) {
    QSWorkItem qswi = qs.getWorkItem();
    QSWorkItemRS qswirs;
    // Per the method contract, this call also assigns the work items it returns to the user.
    qswirs = qswi.getNextAvailableList(fil);
    return QSSVOFactory.convertToWIList(session, qswirs);
  }


  /**
   * Returns a union of assigned and available workitems for a list of user
   *
   * @param fil - filter object
   * @param users - list of users
   * @param apps - list of applications
   * @return work item list
   */
  @Override
  public WorkItemList getProxyActiveWorkItems(WorkItemFilter fil, List users, List apps) {
    QSWorkItem qswi = qs.getWorkItem();
    List<QSWorkItemRS> qsproxywirsList = new ArrayList<QSWorkItemRS>();
    // Both queries take the same filter, users and applications. Their results are merged as in
    // getActiveWorkItems.
    QSWorkItemRS assignedRS = qswi.getProxyAssignedList(fil, users, apps);
    QSWorkItemRS availableRS = qswi.getProxyAvailableList(fil, users, apps);
    qsproxywirsList.add(assignedRS);
    qsproxywirsList.add(availableRS);
    return QSSVOFactory.convertToWIList(session, qsproxywirsList);
  }


  /**
   * Returns a list of available workitems for a list of users
   *
   * @param fil
   * @param users
   * @param apps
   * @return work item list
   */
  @Override
  public WorkItemList getProxyAvailableWorkItems(WorkItemFilter fil, List users, List apps) {
    QSWorkItem qswi = qs.getWorkItem();
    QSWorkItemRS qswirs = qswi.getProxyAvailableList(fil, users, apps);
    return QSSVOFactory.convertToWIList(session, qswirs);
  }


  /**
   * Returns a list of assigned workitems for a list of users
   *
   * @param fil
   * @param users
   * @param apps
   * @return work item list
   */
  @Override
  public WorkItemList getProxyAssignedWorkItems(WorkItemFilter fil, List users, List apps) {
    QSWorkItem qswi = qs.getWorkItem();
    QSWorkItemRS qswirs = qswi.getProxyAssignedList(fil, users, apps);
    return QSSVOFactory.convertToWIList(session, qswirs);
  }


  /**
   * Gets the process notes.
   *
   * @param filter - ProcessNotesFilter
   * @return list of ProcessNotes
   */
  @Override
  public ProcessNotesList getProcessNotes(ProcessNotesFilter filter) {
    QSProcessNotes qspn = qs.getProcessNotes();
    return qspn.getList(filter);
  }


  /**
   * API to get a List of CWorkItem ids by the user
   *
   * @param filter - on applied paging details
   * @param status the status
   * @return the cWI list by collaborator
   */
  @Override
  public CWorkItemList getCWIListByCollaborator(CWorkItemFilter filter, int... status) {
    QSCWorkItem qscwi = qs.getCWorkItem();
    return qscwi.getListByCollaborator(filter, status);
  }


  /**
   * API to get a List of CWorkItem ids by the user
   *
   * @param filter - on applied paging details
   * @param status the status
   * @return the cWI list by creator
   */
  @Override
  public CWorkItemList getCWIListByCreator(CWorkItemFilter filter, int... status) {
    QSCWorkItem qscwi = qs.getCWorkItem();
    return qscwi.getListByCreator(filter, status);
  }


  /**
   * API to get a List of CWorkItem ids by parent WorkItem
   *
   * @param parentWIID - parent WorkItem ID
   * @param filter - on applied paging details
   * @param status the status
   * @return the cWI list by parent wi
   */
  @Override
  public CWorkItemList getCWIListByParentWI(long parentWIID, CWorkItemFilter filter, int... status) {
    QSCWorkItem qscwi = qs.getCWorkItem();
    return qscwi.getListByParentWI(parentWIID, filter, status);
  }


  /**
   * API to get a List of CWorkItem ids by parent ProcessInstance
   *
   * @param piid - parent ProcessInstance ID
   * @param filter - on applied paging details
   * @param status the status
   * @return the cWI list by process instance
   */
  @Override
  public CWorkItemList getCWIListByProcessInstance(long piid, CWorkItemFilter filter, int... status) {
    QSCWorkItem qscwi = qs.getCWorkItem();
    return qscwi.getListByProcessInstance(piid, filter, status);
  }


  /**
   * Get a List of DataSlots associated with the PI
   *
   * @param piid 
   * @return the data slots
   */
  @Override
  public DataSlotList getDataSlots(long piid) {
    DataSlotList dsList = null;
    try {
      dsList = getBLServer().getDataSlotList(session, piid);
    } catch (Throwable th) {
      throwEx(th);
    }
    return dsList;
  }

  /**
   * Get a DataSlotList for the PI associated for the given DataSlot names
   *
   * @param piid 
   * @param dsNames String list of DataSot names required
   * @return the data slots
   */
  @Override
  public DataSlotList getDataSlots(long piid, List<String> dsNames) {
    DataSlotList dsList = null;
    try {
      // dsNames must not be null. A null list fails inside the try block and surfaces as
      // BizLogic_ERR_3853.
      dsList = getBLServer().getDataSlotList(session, piid, dsNames.toArray(new String[0]));
    } catch (Throwable th) {
      throwEx(th);
    }
    return dsList;
  }

  /**
   * Update the value of a DataSlot associated for the given Process Instance ID
   *
   * @param piid 
   * @param dsName - DataSlot name to be updated
   * @param dsValue - Value a DataSlot which to be updated
   */
  @Override
  public void updateDataSlot(long piid, String dsName, Object dsValue) {
    try {
      ProcessInstance.updateDataSlot(session, piid, dsName, dsValue);
    } catch (Throwable th) {
      throwEx(th);
    }
  }


  /**
   * Update the DataSlot value for the PI for the given Map of DataSlot names associated with the given new values
   *
   * @param piid 
   * @param dsValues Map of DataSlot names and its corressponding new values which to be updated
   */
  @Override
  public void updateDataSlot(long piid, HashMap<String, Object> dsValues) {
    try {
      ProcessInstance.updateDataSlot(session, piid, dsValues);
    } catch (Throwable th) {
      throwEx(th);
    }
  }


  /**
   * Get the list of events for the given Process Instance
   *
   * @param piid 
   * @return List of ProcessEvnets fired for the Process Instance ID
   */
  @Override
  public List<SBMEvent> getEvents(long piid) {
    // Unlike the other methods, these event queries use neither this service's session nor its
    // query service.
    ProcessEvents pe = new ProcessEvents(piid);
    return pe.getEvents();
  }

  /**
   * get the List of ProcessEvents fired by the given workStepInstanceID
   *
   * @param piid 
   * @param wsid 
   * @return List of ProcessEvents fired by the given workStepInstanceID
   */
  @Override
  public List<SBMEvent> getEvents(long piid, long wsid) {
    ProcessEvents pe = new ProcessEvents(piid, wsid);
    return pe.getEvents();
  }


  /**
   * get the List of ProcessEvents for the ProcessInstance and WorkStep
   *
   * @param piid 
   * @param wsName - WorkStep - name of the WorkStep for which ProcessEvent needs to be retrieved
   * @return the events
   */
  @Override
  public List<SBMEvent> getEvents(long piid, String wsName) {
    ProcessEvents pe = new ProcessEvents(piid, wsName);
    return pe.getEvents();
  }


  /**
   * Gets a list of all the MessageDescriptor.
   *
   * @return a list of the all message Descriptor
   * @throws BizLogicClientException the biz logic client exception
   */
  @Override
  public List<MessageDescriptor> getMessageList() throws BizLogicClientException {
    List<MessageDescriptor> messageDescriptors = null;
    try {
      messageDescriptors = getBLServer().getMessageList(session);
    } catch (Throwable th) {
      throwEx(th);
    }
    return messageDescriptors;
  }


  /**
   * Gets the channel list.
   *
   * @return the channel list
   */
  @Override
  public List<Channel> getChannelList() {
    List<Channel> channels = null;
    try {
      channels = getBLServer().getChannelList(session);
    } catch (Throwable th) {
      throwEx(th);
    }
    return channels;
  }

  /* (non-Javadoc)
   * @see com.pelvinor.sbm.bizlogic.client.IBizLogicService#getBizStoreService()
   */
  @Override
  public IBizStoreService getBizStoreService() {
   // A new BizStoreService is built on every call, on top of the current query service.
   return new BizStoreService(qs);
  }

  /**
   * destroys the session and close it.
   */
  @Override
  public void destroy() {
    try {
      // The ID is read before the session is cleared, because it is the key in the shared table.
      // If disConnect throws, the session field and its table entry are both left unchanged.
      long id = session.getID();
      getBLServer().disConnect(session);
      session=null;
      // Long.valueOf matches the boxed key stored by sessions.put(session.getID(), ...).
      sessions.remove(Long.valueOf(id));
    } catch (Throwable th) {
      throwEx(th);
    }
  }

  /**
   * Throws a BizLogicClientException from an given exception object.
   *
   * @param ex the exception
   */
  private void throwEx(Throwable ex) {
    // Always throws, so every caller's catch block ends here. Every error is reported under the
    // same code, with the original as the cause.
    throw new BizLogicClientException("BizLogic_ERR_3853", null, ex);
  }

  /**
   * get the ProcessTemplateSB instance
   *
   * @return
   */
  private static final ProcessTemplateSB getProcessTemplateSB() {
    // Created lazily under the class lock. If creation fails, nothing is stored, so the next call
    // tries again.
    if (ptsb == null) {
      synchronized (BizLogicService.class) {
        if (ptsb == null) {
          try {
            ProcessTemplateSBHome ptsbHome =
                (ProcessTemplateSBHome) SBMHomeFactory.self().lookupHome(ProcessTemplateSBHome.class);
            ptsb = ptsbHome.create();
          } catch (Throwable th) {
            // Lookup and creation failures are reported as BizLogic_ERR_3863, not through throwEx,
            // because this method is static.
            throw new BizLogicClientException("BizLogic_ERR_3863", th);
          }
        }
      }
    }
    return ptsb;
  }

  /**
   * Removes the registered shutdown hook.
   */
  private static void deRegisterHook() {
    // Removes the same hook object that init registered.
    java.lang.Runtime runTime = java.lang.Runtime.getRuntime();
    runTime.removeShutdownHook(exithook);
  }

  /**
   * Checks if Application Server is in "Started" or "Suspended" state.
   *
   * @return true, if is server started or suspended
   */
  public static boolean isServerStarted() {
    // The initial 0 is never tested, because a failed call throws before the comparison.
    int serverState = 0;
    try {
      serverState = BizLogicService.getBLServer().getServerState();
    } catch (Throwable th) {
      throw new BizLogicClientException("BizLogic_ERR_3853", null, th);
    }
    // 1 is the started state and 6 the suspended state, matching the single checks in
    // isServerActive and isServerSuspended.
    if ((serverState == 1) || (serverState == 6)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Checks if Application Server is in "Started" state.
   *
   * @return true, if is server started
   * else false.
   */
  public static boolean isServerActive() {
    int serverState = 0;
    try {
      serverState = BizLogicService.getBLServer().getServerState();
    } catch (Throwable th) {
      throw new BizLogicClientException("BizLogic_ERR_3853", null, th);
    }
    if (serverState == 1) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Checks if Application Server is in "Suspended" state.
   *
   * @return true, if is server suspended
   */
  public static boolean isServerSuspended() {
    int serverState = 0;
    try {
      serverState = BizLogicService.getBLServer().getServerState();
    } catch (Throwable th) {
      throw new BizLogicClientException("BizLogic_ERR_3853", null, th);
    }
    if (serverState == 6) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Set/Override the session to be used by the BizLogicService
   * NOTE - Non thread-safe operation
   *
   * @param blSession Non-null Session for the instance to operate on
   */
  public void setSession(Session blSession) {
    // Unlike the constructor, this does not check with the server that the session is valid.
    if (blSession == null) {
      throw new BizLogicClientException("BizLogic_ERR_3851");
    }
    session = blSession;
    // Any previous session stays in the shared table and is still disconnected by the shutdown
    // hook.
    sessions.put(session.getID(), session);
    // A new query service is built so later queries run under the new session. Views from
    // getBizStoreService made earlier keep the old one.
    qs = new QueryService(session);
  }

  /**
   * Complete the assigned task with DataSlots
   *
   * @param wiid The ID of the WorkItem
   * @param wiPerformer Name of the WI Performer
   * @param dsValues DataSlot name value pairs to be updated on complete of the WI
   * @param resources resources passed on complete of the WI
   */
  public void completeTask(long wiid, String wiPerformer, Map<String, Object> dsValues, Hashtable<String, Object> resources) {
    try {
      // dsValues and resources are passed with the completion, so the data slot updates and the
      // completion go to the server in one call.
      WorkItem.complete(session, wiid, wiPerformer, dsValues, resources);
    } catch (Throwable th) {
      throwEx(th);
    }
  }

        /**
         * Saves the DataSlot values of the given Process Instance.
         */
        public void saveTask(long piid, HashMap<String, Object> dsValues){
                try {
                        // Uses updateSlotValue, not the updateDataSlot call used by updateDataSlot
                        // above.
                        ProcessInstance.updateSlotValue(session, piid, dsValues);
                } catch (Throwable th) {
                        throwEx(th);
                }
             }

}
