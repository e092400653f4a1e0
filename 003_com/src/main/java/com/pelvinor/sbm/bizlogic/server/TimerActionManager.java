/*
 * Schedules and runs timed actions for the workflow server. A singleton registers a service
 * handler. Its startService spawns a thread that calls runCheckDue, which claims the run through
 * the static isRunning and runThread fields under the class lock. It then initialises the
 * inherited service loop and hands control to runService, which calls CheckDue and sleep between
 * cycles. CheckDue fetches the overdue list and passes each entry to the service bean's
 * executeAction. The public executeAction here sends an entry without an action name to the
 * overdue handling of a process or workstep, and a named entry to the scheduled-action handler,
 * which deletes its record afterwards. createTimerAction stores new scheduled actions, and
 * fetchedCount links CheckDue to the sleep decision.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.email.EmailComposer;
import com.pelvinor.sbm.bizlogic.message.EmailMessage;
import com.pelvinor.sbm.bizlogic.server.dao.CWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.TimerAction;
import com.pelvinor.sbm.bizlogic.util.BLAlertService;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.PerformerUtil;
import com.pelvinor.sbm.bizlogic.util.ServiceManager;
import com.pelvinor.sbm.replication.ReplicationManager;
import com.pelvinor.sbm.replication.service.IServiceHandler;
import com.pelvinor.sbm.replication.service.ServiceRegister;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.zalrador.common.Emailer.OutGoingMailException;
import com.zalrador.userManager.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The purpose of this class is to manage (execute/purge) TimerActions.
 *
 */
public class TimerActionManager extends ServiceManager
{
  /**
   * Lazily created instance; only self() writes it, under the class lock, so at most one instance
   * registers a handler.
   */
  private static TimerActionManager self = null;

  /**
   * Set and cleared under the class lock in runCheckDue, but stopService clears it without the
   * lock; a running loop then sees getStopFlag turn false.
   */
  public static volatile boolean isRunning = false;

  // The thread of the run that owns isRunning; a stopped run still finishing must not clear a newer run's flag.
  private static volatile Thread runThread = null;

  /**
   * Loaded from the BLCHECKDUEMDB timer schedule each time a run starts, and passed unchanged to
   * BLControl.util.sleep.
   */
  private static long sleepTime = 0;

  /**
   * Handed with this class to initService as the method to invoke, and also returned as the
   * registered service name; it matches the name of the CheckDue method below.
   */
  private static final String INVOKING_METHOD = "CheckDue";

  /**
   * Size of the last batch CheckDue fetched; 0 after an empty fetch. sleep compares it with the
   * overdue fetch size to decide whether to wait.
   */
  private long fetchedCount = 0;

  /**
   * Supplies the localised subjects and bodies of every email this class sends.
   */
  private MessageFactory blEmailMF = null;

  /**
   * Loads the email message factory and registers the CheckDue service handler.
   */
  private TimerActionManager()
  {
    blEmailMF = EmailComposer.self().getBLEmailMessageFactory();
    // Registration happens on first self(), so the handler exists before any startService can be
    // called on it.
    ServiceRegister.self().registerService(new CheckDueHandler());
  }

  /**
   * The singleton instance; Use of TimerActionManager.self
   * @return singleton instance of TimerActionManager
   */
  public static final synchronized TimerActionManager self()
  {
    if (self == null)
    {
      self = new TimerActionManager();
    }
    return self;
  }

  /**
   * Runs one whole service session on the calling thread and returns only when runService ends. A
   * second call while a run is active is logged and returns at once, and so is a call on a
   * non-primary database.
   */
  public void runCheckDue()
  {
    // Cheap unlocked check; the same test is repeated under the lock below, because another thread
    // may claim the run in between.
    if (isRunning())
    {
      SBMUtil.logDuplicateMessage(BLControl.logger, "BizLogic_ERR_1009",
          "Timer/Overdue Action Service(BLCHECKDUEMDB)");
      return;
    } else if (!ReplicationManager.self().isPrimaryDatabase())
    {
      BLControl.logger.warnKey("BizLogic_ERR_1014", new Object[]
      { "BLCHECKDUEMDB" });
      return;
    } else
    {
      synchronized (TimerActionManager.class)
      {
        // Re-check inside the lock, so two threads that both passed the first check cannot both
        // start.
        if (isRunning())
        {
          SBMUtil.logDuplicateMessage(BLControl.logger, "BizLogic_ERR_1009",
              "Timer/Overdue Action Service(BLCHECKDUEMDB)");
          return;
        }
        try
        {
          LoggerUtil logger = new LoggerUtil(BLControl.logger);
          // Clustering and the data source name come from BLControl.util; a failure here leaves
          // isRunning false, so a later start can retry.
          initService("CHECKDUE", BLControl.util.DS_JNDI_NAME, this.getClass(),
              INVOKING_METHOD, BLControl.util.isClustering(), logger);
          sleepTime = BLControl.util.getTimerSchedule("BLCHECKDUEMDB");
          setSleepTime(sleepTime);
        } catch (BizLogicException ex)
        {
          // Keeps a BizLogicException unchanged; every other exception is logged and wrapped in a
          // RuntimeException.
          throw ex;
        } catch (Exception ex)
        {
          if (BLControl.logger != null)
          {
            BLControl.logger.error("Exception in TimerAction:runCheckDue(): ", ex);
          }
          throw new RuntimeException("Exception in TimerAction:runCheckDue() ", ex);
        }
        // The flag and its owner are set in the same lock as the re-check, and only after
        // initialisation succeeded.
        isRunning = true;
        runThread = Thread.currentThread();
      }

      try
      {
        setDebug(BLControl.util.DEBUG_TIMERACTION);
        // The inherited loop; control returns here when it ends or throws, and any Throwable is
        // logged and rethrown wrapped after the finally block has run.
        runService();
      } catch (Throwable ex)
      {
        if (BLControl.logger != null)
        {
          BLControl.logger.error("Exception in TimerAction:runService(): ", ex);
        }
        throw new RuntimeException("Exception in TimerAction: runService() ", ex);
      } finally
      {
        // Cleared however runService ends, so a later startService can run it again, unless a newer
        // run owns the flag.
        synchronized (TimerActionManager.class)
        {
          // Example: run A is stopped, run B starts and sets runThread to B; when A's loop finally
          // returns, runThread is not A, so B keeps its flag.
          if (runThread == Thread.currentThread())
            isRunning = false;
        }
      }
    }
  }

  /**
   * Causes the thread to sleep between processing cycles.
   */
  @Override
  public void sleep()
  {
    // After an error it waits onExceptionSleeptime. In a non-clustered server it waits sleepTime
    // only when the last batch was smaller than the fetch size, so a full batch is followed at
    // once by another fetch. A clustered server always waits sleepTime.
    try
    {
      if (errorCount >= 1)
      {
        if (BLControl.util.DEBUG_TIMERACTION)
          BLControl.logger.debugKey("Bizlogic_ERR_3218", "TimerActionManager.sleep", new Object[]
          { Long.valueOf(onExceptionSleeptime) });

        BLControl.util.sleep(onExceptionSleeptime);
      } else if (!ServiceLocator.self().isCluster())
      {
        // Example: fetch size 100, last batch 40, so it sleeps; last batch 100, so it returns
        // without sleeping.
        if (fetchedCount < BLControl.util.getOverDueFetchSize())
        {
          if (BLControl.util.DEBUG_TIMERACTION)
            BLControl.logger.debugKey("Bizlogic_ERR_3217", "TimerActionManager.sleep", new Object[]
            { Long.valueOf(sleepTime), Long.valueOf(fetchedCount),
                Long.valueOf(BLControl.util.getOverDueFetchSize()) });

          BLControl.util.sleep(sleepTime);
        } else
        {
          if (BLControl.util.DEBUG_TIMERACTION)
            BLControl.logger.debugKey("Bizlogic_ERR_3216", "TimerActionManager.sleep", new Object[]
            { Long.valueOf(fetchedCount), Long.valueOf(BLControl.util.getOverDueFetchSize()) });
        }
      } else
      {
        if (BLControl.util.DEBUG_TIMERACTION)
          BLControl.logger.debugKey("Bizlogic_ERR_3217", "TimerActionManager.sleep", new Object[]
          { Long.valueOf(sleepTime), Long.valueOf(fetchedCount),
              Long.valueOf(BLControl.util.getOverDueFetchSize()) });
        // In a cluster the batch size is not consulted.
        BLControl.util.sleep(sleepTime);
      }
    } catch (Throwable e)
    {
    }
  }

  /**
   * Executes the CheckDue Logic
   * This checks for due processes and sets them to overdue or executes the due
   * actions which are pending
   *
   * @throws Exception
   *          if an action fails and failed actions are not skipped
   */
  public void CheckDue() throws Exception
  {
    // One cycle of the service loop, called through the name in INVOKING_METHOD.
    if (BLControl.util.DEBUG_TIMERACTION)
      BLControl.logger.debugKey("BizLogic_ERR_3261", "TimerActionManager.CheckDue()", new Object[]
      { "CHECKDUE", Long.valueOf(System.currentTimeMillis()) });

    Vector dues = null;
    HashMap actionInfo = null;
    // Refreshes the debug switch each cycle, so changing DEBUG_TIMERACTION takes effect without a
    // restart.
    setDebug(BLControl.util.DEBUG_TIMERACTION);
    try
    {
      dues = (Vector) BLUtil.getServiceLocal().getOverDueList();
      // An empty or null list sets fetchedCount to 0, so the next sleep waits the full interval
      // when not clustered.
      if (dues == null || dues.isEmpty())
      {
        fetchedCount = 0;
        return;
      }
      // Recorded before any entry runs, so a cycle that throws part-way still reports the full
      // batch size to sleep.
      fetchedCount = dues.size();
      // Walks from the last entry to the first; when an error ends the cycle, entries with lower
      // indices wait for a later fetch.
      for (int ix = dues.size() - 1; ix >= 0; --ix)
      {
        actionInfo = (HashMap) dues.elementAt(ix);

        try
        {
          BLUtil.getServiceLocal().executeAction(actionInfo);
        } catch (BizLogicException be)
        {
          // Each entry carries its process instance id and workstep id as Long values.
          Long pid = (Long) actionInfo.get(BLConstants.single().PROCESSINSTANCEID);
          Long wid = (Long) actionInfo.get(BLConstants.single().WORKSTEPID);
          BLControl.logger.errorKey("BizLogic_ERR_812", new Object[]
          { pid, wid, be.getMessage() });
          // With remove-on-error set, every timer action of the failing process instance is
          // deleted, whether the cycle then skips or stops.
          if (BLControl.util.isRemoveActionOnError())
            TimerActionDAO.removeByProcessInstance(pid.longValue());

          // Skipping needs both the skip setting and a ready database; otherwise the exception
          // ends the cycle and reaches the service loop.
          if ((BLControl.util.isSkipActionsOnError()) && (BLDAOService.isDBReady()))
            continue;
          else
            throw be;

        } catch (Throwable th)
        {
          // Other failures get the same removal; they are logged with the stack only when skipped,
          // and otherwise wrapped under the same message key.
          Long pid = (Long) actionInfo.get(BLConstants.single().PROCESSINSTANCEID);
          Long wid = (Long) actionInfo.get(BLConstants.single().WORKSTEPID);
          if (BLControl.util.isRemoveActionOnError())
            TimerActionDAO.removeByProcessInstance(pid.longValue());

          if ((BLControl.util.isSkipActionsOnError()) && (BLDAOService.isDBReady()))
          {
            BLControl.logger.errorKey("BizLogic_ERR_812", new Object[]
            { pid, wid, th.getMessage() }, th);
          } else
          {
            throw new BizLogicException("BizLogic_ERR_812", "TimerAction.CheckDue", new Object[]
            { pid, wid, th.getMessage() }, th);
          }
        }
      }
    } catch (Exception ex)
    {
      // Rethrows unchanged so the service loop sees the original exception.
      throw ex;
    }
  }

  /**
   * Executes the action when the workstep or process is overdue.
   *
   * @param actionInfo
   *          action related information
   */
  public void executeAction(HashMap actionInfo)
  {
    BLConstants bl = BLConstants.single();
    // A blank or missing action name marks an overdue entry for a process or workstep; any other
    // name is a scheduled action created by createTimerAction.
    String actionName = (String) actionInfo.get(bl.ACTION_NAME);
    if ((actionName == null) || (actionName.trim().length() == 0))
    {
      bl = BLConstants.single();
      long piid = ((Long) actionInfo.get(bl.PROCESSINSTANCEID)).longValue();
      bl = BLConstants.single();
      long wsid = ((Long) actionInfo.get(bl.WORKSTEPID)).longValue();
      bl = BLConstants.single();
      // The overdue count is stored as an Integer, while both ids are Long.
      int overdueTimes = ((Integer) actionInfo.get(bl.OVERDUE_TIMES)).intValue();
      executeAction(piid, wsid, overdueTimes, actionInfo);
    } else
    {
      executeAction(actionName, actionInfo);
    }
    return;
  }

  /**
   * Handles one overdue firing. It skips suspended instances, picks the overdue action set for the
   * current count, runs its actions in order, then either reschedules the next check or, at the
   * last allowed firing, deletes the timer record. A wsid of -1 means the process instance itself.
   */
  private void executeAction(long piid, long wsid, int overdueTimes, HashMap actionInfoMap)
  {
    boolean isDueDateSet = false;
    WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
    if (pCtx.isPISuspended())
    {
      BLControl.logger.warnKey("BizLogic_ERR_934", new Object[]
      { pCtx.getWorkStepInstanceName(wsid), pCtx.getProcessInstanceName() });
      return;
    }

    if (wsid > 0)
    {
      // Both checks must hold; a workstep suspended for another reason still gets its actions.
      if (pCtx.isWorkstepSuspendedByCompensatory(wsid) && pCtx.isWorkstepSuspended(wsid))
      {
        BLControl.logger.warnKey("BizLogic_ERR_922", new Object[]
        { pCtx.getWorkStepInstanceName(wsid), pCtx.getProcessInstanceName() });
        return;
      }
    }

    TimerAction actions = null;
    int maxTimes = 0;
    long duration = 0;
    String debugInfo = null;

    // At process level the actions, limit and duration come from the template and instance;
    // otherwise from the workstep.
    if (wsid == -1)
    {
      WFProcess pt = pCtx.getProcess();
      actions = pt.getOverDueAction(overdueTimes);
      maxTimes = pt.getMaxOverDueTimes();
      duration = WFProcessInstance.self().getDuration(pCtx);

    } else
    {
      WFWorkstep ws = pCtx.getWorkstep(wsid);
      actions = ws.getOverDueAction(overdueTimes);
      maxTimes = ws.getMaxOverDueTimes();
      duration = WFWorkstepInstance.single().getDuration(pCtx, wsid);
    }

    if (BLControl.util.DEBUG_TIMERACTION)
    {
      // Built only in debug mode, because it reads names and states from the context.
      debugInfo = prepareDebugInfo(pCtx, piid, wsid);
    }

    boolean maxOverDue = false;
    long taID = -1L;
    String lastAction = "";

    // The count is incremented before comparison. Example: count 2, limit 3 gives 3 >= 3, so this
    // is the last firing; with a limit of 0 every firing is the last.
    if (++overdueTimes >= maxTimes)
    {
      if (BLControl.util.DEBUG_TIMERACTION)
        BLControl.logger.debugKey("BizLogic_ERR_1685",
            new Object[]
            { debugInfo });
      BLConstants.TAConstants ta = BLConstants.single().ta;
      // Without a TIMERACTION_ID in the entry, taID stays -1 and no record is removed below.
      if (actionInfoMap.containsKey(ta.TIMERACTION_ID))
      {
        ta = BLConstants.single().ta;
        taID = ((Long) actionInfoMap.get(ta.TIMERACTION_ID)).longValue();
      }
      maxOverDue = true;
    }

    if ((actions != null) && (actions.getNumberOfActions() > 0))
    {
      String actionName = null;
      HashMap actionInfo = null;
      // Null actions and actions without a name are skipped; lastAction ends as the last name seen
      // and decides removal below.
      for (int ix = 0; ix < actions.getNumberOfActions(); ++ix)
      {
        actionInfo = actions.getAction(ix);
        if (actionInfo == null)
          continue;
        BLConstants constants = BLConstants.single();
        actionName = (String) actionInfo.get(constants.ACTION_NAME);
        if (actionName == null)
        {
          continue;
        }
        lastAction = actionName;

        if (BLControl.util.DEBUG_TIMERACTION)
        {
          BLControl.logger.debugKey("BizLogic_ERR_1684", new Object[]
          { actionName, debugInfo });
        }
        BLConstants.TAConstants ta = BLConstants.single().ta;
        // Names that match no branch do nothing.
        if (actionName.equals(ta.REASSIGN))
        {
          constants = BLConstants.single();
          reAssgin(pCtx, wsid, (String) actionInfo.get(constants.PERFORMER));
        } else if (actionName.equals(BLConstants.single().ta.SET_PRIORITY))
        {
          constants = BLConstants.single();
          setPriority(pCtx, wsid, (String) actionInfo.get(constants.PRIORITY));
        } else if (actionName.equals(BLConstants.single().ta.SET_DURATION))
        {
          constants = BLConstants.single();
          setDuration(pCtx, wsid, (String) actionInfo.get(constants.DURATION));
          // Tells increaseOverDueTimes that an action has changed the due date.
          isDueDateSet = true;
        } else if (actionName.equals(BLConstants.single().ta.EXTEND_DURATION))
        {
          constants = BLConstants.single();
          extendDuration(pCtx, wsid, (String) actionInfo.get(constants.DURATION));
          isDueDateSet = true;
        } else if (actionName.equals(BLConstants.single().ta.COMPLETE_WORKSTEP))
        {
          completeWorkstep(pCtx, wsid);
        } else if (actionName.equals(BLConstants.single().ta.REMOVE_PROCESS_INSTANCE))
        {
          remove(pCtx);
        } else if (actionName.equals(BLConstants.single().ta.MAKE_AVAILABLE))
        {
          constants = BLConstants.single();
          String performers = (String) actionInfo.get(constants.PERFORMERS);

          constants = BLConstants.single();
          // An entry may carry a prebuilt script object under the "js:" key; makeAvailable builds
          // one when it is absent.
          makeAvailable(pCtx, wsid, performers, (WFJavaScript) actionInfo.get("js:"));
        } else if (actionName.equals(BLConstants.single().ta.EMAIL_NOTIFY))
        {
          constants = BLConstants.single();
          String mailTo = (String) actionInfo.get(constants.MAILTO);
          constants = BLConstants.single();
          String mailCc = (String) actionInfo.get(constants.MAILCC);
          constants = BLConstants.single();
          String mailBcc = (String) actionInfo.get(constants.MAILBCC);
          constants = BLConstants.single();
          String subjectText = (String) actionInfo.get(constants.SUBJECT);
          constants = BLConstants.single();
          String contentText = (String) actionInfo.get(constants.CONTENT);

          constants = BLConstants.single();
          emailNotify(pCtx, wsid, mailTo, mailCc, mailBcc, subjectText, contentText,
              (String) actionInfo.get(constants.CHARSET));
        } else if (actionName.equals(BLConstants.single().ta.EXEC_JS))
        {
          int scriptType = this.getScriptType(actionInfo);
          String scriptCode = this.getScriptCode(actionInfo);
          executeScript(pCtx, wsid, scriptCode, scriptType);
        } else if (actionName.equals(BLConstants.single().ta.CHANGE_PERFORMER))
        {
          WFAtomicWS ws = (WFAtomicWS) pCtx.getWorkstep(wsid);
          // Steps performed by all get every work item reassigned; otherwise only the first work
          // item of the step instance is changed.
          if (ws.getPerformedByAll())
          {
            constants = BLConstants.single();
            reAssgin(pCtx, wsid, (String) actionInfo.get(constants.PERFORMER));
          } else
          {
            long wiid = -1;
            Vector wiList = (Vector) WorkItemDAO.findByWorkStepInstance(pCtx
                .getProcessInstanceID(), wsid);
            // Takes the first id the DAO returns for this step instance.
            wiid = ((Long) wiList.get(0)).longValue();
            WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
            constants = BLConstants.single();
            // A performer that resolves to a user is assigned or reassigned according to the work
            // item state (28 or 27); any other state throws.
            User user = pCtx.getUser((String) actionInfo.get(constants.PERFORMER));
            if (user != null)
            {
              if (wieb.getState() == 28)
              {
                constants = BLConstants.single();
                pCtx.reAssignWorkItem(wiid, (String) actionInfo.get(constants.PERFORMER));
              } else if (wieb.getState() == 27)
              {
                constants = BLConstants.single();
                pCtx.assignWorkItem(wiid, (String) actionInfo.get(constants.PERFORMER));
              } else
              {
                throw new BizLogicException("BizLogic_ERR_9301",
                    "TimerActionManager.executeAction",
                    new Object[]
                    { wiid, wieb.getPerformer(),
                        ((String) actionInfo.get(constants.PERFORMER)) });
              }
            } else
            {
              // If not a user then reset it as available.
              constants = BLConstants.single();
              // A value that is not a user is treated as a performer list and the step is made
              // available to it.
              String performers = (String) actionInfo.get(constants.PERFORMER);
              constants = BLConstants.single();
              makeAvailable(pCtx, wsid, performers, (WFJavaScript) actionInfo.get("js:"));
            }
          }
        } else if (actionName.equals(BLConstants.single().ta.ACTIVATE_TIMEOUT_FLOW))
        {
          activateTimeoutFlow(pCtx, wsid);
        } else if (actionName.equals(BLConstants.single().ta.SEND_ALERTS))
        {
          sendAlert(pCtx, wsid, actionInfo);
        } else if (actionName.equals(BLConstants.single().ta.NO_OVERDUE_ACTION))
        {
          // no operation
        }
      }
    }
    // Not yet at the limit: the count is raised and the next check is set. Example: duration 3600
    // gives now plus 3,600,000 ms.
    if (!maxOverDue)
    {
      // A due date already set on the workstep counts the same as one set by an action in this
      // firing.
      if (pCtx.isWsDueDateSet())
        isDueDateSet = true;

      TimerActionDAO.increaseOverDueTimes(piid, wsid,
          new Date().getTime() + (duration * 1000), isDueDateSet);
    } else if ((taID != -1L)
        && (!lastAction.equals(BLConstants.single().ta.COMPLETE_WORKSTEP)))
    {
      // At the limit the record is deleted unless the last action run was COMPLETE_WORKSTEP; in
      // that case no DAO call is made here.
      TimerActionDAO.removeByID(taID);
      lastAction = "";
    }
    return;
  }

  private int getScriptType(HashMap actionInfo)
  {
    // Type 201 is used when the action names no script type.
    int st = 201;

    BLConstants bl = BLConstants.single();
    Integer scriptType = (Integer) actionInfo.get(bl.SCRIPT_CODE_TYPE);
    if (scriptType != null)
      st = scriptType.intValue();

    return st;
  }

  private String getScriptCode(HashMap actionInfo)
  {
    String scriptCode = null;

    BLConstants bl = BLConstants.single();

    // SCRIPT_CODE wins over JS_SOURCE; the result is null when neither key is set.
    scriptCode = (String) actionInfo.get(bl.SCRIPT_CODE);
    if (scriptCode == null)
      scriptCode = (String) actionInfo.get(bl.JS_SOURCE);

    return scriptCode;
  }

  private String prepareDebugInfo(WFProcessContext pCtx, long piid, long wsid)
  {
    // Format: template name and id, instance name and id with its state, then the workstep name,
    // id and state when wsid is positive.
    StringBuilder debugInfo = new StringBuilder(200);
    debugInfo.append("ProcessTemplate:").append(pCtx.getProcessTemplateName());
    debugInfo.append("(").append(pCtx.getProcessTemplateID()).append(")");
    debugInfo.append(", ProcessInstance:").append(pCtx.getProcessInstanceName());
    debugInfo.append("(").append(String.valueOf(piid)).append(")");
    debugInfo.append("state - ").append(WFProcessInstance.self().getStateDescription(pCtx));
    if (wsid > 0)
    {
      debugInfo.append(", WorkstepInstance:").append(pCtx.getWorkStepInstanceName(wsid));
      debugInfo.append("(").append(String.valueOf(wsid)).append(")");
      debugInfo.append("state - ").append(
          WFWorkstepInstance.single().getStateDescription(pCtx, wsid));
    }

    return debugInfo.toString();
  }

  /**
   * Runs one named scheduled action, then sends the optional notify email and deletes the record.
   * Names that match no branch still get the email and the deletion. Paths that throw, or the
   * early return for a workstep not in state 61, leave the record in place.
   */
  private void executeAction(String actionName, HashMap actionInfo)
  {
    long piid = -1;
    long wsid = -1;

    BLConstants bl = BLConstants.single();
    BLConstants.TAConstants ta = bl.ta;
    // For the CWorkItem actions this holds the work item id as text; Long.parseLong throws on
    // anything non-numeric.
    String actionInput = (String) actionInfo.get(ta.ACTION_INPUT);

    ta = bl.ta;
    // Every scheduled entry must carry its record id as a Long; it is used for the delete and for
    // log text.
    long actionId = ((Long) actionInfo.get(ta.TIMERACTION_ID)).longValue();
    if (BLControl.util.DEBUG_TIMERACTION)
      BLControl.logger.debugKey("BizLogic_ERR_3259", "TimerActionManager.executeAction()",
          new Object[]
          { getActionMsg(actionName, actionId), actionInfo });

    ta = bl.ta;
    if (actionName.equals(ta.ACTIVATE_WORKSTEP_INSTANCE))
    {
      piid = ((Long) actionInfo.get(bl.PROCESSINSTANCEID)).longValue();
      wsid = ((Long) actionInfo.get(bl.WORKSTEPID)).longValue();
      WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
      // A suspended instance makes the action fail; the exception reaches CheckDue and the record
      // stays.
      if (pCtx.getProcessInstanceEB().isSuspended())
      {
        String wsName = pCtx.getWorkstep(wsid).getName();
        throw new BizLogicException("BizLogic_ERR_3525", "TM.executeAction", new Object[]
        { actionName, Long.valueOf(actionId), Long.valueOf(piid), wsName });
      }
      WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
      // This return also skips the notify email and the record deletion.
      if (wsieb.getState() != 61)
        return;

      pCtx.activateWorkstep(wsid);
    } else if (actionName.equals(bl.ta.ACTIVATE_TIMEOUT_FLOW))
    {
      piid = ((Long) actionInfo.get(bl.PROCESSINSTANCEID)).longValue();
      wsid = ((Long) actionInfo.get(bl.WORKSTEPID)).longValue();
      WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
      activateTimeoutFlow(pCtx, wsid);
    } else if (actionName.equals(bl.ta.COMPLETE_WORKSTEP_INSTANCE))
    {
      piid = ((Long) actionInfo.get(bl.PROCESSINSTANCEID)).longValue();
      wsid = ((Long) actionInfo.get(bl.WORKSTEPID)).longValue();
      WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
      completeWorkstep(pCtx, wsid);
    } else if (actionName.equals(BLConstants.single().ta.SUSPEND_SERVER))
    {
      BLControl.suspend();
    } else if (actionName.equals(BLConstants.single().ta.RESUME_SERVER))
    {
      BLControl.resume();
    } else if (actionName.equals(BLConstants.single().ta.SUSPEND_PROCESS_TEMPLATE))
    {
      bl = BLConstants.single();
      long ptid = ((Long) actionInfo.get(bl.PROCESSTEMPLATEID)).longValue();
      ProcessControl.suspendProcessTemplate(ptid);
    } else if (actionName.equals(BLConstants.single().ta.RESUME_PROCESS_TEMPLATE))
    {
      bl = BLConstants.single();
      long ptid = ((Long) actionInfo.get(bl.PROCESSTEMPLATEID)).longValue();
      ProcessControl.resumeProcessTemplate(ptid);
    } else if (actionName.equals(BLConstants.single().ta.SUSPEND_PROCESS_INSTANCE))
    {
      // getProcessContext builds the context with a null session, unlike the branches above.
      WFProcessInstance.self().suspend(getProcessContext(actionInfo));
    } else if (actionName.equals(BLConstants.single().ta.RESUME_PROCESS_INSTANCE))
    {
      WFProcessInstance.self().resume(getProcessContext(actionInfo));
    } else if (actionName.equals(BLConstants.single().ta.REMOVE_PROCESS_INSTANCE))
    {
      WFProcessInstance.self().remove(getProcessContext(actionInfo), false);
    } else if (actionName.equals(BLConstants.single().ta.COMPLETE_CWORKITEM))
    {
      piid = ((Long) actionInfo.get(bl.PROCESSINSTANCEID)).longValue();
      WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
      long cwiid = Long.parseLong(actionInput);
      // Completion is attempted only when the work item allows it; otherwise the record is still
      // deleted below.
      if (WFCWorkItem.self().canCompleteOrTerminate(cwiid))
        pCtx.completeCWorkItem(cwiid, null, null);
    } else if (actionName.equals(BLConstants.single().ta.TERMINATE_CWORKITEM))
    {
      piid = ((Long) actionInfo.get(bl.PROCESSINSTANCEID)).longValue();
      WFProcessContext pCtx = new WFProcessContext(BLControl.getServerSession(), piid);
      long cwiid = Long.parseLong(actionInput);
      if (WFCWorkItem.self().canCompleteOrTerminate(cwiid))
        pCtx.terminateCWorkItem(cwiid);
    } else if (actionName.equals(BLConstants.single().ta.EMAIL_NOTIFY_CWORKITEM))
    {
      ta = BLConstants.single().ta;
      // Removed from the map, so the general notification below finds no address and does not send
      // a second email for this action.
      String notifyEmail = (String) actionInfo.remove(ta.NOTIFY_EMAIL);
      notifyCWorkItemOverDue(actionName, actionId, notifyEmail, actionInfo);
    }

    try
    {
      ta = BLConstants.single().ta;
      String notifyEmail = (String) actionInfo.get(ta.NOTIFY_EMAIL);
      // Sends only when the trimmed address has at least two characters.
      if ((notifyEmail != null) && (notifyEmail.trim().length() > 1))
      {
        String subject = blEmailMF.lookup("BLEMAIL_MSG_034", new Object[]
        { getActionMsg(actionName, actionId) }, false);
        EmailMessage emsg = new EmailMessage(subject, null, new String[]
        { BLUtil.BLEMAILACCOUNT }, new String[]
        { notifyEmail }, new Date());
        Notify.self().send(emsg);
      }
    } catch (Throwable th)
    {
      BLControl.logger.warnKey("BizLogic_ERR_775", new Object[]
      { getActionMsg(actionName, actionId) });
    }

    // Deletion comes last, so a record survives any exception thrown by the action itself.
    TimerActionDAO.removeByID(actionId);
    if (BLControl.util.DEBUG_TIMERACTION)
      BLControl.logger.debugKey("BizLogic_ERR_772", new Object[]
      { getActionMsg(actionName, actionId) });
  }

  private void notifyCWorkItemOverDue(String actionName, long actionID, String notifyEmail,
      HashMap actionInfo)
  {
    BLConstants.TAConstants ta = BLConstants.single().ta;
    String actionInput = (String) actionInfo.get(ta.ACTION_INPUT);
    // ACTION_INPUT must hold the numeric CWorkItem id; the item's details fill the warning or the
    // email.
    long cwiid = Long.parseLong(actionInput);
    Map<String, Object> cwiInfo = CWorkItemDAO.getCWorkItem(cwiid, false);
    BLConstants bl = BLConstants.single();
    String cwiName = (String) cwiInfo.get(bl.CWORKITEM_NAME);
    bl = BLConstants.single();
    String cStepName = (String) cwiInfo.get(bl.CSTEP_NAME);
    bl = BLConstants.single();
    String piName = (String) cwiInfo.get(bl.PROCESSINSTANCENAME);
    bl = BLConstants.single();
    String creator = (String) cwiInfo.get(bl.CREATOR);
    // No address configured: a warning naming the item and its creator is logged instead of a
    // mail.
    if (notifyEmail == null)
    {
      // an email address is not configured, so log a warning
      BLControl.logger.warnKey("BizLogic_ERR_3894", "TimerActionManager.notifyCWorkItemOverDue",
          new Object[]
          { cwiName, cStepName, piName, creator });
      return;
    }

    try
    {
      String subject = blEmailMF.lookup("BLEMAIL_MSG_035", new Object[]
      { cwiName }, false);
      String body = blEmailMF.lookup("BLEMAIL_MSG_036", new Object[]
      { cwiName, cStepName, piName }, false);
      EmailMessage emsg = new EmailMessage(subject, body, new String[]
      { BLUtil.BLEMAILACCOUNT }, new String[]
      { notifyEmail }, new Date());
      Notify.self().send(emsg);
    } catch (Throwable th)
    {
      // A send failure becomes a BizLogicException, which leaves the scheduled record undeleted in
      // executeAction.
      throw new BizLogicException("BizLogic_ERR_775", "TimerActionManager.notifyCWorkItemOverDue",
          new Object[]
          { getActionMsg(actionName, actionID) });
    }
  }

  /**
   * Terminates the overdue workstep, then activates the step named as its timeout flow. Every
   * lookup happens first, so an unknown step fails before anything changes. A failure in
   * activation does not undo the termination.
   */
  private void activateTimeoutFlow(WFProcessContext pCtx, long wsid)
  {
    String timeoutFlow = null;
    WFWorkstep overDueWS = null;
    WFWorkstep timeoutFlowWS = null;
    try
    {
      overDueWS = pCtx.getProcess().getWorkstep(wsid);
      timeoutFlow = overDueWS.getTimeoutFlow();
      timeoutFlowWS = pCtx.getProcess().getWorkstep(timeoutFlow);
      pCtx.terminateWorkstep(wsid);
      if (BLControl.util.DEBUG_TIMERACTION)
        BLControl.logger.debugKey("BizLogic_ERR_3522", "TimerActionManager.activateTimeoutFlow",
            new Object[]
            { pCtx.getProcessInstanceName(), overDueWS.getName(), timeoutFlowWS.getName() });
      pCtx.activateWorkstep(timeoutFlowWS.getID());
      if (BLControl.util.DEBUG_TIMERACTION)
        BLControl.logger.debugKey("BizLogic_ERR_3521", "TimerActionManager.activateTimeoutFlow",
            new Object[]
            { pCtx.getProcessInstanceName(), overDueWS.getName(), timeoutFlowWS.getName() });
    } catch (Exception ex)
    {
      // overDueWS is null only when the first lookup failed, so the message then carries no step
      // name.
      if (overDueWS != null)
        throw new BizLogicException("BizLogic_ERR_3518", "TimerActionManager.activateTimeoutFlow",
            new Object[]
            { pCtx.getProcessInstanceName(), overDueWS.getName() }, ex);
      else
        throw new BizLogicException("BizLogic_ERR_3518", "TimerActionManager.activateTimeoutFlow",
            new Object[]
            { pCtx.getProcessInstanceName(), null }, ex);
    }
  }

  private String getActionMsg(String actionName, long actionId)
  {
    // Example: name X and id 42 give "X:42".
    StringBuilder msg = new StringBuilder();
    msg.append(actionName);
    msg.append(":");
    msg.append(actionId);
    return msg.toString();
  }

  private WFProcessContext getProcessContext(HashMap actionInfo)
  {
    BLConstants bl = BLConstants.single();
    long piid = ((Long) actionInfo.get(bl.PROCESSINSTANCEID)).longValue();
    // Built with a null session, unlike the contexts the other handlers create.
    return new WFProcessContext(null, piid);
  }

  private void reAssgin(WFProcessContext pCtx, long wsid, String performer)
  {
    // A null performer is rejected with a RuntimeException.
    if (performer == null)
      // Auto forward is not supported
      throw new RuntimeException("Auto forward - Not Supported Yet");

    long processInstanceID = pCtx.getProcessInstanceID();
    // Reassigns every work item of this step instance that is in state 26, walking the id list
    // from the end.
    Vector idList = WorkItemDAO.getIDByWorkStepInstance(processInstanceID, wsid, 26);
    long wiid = 0;
    for (int ix = idList.size() - 1; ix >= 0; --ix)
    {
      wiid = ((Long) idList.elementAt(ix)).longValue();
      WFWorkItem.self().reAssignWorkItem(pCtx, wiid, performer);
    }
  }

  /**
   * Resolves the value, then accepts INCREASE and DECREASE in any case, otherwise a priority name;
   * an unknown name (-1) throws with the allowed list. It writes only when the priority changes,
   * at process level when wsid is -1.
   */
  private void setPriority(WFProcessContext pCtx, long wsid, String value)
  {
    int currentPriority = 0;

    if (wsid == -1)
    {
      currentPriority = pCtx.getProcessInstanceEB().getPriority();
    } else
    {
      currentPriority = pCtx.getWorkstepInstanceEB(wsid).getPriority();
    }

    value = getRealParameter(pCtx, wsid, value);
    int newPriority = 0;
    if (value.equalsIgnoreCase(BLConstants.single().INCREASE))
    {
      newPriority = SBMUtil.self().getHigherPriority(currentPriority);
    } else if (value.equalsIgnoreCase(BLConstants.single().DECREASE))
    {
      newPriority = SBMUtil.self().getLowerPriority(currentPriority);
    } else
    {
      newPriority = SBMUtil.self().getIntegerPriority(value);
      if (newPriority == -1)
      {
        throw new BizLogicException("BizLogic_ERR_1647", "TimerAction.setPriority", new Object[]
        { SBMControl.util.strPriority });
      }
    }
    if (currentPriority != newPriority)
    {
      if (wsid == -1)
      {
        WFProcessInstance.self().setPriority(pCtx, newPriority, true);
      } else
      {
        WFWorkstepInstance.single().setPriority(pCtx, wsid, newPriority);
      }
    }
    return;
  }

  /**
   * At process level the due date becomes start time plus the converted duration times 1000.
   * Example: 7200 gives start plus 7,200,000 ms. A workstep receives the converted value directly.
   */
  private void setDuration(WFProcessContext pCtx, long wsid, String duration)
  {
    duration = getRealParameter(pCtx, wsid, duration);
    if (wsid == -1)
    {
      long timeStarted = pCtx.getProcessInstanceEB().getTimeStarted();
      WFProcessInstance.self().setDuedate(pCtx,
          timeStarted + (BLUtil.convertDuration(duration) * 1000), true);
    } else
    {
      WFWorkstepInstance.single().setDuration(pCtx, wsid, BLUtil.convertDuration(duration));
    }
  }

  /**
   * Adds the converted duration, times 1000, to the current due date instead of to the start time.
   */
  private void extendDuration(WFProcessContext pCtx, long wsid, String extendDuration)
  {
    extendDuration = getRealParameter(pCtx, wsid, extendDuration);
    long duedate = -1;

    if (wsid == -1)
    {
      duedate = pCtx.getProcessInstanceEB().getDuedate();
      WFProcessInstance.self().setDuedate(pCtx,
          duedate + (BLUtil.convertDuration(extendDuration) * 1000), true);
    } else
    {
      duedate = pCtx.getWorkstepInstanceEB(wsid).getDuedate();
      WFWorkstepInstance.single().setDue(pCtx, wsid,
          duedate + (BLUtil.convertDuration(extendDuration) * 1000));
    }
  }

  private void remove(WFProcessContext pCtx)
  {
    pCtx.removeProcessInstance(false);
  }

  private void makeAvailable(WFProcessContext pCtx, long wsid, String performerList, WFJavaScript js)
  {
    // Process-level entries are ignored; only worksteps can be made available.
    if (wsid == -1)
    {
      return;
    }

    Vector performers = null;

    // A performer list written as script is turned into a performer function when no script object
    // was supplied.
    if (js == null && BLUtil.isJS(performerList))
    {
      js = new WFJavaScript();
      js.setPerformerFunction(BLUtil.getJS(performerList));
    }

    if (performerList != null)
    {
      if (js != null)
      {
        performers = (Vector) WFJavaScript.executeJS(pCtx, wsid, js, BLControl.consts.ASSIGN);
      } else
      {
        String wsPerformers = WFWorkstepInstance.single().getRealPerformer(pCtx, wsid,
            performerList);
        performers = WFAtomicInstance.self().getPerformerList(pCtx, wsid, wsPerformers);
      }
    }

    // With a null performer list, null performers are passed on.
    pCtx.makeAvailable(wsid, performers);
  }

  private void emailNotify(WFProcessContext pCtx, long wsid, String emailAddress, String cc,
      String bcc, String subject, String content, String charset)
  {
    // Every field may be an "@" reference and is resolved through getRealParameter before use.
    emailAddress = getRealParameter(pCtx, wsid, emailAddress);
    if ((emailAddress == null) || (emailAddress.trim().isEmpty()))
    {
      // For type 102 steps a missing recipient falls back to the emails of the work item
      // performers; if none is found, the error is logged and nothing is sent.
      if (wsid > 0 && pCtx.getWorkstep(wsid).getType() == 102)
      {
        emailAddress = WFAtomicInstance.getWorkItemPerformerEmailList(pCtx, wsid);
      }
      if ((emailAddress == null) || (emailAddress.trim().isEmpty()))
      {
        BLControl.logger.errorKey("BizLogic_ERR_1681", new Object[]
        { "email address" });
        return;
      }
    }

    subject = getRealParameter(pCtx, wsid, subject);
    // A blank subject gets the process message, or the workstep message when wsid is a workstep; a
    // blank body reuses the subject.
    if ((subject == null) || (subject.trim().isEmpty()))
    {
      StringBuilder buf = new StringBuilder(120);
      if (wsid == -1)
      {
        buf.append(blEmailMF.lookup("BLEMAIL_MSG_037", new Object[]
        { pCtx.getProcessInstanceName() }, false));
      } else
      {
        buf.append(blEmailMF.lookup("BLEMAIL_MSG_038", new Object[]
        { pCtx.getProcessInstanceName(), pCtx.getWorkstep(wsid).getName() }, false));
      }
      subject = buf.toString();
    }

    content = getRealParameter(pCtx, wsid, content);
    if ((content == null) || (content.trim().isEmpty()))
    {
      content = subject;
    }

    charset = getRealParameter(pCtx, wsid, charset);

    cc = getRealParameter(pCtx, wsid, cc);
    bcc = getRealParameter(pCtx, wsid, bcc);

    String[] toArr = this.parseEmailAddress(emailAddress);
    String[] ccArr = this.parseEmailAddress(cc);
    String[] bccArr = this.parseEmailAddress(bcc);

    // Reached when every recipient token failed to resolve to an address.
    if ((toArr == null) || (toArr.length == 0))
    {
      // no recipient address could be resolved
      throw new BizLogicException("BizLogic_ERR_4640", "TimerAction:emailNotify");
    }
    EmailMessage emsg = new EmailMessage(subject, content, null, new String[]
    { BLUtil.BLEMAILACCOUNT }, toArr, ccArr, bccArr, charset);
    try
    {
      // Only OutGoingMailException is logged here; other failures propagate to the caller.
      Notify.self().send(emsg);
    } catch (OutGoingMailException ex)
    {
      BLControl.logger.errorKey("BizLogic_ERR_3565", "TimerAction.emailNotify()", null, new Object[]
      { ex });
    }
  }

  /**
   * Splits on commas with any surrounding whitespace and resolves each token. Unresolved tokens
   * are warned about and dropped. Example: "id1 ,  id2" gives the tokens id1 and id2. A null or
   * blank input returns null, not an empty array.
   */
  private String[] parseEmailAddress(String emailIds)
  {
    String emailAddr = null;

    if ((emailIds != null) && (emailIds.trim().length() != 0))
    {
      List<String> emailIdArr = new ArrayList<String>();
      String[] tokens = emailIds.trim().split("[\\s]*,[\\s]*");
      for (String token : tokens)
      {
        emailAddr = getUserEmailAddress(token);
        if (emailAddr == null)
        {
          BLControl.logger.warnKey("BizLogic_ERR_3913", "TimerAction.parseEmailAddress()",
              new Object[]
              { token });
        }
        if ((emailAddr != null) && (emailAddr.length() != 0))
          emailIdArr.add(emailAddr);
      }
      return emailIdArr.toArray(new String[emailIdArr.size()]);
    }

    return null;
  }

  private static String getUserEmailAddress(String performerID)
  {
    String email = null;
    // A user id wins; only a token that is not a user and looks like an address is used as it
    // stands.
    User user = BLUtil.getUser(performerID);
    if (user != null)
    {
      email = PerformerUtil.getUserEmailAddress(user);
    } else if (BLUtil.isEmailAddress(performerID))
    {
      email = performerID;
    }
    return email;
  }

  private void executeScript(WFProcessContext pCtx, long wsid, String script, int scriptType)
  {
    WFJavaScript js = new WFJavaScript();
    // The code is installed as the due function and run in the DUE context.
    js.setDueFunction(script, scriptType);
    WFJavaScript.executeScript(pCtx, wsid, js, BLConstants.single().DUE);
  }

  private void sendAlert(WFProcessContext pCtx, long wsid, HashMap actionInfo)
  {
    try
    {
      // Any failure is logged and not rethrown, so the remaining overdue actions of the set still
      // run.
      BLAlertService service = BLAlertService.single();
      List<String> alertsPublished = service.publishAlerts(pCtx, wsid, (ArrayList) actionInfo
          .get(BLConstants.single().ALERT_NAMES));
      if (BLControl.util.DEBUG_ALERTS)
        BLControl.logger.debugKey("BizLogic_ERR_3160", "TimerActionManager.sendAlert", new Object[]
        { pCtx.getProcessInstanceName(), pCtx.getWorkstep(wsid).getName(),
            "W_OVERDUE", alertsPublished });
    } catch (Throwable th)
    {
      BLControl.logger
          .errorKey("BizLogic_ERR_3691", new Object[]
          { pCtx.getProcessInstanceName(), pCtx.getWorkstep(wsid).getName(),
              "ON OVERDUE" }, th);
    }
  }

  /**
   * Returns the context data of the process instance when wsid is -1, otherwise that of the
   * workstep instance.
   */
  private Map prepareProcessContext(WFProcessContext pCtx, long wsid)
  {
    HashMap hm = null;
    if (wsid == -1)
      hm = WFProcessInstance.self().getProcessContextData(pCtx);
    else
    {
      hm = WFWorkstepInstance.single().getProcessContextData(pCtx, wsid);
    }

    return hm;
  }

  /**
   * Values starting with "@" are slot references and are replaced by the slot value; other values,
   * and null, come back unchanged.
   */
  private String getRealParameter(WFProcessContext pCtx, long wsid, String param)
  {
    String realParam = param;
    if (param != null)
    {
      if (param.startsWith("@"))
      {
        // built-in names are looked up directly, others are resolved first
        if (!param.equalsIgnoreCase("@" + BLConstants.single().CREATOR)
            && !param.equalsIgnoreCase("@" + BLConstants.single().PROCESSNAME)
            && !param.equalsIgnoreCase("@"
                + BLConstants.single().WORKSTEPNAME)
            && !param
                .equalsIgnoreCase("@" + BLConstants.single().PRIORITY)
            && !param.equalsIgnoreCase("@PROCESS_INSTANCE_ID")
            && !param.equalsIgnoreCase("@PROCESS_TEMPLATE_NAME"))
        {
          param = BLUtil.self().getParameter(param);
        }

        // Process-level slots are read when wsid is -1, otherwise the slots of that workstep.
        if (wsid == -1)
          realParam = (String) pCtx.getSlotValue(param);
        else
          realParam = (String) pCtx.getSlotValue(wsid, param);
      }
    }
    return realParam;
  }

  public static boolean isRunning()
  {
    return isRunning;
  }

  /**
   * Returns the stop flag of the CheckDue service.
   *
   * @return true if the service is running, the server is ready and CheckDue
   *         is enabled, false otherwise.
   */
  @Override
  public boolean getStopFlag()
  {
    // The owner check makes an old run's loop see false once a newer run owns the flag, even
    // though isRunning is true again.
    return isRunning() && runThread == Thread.currentThread() && BLControl.isServerReady()
        && BLUtil.self().isCheckDueEnabled();
  }

  /**
   * This method will save an action which will be executed after specified
   * time.
   *
   * @param executeTime
   *          time at which action to be executed
   * @param actionName
   *          unique name for the action.
   * @param actionInput
   *          input used for execution of action. For server level processing it
   *          will be the "server_ID", for process template
   *          PropcessTemplateName/Version, for process instance or workitem
   *          InstanceID.
   * @param notifyEmail
   *          Email to which a notification message will be sent if action is
   *          successfully executed.
   * @throws BizLogicException
   *           if unexpected or unrecoverable error occurs.
   * @throws BizLogicException
   *           if unknown Action is passed.
   */
  public long createTimerAction(long executeTime, String actionName, String actionInput,
      String notifyEmail, String actionCreator)
  {
    // A time in the past only logs a warning; the action is still created.
    validateExecuteTime(actionName, executeTime);
    long taID = -1L;
    try
    {
      // Names are compared in upper case against the action constants.
      actionName = actionName.toUpperCase();
      if ((actionName.equals(BLConstants.single().ta.SUSPEND_SERVER))
          || (actionName.equals(BLConstants.single().ta.RESUME_SERVER)))
      {
        // Server actions store -1 for the instance, workstep and template ids.
        taID = TimerActionDAO.create(-1, -1, -1, executeTime, actionName, actionInput, notifyEmail,
            actionCreator);
      } else if ((actionName.equals(BLConstants.single().ta.SUSPEND_PROCESS_TEMPLATE))
          || (actionName.equals(BLConstants.single().ta.RESUME_PROCESS_TEMPLATE)))
      {
        // The template is resolved from actionInput, and its id is stored with the record.
        long ptid = ProcessControl.getProcessTemplate(actionInput).getID();
        taID = TimerActionDAO.create(-1, -1, ptid, executeTime, actionName, actionInput,
            notifyEmail, actionCreator);
      } else if ((actionName.equals(BLConstants.single().ta.SUSPEND_PROCESS_INSTANCE))
          || (actionName.equals(BLConstants.single().ta.RESUME_PROCESS_INSTANCE))
          || (actionName.equals(BLConstants.single().ta.REMOVE_PROCESS_INSTANCE)))
      {
        // actionInput must parse as a process instance id; a NumberFormatException is wrapped as
        // ERR_774 below.
        taID = TimerActionDAO.create(Long.parseLong(actionInput), -1, -1, executeTime, actionName,
            actionInput, notifyEmail, actionCreator);
      } else
        throw new BizLogicException("BizLogic_ERR_771", "TimerAction:createTimerAction",
            new Object[]
            { actionName });

    } catch (BizLogicException blex)
    {
      throw blex;
    } catch (Exception ex)
    {
      throw new BizLogicException("BizLogic_ERR_774", "TimerAction:createTimerAction",
          new Object[]
          { actionName }, (Throwable) ex);
    }

    return taID;
  }

  private void validateExecuteTime(String actionName, long executeTime)
  {
    if (executeTime < System.currentTimeMillis())
    {
      BLControl.logger.warnKey("BizLogic_ERR_770", new Object[]
      { actionName });
    }
  }

  private void completeWorkstep(WFProcessContext pCtx, long wsid)
  {
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    long piid = pCtx.getProcessInstanceID();
    // State 16 is logged as an error; state 21 is left alone; any other state is completed.
    if (wsieb.getState() == 16)
    {
      if (BLControl.logger != null)
      {
        BLControl.logger.errorKey("BizLogic_ERR_809", new Object[]
        { Long.valueOf(piid), wsieb.getName() });
      }
    } else if (wsieb.getState() != 21)
    {
      pCtx.completeWorkstep(wsid);
    }
  }

  /**
   * Adapter through which the service register starts, stops and queries the CheckDue run.
   */
  private class CheckDueHandler implements IServiceHandler
  {
    public String getServiceName()
    {
      return INVOKING_METHOD;
    }

    public void startService()
    {
      // Each start gets a new thread; runCheckDue turns duplicate starts into a logged no-op.
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          runCheckDue();
        }
      }).start();
    }

    public void stopService()
    {
      // Clears the flag without the lock and leaves runThread set; the running loop stops once
      // getStopFlag reads false, and its finally block only clears the flag again.
      isRunning = false;
    }

    public boolean isServiceRunning()
    {
      return isRunning();
    }

  }
}
