/*
 * Marks events tied to waiting work steps as ready to process. Each run fetches a configured batch
 * of waiting rows from the persistence service and rewrites each row's event with its process
 * context and a ready flag. execute wraps doExecute with debug gap timing. doExecute chooses
 * between committing each row in its own transaction or the whole batch in one. A single lazily
 * created instance is shared through self().
 */
package com.pelvinor.sbm.bizlogic.smp.core;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.util.TransactionService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.UserTransaction;

public class WaitWorkStepProcessor extends QuartzThreadHandler {
  
  /**
   * Shared instance created on first call to self(); the second null check inside the class lock
   * stops two threads that both saw null from each creating one.
   */
  private static WaitWorkStepProcessor self = null;
  /**
   * Epoch milliseconds at which the previous run finished; it stays 0 until the first run
   * completes, which suppresses the gap log on that first run.
   */
  private long waitJobCompletionTime = 0;
  
  public static WaitWorkStepProcessor self() {
    if (null == self) {
      synchronized (WaitWorkStepProcessor.class) {
        if (null == self) {
          self = new WaitWorkStepProcessor();
        }
      }
    }
    return self;
  }

  @Override
  public void execute() {
    // Logs the idle gap between the end of the last run and the start of this one, e.g. finished
    // at 10000 and now 12500 gives 2500 ms.
    if (MPUtil.isDebugScheduler() && waitJobCompletionTime > 0) {
      MPService.self().getLogger().debugKey("BM_MPSH206", "WaitWorkStepProcessor.execute()", 
          System.currentTimeMillis() - waitJobCompletionTime);
    }
    doExecute();
    // Only reached when doExecute returns normally, so a run that throws keeps the previous
    // completion time.
    waitJobCompletionTime = System.currentTimeMillis();
  }
  
  @Override
  public void doExecute() {
    List<Map<String,Object>> waitWSList = getWaitWorkStepList(SMPConfig.self().getWaitWSJobBatch());
    // An empty batch returns before timing starts, so the info summary is only logged for runs
    // that had rows.
    if (waitWSList.isEmpty()) {
      if (MPUtil.isDebug()) {
        MPService.self().getLogger().debugKey("BM_MPSH204", "WaitWorkStepProcessor.doExecute()");
      }
      return;
    }
    
    long startTime = System.currentTimeMillis(); 
    
    // Multi-trans isolates failures per row, while uni-trans commits all rows together or none of
    // them.
    if (SMPConfig.self().isWaitWSMultiTransEnabled()) {
      updateEventStatusMultiTrans(waitWSList);
    } else {
      updateEventStatusUniTrans(waitWSList);
    }

    long endTime = System.currentTimeMillis();
    
    MPService.self().getLogger().infoKey("BM_MPSH205", 
        "WaitWorkStepProcessor.doExecute()", waitWSList.size(), (endTime-startTime));
  }
  
  private List<Map<String,Object>> getWaitWorkStepList(int batchSize){
    return MPService.self().getPersistenceService().getWaitWSAttributes(batchSize);
  }
  
  private void updateEventStatusMultiTrans(List<Map<String,Object>> waitWSList){
    UserTransaction utx = null;
    if (MPUtil.isDebug()) {
      MPService.self().getLogger().debugKey("BM_MPSH313", "WaitWorkStepProcessor.updateEventStatusMultiTrans()");
    }
    // Each row gets its own transaction: a failing row is rolled back and reported, and the loop
    // continues with the next row.
    for(Map<String,Object> waitWSAttributes : waitWSList) {
      try {
        utx = getUserTransaction();
        utx.begin();
        updateEventStatus(waitWSAttributes);
        utx.commit();  
      } catch(Throwable th) {        
        TransactionService.rollback(utx, getLogger());
        MPUtil.handleThrowable("BM_MPSH203", "WaitWorkStepProcessor.updateEventStatusMultiTrans()", null, th);
      }
    }
  }
  
  private void updateEventStatusUniTrans(List<Map<String,Object>> waitWSList){
    UserTransaction utx = null;
    if (MPUtil.isDebug()) {
      MPService.self().getLogger().debugKey("BM_MPSH314", "WaitWorkStepProcessor.updateEventStatusUniTrans()");
    }
    try {
      utx = TransactionService.getUserTransaction();
      utx.begin();
      // One failing row throws out of this loop, so the rollback below undoes every row already
      // updated in this batch.
      for(Map<String,Object> waitWSAttributes : waitWSList) {
        updateEventStatus(waitWSAttributes);
      }
      utx.commit();  
    } catch(Throwable th) {        
      TransactionService.rollback(utx, getLogger());
      MPUtil.handleThrowable("BM_MPSH203", "WaitWorkStepProcessor.updateEventStatusUniTrans()", null, th);
    }
  }
  
  /**
   * Copies the work step keys into BL_-prefixed context attributes, sets READY_TO_PROCESS to 1 and
   * writes them to the event named by EVENT_ID.
   */
  private void updateEventStatus(Map<String,Object> waitWSAttributes){
    HashMap<String, Object> processCtxAttrs = new HashMap<String, Object>();
    processCtxAttrs.put("BL_PROCESS_INSTANCE_ID", waitWSAttributes.get("PROCESS_INSTANCE_ID"));
    processCtxAttrs.put("BL_WORKSTEP_ID", waitWSAttributes.get("WORKSTEP_ID"));
    processCtxAttrs.put("BL_LOOP_COUNTER", waitWSAttributes.get("LOOP_COUNTER"));
    processCtxAttrs.put("BL_PROCESS_TEMPLATE_ID", waitWSAttributes.get("PROCESS_TEMPLATE_ID"));
    processCtxAttrs.put("READY_TO_PROCESS", 1);
    // Unboxing needs EVENT_ID to be a non-null Long; otherwise a NullPointerException or
    // ClassCastException reaches the caller's catch and triggers its rollback.
    long eventId = (Long)waitWSAttributes.get("EVENT_ID");  
    MPService.self().getPersistenceService().updateEvent(eventId, processCtxAttrs);
  }
  
  private SBMLogger getLogger(){
    return MPService.self().getLogger();
  }
  
}
