/*
 * Extends the external event with the numeric identifiers, receipt time, processing flags and
 * counters used once the event is handled, and adds them to the attribute map built by the base
 * class. Its own processed flag and accessors override the base class's, so setProcessed here does
 * not change the field held in ExternalEvent.
 */
package com.pelvinor.sbm.bizlogic.smp.model;

import java.util.Map;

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

  public BLExternalEvent(String eiid, String processName, OperationType operationType) {
    super(eiid, processName, operationType);
  }

  public BLExternalEvent(String eiid, String processName, OperationType operationType, String workstepName) {
    super(eiid, processName, operationType, workstepName);
  }

  public long getEventId() {
    return eventId;
  }

  public void setEventId(long evtId) {
    eventId = evtId;
  }

  public long getBLProcessInstanceId() {
    return blInstanceId;
  }

  public void setBLProcessInstanceId(long blPiId) {
    blInstanceId = blPiId;
  }

  public long getBLProcessTemplateId() {
    return blTemplateId;
  }

  public void setBLProcessTemplateId(long blPtId) {
    blTemplateId = blPtId;
  }

  public long getBLWorkStepId() {
    return blWorkStepId;
  }

  public void setBLWorkStepId(long blWsId) {
    blWorkStepId = blWsId;
  }

  public long getEvtReceivedTime() {
    return evtReceivedTime;
  }

  public void setEvtReceivedTime(long evtReceivedTime) {
    this.evtReceivedTime = evtReceivedTime;
  }

  public boolean isReadyToProcess() {
    return isReadyToProcess;
  }

  public void setReadyToProcess(boolean isReadyToProcess) {
    this.isReadyToProcess = isReadyToProcess;
  }

  /**
   * Maps an integer flag to the boolean: only 1 gives true, so 0, 2 or -1 all give false.
   */
  public void setReadyToProcessInt(int readyToProcess) {
    if (readyToProcess == 1) {
      this.isReadyToProcess = true;
    } else {
      this.isReadyToProcess = false;
    }
  }

  public boolean isProcessed() {
    return isProcessed;
  }

  public void setProcessed(boolean isProcessed) {
    this.isProcessed = isProcessed;
  }

  /**
   * Same integer mapping as setReadyToProcessInt: only 1 marks the event processed.
   */
  public void setProcessedInt(int processed) {
    if (processed == 1) {
      this.isProcessed = true;
    } else {
      this.isProcessed = false;
    }
  }

  public long getRetryCounter() {
    return retryCounter;
  }

  public void setRetryCounter(long retryCounter) {
    this.retryCounter = retryCounter;
  }

  public void setBLLoopCounter(long blLoopCounter) {
    this.blLoopCounter = blLoopCounter;
  }

  public long getBLLoopCounter() {
    return blLoopCounter;
  }

  /**
   * Appends these keys after the base class entries; the base map is a LinkedHashMap, so they come
   * last in iteration order. BL_LOOP_COUNTER sits beside the base LOOP_COUNTER rather than
   * replacing it.
   */
  public Map<String, Object> getAttributes() {
    Map<String, Object> attrs = super.getAttributes();

    attrs.put("EVENT_ID", eventId);
    attrs.put("BL_PROCESS_INSTANCE_ID", blInstanceId);
    attrs.put("BL_PROCESS_TEMPLATE_ID", blTemplateId);
    attrs.put("BL_WORKSTEP_ID", blWorkStepId);
    attrs.put("RECEIVED_TIME", evtReceivedTime);
    attrs.put("BL_LOOP_COUNTER", blLoopCounter);
    attrs.put("READY_TO_PROCESS", isReadyToProcess);
    attrs.put("IS_PROCESSED", isProcessed);
    attrs.put("RETRY_COUNTER", retryCounter);

    return attrs;
  }
}
