package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;

/**
 * This class is responsible for database operations for Process Template related objects. It
 * has functionality to create/insert, update, remove  WFProcess database.
 */
public class ProcessTemplateDAO extends BLDAOService  {
  
  /**
   * Order is binding: create() sets parameter i + 1 from the value meant for createList[i], and
   * initSQLStatements() emits columns and placeholders in this order. Reordering or inserting an
   * entry shifts every later binding in create().
   */
  public static final String[] createList = {
    BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
    BLControl.dbconsts.col.PROCESS_TEMPLATE_NAME,
    BLControl.dbconsts.col.DISPLAY_NAME,
    BLControl.dbconsts.col.PROCESS_OBJECT,
    BLControl.dbconsts.col.FOLDER_ID,
    BLControl.dbconsts.col.STATUS,
    BLControl.dbconsts.col.PROCESS_TYPE,
    BLControl.dbconsts.col.MONITORDS_NAME,
    BLControl.dbconsts.col.CREATE_DATE,
    BLControl.dbconsts.col.MODIFIED_DATE,
    BLControl.dbconsts.col.CATEGORY
  };
  
  /**
   * load(), load(String) and getProcessTemplateList() read column 1 as the serialized process, so
   * PROCESS_OBJECT must stay the first entry.
   */
  public static final String[] loadList = {
    BLControl.dbconsts.col.PROCESS_OBJECT
  };

  /**
   * All statements stay null until initSQLStatements() runs, so it must be called before any DAO
   * method; otherwise prepareStatement receives null.
   */
  static String insertProcessTemplate = null;
  static String loadProcessTemplates = null;
  static String loadProcessTemplateWithID = null;
  static String loadProcessTemplateWithName = null;
  static String removeProcessTemplate = null;
  static String updateProcessTemplate = null;
  static String checkTemplateQuery = null;
  static String getPTCount = null;
  
  /**
   * Creates a copy of the passed WFProcess object in the database.
   */
  @SuppressWarnings({ "unused", "ConstantConditions"})
  public static void create(WFProcess wfProcess) {
  	Connection connection = null;
  	PreparedStatement preparedStatement = null;
  	ResultSet resultSet = null;
  	ByteArrayInputStream is = null;
    try {
      // the pkey value entered in the database is the unique name/id of the process
      connection = getConnection();
      
      preparedStatement = connection.prepareStatement(insertProcessTemplate);
      preparedStatement.setLong(1, wfProcess.getID());
      preparedStatement.setString(2, wfProcess.getName());
      preparedStatement.setString(3, wfProcess.getAppName());
      // bind the process object byte stream
      is = new ByteArrayInputStream(convertToBytes(wfProcess));
      // available() on a ByteArrayInputStream is the full remaining byte count, so the declared
      // length equals the serialized size.
      preparedStatement.setBinaryStream(4, is, is.available());
      preparedStatement.setString(5, wfProcess.getFolderId());
      preparedStatement.setLong(6, wfProcess.getStatus());
      int processType = wfProcess.getProcessType().getId();
      preparedStatement.setInt(7, processType);
      if(wfProcess.getMonitorDSName() != null){
        preparedStatement.setString(8, wfProcess.getMonitorDSName());
      } else{
        // A missing monitor data source name is stored as SQL NULL rather than bound as a null
        // string.
        preparedStatement.setNull(8, java.sql.Types.VARCHAR);
      }
      // Both times are epoch milliseconds turned into SQL timestamps; the insert stores the start
      // time as CREATE_DATE.
      Timestamp ts = new Timestamp(wfProcess.getStartTime());
      preparedStatement.setTimestamp(9, ts);
      
      Timestamp ts2 = new Timestamp(wfProcess.getLastModifiedTime());
      preparedStatement.setTimestamp(10, ts2);
      preparedStatement.setString(11, wfProcess.getCategory());
      preparedStatement.executeUpdate();
    } catch (SQLException se) {
      // The primary key is added to the context text so the failing template can be identified.
      handle(se, "PTDAO.create(PKey: " + wfProcess.getID() + ")");
    } finally {
      if (null != is) {
        try {
          is.close();
        } catch (Exception x) {
        }
        is = null;
      }
      clean (resultSet, preparedStatement, connection );
    }
  }
  
  /**
   * Stores the copy of the passed WFProcess object in the database.
   */
  public static void store(WFProcess wfProcess) {
  	Connection connection = null;
  	PreparedStatement pstmt = null;
  	ByteArrayInputStream is = null;
    try {
      // the pkey value entered in the database is the unique name/id of the process
      connection = getConnection();
      
      // Parameters 1 to 7 follow the SET order in updateProcessTemplate, and parameter 8 is the
      // WHERE key; both sides must change together.
      pstmt = connection.prepareStatement(updateProcessTemplate);
      
      // bind the process object byte stream
      is = new ByteArrayInputStream(convertToBytes(wfProcess));
      pstmt.setBinaryStream(1, is, is.available());
      pstmt.setString(2, wfProcess.getAppName());
      pstmt.setLong(3, wfProcess.getStatus());
      int processType = wfProcess.getProcessType().getId();
      pstmt.setInt(4, processType);
      if(wfProcess.getMonitorDSName() != null){
        pstmt.setString(5, wfProcess.getMonitorDSName());
      } else{
        pstmt.setNull(5, java.sql.Types.VARCHAR);
      }
      Timestamp ts = new Timestamp(wfProcess.getLastModifiedTime());
      pstmt.setTimestamp(6, ts);
      pstmt.setString(7, wfProcess.getCategory());
      pstmt.setLong(8, wfProcess.getID()); // WHERE Clause
      pstmt.executeUpdate();
    } catch (SQLException se) {
      handle(se);
    } finally {
      if (null != is) {
        try {
          is.close();
        } catch (Exception x) {
        }
        is = null;
      }
      clean ( null, pstmt, connection );
    }
  }
  
  /**
   *  Removes the process template.
   * @param templateID - Process Template ID/PKey
   */
  public static void remove (long templateID) {
    Connection connection = null;
    PreparedStatement pstmt = null;
    try {
      connection = getConnection();
      
      pstmt = connection.prepareStatement(removeProcessTemplate);
      pstmt.setLong(1, templateID); // WHERE Clause
      // If no row has this ID, no rows are deleted and nothing here reports it.
      pstmt.executeUpdate();
    } catch(SQLException se) {
      handle(se);
    } finally {
      clean ( null, pstmt, connection );
    }
  }
  
  /**
   * Loads the WFProcess object corresponding to the passed process template Id,
   * from the database and returns it.
   * @param templateId ID of the process template to load.
   */
  public static WFProcess load(long templateId) {
    Connection connection = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    InputStream is = null;
    WFProcess p = null;
    
    try {
      connection = getConnection();
      
      pstmt = connection.prepareStatement(loadProcessTemplateWithID);
      pstmt.setLong(1, templateId);
      rs = pstmt.executeQuery() ;
      // Only the first matching row is read. If there is none, p stays null and null is returned.
      if (rs.next()) {
        is = rs.getBinaryStream(1);
        // Converting the stream string back to process obj
        p = (WFProcess) convertToObject(is);
        // A template whose JavaScript does not compile is returned as null, the same as a missing
        // template.
        if(p.compileJavaScript()) {
          return p;
        }
        return null;
      }
    } catch (Throwable t) {
      handle(t);
    } finally {
      try {
        if (null != is) {
          is.close();
        }
        is = null;
      } catch (Exception x) {
        // ignore
      }
      clean (rs, pstmt, connection);
    }
    return p;
  }
  
  /**
   * Loads the WFProcess object corresponding to the passed process template Name,
   * from the database and returns it.
   * @param templateName Name of the process template to load.
   */
  public static WFProcess load(String templateName) {
    Connection connection = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    InputStream is = null;
    WFProcess p = null;
    
    try {
      connection = getConnection();
      
      pstmt = connection.prepareStatement(loadProcessTemplateWithName);
      pstmt.setString(1, templateName);
      rs = pstmt.executeQuery() ;
      // If several rows share the name, only the first row the database returns is used.
      if (rs.next()) {
        is = rs.getBinaryStream(1);
        // Converting the stream string back to process obj
        p = (WFProcess) convertToObject(is);
        if(p.compileJavaScript()) {
          return p;
        }
        return null;
      }
    } catch (Throwable t) {
      handle(t);
    } finally {
      try {
        if (null != is) {
          is.close();
        }
        is = null;
      } catch (Exception x) {
        // ignore
      }
      clean ( rs, pstmt, connection );
    }
    return p;
  }
  
  /**
   * Loads and returns the list of all WFProcess process templates.
   */
  @SuppressWarnings({"unchecked"})
  public static Hashtable getProcessTemplateList() {
    Connection connection = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    InputStream is = null;
    WFProcess wp = null;
    // Keyed by template ID as a Long, so a later row with the same ID replaces an earlier one.
    Hashtable processTemplateList = new Hashtable();
    try {
      connection = getConnection() ;
      
      pstmt =
      connection.prepareStatement(loadProcessTemplates) ;
      rs = pstmt.executeQuery() ;
      while (rs.next()) {
        is = rs.getBinaryStream(1);
        wp = (WFProcess) convertToObject(is);
        // A row that deserializes to null aborts the whole listing. This exception is not a
        // SQLException, so the catch below does not clear the table for it.
        if(null==wp){
          throw new BizLogicException("BizLogic_ERR_1526", "ProcessTemplateDAO.getProcessTemplateList");  //NOI18N
        }
        // Templates whose JavaScript fails to compile are skipped, so the result may hold fewer
        // entries than the table.
        if (wp.compileJavaScript()) {
          processTemplateList.put(new Long(wp.getID()), wp);
        }
      }
    } catch (SQLException se) {
      // Rows already added are discarded, so callers never receive a partial list after a SQL
      // failure.
      processTemplateList.clear();
      handle(se);
    } finally {
      try {
        if (null != is) {
          is.close();
        }
        is = null;
      } catch (Exception x) {
        // ignore
      }
      clean ( rs, pstmt, connection );
    }
    return processTemplateList;
  }
  
  /** This method takes the process template name and checks the database if the record exists
   * @param _templateName {String} Name of the process template that needs to be searched
   * @return Returns a boolean indicating if the record exists in DB
   */
  public static boolean checkRecordExists(String _templateName) {
    Connection connection = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    boolean rowexists=false;
    try{
      connection = getConnection();
      pstmt = connection.prepareStatement(checkTemplateQuery);
      pstmt.setString(1,_templateName);
      rs = pstmt.executeQuery();//Execute the query
      // Any row at all counts as a match; the number of rows is not checked.
      if (rs.next()) {
        rowexists=true;
      }
    }catch(SQLException sqle) {
      // a failed lookup is passed to the shared error handler
      handle(sqle);
    } finally {
      clean ( rs, pstmt, connection );
    }
    return rowexists;
  }
  
  /**
   * This is a internal API for BizLogic
   */
  public static long getPTCount(int processType) {
    Connection connection = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    // Stays 0 when the query returns no row or fails and the failure is handled without
    // rethrowing.
    long totalPT=0;
    try {
      connection = getConnection();
      pstmt = connection.prepareStatement(getPTCount);
      pstmt.setInt(1, processType);
      rs = pstmt.executeQuery();
      if (rs.next()) {
        totalPT = rs.getLong(1);
      }
    } catch (Throwable t) {
      handle(t);
    } finally {
      clean(rs, pstmt, connection);
    }
    return totalPT;
  }
  
  /**
   * Builds the SQL statements of this DAO and prints them in debug mode.
   */
  static public void initSQLStatements() {
    
    // Insert a process template entry in the BIZLOGIC_PROCESSTEMPLATE table
    StringBuilder insertStr = new StringBuilder();
    
    // Insert Into Table.
    insertStr.append("INSERT INTO ").append("BIZLOGIC_PROCESSTEMPLATE").append(" (");
    // The separator is skipped after the last element, so for the 11 entries of createList this
    // yields eleven names joined by ", " with no trailing comma.
    for (int i = 0; i < createList.length; i++) {
      insertStr.append(createList[i]);
      if (i != createList.length - 1) { // Not at the end of the list
        insertStr.append(", ");
      }
    }
    insertStr.append(") ");
    
    // Add the data to the SQL Command.
    insertStr.append(" VALUES ");
    insertStr.append(" (");
    // Emits one "?" per column, giving 11 placeholders that must match the 11 bindings in
    // create().
    for (int i = 0; i < createList.length; i++) {
      insertStr.append("?");  //NOI18N
      if (i != createList.length - 1) { // Not at the end of the list
        insertStr.append(", ");
      }
    }
    insertStr.append(") ");
    
    insertProcessTemplate  = insertStr.toString();
    
    StringBuilder load1Str = new StringBuilder();
    
    // load all process templates from the process template table
    load1Str.append(" SELECT ");
    // loadList has one entry, so this loop produces only PROCESS_OBJECT with no separator.
    for (int i = 0; i < loadList.length; i++) {
      load1Str.append(loadList[i]);
      if (i != loadList.length - 1) { // Not at the end of the list
        load1Str.append(", ");
      }
    }
    load1Str.append(" FROM ").append("BIZLOGIC_PROCESSTEMPLATE");
    loadProcessTemplates  = load1Str.toString();
    
    StringBuilder checkTemplate= new StringBuilder();
    // Selects only the name column, because checkRecordExists() only tests whether a row exists.
    checkTemplate.append(" SELECT ").append(DBConstants.single().col.PROCESS_TEMPLATE_NAME);
    checkTemplate.append(" FROM ").append("BIZLOGIC_PROCESSTEMPLATE");
    checkTemplate.append(" WHERE ").append(DBConstants.single().col.PROCESS_TEMPLATE_NAME);
    checkTemplate.append(" = ? ");
    checkTemplateQuery  = checkTemplate.toString();
    
    StringBuilder load2Str = new StringBuilder();
    
    // load a specific PT from the process template table with ID
    load2Str.append(" SELECT ");
    for (int i = 0; i < loadList.length; i++) {
      load2Str.append(loadList[i]);
      if (i != loadList.length - 1) { // Not at the end of the list
        load2Str.append(", ");
      }
    }
    load2Str.append(" FROM ").append("BIZLOGIC_PROCESSTEMPLATE").append(" WHERE ");
    load2Str.append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" = ? ");
    loadProcessTemplateWithID  = load2Str.toString();
    
    StringBuilder load3Str = new StringBuilder();
    
    // load a specific PT from the process template table and with process template name
    load3Str.append(" SELECT ");
    for (int i = 0; i < loadList.length; i++) {
      load3Str.append(loadList[i]);
      if (i != loadList.length - 1) { // Not at the end of the list
        load3Str.append(", ");
      }
    }
    load3Str.append(" FROM ").append("BIZLOGIC_PROCESSTEMPLATE").append(" WHERE ");
    load3Str.append(DBConstants.single().col.PROCESS_TEMPLATE_NAME).append(" = ? ");
    loadProcessTemplateWithName = load3Str.toString();
    
    StringBuilder remove1Str = new StringBuilder();
    
    // delete a particular process template from the process template table
    remove1Str.append(" DELETE  FROM ").append("BIZLOGIC_PROCESSTEMPLATE").append(" WHERE ");
    remove1Str.append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" = ? ");
    removeProcessTemplate  = remove1Str.toString();
    
    StringBuilder update1Str = new StringBuilder();
    
    // update a particular process template
    update1Str.append(" UPDATE ").append("BIZLOGIC_PROCESSTEMPLATE").append(" SET ");
    // The order of these SET clauses fixes the parameter positions used by store(): object,
    // display name, status, type, monitor name, modified date, category.
    update1Str.append(DBConstants.single().col.PROCESS_OBJECT).append(" = ? ");
    update1Str.append(", ").append(DBConstants.single().col.DISPLAY_NAME).append(" = ? ");
    update1Str.append(", ").append(DBConstants.single().col.STATUS).append(" = ? ");
    update1Str.append(", ").append(DBConstants.single().col.PROCESS_TYPE).append(" = ? ");
    update1Str.append(", ").append(DBConstants.single().col.MONITORDS_NAME).append(" = ? ");
    update1Str.append(", ").append(DBConstants.single().col.MODIFIED_DATE).append(" = ? ");
    update1Str.append(", ").append(DBConstants.single().col.CATEGORY).append(" = ? ");
    
    // The key comes last, so it is parameter 8 in store().
    update1Str.append(" WHERE ").append(DBConstants.single().col.PROCESS_TEMPLATE_ID);
    update1Str.append(" = ? ");  // Where clause on autoID
    updateProcessTemplate  = update1Str.toString();
    
    StringBuilder getPTCountQuery = new StringBuilder(); //load the total count of process templates installed based on the process type
    getPTCountQuery.append(" SELECT ");
    // COUNT(*) always returns one row, so getPTCount() reads column 1 of the first row.
    getPTCountQuery.append(" COUNT(*) ");
    getPTCountQuery.append(" FROM ").append("BIZLOGIC_PROCESSTEMPLATE").append(" WHERE ");
    getPTCountQuery.append(DBConstants.single().col.PROCESS_TYPE).append(" = ? ");
    getPTCount = getPTCountQuery.toString();
    
    // Runs after every statement is built, so the debug output shows the final SQL.
    printSQLStatements();
    return;
  }
  
  /**
   * If in debug mode then prints all SQL statements to Debugger.
   */
  private static void printSQLStatements() {
    try {
      if (BLControl.util.DEBUG_DAO)
      {
        BLControl.logger.debug("ProcessTemplateDAO:"); //NOI18N
        BLControl.logger.debugKey("BizLogic_ERR_1199", insertProcessTemplate); //NOI18N
        BLControl.logger.debugKey("BizLogic_ERR_1199", loadProcessTemplates); //NOI18N
        BLControl.logger.debugKey("BizLogic_ERR_1199", loadProcessTemplateWithID); //NOI18N
        BLControl.logger.debugKey("BizLogic_ERR_1199", loadProcessTemplateWithName); //NOI18N
        BLControl.logger.debugKey("BizLogic_ERR_1199", removeProcessTemplate); //NOI18N
        BLControl.logger.debugKey("BizLogic_ERR_1199", updateProcessTemplate); //NOI18N
        BLControl.logger.debugKey("BizLogic_ERR_1199", getPTCount); //NOI18N
      }
    } catch (BizLogicException ble) {
      throw ble;
    }
  }
}
