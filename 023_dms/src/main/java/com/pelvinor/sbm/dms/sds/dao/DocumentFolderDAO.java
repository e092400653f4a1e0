/*
 * Stores and queries folder rows of the DOCUMENT_FOLDER table over a caller-supplied JDBC
 * connection, keyed either by folder id or by store id plus path. initSQLStatements must run once
 * before any other method, because it fills the column type map and builds every SQL string held
 * in the static fields, which start out null. Lookups share one SELECT column list whose order
 * also feeds DocumentDAOService.parseResultSet, which turns each row into a map keyed by column
 * name. Deletes and renames act on a folder and on every folder whose path starts with its path
 * plus "/", then pass the same path or prefixes to DocumentDAO. No method here commits, and each
 * statement and result set is handed to DocumentDAOService.clean in a finally block.
 */
package com.pelvinor.sbm.dms.sds.dao;

import com.pelvinor.sbm.dms.sds.util.DBResource;
import com.pelvinor.sbm.dms.sds.util.SDSResources;
import com.pelvinor.sbm.dms.util.DSExceptionHandler;
import com.pelvinor.sbm.dms.util.DSUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DocumentFolderDAO extends DocumentDAOService {
    /**
     * Maps each column name to its JDBC type code. initColumnSqlTypes fills it, and it is passed
     * to setPrepStmtValues and parseResultSet so that values are bound and read with a matching
     * type.
     */
    protected static final HashMap<String, Integer> columnSqlTypes = new HashMap<>();
    /**
     * Sets the column order of every full-row SELECT. The same array is passed to parseResultSet,
     * so reordering it changes the generated SELECT and the parsing together.
     */
    private static final String[] columnList = {"FOLDER_ID", "STORE_ID", "PARENT_ID", "FOLDER_NAME", "PATH", "PHYSICAL_LOCATION", "DESCRIPTION", "CREATOR", "LAST_UPDATED_DATE"};
    /**
     * Each SQL text field from here down stays null until initSQLStatements builds it, so calling
     * a DAO method before that passes null to prepareStatement.
     */
    private static String getFoldersByParentID = null;
    private static String getFolderByPath = null;
    private static String getFolderById = null;
    private static String deleteFolderByPath = null;
    private static String deleteFolderById = null;
    private static String deleteByStoreId = null;
    private static String checkFolderCount = null;
    private static String isExistsById = null;
    private static String isExistsByPath = null;
    private static String isEmptyStore = null;
    private static String renameFolderById = null;
    private static String updateNamePathLocation = null;
    private static String getFoldersByPathAtStart = null;
    private static String updateFolderPath = null;
    private static String updatePathLocation = null;
    private static String getPhysicalLocationById = null;
    private static String getPhysicalLocationByPath = null;

    public DocumentFolderDAO() {
    }

    /**
     * Inserts one folder row built from the entries of attributes and returns that same map, now
     * holding LAST_UPDATED_DATE and, if it was absent, a generated FOLDER_ID. FOLDER_NAME,
     * STORE_ID and PATH must be present, and PARENT_ID must be too unless PATH is "/". A missing
     * required value fails with a runtime exception before any SQL runs.
     */
    public static Map<String, Object> create(Map<String, Object> attributes, String instanceName, Connection conn) throws SQLException {
        // The timestamp always replaces any LAST_UPDATED_DATE the caller supplied, and it is
        // written into the caller's own map.
        Long lastUpdatedDate = new Long(System.currentTimeMillis());
        attributes.put("LAST_UPDATED_DATE", lastUpdatedDate);
        String folderName = (String)attributes.get("FOLDER_NAME");
        if (folderName == null) {
            throw DSExceptionHandler.createRuntimeException("DOC_033", "DocumentFolderDAO.create(Map)", new Object[0], (Throwable)null);
        }
        String storeId = (String)attributes.get("STORE_ID");
        if (storeId == null) {
            throw DSExceptionHandler.createRuntimeException("DOC_034", "DocumentFolderDAO.create(Map)", new Object[0], (Throwable)null);
        }
        String folderPath = (String)attributes.get("PATH");
        if (folderPath == null) {
            throw DSExceptionHandler.createRuntimeException("DOC_028", "DocumentFolderDAO.create(Map)", new Object[0], (Throwable)null);
        }
        String parentId = (String)attributes.get("PARENT_ID");
        String folderId = (String)attributes.get("FOLDER_ID");
        if (folderId == null) {
            // An id is generated only when the caller gave none. A caller-chosen FOLDER_ID is
            // inserted as it is.
            attributes.put("FOLDER_ID", SDSResources.nextFolderId(instanceName));
        }

        // every folder except the root must have a parent
        if (!folderPath.equals("/") && parentId == null) {
            throw DSExceptionHandler.createRuntimeException("DOC_026", "DocumentFolderDAO.create(Map)", new Object[0], (Throwable)null);
        }
        PreparedStatement pstmtCreateFolder = null;
        try {
            // This local array shadows the static column list, so the column names passed to
            // generateCreateQuery are exactly the keys of attributes, in key-set order. For
            // example, keys FOLDER_ID, STORE_ID, PARENT_ID, FOLDER_NAME, PATH and
            // LAST_UPDATED_DATE give six columns.
            String[] columnList = attributes.keySet().toArray(new String[0]);
            String createFolder = DocumentDAOService.generateCreateQuery("DOCUMENT_FOLDER", columnList);
            pstmtCreateFolder = conn.prepareStatement(createFolder);
            DocumentDAOService.setPrepStmtValues(pstmtCreateFolder, attributes, columnSqlTypes);
            pstmtCreateFolder.executeUpdate();
        } finally {
            DocumentDAOService.clean(null, pstmtCreateFolder, null);
        }
        return attributes;
    }

    /**
     * Returns the row for the store and the exact path. If several rows matched, only the first
     * parsed row is returned. Under SQL Server this query carries the NOLOCK hint.
     */
    public static Map<String, Object> getFolderByPath(String storeId, String folderPath, Connection conn) throws SQLException {
        PreparedStatement pstmtGetFolder = null;
        ResultSet rs = null;
        try {
            pstmtGetFolder = conn.prepareStatement(getFolderByPath);
            pstmtGetFolder.setString(1, storeId);
            pstmtGetFolder.setString(2, folderPath);
            rs = pstmtGetFolder.executeQuery();
            ArrayList<Map<String, Object>> list = DocumentDAOService.parseResultSet(rs, columnSqlTypes, columnList);
            // An empty result gives null instead of an exception, which is why delete checks the
            // result for null.
            if (list.size() <= 0) {
                return null;
            }
            return list.get(0);
        } finally {
            DocumentDAOService.clean(rs, pstmtGetFolder, null);
        }
    }

    /**
     * Works like the path lookup but is keyed only by FOLDER_ID, so the store is not checked. It
     * returns null when no row has that id.
     */
    public static Map<String, Object> getFolderById(String folderId, Connection conn) throws SQLException {
        PreparedStatement pstmtGetFolder = null;
        ResultSet rs = null;
        try {
            pstmtGetFolder = conn.prepareStatement(getFolderById);
            pstmtGetFolder.setString(1, folderId);
            rs = pstmtGetFolder.executeQuery();
            ArrayList<Map<String, Object>> list = DocumentDAOService.parseResultSet(rs, columnSqlTypes, columnList);
            if (list.size() <= 0) {
                return null;
            }
            return list.get(0);
        } finally {
            DocumentDAOService.clean(rs, pstmtGetFolder, null);
        }
    }

    /**
     * Returns the direct subfolders of folderId followed by whatever DocumentDAO.getDocuments
     * returns for it, all in one list. Folder maps come first and document maps after them.
     */
    public static ArrayList<Map<String, Object>> getChildNodes(String folderId, Connection conn) throws SQLException {
        PreparedStatement pstmtGetFolders = null;
        ResultSet rs = null;
        ArrayList<Map<String, Object>> result = null;
        try {
            pstmtGetFolders = conn.prepareStatement(getFoldersByParentID);
            pstmtGetFolders.setString(1, folderId);
            rs = pstmtGetFolders.executeQuery();
            result = DocumentDAOService.parseResultSet(rs, columnSqlTypes, columnList);
            // The parsed list is extended in place. The documents are fetched while this method's
            // result set is still open, because it is only handed to clean in the finally block.
            result.addAll(DocumentDAO.getDocuments(folderId, conn));
            return result;
        } finally {
            DocumentDAOService.clean(rs, pstmtGetFolders, null);
        }
    }

    /**
     * Returns direct subfolders only, matched on PARENT_ID alone. Documents are not included.
     */
    public static ArrayList<Map<String, Object>> getFolders(String folderId, Connection conn) throws SQLException {
        PreparedStatement pstmtGetFolders = null;
        ResultSet rs = null;
        try {
            pstmtGetFolders = conn.prepareStatement(getFoldersByParentID);
            pstmtGetFolders.setString(1, folderId);
            rs = pstmtGetFolders.executeQuery();
            return DocumentDAOService.parseResultSet(rs, columnSqlTypes, columnList);
        } finally {
            DocumentDAOService.clean(rs, pstmtGetFolders, null);
        }
    }

    /**
     * Counts direct subfolders and adds the document count for the same folder. For example, 2
     * subfolders and 3 documents give 5. The document count is fetched only after this method's
     * own statement has been passed to clean.
     */
    public static int getChildCount(String folderId, Connection conn) throws SQLException {
        PreparedStatement pstmtCheckChildCount = null;
        ResultSet rs = null;
        int childCount = 0;
        try {
            pstmtCheckChildCount = conn.prepareStatement(checkFolderCount);
            pstmtCheckChildCount.setString(1, folderId);
            rs = pstmtCheckChildCount.executeQuery();
            // COUNT(*) returns one row. The guard leaves the count at 0 if no row comes back.
            if (rs.next()) {
                childCount = rs.getInt(1);
            }
        } finally {
            DocumentDAOService.clean(rs, pstmtCheckChildCount, null);
        }

        childCount += DocumentDAO.getDocumentCount(folderId, conn);
        return childCount;
    }

    /**
     * Deletes the folder at storeId and folderPath. Without force, it fails when the folder has
     * any subfolder or document, and otherwise deletes only the folder's own row by id. With
     * force, it deletes the whole subtree of folder rows and then the documents under the path.
     */
    public static void delete(String storeId, String folderPath, boolean forceDeleteAllChilds, Connection conn) throws SQLException {
        PreparedStatement pstmtDeleteFolder = null;
        try {
            Map<String, Object> folderAttributes = getFolderByPath(storeId, folderPath, conn);
            // A path with no folder fails with a runtime exception that carries storeId and
            // folderPath. This happens in both modes.
            if (folderAttributes == null) {
                throw DSExceptionHandler.createRuntimeException("DOC_035", "DocumentFolderDAO.delete()", new Object[]{storeId, folderPath}, (Throwable)null);
            }

            String folderId = (String)folderAttributes.get("FOLDER_ID");
            if (!forceDeleteAllChilds) {
                int folderCount = getChildCount(folderId, conn);
                if (folderCount > 0) {
                    throw DSExceptionHandler.createRuntimeException("DOC_036", "DocumentFolderDAO.delete()", new Object[]{storeId, folderPath}, (Throwable)null);
                }

                // This point is reached only when getChildCount returned 0, so deleting the single
                // row by id leaves no child that still points to it through PARENT_ID.
                pstmtDeleteFolder = conn.prepareStatement(deleteFolderById);
                pstmtDeleteFolder.setString(1, folderId);
                pstmtDeleteFolder.executeUpdate();
            } else {
                // removes the folder itself and every folder below it
                pstmtDeleteFolder = conn.prepareStatement(deleteFolderByPath);
                pstmtDeleteFolder.setString(1, storeId);
                // The trailing "/" keeps siblings that share a name prefix out of the match. For
                // folderPath "/a" the pattern is "/a/%", which matches "/a/b" but not "/ab", and
                // the third parameter adds the folder's own row "/a". escapeLike keeps any "_" or
                // "%" in the path from acting as a wildcard.
                pstmtDeleteFolder.setString(2, escapeLike(folderPath + "/") + "%");
                pstmtDeleteFolder.setString(3, folderPath);
                pstmtDeleteFolder.executeUpdate();
                // Document rows are removed by parent path after the folder rows, and only in the
                // force branch.
                DocumentDAO.deleteByParentPath(storeId, folderPath, conn);
            }
        } finally {
            DocumentDAOService.clean(null, pstmtDeleteFolder, null);
        }
    }

    /**
     * Returns true when a row with this FOLDER_ID exists in any store.
     */
    public static boolean isExist(String folderId, Connection conn) throws SQLException {
        PreparedStatement pstmtExistsById = null;
        ResultSet rs = null;
        try {
            pstmtExistsById = conn.prepareStatement(isExistsById);
            pstmtExistsById.setString(1, folderId);
            rs = pstmtExistsById.executeQuery();
            if (!rs.next()) {
                return false;
            }
            return true;
        } finally {
            DocumentDAOService.clean(rs, pstmtExistsById, null);
        }
    }

    /**
     * Returns true when the store holds a folder at exactly this path. The path is compared with
     * "=" and not with LIKE, so no escaping is needed.
     */
    public static boolean isExist(String storeId, String folderPath, Connection conn) throws SQLException {
        PreparedStatement pstmtExistsByPath = null;
        ResultSet rs = null;
        try {
            pstmtExistsByPath = conn.prepareStatement(isExistsByPath);
            pstmtExistsByPath.setString(1, storeId);
            pstmtExistsByPath.setString(2, folderPath);
            rs = pstmtExistsByPath.executeQuery();
            if (!rs.next()) {
                return false;
            }
            return true;
        } finally {
            DocumentDAOService.clean(rs, pstmtExistsByPath, null);
        }
    }

    /**
     * The count covers every DOCUMENT_FOLDER row of the store. A count of 0 or 1 gives true and 2
     * or more gives false. For example, a store holding "/" and "/a" counts 2 and is not empty.
     */
    public static boolean isEmptyStore(String storeId, Connection conn) throws SQLException {
        PreparedStatement pstmtExistsByPath = null;
        ResultSet rs = null;
        try {
            pstmtExistsByPath = conn.prepareStatement(isEmptyStore);
            pstmtExistsByPath.setString(1, storeId);
            rs = pstmtExistsByPath.executeQuery();
            if (!rs.next()) {
                return false;
            }
            // a store holding only its root folder counts as empty
            int count = rs.getInt(1);
            return count <= 1;
        } finally {
            DocumentDAOService.clean(rs, pstmtExistsByPath, null);
        }
    }

    /**
     * Renames the folder and moves every folder and document path under it in its store. The
     * folder's own row is updated by id first.
     */
    public static void renameFolderById(String folderId, String storeId, String oldPath, String newName, String newPath, Connection conn) throws SQLException {
        PreparedStatement pstmtRename = null;
        try {
            pstmtRename = conn.prepareStatement(renameFolderById);
            pstmtRename.setString(1, newName);
            pstmtRename.setString(2, newPath);
            pstmtRename.setString(3, folderId);
            pstmtRename.executeUpdate();
            // Both prefixes get a trailing "/", so renaming "/a" to "/z" rewrites "/a/b" to "/z/b"
            // but leaves a sibling "/ab" alone. The folder's own row already holds newPath without
            // the slash, so the prefix query below does not pick it up again.
            if (!oldPath.endsWith("/")) {
                oldPath = oldPath + "/";
            }

            if (!newPath.endsWith("/")) {
                newPath = newPath + "/";
            }

            // Folder rows are rewritten first, and then DocumentDAO.changePathAtStart receives the
            // same slash-terminated prefixes.
            changeNodesPath(storeId, oldPath, newPath, conn);
            DocumentDAO.changePathAtStart(storeId, oldPath, newPath, conn);
        } finally {
            DocumentDAOService.clean(null, pstmtRename, null);
        }
    }

    /**
     * Performs the same rename, but also sets the folder's PHYSICAL_LOCATION and shifts the
     * location prefix of each folder beneath it. Either location may be null. A null location
     * skips the slash step and is passed on unchanged to changeNodesPath and DocumentDAO.
     */
    public static void renameFolderById(String folderId, String storeId, String oldPath, String newName, String newPath, String oldPhysicalLocation, String newPhysicalLocation, Connection conn) throws SQLException {
        PreparedStatement pstmtRename = null;
        try {
            pstmtRename = conn.prepareStatement(updateNamePathLocation);
            pstmtRename.setString(1, newName);
            pstmtRename.setString(2, newPath);
            pstmtRename.setString(3, newPhysicalLocation);
            pstmtRename.setString(4, folderId);
            pstmtRename.executeUpdate();
            if (!oldPath.endsWith("/")) {
                oldPath = oldPath + "/";
            }

            if (!newPath.endsWith("/")) {
                newPath = newPath + "/";
            }

            if (oldPhysicalLocation != null && !oldPhysicalLocation.endsWith("/")) {
                oldPhysicalLocation = oldPhysicalLocation + "/";
            }

            if (newPhysicalLocation != null && !newPhysicalLocation.endsWith("/")) {
                newPhysicalLocation = newPhysicalLocation + "/";
            }

            changeNodesPath(storeId, oldPath, newPath, oldPhysicalLocation, newPhysicalLocation, conn);
            DocumentDAO.changePathAtStart(storeId, oldPath, newPath, oldPhysicalLocation, newPhysicalLocation, conn);
        } finally {
            DocumentDAOService.clean(null, pstmtRename, null);
        }
    }

    /**
     * Rewrites the path of every folder of the store whose path begins with currentPath. The caller
     * is expected to pass a prefix ending in "/".
     */
    public static void changeNodesPath(String storeId, String currentPath, String newPath, Connection conn) throws SQLException {
        PreparedStatement pstmtGetFolder = null;
        ResultSet rs = null;
        try {
            pstmtGetFolder = conn.prepareStatement(getFoldersByPathAtStart);
            // Only folders of the given store are rewritten.
            pstmtGetFolder.setString(1, storeId);
            // For currentPath "/a/" the pattern is "/a/%", which selects descendants at every
            // depth. Each of them is then rewritten separately by id.
            pstmtGetFolder.setString(2, escapeLike(currentPath) + "%");
            rs = pstmtGetFolder.executeQuery();

            // Each row's UPDATE runs on the same connection while this result set is still being
            // read. If a later row fails, this method does not undo the rows it has already
            // updated.
            while(rs.next()) {
                String folderId = rs.getString(1);
                String path = rs.getString(2);
                updateNodesPath(folderId, path, currentPath, newPath, conn);
            }
        } finally {
            DocumentDAOService.clean(rs, pstmtGetFolder, null);
        }
    }

    /**
     * Walks the rows the same way as the four-argument form, but also reads PHYSICAL_LOCATION and
     * rewrites both the path prefix and the location prefix of each folder. It reads columns 1, 2
     * and 3 by position, so it depends on the SELECT order FOLDER_ID, PATH, PHYSICAL_LOCATION.
     */
    public static void changeNodesPath(String storeId, String oldPath, String newPath, String oldPhysicalLocation, String newPhysicalLocation, Connection conn) throws SQLException {
        PreparedStatement pstmtGetFolder = null;
        ResultSet rs = null;
        try {
            pstmtGetFolder = conn.prepareStatement(getFoldersByPathAtStart);
            pstmtGetFolder.setString(1, storeId);
            pstmtGetFolder.setString(2, escapeLike(oldPath) + "%");
            rs = pstmtGetFolder.executeQuery();

            while(rs.next()) {
                String folderId = rs.getString(1);
                String path = rs.getString(2);
                String physicalLocation = rs.getString(3);
                updateNodesPath(folderId, path, oldPath, newPath, physicalLocation, oldPhysicalLocation, newPhysicalLocation, conn);
            }
        } finally {
            DocumentDAOService.clean(rs, pstmtGetFolder, null);
        }
    }

    /**
     * Replaces the leading currentPathStart of one folder path with newPathStart and writes the
     * result by id. For example, path "/a/b/c" with current "/a/" and new "/xyz/" gives "/xyz/"
     * plus "b/c", which is "/xyz/b/c".
     */
    private static void updateNodesPath(String folderId, String pathToBeModified, String currentPathStart, String newPathStart, Connection conn) throws SQLException {
        String newPath = null;
        // indexOf must return 0, which means the path begins with the prefix. Any other result,
        // including -1, falls through to the runtime exception at the end without touching the
        // row.
        int i = pathToBeModified.indexOf(currentPathStart);
        if (i == 0) {
            newPath = newPathStart + pathToBeModified.substring(currentPathStart.length(), pathToBeModified.length());
            // The new path is checked against the configured PATH length before the UPDATE runs,
            // so an overlong result fails here with a runtime exception. With a limit of 10,
            // "/xyz/b/cde" (10 characters) passes and "/xyzw/b/cde" (11) fails.
            long maxLength = DBResource.getParameterLengths().get("PATH").intValue();
            if (newPath.length() > maxLength) {
                throw DSExceptionHandler.createRuntimeException("DOC_365", "DocumentFolderDAO.updateNodesPath()", new Object[]{newPath, "PATH", maxLength}, (Throwable)null);
            }
            PreparedStatement pstmtUpdatePath = null;
            try {
                pstmtUpdatePath = conn.prepareStatement(updateFolderPath);
                pstmtUpdatePath.setString(1, newPath);
                pstmtUpdatePath.setString(2, folderId);
                pstmtUpdatePath.executeUpdate();
            } finally {
                DocumentDAOService.clean(null, pstmtUpdatePath, null);
            }
            return;
        }
        throw DSExceptionHandler.createRuntimeException("DOC_315", "DocumentFolderDAO.updateNodesPath()", new Object[]{folderId, pathToBeModified, currentPathStart}, (Throwable)null);
    }

    /**
     * Computes both the new path and the new physical location through DSUtil.modifyPathAtStart,
     * passing folderId along, and stores both in one UPDATE by id.
     */
    private static void updateNodesPath(String folderId, String path, String oldPathAtStart, String newPathAtStart, String physicalLocation, String oldPhysicalLocationAtStart, String newPhysicalLocationAtStart, Connection conn) throws SQLException {
        String newPath = DSUtil.modifyPathAtStart(path, oldPathAtStart, newPathAtStart, folderId);
        String newPhysicalLocation = DSUtil.modifyPathAtStart(physicalLocation, oldPhysicalLocationAtStart, newPhysicalLocationAtStart, folderId);
        PreparedStatement pstmtUpdatePath = null;
        try {
            pstmtUpdatePath = conn.prepareStatement(updatePathLocation);
            pstmtUpdatePath.setString(1, newPath);
            pstmtUpdatePath.setString(2, newPhysicalLocation);
            pstmtUpdatePath.setString(3, folderId);
            pstmtUpdatePath.executeUpdate();
        } finally {
            DocumentDAOService.clean(null, pstmtUpdatePath, null);
        }
    }

    /**
     * Returns the PHYSICAL_LOCATION of the folder at this exact store and path, or null when no
     * row matches. The column is read by name, so its position in the SELECT does not matter.
     */
    public static String getPhysicalLocationByPath(String storeId, String path, Connection conn) throws SQLException {
        PreparedStatement pstmtFetchDocContent = null;
        ResultSet rs = null;
        String physicalLocation = null;
        try {
            pstmtFetchDocContent = conn.prepareStatement(getPhysicalLocationByPath);
            pstmtFetchDocContent.setString(1, storeId);
            pstmtFetchDocContent.setString(2, path);
            rs = pstmtFetchDocContent.executeQuery();
            if (rs.next()) {
                physicalLocation = rs.getString("PHYSICAL_LOCATION");
            }
        } finally {
            DocumentDAOService.clean(null, rs, pstmtFetchDocContent, null);
        }
        return physicalLocation;
    }

    /**
     * The value of docId is bound to FOLDER_ID in DOCUMENT_FOLDER. The method returns null when no
     * folder row has that id.
     */
    public static String getPhysicalLocationById(String docId, Connection conn) throws SQLException {
        PreparedStatement pstmtFetchDocContent = null;
        ResultSet rs = null;
        String physicalLocation = null;
        try {
            pstmtFetchDocContent = conn.prepareStatement(getPhysicalLocationById);
            pstmtFetchDocContent.setString(1, docId);
            rs = pstmtFetchDocContent.executeQuery();
            if (!rs.next()) {
                return null;
            }

            physicalLocation = rs.getString("PHYSICAL_LOCATION");
        } finally {
            DocumentDAOService.clean(null, rs, pstmtFetchDocContent, null);
        }
        return physicalLocation;
    }

    /**
     * 12 and -5 are the java.sql.Types codes for VARCHAR and BIGINT. Only LAST_UPDATED_DATE is
     * BIGINT, and create fills it with a Long of epoch milliseconds.
     */
    private static void initColumnSqlTypes() {
        columnSqlTypes.put("FOLDER_ID", 12);
        columnSqlTypes.put("STORE_ID", 12);
        columnSqlTypes.put("PARENT_ID", 12);
        columnSqlTypes.put("FOLDER_NAME", 12);
        columnSqlTypes.put("PATH", 12);
        columnSqlTypes.put("PHYSICAL_LOCATION", 12);
        columnSqlTypes.put("DESCRIPTION", 12);
        columnSqlTypes.put("CREATOR", 12);
        columnSqlTypes.put("LAST_UPDATED_DATE", -5);
    }

    /**
     * Builds every SQL string from fixed table and column names, so caller values enter only
     * through "?" placeholders. Calling it again rebuilds the same strings and puts the same type
     * entries.
     */
    public static void initSQLStatements() {
        initColumnSqlTypes();
        int ix = 0;
        StringBuilder sb = new StringBuilder(230);
        sb.append("SELECT ");

        // Produces "SELECT FOLDER_ID, STORE_ID, ... LAST_UPDATED_DATE", with a comma after every
        // column except the last. The result is reused as the start of the three full-row lookups.
        for(ix = 0; ix < columnList.length; ++ix) {
            sb.append(columnList[ix]);
            if (ix != columnList.length - 1) {
                sb.append(", ");
            }
        }

        String fetchList = sb.toString();
        sb = new StringBuilder(300);
        sb.append(fetchList);
        sb.append(" FROM ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" WHERE ");
        sb.append("PARENT_ID");
        sb.append(" = ?");
        getFoldersByParentID = sb.toString();
        sb = new StringBuilder(300);
        sb.append(fetchList);
        sb.append(" FROM ");
        sb.append("DOCUMENT_FOLDER");
        // The hint goes between the table name and WHERE, where SQL Server expects a table hint.
        // Only the path lookup gets it.
        addNolockHint(sb);
        sb.append(" WHERE ");
        sb.append("STORE_ID");
        sb.append(" = ? ");
        sb.append(" AND ");
        sb.append("PATH");
        sb.append(" = ?");
        getFolderByPath = sb.toString();
        sb = new StringBuilder(200);
        sb.append(fetchList);
        sb.append(" FROM ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" WHERE ");
        sb.append("FOLDER_ID");
        sb.append(" = ? ");
        getFolderById = sb.toString();
        sb = new StringBuilder(200);
        sb.append("DELETE FROM ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" WHERE ");
        sb.append("STORE_ID");
        sb.append(" = ?");
        sb.append(" AND (");
        sb.append("PATH");
        // The '!' escape character here and in getFoldersByPathAtStart must stay the same
        // character that escapeLike inserts.
        sb.append(" LIKE ? ESCAPE '!'");
        sb.append(" OR PATH = ?)");
        deleteFolderByPath = sb.toString();
        sb = new StringBuilder(200);
        sb.append("DELETE FROM ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" WHERE ");
        sb.append("FOLDER_ID");
        sb.append(" = ?");
        deleteFolderById = sb.toString();
        sb = new StringBuilder(200);
        sb.append("SELECT COUNT(*) FROM ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" WHERE ");
        sb.append("PARENT_ID");
        sb.append(" = ?");
        checkFolderCount = sb.toString();
        sb = new StringBuilder(230);
        sb.append("SELECT ");
        sb.append("FOLDER_ID");
        sb.append(" FROM ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" WHERE ");
        sb.append("FOLDER_ID");
        sb.append(" = ?");
        isExistsById = sb.toString();
        sb = new StringBuilder(230);
        sb.append("SELECT ");
        sb.append("FOLDER_ID");
        sb.append(" FROM ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" WHERE ");
        sb.append("STORE_ID");
        sb.append(" = ?");
        sb.append(" AND ");
        sb.append("PATH");
        sb.append(" = ?");
        isExistsByPath = sb.toString();
        sb = new StringBuilder(230);
        // Counts folder rows per store, and isEmptyStore treats a result of 1 or less as empty.
        sb.append("SELECT count(*) FROM ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" WHERE ");
        sb.append("STORE_ID");
        sb.append(" = ?");
        isEmptyStore = sb.toString();
        sb = new StringBuilder(230);
        sb.append("DELETE FROM ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" WHERE ");
        sb.append("STORE_ID");
        sb.append(" = ?");
        deleteByStoreId = sb.toString();
        sb = new StringBuilder(200);
        sb.append("UPDATE ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" SET ");
        sb.append("FOLDER_NAME");
        sb.append(" = ?, ");
        sb.append("PATH");
        sb.append(" = ? WHERE ");
        sb.append("FOLDER_ID");
        sb.append(" = ?");
        renameFolderById = sb.toString();
        sb = new StringBuilder(200);
        sb.append("UPDATE ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" SET ");
        sb.append("FOLDER_NAME");
        sb.append(" = ?, ");
        sb.append("PATH");
        sb.append(" = ?, ");
        sb.append("PHYSICAL_LOCATION");
        sb.append(" = ? WHERE ");
        sb.append("FOLDER_ID");
        sb.append(" = ?");
        updateNamePathLocation = sb.toString();
        sb = new StringBuilder(200);
        // The column order FOLDER_ID, PATH, PHYSICAL_LOCATION is read by index 1, 2 and 3 in both
        // changeNodesPath forms, so it must not change.
        sb.append("SELECT ");
        sb.append("FOLDER_ID");
        sb.append(", ");
        sb.append("PATH");
        sb.append(", ");
        sb.append("PHYSICAL_LOCATION");
        sb.append(" FROM ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" WHERE ");
        sb.append("STORE_ID");
        sb.append(" = ? AND ");
        sb.append("PATH");
        sb.append(" LIKE ? ESCAPE '!'");
        getFoldersByPathAtStart = sb.toString();
        sb = new StringBuilder(200);
        sb.append("UPDATE ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" SET ");
        sb.append("PATH");
        sb.append(" = ? WHERE ");
        sb.append("FOLDER_ID");
        sb.append(" = ?");
        updateFolderPath = sb.toString();
        sb = new StringBuilder(200);
        sb.append("UPDATE ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" SET ");
        sb.append("PATH");
        sb.append(" = ?, ");
        sb.append("PHYSICAL_LOCATION");
        sb.append(" = ? WHERE ");
        sb.append("FOLDER_ID");
        sb.append(" = ?");
        updatePathLocation = sb.toString();
        sb = new StringBuilder(200);
        sb.append("SELECT ");
        sb.append("PHYSICAL_LOCATION");
        sb.append(" FROM ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" WHERE ");
        sb.append("STORE_ID");
        sb.append(" = ?");
        sb.append(" AND ");
        sb.append("PATH");
        sb.append(" = ?");
        getPhysicalLocationByPath = sb.toString();
        sb = new StringBuilder(200);
        sb.append("SELECT ");
        sb.append("PHYSICAL_LOCATION");
        sb.append(" FROM ");
        sb.append("DOCUMENT_FOLDER");
        sb.append(" WHERE ");
        sb.append("FOLDER_ID");
        sb.append(" = ?");
        getPhysicalLocationById = sb.toString();
    }

    /**
     * Appends the WITH(NOLOCK) table hint only when ServiceLocator reports SQL Server. A null
     * builder is left alone.
     */
    private static void addNolockHint(StringBuilder sb) {
        if (sb != null && ServiceLocator.self().isSQLServer()) {
            sb.append(" WITH(NOLOCK) ");
        }

    }

    /**
     * Makes a value match literally in a LIKE pattern that uses '!' as its escape character.
     */
    static String escapeLike(String value) {
        // "!" is doubled first so that the escapes added later for "%" and "_" are not escaped
        // again. For example, "a_b%!" becomes "a!_b!%!!".
        String escaped = value.replace("!", "!!").replace("%", "!%").replace("_", "!_");
        // Under SQL Server, "[" opens a character set inside LIKE, so it is escaped as well. On
        // other databases it is left as it is.
        if (ServiceLocator.self().isSQLServer()) {
            escaped = escaped.replace("[", "![");
        }
        return escaped;
    }

    /**
     * Writes the built SQL strings at debug level, one per call after a class header line. Nothing
     * is logged when logger is null, and the rename and prefix statements are not among those
     * printed.
     */
    public static void printSQLStatements(SBMLogger logger) {
        if (logger != null) {
            String initStatement = "Init SQL Statement: ";
            logger.debug("DocumentFolderDAO:");
            logger.debug(initStatement + getFoldersByParentID);
            logger.debug(initStatement + getFolderByPath);
            logger.debug(initStatement + getFolderById);
            logger.debug(initStatement + deleteFolderByPath);
            logger.debug(initStatement + deleteFolderById);
            logger.debug(initStatement + checkFolderCount);
            logger.debug(initStatement + isExistsById);
            logger.debug(initStatement + isExistsByPath);
            logger.debug(initStatement + isEmptyStore);
            logger.debug(initStatement + deleteByStoreId);
            logger.debug(initStatement + updateFolderPath);
            logger.debug(initStatement + getPhysicalLocationByPath);
            logger.debug(initStatement + getPhysicalLocationById);
        }

    }
}
