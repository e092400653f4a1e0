/*
 * Stores and reads back each process instance's XML in one table keyed by process instance id,
 * together with a parent id and a remove-on-completion flag. initSQLStatements builds five SQL
 * strings from the table and column constants and keeps them in static fields. Every data method
 * prepares one of those strings, so it must run first or the statements are still null. Each
 * method opens its own connection, binds parameters in the order its SQL lists them, and closes
 * what it opened in finally. The XML is written as bytes from convertToBytes and read back through
 * convertToObject.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data Access Class for storing the information of PX
 *
 */
public class ProcessInstanceXMLDAO extends BLDAOService{
  /**
   * The order of this array fixes the insert's parameter positions: create binds 1 to id, 2 to
   * parent id, 3 to the flag and 4 to the XML stream, so reordering it means changing those
   * indexes too.
   */
  private static final String[] CREATE_LIST = {
    BLControl.dbconsts.col.PROCESS_INSTANCE_ID, BLControl.dbconsts.col.PARENT_ID,
    BLControl.dbconsts.col.REMOVE_ON_COMPLETION, BLControl.dbconsts.col.PROCESS_XML
  };

  /**
   * Only one column is selected, which is why load reads result column 1.
   */
  private static final String[] LOAD_LIST = {
    BLControl.dbconsts.col.PROCESS_XML
  };

  /**
   * This and the next SQL fields are set only by initSQLStatements and are null until it has run.
   */
  private static String insertProcessInstanceXML;

  private static String loadProcessInstanceXML;

  private static String removeProcessInstanceXML;

  private static String updateProcessInstanceXML;
  
  private static String getRemoveOnCompletion;

  /**
   * Query for creating PX in system table
   *
   * @param piID    pi id
   * @param parentID    parent id
   * @param xmlDefinition     pi definition xml
   * @param removeOnCompletion  whether to remove the pi xml record from database onCompletion of the PI
   */
  public static void create(long piID, long parentID, String xmlDefinition,
      boolean removeOnCompletion) {
    Connection conn = null;
    PreparedStatement pstmtInsertProcessInstanceXML = null;
    ByteArrayInputStream piXMLInsert = null;
    
    // The flag is stored as an int, 1 for true and 0 for false; isRemoveOnCompletion treats only 1
    // as true.
    int rm = 0;
    if(removeOnCompletion) rm=1;

    try {
      conn = getConnection();
      pstmtInsertProcessInstanceXML = conn.prepareStatement(	insertProcessInstanceXML);
      pstmtInsertProcessInstanceXML.setLong(1, piID);
      pstmtInsertProcessInstanceXML.setLong(2, parentID);
      pstmtInsertProcessInstanceXML.setInt(3,rm);
      piXMLInsert = new ByteArrayInputStream(convertToBytes(xmlDefinition));
      // For a ByteArrayInputStream, available() is the number of unread bytes, which here is the
      // whole encoded length; it is passed as the stream length.
      pstmtInsertProcessInstanceXML.setBinaryStream(4, piXMLInsert, piXMLInsert.available());
      pstmtInsertProcessInstanceXML.executeUpdate();
    } catch (SQLException sqlerr) {
      ProcessInstanceXMLDAO.handle(sqlerr);
    } finally {
      // There is no result set for an insert, hence the null; the statement and connection are
      // closed whether or not the update succeeded.
      clean(null, pstmtInsertProcessInstanceXML, conn);
      FileUtil.close(piXMLInsert);
    }
  }

  /**
   * Query for loading PX info from system table
   *
   * @param piID  pi id
   * @return String PX xml
   */
  public static String load(long piID) {
    Connection conn = null;
    PreparedStatement pstmtLoadProcessInstanceXML = null;
    ResultSet rset = null;
    String piXML = null;
    InputStream is = null;

    try {
      conn = getConnection();
      pstmtLoadProcessInstanceXML = conn.prepareStatement(loadProcessInstanceXML);

      pstmtLoadProcessInstanceXML.setLong(1, piID);
      rset = pstmtLoadProcessInstanceXML.executeQuery();

      // Only the first row is read; with no matching row piXML stays null and null is returned.
      if(rset.next()){
    	is = rset.getBinaryStream(1);
    	// The decoded object is cast to String, so a stored value of any other type throws
    	// ClassCastException here.
    	piXML = (String) convertToObject(is);
      }      
    } catch (SQLException sqlerr) {
      ProcessInstanceXMLDAO.handle(sqlerr);
    } finally {
      clean(rset, pstmtLoadProcessInstanceXML, conn);
      FileUtil.close(is);
    }
    // An empty stored string is treated as an error, unlike a missing row, which yields null; the
    // check comes after finally, so resources are already released.
    if (piXML != null && piXML.length() == 0) throw new BizLogicException("BizLogic_ERR_2541","ProcessInstanceXMLDAO.load");
    return piXML;
  }
  
  /**
   * Reads the stored flag for one instance; a missing row or any value other than 1 gives false.
   */
  public static boolean isRemoveOnCompletion(long piID) {
	Connection conn = null;
	PreparedStatement pstmtGetRemoveOnCompletion = null;
	ResultSet rset = null;
	boolean removeOnCompletion = false;

	try {
	  conn = getConnection();
	  pstmtGetRemoveOnCompletion = conn.prepareStatement(getRemoveOnCompletion);
      pstmtGetRemoveOnCompletion.setLong(1, piID);
	  rset = pstmtGetRemoveOnCompletion.executeQuery();
      
	  if(rset.next()){
	  	int rm = rset.getInt(1);
	  	if(rm==1) removeOnCompletion=true;
	  }
	} catch (SQLException sqlerr) {
	  ProcessInstanceXMLDAO.handle(sqlerr);
    } finally {
      clean(rset, pstmtGetRemoveOnCompletion, conn);
    }
	return removeOnCompletion;
  }

  
  /**
   * Query for removing PX from system table
   *
   * @param piID  pi id
   */
  public static void remove(long piID) {
    Connection conn = null;
    PreparedStatement pstmtRemoveProcessInstanceXML = null;

    try {
      conn = getConnection();
      pstmtRemoveProcessInstanceXML = conn.prepareStatement(removeProcessInstanceXML);
      pstmtRemoveProcessInstanceXML.setLong(1, piID);
      // A delete for an id with no row affects zero rows and is not reported by this method.
      pstmtRemoveProcessInstanceXML.executeUpdate();
    } catch (SQLException sqlerr) {
      ProcessInstanceXMLDAO.handle(sqlerr);
    } finally {
      clean(null, pstmtRemoveProcessInstanceXML, conn);
    }
  }

  /**
   * Query for storing updated PI XML
   *
   * @param piID pi id
   * @param xml xml representing the PIMgr
   */
  public static void store(long piID, String xml) {
    Connection conn = null;
    PreparedStatement pstmtUpdateProcessInstanceXML = null;
    ByteArrayInputStream piXMLUpdate = null;

    try {
      conn = getConnection();
      pstmtUpdateProcessInstanceXML = conn.prepareStatement(updateProcessInstanceXML);
      piXMLUpdate = new ByteArrayInputStream(convertToBytes(xml));
      // The XML is bound first and the id second, matching the update's "set xml = ? where id = ?"
      // order.
      pstmtUpdateProcessInstanceXML.setBinaryStream(1, piXMLUpdate, piXMLUpdate.available());
      pstmtUpdateProcessInstanceXML.setLong(2, piID);
      pstmtUpdateProcessInstanceXML.executeUpdate();
    } catch (SQLException sqlerr) {
      ProcessInstanceXMLDAO.handle(sqlerr);
    } finally {
      clean(null, pstmtUpdateProcessInstanceXML, conn);
      FileUtil.close(piXMLUpdate);
    }
  }

  /*-------------------------------- H E L P E R S --------------------------------*/
  public static synchronized void initSQLStatements() {

    int ix = 0;

    StringBuffer buffer = new StringBuffer(100);
    buffer.append("insert into ").append(BLControl.dbconsts.tab.BIZLOGIC_PIXML).append(" (");
    for (ix = 0; ix < CREATE_LIST.length; ix++) {
      buffer.append(CREATE_LIST[ix]);
      // The separator is skipped after the last element, so no trailing comma is produced.
      if (ix != CREATE_LIST.length - 1) {
        buffer.append(", ");
      }
    }
    buffer.append(") values (");
    for (ix = 0; ix < CREATE_LIST.length; ix++) {
      buffer.append("?");
      if (ix != CREATE_LIST.length - 1) {
        buffer.append(", ");
      }
    }
    buffer.append(")");
    insertProcessInstanceXML = buffer.toString();

    buffer = new StringBuffer(100);
    buffer.append("select ");
    for (ix = 0; ix < LOAD_LIST.length; ix++) {
      buffer.append(LOAD_LIST[ix]);
      if (ix != LOAD_LIST.length - 1) {
        buffer.append(", ");
      }
    }
    buffer.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_PIXML).append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
    loadProcessInstanceXML = buffer.toString();

    buffer = new StringBuffer(100);
    buffer.append("delete from ").append(BLControl.dbconsts.tab.BIZLOGIC_PIXML).append(" where  ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
    removeProcessInstanceXML = buffer.toString();

    buffer = new StringBuffer(100);
    buffer.append("update ").append(BLControl.dbconsts.tab.BIZLOGIC_PIXML).append(" set  ").append(BLControl.dbconsts.col.PROCESS_XML).append(" = ? where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
    updateProcessInstanceXML = buffer.toString();
    
    buffer = new StringBuffer(100);
    buffer.append("select ").append(BLControl.dbconsts.col.REMOVE_ON_COMPLETION).append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_PIXML).append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
    getRemoveOnCompletion = buffer.toString();

    printSQLStatements();

  }

  /**
   * Logs the five statements only when DAO debugging is enabled.
   */
  private static void printSQLStatements() {
    if (BLControl.util.DEBUG_DAO) {
      BLControl.logger.debug("ProcessInstanceXMLDAO:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", insertProcessInstanceXML);
      BLControl.logger.debugKey("BizLogic_ERR_1199", loadProcessInstanceXML);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeProcessInstanceXML);
      BLControl.logger.debugKey("BizLogic_ERR_1199", updateProcessInstanceXML);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getRemoveOnCompletion);
    }
  }
}
