/*
 * Records performers excluded from a workstep, one row per performer string keyed by process
 * instance, workstep and loop counter, and deletes those rows by instance or by workstep.
 * initSQLStatements fills the static SQL strings that insert, removeByProcessInstance and
 * removeByWorktepInstance prepare, so it must run before any of them. createTable builds its own
 * DDL and needs no prior setup. Each method opens its own connection, passes any SQLException to
 * the inherited handle, and releases the statement and connection through clean in its finally
 * block.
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

public class ExcludePerformerDAO extends BLDAOService {

	/**
	 * insert binds parameters 1 to 4 as piid, wsid, loopcounter, performer, which matches the
	 * order of this list; keep the two in step.
	 */
	private static final String[] CREATE_TABLELIST = 
	{ BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
			BLControl.dbconsts.col.WORKSTEP_ID,
			BLControl.dbconsts.col.LOOPCOUNTER,
			BLControl.dbconsts.col.PERFORMER };

	private static String insert;
	public static String removeByPI;
	public static String removeByWSI;

	public static void insert(long piid, long wsid, int loopcounter, Set performer) {
	    Connection conn = null;
	    PreparedStatement pstmtInsert = null;
	    try {
	      conn = getConnection();
	      pstmtInsert = conn.prepareStatement(insert);
	      if (BLControl.util.DEBUG_DAO)
	    	  BLControl.logger.debugKey("BizLogic_ERR_1185", insert, new Object[0]);
	      // Runs one executeUpdate per set element, so an empty set writes no rows. Each element
	      // is cast to String; a non-String element throws ClassCastException, which the
	      // SQLException handler below does not catch.
	      Iterator iter = performer.iterator();
      	  while(iter.hasNext()) {
      		  // All four parameters are rebound on every pass, even though only the performer
      		  // changes between rows.
      		  pstmtInsert.setLong(1, piid);
      		  pstmtInsert.setLong(2, wsid);
      		  pstmtInsert.setInt(3, loopcounter);
      		  pstmtInsert.setString(4, (String)iter.next());
      	      pstmtInsert.executeUpdate();
      	  }
    	} catch (SQLException sqlex) {
    	      handle(sqlex);
    	} finally {
    	      clean(null, pstmtInsert, conn);
    	} 
	}
	
	/**
	 * Deletes every exclusion row of the process instance, across all its worksteps and loop
	 * counters.
	 */
	public static void removeByProcessInstance(long piid) {
	    Connection conn = null;
	    PreparedStatement pstmtRemoveByPI = null;
	    try {
	      conn = getConnection();
	      pstmtRemoveByPI = conn.prepareStatement(removeByPI);
	      if (BLControl.util.DEBUG_DAO)
	    	  BLControl.logger.debugKey("BizLogic_ERR_1185", removeByPI, new Object[0]);
	      pstmtRemoveByPI.setLong(1, piid);
	      pstmtRemoveByPI.executeUpdate();
    	} catch (SQLException sqlex) {
    	      handle(sqlex);
    	} finally {
    	      clean(null, pstmtRemoveByPI, conn);
    	} 		
	}
	
	/**
	 * The statement filters only on piid and wsid, so rows for every loop counter of that workstep
	 * are removed together.
	 */
	public static void removeByWorktepInstance(long piid, long wsid) {
	    Connection conn = null;
	    PreparedStatement pstmtRemoveByWSI = null;
	    try {
	      conn = getConnection();
	      pstmtRemoveByWSI = conn.prepareStatement(removeByWSI);
	      if (BLControl.util.DEBUG_DAO)
	    	  BLControl.logger.debugKey("BizLogic_ERR_1185", removeByWSI, new Object[0]);
	      pstmtRemoveByWSI.setLong(1, piid);
	      pstmtRemoveByWSI.setLong(2, wsid);
	      pstmtRemoveByWSI.executeUpdate();
    	} catch (SQLException sqlex) {
    	      handle(sqlex);
    	} finally {
    	      clean(null, pstmtRemoveByWSI, conn);
    	}	
	}
	
	/**
	 * Column types come from SBMControl.dbmap for long, int and String, so the DDL adapts to the
	 * configured database mapping.
	 */
	public static void createTable() {
	    Connection conn = null;
	    Statement stmt = null;
	    StringBuffer createTable = new StringBuffer(600);
	    createTable.append("create table ").append(BLControl.dbconsts.tab.BIZLOGIC_EXCLUDE_PERFORMER)
	                .append(" (").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID)
	                .append(" ")
	                .append(SBMControl.dbmap.getSQLTypeWithSize(long.class))
	                .append(", ")
	                .append(BLControl.dbconsts.col.WORKSTEP_ID)
	                .append(" ")
	                  .append(SBMControl.dbmap.getSQLTypeWithSize(long.class))
	                  .append(", ")
	                .append(BLControl.dbconsts.col.LOOPCOUNTER)
	                .append(" ")
	                .append(SBMControl.dbmap.getSQLTypeWithSize(int.class))
	                .append(", ")
	                .append(BLControl.dbconsts.col.PERFORMER)
	                .append(" ")
	                .append(SBMControl.dbmap.getSQLTypeWithSize(String.class))
	                .append(") ");
	    try {
	      conn = getConnection();
	      stmt = conn.createStatement();
	      if (BLControl.util.DEBUG_DAO)
	        BLControl.logger.debugKey("BizLogic_ERR_1185",
	                                  createTable.toString(), new Object[0]);
	      stmt.execute(createTable.toString());
	      if (BLControl.util.DEBUG_DAO)
	        BLControl.logger.debugKey("BizLogic_ERR_1186",
	        							BLControl.dbconsts.tab.BIZLOGIC_EXCLUDE_PERFORMER, new Object[0]);
	    } catch (Throwable th) {
	      handle(th);
	    } finally {
	      clean(null, stmt, conn);
	    }
	}
	
	/**
	 * Synchronized so that concurrent initialisations do not interleave while the shared static
	 * strings are being assigned.
	 */
	public static synchronized void initSQLStatements(){

		insert = composeInsertStatement(BLControl.dbconsts.tab.BIZLOGIC_EXCLUDE_PERFORMER, CREATE_TABLELIST);

		StringBuffer sb = new StringBuffer(100);
		sb.append("delete from ").append(BLControl.dbconsts.tab.BIZLOGIC_EXCLUDE_PERFORMER)
			.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ? ");
		removeByPI = sb.toString();
		
		// Same delete as removeByPI, narrowed by a second placeholder for the workstep id; the
		// parameters bind as 1 = piid and 2 = wsid.
		sb = new StringBuffer(100);
		sb.append("delete from ").append(BLControl.dbconsts.tab.BIZLOGIC_EXCLUDE_PERFORMER)
			.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ? ")
			.append(" and ").append(BLControl.dbconsts.col.WORKSTEP_ID).append(" = ? ");
		removeByWSI = sb.toString();
		
		printSQLStatements();
	}

	private static void printSQLStatements() {
		// Output appears only when DEBUG_DAO is set; the statements are logged in the order they
		// were built.
		if (BLControl.util.DEBUG_DAO) {
			BLControl.logger.debug("WorkItemPerformerDAO:");
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					insert, new Object[] { });
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					removeByPI, new Object[] { });
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					removeByWSI, new Object[] { });
		}
	}
	
}
