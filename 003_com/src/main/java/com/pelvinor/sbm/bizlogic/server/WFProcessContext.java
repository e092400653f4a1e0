/*
 * Holds the working state for one process instance during a request and forwards workflow
 * operations to singleton handlers such as WFProcessInstance, WFWorkstepInstance, WFWorkItem,
 * WFCWorkItem, WFDataSlotInstance and WFAtomicInstance, passing itself as the context. Identifiers
 * such as the template ID, root IDs, parent ID and names are loaded lazily from the process
 * instance entity bean and then kept. Workstep definitions, workstep instance beans, work item
 * beans and users are cached in per-context maps. Completing or terminating a workstep, and
 * completing or skipping a work item, first call lockRootOrInstanceDS; once a dataslot lock
 * succeeds, instanceLockObtained makes later lock calls on this context return at once.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.enums.BLLockContext;
import com.pelvinor.sbm.bizlogic.server.dao.BLLockDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.PerformerUtil;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.zalrador.userManager.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.FinderException;

public class WFProcessContext {
	Session sess;
	/**
	 * Zero or less means not yet known: getProcessTemplateID, getRootTemplateID and
	 * getRootInstanceID reload their values from the instance bean while they are <= 0.
	 */
	long ptid = 0L;
	long rptid = 0L;
	long piid = 0L;
	long rpiid = 0L;
	String ptname = null;
	String piname = null;
	/**
	 * -1 is the "not loaded" marker for getParentID; any other value, including 0, is taken as
	 * loaded.
	 */
	long parentid = -1;
	/**
	 * Stays -1 until setCurrentWorkStepID is called; getCurrentWorkStep returns null for any value
	 * <= 0.
	 */
	long currentWSID = -1;
	WFProcess pt = null;
	/**
	 * Cache of workstep definitions keyed by boxed workstep ID; created on first use by
	 * getWorkstep.
	 */
	Hashtable wsList = null;

	ProcessInstanceEBLocal pieb = null;
	/**
	 * Workstep instance beans keyed by workstep ID; forceSave saves every bean held here.
	 */
	Hashtable wsiebList = null;
	Hashtable wiebList = null;
	/**
	 * -1 until setProcessInstanceCompleteTime is called; isPICompleted treats only values > 0 as a
	 * recorded completion.
	 */
	long piTimeCompleted = -1L;
	boolean isCompProcess = false;
	long completeCallerPIID = -1L;

	HashMap users;
	/**
	 * Workstep IDs registered with addAndWSInSameTx; left null until the first one is added.
	 */
	ArrayList andWSInSameTxList = null;

	boolean emailSupport = false;
	ProcessInstance pisvo = null;
	HashMap voteDetails = null;
	boolean sendSUpdateEvent = true;
	boolean isInstanceMigration = false;
	boolean instanceCreation = false;
	/**
	 * Due dates keyed by workstep ID, stored by cacheDueDateBefPreScript and read by
	 * getDueDateBefPreScript.
	 */
	Hashtable wsiDueDateBefPreScript = new Hashtable();
	Hashtable resourceMap;
	/**
	 * One-shot flags: isWSPreConditionValid removes an ID the first time it reports it.
	 */
	Vector<Long> validPreCondWSIdList = new Vector<Long>();

	private boolean wsDueDateSet;
	private boolean isDebug = false;
	/**
	 * Holds one workstep ID at a time; isWSActivationInLoop only matches that exact ID.
	 */
	private long wsActivationInLoop = -1L;
	private long adapterInvocationTime = -1L;
	private boolean piCompletedOnCreatePIRequest = false;
	private XORHelper XORHelperObj = null;
	private boolean isProcessRefresh = false;

  private boolean extEventsProcessedFromBL = false;
  /**
   * Set by lockRootInstanceDS or lockInstanceDS after a lock succeeds; both then return early on
   * later calls for this context.
   */
  private boolean instanceLockObtained = false;
  private boolean isResumeFromParent = false;


  private String copyDSContext = null;
  private boolean resumingSuspendedPI = false ;
  
  private boolean removeDataslot = true;
  
  
  public boolean isRemoveDataslot() {
	return removeDataslot;
}



public void setRemoveDataslot(boolean removeDataslot) {
	this.removeDataslot = removeDataslot;
}



public boolean isExtEventsProcessedFromBL() {
      return extEventsProcessedFromBL;
  }



  public void setExtEventsProcessedFromBL(boolean extEventsProcessedFromBL) {
      this.extEventsProcessedFromBL = extEventsProcessedFromBL;
  }



  public boolean isPiCompletedOnCreatePIRequest() {
		return piCompletedOnCreatePIRequest;
	}



	public void setPiCompletedOnCreatePIRequest(boolean createPIRequest) {
		this.piCompletedOnCreatePIRequest = createPIRequest;
	}



	/**
	 * The instance bean is not fetched here; getProcessInstanceEB loads it on first need.
	 */
	public WFProcessContext(Session s, long ptID, long piID) {
		sess = s;
		ptid = ptID;
		piid = piID;
		isDebug = DebugService.self().isDebug(piid);
	}

	/**
	 * ptid stays 0, so the first getProcessTemplateID call reads it from the instance bean.
	 */
	public WFProcessContext(Session s, long piID) {
		sess = s;
		piid = piID;
		isDebug = DebugService.self().isDebug(piid);
	}

	public WFProcessContext(Session s, long piid, long ptid, String piname, long parentid, long rpiid, long rptid) {
		this.sess = s;
		this.parentid = parentid;
		this.ptid = ptid;
		this.rptid = rptid;
		this.piid = piid;
		this.rpiid = rpiid;
		this.piname = piname;
		isDebug = DebugService.self().isDebug(piid);
	}

	public WFProcessContext(Session s, ProcessInstanceEBLocal piEB) {
		sess = s;
		piid = piEB.getId();
		ptid = piEB.getProcessTemplateID();
		pieb = piEB;
		isDebug = DebugService.self().isDebug(piid);
	}

	public WFProcessContext(Session s, ProcessInstanceEBLocal piEB, WFProcess pt) {
		sess = s;
		piid = piEB.getId();
		ptid = piEB.getProcessTemplateID();
		pieb = piEB;
		this.pt = pt;
		isDebug = DebugService.self().isDebug(piid);
	}

	/**
	 * The boolean only tells this overload apart from (Session, long, long); the work item bean is
	 * looked up right away and seeds the work item cache.
	 */
	public WFProcessContext(Session s, long wiID, boolean isWIID) {
		WorkItemEBLocal wieb = BLUtil.self().getWorkItemEB(wiID);
		sess = s;
		piid = wieb.getProcessInstanceID();
		ptid = wieb.getProcessTemplateID();
		wiebList = new Hashtable();
		wiebList.put(wieb.getId(), wieb);
		isDebug = DebugService.self().isDebug(piid);
	}

	public WFProcessContext(Session s, WorkItemEBLocal wiEB) {
		sess = s;
		piid = wiEB.getProcessInstanceID();
		ptid = wiEB.getProcessTemplateID();
		wiebList = new Hashtable();
		wiebList.put(wiEB.getId(), wiEB);
		isDebug = DebugService.self().isDebug(piid);
	}

	/**
	 * pieb is still null at this point, so getProcessInstanceEB(piname) fetches the bean by name
	 * and caches it before the IDs are read from it.
	 */
	public WFProcessContext(Session s, String piname) {
		sess = s;
		ProcessInstanceEBLocal piEb = getProcessInstanceEB(piname);
		piid = piEb.getId();
		ptid = piEb.getProcessTemplateID();
		pieb = piEb;
		this.piname = piname;
		isDebug = DebugService.self().isDebug(piid);
	}

	public boolean isDebug() {
		return isDebug;
	}

	void setAdapterInvocationTime(long time) {
		adapterInvocationTime = time;
	}

	long getAdapterInvocationTime() {
		return adapterInvocationTime;
	}

	public void incrementLongSlotValue(String dsName, long value) {
		WFDataSlotInstance.self().incrementLongSlotValue(this, dsName, value);
	}

	public void appendStringSlotValue(String dsName, String value) {
		WFDataSlotInstance.self().appendStringSlotValue(this, dsName, value);
	}

	public boolean isWSActivationInLoop(long wsid) {
		return wsActivationInLoop == wsid;
	}

	public void setWSActivationInLoop(long wsid) {
		wsActivationInLoop = wsid;
	}

	public Session getSession() {
		return sess;
	}

	public Session getServerSession() {
		return BLControl.getServerSession();
	}

	public final long getProcessInstanceID() {
		return piid;
	}

	/**
	 * Fetched once from the instance bean and kept for later calls.
	 */
	public final String getProcessInstanceName() {
		if (piname == null)
			piname = getProcessInstanceEB().getName();
		return piname;
	}

	/**
	 * Returns an empty string when the process has no workstep with this ID; reads the process
	 * directly and does not use the wsList cache.
	 */
	public final String getWorkStepInstanceName(long wsid) {
		WFProcess pt = getProcess();
		WFWorkstep ws = pt.getWorkstep(wsid);
		String wsName = "";
		if (ws != null)
			wsName = ws.getName();
		return wsName;
	}

	public final long getProcessTemplateID() {
		if (ptid <= 0L)
			ptid = getProcessInstanceEB().getProcessTemplateID();
		return ptid;
	}

	public final long getRootTemplateID() {
		if (rptid <= 0L)
			rptid = getProcessInstanceEB().getRootTemplateID();
		return rptid;
	}

	public final long getRootInstanceID() {
		if (rpiid <= 0L)
			rpiid = getProcessInstanceEB().getRootInstanceID();
		return rpiid;
	}

	public final String getProcessTemplateName() {
		if (ptname == null)
			ptname = getProcess().getName();
		return ptname;
	}

	/**
	 * A template passed to the constructor, or an earlier result, is returned as is. Instances
	 * with a parent ID > 0 load their process by instance ID; all others load it by template ID.
	 */
	public final WFProcess getProcess() {
		if (pt != null)
			return pt;
		if (isProcessInstanceDynamic())
			pt = ProcessControl.getProcess(getProcessInstanceID());
		else {
			pt = ProcessControl.getProcessTemplate(getProcessTemplateID());
		}
		return pt;
	}

	/**
	 * Dynamic here means only that getParentID returned a value > 0.
	 */
	public final boolean isProcessInstanceDynamic() {
		if (getParentID() <= 0L)
			return false;

		return true;
	}

	public final long getParentID() {
		if (parentid == -1L) {
			parentid = getProcessInstanceEB().getParentID();
		}
		return parentid;
	}

	public final void setCurrentWorkStepID(long wsid) {
		currentWSID = wsid;
	}

	public final WFWorkstep getCurrentWorkStep() {
		if (currentWSID > 0L) {
			return getWorkstep(currentWSID);
		}
		return null;
	}

	/**
	 * On a cache miss the definition comes from getProcess() and is cached under the same ID.
	 */
	public final WFWorkstep getWorkstep(long wsid) {
		if (wsList == null) {
			wsList = new Hashtable();
		}
		WFWorkstep ws = (WFWorkstep) wsList.get(wsid);
		if (ws == null) {
			ws = getProcess().getWorkstep(wsid);
			wsList.put(wsid, ws);
		}
		return ws;
	}

	public final WorkStepInstanceEBLocal getWorkstepInstanceEB(long wsid) {
		return getWorkstepInstanceEB(wsid, false);
	}

	/**
	 * With nullIfNotFound true, a missing instance raises FinderException and the method returns
	 * null without caching anything. With false, a BizLogicException from the lookup causes a new
	 * instance to be created for this workstep. In both cases a found bean is cached and, if ptid
	 * is still unknown, it is filled in from that bean.
	 */
	public final WorkStepInstanceEBLocal getWorkstepInstanceEB(long wsid, boolean nullIfNotFound) {
		if (wsiebList == null) {
			wsiebList = new Hashtable();
		}
		WorkStepInstanceEBLocal wsieb = (WorkStepInstanceEBLocal) wsiebList.get(wsid);
		if (wsieb == null) {
			try {
				if (nullIfNotFound) {
					wsieb = BLUtil.self().getWorkStepInstanceEBThrowFinder(piid, wsid);
				} else
					try {
						wsieb = BLUtil.self().getWorkStepInstanceEB(piid, wsid);
					} catch (BizLogicException e) {
						wsieb = WFWorkstepInstance.single().createInstance(this, wsid);
					}
			}
			catch (FinderException e) {
				return null;
			}
			wsiebList.put(wsid, wsieb);
		}
		if (ptid <= 0L) {
			ptid = wsieb.getProcessTemplateID();
		}
		return wsieb;
	}

	public final ProcessInstanceEBLocal getProcessInstanceEB() {
		if (pieb == null) {
			pieb = BLUtil.self().getProcessInstanceEB(piid);
		}
		return pieb;
	}

	/**
	 * The name is only used when no bean is cached yet; once pieb is set, the cached bean is
	 * returned whatever name is passed.
	 */
	public final ProcessInstanceEBLocal getProcessInstanceEB(String piname) {
		if (pieb == null) {
			pieb = BLUtil.self().getProcessInstanceEB(piname);
		}
		return pieb;
	}

	/**
	 * Looked up through BLUtil on a miss and cached by work item ID.
	 */
	public final WorkItemEBLocal getWorkItemEB(long wiid) {
		if (wiebList == null) {
			wiebList = new Hashtable();
		}
		WorkItemEBLocal wieb = (WorkItemEBLocal) wiebList.get(wiid);
		if (wieb == null) {
			wieb = BLUtil.self().getWorkItemEB(wiid);
			wiebList.put(wiid, wieb);
		}
		return wieb;
	}

	/**
	 * Lets callers register a bean they already hold, so later getWorkstepInstanceEB calls reuse
	 * it and forceSave includes it.
	 */
	public void cacheIt(long wsid, WorkStepInstanceEBLocal wsieb) {
		if (wsiebList == null) {
			wsiebList = new Hashtable();
		}
		wsiebList.put(wsid, wsieb);
	}

	/**
	 * Registers an already loaded work item bean so getWorkItemEB does not fetch it again.
	 */
	public void cacheIt(long wiid, WorkItemEBLocal wieb) {
		if (wiebList == null) {
			wiebList = new Hashtable();
		}
		wiebList.put(wiid, wieb);
	}

	/**
	 * Wraps the single name and value in a one-entry map so both paths use the map form.
	 */
	public final void updateSlotValue(String dsname, Object dsvalue) {
		HashMap dsNameValue = new HashMap();
		dsNameValue.put(dsname, dsvalue);
		updateSlotValue(dsNameValue);
	}

	public final void updateSlotValue(Map dsNameValueList) {
		WFDataSlotInstance.self().updateSlotValue(this, dsNameValueList);
	}

	/**
	 * Null or empty maps are skipped. The attributes are copied into a new HashMap because
	 * setProcessInstanceAttributes takes a HashMap.
	 */
	public final void updateInstance(Map<String, Object> dsValues, Map<String, Object> attributes) {
		if ((dsValues != null) && (!dsValues.isEmpty())) {
			updateSlotValue(dsValues);
		}
		if ((attributes != null) && (!attributes.isEmpty())) {
			setProcessInstanceAttributes(new HashMap(attributes));
		}
	}

	/**
	 * Map from dataslot name to type, taken from the process metadata under the "TYPE" key;
	 * getSlotType reads from it.
	 */
	public final HashMap getSlotsType() {
		return getProcess().getDataSlotsMetaInfo("TYPE");
	}

	public final HashMap getSlotsSize() {
		return getProcess().getDataSlotsMetaInfo("SIZE");
	}

	public final Object getSlotValue(String dsname) {
		return getSlotValue(dsname, false);
	}

	/**
	 * Fetches the slot through the array form with a one-element array and returns that entry from
	 * the result map.
	 */
	public Object getSlotValue(String dsname, boolean isPublic) {
		HashMap tmp = WFProcessInstance.self().getSlotValue(this, new String[] { dsname }, isPublic);
		return tmp.get(dsname);
	}

	public Object getExtBusinessObject(String dsName, Object pkInfo) {
		return WFProcessInstance.self().getExtBusinessObject(this, dsName, pkInfo);
	}

	/**
	 * The workstep's type selects the WFWorkstepInstance handler, which reads the slot in that
	 * workstep's scope.
	 */
	public final Object getSlotValue(long wsid, String dsname) {
		WFWorkstep ws = getProcess().getWorkstep(wsid);

		HashMap tmp = WFWorkstepInstance.getWorkstepInstance(ws.getType()).getSlotValue(this, wsid, new String[] { dsname }, false);

		return tmp.get(dsname);
	}

	public final HashMap getSlotValue(String[] dsList) {
		return WFProcessInstance.self().getSlotValue(this, dsList, false);
	}

	public final HashMap getSlotValue(long wsid, String[] dsList) {
		WFWorkstep ws = getProcess().getWorkstep(wsid);

		return WFWorkstepInstance.getWorkstepInstance(ws.getType()).getSlotValue(this, wsid, dsList, false);
	}

	public final String getSlotType(String dsname) {
		String type = (String) getSlotsType().get(dsname);
		return type;
	}

	/**
	 * Requests every dataslot name of the process, passing true as the flag that
	 * getSlotValue(String, boolean) names isPublic.
	 */
	public final HashMap getAllSlotValue() {
		return WFProcessInstance.self().getSlotValue(this, getAllSlotName(), true);
	}

	public final HashMap getInstanceSlotValue() {
		return getInstanceSlotValue(true);
	}

	/**
	 * Copies the process's instance dataslot names from the Vector into an array for the handler.
	 */
	public final HashMap getInstanceSlotValue(boolean isPublicOnly) {
		Vector instDS = getProcess().getInstanceDSNameList();
		String[] dsNames = new String[instDS.size()];
		dsNames = (String[]) instDS.toArray(dsNames);
		return WFProcessInstance.self().getSlotValue(this, dsNames, isPublicOnly);
	}

	public final String[] getAllSlotName() {
		return getProcess().getAllDataSlotName();
	}

	public final WFDataslot getDataslot(String dsname) {
		return getProcess().getDataslot(dsname);
	}

	public Object getValueMappedSlotValue(String dsName, String mappedValue) {
		return WFProcessInstance.self().getValueMappedSlotValue(this, dsName, mappedValue);
	}

	public Object getSystemPredefinedSlotValue(String dsName) {
		return WFProcessInstance.self().getSystemPredefinedSlotValue(this, dsName);
	}

	public HashMap createCompleteDSlist() {
		return WFProcessInstance.self().createCompleteDSlist(this);
	}

	public static final WFProcessContext createProcessInstance(Session s, HashMap piAttrs, HashMap dsValues, boolean toActivate) {
		return WFProcessInstance.self().createInstance(s, piAttrs, dsValues, toActivate);
	}

	/**
	 * Writes the template ID into the caller's map under "PROCESSTEMPLATEID", then creates the
	 * instance with no dataslot values and without activating it.
	 */
	public static final WFProcessContext createProcessInstance(Session s, long ptID, HashMap piAttrs) {
		BLConstants consts = BLControl.consts;
		piAttrs.put("PROCESSTEMPLATEID", Long.valueOf(ptID));
		return WFProcessInstance.self().createInstance(s, piAttrs, null, false);
	}

	public final boolean removeProcessInstance(boolean forceRemove) {
		return WFProcessInstance.self().remove(this, forceRemove);
	}

	/**
	 * When throwExIfSyncSubprocess is true, the call goes straight to remove. When it is false, a
	 * sync subprocess instance is left alone and false is returned without calling remove.
	 */
	public final boolean removeProcessInstance(boolean forceRemove, boolean throwExIfSyncSubprocess) {
		if (throwExIfSyncSubprocess) {
			return WFProcessInstance.self().remove(this, forceRemove);
		}
		if (!isSyncSubProcessInstance()) {
			return WFProcessInstance.self().remove(this, forceRemove);
		}
		return false;
	}

	/**
	 * The session is bound to the thread only while the dynamic instance is being created; the
	 * finally block unbinds it even if creation throws.
	 */
	public long createDynamicProcessInstance(String xmld, boolean removeOnCompletion) {
		try {
			SessionManager.setThreadSession(sess);
			return WFDynamicProcessInstance.create(this, xmld, removeOnCompletion);
		} finally {
			SessionManager.removeThreadSession();
		}
	}

	public final void completeProcessInstance() {
		WFProcessInstance.self().complete(this);
	}

	public void suspendProcessInstance() {
		WFProcessInstance.self().suspend(this);
	}

	public final void activateProcessInstance() {
		WFProcessInstance.self().activate(this);
	}

	public void resumeProcessInstance() {
		WFProcessInstance.self().resume(this);
	}

	public void setProcessInstanceCaller(HashMap callerInfo, boolean isCallback) {
		WFProcessInstance.self().setCaller(this, callerInfo, isCallback);
	}

	public String[] getActivatedWorkStepNames() {
		return WFProcessInstance.self().getActiveWorksteps(this);
	}

	public String[] getSuspendedWorkStepNames() {
		return WFProcessInstance.self().getSuspendedWorksteps(this);
	}

	public String[] getCompletedWorkStepNames() {
		return WFProcessInstance.self().getCompletedWorksteps(this);
	}

	/**
	 * getWorkstepInstance picks the handler for the workstep's type, and that handler creates the
	 * instance.
	 */
	public final WorkStepInstanceEBLocal createWorkstepInstance(long wsid) {
		return WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).createInstance(this, wsid);
	}

	public final void activateWorkstep(long wsid) {
		WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).activate(this, wsid);
	}

	public final void activateMonitorWorkstep(long wsId) {
		WFWorkstepInstance.single().activateMonitorStep(this, wsId);
	}

	/**
	 * The dataslot lock is taken before anything else. A monitor step that is waiting for an
	 * activation event is activated before it is completed, but only when the configuration
	 * enables firing activation events.
	 */
	public final void completeWorkstep(long wsid) {
		BLLockContext context = BLLockContext.WS;
		BLConstants consts = BLControl.consts;
		lockRootOrInstanceDS(context, "WFProcessContext.completeWorkstep", new Object[] { Long.valueOf(wsid) });
		if ((getWorkstep(wsid).isMonitorStep()) && (WFWorkstepInstance.single().isEventActivationWaitState(this, wsid)) && (SMPConfig.self().isFireActivationEvent())) {
			activateMonitorWorkstep(wsid);
		}

		WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).complete(this, wsid);
	}

	/**
	 * Only atomic and message-subscriber worksteps are terminated; for other types the lock is
	 * still taken but nothing else happens.
	 */
	public final void terminateWorkstep(long wsid) {
		BLLockContext context = BLLockContext.WS;
		BLConstants consts = BLControl.consts;
		lockRootOrInstanceDS(context, "WFProcessContext.terminateWorkstep", new Object[] { Long.valueOf(wsid) });
		WFWorkstep ws = getWorkstep(wsid);
		if (ws.isAtomic())
			WFAtomicInstance.self().terminate(this, wsid);
		else if (ws.isMessageSubscriberWS())
			WFMessageSubscriberInstance.self().terminate(this, wsid);
	}

	/**
	 * Shorthand for the four-argument form with no cause and no reason.
	 */
	public void suspendWorkstep(long wsid, boolean reactivateOnError)
  {
		suspendWorkstep(wsid, reactivateOnError, null, null);
	}

	public void suspendWorkstep(long wsid, boolean reactivateOnError, Throwable causedBy, String reason) {
		WFWorkstepInstance wsi = WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType());

		wsi.suspend(this, wsid, reactivateOnError, causedBy, reason);
	}

	public void resumeWorkstep(long wsid)
  {
		WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).resume(this, wsid);
	}

	public final String getWorkstepRealPerformer(long wsid, String performerID)
  {
		return WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).getRealPerformer(this, wsid, performerID);
	}

	public final Object[] getWorkstepData(long wsid, String perf)
  {
		return WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).getData(this, wsid, perf);
	}

	public final int getWorkstepPriority(long wsid)
  {
		return WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).getPriority(this, wsid);
	}

	public final Object getWorkstepRealPerformingApp(long wsid) {
		return WFWorkstepInstance.single().getRealPerformingApp(this, wsid);
	}

	public final String getWorkstepRealInstruction(long wsid) {
		return WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).getRealInstruction(this, wsid);
	}

	public final boolean isWorkstepSuspendedByCompensatory(long wsid) {
		return WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).isSuspendedByCompensatory(this, wsid);
	}

	public final boolean isWorkstepSuspended(long wsid) {
		return WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).isSuspended(this, wsid);
	}

	public final boolean isWorkstepCompleted(long wsid) {
		return WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).isCompleted(this, wsid);
	}

	public final boolean isWorkstepSkipped(long wsid) {
		return WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).isSkipped(this, wsid);
	}

	public final boolean isWorkstepTerminated(long wsid) {
		return WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).isTerminated(this, wsid);
	}

	public final HashMap getWorkstepInputSlotValueList(long wsid) {
		return WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).getInputSlotValueByName(this, wsid);
	}

	public final HashMap getWorkstepOutputSlotValueList(long wsid) {
		return WFWorkstepInstance.getWorkstepInstance(getWorkstep(wsid).getType()).getOutputSlotValueByName(this, wsid);
	}

	/**
	 * Passes true as the last argument, where assignWorkItemIfAvailable passes false.
	 */
	public final void assignWorkItem(long wiid, String performer) {
		WFWorkItem.self().assignWorkItem(this, wiid, performer, true);
	}

	/**
	 * Assigns only when the work item's state equals 27. Any other state, or any Throwable thrown
	 * by the lookup or the assignment, makes the method return false.
	 */
	public final boolean assignWorkItemIfAvailable(long wiid, String performer) {
		try {
			int state = getWorkItemEB(wiid).getState();
			BLConstants consts = BLControl.consts;
			if (state != 27)
				return false;

			WFWorkItem.self().assignWorkItem(this, wiid, performer, false);
			return true; } catch (Throwable th) {
		}
		return false;
	}

	public void reAssignWorkItem(long wiid, String performer)
  {
		WFWorkItem.self().reAssignWorkItem(this, wiid, performer);
	}

	public void suspendWorkItem(long wiid, String reason)
  {
		WFWorkItem.self().suspend(this, wiid, reason);
	}

	public void resumeWorkItem(long wiid)
  {
		WFWorkItem.self().resume(this, wiid);
	}

	public final boolean isAvailableWorkItemPerformer(long wiid, String performer)
  {
		return WFWorkItem.self().isAvailablePerformer(this, wiid, performer);
	}

	public final boolean isAssignedWorkItemPerformer(long wiid, String performer)
  {
		return WFWorkItem.self().isAssignedPerformer(this, wiid, performer);
	}

	public final Vector getAvailableWorkItemPerformers(long wiid)
  {
		return WFWorkItem.self().getAvailablePerformers(this, wiid);
	}

	public int createWorkItem(long piId, String wsName, String performer, HashMap attributes, HashMap dsValues)
  {
		return -1;
	}

	/**
	 * Dataslot values are written, or the lock is taken, before the handler completes the item.
	 */
	public void completeWorkItem(long wiId, Map<String, Object> dsValues) {
		prepareForCompleteWorkItem(wiId, dsValues);
		WFWorkItem.self().complete(this, wiId);
	}

	public void completeWorkItem(long wiId, String wiPerformer, Map<String, Object> dsValues) {
		prepareForCompleteWorkItem(wiId, dsValues);
		WFWorkItem.self().complete(this, wiId, wiPerformer);
	}

	private void prepareForCompleteWorkItem(long wiId, Map<String, Object> dsValues) {
		if ((dsValues == null) || (dsValues.isEmpty()) || ((dsValues.size() == 1) && (dsValues.containsKey("@WORKSTEPID"))))
    {
			BLLockContext context = BLLockContext.WI;
			BLConstants consts = BLControl.consts;
			lockRootOrInstanceDS(context, "WFProcessContext.prepareForCompleteWorkItem", new Object[] { Long.valueOf(wiId) });
		} else {
			updateSlotValue(dsValues);
		}
	}

	/**
	 * Locks with the work item context before skipping, the same way completion does when there
	 * are no values to write.
	 */
	public void skipWorkItem(long wiId)
  {
		BLLockContext context = BLLockContext.WI;
		BLConstants consts = BLControl.consts;
		lockRootOrInstanceDS(context, "WFProcessContext.skipWorkItem", new Object[] { Long.valueOf(wiId) });
		WFWorkItem.self().skip(this, wiId);
	}

	public void setProcessInstanceCompleteTime(long time) {
		piTimeCompleted = time;
	}

	public long getProcessInstanceCompleteTime() {
		return piTimeCompleted;
	}

	public Map<String, Object> getEventContext(int eventType)
  {
		return WFProcessInstance.self().getEventContext(this, eventType);
	}

	public void reactivateWorkStep(String wsName)
  {
		WFWorkstepInstance.single().reactivate(this, wsName);
	}

	/**
	 * Returns null for a null or empty path. Otherwise the ';'-separated IDs are resolved in
	 * order, so "3;7;12" gives the names of worksteps 3, 7 and 12. Each token must parse as an
	 * int, or NumberFormatException is thrown.
	 */
	public Vector getWorkStepExecutedList(String wsIDpath)
  {
		if ((wsIDpath == null) || (wsIDpath.length() == 0)) {
			return null;
		}
		Vector names = new Vector();
		if (wsIDpath != null) {
			StringTokenizer tokens = new StringTokenizer(wsIDpath, ";");
			while (tokens.hasMoreTokens()) {
				WFWorkstep ws = getWorkstep(Integer.parseInt(tokens.nextToken()));
				names.addElement(ws.getName());
			}
		}
		return names;
	}

	public void removeWorkItem(long wiID)
  {
		WFWorkItem.self().remove(this, wiID);
	}

	public void addWorkItem(long wsID, String wiPerformer, String wiSuffix, int priority, long duedate)
  {
		WFWorkItem.self().add(this, wsID, wiPerformer, wiSuffix, priority, duedate);
	}

	/**
	 * Uses the start point stored for the instance, and falls back to the process's initial
	 * workstep when none is set.
	 */
	public final String getStartWorkStepName() {
		String wsName = WFProcessInstance.self().getStartPoint(this);
		if (wsName == null) {
			wsName = getProcess().getInitialWorkstep().getName();
		}
		return wsName;
	}

	/**
	 * Passes the performers to the atomic-workstep handler for this workstep.
	 */
	public void makeAvailable(long wsid, Vector performers) {
		WFAtomicInstance.self().makeAvailable(this, wsid, performers);
	}

	public final void setProcessInstanceAttributes(HashMap attributes) {
		WFProcessInstance.self().setAttributes(this, attributes);
	}

	public final void setWorkStepInstanceAttributes(long wsid, HashMap attributes) {
		WFWorkstepInstance.single().setAttributes(this, wsid, attributes);
	}

	public final void setWorkItemAttributes(long wiid, HashMap attributes) {
		WFWorkItem.self().setAttributes(this, wiid, attributes);
	}

	/**
	 * Both sub-process checks read from the lazily loaded instance bean.
	 */
	public final boolean isSubProcessInstance() {
		ProcessInstanceEBLocal pieb = getProcessInstanceEB();
		return pieb.isSubProcessInstance();
	}

	public final boolean isSyncSubProcessInstance() {
		ProcessInstanceEBLocal pieb = getProcessInstanceEB();
		return pieb.isSyncSubProcessInstance();
	}

	/**
	 * The slot must hold an XML value. Its content is read from the repository only when the
	 * document ID is > 0; otherwise null is returned.
	 */
	public final String getXMLContent(String dsName) {
		XML xmlDS = (XML) getSlotValue(dsName);
		long docid = xmlDS.getID();
		if (docid > 0L) {
			return XMLDocRepository.getContent(docid);
		}
		return null;
	}

	public final boolean isCompProcessRunning() {
		return isCompProcess;
	}

	/**
	 * True only after setCompleteCallerID has stored an ID > 0.
	 */
	public final boolean isCompleteCaller() {
		if (completeCallerPIID > 0L)
			return true;
		return false;
	}

	public final void setCompleteCallerID(long completeCaller) {
		completeCallerPIID = completeCaller;
	}

	public final long getCompleteCallerID() {
		return completeCallerPIID;
	}

	/**
	 * Returns null for a null performer. Users are cached by performer name; a null lookup result
	 * is stored too, but it reads as a miss, so it is fetched again next time.
	 */
	public User getUser(String performer) {
		if (performer == null)
			return null;
		if (users == null) {
			users = new HashMap();
		}
		User user = (User) users.get(performer);
		if (user == null) {
			user = BLUtil.getUser(performer);
			users.put(performer, user);
		}
		return user;
	}

	public String getUserEmailAddress(String performer) {
		User user = getUser(performer);
		return PerformerUtil.getUserEmailAddress(user);
	}

	protected void finalize() throws Throwable {
		this.wsList = null;
		this.wsiebList = null;
		this.wiebList = null;
		this.users = null;
		super.finalize();
	}

	/**
	 * The list starts with capacity 2 and allows duplicates; entries are boxed with Long.valueOf.
	 */
	public void addAndWSInSameTx(long wsid) {
		if (this.andWSInSameTxList == null) {
			this.andWSInSameTxList = new ArrayList(2);
		}
		this.andWSInSameTxList.add(Long.valueOf(wsid));
	}

	/**
	 * The long argument is autoboxed to Long, so contains matches the Long entries added by
	 * addAndWSInSameTx.
	 */
	public boolean isAndActivatedInSameTx(long wsid) {
		if ((this.andWSInSameTxList != null) && (this.andWSInSameTxList.contains(wsid))) {
			return true;
		}
		return false;
	}

  /**
   * Needs both a recorded completion time (> 0) and the instance no longer existing; without a
   * completion time the store is not queried.
   */
  public boolean isPICompleted() {
		if (piTimeCompleted > 0L)
		{
			return !WFProcessInstance.self().isExist(piid);
		}
		return false;
	}

	public void overrideEmailSupport(boolean isEmailSupport)
  {
		emailSupport = isEmailSupport;
	}

	public boolean isEmailSupport()
  {
		return emailSupport;
	}

	public void setSVO(ProcessInstance svo) {
		pisvo = svo;
	}

	public ProcessInstance getSVO() {
		return pisvo;
	}

	void setInstanceCreation(boolean bval) {
		instanceCreation = bval;
	}

	boolean isInstanceCreation() {
		return instanceCreation;
	}

  public void setIsInstanceMigration(boolean bool)
  {
    isInstanceMigration = bool;
  }

  public void setSendSUpdateEvent(boolean bool) {
		sendSUpdateEvent = bool;
	}

	public boolean sendSUpdateEvent() {
		return sendSUpdateEvent;
	}

	public boolean isInstanceMigration() {
		return isInstanceMigration;
	}

	public HashMap getVoteDetails() {
		return voteDetails;
	}

	public void setVoteDetails(HashMap map) {
		voteDetails = map;
	}

	public void cacheDueDateBefPreScript(long wsid, long dueDate) {
		wsiDueDateBefPreScript.put(Long.valueOf(wsid), Long.valueOf(dueDate));
	}

	/**
	 * Returns -1 when no due date was cached for this workstep.
	 */
	public long getDueDateBefPreScript(long wsid) {
		Long dueDate = (Long) wsiDueDateBefPreScript.get(Long.valueOf(wsid));
		if (dueDate == null) {
			return -1L;
		}
		return dueDate.longValue();
	}

	/**
	 * Atomic worksteps have their due date computed by the atomic handler. Other types read it
	 * from the workstep instance bean, which getWorkstepInstanceEB creates if it is missing.
	 */
	public long calculateDueDate(long wsid)
  {
		if (getWorkstep(wsid).isAtomic()) {
			return WFAtomicInstance.self().getWSIDueDate(this, wsid, null);
		}

		return getWorkstepInstanceEB(wsid).getDuedate();
	}

	/**
	 * The workstep instance's milestone name doubles as the "due date set" marker.
	 */
	public boolean isDueDateSetForWs(long wsid)
  {
		return "DUEDATE_SET_FOR_WS".equals(getWorkstepInstanceEB(wsid, false).getMilestoneName());
	}

	public void setDueDateSetForWs(long wsid)
  {
		// Replaces whatever milestone the instance had with the marker name and an empty second
		// value.
		getWorkstepInstanceEB(wsid, false).setMileStone("DUEDATE_SET_FOR_WS", "");
	}

	public void clearDueDateSetForWs(long wsid) {
		// Blank name and value, so isDueDateSetForWs turns false again.
		getWorkstepInstanceEB(wsid, false).setMileStone("", "");
	}

	/**
	 * False for both a null map and an empty one.
	 */
	public boolean hasResources() {
		if ((this.resourceMap == null) || (this.resourceMap.isEmpty())) {
			return false;
		}
		return true;
	}

	public void setResources(Hashtable resources) {
		this.resourceMap = resources;
	}

	public Hashtable getResources() {
		return this.resourceMap;
	}

	/**
	 * Saves each cached workstep instance bean from a snapshot array of the cache values.
	 * RuntimeExceptions and Errors are rethrown as they are; any other Throwable is wrapped in a
	 * RuntimeException.
	 */
	public final void forceSave() {
		try {
			if (wsiebList != null)
			{
				Object[] arWsieb = wsiebList.values().toArray();
				if ((arWsieb != null) && (arWsieb.length > 0)) {
					for (int i = 0; i < arWsieb.length; i++) {
						WorkStepInstanceEBLocal wsieb = (WorkStepInstanceEBLocal) arWsieb[i];
						wsieb.save();
					}
				}
			}
		}
		catch (Throwable localThrowable) {
			if (localThrowable instanceof RuntimeException)
				throw (RuntimeException) localThrowable;
			if (localThrowable instanceof Error)
				throw (Error) localThrowable;
			throw new RuntimeException(localThrowable);
		}
	}

	/**
	 * The instance bean's state is compared with 8.
	 */
	public final boolean isPISuspended() {
		int state = getProcessInstanceEB().getState();
		BLConstants consts = BLControl.consts;
		return state == 8;
	}

	public final void addValidPreCondWSId(long wsid)
  {
		this.validPreCondWSIdList.add(Long.valueOf(wsid));
	}

	/**
	 * Consumes the entry. Vector.remove(Object) drops only the first occurrence, so an ID added
	 * twice reports true twice.
	 */
	public final boolean isWSPreConditionValid(long wsid) {
		if (this.validPreCondWSIdList.contains(Long.valueOf(wsid))) {
			this.validPreCondWSIdList.remove(Long.valueOf(wsid));
			return true;
		}
		return false;
	}

	public boolean isWsDueDateSet()
  {
		return this.wsDueDateSet;
	}

	public void setWsDueDateSet(boolean dueDateSet) {
		this.wsDueDateSet = dueDateSet;
	}

	public boolean isProcessRefresh() {
		return this.isProcessRefresh;
	}

	public void setProcessRefresh(boolean flag) {
		this.isProcessRefresh = flag;
	}

	public long createCWorkItems(long parentWIID, List<String> collaborators, String taskNameAlias, Map<String, Object> cwiData) {
		return WFCWorkItem.self().create(this, parentWIID, collaborators, taskNameAlias, cwiData);
	}

	public void reAssignCWorkItem(long cWorkItemId, String collaborator) {
		WFCWorkItem.self().reAssign(this, cWorkItemId, collaborator);
	}

	public void declineCWorkItem(long cWorkItemId, String reason) {
		WFCWorkItem.self().decline(this, cWorkItemId, reason);
	}

	public void assignCWorkItem(long cWorkItemId, String collaborator) {
		WFCWorkItem.self().assign(this, cWorkItemId, collaborator);
	}

	public void suspendCWorkItem(long cWorkItemId) {
		WFCWorkItem.self().suspend(this, cWorkItemId);
	}

	public void resumeCWorkItem(long cWorkItemId) {
		WFCWorkItem.self().resume(this, cWorkItemId);
	}

	public void terminateCWorkItem(long cWorkItemId) {
		WFCWorkItem.self().terminate(this, cWorkItemId);
	}

	public void completeCWorkItem(long cWorkItemId, HashMap dsValues, HashMap modifiedAttrs) {
		WFCWorkItem.self().complete(this, cWorkItemId, dsValues, modifiedAttrs);
	}

	public long createProcessNotes(String notes, Map<String, Object> processNotesInfo)
  {
		return WFProcessNotes.self().create(this, notes, processNotesInfo);
	}

	public Map<String, Integer> getRealUsersFromDataSlot(String dsName, boolean expandGroup, boolean allowQueue, boolean removeInvalid) {
		return WFProcessInstance.self().getRealUsersFromDataSlot(this, dsName, expandGroup, allowQueue, removeInvalid);
	}

	/**
	 * Looks the workstep definition up by name in the process and returns that definition's
	 * getID().
	 */
	public final long getWorkStepInstanceID(String wsName) {
		WFProcess pt = getProcess();
		WFWorkstep ws = pt.getWorkstep(wsName);
		return ws.getID();
	}

	/**
	 * Double-checked lazy creation under the class-wide lock, so concurrent first calls on the
	 * same context create only one helper.
	 */
	public XORHelper getXORHelper() {
		if (this.XORHelperObj == null) {
			synchronized (WFProcessContext.class) {
				if (this.XORHelperObj == null)
				{
					this.XORHelperObj = new XORHelper();
				}
			}
		}
		return this.XORHelperObj;
	}

	/**
	 * Checks without creating, unlike getXORHelper.
	 */
	public boolean isXORHelperExist() {
		return this.XORHelperObj != null;
	}

	public void setInstanceLockObtained(boolean obtained) {
		this.instanceLockObtained = obtained;
	}

	public boolean instanceLockObtained()
  {
		return this.instanceLockObtained;
	}

  /**
   * Returns true at once if this context already holds a lock. Returns false when root dataslot
   * locking is disabled or the instance is not a sync subprocess. Otherwise it locks the root
   * instance row in the root template's dataslot table, passing false as the last argument. A
   * BizLogicException from the lock is swallowed and returns false, so the caller falls back to
   * the instance's own lock. The lock flag is set only after success, and logging happens only
   * under DEBUG_LOCK.
   */
  boolean lockRootInstanceDS(BLLockContext blLockCtx, String context, Object... debugValues) {
    if (instanceLockObtained()) {
      return true;
    }
    if ((!BLUtil.self().rootInstanceDSLockEnabled()) || (!isSyncSubProcessInstance())) {
      return false;
    }

    String iDSTableName = ProcessControl.getProcessTemplate(getRootTemplateID()).getDSTableName();
	if(BLControl.util.DEBUG_LOCK)
	{	
    BLControl.logger.debugKey("BizLogic_ERR_8120", new Object[] { "root instance dataslot", blLockCtx.getName(), Long.valueOf(getProcessInstanceID()), context, Thread.currentThread().getName() });
	}
    	try {
      BLLockDAO.processInstance(getRootInstanceID(), getRootTemplateID(), context, iDSTableName, false);
    } catch (BizLogicException ble) {
    if(BLControl.util.DEBUG_LOCK)
	{
      BLControl.logger.debugKey("BizLogic_ERR_8124", new Object[] { blLockCtx.getName(), Long.valueOf(getProcessInstanceID()), Long.valueOf(getRootInstanceID()), ble.getMessage(), context, Thread.currentThread().getName() });
	}
      return false;
    }
	setInstanceLockObtained(true);
	if(BLControl.util.DEBUG_LOCK)
	  {
    List debugVal = debugValues == null ? new ArrayList() : Arrays.asList(debugValues);
    BLControl.logger.debugKey("BizLogic_ERR_8121", new Object[] { "root instance dataslot", blLockCtx.getName(), Long.valueOf(getProcessInstanceID()), debugVal, context, Thread.currentThread().getName() });
	  }
    return true;
  }

	/**
	 * Locks this instance's own row in its template's dataslot table, passing true as the last
	 * argument. Exceptions from BLLockDAO are not caught, so instanceLockObtained stays false if
	 * the lock fails. When the context is not lock-enabled, it only logs, and only under
	 * DEBUG_LOCK.
	 */
	void lockInstanceDS(BLLockContext blLockCtx, String context, Object... debugValues)
  {
		if (instanceLockObtained())
    {
			return;
		}

    if (isLockEnabled(blLockCtx))
    {
			if(BLControl.util.DEBUG_LOCK)
			{
        BLControl.logger.debugKey("BizLogic_ERR_8120", new Object[] { "instance dataslot", blLockCtx.getName(), Long.valueOf(getProcessInstanceID()), context, Thread.currentThread().getName() });
			}
      BLLockDAO.processInstance(getProcessInstanceID(), getProcessTemplateID(), context, getProcess().getDSTableName(), true);
			setInstanceLockObtained(true);
			if(BLControl.util.DEBUG_LOCK)
			{
        List debugVal = debugValues == null ? new ArrayList() : Arrays.asList(debugValues);
        BLControl.logger.debugKey("BizLogic_ERR_8121", new Object[] { "instance dataslot", blLockCtx.getName(), Long.valueOf(getProcessInstanceID()), debugVal, context, Thread.currentThread().getName() });
			}
    }
    else
    {
			if(BLControl.util.DEBUG_LOCK)
			{
        BLControl.logger.debugKey("BizLogic_ERR_8122", new Object[] { Long.valueOf(getProcessInstanceID()), blLockCtx.getName(), context, Thread.currentThread().getName() });
			}
		}
	}

  /**
   * Entry point used before state changes. The root lock is tried first, and the instance's own
   * lock is taken only if that returns false. Example: a WI context in a sync subprocess with root
   * locking enabled locks the root instance, while the same call on a top-level instance locks the
   * instance itself. Contexts that isLockEnabled rejects take no lock.
   */
  public void lockRootOrInstanceDS(BLLockContext blLockCtx, String context, Object... debugValues) {
    if (isLockEnabled(blLockCtx)) {
      boolean rootLockObtained = lockRootInstanceDS(blLockCtx, context, debugValues);
      if (!rootLockObtained)
        lockInstanceDS(blLockCtx, context, debugValues);
    }
    else if (BLControl.util.DEBUG_LOCK)
      BLControl.logger.debugKey("BizLogic_ERR_8122", new Object[] { Long.valueOf(getProcessInstanceID()), blLockCtx.getName(), context, Thread.currentThread().getName() });
  }

  /**
   * PI, WI and PIDS contexts always lock. WS contexts lock only when BLUtil enables dataslot
   * locking for worksteps.
   */
  private boolean isLockEnabled(BLLockContext blLockCtx)
  {
    boolean lockEnabled = false;
    if ((blLockCtx.isPI()) || (blLockCtx.isWI()) || (blLockCtx.isPIDS())) {
      lockEnabled = true;
    } else if ((blLockCtx.isWS()) && 
      (BLUtil.self().isDSLockEnabledForWS())) {
      lockEnabled = true;
    }

    return lockEnabled;
  }

  public void setResumeFromParent(boolean isResumeFromParent) {
    this.isResumeFromParent = isResumeFromParent;
  }

  public boolean isResumeFromParent() {
    return this.isResumeFromParent;
  }

  /**
   * Per-context XOR bookkeeping: a lazily created list of workstep IDs marked for termination, and
   * the ID of the workstep that did the activating (-1 until set).
   */
  class XORHelper
  {
    List<Long> wsMarkedForTermination = null;
    private long activatorWsId = -1L;

    XORHelper()
    {
    }

    public void markWSForTermination(long wsid) {
      if (this.wsMarkedForTermination == null) {
        this.wsMarkedForTermination = new ArrayList();
      }
      this.wsMarkedForTermination.add(Long.valueOf(wsid));
    }

    /**
     * Boxing with Long.valueOf makes this call List.remove(Object), removing the matching ID
     * rather than treating it as an index.
     */
    public void removeFromTerminationList(long wsid) {
      if (this.wsMarkedForTermination != null)
        this.wsMarkedForTermination.remove(Long.valueOf(wsid));
    }

    /**
     * Takes a Long so contains compares it directly with the boxed entries; an unset list means
     * nothing is marked.
     */
    public boolean isMarkedForTermination(Long wsid)
    {
      if (this.wsMarkedForTermination == null) {
        return false;
      }
      return this.wsMarkedForTermination.contains(wsid);
    }

    public void setActivatorWsId(long wsid)
    {
      this.activatorWsId = wsid;
    }

    public long getActivatorWsId() {
      return this.activatorWsId;
    }
  }

  /**
   * Returns null for non-atomic worksteps; only atomic ones have a default performer resolved by
   * the atomic handler.
   */
  public String getDefaultPerformer(long wsid)
  {
    if (!getWorkstep(wsid).isAtomic()) {
      return null;
    }

    return WFAtomicInstance.self().getDefaultPerformer(this, wsid);
  }

  public String getMonitorDSValue()
  {
    return WFDataSlotInstance.self().getMonitorDSValue(this);
  }

  public void setCopyDSContext(String srcDS)
  {
	  copyDSContext = srcDS;
  }
  
  public String getCopyDSContext()
  {
	  return copyDSContext;
  }
  
  public void setResumingSuspendedPI(boolean isPIResuming) {
	  resumingSuspendedPI = isPIResuming;
  }
  
  public boolean isResumingSuspendedPI() {
	  return resumingSuspendedPI;
  }
 
}
