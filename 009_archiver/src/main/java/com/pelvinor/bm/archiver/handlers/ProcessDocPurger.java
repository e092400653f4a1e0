/*
 * Deletes the document folders of archived process instances from a document service, and provides
 * helpers that resolve dataslot folder ids and parent folder ids. purge acts only when the run has
 * the delete option and the data is an id list or a process list. Each instance's folder path is
 * built as DMS root, template id and instance id, and the folder is deleted only if it exists. The
 * document service is created lazily once per class and shared; document dataslot names are cached
 * per purger, keyed by template id.
 */
package com.pelvinor.bm.archiver.handlers;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.HandlerMetaData;
import com.pelvinor.bm.archiver.helper.RunDetails;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.bm.archiver.util.HandlerUtil;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.DocumentService;
import com.pelvinor.sbm.dms.DocumentServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A <code>IDataPurger</code> implementation for purging documents folders. This
 * is a default document purger that only works for documents.
 */
public class ProcessDocPurger implements IDataPurger {

  /**
   * volatile so the double-checked creation in getDMSService publishes a fully built service to
   * other threads.
   */
  private static volatile DocumentService dmsService = null;
  /**
   * Document dataslot names per template id, filled on demand by getDataslotNames and kept for the
   * life of this purger.
   */
  private Map<Long, List<String>> ptDataslotInfo = new HashMap<Long, List<String>>();

  /*
   * Purges the process instance documents.
   */
  @Override
  public void purge(ArchiveData adata, RunDetails rd) {
    if (adata == null)
      ArchiverUtil.throwEx("BM_AR03001", "ProcessDocPurger.purge()", adata,
          "Archiver Data");
    if (rd == null)
      ArchiverUtil.throwEx("BM_AR03001", "ProcessDocPurger.purge()", rd,
          "RunDetails object");

    // Without the delete option nothing is purged, and the skip is logged.
    if (!rd.hasDeleteOption()) {
      HandlerUtil.logAndDisplayStatus("BM_AR01007", null);
      return;
    }

    if (adata.isProcessDataIdList() || adata.isProcessDataList()) {
      purgeProcessDocs(adata, rd);
    }
  }

  private void purgeProcessDocs(ArchiveData adata, RunDetails rd) {
    // Holds the id of the instance being handled, so a failure is reported with that id.
    long lastId = 0;
    String folderPath = null;
    try {
      Map<Long, String> map = adata.getProcessDataIdMap();
      if (map == null || map.isEmpty()) {
        ArchiverUtil.warnKey("BM_AR03125", "ProcessDocPurger.purgeProcessDocs()");
        return;
      }

      for (Map.Entry<Long, String> e : map.entrySet()) {
        long processInstanceId = e.getKey();
        lastId = processInstanceId;
        long processTemplateId = adata.getProcessTemplateId(processInstanceId);
        // A template id of -1 from adata is warned about and the instance is skipped.
        if (processTemplateId == -1) {
          ArchiverUtil.warnKey("BM_AR03124", "ProcessDocPurger.purgeProcessDocs()",
              processInstanceId);
          continue;
        }

        // Example: DMS root /docs, template 7 and instance 1001 give /docs/7/1001.
        folderPath = constructFolderPath(processTemplateId, processInstanceId);
        DSContext ctx = new DSContext(null);
        // Checking existence first means instances without a folder are passed over without error.
        if (getDMSService().isFolderExistByPath(ctx, folderPath)) {
          getDMSService().deleteFolderByPath(ctx, folderPath, true);
          if (ArchiverUtil.isDebugEnabled())
            ArchiverUtil.debugKey("BM_AR03115", "ProcessDocPurger.purgeProcessDocs()",
                folderPath);
        }
      }
      // The logged count is the size of the id map, including instances that were skipped or had
      // no folder.
      ArchiverUtil.infoKey("BM_AR03116", "ProcessDocPurger.purgeProcessDocs()", map
          .keySet().size());
    } catch (Throwable e) {
      // The catch sits outside the loop, so any error ends purging; the remaining instances are
      // left untouched and the error carries lastId.
      ArchiverUtil.throwEx("BM_AR03123", "ProcessDocPurger.purgeProcessDocs()", e,
          new Object[] {lastId});
    }
  }

  /*
   * Fetch folderIds of all dataslot's folder that is document type. Each dataslot correspond to one key in the map and its folderId correspond to associated value field
   * in the map
   */
  protected Map<String, String> getDataslotFolderId(long processInstanceId, ArchiveData adata,
      RunDetails rd) {
    if (adata == null)
      ArchiverUtil.throwEx("BM_AR03001", "ProcessDocPurger.getDataslotFolderId()", adata,
          "Archiver Data");
    if (rd == null)
      ArchiverUtil.throwEx("BM_AR03001", "ProcessDocPurger.getDataslotFolderId()", rd,
          "RunDetails object");

    // An empty map is returned when the id map is empty or the template has no document dataslots.
    Map<String, String> oMap = new HashMap<String, String>();
    try {
      Map<Long, String> map = adata.getProcessDataIdMap();
      if (map == null || map.isEmpty()) {
        return oMap;
      }
      SqlMapClient bmClient = ArchiverUtil.getSqlMapClient(rd, "archiversqlconfig.xml");
      long processTemplateId = adata.getProcessTemplateId(processInstanceId);

      // The id map's value for this instance is used as its folder id.
      String processInstanceFolderId = map.get(processInstanceId);

      List<String> slotNames = getDataslotNames(processTemplateId, bmClient);
      if (slotNames.isEmpty())
        return oMap;

      oMap = HandlerUtil.getDocDataslotFolderIds(processInstanceFolderId, slotNames,
          processInstanceId, bmClient);
    } catch (Throwable e) {
      ArchiverUtil.throwEx("BM_AR03119", "ProcessDocPurger.getDataslotFolderId()", e,
          new Object[] {processInstanceId});
    }
    return oMap;
  }

  protected String getParentFolderId(String folderId) {
    String pFolderId = null;
    // Null or blank folder ids are rejected before the service is called.
    if (folderId == null || folderId.trim().length() == 0)
      ArchiverUtil.throwEx("BM_AR03121", "ProcessDocPurger.getParentFolderId()");

    try {
      DSContext ctx = new DSContext(null);
      pFolderId = getDMSService().getFolderById(ctx, folderId).getParentId();
    } catch (Throwable e) {
      ArchiverUtil.throwEx("BM_AR03120", "ProcessDocPurger.getParentFolderId()", e,
          new Object[] {folderId});
    }
    return pFolderId;
  }

  /*
   * Get instance of Document Service and store it in class variable.
   */
  protected static DocumentService getDMSService() {
    // Double-checked locking: the service is created at most once, under the class lock, and
    // requested under the name ARCHIVER_DMS_INSTANCE.
    if (dmsService == null) {
      synchronized (ProcessDocPurger.class) {
        if (dmsService == null) {
          dmsService = DocumentServiceFactory.getInstance("ARCHIVER_DMS_INSTANCE", null, null);
        }
      }
    }
    return dmsService;
  }

  /*
   * Get the DMS root from dms service
   */
  protected String getDMSRoot() {
    return getDMSService().getDMSRoot();
  }

  /*
   * Get the document dslot names of a process template
   */
  private List<String> getDataslotNames(long processTemplateId, SqlMapClient bmClient) {
    // The first lookup for a template queries through HandlerUtil and stores the result; later
    // calls reuse the stored list.
    List<String> slotNames = ptDataslotInfo.get(processTemplateId);
    if (slotNames == null) {
      slotNames = HandlerUtil.getDocumentDataslotNames(processTemplateId, bmClient);
      ptDataslotInfo.put(processTemplateId, slotNames);
    }
    return slotNames;
  }

  /*
   * Constructs the process instance folder's path
   */
  private String constructFolderPath(long processTemplateId, long processInstanceId) {
    return getDMSRoot() + "/" + processTemplateId + "/" + processInstanceId;
  }

  /*
   * No handler meta data validation is done for this purger.
   */
  @Override
  public void validate(HandlerMetaData hmd) {
  }
}
