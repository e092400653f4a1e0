package com.pelvinor.bm.archiver.handlers;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.HandlerMetaData;
import com.pelvinor.bm.archiver.helper.RunDetails;
import com.pelvinor.bm.archiver.util.ArchiverException;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.bm.archiver.util.HandlerUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>EventPurger</code> implements IDataPurger interface and is used to delete events from RUNTIME DB. This
 * class uses the min/max EVENT_ID returned by MaxEventIdExtractor handler. <br>
 * <li>Note : The events associated with a PROCESS TASK (PT) are not deleted in this implementation.</li>
 */
public class EventPurger implements IDataPurger {

  @Override
  public void validate(HandlerMetaData handlerMetaData) {
  }

  /**
   * Deletes only when the delete option is set. It needs the event id range produced by
   * MaxEventIdExtractor. If that range was never set, or MIN_EVENT_ID is null, the method logs a
   * status and returns without deleting.
   */
  @Override
  public void purge(ArchiveData data, RunDetails details) {
    if (data == null) {
      ArchiverUtil.throwEx("BM_AR03001", "EventPurger.purge()", data, "Archiver Data");
    }
    if (details == null) {
      ArchiverUtil.throwEx("BM_AR03001", "EventPurger.purge()", details, "RunDetails object");
    }

    // If the delete option is not set, do not delete events.
    if (!details.hasDeleteOption()) {
      HandlerUtil.logAndDisplayStatus("BM_AR01007", null);
      return;
    }
    if (!data.isSetEventIdByCreateDate()) {
      // log a message saying that no event IDs are found for deletion
      HandlerUtil.logAndDisplayStatus("BM_AR02005", null);
      return;
    } else if (data.getEventIdByCreateDate().get("MIN_EVENT_ID") == null) {
      // log a message saying that no events to delete.
      HandlerUtil.logAndDisplayStatus("BM_AR01026", null);
      return;
    }

    try {
      purgeEvents(data, details);

    } catch (ArchiverException e) {
      throw e;
    } catch (Throwable e) {
      ArchiverUtil.throwEx("BM_AR03007", "EventPurger.purge()", e);
    }

  }

  /**
   * Deletes non-PT events in lots of batchSize ids, and each lot's upper bound becomes the next
   * lot's lower bound. Example: min 100, max 350, batch 100 gives lots 100-200, 200-300 and
   * 300-350, so three lots. If min equals max, no delete runs and the lot count is 0.
   */
  private void purgeEvents(ArchiveData data, RunDetails details) throws SQLException {

    // Both values are read as Long and unboxed here.
    long maxEventId=data.getEventIdByCreateDate().get("MAX_EVENT_ID");
    int lotSize = details.getHandlerMetaData().getBatchSize();
    int count = 0;
    long lotCnt = 0;
    long minEventId=data.getEventIdByCreateDate().get("MIN_EVENT_ID");

    // Get SqlMapClient for Migrator
    SqlMapClient sqlMapClient = ArchiverUtil.getSqlMapClient(details, "archiversqlconfig.xml");
    // Build the map to be used with the delete query
    Map<String, Object> opMap = new HashMap<String, Object>();
    long lotNum = 0;

    // Delete the events in lots of lotSize event ids
    while (minEventId < maxEventId) {
      opMap.put("minEventId", minEventId);
      minEventId += lotSize;
      // Clamps the last lot so its upper bound never goes past MAX_EVENT_ID.
      if ( minEventId > maxEventId){
        minEventId = maxEventId;
      }
      opMap.put("maxEventId", minEventId);
      // Perform delete operation using the sql xml file
      count = sqlMapClient.delete("bmarchiverDelete.deleteNonPTEventsBetween", opMap);
      ArchiverUtil.infoKey("BM_AR01024", "EventPurger.purgeEvents()", count, opMap.get("minEventId"),
          opMap.get("maxEventId"),"P_CREATED,P_INSTALLED,P_REMOVED,P_SUSPENDED,P_RESUMED, P_REPLACED");
      lotCnt+=count;
      ++lotNum;
    }

    // minEventId has advanced by now, so the starting id is read from the map again for the
    // summary.
    HandlerUtil.logAndDisplayStatus("BM_AR01028",
        new Object[] { lotCnt,data.getEventIdByCreateDate().get("MIN_EVENT_ID"),maxEventId,lotNum });

  }
}
