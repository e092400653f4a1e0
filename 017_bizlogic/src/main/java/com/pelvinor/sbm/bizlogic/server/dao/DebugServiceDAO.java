package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the SQL for two tables: workstep breakpoint entries and per-process-instance debug status.
 * Every statement string is null until initSQLStatements runs, and each access method prepares one
 * of them, so initialization must come first.
 */
public class DebugServiceDAO extends BLDAOService {

	//there are two tables which are used in the DebugService. One of them is used 
	//to store the workstep debug info and the other one is to store the process instance info

	//Table for workstep debug entries
	//We do not have CREATE_TABLE here
	private static final String BIZLOGIC_DEBUG_WORKSTEP = "BIZLOGIC_DEBUG_WORKSTEP";

	//Table for process instance debug status
	private static final String BIZLOGIC_DEBUG_PI = "BIZLOGIC_DEBUG_PI";

	//Columns for debug table

	/**
	 * column for process instance Id
	 */
	public static final String PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID";

	/**
	 * column for workstep instance Id
	 */
	public static final String WORKSTEP_ID = "WORKSTEP_ID";

	/**
	 * column for workstep name
	 */
	public static final String WORKSTEP_NAME = "WORKSTEP_NAME";

	/**
	 * column for loop counter
	 */
	public static final String LOOPCOUNTER = "LOOPCOUNTER";

	/**
	 * column for breakpoint state.
	 */
	public static final String BREAKPOINT_STATE = "BREAKPOINT_STATE";


	//column for debug table is process instance debug status
	/**
	 * column name for debug process instance debug status.
	 */
	public static final String PI_DEBUG_STATUS = "PI_DEBUG_STATUS";

	/**
	 * All attributes in storePIStatus
	 */
	private static final String[] INSERT_PI_LIST = { "PROCESS_INSTANCE_ID",
		"PI_DEBUG_STATUS" };
	
	/**
	 * All attributes in insertDebugInfo
	 */
	private static final String[] INSERT_WS_LIST = { "PROCESS_INSTANCE_ID",
		"WORKSTEP_ID", "WORKSTEP_NAME","LOOPCOUNTER","BREAKPOINT_STATE" }; 

	/**
	 * SQL statements 
	 */
	public static String insertDebugInfo;

	//Get debug entry by process instance Id.
	public static String getByPI;
	
	//Remove debug entry by workstep instance id.
	public static String removeWS;
	
	//remove debug entry by process instance Id.
	public static String removeByPI;
	
	//load PI debugging status map.
	public static String loadPIStatus;
	public static String storePIStatus;
	public static String removePIStatus;
	public static String isExistWS;
	
	

	/**
	 * insert a new entry in the debug workstep database Table.
	 * @param attrs Hashmap of attribute names and values.
	 */
	public static void insertDebugWSEntry(HashMap <String,Object> attrs) {
		Connection conn = null;
		PreparedStatement pstmtInsertDebugInfo = null;
		try {
			conn = getConnection();
			if (BLControl.util.DEBUG_DAO)
				BLControl.logger.debugKey("BizLogic_ERR_1207",
						"DebugServiceDAO.insertDebugWSEntry(attrs)",
						new Object[] { insertDebugInfo, attrs });
			pstmtInsertDebugInfo = conn.prepareStatement(insertDebugInfo);

			String key=null;
			Object value=null;
			// Parameter i + 1 lines up with INSERT_WS_LIST[i] because insertDebugInfo is built
			// from the same list. Example: LOOPCOUNTER is index 3, so it binds to parameter 4.
			for (int i = 0; i < INSERT_WS_LIST.length; i++) {
				key=INSERT_WS_LIST[i]; //key
				value = attrs.get(key); //value	

				// Ids must be Long, names String, and counter/state Integer. Any other type throws
				// ClassCastException, which the SQLException handler does not catch.
				if (key.equals(WORKSTEP_ID) || key.equals(PROCESS_INSTANCE_ID)) {
					if (value == null)
						pstmtInsertDebugInfo.setNull(i + 1, Types.BIGINT);
					else
						pstmtInsertDebugInfo.setLong(i + 1, ((Long) value)
								.longValue());
				} else if (key.equals(WORKSTEP_NAME)) {
					if (value == null)
						pstmtInsertDebugInfo.setNull(i + 1, Types.VARCHAR);
					else
						pstmtInsertDebugInfo.setString(i + 1, (String) value);
				} else if (key.equals(LOOPCOUNTER) || key.equals(BREAKPOINT_STATE)) {
					if (value == null)
						pstmtInsertDebugInfo.setNull(i + 1, Types.INTEGER);
					else
						pstmtInsertDebugInfo.setInt(i + 1, ((Integer) value)
								.intValue());
				} 
			}
			pstmtInsertDebugInfo.execute();
		} catch (SQLException e) {
			handle(e,
					"DebugServiceDAO.insertDebugWSEntry() attrs : " + attrs);
		} finally {
			clean(null, pstmtInsertDebugInfo, conn);
		}
	}

	
	/**
	 * remove a debug entry by piid and wsid.
	 * @param piid process instance id
	 * @param wsid workstep instance id
	 */
	public static void removeDebugWSEntry(long piid,long wsid,int loopCounter,int state) {
		Connection conn = null;
		PreparedStatement pstmtRemoveWS = null;
		try {
			conn = getConnection();

			if (BLControl.util.DEBUG_DAO){
				String debugStr = "<" + piid + ", " + wsid + ", " + loopCounter + ", " + state +">" ;
				BLControl.logger.debugKey("BizLogic_ERR_1207",
						"DebugServiceDAO.removeDebugWSEntry(piid, wsid, loopCounter, status)",
						new Object[] { removeWS, debugStr});
			}
			pstmtRemoveWS = conn.prepareStatement(removeWS);
			// Binding order follows the WHERE clause of removeWS: piid, wsid, loopCounter, state.
			pstmtRemoveWS.setLong(1, piid);
			pstmtRemoveWS.setLong(2, wsid);
			pstmtRemoveWS.setInt(3, loopCounter);
			pstmtRemoveWS.setInt(4, state);
			pstmtRemoveWS.execute();
		} catch (SQLException e) {
			handle(e, "DebugServiceDAO.removeDebugWSEntry() piid : " + piid + " wsid : " + wsid + " loopcounter : " + loopCounter + " status : " + state);
		} finally {
			clean(null, pstmtRemoveWS, conn);
		}
	}

	
	/**
	 * check if entry is alerady present in the database table or not?
	 * @param piid process instance id
	 * @param wsid workstep instance id

	 */
	public static boolean isExistDebugWSEntry(long piid,long wsid,int loopCounter,int state) {
		boolean exists = false;
		Connection conn = null;
		PreparedStatement pstmtIsExistWS = null;
		ResultSet rs = null;
		try {
			conn = getConnection();

			if (BLControl.util.DEBUG_DAO){
				String debugStr = "<" + piid + ", " + wsid + ", " + loopCounter + ", " + state + ">";
				BLControl.logger.debugKey("BizLogic_ERR_1207",
						"DebugServiceDAO.isExistDebugWSEntry(piid, wsid, loopCounter, status)",
						new Object[] { isExistWS, debugStr});
			}
			pstmtIsExistWS = conn.prepareStatement(isExistWS);
			pstmtIsExistWS.setLong(1, piid);
			pstmtIsExistWS.setLong(2, wsid);
			pstmtIsExistWS.setInt(3, loopCounter);
			pstmtIsExistWS.setInt(4, state);
			rs = pstmtIsExistWS.executeQuery();
			if (rs.next())
				exists = true;
		} catch (SQLException e) {
			handle(e, "DebugServiceDAO.isExistDebugWSEntry() piid : " + piid + " wsid : " + wsid + " loopcounter : " + loopCounter + " status : " + state);
		} finally {
			clean(rs, pstmtIsExistWS, conn);
		}
		return exists;
	}

	
	/**
	 * get all the worktep names and instance ids stored for a process instance.
	 * @param piid process instance id
	 * @return map of workstep name key and workstep instance id as value. 
	 */
	public static Map getDebugWSEntryByPI(long piid) {
		Map <String,Long> wsNamesIDMap = new HashMap<String,Long>();
		Connection conn = null;
		PreparedStatement pstmtGetByPI = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			if (BLControl.util.DEBUG_DAO){
				String debugStr = "<" + piid + ">";
				BLControl.logger.debugKey("BizLogic_ERR_1207",
						"DebugServiceDAO.getDebugWSEntryByPI(piid)",
						new Object[] { getByPI, debugStr});
			}			
			pstmtGetByPI = conn.prepareStatement(getByPI);
			pstmtGetByPI.setLong(1, piid);
			rs = pstmtGetByPI.executeQuery();
			while (rs.next()) {
				String wsName = rs.getString(WORKSTEP_NAME);
				wsNamesIDMap.put(wsName, (rs.getLong(WORKSTEP_ID)));
			}
		} catch (SQLException e) {
			handle(e, "DebugServiceDAO.getDebugWSEntryByPI() piid " + piid );
		} finally {
			clean(rs, pstmtGetByPI, conn);
		}
		return wsNamesIDMap;
	}


	/**
	 * remove all the debug entries by processInstance Id.
	 * @param piid, process instance id
	 */
	public static void removeDebugWSEntryByPI(long piid) {
		Connection conn = null;
		PreparedStatement pstmtRemoveByPI = null;
		try {
			conn = getConnection();
			if (BLControl.util.DEBUG_DAO){
				String debugStr = "<" + piid + ">";
				BLControl.logger.debugKey("BizLogic_ERR_1207",
						"DebugServiceDAO.removeDebugWSEntryByPI(piid)",
						new Object[] { removeByPI, debugStr});
			}
			pstmtRemoveByPI = conn.prepareStatement(removeByPI);
			pstmtRemoveByPI.setLong(1, piid);
			pstmtRemoveByPI.execute();
		} catch (SQLException e) {
			handle(e, "DebugServiceDAO.removeDebugWSEntryByPI() piid : " + piid);
		} finally {
			clean(null, pstmtRemoveByPI, conn);
		}
	}

	
	
	//loading Process Instance debug status map.
	/**
	 * get Process Instance debug status in a map
	 * @return HashMap of process instance id to debug status (true when stored status is 1), empty if no entries.
	 */
	public static HashMap <Long,Boolean> loadDebugInstanceEntry() {
		HashMap <Long,Boolean>  piIDStatusMap = new HashMap <Long,Boolean> ();
		Connection conn = null;
		PreparedStatement pstmtLoadPIStatus = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			if (BLControl.util.DEBUG_DAO){
				String debugStr = "<>";
				BLControl.logger.debugKey("BizLogic_ERR_1207",
						"DebugServiceDAO.loadDebugInstanceEntry()",
						new Object[] { loadPIStatus, debugStr});
			}
			pstmtLoadPIStatus = conn.prepareStatement(loadPIStatus);
			rs = pstmtLoadPIStatus.executeQuery();
			while (rs.next()) {
				long piid = rs.getLong(PROCESS_INSTANCE_ID);
				int debugStatus = rs.getInt(PI_DEBUG_STATUS);
				boolean status = false;
				if(debugStatus == 1){
					status = true;
				}
				piIDStatusMap.put(piid,status);
			}
		} catch (SQLException e) {
			handle(e, "DebugServiceDAO.loadDebugInstanceEntry() ");
		} finally {
			clean(rs, pstmtLoadPIStatus, conn);
		}
		return piIDStatusMap;
	}


	/**
	 * create an entry in the debug PI database Table.
	 * @param piid process instance id
	 * @param status (true) for debugging and (false) for non debugging state.
	 */
	public static void createDebugInstanceEntry(long piid, boolean status) {
		Connection conn = null;
		PreparedStatement pstmtStorePIStatus = null;
		try {
			conn = getConnection();
			if (BLControl.util.DEBUG_DAO){
				String debugStr = "" + piid + ":" + status;
				BLControl.logger.debugKey("BizLogic_ERR_1207",
						"DebugServiceDAO.createDebugInstanceEntry(piid, status)",
						new Object[] { storePIStatus, debugStr});
			}
			pstmtStorePIStatus = conn.prepareStatement(storePIStatus);
			pstmtStorePIStatus.setLong(1, piid);
			if(status){
				pstmtStorePIStatus.setInt(2, 1);
			}else{
				pstmtStorePIStatus.setInt(2, 0);
			}
			pstmtStorePIStatus.execute();
		} catch (SQLException e) {
			handle(e, "DebugServiceDAO.createDebugInstanceEntry() piid : " + piid + " status : " + status);
		} finally {
			clean(null, pstmtStorePIStatus, conn);
		}
	}

	
	/**
	 * remove an entry in the debug PI database Table.
	 * @param piid process instance id
	 */
	public static void removeDebugInstanceEntry(long piid) {
		Connection conn = null;
		PreparedStatement pstmtRemovePIStatus = null;
		try {
			conn = getConnection();
			if (BLControl.util.DEBUG_DAO){
				String debugStr = "<" + piid + ">";
				BLControl.logger.debugKey("BizLogic_ERR_1207",
						"DebugServiceDAO.removeDebugInstanceEntry(piid)",
						new Object[] { removePIStatus, debugStr});
			}
			pstmtRemovePIStatus = conn.prepareStatement(removePIStatus);
			pstmtRemovePIStatus.setLong(1, piid);
			pstmtRemovePIStatus.execute();
		} catch (SQLException e) {
			handle(e, "DebugServiceDAO.removeDebugInstanceEntry() piid : " + piid );
		} finally {
			clean(null, pstmtRemovePIStatus, conn);
		}
	}

	
	/**
	 * initialize the sql statement. 
	 */
	public static synchronized void initSQLStatements() {

		StringBuffer buff = new StringBuffer(100);
		buff.append("INSERT INTO ").append(BIZLOGIC_DEBUG_WORKSTEP);
		// The row-lock hint goes right after the table name, before the column list or WHERE
		// clause. The DELETE statements get no hint.
		addRowlockHint(buff);
		buff.append(" (");
		// A separator is added only between names. Five columns yield "PROCESS_INSTANCE_ID,
		// WORKSTEP_ID, WORKSTEP_NAME, LOOPCOUNTER, BREAKPOINT_STATE" followed by "values (?, ?, ?,
		// ?, ?)".
		for (int ix = 0; ix < INSERT_WS_LIST.length; ix++) {
			buff.append(INSERT_WS_LIST[ix]);
			if (ix != INSERT_WS_LIST.length - 1)
				buff.append(", ");
		}
		buff.append(") values (");
		for (int ix = 0; ix < INSERT_WS_LIST.length; ix++) {
			buff.append("?");
			if (ix != INSERT_WS_LIST.length - 1)
				buff.append(", ");
		}
		buff.append(")");
		insertDebugInfo = buff.toString(); 


		buff = new StringBuffer(50);
		buff.append("SELECT ").append(PROCESS_INSTANCE_ID).append(" , ")
		.append(PI_DEBUG_STATUS).append(" FROM ").append(
				BIZLOGIC_DEBUG_PI);
		addRowlockHint(buff);
		loadPIStatus = buff.toString();


		buff = new StringBuffer(100);
		buff.append("INSERT INTO ").append(BIZLOGIC_DEBUG_PI);
		addRowlockHint(buff);
		buff.append(" (");
		for (int ix = 0; ix < INSERT_PI_LIST.length; ix++) {
			buff.append(INSERT_PI_LIST[ix]);
			if (ix != INSERT_PI_LIST.length - 1)
				buff.append(", ");
		}
		buff.append(") values (");
		for (int ix = 0; ix < INSERT_PI_LIST.length; ix++) {
			buff.append("?");
			if (ix != INSERT_PI_LIST.length - 1)
				buff.append(", ");
		}
		buff.append(")");
		storePIStatus = buff.toString();


		buff = new StringBuffer(50);
		buff.append("DELETE FROM ").append(BIZLOGIC_DEBUG_PI).append(
				" WHERE ").append(PROCESS_INSTANCE_ID).append(" = ? ");
		removePIStatus = buff.toString();


		//get all workstep names and IDs from the debug workstep table
		buff = new StringBuffer(50);
		buff.append("SELECT ").append(WORKSTEP_NAME).append(" , ").append(
				WORKSTEP_ID).append(" FROM ").append(BIZLOGIC_DEBUG_WORKSTEP);
		addRowlockHint(buff);
		buff.append(" WHERE ").append(
						PROCESS_INSTANCE_ID).append(" = ? ");
		getByPI = buff.toString(); 
		
		
		//remove workstep entry from the debug workstep table
		buff = new StringBuffer(50);
		// The WHERE predicates here and in isExistWS must stay identical in columns and order.
		// Both methods bind them positionally with the same values.
		buff.append("DELETE FROM ").append(BIZLOGIC_DEBUG_WORKSTEP).append(
				" WHERE ").append(PROCESS_INSTANCE_ID).append(" = ? AND ").append(
						WORKSTEP_ID).append(" = ? AND ").append(
								LOOPCOUNTER).append(" = ? AND ").append(
										BREAKPOINT_STATE).append(" = ?");
		removeWS = buff.toString();
		
		
		//Selects the entry that removeWS deletes. 
		buff = new StringBuffer(50);
		buff.append("SELECT ").append(WORKSTEP_ID).append(" FROM ").append(BIZLOGIC_DEBUG_WORKSTEP);
		addRowlockHint(buff);
		buff.append(" WHERE ").append(
				PROCESS_INSTANCE_ID).append(" = ? AND ").append(
						WORKSTEP_ID).append(" = ? AND ").append(
								LOOPCOUNTER).append(" = ? AND ").append(
										BREAKPOINT_STATE).append(" = ?");
		isExistWS = buff.toString();


		//remove all the WS from the debug table.
		buff = new StringBuffer(50);
		buff.append("DELETE FROM ").append(BIZLOGIC_DEBUG_WORKSTEP).append(
				" WHERE ").append(PROCESS_INSTANCE_ID).append(" = ? ");
		removeByPI = buff.toString();		

		printSQLStatements();
	}


	private static void printSQLStatements() {
		if (BLControl.util.DEBUG_DAO) {
			BLControl.logger.debug("DebugServiceDAO:");
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					insertDebugInfo, new Object[] { });
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					loadPIStatus, new Object[] { });
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					storePIStatus, new Object[] { });
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					removePIStatus, new Object[] { });
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					getByPI, new Object[] { });
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					removeWS, new Object[] { });
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					isExistWS, new Object[] { });
			BLControl.logger.debugKey("BizLogic_ERR_1199",
					removeByPI, new Object[] { });
		}
	}

}
