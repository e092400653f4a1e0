/*
 * Runs the scheduled external event job and the history job. doExecute fetches a configured batch
 * of ready events and processes each one through EventProcessor in its own user transaction. On
 * failure, handleError marks the event not processed and either schedules a retry or sends the
 * event to invalid-event handling. The batch stops when handleError returns false or throws.
 * moveToHistory copies processed events to the history table and deletes them from the live table
 * in one transaction. A single shared instance keeps the end time of each job's last run for the
 * scheduler debug logs.
 */
package com.pelvinor.sbm.bizlogic.smp.core;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.model.BLExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.persistence.EventPersistenceService;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidProcessStateException;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.TransactionService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.UserTransaction;

/**
 * 
 * Event Job Handler
 * 
 */

public class ExtEventHandler extends QuartzThreadHandler {

    private static ExtEventHandler self = null;

    /**
     * Zero means no cycle has finished yet, so the first run logs no gap.
     */
    private long eventJobCompletionTime = 0;
    private long historyJobCompletionTime = 0;

    public static ExtEventHandler self() {
        if (self == null) {
            synchronized (ExtEventHandler.class) {
                if (self == null) {
                    self = new ExtEventHandler();
                }
            }
        }
        return self;
    }

    /**
     * Runs one event job cycle and records its completion time.
     */
    public void execute() {
        // Logs the time since the previous cycle ended, that is, the idle gap between runs.
        if (MPUtil.isDebugScheduler() && eventJobCompletionTime > 0) {
            MPService.self().getLogger().debugKey("BM_MPSH207",
                    "ExtEventHandler.execute()",
                    (System.currentTimeMillis() - eventJobCompletionTime));
        }
        doExecute();
        // Recorded only when doExecute returns without throwing.
        eventJobCompletionTime = System.currentTimeMillis();
    }

    /**
     * Processes a batch of ready events, each in its own transaction.
     */
    public void doExecute() {
        EventPersistenceService eps = MPService.self().getPersistenceService();

        // Batch size and whether selection is sorted both come from SMPConfig.
        List<BLExternalEvent> readyEvents = eps.getReadyToProcessEventList(
                SMPConfig.self().getEventJobBatch(),
                SMPConfig.self().isSortedEventSelection());

        // Taken after the fetch, so the logged duration covers processing but not the query.
        long startTime = System.currentTimeMillis();
        if (readyEvents == null || readyEvents.isEmpty()) {
            EventUtil.logDebug("BM_MPSH003", "ExtEventHandler.doExecute()");
            return;
        }

        boolean continueProcessing = true;
        for (BLExternalEvent event : readyEvents) {
            UserTransaction utx = null;
            // getUserTransaction returns the one UserTransaction cached by the base class, so
            // every event reuses it with a fresh begin.
            try {
                utx = getUserTransaction();
                utx.begin();
                EventProcessor.self().processEvent(event, null);
                utx.commit();
            } catch (InvalidEventDataException e) {
                try {
                    // For invalid data the failed work is not rolled back first: handleError
                    // writes into the same transaction, and a true result commits both together.
                    continueProcessing = handleError(event, e);
                    if (continueProcessing) {
                        if (utx != null)
                            utx.commit();
                    } else {
                        getLogger().errorKey("BM_MPSH045",
                                "ExtEventHandler.doExecute()", e,
                                MPUtil.getEventCtx(event));
                       // handleError returned false, which happens when the database is
                       // unavailable, so everything is rolled back.
                       if (utx != null)
                            TransactionService.rollback(utx, getLogger());
                    }
                } catch (Throwable th1) {
                    // An error while recording the failure stops the batch after the rollback.
                    continueProcessing = false;
                    TransactionService.rollback(utx, getLogger());

                    getLogger().errorKey("BM_MPSH020",
                            "ExtEventHandler.doExecute()", th1,
                            MPUtil.getEventCtx(event));
                }
            } catch (Throwable th) {

                // Any other failure rolls back the event's work first; handleError then runs in a
                // fresh transaction so that its retry bookkeeping is kept.
                TransactionService.rollback(utx, getLogger());

                UserTransaction transaction = null;

                try {
                    transaction = getUserTransaction();
                    transaction.begin();
                    continueProcessing = handleError(event, th);
                    if (continueProcessing) {
                        transaction.commit();
                    } else {
                        getLogger().errorKey("BM_MPSH045",
                                "ExtEventHandler.doExecute()", th,
                                MPUtil.getEventCtx(event));
                        TransactionService.rollback(transaction, getLogger());
                    }
                } catch (Throwable th1) {
                    continueProcessing = false;
                    TransactionService.rollback(transaction, getLogger());

                    getLogger().errorKey("BM_MPSH020",
                            "ExtEventHandler.doExecute()", th1,
                            MPUtil.getEventCtx(event));
                }

            }
            // Events after the stopping one are left untouched in this cycle.
            if (!continueProcessing)
                break;
        }
        long endTime = System.currentTimeMillis();
        // Reports the size of the fetched batch, even when the loop stopped early, and the elapsed
        // milliseconds.
        getLogger().infoKey("BM_MPSH039", "ExtEventHandler.doExecute()",
                readyEvents.size(), (endTime - startTime));

    }

    /**
     * Returns true if transaction can be committed. Return false if transaction
     * must be rolled back.
     * 
     * @return boolean
     */
    private boolean handleError(BLExternalEvent event, Throwable th) {

        // The only path that returns false; callers then roll back and stop the batch.
        if (!MPUtil.isDBAvailable())
            return false;

        EventPersistenceService eps = MPService.self().getPersistenceService();

        // Done for every error type, before the type-specific handling below.
        eps.markEventAsNotProcessed(event.getEventId());

        if (th instanceof InvalidEventDataException) {
            // Invalid data is never retried; the event goes straight to invalid-event handling
            // with the exception message.
            MPUtil.handleInvalidEvent(event, th.getMessage());
        } else if (th instanceof InvalidProcessStateException) {

            // The retry counter is the value loaded with the event, so +1 counts the current
            // failure: with a maximum of 3 and a counter of 2, 3 >= 3 and the event is marked
            // invalid instead of retried.
            if (SMPConfig.self().checkMaxInvalidStateEventRetryCount()
                    && (event.getRetryCounter() + 1) >= SMPConfig.self()
                            .getMaxInvalidStateEventRetryCount()) {

                String errMsg = MPUtil.lookupMessage("BM_MPSH021",
                        SMPConfig.self().getMaxInvalidStateEventRetryCount(),
                        MPUtil.getEventCtx(event));

                MPUtil.handleInvalidEvent(event, errMsg);

                // True so that the caller commits the invalid-event handling.
                return true;
            }
            // Runs before the counter is incremented, so on the first retry the counter read in
            // updateBizlogicData is still 0.
            updateBizlogicData(event);
            // Invalid-state failures wait the invalid-state interval; other failures wait the
            // general event retry interval.
            eps.incrementEventRetryCount(event.getEventId(), SMPConfig.self()
                    .getInvalidStateEventRetryInterval());

            if (SMPConfig.self().logWarningMessage()) {
                getLogger().warnKey(
                        "BM_MPSH008",
                        "ExtEventHandler.handleError()",
                        null,
                        th.getMessage(), MPUtil.getEventCtx(event),
                        event.getRetryCounter() + 1);
            }

        } else {
            // Same limit check as above, using the general retry maximum.
            if (SMPConfig.self().checkMaxEventRetryCount()
                    && (event.getRetryCounter() + 1) >= SMPConfig.self()
                            .getMaxEventRetryCount()) {

                String errMsg = MPUtil.lookupMessage("BM_MPSH021",
                        SMPConfig.self().getMaxEventRetryCount(),
                        MPUtil.getEventCtx(event));

                MPUtil.handleInvalidEvent(event, errMsg);

                return true;
            }
            eps.incrementEventRetryCount(event.getEventId(), SMPConfig.self()
                    .getEventRetryInterval());

            // Unlike the optional invalid-state warning, this error is always logged.
            getLogger().errorKey("BM_MPSH023", "ExtEventHandler.handleError()",
                    th, event.getOperationType(), MPUtil.getEventCtx(event),
                    event.getRetryCounter() + 1);

        }
        return true;
    }

    private void updateBizlogicData(BLExternalEvent event) {
        // The BL process instance id is written to the event row under BL_PROCESS_INSTANCE_ID only
        // for update-dataslot events with a positive id, and only on the first failure.
        if (event.getOperationType().isUpdateDataslot()
                && event.getBLProcessInstanceId() > 0
                && event.getRetryCounter() == 0) {
            Map<String, Object> modifiedAttrs = new HashMap<String, Object>();
            modifiedAttrs.put("BL_PROCESS_INSTANCE_ID",
                    event.getBLProcessInstanceId());

            MPService.self().getPersistenceService()
                    .updateEventById(event.getEventId(), modifiedAttrs);
        }

    }

    public void moveToHistory() {
        // With history disabled there is no move and no update of the completion time.
        if (!SMPConfig.self().isExtEventHistoryEnabled()) {
            return;
        }
        if (MPUtil.isDebugScheduler() && historyJobCompletionTime > 0) {
            MPService.self().getLogger().debugKey("BM_MPSH208",
                    "ExtEventHandler.moveToHistory()",
                    (System.currentTimeMillis() - historyJobCompletionTime));
        }
        // On WebSphere the move goes through the local service from BLUtil; its errors are logged
        // and swallowed, so the completion time is still recorded.
        if (ServiceLocator.self().isWebsphere()) {
            try {
                BLUtil.getServiceLocal().moveToHistory();
			} catch (Throwable th) {
				getLogger().errorKey("BM_MPSH041",
				"ExtEventHandler.moveToHistory()", th,
				"ExtEventHandler.doMoveToHistory()");
			}
        } else {
            doMoveToHistory();
        }

        historyJobCompletionTime = System.currentTimeMillis();
    }

    /**
     * Moves a batch of processed events to the history table.
     */
    public void doMoveToHistory() {
        EventPersistenceService eps = MPService.self().getPersistenceService();

        // OpenEdge loads full event objects and moves them as objects; other databases move events
        // by id lists. Both paths follow the same steps.
        if (SBMDatabase.self().isOpenEdge()) {
            List<BLExternalEvent> processedEvt = eps
                    .getProcessedEvents(SMPConfig.self().getHistoryJobBatch());

            if (processedEvt.isEmpty()) {
                EventUtil.logDebug("BM_MPSH001", "ExtEventHandler.doMoveToHistory()");
                return;
            }

            UserTransaction utx = null;
            try {
                utx = getUserTransaction();
                utx.begin();
                // Insert and delete share one transaction, so a failure rolls back both and the
                // events stay in the live table for the next run.
                eps.insertEventsInHistory(processedEvt);
                eps.deleteExternalEvents(processedEvt);
                utx.commit();

                EventUtil.logDebug("BM_MPSH002", "ExtEventHandler.doMoveToHistory()",
                        processedEvt.size(), processedEvt);

            } catch (Throwable th) {
                TransactionService.rollback(utx, getLogger());

				getLogger().errorKey("BM_MPSH022",
						"ExtEventHandler.doMoveToHistory()", th, processedEvt.size());
            }
        } else {
            // Same flow as the OpenEdge branch, keyed by event ids.
            List<Long> processedEvt = eps
                    .getProcessedEventIds(SMPConfig.self().getHistoryJobBatch());

            if (processedEvt.isEmpty()) {
                EventUtil.logDebug("BM_MPSH001", "ExtEventHandler.doMoveToHistory()");
                return;
            }

            UserTransaction utx = null;
            try {
                utx = getUserTransaction();
                utx.begin();
                eps.insertEventsInHistoryByIds(processedEvt);
                eps.deleteExternalEventByIds(processedEvt);
                utx.commit();

                EventUtil.logDebug("BM_MPSH002", "ExtEventHandler.doMoveToHistory()",
                        processedEvt.size(), processedEvt);
            } catch (Throwable th) {
                TransactionService.rollback(utx, getLogger());

                getLogger().errorKey("BM_MPSH022",
                        "ExtEventHandler.doMoveToHistory()", th,
                        processedEvt.size());
            }
        }

    }

    private SBMLogger getLogger() {
        return MPService.self().getLogger();
    }
}
