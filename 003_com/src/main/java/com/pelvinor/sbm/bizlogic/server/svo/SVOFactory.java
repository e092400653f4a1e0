/*
 * Builds session-bound value objects from workflow engine objects and DAO attribute maps: process
 * templates, process instances, workstep templates and instances, work items, data slots,
 * per-template counts and applications. Most methods read a HashMap of attributes from an entity
 * bean, a DAO row or a WFProcess, add derived keys such as PROCESSTEMPLATENAME, APP_NAME or
 * PARENTID, and pass the map to the value object's constructor. The shared helper
 * getProcess(attrs) picks between the shared template and a per-instance process definition using
 * PARENTID. Any map that reaches getWorkStepInstance, getWorkItem or createProcessInstance must
 * therefore carry PROCESSTEMPLATEID, PROCESSINSTANCEID and PARENTID. List methods loop over rows,
 * build one value object per row and wrap the results in a list object; every method is static and
 * the class keeps no fields.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.common.proxy.ProxyException;
import com.pelvinor.common.proxy.ProxyManager;
import com.pelvinor.sbm.bizlogic.enums.PTState;
import com.pelvinor.sbm.bizlogic.server.ApplicationManager;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFAtomicInstance;
import com.pelvinor.sbm.bizlogic.server.WFAtomicWS;
import com.pelvinor.sbm.bizlogic.server.WFCWorkItem;
import com.pelvinor.sbm.bizlogic.server.WFDataSlotInstance;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFInlineBlockWS;
import com.pelvinor.sbm.bizlogic.server.WFNestedWS;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFVoteWS;
import com.pelvinor.sbm.bizlogic.server.WFWorkItem;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.WFWorkstepInstance;
import com.pelvinor.sbm.bizlogic.server.dao.CWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceTemplateDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessNotesDAO;
import com.pelvinor.sbm.bizlogic.server.dao.SubProcessDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.PerformerUtil;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.util.SBMControl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;
import javax.naming.NamingException;

/**
 * Has no fields, and every member is static, so calls share no state except what the engine
 * classes and DAOs hold.
 */
public class SVOFactory {
	// *************************************************************************
	// Process Template
	// *************************************************************************
	public static ProcessTemplate getProcessTemplate(Session session,
			long ptid) {
		// Looks the template up by id in ProcessControl and gives the value object that template's
		// attribute map; the name-based overload below does the same lookup by name.
		WFProcess ptObject = ProcessControl.getProcessTemplate(ptid);
		return new ProcessTemplate(session, ptObject.getAttributes());
	}

	public static ProcessTemplate getProcessTemplate(Session session,
			String ptName) {
		WFProcess ptObject = ProcessControl.getProcessTemplate(ptName);
		return new ProcessTemplate(session, ptObject.getAttributes());
	}

	public static ProcessTemplate getProcessTemplate(Session session,
			WFProcessContext pCtx) {
		// Takes the process already held by the context instead of doing a ProcessControl lookup,
		// so no id or name is resolved here.
		WFProcess ptObject = pCtx.getProcess();
		HashMap attrs = ptObject.getAttributes();
		return new ProcessTemplate(session, attrs);
	}

	public static ProcessTemplate getProcessTemplate(Session session,
			WFProcess ptObject) {
		return new ProcessTemplate(session, ptObject.getAttributes());
	}

	// *************************************************************************
	// Process Instance
	// *************************************************************************
	public static ProcessInstance getProcessInstance(Session session,
			long piid) {
		// Reads the instance row through its entity bean, then builds a fresh WFProcessContext
		// only to get the process definition that createProcessInstance needs. Unlike the context
		// overload, this path returns the instance whether or not it has completed.
		HashMap piAttrs = BLControl.util.getProcessInstanceEB(piid)
				.getAttributes();
		WFProcessContext pctx = new WFProcessContext(session, piid);
		return createProcessInstance(session, piAttrs, pctx.getProcess());
	}

	public static ProcessInstance getProcessInstance(Session session,
			WFProcessContext pCtx) {
		// A completed instance yields null here rather than a value object;
		// getCompletedProcessInstance is the path that builds one for a completed instance.
		if (pCtx.isPICompleted())
			return null;
		HashMap piAttrs = BLControl.util.getProcessInstanceEB(
				pCtx.getProcessInstanceID()).getAttributes();
		return createProcessInstance(session, piAttrs, pCtx.getProcess());
	}

	public static ProcessInstance getCompletedProcessInstance(Session ses,
			WFProcessContext pCtx) {
		HashMap piAttrs = BLControl.util.getProcessInstanceEB(
				pCtx.getProcessInstanceID()).getAttributes();
		ProcessInstance pi = createProcessInstance(ses, piAttrs, pCtx.getProcess());
		BLConstants.single();
		// Forces the state code to 11, whatever state the stored attributes carry; the context is
		// not checked for completion first.
		pi.setState(11);
		return pi;
	}

	// *************************************************************************
	// WorkStep
	// *************************************************************************
	public static WorkStepTemplate getWorkStepTemplate(Session session,
			long piid, long wsid) {
		// Resolves the workstep through the instance's context, so the definition comes from the
		// process that context holds for that instance.
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		WFWorkstep wsObject = pCtx.getWorkstep(wsid);
		return getWorkStepTemplate(session, wsObject);
	}

	public static WorkStepTemplate getWorkStepTemplate(Session session,
			WFProcess ptObject, String wsName) {
		// Name lookup on the given process; the resulting WFWorkstep goes to the shared type
		// switch below.
		WFWorkstep wsObject = ptObject.getWorkstep(wsName);
		return getWorkStepTemplate(session, wsObject);
	}

	private static WorkStepTemplate getWorkStepTemplate(Session session,
			WFWorkstep wsObject) {
		// Chooses the template subclass from the workstep type code: 109, 111, 102 and 112 each
		// map to their own subclass, and any other code falls back to the base WorkStepTemplate.
		// Every branch receives the same workstep attribute map.
		int wsType = wsObject.getType();
		WorkStepTemplate wsTemplate = null;
		if (wsType == 109)
			wsTemplate = new WebServiceWSTemplate(session, wsObject
					.getAttributes());
		else if (wsType == 111)
			wsTemplate = new MessagePublisherWSTemplate(session, wsObject
					.getAttributes());
		else if (wsType == 102)
			wsTemplate = new ActivityWSTemplate(session, wsObject
					.getAttributes());
		else if (wsType == 112)
			wsTemplate = new DelayWSTemplate(session, wsObject.getAttributes());
		else
			wsTemplate = new WorkStepTemplate(session, wsObject.getAttributes());

		return wsTemplate;
	}

	/**
	 * Resolves the process definition for an attribute row. PARENTID 0 (or any value not above 0)
	 * loads the shared template by PROCESSTEMPLATEID; PARENTID 57 loads the per-instance
	 * definition by PROCESSINSTANCEID through ProcessInstanceTemplateDAO. A missing PARENTID
	 * throws Bizlogic_ERR_3702 with the instance and template ids.
	 */
	private final static WFProcess getProcess(HashMap attrbs) {
		WFProcess pt = null;
		// Both casts unbox, so a row without PROCESSTEMPLATEID or PROCESSINSTANCEID fails with a
		// NullPointerException before PARENTID is checked.
		long ptid = (Long) attrbs.get("PROCESSTEMPLATEID");
		long piid = (Long) attrbs.get("PROCESSINSTANCEID");
		Object obj = attrbs.get("PARENTID");
		if (obj == null)
			throw new BizLogicException("Bizlogic_ERR_3702",
					"SVOFactory.getProcess(attrbs)", new Object[] { Long.valueOf(
							piid), Long.valueOf(ptid) });
		else {
			long parentID = ((Long) obj).longValue();
			if (parentID > 0) // sub process
				pt = ProcessInstanceTemplateDAO.load(piid);
			else
				pt = ProcessControl.getProcessTemplate(ptid);
		}
		return pt;
	}

	public static WorkStepInstance getWorkStepInstance(Session session,
			long piid, String wsName) {
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		// The name must exist in the instance's process; the resolved id then goes through the
		// same context-based lookup as the id overload.
		long wsid = pCtx.getProcess().getWorkstep(wsName).getID();
		return getWorkStepInstance(session, pCtx, wsid);
	}

	public static WorkStepInstance getWorkStepInstance(Session session,
			long piid, long wsid) {
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		return getWorkStepInstance(session, pCtx, wsid);
	}

	public static WorkStepInstance getParentWorkStepInstance(Session session,
			long subpiid) {
		// Maps a sub-process instance back to its parent through the sub-process link row.
		// WORKSTEPID and PROCESSINSTANCEID in that row identify the parent's workstep and
		// instance, so the context built here is the parent's.
		Map subPIInfo = SubProcessDAO.findBySubProcessInstance(subpiid);
		long wsid = (Long) subPIInfo.get("WORKSTEPID");
		long piid = (Long) subPIInfo.get("PROCESSINSTANCEID");
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		return getWorkStepInstance(session, pCtx, wsid);
	}

	private final static WorkStepInstance getWorkStepInstance(Session session,
			WFProcessContext pCtx, long wsid) {
		// Adds process-instance fields to the workstep instance row before building it. PARENTID
		// must be added here, because the attribute-map overload calls getProcess, which throws
		// when PARENTID is absent.
		HashMap attrbs = pCtx.getWorkstepInstanceEB(wsid).getAttributes();
		attrbs.put("PROCESSINSTANCENAME", pCtx
				.getProcessInstanceName());
		attrbs.put("PARENTID", pCtx.getProcessInstanceEB()
				.getParentID());
		attrbs.put("CREATOR", pCtx.getProcessInstanceEB()
				.getCreator());
		attrbs.put("ISCALLBACKCALLER", pCtx
				.getProcessInstanceEB().getIsCallbackCaller());
		return (getWorkStepInstance(session, attrbs));
	}

	private final static WorkStepInstance getWorkStepInstance(Session session,
			HashMap attrbs) {
		// Also called straight from list methods with DAO rows, so those rows must already carry
		// PARENTID and the id keys.
		WFProcess pt = getProcess(attrbs);
		attrbs.put("PROCESSTEMPLATENAME", pt.getName());
		attrbs.put("ACTIVATIONTIME", attrbs
				.get("STARTTIME")); // duplicate
		attrbs.put("APP_NAME", pt.getAppName());
		// The workstep is resolved in the process picked by getProcess, so for a sub-process this
		// is the per-instance definition.
		long wsid = (Long) attrbs.get("WORKSTEPID");
		WFWorkstep ws = pt.getWorkstep(wsid);
		// The order of checks decides the subclass: atomic first, then sub-process, inline block,
		// message subscriber, and otherwise the base WorkStepInstance. VOTEINFO is only ever set
		// to TRUE, and only for vote-enabled atomic steps; otherwise the key is absent.
		if (ws.isAtomic()) {
			if (((WFAtomicWS) ws).isVoteEnabled())
				attrbs.put("VOTEINFO", Boolean.TRUE);
			return (new ActivityWSInstance(session, attrbs));
		} else if (ws.isSubProcess()) {
			WFNestedWS nws = (WFNestedWS) ws;
			// SYNC_SUBPROCESS carries the nested step's synchronous flag for the sub-process value
			// object.
			attrbs.put("SYNC_SUBPROCESS", nws
					.isSynchronous());
			return (new SubProcessWSInstance(session, attrbs));
		}
		else if(ws.isInlineBlock()) {
			WFInlineBlockWS inlineWS = (WFInlineBlockWS) ws;
			// BLOCKSTART_NAME records the name of the workstep where the inline block starts.
			attrbs.put("BLOCKSTART_NAME", inlineWS.getBlockStartWSName());
			return (new InlineBlockWSInstance(session, attrbs));
		}
		else if (ws.isMessageSubscriberWS())
			return new SubscriberWSInstance(session, attrbs);
		else
			return (new WorkStepInstance(session, attrbs));
	}

	// *************************************************************************
	// WorkItem
	// *************************************************************************
	public static WorkItem getWorkItem(Session session, long wiID) {
		// Defaults withDS to false, so no input or output data slots are loaded.
		return getWorkItem(session, wiID, false);
	}

	public static WorkItem getWorkItem(Session session, long wiID,
			boolean withDS) {
		// Starts from the work item bean's row and adds the fields the WorkItem value object
		// expects: INSTRUCTION from the workstep instance, and creator, parent id and name from
		// the process instance.
		WorkItemEBLocal wiEB = BLUtil.self().getWorkItemEB(wiID);
		HashMap attrsList = wiEB.getAttributes();

		long wsid = (Long) attrsList.get("WORKSTEPID");
		long piid = (Long) attrsList.get("PROCESSINSTANCEID");

		WFProcessContext pCtx = new WFProcessContext(session, piid);
		WorkStepInstanceEBLocal wsiEB = pCtx.getWorkstepInstanceEB(wsid);
		attrsList.put("INSTRUCTION", wsiEB.getInstruction());

		ProcessInstanceEBLocal piEB = BLUtil.self().getProcessInstanceEB(piid);
		attrsList.put("CREATOR", piEB.getCreator());
		attrsList
				.put("PARENTID", new Long(piEB.getParentID()));
		attrsList.put("PROCESSINSTANCENAME", piEB.getName());
		// DURATION here is the instance-level duration; the private builder overwrites it with the
		// template duration when the step has no mapped duration.
		attrsList.put("DURATION", new Long(
				WFWorkstepInstance.single().getDuration(pCtx, wsid)));

		if (withDS) {
			// getWorkItemDataSlotList returns an empty map when the step declares no slots, in
			// which case both keys below are set to null.
			HashMap dataslots = getWorkItemDataSlotList(pCtx, wiID, true);
			attrsList.put("INPUTDATASLOTS", dataslots.get(
					"INPUTDATASLOTS"));
			attrsList.put("OUTPUTDATASLOTS", dataslots.get(
					"OUTPUTDATASLOTS"));
		}
		// The enriched row goes to the private builder, which resolves the process and adds
		// template-level keys.
		return getWorkItem(session, attrsList);
	}

	// *************************************************************************
	// Data Slot
	// *************************************************************************
	public static DataSlotTemplate getDataSlotTemplate(Session session,
			WFProcess pt, String dsName) {
		WFDataslot ds = pt.getDataslot(dsName);
		Object dsValue = null;
		// A global slot reads its current global value through WFDataSlotInstance; a local slot
		// uses the default value stored in the template.
		if (ds.isGlobal()) {
			dsValue = WFDataSlotInstance.self().getGlobalDSValue(session, ds);
		} else {
			dsValue = ds.getValue();
		}
		// The template id comes from the process argument and the metadata from the slot
		// definition; the session is attached after construction.
		DataSlotTemplate dst = new DataSlotTemplate(pt.getID(), dsName,
				dsValue, ds.getMetaData());
		dst.setSession(session);
		return dst;
	}

	public static DataSlot getDataSlot(Session session, long piid,
			String dsName) {
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		long ptid = pCtx.getProcessTemplateID();
		Object dsValue = pCtx.getSlotValue(dsName, true);
		// Builds the instance data slot without metadata (null), unlike the list methods, which
		// can add it when asked.
		DataSlot ds = new DataSlot(ptid, piid, dsName, dsValue, null);
		ds.setSession(session);
		return ds;
	}

	public static Object getExtBusinessObject(Session session, long piid,
			String dsName, Object pkInfo) {
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		// Delegates to the context, which receives the slot name together with the caller's key
		// information; the result is returned as is.
		Object dsValue = pCtx.getExtBusinessObject(dsName, pkInfo);
		return dsValue;
	}

	// *************************************************************************
	// List of SVO
	// *************************************************************************
	public static ProcessTemplateList getProcessTemplateList(Session session) {
		// Builds one ProcessTemplate per template known to ProcessControl, with no state filter,
		// unlike the activated variant below.
		Collection ptList = ProcessControl.getAllProcessTemplates();
		Vector newList = new Vector(ptList.size());
		WFProcess ptObject = null;
		ProcessTemplate ptsvoObject = null;
		for (Iterator iterator = ptList.iterator(); iterator.hasNext();) {
			ptObject = (WFProcess) iterator.next();
			ptsvoObject = new ProcessTemplate(session, ptObject.getAttributes());
			newList.addElement(ptsvoObject);
		}
		ProcessTemplateList list = new ProcessTemplateList(session, newList);
		return list;
	}

	public static ProcessTemplateList getActivatedProcessTemplateList(
			Session session) {
		Collection ptList = ProcessControl.getAllProcessTemplates();
		Vector newList = new Vector(ptList.size());
		WFProcess ptObject = null;
		for (Iterator iterator = ptList.iterator(); iterator.hasNext();) {
			ptObject = (WFProcess) iterator.next();
			// Only templates whose isActivated() is true are kept; the others are skipped without
			// error.
			if (ptObject.isActivated())
				newList.addElement(new ProcessTemplate(session, ptObject
						.getAttributes()));
		}
		ProcessTemplateList list = new ProcessTemplateList(session, newList);
		return list;
	}

	// Returns suspended process templates
	public static ProcessTemplateList getSuspendedProcessTemplateList(
			Session session) {

		// The suspended set is chosen by ProcessControl; this method only wraps each entry.
		Collection ptList = ProcessControl.getSuspendedProcessTemplateList();
		Vector newList = new Vector(ptList.size());
		WFProcess ptObject = null;
		for (Iterator iterator = ptList.iterator(); iterator.hasNext();) {
			ptObject = (WFProcess) iterator.next();
			newList.addElement(new ProcessTemplate(session, ptObject
					.getAttributes()));
		}
		ProcessTemplateList list = new ProcessTemplateList(session, newList);
		return list;
	}

	public static ProcessTemplateList getUserProcessTemplateList(Session session) {
		// Templates are chosen by ProcessControl from the session user's name; each is wrapped
		// with this session.
		Collection ptList = ProcessControl.getUserProcessTemplateList(session
				.getUser());
		Vector newList = new Vector(ptList.size());
		WFProcess ptObject = null;
		for (Iterator iterator = ptList.iterator(); iterator.hasNext();) {
			ptObject = (WFProcess) iterator.next();
			newList.addElement(new ProcessTemplate(session, ptObject
					.getAttributes()));
		}
		ProcessTemplateList list = new ProcessTemplateList(session, newList);
		return list;
	}

	public static ProcessTemplateList getUserAuthorizedProcessTemplateList(
			Session session) {
		// Same wrapping as the user list, over the set that ProcessControl returns as authorized
		// for the session user.
		Collection ptList = ProcessControl
				.getUserAuthorizedProcessTemplateList(session.getUser());
		Vector newList = new Vector(ptList.size());
		WFProcess ptObject = null;
		for (Iterator iterator = ptList.iterator(); iterator.hasNext();) {
			ptObject = (WFProcess) iterator.next();
			newList.addElement(new ProcessTemplate(session, ptObject
					.getAttributes()));
		}
		ProcessTemplateList list = new ProcessTemplateList(session, newList);
		return list;
	}

	public static ProcessTemplateList getProcessTemplateList(Session session,
			Collection wfProcesses) {
		Vector list = new Vector();
		Iterator it = wfProcesses.iterator();
		while (it.hasNext()) {
			WFProcess ptObject = (WFProcess) it.next();
			// Each template is looked up again by id through ProcessControl, so the passed objects
			// are only used for their ids.
			list.add(getProcessTemplate(session, ptObject.getID()));
		}
		ProcessTemplateList svoList = new ProcessTemplateList(session, list);
		return svoList;
	}

	public static ProcessTemplateList getProcessTemplateList(Session session,
			String category, String subCategory) {
		// Category and sub-category are matched inside ProcessControl; the result goes through the
		// id-based wrapper above.
		Collection ptList = ProcessControl.getProcessTemplateListByCategory(
				category, subCategory);
		return getProcessTemplateList(session, ptList);
	}

	/***************************************************************************
	 * @param session
	 * @param ptStates
	 *            EnumSet of PTStates defined in com.pelvinor.sbm.bizlogic.enums
	 * @return List of all the process templates whose states are included in
	 *         ptStates
	 */

	public static List<ProcessTemplate> getProcessTemplates(
			Session session, EnumSet<PTState> ptStates) {
		// The EnumSet filter is applied by ProcessControl; one value object is built per returned
		// template, in the same order.
		List<WFProcess> ptObjects = ProcessControl.getTemplates(session, ptStates);
		List<ProcessTemplate> ptList = new ArrayList<ProcessTemplate>(
				ptObjects.size());
		for (WFProcess ptObject : ptObjects) {
			ptList.add(getProcessTemplate(session, ptObject));
		}
		return ptList;
	}

	/**
	 * Returns all the workstep templates in process template. <br>
	 * <br>
	 * <br>
	 * <b>Attributes: </b>
	 *
	 * @param session
	 *            User Session.
	 * @param ptObject
	 *            Process Template Object.
	 * @return Returns all the workstep templates.
	 * @exception BizLogicException
	 */

	public static Vector getWorkStepTemplateList(Session session,
			WFProcess ptObject) {
		// Includes workstep templates that sit inside inline blocks.
		return getWorkStepTemplateList(session, ptObject, true);
	}

	public static Vector getWorkStepTemplateList(Session session,
			WFProcess ptObject, boolean inlcudeInlineActivities) {
		Vector wfWorksteps = ptObject.getWorksteps();
		Vector wsList = new Vector(wfWorksteps.size());
		WFWorkstep wsObject = null;
		WorkStepTemplate wst = null;
		// One ProcessTemplate value object is built once and attached to every workstep template
		// in the result, so all of them share that instance.
		ProcessTemplate ptSVO = getProcessTemplate(session, ptObject);
		for (Enumeration enumeration = wfWorksteps.elements(); enumeration
				.hasMoreElements();) {
			wsObject = (WFWorkstep) enumeration.nextElement();
			// When inline activities are excluded, worksteps inside an inline block are skipped;
			// all others keep template order.
			if (!inlcudeInlineActivities && wsObject.isWithinInlineBlock())
				continue;
			wst = getWorkStepTemplate(session, wsObject);
			wst.setProcessTemplate(ptSVO);
			wsList.addElement(wst);
		}
		return wsList;
	}

	/**
	 * Returns the list of all the WorkSteps of the given type in the process
	 * template.
	 *
	 * @param session
	 *            Session, User session.
	 * @param ptObject
	 *            WFProcess, Process Template Object.
	 * @param wsType
	 *            int, WorkStep Type.
	 * @return List of the WorkSteps of the given type.
	 * @exception BizLogicException
	 *                containing the exception.
	 */
	public static List<WorkStepTemplate> getWorkStepTemplateList(Session session,
			WFProcess ptObject, int wsType) {
		List<WorkStepTemplate> worksteps = new ArrayList<WorkStepTemplate>();
		// Filters the full list, inline steps included, on exact type equality; if no step has
		// that type, the result is an empty list.
		Vector<WorkStepTemplate> wsTemplates = getWorkStepTemplateList(session, ptObject, true);
		for (WorkStepTemplate wsTemplate : wsTemplates) {
			if (wsTemplate.getType() == wsType) {
				worksteps.add(wsTemplate);
			}
		}
		return worksteps;
	}

	/**
	 * returns process instance list
	 *
	 * @param session
	 *            User session
	 * @param ptIDs
	 *            process template ids to be included
	 * @param piIDs
	 *            process instance ids to be included
	 * @param status used only for filtering purposes
	 * @param creator
	 *            creator name
	 * @return Returns process instances along with the status information
	 * @exception BizLogicException
	 *                containing the exception.
	 */

	public static ProcessInstanceList getProcessInstanceList(
			Session session, long[] ptIDs, long[] piIDs,
			int[] status, String creator) {
		// Passes readOnly false; the RO variant below passes true, and the flag is handed on to
		// ProcessInstanceDAO.
		return getProcessInstanceList(session, ptIDs, piIDs, status, creator, false);
	}

	public static ProcessInstanceList getProcessInstanceListRO(
			Session session, long[] ptIDs, long[] piIDs,
			int[] status, String creator) {
		return getProcessInstanceList(session, ptIDs, piIDs, status, creator, true);
	}

	private static ProcessInstanceList getProcessInstanceList(
			Session session, long[] ptIDs, long[] piIDs,
			int[] status, String creator, boolean readOnly) {
		// Null or empty template ids skip validation; otherwise any id ProcessControl reports as
		// invalid aborts the call with BizLogic_ERR_4534, listing those ids.
		if(ptIDs != null && ptIDs.length > 0) {
			List<Long> invalidPTIDs = ProcessControl.getInvalidProcessTemplates(ptIDs);
			if(invalidPTIDs != null && !invalidPTIDs.isEmpty()) {
				throw new BizLogicException("BizLogic_ERR_4534", "SVOFactory.getProcessInstanceList", new Object[] { "ProcessInstanceList", invalidPTIDs });
			}
		}
		Vector piAttrList =
			ProcessInstanceDAO.getProcessInstanceList(
				ptIDs,
		    piIDs,
				status,
				creator, readOnly);
		HashMap piAttr;
		Vector piVOList = new Vector();
		if (piAttrList != null && !piAttrList.isEmpty()) {
			for (int ix = 0; ix < piAttrList.size(); ix++) {
				piAttr = (HashMap) piAttrList.elementAt(ix);
				Long parentID = (Long) piAttr.get("PARENTID");
				WFProcess pt = null;
				// Sub-process rows (PARENTID above 0) resolve their definition by instance id, and
				// top-level rows by template id.
				if (parentID != null && parentID.longValue() > 0) { // sub process instance
					long piID = (Long) piAttr.get("PROCESSINSTANCEID");
					pt = ProcessControl.getProcess(piID);
				} else {
					long ptID = (Long) piAttr.get("PROCESSTEMPLATEID");
					pt = ProcessControl.getProcessTemplate(ptID);
				}
				// createProcessInstance resolves the process again through getProcess, so each row
				// must carry PARENTID even though a null value passes the check above.
				piVOList.addElement(createProcessInstance(session, piAttr, pt));
			}
		}
		ProcessInstanceList piList =
			new ProcessInstanceList(session, piVOList);
		return piList;
	}

	public static ProcessInstanceList getActiveSubProcessList(
			Session session, long piid, String wsName) {
		// -1 marks "no workstep": a null or blank name lists every sub-process of the instance,
		// while any other name must resolve to a workstep in the instance's process.
		long wsid = -1;
		if (wsName != null && !wsName.trim().isEmpty()) {
			WFProcessContext pCtx = new WFProcessContext(session, piid);
			wsid = pCtx.getProcess().getWorkstep(wsName).getID();
		}
		return getActiveSubProcessList(session, piid, wsid);
	}

	public static ProcessInstanceList getActiveSubProcessList(
			Session session, long piid, long wsid) {
		List subPIList = null;
		// wsid -1 queries by process instance only; any other value queries by that workstep
		// instance.
		if (wsid == -1)
			subPIList = SubProcessDAO.findByProcessInstance(piid);
		else
			subPIList = SubProcessDAO.findByWorkstepInstance(piid, wsid);
		return getActiveSubProcessList(session, piid, subPIList);
	}

	private static ProcessInstanceList getActiveSubProcessList(
			Session session, long piid, List subPIList) {
		Vector piVOList = new Vector();
		// An empty link list returns an empty result without touching either the local or the
		// remote path.
		if (subPIList.isEmpty()) {
			return (new ProcessInstanceList(session, piVOList));
		}
		HashMap subPIInfo = (HashMap) subPIList.get(0);
		// The first row's IS_REMOTE decides the path for the whole list, so every row is handled
		// as remote or every row as local.
		boolean isRemote =
			((Boolean) subPIInfo.get("IS_REMOTE")).booleanValue();
		if (isRemote)
			piVOList = getRemoteSubProcessInstanceList(session, piid, subPIList);
		else
			piVOList = getLocalSubProcessInstanceList(session, subPIList);
		ProcessInstanceList piList =
			new ProcessInstanceList(session, piVOList);
		return piList;
	}

	/**
	 * returns a remote sub process instances list
	 */
	private static Vector getRemoteSubProcessInstanceList(
			Session session, long piid, List subPIList) {
		// Remote path: collects the sub-process ids, then fetches all their attributes in one call
		// to the app server that holds them.
		Vector piVOList = new Vector();
		if (subPIList == null || subPIList.isEmpty())
			return piVOList;
		List remoteSubpiids = new ArrayList();
		Long subpiid;
		long subpiidValue;
		HashMap subPIInfo = null;
		for (int ix = 0; ix < subPIList.size(); ix++) {
			subPIInfo = (HashMap) subPIList.get(ix);
			subpiidValue =
				((Long) subPIInfo.get("SUBPROCESS_INSTANCE_ID")).longValue();
			subpiid = Long.valueOf(subpiidValue);
			remoteSubpiids.add(subpiid);
		}
		HashMap piAttr;
		String appServer = null;
		// The app server id is taken from the last row the loop read, so all rows are expected to
		// name the same server.
		if (subPIInfo != null)
			appServer = (String) subPIInfo.get("APPSERVER_ID");
		HashMap piAttributes;
		BLServer remoteBL = null;
		Session remoteSes = null;
		try {
			// Looks up the remote homes on that server, connects as the guest user, and asks for
			// the attributes of every collected id in one call, receiving a map keyed by the Long
			// id.
			BLServerHome blServerHome = (BLServerHome) SBMControl.homeFactory.lookupHome(appServer, BLServerHome.class);
			remoteBL = blServerHome.create();
			remoteSes = remoteBL.connect(SBMControl.util.getGuestUser(), SBMControl.util.getGuestPasswd());
			ProcessInstanceSBHome piSBHome = (ProcessInstanceSBHome) SBMControl.homeFactory.lookupHome(appServer, ProcessInstanceSBHome.class);
			ProcessInstanceSB piSB = piSBHome.create();
			WFProcessContext pctx;
			piAttributes = piSB.getAttributes(remoteSes, remoteSubpiids);
			for (int ix = 0; ix < remoteSubpiids.size(); ix++) {
				subpiid = (Long) remoteSubpiids.get(ix);
				piAttr = (HashMap) piAttributes.get(subpiid);
				// Each row is tagged with APPSERVER_ID, and the value object is bound to the
				// remote session rather than the caller's session.
				piAttr.put("APPSERVER_ID", appServer);
				pctx = new WFProcessContext(session, subpiid.longValue());
				piVOList.addElement(createProcessInstance(
						remoteSes,
						piAttr, pctx.getProcess()));
			}
		} catch (Exception e) {
			WFProcessContext pCtx = new WFProcessContext(session, piid);
			BLControl.logger.errorKey("BizLogic_ERR_881", 
					new Object[] { pCtx.getProcessInstanceName() }, e);
		}finally{
			// The remote session is always disconnected once a remote server object exists; errors
			// during disconnect are ignored.
			try {
				if (remoteBL != null)
					remoteBL.disConnect(remoteSes);
			} catch (Throwable e) {
			}
		}
		return piVOList;

	} // getRemoteSubProcessInstanceList

	/**
	 * returns local sub process instances list
	 */
	private static Vector getLocalSubProcessInstanceList(
			Session session, List subPIList) {
		Vector piVOList = new Vector();
		if (subPIList == null || subPIList.isEmpty())
			return piVOList;
		HashMap subPIInfo;
		long subpiid;

		// Collects every sub-process id into an array for a single DAO query with no template,
		// status or creator filter.
		long[] piids = new long[subPIList.size()];
		for (int ix = 0; ix < subPIList.size(); ix++) {
			subPIInfo = (HashMap) subPIList.get(ix);
			subpiid = ((Long) subPIInfo.get("SUBPROCESS_INSTANCE_ID")).longValue();
			piids[ix] = subpiid;
		}
		HashMap piAttr;
		Vector piAttrList =
			ProcessInstanceDAO.getProcessInstanceList(null,
			    piids, null, null, false);
		if (piAttrList != null && !piAttrList.isEmpty()) {
			for (int ix = 0; ix < piAttrList.size(); ix++) {
				piAttr = (HashMap) piAttrList.elementAt(ix);
				// The context for row ix is built from piids[ix], so the rows must come back in
				// the same order and number as the requested ids.
				WFProcessContext pctx = new WFProcessContext(session, piids[ix]);

				piVOList.addElement(createProcessInstance(session,
				    piAttr, pctx.getProcess()));

			}
		}
		return piVOList;
	}

	/**
	 * returns a list of workitems Note: The process reference will not be
	 * initialized.
	 *
	 * @param session
	 *            User Session
	 * @param ptIDs
	 *            Contains a list of process template ids to be included
	 * @param piIDs
	 *            Contains a list of process instance ids to be included
	 * @param status
	 *            used only for filtering purpose
	 * @param performer
	 *            Name of the performer
	 * @return workItemList object containing list of workitem objects
	 * @exception BizLogicException
	 *                containing the exception.
	 */

	public static WorkItemList getWorkItemList(
			Session session, long[] ptIDs, long[] piIDs,
			int[] status, String performer) {
		return getWorkItemList(session, ptIDs, piIDs, status, performer, false);
	}

	public static WorkItemList getWorkItemListRO(
			Session session, long[] ptIDs, long[] piIDs,
			int[] status, String performer) {
		return getWorkItemList(session, ptIDs, piIDs, status, performer, true);
	}

	private static WorkItemList getWorkItemList(
			Session session, long[] ptIDs, long[] piIDs,
			int[] status, String performer, boolean readOnly){
		
		//Get Queue names
		List queues = new ArrayList();

		// Queue names are fetched only when queues are enabled and a performer is given. The
		// status filter must also be null or contain 27; in every other case an empty queue list
		// goes to the DAO.
		if (SBMControl.util.isUseQueue() && performer != null) {
			if (status == null) {
				queues = PerformerUtil.getQueues(session, performer);
			} else {
				// different status codes
				int statusValue = -1;
				// A status array that repeats 27 fetches the same queues again; the last fetch
				// wins.
				for (int i = 0; i < status.length; i++) {
					statusValue = status[i];

					if (statusValue == 27) {
						queues = PerformerUtil.getQueues(session, performer);
					}
				}
			}
		}

		Vector wiAttrList = null;

		try {
			// The thread session is set only for the DAO call and is always removed in the finally
			// block, even when the query throws.
			SessionManager.setThreadSession(session);
			wiAttrList = WorkItemDAO.getWorkItemList(ptIDs, piIDs, status, performer, queues, readOnly);
		}
		finally {
			SessionManager.removeThreadSession();
		}		

		// Rows are turned into WorkItem objects by the shared list builder, which returns a list
		// over null when there are no rows.
		return getWorkItemList(session, wiAttrList);
	}

	/**
	 * returns a list of workitems belonging to specified (pi,ws) Note: The
	 * process reference will not be initialized.
	 *
	 * @param piID
	 *            process instance id
	 * @param wsID
	 *            worksteps id
	 * @param session
	 *            session object
	 * @return List of workitems
	 * @exception BizLogicException
	 *                containing the exception.
	 */
	public static WorkItemList getWorkItemList(
			Session session, long piID, long wsID) {
		return getWorkItemList(session, piID, wsID, false);
	}
	
	public static WorkItemList getWorkItemListRO(
			Session session, long piID, long wsID) {
		return getWorkItemList(session, piID, wsID, true);
	}

	public static WorkItemList getQueueWorkItemList(
			Session session, String[] queueNames,String[] excludeUsers) {
		// Queue lookups require queue use to be enabled (BizLogic_ERR_852) and at least one queue
		// name (BizLogic_ERR_851), checked in that order.
		if (!SBMControl.util.isUseQueue())
			throw new BizLogicException("BizLogic_ERR_852",
			    "SVOFactory.getQueueWorkItemList");
		if (queueNames == null || queueNames.length == 0)
			throw new BizLogicException("BizLogic_ERR_851",
					"SVOFactory.getQueueWorkItemList");
		// Always queries with readOnly false; excludeUsers is passed to the DAO unchanged.
		Vector wiAttrList = WorkItemDAO.getQueueWorkItemList(queueNames, excludeUsers, false);		
		return getWorkItemList(session, wiAttrList);
	}
	
	private static WorkItemList getWorkItemList(
			Session session, long piID, long wsID, boolean readOnly) {
		// Rows for one (instance, workstep) pair, read-only or not according to the flag.
		Vector wiAttrList = WorkItemDAO.getWorkItemList(piID, wsID, readOnly);
		return getWorkItemList(session, wiAttrList);
	}

	/**
	 *
	 * @param ses session object
	 * @param performer performer for which the workitem is desired
	 * @return the next available work item for the specified performer using default rules.
	 * 		   returns null if no workitem is available
	 */
	public static WorkItem getNextAvailableWorkItem(
			Session ses, String performer) {
		// A null filter means default rules (due-date order, fetch size 1); the first item of the
		// list is returned, or null when none was assigned.
		WorkItemList wiList =
			getNextAvailableWorkItemList(ses, performer, null);
		if (wiList == null || wiList.isEmptyList())
			return null;
		else
			return (WorkItem) wiList.first();
	}
	
	/**
	 *
	 * @param ses
	 * @param performer
	 * @param filter may have either(or all) of the following Key-value pairs<br>
	 * 		  i) FETCHSIZE = String holding the number of workitems to fetch from database; default - 1<br>
	 *        ii) ORDER_BY = {Priority | DueDate | StartTime} ; default - DueDate<br>
	 * @return the list of work items
	 */
	public static WorkItemList getNextAvailableWorkItemList(
			Session ses, String performer, Map filter) {
		// The performer must be non-null, and if it differs from the session user it must be a
		// known user; both failures raise BizLogic_ERR_811.
		if (performer == null)
			throw new BizLogicException("BizLogic_ERR_811",
			    "SVOFactory.getNextAvailableWorkItems", new Object[] { performer });
		if (!performer.equals(ses.getUser()) && BLControl.util.getUser(performer) == null)
			throw new BizLogicException("BizLogic_ERR_811",
			    "SVOFactory.getNextAvailableWorkItems", new Object[] { performer });
		// Normalizes the filter; a caller-supplied map is changed in place, and its FETCHSIZE
		// becomes an Integer.
		filter = prepareWIFilter(filter);		
		Vector wiAttrList = null;	
		try {
			// Takes the BizLogic lock before reading available items; an SQLException from lock()
			// is rethrown as BizLogic_ERR_1694.
			BLControl.blLock.lock();
		} catch (SQLException sqlex) {
			throw new BizLogicException("BizLogic_ERR_1694",
			    "SVOFactory.getNextAvailableWorkItems", new Object[] {
			        "lock()", sqlex.getMessage() }, sqlex);
		} 

		try {
			SessionManager.setThreadSession(ses);
			wiAttrList = WorkItemDAO.getNextAvailableWorkItems(performer, filter);
		}
		finally {
			SessionManager.removeThreadSession();
		}				
		
		Vector wiVOList = null;		
		// No available rows gives a WorkItemList built over a null vector.
		if (wiAttrList == null || wiAttrList.isEmpty())
			return (new WorkItemList(ses, wiVOList));		
		BLConstants.single();
		// FETCHSIZE is an Integer after prepareWIFilter and is capped by the rows returned: with
		// FETCHSIZE 5, three rows assign three items, and ten rows assign only the first five.
		int fetchsize = ((Integer) filter.get("FETCHSIZE")).intValue();
		if (wiAttrList.size() < fetchsize)
			fetchsize = wiAttrList.size();
		wiVOList = new Vector(fetchsize + 1);
		HashMap wiAttr;
		WorkItem wi;
		WFProcessContext pCtx;
		long wiID;		
		for (int ix = 0; ix < fetchsize; ix++) {
			wiAttr = (HashMap) wiAttrList.elementAt(ix);
			BLConstants.single();
			wiID = ((Long) wiAttr.get("WORKITEMID")).longValue();
			pCtx = new WFProcessContext(ses, wiID, true);
			// Each work item is assigned to the performer before its value object is built, and
			// PERFORMER in the row is overwritten to match that assignment.
			WFWorkItem.self().assignWorkItem(pCtx, wiID, performer);
			BLConstants.single();
			wiAttr.put("PERFORMER", performer);
			wi = getWorkItem(ses, wiAttr);
			BLConstants.single();
			// The value object's state is set to code 28 after assignment, whatever state the DAO
			// row reported.
			wi.setState(28);
			wiVOList.addElement(wi);
		}
		return (new WorkItemList(ses, wiVOList));
	}
	
	/**
	 * Normalizes the work item filter. Example: {ORDER_BY:"priority", FETCHSIZE:"5"} becomes
	 * {ORDER_BY:WorkItemDAO.orderByPriority, FETCHSIZE:5}, and a null filter becomes
	 * {ORDER_BY:orderByDueDate, FETCHSIZE:1}.
	 */
	private static Map prepareWIFilter(Map filter) {
		BLConstants.single(); int fetchsize = 1; String orderBy = null;
		if(filter == null) {
			filter = new HashMap(2);
			// A null filter gets a new two-entry map with only the defaults; the later keys are
			// not looked at.
			BLConstants.single(); filter.put("ORDER_BY", WorkItemDAO.orderByDueDate);
			BLConstants.single(); filter.put("FETCHSIZE", fetchsize);			
			return filter;
		}
		
		BLConstants.single(); String ord = (String) filter.get("ORDER_BY");
		if (ord == null) {
			BLConstants.single(); filter.put("ORDER_BY", WorkItemDAO.orderByDueDate);
		} else {
			BLConstants.single();
			// Accepts DUEDATE, PRIORITY or STARTTIME in any letter case and replaces the text with
			// the DAO's order constant; any other value throws BizLogic_ERR_915 naming the value
			// and the key.
			if ("DUEDATE".equalsIgnoreCase(ord))
				orderBy = WorkItemDAO.orderByDueDate;
			else {
				BLConstants.single();
				if ("PRIORITY".equalsIgnoreCase(ord))
					orderBy = WorkItemDAO.orderByPriority;
				else {
					BLConstants.single();
					if ("STARTTIME".equalsIgnoreCase(ord))
						orderBy = WorkItemDAO.orderByStartTime;
					else
						throw new BizLogicException(
						    "BizLogic_ERR_915",
						    "SVOFactory.prepareWIFilter",
						    new Object[] { ord, "ORDER_BY" });
				}
			}
			BLConstants.single(); filter.put("ORDER_BY", orderBy);
		}
		BLConstants.single();
		// FETCHSIZE must be absent or a String on input; a String that does not parse as an int
		// throws BizLogic_ERR_915, and an absent value becomes 1.
		String fetch = (String) filter.get("FETCHSIZE");
		if (fetch == null) {
			BLConstants.single(); filter.put("FETCHSIZE", fetchsize);
		} else {
			try {
				fetchsize = Integer.parseInt(fetch);
			} catch (NumberFormatException nex) {
				throw new BizLogicException("BizLogic_ERR_915",
				    "SVOFactory.prepareWIFilter", new Object[] { fetch,
				        "FETCHSIZE" });
			}
			BLConstants.single(); filter.put("FETCHSIZE", fetchsize);
		}
		// PROCESSTEMPLATEID and WORKSTEPNAME, when present, are rewritten as Lists through
		// getFilterValue.
		BLConstants.single(); Object obj = filter.get("PROCESSTEMPLATEID");
		if (obj != null) {
			BLConstants.single(); filter.put("PROCESSTEMPLATEID", getFilterValue(obj));
		}
		BLConstants.single(); obj = filter.get("WORKSTEPNAME");
		if (obj != null) {
			BLConstants.single(); filter.put("WORKSTEPNAME", getFilterValue(obj));
		}
		return filter;
	}
	
	/**
	 * A String becomes a one-element Vector and a List passes through unchanged; any other type
	 * throws BizLogic_ERR_810 with its class name. Null returns null.
	 */
	private static List getFilterValue(Object obj) {
		List listObj = null;
		if (obj == null)
			return null;
		if (obj instanceof String) {
			listObj = new Vector(1);
			listObj.add(obj);
		} else if (obj instanceof List)
			listObj = (List) obj;
		else
			throw new BizLogicException("BizLogic_ERR_810",
					"SVOFactory.getFilterValue", new Object[] { obj.getClass().getName() });
		return listObj;
	}

	/**
	 * returns list of workstep instances in server
	 *
	 * @return returns the list of worksteps
	 * @exception BizLogicException
	 *                containing the exception.
	 */
	
	public static WorkStepInstanceList getWorkStepInstanceList(
			Session session, long[] ptids, long[] piids,
			int[] status, String creator, boolean inlcudeInlineActivities) {
		// The public wrappers never pass a workstep type filter (types null); they differ only in
		// readOnly, orderByPiid and inline inclusion.
		return getWorkStepInstanceList(session, 
				ptids, piids, status, null, creator, 
				false, false, inlcudeInlineActivities);
	}
	
	public static WorkStepInstanceList getWorkStepInstanceList(
			Session session, long[] ptids, long[] piids,
			int[] status, String creator) {
		return getWorkStepInstanceList(session, 
				ptids, piids, status, null, creator, 
				false, false, true);
	}

	public static WorkStepInstanceList getSuspendedWorkStepInstanceList(
			Session session, long[] ptids, long[] piids,
			int[] status, String creator) {
		return getWorkStepInstanceList(session, 
				ptids, piids, status, null, creator, 
				false, true, true);
	}
	
	public static WorkStepInstanceList getWorkStepInstanceListRO(
			Session session, long[] ptids, long[] piids,
			int[] status, String creator) {
		return getWorkStepInstanceList(session, 
				ptids, piids, status, null, creator, 
				true, false, true);
	}		
	
	private static WorkStepInstanceList getWorkStepInstanceList(
			Session session, long[] ptids, long[] piids,
			int[] status, int[] types, String creator, boolean readOnly, 
			boolean orderByPiid, boolean inlcudeInlineActivities) {
		// Same template id check as the process instance list: any invalid id raises
		// BizLogic_ERR_4534, listing the invalid ids.
		if(ptids != null && ptids.length > 0) {
			List<Long> invalidPTIDs = ProcessControl.getInvalidProcessTemplates(ptids);
			if(invalidPTIDs != null && !invalidPTIDs.isEmpty()) {
				throw new BizLogicException("BizLogic_ERR_4534", "SVOFactory.getWorkStepInstanceList", new Object[] { "WorkStepInstanceList", invalidPTIDs });
			}
		}
		Vector attrsList;
		HashMap attrs;
		Vector wsiList;
		attrsList =
			WorkStepInstanceDAO.getWorkStepInstanceList(
				ptids,
				piids,
				status, 
				types,
				creator,
				readOnly,
				orderByPiid, inlcudeInlineActivities);
		wsiList = new Vector();
		for (int ix = 0; ix < attrsList.size(); ix++) {
			attrs = (HashMap) attrsList.elementAt(ix);
			// Each DAO row goes through the attribute-map builder, which needs PARENTID and the id
			// keys in the row.
			wsiList.addElement(getWorkStepInstance(session, attrs));
		}
		WorkStepInstanceList wsl =
			new WorkStepInstanceList(session, wsiList);
		return wsl;
	}

	// *************************************************************************
	// Data Slots
	// *************************************************************************
	/**
	 * Gets the dataslot templates with the given names.
	 *
	 * @param session
	 *            Session : User Session.
	 * @return Returns the list of dataslot templates.
	 * @exception BizLogicException
	 *                containing the exception.
	 */

	public static Vector getDataSlotTemplateList(Session session,
			WFProcess ptObject, String[] dsNames, boolean startWS) {
		// A null or empty name array returns an empty Vector without reading the template's slots.
		if (dsNames == null || dsNames.length == 0)
			return (new Vector());
		Vector dsBlobList = ptObject.getDataslots();
		Vector dsList = new Vector(dsNames.length);
		WFDataslot dsObject = null;
		DataSlotTemplate dsTemplate = null;
		Object val = null;
		// Results follow the order of dsNames; names not defined in the template are skipped
		// without error, and a name repeated in dsNames yields a repeated template.
		for (int count = 0; count < dsNames.length; count++) {
			for (Enumeration enumeration = dsBlobList.elements(); enumeration
					.hasMoreElements();) {
				dsObject = (WFDataslot) enumeration.nextElement();
				String dsName = dsObject.getName();
				// Only the first slot with a matching name is used, because the break ends the
				// inner search.
				if (dsName.equals(dsNames[count])) {
					val = null;
					if (dsObject.isGlobal()) {
						val =
							WFDataSlotInstance.self().getGlobalDSValue(
								session,
								dsObject);
					} else {
						val = dsObject.getValue();
					}
					
					// no value is set for a value mapped dataslot
					// when asked for the start workstep
					if (startWS && dsObject.isValueMapped())
						val = null;
					
					// The template id comes from the slot's parent process, not from the ptObject
					// argument.
					dsTemplate =
						new DataSlotTemplate(
							dsObject.getParentProcess().getID(),
							dsObject.getName(),
							val,
							dsObject.getMetaData());
					dsTemplate.setSession(session);
					dsList.addElement(dsTemplate);
					break;
				}
			}
		}
		return dsList;
	}

	public static Vector getDataSlotTemplateList(Session session,
			WFProcess ptObject) {
		// Every slot of the template, in template order, with values chosen by the same global or
		// local rule as the named variant.
		Vector dsBlobList = ptObject.getDataslots();
		Vector dsList = new Vector(dsBlobList.size());
		WFDataslot dsObject = null;
		DataSlotTemplate dsTemplate = null;
		for (Enumeration enumeration = dsBlobList.elements(); enumeration.hasMoreElements();) {
			dsObject = (WFDataslot) enumeration.nextElement();
			{
				Object dsValue = null;
				if (dsObject.isGlobal()) {
					dsValue =
						WFDataSlotInstance.self().getGlobalDSValue(
							session,
							dsObject);
				} else {
					dsValue = dsObject.getValue();
				}
				dsTemplate =
					new DataSlotTemplate(
						dsObject.getParentProcess().getID(),
						dsObject.getName(),
						dsValue,
						dsObject.getMetaData());
				dsTemplate.setSession(session);
				dsList.addElement(dsTemplate);
			}
		}
		return dsList;
	}

	/**
	 * Gets all the dataslotsList in process instance.
	 *
	 * @param session
	 *            The User sessions
	 * @param piid
	 *            The process instance id
	 * @return List of dataslots for the particular process instance.
	 * @exception BizLogicException
	 *                containing the exception
	 */
	public static DataSlotList getDataSlotList(Session session, long piid) {
		// Defaults to no metadata and public slots only.
		return getDataSlotList(session, piid, false);
	}

	public static DataSlotList getDataSlotList(
			Session session, long piid, boolean withMetaData) {
		return getDataSlotList(session, piid, withMetaData, true);
	}

	public static DataSlotList getDataSlotList(
			Session session, long piid, boolean withMetaData, boolean isPublicOnly) {
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		// The context returns a name-to-value map, restricted to public slots when isPublicOnly is
		// true.
		HashMap dataslots = pCtx.getInstanceSlotValue(isPublicOnly);
		return convertToDataSlotList(pCtx, session, dataslots, withMetaData);
	}

	public static DataSlotList getDataSlotList(
			Session session, long piid, String[] dsNames) {
		return getDataSlotList(session, piid, dsNames, false);
	}

	public static DataSlotList getDataSlotList(
			Session session, long piid, String[] dsNames, boolean withMetaData) {
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		// Values for the named slots only, converted with or without metadata.
		HashMap dataslots = pCtx.getSlotValue(dsNames);
		return convertToDataSlotList(pCtx, session, dataslots, withMetaData);
	}

	/**
	 * Gets the dataslots of the given process instances.
	 *
	 * @param piidList
	 *            long[], Array of Process Instance.
	 * @param dsNames
	 *            Vector, vector of data slot names.
	 * @return List of dataslots in the process instances.
	 * @exception BizLogicException
	 *                containing the exception.
	 */

	public static DataSlotList getDataSlotList(
			Session session, long[] piidList, Vector dsNames) {
		// Concatenates, in piidList order, each instance's public slot list without metadata,
		// built through getDataSlotList(session, piid).
		Vector list = new Vector();
		for (int i = 0; i < piidList.length; i++) {
			Vector v =
				(Vector) getDataSlotList(session, piidList[i]).getList();
			list.ensureCapacity(list.size() + v.size());
			list.addAll(v);
		}
		DataSlotList dsList = new DataSlotList(session, list);
		return dsList;
	}

	/**
	 * Gets the list of dataslots of a workstep in process instance.
	 *
	 * @param ptid
	 *            long, process template id.
	 * @param piid
	 *            long, process instance id.
	 * @param dsNames
	 *            String[], array of data slots.
	 * @return List of dataslots in process instance.
	 * @exception BizLogicException
	 *                containing the exception.
	 */

	public static DataSlotList getDataSlotList(WFProcessContext pCtx,
			long ptid, long piid, long wsid, String[] dsNames,
			boolean withMetaInfo) {
		Vector list = null;

		// A null or empty name array gives an empty list without reading the context.
		if (dsNames != null && dsNames.length != 0) {
			list = new Vector(dsNames.length);
			// Values are read for workstep wsid; the result follows the HashMap's key order, not
			// the order of dsNames.
			HashMap dsNameValueList = pCtx.getSlotValue(wsid, dsNames);
			Iterator iter = dsNameValueList.keySet().iterator();
			String dsName = null;
			Object dsValue = null;
			DataSlot ds = null;
			while (iter.hasNext()) {
				dsName = (String) iter.next();
				dsValue = dsNameValueList.get(dsName);

				// Names starting with "@" never get metadata, even when it is requested; other
				// names take theirs from the workstep's own slot definition.
				if (withMetaInfo &&
						!dsName.startsWith("@")) {
					WFDataslot dsTemp = pCtx.getWorkstep(wsid).getDataslot(dsName);
					ds = new DataSlot(ptid, piid, dsName, dsValue,
							dsTemp.getMetaData());
				} else {
					ds = new DataSlot(ptid, piid, dsName, dsValue, null);
				}
				ds.setSession(pCtx.getSession());
				list.add(ds);

			}
		} else {
			list = new Vector();
		}

		DataSlotList dsSVOList = new DataSlotList(pCtx.getSession(), list);
		return dsSVOList;
	}

	public static HashMap getWorkItemDataSlotList(
			WFProcessContext pCtx, long wiid, boolean withMetaData) {
		if (BLControl.util.DEBUG_API)
			BLControl.logger.debugKey("BizLogic_ERR_4721",
			    "SVOFactory.getWorkItemDataSlotList(pCtx,wiid,withMetaData)",
			    new Object[] { Long.valueOf(pCtx.getProcessInstanceID()), Long.valueOf(wiid) });
		HashMap wiDSList = new HashMap();
		// Template, instance and workstep ids come from the work item bean, not from the context's
		// own ids.
		WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);

		long ptid = wieb.getProcessTemplateID();
		long piid = wieb.getProcessInstanceID();
		long wsid = wieb.getWorkStepID();

		WFWorkstep ws = pCtx.getWorkstep(wsid);
		String[] dsNameList = ws.getSlotKeys();
		// A workstep with no slots returns an empty map, so neither INPUTDATASLOTS nor
		// OUTPUTDATASLOTS is present.
		if (dsNameList.length == 0)
			return wiDSList;
		List<String> dsInputNameList = Arrays.asList(ws.getInputSlotsKeys());
		List<String> dsOutputNameList = Arrays.asList(ws.getOutputSlotsKeys());
		// All of the workstep's slot values are loaded in one call and then split by name into
		// input and output lists.
		DataSlotList dsList = getDataSlotList(pCtx, ptid, piid, wsid,
				dsNameList, withMetaData);

		List dsSVOlist = dsList.getList();
		DataSlot ds;
		Vector<DataSlot> inputDSlist = new Vector<DataSlot>();
		Vector<DataSlot> outputDSlist = new Vector<DataSlot>();

		for (Object dsObj : dsSVOlist) {
			ds = (DataSlot) dsObj;

			// A slot named in both the input and output key lists is added to both lists.
			if (dsInputNameList.contains(ds.getName()))
				inputDSlist.add(ds);
			if (dsOutputNameList.contains(ds.getName()))
				outputDSlist.add(ds);
		}

		dsList = new DataSlotList(pCtx.getSession(), inputDSlist);
		wiDSList.put("INPUTDATASLOTS", dsList);

		dsList = new DataSlotList(pCtx.getSession(), outputDSlist);
		wiDSList.put("OUTPUTDATASLOTS", dsList);

		return wiDSList;
	}

	/**
	 * Same conversion as the workstep variant, except that metadata comes from the process-level
	 * slot definition.
	 */
	private static DataSlotList convertToDataSlotList(
			WFProcessContext pCtx, Session session, HashMap dataslots,
			boolean withMetaData) {
		Vector list = null;

		if (dataslots != null && !dataslots.isEmpty()) {
			list = new Vector(dataslots.size());
			DataSlot ds = null;
			String dsName = null;
			Object dsValue = null;
			Iterator iter = dataslots.keySet().iterator();
			long ptid = pCtx.getProcessTemplateID();
			long piid = pCtx.getProcessInstanceID();

			while (iter.hasNext()) {
				dsName = (String) iter.next();
				dsValue = dataslots.get(dsName);
				if (withMetaData &&
						!dsName.startsWith("@")) {
					// The slot definition is looked up at process level through the context.
					WFDataslot dsTemp = pCtx.getDataslot(dsName);
					ds = new DataSlot(ptid, piid, dsName, dsValue,
							dsTemp.getMetaData());
				} else {
					ds = new DataSlot(ptid, piid, dsName, dsValue, null);
				}

				ds.setSession(session);
				list.add(ds);

			}
		} else {
			list = new Vector();
		}
		DataSlotList dsList = new DataSlotList(session, list);
		return dsList;
	}

	// *************************************************************************
	// Count SVO
	// *************************************************************************
	public static ProcessCountList getProcessCountList(String performer,
			boolean readOnly) {
		// No template name or application filter.
		return getProcessCountList(performer, null, null, readOnly);
	}

	public static ProcessCountList getProcessCountList(String performer,
			List<String> ptNames, String appName, boolean readOnly) {
		BLControl.logger.debugKey("BizLogic_ERR_3230",
		    "SVOFactory.getProcessCountList", new Object[] { performer, ptNames, appName });

		// Validation before counting: unknown template names raise BizLogic_ERR_4529, and a
		// non-blank application that does not exist raises BizLogic_ERR_4530.
		if (ptNames != null && !ptNames.isEmpty()) {
			List<String> invalidPTNames = ProcessControl.getInvalidProcessTemplates(ptNames);
			if (invalidPTNames != null && !invalidPTNames.isEmpty())
				throw new BizLogicException("BizLogic_ERR_4529",
				    "SVOFactory.getProcessCountList",
				    new Object[] { invalidPTNames });
		}
		if (appName != null && appName.trim().length() > 0 &&
				!ApplicationManager.isApplicationExist(appName))
			throw new BizLogicException("BizLogic_ERR_4530",
			    "SVOFactory.getProcessCountList", new Object[] { appName });

		// Both maps are keyed by template id (Long), and each value is a per-status map for that
		// template.
		HashMap workitem =
			WorkItemDAO.getCountByProcessTemplate(performer,
				readOnly);
		HashMap processinstance =
			ProcessInstanceDAO.getCountByProcessTemplate(
				performer, readOnly);
		WFProcess pt = null;
		Vector pclist = new Vector();
		ProcessCount pc = null;
		HashMap pistatus = null;
		HashMap wistatus = null;
		Long ptid = null;
		// Merges the two maps per template. Example: instances {1:A, 2:B} and work items {2:C,
		// 3:D} give counts (1, A, {}), (2, B, C) and (3, {}, D).
		Iterator itr = processinstance.keySet().iterator();
		while (itr.hasNext()) {
			ptid = (Long) itr.next();
			pistatus = (HashMap) processinstance.get(ptid);
			Object o = workitem.get(ptid);
			if (o == null)
				wistatus = new HashMap();
			else {
				wistatus = (HashMap) o;
				// Removing the matched work item entry leaves only templates that have work items
				// but no instances for the second loop.
				workitem.remove(ptid);
			}
			pt = ProcessControl.getProcessTemplate(ptid.longValue());
			// The name and application filter is applied after the template lookup, so every id in
			// the maps is looked up even when it is then filtered out.
			if (isProcessCountSelected(pt, ptNames, appName)) {
				pc =
					new ProcessCount(ptid, pistatus, wistatus, pt.getName(), pt
					    .getAppName(), pt.getStatus());
				pclist.add(pc);
			}
		}
		itr = workitem.keySet().iterator();
		// One empty HashMap serves as the instance status for every count built in the second
		// loop, so those counts share a single instance.
		pistatus = new HashMap();
		while (itr.hasNext()) {
			ptid = (Long) itr.next();
			wistatus = (HashMap) workitem.get(ptid);
			pt = ProcessControl.getProcessTemplate(ptid.longValue());
			if (isProcessCountSelected(pt, ptNames, appName)) {
				pc =
					new ProcessCount(ptid, pistatus, wistatus, pt.getName(), pt
					    .getAppName(), pt.getStatus());
				pclist.add(pc);
			}
		}
		ProcessCountList pcl = new ProcessCountList(pclist, performer);
		return pcl;
	}

	private static boolean isProcessCountSelected(WFProcess pt, List ptNames,
			String appName) {
		// No names and no application selects every template; both given requires both to match;
		// otherwise only the given one must match.
		if ((ptNames == null || ptNames.isEmpty()) &&
				(appName == null || appName.trim().isEmpty())) {
			return true;
		}
		boolean selected;
		if (ptNames != null && !ptNames.isEmpty()) {
			if (appName != null && !appName.trim().isEmpty()) { // process template name and application name
				selected = (appName.equals(pt.getAppName()) &&
						ptNames.contains(pt.getName()));
			} else {
				selected = ptNames.contains(pt.getName());
			}
		} else {
			// Reached only when no names are given, so appName is non-blank here.
			selected = (appName.equals(pt.getAppName()));
		}
		if (!selected)
			BLControl.logger.debugKey("BizLogic_ERR_3231",
			    "SVOFactory.isValidProcessCount",
			    new Object[] { pt.getName(), ptNames, pt.getAppName(), appName });
		return selected;
	}

	// *************************************************************************
	// Utilities
	// *************************************************************************
	private static EJBLocalHome getEJBLocalHome(Class object)
	    throws NamingException {
		// Looks up a local EJB home by interface class through SBMControl's home factory; a
		// NamingException passes to the caller.
		return SBMControl.homeFactory.lookupLocalHome(object);
	}

	/**
	 * NamingException becomes BizLogic_ERR_1527 and FinderException becomes BizLogic_ERR_1589,
	 * both with the given context and arguments; any other exception returns without being thrown.
	 */
	private static void handleException(Exception e, String ctx, Object[] args) {
		if (e instanceof NamingException) {
			throw new BizLogicException("BizLogic_ERR_1527", ctx, args,
					e);
		} else if (e instanceof FinderException) {
			throw new BizLogicException("BizLogic_ERR_1589", ctx, args,
					e);
		}
	}

	// ********************************************************************
	// Private utils
	// ********************************************************************
	private static WorkItem getWorkItem(Session session,
			HashMap attrsList) {
		long wsid = (Long) attrsList.get("WORKSTEPID");
		long piid =
			((Long) attrsList.get("PROCESSINSTANCEID")).longValue();
		long ptid =
			((Long) attrsList.get("PROCESSTEMPLATEID")).longValue();

		// The process is resolved from PARENTID, so sub-process work items read the per-instance
		// workstep definition.
		WFProcess pt = getProcess(attrsList);

		WFWorkstep ws = pt.getWorkstep(wsid);

		// The template duration replaces DURATION only when the step has no mapped duration;
		// otherwise the value already in the row is kept.
		if (!ws.hasMappedDuration()) {
			attrsList.put("DURATION", ws.getDuration());
		}

		attrsList.put("OUTPUTDATASLOTNAMES", ws
				.getOutputSlotsMapping());
		attrsList.put("INPUTDATASLOTNAMES", ws
				.getInputSlotsMapping());
		attrsList.put("PROCESSTEMPLATENAME", pt.getName());
		attrsList.put("APP_NAME", pt.getAppName());

		// The step is cast to WFAtomicWS without a check, so the builder requires an atomic step
		// and throws ClassCastException for any other.
		attrsList
				.put("PERFORMINGAPP", ((WFAtomicWS) ws)
						.getPerformingApp());

		String milestoneName = ws.getMilestoneName();
		// Milestone keys are added only when the step has a non-empty milestone name.
		if (milestoneName != null && !"".equals(milestoneName)) {
			String milestoneDesc = ws.getMilestoneDescription();
			attrsList.put("MILESTONE_NAME", milestoneName);
			attrsList.put("MILESTONE_DESC", milestoneDesc);
		}
		boolean collaborationEnabled = ((WFAtomicWS) ws).isCollaborationEnabled();

		attrsList.put("COLLABORATION_ENABLED",
				collaborationEnabled);

		// With collaboration enabled, the actual collaborators come from WFCWorkItem; otherwise an
		// empty CopyOnWriteArrayList is stored, so COLLABORATORS is never null.
		if (collaborationEnabled) {
			List<String> actualCollaborators = WFCWorkItem.self()
					.getRealCollaborators(piid, (WFAtomicWS) ws);

			attrsList.put("COLLABORATORS",
					actualCollaborators);
		} else {
			attrsList.put("COLLABORATORS",
					(new CopyOnWriteArrayList<String>()));
		}
		return new WorkItem(session, attrsList);
	}
	
	/**
	 * returns a list of workitems Note: The process reference will not be
	 * initialized.
	 *
	 * @param session
	 *            User Session
	 * @param proxyPerformer
	 *            performer's name
	 * @param proxyFor
	 *            performer for which each returned wi's performer is acting
	 * @param ptIDs
	 *            Contains a list of process template ids to be included
	 * @param status
	 *            used only for filtering purpose
	 * @param isOnlyAvailable
	 *            true to retrieve only available work items, false otherwise
	 * @param readOnly
	 *            whether to obtain write lock while fetching workitem records
	 *            from DB
	 * @return workItemList object containing list of workitem objects
	 * @exception BizLogicException
	 *                containing the exception.
	 */
	public static WorkItemList getProxyWorkItemList(Session session,
			String proxyPerformer, ArrayList proxyFor, long[] ptIDs, int[] status,
			boolean isOnlyAvailable, boolean readOnly) {
		Map proxyForAndApp = null;
		try {
			// Maps each user the proxy acts for to that user's list of application names; a
			// ProxyException becomes BizLogic_ERR_1694.
			proxyForAndApp =
				ProxyManager.getActiveProxyForAndApplications(proxyPerformer);
		} catch (ProxyException e) {
			throw new BizLogicException("BizLogic_ERR_1694",
					"SVOFactory::getProxyWorkItemList()",
					new Object[] { "ProxyManager.getActiveProxyForAndApplications",
							e.getMessage() }, e);
		}

		// No active proxy gives a WorkItemList over null.
		if (proxyForAndApp == null || proxyForAndApp.isEmpty()) {
			return (new WorkItemList(session, null));
		} else if (proxyFor != null && !proxyFor.isEmpty()) {
			// retainAll on the key set removes entries from the map that ProxyManager returned; if
			// no requested user remains, the result is empty.
			proxyForAndApp.keySet().retainAll(proxyFor);
			if (proxyForAndApp.isEmpty()) {
				return (new WorkItemList(session, null));
			}
		}

		Map filteredProxyForAndApp = new HashMap(proxyForAndApp.size());
		ArrayList userSpecifiedPTIDs = null;
		if (ptIDs != null && ptIDs.length > 0) {
			userSpecifiedPTIDs = new ArrayList(ptIDs.length);
			// The ids are added in reverse order, which does not change the later retainAll.
			for (int ix = ptIDs.length - 1; ix >= 0; ix--)
				userSpecifiedPTIDs.add(Long.valueOf(ptIDs[ix]));
		}
		Map.Entry entry = null;
		ArrayList appIDs = null;
		// For each proxied user, application names become template ids, are cut down to the
		// caller's ptIDs when some were given, and the user is dropped if none remain. Example: A
		// with ids [10,20] and ptIDs [20,30] keeps [20]; B with [40] is dropped.
		for (Iterator i = proxyForAndApp.entrySet().iterator(); i.hasNext();) {
			entry = (Map.Entry) i.next();
			appIDs = convertAppNameToLongID((List) entry.getValue());
			if (appIDs != null && userSpecifiedPTIDs != null &&
					!userSpecifiedPTIDs.isEmpty()) {
				appIDs.retainAll(userSpecifiedPTIDs);
			}
			if (appIDs != null && !appIDs.isEmpty()) {
				filteredProxyForAndApp.put(entry.getKey(), appIDs);
			}
		}

		Vector wiAttrList = null;
		// When every user was dropped, the DAO is not called and the list is built over null.
		if (filteredProxyForAndApp != null && !filteredProxyForAndApp.isEmpty()) {
			wiAttrList =
				WorkItemDAO.getProxyWorkItemList(
					filteredProxyForAndApp, status, isOnlyAvailable, readOnly);
		}

		return getWorkItemList(session, wiAttrList);
	}
	
	/**
	 * Each application name must resolve through ProcessControl.getProcessTemplate; ids are
	 * produced in reverse list order.
	 */
	private final static ArrayList convertAppNameToLongID(List ptAppNames) {
		if (ptAppNames == null)
			return null;
		ArrayList ptIDs = new ArrayList(ptAppNames.size());
		String ptAppName = null;
		for (int ix = ptAppNames.size() - 1; ix >= 0; ix--) {
			ptAppName = (String) ptAppNames.get(ix);
			ptIDs.add(Long.valueOf(ProcessControl.getProcessTemplate(ptAppName).getID()));
		}
		return ptIDs;
	}
	
	public final static WorkItemList getWorkItemList(Session session,
			Vector wiAttrList) {


		// Null or empty rows give a WorkItemList over null; otherwise each row goes through the
		// private builder in order.
		Vector wiVOList = null;
		if (wiAttrList != null && !wiAttrList.isEmpty()) {
			wiVOList = new Vector(wiAttrList.size() + 1);
			HashMap wiAttr;
			for (int ix = 0; ix < wiAttrList.size(); ix++) {
				wiAttr = (HashMap) wiAttrList.elementAt(ix);
				wiVOList.addElement(getWorkItem(session, wiAttr));
			}
		}
		return (new WorkItemList(session, wiVOList));
	}

	// ********************************************************************
	// Vote
	// ********************************************************************
	public static VoteResult getVoteResult(Session session, long piid,
			long wsid) {
		// Vote result attributes for that workstep, read through a context for the instance.
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		HashMap voteattrs =
			WFAtomicInstance.self().getVoteResultAttributes(
				pCtx,
				wsid);
		return getVoteResult(voteattrs);
	}

	public static VoteCriteria getVoteCriteria(long pid, String wsName,
			boolean dynamic) {
		WFProcess pt = null;
		// The dynamic flag is passed to ProcessControl.getProcess when the process is loaded by
		// id.
		pt = ProcessControl.getProcess(pid, dynamic);
		WFWorkstep ws = pt.getWorkstep(wsName);
		VoteCriteria vote = null;
		// Returns null unless the step is atomic and vote-enabled; such steps are cast to WFVoteWS
		// to read their criteria.
		if (ws.isAtomic() && ((WFAtomicWS) ws).isVoteEnabled()) {
			vote = ((WFVoteWS) ws).getVoteCriteria();
		}
		return vote;
	}

	public static VoteCriteria getVoteCriteria(HashMap attribs) {
		try {
			// Any Throwable from the constructor is wrapped as BizLogic_ERR_6022.
			return (new VoteCriteria(attribs));
		} catch (Throwable th) {
			throw new BizLogicException("BizLogic_ERR_6022",
					"SVOFactory.getVoteCriteria", th);
		}
	}

	public static VoteResult getVoteResult(HashMap attribs) {
		return (new VoteResult(attribs));
	}

	    /**
     * <p>The getProcessInstanceList method is used to retrieve a list of process instances corresponding to a milestone.  This method accepts two parameters - process template ID and milestone name and returns a list of corresponding process instances to the calling routine.</p>
     * @param session User Session
     * @param ptid ID of the process template.
     * @param milestoneName Name of the milestone.
     * @return List of process instances.
     * @exception BizLogicException
     */
    public static ProcessInstanceList getProcessInstanceList(Session session, long ptid, 
        String milestoneName)
	{
		// Finds instances of one template that have reached a milestone, through the workstep ids
		// the template lists for that milestone name.
		WFProcess pt = ProcessControl.getProcessTemplate(ptid);
		Vector piVOList = new Vector();
		Vector piAttrList = null;
		HashMap piAttr;
        
        List wsidList = pt.getWorkstepIDList(milestoneName);
        
        BLControl.logger.debugKey("Bizlogic_ERR_3201", "SVOFactory.getProcessInstanceList",
        new Object[]{pt.getName(),wsidList,milestoneName});
        
        // When the milestone maps to no worksteps, the DAO is not queried and an empty list is
        // returned.
        if (wsidList != null && !wsidList.isEmpty())
            piAttrList = ProcessInstanceDAO.getProcessInstanceList(ptid, wsidList);
        
		if (piAttrList != null && !piAttrList.isEmpty())
    		for(int ix=0; ix < piAttrList.size(); ix++) {
    			piAttr = (HashMap)piAttrList.elementAt(ix);
                // Each row builds its own context only to get the process definition for
                // createProcessInstance.
                WFProcessContext pctx = new WFProcessContext(session, 
                ((Long)piAttr.get("PROCESSINSTANCEID")).longValue());
                piVOList.addElement(createProcessInstance(session, 
                piAttr, pctx.getProcess()));
            }
		ProcessInstanceList piList = new ProcessInstanceList(session, piVOList);
		return piList;
	}
    
	public static WorkStepInstanceList getWorkStepInstanceListForMilestone(Session session, 
	    long ptid, long piid)
	{
	    // milestoneName null is passed on to the template's workstep id lookup for this instance.
	    return getWorkStepInstanceList(session, ptid, piid, null);
	}

	public static WorkStepInstanceList getWorkStepInstanceList(Session session, 
	    long ptid, String milestoneName)
	{
	    // piid -1 is passed to the DAO along with the template id and the milestone's workstep
	    // ids.
	    return getWorkStepInstanceList(session, ptid, -1, milestoneName);
	}
	
	private static WorkStepInstanceList getWorkStepInstanceList(Session session, 
	    long ptid, long piid, String milestoneName)
    {
	    WFProcess pt = ProcessControl.getProcessTemplate(ptid);
		Vector wsiVOList = new Vector();
        Vector wsiAttrList = null;
		HashMap wsiAttr;
		long wsid;
		
		// Only worksteps that the template lists under this milestone name are queried.
		List wsidList = pt.getWorkstepIDList(milestoneName);
		
		BLControl.logger.debugKey("Bizlogic_ERR_3201", "SVOFactory.getWorkStepInstanceList",
		new Object[]{pt.getName(), wsidList, milestoneName});
		
		if (wsidList != null && !wsidList.isEmpty())
			wsiAttrList = WorkStepInstanceDAO.getWorkStepInstanceList(ptid, piid, wsidList);
		
		if (wsiAttrList != null && !wsiAttrList.isEmpty())
    		for(int ix=0; ix < wsiAttrList.size(); ix++) {
    			wsiAttr = (HashMap)wsiAttrList.elementAt(ix);
    			wsid = ((Long)wsiAttr.get("WORKSTEPID")).longValue();
                // The milestoneName parameter is reused per row and overwritten with that row's
                // own milestone; the milestone keys are added only when it is non-empty.
                milestoneName = pt.getMilestoneName(wsid);
                if (milestoneName != null && !"".equals(milestoneName)){
                    wsiAttr.put("MILESTONE_NAME", milestoneName);
                    wsiAttr.put("MILESTONE_DESC", 
                    pt.getMilestoneDescription(milestoneName));
                }

                // Milestone keys are placed in the row before the attribute-map builder creates
                // the workstep instance.
                wsiVOList.addElement(getWorkStepInstance(session, wsiAttr));
            }
		
		WorkStepInstanceList wsiList = new WorkStepInstanceList(session, wsiVOList);
		return wsiList;
		
	}
    
    public static Application getApplication(Session session, String appName) {
        
        BLControl.logger.debugKey("Bizlogic_ERR_3203", "SVOFactory.getApplication(ses)", new Object[]{appName});
        // A null or blank name raises Bizlogic_ERR_3801, and a name with no versions raises
        // Bizlogic_ERR_3714.
        if(null==appName||appName.trim().length()==0)
            throw new BizLogicException("Bizlogic_ERR_3801", "SVOFactory.getApplication");
        Collection ptCollection = ProcessControl.getVersions(appName);
        if (ptCollection.isEmpty()){
            throw new BizLogicException("Bizlogic_ERR_3714", "SVOFactory.getApplication", new Object[]{appName});
        }
        Iterator iterator = ptCollection.iterator();
        WFProcess ptObject = null; 
        // versions ordered by start time
        TreeMap treeMap = new TreeMap();
        // The TreeMap orders versions by ascending start time; two versions with equal start times
        // keep only the one iterated last.
        while(iterator.hasNext()){
            ptObject = (WFProcess)iterator.next();
            treeMap.put(ptObject.getStartTime(), getProcessTemplate(session, ptObject));
        }
        // The version list handed to Application is in start-time order.
        ArrayList ptsvos =  new ArrayList(treeMap.values());
        return new Application(session, appName, ptsvos);
    }
    
    public static ProcessTemplate getLastVersion(Session session, String appName)
    {
        // Checks the name here as well so the error carries this method's context string before
        // getApplication runs.
        if(null==appName||appName.trim().length()==0)
            throw new BizLogicException("Bizlogic_ERR_3801", "SVOFactory.getLastVersion(ses, appName)");
        Application app = getApplication(session, appName);
        ProcessTemplate pt = app.getLastVersion();
        if (BLControl.util.DEBUG_CREATE)
            BLControl.logger.debugKey("BizLogic_ERR_8109",  "SVOFactory.getLastVersion(ses,appName)", new Object[]{pt.getName(), appName});
        
        return pt;
    }    
    
    public static ArrayList getApplicationList(Session session) {
        Collection appNameList = ProcessControl.getAppNames();
        BLControl.logger.debugKey("Bizlogic_ERR_3202", "SVOFactory.getApplicationList(ses)", new Object[]{appNameList});
        
        ArrayList appList = new ArrayList();
        Application app;
        for(Iterator iterator = appNameList.iterator(); iterator.hasNext();){
        	String appName = (String)iterator.next();
            // Any Throwable while building one application is ignored, so that application is left
            // out of the result.
            try {
                app = getApplication(session, appName);
                appList.add(app);
            }
            catch (Throwable e) {}
        }
        return appList;
    }
		
	private static ProcessInstance createProcessInstance(Session session,
		HashMap attrs, WFProcess process) {

		BLConstants.single();
		// The process argument is only used for ISDATASLOTSQLMAP; name and application come from
		// getProcess(attrs), so attrs must carry PARENTID and both id keys.
		attrs.put("ISDATASLOTSQLMAP", process.hasSqlMapDatsSlots());
				
		WFProcess pt = getProcess(attrs);
		String appName = pt.getAppName(), ptName = pt.getName();
		attrs.put("APP_NAME", appName);
		attrs.put("PROCESSTEMPLATENAME", ptName);
		
		return (new ProcessInstance(session, attrs));
	}	
	
	/***
	 * Get the Document Data Slot
	 * 
	 * @param dsContext
	 * @param ptid
	 * @param piid
	 * @param dsName
	 * @param dsFolderId
	 * @param parentPiid
	 * @return DocumentDS
	 */
	public static DocumentDS getDocumentDS(DSContext dsContext, long ptid, long piid, String dsName,
			String dsFolderId, long parentPiid, boolean isEditableByAuthor, boolean isDocBundle) {
		// piid -1 selects the DocumentDS constructor without an instance id; any other value
		// passes the id on.
		if (piid == -1L) {
			return new DocumentDS(dsContext, ptid, 
					dsName, dsFolderId, parentPiid, isEditableByAuthor, isDocBundle);
		}
		else {
			return new DocumentDS(dsContext, ptid, piid, 
					dsName, dsFolderId, parentPiid, isEditableByAuthor, isDocBundle); 
		}
	}
	
	public static CWorkItem getCWorkItem(Session session, long cwiid) {
		Map<String, Object> cwiData = CWorkItemDAO.getCWorkItem(cwiid, true);
		// The CWorkItem value object is built from the map the DAO returns for that id.
		return new CWorkItem(session, cwiData);
	}
	
	public static ProcessNotes getProcessNotes(Session session, long notesID) {
		Map<String, Object> notesData = ProcessNotesDAO.getProcessNotes(notesID);
		// ProcessNotes receives the notes id together with the DAO map.
		return new ProcessNotes(session, notesID, notesData);
	}
	
	public static HashMap getQSWorkItemDataAttributes(Session session, long piid,
			long wsID, long wiID) {
		if (BLControl.util.DEBUG_API)
			BLControl.logger.debugKey("BizLogic_ERR_4722",
			    "SVOFactory.getQSWorkItemDataAttributes(session,piid,wsID,wiID)", 
			    new Object[]{Long.valueOf(piid), Long.valueOf(wsID), Long.valueOf(wiID)});
		// Builds a map of workstep-level data for one work item without creating a WorkItem
		// object.
		HashMap attributes = new HashMap();
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		WorkStepInstanceEBLocal wsiEB = pCtx.getWorkstepInstanceEB(wsID);
		// PERFORMINGAPP comes from the context's real performing app for the step, whereas the
		// WorkItem builder reads it from the template step.
		attributes.put("PERFORMINGAPP", 
				pCtx.getWorkstepRealPerformingApp(wsID));
		attributes.put("INSTRUCTION", wsiEB.getInstruction());
		WFProcess pt = pCtx.getProcess();
		WFWorkstep ws = pt.getWorkstep(wsID);
		// DURATION is always the instance-level duration here; there is no mapped-duration check
		// as in the WorkItem builder.
		long duration = WFWorkstepInstance.single().getDuration(pCtx, wsID);
		attributes.put("DURATION", duration);
		attributes.put("OUTPUTDATASLOTNAMES", ws.getOutputSlotsMapping());
		attributes.put("INPUTDATASLOTNAMES", ws.getInputSlotsMapping());
		return attributes;
	}
}
