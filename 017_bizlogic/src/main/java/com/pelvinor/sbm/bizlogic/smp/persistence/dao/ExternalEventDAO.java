/*
 * Stores, reads, updates and deletes rows of the BIZEVENT_EXTERNAL table that hold external events
 * and their processing state, exchanging them as ExternalEvent on write and BLExternalEvent or
 * plain maps on read. Every SQL string lives in a static field that stays null until
 * initSQLStatements builds it, so that call must come before any DAO method that uses a prebuilt
 * string. An inserted event is flagged READY_TO_PROCESS 1 or 0 by its operation type;
 * getReadyToProcessList later reads flagged rows, getEventsForWorkstep reads unflagged rows
 * matched by process, instance, workstep and loop counter, and the update methods set the flag,
 * the processed flag, the retry counter and the BL ids. The event context and dataslot maps are
 * serialized together into the binary CONTEXT column and split apart again on read. Each method
 * works on a caller-supplied Connection and closes only its own statements and result sets.
 */
package com.pelvinor.sbm.bizlogic.smp.persistence.dao;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.core.EventUtil;
import com.pelvinor.sbm.bizlogic.smp.model.BLExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.model.ExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.model.OperationType;
import com.pelvinor.sbm.bizlogic.smp.persistence.MPDBConstant;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.bizlogic.util.BLObjectInputStream;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All members are static and no instance state exists; clean, getSystemTimeFromDB and
 * getDBTimeQueryString are called unqualified and are not declared here, so they come from
 * DBService or one of its supertypes.
 */
public class ExternalEventDAO extends DBService {
	
	/**
	 * Message key passed with the SQL text and its parameters to every debug log of a statement in
	 * this class.
	 */
	private static final String BM_MPCM125 = "BM_MPCM125";
	/**
	 * These public SQL fields, like the private ones below, are assigned only in
	 * initSQLStatements; any method reading one before that call passes null to prepareStatement
	 * or executeQuery.
	 */
	public static String createEventSQL = null;
	public static String updateReadyToProcessSQL = null;
	public static String updateIsProcessedSQL = null;
	public static String updateRetryCounterSQL = null;
	public static String getReadyToProcessEventSQL = null;
	private static String findEventID=null;
	private static String removeEventForProcessTemplate=null;
	private static String removeEventForProcessEiid=null;
	private static String removeEventForWorkStep=null;
	private static String selectEventAttributes=null;
	private static String selectProcessedEventIds =null;
	private static String selectProcessedEvents =null;
	private static String updateProcessContext = null;

	
	/**
	 * The INSERT column order: create binds position ix of this array to JDBC parameter ix,
	 * skipping index 0, so the array order and the nineteen hard-coded placeholders in
	 * createEventSQL must change together. createSelectEventAttributesSQL also selects exactly
	 * these columns.
	 */
	private static final String[] CREATE_LIST = { 
			"EVENT_ID",
			"EXTERNAL_INSTANCE_ID", 
			"OPERATION_TYPE",
			"SENDER",
			"CATEGORY",
			"PRIORITY",
			"PROCESS_NAME",
			"WORKSTEP_NAME",
			"PERFORMER", 
			"LOOP_COUNTER",
			"CREATE_TIME",
			"START_TIME",
			"END_TIME",
			"DURATION",
			"NOTIFY_EMAILS",
			"INSTANCE_ALIAS",
			"RECEIVED_TIME",
			"CONTEXT", 
			"READY_TO_PROCESS", 
			"IS_PROCESSED"
		};
	
	/**
	 * Select list of the shared unprocessed-event query; populateEvents reads columns by name, so
	 * every column it reads must appear here, while the order only affects the SQL text.
	 */
	private static final String[] GETREADY_TOPROCESS_EVENTLIST = { 
			"EVENT_ID",
			"EXTERNAL_INSTANCE_ID", 
			"OPERATION_TYPE",
			"SENDER",
			"CATEGORY",
			"PRIORITY",
			"PROCESS_NAME",
			"WORKSTEP_NAME",
			"PERFORMER", 
			"LOOP_COUNTER",
			"CREATE_TIME",
			"START_TIME",
			"END_TIME",
			"DURATION",
			"NOTIFY_EMAILS",
			"INSTANCE_ALIAS",
			"RECEIVED_TIME",
			"CONTEXT",
			"BL_PROCESS_TEMPLATE_ID",
			"BL_PROCESS_INSTANCE_ID",
			"BL_WORKSTEP_ID",
			"BL_LOOP_COUNTER", 
			"IS_PROCESSED",
			"READY_TO_PROCESS",
			"RETRY_COUNTER"
	};
	
	// initialize the list which is to validate the columns passed on to update api
	private static List<String> validColumnsForUpdate = null;
	/**
	 * Built from the shared unprocessed-event query with READY_TO_PROCESS = 0 and four workstep
	 * placeholders; getEventsForWorkstep may append an OPERATION_TYPE IN clause to it per call.
	 */
	private static String getEventsForWorkstepSQL = null;
	static {
		// Runs once when the class loads, so the update whitelist exists even before
		// initSQLStatements is called.
		init();
	}
	
	/**
	 * Fills the whitelist read by isValidColumnforUpdate; only these four BL columns may be named
	 * in updateEventById, and matching is by exact, case-sensitive string.
	 */
	private static synchronized void init() {
		validColumnsForUpdate = new ArrayList<String>();
		validColumnsForUpdate.add("BL_PROCESS_TEMPLATE_ID");
		validColumnsForUpdate.add("BL_PROCESS_INSTANCE_ID");
		validColumnsForUpdate.add("BL_WORKSTEP_ID");
		validColumnsForUpdate.add("BL_LOOP_COUNTER");
	}
	
	
	/**
	 * This method persists the ExternalEvent object in the database.
	 * 
	 * @param conn
	 * @param externalEvent
	 */
	public static void create(Connection conn, ExternalEvent externalEvent) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122", "ExternalEventDAO.create(ExternalEvent)");
		}

		if (externalEvent == null) {
			throw getMonitoringProcessES().createException("BM_MPCM114", "ExternalEventDAO.create(ExternalEvent)");
		}

		// Built once up front so that every failure path, including ones thrown after partial
		// binding, can report which event failed.
		final String ctx = MPUtil.getEventCtx(externalEvent); 
		String key = null;
		Object value = null;
		PreparedStatement pstmtCreateEvent = null;
		try {
			pstmtCreateEvent = conn.prepareStatement(createEventSQL);

			// EVENT_ID (index 0) is generated by the database and not bound here
			for (int ix = 1; ix < CREATE_LIST.length; ix++) {

				// Each column name is matched case-insensitively against the branches below; a
				// name with no branch would leave its placeholder unbound and the insert would
				// fail.
				key = CREATE_LIST[ix];

				/*
				 * Set the PreparedStatement object with all the
				 * attributes of the event.
				 */
				if (key.equalsIgnoreCase("EXTERNAL_INSTANCE_ID")) {
					value = externalEvent.getExternalInstanceId();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.VARCHAR);
					} else {
						String eiid = (String) value;
						// An instance id longer than 128 characters is rejected rather than cut,
						// unlike category, priority and alias; the exception is thrown inside the
						// try and is therefore rewrapped as BM_MPCM119 by the catch below.
						if (eiid.length() > 128) {
							throw EventUtil.createInvalidEventDataEx("BM_MPCM134", 
									"ExternalEventDAO.create(Connection, ExternalEvent)", 
									"EXTERNAL_INSTANCE_ID", value, 
									Integer.valueOf(128), MPUtil.getEventCtx(externalEvent));
						}

						pstmtCreateEvent.setString(ix, eiid);
					}
				}

				else if (key.equalsIgnoreCase("OPERATION_TYPE")) {
					value = externalEvent.getOperationType();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.INTEGER);
					} else {
						OperationType opType = (OperationType) value;
						// Only the numeric id of the operation type is stored; populateEvents and
						// getProcessedEvents turn it back into an OperationType with
						// OperationType.getType.
						pstmtCreateEvent.setInt(ix, opType.getId());
					}
				}

				else if (key.equalsIgnoreCase("SENDER")) {
					value = externalEvent.getSender();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.VARCHAR);
					} else {
						pstmtCreateEvent.setString(ix, (String) value);
					}
				}

				else if (key.equalsIgnoreCase("CATEGORY")) {
					value = externalEvent.getCategory();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.VARCHAR);
					} else {
						String categoryVal = (String) value;

						// truncate the data to Length
						if (categoryVal.length() > 128) {
							// A 200-character category keeps its first 128 characters; the
							// warning, when enabled, carries the original value, the cut value and
							// the limit.
							categoryVal = categoryVal.substring(0, 128);

							if (SMPConfig.self().logWarningMessage()) {
								getLogger().warnKey("BM_MPCM123",
										"ExternalEventDAO.create(Connection, ExternalEvent)",
										new Object[] { "CATEGORY", value, categoryVal,
															Integer.valueOf(128),
															MPUtil.getEventCtx(externalEvent) });
							}
						}
						pstmtCreateEvent.setString(ix, categoryVal);
					}
				}

				else if (key.equalsIgnoreCase("PRIORITY")) {
					value = externalEvent.getPriority();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.VARCHAR);
					} else {
						String priorityVal = (String) value;

						// truncate the data to Length
						if (priorityVal.length() > 32) {
							// Same cut-and-warn rule as category with a limit of 32: a
							// 40-character priority is stored as its first 32 characters.
							priorityVal = priorityVal.substring(0, 32);

							if (SMPConfig.self().logWarningMessage()) {
								getLogger().warnKey("BM_MPCM123", "ExternalEventDAO.create(Connection, ExternalEvent)",
																	new Object[] {
																					"PRIORITY", value, priorityVal,
																					Integer.valueOf(32),
																					MPUtil.getEventCtx(externalEvent) });
							}
						}

						pstmtCreateEvent.setString(ix, priorityVal);
					}
				}

				else if (key.equalsIgnoreCase("PROCESS_NAME")) {
					value = externalEvent.getProcessName();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.VARCHAR);
					} else {
						pstmtCreateEvent.setString(ix, (String) value);
					}
				} else if (key.equalsIgnoreCase("WORKSTEP_NAME")) {
					value = externalEvent.getWorkstepName();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.VARCHAR);
					} else {
						pstmtCreateEvent.setString(ix, (String) value);
					}
				}

				else if (key.equalsIgnoreCase("PERFORMER")) {
					value = externalEvent.getPerformer();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.VARCHAR);
					} else {
						String perfVal = (String) value;

						// only warn about the length; the performer is not truncated
						if (perfVal.length() > 64) {
							if (SMPConfig.self().logWarningMessage()) {
								getLogger().warnKey("BM_MPCM123", "ExternalEventDAO.create(Connection, ExternalEvent)",
																	new Object[] {
																					"PERFORMER", value, perfVal,
																					Integer.valueOf(64),
																					MPUtil.getEventCtx(externalEvent) });
							}
						}
						pstmtCreateEvent.setString(ix, perfVal);
					}
				}

				else if (key.equalsIgnoreCase("LOOP_COUNTER")) {
					// LOOP_COUNTER is bound as an int while the four time columns below are bound
					// as longs; the event getters must return Integer and Long respectively or the
					// casts throw, and the catch wraps that as BM_MPCM119.
					value = externalEvent.getLoopCounter();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.INTEGER);
					} else {
						pstmtCreateEvent.setInt(ix, ((Integer) value).intValue());
					}
				}

				else if (key.equalsIgnoreCase("CREATE_TIME")) {
					value = externalEvent.getCreateTime();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.BIGINT);
					} else {
						pstmtCreateEvent.setLong(ix, ((Long) value).longValue());
					}
				}

				else if (key.equalsIgnoreCase("START_TIME")) {
					value = externalEvent.getStartTime();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.BIGINT);
					} else {
						pstmtCreateEvent.setLong(ix, ((Long) value).longValue());
					}
				}

				else if (key.equalsIgnoreCase("END_TIME")) {
					value = externalEvent.getEndTime();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.BIGINT);
					} else {
						pstmtCreateEvent.setLong(ix, ((Long) value).longValue());
					}
				}

				else if (key.equalsIgnoreCase("DURATION")) {
					value = externalEvent.getDuration();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.BIGINT);
					} else {
						pstmtCreateEvent.setLong(ix, ((Long) value).longValue());
					}
				}

				else if (key.equalsIgnoreCase("NOTIFY_EMAILS")) {

					// The e-mail list is joined into one delimited string and capped at 512
					// characters by getMaxLengthIds, which returns null for an empty or invalid
					// result so the column is stored as NULL.
					value = getMaxLengthIds(externalEvent.getEmailId());
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.VARCHAR);
					} else {
						pstmtCreateEvent.setString(ix, (String) value);
					}
				} else if (key.equalsIgnoreCase("INSTANCE_ALIAS")) {
					value = externalEvent.getInstanceAlias();
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.VARCHAR);
					} else {

						String instAlias = (String) value;

						// truncate the data to Length
						if (instAlias.length() > 64) {
							// Truncated to 64 characters, e.g. an 80-character alias keeps
							// characters 0 to 63, with the same optional warning as the other
							// truncated columns.
							instAlias = instAlias.substring(0, 64);

							if (SMPConfig.self().logWarningMessage()) {
								getLogger()
										.warnKey(
												"BM_MPCM123",
												"ExternalEventDAO.create(Connection, ExternalEvent)",
													new Object[] {
														"INSTANCE_ALIAS",
														value,
														instAlias,
														Integer.valueOf(64),
														MPUtil.getEventCtx(externalEvent) });
							}
						}

						pstmtCreateEvent.setString(ix, instAlias);

					}
				} else if (key.equalsIgnoreCase("RECEIVED_TIME")) {
					// The received time comes from the database clock at insert time, not from any
					// value on the event, so all rows share one time source regardless of which
					// server inserted them.
					long dbTime = MPUtil.getSystemTimeFromDB(conn);
					pstmtCreateEvent.setLong(ix, dbTime);
				} else if (key.equalsIgnoreCase("CONTEXT")) {
					// getContextData always returns a map, possibly empty, holding the dataslot
					// map under DATASLOT and the context map under CONTEXT; populateEvents relies
					// on exactly these two keys when reading the column back.
					value = getContextData(externalEvent);
					// dumping the Attributes, if Debugging is ON
					if (MPUtil.isDebug()) {
						getLogger().debugKey("BM_MPCM133", new Object[] {
										MPUtil.getEventCtx(externalEvent),
										externalEvent.getAttributes() });
					}
					if (value == null) {
						pstmtCreateEvent.setNull(ix, Types.VARBINARY);
					} else {
						// The map is serialized to bytes by MPUtil.convertToBytes and streamed
						// into the binary column; available() on a fresh ByteArrayInputStream
						// equals the full byte count, so the whole array is sent.
						byte[] contextAsByteArr = MPUtil
								.convertToBytes(value);
						ByteArrayInputStream contextAsInStream = new ByteArrayInputStream(
								contextAsByteArr);
						pstmtCreateEvent.setBinaryStream(ix, contextAsInStream,
								contextAsInStream.available());
					}
				} else if (key.equalsIgnoreCase("READY_TO_PROCESS")) {

					OperationType opType = externalEvent.getOperationType();

					if (opType == null) {
						pstmtCreateEvent.setNull(ix, Types.VARCHAR);
					} else {
						// Create-instance and update-dataslot events are flagged 1 and become
						// visible to getReadyToProcessList at once; every other operation type is
						// flagged 0 and is found only through getEventsForWorkstep until
						// updateStatusAsReadyToProcess or an update of READY_TO_PROCESS flags it.
						if (!opType.isCreateInstance()
								&& !opType.isUpdateDataslot()) {
							pstmtCreateEvent
									.setInt(ix,
											0);
						} else {
							pstmtCreateEvent
									.setInt(ix,
											1);
						}
					}
				} else if (key.equalsIgnoreCase("IS_PROCESSED")) {
					// Stored as 0 or 1 because the queries compare IS_PROCESSED with the integers
					// 0 and 1.
					if (externalEvent.isProcessed()) {
						pstmtCreateEvent.setInt(ix,
								1);
					} else {
						pstmtCreateEvent.setInt(ix,
								0);
					}
				}
			}
			// logging the sql
			if (MPUtil.isDebug()) {
				getLogger().debugKey(BM_MPCM125, new Object[] { createEventSQL, ctx });
			}

			pstmtCreateEvent.executeUpdate();
		} catch (Throwable th) {
			throw getMonitoringProcessES().createException("BM_MPCM119", "ExternalEventDAO.create(conn, ExternalEvent)",
																new Object[] { ctx }, th);
		} finally {
			// Closes the statement whether or not the insert succeeded; no result set or
			// connection is passed.
			clean(null, pstmtCreateEvent, null);
		}

	}

	/**
	 * This method updates the Ready to Process status of an event
	 * 
	 * @param conn
	 * @param eventId
	 */
	
	public static void updateStatusAsReadyToProcess(Connection conn,
			long eventId) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122",
					"ExternalEventDAO.updateProcessedStatus(long)");
		}
		PreparedStatement pstmtUpdateStatus = null;

		try {
			// The SQL sets READY_TO_PROCESS to 1 for the single EVENT_ID bound here; the updated
			// row count is ignored, so an unknown id silently changes nothing.
			pstmtUpdateStatus = conn.prepareStatement(updateReadyToProcessSQL);
			pstmtUpdateStatus.setLong(1, eventId);
			if (MPUtil.isDebug()) {
				getLogger()
						.debugKey(BM_MPCM125,
								new Object[] {
									updateReadyToProcessSQL,
										Long.valueOf(eventId)});
			}
			pstmtUpdateStatus.executeUpdate();
		} catch (Throwable th) {
			throw getMonitoringProcessES().createException("BM_MPCM128",
					"ExternalEventDAO.updateStatusAsReadyToProcess(conn, long)",
					new Object[] {Long.valueOf(eventId)	}, th);
		} finally {
			clean(null, pstmtUpdateStatus, null);
		}
	}

	/**
	 * This method updates the Process status of an event
	 * 
	 * @param conn
	 * @param eventId
	 * @param isProcessed
	 */
	
	public static void updateEventStatus(Connection conn, long eventId,
			boolean isProcessed) {
		if (conn == null) {
			throw getMonitoringProcessES()
					.createException("BM_MPCM122",
							"ExternalEventDAO.updateEventStatus(conn,long,boolean)");
		}
		PreparedStatement pstmtUpdateStatus = null;

		try {
			pstmtUpdateStatus = conn.prepareStatement(updateIsProcessedSQL);
			// The flag goes to parameter 1 and the id to parameter 2, matching the order in
			// createUpdateIsProcessedSQL; true is written as 1, false as 0.
			if (isProcessed) {
				pstmtUpdateStatus.setInt(1, 1);
			} else {
				pstmtUpdateStatus
						.setInt(1, 0);
			}
			// An id that matches no row is not reported, because the count returned by
			// executeUpdate is discarded.
			pstmtUpdateStatus.setLong(2, eventId);
			if (MPUtil.isDebug()) {
				List<Object> params = new ArrayList<Object>();
				params.add(Boolean.valueOf(isProcessed));
				params.add(Long.valueOf(eventId));
				getLogger().debugKey(BM_MPCM125,
						new Object[] { updateIsProcessedSQL, params });
			}

			pstmtUpdateStatus.executeUpdate();

		} catch (Throwable th) {
			throw getMonitoringProcessES().createException(
					"BM_MPCM129",
					"ExternalEventDAO.updateEventStatus(conn,long,boolean)",
					new Object[] { Long.valueOf(eventId) }, th);
		} finally {
			clean(null, pstmtUpdateStatus, null);
		}
	}

	/**
	 * Retrieve the list of events which are ready to process.
	 * <p>
	 * 
	 * @param conn
	 * @param batchSize
	 * @param sortEvents
	 * @return
	 */
	public static List<BLExternalEvent> getReadyToProcessList(Connection conn,
			int batchSize, boolean sortEvents) {
		PreparedStatement pstmt = null;
		List<BLExternalEvent> eventList = null;
		ResultSet rs = null;
		// Used only in debug logging and in the error arguments; the same batchSize limits both
		// the maximum rows and the fetch size.
		String sqlParams = "Max Rows | Fetch Size: "+batchSize;
		try {
			// getPreparedStatement checks the connection, appends ORDER BY CREATE_TIME when
			// sortEvents is true and caps the result at batchSize rows; the query has no
			// placeholders, so nothing is bound.
			pstmt = getPreparedStatement(conn, getReadyToProcessEventSQL, sqlParams, batchSize,
					sortEvents, "ExternalEventDAO.getReadyToProcessList()");
			
			rs = pstmt.executeQuery();
			eventList = populateEvents(rs);
		} catch (MonitoringProcessException me) {
			throw me;
		} catch (Throwable th) {
			throw getMonitoringProcessES().createException("BM_MPCM503",
					"ExternalEventDAO.getReadyToProcessList(conn,long)",
					new Object[] { getReadyToProcessEventSQL, sqlParams }, th);
		} finally {
			clean(rs, pstmt, null);
		}
		return eventList;
	}

	/**
	 * Retrieve the list of events targeted to a specific workstep. Optionally,
	 * events of specific OperationType may also be specified, in which case
	 * other type(s) of events will NOT be included.
	 * <p>
	 * 
	 * @param conn
	 * @param eiid
	 * @param ptName
	 * @param wsName
	 * @param loopCounter
	 * @param operations
	 * @param batchSize
	 * @param sortEvents
	 * @return
	 */
	public static List<BLExternalEvent> getEventsForWorkstep(Connection conn, String eiid, String ptName, String wsName,
			int loopCounter, OperationType[] operations, int batchSize, boolean sortEvents) {
		PreparedStatement pstmt = null;
		List<BLExternalEvent> eventList = null;
		ResultSet rs = null;

		// Returns null unless debugging is on, in which case it is a formatted description of the
		// arguments for logs and errors.
		String sqlParams = getSQLParams(eiid, ptName, wsName, loopCounter, operations, batchSize);
		String sqlQuery = null;
		try {
			 // The IN clause has to be appended before getPreparedStatement adds any ORDER BY,
			 // since the condition must stay inside the WHERE clause.
			 sqlQuery = appendOperationsToSQL(getEventsForWorkstepSQL, operations);
			
			pstmt = getPreparedStatement(conn, sqlQuery, sqlParams, batchSize,
										    sortEvents, "ExternalEventDAO.getEventsForWorkstep()");
			
			// Parameters are numbered from 1 in the order of createGetEventsForWorkstepSQL:
			// process name, instance id, workstep name, loop counter, then one slot per operation;
			// with two operations their ids go to slots 5 and 6.
			int pstmtIndex = 0;

			pstmt.setString(++pstmtIndex, ptName);
			pstmt.setString(++pstmtIndex, eiid);
			pstmt.setString(++pstmtIndex, wsName);
			pstmt.setInt(++pstmtIndex, loopCounter);

			// Must test the same condition as appendOperationsToSQL, so that the number of bound
			// operation ids always equals the number of placeholders it added.
			if (null != operations && operations.length > 0) {
				for (OperationType operation : operations) {
					pstmt.setInt(++pstmtIndex, operation.getId());
				}

			}

			rs = pstmt.executeQuery();
			eventList = populateEvents(rs);
		} catch (MonitoringProcessException me) {
			throw me;
		} catch (Throwable th) {
			throw getMonitoringProcessES().createException("BM_MPCM503",
					"ExternalEventDAO.getEventsForWorkstep()",
					new Object[] { sqlQuery, sqlParams }, th);
		} finally {
			clean(rs, pstmt, null);
		}
		return eventList;
	}

	/**
	 * @param eiid
	 * @param ptName
	 * @param wsName
	 * @param loopCounter
	 * @param operations
	 * @param batchSize
	 * @return
	 */
	private static String getSQLParams(String eiid, String ptName, String wsName, int loopCounter,
			OperationType[] operations, int batchSize) {
		String sqlParams = null;
		// Formatting happens only with debugging on, so callers otherwise receive null as the
		// parameter description.
		if (MPUtil.isDebug()) {
			sqlParams = getLogger().getMessage("BM_MPCM504", new Object[] { batchSize, eiid, ptName, wsName,
																						loopCounter, (null != operations ? Arrays.asList(operations)
																														: "NONE") });

		}
		return sqlParams;
	}

	/**
	 * @param operations
	 * 
	 */
	private static String appendOperationsToSQL(String query, OperationType[] operations) {
		StringBuilder sql = new StringBuilder(query);
		// With three operations this appends " AND OPERATION_TYPE IN ( ? , ? , ? ) "; a null or
		// empty array returns the query unchanged, so events of every operation type match.
		if (null != operations && operations.length > 0) {
			sql.append(" AND ");
			sql.append("OPERATION_TYPE");
			sql.append(" IN ( ");
			for (int idx = 0; idx < operations.length; idx++) {
				sql.append("?");
				if (idx < operations.length - 1) {
					sql.append(" , ");
				}
			}
			sql.append(") ");

		}
		return sql.toString();
	}

	/**
	 * @param conn
	 * @param batchSize
	 * @param sortEvents
	 * @throws SQLException
	 */
	private static PreparedStatement getPreparedStatement(Connection conn, String sqlQuery, String sqlParams,
			int batchSize, boolean sortEvents, String context) throws SQLException {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122", context);
		}
		PreparedStatement pstmt = null;

		// Sorting is ascending by CREATE_TIME, the default order, and is appended last so it
		// follows every WHERE condition already in the query.
		if (sortEvents) {
			StringBuilder sb = new StringBuilder(sqlQuery);
			sb.append(" ORDER BY ").append("CREATE_TIME");
			sqlQuery = sb.toString();
		}
		pstmt = conn.prepareStatement(sqlQuery);
		// Under JDBC a batchSize of 0 means no row limit; a positive value caps how many events
		// one call can return.
		pstmt.setMaxRows(batchSize);
		pstmt.setFetchSize(batchSize);

		if (MPUtil.isDebug()) {
			getLogger().debugKey(BM_MPCM125, new Object[] { sqlQuery, sqlParams });
		}
		return pstmt;
	}

	/**
	 * @param rs
	 */
	private static List<BLExternalEvent> populateEvents(ResultSet rs) throws Throwable {
		// Turns every row of the shared select into a BLExternalEvent; an empty result gives an
		// empty list, never null.
		List<BLExternalEvent> eventList = new ArrayList<BLExternalEvent>();
		BLExternalEvent event = null;
		String ctx = null;
		try {
			while (rs.next()) {
				// Reset each iteration so a failure on one row never leaves the previous row's
				// event in scope.
				event = null;
				String eiid;
			
				long eventId = rs.getLong("EVENT_ID");
				eiid = rs.getString("EXTERNAL_INSTANCE_ID");
				
				int opTypeAsInt = rs.getInt("OPERATION_TYPE");
				String processName = rs.getString("PROCESS_NAME");
				String workstepName = rs.getString("WORKSTEP_NAME");
				// getType yields null for an id it does not know; the resulting BM_MPGW109
				// exception is raised inside the try and so is rewrapped as BM_MPCM130 by the
				// catch below.
				OperationType opType = OperationType.getType(opTypeAsInt);
	
				if (opType == null) {
					throw getMonitoringProcessES().createException(
															"BM_MPGW109",
														"ExternalEventDAO.getReadyToProcessList(conn, batchSize)",
														new Object[] {
																		Integer.valueOf(opTypeAsInt),
																		OperationType.getValidIds(),
																		MPUtil.getEventCtx(eiid, processName, null,
																							workstepName) });
				}
	
				// Only workstep-type operations carry a workstep name and the BL workstep id and
				// loop counter; other events are built from instance id, process name and
				// operation type alone.
				if (opType.isWorkstep()) {
					event = new BLExternalEvent(eiid, processName, opType,	workstepName);
					event.setBLWorkStepId(rs.getLong("BL_WORKSTEP_ID"));
					event.setBLLoopCounter(rs.getLong("BL_LOOP_COUNTER"));
				} else {
					event = new BLExternalEvent(eiid, processName, opType);
				}
				// ctx is set only after the event object exists, so an error later in this row
				// reports this row, while an error before this point reports the previous row, or
				// null on the first row.
				ctx = MPUtil.getEventCtx(eiid, processName, opType.getDescription(), workstepName);
	
				event.setEventId(eventId);
				event.setBLProcessTemplateId(rs.getLong("BL_PROCESS_TEMPLATE_ID"));
				event.setBLProcessInstanceId(rs.getLong("BL_PROCESS_INSTANCE_ID"));
				
				// Both flags are read as ints; under JDBC, getInt and getLong return 0 for SQL
				// NULL, so a null numeric column, such as the BL ids of an event not yet linked,
				// comes back as 0.
				event.setReadyToProcessInt(rs.getInt("READY_TO_PROCESS"));
				event.setProcessedInt(rs.getInt("IS_PROCESSED"));
				
				event.setEvtReceivedTime(rs.getLong("RECEIVED_TIME"));
				event.setSender(rs.getString("SENDER"));
				event.setCategory(rs.getString("CATEGORY"));
				event.setPriority(rs.getString("PRIORITY"));
				event.setPerformer(rs.getString("PERFORMER"));
				event.setLoopCounter(rs.getInt("LOOP_COUNTER"));
				event.setCreateTime(rs.getLong("CREATE_TIME"));
				event.setStartTime(rs.getLong("START_TIME"));
				event.setEndTime(rs.getLong("END_TIME"));
				event.setDuration(rs.getLong("DURATION"));
				// NOTIFY_EMAILS holds the delimited string written by create through
				// getMaxLengthIds, and MPUtil.convertToStringList splits it back into a list.
				event.setEmailId(MPUtil.convertToStringList(rs.getString("NOTIFY_EMAILS")));
				event.setInstanceAlias(rs.getString("INSTANCE_ALIAS"));
				event.setRetryCounter(rs.getLong("RETRY_COUNTER"));
				
				// The stored map is expected to hold the context under CONTEXT and the dataslot
				// under DATASLOT, as written by getContextData; a value that is not a map, or a
				// missing key, leaves the matching event field unset.
				InputStream inStream = rs.getBinaryStream("CONTEXT");
				if(inStream != null){
					Object obj = MPUtil.convertToObject(inStream);
					if(obj instanceof Map){
						Map context = (Map)obj;
						Object value = context.get("CONTEXT");
						if (value != null && value instanceof Map) {
							event.setEventContext((Map<String,Object>)value);
						}
						value = context.get("DATASLOT");
						if (value != null && value instanceof Map) {
							event.setEventData((Map<String,Object>)value);
						}
					}
				}
				eventList.add(event);
	
				// dumping the event, if debugging is ON
				if (MPUtil.isDebug()) {
					getLogger().debugKey("BM_MPCM127", new Object[] { MPUtil.getEventCtx(event) });
				}
				
			}
		} catch (Throwable th) {
			// Every row failure, including the unknown operation type, reaches the caller as
			// BM_MPCM130 with the context of the last row that got that far.
			throw getMonitoringProcessES().createException("BM_MPCM130",
					"ExternalEventDAO.getReadyToProcessList(conn,long)",
					new Object[] { ctx }, th);
		}
		return eventList;
	}

	/**
	 * Update retryCounter(increment it by 1) and time difference in NEXT_RETRY
	 * TIME for the specified event.
	 * <p>
	 * 
	 * @param conn
	 * @param eventId
	 * @param retryInterval
	 *            difference in millisecs.
	 */
	public static void incrementRetryCounter(Connection conn, long eventId,	long retryInterval) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122", "ExternalEventDAO.incrementRetryCounter(long)");
		}

		PreparedStatement pstmtUpdateRetryCtr = null;

		try {
			// The next retry time is the database clock plus retryInterval milliseconds: a
			// database time of 1,000,000 ms and an interval of 30,000 ms give 1,030,000 ms. The
			// counter itself is incremented inside the SQL.
			Timestamp retryTime = new Timestamp(getSystemTimeFromDB(conn) + retryInterval);
			pstmtUpdateRetryCtr = conn.prepareStatement(updateRetryCounterSQL);
			// Parameter 1 is NEXT_RETRY_TIME and parameter 2 is EVENT_ID, as in
			// createUpdateRetryCounterSQL; the shared select later returns the row again once that
			// time has passed.
			pstmtUpdateRetryCtr.setTimestamp(1, retryTime);
			pstmtUpdateRetryCtr.setLong(2, eventId);
			if (MPUtil.isDebug()) {
				List<Object> params = new ArrayList<Object>();
				params.add(retryTime);
				params.add(Long.valueOf(eventId));
				getLogger().debugKey(BM_MPCM125, new Object[] { updateRetryCounterSQL, params });
			}
			pstmtUpdateRetryCtr.executeUpdate();
		} catch (Throwable th) {
			throw getMonitoringProcessES().createException("BM_MPCM131",
					"ExternalEventDAO.incrementRetryCounter(conn,long)",
					new Object[] {Long.valueOf(eventId)}, th);
		} finally {
			clean(null, pstmtUpdateRetryCtr, null);
		}
	}
	
	
	
	/**
	 * Reports whether any row matches the process, instance and workstep and has a LOOP_COUNTER
	 * equal to 0 or to loopcounter; the processed and ready flags are not considered.
	 */
	public static boolean isEventExist(Connection conn,String processName,String eiid,String wsName,int loopcounter){
		if(conn ==null){
			throw getMonitoringProcessES().createException("BM_MPCM122","ExternalEventDAO.isEventExist");
		}
		
		PreparedStatement pstmtGeteventID =null;
		ResultSet rs = null;
		boolean evtExist = false;
		try{
			pstmtGeteventID = conn.prepareStatement(findEventID);
			
			if(MPUtil.isDebug()){
				StringBuilder ctx = new StringBuilder(processName).append(" ").append(eiid).append(" ").append(wsName).
											append(" ").append(loopcounter);
				getLogger().debugKey(BM_MPCM125,new Object[] { findEventID,ctx.toString()});
			}			
			// Binding order follows createFindEventIdSQL; with loopcounter 3 rows whose
			// LOOP_COUNTER is 0 or 3 match, and rows with 2 do not.
			pstmtGeteventID.setString(1,processName);
			pstmtGeteventID.setString(2,eiid);
			pstmtGeteventID.setString(3,wsName);
			pstmtGeteventID.setInt(4,loopcounter);
			rs = pstmtGeteventID.executeQuery();
			// One row is enough; the event ids themselves are not read.
			if(rs.next()){
				evtExist =true;
			}
			
		}catch(Throwable th){
			// If MPUtil.handleThrowable returns normally, the method goes on to return false, so a
			// query failure then looks the same as no matching event.
			MPUtil.handleThrowable("BM_MPCM201","ExternalEventDAO.isEventExist",new Object[] { processName,eiid,wsName,Integer.valueOf(loopcounter)}, th);
		}finally{
			clean(rs, pstmtGeteventID, null);
		}
		return evtExist;
	}
	
	

	
	/**
	 * Builds an UPDATE whose SET clause comes from the map keys and whose WHERE clause uses the
	 * same process, instance, workstep and loop-counter match as isEventExist, so one call can
	 * change several rows.
	 */
	public static void updateProcessContext(Connection conn, String processName, String eiid, String wsName,
												int loopcounter, HashMap<String, Object> modifiedAttrs) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122", "ExternalEventDAO.update");
		}
		
		PreparedStatement pstmtUpdateBLValues = null;
		// modifiedAttrs must not be null; its size decides where the commas go, and it is iterated
		// twice, so it must not change between building the SQL and binding.
		int attrsCount = modifiedAttrs.size();
		StringBuilder sb = new StringBuilder(500);
		sb.append("UPDATE ").append("BIZEVENT_EXTERNAL");
		sb.append(" SET ");
		Iterator<String> keySet = modifiedAttrs.keySet().iterator();
		String key = null;
		Object value = null;
		int counter = 0;

		while (keySet.hasNext()) {
			key = keySet.next();
			sb.append(key);
			sb.append(" = ? ");
			// A comma goes after every assignment except the last: keys A and B give "A = ? , B =
			// ? ".
			if (counter != attrsCount - 1) {
				sb.append(", ");
			}
			counter++;
		}

		sb.append(" WHERE ");
		sb.append("PROCESS_NAME");
		sb.append(" = ? AND ");
		sb.append("EXTERNAL_INSTANCE_ID");
		sb.append(" = ? AND ");
		sb.append("WORKSTEP_NAME");
		sb.append(" = ? AND ");
		// A row with LOOP_COUNTER 0 matches every loop counter, while a positive LOOP_COUNTER must
		// equal loopcounter exactly.
		sb.append(" ( ").append("LOOP_COUNTER").append(" = 0 OR ");
		sb.append(" ( ").append("LOOP_COUNTER").append(" > 0 AND ");
		sb.append("LOOP_COUNTER").append(" = ?")
				.append(" ) )");
		
		String updateBLValues = sb.toString();
		try {
			pstmtUpdateBLValues = conn.prepareStatement(updateBLValues);
			if (MPUtil.isDebug()) {
				StringBuilder ctx = new StringBuilder(processName).append(" ").append(eiid).
															append(" ").append(wsName).append(" ").append(loopcounter);
				getLogger().debugKey(BM_MPCM125,new Object[] { updateBLValues, ctx.toString() });
			}
			keySet = modifiedAttrs.keySet().iterator();
			key = null;
			value = null;
			counter = 1;

			// The second pass walks the same key order as the first, so placeholder n receives the
			// value of key n; only the five recognized names advance the counter, so every key
			// must be one of them.
			while (keySet.hasNext()) {
				key = keySet.next();
				value = modifiedAttrs.get(key);
				// The three id columns expect Long values and are bound as BIGINT; a value of
				// another boxed type fails the cast and goes to the error handler.
				if (key.equalsIgnoreCase("BL_PROCESS_TEMPLATE_ID")
						|| key.equalsIgnoreCase("BL_PROCESS_INSTANCE_ID")
						|| key.equalsIgnoreCase("BL_WORKSTEP_ID")) {
					if (value == null) {
						pstmtUpdateBLValues.setNull(counter++, Types.BIGINT);
					} else {
						pstmtUpdateBLValues.setLong(counter++, ((Long) value).longValue());
					}
				} else if (((key.equalsIgnoreCase("BL_LOOP_COUNTER"))
							|| (key.equalsIgnoreCase("READY_TO_PROCESS")))) {
					if (value == null) {
						pstmtUpdateBLValues.setNull(counter++, Types.INTEGER);
					} else {
						pstmtUpdateBLValues.setInt(counter++, ((Integer) value).intValue());
					}
				}
			}
			
			// The WHERE values follow the SET values: with two attributes the process name is
			// parameter 3, the instance id 4, the workstep name 5 and the loop counter 6.
			pstmtUpdateBLValues.setString(counter++, processName);
			pstmtUpdateBLValues.setString(counter++, eiid);
			pstmtUpdateBLValues.setString(counter++, wsName);
			pstmtUpdateBLValues.setInt(counter, loopcounter);
			
			pstmtUpdateBLValues.executeUpdate();
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM202","ExternalEventDAO.update",new Object[] { processName,eiid,wsName,Integer.valueOf(loopcounter)}, th);
		} finally {
			clean(null, pstmtUpdateBLValues, null);
		}
	}
	
	/**
	 * Same dynamic SET clause and key rules as the overload above, but the update targets a single
	 * row by EVENT_ID.
	 */
	public static void updateProcessContext(Connection conn, long eventId,
			HashMap<String, Object> modifiedAttrs) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122",
					"ExternalEventDAO.updateProcessContext");
		}
		PreparedStatement pstmtUpdateProcessCtx = null;
		int attrsCount = modifiedAttrs.size();
		StringBuilder sb = new StringBuilder(500);
		sb.append("UPDATE ").append("BIZEVENT_EXTERNAL");
		sb.append(" SET ");
		Iterator<String> keySet = modifiedAttrs.keySet().iterator();
		String key = null;
		Object value = null;
		int counter = 0;

		while (keySet.hasNext()) {
			key = keySet.next();
			sb.append(key);
			sb.append(" = ? ");
			// Same comma rule as the other overload: the last of attrsCount assignments gets none.
			if (counter != attrsCount - 1) {
				sb.append(", ");
			}
			counter++;
		}

		sb.append(" WHERE ");
		sb.append("EVENT_ID");
		sb.append(" = ?");

		String updateProcessCtx = sb.toString();
		try {
			pstmtUpdateProcessCtx = conn.prepareStatement(updateProcessCtx);
			if (MPUtil.isDebug()) {
				getLogger().debugKey(BM_MPCM125,new Object[] { updateProcessCtx, Long.valueOf(eventId)});
			}
			keySet = modifiedAttrs.keySet().iterator();
			key = null;
			value = null;
			counter = 1;

			// Binds in the same key order used to build the SQL; only the five recognized names
			// consume a parameter index, so each key must be one of them.
			while (keySet.hasNext()) {
				key = keySet.next();
				value = modifiedAttrs.get(key);
				if (key.equalsIgnoreCase("BL_PROCESS_TEMPLATE_ID")
						|| key.equalsIgnoreCase("BL_PROCESS_INSTANCE_ID")
						|| key.equalsIgnoreCase("BL_WORKSTEP_ID")) {
					if (value == null) {
						pstmtUpdateProcessCtx.setNull(counter++, Types.BIGINT);
					} else {
						pstmtUpdateProcessCtx.setLong(counter++, ((Long) value).longValue());
					}
				} else if (((key.equalsIgnoreCase("BL_LOOP_COUNTER"))
							|| (key.equalsIgnoreCase("READY_TO_PROCESS")))) {
					if (value == null) {
						pstmtUpdateProcessCtx.setNull(counter++, Types.INTEGER);
					} else {
						pstmtUpdateProcessCtx.setInt(counter++, ((Integer) value).intValue());
					}
				}
			}
			// The event id always takes the slot after the last SET value: three attributes put it
			// in parameter 4.
			pstmtUpdateProcessCtx.setLong(counter, eventId);

			pstmtUpdateProcessCtx.executeUpdate();
		} catch (Throwable t) {
			MPUtil.handleThrowable("BM_MPCM222","ExternalEventDAO.updateProcessContext", new Object[] { Long.valueOf(eventId) }, t);
		} finally {
			clean(null, pstmtUpdateProcessCtx, null);
		}
	}


	/**
	 * Deletes rows linked to a BL process instance, workstep and loop counter, whatever their
	 * processed or ready flags.
	 */
	public static void remove(Connection conn, long piid,long wsid,int loopcounter) {
		
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122",
					"MonitorWaitWorkStepDAO.remove(long, long, int)");
		}
		
		PreparedStatement pstmtRemoveeventforws = null;
		try{
			pstmtRemoveeventforws = conn.prepareStatement(removeEventForWorkStep);
			// Parameter order matches createRemoveEventForWorkStepSQL: instance id, workstep id,
			// BL loop counter, which must all match exactly.
			pstmtRemoveeventforws.setLong(1,piid);
			pstmtRemoveeventforws.setLong(2,wsid);
			pstmtRemoveeventforws.setInt(3,loopcounter);
			
			if(MPUtil.isDebug()){
				StringBuilder ctx = new StringBuilder().append(piid).append(" ").append(wsid).append(" ").append(loopcounter);
				MPService.self().getLogger().debugKey("BM_MPCM125",new Object[] { removeEventForWorkStep,ctx.toString()});
			}
			pstmtRemoveeventforws.executeUpdate();
		}catch(Throwable th){
			MPUtil.handleThrowable("BM_MPCM213","MonitorWaitWorkStepDAO.remove(long, long, int)",
													new Object[] { Long.valueOf(piid), Long.valueOf(wsid), Integer.valueOf(loopcounter)},th);
		}finally{
			clean(null, pstmtRemoveeventforws, null);
		}
	}
	
	
	/**
	 * Deletes the events of one process and external instance, limited to rows still unprocessed.
	 */
	public static void remove(Connection conn, String processName,String eiid) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122",
					"MonitorWaitWorkStepDAO.remove(String, String)");
		}
		
		PreparedStatement pstmtRemoveeventforprocesseiid =null;
		try{
			pstmtRemoveeventforprocesseiid = conn.prepareStatement(removeEventForProcessEiid);
			pstmtRemoveeventforprocesseiid.setString(1,processName);
			pstmtRemoveeventforprocesseiid.setString(2,eiid);
			// The third parameter is the IS_PROCESSED value to match; 0 restricts the delete to
			// rows not yet marked processed.
			pstmtRemoveeventforprocesseiid.setInt(3,0);
			if(MPUtil.isDebug()){
				StringBuilder ctx = new StringBuilder(processName).append(" ").append(eiid);
				MPService.self().getLogger().debugKey("BM_MPCM125",new Object[] { removeEventForProcessEiid, ctx });
			}
			pstmtRemoveeventforprocesseiid.executeUpdate();
		}catch(Throwable th){
			MPUtil.handleThrowable("BM_MPCM212","MonitorWaitWorkStepDAO.remove(String, String)",new Object[]{ processName,eiid }, th);
		}finally{
			clean(null, pstmtRemoveeventforprocesseiid, null);
		}
	}
	

	/**
	 * Deletes every unprocessed event of a process across all external instances.
	 */
	public static void remove(Connection conn, String processName) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122", "ExternalEventDAO.remove(String)");
		}

		PreparedStatement pstmtRemoveeventforpt = null;
		try {
			pstmtRemoveeventforpt = conn.prepareStatement(removeEventForProcessTemplate);
			pstmtRemoveeventforpt.setString(1, processName);
			// IS_PROCESSED = 0 here too, so rows already marked processed stay until
			// deleteEventsById removes them.
			pstmtRemoveeventforpt.setInt(2, 0);
			if (MPUtil.isDebug()) {
				MPService.self().getLogger().debugKey("BM_MPCM125", new Object[] { removeEventForProcessTemplate, processName});
			}
			pstmtRemoveeventforpt.executeUpdate();
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM211","ExternalEventDAO.remove(String)", new Object[] { processName }, th);
		} finally {
			clean(null, pstmtRemoveeventforpt, null);
		}
	}
	
	
	/**
	 * Returns one map per matching row, keyed by column name; the where-map keys are ANDed as
	 * equality tests, and an empty map selects every row of the table.
	 */
	public static List<Map<String,Object>> getAttributes(Connection conn,Map<String,Object> whereAttributes){
		if(conn == null){
			throw getMonitoringProcessES().createException("BM_MPCM122","ExternalEventDAO.getAttributes(Map)");
		}
		List<Map<String,Object>> eventList = new ArrayList<Map<String,Object>>();
		Map<String,Object> eventAttributes = null;
		PreparedStatement pstmtSelectEventAttributes = null;
		ResultSet rs = null;
		// The base text is the SELECT of all CREATE_LIST columns with no WHERE clause, built by
		// createSelectEventAttributesSQL.
		StringBuilder selectAttrs = new StringBuilder(selectEventAttributes);
		Iterator<String> keySet = whereAttributes.keySet().iterator();
		String key =null;
		Object value = null;
		int counter =0;
		if (whereAttributes != null && !whereAttributes.isEmpty()) {
			selectAttrs.append(" WHERE ");
		}
		// Two keys give " WHERE A = ? AND B = ?"; the AND is added after every key except the
		// last.
		while (keySet.hasNext()) {
			key = keySet.next(); 
			selectAttrs.append(key);
			selectAttrs.append(" = ?");
			if (counter != whereAttributes.size() - 1) {
				selectAttrs.append(" AND ");
			}
			counter++;
		}
		
		try{
		
			pstmtSelectEventAttributes = conn.prepareStatement(selectAttrs.toString());
					
			keySet = whereAttributes.keySet().iterator();
			key = null;
			value = null;
			counter =1;
			while (keySet.hasNext()) {
				key = keySet.next();
				value = whereAttributes.get(key);
				// Values are bound by the SQL type of their column: strings as VARCHAR,
				// OPERATION_TYPE, LOOP_COUNTER and IS_PROCESSED as Integer, the five time columns
				// as Long; keys outside these names get no value, so only these columns may be
				// used as filters.
				if (key.equalsIgnoreCase("EXTERNAL_INSTANCE_ID")
							|| key.equalsIgnoreCase("SENDER")
							|| key.equalsIgnoreCase("CATEGORY")
							|| key.equalsIgnoreCase("PRIORITY")
							|| key.equalsIgnoreCase("PROCESS_NAME")
							|| key.equalsIgnoreCase("WORKSTEP_NAME")
							|| key.equalsIgnoreCase("PERFORMER")) {
					if (value == null) {
						pstmtSelectEventAttributes.setNull(counter++, Types.VARCHAR);
					} else {
						pstmtSelectEventAttributes.setString(counter++, (String) value);
					}
				} else if (key.equalsIgnoreCase("OPERATION_TYPE")
							|| key.equalsIgnoreCase("LOOP_COUNTER")
							|| key.equalsIgnoreCase("IS_PROCESSED")) {
					if (value == null) {
						pstmtSelectEventAttributes.setNull(counter++, Types.INTEGER);
					} else {
						pstmtSelectEventAttributes.setInt(counter++, ((Integer) value).intValue());
					}
				} else if (key.equalsIgnoreCase("CREATE_TIME")
							|| key.equalsIgnoreCase("START_TIME")
							|| key.equalsIgnoreCase("END_TIME")
							|| key.equalsIgnoreCase("DURATION")
							|| key.equalsIgnoreCase("RECEIVED_TIME")) {
					if (value == null) {
						pstmtSelectEventAttributes.setNull(counter++, Types.BIGINT);
					} else {
						pstmtSelectEventAttributes.setLong(counter++, ((Long) value).longValue());
					}
				} else if (key.equalsIgnoreCase("NOTIFY_EMAILS")
							|| key.equalsIgnoreCase("INSTANCE_ALIAS")) {
					if (value == null) {
						pstmtSelectEventAttributes.setNull(counter++, Types.VARCHAR);
					} else {
						pstmtSelectEventAttributes.setString(counter++, (String) value);
					}
				}
			}
			if (MPUtil.isDebug()) {
				MPService.self().getLogger().debugKey("BM_MPCM125",new Object[] { selectAttrs.toString(), whereAttributes});
			}
			
			rs = pstmtSelectEventAttributes.executeQuery();
			// Every row yields a fresh map, filled with the selected columns named below under
			// their column names.
			while(rs.next()){
				eventAttributes = new HashMap<String,Object>();
				eventAttributes.put("EVENT_ID",Long.valueOf(rs.getLong("EVENT_ID")));
				eventAttributes.put("EXTERNAL_INSTANCE_ID",rs.getString("EXTERNAL_INSTANCE_ID"));
				// Under JDBC a NULL integer or long column is read as 0, so these map entries are
				// never null.
				eventAttributes.put("OPERATION_TYPE",Integer.valueOf(rs.getInt("OPERATION_TYPE")));
				eventAttributes.put("SENDER",rs.getString("SENDER"));
				eventAttributes.put("CATEGORY",rs.getString("CATEGORY"));
				eventAttributes.put("PRIORITY",rs.getString("PRIORITY"));
				eventAttributes.put("PROCESS_NAME",rs.getString("PROCESS_NAME"));
				eventAttributes.put("WORKSTEP_NAME",rs.getString("WORKSTEP_NAME"));
				eventAttributes.put("PERFORMER",rs.getString("PERFORMER"));
				eventAttributes.put("LOOP_COUNTER",Integer.valueOf(rs.getInt("LOOP_COUNTER")));
				eventAttributes.put("CREATE_TIME",Long.valueOf(rs.getLong("CREATE_TIME")));
				eventAttributes.put("START_TIME",Long.valueOf(rs.getLong("START_TIME")));
				eventAttributes.put("END_TIME",Long.valueOf(rs.getLong("END_TIME")));
				eventAttributes.put("NOTIFY_EMAILS",rs.getString("NOTIFY_EMAILS"));
				eventAttributes.put("INSTANCE_ALIAS",rs.getString("INSTANCE_ALIAS"));
				eventAttributes.put("RECEIVED_TIME",Long.valueOf(rs.getLong("RECEIVED_TIME")));
				InputStream inStream = null;
				try {
					// The stream is opened and closed per row by the four-argument clean, and
					// getContextInfo returns the deserialized map, or null when the column is
					// NULL.
					inStream = rs.getBinaryStream("CONTEXT");
					eventAttributes.put("CONTEXT", getContextInfo(inStream));
				} finally {
					clean(inStream, null, null, null);
				}
				
				eventList.add(eventAttributes);
			}
			
			
		}catch(Throwable th){
			// If MPUtil.handleThrowable returns normally, the rows collected so far are still
			// returned.
			MPUtil.handleThrowable("BM_MPCM217","ExternalEventDAO.getAttributes(Map)",new Object[]{ whereAttributes }, th);
		}finally{
			clean(rs, pstmtSelectEventAttributes,null);
		}
		return eventList;
	}
	
	
	/**
	 * This method initialize all the SQL statements
	 */
	public static synchronized void initSQLStatements() {
		// Every SQL field must be built here before use; synchronized keeps two concurrent calls
		// from interleaving the assignments, and the INSERT text depends on the database type
		// reported by SBMDatabase at the time of the call.
		createEventSQL = createEventSQL();
		selectProcessedEventIds = createSelectProcessedEventIdsSQL();
		selectProcessedEvents = createSelectProcessedEventsSQL();
		updateReadyToProcessSQL = createUpdateReadyToProcessSQL();
		updateIsProcessedSQL = createUpdateIsProcessedSQL();
		updateRetryCounterSQL = createUpdateRetryCounterSQL();
		// The shared select of unprocessed, retry-due events feeds both the ready-to-process query
		// and the per-workstep query, so the two differ only in the conditions appended to it.
		String commonSQL = getCreateEventSQL();
		getReadyToProcessEventSQL = createReadyToProcesssEventSql(commonSQL);
		getEventsForWorkstepSQL = createGetEventsForWorkstepSQL(commonSQL);
		
		findEventID = createFindEventIdSQL();
		removeEventForWorkStep = createRemoveEventForWorkStepSQL();
		removeEventForProcessEiid = createRemoveEventForProcessEiidSQL();
		removeEventForProcessTemplate = createRemoveEventForProcessTemplateSQL();
		selectEventAttributes = createSelectEventAttributesSQL();
		updateProcessContext = createupdateProcessContextSQL();
	}

	/**
	 * Prepare the SQL for adding a record to the BIZEVENT_EXTERNAL table.
	 * On Oracle and OpenEdge the event id is taken from a sequence.
	 * 
	 * @return - SQL string.
	 */
	private static String createEventSQL() {
		StringBuilder builder = new StringBuilder(200);

		builder.append("INSERT INTO ").append("BIZEVENT_EXTERNAL");
		builder.append(" (");

		// On Oracle and OpenEdge EVENT_ID is listed and filled from the sequence expression
		// MPDBConstant.EXT_EVENTID_SEQ; elsewhere it is left out of the column list and the
		// database assigns it.
		int index = 1;

		if (SBMDatabase.self().isOracle()
				|| SBMDatabase.self().isOpenEdge()) {
			index = 0;
		}
		for (int ix = index; ix < CREATE_LIST.length; ix++) {
			builder.append(CREATE_LIST[ix]);
			if (ix != CREATE_LIST.length - 1) {
				builder.append(", ");
			}
		}
		if (SBMDatabase.self().isOracle() || SBMDatabase.self().isOpenEdge()) {
			// Both branches end with nineteen placeholders, one for each of CREATE_LIST[1] to
			// CREATE_LIST[19], which create binds as parameters 1 to 19.
			builder.append(") VALUES (").append(MPDBConstant.EXT_EVENTID_SEQ).append(",");
			builder.append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		} else {
			builder.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		}
		return builder.toString();
	}
	
	/**
	 * Prepare the SQL for returning event ids of events whose processed flag is
	 * set to true
	 * 
	 * @return
	 */
	private static String createSelectProcessedEventIdsSQL() {
		// Used by getProcessedEventIds through a plain Statement, since the text has no
		// placeholders.
		StringBuilder builder = new StringBuilder();
		builder.append(" SELECT ").append("EVENT_ID");
		builder.append(" FROM ").append("BIZEVENT_EXTERNAL");
		builder.append(" WHERE ").append("IS_PROCESSED").append(" = 1");
		return builder.toString();
	}

	/**
	 * Selects every column that getProcessedEvents reads, including CONTEXT, for rows with
	 * IS_PROCESSED = 1.
	 */
	private static String createSelectProcessedEventsSQL() {
		StringBuilder builder = new StringBuilder();
		builder.append(" SELECT ");
		builder.append("EVENT_ID").append(", ");
		builder.append("EXTERNAL_INSTANCE_ID").append(", ");
		builder.append("OPERATION_TYPE").append(", ");
		builder.append("SENDER").append(", ");
		builder.append("CATEGORY").append(", ");
		builder.append("PRIORITY").append(", ");
		builder.append("PROCESS_NAME").append(", ");
		builder.append("WORKSTEP_NAME").append(", ");
		builder.append("PERFORMER").append(", ");
		builder.append("LOOP_COUNTER").append(", ");
		builder.append("CREATE_TIME").append(", ");
		builder.append("START_TIME").append(", ");
		builder.append("END_TIME").append(", ");
		builder.append("DURATION").append(", ");
		builder.append("NOTIFY_EMAILS").append(", ");
		builder.append("INSTANCE_ALIAS").append(", ");
		builder.append("RECEIVED_TIME").append(", ");
		builder.append("BL_PROCESS_TEMPLATE_ID").append(", ");
		builder.append("BL_PROCESS_INSTANCE_ID").append(", ");
		builder.append("BL_WORKSTEP_ID").append(", ");
		builder.append("BL_LOOP_COUNTER").append(", ");
		builder.append("IS_PROCESSED").append(", ");
		builder.append("READY_TO_PROCESS").append(", ");
		builder.append("RETRY_COUNTER").append(", ");
		builder.append("CONTEXT");
		
		builder.append(" FROM ").append("BIZEVENT_EXTERNAL");
		builder.append(" WHERE ").append("IS_PROCESSED")
				.append(" = 1");
		return builder.toString();
	}

	/**
	 * Create a SQL statement for marking this event as ready to process.
	 * <p>
	 * 
	 * 
	 * @return
	 */
	private static String createUpdateReadyToProcessSQL() {
		StringBuilder builder = new StringBuilder(200);
		/*
		 * Update the Event as ready to process
		 */
		builder.append("UPDATE ");
		builder.append("BIZEVENT_EXTERNAL");
		builder.append(" SET ");
		builder.append("READY_TO_PROCESS");
		builder.append(" = 1 ");
		builder.append("WHERE ");
		builder.append("EVENT_ID");
		builder.append(" = ?");
		return builder.toString();
	}

	/**
	 * This method creates UPDATE SQL to update Is Processed field
	 * 
	 * @return String (update sql)
	 */
	private static String createUpdateIsProcessedSQL() {
		StringBuilder builder = new StringBuilder(200);
		/*
		 * Update the Event as processed
		 */
		builder.append("UPDATE ");
		builder.append("BIZEVENT_EXTERNAL");
		builder.append(" SET ");
		builder.append("IS_PROCESSED");
		builder.append(" = ? ");
		builder.append("WHERE ");
		builder.append("EVENT_ID");
		builder.append(" = ?");
		return builder.toString();
	}

	/**
	 * This method creates UPDATE SQL to update retry counter and next retry
	 * time fields.
	 * 
	 * @return String (update sql)
	 */
	private static String createUpdateRetryCounterSQL() {
		StringBuilder builder = new StringBuilder(200);
		/*
		 * Increment the retry counter and set the next retry time
		 */
		builder.append("UPDATE ").append("BIZEVENT_EXTERNAL");
		builder.append(" SET ");
		builder.append("RETRY_COUNTER").append(" = ");
		builder.append("RETRY_COUNTER").append(" + 1, ");
		// The retry counter is incremented by the database itself, so the Java side never reads
		// the old value; only NEXT_RETRY_TIME and EVENT_ID are bound.
		builder.append("NEXT_RETRY_TIME").append(" = ? ");
		builder.append(" WHERE ");
		builder.append("EVENT_ID");
		builder.append(" = ?");
		return builder.toString();
	}

	/**
	 * Builds the shared select over the GETREADY_TOPROCESS_EVENTLIST columns for unprocessed rows,
	 * keeping a row only when it was never retried or its NEXT_RETRY_TIME is due.
	 */
	private static String getCreateEventSQL() {
		StringBuilder builder = new StringBuilder(200);
		// select clause for unprocessed events which are due for (re)processing

		builder.append(" SELECT ");
		for (int ix = 0; ix < GETREADY_TOPROCESS_EVENTLIST.length; ix++) {
			builder.append(GETREADY_TOPROCESS_EVENTLIST[ix]);
			if (ix != GETREADY_TOPROCESS_EVENTLIST.length - 1) {
				builder.append(", ");
			}
		}
		builder.append(" FROM ").append("BIZEVENT_EXTERNAL");
		builder.append(" WHERE ").append("IS_PROCESSED")
				.append(" = 0");

		// With RETRY_COUNTER 0 a row is returned at once; after incrementRetryCounter sets the
		// counter to 1 and the next retry time to database time plus the interval, the row is
		// hidden until that time is reached.
		builder.append(" AND ").append(" (").append("RETRY_COUNTER")
				.append(" = 0 OR (").append("RETRY_COUNTER")
				.append(" > 0 AND ").append("NEXT_RETRY_TIME").append(" <= ");
		// The current time comes from the SQL expression returned by getDBTimeQueryString, so the
		// comparison uses the database clock, the same clock incrementRetryCounter used to compute
		// NEXT_RETRY_TIME.
		builder.append(getDBTimeQueryString()).append(" ))");
		return builder.toString();
	}

	/**
	 * Create an SQL statement for retrieving Events ready to process
	 * <p>
	 * 
	 * @return
	 */
	private static String createReadyToProcesssEventSql(String commonSQL) {
		// Restricting the shared select to READY_TO_PROCESS = 1 leaves a query without
		// placeholders, which is why getReadyToProcessList binds nothing.
		StringBuilder builder = new StringBuilder(commonSQL);
		builder.append(" AND ");
		builder.append("READY_TO_PROCESS");
		builder.append(" = 1");

		return builder.toString();
	}

	/**
	 * Create an SQL statement for retrieving Events not yet ready to process
	 * based on workstep parameters
	 * <p>
	 * 
	 * @return
	 */
	private static String createGetEventsForWorkstepSQL(String commonSQL) {
		// The four placeholders are process name, instance id, workstep name and loop counter in
		// that order, which getEventsForWorkstep binds as parameters 1 to 4.
		StringBuilder builder = new StringBuilder(commonSQL);
		builder.append(" AND ");
		builder.append("READY_TO_PROCESS");
		builder.append(" = 0");
		builder.append(" AND ");
		builder.append("PROCESS_NAME").append(" = ? ")
				.append(" AND ");
		builder.append("EXTERNAL_INSTANCE_ID").append(" = ? ")
				.append(" AND ");
		builder.append("WORKSTEP_NAME").append(" = ? ")
				.append(" AND ");
		// Same loop-counter rule as createFindEventIdSQL: a row with 0 matches any loop counter, a
		// positive one only an equal value.
		builder.append(" (").append("LOOP_COUNTER")
				.append(" = 0 OR ");
		builder.append(" (").append("LOOP_COUNTER")
				.append(" > 0 AND ");
		builder.append("LOOP_COUNTER").append(" = ? ")
				.append(" ) )");
		return builder.toString();
	}

	private static String createFindEventIdSQL() {
		StringBuilder builder = new StringBuilder(200);

		builder.append("SELECT ").append("EVENT_ID");
		builder.append(" FROM ").append("BIZEVENT_EXTERNAL");
		builder.append(" WHERE ").append("PROCESS_NAME")
					.append(" = ? AND ");
		builder.append("EXTERNAL_INSTANCE_ID").append(" = ? AND ");
		builder.append("WORKSTEP_NAME").append(" = ? AND ");
		builder.append(" ( ").append("LOOP_COUNTER").append(" = 0 OR ");
		builder.append(" ( ").append("LOOP_COUNTER")
												.append(" > 0 AND ");
		builder.append("LOOP_COUNTER").append(" = ?")
											.append(" ) )");
		return builder.toString();
	}
	
	private static String createRemoveEventForWorkStepSQL(){
		StringBuilder builder = new StringBuilder();
		// Matches on the BL ids set once an event is linked to a running instance, not on the
		// process and instance names used by the other deletes.
		builder.append("DELETE FROM ").append("BIZEVENT_EXTERNAL");
		builder.append(" WHERE ").append("BL_PROCESS_INSTANCE_ID")
																					.append(" = ? AND ");
		builder.append("BL_WORKSTEP_ID").append(" = ? AND ");
		builder.append("BL_LOOP_COUNTER").append(" = ?");
		return builder.toString();
	}
	
	private static String createRemoveEventForProcessEiidSQL(){
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ").append("BIZEVENT_EXTERNAL");
		builder.append(" WHERE ").append("PROCESS_NAME").append(" = ? AND ");
		builder.append("EXTERNAL_INSTANCE_ID").append(" = ? AND ");
		builder.append("IS_PROCESSED").append(" = ?");
		return builder.toString();
	}
	
	private static String createRemoveEventForProcessTemplateSQL(){
		StringBuilder builder = new StringBuilder();
		builder.append("DELETE FROM ").append("BIZEVENT_EXTERNAL");
		builder.append(" WHERE ").append("PROCESS_NAME").append(" = ? AND ");
		builder.append("IS_PROCESSED").append(" = ?");
		return builder.toString();
	}
	
	private static String createSelectEventAttributesSQL() {
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT ");
		// Lists the same twenty columns as CREATE_LIST without a WHERE clause, so getAttributes
		// can append its own.
		for (int ix = 0; ix < CREATE_LIST.length; ix++) {
			builder.append(CREATE_LIST[ix]);
			if (ix != CREATE_LIST.length - 1) {
				builder.append(", ");
			}
		}
		builder.append(" FROM ").append("BIZEVENT_EXTERNAL");
		return builder.toString();
	}
	
	private static String createupdateProcessContextSQL(){
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append("BIZEVENT_EXTERNAL");
		builder.append(" SET ");
		builder.append("BL_PROCESS_INSTANCE_ID").append(" = ?").append(", ");
		builder.append("BL_WORKSTEP_ID").append(" = ?").append(", ");
		builder.append("BL_LOOP_COUNTER").append(" = ?").append(", ");
		builder.append("BL_PROCESS_TEMPLATE_ID").append(" = ?").append(", ");
		builder.append("READY_TO_PROCESS").append(" = ?");
		return builder.toString();
	}

	/**
	 * Logs each prebuilt SQL string at debug level; called before initSQLStatements it prints null
	 * for each.
	 */
	public static void printSQLStatements() {
		String initStatement = "Init SQL Statement: ";
		getLogger().debug("ExternalEventDAO:");
		getLogger().debug(initStatement + createEventSQL);
		getLogger().debug(initStatement + selectProcessedEventIds);
		getLogger().debug(initStatement + selectProcessedEvents);
		getLogger().debug(initStatement + updateReadyToProcessSQL);
		getLogger().debug(initStatement + updateIsProcessedSQL);
		getLogger().debug(initStatement + updateRetryCounterSQL);
		getLogger().debug(initStatement + getReadyToProcessEventSQL);
		getLogger().debug(initStatement + findEventID);
		getLogger().debug(initStatement + removeEventForProcessTemplate);
		getLogger().debug(initStatement + removeEventForProcessEiid);
		getLogger().debug(initStatement + removeEventForWorkStep);
		getLogger().debug(initStatement + selectEventAttributes);
		getLogger().debug(initStatement + updateProcessContext);
	}
	
	/**
	 * This method returns event context data. This consists of Event
	 * Context data and Event Dataslot data.
	 * 
	 * @return Map (Event Context)
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> getContextData(
			ExternalEvent externalEvent) {
		
		// Empty or null maps are left out: an event with dataslot data and an empty context yields
		// a map with only the DATASLOT key, and a null event yields an empty map.
		Map<String, Object> contextData = new HashMap<String, Object>();
		
		if(externalEvent != null){
			Map<String, Object> mapData = externalEvent.getEventData();
			if (mapData != null && !mapData.isEmpty()) {
				
				contextData.put("DATASLOT", mapData);
				
			}
			
			mapData = externalEvent.getEventContext();
			if (mapData != null && !mapData.isEmpty()) {
				contextData.put("CONTEXT", mapData);
			}
		}
		return contextData;
	}
	
	/**
	 * Looks up the exception service on the MPService singleton at each call rather than caching
	 * it.
	 */
	private static ExceptionService<MonitoringProcessException> getMonitoringProcessES() {
		return MPService.self().getMonitoringProcessES();
	}

	private static SBMLogger getLogger() {
		return MPService.self().getLogger();
	}
	
	private static String getMaxLengthIds(List<String> emailId) {
		// Joins the list into one delimited string and returns null when MPUtil.isValidString
		// rejects it, so create stores NULL for an empty list.
		String delimitIds = MPUtil.getListAsDelimitedStr(emailId);
		if(!MPUtil.isValidString(delimitIds)) {
			return null;
		}
			
		// Up to 512 characters the joined string is kept whole.
		if (delimitIds.length() <= 512) {
			return delimitIds;
		}

		// Searching backward from position 512 for the last comma cuts between addresses: a
		// 600-character list whose last comma before 512 is at 505 keeps characters 0 to 504,
		// dropping the comma and any partial address.
		int endIndex = delimitIds.lastIndexOf(",",
				512);
		String truncatedIds = delimitIds.substring(0, endIndex);

		if (SMPConfig.self().logWarningMessage()) {
			getLogger()
					.warnKey(
							"BM_MPCM123", 
							"ExternalEventDAO.getMaxLengthIds(List<String>)",
							new Object[] { "NOTIFY_EMAILS",
									delimitIds, truncatedIds,
									Integer.valueOf(512) });
		}

		return truncatedIds;
	}
	
	// Event context/dataslot
	private static HashMap getContextInfo(InputStream inStream) {
		// A NULL CONTEXT column gives null rather than an empty map.
		if (inStream == null)
			return null;

		HashMap context = null;
		try {
			// BLObjectInputStream reads the serialized object, which must be a HashMap or the cast
			// fails and is passed to MPUtil.handleThrowable; if that returns normally, null is
			// returned.
			ObjectInputStream objStream = new BLObjectInputStream(inStream);
			context = (HashMap) objStream.readObject();
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM218", 
					"ExternalEventDAO.getContextInfo", null, th);
		}
		return context;
	}

	
	
	/**
	 * Retrieve list of all event ids which are processed.
	 * <p>
	 * 
	 * @param conn
	 * @return
	 */
	public static List<Long> getProcessedEventIds(Connection conn, int batchSize) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122",
					"ExternalEventDAO.getProcessedEventIds()");
		}
		Statement stmt = null;
		ResultSet rs = null;
		List<Long> processedEvt = new ArrayList<Long>();
		try {
			// A plain Statement suffices because the query has no parameters; batchSize caps the
			// row count, and 0 means no cap under JDBC.
			stmt = conn.createStatement();
			stmt.setMaxRows(batchSize);
			stmt.setFetchSize(batchSize);

			if (MPUtil.isDebug()) {
				getLogger().debugKey("BM_MPCM005",
						"ExternalEventDAO.getProcessedEventIds()",
						new Object[] { selectProcessedEventIds });
			}
			rs = stmt.executeQuery(selectProcessedEventIds);
			// Only EVENT_ID is read, giving a list of boxed ids that can be passed to
			// deleteEventsById.
			while (rs.next()) {
				processedEvt.add(Long.valueOf(rs
						.getLong("EVENT_ID")));
			}

		} catch (Throwable th) {
			throw getMonitoringProcessES().createException(
					"BM_MPCM002",
					"ExternalEventDAO.getProcessedEventIds()", th);
		} finally {
			clean(rs, stmt, null);
		}

		return processedEvt;
	}

	/**
	 * Retrieve all events for which is processed flag is set to true.
	 * <p>
	 * 
	 * @param conn
	 * @param batchSize
	 * @return List of BLExternalEvent
	 */
	public static List<BLExternalEvent> getProcessedEvents(Connection conn,
			int batchSize) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122",
					"ExternalEventDAO.getProcessedEvents()");
		}
		Statement stmt = null;
		ResultSet rs = null;
		List<BLExternalEvent> blExtEventList = new ArrayList<BLExternalEvent>();
		BLExternalEvent blExtEvent = null;
		try {
			stmt = conn.createStatement();
			stmt.setMaxRows(batchSize);
			stmt.setFetchSize(batchSize);

			if (MPUtil.isDebug()) {
				getLogger().debugKey("BM_MPCM005",
						"ExternalEventDAO.getProcessedEvents()",
						new Object[] { selectProcessedEvents });
			}
			rs = stmt.executeQuery(selectProcessedEvents);

			while (rs.next()) {
				// Builds BLExternalEvent objects from rows already marked processed, using the
				// same workstep and non-workstep split as populateEvents.
				OperationType opType = OperationType.getType(rs
						.getInt("OPERATION_TYPE"));
				String eiid = rs
						.getString("EXTERNAL_INSTANCE_ID");
				String processName = rs
						.getString("PROCESS_NAME");
				if (opType.isWorkstep()) {
					String workstepName = rs
							.getString("WORKSTEP_NAME");
					blExtEvent = new BLExternalEvent(eiid, processName, opType,
							workstepName);
				} else {
					blExtEvent = new BLExternalEvent(eiid, processName, opType);
				}

				blExtEvent.setEventId(rs.getLong("EVENT_ID"));
				blExtEvent.setSender(rs.getString("SENDER"));
				blExtEvent
						.setCategory(rs.getString("CATEGORY"));
				blExtEvent
						.setPriority(rs.getString("PRIORITY"));
				blExtEvent.setPerformer(rs
						.getString("PERFORMER"));
				blExtEvent.setLoopCounter(rs
						.getInt("LOOP_COUNTER"));
				blExtEvent.setCreateTime(rs
						.getLong("CREATE_TIME"));
				blExtEvent.setStartTime(rs
						.getLong("START_TIME"));
				blExtEvent.setEndTime(rs.getLong("END_TIME"));
				blExtEvent.setDuration(rs.getLong("DURATION"));
				blExtEvent.setEmailId(MPUtil.convertToStringList(rs
						.getString("NOTIFY_EMAILS")));
				blExtEvent.setInstanceAlias(rs
						.getString("INSTANCE_ALIAS"));
				blExtEvent.setEvtReceivedTime(rs
						.getLong("RECEIVED_TIME"));
				blExtEvent.setBLProcessInstanceId(rs
						.getLong("BL_PROCESS_INSTANCE_ID"));
				blExtEvent.setBLProcessTemplateId(rs
						.getLong("BL_PROCESS_TEMPLATE_ID"));
				blExtEvent.setBLWorkStepId(rs
						.getLong("BL_WORKSTEP_ID"));
				blExtEvent.setBLLoopCounter(rs
						.getLong("BL_LOOP_COUNTER"));
				// IS_PROCESSED is read as a boolean here, where populateEvents reads it as an int;
				// a stored 1 reads as true under JDBC.
				blExtEvent.setProcessed(rs
						.getBoolean("IS_PROCESSED"));
				blExtEvent.setReadyToProcessInt(rs
						.getInt("READY_TO_PROCESS"));
				blExtEvent.setRetryCounter(rs
						.getLong("RETRY_COUNTER"));
				// The whole deserialized CONTEXT object is passed to setEventContext as it stands,
				// with no split into CONTEXT and DATASLOT entries as populateEvents does.
				blExtEvent.setEventContext((Map) MPUtil.convertToObject(rs
						.getBinaryStream("CONTEXT")));
				blExtEventList.add(blExtEvent);
			}

		} catch (Throwable th) {
			throw getMonitoringProcessES().createException(
					"BM_MPCM002", "ExternalEventDAO.getProcessedEvents()",
					th);
		} finally {
			clean(rs, stmt, null);
		}

		return blExtEventList;
	}
	
	/**
	 * Delete all processed events for given event ids.
	 * <p>
	 * 
	 * @param conn
	 * @param eventIds
	 */
	public static void deleteEventsById(Connection conn, List<Long> eventIds) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122",
					"ExternalEventDAO.deleteEventsById()");
		}
		// A null or empty list is a no-op rather than an error.
		if (eventIds == null || eventIds.isEmpty()) {
			return;
		}

		// split the delete statement into batches of 900 event ids
		if (eventIds.size() > 900) {
			int cnt = 0;
			List<Long> eventBatch = new ArrayList<Long>();
			for (long eventId : eventIds) {
				eventBatch.add(Long.valueOf(eventId));
				cnt++;
				if (cnt == 900) {
					// Each batch gets a new list after its delete, so the list handed to
					// deleteEvents is never changed afterwards.
					deleteEvents(conn, eventBatch);
					eventBatch = new ArrayList<Long>();
					cnt = 0;
				}
			}
			// Deletes the final partial batch; when the count is an exact multiple of 900 this
			// list is empty and nothing more is sent.
			if (!eventBatch.isEmpty()) {
				deleteEvents(conn, eventBatch);
			}
		} else {
			deleteEvents(conn, eventIds);
		}
	}

	/**
	 * This method deletes events for event ids passed.
	 * 
	 * @param conn
	 * @param eventIds
	 */
	private static void deleteEvents(Connection conn, List<Long> eventIds) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122",
					"ExternalEventDAO.deleteEventsById()");
		}
		if (eventIds == null || eventIds.isEmpty()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" DELETE ").append(" FROM ")
				.append("BIZEVENT_EXTERNAL");
		sb.append(" WHERE ").append("EVENT_ID")
				.append(" IN (");
		// The first id gets no leading comma: three ids give "IN ( ? , ? , ? ) ".
		String comma = "";
		for (Long evtId : eventIds) {
			sb.append(comma).append(" ? ");
			comma = ",";
		}
		sb.append(") ");

		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sb.toString());

			int index = 1;
			// Binds the ids in list order to parameters 1 to n, matching the placeholders built
			// above; a null element fails on unboxing and is wrapped as BM_MPCM004.
			for (Long evtId : eventIds) {
				pstmt.setLong(index, evtId.longValue());
				index++;
			}

			if (MPUtil.isDebug()) {
				getLogger().debugKey("BM_MPCM125",
						"ExternalEventDAO.deleteEventsById()",
						new Object[] { sb.toString(), eventIds });
			}

			pstmt.executeUpdate();
		} catch (Throwable th) {
			throw getMonitoringProcessES().createException(
					"BM_MPCM004",
					"ExternalEventDAO.deleteEventsById()",
					new Object[] { eventIds }, th);
		} finally {
			clean(null, pstmt, null);
		}

	}

	/**
	 * This method updates event with passed attributes to its new values.
	 * <p>
	 * 
	 * @param eventId
	 * @param conn
	 * @param modifiedAttrs
	 */
	public static void updateEventById(long eventId, Connection conn, Map<String, Object> modifiedAttrs) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122",
					"ExternalEventDAO.updateEventById()");
		}
		
		// A null or empty map returns without touching the database.
		if (modifiedAttrs == null || modifiedAttrs.isEmpty()) {
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(" UPDATE ").append("BIZEVENT_EXTERNAL");
		sb.append(" SET ");
		Set<Map.Entry<String, Object>> entries = modifiedAttrs.entrySet();
		String comma = "";
		for (Map.Entry<String, Object> entry : entries) {
			// The whitelist check happens while building the SQL, outside the try, so a bad column
			// name raises BM_MPCM009 directly and nothing is prepared or updated.
			if (!isValidColumnforUpdate(entry.getKey())) {
				throw getMonitoringProcessES().createException("BM_MPCM009",
						"ExternalEventDAO.updateEventById()",
						new Object[] { entry.getKey(), modifiedAttrs });
			}
			// The first assignment gets no leading comma: two keys give "A = ? , B = ? ".
			sb.append(comma).append(entry.getKey()).append(" = ? ");
			comma = ", ";
		}

		sb.append(" WHERE ").append("EVENT_ID").append(" = ? ");

		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sb.toString());
			int counter = 1;
			// Iterates the same entry set in the same order as the SQL build, so each placeholder
			// gets its own column's value; all four allowed columns, BL_LOOP_COUNTER included,
			// must hold Long values here.
			for(Map.Entry<String, Object> entry : entries) {
				String key = entry.getKey();
				if(key.equalsIgnoreCase("BL_PROCESS_INSTANCE_ID")  
						|| key.equalsIgnoreCase("BL_PROCESS_TEMPLATE_ID") 
						|| key.equalsIgnoreCase("BL_WORKSTEP_ID")
						|| key.equalsIgnoreCase("BL_LOOP_COUNTER")){
					Object value = entry.getValue();
					if(value != null) {
						pstmt.setLong(counter++, ((Long)value).longValue());
					} else {
						pstmt.setNull(counter++, Types.BIGINT);
					}
				} 
				
			}
			
			// The event id always binds to the slot after the last SET value: two attributes put
			// it in parameter 3.
			pstmt.setLong(counter, eventId);
			if (MPUtil.isDebug()) {
				// Only built when debugging: the values in map order followed by the event id,
				// logged next to the SQL.
				List<Object> params = new ArrayList<Object>(modifiedAttrs.values());
				params.add(Long.valueOf(eventId));
				getLogger().debugKey("BM_MPCM125",
						"ExternalEvent.updateEventById()",
						new Object[] { sb.toString(), params });
			}
			
			pstmt.executeUpdate();
		} catch (Throwable th) {
			throw getMonitoringProcessES().createException(
					"BM_MPCM010", "ExternalEvent.updateEventById()",
					new Object[] { modifiedAttrs, Long.valueOf(eventId) }, th);
		} finally {
			clean(null, pstmt, null);
		}
	}
	
	/**
	 * Validate the columns passed to update api
	 * @param columnName
	 * @return true if column name passed is valid otherwise false
	 */
	private static boolean isValidColumnforUpdate(String columnName) {
		// Exact, case-sensitive match against the four names added in init, so lowercase column
		// names are rejected even though binding compares case-insensitively.
		return validColumnsForUpdate.contains(columnName);
	}
	

}
