package com.pelvinor.sbm.bizlogic.messaging.subscriber;

import com.pelvinor.sbm.bizlogic.messaging.MessageControl;
import com.pelvinor.sbm.bizlogic.messaging.MsgErrorHandler;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscription;
import com.pelvinor.sbm.bizlogic.util.BLControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class finds out the list of targets (instanceId, workstep) that can
 * handle a given incoming message in any of the deployed process templates. The
 * search is appropriately minimized based on the Target information received in
 * the message.
 */
public class InstanceLocator {

	/** Returns a list of target workstep and instances from a given message. */
	public static List getTargetInstances(BLBizMessage msg) {
		// An instance id takes precedence over an application name, and a task name narrows either
		// one. Rules 1 and 3 throw when the workstep is not subscribed. Rules 2, 4 and 5 return an
		// empty list instead.
		String msgName = msg.getMessageName();

		if (msg.receiverInstanceIDExists()) {
			long piid = msg.getReceiverInstanceID();
			if (msg.receiverTaskNameExists()) {
				String wsName = msg.getReceiverTaskName();
				return getWSI(msgName, piid, wsName);
			} else {
				return getWSI(msgName, piid);
			}
		} else if (msg.receiverAppNameExists()) {
			String ptName = msg.getReceiverAppName();
			if (msg.receiverTaskNameExists()) {
				String wsName = msg.getReceiverTaskName();
				return getWSI(msg, ptName, wsName);
			} else {
				return getWSI(msg, ptName);
			}
		} else { // both PIID and PTName are not available.
			return getWSI(msg);
		}
	}

	/**
	 * Rule 1: If PIID and WS name are present in the message. Search in
	 * specific PIID and Workstep.
	 */
	private static List getWSI(String msgName, long piid, String wsName) {
		if (BLControl.util.DEBUG_MESSAGING)
			MessageControl.self().logger.debugKey("BizLogic_ERR_2247",
					"InstanceLocator.getWSI(msgName, piid, wsName)",
					new Object[] { msgName, new Long(piid), wsName });

		ArrayList retList = new ArrayList();
		WFProcess process = ProcessControl.getProcess(piid);
		WFWorkstep workstep = process.getWorkstep(wsName, true);

		if (workstep == null)
			throw MsgErrorHandler.createEx(
					"BizLogic_ERR_3614",
					"InstanceLocator.getWSI(msg, ptName,wsName)",
					new Object[] { msgName, new Long(piid), wsName }, true);

		if (workstep.getMessageSubscriptionList().isSubscribedToMessage(msgName)) {
			if (BLControl.util.DEBUG_MESSAGING)
				MessageControl.self().logger
						.debugKey(
								"BizLogic_ERR_2240",
								"InstanceLocator.getWSI(msgName, piid, wsName)",
								new Object[] { wsName, new Long(piid), msgName });

			// Exactly one target. No correlation check is made, because the instance is already
			// named.
			retList.add(new BizTarget(process.getID(), piid, workstep.getID())); // add only one target
			if (!BLBizMessage.z)
				return retList;
		}
		throw MsgErrorHandler.createEx(
				"BizLogic_ERR_3615",
				"InstanceLocator.getWSI(msgName,piid,wsName)",
				new Object[] { msgName, new Long(piid), wsName }, true);
	}

	/**
	 * Rule 2: Search in only PIID case. Search in all workstep which are
	 * subscribed for this message.
	 */
	private static List getWSI(String msgName, long piid) {
		boolean z = BLBizMessage.z;
		if (BLControl.util.DEBUG_MESSAGING)
			MessageControl.self().logger.debugKey("BizLogic_ERR_2247",
					"InstanceLocator.getWSI(msgName, piid)",
					new Object[] { msgName, new Long(piid), "NIL" });

		ArrayList retList = new ArrayList();
		WFProcess process = ProcessControl.getProcess(piid);
		// Every subscribed workstep of this instance becomes a target, without correlation. If
		// none subscribe, an empty list is returned.
		List wsList = process.getWorkstepsSubscribedToMessage(msgName);

		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < wsList.size(); i++) {
			WFWorkstep ws = (WFWorkstep) wsList.get(i);
			retList.add(new BizTarget(process.getID(), piid, ws.getID()));
			if (BLControl.util.DEBUG_MESSAGING)
				buf.append(ws.getName()).append(
						" ");
			if (z)
				break;
		}

		if (BLControl.util.DEBUG_MESSAGING) {
			if (wsList.size() > 0)
				MessageControl.self().logger
						.debugKey(
								"BizLogic_ERR_2240",
								"InstanceLocator.getWSI(msgName, piid)",
								new Object[] { buf.toString(), new Long(piid),
										msgName });
		}
		return retList;
	}

	/**
	 * Rule 3: If PTName and WS name are present in the message. Search in
	 * specific Workstep in any PIIDs of the specified ProcessTemplate.
	 */
	private static List getWSI(BLBizMessage msg, String ptName, String wsName) {
		if (BLControl.util.DEBUG_MESSAGING)
			MessageControl.self().logger
					.debugKey("BizLogic_ERR_2248",
							"InstanceLocator.getWSI(msg, ptName,wsName)",
							new Object[] { msg.getMessageName(), ptName, wsName });

		ArrayList retList = new ArrayList();
		WFProcess process = null;
		// Uses the template with this name when one exists; otherwise falls back to the current
		// template for the name. A null from either raises BizLogic_ERR_3613.
		if (ProcessControl.isProcessTemplateExist(ptName))
			process = ProcessControl.getProcessTemplate(ptName);
		else
			process = ProcessControl.getCurrentProcessTemplate(ptName);
		if (process == null)
			throw MsgErrorHandler.createEx(
					"BizLogic_ERR_3613",
					"InstanceLocator.getWSI(msg, ptName,wsName)",
					new Object[] { msg.getMessageName(), ptName }, true);

		WFWorkstep workstep = process.getWorkstep(wsName, true);
		if (workstep == null)
			throw MsgErrorHandler.createEx(
					"BizLogic_ERR_3614",
					"InstanceLocator.getWSI(msg, ptName,wsName)",
					new Object[] { msg.getMessageName(), ptName, wsName }, true);
		String msgName = msg.getMessageName();
		if (workstep.getMessageSubscriptionList().isSubscribedToMessage(msgName)) {
			// Returns null, not a list, when a constant correlation value does not match, so
			// callers of getTargetInstances must handle null.
			retList = getCorrelatedTargtes(msg, process, workstep);
			if (!BLBizMessage.z)
				return retList;
		}

		throw MsgErrorHandler.createEx(
				"BizLogic_ERR_3615",
				"InstanceLocator.getWSI(msg, ptName,wsName)",
				new Object[] { msg.getMessageName(), ptName, wsName }, true);
	}

	/**
	 * Rule 4: Search in only PT case. Search in all workstep of specified
	 * process which are subscribed for this message.
	 */
	private static List getWSI(BLBizMessage msg, String ptName) {
		boolean z = BLBizMessage.z;
		if (BLControl.util.DEBUG_MESSAGING)
			MessageControl.self().logger
					.debugKey("BizLogic_ERR_2248",
							"InstanceLocator.getWSI(msg,ptName)",
							new Object[] { msg.getMessageName(), ptName, "NIL" });

		String msgName = msg.getMessageName();
		WFProcess process = null;
		if (ProcessControl.isProcessTemplateExist(ptName))
			process = ProcessControl.getProcessTemplate(ptName);
		else
			process = ProcessControl.getCurrentProcessTemplate(ptName);
		if (process == null)
			throw MsgErrorHandler.createEx(
					"BizLogic_ERR_3613",
					"InstanceLocator.getWSI(msg, ptName)",
					new Object[] { msg.getMessageName(), ptName }, true);

		List wsList = process.getWorkstepsSubscribedToMessage(msgName);
		ArrayList retList = new ArrayList();

		WFWorkstep workstep = null;
		for (int i = 0; i < wsList.size(); i++) {
			workstep = (WFWorkstep) wsList.get(i);
			// A null result means a constant correlation did not match. That workstep adds
			// nothing, and the remaining worksteps are still searched.
			ArrayList targets = getCorrelatedTargtes(msg, process, workstep);
			if (targets != null)
				retList.addAll(targets);
			if (z)
				break;
		}
		return retList;
	}

	/**
	 * Rule 5: No PIID and PNtemplate present. Search in all instances and
	 * workstep subscribed for this message.
	 */
	private static List getWSI(BLBizMessage msg) {
		boolean z = BLBizMessage.z;
		if (BLControl.util.DEBUG_MESSAGING)
			MessageControl.self().logger.debugKey("BizLogic_ERR_2249",
					"InstanceLocator.getWSI(msg)",
					new Object[] { msg.getMessageName() });

		String msgName = msg.getMessageName();
		ArrayList retList = new ArrayList();
		// Scans every template. The cost grows with templates times subscribed worksteps times
		// matching instances.
		Collection processList = ProcessControl.getAllProcessTemplates();
		List ptList = new ArrayList(processList);

		WFProcess process = null;
		for (int p = 0; p < ptList.size(); p++) {
			process = (WFProcess) ptList.get(p);
			List wsList = process.getWorkstepsSubscribedToMessage(msgName);

			for (int w = 0; w < wsList.size(); w++) {
				WFWorkstep workstep = (WFWorkstep) wsList.get(w);
				ArrayList targets = getCorrelatedTargtes(msg, process, workstep);
				if (targets != null)
					retList.addAll(targets);
				if (z)
					break;
			}
			if (z)
				break;
		}
		return retList;
	}

	/**
	 * If process and workstep is decided now (before this call is made), get
	 * matching instances as per correlation.
	 */
	private static ArrayList getCorrelatedTargtes(BLBizMessage msg,
			WFProcess process, WFWorkstep workstep) {
		boolean z = BLBizMessage.z;
		ArrayList retList;
		String msgName = msg.getMessageName();

		MessageSubscription ms = workstep.getMessageSubscriptionList()
				.getSubscribedMessage(msgName);
		// Without correlation, every instance found for the template is a target at this workstep.
		if (!ms.hasCorrelation()) { // no correlation: every instance of the
									// template is a target
			retList = new ArrayList(); // create a new list
			if (BLControl.util.DEBUG_MESSAGING)
				MessageControl.self().logger.debugKey(
						"BizLogic_ERR_2241",
						"InstanceLocator.getCorrelatedTargets",
						new Object[] { process.getName(), msgName });
			List instIds = ProcessInstanceDAO.findByProcessTemplate(process
					.getID());
			for (int k = 0; k < instIds.size(); k++) {
				long piid = ((Long) instIds.get(k)).longValue();
				retList.add(new BizTarget(process.getID(), piid, workstep
						.getID()));
				if (z)
					break;
			}
			return retList;
		}

		// correlation exists, so find the instances whose slot values match
		HashMap correlationMapping = getCorrelationValues(msg, process, workstep);// null
																					// on
																					// no
																					// match
		if (correlationMapping == null)
			return null;

		// convert the correlation values to the dataslot types
		HashMap convertedCorrelationMapping = WFProcess.convertStringToObjectValue(
				process, correlationMapping);
		// Only the key set is used. Each key is a process instance id as a Long.
		HashMap result = (HashMap) ProcessInstanceDAO.findBySlotValues(process.getID(),
				convertedCorrelationMapping, null);
		Iterator keys = result.keySet().iterator();

		retList = new ArrayList();
		while (keys.hasNext()) {
			long piid = ((Long) keys.next()).longValue();
			retList.add(new BizTarget(process.getID(), piid, workstep
					.getID()));
			if (z)
				break;
		}
		return retList; // matching ProcessInstance Ids
	}

	/**
	 * Gets the current value for the datslot/property pair. Returns null if a
	 * constant property value does not match. Throws Exception if the dataslot
	 * is of type object or XML.
	 */
	private static HashMap getCorrelationValues(BLBizMessage msg,
			WFProcess process, WFWorkstep workstep) {
		boolean z = BLBizMessage.z;
		String msgName = msg.getMessageName();
		MessageSubscription ms = workstep.getMessageSubscriptionList()
				.getSubscribedMessage(msgName);
		// PROP_VAL "@order" with message property orderId="42" adds order -> "42". A constant
		// PROP_VAL "EU" requires the message property to equal "EU" exactly, or the whole lookup
		// returns null.
		List corMap = ms.getCorrelationMapping();

		HashMap corValues = new HashMap();
		WFDataslot dataslot = null;
		for (int i = 0; i < corMap.size(); i++) {
			HashMap m = (HashMap) corMap.get(i);
			String propName = (String) m.get("PROP_NAME");
			String dataslotName = (String) m.get("PROP_VAL");
			String propValue = msg.getProperty(propName);

			if (dataslotName.startsWith("@")) { // dataslot name
				String slotName = dataslotName.substring(1); // strip of @
				dataslot = process.getDataslot(slotName);
				// Object and XML slots cannot be matched by value, so they raise BizLogic_ERR_710.
				if (dataslot.isObject() || dataslot.isXML())
					throw MsgErrorHandler
							.createEx(
									"BizLogic_ERR_710",
									"InstanceLocator.getCorrelationValues",
									new Object[] { propName, slotName,
											process.getName(),
											dataslot.getType() });
				corValues.put(slotName, propValue);
				if (!z)
					continue;
			}
			// A missing message property (null) never equals the constant, so it also yields null.
			if (!dataslotName.equals(propValue))
				return null;
			if (z)
				break;
		}
		return corValues;
	}
}
