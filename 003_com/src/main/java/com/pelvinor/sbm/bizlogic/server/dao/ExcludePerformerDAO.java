/*
 * Inserts and deletes rows of the BIZLOGIC_EXCLUDE_PERFORMER table, each row naming one performer
 * for a process instance, workstep and loop counter. initSQLStatements must run before insert,
 * removeByProcessInstance or removeByWorktepInstance, because those methods prepare the shared
 * static SQL strings that it builds, and the strings are null until then. createTable issues the
 * DDL using column types from SBMControl.dbmap. Each operation opens its own connection, passes
 * SQL failures to handle and releases its resources in a finally block.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.util.SBMControl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Set;

public class ExcludePerformerDAO
  extends BLDAOService
{
  /**
   * Passed to composeInsertStatement to build the insert statement. insert binds positions 1 to 4
   * in this same order, so a change here means changing those setters too.
   */
  public static final String[] createTableList = {
    "PROCESS_INSTANCE_ID", "WORKSTEP_ID", 
    "LOOPCOUNTER", "PERFORMER" };
  /**
   * These three strings are assigned by initSQLStatements and shared by every caller afterwards.
   */
  private static String insert = null;
  public static String removeByPI = null;
  public static String removeByWSI = null;
  
  /**
   * Writes one row per entry of performerNames, and every row carries the same instance, activity
   * and loop counter. Entries are cast to String, and an empty set writes nothing. Each row is
   * sent with its own executeUpdate.
   */
  public static void insert(long processInstanceId, long activityId, int loopCounter, Set performerNames)
  {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    try
    {
      connection = getConnection();
      
      preparedStatement = connection.prepareStatement(insert);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", insert, new Object[0]);
      }
      Iterator iterator = performerNames.iterator();
      while (iterator.hasNext())
      {
        // All four placeholders are set again on each pass because one prepared statement is
        // reused; only the performer value differs between rows.
        preparedStatement.setLong(1, processInstanceId);
        preparedStatement.setLong(2, activityId);
        preparedStatement.setInt(3, loopCounter);
        preparedStatement.setString(4, (String)iterator.next());
        preparedStatement.executeUpdate();
      }
    }
    catch (SQLException sqle)
    {
      handle(sqle);
    }
    finally
    {
      clean(null, preparedStatement, connection);
    }
  }
  
  /**
   * Deletes every performer row of the process instance, whatever its workstep or loop counter.
   */
  public static void removeByProcessInstance(long processInstanceId)
  {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    try
    {
      connection = getConnection();
      preparedStatement = connection.prepareStatement(removeByPI);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeByPI, new Object[0]);
      }
      preparedStatement.setLong(1, processInstanceId);
      preparedStatement.executeUpdate();
    }
    catch (SQLException sqle)
    {
      handle(sqle);
    }
    finally
    {
      clean(null, preparedStatement, connection);
    }
  }
  
  /**
   * A narrower delete that removes only rows matching both the instance and the workstep, across
   * all loop counters.
   */
  public static void removeByWorktepInstance(long processInstanceId, long wstepId)
  {
    Connection connection = null;
    PreparedStatement preparedStatement = null;
    try
    {
      connection = getConnection();
      preparedStatement = connection.prepareStatement(removeByWSI);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeByWSI, new Object[0]);
      }
      preparedStatement.setLong(1, processInstanceId);
      preparedStatement.setLong(2, wstepId);
      preparedStatement.executeUpdate();
    }
    catch (SQLException sqle)
    {
      handle(sqle);
    }
    finally
    {
      clean(null, preparedStatement, connection);
    }
  }
  
  /**
   * Column names and order match createTableList. Long.TYPE and Integer.TYPE are the primitive
   * classes, so dbmap is asked for the long and int column types.
   */
  public static void createTable()
  {
    Connection connection = null;
    Statement statement = null;
    StringBuffer buf = new StringBuffer(600);
    buf.append("create table ");buf.append("BIZLOGIC_EXCLUDE_PERFORMER");buf.append(" (");
    buf.append("PROCESS_INSTANCE_ID");buf.append(" ");
    buf.append(SBMControl.dbmap.getSQLTypeWithSize(Long.TYPE));
    
    buf.append(", ");buf.append("WORKSTEP_ID");buf.append(" ");
    buf.append(SBMControl.dbmap.getSQLTypeWithSize(Long.TYPE));
    
    buf.append(", ");buf.append("LOOPCOUNTER");buf.append(" ");
    buf.append(SBMControl.dbmap.getSQLTypeWithSize(Integer.TYPE));
    
    buf.append(", ");buf.append("PERFORMER");buf.append(" ");
    buf.append(SBMControl.dbmap.getSQLTypeWithSize(String.class));
    
    buf.append(") ");
    try
    {
      connection = getConnection();
      statement = connection.createStatement();
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", buf.toString(), new Object[0]);
      }
      statement.execute(buf.toString());
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1186", "BIZLOGIC_EXCLUDE_PERFORMER", new Object[0]);
      }
    }
    catch (Exception sqle)
    {
      // Any exception from connecting, creating the statement or executing it goes to handle, not
      // only SQLException.
      handle(sqle);
    }
    finally
    {
      clean(null, statement, connection);
    }
  }
  
  /**
   * Must run before the insert and delete methods. It also resets the shared strings, so calling
   * it again just rebuilds the same text.
   */
  public static void initSQLStatements()
  {
    insert = composeInsertStatement("BIZLOGIC_EXCLUDE_PERFORMER", createTableList);
    
    StringBuffer buf = new StringBuffer(100);
    buf.append("delete from ");buf.append("BIZLOGIC_EXCLUDE_PERFORMER");
    buf.append(" where ");buf.append("PROCESS_INSTANCE_ID");buf.append(" = ? ");
    removeByPI = buf.toString();
    
    // A fresh buffer keeps the first delete's text out of this one. The result is "delete from
    // BIZLOGIC_EXCLUDE_PERFORMER where PROCESS_INSTANCE_ID = ?  and WORKSTEP_ID = ? ", with two
    // placeholders bound as instance then workstep.
    buf = new StringBuffer(100);
    buf.append("delete from ");buf.append("BIZLOGIC_EXCLUDE_PERFORMER");
    buf.append(" where ");buf.append("PROCESS_INSTANCE_ID");buf.append(" = ? ");
    buf.append(" and ");buf.append("WORKSTEP_ID");buf.append(" = ? ");
    removeByWSI = buf.toString();
    printSQLStatements();
  }
  
  private static void printSQLStatements()
  {
    // The three built statements are logged only when DAO debugging is switched on.
    if (BLControl.util.DEBUG_DAO)
    {
      BLControl.logger.debug("WorkItemPerformerDAO:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", insert, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeByPI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeByWSI, new Object[0]);
    }
  }
}
