/*
 * Persists process-instance lifecycle events into the business store: creation, status changes,
 * completion, activation, field updates and data-slot changes. Each handler reads values from a
 * CommonEvent through BizLogicEventMap, opens a connection with BSControl.util.getBSConnection(),
 * binds them into a prepared statement against PROCESSINSTANCE or SUBPROCESSINFO, and releases
 * statement and connection through SBMDAOService.clean in finally blocks. Data-slot values are not
 * written here but split into local and global lists and handed to BSDataslot. SQL failures are
 * logged under BizStore_MSG_1501 with the failing statement and then rethrown unchanged to the
 * caller.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Event handlers are static and share only the SQL constants and the inherited ptCache, which
 * supplies the template's data-slot names and types.
 */
public class BSProcessInstance extends BSProcess {

	/**
	 * Nine placeholders in this order: template id, instance id, name, creator, status, priority,
	 * estimated duration, start time, due date; insertProcessInstance binds them by these
	 * positions.
	 */
	private static final String sql_insertPI = "INSERT INTO " + "PROCESSINSTANCE" + 
			" (" + "PROCESS_TEMPLATE_ID" + ", " + "PROCESS_INSTANCE_ID" + ", " +
			"PROCESS_INSTANCE_NAME" + ", " + "CREATOR" + ", " + "STATUS" + ", " +
			"PRIORITY" + ", " + "ESTIMATED_DURATION" + ", " + "START_TIME" + ", " + "DUE_DATE" + ")VALUES " +
			"(?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Binds status first and instance id second; used by onStatusChange.
	 */
	private static final String sql_updatePIS = "UPDATE " + "PROCESSINSTANCE" + " SET " 
			+ "STATUS" + "=? WHERE " + "PROCESS_INSTANCE_ID" + " = ? ";

	/**
	 * Binds status, end time, duration, then the instance id as the WHERE key; used by onComplete.
	 */
	private static final String sql_completePI = "UPDATE " + "PROCESSINSTANCE" + " SET " 
			+ "STATUS" + "=?, " + "END_TIME" + "=?, " + "DURATION" + "=? WHERE "+ "PROCESS_INSTANCE_ID" +
			" = ? ";

	private static final String sql_updatePID = "UPDATE PROCESSINSTANCE SET DUE_DATE=? WHERE PROCESS_INSTANCE_ID = ? ";
	
	/**
	 * Seven placeholders, the last being the instance id; onActivate binds positions 1 to 7 in
	 * this column order.
	 */
	private static final String sql_updatePI = "UPDATE "+ "PROCESSINSTANCE" + " SET " + "CREATOR" + 
			"=?, " + "STATUS" +"=?, " + "PRIORITY" +"=?, " + "ESTIMATED_DURATION" + "=?, " + "START_TIME" + 
			"=?, " + "DUE_DATE" + "=?"+"WHERE " + "PROCESS_INSTANCE_ID" + " = ? ";

	/**
	 * Links a child instance to its parent instance, parent workstep name and loop counter;
	 * written only by onActivate.
	 */
	private static final String sql_insertSPI = "INSERT INTO " + "SUBPROCESSINFO" +
			" (" + "PROCESS_TEMPLATE_ID" + ", " + "PROCESS_INSTANCE_ID" + ", " + "PARENT_PROCESS_INSTANCE_ID" + ", " +
			"PARENT_WORKSTEP_NAME" + ", " + "PARENT_WORKSTEP_LOOPCOUNTER" + ") "+ "VALUES (?, ?, ?, ?, ?)";

	private static final String sql_updatePIC = "UPDATE PROCESSINSTANCE SET CREATOR=? WHERE PROCESS_INSTANCE_ID = ? ";


	/**
	 * The instance row is inserted before its data-slot values; if the insert throws,
	 * storeDSValues is never reached, and the catch passes the exception on as is.
	 */
	protected static void onCreate(CommonEvent e) throws SQLException {
		try
		{
			insertProcessInstance(e);

			storeDSValues(e);
		}
		catch(SQLException ex){
			throw ex;
		}
	}

	/**
	 * Overwrites only the STATUS column, so every other column set at creation or activation is
	 * left as stored.
	 */
	protected static void onStatusChange(CommonEvent e) throws SQLException {
		long processInstanceID = BizLogicEventMap.getProcessInstanceID(e);
		String status = BizLogicEventMap.getStatusString(e);
		
		// A resumed instance is stored as activated
		if (status.equals("PI_RESUMED")) {
			status = "PI_ACTIVATED";
		}

		Connection con = null;
		PreparedStatement ps = null;

		try {
			// The connection is opened after the event values are read, so a failure reading the
			// event leaves nothing to release.
			con = BSControl.util.getBSConnection();

			ps = con.prepareStatement(sql_updatePIS);

			BSUtil.setValue(ps, 1, status);
			ps.setLong(2, processInstanceID);

			ps.executeUpdate();
		}
		catch(SQLException ex) {

			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updatePIS, ex.getMessage()});
			throw ex;
		}
		finally {
			// The finally releases both the statement and the connection, whether the update
			// succeeded or threw.
			SBMDAOService.clean(null, ps, con);
		}
	}

	/**
	 * Records the final status, end time and duration in one UPDATE keyed by the instance id.
	 */
	protected static void onComplete(CommonEvent e) throws SQLException {
		long processInstanceID = BizLogicEventMap.getProcessInstanceID(e);
		// Duration and end time arrive as strings on the event and are converted by BSUtil before
		// binding.
		long duration = BSUtil.stringToLong(BizLogicEventMap.getDuration(e));

		String status = BizLogicEventMap.getStatusString(e);

		Timestamp endTime = BSUtil.stringToTimestamp(BizLogicEventMap.getEndTime(e));

		Connection con = null;
		PreparedStatement ps = null;
		String sql = sql_completePI;
		try{
			con = BSControl.util.getBSConnection();

			ps = con.prepareStatement(sql);

			BSUtil.setValue(ps, 1, status);
			// Times are bound through BSUtil.setValue with the Types.DATE code rather than a
			// direct setTimestamp call.
			BSUtil.setValue(ps, Types.DATE, 2, endTime);
			ps.setLong(3, duration);
			ps.setLong(4, processInstanceID);

			ps.executeUpdate();
		}
		catch(SQLException ex){
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, ex.getMessage()});
			throw ex;
		}
		finally {
			SBMDAOService.clean(null, ps, con);
		}
	}

	/**
	 * Rewrites the instance's main columns and, for some activations, also adds a SUBPROCESSINFO
	 * row; both statements run on the same connection.
	 */
	protected static void onActivate(CommonEvent e, int originaEventType) throws SQLException {
		Connection con = null;

			// All event values are read before the connection is opened, so a failure here leaves
			// no connection to release.
			long processTemplateID = BizLogicEventMap.getProcessTemplateID(e);
			long processInstanceID = BizLogicEventMap.getProcessInstanceID(e);
			long estimatedDuration = BSUtil.stringToLong(BizLogicEventMap.getEstimatedDuration(e));
			String creator = BizLogicEventMap.getCreator(e);
			String status = BizLogicEventMap.getStatusString(e);
			String priority = BizLogicEventMap.getPriority(e);
			Timestamp startTime = BSUtil.stringToTimestamp(BizLogicEventMap.getStartTime(e));
			Timestamp dueDate = BSUtil.stringToTimestamp(BizLogicEventMap.getDueDate(e));
		try{
			con = BSControl.util.getBSConnection();
			PreparedStatement ps = null;
			String sql = sql_updatePI;

			try {
				ps = con.prepareStatement(sql);

				BSUtil.setValue(ps, 1, creator);
				BSUtil.setValue(ps, 2, status);
				BSUtil.setValue(ps, 3, priority);
				ps.setLong(4, estimatedDuration);
				BSUtil.setValue(ps, Types.DATE, 5, startTime);
				BSUtil.setValue(ps, Types.DATE, 6, dueDate);
				ps.setLong(7, processInstanceID);

				ps.executeUpdate();
			}
			catch(SQLException ex){
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, ex.getMessage()});
				throw ex;
			}
			finally {
				// Only the statement is released here, passing null for the connection, because
				// the connection is still needed for the optional sub-process insert below.
				SBMDAOService.clean(null, ps, null);
			}

			String parentWorkstepName = BizLogicEventMap.getParentWorkstepName(e);
			int loopcounter = BizLogicEventMap.getLoopcounter(e);

			// Only an activation of type 11 with a parent workstep records sub-process info
			if ((originaEventType != 11) || (parentWorkstepName == null)) {
				// Returning here still runs the outer finally, so the connection is released on
				// this path too.
				return;
			}

			long parentProcessInstanceID = BizLogicEventMap.getParentProcessInstanceID(e);

			ps = null;
			sql = sql_insertSPI;
			try {
				ps = con.prepareStatement(sql);

				ps.setLong(1, processTemplateID);
				ps.setLong(2, processInstanceID);
				ps.setLong(3, parentProcessInstanceID);
				ps.setString(4, parentWorkstepName);
				ps.setInt(5, loopcounter);

				ps.executeUpdate();
			}
			catch(SQLException ex){
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, ex.getMessage()});
				throw ex;
			}
			finally {
				SBMDAOService.clean(null, ps, null);
			}
		}
		finally {
			// The one place the connection is released in this method, covering normal return,
			// early return and any exception.
			SBMDAOService.clean(null, null, con);
		}
	}

	/**
	 * Chooses a single-column UPDATE from the status string on the event: PI_PRIORITYSET writes
	 * PRIORITY, PI_DUEDATESET writes DUE_DATE, PI_CREATORSET writes CREATOR.
	 */
	protected static void onUpdate(CommonEvent e, int originalEventType) throws SQLException {
		Connection con = null;

		try{

			con = BSControl.util.getBSConnection();

			PreparedStatement ps = null;
			String sql = null;

			long processInstanceID = 0l;
			String creator = null;
			String status = null;
			String priority = null;
			Timestamp dueDate = null;

			// All candidate values are read up front even though only one of them is written,
			// depending on the branch taken.
			processInstanceID = BizLogicEventMap.getProcessInstanceID(e);

			creator = BizLogicEventMap.getCreator(e);
			
			status = BizLogicEventMap.getStatusString(e);
			
			priority = BizLogicEventMap.getPriority(e);
			
			dueDate = BSUtil.stringToTimestamp(BizLogicEventMap.getDueDate(e));
			
			if (status.equals("PI_PRIORITYSET")) {
				sql = "UPDATE PROCESSINSTANCE SET PRIORITY=? WHERE PROCESS_INSTANCE_ID = ? ";

				try {
					ps = con.prepareStatement(sql);
					BSUtil.setValue(ps, 1, priority);
					ps.setLong(2, processInstanceID);

					ps.executeUpdate();
				}
				catch(SQLException ex)
				{
					BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, ex.getMessage()});
					throw ex;
				}
				finally {
					SBMDAOService.clean(null, ps, null);
				}
			}
			else if (status.equals("PI_DUEDATESET")) {
				
				sql = sql_updatePID;
				
				try {
					ps = con.prepareStatement(sql);
					// Unlike the other handlers, the due date is bound with setTimestamp directly,
					// not through BSUtil.setValue.
					ps.setTimestamp(1, dueDate);
					ps.setLong(2, processInstanceID);

					ps.executeUpdate();
				}
				catch(SQLException ex) {
					BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, ex.getMessage()});
					throw ex;
				}
				finally {
					SBMDAOService.clean(null, ps, null);
				}
			}
				else if (status.equals("PI_CREATORSET")) {
				sql = sql_updatePIC;
				
				try {
					ps = con.prepareStatement(sql);
					ps.setString(1, creator);
					ps.setLong(2, processInstanceID);

					ps.executeUpdate();
				}
				catch(SQLException ex) {
					BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, ex.getMessage()});
					throw ex;
				}
				finally {
					SBMDAOService.clean(null, ps, null);
				}
			}
			else {
				// Any other status string is reported with the status and instance id and the
				// event id; no statement has run on this path.
				throw new BizStoreException("BizStore_MSG_1601", "BSProcessInstance.onUpdate()",	
						new Object[] { status, processInstanceID }, true, e.getEventID());
			}

			
		}
		catch(SQLException ex)
		{
			throw ex;
		}
		finally {
			SBMDAOService.clean(null, null, con);
		}
	}

	/**
	 * Issues one UPDATE per changed attribute, matched case-insensitively against creator, duedate
	 * and priority, all on one connection.
	 */
	protected static void onAttributeSet(CommonEvent e) throws SQLException {
		Connection con = null;
		try
		{
			con = BSControl.util.getBSConnection();

			PreparedStatement ps = null;
			String sql = null;

			long processInstanceID = 0l;
			processInstanceID = BizLogicEventMap.getProcessInstanceID(e);
			// The map's keys are attribute names and its values the new values; iteration order of
			// a HashMap is not defined, so the order of the updates is not fixed.
			HashMap attributeList = BizLogicEventMap.getChangedAttributesList(e);
			for (Iterator iter = attributeList.keySet().iterator(); iter.hasNext(); ) {
				String attr = (String)iter.next();

				if(attr.equalsIgnoreCase("creator"))
				{
					sql = sql_updatePIC;
					String creator = (String)attributeList.get(attr);
					
					try {
						// ps is reused across loop iterations; each iteration prepares a new
						// statement and releases it in its own finally.
						ps = con.prepareStatement(sql);
						BSUtil.setValue(ps, 1, creator);
						ps.setLong(2, processInstanceID);
						
						ps.executeUpdate();
					}
					catch(SQLException ex)	{
						BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, ex.getMessage()});
						throw ex;
					}
					finally {
						SBMDAOService.clean(null, ps, null);
					}
					
				}
				else if(attr.equalsIgnoreCase("duedate"))
				{
					sql = sql_updatePID;
					// For duedate the value is taken from the event's due-date field, not from the
					// map entry for this attribute.
					Timestamp dueDate = BSUtil.stringToTimestamp(BizLogicEventMap.getDueDate(e));

					try
					{
						ps = con.prepareStatement(sql);
						ps.setTimestamp(1, dueDate);
						ps.setLong(2, processInstanceID);

						ps.executeUpdate();
					}
					catch(SQLException ex)
					{
						BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, ex.getMessage()});
						throw ex;
					}
					finally{
						SBMDAOService.clean(null, ps, null);
					}	

					
				}
				else if(attr.equalsIgnoreCase("priority"))
				{
					sql = "UPDATE PROCESSINSTANCE SET PRIORITY=? WHERE PROCESS_INSTANCE_ID = ? ";

					String priority = (String)attributeList.get(attr);

					try {
						ps = con.prepareStatement(sql);
						BSUtil.setValue(ps, 1, priority);
						ps.setLong(2, processInstanceID);

						ps.executeUpdate();
					}
					catch(SQLException ex)	{
						BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, ex.getMessage()});
						throw ex;
					}
					finally {
						SBMDAOService.clean(null, ps, null);
					}				

				}
				else
				{
					// An unknown attribute name aborts the loop, but updates already executed for
					// earlier keys are not rolled back by this method.
					throw new BizStoreException("BizStore_MSG_1602", "BSProcessInstance.onUpdate()",
							new Object[] {attr, processInstanceID}, true, 
							e.getEventID());
				}
			}

		
		}
		catch(SQLException ex)
		{
			throw ex;
		}
		finally
		{
			SBMDAOService.clean(null, null, con);
		}
	}


	/**
	 * Keys not known to ptCache for this template are skipped. For example, with changed slots a
	 * (local), b (not in the template) and g (global), a goes to the local lists, g to the global
	 * lists and b is dropped.
	 */
	protected static void onDataslotSet(CommonEvent e) throws SQLException {
		
		long processTemplateID = BizLogicEventMap.getProcessTemplateID(e);

		// The three lists in each group are parallel: index i of the name, type and value lists
		// describes the same data slot.
		ArrayList dsListOriginal = new ArrayList();
		ArrayList dsTypesOriginal = new ArrayList();

		ArrayList dsValuesOriginal = new ArrayList();
		
		ArrayList dsListGlobal = new ArrayList();
		ArrayList dsTypesGlobal = new ArrayList();
		ArrayList dsValuesGlobal = new ArrayList();
		
		HashMap dsList = BizLogicEventMap.getChangedDataslotsList(e);

		for (Iterator iter = dsList.keySet().iterator(); iter.hasNext(); ) {
			String key = (String)iter.next();

			if (BSProcessInstance.ptCache.contains(processTemplateID, key)) {
				Object value = dsList.get(key);
				boolean isGlobal = BizLogicEventMap.isGlobalDS(e, key);
				// The slot type comes from the template cache, not from the event.
				Integer type = new Integer(BSProcessInstance.ptCache.getDSType(processTemplateID, key));
				if (isGlobal)
				{
					dsListGlobal.add(key);
					dsTypesGlobal.add(type);
					dsValuesGlobal.add(value);
				}
				else
				{
					dsListOriginal.add(key);
					dsTypesOriginal.add(type);
					dsValuesOriginal.add(value);
				}
			}
		}		
		
		// True when there are no local slots, so the local update below runs only when at least
		// one local slot was collected.
		boolean localDS = dsListOriginal.isEmpty();

		if (!localDS)
		{
			// Local slots are written before global ones; the last argument tells BSDataslot which
			// group it receives.
			BSDataslot.updateDSTable(dsListOriginal, dsTypesOriginal, dsValuesOriginal, e, false);
		}

		boolean globalDS = dsListGlobal.isEmpty();

		if (globalDS) {
			return;
		}
		
		BSDataslot.updateDSTable(dsListGlobal, dsTypesGlobal, dsValuesGlobal, e, true);
	
	}


	/**
	 * Builds the PROCESSINSTANCE row from the event; the statement and SQL text are declared
	 * before the try so the catch and finally can use them.
	 */
	private static void insertProcessInstance(CommonEvent e) throws SQLException {
		Connection con = null;

			PreparedStatement ps = null;
			String sql = sql_insertPI;
			
		try {
			con = BSControl.util.getBSConnection();

			String processInstanceName = BizLogicEventMap.getProcessInstanceName(e);
			long processTemplateID = BizLogicEventMap.getProcessTemplateID(e);
			long processInstanceID = BizLogicEventMap.getProcessInstanceID(e);
			String creator = BizLogicEventMap.getCreator(e);
			
			String status = BizLogicEventMap.getStatusString(e);
			
			String priority = BizLogicEventMap.getPriority(e);

			long estimatedDuration = BSUtil.stringToLong(BizLogicEventMap.getEstimatedDuration(e));

			Timestamp startTime = BSUtil.stringToTimestamp(BizLogicEventMap.getStartTime(e));
			
			Timestamp dueDate = BSUtil.stringToTimestamp(BizLogicEventMap.getDueDate(e));

			ps = con.prepareStatement(sql);

			ps.setLong(1, processTemplateID);
			ps.setLong(2, processInstanceID);
			// The instance name is bound with setString, while creator, status and priority go
			// through BSUtil.setValue.
			ps.setString(3, processInstanceName);
			BSUtil.setValue(ps, 4, creator);
			BSUtil.setValue(ps, 5, status);
			BSUtil.setValue(ps, 6, priority);
			ps.setLong(7, estimatedDuration);
			BSUtil.setValue(ps, Types.DATE, 8, startTime);
			BSUtil.setValue(ps, Types.DATE, 9, dueDate);

			ps.executeUpdate();
		}
		catch(SQLException ex){
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql, ex.getMessage()});
			throw ex;
		}
		finally
		{
			SBMDAOService.clean(null, ps, con);
		}
	}

	/**
	 * Walks the template's data slots from ptCache and keeps only those for which the event
	 * carries a value; a null cache entry for the template means nothing is collected and no
	 * data-slot call is made.
	 */
	private static void storeDSValues(CommonEvent e) throws SQLException {

		long processTemplateID = BizLogicEventMap.getProcessTemplateID(e);

		ArrayList dsListOriginal = new ArrayList();
		ArrayList dsTypesOriginal = new ArrayList();

		ArrayList dsValuesOriginal = new ArrayList();
		
		ArrayList dsListGlobal = new ArrayList();
		ArrayList dsTypesGlobal = new ArrayList();
		ArrayList dsValuesGlobal = new ArrayList();
		
		Hashtable dsList = ptCache.getDSData(processTemplateID);

		if (dsList != null) {
			for (Iterator iter = dsList.keySet().iterator(); iter.hasNext(); ) {
				String key = (String)iter.next();

				if (BizLogicEventMap.hasDataslotValue(e, key)) {

					// The cache maps each slot name to its type as an Integer.
					Integer type = (Integer)dsList.get(key);

					Object value = BizLogicEventMap.getDataslotValue(e, key);
					
					boolean isGlobal = BizLogicEventMap.isGlobalDS(e, key);
					
					if (isGlobal)
					{
						dsListGlobal.add(key);
						dsTypesGlobal.add(type);
						dsValuesGlobal.add(value);
					}
					else
					{
						dsListOriginal.add(key);
						dsTypesOriginal.add(type);
						dsValuesOriginal.add(value);
					}
				}
			}
		}

		boolean localDS = dsListOriginal.isEmpty();

		if (!localDS) {
			// Local slot values are inserted as new rows for this instance, since the instance has
			// just been created.
			BSDataslot.insertIntoDSTable(dsListOriginal, dsTypesOriginal, dsValuesOriginal, e, false);
		}

		boolean globalDS = dsListGlobal.isEmpty();

		if (globalDS) {
			return;
		}
		
		// Global slots go through updateDSTable rather than an insert, with the flag set to true.
		BSDataslot.updateDSTable(dsListGlobal, dsTypesGlobal, dsValuesGlobal, e, true);

	}

	/**
	 * Logs each of the seven SQL constants at debug level; the priority UPDATE built inline in
	 * onUpdate and onAttributeSet is not among them.
	 */
	public static void printSQLStatements() {
		BSControl.logger.debug("BSProcessInstance.printSQLStatements:");
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_insertPI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updatePIS});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updatePID});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updatePI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_insertSPI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updatePIC});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_completePI});
	}
}
