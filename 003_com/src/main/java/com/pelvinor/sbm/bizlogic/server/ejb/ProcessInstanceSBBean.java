/*
 * Session-bean facade over workflow process instances that lets clients read, change and drive
 * them by instance id. It keeps no fields, so each call stands alone: it first passes the caller's
 * Session and an operation label to SessionManager.validate, directly or through the overload it
 * forwards to. It then hands the work to one back end. That may be a fresh WFProcessContext built
 * for the id, the ProcessInstanceEBLocal entity from BLControl.util, SVOFactory for returned value
 * objects, or the WFProcessInstance, WFProcessNotes or DebugService singletons. Bulk methods
 * return ResultData listing instance ids, and a few reads go straight to the DAOs.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.DebugService;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFProcessInstance;
import com.pelvinor.sbm.bizlogic.server.WFProcessNotes;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceXMLDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessXMLDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotes;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

public class ProcessInstanceSBBean extends SessionAdapter {
	/**
	 * Reads the attribute map from the instance's entity bean and runs it through
	 * BLControl.util.convertPriorityToString before returning, so callers see the priority in that
	 * converted form rather than as the entity holds it.
	 */
	public HashMap getAttributes(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::getAttributes(s,piid");

		ProcessInstanceEBLocal piEB = BLControl.util.getProcessInstanceEB(piid);
		HashMap piAttrs = piEB.getAttributes();
		piAttrs = BLControl.util.convertPriorityToString(piAttrs);
		return piAttrs;
	}

	/**
	 * Batch form of the read above, keyed by the same Long objects the caller passed, so each id's
	 * map is found with the id used in the request. A duplicate id is fetched twice and its second
	 * map replaces the first under that key. An empty list gives an empty map.
	 */
	public HashMap getAttributes(Session ses, List piids) {
		SessionManager.validate(ses, "PISB::getAttributes(s,piids");

		// make sure that returned HashMap has data corresponding to each
		// process id; may be null though for invalid cases
		HashMap attributes = new HashMap();

		ProcessInstanceEBLocal piEB;
		HashMap piAttrs;
		Long piid;

		// iterate through the process id list and get the data
		for (int ix = 0; ix < piids.size(); ++ix) {
			// Elements must be Long; any other element type fails this cast with
			// ClassCastException, and ids already processed are lost with the partial map.
			piid = (Long) piids.get(ix);
			piEB = BLControl.util.getProcessInstanceEB(piid.longValue());
			piAttrs = piEB.getAttributes();
			piAttrs = BLControl.util.convertPriorityToString(piAttrs);
			attributes.put(piid, piAttrs);
		}
		return attributes;
	}

	/**
	 * Attribute writes go through WFProcessContext.setProcessInstanceAttributes rather than the
	 * entity bean, the same path the batch save(s, map) uses for each of its entries.
	 */
	public void save(Session ses, long piid, HashMap attributes) {
		SessionManager.validate(ses, "PISB::save(s,piid,attr)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		pCtx.setProcessInstanceAttributes(attributes);

	}

	public ProcessInstance getProcessInstance(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::getProcessInstance(s,piid)");

		return SVOFactory.getProcessInstance(ses, piid);
	}

	/**
	 * Answered by the instance's context; like the other per-instance calls, a new
	 * WFProcessContext is built for every request.
	 */
	public String getStartWorkstepName(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::getStartWorkstepName(s,piid)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		return pCtx.getStartWorkStepName();
	}

	public HashMap getCallerInfo(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::getCallerInfo(s,piid)");

		ProcessInstanceEBLocal piEB = BLControl.util.getProcessInstanceEB(piid);
		HashMap callerInfo = piEB.getCallerInfo();
		return callerInfo;
	}

	public String getProcessTemplateName(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::getProcessTemplateName(s,piid)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		return pCtx.getProcessTemplateName();
	}

	/**
	 * The state changes activate, suspend, resume and complete each build a context for the id and
	 * call the matching context method; the state rules are in WFProcessContext.
	 */
	public void activate(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::activate(s,piid)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		pCtx.activateProcessInstance();

	}

	public void suspend(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::suspend(s,piid)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		pCtx.suspendProcessInstance();
	}

	public void resume(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::resume(s,piid)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		pCtx.resumeProcessInstance();
	}

	/**
	 * A synchronous sub-process instance is refused before anything is removed, and the thrown
	 * BizLogicException carries the instance name. Other instances are removed with false as the
	 * flag, while removeSubProcessPI passes true.
	 */
	public void remove(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::remove(s,piid)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		if (pCtx.isSyncSubProcessInstance())
			throw new BizLogicException("BizLogic_ERR_596",
					"ProcessInstanceSBBean.remove",
					new Object[] { pCtx.getProcessInstanceName() });
		pCtx.removeProcessInstance(false);
	}

	/**
	 * Removes a Sub Process Instance only (not the Parent Process Instance).
	 */
	public void removeSubProcessPI(Session ses, long piid) {
		// Unlike remove, this path has no isSyncSubProcessInstance check, so it is the one that
		// reaches removeProcessInstance(true).
		SessionManager.validate(ses, "PISB::removeSubProcessPI(s,piid)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		pCtx.removeProcessInstance(true);
	}

	public void complete(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::complete(s,piid)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		pCtx.completeProcessInstance();

	}

	/**
	 * Slot values are written on the same context object before completeProcessInstance is called
	 * on it. A failure in updateSlotValue therefore stops the call before completion starts.
	 */
	public void complete(Session ses, long piid, HashMap dsValues) {
		SessionManager.validate(ses, "PISB::complete(s,piid,dsValues)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		pCtx.updateSlotValue(dsValues);
		pCtx.completeProcessInstance();

	}

	public String[] getActivatedWorkStepNames(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::getActivatedWorkStepNames(s,piid)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		return pCtx.getActivatedWorkStepNames();
	}

	public String[] getSuspendedWorkStepNames(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::getSuspendedWorkStepNames(s,piid)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		return pCtx.getSuspendedWorkStepNames();
	}

	public String[] getCompletedWorkStepNames(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::getCompletedWorkStepNames(s,piid)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);
		return pCtx.getCompletedWorkStepNames();
	}

	/**
	 * Needs both sources: the entity bean holds the visited-node string, and the context turns
	 * that raw string into the executed-step list.
	 */
	public Vector getWorkStepExecutedList(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::getWorkStepExecutedList(s,piid)");
		WFProcessContext pCtx = new WFProcessContext(ses, piid);

		ProcessInstanceEBLocal piEB = BLControl.util.getProcessInstanceEB(piid);
		String nodesVisited = piEB.getNodeVisited();
		return pCtx.getWorkStepExecutedList(nodesVisited);
	}

	/**
	 * Validity is tested by the entity home's finder. ObjectNotFoundException is a FinderException
	 * subclass and is caught first, but both branches return false, so any finder failure reads as
	 * not valid rather than propagating. isExist below asks the DAO instead.
	 */
	public boolean isValidProcessInstance(Session ses, long piid) {
		SessionManager.validate(ses, "PISB::isValidProcessInstance(s,piid)");
		ProcessInstanceEBLocalHome home = BLControl.util
				.getProcessInstanceEBHome();
		try {
			home.findByPrimaryKey(piid);
			return true;
		} catch (ObjectNotFoundException objExp) {
			return false;
		} catch (FinderException findExp) {
			return false;
		}
	}

	/**
	 * Input maps a Long instance id to a HashMap of changed attributes. A null or empty outer map
	 * returns at once. A null or empty inner map is skipped without building a context, so {5L ->
	 * {}, 9L -> {a=1}} updates only instance 9.
	 */
	public void save(Session ses, HashMap piModifiedAttrs) {
		SessionManager.validate(ses, "PISB::save(s,piAttrList)");
		if (piModifiedAttrs == null || piModifiedAttrs.isEmpty())
			return;
		long piid = 0;
		HashMap modifiedAttrs = null;
		Map.Entry entry = null;

		for (Iterator i = piModifiedAttrs.entrySet().iterator(); i.hasNext();) {
			entry = (Map.Entry) i.next();
			// Keys must be Long and values HashMap; other types fail these casts partway, after
			// earlier entries have already been saved.
			piid = ((Long) entry.getKey()).longValue();
			modifiedAttrs = (HashMap) entry.getValue();
			if (modifiedAttrs == null || modifiedAttrs.isEmpty())
				continue;
			WFProcessContext pCtx = new WFProcessContext(ses, piid);
			pCtx.setProcessInstanceAttributes(modifiedAttrs);
		}
	}

	/**
	 * SVOFactory.getProcessInstanceList takes template ids, a second filter left null here, state
	 * codes and a user. Only the template filter is set, so every state and every user is
	 * included.
	 */
	public ProcessInstanceList getProcessInstanceList(Session ses, long ptid) {
		SessionManager.validate(ses, "PISB::getProcessInstanceList(s,ptid)");
		return SVOFactory.getProcessInstanceList(ses, new long[] { ptid }, null,
				null, null);
	}

	public ProcessInstanceList getActivatedProcessInstanceList(Session ses,
			long ptid) {
		SessionManager.validate(ses,
				"PISB::getActivedProcessInstanceList(s,ptid)");
		// 7: activated process instance state
		return SVOFactory.getProcessInstanceList(ses, new long[] { ptid }, null,
				new int[] { 7 }, null);
	}

	public ProcessInstanceList getSuspendedProcessInstanceList(Session ses,
			long ptid) {
		SessionManager.validate(ses,
				"PISB::getSuspendedProcessInstanceList(s,ptid)");
		// 8: suspended process instance state
		return SVOFactory.getProcessInstanceList(ses, new long[] { ptid }, null,
				new int[] { 8 }, null);
	}

	/**
	 * Unlike the single-template lists, this passes the session's user as the last filter. A null
	 * states array leaves states unfiltered, as getProcessInstanceList above does.
	 */
	public ProcessInstanceList getList(Session ses, long[] ptids, int[] states) {
		SessionManager.validate(ses, "PISB::getList(s,ptids,states)");
		return SVOFactory.getProcessInstanceList(ses, ptids, null, states, ses
				.getUser());
	}

	/**
	 * List-based complete, suspend, resume and remove go to the WFProcessInstance *ByClient
	 * methods, whose ResultData reports the outcome per id; they take no isMultiTrans flag, unlike
	 * the *Instance methods at the end.
	 */
	public ResultData<List<Long>> complete(Session ses, List<Long> idList) {
		SessionManager.validate(ses, "PISB::complete(s,idList)");
		return WFProcessInstance.self().completeByClient(ses, idList);
	}

	public ResultData<List<Long>> suspend(Session ses, List<Long> idList) {
		SessionManager.validate(ses, "PISB::suspend(s,idList)");
		return WFProcessInstance.self().suspendByClient(ses, idList);
	}

	public ResultData<List<Long>> resume(Session ses, List<Long> idList) {
		SessionManager.validate(ses, "PISB::resume(s,idList)");
		return WFProcessInstance.self().resumeByClient(ses, idList);
	}

	public ResultData<List<Long>> remove(Session ses, List<Long> idList) {
		SessionManager.validate(ses, "PISB::remove(s,idList)");
		return WFProcessInstance.self().removeByClient(ses, idList);
	}

	public DataSlotList getDataSlotList(Session session, long piid) {
		SessionManager.validate(session, "PISB::getDataSlotList(s,piid)");
		return SVOFactory.getDataSlotList(session, piid);
	}

	/**
	 * Defaults isPublicOnly to true. The session check is left to the four-argument overload this
	 * forwards to.
	 */
	public DataSlotList getDataSlotList(Session session, long piid,
			boolean withMetaData) {
		return getDataSlotList(session, piid, withMetaData, true);
	}

	public DataSlotList getDataSlotList(Session session, long piid,
			boolean withMetaData, boolean isPublicOnly) {
		SessionManager
				.validate(session, "getDataSlotList(s,piid, withMetaData)");
		return SVOFactory.getDataSlotList(session, piid, withMetaData,
				isPublicOnly);
	}

	/**
	 * Slot values for this variant are applied by the WFProcessInstance singleton, given the
	 * context, rather than by pCtx.updateSlotValue as updateSlotValue below does.
	 */
	public void updateSlotValueForIM(Session session, long piid, HashMap dsValues) {
		SessionManager.validate(session,
				"PISB::updateSlotValueForIM(session, piid, dsValues)");
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		WFProcessInstance.self().updateSlotValueForIM(pCtx, dsValues);
	}

	public void updateSlotValue(Session session, long piid, HashMap dsValues) {
		SessionManager.validate(session,
				"PISB::updateSlotValue(session, piid, dsValues)");
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		pCtx.updateSlotValue(dsValues);
	}

	public void reactivateWorkStep(Session session, long piID, String wsName) {
		SessionManager.validate(session,
				"PISB::reactivateWorkStep(s, piID, wsName)");
		WFProcessContext pCtx = new WFProcessContext(session, piID);
		pCtx.reactivateWorkStep(wsName);
	}

	/**
	 * parentID names an existing instance. Its context creates the dynamic child from the XML, and
	 * the child's new id, not the parent's, is used to build the returned value object.
	 */
	public ProcessInstance create(Session session, long parentID,
			String xmlDefinition, boolean removeOnCompletion) {
		WFProcessContext pCtx = null;
		SessionManager
				.validate(
						session,
						"PISB::create(session, parentID, xmlDefinition, removeOnCompletion)");

		// get parent process context
		pCtx = new WFProcessContext(session, parentID);

		// create dynamic PI using the xml definition passed.
		long dpiid = pCtx.createDynamicProcessInstance(xmlDefinition,
				removeOnCompletion);

		// build and return the SVO
		return SVOFactory.getProcessInstance(session, dpiid);

	}

	/**
	 * The XML source depends on the entity's parent id. When it is 0 the definition is loaded by
	 * process template id, otherwise by this instance's id. A null from either load becomes
	 * BizLogicException rather than a null return.
	 */
	public String getXML(Session session, long piID) {
		SessionManager.validate(session, "PISB::getXML(session, piID)");
		String xml;
		WFProcessContext pCtx = new WFProcessContext(session, piID);
		ProcessInstanceEBLocal EB = pCtx.getProcessInstanceEB();

		if (EB.getParentID() == 0) // normal pi
			xml = ProcessXMLDAO.load(pCtx.getProcessTemplateID());
		else
			// dynamic pi
			xml = ProcessInstanceXMLDAO.load(piID);
		if (xml == null)
			throw new BizLogicException("BizLogic_ERR_2546",
					"ProcessInstanceSBBean.getXML");
		return xml;
	}

	/**
	 * Returns a map with three keys: XML holds the definition text, WS_STATUS the step statuses
	 * from WorkStepInstanceDAO, and DS_VALUES every slot value. getXML validates again, builds its
	 * own context and throws when no XML is found, so that case fails the whole call.
	 */
	public HashMap getXMLWithData(Session session, long piID) {
		HashMap xmlData;

		SessionManager.validate(session,
				"PISB::getXMLWithData(session, piID)");
		xmlData = new HashMap();
		WFProcessContext pCtx = new WFProcessContext(session, piID);

		xmlData.put("XML", getXML(session, piID));
		xmlData.put("WS_STATUS",
				WorkStepInstanceDAO.findStatusByProcessInstance(piID));
		HashMap mapDS = pCtx.getSlotValue(pCtx.getAllSlotName());
		xmlData.put("DS_VALUES", mapDS);
		return xmlData;
	}

	public WorkStepInstance getWorkStepInstance(Session session, long piID,
			String wsName) {
		SessionManager.validate(session,
				"PISB::getWorkStepInstance(s, piID, wsName)");
		return SVOFactory.getWorkStepInstance(session, piID, wsName);
	}

	public DataSlot getDataSlot(Session session, long piID, String dsName) {
		SessionManager.validate(session,
				"PISB::getDataSlot(s, piID, dsName)");
		return SVOFactory.getDataSlot(session, piID, dsName);
	}

	/**
	 * The three getDataSlotValue overloads differ by argument: one name returns the bare value, an
	 * array of names returns a map, and no name returns every slot value.
	 */
	public Object getDataSlotValue(Session session, long piid, String dsName) {
		SessionManager.validate(session,
				"PISB::getDataSlotValue(s, piID, dsName)");
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		return pCtx.getSlotValue(dsName);
	}

	public HashMap getDataSlotValue(Session session, long piid, String[] dsNames) {
		SessionManager.validate(session,
				"PISB::getDataSlotValue(s, piID, dsNames)");
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		return pCtx.getSlotValue(dsNames);
	}

	public HashMap getDataSlotValue(Session session, long piid) {
		SessionManager.validate(session,
				"PISB::getDataSlotValue(s, piID)");
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		return pCtx.getAllSlotValue();
	}

	/**
	 * The instance id is the only filter set; the other SVOFactory filters are passed as null. The
	 * next overload adds the inline-activity flag.
	 */
	public WorkStepInstanceList getWorkStepInstanceList(Session session,
			long piid) throws RemoteException {
		SessionManager.validate(session,
				"PISB::getWorkStepInstanceList(s, piID)");
		return SVOFactory.getWorkStepInstanceList(session, null,
				new long[] { piid }, null, null);
	}

	public WorkStepInstanceList getWorkStepInstanceList(Session session,
			long piid, boolean inlcudeInlineActivities) throws RemoteException {
		SessionManager.validate(session,
				"PISB::getWorkStepInstanceList(s, piID, inlcudeInlineWS)");
		return SVOFactory.getWorkStepInstanceList(session, null,
				new long[] { piid }, null, null, inlcudeInlineActivities);
	}

	/**
	 * Both work-item lists filter on this instance id only; getUserWorkItemList adds the performer
	 * as the last filter, where this one passes null.
	 */
	public WorkItemList getWorkItemList(Session session, long piid)
			throws RemoteException {
		SessionManager.validate(session, "PISB::getWorkItemList(s, piID)");
		return SVOFactory.getWorkItemList(session, null, new long[] { piid },
				null, null);
	}

	public WorkItemList getUserWorkItemList(Session session, long piid,
			String performer) throws RemoteException {
		SessionManager.validate(session,
				"PISB::getUserWorkItemList(s, piID, performer)");
		return SVOFactory.getWorkItemList(session, null, new long[] { piid },
				null, performer);
	}

	/**
	 * ProcessControl.getProcess resolves the instance id to its WFProcess, and the step templates
	 * are built from that process definition, not from the instance's runtime state.
	 */
	public Vector getWorkStepTemplateList(Session session, long piid)
			throws RemoteException {
		SessionManager.validate(session,
				"PISB::getWorkStepTemplateList(s, piID)");
		WFProcess ptObject = ProcessControl.getProcess(piid);
		Vector wst = SVOFactory.getWorkStepTemplateList(session, ptObject);
		return wst;
	}

	public Vector getWorkStepTemplateList(Session session, long piid,
			boolean inlcudeInlineActivities) throws RemoteException {
		SessionManager.validate(session,
				"PISB::getWorkStepTemplateList(s, piID, inlcudeInlineActivities)");
		WFProcess ptObject = ProcessControl.getProcess(piid);
		Vector wst = SVOFactory.getWorkStepTemplateList(session, ptObject,
				inlcudeInlineActivities);
		return wst;
	}

	/**
	 * Looks up one step template by name in the process definition resolved from the instance id.
	 */
	public WorkStepTemplate getWorkStepTemplate(Session session, long piid,
			String wsName) {
		SessionManager.validate(session,
				"PISB::getWorkStepTemplate (s, piid, wsName");
		WFProcess ptObject = ProcessControl.getProcess(piid);
		return SVOFactory.getWorkStepTemplate(session, ptObject, wsName);
	}

	/**
	 * The process template SVO is built from the instance's context rather than from a template
	 * id, so callers need only the instance id.
	 */
	public ProcessTemplate getProcessTemplate(Session session, long piid)
			throws RemoteException {
		SessionManager.validate(session, "PISB::getProcessTemplate(s, piID)");
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		ProcessTemplate pt = SVOFactory.getProcessTemplate(session, pCtx);
		return pt;
	}

	/**
	 * Step reactivation for this variant is done by the WFProcessInstance singleton, given the
	 * context, not by pCtx.reactivateWorkStep.
	 */
	public void reActivateWSForIM(Session session, long piid)
			throws RemoteException {
		SessionManager.validate(session, "PISB::reActivateWSForIM(s, piID)");
		WFProcessContext pCtx = new WFProcessContext(session, piid);

		WFProcessInstance.self().reActivateWSForIM(pCtx);
	}

	public WorkStepInstanceList getWorkStepInstanceListForMilestone(
			Session session, long ptid, long piid) throws RemoteException {
		SessionManager.validate(session,
				"PISB::getWorkStepInstanceListForMilestone(s, ptID, piID)");
		return SVOFactory.getWorkStepInstanceListForMilestone(session, ptid,
				piid);
	}

	/**
	 * Existence is read through ProcessInstanceDAO, not the entity finder used by
	 * isValidProcessInstance.
	 */
	public boolean isExist(Session session, long piid) throws RemoteException {
		SessionManager.validate(session, "PISB::isExist(s, piid)");
		return ProcessInstanceDAO.isProcessInstanceExist(piid);
	}

	/**
	 * Execution is handed to DebugService along with the start step name and slot values; its
	 * ArrayList result is returned unchanged.
	 */
	public ArrayList executeInstance(Session session, long piid,
			String startFromWS, HashMap dsValues) throws RemoteException {
		SessionManager.validate(session,
				"PISB::executeInstance(s, piid, startFromWS, dsValues)");
		return DebugService.self().executeInstance(session, piid, startFromWS,
				dsValues);
	}

	/**
	 * true registers the instance with DebugService and false deregisters it. Only deregistration
	 * receives the session.
	 */
	public void setDebug(Session session, long piid, boolean debug)
			throws RemoteException {
		SessionManager.validate(session,
				"PISB::enableInstanceDebugging(s, piid, debug)");

		if (debug)
			DebugService.self().registerPI(piid);
		else
			DebugService.self().deRegisterPI(session, piid);
	}

	public ProcessInstanceList getActiveSubProcessList(Session session,
			long piid, String wsName) throws RemoteException {
		SessionManager.validate(session,
				"PISB::getActiveSubProcessList(s, piid, wsName)");
		return SVOFactory.getActiveSubProcessList(session, piid, wsName);
	}

	public WorkStepInstance getParentWorkStepInstance(Session session,
			long subpiid) throws RemoteException {
		SessionManager.validate(session,
				"PISB::getParentWorkStepInstance(s, subpiid)");
		return SVOFactory.getParentWorkStepInstance(session, subpiid);
	}

	/**
	 * The caller's map is changed in place: NOTES_USER is set to the session user, replacing any
	 * value given, so the map must be non-null and mutable. The new note id from the context is
	 * then turned into the returned value object.
	 */
	public ProcessNotes createProcessNotes(Session session, long piid,
			String notes, Map<String, Object> processNotesInfo)
			throws RemoteException {
		SessionManager.validate(session,
				"PISB::createProcessNotes(s, piid, notes, pNotesInfo)");
		processNotesInfo.put("NOTES_USER", session.getUser());
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		long notesID = pCtx.createProcessNotes(notes, processNotesInfo);
		return SVOFactory.getProcessNotes(session, notesID);
	}

	/**
	 * The session user is passed along with the new text; the returned long is whatever
	 * WFProcessNotes.update reports.
	 */
	public long updateProcessNotes(Session session, long processNotesId,
			String newNotes) throws RemoteException {
		SessionManager.validate(session,
				"PISB::updateProcessNotes(s, pNotesId, newNotes)");
		String user = session.getUser();
		return WFProcessNotes.self().update(processNotesId, newNotes, user);
	}

	public void removeProcessNotes(Session session, long piid,
			long processNotesId) throws RemoteException {
		SessionManager.validate(session,
				"PISB::removeProcessNotes(s, pNotesId)");
		// The note is removed through WFProcessNotes with both the instance id and the note id.
		WFProcessNotes.self().remove(piid, processNotesId);
	}

	public Map<String, Integer> getUsersFromDataSlot(Session session, long piid,
			String dsName, boolean expandGroup, boolean allowQueue,
			boolean removeInvalid) throws RemoteException {
		SessionManager.validate(session,
				"PISB::getRealUsersFromDataSlot(s, ...)");
		// The three flags are handed to getRealUsersFromDataSlot unchanged; the returned map is
		// keyed by user name with an Integer per entry.
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		return pCtx.getRealUsersFromDataSlot(dsName, expandGroup, allowQueue,
				removeInvalid);
	}

	public long getProcessInstanceId(Session session, String ptName,
			String monitorDSValue) throws RemoteException {
		SessionManager
				.validate(session,
						"PISB::getProcessInstanceId(session, ptName, monitorDSValue)");

		// Lookup by template name and monitor value is done entirely by the WFProcessInstance
		// singleton.
		return WFProcessInstance.self().getProcessInstanceId(session, ptName,
				monitorDSValue);
	}

	/**
	 * Takes one data-slot map and one attribute map alongside the id list, while the next overload
	 * takes maps keyed by instance id. Both pass isMultiTrans through unchanged.
	 */
	public ResultData<List<Long>> updateInstance(Session session,
			List<Long> piids, Map<String, Object> dsValues,
			Map<String, Object> attributes, boolean isMultiTrans)
			throws RemoteException {
		SessionManager
				.validate(session,
						"PISB::updateInstance(session, List, Map, Map, boolean)");
		return WFProcessInstance.self().updateInstance(session, piids,
				dsValues, attributes, isMultiTrans);
	}

	public ResultData<List<Long>> updateInstance(Session session,
			Map<Long, Map<String, Object>> dsValues,
			Map<Long, Map<String, Object>> attributes, boolean isMultiTrans)
			throws RemoteException {
		SessionManager.validate(session,
				"PISB::updateInstance(session, Map, Map, boolean)");
		return WFProcessInstance.self().updateInstance(session, dsValues,
				attributes, isMultiTrans);
	}

	/**
	 * removeInstance, suspendInstance and resumeInstance forward the id list and isMultiTrans to
	 * the matching singleton method; the ids that appear in the result come from there.
	 */
	public ResultData<List<Long>> removeInstance(Session session,
			List<Long> piids, boolean isMultiTrans) throws RemoteException {
		SessionManager.validate(session,
				"PISB::removeInstance(session, List, boolean)");
		return WFProcessInstance.self().removeInstance(session, piids,
				isMultiTrans);
	}

	public ResultData<List<Long>> suspendInstance(Session session,
			List<Long> piids, boolean isMultiTrans) throws RemoteException {
		SessionManager.validate(session,
				"PISB::suspendInstance(session, List, boolean)");
		return WFProcessInstance.self().suspendInstance(session, piids,
				isMultiTrans);
	}

	public ResultData<List<Long>> resumeInstance(Session session,
			List<Long> piids, boolean isMultiTrans) throws RemoteException {
		SessionManager.validate(session,
				"PISB::resumeInstance(session, List, boolean)");
		return WFProcessInstance.self().resumeInstance(session, piids,
				isMultiTrans);
	}
}
