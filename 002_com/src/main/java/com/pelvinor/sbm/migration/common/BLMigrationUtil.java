/*
 * Static helpers to read and rewrite the serialized WFProcess objects in BIZLOGIC_PROCESSTEMPLATE.
 * A caller can list template ids and names with getAllPTInfo, load each template with
 * getProcessObject, change it, and store it again with updateProcessObject. Every database failure
 * is wrapped in a RuntimeException whose message names the method. Statements and result sets are
 * released through close. The connection is never committed or closed here; that is left to the
 * caller.
 */
package com.pelvinor.sbm.migration.common;

import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BLMigrationUtil {

  private static final String SELECT_PT_OBJ = "SELECT PROCESS_OBJECT FROM BIZLOGIC_PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = ?";

  private static final String SELECT_PT_ID_NAME = "SELECT PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME FROM BIZLOGIC_PROCESSTEMPLATE";

  private static final String UPDATE_PT_OBJ = "UPDATE BIZLOGIC_PROCESSTEMPLATE SET PROCESS_OBJECT = ? WHERE PROCESS_TEMPLATE_ID = ?";

  /**
   * Returns a map from template id to name. Because the id is the map key, a repeated id keeps
   * only the last name read, and the iteration order is not defined.
   */
  public static Map<Long, String> getAllPTInfo(Connection conn) {
    validateConnection(conn, "BLMigrationUtil.getAllPTInfo()");
    Map<Long, String> ptInfo = new HashMap<Long, String>();
    ResultSet rs = null;
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      rs = stmt.executeQuery(SELECT_PT_ID_NAME);
      while (rs.next()) {
        ptInfo.put(rs.getLong(1), rs.getString(2));
      }
    } catch (Throwable th) {
      throw new RuntimeException("BLMigrationUtil.getAllPTInfo():Error occured while getting the Process Template Info.",
              th);
    } finally {
      close(stmt, rs);
    }
    return ptInfo;
  }

  /**
   * Reads PROCESS_OBJECT for one id and deserializes it with MigrationUtil.convertToObject. It
   * returns the WFProcess, or throws when there is no matching row or when the object is some
   * other type. ptName is used only in error messages.
   */
  public static WFProcess getProcessObject(long ptid, String ptName, Connection conn) {
    validateConnection(conn, "BLMigrationUtil.getProcessObject()");
    Object ptObj = null;
    WFProcess process = null;
    InputStream istream = null;
    ResultSet rs = null;
    PreparedStatement stmt = null;
    try {
      stmt = conn.prepareStatement(SELECT_PT_OBJ);
      stmt.setLong(1, ptid);
      rs = stmt.executeQuery();
      if (rs.next()) {
        istream = rs.getBinaryStream(1);
        ptObj = MigrationUtil.convertToObject(istream);
        if (ptObj instanceof WFProcess) {
          process = (WFProcess) ptObj;
        } else
          throw new RuntimeException(
                  "BLMigrationUtil.getProcessObject():The Process Object got for Process Template <" + ptName
                          + "> is not an instance of WFProcess.");
      } else {
        throw new RuntimeException("No row found for PT Id: " + ptid + " in BIZLOGIC_PROCESSTEMPLATE table.");
      }
    } catch (RuntimeException re) {
      throw re;
    } catch (Throwable th) {
      throw new RuntimeException(
              "BLMigrationUtil.getProcessObject(): Error occured while getting the Process Object for Process Template <"
                      + ptName + ">.", th);
    } finally {
      // The blob stream is closed before the statement and result set, and any error from closing
      // it is ignored.
      if (istream != null) {
        try {
          istream.close();
        } catch (Throwable th) {
        }
      }
      close(stmt, rs);
    }
    return process;
  }

  /**
   * The null object is rejected before the connection is checked. The object is serialized with
   * convertToBytes and replaces PROCESS_OBJECT in the row with that id.
   */
  public static void updateProcessObject(long ptid, Object ptObj, Connection conn) {
    if (ptObj == null) {
      throw new RuntimeException("The WFProcess object passed cannot be null.");
    }
    validateConnection(conn, "BLMigrationUtil.updateProcessObject()");
    ResultSet rs = null;
    PreparedStatement stmt = null;
    ByteArrayInputStream ptInStream = null;
    try {
      ptInStream = new ByteArrayInputStream(MigrationUtil.convertToBytes(ptObj));
      stmt = conn.prepareStatement(UPDATE_PT_OBJ);
      // For a ByteArrayInputStream, available() returns the full serialized length, so the whole
      // object is written.
      stmt.setBinaryStream(1, ptInStream, ptInStream.available());
      stmt.setLong(2, ptid);
      stmt.executeUpdate();
    } catch (Throwable th) {
      throw new RuntimeException(
              "BLMigrationUtil.updateProcessObject():Error occured while updating the Process Object for Process Template with Id <"
                      + ptid + ">.", th);
    } finally {
      close(stmt, rs);
    }
  }

  /**
   * Keeps the names of dataslots that are both instance and public and whose type is not OBJECT,
   * LIST, MAP or SET. For example, a public instance slot of another type is kept, while a public
   * instance LIST slot or a non-public instance slot is dropped. Returns null when the process has
   * no dataslots, and an empty list when none of them qualify.
   */
  public static List<String> getInstanceDSList(WFProcess process) {
    Vector<WFDataslot> dataSlots = process.getDataslots();
    if (null != dataSlots && dataSlots.size() > 0) {
      List<String> instanceDSList = new ArrayList<String>();
      for (WFDataslot wfDataslot : dataSlots) {
        if (!wfDataslot.isInstance() || !wfDataslot.isPublic()) {
          continue;
        }
        if (!(wfDataslot.getType().equals(BLConstants.single().OBJECT))
                && !(wfDataslot.getType().equals(BLConstants.single().LIST))
                && !(wfDataslot.getType().equals(BLConstants.single().MAP))
                && !(wfDataslot.getType().equals(BLConstants.single().SET)))
          instanceDSList.add(wfDataslot.getName());

      }
      return instanceDSList;
    }
    return null;
  }

  private static void validateConnection(Connection conn, String context) {
    if (conn == null) {
      throw new RuntimeException(context + ":Connection passed cannot be null.");
    }
  }

  /**
   * close statement, rs
   * 
   * @param stmt
   * @param rs
   */
  public static void close(Statement stmt, ResultSet rs) {
    // Null arguments are skipped, the statement is closed before the result set, and close errors
    // are ignored.
    if (stmt != null)
      try {
        stmt.close();
      } catch (Exception e) {
      }
    if (rs != null)
      try {
        rs.close();
      } catch (Exception e) {
      }
  }

}
