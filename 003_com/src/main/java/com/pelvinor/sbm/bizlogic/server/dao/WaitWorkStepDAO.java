/*
 * Adds, deletes and queries rows of the BIZLOGIC_WAITWORKSTEP table, where each row links a
 * process template, a process instance and a workstep and carries validate, global-slot and
 * suspended flags. initSQLStatements builds all SQL text once into static fields from the
 * createList and loadList column arrays, so it must run before any insert, remove or query. Each
 * data method opens its own connection, binds parameters by position, passes any SQLException to
 * handle and releases resources through clean in finally. The list queries join to
 * BIZLOGIC_PROCESSINSTANCE and group workstep IDs by instance.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class WaitWorkStepDAO extends BLDAOService {

  /**
   * This order sets both the insert column list and the parameter positions bound in insert, so
   * reordering it needs matching changes there.
   */
  public static final String[] createList = { "PROCESS_TEMPLATE_ID",
      "PROCESS_INSTANCE_ID", "WORKSTEP_ID",
      "IS_VALIDATE", "IS_REFERGLOBALSLOT",
      "IS_SUSPENDEDBYCOMP" };

  /**
   * getWorkStepList reads result columns 1, 2 and 3 by position as template, instance and workstep
   * IDs, so this order must hold.
   */
  public static final String[] loadList = { "PROCESS_TEMPLATE_ID",
      "PROCESS_INSTANCE_ID", "WORKSTEP_ID" };

  /**
   * These statement fields stay null until initSQLStatements runs.
   */
  private static String insertWaitWorkStep = null;
  private static String removeWaitWorkStep = null;
  private static String loadWaitWorkSteps = null;
  private static String loadWaitWorkStepsJoin = null;
  private static String instanceDSQuery = null;
  
  /**
   * Selectors for getWorkStepList: 1 binds IS_REFERGLOBALSLOT to 0, 2 binds it to 1, and 3 adds no
   * slot clause but binds IS_VALIDATE to 1.
   */
  private static final int REFER_INSTANCE_SLOT_WORKSTEP = 1;
  private static final int REFER_GLOBAL_SLOT_WORKSTEP = 2;
  private static final int VALIDATE_WORKSTEP = 3;
  
  /**
   * Adds one wait row with IS_VALIDATE and IS_SUSPENDEDBYCOMP fixed at 0 and the given slot flag.
   * getGSInvalidateWorkStepList later matches that flag against 1, and getISInvalidateWorkStepList
   * matches it against 0.
   */
  public static void insert(long processTemplateID, long processInstanceID, long workStepID, int isReferGlobalSlot)
  {
    Connection con = null;
    PreparedStatement pstmt = null;
    try
    {
      con = getConnection();   
      pstmt = con.prepareStatement(insertWaitWorkStep);
        if (BLControl.util.DEBUG_DAO) {
          BLControl.logger.debugKey("BizLogic_ERR_1185", insertWaitWorkStep, new Object[0]);
        }
        
        pstmt.setLong(1, processTemplateID);
        pstmt.setLong(2, processInstanceID);
        pstmt.setLong(3, workStepID);
        // Positions 4 to 6 follow createList: IS_VALIDATE, IS_REFERGLOBALSLOT, IS_SUSPENDEDBYCOMP.
        pstmt.setInt(4, 0);
        pstmt.setInt(5, isReferGlobalSlot);
        pstmt.setInt(6, 0);
        
        pstmt.executeUpdate();
        
      return;
    }    
    catch (SQLException e)
    {
      handle(e);
    }
    finally
    {
      clean(null, pstmt, con);
    }
  }
  
  public static void remove (long processInstanceID)
  {
    // The -1 is never bound, because forAllSteps skips the workstep parameter.
    remove(processInstanceID, -1, true);
  }
  
  public static void remove (long processInstanceID, long workStepID)
  {
    remove(processInstanceID, workStepID, false);
  }
  
  /**
   * With forAllSteps true, deletes every row of the instance. Otherwise it narrows the base delete
   * with a second WORKSTEP_ID parameter, so instance 10 with step 3 deletes only that row.
   */
  private static void remove (long processInstanceID, long workStepID, boolean forAllSteps)
  {
    String sql = removeWaitWorkStep;

    if (!forAllSteps)
    {
      StringBuffer sb = new StringBuffer(removeWaitWorkStep);
      sb.append(" and ");
      sb.append("WORKSTEP_ID");
      sb.append(" = ?");
      sql = sb.toString();
    }

    Connection con = null;
    PreparedStatement pstmt = null;
    try
    {
      con = getConnection();
      
      pstmt = con.prepareStatement(sql);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", sql, new Object[0]);
      }
      pstmt.setLong(1, processInstanceID);
      if (!forAllSteps)
      {
        pstmt.setLong(2, workStepID);
      }
      
      pstmt.executeUpdate();
    }
    catch (SQLException e)
    {
      handle(e);
    }
    finally
    {
      clean(null, pstmt, con);
    }
  }
  
  public static Hashtable getISInvalidateWorkStepList()
  {
    return getWorkStepList(REFER_INSTANCE_SLOT_WORKSTEP);
  }
  
  public static Hashtable getGSInvalidateWorkStepList()
  {
    return getWorkStepList(REFER_GLOBAL_SLOT_WORKSTEP);
  }
  
  /**
   * Returns a Hashtable keyed by instance ID (Long) whose values are Vectors of workstep IDs, plus
   * a "PTINFO" entry holding a HashMap from instance ID to template ID. It returns null when no
   * row matches. For example, rows (5,10,1), (5,10,2), (6,11,3) give {10=[1,2], 11=[3],
   * PTINFO={10=5, 11=6}}, so callers walking instance keys must skip the String key.
   */
  private static Hashtable getWorkStepList(int workStepType)
  {
    String sql = loadWaitWorkSteps;
    StringBuilder query = new StringBuilder(loadWaitWorkSteps);
    
    // check only for the workstep (REFER_GS or REFER_IS) specified
    switch (workStepType)
    {
      case REFER_GLOBAL_SLOT_WORKSTEP: 
      case REFER_INSTANCE_SLOT_WORKSTEP:
        query.append(" and ").append("BLWW.").append("IS_REFERGLOBALSLOT");
        query.append(" = ?");
        break;
    }
      
    // The join fragment comes after the optional slot clause, which keeps parameter 3 in line with
    // IS_REFERGLOBALSLOT; it also drops instances whose STATUS is 8.
    query.append(" AND ").append(loadWaitWorkStepsJoin);
    
    
    query.append(" order by ").append("BLWW.").append("PROCESS_INSTANCE_ID");
    sql = query.toString();
    
    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    Vector wsList = null;
    Hashtable htWsList = new Hashtable();
    Long ptIDLong = null;
    Long piIDLong = null;
    Long wsIDLong = null;
    HashMap htPTInfo = new HashMap();
    
    try
    {
      con = getConnection();      
      pstmt = con.prepareStatement(sql);
      // Parameter indexes follow clause order: suspended flag, validate flag, then the optional
      // slot flag.
      pstmt.setInt(1, 0); // IS_SUSPENDEDBYCOMP == 0
      // parameter 2 is IS_VALIDATE, parameter 3 is IS_REFERGLOBALSLOT
      switch (workStepType)
      {
        // Only two parameters are bound here, because the slot clause is appended only for the two
        // refer types.
        case VALIDATE_WORKSTEP: 
          pstmt.setInt(2, 1);
          break;
        case REFER_GLOBAL_SLOT_WORKSTEP: 
          pstmt.setInt(2, 0);
          pstmt.setInt(3, 1);
          break;
        default: 
          pstmt.setInt(2, 0); 
          pstmt.setInt(3, 0);
          break;
      }
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {sql, workStepType});
      }
      
      // The timing covers executeQuery alone, not the row loop.
      long start = System.currentTimeMillis();
      rs = pstmt.executeQuery();
      
      long end = System.currentTimeMillis();
      while (rs.next())
      {
        ptIDLong = new Long(rs.getLong(1));
        piIDLong = new Long(rs.getLong(2));
        wsIDLong = new Long(rs.getLong(3));
        
        // Repeated rows of one instance rewrite the same key, so the map keeps one template ID per
        // instance.
        htPTInfo.put(piIDLong, ptIDLong);
        
        wsList = (Vector)htWsList.get(piIDLong);
        if (wsList == null)
        {
          wsList = new Vector();
          htWsList.put(piIDLong, wsList);
        }
        wsList.addElement(wsIDLong);
      }
      
      // This size counts instances, because PTINFO has not been added yet.
      if (BLControl.util.DEBUG_PRECONDITION) {
        BLControl.logger.debugKey("BizLogic_ERR_3257",
            "WaitWorkStepDAO.getWorkStepList()",
            new Object[] {
            Integer.valueOf(htWsList.size()),
            Long.valueOf(end - start)
          });
      }
      
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_3251", new Object[] {sql, Integer.valueOf(workStepType), Integer.valueOf(htWsList.size())});
      }
    }
    catch (SQLException e)
    {
      handle(e);
    }
    finally
    {
      clean(rs, pstmt, con);
    }
    
    // Emptiness is checked before PTINFO goes in, so a query with no rows yields null rather than
    // a table holding only PTINFO.
    if (htWsList.isEmpty())
    {
      return null;
    }
    htWsList.put("PTINFO", htPTInfo);
    
   return htWsList;
  }
  
  /*
   * Get the IDs of the waiting WorkSteps of the given instance that do not
   * refer to global slots; null if there are none.
   */
  public static Vector<Long> getWsIdListForInstanceDS(long instanceID) {
    Vector<Long> wsList = new Vector<Long>();
    
    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      con = getConnection();      
      pstmt = con.prepareStatement(instanceDSQuery);
      pstmt.setLong(1, instanceID);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {instanceDSQuery, instanceID});
      }
      
      rs = pstmt.executeQuery();
      while (rs.next())
      {
        long workStepId = rs.getLong("WORKSTEP_ID");
        wsList.add(workStepId);
      }
    }
    catch (SQLException e)
    {
      handle(e, "getWsIdListForInstanceDS(" + instanceID + ")");
      // If handle returns instead of throwing, the list gathered so far is returned, possibly
      // empty, instead of the null that a normal empty read gives.
      return wsList;
    }
    finally
    {
      clean(rs, pstmt, con);
    }
    
    // wsList is never null at this point; this check turns an empty read into null.
    if (wsList == null || wsList.isEmpty())
      return null;
    
    if (BLControl.util.DEBUG_DAO) {
      BLControl.logger.debugKey("BizLogic_ERR_3251", new Object[] {instanceDSQuery, instanceID, wsList});
    }
    
    return wsList;
  }
  
  
  ////////////////////// SQL statements
  public static void initSQLStatements()
  {
    // Builds "insert into BIZLOGIC_WAITWORKSTEP (c1, ..., c6) values (?, ..., ?)" with one
    // placeholder per createList entry.
    StringBuffer sql = new StringBuffer();
    
    // INSERT INTO Table
    sql.append("insert into ");
    sql.append("BIZLOGIC_WAITWORKSTEP");
    sql.append(" (");
    for (int c = 0; c < createList.length; c++)
    {
      sql.append(createList[c]);
      if (c != createList.length - 1)
      {
        sql.append(", ");
      }
    }
    sql.append(") values (");
    for (int c = 0; c < createList.length; c++)
    {
      sql.append("?");
      if (c != createList.length - 1)
      {
        sql.append(", ");
      }
    }
    sql.append(")");
    insertWaitWorkStep = sql.toString();

    // SELECT column list
    sql = new StringBuffer();
    // The load query stops after the IS_VALIDATE clause so that getWorkStepList can append more
    // "and" conditions, the join and the ordering.
    sql.append("select ");
    for (int c = 0; c < loadList.length; c++)
    {
      sql.append("BLWW.").append(loadList[c]);
      if (c != loadList.length - 1)
      {
        sql.append(", ");
      }
    }
    // SELECT ... FROM
    sql.append(" from ");
    sql.append("BIZLOGIC_WAITWORKSTEP");
    sql.append(" BLWW ");
    sql.append(", ");
    sql.append("BIZLOGIC_PROCESSINSTANCE");
    sql.append(" BLPI ");
    sql.append(" where ");
    sql.append("BLWW.").append("IS_SUSPENDEDBYCOMP");
    sql.append(" = ?");
    sql.append(" and ");
    sql.append("BLWW.").append("IS_VALIDATE");
    sql.append(" = ?");
    loadWaitWorkSteps = sql.toString();
    
    sql = new StringBuffer();
    // BLPI.PROCESS_INSTANCE_ID = BLWW.PROCESS_INSTANCE_ID
    sql.append("BLWW.").append("PROCESS_INSTANCE_ID");
    sql.append(" = ").append("BLPI.").append("PROCESS_INSTANCE_ID");
    // BLPI.STATUS != 8
    sql.append(" AND ").append("BLPI.").append("STATUS").append(" != ").append(8);
    
    // Kept as a bare fragment with no leading keyword, because getWorkStepList prefixes it with "
    // AND ".
    loadWaitWorkStepsJoin = sql.toString();
    
    StringBuffer dsQ = new StringBuffer(100);
    dsQ.append("SELECT ").append("WORKSTEP_ID");
    dsQ.append(" FROM ").append("BIZLOGIC_WAITWORKSTEP");
    // The trailing AND joins the instance match to the fixed IS_REFERGLOBALSLOT = 0 clause, so
    // this query needs exactly one parameter.
    dsQ.append(" WHERE ").append("PROCESS_INSTANCE_ID").append(" = ? AND ");
    dsQ.append("IS_REFERGLOBALSLOT").append(" = 0 ");
    instanceDSQuery = dsQ.toString();
    
    StringBuffer dquery = new StringBuffer(100);
    dquery.append("delete from ");
    dquery.append("BIZLOGIC_WAITWORKSTEP");
    dquery.append(" where ");
    dquery.append("PROCESS_INSTANCE_ID");
    dquery.append(" = ?");
    // Ends at the instance parameter so that remove can append " and WORKSTEP_ID = ?" as parameter
    // 2.
    removeWaitWorkStep = dquery.toString();
    
    printSQLStatements();
  }
  
  /**
   * Logs only the four full statements and only when DEBUG_DAO is set; the join fragment is never
   * logged on its own.
   */
  private static void printSQLStatements() {
    if (BLControl.util.DEBUG_DAO)
    {
      BLControl.logger.debug("WaitWorkStepDAO:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", insertWaitWorkStep, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeWaitWorkStep, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", loadWaitWorkSteps, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", instanceDSQuery, new Object[0]);
    }
  }
}
