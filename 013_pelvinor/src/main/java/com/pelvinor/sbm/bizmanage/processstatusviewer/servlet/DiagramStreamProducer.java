/*
 * Loads a process template's XML text from the PROCESSXML table by template id and keeps it in a
 * static map keyed by the id string. getProcessTemplateXML serves the map entry unless a fresh
 * read is asked for or no entry exists. Only then does it call getProcessTemplateXMLFromDB, whose
 * result is passed through ProcessDesignerServlet.changeDTDReference, stored and returned.
 */
package com.pelvinor.sbm.bizmanage.processstatusviewer.servlet;

import com.pelvinor.sbm.bizmanage.util.BizLogicConnection;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.ConnectionPool;
import com.pelvinor.sbm.bizmanage.util.Util;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.util.NLog;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class DiagramStreamProducer {

  /**
   * One map for the whole JVM, with no eviction. Each get and put locks the map, but lookup and
   * reload are separate steps, so two threads that miss together may both query and the later put
   * wins.
   */
  private static HashMap ptCache = new HashMap();

  public static String getProcessTemplateXML(String ptiid, boolean isFresh)
  {
    String ptXML;
    synchronized (ptCache) {
      ptXML = (String)ptCache.get(ptiid);
    }
    // With isFresh the database is read even on a hit, and the new text replaces the entry.
    if (isFresh || ptXML == null) {
      ptXML = getProcessTemplateXMLFromDB(ptiid);
      synchronized (ptCache) {
        ptCache.put(ptiid, ptXML);
      }
    }
    return ptXML;
  }

  public static String getProcessTemplateXMLFromDB(String ptid)
  {
    String processXML = "";
    Connection conn = null;
    PreparedStatement prepareStatement = null;
    ResultSet rs = null;
    try {
      // A connection failure is only logged here. conn stays null, so the prepareStatement call
      // below throws into the outer handler and the empty default is returned.
      try
      {
        conn = ConnectionPool.getConnection();
      } catch (Exception e) {
        Logger logger = (Logger)UtilManager.getApplicationContext().getBean("Logger");
        if (logger.isFatalEnabled()) {
          logger.log("BizManage_ERROR_7034", e);
        }
      }

      StringBuffer sql = new StringBuffer(
        "SELECT XML FROM PROCESSXML ");

      // The read-pass text lands between the table name and WHERE, while the DB2-only clause and
      // the hint are appended after the predicate.
      BizManageConfiguration.addReadPass(sql);
      sql.append("WHERE PROCESS_TEMPLATE_ID= ?");

      if (BizManageConfiguration.isDB2()) {
        BizManageConfiguration.addUncommittedRead(sql);
      }
      SBMDatabase.addReadPastHintOpenEdge(sql);
      prepareStatement = conn.prepareStatement(sql.toString());
      prepareStatement.setLong(1, Util.getLong(ptid, -1L));
      rs = prepareStatement.executeQuery();

      if (rs.next())
      {
        int columnIndex = rs.findColumn(BizLogicConnection.XML_UC);
        
        InputStream xmlStream = rs.getBinaryStream(columnIndex);

        ObjectInputStream objectInputStream = new ObjectInputStream(xmlStream);

        // Only the first matching row is read. The column is Java-deserialized, and a value that
        // is not a String fails the cast and goes to the outer handler.
        String ptXML = (String)objectInputStream.readObject();
        processXML = ptXML;
      }
    } catch (Exception e) {
      Logger logger = (Logger)UtilManager.getApplicationContext().getBean("Logger");
      if (logger.isFatalEnabled()) {
        logger.log("BizManage_ERROR_7004", e);
      }
    }
    finally
    {
      // Resources are closed in reverse order of opening, each in its own try so that one failure
      // does not skip the rest.
      try {
        if (rs != null)
          rs.close();
      }catch(SQLException e){
    	  
    	  NLog.portal.error(e); }
      try {
        if (prepareStatement != null)
          prepareStatement.close();
      }catch(SQLException e){
    	  NLog.portal.error(e); }

      try
      {
        if (conn != null)
          conn.close();
      }
      catch (SQLException e)
      {
    	  NLog.portal.error(e);
      }

    }

    processXML = ProcessDesignerServlet.changeDTDReference(processXML);
    return processXML;
  }
}
