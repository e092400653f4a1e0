package com.pelvinor.sbm.bizlogic.server;
import com.pelvinor.sbm.bizlogic.enums.BLLockContext;
import com.pelvinor.sbm.bizlogic.messaging.dao.BLMessagesDAO;
import com.pelvinor.sbm.bizlogic.server.dao.BLLockDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscription;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;
import com.pelvinor.sbm.util.SBMUtil;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.jms.Message;

public class WFWorkstepInstance{
	
	private static WFWorkstepInstance single = null;

	
	/*
     * Sets all activation ready work steps to activated state.
     * This is called during server start.
     */
    public synchronized void activateOnServerStart(Vector wspkList)
    {	
    	// A null or empty list returns before the start and end messages are logged.
    	if ((wspkList == null) || (wspkList.isEmpty())) 
        	return;
    	
    	@SuppressWarnings("unchecked")
		Enumeration<long[]> enumeration = wspkList.elements();
    	
    	int count = 0;
    	long[] wsDetails = null;
    	
    	BLControl.logger.infoKey("BizLogic_ERR_2142", new Object[] {wspkList.size()});
    	
    	while (enumeration.hasMoreElements()) {
    		// Each element is long[] {piid, wsid, state, type}; state and type are narrowed to
    		// int.
    		wsDetails = (long[])enumeration.nextElement();
    		
    		long piid = wsDetails[0]; 
    		long wsid = wsDetails[1];
    		int wsState = (int) wsDetails[2];
    		int wsType = (int) wsDetails[3];
    		
    		boolean activate = true;

    		// Labelled block so the state-and-type shortcut can skip the message count check and
    		// still reach the progress counter below.
    		activationLabel: {
    			
	    		// for external, web services assume one activation need
	    		if (wsState == 18 &&
	    				(wsType == 107 ||
	    				 wsType == 109)) {
	    			// State 18 with type 107 or 109 is activated without checking the stored
	    			// message counts.
	    			BLUtil.getServiceLocal().activateOnServerStart(piid, wsid, wsState);
	    			break activationLabel;
	    		}
	    		
	    		WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
	    		WFWorkstep ws = pCtx.getWorkstep(wsid);
	    		
	    		// get message details in DB
	    		HashMap messageCountInDB = BLMessagesDAO.getMessageCount(piid,wsid);
	    		// A step whose messages have not met its subscription is left unactivated, but it
	    		// is still counted.
	    		activate = hasRequiredMessageCount(ws,messageCountInDB);
	    		
	    		if (activate)
	    			BLUtil.getServiceLocal().activateOnServerStart(piid, wsid, wsState);
    		}
    		
    		
    		count += 1;
    		// Progress is logged every 200 entries; a list of 450 logs at 200 and 400.
    		if (count % 200 == 0) BLControl.logger.infoKey("BizLogic_ERR_2143", new Object[] {count});
    	}
    	
    	BLControl.logger.infoKey("BizLogic_ERR_2144");
    }

    public void doActivateOnServerStart(long piid,long wsid,int wsState)
    {		
        WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(),piid);        
        WFWorkstep ws = pCtx.getWorkstep(wsid);
        int type = ws.getType();
        if (BLControl.util.DEBUG_ENGINE)
            BLControl.logger.debugKey("BizLogic_ERR_2135", new Object[] {ws.getName(),
            		pCtx.getProcessInstanceName()});
         
        // Same state-and-type test as activateOnServerStart; every other combination goes to the
        // message subscriber path.
        if (wsState == 18 && type == 107) 
        	WFExternalInstance.self().execute(pCtx, wsid);
        else if (wsState == 18 && type == 109) {
        	WFWebServiceInstance.self().sendMessage(pCtx, wsid);
        }
        else {
        	WFMessageSubscriberInstance.self().sendMessage(pCtx, wsid);
        }
    }
    
    protected final void forceSave(WFProcessContext pCtx, 
            WorkStepInstanceEBLocal wsieb) 
    {        
        // Within a complete call, the instance is saved at once only when the next step is an end
        // workstep. Otherwise it is saved only while pCtx.isCompProcessRunning() is true.
        if (pCtx.isCompleteCaller()) {
            WFWorkstep ws = pCtx.getWorkstep(wsieb.getId());
            if (ws.isNextEndWS()) wsieb.save();
        }
        else {
            if (pCtx.isCompProcessRunning()) wsieb.save();
        }        
    }
    
    /**
     * Check if the Workstep is activated yet.
     * @param piid Process Instance id.
     * @param wsid WorkStep Instance id.
     * @return true if the WorkStep Instance is activated else false.
     */
    public boolean workstepReady(long piid, long wsid) {
    	// dura adds up the nominal retry interval, not elapsed time. The sleep-first delay is not
    	// counted, and a poll that throws still counts. Example: max 10000 and interval 500 give
    	// at most 20 checks.
    	long dura = 0;
    	boolean firstTime = true;
    	while (dura < BLUtil.self().getMsgRetryMaxTime()) {
    		try {
				if (BLControl.util.isSleepFirst() && firstTime) {
					Thread.sleep(BLControl.util.SLEEP_FIRST_INTERVAL);
					firstTime = false;
				}
				if (single().isActivated(piid, wsid)) {
					return true;
				}
				Thread.sleep(BLUtil.self().getMsgRetryInterval());
			} catch (Throwable e) {
			}	
	        dura = dura + BLUtil.self().getMsgRetryInterval();
    	}
    	// check if WorkStep is already completed.
		try {
			if (single().isCompleted(piid, wsid)) return false; else return false;
		} catch (Throwable e) {
		}
		return false;
    }
    
    /**
     * Republishes the msg to respective destination.
     * @param type Type of msg
     * @param dest Destination to which msg. needs to be republished.
     * @param hmMsg msg to be republished
     */
    public void rePublishMsg(String type, String dest, HashMap hmMsg)
    {
    	long piid = -1;
    	long wsid = -1;
        try {
        	piid = (Long)hmMsg.get("PROCESSINSTANCEID");
        	wsid = (Long)hmMsg.get("WORKSTEPID");
        	
        	// REPEAT_MSG_COUNT must be present as an Integer. A missing value fails on unboxing
        	// and is rethrown as BizLogicException 3116, as are missing or non-Long ids.
        	int rePubCount = (Integer)hmMsg.get("REPEAT_MSG_COUNT");
        	BLControl.logger.warnKey("BizLogic_ERR_1008", new Object[] {piid, wsid, rePubCount});
        	
        	/*----- No. of times msg. may be republished to guarantee message delivery-----
        	 * The limit is the configured msgRetryMaxCount.
        	 */
        	
        	if (rePubCount > BLControl.util.getMsgRetryMaxCount()) {
        		BLControl.logger.errorKey("BizLogic_ERR_928", new Object[] 
                                 {BLControl.util.getMsgRetryMaxCount(),
        		piid, wsid, "WFWorkstepInstance.republish()"});
        		// Past the limit the message is dropped after logging, and no exception is raised.
        		return;
        	}
        	
        	if (hmMsg != null) {
        		hmMsg.put("TYPE", type);
        		// The count is checked before it is incremented. With max 3, a message arriving
        		// with count 3 is still sent, now carrying 4, and is dropped on its next
        		// republish.
        		hmMsg.put("REPEAT_MSG_COUNT", ++rePubCount);
        	}
        	
        	BLJMSService.self().sendMessage(dest, "", 1, hmMsg);
        } catch(Exception e) {
            throw new BizLogicException("BizLogic_ERR_3116","WFWorkstepInstance.rePublishMsg()",
            		new Object[] {piid, wsid, type, dest}, e);
        }
    }
    
    /**
     * Resends the message.
     * @param useName Name of the channel or destination.
     * @param message Message to be sent. 
     * @param isChannelName Flag specifying whether useName is a channel name.
     */
    public void resendMessage(String useName, Message message, boolean isChannelName) {
    	try	{
    		if(isChannelName)
    			BLJMSService.self().sendMessage(useName,message,6, null);
    		else
    			BLJMSService.self().sendMessage(BLJMSService.self().lookupDestination(useName), message);
    	}
    	catch(Throwable th) {
    		// Any failure, checked or not, surfaces as an unchecked RuntimeException carrying the
    		// stack trace text.
    		throw new RuntimeException("Cannot resend the message for " +
    				useName + " due to " + SBMUtil.getStackTrace(th));
    	}
    }
    
    
    /**
     * Checks whether message processing can continue or has to wait for the server
     * to be ready; resends the message if the server is still not ready.
     * @param msg.
     */
    boolean processMessage(Message msg, String useName, boolean isChannelName) {
    	if (BLControl.isServerReady())
    		return true;

    	/* Tried 3 times and took corrective actions or return false else true */
    	for (int retries=0; retries<3; retries++) {
    		try {
    			// The retry interval is in seconds. With interval 5, the loop waits up to 15 s in
    			// three checks.
    			Thread.currentThread().sleep(1000*BLUtil.getServerStateRetryInterval());
    		} catch (Throwable th) {
    		}
			
			if (BLControl.isServerReady())
	    		return true;
    	}
    	
    	if (!BLControl.isServerReady()) {
    		// A false return means the message was handed back to JMS, so the caller must not
    		// process it too.
    		resendMessage(useName, msg, isChannelName);
    		return false;
    	} else
    		return true;
    }
    
    
    public boolean isRemoteSubProcess(WFProcessContext pCtx, long wsid)
    {
        String performer = getRealPerformer(pCtx,wsid);
        return isRemoteSubProcess(performer);
    }
    
    public boolean isRemoteSubProcess(String performer)
    {
        boolean retVal = false;
        if (performer!= null) {
            if (performer.startsWith("b2b://") ||
                performer.startsWith("jndi://"))
                
                retVal = true;
        }
        return retVal;
    }
    
    protected final String getStateDescription(WFProcessContext pCtx,
            long wsid)
    {
        int state = WorkStepInstanceDAO.getWorkstepState
        (pCtx.getProcessInstanceID(),wsid);
        // The stored state is used as an index, so a state outside wfStates throws
        // ArrayIndexOutOfBoundsException.
        return BLConstants.single().wfStates[state]; 
    }        
    
    void validateCompletion(WFProcessContext pCtx, long wsid) {
        if (!isActivated(pCtx,wsid)) {
        	// A monitor step still waiting for event activation may complete without being
        	// activated.
        	if (pCtx.getWorkstep(wsid).isMonitorStep() && isEventActivationWaitState(pCtx,wsid)) return;
            throw new BizLogicException("BizLogic_ERR_814", 
                    "WFWorkstepInstance.validateCompletion",
                    new Object[] {pCtx.getProcessInstanceID(), 
                    pCtx.getWorkstep(wsid).getName()
            });
        }
    }
    
    public void completeCallerWorkstep(WFProcessContext pCtx, long wsid, 
            HashMap dsValues) 
    {
        
        /*
         * Check if the workstep is already completed upfront and fail early.
         */

        String piName =  pCtx.getProcessInstanceName(); 
        String wsName = pCtx.getWorkstep(wsid).getName();
        // Checked before any lock or slot update, so a repeat completion fails without side
        // effects.
        if (pCtx.isWorkstepCompleted(wsid)) {
            throw new BizLogicException("BizLogic_ERR_2690", 
                    "WFWorkstepInstance.completeCallerWorkStep",
                    new Object[] {piName + ":" + wsName});
        }
        
    	// With no values, the dataslot lock is still taken. With values, the current workstep is
    	// set before the slot update.
    	if (dsValues == null || dsValues.isEmpty()) {
            pCtx.lockRootOrInstanceDS(BLLockContext.WS,
            		"WFWorkstepInstance.completeCallerWorkStep",wsid);
            
    	}
        else {
        	pCtx.setCurrentWorkStepID(wsid);
            pCtx.updateSlotValue(dsValues);
        }
    
    }
	
	public long getRealDuration(WFProcessContext pCtx, WFWorkstep ws) {
		long duration = 0L;
		String mappedDuration = ws.getMappedDuration();
		if (BLUtil.isParameter(mappedDuration)) {
			mappedDuration = BLUtil.getParameter(mappedDuration);
			// The dataslot value must be a Long; any other type throws ClassCastException.
			Long durationFromDS = (Long) pCtx.getSlotValue(mappedDuration);
			if (durationFromDS == null) {
				/* default duration when the dataslot has no value */ 
				duration = BLUtil.self().getDefaultWSDuration();
				BLControl.logger.warnKey("Bizlogic_ERR_3811", 
						"WFWorkstepInstance.getRealDuration",new Object[] {
						pCtx.getProcessInstanceName(),ws.getName(),mappedDuration,
						String.valueOf(duration)});
			}
			else {
				duration = durationFromDS;
				/* Raises exception if duration exceeds the configured maximum value */
				if (duration > BLUtil.self().getMaxWorkstepDuration()) {
					throw new BizLogicException("BizLogic_ERR_687", 
							"WFWorkstepInstance:getRealDuration",new Object[] {duration,
							ws.getName(),pCtx.getProcessTemplateName(),
							BLUtil.self().getMaxWorkstepDuration()});
				}
			}
		} else {
			duration = ws.getDuration();
		}
		// A non-positive duration becomes the default for a primary workstep and 0 for all others.
		// For example, -5 on a non-primary step gives 0.
		if (duration <= 0) {
			if (ws.isPrimaryWS()) {
				/* default value for primary WS */
				duration = BLUtil.self().getDefaultWSDuration();
			} else
				duration = 0L;
		}
		return duration;
	}

	public long getDuration(WFProcessContext pCtx, long wsid) {
		WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx,wsid);
		return wsieb.getDuration();
	}

	/**
	 * Counts how many subscriptions have reached their required count. Example: A needs 2 and B
	 * needs 1, with DB {A=2}. Wait-for-all gives 1 of 2 and returns false, while wait-for-any
	 * returns true. With no subscriptions, wait-for-all returns true (0 == 0) and wait-for-any
	 * returns false.
	 */
	public static boolean hasRequiredMessageCount(WFWorkstep ws, HashMap msgCountsInDB) {

		MessageSubscriptionList msgSubscriptionList = ws.getMessageSubscriptionList();
		boolean waitForAll = msgSubscriptionList.isWaitForAllMessages();
		List msgList = msgSubscriptionList.getSubscribedMessages();
		MessageSubscription msgSubscr;
		String msgName = null;
		int reqdCount = 0;
		int countInDB = 0;
		Integer dbCountObject = null;
		int messagesReceivedCorrectly = 0;
		
		
		for (int ix = 0; ix < msgList.size(); ix++) {
			msgSubscr = (MessageSubscription) msgList.get(ix);
			msgName = msgSubscr.getMessageName();
			reqdCount = msgSubscr.getMessageCount();
			/* If msgCount not available in database set it as 0 */ 
			dbCountObject = (Integer)msgCountsInDB.get(msgName);
			// A message name with no DB entry counts as 0 received.
			if(dbCountObject == null)
				countInDB = 0;
			else
				countInDB = dbCountObject;
			if(countInDB >= reqdCount)
				messagesReceivedCorrectly++;
		}
		
		/* ALL */
		if( waitForAll && messagesReceivedCorrectly == msgList.size() )
			return true;
		/* ANY */
		else if( !waitForAll && messagesReceivedCorrectly > 0 )
			return true;
		else
			return false;
	}
	
	/**
	 * To check whether given Workstep is subscribed to any message or not.
	 * @param ws WFWorkstep to check.
	 * @return true if the WorkStep is subscribed to any message. Otherwise false;
	 */
	private boolean isWorkStepSubscribedToAnyMessage(WFWorkstep ws) {
		return ws.getMessageSubscriptionList().isSubscribedToAnyMessage();
	}
	
	/**
     * Sets attribute values to multiple WorkStep instances.
     * @param session Reference to Session object.
     * @param modifiedAttrsList List of WorkStepInstances as 'Map'.
     * @param isMultiTrans If set to true, a new transaction will be
     * initiated for each entry in the list. Otherwise all
     * the WorkStep instances are modified in a single transaction 
     * @throws BizLogicException thrown while setting attribute values.
     */
    public void setAttributes(Session session, 
            List<Map<String, Object>> modifiedAttrsList, 
            boolean isMultiTrans) {
    	// An empty list is rejected, but null or empty maps inside it are skipped.
    	if (modifiedAttrsList == null || modifiedAttrsList.isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_4621", "WFWorkStepInstance.setAttributes()",
            		new Object[] {"save","workstep instances"});
    	}
    	
        for (Map<String, Object> attrMap : modifiedAttrsList) {
        	if (attrMap == null || attrMap.isEmpty()) continue;
        	// each attributes map has to to executed in a separate transaction
        	if (isMultiTrans) {
        		BLUtil.getServiceLocal().updateWorkStepInstanceAttributes(session, 
        				(Map<String, Object>)attrMap);
        	} else {
        		// Multiple attributes maps need to be updated in a single transaction
        		setAttributes(session, (Map<String, Object>)attrMap);
        	}
        }
    }
	
	/**
     * Sets attribute values to a WorkStep instance.
     * @param session Reference to Session object.
     * @param attrMap WorkStep attributes as 'Map'. 'PROCESSINSTANCEID' and either
     * 'WORKSTEPID' or 'WORKSTEPNAME' are mandatory to identify the WorkStep Instance.
     * @throws BizLogicException thrown while setting attribute values.
     */
	
    public void setAttributes(Session session, Map<String, Object> attrMap) {
    	if (attrMap == null || attrMap.isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_4622",
            		"WFWorkStepInstance.setAttributes(s, attrMap)");
    	}
    	// The id keys are removed from the caller's map, not just read, so only attribute keys
    	// reach the loop in setAttributes(pCtx, wsid, attributes). The caller's map is changed by
    	// this call.
    	Long piid = (Long)attrMap.remove("PROCESSINSTANCEID");
		Long wsid = (Long)attrMap.remove("WORKSTEPID");
		String wsName = (String)attrMap.remove("WORKSTEPNAME");

		if (piid==null || (wsid==null && wsName==null)) {
			throw new BizLogicException("BizLogic_ERR_4617",
					"WFWorkStepInstance.setAttributes()",
					new Object[] {piid, wsid, wsName, "attributes"});
		}
    	WFProcessContext pCtx = new WFProcessContext(session, piid);
    	// When both are given, WORKSTEPID wins and WORKSTEPNAME is ignored.
    	if (wsid == null) {
    		wsid = pCtx.getWorkStepInstanceID(wsName);
    	}
    	
    	setAttributes(pCtx, wsid, (Map)attrMap);
    }
	
    /** 
     * WorkStep instance attributes needing update in DB.
     *@param pCtx Reference for ProcessContext instance.
     *@param wsid Workstep ID
     *@param attributes Map containing set of attributes which
     *needs to be updated. An unknown attribute raises an exception.
     */
    
    @SuppressWarnings("unchecked")
	public void setAttributes(WFProcessContext pCtx, long wsid, Map attributes) {
    	if (attributes == null || attributes.isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_4620", "WFWorkStepInstance.setAttributes()",
            		new Object[] {pCtx.getProcessInstanceID(), pCtx.getWorkStepInstanceName(wsid)});
    	}
        
        Map.Entry entry = null;
        String key = null;
        Object value = null;
        
        Iterator i = attributes.entrySet().iterator();
        
        while (i.hasNext()) {
        	entry = (Map.Entry)i.next();
        	key = (String)entry.getKey();
        	value = entry.getValue();
    		// Keys match case-insensitively, and each value must have the type cast here.
    		// MILESTONE_DESC and MILESTONE_NAME are accepted and ignored. Any other key throws,
    		// but attributes visited earlier in the map's iteration order have already been
    		// applied.
    		if (key.equalsIgnoreCase("PRIORITY")) {
    			setPriority(pCtx, wsid, (String)value);
    		} else if (key.equalsIgnoreCase("PERFORMER")) {
    			setPerformer(pCtx, wsid, (String)value);
    		} else if (key.equalsIgnoreCase("DUEDATE")) {
    			setDuedate(pCtx, wsid, (Long)value, false);
    		} else if (key.equalsIgnoreCase("INSTRUCTION")) {
    			setInstruction(pCtx, wsid, (String)value);
    		} else if (key.equalsIgnoreCase("SUBPIID")) {
    			setSubProcessInstanceID(pCtx, wsid, (Long)value);
    		} else if (key.equalsIgnoreCase("ACTIVATIONTIME")) {
    			setActivationTime(pCtx, wsid, (Long)value);
        	} else if (key.equalsIgnoreCase("MILESTONE_DESC") ||
        				key.equalsIgnoreCase("MILESTONE_NAME")) {
        	} else {
        		throw new BizLogicException("BizLogic_ERR_1507", 
        				"WFWorkstepInstance.setAttributes",
        				new Object[] {"WorkStepInstance",
        				pCtx.getProcessInstanceID(), key});
        	}
        }
    }
	
	/**
     * Multiple WorkSteps resume initiated from client.
     * @param session Reference to Session object.
     * @param wsList List of WorkStepInstances as 'Map'.
     * @param isMultiTrans If set to true, a new transaction will be
     * initiated for each entry in the list. Otherwise all
     * the WorkStep instances are modified in a single transaction 
     * @throws BizLogicException thrown while resuming each WorkStep.
     */
    public ResultData<List<Map<String, Object>>> resumeByClient(Session session, 
    								List<Map<String, Object>> wsList, boolean isMultiTrans) {
    	if (wsList == null || wsList.isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_4621", "WFWorkStepInstance.resumeByClient()",
            		new Object[] {"resume","workstep instances"});
    	}
    	
    	// Collects the maps resumed so far. A multi-transaction failure returns them with the
    	// error and the failing map, and later maps are not attempted.
    	List<Map<String, Object>> validWSList = new ArrayList<Map<String, Object>>();
    	
        for (Map<String, Object> wsAttrs : wsList) {
        	if (wsAttrs == null || wsAttrs.isEmpty()) continue;
        	try {
	        	// each WorkStep list has to to executed in a separate transaction
	        	if (isMultiTrans) {
	        		BLUtil.getServiceLocal().resumeWorkStepByClient(session, (Map<String, Object>)wsAttrs);
	        	} else {
	        		// Multiple WorkSteps need to be updated in a single transaction
	        		resumeByClient(session, (Map<String, Object>)wsAttrs);
	        	}
	        	validWSList.add(wsAttrs);
        	} catch(Throwable t) {
        		if (isMultiTrans) {
        			return new ResultData<List<Map<String, Object>>>(validWSList, t, wsAttrs);
        		} else {
        			throw new BizLogicException("BizLogic_ERR_4672",
        					"WFWorkstepInstance.resumeByClient(Session,List,boolean)",
        					new Object [] {"WorkStep resume", "workStep", wsAttrs}, t);
        		}
        	}
        }
        
        // Full success returns an empty ResultData; the valid list is not included.
        return new ResultData<List<Map<String, Object>>>();
    }
    
	/**
     * Resumes the WorkStep Instance.
     * @param session Reference to Session object.
     * @param wsAttrs Map containing piid and WSID or WSName of WorkStep
     * to resume.
     * @throws BizLogicException thrown while resuming WorkStep Instance.
     */
	
    public void resumeByClient(Session session, Map<String, Object> wsAttrs) {
    	if (wsAttrs == null || wsAttrs.isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_4622",
            		"WFWorkStepInstance.resume(s, wsAttrs)");
    	}
    	// Unlike setAttributes, the keys are only read here, so the caller's map is left intact.
    	Long piid = (Long)wsAttrs.get("PROCESSINSTANCEID");
		Long wsid = (Long)wsAttrs.get("WORKSTEPID");
		String wsName = (String)wsAttrs.get("WORKSTEPNAME");

		if (piid==null || (wsid==null && wsName==null)) {
			throw new BizLogicException("BizLogic_ERR_4617",
					"WFWorkStepInstance.resume()",
					new Object[] {piid, wsid, wsName, "status"});
		}
    	WFProcessContext pCtx = new WFProcessContext(session, piid);
    	if (wsid == null) {
    		wsid = pCtx.getWorkStepInstanceID(wsName);
    	}
    	
    	resumeByClient(pCtx, wsid);
    }
	
    /** 
     * Resumes WorkStep Instance.
     *@param pCtx Reference for ProcessContext instance.
     *@param wsid Workstep ID.
     */
    public void resumeByClient(WFProcessContext pCtx, long wsid) {
    	
    	// A workstep cannot be resumed while its process instance is suspended.
    	if (pCtx.getProcessInstanceEB().isSuspended())
			throw new BizLogicException("BizLogic_ERR_1675",
					"WFWorkStepInstance.resume()",
					new Object[] {pCtx.getWorkStepInstanceName(wsid),
					pCtx.getProcessInstanceName()});
		
		// The workstep instance is locked before the type-specific resume runs.
		BLLockDAO.workstepInstance(pCtx.getProcessInstanceID(),wsid,
		"WorkStepInstanceSBBean.resume");
		getWorkstepInstance(pCtx.getWorkstep(wsid).getType()).
    	resume(pCtx, wsid);
    }
}
