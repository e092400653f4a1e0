/*
 * Stores and queries timer actions, which are rows in BIZLOGIC_TIMERACTION that tie a process
 * template, process instance and work step to a due date, an overdue counter and an action with
 * its input and notify e-mail. initSQLStatements builds every SQL string once into static fields,
 * and it must run before any DAO method here is used. Each public method then opens a connection,
 * prepares one of those strings, binds positional parameters, runs it and releases the statement
 * and connection in a finally block through clean. SQL errors go to handle, inherited from
 * BLDAOService. getOverDueList reads the rows whose due date has passed; increaseOverDueTimes and
 * updateDueDate change them afterwards by instance and work step.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.BMTimer;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.ServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

/**
 * All members are static, so the only shared state is the set of SQL strings that every caller
 * reads.
 */
public class TimerActionDAO extends BLDAOService
{
  /**
   * Each statement stays null until initSQLStatements assigns it.
   */
  private static String insert = null;
  private static String removeByProcessInstance = null;
  private static String removeByProcessTemplate = null;
  private static String removeByWorkStepInstance = null;
  private static String removeByID = null;
  private static String increaseOverDueTimes = null;
  private static String increaseOverDueTimesOnly = null;
  private static String updateDueDate = null;
  private static String getOverDueList = null;
  private static String getOverDueCount = null;
  /**
   * Column order of the insert. create adds its bind values in exactly this order, so a column
   * added here needs a matching addElement at the same position.
   */
  private static final String[] createList = { "TIMERACTION_ID", "PROCESS_TEMPLATE_ID", "PROCESS_INSTANCE_ID", "WORKSTEP_ID", "DUEDATE", "OVERDUE_TIMES", "ACTION_NAME", "ACTION_INPUT", "NOTIFY_EMAIL", "CREATOR" };
  
  public static long create(long piid, long wsid, long ptid, long dueDate, String actionName, String actionInput, String notifyEmail, String creator)
  {
    Connection aCon = null;
    PreparedStatement aPStmt = null;
    long taid = -1L;
    try
    {
      aCon = getConnection();
      aPStmt = aCon.prepareStatement(insert);
      Vector pVec = new Vector(10);
      // The id is drawn from the shared sequence before the insert, and it is the value returned
      // and later matched by removeByID.
      taid = BLControl.util.taSeq.getNextNumber();
      // Values follow createList: id, template, instance, work step. This means the arguments
      // piid, wsid, ptid are reordered here.
      pVec.addElement(new Long(taid));
      pVec.addElement(new Long(ptid));
      pVec.addElement(new Long(piid));
      pVec.addElement(new Long(wsid));
      pVec.addElement(getDateValue(dueDate));
      // A new timer starts with OVERDUE_TIMES 0, and each increaseOverDueTimes call adds 1.
      pVec.addElement(new Integer(0));
      // Null strings are stored as empty strings, so this method never writes SQL NULL into these
      // four columns.
      pVec.addElement(null == actionName ? "" : actionName);
      pVec.addElement(null == actionInput ? "" : actionInput);
      pVec.addElement(null == notifyEmail ? "" : notifyEmail);
      pVec.addElement(null == creator ? "" : creator);
      setPrepStmtValues(aPStmt, pVec);
      aPStmt.executeUpdate();
      if ((BLControl.util.DEBUG_DAO))
      {
        // For taid 4, ptid 2, piid 7, wsid 3 and dueDate 1000 the message is
        // "taid=4;ptid=2;piid=7;wsid=3;dueDate=1000".
        String buf = getDebugMessage(taid, ptid, piid, wsid, dueDate);
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { insert, buf });
      }
    }
    catch (SQLException se)
    {
      handle(se);
    }
    finally
    {
      // clean runs after success or failure and closes the statement and connection. No ResultSet
      // exists here, hence the null.
      clean(null, aPStmt, aCon);
    }
    return taid;
  }
  
  /**
   * Deletes every timer action of the template. No matching row is not an error; executeUpdate
   * just reports 0 rows.
   */
  public static void removeByProcessTemplate(long ptid)
  {
    Connection aCon = null;
    PreparedStatement aPStmt = null;
    try
    {
      aCon = getConnection();
      aPStmt = aCon.prepareStatement(removeByProcessTemplate);
      if ((BLControl.util.DEBUG_DAO))
      {
        // -1 marks ids that do not apply, and getDebugMessage omits them, so ptid 12 gives just
        // "ptid=12".
        StringBuffer buf = getDebugMessage(-1L, ptid, -1L, -1L);
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { removeByProcessTemplate, buf.toString() });
      }
      aPStmt.setLong(1, ptid);
      aPStmt.executeUpdate();
    }
    catch (SQLException se)
    {
      handle(se);
    }
    finally
    {
      clean(null, aPStmt, aCon);
    }
  }
  
  /**
   * Deletes every timer action of one process instance, with the same flow as
   * removeByProcessTemplate.
   */
  public static void removeByProcessInstance(long piid)
  {
    Connection aCon = null;
    PreparedStatement aPStmt = null;
    try
    {
      aCon = getConnection();
      aPStmt = aCon.prepareStatement(removeByProcessInstance);
      if ((BLControl.util.DEBUG_DAO))
      {
        StringBuffer buf = getDebugMessage(-1L, -1L, piid, -1L);
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { removeByProcessInstance, buf.toString() });
      }
      aPStmt.setLong(1, piid);
      aPStmt.executeUpdate();
    }
    catch (SQLException se)
    {
      handle(se);
    }
    finally
    {
      clean(null, aPStmt, aCon);
    }
  }
  
  /**
   * Deletes the timer actions of one work step in one instance. Parameter 1 is the instance and 2
   * the work step, matching the where clause built in initSQLStatements.
   */
  public static void removeByWorkStepInstance(long piid, long wsid)
  {
    Connection aCon = null;
    PreparedStatement aPStmt = null;
    try
    {
      aCon = getConnection();
      aPStmt = aCon.prepareStatement(removeByWorkStepInstance);
      if ((BLControl.util.DEBUG_DAO))
      {
        StringBuffer buf = getDebugMessage(-1L, -1L, piid, wsid);
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { removeByWorkStepInstance, buf.toString() });
      }
      aPStmt.setLong(1, piid);
      aPStmt.setLong(2, wsid);
      aPStmt.executeUpdate();
    }
    catch (SQLException se)
    {
      handle(se);
    }
    finally
    {
      clean(null, aPStmt, aCon);
    }
  }
  
  /**
   * Deletes the single timer action whose TIMERACTION_ID equals taid.
   */
  public static void removeByID(long taid)
  {
    Connection aCon = null;
    PreparedStatement aPStmt = null;
    try
    {
      aCon = getConnection();
      aPStmt = aCon.prepareStatement(removeByID);
      if ((BLControl.util.DEBUG_DAO))
      {
        StringBuffer buf = getDebugMessage(taid, -1L, -1L, -1L);
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { removeByID, buf.toString() });
      }
      aPStmt.setLong(1, taid);
      aPStmt.executeUpdate();
    }
    catch (SQLException se)
    {
      handle(se);
    }
    finally
    {
      clean(null, aPStmt, aCon);
    }
  }
  
  /**
   * Adds 1 to OVERDUE_TIMES for the rows of this instance and work step. Unless aBOnlyIncrement is
   * true, the same statement also sets DUEDATE to dueDate.
   */
  public static void increaseOverDueTimes(long piid, long wsid, long dueDate, boolean aBOnlyIncrement)
  {
    Connection aCon = null;
    PreparedStatement aPStmt = null;
    String sqlStmt = aBOnlyIncrement ? increaseOverDueTimesOnly : increaseOverDueTimes;
    try
    {
      aCon = getConnection();
      aPStmt = aCon.prepareStatement(sqlStmt);
      // piCount tracks the next parameter index because the two statements have different numbers
      // of placeholders.
      int piCount = 1;
      if ((BLControl.util.DEBUG_DAO)) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", sqlStmt, new Object[0]);
      }
      // With aBOnlyIncrement false, the due date binds at 1, piid at 2 and wsid at 3; with it
      // true, piid binds at 1 and wsid at 2.
      if (!aBOnlyIncrement) {
        setDateValue(aPStmt, piCount++, dueDate);
      }
      aPStmt.setLong(piCount++, piid);
      aPStmt.setLong(piCount++, wsid);
      aPStmt.executeUpdate();
    }
    catch (SQLException se)
    {
      handle(se);
    }
    finally
    {
      clean(null, aPStmt, aCon);
    }
  }
  
  /**
   * Moves the due date without touching OVERDUE_TIMES. Bind order is due date, instance, work
   * step.
   */
  public static void updateDueDate(long piid, long wsid, long dueDate)
  {
    Connection aCon = null;
    PreparedStatement aPStmt = null;
    try
    {
      aCon = getConnection();
      aPStmt = aCon.prepareStatement(updateDueDate);
      if ((BLControl.util.DEBUG_DAO))
      {
        String buf = getDebugMessage(-1L, -1L, piid, wsid, dueDate);
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { updateDueDate, buf });
      }
      setDateValue(aPStmt, 1, dueDate);
      aPStmt.setLong(2, piid);
      aPStmt.setLong(3, wsid);
      aPStmt.executeUpdate();
    }
    catch (SQLException se)
    {
      handle(se);
    }
    finally
    {
      clean(null, aPStmt, aCon);
    }
  }
  
  /**
   * Returns the OVERDUE_TIMES value of the first row matching the instance and work step, not a
   * count of rows.
   */
  public static int getOverDueCount(long piid, long wsid)
  {
    Connection aCon = null;
    PreparedStatement aPStmt = null;
    ResultSet aRS = null;
    // -1 is returned only when an SQLException reaches handle and handle returns normally.
    int retint = -1;
    try
    {
      aCon = getConnection();
      aPStmt = aCon.prepareStatement(getOverDueCount);
      if ((BLControl.util.DEBUG_DAO))
      {
        StringBuffer buf = getDebugMessage(-1L, -1L, piid, wsid);
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { getOverDueCount, buf.toString() });
      }
      aPStmt.setLong(1, piid);
      aPStmt.setLong(2, wsid);
      aRS = aPStmt.executeQuery();
      try
      {
        // With several matching rows only the first is read. The query has no order by, so the
        // database decides which one that is.
        if (aRS.next())
        {
          retint = new Integer(aRS.getInt(1)).intValue();
        }
        else
        {
          // A missing row is reported as a BizLogicException. It is not an SQLException, so it
          // passes both catch blocks and reaches the caller after clean has run. The arguments are
          // wsid first, then piid.
          String errStr = "TimerActionDAO.getOverDueCount(piid, wsid)";
          Object[] errObj = { new Long(wsid), new Long(piid) };
          throw new BizLogicException("BizLogic_ERR_1705", errStr, errObj);
        }
      }
      catch (SQLException se)
      {
        throw se;
      }
    }
    catch (SQLException se)
    {
      handle(se);
    }
    finally
    {
      clean(aRS, aPStmt, aCon);
    }
    return retint;
  }
  
  /**
   * Returns a Vector of HashMaps, one per due timer, and an empty Vector when none are due.
   */
  public static Vector getOverDueList()
  {
    Connection aCon = null;
    PreparedStatement aPStmt = null;
    ResultSet aRS = null;
    Vector retvec = new Vector();
    BMTimer timer = null;
    try
    {
      aCon = getConnection();
      aPStmt = aCon.prepareStatement(getOverDueList);
      try
      {
        if ((BLControl.util.DEBUG_TIMERACTION)) {
          BLControl.logger.debugKey("Bizlogic_ERR_3219", "TimerActionDAO.getOverDueList", new Object[] { new Long(BLControl.util.getOverDueFetchSize()) });
        }
        // Caps the result at the configured overdue fetch size, so one call returns at most that
        // many rows. Because of the order by, these are the earliest due.
        setMaxRows(aPStmt, BLControl.util.getOverDueFetchSize());
      }
      catch (SQLException se)
      {
        throw se;
      }
      try
      {
        if ((BLControl.util.DEBUG_DAO)) {
          BLControl.logger.debugKey("BizLogic_ERR_1185", getOverDueList, new Object[0]);
        }
        // The current time is the cutoff, so only rows with DUEDATE at or before now are returned.
        setDateValue(aPStmt, 1, System.currentTimeMillis());
      }
      catch (SQLException se)
      {
        throw se;
      }
      if ((BLControl.util.BENCHMARK))
      {
        timer = BMTimer.getInstance("CHECKDUEDAO");
        timer.setLogger(BLControl.logger);
        timer.resetStartTime();
      }
      // startTime and stopTime time only executeQuery for the debug log. The benchmark timer, when
      // on, also covers loading the rows below.
      long startTime = System.currentTimeMillis();
      aRS = aPStmt.executeQuery();
      long stopTime = System.currentTimeMillis();
      while (aRS.next())
      {
        // The keys for the three ids differ from the column names, for example PROCESSTEMPLATEID
        // rather than PROCESS_TEMPLATE_ID, so readers of these maps must use these keys. The
        // column positions 1 to 8 follow the select list built in initSQLStatements.
        HashMap retmap = new HashMap(7);
        retmap.put("TIMERACTION_ID", new Long(aRS.getLong(1)));
        retmap.put("PROCESSTEMPLATEID", new Long(aRS.getLong(2)));
        retmap.put("PROCESSINSTANCEID", new Long(aRS.getLong(3)));
        retmap.put("WORKSTEPID", new Long(aRS.getLong(4)));
        retmap.put("OVERDUE_TIMES", new Integer(aRS.getInt(5)));
        retmap.put("ACTION_NAME", aRS.getString(6));
        retmap.put("ACTION_INPUT", aRS.getString(7));
        retmap.put("NOTIFY_EMAIL", aRS.getString(8));
        retvec.addElement(retmap);
      }
      if ((BLControl.util.DEBUG_TIMERACTION)) {
        BLControl.logger.debugKey("BizLogic_ERR_3260", "TimerActionDAO.getOverDueList()", new Object[] { Integer.valueOf(retvec.size()), Long.valueOf(stopTime - startTime) });
      }
      if ((BLControl.util.BENCHMARK)) {
        timer.printTime("Loading " + retvec.size() + " records from DB");
      }
    }
    catch (SQLException se)
    {
      handle(se);
    }
    finally
    {
      clean(aRS, aPStmt, aCon);
    }
    return retvec;
  }
  
  /**
   * Builds every statement from fixed table and column names and stores it in the static fields.
   * Calling it again rebuilds the same strings.
   */
  public static void initSQLStatements()
  {
    // composeInsertStatement gets createList, so its placeholder order is the order create binds
    // in.
    insert = composeInsertStatement("BIZLOGIC_TIMERACTION", createList);
    StringBuffer aBuf = new StringBuffer();
    aBuf.append("delete from ").append("BIZLOGIC_TIMERACTION");
    aBuf.append(" where ").append("PROCESS_INSTANCE_ID").append(" = ? ");
    removeByProcessInstance = aBuf.toString();
    aBuf = new StringBuffer();
    aBuf.append("delete from ").append("BIZLOGIC_TIMERACTION");
    aBuf.append(" where ").append("PROCESS_TEMPLATE_ID").append(" = ? ");
    removeByProcessTemplate = aBuf.toString();
    aBuf = new StringBuffer();
    aBuf.append("delete from ").append("BIZLOGIC_TIMERACTION");
    aBuf.append(" where ").append("PROCESS_INSTANCE_ID").append(" = ? AND ").append("WORKSTEP_ID").append(" = ?");
    removeByWorkStepInstance = aBuf.toString();
    aBuf = new StringBuffer();
    aBuf.append("delete from ").append("BIZLOGIC_TIMERACTION").append(" where ").append("TIMERACTION_ID").append(" = ?");
    removeByID = aBuf.toString();
    aBuf = new StringBuffer();
    aBuf.append("update ").append("BIZLOGIC_TIMERACTION").append(" set ").append("DUEDATE").append("= ?, ").append("OVERDUE_TIMES").append(" = ").append("OVERDUE_TIMES").append(" + 1 where ").append("PROCESS_INSTANCE_ID").append(" = ? AND ").append("WORKSTEP_ID").append(" = ?");
    increaseOverDueTimes = aBuf.toString();
    aBuf = new StringBuffer();
    aBuf.append("update ").append("BIZLOGIC_TIMERACTION").append(" set ").append("OVERDUE_TIMES").append(" = ").append("OVERDUE_TIMES").append(" + 1 where ").append("PROCESS_INSTANCE_ID").append(" = ? AND ").append("WORKSTEP_ID").append(" = ?");
    increaseOverDueTimesOnly = aBuf.toString();
    aBuf = new StringBuffer();
    aBuf.append("update ").append("BIZLOGIC_TIMERACTION").append(" set ").append("DUEDATE").append("= ? where ").append("PROCESS_INSTANCE_ID").append(" = ? AND ").append("WORKSTEP_ID").append(" = ?");
    updateDueDate = aBuf.toString();
    aBuf = new StringBuffer();
    aBuf.append("select ").append("BLTA.").append("TIMERACTION_ID");
    aBuf.append(", ").append("BLTA.").append("PROCESS_TEMPLATE_ID");
    aBuf.append(", ").append("BLTA.").append("PROCESS_INSTANCE_ID");
    aBuf.append(", ").append("BLTA.").append("WORKSTEP_ID");
    aBuf.append(", ").append("BLTA.").append("OVERDUE_TIMES");
    aBuf.append(", ").append("BLTA.").append("ACTION_NAME");
    aBuf.append(", ").append("BLTA.").append("ACTION_INPUT");
    aBuf.append(", ").append("BLTA.").append("NOTIFY_EMAIL");
    aBuf.append(" from ").append("BIZLOGIC_TIMERACTION").append(" BLTA ");
    // addReadpastHint is applied right after each table alias, once for the timer table and once
    // for the work step instance table.
    addReadpastHint(aBuf);
    aBuf.append(", ").append("BIZLOGIC_WORKSTEPINSTANCE").append(" BLWSI ");
    addReadpastHint(aBuf);
    // Joins each timer to its work step instance and keeps only due timers whose work step STATUS
    // is not 16. The single ? is the cutoff that getOverDueList binds.
    aBuf.append(" where ").append("BLTA.").append("DUEDATE").append(" <= ? ").append(" AND ").append("BLTA.").append("PROCESS_INSTANCE_ID").append(" = ").append("BLWSI.").append("PROCESS_INSTANCE_ID");
    aBuf.append(" AND ").append("BLTA.").append("WORKSTEP_ID").append(" = ").append("BLWSI.").append("WORKSTEP_ID");
    aBuf.append(" AND ").append("BLWSI.").append("STATUS").append(" != ").append(16);
    aBuf.append(" order by ").append("BLTA.").append("DUEDATE");
    try
    {
      // The database-specific hints are appended at the very end, after the order by clause.
      if (ServiceLocator.self().isDB2()) {
        addReadUncommittedHint(aBuf);
      }
      SBMDatabase.addReadPastHintOpenEdge(aBuf);
    }
    catch (BizLogicException e)
    {
      throw e;
    }
    getOverDueList = aBuf.toString();
    aBuf = new StringBuffer();
    // Only OVERDUE_TIMES is selected, which getOverDueCount reads as column 1.
    aBuf.append("select ").append("OVERDUE_TIMES").append(" from ").append("BIZLOGIC_TIMERACTION");
    aBuf.append(" where ").append("PROCESS_INSTANCE_ID").append(" = ? AND ").append("WORKSTEP_ID").append(" = ?");
    getOverDueCount = aBuf.toString();
    
    printSQLStatements();
  }
  
  private static void printSQLStatements()
  {
    try
    {
      if ((BLControl.util.DEBUG_DAO))
      {
        BLControl.logger.debug("TimerActionDAO:");
        BLControl.logger.debugKey("BizLogic_ERR_1199", insert, new Object[0]);
        BLControl.logger.debugKey("BizLogic_ERR_1199", removeByProcessInstance, new Object[0]);
        BLControl.logger.debugKey("BizLogic_ERR_1199", removeByProcessTemplate, new Object[0]);
        BLControl.logger.debugKey("BizLogic_ERR_1199", removeByWorkStepInstance, new Object[0]);
        BLControl.logger.debugKey("BizLogic_ERR_1199", removeByID, new Object[0]);
        BLControl.logger.debugKey("BizLogic_ERR_1199", increaseOverDueTimes, new Object[0]);
        BLControl.logger.debugKey("BizLogic_ERR_1199", updateDueDate, new Object[0]);
        BLControl.logger.debugKey("BizLogic_ERR_1199", getOverDueList, new Object[0]);
        BLControl.logger.debugKey("BizLogic_ERR_1199", getOverDueCount, new Object[0]);
      }
    }
    catch (BizLogicException e)
    {
      throw e;
    }
  }
  
  /**
   * For piid 7, wsid 3 and dueDate 1000 this gives "piid=7;wsid=3;dueDate=1000". With every id -1
   * the text starts with ";dueDate=".
   */
  private static String getDebugMessage(long taid, long ptid, long piid, long wsid, long dueDate)
  {
    StringBuffer aBuf = getDebugMessage(taid, ptid, piid, wsid);
    aBuf.append(";dueDate=").append(dueDate);
    return aBuf.toString();
  }
  
  // An id of -1 is left out of the message; the trailing ';' is dropped.
  private static StringBuffer getDebugMessage(long taid, long ptid, long piid, long wsid)
  {
    StringBuffer aBuf = new StringBuffer();
    int startLen = aBuf.length();
    if (taid != -1L) {
      aBuf.append("taid=").append(taid).append(";");
    }
    if (ptid != -1L) {
      aBuf.append("ptid=").append(ptid).append(";");
    }
    if (piid != -1L) {
      aBuf.append("piid=").append(piid).append(";");
    }
    if (wsid != -1L) {
      aBuf.append("wsid=").append(wsid).append(";");
    }
    // startLen is 0 because the buffer is new, and the check skips the deletion when every id is
    // -1, leaving an empty buffer. For example, taid 4 and wsid 9 build "taid=4;wsid=9;", which
    // becomes "taid=4;wsid=9".
    int endLen = aBuf.length();
    if (endLen > startLen) {
      aBuf.deleteCharAt(endLen - 1);
    }
    return aBuf;
  }
}
