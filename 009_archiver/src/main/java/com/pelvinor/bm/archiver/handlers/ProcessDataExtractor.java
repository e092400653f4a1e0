/*
 * Reads process instances or events for an archive run from the database and returns them in a new
 * ArchiveData. extract first picks an SQL map statement id from the run's mode flags, then queries
 * through either the event path, which fills only the event data list, or the process-instance
 * path, which fills only the process data list. When the run has the delete option, the event path
 * also stores the processed max event id and the instance path replaces its list via
 * HandlerUtil.getArchivableProcessList.
 */
package com.pelvinor.bm.archiver.handlers;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.HandlerMetaData;
import com.pelvinor.bm.archiver.helper.RunDetails;
import com.pelvinor.bm.archiver.util.ArchiverException;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.bm.archiver.util.HandlerUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * This class extracts the Process instance data or events for archive run
 * from the database. The extracted data will be sent to other Handlers like
 * <code>ProcessDataFileWriter</code> etc for further processing.
 */
public class ProcessDataExtractor implements IDataExtractor {

  @Override
  public void validate(HandlerMetaData handlerMetaData) {
  }

  @Override
  public ArchiveData extract(RunDetails details) {

    if (details == null) {
      ArchiverUtil.throwEx("BM_AR03001", "ProcessDataExtractor.extract()", details, "RunDetails object");
    }

    // The statement id is resolved before the try so it can be named in the BM_AR03013 error
    // raised for any failure that is not an ArchiverException.
    String selectAllId = getSelectQuery(details);
    ArchiverUtil.infoKey("BM_AR01005", "ProcessDataExtractor.extract()", selectAllId, this.getClass().getName());

    try {
      // archiveEventsByPIStatus is tested first here and in getSelectQuery, so it wins when
      // eventsOnly is also set; both event modes share one method and differ only in the statement
      // id.
      if (details.archiveEventsByPIStatus()){
        return getEventsToArchive(selectAllId, details);
      } else if (details.archiveEventsOnly()) {
        return getEventsToArchive(selectAllId, details);
      } else {
        return getPIListToArchive(selectAllId, details);
      }
    } catch (ArchiverException e) {
      throw e;
    } catch (Throwable e) {
      ArchiverUtil.throwEx("BM_AR03013", "ProcessDataExtractor.extract()", e,
          new Object[] { details.getHandlerMetaData().getHandlerClassName(), selectAllId });
    }

    return null;
  }

  /**
   * Mode precedence is PI status, then events only, then process only; with none set, instances
   * are selected together with their events.
   */
  private String getSelectQuery(RunDetails details) {
    if (details.archiveEventsByPIStatus()) {
      return "bmarchiverSelect.selectEventByPIStatus";
    }
    if (details.archiveEventsOnly()) {
      return "bmarchiverSelect.selectEventsOnly";
    } else if (details.archiveProcessOnly()) {
      return "bmarchiverSelect.selectPINoEvents";
    } else {
      return "bmarchiverSelect.selectPIWithEvents";
    }

  }

  private ArchiveData getEventsToArchive(String selectAllId, RunDetails details) throws SQLException {

    // Get SqlMapClient for Migrator
    SqlMapClient sqlMapClient = ArchiverUtil.getSqlMapClient(details, "archiversqlconfig.xml");

    if (ArchiverUtil.isDebugEnabled()) {
      ArchiverUtil.debugKey("BM_AR00006", "ProcessDataExtractor.getArchivedEventsOnly()", details.getOptionsMap(), selectAllId,
          this.getClass().getName());
    }

    // The processed max event id is put under maxEventId in the options map only when the delete
    // option is set, and before the list query runs.
    Map<String, Object> opMap = details.getOptionsMap();
    // If we have delete operation to be performed, include the processed max event id here
    if (details.hasDeleteOption()) {
      long processedMaxEventId = HandlerUtil.getProcessedMaxEventId(details.getConfig(), sqlMapClient);
      opMap.put("maxEventId", processedMaxEventId);
    }

    // Get list of events
    List eventList = HandlerUtil.checkMaxRowsAndQueryForList(sqlMapClient, details, selectAllId);

    // Log the number of events extracted
    HandlerUtil.logAndDisplayStatus("BM_AR01018", new Object[] { eventList.size() });

    if (ArchiverUtil.isDebugEnabled()) {
      ArchiverUtil.printDebug(eventList, "ProcessDataExtractor.getArchivedEventsOnly()");
    }
    ArchiveData data = new ArchiveData();
    data.setEventDataList(eventList);
    return data;

  }

  private ArchiveData getPIListToArchive(String selectAllId, RunDetails details) throws SQLException {

    // Get SqlMapClient for Migrator
    SqlMapClient sqlMapClient = ArchiverUtil.getSqlMapClient(details, "archiversqlconfig.xml");

    if (ArchiverUtil.isDebugEnabled()) {
      ArchiverUtil.debugKey("BM_AR00006", "ProcessDataExtractor.getArchivedPIList()", details.getOptionsMap(), selectAllId,
          this.getClass().getName());
    }

    // When the delete option is set the queried list is replaced by getArchivableProcessList's
    // result, so the count logged next is of that returned list.
    List processList = HandlerUtil.checkMaxRowsAndQueryForList(sqlMapClient, details, selectAllId);
    if (details.hasDeleteOption()) {
      processList = HandlerUtil.getArchivableProcessList(details.getConfig(), sqlMapClient, processList);
    }
    // Log the number of PI extracted
    HandlerUtil.logAndDisplayStatus("BM_AR01019", new Object[] { processList.size() });
    if (ArchiverUtil.isDebugEnabled()) {
      ArchiverUtil.printDebug(processList, "ProcessDataExtractor.getArchivedPIList()");
    }
    ArchiveData data = new ArchiveData();
    data.setProcessDataList(processList);
    return data;

  }
}
