/*
 * Consumes batches of events in id order and stores the BIZLOGIC ones through BSProcess. It
 * returns the id of the last event handled so the caller can resume from it. A gap in event ids
 * makes the batch stop and be retried, up to a configured count. After that the gap is logged,
 * optionally recorded, and processing moves on. The retry counter is a static field, shared by
 * every instance and reset after each stored event.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.bizlogic.storeevent.be.BEEventHandler;
import com.pelvinor.sbm.eventreader.MissingEventDAO;
import com.pelvinor.sbm.eventreader.SenderX;
import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public class BSEventHandler implements SenderX {

  private static int missingEventCounter = 0;

  /**
   * Returns the id of the last event stored. If it breaks out early or finds a retryable gap, the
   * ids of events not yet stored are not returned, so those events come again.
   */
  public long publish(long lastEventID, List eventList) throws Exception {
    int esize = eventList.size();
    long eventID = lastEventID;
    CommonEvent eventObj;
    for (int num = 0; num < esize; num++) {
      if (BSControl.isServerShuttingDown())
        break;
      eventObj = (CommonEvent) eventList.get(num);
      // process remove/replace (and, on OpenEdge, create) events only at the
      // start of a batch
      if (BizLogicEventMap.isPRemoved(eventObj)
          || BizLogicEventMap.isPReplaced(eventObj)
          || ((SBMDatabase.self().isOpenEdge() && BizLogicEventMap
              .isPCreated(eventObj)))) {
        if (num != 0)
          break;
      }

      // Set before the gap check, so a retryable gap returns the earlier lastEventID rather than
      // this id.
      eventID = eventObj.getEventID();

      // on a gap in event ids, retry later or record the missing ids
      if (isMissingEvents(lastEventID, eventObj))
        return lastEventID;

      // DB update
      storeBLData(eventObj);
      
      lastEventID = eventID;
      missingEventCounter = 0;
    }
    return eventID;
  }

  private void storeBLData(CommonEvent eventObj) {
    String type = eventObj.getType();
    // Only BIZLOGIC events are stored; other types are logged at debug and skipped, yet publish
    // still advances past them.
    if (type.equalsIgnoreCase("BIZLOGIC")) {
      Map context = eventObj.getContext();
      if (context != null) {
        // Removal events go to BEEventHandler first and then also through the normal BSProcess
        // store.
        if (BizLogicEventMap.isPRemoved(eventObj)) {
          BEEventHandler.processEvent(eventObj);
        }
        BSProcess.storeBizLogicData(eventObj);
      } else {
        BSControl.logger.errorKey(
            "BizStore_MSG_1526", new Object[] { eventObj.toLogFormat()
                + "\n" });
      }
    } else {
      BSControl.logger.debugKey("BizStore_MSG_003", new Object[] { type,
          eventObj.toLogFormat() + "\n" });
    }
  }

  private boolean isMissingEvents(long lastEventID, CommonEvent eventObj)
      throws Exception {
    long eventID = eventObj.getEventID();
    // While retries remain, the counter rises, the thread sleeps and true is returned so publish
    // abandons the batch. Example: last id 100 and next id 104 reports the gap 101 to 103.
    if (eventObj.isMissingEvent(lastEventID,
        BSControl.getMissingEventDelayAllowed())) {
      if (missingEventCounter < BSControl.getMissingEvtRetryMaxCount()) {
        missingEventCounter++;
        BSControl.logger.warnKey(
            "BizStore_MSG_1004", new Object[] {
                Long.valueOf(lastEventID + 1), Long.valueOf(eventID - 1),
                Integer.valueOf(missingEventCounter) });
        BSControl.sleep();
        return true;
      } else {
        BSControl.logger.warnKey(
            "BizStore_MSG_1005", new Object[] {
                Integer.valueOf(missingEventCounter), Long.valueOf(lastEventID + 1),
                Long.valueOf(eventID - 1) });
        if (BSControl.isMissingEventInsertEnabled()) {
          // Records the whole gap range, from lastEventID + 1 to eventID - 1, as one call.
          insertMissingEvents(lastEventID + 1, eventID - 1);
        }
        return false;
      }
    }
    return false;
  }

  /**
   * Records the missing event ids.
   * 
   * @param firstInvalidID
   *            long
   * @param lastInvalidID
   *            long
   */
  private void insertMissingEvents(long firstInvalidID, long lastInvalidID)
      throws Exception {
    Connection conn = null;
    try {
      conn = BSControl.util.getBSConnection();
      MissingEventDAO.insert(firstInvalidID, lastInvalidID,
          "BIZSTORE", conn);
    } finally {
      // The connection is closed even when the insert fails; the exception still propagates to
      // publish.
      BSControl.util.closeBSConnection(conn);
    }
  }

}
