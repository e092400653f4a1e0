/*
 * Stores and queries the rows that record which performers a work item is available for, with one
 * row per performer, keyed by work item, process template and process instance ids.
 * initSQLStatements builds every SQL string into the static fields from table and column
 * constants, so it must run before any other method; until then the fields are null and
 * prepareStatement receives null. Each data method opens a connection, prepares one statement,
 * binds its ids, executes, passes any SQLException to handle, and releases its resources in
 * finally through clean.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AvailableWorkItemDAO extends BLDAOService {

  /**
   * Column order here fixes the insert's column list and so the parameter positions in store: 1
   * work item id, 2 template id, 3 instance id, 4 performer.
   */
  private static final String[] CREATE_LIST =
      new String[]{
        BLControl.dbconsts.col.WORKITEM_ID,
        BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.dbconsts.col.AVAILABLEFOR
      };

  /**
   * Columns selected by getAvailPerformers; getAvailablePerformers reads only column 1, so the
   * performer column must stay first.
   */
  private static final String[] LOAD_LIST =
      new String[]{
        BLControl.dbconsts.col.AVAILABLEFOR
      };

  /**
   * These SQL fields are shared by all callers and are written only by initSQLStatements, under
   * the class lock, while the data methods read them without it.
   */
  static String insertAvailWorkItem;
  static String removeAvailWorkItem;
  static String getAvailPerformers;
  static String getAvailPerformersString;

  static String getPerformerList;

  static String removeByProcessInstance; 
  static String removeByWorkStepInstance; 
  static String removeByWorkitemID; 
  static String subSelectQuery;
  /**
   * Inserts one row per entry of perfs, all with the same three ids; for example perfs {"a","b"}
   * runs two inserts. An empty array inserts nothing but still opens and cleans a connection, and
   * a null array throws NullPointerException, which the SQLException catch does not intercept.
   */
  public static void store(long wiid, long ptid, long pid, String[] perfs) {
    Connection conn          = null;
    PreparedStatement pstmtInsertAvailWorkItem = null;

    try {
      conn          = getConnection();
      pstmtInsertAvailWorkItem =
          conn.prepareStatement(insertAvailWorkItem);
      if(BLControl.util.DEBUG_DAO)BLControl.logger.debugKey("BizLogic_ERR_1185","AvailableWorkItemDAO.store", 
        new Object[]{insertAvailWorkItem});
      // Rows are executed one by one, so if the third of five inserts fails, the first two have
      // already been sent; whether they persist depends on the connection's commit mode.
      for(int i=0; i < perfs.length; i++) {
        // All four parameters are rebound on each pass even though only the performer changes,
        // keeping the binding order tied to CREATE_LIST.
        pstmtInsertAvailWorkItem.setLong(1, wiid);
        pstmtInsertAvailWorkItem.setLong(2, ptid);
        pstmtInsertAvailWorkItem.setLong(3, pid);
        pstmtInsertAvailWorkItem.setString(4, perfs[i]);
        pstmtInsertAvailWorkItem.executeUpdate();
      }
    } catch (SQLException sqlerr) {
      handle(sqlerr);
    } finally {
      // No result set is opened for an update, so null is passed for it.
      clean(null, pstmtInsertAvailWorkItem, conn);
    }
  }

  /**
   * Joins with the work item table and returns only performers of a work item whose status equals
   * the fixed code built into the query. The result is an empty Vector when the item has another
   * status or no rows.
   */
  public static Vector getAvailablePerformers(long wiid) {
    Connection conn          = null;
    PreparedStatement pstmtGetAvailPerformers = null;
    ResultSet rset = null;

    Vector perfV =  new Vector();
    try {
      conn = getConnection();
      pstmtGetAvailPerformers =
          conn.prepareStatement(getAvailPerformers);
      if(BLControl.util.DEBUG_DAO)BLControl.logger.debugKey("BizLogic_ERR_1185","AvailableWorkItemDAO.getAvailablePerformers", 
        new Object[]{getAvailPerformers});
      pstmtGetAvailPerformers.setLong(1, wiid);
      rset = pstmtGetAvailPerformers.executeQuery();
      while (rset.next()) {
        perfV.addElement(rset.getString(1));
      }
    } catch (SQLException sqlerr) {
      handle(sqlerr);
    } finally {
      clean(rset, pstmtGetAvailPerformers, conn);
    }
    return perfV;
  }

  /**
   * Reads the same performer rows without any status filter and hands them to
   * BLUtil.toStringListPerformer, which decides the format of the single returned string.
   */
  public static String getAvailablePerformersString(long wiid) {
	  Connection conn          = null;
	    PreparedStatement pstmtGetAvailPerformers = null;
	    ResultSet rset = null;

	    List<String> performerList = new ArrayList<String>();
	    try {
	      conn = getConnection();
	      pstmtGetAvailPerformers =
	          conn.prepareStatement(getAvailPerformersString);
	      if(BLControl.util.DEBUG_DAO)BLControl.logger.debugKey("BizLogic_ERR_1185","AvailableWorkItemDAO.getAvailablePerformersString", 
	        new Object[]{getAvailPerformersString});
	      pstmtGetAvailPerformers.setLong(1, wiid);
	      rset = pstmtGetAvailPerformers.executeQuery();
	      while (rset.next()) {
	        performerList.add(rset.getString(1));
	      }
	    } catch (SQLException sqlerr) {
	      handle(sqlerr);
	    } finally {
	      clean(rset, pstmtGetAvailPerformers, conn);
	    }
	    return BLUtil.toStringListPerformer(performerList);
	  }

  /**
   * Runs the same delete text as removeByWorkitemID; the two differ only in their debug key and in
   * whether the id is logged.
   */
  public static void remove(long wiid) {
    Connection conn          = null;
    PreparedStatement pstmtRemoveAvailWorkItem = null;

    try {
      conn          = getConnection();
      pstmtRemoveAvailWorkItem =
          conn.prepareStatement(removeAvailWorkItem);
      if(BLControl.util.DEBUG_DAO)BLControl.logger.debugKey("BizLogic_ERR_1185","AvailableWorkItemDAO.remove", 
        new Object[]{removeAvailWorkItem});
      pstmtRemoveAvailWorkItem.setLong(1, wiid);
      pstmtRemoveAvailWorkItem.executeUpdate();
    } catch (SQLException sqlerr) {
      handle(sqlerr);
    } finally {
      clean(null, pstmtRemoveAvailWorkItem, conn);
    }
  }
  public static void removeByWorkitemID(long wiid) {
    Connection conn          = null;
    PreparedStatement pstmtRemoveByWorkitemID = null;

    try {
      conn          = getConnection();
      pstmtRemoveByWorkitemID =
          conn.prepareStatement(removeByWorkitemID);
      if(BLControl.util.DEBUG_DAO)BLControl.logger.debugKey("BizLogic_ERR_1207","AvailableWorkItemDAO.removeByWorkitemID", 
        new Object[]{removeByWorkitemID, Long.valueOf(wiid)});
      pstmtRemoveByWorkitemID.setLong(1, wiid);
      pstmtRemoveByWorkitemID.executeUpdate();
    } catch (SQLException sqlerr) {
      handle(sqlerr);
    } finally {
      clean(null, pstmtRemoveByWorkitemID, conn);
    }
  }

  /**
   * Deletes by the process instance column, the value bound as the third parameter in store.
   */
  public static void removeByProcessInstance(long pid) {
    Connection conn          = null;
    PreparedStatement pstmtRemoveByProcessInstance = null;

    try {
      conn          = getConnection();
      pstmtRemoveByProcessInstance =
          conn.prepareStatement(removeByProcessInstance);
      if(BLControl.util.DEBUG_DAO)BLControl.logger.debugKey("BizLogic_ERR_1185","AvailableWorkItemDAO.removeByProcessInstance", 
        new Object[]{removeByProcessInstance});
      pstmtRemoveByProcessInstance.setLong(1, pid);
      pstmtRemoveByProcessInstance.executeUpdate();
    } catch (SQLException sqlerr) {
      handle(sqlerr);
    } finally {
      clean(null, pstmtRemoveByProcessInstance, conn);
    }
  }

  /**
   * Deletes rows whose work item belongs to the given process instance and work step, found
   * through a subquery on the work item table; pid and wsid are bound in the order of the
   * subquery's placeholders.
   */
  public static void removeByWorkStepInstance(long pid, long wsid) {
    Connection conn          = null;
    PreparedStatement pstmtRemoveByWorkStepInstance = null;

    try {
      conn          = getConnection();
      pstmtRemoveByWorkStepInstance =
          conn.prepareStatement(removeByWorkStepInstance);
      if(BLControl.util.DEBUG_DAO)BLControl.logger.debugKey("BizLogic_ERR_1185","AvailableWorkItemDAO.removeByWorkStepInstance", 
        new Object[]{removeByWorkStepInstance});
      pstmtRemoveByWorkStepInstance.setLong(1, pid);
      pstmtRemoveByWorkStepInstance.setLong(2, wsid);
      pstmtRemoveByWorkStepInstance.executeUpdate();
    } catch (SQLException sqlerr) {
      handle(sqlerr);
    } finally {
      clean(null, pstmtRemoveByWorkStepInstance, conn);
    }
  }


  /**
   * Uses the same query text as getAvailPerformersString but returns the raw performer strings as
   * a Vector instead of one joined string.
   */
  public static Vector getPerformerList(long wiid) {
    Connection conn          = null;
    PreparedStatement pstmtGetPerformerList = null;
    ResultSet rset=null;

    Vector perfV =  new Vector();
    try {
      conn = getConnection();
      pstmtGetPerformerList =
          conn.prepareStatement(getPerformerList);
      if(BLControl.util.DEBUG_DAO)BLControl.logger.debugKey("BizLogic_ERR_1185","AvailableWorkItemDAO.getPerformerList", 
        new Object[]{getPerformerList});
      pstmtGetPerformerList.setLong(1, wiid);
      rset = pstmtGetPerformerList.executeQuery();
      while (rset.next()) {
        perfV.addElement(rset.getString(1));
      }
    } catch (SQLException sqlerr) {
      handle(sqlerr);
    } finally {
      clean(rset, pstmtGetPerformerList, conn);
    }
    return perfV;
  }

  /**
   * The StringBuffer is local, so the lock only keeps two initialisations from running together.
   * With the four CREATE_LIST entries the insert becomes "insert into T (c1, c2, c3, c4) values
   * (?, ?, ?, ?)".
   */
  public synchronized static void initSQLStatements() {
    int ix = 0;
    StringBuffer sb = new StringBuffer();

    sb.append("insert into ");
    sb.append(BLControl.dbconsts.tab.BIZLOGIC_AVAILABLEWORKITEM);
    sb.append(" (");
    for (ix = 0; ix < (CREATE_LIST.length); ix++) {
      sb.append(CREATE_LIST[ix]);
      // The separator is skipped after the last entry so the list has no trailing comma.
      if (ix != ((CREATE_LIST.length) - 1)) {
        sb.append(", ");
      }
    }
    sb.append(") values (");
    // One placeholder is added per CREATE_LIST column, so the placeholder count always matches the
    // column count.
    for (ix = 0; ix < (CREATE_LIST.length); ix++) {
      sb.append("?");
      if (ix != ((CREATE_LIST.length) - 1)) {
        sb.append(", ");
      }
    }
    sb.append(")");
    insertAvailWorkItem = sb.toString();

    sb = new StringBuffer();
    sb.append("delete from ");
    sb.append(BLControl.dbconsts.tab.BIZLOGIC_AVAILABLEWORKITEM);
    sb.append(" where ");
    sb.append(BLControl.dbconsts.col.WORKITEM_ID);
    sb.append(" = ? ");
    removeAvailWorkItem = sb.toString();


    // The table names are followed by the aliases awi and wi, and the text " wi where" plus " wi."
    // yields "wi where wi.<id> = awi.<id>", so the spaces between the appended pieces are needed.
    sb = new StringBuffer();
    sb.append("select ");
    for (ix = 0; ix < (LOAD_LIST.length); ix++) {
      sb.append(LOAD_LIST[ix]);
      if (ix != ((LOAD_LIST.length) - 1)) {
        sb.append(", ");
      }
    }
    sb.append(" from ");
    sb.append(BLControl.dbconsts.tab.BIZLOGIC_AVAILABLEWORKITEM);
    sb.append(" awi,");
    sb.append(BLControl.dbconsts.tab.BIZLOGIC_WORKITEM);
    sb.append(" wi where");
    sb.append(" wi.");
    sb.append(BLControl.dbconsts.col.WORKITEM_ID);
    sb.append(" = awi.");
    sb.append(BLControl.dbconsts.col.WORKITEM_ID);
    sb.append(" AND wi.");
    sb.append(BLControl.dbconsts.col.STATUS);
    sb.append(" = ");
    // work item status code the query filters on
    sb.append(27);
    // The only bind parameter is the work item id, placed last after the fixed status comparison.
    sb.append(" AND awi.");
    sb.append(BLControl.dbconsts.col.WORKITEM_ID);
    sb.append(" = ?");
    getAvailPerformers = sb.toString();

    sb = new StringBuffer();

    sb.append("SELECT ");
    sb.append(BLControl.dbconsts.col.AVAILABLEFOR);
    sb.append(" FROM ");
    sb.append(BLControl.dbconsts.tab.BIZLOGIC_AVAILABLEWORKITEM);
    sb.append(" WHERE ");
    sb.append(BLControl.dbconsts.col.WORKITEM_ID);
    sb.append(" = ?");
    getAvailPerformersString = sb.toString();

    // Builds the same text as removeAvailWorkItem.
    sb = new StringBuffer();
    sb.append("delete from ");
    sb.append(BLControl.dbconsts.tab.BIZLOGIC_AVAILABLEWORKITEM);
    sb.append(" where ");
    sb.append(BLControl.dbconsts.col.WORKITEM_ID);
    sb.append(" = ? ");
    removeByWorkitemID = sb.toString();

    sb = new StringBuffer();
    sb.append("delete from ");
    sb.append(BLControl.dbconsts.tab.BIZLOGIC_AVAILABLEWORKITEM);
    sb.append(" where ");
    sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
    sb.append(" = ? ");
    removeByProcessInstance = sb.toString();

    // The IN subquery resolves the work item ids first, because the availability table is matched
    // here only by work item id.
    sb = new StringBuffer();
    sb.append("delete from ");
    sb.append(BLControl.dbconsts.tab.BIZLOGIC_AVAILABLEWORKITEM);
    sb.append(" where ");
    sb.append(BLControl.dbconsts.col.WORKITEM_ID);
    sb.append(" in (select ");
    sb.append(BLControl.dbconsts.col.WORKITEM_ID);
    sb.append(" from ");
    sb.append(BLControl.dbconsts.tab.BIZLOGIC_WORKITEM);
    sb.append(" where ");
    sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
    sb.append(" = ? and ");
    sb.append(BLControl.dbconsts.col.WORKSTEP_ID);
    sb.append(" = ?)");
    removeByWorkStepInstance = sb.toString();

    sb = new StringBuffer();
    sb.append("select ");
    sb.append(BLControl.dbconsts.col.AVAILABLEFOR);
    sb.append(" from ");
    sb.append(BLControl.dbconsts.tab.BIZLOGIC_AVAILABLEWORKITEM);
    sb.append(" where ");
    sb.append(BLControl.dbconsts.col.WORKITEM_ID);
    sb.append(" = ?");
    getPerformerList = sb.toString();

    // Logging runs after every field is assigned, so it never prints a null statement.
    printSQLStatements();
  }

  /**
   * Prints the insert, the first delete and the two performer queries as debug output, and does
   * nothing unless DAO debugging is on.
   */
  private static void printSQLStatements() {
    if(BLControl.util.DEBUG_DAO) {
    BLControl.logger.debug("AvailableWorkItemDAO.printSQLStatements:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", new Object[]{insertAvailWorkItem});
      BLControl.logger.debugKey("BizLogic_ERR_1199", new Object[]{removeAvailWorkItem});
      BLControl.logger.debugKey("BizLogic_ERR_1199", new Object[]{getAvailPerformers});
      BLControl.logger.debugKey("BizLogic_ERR_1199", new Object[]{getPerformerList});
    }
  }
}
