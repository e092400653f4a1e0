/*
 * Records process instance events in the PROCESSINSTANCE and SUBPROCESSINFO tables and passes
 * dataslot values on to BSDataslot. Each handler reads its fields from the event through
 * BizLogicEventMap, gets a connection from BSControl.util, binds a prepared statement, runs it and
 * releases the resources through SBMDAOService.clean in a finally block. SQL failures are logged
 * with key BizStore_MSG_1501 together with the statement text, then rethrown to the caller. Every
 * UPDATE matches on PROCESS_INSTANCE_ID and ignores the row count, so it changes nothing until
 * onCreate has inserted the row. The dataslot handlers filter and type values through ptCache,
 * keyed by process template id.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Holds only static handlers, one per kind of instance event, and keeps no per-instance state.
 */
public class BSProcessInstance extends BSProcess {

	/**
	 * Has eleven placeholders, which insertProcessInstance binds in this column order; adding a
	 * column means changing both places.
	 */
	private static final String SQL_INSERT_PI = "INSERT INTO PROCESSINSTANCE "
			+ "(PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, PROCESS_INSTANCE_NAME, RPID, CREATOR, STATUS, PRIORITY, "
			+ "SUBPROCESS_TYPE, ESTIMATED_DURATION, START_TIME, DUE_DATE)"
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Changes only STATUS; onStatusChange uses it.
	 */
	private static final String SQL_UPDATE_PIS = "UPDATE PROCESSINSTANCE SET STATUS=? WHERE PROCESS_INSTANCE_ID = ? ";

	/**
	 * onComplete uses it to set the final status, end time and duration in one statement.
	 */
	private static final String SQL_COMPLETE_PI = "UPDATE PROCESSINSTANCE SET STATUS=?, "
			+ "END_TIME=?, DURATION=? WHERE PROCESS_INSTANCE_ID = ? ";

	/**
	 * Both onUpdate (PI_DUEDATESET) and onAttributeSet ("duedate") use it.
	 */
	private static final String SQL_UPDATE_PID = "UPDATE PROCESSINSTANCE SET DUE_DATE=? WHERE PROCESS_INSTANCE_ID = ? ";

	/**
	 * onActivate uses it to overwrite six columns of an existing row.
	 */
	private static final String SQL_UPDATE_PI = "UPDATE PROCESSINSTANCE SET CREATOR=?, STATUS=?, PRIORITY=?, ESTIMATED_DURATION=?, START_TIME=?, DUE_DATE=? "
			+ "WHERE PROCESS_INSTANCE_ID = ? ";

	/**
	 * onActivate inserts one such row when a subprocess with a parent workstep is activated.
	 */
	private static final String SQL_INSERT_SPI = "INSERT INTO SUBPROCESSINFO "
			+ "(PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME, PROCESS_INSTANCE_ID, PARENT_PROCESS_INSTANCE_ID, PARENT_PROCESS_INSTANCE_NAME, PARENT_WORKSTEP_NAME, PARENT_WORKSTEP_LOOPCOUNTER) "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Both onUpdate (PI_CREATORSET) and onAttributeSet ("creator") use it.
	 */
	private static final String SQL_UPDATE_PIC = "UPDATE PROCESSINSTANCE SET CREATOR=? WHERE PROCESS_INSTANCE_ID = ? ";

	/**
	 * Writes data to Process Instance related tables.
	 * 
	 * The following tables are populated by this class:
	 * 
	 * <p>
	 * 1) ProcessInstance: one row is added for every ProcessInstance created. The
	 * row gets updated for status, completion, activation and attribute events.
	 * <p>
	 * 2) SubProcessInfo: on activation of a subprocess instance with a parent
	 * workstep, an entry is made in this table.
	 * <p>
	 * 3) Dataslot Tables: entries for the dataslots known to the process template
	 * cache, written on creation and updated on dataslot value changes. See
	 * {@link BSDataslot}
	 * 
	 */
	protected static void onCreate(CommonEvent event) throws SQLException {
		// <ProcessInstance> --------------------------------------------------
		try {
			// The instance row is written before the dataslot values; if the insert throws,
			// storeDSValues never runs.
			insertProcessInstance(event);
			storeDSValues(event);

		} catch (SQLException se) {
			// Rethrown without logging, because insertProcessInstance has already logged the
			// failing statement.
			throw se;
		}
	}

	/**
	 * Writes the event's status into STATUS and changes no other column.
	 */
	protected static void onStatusChange(CommonEvent event) throws SQLException {
		long piid = BizLogicEventMap.getProcessInstanceID(event);
		String status = BizLogicEventMap.getStatusString(event);

		// A resumed instance is stored as PI_ACTIVATED, so the table shows the same status as
		// after activation; every other status string is stored as given.
		if ("PI_RESUMED".equals(status))
			status = "PI_ACTIVATED";
		Connection conn = null;
		PreparedStatement pstmtUpdatePIStatus = null;
		try {
			// <ProcessInstance> ----------------------------------------------
			conn = BSControl.util.getBSConnection();
			pstmtUpdatePIStatus = conn.prepareStatement(SQL_UPDATE_PIS);
			BSUtil.setValue(pstmtUpdatePIStatus, 1, status);
			pstmtUpdatePIStatus.setLong(2, piid);
			pstmtUpdatePIStatus.executeUpdate();

		} catch (SQLException se) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_UPDATE_PIS, se.getMessage() });
			throw se;
		} finally {
			// Null is passed for the result set because this statement is an update and opens
			// none.
			SBMDAOService.clean(null, pstmtUpdatePIStatus, conn);
		}
	}

	/**
	 * Stores the final status, end time and duration in one UPDATE, so the three columns change
	 * together.
	 */
	protected static void onComplete(CommonEvent event) throws SQLException {
		long piid = BizLogicEventMap.getProcessInstanceID(event);
		String strDuration = BizLogicEventMap.getDuration(event);
		// The event carries the duration as a string, which BSUtil.stringToLong turns into the
		// long bound to DURATION.
		long duration = BSUtil.stringToLong(strDuration);
		String status = BizLogicEventMap.getStatusString(event);
		String str = null;
		str = BizLogicEventMap.getEndTime(event);
		Timestamp et = BSUtil.stringToTimestamp(str);
		Connection conn = null;
		PreparedStatement pstmtCompletePI = null;
		try {
			// <ProcessInstance> ----------------------------------------------
			conn = BSControl.util.getBSConnection();
			pstmtCompletePI = conn.prepareStatement(SQL_COMPLETE_PI);
			BSUtil.setValue(pstmtCompletePI, 1, status);
			// END_TIME goes through BSUtil.setValue with type code 91, the same call used for
			// every timestamp column in this class.
			BSUtil.setValue(pstmtCompletePI, 91, 2, et);
			pstmtCompletePI.setLong(3, duration);
			pstmtCompletePI.setLong(4, piid);
			pstmtCompletePI.executeUpdate();

		} catch (SQLException se) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_COMPLETE_PI, se.getMessage() });
			throw se;
		} finally {
			SBMDAOService.clean(null, pstmtCompletePI, conn);
		}
	}

	/**
	 * Overwrites the instance attributes and, for a subprocess, adds a SUBPROCESSINFO row, using
	 * one connection for both statements.
	 */
	protected static void onActivate(CommonEvent event, int evtype) throws SQLException {

		Connection conn = null;
		long ptid = BizLogicEventMap.getProcessTemplateID(event);
		String ptName = BizLogicEventMap.getProcessTemplateName(event);
		long piid = BizLogicEventMap.getProcessInstanceID(event);
		String strEstimatedDuration = BizLogicEventMap.getEstimatedDuration(event);
		long estimatedDuration = BSUtil.stringToLong(strEstimatedDuration);
		String creator = BizLogicEventMap.getCreator(event);
		String status = BizLogicEventMap.getStatusString(event);
		String priority = BizLogicEventMap.getPriority(event);
		String str = BizLogicEventMap.getStartTime(event);
		Timestamp st = BSUtil.stringToTimestamp(str);
		str = BizLogicEventMap.getDueDate(event);
		Timestamp dueDate = BSUtil.stringToTimestamp(str);
		try {
			// The connection taken here lives until the outer finally, so both statements below
			// share it.
			conn = BSControl.util.getBSConnection();
			PreparedStatement pstmtActivatePI = null;
			try {
				pstmtActivatePI = conn.prepareStatement(SQL_UPDATE_PI);
				BSUtil.setValue(pstmtActivatePI, 1, creator);
				BSUtil.setValue(pstmtActivatePI, 2, status);
				BSUtil.setValue(pstmtActivatePI, 3, priority);
				pstmtActivatePI.setLong(4, estimatedDuration);
				BSUtil.setValue(pstmtActivatePI, 91, 5, st);
				BSUtil.setValue(pstmtActivatePI, 91, 6, dueDate);
				pstmtActivatePI.setLong(7, piid);
				pstmtActivatePI.executeUpdate();
			} catch (SQLException se) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_UPDATE_PI, se.getMessage() });
				// Rethrowing here skips the SUBPROCESSINFO insert; the outer finally still
				// releases the connection.
				throw se;
			} finally {
				// Passes null for the connection so that only the statement is closed and conn
				// stays open for the insert below.
				SBMDAOService.clean(null, pstmtActivatePI, null);
			}

			// <SubProcessInfo>----------------------------------------
			String pwsn = BizLogicEventMap.getParentWorkstepName(event);
			int wsLoopCounter = BizLogicEventMap.getLoopcounter(event);
			// Only event type 11 with a parent workstep records a SUBPROCESSINFO row.
			if (evtype == 11 && pwsn != null) {
				long ppiid = BizLogicEventMap.getParentProcessInstanceID(event);
				String ppiName = BizLogicEventMap.getParentProcessInstanceName(event);
				PreparedStatement stmtInsertSPI = null;
				try {
					stmtInsertSPI = conn.prepareStatement(SQL_INSERT_SPI);
					// Binds directly with setString and setInt, not through BSUtil.setValue as the
					// instance update does.
					stmtInsertSPI.setLong(1, ptid);
					stmtInsertSPI.setString(2, ptName);
					stmtInsertSPI.setLong(3, piid);
					stmtInsertSPI.setLong(4, ppiid);
					stmtInsertSPI.setString(5, ppiName);
					stmtInsertSPI.setString(6, pwsn);
					stmtInsertSPI.setInt(7, wsLoopCounter);
					stmtInsertSPI.executeUpdate();
				} catch (SQLException se) {
					BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_INSERT_SPI, se.getMessage() });
					throw se;
				} finally {
					SBMDAOService.clean(null, stmtInsertSPI, null);
				}
			}
		} finally {
			// Releases the shared connection whether or not either statement succeeded.
			SBMDAOService.clean(null, null, conn);
		}
	}

	/**
	 * Picks one single-column UPDATE from the status string; evtype plays no part in the choice.
	 */
	protected static void onUpdate(CommonEvent event, int evtype) throws SQLException {
		Connection conn = null;
		try {
			conn = BSControl.util.getBSConnection();
			long iid = BizLogicEventMap.getProcessInstanceID(event);
			String creator = BizLogicEventMap.getCreator(event);
			String status = BizLogicEventMap.getStatusString(event);
			String priority = BizLogicEventMap.getPriority(event);
			String str = BizLogicEventMap.getDueDate(event);
			// The due date is parsed on every call, but only the PI_DUEDATESET branch uses it.
			Timestamp et = BSUtil.stringToTimestamp(str);

			// For example, status "PI_PRIORITYSET" changes only PRIORITY, taken from the event's
			// priority field.
			if ("PI_PRIORITYSET".equals(status)) {
				PreparedStatement pstmtUpdatePIPriority = null;
				try {
					// This statement is written inline rather than held in a constant, so
					// printSQLStatements does not log it.
					pstmtUpdatePIPriority = conn.prepareStatement("UPDATE PROCESSINSTANCE SET PRIORITY=? WHERE PROCESS_INSTANCE_ID = ? ");
					BSUtil.setValue(pstmtUpdatePIPriority, 1, priority);
					pstmtUpdatePIPriority.setLong(2, iid);
					pstmtUpdatePIPriority.executeUpdate();
				} catch (SQLException se) {
					BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { "UPDATE PROCESSINSTANCE SET PRIORITY=? WHERE PROCESS_INSTANCE_ID = ? ", se.getMessage() });

					throw se;
				} finally {
					SBMDAOService.clean(null, pstmtUpdatePIPriority, null);
				}
			} else if ("PI_DUEDATESET".equals(status)) {
				PreparedStatement stmtUpdatePID = null;
				try {
					stmtUpdatePID = conn.prepareStatement(SQL_UPDATE_PID);
					// setTimestamp is called directly, not through BSUtil.setValue with code 91 as
					// elsewhere.
					stmtUpdatePID.setTimestamp(1, et);
					stmtUpdatePID.setLong(2, iid);

					stmtUpdatePID.executeUpdate();

				} catch (SQLException se) {
					BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_UPDATE_PID, se.getMessage() });

					throw se;
				} finally {
					SBMDAOService.clean(null, stmtUpdatePID, null);
				}
			} else if ("PI_CREATORSET".equals(status)) {
				PreparedStatement stmtUpdatePIC = null;
				try {
					stmtUpdatePIC = conn.prepareStatement(SQL_UPDATE_PIC);
					stmtUpdatePIC.setString(1, creator);
					stmtUpdatePIC.setLong(2, iid);
					stmtUpdatePIC.executeUpdate();
				} catch (SQLException se) {
					BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_UPDATE_PIC, se.getMessage() });
					throw se;
				} finally {
					SBMDAOService.clean(null, stmtUpdatePIC, null);
				}
			} else {
				// Any other status, such as PI_ACTIVATED, writes nothing and throws
				// BizStoreException with key BizStore_MSG_1601, the status and the instance id;
				// the finally block still releases the connection.
				throw new BizStoreException("BizStore_MSG_1601", "BSProcessInstance.onUpdate()",
						new Object[] { status, iid }, true, event.getEventID());
			}

		} catch (SQLException se) {
			// Rethrown unchanged; each branch has already logged its own failing statement.
			throw se;
		} finally {
			SBMDAOService.clean(null, null, conn);
		}
	}

	/**
	 * Runs one UPDATE for each entry in the changed-attributes map, matching attribute names
	 * without regard to case, and reuses one connection.
	 */
	protected static void onAttributeSet(CommonEvent event) throws SQLException {
		Connection conn = null;
		try {
			conn = BSControl.util.getBSConnection();
			long iid = BizLogicEventMap.getProcessInstanceID(event);
			HashMap changedATTs = BizLogicEventMap.getChangedAttributesList(event);
			// HashMap iteration order is unspecified, so the order of the updates is too; an
			// unknown attribute throws BizStoreException (BizStore_MSG_1602), and updates already
			// run for earlier keys are not undone here.
			Iterator keys = changedATTs.keySet().iterator();

			while (keys.hasNext()) {
				String attribute = (String) keys.next();

				if ("creator".equalsIgnoreCase(attribute)) {
					// Creator and priority take their new value from the changed-attributes map.
					String creator = (String) changedATTs.get(attribute);
					PreparedStatement stmtUpdatePIC = null;
					try {
						stmtUpdatePIC = conn.prepareStatement(SQL_UPDATE_PIC);
						BSUtil.setValue(stmtUpdatePIC, 1, creator);
						stmtUpdatePIC.setLong(2, iid);
						stmtUpdatePIC.executeUpdate();
					} catch (SQLException se) {
						BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_UPDATE_PIC, se.getMessage() });
						throw se;
					} finally {
						SBMDAOService.clean(null, stmtUpdatePIC, null);
					}
				} else if ("duedate".equalsIgnoreCase(attribute)) {
					// The due date is read from the event's due date field, not from the map entry
					// as creator and priority are.
					String str = BizLogicEventMap.getDueDate(event);
					Timestamp et = BSUtil.stringToTimestamp(str);
					PreparedStatement stmtUpdatePID = null;
					try {
						stmtUpdatePID = conn.prepareStatement(SQL_UPDATE_PID);
						stmtUpdatePID.setTimestamp(1, et);
						stmtUpdatePID.setLong(2, iid);
						stmtUpdatePID.executeUpdate();
					} catch (SQLException se) {
						BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_UPDATE_PID, se.getMessage() });
						throw se;
					} finally {
						SBMDAOService.clean(null, stmtUpdatePID, null);
					}
				} else if ("priority".equalsIgnoreCase(attribute)) {
					String priority = (String) changedATTs.get(attribute);
					PreparedStatement pstmtUpdatePIPriority = null;
					try {
						pstmtUpdatePIPriority = conn.prepareStatement("UPDATE PROCESSINSTANCE SET PRIORITY=? WHERE PROCESS_INSTANCE_ID = ? ");
						BSUtil.setValue(pstmtUpdatePIPriority, 1, priority);
						pstmtUpdatePIPriority.setLong(2, iid);
						pstmtUpdatePIPriority.executeUpdate();
					} catch (SQLException se) {
						BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { "UPDATE PROCESSINSTANCE SET PRIORITY=? WHERE PROCESS_INSTANCE_ID = ? ", se.getMessage() });
						throw se;
					} finally {
						SBMDAOService.clean(null, pstmtUpdatePIPriority, null);
					}
				} else
					throw new BizStoreException("BizStore_MSG_1602", "BSProcessInstance.onUpdate()",
							new Object[] { attribute, iid }, true, event.getEventID());
			} // end of while
		} catch (SQLException se) {
			throw se;
		} finally {
			SBMDAOService.clean(null, null, conn);
		}
	}

	/**
	 * Sorts the changed dataslots into local and global sets and hands each non-empty set to
	 * BSDataslot.updateDSTable.
	 */
	protected static void onDataslotSet(CommonEvent event) throws SQLException {

		try {
			long ptid = BizLogicEventMap.getProcessTemplateID(event);
			ArrayList names = new ArrayList();
			ArrayList types = new ArrayList();
			ArrayList values = new ArrayList();
			ArrayList globalnames = new ArrayList();
			ArrayList globaltypes = new ArrayList();
			ArrayList globalvalues = new ArrayList();

			HashMap changedDS = BizLogicEventMap.getChangedDataslotsList(event);
			Iterator keys = changedDS.keySet().iterator();

			while (keys.hasNext()) {
				String dataslotName = (String) keys.next();
				// A dataslot that ptCache does not know for this template is skipped silently and
				// written nowhere.
				if (ptCache.contains(ptid, dataslotName)) {
					Object value = changedDS.get(dataslotName);
					boolean isGlobal = BizLogicEventMap.isGlobalDS(event, dataslotName);
					// The three lists of each kind stay index-aligned, so name i, type i and value
					// i describe the same dataslot.
					Integer dstype = ptCache.getDSType(ptid, dataslotName);

					if (isGlobal) {
						globalnames.add(dataslotName);
						globaltypes.add(dstype);
						globalvalues.add(value);
					} else {
						names.add(dataslotName);
						types.add(dstype);
						values.add(value);
					}

				}

			}
			// The last argument selects the table: false for local dataslots, true for global
			// ones. An empty list skips the call, so an event with no known dataslots writes
			// nothing.
			if (!names.isEmpty())
				BSDataslot.updateDSTable(names, types, values, event, false);
			if (!globalnames.isEmpty())
				BSDataslot.updateDSTable(globalnames, globaltypes, globalvalues, event, true);

		} catch (SQLException se) {
			throw se;
		}

	}

	/*
	 * ------------Private Methods----------------------------------
	 */
	/* Called from onCreate */
	private static void insertProcessInstance(CommonEvent event) throws SQLException {
		Connection conn = null;
		PreparedStatement stmtInsertPI = null;
		try {
			// The connection is taken before the event fields are read, so a failure while reading
			// still reaches the finally block that releases it.
			conn = BSControl.util.getBSConnection();
			String instanceName = BizLogicEventMap.getProcessInstanceName(event);
			long ptid = BizLogicEventMap.getProcessTemplateID(event);
			long iid = BizLogicEventMap.getProcessInstanceID(event);
			String creator = BizLogicEventMap.getCreator(event);
			String status = BizLogicEventMap.getStatusString(event);
			String priority = BizLogicEventMap.getPriority(event);
			String strEstDuration = BizLogicEventMap.getEstimatedDuration(event);
			long estimatedDuration = BSUtil.stringToLong(strEstDuration);
			String str = BizLogicEventMap.getStartTime(event);
			Timestamp st = BSUtil.stringToTimestamp(str);
			str = BizLogicEventMap.getDueDate(event);
			Timestamp dueDate = BSUtil.stringToTimestamp(str);
			// The root process id and the subprocess type are stored only at insert; no other
			// statement here changes them.
			long rpid = BizLogicEventMap.getRootPID(event);
			int subProcessType = BizLogicEventMap.getSubProcessType(event);

			// Placeholders are bound from 1 to 11 in the column order of SQL_INSERT_PI.
			stmtInsertPI = conn.prepareStatement(SQL_INSERT_PI);

			/*
			 * PROCESS_TEMPLATE_ID (The ID of the process template used to create this
			 * process instance)
			 */
			stmtInsertPI.setLong(1, ptid);

			/* PROCESS_INSTANCE_ID (The ID of this instance) */
			stmtInsertPI.setLong(2, iid);

			/*
			 * PROCESS_INSTANCE_NAME (The name of the ProcessInstance)
			 */
			stmtInsertPI.setString(3, instanceName);

			/*
			 * RPID (The ID of the root ProcessInstance)
			 */
			stmtInsertPI.setLong(4, rpid);

			/*
			 * CREATOR (The creator of the ProcessInstance)
			 */
			BSUtil.setValue(stmtInsertPI, 5, creator);

			/*
			 * STATUS (The ProcessInstance initial status)
			 */
			BSUtil.setValue(stmtInsertPI, 6, status);

			/*
			 * PRIORITY (The ProcessInstance initial priority)
			 */
			BSUtil.setValue(stmtInsertPI, 7, priority);

			/*
			 * SUBPROCESS_TYPE (The subprocess type of the ProcessInstance)
			 */
			stmtInsertPI.setInt(8, subProcessType);

			/*
			 * ESTIMATED_DURATION (ProcessInstance estimated duration)
			 */
			stmtInsertPI.setLong(9, estimatedDuration);

			/*
			 * START_TIME (ProcessInstance start time)
			 */
			BSUtil.setValue(stmtInsertPI, 91, 10, st);

			/*
			 * DUE_DATE (ProcessInstance Due Date)
			 */
			BSUtil.setValue(stmtInsertPI, 91, 11, dueDate);

			// Adds exactly one row for this instance; the later handlers only update that row.
			stmtInsertPI.executeUpdate();

		} catch (SQLException se) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] { SQL_INSERT_PI, se.getMessage() });
			throw se;
		} finally {
			// Closes both the statement and the connection, since this method owns the connection.
			SBMDAOService.clean(null, stmtInsertPI, conn);
		}
	}

	/* Called from onCreate */
	private static void storeDSValues(CommonEvent event) throws SQLException {
		// The template metadata drives this loop, not the event, so only dataslots known to
		// ptCache for this template are stored.
		try {
			long ptid = BizLogicEventMap.getProcessTemplateID(event);
			ArrayList names = new ArrayList();
			ArrayList types = new ArrayList();
			ArrayList values = new ArrayList();
			ArrayList globalnames = new ArrayList();
			ArrayList globaltypes = new ArrayList();
			ArrayList globalvalues = new ArrayList();
			// Maps each dataslot name to its Integer type; null means the template has no
			// metadata, and then nothing is stored.
			Hashtable dsMetadata = ptCache.getDSData(ptid);

			if (dsMetadata != null) {
				Iterator dskeys = dsMetadata.keySet().iterator();

				while (dskeys.hasNext()) {
					String name = (String) dskeys.next();
					// A dataslot without a value in the event is left out, so no row is written
					// for it.
					if (BizLogicEventMap.hasDataslotValue(event, name)) {
						Integer type = (Integer) dsMetadata.get(name);
						Object o = BizLogicEventMap.getDataslotValue(event, name);
						boolean isGlobal = BizLogicEventMap.isGlobalDS(event, name);
						if (isGlobal) {
							globalnames.add(name);
							globaltypes.add(type);
							globalvalues.add(o);
						} else {
							names.add(name);
							types.add(type);
							values.add(o);
						}

					}
				}
			}
			// Local dataslots are inserted as new rows, while global ones go through updateDSTable
			// even at creation.
			if (!names.isEmpty())
				BSDataslot.insertIntoDSTable(names, types, values, event, false);
			if (!globalnames.isEmpty())
				BSDataslot.updateDSTable(globalnames, globaltypes, globalvalues, event, true);

		} catch (SQLException se) {
			throw se;
		}
	}

	/**
	 * Logs the text of each SQL constant at debug level with key BizStore_MSG_002; the inline
	 * PRIORITY update is not among them.
	 */
	public static void printSQLStatements() {
		BSControl.logger.debug("BSProcessInstance.printSQLStatements:");
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_INSERT_PI });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_UPDATE_PIS });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_UPDATE_PID });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_UPDATE_PI });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_INSERT_SPI });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_UPDATE_PIC });
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[] { SQL_COMPLETE_PI });
	}
}
