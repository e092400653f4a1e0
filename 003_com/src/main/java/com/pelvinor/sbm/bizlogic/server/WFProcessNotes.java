/*
 * Creates, updates and removes process notes for a process instance, and fires an audit event
 * after each change. create checks the text and the info map, copies the map, and then fills in
 * missing workflow details in a fixed order: template ID, CWORKITEM data, work item, workstep ID
 * from a name, then workstep name and loop counter. Each step reads keys that earlier steps wrote,
 * and stores -1 where nothing applies. update and remove work straight through the DAO and build a
 * new context from the process instance ID. getEventContext turns the note data into the event
 * map.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.dao.CWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessNotesDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.HashMap;
import java.util.Map;

public class WFProcessNotes {

  /**
   * Lazily created shared instance; the class keeps no other state, so all callers can share it.
   */
  private static WFProcessNotes self = null;

  private WFProcessNotes() {
    // do nothing in constructor
  }

  /**
   * Creates the instance on the first call; the second null check inside the lock stops two
   * threads that both saw null from each creating one.
   */
  public static WFProcessNotes self() {
    if (self == null) {
      synchronized (WFProcessNotes.class) {
        if (self == null) {
          self = new WFProcessNotes();
        }
      }
    }
    return self;
  }

  /**
   * Used to create a ProcessNotes and returns the ID of this new
   * ProcessNotes instance
   * 
   */
  public long create(WFProcessContext pCtx, String notes, Map<String, Object> processNotesInfo) {
    // Blank or whitespace-only text is rejected before any lookup or DAO work.
    if ((notes == null) || (notes.trim().length() == 0)) {
      // note string must be specified
      throw new BizLogicException("BizLogic_ERR_886", "WFProcessNotes.create");
    }

    // Over-long text is truncated rather than rejected.
    notes = validateNotes(notes);
    // Throws on a null or empty map, so the cast and clone below only ever see a non-empty map.
    validateNotesInfo(pCtx, processNotesInfo);

    // clone the map as we are going to change it a bit
    Map<String, Object> pNotesData = (HashMap<String, Object>) ((HashMap<String, Object>) processNotesInfo).clone();
    long ptid = getLongValue("PROCESSTEMPLATEID", pNotesData);

    WFProcess process = null;
    // resolve the process template ID if it is not given
    if (ptid == -1) {
      // The loaded process is kept so that later steps reuse it instead of fetching it again.
      process = pCtx.getProcess();
      ptid = process.getID();
      pNotesData.put("PROCESSTEMPLATEID", ptid);
    }

    // Order matters: this step may set CSTEP_ID and WORKITEMID for addWorkStepItem, which may set
    // WORKSTEPID; getWSName can override that ID, and the last step reads the final value.
    long cWorkItemID = addCurrentWorkItemID(pCtx, processNotesInfo, pNotesData);
    long wiid = addWorkStepItem(pCtx, processNotesInfo, pNotesData, cWorkItemID);
    // Returns the process, loading it if a workstep name needed it, so the next step can reuse it.
    process = getWSName(pCtx, pNotesData, process, wiid);
    addWSNameAndLoopCouter(pCtx, pNotesData, process);
    pNotesData.put("LAST_MODIFIED_TIME", System.currentTimeMillis());

    long piid = pCtx.getProcessInstanceID();
    long notesID = ProcessNotesDAO.create(piid, notes, pNotesData);

    // The new ID and the possibly truncated text are added after the insert so that the event
    // carries them; 81 is used both for the audit check and for firing.
    pNotesData.put("NOTES_ID", notesID);
    pNotesData.put("NOTES", notes);
    Map<String, Object> eventContext = getEventContext(pCtx, pNotesData, 81);
    BLUtil.fireEvent(eventContext, 81);
    return notesID;
  }

  /**
   * With a CWORKITEM_ID, loads that row, validates it against the caller's original map, and
   * copies its step ID, parent work item ID (as WORKITEMID) and name. Without one, stores -1L so
   * the key is always present. Returns the ID or -1.
   */
  private long addCurrentWorkItemID(WFProcessContext pCtx, Map<String, Object> processNotesInfo,
      Map<String, Object> pNotesData) {
    long cWorkItemID = getLongValue("CWORKITEM_ID", pNotesData);
    // use cwi information, to validate with infos suppied by NotesInfo
    if (cWorkItemID != -1) {
      Map<String, Object> cwiData = CWorkItemDAO.getCWorkItem(cWorkItemID, false);
      validateCWI(pCtx, processNotesInfo, cwiData);
      Long cStepID = (Long) cwiData.get("CSTEP_ID");
      pNotesData.put("CSTEP_ID", cStepID);
      Long parentWIID = (Long) cwiData.get("PARENT_WORKITEM_ID");
      // This overwrites any WORKITEMID the caller gave, but validateCWI has already thrown if the
      // two differed.
      pNotesData.put("WORKITEMID", parentWIID);
      String cwiName = (String) cwiData.get("CWORKITEM_NAME");
      pNotesData.put("CWORKITEM_NAME", cwiName);
    } else {
      pNotesData.put("CWORKITEM_ID", -1L);
    }
    return cWorkItemID;
  }

  /**
   * Resolves the work item from CSTEP_ID when no WORKITEMID is known. For example, CSTEP_ID 5 with
   * no work item makes getCStep(5) supply the parent. Given a work item, it stores that item's
   * name and workstep ID. Returns the work item ID or -1.
   */
  private long addWorkStepItem(WFProcessContext pCtx, Map<String, Object> processNotesInfo,
      Map<String, Object> pNotesData, long cWorkItemID) {
    // cstepID we need to get workitem from cstep
    long cStepID = getLongValue("CSTEP_ID", pNotesData);
    if (cStepID != -1) {
      long wiid = getLongValue("WORKITEMID", pNotesData);
      // look up the workitem from the cstep only if it is not specified
      if (wiid == -1) {
        Map<String, Object> cstepData = CWorkItemDAO.getCStep(cStepID, false);
        Long parentWIID = (Long) cstepData.get("PARENT_WORKITEM_ID");
        pNotesData.put("WORKITEMID", parentWIID);
      }
    } else {
      pNotesData.put("CSTEP_ID", -1L);
    }
    // we need to get all infos based on workitem
    long wiid = getLongValue("WORKITEMID", pNotesData);
    if (wiid != -1) {
      WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
      // validation for workitem will happen only when cwi is not
      // specified
      if (cWorkItemID == -1) {
        // Skipped when a CWORKITEM_ID was given, because validateCWI already checked the parent
        // work item.
        validateWI(pCtx, processNotesInfo, wieb);
      }
      pNotesData.put("WORKITEMNAME", wieb.getName());
      long wsid = wieb.getWorkStepID();
      // May later be replaced by getWSName when a workstep name was supplied.
      pNotesData.put("WORKSTEPID", wsid);
    } else {
      pNotesData.put("WORKITEMID", -1L);
    }
    return wiid;
  }

  /**
   * A non-blank WORKSTEPNAME is turned into a workstep ID, which overrides any ID taken from the
   * work item.
   */
  private WFProcess getWSName(WFProcessContext pCtx, Map<String, Object> pNotesData, WFProcess pt, long wiid) {
    WFProcess process = pt;
    String wsName = (String) pNotesData.get("WORKSTEPNAME");
    if ((wsName != null) && (wsName.trim().length() != 0)) {
      if (process == null) {
        process = pCtx.getProcess();
      }
      long wsid = process.getWorkstepID(wsName);
      // validation for ws will happen only when wi is not specified
      if (wiid == -1) {
        // The workstep is checked only when no work item was resolved, since validateWI already
        // compared the workstep name.
        validateWS(pCtx, wsid, wsName);
      }
      pNotesData.put("WORKSTEPID", wsid);
    }
    return process;
  }

  /**
   * For a known workstep ID, fills in its name if missing and its loop counter if LOOPCOUNTER is
   * absent, taking the counter from the workstep instance. Otherwise stores -1L.
   */
  private void addWSNameAndLoopCouter(WFProcessContext pCtx, Map<String, Object> pNotesData, WFProcess pt) {
    long wsid = getLongValue("WORKSTEPID", pNotesData);
    if (wsid != -1) {
      String wsName = (String) pNotesData.get("WORKSTEPNAME");
      if ((wsName == null) || (wsName.trim().length() == 0)) {
        if (pt == null) {
          pt = pCtx.getProcess();
        }
        wsName = pt.getWorkstep(wsid).getName();
        pNotesData.put("WORKSTEPNAME", wsName);
      }

      // Reads LOOPCOUNTER as an Integer; a value boxed as another number type throws
      // ClassCastException.
      int loopCounter = getIntValue("LOOPCOUNTER", pNotesData);
      if (loopCounter == -1) {
        WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
        loopCounter = wsieb.getLoopCounter();
        pNotesData.put("LOOPCOUNTER", loopCounter);
      }
    } else {
      // set it to -1 instead of NULL
      pNotesData.put("WORKSTEPID", -1L);
    }
  }

  /**
   * Text longer than MAX_NOTES_SIZE is logged together with the cut-off tail and cut to exactly
   * that length. For example, with a maximum of 100, a 130-character note keeps characters 0–99
   * and logs the last 30. Shorter text is returned unchanged.
   */
  private static String validateNotes(String notes) {
    // truncate notes
    if (notes.length() > BLUtil.self().MAX_NOTES_SIZE) {
      BLControl.logger.warnKey("BizLogic_ERR_4602", new Object[] { notes.length(), BLControl.util.MAX_NOTES_SIZE,
          notes.substring(BLUtil.self().MAX_NOTES_SIZE) });
      notes = notes.substring(0, BLUtil.self().MAX_NOTES_SIZE);
    }
    return notes;
  }

  private void validateNotesInfo(WFProcessContext pCtx, Map<String, Object> processNotesInfo) {
    // Every failure here throws a BizLogicException before anything is copied or stored.
    if (processNotesInfo == null || processNotesInfo.isEmpty()) {
      throw new BizLogicException("BizLogic_ERR_887", "WFProcessNotes.validateNotesInfo()");
    }

    // check to see if context is valid or not
    int notesContext = getIntValue("NOTES_CONTEXT", processNotesInfo);
    // A missing NOTES_CONTEXT reads as -1, so an explicit -1 is rejected as well.
    if (notesContext == -1) {
      throw new BizLogicException("BizLogic_ERR_888", "WFProcessNotes.validateNotesInfo()");
    }

    // thread name must not exceed the maximum thread name size
    String threadName = (String) processNotesInfo.get("THREAD_NAME");
    // THREAD_NAME is optional, but when present it may be at most MAX_THREADNAME_SIZE characters.
    if (threadName != null && threadName.length() > BLUtil.self().MAX_THREADNAME_SIZE) {
      throw new BizLogicException("BizLogic_ERR_4619", "WFProcessNotes.validateNotesInfo()", new Object[] {
          pCtx.getProcessInstanceName(), processNotesInfo, threadName.length(), BLUtil.self().MAX_THREADNAME_SIZE });
    }
  }

  /**
   * Checks the loaded CWORKITEM row against the caller's input. A given WORKITEMID must equal the
   * row's parent work item, and a given non-blank WORKSTEPNAME must equal that work item's
   * workstep name. The row must also belong to the context's process instance.
   */
  private void validateCWI(WFProcessContext pCtx, Map<String, Object> processNotesInfo, Map<String, Object> cwiData) {
    // retrieve information like "workitem name, parent workitem ID,
    // process
    // instance ID from the result
    String cwiName = (String) cwiData.get("CWORKITEM_NAME");

    // check if workitem from cwi matches with given workitem
    long wiid = getLongValue("WORKITEMID", processNotesInfo);
    long parentWIID = (Long) cwiData.get("PARENT_WORKITEM_ID");
    if (wiid != -1 && wiid != parentWIID) {
      throw new BizLogicException("BizLogic_ERR_3874", "WFProcessNotes.validateCWI()", new Object[] { wiid,
          parentWIID, cwiName });
    }

    // check if workstep from cwi matches with given workstep
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(parentWIID);
    String wsNameOfCWI = wieb.getWorkStepName();
    String wsName = (String) processNotesInfo.get("WORKSTEPNAME");
    if ((wsName != null) && (wsName.trim().length() != 0) && (!wsName.equals(wsNameOfCWI))) {
      throw new BizLogicException("BizLogic_ERR_3875", "WFProcessNotes.validateCWI()", new Object[] { wsName,
          wsNameOfCWI, cwiName });
    }

    // check if piid matches (or not) with the given process
    long piid = pCtx.getProcessInstanceID();
    long piidOfCWI = (Long) cwiData.get("PROCESSINSTANCEID");
    if (piid != piidOfCWI) {
      throw new BizLogicException("BizLogic_ERR_3876", "WFProcessNotes.validateCWI()", new Object[] { piid,
          piidOfCWI, cwiName });
    }
  }

  /**
   * Runs the same workstep-name and process-instance checks against a work item.
   */
  private void validateWI(WFProcessContext pCtx, Map<String, Object> processNotesInfo, WorkItemEBLocal wieb) {
    String wiName = wieb.getName();
    // check that if workstep matches with given ws
    String wsNameOfWI = wieb.getWorkStepName();
    String wsName = (String) processNotesInfo.get("WORKSTEPNAME");
    if ((wsName != null) && (wsName.trim().length() != 0) && (!wsName.equals(wsNameOfWI))) {
      throw new BizLogicException("BizLogic_ERR_3877", "WFProcessNotes.validateWI()", new Object[] { wsName,
          wsNameOfWI, wiName });
    }

    // check if piid matches (or not) with the given process
    long piid = pCtx.getProcessInstanceID();
    long piidOfWI = wieb.getProcessInstanceID();
    if (piid != piidOfWI) {
      throw new BizLogicException("BizLogic_ERR_3878", "WFProcessNotes.validateWI()", new Object[] { piid, piidOfWI,
          wiName });
    }
  }

  private void validateWS(WFProcessContext pCtx, long wsid, String wsName) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    // Fails when the context returns no workstep instance for this ID.
    if (wsieb == null) {
      throw new BizLogicException("BizLogic_ERR_3879", "WFProcessNotes.create()", new Object[] { wsName,
          pCtx.getProcessInstanceID() });
    }
  }

  /**
   * Used to update a ProcessNotes instance and returns the last update
   * time in millisecs
   * 
   */
  public long update(long processNotesId, String newNotes, String userWhoIsUpdating) {
    // Uses the same text rules as create: blank text is rejected and long text is truncated.
    if ((newNotes == null) || (newNotes.trim().length() == 0)) {
      // note string must be specified
      throw new BizLogicException("BizLogic_ERR_886", "WFProcessNotes.update");
    }
    newNotes = validateNotes(newNotes);

    // get notes info and validate with the userid with whom it was added
    Map<String, Object> processNotesInfo = ProcessNotesDAO.getProcessNotes(processNotesId);

    // check if processnotes belong to same user
    String userOfProcessNotes = (String) processNotesInfo.get("NOTES_USER");
    // Only the user stored with the note may change it; the comparison is case-sensitive.
    if (!userOfProcessNotes.equals(userWhoIsUpdating)) {
      // process notes belongs to another user
      throw new BizLogicException("BizLogic_ERR_889", "WFProcessNotes.update", new Object[] { processNotesId,
          userWhoIsUpdating, userOfProcessNotes });
    }

    // update it
    long lastModifiedTime = System.currentTimeMillis();
    // The row is written before the event is built, so the event reports the stored time.
    ProcessNotesDAO.update(processNotesId, newNotes, lastModifiedTime);

    // fire event
    processNotesInfo.put("NOTES", newNotes);
    processNotesInfo.put("LAST_MODIFIED_TIME", lastModifiedTime);
    long piid = (getLongValue("PROCESSINSTANCEID", processNotesInfo));
    // update has no caller context, so one is built from the stored instance ID with the server
    // session.
    WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
    Map<String, Object> eventContext = getEventContext(pCtx, processNotesInfo, 82);
    BLUtil.fireEvent(eventContext, 82);

    return lastModifiedTime;
  }

  /**
   * Used to remove ProcessNotes instance
   */
  public void remove(long piid, long processNotesId) {
    int referenceCount = ProcessNotesDAO.getReferenceCount(processNotesId);
    // Notes that are still referenced cannot be deleted; only a count of 0 goes on.
    if (referenceCount > 0) {
      // these process notes are still referenced, throw error
      throw new BizLogicException("BizLogic_ERR_890", "WFProcessNotes.remove", new Object[] { processNotesId,
          referenceCount });
    }

    ProcessNotesDAO.remove(processNotesId);

    // fire event
    Map<String, Object> processNotesInfo = new HashMap<String, Object>();
    // With NOTES_ID as its only entry, the map makes getEventContext stop right after the process
    // fields and the ID.
    processNotesInfo.put("NOTES_ID", processNotesId);
    WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
    Map<String, Object> eventContext = getEventContext(pCtx, processNotesInfo, 83);
    BLUtil.fireEvent(eventContext, 83);
  }

  /**
   * Builds the audit event map. When auditing is off for this event type, it returns only
   * AUDIT_DISABLED set to true. Otherwise missing IDs become -1 and missing names become "<NULL>".
   */
  private Map<String, Object> getEventContext(WFProcessContext pCtx, Map pNotesData, int eventType) {
    Map<String, Object> eventContext = SBMUtil.getNewEventContext();
    if (!WFProcessInstance.checkAuditRequired(pCtx, eventType)) {
      // auditing disabled, no event will be raised
      eventContext.put("AUDIT_DISABLED", true);
      return eventContext;
    }
    WFProcess pt = pCtx.getProcess();
    eventContext.put("APP_NAME", pt.getAppName());
    eventContext.put("PROCESSTEMPLATENAME", pt.getName());
    eventContext.put("PROCESSTEMPLATEID", pt.getID());
    eventContext.put("PROCESSINSTANCEID", pCtx.getProcessInstanceID());
    long longVal;
    String stringVal;
    int intVal;

    longVal = getLongValue("NOTES_ID", pNotesData);
    eventContext.put("NOTES_ID", longVal);
    // if only processNotesID is available then we don't have anymore data
    if (pNotesData.size() == 1 && pNotesData.containsKey("NOTES_ID")) {
      return eventContext;
    }
    longVal = getLongValue("WORKSTEPID", pNotesData);
    eventContext.put("WORKSTEPID", longVal);
    stringVal = (String) pNotesData.get("WORKSTEPNAME");
    if (stringVal == null) {
      stringVal = "<NULL>";
    }
    eventContext.put("WORKSTEPNAME", stringVal);

    intVal = getIntValue("LOOPCOUNTER", pNotesData);
    // Stored as a string; a missing counter becomes "-1".
    eventContext.put("LOOPCOUNTER", String.valueOf(intVal));

    longVal = getLongValue("WORKITEMID", pNotesData);
    eventContext.put("WORKITEMID", longVal);
    stringVal = (String) pNotesData.get("WORKITEMNAME");
    if (stringVal == null) {
      stringVal = "<NULL>";
    }
    eventContext.put("WORKITEMNAME", stringVal);

    longVal = getLongValue("CSTEP_ID", pNotesData);
    eventContext.put("CSTEP_ID", longVal);

    longVal = getLongValue("CWORKITEM_ID", pNotesData);
    eventContext.put("CWORKITEM_ID", longVal);
    stringVal = (String) pNotesData.get("CWORKITEM_NAME");
    if (stringVal == null) {
      stringVal = "<NULL>";
    }
    eventContext.put("CWORKITEM_NAME", stringVal);

    stringVal = (String) pNotesData.get("NOTES_USER");
    // NOTES_USER and NOTES are passed through as they are and may be null.
    eventContext.put("NOTES_USER", stringVal);

    stringVal = (String) pNotesData.get("THREAD_NAME");
    if (stringVal == null) {
      stringVal = "<NULL>";
    }
    eventContext.put("THREAD_NAME", stringVal);

    stringVal = (String) pNotesData.get("NOTES");
    eventContext.put("NOTES", stringVal);

    intVal = getIntValue("NOTES_CONTEXT", pNotesData);
    eventContext.put("NOTES_CONTEXT", intVal);

    longVal = getLongValue("REFERENCE_ID", pNotesData);
    eventContext.put("REFERENCE_ID", longVal);

    longVal = getLongValue("LAST_MODIFIED_TIME", pNotesData);
    eventContext.put("LAST_MODIFIED_TIME", longVal);

    intVal = getIntValue("NOTES_TYPE", pNotesData);
    // Codes map 1 to INFO, 2 to WARN and 3 to ERROR; any other value, including a missing one
    // (-1), maps to UNKNOWN.
    if (intVal == 1) {
      eventContext.put("NOTES_TYPE", "INFO");
    } else if (intVal == 3) {
      eventContext.put("NOTES_TYPE", "ERROR");
    } else if (intVal == 2) {
      eventContext.put("NOTES_TYPE", "WARN");
    } else {
      eventContext.put("NOTES_TYPE", "UNKNOWN");
    }
    return eventContext;
  }

  /**
   * Returns -1 for a missing key, so an absent key and a stored -1 look the same. The value must
   * be boxed as a Long, or a ClassCastException is thrown.
   */
  private long getLongValue(String key, Map<String, Object> notesInfo) {
    Long longObj = (Long) notesInfo.get(key);
    if (longObj == null) {
      return -1;
    } else {
      return longObj.longValue();
    }
  }

  /**
   * Same as getLongValue, but the value must be boxed as an Integer.
   */
  private int getIntValue(String key, Map<String, Object> notesInfo) {
    Integer intObj = (Integer) notesInfo.get(key);
    if (intObj == null) {
      return -1;
    } else {
      return intObj.intValue();
    }
  }
}
