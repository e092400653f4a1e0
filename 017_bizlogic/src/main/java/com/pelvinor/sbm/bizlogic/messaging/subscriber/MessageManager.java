/*
 * Routes incoming business messages either to a named handler or to the workflow instances that
 * wait for them. process checks the expiration date and password in a short transaction.
 * Non-workflow messages then go to their descriptor's handler. Workflow messages are matched to
 * templates to instantiate and to workstep instances; they are stored with loop counters, and each
 * instance that has all its required messages runs through executeTargetInstance in its own
 * transaction. Unusable messages go through the service bean, which calls back
 * doDiscardMessagesAndNotify to record them and email the sender. Every member is static, and the
 * class keeps no mutable state between calls.
 */
package com.pelvinor.sbm.bizlogic.messaging.subscriber;

import com.pelvinor.sbm.bizlogic.client.messagehandler.ICustomMessageHandler;
import com.pelvinor.sbm.bizlogic.email.EmailComposer;
import com.pelvinor.sbm.bizlogic.email.EmailNotify;
import com.pelvinor.sbm.bizlogic.message.EmailMessage;
import com.pelvinor.sbm.bizlogic.messaging.BLMessageException;
import com.pelvinor.sbm.bizlogic.messaging.InvalidMessageException;
import com.pelvinor.sbm.bizlogic.messaging.MessageControl;
import com.pelvinor.sbm.bizlogic.messaging.MessageHandler;
import com.pelvinor.sbm.bizlogic.messaging.MsgErrorHandler;
import com.pelvinor.sbm.bizlogic.messaging.dao.BLMessagesDAO;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFMessageSubscriberInstance;
import com.pelvinor.sbm.bizlogic.server.WFMessageSubscriberWS;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.WFWorkstepInstance;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.ServiceLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscription;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.messaging.svo.MessageProperty;
import com.pelvinor.sbm.messaging.util.MessagingUtil;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.TransactionService;
import com.pelvinor.sbm.util.dcl.FCLService;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.jms.Message;
import javax.naming.NamingException;
import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import org.apache.commons.collections.MapUtils;

public class MessageManager {

  /**
   * Reason text recorded for a workflow message when no template was instantiated and no instance
   * was found ready to run.
   */
  private static final String NO_TARGET_REASON =
      new StringBuilder("No Start workstep or ")
    .append("subscriber workstep in wait state for ")
    .append("this message").toString();
  /**
   * Error keys shared by the logging in executeTargetInstance and its helpers: 3073 logs a failed
   * target, 3273 logs the transaction start and 3274 logs the loaded message list.
   */
  private static final String BIZ_LOGIC_ERR_3073 = "BizLogic_ERR_3073";
  private static final String MEHOD_EXECUTE_TARGET_INSTANCE =
      "MessageManager.executeTargetInstance";
  private static final String BIZ_LOGIC_ERR_3273 = "BizLogic_ERR_3273";
  private static final String BIZ_LOGIC_ERR_3274 = "BizLogic_ERR_3274";

  /**
   * Process a custom JMS message with the custom handler registered for its
   * message name.
   *
   * @param   message - a JMS Message
   */
  public static void processCustomMessage(Message message) {
    // A null message is rejected with an exception here, while process ignores a null message
    // silently.
    if(message == null) {
      throw MsgErrorHandler.createEx("BizLogic_ERR_3605",
        "MessageManager.processCustomMessage");
    }

    String msgName = null;

    try {
      // The messageName property selects the registered custom handler; msgName is kept outside
      // the try so a failure can report it.
      msgName = message.getStringProperty("messageName");

      ICustomMessageHandler msgHandler = MessageControl.CustomHandler.
          getCustomHandler(msgName).loadMapMessageHandler();

      msgHandler.execute(message);
    } catch (BizLogicException be) {
      // A BizLogicException passes through unchanged; any other Throwable, including errors from
      // lookup or execute, is wrapped in BizLogic_ERR_3773 with the message and its name.
      throw be;
    } catch (Throwable th) {
      throw MsgErrorHandler.createEx("BizLogic_ERR_3773",
          "MessageManager.processCustomMessage",
          new Object[] { message, msgName }, th);
    }
  }

  /**
   * Process an internal message.
   *
   * @param   message - the message
   */
  public static void process(BLBizMessage message) {
    // Null input is ignored without logging.
    if (message == null) {
      return;
    }
    try {
      // isValid returns false for an expired message or a wrong password, and throws when
      // validation itself fails; every Throwable in this method is logged and swallowed, so the
      // caller never sees an error.
      if (isValid(message)) {
        MessageDescriptor msgDescr = message.getMessageDescriptor();
        if (msgDescr.isWorkFlowMessage()) {
          processWorkFlowMessage(message);
        } else {
          processNonWorkFlowMessage(message, msgDescr);
        }
      }
    } catch (Throwable t) {
      BLControl.logger.error("MessageManager.process: Throwable", t);
    }
  }

  /**
   * Process an internal message that is non-workflow message.
   *
   * @param   message - the message
   * @param   msgDescr - the message descriptor for this message
   */
  private static void processNonWorkFlowMessage(BLBizMessage message,
      MessageDescriptor msgDescr) {
    // Both are declared before the try so the catch blocks can roll back uTx and read the
    // handler's discard map.
    MessageHandler handler = null;
    UserTransaction uTx = null;

    try {
      if (BLControl.util.DEBUG_MESSAGING) {
        MessageControl.self().logger.debugKey(
            "BizLogic_ERR_2232", "MessageManager.processNonWorkFlowMessage",
            new Object[] {message.getMessageName() });
      }

      // Handlers receive a list, so the single message is wrapped in one.
      List msgList = new ArrayList();
      msgList.add(message);

      String handlerName = msgDescr.getHandler();
      // A blank or missing handler name fails with BizLogic_ERR_899 before any transaction begins.
      if(handlerName == null || handlerName.trim().length() == 0) {
        // No handler for non wf message
        throw MsgErrorHandler.createEx("BizLogic_ERR_899",
            "MessageManager.processNonWorkFlowMessage", new Object[] {message.getMessageName() });
      }

      // No process template name is passed, because a non-workflow message has no process
      // instance.
      handler = MessageControl.loadSubscriberHandler(handlerName,
          null, false);

      //create user transaction for scanning/handling incoming message
      uTx = TransactionService.getUserTransaction();
      TransactionService.begin(uTx);

      // Lifecycle order is init, execute, destroy; unlike invokeHandler there is no setContext
      // step, because there is no process context to give.
      handler.init();
      handler.execute(msgList);
      handler.destroy();
      // If the handler asked to discard messages, its work is rolled back and the discard goes
      // through the service bean after the rollback.
      HashMap messagesToDiscard = handler.getMessagesToDiscard();
      if (messagesToDiscard != null && !messagesToDiscard.isEmpty()) {
        //rollback since caller will be asked to discard messages in separate tx
        TransactionService.rollback(uTx);
        discardMessagesAndNotify(null, -1, messagesToDiscard, null);
      } else {
        TransactionService.commit(uTx);
      }
    } catch (InvalidMessageException ex) {
      // rollback first so that caller can make changes to database
      // in another transaction
      TransactionService.rollback(uTx);

      // The handler is null only if the failure came before it was loaded; in that case nothing is
      // discarded.
      if (handler != null) {
        HashMap messagesToDiscard = handler.getMessagesToDiscard();
        discardMessagesAndNotify(null, -1, messagesToDiscard, ex);
      }
    } catch (BLMessageException e) {
      // For an exception flagged as discard-and-notify, the single message is recorded with the
      // exception text as its reason; this call comes before the rollback of uTx.
      if (e.isDiscardAndNotify()) {
        discardMessageAndNotify(message, e);
      }
      TransactionService.rollback(uTx, BLControl.logger);
    } catch (Throwable t) {
      TransactionService.rollback(uTx, BLControl.logger);
      BLControl.logger.error("MessageManager.processNonWorkFlowMessage: Throwable", t);
    } finally {
      // Runs on every exit path, including the early throw for a missing handler name.
      FCLService.removeCurrentThreadCL();
    }
  }

  /**
   * Process an internal message that is a workflow message.
   *
   * @param   message - the message
   */
  private static void processWorkFlowMessage(BLBizMessage message) {
    // findRunnableInstances returns null after a caught failure, and its transaction has already
    // ended, so each target below starts a fresh transaction.
    List<BizTarget> runnableTargets = findRunnableInstances(message);
    if (runnableTargets != null && !runnableTargets.isEmpty()) {
      executeRunnableTargetInstances(runnableTargets);
    }
  }

  /**
   * This method does the following.
   *
   * <p>Find list of templates that can receive this message and instantiate the
   * templates.
   *
   * <p>Find the workstep instances that are ready to receive this message.
   *
   * @param message incoming message
   * @return if found, list of workstep instances that are ready to receive
   *         this message.
   */
  private static List<BizTarget> findRunnableInstances(BLBizMessage message) {
    UserTransaction uTx = null;
    List<BizTarget> runnableTargetInstances = null;
    // Set when templates were instantiated or when at least one instance is runnable; if neither
    // happens, the message is discarded after the commit.
    boolean foundTarget = false;
    try {
      if (BLControl.util.DEBUG_MESSAGING) {
        MessageControl.self().logger.debugKey("BizLogic_ERR_2231",
          "MessageManager.processWorkFlowMessage", 
          new Object[] {message.getMessageName() });
      }

      // Notification messages may be non-serializable; any other workflow message must be
      // serializable or it fails with BizLogic_ERR_701 before the transaction starts.
      if (!message.getMessageDescriptor().isNotification() &&
          !message.isSerializable()) {
        // Serializable message is required for WF message
        throw MsgErrorHandler.createEx("BizLogic_ERR_701",
            "MessageManager.processWorkFlowMessage",
            new Object[] {message.getMessageName() }, true);
      }

      //find list of template IDs
      List templateIDs = TemplateLocator.getTemplates(message);      

      //create user transaction for scanning/handling incoming message
      uTx = TransactionService.getUserTransaction();
      TransactionService.begin(uTx);

      if (templateIDs != null && !templateIDs.isEmpty()) {
        TemplateLocator.instantiateTemplates(templateIDs, message);
        foundTarget = true;
      }

      runnableTargetInstances = getTargetInstances(message);
      // One commit covers template instantiation, message persistence and the state changes made
      // in getTargetInstances.
      TransactionService.commit(uTx);

      if (runnableTargetInstances != null && !runnableTargetInstances.isEmpty()) {
        foundTarget = true;
      }

      // it seems no instances were ready to receive this message
      if (!foundTarget) {
        // The discard happens after the commit, so the work done for the scan stays saved.
        discardMessageAndNotify(message, NO_TARGET_REASON);
      }
    } catch (BLMessageException e) {
      if (e.isDiscardAndNotify()) {
        discardMessageAndNotify(message, e);
      }
      TransactionService.rollback(uTx, BLControl.logger);
    } catch (Throwable t) {
      TransactionService.rollback(uTx, BLControl.logger);
      BLControl.logger.error("MessageManager.process: Throwable", t);
    }

    // Null when any exception was caught above, which makes processWorkFlowMessage skip execution.
    return runnableTargetInstances;
  }

  /**
   * Find the target instances of the incoming message, persist them for
   * non-notification messages and mark the runnable message subscriber
   * workstep instances as pending messages.
   *
   * @param   message - the message
   * @return  list of target instances ready to run
   */
  private static List getTargetInstances(BLBizMessage message) {
    // InstanceLocator returns every instance that subscribes to this message, whether or not it is
    // ready yet.
    List targets = InstanceLocator.getTargetInstances(message);

    if (BLControl.util.DEBUG_MESSAGING) {
      MessageControl.self().logger.debugKey(
          "BizLogic_ERR_2235", "MessageManager.getTargetInstances",
          new Object[] {new Integer(targets.size()), message.getMessageName() });
    }

    if (targets.isEmpty()) {
      return targets;
    }

    // persist targets; notification messages are not stored
    if (!message.getMessageDescriptor().isNotification()) {
      persistTargetInstances(targets, message);
    }

    // The list shrinks to targets whose stored message counts meet the workstep's requirements;
    // only these get state 18 and are returned.
    targets = getRunnableWSInstances(targets);
    for (int i = 0; i < targets.size(); ++i) {
      BizTarget target = (BizTarget) targets.get(i);

      long piid = target.piid;
      long wsid = target.wsid;
      // Set Message subscriber Workstep instance into a new state PENDING_MESSAGES
      setWorkstepStateForSubscriber(piid, wsid, 18);
    }

    return targets;
  }

  /**
   * Persit the message matching targets in the Database
   * @param targets List of targets for the input message
   * @param message Input JMS message
   */
  private static void persistTargetInstances(List targets, 
      BLBizMessage message){
    
    // One map is built per target in the shape BLMessagesDAO.create expects.
    List targetInstances = new ArrayList(targets.size());
    for (int ix = 0; ix < targets.size(); ++ix) {
      BizTarget target = (BizTarget) targets.get(ix);

      long piid = target.piid;
      long wsid = target.wsid;
      // The DAO returns LOOPCOUNTER and STATUS for the workstep instance; an empty map means no
      // workstep instance row exists yet.
      HashMap targetInstanceInfo = WorkStepInstanceDAO.
          getLoopCounterAndStatus(piid, wsid);
      if (targetInstanceInfo.isEmpty()) {
        // A target whose process instance no longer exists is skipped with no row stored;
        // otherwise a first-time subscriber gets loop counter 1 and status 15.
        if (!ProcessInstanceDAO.isProcessInstanceExist(piid)) {
          continue;
        }
        // workstep instance does not exist.
        // Message subscriber will be started for the first time
        targetInstanceInfo.put("LOOPCOUNTER", 1);
        targetInstanceInfo.put("STATUS", 15);
      }
      int status = ((Integer) targetInstanceInfo.get("STATUS")).intValue();
      // State 18 is the state getTargetInstances gives an instance that already has its messages,
      // so a new message belongs to the next round: an instance at loop counter 2 in state 18 gets
      // this message stored under counter 3.
      if (status == 18) {
        int loopCounter = ((Integer) targetInstanceInfo.get("LOOPCOUNTER")).
            intValue();
        targetInstanceInfo.put("LOOPCOUNTER", loopCounter + 1);
      }

      // The IDs are added to the same map, so each row carries both the keys and the counter and
      // status.
      targetInstanceInfo.put("PROCESSINSTANCEID", piid);
      targetInstanceInfo.put("WORKSTEPID", wsid);

      targetInstances.add(targetInstanceInfo);
    }

    // Called even when every target was skipped and the list is empty.
    BLMessagesDAO.create(targetInstances, message);
    if(BLControl.util.DEBUG_MESSAGING){
      MessageControl.self().logger.debugKey("BizLogic_ERR_2236",
        "MessageManager.persistTargetInstances", 
        new Object[]{new Integer(targetInstances.size()), message.getMessageName()});
    }
  }

  /**
   * Compare the required number of messages with that of receieved messages
   * @param targets Workstep Instance targets for the message
   * @return List of Instances that can be run
   */
  private static List getRunnableWSInstances(List targets) {
    List runnableTargets = new ArrayList();
    for (int ix = 0; ix < targets.size(); ++ix) {
      BizTarget target = (BizTarget) targets.get(ix);
      long piid = target.piid;
      long wsid = target.wsid;
      // Counts of the messages already stored for this instance; hasRequiredMessageCount compares
      // them with the workstep's subscription.
      HashMap msgCountsInDB = BLMessagesDAO.
          getMessageCount(piid, wsid, 60);
      // The workstep definition comes from the cached process template by the target's ptid, not
      // from the instance.
      WFProcess pt = ProcessControl.getProcessTemplate(target.ptid);
      WFWorkstep ws = pt.getWorkstep(target.wsid);
      if (WFMessageSubscriberInstance.hasRequiredMessageCount(ws, msgCountsInDB)) {
        runnableTargets.add(target);
      }
    }
    return runnableTargets;
  }

  /**
   * Execute each workstep instance that is ready to receive the message.
   *
   * Each instance runs in its own transaction to isolate errors, so if one
   * fails the other instances still run.
   *
   * @param readyTargetInstances instances that are ready to receive the message
   */
  private static void executeRunnableTargetInstances(List readyTargetInstances) {
    for (int ix = 0; ix < readyTargetInstances.size(); ++ix) {
      BizTarget target = (BizTarget) readyTargetInstances.get(ix);
      executeTargetInstance(target.piid, target.wsid, true);
    }
  }

  /**
   * Runs one ready workstep instance: it loads the stored messages for the current loop counter,
   * sorts them, copies mapped values into dataslots, runs the user handler, completes the workstep
   * and removes the messages. With useUserTx false no transaction is begun here and uTx stays
   * null. Any Throwable is passed to handleThrowable, which rolls back and suspends the instance
   * unless completion was already recorded.
   */
  public static void executeTargetInstance(long piid, long wsid, boolean useUserTx) {
    TargetInstanceMeta meta = new TargetInstanceMeta();
    try {
      meta.initTransaction(piid, wsid, useUserTx);
      meta.setContext(piid);
      meta.setWorkstep(wsid);
      // The counter on the workstep instance picks the round of stored messages that
      // persistTargetInstances assigned.
      int loopCounter = getLoopCounter(wsid, meta.pCtx);
      meta.setMessageList(piid, wsid, loopCounter);
      logDebug(BIZ_LOGIC_ERR_3274, meta.messageList, piid, meta.workstep.getName(), loopCounter);
      // Sorts meta.messageList in place, so the dataslot updates and the handler both see the
      // subscription order.
      sortListBySubscription(meta.workstep,meta.messageList);
      updateDataslots(meta.pCtx, meta.workstep, meta.messageList);

      boolean sync = isSynchronous(meta.workstep);

      // An asynchronous subscriber is completed and committed before the handler runs; wsCompleted
      // is set so that a later failure does not suspend it. A new transaction then covers the
      // rest.
      if (meta.workstep.isMessageSubscriberWS() && !sync) {
        meta.pCtx.completeWorkstep(wsid);
        meta.wsCompleted = true;

        //Commit workstep completed status immediately
        TransactionService.commit(meta.uTx);
        TransactionService.begin(meta.uTx);
      }

      String handlerName = meta.workstep.getMessageSubscriptionList().getHandler();
      // The process name from setWorkstep serves as the template name for loading the handler; a
      // null handler skips the user step.
      MessageHandler handler = MessageControl.loadSubscriberHandler(handlerName, meta.ptName, false);

     //invoke user handler if any
      if(handler != null) {
        // True means the transaction was rolled back and the messages were discarded, so the
        // commit and the message removal below are skipped.
        if(handleDiscardedMessages(wsid, meta, loopCounter, handler)) {
          return;
        }
      }

      // The flag is stored before the commit, so if the commit fails, handleThrowable does not
      // suspend a completed workstep.
      boolean wsCompleted=handleWSMessageSubscription(piid, wsid, meta, loopCounter, sync);
      meta.wsCompleted=wsCompleted;
      TransactionService.commit(meta.uTx);
    } catch (Throwable t) {
      handleThrowable(wsid, meta, t);
    }finally{
     FCLService.removeCurrentThreadCL();
    }
  }

  /**
   * Reads the loop counter from the workstep instance bean held by the context.
   */
  private static int getLoopCounter(long wsid, WFProcessContext pCtx) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    return wsieb.getLoopCounter();
  }

  private static boolean handleWSMessageSubscription(long piid, long wsid, TargetInstanceMeta meta,
      int loopCounter, boolean sync){
    // Starts from the completion that executeTargetInstance may already have done for an
    // asynchronous subscriber.
    boolean isWsFinish = meta.wsCompleted;
    // Synchronous subscribers complete here, after the handler; asynchronous ones completed
    // earlier.
    if (meta.workstep.isMessageSubscriberWS() && sync) {
      meta.pCtx.completeWorkstep(wsid);
      isWsFinish = true;
    }

    // Removes this round's stored messages so the next round starts with none.
    BLMessagesDAO.remove(piid, wsid, loopCounter);

    // Notify engine
    if(!meta.workstep.isMessageSubscriberWS())
      WFWorkstepInstance.getWorkstepInstance(meta.workstep.getType()).runIt(meta.pCtx, wsid);
    
    return isWsFinish;
  }

  private static void handleThrowable(
      long wsid,
      TargetInstanceMeta meta, Throwable throwable) {
    // Picks the log arguments by how far setup got; pCtx or workstep is still null if an earlier
    // step failed.
    if (meta.pCtx != null && meta.workstep != null) {
      BLControl.logger.errorKey(BIZ_LOGIC_ERR_3073, MEHOD_EXECUTE_TARGET_INSTANCE, throwable,
          new Object[] { meta.workstep.getName(), meta.pCtx.getProcessInstanceID() });
    } else if (meta.pCtx != null && meta.workstep == null) {
      BLControl.logger.errorKey(BIZ_LOGIC_ERR_3073, MEHOD_EXECUTE_TARGET_INSTANCE, throwable,
          new Object[] { null, meta.pCtx.getProcessInstanceID() });
    } else {
      BLControl.logger.errorKey(BIZ_LOGIC_ERR_3073, MEHOD_EXECUTE_TARGET_INSTANCE, throwable,
          new Object[] { null, null });
    }
    TransactionService.rollback(meta.uTx, BLControl.logger);

    // An asynchronous subscriber whose completion was committed is not suspended; suspend ignores
    // its own failures, so this method never throws from that step.
    if (meta.wsCompleted == false) {
      suspend(meta.pCtx, wsid);
    }
  }

  /**
   * Returns true when the handler asked to discard messages or threw InvalidMessageException. In
   * both cases the transaction is rolled back before the discard, so the discard does not include
   * the handler's work.
   */
  private static boolean handleDiscardedMessages(long wsid, TargetInstanceMeta meta,
      int loopCounter, MessageHandler handler){
    try {
      invokeHandler(meta.pCtx, wsid, loopCounter, meta.messageList, handler);
      // Any other exception from the handler is not caught here and reaches the catch in
      // executeTargetInstance.
      HashMap<Object, Object> messagesToDiscard = handler.getMessagesToDiscard();
      if (MapUtils.isNotEmpty(messagesToDiscard)) {
        // discard messages from table and notify sender
        TransactionService.rollback(meta.uTx);// Rollback Transaction !!!
        discardMessagesAndNotify(meta.pCtx, wsid, messagesToDiscard, null);
        return true;
      }
    } catch (InvalidMessageException ex) {
      // serialized messages are not interpretable
      // discard them and notify sender
      // Rollback Transaction !!!
      TransactionService.rollback(meta.uTx);
      HashMap messagesToDiscard = handler.getMessagesToDiscard();
      discardMessagesAndNotify(meta.pCtx, wsid, messagesToDiscard, ex);
      return true;
    }
    return false;
  }

  /**
   * Logs under the executeTargetInstance method name for every caller, including initTransaction.
   */
  private static void logDebug(String message, Object... objects ){
    if (BLControl.util.DEBUG_MESSAGING) {
    BLControl.logger.debugKey(message, "MessageManager.executeTargetInstance()"
        , objects);
     }
  }

  /**
   * The subscription list gives each message name its ordering value, and the comparator sorts by
   * it.
   */
  private static void sortListBySubscription(WFWorkstep ws, List messageList){
     Map<String, Integer> subscribedMessageOrdering =
          ws.getMessageSubscriptionList().getMessageOrderingBySubscription();
      Comparator messageComparator = new MessageComparator(subscribedMessageOrdering);
      Collections.sort(messageList, messageComparator);
  }

  /**
   * Update dataslot values in data store with values from message
   *
   * @param pCtx process context
   * @param ws workstep
   * @param messageList list of messages
   */
  private static void updateDataslots(WFProcessContext pCtx, WFWorkstep ws,
      List messageList) {
    // A BLMessageException from any message ends the loop at that message and propagates to
    // executeTargetInstance.
    try {
      for (int ix = 0; ix < messageList.size(); ++ix) {
        BLBizMessage message = (BLBizMessage) messageList.get(ix);
        updateDataslots(message, pCtx, ws);
      }
    } catch (BLMessageException blme) {
      throw blme;
    }
  }

  private static void updateDataslots(BLBizMessage message,
      WFProcessContext pCtx, WFWorkstep ws) {
    // Passing true makes a missing property value throw instead of only logging a warning.
    HashMap dsValues = getDSValuesMappedToMessage(message, ws,
        pCtx.getProcess(), true);
    if (BLControl.util.DEBUG_MESSAGING) {
      BLControl.logger.debugKey("BizLogic_ERR_3275",
          "MessageManager.updateDataslots()", new Object[] { dsValues,
              pCtx.getProcessInstanceName() });
    }
    pCtx.updateSlotValue(dsValues);
  }

  /**
   * invoke user message handler to decide what to do with one or more
   * messages
   *
   * @param pCtx process context
   * @param wsid unique id or workstep instance
   * @param loopCntr loop counter of workstep instance
   * @param messageList list of messages
   * @param handler user message handler
   */
  private static void invokeHandler(WFProcessContext pCtx, long wsid,
      int loopCntr, List messageList, MessageHandler handler) {

    // The workstep is resolved from the context by wsid, for its name and its synchronous flag.
    WFWorkstep ws = pCtx.getWorkstep(wsid);
    String wsName = ws.getName();
    String piName = pCtx.getProcessInstanceName();

    if (BLControl.util.DEBUG_MESSAGING) {
      MessageControl.self().logger.debugKey("BizLogic_ERR_2238",
        "MessageManager.invokeHandler",
        new Object[] { "init", wsName, piName });
    }

    // Order is init, setContext, execute, destroy; destroy is reached only when execute returns
    // normally.
    handler.init();

    if (BLControl.util.DEBUG_MESSAGING) {
      MessageControl.self().logger.debugKey("BizLogic_ERR_2238",
        "MessageManager.invokeHandler",
        new Object[] { "setContext", wsName, piName });
    }

    ProcessContext contextData = getContextData(pCtx, wsid, loopCntr);
    handler.setContext(contextData);

    if (BLControl.util.DEBUG_MESSAGING) {
      MessageControl.self().logger.debugKey("BizLogic_ERR_2238",
        "MessageManager.invokeHandler",
        new Object[] { "execute", wsName, piName });
    }

    HashMap outputSlots = handler.execute(messageList);

    // output slots of the handler are only applied for synchronous worksteps
    if (isSynchronous(ws)) {
      if (BLControl.util.DEBUG_MESSAGING) {
        MessageControl.self().logger.debugKey("BizLogic_ERR_2239",
          "MessageManager.invokeHandler", new Object[] { wsName, piName });
      }
      pCtx.updateSlotValue(outputSlots);
    }

    if (BLControl.util.DEBUG_MESSAGING) {
      MessageControl.self().logger.debugKey("BizLogic_ERR_2238",
        "MessageManager.invokeHandler",
        new Object[] { "destroy", wsName, piName });
    }
    handler.destroy();
  }

  /**
   * Builds the handler's context as a map with InputSlots and ProcessContext, plus CallerInfo for
   * an asynchronous subscriber; ProcessContext holds the names, IDs, slot mappings, types, the
   * sync flag and the loop counter.
   */
  private static ProcessContext getContextData(WFProcessContext pCtx, long wsid,
      int loopCounter) {
    WFWorkstep ws = pCtx.getWorkstep(wsid);
    boolean sync = isSynchronous(ws);

    Map contextInfo = new HashMap();

    HashMap processCtx = new HashMap();
    processCtx.put("ProcessTemplateName", pCtx.getProcessTemplateName());
    processCtx.put("ProcessInstanceName", pCtx.getProcessInstanceName());
    processCtx.put("ProcessInstanceID", pCtx.getProcessInstanceID());

    processCtx.put("WorkstepName", ws.getName());
    processCtx.put("WorkstepID", wsid);

    processCtx.put("MappedInputDataslots", ws.getInputSlotsMapping());
    HashMap inputSlotValuesByMappedName = WFWorkstepInstance.single().
        getInputSlotValueByMappedName(pCtx, ws.getID());
    // A null result is replaced by an empty map, so the handler always gets an InputSlots map.
    if (inputSlotValuesByMappedName == null) {
      inputSlotValuesByMappedName = new HashMap();
    }
    contextInfo.put("InputSlots", inputSlotValuesByMappedName);

    MessageSubscriptionList msgSubscriptionList = ws.getMessageSubscriptionList();

    processCtx.put("MappedOutputDataslots",
        msgSubscriptionList.getAllMessageMapping());

    processCtx.put("DataslotTypes", pCtx.getSlotsType());

    processCtx.put("SYNCHRONOUS", sync);

    processCtx.put("LOOPCOUNTER", loopCounter);

    // caller info only applicable to asynchronous
    if (!sync) {
      contextInfo.put("CallerInfo", BLControl.getCallerInfo());
    }

    contextInfo.put("ProcessContext", processCtx);

    return new ProcessContext(contextInfo);
  }

  private static void discardMessageAndNotify(BLBizMessage message,
      BLMessageException blme) {
    // The default reason is used when no exception is given.
    String reason = "no reason";
    if(blme != null) {
      reason = blme.getMessage();
    }
    
    discardMessageAndNotify(message, reason);
  }

  private static void discardMessageAndNotify(BLBizMessage message,
      String reason) {
    // Builds a one-entry map keyed by message with the reason as its value, the same shape that
    // handlers return from getMessagesToDiscard.
    HashMap messagesToDiscard = new HashMap();
    messagesToDiscard.put(message, reason);
    discardMessagesAndNotify(null, -1, messagesToDiscard, null);
  }

  private static void discardMessagesAndNotify(WFProcessContext pCtx, long wsid,
      HashMap messagesToDiscard, Throwable th) {
    // Goes through the service bean, which calls back doDiscardMessagesAndNotify; a null context
    // with wsid -1 means there is no instance cleanup.
    ServiceLocal serviceLocal = BLUtil.getServiceLocal();

    serviceLocal.discardMessagesAndNotify(
        pCtx, wsid, messagesToDiscard, th);
  }

  /**
   * Callback that does the actual discard. With a context and a workstep ID, it removes the
   * discarded messages by name for the current loop counter and sets a subscriber workstep to
   * state 60. Then, for each message, it stores a discarded-message record and emails the sender
   * when a sender email exists.
   */
  public static void doDiscardMessagesAndNotify(WFProcessContext pCtx,
        long wsid, HashMap messagesToDiscard, Throwable th) {
    if(pCtx != null && wsid != -1) {
      long piid = pCtx.getProcessInstanceID();
      int loopCounter = getLoopCounter(wsid, pCtx);
      // Map keys must be BLBizMessage instances; their names select which stored rows are removed.
      String[] msgNames =  new String[messagesToDiscard.size()];
      int index = 0;
      for (Iterator iter = messagesToDiscard.keySet().iterator();
           iter.hasNext();) {
        BLBizMessage message = (BLBizMessage)iter.next();
        msgNames[index++] = message.getMessageName();
      }
      BLMessagesDAO.removeByMessageNames(piid, wsid, loopCounter, msgNames);

      WFWorkstep ws = pCtx.getWorkstep(wsid);
      if (ws.isMessageSubscriberWS()) {
        setWorkstepStateForSubscriber(piid, wsid, 60);
      }
    }

    for (Iterator iter = messagesToDiscard.keySet().iterator(); iter.hasNext();) {
      BLBizMessage message = (BLBizMessage)iter.next();
      // Map values are reason strings; a null or blank reason becomes "no reason".
      String discardReason = (String)messagesToDiscard.get(message);

      if(discardReason == null || discardReason.trim().length() == 0) {
        discardReason = "no reason";
      }
      
      if (BLControl.util.DEBUG_MESSAGING) {
        MessageControl.self().logger.debugKey("BizLogic_ERR_2152",
          "MessageManager.doDiscardMessagesAndNotify",
          new Object[] { message.getMessageName(), discardReason });
      }

      // The stack trace text goes into both the stored record and the email body.
      String stackTrace = "no exception";
      if(th != null) {
        stackTrace = SBMUtil.getStackTrace(th);
      }

      BLMessagesDAO.createDiscardedMessage(message, discardReason, stackTrace);
      if (message.senderEmailExists()) {
        if (BLControl.util.DEBUG_MESSAGING) {
          MessageControl.self().logger.debugKey("BizLogic_ERR_2153",
            "MessageManager.doDiscardMessagesAndNotify",
            new Object[] { message.getSenderEmail(), message.getMessageName() });
        }

        // An email failure is only logged as a warning; the discard record is already created, and
        // the loop goes on to the next message.
        try {
          Locale recipientLocale = 
              SBMUtil.self().getUserLocale(message.getSenderName(), true);
          String invalidMsgEmailSub = EmailComposer.self().
              getBLEmailMessageFactory(recipientLocale).
                  lookup("BLEMAIL_MSG_032", null, false);
          // The subject template gets the message name; the body template gets the name, the
          // reason and the stack trace as positional arguments.
          String subj = format(invalidMsgEmailSub, message.getMessageName());
          String invalidMsgEmailBody = EmailComposer.self().
              getBLEmailMessageFactory(recipientLocale).
                  lookup("BLEMAIL_MSG_033", null, false);
          String content = format(invalidMsgEmailBody,
                      new Object[] { message.getMessageName(), discardReason, stackTrace });

          String[] from = {BLUtil.BLEMAILACCOUNT};
          String[] to = {message.getSenderEmail()};
          EmailMessage emailMsg = new EmailMessage(subj, content, null, from, to);
          EmailNotify.self().send(emailMsg);
        } catch (Throwable throwable) {
          MessageControl.self().logger.warnKey("BizLogic_ERR_3612",
              "MessageManager.doDiscardMessagesAndNotify", throwable,
                new Object[] { message.getMessageName() });
        }
      }
    }
  }

  /**
   * Any failure to suspend is swallowed, so handleThrowable always finishes.
   */
  private static void suspend(WFProcessContext pCtx, long wsid) {
    try {
      BLUtil.getServiceLocal().suspendSubscriber(pCtx, wsid);
    } catch (Throwable t) {
      // failure to suspend is ignored
    }
  }
  
  /**
   * Public callback used for suspension: it sets suspend state 10 on the workstep instance bean,
   * then suspends the subscriber through WFMessageSubscriberInstance.
   */
  public static final void doSuspend(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal workstepInstanceEB = 
        pCtx.getWorkstepInstanceEB(wsid);
    workstepInstanceEB.setSuspendState(10);
    WFMessageSubscriberInstance.self().suspend(pCtx, wsid, true, null,null);
  }

  /**
   * Only message-subscriber worksteps can be asynchronous; every other workstep counts as
   * synchronous.
   */
  private static boolean isSynchronous(WFWorkstep ws) {
    boolean sync = true;
    if (ws.isMessageSubscriberWS()) {
      sync = ((WFMessageSubscriberWS) ws).isSynchronous();
    }
    return sync;
  }

  /**
   * Only workstep instances of type 110 are changed; the current state is saved as the previous
   * state before the new one is set.
   */
  private static void setWorkstepStateForSubscriber(long piid, long wsid, int newState) {
    WorkStepInstanceEBLocal wsieb = BLControl.util.getWorkStepInstanceEB(piid, wsid);
    int type = wsieb.getType();
    if (type != 110) {
      return;
    }
    int currentState = wsieb.getState();
    wsieb.setPreviousState(currentState);
    wsieb.setState(newState);
  }

  /**
   * Validation runs in its own transaction, which is rolled back on a false result and committed
   * on success. Any Throwable rolls back and then leads to BizLogic_ERR_4523 being thrown.
   */
  private static boolean isValid(BLBizMessage message) {
    UserTransaction uTx = null;

    try {
      uTx = TransactionService.getUserTransaction();
      TransactionService.begin(uTx);
      if(!isValidExpirationDate(message)) {
        TransactionService.rollback(uTx, BLControl.logger);
        return false;
      }

      if (!isValidPassword(message)) {
        TransactionService.rollback(uTx, BLControl.logger);
        return false;
      }
      if (BLControl.util.DEBUG_MESSAGING) {
        MessageControl.self().logger.debugKey("BizLogic_ERR_2229",
          "MessageManager.isValid", new Object[] { message.getMessageName() });
      }

      TransactionService.commit(uTx, BLControl.logger);
      return true;
    } catch (Throwable th) {
      TransactionService.rollback(uTx, BLControl.logger);
    }

    throw MsgErrorHandler.createEx("BizLogic_ERR_4523", "MessageManager.isValid",
      new Object[] { message.getMessageName() });
  }

  private static boolean isValidExpirationDate(BLBizMessage message) {
    String name = message.getMessageName();
    MessageDescriptor msgDescr = message.getMessageDescriptor();
    String expDateStr = msgDescr.getExpirationDate();
    if (BLControl.util.DEBUG_MESSAGING) {
      MessageControl.self().logger.debugKey("BizLogic_ERR_2233",
        "MessageManager.isValidExpirationDate",
        new Object[] { name, expDateStr });
    }

    // With no expiration date, the message never expires.
    if (expDateStr == null || expDateStr.trim().length() == 0) {
      return true;
    }

    try {
      DateTime date = new DateTime(expDateStr);
      long expTime = date.getTime();
      long recTime = message.getReceivedTime();
      // The comparison is inclusive: a message received exactly at the expiration time is still
      // valid.
      if (recTime <= expTime) {
        return true;
      } else {
        MessageControl.self().logger.warnKey("BizLogic_ERR_706",
          "MessageManager.isValidExpirationDate", null,
          new Object[] { name });
        return false;
      }
    } catch (ParseException e) {
      //log warning
      MessageControl.self().logger.warnKey("BizLogic_ERR_713",
        "MessageManager.isValidExpirationDate", e, new Object[] { name });
    }
    // An unparseable expiration date is logged as a warning and the message is treated as valid.
    return true;
  }

  private static boolean isValidPassword(BLBizMessage message) {
    String name = message.getMessageName();
    MessageDescriptor msgDescr = message.getMessageDescriptor();
    if (BLControl.util.DEBUG_MESSAGING) {
      MessageControl.self().logger.debugKey("BizLogic_ERR_2234",
        "MessageManager.isValidPassword", new Object[] { name });
    }

    String reqdPwd = msgDescr.getPassword();
    // A blank required password disables the check.
    if (reqdPwd == null || reqdPwd.trim().length() == 0) {
      return true;
    }

    String msgPwd = message.getPassword();
    // The match is exact and case-sensitive; a message without a password fails whenever one is
    // required.
    if (msgPwd == null || !msgPwd.equals(reqdPwd)) {
      MessageControl.self().logger.errorKey("BizLogic_ERR_707",
        "MessageManager.isValidPassword", null, new Object[] { name });
      return false;
    }

    return true;
  }

  /**
   * Uses java.util.Formatter with the JVM default locale, not the recipient's locale, so the
   * templates must use Formatter placeholders such as %s.
   */
  private static String format(String toFormat, Object... arguments){
    StringBuilder sb = new StringBuilder(100);
    Formatter formatter = new Formatter(sb, Locale.getDefault());
    formatter.format(toFormat, arguments);
    return sb.toString();
  }
  
  /**
   * Get workstep messages awaiting processing of a  process instance
   * @param piid process instance id
   * @return workstep messages with process template and workstep names added
   */
  public static List<HashMap<String,Object>> getWorkstepMessages(long piid){
    // Each row from the DAO is changed in place to add the template and workstep names looked up
    // from the cached template.
    List<HashMap<String,Object>> messageList = BLMessagesDAO.getWorkstepMessages(piid);
    for(HashMap<String,Object> hm : messageList){
      
      BLConstants.single();
      // The rows must hold Long IDs under these keys, since they are cast and then unboxed.
      long ptid = (Long)hm.get("PROCESSTEMPLATEID");
      
      BLConstants.single();
      long wsid = (Long)hm.get("WORKSTEPID");
      
      WFProcess process = ProcessControl.getProcessTemplate(ptid);
      String ptName = process.getName();
      String wsName = process.getWorkstep(wsid).getName();
      
      BLConstants.single();
      hm.put("PROCESSTEMPLATENAME", ptName);
      
      BLConstants.single();
      hm.put("WORKSTEPNAME",wsName);
    }
    return messageList;
  }

  /**
   * This method retrieves dataslot values mapped to the message properties
   *
   * @param message the message
   * @param ws subscribing workstep
   * @param pt process template
   * @param throwExOnMissingData whether a missing property value is an error
   * @return HashMap of mapped dataslot values
   */
  public static HashMap<String,Object> getDSValuesMappedToMessage(BLBizMessage message,
      WFWorkstep ws, WFProcess pt, boolean throwExOnMissingData) {

    // Subscriptions are looked up by message name; when the workstep does not subscribe to the
    // name, an empty map is returned.
    String msgName = message.getMessageName();
    MessageSubscriptionList msgSubscriptionList = ws.getMessageSubscriptionList();
    MessageSubscription msgSubscr = msgSubscriptionList.
        getSubscribedMessage(msgName);
    HashMap<String,Object> dsValues = new HashMap<String,Object>();
    if (msgSubscr == null) {
      return dsValues;
    }
    List messageMapping = msgSubscr.getMessageMapping();
    String msgValue = null;
    for (int ix = 0; ix < messageMapping.size(); ++ix) {
      HashMap oneMapping = (HashMap) messageMapping.get(ix);
      // Each mapping copies the message property named by COPY_FROM into the dataslot named by
      // COPY_TO.
      String msgPropName = (String) oneMapping.get("COPY_FROM");

      try {
        msgValue = message.getProperty(msgPropName);
        // An absent or empty property value leaves the dataslot out of the result, so its current
        // value is kept.
        if (msgValue != null && msgValue.length() != 0) {
          // message property value found for property name
          // map value to dataslot
          MessageProperty msgProp = message.getMessageDescriptor().getProperty(msgPropName);
          String dsName = (String) oneMapping.get("COPY_TO");
          // The first character of COPY_TO is dropped to get the dataslot name.
          dsName = dsName.substring(1);
          
          // An XML dataslot fed from an XPath ending in text() receives base64-decoded text; other
          // XML values are kept as they are.
          if(pt.getDataslot(dsName).isXML() && msgProp.getXPath().endsWith("text()")){
            msgValue = MessagingUtil.decodeString(msgValue.getBytes(), "base64");
          }
          
          dsValues.put(dsName, msgValue);
        }
      } catch (BLMessageException blme) {
        //log warning
        if(throwExOnMissingData) {
          // With throwExOnMissingData false, the failed mapping is logged as a warning and the
          // loop goes on to the next mapping.
          throw blme;
        } else {
          MessageControl.self().logger.warnKey("BizLogic_ERR_3079",
            "MessageManager.getDSValuesMappedToMessage",
            new Object[] { msgPropName, message.getMessageName(), 
            ws.getName(), ws.getProcessName() });
        }
      }
    }

    // Turns the collected strings into typed values in place before returning.
    convertEncodedValuesToObjects(pt, dsValues);
    return dsValues;
  }

  private static void convertEncodedValuesToObjects(WFProcess pt, Map<String,Object> dsValues) {
    if (dsValues != null && !dsValues.isEmpty()) {
      // The keys are copied first because convertEncodedValueToObject may remove entries, and
      // removing from a live keySet iteration would fail.
      List<String> keyList = new ArrayList<String>(dsValues.keySet());
      for (String dsName : keyList) {
        WFDataslot ds = pt.getDataslot(dsName);
        convertEncodedValueToObject(ds, dsValues);
      }
    }
  }

  private static void convertEncodedValueToObject(WFDataslot ds, Map<String,Object> dsValues) {
    String dsName = ds.getName();
    String strValue = (String) dsValues.get(dsName);
    strValue = strValue.trim();
    // After trimming, an empty value or the literal <NULL> removes the entry, so no value is set
    // for that dataslot.
    if (strValue == null || strValue.length() == 0 ||
        "<NULL>".equals(strValue)) {
      dsValues.remove(dsName);      // asked to set null, remove existing value
      BLControl.logger.infoKey("BizLogic_ERR_3249", new Object[] { strValue, dsName });
    } else if (ds.isDecimal()) {
      // setScale is called without a rounding mode, so a value needing rounding throws
      // ArithmeticException: "1.2" with scale 2 becomes 1.20, but "1.25" with scale 1 throws.
      BigDecimal bd = new BigDecimal(strValue);
      bd = bd.setScale(ds.getScale());
      Decimal decimal = new Decimal(bd);
      dsValues.put(dsName, decimal);
    } else if (ds.isDate()) {
      long time = -1;
      try {
        // Dates must arrive as epoch milliseconds, so "0" becomes 1970-01-01T00:00Z; non-numeric
        // text fails with BizLogic_ERR_3072, which carries the cause.
        time = Long.parseLong(strValue);
      } catch (NumberFormatException nfe) {
        throw MsgErrorHandler.createEx("BizLogic_ERR_3072",
          "MessageManager.convertEncodedValueToObject",
          new Object[] { strValue, dsName, ds.getParentProcess().getName() }, nfe);
      }
      
      Timestamp ts = new Timestamp(time);
      DateTime dt = new DateTime(ts);
      dsValues.put(dsName, dt);
    } else if (!ds.isXML() && ds.isComplex()) {
      String decodedStrValue = MessagingUtil.decodeString(strValue.getBytes(), "base64");
      Object value = BLUtil.self().getDataTransformer().fromString(decodedStrValue);
      dsValues.put(dsName, value);
    }
  }

  /**
   * Per-call holder that executeTargetInstance fills in order: transaction, context, workstep,
   * messages. Fields left null by an early failure tell handleThrowable how far setup got.
   */
  private static class TargetInstanceMeta {

    private boolean wsCompleted;
    private WFProcessContext pCtx;
    private WFWorkstep workstep;
    private UserTransaction uTx;
    private String ptName;
    private List<Object> messageList;

    private void setWorkstep(long wsid) {
      workstep = pCtx.getWorkstep(wsid);
      // The process name is kept as ptName for loading the handler.
      ptName = workstep.getProcessName();
    }

    private void setContext(long piid) {
      // Each call builds a new context from the server session.
      pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
    }

    private void setMessageList(long piid, long wsid, int loopCounter) {
      messageList = BLMessagesDAO.getMessageList(piid, wsid, loopCounter);
    }

    private void initTransaction(long piid, long wsid, boolean useUserTx) throws
        NamingException, NotSupportedException, SystemException {
      // With useUserTx false, uTx stays null and no transaction is begun here.
      if (useUserTx) {
        uTx = TransactionService.getUserTransaction();
        TransactionService.begin(uTx);
        logDebug(BIZ_LOGIC_ERR_3273, piid, wsid);
      }
    }
  }

}
