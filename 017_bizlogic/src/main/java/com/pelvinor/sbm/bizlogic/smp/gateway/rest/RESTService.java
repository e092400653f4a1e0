/*
 * Turns an incoming JSON event into a response status. processJSON validates the JSON and builds a
 * BLExternalEvent from it. When configuration enables inline processing for that operation type,
 * it runs the event through EventProcessor via processEvent. The event is then persisted, except
 * when inline processing reported invalid data or succeeded with event history disabled.
 * Invalid-data failures go through handleInvalidEventDataEx, which records an invalid-event entry,
 * while other throwables reaching handleException are rethrown as MonitoringProcessException.
 */
package com.pelvinor.sbm.bizlogic.smp.gateway.rest;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.core.EventProcessor;
import com.pelvinor.sbm.bizlogic.smp.model.BLExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidProcessStateException;
import com.pelvinor.sbm.bizlogic.smp.util.MPConstant.EventStatus;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Map;

import net.sf.json.JSONObject;

public class RESTService {

  public ProcessingResponse processJSON(JSONObject extEventJSON) {
    EventStatus eventStatus;
    try {
      { // JSON Validation
        JSONUtil.validateJSON(extEventJSON);
      }

      BLExternalEvent extEvent = JSONUtil.getExternalEventFromJSON(extEventJSON);

      if (extEvent != null) {
        // Starts as FAILED, so an event that is only stored because inline processing is off for
        // it is still reported as FAILED rather than SUCCESS.
        eventStatus = EventStatus.FAILED;

        if (SMPConfig.self().isInlineProcessAtGateway()
              && SMPConfig.self().isInlineProcessAtGatewayOfEventType(extEvent.getOperationType())) {

          eventStatus = processEvent(extEvent, extEventJSON);

          // processEvent has already recorded the invalid event, so the event itself is returned
          // without being stored.
          if (EventStatus.isInvalidEventData(eventStatus)) {
            return new ProcessingResponse(eventStatus);
          } else if (EventStatus.isSuccess(eventStatus)) {
            // With history disabled, a successfully processed event needs no record. With history
            // enabled, it is stored marked as processed, while a FAILED event falls through and is
            // stored without being marked here.
            if (!SMPConfig.self().isExtEventHistoryEnabled()) {
              return new ProcessingResponse(eventStatus);
            } else {
              extEvent.setProcessed(true);
            }
          } else { // FAILED
            // No processing required
          }
        }

        MPService.self().getPersistenceService().storeEvent(extEvent);

        return new ProcessingResponse(eventStatus);
      }

      // Reached only when JSONUtil returns no event; nothing is stored and the raw JSON text is
      // echoed back in the response.
      return new ProcessingResponse(EventStatus.INVALID_EVENT_DATA, extEventJSON.toString());

    } catch (final InvalidEventDataException invalidEventDataException) {
      handleInvalidEventDataEx(invalidEventDataException, extEventJSON);
      return new ProcessingResponse(EventStatus.INVALID_EVENT_DATA,
                                    invalidEventDataException.getMessage());

    } catch (Throwable th) {
      // handleException throws a MonitoringProcessException for any throwable that is not an
      // InvalidEventDataException, so in that case the caller receives that exception rather than
      // a response.
      handleException(th, extEventJSON);
      return new ProcessingResponse(EventStatus.FAILED, th.getMessage());
    }
  }

  /**
   * Maps the inline run to a status: SUCCESS when EventProcessor returns normally,
   * INVALID_EVENT_DATA after recording the invalid event, and FAILED for a process-state error or
   * any other throwable, each logged as a warning under its own message key.
   */
  private EventStatus processEvent(BLExternalEvent extEvent, JSONObject extEventJSON) {
    try {
      // Process the event
      EventProcessor.self().processEvent(extEvent, null);

      return EventStatus.SUCCESS;

    } catch (final InvalidEventDataException e) {
      handleInvalidEventDataEx(e, extEventJSON);
      return EventStatus.INVALID_EVENT_DATA;

    } catch (InvalidProcessStateException e) {
      getLogger().warnKey("BM_MPGW156", "RESTService.processEvent(BLExternalEvent,extEventJSON)",
                          e, new Object[0]);

    } catch (Throwable e) {
      getLogger().warnKey("BM_MPGW143", "RESTService.processEvent(BLExternalEvent,extEventJSON)",
                          e, new Object[0]);
    }

    return EventStatus.FAILED;
  }

  /**
   * Only InvalidEventDataException is handled quietly, by recording it. Every other throwable is
   * wrapped with the event context and the JSON into a MonitoringProcessException under key
   * BM_MPGW153 and thrown.
   */
  private static void handleException(Throwable th, JSONObject extEventJSON) {
    if (th instanceof InvalidEventDataException) {
      handleInvalidEventDataEx((InvalidEventDataException) th, extEventJSON);
      return;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> eventCtx = JSONUtil.getEventCtxFromJSON(extEventJSON);

    if (MPUtil.isDebug()) {
      getLogger().debugKey("BM_MPGW127", new Object[]{eventCtx});
    }

    MonitoringProcessException mpEx = MPUtil.getMonitoringProcessES().
                                        createException("BM_MPGW153",
                                                        "RESTService.handleException(Throwable,JSONObject)",
                                                        new Object[]{eventCtx, extEventJSON}, th);

    throw mpEx;
  }

  /**
   * Builds an invalid-event map from the JSON and the exception message and hands it to the
   * persistence service, with debug logs before and after the store. If any step fails, the
   * failure is wrapped in a MonitoringProcessException carrying the event context and thrown to
   * the caller.
   */
  public static void handleInvalidEventDataEx(InvalidEventDataException invalidEvtDataEx,
      JSONObject extEventJSON) {
    try {
      Map<String, Object> invalidEvent = JSONUtil.getInvalidEvent(extEventJSON,
                                                                  invalidEvtDataEx.getMessage());

      if (MPUtil.isDebug()) {
        getLogger().debugKey("BM_MPGW123", new Object[] {MPUtil.getInvalidEvtCtx(invalidEvent)});
      }

      MPService.self().getPersistenceService().storeInvalidEvent(invalidEvent);

      if (MPUtil.isDebug()) {
        getLogger().debugKey("BM_MPGW124", new Object[] {MPUtil.getInvalidEvtCtx(invalidEvent)});
      }

    } catch (Throwable th) {
      @SuppressWarnings("unchecked")
      Map<String, Object> eventCtx = JSONUtil.getEventCtxFromJSON(extEventJSON);

      if (MPUtil.isDebug()) {
        getLogger().debugKey("BM_MPGW154", new Object[]{eventCtx});
      }

      MonitoringProcessException mpEx = MPUtil.getMonitoringProcessES().
                                          createException("BM_MPGW153",
                                                          "RESTService.handleInvalidEventDataEx(InvalidEventDataException,JSONObject)",
                                                          new Object[]{eventCtx, extEventJSON}, th);

      throw mpEx;
    }
  }

  private static SBMLogger getLogger() {
    return MPService.self().getLogger();
  }
}
