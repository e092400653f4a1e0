package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItem;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.WorkItemFilter;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * WorkItemList class provides APIs to manipulate a list of workitems.
 * Consider a scenario where we have to complete all workitems.
 * WorkItemList provides such method "complete()" to complete all workitems currently present in the list object.
 * For this purpose we do not have to iterate through all WI's and then call complete() on each workitem object. 
 * And hence it is recommended to use WorkItemList APIs.
 * WorkItemList class consists of generalized APIs which are not specific to WI.
 * However it consists of 2 APIs which are specific to workitems : makeAvailable() and reAssign().
 * 
 */
public class WorkItemList
    extends BLCollection implements BLCollectionOperation {
        
  /**
   * Creates a new instance of the WorkItemList class. This constructor is
   * intended for internal use only.
   * @param session The current user session.
   * @param list List of workitems.
   */
  WorkItemList(Session session, Vector list) {
    // A null list leaves the inherited list field as it was instead of setting it to null.
    this.session = session;
    if (list != null)
      this.list = list;
  }

  /**
   * Returns all work items assigned to all users and all available work 
   * items that this user has privilege to to access.
   * Method is provided by Queryservice class.
   * @param session Identifier of the current session.
   * @return Work item list pertaining to the current user.
   */
  public static WorkItemList getList(Session session) {
    QueryService qs = new QueryService(session);
    QSWorkItem qswi = qs.getWorkItem();
    return qswi.getList(null);
  }

  /**
   * Returns is a helper method and returns only the assigned work items that
   * are assigned to the user.
   * Method is provided by Queryservice class.
   * @param session Identifier of the current session.
   * @return Assigned workitem list pertaining to the current user.
   */
  public static WorkItemList getAssignedList(Session session) {
    return QSWorkItem.getAssignedList(session, null);
  }

  /**
   * Returns is a helper method and returns only the assigned work items that
   * are assigned to the user.
   * Method is provided by Queryservice class.
   * @param session Identifier of the current session.
   * @param fil Work item filter
   * @return Assigned workitem list that satisfy the filter conditions
   */
  public static WorkItemList getAssignedList(Session session, WorkItemFilter fil) {
    return QSWorkItem.getAssignedList(session, fil);
  }

  /**
   * Returns all available work items that this user has privilege to access
   * and null or empty list if there aren't any available workitems for this
   * user.
   * Method is provided by Queryservice class.
   * @param session Identifier of the current session.
   * @return Available workitem list pertaining to the current user.
   */
  public static WorkItemList getAvailableList(Session session) {
    return QSWorkItem.getAvailableList(session, null);
  }

  /**
   * Returns all available work items that this user has privilege to access
   * and null or empty list if there aren't any available workitems for this
   * user.
   * Method is provided by Queryservice class.
   * @param session Identifier of the current session.
   * @param fil Work item filter
   * @return Available workitem list pertaining to the current user.
   */
  public static WorkItemList getAvailableList(Session session, WorkItemFilter fil) {
    return QSWorkItem.getAvailableList(session, fil);
  }

  /**
   * Returns all work items with states defined in the provided state list.
   * Method is provided by Queryservice class.
   * @param session Identifier of the current session.
   * @param states An array of work item states. Refer to Appendix A,
   * "Constants Used with the BizLogic Process API," in the BizLogic Developer's Guide.
   * @return If there is no work item  with the specified states, the
   * method sets an empty work item list.
   */
  public static WorkItemList getList(Session session, int[] states) {
    QueryService qs = new QueryService(session);
    QSWorkItem qswi = qs.getWorkItem();
    return qswi.getList(null, states);
  }

  /**
   * Save changes made to a work item instance to persistent storage.
   *
   * <pre>
   * <b>JSP Code Example:</b>
   *
   * &lt;%
   *    WorkItemList list;
   *    WorkItem item;
   *    Integer[] states = {BLConstants.single().I_AVAILABLE};
   *    SessionManager sm = SessionManager.getSessionManager(REMOTE_USER, "");
   *
   *    // List available workitems
   *    list = sm.getWorkItemList(states);
   *
   *    // save the changes for available workitems
   *    if (list&nbsp;!=&nbsp;null) {
   *      for (Iterator i&nbsp;=&nbsp;list.iterator(); i.hasNext();) {
   *        item&nbsp;=&nbsp;(WorkItem) i.next();
   *
   *        // update the priority for the workitem
   *        item.setPriority(10);
   *      }
   *      // update the committed attributes for the new workitem
   *      list.save();
   *    }
   * %&gt;
   * </pre>
   * @throws BizLogicClientException
   * @throws java.rmi.RemoteException
   */
  @Override
  public void save() throws java.rmi.RemoteException {
    //The WorkItemSB save is called only if modified attribute list is not empty.
    HashMap modifiedAttrsList = getModifiedAttrsList();
    // Skipping the call when nothing changed saves a remote round trip.
    if (!modifiedAttrsList.isEmpty()) { //if array is clean do not go in save
      WorkItemSB wisb = (WorkItemSB) getRemoteRef();
      wisb.save(session, modifiedAttrsList);
    }
  }

  /**
   * Completes all work items in the list.
   *
   * <pre>
   * <b>JSP Code Example:</b>
   *
   *&lt;%
   *   WorkItemList list;
   *   WorkItem item;
   *   Integer[] states = {BLConstants.single().I_AVAILABLE};
   *   SessionManager sm = SessionManager.getSessionManager(REMOTE_USER, &quot;&quot;);
   *   // List available workitems
   *   list = sm.getWorkItemList(states);
   *   // Completed ALL available workitems in the list
   *   if (list != null)
   *     list.complete();
   *&gt;
   * </pre>
   */
  @Override
  public void complete() throws java.rmi.RemoteException {
    // A null or empty list is a silent no-op, and no remote reference is obtained.
    if ( (list == null) || list.isEmpty()) {
      return;
    }

    //If any WI is in I_SUSPENDED state, then method on whole list should not be performed
    Integer[] integers1 = {BLConstants.single().I_SUSPENDED};
    // This check runs before any remote call. One suspended item rejects the whole batch, so
    // nothing is completed.
    List<Long> invalidIDList = getSVOsInState(integers1);
    if (!invalidIDList.isEmpty()) {
      throw new BizLogicClientException("BizLogic_ERR_3758",
                                        new Object[] {"complete", invalidIDList, "I_SUSPENDED"});
    }

    // A fresh ArrayList is passed to the remote call, separate from what getIDList returned.
    List<Long> goodIDList = new ArrayList<Long>(getIDList());

    if (!goodIDList.isEmpty()) {
      WorkItemSB wisb = (WorkItemSB) getRemoteRef();
      ResultData<List<Long>> result = wisb.complete(session, goodIDList);

      if (!result.isSuccessful()) {
        List<Long> badIDList = result.getReturnValue();
        // On partial failure, the IDs the server returns are removed from this list before the
        // exception is raised. The exception then reports those same IDs.
        removeFromList(badIDList);
        throwEx(badIDList, "WorkItemList", "complete", result.getError());
      }
      else { //All are success
        // Completed items leave the list, so after full success the list is empty.
        list = new Vector();
      }
    }
  }

  /**
   * Suspends all work items in the list that are not already suspended.
   *
   * <pre>
   * <b>JSP Code Example:</b>
   *
   *&lt;%
   *   WorkItemList list;
   *   WorkItem item;
   *   Integer[] states = {BLConstants.single().I_AVAILABLE};
   *   SessionManager sm = SessionManager.getSessionManager(REMOTE_USER, &quot;&quot;);
   *   // List available workitems
   *   list = sm.getWorkItemList(states);
   *   // Suspend all available workitems in this list
   *   list.suspend();
   *&gt;
   * </pre>
   */
  @Override
  public void suspend() throws java.rmi.RemoteException {
    if ( (list == null) || list.isEmpty()) {
      return;
    }

    //suspend all workitems which are not already in I_SUSPENDED state
    Integer[] integers1 = {BLConstants.single().I_SUSPENDED};
    // Items already suspended are left out of the call. If every item is already suspended,
    // nothing is sent.
    List<Long> goodIDList = getSVOsNotInState(integers1);
    if (goodIDList.isEmpty()) {
      return;
    }

    WorkItemSB wisb = (WorkItemSB) getRemoteRef();
    ResultData<List<Long>> result = wisb.suspend(session, goodIDList);

    if (!result.isSuccessful()) {
      List<Long> badIDList = result.getReturnValue();
      // Only the IDs returned by the server are marked suspended locally before the error is
      // raised. The other items keep their cached state.
      setState(BLConstants.single().I_SUSPENDED, badIDList);
      throwEx(badIDList, "WorkItemList", "suspend", result.getError());
    }
    else { //All are success
      // After full success, every item in the list is marked suspended.
      setState(BLConstants.single().I_SUSPENDED);
    }
  }

  /**
   * Resumes all I_SUSPENDED  work items in the current list.
   *
   *<pre>
   *<b>JSP Code Example:</b>
   *
   *&lt;%
   *   WorkItemList list;
   *   WorkItem item;
   *   Integer[] states = {BLConstants.single().I_SUSPENDED};
   *   SessionManager sm = SessionManager.getSessionManager(REMOTE_USER, &quot;&quot;);
   *   // List all workitems in suspended state
   *   list = sm.getWorkItemList(states);
   *   // Resume all suspended workitems
   *   list.resume();
   *&gt;
   *</pre>
   */
  @Override
  public void resume() throws java.rmi.RemoteException {
    if ( (list == null) || list.isEmpty()) { //empty list 
      return;
    }
    //resume only the workitems which are in I_SUSPENDED state
    Integer[] integers1 = {BLConstants.single().I_SUSPENDED};
    // Only suspended items are sent. Items in any other state are ignored and no error is raised
    // for them.
    List<Long> goodIDList = getSVOsInState(integers1);
    if (goodIDList.isEmpty()) {
      return;
    }

    WorkItemSB wisb = (WorkItemSB) getRemoteRef();
    ResultData<List<Long>> result = wisb.resume(session, goodIDList);
    if (!result.isSuccessful()) {
      List<Long> badIDList = result.getReturnValue();
      // On failure, only the returned IDs are restored to their previous state locally.
      setPreviousState(badIDList);
      throwEx(badIDList, "WorkItemList", "resume", result.getError());
    }
    else { //All are success
      setPreviousState();
    }
  }

  /**
   * Removes specified work items.
   *
   * <pre>
   * <b>JSP Code Example:</b>
   *
   *&lt;%
   *     WorkItemList list;
   *     Integer[] states = {BLConstants.single().I_AVAILABLE};
   *     SessionManager sm = SessionManager.getSessionManager(REMOTE_USER, &quot;&quot;);
   *
   *     // list currently available workitems
   *     list = sm.getWorkItemList(states);
   *
   *     // remove all available work items
   *     list.remove();
   *&gt;
   * </pre>
   */
  @Override
  public void remove() throws java.rmi.RemoteException {
    if ( (list == null) || list.isEmpty()) {
      return;
    }

    //If any WI is in I_SUSPENDED state, then method on whole list should not be performed
    Integer[] integers1 = {BLConstants.single().I_SUSPENDED};
    List<Long> invalidIDList = getSVOsInState(integers1);
    if (!invalidIDList.isEmpty()) {
      throw new BizLogicClientException("BizLogic_ERR_3758",
                                        new Object[] {"remove", invalidIDList, "I_SUSPENDED"});
    }

    List<Long> goodIDList = new ArrayList<Long>(getIDList());

    if (!goodIDList.isEmpty()) {
      WorkItemSB wisb = (WorkItemSB) getRemoteRef();
      ResultData<List<Long>> result = wisb.remove(session, goodIDList);
      if (!result.isSuccessful()) {
        List<Long> badIDList = result.getReturnValue();
        removeFromList(badIDList);
        throwEx(badIDList, "WorkItemList", "remove", result.getError());
      }
      else { //All are success
        list = new Vector();
      }
    }
  }

  /**
   * Assign all the work items contained in the current list to another user.
   *<pre>
   *<b>JSP Code Example:</b>
   *
   *&lt;%
   *  Integer[] states = {BLConstants.single().I_AVAILABLE};
   *  SessionManager sm = SessionManager.getSessionManager(REMOTE_USER, &quot;&quot;);
   *  // get work item list
   *  WorkItemList list = sm.getList(states);
   *  if (list != null) {
   *    WorkItem item = list.get(0);
   *    if (item != null) {
   *      item.assign(&quot;user1&quot;);
   *    }
   *  }
   *&gt;
   *</pre>
   *
   * @param userName Userid of the user to whom work items are assigned.
   * @throws BizLogicClientException
   * @throws RemoteException
   */
  public void assign(String userName) throws RemoteException {
    // Assigning an empty list returns before any call, so refresh is not reached.
    if ( (getIDList() == null) || getIDList().isEmpty()) {
      return;
    }

    List<Long> wiids = getIDList();
    // The list is reloaded right after, so cached items reflect the new assignee.
    WorkItem.assign(session, wiids, userName, true); //alldata is true to get updated WI
    refresh();
  }

  /**
   * Make list of work items available for reassignment.
   *
   * <pre>
   * <b>JSP Code Example:</b>
   *
   *&lt;%
   *    WorkItemList list;
   *    Integer[] states = {BLConstants.single().I_AVAILABLE};
   *    SessionManager sm = SessionManager.getSessionManager(REMOTE_USER, &quot;&quot;);
   *
   *    // list currently assigned workitems
   *    list = sm.getWorkItemList(states);
   *    if (list != null) {
   *        // Assigned to all available users
   *        list.makeAvailable();
   *    }
   *&gt;
   * </pre>
   * @throws BizLogicClientException
   * @throws RemoteException
   */
  public void makeAvailable() throws RemoteException {
    // A null performer list is passed through to WorkItem.makeAvailable.
    makeAvailable(null);
  }

  /**
   * Make list of work items available to a set of users.
   * @param performers Users to whom the work items are made available.
   * @throws RemoteException
   */
  public void makeAvailable(Vector<String> performers) throws RemoteException {

    //If any WI is in I_SUSPENDED state, the whole list cannot be made available
    for (int i = 0; i < list.size(); i++) {
      WorkItem wi = (WorkItem) list.get(i);

      if (wi.isSuspended()) {
        //throw exception as this particular wi cannot be made available.
        throw new BizLogicClientException("BizLogic_ERR_4632",
                                          new Object[] {wi.getProcessInstanceName(), "workitem", wi.getID()});
      }
    }

    //no WI is in I_SUSPENDED state, so make all of them available
    List<Long> goodIDList = getIDList();

    if (!goodIDList.isEmpty()) { //make sure WI List is not empty
      WorkItem.makeAvailable(session, goodIDList, performers);
    }
  }

  /**
   * Reassign work items to another user.
   *
   * <pre>
   * <b>JSP Code Example:</b>
   *
   *&lt;%
   *  WorkItemList list;
   *  Integer&nbsp;[]&nbsp;states&nbsp;=&nbsp;{BLConstants.single().I_ASSIGNED};
   *  SessionManager&nbsp;sm&nbsp;=&nbsp;SessionManager.getSessionManager(REMOTE_USER,&nbsp;"");
   *
   *  // List available workitems
   *  list&nbsp;=&nbsp;sm.getWorkItemList(states);
   *  if (list&nbsp;!=&nbsp;null) {
   *    // Assigned to all available users
   *    list.reAssign("user2");
   *  }
   *&gt;
   * </pre>
   * @param performer Name of the user to whom work items are reassigned.
   */
  public void reAssign(String performer) throws java.rmi.RemoteException {
    // Unlike makeAvailable, no suspended-state check is made before reassigning.
    List<Long> goodIDList = getIDList();
    if (!goodIDList.isEmpty()) {
      WorkItem.reAssign(session, goodIDList, performer);
    }
  }

  /**
   * Reloads the work items of the current list from the server.
   * @throws java.rmi.RemoteException
   */
  public void refresh() throws java.rmi.RemoteException {
    List<Long> goodIDList = getIDList();
    WorkItemSB wisb = (WorkItemSB) getRemoteRef();
    // Items are fetched again by ID, so only items the server still returns stay in the list.
    List<WorkItem> wiList = wisb.getWorkItems(session, goodIDList);
    if (wiList != null) {
      list = new Vector<WorkItem>(wiList);
    }
    else {
      // A null result from the server becomes an empty list rather than a null field.
      list = new Vector();
    }
    // The index is -1 for an empty list and 0 otherwise, for example 0 for a list of three items.
    int lastIndex = (list.isEmpty() ? -1 : 0);
    setLastIndex(lastIndex);

  }
}
