/*
 * Deletes the document-management folders that hold dataslot data of process instances when a run
 * allows deletion. purge checks its arguments and the run's delete option, then purgeProcessDocs
 * walks each process id of the archive data. For each id it gets the dataslot folders from the
 * inherited getDataslotFolderId and removes them through the inherited DMS service, plus one
 * parent folder per instance.
 */
package com.pelvinor.bm.archiver.handlers;

import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.RunDetails;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.bm.archiver.util.HandlerUtil;
import com.pelvinor.sbm.dms.DSContext;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ProcessDocPurgerExt extends ProcessDocPurger {
	/**
	 * Only read here; while true, the parent folder found for an instance's last dataslot folder
	 * is deleted as well.
	 */
	private boolean deletePIFolder = true;

	@Override
	public void purge(ArchiveData adata, RunDetails rdetails) {
		if (adata == null) {
			ArchiverUtil.throwEx( "BM_AR03001", "ProcessDocPurger.purge()", adata, "Archiver Data");
		}
		if (rdetails == null) {
			ArchiverUtil.throwEx( "BM_AR03001", "ProcessDocPurger.purge()", rdetails, "RunDetails object");
		}
		// Without the delete option the run only logs a status message and removes nothing.
		if (!rdetails.hasDeleteOption()){
			HandlerUtil.logAndDisplayStatus("BM_AR01007", null);
			return;
		}
		// Event-based archive data is left alone; only the two process-instance data types lead to
		// folder deletion.
		if (adata.isProcessDataIdList() || adata.isProcessDataList()) {
			purgeProcessDocs(adata, rdetails);
		}
	}


	/**
	 * Deletes the dataslot folders of each process instance; the parent folder of the
	 * last dataslot folder is deleted as well.
	 */
	private void purgeProcessDocs(ArchiveData adata, RunDetails rdetails) {
		Map<Long, String> dataFieldMap = null;
		try {
			dataFieldMap = adata.getProcessDataIdMap();

			if (dataFieldMap == null || dataFieldMap.isEmpty()) {
				return;
			}

			long piId = -1;
			for (Map.Entry<Long, String> dataFieldMapEntry : dataFieldMap.entrySet()) {
				piId = dataFieldMapEntry.getKey();
				Map<String, String> processDataslotFolderMap = getDataslotFolderId(piId, adata, rdetails);

				Set set = processDataslotFolderMap.entrySet();
				// the parent folder is looked up only for the last entry
				int maxSize = set.size();
				Iterator iter = set.iterator();
				// count starts at 1, so it equals maxSize on the final entry: with three folders
				// the parent is fetched only when count is 3, and if that third folder id is null
				// no parent is deleted for the instance.
				int count =1;
				while (iter.hasNext()){
					Map.Entry<String, String> dataslotProcessFolderEntry = (Map.Entry<String, String>) iter.next();

					String dFieldTableName = dataslotProcessFolderEntry.getKey();
					String dataslotProcessFolderId= dataslotProcessFolderEntry.getValue();
					String dataslotParentFolderId = null;

					// entries without a folder are skipped
					if (dataslotProcessFolderId== null){
						count++;
						continue;
					}

					DSContext context = new DSContext(null);
					if (count ==maxSize) {
						// The parent id is read before the child folder is deleted below.
						dataslotParentFolderId     = getParentFolderId( dataslotProcessFolderId);
					}
					getDMSService().deleteFolderById(context, dataslotProcessFolderId, true);

					if (ArchiverUtil.isDebugEnabled()) {
						ArchiverUtil.debugKey("BM_AR03115", "ProcessDocPurger.purgeProcessDocs()",
								dFieldTableName + ":" + dataslotProcessFolderId);
					}

					if (dataslotParentFolderId != null && this.deletePIFolder) {
						getDMSService().deleteFolderById(context, dataslotParentFolderId, true);
					}
					count++;
				}

			}
			// Logs the number of process instances handled, not the number of folders deleted.
			ArchiverUtil.infoKey("BM_AR03116", "ProcessDocPurger.purgeProcessDocs()",
					dataFieldMap.keySet().size());
		} catch (Throwable e) {
			ArchiverUtil.throwEx( "BM_AR03120", "ProcessDocPurger.purgeProcessDocs()", e,
					new Object[] { dataFieldMap.keySet() });
		}
	}

}
