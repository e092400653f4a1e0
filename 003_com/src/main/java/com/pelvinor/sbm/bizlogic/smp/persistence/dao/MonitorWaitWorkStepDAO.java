/*
 * Records, removes and looks up rows of MONITORING_WAIT_WORKSTEP, one per workstep iteration that
 * waits for an external event, and joins them with pending rows of BIZEVENT_EXTERNAL.
 * initSQLStatements must run before any data method, because it builds every SQL string into
 * static fields that those methods prepare on each call; until then the fields hold null. Each
 * data method takes a caller's connection and throws a monitoring exception when it is null. It
 * then prepares one statement, binds parameters, logs the SQL in debug mode and executes. Any
 * Throwable goes to MPUtil.handleThrowable with a message key, and the statement is passed to the
 * inherited clean method in finally; the connection itself is never passed to clean.
 */
package com.pelvinor.sbm.bizlogic.smp.persistence.dao;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.model.OperationType;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so the SQL strings are shared by every caller and thread, and each run
 * of initSQLStatements overwrites them.
 */
public class MonitorWaitWorkStepDAO extends DBService {

	// Columns written by the insert statement, in parameter order.
	private static final String[] createList = new String[] {
			"PROCESS_INSTANCE_ID",
			"WORKSTEP_ID",
			"LOOP_COUNTER",
			"PROCESS_TEMPLATE_NAME",
			"EXTERNAL_INSTANCE_ID",
			"WORKSTEP_NAME",
			"PROCESS_TEMPLATE_ID",
			"WAIT_FOR_ACTIVATEEVENT" };

	/**
	 * Parameterised insert over createList, built by initSQLStatements.
	 */
	private static String createwaitwsinstance = null;

	/**
	 * Delete keyed by process instance, workstep and loop counter.
	 */
	private static String removewaitwsinstance = null;

	/**
	 * Delete of every row of one process instance.
	 */
	private static String removewaitpiinstance = null;

	/**
	 * Delete of every row whose PROCESS_TEMPLATE_NAME equals the bound name.
	 */
	private static String removewaitpt = null;

	/**
	 * Join query read by getAttributes, including the WHERE and ORDER BY from getWhereClause.
	 */
	private static String getWaitWSAttributes = null;
	
	/**
	 * Update of WAIT_FOR_ACTIVATEEVENT for one workstep iteration.
	 */
	private static String updateWaitForActivation = null;


	/**
	 * Map keys must be spelled exactly as in createList, since map.get is case-sensitive even
	 * though the comparisons below ignore case. Values must have the boxed types cast below, so an
	 * Integer under PROCESS_INSTANCE_ID raises ClassCastException, which the catch hands on. A
	 * missing key binds SQL NULL, except the wait flag.
	 */
	public static void create(Connection con, Map<String, Object> map) {
		if (con == null) {
			throw getMonitoringPrcExSvc().createException("BM_MPCM122", "MonitorWaitWorkStepDAO.create(Map)" );
		}
		PreparedStatement createStmt = null;
		try {
			createStmt = con.prepareStatement(createwaitwsinstance);
			String key = null;
			Object val = null;

			// JDBC counts parameters from 1, so LOOP_COUNTER, third in createList, is bound at
			// index 3.
			for (int i = 0; i < createList.length; i++) {
				key = createList[i];
				val = map.get(key);

				if (key.equalsIgnoreCase("PROCESS_INSTANCE_ID")) {
					if (val == null)
						createStmt.setNull(i + 1, Types.BIGINT);
					else
						createStmt.setLong(i + 1, (Long) val);
				} else if (key.equalsIgnoreCase("WORKSTEP_ID")) {
					if (val == null)
						createStmt.setNull(i + 1, Types.BIGINT);
					else
						createStmt.setLong(i + 1, (Long) val);
				} else if (key.equalsIgnoreCase("LOOP_COUNTER")) {
					if (val == null)
						createStmt.setNull(i + 1, Types.INTEGER);
					else
						createStmt.setInt(i + 1, (Integer) val);
				} else if (key
						.equalsIgnoreCase("PROCESS_TEMPLATE_NAME")
						|| key
								.equalsIgnoreCase("EXTERNAL_INSTANCE_ID")
						|| key
								.equalsIgnoreCase("WORKSTEP_NAME")) {
					if (val == null)
						createStmt.setNull(i + 1, Types.VARCHAR);
					else
						createStmt.setString(i + 1, (String) val);
				} else if (key
						.equalsIgnoreCase("PROCESS_TEMPLATE_ID")) {
					if (val == null)
						createStmt.setNull(i + 1, Types.BIGINT);
					else
						createStmt.setLong(i + 1, (Long) val);
				} else if (key.equalsIgnoreCase("WAIT_FOR_ACTIVATEEVENT")) {
					if (val == null) {
						// A missing flag defaults to the FALSE constant, so the join in
						// getWhereClause matches this row against events of any operation type.
						val = SBMConstants.Boolean.FALSE.intValue();
					}
					createStmt.setInt(i + 1, (Integer) val);
				}
			}
			if (MPUtil.isDebug())
				MPService.self().getLogger().debugKey( "BM_MPCM125", new Object[]{createwaitwsinstance, map});

			createStmt.executeUpdate();
		} catch (Throwable ex) {
			// Catching Throwable sends SQL errors, bad casts and runtime errors alike to
			// handleThrowable, with key BM_MPCM203 and the whole input map as context.
			MPUtil.handleThrowable("BM_MPCM203", "MonitorWaitWorkStepDAO.create(Map)", new Object[]{map}, ex);

		} finally {
			clean(null, createStmt, null);
		}

	}

	/**
	 * Deletes the row of one iteration of one workstep; the update count is ignored, so a call
	 * that matches no row passes silently.
	 */
	public static void remove(Connection con, long processInstanceId,
			long workstepId, int loopcounter) {
		if (con == null) {
			throw getMonitoringPrcExSvc().createException("BM_MPCM122", "MonitorWaitWorkStepDAO.remove(long, long, int)");
		}
		PreparedStatement removeStmt = null;
		try {
			removeStmt = con.prepareStatement(removewaitwsinstance);
			removeStmt.setLong(1, processInstanceId);
			removeStmt.setLong(2, workstepId);
			removeStmt.setInt(3, loopcounter);
			
			if (MPUtil.isDebug()) {
				// The space-separated parameter text is built only when debug is on, so normal
				// calls pay nothing for it.
				StringBuilder params = new StringBuilder().append(processInstanceId).append(" ").append(workstepId).append(" ").append(loopcounter);
				MPService.self().getLogger().debugKey( "BM_MPCM125", new Object[]{removewaitwsinstance, params.toString()});
			}

			removeStmt.executeUpdate();
		} catch (Throwable ex) {
			MPUtil.handleThrowable("BM_MPCM208", "MonitorWaitWorkStepDAO.remove(long, long, int)", new Object[]{processInstanceId, workstepId, loopcounter}, ex);

		} finally {
			clean(null, removeStmt, null);
		}
	}

	/**
	 * Clears every waiting row of the instance whatever its workstep or loop counter.
	 */
	public static void remove(Connection con, long processInstanceId) {
		if (con == null) {
			throw getMonitoringPrcExSvc().createException("BM_MPCM122", "MonitorWaitWorkStepDAO.remove(long)");
		}
		PreparedStatement removeStmt = null;
		try {
			removeStmt = con.prepareStatement(removewaitpiinstance);
			removeStmt.setLong(1, processInstanceId);

			if (MPUtil.isDebug())
				MPService.self().getLogger().debugKey( "BM_MPCM125", new Object[]{removewaitpiinstance, processInstanceId});

			removeStmt.executeUpdate();
		} catch (Throwable ex) {
			MPUtil.handleThrowable("BM_MPCM207", "MonitorWaitWorkStepDAO.remove(long)", new Object[]{processInstanceId}, ex);

		} finally {
			clean(null, removeStmt, null);
		}
	}

	/**
	 * Matches the template name exactly as bound, through the WHERE clause of removewaitpt.
	 */
	public static void remove(Connection con, String processName) {
		if (con == null) {
			throw getMonitoringPrcExSvc().createException("BM_MPCM122", "MonitorWaitWorkStepDAO.remove(String)" );
		}
		PreparedStatement removeStmt = null;
		try {
			removeStmt = con.prepareStatement(removewaitpt);
			removeStmt.setString(1, processName);

			if (MPUtil.isDebug()) {
				MPService.self().getLogger().debugKey( "BM_MPCM125", new Object[]{removewaitpt, processName});
			}

			removeStmt.executeUpdate();
		} catch (Throwable ex) {
			MPUtil.handleThrowable("BM_MPCM206", "MonitorWaitWorkStepDAO.remove(String)", new Object[] { processName }, ex);
		} finally {
			clean(null, removeStmt, null);
		}
	}

	/**
	 * Builds its SQL on every call instead of using a prepared field. It sets EXTERNAL_INSTANCE_ID
	 * on every row of the instance, which is what lets those rows pass the IS NOT NULL test in
	 * getWhereClause.
	 */
	public static void updateEIID(Connection con, long processInstanceId,
			String externalInstanceId) {
		if (con == null) {
			throw getMonitoringPrcExSvc().createException("BM_MPCM122", "MonitorWaitWorkStepDAO.updateEIID");
		}

		StringBuilder debugStr = new StringBuilder(externalInstanceId).append(" ").append(processInstanceId);
		StringBuilder sql = new StringBuilder(500);
		sql.append("UPDATE ");
		sql.append("MONITORING_WAIT_WORKSTEP");
		sql.append(" SET ");
		sql.append("EXTERNAL_INSTANCE_ID");
		sql.append(" = ? ");

		sql.append(" WHERE ");
		sql.append("PROCESS_INSTANCE_ID");
		sql.append(" = ?");

		PreparedStatement removeStmt = null;

		try {
			removeStmt = con.prepareStatement(sql.toString());
			if (MPUtil.isDebug()) {
				MPService.self().getLogger().debugKey( "BM_MPCM125", new Object[]{sql.toString(), debugStr.toString()});
			}

			// Parameter 1 is the new value and parameter 2 the row key, matching the order of the
			// placeholders in the SQL above.
			removeStmt.setString(1, externalInstanceId);
			removeStmt.setLong(2, processInstanceId);
			removeStmt.executeUpdate();
		} catch (Throwable ex) {
			MPUtil.handleThrowable("BM_MPCM205", "MonitorWaitWorkStepDAO.updateEIID", new Object[] { externalInstanceId, processInstanceId }, ex);

		} finally {
			clean(null, removeStmt, null);
		}
	}

	/**
	 *  ResultSet is created from a Join between WaitStep and BizEventExternal table.
	 * 	Below are the resultset attributes
	 *  eventid, pi, workstepid, loopcounter, processtemplateid.
	 * @param maxrows
	 * @return List of Maps containing the ResultSet
	 */
	public static List<Map<String, Object>> getAttributes(Connection con,
			int maxrows) {
		if (con == null) {
			throw getMonitoringPrcExSvc().createException("BM_MPCM122", "MonitorWaitWorkStepDAO.getAttributes");
		}
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

		PreparedStatement retrieveStmt = null;
		ResultSet rs = null;
		StringBuilder checkquery = new StringBuilder(getWaitWSAttributes);

		try {
			retrieveStmt = con.prepareStatement(checkquery.toString());
			// maxrows caps both the rows returned and the fetch size; a negative value makes
			// setMaxRows throw SQLException, which goes to the catch.
			retrieveStmt.setMaxRows(maxrows);
			retrieveStmt.setFetchSize(maxrows);

			if (MPUtil.isDebug())
				MPService.self().getLogger().debugKey( "BM_MPCM125", new Object[]{checkquery.toString()});
			rs = retrieveStmt.executeQuery();

			// Each row becomes a new map keyed by bare column names without the MWW or BEE
			// aliases. Rows arrive oldest event first, and getLong and getInt turn SQL NULL into
			// 0.
			while (rs.next()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("EVENT_ID", rs.getLong("EVENT_ID"));
				map.put("PROCESS_INSTANCE_ID", rs
						.getLong("PROCESS_INSTANCE_ID"));
				map.put("WORKSTEP_ID", rs
						.getLong("WORKSTEP_ID"));
				map.put("LOOP_COUNTER", rs
						.getInt("LOOP_COUNTER"));
				map.put("PROCESS_TEMPLATE_ID", rs
						.getLong("PROCESS_TEMPLATE_ID"));

				result.add(map);
			}
		} catch (Throwable e) {
			MPUtil.handleThrowable("BM_MPCM219", "MonitorWaitWorkStepDAO.getAttributes", null, e);
		} finally {
			clean(rs, retrieveStmt, null);
		}

		// Holds one map per matched row, or is empty when nothing matched.
		return result;
	}

	/**
	 * Builds all six statements into the static fields and logs them in debug mode; with eight
	 * columns in createList the insert ends in "VALUES (?, ?, ?, ?, ?, ?, ?, ?)".
	 */
	public static void initSQLStatements() {
		// Construct create statement
		StringBuilder sql = new StringBuilder(220);
		sql.append("INSERT INTO ");
		sql.append("MONITORING_WAIT_WORKSTEP");
		sql.append(" (");
		for (int i = 0, sz = createList.length; i < sz; i++) {
			sql.append(createList[i]);
			// A separator follows each entry but the last: with sz = 8 no comma is written after
			// index 7.
			if (i != (sz - 1))
				sql.append(", ");
		}
		sql.append(") VALUES (");
		for (int i = 0, sz = createList.length; i < sz; i++) {
			sql.append("?");
			if (i != (sz - 1))
				sql.append(", ");
		}
		sql.append(")");

		createwaitwsinstance = sql.toString();

		// Construct remove for particular workstep
		sql = new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append("MONITORING_WAIT_WORKSTEP");
		sql.append(" WHERE ");
		sql.append("PROCESS_INSTANCE_ID").append(" = ? AND ");
		sql.append("WORKSTEP_ID").append(" = ? AND ");
		sql.append("LOOP_COUNTER").append(" = ?");

		removewaitwsinstance = sql.toString();

		// Construct remove for whole process instance
		sql = new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append("MONITORING_WAIT_WORKSTEP");
		sql.append(" WHERE ");
		sql.append("PROCESS_INSTANCE_ID").append(" = ?");

		removewaitpiinstance = sql.toString();

		// Construct remove for a process template
		sql = new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append("MONITORING_WAIT_WORKSTEP");
		sql.append(" WHERE ");
		sql.append("PROCESS_TEMPLATE_NAME").append(" = ?");

		removewaitpt = sql.toString();

		sql = new StringBuilder();

		sql.append("SELECT ");
		sql.append("BEE.").append("EVENT_ID").append(", ");
		sql.append("MWW.").append("PROCESS_INSTANCE_ID")
				.append(", ");
		sql.append("MWW.").append("WORKSTEP_ID").append(", ");
		sql.append("MWW.").append("LOOP_COUNTER").append(", ");
		sql.append("MWW.").append("PROCESS_TEMPLATE_ID");

		sql.append(" FROM ");
		sql.append("MONITORING_WAIT_WORKSTEP").append(" MWW, ");
		sql.append("BIZEVENT_EXTERNAL").append(" BEE ");
		sql.append(getWhereClause());
		getWaitWSAttributes = sql.toString();
		// The builder is emptied and reused for the update statement instead of creating another.
		sql.delete(0, sql.length());
		try {

			sql.append(" UPDATE ");
			sql.append("MONITORING_WAIT_WORKSTEP");
			sql.append(" SET ");
			sql.append("WAIT_FOR_ACTIVATEEVENT");
			sql.append(" = ? ");

			sql.append(" WHERE ");
			sql.append("PROCESS_INSTANCE_ID").append(" = ? ");
			sql.append(" AND ");
			sql.append("WORKSTEP_ID").append(" = ? ");
			sql.append(" AND ");
			sql.append("LOOP_COUNTER").append(" = ? ");

			updateWaitForActivation = sql.toString();
			
			if (MPUtil.isDebug()) {
				printSQLStatements();
			}
		} catch (MonitoringProcessException ex) {
			throw ex;
		}
	}

	/**
	 * Before initSQLStatements has run, string concatenation prints each field as "null".
	 */
	public static void printSQLStatements() {

		String logString = "Init SQL Statement: ";
		getLogger().debug("MonitorWaitWorkStepDAO:");
		getLogger().debug(logString + createwaitwsinstance);
		getLogger().debug(logString + removewaitwsinstance);
		getLogger().debug(logString + removewaitpiinstance);
		getLogger().debug(logString + removewaitpt);
		getLogger().debug(logString + getWaitWSAttributes);
		getLogger().debug(logString + updateWaitForActivation);

	}

	private static ExceptionService<MonitoringProcessException> getMonitoringPrcExSvc() {
		return MPService.self().getMonitoringProcessES();
	}

	private static SBMLogger getLogger() {
		return MPService.self().getLogger();
	}

	// Joins waiting worksteps with their pending external events, oldest event first.
	private static String getWhereClause() {
		// Clause fragments join with single or double spaces, which SQL ignores.
		StringBuilder sb = new StringBuilder(100);
		sb.append(" WHERE ");
		sb.append("MWW.").append("EXTERNAL_INSTANCE_ID")
				.append(" IS NOT NULL ");
		sb.append(" AND ").append(" MWW.").append(
						"PROCESS_TEMPLATE_NAME").append(
						" = ");
		sb.append(" BEE.").append("PROCESS_NAME");
		sb.append(" AND ").append(" MWW.").append("EXTERNAL_INSTANCE_ID")
				.append(" = ");
		sb.append(" BEE.").append(
						"EXTERNAL_INSTANCE_ID");
		sb.append(" AND ").append(
						" MWW.").append("WORKSTEP_NAME").append(
						" = ");
		sb.append(" BEE.").append("WORKSTEP_NAME");
		// Only events whose READY_TO_PROCESS equals 0 are joined.
		sb.append(" AND ").append(" BEE.").append(
						"READY_TO_PROCESS").append(" = ").append(" 0 ");
		// An event with loop counter 0 matches a waiting row of any iteration, while a positive
		// one must equal the row's counter. For example, event counter 2 matches only MWW loop 2,
		// event counter 0 matches MWW loops 1 and 2, and a negative counter matches nothing.
		sb.append(" AND ");
		sb.append(" (").append(" BEE.").append(
						"LOOP_COUNTER").append(" = 0 OR ");
		sb.append(" (").append(" BEE.").append("LOOP_COUNTER")
				.append(" > 0 AND ");
		sb.append(" BEE.").append(
						"LOOP_COUNTER").append(" = ");
		sb.append(" MWW.")
				.append("LOOP_COUNTER").append(") ").append(
						") ");
		// Rows flagged FALSE accept any operation type, while rows flagged TRUE accept only events
		// whose OPERATION_TYPE equals the ACTIVATE_WORKSTEP id. The constants are written into the
		// SQL text as literals, so their values are fixed when initSQLStatements runs.
		sb.append(" AND ");
		sb.append(" (MWW.").append(
						"WAIT_FOR_ACTIVATEEVENT").append(" = ");
		sb.append(
						SBMConstants.Boolean.FALSE.intValue()).append(" OR ");
		sb.append(
						" (MWW.").append(
						"WAIT_FOR_ACTIVATEEVENT").append(" = ");
		sb.append(
						SBMConstants.Boolean.TRUE.intValue()).append(" AND ");
		sb.append(
						" BEE.").append("OPERATION_TYPE").append(" = ").append(OperationType.ACTIVATE_WORKSTEP.getId()).append(") ").append(") ");

		// Ordering by CREATE_TIME, together with maxrows in getAttributes, means a capped read
		// keeps the earliest events.
		sb.append(" ORDER BY ").append(" BEE.").append(
				"CREATE_TIME");

		return sb.toString();
	}
	
	/**
	 * Unlike the other methods, this one takes the connection as its last argument. The flag it
	 * writes decides, through getWhereClause, whether this iteration matches only activate events
	 * or events of any type.
	 */
	public static void updateWaitForActivation(long processInstanceId,
			long workStepId, int loopCounter, int waitForActivateEvent,
			Connection con) {
		if (con == null) {
			throw getMonitoringPrcExSvc().createException("BM_MPCM122", "MonitorWaitWorkStepDAO.updateWaitForActivation");
		}
		PreparedStatement updateStmt = null;

		try {
			updateStmt = con.prepareStatement(updateWaitForActivation);
			if (MPUtil.isDebug()) {
				MPService
						.self()
						.getLogger()
						.debugKey(
								"BM_MPCM125",
								new Object[] {
										updateWaitForActivation,
										getParamsAsString(processInstanceId,
												workStepId, loopCounter,
												waitForActivateEvent) });
			}

			// Binding follows the placeholders: first the new flag value, then the three key
			// columns in WHERE order.
			updateStmt.setInt(1, waitForActivateEvent);
			updateStmt.setLong(2, processInstanceId);
			updateStmt.setLong(3, workStepId);
			updateStmt.setInt(4, loopCounter);
			updateStmt.executeUpdate();
		} catch (Throwable ex) {
			MPUtil.handleThrowable(
					"BM_MPCM503",
					"MonitorWaitWorkStepDAO.updateWaitForActivation",
					new Object[] {
							updateWaitForActivation,
							getParamsAsString(processInstanceId, workStepId,
									loopCounter, waitForActivateEvent) }, ex);

		} finally {
			clean(null, updateStmt, null);
		}
	}
	
	/**
	 * Formats the arguments as a bracketed list, so (5, 7, 1, 0) gives "[5, 7, 1, 0]"; primitives
	 * arrive autoboxed, and a null array yields an empty string.
	 */
	private static String getParamsAsString( Object... arrayObj)
	{
	    try
	    {
	        if (null ==  arrayObj )
	            return "";
	    }
	    catch (MonitoringProcessException e)
	    {
	        throw e;
	    }
	    return Arrays.asList(arrayObj).toString();       
	     
	 }
}
