/*
 * Gives client code a local handle on one process instance held on a remote server, plus static
 * helpers that work on instances by ID. Each instance keeps an attribute map loaded at
 * construction. Some lookups are fetched once and then cached in that map. Setters write both to
 * that map and to a separate map of pending changes, and save() sends only the pending changes to
 * the ProcessInstanceSB bean. Other calls are passed straight to the session beans
 * (ProcessInstanceSB, ProcessTemplateSB, WorkItemSB, DataSlotSB, BLServer), with the session and
 * instance ID as the first arguments. Lifecycle calls (suspend, resume, complete) check the cached
 * state locally first, then update it after the remote call succeeds.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotes;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotesFilter;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB;
import com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBHome;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBObject;

public class ProcessInstance extends BLProcess implements BLProcessInterface {
	/**
	 * Message key shared by the batch operations below; it is raised whenever a server ResultData
	 * reports failure.
	 */
	private static final String BIZ_LOGIC_ERR_4728 = "BizLogic_ERR_4728";
	/**
	 * Operation label passed as the first message argument when a batch update fails, in the same
	 * slot where removal uses "Removal".
	 */
	private static final String UPDATE = "Update";
	/**
	 * The template ID is copied out of the attributes once and kept here, so refresh() does not
	 * change it even though it replaces the attribute map.
	 */
	private final long ptid;
	/**
	 * When non-null, findRemoteRef looks up the bean on this specific application server instead
	 * of the default one.
	 */
	private final String appServerID;

	/**
	 * The instance ID comes from the PROCESSINSTANCEID entry of the given map, and that map
	 * becomes the attribute map through the superclass. The pending-change map starts empty, so a
	 * fresh instance has nothing to save.
	 */
	ProcessInstance(Session session, HashMap attr) {
		super(session, (Long) attr.get(BLConstants.single().PROCESSINSTANCEID), attr);
		modifiedAttrs = new HashMap(6);
		ptid = (Long) attributes.get(BLConstants.single().PROCESSTEMPLATEID);
		appServerID = (String) attributes.get(BLConstants.single().APPSERVER_ID);
	}

	public boolean isSubProcess() {
		// The sub-process type is -1 when the ISCALLBACKCALLER attribute is absent, so any stored
		// value, 0 or 1, counts as a sub-process.
		if (getSubProcessType() != -1)
			return true;
		else
			return false;
	}

	public boolean isSynchSubProcess() {
		// A stored type of 1 is treated as synchronous; an instance with no type recorded (-1)
		// answers false here and in isAsynchSubProcess.
		if (getSubProcessType() == 1)
			return true;
		else
			return false;
	}

	public boolean isAsynchSubProcess() {
		// A stored type of 0 is treated as asynchronous.
		if (getSubProcessType() == 0)
			return true;
		else
			return false;
	}

	public boolean isValidProcessInstance() throws RemoteException {
		// Always asks the server and ignores the cached attributes, so the answer reflects the
		// instance's current server-side validity.
		return ((ProcessInstanceSB) getRemoteRef()).isValidProcessInstance(
				session, id);
	}

	public long getRootProcessInstanceID() {
		return (Long) attributes.get(BLConstants.single().RPID);
	}

	public long getRootProcessTemplateID() {
		return (Long) attributes.get(BLConstants.single().RPTID);
	}
	
	public String getCreator() {
		return (String) attributes.get(BLConstants.single().CREATOR);
	}

	public String getMilestone() throws RemoteException {
		// Not supported on an instance: every call throws, naming the method and class in the
		// message arguments.
		throw new BizLogicClientException("Bizlogic_ERR_3703", new Object[] {"getMilestone", "ProcessInstance"} );
	}

	public String getStartWorkstepName() throws RemoteException {
		String startPoint = (String) attributes.get(BLConstants.single().STARTPOINT);
		// The containsKey test tells apart a value never fetched from a value fetched as null. A
		// null start point is cached too, so the server is asked at most once until refresh()
		// clears the map.
		if (startPoint == null && !attributes.containsKey(BLConstants.single().STARTPOINT)) {
			startPoint = ((ProcessInstanceSB) (getRemoteRef())).getStartWorkstepName(session, id);
			// The value is cached in attributes but not marked as modified, since it came from the
			// server.
			attributes.put(BLConstants.single().STARTPOINT, startPoint);
		}
		return startPoint;
	}

	public void setStartWorkstepName(String startPoint) {
		// A null start point is silently ignored and leaves both maps unchanged.
		if (startPoint != null) {
			attributes.put(BLConstants.single().STARTPOINT, startPoint);
			// Recording it in modifiedAttrs is what makes the next save() send it to the server.
			modifiedAttrs.put(BLConstants.single().STARTPOINT, startPoint);
		}
	}

	public HashMap getCallerInfo() throws RemoteException {
		HashMap callerInfo = (HashMap) attributes.get(BLConstants.single().CALLERINFO);
		// Uses the same fetch-once caching as getStartWorkstepName; a null caller map is also
		// cached, and getParentID and getParent read that null as having no parent.
		if (callerInfo == null && !attributes.containsKey(BLConstants.single().CALLERINFO)) {
			callerInfo = ((ProcessInstanceSB) (getRemoteRef())).getCallerInfo(session, id);
			attributes.put(BLConstants.single().CALLERINFO, callerInfo);
		}
		return callerInfo;
	}

	@Override
	public void save() throws RemoteException {
		// Once remove() has succeeded, saving is refused before any remote call.
		if (removed) {
			throw new BizLogicClientException("BizLogic_ERR_910", new Object[]{"ProcessInstance"});
		}

		// The flag lets the finally block tell doFinally whether the save ended in a remote or
		// business exception. It stays false on success and when there was nothing to save.
		boolean receivedException = false;
		try {
			// With no pending changes, no remote call is made, but doFinally still runs.
			if (!modifiedAttrs.isEmpty()) {
				((ProcessInstanceSB) (getRemoteRef())).save(session,id,modifiedAttrs);
				// Pending changes are cleared only after the server accepts them. If the call
				// throws, they stay queued and a later save() retries them.
				modifiedAttrs.clear();
			}
		} catch (RemoteException e) {
			receivedException = true;
			throw e;
		} catch (BizLogicException e) {
			receivedException = true;
			throw e;
		} finally {
			doFinally(receivedException, this);
		}
	}

	@Override
	public String getName() {
		// Reads the same PROCESSINSTANCENAME entry as getProcessInstanceName.
		return (String) attributes.get(BLConstants.single().PROCESSINSTANCENAME);
	}

	@Override
	public long getID() {
		return id;
	}

	/**
	 * @return	Duedate for completing the process
	 */
	public DateTime getDueDate() {
		// The due date is stored as epoch milliseconds. If there is no DUEDATE entry, the unboxing
		// here throws a NullPointerException.
		Long duedate = (Long) attributes.get(BLConstants.single().DUEDATE);
		return new DateTime(duedate.longValue());
	}
	
	/**
	 * <p>Sets the due date of the Process Instance.
	 * <p>
	 * @param  duedate DateTime. if no date is passed then an exception will be thrown
	 */
	public void setDueDate(DateTime duedate) {
		// The suspended check comes first, so a suspended instance rejects even a null date with
		// ERR_4804 rather than ERR_915. The lines below run whenever this check passes.
		if(isSuspended())
			throw new BizLogicClientException("Bizlogic_ERR_4804",new Object[]{getName()});
			if(duedate == null)
			throw new BizLogicClientException("BizLogic_ERR_915",new Object[]{duedate,BLConstants.single().DUEDATE});
			// Stored as milliseconds, the same form that getDueDate reads back, and queued in
			// modifiedAttrs for the next save().
			Long date = duedate.getValue().getTime();
			attributes.put(BLConstants.single().DUEDATE, date);
			modifiedAttrs.put(BLConstants.single().DUEDATE,date);
	}

	@Override
	protected EJBObject findRemoteRef() {
		try {
			// Instances built with an APPSERVER_ID are bound to that server. All other instances
			// use the default lookup for the home interface.
			if (appServerID != null)
				return (ProcessInstanceSB) getRemoteRef(appServerID,ProcessInstanceSBHome.class);
			else
				return (ProcessInstanceSB) getRemoteRef(ProcessInstanceSBHome.class);
		} catch (Exception e) {
			// Any lookup failure, checked or unchecked, is wrapped in ERR_1527 with the instance
			// name, so callers only see BizLogicClientException.
			throw new BizLogicClientException("BizLogic_ERR_1527",new Object[] { getName() },e);
		}
	}

	@Override
	public void refresh() throws RemoteException {
		// The server attributes are fetched before anything local is cleared, so a failed fetch
		// leaves the cached state intact.
		HashMap attribs = ((ProcessInstanceSB) (getRemoteRef())).getAttributes(session, getID());
		attributes.clear();
		// Clearing the pending map discards any unsaved setter changes. Clearing attributes also
		// drops the cached start point, caller info and data slot name list, which are then
		// fetched again on demand.
		modifiedAttrs.clear();
		attributes.putAll(attribs);
	}
	
	public void activate() throws RemoteException {
		((ProcessInstanceSB)(getRemoteRef())).activate(session, id);
	}
			
	@Override
	public void suspend() throws RemoteException {
		// A suspended instance gives ERR_1660, and any other non-activated state gives ERR_1661.
		// Both checks use the cached state and make no remote call.
		if (isSuspended()) {
			throw new BizLogicClientException("BizLogic_ERR_1660",new Object[] { getName() });
		} else if (!isActivated()) {
			throw new BizLogicClientException("BizLogic_ERR_1661", new Object[] { getName() });
		}

		((ProcessInstanceSB) (getRemoteRef())).suspend(session, id);
		// suspended state
		super.setState(8);
	}

	@Override
	public void resume() throws RemoteException {
		// Only the cached suspended state is checked, so a stale cache can reject a resume the
		// server would accept; call refresh() first if the state may have changed elsewhere.
		if (!isSuspended()) {
			throw new BizLogicClientException("BizLogic_ERR_1666", new Object[] { getName() });
		}

		((ProcessInstanceSB) (getRemoteRef())).resume(session, id);
		// activated state
		super.setState(7);
	}

	@Override
	public void remove() throws RemoteException {
		((ProcessInstanceSB) (getRemoteRef())).remove(session, id);
		// Set only after the remote removal succeeds; from then on save() refuses to run.
		removed = true;
	}

	@Override
	public long getProcessTemplateID() {
		// Returns the value captured at construction, not the current attribute entry.
		return ptid;
	}

	@Override
	public String getProcessTemplateName() {
		return (String) attributes.get(BLConstants.single().PROCESSTEMPLATENAME);
	}

	public ProcessTemplate getProcessTemplate() throws RemoteException {
		// Always a fresh remote lookup; the template is not cached on the instance.
		ProcessTemplate pt = ((ProcessInstanceSB) (getRemoteRef())).getProcessTemplate(session,id);
		return pt;
	}

	@Override
	public HashMap getProcessContext() {
		// Returns the live attribute map, not a copy. Changes made through it skip modifiedAttrs,
		// so save() never sends them.
		return attributes;
	}

	public long getParentID() throws RemoteException {
		HashMap callerInfo = getCallerInfo();
		// With no caller info the instance is treated as top-level and -1 is returned.
		if (callerInfo == null) {
			return -1;
		}
		// Unboxing assumes caller info always carries CALLERPROCESSINSTANCEID when present.
		return (Long) callerInfo.get(BLConstants.single().CALLERPROCESSINSTANCEID);
	}

	public ProcessInstance getParent() throws RemoteException {
		HashMap callerInfo = getCallerInfo();
		// No caller info means no parent, so null is returned instead of an exception.
		if (callerInfo == null) {
			return null;
		}
		Long ppiid = (Long) callerInfo.get(BLConstants.single().CALLERPROCESSINSTANCEID);
		// A caller map without a parent ID is treated as an error (ERR_2576) rather than as no
		// parent, unlike the null-map case above.
		if (ppiid != null) {
			return ((ProcessInstanceSB) (getRemoteRef())).getProcessInstance(session, ppiid);
		}
		throw new BizLogicClientException("BizLogic_ERR_2576",new Object[] { id });
	}

	@Override
	public long getProcessInstanceID() {
		return id;
	}

	@Override
	public String getProcessInstanceName() {
		return (String) attributes.get(BLConstants.single().PROCESSINSTANCENAME);
	}

	@Override
	public void complete() throws RemoteException {
		// only an activated instance can be completed
		if (getState() == 7) {
			((ProcessInstanceSB) (getRemoteRef())).complete(session, id);
			// Moves the cached state to 11, which isCompleted tests for, after the server has
			// completed the instance.
			super.setState(11);
		} else {
				throw new BizLogicClientException("BizLogic_ERR_1668",new Object[] { getName() });
		}
	}

	@Override
	public void complete(HashMap dsValues) throws RemoteException {
		// only an activated instance can be completed
		if (getState() == 7) {
			((ProcessInstanceSB) (getRemoteRef())).complete(session, id,dsValues);
			// Same as complete(), with the data slot values passed along in the same remote call.
			super.setState(11);
		} else {
			throw new BizLogicClientException("BizLogic_ERR_1668",new Object[] { getName() });
		}
	}

	public String[] getActivatedWorkStepNames() throws RemoteException {
		return ((ProcessInstanceSB) (getRemoteRef())).getActivatedWorkStepNames(session, id);
	}

	public String[] getSuspendedWorkStepNames() throws RemoteException {
		return ((ProcessInstanceSB) (getRemoteRef())).getSuspendedWorkStepNames(session, id);
	}

	public String[] getCompletedWorkStepNames() throws RemoteException {
		return ((ProcessInstanceSB) (getRemoteRef())).getCompletedWorkStepNames(session, id);
	}

	public Vector getWorkStepExecutedList() throws RemoteException {
		return ((ProcessInstanceSB) (getRemoteRef())).getWorkStepExecutedList(session, id);
	}

	public void reactivateWorkStep(String wsName) throws RemoteException {
		// The step name is passed through unchecked; the server decides what to do with unknown or
		// inactive steps.
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef());
		piSB.reactivateWorkStep(session, id, wsName);
	}

	public void setCreator(String creator) {
		// A null creator and a name that BLClientUtil does not accept as a user both give ERR_915.
		// The null check comes first, so isUser is never given null.
		if (creator == null) {
			throw new BizLogicClientException("BizLogic_ERR_915",new Object[]{creator,BLConstants.single().CREATOR});
		}
		if (!BLClientUtil.isUser(creator)) {
			throw new BizLogicClientException("BizLogic_ERR_915",new Object[]{creator,BLConstants.single().CREATOR});
		}
		attributes.put(BLConstants.single().CREATOR, creator);
		// Queued for save(); like the other setters, nothing reaches the server until save() is
		// called.
		modifiedAttrs.put(BLConstants.single().CREATOR, creator);
	}



	public DataSlotList getDataSlotList() throws RemoteException {
		return ((ProcessInstanceSB) (getRemoteRef())).getDataSlotList(session, id);
	}

	public DataSlotList getDataSlotList(boolean withMetaData) throws RemoteException{
		return ((ProcessInstanceSB) (getRemoteRef())).getDataSlotList(session, id, withMetaData);
	}

	public DataSlotList getDataSlotList(boolean withMetaData, boolean isPublicOnly) throws RemoteException{
		return ((ProcessInstanceSB) (getRemoteRef())).getDataSlotList(session, id, withMetaData, isPublicOnly);
	}

	public DataSlot getDataSlot(String dsName) throws RemoteException,BizLogicClientException {
		// Names that are null, empty or only whitespace are rejected before any remote call.
		if (dsName == null || dsName.trim().length() == 0) {
			throw new BizLogicClientException("BizLogic_ERR_3065");
		}
		return ((ProcessInstanceSB) (getRemoteRef())).getDataSlot(session, id, dsName);
	}

	/**
	 * <p>Get DataSlot value in Object format for the Dataslot name passed.
	 * <p>
	 * @param  dsName Dataslot name
	 * @return dsValue Object, value of the Dataslot
	 * @throws RemoteException, BizLogicClientException
	 */
	public Object getDataSlotValue(String dsName) throws RemoteException,
			BizLogicClientException {
		if (dsName == null || dsName.trim().length() == 0) {
			throw new BizLogicClientException("BizLogic_ERR_3065");
		}
		// A DocumentDS value is returned as-is. A map is returned as-is when the special name
		// @ALLDATASLOTS (any case) is asked for. Any other value whose text is "<NULL>" in any
		// case is turned into Java null.
		Object val = ((ProcessInstanceSB) (getRemoteRef())).getDataSlotValue(session, id, dsName);
		if (val instanceof DocumentDS) {
			return val;
		} else if (dsName.equalsIgnoreCase("@ALLDATASLOTS")
				&& val instanceof HashMap) {
			return val;
		} else {
			// For example, a string slot holding "<null>" comes back as null, while "NULL" without
			// the angle brackets is returned unchanged.
			if (val != null && "<NULL>".equalsIgnoreCase(val
					.toString())) {
				val = null;
			}
			return val;
		}
	}

	/**
	 * <p> Get value of multiple Dataslots for the Dataslot names passed in a String Array. This will return a Hashmap of 
	 * DataSlot name and their value.
	 * <p>
	 * @param  dsNames array of DataSlot name
	 * @return HashMap with dataslot name as key and dataslot value as value
	 * @throws RemoteException
	 */
	public Map getDataSlotValue(String[] dsNames) throws RemoteException {
		// A null or empty name array returns null rather than an empty map, so callers must check
		// for null.
		if (dsNames == null || dsNames.length == 0) {
			return null;
		}
		HashMap map = ((ProcessInstanceSB) (getRemoteRef())).getDataSlotValue(session, id, dsNames);
		return map;
	}

	/**
	 * This API returns an empty vector object
	 */
	public Vector getWorkItemSubProcesses() throws RemoteException {
		return new Vector();
	}

	public Map getDataSlotValue() throws RemoteException {
		// Asks for all data slot values of this instance in one remote call and returns the
		// server's map unchanged.
		HashMap map = ((ProcessInstanceSB) (getRemoteRef())).getDataSlotValue(session, id);
		return map;
	}

	/**
	 * Use this method to update the DataSlots. Data Slot values must be sent as hashmap with key as data slot name and the object is the value.
	 * @param dsValues
	 * @throws RemoteException
	 */
	public void updateSlotValue(HashMap dsValues) throws RemoteException {
		// A null or empty map returns at once with no remote call.
		if (dsValues == null || dsValues.isEmpty()) {
			return;
		}
		((ProcessInstanceSB) (getRemoteRef())).updateSlotValue((Session) getSession(),
				getID(), dsValues);
		
		// After the server accepts the values, clean() is called on each DocumentDS among them. If
		// the update throws, this loop is skipped.
		Collection c = dsValues.values();
		for (Iterator i = c.iterator(); i.hasNext();) {
			Object value = i.next();
			if(value != null && value instanceof DocumentDS){
				DocumentDS docDS = (DocumentDS)value;
				docDS.clean();
			}
		}
	}
	
	public void updateSlotValue(String dsName, Object value) throws RemoteException {
		// Unlike the map form, a missing or blank name throws instead of being ignored.
		if(dsName == null || dsName.trim().length() == 0) {
			throw new BizLogicClientException("BizLogic_ERR_3065");
		}
		// A single-entry map is built so that the same remote update is used as for many slots.
		HashMap<String, Object> dsValues = new HashMap<String, Object>();
		dsValues.put(dsName, value);
		((ProcessInstanceSB) (getRemoteRef())).updateSlotValue((Session) getSession(),
				getID(), dsValues);
		
		// Only a non-null DocumentDS is cleaned, and only once the remote update has returned.
		if (value != null && value instanceof DocumentDS) {
			DocumentDS docDS = (DocumentDS)value;
			docDS.clean();
		}
	}
	
	/**
	 * Works without a loaded instance: it takes the ID directly and always uses the default bean
	 * lookup, never an application-server binding.
	 */
	public static void updateSlotValue(Session session, long piid, HashMap<String, Object> dsValues) throws RemoteException { 
		if (dsValues == null || dsValues.isEmpty()) {
			return;
		}
		((ProcessInstanceSB) getRemoteRef(ProcessInstanceSBHome.class)).updateSlotValue(session, piid, dsValues);

		Collection c = dsValues.values();
		for (Iterator i = c.iterator(); i.hasNext();) {
			Object value = i.next();
			if(value != null && value instanceof DocumentDS){
				DocumentDS docDS = (DocumentDS)value;
				docDS.clean();
			}
		}
	}

	/* For Sub Process */
	public ProcessInstance create(String xmlDefinition,
			boolean removeOnCompletion) throws RemoteException {
		// A null or empty definition is rejected first. A sub-process may not start further
		// sub-processes (ERR_646), and this is checked before any trimming.
		if (xmlDefinition == null || "".equals(xmlDefinition)) {
			throw new BizLogicClientException("BizLogic_ERR_2544");
		}
		if (isSubProcess()) {
			throw new BizLogicClientException("BizLogic_ERR_646",new Object[] { getName() });
		}
		xmlDefinition = xmlDefinition.trim();
		// The last four characters after trimming are compared without regard to case. For
		// example, "order.XML" yields ".XML" and is rejected with ERR_2543.
		String fileExtension = xmlDefinition.substring(xmlDefinition.length() - 4);
		if (".xml".equalsIgnoreCase(fileExtension)) {
			throw new BizLogicClientException("BizLogic_ERR_2543",new Object[] { xmlDefinition });
		}
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef());
		// The new sub-process is created on the server with this instance's ID, so the server can
		// link it to its caller; removeOnCompletion is passed through.
		return piSB.create(session, id, xmlDefinition, removeOnCompletion);
	}

	public String getXML() throws RemoteException {
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef());
		return piSB.getXML(session, id);
	}

	public HashMap getXMLWithData() throws RemoteException {
		// Returns whatever map the server builds; its keys are not interpreted here.
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef());
		return piSB.getXMLWithData(session, id);
	}

	public WorkStepInstance getWorkStepInstance(String wsName)
			throws RemoteException, BizLogicClientException {
		// A blank step name is rejected and reported with the instance name and the text "null".
		if (wsName == null || wsName.trim().length() == 0) {
			throw new BizLogicClientException("BizLogic_ERR_548",new Object[] { getName(),"null" });
		}
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef());
		return piSB.getWorkStepInstance(session, id, wsName);
	}

	/** 
	 * <p>Get List of all WorkStepInstances of the given ProcessInstance
	 * <p>
	 * @return WorkStepInstanceList
	 */
	public WorkStepInstanceList getWorkStepInstanceList() throws RemoteException {
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef());
		return piSB.getWorkStepInstanceList(session, id);
	}

	public WorkStepInstanceList getWorkStepInstanceList(boolean inlcudeInlineActivities) throws RemoteException {
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef());
		return piSB.getWorkStepInstanceList(session, id, inlcudeInlineActivities);
	}

	/** 
	 * <p>Get List of all WorkItems of the given ProcessInstance
	 * <p>
	 * @return WorkItemList
	 */
	public WorkItemList getWorkItemList() throws RemoteException {
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef());
		return piSB.getWorkItemList(session, id);
	}

	/** 
	 * <p>Get List of all WorkItems for the session User
	 * <p>
	 * @return WorkItemList
	 */
	public WorkItemList getUserWorkItemList() throws RemoteException {
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef());
		// The user is taken from the session, so the list depends on who is logged in and not only
		// on the instance.
		return piSB.getUserWorkItemList(session, id, session.getUser());
	}

	public Vector getWorkStepTemplateList() throws RemoteException {
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef());
		return piSB.getWorkStepTemplateList(session, id);
	}

	public Vector getWorkStepTemplateList(boolean inlcudeInlineActivities) throws RemoteException {
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef());
		return piSB.getWorkStepTemplateList(session, id,
				inlcudeInlineActivities);
	}

	public WorkStepTemplate getWorkStepTemplate(String wsName)
			throws RemoteException {
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef());
		return piSB.getWorkStepTemplate(session, id, wsName);
	}

	public boolean isDataSlot(String dsName) throws RemoteException {
		// Reuses the cached name list, so after the first call no remote lookup is needed; the
		// test itself is done by the inherited two-argument isDataSlot.
		Vector vecDSList = getDataSlotNameList();
		return isDataSlot(dsName, vecDSList);
	}
	/**
	 * <p>Get complete list of all dataslots associated
	 * <p>
	 * @return Vector of all dataslot names
	 */
	public Vector getDataSlotNameList() throws RemoteException  {
		// The cached list is returned even if it is null, as long as the key is present; refresh()
		// removes it.
		if (attributes.containsKey(BLConstants.single().DATASLOTNAMELIST)) {
			return (Vector) attributes.get(BLConstants.single().DATASLOTNAMELIST);
		}
		// Dynamic instances are looked up by their own ID, others by their template ID, and the
		// dynamic flag is passed so the template bean can tell which ID it received.
		Vector dsNameList = 
			((ProcessTemplateSB) getRemoteRef(ProcessTemplateSBHome.class)).
				getDataSlotNameList(this.session, isDynamic() ? id : ptid, isDynamic());
		attributes.put(BLConstants.single().DATASLOTNAMELIST, dsNameList);
		return dsNameList;
	}

	public boolean isDynamic() {
		// PARENTID must be present, since a missing entry makes the unboxing throw. Any value
		// above zero marks the instance as dynamic; zero or negative does not.
		long parentID = (Long) attributes.get(BLConstants.single().PARENTID);
		if (parentID > 0) {
			return true;
		}
		return false;
	}

	public boolean isCompleted() {
		// completed state
		return getState() == 11;
	}

	public void reActivateWSForIM() throws RemoteException {
		((ProcessInstanceSB) getRemoteRef()).reActivateWSForIM(session, id);
	}

	public WorkStepInstanceList getWorkStepInstanceListForMilestone()
			throws RemoteException {
		// Both the template ID and the instance ID are sent, so the server can match template
		// milestones to this instance's steps.
		return ((ProcessInstanceSB) getRemoteRef())
				.getWorkStepInstanceListForMilestone(session, ptid, id);
	}

	public Map getCompletedMilestoneList() throws RemoteException {
		WorkStepInstanceList wsiList = getWorkStepInstanceListForMilestone();
		List list = wsiList.getList();
		HashMap milestoneMap = new HashMap();
		// An empty or null step list gives an empty map, not null.
		if (list == null || list.isEmpty())
			return milestoneMap;
		for (int ix = 0; ix < list.size(); ix++) {
			WorkStepInstance wsi = (WorkStepInstance) list.get(ix);
			// The key joins milestone and step name, for example milestone "Approval" on step
			// "Review" gives "Approval (Review)". A later step with the same pair overwrites the
			// earlier one.
			String key = wsi.getMilestoneName() + " (" + wsi.getName() + ")";
			// The completion time is turned into a Date and shown through Date.toString(), so the
			// text follows the JVM's default time zone.
			String value = wsi.getMilestoneDescription() + " ("
					+ new java.util.Date(wsi.getCompleteTime()) + ")";
			milestoneMap.put(key, value);
		}
		return milestoneMap;
	}

	/**
	 * <p> Creates ProcessInstance for the supplied Process Template Name.Also
	 * set the values of dataslot for the processInstance to be created.
	 * <p>
	 * 
	 * @param session, Remote API Session 
	 * @param ptName, Process Template Name
	 * @param attributes, Attributes to be set on ProcessInstance or null
	 * @param dsValues, Dataslot Values to be set on ProcessInstance or null
	 * @param toActivate,
	 *            boolean define whether to activate or not
	 * @return	Process Instance
	 * @throws RemoteException
	 */
	 public static ProcessInstance create(Session session, String ptName, HashMap attributes, HashMap dsValues, boolean toActivate) throws RemoteException {
		// The instance is created through BLServer, not ProcessInstanceSB. attributes and dsValues
		// may be null, and toActivate decides whether the new instance starts activated.
		BLServer blserver = (BLServer) BLProcess.getRemoteRef(BLServerHome.class);
		return blserver.createProcessInstance(session, ptName, attributes,dsValues, toActivate);
	}

	/**
	 * <p> Creates ProcessInstance for the supplied Process Template Name.Also
	 * set the values of dataslot for the processInstance to be created.
	 * <p>
	 * 
	 * @param session, Remote API Session 
	 * @param ptName, Process Template Name
	 * @param prefix, ProcessInstance Name
	 * @param priority, Priority String to be set on ProcessInstance or null
	 * @param dsValues, Dataslot Values to be set on ProcessInstance or null
	 * @return	Process Instance
	 * @throws RemoteException
	 */
	public static ProcessInstance create(Session session, String ptName, String prefix, String priority, HashMap dsValues) throws RemoteException {
		// The prefix is stored as the instance name and the priority as given, even when null, and
		// the new instance is always activated.
		HashMap attributes = new HashMap();
		attributes.put(BLConstants.single().PROCESSINSTANCENAME, prefix);
		attributes.put(BLConstants.single().PRIORITY, priority);
		BLServer blserver = (BLServer) BLProcess.getRemoteRef(BLServerHome.class);
		return blserver.createProcessInstance(session, ptName, attributes,dsValues, true);
	}

	/**
	 * <p> Get ProcessInstance for the given processinstanceID
	 * <p>
	 * @param  piid processinstance ID
	 * @param  session Remote API session
	 * @return ProcessInstance
	 * @throws RemoteException
	 */
	public static ProcessInstance get(Session session, long piid) throws RemoteException{
		// Always uses the default bean lookup, since no instance exists yet to carry an
		// application-server ID.
		ProcessInstanceSB pisb = (ProcessInstanceSB) BLProcess
				.getRemoteRef(ProcessInstanceSBHome.class);
		return pisb.getProcessInstance(session, piid);
	}

	/**
	 * <p>Gets WorkItemList from the ProcessInstance for the WorkStepName
	 * passed.
	 * @param wsName, WorkStep Name
	 * @return WorkItemList
	 */
	public WorkItemList getWorkItemList(String wsName) throws RemoteException {
		WorkItemSB wisb = (WorkItemSB) BLProcess
				.getRemoteRef(WorkItemSBHome.class);
		// Goes to the work item bean, not the instance bean, filtered by this instance's ID and
		// the step name.
		return wisb.getList(session, getID(), wsName);
	}

	/**
	 * <p>Get available WorkItemList from the ProcessInstance.
	 * @return WorkItemList
	 */
	public WorkItemList getAvailableWorkItemList() throws RemoteException {
		WorkItemSB wisb = (WorkItemSB) BLProcess
				.getRemoteRef(WorkItemSBHome.class);
		// The null argument and the single-element ID and code arrays select this instance's items
		// with code 27; the assigned list below differs only in using 28.
		return wisb.getList(session, null, new long[] { this.getID() },
				new int[] { 27 });
	}

	/**
	 * <p>Get Assigned WorkItemList from the ProcessInstance.
	 * @return WorkItemList
	 */
	public WorkItemList getAssignedWorkItemList() throws RemoteException {
		WorkItemSB wisb = (WorkItemSB) BLProcess
				.getRemoteRef(WorkItemSBHome.class);
		return wisb.getList(session, null, new long[] { this.getID() },
				new int[] { 28 });
	}

	/** 
	 * <p>Get List of all active sub-process from for the given WorkStep in the ProcessInstance
	 * <p>
	 * @param  wsName WorkStep name
	 * @return ProcessInstanceList
	 */
	public ProcessInstanceList getActiveSubProcessList(String wsName) throws RemoteException {
		// Calls findRemoteRef directly, so the appServerID routing applies and a lookup failure
		// appears as ERR_1527. A null step name asks for the active sub-processes of every step.
		return ((ProcessInstanceSB)(findRemoteRef())).getActiveSubProcessList(session, this.getID(), wsName);
	}

	/** 
	 * <p>Get active sub-process from ProcessInstance
	 * <p>
	 * @return ProcessInstanceList
	 */
	public ProcessInstanceList getActiveSubProcessList() throws RemoteException {
		return this.getActiveSubProcessList(null);
	}

	/** 
	 * <p>Get the parent WorkStepInstance for a subProcessInstance
	 * <p>
	 * @return WorkStepInstance
	 */
	public WorkStepInstance getParentWorkStepInstance() throws RemoteException {
		// The sub-process check is local and made before any remote call; a top-level instance
		// raises ERR_3738 with its ID.
		if (!this.isSubProcess()) {
			throw new BizLogicClientException("BizLogic_ERR_3738",
					new Object[] { this.getID() });
		}
		return ((ProcessInstanceSB) (findRemoteRef())).getParentWorkStepInstance(session, this.getID());
	}
	
	/**
	 * <p>Check for ProcessInstance exists with specified processinstanceID 
	 * <p>
	 * @param session
	 * @param piID
	 * @return boolean
	 * @throws RemoteException
	 */
	public static boolean isExist(Session session, long piID)
			throws RemoteException {
		return ((ProcessInstanceSB) BLProcess
				.getRemoteRef(ProcessInstanceSBHome.class)).isExist(session,
				piID);
	}

	/**
	 * <p> Gets DataSlot for the Dataslot name passed. This will return a DataSlot.
	 * <p>
	 * 
	 * @param session,
	 *            Remote API Session
	 * @param dsName,
	 *            DataSlot name
	 * @return DataSlot
	 * @throws RemoteException
	 * @throws BizLogicClientException
	 */
	public static DataSlot getDataSlot(Session session, long piid, String dsName)
			throws RemoteException, BizLogicClientException {
		if (dsName == null || dsName.trim().length() == 0) {
			// This error passes the method name as a single argument string, unlike the
			// Object-array form used elsewhere.
			throw new BizLogicClientException("BizLogic_ERR_3563",ProcessInstance.class.getSimpleName() + "." +"getDataSlot");
		}
		DataSlotSB dssb = (DataSlotSB) BLProcess
				.getRemoteRef(DataSlotSBHome.class);
		// Reads through the data slot bean and not the instance bean, so no ProcessInstance has to
		// be loaded first.
		return dssb.getDataSlot(session, piid, dsName);
	}
	
	/**
     * Get the External Business Object for this Data slot, given this primary key
     * @param session, Remote API Session 
     * @param piid , Process Instance ID
     * @param dsName , Data Slot name 
     * @param pkInfo
     * @return the External Business Object
     */
    public static <T> T getExtBusinessObject(Session session, long piid, String dsName, Object pkInfo) {
    	if (dsName == null || dsName.trim().length() == 0) {
    		throw new BizLogicClientException("BizLogic_ERR_3563", ProcessInstance.class.getSimpleName()+"."+"getExtBusinessObject");
    	}
    	// A primary key must be given; a null pkInfo raises ERR_8098 with the slot name and
    	// instance ID.
    	if(null == pkInfo){
    		throw new BizLogicClientException("BizLogic_ERR_8098", new Object[] {dsName, piid});
    	}
    	try {
    		DataSlotSB dssb = (DataSlotSB) BLProcess.getRemoteRef(DataSlotSBHome.class);
    		// The cast to T is unchecked, so a wrong type argument only fails where the caller
    		// uses the result.
    		return (T)dssb.getExtBusinessObject(session, piid, dsName, pkInfo);
    	} catch (Throwable e) {
    		// Catching Throwable means lookup failures, remote errors and even Errors all come
    		// back as ERR_8099 with the cause attached.
    		throw new BizLogicClientException("BizLogic_ERR_8099", new Object[] {dsName, piid}, e);
    	}
    }

	/**
	 * <p> Gets List of DataSlot for the Dataslot names passed. This will return a DataSlotList.
	 * <p>
	 * 
	 * @param session,
	 *            Remote API Session
	 * @param dsNames,
	 *            List of DataSlot names in String format
	 * @return DataSlotList
	 * @throws RemoteException
	 */
	public static DataSlotList getDataSlotList(Session session, long piid, List<String> dsNames) throws RemoteException {
		// A null or empty name list returns null, the same convention as the array form of
		// getDataSlotValue.
		if (dsNames == null || dsNames.isEmpty()) {
			return null;
		}
		
		DataSlotSB dssb = (DataSlotSB) BLProcess.getRemoteRef(DataSlotSBHome.class);
		String[] dataSlots = dsNames.toArray(new String[]{});
		return dssb.getList(session, piid, dataSlots);
	}

	/**
	 * <p> Set DataSlot values for Dataslots passed as key and their value in Object format. 
	 * <p>
	 * 
	 * @param session,
	 *            Remote API Session
	 * @param piid,
	 *            Process Instance ID
	 * @param dsValues,
	 *            DataSlot Values
	 * @throws RemoteException
	 */
	public static void updateDataSlot(Session session, long piid, HashMap<String, Object> dsValues) throws RemoteException {
		// Unlike updateSlotValue, there is no empty-map shortcut and no DocumentDS cleanup here;
		// the map goes directly to DataSlotSB.setValue.
		DataSlotSB dssb = (DataSlotSB) getRemoteRef(DataSlotSBHome.class);
		dssb.setValue(session, piid, dsValues);
	}

	/**
	 * <p> Set DataSlot value for Dataslot passed with its value in Object format. 
	 * <p>
	 * 
	 * @param session,
	 *            Remote API Session
	 * @param piid,
	 *            Process Instance ID
	 * @param dsName,
	 *            DataSlot name
	 * @param dsValue,
	 *            DataSlot Value           
	 * @throws RemoteException
	 */
	public static void updateDataSlot(Session session, long piid, String dsName,
			Object dsValue) throws RemoteException {
		// Blank names are rejected with ERR_1512 before the bean is looked up.
		if (dsName == null || dsName.trim().isEmpty()) {
			throw new BizLogicClientException("BizLogic_ERR_1512", ProcessInstance.class.getSimpleName()+"."+"updateDataSlot");
		}
		
		DataSlotSB dssb = (DataSlotSB) getRemoteRef(DataSlotSBHome.class);
		dssb.setValue(session, piid, dsName, dsValue);
	}

	private int getSubProcessType() {
		if (attributes.containsKey(BLConstants.single().ISCALLBACKCALLER)) {
			// The stored Integer is 1 for synchronous and 0 for asynchronous, going by the
			// isSynch/isAsynch checks. The -1 returned below stands for "not a sub-process".
			return (Integer) attributes.get(BLConstants.single().ISCALLBACKCALLER);
		}
		return -1;
	}
	
	public ProcessNotes createNotes(String notes, String threadName) throws RemoteException {
		// Notes are created through ProcessNotes by instance ID; nothing on this object changes.
		return ProcessNotes.createForProcessInstance(session, this.getID(), notes, threadName);
	}
	
	public ProcessNotesList getAllNotes() {
		QSProcessNotes qsProcessNotes = getQSProcessNotes();
		// The filter name and the condition setter work together; the "piid" parameter fills the
		// instance condition.
		QSProcessNotesFilter filter = new QSProcessNotesFilter("NotesForProcessInstance");
		filter.setConditionForProcessInstance();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("piid", this.getID());
		filter.setParameterValues(params);
		// getQSProcessNotes is inherited; the note list is queried fresh on each call and never
		// cached.
		return qsProcessNotes.getList(filter);
	}

	public ProcessNotesList getNotesForWorkStepInstance(String wsName) {
		QSProcessNotes qsProcessNotes = getQSProcessNotes();
		QSProcessNotesFilter filter = new QSProcessNotesFilter("NotesForWorkStepInstance");
		filter.setConditionForWorkStep();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("piid", this.getID());
		// The step name is added as "wsname" next to "piid", so the query is limited to one step
		// of this instance; a null name is passed along as-is.
		params.put("wsname", wsName);
		filter.setParameterValues(params);
		return qsProcessNotes.getList(filter);
	}
	
	public static List<String> getUsersFromDataSlot(Session session, long piid, String dsName, boolean expandGroup) throws RemoteException{
		// Queues are not allowed and invalid entries are removed. Only the names are kept, in the
		// map's iteration order, and the Integer type codes are dropped.
		Map<String, Integer> realUsersWithType = ProcessInstance.getUsersFromDataSlot(session, piid, dsName, expandGroup, false, true);
		List<String> realUsers = new ArrayList<String>(realUsersWithType.size());
		realUsers.addAll(realUsersWithType.keySet());
		return realUsers;
	}
	
	public static Map<String, Integer> getUsersFromDataSlot(Session session, long piid, String dsName, boolean expandGroup, boolean allowQueue, boolean removeInvalid) throws RemoteException{
		if (dsName == null || dsName.trim().length() == 0) {
			// The message argument gives the method as getRealUsersFromDataSlot, not as
			// getUsersFromDataSlot.
			throw new BizLogicClientException("BizLogic_ERR_3563", ProcessInstance.class.getSimpleName()+"."+"getRealUsersFromDataSlot");
		}
		
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef(ProcessInstanceSBHome.class));
		// expandGroup, allowQueue and removeInvalid are all resolved on the server; the map goes
		// from each name to an Integer type code.
		return piSB.getUsersFromDataSlot(session, piid, dsName, expandGroup, allowQueue, removeInvalid);
	}
	
	@Override
	public String getAppName() {
		return (String) attributes.get(BLConstants.single().APP_NAME);
	}

 
	public static long getProcessInstanceId(Session session, String ptName, String monitorDSValue) throws RemoteException{
		// The template name is checked before the monitor value, so when both are blank the error
		// is ERR_3871.
		if (ptName == null || ptName.trim().length() == 0) {
			throw new BizLogicClientException("BizLogic_ERR_3871", new Object[] {ProcessInstance.class.getSimpleName()+"::"+"getProcessInstanceId()"});
		}
    	if (monitorDSValue == null || monitorDSValue.trim().length() == 0) {
    		throw new BizLogicClientException("BizLogic_ERR_4839", new Object[]{ptName});
    	}
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef(ProcessInstanceSBHome.class));
		// Looks up one instance by its template name and the value of its monitored data slot;
		// nothing is cached here.
		return piSB.getProcessInstanceId(session, ptName, monitorDSValue);
	}

	public static void updateInstance(Session session, List<Long> piids, Map<String, Object> dsValues, Map<String, Object> attributes, boolean isMultiTrans) throws RemoteException, BizLogicClientException{
		// An empty ID list is rejected, with the operation name "update" as the message argument.
		if (piids == null || piids.isEmpty()) {
			throw new BizLogicClientException("BizLogic_ERR_4730", new Object[] {"update"});
		}
		// At least one of the two maps must hold entries; both null or empty gives ERR_4729.
		if ((dsValues == null || dsValues.isEmpty()) && (attributes == null || attributes.isEmpty())) {
			throw new BizLogicClientException("BizLogic_ERR_4729", new Object[] {ProcessInstance.class.getSimpleName()+"::"+"updateInstance()"});
		}
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef(ProcessInstanceSBHome.class));
		ResultData<List<Long>> result = piSB.updateInstance(session, piids, dsValues, attributes, isMultiTrans);
		// Any failed ResultData becomes an exception. Callers get no return value and learn of
		// success only because nothing was thrown.
		validateUpdateResults(result);
	}

	private static void validateUpdateResults(ResultData<List<Long>> result) {
		if(!result.isSuccessful()){
			// The exception carries the operation label, the result's returned list, the combined
			// error and the failure context, so callers can inspect them.
			throw new BizLogicClientException(BIZ_LOGIC_ERR_4728, new Object[] {UPDATE, result.getReturnValue()}, result.getConsolidatedError(), result.getFailureContext());
		}
	}
	
	public static void updateInstance(Session session, Map<Long, Map<String, Object>> dsValues, Map<Long, Map<String, Object>> attributes, boolean isMultiTrans) throws RemoteException, BizLogicClientException{
		// The outer keys are instance IDs, so each instance can get its own values. There is no
		// separate ID list to check, only the same both-empty test.
		if ((dsValues == null || dsValues.isEmpty()) && (attributes == null || attributes.isEmpty())) {
			throw new BizLogicClientException("BizLogic_ERR_4729", new Object[] {ProcessInstance.class.getSimpleName()+"::"+"updateInstance()"});
		}
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef(ProcessInstanceSBHome.class));
		ResultData<List<Long>> result = piSB.updateInstance(session, dsValues, attributes, isMultiTrans);
		validateUpdateResults(result);
	}

	public static void updateInstance(Session session, long piid, Map<String, Object> dsValues, Map<String, Object> attributes) throws RemoteException, BizLogicClientException{
		if ((dsValues == null || dsValues.isEmpty()) && (attributes == null || attributes.isEmpty())) {
			throw new BizLogicClientException("BizLogic_ERR_4729", new Object[] {ProcessInstance.class.getSimpleName()+"::"+"updateInstance()"});
		}
		// Wraps the single ID in a list and reuses the batch path with isMultiTrans false. The
		// list cannot be empty, so only the map check there can fail, and it already passed above.
		List<Long> piids = new ArrayList<Long>();
		piids.add(piid);
		updateInstance(session, piids, dsValues, attributes, false);
	}
	
	
	public static void removeInstance(Session session, List<Long> piids, boolean isMultiTrans) throws RemoteException, BizLogicClientException{
		if (piids == null || piids.isEmpty()) {
			throw new BizLogicClientException("BizLogic_ERR_4730", new Object[] {"remove"});
		}
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef(ProcessInstanceSBHome.class));
		ResultData<List<Long>> result = piSB.removeInstance(session, piids, isMultiTrans);
		// Checks the result the same way as validateUpdateResults, labelled "Removal".
		if(!result.isSuccessful()){
			throw new BizLogicClientException(BIZ_LOGIC_ERR_4728, new Object[] {"Removal", result.getReturnValue()}, result.getConsolidatedError(), result.getFailureContext());
		}
	}

	public static void suspendInstance(Session session, List<Long> piids, boolean isMultiTrans) throws RemoteException, BizLogicClientException{
		if (piids == null || piids.isEmpty()) {
			throw new BizLogicClientException("BizLogic_ERR_4730", new Object[] {"suspend"});
		}
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef(ProcessInstanceSBHome.class));
		// isMultiTrans is passed through to the server unchanged; any failed result is reported
		// with the label "Suspend".
		ResultData<List<Long>> result = piSB.suspendInstance(session, piids, isMultiTrans);
		if(!result.isSuccessful()){
			throw new BizLogicClientException(BIZ_LOGIC_ERR_4728, new Object[] {"Suspend", result.getReturnValue()}, result.getConsolidatedError(), result.getFailureContext());
		}
	}

	public static void resumeInstance(Session session, List<Long> piids, boolean isMultiTrans) throws RemoteException, BizLogicClientException{
		if (piids == null || piids.isEmpty()) {
			throw new BizLogicClientException("BizLogic_ERR_4730", new Object[] {"resume"});
		}
		ProcessInstanceSB piSB = (ProcessInstanceSB) (getRemoteRef(ProcessInstanceSBHome.class));
		// Same pattern as suspendInstance, with the label "Resume" when the server reports
		// failure.
		ResultData<List<Long>> result = piSB.resumeInstance(session, piids, isMultiTrans);
		if(!result.isSuccessful()){
			throw new BizLogicClientException(BIZ_LOGIC_ERR_4728, new Object[] {"Resume", result.getReturnValue()}, result.getConsolidatedError(), result.getFailureContext());
		}
	}
	
}
