/*
 * Copies archived process instances into a separate target database through iBATIS. replicate
 * checks its inputs and rejects a BM database as the target. replicateProcessData prepares the
 * target schema once per class, skips instances the target already holds in an accepted status,
 * and groups the remaining ids into batches of the handler's batch size. Each batch is read from
 * the BM database by id and written by replicateProcessDataBatch, one transaction per instance:
 * the instance row, its data field row, then each kind of child record found by walking work
 * steps, work items and their sub-records. Two static fields are shared by every replicator in the
 * class loader: the schema flag and a running count of written instances.
 */
package com.pelvinor.bm.archiver.handlers;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.bm.archiver.constants.CommandConstants;
import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.HandlerMetaData;
import com.pelvinor.bm.archiver.helper.RunDetails;
import com.pelvinor.bm.archiver.models.CStep;
import com.pelvinor.bm.archiver.models.CStepDS;
import com.pelvinor.bm.archiver.models.CWorkItem;
import com.pelvinor.bm.archiver.models.Event;
import com.pelvinor.bm.archiver.models.ProcessInstance;
import com.pelvinor.bm.archiver.models.ProcessNotes;
import com.pelvinor.bm.archiver.models.RuntimeAlert;
import com.pelvinor.bm.archiver.models.SubProcessInfo;
import com.pelvinor.bm.archiver.models.WIResourceUsage;
import com.pelvinor.bm.archiver.models.WorkItem;
import com.pelvinor.bm.archiver.models.WorkStepInstance;
import com.pelvinor.bm.archiver.util.ArchiverException;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.bm.archiver.util.HandlerUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import oracle.sql.TIMESTAMP;

/**
 * A <code>IDataReplicator</code> implementation for 'Process Data Replication'. 
 * This is the default replicator implementation.
 */
public class ProcessDataReplicator implements IDataReplicator {

  /**
   * Component name passed to the licence check when a replicator is constructed.
   */
  private static final String ARC_REPLICATOR_COMP = "ArchiveReplicator";
  /**
   * Static, so one successful preparation serves every replicator and run in the class loader; it
   * is set only after prepareTargetDBForReplication returns, so a preparation that throws is tried
   * again on the next call.
   */
  private static boolean isTargetDBSchemaReady = false;
  /**
   * Running total kept by replicateProcessDataBatch across all replicators and runs; it is never
   * reset, so the status logged after each batch is cumulative.
   */
  private static long piCount = 0;
  
  public ProcessDataReplicator() {
    // Every construction runs the licence check before any replication can be attempted.
    ArchiverUtil.validateLicense(ARC_REPLICATOR_COMP);
  }
  

  /*
   * Replicates the process data of the given archive data into the target database.
   */
  @Override
  public void replicate(ArchiveData adata, RunDetails rd) {
    if(adata == null)
      ArchiverUtil.throwEx("BM_AR03001", "ProcessDataReplicator.replicate()", adata, "Archiver Data");
    if(rd == null)
      ArchiverUtil.throwEx("BM_AR03001", "ProcessDataReplicator.replicate()", rd, "RunDetails object");
    
    // Empty archive data is not an error: the run status is logged and nothing is written.
    if(adata.isEmpty()) {
      HandlerUtil.logAndDisplayStatus("BM_AR01001", new Object[]{"replicate", rd.getRunId(), getClass().getName()});
      return;
    }  
    
    // default replicator works only on non-bm dbs
    Properties prop = ArchiverUtil.getDBProperties(rd);
    if (HandlerUtil.isBMDMProperties(prop)) {
      ArchiverUtil.throwEx("BM_AR03054", "ProcessDataReplicator.replicate()", prop);
    }
    
    try {
      // Only data given as a process id list is replicated; any other data type is logged with its
      // type and the run id, and skipped.
      if(adata.isProcessDataIdList()) {
        replicateProcessData(adata, rd);
      } else {
        HandlerUtil.logAndDisplayStatus("BM_AR02002", new Object[]{adata.getProcessDataType(), rd.getRunId()});
      }
    } catch(ArchiverException ae) {
      // ArchiverException is rethrown as is so its own message key survives; any other throwable,
      // including SQLException from the batches, is reported under BM_AR03016.
      throw ae;
    } catch(Throwable e) {
      ArchiverUtil.throwEx("BM_AR03016", "ProcessDataReplicator.replicate()",
                           e, new Object[] {"replicating data", getClass().getName()});
    }

  }
  
  private void replicateProcessData(ArchiveData adata, RunDetails rd) throws SQLException {
    HandlerMetaData hmd = rd.getHandlerMetaData();
    if(hmd == null) {
      ArchiverUtil.throwEx("BM_AR03001", "ProcessDataReplicator.replicateProcessData()", hmd, "HandlerMetaData");
    }

    // Prepare the target DB schema once before replicating
    if (!isTargetDBSchemaReady) {
      Properties dbProperties = ArchiverUtil.getDBProperties(rd);
      HandlerUtil.prepareTargetDBForReplication(dbProperties);
      isTargetDBSchemaReady = true;
    }

    Map<Long, String> processDataIdMap = adata.getProcessDataIdMap();
    int batchSize =  hmd.getBatchSize();
    int actualRecordCount = 0;
    int totalRecordCount = processDataIdMap.size();
    // Caps the batch size at the id count so the list below is sized exactly; for example, three
    // ids with a batch size of 100 give batches of three.
    if(totalRecordCount < batchSize) {
      batchSize = totalRecordCount;
    } 
    
    List<Long> idList = new ArrayList<Long>(batchSize);
    Set<Long> keySet = processDataIdMap.keySet();
    // Same configuration that replicateProcessDataBatch inserts through; here it is used only for
    // the existence check, and a stale row may be purged through it.
    SqlMapClient bmClient = ArchiverUtil.getSqlMapClient(rd, "archiversqlconfig.xml");

    for (Long id : keySet) {
      // skip instances that are already replicated
      if (isProcessAlreadyReplicated(bmClient, id)) {
        ArchiverUtil.infoKey("BM_AR01008", "ProcessDataReplicator.replicateProcessData()", "ProcessInstance "+id);
        continue;
      }
      // A full batch is written before the current id is added, so a batch goes out only when one
      // more unreplicated id arrives. Example with batch size 2 and ids 1 to 5, none present: 1
      // and 2 are collected, at 3 the batch [1,2] is written, at 5 [3,4] is written, and [5] is
      // written after the loop.
      if (batchSize == actualRecordCount) {
        List<ProcessInstance> piList = getProcessList(rd, idList);
        replicateProcessDataBatch(piList, rd);
        // idList itself is handed to getProcessList through the options map, so it is cleared only
        // after the batch has been read and written.
        idList.clear();
        actualRecordCount = 0;
      }
      idList.add(id);
      actualRecordCount++;
    }
    
    // Writes the last batch; nothing is sent when every id was skipped.
    if (idList.size() > 0) {
      List<ProcessInstance> piList = getProcessList(rd, idList);
      replicateProcessDataBatch(piList, rd);
    } 
  }
  
  private List<ProcessInstance> getProcessList(RunDetails rd, List<Long> idList)
      throws SQLException {
    // Instances are read through the BM client, while the existence check and the inserts use the
    // client built from the run's properties.
    SqlMapClient bmClient = ArchiverUtil.getBMSqlMapClient();
    Map<String, Object> optionsMap = rd.getOptionsMap();
    // Removing the id range keys and setting piidlist makes the select receive this batch's id
    // list instead of a range.
    optionsMap.remove("idrange");
    optionsMap.remove("startId");
    optionsMap.remove("endId");
    optionsMap.put("piidlist", idList);
    return bmClient.queryForList("bmarchiverSelect.selectPINoEvents", optionsMap);
  }

  private void replicateProcessDataBatch(List<ProcessInstance> piList, RunDetails rd) throws SQLException {
    SqlMapClient scmClient = ArchiverUtil.getSqlMapClient(rd, "archiversqlconfig.xml");
    Properties targetDBProperties = ArchiverUtil.getDBProperties(rd);

    for (ProcessInstance pi : piList) {
      // A null entry is reported through throwEx with BM_AR03001.
      if (pi == null)
        ArchiverUtil.throwEx("BM_AR03001",
            "ProcessDataReplicator.replicateProcessData()", pi, "ProcessInstance");
      try {
        // The data field table is created before startTransaction and through the database
        // properties rather than scmClient, so it lies outside this instance's transaction.
        String ids_tbl_name = HandlerUtil.constructIDSTableName(pi.getTemplateId());
        HandlerUtil.createDataFieldTable(targetDBProperties, pi.getDataFieldTableName(), ids_tbl_name);
        scmClient.startTransaction();
        // The instance row goes in first, then its work steps, data fields and child records; the
        // nested inserters each walk the same work step tree.
        scmClient.insert("bmarchiverInsert.insertPI", pi);
        insertAllWorkStepInstances(scmClient, pi);
        insertAllDataFields(scmClient, pi);
        insertAllEvents(scmClient, pi);
        insertAllProcessNotes(scmClient, pi);
        insertAllRuntimeAlerts(scmClient, pi);
        insertAllWorkItems(scmClient, pi);
        insertAllSubProcessInfo(scmClient, pi);
        insertAllCStep(scmClient, pi);
        insertAllWIResourceUsage(scmClient, pi);
        insertAllCWorkItem(scmClient, pi);
        insertAllCStepDS(scmClient, pi);
        // Each instance is committed on its own, so instances committed earlier in the batch stay
        // written if a later one fails.
        scmClient.commitTransaction();
      } catch (ArchiverException ae) {
        throw ae;
      } catch (Throwable e) {           
        ArchiverUtil.throwEx("BM_AR03027",
            "ProcessDataReplicator.replicateProcessData()", e, new Object[] {
                pi.getName(), getClass().getName()});
      } finally {
        try {
          // Runs whether or not commit was reached; in iBATIS, ending a transaction that was not
          // committed rolls it back, so a failed instance leaves none of its rows. Errors from
          // ending are swallowed so they do not replace the original exception.
          scmClient.endTransaction();
        } catch (Exception ignore) {
        }
      }
      piCount++;
    }
    HandlerUtil.logAndDisplayStatus("BM_AR01013", new Object[] {piCount});
  }

  /**
   * Returns true only when a row with both STATUS and PROCESS_TEMPLATE_ID comes back and its
   * status is in DEFAULT_PISTATUS_LIST. A row with any other status is purged, using the IDS table
   * name derived from its template id, and false is returned so the instance is written again. No
   * row also gives false.
   */
  private boolean isProcessAlreadyReplicated(SqlMapClient bmClient, long piId) throws SQLException {
    Map<String, Long> bindMap = new HashMap<String, Long>();
    bindMap.put("instanceId", piId);
    HashMap<String, Object> resultMap = (HashMap<String, Object>) bmClient.queryForObject("bmarchiverSelect.checkPIExists", bindMap);
    boolean isAlreadyPresent = false;
    if (resultMap != null && resultMap.containsKey("STATUS") && resultMap.containsKey("PROCESS_TEMPLATE_ID")) {
      String statusVal = (String) resultMap.get("STATUS");
      if (CommandConstants.DEFAULT_PISTATUS_LIST.contains(statusVal)) {
        isAlreadyPresent = true;
      } else {
        isAlreadyPresent = false;
        //delete the process instance
        String idsTabName = HandlerUtil.constructIDSTableName((Long)resultMap.get("PROCESS_TEMPLATE_ID"));
        HandlerUtil.purgeProcessInstance(bmClient, piId, idsTabName);
      }
    }
    return isAlreadyPresent;
  }
    
  /**
   * Null or empty lists and null entries are skipped; every insertAll method follows this pattern
   * at each level it walks.
   */
  private void insertAllWorkStepInstances(SqlMapClient scmClient, ProcessInstance pi) throws SQLException {
    List<WorkStepInstance> wsiList = pi.getWorkSteps();
    if (wsiList == null || wsiList.isEmpty()) {
      return;
    }
    for (WorkStepInstance wsi : wsiList) {
      if (wsi == null) {
        continue;
      }
      scmClient.insert("bmarchiverInsert.insertWorkStep", wsi);
    }
  }

  @SuppressWarnings("unchecked")
  protected void insertAllDataFields(SqlMapClient scmClient, ProcessInstance pi) throws SQLException {
    Map<String, Object> dsMap = pi.getDataFieldsWithPtAndPiIds();
    if (dsMap == null || dsMap.isEmpty())
      return;
    
    // Keys are copied first because the loop removes and re-adds entries of the same map while
    // going through it.
    List<String> ds_ukeys = new ArrayList<String>(dsMap.keySet());
    for(String ds_k : ds_ukeys) {
      Object val = dsMap.get(ds_k);
      // Every key is removed, and only entries with non-null values are put back, under the key
      // passed through addQuotes, so null fields never reach the insert.
      dsMap.remove(ds_k);
      if(val != null) {
        // Oracle TIMESTAMP values are matched by class name and turned into java.sql.Timestamp
        // with timestampValue().
        if(val.getClass().getName().equals("oracle.sql.TIMESTAMP"))
          val = ((TIMESTAMP)val).timestampValue();
        
        dsMap.put(HandlerUtil.addQuotes(ds_k), val);
      }
    }
    
    // Names and values come from keySet and values of the same unchanged HashMap, which iterate in
    // matching order, so the i-th name pairs with the i-th value in insertDataFields.
    List<String> fieldNames = new ArrayList<String>(dsMap.keySet());
    List<Object> fieldValues = new ArrayList<Object>(dsMap.values());
    Map<String, Object> objectMap = new HashMap<String, Object>();
    objectMap.put("dsNames", fieldNames);
    objectMap.put("dsValues", fieldValues);
    // Target table is the IDS table name derived from the template id, the same name given to
    // createDataFieldTable before the transaction.
    objectMap.put("tableName", HandlerUtil.constructIDSTableName(pi.getTemplateId()));
    scmClient.insert("bmarchiverInsert.insertDataFields", objectMap);
  }

  /**
   * Inserts the instance's event rows, skipping null entries.
   */
  private void insertAllEvents(SqlMapClient scmClient, ProcessInstance pi) throws SQLException {
    List<Event> eventList = pi.getEvents();
    if (eventList == null || eventList.isEmpty()) {
      return;
    }
    for (Event evt : eventList) {
      if (evt == null) {
        continue;
      }
      scmClient.insert("bmarchiverInsert.insertEvent", evt);
    }
  }

  private void insertAllProcessNotes(SqlMapClient scmClient, ProcessInstance pi) throws SQLException {
    List<ProcessNotes> procNotesList = pi.getProcessNotes();
    if (procNotesList == null || procNotesList.isEmpty())
      return;
    
    for (ProcessNotes pn : procNotesList) {
      if (pn == null) {
        continue;
      }
      scmClient.insert("bmarchiverInsert.insertProcessNotes", pn);
    }
  }

  private void insertAllRuntimeAlerts(SqlMapClient scmClient, ProcessInstance pi) throws SQLException {
    List<RuntimeAlert> rtAlertList = pi.getRuntimeAlerts();
    if (rtAlertList == null || rtAlertList.isEmpty())
      return;
    
    for (RuntimeAlert ra : rtAlertList) {
      if (ra == null) {
        continue;
      }
      scmClient.insert("bmarchiverInsert.insertRuntimeAlerts", ra);
    }
  }

  /**
   * Work items are taken from each work step, not from the instance, so steps without items add
   * nothing.
   */
  private void insertAllWorkItems(SqlMapClient scmClient, ProcessInstance pi) throws SQLException {
    List<WorkStepInstance> wsiList = pi.getWorkSteps();
    if (wsiList == null || wsiList.isEmpty())
      return;
    
    for (WorkStepInstance wsi : wsiList) {
      if (wsi == null) {
        continue;
      }
      List<WorkItem> wi_List = wsi.getWorkItems();
      if (wi_List == null || wi_List.isEmpty()) {
        continue;
      }
      for (WorkItem wi : wi_List) {
        if (wi == null) {
          continue;
        }
        scmClient.insert("bmarchiverInsert.insertWorkItem", wi);
      }
    }
  }

  /**
   * Sub-process rows are collected per work step.
   */
  private void insertAllSubProcessInfo(SqlMapClient scmClient, ProcessInstance pi) throws SQLException {
    List<WorkStepInstance> wsiList = pi.getWorkSteps();
    if (wsiList == null || wsiList.isEmpty()) {
      return;
    }
    for (WorkStepInstance wsi : wsiList) {
      if (wsi == null) {
        continue;
      }
      List<SubProcessInfo> si_List = wsi.getSubProcesses();
      if (si_List == null || si_List.isEmpty()) {
        continue;
      }
      for (SubProcessInfo si : si_List) {
        if (si == null) {
          continue;
        }
        scmClient.insert("bmarchiverInsert.insertSubProcessInfo", si);
      }
    }
  }

  /**
   * Walks three levels, from work step to work item to CStep, and inserts each CStep.
   */
  private void insertAllCStep(SqlMapClient scmClient, ProcessInstance pi) throws SQLException {
    List<WorkStepInstance> wsiList = pi.getWorkSteps();
    if (wsiList == null || wsiList.isEmpty()) {
      return;    
    }
    for (WorkStepInstance wsi : wsiList) {
      if (wsi == null) {
        continue;
      }
      List<WorkItem> wiList = wsi.getWorkItems();
      if (wiList == null || wiList.isEmpty()) {
        continue;
      }
      for (WorkItem wi : wiList) {
        if (wi == null) {
          continue;
        }
        List<CStep> csList = wi.getCSteps();
        if (csList == null || csList.isEmpty()) {
          continue;
        }
        for (CStep cs : csList) {
          if (cs == null) {
            continue;
          }
          scmClient.insert("bmarchiverInsert.insertCStep", cs);
        }
      }
    }
  }

  /**
   * Resource usage rows are found per work item under each work step.
   */
  private void insertAllWIResourceUsage(SqlMapClient scmClient,
      ProcessInstance pi) throws SQLException {
    List<WorkStepInstance> wsiList = pi.getWorkSteps();
    if (wsiList == null || wsiList.isEmpty()) {
      return;
    }
    for (WorkStepInstance wsi : wsiList) {
      if (wsi == null) {
        continue;
      }
      List<WorkItem> wiList = wsi.getWorkItems();
      if (wiList == null || wiList.isEmpty()) {
        continue;
      }
      for (WorkItem wi : wiList) {
        if (wi == null) {
          continue;
        }
        List<WIResourceUsage> riList = wi.getResourceUsage();
        if (riList == null || riList.isEmpty())
          continue;
        
        for (WIResourceUsage ri : riList) {
          if (ri == null) {
            continue;
          }
          scmClient.insert("bmarchiverInsert.insertWIResources", ri);
        }
      }
    }
  }

  /**
   * Walks four levels, from work step to work item to CStep to CWorkItem, and inserts each
   * CWorkItem.
   */
  private void insertAllCWorkItem(SqlMapClient scmClient, ProcessInstance pi)
      throws SQLException {
    List<WorkStepInstance> wsiList = pi.getWorkSteps();
    if (wsiList == null || wsiList.isEmpty()) {
      return;
    }
    for (WorkStepInstance wsi : wsiList) {
      if (wsi == null) {
        continue;
      }
      List<WorkItem> wiList = wsi.getWorkItems();
      if (wiList == null || wiList.isEmpty()) {
        continue;
      }
      for (WorkItem wi : wiList) {
        if (wi == null) {
          continue;
        }
        List<CStep> csList = wi.getCSteps();
        if (csList == null || csList.isEmpty()) {
          continue;
        }
        for (CStep cs : csList) {
          if (cs == null) {
            continue;
          }
          List<CWorkItem> cwiList = cs.getCworkItems();
          if (cwiList == null || cwiList.isEmpty()) {
            continue;
          }
          for (CWorkItem cwi : cwiList) {
            if (cwi == null) {
              continue;
            }
            scmClient.insert("bmarchiverInsert.insertCWorkItem", cwi);
          }
        }
      }
    }
  }

  /**
   * Same four-level walk as insertAllCWorkItem, but inserts the CStepDS rows of each CStep.
   */
  private void insertAllCStepDS(SqlMapClient scmClient, ProcessInstance pi) throws SQLException {
    List<WorkStepInstance> wsiList = pi.getWorkSteps();
    if (wsiList == null || wsiList.isEmpty()) {
      return;
    }
    for (WorkStepInstance wsi : wsiList) {
      if (wsi == null) {
        continue;
      }
      List<WorkItem> wiList = wsi.getWorkItems();
      if (wiList == null || wiList.isEmpty()) {
        continue;
      }
      for (WorkItem wi : wiList) {
        if (wi == null) {
          continue;
        }
        List<CStep> csList = wi.getCSteps();
        if (csList == null || csList.isEmpty()) {
          continue;
        }
        for (CStep cs : csList) {
          if (cs == null) {
            continue;
          }
          List<CStepDS> cstepDSList = cs.getCstepDS();
          if (cstepDSList == null || cstepDSList.isEmpty()) {
            continue;
          }
          for (CStepDS csds :  cstepDSList) {
            if (csds == null) {
              continue;
            }
            scmClient.insert("bmarchiverInsert.insertCStepDS", csds);
          }
        }
      }
    }
  }
  
  /*
   * Validates the validity of the meta data of the handlers.
   */
  @Override
  public void validate(HandlerMetaData hmd) {
    // Rejects missing handler meta data and meta data with no dbStore, the only checks made.
    if(hmd == null) {
      ArchiverUtil.throwEx("BM_AR03126", "ProcessDataReplicator.validate()");
    }

    if(hmd.getDBStore() == null) {
      ArchiverUtil.throwEx("BM_AR03010", "ProcessDataReplicator.validate()", "dbStore", hmd.getType(), hmd.getHandlerClassName());
    }
  }
}
