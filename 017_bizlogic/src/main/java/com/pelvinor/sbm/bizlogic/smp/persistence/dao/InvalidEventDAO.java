/*
 * Records events rejected by the monitoring process in BIZEVENT_EXTERNAL_INVALID and purges old
 * rows from that table. initSQLStatements has to run first: it builds the insert, whose shape
 * depends on the database type, and the delete, and until then both SQL fields are null. create
 * reads column values from a map keyed by the CREATE_LIST names, trims text to fixed widths, fills
 * RECEIVED_TIME from the database clock and runs one insert. deleteEventsByCreateTime removes rows
 * older than a cutoff. All work runs on the caller's connection, and failures are rethrown through
 * the monitoring-process exception service.
 */
package com.pelvinor.sbm.bizlogic.smp.persistence.dao;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.persistence.MPDBConstant;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Map;

public class InvalidEventDAO extends DBService {
	
	/**
	 * Built by initSQLStatements. Always ends in nine placeholders; on Oracle and OpenEdge it also
	 * names INVALID_EVENT_ID and fills it from a sequence.
	 */
	public static String createInvalidEventSQL;
	private static String deleteEventsByCreateTime = null;
	
	/**
	 * INVALID_EVENT_ID comes first, then the nine columns that create binds. This order defines
	 * both the insert column list and the parameter positions.
	 */
	private static final String[] CREATE_LIST = new String[]{
		"INVALID_EVENT_ID",
		"EXTERNAL_INSTANCE_ID",
		"OPERATION_TYPE",
		"SENDER",
		"CREATE_TIME",
		"PROCESS_NAME",
		"WORKSTEP_NAME",
		"REASON",
		"RECEIVED_TIME",
		"MESSAGE"
	};

	/**
	 * Inserts one invalid event. A null connection or a null or empty map is an error, not a
	 * no-op. Keys that match no CREATE_LIST name are ignored, and a missing key binds SQL NULL.
	 * RECEIVED_TIME is the exception: it never reads the map.
	 */
	public static void create(Connection conn, Map<String, Object> invalidEvent) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122", "InvalidEventDAO.create(Map<String object>)");
		}
		if (invalidEvent == null || invalidEvent.isEmpty()){
			throw getMonitoringProcessES().createException("BM_MPCM120", "InvalidEventDAO.create(Map<String object>)");
		}
		// The context string is computed once and reused by the debug log and the error wrapper.
		final String ctx = MPUtil.getInvalidEvtCtx(invalidEvent);
		String key=null;
		Object value=null;
		PreparedStatement pstmtCreateInvalidEvent = null;
		try {
			pstmtCreateInvalidEvent = conn.prepareStatement(createInvalidEventSQL);
			//INVALID_EVENT_ID is not bound as a parameter, so binding starts with the second column.
			for (int ix = 1; ix < CREATE_LIST.length; ix++) {
				// ix is both the CREATE_LIST index and the parameter position. CREATE_LIST[1],
				// EXTERNAL_INSTANCE_ID, goes to parameter 1, and MESSAGE at index 9 goes to
				// parameter 9.
				key = CREATE_LIST[ix];
				value = invalidEvent.get(key);				
				if (key.equalsIgnoreCase("OPERATION_TYPE")) {
					if(value==null){
						pstmtCreateInvalidEvent.setNull(ix, java.sql.Types.INTEGER);
					}else{
						// The map value must be an Integer here, and a Long for CREATE_TIME. Any
						// other type throws ClassCastException, which the catch wraps.
						pstmtCreateInvalidEvent.setInt(ix, (Integer) value);
					}
				}
				else if (key.equalsIgnoreCase("CREATE_TIME")) {
					if(value==null){
						pstmtCreateInvalidEvent.setNull(ix, java.sql.Types.BIGINT);
					}else{
						pstmtCreateInvalidEvent.setLong(ix, ((Long) value));
					}
				}
				else if (key.equalsIgnoreCase("RECEIVED_TIME")) {

					// The received time is read through the same connection with
					// MPUtil.getSystemTimeFromDB, whatever the map holds.
					long dbTime = MPUtil.getSystemTimeFromDB(conn);
					pstmtCreateInvalidEvent.setLong(ix, dbTime);
				}
				else if (key.equalsIgnoreCase("EXTERNAL_INSTANCE_ID")) {
					if(value==null){
						pstmtCreateInvalidEvent.setNull(ix, java.sql.Types.VARCHAR);
					}else{
						String strVal = (String) value;
						// Values over 128 characters are cut to their first 128 and always logged
						// as an error with both values. The 64- and 512-character fields below log
						// their truncation only as a warning, and only when the configuration
						// enables it.
						if(strVal.length()>128) {
							strVal = strVal.substring(0, 128);
							getLogger().errorKey("BM_MPCM123", "InvalidEventDAO.create(Connection, Map)", new Object[]{"EXTERNAL_INSTANCE_ID", value, strVal, 128, MPUtil.getInvalidEvtCtx(invalidEvent)});
						}
						pstmtCreateInvalidEvent.setString(ix, strVal);
					}
				}
				else if (key.equalsIgnoreCase("PROCESS_NAME")) {
					if(value==null){
						pstmtCreateInvalidEvent.setNull(ix, java.sql.Types.VARCHAR);
					}else{
						String strVal = (String) value;
						// Example: a 70-character process name is stored as its first 64
						// characters.
						if(strVal.length()>64){
							strVal = strVal.substring(0, 64);
							if(SMPConfig.self().logWarningMessage()) {
								getLogger().warnKey("BM_MPCM123", "InvalidEventDAO.create(Connection, Map)", new Object[]{"PROCESS_NAME", value, strVal, 64, MPUtil.getInvalidEvtCtx(invalidEvent)});
							}
						}
						pstmtCreateInvalidEvent.setString(ix, strVal);
					}
				}
				else if (key.equalsIgnoreCase("WORKSTEP_NAME")) {	
					if(value==null){
						pstmtCreateInvalidEvent.setNull(ix, java.sql.Types.VARCHAR);
					}else{
						String strVal = (String) value;
						if(strVal.length()>64){
							strVal = strVal.substring(0, 64);
							if(SMPConfig.self().logWarningMessage()) {
								getLogger().warnKey("BM_MPCM123", "InvalidEventDAO.create(Connection, Map)", new Object[]{"WORKSTEP_NAME", value, strVal, 64, MPUtil.getInvalidEvtCtx(invalidEvent)});
							}
						}
						pstmtCreateInvalidEvent.setString(ix, strVal);
					}	
				}
				else if (key.equalsIgnoreCase("SENDER")) {
					if(value==null){
						pstmtCreateInvalidEvent.setNull(ix, java.sql.Types.VARCHAR);
					}else{
						String strVal = (String)value;
						if(strVal.length()>64){
							strVal = strVal.substring(0, 64);
							if(SMPConfig.self().logWarningMessage()) {
								getLogger().warnKey("BM_MPCM123", "InvalidEventDAO.create(Connection, Map)", new Object[]{"SENDER", value, strVal, 64, MPUtil.getInvalidEvtCtx(invalidEvent)});
							}
						}
						pstmtCreateInvalidEvent.setString(ix, strVal);
					}
				}			
				else if (key.equalsIgnoreCase("REASON")) {
					if(value==null){
						pstmtCreateInvalidEvent.setNull(ix, java.sql.Types.VARCHAR);
					}else{
						String strVal = (String)value;
						// Reasons keep up to 512 characters; longer text is cut to that length.
						if(strVal.length() > 512){
							strVal = strVal.substring(0, 512);
							if(SMPConfig.self().logWarningMessage()) {
								getLogger().warnKey("BM_MPCM123", "InvalidEventDAO.create(Connection, Map)", new Object[]{"REASON", value, strVal, 512, MPUtil.getInvalidEvtCtx(invalidEvent)});
							}
						}
						pstmtCreateInvalidEvent.setString(ix, strVal);
					}
				}
				else if (key.equalsIgnoreCase("MESSAGE")) {	
					if (value == null) {
						pstmtCreateInvalidEvent.setNull(ix, java.sql.Types.VARBINARY);
					} else {
						// The message object is converted to bytes and streamed. available() on a
						// fresh ByteArrayInputStream equals the whole array length, so the full
						// payload is sent.
						byte[] contextAsByteArr = MPUtil.convertToBytes(value);
						ByteArrayInputStream contextAsInStream = new ByteArrayInputStream(contextAsByteArr);
						pstmtCreateInvalidEvent.setBinaryStream(ix, contextAsInStream, contextAsInStream.available());
					}
				}
			}
			if(MPUtil.isDebug())
				getLogger().debugKey("BM_MPCM125", new Object[]{createInvalidEventSQL,ctx});
			pstmtCreateInvalidEvent.executeUpdate();
		} catch (Throwable th) {
			throw getMonitoringProcessES().createException("BM_MPGW123", "InvalidEventDAO.create(conn,Map)", new Object[]{ctx}, th);
		} finally {
			clean(null, pstmtCreateInvalidEvent, null);
		}
	}
	
	/**
	 * Builds both SQL strings; synchronized so that concurrent callers do not interleave. On
	 * Oracle and OpenEdge the column list starts at INVALID_EVENT_ID, whose value is the sequence
	 * expression from MPDBConstant followed by nine placeholders. On other databases that column
	 * is left out of the statement, so nine columns meet nine placeholders in either case.
	 */
	public static synchronized void initSQLStatements(){
		StringBuilder sb = new StringBuilder(200);
		sb.append("INSERT INTO ");
		sb.append("BIZEVENT_EXTERNAL_INVALID");
		sb.append(" (");
	
		int index = 1;	//Oracle and OpenEdge fill INVALID_EVENT_ID from a sequence, so the column is listed
		if (SBMDatabase.self().isOracle() || SBMDatabase.self().isOpenEdge()){
			index = 0;
		}
		for (int ix = index; ix < CREATE_LIST.length; ix++) {
			sb.append(CREATE_LIST[ix]);
			// Adds a separator after every column but the last.
			if(ix != CREATE_LIST.length - 1){
				sb.append(", ");
			}
		}
		if (SBMDatabase.self().isOracle() || SBMDatabase.self().isOpenEdge()){
			sb.append(") VALUES (");
			sb.append(MPDBConstant.EXT_INVALID_EVENTID_SEQ);
			sb.append(",");
			sb.append("?, ?, ?, ?, ?, ?, ?, ?, ?)");	
		}else{
			sb.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
		}
		createInvalidEventSQL = sb.toString();
		sb = new StringBuilder();
		sb.append(" DELETE ").append(" FROM ")
		.append("BIZEVENT_EXTERNAL_INVALID");
		// Rows with a CREATE_TIME below the bound epoch-millisecond value are removed.
		sb.append(" WHERE ").append("CREATE_TIME").append(" < ");
		sb.append("?");
		deleteEventsByCreateTime = sb.toString();
	}
	
	public static void printSQLStatements() {
		final String initStatement = "Init SQL Statement: ";
		getLogger().debug("InvalidEventDAO:");
		getLogger().debug(initStatement + createInvalidEventSQL);
	}
	
	private static ExceptionService<MonitoringProcessException> getMonitoringProcessES(){
		return MPService.self().getMonitoringProcessES();
	}

	private static SBMLogger getLogger(){
		return MPService.self().getLogger();
	}
	
	/**
	 * Removes records from BIZEVENT_EXTERNAL_INVALID whose create time is earlier than the given time.
	 * 
	 * @param conn
	 * @param createTime
	 */
	public static void deleteEventsByCreateTime(Connection conn, Timestamp createTime) {
		if (conn == null) {
			throw getMonitoringProcessES().createException("BM_MPCM122", "InvalidEventDAO.deleteEventsByCreateTime()");
		}
		if ( createTime == null)
			return;

		PreparedStatement pstmt = null;
		try {
			// Puts the caller's connection in auto-commit, so the delete commits on execution and
			// the setting remains after return.
			conn.setAutoCommit(true);
			pstmt = conn.prepareStatement(deleteEventsByCreateTime);
			pstmt.setLong(1, createTime.getTime());
			
			if(MPUtil.isDebug())
				getLogger().debugKey("BM_MPCM125", "InvalidEventDAO.deleteEventsByCreateTime()", new Object[]{deleteEventsByCreateTime,createTime.getTime()});
			int recordsDeleted = pstmt.executeUpdate();
			// Logs the deleted row count at info level, independent of the debug setting.
			getLogger().infoKey("BM_MPCM226", "InvalidEventDAO.deleteEventsByCreateTime()", new Object[]{recordsDeleted});
		} catch (Throwable th) {
			throw getMonitoringProcessES().createException("BM_MPCM225", "InvalidEventDAO.deleteEventsByCreateTime()", new Object[]{createTime.getTime()}, th );
		} finally {
			clean(null, pstmt, null);
		}
	}
}
