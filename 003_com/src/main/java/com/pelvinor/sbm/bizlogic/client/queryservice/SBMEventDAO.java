/*
 * Reads and writes audit events in the BIZEVENT table for process instances and their worksteps,
 * and turns each row into an SBMEvent. initSQLStatements builds the SQL text once into static
 * fields, and clean() releases it, so initSQLStatements must run before any read or insert. Every
 * read passes its result set to getEvents, which deserializes each row's context. getEvents then
 * uses extractDataSlots to attach data slot values and types, looked up once per process template.
 * createEvent resolves the template and workstep ids from the instance id and workstep name before
 * it inserts, and the row limit for reads comes from a lazily loaded configuration value cached in
 * maxEvents.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * All members are static, and no connection is shared between calls: each method that touches the
 * database gets its own connection from getConnection and hands it to clean in a finally block.
 */
public class SBMEventDAO extends QSDAOService {

	/**
	 * Name of the queries that will be created in this DAO
	 */
	private static String sqlReadEvents      = null;
	private static String sqlReadDS          = null;
	/**
	 * Unlike the other statements, this one is rebuilt on every call of readEvents(List), because
	 * its IN list needs one placeholder per instance id.
	 */
	private static String sqlReadEventsByPI = null;
	private static String sqlReadEventsByWS = null;
	private static String sqlInfoByPI       = null;
	private static String sqlGetWSID        = null;
	/**
	 * Its text depends on the database vendor, so it is chosen at build time in initSQLStatements.
	 */
	private static String sqlInsertEvent    = null;

	/* BizLogic configuration properties */
	private static String BL_CONF_FILE             = "bizlogic.conf";
	/**
	 * Property looked up in BL_CONF_FILE by getMaxEventsValue to cap the rows returned by event
	 * reads.
	 */
	private static String BL_MAX_EVENT_PROPERTY    = "bizlogic.audit.max.events";
	/**
	 * Default limit; JDBC treats 0 in setMaxRows as no limit, so all matching events are returned.
	 */
	private static int    ALL_EVENTS               = 0;
	/**
	 * -1 means not yet loaded. The field is volatile so the unsynchronized first check in
	 * getMaxEventsValue sees a value published by another thread. clean() does not reset it.
	 */
	private static volatile int maxEvents          = -1;
	
	/* Constants for database column names */
	private static final String EVENT_ID             = "EVENT_ID";
	private static final String TYPE                 = "TYPE";
	private static final String VALUE                = "VALUE";
	private static final String PROCESS_TEMPLATE_ID  = "PROCESS_TEMPLATE_ID";

	private static final String WORKSTEP_ID          = "WORKSTEP_ID";
	private static final String PROCESS_INSTANCE_ID  = "PROCESS_INSTANCE_ID";
	private static final String CONTEXT_OBJ          = "CONTEXT_OBJ";
	private static final String CREATE_DATE          = "CREATE_DATE";

	private static final String DATASLOT_NAME           = "DATASLOT_NAME";
	private static final String BIZLOGIC_DATASLOT_TYPE  = "BIZLOGIC_DATASLOT_TYPE";
	private static final String WORKSTEP_NAME           = "WORKSTEP_NAME";
	private static final String LOOPCOUNTER             = "LOOPCOUNTER";
	
	private static final String BIZEVENT                = "BIZEVENT";
	private static final String PROCESSDATAINFO         = "PROCESSDATAINFO";
	private static final String PROCESSINSTANCE         = "PROCESSINSTANCE";
	private static final String WORKSTEP                = "WORKSTEP";
	private static final String PROCESSWORKSTEPINFO     = "PROCESSWORKSTEPINFO";
	private static final String BSPWI                   = "BSPWI"; // alias for PROCESSWORKSTEPINFO
	private static final String BSWSI                   = "BSWSI"; // alias for WORKSTEP


	/**
	 * Returns the events of any of the given instances, ordered by event id; a null or empty list
	 * returns an empty list without opening a connection.
	 */
	static List<SBMEvent> readEvents(List<Long> piids) {
		List<SBMEvent> events = new ArrayList<SBMEvent>();
		if(piids == null || piids.isEmpty()) {
			return events;
		}

		PreparedStatement pstmtSqlReadEventsByPI = null;
		ResultSet rset = null;
		Connection conn = null;
		try {
			conn = getConnection();
			List<Long> params = new ArrayList<Long>();
			params.addAll(piids);
			
			StringBuilder query = new StringBuilder(sqlReadEvents);
			query.append(" WHERE ").append(PROCESS_INSTANCE_ID).append(" IN ( ");
			// Commas go only between placeholders, so three ids give " IN (  ?  , ?  , ? )"
			// followed by " ORDER BY EVENT_ID".
			for(int ix=0; ix<piids.size(); ix++) {
				query.append(" ? ");
				if(ix+1 < piids.size()) {
					query.append(",");
				}
			}
			query.append(")");
			query.append(" ORDER BY ").append(EVENT_ID);
			
			// The shared static field is assigned and the statement prepared inside the same lock,
			// so another thread cannot replace the text between the two steps.
			synchronized (SBMEventDAO.class) { //service scope
				sqlReadEventsByPI = query.toString();
				if(QSUtil.self().isDebugEnabled()) QSUtil.printDebugSql(sqlReadEventsByPI, params);
				pstmtSqlReadEventsByPI = getPreparedStatement(conn, sqlReadEventsByPI, params, 0);
			}

			// Both the fetch size and the row cap use the configured limit; with the default of 0
			// the driver chooses the fetch size and the row count is unlimited.
			pstmtSqlReadEventsByPI.setFetchSize(getMaxEventsValue());
			pstmtSqlReadEventsByPI.setMaxRows(getMaxEventsValue());
			
			rset = pstmtSqlReadEventsByPI.executeQuery();
			events = getEvents(rset);
			
		} catch(RuntimeException re) {
			throw re;
		} catch (Throwable th) {
			QSUtil.self().throwException("QS_Msg_039", "SBMEventDAO.readEvents(piids)", new Object[]{piids}, th);
		} finally {
			// Runs on success and failure alike, releasing the result set, statement and
			// connection.
			clean(rset, pstmtSqlReadEventsByPI, conn);
		}
		return events;
	}

	/**
	 * Double-checked lazy load of the row limit. A missing file or property leaves 0, a negative
	 * value such as "-5" is clamped to 0, and an unparsable value such as "abc" is logged and
	 * leaves 0. The value is fixed after the first successful pass.
	 */
	private static int getMaxEventsValue() throws IOException {
		if(maxEvents == -1) {
			synchronized (SBMEventDAO.class) { //service scope
				if(maxEvents == -1) {
					// Start from the "all events" value, so a parse failure that is only logged
					// still leaves it.
					int value = ALL_EVENTS;
					Properties props = ResourceUtil.getPropertyObject(BL_CONF_FILE);
					if (props != null) {
						String auditMaxEvents = props.getProperty(BL_MAX_EVENT_PROPERTY);
						if(auditMaxEvents != null) {
							try {
								value = Integer.parseInt(auditMaxEvents);
								if(value < 0) {
									value = 0;
								}
							} catch (Throwable th) {
								QSUtil.self().getLogger().errorKey("QS_Msg_1018", new Object[] {BL_MAX_EVENT_PROPERTY, BL_CONF_FILE}, th);
							}
						}
					}
					maxEvents = value;
				}
			}
		}
		return maxEvents;
	}

	/**
	 * Parameters are added as piid, then wsid, to match the two placeholders of sqlReadEventsByWS
	 * in that order.
	 */
	static List<SBMEvent> readEvents(long piid, long wsid) {
		List<SBMEvent> events = new ArrayList<SBMEvent>();
		PreparedStatement pstmtSqlReadEventsByWS = null;
		ResultSet rset = null;
		Connection conn = null;
		try {
			conn = getConnection();
			List<Long> params = new ArrayList<Long>();
			params.add(piid);
			params.add(wsid);
			
			if(QSUtil.self().isDebugEnabled()) QSUtil.printDebugSql(sqlReadEventsByWS, params);
			
			pstmtSqlReadEventsByWS = getPreparedStatement(conn, sqlReadEventsByWS, params, 0);
			pstmtSqlReadEventsByWS.setMaxRows(getMaxEventsValue());
			pstmtSqlReadEventsByWS.setFetchSize(getMaxEventsValue());
			
			rset = pstmtSqlReadEventsByWS.executeQuery();
			events = getEvents(rset);
			
		} catch(RuntimeException re) {
			throw re;
		} catch (Throwable th) {
			QSUtil.self().throwException("QS_Msg_040", "SBMEventDAO.readEvents(piid, wsid)", new Object[]{piid, wsid}, th);
		} finally {
			clean(rset, pstmtSqlReadEventsByWS, conn);
		}
		return events;
	}

	/**
	 * A blank name is rejected before the try block, so that error is not rewrapped. Otherwise the
	 * workstep id is resolved through getWorkStepId, which only matches the loop counter 1 row,
	 * and the id-based overload does the read. Any failure in either step, runtime or not, is
	 * rethrown under QS_Msg_041.
	 */
	static List<SBMEvent> readEvents(long piid, String wsName) {
		if(wsName == null || wsName.trim().isEmpty()) {
			throw new RuntimeException("SBMEventDAO.readEventsByWSName: Invalid value for workstep name <" + wsName + ">");
		}
		List<SBMEvent> events = null;
		try {
			Map<String, Long> wsInfo = getWorkStepId(piid, wsName);
			long wsid = wsInfo.get(WORKSTEP_ID);
			events = readEvents(piid, wsid);
		} catch(Throwable th) {
			QSUtil.self().throwException("QS_Msg_041", "SBMEventDAO.readEvents(piid, wsName)", new Object[]{piid, wsName}, th);
		}
		return events;
	}

	/**
	 * evtType and a non-empty context are required. A blank wsName records the event against the
	 * instance only, with the template id taken from getTemplateId; otherwise getWorkStepId
	 * supplies both the template and workstep ids.
	 */
	static void createEvent(long piid, String wsName, String evtType, HashMap context) {
		if(evtType == null || evtType.trim().isEmpty()) {
			throw new RuntimeException("SBMEventDAO.createEvent: Invalid value for event type <" + evtType + ">");
		}
		if(context == null || context.isEmpty()) {
			throw new RuntimeException("SBMEventDAO.createEvent: Invalid value for context <" + context + ">");
		}
		long ptid = -1;
		// Stays -1 when no workstep name is given, and -1 is then stored as WORKSTEP_ID.
		long wsid = -1;
		Map<String, Long> wsInfo = null;
		
		if(wsName == null || wsName.trim().isEmpty()) {
			ptid = getTemplateId(piid);
		}
		else {
			wsInfo = getWorkStepId(piid, wsName);
			ptid = wsInfo.get(PROCESS_TEMPLATE_ID);
			wsid = wsInfo.get(WORKSTEP_ID);
		}
		
		String type        = "USEREVENT"; //constant for user subscribed events
		String value       = evtType;
		// Creation time in milliseconds since the epoch, stored as a long.
		long createDate    = (new Date()).getTime();
		
		if (QSUtil.self().isDebugEnabled()) {
			// The debug list follows the same order as the insert placeholders, so the printed
			// values line up with the SQL.
			List<Object> params = new ArrayList<Object>();
			params.add(type);
			params.add(value);
			params.add(createDate);
			params.add(context);
			
			params.add(piid);
			params.add(ptid);
			params.add(wsid);
			
			QSUtil.printDebugSql(sqlInsertEvent, params);
		}

		ByteArrayInputStream streamContext = null;
		PreparedStatement pstmtCreateEvent = null;
		Connection conn = null;
		try {
			conn = getConnection();
			
			// Parameter indexes 1 to 7 match the column list of sqlInsertEvent in both vendor
			// variants, because the sequence variant supplies EVENT_ID without a placeholder.
			pstmtCreateEvent = conn.prepareStatement(sqlInsertEvent);
			pstmtCreateEvent.setString(1, type);
			pstmtCreateEvent.setString(2, value);
			pstmtCreateEvent.setLong(3,   createDate);
			
			byte[] bytesContext = convertToBytes(context);
			// For a ByteArrayInputStream, available() returns the full byte count, so the stream
			// length passed to the driver equals the serialized context size.
			streamContext = new ByteArrayInputStream(bytesContext);
			pstmtCreateEvent.setBinaryStream(4, streamContext, streamContext.available());
			
			pstmtCreateEvent.setLong(5, piid);
			pstmtCreateEvent.setLong(6, ptid);
			pstmtCreateEvent.setLong(7, wsid);
			
			pstmtCreateEvent.executeUpdate();
			
		} catch(Throwable th) {
			QSUtil.self().throwException("QS_Msg_042", "SBMEventDAO.createEvent(piid, wsName, evtType, context)", new Object[]{piid, wsName, evtType, context}, th);
		} finally {
			// This overload of clean also closes the context stream.
			clean(streamContext, null, pstmtCreateEvent, conn);
		}
	}

	/**
	 * Returns PROCESS_TEMPLATE_ID from the first row for the instance. If no row matches, ptid
	 * stays -1 and QS_Msg_045 is raised.
	 */
	private static long getTemplateId(long piid) {
		long ptid = -1;
		PreparedStatement pstmtInfoByPI = null;
		ResultSet rset = null;
		Connection conn = null;
		try {
			conn = getConnection();
			List<Long> params = new ArrayList<Long>();
			params.add(piid);
			
			if(QSUtil.self().isDebugEnabled()) QSUtil.printDebugSql(sqlInfoByPI, params);
			
			pstmtInfoByPI = getPreparedStatement(conn, sqlInfoByPI, params, 0);
			rset = pstmtInfoByPI.executeQuery();
			if(rset.next()) {
				ptid = rset.getLong(PROCESS_TEMPLATE_ID);
			}
		} catch(Throwable th) {
			QSUtil.self().throwException("QS_Msg_043", "SBMEventDAO.getTemplateId(piid)", new Object[]{piid}, th);
		} finally {
			clean(rset, pstmtInfoByPI, conn);
		}
		// The check sits after the finally block, so resources are already freed and the not-found
		// error is not rewrapped as QS_Msg_043.
		if(ptid == -1) {
			QSUtil.self().throwException("QS_Msg_045", "SBMEventDAO.getTemplateId(piid)", new Object[]{piid}, null);
		}
		return ptid;
	}

	/**
	 * Returns a map with PROCESS_TEMPLATE_ID and WORKSTEP_ID taken from the first matching row; a
	 * blank name is rejected before any query runs.
	 */
	private static Map<String, Long> getWorkStepId(long piid, String wsName) {
		if(wsName == null || wsName.trim().isEmpty()) {
			throw new RuntimeException("SBMEventDAO.getWorkStepId: Invalid value for workstep name <" + wsName + ">");
		}
		Map<String, Long> info = new HashMap<String, Long>();
		PreparedStatement pstmtGetWSID = null;
		ResultSet rset = null;
		Connection conn = null;
		try {
			conn = getConnection();
			List<Object> params = new ArrayList<Object>();
			params.add(piid);
			params.add(wsName);
			
			if(QSUtil.self().isDebugEnabled()) QSUtil.printDebugSql(sqlGetWSID, params);
			
			pstmtGetWSID = getPreparedStatement(conn, sqlGetWSID, params, 0);
			rset = pstmtGetWSID.executeQuery();
			if(rset.next()) {
				info.put(PROCESS_TEMPLATE_ID, rset.getLong(PROCESS_TEMPLATE_ID));
				info.put(WORKSTEP_ID, rset.getLong(WORKSTEP_ID));
			}
		} catch(Throwable th) {
			QSUtil.self().throwException("QS_Msg_044", "SBMEventDAO.getWorkStepId(piid, wsName)", new Object[]{piid, wsName}, th);
		} finally {
			clean(rset, pstmtGetWSID, conn);
		}
		// An empty map means no row matched. The error is raised after the resources are released.
		if(info == null || info.isEmpty()) {
			QSUtil.self().throwException("QS_Msg_046", "SBMEventDAO.getTemplateId(piid, wsName)", new Object[]{piid, wsName}, null);
		}
		return info;
	}

	/**
	 * @param rs the result set to read the events from
	 * @return the list of events
	 */
	private static List<SBMEvent> getEvents(ResultSet rs) {
		InputStream is = null;
		// Rows arrive ordered by EVENT_ID, and the list keeps that order.
		List<SBMEvent> events = new ArrayList<SBMEvent>();
		try {
			while (rs.next()) {
				Map context = null;
				is = rs.getBinaryStream(CONTEXT_OBJ);
				if(is != null) {
					context = (Map)convertToObject(is);
				}
				
				long eventId = rs.getLong(EVENT_ID);
				// VALUE becomes the event type and TYPE becomes the creator, so a row written by
				// createEvent has the creator "USEREVENT".
				String eventType = rs.getString(VALUE);
				String creator = rs.getString(TYPE);
				long piid = rs.getLong(PROCESS_INSTANCE_ID);
				long ptid = rs.getLong(PROCESS_TEMPLATE_ID);
				long wsid = rs.getLong(WORKSTEP_ID);
				long createdDate = rs.getLong(CREATE_DATE);
				
				// The context is copied into a HashMap because that is the type SBMEvent takes.
				HashMap contextMap = (context == null) ? null : new HashMap(context);
				
				SBMEvent event = new SBMEvent(eventId, eventType, creator, piid, ptid, wsid, createdDate, contextMap);
				events.add(event);
			}
			// Data slots are attached only after every row has been read, so template metadata can
			// be fetched once per template instead of once per row.
			extractDataSlots(events);
		} catch (Throwable th) {
			// Any failure, including a bad cast of the context, becomes a RuntimeException that
			// wraps the cause.
			throw new RuntimeException("SBMEventDAO.getEvents: ", th);
		} finally {
			FileUtil.close(is);
		}
		return events;
	}

	/**
	 * Extract the data slots that are recorded in the audit context
	 * for the subscribed event(s).
	 * 
	 * @param events events for whom data slots need to be retrieved
	 */
	private static void extractDataSlots(List<SBMEvent> events) {
		// Cache local to this call, mapping template id to data slot name and type. For example,
		// ten events over two templates cause two metadata queries. An empty map is non-null, so
		// it is cached as well.
		HashMap<Long, HashMap<String, String>> templateDSMetaCache = new HashMap<Long, HashMap<String, String>>();

		for (SBMEvent event : events) {
			long ptid = event.getTemplateId(); // compile list of templateIds
			HashMap<String, String> dsMetaData = templateDSMetaCache.get(ptid);
			
			if (dsMetaData == null) {			
				dsMetaData = getTemplateDataSlots(ptid);
				templateDSMetaCache.put(ptid, dsMetaData);
			}
						
			populateDataSlots(event, dsMetaData);			
		}
	}

	/*
	 * Extract data slot name-value pair stored in audit context == eventContext
	 * Populate dsName, dsValue and dsType on to the SBMEvent object.
	 */
	private static void populateDataSlots(SBMEvent event, HashMap<String, String> dsMetaData) {		
		Map eventCtx = event.getContext(); // event specific audit context	

		// Events without a context get no data slots.
		if (eventCtx == null) { return; }

		String dsName = null;
		String dsValue = null;
		String dsType = null;
		HashMap<String,String> dsValues = new HashMap<String,String>();
		HashMap<String,String> dsTypes = new HashMap<String,String>();
		String eventType = event.getEventType();

		// Bulk updates: names come from the keys of CHANGEDDATASLOTSLIST and types from the
		// template metadata (null for a name the template lacks), and all values are copied in one
		// step. setDataSlots runs whenever the key exists, even with empty maps.
		if ("PI_DATASLOSSET".equals(eventType) || "PI_ATTRIBUTESSET".equals(eventType)) {
			if(eventCtx.containsKey("CHANGEDDATASLOTSLIST")){
				HashMap bulkDSUpdates = (HashMap) eventCtx.get("CHANGEDDATASLOTSLIST"); // bulkupdate dslots

				if (bulkDSUpdates != null && !bulkDSUpdates.isEmpty()) {
					for (Object obj : bulkDSUpdates.entrySet()) {
						Map.Entry entry = (Map.Entry) obj;
						dsName = (String) entry.getKey();
						dsType = dsMetaData.get(dsName);
						dsTypes.put(dsName, dsType);
					}
					dsValues.putAll(bulkDSUpdates);
				}					
				event.setDataSlots(dsValues, dsTypes);
			}
		} else if ("S_UPDATED".equals(eventType)) {
			// A single update reads the slot name and value from the context. If DATASLOTNAME is
			// absent, a null name is stored as the key.
			dsName = (String) eventCtx.get("DATASLOTNAME");
			dsValue = (String) eventCtx.get("DATASLOTVALUE");
			dsType = dsMetaData.get(dsName);
			dsValues.put(dsName, dsValue);
			dsTypes.put(dsName, dsType);
			event.setDataSlots(dsValues, dsTypes);
		}
		else {
			// For any other event type, each template slot whose name is a key in the context is
			// kept. For example, with template slots a and b and a context holding only a, the
			// result is values {a} and types {a}. setDataSlots is skipped when nothing matches.
			Map.Entry entry = null;
			
			for (Object obj : dsMetaData.entrySet()) {
				entry = (Map.Entry) obj;
				dsName = (String) entry.getKey();
				dsType = (String) entry.getValue();

				if (eventCtx.containsKey(dsName)) {
					dsValue = (String) eventCtx.get(dsName);
					dsValues.put(dsName, dsValue);
					dsTypes.put(dsName, dsType);
				}				
			}
			
			if(!dsValues.isEmpty()) {
				event.setDataSlots(dsValues, dsTypes);
			}	
		}
	}
	
	/**
	 * Get all 'Process-scope Dataslots and its data type' associated with a
	 * template id
	 * 
	 * @param ptid
	 *            template ID for which dataslots need to be retrieved
	 * @return a hash map of <DataSlotName, DataSlotType>
	 */
	private static HashMap<String, String> getTemplateDataSlots(long ptid) {
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;
		// Maps data slot name to type; a name returned twice keeps the type from the last row.
		HashMap<String, String> dsList = new HashMap<String, String>();
		
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlReadDS);
			pstmt.setLong(1, ptid); // PROCESS_TEMPLATE_ID
			rs = pstmt.executeQuery();
			
			while (rs.next()) {
				String dsName = rs.getString(DATASLOT_NAME);
				String dsType = rs.getString(BIZLOGIC_DATASLOT_TYPE);
				// STRING_MULTI types are treated as STRING
				if (dsType.startsWith("STRING_MULTI")) {
					dsType = "STRING";
				}
				dsList.put(dsName, dsType);
			}
		} catch (Throwable th) {
			// Failures are wrapped without a message key, unlike the public read paths.
			throw new RuntimeException("SBMEventDAO.getTemplateDataSlots: ", th);
		} finally {
			clean(rs, pstmt, conn);
		}
		return dsList;
	}

	//*************************************************************************
	//**        NON PUBLIC STATIC METHODS
	//*************************************************************************

	/**
	 * Initialize all the query strings
	 */
	static synchronized void initSQLStatements() {
		// Synchronized on the class, the same lock used by readEvents(List) and getMaxEventsValue.
		// sqlReadEvents ends at the table name with no WHERE clause, so other statements can
		// append their own conditions.
		StringBuilder buff = new StringBuilder(100);
		buff.append("SELECT ");
		buff.append(CONTEXT_OBJ).append(" , ");
		buff.append(EVENT_ID).append(" , ");
		buff.append(VALUE).append(" , ");
		buff.append(TYPE).append(" , ");
		buff.append(PROCESS_INSTANCE_ID).append(" , ");
		buff.append(PROCESS_TEMPLATE_ID).append(" , ");
		buff.append(WORKSTEP_ID).append(" , ");
		buff.append(CREATE_DATE);
		buff.append(" FROM ");
		buff.append(BIZEVENT);
		sqlReadEvents = buff.toString();
		
		buff = new StringBuilder(100);
		buff.append("SELECT ");
		buff.append(DATASLOT_NAME).append(" , ");
		buff.append(BIZLOGIC_DATASLOT_TYPE);
		buff.append(" FROM ");
		buff.append(PROCESSDATAINFO);
		buff.append(" WHERE ");
		buff.append(PROCESS_TEMPLATE_ID).append(" = ? ");
		sqlReadDS = buff.toString();
		
		buff = new StringBuilder(100);
		// Builds on sqlReadEvents, so this statement must be built after it.
		buff.append(sqlReadEvents);
		buff.append(" WHERE ");
		buff.append(PROCESS_INSTANCE_ID).append(" = ? ");
		buff.append(" AND ");
		buff.append(WORKSTEP_ID).append(" = ?");
		buff.append(" ORDER BY ");
		buff.append(EVENT_ID);
		sqlReadEventsByWS = buff.toString();
		
		buff = new StringBuilder(100);
		buff.append("SELECT ");
		buff.append(PROCESS_TEMPLATE_ID).append(" , ");
		buff.append(PROCESS_INSTANCE_ID);
		buff.append(" FROM ");
		buff.append(PROCESSINSTANCE);
		buff.append(" WHERE ");
		buff.append(PROCESS_INSTANCE_ID).append(" = ?");
		sqlInfoByPI = buff.toString();
		
		buff = new StringBuilder(100);
		// Joins WORKSTEP (alias BSWSI) with PROCESSWORKSTEPINFO (alias BSPWI) on template id and
		// workstep name, restricted to loop counter 1. It takes WORKSTEP_ID from BSPWI, and its
		// placeholders are the instance id, then the name.
		buff.append("SELECT ");
		buff.append(BSPWI).append(".").append(WORKSTEP_ID).append(" , ");
		buff.append(BSWSI).append(".").append(PROCESS_TEMPLATE_ID);
		buff.append(" FROM ");
		buff.append(WORKSTEP).append(" ").append(BSWSI).append(" , ");
		buff.append(PROCESSWORKSTEPINFO).append(" ").append(BSPWI);
		buff.append(" WHERE ");
		buff.append(BSWSI).append(".").append(PROCESS_INSTANCE_ID).append(" = ? ");
		buff.append(" AND ");
		buff.append(BSWSI).append(".").append(WORKSTEP_NAME).append(" = ? ");
		buff.append(" AND ");
		buff.append(BSWSI).append(".").append(LOOPCOUNTER).append(" = 1 ");
		buff.append(" AND ");
		buff.append(BSWSI).append(".").append(PROCESS_TEMPLATE_ID).append(" = ");
		buff.append(BSPWI).append(".").append(PROCESS_TEMPLATE_ID);
		buff.append(" AND ");
		buff.append(BSWSI).append(".").append(WORKSTEP_NAME).append(" = ");
		buff.append(BSPWI).append(".").append(WORKSTEP_NAME);
		sqlGetWSID = buff.toString();
		
		buff = new StringBuilder(100);
		// Vendor names are compared case-insensitively, so "Oracle" and "ORACLE" both select the
		// sequence form.
		String dbVendor = ServiceLocator.self().getDatabaseName();

		buff.append("INSERT INTO ").append(BIZEVENT);
	
        // The SQL Server hint goes right after the table name, before the column list, in either
        // branch below.
        if (dbVendor.equalsIgnoreCase("mssqlserver")==true) { 
            buff.append(" ");
        	// row-level lock hint for SQL Server
        	buff.append("WITH (ROWLOCK)");
        	buff.append(" ");            	 
        }

        // Oracle and OpenEdge take the event id from the EVENT_ID_SEQ sequence
        if(dbVendor.equalsIgnoreCase("oracle")==true|| "openedge".equalsIgnoreCase(dbVendor)) {
		    // The sequence name is resolved through DBService.getSequenceName and the id comes
		    // from its nextval. The seven remaining placeholders keep the same order as the other
		    // branch.
		    buff.append(" ( ").append(EVENT_ID).append(" , ");
			buff.append(TYPE).append(" , ");
			buff.append(VALUE).append(" , ");
			buff.append(CREATE_DATE).append(" , ");
			buff.append(CONTEXT_OBJ).append(" , ");
			buff.append(PROCESS_INSTANCE_ID).append(" , ");
			buff.append(PROCESS_TEMPLATE_ID).append(" , ");
			buff.append(WORKSTEP_ID).append(" ) ");
			buff.append(" VALUES ");
			buff.append(" (").append(DBService.getSequenceName("EVENT_ID_SEQ")).append(".nextval, ?, ?, ?, ?, ?, ?, ?)");
			sqlInsertEvent = buff.toString();
		} else {
			// EVENT_ID is left out of the column list, so the database assigns it.
			buff.append(" ( ").append(TYPE).append(" , ");
			buff.append(VALUE).append(" , ");
			buff.append(CREATE_DATE).append(" , ");
			buff.append(CONTEXT_OBJ).append(" , ");
			buff.append(PROCESS_INSTANCE_ID).append(" , ");
			buff.append(PROCESS_TEMPLATE_ID).append(" , ");
			buff.append(WORKSTEP_ID).append(" ) ");
			buff.append(" VALUES ");
			buff.append(" (?, ?, ?, ?, ?, ?, ?)");
			sqlInsertEvent = buff.toString();
		}
	}
	
	/**
	 * Release all cached query strings
	 */
	static synchronized void clean() {
		// After this, initSQLStatements must run again before any read or insert. maxEvents is
		// left as is, so the configured limit stays cached.
		sqlReadEvents      = null;
		sqlReadDS          = null;
		sqlReadEventsByPI  = null;
		sqlReadEventsByWS  = null;
		sqlInfoByPI        = null;
		sqlGetWSID         = null;
		sqlInsertEvent     = null;
	}

}
