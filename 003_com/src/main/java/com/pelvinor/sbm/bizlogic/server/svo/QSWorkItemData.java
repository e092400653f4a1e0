/*
 * Work item value object whose query attributes arrive at construction, while the remaining
 * attributes and the dataslot lists are fetched from the remote work item bean on first use.
 * Getters for performing app, instruction, duration and dataslot names trigger syncAttributes
 * once, and the dataslot list getters trigger syncDataslots once. Each sync copies its keys into
 * the shared attributes map and then sets its flag, so later calls read only the map. The two
 * groups load independently of each other.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Value object for accessing QSWorkItem data. It holds the QSWorkItem
 * attributes together with the additional column data; missing attributes and
 * dataslots are loaded lazily from the remote bean.
 */

public class QSWorkItemData extends WorkItem implements Serializable {

	static final long serialVersionUID = -3428697507410030774L;
	private HashMap additionalCol = null;

	/**
	 * Set only after a successful syncAttributes; a failed fetch leaves it false, so the next
	 * getter tries again.
	 */
	private boolean missingAttrsSet = false;

	/**
	 * Once true, the dataslot lists are never reloaded, so the withMetaData value of the first
	 * loading call is kept for all later calls.
	 */
	private boolean dataslotsLoaded = false;

	QSWorkItemData(Session sess, HashMap attributes, HashMap _additionalCol) {
		super(sess, attributes);
		this.additionalCol = _additionalCol;
	}

	@Override
	public Object getPerformingApp() {
		Object obj = getAttributes().get("PERFORMINGAPP");
		// The value read before the sync is replaced once a fetch is needed, so a value supplied
		// at construction is overwritten by the bean's value, which may be null.
		if (!missingAttrsSet) {
			syncAttributes();
			obj = getAttributes().get("PERFORMINGAPP");
		}
		return obj;
	}

	@Override
	public String getInstruction() {
		Object instr = getAttributes().get("INSTRUCTION");
		if (!missingAttrsSet) {
			syncAttributes();
			instr = getAttributes().get("INSTRUCTION");
		}
		if (instr != null) {
			return (String) instr;
		}
		return null;
	}

	@Override
	public long getDuration() {
		Object duration = getAttributes().get("DURATION");
		if (!missingAttrsSet) {
			syncAttributes();
			duration = getAttributes().get("DURATION");
		}
		// A missing DURATION gives 0 rather than null; a value that is not a Long throws
		// ClassCastException.
		if (duration != null) {
			return (Long) ((Long) duration).longValue();
		}
		return 0;
	}

	@Override
	public HashMap getInputDataSlotNames() {
		Object inputDSNames = getAttributes().get(
				"INPUTDATASLOTNAMES");
		if (!missingAttrsSet) {
			syncAttributes();
			inputDSNames = getAttributes()
					.get("INPUTDATASLOTNAMES");
		}
		if (inputDSNames != null) {
			return (HashMap) inputDSNames;
		}
		return null;
	}

	@Override
	public HashMap getOutputDataSlotNames() {
		Object outputDSNames = getAttributes().get(
				"OUTPUTDATASLOTNAMES");
		if (!missingAttrsSet) {
			syncAttributes();
			outputDSNames = getAttributes()
					.get("OUTPUTDATASLOTNAMES");
		}
		if (outputDSNames != null) {
			return (HashMap) outputDSNames;
		}
		return null;
	}
	
	
	@Override
	public DataSlotList getInputDataSlotList(boolean withMetaData) throws BizLogicClientException, RemoteException {
		Object inputDSList = getAttributes().get("INPUTDATASLOTS");
		if(!dataslotsLoaded) {
			syncDataslots(withMetaData);
			inputDSList = getAttributes().get("INPUTDATASLOTS");
		}
		if(inputDSList!=null){
			return  (DataSlotList)inputDSList;
		}
		return null;
	}
	
	
	@Override
	public DataSlotList getOutputDataSlotList(boolean withMetaData) throws BizLogicClientException, RemoteException{
		Object outputDSList = getAttributes().get("OUTPUTDATASLOTS");
		if(!dataslotsLoaded) {
			syncDataslots(withMetaData);
			outputDSList = getAttributes().get("OUTPUTDATASLOTS");
		}
		if(outputDSList!=null){
			return  (DataSlotList)outputDSList;
		}
		return null;
	}
	
	
	@Override
	public HashMap getDataSlotList(boolean withMetaData) throws BizLogicClientException, RemoteException{
		// The result map always holds both keys, with null values when the bean returned no list
		// for them.
		HashMap dsList = new HashMap(10);
		Object inputDSList = getAttributes().get("INPUTDATASLOTS");
		Object outputDSList = getAttributes().get("OUTPUTDATASLOTS");
		
		if(!dataslotsLoaded) {
			syncDataslots(withMetaData);
			outputDSList = getAttributes().get("OUTPUTDATASLOTS");
			inputDSList = getAttributes().get("INPUTDATASLOTS");
		}
		dsList.put("OUTPUTDATASLOTS", outputDSList);
		dsList.put("INPUTDATASLOTS", inputDSList);	
		
		return dsList;
	}
	
	public HashMap getAdditionalColumnData() {
		return this.additionalCol;
	}

	/**
	 * Synchronized and rechecks the flag, so callers that passed the getter's check at the same
	 * time do not fetch a second time.
	 */
	private synchronized void syncAttributes() {

		if (missingAttrsSet) {
			return;
		}
		try {
			// Fetches by process instance ID, work step ID and work item ID; any failure, checked
			// or not, is rethrown unchecked so the getters need no throws clause for it.
			WorkItemSB wiSB = (WorkItemSB) getRemoteRef();
			HashMap attrs = wiSB.getQSWorkItemDataAttributes(
					(Session) getSession(), getProcessInstanceID(),
					getWorkStepID(), getID());
			attributes.put("PERFORMINGAPP", attrs
					.get("PERFORMINGAPP"));
			attributes.put("INSTRUCTION", attrs
					.get("INSTRUCTION"));
			attributes.put("DURATION", attrs
					.get("DURATION"));
			attributes.put("INPUTDATASLOTNAMES", attrs
					.get("INPUTDATASLOTNAMES"));
			attributes.put("OUTPUTDATASLOTNAMES", attrs
					.get("OUTPUTDATASLOTNAMES"));
		} catch (Exception ex) {
			throw new RuntimeException(
					"Error occured inQSWorkItemData::SyncAttributes()", ex);
		}
		missingAttrsSet = true;
	}
	
	
	private synchronized void syncDataslots(boolean withDSMetaData) {
		if (dataslotsLoaded) {
			return;
		}
		try {
			WorkItemSB wiSB = (WorkItemSB) getRemoteRef();
			// Only the work item ID and the metadata flag are sent, unlike the attribute fetch,
			// which also sends the process instance and work step IDs.
			HashMap attrs = wiSB.getDataSlotList((Session) getSession(), this.getID(), withDSMetaData);
			attributes.put("INPUTDATASLOTS", attrs.get("INPUTDATASLOTS"));
			attributes.put("OUTPUTDATASLOTS", attrs.get("OUTPUTDATASLOTS"));
		} catch (Throwable th) {
			throw new RuntimeException(
					"Error occured in QSWorkItemData::syncDataslots()", th);
		}
		dataslotsLoaded = true;
	}
}
