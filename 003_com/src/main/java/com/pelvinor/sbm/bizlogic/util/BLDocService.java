/*
 * Manages folders in a document-storage service reached through BLDocClient, for process
 * templates, process instances and document dataslots. When saving document ids is enabled, it
 * also keeps database rows of document ids in step with those folders. Most methods start a
 * session on a DSContext, do one folder operation and end the session in a finally block, so the
 * session is closed even when the operation throws. DocumentDS objects built by SVOFactory carry
 * the context, ptid, piid and folder id that the later update and remove methods read back. A piid
 * of -1 marks global scope throughout, and getDebugMsg formats these ids for the log entries.
 */
package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.bizlogic.server.dao.BLDocDSDAO;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.sds.SDSService;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.dms.svo.DocumentFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BLDocService {

	public BLDocService() {
		
	}

	/**
	 * Passes the properties to BLDocClient first, so the debug entry is written only if that call
	 * returns without throwing.
	 */
	public static void init(Map<String, Object> props) {
		BLDocClient.init(props);
		if (BLUtil.self().isDebugDocument()) {
            BLControl.logger.debugKey("BizLogic_ERR_3577", "BLDocService.init()", new Object[] {} );
        }
	}
	
	public static void close() {
		BLDocClient.close();
		if (BLUtil.self().isDebugDocument()) {
            BLControl.logger.debugKey("BizLogic_ERR_3578", "BLDocService.close()", new Object[] {} );
        }
	}
	
	/**
	 * Create the Template folder named after the ptid
	 * @return The template folder object
	 */
	public static DocumentFolder createTemplateFolder(long ptid, String ptName){
		DSContext context = new DSContext(null);
		try {
			BLDocClient.getService().startSession(context);
			// The folder is created under the empty root path and named by the decimal ptid, so
			// ptid 42 gives folder "42". ptName appears only in the debug log.
			DocumentFolder ptFolder = BLDocClient.getService().createFolder(context, "", String.valueOf(ptid));
			if (BLUtil.self().isDebugDocument()) {
	            BLControl.logger.debugKey("BizLogic_ERR_3579", 
	            		new Object[] {ptFolder.getId(), ptid, ptName} );
	        }
			return ptFolder;
		}
		finally {
			// Runs whether or not createFolder threw; an exception from createFolder still reaches
			// the caller unwrapped.
			BLDocClient.getService().endSession(context);
		}
	}
	
	/**
	 * Create the instance folder under the template folder
	 * @param ptid
	 * @param piid
	 * @return the instance folder
	 */
	public static DocumentFolder createInstanceFolder(long ptid, long piid) {
		DocumentFolder folder = null;
		DSContext context = new DSContext(null);
		// Computed before the try, so a failure here is not wrapped in BizLogicException.
		String ptFolderPath = BLDocClient.getPTFolderPath(ptid);
		Throwable createEx = null;
		try {
			BLDocClient.getService().startSession(context);
			String piFolderPath = BLDocClient.getPIFolderPath(ptid, piid);
			try {
				// Indexed folders need both the indexed-storage setting and an SDSService; if
				// either is missing, a plain folder named by the piid is created.
				if (BLDocClient.isDocDSIndexedStorage() && BLDocClient.getService() instanceof SDSService) {
					SDSService sdsService = (SDSService) BLDocClient.getService();
					folder = sdsService.createIndexFolder(context, ptFolderPath, String.valueOf(piid), piid);
				} else {
					folder = BLDocClient.getService().createFolder(context, ptFolderPath, String.valueOf(piid));
				}
			} catch (Throwable th) {
				// Keeps the create failure so that, if the lookup below also fails, the outer
				// catch reports the create failure as the cause rather than the lookup failure.
				createEx = th;
				//no exception if someother one concurrently creates the PIFolder
				return BLDocClient.getService().getFolderByPath(context, piFolderPath);	

			}
		}
		catch (Throwable th) {
			// A lookup failure after a failed create is reported with the create exception. Any
			// other failure, such as from startSession or getPIFolderPath, is reported with its
			// own exception.
			if (createEx != null) {
				throw new BizLogicException("BizLogic_ERR_4696", 
						"BLDocService.createInstanceFolder()", new Object[] {piid, ptid}, createEx);
			}
			throw new BizLogicException("BizLogic_ERR_4696", 
					"BLDocService.createInstanceFolder()", new Object[] {piid, ptid}, th);
		}
		finally {
			// Also runs when the inner catch returns the looked-up folder, so every path ends the
			// session.
			BLDocClient.getService().endSession(context);
		}
		return folder;
	}
	
	/**
	 * @param ptid
	 * @param piid
	 * @param dsName
	 */
	public static DocumentFolder createInstanceDSFolder(long ptid, long piid, String dsName) {
		// Folder creation is left to BLDocClient; dsFolder.getId() is read only for the debug
		// message.
		DocumentFolder dsFolder = BLDocClient.createInstanceDSFolder(ptid, piid, dsName);

		if (BLUtil.self().isDebugDocument()) {
            BLControl.logger.debugKey("BizLogic_ERR_3582", 
            		"BLDocService.createInstanceDSFolder()",
            		getDebugMsg(ptid, piid, dsName, new Object[] {dsFolder.getId()} ));
        }
		return dsFolder;
	}
	
	/**
	 * @param ptid
	 * @param dsName
	 */
	public static DocumentFolder createGlobalDSFolder(long ptid, String dsName) {
		DocumentFolder dsFolder = BLDocClient.createGlobalDSFolder(ptid, dsName);

		if (BLUtil.self().isDebugDocument()) {
            // Passes -1 as piid so getDebugMsg labels the entry as a global document dataslot.
            BLControl.logger.debugKey("BizLogic_ERR_3582", 
            		"BLDocService.createGlobalDSFolder()",
            		getDebugMsg(ptid, -1, dsName, new Object[] {dsFolder.getId()} ));
        }
		return dsFolder;
	}
	
	/**
	 * Changes the folder name to the PIID
	 * @param piFolderId - Folder Id
	 * @param piid - piid for the folder name
	 */
	public static void changePIFolderName(String piFolderId, long piid) {
		DSContext context = new DSContext(null);
		try {
			BLDocClient.getService().startSession(context);
			DocumentFolder piFolder = BLDocClient.getService().getFolderById(context, piFolderId);
			// Checks only the indexed-storage setting, not the service type; indexed renaming also
			// records the piid as the index.
			if(BLDocClient.isDocDSIndexedStorage())
				piFolder.renameToIndexFolder(context, String.valueOf(piid), piid);
			else
				piFolder.rename(context, String.valueOf(piid));
			if (BLUtil.self().isDebugDocument()) {
	            BLControl.logger.debugKey("BizLogic_ERR_3591", 
	            		"BLDocService.updatePiFolder()", new Object[] {piFolder.getId(), piid});
	        }
		} finally {
			BLDocClient.getService().endSession(context);
		}
	}

	/**
	 * Gets a DocumentDS object for the document dataslot (global scope).
	 * @param dsContext
	 * @param ptid
	 * @param dsName
	 * @param dsFolderId
	 * @param isDocBundle
	 */
	public static DocumentDS getGlobalDocumentDS(DSContext dsContext, long ptid,
			String dsName, String dsFolderId, boolean isEditableByAuthor, boolean isDocBundle) {
		// Uses -1L as piid to mark global scope. Saved ids are compared with the folder contents
		// only when saving document ids is enabled.
		DocumentDS docDS = SVOFactory.getDocumentDS(dsContext, ptid, -1L, dsName, dsFolderId, -1L, isEditableByAuthor, isDocBundle);
		if(BLUtil.self().isSaveDocumentIds())
			checkDocuments(docDS);
		return docDS;
	}

	/**
	 * Gets a DocumentDS object for the document dataslot (instance scope).
	 * @param dsContext
	 * @param ptid
	 * @param piid
	 * @param dsName
	 * @param piFolderId
	 * @param isDocBundle
	 */
	public static DocumentDS getInstanceDocumentDS(DSContext dsContext, long ptid, 
			long piid, String dsName, String piFolderId, boolean isEditableByAuthor, boolean isDocBundle) {
		// The instance form passes the real piid; otherwise it matches getGlobalDocumentDS.
		DocumentDS docDS = SVOFactory.getDocumentDS(dsContext, ptid, piid, dsName, piFolderId, -1L, isEditableByAuthor, isDocBundle);
		if(BLUtil.self().isSaveDocumentIds())
			checkDocuments(docDS);
		return docDS;
	}
	
	/**
	 * Recursively deletes the process template folder along with its children if any
	 * @param dsContext
	 * @param ptid
	 */
	public static void removeAllPTDocs(DSContext dsContext, long ptid) {
		String path = BLDocClient.getPTFolderPath(ptid);
		// A null context is replaced with a fresh one, which is then used for both startSession
		// and endSession.
		if(dsContext == null)
			dsContext = new DSContext(null);
        try {
			BLDocClient.getService().startSession(dsContext);
			if(!BLDocClient.getService().isFolderExistByPath(dsContext, path)) {
				BLControl.logger.warnKey("BizLogic_ERR_3896", 
	         		"BLDocService.removeAllPTDocs()", 
	         		new Object[] {ptid, path});
				// Returns before the database cleanup, so saved ids for a template whose folder is
				// missing are left in place.
				return;
			}
        		
			try {
				BLDocClient.getService().deleteFolderByPath(dsContext, path, true);
	        } catch (Throwable th) {
	        	BLControl.logger.errorKey("BizLogic_ERR_3895",
		         		 new Object[] {ptid, path},
		         		 th);
	        }
	        if(BLUtil.self().isSaveDocumentIds())
	        	BLDocDSDAO.deleteByProcessTemplate(ptid);
	        if (BLUtil.self().isDebugDocument()) {
	            BLControl.logger.debugKey("BizLogic_ERR_3592", 
	            		"BLDocService.removePT()", new Object[] {ptid} );
	        }
        } finally {
        		BLDocClient.getService().endSession(dsContext);
        }
	}

	/**
	 * create a folder for document dataslot
	 * @param docDS
	 */
	public static DocumentDS createDSFolder(DocumentDS docDS) {
		DocumentFolder folder = null;
		// A piid of -1 selects the global dataslot folder; any other value selects the instance
		// folder under that piid.
		if (docDS.getPiid() == -1) {
			folder = BLDocClient.createGlobalDSFolder(docDS.getPtid(), docDS.getDataslotName());
		} else {
			folder = BLDocClient.createInstanceDSFolder(docDS.getPtid(), docDS.getPiid(), docDS.getDataslotName());
		}
		
		if (BLUtil.self().isDebugDocument()) {
            BLControl.logger.debugKey("BizLogic_ERR_3593", 
            		"BLDocService.createDSFolder()", 
            		getDebugMsg(docDS.getPtid(), docDS.getPiid(), docDS.getDataslotName(), 
            				new Object[] {folder.getId()} ));
        }
		// Returns a new DocumentDS with a fresh context and the new folder id, copying the
		// remaining flags from the given docDS.
		return SVOFactory.getDocumentDS(new DSContext(null), docDS.getPtid(), docDS.getPiid(), docDS.getDataslotName(), 
				folder.getId(), -1L, docDS.isEditableByAuthor(), docDS.isDocBundle());
	}
	
	/**
	 * remove a document dataslot folder
	 * @param docDS
	 */
	public static void removeDocumentDS(DocumentDS docDS) {
		String dsFolderId = docDS.getDataSlotFolderId();
		// A dataslot without a folder id has nothing to delete, so no session is started.
		if (dsFolderId == null)
			return;
		DSContext context = docDS.getDSContext();
		try {
			BLDocClient.getService().startSession(context);
			// Passes true, the same flag removeAllPTDocs uses for its recursive delete.
			BLDocClient.getService().deleteFolderById(context, dsFolderId, true);
		} finally {
			BLDocClient.getService().endSession(context);
		}
		// Reached only if deleteFolderById returned normally, since an exception there skips the
		// database cleanup.
		if (BLUtil.self().isSaveDocumentIds()) {
			BLDocDSDAO.deleteByFolderId(dsFolderId);
			BLDocDSDAO.deleteFolder(docDS.getPtid(), docDS.getPiid(), docDS.getDataslotName());
			if (BLUtil.self().isDebugDocument()) {
	            BLControl.logger.debugKey("BizLogic_ERR_3051", 
	            		"BLDocService.removeDocumentDS()", 
	            		getDebugMsg(docDS.getPtid(), docDS.getPiid(), docDS.getDataslotName(),
	            				null) );
	        }
		}
	}

	/**
	 * create dsContext and start session
	 * @return DSContext
	 */
	public static DSContext startSession() {
		return startSession(null);
	}
	
	/**
	 * start session for dsContext
	 * @param dsContext
	 * @return DSContext
	 */
	public static DSContext startSession(DSContext dsContext) {
		// A null context is replaced with a new one, and the context is returned so the caller can
		// pass it to endSession.
		if(dsContext == null)
			dsContext = new DSContext(null);
		BLDocClient.getService().startSession(dsContext);
		return dsContext;
	}

	/**
	 * end session for the dsContext
	 * @param dsContext
	 */
	public static void endSession(DSContext dsContext) {
		// Accepts null so that finally blocks can call it even when no context was obtained.
		if (dsContext != null)
			BLDocClient.getService().endSession(dsContext);
	}

	/* match the saved document ids against the documents in the DS folder */
	private static void checkDocuments(DocumentDS docDS) {
		// A null dataslot is left as it is, without a database or folder lookup.
		if (docDS.isNull())
			return;
		ArrayList<String> documentIdList = BLDocDSDAO.getDocuments(docDS.getDataSlotFolderId());

		ArrayList <Document> dsDocuments = new ArrayList<Document>();
		ArrayList <String> missingDocuments = new ArrayList<String>();
		
		DSContext context = new DSContext(null);
		
		DocumentFolder dsFolder = BLDocClient.getFolder(docDS.getDataSlotFolderId());
		List<Document> docsInDSFolder = dsFolder.getDocuments(context);
		// Matches each saved id against the folder listing. For example, saved ids [a, b, c] and
		// folder documents [c, a] give dsDocuments [a, c] and missingDocuments [b]. Folder
		// documents that have no saved id are not added to dsDocuments.
		for (int i=0; i<documentIdList.size(); i++) {
			String documentId = documentIdList.get(i);
			boolean documentMissing = true;
			for (int j=0; j<docsInDSFolder.size(); j++) {
				Document document = docsInDSFolder.get(j);
				if (document.getId().equals(documentId)) {
					dsDocuments.add(document);
					// Removing the match shortens later scans, and a duplicated saved id matches
					// only once, so its second copy is treated as missing.
					docsInDSFolder.remove(j);
					documentMissing = false;
					break;
				}
			}
			if (documentMissing)
				missingDocuments.add(documentId);
		}
		if (!missingDocuments.isEmpty()) {
			if (BLUtil.self().DEBUG_DOCUMENT)
				BLControl.logger.errorKey("BizLogic_ERR_3053", 
						"BLDocService.checkDocuments()",
						getDebugMsg(docDS.getPtid(), docDS.getPiid(), docDS.getDataslotName(), 
								new Object[] {missingDocuments} ));
			// Deletes the rows for ids whose documents are no longer in the folder, so later
			// checks do not report them again.
			if (BLUtil.self().isSaveDocumentIds()) {
				//delete the ids of documents no longer in the folder
				BLDocDSDAO.deleteById(missingDocuments);
			}
		}
		// populate the dsDocs
		docDS.setDSDocs(dsDocuments);
	}
	
	/* builds the log arguments: srcArgs followed by the scope and the dataslot description */
	public static Object[] getDebugMsg(long ptid, long piid, String dsName, Object[] srcArgs) {
		// For ptid 5, piid 9, dsName "Contract" and srcArgs {"f1"}, returns {"f1", "instance
		// document dataslot", "ptid=5::piid=9::dsName=Contract"}. With piid -1, the scope is
		// "global document dataslot" and the text is "ptid=5::dsName=Contract". Null or empty
		// srcArgs yields only the two trailing elements.
		Object[] objs = new Object[2];
		
		StringBuilder sb = new StringBuilder("ptid=");
		sb.append(ptid);
		sb.append("::");
		if (piid != -1) {
			sb.append("piid=");
			sb.append(piid);
			sb.append("::");
			objs[0] = "instance document dataslot";
		} else {
			objs[0] = "global document dataslot";
		}
	    sb.append("dsName=");
	    sb.append(dsName);
	    objs[1] = sb.toString();
	    if(srcArgs == null || srcArgs.length == 0)
	    	return objs;
	    else {
	    	Object[] dest = new Object[objs.length + srcArgs.length];
	        System.arraycopy(srcArgs, 0, dest, 0, srcArgs.length);
	    	System.arraycopy(objs, 0, dest, srcArgs.length, objs.length);
	    	return dest;
	    }
	}

	/**
	 * @param docDS
	 * <br>
	 * <blockquote>
	 * When document ids are saved, the ids of newly added documents are inserted
	 * and the ids of removed documents are deleted<br>
	 * </blockquote>
	 */
	public static void updateDocumentDS (DocumentDS docDS) {
		List <Document> newDocs = docDS.getNewDocs();
		List <Document> removedDocs = docDS.getRemovedDocs();
		if (BLUtil.self().isSaveDocumentIds()) {
			String dsFolderid = docDS.getDataSlotFolderId();
			for(int i=0;i<newDocs.size();i++) {
				Document doc = newDocs.get(i);
				String docId = doc.getId();
				Map<String,Object> attributes = new HashMap<String,Object>();
				// Each new document becomes one row pairing the dataslot folder id with the
				// document id.
				attributes.put(DBConstants.single().col.DATASLOT_FOLDER_ID, dsFolderid);
				attributes.put(DBConstants.single().col.DOC_ID, docId);
				BLDocDSDAO.insertDocument(attributes);
			}
			DSContext dsContext = null;
			try {
				dsContext = docDS.getDSContext();
				for(int i=0;i<removedDocs.size();i++) {
					Document doc = removedDocs.get(i);
					String docId = doc.getId();
					BLDocDSDAO.deleteById(docId);
				}
			} finally {
				// Ends the session of the dataslot's context even if deleting an id throws; the
				// inserts above run outside this try.
				endSession(dsContext);
			}
			if (BLUtil.self().isDebugDocument()) {
				if (!newDocs.isEmpty())
		            BLControl.logger.debugKey("BizLogic_ERR_3589", 
    	            		"DataSlotDAO.updateDocumentDS()",
    	            		getDebugMsg(docDS.getPtid(), docDS.getPiid(), docDS.getDataslotName(),
    	            				new Object[] {getDocNames(newDocs)}) );
	            if (!removedDocs.isEmpty())
	            	BLControl.logger.debugKey("BizLogic_ERR_3059", 
    	            		"DataSlotDAO.updateDocumentDS()",
    	            		getDebugMsg(docDS.getPtid(), docDS.getPiid(), docDS.getDataslotName(),
    	            				new Object[] {getDocNames(removedDocs)}) );
			}
		}
		// Pending lists are cleared whether or not ids are saved. If a database call throws, this
		// line is not reached and the lists keep their entries.
		newDocs.clear();
		removedDocs.clear();
	}

	/**
	 * Collects document names in list order, for the debug messages only.
	 */
	private static List<String> getDocNames(List<Document> documents) {
		ArrayList <String> docNames = new ArrayList<String>();
		Iterator <Document> docIter = documents.iterator();
		while (docIter.hasNext()) {
			docNames.add( docIter.next().getName());
		}
		return docNames;
	}

}
