/*
 * Static helpers used while processing monitoring process events. They split data slot maps into
 * accepted and rejected entries against a process template or a workstep, check whether an
 * external instance id is already in use, and forward logging and exception creation to the
 * module's MPService instance. The forwarding methods call MPService.self(), so they throw
 * RuntimeException until prepareResource has run.
 */
package com.pelvinor.sbm.bizlogic.smp.core;

import com.pelvinor.sbm.bizlogic.server.WFDataSlotInstance;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.model.BLExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidProcessStateException;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventUtil {

	public static Map<String, Object> removeInvalidDataslots(WFProcess ptObj,
			Map<String, Object> dsValues) {
		Map<String, Object> invalidDS = new HashMap<String, Object>();
		if (dsValues == null || dsValues.isEmpty()) {
			return invalidDS;
		}
		// Iterates over a copy of the keys so that entries can be removed from dsValues during the
		// loop. dsValues is changed in place: for {A=1, B=2} with B not a valid slot, the map
		// keeps {A=1} and {B=2} is returned.
		Set<String> keySet = new HashSet<String>(dsValues.keySet());
		for (String dsName : keySet) {
			if (!ptObj.isValidateSlot(dsName))
				invalidDS.put(dsName, dsValues.remove(dsName));
		}
		return invalidDS;
	}
	
	public static Object removeMonitorDataslot( WFProcess ptObj,
			Map<String, Object> dsValues ){
		// Returns null when the monitor slot is absent, leaving the map unchanged.
		return dsValues.remove( ptObj.getMonitorDSName() );
	}

	public static boolean isUniqueExternalInstanceId(String ptName,
			String eiIdDSName , String eiId ) {
		// With the config flag off, only the workflow data-slot store is checked and eiIdDSName is
		// not used; with it on, the id must be absent from both stores to count as unique.
		if( !SMPConfig.self().isCheckBizStoreForUniqueId() ){
			return !WFDataSlotInstance.self().isProcessInstanceExist(ptName, eiId);
		}else{
			return !WFDataSlotInstance.self().isProcessInstanceExist(ptName,
				eiId) && !MPUtil.isProcessInstanceExist(ptName, eiIdDSName, eiId);
		}
	}

	public static Object getEventDataSlotValue(BLExternalEvent event,
			String dsName) {
		return event.getEventData().get(dsName);
	}

	public static String removeParamFlag(String dsName) {
		// Strips only one leading @: @@x gives @x, @ gives an empty string, and null is returned
		// unchanged.
		if (dsName != null && dsName.startsWith("@"))
			return dsName.substring(1);
		else
			return dsName;
	}

	static public SBMLogger getLogger() {
		return MPService.self().getLogger();
	}

	static public void logDebug(String messageKey, String context,
			Object... args) {
		// Gated by the module debug flag from MPUtil rather than by the logger's own level.
		if (MPUtil.isDebug())
			getLogger().debugKey(messageKey, context, args);
	}

	static public ExceptionService<InvalidEventDataException> getInvalidEventDataES() {
		return MPService.self().getInvalidEventDataES();
	}

	static public ExceptionService<InvalidProcessStateException> getInvalidProcessStateES() {
		return MPService.self().getInvalidProcessStateES();
	}

	static public ExceptionService<MonitoringProcessException> getMonitoringProcessES() {
		return MPService.self().getMonitoringProcessES();
	}

	static public InvalidEventDataException createInvalidEventDataEx(
			String errKey, String ctx, Object... args) {
		// Passing a Throwable right after ctx selects the four-parameter overload, because its
		// fixed Throwable parameter is more specific.
		return createInvalidEventDataEx(errKey, ctx, null, args);
	}

	static public InvalidEventDataException createInvalidEventDataEx(
			String errKey, String ctx, Throwable th, Object... args) {
		return getInvalidEventDataES().createException(errKey, ctx, args, th);
	}

	static public InvalidProcessStateException createInvalidProcessStateEx(
			String errKey, String ctx, Object... args) {
		return createInvalidProcessStateEx(errKey, ctx, null, args);
	}

	static public InvalidProcessStateException createInvalidProcessStateEx(
			String errKey, String ctx, Throwable th, Object... args) {
		return getInvalidProcessStateES().createException(errKey, ctx, args, th);
	}

	static public boolean isProcessInstanceExist( long piid ){
		return ProcessInstanceDAO.isProcessInstanceExist(piid);
	}
	
	static public Map<String, Object> removeNonOutputDataslots(WFProcess ptObj,
			long wsId, Map<String, Object> dsValues) {
		Map<String, Object> invalidDS = new HashMap<String, Object>();
		if (dsValues == null || dsValues.isEmpty()) {
			return invalidDS;
		}
		WFWorkstep wsObj = ptObj.getWorkstep(wsId);
		String[] outputSlotNames = wsObj.getOutputSlotsKeys();
		// A workstep with no output slots rejects every entry and leaves dsValues empty.
		if (outputSlotNames.length == 0) {
			invalidDS.putAll(dsValues);
			dsValues.clear();
			return invalidDS;
		}
		List<String> outputSlotNamesList = Arrays.asList(outputSlotNames);
		Set<String> keySet = new HashSet<String>(dsValues.keySet());
		// Keys left after removing the output names are moved out: outputs [A] with {A=1, B=2}
		// leaves {A=1} and returns {B=2}.
		keySet.removeAll(outputSlotNamesList);
		for (String dsName : keySet) {
			invalidDS.put(dsName, dsValues.remove(dsName));
		}
		return invalidDS;
	}

}
