/*
 * Reads info pad definitions and cell data from database tables. INFOPAD lists the pads,
 * INFOPAD_DIMENSION and INFOPAD_SLOT describe each pad's axes and value slots, and INFOPAD_LABEL
 * names positions along an axis. Each pad's cells sit in a table named after the pad plus its id.
 * getTableRefs, getTableId and getMaxRow run on the connection given to the constructor, which
 * stays open until closeConnection; getSlice takes its own connection from ConnectionPool and
 * closes it itself. Failures are logged through the application's Logger bean and returned as
 * null, -1 or 0 rather than thrown.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

import com.pelvinor.sbm.bizmanage.util.BizLogicConnection;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.ConnectionPool;
import com.pelvinor.sbm.bizmanage.util.ReportType;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.util.NLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * <p>
 * Manager for getting information pads.
 * 
 */
public class InfoPadManagerJdbc extends InfoPadManager implements
    InfoPadReportType, ReportType {

  /**
   * Connection passed in by the caller; this class closes it only in closeConnection, so it must
   * stay open across calls until then.
   */
  private Connection connection = null;

  private Logger logger = null;

  /**
   * constructor.
   * 
   * @param conn
   *          java.sql.Connection
   */
  public InfoPadManagerJdbc(Connection conn) {
    this.connection = conn;
    // The logger is looked up once per instance from the application context under the bean name
    // "Logger"; logEx and logMsg both depend on it.
    logger = (Logger) UtilManager.getApplicationContext().getBean("Logger");

  }

  /**
   * @param rset
   *          java.sql.ResultSet
   * @param id
   *          int
   * @param col
   *          java.lang.String
   * @return java.lang.String
   */
  private String getStringByName(ResultSet[] rset, int id, String col) throws SQLException {
    // Resolves the column by name on the chosen result set, rset[id], and maps SQL NULL to an
    // empty string, so callers can call trim() on the result without a null check.
    String result = null;
    int index = rset[id].findColumn(col);
    result = rset[id].getString(index);
    if (result == null) {
      result = "";
    }
    return result;
  }

  /**
   * @param rset
   *          java.sql.ResultSet
   * @param id
   *          int
   * @param col
   *          java.lang.String
   * @return int
   */
  private int getIntByName(ResultSet[] rset, int id, String col) throws SQLException {
    // The -1 start is always overwritten: JDBC getInt returns 0 for SQL NULL, so a missing value
    // reads as 0, not -1.
    int result = -1;
    int index = rset[id].findColumn(col);
    result = rset[id].getInt(index);
    return result;
  }

  /**
   * @param rset
   *          java.sql.ResultSet
   * @param id
   *          int
   * @param col
   *          java.lang.String
   * @return long
   */
  private long getLongByName(ResultSet[] rset, int id, String col) throws SQLException {
    // As with getIntByName, a SQL NULL comes back as 0 from getLong; the -1 start value is never
    // returned.
    long result = -1;
    int index = rset[id].findColumn(col);
    result = rset[id].getLong(index);
    return result;
  }

  /**
   * get all InfoPads, only return table(dimension)'s name & id.
   * 
   * @return InfoPadRefCopy[] if selected database is not empty, null else.
   */
  @Override
  public InfoPadRefCopy[] getTableRefs() {
    // Builds one InfoPadRefCopy per pad, with its dimensions and slots, and skips any pad that has
    // a dimension of size below 1.
    InfoPadRefCopy[] resultRef = null;
    ArrayList tableRefes = new ArrayList();
    ResultSet[] rs = new ResultSet[2];
    PreparedStatement[] stmt = new PreparedStatement[2];
    PreparedStatement st = null;
    ResultSet rset = null;

    long infopad_id = -1;
    String infopad_name = null;
    String infopad_type = null;

    try {
      StringBuffer sql_sb = new StringBuffer("SELECT * FROM INFOPAD ");
      // Every query here is assembled the same way: addReadPass goes right after the table name
      // and before WHERE, while the DB2-only uncommitted-read step and the OpenEdge hint are
      // applied to the finished statement.
      BizManageConfiguration.addReadPass(sql_sb);
      // Only pads with more than one dimension are listed, sorted by name.
      sql_sb.append("WHERE TOTAL_DIMENSIONS>1 ORDER BY INFOPAD_NAME");
      if (BizManageConfiguration.isDB2()) {
        BizManageConfiguration.addUncommittedRead(sql_sb);
      }
      SBMDatabase.addReadPastHintOpenEdge(sql_sb);
      st = connection.prepareStatement(sql_sb.toString());
      rset = st.executeQuery();
      while (rset.next()) {
        // Cleared by any dimension whose resolved size is below 1; a cleared flag keeps the pad
        // out of the result.
        boolean valid = true;

        int ipaInd = rset.findColumn("INFOPAD_ID");
        int ipnInd = rset.findColumn("INFOPAD_NAME");
        int ipiInd = rset.findColumn(BizLogicConnection.TYPE_UC);

        InfoPadRefCopy tableRef = new InfoPadRefCopy();
        infopad_id = rset.getLong(ipaInd);
        infopad_name = rset.getString(ipnInd);
        infopad_type = rset.getString(ipiInd);
        if (infopad_name != null) {
          infopad_name = infopad_name.trim();
        } else {
          infopad_name = "";
        }
        if (infopad_type != null) {
          infopad_type = infopad_type.trim();
        } else {
          infopad_type = "";
        }
        tableRef.setID(infopad_id);
        tableRef.setName(infopad_name);
        tableRef.setType(infopad_type);

        // Two statements are kept per pad: index 0 reads dimensions and index 1 reads slots, each
        // bound to the current pad's id.
        rs[0] = null;
        rs[1] = null;
        StringBuffer sqlDimen = new StringBuffer("SELECT * FROM INFOPAD_DIMENSION ");
        BizManageConfiguration.addReadPass(sqlDimen);
        sqlDimen.append("WHERE INFOPAD_ID = ? ORDER BY DIMENSION_ID");
        if (BizManageConfiguration.isDB2()) {
          BizManageConfiguration.addUncommittedRead(sqlDimen);
        }
        SBMDatabase.addReadPastHintOpenEdge(sqlDimen);
        StringBuffer sqlSlot = new StringBuffer("SELECT * FROM INFOPAD_SLOT ");
        BizManageConfiguration.addReadPass(sqlSlot);
        sqlSlot.append("WHERE INFOPAD_ID = ? ORDER BY SLOT_INDEX");
        if (BizManageConfiguration.isDB2()) {
          BizManageConfiguration.addUncommittedRead(sqlSlot);
        }
        SBMDatabase.addReadPastHintOpenEdge(sqlSlot);
        // Statements from the previous pad are closed before new ones are prepared, so at most one
        // pair is open at a time; the finally block closes the last pair.
        if (stmt[0] != null) {
          stmt[0].close();
        }
        if (stmt[1] != null) {
          stmt[1].close();
        }
        stmt[0] = connection.prepareStatement(sqlDimen.toString());
        stmt[0].setLong(1, infopad_id);
        stmt[1] = connection.prepareStatement(sqlSlot.toString());
        stmt[1].setLong(1, infopad_id);

        rs[0] = stmt[0].executeQuery();
        rs[1] = stmt[1].executeQuery();

        Vector dimenVector = new Vector();
        while (rs[0].next()) {
          InfoPadStoreDimension tempDimen = new InfoPadStoreDimension();

          tempDimen.name = getStringByName(rs, 0, "DIMENSION_NAME");
          tempDimen.size = getIntByName(rs, 0, "DIMENSION_SIZE");
          // A negative stored size means the size is derived from the pad's cell table. For
          // example, pad "Sales" with id 42 is sized from the highest row_index in Sales_42.
          if (tempDimen.size < 0) {
            tempDimen.size =
                getMaxRow(infopad_name + "_" + String.valueOf(infopad_id));
          }
          // getMaxRow returns 0 for an empty table or on failure, so such a dimension also makes
          // the pad invalid here.
          if (tempDimen.size < 1) {
            valid = false;
          }
          tempDimen.order = getIntByName(rs, 0, "DIMENSION_ID");
          // A blank dimension name is replaced with "Field" plus its DIMENSION_ID, e.g. order 2
          // gives "Field2".
          if (tempDimen.name.trim().compareTo("") == 0) {
            tempDimen.name = "Field" + String.valueOf(tempDimen.order);
          }
          dimenVector.addElement(tempDimen);
        }
        tableRef.setDimList(dimenVector);
        rs[0].close();

        Vector slotVector = new Vector();
        while (rs[1].next()) {
          InfoPadStoreSlot tempSlot = new InfoPadStoreSlot();
          tempSlot.name = (getStringByName(rs, 1, "NAME")).trim();
          tempSlot.type = (getStringByName(rs, 1, BizLogicConnection.TYPE_UC)).trim();
          // SLOT_INDEX is stored 1-based; subtracting 1 gives the 0-based index that getSlice's
          // sliceNumber uses.
          tempSlot.index = getLongByName(rs, 1, "SLOT_INDEX") - 1;
          slotVector.addElement(tempSlot);
        }
        tableRef.setSlots(slotVector);
        rs[1].close();

        // The dimension and slot queries still run for an invalid pad; only the final add is
        // skipped.
        if (valid) {
          tableRefes.add(tableRef);
        }
      }

      stmt[0].close();
      stmt[1].close();

      // With no qualifying pad, resultRef stays null and toArray(null) throws
      // NullPointerException. When no pad rows are read at all, stmt[0] is still null and the
      // close call above throws first. Either way the catch logs the message and returns null.
      if (tableRefes.size() > 0) {
        resultRef = new InfoPadRefCopy[tableRefes.size()];
      }
      resultRef = ((InfoPadRefCopy[]) tableRefes.toArray(resultRef));
    } catch (Exception e) {
      // Any failure in the whole listing, including the empty case, is logged with this fixed
      // message instead of the exception.
      logMsg("BizManage_ERROR_8052",
          "No Infopads in Memory, please load some in BizPulse to view them.");
      resultRef = null;
    } finally {
      // Each close gets its own try, so one failing close does not stop the remaining resources
      // from being released.
      for (int i = 0; i < 2; i++) {
        try {
          if (stmt[i] != null) {
            stmt[i].close();
          }
        } catch (SQLException e) {NLog.portal.error(e);}
      }
      try {
        if (rset != null) {
          rset.close();
        }
      } catch (SQLException e) {NLog.portal.error(e);}
      try {
        if (st != null) {
          st.close();
        }
      } catch (SQLException e) {NLog.portal.error(e);}
    }

    return resultRef;
  }

  /**
   * getSlice(). requesting a part of infopad. return type is InfoPadSlice
   * object, which contains required data.
   * 
   * @param infopad_id
   *          long - ID of infopad
   * @param indexes
   *          int[] - request to get data ; if length == 1 one dim , if length ==
   *          2 two dims.
   * @param sliceNumber
   *          int - the number of the slice in another word is the index of the
   *          created slice
   * @return InfoPadSlice - if exists, null else.
   */
  @Override
  public InfoPadSlice getSlice(long infopad_id, int[] indexes, int sliceNumber) {
    // Rejects an empty index array or a negative slice number before any database work is done. A
    // one-element array asks for one dimension; any longer array takes the two-dimension path.
    if (!(indexes.length > 0 && sliceNumber >= 0)) {
      return null;
    }
    // 0: infopad, 1: dimensions, 2: labels, 3: properties, 4: slot, 5: cell values
    PreparedStatement[] stmt = new PreparedStatement[6];
    ResultSet[] rs = new ResultSet[6];
    String slotName = null;
    InfoPadSlice tableSlice = new InfoPadSlice();
    String sql = null;
    StringBuffer sql_sb = null;
    // The entries of indexes are DIMENSION_ID values; index2 stays -1 when only one dimension is
    // requested.
    int index1 = indexes[0];
    int index2 = -1;

    if (indexes.length == 2) {
      index2 = indexes[1];
    }

    int dim1Size = 0;
    int dim2Size = 0;

    Connection conn = null;

    try {
      // Runs on a pooled connection rather than the constructor's, and closes it in finally.
      // getMaxRow still uses the constructor's connection.
      conn = ConnectionPool.getConnection();

      sql_sb = new StringBuffer("SELECT * FROM INFOPAD ");
      BizManageConfiguration.addReadPass(sql_sb);
      sql_sb.append("WHERE INFOPAD_ID = ? ORDER BY INFOPAD_NAME");
      if (BizManageConfiguration.isDB2()) {
        BizManageConfiguration.addUncommittedRead(sql_sb);
      }
      SBMDatabase.addReadPastHintOpenEdge(sql_sb);
      stmt[0] = conn.prepareStatement(sql_sb.toString());

      sql_sb = new StringBuffer("SELECT * FROM INFOPAD_DIMENSION ");
      BizManageConfiguration.addReadPass(sql_sb);
      sql_sb.append("WHERE INFOPAD_ID = ? ORDER BY DIMENSION_ID");
      if (BizManageConfiguration.isDB2()) {
        BizManageConfiguration.addUncommittedRead(sql_sb);
      }
      SBMDatabase.addReadPastHintOpenEdge(sql_sb);
      stmt[1] = conn.prepareStatement(sql_sb.toString());

      sql_sb = new StringBuffer("SELECT * FROM INFOPAD_LABEL ");
      BizManageConfiguration.addReadPass(sql_sb);
      sql_sb.append("WHERE INFOPAD_ID = ? ORDER BY DIMENSION_ID, DIMENSION_INDEX");
      if (BizManageConfiguration.isDB2()) {
        BizManageConfiguration.addUncommittedRead(sql_sb);
      }
      SBMDatabase.addReadPastHintOpenEdge(sql_sb);
      stmt[2] = conn.prepareStatement(sql_sb.toString());

      sql_sb = new StringBuffer("SELECT * FROM INFOPAD_PROPERTY  ");
      BizManageConfiguration.addReadPass(sql_sb);
      sql_sb.append("WHERE INFOPAD_ID = ? ORDER BY PROPERTY_NAME");
      if (BizManageConfiguration.isDB2()) {
        BizManageConfiguration.addUncommittedRead(sql_sb);
      }
      SBMDatabase.addReadPastHintOpenEdge(sql_sb);
      stmt[3] = conn.prepareStatement(sql_sb.toString());

      sql_sb = new StringBuffer("SELECT * FROM INFOPAD_SLOT ");
      BizManageConfiguration.addReadPass(sql_sb);
      sql_sb.append("WHERE INFOPAD_ID = ? AND SLOT_INDEX = (?)");
      if (BizManageConfiguration.isDB2()) {
        BizManageConfiguration.addUncommittedRead(sql_sb);
      }
      SBMDatabase.addReadPastHintOpenEdge(sql_sb);
      stmt[4] = conn.prepareStatement(sql_sb.toString());

      stmt[0].setLong(1, infopad_id);
      stmt[1].setLong(1, infopad_id);
      stmt[2].setLong(1, infopad_id);
      stmt[3].setLong(1, infopad_id);
      stmt[4].setLong(1, infopad_id);
      // The slot row is matched on the 1-based SLOT_INDEX, so sliceNumber 0 selects the slot
      // stored with SLOT_INDEX 1.
      stmt[4].setLong(2, sliceNumber + 1);

      rs[0] = stmt[0].executeQuery();
      rs[1] = stmt[1].executeQuery();
      rs[2] = stmt[2].executeQuery();
      rs[3] = stmt[3].executeQuery();
      rs[4] = stmt[4].executeQuery();

      // get infopad name
      rs[0].next();
      // Assumes the pad row exists; if next() found none, reading the column throws and the catch
      // returns null.
      tableSlice.name = (getStringByName(rs, 0, "INFOPAD_NAME")).trim();
      tableSlice.type = getStringByName(rs, 0, BizLogicConnection.TYPE_UC);

      // get dimension
      Vector dimSizeVector = new Vector();
      while (rs[1].next()) {
        InfoPadStoreDimension tempDimen = new InfoPadStoreDimension();
        tempDimen.name = getStringByName(rs, 1, "DIMENSION_NAME");
        tempDimen.size = getIntByName(rs, 1, "DIMENSION_SIZE");
        // Same fallback as in getTableRefs: the size comes from the highest row_index in name_id,
        // e.g. Sales_42.
        if (tempDimen.size < 0) {
          tempDimen.size =
              getMaxRow(tableSlice.name + "_" + String.valueOf(infopad_id));
        }
        tempDimen.order = getIntByName(rs, 1, "DIMENSION_ID");
        if (tempDimen.name.trim().length() == 0) {
          tempDimen.name = "Field" + String.valueOf(tempDimen.order);
        }
        // Only dimensions whose DIMENSION_ID matches a requested index are added to the slice, and
        // their sizes become the slice's bounds. dimSizeVector still collects every dimension's
        // size.
        if (tempDimen.order == index1) {
          dim1Size = tempDimen.size;
          tableSlice.dimensions.addElement(tempDimen);
        } else if (indexes.length == 2) {
          if (tempDimen.order == index2) {
            dim2Size = tempDimen.size;
            tableSlice.dimensions.addElement(tempDimen);
          }
        }
        dimSizeVector.addElement(new Integer(tempDimen.size));
      }

      // get label
      while (rs[2].next()) {
        InfoPadStoreLabel tempLabel = new InfoPadStoreLabel();
        tempLabel.value = getStringByName(rs, 2, "LABEL_VALUE");
        tempLabel.dimension = getIntByName(rs, 2, "DIMENSION_ID");
        tempLabel.index = getIntByName(rs, 2, "DIMENSION_INDEX");
        // Blank labels get a generated name: dimension 0 gives "Row" plus the position, e.g.
        // "Row3"; any other dimension gives "Col" plus the position.
        if (tempLabel.value.trim().length() == 0) {
          if (tempLabel.dimension == 0) {
            tempLabel.value = "Row" + String.valueOf(tempLabel.index);
          } else {
            tempLabel.value = "Col" + String.valueOf(tempLabel.index);
          }
        }
        tableSlice.labels.addElement(tempLabel);
      }

      // get slot
      while (rs[4].next()) {
        InfoPadStoreSlot tempSlot = new InfoPadStoreSlot();
        slotName = getStringByName(rs, 4, "NAME");
        tempSlot.name = slotName;
        tempSlot.type = getStringByName(rs, 4, BizLogicConnection.TYPE_UC);
        // Converted to 0-based like in getTableRefs; slotName keeps the last slot name read and
        // becomes the value column for the cell query.
        tempSlot.index = getLongByName(rs, 4, "SLOT_INDEX") - 1;
        tableSlice.slots.addElement(tempSlot);
      }

      // prepare for get value
      if (indexes.length < 2) {
        // The slice is sized before any cell is written, so setValue has storage for positions 0
        // to dim1Size - 1.
        tableSlice.createSlice(sliceNumber, dim1Size);
        // The slot column is quoted and rounded to two decimals, then aliased back to its own name
        // so getStringByName can find it by slotName.
        sql = "SELECT \"row_index\", ROUND(" + '"' + slotName + '"'
            + ",2) " + '"' + slotName + '"';
        sql =
            sql + " FROM " + addSuffix(tableSlice.name, String.valueOf(infopad_id));
        sql_sb = new StringBuffer(sql);
        BizManageConfiguration.addReadPass(sql_sb);
        if (BizManageConfiguration.isDB2()) {
          BizManageConfiguration.addUncommittedRead(sql_sb);
        }
        SBMDatabase.addReadPastHintOpenEdge(sql_sb);
        stmt[5] = conn.prepareStatement(sql_sb.toString());
        rs[5] = stmt[5].executeQuery();
      } else {
        tableSlice.createSlice(sliceNumber, dim1Size, dim2Size);
        sql =
            "SELECT \"row_index\",\"column_index\", ROUND(" + '"' + slotName
                + '"' + ",2)" + '"' + slotName + '"';
        sql =
            sql + " FROM " + addSuffix(tableSlice.name, String.valueOf(infopad_id));
        sql_sb = new StringBuffer(sql);
        BizManageConfiguration.addReadPass(sql_sb);
        if (BizManageConfiguration.isDB2()) {
          BizManageConfiguration.addUncommittedRead(sql_sb);
        }
        SBMDatabase.addReadPastHintOpenEdge(sql_sb);
        stmt[5] = conn.prepareStatement(sql_sb.toString());
        rs[5] = stmt[5].executeQuery();
      }

      String cellValue = null;
      int row = -1;
      int column = -1;
      while (rs[5].next()) {
        // row_index and column_index are stored 1-based; subtracting 1 gives 0-based positions, so
        // row_index 1 fills position 0.
        row = (int) getLongByName(rs, 5, "row_index") - 1;
        cellValue = getStringByName(rs, 5, slotName);
        tableSlice.addCellValue(cellValue);
        if (indexes.length == 1) {
          tableSlice.setValue(row, cellValue);
        } else {
          column = (int) getLongByName(rs, 5, "column_index") - 1;
          // row_index < column_index
          if (indexes[0] < indexes[1]) {
            tableSlice.setValue(row, column, cellValue);
          } else {
            tableSlice.setValue(column, row, cellValue);
          }
        }
      }
      // close resources
      for (int i = 0; i < 6; i++) {
        // On the normal path all six results and statements are closed and nulled here, so the
        // finally loop finds nothing left to close.
        rs[i].close();
        stmt[i].close();
        rs[i] = null;
        stmt[i] = null;
      }
    } catch (Exception e) {
      // Any failure discards the partly filled slice; callers get null, as they do for bad
      // arguments.
      tableSlice = null;
      logEx("BizManage_ERROR_8053", e);
    } finally {
      // Reached on both paths; after an exception it closes whatever was opened, then returns the
      // pooled connection.
      for (int i = 0; i < 6; i++) {
        try {
          if (rs[i] != null) {
            rs[i].close();
          }
        } catch (SQLException e) {NLog.portal.error(e);}
        try {
          if (stmt[i] != null) {
            stmt[i].close();
          }
        } catch (SQLException e) {NLog.portal.error(e);}
      }
      try {
        if (conn != null) {
          conn.close();
        }
      } catch (SQLException e) {NLog.portal.error(e);}
    }

    return tableSlice;
  }

  /**
   * getTableId. get Infopad's id by its name
   * 
   * @param infopad_name
   *          java.lang.String
   * @return long - if infopad not exists, ret. -1, else the id of the infopad
   *         will be returned.
   */
  @Override
  public long getTableId(String infopad_name) {
    // Returns the id of the first row whose name matches exactly; -1 means either no match or a
    // failed query.
    long infopad_id = -1;
    ResultSet rset = null;
    PreparedStatement st = null;

    try {

      StringBuffer sql_sb = new StringBuffer("SELECT * FROM INFOPAD ");
      BizManageConfiguration.addReadPass(sql_sb);
      sql_sb.append("WHERE INFOPAD_NAME = ? ORDER BY INFOPAD_NAME");
      if (BizManageConfiguration.isDB2()) {
        BizManageConfiguration.addUncommittedRead(sql_sb);
      }
      SBMDatabase.addReadPastHintOpenEdge(sql_sb);
      st = connection.prepareStatement(sql_sb.toString());
      st.setString(1, infopad_name);
      rset = st.executeQuery();
      // Only the first matching row is read; further rows with the same name are ignored.
      if (rset.next()) {
        infopad_id = rset.getLong(rset.findColumn("INFOPAD_ID"));
      }
    } catch (Exception e) {
      infopad_id = -1;
      logEx("BizManage_ERROR_8055", e);
    } finally {
      try {
        if (rset != null) {
          rset.close();
        }
      } catch (SQLException e) {NLog.portal.error(e);}
      try {
        if (st != null) {
          st.close();
        }
      } catch (SQLException e) {NLog.portal.error(e);}
    }
    return infopad_id;
  }

  /**
   * Logging for exception
   * 
   * @param msgNo
   *          bizEngine.msg number
   * @param ex
   *          Exception
   */
  private void logEx(String msgNo, Exception ex) {
    // Passes the message number and exception to the application logger unchanged.
    logger.log(msgNo, ex);
  }

  /**
   * Logging for message
   * 
   * @param msgNo
   *          bizEngine.msg number
   * @param msg
   *          String
   */
  private void logMsg(String msgNo, String msg) {
    Object[] temp = new Object[1];
    // Every ':' in the text is turned into '/' before it is passed to the logger as the single
    // message argument.
    temp[0] = msg.replace(':', '/');
    logger.log(msgNo, temp);
  }

  /**
   * add suffix to Table Name
   * 
   * @return String
   * @param infopad_id
   *          String
   * @param tableName
   *          java.lang.String
   */
  private String addSuffix(String tableName, String infopad_id) {
    // Builds the name of a pad's cell table: tableName trimmed plus "_" plus the id. For example,
    // ("Sales ", "42") gives "Sales_42".
    String suffix = "";
    String tempTableName = "";
    suffix = "_";
    // A null id falls back to the fixed suffix "_infopad"; a null table name yields the suffix
    // alone.
    if (infopad_id == null) {
      suffix = "_infopad";
    } else {
      suffix = suffix + infopad_id;
    }
    if (tableName == null) {
      tempTableName = suffix;
    } else {
      tempTableName = tableName.trim() + suffix;
    }
    return tempTableName;
  }

  /**
   * getMaxRow. get maximum value of dimension row
   * 
   * @param tableName
   *          java.lang.String
   * @return int
   */
  private int getMaxRow(String tableName) {
    // Returns 0 when the table has no rows (MAX gives NULL, which getInt reads as 0) or when the
    // query fails; callers treat such sizes as empty.
    int result = 0;
    PreparedStatement st = null;
    ResultSet rset = null;

    try {
      // The table name is appended as raw SQL, so it must already be a valid table name such as
      // Sales_42.
      String sql = "select max(\"row_index\") " + "from ";
      StringBuffer sql_sb = new StringBuffer(sql);
      sql_sb.append(tableName);
      BizManageConfiguration.addReadPass(sql_sb);
      if (BizManageConfiguration.isDB2()) {
        BizManageConfiguration.addUncommittedRead(sql_sb);
      }
      SBMDatabase.addReadPastHintOpenEdge(sql_sb);
      st = connection.prepareStatement(sql_sb.toString());
      rset = st.executeQuery();

      // only 1 value returned
      if (rset.next()) {
        // An aggregate query returns exactly one row, so this reads that single value.
        result = rset.getInt(1);
      }

    } catch (SQLException e) {
      logEx("BizManage_ERROR_8053", e);
    } catch (Exception e) {
      logEx("BizManage_ERROR_8053", e);
    } finally {
      try {
        if (rset != null) {
          rset.close();
        }
      } catch (SQLException e) {NLog.portal.error(e);}
      try {
        if (st != null) {
          st.close();
        }
      } catch (SQLException e) {NLog.portal.error(e);}
    }
    return result;
  }

  /**
   * method to close db connection
   */
  @Override
  public void closeConnection() {
    try {
      // Closes only the constructor's connection; connections taken by getSlice are closed there,
      // not here.
      if (connection != null) {
        connection.close();
      }
    } catch (Exception e) {
      NLog.portal.error(e);
    }
  }
}
