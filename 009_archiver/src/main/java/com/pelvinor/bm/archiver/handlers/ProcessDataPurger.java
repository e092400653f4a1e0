/*
 * Deletes archived process-instance and event rows once a run has a delete option, and can first
 * hand the same data to a separate document purger. validate must run before purge, because it is
 * the only place that stores the document purger under DOC_HANDLER. purge then runs that purger
 * for process-data archives, deletes rows by one of three paths chosen from what ArchiveData
 * holds, and can also delete events of uninstalled templates. Each path splits its ids into
 * batches of the handler's batch size and runs one delete per batch. The instance counters piCount
 * and evtCount collect totals across batches for the status messages.
 */
package com.pelvinor.bm.archiver.handlers;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.DBStore;
import com.pelvinor.bm.archiver.helper.HandlerMetaData;
import com.pelvinor.bm.archiver.helper.RunDetails;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.bm.archiver.util.HandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ProcessDataPurger implements IDataPurger {
  /**
   * This class is used when purgeDocs is true but no docPurger attribute is given.
   */
  private static final String DEFAULT_DOC_PURGER = "com.pelvinor.bm.archiver.handlers.ProcessDocPurger";
  private static final String DOC_HANDLER = "DOC_HANDLER";
  /**
   * The counters are only ever incremented, so if one instance purges more than once, the reported
   * totals include earlier calls.
   */
  private long piCount = 0, evtCount = 0;

  @Override
  public void purge (ArchiveData archiverData, RunDetails runDetails) {
    if (archiverData == null)
      ArchiverUtil.throwEx ("BM_AR03001", "ProcessDataPurger.purge()", archiverData, "Archiver Data");
    if (runDetails == null)
      ArchiverUtil.throwEx ("BM_AR03001", "ProcessDataPurger.purge()", runDetails, "RunDetails object");
    // Without a delete option nothing is removed, and no document purge happens either.
    if (! runDetails.hasDeleteOption ()) {
      HandlerUtil.logAndDisplayStatus ("BM_AR01007", null);
      return;
    }

    HandlerMetaData handlerMetaData = runDetails.getHandlerMetaData ();
    // The value here is an IDataPurger instance created in validate, or null when document purging
    // is off.
    Object obj = handlerMetaData.getAttribute (DOC_HANDLER);

    if (obj != null) {
      IDataPurger docPurger = (IDataPurger) obj;
      // The document purger only runs for process-data archives, and it runs before the rows are
      // deleted. Its elapsed time is logged in milliseconds.
      if (archiverData.isProcessDataIdList () || archiverData.isProcessDataList ()) {
        String docPurgerName = docPurger.getClass ().getName ();
        long start = System.currentTimeMillis ();
        docPurger.purge (archiverData, runDetails);
        long end = System.currentTimeMillis () - start;
        HandlerUtil.logAndDisplayStatus ("BM_AR03122", new Object[]{handlerMetaData.getType (), docPurgerName, runDetails.getRunId (), "COMPLETED", end + " ms"});
      }
    }

    // The by-PI-status list is checked first. Both process-data forms read the same id-to-table
    // map, and anything else is treated as a plain event-id list.
    if (archiverData.isEventDataIdListByPIStatus ())
      purgeEventsDataByPIID (runDetails, archiverData.getEventIdListByPIStatus ());
    else if (archiverData.isProcessDataList ()) {
      purgeProcessData (runDetails, archiverData.getProcessDataIdMap ());
    } else if (archiverData.isProcessDataIdList ()) {
      purgeProcessData (runDetails, archiverData.getProcessDataIdMap ());
    } else
      purgeEventsData (runDetails, archiverData.getEventDataIdList ());

    // This step runs after the main delete and does not depend on which path was taken above.
    if (runDetails.hasUninstalledPtOption ())
      removeUninstalledPtEventsData (runDetails);
  }

  private void purgeEventsDataByPIID (RunDetails runDetails, List<Long> piIdList) {
    if ((piIdList == null) || (piIdList.isEmpty ()))
      return;
    HandlerMetaData handlerMetaData = runDetails.getHandlerMetaData ();
    if (handlerMetaData == null)
      ArchiverUtil.throwEx ("BM_AR03001", "ProcessDataPurger.purgeEventsDataByPIID()", handlerMetaData, "HandlerMetaData");
    // For example, 250 ids with a batch size of 100 are deleted in batches of 100, 100 and 50. A
    // batch size of 0, or one larger than the list, sends the whole list as one batch.
    int batchSize = handlerMetaData.getBatchSize ();
    int count = 0;
    int listSize = piIdList.size ();
    if (listSize < batchSize)
      batchSize = listSize;
    if (batchSize == 0)
      batchSize = listSize;
    // A negative batch size reaches this constructor unchanged, and ArrayList then throws
    // IllegalArgumentException.
    List<Long> tmpList = new ArrayList<Long> (batchSize);
    for (Long key : piIdList) {
      // A full batch is flushed before the next id is added, so each flushed batch holds exactly
      // batchSize ids.
      if (batchSize == count) {
        purgeEventsDataBatchByPIID (runDetails, tmpList);
        tmpList.clear ();
        count = 0;
      }
      tmpList.add (key);
      count++;
      // The running total is updated as ids are queued. When a batch is flushed inside the loop,
      // evtCount equals the number of ids in all batches flushed so far.
      evtCount++;
    }
    // This flushes the final partial batch, or the only batch when the list is shorter than the
    // batch size.
    if (tmpList.size () > 0)
      purgeEventsDataBatchByPIID (runDetails, tmpList);
  }

  private void removeUninstalledPtEventsData (RunDetails runDetails) {
    try {
      DBStore dbStore = runDetails.getHandlerMetaData ().getDBStore ();
      // The statement takes no parameters, so what it deletes is decided entirely by the mapped
      // SQL.
      ArchiverUtil.getSqlMapClient (runDetails, "archiversqlconfig.xml").delete ("bmarchiverDelete.deleteUninstalledPtEvents");
      if (ArchiverUtil.isDebugEnabled ())
        ArchiverUtil.debugKey ("BM_AR00010", "ProcessDataPurger.removeEventsData()",
                               dbStore.getName ());
    } catch (Throwable t) {
      // Any failure, including one while getting the client, is reported as BM_AR03129.
      ArchiverUtil.throwEx ("BM_AR03129", "ProcessDataPurger.removeEventsData()", t);
    }
  }

  private void purgeEventsDataBatchByPIID (RunDetails runDetails, List<Long> eventIdList) {
    if (eventIdList == null || eventIdList.size () == 0) {
      ArchiverUtil.warnKey ("BM_AR02004",
                            "ProcessDataPurger.purgeEventsDataBatchByPIID()",
                            eventIdList);
      return;
    }
    try {
      HandlerMetaData handlerMetaData = runDetails.getHandlerMetaData ();
      DBStore dbStore = handlerMetaData.getDBStore ();
      SqlMapClient smClient = ArchiverUtil.getSqlMapClient (runDetails, "archiversqlconfig.xml");
      Map<String, Object> eventIdMap = new HashMap<String, Object> ();
      // The ids are bound as "instanceId", so deleteEvents matches events by process instance, not
      // by event id.
      eventIdMap.put ("instanceId", eventIdList);
      smClient.delete ("bmarchiverDelete.deleteEvents", eventIdMap);
      if (ArchiverUtil.isDebugEnabled ())
        ArchiverUtil.debugKey ("BM_AR00008", "ProcessDataPurger.purgeEventsDataBatchByPIID()", "Events for Process", eventIdList,
                               dbStore.getName ());
      // The count reported is the cumulative evtCount, not the size of this batch.
      HandlerUtil.logAndDisplayStatus ("BM_AR01009", new Object[]{evtCount});
    } catch (Throwable t) {
      ArchiverUtil.throwEx ("BM_AR03018", "ProcessDataPurger.purgeEventsDataBatchByPIID()", t, new Object[]{eventIdList, this.getClass ().getName ()});
    }
  }

  private void purgeEventsData (RunDetails runDetails, List<Long> eventIdList) {
    if ((eventIdList == null) || (eventIdList.isEmpty ()))
      return;
    HandlerMetaData handlerMetaData = runDetails.getHandlerMetaData ();
    if (handlerMetaData == null)
      ArchiverUtil.throwEx ("BM_AR03001", "ProcessDataPurger.purgeEventsData()", handlerMetaData, "HandlerMetaData");
    int batchSize = handlerMetaData.getBatchSize ();
    int count = 0;
    int listSize = eventIdList.size ();
    if (listSize < batchSize)
      batchSize = listSize;
    if (batchSize == 0)
      batchSize = listSize;
    List<Long> tmpList = new ArrayList<Long> (batchSize);
    for (Long key : eventIdList) {
      if (batchSize == count) {
        purgeEventsDataBatch (runDetails, tmpList);
        tmpList.clear ();
        count = 0;
      }
      tmpList.add (key);
      count++;
      evtCount++;
    }
    if (tmpList.size () > 0)
      purgeEventsDataBatch (runDetails, tmpList);
  }

  private void purgeEventsDataBatch (RunDetails runDetails, List<Long> eventIdList) {
    if (eventIdList == null || eventIdList.size () == 0) {
      ArchiverUtil.warnKey ("BM_AR02004",
                            "ProcessDataPurger.purgeEventsDataBatch()",
                            eventIdList);
      return;
    }
    try {
      HandlerMetaData handlerMetaData = runDetails.getHandlerMetaData ();
      DBStore dbStore = handlerMetaData.getDBStore ();
      SqlMapClient smClient = ArchiverUtil.getSqlMapClient (runDetails, "archiversqlconfig.xml");
      Map<String, Object> eventIdMap = new HashMap<String, Object> ();
      // The ids are bound as "eventId" for deleteEventsById, which is the difference between this
      // method and purgeEventsDataBatchByPIID.
      eventIdMap.put ("eventId", eventIdList);
      smClient.delete ("bmarchiverDelete.deleteEventsById", eventIdMap);
      if (ArchiverUtil.isDebugEnabled ())
        ArchiverUtil.debugKey ("BM_AR00008", "ProcessDataPurger.purgeEventsDataBatch()", "Events", eventIdList,
                               dbStore.getName ());
      HandlerUtil.logAndDisplayStatus ("BM_AR01020", new Object[]{evtCount});
    } catch (Throwable t) {
      ArchiverUtil.throwEx ("BM_AR03018", "ProcessDataPurger.purgeEventsDataBatch()", t, new Object[]{eventIdList, this.getClass ().getName ()});
    }
  }

  private void purgeProcessData (RunDetails runDetails, Map<Long, String> processDataIdMap) {
    if (processDataIdMap == null || processDataIdMap.isEmpty ())
      return;
    HandlerMetaData handlerMetaData = runDetails.getHandlerMetaData ();
    if (handlerMetaData == null)
      ArchiverUtil.throwEx ("BM_AR03001", "ProcessDataPurger.purgeProcessData()", handlerMetaData, "HandlerMetaData");
    // Batching here works as in purgeEventsDataByPIID, but over map entries, so each batch keeps
    // every instance id together with its table name.
    int batchSize = handlerMetaData.getBatchSize ();
    int count = 0;
    int mapSize = processDataIdMap.size ();
    if (mapSize < batchSize)
      batchSize = mapSize;
    if (batchSize == 0)
      batchSize = mapSize;
    // A negative batch size makes the HashMap constructor throw IllegalArgumentException.
    Map<Long, String> tmpMap = new HashMap<Long, String> (batchSize);
    Set<Entry<Long, String>> entrySet = processDataIdMap.entrySet ();
    for (Entry<Long, String> entry : entrySet) {
      if (batchSize == count) {
        purgeProcessDataBatch (runDetails, tmpMap);
        tmpMap.clear ();
        count = 0;
      }
      tmpMap.put (entry.getKey (), entry.getValue ());
      count++;
      // piCount grows once per queued entry, so each status message reports all instances flushed
      // so far.
      piCount++;
    }
    if (tmpMap.size () > 0)
      purgeProcessDataBatch (runDetails, tmpMap);
  }

  private void purgeProcessDataBatch (RunDetails runDetails, Map<Long, String> processDataIdMap) {
    if (processDataIdMap == null || processDataIdMap.size () == 0) {
      ArchiverUtil.warnKey ("BM_AR02003",
                            "ProcessDataPurger.purgeProcessDataBatch()",
                            processDataIdMap);
      return;
    }
    try {
      boolean withEvents = false;
      // This flag is passed to HandlerUtil.purgeProcessData, and it also picks between the two
      // status messages below.
      if (runDetails.archiveProcessWithEvents ()) {
        withEvents = true;
      }
      HandlerMetaData handlerMetaData = runDetails.getHandlerMetaData ();
      DBStore dbStore = handlerMetaData.getDBStore ();
      SqlMapClient smClient = ArchiverUtil.getSqlMapClient (runDetails, "archiversqlconfig.xml");
      HandlerUtil.purgeProcessData (smClient, processDataIdMap, withEvents);
      if (ArchiverUtil.isDebugEnabled ())
        ArchiverUtil.debugKey ("BM_AR00008", "ProcessDataPurger.purgeProcessDataBatch()", "ProcessInstance", processDataIdMap,
                               dbStore.getName ());
      if (withEvents) {
        HandlerUtil.logAndDisplayStatus ("BM_AR01022", new Object[]{piCount});
      } else {
        HandlerUtil.logAndDisplayStatus ("BM_AR01021", new Object[]{piCount});
      }
    } catch (Throwable t) {
      // The whole batch map goes into the error, so the message shows which ids failed.
      ArchiverUtil.throwEx ("BM_AR03018", "ProcessDataPurger.purgeProcessDataBatch()", t, new Object[]{processDataIdMap, this.getClass ().getName ()});
    }
  }

  @Override
  public void validate (HandlerMetaData handlerMetaData) {
    if (handlerMetaData == null)
      ArchiverUtil.throwEx ("BM_AR03126", "ProcessDataPurger.validate()");

    boolean purgeDocuments = false;
    // purgeDocs is read as a string. A missing or invalid value leaves document purging off.
    String purgeDocs = (String) handlerMetaData.getAttribute ("purgeDocs");

    if (ArchiverUtil.isValidString (purgeDocs)) {
      purgeDocuments = ArchiverUtil.getBooleanValue (purgeDocs);
    }
    if (purgeDocuments) {
      String docHandler = (String) handlerMetaData.getAttribute ("docPurger");
      String docHandlerClassName;
      // A configured class name is trimmed before use. Without one, the default document purger is
      // used.
      if (ArchiverUtil.isValidString (docHandler))
        docHandlerClassName = docHandler.trim ();
      else
        docHandlerClassName = DEFAULT_DOC_PURGER;
      // The handler is created with this class's loader and stored on the metadata, which is how
      // purge finds it under DOC_HANDLER.
      handlerMetaData.setAttribute (DOC_HANDLER, ArchiverUtil.validateAndCreateHandler (docHandlerClassName, this.getClass ().getClassLoader (), handlerMetaData.getType ()));
    }
  }
}
