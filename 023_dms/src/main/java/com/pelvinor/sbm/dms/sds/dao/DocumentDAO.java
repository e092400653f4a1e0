/*
 * Data access for the DOCUMENT table: it inserts, reads, updates, moves, renames and deletes
 * document rows and reads their stored CONTENT over a Connection supplied by the caller.
 * initSQLStatements must run once before any query method, because it fills the static SQL strings
 * and the shared columnSqlTypes map. Reads pass their rows through the inherited parseResultSet
 * with loadList and columnSqlTypes. Writes whose columns vary build their SQL from the attribute
 * map's keys and bind values with the inherited setPrepStmtValues. Every method releases its
 * statement, result set and stream through the inherited clean in a finally block, and never
 * commits or closes the connection.
 */
package com.pelvinor.sbm.dms.sds.dao;

import com.pelvinor.sbm.dms.sds.util.DBResource;
import com.pelvinor.sbm.dms.sds.util.SDSResources;
import com.pelvinor.sbm.dms.util.DSExceptionHandler;
import com.pelvinor.sbm.dms.util.DSResources;
import com.pelvinor.sbm.dms.util.DSUtil;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, so the class keeps no per-instance state; the SQL strings and type map
 * are shared process-wide once initialised.
 */
public class DocumentDAO extends DocumentDAOService {

  /**
   * Maps each DOCUMENT column name to its java.sql.Types code; it is used both to read typed
   * values out of result sets and to bind attribute values. It stays empty until
   * initColumnSqlTypes runs.
   */
  protected static final HashMap<String, Integer> columnSqlTypes = new HashMap<String, Integer>();

  /**
   * Column order of every full-row SELECT built in initSQLStatements, and the key list handed to
   * parseResultSet, so the two must stay in step. CONTENT is left out, so row maps never carry the
   * document bytes.
   */
  private static final String loadList[] = new String[] {
      "DOC_ID", "VERSION_ID",
      "STORE_ID", "PARENT_ID",
      "DOC_NAME", "PATH",
      "PHYSICAL_LOCATION", "DESCRIPTION",
      "CREATOR", "DOC_SIZE",
      "MIME_TYPE", "COMMENTS",
      "DOC_ACCESS", "KEYWORDS",
      "AUTHORS", "STATUS",
      "LAST_MODIFIED_USER", "LAST_UPDATED_DATE"
  };

  private static final String updateList[] = new String[] {
      "VERSION_ID", "DESCRIPTION",
      "CONTENT", "DOC_SIZE",
      "MIME_TYPE", "COMMENTS",
      "DOC_ACCESS", "KEYWORDS",
      "AUTHORS", "STATUS",
      "LAST_MODIFIED_USER", "LAST_UPDATED_DATE"
  };

  /**
   * Each of these SQL strings stays null until initSQLStatements assigns it; a query method called
   * earlier hands null to prepareStatement.
   */
  private static String loadDocument = null;
  private static String loadDocumentContentById = null;
  private static String loadDocumentContentByPath = null;
  private static String getDocumentsByParentId = null;
  private static String getDocumentByPath = null;
  private static String deleteDocument = null;
  private static String getDocumentCount = null;
  private static String deleteByParentPath = null;
  private static String deleteByParentId = null;
  private static String deleteByStoreId = null;
  private static String isExistsByPath = null;
  private static String isExistsById = null;
  private static String isEmptyStore = null;
  private static String getDocumentsByPathAtStart = null;
  private static String updateDocumentPath = null;
  private static String updatePathLocation = null;
  private static String renameDocument = null;
  private static String findDocuments = null;
  private static String getPhysicalLocationById = null;
  private static String getDocumentLock = null;

  /**
   * Validates and completes the attribute map in place, then inserts one row whose column list is
   * exactly the map's key set. The same, now enriched, map is returned, so callers see the
   * generated DOC_ID and defaults. The map must be mutable.
   */
  public static Map<String, Object> create(Map<String, Object> attributes, String instanceName, Connection conn)
      throws SQLException {
    // Each required value is checked before any database work, so a missing field fails with its
    // own error code and nothing is written.
    String docName = (String)attributes.get("DOC_NAME");
    if (docName == null) {
      throw DSExceptionHandler.createRuntimeException("DOC_023", "DocumentDAO.createDocument(Map)", new Object[0], null);
    }

    // A new document without a version starts at version 1; the value must be a Long, as the cast
    // shows.
    Long versionId = (Long)attributes.get("VERSION_ID");
    if (versionId == null) {
      versionId = new Long(1);
      attributes.put("VERSION_ID", versionId);
    }

    String storeId = (String)attributes.get("STORE_ID");
    if (storeId == null) {
      throw DSExceptionHandler.createRuntimeException("DOC_024", "DocumentDAO.createDocument(Map)", new Object[0], null);
    }

    String parentId = (String)attributes.get("PARENT_ID");
    if (parentId == null) {
      throw DSExceptionHandler.createRuntimeException("DOC_026", "DocumentDAO.createDocument(Map)", new Object[0], null);
    }

    String docPath = (String)attributes.get("PATH");
    if (docPath == null) {
      throw DSExceptionHandler.createRuntimeException("DOC_028", "DocumentDAO.createDocument(Map)", new Object[0], null);
    }

    // Which of CONTENT or PHYSICAL_LOCATION is required depends on the instance's storage mode:
    // database storage needs the bytes, file storage needs the location.
    byte[] content = (byte[])attributes.get("CONTENT");
    if (DSResources.isDBStorage(instanceName) && content == null) {
      throw DSExceptionHandler.createRuntimeException("DOC_029", "DocumentDAO.createDocument(Map)", new Object[0], null);
    }

    String physicalLocation = (String)attributes.get("PHYSICAL_LOCATION");
    if (DSResources.isFileStorage(instanceName) && physicalLocation == null) {
      throw DSExceptionHandler.createRuntimeException("DOC_394", "DocumentDAO.createDocument(Map)", new Object[] {"document", docPath}, null);
    }

    // These values are always overwritten, so whatever the caller passed for LAST_UPDATED_DATE or
    // STATUS is replaced by the current time in milliseconds and status 10.
    Long lastUpdatedDate = new Long(System.currentTimeMillis());
    attributes.put("LAST_UPDATED_DATE", lastUpdatedDate);
    attributes.put("STATUS", new Integer(10));

    PreparedStatement pstmtCreateDoc = null;
    // A caller-supplied DOC_ID is kept; only a missing one is drawn from
    // SDSResources.nextDocumentId for this instance.
    String docId = (String)attributes.get("DOC_ID");
    if (docId == null) {
      attributes.put("DOC_ID", SDSResources.nextDocumentId(instanceName));
    }

    // AUTHORS arrives as a List and is stored as one comma-joined string; with no authors the
    // CREATOR value is used, so a null CREATOR leaves AUTHORS null.
    List<String> authors = (List)attributes.get("AUTHORS");
    if (authors != null && authors.size() > 0) {
      attributes.put("AUTHORS", DSUtil.getCommaSeparatedString(authors));
    } else {
      attributes.put("AUTHORS", attributes.get("CREATOR"));
    }

    try {
      // The column list is read after all the puts above, so defaults and the generated id become
      // part of the INSERT. Any extra key in the map would also become a column name.
      String[] columnList = attributes.keySet().toArray(new String[0]);
      String createDocument = generateCreateQuery("DOCUMENT", columnList);
      pstmtCreateDoc = conn.prepareStatement(createDocument);
      setPrepStmtValues(pstmtCreateDoc, attributes, columnSqlTypes);
      pstmtCreateDoc.executeUpdate();
    } finally {
      clean(null, pstmtCreateDoc, null);
    }
    // Returned only after executeUpdate succeeds; an SQLException propagates after the statement
    // is cleaned up.
    return attributes;
  }

  /**
   * Looks up one row by DOC_ID and returns it as a column-to-value map, or null when no row
   * matches.
   */
  public static Map<String, Object> getDocument(String docId, Connection conn)
      throws SQLException {
    PreparedStatement pstmtFetchDoc = null;
    Map<String, Object> attributes = new HashMap<String, Object>();
    ResultSet rs = null;

    try {
      pstmtFetchDoc = conn.prepareStatement(loadDocument);
      pstmtFetchDoc.setString(1, docId);
      rs = pstmtFetchDoc.executeQuery();

      ArrayList<Map<String, Object>> list = parseResultSet(rs, columnSqlTypes, loadList);
      // Only the first parsed row is used; a lookup by DOC_ID is expected to give at most one.
      if (list.size() <= 0) {
        return null;
      }
      attributes = list.get(0);
    } finally {
      clean(rs, pstmtFetchDoc, null);
    }
    return attributes;
  }

  /**
   * Returns the CONTENT column of one document as bytes, or null when the id has no row; callers
   * cannot tell a missing row from a null stream handled by FileUtil.
   */
  public static byte[] getDocumentContentById(String docId, Connection conn)
      throws SQLException {
    PreparedStatement pstmtFetchDocContent = null;
    ResultSet rs = null;
    InputStream is = null;
    byte[] content = null;

    try {
      pstmtFetchDocContent = conn.prepareStatement(loadDocumentContentById);
      pstmtFetchDocContent.setString(1, docId);
      rs = pstmtFetchDocContent.executeQuery();

      // Positioning on the first row is needed before getBinaryStream; a missing row returns early
      // and the finally block still releases resources.
      if (!rs.next()) {
        return null;
      }

      is = rs.getBinaryStream("CONTENT");
      // The whole stream is read into memory through FileUtil before the result set is closed,
      // since the stream is only valid while the row is open.
      content = FileUtil.getByteArray(FileUtil.getContent(is));
    } finally {
      clean(is, rs, pstmtFetchDocContent, null);
    }

    return content;
  }

  /**
   * Same as getDocumentContentById, but the row is found by store and path; parameter 1 is the
   * store id and parameter 2 the path, matching loadDocumentContentByPath.
   */
  public static byte[] getDocumentContentByPath(String storeId, String path,
      Connection conn) throws SQLException {
    PreparedStatement pstmtFetchDocContent = null;
    ResultSet rs = null;
    InputStream is = null;
    byte[] content = null;

    try {
      pstmtFetchDocContent = conn.prepareStatement(loadDocumentContentByPath);
      pstmtFetchDocContent.setString(1, storeId);
      pstmtFetchDocContent.setString(2, path);
      rs = pstmtFetchDocContent.executeQuery();

      if (!rs.next()) {
        return null;
      }

      is = rs.getBinaryStream("CONTENT");
      content = FileUtil.getByteArray(FileUtil.getContent(is));
    } finally {
      clean(is, rs, pstmtFetchDocContent, null);
    }

    return content;
  }

  /**
   * Runs an UPDATE that sets DOC_LOCK to 1 on the given row; the update count is not checked, so
   * an unknown id returns normally.
   */
  public static void getDocumentLock(Connection conn, String documentId)
      throws SQLException {
    PreparedStatement pstmtDocumentLock = null;
    try {
      pstmtDocumentLock = conn.prepareStatement(getDocumentLock);
      pstmtDocumentLock.setString(1, documentId);
      pstmtDocumentLock.executeUpdate();
    } finally {
      clean(null, pstmtDocumentLock, null);
    }
  }

  /**
   * Obtains the physical location for a document given its DocId.
   * @param docId
   * @param conn
   * @return String
   * @throws SQLException
   */
  public static String getPhysicalLocationById(String docId, Connection conn)
      throws SQLException {
    PreparedStatement pstmtFetchDocContent = null;
    ResultSet rs = null;
    String physicalLocation = null;

    try {
      pstmtFetchDocContent = conn.prepareStatement(getPhysicalLocationById);
      pstmtFetchDocContent.setString(1, docId);
      rs = pstmtFetchDocContent.executeQuery();

      // No row gives null; a row whose PHYSICAL_LOCATION is NULL also gives null, so the two cases
      // look the same to callers.
      if (!rs.next())
        return null;

      physicalLocation = rs
          .getString("PHYSICAL_LOCATION");
    } finally {
      clean(null, rs, pstmtFetchDocContent, null);
    }

    return physicalLocation;
  }

  /**
   * Get list of documents by parent id
   * 
   * @param parentId
   * @param conn
   * @throws SQLException
   */
  public static ArrayList<Map<String, Object>> getDocuments(String parentId, Connection conn)
      throws SQLException {
    // Returns every document row directly under the given parent, with an empty list when there
    // are none.
    PreparedStatement pstmtFetchDoc = null;
    ResultSet rs = null;

    try {
      pstmtFetchDoc = conn.prepareStatement(getDocumentsByParentId);
      pstmtFetchDoc.setString(1, parentId);
      rs = pstmtFetchDoc.executeQuery();

      ArrayList<Map<String, Object>> docAttributes = parseResultSet(rs, columnSqlTypes, loadList);
      // NODE_TYPE is not a DOCUMENT column; it is added to each map so the rows are tagged as
      // documents.
      for (int i = 0; i < docAttributes.size(); i++) {
        Map<String, Object> docAttrMap = docAttributes.get(i);
        docAttrMap.put("NODE_TYPE", "DOCUMENT");
      }
      return docAttributes;
    } finally {
      clean(rs, pstmtFetchDoc, null);
    }
  }

  /**
   * Search for list of documents based on specified keywords and/or path.
   * 
   * @param keywords
   * @param searchPath
   *          Absolute path to be searched for
   * @param conn
   * @throws SQLException
   */
  public static ArrayList<Map<String, Object>> findDocuments(List<String> keywords, String searchPath,
                                        Connection conn) throws SQLException {
    PreparedStatement pstmtFetchDoc = null;
    ResultSet rs = null;

    // Builds on the findDocuments prefix, which already ends in WHERE. For keywords a and b with
    // searchPath /s the text becomes (KEYWORDS LIKE ? OR KEYWORDS LIKE ? ) AND PATH LIKE ?.
    StringBuilder sb = new StringBuilder();
    sb.append(findDocuments);

    if (keywords.size() > 0) {
      sb.append("(");
    }
    for (int i = 0; i < keywords.size(); i++) {
      String keyword = keywords.get(i);
      // A null or blank keyword aborts with DOC_101 while the SQL is still being built, so no
      // statement is prepared.
      if (keyword == null || keyword.trim().length() == 0) {
        throw DSExceptionHandler.createRuntimeException("DOC_101", "DocumentDAO.findDocuments()", new Object[0], null);
      }
      sb.append("KEYWORDS");
      sb.append(" LIKE ? ");
      if ((i + 1) < keywords.size()) {
        sb.append("OR ");
      }
    }
    if (keywords.size() > 0) {
      sb.append(")");
    }

    // AND is only inserted when a keyword group precedes the path condition.
    if (searchPath != null) {
      if (keywords.size() > 0) {
        sb.append(" AND ");
      }
      sb.append("PATH");
      sb.append(" LIKE ?");
    }

    try {
      pstmtFetchDoc = conn.prepareStatement(sb.toString());

      // Keywords bind first, in list order, each wrapped in percent signs for a contains match;
      // with keywords a and b, parameters 1 and 2 get %a% and %b%.
      for (int i = 0; i < keywords.size(); i++) {
        String keyword = keywords.get(i);
        String keywordInQuery = "%" + keyword + "%";
        pstmtFetchDoc.setString(i + 1, keywordInQuery);
      }

      // The path is a prefix match bound after all keywords, so with two keywords it is parameter
      // 3 and /s becomes /s%. It is not passed through escapeLike, so percent or underscore in
      // searchPath act as wildcards.
      if (searchPath != null) {
        String searchPathLike = searchPath + "%";
        pstmtFetchDoc.setString(keywords.size() + 1, searchPathLike);
      }
      rs = pstmtFetchDoc.executeQuery();

      // Rows are tagged with NODE_TYPE the same way as in getDocuments.
      ArrayList<Map<String, Object>> docAttributes = parseResultSet(rs, columnSqlTypes, loadList);
      for (int i = 0; i < docAttributes.size(); i++) {
        Map<String, Object> docAttrMap = docAttributes.get(i);
        docAttrMap.put("NODE_TYPE", "DOCUMENT");
      }
      return docAttributes;
    } finally {
      clean(rs, pstmtFetchDoc, null);
    }
  }

  /**
   * Returns the row for a path within one store, or null; the first parsed row is used when
   * several match.
   */
  public static Map<String, Object> getByPath(String storeId, String documentPath,
      Connection conn) throws SQLException {
    PreparedStatement pstmtFetchDoc = null;
    ResultSet rs = null;
    try {
      pstmtFetchDoc = conn.prepareStatement(getDocumentByPath);
      pstmtFetchDoc.setString(1, storeId);
      pstmtFetchDoc.setString(2, documentPath);
      rs = pstmtFetchDoc.executeQuery();

      ArrayList<Map<String, Object>> list = parseResultSet(rs, columnSqlTypes, loadList);
      if (list.size() <= 0) {
        return null;
      }
      return list.get(0);
    } finally {
      clean(rs, pstmtFetchDoc, null);
    }
  }

  /**
   * Updates the columns named by the map's keys on one row, found by DOC_ID or, when byPath is
   * true, by path and store id. The map is changed in place and returned.
   */
  public static Map<String, Object> updateDocument(String storeId, String document, boolean byPath,
      Map<String, Object> attributes, Connection conn) throws SQLException {
    // A null or empty map returns null without touching the database, so LAST_UPDATED_DATE is not
    // refreshed in that case.
    if ((attributes == null) || (attributes.size() == 0)) {
      return null;
    }

    StringBuilder sb = new StringBuilder(500);
    sb.append("UPDATE ");
    sb.append("DOCUMENT");
    sb.append(" SET ");

    // Added before the column list is taken, so every non-empty update also stamps the row with
    // the current time in milliseconds.
    Long lastUpdatedDate = new Long(System.currentTimeMillis());
    attributes.put("LAST_UPDATED_DATE", lastUpdatedDate);

    // The SET clause follows the map's key iteration order, so the values bound by
    // setPrepStmtValues must come in that same order for each placeholder to get its column's
    // value.
    String[] columnList = attributes.keySet().toArray(new String[0]);

    for (int i = 0; i < columnList.length; i++) {
      if (i != 0) {
        sb.append(", ");
      }
      sb.append(columnList[i]);
      sb.append(" = ?");
    }

    sb.append(" WHERE ");
    // With byPath the tail reads PATH = ? AND STORE_ID = ?, so document is bound before storeId;
    // otherwise it is DOC_ID = ? and storeId is ignored.
    if (byPath) {
      sb.append("PATH = ? AND STORE_ID");
    } else {
      sb.append("DOC_ID");
    }
    sb.append(" = ?");
    String updateSQL = sb.toString();

    PreparedStatement pstmtUpdateDoc = null;
    try {
      pstmtUpdateDoc = conn.prepareStatement(updateSQL);
      setPrepStmtValues(pstmtUpdateDoc, attributes, columnSqlTypes);
      // The key parameter comes right after the SET values; with three attributes it is parameter
      // 4. It holds a path, followed by its store, or a DOC_ID depending on byPath.
      pstmtUpdateDoc.setString(attributes.size() + 1, document);
      if (byPath) {
        pstmtUpdateDoc.setString(attributes.size() + 2, storeId);
      }
      pstmtUpdateDoc.executeUpdate();

      return attributes;
    } finally {
      clean(null, pstmtUpdateDoc, null);
    }
  }

  /**
   * Deletes one row by DOC_ID and returns the number of rows removed, 0 when the id is unknown.
   */
  public static int delete(String documentId, Connection conn)
      throws SQLException {
    PreparedStatement pstmtDeleteDoc = null;
    try {
      pstmtDeleteDoc = conn.prepareStatement(deleteDocument);
      pstmtDeleteDoc.setString(1, documentId);
      return pstmtDeleteDoc.executeUpdate();
    } finally {
      clean(null, pstmtDeleteDoc, null);
    }
  }

  /**
   * Deletes every document of a store whose path lies below parentPath and returns the number of
   * rows removed.
   */
  public static int deleteByParentPath(String storeId, String parentPath,
      Connection conn) throws SQLException {
    PreparedStatement pstmtDeleteDoc = null;
    try {
      pstmtDeleteDoc = conn.prepareStatement(deleteByParentPath);
      pstmtDeleteDoc.setString(1, storeId);
      // escapeLike neutralises wildcard characters in the path for the ESCAPE '!' clause, and
      // appending SLASH before the trailing % limits matches to paths under parentPath plus the
      // separator, not paths that only share its leading text.
      pstmtDeleteDoc.setString(2, DocumentFolderDAO.escapeLike(parentPath + SLASH) + "%");
      return pstmtDeleteDoc.executeUpdate();
    } finally {
      clean(null, pstmtDeleteDoc, null);
    }
  }

  /**
   * Deletes the documents whose PARENT_ID equals the given id, which does not reach documents
   * deeper down; returns the row count.
   */
  public static int deleteByParentId(String parentId, Connection conn)
      throws SQLException {

    PreparedStatement pstmtDeleteDoc = null;

    try {
      pstmtDeleteDoc = conn.prepareStatement(deleteByParentId);
      pstmtDeleteDoc.setString(1, parentId);
      return pstmtDeleteDoc.executeUpdate();
    } finally {
      clean(null, pstmtDeleteDoc, null);
    }
  }

  /**
   * Counts documents whose PARENT_ID equals the given id.
   */
  public static int getDocumentCount(String parentId, Connection conn)
      throws SQLException {
    PreparedStatement pstmtGetDocumentCount = null;
    ResultSet rs = null;
    try {
      pstmtGetDocumentCount = conn.prepareStatement(getDocumentCount);
      pstmtGetDocumentCount.setString(1, parentId);
      rs = pstmtGetDocumentCount.executeQuery();

      // Starts at 0 so a result set without a row still yields a count.
      int documentCount = 0;
      if (rs.next()) {
        documentCount = rs.getInt(1);
      }
      return documentCount;
    } finally {
      clean(rs, pstmtGetDocumentCount, null);
    }
  }

  /**
   * True when at least one row has this store and path; only DOC_ID is selected, so no content is
   * read.
   */
  public static boolean isExist(String storeId, String documentPath,
      Connection conn) throws SQLException {
    PreparedStatement pstmtExistsByPath = null;
    ResultSet rs = null;

    try {
      pstmtExistsByPath = conn.prepareStatement(isExistsByPath);
      pstmtExistsByPath.setString(1, storeId);
      pstmtExistsByPath.setString(2, documentPath);
      rs = pstmtExistsByPath.executeQuery();

      // The result set is closed in finally before the true at the end is returned.
      if (!rs.next()) {
        return false;
      }
    } finally {
      clean(rs, pstmtExistsByPath, null);
    }

    return true;
  }

  /**
   * Same check as isExist but by DOC_ID alone.
   */
  public static boolean isExistById(String documentId, Connection conn)
      throws SQLException {
    PreparedStatement pstmtExistsByPath = null;
    ResultSet rs = null;

    try {
      pstmtExistsByPath = conn.prepareStatement(isExistsById);
      pstmtExistsByPath.setString(1, documentId);
      rs = pstmtExistsByPath.executeQuery();

      if (!rs.next()) {
        return false;
      }
    } finally {
      clean(rs, pstmtExistsByPath, null);
    }

    return true;
  }

  /**
   * True only when the store has no document rows.
   */
  public static boolean isEmptyStore(String storeId, Connection conn)
      throws SQLException {
    PreparedStatement pstmtExistsByPath = null;
    ResultSet rs = null;

    try {
      pstmtExistsByPath = conn.prepareStatement(isEmptyStore);
      pstmtExistsByPath.setString(1, storeId);
      rs = pstmtExistsByPath.executeQuery();

      // COUNT(*) returns a row even for no matches, so this false is only reached if the driver
      // gives no row.
      if (!rs.next()) {
        return false;
      }
      // The count is compared to 0: a store with 2 documents gives false, one with none gives
      // true.
      int count = rs.getInt(1);
      if (count == 0) {
        return true;
      } else {
        return false;
      }
    } finally {
      clean(rs, pstmtExistsByPath, null);
    }
  }

  /**
   * Change path of all documents at start.
   * 
   * @param storeId
   * @param oldPath
   * @param newPath
   * @param conn
   * @throws SQLException
   */
  public static void changePathAtStart(String storeId, String oldPath, String newPath,
      Connection conn) throws SQLException {
    // Rewrites the PATH of each matching document; PHYSICAL_LOCATION, selected as the third
    // column, is ignored by this overload.
    PreparedStatement pstmtGetDocument = null;
    ResultSet rs = null;
    try {
      pstmtGetDocument = conn.prepareStatement(getDocumentsByPathAtStart);
      // The trailing wildcard selects every document of the store whose path starts with oldPath.
      // Each match is rewritten in its own UPDATE while this result set is still open on the same
      // connection.
      pstmtGetDocument.setString(1, storeId);
      pstmtGetDocument.setString(2, DocumentFolderDAO.escapeLike(oldPath) + "%");
      rs = pstmtGetDocument.executeQuery();

      while (rs.next()) {
        String docId = rs.getString(1);
        String path = rs.getString(2);
        // Each row is handled in turn; the first row that cannot be rewritten throws and stops the
        // loop, leaving earlier rows already updated on this connection.
        updatePathAtStart(docId, path, oldPath, newPath, conn);
      }
    } finally {
      clean(rs, pstmtGetDocument, null);
    }
  }

  /**
   * Change path and physical location of all documents at start.
   * @param storeId
   * @param oldPath
   * @param newPath
   * @param oldPhysicalLocation
   * @param newPhysicalLocation
   * @param conn
   * @throws SQLException
   */
  public static void changePathAtStart(String storeId, String oldPath, String newPath, 
                                       String oldPhysicalLocation, String newPhysicalLocation, 
                                       Connection conn)
      throws SQLException {
    // Moves documents like the other overload, but also rewrites PHYSICAL_LOCATION, so both a
    // logical and a storage prefix are replaced per row.
    PreparedStatement pstmtGetDocument = null;
    ResultSet rs = null;
    try {
      pstmtGetDocument = conn.prepareStatement(getDocumentsByPathAtStart);
      pstmtGetDocument.setString(1, storeId);
      pstmtGetDocument.setString(2, DocumentFolderDAO.escapeLike(oldPath) + "%");
      rs = pstmtGetDocument.executeQuery();

      while (rs.next()) {
        String docId = rs.getString(1);
        String path = rs.getString(2);
        // Column 3 is PHYSICAL_LOCATION, the third column selected by getDocumentsByPathAtStart.
        String physicalLocation = rs.getString(3);
        updatePathAtStart(docId, path, oldPath, newPath, physicalLocation, oldPhysicalLocation, newPhysicalLocation, conn);
      }
    } finally {
      clean(rs, pstmtGetDocument, null);
    }
  }

  /**
   * Sets the name and full path of one document together; the caller supplies the new path, as it
   * is not derived from newName here.
   */
  public static void rename(String docId, String newName, String path, Connection conn) 
    throws SQLException {
    PreparedStatement pstmtRename = null;
    try {
      pstmtRename = conn.prepareStatement(renameDocument);
      // Binding order follows renameDocument: DOC_NAME, then PATH, then the DOC_ID in the WHERE
      // clause.
      pstmtRename.setString(1, newName);
      pstmtRename.setString(2, path);
      pstmtRename.setString(3, docId);
      pstmtRename.executeUpdate();
    } finally {
      clean(null, pstmtRename, null);
    }
  }

  /**
   * Computes one document's new path by replacing oldPathAtStart with newPathAtStart, checks it
   * fits the PATH column, and writes it.
   */
  private static void updatePathAtStart(String docId, String origPath,
      String oldPathAtStart, String newPathAtStart, Connection conn)
      throws SQLException {

    // A path that does not contain the old prefix at all is reported with DOC_316 and the row is
    // left unchanged.
    int i = origPath.indexOf(oldPathAtStart);
    if (i == -1) {
      throw DSExceptionHandler.createRuntimeException("DOC_316", "DocumentDAO.updatePathAtStart()", new Object[] {
          docId, origPath, oldPathAtStart }, null);
    }

    // paths are literal text, not regular expressions
    String newPath = origPath.replaceFirst(Pattern.quote(oldPathAtStart), Matcher.quoteReplacement(newPathAtStart));

    // The PATH column limit comes from DBResource; for example, with origPath /a/b/doc.txt, old /a
    // and new /long gives /long/b/doc.txt, which is written only if its 15 characters fit within
    // that limit.
    long maxLength = DBResource.getParameterLengths().get("PATH").intValue();

    // An over-long path is refused with DOC_365 before any UPDATE runs, so the database never
    // truncates or rejects it.
    if (newPath.length() > maxLength){
      throw DSExceptionHandler.createRuntimeException("DOC_365", "DocumentFolderDAO.updateNodesPath()", new Object[] {newPath,"PATH",maxLength}, null);
    }


    PreparedStatement pstmtUpdatePath = null;
    try {
      pstmtUpdatePath = conn.prepareStatement(updateDocumentPath);
      pstmtUpdatePath.setString(1, newPath);
      pstmtUpdatePath.setString(2, docId);
      pstmtUpdatePath.executeUpdate();
    } finally {
      clean(null, pstmtUpdatePath, null);
    }
  }

  /**
   * Updates the path of a single document.
   * @param docId
   * @param origPath
   * @param oldPathAtStart
   * @param newPathAtStart
   * @param physicalLocation
   * @param oldPhysicalLocationAtStart
   * @param newPhysicalLocationAtStart
   * @param conn
   * @throws SQLException
   */
  private static void updatePathAtStart(String docId, String origPath,
      String oldPathAtStart, String newPathAtStart, String physicalLocation,
      String oldPhysicalLocationAtStart, String newPhysicalLocationAtStart,
      Connection conn) throws SQLException {
    // Both the logical path and the physical location are recomputed through
    // DSUtil.modifyPathAtStart, with docId passed along, and then written in one UPDATE.
    String newPath = DSUtil.modifyPathAtStart(origPath,oldPathAtStart,newPathAtStart,docId);
    String newPhysicalLocation = DSUtil.modifyPathAtStart(physicalLocation,oldPhysicalLocationAtStart,newPhysicalLocationAtStart,docId);
    PreparedStatement pstmtUpdatePath = null;
    try {
      pstmtUpdatePath = conn.prepareStatement(updatePathLocation);
      pstmtUpdatePath.setString(1, newPath);
      pstmtUpdatePath.setString(2, newPhysicalLocation);
      pstmtUpdatePath.setString(3, docId);
      pstmtUpdatePath.executeUpdate();
    } finally {
      clean(null, pstmtUpdatePath, null);
    }
  }

  /**
   * Updates the custome document attributes for a given document.
   * 
   * @param documentId
   *          Unique documentId
   * @param attributes
   *          Custome document attributes map
   * @param conn
   *          JDBC databasae connection object
   * @return Returns the updated custome document attributes map
   * @throws SQLException
   */
  public static Map<String, Object> updateDocumentAttributes(String documentId, Map<String, Object> attributes,
      Connection conn) throws SQLException {
    // Like updateDocument, an empty or null map returns null and issues no SQL.
    if ((attributes == null) || (attributes.size() == 0)) {
      return null;
    }

    StringBuilder sb = new StringBuilder(500);
    sb.append("UPDATE ");
    sb.append("DOCUMENT");
    sb.append(" SET ");

    long lastUpdatedDate = System.currentTimeMillis();
    attributes.put("LAST_UPDATED_DATE", lastUpdatedDate);

    // AUTHORS is converted only when present: a non-empty list becomes a comma-joined string, and
    // a null or empty list is removed so the stored authors stay as they were.
    if (attributes.containsKey("AUTHORS")) {
      List<String> authors = (List)attributes.get("AUTHORS");
      if (authors != null && authors.size() > 0) {
        attributes.put("AUTHORS", DSUtil
            .getCommaSeparatedString(authors));
      } else {
        attributes.remove("AUTHORS");
      }
    }

    // Keys are read after the AUTHORS handling and timestamp, so the SET clause reflects the final
    // map; the comma variable puts a separator before every column but the first.
    String[] columnList = attributes.keySet().toArray(new String[0]);

    String comma = "";
    for (String column : columnList) {
      sb.append(comma);
      sb.append(column);
      sb.append(" = ?");
      comma = ", ";
    }

    sb.append(" WHERE ");
    sb.append("DOC_ID");
    sb.append(" = ?");
    String updateSQL = sb.toString();

    PreparedStatement pstmtUpdateAttr = null;
    try {
      pstmtUpdateAttr = conn.prepareStatement(updateSQL);
      setPrepStmtValues(pstmtUpdateAttr, attributes, columnSqlTypes);
      // The DOC_ID placeholder is the one after all SET values; with three attributes it is
      // parameter 4.
      pstmtUpdateAttr.setString(attributes.size() + 1, documentId);
      pstmtUpdateAttr.executeUpdate();

      return attributes;
    } finally {
      clean(null, pstmtUpdateAttr, null);
    }
  }

  /**
   * Fills columnSqlTypes: text columns as VARCHAR, ids and sizes stored as numbers as BIGINT,
   * STATUS as INTEGER and CONTENT as BLOB. Calling it again puts the same values.
   */
  private static void initColumnSqlTypes() {
    columnSqlTypes.put("PARENT_ID", new Integer(Types.VARCHAR));
    columnSqlTypes.put("DOC_NAME", new Integer(Types.VARCHAR));
    columnSqlTypes.put("PATH", new Integer(Types.VARCHAR));
    columnSqlTypes.put("PHYSICAL_LOCATION", new Integer(
        Types.VARCHAR));
    columnSqlTypes.put("DESCRIPTION", new Integer(Types.VARCHAR));
    columnSqlTypes.put("CREATOR", new Integer(Types.VARCHAR));
    columnSqlTypes.put("COMMENTS", new Integer(Types.VARCHAR));
    columnSqlTypes.put("MIME_TYPE", new Integer(Types.VARCHAR));
    columnSqlTypes.put("DOC_ACCESS", new Integer(Types.VARCHAR));
    columnSqlTypes.put("KEYWORDS", new Integer(Types.VARCHAR));
    columnSqlTypes.put("AUTHORS", new Integer(Types.VARCHAR));
    columnSqlTypes.put("LAST_MODIFIED_USER", new Integer(
        Types.VARCHAR));

    columnSqlTypes.put("DOC_ID", new Integer(Types.VARCHAR));
    columnSqlTypes.put("STORE_ID", new Integer(Types.VARCHAR));
    columnSqlTypes.put("VERSION_ID", new Integer(Types.BIGINT));
    columnSqlTypes.put("DOC_SIZE", new Integer(Types.BIGINT));
    columnSqlTypes.put("LAST_UPDATED_DATE", new Integer(
        Types.BIGINT));
    columnSqlTypes.put("STATUS", new Integer(Types.INTEGER));
    columnSqlTypes.put("CONTENT", new Integer(Types.BLOB));
  }

  /**
   * Builds every SQL string once and stores them in the static fields; it also fills
   * columnSqlTypes, so this one call prepares the class for all other methods.
   */
  public static void initSQLStatements() {
    initColumnSqlTypes();

    int i = 0;
    StringBuilder sb = new StringBuilder(230);

    // populate loadList sql statements
    sb.append("SELECT ");
    for (i = 0; i < DocumentDAO.loadList.length; i++) {
      sb.append(DocumentDAO.loadList[i]);
      if (i != DocumentDAO.loadList.length - 1) {
        sb.append(", ");
      }
    }
    // The local loadList holds the SELECT with all loadList columns and no FROM; the same builder
    // then continues into loadDocument, and later queries reuse the local string as their prefix.
    String loadList = sb.toString();

    sb.append(" FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("DOC_ID");
    sb.append(" = ?");
    loadDocument = sb.toString();

    sb = new StringBuilder(230);
    sb.append("SELECT ");
    sb.append("CONTENT");
    sb.append(" FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("DOC_ID");
    sb.append(" = ?");
    loadDocumentContentById = sb.toString();

    sb = new StringBuilder(230);
    sb.append("SELECT ");
    sb.append("CONTENT");
    sb.append(" FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("STORE_ID");
    sb.append(" = ?");
    sb.append(" AND ");
    sb.append("PATH");
    sb.append(" = ?");
    loadDocumentContentByPath = sb.toString();

    // getDocumentsByParentId, getDocumentByPath and findDocuments reuse the full column prefix, so
    // their rows parse with loadList.
    sb = new StringBuilder(300);
    sb.append(loadList);
    sb.append(" FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("PARENT_ID");
    sb.append(" = ?");
    getDocumentsByParentId = sb.toString();

    sb = new StringBuilder(300);
    sb.append(loadList);
    sb.append(" FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("STORE_ID");
    sb.append(" = ?");
    sb.append(" AND ");
    sb.append("PATH");
    sb.append(" = ?");
    getDocumentByPath = sb.toString();

    sb = new StringBuilder(200);
    sb.append("DELETE FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("DOC_ID");
    sb.append(" = ?");
    deleteDocument = sb.toString();

    sb = new StringBuilder(200);
    sb.append("SELECT COUNT(*) FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("PARENT_ID");
    sb.append(" = ?");
    getDocumentCount = sb.toString();

    sb = new StringBuilder(200);
    sb.append("DELETE FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("STORE_ID");
    sb.append(" = ?");
    sb.append(" AND ");
    sb.append("PATH");
    // The LIKE clauses declare '!' as the escape character; the patterns bound to them are passed
    // through DocumentFolderDAO.escapeLike in the callers above.
    sb.append(" LIKE ? ESCAPE '!'");
    deleteByParentPath = sb.toString();

    sb = new StringBuilder(200);
    sb.append("DELETE FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("PARENT_ID");
    sb.append(" = ?");
    deleteByParentId = sb.toString();

    sb = new StringBuilder(230);
    sb.append("SELECT ");
    sb.append("DOC_ID");
    sb.append(" FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("STORE_ID");
    sb.append(" = ?");
    sb.append(" AND ");
    sb.append("PATH");
    sb.append(" = ?");
    isExistsByPath = sb.toString();

    sb = new StringBuilder(230);
    sb.append("SELECT ");
    sb.append("DOC_ID");
    sb.append(" FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("DOC_ID");
    sb.append(" = ?");
    isExistsById = sb.toString();

    sb = new StringBuilder(230);
    sb.append("SELECT count(*) FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("STORE_ID");
    sb.append(" = ?");
    isEmptyStore = sb.toString();

    sb = new StringBuilder(230);
    sb.append("DELETE FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("STORE_ID");
    sb.append(" = ?");
    deleteByStoreId = sb.toString();

    sb = new StringBuilder(200);
    sb.append("SELECT ");
    sb.append("DOC_ID");
    sb.append(", ");
    sb.append("PATH");
    sb.append(", ");
    sb.append("PHYSICAL_LOCATION");
    sb.append(" FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("STORE_ID");
    sb.append(" = ? AND ");
    sb.append("PATH");
    sb.append(" LIKE ? ESCAPE '!'");
    // Selects DOC_ID, PATH and PHYSICAL_LOCATION in that order, which the changePathAtStart loops
    // read by position 1, 2 and 3.
    getDocumentsByPathAtStart = sb.toString();

    sb = new StringBuilder(200);
    sb.append("UPDATE ");
    sb.append("DOCUMENT");
    sb.append(" SET ");
    sb.append("PATH");
    sb.append(" = ? WHERE ");
    sb.append("DOC_ID");
    sb.append(" = ?");
    updateDocumentPath = sb.toString();

    sb = new StringBuilder(200);
    sb.append("UPDATE ");
    sb.append("DOCUMENT");
    sb.append(" SET ");
    sb.append("PATH");
    sb.append(" = ?, ");
    sb.append("PHYSICAL_LOCATION");
    sb.append(" = ? WHERE ");
    sb.append("DOC_ID");
    sb.append(" = ?");
    updatePathLocation = sb.toString();

    sb = new StringBuilder(200);
    sb.append("UPDATE ");
    sb.append("DOCUMENT");
    sb.append(" SET ");
    sb.append("DOC_NAME");
    sb.append(" = ?, ");
    sb.append("PATH");
    sb.append(" = ? WHERE ");
    sb.append("DOC_ID");
    sb.append(" = ?");
    renameDocument = sb.toString();

    sb = new StringBuilder(200);
    sb.append("SELECT ");
    sb.append("PHYSICAL_LOCATION");
    sb.append(" FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    sb.append("DOC_ID");
    sb.append(" = ?");
    getPhysicalLocationById = sb.toString();

    sb = new StringBuilder(200);
    sb.append("UPDATE ");
    sb.append("DOCUMENT");
    sb.append(" SET ");
    sb.append("DOC_LOCK");
    sb.append(" = 1 ");
    sb.append(" WHERE ");
    sb.append("DOC_ID");
    sb.append(" = ?");
    // Sets DOC_LOCK to the constant 1; the only parameter is the DOC_ID.
    getDocumentLock = sb.toString();

    sb = new StringBuilder(300);
    sb.append(loadList);
    sb.append(" FROM ");
    sb.append("DOCUMENT");
    sb.append(" WHERE ");
    // Left open after WHERE; findDocuments appends the keyword and path conditions at run time.
    findDocuments = sb.toString();
  }

  /**
   * Writes the prepared SQL strings at debug level, each prefixed with the same label; a null
   * logger makes it do nothing.
   */
  public static void printSQLStatements(SBMLogger logger) {
    if (logger != null) {
      String initStatement = "Init SQL Statement: ";
      logger.debug("DocumentDAO:");
      logger.debug(initStatement + loadDocument);
      logger.debug(initStatement + loadDocumentContentById);
      logger.debug(initStatement + loadDocumentContentByPath);
      logger.debug(initStatement + getDocumentsByParentId);
      logger.debug(initStatement + getDocumentByPath);
      logger.debug(initStatement + deleteDocument);
      logger.debug(initStatement + getDocumentCount);
      logger.debug(initStatement + deleteByParentPath);
      logger.debug(initStatement + deleteByParentId);
      logger.debug(initStatement + isExistsByPath);
      logger.debug(initStatement + isEmptyStore);
      logger.debug(initStatement + deleteByStoreId);
      logger.debug(initStatement + renameDocument);
      logger.debug(initStatement + getPhysicalLocationById);
      logger.debug(initStatement + getDocumentLock);
    }
  }
}
