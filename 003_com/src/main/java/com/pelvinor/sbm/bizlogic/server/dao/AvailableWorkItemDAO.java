/*
 * Records which performers a work item is available to, as one row per performer in
 * BIZLOGIC_AVAILABLEWORKITEM, and reads or deletes those rows. initSQLStatements has to run before
 * any other static method, because every statement string stays null until it builds them from the
 * column arrays. Each access method takes a connection from the inherited getConnection, prepares
 * one statement, binds its parameters and reads or updates. It then releases the result set,
 * statement and connection through clean in a finally block, and passes any SQLException to
 * handle. There is no instance state: the only shared state is the static SQL text.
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

public class AvailableWorkItemDAO extends BLDAOService
{
  /**
   * The order of these columns fixes the placeholder order of the insert, and store binds
   * parameters 1 to 4 in exactly this order, so reordering the array without changing store
   * misbinds values.
   */
  public static final String createList[] = {
    "WORKITEM_ID",
    "PROCESS_TEMPLATE_ID",
    "PROCESS_INSTANCE_ID",
    "AVAILABLEFOR"
  };

  /**
   * Columns selected by the query built for getAvailablePerformers, which reads only column 1 of
   * each row, so only the first entry is ever returned.
   */
  public static final String loadList[] = {
    "AVAILABLEFOR"
  };

  // SQL statements
  static String insertAvailWorkItem = null;
  static String removeAvailWorkItem = null;
  static String getAvailPerformers = null;
  static String getAvailPerformersString = null;
  static String subSelectQuery = null;
  static String getPerformerList = null;
  static String removeByProcessInstance = null;
  static String removeByWorkStepInstance = null;
  /**
   * Built with the same text as removeAvailWorkItem: both delete by WORKITEM_ID.
   */
  static String removeByWorkitemID = null;

  /**
   * store one row per performer in the db
   */
  static public void store(long workItemID, long procTemplateID, long procInstID, String availFor[]) {
    Connection con = null;
    PreparedStatement ps = null;
    try {
      con = getConnection();
      ps = con.prepareStatement(insertAvailWorkItem);
      // The debug flag is read on every call, and only the statement text is logged, not the bound
      // values.
      boolean debug = BLControl.util.DEBUG_DAO;
      if(debug)
        BLControl.logger.debugKey("BizLogic_ERR_1185", insertAvailWorkItem);
      // One executeUpdate per performer on the same prepared statement, rebinding all four
      // parameters each time. For example, availFor {"a", "b"} inserts two rows sharing the three
      // ids. An empty array inserts nothing.
      for(int i = 0; i < availFor.length; i++)
      {
        ps.setLong(1, workItemID);
        ps.setLong(2, procTemplateID);
        ps.setLong(3, procInstID);
        ps.setString(4, availFor[i]);
        ps.executeUpdate();
      }
    } catch(SQLException sqlE) {
      // A failing insert leaves the loop, so performers after it are not stored.
      handle(sqlE);
    } finally {
      clean(null, ps, con);
    }
  }

  /**
   * Returns performers only while the work item's BIZLOGIC_WORKITEM row has STATUS 27. Otherwise
   * the vector is empty. If handle returns normally after an error, whatever was collected so far
   * is returned.
   */
  static public java.util.Vector getAvailablePerformers(long workItemID) {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    java.util.Vector availablePerformers = new java.util.Vector();
    try {
      con = getConnection();
      ps = con.prepareStatement(getAvailPerformers);
      boolean debug = BLControl.util.DEBUG_DAO;
      if(debug)
        BLControl.logger.debugKey("BizLogic_ERR_1185", getAvailPerformers);
      ps.setLong(1, workItemID);

      rs = ps.executeQuery();
      while (rs.next())
      {
        availablePerformers.addElement(rs.getString(1));
      }
    } catch(SQLException sqlE) {
      handle(sqlE);
    } finally {
      clean(rs, ps, con);
    }
    return availablePerformers;
  }

  /**
   * Unlike getAvailablePerformers, this query has no status filter, and the raw names are passed
   * to BLUtil.toStringListPerformer for formatting.
   */
  static public String getAvailablePerformersString(long workItemID) {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    List availablePerformers = new ArrayList();
    try {
      con = getConnection();
      ps = con.prepareStatement(getAvailPerformersString);
      boolean debug = BLControl.util.DEBUG_DAO;
      if(debug)
        BLControl.logger.debugKey("BizLogic_ERR_1185", getAvailPerformersString);
      ps.setLong(1, workItemID);
      rs = ps.executeQuery();
      while (rs.next())
      {
        availablePerformers.add(rs.getString(1));
      }
    } catch(SQLException sqlE) {
      handle(sqlE);
    } finally {
      clean(rs, ps, con);
    }
    return BLUtil.toStringListPerformer(availablePerformers);
  }

  /**
   * remove a row in the db
   *
   * @param workItemID the workItemID of row
   */
  static public void remove(long workItemID) {
    Connection con = null;
    PreparedStatement ps = null;
    try {
      con = getConnection();
      ps = con.prepareStatement(removeAvailWorkItem);
      boolean debug = BLControl.util.DEBUG_DAO;
      if(debug)
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeAvailWorkItem);
      ps.setLong(1, workItemID);
      ps.executeUpdate();
    } catch(SQLException sqlE) {
      handle(sqlE);
    } finally {
      clean(null, ps, con);
    }
  }

  static public void removeByWorkitemID(long wi_id) {
    Connection con = null;
    PreparedStatement ps = null;
    try {
      con = getConnection();
      ps = con.prepareStatement(removeByWorkitemID);
      boolean debug = BLControl.util.DEBUG_DAO;
      if(debug)
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeByWorkitemID);
      ps.setLong(1, wi_id);
      ps.executeUpdate();
    } catch(SQLException sqlE) {
      handle(sqlE);
    } finally {
      clean(null, ps, con);
    }
  }

  /**
   * Deletes the rows of all work items in the process instance in one statement, using the
   * PROCESS_INSTANCE_ID stored with each row.
   */
  static public void removeByProcessInstance(long procInstID) {
    Connection con = null;
    PreparedStatement ps = null;
    try {
      con = getConnection();
      ps = con.prepareStatement(removeByProcessInstance);
      boolean debug = BLControl.util.DEBUG_DAO;
      if(debug)
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeByProcessInstance);
      ps.setLong(1, procInstID);
      ps.executeUpdate();
    } catch(SQLException sqlE) {
      handle(sqlE);
    } finally {
      clean(null, ps, con);
    }
  }

  /**
   * procInstID binds the subselect's PROCESS_INSTANCE_ID and workstepID binds its WORKSTEP_ID.
   * Rows are deleted for every work item in BIZLOGIC_WORKITEM that matches both.
   */
  static public void removeByWorkStepInstance(long procInstID, long workstepID) {
    Connection con = null;
    PreparedStatement ps = null;
    try {
      con = getConnection();
      ps = con.prepareStatement(removeByWorkStepInstance);
      boolean debug = BLControl.util.DEBUG_DAO;
      if(debug)
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeByWorkStepInstance);
      ps.setLong(1, procInstID);
      ps.setLong(2, workstepID);
      ps.executeUpdate();
    } catch(SQLException sqlE) {
      handle(sqlE);
    } finally {
      clean(null, ps, con);
    }
  }

  /**
   * Same rows as getAvailablePerformersString with no status filter, but returned unformatted in a
   * Vector.
   */
  static public java.util.Vector getPerformerList(long workItemID) {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    java.util.Vector pList = new java.util.Vector();
    try {
      con = getConnection();
      ps = con.prepareStatement(getPerformerList);
      boolean debug = BLControl.util.DEBUG_DAO;
      if(debug)
        BLControl.logger.debugKey("BizLogic_ERR_1185", getPerformerList);
      ps.setLong(1, workItemID);
      rs = ps.executeQuery();
      while (rs.next())
      {
        pList.addElement(rs.getString(1));
      }
    } catch(SQLException sqlE) {
      handle(sqlE);
    } finally {
      clean(rs, ps, con);
    }
    return pList;
  }

  /**
   * Each statement gets a fresh StringBuffer so no text carries over. Calling this again rebuilds
   * identical strings.
   */
  public static void initSQLStatements() {
    // Create the runtime "insertAvailWorkItem"
    StringBuffer sb = new StringBuffer();
    sb.append("insert into ").append("BIZLOGIC_AVAILABLEWORKITEM").append(" (");
    // A separator follows every column but the last, giving "insert into
    // BIZLOGIC_AVAILABLEWORKITEM (WORKITEM_ID, PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID,
    // AVAILABLEFOR) values (?, ?, ?, ?)".
    for(int i = 0; i < createList.length; i++)
    {
      sb.append(createList[i]);
      if(i != createList.length - 1)
        sb.append(", ");
    }
    sb.append(") values (");
    // One placeholder is emitted per createList entry, so the column and value counts always
    // match.
    for(int i = 0; i < createList.length; i++)
    {
      sb.append("?");
      if(i != createList.length - 1)
        sb.append(", ");
    }
    sb.append(")");
    insertAvailWorkItem = sb.toString();

    // Remove a row by WORKITEM_ID
    sb = new StringBuffer();
    sb.append("delete from ").append("BIZLOGIC_AVAILABLEWORKITEM").append(" where ").append("WORKITEM_ID").append(" = ? ");
    removeAvailWorkItem = sb.toString();

    // Get performers who are available for a particular
    // work item.
    sb = new StringBuffer();
    sb.append("select ");
    for(int i = 0; i < loadList.length; i++)
    {
      sb.append(loadList[i]);
      if(i != loadList.length - 1)
        sb.append(", ");
    }
    // Joins on the aliases awi and wi and filters on STATUS, so the single parameter is the work
    // item id. "awi," is followed directly by the second table name, which is still valid SQL.
    sb.append(" from ").append("BIZLOGIC_AVAILABLEWORKITEM").append(" awi,").append("BIZLOGIC_WORKITEM").append(" wi where")
      .append(" wi.").append("WORKITEM_ID").append(" = awi.").append("WORKITEM_ID")
      .append(" AND wi.").append("STATUS").append(" = ").append(27)
      .append(" AND awi.").append("WORKITEM_ID").append(" = ?");
    getAvailPerformers = sb.toString();

    sb = new StringBuffer();
    sb.append("SELECT ").append("AVAILABLEFOR")
      .append(" FROM ").append("BIZLOGIC_AVAILABLEWORKITEM")
      .append(" WHERE ").append("WORKITEM_ID").append(" = ?");
    getAvailPerformersString = sb.toString();
    // Remove rows by work item ID
    sb = new StringBuffer();
    sb.append("delete from ").append("BIZLOGIC_AVAILABLEWORKITEM").append(" where ").append("WORKITEM_ID").append(" = ? ");
    removeByWorkitemID = sb.toString();

    // Remove workitemIDs by process instance ID
    sb = new StringBuffer();
    sb.append("delete from ").append("BIZLOGIC_AVAILABLEWORKITEM").append(" where ").append("PROCESS_INSTANCE_ID").append(" = ? ");
    removeByProcessInstance = sb.toString();

    // Remove workitemIDs by process instance ID and workstep ID
    sb = new StringBuffer();
    // The delete cannot filter on WORKSTEP_ID directly because that column is not in this table's
    // createList. It is reached through a subselect on BIZLOGIC_WORKITEM.
    sb.append("delete from ").append("BIZLOGIC_AVAILABLEWORKITEM");
    // First we need a subselect statement.
    sb.append(" where ")
      .append("WORKITEM_ID")
      .append(" in (select ").append("WORKITEM_ID")
      .append(" from ").append("BIZLOGIC_WORKITEM")
      .append(" where ").append("PROCESS_INSTANCE_ID")
      .append(" = ? and ").append("WORKSTEP_ID")
      .append(" = ?)");
    removeByWorkStepInstance = sb.toString();

    // Get a list of performers
    sb = new StringBuffer();
    sb.append("select ").append("AVAILABLEFOR")
      .append(" from ").append("BIZLOGIC_AVAILABLEWORKITEM").append(" where ")
      .append("WORKITEM_ID")
      .append(" = ?");
    getPerformerList = sb.toString();
    // Logs only when DEBUG_DAO is set.
    printSQLStatements();
  }

  /**
   * Logs four of the built statements under one heading. The remove-by-process,
   * remove-by-workstep, remove-by-id and string query are not printed.
   */
  private static void printSQLStatements() {
    if(BLControl.util.DEBUG_DAO) {
      BLControl.logger.debug("AvailableWorkItemDAO:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", insertAvailWorkItem);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeAvailWorkItem);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getAvailPerformers);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getPerformerList);
    }
  }
}
