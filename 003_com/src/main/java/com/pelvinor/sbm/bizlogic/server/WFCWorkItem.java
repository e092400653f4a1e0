package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.enums.BLLockContext;
import com.pelvinor.sbm.bizlogic.server.dao.CWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLCalendar;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.PerformerUtil;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.zalrador.userManager.Group;
import com.zalrador.userManager.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WFCWorkItem {
	private static WFCWorkItem self = null;

	private WFCWorkItem() {
	}

	/**
	 * Returns the only instance of WFCWorkItem.
	 * 
	 * @return WFCWorkItem
	 */
	public static WFCWorkItem self() {
		if (self == null) {
			synchronized (WFCWorkItem.class) {
				if (self == null) {
					self = new WFCWorkItem();
				}
			}
		}
		return self;
	}

	/**
	 * Creates a collaborative step under the given parent workitem and the collaborative workitems
	 * for the given collaborators. If the work is collaborated by all, one collaborative workitem is
	 * created per collaborator; otherwise a single collaborative workitem is created and made
	 * available to all collaborators.
	 * 
	 * @return the ID of the created collaborative step
	 */
	public long create(WFProcessContext pCtx, long parentWIID, List<String> collaborators, String stepNameAlias, Map<String, Object> cWorkItemData) {
		Map<String, Object> cwiData = null;
		if (cWorkItemData == null) {
			cwiData = new HashMap<String, Object>();
		} else {
			cwiData = (Map<String, Object>) ((HashMap<String, Object>) cWorkItemData).clone();
		}

		long piid = pCtx.getProcessInstanceID();
		String piName = pCtx.getProcessInstanceName();

		cwiData.put("PROCESSINSTANCEID", piid);
		cwiData.put("PROCESSINSTANCENAME", piName);

		long ptid = pCtx.getProcessTemplateID();

		cwiData.put("PROCESSTEMPLATEID", ptid);

		WorkItemEBLocal wieb = pCtx.getWorkItemEB(parentWIID);
		String wiName = wieb.getName();
		cwiData.put("PARENT_WORKITEM_ID", parentWIID);
		cwiData.put("WORKITEMNAME", wiName);

		long wsid = wieb.getWorkStepID();
		WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
		if (ws.isCollaborationEnabled() == false) {
			throw new BizLogicException("BizLogic_ERR_3650", "WFCWorkItem.create", new Object[] { wieb.getName(), piName, ws.getName(), pCtx.getProcessTemplateName() });
		}

		int parentWIState = wieb.getState();
		if (parentWIState != 28) {
			throw new BizLogicException("BizLogic_ERR_3639", "WFCWorkItem.create", new Object[] { wieb.getName(), piName });
		}

		if (stepNameAlias == null || stepNameAlias.trim().length() == 0) {
			throw new BizLogicException("BizLogic_ERR_3643", "WFCWorkItem.create", new Object[] { "step name alias", wiName, piName });
		}

		String emailAddress = null;

		if (cwiData.containsKey("ESCALATION_TYPE")) {
			if ((Integer) cwiData.get("ESCALATION_TYPE") == 1) {
				emailAddress = checkWIPerformerEmail(pCtx, wieb, stepNameAlias);
				cwiData.put("MAILTO", emailAddress);
			}
		} else {
			cwiData.put("ESCALATION_TYPE", 0);
		}

		if (collaborators == null || collaborators.isEmpty()) {
			throw new BizLogicException("BizLogic_ERR_3643", "WFCWorkItem.create", new Object[] { "collaborator", wiName, piName });
		}

		collaborators = expandCollaborators(piid, ws.getName(), collaborators);

		if (BLControl.util.isDebugCWI()) {
			BLControl.logger.debugKey("BizLogic_ERR_3126", "WFCWorkItem.create", new Object[] { stepNameAlias, wiName, piName, collaborators });
		}

		List<String> realWSCollaborators = getRealCollaborators(piid, ws);

		if (BLControl.util.isDebugCWI()) {
			BLControl.logger.debugKey("BizLogic_ERR_3127", "WFCWorkItem.create", new Object[] { stepNameAlias, wiName, piName, collaborators });
		}

		if (realWSCollaborators != null && !realWSCollaborators.isEmpty() && !realWSCollaborators.containsAll(collaborators)) {
			BLControl.logger.warnKey("BizLogic_ERR_3629", "WFCWorkItem.create", new Object[] { collaborators, stepNameAlias, wiName, piName,
					realWSCollaborators });
		}

		// adding CStep Information to CWI Data on PIID, WIID level
		long cstepID = generateCStepId(piName, wiName, stepNameAlias);
		cwiData.put("CSTEP_ID", cstepID);
		String cStepName = composeCStepName(stepNameAlias, cstepID);
		if (cStepName.length() > BLControl.util.MAX_CSTEPNAME_SIZE) {
			throw new BizLogicException("BizLogic_ERR_3850", "WFCWorkItem.create", new Object[] { cStepName, piName, wiName,
					String.valueOf(BLControl.util.MAX_CSTEPNAME_SIZE) });
		}

		cwiData.put("CSTEP_NAME", cStepName);

		if (BLControl.util.isDebugCWI()) {
			BLControl.logger.debugKey("BizLogic_ERR_3125", "WFCWorkItem.create", new Object[] { stepNameAlias, wiName, piName, cstepID,
					cStepName });
		}

		String parentWIPerf = wieb.getPerformer();
		cwiData.put("CREATOR", parentWIPerf);

		int priority = getIntegerPriority(wieb, cwiData);
		cwiData.put("PRIORITY", priority);

		long duration = getDuration(pCtx, wsid, cwiData);
		cwiData.put("DURATION", duration);

		cwiData.put("STARTTIME", System.currentTimeMillis());

		String instruction = (String) cwiData.get("INSTRUCTION");
		if (instruction == null) {
			cwiData.put("INSTRUCTION", "");
		} else if (instruction.length() > BLControl.util.MAX_CWI_INSTRUCTION_SIZE) {
			// truncating instruction if size is > DB max limit
			BLControl.logger.warnKey("BizLogic_ERR_3845", "WFCWorkItem.create", new Object[] { instruction, cStepName, piName, parentWIID,
					String.valueOf(BLControl.util.MAX_CWI_INSTRUCTION_SIZE) });
			instruction = instruction.substring(0, BLControl.util.MAX_CWI_INSTRUCTION_SIZE);
			cwiData.put("INSTRUCTION", instruction);
		}

		boolean collaborateByAll = isCollaborateByAll(cwiData);
		cwiData.put("COLLABORATE_BY_ALL", collaborateByAll);
		int status = 65; // default to Active
		if (collaborateByAll == false)
			status = 69;

		cwiData.put("PREVIOUSSTATUS", status);
		cwiData.put("STATUS", status);

		createCStep(pCtx, ws, cwiData);

		cwiData.remove("COLLABORATE_BY_ALL");

		if (collaborateByAll) {
			for (int ix = 0; ix < collaborators.size(); ix++) {
				String collaborator = collaborators.get(ix);
				cwiData.put("COLLABORATOR", collaborator);
				if (emailAddress != null) {
					cwiData.put("MAILTO", emailAddress);
				}

				if (BLControl.util.isDebugCWI()) {
					BLControl.logger.debugKey("BizLogic_ERR_3130", "WFCWorkItem.create", new Object[] { collaborator, cStepName, wiName,
							piName });
				}

				createOneCWorkItem(pCtx, wsid, cwiData, collaborator);
			}
		} else {
			String allCollaboratorsStr = BLUtil.toStringListPerformer(collaborators);
			if (allCollaboratorsStr.length() > BLControl.util.MAX_COLLABORATOR_SIZE) {
				// truncating collaborators if size is > DB max limit
				BLControl.logger.warnKey("BizLogic_ERR_895", "WFCWorkItem.create", new Object[] { allCollaboratorsStr, cStepName, parentWIID,
						piName, String.valueOf(BLControl.util.MAX_COLLABORATOR_SIZE) });
				allCollaboratorsStr = allCollaboratorsStr.substring(0, BLControl.util.MAX_COLLABORATOR_SIZE);
			}
			cwiData.put("COLLABORATOR", allCollaboratorsStr);

			if (BLControl.util.isDebugCWI()) {
				BLControl.logger.debugKey("BizLogic_ERR_3130", "WFCWorkItem.create", new Object[] { allCollaboratorsStr, cStepName, wiName,
						piName });
			}

			long cWorkItemId = createOneCWorkItem(pCtx, wsid, cwiData, allCollaboratorsStr);

			CWorkItemDAO.createAvailableCWorkItems(piid, parentWIID, cWorkItemId, collaborators);
		}

		return cstepID;
	}

	private long createOneCWorkItem(WFProcessContext pCtx, long wsid, Map<String, Object> cwiData, String collaborator) {
		String cstepName = (String) cwiData.get("CSTEP_NAME");
		String wiName = (String) cwiData.get("WORKITEMNAME");
		String piName = (String) cwiData.get("PROCESSINSTANCENAME");
		long cWorkItemId;

		try {
			cWorkItemId = BLControl.util.cwiSeq.getNextNumber();
			cwiData.put("CWORKITEM_ID", cWorkItemId);
		} catch (SQLException sqle) {
			throw new BizLogicException("BizLogic_ERR_3644", "WFCWorkItem.create", new Object[] { collaborator, cstepName, wiName, piName },
					sqle);
		}

		String cwiName = composeCWorkItemName(cwiData);
		if (cwiName.length() > BLControl.util.MAX_CWINAME_SIZE) {
			throw new BizLogicException("BizLogic_ERR_3849", "WFCWorkItem.createOneCWorkItem", new Object[] { cwiName, piName, wiName,
					String.valueOf(BLControl.util.MAX_CWINAME_SIZE) });
		}

		cwiData.put("CWORKITEM_NAME", cwiName);

		if (BLControl.util.isDebugCWI()) {
			BLControl.logger.debugKey("BizLogic_ERR_3131", "WFCWorkItem.createOneCWorkItem", new Object[] { cWorkItemId, cwiName, collaborator,
					cstepName, wiName, piName });
		}

		long dueDate;
		Long dueDateObj = (Long) cwiData.get("DUEDATE");
		if (dueDateObj == null) {
			long startTime = (Long) cwiData.get("STARTTIME");
			long duration = (Long) cwiData.get("DURATION");

			dueDate = calculateDueDate(pCtx, startTime, duration, collaborator);
			cwiData.put("DUEDATE", dueDate);
		} else {
			dueDate = dueDateObj.longValue();
		}

		long timerActionID = -1;

		// if esc_type != 0 (none) then create a timeraction record
		int esclType = (Integer) cwiData.get("ESCALATION_TYPE");
		if (esclType != 0) {
			long ptid = (Long) cwiData.get("PROCESSTEMPLATEID");
			long piid = (Long) cwiData.get("PROCESSINSTANCEID");
			String emailAddress = (String) cwiData.remove("MAILTO");
			timerActionID = createTimerActionRecords(ptid, piid, wsid, cWorkItemId, dueDate, emailAddress, esclType);

			if (BLControl.util.isDebugCWI()) {
				String esclTypeString = BLControl.consts.escalationTypes[esclType];
				BLControl.logger.debugKey("BizLogic_ERR_3132", "WFCWorkItem.createOneCWorkItem", new Object[] { timerActionID, cwiName,
						cstepName, esclTypeString });
			}
		}

		cwiData.put("ESCALATION_ID", timerActionID);
		CWorkItemDAO.create(cwiData);

		if (BLControl.util.isDebugCWI()) {
			BLControl.logger.debugKey("BizLogic_ERR_3133", "WFCWorkItem.createOneCWorkItem", new Object[] { cwiName, cstepName, collaborator,
					piName });
		}

		Map<String, Object> eventContext = getEventContext(pCtx, cwiData, 73);
		BLUtil.fireEvent(eventContext, 73);

		if (dueDateObj == null) {
			cwiData.remove("DUEDATE");
		}

		return cWorkItemId;
	}

	/**
	 * Reassigns a collaborative workitem to other collaborator.
	 * 
	 * @param cWorkItemId
	 *            ID of the collaborative workitem.
	 * @param collaborator
	 *            Specifies the collaborator to whom workitem will be assigned.
	 *            <b>null</b> or empty string is not allowed.
	 * 
	 * @throws BizLogicException
	 *             if the collaborative workitem is not in the expected state.
	 * @throws BizLogicException
	 *             if collaborator is not valid user in the repository.
	 */
	public void reAssign(WFProcessContext pCtx, long cWorkItemId, String collaborator) {
		Map<String, Object> cwiData = CWorkItemDAO.getCWorkItem(cWorkItemId, false);

		String piName = pCtx.getProcessInstanceName();

		String stepName = (String) cwiData.get("CSTEP_NAME");
		String cwiName = (String) cwiData.get("CWORKITEM_NAME");
		Long parentWIID = (Long) cwiData.get("PARENT_WORKITEM_ID");
		int state = (Integer) cwiData.get("STATUS");
		if (state != 65) {
			throw new BizLogicException("BizLogic_ERR_3632", "WFCWorkItem.reAssign", new Object[] { cwiName, stepName, parentWIID, piName });
		}

		if (collaborator == null || collaborator.trim().length() == 0) {
			throw new BizLogicException("BizLogic_ERR_3631", "WFCWorkItem.reAssign", new Object[] { "NULL/EMPTY", cwiName, stepName, parentWIID,
					piName });
		}

		// checking validity of collaborator passed
		User user = pCtx.getUser(collaborator);
		if (user == null) {
			throw new BizLogicException("BizLogic_ERR_3631", "WFCWorkItem.reAssign", new Object[] { collaborator, cwiName, stepName,
					parentWIID, piName });
		}

		if (BLControl.util.isDebugCWI()) {
			BLControl.logger.debugKey("BizLogic_ERR_3134", "WFCWorkItem.reAssign", new Object[] { "ReAssign", cwiName, stepName, parentWIID,
					piName });
		}

		Map modifiedAttrs = new HashMap();
		modifiedAttrs.put("COLLABORATOR", collaborator);
		CWorkItemDAO.save(cWorkItemId, modifiedAttrs);
		cwiData.put("COLLABORATOR", collaborator);

		Map<String, Object> eventContext = getEventContext(pCtx, cwiData, 65);
		BLUtil.fireEvent(eventContext, 65);
	}

	/**
	 * Assigns an available collaborative workitem to <b>collaborator</b>.
	 * 
	 * @param cWorkItemId
	 *            ID of the collaborative workitem.
	 * @param collaborator
	 *            Specifies the collaborator to whom workitem will be assigned.
	 *            <b>null</b> is not allowed. For reassignment of cWorkItem to particular
	 *            collaborator, use reAssign API.
	 * 
	 * @throws BizLogicException
	 *             if CollabWI is not in Available state.
	 * @throws BizLogicException
	 *             if collaborator is not valid users of collab-wi.
	 */
	public void assign(WFProcessContext pCtx, long cWorkItemId, String collaborator) {
		if (collaborator == null) {
			throw new BizLogicException("BizLogic_ERR_504", "WFCWorkItem.assign", new Object[] { "null" });
		}

		// checking for the validity of performer passed (is the performer a valid user)
		User userObj = pCtx.getUser(collaborator);
		if (userObj == null) {
			throw new BizLogicException("BizLogic_ERR_504", "WFWorkItem.assign", new Object[] { collaborator });
		}

		boolean isAvailableFor = CWorkItemDAO.isAvailableFor(cWorkItemId, collaborator);
		if (isAvailableFor == false) {
			throw new BizLogicException("BizLogic_ERR_894", "WFCWorkItem.assign", new Object[] { cWorkItemId, pCtx.getProcessInstanceID(),
					collaborator });
		}

		Map<String, Object> cwiData = CWorkItemDAO.getCWorkItem(cWorkItemId, false);

		String piName = pCtx.getProcessInstanceName();

		String stepName = (String) cwiData.get("CSTEP_NAME");
		String cwiName = (String) cwiData.get("CWORKITEM_NAME");
		Long parentWIID = (Long) cwiData.get("PARENT_WORKITEM_ID");
		int state = (Integer) cwiData.get("STATUS");
		if (state != 69) {
			throw new BizLogicException("BizLogic_ERR_3622", "WFCWorkItem.assign", new Object[] { cwiName, stepName, parentWIID, piName });
		}

		Map attribsToBeUpdated = new HashMap();
		attribsToBeUpdated.put("STATUS", 65);
		attribsToBeUpdated.put("COLLABORATOR", collaborator);

		cwiData.put("PREVIOUSSTATUS", state);
		cwiData.put("STATUS", 65);
		cwiData.put("COLLABORATOR", collaborator);

		if (BLControl.util.isDebugCWI()) {
			BLControl.logger.debugKey("BizLogic_ERR_3134", "WFCWorkItem.assign", new Object[] { "Assign", cwiName, stepName, parentWIID,
					piName });
		}

		CWorkItemDAO.save(cWorkItemId, attribsToBeUpdated);

		Map<String, Object> eventContext = getEventContext(pCtx, cwiData, 65);
		BLUtil.fireEvent(eventContext, 65);
	}
	
	/**
	 * Declines a collaborative workitem. Only an active collaborative workitem is declined; an already
	 * declined one only causes a warning and any other state is ignored.
	 * 
	 * @param pCtx
	 *            Represents process context.
	 * @param cWorkItemId
	 *            Collab Workitem ID.
	 *            
	 * @param reason
	 *            Reason why the collaborator decline the task    
	 */
	public void decline(WFProcessContext pCtx, long cWorkItemId, String reason) {
		Map<String, Object> cwiData = CWorkItemDAO.getCWorkItem(cWorkItemId, false);

		String piName = pCtx.getProcessInstanceName();

		String stepName = (String) cwiData.get("CSTEP_NAME");
		String cwiName = (String) cwiData.get("CWORKITEM_NAME");
		Long parentWIID = (Long) cwiData.get("PARENT_WORKITEM_ID");
		int state = (Integer) cwiData.get("STATUS");
		if (state == 74) {
			BLControl.logger.warnKey("BizLogic_ERR_3641", new Object[] { cwiName, stepName, parentWIID, piName, "declined" });
			return;
		}

		// decline is applied only to the active workitem
		if (state != 65) {
			return;
		}

		if (BLControl.util.isDebugCWI()) {
			BLControl.logger.debugKey("BizLogic_ERR_3134", "WFCWorkItem.decline", new Object[] { "Decline", cwiName, stepName, parentWIID,
					piName });
		}

		Map attribsToBeUpdated = new HashMap();
		if (reason != null && reason.trim().length() > 0) {
			if (reason.length() > BLControl.util.MAX_RESPONSE_SIZE) {
				// truncating response if size is > DB max limit
				BLControl.logger.warnKey("BizLogic_ERR_3848", "WFCWorkItem.complete", new Object[] { reason, cwiName, piName, parentWIID,
						String.valueOf(BLControl.util.MAX_RESPONSE_SIZE) });
				reason = reason.substring(0, BLControl.util.MAX_RESPONSE_SIZE);
			}

			cwiData.put("RESPONSE", reason);
			attribsToBeUpdated.put("RESPONSE", reason);
		}
		attribsToBeUpdated.put("STATUS", 74);
		
		cwiData.put("PREVIOUSSTATUS", state);
		cwiData.put("STATUS", 74);

		if (BLControl.util.isDebugCWI()) {
			BLControl.logger.debugKey("BizLogic_ERR_3134", "WFCWorkItem.complete", new Object[] { "Decline", cwiName, stepName, parentWIID,
					piName });
		}

		CWorkItemDAO.save(cWorkItemId, attribsToBeUpdated);

		Map<String, Object> eventContext = getEventContext(pCtx, cwiData, 74);
		BLUtil.fireEvent(eventContext, 74);
	}
	
	/**
	 * Suspends CWorkItem.
	 * 
	 * @param session
	 *            Represents sessionJAAS.
	 * 
	 * @param piid
	 *            Process Instance ID.
	 * @param cWorkItemId
	 *            Collab Workitem ID.
	 */
	public void suspend(Session session, long piid, long cWorkItemId) {
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		suspend(pCtx, cWorkItemId);
	}

	/**
	 * Suspends CWorkItem.
	 * 
	 * @param pCtx
	 *            Represents process context.
	 * @param cWorkItemId
	 *            Collab Workitem ID.
	 */
	public void suspend(WFProcessContext pCtx, long cWorkItemId) {
		Map<String, Object> cwiData = CWorkItemDAO.getCWorkItem(cWorkItemId, false);

		String piName = pCtx.getProcessInstanceName();

		String stepName = (String) cwiData.get("CSTEP_NAME");
		String cwiName = (String) cwiData.get("CWORKITEM_NAME");
		Long parentWIID = (Long) cwiData.get("PARENT_WORKITEM_ID");
		int state = (Integer) cwiData.get("STATUS");
		if (state == 66) {
			BLControl.logger.warnKey("BizLogic_ERR_3641", new Object[] { cwiName, stepName, parentWIID, piName, "suspended" });
			return;
		}

		if ((state != 65) && (state != 69) && (state != 70)) {
			BLControl.logger.warnKey("BizLogic_ERR_3641", new Object[] { cwiName, stepName, parentWIID, piName,
					BLConstants.single().wfStates[state] });
			return;
		}

		if (BLControl.util.isDebugCWI()) {
			BLControl.logger.debugKey("BizLogic_ERR_3134", "WFCWorkItem.suspend", new Object[] { "Suspend", cwiName, stepName, parentWIID,
					piName });
		}

		CWorkItemDAO.updateState(cWorkItemId, state, 66);

		cwiData.put("PREVIOUSSTATUS", state);
		cwiData.put("STATUS", 66);

		Map<String, Object> eventContext = getEventContext(pCtx, cwiData, 66);
		BLUtil.fireEvent(eventContext, 66);
	}

	/**
	 * Resumes CWorkItem. Fails if the parent workitem is on hold.
	 * 
	 * @param session
	 *            Represents sessionJAAS.
	 * 
	 * @param piid
	 *            Process Instance ID.
	 * @param cWorkItemId
	 *            Collab Workitem ID.
	 */
	public void resumeByClient(Session session, long piid, long cWorkItemId) {
		WFProcessContext pCtx = new WFProcessContext(session, piid);

		Map<String, Object> cwiData = CWorkItemDAO.getCWorkItem(cWorkItemId, false);
		Long parentWIID = (Long) cwiData.get("PARENT_WORKITEM_ID");
		String cwiName = (String) cwiData.get("CWORKITEM_NAME");

		WorkItemEBLocal wiEB = pCtx.getWorkItemEB(parentWIID);
		int state = wiEB.getState();
		if (state == 32) {
			throw new BizLogicException("BizLogic_ERR_3764", "WFCWorkItem.resumeByClient", new Object[] { cwiName, wiEB.getName(),
					pCtx.getProcessInstanceName() });
		}

		resume(pCtx, cWorkItemId, cwiData);
	}

	/**
	 * Resumes CWorkItem.
	 * 
	 * @param pCtx
	 *            Represents process context.
	 * @param cWorkItemId
	 *            Collab Workitem ID.
	 */
	public void resume(WFProcessContext pCtx, long cWorkItemId) {
		Map<String, Object> cwiData = CWorkItemDAO.getCWorkItem(cWorkItemId, false);
		resume(pCtx, cWorkItemId, cwiData);
	}

	private void resume(WFProcessContext pCtx, long cWorkItemId, Map<String, Object> cwiData) {
		String piName = pCtx.getProcessInstanceName();

		String stepName = (String) cwiData.get("CSTEP_NAME");
		String cwiName = (String) cwiData.get("CWORKITEM_NAME");
		Long parentWIID = (Long) cwiData.get("PARENT_WORKITEM_ID");
		int state = (Integer) cwiData.get("STATUS");
		if (state == 66) {
			if (BLControl.util.isDebugCWI()) {
				BLControl.logger.debugKey("BizLogic_ERR_3134", "WFCWorkItem.resume", new Object[] { "Resume", cwiName, stepName, parentWIID,
						piName });
			}

			int previousState = (Integer) cwiData.get("PREVIOUSSTATUS");
			CWorkItemDAO.updateState(cWorkItemId, state, previousState);

			cwiData.put("PREVIOUSSTATUS", 66);
			cwiData.put("STATUS", previousState);

			Map<String, Object> eventContext = getEventContext(pCtx, cwiData, 65);
			BLUtil.fireEvent(eventContext, 65);
		} else {
			BLControl.logger.warnKey("BizLogic_ERR_3640", new Object[] { cwiName, stepName, parentWIID, piName });
		}
	}

	/**
	 * Terminates CWorkItem.
	 * 
	 * @param session
	 *            Represents sessionJAAS.
	 * 
	 * @param piid
	 *            Process Instance ID.
	 * @param cWorkItemId
	 *            Collab Workitem ID.
	 */
	public void terminate(Session session, long piid, long cWorkItemId) {
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		terminate(pCtx, cWorkItemId);
	}

	/**
	 * Terminates CWorkItem.
	 * 
	 * @param pCtx
	 *            Represents process context.
	 * @param cWorkItemId
	 *            Collab Workitem ID.
	 */
	public void terminate(WFProcessContext pCtx, long cWorkItemId) {
		Map<String, Object> cwiData = CWorkItemDAO.getCWorkItem(cWorkItemId, false);

		String piName = pCtx.getProcessInstanceName();

		String stepName = (String) cwiData.get("CSTEP_NAME");
		String cwiName = (String) cwiData.get("CWORKITEM_NAME");
		Long parentWIID = (Long) cwiData.get("PARENT_WORKITEM_ID");
		int state = (Integer) cwiData.get("STATUS");
		if ((state == 67) || (state == 68) || (state == 74)) {
			throw new BizLogicException("BizLogic_ERR_4634", "WFCWorkItem.terminate", new Object[] { cwiName, stepName, parentWIID, piName,
					BLControl.consts.wfStates[state] });
		}

		if (BLControl.util.isDebugCWI()) {
			BLControl.logger.debugKey("BizLogic_ERR_3134", "WFCWorkItem.terminate", new Object[] { "Terminate", cwiName, stepName, parentWIID,
					piName });
		}

		CWorkItemDAO.updateState(cWorkItemId, state, 68);

		cwiData.put("PREVIOUSSTATUS", state);
		cwiData.put("STATUS", 68);

		Map<String, Object> eventContext = getEventContext(pCtx, cwiData, 68);
		BLUtil.fireEvent(eventContext, 68);
	}

	/**
	 * Complete CWorkItem.
	 * 
	 * @param session
	 *            Represents sessionJAAS.
	 * 
	 * @param piid
	 *            Process Instance ID.
	 * @param cWorkItemId
	 *            Collab Workitem ID.
	 */
	public void complete(Session session, long piid, long cWorkItemId) {
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		complete(pCtx, cWorkItemId, null, null);
	}

	/**
	 * Complete CWorkItem.
	 * 
	 * @param pCtx
	 *            Represents process context.
	 * @param cWorkItemId
	 *            Collab Workitem ID.
	 * @param dsValues
	 *            Map containing dataslot(key) and values(value). Caller may pass null
	 *            if no dataslots to be updated/set.
	 * @param modifiedAttrs
	 *            Modified attributes of the collaborative workitem. Caller may pass null
	 *            if no attributes to be updated.
	 */
	public void complete(WFProcessContext pCtx, long cWorkItemId, HashMap dsValues, HashMap modifiedAttrs) {
		boolean updatedTheSlots = updateSlotValues(pCtx, cWorkItemId, dsValues);
		if (updatedTheSlots == false) {
			BLLockContext context = BLLockContext.WI;
			pCtx.lockRootOrInstanceDS(context, "WFCWorkItem.complete", cWorkItemId);
		}

		Map<String, Object> cwiData = CWorkItemDAO.getCWorkItem(cWorkItemId, false);

		String piName = pCtx.getProcessInstanceName();

		String stepName = (String) cwiData.get("CSTEP_NAME");
		String cwiName = (String) cwiData.get("CWORKITEM_NAME");
		Long parentWIID = (Long) cwiData.get("PARENT_WORKITEM_ID");
		int state = (Integer) cwiData.get("STATUS");
		if ((state != 65) && (state != 69)) {
			throw new BizLogicException("BizLogic_ERR_3646", "WFCWorkItem.complete", new Object[] { cwiName, stepName, parentWIID, piName,
					BLControl.consts.wfStates[state] });
		}

		Map attribsToBeUpdated = new HashMap();
		if (modifiedAttrs != null) {
			// overwrite using modified attributes
			if (modifiedAttrs.containsKey("RESPONSE")) {
				String response = (String) modifiedAttrs.get("RESPONSE");
				if (response == null) {
					response = "";
				}

				if (response.length() > BLControl.util.MAX_RESPONSE_SIZE) {
					// truncating response if size is > DB max limit
					BLControl.logger.warnKey("BizLogic_ERR_3848", "WFCWorkItem.complete", new Object[] { response, cwiName, piName, parentWIID,
							String.valueOf(BLControl.util.MAX_RESPONSE_SIZE) });
					response = response.substring(0, BLControl.util.MAX_RESPONSE_SIZE);
				}

				attribsToBeUpdated.put("RESPONSE", response);
				cwiData.put("RESPONSE", response);
			}
		}

		attribsToBeUpdated.put("STATUS", 67);

		String userWhoIsCompletingTheCWI = pCtx.getSession().getUser();
		String currentCollaborator = (String) cwiData.get("COLLABORATOR");
		if (state == 65) {
			// Even if the collaborator of a cwi that is in "active" state is changed and
			// someone else (other than the old collaborator) completes the cwi, then COLLABORATOR has to be made
			// to point to the last collaborator after changing the status to "completed"
			if (!SBMControl.util.isGuest(userWhoIsCompletingTheCWI) && !userWhoIsCompletingTheCWI.equals(currentCollaborator)) {
				BLControl.logger.warnKey("BizLogic_ERR_896", new Object[] { cwiName, parentWIID, piName, userWhoIsCompletingTheCWI,
						currentCollaborator });

				attribsToBeUpdated.put("COLLABORATOR", userWhoIsCompletingTheCWI);
				cwiData.put("COLLABORATOR", userWhoIsCompletingTheCWI);
			}
		} else {
			boolean isAvailableFor = CWorkItemDAO.isAvailableFor(cWorkItemId, userWhoIsCompletingTheCWI);

			if (!SBMControl.util.isGuest(userWhoIsCompletingTheCWI)) {
				if (!isAvailableFor) {
					BLControl.logger.warnKey("BizLogic_ERR_896", new Object[] { cwiName, parentWIID, piName, userWhoIsCompletingTheCWI,
							currentCollaborator });
				}
				attribsToBeUpdated.put("COLLABORATOR", userWhoIsCompletingTheCWI);
				cwiData.put("COLLABORATOR", userWhoIsCompletingTheCWI);
			}
		}

		cwiData.put("PREVIOUSSTATUS", state);
		cwiData.put("STATUS", 67);

		if (BLControl.util.isDebugCWI()) {
			BLControl.logger.debugKey("BizLogic_ERR_3134", "WFCWorkItem.complete", new Object[] { "Complete", cwiName, stepName, parentWIID,
					piName });
		}

		CWorkItemDAO.save(cWorkItemId, attribsToBeUpdated);

		// remove the escalation timer of the completed task from the timer action table
		long escalationID = ((Long) cwiData.get("ESCALATION_ID")).longValue();
		if (escalationID != -1) {
			TimerActionDAO.removeByID(escalationID);
		}

		if (state == 69) {
			// fire event to track the allocation of the workitem to the collaborator
			Map<String, Object> eventContext = getEventContext(pCtx, cwiData, 65);
			BLUtil.fireEvent(eventContext, 65);
		}

		Map<String, Object> eventContext = getEventContext(pCtx, cwiData, 67);
		BLUtil.fireEvent(eventContext, 67);
	}

	// inputs: process context, workitem id, and a hashmap whose key is a dataslot name
	// and value is either String or List (dataslot value)
	// only the dataslots that are output dataslots of the workitem are kept and set
	// returns true if the values are set and false otherwise
	private boolean updateSlotValues(WFProcessContext pCtx, long cWorkItemId, HashMap dsValues) {
		if (dsValues == null || dsValues.isEmpty()) {
			return false;
		}

		String piName = pCtx.getProcessInstanceName();

		// 1. get list of dataslots linked to output slots
		List<String> outputDSNames = CWorkItemDAO.getOutputDS(cWorkItemId);

		if (outputDSNames.isEmpty()) {
			BLControl.logger.warnKey("BizLogic_ERR_3623", "WFCWorkItem.updateSlotValues", new Object[] { cWorkItemId, piName });
			return false;
		}

		// 2. then keep only the ds that are outputs
		Set<String> dsNamesForUpdate = dsValues.keySet();
		dsNamesForUpdate.retainAll(outputDSNames);

		// 3. then update the remaining dataslots with the values in the hashmap
		int dsCount = dsValues.size();
		if (dsCount == 0) {
			return false;
		}

		if (BLControl.util.isDebugCWI()) {
			if (BLControl.util.isDebugCWI() == true) {
				BLControl.logger.debugKey("BizLogic_ERR_3135", "WFCWorkItem.updateSlotValues", new Object[] { dsCount, cWorkItemId, piName });
			}
		}

		pCtx.updateSlotValue(dsValues);
		return true;
	}

	/**
	 * Sets CollaborativeWorkItem attributes to the specified values.
	 * Supported attributes are Priority, Duration, DueDate, Response and Escalation-Type.
	 * 
	 * @param session
	 *            Represents sessionJAAS.
	 * @param cWorkItemId
	 *            CollaborativeWorkItem ID for which caller wants to set the attributes.
	 * @param attributes
	 *            Map of attribute names and their values.
	 */
	public void setAttributes(Session session, long cWorkItemId, Map<String, Object> attributes) {
		if (attributes == null || attributes.isEmpty()) {
			return;
		}
		Map<String, Object> cwiInfo = CWorkItemDAO.getCWorkItem(cWorkItemId, false);
		WIInfoWrapper wiInfo = new WIInfoWrapper(cwiInfo);

		WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), wiInfo.piid);

		Map<String, Object> modifiedAttrs = new HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : attributes.entrySet()) {
			setAttribute(cWorkItemId, cwiInfo, wiInfo, pCtx, modifiedAttrs, entry.getKey(), entry.getValue());
		}

		if (!modifiedAttrs.isEmpty()) {
			CWorkItemDAO.save(cWorkItemId, modifiedAttrs);
		}
		cwiInfo.putAll(modifiedAttrs);

		Map<String, Object> eventContext = getEventContext(pCtx, cwiInfo, 71);
		BLUtil.fireEvent(eventContext, 71);
	}

	private void setAttribute(long cWorkItemId, Map<String, Object> cwiInfo, WIInfoWrapper wiInfo, WFProcessContext pCtx,
			Map<String, Object> modifiedAttrs, String key, Object value) {
		if (key.equalsIgnoreCase("PRIORITY")) {
			int priority = getIntegerPriority((String) value);
			modifiedAttrs.put("PRIORITY", priority);
		} else if (key.equalsIgnoreCase("RESPONSE")) {
			String response = getResponse(wiInfo, (String) value);
			modifiedAttrs.put("RESPONSE", response);
		} else if (key.equalsIgnoreCase("DUEDATE")) {
			wiInfo.dueDate = (Long) value;
			wiInfo.duration = WFWorkItem.self().getDuration(pCtx, wiInfo.collaborator, wiInfo.startTime, wiInfo.dueDate);

			modifiedAttrs.put("DUEDATE", value);
			modifiedAttrs.put("DURATION", wiInfo.duration);
		} else if (key.equalsIgnoreCase("DURATION")) {
			wiInfo.duration = (Long) value;
			wiInfo.dueDate = self().calculateDueDate(pCtx, wiInfo.startTime, wiInfo.duration, wiInfo.collaborator);

			modifiedAttrs.put("DUEDATE", wiInfo.dueDate);
			modifiedAttrs.put("DURATION", value);
		} else if (key.equalsIgnoreCase("ESCALATION_TYPE")) {
			long timerActionID = getTimerActionID(cWorkItemId, cwiInfo, wiInfo, pCtx, (Integer) value);
			modifiedAttrs.put("ESCALATION_TYPE", value);
			modifiedAttrs.put("ESCALATION_ID", timerActionID);
		} else
			throw new BizLogicException("BizLogic_ERR_1507", "WFCWorkItem.setAttributes", new Object[] { "Collaborative WorkItem", cWorkItemId,
					key });
	}

	private String getResponse(WIInfoWrapper wiInfo, String value) {
		String response = value;
		if (response == null) {
			response = "";
		}

		if (response.length() > BLControl.util.MAX_RESPONSE_SIZE) {
			// truncating response if size is > DB max limit
			BLControl.logger.warnKey("BizLogic_ERR_3848", "WFCWorkItem.setAttributes", new Object[] { response, wiInfo.cwiName, wiInfo.piid,
					wiInfo.wiid, BLControl.util.MAX_RESPONSE_SIZE });
			response = response.substring(0, BLControl.util.MAX_RESPONSE_SIZE);
		}
		return response;
	}

	private long getTimerActionID(long cWorkItemId, Map<String, Object> cwiInfo, WIInfoWrapper wiInfo, WFProcessContext pCtx, Integer value) {
		WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiInfo.wiid);
		long wsid = wieb.getWorkStepID();

		String emailAddress = null;
		int esclType = value;
		if (esclType == 1)
			emailAddress = checkWIPerformerEmail(pCtx, wieb, wiInfo.stepName);

		long escalationID = ((Long) cwiInfo.get("ESCALATION_ID")).longValue();
		if (escalationID != -1) {
			TimerActionDAO.removeByID(escalationID);
		}

		long timerActionID = -1;
		if (esclType != 0) {
			timerActionID = createTimerActionRecords(wiInfo.ptid, wiInfo.piid, wsid, cWorkItemId, wiInfo.dueDate, emailAddress, esclType);
		}
		return timerActionID;
	}

	public void saveCWI(Session session, Map<Long, Map<String, Object>> modifiedAttrs) {
		if (modifiedAttrs == null || modifiedAttrs.isEmpty()) {
			return;
		}

		Iterator<Map.Entry<Long, Map<String, Object>>> iter = modifiedAttrs.entrySet().iterator();
		long cWorkItemId = 0;
		Map<String, Object> cwiAttrs = null;
		Map.Entry<Long, Map<String, Object>> entry = null;

		while (iter.hasNext()) {
			entry = iter.next();
			cWorkItemId = entry.getKey().longValue();
			cwiAttrs = entry.getValue();

			if (cwiAttrs == null || cwiAttrs.isEmpty()) {
				continue;
			}

			saveCWI(session, cWorkItemId, cwiAttrs);
		}
	}

	/**
	 * Saves modified attributes of the collaborative workitem.
	 * 
	 * @param session
	 *            Session for API authentication
	 * @param cWorkItemId
	 *            Id of the workItem for which attributes need to be modified.
	 * @param modifiedAttribs
	 *            A Map containing the modified attributes of the workitem as a key value pair
	 */
	public void saveCWI(Session session, long cWorkItemId, Map<String, Object> modifiedAttribs) {
		setAttributes(session, cWorkItemId, modifiedAttribs);
	}

	/**
	 * Completes multiple collaborative workitems.
	 * 
	 * @param session
	 *            Represents session for a user.
	 * @param idList
	 *            List of Map objects. Each Map must contain the CWORKITEM_ID and
	 *            PROCESSINSTANCEID of a collaborative workitem.
	 * 
	 * @return on failure, a ResultData holding the IDs processed so far, the error and the
	 *         failing entry; otherwise an empty ResultData
	 */
	public ResultData<List<Long>> completeByClient(Session session, List<Map<String, Long>> idList) {
		if (idList == null || idList.isEmpty()) {
			throw new BizLogicException("BizLogic_ERR_4621", "WFCWorkItem.completeByClient()", new Object[] { "complete",
					"collaborative workitem" });
		}

		List<Long> validIdList = new ArrayList<Long>();
		long cWorkItemId;
		long piid;
		for (Map<String, Long> cwiMap : idList) {
			try {
				if (cwiMap == null || cwiMap.isEmpty() || !cwiMap.containsKey("CWORKITEM_ID")
						|| !cwiMap.containsKey("PROCESSINSTANCEID")) {
					throw new BizLogicException("BizLogic_ERR_3762", "WFCWorkItem.completeByClient()", new Object[] { idList, "complete",
							"collaborative workitem" });
				}

				cWorkItemId = cwiMap.get("CWORKITEM_ID").longValue();
				piid = cwiMap.get("PROCESSINSTANCEID").longValue();

				BLUtil.getServiceLocal().completeCWorkItem(session, piid, cWorkItemId);
				validIdList.add(cWorkItemId);
			} catch (Throwable th) {
				return new ResultData(validIdList, th, cwiMap);
			}
		}
		return new ResultData();
	}

	/**
	 * Suspends multiple collaborative workitems.
	 * 
	 * @param session
	 *            sessionJAAS.
	 * @param idList
	 *            List of Map objects. Each Map must contain the CWORKITEM_ID and
	 *            PROCESSINSTANCEID of a collaborative workitem.
	 * 
	 * @return on failure, a ResultData holding the IDs processed so far, the error and the
	 *         failing entry; otherwise an empty ResultData
	 */
	public ResultData<List<Long>> suspendByClient(Session session, List<Map<String, Long>> idList) {
		if (idList == null || idList.isEmpty()) {
			throw new BizLogicException("BizLogic_ERR_4621", "WFCWorkItem.suspendByClient()", new Object[] { "suspend",
					"collaborative workitem" });
		}

		List<Long> validIdList = new ArrayList<Long>();
		long cWorkItemId;
		long piid;
		for (Map<String, Long> cwiMap : idList) {
			try {
				if (cwiMap == null || cwiMap.isEmpty() || !cwiMap.containsKey("CWORKITEM_ID")
						|| !cwiMap.containsKey("PROCESSINSTANCEID")) {
					throw new BizLogicException("BizLogic_ERR_3762", "WFCWorkItem.suspendByClient()",
							new Object[] { idList, "suspend", "collaborative workitem" });
				}

				cWorkItemId = cwiMap.get("CWORKITEM_ID").longValue();
				piid = cwiMap.get("PROCESSINSTANCEID").longValue();

				BLUtil.getServiceLocal().suspendCWorkItem(session, piid, cWorkItemId);
				validIdList.add(cWorkItemId);
			} catch (Throwable th) {
				return new ResultData(validIdList, th, cwiMap);
			}
		}
		return new ResultData();
	}

	/**
	 * Resumes multiple collaborative workitems.
	 * 
	 * @param session
	 *            Represents session for a user.
	 * @param idList
	 *            List of Map objects. Each Map must contain the CWORKITEM_ID and
	 *            PROCESSINSTANCEID of a collaborative workitem.
	 * 
	 * @return on failure, a ResultData holding the IDs processed so far, the error and the
	 *         failing entry; otherwise an empty ResultData
	 */
	public ResultData<List<Long>> resumeByClient(Session session, List<Map<String, Long>> idList) {
		if (idList == null || idList.isEmpty()) {
			throw new BizLogicException("BizLogic_ERR_4621", "WFCWorkItem.resumeByClient()", new Object[] { "resume", "collaborative workitem" });
		}

		List<Long> validIdList = new ArrayList<Long>();
		long cWorkItemId;
		long piid;
		for (Map<String, Long> cwiMap : idList) {
			try {
				if (cwiMap == null || cwiMap.isEmpty() || !cwiMap.containsKey("CWORKITEM_ID")
						|| !cwiMap.containsKey("PROCESSINSTANCEID")) {
					throw new BizLogicException("BizLogic_ERR_3762", "WFCWorkItem.resumeByClient()", new Object[] { idList, "resume",
							"collaborative workitem" });
				}

				cWorkItemId = cwiMap.get("CWORKITEM_ID").longValue();
				piid = cwiMap.get("PROCESSINSTANCEID").longValue();

				BLUtil.getServiceLocal().resumeCWorkItem(session, piid, cWorkItemId);
				validIdList.add(cWorkItemId);
			} catch (Throwable th) {
				return new ResultData(validIdList, th, cwiMap);
			}
		}
		return new ResultData();
	}

	/**
	 * Terminates multiple collaborative workitems.
	 * 
	 * @param session
	 *            Represents session for a user.
	 * @param idList
	 *            List of Map objects. Each Map must contain the CWORKITEM_ID and
	 *            PROCESSINSTANCEID of a collaborative workitem.
	 * 
	 * @return on failure, a ResultData holding the IDs processed so far, the error and the
	 *         failing entry; otherwise an empty ResultData
	 */
	public ResultData<List<Long>> terminateByClient(Session session, List<Map<String, Long>> idList) {
		if (idList == null || idList.isEmpty()) {
			throw new BizLogicException("BizLogic_ERR_4621", "WFCWorkItem.terminateByClient()", new Object[] { "terminate",
					"collaborative workitem" });
		}

		List<Long> validIdList = new ArrayList<Long>();
		long cWorkItemId;
		long piid;
		for (Map<String, Long> cwiMap : idList) {
			try {
				if (cwiMap == null || cwiMap.isEmpty() || !cwiMap.containsKey("CWORKITEM_ID")
						|| !cwiMap.containsKey("PROCESSINSTANCEID")) {
					throw new BizLogicException("BizLogic_ERR_3762", "WFCWorkItem.terminateByClient()", new Object[] { idList, "terminate",
							"collaborative workitem" });
				}

				cWorkItemId = cwiMap.get("CWORKITEM_ID").longValue();
				piid = cwiMap.get("PROCESSINSTANCEID").longValue();

				BLUtil.getServiceLocal().terminateCWorkItem(session, piid, cWorkItemId);
				validIdList.add(cWorkItemId);
			} catch (Throwable th) {
				return new ResultData(validIdList, th, cwiMap);
			}
		}
		return new ResultData();
	}

	/**
	 * Checks whether the collaborative workitem can still be completed or terminated.
	 * 
	 * @param cWorkItemId
	 * @return true if its possible otherwise false
	 */
	public boolean canCompleteOrTerminate(long cWorkItemId) {
		int state = CWorkItemDAO.getState(cWorkItemId);
		//invalid cwiid, legacy cwi - all will return false
		if (state == -1
				|| (state == 67 || state == 68
						|| state == 74)) {
			return false;
		}
		return true;
	}

	// list: user1, user2, @var, group1, user3 ... step .... dsvalues<>
	// steps:
	// (i) separate out all the @ variables into a separate collection
	// (ii) separate out rest of the performers into a separate collection
	// (iii) read the dataslot values for the first collection
	// (iv) for every dsvalue from Step iii, verify whether it is a collection or a string
	// (v) generate a list of users based on the type of dsvalue object

	// returns: List<String>[user1, user2]
	private List<String> expandCollaborators(long piid, String wsName, List<String> collaborators) {
		if (collaborators == null || collaborators.isEmpty()) {
			return new ArrayList<String>();
		}

		Set<String> users = new HashSet<String>();

		WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);

		List<String> dsNames = new ArrayList<String>();

		String collaborator;
		for (int ix = 0; ix < collaborators.size(); ix++) {
			collaborator = collaborators.get(ix);
			if (collaborator.startsWith("@")) {
				collaborator = BLUtil.getParameter(collaborator);
				if ("CREATOR".equalsIgnoreCase(collaborator)) {
					String piCreator = pCtx.getProcessInstanceEB().getCreator();
					if (piCreator == null) {
						throw new BizLogicException("BizLogic_ERR_571", "WFCWorkItem.expandCollaborators", new String[] { pCtx
								.getProcessInstanceName() });
					}
					users.add(piCreator);
				} else {
					dsNames.add(collaborator);
				}
			}
		}

		// getting the second list
		if (!dsNames.isEmpty()) {
			String[] dsNamesArray = dsNames.toArray(new String[dsNames.size()]); // converting to an array
			Map dsValues = pCtx.getSlotValue(dsNamesArray);

			String dsName;
			Object value;
			for (int i = 0; i < dsNamesArray.length; i++) {
				dsName = dsNamesArray[i];
				value = dsValues.get(dsName);
				if (value != null) {
					if (value instanceof String) {
						collaborators.addAll(BLUtil.toVectorListPerformer((String) value));
					} else if (value instanceof List) {
						collaborators.addAll(BLUtil.validateAndFilterUserList((List) value, dsName, pCtx.getProcessInstanceName()));
					} else {
						throw new BizLogicException("BizLogic_ERR_3909", "WFCWorkItem.expandCollaborators", new String[] { dsName, wsName,
								pCtx.getProcessTemplateName() });
					}
				}
			}
		}

		// users and groups
		List<String> invalidUsers = new ArrayList<String>();
		for (int ix = 0; ix < collaborators.size(); ix++) {
			collaborator = collaborators.get(ix);
			if (collaborator.startsWith("@")) {
				continue;
			}

			User user = pCtx.getUser(collaborator);
			if (user != null) {
				users.add(collaborator);
			} else {
				Group group = BLUtil.getGroup(collaborator);
				if (group != null) {
					String[] memberNames = group.getMemberNames();
					for (int indx = 0; indx < memberNames.length; indx++) {
						users.add(memberNames[indx]);
					}
				} else {
					invalidUsers.add(collaborator);
					if (BLControl.util.isRemoveInvalidPerformers() == false) {
						users.add(collaborator);
					}
				}
			}
		}

		if (!invalidUsers.isEmpty()) {
			BLControl.logger.warnKey("BizLogic_ERR_3636", "WFCWorkItem.expandCollaborators()",
					new Object[] { invalidUsers, wsName, piid });
		}

		if (users.isEmpty()) {
			BLControl.logger.errorKey("BizLogic_ERR_4525", new Object[] { wsName, piid });
		}

		List<String> expandedCollaborators = new ArrayList<String>();
		expandedCollaborators.addAll(users);
		return expandedCollaborators;
	}

	private Map<String, Object> getEventContext(WFProcessContext pCtx, Map cwiContextInfo, int eventType) {
		Map<String, Object> eventContext = SBMUtil.getNewEventContext();

		if (WFProcessInstance.checkAuditRequired(pCtx, eventType) == false) {
			eventContext.put("AUDIT_DISABLED", true);
			return eventContext;
		}

		WFProcess pt = pCtx.getProcess();
		ProcessInstanceEBLocal pieb = pCtx.getProcessInstanceEB();

		long parentWIID = ((Long) cwiContextInfo.get("PARENT_WORKITEM_ID")).longValue();
		WorkItemEBLocal wieb = pCtx.getWorkItemEB(parentWIID);
		long wsid = wieb.getWorkStepID();
		WFWorkstep ws = pCtx.getWorkstep(wsid);
		WorkStepInstanceEBLocal wseb = pCtx.getWorkstepInstanceEB(wsid, true);

		eventContext.put("RPID", pieb.getRootInstanceID());
		eventContext.put("RPTID", pieb.getRootTemplateID());

		eventContext.put("APP_NAME", pt.getAppName());
		eventContext.put("PROCESSTEMPLATENAME", pt.getName());
		eventContext.put("PROCESSTEMPLATEID", pt.getID());
		eventContext.put("PROCESSINSTANCENAME", pieb.getName());
		eventContext.put("PROCESSINSTANCEID", pieb.getId());
		eventContext.put("WORKSTEPNAME", ws.getName());
		eventContext.put("WORKSTEPID", wsid);
		eventContext.put("WORKITEMNAME", wieb.getName());
		eventContext.put("WORKITEMID", wieb.getId());
		eventContext.put("LOOPCOUNTER", String.valueOf(wseb.getLoopCounter()));

		int intPrio = ((Integer) cwiContextInfo.get("PRIORITY")).intValue();
		String priority = SBMControl.util.getStringPriority(intPrio);
		if (priority != null) {
			eventContext.put("PRIORITY", priority);
		}

		long longField = ((Long) cwiContextInfo.get("STARTTIME")).longValue();
		eventContext.put("STARTTIME", String.valueOf(longField));

		Long duration = (Long) cwiContextInfo.get("DURATION");
		if (duration != null) {
			longField = duration.longValue();
			eventContext.put("DURATION", String.valueOf(longField));
		}

		Long duedate = (Long) cwiContextInfo.get("DUEDATE");
		if (duedate != null) {
			longField = duedate.longValue();
			eventContext.put("DUEDATE", String.valueOf(longField));
		}

		String response = (String) cwiContextInfo.get("RESPONSE");
		if (response == null) {
			eventContext.put("RESPONSE", "<NULL>");
		} else {
			eventContext.put("RESPONSE", response);
		}

		if (cwiContextInfo.containsKey("CWORKITEM_ID")) {
			eventContext.put("CWORKITEM_ID", cwiContextInfo.get("CWORKITEM_ID"));
			eventContext.put("CWORKITEM_NAME", cwiContextInfo.get("CWORKITEM_NAME"));
			eventContext.put("COLLABORATOR", cwiContextInfo.get("COLLABORATOR"));

			int status = ((Integer) cwiContextInfo.get("STATUS")).intValue();
			eventContext.put("STATUS", BLControl.consts.wfStates[status]);

			long timeCompleted = -1;

			// finished states end now, all others end at the due date if there is one
			switch (status) {
			case 67:
				timeCompleted = System.currentTimeMillis();
				break;
			case 68:
				timeCompleted = System.currentTimeMillis();
				break;
			case 74:
				timeCompleted = System.currentTimeMillis();
				break;
			default:
				if (duedate != null) {
					timeCompleted = duedate;
				}
				break;
			}

			eventContext.put("ENDTIME", String.valueOf(timeCompleted));
		}

		eventContext.put("CSTEP_ID", cwiContextInfo.get("CSTEP_ID"));
		eventContext.put("CSTEP_NAME", cwiContextInfo.get("CSTEP_NAME"));
		eventContext.put("CREATOR", cwiContextInfo.get("CREATOR"));

		int dsAccess = ((Integer) cwiContextInfo.get("DATASLOT_ACCESS")).intValue();
		if (dsAccess == -1) {
			eventContext.put("DATASLOT_ACCESS", "NO");
		} else if (dsAccess == 0) {
			eventContext.put("DATASLOT_ACCESS", "RO");
		} else {
			eventContext.put("DATASLOT_ACCESS", "RW");
		}

		WFWorkItem.self().addResourcesToContext(pCtx, eventContext);

		return eventContext;
	}

	private long calculateDueDate(WFProcessContext pCtx, long startTime, long duration, String collaborator) {
		duration = duration * 1000;
		long dueDate = startTime + duration;
		if (BLUtil.self().useCalendar() == true) {
			dueDate = BLCalendar.self().getDueDate(startTime, duration);
			User user = pCtx.getUser(collaborator);
			if (user != null) {
				dueDate = BLCalendar.self().getDueDate(user, startTime, duration);
			}
		}
		return dueDate;
	}

	// creates the timer action record for the escalation type of the cworkitem
	// (1: send mail, 2: complete, 3: terminate); returns -1 for any other type
	private long createTimerActionRecords(long ptid, long piid, long wsid, long cWorkItemId, long dueDate, String emailAddress, int esclType) {
		long timerActionID = -1; // return value for the method

		if (esclType == 1) {
			timerActionID = TimerActionDAO.create(piid, wsid, ptid, dueDate, "EMAIL_NOTIFY_CWORKITEM", String.valueOf(cWorkItemId),
					emailAddress, "BIZLOGIC");
		} else if (esclType == 2) {
			timerActionID = TimerActionDAO.create(piid, wsid, ptid, dueDate, "COMPLETE_CWORKITEM", String.valueOf(cWorkItemId), null,
					"BIZLOGIC");
		} else if (esclType == 3) {
			timerActionID = TimerActionDAO.create(piid, wsid, ptid, dueDate, "TERMINATE_CWORKITEM", String.valueOf(cWorkItemId), null,
					"BIZLOGIC");
		}
		return timerActionID;
	}

	public List<String> getRealCollaborators(long piid, WFAtomicWS ws) {
		List<String> collaborators = ws.getCollaborators(1);
		return expandCollaborators(piid, ws.getName(), collaborators); // resolving parameters/ variables as needed
	}
	
	private boolean isCollaborateByAll(Map<String, Object> cwiData) {
		Boolean collaborateByAll = (Boolean) cwiData.get("COLLABORATE_BY_ALL");
		if (collaborateByAll != null)
			return collaborateByAll.booleanValue();

		return true;
	}

	private String checkWIPerformerEmail(WFProcessContext pCtx, WorkItemEBLocal wieb, String stepNameAlias) {
		String wiPerf = wieb.getPerformer();
		User user = pCtx.getUser(wiPerf);
		String emailAddress = PerformerUtil.getUserEmailAddress(user);

		// if wiperformer has no email address then log a warning
		if (emailAddress == null || emailAddress.trim().length() == 0) {
			BLControl.logger.warnKey("BizLogic_ERR_3634", "WFCWorkItem.checkWIPerformerEmail", new Object[] { stepNameAlias, wieb.getName(),
					pCtx.getProcessInstanceName(), wiPerf });
		}
		return emailAddress;
	}

	private long generateCStepId(String piName, String wiName, String stepNameAlias) {
		long cstepID;
		try {
			cstepID = BLControl.util.cstepSeq.getNextNumber();
		} catch (SQLException sqle) {
			throw new BizLogicException("BizLogic_ERR_3645", "WFCWorkItem.create", new Object[] { stepNameAlias, wiName, piName }, sqle);
		}
		return cstepID;
	}

	private String composeCStepName(String prefix, long id) {
		return new StringBuilder().append(prefix).append("#").append(id).toString();
	}

	private String composeCWorkItemName(Map cwiData) {
		String cStepName = (String) cwiData.get("CSTEP_NAME");

		int lastCharOfCStepAlias = cStepName.lastIndexOf("#");
		String cStepNameAlias = cStepName.substring(0, lastCharOfCStepAlias);

		String cWorkItemAlias = "CWI";
		Long cwiid = (Long) cwiData.get("CWORKITEM_ID");

		return new StringBuilder().append(cStepNameAlias).append(":").append(cWorkItemAlias).append(
				"#").append(cwiid).toString();
	}

	private int getIntegerPriority(String priority) {
		int pri;
		if (priority != null) {
			pri = SBMControl.util.getIntegerPriority(priority);
			if (pri != -1)
				return pri;
		}
		throw new BizLogicException("BizLogic_ERR_1647", "WFCWorkItem.getPriority", new Object[] { SBMControl.util.strPriority });
	}

	private int getIntegerPriority(WorkItemEBLocal wieb, Map cwiData) {
		String priority = (String) cwiData.remove("PRIORITY");
		int intPriority;
		if (SBMControl.util.isValidPriority(priority) == true) {
			intPriority = SBMControl.util.getIntegerPriority(priority);
		} else {
			intPriority = wieb.getPriority();
		}
		return intPriority;
	}

	private long getDuration(WFProcessContext pCtx, long wsid, Map cwiData) {
		Long durationObj = ((Long) cwiData.get("DURATION"));
		long duration = -1;
		if (durationObj == null) {
			WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
			duration = wsieb.getDuration();
		} else {
			duration = durationObj.longValue();
		}
		return duration;
	}

	// creates the collaborative step with its dataslot access and fires the new cstep event
	private void createCStep(WFProcessContext pCtx, WFAtomicWS ws, Map<String, Object> cwiData) {
		Integer dsAccessObject = (Integer) cwiData.get("DATASLOT_ACCESS");
		if (dsAccessObject != null && dsAccessObject.intValue() != -1 && !cwiData.containsKey("DATASLOTNAMELIST")) {
			// constructing dsNameList from dsAccess (not provided in cwiData)
			String[] inputDS = ws.getInputSlotsKeys();
			String[] outputDS = ws.getOutputSlotsKeys();

			Map<String, Integer> dsMap = new HashMap<String, Integer>();
			for (int ix = 0; ix < inputDS.length; ix++) {
				dsMap.put(inputDS[ix], 0);
			}

			for (int ix = 0; ix < outputDS.length; ix++) {
				dsMap.put(outputDS[ix], dsAccessObject);
			}
			cwiData.put("DATASLOTNAMELIST", dsMap);
		}

		String stepName = (String) cwiData.get("CSTEP_NAME");
		String wiName = (String) cwiData.get("WORKITEMNAME");
		String piName = (String) cwiData.get("PROCESSINSTANCENAME");
		Map<String, Integer> dsMap = (Map) cwiData.get("DATASLOTNAMELIST");

		int dsAccess; // the access calculated for the step
		if (dsMap == null || dsMap.isEmpty()) {
			if (BLControl.util.isDebugCWI()) {
				BLControl.logger.debugKey("BizLogic_ERR_3128", "WFCWorkItem.createCStepDataSlots", new Object[] { stepName, wiName, piName });
			}
			dsAccess = -1;
		} else {
			if (BLControl.util.isDebugCWI()) {
				int dsCount = dsMap.size();
				BLControl.logger.debugKey("BizLogic_ERR_3129", "WFCWorkItem.createCStepDataSlots", new Object[] { dsCount, stepName, wiName,
						piName });
			}
			if (dsMap.containsValue(1) == true) {
				dsAccess = 1;
			} else {
				dsAccess = 0;
			}
		}

		cwiData.put("DATASLOT_ACCESS", dsAccess);

		// creating a cstep for the collaborative workstep
		CWorkItemDAO.createCStep(cwiData);

		// firing the new cstep event
		Map<String, Object> eventContext = getEventContext(pCtx, cwiData, 72);
		Map<String, String> dataslotsForEvent = getDataSlotsForEvent(dsMap);
		eventContext.put("DATASLOTNAMELIST", dataslotsForEvent);
		BLUtil.fireEvent(eventContext, 72);
	}

	private Map<String, String> getDataSlotsForEvent(Map<String, Integer> dsMap) {
		if (dsMap == null || dsMap.isEmpty()) {
			return new HashMap<String, String>();
		}

		Map<String, String> dataslotsForEvent = new HashMap<String, String>(dsMap.size());
		String dsName = null; // dataslot name
		int dsAccess;
		for (Iterator<String> iter = dsMap.keySet().iterator(); iter.hasNext();) {
			dsName = iter.next();
			dsAccess = dsMap.get(dsName).intValue();

			if (dsAccess == 0) {
				dataslotsForEvent.put(dsName, "RO");
			} else {
				dataslotsForEvent.put(dsName, "RW");
			}
		}
		return dataslotsForEvent;
	}

	private class WIInfoWrapper {
		private long piid;
		private long ptid;
		private long wiid;
		private String stepName;
		private String cwiName;
		private long startTime;
		private long dueDate;
		private long duration;
		private String collaborator;

		private WIInfoWrapper(Map<String, Object> cwiInfo) {
			this.piid = ((Long) cwiInfo.get("PROCESSINSTANCEID")).longValue();
			this.ptid = ((Long) cwiInfo.get("PROCESSTEMPLATEID")).longValue();
			this.wiid = ((Long) cwiInfo.get("PARENT_WORKITEM_ID")).longValue();
			this.stepName = (String) cwiInfo.get("CSTEP_NAME");
			this.cwiName = (String) cwiInfo.get("CWORKITEM_NAME");
			this.startTime = ((Long) cwiInfo.get("STARTTIME")).longValue();
			this.dueDate = ((Long) cwiInfo.get("DUEDATE")).longValue();
			this.duration = ((Long) cwiInfo.get("DURATION")).longValue();
			this.collaborator = (String) cwiInfo.get("COLLABORATOR");
		}
	}

}
