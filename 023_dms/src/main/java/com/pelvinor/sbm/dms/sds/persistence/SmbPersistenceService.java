/*
 * Stores document content and folders on an SMB share through SmbService, and records them as rows
 * through DocumentDAO and DocumentFolderDAO. Create operations write to the share first and insert
 * the row afterwards. Deletes remove the rows first and only then the files on the share. Reading
 * or replacing a document's content runs between acquireDocumentLock and releaseDocumentLock, and
 * cancelDocumentLock is called on any failure. Each folder gets a ".metadata" properties file, and
 * deleteFolderDocuments leaves that file in place.
 */
package com.pelvinor.sbm.dms.sds.persistence;

import com.pelvinor.sbm.dms.sds.dao.DocumentDAO;
import com.pelvinor.sbm.dms.sds.dao.DocumentFolderDAO;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.dms.util.DSConfig;
import com.pelvinor.sbm.dms.util.DSUtil;
import com.pelvinor.sbm.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileFilter;
import jcifs.smb.SmbFileOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * dsConfig, the exception handler, the logger, the lock calls and the path helpers
 * (getPhysicalPath, getTempFile, getTransitentFile) all come from AbstractPersistenceService.
 */
public class SmbPersistenceService extends AbstractPersistenceService {

    /**
     * Built once in the constructor and used for every share access; it holds only the connection
     * settings, not an open session or stream.
     */
    private final SmbService smbService;

    public SmbPersistenceService(DSConfig config) {
        dsConfig = config;

        // Empty strings are rejected here as well as null. SmbService itself checks only that the
        // server is non-null, and never checks the shared folder.
        String server = config.getSmbServer();
        if (server == null || server.length() == 0) {
            throw getExceptionHandler().createException("DOC_397", "SmbPersistenceService<init>");
        }
        String sharedFolder = config.getSmbSharedFolder();
        if (sharedFolder == null || sharedFolder.length() == 0) {
            throw getExceptionHandler().createException("DOC_398", "SmbPersistenceService<init>");
        }

        // Domain, port, username and password may be null. SmbService's getRootUrl leaves null
        // ones out of the root URL, but a null protocol makes it throw DOC_417.
        Map<String, String> props = new HashMap<String, String>();
        props.put(SmbService.DOMAIN, config.getSmbDomain());
        props.put(SmbService.SERVER, server);
        props.put(SmbService.SHARED_FOLDER, sharedFolder);
        props.put(SmbService.PORT, config.getSmbPort());
        props.put(SmbService.USERNAME, config.getSmbUsername());
        props.put(SmbService.PASSWORD, config.getSmbPassword());
        props.put(SmbService.PROTOCOL, config.getFSProtocol());
        smbService = new SmbService(dsConfig.getInstanceName(), props);
    }

    /**
     * @see com.pelvinor.sbm.dms.sds.persistence.AbstractPersistenceService#createDocument(java.util.Map, java.sql.Connection
     *)
     */
    @Override
    public Map<String, Object> createDocument(Map<String, Object> attributes, Connection conn) throws Exception {
        String physicalPath = getPhysicalPath(attributes, "document");
        byte[] content = (byte[]) attributes.get("CONTENT");
        // Empty content is rejected before anything is written to the share.
        if ((content == null) || (content.length == 0)) {
            throw getExceptionHandler().createException("DOC_062", "SmbPersistenceService.createDocument()");
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(content);
        // The bytes reach the share before the row is inserted, so the file already exists when
        // DocumentDAO.create runs.
        smbService.saveContent(physicalPath, bis);

        // CONTENT is removed so the byte array is neither passed to DocumentDAO.create nor
        // returned to the caller.
        attributes.remove("CONTENT");
        attributes = DocumentDAO.create(attributes, getInstanceName(), conn);
        if (isDebug()) {
            getLogger().debugKey("DOC_399", "SmbPersistenceService.createDocument()", new Object[] { attributes
                            .get("DOC_ID"), physicalPath });
        }

        return attributes;
    }

    @Override
    public Map<String, Object> createFolder(Map<String, Object> attributes, Connection conn) throws Exception {
        String physicalPath = getPhysicalPath(attributes, "folder");

        // mkdir creates only the last level, so the parent folder must already exist.
        // createIndexFolder uses mkdirs instead.
        smbService.createFolder(physicalPath);
        // Runs after the folder exists. A failure here is only logged, so the row is still
        // inserted.
        createMetadata(attributes);

        attributes = DocumentFolderDAO.create(attributes, getInstanceName(), conn);
        if (isDebug()) {
            getLogger().debugKey("DOC_400", "SmbPersistenceService.createFolder()", new Object[] { attributes
                            .get("FOLDER_ID"), physicalPath });
        }

        return attributes;
    }

    @Override
    public Map<String, Object> createIndexFolder(Map<String, Object> attributes, long indexValue, Connection conn)
                    throws Exception {
        // Zero and negative index values are rejected before any path is built.
        if (indexValue <= 0) {
            throw getExceptionHandler().createException("DOC_109", "SmbPersistenceService.createIndexFolder",
                            new Object[] { Long.valueOf(indexValue) });
        }

        // Get index parent physical location.
        String parentPhysicalLocation = getIndexParentPhysicalPath(attributes, "folder");

        // Get index folder name.
        String indexFolderName = DSUtil.getIndexFolderName(indexValue, dsConfig.getIndexFolderCount());
        // The index folder sits between the parent and the new folder, so the final path is
        // parent, then index folder name, then FOLDER_ID, each joined by DSUtil.appendNameToPath.
        parentPhysicalLocation = DSUtil.appendNameToPath(parentPhysicalLocation, indexFolderName);

        // Create folder.
        String physicalPath = DSUtil.appendNameToPath(parentPhysicalLocation, (String) attributes.get("FOLDER_ID"));
        // Stored in attributes before createMetadata and DocumentFolderDAO.create run, so the
        // metadata's physical-path entry and the inserted row both carry the index-based path.
        attributes.put("PHYSICAL_LOCATION", physicalPath);
        // mkdirs is used because the index folder may not exist yet.
        smbService.createFolders(physicalPath);

        // Create metadata.
        createMetadata(attributes);

        // Insert DB records.
        attributes = DocumentFolderDAO.create(attributes, getInstanceName(), conn);
        if (isDebug()) {
            getLogger().debugKey("DOC_400", "SmbPersistenceService.createIndexFolder()", new Object[] { attributes
                            .get("FOLDER_ID"), physicalPath });
        }

        return attributes;
    }

    @Override
    public byte[] getDocumentContentById(String documentId, Connection conn) throws Exception {

        // The path is looked up before the lock is taken, so an unknown id fails with DOC_018
        // without touching the lock.
        String physicalPath = DocumentDAO.getPhysicalLocationById(documentId, conn);
        if (physicalPath == null) {
            throw getExceptionHandler().createException("DOC_018", "SmbPersistenceService.getDocumentContentById",
                            new Object[] { documentId });
        }

        try {
            // The lock is released only after the whole file has been read into memory. Any
            // exception cancels the lock and is rethrown unchanged.
            acquireDocumentLock(conn, documentId);

            ByteArrayInputStream bis = smbService.getContent(physicalPath);
            byte[] content = FileUtil.getByteArray(bis);
            releaseDocumentLock(conn);
            return content;
        } catch (Exception ex) {
            cancelDocumentLock(conn);
            throw ex;
        }

    }

    @Override
    public Map<String, Object> updateDocument(String documentId, Map<String, Object> attributes, Connection conn)
                    throws Exception {

        // Content is validated before the database lookup, so an empty update fails without a
        // query.
        byte[] content = (byte[]) attributes.get("CONTENT");
        if ((content == null) || (content.length == 0)) {
            throw getExceptionHandler().createException("DOC_068", "SmbPersistenceService.updateDocument()");
        }

        String physicalPath = null;
        physicalPath = DocumentDAO.getPhysicalLocationById(documentId, conn);

        if (physicalPath == null) {
            throw getExceptionHandler().createException("DOC_018", "SmbPersistenceService.updateDocument()",
                            new Object[] { documentId });
        }
        Map<String, Object> modifiedAttr = null;
        try {
            acquireDocumentLock(conn, documentId);
            // The replacement works in three steps. New bytes go to a temp file, the current file
            // is renamed aside to the transitent name, and the temp file is renamed into the
            // original name. Finally the set-aside copy is deleted.
            SmbFile absFile = smbService.getFile(physicalPath);
            SmbFile tempFile = smbService.getFile(getTempFile(physicalPath));
            SmbFile transFile = smbService.getFile(getTransitentFile(physicalPath));
            OutputStream os = null;
            try {
                // The temp stream is closed in finally, so the file is complete and released
                // before the renames touch it.
                os = new SmbFileOutputStream(tempFile);
                IOUtils.copy(new ByteArrayInputStream(content), os);
                os.flush();
            } finally {
                if (os != null) {
                    os.close();
                }
            }
            // A transitent file left from an earlier run is removed so the following rename has a
            // free target.
            if (transFile.exists()) {
                transFile.delete();
            }
            absFile.renameTo(transFile);
            tempFile.renameTo(absFile);
            transFile.delete();

            attributes.remove("CONTENT");
            // CONTENT is removed first so the row update receives only metadata attributes.
            modifiedAttr = DocumentDAO.updateDocument(null, documentId, false, attributes, conn);
            releaseDocumentLock(conn);
        } catch (Throwable th) {
            // Any failure cancels the lock and is passed on to the caller.
            cancelDocumentLock(conn);
            throw th;
        }

        return modifiedAttr;
    }

    @Override
    public void deleteDocument(String documentId, Connection conn) throws Exception {
        // An unknown document id raises DOC_018 before either the row or the file is touched.
        String physicalPath = DocumentDAO.getPhysicalLocationById(documentId, conn);

        if (physicalPath == null) {
            throw getExceptionHandler().createException("DOC_018", "SmbPersistenceService.deleteDocument",
                            new Object[] { documentId });
        }

        // The row is deleted before the file. deleteFile raises DOC_414 or DOC_415 when the path
        // is missing or is not a file.
        DocumentDAO.delete(documentId, conn);

        try {
            smbService.deleteFile(physicalPath);
            if (isDebug()) {
                getLogger().debugKey("DOC_401", "SmbPersistenceService.deleteDocument", new Object[] { physicalPath,
                                documentId });
            }
        } catch (Throwable th) {
            getExceptionHandler().createException("DOC_388", "SmbPersistenceService.deleteDocument()",
                            new Object[] { documentId, physicalPath }, th);
        }

    }

    @Override
    public void deleteFolderDocuments(String folderId, Connection conn) throws Exception {
        String physicalPath = DocumentFolderDAO.getPhysicalLocationById(folderId, conn);

        if (physicalPath == null) {
            throw getExceptionHandler().createException("DOC_005", "SmbPersistenceService.deleteFolderByPath",
                            new Object[] { folderId });
        }

        try {
            // The row deletion runs in its own transaction, and auto-commit is restored in every
            // case. After a rollback, the error is rethrown and the file removal below is skipped.
            conn.setAutoCommit(false);
            DocumentDAO.deleteByParentId(folderId, conn);
            conn.commit();
        } catch (SQLException src) {
            conn.rollback();
            throw src;
        } finally {
            conn.setAutoCommit(true);
        }

        try {

            // Keeps only regular files and skips ".metadata", so subfolders and the folder's
            // metadata file stay on the share.
            SmbFileFilter filter = new SmbFileFilter() {
                @Override
                public boolean accept(SmbFile file) throws SmbException {
                    return (file.isFile() && !file.getName().equals(".metadata"));
                }
            };
            // listFiles raises DOC_414 if the folder no longer exists. That error is handled by
            // the catch below, after the rows are already committed.
            SmbFile[] files = smbService.listFiles(physicalPath, filter);
            if ((files != null) && (files.length > 0)) {
                // Each file is deleted directly through its SmbFile, without the exists and type
                // checks that SmbService.deleteFile performs.
                for (SmbFile file : files) {
                    file.delete();
                }
            }

            if (isDebug()) {
                getLogger().debugKey("DOC_402", "SmbPersistenceService.deleteFolderDocuments", new Object[] {
                                physicalPath, folderId });
            }
        } catch (Throwable th) {
            getExceptionHandler().createException("DOC_391", "SmbPersistenceService.deleteFolderDocuments()",
                            new Object[] { folderId, physicalPath }, th);
        }

    }

    @Override
    public void deleteFolderByPath(String storeId, String folderPath, boolean forceDelete, Connection conn) throws Exception {
        // The folder is resolved by store id and logical path, not by folder id. An unknown path
        // raises DOC_005.
        String physicalPath = DocumentFolderDAO.getPhysicalLocationByPath(storeId, folderPath, conn);

        if (physicalPath == null) {
            throw getExceptionHandler().createException("DOC_005", "SmbPersistenceService.deleteFolderByPath",
                            new Object[] { folderPath });
        }

        try {
            // Uses the same transaction pattern as deleteFolderDocuments. forceDelete goes to the
            // DAO, while the share deletion below is always recursive.
            conn.setAutoCommit(false);
            DocumentFolderDAO.delete(storeId, folderPath, forceDelete, conn);
            conn.commit();
        } catch (SQLException src) {
            conn.rollback();
            throw src;
        } finally {
            conn.setAutoCommit(true);
        }

        try {
            // Passing true removes every file and subfolder beneath the physical path, depth
            // first, before the folder itself.
            smbService.deleteFolder(physicalPath, true);
            if (isDebug()) {
                getLogger()
                                .debugKey("DOC_402", "SmbPersistenceService.deleteFolder",
                                                new Object[] { physicalPath, folderPath });
            }
        } catch (Throwable th) {
            getExceptionHandler().createException("DOC_390", "SmbPersistenceService.deleteDocument()",
                            new Object[] { folderPath, physicalPath }, th);
        }

    }

    /**
     * Nothing to release: SmbService keeps no open connection or stream between calls.
     */
    @Override
    public void close() {

    }

    /**
     * FOLDER_ID, FOLDER_NAME, PATH and PHYSICAL_LOCATION must all be non-null, because Properties
     * rejects null keys and values and these puts sit outside the try. Failures while writing the
     * file are only logged as DOC_421.
     */
    private void createMetadata(Map<String, Object> attributes) {
        String folderId = (String) attributes.get("FOLDER_ID");
        String folderName = (String) attributes.get("FOLDER_NAME");
        String physicalPath = getPhysicalPath(attributes, "folder");

        Properties properties = new Properties();
        properties.put("folder-name", folderName);
        properties.put("folder-id", folderId);
        properties.put("folder-path", attributes.get("PATH"));
        properties.put("physical-path", attributes.get("PHYSICAL_LOCATION"));

        // For example, a physical path "/docs/f1" gives "/docs/f1/.metadata".
        String metadataFilePath = new StringBuilder().append(physicalPath).append("/").append(".metadata").toString();
        try {
            // This saveContent overload wraps every failure in a RuntimeException, which the catch
            // below turns into a warning.
            smbService.saveContent(metadataFilePath, properties, null);
        } catch (Exception ex) {
            getLogger().warnKey("DOC_421", "SmbPersistenceService.createMetadata",
                            new Object[] { folderId, attributes.get("PATH"), metadataFilePath });
        }
    }

    /**
     * @see com.pelvinor.sbm.dms.sds.persistence.AbstractPersistenceService#renameToIndexFolder(com.pelvinor.sbm.dms.svo.DocumentFolder
     *, java.lang.String, long, java.sql.Connection)
     */
    @Override
    public String renameToIndexFolder(DocumentFolder folder, String newName, long indexValue, Connection conn)
                    throws Exception {
        // Zero and negative index values are rejected before the folder is checked.
        if (indexValue <= 0) {
            throw getExceptionHandler().createException("DOC_109", "SmbPersistenceService.renameToIndexFolder",
                            new Object[] { Long.valueOf(indexValue) });
        }

        String currentPhysicalLocation = folder.getPhysicalLocation();
        // A folder without a stored physical location cannot be moved, so DOC_424 is raised.
        if (currentPhysicalLocation == null) {
            throw getExceptionHandler().createException("DOC_424", "FilePersistenceService.renameFolder",
                            new Object[] { "Folder", folder.getId() });
        }

        // Get parent folder's physical location.
        String parentFolderId = folder.getParentId();
        // The parent's location comes from the database, so the index folder is created next to
        // the folder's siblings.
        String parentPhysicalLocation = DocumentFolderDAO.getPhysicalLocationById(parentFolderId, conn);

        // Create index folder if it does not exists.
        String indexFolderName = DSUtil.getIndexFolderName(indexValue, dsConfig.getIndexFolderCount());
        String indexFolderPhysicalLocation = DSUtil.appendNameToPath(parentPhysicalLocation, indexFolderName);
        // The index folder is created with mkdir only when missing, so an index folder shared with
        // other folders is reused.
        if (!smbService.exists(indexFolderPhysicalLocation)) {
            smbService.createFolder(indexFolderPhysicalLocation);
        }

        // Rename folder with new name.
        String newPhysicalLocation = DSUtil.appendNameToPath(indexFolderPhysicalLocation, folder.getId());
        // renameFolder raises DOC_439 if the target already exists. Only the share changes here;
        // no row is updated in this method.
        smbService.renameFolder(currentPhysicalLocation, newPhysicalLocation);

        return newPhysicalLocation;
    }
}
