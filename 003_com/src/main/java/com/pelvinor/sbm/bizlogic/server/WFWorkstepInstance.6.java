package com.pelvinor.sbm.bizlogic.server;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.CacheManager;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** <FONT COLOR= DARKRED>
	<br>Provides runtime and administrative information about a <B>workstep instance</B>. <br>
	<br>This class provides scriptable APIs related to a workstep.<br>
 * <br><b>WFWorkstepInstance methods:</b><br>
 */
public class WFWorkstepInstance {

	/**
	 * Returns the performers held by the given dataslot, which may contain
	 * either a single performer or a list of performers.
	 */
	private List<String> getObjectDSPerformers(String performerSansAt, WFProcessContext pCtx, long wsid) {
		List<String> performers = new ArrayList<>();
		Object performersObject = null;
		try {
			performersObject = pCtx.getSlotValue(performerSansAt);
			if (performersObject instanceof String) {
				performers.add((String) performersObject);
			} else if (performersObject instanceof List) {
				// The list's elements are added without checking that they are Strings.
				performers.addAll((List) performersObject);
			}
		} catch (Throwable e) {
			// Any failure is logged and the list is returned as filled so far. A null value or one
			// that is neither String nor List yields an empty list.
			BLControl.logger.errorKey("BizLogic_ERR_3828", new String[] { performerSansAt, "Performer", pCtx.getWorkstep(wsid).getName() }, e);
		}
		if (BLControl.util.DEBUG_ENGINE)
			BLControl.logger.debugKey("BizLogic_ERR_3282", "WFWorkstepInstance.getObjectDSPerformers", new Object[] { performers, performerSansAt, Long.valueOf(pCtx.getProcessInstanceID()), pCtx.getProcessTemplateName() });
		return performers;
	}
	
	/** <FONT COLOR= DARKRED>
	 * Returns the real performer of a workstep instance.
	 * @param pCtx   The ProcessContext object
	 * @param wsid   The ID of the workstep.
	 * @return	The instance performer as a return value.
	 * @throws BizLogicException wraps Bizlogic runtime exceptions 
		
		* @see #setPriority
 * @see #getPriority
 * @see #getRealInstruction
 * @see #getDuration
	*/
	public String getRealPerformer(WFProcessContext pCtx, long wsid) {
		WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
		return getRealPerformer(pCtx, wsid, wsieb.getPerformer());
	}	

	/**
	 * Returns the performing application of a workstep. If it is given as a
	 * parameter, the value of the referenced dataslot is returned.
	 */
	public Object getRealPerformingApp(WFProcessContext pCtx, long wsid) {
		Object performingApp = pCtx.getWorkstep(wsid).getPerformingApp();
		// Only a value that is a parameter is resolved through its dataslot. Any other value,
		// including null, is returned as it is.
		if (performingApp != null && BLUtil.isParameter(performingApp.toString())) {
			String tmp = BLUtil.getParameter((String) performingApp);
			return pCtx.getSlotValue(tmp);
		}
		return performingApp;
	}

	/** <FONT COLOR= DARKRED>
	* Returns the real instruction of a workstep instance.
	*
	* @param pCtx   The ProcessContext object
	* @param wsid   The ID of the workstep.
	* @return	The instance instruction as a return value.
	* @throws BizLogicException wraps Bizlogic runtime exceptions 
		
 * @see #getPriority
 * @see #getDuration

	*/				
	public String getRealInstruction(WFProcessContext pCtx, long wsid) {
		
		String instruction = pCtx.getWorkstep(wsid).getInstruction();

		if (instruction == null)
			return null;
		
		// return self-instruction
		if (BLUtil.isParameter(instruction)) {
			String param = instruction;
			// These names are matched case-insensitively and keep their '@', because they are
			// system predefined slots. Any other parameter has the '@' removed.
			if (param.equalsIgnoreCase("@CREATOR") 
			|| param.equalsIgnoreCase("@PROCESSNAME")
			|| param.equalsIgnoreCase("@WORKSTEPNAME")
			|| param.equalsIgnoreCase("@PRIORITY")
			|| param.equalsIgnoreCase("@PROCESS_INSTANCE_ID")
			|| param.equalsIgnoreCase("@PROCESS_TEMPLATE_NAME")
			){
				;//do nothing.  we don't need to parse the instruction or remove the @ sign.  this is a system predefined slot.
			}else{
				param = BLUtil.getParameter(instruction);
			}
			// The slot value is cast to String, so a non-String value throws ClassCastException.
			return (String) pCtx.getSlotValue(wsid, param);
		} else
			// normal instruction
			return instruction;
	}

/** <FONT COLOR= DARKRED>
	 * Returns the priority of a workstep instance.
	 * @param pCtx the ProcessContext object
	 * @param wsid The ID of the workstep.
	 * @return the priority.
	 * @throws BizLogicException wraps Bizlogic runtime exceptions 
		
		* @see #setPriority
 * @see #getPriority
 * @see #getRealInstruction
 * @see #getDuration
	 */
	public int getPriority(WFProcessContext pCtx, long wsid) {
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
		// no workstep instance: fall back to the workstep definition
		if(wsieb == null)
			return pCtx.getWorkstep(wsid).getPriority();
		return wsieb.getPriority();
	}
	
/** <FONT COLOR= DARKRED>
	 * Sets the priority of a workstep instance.
	 * @param pCtx the ProcessContext object
	 * @param wsid The ID of the workstep.
	 * @param priority The new priority value.
	 * @throws BizLogicException wraps Bizlogic runtime exceptions 
		
		* @see #setPriority
 * @see #getPriority
 * @see #getRealInstruction
 * @see #getDuration
	 */
	public void setPriority(WFProcessContext pCtx, long wsid, int priority) {
		WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
		// The priority event fires only on a real change. Work items of a type 102 non-monitor
		// step are updated even when the value is unchanged.
		if (wsieb.getPriority() != priority) {
			wsieb.setPriority(priority);
			
			// fire the priority changed event
			Map eventContext = getEventContext(pCtx, wsid, 22);
			BLUtil.fireEvent(eventContext, 22);
		}
				
		// update workitem
		int type = wsieb.getType();
		if (type == 102 && !(wsieb.isMonitorStep()))
			setWorkItemsPriority(pCtx, wsid, priority);
	}
	
	/** <FONT COLOR= DARKRED>
	 * Sets the priority of a workstep instance.
	 * @param pCtx the ProcessContext object
	 * @param wsid The ID of the workstep.
	 * @param priority The new priority value.
	 * @throws BizLogicException wraps Bizlogic runtime exceptions 
	 @see #setPriority(WFProcessContext pCtx, long wsid, int priority)
	 *  @see #setPriority
 * @see #getPriority
 * @see #getRealInstruction
 * @see #getDuration
	 */
	public void setPriority(WFProcessContext pCtx, long wsid, String priority) {
		if(priority != null){
			// The value -1 marks a priority string that cannot be converted. It and null both
			// throw, with the list of accepted priority names.
			int pri = SBMControl.util.getIntegerPriority(priority);
			if(pri !=-1){
				setPriority(pCtx, wsid, pri);
				return;
			}	
		}
		throw new BizLogicException("BizLogic_ERR_1647", "WFWorkstepInstance.setPriority", new Object[] {SBMControl.util.strPriority});
	}
	
	/**
	 * Returns event context based on the event.
	 */
	protected Map<String,Object> getEventContext(WFProcessContext pCtx, long wsid, int eventType) {
		Map<String,Object> eventContext = SBMUtil.getNewEventContext();
		
		// are we supposed to fire this event or not
		if (!WFProcessInstance.checkAuditRequired(pCtx, eventType)) {
			eventContext.put("AUDIT_DISABLED", true);
			return eventContext;
		}
		
		// attempt to hit the cache	   
		AbstractMap.SimpleEntry<Long, Long> cacheKey = new AbstractMap.SimpleEntry<Long, Long>(pCtx.getProcessInstanceID(), wsid);  
		// The cache is keyed by the pair (process instance ID, workstep ID), so two SimpleEntry
		// keys with the same IDs match. A hit returns the map stored earlier, which is the same
		// object, without re-reading the instance.
		Map<String,Object> cached = (Map<String,Object>)CacheManager.cached( "WFWorkstepInstance", cacheKey);
		if (cached != null) 
			return cached;
		// misc
		String groupType = null;
		WFWorkstep ws = pCtx.getWorkstep(wsid);
		if (ws.isAtomic()) {
			boolean performedByAll = ((WFAtomicWS) ws).getPerformedByAll();
			if (!performedByAll)
				groupType = "ANY";
		}
		// instances
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
		ProcessInstanceEBLocal pieb = pCtx.getProcessInstanceEB();
		
		String piName = pieb.getName();
		
		// temporary variable
		String tmp = null;

		if (BLControl.util.isPrintEvent())
			eventContext.put("NAME", ws.getName());
		
		eventContext.put("RPID", Long.valueOf(pieb.getRootInstanceID()));
		eventContext.put("RPTID", Long.valueOf(pieb.getRootTemplateID()));
		eventContext.put("PROCESSTEMPLATENAME", pCtx.getProcessTemplateName());
		eventContext.put("PROCESSTEMPLATEID", Long.valueOf(pCtx.getProcessTemplateID()));
		eventContext.put("PROCESSINSTANCENAME", piName);
		eventContext.put("PROCESSINSTANCEID", Long.valueOf(pCtx.getProcessInstanceID()));
		eventContext.put("WORKSTEPNAME", ws.getName());
		eventContext.put("WORKSTEPID", Long.valueOf(ws.getID()));
		eventContext.put("MONITOR_STEP", Boolean.valueOf(ws.isMonitorStep()));
		eventContext.put("TYPE", BLUtil.getStringWSType(ws.getType()));
		eventContext.put("LOOPCOUNTER", String.valueOf(wsieb.getLoopCounter()));
		
		// PERFORMER holds the performer expression configured for the workstep whereas
		// PERFORMERVALUE holds the actual performer of the workstep instance.
		tmp = ws.getPerformer();
		// A blank performer expression reports "BizLogic" for type 110 and empty strings
		// otherwise.
		if (tmp != null && !tmp.trim().isEmpty()) {
			eventContext.put("PERFORMER", tmp);
			tmp = wsieb.getActualPerformer();
			// A missing actual performer is reported as an empty string, not null.
			if (tmp == null)
				tmp = "";
			eventContext.put("PERFORMERVALUE", tmp);
		} else {
			if (ws.getType() == 110) {
				eventContext.put("PERFORMER", "BizLogic");
				eventContext.put("PERFORMERVALUE", "BizLogic");
			} else {
				eventContext.put("PERFORMER", "");
				eventContext.put("PERFORMERVALUE", "");
			}
		}

		// For a monitor step with an instance performer, that performer overrides both keys.
		if (ws.isMonitorStep() && wsieb.getPerformer() != null) {
			eventContext.put("PERFORMER", wsieb.getPerformer());
			eventContext.put("PERFORMERVALUE", wsieb.getPerformer());
		}
		long timeStarted = wsieb.getTimeStarted();
		eventContext.put("STARTTIME", String.valueOf(timeStarted));
		
		long timeCompleted = wsieb.getTimeCompleted();
		eventContext.put("ENDTIME", String.valueOf(timeCompleted));
		
		long duedate = wsieb.getDuedate();
		eventContext.put("DUEDATE", String.valueOf(duedate));
		

		int stat = wsieb.getState();
		if (stat == 21 || 
				stat == 19 ||
				stat == 63) {
			// Duration is in whole seconds, truncated. Started at 1,000,000 ms and completed at
			// 1,045,500 ms gives 45.
			long duration = (timeCompleted - timeStarted) / 1000;
			// For a monitor step, the stored duration is used when it is positive.
			if (ws.isMonitorStep() && wsieb.getDuration() > 0) duration = wsieb.getDuration();
			eventContext.put("DURATION", String.valueOf(duration));
		} else {
			// retrieve estimated duration of this workstep
			long estimatedDuration = getDuration(pCtx, wsid);
			eventContext.put("ESTIMATEDDURATION", String.valueOf(estimatedDuration));
		}
	
		if(pCtx.getSession() != null)
			eventContext.put("SESSION_USER", pCtx.getSession().getUser());
		
		if (wsieb.getPreviousState() == 16) {
			// PREVIOUSSTATUS is added only when the previous state is 16.
			String[] wfStates = BLConstants.single().wfStates;
			eventContext.put("PREVIOUSSTATUS", wfStates[16]);
		}	
		
		// milestone name
		tmp = ws.getMilestoneName();
		if (tmp != null) 
			eventContext.put("MILESTONE_NAME", tmp);

		// instruction
		tmp = wsieb.getInstruction();
		if (tmp != null)
                eventContext.put("INSTRUCTION", tmp);

		// priority
		tmp = SBMControl.util.getStringPriority(getPriority(pCtx, wsid));
		if (tmp != null) {
			eventContext.put("PRIORITY", tmp);
		}

		// optional
		if (groupType != null)
			eventContext.put("GROUPTYPE", groupType);
		
		WFProcess pt = pCtx.getProcess();
		eventContext.put("APP_NAME", pt.getAppName());
		if (pCtx.isDebug()) {
			eventContext.put("PI_DEBUG", Boolean.TRUE);
		}
		
		// inline block
		if (wsieb.getInlineBlockName() == null && ws.isWithinInlineBlock()) {
			updateInlineBlockName(pCtx, wsieb, ws);
			fireInlineBlockActivateEvent(pCtx, ws.getInlineBlockName());
		}

		if (ws.isWithinInlineBlock())
			eventContext.put("INLINEBLOCK_NAME", wsieb.getInlineBlockName());
				
		// dataslot values
		WFDataslot ds = null;
		String[] slots = null;   
		
		// Output slots are added only for states 21 and 63, or for 18 when activation output slots
		// are enabled. In every other state the map is cached and returned here, without slot
		// values.
		if ((stat != 18 || !BLControl.util.isWSActivationOutputSlots()) && 
				stat != 21 && 
				stat != 63) {
			CacheManager.cache( "WFWorkstepInstance",  cacheKey,  eventContext);
			return eventContext;
		} else {
			slots = ws.getOutputSlotsKeys();
			
			switch (stat) {
				case 21:
					if (ws.isAtomic() && ((WFAtomicWS) ws).isVoteEnabled()) {
						  HashMap votemap = pCtx.getVoteDetails();
						  // VOTECOMPLETED defaults to FALSE when no vote details exist.
						  Boolean voteDone = Boolean.FALSE;
						  if(votemap != null)
						    voteDone = (Boolean) votemap.get("VOTECOMPLETED");
						  eventContext.put("VOTECOMPLETED", voteDone);
					 }
					
					if(ws.isAdapter() && ((WFExternalWS)ws).isSynchron()) {
						  eventContext.put("READTIME", pCtx.getAdapterInvocationTime());
					}
				  if(ws.getLoopConditionCounterDSName() != null){
					  String loopConditionCounterDS = ws.getLoopConditionCounterDSName();
					  Object loopConditionCounterValue = pCtx.getSlotValue(loopConditionCounterDS);
					  //put value in event context with key LOOPCONDITIONCOUNTERDS
					  eventContext.put("LOOPCONDITIONCOUNTERDS", loopConditionCounterValue);
				  }  
			}
		}

		if (slots != null && slots.length > 0) {
			//put globals in eventcontext
			Vector v = pt.getGlobalDSNamesList();
			if (v != null && !(v.isEmpty())) {
				eventContext.put("GLOBAL_SLOT_NAME_LIST", v);
			}
        	
				// exclude blob dataslots in eventcontext
				if (BLControl.util.excludeBlobDSInEvents()) {
					List<String> blobDSNameList = pt.getBlobDataslots(Arrays.asList(slots));
					for(String dsName: blobDSNameList) {
						eventContext.put(dsName, "<VALUE NOT ADDED>");
					}	
					List<String> dsNameList = pt.excludeBlobDataslots(Arrays.asList(slots));
					slots = dsNameList.toArray(new String[0]);
				}
				
				// obtain mapped value from the hashmap
				HashMap dsNameValueMap = getSlotValue(pCtx, wsid, slots, true);
	            
	            // Values are converted to strings before they go into the event context.
	            dsNameValueMap = BLUtil.makeObjectToString(dsNameValueMap);
	            
				eventContext.putAll(dsNameValueMap);

				Iterator i = dsNameValueMap.keySet().iterator();
				while (i.hasNext()) {
					ds = getDataslot(pCtx, wsid, (String) (String) i.next());
					
					// Mapped keys are added only for states 21 and 63, though the loop also runs
					// for state 18.
					if (stat == 21 || stat == 63) {
						
						if (ds.isValueMapped()) {
							String mappedKey = ds.getMappedObject(piName);
							if (mappedKey != null) {
								// The mapped key is split at its first underscore. For example,
								// "ABC_123" on slot "amount" yields key "ABC_amount" with value
								// "123". With no underscore, indexOf gives -1, so the key is just
								// the slot name and the value is the whole mapped key.
								String key = mappedKey.substring(0,
										mappedKey.indexOf('_') + 1);
								key = key + ds.getName();
								mappedKey = mappedKey.substring(mappedKey.indexOf('_') + 1);
								eventContext.put(key, mappedKey);
							}
						}
						
					}
				}
			}
		
		eventContext.put("STARTTIME", String.valueOf(wsieb.getTimeStarted()));

		CacheManager.cache( "WFWorkstepInstance",  cacheKey,  eventContext);
		return (eventContext);
	}

	/** <FONT COLOR= DARKRED>
	 * Updates inline block name
	 */
	protected void updateInlineBlockName(WFProcessContext pCtx, WorkStepInstanceEBLocal wsieb, WFWorkstep ws) {
		String inlineBlockName = wsieb.getInlineBlockName();
		// A whitespace-only name counts as unset and is replaced from the workstep definition.
		if (inlineBlockName == null || inlineBlockName.trim().length() == 0) {
			inlineBlockName = ws.getInlineBlockName();
			wsieb.setInlineBlockName(inlineBlockName);
			if (BLControl.util.DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_3280", "WFWorkstepInstance.updateInlineBlockName", new Object[] { inlineBlockName, ws.getName(), Long.valueOf(pCtx.getProcessInstanceID()), pCtx.getProcessTemplateName()});
		}
	}

	/** <FONT COLOR= DARKRED>
	 * Fires the inline block activation event
	 */
	private void fireInlineBlockActivateEvent(WFProcessContext pCtx, String inlineBlockName) {
		WFWorkstep inlineWS = pCtx.getProcess().getWorkstep(inlineBlockName);
		WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, inlineWS.getID());
		int state = wsieb.getState();
		// The block is started only once. If it is already in state 18, its start time, loop
		// counter and event stay untouched.
		if (state != 18) {
			wsieb.setTimeStarted(System.currentTimeMillis());
			wsieb.incrementLoopCounter();
			wsieb.setState(18);
			// fire 'workstep activated' event
			Map eventContext = getEventContext(pCtx, inlineWS.getID(), 18);
			BLUtil.fireEvent(eventContext, 18);
			if (BLControl.util.DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_3281", "WFWorkstepInstance.fireInlineBlockActivateEvent", new Object[] { inlineWS.getName(), Long.valueOf(pCtx.getProcessInstanceID()), pCtx.getProcessTemplateName() });
		}
		
	}

	/**
	 * Returns a HashMap of the values of the input Dataslots
	 * for this workstep. <br>
	 * Map key would be mapped name as configured in Workstep Definition screen, where as value would be
	 * value assigned to Dataslot at runtime.
	 */
	public HashMap getInputSlotValueByMappedName(WFProcessContext pCtx, long wsid) {

		// Returns null, not an empty map, when the workstep has no input slots.
		HashMap inputSlotValueByName = getInputSlotValueByName(pCtx, wsid);

		// if there are no input slots
		if (inputSlotValueByName == null)
			return null;

		HashMap mapping = pCtx.getWorkstep(wsid).getInputSlotsMapping();
		HashMap inputSlotValueByMappedName = new HashMap(inputSlotValueByName.size());

		// get value of actual slots 
		// map them to the mapping name
		Iterator i = inputSlotValueByName.keySet().iterator();
		while (i.hasNext()) {
			String dsName = (String) i.next();
			Object dsValue = inputSlotValueByName.get(dsName);
			
			// A slot with no mapping is stored under a null key. Slots mapping to the same name
			// overwrite each other, and the last one iterated wins.
			String mappedName = (String) mapping.get(dsName);
			
			if (dsValue != null) {
				inputSlotValueByMappedName.put(mappedName, dsValue);
			}
			else {
				// A null slot value is reported as the text "<NULL>".
				inputSlotValueByMappedName.put(mappedName, "<NULL>");
			}
		}

		return inputSlotValueByMappedName;
	}

    public void setAllOutputDS(WFProcessContext pCtx, long wsid, Hashtable dsValues){
		return;
    }

	/**
	 * Returns an empty array.
	 */
	public Object[] getData(WFProcessContext pCtx, long wsid, String wiperformer) {
		return new Object[] {};
	}

	/**
	 * Returns a HashMap containing name and value
	 * of input DataSlots. <br>
	 * <HashMap key would be Dataslot name where as value would be
	 * the value assigned to it at runtime.
	 */
	public HashMap getInputSlotValueByName(WFProcessContext pCtx, long wsid) {

		// get input slot names from this workstep
		String[] inputSlotNames = pCtx.getWorkstep(wsid).getInputSlotsKeys();
		// if there are no input dataslots
		if ((inputSlotNames == null) || (inputSlotNames.length == 0))
			return (null);

		return getSlotValue(pCtx, wsid, inputSlotNames, false);
	}

	/**
	 * Returns a HashMap containing name and value
	 * of output DataSlots. <br>
	 * <HashMap key would be Dataslot name where as value would be
	 * the value assigned to it at runtime.
	 */
	public HashMap getOutputSlotValueByName(WFProcessContext pCtx, long wsid) {
		// get output slot names from this workstep
		String[] outputSlotNames = pCtx.getWorkstep(wsid).getOutputSlotsKeys();

		// if there are no dataslots
		if ((outputSlotNames == null) || (outputSlotNames.length == 0))
			return (null);

		return getSlotValue(pCtx, wsid, outputSlotNames, false);
	}

	/**	
	 * Returns the dataslot with the given name. Names starting with '@' denote
	 * system predefined slots, for which a new dataslot holding the value is created.
	 */
	public WFDataslot getDataslot(WFProcessContext pCtx, long wsid, String dsName) throws BizLogicException {
		// The lookup for a predefined slot keeps the '@', but the created dataslot is named
		// without it. The name must not be null.
		if (dsName.startsWith("@")) {
			Object value = getSystemPredefinedSlotValue(pCtx, wsid, dsName);
			dsName = dsName.substring("@".length());
			// STARTTIME is typed LONG and ALLDATASLOTS OBJECT, both case-insensitively. Every
			// other predefined slot is typed STRING.
			if ("STARTTIME".equalsIgnoreCase(dsName))
				return new WFDataslot(dsName, "LONG", value, null, null);
			if ("ALLDATASLOTS".equalsIgnoreCase(dsName))
				return new WFDataslot(dsName, "OBJECT", value, null, null);
			return new WFDataslot(dsName, "STRING", value, null, null);
		} else {
			return pCtx.getDataslot(dsName);
		}
	}

}
