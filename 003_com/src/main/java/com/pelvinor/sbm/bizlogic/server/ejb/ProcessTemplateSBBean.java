package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.ProcessAlert;
import com.pelvinor.sbm.bizlogic.enums.PTState;
import com.pelvinor.sbm.bizlogic.server.ApplicationManager;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFInplaceProcessReplacement;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFProcessInstance;
import com.pelvinor.sbm.bizlogic.server.WFimportProcess;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceXMLDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessXMLDAO;
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.BLAlertService;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.pelvinor.sbm.util.LoggerUtil;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * <p/>
 * Used by Process Template pages to access data and do any necessary business
 * process.
 */
public class ProcessTemplateSBBean extends SessionAdapter {
	/**
	 * Remove process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template Id
	 */
	public void remove(Session session, long ptid) {
		// Each method that takes a Session calls SessionManager.validate before any other work,
		// passing a tag that names the call. The no-op setters, constant getters and execute take
		// no Session and skip this check.
		SessionManager.validate(session, "PTSB::remove(s, ptid)");
		// The boolean is the same removePi flag that remove(Session, String, boolean) forwards, so
		// this removes the template without removing its instances.
		ProcessControl.removeProcessTemplate(session, ptid, false);
	}

	/**
	 * Returns the attributes of a Process Template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            Process Template Id.
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @return Returns the attributes as HashMap. The HashMap will have attribute
	 *         name as key and its corresponding value as String.
	 */
	public HashMap getAttributes(Session session, long pid, boolean dynamic) {
		SessionManager.validate(session, "PTSB::getAttributes(s,pid,dynamic)");
		WFProcess ptObject = ProcessControl.getProcess(pid, dynamic);
		HashMap attributes = ptObject.getAttributes();
		// The returned map is the result of the priority conversion, so the priority value comes
		// back as a String instead of its raw form.
		return BLControl.util.convertPriorityToString(attributes);
	}

	/**
	 * update the attributes of a Process Template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            Process Template Id.
	 * @param modifiedAttribs
	 *            'HashMap' objec which will have attribute name as key and its
	 *            corresponding value as String.
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 */
	public void save(Session session, long pid, HashMap modifiedAttribs, boolean dynamic) {
		SessionManager.validate(session, "PTSB::save(s,pid,attrs,dynamic)");
		WFProcess ptObject = ProcessControl.getProcess(pid, dynamic);
		// The attributes are applied to whichever object the dynamic flag selects: the instance
		// object when true, the template object when false.
		ptObject.setAttributes(modifiedAttribs);
	}

	/**
	 * update the attributes of a Process Template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param modifiedAttribsByPTID
	 *            'HashMap' object which will have process template id as the
	 *            key and the attributes hash map as value
	 */
	public void save(Session session, HashMap modifiedAttribsByPTID) {
		SessionManager.validate(session, "PTSB::save(s, attrs)");
		// A null or empty outer map is a no-op. Keys must be Long and values HashMap, or the casts
		// below throw. Entries before the failing one have already been applied by then.
		if (modifiedAttribsByPTID != null && !modifiedAttribsByPTID.isEmpty()) {
			long ptid = 0L;
			HashMap modifiedAttrs = null;
			WFProcess ptObject = null;
			Map.Entry entry = null;
			Iterator i = modifiedAttribsByPTID.entrySet().iterator();
			while (i.hasNext()) {
				entry = (Map.Entry) i.next();
				ptid = ((Long) entry.getKey()).longValue();
				modifiedAttrs = (HashMap) entry.getValue();
				// Entries whose attribute map is null or empty are skipped, so no process object
				// is loaded for them.
				if (modifiedAttrs == null || modifiedAttrs.isEmpty())
					continue;
				// This lookup takes only the id, with no dynamic flag, unlike the single-template
				// save, which lets the caller choose.
				ptObject = ProcessControl.getProcess(ptid);
				ptObject.setAttributes(modifiedAttrs);
			}
		}
	}

	/**
	 * Activates a Process Template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template Id.
	 */
	public void activate(Session session, long ptid) {
		SessionManager.validate(session, "PTSB::activate(s, ptid)");
		ProcessControl.activateProcessTemplate(ptid);
	}

	/**
	 * Suspends a process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template Id.
	 */
	public void suspend(Session session, long ptid) {
		SessionManager.validate(session, "PTSB::suspend(s, ptid)");
		ProcessControl.suspendProcessTemplate(ptid);
	}

	/**
	 * Suspends multiple process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param idList
	 *            Vetor of Process Template Id.
	 */
	public void suspend(Session session, Vector idList) {
		SessionManager.validate(session, "PTSB::suspend(s, idList)");
		if (idList != null) {
			long ptid;
			// The ids are processed from the last element to the first, unlike remove(Session,
			// Vector), which keeps list order. Every element must be a Long, or a
			// ClassCastException stops the loop. Ids handled before the bad element stay
			// suspended. A null or empty Vector does nothing.
			for (int ix = idList.size() - 1; ix >= 0; ix--) {
				ptid = ((Long) idList.elementAt(ix)).longValue();
				ProcessControl.suspendProcessTemplate(ptid);
			}
		}
	}

	/**
	 * Resumes a process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template Id.
	 */
	public void resume(Session session, long ptid) {
		SessionManager.validate(session, "PTSB::resume(s, ptid)");
		ProcessControl.resumeProcessTemplate(ptid);
	}

	/**
	 * Resumes a multiple process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param idList
	 *            Vetor of Process Template Id.
	 */
	public void resume(Session session, Vector idList) {
		SessionManager.validate(session, "PTSB::resume(s, idList)");
		if (idList != null) {
			long ptid;
			// Same reverse order and Long-only rule as suspend(Session, Vector). A
			// ClassCastException part way through leaves the ids already handled resumed.
			for (int ix = idList.size() - 1; ix >= 0; ix--) {
				ptid = ((Long) idList.elementAt(ix)).longValue();
				ProcessControl.resumeProcessTemplate(ptid);
			}
		}
	}

	/**
	 * Returns the Data Slot Template List.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            PT ID
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @return Data Slot Template List as Vector. Vector elements are of type
	 *         <code>DataSlotTemplate</code>.
	 */
	public Vector getDataSlotTemplateList(Session session, long pid, boolean dynamic) {
		SessionManager.validate(session, "PTSB::getDataSlotTemplateList(s,pid,dynamic)");
		WFProcess ptObject = ProcessControl.getProcess(pid, dynamic);
		return SVOFactory.getDataSlotTemplateList(session, ptObject);
	}

	/**
	 * Returns Workstep Template list.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            PT ID
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @return Workstep Template List as Vector. Vector elements are of type
	 *         <code>WorkStepTemplate</code>.
	 */
	public Vector getWorkStepTemplateList(Session session, long pid, boolean dynamic) {
		SessionManager.validate(session, "PTSB::getWorkStepTemplateList(s,pid,dynamic)");
		WFProcess ptObject = ProcessControl.getProcess(pid, dynamic);
		return SVOFactory.getWorkStepTemplateList(session, ptObject);
	}

	/**
	 * Returns Workstep Template list.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            PT ID
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @param inlcudeInlineActivities
	 *            is set <code>true</code> if Inline Actitivities must be
	 *            included in returned result.
	 * @return Workstep Template List as Vector. Vector elements are of type
	 *         <code>WorkStepTemplate</code>.
	 */
	public Vector getWorkStepTemplateList(Session session, long pid, boolean dynamic,
	        boolean inlcudeInlineActivities) {
		SessionManager.validate(session,
		        "PTSB::getWorkStepTemplateList(s,pid,dynamic, inlcudeInlineActivities)");
		WFProcess ptObject = ProcessControl.getProcess(pid, dynamic);
		return SVOFactory.getWorkStepTemplateList(session, ptObject, inlcudeInlineActivities);
	}

	/**
	 * Returns Workstep Template object.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            PT ID
	 * @param wsName
	 *            workstep template name.
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @return Workstep Template Object as <code>WorkStepTemplate</code>
	 */
	public WorkStepTemplate getWorkStepTemplate(Session session, long pid, String wsName,
	        boolean dynamic) {
		SessionManager.validate(session, "PTSB::getWorkStepTemplate(s, pid, wsName, dynamic");
		WFProcess ptObject = ProcessControl.getProcess(pid, dynamic);
		return SVOFactory.getWorkStepTemplate(session, ptObject, wsName);
	}

	/**
	 * Process Instance count of a Process Template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template Id.
	 * @return Process Instance count of a Process Template.
	 */
	public int getProcessInstanceCount(Session session, long ptid) {
		SessionManager.validate(session, "PTSB::getProcessInstanceCount(s, ptid)");
		// The count is read straight from the instance DAO; no process object is loaded.
		return ProcessInstanceDAO.getCount(ptid);
	}

	/**
	 * Activated Process Instance count of a Process Template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template Id.
	 * @return Activated Process Instance count of a Process Template.
	 */
	public int getActivatedProcessInstanceCount(Session session, long ptid) {
		SessionManager.validate(session, "PTSB::getActivatedProcessInstanceCount(s, ptid)");
		// The active count comes straight from the instance DAO, without loading the template.
		return ProcessInstanceDAO.getActiveCount(ptid);
	}

	/**
	 * Suspended Process Instance count of a Process Template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template Id.
	 * @return Suspended Process Instance count of a Process Template.
	 */
	public int getSuspendedProcessInstanceCount(Session session, long ptid) {
		SessionManager.validate(session, "PTSB::getSuspendedProcessInstanceCount(s, ptid)");
		// The suspended count comes straight from the instance DAO, without loading the template.
		return ProcessInstanceDAO.getSuspendedCount(ptid);
	}

	/**
	 * Creates Process Instance for a process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptName
	 *            Process Template name
	 * @param attributes
	 *            Optional parameter to specify new Process Instance's dynamic
	 *            attributes
	 * @param dsValues
	 *            Optional parameter to pass data slot values to Process
	 *            Instance as data slot name (key) mapped to data slot value.
	 * @param toActivate
	 *            Optional parameter to specify if you want to activate the
	 *            Process Instance as soon as it is created. Keep this value as
	 *            'false' for no activation
	 * @return Process Instance.
	 * @throws BizLogicException
	 */

	public ProcessInstance createProcessInstance(Session session, String ptName,
	        HashMap attributes, HashMap dsValues, boolean toActivate) {
		SessionManager.validate(session,
		        "PTSB::createProcessInstance(s,ptName,attrs,dsValues,toActivate)");
		// ptName is used only here. It reaches instance creation solely through the attributes map
		// returned by this call, which replaces the caller's map.
		attributes = WFProcessInstance.self().validateAttributesForCreateInstance(ptName,
		        attributes);
		WFProcessContext pCtx = WFProcessContext.createProcessInstance(session, attributes,
		        dsValues, toActivate);
		// If creating the instance already attached a value object to the context, that object is
		// returned. Otherwise one is built from the context.
		if (pCtx.getSVO() != null)
			return pCtx.getSVO();
		else
			return SVOFactory.getProcessInstance(session, pCtx);
	}

	/**
	 * Remove Process Instance. Process Instance should not be a sync subprocess
	 * instance else exception will be thrown
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param piid
	 *            Process Instance id
	 */
	public void removeProcessInstance(Session session, long piid) {
		SessionManager.validate(session, "PTSB::removeProcessInstance(s, piid)");
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		// Sync subprocess instances are rejected before anything is removed. The error carries the
		// instance name as its only argument.
		if (pCtx.isSyncSubProcessInstance()) {
			throw new BizLogicException("BizLogic_ERR_596", "ProcessInstanceSBBean.remove",
			        new Object[] { pCtx.getProcessInstanceName() });
		}
		pCtx.removeProcessInstance(false);
	}

	/**
	 * Process Instance object.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param piid
	 *            Process Instance id
	 * @return a Process Instance object.
	 */
	public ProcessInstance getProcessInstance(Session session, long piid) {
		SessionManager.validate(session, "PTSB::getProcessInstance(s, piid)");
		return SVOFactory.getProcessInstance(session, piid);
	}

	/**
	 * Process Instance list.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param piids
	 *            Process Instance id s
	 * @return a Process Instance list.
	 */
	public ProcessInstanceList getProcessInstanceList(Session session, long piids[]) {
		SessionManager.validate(session, "PTSB::getProcessInstanceList(s, []piid)");
		// Only the instance-id filter is set; the template, state and last filters are passed as
		// null.
		return SVOFactory.getProcessInstanceList(session, null, piids, null, null);
	}

	/**
	 * Process Instance list.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template Id.
	 * @return a Process Instance list.
	 */
	public ProcessInstanceList getProcessInstanceList(Session session, long ptid) {
		
		SessionManager.validate(session, "PTSB::getProcessInstanceList(s, ptid)");
		// The single template id is wrapped in a one-element array. The remaining filters,
		// including instance ids and states, are passed as null.
		return SVOFactory.getProcessInstanceList(session, new long[] { ptid }, null, null, null);
	}

	/**
	 * Activated Process Instance list.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template Id.
	 * @return a Process Instance list.
	 */
	public ProcessInstanceList getActivatedProcessInstanceList(Session session, long ptid) {
		SessionManager.validate(session, "PTSB::getActivatedProcessInstanceList(s, ptid)");
		
		// 7 is the activated instance state
		return SVOFactory.getProcessInstanceList(session, new long[] { ptid }, null,
		        new int[] { 7 }, null);
	}

	/**
	 * Suspended Process Instance list.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template Id.
	 * @return a Process Instance list.
	 */
	public ProcessInstanceList getSuspendedProcessInstanceList(Session session, long ptid) {
		SessionManager.validate(session, "PTSB::getSuspendedProcessInstanceList(s, ptid)");
		// 8 is the suspended instance state
		return SVOFactory.getProcessInstanceList(session, new long[] { ptid }, null,
		        new int[] { 8 }, null);

	}

	/**
	 * Gives the data slot information. Data slot information includes the
	 * following.
	 * 
	 * <ul>
	 * <li>LOGONAMEKEY -> login name</li>
	 * <li>CNAMEKEY -> common name</li>
	 * <li>VALUEKEY -> arraylist of values</li>
	 * <li>TYPEKEY -> Type of data slot. Refer BLConstants for type description</li>
	 * <li>DIRECTIONKEY -> whether the data slot is in data slot,out data slot,
	 * inlcudeInDocTrail, or active document.</li>
	 * </ul>
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            Process Template Id.
	 * @param dynamic
	 *            True or false.
	 * @return Data slot information
	 */
	public Vector getDataSlotInfo(Session session, long pid, boolean dynamic) {
		SessionManager.validate(session, "PTSB::getDataSlotInfo(s,pid,dynamic)");
		WFProcess ptObject = ProcessControl.getProcess(pid, dynamic);
		return ptObject.getDataslotInfo();
	}

	/**
	 * Gives the specified data slot information. This API returns the same
	 * information as getDataSlotInfo() API with difference that this api is for
	 * single data slot not for list of data slots. Data slot information
	 * includes the following.
	 * 
	 * <ul>
	 * <li>LOGONAMEKEY -> login name</li>
	 * <li>CNAMEKEY -> common name</li>
	 * <li>VALUEKEY -> arraylist of values</li>
	 * <li>TYPEKEY -> Type of data slot. Refer BLConstants for type description</li>
	 * <li>DIRECTIONKEY -> whether the data slot is in data slot,out data slot,
	 * inlcudeInDocTrail, or active document.</li>
	 * </ul>
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            Process Template Id.
	 * @param dsName
	 *            name of data slot to get details
	 * @param dynamic
	 *            True or false.
	 * @return Data slot information
	 */
	public Hashtable getDataSlotInfo(Session session, long pid, String dsName, boolean dynamic) {
		SessionManager.validate(session, "PTSB::getDataSlotInfo(s,pid,dsName,dynamic)");
		WFProcess ptObject = ProcessControl.getProcess(pid, dynamic);
		return ptObject.getDataslotInfo(dsName);
	}

	/**
	 * Captured FYI object list.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            Process Template Id.
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @return Returns Captured FYI object list.
	 */
	public Vector getFYI(Session session, long pid, boolean dynamic) {
		SessionManager.validate(session, "PTSB::getFYI(s,pid,dynamic)");
		WFProcess ptObject = ProcessControl.getProcess(pid, dynamic);
		return ptObject.getFYI();
	}

	/**
	 * Returns the XML filename of a Process Template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            Process Template Id.
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @return An XML filename of a Process Template
	 */
	public String getXMLFileName(Session session, long pid, boolean dynamic) {
		SessionManager.validate(session, "PTSB::getXMLFileName(s, pid,dynamic)");
		WFProcess ptObject = ProcessControl.getProcess(pid, dynamic);
		return ptObject.getXMLFileName();
	}

	/**
	 * Returns list of rollback points for a given Process Template ID.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pID
	 *            is Process Template id.
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @return List of rollback points for a given Process Template ID.
	 */
	public Vector getRollbackPoints(Session session, long pID, boolean dynamic) {
		SessionManager.validate(session, "PTSB::getRollbackPoints(session,pID,dynamic)");
		WFProcess ptObject = ProcessControl.getProcess(pID, dynamic);
		return ptObject.getRollbackPoints();
	}

	/**
	 * Returns XML definition of a process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pID
	 *            is Process Template id.
	 * @param dynamic
	 *            If this parameter is set to 'true' then the Process Instance
	 *            XML is loaded. If this parameter is set to 'false' then the
	 *            PT XML is loaded.
	 * @return XML definition of a process template.
	 */
	public String getXML(Session session, long pID, boolean dynamic) {
		SessionManager.validate(session, "PTSB::getXML(session, pID,dynamic)");
		String xml = null;
		// The dynamic flag chooses which store pID is loaded from: instance XML when true,
		// template XML when false. The same id value is used for both lookups.
		if (dynamic)
			xml = ProcessInstanceXMLDAO.load(pID);
		else
			xml = ProcessXMLDAO.load(pID);
		return xml;
	}

	/**
	 * create version of a Process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param xmlFileName
	 *            xml to import as a new version
	 * @param activate
	 *            true to activate a new version
	 * @return Process Template
	 */
	public ProcessTemplate createVersionAndGetTemplate(Session session,
	        String xmlFileName, boolean activate) {
		SessionManager.validate(session, "PTSB::createVersionX(session, ptid, xmlFileName)");
		return ApplicationManager.createVersionAndGetTemplate(session, xmlFileName, activate);
	}

	/**
	 * Get all versions of a Process Template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template id
	 * @return Process Template List.
	 */
	public ProcessTemplateList getVersions(Session session, long ptid) {
		SessionManager.validate(session, "PTSB::getVersions(session, ptid)");
		Collection ptList = ProcessControl.getVersions(ptid);
		return SVOFactory.getProcessTemplateList(session, ptList);
	}

	/**
	 * Get Process Template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template id
	 * @return Process Template. Null if the process template does not exist.
	 */
	public ProcessTemplate getParent(Session session, long ptid) {
		SessionManager.validate(session, "PTSB::getParent(session, ptid)");
		// Existence is checked first, so a missing template gives null rather than whatever the
		// factory does with an unknown id.
		if (ProcessControl.isProcessTemplateExist(ptid))
			return SVOFactory.getProcessTemplate(session, ptid);
		else
			return null;
	}

	/**
	 * No-op setter.
	 * 
	 * @param str1
	 *            ignored
	 */
	public void setString(String str1) {
	}

	/**
	 * return String Value
	 * 
	 */
	public String getString() {
		// This always returns the same constant. setString ignores its argument, so a set followed
		// by a get never returns the value that was set.
		return "Goooooooo Onnnnnnn";
	}

	/**
	 * No-op setter.
	 * 
	 * @param amt
	 *            ignored
	 */
	public void setAmount(long amt) {
	}

	/**
	 * get amount
	 * 
	 * @return amount amount
	 */
	public long getAmount() {
		// This always returns 50000, whatever was passed to setAmount.
		return 50000L;
	}

	/**
	 * No-op setter.
	 * 
	 * @param cons
	 *            ignored
	 */
	public void setConsent(boolean cons) {
	}

	/**
	 * get consent
	 * 
	 * @return consent value
	 */
	public boolean getConsent() {
		// This always returns false, whatever was passed to setConsent.
		return false;
	}

	/**
	 * No-op setter.
	 * 
	 * @param obj
	 *            ignored
	 */
	public void setMyObjectDS(Object obj) {
	}

	/**
	 * get my data slot value
	 * 
	 * @return My Object Value
	 */
	public Object getMyObjectDS() {
		// Each call returns a new empty Hashtable. Changes a caller makes to it are never seen by
		// later calls.
		return new Hashtable();
	}

	/**
	 * Logs a marker message.
	 */
	public void execute() {
		// The only effect is two log lines. There is no session check and no state change.
		LoggerUtil.logSOP("********* ********************************");
		LoggerUtil.logSOP("********* INSIDE NEW EP *****************");

	}

	/**
	 * Starting WorkStep template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            Process Template Id.
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @return Starting WorkStep template object.
	 */
	public WorkStepTemplate getStartWorkStep(Session session, long pid, boolean dynamic) {
		SessionManager.validate(session, "PTSB::getStartWorkStep(s,pid,dynamic)");
		WFProcess pt = ProcessControl.getProcess(pid, dynamic);
		// The start step name and the step lookup both use the same resolved process object, so in
		// dynamic mode the start step comes from that instance.
		return SVOFactory.getWorkStepTemplate(session, pt, pt.getStartWorkStepName());
	}

	/**
	 * Returns the list of data slots indicated by the data slot names for PT.
	 * 
	 * @param session
	 *            the session object
	 * @param pid
	 *            Process Template Id
	 * @param dsNames
	 *            list of data slot names
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @return Vector containing list of data slot objects. Null if no data slot
	 *         names are given.
	 */
	public Vector getDataSlotTemplateList(Session session, long pid, Vector dsNames,
	        boolean dynamic) {
		SessionManager.validate(session, "PTSB::getDataSlotTemplateList(s,pid,dsNames,dynamic)");
		// A null or empty name list returns null rather than an empty Vector, so callers must
		// check for null. The process object is not loaded in that case.
		if (dsNames == null || dsNames.isEmpty())
			return null;
		String[] sa = new String[dsNames.size()];
		// toArray into a presized String[] keeps list order. Any non-String element makes it throw
		// ArrayStoreException.
		sa = (String[]) dsNames.toArray(sa);
		WFProcess ptObject = ProcessControl.getProcess(pid, dynamic);
		return SVOFactory.getDataSlotTemplateList(session, ptObject, sa, false);
	}

	/**
	 * Gets the specified data slot object from PT.
	 * 
	 * @param session
	 *            the session object
	 * @param pid
	 *            Process Template Id
	 * @param dsName
	 *            data slot name
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @return specified data slot object. Could be null
	 */
	public DataSlotTemplate getDataSlotTemplate(Session session, long pid, String dsName,
	        boolean dynamic) {
		SessionManager.validate(session, "PTSB::getDataSlotTemplate(s,pid,dsName,dynamic)");
		// A null or empty name returns null before the process is looked up, so the lookup cost is
		// not paid for a name that cannot match.
		if (dsName == null || "".equals(dsName))
			return null;
		WFProcess pt = ProcessControl.getProcess(pid, dynamic);
		return SVOFactory.getDataSlotTemplate(session, pt, dsName);
	}

	/**
	 * Returns the overdue action of PT.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            PT ID
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @return Refer TimerActionList class doc for more info.
	 */
	public TimerActionList getOverDueAction(Session session, long pid, boolean dynamic) {
		SessionManager.validate(session, "PTSB::getOverDueAction(session,pid,dynamic)");
		WFProcess pt = ProcessControl.getProcess(pid, dynamic);
		return pt.getOverDueAction();
	}

	/**
	 * Remove process template from the given List. Same function as single
	 * remove API. Provided for convenience.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param idList
	 *            Vector of process template Ids.
	 */
	public void remove(Session session, Vector idList) {
		SessionManager.validate(session, "PTSB::remove(s,idList)");
		// A null or empty list returns before any removal call. Otherwise all ids go to
		// removeProcessTemplate in one batch, in list order. Every element must be a Long.
		if (idList == null || idList.isEmpty())
			return;
		long[] ptids;
		ptids = new long[idList.size()];
		for (int i = 0; i < idList.size(); i++) {
			ptids[i] = ((Long) idList.elementAt(i)).longValue();
		}
		ProcessControl.removeProcessTemplate(session, ptids, false);
	}

	/**
	 * Removes all process instance of the given process template. Returns the
	 * number of process instance on which removal was initiated.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            process template id
	 * @return <tt>long</tt> value that represents the number of process
	 *         instances deleted.
	 */
	public long removeAllProcessInstance(Session session, long ptid) {
		SessionManager.validate(session, "PTSB::removeAllProcessInstance(session, ptid)");
		return ProcessControl.removeAllProcessInstances(session, ptid);
	}

	/**
	 * Get Data Slot name List.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param pid
	 *            process template id
	 * @param dynamic
	 *            If this parameter is set to 'true' then a Process Instance
	 *            object is used. If this parameter is set to 'false' then a
	 *            PT object is used.
	 * @return Data Slot Name List.
	 */
	public Vector getDataSlotNameList(Session session, long pid, boolean dynamic) {
		SessionManager.validate(session, "PTSB::getDataSlotNameList(session,pid,dynamic)");
		WFProcess pt = ProcessControl.getProcess(pid, dynamic);
		return pt.getDataSlotNames();
	}

	/**
	 * To replace a process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template ID to replace
	 * @return New Process Template.
	 * @throws BizLogicException
	 *             Replacement Errors.
	 */
	public ProcessTemplate replace(Session session, long ptid) {
		SessionManager.validate(session, "replace(s,ptid)");
		return ProcessControl.replace(session, ptid, null);
	}

	/**
	 * To replace a process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template ID to replace
	 * @param xmldefinition
	 *            xml defintion to use for pt. provide null if you want BizLogic
	 *            to load xml from applications repository
	 * @return New Process Template.
	 * @throws BizLogicException
	 *             Replacement Errors.
	 */
	public ProcessTemplate replace(Session session, long ptid, String xmldefinition) {
		SessionManager.validate(session, "replace(s,ptid,xmldefinition)");
		return ProcessControl.replace(session, ptid, xmldefinition);
	}

	/**
	 * To update new data slots of a PT to be visible to existing instances.
	 * Throws an exception if new data slot update for PTR is already enabled.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template ID
	 */
	public void updateNewDataSlotsForPTR(Session session, long ptid) {
		SessionManager.validate(session, "updateNewDataSlotsForPTR(session, ptid)");
		// The per-template update runs only while the global new-data-slot flag is off. When the
		// flag is on, the call fails with BizLogic_ERR_4647 and nothing is updated.
		if (!BLUtil.self().isPTRNewDSUpdate())
			ProcessControl.updateNewDataSlotsForPTR(session, ptid);
		else
			throw new BizLogicException("BizLogic_ERR_4647",
			        "ProcessInstanceSBBean.updateNewDataSlotsForPTR()");
	}

	/**
	 * To Create data slot indexes of a PT.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template ID
	 */
	public void createDataSlotIndexesForPTR(Session session, long ptid) {
		SessionManager.validate(session, "createDataSlotIndexesForPTR(session, ptid)");
		ProcessControl.updateDataSlotIndexes(ptid);
	}

	/**
	 * To validate and provide hints to continue with replacment.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template id for which replacement to continue
	 * @param xmldefinition
	 *            xml defintion to use for pt. If null, the process template
	 *            name followed by ".xml" is used.
	 * @return HashMap with the validation results.
	 * @throws BizLogicException
	 */
	public HashMap validateForUpdate(Session session, long ptid, String xmldefinition) {
		SessionManager.validate(session, "validateForUpdate(s,ptid,xmldefinition)");
		// This always loads the template object; there is no dynamic or instance variant here.
		WFProcess pt = ProcessControl.getProcessTemplate(ptid);
		// A null definition defaults to the template name plus ".xml". For example, a template
		// named "Order" is validated against "Order.xml".
		if (xmldefinition == null)
			xmldefinition = pt.getName() + ".xml";
		WFInplaceProcessReplacement ipr = new WFInplaceProcessReplacement(pt, session);
		HashMap extrace = ipr.validateForUpdate(xmldefinition);
		ipr = null;
		return extrace;
	}

	/**
	 * To validate and provide hints to continue with replacment, using the
	 * process template name followed by ".xml" as xml definition.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template id for which replacement to continue
	 * @return HashMap with the validation results.
	 * @throws BizLogicException
	 */
	public HashMap validateForUpdate(Session session, long ptid) {
		SessionManager.validate(session, "validateForUpdate(s,ptid)");
		WFProcess pt = ProcessControl.getProcessTemplate(ptid);
		WFInplaceProcessReplacement ipr = new WFInplaceProcessReplacement(pt, session);
		// This always uses the default definition name, template name plus ".xml", the same as the
		// three-argument overload with a null definition.
		HashMap extrace = ipr.validateForUpdate(pt.getName() + ".xml");
		ipr = null;
		return extrace;
	}

	/**
	 * Get Process Instance List for a milestone
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template id
	 * @param milestoneName
	 *            the milestone name
	 * @return Process Instane List
	 */
	public ProcessInstanceList getProcessInstanceList(Session session, long ptid,
	        String milestoneName) {
		SessionManager.validate(session, "getProcessInstanceList(s, ptid, milestoneName)");
		return SVOFactory.getProcessInstanceList(session, ptid, milestoneName);
	}

	/**
	 * Get WorkStep Instance List for a milestone
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template id
	 * @param milestoneName
	 *            the milestone name
	 * @return WorkStep Instane List
	 */
	public WorkStepInstanceList getWorkStepInstanceList(Session session, long ptid,
	        String milestoneName) {
		SessionManager.validate(session, "getWorkStepInstanceList(s, ptid, milestoneName)");
		return SVOFactory.getWorkStepInstanceList(session, ptid, milestoneName);
	}

	/**
	 * Get List of Milestones.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template id
	 * @return List of Milestones
	 */
	public Map getMilestoneList(Session session, long ptid) {
		SessionManager.validate(session, "getMilestoneList(s, ptid)");
		// Milestones are read from the template object only, never from an instance.
		WFProcess pt = ProcessControl.getProcessTemplate(ptid);
		return pt.getMilestoneList();
	}

	/**
	 * Get Description of a Milestone for a given milestone
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template id
	 * @param milestoneName
	 *            the milestone name
	 * @return Milestone description
	 */
	public String getMilestoneDescription(Session session, long ptid, String milestoneName) {
		SessionManager.validate(session, "getMilestoneDescription(s, ptid, milestoneName)");
		// The description comes from the template object, never from an instance.
		WFProcess pt = ProcessControl.getProcessTemplate(ptid);
		return pt.getMilestoneDescription(milestoneName);
	}

	/**
	 * Check if application exists.
	 * 
	 * @param appName
	 *            Application name.
	 * @return true, if exists; else false.
	 * @throws BizLogicException
	 */
	public boolean isApplicationExist(Session session, String appName) {
		SessionManager.validate(session, "isApplicationExist(s, appName)");
		return ApplicationManager.isApplicationExist(appName);
	}

	/**
	 * Create new application version by provider XML definition for an
	 * application.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param xmlDefinition
	 *            XML definition to create version
	 * @param activate
	 *            true to activate an application version and all process
	 *            templates.
	 * @return <tt>Application</tt> object.
	 * @throws BizLogicException
	 */
	public Application createVersion(Session session, String xmlDefinition, boolean activate) {
		SessionManager.validate(session, "createVersion(s, xml)");
		return ApplicationManager.createVersion(session, xmlDefinition, activate);
	}

	/**
	 * Check if Process Template Exists
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptName
	 *            process Template name
	 * @return returns true if Process Template exists else false
	 * @throws BizLogicException
	 */
	public boolean isExist(Session session, String ptName) {
		SessionManager.validate(session, "isExist(s, ptName)");
		return ProcessControl.isProcessTemplateExist(ptName);
	}

	/**
	 * Check if Process Template Exists
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            process Template Id
	 * @return returns true if Process Template exists else false
	 */
	public boolean isExist(Session session, long ptid) {
		SessionManager.validate(session, "isExist(s, ptid)");
		return ProcessControl.isProcessTemplateExist(ptid);
	}

	/**
	 * Get Process Template List according for a given Category/SubCategory.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param category
	 *            Category Name
	 * @param subCategory
	 *            Subcategory name
	 * @return Process Template List.
	 */
	public ProcessTemplateList getProcessTemplateList(Session session, String category,
	        String subCategory) {
		SessionManager.validate(session, "getProcessTemplateList (s, category, subCategory)");
		return SVOFactory.getProcessTemplateList(session, category, subCategory);
	}

	/**
	 * Returns a List of ProcessTemplates.
	 * 
	 * @param ptStates
	 *            the process template states to include
	 * @return List<ProcessTemplate>
	 */
	public List<ProcessTemplate> getList(Session session, EnumSet<PTState> ptStates) {
		SessionManager.validate(session, "getList(s, ptStateEnum)");
		return SVOFactory.getProcessTemplates(session, ptStates);
	}

	/**
	 * Returns a Map of process templates names and it state.
	 * 
	 * @return Map<String,<PTState>
	 */
	public Map<String, PTState> getNames(Session session) {
		SessionManager.validate(session, "getNames(s)");
		return ProcessControl.getTemplateNames();
	}

	/**
	 * Get ALERT related information and TO participants of Process Template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptName
	 *            Process template name
	 * @return List of Alert objects.
	 */
	public List<Alert> getAlertInfo(Session session, String ptName) {
		SessionManager.validate(session, "getAlertInfo (s, ptName)");
		return BLAlertService.single().getAlertInfo(ptName);
	}

	/**
	 * Get ALERT information and TO participants of WorkStep for a Process
	 * Template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptName
	 *            Process template name
	 * @return List of ProcessAlert object.
	 */
	public List<ProcessAlert> getWSAlertInfo(Session session, String ptName) {
		SessionManager.validate(session, "getWSAlertInfo (s, ptName)");
		return BLAlertService.single().getWSAlertInfo(ptName);
	}

	/**
	 * Checks if ALERT cache is enabled.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @return boolean if cache is enabled.
	 */
	public boolean isAlertCacheEnabled(Session session) {
		SessionManager.validate(session, "isAlertCacheEnabled (s)");
		return BLAlertService.single().isAlertCacheEnabled();
	}

	/**
	 * Enable ALERT cache
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 */
	public void enableAlertCache(Session session) {
		SessionManager.validate(session, "enableAlertCache (s)");
		BLAlertService.single().enableAlertCache();
	}

	/**
	 * Disable ALERT cache
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 */
	public void disableAlertCache(Session session) {
		SessionManager.validate(session, "disableAlertCache (s)");
		BLAlertService.single().disableAlertCache();
	}

	/**
	 * Clear ALERT cache for process Template
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptName
	 *            Process template name
	 */
	public void clearAlertCache(Session session, String ptName) {
		SessionManager.validate(session, "clearAlertCache (s, ptName)");
		BLAlertService.single().clearAlertCache(ptName);
	}

	/**
	 * Clear ALERT cache
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 */
	public void clearAlertCache(Session session) {
		SessionManager.validate(session, "clearAlertCache (s)");
		BLAlertService.single().clearAlertCache();
	}

	/**
	 * List of activities and worktsep at the time of design for a application.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param appName
	 *            application name
	 * @param wsType
	 *            type of workstep.
	 * @return Map with activity and list of WorkStepTemplate
	 */
	public Map<String, List<WorkStepTemplate>> getWorkstepTemplates(Session session,
	        String appName, int wsType) {
		SessionManager.validate(session, "getActivityWorkstepNames(s,appName,wsType)");
		return ApplicationManager.getWorkstepTemplates(session, appName, wsType);
	}

	/**
	 * List of activities and worktsep at the time of design for all
	 * application.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param wsType
	 *            type of workstep.
	 * @return Map with application, activity and its list of WorkStepTemplate
	 */
	public Map<String, Map<String, List<WorkStepTemplate>>> getWorkstepTemplates(Session session,
	        int wsType) {
		SessionManager.validate(session, "getActivityWorkstepNames(s,wsType)");
		return ApplicationManager.getWorkstepTemplates(session, wsType);
	}

	/**
	 * Update global data slot for process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template ID
	 * @param dsName
	 *            data slot name
	 * @param dsValue
	 *            data slot value
	 */
	public void updateGlobalDataSlot(Session session, long ptid, String dsName,
	        Object dsValue) {
		SessionManager.validate(session, "updateGlobalDataSlot(s,ptid,dsName,dsValue)");
		ProcessControl.updateGlobalDSValue(session, ptid, dsName, dsValue);
	}

	/**
	 * Update global data slots for process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template ID
	 * @param dsNameAndValuesMap
	 *            date slot name and value Map
	 */
	public void updateGlobalDataSlots(Session session, long ptid,
	        Map<String, Object> dsNameAndValuesMap) {
		SessionManager.validate(session, "updateGlobalDataSlots(s,ptid,dsValues)");
		ProcessControl.updateGlobalDSValues(session, ptid, dsNameAndValuesMap);
	}

	/**
	 * Get global data slot for process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template ID
	 * @param dsName
	 *            data slot name
	 * @return data slot value
	 */
	public Object getGlobalDataSlot(Session session, long ptid, String dsName) {
		SessionManager.validate(session, "getGlobalDataSlot(s,ptid,dsName)");
		return ProcessControl.getGlobalDSValue(session, ptid, dsName);
	}

	/**
	 * Get global data slots for process template.
	 * 
	 * @param session
	 *            Session object obtained after successful BizLogic login.
	 * @param ptid
	 *            Process Template ID
	 * @return date slot name and value Map
	 */
	public Map<String, Object> getGlobalDataSlots(Session session, long ptid) {
		SessionManager.validate(session, "getGlobalDataSlots(s,ptid)");
		return ProcessControl.getGlobalDSValues(session, ptid);
	}

	/**
	 * Re-install a process template.
	 * 
	 * @param ptName
	 * @param forceRemoveInstances
	 * @return ProcessTemplate
	 */
	public ProcessTemplate reinstall(Session session, String ptName,
	        boolean forceRemoveInstances) {
		SessionManager.validate(session, "PTSB::reinstallProcessTemplate(session,ptName,force)");
		return ProcessControl.reinstallProcessTemplate(session, ptName,
		        forceRemoveInstances);
	}

	/**
	 * Remove a process template by name.
	 * 
	 * @param session
	 * @param ptName
	 *            Process Template Name
	 * @param removePi
	 *            true to remove instances
	 */
	public void remove(Session session, String ptName, boolean removePi) {
		SessionManager.validate(session, "PTSB::remove(ses, ptName, removePi)");
		// The name is resolved to an id before removal. removePi is passed straight through as the
		// instance-removal flag.
		ProcessControl.removeProcessTemplate(session,
		        ProcessControl.getProcessTemplateId(ptName), removePi);
	}

	/**
	 * Replace a PT by name
	 * 
	 * @param session
	 * @param ptName
	 *            Process Template Name
	 * @return New Process Template.
	 */
	public ProcessTemplate replace(Session session, String ptName) {
		SessionManager.validate(session, "PTSB::replace(ses, ptName)");
		// The template is looked up by name to get its id. The null XML definition makes the
		// replace use the same default as replace(Session, long).
		return ProcessControl.replace(session,
		        ProcessControl.getProcessTemplateId(ptName), null);
	}

	/**
	 * Supsend a PT by name
	 * 
	 * @param session
	 * @param ptName
	 *            Process Template Name
	 */
	public void suspend(Session session, String ptName) {
		SessionManager.validate(session, "PTSB::suspend(ses, ptName)");
		// The name is resolved to an id first. The suspend then goes through the same id-based
		// call as suspend(Session, long).
		ProcessControl.suspendProcessTemplate(ProcessControl.getProcessTemplateId(ptName));
	}

	/**
	 * Resume a PT by name
	 * 
	 * @param session
	 * @param ptName
	 *            Process Template Name
	 */
	public void resume(Session session, String ptName) {
		SessionManager.validate(session, "PTSB::resume(ses, ptName)");
		// The name is resolved to an id first. The resume then goes through the same id-based call
		// as resume(Session, long).
		ProcessControl.resumeProcessTemplate(ProcessControl.getProcessTemplateId(ptName));
	}

	/**
	 * The validateProcessTemplate is used to validate the process XML
	 * definition.
	 * 
	 * @param session
	 *            - Session Object obtained after a successful login
	 * @param processXMLDefinition
	 *            - xml fileName to be imported
	 * @return Map with "RESULT" set to "SUCCESS" or "FAILED"; on failure
	 *         "FAILEDREASON" holds the error message
	 * @throws BizLogicException
	 */
	public Map<String, Object> validateProcessTemplate(Session session,
	        String processXMLDefinition) {
		// The result map is a LinkedHashMap, so "RESULT" always comes before "FAILEDREASON" when
		// iterated. The map is built before the session check, but a validation failure there
		// propagates as an exception and is not recorded as "FAILED".
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		SessionManager.validate(session, "validateProcessTemplate(s,processXMLDefinition)");
		try {
			// Constructing the importer is the whole validation; the instance is dropped right
			// away. Only an exception thrown here marks the definition as failed.
			new WFimportProcess(processXMLDefinition, 0, -1L);
			result.put("RESULT", "SUCCESS");
		} catch (Exception e) {
			result.put("RESULT", "FAILED");
			result.put("FAILEDREASON", e.getMessage());
		}
		return result;
	}
}
