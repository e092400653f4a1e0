/*
 * Static JDBC access to the MONITORING_WAIT_WORKSTEP table. It inserts waiting-workstep rows,
 * deletes them by one of three keys, updates their external instance ID or wait-for-activation
 * flag, and reads rows that have a pending matching event in BIZEVENT_EXTERNAL. Most SQL text is
 * cached in static fields by initSQLStatements, which must run before create, the remove
 * overloads, getAttributes and updateWaitForActivation; updateEIID builds its own SQL on each
 * call. Every method works on a caller-supplied Connection, closes only its own statement and
 * result set, and sends failures to MPUtil.handleThrowable with a message key and the call
 * arguments.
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
 * Holds no instance state; every member is static, so any caller shares the cached SQL strings.
 */
public class MonitorWaitWorkStepDAO extends DBService {

	/**
	 * The order here fixes both the INSERT column list and the placeholder positions, because
	 * create binds entry idx to parameter idx+1; for example, WORKSTEP_ID at index 1 is bound to
	 * parameter 2. A new column needs its own branch in create, or its placeholder is never bound.
	 */
	private static final String[] CREATE_LIST =
		new String[] { "PROCESS_INSTANCE_ID", "WORKSTEP_ID",
					   "LOOP_COUNTER", "PROCESS_TEMPLATE_NAME", "EXTERNAL_INSTANCE_ID",
					   "WORKSTEP_NAME", "PROCESS_TEMPLATE_ID", "WAIT_FOR_ACTIVATEEVENT"};
	/**
	 * These cached statements stay null until initSQLStatements runs, and each one is rebuilt
	 * whenever it runs again.
	 */
	private static String createwaitwsinstance = null;
	private static String removewaitwsinstance = null;
	private static String removewaitpiinstance = null;
	private static String removewaitpt = null;
	private static String getWaitWSAttributes = null;
	private static String updateWaitForActivation = null;

	/**
	 * Create the Waiting Workstep
	 * @param attrsList Map containing the instance attributes
	 */
	public static void create(Connection conn, Map<String, Object> attrsList) {

		// createException only builds the exception; it is thrown here, so a null connection fails
		// before any statement is prepared.
		if (conn == null) {
			throw getMonitoringPrcExSvc().createException(
							"BM_MPCM122", "MonitorWaitWorkStepDAO.create(Map)");
		}
		String key = null;
		Object value = null;
		PreparedStatement pstmtCreateWaitWorkStep = null;
		try {
			pstmtCreateWaitWorkStep = conn.prepareStatement(createwaitwsinstance);
			// A key that is missing from attrsList yields null and binds SQL NULL of the column's
			// type, except for the wait flag, which gets a default.
			for (int idx = 0; idx < CREATE_LIST.length; idx++) {
				key = CREATE_LIST[idx];
				value = attrsList.get(key);
				// Values must already have the exact boxed type: an Integer under a Long key
				// raises ClassCastException, which the Throwable catch below receives.
				if (key.equalsIgnoreCase("PROCESS_INSTANCE_ID")) {
					if (value == null) {
						pstmtCreateWaitWorkStep.setNull(idx + 1, Types.BIGINT);
					} else {
                        pstmtCreateWaitWorkStep.setLong(idx + 1, (Long) value);
					}
				} else if (key.equalsIgnoreCase("WORKSTEP_ID")) {
					if (value == null) {
						pstmtCreateWaitWorkStep.setNull(idx + 1, Types.BIGINT);
					} else {
                        pstmtCreateWaitWorkStep.setLong(idx + 1, (Long) value);
					}
				} else if (key.equalsIgnoreCase("LOOP_COUNTER")) {
					if (value == null) {
						pstmtCreateWaitWorkStep.setNull(idx + 1, Types.INTEGER);
					} else {
						pstmtCreateWaitWorkStep.setInt(idx + 1, (Integer) value);
					}
				} else if (key.equalsIgnoreCase("PROCESS_TEMPLATE_NAME")
						|| key.equalsIgnoreCase("EXTERNAL_INSTANCE_ID")
						|| key.equalsIgnoreCase("WORKSTEP_NAME")) {
					if (value == null) {
						pstmtCreateWaitWorkStep.setNull(idx + 1, Types.VARCHAR);
					} else {
						pstmtCreateWaitWorkStep.setString(idx + 1, (String) value);
					}
				} else if (key.equalsIgnoreCase("PROCESS_TEMPLATE_ID")) {
					if (value == null) {
						pstmtCreateWaitWorkStep.setNull(idx + 1, Types.BIGINT);
					} else {
                        pstmtCreateWaitWorkStep.setLong(idx + 1, (Long) value);
					}
				} else if (key.equalsIgnoreCase("WAIT_FOR_ACTIVATEEVENT")) {
					// A missing flag defaults to the FALSE constant's int value, so every inserted
					// row has a flag that the FALSE branch of getWhereClause can match.
					if (value == null) {
					    value = SBMConstants.Boolean.FALSE.intValue();
					}
				    pstmtCreateWaitWorkStep.setInt(idx + 1, (Integer) value);
				}
			}
			if (MPUtil.isDebug()) {
				getLogger().debugKey("BM_MPCM125" , createwaitwsinstance, attrsList);
			}
			pstmtCreateWaitWorkStep.executeUpdate();
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM203" , "MonitorWaitWorkStepDAO.create(Map)",
					new Object[] { attrsList }, th);
		} finally {
			// Only the statement is passed for closing; the caller's connection stays open and
			// uncommitted by this method.
			clean(null, pstmtCreateWaitWorkStep, null);
		}
	}

	/**
	 * Remove a single waiting workstep
	 * @param piid ProcessInstance ID
	 * @param wsid WorkStep ID
	 * @param loopcounter Loop counter of the workstep
	 */
	public static void remove(Connection conn, long piid, long wsid, int loopcounter) {
		if (conn == null) {
			throw getMonitoringPrcExSvc().createException(
							"BM_MPCM122", "MonitorWaitWorkStepDAO.remove(long, long, int)");
		}
		PreparedStatement pstmtRemovewaitwsinstance = null;
		try {
			// Binding order matches removewaitwsinstance: instance, workstep, loop counter. When
			// no row matches, nothing is deleted and the update count is ignored.
			pstmtRemovewaitwsinstance = conn.prepareStatement(removewaitwsinstance);
			pstmtRemovewaitwsinstance.setLong(1, piid);
			pstmtRemovewaitwsinstance.setLong(2, wsid);
			pstmtRemovewaitwsinstance.setInt(3, loopcounter);
			if (MPUtil.isDebug()) {
	        	StringBuilder ctx = new StringBuilder().append(piid)
	        											   .append(" ")
	        											   .append(wsid)
	        											   .append(" ")
	        											   .append(loopcounter);
				getLogger().debugKey("BM_MPCM125" , removewaitwsinstance, ctx.toString());
			}
			pstmtRemovewaitwsinstance.executeUpdate();
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM208" , "MonitorWaitWorkStepDAO.remove(long, long, int)",
					new Object[] { piid, wsid, loopcounter }, th);
		} finally {
			clean(null, pstmtRemovewaitwsinstance, null);
		}
	}

	/**
	 * Remove all waiting worksteps for a process instance.
	 * @param piid Process Instance ID
	 */
	public static void remove(Connection conn, long piid) {
		if (conn == null) {
			throw getMonitoringPrcExSvc().createException("BM_MPCM122",
					"MonitorWaitWorkStepDAO.remove(long)");
		}
		PreparedStatement pstmtRemovewaitpiinstance = null;
		try {
			// Deletes every waiting row of the instance, whatever its workstep or loop counter.
			pstmtRemovewaitpiinstance = conn.prepareStatement(removewaitpiinstance);
			pstmtRemovewaitpiinstance.setLong(1, piid);
			if (MPUtil.isDebug()) {
				getLogger().debugKey("BM_MPCM125" , removewaitpiinstance, piid);
			}
			pstmtRemovewaitpiinstance.executeUpdate();
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM207" , "MonitorWaitWorkStepDAO.remove(long)",
					new Object[] { piid }, th);
		} finally {
			clean(null, pstmtRemovewaitpiinstance, null);
		}
	}

	/**
	 * Remove all waiting worksteps for a process template.
	 * @param ptName Process Template Name
	 */
	public static void remove(Connection conn, String ptName) {
		if (conn == null) {
			throw getMonitoringPrcExSvc()
					.createException("BM_MPCM122", "MonitorWaitWorkStepDAO.remove(String)");
		}
		PreparedStatement pstmtRemovewaitpt = null;
		try {
			pstmtRemovewaitpt = conn.prepareStatement(removewaitpt);
			// The name is compared with =, so a null ptName matches no row under SQL NULL rules.
			pstmtRemovewaitpt.setString(1, ptName);
			if (MPUtil.isDebug()) {
				getLogger().debugKey("BM_MPCM125" , removewaitpt, ptName);
			}
			pstmtRemovewaitpt.executeUpdate();
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM206" , "MonitorWaitWorkStepDAO.remove(String)",
					new Object[] { ptName }, th);
		} finally {
			clean(null, pstmtRemovewaitpt, null);
		}
	}

	/**
	 * Update the external instance ID for the given process instance id.
	 * @param piid Process Instance ID
	 * @param eiidValue External Instance ID
	 */
	public static void updateEIID(Connection conn, long piid, String eiidValue) {
		if (conn == null) {
			throw getMonitoringPrcExSvc().createException("BM_MPCM122",
					"MonitorWaitWorkStepDAO.updateEIID");
		}
		// StringBuilder(String) throws NullPointerException for a null eiidValue, and that happens
		// before the try block, so handleThrowable is never reached.
		StringBuilder ctx = new StringBuilder(eiidValue).append(" ").append(piid);
		// This statement is built per call rather than cached, so updateEIID works even before
		// initSQLStatements; it updates every row of the process instance.
		StringBuilder updateWait = new StringBuilder(500);
		updateWait.append("UPDATE ").append("MONITORING_WAIT_WORKSTEP");
		updateWait.append(" SET ");
		updateWait.append("EXTERNAL_INSTANCE_ID").append(" = ? ");
		updateWait.append(" WHERE ").append("PROCESS_INSTANCE_ID").append(" = ?");
		PreparedStatement pstmtUpdateWait = null;
		try {
			pstmtUpdateWait = conn.prepareStatement(updateWait.toString());
			if (MPUtil.isDebug()) {
				getLogger().debugKey("BM_MPCM125", updateWait.toString(), ctx.toString());
			}
			pstmtUpdateWait.setString(1, eiidValue);
			pstmtUpdateWait.setLong(2, piid);
			pstmtUpdateWait.executeUpdate();
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM205", "MonitorWaitWorkStepDAO.updateEIID",
					new Object[] { eiidValue, piid }, th);
		} finally {
			clean(null, pstmtUpdateWait, null);
		}
	}

	/**
	 * Get collection of monitoring wait worksteps for which External Instance ID is present
	 * i.e. matching them to the records in BizEvent_External Table.
	 * @param conn Connection object
	 * @param batchSize maximum number of rows to fetch
	 * @return the collection of monitoring wait worksteps
	 */
	public static List<Map<String, Object>> getAttributes(Connection conn, int batchSize) {
		if (conn == null) {
			throw getMonitoringPrcExSvc().createException("BM_MPCM122",
					"MonitorWaitWorkStepDAO.getAttributes");
		}
		List<Map<String, Object>> waitWSList = new ArrayList<Map<String, Object>>();
		Map<String, Object> waitWSAttributes = null;
		PreparedStatement pstmtGetWaitWSAttributes = null;
		ResultSet rs = null;
        // If initSQLStatements has not run, the cached SELECT is null and this constructor throws
        // NullPointerException outside the try block.
        StringBuilder selectAttrs = new StringBuilder(getWaitWSAttributes);
		try {
			pstmtGetWaitWSAttributes = conn.prepareStatement(selectAttrs.toString());
			// setMaxRows caps the result at batchSize (JDBC treats 0 as no limit). Because the
			// query orders by event CREATE_TIME, each batch holds the oldest matching events
			// first.
			pstmtGetWaitWSAttributes.setMaxRows(batchSize);
			pstmtGetWaitWSAttributes.setFetchSize(batchSize);
			if (MPUtil.isDebug()) {
				getLogger().debugKey("BM_MPCM125" , selectAttrs.toString());
			}
			rs = pstmtGetWaitWSAttributes.executeQuery();
			// Each row becomes a fresh map with five keys; getLong and getInt turn SQL NULL into
			// 0.
			while (rs.next()) {
				waitWSAttributes = new HashMap<String, Object>();
				waitWSAttributes.put("EVENT_ID",
						rs.getLong("EVENT_ID"));
				waitWSAttributes.put("PROCESS_INSTANCE_ID",
						rs.getLong("PROCESS_INSTANCE_ID"));
				waitWSAttributes.put("WORKSTEP_ID",
						rs.getLong("WORKSTEP_ID"));
				waitWSAttributes.put("LOOP_COUNTER",
						rs.getInt("LOOP_COUNTER"));
				waitWSAttributes.put("PROCESS_TEMPLATE_ID",
						rs.getLong("PROCESS_TEMPLATE_ID"));
				waitWSList.add(waitWSAttributes);
			}
		} catch (Throwable th) {
			// If handleThrowable returns instead of throwing, the method returns the rows read
			// before the failure.
			MPUtil.handleThrowable("BM_MPCM219", "MonitorWaitWorkStepDAO.getAttributes", null, th);
		} finally {
			clean(rs, pstmtGetWaitWSAttributes, null);
		}
		return waitWSList;
	}

	/**
	 * Builds every cached statement. With the eight CREATE_LIST entries, the INSERT becomes INSERT
	 * INTO MONITORING_WAIT_WORKSTEP (PROCESS_INSTANCE_ID, ..., WAIT_FOR_ACTIVATEEVENT) VALUES (?,
	 * ?, ?, ?, ?, ?, ?, ?).
	 */
	public static synchronized void initSQLStatements() {
		int idx = 0;
		StringBuilder sb = new StringBuilder(220);
		sb.append("INSERT INTO ").append("MONITORING_WAIT_WORKSTEP").append(" (");
		for (idx = 0; idx < CREATE_LIST.length; idx++) {
			sb.append(CREATE_LIST[idx]);
			// A separator is added after every entry but the last, which gives seven ", " for
			// eight columns.
			if (idx != (CREATE_LIST.length -1)) {
				sb.append(", ");
			}
		}
		sb.append(") VALUES (");
		for (idx = 0; idx < CREATE_LIST.length; idx++) {
			sb.append("?");
			if (idx != (CREATE_LIST.length -1)) {
				sb.append(", ");
			}
		}
		sb.append(")");
		createwaitwsinstance = sb.toString();

		sb = new StringBuilder();
		sb.append("DELETE FROM ").append("MONITORING_WAIT_WORKSTEP").append(" WHERE ")
			.append("PROCESS_INSTANCE_ID").append(" = ? AND ")
				.append("WORKSTEP_ID").append(" = ? AND ")
					.append("LOOP_COUNTER").append(" = ?");
		removewaitwsinstance = sb.toString();

		sb = new StringBuilder();
		sb.append("DELETE FROM ").append("MONITORING_WAIT_WORKSTEP").append(" WHERE ")
			.append("PROCESS_INSTANCE_ID").append(" = ?");
		removewaitpiinstance = sb.toString();

		sb = new StringBuilder();
		sb.append("DELETE FROM ").append("MONITORING_WAIT_WORKSTEP").append(" WHERE ")
			.append("PROCESS_TEMPLATE_NAME").append(" = ?");
		removewaitpt = sb.toString();

		sb = new StringBuilder();
		// A comma join of the two tables, aliased MWW and BEE; all join and filter conditions,
		// plus the ordering, come from getWhereClause.
		sb.append("SELECT ")
			.append("BEE.").append("EVENT_ID").append(", ")
				.append("MWW.").append("PROCESS_INSTANCE_ID").append(", ")
					.append("MWW.").append("WORKSTEP_ID").append(", ")
						.append("MWW.").append("LOOP_COUNTER").append(", ")
							.append("MWW.").append("PROCESS_TEMPLATE_ID")
					.append(" FROM ").append("MONITORING_WAIT_WORKSTEP").append(" MWW, ")
						.append("BIZEVENT_EXTERNAL").append(" BEE ").append(getWhereClause());
		getWaitWSAttributes = sb.toString();

		sb = new StringBuilder();
		// Parameter order is flag, instance, workstep, loop counter, and updateWaitForActivation
		// binds in that order.
		sb.append(" UPDATE ").append("MONITORING_WAIT_WORKSTEP")
		.append(" SET ").append("WAIT_FOR_ACTIVATEEVENT").append(" = ? ").
		    append(" WHERE ").append("PROCESS_INSTANCE_ID").append(" = ? ")
				.append(" AND ").append("WORKSTEP_ID").append(" = ? ")
					.append(" AND ").append("LOOP_COUNTER").append(" = ? ");
		updateWaitForActivation = sb.toString();

	    if (MPUtil.isDebug()) {
			printSQLStatements();
		}
	}

	/**
	 * Logs whatever the cached fields hold, so it prints "null" for each statement if called
	 * before initSQLStatements.
	 */
	public static void printSQLStatements() {
		String initStatement = "Init SQL Statement: ";
		getLogger().debug("MonitorWaitWorkStepDAO:");
		getLogger().debug(initStatement + createwaitwsinstance);
		getLogger().debug(initStatement + removewaitwsinstance);
		getLogger().debug(initStatement + removewaitpiinstance);
		getLogger().debug(initStatement + removewaitpt);
		getLogger().debug(initStatement + getWaitWSAttributes);
		getLogger().debug(initStatement + updateWaitForActivation);
	}

	/**
	 * The exception service and the logger are looked up from the MPService singleton on every
	 * call, not cached.
	 */
	private static ExceptionService<MonitoringProcessException> getMonitoringPrcExSvc() {
		return MPService.self().getMonitoringProcessES();
	}

	private static SBMLogger getLogger() {
		return MPService.self().getLogger();
	}

	/**
	 * Matches a wait row to an event when the row's external instance ID is set and equal to the
	 * event's, its template name equals the event's PROCESS_NAME, and the workstep names are
	 * equal. The event must have READY_TO_PROCESS 0. An event loop counter of 0 matches any wait
	 * row; a positive one must be equal: for a wait row at loop 3, events at 0 or 3 match, and an
	 * event at 2 does not. A FALSE flag accepts any operation type, and a TRUE flag accepts only
	 * ACTIVATE_WORKSTEP events. These constants are written into the SQL as literals, not bound.
	 */
	private static String getWhereClause() {
		StringBuilder whereClause = new StringBuilder(100);
		whereClause.append(" WHERE ")
				   .append("MWW.").append("EXTERNAL_INSTANCE_ID").append(" IS NOT NULL ")
				   .append(" AND ").append(" MWW.").append("PROCESS_TEMPLATE_NAME").append(" = ")
				   .append(" BEE.").append("PROCESS_NAME")
				   .append(" AND ").append(" MWW.").append("EXTERNAL_INSTANCE_ID").append(" = ")
				   .append(" BEE.").append("EXTERNAL_INSTANCE_ID")
				   .append(" AND ").append(" MWW.").append("WORKSTEP_NAME").append(" = ")
				   .append(" BEE.").append("WORKSTEP_NAME")
				   .append(" AND ").append(" BEE.").append("READY_TO_PROCESS").append(" = ").append(" 0 ")
				   .append(" AND ").append(" (").append(" BEE.").append("LOOP_COUNTER").append(" = 0 OR ")
				   					.append(" (").append(" BEE.").append("LOOP_COUNTER").append(" > 0 AND ")
									.append(" BEE.").append("LOOP_COUNTER").append(" = ")
															.append(" MWW.").append("LOOP_COUNTER").append(") ")
											   .append(") ")
				   .append(" AND ").append(" (MWW.").append("WAIT_FOR_ACTIVATEEVENT").append(" = ")
				   .                   append(SBMConstants.Boolean.FALSE.intValue())
				   .append(" OR ")
				   .append(" (MWW.").append("WAIT_FOR_ACTIVATEEVENT").append(" = ")
				   .                   append(SBMConstants.Boolean.TRUE.intValue())
				   .                append(" AND ").append(" BEE.").append("OPERATION_TYPE").append(" = ")
				   										.append(OperationType.ACTIVATE_WORKSTEP.getId())
				   		    .append(") ").append(") ")
				   .append(" ORDER BY ").append(" BEE.").append("CREATE_TIME")		;
		return whereClause.toString();
	}

	/**
	 * Sets the wait flag on the single row identified by instance, workstep and loop counter.
	 * Unlike the other methods, it takes the connection as the last argument.
	 */
	public static void updateWaitForActivation(long piid, long wsid, int loopCounter, int waitForActivateEvent, Connection conn) {
		if (conn == null) {
			throw getMonitoringPrcExSvc().createException(
					"BM_MPCM122", "MonitorWaitWorkStepDAO.updateWaitForActivation");
		}
		PreparedStatement pstmtUpdateWait = null;
		try {
			pstmtUpdateWait = conn.prepareStatement(updateWaitForActivation);
			if (MPUtil.isDebug()) {
				getLogger().debugKey("BM_MPCM125", updateWaitForActivation,
						getParamsAsString(piid, wsid, loopCounter, waitForActivateEvent));
			}

			pstmtUpdateWait.setInt(1, waitForActivateEvent);
			pstmtUpdateWait.setLong(2, piid);
			pstmtUpdateWait.setLong(3, wsid);
			pstmtUpdateWait.setInt(4, loopCounter);

			pstmtUpdateWait.executeUpdate();
		} catch (Throwable th) {
			// Both the SQL text and the formatted parameters go to the handler, so the failing
			// statement can be logged in full.
			MPUtil.handleThrowable("BM_MPCM503", "MonitorWaitWorkStepDAO.updateWaitForActivation",
					new Object[] { updateWaitForActivation,
				getParamsAsString(piid, wsid, loopCounter, waitForActivateEvent) }, th);
		} finally {
			clean(null, pstmtUpdateWait, null);
		}

	}

	/**
	 * The varargs boxes the primitives, and the list formats them as, for example, "[10, 20, 1,
	 * 0]"; params is null only when a null array is passed explicitly.
	 */
	private static String getParamsAsString(Object... params) {
		if(null == params) {
			return "";
		}
		return Arrays.asList(params).toString();
	}
}
