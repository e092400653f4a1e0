/*
 * Stores document content as files under a configured root directory, while the matching records
 * go through the DAO layer on the caller's connection. A relative physical location taken from the
 * attributes or the database is joined to the root by getPhysicalLocation. Folders become
 * directories carrying a .metadata properties file, and index folders sit one level down under a
 * name from DSUtil.getIndexFolderName. Reads and updates run inside the base class's
 * transaction-based document lock, updates stage new content through .new and .trans side files,
 * and deletes first rename their target to a .deleted name before removing it.
 */
package com.pelvinor.sbm.dms.sds.persistence;

import com.pelvinor.sbm.dms.sds.dao.DocumentDAO;
import com.pelvinor.sbm.dms.sds.dao.DocumentFolderDAO;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.dms.util.DSConfig;
import com.pelvinor.sbm.dms.util.DSUtil;
import com.pelvinor.sbm.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

/**
 * File persistence implementation
 */
public class FilePersistenceService extends AbstractPersistenceService {

	/**
	 * Absolute paths are built as this string followed by a relative physical location.
	 */
	private String rootPath = null;

	/**
	 * dsConfig is assigned first because getExceptionHandler and getInstanceName read it; a blank
	 * root, a missing root or a root that is not a directory fails construction with DOC_384,
	 * DOC_385 or DOC_386.
	 */
	public FilePersistenceService(DSConfig config) {
		this.dsConfig = config;
		this.rootPath = this.dsConfig.getFSRoot();

		if ((rootPath == null) || (rootPath.trim().length() == 0)) {
			throw getExceptionHandler().createException("DOC_384", "FilePersistenceService<init>",
	                new Object[] { getInstanceName() });
		}

		File rootFile = new File(rootPath);

		if (!rootFile.exists()) {
			throw getExceptionHandler().createException("DOC_385", "FilePersistenceService<init>",
	                new Object[] { getInstanceName(), rootPath });
		}

		if (!rootFile.isDirectory()) {
			throw getExceptionHandler().createException("DOC_386", "FilePersistenceService<init>",
	                new Object[] { getInstanceName(), rootPath });
		}
	}

	@Override
	public Map<String, Object> createDocument(Map<String, Object> attributes, Connection connection)
            throws Exception {
		// The target path is resolved before content is checked, so a missing PHYSICAL_LOCATION
		// raises DOC_394 ahead of the empty-content DOC_062; the file is written before
		// DocumentDAO.create runs.
		final String physicalPath = getPhysicalPath(attributes, "document");
		String absolutePath = getPhysicalLocation(physicalPath);

		byte[] content = (byte[]) attributes.get("CONTENT");

		if ((content == null) || (content.length == 0)) {
			throw getExceptionHandler().createException("DOC_062", "FilePersistenceService.createDocument()");
		}

		ByteArrayInputStream bis = new ByteArrayInputStream(content);
		File actualFile = new File(absolutePath);
		FileUtil.saveContent(bis, actualFile);
		// CONTENT is removed after the file is saved so the byte array does not reach the DAO
		// insert; this changes the caller's map too.
		attributes.remove("CONTENT");

		attributes = DocumentDAO.create(attributes, getInstanceName(), connection);
		
		if(isDebug()) {
			getLogger().debugKey("DOC_399", "FilePersistenceService.createDocument()", new Object[] { attributes.get("DOC_ID"), physicalPath });			
		}

		return attributes;
	}

	@Override
	public Map<String, Object> createFolder(Map<String, Object> attributes, Connection connection)
            throws Exception {
		final String physicalPath = getPhysicalPath(attributes, "folder");
		final String path = (String) attributes.get("PATH");

		String absolutePath = getPhysicalLocation(physicalPath);

		File folder = new File(absolutePath);
		final String folderName = (String) attributes.get("FOLDER_NAME");
		// mkdir creates only the last level, so the parent directory must already exist; it also
		// returns false for an existing directory, and either case raises DOC_387.
		boolean folderCreated = folder.mkdir();

		if (!folderCreated) {
			throw getExceptionHandler().createException("DOC_387", "FilePersistenceService.createFolder",
	                new Object[] { folderName, path, absolutePath });
		}

		// The .metadata file is written before the database record, and a failure to write it is
		// only logged.
		createMetadata(folder, attributes);
		attributes = DocumentFolderDAO.create(attributes, getInstanceName(), connection);

		if(isDebug()) {
			getLogger().debugKey("DOC_400", "FilePersistenceService.createFolder()", new Object[] { attributes.get("FOLDER_ID"), physicalPath });
		}

		return attributes;
	}

	@Override
	public Map<String, Object> createIndexFolder(Map<String, Object> attributes, long indexValue,
			Connection connection) throws Exception {
		String physicalPath = getPhysicalPathWithIndex(attributes, indexValue);
		String absolutePath = getPhysicalLocation(physicalPath);

		File folder = new File(absolutePath);
		// mkdirs also creates the index-level directory when missing, but returns false if the
		// target already exists, which raises DOC_387.
		boolean folderCreated = folder.mkdirs();

		if (!folderCreated) {
			throw getExceptionHandler().createException("DOC_387", "FilePersistenceService.createIndexFolder",
	                new Object[] { attributes.get("FOLDER_NAME"), attributes.get("PATH"), absolutePath });
		}

		createMetadata(folder, attributes);
		attributes = DocumentFolderDAO.create(attributes, getInstanceName(), connection);

		if(isDebug()) {
			getLogger().debugKey("DOC_400", "FilePersistenceService.createIndexFolder", new Object[] { attributes.get("FOLDER_ID"), physicalPath });			
		}

		return attributes;
	}

	/**
	 * Builds parent/indexName/FOLDER_ID from PARENT_PHYSICAL_LOCATION and writes the result back
	 * as PHYSICAL_LOCATION, so createMetadata and DocumentFolderDAO.create see the derived path. A
	 * zero or negative indexValue raises DOC_109 before the map is touched.
	 */
	private String getPhysicalPathWithIndex(Map<String, Object> attributes, long indexValue) {
		if (indexValue <= 0) {
			throw getExceptionHandler().createException("DOC_109", "FilePersistenceService.getPhysicalPathWithIndex",
	                new Object[] { indexValue });			
		}
		
		String parentPhysicalLocation = getIndexParentPhysicalPath(attributes, "folder");
		String indexFolderName = DSUtil.getIndexFolderName(indexValue, dsConfig.getIndexFolderCount());
		parentPhysicalLocation = DSUtil.appendNameToPath(parentPhysicalLocation, indexFolderName);
		String physicalPath = DSUtil.appendNameToPath(parentPhysicalLocation, (String) attributes.get("FOLDER_ID"));
		attributes.put("PHYSICAL_LOCATION", physicalPath);

		return physicalPath;
	}

	@Override
	public byte[] getDocumentContentById(String documentId, Connection connection)
            throws Exception {
		byte[] content = null;

		String physicalPath = DocumentDAO.getPhysicalLocationById(documentId, connection);
		if (physicalPath == null) {
			throw getExceptionHandler().createException("DOC_424", "FilePersistenceService.getDocumentContentById", new Object[] { "Document", documentId });
		}

		String absPath = getPhysicalLocation(physicalPath);

		// The lock transaction wraps only the file read; on any failure it is rolled back and
		// autocommit restored before the exception is rethrown.
		try {
			acquireDocumentLock(connection, documentId);
			File file = new File(absPath);
			content = FileUtil.getByteArray(file);
			releaseDocumentLock(connection);
		} catch (Exception ex) {
			cancelDocumentLock(connection);
			throw ex;
		}

		return content;
	}

	@Override
	public Map<String, Object> updateDocument(String documentId, Map<String, Object> attributes, Connection connection)
            throws Exception {
		/*
		 * Under a document lock, the original file is moved aside to a .trans
		 * file, the new content is written to a .new file and renamed to the
		 * original name; the .trans file is restored if that rename fails.
		 */
		byte[] content = (byte[]) attributes.get("CONTENT");

		// Content is validated before the path lookup, so an empty update never touches the
		// database or the files.
		if ((content == null) || (content.length == 0)) {
			throw getExceptionHandler().createException("DOC_068", "FilePersistenceService.updateDocument()");
		}

		String physicalPath = null;

		physicalPath = DocumentDAO.getPhysicalLocationById(documentId, connection);
		if (physicalPath == null) {
			throw getExceptionHandler().createException("DOC_424", "FilePersistenceService.updateDocument", new Object[] { "Document", documentId });
		}

		String absPath = getPhysicalLocation(physicalPath);
		Map<String, Object> modifiedAttr = null;

		try {
			acquireDocumentLock(connection, documentId);

			File absFile = new File(absPath);
			File tempFile = new File(getTempFile(absPath));
			File transFile = new File(getTransitentFile(absPath));

			// check if old transient file exists
			if (transFile.exists()) {
				// The result of delete is ignored; if the stale file survives, the rename below
				// may fail and raise DOC_392.
				transFile.delete();
			}
			
			// rename the original document to .trans
			boolean value = absFile.renameTo(transFile);
			// Nothing on disk has changed yet at this point, so DOC_392 only leads to the rollback
			// in the catch.
			if (!value) {
				throw getExceptionHandler().createException("DOC_392", "FilePersistenceService.updateDocument()",
		                new Object[] { documentId, absPath });
			}

			// save the new content to a temp file (xxx.new)
			FileUtil.saveContent(new ByteArrayInputStream(content), tempFile);

			// rename the .new file to original name
			value = tempFile.renameTo(absFile);
			// The .trans copy is restored only when the rename failed and the original name is
			// vacant; if the rename reports false but a file exists at the original path, the
			// update carries on as if it had succeeded.
			if (!value && !absFile.exists()) {
				transFile.renameTo(absFile);
				throw getExceptionHandler().createException("DOC_393", "FilePersistenceService.updateDocument()",
		                new Object[] { documentId, tempFile.getAbsoluteFile(), absPath });
			}

			// remove the old .trans file
			transFile.delete();

			// CONTENT is dropped so only the remaining attributes reach
			// DocumentDAO.updateDocument, which runs inside the same locked transaction.
			attributes.remove("CONTENT");
			modifiedAttr = DocumentDAO.updateDocument(null, documentId, false, attributes, connection);
		
			// Commit happens only after both the file swap and the record update have succeeded.
			releaseDocumentLock(connection);
		} catch (Throwable th) {
			cancelDocumentLock(connection);
			throw th;
		}

		return modifiedAttr;
	}

	@Override
	public void deleteDocument(String documentId, Connection connection)
            throws Exception {
		String physicalPath = DocumentDAO.getPhysicalLocationById(documentId, connection);
		if (physicalPath == null) {
			throw getExceptionHandler().createException("DOC_424", "FilePersistenceService.deleteDocument", new Object[] { "Document", documentId });
		}

		// The path is read first, before the record it comes from is deleted; the delete runs
		// under whatever autocommit state the connection has.
		DocumentDAO.delete(documentId, connection);
		String absolutePath = getPhysicalLocation(physicalPath);

		try {
			deleteFile(absolutePath);
			if(isDebug()) {
				getLogger().debugKey("DOC_401", "FilePersistenceService.deleteDocument", new Object[] { physicalPath, documentId });
			}
		} catch (Throwable th) {
			getExceptionHandler().createException("DOC_388", "FilePersistenceService.deleteDocument()",
	                new Object[] { documentId, physicalPath }, th);
		}
	}

	@Override
	public void deleteFolderDocuments(String folderId, Connection connection)
            throws Exception {
		String physicalPath = DocumentFolderDAO.getPhysicalLocationById(folderId, connection);
		if (physicalPath == null) {
			throw getExceptionHandler().createException("DOC_424", "FilePersistenceService.deleteFolderDocuments", new Object[] { "Folder", folderId });
		}

		// Child-document records are deleted in their own committed transaction before any file is
		// touched; a SQLException rolls back and is rethrown, and autocommit is restored in every
		// case.
		try {
			connection.setAutoCommit(false);
			DocumentDAO.deleteByParentId(folderId, connection);
			connection.commit();
		} catch (SQLException ex) {
			connection.rollback();
			throw ex;
		} finally {
			connection.setAutoCommit(true);
		}

		try {
			File folder = new File(getPhysicalLocation(physicalPath));
			// Only plain files other than .metadata are removed, so subfolders and the folder's
			// own metadata remain; listFiles returns null when the path is not a readable
			// directory, which the check below skips.
			File[] files = folder.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					if (pathname.isFile() && !pathname.getName().equals(".metadata")) {
						return true;
					}

					return false;
				}
			});

			if ((files != null) && (files.length > 0)) {
				for (File file : files) {
					deleteFile(file.getAbsolutePath());
				}
			}

			if(isDebug()) {				
				getLogger().debugKey("DOC_402", "FilePersistenceService.deleteFolderDocuments", new Object[] { physicalPath, folderId });
			}
		} catch (Throwable th) {
			getExceptionHandler().createException("DOC_391", "FilePersistenceService.deleteFolderDocuments()",
	                new Object[] { folderId, physicalPath }, th);
		}

	}

	@Override
	public void deleteFolderByPath(String storeId, String folderPath,
			boolean forceDelete, Connection connection) throws Exception {
		String physicalPath = DocumentFolderDAO.getPhysicalLocationByPath(storeId, folderPath, connection);
		if (physicalPath == null) {
			throw getExceptionHandler().createException("DOC_423",
	                "FilePersistenceService.deleteFolderByPath", new Object[] { "Folder", storeId, folderPath });
		}
		
		try {
			// As in deleteFolderDocuments, the folder records are committed before the directory
			// is touched.
			connection.setAutoCommit(false);
			DocumentFolderDAO.delete(storeId, folderPath, forceDelete, connection);
			connection.commit();
		} catch (SQLException ex) {
			connection.rollback();
			throw ex;
		} finally {
			connection.setAutoCommit(true);
		}

		try {
			File folder = new File(getPhysicalLocation(physicalPath));
			// The whole directory is renamed to its path plus .deleted and then removed
			// recursively by FileUtils.forceDelete; a leftover .deleted directory from an earlier
			// run is cleared first so the rename target is free.
			File deletedFolder = new File(getPhysicalLocation(physicalPath) + ".deleted");
			
			if (deletedFolder.exists()) {
				FileUtils.forceDelete(deletedFolder);
			}
			
			boolean success = folder.renameTo(deletedFolder);
			
			if(!success) {
				throw getExceptionHandler().createException("DOC_389", "FilePersistenceService.deleteFile()",
                        new Object[] { folderPath });				
			}
			
			FileUtils.forceDelete(deletedFolder);
			
			if(isDebug()) {
				getLogger().debugKey("DOC_402", "FilePersistenceService.deleteFolder", new Object[] { physicalPath, folderPath });				
			}
		} catch (Throwable th) {
			getExceptionHandler().createException("DOC_390", "FilePersistenceService.deleteDocument()",
	                new Object[] { folderPath, physicalPath }, th);
		}
	}

	/**
	 * Renames the file to its path plus .deleted, e.g. /root/x/doc1 to /root/x/doc1.deleted, then
	 * deletes that name, so the original path disappears in one rename; a failed rename raises
	 * DOC_389, and FileUtils.forceDelete throws if it cannot delete.
	 */
	private void deleteFile(String absolutePath) throws Exception {
		File actualFile = new File(absolutePath);
		File deletedFile = new File(absolutePath + ".deleted");

		if (deletedFile.exists()) deletedFile.delete();

		boolean success = actualFile.renameTo(deletedFile);
		if (!success) {
			throw getExceptionHandler().createException("DOC_389", "FilePersistenceService.deleteFile()",
	                new Object[] { absolutePath });
		}

		FileUtils.forceDelete(deletedFile);
	}

	/**
	 * Plain concatenation with no separator added: root /data with /x/doc1 gives /data/x/doc1, but
	 * root /data with x/doc1 would give /datax/doc1, so stored locations and the root must agree
	 * on the slash.
	 */
	private String getPhysicalLocation(String path) {
		StringBuilder sb = new StringBuilder(rootPath);
		sb.append(path);

		return sb.toString();
	}

	/**
	 * We're moving a folder (just rename the physical folder name. no need to
	 * touch document files under that folder)
	 */
	@Override
	public String renameToIndexFolder(DocumentFolder folder, String newName, long indexValue, Connection connection)
            throws Exception {
		if(indexValue <= 0) {
			throw getExceptionHandler().createException("DOC_109", "FilePersistenceService.renameToIndexFolder",
	                new Object[] { indexValue });			
		}

		String currentPhysicalLocation = folder.getPhysicalLocation();
		if (currentPhysicalLocation == null) {
			throw getExceptionHandler().createException("DOC_424", "FilePersistenceService.renameFolder", new Object[] { "Folder", folder.getId() });
		}
		
		String currentAbsoluteLocation = getPhysicalLocation(currentPhysicalLocation);

		// The current location comes from the folder object, while the parent's location is read
		// from the database by parent id.
		String parentFolderId = folder.getParentId();
		String parentPhysicalLocation = DocumentFolderDAO.getPhysicalLocationById(parentFolderId, connection);
		String parentAbsoluteLocation = getPhysicalLocation(parentPhysicalLocation);

		String indexFolderName = DSUtil.getIndexFolderName(indexValue, dsConfig.getIndexFolderCount());
		String indexFolderAbsoluteLocation = DSUtil.appendNameToPath(parentAbsoluteLocation, indexFolderName);

		File indexFolder = new File(indexFolderAbsoluteLocation);
		
		// An existing index directory is reused and is created only when missing; mkdir needs the
		// parent folder's directory to exist already.
		if (!indexFolder.exists()) {
			boolean folderCreated = indexFolder.mkdir();

			if (!folderCreated) {
				throw getExceptionHandler().createException("DOC_106", "FilePersistenceService.renameFolder",
		                new Object[] { newName, indexFolderAbsoluteLocation });
			}
		}

		String newAbsoluteLocation = DSUtil.appendNameToPath(indexFolderAbsoluteLocation, folder.getId());
		File currentFolder = new File(currentAbsoluteLocation);
		boolean renameFolder = currentFolder.renameTo(new File(newAbsoluteLocation));

		if (!renameFolder) {
			throw getExceptionHandler().createException("DOC_107", "FilePersistenceService.renameFolder",
	                new Object[] { currentAbsoluteLocation, newAbsoluteLocation });
		}

		// Returns the new location relative to the root, built from the parent's stored location;
		// no database record is updated here.
		String newRelativePhysicalLocation = DSUtil.appendNameToPath(parentPhysicalLocation, indexFolderName);
		newRelativePhysicalLocation = DSUtil.appendNameToPath(newRelativePhysicalLocation, folder.getId());

		return newRelativePhysicalLocation;
	}

	/**
	 * Nothing is held open, so there is nothing to release.
	 */
	@Override
	public void close() {
		// no op
	}

	/**
	 * Writes folder-name, folder-id, folder-path and physical-path into a .metadata properties
	 * file inside the directory; a failed save is logged as DOC_421 and not rethrown, so folder
	 * creation carries on.
	 */
	private void createMetadata(File folder, Map<String, Object> attributes) {
		File file = new File(folder, ".metadata");
		Properties properties = new Properties();

		final String folderName = (String) attributes.get("FOLDER_NAME");
		properties.put("folder-name", folderName);

		final String folderId = (String) attributes.get("FOLDER_ID");
		properties.put("folder-id", folderId);

		properties.put("folder-path", attributes.get("PATH"));
		properties.put("physical-path", attributes.get("PHYSICAL_LOCATION"));

		try {
			FileUtil.saveContent(file, properties, null);
		} catch (Throwable th) {
			getLogger().warnKey("DOC_421", "FilePersistenceService.createMetadata",
	                th, new Object[] { folderId, attributes.get("PATH"), file.getAbsolutePath() });
		}
	}
}
