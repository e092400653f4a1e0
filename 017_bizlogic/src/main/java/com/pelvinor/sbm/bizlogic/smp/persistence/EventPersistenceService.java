/*
 * Stores, updates, reads and deletes monitoring-process event data: external events, invalid
 * events, history events, monitor wait worksteps and monitor process eiids, each through a static
 * DAO call. Every public method opens its own connection, makes one DAO call and closes the
 * connection in a finally block, so no two calls share a transaction. Connections come from the
 * DataSource fixed at construction, except in the two create-time purge methods, which use a
 * lazily built ConnectionPool. Failures become MonitoringProcessException, either through the
 * exception service or through MPUtil.handleThrowable. Moving processed events to history takes
 * separate calls: fetch them, insert them into history, then delete them from external events.
 */
package com.pelvinor.sbm.bizlogic.smp.persistence;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.model.BLExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.model.ExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.model.OperationType;
import com.pelvinor.sbm.bizlogic.smp.persistence.dao.ExternalEventDAO;
import com.pelvinor.sbm.bizlogic.smp.persistence.dao.HistoryEventDAO;
import com.pelvinor.sbm.bizlogic.smp.persistence.dao.InvalidEventDAO;
import com.pelvinor.sbm.bizlogic.smp.persistence.dao.MonitorProcessEiidDAO;
import com.pelvinor.sbm.bizlogic.smp.persistence.dao.MonitorWaitWorkStepDAO;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.MPEmailService;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.util.ConnectionPool;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

public class EventPersistenceService {
	
	/**
	 * Set once in the constructor and read by getConnection for every operation except the two
	 * purge methods.
	 */
	private DataSource datasource;
	/**
	 * Volatile so the double-checked locking in getConnectionPool makes a fully configured pool
	 * visible to other threads.
	 */
	private volatile ConnectionPool connPool = null;
	
	static{
		// Runs once, when the class is initialized, so the SQL of these four DAOs is set up before
		// any instance method can call them.
		ExternalEventDAO.initSQLStatements();
		InvalidEventDAO.initSQLStatements();
		MonitorWaitWorkStepDAO.initSQLStatements();
		MonitorProcessEiidDAO.initSQLStatements();
	}

	public EventPersistenceService(DataSource ds) {
		// A null argument falls back to the MPService datasource, so MPService must already be
		// usable when the service is built this way.
		if (ds != null)
			this.datasource = ds;
		else
			this.datasource = MPService.self().getDatasource();
		
	}

	/**
	 * This API is used to store an event object into the database. The input
	 * object has the data for an event record. 
	 * 
	 * @param externalEvent
	 * 
	 */
	public void storeEvent(ExternalEvent externalEvent) {
		// Checked before a connection is taken, so a null event opens nothing and fails with
		// BM_MPCM114.
		if (externalEvent == null) {
			throw getMonitoringProcessES().createException("BM_MPCM114",
					"EventPersistentService.storeEvent(ExternalEvent)");
		}
		Connection conn = null;
		try {
			// Every failure below, including failure to get a connection, goes to the catch block.
			conn = getConnection();
			// store event into the database
			ExternalEventDAO.create(conn, externalEvent);
		} catch (Throwable th) {
			// Rethrows InvalidEventDataException and MonitoringProcessException unchanged; any
			// other error falls through and is wrapped as BM_MPCM119 with the event context.
			handleThrowable(th);
			throw getMonitoringProcessES().createException("BM_MPCM119",
					"EventPersistentService.storeEvent(ExternalEvent)",
					new Object[] { MPUtil.getEventCtx(externalEvent) }, th);
		} finally {
			// Runs on success and on failure, and any error while closing is swallowed so it
			// cannot hide the exception being thrown.
			closeConnection(conn);
		}
	}

	/**
	 * This API is used to store an invalid event into the database. The input
	 * object has the data for an invalid event record. 
	 * 
	 * @param invalidEvent
	 * 
	 */
	public void storeInvalidEvent(Map<String, Object> invalidEvent) {
		// An empty map is rejected as well as null, because there would be no columns to insert.
		if (invalidEvent == null || invalidEvent.isEmpty()) {
			throw getMonitoringProcessES().createException("BM_MPCM120",
					"EventPersistentService.storeInvalidEvent(ExternalEvent)");
		}
		Connection conn = null;
		try {
			conn = getConnection();
			// store event into the database
			InvalidEventDAO.create(conn, invalidEvent);
			// Runs only after the insert succeeds. sendNotification catches its own errors, so a
			// failed email never fails the store.
			sendNotification(invalidEvent);
		} catch (Throwable th) {
			handleThrowable(th);
			throw getMonitoringProcessES().createException("BM_MPCM119",
					"EventPersistentService.storeInvalidEvent(Map)",
					new Object[] { MPUtil.getInvalidEvtCtx(invalidEvent) }, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	/**
	 * Flattens the event into a column-keyed map and reuses the map overload, so the insert and
	 * the notification follow one path.
	 */
	public void storeInvalidEvent(BLExternalEvent invalidEvent, String reason) {
		
		if(invalidEvent == null) {
			// A null event fails at once with BM_MPCM006 and builds no map.
			throw getMonitoringProcessES().createException("BM_MPCM006",
					"EventPersistentService.storeInvalidEvent(BLExternalEvent,S)");
		}
		
		// Errors from building the map or from the inner store, which has already wrapped its
		// errors, go to MPUtil.handleThrowable with code BM_MPCM121.
		try {
			
			Map<String,Object> invalidEvtMap = new HashMap<String, Object>();
			invalidEvtMap.put("EVENT_ID", invalidEvent.getEventId());
			invalidEvtMap.put("EXTERNAL_INSTANCE_ID", invalidEvent.getExternalInstanceId());
			// A null operation type raises NullPointerException here, which the catch below
			// handles.
			invalidEvtMap.put("OPERATION_TYPE", invalidEvent.getOperationType().getId());
			invalidEvtMap.put("SENDER", invalidEvent.getSender());
			invalidEvtMap.put("CREATE_TIME", invalidEvent.getCreateTime());
			invalidEvtMap.put("PROCESS_NAME", invalidEvent.getProcessName());
			invalidEvtMap.put("WORKSTEP_NAME", invalidEvent.getWorkstepName());
			invalidEvtMap.put("REASON", reason);
			invalidEvtMap.put("RECEIVED_TIME", invalidEvent.getEvtReceivedTime());
			// The event's attributes are stored whole under MESSAGE.
			invalidEvtMap.put("MESSAGE", invalidEvent.getAttributes());
			
			// The key is added only for a non-empty list, joined into one string by
			// MPUtil.getListAsDelimitedStr. A null or empty list leaves NOTIFY_EMAILS out of the
			// map.
			if(invalidEvent.getEmailId() != null && !invalidEvent.getEmailId().isEmpty())
				invalidEvtMap.put("NOTIFY_EMAILS", MPUtil.getListAsDelimitedStr(invalidEvent.getEmailId()));
			
			storeInvalidEvent(invalidEvtMap);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM121",
					"EventPersistentService.storeInvalidEvent(BLExternalEvent,S)",
					new Object[] { MPUtil.getEventCtx(invalidEvent) }, th);
		}

	}

	/**
	 * This API is used to update the event status to Ready to Process.
	 * 
	 * @param eventId
	 * 
	 */
	public void markEventAsReadyToProcess(long eventId) {
		Connection conn = null;
		try {
			// Same shape as the other status updates: one connection, one DAO call, close in
			// finally.
			conn = getConnection();

			// update the event status
			ExternalEventDAO.updateStatusAsReadyToProcess(conn, eventId);
		} catch (Throwable th) {
			// Pass-through exceptions keep their own codes; anything else becomes BM_MPCM128,
			// carrying the event id.
			handleThrowable(th);
			throw getMonitoringProcessES().createException(
					"BM_MPCM128",
					"EventPersistentService.markEventAsReadyToProcess(long)",
					new Object[] { eventId }, th);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * This API is used to update the event status to Processed.
	 * 
	 * @param eventId
	 * 
	 */
	public void markEventAsProcessed(long eventId) {
		Connection conn = null;
		try {
			conn = getConnection();
			// update the event status
			ExternalEventDAO.updateEventStatus(conn, eventId, true);
		} catch (Throwable th) {
			handleThrowable(th);
			throw getMonitoringProcessES().createException("BM_MPCM129",
					"EventPersistentService.markEventAsProcessed(long)",
					new Object[] { eventId }, th);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * This API is used to update the event status to not processed.
	 * 
	 * @param eventId
	 * 
	 */
	public void markEventAsNotProcessed(long eventId) {
		Connection conn = null;
		try {
			conn = getConnection();
			// update the event status
			ExternalEventDAO.updateEventStatus(conn, eventId, false);
		} catch (Throwable th) {
			handleThrowable(th);
			// Same DAO call with false, but it reports its own code, BM_MPCM011.
			throw getMonitoringProcessES().createException("BM_MPCM011",
					"EventPersistentService.markEventAsNotProcessed(long)",
					new Object[] { eventId }, th);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * This API is used to increment the retry counter for the event identified
	 * by the eventId. 
	 * 
	 * @param eventId
	 * @param retryInterval
	 * 
	 */
	public void incrementEventRetryCount(long eventId, long retryInterval) {
		Connection conn = null;
		try {
			conn = getConnection();
			// The retry interval is handed to the DAO unchanged; only the event id goes into the
			// error context.
			ExternalEventDAO.incrementRetryCounter(conn, eventId, retryInterval);
		} catch (Throwable th) {
			handleThrowable(th);
			throw getMonitoringProcessES().createException(
					"BM_MPCM131",
					"EventPersistentService.incrementEventRetryCount(long, long)",
					new Object[] { eventId }, th);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * This API is used to get the list of events that can be processed by the
	 * engine. This is also referred to as 'Main Query'. This is the query that
	 * fetch the cadidate events for processing. The result set of this query is
	 * passed to matching query. The matching query evaluates each of the
	 * candidate events to determine if any of the waiting workstpes in
	 * workflow can be started or compleated.
	 * 
	 * @return eventList
	 */
	public List<BLExternalEvent> getReadyToProcessEventList(int batchSize, boolean sortEvents) {
		Connection conn = null;
		List<BLExternalEvent> eventList;
		try {
			conn = getConnection();
			// Takes at most the batch size requested and sorts when the flag asks for it. The
			// returned list is the DAO's own.
			eventList = ExternalEventDAO.getReadyToProcessList(conn, batchSize, sortEvents);
		} catch (Throwable th) {
			handleThrowable(th);
			// Only batchSize is recorded as context, so the sort flag does not show up in this
			// error.
			throw getMonitoringProcessES().createException(
					"BM_MPCM132",
					"EventPersistentService.getReadyToProcessEvents(long)",
					new Object[] { batchSize }, th);
		} finally {
			closeConnection(conn);
		}
		// Reached only when no exception was thrown, so eventList is always assigned by then.
		return eventList;
	}
	
	/**
	 * This API is used to get the list of events for the given external
	 * instance, process, workstep and loop counter, restricted to the given
	 * operation types.
	 * 
	 * @return eventList
	 */
	public List<BLExternalEvent> getEventsForWorkstep(String eiid, String ptName, String wsName, int loopCounter, OperationType[] operations, int batchSize, boolean sortEvents) {
		Connection conn = null;
		List<BLExternalEvent> eventList;
		try {
			conn = getConnection();
			// Matches on eiid, process, workstep and loop counter, and keeps only the given
			// operation types.
			eventList = ExternalEventDAO.getEventsForWorkstep(conn, eiid, ptName, wsName, loopCounter, operations, batchSize, sortEvents);
		} catch(InvalidEventDataException e) {
			throw e;
		}catch(MonitoringProcessException e) {
			throw e;
		} catch (Throwable th) {
			throw getMonitoringProcessES().createException(
					"BM_MPCM132",
					"EventPersistentService.getEventsForWorkstep()",
					new Object[] { batchSize }, th);
		}finally {
			closeConnection(conn);
		}
		return eventList;
	}
	
	public void storeMonitorWaitWorkStep(Map<String, Object> attributes) {
		// A null or empty attribute map fails with BM_MPCM204 before any connection is opened.
		if(attributes == null || attributes.isEmpty()) {
			throw getMonitoringProcessES().createException(
					"BM_MPCM204",
					"EventPersistentService.storeMonitorWaitWorkStep(Map)");
		}
		
		Connection conn = null;
		try {
			conn = getConnection();			
			MonitorWaitWorkStepDAO.create(conn, attributes);
		} catch (Throwable th) {
			// Unlike the methods above, failures here go to MPUtil.handleThrowable with code
			// BM_MPCM203 and the attribute map as context.
			MPUtil.handleThrowable("BM_MPCM203", "EventPersistentService.storeMonitorWaitWorkStep(Map)", 
					new Object[] { attributes }, th);
		} finally {
			closeConnection(conn);
		}
	}

	
	public boolean isEventExist(String processName, String eiid, String wsName, int loopcounter) {
		Connection conn = null;
		// Starts false, so false is returned if the failure handler returns without throwing.
		boolean isEventExist = false;
		try {
			conn = getConnection();			
			isEventExist = ExternalEventDAO.isEventExist(conn, processName, eiid, wsName, loopcounter);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM201", "EventPersistentService.isEventExist", 
					new Object[] { processName, wsName, loopcounter, eiid }, th);
		} finally {
			closeConnection(conn);
		}
		
		return isEventExist;
	}
	
	/**
	 * Finds the event by process, eiid, workstep and loop counter. The overload below finds it by
	 * event id.
	 */
	public void updateEvent(String processName, String eiid, String wsName, int loopcounter, HashMap<String, Object> modifiedAttrs) {
		Connection conn = null;
		try {
			conn = getConnection();			
			ExternalEventDAO.updateProcessContext(conn, processName, eiid, wsName, loopcounter, modifiedAttrs);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM202", "EventPersistentService.updateEvent", 
					new Object[] { processName, eiid, wsName, loopcounter }, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	public void updateEvent(long eventId, HashMap<String, Object> modifiedAttrs) {
		Connection conn = null;
		try {
			conn = getConnection();			
			ExternalEventDAO.updateProcessContext(conn, eventId, modifiedAttrs);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM222", "EventPersistentService.updateEvent", 
					new Object[] { eventId }, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	public void updateMonitorWaitWorkStepEiid(long piid, String eiidValue) {
		// The value is trimmed first, so a blank value such as "  " has length 0 and fails with
		// BM_MPCM209, just as null does.
		if(eiidValue == null || eiidValue.trim().length() == 0)
			throw getMonitoringProcessES().createException(
					"BM_MPCM209",
					"EventPersistentService.updateMonitorWaitWorkStepEiid(long, String)");
		
		Connection conn = null;
		try {
			conn = getConnection();			
			MonitorWaitWorkStepDAO.updateEIID(conn, piid, eiidValue);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM205", "EventPersistentService.updateMonitorWaitWorkStepEiid", 
					new Object[] { eiidValue, piid }, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	public void updateWaitForActivationFlag(long piid, long wsid, int loopCounter, int waitForActivateEvent) {
		Connection conn = null;
		try {
			conn = getConnection();			
			// This DAO takes the connection as its last argument, unlike the others.
			MonitorWaitWorkStepDAO.updateWaitForActivation(piid, wsid, loopCounter, waitForActivateEvent, conn);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM502", "EventPersistentService.updateMonitorWaitWSWaitForActivation", 
					new Object[] { piid, wsid, loopCounter, waitForActivateEvent }, th);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * Deletes events by piid, workstep id and loop counter. The overloads below delete by process
	 * name and eiid, or by process name alone.
	 */
	public void removeEvent(long piid, long wsid, int loopcounter) {
		Connection conn = null;
		try {
			conn = getConnection();			
			ExternalEventDAO.remove(conn, piid, wsid, loopcounter);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM213", "EventPersistentService.removeEvent(long, long, int)", 
					new Object[] { piid, wsid, loopcounter }, th);
		} finally {
			closeConnection(conn);
		}
	}

	public void removeEvent(String processName, String eiid) {
		// The process name is checked first, so when both values are blank the error is
		// BM_MPCM214, not BM_MPCM215.
		if(processName == null || processName.trim().length() == 0) {
			throw getMonitoringProcessES().createException(
					"BM_MPCM214",
					"EventPersistentService.removeEvent(String, String)");
		} else if(eiid == null || eiid.trim().length() == 0) {
			throw getMonitoringProcessES().createException(
					"BM_MPCM215",
					"EventPersistentService.removeEvent(String, String)");
		}
			
		Connection conn = null;
		try {
			conn = getConnection();			
			ExternalEventDAO.remove(conn, processName, eiid);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM212", "EventPersistentService.removeEvent(String, String)", 
					new Object[] { processName, eiid }, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	public void removeEvent(String processName) {
		
		// A blank process name is rejected here so the delete is never run without a process name.
		if(processName == null || processName.trim().length() == 0) {
			throw getMonitoringProcessES().createException(
					"BM_MPCM214",
					"EventPersistentService.removeEvent(String)");
		}
		
		Connection conn = null;
		try {
			conn = getConnection();			
			ExternalEventDAO.remove(conn, processName);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM211", "EventPersistentService.removeEvent(String)", 
					new Object[] { processName }, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	/**
	 * Mirrors the removeEvent overloads for the monitor wait workstep table: by piid, workstep and
	 * loop counter; by piid alone; or by process name.
	 */
	public void removeMonitorWaitWorkstep(long piid, long wsid,	int loopcounter) {
		Connection conn = null;
		try {
			conn = getConnection();			
			MonitorWaitWorkStepDAO.remove(conn, piid, wsid, loopcounter);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM208", "EventPersistentService.removeMonitorWaitWorkstep(long, long, int)", 
					new Object[] { piid, wsid, loopcounter }, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	public void removeMonitorWaitWorkstep(long piid) {
		Connection conn = null;
		try {
			conn = getConnection();			
			MonitorWaitWorkStepDAO.remove(conn, piid);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM207", "EventPersistentService.removeMonitorWaitWorkstep(long)", 
					new Object[] { piid }, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	public void removeMonitorWaitWorkstep(String ptName) {
		
		// A null or blank process name fails with BM_MPCM210 before any delete.
		if(ptName == null || ptName.trim().length() == 0) {
			throw getMonitoringProcessES().createException(
					"BM_MPCM210",
					"EventPersistentService.removeMonitorWaitWorkstep(String)");
		}
		
		Connection conn = null;
		try {
			conn = getConnection();			
			MonitorWaitWorkStepDAO.remove(conn, ptName);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM206", "EventPersistentService.removeMonitorWaitWorkstep(String)", 
					new Object[] { ptName }, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	public List<Map<String, Object>> getEventAttributes(Map<String, Object> whereAttributes) {
		Connection conn = null;
		// Stays null when a failure is handled without an exception being thrown.
		List<Map<String, Object>> events = null;
		try {
			conn = getConnection();			
			// The map of conditions goes to the DAO unchanged, with no check for null or empty.
			events = ExternalEventDAO.getAttributes(conn, whereAttributes);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM217", "EventPersistentService.getEventAttributes(Map)", 
					new Object[] { whereAttributes }, th);
		} finally {
			closeConnection(conn);
		}
		
		return events;
	}
	
	public List<Map<String, Object>> getWaitWSAttributes(int batchSize) {
		
		// Only a negative size is rejected. Zero reaches the DAO as it is.
		if(batchSize < 0)
			throw getMonitoringProcessES().createException(
					"BM_MPCM221",
					"EventPersistentService.getWaitWSAttributes(int)", new Object[] {batchSize});

		Connection conn = null;
		List<Map<String, Object>> events = null;
		try {
			conn = getConnection();			
			events = MonitorWaitWorkStepDAO.getAttributes(conn, batchSize);
		} catch (Throwable th) {
			// No context objects are passed for this error.
			MPUtil.handleThrowable("BM_MPCM219", "EventPersistentService.getWaitWSAttributes(int)", 
					null, th);
		} finally {
			closeConnection(conn);
		}
		
		return events;
	}
	
	
	/**
	 * Best effort: it works out the recipients from the invalid-event map and sends mail only when
	 * at least one address is found.
	 */
	private void sendNotification(Map<String, Object> invalidEvent) {
		
		// Declared outside the try so the catch can log whichever recipient list existed, which is
		// null if prepareEmailIds failed.
		List<String> emailIds = null;
		
		try {
			emailIds = MPEmailService.self().prepareEmailIds(invalidEvent);

			if (emailIds != null && !emailIds.isEmpty())
				MPEmailService.self().notifyInvalidEvent(emailIds, invalidEvent);

		} catch (Throwable th) {
			// Errors are logged under BM_MPCM406 and never rethrown, so storeInvalidEvent is not
			// affected by mail problems.
			getLogger()
					.errorKey("BM_MPCM406",
							"EventPersistentService.sendNotification(Map<String, Object>)",
							th, new Object[] {emailIds,	MPUtil.getInvalidEvtCtx(invalidEvent) });
		}
	}
	
	/**
	 * Rethrows only the two monitoring exception types. For any other throwable it returns, and
	 * the caller wraps the throwable in its own code.
	 */
	private static void handleThrowable(Throwable th) {
		if(th instanceof InvalidEventDataException)
			throw (InvalidEventDataException)th;
		
		if(th instanceof MonitoringProcessException)
			throw (MonitoringProcessException)th;
	}
	
	/**
	 * This API is used to get the connection from the datasource.
	 * 
	 * @return
	 * @throws SQLException
	 */
	private Connection getConnection() throws SQLException {
		// Each call takes a fresh connection from the DataSource, and the caller must release it
		// through closeConnection.
		return datasource.getConnection();
	}

	/**
	 * This API is used to close the connection.
	 * 
	 * @param conn
	 */
	private static void closeConnection(Connection conn) {
		// Any error while closing is ignored so it never replaces the exception of the operation.
		try {
			DBService.clean(null, null, conn);
		} catch (Throwable e1) {
			// ignore close error
		}
	}

	/**
	 * This is a helper API to get the Exception service object.
	 * 
	 * @return
	 */
	private static ExceptionService<MonitoringProcessException> getMonitoringProcessES() {
		// Looked up on every call, not cached, so it always uses the current MPService instance.
		return MPService.self().getMonitoringProcessES();
	}
	
	/**
	 * This API is used to get the ids of processed events that can be transferred from external events to history events.
	 * 
	 * @return List<Long>
	 */
	public List<Long> getProcessedEventIds(int batchSize) {
		// Returned as null if the failure handler does not throw.
		List<Long> processedEvt = null; 
		Connection conn = null;
		try {
			conn = getConnection();
			// Yields only ids, for use with insertEventsInHistoryByIds and
			// deleteExternalEventByIds.
			processedEvt = ExternalEventDAO.getProcessedEventIds(conn, batchSize);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM002",
					"EventPersistenceService.getProcessedEventIds()", new Object[]{}, th);
		} finally {
			closeConnection(conn);
		}
		return processedEvt;
	}
	
	/**
	 * This API is used to get the list of processed events that can be transferred from external events to history events.
	 * 
	 * @return List<BLExternalEvent>
	 */
	public List<BLExternalEvent> getProcessedEvents(int batchSize) {
		List<BLExternalEvent> processedEvt = null; 
		Connection conn = null;
		try {
			conn = getConnection();
			// Yields full event objects, for use with insertEventsInHistory and
			// deleteExternalEvents.
			processedEvt = ExternalEventDAO.getProcessedEvents(conn, batchSize);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM002",
					"EventPersistenceService.getProcessedEvents()", new Object[]{}, th);
		} finally {
			closeConnection(conn);
		}
		return processedEvt;
	}

	/**
	 * This API is used to insert the processed events with the given ids into history events.
	 * 
	 * @param processedEvt
	 */
	public void insertEventsInHistoryByIds(List<Long> processedEvt) {
		Connection conn = null;
		try {
			conn = getConnection();
			// Runs on its own connection, separate from the later delete from external events.
			HistoryEventDAO.insertEventsById(conn, processedEvt);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM003",
					"EventPersistenceService.insertEventsInHistoryByIds()", new Object[]{}, th);
		} finally {
			closeConnection(conn);
		}
	}
	

	/**
	 * This API is used to insert the list of processed events into history events.
	 * 
	 * @param processedEvt
	 */
	public void insertEventsInHistory(List<BLExternalEvent> processedEvt) {
		Connection conn = null;
		try {
			conn = getConnection();
			// The list is passed to the DAO unchanged.
			HistoryEventDAO.insertEvents(conn, processedEvt);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM003",
					"EventPersistenceService.insertEventsInHistory()", new Object[]{}, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	/**
	 * This API is used to delete the processed events with the given ids from External events.
	 * 
	 * @param processedEvt
	 */
	public void deleteExternalEventByIds(List<Long> processedEvt) {
		Connection conn = null;
		try {
			conn = getConnection();
			// Deletes every id in the list with one DAO call.
			ExternalEventDAO.deleteEventsById(conn, processedEvt);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM004",
					"EventPersistenceService.deleteExternalEventByIds()", new Object[]{}, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	/**
	 * This API is used to delete list of processed events from External events.
	 * 
	 * @param processedEvt
	 */
	public void deleteExternalEvents(List<BLExternalEvent> processedEvt) {
		Connection conn = null;
		try {
			// Only the event ids are needed, so they are collected and passed to
			// deleteExternalEventByIds, which opens and closes its own connection.
			List<Long> evtIdList = new ArrayList<Long>();
			// A null list throws NullPointerException here, which the catch hands to
			// MPUtil.handleThrowable under BM_MPCM004.
			for(BLExternalEvent blExtEvnt : processedEvt) {
				evtIdList.add(blExtEvnt.getEventId());
			}
			deleteExternalEventByIds(evtIdList);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM004",
					"EventPersistenceService.deleteExternalEvents()", new Object[]{}, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	/**
	 * This API is used to delete a single event from External events.
	 * 
	 * @param evtId
	 */
	public void deleteExternalEvent(long evtId) {
		Connection conn = null;
		try {
			conn = getConnection();
			// The single id is put in a one-element list so the batch delete can be reused.
			List<Long> eventIds = new ArrayList<Long>();
			eventIds.add(evtId);
			ExternalEventDAO.deleteEventsById(conn, eventIds);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM007",
					"EventPersistenceService.deleteExternalEvent()", new Object[]{}, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	private static SBMLogger getLogger() {
		return MPService.self().getLogger();
	}
	
	/**
	 * This API is used to update the existing Event with the new attribute.
	 * 
	 * @param eventId
	 * @param modifiedAttrs
	 * 
	 */
	public void updateEventById(long eventId, Map<String, Object> modifiedAttrs) {
		Connection conn = null;
		try {
			conn = getConnection();		
			// This DAO takes the event id before the connection.
			ExternalEventDAO.updateEventById(eventId, conn, modifiedAttrs);
		} catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM010",
					"EventPersistenceService.updateEventById()", new Object[]{modifiedAttrs, eventId}, th);
		} finally {
			closeConnection(conn);
		}
	}
	
	/**
	 * This API is used to delete Invalid Events which are older than a particular
	 * createTime.
	 * 
	 * 
	 * @param createTime
	 * 
	 */
	public void deleteInvalidEventByCreateTime(Timestamp createTime) {
		Connection conn = null;
		try {
			// These purges take connections from the lazily built pool instead of the DataSource,
			// and give them back to the same pool.
			conn = getConnectionPool().getConnection();			
			InvalidEventDAO.deleteEventsByCreateTime(conn, createTime);
		} catch(MonitoringProcessException mpe) {
			throw mpe;
		}catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM225",
					"EventPersistenceService.deleteInvalidEventByCreateTime()", new Object[]{createTime}, th);
		} finally {
			// The pool is created here if it does not exist yet, because getConnectionPool is
			// called again.
			getConnectionPool().close(conn);
		}
	}
	
	/**
	 * This API is used to delete History Events which are older than a particular
	 * createTime.
	 * 
	 * 
	 * @param createTime
	 * 
	 */
	public void deleteHistoryEventByCreateTime(Timestamp createTime) {
		Connection conn = null;
		try {
			conn = getConnectionPool().getConnection();			
			// Deletes history events older than the given create time, on a pooled connection.
			HistoryEventDAO.deleteEventsByCreateTime(conn, createTime);
		} catch(MonitoringProcessException mpe) {
			throw mpe;
		}catch (Throwable th) {
			MPUtil.handleThrowable("BM_MPCM223",
					"EventPersistenceService.deleteHistoryEventByCreateTime()", new Object[]{createTime}, th);
		} finally {
			getConnectionPool().close(conn);
		}
	}

	/**
	 * Monitoring exceptions pass through unchanged; any other failure becomes BM_MPCM505 with the
	 * ptId and eiid.
	 */
	public void createMonitorProcessEiid(long ptId, String eiid) {
		Connection conn = null;
		try {
			conn = getConnection();
			MonitorProcessEiidDAO.create(conn, ptId, eiid);
		} catch (MonitoringProcessException e) {
			throw e;
		} catch(Throwable e) {
			MPUtil.handleThrowable("BM_MPCM505",
					"EventPersistenceService.createMonitorProcessEiid()", new Object[]{ptId, eiid}, e);
		}finally {
			closeConnection(conn);
		}
	}
	
	public void removeMonitorProcessEiid(long ptId, String eiid) {
		Connection conn = null;
		try {
			conn = getConnection();
			// Counterpart of createMonitorProcessEiid; any other failure is reported as
			// BM_MPCM506.
			MonitorProcessEiidDAO.remove(conn, ptId, eiid);
		} catch (MonitoringProcessException e) {
			throw e;
		} catch(Throwable e) {
			MPUtil.handleThrowable("BM_MPCM506",
					"EventPersistenceService.removeMonitorProcessEiid()", new Object[]{ptId, eiid}, e);
		}finally {
			closeConnection(conn);
		}
	}
	
	public ConnectionPool getConnectionPool(){
		// This first check skips the lock once the pool exists.
		if (connPool == null) {
        	synchronized (this) {
        		// This second check, inside the lock, makes sure that two threads racing here
        		// create only one pool.
        		if (connPool == null) {
        			// The pool is fully configured in a local variable before it is published, so
        			// no other thread ever sees it half set up.
        			ConnectionPool pool = SBMUtil.createConnectionPool(MPService.self().getLogger());
            		pool.setLimits(1, 2, 2);
            		pool.setTestOnReserve(true);
            		pool.setConnectionReqTimeout(30);
            		connPool = pool;
        		}
        	}
        }		
		return connPool;
	}

}
