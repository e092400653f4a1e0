package com.pelvinor.sbm.dms.sds;

import com.pelvinor.sbm.dms.AbstractService;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.sds.dao.DocumentDAO;
import com.pelvinor.sbm.dms.sds.dao.DocumentFolderDAO;
import com.pelvinor.sbm.dms.sds.dao.DocumentStoreDAO;
import com.pelvinor.sbm.dms.sds.persistence.IPersistenceService;
import com.pelvinor.sbm.dms.sds.util.DBResource;
import com.pelvinor.sbm.dms.sds.util.SDSResources;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.dms.svo.DocumentStore;
import com.pelvinor.sbm.dms.svo.Node;
import com.pelvinor.sbm.dms.svo.SVOFactory;
import com.pelvinor.sbm.dms.util.DSException;
import com.pelvinor.sbm.dms.util.DSExceptionHandler;
import com.pelvinor.sbm.dms.util.DSUtil;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Document service backed by the database resources of one instance. Each public operation
 * validates the context, works on a connection obtained from SDSResources, and releases that
 * connection and the local session in finally blocks. Most failures reach the caller as DOC_333
 * with the specific error as the cause.
 */
public class SDSService extends AbstractService {

    /**
     * Keys of the two-map result of prepareAttributesToCreateFolder.
     */
    private static final String ATTRIBUTES = "ATTRIBUTES";
    private static final String PARENT_ATTRIBUTES = "PARENT_ATTRIBUTES";

    public SDSService(String instanceName) {
        super(instanceName);
        initMimeTypes();
    }

    /**
     * Method to initialize MIME types map.
     */
    private void initMimeTypes() {
        // Assigned in the constructor, so the map is filled before any document is created. Keys
        // keep the leading dot and lower case, and ConcurrentHashMap rejects null keys and values.
        DEFAULT_MIME_TYPE = "application/octet-stream";
        mimeTypes = new ConcurrentHashMap<String, String>();
        mimeTypes.put(".txt", "text/plain");
        mimeTypes.put(".doc", "application/msword");
        mimeTypes.put(".pdf", "application/pdf");
        mimeTypes.put(".html", "text/html");
        mimeTypes.put(".htm", "text/html");
        mimeTypes.put(".rtf", "application/rtf");
        mimeTypes.put(".gif", "image/gif");
        mimeTypes.put(".tiff", "image/tiff");
        mimeTypes.put(".zip", "application/zip");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".jpeg", "image/jpeg");
        mimeTypes.put(".png", "image/png");
        mimeTypes.put(".mpeg", "video/mpeg");
        mimeTypes.put(".ppt", "application/powerpoint");
        mimeTypes.put(".pps", "application/powerpoint");
    }

    /**
     * Starts a document service session for the user of the given DSContext.
     * 
     * <p>
     * A new <CODE>DocSession</CODE> is created with the user and password of
     * the context and set as the session of the context.
     * </p>
     * 
     * @param dsContext -
     *            DSContext with user and password
     * @return the given DSContext with its session set
     * @throws DSException
     *             - if dsContext is null or the session cannot be created
     */
    public DSContext startSession(DSContext dsContext) {
        // Checked before any user or password is read from the context.
        if (dsContext == null) {
            throw getExceptionHandler().createException("DOC_338",
                    "SDSService.startSession()");
        }
        String dmsUser = getUser(dsContext);
        String dmsPassword = getPassword(dsContext);
        String dmsStore = getConfig().getDmsStore();
        try {
            DocSession session = new DocSession(dmsUser, dmsPassword);
            dsContext.setSession(session);
            if (isDebugSession()) {
                getLogger().debugKey("DOC_093", new Object[] { session, dmsUser, dmsStore, instanceName });
            }
            return dsContext;
        } catch (Throwable e) {
            // Any failure, including errors from the DocSession constructor, becomes DOC_336. Only
            // the user and store are reported, never the password.
            throw getExceptionHandler().createException(
                    "DOC_336",
                    "SDSService.startSession(DSContext)",
                    new Object[] { dmsUser, dmsStore }, e);
        }
    }

    /**
     * Ends the session held by the given DSContext.
     * 
     * <p>
     * The session is disconnected and removed from the context.
     * </p>
     * 
     * @param dsContext -
     *            DSContext holding the session
     * @throws DSException
     *             - if dsContext is null
     */
    public void endSession(DSContext dsContext) {
        if (dsContext == null) {
            throw getExceptionHandler().createException("DOC_383",
                    "SDSService.endSession(DSContext)");
        }
        DocSession sess = getSession(dsContext);
        if (sess != null) {
            try {
                sess.disconnect();
                if (isDebugSession()) {
                    getLogger().debugKey("DOC_094", new Object[] { sess, sess.getUserName(), getStoreId() });
                }
            } catch (Throwable th) {
                // A failed disconnect is only logged, so the session is still removed from the
                // context below.
                getLogger().warnKey("DOC_341", "SDSService.endSession()", th);
            }
        } else {
            getLogger().debugKey("DOC_095");
        }
        dsContext.setSession(null);
    }

    /**
     * To create a document store along with its root folder.
     * 
     * <p>
     * Error cases: IllegalStoreName, IllegalArguments
     * </p>
     * 
     * @param dsContext -
     *            DSContext
     * @param storeName -
     *            valid store name
     * @param path -
     *            path of the store
     * @return the created store
     * @throws DSException
     *             when creating a store with invalid store name or when the
     *             creation fails
     */
    public DocumentStore createStore(DSContext dsContext, String storeName, String path) {
	// The outer try makes closeLocalSession run even when validation throws.
	try {
	    // validateContext may return a different context. It is reassigned so the finally block
	    // closes the one that was actually used.
	    dsContext = validateContext(dsContext, "createStore(DSContext,S,S)");
	    // The name is checked before a connection is taken.
	    if (!isValidName(storeName)) {
		throw getExceptionHandler().createException("DOC_030",
		"SDSService.createStore(DSContext,S,S)",
		new Object[] { storeName });
	    }
	    Connection conn = null;
	    Map<String, Object> map;
	    DocumentStore store = null;
	    try {
		conn = getConnection();
		validateLength("STORE_NAME", storeName, false);
		// The store row is created first because the root folder needs the store's id.
		map = DocumentStoreDAO.create(storeName, path, instanceName, conn);
		store = SVOFactory.getDocumentStore(instanceName, map);
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("STORE_ID", store.getId());
		// The root folder is the store's only folder with no parent and PATH "/". getStoreRoot and
		// the root protection in deleteDocFolderById rely on that path.
		attributes.put("PARENT_ID", null);
		attributes.put("FOLDER_NAME", "root");
		attributes.put("PATH", "/");
		attributes.put("DESCRIPTION", "Root folder of Store");
		// The context's session must be a DocSession. Otherwise the cast fails and is reported as
		// DOC_321.
		attributes.put("CREATOR", ((DocSession) dsContext.getSession()).getUserName());
		validateParameterLength(attributes);
		// With file storage the root stands for sdms.fs.root itself; sub folders derive their
		// physical location from it.
		if (getConfig().isFileStorage()) attributes.put("PHYSICAL_LOCATION", "/");
		DocumentFolderDAO.create(attributes, instanceName, conn);
	    } catch (Throwable ex) {
		throw getExceptionHandler().createException("DOC_321",
		"SDSService.createStore(DSContext,S,S)",
		new Object[] { storeName }, ex);
	    } finally {
		closeConnection(conn);
	    }
	    // store is non-null here because every failure in the try above throws.
	    if(isDebug()) {
		getLogger().debugKey("DOC_079", store.getName(), store.getId());
	    }
	    return store;
	} finally {
	    closeLocalSession(dsContext);
	}
    }

    /**
     * To retrieve the root folder of a docstore.
     * 
     * <p>
     * Error cases: NonExistingStore (STORE_ID), IllegalArguments
     * </p>
     * 
     * @param dsContext -
     *            DSContext
     * @param storeId -
     *            id of a valid existing store
     * @return root folder of a store
     * @throws DSException
     *             when retrieving root folder with a non-existent store id
     */
    public DocumentFolder getStoreRoot(DSContext dsContext, String storeId) {
        try {
            dsContext = validateContext(dsContext, "getRootFolder(DSContext,S)");
            if (storeId == null || storeId.length() == 0) {
                throw getExceptionHandler().createException("DOC_074",
                        "SDSService.getRootFolder(DSContext,S)");
            }
            Connection conn = null;
            Map<String, Object> map;
            try {
                conn = getConnection();
                // The root is found by the path "/" within the given store, not the configured
                // one.
                map = DocumentFolderDAO.getFolderByPath(storeId, "/", conn);
                // Thrown inside the try, so callers receive it wrapped as the cause of DOC_333.
                if (map == null) {
                    throw getExceptionHandler().createException("DOC_015",
                            "SDSService.getRootFolder(DSContext,S)",
                            new Object[] { storeId });
                }
                DocumentFolder rootFolder = SVOFactory.getDocumentFolder(instanceName, map);
                return rootFolder;
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.getStoreRoot(DSContext,S)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * To create a sub folder under parent folder.
     * 
     * <p>
     * ex: > parentFolderPath = "apps/abc/ytu" , folderName = "newFolder" sub
     * folder with full path "apps/abc/ytu/newFolder" is created and returned as
     * DocumentFolder object.
     * 
     * <p>
     * Error cases: InvalidFolderName, IllegalArguments
     * 
     * @param dsContext -
     *            the current DSContext
     * @param parentFolderPath -
     *            path of a valid existing parent folder
     * @param folderName -
     *            valid folder name, relative to parent folder
     * @return the created folder
     * @throws DSException
     *             when creating folder with invalid folder name using DS context
     */
    public DocumentFolder createFolder(DSContext dsContext, String parentFolderPath, String folderName) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "createFolder(DSContext,S,S)");
            conn = getConnection();
            return createDocFolder(dsContext, parentFolderPath, folderName, null, conn);
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    /**
     * To create an index sub folder under parent folder.
     *
     * <p>
     * The folder is created by the persistence service with the given index
     * value.
     * 
     * <p>
     * Error cases: InvalidFolderName, IllegalArguments
     * 
     * @param dsContext
     *            -the current DSContext
     * @param parentFolderPath
     *            -path of a valid existing parent folder
     * @param folderName
     *            -valid folder name, relative to parent folder
     * @param indexValue
     *            -index value, must be greater than zero
     * @return the created folder
     * @throws DSException
     *             when creating folder with invalid folder name or index value
     *             using DS context
     */
    public DocumentFolder createIndexFolder(DSContext dsContext, String parentFolderPath, String folderName,
            long indexValue) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "createIndexFolder(DSContext,S,S)");
            // Zero and negative index values are refused before a connection is taken.
            if (indexValue <= 0) {
                throw getExceptionHandler().createException("DOC_109",
                        "SDSService.createIndexFolder(DSContext,S,S,l)",
                        new Object[] { new Long(indexValue) });
            }
            conn = getConnection();
            return createIndexDocFolder(dsContext, parentFolderPath, folderName, null, indexValue, conn);
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    /**
     * To retrieve whether a folder exists with the specified full path.
     * 
     * <p>
     * ex: > folderPath = "apps/abc/ytu/newFolder"
     * 
     * <p>
     * Error cases: IllegalArguments
     * 
     * @param dsContext -
     *            the current DSContext
     * @param folderPath -
     *            folderPath to be checked
     * @return true if folder exists, false otherwise
     * @throws DSException
     *             when the folder path is null or the lookup fails
     */
    public boolean isFolderExistByPath(DSContext dsContext, String folderPath) {
        try {
            dsContext = validateContext(dsContext, "isFolderExistByPath(DSContext,S)");
            if (folderPath == null) {
                throw getExceptionHandler().createException("DOC_056",
                        "SDSService.isFolderExistByPath(DSContext,S)");
            }
            Connection conn = null;
            try {
                conn = getConnection();
                // The path is normalised before the lookup, as in every path-based lookup here.
                // Only the configured store is searched.
                folderPath = getAbsolutePath(folderPath);
                return DocumentFolderDAO.isExist(getStoreId(), folderPath, conn);
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.isFolderExistByPath(DSContext,S)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * To retrieve immediate sub folders of a folder.
     * 
     * <p>
     * Error cases: IllegalArguments using folder
     * 
     * @param dsContext -
     *            the current DSContext
     * @param folder -
     *            parent folder
     * @return list of folders
     * @throws DSException
     *             when folder is null or the retrieval fails
     */
    public List<DocumentFolder> getSubFolders(DSContext dsContext, DocumentFolder folder) {
        try {
            dsContext = validateContext(dsContext, "getSubFolders(DSContext,DF)");
            if (folder == null) {
                throw getExceptionHandler().createException("DOC_016",
                        "SDSService.getSubFolders(DSContext,DF)");
            }
            Connection conn = null;
            try {
                conn = getConnection();
                // Returns immediate children only, in the DAO's order. A folder with none gives an
                // empty list.
                ArrayList<Map<String, Object>> docFolderAttrs = DocumentFolderDAO.getFolders(folder.getId(), conn);
                ArrayList<DocumentFolder> folders = new ArrayList<DocumentFolder>();
                for (int i = 0; i < docFolderAttrs.size(); i++) {
                    DocumentFolder child = SVOFactory.getDocumentFolder(instanceName,
                            docFolderAttrs.get(i));
                    folders.add(child);
                }
                return folders;
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.getSubFolders(DSContext,DF)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * List the immediate child nodes of a document folder
     * 
     * <p>
     * Node can be either document or folder
     * 
     * <p>
     * Error cases: IllegalArguments using folder
     * 
     * @param dsContext
     *            -the current DSContext
     * @param folder
     *            -parent folder
     * @return - list of {@link DocumentFolder} and/or {@link Document} objects
     * @throws DSException
     *             when folder is null or the retrieval fails
     */
    public List<Node> getChildNodes(DSContext dsContext, DocumentFolder folder) {
        try {
            dsContext = validateContext(dsContext, "getChildNodes(DSContext,DF)");
            if (folder == null) {
                throw getExceptionHandler().createException("DOC_016",
                        "SDSService.getChildNodes(DSContext,DF)");
            }
            Connection conn = null;
            try {
                conn = getConnection();
                ArrayList<Map<String, Object>> nodeList = DocumentFolderDAO.getChildNodes(folder.getId(), conn);
                ArrayList<Node> nodes = new ArrayList<Node>();
                for (int i = 0; i < nodeList.size(); i++) {
                    Map<String, Object> nodeAttrs = nodeList.get(i);
                    // Only NODE_TYPE "DOCUMENT" yields a Document. Any other value, including
                    // null, is built as a folder.
                    String type = (String) nodeAttrs.get("NODE_TYPE");
                    if ("DOCUMENT".equals(type)) {
                        nodes.add(SVOFactory.getDocument(instanceName, nodeAttrs));
                    } else {
                        nodes.add(SVOFactory.getDocumentFolder(instanceName,
                                nodeAttrs));
                    }
                }
                return nodes;
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.getChildNodes(DSContext,DF)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * To delete a folder without deleting all its nodes.
     * 
     * <p>
     * The root folder of a docstore cannot be deleted.
     * 
     * <p>
     * Error cases: NonExistingFolder, IllegalArguments using folderId
     * 
     * @param dsContext -
     *            the current DSContext
     * @param folderId -
     *            folderid of an existing folder
     * @throws DSException
     *             when deleting folder by providing invalid folder id using DS
     *             context
     */
    public void deleteFolderById(DSContext dsContext, String folderId) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "deleteFolderById(DSContext,S)");
            conn = getConnection();
            deleteDocFolderById(dsContext, folderId, false, conn);
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    /**
     * To delete a folder and optionally all its subfolders/documents.
     * 
     * <p>
     * This method works in two modes; either deletes only the given folder or
     * deletes all its subfolders and documents. The latter mode can be achieved
     * with deleteAllNodes being true.
     * 
     * <p>
     * Note that the root folder of a docstore cannot be deleted.
     * </p>
     * 
     * <p>
     * Error cases: NonExistingFolder, IllegalArguments using folderId
     * </p>
     * 
     * @param dsContext -
     *            the current DSContext
     * @param folderId -
     *            id of an existing folder
     * @param deleteAllNodes -
     *            indicates whether to delete all nodes in the folder to be
     *            deleted
     * @throws DSException
     *             when deleting folder by providing invalid folder id using DS
     *             context
     */
    public void deleteFolderById(DSContext dsContext, String folderId, boolean deleteAllNodes) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "deleteFolderById(DSContext,S,b)");
            conn = getConnection();
            deleteDocFolderById(dsContext, folderId, deleteAllNodes, conn);
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    private void deleteDocFolderById(DSContext dsContext, String folderId, boolean deleteAllNodes,
            Connection conn) {
        if (folderId == null) {
            throw getExceptionHandler().createException("DOC_060",
                    "SDSService.deleteDocFolderById(DSContext,S,boolean)");
        }
        // The null-id check above runs before any database access.
        Map folderAttrs = null;
        try {
            folderAttrs = DocumentFolderDAO.getFolderById(folderId, conn);
            if (folderAttrs == null) {
                throw getExceptionHandler().createException("DOC_007",
                        "SDSService.deleteDocFolderById(DSContext,S,boolean)",
                        new Object[] { folderId });
            }
            // The root is recognised by the PATH stored in its row, not by the caller's input.
            // This protects the root when deletion goes by id, as the by-path variants check only
            // the argument.
            if (folderAttrs.get("PATH").equals("/")) {
                throw getExceptionHandler().createException("DOC_361",
                        "SDSService.deleteDocFolderById(DSContext,S,boolean)",
                        new Object[] { folderId });
            }
        } catch (Throwable ex) {
            throw getExceptionHandler().createException("DOC_333",
                    "SDSService.deleteDocFolderById(DSContext,S,boolean)", ex);
        }
        // This call sits outside the try, so its DSExceptions pass through unwrapped. folderAttrs
        // is non-null here because every null case threw above.
        deleteDocFolderByPath(dsContext, (String) folderAttrs.get("PATH"), deleteAllNodes, conn);
        if (isDebug()) {
            getLogger().debugKey("DOC_082", folderId, deleteAllNodes);
        }
    }

    /**
     * To delete a folder without deleting all its nodes.
     * 
     * <p>
     * The root folder of a docstore cannot be deleted.
     * 
     * <p>
     * Error cases: IllegalArguments using folderPath
     * 
     * @param dsContext -
     *            the current DSContext
     * @param folderPath -
     *            path of an existing folder, containing leading slash.
     * @throws DSException
     *             when deleting folder by providing invalid folder path using
     *             DS context
     */
    public void deleteFolderByPath(DSContext dsContext, String folderPath) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "deleteFolderByPath(DSContext,S)");
            if (folderPath == null) {
                throw getExceptionHandler().createException("DOC_382",
                        "SDSService.deleteFolderByPath(DSContext,S)");
            }
            // This compares the argument as given with "/". Normalisation through getAbsolutePath
            // happens only later, in deleteDocFolderByPath.
            if (folderPath.equals("/")) {
                throw getExceptionHandler().createException("DOC_362",
                        "SDSService.deleteFolderByPath(DSContext,S)");
            }
            conn = getConnection();
            deleteDocFolderByPath(dsContext, folderPath, false, conn);
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    /**
     * To delete a folder and optionally all its subfolders/documents.
     * 
     * <p>
     * This method works in two modes; either deletes only the given folder or
     * deletes all its subfolders and documents. The latter mode can be achieved
     * with deleteAllNodes being true.
     * 
     * <p>
     * Note that the root folder of a docstore cannot be deleted.
     * </p>
     * 
     * <p>
     * Error cases: IllegalArguments using folderPath
     * </p>
     * 
     * @param dsContext
     *            -the current DSContext
     * @param folderPath
     *            -path of an existing folder, containing leading slash.
     * @param deleteAllNodes
     *            -indicates whether to delete all nodes in the folder to be
     *            deleted
     * @throws DSException
     *             when deleting folder by providing invalid folder path using
     *             DS context
     */
    public void deleteFolderByPath(DSContext dsContext, String folderPath, boolean deleteAllNodes) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "deleteFolderByPath(DSContext,S,b)");
            if (folderPath == null) {
                throw getExceptionHandler().createException("DOC_382",
                        "SDSService.deleteFolderByPath(DSContext,S,b)");
            }
            if (folderPath.equals("/")) {
                throw getExceptionHandler().createException("DOC_362",
                        "SDSService.deleteFolderByPath(DSContext,S,b)");
            }
            conn = getConnection();
            deleteDocFolderByPath(dsContext, folderPath, deleteAllNodes, conn);
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    private void deleteDocFolderByPath(DSContext dsContext, String folderPath, boolean deleteAllNodes,
            Connection conn) {
        if (folderPath == null) {
            throw getExceptionHandler().createException("DOC_075",
                    "SDSService.deleteFolderByPath(DSContext,S,boolean)");
        }
        try {
            folderPath = getAbsolutePath(folderPath);
            IPersistenceService service = SDSResources.getPersistenceService(instanceName);
            service.deleteFolderByPath(getStoreId(), folderPath, deleteAllNodes, conn);
            if (isDebug()) {
                getLogger().debugKey("DOC_081", folderPath, getStoreId(), deleteAllNodes);
            }
            return;
        } catch (DSException dsException) {
            throw dsException;
        } catch (Throwable ex) {
            throw getExceptionHandler().createException("DOC_080",
                    "SDSService.deleteFolderByPath(DSContext,S,boolean)",
                    new Object[] { folderPath, getStoreId(), deleteAllNodes }, ex);
        }
    }

    /**
     * Creates a <CODE>Document</CODE> object in the specified folder,
     * initialized with given document content
     * 
     * <p>
     * This method simply invokes the method with the same signature but
     * passing <code>null</code> for attributes.
     * </p>
     * 
     * @param dsContext -
     *            dsContext
     * @param folderPath -
     *            path of a valid existing folder
     * @param documentName -
     *            valid document name
     * @param content -
     *            bytes to be stored, cannot be null or of zero length
     * @return document created with specified name inside a specified folder
     * @throws DSException
     *             when creating document with invalid arguments using DS
     *             context
     */
    public Document createDocument(DSContext dsContext, String folderPath, String documentName, byte[] content) {
        return createDocument(dsContext, folderPath, documentName, null, content);
    }

    /**
     * Creates a <CODE>Document</CODE> object in the folder with the specified
     * path, initialized with given document content
     * 
     * <p>
     * Error cases: IllegalDocName, IllegalArguments, NonExistingFolder
     * </p>
     * 
     * @param dsContext -
     *            dsContext
     * @param folderPath -
     *            path of a valid existing folder
     * @param documentName -
     *            valid document name
     * @param attributes -
     *            Map containing document attributes, can be null
     * @param content -
     *            bytes to be stored, cannot be null or of zero length
     * @return document created with specified name inside a specified folder
     * @throws DSException
     *             when creating document with invalid arguments using DS
     *             context
     */
    public Document createDocument(DSContext dsContext, String folderPath,
                                   String documentName, Map<String, Object> attributes,
                                   byte[] content) {
        Connection conn = null;
        try {
            // The connection is taken before the context is validated. The finally block closes it
            // before the local session.
            conn = getConnection();
            dsContext = validateContext(dsContext, "createDocument(DSContext,S,S,Map,byte[])");
            if (folderPath == null) {
                throw getExceptionHandler().createException("DOC_061",
                        "SDSService.createDocument(DSContext,S,S,Map,byte[])");
            }
            if (!isValidName(documentName)) {
                throw getExceptionHandler().createException("DOC_023",
                        "SDSService.createDocument(DSContext,S,S,Map,byte[])",
                        new Object[] { documentName });
            }
            // Zero-length content is refused here. createDoc refuses only null, so the
            // folder-object overload accepts an empty array.
            if (content == null || content.length == 0) {
                throw getExceptionHandler().createException("DOC_062",
                        "SDSService.createDocument(DSContext,S,S,Map,byte[])");
            }
            folderPath = getAbsolutePath(folderPath);
            // getDocFolderByPath raises an error itself when the folder is missing.
            DocumentFolder folder = getDocFolderByPath(dsContext, folderPath, conn);
            if (folder == null) {
                throw getExceptionHandler().createException("DOC_001",
                        "SDSService.createDocument(DSContext,S,S,Map,byte[])",
                        new Object[] { folderPath });
            }
            return createDoc(dsContext, folder, documentName, attributes, content, conn);
        } finally {
            closeConnection(conn);
            closeLocalSession(dsContext);
        }
    }

    /**
     * Creates a <CODE>Document</CODE> object in the specified folder,
     * initialized with given document content
     * 
     * <p>
     * Error cases: IllegalDocName, IllegalArguments
     * </p>
     * 
     * @param dsContext -
     *            dsContext
     * @param folder -
     *            existing folder
     * @param documentName -
     *            valid document name
     * @param clientAttributes -
     *            document attributes, can be null
     * @param content -
     *            bytes to be stored, cannot be null
     * @return document created with specified name inside a specified folder
     * @throws DSException
     *             when creating document with invalid arguments using DS
     *             context
     */
    public Document createDocument(DSContext dsContext, DocumentFolder folder, String documentName,
            Map<String, Object> clientAttributes, byte[] content) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "createDocument(DSContext,DF,S,Map,byte[])");
            conn = getConnection();
            return createDoc(dsContext, folder, documentName, clientAttributes, content, conn);
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    private Document createDoc(DSContext dsContext, DocumentFolder folder,
                               String documentName,
                               Map<String, Object> clientAttributes,
                               byte[] content, Connection conn) {
        if (!isValidName(documentName)) {
            throw getExceptionHandler().createException("DOC_023",
                    "SDSService.createDoc(DSContext,DF,S,Map,byte[])",
                    new Object[] { documentName });
        }
        if (content == null) {
            throw getExceptionHandler().createException("DOC_062",
                    "SDSService.createDoc(DSContext,DF,S,Map,byte[])");
        }
        if (folder == null) {
            throw getExceptionHandler().createException("DOC_016",
                    "SDSService.createDoc(DSContext,DF,S,Map,byte[])");
        }
        // The client map is copied, so the system keys put below never change the caller's map.
        Map<String, Object> attributes = null;
        if (clientAttributes == null) {
            attributes = new HashMap<String, Object>();
        } else {
            attributes = new HashMap<String, Object>(clientAttributes);
            // Validation sees only the client's keys, because the system keys are added
            // afterwards. It runs outside the try, so its exception is not wrapped as DOC_333.
            validateDocAttributes(attributes);
        }
        String storeId = folder.getStoreId();
        // STORE_ID, PATH, PARENT_ID, DOC_NAME, CONTENT, DOC_SIZE and VERSION_ID always overwrite
        // any client value. A new document always starts at version 1.
        attributes.put("STORE_ID", storeId);
        String documentPath = getAbsolutePath(folder.getPath(), documentName);
        try {
            attributes.put("PATH", documentPath);
            String parentId = folder.getId();
            attributes.put("PARENT_ID", parentId);
            attributes.put("DOC_NAME", documentName);
            attributes.put("CONTENT", content);
            // DOC_SIZE is the byte count of the content, so a 2048-byte array stores 2048.
            attributes.put("DOC_SIZE", new Long(content.length));
            attributes.put("VERSION_ID", new Long(1));
            // A CREATOR given by the client is kept. The session user is used only when it is
            // absent. LAST_MODIFIED_USER always starts equal to CREATOR.
            if (attributes.get("CREATOR") == null) {
                attributes.put("CREATOR", getSession(dsContext).getUserName());
            }
            attributes.put("LAST_MODIFIED_USER", attributes.get("CREATOR"));
            if (attributes.get("MIME_TYPE") == null) {
                attributes.put("MIME_TYPE", getMimeType(documentName));
            }
            // Only the exact, case-sensitive strings "RO" and "RW" are kept. Any other value, or a
            // value that is not a String, is replaced by "RW" after a warning. Attribute updates
            // remove such a value instead.
            Object prop = attributes.get("DOC_ACCESS");
            if (prop == null) {
                attributes.put("DOC_ACCESS", "RW");
            } else {
                if (prop instanceof String) {
                    String access = (String) prop;
                    if (access.equals("RO")
                            || access.equals("RW")) {
                        // do nothing
                    } else {
                        getLogger().warnKey("DOC_369", new Object[] { access });
                        attributes.put("DOC_ACCESS", "RW");
                    }
                } else {
                    getLogger().warnKey("DOC_370");
                    attributes.put("DOC_ACCESS", "RW");
                }
            }
            // Length checks run after all the defaults are filled in, so the system values are
            // checked as well.
            validateParameterLength(attributes);
            // AUTHORS must hold a List of Strings. Any other type fails the cast and is reported
            // as DOC_333.
            List<String> authors = (List<String>) attributes.get("AUTHORS");
            authors = validateDocAuthors(authors);
            attributes.put("AUTHORS", authors);
            // The id is drawn only after every check above has passed.
            String docId = (String) SDSResources.nextDocumentId(instanceName);
            attributes.put("DOC_ID", docId);
            // The document's physical location is derived from the folder's location and the new
            // document id. It is set only when the folder has a physical location.
            String physicalLocation = folder.getPhysicalLocation();
            if (physicalLocation != null) {
                physicalLocation = getAbsolutePath(physicalLocation, docId);
                attributes.put("PHYSICAL_LOCATION", physicalLocation);
            }
            IPersistenceService service = SDSResources.getPersistenceService(instanceName);
            Map<String, Object> map = service.createDocument(attributes, conn);
            Document doc = SVOFactory.getDocument(instanceName, map);
            if (isDebug()) {
                getLogger().debugKey("DOC_083", doc.getName(), doc.getId(), documentPath);
            }
            return doc;
        } catch (Throwable ex) {
            throw getExceptionHandler().createException("DOC_333",
                    "SDSService.createDoc(DSContext,DF,S,Map,byte[])", ex);
        }
    }

    /**
     * To list the immediate documents in a folder.
     * 
     * <p>
     * Error cases: IllegalArguments using folder
     * 
     * @param dsContext -
     *            the current DSContext
     * @param folder -
     *            parent folder for documents
     * @return list of documents
     * @throws DSException
     *             when folder is null or the retrieval fails
     */
    public List<Document> getDocuments(DSContext dsContext, DocumentFolder folder) {
        try {
            dsContext = validateContext(dsContext, "getDocuments(DSContext,DF)");
            if (folder == null) {
                throw getExceptionHandler().createException("DOC_016",
                        "SDSService.getDocuments(DSContext,DF)");
            }
            Connection conn = null;
            try {
                conn = getConnection();
                ArrayList<Map<String, Object>> docAttrs = DocumentDAO.getDocuments(folder.getId(), conn);
                ArrayList<Document> documents = new ArrayList<Document>();
                for (int i = 0; i < docAttrs.size(); i++) {
                    Document doc = SVOFactory.getDocument(instanceName, docAttrs.get(i));
                    documents.add(doc);
                }
                return documents;
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.getDocuments(DSContext,DF)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * To check if a document exists in the document store.
     * 
     * <p>
     * A document is identified by its full-path including the document name.
     * 
     * <p>
     * Error cases: IllegalArguments using documentPath
     * 
     * @param dsContext -
     *            the current DSContext
     * @param documentPath -
     *            path of the document to be checked
     * @return true if path exists else false
     * @throws DSException
     *             when the document path is null or the lookup fails
     */
    public boolean isDocumentExistByPath(DSContext dsContext, String documentPath) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "isDocumentExistByPath(DSContext,S");
            conn = getConnection();
            return isDocExistByPath(dsContext, documentPath, conn);
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    private boolean isDocExistByPath(DSContext dsContext, String documentPath, Connection conn) {
        if (documentPath == null) {
            throw getExceptionHandler().createException("DOC_064",
                    "SDSService.isDocExistByPath(DSContext,S)",
                    new Object[] { documentPath });
        }
        try {
            documentPath = getAbsolutePath(documentPath);
            return DocumentDAO.isExist(getStoreId(), documentPath, conn);
        } catch (Throwable ex) {
            throw getExceptionHandler().createException("DOC_333",
                    "SDSService.isDocExistByPath(DSContext,S)", ex);
        }
    }

    /**
     * To obtain document object by specified full-path.
     * 
     * <p>
     * Error cases: NonExistingDoc using documentPath
     * 
     * @param dsContext -
     *            the current DSContext
     * @param documentPath -
     *            path of the document to be returned
     * @return document at the given path
     * @throws DSException
     *             when the document path is empty or no document exists at it
     */
    public Document getDocumentByPath(DSContext dsContext, String documentPath) {
        try {
            dsContext = validateContext(dsContext, "getDocumentByPath(DSContext,S)");
            if (documentPath == null || documentPath.length() == 0) {
                throw getExceptionHandler().createException("DOC_064",
                        "SDSService.getDocumentByPath(DSContext,S)");
            }
            Connection conn = null;
            try {
                conn = getConnection();
                documentPath = getAbsolutePath(documentPath);
                Map<String, Object> map = DocumentDAO.getByPath(getStoreId(), documentPath, conn);
                if (map == null) {
                    throw getExceptionHandler().createException("DOC_011",
                            "SDSService.getDocumentByPath(DSContext,S)",
                            new Object[] { documentPath });
                }
                Document doc = SVOFactory.getDocument(instanceName, map);
                return doc;
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.getDocumentByPath(DSContext,S)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * To obtain a document object from its id.
     * 
     * @param dsContext -
     *            DSContext
     * @param documentId -
     *            documentid existing in the store
     * @return a <CODE>Document</CODE> object
     * @throws DSException
     *             when the id is empty or no document exists with it
     */
    public Document getDocumentById(DSContext dsContext, String documentId) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "getDocumentById(DSContext,S)");
            conn = getConnection();
            return getDocById(dsContext, documentId, conn);
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    private Document getDocById(DSContext dsContext, String documentId, Connection conn) {
        if (documentId == null || documentId.length() == 0) {
            throw getExceptionHandler().createException("DOC_076",
                    "SDSService.getDocById(DSContext,S)");
        }
        try {
            Map<String, Object> map = DocumentDAO.getDocument(documentId, conn);
            if (map == null) {
                throw getExceptionHandler().createException("DOC_013",
                        "SDSService.getDocById(DSContext,S)",
                        new Object[] { documentId });
            }
            return SVOFactory.getDocument(instanceName, map);
        } catch (Throwable ex) {
            throw getExceptionHandler().createException("DOC_333",
                    "SDSService.getDocById(DSContext,S)", ex);
        }
    }

    /**
     * Retrieves the content of a document with specified full-path.
     * 
     * <p>
     * Error cases: NonExistingDoc using documentPath
     * 
     * @param dsContext -
     *            the current DSContext
     * @param documentPath -
     *            path of the document
     * @return stream over the document content
     * @throws DSException
     *             when the path is empty, the document does not exist or has
     *             no content
     */
    public ByteArrayInputStream getDocumentContentByPath(DSContext dsContext, String documentPath) {
        try {
            dsContext = validateContext(dsContext, "getDocumentContentByPath(DSContext,S)");
            if (documentPath == null || documentPath.length() == 0) {
                throw getExceptionHandler().createException("DOC_065",
                        "SDSService.getDocumentContentByPath(DSContext,S)");
            }
            Connection conn = null;
            try {
                conn = getConnection();
                // The path is normalised with getAbsolutePath before the lookup.
                documentPath = getAbsolutePath(documentPath);
                Map<String, Object> docAttributes = DocumentDAO.getByPath(getStoreId(), documentPath, conn);
                if (docAttributes == null) {
                    throw getExceptionHandler().createException("DOC_443",
                            "SDSService.getDocumentContentByPath(DSContext,S)",
                            new Object[] { documentPath });
                }
                IPersistenceService service = SDSResources.getPersistenceService(instanceName);
                // The content is read by the DOC_ID of the row found above, not by the path.
                byte[] content = service.getDocumentContentById((String) docAttributes.get("DOC_ID"),
                                                                conn);
                if (content == null) {
                    throw getExceptionHandler().createException("DOC_019",
                            "SDSService.getDocumentContentByPath(DSContext,S)",
                            new Object[] { documentPath });
                }
                // The whole content is held in memory. The stream only wraps the array.
                return new ByteArrayInputStream(content);
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.getDocumentContentByPath(DSContext,S)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * Retrieves the content of a document specified by id.
     * 
     * <p>
     * Error cases: NonExistingDoc using id
     * 
     * @param dsContext -
     *            DSContext
     * @param documentId -
     *            id of a <CODE>Document</CODE>
     * @return stream over the document content
     * @throws DSException
     *             when the id is empty or the document has no content
     */
    public ByteArrayInputStream getDocumentContentById(DSContext dsContext, String documentId) {
        try {
            dsContext = validateContext(dsContext, "getDocumentContentById(DSContext,S)");
            if (documentId == null || documentId.length() == 0) {
                throw getExceptionHandler().createException("DOC_063",
                        "SDSService.getDocumentContentById(DSContext,S)");
            }
            Connection conn = null;
            try {
                conn = getConnection();
                // There is no separate existence check. A null content result is reported as
                // DOC_019.
                IPersistenceService service = SDSResources.getPersistenceService(instanceName);
                byte[] content = service.getDocumentContentById(documentId, conn);
                if (content == null) {
                    throw getExceptionHandler().createException("DOC_019",
                            "SDSService.getDocumentContentById(DSContext,S)",
                            new Object[] { documentId });
                }
                return new ByteArrayInputStream(content);
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.getDocumentContentById(DSContext,S)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * To update the content of a document located at the specified full path.
     * 
     * <p>
     * Error cases: NonExistingDoc using documentPath, IllegalArguments using
     * content
     * 
     * @param dsContext -
     *            the current DSContext
     * @param documentPath -
     *            path of a document
     * @param content -
     *            new binary content for the document, cannot be null or
     *            zero-length array
     * @return modified document attributes
     * @throws DSException
     *             when updating document by invalid path or invalid content
     *             using DS context
     */
    public Map<String, Object> updateDocumentByPath(DSContext dsContext, String documentPath,
            byte[] content) {
        Connection conn = null;
        try {
            try {
                // The connection is taken before the context is validated.
                conn = getConnection();
                dsContext = validateContext(dsContext,
                        "updateDocumentByPath(DSContext,S,byte[])");
                if (documentPath == null) {
                    throw getExceptionHandler().createException("DOC_066",
                            "SDSService.updateDocumentByPath(DSContext,S,byte[])");
                }
                documentPath = getAbsolutePath(documentPath);
                Map<String, Object> docAttributes = DocumentDAO.getByPath(getStoreId(), documentPath, conn);
                if (docAttributes == null) {
                    throw getExceptionHandler().createException("DOC_011",
                            "SDSService.updateDocumentByPath(DSContext,S,byte[])",
                            new Object[] { documentPath });
                }
                String docId = (String) docAttributes.get("DOC_ID");
                // The content is checked only after the document has been found, so a missing
                // document is reported first.
                if (content == null || content.length == 0) {
                    throw getExceptionHandler().createException("DOC_068",
                            "SDSService.updateDocumentByPath(DSContext,S,byte[])");
                }
                // Only the content, its size and the modifying user are sent. Other attributes are
                // left out of this update.
                Map<String, Object> attributes = new HashMap<String, Object>();
                attributes.put("CONTENT", content);
                attributes.put("DOC_SIZE", new Long(content.length));
                // The modifying user is the proxy user of the context, not the session user.
                attributes.put("LAST_MODIFIED_USER", getProxyUser(dsContext));
                IPersistenceService service = SDSResources.getPersistenceService(instanceName);
                Map<String, Object> modifiedAttr = service.updateDocument(docId, attributes, conn);
                if (isDebug()) {
                    getLogger().debugKey("DOC_352", new Object[] { documentPath });
                }
                return modifiedAttr;
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.updateDocumentByPath(DSContext,S,byte[])", ex);
            }
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    /**
     * To update the content of a document by id.
     * 
     * <p>
     * Error cases: NonExistingDoc using documentId, IllegalArguments using
     * content
     * </p>
     * 
     * @param dsContext -
     *            dsContext
     * @param documentId -
     *            id of a document
     * @param content -
     *            new binary content for the document, cannot be null or
     *            zero-length array
     * @return modified document attributes
     * @throws DSException
     *             when updating document by invalid document id or invalid
     *             content using DS context
     */
    public Map<String, Object> updateDocumentById(DSContext dsContext, String documentId, byte[] content) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "updateDocumentById(DSContext,S,byte[])");
            try {
                conn = getConnection();
                if (documentId == null || documentId.length() == 0) {
                    throw getExceptionHandler().createException("DOC_067",
                            "SDSService.updateDocumentById(DSContext,S,byte[])");
                }
                // Confirms that the id names a document before the content is checked.
                if (getDocById(dsContext, documentId, conn) == null) {
                    throw getExceptionHandler().createException("DOC_013",
                            "SDSService.updateDocumentById(DSContext,S,byte[])",
                            new Object[] { documentId });
                }
                if (content == null || content.length == 0) {
                    throw getExceptionHandler().createException("DOC_068",
                            "SDSService.updateDocumentById(DSContext,S,byte[])");
                }
                Map<String, Object> attributes = new HashMap<String, Object>();
                attributes.put("CONTENT", content);
                attributes.put("DOC_SIZE", new Long(content.length));
                attributes.put("LAST_MODIFIED_USER", getProxyUser(dsContext));
                IPersistenceService service = SDSResources.getPersistenceService(instanceName);
                Map<String, Object> modifiedAttr = service.updateDocument(documentId, attributes, conn);
                if (isDebug()) {
                    getLogger().debugKey("DOC_046", new Object[] { documentId });
                }
                return modifiedAttr;
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.updateDocumentById(DSContext,S,byte[])", ex);
            }
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    /**
     * To delete a document by id.
     * 
     * <p>
     * Error cases: IllegalArguments using documentId
     * 
     * @param dsContext -
     *            dsContext
     * @param documentId -
     *            id of a document
     * @throws DSException
     *             when deleting document by invalid document id using DS context
     */
    public void deleteDocumentById(DSContext dsContext, String documentId) {
        try {
            dsContext = validateContext(dsContext, "deleteDocumentById(DSContext,S)");
            if (documentId == null || documentId.length() == 0) {
                throw getExceptionHandler().createException("DOC_069",
                        "SDSService.deleteDocumentById(DSContext,S)");
            }
            Connection conn = null;
            try {
                conn = getConnection();
                IPersistenceService service = SDSResources.getPersistenceService(instanceName);
                service.deleteDocument(documentId, conn);
                if (isDebug()) {
                    getLogger().debugKey("DOC_084", new Object[] { documentId });
                }
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.deleteDocumentById(DSContext,S)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * Creates a <CODE>DocumentFolder</CODE> with the given name and
     * description under the specified parent folder.
     * 
     * <p>
     * Error cases: IllegalFolderName, IllegalArguments
     * </p>
     * 
     * @param dsContext -
     *            dsContext
     * @param parentFolderPath -
     *            path of an existing parent folder
     * @param folderName -
     *            valid folder name, relative to parent folder
     * @param description -
     *            description of the folder, can be null
     * @return the created folder
     * @throws DSException
     *             when creating folder with invalid folder name using DS context
     */
    public DocumentFolder createFolder(DSContext dsContext, String parentFolderPath, String folderName,
            String description) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "createFolder(DSContext,S,S,S)");
            conn = getConnection();
            return createDocFolder(dsContext, parentFolderPath, folderName, description, conn);
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    private DocumentFolder createDocFolder(DSContext dsContext, String parentFolderPath, String folderName,
            String description, Connection conn) {
        if (!isValidName(folderName)) {
            throw getExceptionHandler().createException("DOC_054",
                    "SDSService.createDocFolder(DSContext,S,S,S)",
                    new Object[] { folderName });
        }
        if (parentFolderPath == null) {
            throw getExceptionHandler().createException("DOC_055",
                    "SDSService.createDocFolder(DSContext,S,S,S)",
                    new Object[] {});
        }
        // The parent path is normalised first, and the child path is built from the normalised
        // form.
        parentFolderPath = getAbsolutePath(parentFolderPath);
        String folderPath = getAbsolutePath(parentFolderPath, folderName);
        try {
            // An existing folder or document at the target path is refused here.
            boolean folderExists = DocumentFolderDAO.isExist(getStoreId(), folderPath, conn);
            if (folderExists) {
                throw getExceptionHandler().createException("DOC_003",
                        "SDSService.createDocFolder(DSContext,S,S,S)",
                        new Object[] { folderPath });
            }
            boolean documentExists = DocumentDAO.isExist(getStoreId(), folderPath, conn);
            if (documentExists) {
                throw getExceptionHandler().createException("DOC_003",
                        "SDSService.createDocFolder(DSContext,S,S,S)",
                        new Object[] { folderPath });
            }
            validateLength("FOLDER_NAME", folderName, false);
            validateLength("PATH", folderPath, false);
            validateLength("DESCRIPTION", description, true);
            validateLength("CREATOR", getSession(dsContext).getUserName(), true);
            // The parent is looked up after all length checks. A missing parent raises DOC_001,
            // which the catch below reports as DOC_337.
            Map parentAttributes = DocumentFolderDAO.getFolderByPath(getStoreId(), parentFolderPath, conn);
            if (parentAttributes == null) {
                throw DSExceptionHandler.createRuntimeException("DOC_001",
                        "DocumentFolderDAO.create(S,S,S,S)",
                        new Object[] { parentFolderPath }, null);
            }
            Map<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("PARENT_ID", parentAttributes.get("FOLDER_ID"));
            attributes.put("FOLDER_NAME", folderName);
            attributes.put("PATH", folderPath);
            attributes.put("STORE_ID", getStoreId());
            attributes.put("DESCRIPTION", description);
            attributes.put("CREATOR", getSession(dsContext).getUserName());
            // The folder id is allocated here, before the insert, so the child's physical location
            // can be built from it. Physical locations therefore follow ids, not folder names.
            String folderId = SDSResources.nextFolderId(instanceName);
            attributes.put("FOLDER_ID", folderId);
            // The child's physical location is the parent's location combined with the new folder
            // id. It is set only when the parent has one.
            String physicalLocation = (String) parentAttributes.get("PHYSICAL_LOCATION");
            if (physicalLocation != null) {
                physicalLocation = getAbsolutePath(physicalLocation, folderId);
                attributes.put("PHYSICAL_LOCATION", physicalLocation);
            }
            IPersistenceService service = SDSResources.getPersistenceService(instanceName);
            Map<String, Object> map = service.createFolder(attributes, conn);
            final DocumentFolder folder = SVOFactory.getDocumentFolder(instanceName, map);
            if (isDebug()) {
                getLogger().debugKey("DOC_085", folder.getName(), folder.getId(), folder.getPath());
            }
            return folder;
        } catch (Throwable ex) {
            throw getExceptionHandler().createException("DOC_337",
                    "SDSService.createDocFolder(DSContext,S,S,S)",
                    new Object[] { folderName, parentFolderPath }, ex);
        }
    }

    private DocumentFolder createIndexDocFolder(DSContext dsContext,
                                                String parentFolderPath,
                                                String folderName,
                                                String description,
                                                long indexValue,
                                                Connection conn) {
        try {
            // The shared preparation also refuses an existing folder at the path.
            Map<String, Map<String, Object>> map = prepareAttributesToCreateFolder(dsContext, parentFolderPath, folderName,description, conn);
            Map<String, Object> attributes = map.get(ATTRIBUTES);
            Map<String, Object> parentAttributes = map.get(PARENT_ATTRIBUTES);
            String physicalLocation = (String) parentAttributes.get("PHYSICAL_LOCATION");
            // The parent's physical location is handed to the persistence service as is. Unlike
            // createDocFolder, no child location is derived here, and the value may be null.
            attributes.put("PARENT_PHYSICAL_LOCATION", physicalLocation);

            IPersistenceService service = SDSResources.getPersistenceService(instanceName);
            Map<String, Object> folderAttributes = service.createIndexFolder(attributes, indexValue, conn);

            final DocumentFolder folder = SVOFactory.getDocumentFolder(instanceName, folderAttributes);
            if (isDebug()) {
                getLogger().debugKey("DOC_085", folder.getName(), folder.getId(), folder.getPath());
            }
            return folder;
        } catch (Throwable ex) {
            throw getExceptionHandler().createException("DOC_337",
                    "SDSService.createIndexDocFolder",new Object[] { folderName, parentFolderPath }, ex);
        }
    }

    /**
     * Validates the new folder and builds its attributes without writing anything. Returns two
     * maps: the new folder's attributes under ATTRIBUTES and the parent's row under
     * PARENT_ATTRIBUTES. A folder or a document already at the path both raise DOC_003. No
     * PHYSICAL_LOCATION is put into the attributes.
     */
    private Map<String, Map<String, Object>> prepareAttributesToCreateFolder(DSContext dsContext,
                                                                             String parentFolderPath,
                                                                             String folderName,
                                                                             String description,
                                                                             Connection conn) throws Exception {
        if (!isValidName(folderName)) {
            throw getExceptionHandler().createException("DOC_054",
                    "SDSService.prepareAttributesToCreateFolder", new Object[] { folderName });
        }
        if (parentFolderPath == null) {
            throw getExceptionHandler().createException("DOC_055",
                    "SDSService.prepareAttributesToCreateFolder",
                    new Object[] {});
        }
        parentFolderPath = getAbsolutePath(parentFolderPath);
        String folderPath = getAbsolutePath(parentFolderPath, folderName);
        boolean folderExists = DocumentFolderDAO.isExist(getStoreId(), folderPath, conn);
        if (folderExists) {
            throw getExceptionHandler().createException("DOC_003",
                    "SDSService.prepareAttributesToCreateFolder", new Object[] { folderPath });
        }
        boolean documentExists = DocumentDAO.isExist(getStoreId(), folderPath, conn);
        if (documentExists) {
            throw getExceptionHandler().createException("DOC_003",
                    "SDSService.prepareAttributesToCreateFolder", new Object[] { folderPath });
        }
        validateLength("FOLDER_NAME", folderName, false);
        validateLength("PATH", folderPath, false);
        validateLength("DESCRIPTION", description, true);
        validateLength("CREATOR", getSession(dsContext).getUserName(), true);
        Map<String, Object> parentAttributes = DocumentFolderDAO.getFolderByPath(getStoreId(), parentFolderPath, conn);
        if (parentAttributes == null) {
            throw DSExceptionHandler.createRuntimeException("DOC_001",
                    "DocumentFolderDAO.prepareAttributesToCreateFolder",
                    new Object[] { parentFolderPath }, null);
        }
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("PARENT_ID", parentAttributes.get("FOLDER_ID"));
        attributes.put("FOLDER_NAME", folderName);
        attributes.put("PATH", folderPath);
        attributes.put("STORE_ID", getStoreId());
        attributes.put("DESCRIPTION", description);
        attributes.put("CREATOR", getSession(dsContext).getUserName());
        String folderId = SDSResources.nextFolderId(instanceName);
        attributes.put("FOLDER_ID", folderId);
        Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();
        map.put(ATTRIBUTES, attributes);
        map.put(PARENT_ATTRIBUTES, parentAttributes);
        return map;
    }

    /**
     * To get the default docstore object.
     * 
     * <p>
     * The default store is the store configured for this service instance.
     * </p>
     * 
     * @param dsContext -
     *            dsContext
     * @return the default document store
     * @throws DSException
     *             when the default store cannot be found or read
     */
    public DocumentStore getDefaultStore(DSContext dsContext) {
        try {
            dsContext = validateContext(dsContext, "getDefaultStore(DSContext)");
            Connection conn = null;
            try {
                conn = getConnection();
                // The store id comes from the configuration of this instance, not from the caller.
                Map<String, Object> attributes = DocumentStoreDAO.getStoreById(getStoreId(), conn);
                if (attributes == null) {
                    throw getExceptionHandler().createException("DOC_051",
                            "SDSService.getDefaultStore(DSContext)",
                            new Object[] { getStoreId() });
                }
                return SVOFactory.getDocumentStore(instanceName,
                        (String) attributes.get("STORE_ID"),
                        (String) attributes.get("STORE_NAME"), attributes);
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.getDefaultStore(DSContext)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * To delete a store by its id.
     * 
     * <p>
     * Error cases: IllegalArguments using storeId
     * </p>
     * 
     * @param dsContext -
     *            the current DSContext
     * @param storeId -
     *            id of a docstore
     * @throws DSException
     *             when the store id is empty or the deletion fails
     */
    public void deleteStore(DSContext dsContext, String storeId) {
        try {
            dsContext = validateContext(dsContext, "deleteStore(DSContext,S)");
            if (storeId == null || storeId.length() == 0) {
                throw getExceptionHandler().createException("DOC_074",
                        "SDSService.deleteStore(DSContext,S)", new Object[] {});
            }
            Connection conn = null;
            try {
                conn = getConnection();
                DocumentStoreDAO.deleteStoreById(storeId, true, conn);
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.deleteStore(DSContext,S)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * To check if a store exists with its name.
     * 
     * <p>
     * Returns true if a DocumentStore exists whose storeName equals the given
     * storeName, otherwise returns false.
     * </p>
     * 
     * <p>
     * Error cases: IllegalArguments
     * </p>
     * 
     * @param dsContext -
     *            the current DSContext
     * @param storeName -
     *            name of a docstore
     * @return true/false
     * @throws DSException
     *             when the store name is empty or the lookup fails
     */
    public boolean isStoreExist(DSContext dsContext, String storeName) {
        try {
            dsContext = validateContext(dsContext, "isStoreExist(DSContext,S)");
            if (storeName == null || storeName.length() == 0) {
                throw getExceptionHandler().createException("DOC_052",
                        "SDSService.isStoreExist(DSContext,S)");
            }
            Connection conn = null;
            try {
                conn = getConnection();
                // Stores are matched by name here, not by id.
                return DocumentStoreDAO.isExistByName(storeName, conn);
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.isStoreExist(DSContext,S)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * To retrieve the folder at the configured DMS root path.
     * 
     * <p>
     * Error cases: NonExistingFolder
     * </p>
     * 
     * @param dsContext -
     *            dsContext
     * @return root folder of default document storage
     * @throws DSException
     *             when the root folder cannot be retrieved
     */
    public DocumentFolder getDocumentRoot(DSContext dsContext) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "getDocumentRoot(DSContext)");
            conn = getConnection();
            // The configured DMS root path is used, which need not be the store root "/" returned
            // by getStoreRoot.
            return getDocFolderByPath(dsContext, getConfig().getDmsRootPath(), conn);
        } finally {
            closeConnection(conn);
            closeLocalSession(dsContext);
        }
    }

    /**
     * Obtain an existing DocumentFolder using its path.
     * 
     * <p>
     * Error cases: NonExistingFolder using folderPath
     * </p>
     * 
     * @param dsContext -
     *            dsContext
     * @param folderPath -
     *            valid existing folder path
     * @return the requested folder
     * @throws DSException
     *             when retrieving folder by non-existent folder path using DS
     *             context
     */
    public DocumentFolder getFolderByPath(DSContext dsContext, String folderPath) {
        Connection conn = null;
        try {
            dsContext = validateContext(dsContext, "SDSService.getFolderByPath(DSContext,S)");
            if (folderPath == null) {
                throw getExceptionHandler().createException("DOC_056",
                        "SDSService.getFolderByPath(DSContext,S)");
            }
            conn = getConnection();
            return getDocFolderByPath(dsContext, folderPath, conn);
        } finally {
            closeConnection(conn);
            closeLocalSession(dsContext);
        }
    }

    private DocumentFolder getDocFolderByPath(DSContext dsContext, String folderPath, Connection conn) {
        if (folderPath == null) {
            throw getExceptionHandler().createException("DOC_056",
                    "SDSService.getDocFolderByPath(DSContext,S)");
        }
        try {
            folderPath = getAbsolutePath(folderPath);
            Map<String, Object> attributes = DocumentFolderDAO.getFolderByPath(getStoreId(), folderPath, conn);
            // This method never returns null. A missing folder raises DOC_035, which reaches the
            // caller as the cause of a DOC_333.
            if (attributes == null) {
                throw getExceptionHandler().createException("DOC_035",
                        "SDSService.getDocFolderByPath(DSContext,S)",
                        new Object[] { getStoreId(), folderPath });
            }
            return SVOFactory.getDocumentFolder(instanceName, attributes);
        } catch (Throwable ex) {
            throw getExceptionHandler().createException("DOC_333",
                    "SDSService.getDocFolderByPath(DSContext,S)", ex);
        }
    }

    /**
     * To obtain a folder object from its primary key(id).
     * 
     * <p>
     * Error cases: NonExistingFolder using id
     * </p>
     * 
     * @param dsContext -
     *            dsContext
     * @param folderId -
     *            folder primary key
     * @return a <CODE>DocumentFolder</CODE> object
     * @throws DSException
     *             when retrieving folder by invalid folder id using DS context
     */
    public DocumentFolder getFolderById(DSContext dsContext, String folderId) {
        try {
            dsContext = validateContext(dsContext, "SDSService.getFolderById(DSContext,S)");
            if (folderId == null) {
                throw getExceptionHandler().createException("DOC_057",
                        "SDSService.getFolderById(DSContext,S)");
            }
            Connection conn = null;
            try {
                conn = getConnection();
                Map<String, Object> attributes = DocumentFolderDAO.getFolderById(folderId, conn);
                if (attributes == null) {
                    throw getExceptionHandler().createException("DOC_007",
                            "SDSService.getFolderById(DSContext,S)",
                            new Object[] { folderId });
                }
                return SVOFactory.getDocumentFolder(instanceName, attributes);
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.getFolderById(DSContext,S)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * To rename a folder by id.
     * 
     * <p>
     * Error cases: IllegalArguments using folderId; IllegalFolderName
     * </p>
     * 
     * @param dsContext -
     *            DSContext
     * @param folderId -
     *            id of an existing folder
     * @param newName -
     *            new folder name
     * @throws DSException
     *             when renaming folder by invalid name using DS context
     */
    public void renameFolder(DSContext dsContext, String folderId, String newName) {
        try {
            dsContext = validateContext(dsContext, "renameFolder(DSContext,S,S)");
            if (folderId == null || folderId.length() == 0) {
                throw getExceptionHandler().createException("DOC_311",
                        "SDSService.renameFolder(DSContext,S,S)");
            }
            if (!isValidName(newName)) {
                throw getExceptionHandler().createException("DOC_312",
                        "SDSService.renameFolder(DSContext,S,S)",
                        new Object[] { newName });
            }
            DocumentFolder folder = getFolderById(dsContext, folderId);
            String oldName = folder.getName();
            String oldPath = folder.getPath();
            String newPath = null;
            // The old path must end with the folder's current name, so only the last segment is
            // replaced. With path "/apps/abc" and name "abc", i is 6 and 6 + 3 equals the length
            // 9, so newPath becomes "/apps/" plus newName. lastIndexOf picks the final occurrence,
            // so "/abc/abc" still renames only its last segment.
            int i = oldPath.lastIndexOf(folder.getName());
            if (oldPath.length() != i + folder.getName().length()) {
                throw getExceptionHandler().createException("DOC_314",
                        "SDSService.renameFolder(DSContext,S,S)",
                        new Object[] { folder.getName(), oldPath });
            }
            // Everything before the last segment is kept, and newName replaces that segment.
            newPath = oldPath.substring(0, i) + newName;
            Connection conn = null;
            try {
                conn = getConnection();
                validateLength("FOLDER_NAME", newName, false);
                validateLength("PATH", newPath, false);
                // Both the old and the new path are passed with the id.
                DocumentFolderDAO.renameFolderById(folderId, folder.getStoreId(), oldPath, newName, newPath, conn);
                if (isDebug()) {
                    getLogger().debugKey("DOC_086", oldName, folder.getId(), newName);
                }
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.renameFolder(DSContext,S,S)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * Renames a folder and moves it to an index location through the persistence service. The
     * rules are the same as renameFolder, and indexValue must be greater than zero.
     */
    public void renameToIndexFolder(DSContext dsContext, String folderId,
            String newName, long indexValue) {
        try {
            dsContext = validateContext(dsContext,
                    "renameToIndexFolder(DSContext,S,S)");
            if (folderId == null || folderId.length() == 0) {
                throw getExceptionHandler().createException("DOC_311",
                        "SDSService.renameToIndexFolder(DSContext,S,S)");
            }
            if (!isValidName(newName)) {
                throw getExceptionHandler().createException("DOC_312",
                        "SDSService.renameToIndexFolder(DSContext,S,S)",
                        new Object[] { newName });
            }
            if (indexValue <= 0) {
                throw getExceptionHandler().createException("DOC_109",
                        "SDSService.renameToIndexFolder(DSContext,S,S,l)",
                        new Object[] { new Long(indexValue) });
            }
            DocumentFolder folder = getFolderById(dsContext, folderId);
            String oldName = folder.getName();
            String oldPath = folder.getPath();
            String newPath = null;
            // The old path must end with the folder's current name. i is the start of that last
            // segment, and everything before it is kept in the new path.
            int i = oldPath.lastIndexOf(folder.getName());
            if (oldPath.length() != i + folder.getName().length()) {
                throw getExceptionHandler().createException("DOC_314",
                        "SDSService.renameToIndexFolder(DSContext,S,S)",
                        new Object[] { folder.getName(), oldPath });
            }
            newPath = oldPath.substring(0, i) + newName;
            Connection conn = null;
            try {
                conn = getConnection();

                validateLength("FOLDER_NAME", newName, false);
                validateLength("PATH", newPath, false);
                // This message is logged before the rename takes place.
                if (isDebug()) {
                    getLogger().debugKey("DOC_086", oldName, folder.getId(), newName);
                }
                IPersistenceService service = SDSResources
                        .getPersistenceService(instanceName);
                // The persistence service acts first and returns the new relative physical path.
                // The row update below then stores that path together with the old physical
                // location.
                String newRelativePhysicalPath = service.renameToIndexFolder(
                        folder, newName, indexValue, conn);

                DocumentFolderDAO.renameFolderById(folderId, folder.getStoreId(), oldPath, newName,
                        newPath, folder.getPhysicalLocation(), newRelativePhysicalPath,
                        conn);

            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.renameToIndexFolder(DSContext,S,S)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * To delete the documents of a folder.
     * 
     * <p>
     * Error cases: IllegalArguments using folderId, NonExistingFolder.
     * </p>
     * 
     * @param dsContext -
     *            dsContext
     * @param folderId -
     *            id of an existing folder
     * @throws DSException
     *             when deleting documents by invalid folder id using DS context
     */
    public void deleteFolderDocuments(DSContext dsContext, String folderId) {
        try {
            dsContext = validateContext(dsContext, "deleteFolderDocuments(DSContext,S)");
            if (folderId == null || folderId.length() == 0) {
                throw getExceptionHandler().createException("DOC_070",
                        "SDSService.deleteFolderDocuments(DSContext,S)");
            }
            Connection conn = null;
            try {
                conn = getConnection();
                // Existence is checked by folder id alone, before the persistence service is
                // called.
                if (!DocumentFolderDAO.isExist(folderId, conn)) {
                    throw getExceptionHandler().createException("DOC_007",
                            "SDSService.deleteFolderDocuments(DSContext,S)",
                            new Object[] { folderId });
                }
                IPersistenceService service = SDSResources.getPersistenceService(instanceName);
                service.deleteFolderDocuments(folderId, conn);
                if (isDebug()) {
                    getLogger().debugKey("DOC_087", new Object[] { folderId });
                }

            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.deleteFolderDocuments(DSContext,S)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * To search documents by keywords.
     * 
     * <p>
     * Documents matching any of the keywords are found; when andOperator is
     * true only those whose keywords contain all the given keywords are
     * returned.
     * </p>
     * 
     * Error cases: IllegalArguments using keywords, NonExistingFolder using
     * searchPath
     * 
     * @param dsContext -
     *            dsContext
     * @param keywords -
     *            list of keywords to search for, cannot be null or empty
     * @param andOperator -
     *            indicates whether all keywords must be present
     * @param searchPath -
     *            folder path where to perform the search, can be null
     * @return list of matching documents
     * @throws DSException
     *             when the keywords are empty, the search path does not exist
     *             or the search fails
     */
    public List<Document> findDocuments(DSContext dsContext, List<String> keywords, boolean andOperator,
            String searchPath) {
        try {
            dsContext = validateContext(dsContext, "findDocuments(DSContext,List<String>)");
            if (keywords == null || keywords.size() == 0) {
                throw getExceptionHandler().createException("DOC_100", "SDSService.findDocuments()");
            }
            // The public isFolderExistByPath uses its own connection, taken before this method
            // gets one.
            if (searchPath != null && !isFolderExistByPath(dsContext, searchPath)) {
                throw getExceptionHandler().createException("DOC_435", "SDSService.findDocuments()",
                        new Object[] { searchPath });
            }
            Connection conn = null;
            try {
                conn = getConnection();
                // searchPath is normalised with getAbsolutePath, as in the existence check above.
                ArrayList<Map<String, Object>> docAttrs = DocumentDAO.findDocuments(keywords, searchPath == null ? null : getAbsolutePath(searchPath), conn);
                ArrayList<Document> documents = new ArrayList<Document>();
                for (int i = 0; i < docAttrs.size(); i++) {
                    Document doc = SVOFactory.getDocument(instanceName, docAttrs.get(i));
                    documents.add(doc);
                }
                // In OR mode the DAO result is returned unfiltered.
                if (!andOperator) {
                    return documents;
                }

                // In AND mode the DAO's order is kept, and only documents whose keywords contain
                // every requested keyword remain.
                ArrayList<Document> returnList = new ArrayList<Document>();
                for (Document doc : documents) {
                    String docKeywords = doc.getKeywords();
                    if (checkPresenceOfAll(docKeywords, keywords)) {
                        returnList.add(doc);
                    }
                }
                return returnList;
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.getDocuments(DSContext,DF)", ex);
            } finally {
                closeConnection(conn);
            }
        } finally {
            closeLocalSession(dsContext);
        }
    }

    /**
     * Resources of this instance are released before the base class closes.
     */
    public void close() {
        SDSResources.close(instanceName);
        super.close();
    }

    /**
     * Check whether given session is a valid SDSService session .
     * 
     * @param session
     *            - session to be tested
     */
    protected boolean isValidSession(Object session) {
        // Returns false for null and true for any DocSession, without checking whether it is
        // connected. Any other type raises DOC_339, naming the expected and the actual class.
        if (session != null) {
            if (!(session instanceof DocSession)) {
                throw getExceptionHandler().createException("DOC_339",
                        "SDSService.isValidSession()",
                        new Object[] { DocSession.class.getName(), session.getClass().getName() });
            }
            return true;
        } else {
            return false;
        }
    }

    private DocSession getSession(DSContext dsContext) {
        // A null session is returned as null. Callers that read the user name from it need a
        // session to be set.
        Object obj = dsContext.getSession();
        if (obj != null && (!(obj instanceof DocSession))) {
            throw getExceptionHandler().createException("DOC_335",
                    "SDSService.getSession()",
                    new Object[] { "DOCSERVER" });
        }
        return (DocSession) obj;
    }

    private Connection getConnection() {
        return SDSResources.getConnection(instanceName);
    }

    private void closeConnection(Connection conn) {
        SDSResources.closeConnection(instanceName, conn);
    }

    private String getStoreId() {
        String storeId = SDSResources.getStoreId(instanceName);
        return storeId;
    }

    /**
     * To rename a document by id.
     * 
     * <p>
     * Error cases: IllegalArguments name
     * </p>
     * 
     * @param dsContext -
     *            DSContext
     * @param id -
     *            id of an existing document
     * @param newName -
     *            new document name
     * @throws DSException
     *             when the new name is invalid or the rename fails
     */
    public void renameDocument(DSContext dsContext, String id, String newName) {
        Connection conn = null;
        try {
            conn = getConnection();
            if (!isValidName(newName)) {
                throw getExceptionHandler().createException("DOC_357",
                        "SDSService.renameDocument(DSContext,S,S)",
                        new Object[] { newName });
            }
            // getDocById raises an error for an empty id or a missing document, so document is
            // non-null from here on.
            Document document = this.getDocById(dsContext, id, conn);
            String oldPath = document.getPath();
            // The new path is the old path up to its last '/', then "/" and the new name.
            // "/apps/a/report.pdf" renamed to "summary.pdf" becomes "/apps/a/summary.pdf".
            StringBuilder builder = new StringBuilder(oldPath.substring(0, oldPath.lastIndexOf('/')));
            builder.append("/").append(newName);
            String newPath = builder.toString();
            try {
                DocumentDAO.rename(id, newName, newPath, conn);
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.renameFolder(DSContext,S,S)", ex);
            }
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    protected int getMaxParameterLength(String name) {
        // Limits come from DBResource and are keyed by attribute name. A name with no entry raises
        // DOC_366 instead of falling back to a default.
        Integer length = DBResource.getParameterLengths().get(name);
        if (length != null) {
            return length;
        }
        throw getExceptionHandler().createException("DOC_366",
                "DocumentConstants.getMaxParameterLength()",
                new Object[] { name });
    }

    /**
     * To update document attributes.
     * 
     * <p>
     * Document attributes update is specified with <code>attributes</code>
     * which is a map of key/value pairs representing the properties of the
     * document.
     * </p>
     * 
     * <p>
     * Error cases: NonExistingDoc using documentId, IllegalArguments using
     * attributes
     * </p>
     * 
     * @param dsContext -
     *            the current DSContext
     * @param documentId -
     *            id of a document
     * @param attributes -
     *            to be updated attributes map
     * @return modified document attributes.
     * @throws DSException
     *             when updating document by invalid document id and invalid
     *             value for attributes using DS context
     */
    public Map<String, Object> updateDocumentAttributes(DSContext dsContext, String documentId,
            Map<String, Object> attributes) {
        Connection conn = null;
        // No copy is made here, so the caller's map is changed: DOC_ACCESS may be removed, and
        // LAST_MODIFIED_USER and AUTHORS are put into it.
        try {
            dsContext = validateContext(dsContext, "updateDocumentAttributes(DSContext,S,Map<String, Object>)");
            try {
                conn = getConnection();

                // The id is checked before the document is looked up.
                if (documentId == null || documentId.length() == 0) {
                    throw getExceptionHandler().createException("DOC_431",
                            "SDSService.updateDocumentAttributes(DSContext,S,Map<String, Object>)");
                }
                if (getDocById(dsContext, documentId, conn) == null) {
                    throw getExceptionHandler().createException("DOC_013",
                            "SDSService.updateDocumentAttributes(DSContext,S,Map<String, Object>)",
                            new Object[] { documentId });
                }
                // A null or empty map is refused after the document is confirmed to exist.
                if (attributes == null || attributes.size() == 0) {
                    throw getExceptionHandler().createException("DOC_430",
                            "SDSService.updateDocumentAttributes(DSContext,S,Map<String, Object>)");
                }
                validateDocAttributes(attributes);
                // Unlike creation, an invalid DOC_ACCESS is removed rather than reset to "RW", so
                // the document keeps its current access.
                Object docAccess = attributes.get("DOC_ACCESS");
                if (docAccess != null) {
                    if (docAccess instanceof String) {
                        String access = (String) docAccess;
                        if (access.equals("RO")
                                || access.equals("RW")) {
                            // ok
                        } else {
                            getLogger().warnKey("DOC_441", new Object[] { access });
                            attributes.remove("DOC_ACCESS");
                        }
                    } else {
                        getLogger().warnKey("DOC_441", new Object[] { docAccess.toString() });
                        attributes.remove("DOC_ACCESS");
                    }
                }
                // LAST_MODIFIED_USER is always overwritten with the proxy user, whatever the
                // caller supplied.
                attributes.put("LAST_MODIFIED_USER", getProxyUser(dsContext));
                // This runs after LAST_MODIFIED_USER is added, so that value is length-checked as
                // well.
                validateParameterLength(attributes);
                // AUTHORS is touched only when the key is present. If it ends up null or empty it
                // is dropped with a warning, so an update cannot clear the stored authors this
                // way.
                if (attributes.containsKey("AUTHORS")) {
                    List<String> authors = (List<String>) attributes.get("AUTHORS");
                    authors = validateDocAuthors(authors);
                    if (authors != null && authors.size() > 0) {
                        attributes.put("AUTHORS", authors);
                    } else {
                        attributes.remove("AUTHORS");
                        getLogger().warnKey("DOC_442",
                                "SDSService.updateDocumentAttributes()", null);
                    }
                }
                Map<String, Object> updatedAttr = DocumentDAO.updateDocumentAttributes(documentId,
                                                                                       attributes,
                                                                                          conn);
                if (isDebug()) {
                    getLogger().debugKey("DOC_432", new Object[] { updatedAttr, documentId });
                }
                return updatedAttr;
            } catch (Throwable ex) {
                throw getExceptionHandler().createException("DOC_333",
                        "SDSService.updateDocumentAttributes(DSContext,S,Map<String, Object>)", ex);
            }
        } finally {
            closeLocalSession(dsContext);
            closeConnection(conn);
        }
    }

    /**
     * Returns null or empty input unchanged, and otherwise the caller's list when it fits. If the
     * joined CSV exceeds the AUTHORS limit, only that many characters are kept and split again
     * into a fixed-size list. With a limit of 10 and a 15-character CSV, the last name may be cut
     * short or dropped.
     */
    private List<String> validateDocAuthors(List<String> authors) {
        if (authors == null || authors.size() == 0) {
            return authors;
        }
        // The limit applies to the authors joined as one CSV string, not to each name.
        int maxLength = getMaxParameterLength("AUTHORS");
        String csv = DSUtil.convertToCSV(authors.toArray(new String[0]));
        if (csv.length() > maxLength) {
            String truncatedVal = csv.substring(0, maxLength);
            getLogger().warnKey("DOC_367", new Object[] { csv, "AUTHORS", truncatedVal });
            csv = truncatedVal;
            authors = Arrays.asList(DSUtil.csvToArray(csv));
        }
        return authors;
    }

    /**
     * To create a folder hierarchy with the specified full path.
     * 
     * <p>
     * Every missing folder along the path is created. The folder at the full
     * path must not exist yet.
     * 
     * <p>
     * Error cases: InvalidFolderName, IllegalArguments
     * 
     * @param dsContext -
     *            the current DSContext
     * @param folderPath -
     *            full path of the folder to be created, starting with leading
     *            slash char
     * @return the last folder created, or null if none was created
     * @throws DSException
     *             ,when creating same folder
     */
    public DocumentFolder createFolderHierarchy(DSContext dsContext, String folderPath) {
        // This runs outside the try block, so its exception reaches the caller as thrown and is
        // not wrapped as DOC_446.
        validateFolderPath(folderPath);
        Connection conn = null;
        DocumentFolder docFolder = null;
        try {
            dsContext = validateContext(dsContext, "createFolderHierarchy(DSContext,S)");
            conn = getConnection();
            String absFolderHierarchy = getAbsolutePath(folderPath);
            // Only the full target path must be new. Intermediate folders that already exist are
            // skipped in the loop below, so for "/a/b/c" with "/a" present, "/a/b" and "/a/b/c"
            // are created and "/a/b/c" is returned.
            boolean folderExists = DocumentFolderDAO.isExist(getStoreId(),absFolderHierarchy, conn);
            if (folderExists) {
                throw getExceptionHandler().createException("DOC_447", "SDSService.createFolderHierarchy(DSContext,S)", new Object[] { folderPath });
            }
            // Starting at "/" puts the first level directly under the root.
            StringBuilder parentFolderPath = new StringBuilder("/");
            StringBuilder currentFolderPath = new StringBuilder();
            List<String> folderTree = getFolderNamesInPath(absFolderHierarchy);
            // Every name is validated before the loop, so a bad name anywhere in the path fails
            // before any level is created.
            validateFolderNames(folderTree);
            for (String folderName : folderTree) {
                // currentFolderPath grows one level per name, giving "/a", then "/a/b", and so on.
                currentFolderPath.append("/").append(folderName);
                folderExists = DocumentFolderDAO.isExist(getStoreId(),currentFolderPath.toString(), conn);
                if (!folderExists) {
                    // docFolder is set only when a level is actually created, so the result is the
                    // deepest folder made by this call. It stays null when the path yields no
                    // folder names.
                    docFolder = createDocFolder(dsContext, parentFolderPath.toString(), folderName, null, conn);
                }
                // The parent path starts as "/", so the first name is appended without a separator
                // and later ones with one. For "/a/b" this gives "/a" and then "/a/b", never
                // "//a".
                if (parentFolderPath.toString().endsWith("/")) {
                    parentFolderPath.append(folderName);
                } else {
                    parentFolderPath.append("/").append(folderName);
                }
            }
        } catch (DSException dse) {
            throw dse;
        } catch (Throwable th) {
            throw getExceptionHandler().createException("DOC_446", "SDSService.createFolderHierarchy(DSContext,S)", new Object[] { folderPath }, th);
        } finally {
            closeConnection(conn);
            closeLocalSession(dsContext);
        }
        return docFolder;
    }
}
