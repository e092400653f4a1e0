package com.pelvinor.sbm.bizlogic.server;
import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.util.BLCalendar;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BOExpression;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class WFWorkstepInstance {
  public boolean isActivated(long piid, long wsid) {
    return (WorkStepInstanceDAO.getWorkstepState(piid, wsid) == 18);
  }

  public boolean isTerminated(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return false;
    return (wsieb.getState() == 19);
  }

  public boolean isTerminated(long piid, long wsid){
    return (WorkStepInstanceDAO.getWorkstepState(piid, wsid) == 19);
  }

  public boolean isActivated(long piid, long wsid, int loopCounter) {
    // Reads the state stored for the given loop counter rather than for the instance as a whole.
    return (WorkStepInstanceDAO.getWorkstepState(piid, wsid, loopCounter) == 18);
  }

  public boolean isSuspended(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return false;
    return (wsieb.getState() == 16);
  }

  public boolean isSuspendedAtLoopCounter(WFProcessContext pCtx, long wsid) {
    if (isSuspended(pCtx, wsid)) {
      // Reached only when isSuspended found an instance, so the lookup without the flag refers to
      // an existing instance.
      WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
      int suspendState = wsieb.getSuspendState();
      BLConstants.single();
      return (suspendState == 8);
    }
    return false;
  }

  public boolean isCompleted(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return false;
    return (wsieb.getState() == 21);
  }

  public boolean isCompleted(long piid, long wsid) {
    return (WorkStepInstanceDAO.getWorkstepState(piid, wsid) == 21);
  }

  public boolean isCreated(WFProcessContext pCtx, long wsid) {
    //If workstep instance is itself not created, it means it has not even been started
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    // A missing instance counts as created here, whereas isTerminated, isCompleted, isSuspended
    // and isSkipped return false for it.
    if(wsieb == null) return true;
    return (wsieb.getState() == 15);
  }
  
  public boolean isMessageWaitState(WFProcessContext pCtx, long wsid) {
    //If one wants to query for message wait on a workstep instance not itself created, it always returns true.
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return true;
    return (wsieb.getState() == 60);
  }
  
  public boolean isActivationWaitState(WFProcessContext pCtx, long wsid) {
    //If one wants to query for Activation wait on a workstep instance not itself created, it always returns true.
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return true;
    return (wsieb.getState() == 61);
  }
  
  public boolean isEventActivationWaitState(WFProcessContext pCtx, long wsid) {
    //If one wants to query for Event Activation wait on a workstep instance not itself created, it always returns true.
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return true;
    return (wsieb.getState() == 91);
  }
  
  public boolean isPreConditionWaitState(WFProcessContext pCtx, long wsid) {
    //If one wants to query for precondition wait on a workstep instance not itself created, it always returns true.
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null) return true;
    return (wsieb.getState() == 62);
  }
  
  public boolean isSkipped(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid, true);
    if(wsieb == null)
      return false;
    return (wsieb.getState() == 63);
  }

  public boolean isSkipped(long piid, long wsid){
    return (WorkStepInstanceDAO.getWorkstepState(piid, wsid) == 63);
  }

  /**
   * Checks for exceeding the Activation Limit on the workstep instance.
   * Also, it marks the TASK (work step instance) for suspension and logs
   * messages to process and BizLogic files.
   *
   * @param pCtx  the process context
   * @param wsid  the WorkStep Instance ID
   * @return true if the WorkStep Instance has exceeded the Activation Limit,
   *   false otherwise.
   */
  private boolean suspendOnMaxLoopCounter(WFProcessContext pCtx, long wsid) {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    WFWorkstep ws = pCtx.getWorkstep(wsid);
    String wsName = ws.getName();
    String piName = pCtx.getProcessInstanceName();
    if (isMaxLoopCounterReached(pCtx, wsid)) {
      if (!ws.isConnectorWS()) {
        BLControl.logger.errorKey(
            "BizLogic_ERR_3664", new Object[] {
                wsName, piName, ws.getActivationLimit()
        });

        //If the WorkStep Instance is already marked for suspension just return...
        if (isSuspended(pCtx, wsid) &&
            wsieb.getSuspendState() == 8){
          return true;
        }

        //Mark the WorkStep Instance for suspension...
        wsieb.setSuspendState(8);
        suspend(pCtx, wsid, false, null,
            BLControl.msgFactory.lookup("BizLogic_ERR_4644", new Object[] {ws.getActivationLimit()}));

        return true;
      }
    }
    return false;
  }

  /**
   * Checks if the Activation Limit of a WorkStep has been exceeded.
   *
   * @param pCtx  the process context
   * @param wsid  the WorkStep instance ID
   *
   * @return true if the Activation Limit of the WorkStep has been exceeded
   *     false otherwise.
   */
  private boolean isMaxLoopCounterReached(WFProcessContext pCtx, long wsid) {
    //If the Activation Limit is set to -1, that means there is no limit
    // to the number of times a WorkStep can be activated...
    if (-1 == pCtx.getWorkstep(wsid).getActivationLimit()) {
      return false;
    } else {
      WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
      //After a WorkStep is activated for the first time, the value of the
      //  loop counter will be "1"...
      if (wsieb.getLoopCounter() > pCtx.getWorkstep(wsid).getActivationLimit()) {
        return true;
      }
      return false;
    }
  }

  /**
   * Increments the Loop Counter associated with a WorkStep Instance.
   *
   * @param pCtx  the process context
   * @param wsid  the WorkStep Instance ID
   */
  private void incrementLoopCounter(WFProcessContext pCtx, long wsid) {
    // Increment Loop Counter...
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    wsieb.incrementLoopCounter();
  }

  /**
   * Recomputes only when the stored due date is not after the start time; a later due date is kept
   * as is. Duration is stored in seconds but added in milliseconds: 3600 s started at 1,000,000
   * gives 1,000,000 + 3,600,000 = 4,600,000 when no calendar applies.
   */
  private long calculateDueDate(WFProcessContext pCtx, WorkStepInstanceEBLocal wsieb,
      WFWorkstep ws)
  {
    long timeStarted = wsieb.getTimeStarted();
    long duedate = wsieb.getDuedate();
    if(duedate <= timeStarted){
      long durationSecs = getRealDuration(pCtx, ws);
      long duration = durationSecs * 1000;
      wsieb.setDuration(durationSecs);
      /*
       * The calendar is used only for atomic worksteps when calendars are enabled;
       * otherwise duedate = timeStarted + duration
       */
      if (BLUtil.self().useCalendar() && ws.isAtomic()) {
        duedate = BLCalendar.self().getDueDate(timeStarted, duration);
        if (BLControl.util.DEBUG_ENGINE) {
          long piid = wsieb.getProcessInstanceID();
          BLControl.logger.debugKey("BizLogic_ERR_1714",
              new Object[] { ws.getName(), Long.valueOf(piid), new Date(duedate).toString() });
        }
      } else {
        duedate = timeStarted + duration;
      }
      wsieb.setDuedate(duedate);
    }
    return duedate;
  }
  
  /*
  sets the due date to the start time plus the given duration in seconds
  */
  public void setDuration(WFProcessContext pCtx, long wsid, long d) {
    long duration = d;
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    long timeStarted = wsieb.getTimeStarted();
    long duedate = BLControl.util.adjustDueDate(timeStarted + (duration * 1000), timeStarted);
    setDue(pCtx, wsid, duedate);
  }

  /**
   * The timer row and the context flag are updated only for worksteps with due checking; the
   * entity and every work item are updated regardless.
   */
  public void setDue(WFProcessContext pCtx, long wsid, long duedate) {
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    wsieb.setDuedate(duedate);
    setWorkItemsDueDate(pCtx, wsid, duedate);
    if (pCtx.getWorkstep(wsid).isCheckDue()) {
      TimerActionDAO.updateDueDate(pCtx.getProcessInstanceID(), wsid, duedate);
      pCtx.setWsDueDateSet(true);
    }
  }

  void setInstruction(WFProcessContext pCtx, long wsid, String instruction) {
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    wsieb.setInstruction(instruction);
  }

  private void setSubProcessInstanceID(WFProcessContext pCtx, long wsid, long spiid) {
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    wsieb.setSubProcessInstanceID(spiid);
  }

  private void setWorkItemsDueDate(WFProcessContext pCtx, long wsid, long dt) {
    java.util.Vector wiList =
        WorkItemDAO.getWorkItemList(pCtx.getProcessInstanceID(), wsid, false);
    for (int ix = 0; ix < wiList.size(); ++ix) {
      HashMap wiattrs = (HashMap) wiList.get(ix);
      Long wiID = (Long) wiattrs.get("WORKITEMID");
      // Rows without a WORKITEMID entry are skipped.
      if (wiID != null) {
        WFWorkItem.self().setDueDate(pCtx, wiID, dt);
      }
    }
  }

  private void setWorkItemsPriority(WFProcessContext pCtx, long wsid, int priority) {
    Collection wiList =
        WorkItemDAO.findByWorkStepInstance(pCtx.getProcessInstanceID(), wsid);
    Long wiID = null;
    for (Iterator i = wiList.iterator(); i.hasNext(); ) {
      wiID = (Long) i.next();
      WFWorkItem.self().setPriority(pCtx, wiID.longValue(), priority);
    }
  }

  /**
   * Both checks run before any write, so a rejected call changes nothing. A time equal to the
   * current clock is rejected.
   */
  public void setActivationTime(WFProcessContext pCtx, long wsid, long time) {
    WFWorkstep ws = pCtx.getWorkstep(wsid);
    if (time <= System.currentTimeMillis()) {
      throw new BizLogicException("BizLogic_ERR_872",
                                  "WFWorkstepInstance.setActivationTime()",
                                  new Object[] {pCtx.getProcessInstanceName(), Long.valueOf(time), ws.getName()});
    }
    // isActivationWaitState returns true for a missing instance, so this check alone does not
    // reject it.
    if (!isActivationWaitState(pCtx, wsid)) {
      throw new BizLogicException("BizLogic_ERR_871", "WFWorkstepInstance.setActivationTime()",
                                  new Object[] {
          ws.getName(), pCtx.getProcessInstanceName()
      });
    }
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    wsieb.setTimeStarted(time);
    /*
     * Updates the activation time in the timer table.
     */
    TimerActionDAO.updateDueDate(pCtx.getProcessInstanceID(), wsid, time);
  }

  /**
   * Unless called at activation or resume, suspended or completed steps are rejected before
   * anything is read or written.
   */
  public void setDuedate(WFProcessContext pCtx, long wsid, long date,
                         boolean isCalledAtActivationOrResume) {
    if(isCalledAtActivationOrResume == false){
      //Throw exception if it is a suspended/completed workstep
      if(isSuspended(pCtx, wsid) || isCompleted(pCtx, wsid)){
        throw new BizLogicException("Bizlogic_ERR_4805", "WFWorkstepInstance.setDuedate",
            new Object[]{pCtx.getWorkStepInstanceName(wsid), pCtx.getProcessInstanceName()});
      }
    }
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    // An unchanged date returns before the due-date flag, timer update and event, so repeating the
    // call does nothing. The comparison uses the raw date, before any adjustment.
    if(wsieb.getDuedate() == date){
      //nothing to do
      return;
    }
    long timeStarted = wsieb.getTimeStarted();
    long duedt = BLControl.util.adjustDueDate(date, timeStarted);

    if(BLControl.util.DEBUG_ENGINE)
      BLControl.logger.debug("WFWorkstepInstance.setDuedate(): Setting DUEDATE_SET_FOR_WS on workstep instance entity. The due date value being set to is "+duedt);
    //Set DUE_DT IS SET FOR WORKSTEP INSTANCE FLAG TO TRUE. THIS IMPLIES THAT THE
    //WORKSTEP'S DURATION/DUEDATE PROPERTIES TAB VALUES WILL NOT BE CONSIDERED.
    pCtx.setDueDateSetForWs(wsid);
    //(if using calendar)adjust the due date:
    duedt = adjustDueDate(pCtx,wsid,duedt);
    if(BLControl.util.DEBUG_ENGINE)
      BLControl.logger.debug("WFWorkstepInstance.setDuedate(): After adjusting the due date value as per appropriate calendar, new value is "+duedt);

    // Runs after both adjustments so the entity, work items and timer all receive the same final
    // value; event 23 fires only after they are written.
    setDue(pCtx, wsid, duedt);
    //in case due date is set using dueDate handler of a timer client
    //Get event param map...
    Map eventContext = getEventContext(pCtx, wsid, 23);
    //no next workstep...
    //fire the event...
    BLUtil.fireEvent(eventContext, 23);
  }

  /**
   * (adjust the due date:)
   * Adjusts a due date according to the calendar; can be called whenever required.
   *
   */
  public long adjustDueDate(WFProcessContext pCtx, long wsid,long dueDate) {
    // A zero duration means the calendar only moves the given date itself, without adding working
    // time.
    long newDueDate = BLCalendar.self().getDueDate(dueDate, 0); //this WILL adjust the due date
    if(BLControl.util.DEBUG_ENGINE)
    BLControl.logger.debug("WFWorkstepInstance.adjustDueDate(): " +
                           "\n\t wsid="+ wsid +
                           "\n\t dueDate="+ dueDate +
                           "\n\t newDueDate="+ newDueDate);
    return newDueDate;
  }

  /**
   * Sets the Due Date on a workstep with a String value
   *
   * @param pCtx      Context of the process the WorkStep belongs to
   * @param wsid      ID of the WorkStep
   * @param dateStr   Due Date, as a date string
   */
  public void setDuedate(WFProcessContext pCtx, long wsid, String dateStr,
                         boolean isCalledAtActivationOrResume) {
    if(isCalledAtActivationOrResume == false){
      //Throw exception if it is a suspended/completed workstep
      if(isSuspended(pCtx, wsid) || isCompleted(pCtx, wsid)){
        throw new BizLogicException("Bizlogic_ERR_4805", "WFWorkstepInstance.setDuedate",
            new Object[]{pCtx.getWorkStepInstanceName(wsid), pCtx.getProcessInstanceName()});
      }
    }
    String wsName = pCtx.getWorkstep(wsid).getName();
    String piName = pCtx.getProcessInstanceName();
    long parseValue ;
    try {
      DateTime dateTimeObject = new DateTime(dateStr);
      parseValue = dateTimeObject.getTime();
    } catch (Exception ex) {
      throw new BizLogicException("BizLogic_ERR_2569", "WFWorkstepInstance.setDuedate",new String[] {
          piName, wsName}, ex);
    }
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    long timeStarted = wsieb.getTimeStarted();
    parseValue = BLControl.util.adjustDueDate(parseValue, timeStarted);

    // A due date equal to the start time is rejected as well as an earlier one.
    if (parseValue > timeStarted) {
      setDue(pCtx, wsid, parseValue);
      //in case due date is set using dueDate handler of a timer client
      //Get event param map...
      Map eventContext = getEventContext(pCtx, wsid, 23);
      //no next workstep...
      //fire the event...
      BLUtil.fireEvent(eventContext, 23);
    } else {
      throw new BizLogicException("BizLogic_ERR_2567",
                                  "WFWorkstepInstance.setDuedate", new String[] {                                      piName, wsName});
    }
  }

  /**
   * Sets the Performer on a work step.
   *
   * @param pCtx   WFProcessContext for the WorkStepInstance.
   * @param wsid   WorkStepInstanceID
   * @param p      Performer name
   */
  public void setPerformer(WFProcessContext pCtx, long wsid, String p) {
    //chk for valid characters in the performer...
    if (!BLUtil.isValidHumanStepPerformer(p)) {
      throw new BizLogicException("BizLogic_ERR_600",
                                  "WFWorkstepInstance.setPerformer",
                                  new String[] {pCtx.getProcessInstanceEB().getName(), p,
                                  pCtx.getWorkstep(wsid).getName()});
    }
    /***
     * Check for the length of the performer.
     * In case the length of the performer exceeds maximum length, an exception is thrown.
     */
    if (p.length() > BLControl.util.MAX_PERFORMER_SIZE) {
      String wsName = pCtx.getWorkstep(wsid).getName();
      throw new BizLogicException("BizLogic_ERR_666",
                                  "WFWorkStepInstance::setPerformer",
                                  new Object[] {p,
                                  wsName, pCtx.getProcessInstanceName(),
                                  String.valueOf(BLControl.util.MAX_PERFORMER_SIZE)});
    }
    //store the performer on the workstep instance entity
    WorkStepInstanceEBLocal wsieb = getWSInstance(pCtx, wsid);
    wsieb.setPerformer(p);

    //fire the RESET_PERFORMER_FOR_WORKSTEP_INSTANCE engine event...
    //Get event param map...
    Map<String, Object> eventContext = getEventContext(pCtx, wsid, 24);
    if(p == null){
      p = "";
    }
    eventContext.put("PERFORMERVALUE", p);
    //no next workstep...
    //fire the event...
    BLUtil.fireEvent(eventContext, 24);

  }

  /**
   * Gets the Priority associated with the work step for this instance
   *
   * @param pCtx WFProcessContext instance of the parent process instance
   * @param wsid WorkStepInstanceID
   *
   * @return priority priority associated with the workstep
   */
  public int getRealPriority(WFProcessContext pCtx, long wsid) {
    int priority = -1;
    String mappedPriority = pCtx.getWorkstep(wsid).getMappedPriority();
    if (mappedPriority == null || mappedPriority.trim().length() == 0) {
      priority = pCtx.getWorkstep(wsid).getPriority();
    } else {
      Object dsValue = pCtx.getSlotValue(mappedPriority);
      if (dsValue != null && !(dsValue instanceof String)) {
        throw new BizLogicException("BizLogic_ERR_3904",
                                    "WFWorkstepInstance.getRealPriority",
                                    new Object[] {mappedPriority,
                                    pCtx.getWorkstep(wsid).getName(),
                                    pCtx.getWorkstep(wsid).getProcessName()});
      }

      priority = BLUtil.getIntegerPriority((String)dsValue);
    }

    return priority;
  }

  /**
   * Gets the Performer associated with the work step
   *
   * @param pCtx WFProcessContext for WorkStep
   * @param wsid WorkStepInstance ID
   * @param performerID performer ID to parse
   */
  public String getRealPerformer(WFProcessContext pCtx, long wsid, String performerID) {
    if (performerID == null) {
      return null;
    }
    //a single performer is returned as is
    if (BLUtil.isSinglePerformer(performerID)) {
      return performerID;
    }
    java.util.Vector performerList = BLUtil.toVectorListPerformer(performerID);
    java.util.Vector realPerformerList = getRealPerformer(pCtx, wsid, performerList);
    return BLUtil.toStringListPerformer(realPerformerList);
  }

  public Vector getRealPerformer(WFProcessContext pCtx, long wsid, Vector performerList) {
    if (performerList == null) {
      return null;
    }
    Vector realPerformerList = new Vector(performerList.size());
    Vector dsPerformerList = new Vector();

    for (int ix = 0; ix < performerList.size(); ++ix) {
      String performer = (String) performerList.elementAt(ix);

      if (!BLUtil.isParameter(performer)) {
        realPerformerList.addElement(performer);
      }
      else { //of the form @performer
        String performerSansAt = BLUtil.getParameter(performer);
        if ("CREATOR".equalsIgnoreCase(performerSansAt)){
          /*
           * performer is @creator
           */
          String piCreator = pCtx.getProcessInstanceEB().getCreator();
          // A process instance with no creator cannot satisfy @creator, so this fails rather than
          // adding an empty performer.
          if (piCreator != null) {
            realPerformerList.addElement(piCreator);
          } else {
            throw new BizLogicException(
                "BizLogic_ERR_571",
                "WFWorkstepInstance.getRealPerformer", new String[] { pCtx
                    .getProcessInstanceName() });
          }
        } else if (performerSansAt.toUpperCase().startsWith("WORKSTEP:")) {
          String nwsName = performerSansAt.substring("WORKSTEP:".length(),
                                                     performerSansAt.length()); //strip the "WORKSTEP:" prefix to get just the workstep name
          WFWorkstep w = pCtx.getProcess().getWorkstep(nwsName);
          w.getType();
          String p = pCtx.getWorkstepRealPerformer(w.getID(), w.getPerformer());
          realPerformerList.addElement(p);
        } else if(BOExpression.isObjExpression(performerSansAt)) { //object data slot expression
          realPerformerList.addAll(getObjectDSPerformers(performerSansAt,pCtx,wsid));
        }
        else { //this *must* be data slot
          dsPerformerList.addElement(performerSansAt);
        }
      }
    }

    if (!dsPerformerList.isEmpty()) {
      HashMap dsNameValues = pCtx.getSlotValue(BLUtil.convertVectorToStringArray(dsPerformerList));
      for(Iterator i=dsNameValues.keySet().iterator(); i.hasNext();){
        Object tempDataSlotValue = dsNameValues.get(i.next());
        // Null values and the text "<NULL>" (any case, surrounding spaces ignored) add no
        // performer; inside a List value only null elements are skipped.
        if ((null != tempDataSlotValue) && (!"<NULL>".equalsIgnoreCase(tempDataSlotValue.toString().trim()))){ //skip null and <NULL> performer values
          /*
           * FOR ARRAYLIST PERFORMER DATA SLOT
           */
          if(tempDataSlotValue instanceof List){
            List performerDSAL=(List)tempDataSlotValue;
            for(Iterator iter=performerDSAL.iterator();iter.hasNext();){
              Object data=iter.next();
              if(data!= null){
                realPerformerList.addElement(data.toString());
              }
            }
          }else{
            realPerformerList.addElement(tempDataSlotValue.toString());
          }
        }
      }
    }
    return realPerformerList;
  }

}
