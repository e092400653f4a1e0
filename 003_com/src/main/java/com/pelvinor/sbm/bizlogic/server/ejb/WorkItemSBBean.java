package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFAtomicWS;
import com.pelvinor.sbm.bizlogic.server.WFCWorkItem;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFWorkItem;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.dao.BLLockDAO;
import com.pelvinor.sbm.bizlogic.server.dao.CWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceTemplateDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.svo.CWorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.pelvinor.sbm.util.ResultData;
import com.zalrador.common.Emailer.OutGoingMailException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Session bean facade for work item and compound work item operations. Every public method
 * validates the session first, before any lookup, lock or change. It then delegates to
 * WFProcessContext, WFWorkItem, WFCWorkItem, SVOFactory or a DAO.
 */
public class WorkItemSBBean extends SessionAdapter {

  public WorkItemSBBean() {
  }

  /**
   * Calls getAttributes on WorkItem SVO and returns the WorkItem attributes.
   * @param s 			obtained session
   * @param wiID 		ID of the work item
   */
  public HashMap getAttributes(Session s, long wiID) {
    // Loads the whole work item value object only to return its attributes.
    SessionManager.validate(s, "WISB::getAttributes(s, wiID)");
    WorkItem wi = SVOFactory.getWorkItem(s, wiID);
    return wi.getAttributes();
  }

  /**
   * This is to get the workitem data attributes for quicksteps
   * @param s  			obtained session
   * @param piid 	process instance id
   * @param wsID 	workstep id
   * @param wiID 	workitem id
   * @return 		returns a Hashmap of attributes
   */

  public HashMap getQSWorkItemDataAttributes(Session s, long piid, long wsID,
      long wiID) {
    SessionManager.validate(s, "WISB::getQSWorkItemDataAttributes(s, piid, wsID, wiID)");
    return SVOFactory.getQSWorkItemDataAttributes(s, piid, wsID, wiID);
  }

  /**
   * Saves the modified attributes of a work item.
   * @param s 					obtained session
   * @param wiID 			ID of the work item
   * @param modifiedAttribs	HashMap of modified attributes
   */
  public void save(Session s, long wiID, HashMap modifiedAttribs) {
    SessionManager.validate(s, "WISB::save(s, wiID, modifiedAttribs)");
    saveWorkItem(s, wiID, modifiedAttribs);
  }
  
  /**
   * Batch save keyed by work item ID. Keys must be Long and values HashMap, or the casts below
   * throw. A null or empty outer map does nothing. An entry whose attribute map is null or empty
   * is skipped rather than saved as "no change".
   */
  public void save(Session s, HashMap modifiedAttribsByWIID) {
    SessionManager.validate(s, "WISB::save(s, wiID, modifiedAttribs)");

    if ((modifiedAttribsByWIID != null) && (!modifiedAttribsByWIID.isEmpty())) {
      long wiid = 0L;
      HashMap modifiedAttrs = null;
      Map.Entry entry = null;

      final Iterator i = modifiedAttribsByWIID.entrySet().iterator();
      while (i.hasNext()) {
        entry = (Map.Entry) i.next();
        // Unboxing a null key throws here.
        wiid = ((Long) entry.getKey()).longValue();
        modifiedAttrs = (HashMap) entry.getValue();

        if ((modifiedAttrs != null) && (!modifiedAttrs.isEmpty()))
          saveWorkItem(s, wiid, modifiedAttrs);
      }
    }
  }
  
  /**
   * Strips INSTRUCTION, MILESTONE_NAME and MILESTONE_DESC from the caller's own map before saving,
   * so the caller sees those keys gone after the call. A null map fails at the first containsKey.
   */
  private void saveWorkItem(Session s, long wiid, HashMap modifiedAttribs) {
    // instruction and milestone attributes are not saved
    if (modifiedAttribs.containsKey("INSTRUCTION"))
      modifiedAttribs.remove("INSTRUCTION");
    if (modifiedAttribs.containsKey("MILESTONE_NAME"))
      modifiedAttribs.remove("MILESTONE_NAME");
    if (modifiedAttribs.containsKey("MILESTONE_DESC"))
      modifiedAttribs.remove("MILESTONE_DESC");
    // The single-item and batch save paths both end here.
    WFProcessContext pCtx = new WFProcessContext(s, wiid, true);
    pCtx.setWorkItemAttributes(wiid, modifiedAttribs);
  }

  /**
   * Assigns pre-determined next performer to the work item
   * @param s 				obtained session
   * @param wiID 		ID of the work item
   * @param performer	next performer
   */
  public void assignNext(Session s, long wiID, String performer) {
    SessionManager.validate(s, "WISB::assignNext(s, wiID, performer)");
    // The work item lock is taken before the context is built, so the assignment runs under it.
    // assignNextIfAvailable takes it under the same label.
    BLLockDAO.workitem(wiID, "WorkItemSBBean.assign");
    WFProcessContext pCtx = new WFProcessContext(s, wiID, true);
    // A failed notification mail is logged with the process instance and work item IDs and not
    // rethrown. The assignment made by assignWorkItem is not undone here, and the caller sees a
    // normal return.
    try {
      pCtx.assignWorkItem(wiID, performer);
    } catch (final OutGoingMailException ex) {
      BLControl.logger.errorKey("BizLogic_ERR_3568", "WorkItemSBBean.assignNext()", ex,
          new Object[] { Long.valueOf(pCtx.getProcessInstanceID()), Long.valueOf(wiID) });
    }
  }

  /**
   * This method assigns the previous performer if he is available as a
   * performer to the work item.
   * @param s						obtained session
   * @param wiID				ID of the work item
   * @param performer		the probable performer to be assigned
   * @return					true if the assignment is successful
   */
  public boolean assignNextIfAvailable(Session s, long wiID, String performer) {
    SessionManager.validate(s, "WISB::assignNextIfAvailable(s, wiID, performer)");
    BLLockDAO.workitem(wiID, "WorkItemSBBean.assign");
    WFProcessContext pCtx = new WFProcessContext(s, wiID, true);
    return pCtx.assignWorkItemIfAvailable(wiID, performer);
  }

  /**
   * Assigns a performer to the workitem
   * @param s 					obtained session
   * @param wiID 			ID of the work item
   * @param performer		performer
   */
  public void assign(Session s, long wiID, String performer) {
    SessionManager.validate(s, "WISB::assign(s, wiID, performer)");
    WFWorkItem.self().assign(s, wiID, performer);
  }

  /**
   * Batch assign of one performer to many work items. isMultiTrans and the per-item result list
   * come straight from WFWorkItem.
   */
  public ResultData<List<Long>> assign(Session s, List<Long> wiids, String performer,
      boolean isMultiTrans) {
    SessionManager.validate(s, "WISB::assign(s, wiids, performer, isMultiTrans)");
    return WFWorkItem.self().assign(s, wiids, performer, isMultiTrans);
  }
  
  /**
   * Each map entry pairs a work item ID with its own performer.
   */
  public ResultData<List<Long>> assign(Session s, Map<Long, String> wiids, boolean isMultiTrans) {
    SessionManager.validate(s, "WISB::assign(s, wiids, isMultiTrans)");
    return WFWorkItem.self().assign(s, wiids, isMultiTrans);
  }

  /**
   * Allows reassignment of workitem to another performer
   * @param s 				the obtained session
   * @param wiID 		ID of the work item
   * @param performer	next performer
   */
  public void reAssign(Session s, long wiID, String performer) {
    SessionManager.validate(s, "WISB::reAssign(s, wiID, performer)");
    // Unlike assignNext, no work item lock is taken here before the context is built.
    WFProcessContext pCtx = new WFProcessContext(s, wiID, true);
    pCtx.reAssignWorkItem(wiID, performer);
  }

  /**
   * Method to get the list of available performers for a work item.
   * @param s 			obtained session
   * @param wiID 	ID of the work item
   * @return 			the available performers
   */
  @SuppressWarnings("unchecked")
  public Vector getAvailablePerformers(Session s, long wiID) {
    SessionManager.validate(s, "WISB::getAvailablePerformers(s, wiID)");
    WFProcessContext pCtx = new WFProcessContext(s, wiID, true);
    return pCtx.getAvailableWorkItemPerformers(wiID);
  }

  /**
   * This method check if a given performer is one of the available performers
   * to the workitem.
   * @param s 			obtained session
   * @param wiID 	ID of the work item
   * @param performer		name of the performer
   * @return 			true if the given performer is among the available
   *                  performers
   */
  public boolean isAvailablePerformer(Session s, long wiID, String performer) {
    SessionManager.validate(s, "WISB::isAvailablePerformer(s, wiID, performer)");
    WFProcessContext pCtx = new WFProcessContext(s, wiID, true);
    return pCtx.isAvailableWorkItemPerformer(wiID, performer);
  }

  /**
   * This method check if a given performer is one of the assigned performers to
   * the workitem.
   * @param s 			obtained session
   * @param wiID 	ID of the work item
   * @param performer		name of the performer
   * @return 			true if the given performer is one of the assigned
   *                  performers
   */
  public boolean isAssignedPerformer(Session s, long wiID, String performer) {
    SessionManager.validate(s, "WISB::isAssignedPerformer(s, wiID, performer)");
    WFProcessContext pCtx = new WFProcessContext(s, wiID, true);
    return pCtx.isAssignedWorkItemPerformer(wiID, performer);
  }

  /**
   * Creates a work item.
   * @param s 						obtained session
   * @param piID 					ProcessInstance ID
   * @param wsName					Workstep name
   * @param performer 				Performer
   * @param attributes				A map of attributes
   * @param dsValues				DataSlot values with dsname as key
   * @return long					ID of the newly created WorkItem
   */
  public long create(Session s, long piID, String wsName, String performer,
      HashMap attributes, HashMap dsValues) {
    SessionManager.validate(s, "WISB::create(s, piID, wsName, performer, attributes, dsValues)");
    // The context is built from the process instance ID, since the work item does not exist yet.
    WFProcessContext pCtx = new WFProcessContext(s, piID);
    return pCtx.createWorkItem(piID, wsName, performer, attributes, dsValues);
  }

  /**
   * Suspend a workitem.
   * @param s 			obtained session
   * @param wiID 	ID of the work item
   * @param reason	reason for suspension
   */
  public void suspend(Session s, long wiID, String reason) {
    SessionManager.validate(s, "WISB::suspend(s, wiID, reason)");
    WFProcessContext pCtx = new WFProcessContext(s, wiID, true);
    pCtx.suspendWorkItem(wiID, reason);
  }

  /**
   * Resume a suspended workitem.
   * @param s 			obtained session
   * @param wiID 	ID of the work item
   */
  public void resume(Session s, long wiID) {
    SessionManager.validate(s, "WISB::resume(s, wiID)");
    // Resume goes through WFWorkItem's client path, while suspend above goes through a process
    // context.
    WFWorkItem.self().resumeByClient(s, wiID);
  }

  /**
   * Remove a workitem.
   * @param s 			obtained session
   * @param wiID			ID of the work item
   */
  public void remove(Session s, long wiID) {
    SessionManager.validate(s, "WISB::remove(s, piID, wiID)");
    WFProcessContext pCtx = new WFProcessContext(s, wiID, true);
    pCtx.removeWorkItem(wiID);
  }

  /**
   * Complete a workitem.
   * @param s 			obtained session
   * @param wiID 	ID of the work item
   * @param dsValues 	Map of dsName and its Object values
   */
  public void complete(Session s, long wiID, HashMap dsValues) {
    SessionManager.validate(s, "WISB::complete(s, wiID, dsValues)");
    // The process instance is resolved from the work item first, and the context is built from
    // that instance ID rather than from the work item ID as in most methods here.
    long piid = WorkItemDAO.getProcessInstanceId(wiID);
    WFProcessContext pCtx = new WFProcessContext(s, piid);
    pCtx.completeWorkItem(wiID, dsValues);
  }

  public void complete(Session s, long wiId, String wiPerformer,
      Map<String, Object> dsValues) {
    SessionManager.validate(s, "WISB::complete(s, wiId, wiPerformer, dsValues)");

    long piid = WorkItemDAO.getProcessInstanceId(wiId);
    WFProcessContext pCtx = new WFProcessContext(s, piid);
    pCtx.completeWorkItem(wiId, wiPerformer, dsValues);
  }

  public void complete(Session s, long wiId, String wiPerformer,
      Map<String, Object> dsValues, Hashtable<String, Object> resources) {
    SessionManager.validate(s, "WISB::complete(s, wiId, wiPerformer, dsValues, resources)");

    long piid = WorkItemDAO.getProcessInstanceId(wiId);
    WFProcessContext pCtx = new WFProcessContext(s, piid);

    // Resources are set only when present and non-empty. The HashMap/Hashtable overload below
    // passes them on even when null or empty.
    if (resources != null && !resources.isEmpty())
      pCtx.setResources(resources);

    pCtx.completeWorkItem(wiId, wiPerformer, dsValues);
  }

  /**
   * Complete a workitem.
   * @param s 			obtained session
   * @param wiID 	ID of the work item
   * @param dsValues 	Map of dsName and its Object values
   * @param resources	given resource hashtable
   */
  public void complete(Session s, long wiID, HashMap dsValues, Hashtable resources) {
    SessionManager.validate(s, "WISB::complete(s, wiID, dsValues, resources)");

    long piid = WorkItemDAO.getProcessInstanceId(wiID);
    WFProcessContext pCtx = new WFProcessContext(s, piid);
    // Unlike the other resources overload, this one sets resources unconditionally, including null
    // or empty.
    pCtx.setResources(resources);
    pCtx.completeWorkItem(wiID, dsValues);
  }

  /**
   * Skip a workitem
   * @param s 		obtained session
   * @param wiId 	ID of the work item
   */
  public void skip(Session s, long wiId) {
    SessionManager.validate(s, "WISB::skip(s, wiId)");
    WFProcessContext pCtx = new WFProcessContext(s, wiId, true);
    pCtx.skipWorkItem(wiId);
  }

  /**
   * Get the WorkItem value object corresponding to a given wiID. This value
   * object will be of type <code>WorkItem</code>.
   * @param s 			obtained session
   * @param wiID 	ID of the work item
   * @return 			WorkItem value object
   */
  public WorkItem getWorkItem(Session s, long wiID) {
    SessionManager.validate(s, "WISB::getWorkItem(s, wiID)");
    return SVOFactory.getWorkItem(s, wiID);
  }

  /**
   * Get the WorkItem value object corresponding to a given wiID. This value
   * object will be of type <code>WorkItem</code>.
   * @param s 					obtained session
   * @param wiID 			ID of the work item
   * @param withDataSlot 	If set to true, the DataSlot values will be obtained
   *            			else they won't.
   * @return 				WorkItem value object
   */
  public WorkItem getWorkItem(Session s, long wiID, boolean withDataSlot) {
    SessionManager.validate(s, "WISB::getWorkItem(s, wiID, withDataSlot)");
    return SVOFactory.getWorkItem(s, wiID, withDataSlot);
  }

  /**
   * Get the workitem list for the given performer.
   * @param s 				obtained session
   * @param performer		performer
   * @return				WorkItemList
   * @throws RemoteException
   */
  public WorkItemList getWorkItemList(Session s, String performer)
      throws RemoteException {
    SessionManager.validate(s, "WISB::getWorkItemList(s, performer)");
    // Only the performer is given. The template, instance and state filter arguments are all null.
    return SVOFactory.getWorkItemList(s, null, null, null, performer);
  }

  /**
   * Get the workitem list of a process template for the given performer.
   * @param s 				obtained session
   * @param ptID 			the process template ID
   * @param performer		performer name
   * @return 				WorkItemList value object
   * @throws RemoteException
   */
  public WorkItemList getWorkItemList(Session s, long ptID, String performer)
      throws RemoteException {
    SessionManager.validate(s, "WISB::getWorkItemList(s, ptID, performer)");
    // The single ID is wrapped as a one-element template ID array. Instance and state filter
    // arguments stay null.
    return SVOFactory.getWorkItemList(s, new long[] { ptID }, null, null, performer);
  }

  /**
   * Get the workitem list belonging to a process instance.
   * @param s 					obtained session
   * @param piID 			ID of the process instance
   * @return 				WorkItemList value object
   * @throws RemoteException
   */
  public WorkItemList getWorkItemList(Session s, long piID)
      throws RemoteException {
    SessionManager.validate(s, "WISB::getWorkItemList(s, piID)");
    // Unlike the overload taking a template ID and performer, this single-long form treats the ID
    // as a process instance and always uses the session's own user as performer.
    return SVOFactory.getWorkItemList(s, null, new long[] { piID }, null, s
        .getUser());
  }

  /**
   * Get the suspended workitem list for the given user.
   * @param s 				obtained session
   * @param user				performer
   * @return				WorkItemList
   * @throws RemoteException
   */
  public WorkItemList getSuspendedWorkItemList(Session s, String user)
      throws RemoteException {
    SessionManager.validate(s, "WISB::getSuspendedWorkItemList(s, user)");
    // 32 is the suspended work item state
    return SVOFactory.getWorkItemList(s, null, null, new int[] { 32 }, user);
  }

  /**
   * Get the workitem list for the list of ProcessTemplates, ProcessInstances &
   * for the session's user and for each of the given states.
   * @param s 				obtained session
   * @param ptids				list of process templates ID
   * @param piids			list of process instances ID
   * @param states			manual work instance state
   * @return 				WorkItemList value object
   * @throws RemoteException
   */
  public WorkItemList getList(Session s, long[] ptids, long[] piids, int[] states)
      throws RemoteException {
    SessionManager.validate(s, "WISB::getList(s, ptids, piids, states)");
    // The performer is always the session's user, whatever the ID arrays hold.
    return SVOFactory.getWorkItemList(s, ptids, piids, states, s.getUser());
  }

  /**
   * Get worklist for a particular process instance id
   * @param s			obtained session
   * @param piid		process instance id
   * @param wsName		workstep name
   * @return			WorkItemList
   * @throws RemoteException
   */
  public WorkItemList getList(Session s, long piid, String wsName)
      throws RemoteException {
    SessionManager.validate(s, "WISB::getList(s, piid, wsName)");
    return WFWorkItem.self().getWorkItemList(s, piid, wsName);
  }

  /**
   * Suspend a collection of workitems.
   * @param s 					obtained session
   * @param idList				A list of workitem ids to be suspended.
   * @return 					result of the operation
   */
  public ResultData<List<Long>> suspend(Session s, List<Long> idList) {
    SessionManager.validate(s, "WISB::suspend(s, idList)");
    return WFWorkItem.self().suspendByClient(s, idList);
  }

  /**
   * Resume a collection of workitems.
   * @param s 				obtained session
   * @param idList			a list of workitem ids to be resumed
   * @return 				result of the operation
   */
  public ResultData<List<Long>> resume(Session s, List<Long> idList) {
    SessionManager.validate(s, "WISB::resume(s, idList)");
    return WFWorkItem.self().resumeByClient(s, idList);
  }

  /**
   * Remove a collection of work items.
   * @param s 				obtained session
   * @param idList			a list of workitem ids to be removed
   * @return 				result of the operation
   */
  public ResultData<List<Long>> remove(Session s, List<Long> idList) {
    SessionManager.validate(s, "WISB::remove(s, idList)");
    return WFWorkItem.self().removeByClient(s, idList);
  }

  /**
   * Complete a collection of work items.
   * @param s 				obtained session
   * @param idList			a list of workitem ids to be completed
   * @return 				result of the operation
   */
  public ResultData<List<Long>> complete(Session s, List<Long> idList) {
    SessionManager.validate(s, "WISB::complete(s, idList)");
    return WFWorkItem.self().completeByClient(s, idList);
  }

  /**
   * Complete a collection of work items.
   * @param s 				obtained session
   * @param idList			a list of workitem ids to be completed
   * @param dsValues		dataslot values keyed by dataslot name
   * @param isMultiTrans	whether to use multiple transactions
   * @return 				result of the operation
   */
  public ResultData<List<Long>> complete(Session s, List<Long> idList,
      Map<String, Object> dsValues, boolean isMultiTrans) {
    SessionManager.validate(s, "WISB::complete(s, idList, dsValues, isMultiTrans)");
    return WFWorkItem.self().completeByClient(s, idList, dsValues, isMultiTrans);
  }

  /**
   * Get the input dataslot values
   * @param s		obtained session
   * @param wiid		workitem ID
   * @param withMetaData	whether to include metadata
   * @return			dsList of values, or null if the workstep has no inputs
   * @throws RemoteException
   */
  public DataSlotList getInputDataSlotList(Session s, long wiid, boolean withMetaData)
      throws RemoteException {
    SessionManager.validate(s, "WISB::getInputDataSlotList(session, wiid, withMetaData)");
    WFProcessContext pCtx = new WFProcessContext(s, wiid, true);
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
    // Only the workstep's declared input slot names are read, so a workstep with no inputs gives
    // null rather than an empty list.
    String[] inputDataSlotNameList = pCtx.getWorkstep(wieb.getWorkStepID()).getInputSlotsKeys();
    if (inputDataSlotNameList == null) {
      return null;
    }
    return SVOFactory.getDataSlotList(pCtx, wieb.getProcessTemplateID(), wieb.getProcessInstanceID(), wieb.getWorkStepID(), inputDataSlotNameList,
        withMetaData);
  }

  /**
   * Get the output dataslot values
   * @param s 	obtained session
   * @param wiid		workitem ID
   * @param withMetaData	whether to include metadata
   * @return       		dsList of values, or null if the workstep has no outputs
   * @throws RemoteException
   */
  public DataSlotList getOutputDataSlotList(Session s, long wiid, boolean withMetaData)
      throws RemoteException {
    DataSlotList dsl = null;
    SessionManager.validate(s, "WISB::getOutputDataSlotList(session, wiid, withMetaData)");
    WFProcessContext pCtx = new WFProcessContext(s, wiid, true);
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
    String[] outputDataSlotNameList = pCtx.getWorkstep(wieb.getWorkStepID()).getOutputSlotsKeys();
    // A workstep with no declared outputs gives null, not an empty list. Callers must check for
    // it.
    if (outputDataSlotNameList == null) {
      return null;
    }
    dsl = SVOFactory.getDataSlotList(pCtx, wieb.getProcessTemplateID(), wieb.getProcessInstanceID(), wieb.getWorkStepID(), outputDataSlotNameList,
        withMetaData);
    return dsl;
  }

  /**
   * This method gets the DataSlotList for this workitem.
   * @param s obtained session
   * @param wiid workitem ID
   * @param withMetaData whether to include metadata
   * @throws RemoteException
   * @return HashMap of datslots as key and value as value 
   */
  public HashMap getDataSlotList(Session s, long wiid, boolean withMetaData)
      throws RemoteException {
    SessionManager.validate(s, "WISB::getDataSlotList(session, wiid, withMetaData)");
    // The context is built from the work item ID, as in the other work item methods here.
    WFProcessContext pCtx = new WFProcessContext(s, wiid, true);
    return SVOFactory.getWorkItemDataSlotList(pCtx, wiid, withMetaData);
  }

  /**
   * This method gets a DataSlot of this workitem.
   * @param s obtained session
   * @param wiid workitem ID
   * @param dsName Datslot name
   * @throws RemoteException
   * @return the DataSlot
   */
  public DataSlot getDataSlot(Session s, long wiid, String dsName)
      throws RemoteException {
    SessionManager.validate(s, "WISB::getDataSlot(session, wiid, dsName)");
    WorkItemEBLocal wiEB = BLUtil.self().getWorkItemEB(wiid);
    // check if dsName can exist in this workitem
    final WFProcess pt = ProcessControl.getProcessTemplate(wiEB.getProcessTemplateID());
    WFWorkstep ws = pt.getWorkstep(wiEB.getWorkStepID());
    // Rejects a name that is neither an input nor an output of this work item's workstep before
    // any value is read. The error gets the template name joined directly to the workstep name, so
    // "Order" and "Approve" appear as "OrderApprove".
    if (!ws.hasThisInput(dsName) && !ws.hasThisOutput(dsName))
      throw new BizLogicException("BizLogic_ERR_1680", "WorkItemSB.getDataSlot", new Object[] { dsName, pt.getName() + ws.getName() });
    // The value is read by process instance ID and data slot name, not by work item ID.
    return SVOFactory.getDataSlot(s, wiEB.getProcessInstanceID(), dsName);
  }

  /**
   * This method returns the email template instance of a workitem.
   * @param s			obtained session
   * @param wiid			workitem ID
   * @return Map				the email template instance
   */
  public Map getEmailTemplateInstance(Session s, long wiid) {
    SessionManager.validate(s, "getEmailTemplateInstance(session,wiid)");
    return WFWorkItem.getEmailTemplateInstance(s, wiid);
  }

  /**
   * This method checks whether email templates are supported.
   * @param s			obtained session
   * @return bool				- true if supported by workstep else false
   */
  public boolean getEmailSupport(Session s, long ptid, long piid, long parentid, long wsid) {
    SessionManager.validate(s, "WISB::getEmailSupport(session, ptid, piid, parentid, wsid)");
    WFWorkstep ws = null;
    // With no parent (ID zero or negative), the workstep comes from the template by ptid.
    // Otherwise it comes from the template stored for the instance piid, so piid must be valid in
    // that case.
    if (parentid <= 0) {
      ws = ProcessControl.getProcessTemplate(ptid).getWorkstep(wsid);
    } else {
      // The per-instance template is used when there is a parent, not the shared one from
      // ProcessControl.
      final WFProcess pt = ProcessInstanceTemplateDAO.load(piid);
      ws = pt.getWorkstep(wsid);
    }
    // 102 is the atomic workstep type
    if (ws.getType() == 102) {
      // The cast is reached only after the type check above. Every other workstep type reports no
      // email support.
      return ((WFAtomicWS) ws).getEmailSupport();
    }
    return false;
  }

  /**
   * Performers are made available on the work item's workstep, not on the work item itself. The
   * context comes from piid, which is not checked here against wiid's own process instance.
   */
  public void makeAvailable(Session s, long piid, long wiid, Vector performers) {
    SessionManager.validate(s, "WISB::makeAvailable(s,piid,wiid,performers)");
    WFProcessContext pCtx = new WFProcessContext(s, piid);
    WorkItemEBLocal wiEB = BLUtil.self().getWorkItemEB(wiid);
    long wsid = wiEB.getWorkStepID();
    // Receives the workstep ID looked up from the work item.
    pCtx.makeAvailable(wsid, performers);
  }

  public ResultData<List<Long>> makeAvailable(Session s, List<Long> wiids,
      List<String> performers, boolean isMultiTrans) {
    SessionManager.validate(s, "WISB::makeAvailable(s,piid,wiid,performers)");
    // Batch form that delegates to WFWorkItem with the work item IDs directly, without a workstep
    // lookup here.
    return WFWorkItem.self().makeAvailable(s, wiids, performers, isMultiTrans);
  }

  /**
   * Method to check WI exists
   * @param workItemId
   * @return true/false
   * @throws RemoteException
   */
  public boolean isExist(Session s, long workItemId) throws RemoteException {
    SessionManager.validate(s, "isExist(s, wiid)");
    // Checks existence through the DAO only, without loading the work item.
    return WorkItemDAO.isWorkItemExist(workItemId);
  }

  /**
   * Method to send assigned task
   */
  public boolean sendAssignedTask(Session s, long wiid) {
    SessionManager.validate(s, "sendAssignedTask(session,wiid)");
    return WFWorkItem.self().sendAssignedTask(s, wiid);
  }  

  public void reAssign(Session s, List wiids, String performer,
      boolean isMultiTrans) {
    SessionManager.validate(s, "reAssign(session,wiids,performer,isMultiTrans)");    
    WFWorkItem.self().reAssign(s, wiids, performer, isMultiTrans);
  }
  
  /**
   * Map form of reassign. It returns the per-item result, unlike the List form above, which
   * returns nothing.
   */
  public ResultData<List<Long>> reAssign(Session s, Hashtable wiids, boolean isMultiTrans) {
    SessionManager.validate(s, "reAssign(session,wiids,isMultiTrans)");
    return WFWorkItem.self().reAssign(s, wiids, isMultiTrans);
  }
  
  public void reAssign(Session s, String fromPerformer, String toPerformer,
      boolean isMultiTrans) {
    SessionManager.validate(s, "reAssign(session,fromPerformer,toPerformer,isMultiTrans)");
    WFWorkItem.self().reAssign(s, fromPerformer, toPerformer, isMultiTrans);
  }

  public void markRead(Session s, long wiid, long readTime) {
    SessionManager.validate(s, "markRead(session, readTime)");
    // The read time is passed through as given. No clock is read here.
    WFWorkItem.self().markRead(s, wiid, readTime);
  }

  /**
   * This method creates multiple compound work items.
   * @param s 					obtained session
   * @param parentWIID        parent work item ID
   * @param collaborators	       list of people with whom you want to collaborate.
   * @param taskNameAlias     task name alias
   * @param cwiData           Collection of data, that needs to input to the process to execute.
   * @return ID of the created task
   */
  public long createCWorkItems(Session s, long parentWIID,
      List<String> collaborators, String taskNameAlias,
      Map<String, Object> cwiData) throws RemoteException {
  
    SessionManager.validate(s, "WISB::createCWorkItem(s, parentWIID, CWorkItemData)");
    WFProcessContext pCtx = new WFProcessContext(s, parentWIID, true);
    // Returns the ID produced by the context for the created collaboration, not a compound work
    // item ID per collaborator.
    long taskID = pCtx.createCWorkItems(parentWIID, collaborators, taskNameAlias, cwiData);
    return taskID;
  }

  /**
   * Gets the Compound WorkItem object based on the Unique Compound Work item Id.
   * @param s 					obtained session
   * @param cWorkItemId       unique ID associted with compound work item.
   * @return CWorkItem
   */
  public CWorkItem getCWorkItem(Session s, long cWorkItemId) throws RemoteException {
    SessionManager.validate(s, "WISB::getCWorkItem(s, cWorkItemId)");
    return SVOFactory.getCWorkItem(s, cWorkItemId);
  }
  
  /**
   * Method to check CWI exists
   * @param workitemId
   * @param cWorkItemId
   * @return true/false
   * @throws RemoteException
   */
  public boolean isExistCWorkItem(Session s, long workitemId, long cWorkItemId) throws RemoteException {
    SessionManager.validate(s, "WISB::isExistCWorkItem(s, cWorkItemId)");
    return CWorkItemDAO.isCWorkItemExist(workitemId, cWorkItemId);
  }
  
  /**
   * Gets the attributes of the Compound WorkItem object based on the Unique Compound Work item Id.
   * @param s 					obtained session
   * @param cWorkItemId       unique ID associted with compound work item.
   * @return map of attribute names and values
   */
  public Map<String, Object> getCWorkItemAttributes(Session s, long cWorkItemId) throws RemoteException {
    SessionManager.validate(s, "WISB::getCWorkItemAttrs(s, cWorkItemId)");
    CWorkItem cwi = SVOFactory.getCWorkItem(s, cWorkItemId);
    // Loads the full compound work item value object only to return its attributes.
    return cwi.getAttributes();
  }

  /**
   * Gets the Data slot list value for the input parameter wiid,
   * given the list of datslot names.
   * @param s 					obtained session
   * @param wiid 		        work item id.
   * @param dsNames		    List of data slot names 
   * @param withMetaData		whether to include metadata
   * @return the DataSlotList
   */
  public DataSlotList getDataSlotList(Session s, long wiid, String[] dsNames, boolean withMetaData)
      throws RemoteException {
    SessionManager.validate(s, "WISB::getDSList(s, wiid, dsNames, withMetaData)");
    // Delegates by work item ID with explicit names. The overload taking only withMetaData returns
    // a HashMap instead.
    return WFWorkItem.self().getDataSlotList(s, wiid, dsNames, withMetaData);   
  }

  /**
   * Method to reassign compound work item.
   * @param s 					obtained session
   * @param piid              instance id
   * @param cWorkItemId       unique ID associted with compound work item.
   * @param collaborator      User to be reassigned to.
   */
  public void reAssignCWorkItem(Session s, long piid, long cWorkItemId, String collaborator)
      throws RemoteException {
    SessionManager.validate(s, "WISB::reAssignCWorkItem(s, piid, cWorkItemId, collaborator)");
    // Compound work item operations that take a piid build the context from it. The compound item
    // ID is not checked here against that instance.
    WFProcessContext pCtx = new WFProcessContext(s, piid);
    pCtx.reAssignCWorkItem(cWorkItemId, collaborator);
  }

  /**
   * Called on decline of a collaborative task.
   * @param s 					obtained session
   * @param piid              instance id
   * @param cWorkItemId       unique ID associted with compound work item.
   * @param reason            reason for the declining.
   */
  public void declineCWorkItem(Session s, long piid, long cWorkItemId, String reason)
      throws RemoteException {
    SessionManager.validate(s, "WISB::declineCWorkItem(s, piid, cWorkItemId, reason)");
    WFProcessContext pCtx = new WFProcessContext(s, piid);
    pCtx.declineCWorkItem(cWorkItemId, reason);
  }

  /**
   * This method assigns a collaborator to the compound work item.
   * @param s 					obtained session
   * @param piid              instance id
   * @param cWorkItemId       unique ID associted with compound work item.
   * @param collaborator      User to be assigned to.
   */
  public void assignCWorkItem(Session s, long piid, long cWorkItemId, String collaborator)
      throws RemoteException {
    SessionManager.validate(s, "WISB::assignCWorkItem(s, piid, cWorkItemId, collaborator)");
    WFProcessContext pCtx = new WFProcessContext(s, piid);
    pCtx.assignCWorkItem(cWorkItemId, collaborator);
  }

  /**
   * This method suspends a given compound work item with given ID.
   * @param s 					obtained session (Session Validation)
   * @param piid              process instance ID
   * @param cWorkItemId       compound workitem ID
   */
  public void suspendCWorkItem(Session s, long piid, long cWorkItemId)
      throws RemoteException {
    SessionManager.validate(s, "WISB::suspendCWorkItem(s, piid, cWorkItemId)");
    WFProcessContext pCtx = new WFProcessContext(s, piid);
    pCtx.suspendCWorkItem(cWorkItemId);
  }

  /**
   * This method suspends the given compound work items.
   * @param s 					obtained session (Session Validation)
   * @param idList       List of compound workitems to be suspended
   */
  public ResultData<List<Long>> suspendCWorkItem(Session s, List<Map<String, Long>> idList)
      throws RemoteException {
    SessionManager.validate(s, "WISB::suspendCWorkItem(s, piid, idList)");
    // Each list entry is a map of Long values, passed through unchanged. Per-item results come
    // back in the ResultData.
    return WFCWorkItem.self().suspendByClient(s, idList);
  }

  /**
   * This method resumes a given suspended compound work item with given ID.
   * @param s 					obtained session (Session Validation)
   * @param piid              process instance ID
   * @param cWorkItemId       compound workitem ID
   */
  public void resumeCWorkItem(Session s, long piid, long cWorkItemId)
      throws RemoteException {
    SessionManager.validate(s, "WISB::resumeCWorkItem(s, piid, cWorkItemId)");
    // Resume goes through WFCWorkItem's client path with piid, while suspend and terminate go
    // through a process context.
    WFCWorkItem.self().resumeByClient(s, piid, cWorkItemId);
  }

  /**
   * This method resumes the given suspended compound work items.
   * @param s 					obtained session (Session Validation)
   * @param idList       List of compound workitems to be resumed
   */
  public ResultData<List<Long>> resumeCWorkItem(Session s, List<Map<String, Long>> idList)
      throws RemoteException {
    SessionManager.validate(s, "WISB::resumeCWorkItem(s, piid, idList)");
    return WFCWorkItem.self().resumeByClient(s, idList);
  }

  /**
   * This method terminates a given compound work item with given ID.
   * @param s 					obtained session (Session Validation)
   * @param piid              process instance ID
   * @param cWorkItemId       compound workitem ID
   */
  public void terminateCWorkItem(Session s, long piid, long cWorkItemId)
      throws RemoteException {
    SessionManager.validate(s, "WISB::terminateCWorkItem(s, piid, cWorkItemId)");
    WFProcessContext pCtx = new WFProcessContext(s, piid);
    pCtx.terminateCWorkItem(cWorkItemId);
  }

  /**
   * This method terminates the given compound work items.
   * @param s 					obtained session (Session Validation)
   * @param idList       List of compound workitems to be terminated
   */
  public ResultData<List<Long>> terminateCWorkItem(Session s, List<Map<String, Long>> idList)
      throws RemoteException {
    SessionManager.validate(s, "WISB::terminateCWorkItem(s, piid, idList)");
    return WFCWorkItem.self().terminateByClient(s, idList);
  }

  /**
   * Method to complete compound work item with set of output data slot
   * values and modified attributes.
   * @param s 					obtained session
   * @param piid              process instance ID
   * @param cWorkItemId       compound workitem ID
   * @param dsValues          Map of dsName and its Object values
   * @param modifiedAttrs     hashmap of modified attributes
   * @param resources         hashtable of resources.
   */
  public void completeCWorkItem(Session s, long piid, long cWorkItemId,
      HashMap dsValues, HashMap modifiedAttrs, Hashtable resources)
      throws RemoteException {
    SessionManager.validate(s, "WISB::completeCWorkItem()");
    WFProcessContext pCtx = new WFProcessContext(s, piid);
    // Resources are set only when present and non-empty, matching the work item complete overload
    // with a performer.
    if ((resources != null) && (!resources.isEmpty()))
      pCtx.setResources(resources);
    // Output values and modified attributes are applied in this single completion call.
    pCtx.completeCWorkItem(cWorkItemId, dsValues, modifiedAttrs);
  }
  
  /**
   * Method to complete the given compound work items.
   * @param s 					obtained session
   * @param idList            List of compound workitems to be completed
   */
  public ResultData<List<Long>> completeCWorkItem(Session s, List<Map<String, Long>> idList) throws RemoteException {

    SessionManager.validate(s, "WISB::completeCWorkItem(s, piid, idList)");
    return WFCWorkItem.self().completeByClient(s, idList);
  }

  /**
   * This method persists the modified attribute values in a given map to compound workitem.
   * @param s
   * @param cWorkItemId
   * @param modifiedAttrs
   * @throws RemoteException
   */
  public void saveCWorkItem(Session s, long cWorkItemId, Map<String, Object> modifiedAttrs)
      throws RemoteException {
    SessionManager.validate(s, "WISB::saveCWorkItem(s, cwiID, modifiedAttrs)");
    // Single compound item save. The overload below takes attributes keyed by compound work item
    // ID.
    WFCWorkItem.self().saveCWI(s, cWorkItemId, modifiedAttrs);
  }

  /**
   * This method persists the modified attribute values, keyed by compound workitem ID.
   * @param s
   * @param modifiedAttrs
   * @throws RemoteException
   */
  public void saveCWorkItem(Session s, Map<Long, Map<String, Object>> modifiedAttrs)
      throws RemoteException {
    SessionManager.validate(s, "WISB::saveCWorkItem(s, modifiedAttrs)");
    WFCWorkItem.self().saveCWI(s, modifiedAttrs);
  }

  public List<WorkItem> getWorkItems(Session s, List<Long> wiids) throws RemoteException {
    SessionManager.validate(s, "WISB::saveCWorkItem(s, wiids)");
    // Bulk load by IDs, delegated in one call rather than one lookup per ID.
    return WFWorkItem.self().getWorkItems(s, wiids);
  }
    
}
