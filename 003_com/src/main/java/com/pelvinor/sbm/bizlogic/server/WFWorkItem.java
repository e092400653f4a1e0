/*
 * Carries out the lifecycle of single workflow work items: completing, skipping, assigning,
 * reassigning, suspending and resuming, making available, adding, removing and changing
 * attributes, plus batch versions that take lists of ids. Most single-item operations load the
 * work item bean through a WFProcessContext and check its numeric state code. They then change
 * performer, state or timestamps, fire an event whose map is built by getEventContext, and, for
 * complete, skip and remove, decide whether the workstep instance is finished. The batch methods
 * either run each item inline and stop at the first failure, or call a per-item service method
 * ("multi-transaction") and collect failures into a ResultData. Callers share one instance through
 * self().
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.email.EmailComposer;
import com.pelvinor.sbm.bizlogic.email.EmailManager;
import com.pelvinor.sbm.bizlogic.email.EmailUtil;
import com.pelvinor.sbm.bizlogic.server.dao.AvailableWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.BLLockDAO;
import com.pelvinor.sbm.bizlogic.server.dao.CWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.VoteDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemPerformerDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocalHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria;
import com.pelvinor.sbm.bizlogic.server.svo.VoteResult;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.BLCalendar;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicAppException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.PerformerUtil;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.pelvinor.sbm.util.ResultData;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.callback.ProcessCallback;
import com.zalrador.common.Emailer.OutGoingMailException;
import com.zalrador.userManager.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.ejb.CreateException;

/**
 * Holds no state of its own apart from the shared instance; every method works on the context,
 * session or DAOs it is given, so the same object serves all callers.
 */
public class WFWorkItem {

  /**
   * Lazily created shared instance; other engine classes, and this class itself (self().resume,
   * self().getEventContext), reach the methods through it.
   */
  private static WFWorkItem self;

  private WFWorkItem() {
  }

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static WFWorkItem self() {
    if (self == null) {
      self = new WFWorkItem();
    }
    return self;
  }

  /**
   * used to complete a workitem
   * 
   * @param wiId
   */
  public void complete(Session session, long wiId) {
    WFProcessContext pCtx = new WFProcessContext(session, wiId, true);
    complete(pCtx, wiId);
  }

  /**
   * used to complete a workitem
   * 
   * @param wiId
   */
  public void complete(WFProcessContext pCtx, long wiId) {
    // Passes the session user as the performer, so the sessionUser branch below stays true and the
    // recorded performer is the session user.
    complete(pCtx, wiId, pCtx.getSession().getUser());
  }

  /**
   * used to complete a workitem by passing the performer whose name is
   * different from session user
   * 
   * @param wiId
   */
  public void complete(WFProcessContext pCtx, long wiId, String wiPerformer) {
    // The flag controls two things: whether the named performer must be validated as a real user,
    // and whether it replaces the session user as the performer written to the bean and the
    // tracking table.
    boolean sessionUser = true;
    if (!pCtx.getSession().getUser().equals(wiPerformer)){
      sessionUser = false;
    }

    if (!sessionUser) {
      // Only a known user passes here, because isEmailIdValid is false, so an email address that
      // is not a user throws ERR_504. The return value is ignored; the call is made for its
      // exceptions.
      getValidatedSingleUser(wiPerformer, false);
    }

    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiId);

    long piid = pCtx.getProcessInstanceID();
    long wsid = wieb.getWorkStepID();
    String wiName = wieb.getName();
    // State 32 is the state suspend sets. It is checked before the general state test so a
    // suspended item gets its own error instead of the generic one.
    if (wieb.getState() == 32) {
      throw new BizLogicException("BizLogic_ERR_9304",
          "WFWorkItem.assignWorkItem", new Object[] { wiId,wiPerformer });
    }

    // Only state 28, the state assignWorkItem and add give an item, may be completed. wfStates
    // turns the code into a name for the message, so the code must be a valid index into that
    // array.
    if (wieb.getState() != 28) {
      throw new BizLogicException("BizLogic_ERR_585",
          "WFWorkItem.complete",
          new Object[] { wiName,
              BLControl.consts.wfStates[wieb.getState()] });
    }

    /* check whether performer is valid in case of release-queue mode */
    if (SBMControl.util.isUseQueue()) {
      // In queue mode, isValidWIPerformer may have already put the item back to available and
      // return false. complete then returns quietly without an error, and the item stays
      // uncompleted.
      if (BLControl.util.VALIDATE_ON_QUEUE_WI_COMPLETE && !isValidWIPerformer(pCtx, wieb)) {
        return;
      }
    }

    WFAtomicWS atomicWS = (WFAtomicWS) pCtx.getWorkstep(wsid);
    if (((WFAtomicWS)pCtx.getWorkstep(wsid)).isCollaborationEnabled()){
      // Only child collaboration items in these three states are terminated. All child rows,
      // whatever their state, are deleted later by removeByParentWI.
      int[] states = {65, 69, 66};
      List<Long> cwiidList = CWorkItemDAO.findByParentWI(wiId, states);
      for (Long cwiid : cwiidList) {
        WFCWorkItem.self().terminate(pCtx, cwiid);
      }
    }

    // The user recorded for the completion. It is the session user unless a different, non-blank
    // performer was passed; that performer is then written to the bean and to the tracking table.
    String user = pCtx.getSession().getUser();
    if (!sessionUser && (wiPerformer != null && wiPerformer.trim().length() > 0)){
      user = wiPerformer;
      if (BLControl.util.DEBUG_ENGINE) {
        BLControl.logger.debugKey("BizLogic_ERR_4603", "WFWorkItem.complete()", new Object[] { wiPerformer, pCtx.getSession().getUser() });
      }
    }

    String currentPerformer = wieb.getPerformer();
    // A guest session never overwrites the performer, and the same name leaves it untouched.
    // Example: performer "alice" completed by session user "bob" gives previous performer "alice"
    // and performer "bob".
    if (!SBMControl.util.isGuest(user) && !user.equals(currentPerformer)) {
      wieb.setPreviousPerformer(currentPerformer);
      wieb.setPerformer(user);
    }

    if (atomicWS.isCollaborationEnabled()){
      CWorkItemDAO.removeByParentWI(wiId);
    }

    // The completion time is stamped before the state is set, so the ENDTIME and DURATION that
    // addDuration builds for the completion event read the stored time rather than the current
    // clock.
    wieb.setTimeCompleted((new Date()).getTime());
    wieb.setState(31);

    // The callback runs before the event and before the bean is removed. An exception it throws
    // propagates and stops the completion before checkWorkStepCompletion runs.
    if ( BLControl.util.isCallback() && ProcessCallback.hasCallback(
        31, pCtx.getProcessTemplateName(),
        pCtx.getProcess().getAppName())) {
      ProcessContext prcctx = BLUtil.getProcessContext(pCtx,
          wieb.getWorkStepName(), new JSTools(pCtx, wsid));
      ProcessCallback.execute(31,
          prcctx, true);
    }

    // The event context must be built here, while the bean still exists, because
    // checkWorkStepCompletion removes the bean and getEventContext reads it.
    BLUtil.fireEvent(getEventContext(pCtx, wiId, 31),
        31);


    WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
    // Tracking can be switched on globally or per step. Rows are keyed by instance, step and loop
    // counter, so each pass through a looping step is recorded separately.
    if ( BLControl.util.isTrackWorkItemPerformer() || ws.isTrackWorkItemPerformer()){
      int loopcounter = pCtx.getWorkstepInstanceEB(wsid).getLoopCounter();
      WorkItemPerformerDAO.insert(piid, wsid, loopcounter, wiId, user);
    }

    // This must be the last step: it deletes the work item bean and may complete the workstep
    // instance, after which the bean can no longer be read.
    checkWorkStepCompletion(pCtx, wiId, "complete");

  }

  /**
   * Returns the User for a known user name. Returns null for an external email address that is
   * accepted, and callers treat that null as "send this performer an email". Throws for anything
   * else.
   */
  private Object getValidatedSingleUser(String performer, boolean isEmailIdValid) {
    // Blank input and the literal "<NULL>" marker are rejected first. "<NULL>" is the same marker
    // addReadTime and addResponse put into event contexts for absent values.
    if (performer == null || performer.trim().length() == 0 || "<NULL>".equals(performer.trim())) {
      throw new BizLogicException("BizLogic_ERR_4526",
          "WFWorkItem.validateSingleUser",
          new Object[] { performer });
    }

    // Strings that BLUtil.isSinglePerformer does not accept as a single performer are rejected
    // before any user lookup.
    if (!BLUtil.isSinglePerformer(performer)) {
      throw new BizLogicException("BizLogic_ERR_4533",
          "WFWorkItem.validateSingleUser",
          new Object[] { performer });
    }

    // validate user
    User userObj = BLUtil.getUser(performer);
    if (userObj != null) {
      return userObj;
    }

    // validate email-id
    if (isEmailIdValid && BLUtil.isEmailAddress(performer)) {
      if (!BLControl.util.isExternalEmailPerformerEnabled()) {
        throw new BizLogicException("BizLogic_ERR_504",
            "WFWorkItem.getValidatedSingleUser()",
            new Object[] { performer });
      }
    } else {
      throw new BizLogicException("BizLogic_ERR_504",
          "WFWorkItem.getValidatedSingleUser()",
          new Object[] { performer });
    }
    // Reached only for an accepted email address that is not a user.
    return null;
  }

  /**
   * Only state 28 can be skipped. The item gets state 48 and a completion time, fires its event,
   * and then goes through the same removal and workstep check as complete, with "skip" as the
   * operation named in errors.
   */
  public void skip(WFProcessContext pCtx, long wiId) {

    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiId);
    long wsid = wieb.getWorkStepID();
    WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);

    if (28 != wieb.getState()) {
      long piid = pCtx.getProcessInstanceID();
      throw new BizLogicException("BizLogic_ERR_3746", "WFWorkitem.skip",
          new Object[] { "id=" + wiId + "::name=" + wieb.getName(),
              ws.getName(), piid, ws.getProcessName() });
    }

    // Collaboration children are deleted directly here; unlike complete, they are not terminated
    // first.
    if (ws.isCollaborationEnabled())
      CWorkItemDAO.removeByParentWI(wiId);

    wieb.setTimeCompleted(System.currentTimeMillis());
    wieb.setState(48);
    BLUtil.fireEvent(getEventContext(pCtx, wiId, 48),
        48);

    checkWorkStepCompletion(pCtx, wiId, "skip");
  }

  /**
   * Removes the work item bean and decides whether its workstep instance is now complete, counting
   * votes on vote-enabled steps. Any failure, including one from the workstep completion, is
   * wrapped in ERR_3745 together with the operation name passed in.
   */
  private void checkWorkStepCompletion(WFProcessContext pCtx, long wiId,
      String operation) {
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiId);
    long piid = pCtx.getProcessInstanceID();
    long wsid = wieb.getWorkStepID();
    String wiName = wieb.getName();
    WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
    try {
      // Available-performer rows for this item are cleared only for steps that are not performed
      // by all.
      if (!ws.getPerformedByAll()) {
        AvailableWorkItemDAO.removeByWorkitemID(wiId);
      }

      // The bean is removed before counting, so the count below no longer includes this item.
      wieb.remove();
      // numWIs stays 0 for steps not performed by all, so one completion closes the step. For a
      // performed-by-all step the remaining count decides: with three items, the second completion
      // leaves 1 and the step stays open unless the vote completes it.
      int numWIs = 0;
      if (ws.getPerformedByAll()) {
        numWIs = WorkItemDAO.getCountByWorkStepInstance(piid, wsid, false);
      }

      // The vote is recorded before the step completes, so the vote rows still exist and the
      // majority slot is set when the next steps run. With numWIs 0 the step completes below.
      if (ws.isVoteEnabled()) {
        boolean voteComplete = updateVoteInfo(pCtx, (WFVoteWS) ws, wiId,
            numWIs);
        if (voteComplete) {
          if (numWIs > 0) { // otherwise WorkStep is completed below
            // An early vote result completes the step through complete, while the normal path with
            // no items left uses completeX below; the two are never both called.
            WFAtomicInstance.self().complete(pCtx, wsid);
          }
        }
      }

      if (numWIs == 0) {
        WFAtomicInstance.self().completeX(pCtx, wsid);
      }
    } catch (Throwable th) {
      // The extra message tells that vote rows may already have been written by updateVoteInfo
      // before the failure.
      String voteMsg = "";
      if (ws.isVoteEnabled()) {
        voteMsg = "Voting may be completed for piid = " + piid
            + " wsName = " + ws.getName();
      }
      throw new BizLogicException("BizLogic_ERR_3745",
          "WFWorkitem.checkWorkStepCompletion",
          new Object[] { operation, "id=" + wiId + "::name=" + wiName,
              ws.getName(), piid, ws.getProcessName(), voteMsg }, th);
    }
  }

  /**
   * Mail failures are logged inside the four-argument method because throwMailException is false;
   * the catch only satisfies the declared exception.
   */
  public void assignWorkItem(WFProcessContext pCtx, long wiId, String performer) {
    try {
      assignWorkItem(pCtx, wiId, performer, false);
    } catch (OutGoingMailException ex) {
      // ignored
    }
  }

  /**
   * assigns a performer to the workitem
   */
  public void assignWorkItem(WFProcessContext pCtx, long wiId,
      String performer, boolean throwMailException) throws OutGoingMailException {

    // get workitem info
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiId);
    long wsid = wieb.getWorkStepID();
    // The performer is first resolved through getRealPerformer. The resolved name is the one
    // validated, compared, checked against exclusions and stored.
    performer = WFWorkstepInstance.single().getRealPerformer(pCtx, wsid, performer);
    
    // validate performer
    Object userObj = getValidatedSingleUser(performer, true);

    // Assigning an item to the performer it is already started for is a logged no-op. This test
    // comes before the state checks, which would otherwise reject state 28.
    if (wieb.getState() == 28 && wieb.getPerformer().equals(performer)) {
      BLControl.logger.warnKey("BizLogic_ERR_3172",
          "WFWorkItem.assignWorkItem", new Object[] { wieb.getName(), performer });
      // do nothing
      return;
    }
    if (wieb.getState() == 32) {
      throw new BizLogicException("BizLogic_ERR_9302", "WFWorkItem.assignWorkItem",
          new Object[] {wiId, performer});
    }

    // Apart from the no-op above, only state 27, the state makeAvailable moves items into, can be
    // assigned.
    if (wieb.getState() != 27) {
      throw new BizLogicException("BizLogic_ERR_523",
          "WFWorkItem.assignWorkItem", 
          new Object[] { "id=" + wiId + ";name=" + wieb.getName(), BLControl.consts.wfStates[wieb.getState()]});
    }

    Set excludePerformer = WFAtomicInstance.self().getExcludedPerformerList(pCtx, wsid);
    // The excluded-performer test is an exact Set.contains, so it does not follow the user
    // manager's case-insensitivity setting.
    if (excludePerformer.contains(performer)) {
      throw new BizLogicException("BizLogic_ERR_853",
          "WFWorkItem.assignWorkItem",
          new Object[] { performer, 
              pCtx.getWorkStepInstanceName(wsid), pCtx.getProcessTemplateName()});
    }

    // assign performer
    String prevPerf = wieb.getPerformer();

    // The old performer is saved before it is overwritten, so addPrevStates can put it into the
    // event as PREV_PERFORMER.
    wieb.setPreviousPerformer(prevPerf);
    wieb.setPerformer(performer);
    wieb.setState(28);

    // notify the other available performers that the WI has been assigned
    if (BLControl.util.notifyAvailablePerformers) {

      // The other available performers are each mailed in their own locale; the newly assigned
      // performer is skipped. The elements are cast to String, so the vector must hold only
      // strings.
      Vector performers = pCtx.getAvailableWorkItemPerformers(wiId);
      for (int i = 0; i < performers.size(); i++) {
        if (!performer.equals((String) performers.elementAt(i))) {
          String emailAddress = PerformerUtil.getUserEmailAddress((String) performers.elementAt(i));
          Locale recipientLocale = com.pelvinor.sbm.util.SBMUtil.self().getUserLocale((String) performers.elementAt(i), true);
          EmailComposer.self().sendAvailChangeToAssign(pCtx, wiId,
              emailAddress, recipientLocale, performer,
              (String) performers.elementAt(i));
        }
      }
    }

    BLUtil.fireEvent(getEventContext(pCtx, wiId, 28),
        28);

    // check if emailSupport has been set for this workitem
    WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
    // An email is sent if the step has email support, or if the performer is an external address,
    // that is, not a user. Email support is forced on only around the send, so the composer sends
    // regardless of the process setting.
    if (ws.getEmailSupport() || ((userObj == null && BLUtil.isEmailAddress(performer)))) {
      // get email address of the performing user. email should be sent to only
      // one user
      String emailAddress = PerformerUtil.getUserEmailAddress(performer);
      pCtx.overrideEmailSupport(true);
      try {
        EmailComposer.self().sendAssignedTask(pCtx, wiId, emailAddress, null);
      } catch (OutGoingMailException ex) {
        // With throwMailException the failure reaches the caller (assign uses this); otherwise it
        // is logged and the assignment stands.
        if (throwMailException) {
          throw ex;
        } else {
          BLControl.logger.errorKey("BizLogic_ERR_3566","WFWorkItem.assignWorkItem()", ex, new Object[] {emailAddress, pCtx.getProcessInstanceID(), wiId});
        }
      }
      pCtx.overrideEmailSupport(false);
    }

  }

  /**
   * reassigns an existing workitem by changing its performer
   * 
   * @param wiId
   * @param performer
   */
  public void reAssignWorkItem(WFProcessContext pCtx, long wiId, String performer) {
    // Only null is rejected up front. Blank and invalid names are caught later by
    // getValidatedSingleUser, after trimming and resolution.
    if (performer == null) {
      throw new BizLogicException(
          "BizLogic_ERR_504",
          "WFWorkItem.reAssignWorkItem",
          new Object[] { performer });
    }

    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiId);
    if (wieb.getState() == 32) {
      throw new BizLogicException("BizLogic_ERR_9303",
          "WFWorkItem.reAssignWorkItem",
          new Object[] { wiId,performer });
    }
    // Reassignment applies only to started items (state 28); available items go through
    // assignWorkItem instead.
    if (wieb.getState() != 28) {
      throw new BizLogicException("BizLogic_ERR_585",
          "WFWorkItem.reAssignWorkItem",
          new Object[] { "id=" + wiId + ";name=" + wieb.getName(), BLControl.consts.wfStates[wieb.getState()]});
    }
    String currPerformer = wieb.getPerformer();

    // The comparison with the current performer uses the trimmed input before getRealPerformer
    // resolves it, and follows the user manager's case setting. Example: "Bob " on a
    // case-insensitive system with current "bob" logs a warning and returns.
    performer = performer.trim();
    boolean isUserCaseSensitive = BLUtil.isUserManagerCaseSensitive();
    if( (isUserCaseSensitive && currPerformer.equals(performer)) ||
        (!isUserCaseSensitive && currPerformer.equalsIgnoreCase(performer)) ){
      BLControl.logger.warnKey("BizLogic_ERR_4643",
          "WFWorkItem.reAssignWorkItem()", 
          new Object[]{wiId, performer, currPerformer, wieb.getWorkStepName(), pCtx.getProcessInstanceID()});
      return;
    }

    long wsid = wieb.getWorkStepID();

    String realPerformer = WFWorkstepInstance.single().getRealPerformer(pCtx, wsid, performer);

    Set excludePerformer = WFAtomicInstance.self().getExcludedPerformerList(pCtx, wsid);
    if (excludePerformer.contains(realPerformer)) {
      throw new BizLogicException("BizLogic_ERR_853",
          "WFWorkItem.reAssignWorkItem",
          new Object[] { realPerformer, 
              pCtx.getWorkStepInstanceName(wsid), 
              pCtx.getProcessTemplateName()});
    }

    WFAtomicWS atomicWS = (WFAtomicWS) pCtx.getWorkstep(wsid);
    // Email-address performers are accepted here only when the step has email support.
    Object userObj = getValidatedSingleUser(realPerformer, atomicWS.getEmailSupport());
    
    // assign performer
    wieb.setPreviousPerformer(wieb.getPerformer());
    wieb.setPerformer(realPerformer);
    wieb.setState(28);
    // the readTime has to be reset to 0 if the WI is re-assigned
    wieb.setReadTime(0);

    if (atomicWS.isCollaborationEnabled()) {
      // Collaboration children are kept and handed to the new performer instead of being removed.
      CWorkItemDAO.updateCreator(wiId, realPerformer);
    }

    BLUtil.fireEvent(getEventContext(pCtx, wiId, 28),
        28);

    // check if emailSupport has been set for this workitem
    WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
    // Unlike assignWorkItem, the global send-email-for-task setting also triggers the mail, and a
    // mail failure is always logged and never thrown.
    if (ws.getEmailSupport() || BLUtil.self().isSendEmailForTask()
        || ((userObj == null && BLUtil.isEmailAddress(realPerformer)))) {
      // get email address of the performing user
      String emailAddress = PerformerUtil.getUserEmailAddress(realPerformer);
      pCtx.overrideEmailSupport(true);
      try {
        EmailComposer.self().sendAssignedTask(pCtx, wiId, emailAddress, null);
      } catch (OutGoingMailException ex) {
        BLControl.logger.errorKey("BizLogic_ERR_3566", "WFWorkItem.reAssignWorkItem()", ex,
            new Object[] {emailAddress, pCtx.getProcessInstanceID(), wiId});
      }
      // Make sure it is set to false even when sending the mail failed
      pCtx.overrideEmailSupport(false);
    }

  }

  /**
   * gets the list of performers who are available for the workitem
   * 
   * @param wiId
   * @return user names
   */
  public Vector getAvailablePerformers(WFProcessContext pCtx, long wiId) {
    // Reads the available performers straight from the available-work-item rows.
    return AvailableWorkItemDAO.getAvailablePerformers(wiId);
  }

  /**
   * @param wiId workItem's ID
   * @param performer user's name
   * @return true if performer can work on the task, false otherwise
   */
  public boolean isAvailablePerformer(WFProcessContext pCtx, long wiId,
      String performer) {
    // Returns true in three cases: the name is directly in the available list (compared according
    // to the user manager's case setting); or it is a user who belongs to a queue named in that
    // list. Example: available ["q1","carol"] and user "dave" in queue q1 gives true. An empty
    // list always gives false.
    Vector availPerformers = getAvailablePerformers(pCtx, wiId);
    if (availPerformers.isEmpty()) {
      return false;
    }

    if (BLUtil.isUserManagerCaseSensitive() &&
        availPerformers.contains(performer)) {
      return true;
    } else if (!BLUtil.isUserManagerCaseSensitive() && 
        SBMUtil.containsIgnoreCase(availPerformers, performer)) {
      return true;
    }

    // Queues are supported only by user-based-performers
    if (!BLUtil.isUser(performer)) 
      return false;

    // Queue entries are the available names that the queue manager recognises as valid queues. The
    // membership test below is an exact List.contains.
    List availQNames = BLControl.queueManager.getValidQueueFromList(availPerformers);
    if (availQNames == null || availQNames.isEmpty()) 
      return false;
    
    List performerQList = null;
    performerQList = BLControl.queueManager.getQueues(performer);
    if (performerQList == null || performerQList.isEmpty()) 
      return false;

    // return whether queue names are same 
    for (Iterator iter = availQNames.iterator(); iter.hasNext();) {
      String availQName = (String) iter.next();
      if (performerQList.contains(availQName)) {
        return true;
      }
    }

    return false;
  }

  /**
   * checks whether the specified performer is the assigned performer of the
   * specified workitem
   * 
   * @param wiId workItem's ID
   * @param performer user's name
   * @return true if performer is the assigned performer, false otherwise
   */
  public boolean isAssignedPerformer(WFProcessContext pCtx, long wiId, String performer) {
    // True only for state 28, a non-null stored performer and an equal name. Case is ignored when
    // the user manager is case-insensitive.
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiId);
    // work item must be started
    if (wieb.getState() != 28) {
      return false;
    }

    String perf = wieb.getPerformer();
    if( perf == null || performer == null ){
      return false;
    }

    if( !BLUtil.isUserManagerCaseSensitive() ){
      return perf.equalsIgnoreCase(performer);
    }

    return perf.equals(performer);

  }

  /**
   * suspends the workitem and all activities within the workitem. Use
   * resumeByClient() to resume it later.
   * @param session 
   */
  public void suspend(Session session, long wiId, String reason) {
    // Builds a context keyed by the work item id and delegates.
    WFProcessContext pCtx = new WFProcessContext(session, wiId, true);
    suspend(pCtx, wiId, reason);
  }
  
  /**
   * suspends the workitem and all activities within the workitem. Use
   * resumeByClient() to resume it later.
   */
  public void suspend(WFProcessContext pCtx, long wiId, String reason) {

    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiId);

    int state = wieb.getState();

    if (state == 32) {

      BLControl.logger.warnKey("BizLogic_ERR_1673",
          new Object[] { wieb.getName(), pCtx.getProcessInstanceName() });
      return;
    }

    if (state == 28 || 
        state == 27) {
      // suspend all activities
      long wsid = wieb.getWorkStepID();

      if (((WFAtomicWS)pCtx.getWorkstep(wsid)).isCollaborationEnabled()) {
        // Every collaboration child is suspended, whatever its state, before the parent changes
        // state.
        List cwiidList = CWorkItemDAO.findByParentWI(wiId);

        for (int ix = 0; ix < cwiidList.size(); ix++) {
          long cwiid = ((Long) cwiidList.get(ix)).longValue();
          WFCWorkItem.self().suspend(pCtx, cwiid);
        }
      }

      // Records the previous state before the state becomes 32; resume reads it back to know which
      // state to return to.
      wieb.setPreviousState();
      wieb.setState(32);
      
      Map<String, Object> eventContext =
        getEventContext(pCtx, wiId, 32);
      
      // REASON is added only for a non-blank reason; suspendByClient passes a fixed reason.
      if(reason != null && reason.trim().length() > 0) {
        eventContext.put("REASON", reason);
      }
      
      
      // fired in the Available state too
      BLUtil.fireEvent(eventContext,
          32);
    }
  }

  /**
   * resumes a suspended workitem
   */
  public void resumeByClient(Session session, long wiId) {

    WFProcessContext pCtx = new WFProcessContext(session, wiId, true);

    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiId);

    String wiName = wieb.getName();
    long wsid = wieb.getWorkStepID();
    // a WI cannot be resumed by client while its workstep instance is suspended
    boolean procInstResumed = pCtx.getWorkstepInstanceEB(wsid).isSuspended();

    if (procInstResumed)
      throw new BizLogicException("BizLogic_ERR_1667",
          "WFWorkItem.resumeByClient", new Object[] { wiName, pCtx.getWorkStepInstanceName(wsid) });

    resume(pCtx, wiId);

  }

  /*
   * resumes an already suspended workitem.
   */
  public void resume(WFProcessContext pCtx, long wiId) {

    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiId);
    long wsid = wieb.getWorkStepID();

    if (wieb.getState() == 32) {
      // resume all activities
      if (((WFAtomicWS) pCtx.getWorkstep(wsid)).isCollaborationEnabled()) {
        List cwiidList = CWorkItemDAO.findByParentWI(wiId);

        for (int ix = 0; ix < cwiidList.size(); ix++) {
          long cwiid = ((Long)cwiidList.get(ix)).longValue();
          WFCWorkItem.self().resume(pCtx, cwiid);
        }
      }

      // The previous state is captured before setPreviousState() is called, and the captured value
      // is the one restored and used as the event type.
      int previousState = wieb.getPreviousState();
      wieb.setPreviousState();
      wieb.setState(previousState);
      BLUtil.fireEvent(getEventContext(pCtx, wiId, previousState),
          previousState);

    } else {
      BLControl.logger.warnKey("BizLogic_ERR_1674", new Object[] { wieb.getName(),
          pCtx.getProcessInstanceName() });
    }
  }

  /**
   * resume all workitems for the workstep having SUSPENDED state
   */
  public void resumeByWorkStepID(WFProcessContext pCtx, long wsid) {

    Vector v = WorkItemDAO.getIDByWorkStepInstance(pCtx.getProcessInstanceID(),
        wsid, 32);
    for (int ix = v.size() - 1; ix >= 0; ix--) {
      long wiid = ((Long) v.elementAt(ix)).longValue();
      self().resume(pCtx, wiid);
    }
  }

  /**
   * returns a work item's context information
   * 
   * @param wiid work item id
   */
  protected Map<String, Object> getEventContext(WFProcessContext pCtx, long wiid,
      int eventType) {

    Map<String, Object> eventContext = SBMUtil.getNewEventContext();

    if (!WFProcessInstance.checkAuditRequired(pCtx, eventType)) {
      eventContext.put("AUDIT_DISABLED", true);
      return eventContext;
    }

    WFProcess pt = pCtx.getProcess();
    ProcessInstanceEBLocal pieb = pCtx.getProcessInstanceEB();
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
    long wsid = wieb.getWorkStepID();
    WFWorkstep ws = pCtx.getWorkstep(wsid);

    // Passing true to getWorkstepInstanceEB can yield null; validate turns that into ERR_6028
    // before any field is read.
    WorkStepInstanceEBLocal wseb = getWorkStepInstanceEBLocal(pCtx, wsid);
    
    validate(pieb, ws, wseb);

    // process information
    eventContext.put("RPID", pieb.getRootInstanceID());
    eventContext.put("RPTID", pieb.getRootTemplateID());
    eventContext.put("PROCESSTEMPLATENAME", pt.getName());
    eventContext.put("PROCESSTEMPLATEID", pt.getID());
    eventContext.put("PROCESSINSTANCENAME", pieb.getName());
    eventContext.put("PROCESSINSTANCEID", pieb.getId());
    // workstep information
    eventContext.put("WORKSTEPNAME", ws.getName());
    eventContext.put("WORKSTEPID", wsid);
    // workitem information
    eventContext.put("WORKITEMNAME", wieb.getName());
    eventContext.put("WORKITEMID", wieb.getId());
    // The loop counter is stored as a string, while the ids above are stored as numbers.
    eventContext.put("LOOPCOUNTER",
        String.valueOf(wseb.getLoopCounter()));
    addPriority(eventContext, wieb);
    eventContext.put("PERFORMER", wieb.getPerformer());
    addSession(pCtx, eventContext);
    // add previous status/performer
    addPrevStates(eventContext, wieb);
    // add workitem attributes
    addDuration(pCtx, eventContext, wieb, wsid);
    addReadTime(eventContext, wieb);
    addNames(eventContext, pt, wieb);
    addResponse(eventContext, wieb);

    if (pCtx.isDebug()) {
      eventContext.put("PI_DEBUG", Boolean.TRUE);
    }
    // Resources are copied and then cleared from the context, so only the first event after they
    // are set carries them.
    if (pCtx.hasResources()) {
      addResourcesToContext(pCtx, eventContext);
    }

    return eventContext;
  }
  private WorkStepInstanceEBLocal getWorkStepInstanceEBLocal(WFProcessContext pCtx, long wsid) {
    return pCtx.getWorkstepInstanceEB(wsid, true);
  }

  /**
   * Throws ERR_6028, naming the step and process instance, when the workstep instance bean is
   * missing.
   */
  private void validate(ProcessInstanceEBLocal pieb,
      WFWorkstep ws,
      WorkStepInstanceEBLocal wseb) {
    if (wseb == null) {
      throw new BizLogicException( "BizLogic_ERR_6028",
          "WFWorkItem::getEventContext",
          new Object[]{ ws.getName(), pieb.getId() });
    }
  }

  private void addPriority(Map<String, Object> eventContext, WorkItemEBLocal wieb) {
    // PRIORITY is left out when SBMControl has no name for the numeric priority.
    String priority = SBMControl.util.getStringPriority(wieb.getPriority());
    if (priority != null) {
      eventContext.put("PRIORITY", priority);
    }
  }

  private void addSession(WFProcessContext pCtx, Map<String, Object> eventContext) {
    if (pCtx.getSession() != null) {
      eventContext.put("SESSION_USER", pCtx.getSession().getUser());
    }
  }

  /**
   * PREV_PERFORMER is added only when the item is now in state 28 or 31 and was in 28 or 27, that
   * is after assign, reassign or complete from started. PREVIOUSSTATUS is always added, so the
   * previous state must index wfStates.
   */
  private void addPrevStates(Map<String, Object> eventContext, WorkItemEBLocal wieb) {
    if ((wieb.getState() == 28 || wieb.getState() == 31)
        && (wieb.getPreviousState() == 28 || wieb.getPreviousState() == 27)) {

      String previousPerformer = wieb.getPreviousPerformer();
      if (previousPerformer != null) {
        eventContext.put("PREV_PERFORMER", wieb
            .getPreviousPerformer());
      }

    }
    eventContext.put("PREVIOUSSTATUS",
        BLControl.consts.wfStates[wieb.getPreviousState()]);
  }

  /**
   * All time values are written as strings in milliseconds, except DURATION, which is in seconds.
   * DURATION is added only for states 31, 29 and 48, the states complete, terminate and skip set.
   */
  private void addDuration(WFProcessContext pCtx, Map<String, Object> eventContext,
      WorkItemEBLocal wieb, long wsid) {
    long timeStarted = wieb.getTimeStarted();
    eventContext.put("STARTTIME", String.valueOf(timeStarted));    
    long timeCompleted = getTimeCompleted(wieb);
    eventContext.put("ENDTIME", String.valueOf(timeCompleted));
    eventContext.put("DUEDATE", String.valueOf(wieb.getDueDate()));
    long duration = WFWorkstepInstance.single().getDuration(pCtx, wsid);
    eventContext.put("ESTIMATEDDURATION", String.valueOf(duration));

    if (wieb.getState() == 31 
        || wieb.getState() == 29
        || wieb.getState() == 48) {
      // Example without a business calendar: start 1,000,000 ms and end 1,090,000 ms gives
      // DURATION "90".
      duration = getDuration(pCtx, wieb.getPerformer(), timeStarted, timeCompleted);
      eventContext.put("DURATION",
          String.valueOf(duration));
    }   
  }

  /**
   * Only state 31 uses the stored completion time. For every other state, including 29 and 48
   * which also stamp a time, the current clock is the end time.
   */
  private long getTimeCompleted(WorkItemEBLocal wieb) {
    return wieb.getState() == 31 ?
        wieb.getTimeCompleted() : System.currentTimeMillis();
  }

  private void addReadTime(Map<String, Object> eventContext, WorkItemEBLocal wieb) {
    // A read time of 0, which reassignment and makeAvailable set, appears as the "<NULL>" marker.
    if (wieb.getReadTime() > 0) {
      eventContext.put("READTIME", wieb.getReadTime());
    }
    else {
      eventContext.put("READTIME", "<NULL>");
    }
  }

  private void addNames(Map<String, Object> eventContext, WFProcess pt,
      WorkItemEBLocal wieb) {
    // NAME is added only when event printing is enabled; APP_NAME is always added.
    if(BLControl.util.isPrintEvent()) {
      eventContext.put("NAME", wieb.getName());
    }
    eventContext.put("APP_NAME", pt.getAppName());
  }

  private void addResponse(Map<String, Object> eventContext, WorkItemEBLocal wieb) {
    // A null response appears as the "<NULL>" marker, so event consumers always find a RESPONSE
    // key.
    String response = wieb.getResponse();
    if (response != null) {
      eventContext.put("RESPONSE", response);
    }
    else{
      eventContext.put("RESPONSE", "<NULL>");
    }
  }

  /**
   * copies the process context resources into the event context and clears them
   */
  public void addResourcesToContext(WFProcessContext pCtx,
      Map<String, Object> eventContext) {
    if (!pCtx.hasResources()) {
      return;
    }
    Hashtable resources = pCtx.getResources();
    for (Enumeration e = resources.keys(); e.hasMoreElements();) {
      String name = (String)e.nextElement();
      eventContext.put("RES_" + name, resources.get(name));
    }
    pCtx.setResources(null);
  }

  /**
   * removes a particular work item
   * 
   * @param wiID
   */
  public void remove(Session session, long wiID)  {
    // Builds a context keyed by the work item id and delegates.
    WFProcessContext pCtx = new WFProcessContext(session,  wiID, true);
    remove(pCtx, wiID);
  }
  /**
   * removes a particular work item
   * 
   * @param wiID
   */
  public void remove(WFProcessContext pCtx, long wiID)  {
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiID);
    long piID = pCtx.getProcessInstanceID();
    long wsID = wieb.getWorkStepID();
    String wiName = wieb.getName();
    if (wieb.getState() == 32) {
      throw new BizLogicException("BizLogic_ERR_813",
          "WFWorkItem.remove", new Object[] { "id=" + wiID + ";name=" + wieb.getName() });
    }

    try {
      // remove wi from AvailableWorkItems table if required
      WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsID);
      if (!ws.getPerformedByAll()) {
        AvailableWorkItemDAO.removeByWorkitemID(wiID);
      }

      // remove from collaboration table if required
      if (ws.isCollaborationEnabled()) {
        CWorkItemDAO.removeByParentWI(wiID);
      }

      // The context is read before wieb.remove() because getEventContext needs the bean; the event
      // is fired after the deletion.
      Map<String, Object> eventContext = self().getEventContext(pCtx, wiID, 44);
      wieb.remove();
      BLUtil.fireEvent(eventContext, 44);

      int numWIs = WorkItemDAO.getCountByWorkStepInstance(piID, wsID, false);
      if (numWIs == 0) {
        WFAtomicInstance.self().completeX(pCtx, wsID);
      }
    } catch (Exception e) {
      throw new BizLogicException("BizLogic_ERR_2539",
          "WFWorkItem.remove", new Object[] { "id=" + wiID + ";name=" + wiName }, e);
    }
  }

  /**
   * adds a work item (for a performer) for a workstep.
   * 
   * @param wsID
   * @param performer
   * @param suffix - optional, appended to the workitem name; null or empty is ignored
   */
  public void add(WFProcessContext pCtx, long wsID, String performer, String suffix, int priority, long duedate) {

    long ptID = pCtx.getProcessTemplateID();
    long piID = pCtx.getProcessInstanceID();
    String piName = pCtx.getProcessInstanceName();
    String wsName = pCtx.getWorkstep(wsID).getName();

    // check the workstep instance state
    WorkStepInstanceEBLocal wsiEB = pCtx.getWorkstepInstanceEB(wsID);
    if(wsiEB.getState()!=18){
     throw new BizLogicException( "BizLogic_ERR_2534", "WFWorkItem.add", new Object[]{ wsName });
    }

    // check whether performer is a valid user
    User user = BLUtil.getUser(performer);
    if (user == null) {
      throw new BizLogicException("BizLogic_ERR_2537", "WFWorkItem.add", new Object[]{ performer });
    }

    String wiName;
    // Name format: "Order42" in step "Review" with suffix "2" gives "Order42::Review::2"; without
    // a suffix it is "Order42::Review".
    if (suffix == null || suffix.length() == 0)
        wiName = piName + "::" + wsName;
    else
        wiName = piName + "::" + wsName + "::" + suffix;

    // The name and performer length limits are checked before a sequence number is drawn, so a
    // rejected add does not take an id.
    if (wiName.length() > BLControl.util.MAX_WINAME_SIZE) {
      throw new BizLogicException("BizLogic_ERR_662",
          "WFWorkitem:add",
          new Object[] {wiName, piName, wsName, String.valueOf(BLControl.util.MAX_WINAME_SIZE)});
    }

    if (performer != null &&
        performer.length() > BLControl.util.MAX_WIPERFORMER_SIZE) {
      throw new BizLogicException("BizLogic_ERR_663",
          "WFWorkitem:add",
          new Object[] {performer, wiName, piName, wsName, String.valueOf(BLControl.util.MAX_WIPERFORMER_SIZE)});
    }

    long wiID;
    try {
      // The id comes from a database sequence; an SQLException becomes ERR_1602.
      wiID = BLControl.util.wiSeq.getNextNumber();
    } catch (SQLException sqle) {
      throw new BizLogicException("BizLogic_ERR_1602",
          "WFWorkItem.add",
          new Object[] { wiName }, sqle);
    }

    WorkItemEBLocal wi = null;
    BLConstants consts = BLControl.consts;
    int status = 28;
    
    try {

      HashMap attr = new HashMap();
      attr.put("PROCESSTEMPLATEID", ptID);
      attr.put("PROCESSINSTANCEID", piID);
      attr.put("WORKSTEPID", wsID);
      attr.put("WORKSTEPNAME", wsName);
      attr.put("WORKITEMID", wiID);
      attr.put("WORKITEMNAME", wiName);
      attr.put("PERFORMER", performer);
      attr.put("STATUS", status);
      attr.put( "STARTTIME", (new java.util.Date()).getTime());
      attr.put("DUEDATE", duedate);
      attr.put("PRIORITY", Integer.valueOf(priority));

      WorkItemEBLocalHome ebh = BLUtil.self().getWorkItemEBHome();
      wi = ebh.create(attr);
      // The new bean is cached in the context so the getEventContext calls below find it by id in
      // this same context.
      pCtx.cacheIt(wiID, wi);
    } catch (CreateException ce) {
      throw new BizLogicException("BizLogic_ERR_1620",
          "WFWorkItem.add",
          new Object[] { wsName }, ce);
    }

    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debug("Created wi:");
      BLControl.logger.debug("\t winame=" + wiName);
      BLControl.logger.debug("\t wiperf=" + performer);
    }

    // Fire creation event 
    BLUtil.fireEvent(WFWorkItem.self().getEventContext(pCtx, wiID, 25), 25);
      
    // fire start event
    BLUtil.fireEvent(WFWorkItem.self().getEventContext(pCtx, wiID, status), status);
                                                                                                                           
  }

  /**
   * changes the workitem's state from started to available.
   */
  public void makeAvailable(WFProcessContext pCtx, long wiid, Vector performers,
      Vector origPerformers) {

    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
    if (wieb.getState() == 32) {
      throw new BizLogicException("BizLogic_ERR_4632",
          "WFWorkItem.makeAvailable",
          new Object[]{ pCtx.getProcessInstanceName(), "workitem", wiid });
    }
    if (performers != null) {
      AvailableWorkItemDAO.remove(wiid);
      long ptid = pCtx.getProcessTemplateID();
      long piid = pCtx.getProcessInstanceID();
      // The raw Vector is copied into a String[], so every element must be a String.
      AvailableWorkItemDAO.store(wiid, ptid, piid,
          (String[]) performers.toArray(new String[0]));

      wieb.setPreviousPerformer(wieb.getPerformer());

      String wiperf = BLUtil.toStringListPerformer(origPerformers);

      if (wiperf.length() > BLControl.util.MAX_WIPERFORMER_SIZE) {
        BLControl.logger.warnKey("BizLogic_ERR_870",
            new Object[] { wiperf, wieb.getName(),
                pCtx.getProcessInstanceName(),
                String.valueOf(BLControl.util.MAX_WIPERFORMER_SIZE) });

        wiperf = wiperf.substring(0, BLControl.util.MAX_WIPERFORMER_SIZE);
      }
      wieb.setPerformer(wiperf);
    }else {
      wieb.setPreviousPerformer(wieb.getPerformer());
      wieb.setPerformer(getTruncatedAvailPerformers(wiid));
    }

    // Only state 28 changes to 27; an item already in another state keeps it, but the event is
    // still fired under its current state.
    if (wieb.getState() == 28) {
      wieb.setState(27);
    }

    // the readTime has to be set to 0 if the WI is made available
    wieb.setReadTime(0);

    long wsid = wieb.getWorkStepID();
    // Collaboration children are deleted, not suspended, and a warning records it.
    if (((WFAtomicWS) pCtx.getWorkstep(wsid)).isCollaborationEnabled()) {
      CWorkItemDAO.removeByParentWI(wiid);
      BLControl.logger.warnKey("BizLogic_ERR_3626",
          "WFWorkItem.makeAvailable", new Object[] {
              wieb.getName(), pCtx.getProcessInstanceName() });
    }

    BLUtil.fireEvent(getEventContext(pCtx, wiid, wieb.getState()), wieb
        .getState());
  }

  /**
   * sets due date for a workitem
   * 
   * @param wiid
   * @param date
   */
  public void setDueDate(WFProcessContext pCtx, long wiid, long date) {

    // The requested date is passed through adjustDueDate together with the start time before
    // storing; event 46 is always fired.
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
    long timeStarted = wieb.getTimeStarted();
    wieb.setDueDate(BLControl.util.adjustDueDate(date, timeStarted));
    BLUtil.fireEvent(getEventContext(pCtx, wiid, 46),
        46);
  }

  /**
   * sets the response for a workitem
   * 
   * @param wiid
   * @param response
   */
  public void setResponse(WFProcessContext pCtx, long wiid, String response) {
    // The length is checked before the bean is loaded. A null response is allowed and appears as
    // "<NULL>" in the event.
    if (response != null && response.length() > BLControl.util.MAX_RESPONSE_SIZE) {
      throw new BizLogicException("BizLogic_ERR_3847", 
          "WFWorkItem.setResponse",
          new Object[] {wiid, pCtx.getProcessInstanceID(), String.valueOf(BLControl.util.MAX_RESPONSE_SIZE)});
    }

    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
    wieb.setResponse(response);

    BLUtil.fireEvent(getEventContext(pCtx, wiid, 49),
        49);
  }

  /**
   * sets the priority for a workitem
   * 
   * @param wiid
   * @param priority
   */
  public void setPriority(WFProcessContext pCtx, long wiid, int priority) {
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
    // Setting the same priority again changes nothing and fires no event.
    if (wieb.getPriority() != priority) {
      wieb.setPriority(priority);
      BLUtil.fireEvent(getEventContext(pCtx, wiid, 47), 47);
    }
  }

  /**  
   * @param pCtx
   * @param wiid
   * @param priority one of the priority names known to SBMControl
   */ 
  public void setPriority(WFProcessContext pCtx, long wiid, String priority) {
    // getIntegerPriority returns -1 for an unknown name. Null and unknown names both raise
    // ERR_1647, listing the accepted names from strPriority.
    if (priority != null) {
      int pri = SBMControl.util.getIntegerPriority(priority);
      if (pri != -1) {
        setPriority(pCtx, wiid, pri);
        return;
      }
    }
      throw new BizLogicException("BizLogic_ERR_1647",
          "WFWorkItem.setPriority",
          new Object[] { SBMControl.util.strPriority });

  }

  /**
   * sets the attributes of a workitem
   * 
   * @param wiid
   * @param attributes
   *            - a HashMap
   */
  public void setAttributes(WFProcessContext pCtx, long wiid, HashMap attributes) {

    // Keys are matched ignoring case. PRIORITY and RESPONSE values must be Strings and DUEDATE a
    // Long. An unknown key throws ERR_1507, but entries processed earlier in the HashMap's
    // unspecified order have already been applied and fired their events.
    Map.Entry entry = null;
    String key = null;
    Object value = null;
    Iterator i = attributes.entrySet().iterator();
    while (i.hasNext()) {
      entry = (Map.Entry) i.next();
      key = (String)entry.getKey();
      value = entry.getValue();

      if ( key.equalsIgnoreCase("PRIORITY")) {
        setPriority(pCtx, wiid, (String)value);
      } else if ( key.equalsIgnoreCase("DUEDATE")) {
        setDueDate(pCtx, wiid, ((Long)value).longValue());
      } else if ( key.equalsIgnoreCase("RESPONSE")) {
        setResponse(pCtx, wiid, (String) value);
      } else {
        throw new BizLogicException( "BizLogic_ERR_1507",
            "WFWorkItem.setAttributes",
            new Object[]{ "WorkItem", pCtx.getProcessInstanceID(), key });
      }
    }
  }

  /**
   * isValidWIPerformer - checks whether WI being completed 
   * is valid in case of release-queue set-up 
   * @param pCtx
   * @param wieb
   * @return boolean true if it concerns the performer, false otherwise 
   */
  private boolean isValidWIPerformer(WFProcessContext pCtx, WorkItemEBLocal wieb) {

    // Steps performed by all always pass.
    long wsid = wieb.getWorkStepID();
    WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
    if (ws.getPerformedByAll()) 
      return true;
 
    // A guest session is checked under the item's recorded performer; any other session under its
    // own user name.
    String wiPerformer = null;
    if( SBMControl.util.isGuest(pCtx.getSession().getUser()) ){
      wiPerformer = wieb.getPerformer();
    }else{
      wiPerformer = pCtx.getSession().getUser();
    }
    
    ArrayList queues = (ArrayList) BLControl.queueManager.getQueues(wiPerformer);
    Vector xperfs = AvailableWorkItemDAO.getPerformerList(wieb.getId());

    // The performer qualifies if their exact name, or one of their queues, appears among the
    // item's available performers. The comparison is case-sensitive.
    for (int i = 0; i < xperfs.size(); i++) {
      String perf = (String) xperfs.elementAt(i);
      if ( perf.equals(wiPerformer) || queues.contains(perf) )
        return true;
    }
    
    BLControl.logger.warnKey("BizLogic_ERR_850", new Object[] { 
        wieb.getName(), wiPerformer });
      try {
        // On no match the item is put back to available for the same list, and a mail failure
        // during that is only logged. Returning false then makes complete return without
        // completing.
        pCtx.makeAvailable(wsid, xperfs);
      } catch (OutGoingMailException ex) {
        BLControl.logger.errorKey("BizLogic_ERR_3568","WFWorkItem.isValidWIPerformer()", ex, new Object[] {pCtx.getProcessInstanceID(), wieb.getId()});
      }
      return false;
  }

  /**
   * update voting information. Also sets the voting decision info.
   */
  public boolean updateVoteInfo(WFProcessContext pCtx, WFVoteWS voteWS, long wiid, int numWIs) {

    boolean isVotingCompleted = false;

    long wsid = voteWS.getID();
    VoteCriteria voteCriteria = voteWS.getVoteCriteria();
    // Vote details cached in the context are reused, so several completions in one context count
    // the same stored value.
    HashMap voteDetails = pCtx.getVoteDetails();
    if (voteDetails == null) { // this voter's value, just stored by the work item's completion
      voteDetails = new HashMap();
      voteDetails.put("VOTEDSVALUE", pCtx.getSlotValue(voteWS.getMajorityDSName()));
      pCtx.setVoteDetails(voteDetails);
    }

    Object voteDSValue = voteDetails.get("VOTEDSVALUE");

    long piid = pCtx.getProcessInstanceID();
    int loopCounter = pCtx.getWorkstepInstanceEB(wsid).getLoopCounter();
    HashMap voteInfo = (HashMap) VoteDAO.getVoteInfo(piid, wsid, loopCounter);

    // Throws unless the loaded vote info is non-empty and has no VOTECOMPLETED key, so votes
    // cannot be added to a finished or missing vote.
    checkVoteInfo(pCtx, wsid, wiid, voteInfo);

    // current voting info
    int totalCount = ((Integer) voteInfo.get("TOTAL_COUNT")).intValue();
    int expCount = ((Integer) voteInfo.get("EXPECTED_COUNT")).intValue();
    int validCount = ((Integer) voteInfo.get("VALID_COUNT")).intValue();
    HashMap votes = (HashMap) voteInfo.get("VOTES");

    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_6012",
          new Object[] { piid, wsid, loopCounter });
      BLControl.logger.debug("totalCount = " + totalCount);
      BLControl.logger.debug("expectedCount = " + expCount);
      BLControl.logger.debug("validCount = " + validCount);
      BLControl.logger.debug("votes = " + votes);
    }

    // With a choice list, the vote counts as valid only if the value is in it. Without one, every
    // vote is valid.
    List voteChoices = getVoteChoices(voteCriteria, votes);
    if (voteChoices != null) {
      if (voteChoices.contains(voteDSValue)) {
        if (BLControl.util.DEBUG_ENGINE) {
          BLControl.logger.debugKey("BizLogic_ERR_6013",
              new Object[] { voteDSValue, piid, wsid, loopCounter });
        }
        validCount++;
      }
    } else {
      // without a list of choices every vote counts as valid
      if (BLControl.util.DEBUG_ENGINE) {
        BLControl.logger.debugKey("BizLogic_ERR_6014",
            new Object[] { piid, wsid, loopCounter });
      }
      validCount++;
    }

    // store the vote in the vote hash
    String performer = pCtx.getSession().getUser();
    if (votes.containsKey(performer)) {
      votes.put(performer + "(" + wiid + ")", voteDSValue);
    } else {
      votes.put(performer, voteDSValue);
    }

    // voting is complete once enough valid votes are cast
    // or no workitems are left
    if (validCount >= expCount || numWIs == 0) {

      isVotingCompleted = true;
      voteInfo.put("VOTECOMPLETED", isVotingCompleted);

      if (BLControl.util.DEBUG_ENGINE) {
        BLControl.logger.debugKey("BizLogic_ERR_6016", new Object[] {
            piid, wsid, loopCounter, totalCount, expCount, validCount });
      }

      // update majority if valid votes have been cast
      if (voteChoices != null) {
        voteInfo.put("VALID_COUNT", validCount);
        voteInfo.put("VOTES", votes);
        HashMap voteAttrs = createVoteResultAttrs(piid, wsid, voteCriteria, voteInfo);
        updateVotingDataslots(pCtx, voteWS, voteAttrs);
      }
    }

    // update voteInfo in the database
    VoteDAO.updateVoteInfo(piid, wsid, loopCounter, validCount, votes);

    // store the voteInfo in the pctx for future reference
    // within same session
    voteDetails.put("VOTECOMPLETED", isVotingCompleted);

    return isVotingCompleted;
  }

  private List getVoteChoices(VoteCriteria voteCriteria, Map votes) {
    List voteChoices = null;
    if (voteCriteria.isMappedChoices()) {
      voteChoices = (List) votes.get("@@CHOICES@@");
    } else {
      voteChoices = voteCriteria.getChoices();
    }
    return voteChoices;
  }

  /**
   * The map SVOFactory.getVoteResult reads, and the value stored in the result slot when it is
   * mapped.
   */
  private HashMap createVoteResultAttrs(long piid, long wsid,
      VoteCriteria voteCriteria, Map voteInfo) {
    HashMap voteAttrs = new HashMap(5);
    voteAttrs.put("PROCESSINSTANCEID", piid);
    voteAttrs.put("WORKSTEPID", wsid);
    voteAttrs.put("VOTECRITERIA", voteCriteria);
    voteAttrs.put("VOTEDETAILS", voteInfo);
    return voteAttrs;
  }

  /**
   * The majority slot gets the majority choice. The result slot gets either the raw attribute map
   * or the VoteResult object, depending on isMapVoteResultDS. Both are written in one
   * updateSlotValue call, and slots with null names are skipped.
   */
  private void updateVotingDataslots(WFProcessContext pCtx,
      WFVoteWS voteWS, HashMap voteAttrs) {
    String voteDS = voteWS.getMajorityDSName();
    String voteResultDS = voteWS.getVoteResultDSName();
    VoteResult vr = SVOFactory.getVoteResult(voteAttrs);

    HashMap dsValues = new HashMap(3);
    if (voteDS != null) {
      if (BLControl.util.DEBUG_ENGINE) {
        BLControl.logger.debugKey("BizLogic_ERR_6026",
            new Object[] { pCtx.getProcessInstanceID(),
            voteWS.getID(), vr.getMajorityChoice() });
      }

      dsValues.put(voteDS, vr.getMajorityChoice());
    }
    if (voteResultDS != null) {
      if (voteWS.isMapVoteResultDS()) {
        dsValues.put(voteResultDS, voteAttrs);
      } else {
        dsValues.put(voteResultDS, vr);
      }
    }
    pCtx.updateSlotValue(dsValues);
  }

  /**
   * Returns normally only for active vote info. It throws ERR_6024 when the workstep is already
   * completed and ERR_6025 otherwise, both for null or empty info and for info marked
   * VOTECOMPLETED.
   */
  private void checkVoteInfo(WFProcessContext pCtx, long wsid, 
      long wiid, Map voteInfo) {
    if (voteInfo != null && !voteInfo.isEmpty()
        && !voteInfo.containsKey("VOTECOMPLETED")) {
      return;
    }

    if (pCtx.isWorkstepCompleted(wsid)) { 
      throw new BizLogicException("BizLogic_ERR_6024",
          "WFWorkItem.updateVoteInfo",
          new Object[] { pCtx.getProcessInstanceID(), wsid, wiid });
    }

    throw new BizLogicException("BizLogic_ERR_6025",
        "WFWorkItem.updateVoteInfo",
        new Object[] { pCtx.getProcessInstanceID(), wsid, wiid });
  }

  /**
   * used to terminate a workitem
   * 
   * @param wiId
   */
  public void terminate(WFProcessContext pCtx, long wiId) {

    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiId);

    pCtx.getProcessInstanceID();
    long wsid = wieb.getWorkStepID();
    wieb.getName();
    
    if (((WFAtomicWS)pCtx.getWorkstep(wsid)).isCollaborationEnabled()){
      CWorkItemDAO.removeByParentWI(wiId);
    }
    wieb.setTimeCompleted(System.currentTimeMillis());
    wieb.setState(29);
    BLUtil.fireEvent(getEventContext(pCtx, wiId, 29),
        29);
  }

  /**
   * used to get the next available workitems
   * 
   * @param user
   * @return
   */
  public synchronized WorkItemList getNextAvailableWorkItems(Session session,
      String user, HashMap filter) {
    SessionManager.validate(session,
        "getNextAvailableWorkItems(session,user,filter)");
    return SVOFactory.getNextAvailableWorkItemList(session, user, filter);
  }

  /**
   * used to get the next available workitem
   * 
   * @param user
   * @return
   */
  public synchronized WorkItem getNextAvailableWorkItem(Session session,
      String user) {
    SessionManager.validate(session, "getNextAvailableWorkItems(session,user)");
    return SVOFactory.getNextAvailableWorkItem(session, user);
  }

  /**
   * used to get workitems by process instance ID and workstep name 
   * @param wsName
   * @return
   */
  public WorkItemList getWorkItemList(Session session, long piid, String wsName) {
    // A blank step name is refused. The name is resolved to a workstep id in the instance's
    // template before listing items.
    if (wsName == null || wsName.trim().isEmpty()) {
      throw new BizLogicException("Bizlogic_ERR_3651",
          "WFWorkItem.getWorkItemList",
          new Object[]{piid});
    }
    WFProcessContext pCtx = new WFProcessContext(session, piid);
    long ptid = pCtx.getProcessTemplateID();
    WFProcess pt = ProcessControl.getProcessTemplate(ptid);
    WFWorkstep ws = pt.getWorkstep(wsName);
    long wsid = ws.getID();
    return SVOFactory.getWorkItemList(session, piid, wsid);
  }

  /**
   * sends assigned Task notification to assigned performer of the Workitem.
   * @param session
   * @param wiid
   */
  public boolean sendAssignedTask(Session session, long wiid) {

    // Mails the item's current performer. A missing or blank address raises ERR_3802; otherwise
    // the result of EmailManager's send is returned.
    boolean isWiId = true;
    WFProcessContext pCtx = new WFProcessContext(session, wiid, isWiId);
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
    String performer = wieb.getPerformer();
    String emailAddress = PerformerUtil.getUserEmailAddress(performer);
    if (null != emailAddress && emailAddress.trim().length() > 0) {
      return EmailManager.sendAssignedTask(pCtx, wiid, emailAddress, null);
    } else {
      throw new BizLogicException("Bizlogic_ERR_3802",
          "WFWorkItem.sendAssignedTask",
          new Object[]{performer, String.valueOf(wiid)});
    }
  }

  /**
   * Gets the actual duration for a workitem
   * @param pCtx the processContext
   * @param performer the performer
   * @param timeStarted the start time
   * @param timeCompleted the completion time
   * @return long the duration in seconds
   */
  public long getDuration(WFProcessContext pCtx, String performer,
      long timeStarted, long timeCompleted) {

    long duration = 0;

    // The business-calendar path is taken only when both settings are on. The calendar name comes
    // from the performer's "calendarname" attribute and is null for an unknown user.
    if (BLControl.util.useCalendar() && BLControl.util.useBizDuration()) {
      User user = pCtx.getUser(performer);
      String calName = null;
      if (user != null)
        calName = user.getAttribute("calendarname");
      duration = BLCalendar.self().getDuration(calName, timeStarted,
          timeCompleted);
    } else {
      duration = timeCompleted - timeStarted;
    }

    // adjust duration
    return duration / 1000;
  }

  /**
   * reAssignWorkItem
   * @param session
   * @param wiid
   * @param performer
   * @param multiTransaction flag for multi transaction
   */
  public final void reAssignWorkItem( Session session, long wiid,
      String performer, boolean multiTransaction ){
    // Inline mode runs in a fresh context keyed by the work item id. Multi-transaction mode goes
    // through the local service, and its checked BizLogicAppException is rethrown as
    // BizLogicException with the same message and cause.
    if( !multiTransaction ){
      WFProcessContext pCtx = new WFProcessContext( session, wiid, true);
      reAssignWorkItem( pCtx, wiid, performer );
    } else {
      try {
        BLUtil.getServiceLocal().reAssignWorkItemX(session, wiid, performer);
      } catch ( BizLogicAppException ex) {
        throw new BizLogicException( ex.getMessage(), ex.getCause() );
      }
    }
  }

  /**
   * Re-Assign Task
   * @param session
   * @param wiids
   * @param performer
   * @return WorkItemList the reassigned tasks
   */
  public WorkItemList reAssignTask(Session session, List<Long> wiids, String performer, boolean isMultiTrans) {

    // An empty or null id list raises ERR_3806 before the performer is checked; a blank performer
    // then raises ERR_504. Any failure propagates at once, and items already reassigned are not
    // undone here.
    if (wiids != null && !wiids.isEmpty()) {
      if (performer != null && performer.trim().length() != 0) {

        Vector<HashMap<String, Object>> attrsList = new Vector<HashMap<String, Object>>();
        HashMap<String, Object> attrs = null;
        for (Long wiId : wiids) {
          WorkItem wi = null;
          if (!isMultiTrans) {
            WFProcessContext pCtx = new WFProcessContext(session, wiId, true);
            reAssignWorkItem(pCtx, wiId, performer);
            wi = SVOFactory.getWorkItem(session, wiId.longValue());
          } else {    
            wi = BLUtil.getServiceLocal().reAssignTask(session, wiId, performer);
          }
          // Each item's attributes are collected and the returned list is rebuilt from them, so it
          // reflects the state after reassignment.
          attrs = (HashMap<String, Object>) wi.getAttributes();
          attrsList.add(attrs);
        }
        return SVOFactory.getWorkItemList(session, attrsList);
      }
      throw new BizLogicException("BizLogic_ERR_504", "WFWorkItem.reAssignTask", new Object[] { performer });
    }
    throw new BizLogicException("Bizlogic_ERR_3806", "WFWorkItem.reAssignTask");
  }

  /**
   * Re-Assign WorkItems - In this API exceptions are handled for each individual WorkItem  
   * 
   * @param session
   * @param wiids
   *          a List of WorkItem IDs
   * @param performer
   *          a String
   * @return List   of Long which contains the reassigned WIIds
   */
  public ResultData<List<Long>> reAssign(Session session, List wiids, String performer, boolean isMultiTransaction ) {
    if (wiids != null && !wiids.isEmpty()) {
      Long [] ids = new Long[wiids.size()];
      // The raw list is copied into Long[], so it must hold only Long ids.
      ids = (Long [])wiids.toArray( ids );
      ResultData<List<Long>> result = new ResultData<List<Long>>();
      List<Long> validIdList = new ArrayList<Long>();
      for (int idx = 0; idx < ids.length; idx++) {
        long wiid = ids[idx];
        try {
          reAssignWorkItem(session, wiid, performer, isMultiTransaction);
          validIdList.add(wiid);
        } catch (Throwable th) {
          // Inline mode stops at the first failure, wrapping it in ERR_4672 with id and performer.
          // Multi-transaction mode records the failure and goes on, and the result lists only the
          // ids that succeeded.
          if(!isMultiTransaction) {
            throw new BizLogicException ("BizLogic_ERR_4672", 
                "WFWorkItem.reAssign(Sess,List,String,bool)", 
                new Object[] {"WorkItem reassign", "workItem", 
                    "WIID = " + wiid  + " Perfomer = " + performer }, th);
          } else {
            BizLogicException cause;
            if (th instanceof BizLogicException) {
              cause = (BizLogicException)th;
            } else {
              cause = new BizLogicException("BizLogic_ERR_4829",
                  "wfwi.reAssign()",
                  new Object[]{ wiid, performer }, th );
            }            
            result.addGracefulMessage(cause.getGracefulMessage());
            result.addFailureToTrace("Error occured reassigning WorkItem", cause );
          }
        }
      }
      result.setReturnValue(validIdList);
      return result;
    }
    throw new BizLogicException("Bizlogic_ERR_3806","WFWorkItem.reAssign");
  }

  /**
   * Re-Assign WorkItems
   * 
   * @param session
   * @param hwiToPerf
   *          a Hashtable with key as WIID and value as Perfomerid
   * @return List   of Long which contains the reassigned WIIds
   */
  public ResultData<List<Long>> reAssign(Session session, Hashtable hwiToPerf, boolean isMultiTransaction) {
    // Keys must be Long ids and values performer Strings. Failures follow the same rule as the
    // list version; an empty table raises ERR_3805.
    if (hwiToPerf != null && !hwiToPerf.isEmpty()) {
      ResultData<List<Long>> result = new ResultData<List<Long>>();
      List<Long> validIdList = new ArrayList<Long>();
      Iterator iter = hwiToPerf.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        long wiid = ((Long)entry.getKey()).longValue();
        String performer = (String) entry.getValue();
        try {
          reAssignWorkItem( session, wiid, performer, isMultiTransaction);
          validIdList.add(wiid);
        } catch (Throwable th) {
          if(isMultiTransaction) {
            BizLogicException cause;
            if (th instanceof BizLogicException) {
              cause = (BizLogicException)th;
            } else {
              cause = new BizLogicException("BizLogic_ERR_4829",
                  "wfwi.reAssign()",
                  new Object[]{ wiid, performer }, th );
            }
            result.addGracefulMessage(cause.getGracefulMessage());
            result.addFailureToTrace("Error occured reassigning WorkItem", cause );
          } else {
            throw new BizLogicException ("BizLogic_ERR_4672", "WFWorkItem.reAssign(Sess,Hashtable,bool)", 
                new Object[] {"WorkItem reassign", "workItem", "WIID = " + wiid  + " Perfomer = " + performer }, th);
          }
        }
      }
      result.setReturnValue(validIdList);
      return result;
    }
    throw new BizLogicException("Bizlogic_ERR_3805", "WFWorkitem.reAssign");
  }

  /**
   * 
   * Re-Assign all started WorkItems of one performer to another
   * @param session
   * @param fromPerf
   *          a String contains assigned peformer
   * @param toPerf
   *          a String
   */
  public void reAssign(Session session, String fromPerf, String toPerf, boolean isMultiTrans) {
    // Both names are trimmed and must differ under the user manager's case rule, otherwise
    // ERR_3809. Only items in state 28 held by fromPerf are moved; with none, a warning is logged.
    // The first failure stops the loop.
    if (fromPerf == null || fromPerf.trim().length() == 0) {
      throw new BizLogicException("Bizlogic_ERR_3807", "WFWorkitem.reAssign");
    }
    if (toPerf == null || toPerf.trim().length() == 0) {
      throw new BizLogicException("Bizlogic_ERR_3808", "WFWorkitem.reAssign");
    }
    boolean isUserCaseSensitive = BLUtil.isUserManagerCaseSensitive();
    toPerf = toPerf.trim();
    fromPerf = fromPerf.trim();
    if ((isUserCaseSensitive && toPerf.equals(fromPerf)) ||
        (!isUserCaseSensitive && toPerf.equalsIgnoreCase(fromPerf))) {
      throw new BizLogicException("Bizlogic_ERR_3809", "WFWorkitem.reAssign");
    }
    WorkItemList workItemList = SVOFactory.getWorkItemList(session, null, null,
        new int[] {28}, fromPerf);
    List wiids = workItemList.getList();
    if (null == wiids || wiids.isEmpty()) {
      BLControl.logger.warnKey("Bizlogic_ERR_3810", "WFWorkitem.reAssign", new Object[] { fromPerf });
      return;
    }
    Iterator iter = wiids.iterator();
    while (iter.hasNext()) {
      WorkItem wi = (WorkItem) iter.next();
      long wiid = wi.getID();
      reAssignWorkItem(session, wiid, toPerf, isMultiTrans);
    }
  }

  /**
   * used to mark WorkItem as read.
   * @param session
   * @param wiid
   * @param readTime
   */
  public void markRead(Session session, long wiid, long readTime) {
    WFProcessContext pCtx = new WFProcessContext(session, wiid, true);
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);

    // A read time can be set only once; a second call raises ERR_4513 with the stored time.
    // Reassignment and makeAvailable reset it to 0, which allows marking it again.
    if (wieb.getReadTime() > 0) {
      throw new BizLogicException("BizLogic_ERR_4513", "WFWorkItem.markRead()", 
          new Object[] {wieb.getName(), new java.util.Date(wieb.getReadTime()) });
    }

    wieb.setReadTime(readTime);
    BLUtil.fireEvent(WFWorkItem.self().getEventContext(pCtx, wiid, 50), 50);
  }

  /**
   * used to get EmailTemplateInstance
   * 
   * @param wiid
   */
  public static Map getEmailTemplateInstance(Session session, long wiid) {
    // The sender address falls back in order: the performer's address, then the session user's,
    // then the configured from-address.
    WFProcessContext pCtx = new WFProcessContext(session, wiid, true);
    String performer = pCtx.getWorkItemEB(wiid).getPerformer();
    String performerEmail = PerformerUtil.getUserEmailAddress(performer);
    if (performerEmail == null) {
      performerEmail = PerformerUtil.getUserEmailAddress(session.getUser());
    }
    if (performerEmail == null) {
      performerEmail = EmailUtil.self().getFromEmailId();
    }
    return EmailManager.prepareEmailData(pCtx, wiid, performerEmail);
  }

  /**
   * Make WorkItems available
   * 
   * @param wiids
   *          a List
   * @param performers
   *          a List
   * @return the IDs of the WorkItems made available
   */
  public ResultData<List<Long>> makeAvailable( 
      Session session, List<Long> wiids, List<String> performers, boolean isMultiTrans) {
    
    // The performer list is copied into a Vector, and null stays null. Multi-transaction failures
    // are recorded under a generic ERR_4831, without the original cause or a graceful message.
    // Inline mode lets the first failure propagate.
    if (wiids != null && !wiids.isEmpty()) {
      Vector<String> vperformers = null;
      ResultData<List<Long>> result = new ResultData<List<Long>>();
      List<Long> validIdList = new ArrayList<Long>();

      if( performers != null )
        vperformers = new Vector<String>(performers);

      if (isMultiTrans) {
        for (Long wiid : wiids) {
          try {
            BLUtil.getServiceLocal().makeAvailable(session, wiid, vperformers);
            validIdList.add(wiid);
          } catch (Throwable th) {
            Throwable ble = new BizLogicException("BizLogic_ERR_4831",
                "wfwi.makeAvailable()", new Object[] { wiid } );
            result.addFailureToTrace("Error occured making WorkItem available", ble );
          }
        }
      } else {
        for (Long wiid : wiids ) {
          makeAvailable( session, wiid.longValue(), vperformers );
        }
      }
      result.setReturnValue(validIdList);
      return result;
    }
    throw new BizLogicException("BizLogic_ERR_4613", "WFWorkItem.makeAvailable()" );
  }  
      
  /**
   * Make a WorkItem available
   * 
   * @param wiid
   *          a long
   * @param performers
   *          a Vector
   */
  public void makeAvailable( Session session, long wiid, Vector<String> performers ) {
    // The bean is loaded outside any context only to find its process instance. The call then goes
    // to the context's makeAvailable with the workstep id, not the work item id.
    WorkItemEBLocal wiEB = BLUtil.self().getWorkItemEB(wiid);
    long piid = wiEB.getProcessInstanceID();
    WFProcessContext pCtx = new WFProcessContext(session, piid);
    long wsid = wiEB.getWorkStepID();
    pCtx.makeAvailable(wsid, performers);
  }

  /**
   * assign a task (performer is taken from Map)
   */
  public ResultData<List<Long>> assign(Session session, Map<Long, String> wiids, boolean isMultiTrans) {
    // In multi-transaction mode the service wraps errors, so the cause is unwrapped when it is a
    // BizLogicException. Otherwise a generic ERR_4830 without the original cause is recorded.
    // Inline mode calls assign for each entry and stops at the first failure.
    if (wiids != null && !wiids.isEmpty()) {
      Set<Map.Entry<Long, String>> entrySet = wiids.entrySet();
      ResultData<List<Long>> result = new ResultData<List<Long>>();

      List<Long> validIdList = new ArrayList<Long>();
      for (Map.Entry<Long, String> entry : entrySet) {
        if (isMultiTrans) {
          try {
            BLUtil.getServiceLocal().assignWorkItem( session, entry.getKey().longValue(), entry.getValue() );
            validIdList.add(entry.getKey());
          } catch (Throwable th) {
            BizLogicException cause;
            if (th.getCause() != null && th.getCause() instanceof BizLogicException) {
              cause = (BizLogicException)th.getCause();
            } else {
              cause = new BizLogicException("BizLogic_ERR_4830",
                  "wfwi.assign()",
                  new Object[]{ entry.getKey(), entry.getValue() } );
            }
            result.addGracefulMessage(cause.getGracefulMessage());
            result.addFailureToTrace("Error occured assigning WorkItem", cause );
          }
        } else {
          assign( session, entry.getKey().longValue(), entry.getValue() );
        }
      }
      result.setReturnValue(validIdList);
      return result;
    }
    throw new BizLogicException("BizLogic_ERR_4636", "WFWorkItem.assign()" );
  }
  
  /**
   * Assign the List of workItems to the given performer.  Same performer will be used for all WorkItems.
   * @param session
   * @param wiids
   * @param performer (Performer String is stored with WorkItem as a String)
   * @param isMultiTrans - Whether a complete exception should be thrown or not
   * @return ResultData
   */
  public ResultData<List<Long>> assign(Session session, List<Long> wiids, String performer, boolean isMultiTrans) {
    // Same failure handling as the map version, with one performer for every id; an empty list
    // raises ERR_4613.
    if (wiids != null && !wiids.isEmpty()) {
      ResultData<List<Long>> result = new ResultData<List<Long>>();
      List<Long> validIdList = new ArrayList<Long>();
      if (isMultiTrans) {
        for (Long wiid : wiids) {
          try {
            BLUtil.getServiceLocal().assignWorkItem( session, wiid, performer );
            validIdList.add(wiid);
          } catch (Throwable th) {
            BizLogicException cause;
            if (th.getCause() != null && th.getCause() instanceof BizLogicException) {
              cause = (BizLogicException)th.getCause();
            } else {
              cause = new BizLogicException("BizLogic_ERR_4830",
                    "wfwi.assign()", 
                    new Object[]{ wiid, performer } );
            }
            result.addGracefulMessage(cause.getGracefulMessage());
            result.addFailureToTrace("Error occured assigning WorkItem", cause );
          }
        } 
      } else {
        for (Long wiid : wiids) {
          assign( session, wiid.longValue(),  performer );
        }
      }
      result.setReturnValue(validIdList);
      return result;
    }
    
    throw new BizLogicException("BizLogic_ERR_4613", "WFWorkItem.assign()" );
  }
  
  /**
   * Assign the workItem to the given performer.
   * In case of error the exceptionObject will be thrown.
   * 
   * @param session
   * @param wiid
   * @param performer
   */
  public void assign(Session session, long wiid, String performer) {

    // lock the workitem row before assigning
    BLLockDAO.workitem(wiid, "WorkItemSBBean.assign");
    
    // The row lock is taken before the bean is read. assignWorkItem runs with throwMailException
    // true, so a mail failure reaches the caller after the assignment has been made.
    WorkItemEBLocal wiEB = BLUtil.self().getWorkItemEB(wiid);
    long piid = wiEB.getProcessInstanceID();
    WFProcessContext pCtx = new WFProcessContext(session, piid);
    assignWorkItem(pCtx, wiid, performer, true);
  }

  /**
   * Get the List of WorkItems by using WorkItem IDs
   * @param session
   * @param wiids
   * @return List<WorkItem>
   */
  public List<WorkItem> getWorkItems(Session session, List<Long> wiids) {
    // Each item is loaded through SVOFactory with false as the third argument. The first failing
    // id propagates, and an empty list raises ERR_4613.
    if (wiids != null && !wiids.isEmpty()) {
      List<WorkItem> wiList = new ArrayList<WorkItem>();
      for( Long wiid : wiids ) {
          WorkItem wi = SVOFactory.getWorkItem(session, wiid.longValue(), false);
          wiList.add(wi);
      }        
      return wiList;
    }
    throw new BizLogicException("BizLogic_ERR_4613", "WFWorkItem.getWorkItems()" );
  }  
    
  /**
   * Completes the List of WorkItems in multi-transaction mode
   * @param session
   * @param idList
   * @return List   of Long which contains the completed WIIds
   */
  public ResultData<List<Long>> completeByClient(Session session, List<Long> idList) {
      // Multi-transaction completion with no data slot values.
      return completeByClient(session, idList, null, true);
  }

  /**
   * Completes the List of WorkItems
   * In case of single transaction we should exception for the very first exception
   * In case of multi-transaction we shoud return the list of valid WorkItemId
   * where complete went through properly
   * @param session
   * @param idList
   * @param values 
   * @param isMultiTrans
   * @return List   of Long which contains the completed WIIds
   */  
  public ResultData<List<Long>> completeByClient(Session session, 
      List<Long> idList, Map<String, Object> values, boolean isMultiTrans) {
    
    if (idList != null && !idList.isEmpty()) {
      List<Long> validIdList = new ArrayList<Long>();
      ResultData<List<Long>> result = new ResultData<List<Long>>();

      for (Long wiID : idList ) {
        try {

          // A null id is recorded and skipped in multi-transaction mode. In inline mode the
          // ERR_3762 thrown here is caught below and rethrown wrapped in ERR_4672.
          if( wiID == null ) {
            if( isMultiTrans ) {
              Throwable th = new BizLogicException("BizLogic_ERR_4673",
                  "WFWorkItem.completeByClient(Sess,List,Map,bool)",
                  new Object[] { idList, 
                      "complete", 
                      "workitem" } );
              result.addFailureToTrace("WIID is null", th);
              continue;
            }
            throw new BizLogicException("BizLogic_ERR_3762",
                "WFWorkItem.completeByClient(Sess,List,Map,bool)",
                new Object[] { idList, 
                    "complete", 
                    "workitem" } );
          }

          if( isMultiTrans ) {
            BLUtil.getServiceLocal().completeWorkItem(session, wiID.longValue(), values);
          } else {
            // Inline mode looks up the process instance for each id and builds a context per item.
            // Multi-transaction mode hands the id and values to the local service.
            long piid = WorkItemDAO.getProcessInstanceId(wiID);
            WFProcessContext pctx = new WFProcessContext( session, piid ); 
            pctx.completeWorkItem( wiID.longValue(), values );
          }
          validIdList.add(wiID);

        } catch (Throwable e) {

          Throwable th = e;
          // The checked BizLogicAppException is converted first, so its message becomes the
          // graceful message instead of a generic ERR_4828.
          if (th instanceof com.pelvinor.sbm.bizlogic.util.BizLogicAppException ) {
            th = new com.pelvinor.sbm.bizlogic.util.BizLogicException(
                th.getMessage(), th.getCause());
          }

          if( isMultiTrans ) {
            BizLogicException cause;
            if (th instanceof BizLogicException) {
              cause = (BizLogicException)th;
            } else {
              cause = new BizLogicException("BizLogic_ERR_4828",
                  "wfwi.completeByClient()",
                  new Object[] { wiID, session.getUser() }, th );
            }
            result.addGracefulMessage(cause.getGracefulMessage());
            result.addFailureToTrace("Error occured completing WorkItem", cause );
          } else {
            throw new BizLogicException ("BizLogic_ERR_4672", 
                "WFWorkItem.completeByClient(Sess,List,Map,bool)", 
                new Object[] {"WorkItem complete", "workItem", "WIID=" + wiID  }, th);
          }
        }
      }

      result.setReturnValue(validIdList);
      return result;
    }

    throw new BizLogicException("BizLogic_ERR_4621",
        "WFWorkItem.completeByClient(Sess,List,Map,bool)",
        new Object[] { "complete", "workitem" });
  }
  
  /**
   * Suspend the List of WorkItems.
   * Stops at the very first error; the returned object then has all the WorkItemIds
   * for which the operation succeeded and the failure.
   * @param session
   * @param idList
   * @return ResultData
   */
  public ResultData<List<Long>> suspendByClient(Session session, List<Long> idList) {
    
    // Suspends each id through the local service with a fixed reason, which reaches the event as
    // REASON. The first failure, including a null id, returns at once with the ids done so far,
    // the throwable and the failing id; the rest are not tried.
    if (idList != null && !idList.isEmpty()) {
      List<Long> validIdList = new ArrayList<Long>();

      for (Long wiID : idList ) {
        try {
          if ( wiID == null ) {
            throw new BizLogicException( "BizLogic_ERR_3762",
                "WFWorkItem.suspendByClient()",
                new Object[] { idList, "suspend", "workitem" } );
          }
          BLUtil.getServiceLocal().suspendWorkItem(session, wiID, "Suspend By Client");
          validIdList.add(wiID);
        } catch (Throwable th) {
          return new ResultData<List<Long>>(validIdList, th, wiID );
        }
      }

      return new ResultData<List<Long>>();
    }

    throw new BizLogicException("BizLogic_ERR_4621",
        "WFWorkItem.suspendByClient()",
        new Object[] { "suspend", "workitem" });
  }

  /**
   *  Resume the List of WorkItems.
   *  Stops at the very first error; the returned object then has
   *  all the WorkItemIds for which the operation succeeded and the failure.
   * @param session
   * @param idList
   * @return ResultData
   */
  public ResultData<List<Long>> resumeByClient(Session session, List<Long> idList) {

    // Same stop-at-first-failure rule as suspendByClient, resuming each id through the local
    // service.
    if (idList != null && !idList.isEmpty()) {
      List<Long> validIdList = new ArrayList<Long>();
      for (Long wiID : idList ) {
        try {
          if ( wiID == null ) {
            throw new BizLogicException( "BizLogic_ERR_3762",
                "WFWorkItem.resumeByClient()",
                new Object[] { idList, "resume", "workitem" } );
          }
          BLUtil.getServiceLocal().resumeWorkItem(session, wiID);
          validIdList.add(wiID);
        } catch (Throwable th) {
          return new ResultData<List<Long>>( validIdList, th, wiID );
        }
      }

      return new ResultData<List<Long>>();
    }

    throw new BizLogicException("BizLogic_ERR_4621",
        "WFWorkItem.resumeByClient()",
        new Object[] { "resume", "workitem" });

  }

  /**
   * Remove the List of WorkItems
   * Stops at the very first error; the returned object then has
   * all the WorkItemIds for which the operation succeeded and the failure.
   * @param session
   * @param idList
   * @return ResultData
   */
  public ResultData<List<Long>> removeByClient(Session session, List<Long> idList) {

    // Same stop-at-first-failure rule, removing each id through the local service.
    if (idList != null && !idList.isEmpty()) {
      List<Long> validIdList = new ArrayList<Long>();
      for (Long wiID : idList ) {
        try {
          if ( wiID == null ) {
            throw new BizLogicException( "BizLogic_ERR_3762",
                "WFWorkItem.removeByClient()",
                new Object[] { idList, "remove", "workitem" } );
          }
          BLUtil.getServiceLocal().removeWorkItem(session, wiID);
          validIdList.add(wiID);
        } catch (Throwable th) {
          return new ResultData<List<Long>>( validIdList, th, wiID );
        }
      }

      return new ResultData<List<Long>>();
    }

    throw new BizLogicException("BizLogic_ERR_4621",
        "WFWorkItem.removeByClient()",
        new Object[] { "remove", "workitem" });
  }

  /**
   * 
   * @param wiid
   * @return the available performers, truncated to at most 64 characters
   */
  private String getTruncatedAvailPerformers(long wiid) {

    // Uses a fixed 64-character limit, unlike the MAX_WIPERFORMER_SIZE used when a performer list
    // is given. An 80-character string keeps its first 64 characters.
    String performerStr =
      AvailableWorkItemDAO.getAvailablePerformersString(wiid);
    if (performerStr.length() > 64) {
      performerStr = performerStr.substring(0, 64);
    }

    return performerStr;
  }
  
  /**
   * @param session
   * @param wiid
   * @param dsNames: (default to include all DS) null means return all DS. otherwise return DS in array.
   * @param withMetaData boolean - returns meta informaion if set to true.
   * @return DataSlotList
   */
  public DataSlotList getDataSlotList(Session session,
      long wiid, String[] dsNames, boolean withMetaData) {
    // The template, instance and workstep ids all come from the work item bean; dsNames and
    // withMetaData are passed through unchanged.
    WFProcessContext pCtx = new WFProcessContext(session, wiid, true);
    WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
    return SVOFactory.getDataSlotList(pCtx, wieb.getProcessTemplateID(),
        wieb.getProcessInstanceID(), wieb.getWorkStepID(),
        dsNames, withMetaData);
  }
  
}
