package com.pelvinor.sbm.eventreader;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

/**
 * This calss implements all db operations required by the event reader.
 * 
 */
public class EventReaderDAO extends SBMDAOService {
  private String sql_events_with_bs;
  /**
   * Keeps the base query so that setUseUR can rebuild sql_events_with_bs with or without the hint.
   */
  private String sql_events_with_bs_x; // event query without the uncommitted-read hint
  private String sql_lastEventID;
  private String sql_updLastEventID;
  private String sql_NextMinID;
  private String sql_maxID;
  private final int defaultBatchSize = 100;

  private DataSource datasourceObj;
  private LoggerUtil logger;

  public EventReaderDAO(LoggerUtil logger) {
    this.logger = logger;
  }

  public void init(DataSource dsObject, String eventTableName,
      String evntCounterTableName) {
    this.datasourceObj = dsObject;
    initSQLStatements(eventTableName, evntCounterTableName);
  }

  public void clean() {
    logger = null;
  }

  /**
   * It is used to flag the read behavior while reading from the database.
   * @param flag a boolean to set the uncommitted read behavior to the db.
   */
  public void setUseUR(boolean flag) {
    // The query is always rebuilt from the unhinted base. Calling this with false after true
    // therefore drops the hint, and repeated calls never stack it. The hint is added only on DB2
    // running under WebSphere.
    StringBuffer sb = new StringBuffer(sql_events_with_bs_x);
    if (ServiceLocator.self().isDB2() && ServiceLocator.self().isWebsphere() && flag) {
      addReadUncommittedHint(sb);
    }
    sql_events_with_bs = sb.toString();
    logger
        .debug("EventReaderDAO.setUseUR:The query for reading events: "
            + sql_events_with_bs);
  }

  /**
   * initializes the sql statements.
   * @param evtTable name of the event table
   * @param evntCounterTable name of the event counter table
   */
  private void initSQLStatements(String evtTable, String evntCounterTable) {
    StringBuffer sb = new StringBuffer(200);
    sb.append("select EVENT_ID, TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ from ");
    sb.append(evtTable);
    // The read-past hint is placed right after the table name, and the OpenEdge form after the
    // WHERE clause. Keep this append order so each hint lands in its position.
    addReadpastHint(sb);
    sb.append(" where EVENT_ID > ? and EVENT_ID <= ?");
    SBMDatabase.addReadPastHintOpenEdge(sb);
    sql_events_with_bs = sb.toString();
    // Must be captured after both read-past hints, since setUseUR rebuilds the query from this
    // base.
    sql_events_with_bs_x = sql_events_with_bs;

    sql_lastEventID = "SELECT LAST_EVENT_ID FROM " + evntCounterTable;
    // There is no WHERE clause, so this updates every row of the counter table.
    sql_updLastEventID = "UPDATE " + evntCounterTable
        + " SET LAST_EVENT_ID= ?, LAST_UPDATE_DATE = ?";
    sql_NextMinID = "select min(EVENT_ID) from " + evtTable
        + " where EVENT_ID > ?";
    sql_maxID = "SELECT max(EVENT_ID) FROM " + evtTable;
    printSQLStatements();
  }

  private void printSQLStatements() {
    logger.debug("Init SQL Statement: " + sql_events_with_bs);
    logger.debug("Init SQL Statement: " + sql_lastEventID);
    logger.debug("Init SQL Statement: " + sql_updLastEventID);
    logger.debug("Init SQL Statement: " + sql_NextMinID);
    logger.debug("Init SQL Statement: " + sql_maxID);
  }
  
   /**
	 * retrives the events whose IDs are more than <code>lastEventID</code> and are less than 
	 * equal to <code>lastEventID</code> + <code>batchSize</code>.
	 */
  public final Map<Long, CommonEvent> getEvents(long lastEventID, int batchsize,
                                    boolean readOnly) throws SQLException {
    Map<Long, CommonEvent> eventsMap = new HashMap<>(batchsize > 0 ? batchsize : defaultBatchSize);
    Connection readonly_conn = null;
    ResultSet rs = null;
    PreparedStatement stmt_events = null;

    Map context = null;
    InputStream istream = null;
    CommonEvent event = null;
    try {
      readonly_conn = getConnection(readOnly);
      stmt_events = readonly_conn.prepareStatement(sql_events_with_bs);
      // Asks the driver to fetch 15 rows per round trip.
      stmt_events.setFetchSize(15);
      stmt_events.setLong(1, lastEventID);
      // The window is (lastEventID, upper]. For example, lastEventID 500 with batchsize 50 reads
      // IDs 501..550; with batchsize 0 or less it reads 501..600. Gaps in the ID sequence return
      // fewer rows than the batch size.
      if (batchsize > 0) {
        stmt_events.setLong(2, lastEventID + batchsize);
      } else {
        stmt_events.setLong(2, (lastEventID + defaultBatchSize));
      }

      rs = stmt_events.executeQuery();

      // The map is keyed by event ID in a HashMap, so its iteration order is not ID order.
      while (rs.next()) {
        long event_id = rs.getLong(1);
        // Create the event and stuff it in the map
        String type = rs.getString(2);
        String value = rs.getString(3);
        long long_date = rs.getLong(4);
        istream = rs.getBinaryStream(5);
        // A null CONTEXT_OBJ column gives the event a null context instead of an empty map.
        if (istream != null) {
          context = (Map) convertToObject(istream);
        } else {
          context = null;
        }
        event = new CommonEvent(event_id, type, value, long_date, context);
        eventsMap.put(event_id, event);
      }
    } catch (SQLException se) {
      throw se;
    } finally {
      // close all the resources.
      clean(istream, rs, stmt_events, readonly_conn);
    }
    return eventsMap;
  }

  /*****
   * This method will return the lastEventID from the EventCounterTable.
   * 
   * @return last event ID (maximum ID) retrieved from the database.
   ********************************************************************************/
  public final long getLastEventID() throws SQLException {
    // Stays 0 when the counter table has no row. If there are several rows, the last one read
    // wins.
    long lastEventID = 0;
    ResultSet rs = null;
    PreparedStatement stmt_lastEventID = null;
    Connection readonly_conn = null;
    try {
      readonly_conn = getConnection();
      stmt_lastEventID = readonly_conn.prepareStatement(sql_lastEventID);
      rs = stmt_lastEventID.executeQuery();
      while (rs.next()) {
        lastEventID = rs.getLong(1);
      }
    } catch (SQLException se) {
      throw se;
    } finally {
      // close all the resources.
      clean(rs, stmt_lastEventID, readonly_conn);
    }
    return lastEventID;
  }

  /*************************************************************************************
   * This method will update the lastEventID
   * 
   * @param eventID
   *          the new last event ID
   ****************************************************************************************/
  public final void updateEventCounter(long eventID) throws SQLException {
    Connection conn = null;
    PreparedStatement stmt_updLastEventID = null;
    try {
      conn = getConnection();
      stmt_updLastEventID = conn.prepareStatement(sql_updLastEventID);
      stmt_updLastEventID.setLong(1, eventID);
      stmt_updLastEventID.setTimestamp(2, new Timestamp(
          System.currentTimeMillis()));
      stmt_updLastEventID.executeUpdate();
    } catch (SQLException se) {
      throw se;
    } finally {
      clean(null, stmt_updLastEventID, conn);
    }
  }

  /******
   * Retrievies the ID of next available event immediately following the given event ID
   * 
   * @param lastEventID
   * @return next minimum ID from the given lastEventID
   *********************************************************************************/
  public final long getNextMinID(long lastEventID) throws SQLException {
    // min() over no rows is SQL NULL, and getLong returns 0 for NULL. So 0 means "no later event"
    // and cannot be told apart from an ID of 0.
    long minID = 0;
    ResultSet rs = null;
    PreparedStatement stmt_NextMinID = null;
    
    Connection readonly_conn = null;
    try {
      readonly_conn = getConnection();
      stmt_NextMinID = readonly_conn.prepareStatement(sql_NextMinID);
      stmt_NextMinID.setLong(1, lastEventID);
      rs = stmt_NextMinID.executeQuery();
      while (rs.next()) {
        minID = rs.getLong(1);
      }
    } catch (SQLException se) {
      throw se;
    } finally {
      clean(rs, stmt_NextMinID, readonly_conn);
    }
    return minID;
  }

  /*******
   * Gets the event ID that has the maximum value 
   * 
   * @return max event ID
   *************************************************************************************/
  public final long getMaxID() throws SQLException {
    // An empty event table yields 0, for the same NULL-to-0 reason.
    long maxID = 0;
    ResultSet rs = null;
    PreparedStatement stmt_maxID = null;
    Connection readonly_conn = null;
    try {
      readonly_conn = getConnection();
      stmt_maxID = readonly_conn.prepareStatement(sql_maxID);
      rs = stmt_maxID.executeQuery();
      while (rs.next()) {
        maxID = rs.getLong(1);
      }
    } catch (SQLException se) {
      throw se;
    } finally {
      clean(rs, stmt_maxID, readonly_conn);
    }
    return maxID;
  }

  public boolean isDBReady() {
    return isDBReady(datasourceObj);
  }

  /**
   * @return Connection 
   */
  public final Connection getConnection() throws SQLException {
    return getConnection(datasourceObj);
  }

  public final Connection getConnection(boolean readOnly) throws SQLException {
    return getConnection(datasourceObj, readOnly);
  }

  /**
   * Any error from close is discarded.
   */
  public final void releaseConnection(Connection conn) {
    try {
      conn.close();
    } catch (Exception ignore) {
    }
  }

}
