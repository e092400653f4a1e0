/*
 * Records which folder belongs to a dataslot of a process template or instance, and which document
 * ids sit in each folder, in two tables, through static JDBC methods. initSQLStatements must run
 * first: it builds every SQL string from the DBConstants table and column names into the static
 * fields, which stay null until then. Each data method takes its own connection from
 * getConnection, binds parameters, and executes. It passes any SQLException to handle with a
 * message naming the method and its inputs, and releases resources through clean in a finally
 * block. Folder rows are matched by template id, instance id and dataslot name, and document rows
 * by folder id.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Map;

public class BLDocDSDAO extends BLDAOService {
  
  /**
   * The order of this array fixes both the column list in the generated folder INSERT and the
   * parameter positions bound in insertFolder. A new entry also needs a matching branch there, or
   * its placeholder is left unbound.
   */
  private static final String[] insertFolderList = new String[] { DBConstants.single().col.PROCESS_TEMPLATE_ID,
    DBConstants.single().col.PROCESS_INSTANCE_ID, DBConstants.single().col.DATASLOT_NAME,
    DBConstants.single().col.DATASLOT_FOLDER_ID, DBConstants.single().col.PARENT_PIID};
  
  /**
   * Plays the same role for the document INSERT and insertDocument: folder id is parameter 1 and
   * document id is parameter 2.
   */
  private static final String[] insertDocumentList = new String[] { DBConstants.single().col.DATASLOT_FOLDER_ID,
    DBConstants.single().col.DOC_ID };
  
  /**
   * This and the other statement strings below are assigned only by initSQLStatements and are
   * shared by every call after that.
   */
  private static String insertDocument;
  
  private static String insertFolder;
  
  private static String deleteDocument;
  
  private static String deleteByFolderId;
  
  private static String deleteFolder;
  
  private static String deleteFolderByPT;
  
  private static String deleteDocumentByPT;
  
  private static String getDocuments;
  
  /**
   * Save/Store dataslot name, folder id for a particular dataslot.
   * 
   * @param values
   *          Map by column name and column value
   */
  public static void insertFolder(Map<String, Object> values) {
    Connection conn = null;
    PreparedStatement pstmt = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(insertFolder);
      // Parameters are bound in array order, with index i + 1 because JDBC positions start at 1.
      // For example, DATASLOT_NAME at array index 2 binds to parameter 3.
      for (int i = 0; i < insertFolderList.length; i++) {
        Object value = values.get(insertFolderList[i]);
        try {
          // The column name selects the SQL type. A key missing from the map yields null and is
          // bound with setNull: BIGINT for template id, instance id and parent id, VARCHAR for
          // name and folder id. A value of the wrong Java class raises ClassCastException, which
          // is not caught here.
          if (insertFolderList[i].equals(DBConstants.single().col.PROCESS_TEMPLATE_ID))
            if (value == null)
              pstmt.setNull(i + 1, Types.BIGINT);
            else
              pstmt.setLong(i + 1, (Long) value);
          else if (insertFolderList[i].equals(DBConstants.single().col.PROCESS_INSTANCE_ID))
            if (value == null)
              pstmt.setNull(i + 1, Types.BIGINT);
            else
              pstmt.setLong(i + 1, (Long) value);
          else if (insertFolderList[i].equals(DBConstants.single().col.DATASLOT_NAME))
            if (value == null)
              pstmt.setNull(i + 1, Types.VARCHAR);
            else
              pstmt.setString(i + 1, (String) value);
          else if (insertFolderList[i].equals(DBConstants.single().col.DATASLOT_FOLDER_ID))
            if (value == null)
              pstmt.setNull(i + 1, Types.VARCHAR);
            else
              pstmt.setString(i + 1, (String) value);
          else if (insertFolderList[i].equals(DBConstants.single().col.PARENT_PIID))
            if (value == null)
              pstmt.setNull(i + 1, Types.BIGINT);
            else
              pstmt.setLong(i + 1, (Long) value);
        } catch (SQLException ex) {
          // Rethrowing sends a binding failure to the outer catch, so execute is skipped and the
          // failure reaches handle like any other.
          throw ex;
        }
      }
      pstmt.execute();
    } catch (SQLException ex) {
      // The whole values map is appended to the message, so the failing row's contents show up in
      // the handled error.
      handle(ex, "BLDocDSDAO.insertFolder() " + values);
    } finally {
      clean(null, pstmt, conn);
    }
  }
  
  public static void insertDocument(Map<String, Object> values) {
    Connection conn = null;
    PreparedStatement pstmt = null;
    // The id is read before the try so it is available for the error message even when getting the
    // connection fails.
    String docId = (String) values.get( DBConstants.single().col.DOC_ID);
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(insertDocument);
      for (int i = 0; i < insertDocumentList.length; i++) {
        Object value = values.get(insertDocumentList[i]);
        try {
          // Both document columns are text, so null is bound as VARCHAR and other values are cast
          // to String.
          if (insertDocumentList[i].equals( DBConstants.single().col.DATASLOT_FOLDER_ID))
            if (value == null)
              pstmt.setNull(i + 1, Types.VARCHAR);
            else
              pstmt.setString(i + 1, (String) value);
          else if (insertDocumentList[i].equals(DBConstants.single().col.DOC_ID))
            if (value == null)
              pstmt.setNull(i + 1, Types.VARCHAR);
            else
              pstmt.setString(i + 1, (String) value);
        } catch (SQLException ex) {
          throw ex;
        }
      }
      pstmt.execute();
    } catch (SQLException ex) {
      handle(ex, "BLDocDSDAO.insert() docId : " + docId);
    } finally {
      clean(null, pstmt, conn);
    }
  }
  
  /**
   * Delete the dataslot doc with the given id
   * 
   * @param docId String
   */
  public static void deleteById(String docId) {
    Connection conn = null;
    PreparedStatement pstmt = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(deleteDocument);
      pstmt.setString(1, docId);
      pstmt.execute();
    } catch (SQLException ex) {
      handle(ex, "BLDocDSDAO.deleteById() docId : " + docId);
    } finally {
      clean(null, pstmt, conn);
    }
  }
  
  /**
   * Deletes several document rows in one statement. Each element is bound through String.valueOf,
   * so non-String ids are matched by their string form, and a null element becomes the text
   * "null".
   */
  public static void deleteById(ArrayList docId) {
    // Returning early for null or empty input avoids building an "IN ()" clause with no
    // placeholders, which the database would reject.
    if (docId == null || docId.size() == 0)
      return;
    Connection conn = null;
    PreparedStatement pstmt = null;
    StringBuffer sb = new StringBuffer();
    sb.append( "DELETE FROM " ).append( DBConstants.single().tab.BIZLOGIC_DOCDS_DOC );
    sb.append( " WHERE " ).append( DBConstants.single().col.DOC_ID );
    sb.append( " IN (" );
    // Adds one placeholder per id, with commas between them. For example, three ids give "IN (?,
    // ?, ?)". The SQL is built on every call because its length depends on the list size.
    for (int i = 0; i < docId.size(); i++) {
      sb.append('?');
      if (i < docId.size() - 1)
        sb.append(", ");
    }
    sb.append(")");
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(sb.toString());
      for (int i = 0; i < docId.size(); i++)
        pstmt.setString(i + 1, String.valueOf(docId.get(i)));
      pstmt.execute();
    } catch (SQLException ex) {
      handle(ex, "BLDocDSDAO.deleteById() document id : " + docId);
    } finally {
      clean(null, pstmt, conn);
    }
  }
  
  /**
   * Delete all docs of the dataslot
   * 
   * @param dsFolderId String Dataslot folderid
   */
  public static void deleteByFolderId(String dsFolderId) {
    Connection conn = null;
    PreparedStatement pstmt = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(deleteByFolderId);
      pstmt.setString(1, dsFolderId);
      pstmt.execute();
    } catch (SQLException ex) {
      handle(ex, "BLDocDSDAO.deleteByFolderId() dsFolderId : " + dsFolderId);
    } finally {
      clean(null, pstmt, conn);
    }
  }
  
  /**
   * All three values must match for a folder row to be deleted. Document rows under that folder
   * are left in place.
   */
  public static void deleteFolder(long procTemplId, long procInstId, String dsName) {
    Connection conn = null;
    PreparedStatement pstmt = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(deleteFolder);
      pstmt.setLong(1, procTemplId);
      pstmt.setLong(2, procInstId);
      pstmt.setString(3, dsName);
      pstmt.execute();
    } catch (SQLException ex) {
      handle(ex, "BLDocDSDAO.deleteFolder() ptid : " + procTemplId + "  piid " + procInstId + "  dsName " + dsName);
    } finally {
      clean(null, pstmt, conn);
    }
  }
  
  /**
   * Both deletions share one connection. Documents go first because their statement finds folder
   * ids through a subquery on the folder table. Deleting folders first would empty that subquery
   * and leave their document rows behind.
   */
  public static void deleteByProcessTemplate(long processTemplateId) {
    Connection conn = null;
    PreparedStatement pstmt = null, pstmt2 = null;
    try {
      conn = getConnection();
      
      // Document rows are deleted only when document ids are being saved. Otherwise only folder
      // rows are removed.
      if (BLUtil.self().isSaveDocumentIds()) {
        pstmt2 = conn.prepareStatement(deleteDocumentByPT);
        pstmt2.setLong(1, processTemplateId);
        pstmt2.execute();
      }
      
      pstmt = conn.prepareStatement(deleteFolderByPT);
      pstmt.setLong(1, processTemplateId);
      pstmt.execute();
    } catch (SQLException ex) {
      handle(ex, "BLDocDSDAO.deleteByProcessTemplate() ptid : " + processTemplateId);
    } finally {
      // The connection is passed only to the second clean, so it is released once, after both
      // statements.
      clean(null, pstmt, null);
      clean(null, pstmt2, conn);
    }
  }
  
  /**
   * Collects the DOC_ID value of each row in the given folder. When nothing matches, the list is
   * returned empty rather than null.
   */
  public static ArrayList<String> getDocuments(String dsFolderId) {
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    ArrayList<String> docs = new ArrayList<String>();
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(getDocuments);
      pstmt.setString(1, dsFolderId);
      rs = pstmt.executeQuery();
      while (rs.next())
        docs.add(rs.getString(DBConstants.single().col.DOC_ID));
    } catch (SQLException ex) {
      handle(ex, "BLDocDSDAO.getDocuments() dsFolderId " + dsFolderId);
    } finally {
      clean(rs, pstmt, conn);
    }
    return docs;
  }
  
  /**
   * Builds all eight statements with one buffer, clearing it with setLength(0) between them. For
   * documents this gives "INSERT INTO <doc table><hint> (<folder id>, <doc id>) values (?, ?)",
   * with the row-lock hint placed after the table name for both inserts.
   */
  public static void initSQLStatements() {
    StringBuffer sb = new StringBuffer();
    sb.append("INSERT INTO ").append(DBConstants.single().tab.BIZLOGIC_DOCDS_DOC);
    addRowlockHint(sb);
    sb.append(" (");
    for (int i = 0; i < insertDocumentList.length; i++) {
      sb.append(insertDocumentList[i]);
      if (i != insertDocumentList.length - 1)
        sb.append(", ");
    }
    sb.append(") values (");
    for (int i = 0; i < insertDocumentList.length; i++) {
      sb.append("?");
      if (i != insertDocumentList.length - 1)
        sb.append(", ");
    }
    sb.append(")");
    insertDocument = sb.toString();
    sb.setLength(0); // delete the string buffer contents
    
    sb.append("DELETE FROM ").append(DBConstants.single().tab.BIZLOGIC_DOCDS_DOC);
    // Matches a single document id. deleteById(ArrayList) builds its own IN list instead of
    // reusing this string.
    sb.append(" WHERE ").append(DBConstants.single().col.DOC_ID).append(" =?");
    deleteDocument = sb.toString();
    sb.setLength(0);
    
    sb.append("DELETE FROM ").append(DBConstants.single().tab.BIZLOGIC_DOCDS_DOC);
    sb.append(" WHERE ").append(DBConstants.single().col.DATASLOT_FOLDER_ID).append(" =?");
    deleteByFolderId = sb.toString();
    sb.setLength(0);
    
    sb.append("DELETE FROM ").append(DBConstants.single().tab.BIZLOGIC_DOCDS_FOLDER);
    sb.append(" WHERE ").append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" =?");
    sb.append(" AND ").append(DBConstants.single().col.PROCESS_INSTANCE_ID).append(" =?");
    sb.append(" AND ").append(DBConstants.single().col.DATASLOT_NAME).append(" =?");
    
    deleteFolder = sb.toString();
    sb.setLength(0);
    
    sb.append("DELETE FROM ").append(DBConstants.single().tab.BIZLOGIC_DOCDS_FOLDER);
    sb.append(" WHERE ").append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" =?");
    deleteFolderByPT = sb.toString();
    sb.setLength(0);
    
    sb.append("DELETE FROM ").append(DBConstants.single().tab.BIZLOGIC_DOCDS_DOC);
    sb.append(" WHERE ").append(DBConstants.single().col.DATASLOT_FOLDER_ID);
    sb.append(" IN (");
    sb.append("SELECT ").append(DBConstants.single().col.DATASLOT_FOLDER_ID);
    sb.append(" FROM ").append(DBConstants.single().tab.BIZLOGIC_DOCDS_FOLDER);
    sb.append(" WHERE ").append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" =?");
    // The subquery keeps only folders whose PARENT_PIID is -1. The template-wide document delete
    // therefore skips folders with any other parent id, while deleteFolderByPT removes all folder
    // rows of the template.
    sb.append(" AND ").append(DBConstants.single().col.PARENT_PIID).append(" = -1");
    sb.append(")");
    deleteDocumentByPT = sb.toString();
    sb.setLength(0);
    
    sb.append("SELECT ").append(DBConstants.single().col.DOC_ID);
    sb.append(" FROM ").append(DBConstants.single().tab.BIZLOGIC_DOCDS_DOC);
    sb.append(" WHERE ").append(DBConstants.single().col.DATASLOT_FOLDER_ID).append(" =?");
    getDocuments = sb.toString();
    sb.setLength(0);
    
    sb.append("INSERT INTO ").append(DBConstants.single().tab.BIZLOGIC_DOCDS_FOLDER);
    addRowlockHint(sb);
    sb.append(" (");
    for (int i = 0; i < insertFolderList.length; i++) {
      sb.append(insertFolderList[i]);
      if (i != insertFolderList.length - 1)
        sb.append(", ");
    }
    sb.append(") values (");
    for (int i = 0; i < insertFolderList.length; i++) {
      sb.append("?");
      if (i != insertFolderList.length - 1)
        sb.append(", ");
    }
    sb.append(")");
    // The folder INSERT is built last, without a trailing clear, because nothing is appended to
    // the buffer after it.
    insertFolder = sb.toString();
    // The statements are logged only when DEBUG_DAO is set, so the output can be checked against
    // the configured table and column names.
    printSQLStatements();
  }
  
  /**
   * Logs each prepared statement string under the same message key, with no arguments.
   */
  private static void printSQLStatements() {
    if (BLUtil.self().DEBUG_DAO) {
      BLControl.logger.debug("BLDocDSDAO:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", insertDocument, new Object[] {});
      BLControl.logger.debugKey("BizLogic_ERR_1199", insertFolder, new Object[] {});
      BLControl.logger.debugKey("BizLogic_ERR_1199", deleteDocument, new Object[] {});
      BLControl.logger.debugKey("BizLogic_ERR_1199", deleteByFolderId, new Object[] {});
      BLControl.logger.debugKey("BizLogic_ERR_1199", deleteFolder, new Object[] {});
      BLControl.logger.debugKey("BizLogic_ERR_1199", deleteFolderByPT, new Object[] {});
      BLControl.logger.debugKey("BizLogic_ERR_1199", deleteDocumentByPT, new Object[] {});
      BLControl.logger.debugKey("BizLogic_ERR_1199", getDocuments, new Object[] {});
    }
  }
}
