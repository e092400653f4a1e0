/*
 * Looks up the ids of the records an archive run will handle, choosing one of three query and
 * packaging paths from the run's flags. extract picks a named statement key with getSelectQuery,
 * then sends it to the matching loader. Each loader reads ids through HandlerUtil, narrows them to
 * archivable process ids when a delete is requested, logs the count and wraps the result in an
 * ArchiveData. Process-instance rows carry a table name and a template id, so they come back as
 * two maps keyed by instance id rather than as a plain list.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessDataIdExtractor implements IDataExtractor {
  @Override
  public ArchiveData extract (RunDetails runDetails) {
    // This check runs before anything else, because getSelectQuery and every loader dereference
    // runDetails.
    if (runDetails == null)
      ArchiverUtil.throwEx ("BM_AR03001", "ProcessDataIdExtractor.extract()", runDetails, "RunDetails object");
    // The key is chosen first so that it can appear in the info log and in any wrapped error, even
    // when the query itself fails.
    String queryKey = getSelectQuery (runDetails);
    ArchiverUtil.infoKey ("BM_AR01005",
                          "ProcessDataIdExtractor.extract()",
                          queryKey,
                          this.getClass ().getName ());
    try {
      // The branches are tested in the same order as in getSelectQuery, so each loader always
      // receives the statement key meant for its own result shape.
      if (runDetails.archiveEventsByPIStatus ())
        return getArchivedEventPIIdList (queryKey, runDetails);
      if (runDetails.archiveEventsOnly ())
        return getArchivedEventIdOnly (queryKey, runDetails);
      else
        return getArchivedPIIdList (queryKey, runDetails);
    } catch (ArchiverException bme) {
      // Errors already raised as ArchiverException are passed through unchanged, which keeps their
      // original message code instead of rewrapping them as BM_AR03013.
      throw bme;
    } catch (Throwable t) {
      // Any other failure, including a ClassCastException from the row converters, is reported
      // with the handler class name and the statement key that was running.
      ArchiverUtil.throwEx ("BM_AR03013", "ProcessDataIdExtractor.extract()", t, new Object[]{runDetails.getHandlerMetaData ().
          getHandlerClassName (), queryKey});
    }
    // This line is reached only if throwEx returns without throwing.
    return null;
  }

  /**
   * The by-PI-status flag wins over events-only. For example, events-only plus a delete option
   * gives selectEventIdRange, events-only alone gives selectEventId, and neither flag gives
   * selectPIId.
   */
  private String getSelectQuery (RunDetails runDetails) {
    if (runDetails.archiveEventsByPIStatus ())
      return "bmarchiverSelect.selectEventPIID";
    if (runDetails.archiveEventsOnly ()) {
      if (runDetails.hasDeleteOption ())
        return "bmarchiverSelect.selectEventIdRange";
      return "bmarchiverSelect.selectEventId";
    }
    return "bmarchiverSelect.selectPIId";
  }

  private ArchiveData getArchivedEventIdOnly (String queryStmt, RunDetails runDetails) throws SQLException {
    SqlMapClient smClient = ArchiverUtil.getSqlMapClient (runDetails, "archiversqlconfig.xml");
    if (ArchiverUtil.isDebugEnabled ())
      ArchiverUtil.debugKey ("BM_AR00006",
                             "ProcessDataIdExtractor.getArchivedEventIdOnly()",
                             runDetails.getOptionsMap (),
                             queryStmt,
                             this.getClass ().getName ());
    // The statement is expected to return a single Long column. Each element is treated as an
    // event id.
    List<Long> eventIdList = HandlerUtil.checkMaxRowsAndQueryForList (smClient, runDetails, queryStmt);
    HandlerUtil.logAndDisplayStatus ("BM_AR01018", new Object[]{eventIdList.size ()});
    if (ArchiverUtil.isDebugEnabled ())
      ArchiverUtil.printDebug (eventIdList, "ProcessDataIdExtractor.getArchivedEventIdOnly()");
    ArchiveData archiverData = new ArchiveData ();
    // With a delete option, the ids go into the same by-PI-status slot that
    // getArchivedEventPIIdList fills, rather than the plain event-id slot.
    if (runDetails.hasDeleteOption ())
      archiverData.setEventIdListByPIStatus (eventIdList);
    else
      archiverData.setEventDataIdList (eventIdList);
    return archiverData;
  }

  private ArchiveData getArchivedEventPIIdList (String queryStmt, RunDetails runDetails) throws SQLException {
    SqlMapClient smClient = ArchiverUtil.getSqlMapClient (runDetails, "archiversqlconfig.xml");
    if (ArchiverUtil.isDebugEnabled ())
      ArchiverUtil.debugKey ("BM_AR00006",
                             "ProcessDataIdExtractor.getArchivedEventPIIdList()",
                             runDetails.getOptionsMap (),
                             queryStmt,
                             this.getClass ().getName ());
    List<Long> processDataIdList = HandlerUtil.checkMaxRowsAndQueryForList (smClient, runDetails, queryStmt);
    if (runDetails.hasDeleteOption ()) {
      // When deleting, HandlerUtil narrows the queried ids to the archivable ones, so the count
      // logged below is the count after this filter.
      processDataIdList = HandlerUtil.getArchivableProcessIdList (runDetails.getConfig (), smClient, processDataIdList);
    }

    HandlerUtil.logAndDisplayStatus ("BM_AR01017", new Object[]{processDataIdList.size ()});
    if (ArchiverUtil.isDebugEnabled ())
      ArchiverUtil.printDebug (processDataIdList, "ProcessDataIdExtractor.getArchivedEventPIIdList()");
    ArchiveData archiverData = new ArchiveData ();
    archiverData.setEventIdListByPIStatus (processDataIdList);
    return archiverData;
  }

  private ArchiveData getArchivedPIIdList (String queryStmt, RunDetails runDetails) throws SQLException {
    SqlMapClient smClient = ArchiverUtil.getSqlMapClient (runDetails, "archiversqlconfig.xml");
    if (ArchiverUtil.isDebugEnabled ())
      ArchiverUtil.debugKey ("BM_AR00006",
                             "ProcessDataIdExtractor.getArchivedPIIdList()",
                             runDetails.getOptionsMap (),
                             queryStmt,
                             this.getClass ().getName ());

    // Each row comes back as a column-name map, which is read by the two converters below.
    List<Map<String, Object>> processDataIdMapList = HandlerUtil.checkMaxRowsAndQueryForList (smClient, runDetails, queryStmt);
    Map<Long, String> processDataIdMap = convertToDFieldMap (processDataIdMapList);
    // The template map is built from every queried row. It is not narrowed by the delete filter
    // that follows.
    Map<Long, Long> processTemplateIdMap = convertToPTMap (processDataIdMapList);
    if (runDetails.hasDeleteOption ()) {
      processDataIdMap = HandlerUtil.getArchivableProcessIdList (runDetails.getConfig (), smClient, processDataIdMap);
    }

    HandlerUtil.logAndDisplayStatus ("BM_AR01019", new Object[]{processDataIdMap.size ()});
    if (ArchiverUtil.isDebugEnabled ())
      ArchiverUtil.printDebug (processDataIdMap, "ProcessDataIdExtractor.getArchivedPIIdList()");
    ArchiveData archiverData = new ArchiveData ();
    archiverData.setProcessDataIdMap (processDataIdMap, processTemplateIdMap);
    return archiverData;
  }

  /**
   * Rows whose PROCESS_INSTANCE_ID is null are skipped. If two rows share an id, the later row's
   * table name replaces the earlier one. For example, rows {7, "T1"} and {7, "T2"} give {7=T2}.
   */
  private Map<Long, String> convertToDFieldMap (List<Map<String, Object>> processDataIdMapList) {
    Map<Long, String> processDataIdMap = new HashMap<Long, String> ();
    for (Map<String, Object> processDataIdMapEntry : processDataIdMapList) {
      Object processDataIdObj = processDataIdMapEntry.get ("PROCESS_INSTANCE_ID");
      if (processDataIdObj == null)
        continue;
      // A non-Long id throws ClassCastException here, which extract turns into BM_AR03013.
      long processDataId = (Long) processDataIdObj;
      String dfieldTableName = (String) processDataIdMapEntry.get ("INSTANCE_DATA_TABLE_NAME");
      processDataIdMap.put (processDataId, dfieldTableName);
    }
    return processDataIdMap;
  }

  private Map<Long, Long> convertToPTMap (List<Map<String, Object>> processDataIdMapList) {
    Map<Long, Long> processTemplateIdMap = new HashMap<Long, Long> ();
    for (Map<String, Object> processDataIdMapEntry : processDataIdMapList) {
      Object processDataIdObj = processDataIdMapEntry.get ("PROCESS_INSTANCE_ID");
      if (processDataIdObj == null)
        continue;
      long processDataId = (Long) processDataIdObj;
      // A null template id is stored as a null value; it does not cause the row to be skipped.
      Long processTemplateId = (Long) processDataIdMapEntry.get ("PROCESS_TEMPLATE_ID");
      processTemplateIdMap.put (processDataId, processTemplateId);
    }
    return processTemplateIdMap;
  }

  /**
   * No handler attributes are read, so any metadata passes.
   */
  @Override
  public void validate (HandlerMetaData handlerMetaData) {
    // Do Nothing
  }
}
