/*
 * Creates, looks up, checks and deletes rows of the DOCUMENT_STORE table, using the row mapping
 * and INSERT building it inherits. initSQLStatements must run first: it fills the column type map
 * and the static SQL strings, which are null until then. Lookups bind one string parameter and
 * return rows as column-name maps. Deletion checks through DocumentFolderDAO and DocumentDAO that
 * the store is empty unless forced, removes nodes from the root path, then removes the store row.
 * Every method works on the caller's Connection and closes its own statement and result set;
 * nothing here commits.
 */
package com.pelvinor.sbm.dms.sds.dao;

import com.pelvinor.sbm.dms.sds.util.SDSResources;
import com.pelvinor.sbm.dms.util.DSExceptionHandler;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Title:      DocumentStoreDAO
 * Description: Document data access layer, representing interfaces to the database
 */

public class DocumentStoreDAO extends DocumentDAOService {
  /**
   * Filled by initColumnSqlTypes. Used both to read rows and to choose setNull or BLOB binding on
   * insert.
   */
  protected static final HashMap<String, Integer> columnSqlTypes = new HashMap<String, Integer>();
  /**
   * Fixes the SELECT column order and what parseResultSet reads. Inserts instead use whatever keys
   * the attributes map holds.
   */
  private static final String[] columnList = new String[] { "STORE_ID",
      "STORE_NAME", "STORE_PATH", "DESCRIPTION", "CREATOR", "LAST_UPDATED_DATE" };

  private static String getStoreByName = null;

  private static String getStoreById = null;

  private static String deleteStoreByID = null;

  private static String getStoreId = null;

  private static String isExistsById = null;

  private static String isExistsByName = null;

  /**
   * DESCRIPTION and CREATOR are never put into the map, so they are left out of the INSERT column
   * list.
   */
  public static Map<String, Object> create(String storeName, String storePath, String instanceName, Connection conn) throws SQLException {
    HashMap<String, Object> attributes = new HashMap<String, Object>();
    attributes.put("STORE_NAME", storeName);
    attributes.put("STORE_PATH", storePath);
    attributes.put("STORE_ID", SDSResources.nextStoreId(instanceName));
    return create(attributes, conn);
  }

  /**
   * A null name fails with DOC_030, and a name already present fails with DOC_031, before anything
   * is written.
   */
  private static Map<String, Object> create(Map<String, Object> attributes, Connection conn) throws SQLException {
    String storeName = (String)attributes.get("STORE_NAME");
    if (storeName == null)
      throw DSExceptionHandler.createRuntimeException("DOC_030", "DocumentStoreDAO.create(Map)", new Object[0], null);
    if (isExistByName(storeName, conn))
      throw DSExceptionHandler.createRuntimeException("DOC_031", "DocumentStoreDAO.create(Map)", new Object[] { storeName }, null);
    String storeId = (String)attributes.get("STORE_ID");
    attributes.put("STORE_ID", storeId);
    // Epoch milliseconds, stored as a Long to match the BIGINT type in columnSqlTypes.
    Long lastUpdatedDate = new Long(System.currentTimeMillis());
    attributes.put("LAST_UPDATED_DATE", lastUpdatedDate);
    PreparedStatement pstmtCreateStore = null;
    try {
      // Taken from the same map that setPrepStmtValues walks. The map is not changed in between,
      // so column names and "?" positions line up: five keys give five columns and five
      // placeholders.
      String[] columnList = attributes.keySet().toArray(new String[0]);
      String createStore = generateCreateQuery("DOCUMENT_STORE", columnList);
      pstmtCreateStore = conn.prepareStatement(createStore);
      setPrepStmtValues(pstmtCreateStore, attributes, columnSqlTypes);
      pstmtCreateStore.executeUpdate();
    } finally {
      clean(null, pstmtCreateStore, null);
    }
    // Returns the caller's map, which now also holds STORE_ID and LAST_UPDATED_DATE.
    return attributes;
  }

  /**
   * Returns only the first matching row. DOC_021 is raised when no row matches.
   */
  public static Map<String, Object> getStoreByName(String storeName, Connection conn) throws SQLException {
    PreparedStatement pstmtGetStore = null;
    ResultSet rs = null;
    try {
      pstmtGetStore = conn.prepareStatement(getStoreByName);
      pstmtGetStore.setString(1, storeName);
      rs = pstmtGetStore.executeQuery();
      ArrayList<Map<String, Object>> list = parseResultSet(rs, columnSqlTypes, columnList);
      if (list.size() <= 0)
        throw DSExceptionHandler.createRuntimeException("DOC_021", "DocumentStore.getStoreByName()", new Object[] { storeName }, null);
      return list.get(0);
    } finally {
      clean(rs, pstmtGetStore, null);
    }
  }

  /**
   * Same as the lookup by name, keyed on STORE_ID, with DOC_051 when nothing matches.
   */
  public static Map<String, Object> getStoreById(String storeId, Connection conn) throws SQLException {
    PreparedStatement pstmtGetStore = null;
    ResultSet rs = null;
    try {
      pstmtGetStore = conn.prepareStatement(getStoreById);
      pstmtGetStore.setString(1, storeId);
      rs = pstmtGetStore.executeQuery();
      ArrayList<Map<String, Object>> list = parseResultSet(rs, columnSqlTypes, columnList);
      if (list.size() <= 0)
        throw DSExceptionHandler.createRuntimeException("DOC_051", "DocumentStore.getStoreById()", new Object[] { storeId }, null);
      return list.get(0);
    } finally {
      clean(rs, pstmtGetStore, null);
    }
  }

  /**
   * An unknown name fails in getStoreId with DOC_020 before anything is deleted.
   */
  public static void deleteStoreByName(String storeName, boolean forceDeleteAllNodes, Connection conn) throws SQLException {
    String storeId = getStoreId(storeName, conn);
    deleteStoreById(storeId, forceDeleteAllNodes, conn);
  }

  /**
   * Without force, a store holding any folder or any document fails with DOC_032. The folder check
   * runs first and the document check second. With force, both checks are skipped.
   */
  public static void deleteStoreById(String storeId, boolean forceDeleteAllNodes, Connection conn) throws SQLException {
    if (!forceDeleteAllNodes) {
      boolean isEmpty = DocumentFolderDAO.isEmptyStore(storeId, conn);
      if (!isEmpty)
        throw DSExceptionHandler.createRuntimeException("DOC_032", "DocumentStoreDAO.deleteStoreById()", new Object[] { storeId }, null);
      isEmpty = DocumentDAO.isEmptyStore(storeId, conn);
      if (!isEmpty)
        throw DSExceptionHandler.createRuntimeException("DOC_032", "DocumentStoreDAO.deleteStoreById()", new Object[] { storeId }, null);
    }
    // delete all nodes
    DocumentFolderDAO.delete(storeId, SLASH, forceDeleteAllNodes, conn);
    // delete store
    PreparedStatement pstmtDeleteStore = null;
    try {
      // Reached only after DocumentFolderDAO.delete returns. If that call throws, the store row
      // stays.
      pstmtDeleteStore = conn.prepareStatement(deleteStoreByID);
      pstmtDeleteStore.setString(1, storeId);
      pstmtDeleteStore.executeUpdate();
    } finally {
      clean(null, pstmtDeleteStore, null);
    }
  }

  /**
   * A null name fails with DOC_052, and a name with no row fails with DOC_020. If names repeat,
   * the first row's STORE_ID is returned.
   */
  public static String getStoreId(String storeName, Connection conn) throws SQLException {
    if (storeName == null)
      throw DSExceptionHandler.createRuntimeException("DOC_052", "DocumentStoreDAO.getStoreId()", new Object[0], null);
    PreparedStatement pstmtGetStoreID = null;
    ResultSet rs = null;
    try {
      pstmtGetStoreID = conn.prepareStatement(getStoreId);
      pstmtGetStoreID.setString(1, storeName);
      rs = pstmtGetStoreID.executeQuery();
      if (rs.next())
        return rs.getString("STORE_ID");
      throw DSExceptionHandler.createRuntimeException("DOC_020", "DocumentStoreDAO.getStoreId()", new Object[] { storeName }, null);
    } finally {
      clean(rs, pstmtGetStoreID, null);
    }
  }

  /**
   * Reports true when at least one row has this ID. Only STORE_ID is selected, since the row's
   * content is not needed.
   */
  public static boolean isExistById(String storeId, Connection conn) throws SQLException {
    PreparedStatement pstmtExists = null;
    ResultSet rs = null;
    try {
      pstmtExists = conn.prepareStatement(isExistsById);
      pstmtExists.setString(1, storeId);
      rs = pstmtExists.executeQuery();
      if (rs.next())
        return true;
      return false;
    } finally {
      clean(rs, pstmtExists, null);
    }
  }

  /**
   * create relies on this check to reject duplicate names.
   */
  public static boolean isExistByName(String storeName, Connection conn) throws SQLException {
    PreparedStatement pstmtExists = null;
    ResultSet rs = null;
    try {
      pstmtExists = conn.prepareStatement(isExistsByName);
      pstmtExists.setString(1, storeName);
      rs = pstmtExists.executeQuery();
      if (rs.next())
        return true;
      return false;
    } finally {
      clean(rs, pstmtExists, null);
    }
  }

  /**
   * Every column in columnList is typed here. Without that, parseResultSet would fail on a missing
   * key.
   */
  private static void initColumnSqlTypes() {
    columnSqlTypes.put("STORE_ID", new Integer(java.sql.Types.VARCHAR));
    columnSqlTypes.put("STORE_NAME", new Integer(java.sql.Types.VARCHAR));
    columnSqlTypes.put("STORE_PATH", new Integer(java.sql.Types.VARCHAR));
    columnSqlTypes.put("DESCRIPTION", new Integer(java.sql.Types.VARCHAR));
    columnSqlTypes.put("CREATOR", new Integer(java.sql.Types.VARCHAR));
    columnSqlTypes.put("LAST_UPDATED_DATE", new Integer(java.sql.Types.BIGINT));
  }

  /**
   * Each statement ends in " = ?", so callers bind exactly one string parameter.
   */
  public static void initSQLStatements() {
    initColumnSqlTypes();
    int ix = 0;
    StringBuilder sb = new StringBuilder(230);
    sb.append("SELECT ");
    for (ix = 0; ix < columnList.length; ix++) {
      sb.append(columnList[ix]);
      if (ix != columnList.length - 1)
        sb.append(COMMA);
    }
    // The column list is captured before " FROM" is appended, so getStoreById can reuse it while
    // this builder goes on to form "SELECT STORE_ID, ..., LAST_UPDATED_DATE FROM DOCUMENT_STORE
    // WHERE STORE_NAME = ?".
    String fetchList = sb.toString();

    // getStoreByName
    sb.append(" FROM ");
    sb.append("DOCUMENT_STORE");
    sb.append(WHERE);
    sb.append("STORE_NAME");
    sb.append(QUESTION);
    getStoreByName = sb.toString();

    // getStoreById
    sb = new StringBuilder(230);
    sb.append(fetchList);
    sb.append(" FROM ");
    sb.append("DOCUMENT_STORE");
    sb.append(WHERE);
    sb.append("STORE_ID");
    sb.append(QUESTION);
    getStoreById = sb.toString();

    // deleteStoreById
    sb = new StringBuilder(100);
    sb.append("DELETE FROM ");
    sb.append("DOCUMENT_STORE");
    sb.append(WHERE);
    sb.append("STORE_ID");
    sb.append(QUESTION);
    deleteStoreByID = sb.toString();

    // getStoreId
    sb = new StringBuilder(100);
    sb.append("SELECT ");
    sb.append("STORE_ID");
    sb.append(" FROM ");
    sb.append("DOCUMENT_STORE");
    sb.append(WHERE);
    sb.append("STORE_NAME");
    sb.append(QUESTION);
    getStoreId = sb.toString();

    // isExistsById
    sb = new StringBuilder(230);
    sb.append("SELECT ");
    sb.append("STORE_ID");
    sb.append(" FROM ");
    sb.append("DOCUMENT_STORE");
    sb.append(WHERE);
    sb.append("STORE_ID");
    sb.append(QUESTION);
    isExistsById = sb.toString();

    // isExistsByName
    sb = new StringBuilder(230);
    sb.append("SELECT ");
    sb.append("STORE_ID");
    sb.append(" FROM ");
    sb.append("DOCUMENT_STORE");
    sb.append(WHERE);
    sb.append("STORE_NAME");
    sb.append(QUESTION);
    isExistsByName = sb.toString();
  }

  /**
   * Logs nothing when logger is null. Before initSQLStatements runs, each statement is logged as
   * "null".
   */
  public static void printSQLStatements(SBMLogger logger) {
    if (logger != null) {
      String initStatement = "Init SQL Statement: ";
      logger.debug("DocumentStoreDAO:");
      logger.debug(initStatement + getStoreByName);
      logger.debug(initStatement + getStoreById);
      logger.debug(initStatement + deleteStoreByID);
      logger.debug(initStatement + getStoreId);
      logger.debug(initStatement + isExistsById);
      logger.debug(initStatement + isExistsByName);
    }
  }
}
