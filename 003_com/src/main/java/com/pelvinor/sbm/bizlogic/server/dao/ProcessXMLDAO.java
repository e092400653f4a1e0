/*
 * Stores and reads the XML of a process template as a binary column in the PROCESSXML table, keyed
 * by PROCESS_TEMPLATE_ID. initSQLStatements must run first, because it builds the four static SQL
 * strings that every other method prepares, and they stay null until then. Each method opens its
 * own connection from BLDAOService, sends errors to BLDAOService.handle and frees JDBC resources
 * through BLDAOService.clean. XML is written as the bytes from convertToBytes and read back
 * through convertToObject, so text stored here comes back as a String in load.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class ProcessXMLDAO extends BLDAOService
{
  /**
   * Column order here fixes the parameter positions in create: 1 is the template id, 2 the
   * description, 3 the XML bytes.
   */
  public static final String[] createList = { "PROCESS_TEMPLATE_ID", "DESCRIPTION", "XML" };

  public static final String[] loadList = { "XML" };

  /**
   * Null until initSQLStatements runs; the same holds for the three strings below.
   */
  private static String insertProcessXML = null;

  private static String loadProcessXML = null;

  private static String removeProcessXML = null;

  private static String updateProcessXML = null;

  /**
   * Inserts one new row, so it is meant for a template id that has no row yet; use update for an
   * existing row.
   */
  public static void create(long processTemplateID, String description, String xml)
  {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    StringBuffer sbXML = new StringBuffer();
    ByteArrayInputStream bais = null;
    try
    {
      connection = BLDAOService.getConnection();
      preparedStatement = connection.prepareStatement(insertProcessXML);
      preparedStatement.setLong(1, processTemplateID);
      preparedStatement.setString(2, description);
      bais = new ByteArrayInputStream(convertToBytes(xml));
      // available() on a fresh ByteArrayInputStream is the whole byte count, so the full XML is
      // sent as the stream length.
      preparedStatement.setBinaryStream(3, bais, bais.available());
      preparedStatement.executeUpdate();
    }
    catch (SQLException sqe) {
      BLDAOService.handle(sqe);
    } catch (Exception e) {
      BLDAOService.handle(e);
    } finally {
      // No result set is opened here, so null is passed for it; the byte stream is closed
      // afterwards and a close failure is ignored.
      BLDAOService.clean(null, preparedStatement, connection);
      try {
        if (bais != null)
          bais.close(); 
      } catch (IOException e) {
	  }
    }
  }

  /**
   * Replaces the XML of an existing row with the bytes of the given string; any Throwable, not
   * only SQLException, goes to handle.
   */
  public static void update(long processTemplateID, String xml)
  {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    ByteArrayInputStream bais = null;
    try {
      connection = BLDAOService.getConnection();
      preparedStatement = connection.prepareStatement(updateProcessXML);
      bais = new ByteArrayInputStream(convertToBytes(xml));
      // Parameter 1 is the new XML and 2 the template id, matching "set XML = ? where
      // PROCESS_TEMPLATE_ID = ?".
      preparedStatement.setBinaryStream(1, bais, bais.available());
      preparedStatement.setLong(2, processTemplateID);
      preparedStatement.executeUpdate();
    } catch (Throwable t) {
      BLDAOService.handle(t);
    } finally {
      BLDAOService.clean(null, preparedStatement, connection);
      try {
        if (bais != null)
          bais.close(); 
      } catch (IOException e) {
	  }
    }
  }

  /**
   * Refreshes the stored XML from the source that ProcessControl.getXMLFileInfo gives for this
   * template, read through its "XML_READER" entry.
   */
  public static void update(long processTemplateID)
  {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    StringBuffer sbXML = new StringBuffer();
    ByteArrayInputStream bais = null;
    Reader r = null;
    try {
      connection = BLDAOService.getConnection();
      HashMap xmlFileInfo = ProcessControl.getXMLFileInfo(processTemplateID);
      ((Integer)xmlFileInfo.get("XML_FILE_LENGTH")).intValue();
      r = (Reader)xmlFileInfo.get("XML_READER");
      // Reads the text one character at a time until the reader returns -1, casting each int back
      // to a char.
      for (int i = 0; (i = r.read()) != -1; )
        sbXML.append((char)i); 
      String s = sbXML.toString();
      preparedStatement = connection.prepareStatement(updateProcessXML);
      bais = new ByteArrayInputStream(convertToBytes(s));
      preparedStatement.setBinaryStream(1, bais, bais.available());
      preparedStatement.setLong(2, processTemplateID);
      preparedStatement.executeUpdate();
    } catch (IOException e) { throw new BizLogicException("BizLogic_ERR_2538", "ProcessXMLDAO.update", new Object[] { ProcessControl.getProcessTemplate(processTemplateID).getName() }); } catch (Throwable t) {
      BLDAOService.handle(t);
    } finally {
      BLDAOService.clean(null, preparedStatement, connection);
      try {
        if (bais != null)
          bais.close(); 
      } catch (IOException e) {
	  }
      // The reader from getXMLFileInfo is closed here as well, after the statement and the byte
      // stream.
      try {
        if (r != null)
          r.close();
      } catch (IOException e) {
	  }
    }
  }

  /**
   * Returns the XML of a template as a String, or throws when no text is found.
   */
  public static String load(long processTemplateID)
  {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    ResultSet rs = null;
    String xml = null;
    InputStream is = null;
    try {
      connection = BLDAOService.getConnection();
      preparedStatement = connection.prepareStatement(loadProcessXML);
      preparedStatement.setLong(1, processTemplateID);
      rs = preparedStatement.executeQuery();
      // Only the first row is read; with no row, xml stays null and the check below raises the
      // error.
      if (rs.next()) {
        is = rs.getBinaryStream(1);
        xml = (String)convertToObject(is);
      }
    } catch (SQLException sqe) {
      BLDAOService.handle(sqe);
    } finally {
      // Only SQLException is caught in the try; the input stream is closed after the JDBC objects.
      BLDAOService.clean(rs, preparedStatement, connection);
      try {
        if (is != null)
          is.close(); 
      } catch (IOException e) {
	  }
    }
    // a missing or empty XML document is an error
    if (xml == null || xml.length() == 0)
      throw new BizLogicException("BizLogic_ERR_2540", "ProcessXMLDAO.load", new Object[] { ProcessControl.getProcessTemplate(processTemplateID).getName() });
    return xml;
  }

  /**
   * Deletes every row for the template id; a missing row is not treated as an error.
   */
  public static void remove(long processTemplateID)
  {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    try {
      connection = BLDAOService.getConnection();
      preparedStatement = connection.prepareStatement(removeProcessXML);
      preparedStatement.setLong(1, processTemplateID);
      preparedStatement.executeUpdate();
    } catch (SQLException sqe) {
      BLDAOService.handle(sqe);
    } finally {
      BLDAOService.clean(null, preparedStatement, connection);
    } 
  }

  /**
   * Builds the four statements once; for example the insert becomes "insert into PROCESSXML
   * (PROCESS_TEMPLATE_ID, DESCRIPTION, XML) values (?, ?, ?)", with one placeholder per createList
   * entry.
   */
  public static void initSQLStatements()
  {
    StringBuffer sql = new StringBuffer();
    sql.append("insert into ").append("PROCESSXML").append(" (");
    for (int i = 0; i < createList.length; i++) {
      sql.append(createList[i]);
      if (i != createList.length - 1) {
        sql.append(", ");
      }
    }
    sql.append(") values (");
    for (int i = 0; i < createList.length; i++) {
      sql.append("?");
      if (i != createList.length - 1) {
        sql.append(", ");
      }
    }
    sql.append(")");
    insertProcessXML = sql.toString();

    sql = new StringBuffer();
    sql.append("select ");
    for (int i = 0; i < loadList.length; i++) {
      sql.append(loadList[i]);
      if (i != loadList.length - 1) {
        sql.append(", ");
      }
    }
    // With loadList holding only XML, this gives "select XML from PROCESSXML where
    // PROCESS_TEMPLATE_ID = ?", so the XML is column 1 in load.
    sql.append(" from ").append("PROCESSXML").append(" where ").append("PROCESS_TEMPLATE_ID").append(" = ?");
    loadProcessXML = sql.toString();

    sql = new StringBuffer(100);
    sql.append("delete from ").append("PROCESSXML").append(" where ").append("PROCESS_TEMPLATE_ID").append(" = ?");
    removeProcessXML = sql.toString();

    sql = new StringBuffer(100);
    sql.append("update ").append("PROCESSXML").append(" set ").append("XML").append(" = ? where ").append("PROCESS_TEMPLATE_ID").append(" = ?");
    updateProcessXML = sql.toString();

    printSQLStatements();
  }

  /**
   * Logs the built statements only when DEBUG_DAO is on.
   */
  private static void printSQLStatements() {
    if (BLControl.util.DEBUG_DAO) {
      BLControl.logger.debug("ProcessXMLDAO:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", insertProcessXML, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", loadProcessXML, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeProcessXML, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", updateProcessXML, new Object[0]);
    }
  }
}
