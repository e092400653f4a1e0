/*
 * Stores, replaces, reads and deletes the XML definition of a process template in the PROCESSXML
 * table, keyed by process template id. initSQLStatements builds the four SQL strings into static
 * fields and has to run before any data method, because until then those strings are null. Each
 * data method takes its own connection from the inherited getConnection, passes XML as a byte
 * stream made by convertToBytes, and releases statement and connection through clean in finally.
 * Failures go to the inherited handle, except that load also throws BizLogicException when no
 * non-empty XML comes back.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.FileUtil;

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

  /////////////////////////////////////////
  // Public Static Methods
  /////////////////////////////////////////
  public ProcessXMLDAO() {}

  /**
   * Inserts one row whose parameter order follows CREATE_LIST: template id, description, then the
   * XML bytes.
   */
  public static void create(long ptID, String description, String xml)
  {
    Connection conn = null;
    PreparedStatement pstmtInsertProcessXML = null;
    StringBuffer pXml = new StringBuffer();
    ByteArrayInputStream pXmlInsert = null;

    try
    {
      conn = getConnection();
      pstmtInsertProcessXML = conn.prepareStatement(insertProcessXML);
      pstmtInsertProcessXML.setLong(1, ptID);
      pstmtInsertProcessXML.setString(2,description);
      pXmlInsert = new ByteArrayInputStream(convertToBytes(xml));
      // available() on a fresh ByteArrayInputStream is the full byte count, so the driver is told
      // to read the whole converted XML.
      pstmtInsertProcessXML.setBinaryStream(3, pXmlInsert, pXmlInsert.available());
      pstmtInsertProcessXML.executeUpdate();
    }
    catch (SQLException sqlerr)
    {
      handle(sqlerr);
    }
    catch (Throwable th)
    {
      handle(th);
    }
    finally
    {
      clean(null, pstmtInsertProcessXML, conn);
      FileUtil.close(pXmlInsert);
    }
  }

  /**
   * Overwrites the XML column of the rows for ptID; the update statement takes the XML as
   * parameter 1 and the id as parameter 2.
   */
  public static void update(long ptID, String xmldefinition)
  {
    Connection conn = null;
    PreparedStatement pstmtUpdateProcessXML = null;
    ByteArrayInputStream pXmlUpdate = null;

    try
    {
      conn = getConnection();
      pstmtUpdateProcessXML = conn.prepareStatement(updateProcessXML);
      pXmlUpdate = new ByteArrayInputStream(convertToBytes(xmldefinition));
      pstmtUpdateProcessXML.setBinaryStream(1, pXmlUpdate, pXmlUpdate.available());
      pstmtUpdateProcessXML.setLong(2, ptID);
      pstmtUpdateProcessXML.executeUpdate();
    }
    catch (Throwable th)
    {
    	handle(th);
    }
    finally
    {
      clean(null, pstmtUpdateProcessXML, conn);
      FileUtil.close(pXmlUpdate);
    }
  }
  
  /**
   * Replaces the stored XML with the text read from the reader that ProcessControl.getXMLFileInfo
   * returns for this template.
   */
  public static void update(long ptID)
  {
    Connection conn = null;
    PreparedStatement pstmtUpdateProcessXML = null;
    StringBuffer buffer = new StringBuffer();
    ByteArrayInputStream pXmlUpdate = null;
    Reader xmlReader = null;

    try
    {
      conn = getConnection();
      HashMap xmlFileInfo = ProcessControl.getXMLFileInfo(ptID);
      int xmlFileSize = ((Integer)xmlFileInfo.get("XML_FILE_LENGTH")).intValue();
      xmlReader = (Reader) xmlFileInfo.get("XML_READER");
    	int i;
    	// Reads one character at a time until the reader signals end of stream with -1, collecting
    	// the whole document before the update.
    	while ((i = xmlReader.read()) != -1)
    	  buffer.append((char)i);
    	String pXml = buffer.toString();
      pstmtUpdateProcessXML = conn.prepareStatement(updateProcessXML);
      pXmlUpdate = new ByteArrayInputStream(convertToBytes(pXml));
      pstmtUpdateProcessXML.setBinaryStream(1, pXmlUpdate, pXmlUpdate.available());
      pstmtUpdateProcessXML.setLong(2, ptID);
      pstmtUpdateProcessXML.executeUpdate();
    }
    catch (IOException e)
    {
    	// A read failure is reported with the template's name rather than passed to handle, so the
    	// caller learns which template's file could not be read.
    	throw new BizLogicException("BizLogic_ERR_2538", "ProcessXMLDAO.update",
      		new Object[] { ProcessControl.getProcessTemplate(ptID).getName() }, e);
    }
    catch (Throwable th)
    {
    	handle(th);
    }
    finally
    {
      clean(null, pstmtUpdateProcessXML, conn);
      FileUtil.close(pXmlUpdate);
      // The reader from the info map is closed here, so this method owns it once it has been taken
      // from the map.
      FileUtil.close(xmlReader);
    }
  }

  /**
   * Returns the XML text stored for ptID, deserialized from the binary column by convertToObject.
   */
  public static String load(long ptID)
  {
    Connection conn = null;
    PreparedStatement pstmtLoadProcessXML = null;
    ResultSet rset = null;
    String pXml = null;
    InputStream is = null;

    try
    {
      conn = getConnection();
      pstmtLoadProcessXML = conn.prepareStatement(loadProcessXML);
      pstmtLoadProcessXML.setLong(1, ptID);
      rset = pstmtLoadProcessXML.executeQuery();

      // Only the first matching row is used; with no row pXml stays null and the check after
      // finally rejects it.
      if (rset.next())
      {
        is = rset.getBinaryStream(1);
        // The stream content has to deserialize to a String, otherwise the cast throws
        // ClassCastException, which is not caught here.
        pXml = (String)convertToObject(is);
      }
    }
    catch (SQLException sqlerr)
    {
      handle(sqlerr);
    }
    finally
    {
      clean(rset, pstmtLoadProcessXML, conn);
      FileUtil.close(is);
    }

    // Runs after resources are closed; a missing row and an empty string both raise the same error
    // naming the template.
    if (null == pXml || 0 == pXml.length())
    {
      throw new BizLogicException("BizLogic_ERR_2540", "ProcessXMLDAO.load",
                                  new Object[] { ProcessControl.getProcessTemplate(ptID).getName() });
    }

    return pXml;
  }

  /**
   * Deletes every row for ptID; zero matching rows is not treated as an error.
   */
  public static void remove(long ptID)
  {
    Connection conn = null;
    PreparedStatement pstmtRemoveProcessXML = null;

    try
    {
      conn = getConnection();
      pstmtRemoveProcessXML = conn.prepareStatement(removeProcessXML);
      pstmtRemoveProcessXML.setLong(1, ptID);
      pstmtRemoveProcessXML.executeUpdate();
    }
    catch (SQLException sqlerr)
    {
      handle(sqlerr);
    }
    finally
    {
      clean(null, pstmtRemoveProcessXML, conn);
    }
  }

  /**
   * Synchronized so concurrent calls rebuild the shared statement fields one at a time.
   */
  public synchronized static void initSQLStatements()
  {
    int ix = 0;
    StringBuffer buffer = new StringBuffer();

    buffer.append("insert into ");
    buffer.append("PROCESSXML");
    buffer.append(" (");
    // The loops join the column names and an equal number of placeholders; with the three
    // CREATE_LIST entries this gives "insert into PROCESSXML (PROCESS_TEMPLATE_ID, DESCRIPTION,
    // XML) values (?, ?, ?)".
    for (ix = 0; ix < CREATE_LIST.length; ix++)
    {
      buffer.append(CREATE_LIST[ix]);
      // Skips the separator after the last element so no trailing comma is produced.
      if (ix != CREATE_LIST.length - 1)
      {
        buffer.append(", ");
      }
    }
    buffer.append(") values (");
    for (ix = 0; ix < CREATE_LIST.length; ix++)
    {
      buffer.append("?");
      if (ix != CREATE_LIST.length - 1)
      {
        buffer.append(", ");
      }
    }
    buffer.append(")");
    insertProcessXML = buffer.toString();

    buffer = new StringBuffer();
    buffer.append("select ");
    for (ix = 0; ix < LOAD_LIST.length; ix++)
    {
      buffer.append(LOAD_LIST[ix]);
      if (ix != LOAD_LIST.length - 1)
      {
        buffer.append(", ");
      }
    }
    buffer.append(" from ");
    buffer.append("PROCESSXML");
    buffer.append(" where ");
    buffer.append("PROCESS_TEMPLATE_ID");
    buffer.append(" = ?");
    // With LOAD_LIST holding only XML this is "select XML from PROCESSXML where
    // PROCESS_TEMPLATE_ID = ?", which is why load reads column 1.
    loadProcessXML = buffer.toString();

    buffer = new StringBuffer(100);
    buffer.append("delete from ");
    buffer.append("PROCESSXML");
    buffer.append(" where ");
    buffer.append("PROCESS_TEMPLATE_ID");
    buffer.append(" = ?");
    removeProcessXML = buffer.toString();
    
    buffer = new StringBuffer(100);
    buffer.append("update ");
    buffer.append("PROCESSXML");
    buffer.append(" set ");
    buffer.append("XML");
    buffer.append(" = ? where ");
    buffer.append("PROCESS_TEMPLATE_ID");
    buffer.append(" = ?");
    updateProcessXML = buffer.toString();

    printSQLStatements();
  }

  /////////////////////////////////////////
  // Private Static Methods
  /////////////////////////////////////////
  private static void printSQLStatements()
  {
    // The built statements are logged only when the DAO debug flag is on.
    if (BLControl.util.DEBUG_DAO)
    {
      BLControl.logger.debug("ProcessXMLDAO:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", insertProcessXML, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", loadProcessXML, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeProcessXML, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", updateProcessXML, new Object[0]);
    }
  }

  /////////////////////////////////////////
  // Private quasi-Constants
  /////////////////////////////////////////
  private static final String[] CREATE_LIST =
  { "PROCESS_TEMPLATE_ID",
    "DESCRIPTION",
    "XML"
  };

  private static final String[] LOAD_LIST =
  { "XML"
  };

  // Private Static class quasi-Globals
  /////////////////////////////////////////
  private static String insertProcessXML;
  /**
   * These statement fields stay null until initSQLStatements assigns them.
   */
  private static String loadProcessXML;
  private static String removeProcessXML;
  private static String updateProcessXML;

}
