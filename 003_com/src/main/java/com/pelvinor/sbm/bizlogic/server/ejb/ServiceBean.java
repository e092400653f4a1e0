package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.email.EmailReader;
import com.pelvinor.sbm.bizlogic.messaging.publisher.MessagePublisher;
import com.pelvinor.sbm.bizlogic.messaging.subscriber.MessageManager;
import com.pelvinor.sbm.bizlogic.server.ApplicationManager;
import com.pelvinor.sbm.bizlogic.server.BLBusinessObjectService;
import com.pelvinor.sbm.bizlogic.server.EPManager;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.TimerActionManager;
import com.pelvinor.sbm.bizlogic.server.WFCWorkItem;
import com.pelvinor.sbm.bizlogic.server.WFDataSlotInstance;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFInplaceProcessReplacement;
import com.pelvinor.sbm.bizlogic.server.WFJavaScript;
import com.pelvinor.sbm.bizlogic.server.WFMessagePublisherInstance;
import com.pelvinor.sbm.bizlogic.server.WFMessageSubscriberInstance;
import com.pelvinor.sbm.bizlogic.server.WFPreCondition;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFProcessInstance;
import com.pelvinor.sbm.bizlogic.server.WFWorkItem;
import com.pelvinor.sbm.bizlogic.server.WFWorkstepInstance;
import com.pelvinor.sbm.bizlogic.server.dao.PTReplaceInfoDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessTemplateDAO;
import com.pelvinor.sbm.bizlogic.server.dao.SessionDAO;
import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WaitWorkStepDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.smp.core.ExtEventHandler;
import com.pelvinor.sbm.bizlogic.smp.core.WaitWorkStepProcessor;
import com.pelvinor.sbm.bizlogic.storeevent.BSUtil;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.BizLogicAppException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.util.CommonEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.mail.Message;

/**
 * Stateless Session bean implementation for the business logic POJO the
 * host for the system and non-system WorkSteps
 */
@SuppressWarnings("unchecked")
public class ServiceBean extends SessionAdapter {

	/**
     * suspend a workstep on behalf of a client.
     *
     * @param ses       - the Session object for identification and
     *                  authorization purposes
     * @param wsAttrs - represents the class holding the attributes
     *                  of the workstep
     */
    public void suspendWorkStepByClient(Session ses, Map<String, Object> wsAttrs) {
        WFWorkstepInstance.single().suspendByClient(ses, wsAttrs, true); 
    }

    /**
     * Resume a workstep.
     *
     * @param pCtx - WFProcessContext object for this worksteps
     * @param wsid - Internal WS ID
     */

    public void resumeWorkstep(WFProcessContext pCtx, long wsid) {
        // Save the caller's instance-lock flag, clear it while the call runs, and restore it in
        // finally so the caller's context keeps its flag even if the call throws.
        boolean ppCtxlock = pCtx.instanceLockObtained();
        try {
            pCtx.setInstanceLockObtained(false);
            pCtx.resumeWorkstep(wsid);
        } finally {
            pCtx.setInstanceLockObtained(ppCtxlock);
        }
    }

    /**
     * Resume a suspended workstep on behalf of a client.
     *
     * @param ses          - the Session object for identification and
     *                     authorization purposes
     * @param wsAttrs - represents the class holding the attributes of the workstep
     */
    public void resumeWorkStepByClient(Session ses, Map<String, Object> wsAttrs) {
        WFWorkstepInstance.single().resumeByClient(ses, wsAttrs);
    }

    /*
     * Complete a workstep.
     *
     * @param ses the Session object for user authorization
     * @param piid the process instance ID
     * @param wsid the internal ID of the workstep to be completed
     */
    public void completeWorkstep(Session ses, long piid, long wsid) {
        WFWorkstepInstance.single().completeByClient(ses, piid, wsid);
    }

    /**
     * suspend a MessageSubscriber.
     * 
     * @param pCtx - WFProcessContext object
     * @param wsid - Internal WS ID
     */

    public void suspendSubscriber(WFProcessContext pCtx, long wsid) {
        // Same save, clear and restore of the instance-lock flag as in resumeWorkstep; the
        // subscriber is suspended with the flag cleared.
        boolean ppCtxlock = pCtx.instanceLockObtained();
        try {
            pCtx.setInstanceLockObtained(false);
            MessageManager.doSuspend(pCtx, wsid);
        } finally {
            pCtx.setInstanceLockObtained(ppCtxlock);
        }
    }

    /**
     * suspend an adapter in case of an error.
     * 
     * @param pCtx - WFProcessContext object
     * @param wsid - Internal WS ID
     * @param causedBy - the cause of the error
     */
    public void suspendAdapter(WFProcessContext pCtx, long wsid, Throwable causedBy) {
        // Same save, clear and restore of the instance-lock flag; the flag is put back even when
        // the suspension itself throws.
        boolean ppCtxlock = pCtx.instanceLockObtained();
        try {
            pCtx.setInstanceLockObtained(false);
            EPManager.suspend(pCtx, wsid, causedBy);
        } finally {
            pCtx.setInstanceLockObtained(ppCtxlock);
        }
    }

    /**
     * suspend an adapter in case of an error, using the server session.
     * 
     * @param piid Process instance ID
     * @param wsid - Internal WS ID
     * @param causedBy - the cause of the error
     */
    public void suspendAdapter(long piid, long wsid, Throwable causedBy) {
        // A fresh context under the server session has no caller flag to protect, so there is no
        // save and restore here.
        WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
        EPManager.suspend(pCtx, wsid, causedBy);
    }

    /**
     * Suspend a WorkItem.
     *
     * @param ses - the Session object
     * @param wiid - the identifier for the WorkItem to be suspended
     * @param reason - the reason for the suspension
     */
    public void suspendWorkItem(Session ses, long wiid, String reason) {
        WFWorkItem.self().suspend(ses, wiid, reason);
    }

    /**
     * Resume a workitem.
     * 
     * @param ses the Session object for identification and authorization
     *            purposes
     * @param wiid - the internal ID of the workitem to be resumed
     */

    public void resumeWorkItem(Session ses, long wiid) {
        WFWorkItem.self().resumeByClient(ses, wiid);
    }

    /**
     * Complete a workitem.
     * 
     * @param ses the Session object for user authorization
     * @param wiid the internal ID of the workitem to be completed
     */
    public void completeWorkItem(Session ses, long wiid) {
        WFWorkItem.self().complete(ses, wiid);
    }

    /**
     * Complete a workitem with the given dataslot values.
     * 
     * @param session the Session object for user authorization
     * @param wiID the internal ID of the workitem to be completed
     * @param dsValues dataslot values to be set
     * @throws BizLogicAppException 
     */
    public void completeWorkItem(Session session, long wiID, Map<String, Object> dsValues) throws BizLogicAppException {
        // Any runtime failure, including one from the id lookup, marks the container transaction
        // rollback-only before a checked BizLogicAppException is thrown, so nothing done so far is
        // committed.
        try {
            long piid = WorkItemDAO.getProcessInstanceId(wiID);
            WFProcessContext pctx = new WFProcessContext(session, piid);
            pctx.completeWorkItem(wiID, dsValues);
        } catch (RuntimeException re) {
            ejbContext.setRollbackOnly();
            // The new exception carries re's message and re's own cause, not re itself; if re has
            // no cause, the cause passed is null.
            throw new BizLogicAppException(re.getMessage(), re.getCause());
        }
    }

    /**
     * Remove a workitem.
     * 
     * @param ses the Session object for user authorization
     * @param wiid the internal ID of the workitem to be removed
     */
    public void removeWorkItem(Session ses, long wiid) {
        WFWorkItem.self().remove(ses, wiid);
    }

    /**
     * executes any DDL query
     */
    public void executeDDL(String ddlQuery) {
        try {
            // The checked SQLException reaches the caller wrapped in the unchecked EJBException.
            BLDAOService.executeDDL(ddlQuery);
        } catch (SQLException se) {
            throw new EJBException(se);
        }
    }

    /*
     * Executes the javascript
     * 
     * @param wsJS handler to the WorkStepJS object for this workstep
     * @param scriptLocation location of the script to be evaluated
     */
    public Object executeJS(WFProcessContext pCtx, long wsid, WFJavaScript wsJS, String scriptLocation) {
        // The script is evaluated with the instance-lock flag cleared; the caller's value comes
        // back in finally, also when the script throws.
        boolean ppCtxlock = pCtx.instanceLockObtained();
        try {
            pCtx.setInstanceLockObtained(false);
            return WFJavaScript.executeJS(pCtx, wsid, wsJS, scriptLocation);
        } finally {
            pCtx.setInstanceLockObtained(ppCtxlock);
        }
    }

    public void executeAction(java.util.HashMap actionInfo) {
        TimerActionManager.self().executeAction(actionInfo);
    }

    /**
     * Executes type 'ResumeWS' pre-condition
     */
    public void executeResumeWS(long ptid, long piid, Vector wsids, boolean isReValidate) {
        WFPreCondition.self().executeResumeWS(ptid, piid, wsids, isReValidate);
    }

    /**
     * Processes a message received from email.
     * 
     * @param msg message received from email
     */
    public void processEmailMessage(Message msg) {
        // Every failure while processing the mail message, checked or not, reaches the caller as
        // an EJBException.
        try {
            EmailReader.self().processMessage(msg);
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Send message to external platform specific server
     */
    public void notifyEP(HashMap epMsg, String destConfigName) {
        try {
            BLJMSService.self().sendMessage(destConfigName, "", BLJMSService.TEXT_MESSAGE, epMsg);
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /*
     * Create a process instance and return its handle
     */

    public ProcessInstanceEBLocal createInstance(WFProcess ptObject, HashMap piAttrs) throws BizLogicException {
        // Every exception from creation, whatever its type, reaches the caller wrapped in
        // EJBException.
        try {
        	return WFProcessInstance.self().createInstance(ptObject, piAttrs);          
        } catch( Exception ex ){
            throw new EJBException(ex); 
        }
    }

    /*
     * Creates the workstep instance
     */
    public WorkStepInstanceEBLocal createInstance(WFProcessContext pCtx, long wsid) {
        // Same save, clear and restore of the instance-lock flag; a failure is wrapped in
        // EJBException, and the flag is still restored.
        boolean ppCtxlock = pCtx.instanceLockObtained();
        try {
            pCtx.setInstanceLockObtained(false);
            return WFWorkstepInstance.single().createInstance(pCtx, wsid);
        } catch (Exception ex) {
            throw new EJBException(ex);
        } finally {
            pCtx.setInstanceLockObtained(ppCtxlock);
        }
    }

    public void activateOnServerStart(long piid, long wsid, int wsState) {
        WFWorkstepInstance.single().doActivateOnServerStart(piid, wsid, wsState);
    }

    /**
     * Remove a ProcessInstance, removing its dataslots as well
     */
    public boolean removeProcessInstance(Session ses, long piid, boolean force) {
        // Dataslots are removed by default; use the four-argument form to keep them.
        return removeProcessInstance(ses, piid, force, true);
    }

    /**
     * Remove a ProcessInstance
     */
    public boolean removeProcessInstance(Session ses, long piid, boolean force, boolean removeDataslot) {
        WFProcessContext pCtx = new WFProcessContext(ses, piid);
        // The dataslot flag must be set on the context before removal runs, since removal reads it
        // from there.
        pCtx.setRemoveDataslot(removeDataslot);
        return pCtx.removeProcessInstance(force, false);
    }

    /**
     * Complete a PI
     */
    public void completeProcessInstance(Session ses, long piid) {
        WFProcessContext pCtx = new WFProcessContext(ses, piid);
        pCtx.completeProcessInstance();
    }

    /**
     * Suspend a PI
     */
    public void suspendProcessInstance(Session ses, long piid) {
        WFProcessContext pCtx = new WFProcessContext(ses, piid);
        pCtx.suspendProcessInstance();
    }

    /**
     * Resume a PI
     */
    public void resumeProcessInstance(Session ses, long piid) {
        WFProcessContext pCtx = new WFProcessContext(ses, piid);
        pCtx.resumeProcessInstance();
    }
 
    /**
     * Remove a PI
     */
    public void removeProcessInstance(Session ses, long piid) {
        // This overload does not set the dataslot flag on the context before removal.
        WFProcessContext pCtx = new WFProcessContext(ses, piid);
        pCtx.removeProcessInstance(false);
    }
  	/*----------------------------
      ProcessTemplate Methods
     ----------------------------*/

    /**
     * Save the process template in the database
     */
    public void saveProcessTemplate(WFProcess pt) {
        ProcessTemplateDAO.store(pt);
    }

    public Collection findPIbyProcessTemplate(long ptid) {
        return ProcessInstanceDAO.findByProcessTemplate(ptid);
    }

    /** 
     * bulk update for data slot mapping for 1 Process instance
     * @param sess
     * @param piDetails process instance details, keyed by PROCESSINSTANCEID among others
     * @param dsNameValueMap
     * @param ptReplaceID
     */
    public void updateNewDataSlotsForPTR(Session sess, Map<String, Object> piDetails, Map dsNameValueMap, long ptReplaceID) {
        // piDetails must hold a Long under "PROCESSINSTANCEID": a missing key fails with
        // NullPointerException, another type with ClassCastException, both before any dataslot is
        // touched.
        long piid = ((Long) piDetails.get("PROCESSINSTANCEID")).longValue();
        // Dataslots are updated first and the instance is marked done only after that returns, so
        // a failed update never leaves it recorded as done.
        WFProcessInstance.self().updateNewDataSlotsForPTR(sess, piDetails, dsNameValueMap);
        //mark pi as done in PTReplaceInfo table
        PTReplaceInfoDAO.update(ptReplaceID, piid);
    }

    /**
     * Update for data slot mapping for List of Process instances
     * @param sess
     * @param piDetailsList List of process instance detail maps
     * @param dsNameValueMap dataslot name value map
     * @param ptReplaceID ProcessTemplateReplace ID
     */
    public void updateNewDataSlotsForPTRList(Session sess, List<Map<String, Object>> piDetailsList, Map dsNameValueMap,
			long ptReplaceID) {
		// Entries are processed in list order; the first failure stops the loop and later entries
		// are left unprocessed. An empty list does nothing.
		for (Map<String, Object> piDetails : piDetailsList) {
			updateNewDataSlotsForPTR(sess, piDetails, dsNameValueMap, ptReplaceID);
		}
    }
    
    /**
     * 
     * @param names list of old BS names to be updated
     * @param types list of new business object types to be updated
     * @param values list of new business objects
     * @param event BS Handler
     * @param isGlobal
     */
    public void updateBSNewDataSlotsForPTR(ArrayList names, ArrayList types, ArrayList values, CommonEvent event, boolean isGlobal) {
        // Any failure in the business-object update reaches the caller as an EJBException.
        try {
            BSUtil.self().updateBSNewDataSlotsForPTR(names, types, values, event, isGlobal);
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    public void updateSession(Session sobj) {
        SessionDAO.update(sobj);
    }

    public List getOverDueList() {
        return TimerActionDAO.getOverDueList();
    }

    public Map getPreConditionWaitListForGDS() {
        return WaitWorkStepDAO.getGSInvalidateWorkStepList();
    }

    public List getWorkStepInstanceList(long[] ptids, long[] piids, int[] status, int[] types, String creator, boolean readOnly) {
        return WorkStepInstanceDAO.getWorkStepInstanceList(ptids, piids, status, types, creator, readOnly);
    }

    public WorkItem reAssignTask(Session session, long wiid, String performer) {
        // Reassign first, then read the work item again so the returned value shows the new
        // performer.
        reAssignWorkItem(session, wiid, performer);
        return SVOFactory.getWorkItem(session, wiid);
    }

    public void reAssignWorkItem(Session session, long wiid, String performer) {
        // The context is built from the work-item id plus the true flag, not from a
        // process-instance id as the two-argument constructor is used elsewhere.
        WFProcessContext pCtx = new WFProcessContext(session, wiid, true);
        WFWorkItem.self().reAssignWorkItem(pCtx, wiid, performer);
    }
    
    /**
     * Same as reAssignWorkItem, except runtime failures in the reassignment mark the transaction
     * rollback-only and are rethrown as a checked BizLogicAppException.
     */
    public void reAssignWorkItemX(Session session, long wiid, String performer) throws BizLogicAppException {
        // This construction is outside the try, so a failure here propagates unconverted and
        // without the rollback mark.
        WFProcessContext pCtx = new WFProcessContext(session, wiid, true);
        try {
            WFWorkItem.self().reAssignWorkItem(pCtx, wiid, performer);
        } catch (RuntimeException th) {
            ejbContext.setRollbackOnly();
            throw new BizLogicAppException(th.getMessage(), th.getCause());
        }
    }
    
    public ProcessTemplate replaceProcess(Session session, WFProcess pt,String ptdefinition){
        WFInplaceProcessReplacement ipr=new WFInplaceProcessReplacement(pt, session);
        ProcessTemplate ptsvo=ipr.replace(ptdefinition);
        ipr=null; 
        return ptsvo;
    }

    public void discardMessagesAndNotify(WFProcessContext pCtx, long wsid, HashMap messagesToDiscard, Throwable th) {
        // pCtx may be null; then the lock flag is neither read nor changed, and the null context
        // is still passed on.
        boolean ppCtxlock = false;
        if (pCtx != null) {
            ppCtxlock = pCtx.instanceLockObtained();
        }
        try {
            if (pCtx != null)
                pCtx.setInstanceLockObtained(false);
            MessageManager.doDiscardMessagesAndNotify(pCtx, wsid, messagesToDiscard, th);
        } finally {
            // Restore only when a context exists; ppCtxlock still holds its false default when
            // pCtx is null.
            if (pCtx != null)
                pCtx.setInstanceLockObtained(ppCtxlock);
        }
    }

    public HashMap invokePublisherHandler(HashMap context, MessagePublisher handler) {
        return WFMessagePublisherInstance.self().doInvoke(context, handler);
    }

    public void suspendCWorkItem(Session ses, long piid, long cwiid) {
        WFCWorkItem.self().suspend(ses, piid, cwiid);
    }

    public void resumeCWorkItem(Session ses, long piid, long cwiid) {
        WFCWorkItem.self().resumeByClient(ses, piid, cwiid);
    }

    public void terminateCWorkItem(Session ses, long piid, long cwiid) {
        WFCWorkItem.self().terminate(ses, piid, cwiid);
    }

    public void completeCWorkItem(Session ses, long piid, long cwiid) {
        WFCWorkItem.self().complete(ses, piid, cwiid);
    }

    public void executeWaitWorkstep(Session session, long piid, long wsid) {
        WFMessageSubscriberInstance.self().doExecuteWaitWorkstep(session, piid, wsid);
    }
    
    public void initSequence(){ 
        BLControl.util.initSequence();
    }
    
    public void initSDMS() {
        BLControl.initSDMS();
    }
    
    public void createIndex(String tableName, String indexName, List<String> columnNames) throws SQLException {
        BLDAOService.createIndex(tableName, indexName, columnNames);
    }
	
    public void updateSlotValue(Session session, long piid, Map<String, Object> dsValues) {
        WFDataSlotInstance.self().updateSlotValue(session, piid, dsValues);
    }

    public void updateWorkStepInstanceAttributes(Session session, Map<String, Object> modifiedAttrs) {
        WFWorkstepInstance.single().setAttributes(session, modifiedAttrs);
    }
    
    public void skipWorkStepByClient(Session ses, Map<String, Object> wsAttrs) {
        WFWorkstepInstance.single().skipByClient(ses, wsAttrs);
    }
    
    public void assignWorkItem(Session session, long wiid, String performer) {
        WFWorkItem.self().assign(session, wiid, performer);
    }  
	
	public List<Map<String,Object>> getInstanceListForPTRDataSlotUpdate(long ptReplaceID, long ptid) {
		return ProcessControl.getInstanceListForPTRDataSlotUpdate(ptReplaceID, ptid);
	}
	
	/**
	 * Update the status of ProcessTemplateReplace
	 * @param ptReplaceID ProcessTemplateReplace ID
	 */
	public void updatePTReplaceStatus(long ptReplaceID) {
		ProcessControl.updatePTReplaceStatus(ptReplaceID);
	}
	
	public void executeExternalEventHandler() {
        ExtEventHandler.self().doExecute();
	}
	
	public void moveToHistory() {
        ExtEventHandler.self().doMoveToHistory();
	}

	public void executeWaitWorkStepProcessor() {
	      WaitWorkStepProcessor.self().doExecute();
	}

    public void makeAvailable(Session session, long wiid, Vector<String> performers) {
        WFWorkItem.self().makeAvailable(session, wiid, performers);
    }

	public void removeProcessTemplate(Session session, String ptName, boolean forceRemoveInstances) {
		// The template is looked up by name first; removal takes its id, not the name.
		WFProcess pt = ProcessControl.getProcessTemplate(ptName);
		ProcessControl.removeProcessTemplate(session, pt.getID(), forceRemoveInstances);
	}

	public ProcessTemplate createProcessTemplate(Session session, String ptName) {
		// The name gets ".xml" appended before use, e.g. "Order" becomes "Order.xml".
		return ApplicationManager.createVersionAndGetTemplate(session, ptName + ".xml", true);
	}

	public void updateInstance(Session session, long piid, Map<String, Object> dsValues, Map<String, Object> attributes) {
		WFProcessContext pCtx = new WFProcessContext(session, piid);
		pCtx.updateInstance(dsValues, attributes);
	}
	
	/**
	 * The ParentTrans, NewTrans and NoTrans variants below have identical bodies and differ only
	 * by method name.
	 */
	public Map<String, Object> createOrUpdateExtBOParentTrans(WFDataslot wfDS, Object boObj) {
		Map<String, Object> response = BLBusinessObjectService.self().doCreateOrUpdate(wfDS, boObj);
		return response;
	}
	
	public Map<String, Object> createOrUpdateExtBONewTrans(WFDataslot wfDS, Object boObj) {
		Map<String, Object> response = BLBusinessObjectService.self().doCreateOrUpdate(wfDS, boObj);
		return response;
	}

	public Map<String, Object> createOrUpdateExtBONoTrans(WFDataslot wfDS, Object boObj) {
		Map<String, Object> response = BLBusinessObjectService.self().doCreateOrUpdate(wfDS, boObj);
		return response;
	}

	/**
	 * The three lookup-by-key-map variants below share one body; only the method name differs.
	 */
	public Object getExtBOByPKMapParentTrans(WFDataslot wfDS, Map<String, Object> pkAttrValueMap) {
		Object response = BLBusinessObjectService.self().doGetExtBOByPKMap(wfDS, pkAttrValueMap);
		return response;
	}

	public Object getExtBOByPKMapNewTrans(WFDataslot wfDS, Map<String, Object> pkAttrValueMap) {
		Object response = BLBusinessObjectService.self().doGetExtBOByPKMap(wfDS, pkAttrValueMap);
		return response;
	}

	public Object getExtBOByPKMapNoTrans(WFDataslot wfDS, Map<String, Object> pkAttrValueMap) {
		Object response = BLBusinessObjectService.self().doGetExtBOByPKMap(wfDS, pkAttrValueMap);
		return response;
	}

	/**
	 * The three lookup-by-key-object variants below share one body; only the method name differs.
	 */
	public Object getExtBOParentTrans(WFDataslot wfDS, Object pkObj) {
		Object response = BLBusinessObjectService.self().doGetExtBO(wfDS, pkObj);
		return response;
	}

	public Object getExtBONewTrans(WFDataslot wfDS, Object pkObj) {
		Object response = BLBusinessObjectService.self().doGetExtBO(wfDS, pkObj);
		return response;
	}

	public Object getExtBONoTrans(WFDataslot wfDS, Object pkObj) {
		Object response = BLBusinessObjectService.self().doGetExtBO(wfDS, pkObj);
		return response;
	}
}
