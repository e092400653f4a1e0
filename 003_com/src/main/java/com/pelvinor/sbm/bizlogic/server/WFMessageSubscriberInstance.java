package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.messaging.dao.BLMessagesDAO;
import com.pelvinor.sbm.bizlogic.messaging.subscriber.MessageManager;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.Message;

/**
 * <code>WFMessageSubscriberInstance</code> is a runtime representation of a
 * <code>WFMessageSubscriberWS</code>
 */
public class WFMessageSubscriberInstance extends WFWorkstepInstance {

  private static WFMessageSubscriberInstance self = null;

  private WFMessageSubscriberInstance() {
  }

  /**
   * Returns a Singleton <code>WFMessageSubscriberInstance</code> object.
   *
   * @return <code>WFMessageSubscriberInstance</code> object
   */
  public static WFMessageSubscriberInstance self() {
    if(self == null)
      self = new WFMessageSubscriberInstance();
    return self;
  }

  /**
   * If the required message count is available, this method sends the
   * subscriber message (or executes the target instance); otherwise it puts
   * the workstep into the message wait state (60).
   *
   * @param pCtx an Object of <code>WFProcessContext</code>
   * @param wsid an long indicating Workstep Identifier
   */
  @Override
  public void execute(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    // Counts only messages matching the current loop counter, so messages from an earlier pass of
    // a loop do not satisfy this pass.
    HashMap messageCountInDB = BLMessagesDAO.getMessageCountWithLoopCounter(pCtx.getProcessInstanceID(), wsid, wsieb.getLoopCounter());
    WFWorkstep ws = pCtx.getWorkstep(wsid);
    if(hasRequiredMessageCount(ws, messageCountInDB)) {
      if(ws.isMessageSubscriberWS())
        sendMessage(pCtx, wsid);
      else {
        long piid = pCtx.getProcessInstanceID();
        MessageManager.executeTargetInstance(piid, wsid, false);
      }
    } else {
      // Read before the overwrite below; doExecuteWaitWorkstep stores 60 here when re-running a
      // waiting step, so a step that stays short of messages does not fire the wait event again.
      int previousState = wsieb.getPreviousState();
      int currentState = wsieb.getState();
      wsieb.setPreviousState(currentState);
      wsieb.setState(60);
      // fire the wait event only when the state actually changes
      if(previousState != 60)
        BLUtil.fireEvent(getEventContext(pCtx, wsid, 60), 60);
    }
  }

  /**
   * This method sends a message with the workstep selectors to the message
   * subscriber queue.
   *
   * @param pCtx an Object of <code>WFProcessContext</code>
   * @param wsid an long indicating Workstep Identifier
   */
  public void sendMessage(WFProcessContext pCtx, long wsid) {
    long ptid = pCtx.getProcessTemplateID();
    long piid = pCtx.getProcessInstanceID();
    HashMap<String, Object> selectors = new HashMap<String, Object>(5);
    selectors.put("TYPE", "BLSUBSCRIBERWSMDB");
    selectors.put("PROCESSTEMPLATEID", ptid);
    selectors.put("PROCESSINSTANCEID", piid);
    selectors.put("WORKSTEPID", wsid);

    try {
      // Uses the same queue name that processMessage(Message) reads from; the selectors carry the
      // template, instance and workstep ids.
      BLJMSService.self().sendMessage("blmswqueue", "", BLJMSService.TEXT_MESSAGE, selectors);
    } catch(Exception ex) {
      // Names are looked up only on failure, for the error arguments.
      String piName = pCtx.getProcessInstanceName();
      String wsName = pCtx.getWorkStepInstanceName(wsid);
      throw new BizLogicException("BizLogic_ERR_714", "WFMessageSubscriberInstance.execute()", new Object[] { piName, wsName }, ex);
    }
  }

  /**
   * This method processes the given message received from the given
   * destination.
   *
   * @param msg an Object of <code>Message</code>
   * @param destName an String indicating the Queue Name
   * @return <code>TRUE</code> if processed successfully, <code>FALSE</code>
   *         otherwise
   */
  public boolean processMessage(Message msg, String destName) {
    return this.processMessage(msg, destName, false);
  }

  /**
   * This method processes the given message received from the message
   * subscriber queue.
   *
   * @param msg an Object of <code>Message</code>
   * @return <code>TRUE</code> if processed successfully, <code>FALSE</code>
   *         otherwise
   */
  public boolean processMessage(Message msg) {
    BLConstants.single();
    // The two overloads differ only in the destination and in the last flag passed.
    return this.processMessage(msg, "blmswqueue", true);
  }

  /**
   * This method calls method <code>complete</code> of
   * <code>WFWorkstepInstance</code> class. The event is fired and the next
   * worksteps are activated only when the resulting state is 21.
   *
   * @param pCtx an Object of <code>WFProcessContext</code>
   * @param wsid an long indicating Workstep Identifier
   */
  @Override
  public void complete(WFProcessContext pCtx, long wsid) {
    // Validation runs before the existence check, so an invalid state throws even when the process
    // instance is gone.
    validateCompletion(pCtx, wsid);

    long piid = pCtx.getProcessInstanceID();
    // A missing process instance is logged and skipped rather than thrown, and nothing below runs.
    if(!ProcessInstanceDAO.isProcessInstanceExist(piid)) {
      BLControl.logger.errorKey("BizLogic_ERR_862", new Object[] { Long.valueOf(piid), "message subscriber", Long.valueOf(wsid) });
      return;
    }
    super.complete(pCtx, wsid);

    // super.complete may leave a state other than 21; the event, afterComplete and activation then
    // all stay skipped.
    if(pCtx.getWorkstepInstanceEB(wsid).getState() != 21)
      return;

    BLUtil.fireEvent(getEventContext(pCtx, wsid, 21), 21);
    // Runs after the completion event has been fired and before any next worksteps are activated.
    super.afterComplete(pCtx, wsid);

    // next worksteps are not activated when suspended by compensation
    if(!isSuspendedByCompensatory(pCtx, wsid))
      activateNextWorksteps(pCtx, wsid);
  }

  /**
   * This method throws a <code>BizLogicException</code> if the workstep is
   * neither activated nor is in waiting for Message state.
   *
   * @param pCtx an Object of <code>WFProcessContext</code>
   * @param wsid an long indicating Workstep Identifier
   */
  @Override
  void validateCompletion(WFProcessContext pCtx, long wsid) {
    if(!isActivated(pCtx, wsid) && !isMessageWaitState(pCtx, wsid))
      throw new BizLogicException("BizLogic_ERR_814", "WFMessageSubscriberInstance.validateCompletion", new Object[] { Long.valueOf(pCtx.getProcessInstanceID()), pCtx.getWorkstep(wsid).getName() });
  }

  /**
   * This method calls <code>terminate</code> method of
   * <code>WFWorkstepInstance</code> class unless the workstep state is 21.
   *
   * @param pCtx an Object of <code>WFProcessContext</code>
   * @param wsid an long indicating Workstep Identifier
   */
  @Override
  public void terminate(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    long stat = wsieb.getState();
    // A completed step is left as is and is never moved to terminated.
    if(stat == 21L)
      return;
    super.terminate(pCtx, wsid);

  }

  /**
   * Executes every waiting message subscriber workstep that has messages
   * available.
   *
   */
  public static void executeWaitWorksteps(Session session) {
    Map<Long, List<Long>> subscribers = BLMessagesDAO.getWaitingSubscribersWithMessages();
    // Keys are copied first; an empty map returns before any workstep runs.
    Long[] piids = subscribers.keySet().toArray(new Long[subscribers.size()]);

    if(piids == null || piids.length <= 0)
      return;

    for(Long piid : piids) {
      List<Long> wsids = subscribers.get(piid);
      if(wsids == null || wsids.isEmpty())
        continue;

      // Each waiting workstep goes through its own service call with the same session.
      for(Long wsid : wsids)
        BLUtil.getServiceLocal().executeWaitWorkstep(session, piid, wsid);
    }
  }

  /**
   * This method terminates a MessageSubscriberWorkstep and then activates the
   * next worksteps
   * 
   * @param pCtx
   * @param wsid
   */
  public void terminateAndActivateNext(WFProcessContext pCtx, long wsid) {
    // Termination happens first, so the next worksteps are activated from a terminated step.
    pCtx.terminateWorkstep(wsid);
    activateNextWorksteps(pCtx, wsid);
  }

  /**
   * executes wait state message subscriber workstep for the given process
   * instance
   */
  public void doExecuteWaitWorkstep(Session session, long piid, long wsid) {
    WFProcessContext pCtx = new WFProcessContext(session, piid);
    doExecuteWaitWorkstep(pCtx, wsid);
  }

  /**
   * executes wait state message subscriber workstep
   */
  public void doExecuteWaitWorkstep(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    // Records the old state, usually 60, as previous before moving to 18, so that execute can tell
    // a repeated wait from a new one.
    wsieb.setPreviousState(wsieb.getState());
    wsieb.setState(18);
    self().execute(pCtx, wsid);
  }

  @Override
  public void skip(WFProcessContext pCtx, long wsid) {
    super.skip(pCtx, wsid);
  }

  @Override
  public void resume(WFProcessContext pCtx, long wsid) {
    // Resuming a step that is already activated only logs a warning.
    if(isActivated(pCtx, wsid)) {
      BLControl.logger.warnKey("BizLogic_ERR_1670", new Object[] { pCtx.getWorkstep(wsid).getName(), pCtx.getProcessInstanceName() });
      return;
    }
    // The wait event is fired before re-execution, whatever state the step is in.
    BLUtil.fireEvent(getEventContext(pCtx, wsid, 60), 60);
    doExecuteWaitWorkstep(pCtx, wsid);
  }
}
