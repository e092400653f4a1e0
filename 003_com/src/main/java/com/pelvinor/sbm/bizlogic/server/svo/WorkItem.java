/*
 * Client-side handle for one work item of a running process. It caches the item's attribute map
 * from the server and forwards actions such as assign, complete, suspend, skip and reassign to the
 * WorkItemSB remote bean, keyed by the item's ID. Most getters read the cached map. Instruction,
 * duration, data slot lists, performing app and the parent work step are fetched on first use and
 * stored back into the map or a field. save sends modifiedAttrs only when it is non-empty. refresh
 * replaces the whole map, clears pending edits and drops the cached parent. Static methods act on
 * raw IDs without a loaded instance, and the bulk ones turn an unsuccessful ResultData into a
 * thrown exception.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSCWorkItem;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotes;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotesFilter;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstancePK;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSBHome;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBObject;

public class WorkItem extends BLProcess implements BLProcessInterface {

	/**
	 * Lazily loaded by getParent and reset to null by refresh, so it is refetched after any
	 * reload.
	 */
	private WorkStepInstance parent = null;

	/**
	 * The map must carry the work item ID under WORKITEMID as a Long; any other type fails the
	 * cast before super runs.
	 */
	WorkItem(Session session, HashMap attributes) {
		// get workitem ID from the attributes
		super(session, (java.lang.Long) attributes.get(BLConstants.single().WORKITEMID), attributes);
		modifiedAttrs = new HashMap();
	}

	public void assign(String performer) throws RemoteException {
		// A null or blank performer is rejected before any remote call, and the message carries
		// the rejected value.
		if (performer == null || performer.trim().length() == 0) {
			throw new BizLogicClientException("BizLogic_ERR_1103", new java.lang.Object[] { performer, getName() });
		}
		// Assigning again to the current performer is allowed and still reaches the server; only a
		// different performer on an assigned item is refused.
		if (isAssigned() && (!performer.equals(getPerformer()))) {
			throw new BizLogicClientException("BizLogic_ERR_4703", new java.lang.Object[] { getName(),
					getProcessInstanceName(), getPerformer(), performer });
		}
		((WorkItemSB) getRemoteRef()).assign(session, getID(), performer);
		// Reloads from the server rather than patching the map, so every server-side change from
		// the assignment is seen locally.
		refresh();
	}

	/**
	 * Unlike assign, there is no validation and no refresh; the map is patched by hand after the
	 * remote call succeeds.
	 */
	public void assignNext(String performer) throws RemoteException {
		((WorkItemSB) getRemoteRef()).assignNext(session, getID(), performer);
		// The old performer is read before the overwrite so it can be stored as the previous
		// assignee.
		String previousPerformer = (String) attributes.get(BLConstants.single().PERFORMER);
		attributes.put(BLConstants.single().PERFORMER, performer);
		attributes.put(BLConstants.single().PREVIOUSASSIGNEE, previousPerformer);
		// 28 is the assigned state
		attributes.put(BLConstants.single().STATUS, 28);
	}

	/**
	 * Any Throwable, whether from the bean lookup or the remote call, is swallowed and reported as
	 * false. Callers therefore cannot tell an unavailable item from a failure.
	 */
	public static boolean assignNextIfAvailable(Session session, long wiid, String performer) throws RemoteException {
		try {
			WorkItemSB wisb = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
			return wisb.assignNextIfAvailable(session, wiid, performer);
		} catch (Throwable th) {
			// need to make sure the calling try is failed.
			return false;
		}
	}

	public void reAssign(String performer) throws RemoteException {
		// Only the argument is trimmed, so " bob" matches a current performer "bob" and nothing
		// happens. performer must be non-null.
		if (getPerformer().equals(performer.trim())) {
			return;
		}
		((WorkItemSB) getRemoteRef()).reAssign(session, getID(), performer);
		// READTIME goes back to 0 so isRead reports false for the new performer. refresh then
		// reloads the map.
		resetReadTime();
		refresh();
	}

	public Vector getAvailablePerformers() throws RemoteException {
		return ((WorkItemSB) getRemoteRef()).getAvailablePerformers(session, getID());
	}

	/**
	 * These state checks read the cached state, so they can be stale until refresh or a local
	 * setState.
	 */
	public boolean isAvailable() {
		return getState() == 27;
	}

	public boolean isAssigned() {
		// 28 is the same value that assignNext writes into STATUS.
		return getState() == 28;
	}

	public boolean isSkipped() {
		return getState() == 48;
	}

	public boolean isAvailablePerformer(String performer) throws RemoteException {
		return ((WorkItemSB) getRemoteRef()).isAvailablePerformer(session, getID(), performer);
	}

	public boolean isAssignedPerformer(String performer) throws RemoteException {
		return ((WorkItemSB) getRemoteRef()).isAssignedPerformer(session, getID(), performer);
	}

	public String getPerformer() {
		return (String) attributes.get(BLConstants.single().PERFORMER);
	}

	public String getPreviousPerformer() {
		return (String) attributes.get(BLConstants.single().PREVIOUSASSIGNEE);
	}

	public String getName() {
		return ((String) getAttributes().get(BLConstants.single().WORKITEMNAME));
	}

	public long getID() {
		return super.id;
	}

	public String getInstruction() throws RemoteException {
		String instruction = (String) getAttributes().get(BLConstants.single().INSTRUCTION);
		// The parent is asked only when the value is null and the map has no "INSTRUCTION" key. A
		// key present with a null value skips the lookup and returns null.
		if (instruction == null && !getAttributes().containsKey("INSTRUCTION")) {
			instruction = getParent().getInstruction();
			// The parent's value is stored in the map, even when it is null.
			this.attributes.put(BLConstants.single().INSTRUCTION, instruction);
		}
		return instruction;
	}

	public String getWorkStepMilestoneDescription() throws RemoteException {
		return ((String) attributes.get("MILESTONE_DESC"));
	}

	public String getWorkStepMilestoneName() throws RemoteException {
		return ((String) attributes.get("MILESTONE_NAME"));
	}

	public long getDueDate() {
		// The cached DUEDATE is unboxed, so a missing value throws NullPointerException.
		return ((Long) getAttributes().get(BLConstants.single().DUEDATE)).longValue();
	}

	public boolean sendAssignedTask() throws Exception {
		return ((WorkItemSB) getRemoteRef()).sendAssignedTask(session, getID());
	}

	public void setDueDate(long duedate) {
		setAttribute(BLConstants.single().DUEDATE, duedate);
	}

	/**
	 * A failed lookup is rewrapped as BizLogicClientException carrying the item name, with the
	 * original exception as cause.
	 */
	protected EJBObject findRemoteRef() throws RemoteException {
		try {
			return (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
		} catch (Exception e) {
			throw new BizLogicClientException("BizLogic_ERR_1527", new java.lang.Object[] { getName() }, e);
		}
	}

	public void refresh() throws RemoteException {
		// Replaces the attribute map outright, which also discards cached data slot lists,
		// duration and instruction.
		attributes = ((WorkItemSB) getRemoteRef()).getAttributes(session, getID());
		modifiedAttrs.clear();
		parent = null;
	}

	public void save() throws RemoteException {

		// Once remove has run, save always fails instead of writing to a deleted item.
		if (removed) {
			throw new BizLogicClientException("BizLogic_ERR_910",
					new java.lang.Object[] { "WorkItem" });
		}
		boolean receivedException = false;
		try {
			// With no pending edits, nothing is sent, but doFinally still runs.
			if (!modifiedAttrs.isEmpty()) {
				((WorkItemSB) getRemoteRef()).save(session, getID(), modifiedAttrs);
				// Edits are cleared only after a successful remote save, so they are resent after
				// a failure.
				modifiedAttrs.clear();
			}
		} catch (java.rmi.RemoteException re) {
			// The flag tells doFinally whether a remote or BizLogic exception escaped. Any other
			// throwable leaves it false.
			receivedException = true;
			throw re;
		} catch (BizLogicException ble) {
			receivedException = true;
			throw ble;
		} finally {
			doFinally(receivedException, this);
		}
	}

	public void suspend() throws RemoteException {
		if (isSuspended()) {
			throw new BizLogicClientException("BizLogic_ERR_1673", new java.lang.Object[] { getName(),
					getProcessInstanceName() });
		}
		((WorkItemSB) getRemoteRef()).suspend(session, getID(), null);
		// The local state is set to 32 without a refresh. isActivated treats that value as not
		// activated.
		super.setState(32);
	}

	/**
	 * Same as suspend(), but passes the caller's reason to the server instead of null.
	 */
	public void suspend(String reason) throws RemoteException {
		if (isSuspended()) {
			throw new BizLogicClientException("BizLogic_ERR_1673", new java.lang.Object[] { getName(),
					getProcessInstanceName() });
		}
		((WorkItemSB) getRemoteRef()).suspend(session, getID(), reason);
		super.setState(32);
	}

	public void resume() throws RemoteException {
		// Only a suspended item can be resumed. The state is then reloaded because no local value
		// is set here.
		if (!isSuspended()) {
			throw new BizLogicClientException("BizLogic_ERR_1674", new java.lang.Object[] { getName(),
					getProcessInstanceName() });
		}
		((WorkItemSB) getRemoteRef()).resume(session, getID());
		refresh();
	}

	public void remove() throws RemoteException {
		((WorkItemSB) getRemoteRef()).remove(session, getID());
		// Marks this instance removed so that a later save throws BizLogic_ERR_910.
		this.removed = true;
	}

	public long getProcessTemplateID() {
		java.lang.Long ptID = (java.lang.Long) getAttributes().get(BLConstants.single().PROCESSTEMPLATEID);
		// Unboxing throws NullPointerException if PROCESSTEMPLATEID is missing. The same holds for
		// the process instance and work step IDs below.
		return ptID.longValue();
	}

	public String getProcessTemplateName() {
		return (String) getAttributes().get(BLConstants.single().PROCESSTEMPLATENAME);
	}

	public String getAppName() {
		return (String) getAttributes().get(BLConstants.single().APP_NAME);
	}

	public String getProcessTemplateDisplayName() {
		return (String) getAttributes().get(BLConstants.single().APP_NAME);
	}

	public long getProcessInstanceID() {
		java.lang.Long piID = (java.lang.Long) getAttributes().get(BLConstants.single().PROCESSINSTANCEID);
		return piID.longValue();
	}

	public String getProcessInstanceName() {
		return (String) getAttributes().get(BLConstants.single().PROCESSINSTANCENAME);
	}

	public WorkStepInstance getParent() throws RemoteException {
		if (parent == null) {
			// The parent is fetched once, by process instance ID and work step ID, and reused
			// until refresh.
			parent = ((WorkStepInstanceSB) getRemoteRef(WorkStepInstanceSBHome.class)).getWorkStepInstance(session,
					getProcessInstanceID(), getWorkStepID());
		}
		return parent;
	}

	public WorkStepInstancePK getParentID() {
		// Built from cached IDs with no remote call.
		return new WorkStepInstancePK(getProcessInstanceID(), getWorkStepID());
	}

	public HashMap getProcessContext() {
		return getAttributes();
	}

	public long getWorkStepID() {
		java.lang.Long workStepID = (java.lang.Long) getAttributes().get(BLConstants.single().WORKSTEPID);
		return workStepID.longValue();
	}

	public String getWorkStepName() throws RemoteException {
		return ((String) attributes.get(BLConstants.single().WORKSTEPNAME));
	}

	public void complete(HashMap dsValues) throws RemoteException {
		if (isSuspended()) {
			throw new BizLogicClientException("BizLogic_ERR_902", new java.lang.Object[] { getName(),
					getProcessInstanceName() });
		}
		// Adds @WORKSTEPID to the caller's own map, but only when the map is non-empty. Unlike the
		// other complete overloads, this one leaves the local state unchanged.
		if (dsValues != null && !dsValues.isEmpty()) {
			dsValues.put("@WORKSTEPID", getWorkStepID());
		}
		((WorkItemSB) getRemoteRef()).complete((com.pelvinor.sbm.bizlogic.util.Session) getSession(), getID(), dsValues);
	}

	public void complete() throws RemoteException {
		if (isSuspended()) {
			throw new BizLogicClientException("BizLogic_ERR_902", new java.lang.Object[] { getName(),
					getProcessInstanceName() });
		}
		((WorkItemSB) getRemoteRef()).complete((com.pelvinor.sbm.bizlogic.util.Session) getSession(), getID(), null);
		// 31 is written locally after the server accepts the completion.
		super.setState(31);
	}

	public void complete(String wiPerformer, java.util.Map<String, Object> dsValues) throws RemoteException {
		// The performer check comes before the suspended check, so a blank performer is reported
		// even on a suspended item.
		if (wiPerformer == null || wiPerformer.trim().length() == 0) {
			throw new BizLogicClientException("BizLogic_ERR_4526", new java.lang.Object[] { wiPerformer });
		}
		if (isSuspended()) {
			throw new BizLogicClientException("BizLogic_ERR_902", new java.lang.Object[] { getName(),
					getProcessInstanceName() });
		}
		((WorkItemSB) getRemoteRef()).complete((com.pelvinor.sbm.bizlogic.util.Session) getSession(), getID(),
				wiPerformer, dsValues);
		super.setState(31);
	}

	public void complete(HashMap dsValues, Hashtable resources) throws RemoteException {
		// A null or empty resource table is refused before the suspended check.
		if (resources == null || resources.isEmpty()) {
			throw new BizLogicClientException("BizLogic_ERR_933", new java.lang.Object[] { getName(),
					getProcessInstanceName() });
		}
		if (isSuspended()) {
			throw new BizLogicClientException("BizLogic_ERR_902", new java.lang.Object[] { getName(),
					getProcessInstanceName() });
		}
		if (dsValues != null && !dsValues.isEmpty()) {
			dsValues.put("@WORKSTEPID", getWorkStepID());
		}
		((WorkItemSB) getRemoteRef()).complete((com.pelvinor.sbm.bizlogic.util.Session) getSession(), getID(), dsValues,
				resources);
		super.setState(31);
	}

	public void skip() throws RemoteException {
		((WorkItemSB) getRemoteRef()).skip((com.pelvinor.sbm.bizlogic.util.Session) getSession(), getID());
		// 48 is the value isSkipped tests.
		super.setState(48);
	}

	public DataSlotList getInputDataSlotList(boolean withMetaData) throws java.rmi.RemoteException {
		// After the first fetch, the cached list is returned whatever withMetaData is, so a later
		// call asking for metadata may get a list loaded without it.
		if (attributes.containsKey(BLConstants.single().INPUTDATASLOTS)) {
			return (DataSlotList) attributes.get(BLConstants.single().INPUTDATASLOTS);
		} else {
			DataSlotList inputDSList = ((WorkItemSB) getRemoteRef()).getInputDataSlotList(
					(com.pelvinor.sbm.bizlogic.util.Session) getSession(), getID(), withMetaData);
			attributes.put(BLConstants.single().INPUTDATASLOTS, inputDSList);
			return inputDSList;
		}
	}

	public DataSlotList getOutputDataSlotList(boolean withMetaData) throws java.rmi.RemoteException {
		// Same caching as the input list, under OUTPUTDATASLOTS.
		if (attributes.containsKey(BLConstants.single().OUTPUTDATASLOTS)) {
			return (DataSlotList) attributes.get(BLConstants.single().OUTPUTDATASLOTS);
		} else {
			DataSlotList outputDSList = ((WorkItemSB) getRemoteRef()).getOutputDataSlotList(
					(com.pelvinor.sbm.bizlogic.util.Session) getSession(), getID(), withMetaData);
			attributes.put(BLConstants.single().OUTPUTDATASLOTS, outputDSList);
			return outputDSList;
		}
	}

	public java.util.HashMap getDataSlotList(boolean withMetaData) throws java.rmi.RemoteException {
		// The cache is used only when both lists are present. A new map is returned then, so the
		// caller cannot change the cache's key set through it.
		if (attributes.containsKey(BLConstants.single().INPUTDATASLOTS)
				&& attributes.containsKey(BLConstants.single().OUTPUTDATASLOTS)) {
			HashMap dsList = new HashMap();
			dsList.put(BLConstants.single().INPUTDATASLOTS, attributes.get(BLConstants.single().INPUTDATASLOTS));
			dsList.put(BLConstants.single().OUTPUTDATASLOTS, attributes.get(BLConstants.single().OUTPUTDATASLOTS));
			return dsList;
		} else {
			// If either list is missing, both are fetched and both cache entries are overwritten.
			// For example, a cached input list is replaced by the freshly fetched one.
			HashMap dsMap = ((WorkItemSB) getRemoteRef()).getDataSlotList(
					(com.pelvinor.sbm.bizlogic.util.Session) getSession(), getID(), withMetaData);
			attributes.put(BLConstants.single().INPUTDATASLOTS, dsMap.get(BLConstants.single().INPUTDATASLOTS));
			attributes.put(BLConstants.single().OUTPUTDATASLOTS, dsMap.get(BLConstants.single().OUTPUTDATASLOTS));
			return dsMap;
		}
	}

	public DataSlot getDataSlot(String dsName) throws java.rmi.RemoteException {
		// Always a remote call; nothing is cached.
		return ((WorkItemSB) getRemoteRef()).getDataSlot((com.pelvinor.sbm.bizlogic.util.Session) getSession(), getID(),
				dsName);
	}

	public boolean getEmailSupport() throws RemoteException {
		return ((WorkItemSB) getRemoteRef()).getEmailSupport((com.pelvinor.sbm.bizlogic.util.Session) getSession(),
				getProcessTemplateID(), getProcessInstanceID(), (java.lang.Long) getAttributes().get(
						BLConstants.single().PARENTID), getWorkStepID());
	}

	public java.util.Map getEmailTemplateInstance() throws Exception {
		return ((WorkItemSB) getRemoteRef()).getEmailTemplateInstance(session, getID());
	}

	public long getDuration() throws RemoteException {
		Long duration = (Long) attributes.get(BLConstants.single().DURATION);
		// There are three cases. A non-null cached value is returned. A key present with null
		// yields the default and caches nothing. A missing key triggers a fetch from the work step
		// instance, and the result is cached.
		if (duration == null) {
			if (attributes.containsKey(BLConstants.single().DURATION)) {
				return BLUtil.self().getDefaultWSDuration();
			} else {
				WorkStepInstanceSB wsisb = (WorkStepInstanceSB) getRemoteRef(WorkStepInstanceSBHome.class);
				duration = wsisb.getDuration((com.pelvinor.sbm.bizlogic.util.Session) getSession(),
						getProcessInstanceID(), getWorkStepID());
				attributes.put(BLConstants.single().DURATION, duration);
			}
		}
		return duration.longValue();
	}

	public Object getPerformingApp() throws java.rmi.RemoteException {
		final Object performingApp = getAttributes().get(BLConstants.single().PERFORMINGAPP);
		// A value beginning with "@" is resolved on the server and the resolved value replaces it
		// in the map. Any other value, including null, is returned as stored.
		if (performingApp != null && performingApp.toString().startsWith("@")) {
			WorkStepInstanceSB wsisb = (WorkStepInstanceSB) getRemoteRef(WorkStepInstanceSBHome.class);
			Object performingAppDerived = wsisb.getPerformingApp(
					(com.pelvinor.sbm.bizlogic.util.Session) getSession(), getProcessInstanceID(), getWorkStepID());
			attributes.put(BLConstants.single().PERFORMINGAPP, performingAppDerived);
			return performingAppDerived;
		}
		return performingApp;
	}

	public String getProcessInstanceCreator() {
		return (String) getAttributes().get(BLConstants.single().CREATOR);
	}

	public java.util.HashMap getInputDataSlotNames() {
		return (java.util.HashMap) getAttributes().get(BLConstants.single().INPUTDATASLOTNAMES);
	}

	public java.util.HashMap getOutputDataSlotNames() {
		return (java.util.HashMap) getAttributes().get(BLConstants.single().OUTPUTDATASLOTNAMES);
	}

	public boolean isInputDataSlot(String dsName) {
		// The cached name maps must be loaded; a missing map throws NullPointerException here.
		return isDataSlot(dsName, getInputDataSlotNames().keySet());
	}

	public boolean isOutputDataSlot(String dsName) {
		return isDataSlot(dsName, getOutputDataSlotNames().keySet());
	}

	public boolean isActivated() {
		int state = super.getState();
		// Any cached state other than 25 and 32 counts. For example, right after suspend() sets
		// 32, this returns false.
		return (state != 25 && state != 32);
	}

	public void makeAvailable() throws RemoteException {
		// A null performer vector is passed through to the server unchanged.
		makeAvailable(null);
	}

	public void makeAvailable(Vector performers) throws RemoteException {
		// Refused on a suspended item; the error names the instance, the word "workitem" and this
		// ID.
		if (isSuspended()) {
			throw new BizLogicClientException("BizLogic_ERR_4632", new java.lang.Object[] {
					this.getProcessInstanceName(), "workitem", Long.valueOf(getID()) });
		}
		WorkItemSB wiSB = (WorkItemSB) this.getRemoteRef();
		wiSB.makeAvailable(session, this.getProcessInstanceID(), this.getID(), performers);
		// The item becomes unread again locally; the map is not refreshed.
		resetReadTime();
	}

	public static void makeAvailable(com.pelvinor.sbm.bizlogic.util.Session session, java.util.List<Long> wiids)
			throws RemoteException {
		WorkItem.makeAvailable(session, wiids, null);
	}

	public static void makeAvailable(com.pelvinor.sbm.bizlogic.util.Session session, java.util.List<Long> wiids,
			java.util.List<String> performers) throws RemoteException {
		// A null or empty list is a silent no-op, with no lookup and no error.
		if (wiids == null || wiids.isEmpty()) {
			return;
		}
		WorkItemSB wiSB = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
		ResultData<java.util.List<Long>> result = wiSB.makeAvailable(session, wiids, performers, true);
		// A partial or total failure is thrown as one consolidated error.
		if (!result.isSuccessful()) {
			throw result.getConsolidatedError();
		}
	}

	public static WorkItem get(com.pelvinor.sbm.bizlogic.util.Session session, long workitemId)
			throws java.rmi.RemoteException {
		WorkItemSB wiSB = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
		return wiSB.getWorkItem(session, workitemId);
	}

	public static WorkItem get(com.pelvinor.sbm.bizlogic.util.Session session, long workitemId, boolean withDataslots)
			throws java.rmi.RemoteException {
		WorkItemSB wiSB = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
		return wiSB.getWorkItem(session, workitemId, withDataslots);
	}

	public static boolean isExist(com.pelvinor.sbm.bizlogic.util.Session session, long workitemId)
			throws java.rmi.RemoteException {
		return ((WorkItemSB) getRemoteRef(WorkItemSBHome.class)).isExist(session, workitemId);
	}

	public static void reAssign(Session session, java.util.List<Long> wiids, String performer)
			throws java.rmi.RemoteException {
		// The performer is validated before the ID list, so a blank performer with an empty list
		// reports BizLogic_ERR_504.
		if (performer == null || performer.trim().length() == 0) {
			throw new BizLogicClientException("BizLogic_ERR_504", new java.lang.Object[] { performer });
		}
		if (wiids == null || wiids.isEmpty()) {
			throw new BizLogicClientException("BizLogic_ERR_4613", "WorkItem.reAssign()");
		}
		WorkItemSB wiSB = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
		wiSB.reAssign(session, wiids, performer, false);
	}

	public static void reAssign(Session session, java.util.Hashtable wiids) throws java.rmi.RemoteException {
		reAssign(session, wiids, false);

	}

	public static void reAssign(Session session, java.util.Hashtable wiids, boolean isMultiTrans)
			throws java.rmi.RemoteException {

		// No input checks are made here. An unsuccessful result is thrown with its graceful
		// messages merged.
		WorkItemSB wiSB = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
		ResultData<java.util.List<Long>> result = wiSB.reAssign(session, wiids, isMultiTrans);
		if (!result.isSuccessful()) {
			throw result.getExceptionWithConsolidatedGracefulMessages();
		}

	}

	public static void reAssign(Session session, String fromPerformer, String toPerformer)
			throws java.rmi.RemoteException {
		// The two names are compared after trimming, so "bob" to " bob" is refused. Both must be
		// non-null.
		if (fromPerformer.trim().equals(toPerformer.trim())) {
			throw new BizLogicClientException("Bizlogic_ERR_3809", "WorkItem.reAssign");
		}
		WorkItemSB wiSB = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
		wiSB.reAssign(session, fromPerformer, toPerformer, false);

	}

	public String getResponse() {
		return ((String) attributes.get(BLConstants.single().RESPONSE));
	}

	public void setResponse(String response) {
		setAttribute(BLConstants.single().RESPONSE, response);
	}

	public void markRead() throws RemoteException {
		// Only an assigned item can be marked read. READTIME must be present, or unboxing fails.
		if (!isAssigned()) {
			throw new BizLogicClientException("BizLogic_ERR_4512", getStateDescription());
		}
		Long readTime = (Long) attributes.get(BLConstants.single().READTIME);
		// The first read time is kept; later calls return without a remote call.
		if (readTime.longValue() > 0) {
			return;
		}
		// The client clock supplies the time, and it is cached only after the server call
		// succeeds.
		readTime = new Long(System.currentTimeMillis());
		((WorkItemSB) getRemoteRef()).markRead(session, getID(), readTime.longValue());
		attributes.put(BLConstants.single().READTIME, readTime);
	}

	public boolean isCollaborationEnabled() {

		// An absent or null flag counts as false.
		if (attributes.containsKey("COLLABORATION_ENABLED")
				&& attributes.get("COLLABORATION_ENABLED") != null) {
			return ((Boolean) attributes.get("COLLABORATION_ENABLED")).booleanValue();
		} else {
			return false;
		}
	}

	public List getTemplateCollaborators() {
		return (List) attributes.get(BLConstants.single().COLLABORATORS);
	}

	public CWorkItemList createCWorkItems(List<String> collaborators, String cStepNameAlias, Map cWorkItemData)
			throws RemoteException {

		WorkItemSB wiSB = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
		// The server returns the new collaboration step's ID, and the created items are then
		// loaded through the query service by that ID.
		long cStepID = wiSB.createCWorkItems(session, getID(), collaborators, cStepNameAlias, cWorkItemData);
		QSCWorkItem qsCWorkItem = CWorkItem.getQSCWorkItem((Session) getSession());
		return qsCWorkItem.getListByCStep(cStepID, null);
	}

	public CWorkItem getCWorkItem(long cWorkItemId) throws RemoteException {
		WorkItemSB wiSB = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
		return wiSB.getCWorkItem((Session) getSession(), cWorkItemId);
	}

	public boolean isExistCWorkItem(long cWorkItemId) throws RemoteException {
		WorkItemSB wiSB = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
		// This work item's ID is passed with the collaboration item ID.
		return wiSB.isExistCWorkItem((Session) getSession(), getID(), cWorkItemId);
	}

	public CWorkItemList getCWorkItems() {
		QSCWorkItem qsCWorkItem = CWorkItem.getQSCWorkItem((Session) getSession());
		return qsCWorkItem.getListByParentWI(getID(), null);
	}

	public CWorkItemList getCWorkItems(String cStepName) {
		QSCWorkItem qsCWorkItem = CWorkItem.getQSCWorkItem((Session) getSession());
		// Queries by step name alone, without this work item's ID.
		return qsCWorkItem.getListByCStep(cStepName, null);
	}

	public List getCStepNames() {
		QSCWorkItem qsCWorkItem = CWorkItem.getQSCWorkItem((Session) getSession());
		return qsCWorkItem.getCStepNames(getID());
	}

	public ProcessNotes createNotesForWorkItems(String notes, String threadName) throws RemoteException {
		return ProcessNotes.createForWorkItem(session, getProcessInstanceID(), getID(), notes, threadName);

	}

	public ProcessNotes createNotesForCollaborators(String notes, String threadName) throws RemoteException {
		// The notes are tied to this item's process instance, work step name and ID.
		return ProcessNotes.create(session, getProcessInstanceID(), getWorkStepName(), getID(),
				-1L, notes, threadName, 5);
	}

	public ProcessNotesList getCollaborationNotes() {
		QSProcessNotes qsProcessNotes = getQSProcessNotes();
		QSProcessNotesFilter filter = new QSProcessNotesFilter("CollabNotesForWI");
		// The query is parameterised by process instance ID and this work item's ID.
		filter.setConditionForCWorkItem();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("piid", new Long(getProcessInstanceID()));
		params.put("wiid", new Long(getID()));
		filter.setParameterValues(params);
		return qsProcessNotes.getList(filter);
	}

	public ProcessNotesList getAllNotes(boolean includeCollaborationNotes) throws RemoteException {
		QSProcessNotes qsProcessNotes = getQSProcessNotes();
		QSProcessNotesFilter filter = new QSProcessNotesFilter("NotesForWorkItem");
		// Filters by process instance and work step name rather than by work item ID. The flag
		// decides whether collaboration notes are included.
		filter.setConditionForWorkStep(includeCollaborationNotes);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("piid", new Long(getProcessInstanceID()));
		params.put("wsname", getWorkStepName());
		filter.setParameterValues(params);
		return qsProcessNotes.getList(filter);
	}

	private void resetReadTime() {
		// A value of 0 is what isRead treats as unread.
		attributes.put(BLConstants.single().READTIME, 0L);
	}

	public boolean isRead() {
		Long readTime = (Long) attributes.get(BLConstants.single().READTIME);
		// A missing READTIME counts as unread. Only a positive time counts as read.
		if (readTime == null) {
			return false;
		}
		return (readTime.longValue() > 0);
	}

	public static void complete(Session session, long wiid, String wiPerformer, java.util.Map<String, Object> dsValues,
			Hashtable<String, Object> resources) throws RemoteException {
		// A null or blank performer falls back to the session's user.
		if (wiPerformer == null || wiPerformer.trim().length() == 0) {
			wiPerformer = session.getUser();
		}
		((WorkItemSB) getRemoteRef(WorkItemSBHome.class)).complete(session, wiid, wiPerformer, dsValues, resources);
	}

	public static void complete(Session session, java.util.List<Long> wiids) throws RemoteException {
		// Empty input is a silent no-op. The list is copied into a Vector for the bean call.
		if (wiids == null || wiids.isEmpty()) {
			return;
		}
		Vector<Long> idList = new Vector<Long>(wiids);
		((WorkItemSB) getRemoteRef(WorkItemSBHome.class)).complete(session, idList);
	}

	public static void complete(Session session, java.util.List<Long> wiids, java.util.Map<String, Object> dsValues,
			boolean isMultiTrans) throws RemoteException {
		if (wiids == null || wiids.isEmpty()) {
			return;
		}
		ResultData<java.util.List<Long>> result = ((WorkItemSB) getRemoteRef(WorkItemSBHome.class)).complete(session,
				wiids, dsValues, isMultiTrans);
		// Unlike the Vector overload, failures come back in a ResultData and are thrown with
		// consolidated messages.
		if (!result.isSuccessful()) {
			throw result.getExceptionWithConsolidatedGracefulMessages();
		}
		return;
	}

	public static void skip(Session session, long wiid) throws RemoteException {
		((WorkItemSB) getRemoteRef(WorkItemSBHome.class)).skip(session, wiid);
	}

	public static void assign(Session session, java.util.List<Long> wiids, String performer, boolean isMultiTrans)
			throws RemoteException {
		// Unlike bulk complete and remove, an empty list here throws instead of returning.
		if (wiids == null || wiids.isEmpty()) {
			throw new BizLogicClientException("BizLogic_ERR_4613", "WorkItem.assign()");
		}

		WorkItemSB wisb = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
		ResultData<java.util.List<Long>> result = wisb.assign(session, wiids, performer, isMultiTrans);
		if (!result.isSuccessful()) {
			throw result.getExceptionWithConsolidatedGracefulMessages();
		}
		return;
	}

	public static void assign(Session session, java.util.Map<java.lang.Long, java.lang.String> wiids,
			boolean isMultiTrans) throws RemoteException {
		// Each entry maps a work item ID to its performer. An empty map throws BizLogic_ERR_4636.
		if (wiids == null || wiids.isEmpty()) {
			throw new BizLogicClientException("BizLogic_ERR_4636", "WorkItem.assign()");
		}
		WorkItemSB wisb = (WorkItemSB) getRemoteRef(WorkItemSBHome.class);
		ResultData<java.util.List<Long>> result = wisb.assign(session, wiids, isMultiTrans);
		if (!result.isSuccessful()) {
			throw result.getExceptionWithConsolidatedGracefulMessages();
		}
		return;
	}

	public static void assign(Session session, long wiid, String performer) throws RemoteException {
		// Wraps the single ID in a list with isMultiTrans false, so a failure surfaces through the
		// consolidated ResultData exception.
		java.util.List<Long> wiids = new ArrayList<Long>();
		wiids.add(Long.valueOf(wiid));
		assign(session, wiids, performer, false);
	}

	public static void remove(Session session, java.util.List<Long> wiids) throws RemoteException {
		// Empty input is a silent no-op. The list is copied into a Vector for the bean call.
		if (wiids == null || wiids.isEmpty()) {
			return;
		}
		Vector<Long> idList = new Vector<Long>(wiids);
		((WorkItemSB) getRemoteRef(WorkItemSBHome.class)).remove(session, idList);

	}

}
