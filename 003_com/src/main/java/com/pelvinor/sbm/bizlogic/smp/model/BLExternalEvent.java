package com.pelvinor.sbm.bizlogic.smp.model;

import java.util.Map;

/**
 * External event with its BizLogic bookkeeping: the instance, template and work step ids, the
 * receipt time, the retry and loop counters, and the ready and processed states.
 */
public class BLExternalEvent extends ExternalEvent {

	private long eventId;
	private long blInstanceId;
	private long blTemplateId;
	private long blWorkStepId;
	private long evtReceivedTime;
	private boolean isReadyToProcess;
	private boolean isProcessed;
	private long retryCounter;
	private long blLoopCounter;
	
	//Constructors
	public BLExternalEvent(String templateName, String version, OperationType type) {
		super(templateName, version, type);
	}

	public BLExternalEvent(String templateName, String version, OperationType type, String operationId) {
		super(templateName, version, type, operationId);
	}

	/**
	 * @return the eventId
	 */
	public long getEventId() {
		return eventId;
	}

	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	/**
	 * @return the blInstanceId
	 */
	public long getBLProcessInstanceId() {
		return blInstanceId;
	}

	/**
	 * @param blInstanceId the blInstanceId to set
	 */
	public void setBLProcessInstanceId(long blInstanceId) {
		this.blInstanceId = blInstanceId;
	}

	/**
	 * @return the blTemplateId
	 */
	public long getBLProcessTemplateId() {
		return blTemplateId;
	}

	/**
	 * @param blTemplateId the blTemplateId to set
	 */
	public void setBLProcessTemplateId(long blTemplateId) {
		this.blTemplateId = blTemplateId;
	}

	/**
	 * @return the blWorkStepId
	 */
	public long getBLWorkStepId() {
		return blWorkStepId;
	}

	/**
	 * @param blWorkStepId the blWorkStepId to set
	 */
	public void setBLWorkStepId(long blWorkStepId) {
		this.blWorkStepId = blWorkStepId;
	}

	/**
	 * @return the evtReceivedTime
	 */
	public long getEvtReceivedTime() {
		return evtReceivedTime;
	}

	/**
	 * @param evtReceivedTime the evtReceivedTime to set
	 */
	public void setEvtReceivedTime(long evtReceivedTime) {
		this.evtReceivedTime = evtReceivedTime;
	}

	/**
	 * @return the isReadyToProcess
	 */
	public boolean isReadyToProcess() {
		return isReadyToProcess;
	}

	/**
	 * @param isReadyToProcess the isReadyToProcess to set
	 */
	public void setReadyToProcess(boolean isReadyToProcess) {
		this.isReadyToProcess = isReadyToProcess;
	}

	/**
	 * Maps an integer form of the ready state to the boolean. Any value other than 1, such as 0 or
	 * -1, leaves the event not ready.
	 */
	public void setReadyToProcessInt(int isReadyToProcessAsInt) {
		if(isReadyToProcessAsInt == 1) {
			this.isReadyToProcess = true;
			return;
		}
		this.isReadyToProcess = false;
	}
	/**
	 * @return the isProcessed
	 */
	@Override
	public boolean isProcessed() {
		return isProcessed;
	}

	/**
	 * @param isProcessed the isProcessed to set
	 */
	@Override
	public void setProcessed(boolean isProcessed) {
		this.isProcessed = isProcessed;
	}
	
	/**
	 * Same integer mapping as setReadyToProcessInt. Any value other than 1 leaves the event
	 * unprocessed.
	 */
	public void setProcessedInt(int isProcessedAsInt) {
		if(isProcessedAsInt == 1) {
			this.isProcessed = true;
			return;
		}
		this.isProcessed = false;
	}

	/**
	 * @return the retryCounter
	 */
	public long getRetryCounter() {
		return retryCounter;
	}

	/**
	 * @param retryCounter the retryCounter to set
	 */
	public void setRetryCounter(long retryCounter) {
		this.retryCounter = retryCounter;
	}

	/**
	 * @param blLoopCounter the blLoopCounter to set
	 */
	public void setBLLoopCounter(long blLoopCounter) {
		this.blLoopCounter = blLoopCounter;
	}

	/**
	 * @return the blLoopCounter
	 */
	public long getBLLoopCounter() {
		return blLoopCounter;
	}

	/**
	 * returns a map of the attributes (field-name,field-value) of external
	 * event <br>
	 * suitable for use in dependencies and DA
	 * 
	 * @return Map of the attributes (field-name,field-value)
	 */
	@Override
	public Map<String, Object> getAttributes() {
		// The base attributes come first and this class adds its own on top, so a key present in
		// both ends up with this class's value. The long and boolean fields are stored boxed,
		// under upper-case names that callers look up verbatim.
		Map<String, Object> tmp = super.getAttributes();
		tmp.put("EVENT_ID", this.eventId);
		tmp.put("BL_PROCESS_INSTANCE_ID", this.blInstanceId);
		tmp.put("BL_PROCESS_TEMPLATE_ID", this.blTemplateId);
		tmp.put("BL_WORKSTEP_ID", this.blWorkStepId);
		tmp.put("RECEIVED_TIME", this.evtReceivedTime);
		tmp.put("BL_LOOP_COUNTER", this.blLoopCounter);
		tmp.put("READY_TO_PROCESS", this.isReadyToProcess);
		tmp.put("IS_PROCESSED", this.isProcessed);
		tmp.put("RETRY_COUNTER", this.retryCounter);
		return tmp;
	}

}
