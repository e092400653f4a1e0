package com.pelvinor.bm.archiver.handlers;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.HandlerMetaData;
import com.pelvinor.bm.archiver.helper.RunDetails;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.bm.archiver.util.HandlerUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

/**
 * <code>MaxEventIdExtractor</code> is used to identify the max and min EVENT_ID of the events to be deleted. The
 * max/min EVENT_ID will be determined by the <code>enddate</code> option and
 * {@link HandlerUtil}
 * <code>.getProcessedMaxEventId</code> value. The EVENT_ID will be used by
 * <code>EventPurger</code> for delete process.
 */
public class MaxEventIdExtractor implements IDataExtractor {

  @Override
  public void validate(HandlerMetaData handlerMetaData) {
  }

  /**
   * Works only when events-only mode and the databefore option are both set; otherwise it throws
   * BM_AR03049. The catch covers every Throwable, so even ArchiverExceptions are reported as
   * BM_AR03013.
   */
  @Override
  public ArchiveData extract(RunDetails details) {
    if (details == null) {
      ArchiverUtil.throwEx("BM_AR03001", "MaxEventIdExtractor.extract()", details, "RunDetails object");
    }

    if (details.archiveEventsOnly() && details.hasDataBeforeOption()) {
      try {
        return getMaxProcessedEventId(details);
      } catch (Throwable e) {
        ArchiverUtil.throwEx("BM_AR03013", "MaxEventIdExtractor.extract()", e, new Object[] {
            details.getHandlerMetaData().getHandlerClassName(), "bmarchiverSelect.selectEventIDByCreateDate" });
        return null;
      }
    }

    ArchiverUtil.throwEx("BM_AR03049", "MaxEventIdExtractor.extract()", "eventsonly and/or databefore");
    return null;
  }

  /**
   * enddate must be a Long holding epoch milliseconds, because it is also turned into a Date for
   * the log. The range is bounded by the processed max event id, so only events whose processing
   * has completed are selected.
   */
  private ArchiveData getMaxProcessedEventId(RunDetails details) throws SQLException {

    // Get SqlMapClient for Migrator
    SqlMapClient sqlMapClient = ArchiverUtil.getSqlMapClient(details, "archiversqlconfig.xml");

    if (ArchiverUtil.isDebugEnabled()) {
      ArchiverUtil.debugKey("BM_AR00006", "MaxEventIdExtractor.getMaxProcessedEventId()", details.getOptionsMap(),
          "bmarchiverSelect.selectEventIDByCreateDate", this.getClass().getName());
    }

    long processedMaxEventId = 0l;
    Map<String, Long> eventIdByCreation = null;
    // Get the end date value
    Object date = details.getOptionsMap().get("enddate");
    // A missing enddate, or one that is not a Long, is reported as BM_AR03131.
    if (date != null && date instanceof Long) {
      // Get the max event id for which event processing is completed.
      // This can be better named as maxCompletedEventId
      processedMaxEventId = HandlerUtil.getProcessedMaxEventId(details.getConfig(), sqlMapClient);
      long dataBeforeDate = (Long) date;
      // Get the maxeventid for the events to be deleted
      eventIdByCreation = HandlerUtil.getEventIdByCreateDate(dataBeforeDate, processedMaxEventId, sqlMapClient);

      // A null MIN_EVENT_ID means no events matched. The map is still stored, and EventPurger then
      // skips deletion.
      if (eventIdByCreation.get("MIN_EVENT_ID") == null) {
        HandlerUtil.logAndDisplayStatus("BM_AR01025", new Object[] { new Date(dataBeforeDate) });
      } else {
        HandlerUtil.logAndDisplayStatus("BM_AR01027",
            new Object[] { eventIdByCreation.get("COUNT"), eventIdByCreation.get("MIN_EVENT_ID"),
                eventIdByCreation.get("MAX_EVENT_ID"), new Date(dataBeforeDate) });
      }
    } else {
      ArchiverUtil.throwEx("BM_AR03131", "MaxEventIdExtractor.getMaxProcessedEventId()", date, "enddate");
    }
    ArchiveData data = new ArchiveData();
    data.setEventIdByCreateDate(eventIdByCreation);
    return data;
  }

}
