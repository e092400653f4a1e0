package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSBHome;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * WorkStepInstanceList provides APIs to manipulate a list of worksteps. WorkStepInstanceList
 * is extended from BLCollection.
 */
public class WorkStepInstanceList
    extends BLCollection implements BLCollectionOperation {

  /**
   * Creates a new instance of the WorkStepInstanceList class. This constructor is
   * intended for internal use only.
   * @param session The current user session.
   * @param list List of worksteps.
   */
  WorkStepInstanceList(Session session, Vector list) {
    // A null list leaves the inherited list field as it was instead of setting it to null.
    this.session = session;
    if (list != null)
      this.list = list;
  }

  /**
   * Returns a list of all worksteps currently outstanding on process
   * instances for which the current session user is the owner of
   * the process instances.
   * @param session Identifier of the current session.
   * @return List of worksteps.
   * @throws java.rmi.RemoteException
   */
  public static WorkStepInstanceList getList(Session session) throws RemoteException {
    WorkStepInstanceSB wsisb = (WorkStepInstanceSB) BLProcess.getRemoteRef(WorkStepInstanceSBHome.class);
    // Null template IDs and null states are passed to the server call.
    return wsisb.getList(session, null, null);
  }

  /**
   * Returns a list of all worksteps currently outstanding on instances of
   * the specified process template.
   * @param session Identifier of the current session.
   * @param ptID Process template ID
   * @return Worksteps associated with the specified process template.
   * @throws java.rmi.RemoteException
   */
  public static WorkStepInstanceList getList(Session session, long ptID) throws RemoteException {
    WorkStepInstanceSB wsisb = (WorkStepInstanceSB) BLProcess.getRemoteRef(WorkStepInstanceSBHome.class);
    return wsisb.getList(session, new long[] {ptID}, null);
  }

  /**
   * Returns a list of all worksteps with the specified states, which correspond
   * to process instances for which the current session user is the owner.
   * @param session Identifier of the current session.
   * @param states An array of process states. Refer to Appendix A, "Constants
   * Used with the BizLogic Process API," in the BizLogic Developer's Guide for a
   * list of workstep instance states.
   * @return Worksteps with the specified worstep states.
   * @throws java.rmi.RemoteException
   */
  public static WorkStepInstanceList getList(Session session, int[] states) throws RemoteException {
    // A null or empty state array is rejected before any remote lookup.
    if ( (states == null) || states.length == 0) {
      throw new BizLogicClientException("BizLogic_ERR_4532", new Object[] {"WorkStep Instance states", states});
    }
    WorkStepInstanceSB wsisb = (WorkStepInstanceSB) BLProcess.getRemoteRef(WorkStepInstanceSBHome.class);
    return wsisb.getList(session, null, states);
  }

  /**
   * Returns a list of all worksteps by specified template IDs ands instance IDs.
   * @param session Identifier of the current session.
   * @param ptids Process template IDs.
   * @param piids Process instance IDs.
   * @param states Workstep states.
   * @return Worksteps associated with the specified process template
   * and/or instances ID.
   * @throws java.rmi.RemoteException
   */
  public static WorkStepInstanceList getList(Session session, long[] ptids, long[] piids, int[] states) throws RemoteException {
    WorkStepInstanceSB wsisb = (WorkStepInstanceSB) BLProcess.getRemoteRef(WorkStepInstanceSBHome.class);
    return wsisb.getList(session, ptids, piids, states);
  }

  /**
   * Returns a list of all worksteps by specified instance IDs and returns all states
   * if null is specified.
   * Convenience method that returns all worksteps for the specified process instance ID, in all states.
   * @param session Identifier of the current session.
   * @return worksteps associated with the specified process instance IDs.
   * @throws java.rmi.RemoteException
   */
  public static WorkStepInstanceList getListForInstances(Session session, long[] piids, int[] states) throws RemoteException {
    // Instance IDs are required. Null states are passed through unchanged, and the javadoc says
    // they mean all states.
    if ( (piids == null) || piids.length == 0) {
      throw new BizLogicClientException("BizLogic_ERR_4532", new Object[] {"Process Instance IDs", piids});
    }
    WorkStepInstanceSB wsisb = (WorkStepInstanceSB) BLProcess.getRemoteRef(WorkStepInstanceSBHome.class);
    return wsisb.getList(session, null, piids, states);
  }

  /**
   * Returns a list of all worksteps by specified template IDs and with the
   * specified states, which correspond
   * to templates for which the current session user is the owner.
   * Convenience method that returns all worksteps for the specified process template IDs.
   * @param session Identifier of the current session.
   * @return worksteps associated with the specified process Template IDs.
   * @throws java.rmi.RemoteException
   */
  public static WorkStepInstanceList getListForTemplates(Session session, long[] ptids, int[] states) throws RemoteException {
    // Template IDs are required. Null states are passed through unchanged.
    if ( (ptids == null) || ptids.length == 0) {
      throw new BizLogicClientException("BizLogic_ERR_4532", new Object[] {"Process Template IDs", ptids});
    }
    WorkStepInstanceSB wsisb = (WorkStepInstanceSB) BLProcess.getRemoteRef(WorkStepInstanceSBHome.class);
    return wsisb.getList(session, ptids, null, states);
  }

  /**
   * Updates the list of workstep instances to persistent storage.
   *
   * <pre>
   * <b>JSP Code Example:</b>
   *
   * &lt;%
   *    WorkStepInstanceList&nbsp;list;
   *    WorkStepInstance&nbsp;wsi;
   *    SessionManager&nbsp;sm&nbsp;=&nbsp;SessionManager.getSessionManager(REMOTE_USER,&nbsp;"");
   *    // get WorkStepInstances that are currently executing
   *    list&nbsp;=&nbsp;sm.getWorkStepInstanceList(BLConstants.single().INSTANCE_EXECUTE);
   *    // if different from null
   *    if (list&nbsp;!=&nbsp;null)
   *      // save any changes made to any workstep instance in current list
   *      list.save();
   * %&gt;
   * </pre>
   * @throws java.rmi.RemoteException.
   * @throws BizLogicClientException.
   */
  @Override
  public void save() throws RemoteException {
    // Only instances with modified attributes are included, each tagged with its process instance
    // ID and workstep ID.
    List<Map<String, Object>> modAttrList = getModifiedAttrs();
    WorkStepInstance.updateAttributes(session, modAttrList, true);
    // Flags are cleared only after updateAttributes returns. If it throws, the modifications stay
    // pending and a later save sends them again.
    clearModifiedAttrs();
  }

  /**
   * Completes the worksteps in the instance list.
   *
   * <pre>
   * <b>JSP Code Example:</b>
   *
   * &lt;%
   *   WorkStepInstanceList&nbsp;list;
   *   WorkStepInstance&nbsp;wsi;
   *   SessionManager&nbsp;sm&nbsp;=&nbsp;SessionManager.getSessionManager(REMOTE_USER,&nbsp;"");
   *   // get WorkStepInstances that are currently executing
   *   list&nbsp;=&nbsp;sm.getWorkStepInstanceList(BLConstants.single().INSTANCE_EXECUTE);
   *   // if different from null
   *   if (list&nbsp;!=&nbsp;null)
   *     // complete all worksteps in execute state
   *     list.complete();
   * %&gt;
   * </pre>
   * @throws BizLogicClientException
   * @throws java.rmi.RemoteException
   */
  @Override
  public void complete() throws RemoteException {
    if ( (list == null) || list.isEmpty()) { //empty list 
      return;
    }

    //If any WS is in W_SUSPENDED state, then method on whole list should not be performed
    Integer[] integers1 = {BLConstants.single().W_SUSPENDED};
    // This check runs before any remote call. One suspended workstep rejects the whole list, and
    // the error names each one by process instance and workstep name.
    List<Map<String, Object> > invalidWS = getWorkStepsInState(integers1);
    if (!invalidWS.isEmpty()) {
      List<String> wsStrList = getStringList(invalidWS);
      throw new BizLogicClientException("BizLogic_ERR_3760",
                                        new Object[] {"complete", wsStrList, "W_SUSPENDED"});
    }

    //get worksteps which are not yet in the completed state (21).
    Integer[] integers2 = {21};
    // Worksteps already in state 21 are not sent again.
    List<Map<String, Object> > validWS = getWorkStepsNotInState(integers2);

    if (!validWS.isEmpty()) {
      WorkStepInstanceSB wsisb = (WorkStepInstanceSB) getRemoteRef();

      ResultData<List<Map<String, Object>>> result = wsisb.complete(session, validWS, true);
      if (!result.isSuccessful()) {
        List<Map<String, Object>> badWS = result.getReturnValue();
        // On partial failure, only the worksteps returned by the server are set to 21 locally. The
        // others keep their cached state.
        setWSState(21, badWS);
        throwEx(badWS, "WorkStepInstanceList", "complete", result.getError());
      }
      else {
        // After full success, every workstep in the list is set to 21 locally.
        setState(21);
      }
    }
  }

  /**
   * Suspends the worksteps in the instance list that are not already suspended.
   *
   * <pre>
   * <b>JSP Code Example:</b>
   *
   * &lt;%
   *    WorkStepInstanceList&nbsp;list;
   *    WorkStepInstance&nbsp;wsi;
   *    SessionManager&nbsp;sm&nbsp;=&nbsp;SessionManager.getSessionManager(REMOTE_USER,&nbsp;&quot;&quot;);
   *    // get WorkStepInstances that can be suspended
   *    list&nbsp;=&nbsp;sm.getWorkStepInstanceList(BLConstants.single().INSTANCE_EXECUTE);
   *    // if different from null
   *    if (list&nbsp;!=&nbsp;null)
   *      // Suspend all worksteps in execute state
   *     list.suspend();
   * %&gt;
   * </pre>
   * @throws java.rmi.RemoteException
   */
  @Override
  public void suspend() throws java.rmi.RemoteException {
    //suspend all worksteps not already in W_SUSPENDED state
    Integer[] integers1 = {BLConstants.single().W_SUSPENDED};
    // With an empty list this result is empty and no remote call is made.
    List<Map<String, Object> > validWS = getWorkStepsNotInState(integers1);

    if (!validWS.isEmpty()) {
      WorkStepInstanceSB wsisb = (WorkStepInstanceSB) getRemoteRef();

      ResultData<List<Map<String, Object>>> result = wsisb.suspend(session, validWS, true);
      if (!result.isSuccessful()) {
        List<Map<String, Object>> badWS = result.getReturnValue();
        setWSState(BLConstants.single().W_SUSPENDED, badWS);
        throwEx(badWS, "WorkStepInstanceList", "suspend", result.getError());
      }
      else {
        setState(BLConstants.single().W_SUSPENDED);
      }
    }
  }

  /**
   * Resumes the worksteps in the instance list.
   *
   * <pre>
   * <b>JSP Code Example:</b>
   *
   * &lt;%
   *    WorkStepInstanceList&nbsp;list;
   *    WorkStepInstance&nbsp;wsi;
   *    SessionManager&nbsp;sm&nbsp;=&nbsp;SessionManager.getSessionManager(REMOTE_USER,&nbsp;&quot;&quot;);
   *    // get WorkStepInstances that are suspended already
   *    list&nbsp;=&nbsp;sm.getWorkStepInstanceList(BLConstants.single().W_SUSPENDED);
   *    // if different from null
   *    if (list&nbsp;!=&nbsp;null)
   *      // Resume all worksteps in suspended state
   *      list.resume();
   * %&gt;
   * </pre>
   * @throws java.rmi.RemoteException
   */
  @Override
  public void resume() throws java.rmi.RemoteException {
    //resume only the worksteps which are in one of the suspended states (W_SUSPENDED or 62)
    Integer[] integers1 = {BLConstants.single().W_SUSPENDED, 62};

    // Only worksteps in one of the two listed states are sent. Others are ignored without an
    // error.
    List<Map<String, Object> > validList = getWorkStepsInState(integers1);
    if (!validList.isEmpty()) {
      WorkStepInstanceSB wsisb = (WorkStepInstanceSB) getRemoteRef();

      ResultData<List<Map<String, Object>>> result = wsisb.resume(session, validList, true);
      if (!result.isSuccessful()) {
        List<Map<String, Object>> badList = result.getReturnValue();
        // Resumed state is reloaded from the server, not set locally. On failure only the returned
        // worksteps are reloaded before the exception.
        refresh(badList);
        throwEx(badList, "WorkStepInstanceList", "resume", result.getError());
      }
      else {
        // After full success, every workstep in the list is reloaded, including those that were
        // not sent.
        refresh();
      }
    }
  }

  /**
   * Removes the worksteps from the instance list. Not supported for work step
   * instance lists.
   */
  @Override
  public void remove() {
    throw new BizLogicClientException("BizLogic_ERR_1599", new Object[] {"WorkStepInstanceList:remove()"});
  }

  /**
   * Get list of all the values of the primary Keys of the object.
   *
   * The return value contains the value of process instance ID and the ID, which
   * are the Primary Keys to store the WorkStep Instances.
   *
   *
   * @return A vector of hash maps, each holding the process instance ID and the workstep ID.
   */
  @Override
  public Vector getIDList() {
    Vector idList = new Vector();
    WorkStepInstance wsi = null;
    HashMap hm = null;

    // The list is walked from last to first, so IDs come out in reverse list order. For example,
    // worksteps A, B, C give C, B, A.
    for (int ix = list.size() - 1; ix >= 0; ix--) {
      wsi = (WorkStepInstance) list.elementAt(ix);
      hm = new HashMap();
      hm.put("PROCESSINSTANCEID", wsi.getProcessInstanceID());
      hm.put("WORKSTEPID", wsi.getID());
      idList.addElement(hm);
    }
    return idList;
  }

  /**
   * Returns all the modified attributes of the SVO for update
   *
   * @return - List of gathered attributes, empty if nothing was modified
   */
  protected List<Map<String, Object>> getModifiedAttrs() {
    WorkStepInstance wsi = null;
    HashMap<String, Object> modifiedAttrs = null, wsiAttrs = null;
    List<Map<String, Object>> attributesList = new ArrayList<Map<String, Object>>();
    for (Object wsiObj : list) {
      wsi = (WorkStepInstance) wsiObj;
      modifiedAttrs = wsi.getModifiedAttributes();
      if (modifiedAttrs == null || modifiedAttrs.isEmpty())
        continue;
      // The clone keeps the two ID keys out of the instance's own modified-attribute map.
      wsiAttrs = (HashMap<String, Object>) modifiedAttrs.clone();
      wsiAttrs.put("PROCESSINSTANCEID", wsi.getProcessInstanceID());
      wsiAttrs.put("WORKSTEPID", wsi.getID());
      attributesList.add(wsiAttrs);
    }
    return attributesList;
  }

  /**
   * Clear modified flags on all WSI
   */
  private void clearModifiedAttrs() {
    WorkStepInstance wsi = null;
    HashMap<String, Object> modifiedAttrs = null;
    for (Object wsiObj : list) {
      wsi = (WorkStepInstance) wsiObj;
      modifiedAttrs = wsi.getModifiedAttributes();
      if (modifiedAttrs != null) {
        modifiedAttrs.clear();
      }
    }
  }

  /**
   * Skips the instances in the list.
   */
  public void skip() throws RemoteException {

    //Only worksteps in W_SUSPENDED, W_MESSAGE_WAIT or W_SKIPPED state can be skipped
    Integer[] integers1 = {BLConstants.single().W_SUSPENDED, BLConstants.single().W_MESSAGE_WAIT, BLConstants.single().W_SKIPPED};
    List<Map<String, Object> > invalidWS = getWorkStepsNotInState(integers1);
    if (!invalidWS.isEmpty()) {
      List<String> wsStrList = getStringList(invalidWS);
      throw new BizLogicClientException("BizLogic_ERR_3759",
                                        new Object[] {"skip", wsStrList, "W_SUSPENDED or W_MESSAGE_WAIT or W_SKIPPED"});
    }

    //get worksteps which are not in W_SKIPPED state.
    Integer[] integers2 = {BLConstants.single().W_SKIPPED};
    // Worksteps already skipped pass the check above but are not sent again. If all are skipped,
    // nothing happens.
    List<Map<String, Object> > validWS = getWorkStepsNotInState(integers2);

    if (!validWS.isEmpty()) {
      WorkStepInstanceSB wsisb = (WorkStepInstanceSB) getRemoteRef();

      ResultData<List<Map<String, Object>>> result = wsisb.skip(session, validWS, true);
      if (!result.isSuccessful()) {
        List<Map<String, Object>> badWS = result.getReturnValue();
        // On partial failure, only the returned worksteps are marked skipped locally before the
        // error is raised.
        setWSState(BLConstants.single().W_SKIPPED, badWS);
        throwEx(badWS, "WorkStepInstanceList", "skip", result.getError());
      }
      else {
        setState(BLConstants.single().W_SKIPPED);
      }
    }
  }

  ///////////////////////////////////////////////////////////////
  //private methods to be used only inside this class
  ///////////////////////////////////////////////////////////////

  /**
   * The method returns List of worksteps with specified states
   * @param states States to match.
   * @return Process instance ID, workstep ID and name of each matching workstep.
   */
  private List<Map<String, Object>> getWorkStepsInState(Integer... states) { //varargs
    // Each entry also carries the workstep name, which getStringList uses in error messages.
    List<Map<String, Object>> wsList = new ArrayList<Map<String, Object>>();
    // The list of states is the varargs array viewed as a list. contains compares the boxed state
    // of each workstep by equals.
    List<Integer> statesList = Arrays.asList(states);

    WorkStepInstance ws = null;
    Map<String, Object> wsAttrs = null;
    for (int i = 0; i < list.size(); i++) {
      ws = (WorkStepInstance) list.get(i);
      if (statesList.contains(ws.getState())) {
        wsAttrs = new HashMap<String, Object>();
        wsAttrs.put("PROCESSINSTANCEID", ws.getProcessInstanceID());
        wsAttrs.put("WORKSTEPID", ws.getID());
        wsAttrs.put("WORKSTEPNAME", ws.getName());
        wsList.add(wsAttrs);
      }
    }
    return wsList;
  }

  /**
   * The method returns List of worksteps not in specified states.
   * @param states States to exclude.
   * @return Process instance ID, workstep ID and name of each remaining workstep.
   */
  private List<Map<String, Object>> getWorkStepsNotInState(Integer... states) { //varargs
    // This is the complement of getWorkStepsInState, with entries in the same form.
    List<Map<String, Object>> wsList = new ArrayList<Map<String, Object>>();
    List<Integer> statesList = Arrays.asList(states);

    WorkStepInstance ws = null;
    Map<String, Object> wsAttrs = null;
    for (int i = 0; i < list.size(); i++) {
      ws = (WorkStepInstance) list.get(i);
      if (!statesList.contains(ws.getState())) {
        wsAttrs = new HashMap<String, Object>();
        wsAttrs.put("PROCESSINSTANCEID", ws.getProcessInstanceID());
        wsAttrs.put("WORKSTEPID", ws.getID());
        wsAttrs.put("WORKSTEPNAME", ws.getName());
        wsList.add(wsAttrs);
      }
    }
    return wsList;
  }

  /**
   * The method updates the data of the current WorkStepInstanceList.
   * @throws RemoteException
   */
  private void refresh() throws RemoteException {
    // Each instance reloads itself, so this makes one call per workstep.
    WorkStepInstance wsi = null;
    for (int ix = 0; ix < list.size(); ix++) {
      wsi = (WorkStepInstance) list.get(ix);
      wsi.refresh();
    }
  }

  /**
   * The method updates the status of only Specified worksteps in the current instance of WorkStepInstanceList.
   * @param wsList Worksteps to refresh.
   * @throws RemoteException
   */
  private void refresh(List<Map<String, Object>> wsList) throws RemoteException {
    // A null or empty list is a no-op.
    if ( (wsList == null) || wsList.isEmpty()) {
      return;
    }

    for (Map<String, Object> ws : wsList) {
      if (ws == null) {
        continue;
      }

      // Entries missing either ID key, and null entries, are skipped silently. The ID values must
      // be Long, or the cast fails.
      if (!ws.containsKey("PROCESSINSTANCEID") || !ws.containsKey("WORKSTEPID")) {
        continue;
      }

      long piid = ((Long) ws.get("PROCESSINSTANCEID")).longValue();
      long wsid = ((Long) ws.get("WORKSTEPID")).longValue();

      WorkStepInstance wsi = null;
      // The scan does not stop at the first match, so every list entry with the same ID pair is
      // refreshed.
      for (int ix = 0; ix < list.size(); ix++) {
        wsi = (WorkStepInstance) list.get(ix);
        if (wsi.getProcessInstanceID() == piid &&
            wsi.getID() == wsid) {
          wsi.refresh();
        }
      }
    }
  }

  /**
   * The method sets the specified state on only Specified worksteps in the current instance of WorkStepInstanceList.
   * @param state State to set.
   * @param worksteps Worksteps whose state is set.
   */
  private void setWSState(int state, List<Map<String, Object>> worksteps) {
    // A null or empty list is a no-op.
    if ( (worksteps == null) || worksteps.isEmpty()) {
      return;
    }

    for (Map<String, Object> ws : worksteps) {
      if (ws == null) {
        continue;
      }

      // Entries missing either ID key, and null entries, are skipped silently. The ID values must
      // be Long, or the cast fails.
      if (!ws.containsKey("PROCESSINSTANCEID") || !ws.containsKey("WORKSTEPID")) {
        continue;
      }

      long piid = ((Long) ws.get("PROCESSINSTANCEID")).longValue();
      long wsid = ((Long) ws.get("WORKSTEPID")).longValue();

      WorkStepInstance workstep = null;
      // The scan does not stop at the first match, so every list entry with the same ID pair gets
      // the state. The state is set locally only.
      for (int ix = 0; ix < list.size(); ix++) {
        workstep = (WorkStepInstance) list.get(ix);
        if (workstep.getProcessInstanceID() == piid &&
            workstep.getID() == wsid) {
          workstep.setState(state);
        }
      }
    }
  }

  /**
   * Formats worksteps for error messages. For example, instance 42 with workstep "Review" gives
   * "PROCESSINSTANCEID=42:WORKSTEPNAME=Review". A missing name prints as "null".
   */
  private List<String> getStringList(List<Map<String, Object>> wsList) {
    List<String> wsStrList = new ArrayList<String>();
    if ( (wsList == null) || wsList.isEmpty()) {
      return wsStrList;
    }

    for (Map<String, Object> ws : wsList) {
      if (ws == null) {
        continue;
      }

      // Entries without both ID keys are dropped from the message even though only the instance ID
      // is printed.
      if (!ws.containsKey("PROCESSINSTANCEID") || !ws.containsKey("WORKSTEPID")) {
        continue;
      }

      long piid = ((Long) ws.get("PROCESSINSTANCEID")).longValue();
      String wsName = (String) ws.get("WORKSTEPNAME");
      StringBuilder sb = new StringBuilder();
      sb.append("PROCESSINSTANCEID=").append(piid);
      sb.append(":WORKSTEPNAME=").append(wsName);
      wsStrList.add(sb.toString());
    }
    return wsStrList;
  }

}
