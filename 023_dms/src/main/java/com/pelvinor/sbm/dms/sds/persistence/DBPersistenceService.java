/*
 * Persists documents and folders purely through the DAO layer on the caller's connection, with no
 * file system involvement. Most operations check existence first and raise a coded error for a
 * missing id or path. Index folder creation and renaming are not supported and always raise
 * DOC_115 or DOC_116.
 */
package com.pelvinor.sbm.dms.sds.persistence;

import com.pelvinor.sbm.dms.sds.dao.DocumentDAO;
import com.pelvinor.sbm.dms.sds.dao.DocumentFolderDAO;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.dms.util.DSConfig;

import java.sql.Connection;
import java.util.Map;

/**
 * Persistence (DB) implementation
 */
public class DBPersistenceService extends AbstractPersistenceService {

	/**
	 * The config must be set here because getInstanceName and the exception handler both read it.
	 */
	public DBPersistenceService(DSConfig dsConfig) {
		this.dsConfig = dsConfig;
	}

	/**
	 *  create document
	 */
	@Override
	public Map<String, Object> createDocument(Map<String, Object> attributes, Connection connection)
            throws Exception {
		// PHYSICAL_LOCATION is dropped before the insert, while CONTENT stays in the map and goes
		// to DocumentDAO.create; the file service instead writes CONTENT to disk and removes it.
		attributes.remove("PHYSICAL_LOCATION");
		return DocumentDAO.create(attributes, getInstanceName(), connection);
	}

	/**
	 * create folder
	 */
	@Override
	public Map<String, Object> createFolder(Map<String, Object> attributes, Connection connection)
            throws Exception {
		attributes.remove("PHYSICAL_LOCATION");
		return DocumentFolderDAO.create(attributes, getInstanceName(), connection);
	}


	/**
	 * Create index folder
	 */
	@Override
	public Map<String, Object> createIndexFolder(Map<String, Object> attributes, long indexValue,
			Connection connection) throws Exception {
		throw getExceptionHandler().createException("DOC_115", "DBPersistenceService.createIndexFolder");				
	}

	/**
	 * get document by id
	 */
	@Override
	public byte[] getDocumentContentById(String documentId, Connection connection)
            throws Exception {
		// Existence is checked separately, so a missing id raises DOC_019 rather than depending on
		// what the content query returns.
		if (!DocumentDAO.isExistById(documentId, connection)) {
			throw getExceptionHandler().createException("DOC_019", "DBPersistenceService.getDocumentContentById", new Object[] { documentId });
		}

		byte[] content = DocumentDAO.getDocumentContentById(documentId, connection);
		return content;
	}

	/**
	 * update document
	 */
	@Override
	public Map<String, Object> updateDocument(String documentId, Map<String, Object> attributes, Connection connection)
            throws Exception {
		byte[] content = (byte[]) attributes.get("CONTENT");

		// An update must carry non-empty content; an empty array is rejected the same as a missing
		// one, before any database access.
		if ((content == null) || (content.length == 0)) {
			throw getExceptionHandler().createException("DOC_068", "DBPersistenceService.updateDocument()");
		}

		if (!DocumentDAO.isExistById(documentId, connection)) {
			throw getExceptionHandler().createException("DOC_018", "DBPersistenceService.updateDocument()", new Object[] { documentId });
		}

		return DocumentDAO.updateDocument(null, documentId, false, attributes, connection);
	}

	/**
	 * call delete by id 
	 */
	@Override
	public void deleteDocument(String documentId, Connection connection) throws Exception {
		if (!DocumentDAO.isExistById(documentId, connection)) {
			throw getExceptionHandler().createException("DOC_018", "DBPersistenceService.deleteDocument", new Object[] { documentId });
		}

		DocumentDAO.delete(documentId, connection);
	}

	/**
	 * call delete for folder
	 */
	@Override
	public void deleteFolderDocuments(String folderId, Connection connection)
            throws Exception {
		// No existence check here, unlike the other deletes; the DAO call runs even for an unknown
		// folder id.
		DocumentDAO.deleteByParentId(folderId, connection);
	}

	/**
	 * call delete folder with path
	 */
	@Override
	public void deleteFolderByPath(String storeId, String folderPath,
			boolean forceDelete, Connection connection) throws Exception {
		// A missing store and path pair raises DOC_005; forceDelete is passed through untouched to
		// the DAO.
		if (!DocumentFolderDAO.isExist(storeId, folderPath, connection)) {
			throw getExceptionHandler().createException("DOC_005", "DBPersistenceService.deleteFolderByPath", new Object[] { folderPath });
		}

		DocumentFolderDAO.delete(storeId, folderPath, forceDelete, connection);
	}

	@Override
	public String renameToIndexFolder(DocumentFolder folder, String newName, long indexValue, Connection connection)
			throws Exception {
		throw getExceptionHandler().createException("DOC_116", "DBPersistenceService.renameToIndexFolder");
	}
	
	@Override
	public void close() {
		// no op
	}
	
}
