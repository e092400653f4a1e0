/*
 * Deletes every process instance of one process template whose ISCALLBACKCALLER is 0 or NULL,
 * along with the data tied to it: XML repository collections, instance dataslots, work items,
 * workstep instances, wait steps, timers, and PIXML and PITemplate rows. The SQL is held in static
 * strings that initSQLStatements builds, so it must run before any other method. Each delete finds
 * its targets with the same subquery on BIZLOGIC_PROCESSINSTANCE, keyed by the template ID.
 * removeAllProcessInstances runs the steps in a fixed order and removes the process instance rows
 * last, so the subqueries still match. Each step opens its own connection and passes SQL errors to
 * handle instead of throwing them.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.XMLDocRepository;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

/**
 * This class provides the service to call functions to delete all the process
 * instances from the PROCESSINSTANCE table of a user specified process
 * template.
 */
public class RemovePiDAO extends BLDAOService
{
	/**
	 * Unlike the other statements, this one is rebuilt for each template's dataslot table by
	 * setInstanceDsSql. Threads therefore share it and must read it under the class lock.
	 */
	static String removePTInstanceDataslots = null;
	static String removePTWorkItems = null;
	static String removePTAvailWorkItems = null;
	static String removePTWorkstepInstances = null;
	static String removePTProcessInstances = null;
	static String removeWaitWorkSteps = null;
	static String removeDynamicPIXML = null;
	static String removeDynamicPT = null;
	/**
	 * Subquery selecting the template's instance IDs, skipping rows with a nonzero
	 * ISCALLBACKCALLER. The other statements embed it, and its one ? placeholder is the only
	 * parameter most of them bind.
	 */
	static String loadProcessInstanceID = null;
    static String invalPreCondPID= null;
	/**
	 * Writes to PROCESSINSTANCE, not BIZLOGIC_PROCESSINSTANCE, but picks its rows with the same ID
	 * subquery.
	 */
	static String bs_piStatusUpdate = null;
	
	/**
	 * Returns the number of instance IDs found before the final delete. It returns 0 if anything
	 * thrown earlier reaches the catch, because pids is assigned only by the last step.
	 */
	public static long removeAllProcessInstances(long ptid)
	{
		long pids = 0;
		try
		{
			WFProcess pt = ProcessTemplateDAO.load(ptid);
			// Only XML dataslots are fetched here; removeXMLRepositoryDocs then skips the global
			// and public ones.
			Vector xmlDS = pt.getDataslots("XML", false, false);
			removeXMLRepositoryDocs(xmlDS);
			removeAllDataslots(pt, ptid);
			removeAllWorkItems(ptid);
			removeAllWorkStepInstances(ptid);
			// Every step up to here finds its rows through BIZLOGIC_PROCESSINSTANCE, so the
			// instance rows must still exist. That is why removeAllPI runs last.
			removeDynamicProcess(ptid);
			pids = removeAllPI(ptid);
			
		}
		catch (Throwable th)
		{
			handle(th);
		}

		return pids;
	}
	
  /**
   * Retrieves the IDs of the process instances of the given template that
   * have a suspended workstep instance in status 16.
   * 
   * @param ptid The process template ID
   */
	public static Vector getInvalPreCondPI(long ptid)
	{
		PreparedStatement pstmtInval = null;
		Vector invalPI = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			conn = getConnection();
			pstmtInval = conn.prepareStatement(invalPreCondPID);
			pstmtInval.setLong(1, ptid);
			rs = pstmtInval.executeQuery();
			while (rs.next())
			{
				// The Vector is created lazily, so callers must check for null before iterating.
				if(invalPI==null)
					invalPI = new Vector();
				invalPI.add(new Long(rs.getLong(1)));
			}

		}
		catch (SQLException sqlerr)
		{
			handle(sqlerr);
		}
		finally
		{
			clean(rs, pstmtInval, conn);
		}
		return invalPI;
	}

	private static void removeXMLRepositoryDocs(Vector xmldataslots)
	{
		if(xmldataslots == null)
			return;
		for (int i = 0; i < xmldataslots.size(); i++)
		{
			WFDataslot ds = (WFDataslot) xmldataslots.elementAt(i);
			// Global and public XML dataslots are left untouched; their collections are not
			// removed with the instances.
			if(ds != null && !ds.isGlobal() && !ds.isPublic())
			{
				XMLDocRepository.removeCollection(ds.getXMLCollectionID());
			}
		}
	}

	// delete all process instance dataslots
	private static void removeAllDataslots(WFProcess pt,long ptid)
	{
		PreparedStatement pstmtDelete = null;
		Connection conn = null;

		try
		{
			conn = getConnection();
			
			String table = pt.getDSTableName();
			// A template without a dataslot table skips this step. The finally block still runs,
			// so the connection is handed to clean.
			if(table == null || "".equals(table))
				return;
			
			// The lock covers both building and preparing the statement. Without it, another
			// thread could overwrite the shared field with a different table's SQL between the two
			// calls.
			synchronized (RemovePiDAO.class) {
				setInstanceDsSql(table);
				pstmtDelete = conn.prepareStatement(removePTInstanceDataslots);
			}
			pstmtDelete.setLong(1,ptid);
			pstmtDelete.executeUpdate();
		}
		catch (SQLException sqlerr)
		{
			handle(sqlerr);
		}
		finally
		{
			clean(null, pstmtDelete, conn);
		}
	}
	
	/**
	 * For table DS_T1, this produces "delete from DS_T1 where PROCESS_INSTANCE_ID in (select
	 * PROCESS_INSTANCE_ID from BIZLOGIC_PROCESSINSTANCE where (ISCALLBACKCALLER = 0 or
	 * ISCALLBACKCALLER IS NULL)  and PROCESS_TEMPLATE_ID = ? )". A null name leaves the previous
	 * SQL in place.
	 */
	private synchronized static void setInstanceDsSql(String tableName) {
    if(tableName != null){
		StringBuffer sb = new StringBuffer();

		sb.append("delete from ");
		sb.append(tableName);
		sb.append(" where ");
		sb.append("PROCESS_INSTANCE_ID");
      sb.append(" in ");
		sb.append("(");
	    sb.append("select ");
		sb.append("PROCESS_INSTANCE_ID");
  	    sb.append(" from ");
		sb.append("BIZLOGIC_PROCESSINSTANCE");
		sb.append(" where (");
		sb.append("ISCALLBACKCALLER");
		sb.append(" = 0 or ");
		sb.append("ISCALLBACKCALLER");
		sb.append(" IS NULL) ");
		sb.append(" and ");
		sb.append("PROCESS_TEMPLATE_ID");
		sb.append(" = ? )");

		removePTInstanceDataslots = sb.toString();
	}
  }

	// delete all process instance workitems and available workitems
	private static void removeAllWorkItems(long ptid)
	{
		PreparedStatement pstmtDeleteAvailWorkItems = null,pstmtDeleteWorkItems = null;
		Connection conn = null;

		try
		{
			conn = getConnection();

			// Available work items go first, because their subquery reads WORKITEM_ID from
			// BIZLOGIC_WORKITEM. Once the work items are deleted, those rows could no longer be
			// matched.
			pstmtDeleteAvailWorkItems = conn.prepareStatement(removePTAvailWorkItems);
			pstmtDeleteAvailWorkItems.setLong(1, ptid);
			pstmtDeleteAvailWorkItems.executeUpdate();
			
			pstmtDeleteWorkItems = conn.prepareStatement(removePTWorkItems);
			pstmtDeleteWorkItems.setLong(1, ptid);
			pstmtDeleteWorkItems.executeUpdate();
			
		}
		catch (SQLException sqlerr)
		{
			handle(sqlerr);
		}
		finally
		{
			// The connection is passed to clean only once, after both statements.
			clean(null, pstmtDeleteAvailWorkItems, null);
			clean(null, pstmtDeleteWorkItems, conn);
		}
	}
	
	// delete all workstep instances and the timers of the process template
	private static void removeAllWorkStepInstances(long ptid)
	{
		PreparedStatement pstmtDeleteWorksteps = null, pstmtDeleteWaitSteps = null;
		Connection conn = null;
		try
		{
			conn = getConnection();

			pstmtDeleteWorksteps = conn.prepareStatement(removePTWorkstepInstances);
			pstmtDeleteWorksteps.setLong(1, ptid);
			pstmtDeleteWorksteps.executeUpdate();
			
			pstmtDeleteWaitSteps = conn.prepareStatement(removeWaitWorkSteps);
			pstmtDeleteWaitSteps.setLong(1, ptid);
			pstmtDeleteWaitSteps.executeUpdate();
			
			//Remove all the timers
			TimerActionDAO.removeByProcessTemplate(ptid);
		}
		catch (SQLException sqlerr)
		{
			handle(sqlerr);
		}
		finally
		{
			clean(null, pstmtDeleteWaitSteps, null);
			clean(null, pstmtDeleteWorksteps, conn);
		}
	}

	// delete PIXML and PITemplate entries of the process instances
	private static void removeDynamicProcess(long ptid)
	{
		PreparedStatement pstmtDeletePIXML = null, pstmtDeletePT = null;
		Connection conn = null;
		try
		{
			conn = getConnection();
			pstmtDeletePIXML= conn.prepareStatement(removeDynamicPIXML);
			pstmtDeletePIXML.setLong(1,ptid);
			pstmtDeletePIXML.executeUpdate();
			
			pstmtDeletePT = conn.prepareStatement(removeDynamicPT);
			pstmtDeletePT.setLong(1,ptid);
			pstmtDeletePT.executeUpdate();
		}
		catch (SQLException sqlerr)
		{
			handle(sqlerr);
		}
		finally
		{
			clean(null, pstmtDeletePIXML , null);
			clean(null, pstmtDeletePT , conn);
		}
	}
	
	// mark the process instances as removed, delete them and return their count
	private static long removeAllPI(long ptid)
	{
		PreparedStatement pstmtLoadPI =null, pstmtUpdateBS = null,pstmtPI = null;
		Connection conn = null;
		ResultSet rs = null;
		long picount=0;
		Vector removedPI = new Vector();
		try
		{
			conn = getConnection();
			pstmtLoadPI = conn.prepareStatement(loadProcessInstanceID);
			
			pstmtLoadPI.setLong(1, ptid);
			rs = pstmtLoadPI.executeQuery();
			
			// The IDs are collected before the update and delete, because the returned count is
			// the size of this list, not the delete's update count. For example, three matching
			// instances return 3.
			while(rs.next()){
				removedPI.add(new Long(rs.getLong(1)));
			}
			
			Timestamp ts = new Timestamp((new Date()).getTime());
			// The update runs before the delete because its WHERE clause selects IDs from
			// BIZLOGIC_PROCESSINSTANCE. After the delete it would match nothing.
			java.lang.String status = BLControl.consts.wfStates[12];
			pstmtUpdateBS = conn.prepareStatement(bs_piStatusUpdate);
			pstmtUpdateBS.setString(1, status);
			pstmtUpdateBS.setTimestamp(2, ts);
			pstmtUpdateBS.setLong(3, ptid);
			pstmtUpdateBS.executeUpdate();
			
			pstmtPI = conn.prepareStatement(removePTProcessInstances);
			pstmtPI.setLong(1, ptid);
			pstmtPI.executeUpdate();
			// This is assigned only after every statement succeeds, so an SQLException at any
			// point returns 0.
			picount = removedPI.size();
		}
		catch (SQLException sqlerr)
		{
			handle(sqlerr);
		}
		finally
		{
			clean(null, pstmtLoadPI , null);
			clean(null, pstmtUpdateBS , null);
			clean(rs, pstmtPI , conn);
		}
		return picount;
	}
	

  /**
   * loadProcessInstanceID is built first because every later string except
   * removePTProcessInstances copies it as a subquery. Building it later would embed null text.
   * Statements prepared afterwards see the new strings.
   */
  public  synchronized static void  initSQLStatements()
	{
    StringBuffer sb;

		sb = new StringBuffer();
		sb.append(" select ");
		sb.append("PROCESS_INSTANCE_ID");
		sb.append(" from ");
		sb.append("BIZLOGIC_PROCESSINSTANCE");
		sb.append(" where ");
		sb.append("PROCESS_TEMPLATE_ID").append(" = ? ");
		sb.append(" and (");
		sb.append("ISCALLBACKCALLER");
		sb.append(" = 0 or ");
		sb.append("ISCALLBACKCALLER");
		sb.append(" IS NULL) ");

		loadProcessInstanceID = sb.toString();

		sb = new StringBuffer();
		sb.append("delete from ");
		sb.append("BIZLOGIC_WORKITEM");
		sb.append(" where ");
		sb.append("BIZLOGIC_WORKITEM").append(".");
		sb.append("PROCESS_INSTANCE_ID").append(" in ( ");
		sb.append(loadProcessInstanceID);
		sb.append(" ) ");
		
		removePTWorkItems = sb.toString();

    	sb = new StringBuffer();
		sb.append("delete from ");
		sb.append("BIZLOGIC_AVAILABLEWORKITEM");
		sb.append(" where ");
		sb.append("WORKITEM_ID");
		sb.append(" in ( select ");
		sb.append("WORKITEM_ID");
		sb.append(" from ");
   		sb.append("BIZLOGIC_WORKITEM");
		sb.append(" where ");
		sb.append("PROCESS_INSTANCE_ID");
		sb.append(" in ( ");
		sb.append(loadProcessInstanceID);
		sb.append(" ) ");
		sb.append(" ) ");

		removePTAvailWorkItems = sb.toString();
    	
		sb = new StringBuffer();
		sb.append("delete from ");
		sb.append("BIZLOGIC_WORKSTEPINSTANCE");
		sb.append(" where ");
		sb.append("PROCESS_INSTANCE_ID");
		sb.append(" in ( ");
		sb.append(loadProcessInstanceID);
		sb.append(" ) ");

		removePTWorkstepInstances = sb.toString();
		
		// remove the top level process template instances.
		sb = new StringBuffer();
		// Written without the subquery so it can delete from the table the subquery reads.
		sb.append("delete from ");
		sb.append("BIZLOGIC_PROCESSINSTANCE");
		sb.append(" where (");
    	sb.append("ISCALLBACKCALLER");
		sb.append(" = 0 or ");
    	sb.append("ISCALLBACKCALLER");
		sb.append(" IS NULL) ");
		sb.append(" and ");
		sb.append("PROCESS_TEMPLATE_ID").append(" = ?");

		removePTProcessInstances = sb.toString();
		
		sb = new StringBuffer();
		sb.append("delete from ");
		sb.append("BIZLOGIC_WAITWORKSTEP");
		sb.append(" where ");
		sb.append("PROCESS_INSTANCE_ID");
		sb.append(" in ( ");
		sb.append(loadProcessInstanceID);
		sb.append(" ) ");

		removeWaitWorkSteps = sb.toString();
		
		sb = new StringBuffer();
		sb.append("delete from ");
		sb.append("BIZLOGIC_PIXML");
		sb.append(" where ");
		sb.append("PROCESS_INSTANCE_ID");
		sb.append(" in ( ");
		sb.append(loadProcessInstanceID);
		sb.append(" ) ");

		removeDynamicPIXML = sb.toString();
		
		sb = new StringBuffer();
		sb.append("delete from ");
		sb.append("BIZLOGIC_PITEMPLATE");
		sb.append(" where ");
		sb.append("PROCESS_INSTANCE_ID");
		sb.append(" in ( ");
		sb.append(loadProcessInstanceID);
		sb.append(" ) ");

		removeDynamicPT = sb.toString();
		
		// Matches instances of the template that are not callback callers and have a workstep
		// instance with STATUS 16 and SUSPENDSTATUS 1. The 16 and 1 are written into the SQL text;
		// the template ID is the only bound value.
		sb = new StringBuffer();
		sb.append(" select ");
		sb.append("BIZLOGIC_WORKSTEPINSTANCE");
		sb.append(".");
		sb.append("PROCESS_INSTANCE_ID");
		sb.append(" from ");
		sb.append("BIZLOGIC_WORKSTEPINSTANCE");
		sb.append(" , ");
		sb.append("BIZLOGIC_PROCESSINSTANCE");
		sb.append(" where ");
		sb.append("BIZLOGIC_WORKSTEPINSTANCE");
		sb.append(".");
		sb.append("PROCESS_INSTANCE_ID");
		sb.append(" = ");
		sb.append("BIZLOGIC_PROCESSINSTANCE");
		sb.append(".");
		sb.append("PROCESS_INSTANCE_ID");
		sb.append(" and ");
		sb.append("BIZLOGIC_WORKSTEPINSTANCE");
		sb.append(".");
		sb.append("STATUS").append(" = ").append(16);
		sb.append(" and ");
		sb.append("BIZLOGIC_WORKSTEPINSTANCE");
		sb.append(".");
		sb.append("SUSPENDSTATUS").append(" = ").append(1);
		sb.append(" and ( ");
		sb.append("BIZLOGIC_PROCESSINSTANCE");
		sb.append(".");
		sb.append("ISCALLBACKCALLER");
		sb.append(" = 0 or ");
		sb.append("BIZLOGIC_PROCESSINSTANCE");
		sb.append(".");
		sb.append("ISCALLBACKCALLER");
		sb.append(" IS NULL) ");
		sb.append(" and ");
		sb.append("BIZLOGIC_PROCESSINSTANCE");
		sb.append(".");
		sb.append("PROCESS_TEMPLATE_ID").append(" = ? ");

		invalPreCondPID = sb.toString();
    
    sb = new StringBuffer();
    sb.append("update ");
    sb.append("PROCESSINSTANCE");
    sb.append(" set ");
    sb.append("STATUS").append(" = ?").append(" ,");
    sb.append("END_TIME").append(" = ? ");
    sb.append(" where ");
	  sb.append("PROCESS_INSTANCE_ID");    
		sb.append(" in ( ");
		sb.append(loadProcessInstanceID);
		sb.append(" ) ");
    bs_piStatusUpdate = sb.toString();
        
    	printSQLStatements();
    
	}
  	/**
  	 * Logs the statements only when DEBUG_DAO is set. removePTInstanceDataslots is printed at
  	 * whatever value setInstanceDsSql last gave it, because initSQLStatements does not build it.
  	 */
  	private static void printSQLStatements()
  	{
  		if(BLControl.util.DEBUG_DAO)
  		{
  			BLControl.logger.debug("RemoveProcessInstanceDAO:");
  			BLControl.logger.debugKey("BizLogic_ERR_1199",removePTInstanceDataslots, new Object[0]);
  			BLControl.logger.debugKey("BizLogic_ERR_1199",removePTWorkItems, new Object[0]);
  			BLControl.logger.debugKey("BizLogic_ERR_1199",removePTAvailWorkItems, new Object[0]);
  			BLControl.logger.debugKey("BizLogic_ERR_1199",removePTWorkstepInstances, new Object[0]);
  			
  			BLControl.logger.debugKey("BizLogic_ERR_1199",removeWaitWorkSteps, new Object[0]);
  			BLControl.logger.debugKey("BizLogic_ERR_1199",removeDynamicPIXML, new Object[0]);
  			BLControl.logger.debugKey("BizLogic_ERR_1199",removeDynamicPT, new Object[0]);
  			
  			BLControl.logger.debugKey("BizLogic_ERR_1199",invalPreCondPID, new Object[0]);
        
  			BLControl.logger.debugKey("BizLogic_ERR_1199",removePTProcessInstances, new Object[0]);
  			BLControl.logger.debugKey("BizLogic_ERR_1199",bs_piStatusUpdate, new Object[0]);

  		}
  	}

}
