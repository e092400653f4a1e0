/*
 * Stores and reads rows that link a process instance, work step, loop counter and work item to a
 * performer name, all in one table. initSQLStatements must run before insert, getPerformer or
 * delete, because those methods use the static SQL strings it builds. createTable creates the
 * table with the same five columns. getPerformer keeps only the requested work steps that have an
 * instance bean, builds a where clause from them and returns the distinct performer names found.
 * SQL errors go to the inherited handle method, and resources are released through clean in
 * finally blocks.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.util.SBMControl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class WorkItemPerformerDAO  extends BLDAOService{
  /**
   * Column order here matches the column order in createTable and the parameter positions 1 to 5
   * that insert binds, since the insert statement is composed from this list.
   */
  public static final String[] createTableList = { BLControl.dbconsts.col.PROCESS_INSTANCE_ID, BLControl.dbconsts.col.WORKSTEP_ID, 
    BLControl.dbconsts.col.LOOPCOUNTER, BLControl.dbconsts.col.WORKITEM_ID, BLControl.dbconsts.col.PERFORMER  };
  
  /**
   * Null until initSQLStatements assigns it, so insert depends on that call having run first.
   */
  private static String  insert = null;

  private static String  delete = null;

  /**
   * Holds only the select and from part; getPerformer appends its own where clause at each call.
   */
  private static String  getPerformer = null;

  public static void insert(long piid,long wsid,int loopCounter ,long workItemId, String performer
   )
  {

    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      stmt = con.prepareStatement(insert);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", insert, new Object[]{});
      stmt.setLong( 1, piid );
      stmt.setLong( 2, wsid );
      stmt.setInt(3, loopCounter);
      stmt.setLong(4, workItemId);
      stmt.setString(5, performer);
      stmt.executeUpdate();
    } catch (SQLException ex) {
      handle(ex);
    } finally {
      clean(null, stmt, con);
    }
  }
  
  /**
   * idList maps a work step id to a Boolean flag: when the flag is true, only rows at that step
   * instance's current loop counter match; when false, rows at any loop counter match. A null or
   * empty map returns an empty list without opening a connection.
   */
  public static ArrayList getPerformer(long piid,HashMap idList /* map<Long, Boolean> */) {
    if( null == idList || idList.isEmpty() ) 
      return new ArrayList();
    
    WFProcessContext ctx = new WFProcessContext(BLControl.getServerSession(), piid);
    HashMap eligible = new HashMap();
    Map.Entry entry = null;
    long wsid = -1L;
    Iterator iterator = idList.entrySet().iterator();
    boolean toBeIncluded = false;
    while( iterator.hasNext()) {
      entry = (Map.Entry) iterator.next();
      wsid = (Long) entry.getKey();
      WorkStepInstanceEBLocal wsEntBean = ctx.getWorkstepInstanceEB(wsid,true);
      // Steps with no instance bean are logged with the step name and left out of the query.
      if( wsEntBean == null) {
        String wsName = ctx.getWorkstep(wsid).getName();
        BLControl.logger.warnKey("BizLogic_ERR_3726", "WorkItemPerformerDAO:getPerformer(piid, wsidList)", new Object[] {wsName, wsid});
      }
      else {
        eligible.put( entry.getKey(), entry.getValue());
      }
    }
    // The early return keeps the query from ending in an empty "AND ()" group when no step is
    // eligible.
    if( eligible.isEmpty()) 
      return new ArrayList();
    

    StringBuffer sb = new StringBuffer(getPerformer);
    // Only piid is a bind parameter; step ids and loop counters are numbers appended directly. For
    // example, eligible {7=true at counter 2, 9=false} gives "where PIID = ? AND ((WSID = 7 AND
    // LOOPCOUNTER = 2) OR (WSID = 9))", with the groups in map iteration order.
    sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ? AND (");
    WorkStepInstanceEBLocal wsEntBean = null;
    iterator = eligible.entrySet().iterator();
    while( iterator.hasNext()) {
      entry = (Map.Entry) iterator.next(); 
      wsid = (Long) entry.getKey();
      sb.append("(");
      sb.append(BLControl.dbconsts.col.WORKSTEP_ID).append(" = ").append(wsid);
      toBeIncluded = (Boolean) entry.getValue();
      if( toBeIncluded) {
        wsEntBean = ctx.getWorkstepInstanceEB(wsid);
        int counter = wsEntBean.getLoopCounter();
        sb.append(" AND ").append(BLControl.dbconsts.col.LOOPCOUNTER).append(" = ").append(counter);
      }
      sb.append(")");
      // OR goes only between groups, so the last group is followed directly by the closing
      // parenthesis.
      if( iterator.hasNext()) {
        sb.append(" OR ");
      }
    }
    sb.append(")");


    // The set drops performer names that repeat across rows, so the returned list has no
    // duplicates and no defined order.
    HashSet performer = new HashSet();
    Connection con = null;
    ResultSet rs = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      stmt = con.prepareStatement(sb.toString());
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", sb.toString(), new Object[]{});
      stmt.setLong(1, piid); 
      rs = stmt.executeQuery();
      while (rs.next()) {
        performer.add(rs.getString(1));
      }
    } 
    catch (SQLException ex) {
      // If handle returns instead of throwing, the method returns the names collected before the
      // failure.
      handle(ex);
    } 
    finally {
      clean(rs, stmt, con);
    }



    return new ArrayList(performer);
  }
  
  /**
   * Removes every row of the process instance, whatever its work step or loop counter.
   */
  public static void delete(long piid) {
    Connection con = null;
    PreparedStatement stmt = null;
    try {
      con = getConnection();
      stmt = con.prepareStatement(delete);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", delete, new Object[]{});
      stmt.setLong(1,piid);
      stmt.executeUpdate();
    }catch (SQLException ex) {
      handle(ex);
    } finally {
      clean(null, stmt, con);
    }
  }
  
  public static void createTable() {
    Connection con = null;
    Statement stmt = null;
    StringBuffer sb = new StringBuffer(600);
    sb.append("create table ").append(BLControl.dbconsts.tab.BIZLOGIC_WORKITEM_PERFORMER).append(" (");
    // Each SQL column type comes from dbmap for the matching Java type, so long ids, the int
    // counter and the String performer map to database-specific types.
    sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" ").append(SBMControl.dbmap.getSQLTypeWithSize(long.class)).append(", ");
    sb.append(BLControl.dbconsts.col.WORKSTEP_ID).append(" ").append(SBMControl.dbmap.getSQLTypeWithSize(long.class)).append(", ");
    sb.append(BLControl.dbconsts.col.LOOPCOUNTER).append(" ").append(SBMControl.dbmap.getSQLTypeWithSize(int.class)).append(", ");
    sb.append(BLControl.dbconsts.col.WORKITEM_ID).append(" ").append(SBMControl.dbmap.getSQLTypeWithSize(long.class)).append(", ");
    sb.append(BLControl.dbconsts.col.PERFORMER).append(" ").append(SBMControl.dbmap.getSQLTypeWithSize(String.class)).append(") ");
    try {
      con = getConnection();
      stmt = con.createStatement();
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", sb.toString(), new Object[]{});
      stmt.execute(sb.toString());
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1186", BLControl.dbconsts.tab.BIZLOGIC_WORKITEM_PERFORMER, new Object[]{});
    } catch (Exception ex) {
      handle(ex);
    } finally {
      clean(null, stmt, con);
    }
  }
    
  /**
   * Must run before any other method in this class that executes a statement, because it fills the
   * static SQL strings those methods use.
   */
  public static void initSQLStatements() {
 
    insert = composeInsertStatement(BLControl.dbconsts.tab.BIZLOGIC_WORKITEM_PERFORMER, createTableList);
    StringBuffer sb = new StringBuffer(100);
    
    sb.append("select ").append(BLControl.dbconsts.col.PERFORMER).append(" from "); 
    sb.append(BLControl.dbconsts.tab.BIZLOGIC_WORKITEM_PERFORMER);
    getPerformer = sb.toString();
    
    sb = new StringBuffer(100);
    sb.append("delete from ").append(BLControl.dbconsts.tab.BIZLOGIC_WORKITEM_PERFORMER);
    sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ? ");
    delete = sb.toString();
    
    // Logs the composed statements only when DEBUG_DAO is set.
    printSQLStatements();
  }
  
  private static void printSQLStatements(){
    if(BLControl.util.DEBUG_DAO){
      BLControl.logger.debug("WorkItemPerformerDAO:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", insert, new Object[]{});
      BLControl.logger.debugKey("BizLogic_ERR_1199",getPerformer, new Object[]{});
      BLControl.logger.debugKey("BizLogic_ERR_1199", delete, new Object[]{});
    }
  }

}
