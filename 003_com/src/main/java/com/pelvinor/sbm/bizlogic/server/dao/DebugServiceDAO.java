/*
 * Stores debugger state in two tables: one with breakpoint rows for worksteps, keyed by process
 * instance, workstep id, loop counter and breakpoint state, and one with a debug flag per process
 * instance. initSQLStatements must run before any data method, because it builds every SQL string
 * from the column-name constants into the public static fields the methods prepare, and those
 * fields stay null until then. Each data method takes a connection from the inherited
 * getConnection and logs its statement when BLControl.util.DEBUG_DAO is set. It then binds
 * parameters in the order the built SQL expects and executes. Any SQLException goes to the
 * inherited handle, and the finally block releases the resources through clean.
 */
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

public class DebugServiceDAO extends BLDAOService {

    /**
     * Table for the workstep breakpoint rows; the workstep insert, lookup, existence check and
     * both workstep deletes use it.
     */
    private static final String INSERT_DEBUG_INFO_TABLE_NAME = "BIZLOGIC_DEBUG_WORKSTEP";

    /**
     * Table holding one debug-status value per process instance, read by loadDebugInstanceEntry
     * and written by the create and remove instance methods.
     */
    private static final String INSTANCE_STATUS_TABLE_NAME = "BIZLOGIC_DEBUG_PI";

    /**
     * Each column-name constant is used three ways: in the built SQL, as the result-set label when
     * reading rows, and as the key callers use in the attrs map for insertDebugWSEntry.
     */
    public static final String PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID";

    public static final String WORKSTEP_ID = "WORKSTEP_ID";

    public static final String WORKSTEP_NAME = "WORKSTEP_NAME";

    public static final String LOOPCOUNTER = "LOOPCOUNTER";

    public static final String BREAKPOINT_STATE = "BREAKPOINT_STATE";

    public static final String PI_DEBUG_STATUS = "PI_DEBUG_STATUS";

    /**
     * The order of this array sets both the column list and the placeholder order of
     * storePIStatus, so createDebugInstanceEntry binds the id as parameter 1 and the status as
     * parameter 2.
     */
    public static final String insertPIList[] = { PROCESS_INSTANCE_ID,
	    PI_DEBUG_STATUS };

    /**
     * The SQL builder and insertDebugWSEntry both walk this array, so a name at index i is bound
     * as parameter i+1; LOOPCOUNTER at index 3 is parameter 4. A name added here also needs a
     * branch in insertDebugWSEntry, or its placeholder is never bound.
     */
    public static final String insertWSList[] = { PROCESS_INSTANCE_ID,
	    WORKSTEP_ID, WORKSTEP_NAME, LOOPCOUNTER, BREAKPOINT_STATE };

    /**
     * The SQL string fields below are assigned only by initSQLStatements and hold null until it
     * runs.
     */
    public static String insertDebugInfo = null;

    public static String getByPI = null;

    public static String removeWS = null;

    public static String removeByPI = null;

    public static String loadPIStatus = null;

    public static String storePIStatus = null;

    public static String removePIStatus = null;

    public static String isExistWS = null;

    /**
     * Method to insert debug information in Table.
     * 
     * @param attrs
     *            column values keyed by column name
     */
    public static void insertDebugWSEntry(HashMap<String, Object> attrs) {
	Connection connObj = null;
	PreparedStatement pstmtObj = null;
	try {
	    connObj = getConnection();
	    if (BLControl.util.DEBUG_DAO)
		BLControl.logger
			.debugKey(
				"BizLogic_ERR_1207",
				"DebugServiceDAO.insertDebugWSEntry(attrs)",
				new Object[] { DebugServiceDAO.insertDebugInfo,
					attrs });
	    pstmtObj = connObj.prepareStatement(insertDebugInfo);
	    // The parameter type follows the column name, and a missing key binds SQL NULL of that
	    // type. For example, attrs {PROCESS_INSTANCE_ID=5L, WORKSTEP_NAME="A"} binds 1=5, 2=NULL
	    // BIGINT, 3='A', 4=NULL INTEGER, 5=NULL INTEGER. Ids must be Long and counters Integer, or
	    // the casts throw ClassCastException.
	    for (int i = 0; i < insertWSList.length; i++) {
		Object att = null;
		att = attrs.get(insertWSList[i]);

		if (insertWSList[i].equals(PROCESS_INSTANCE_ID)
			|| insertWSList[i].equals(WORKSTEP_ID)) {
		    if (att == null)
			pstmtObj.setNull(i + 1, Types.BIGINT);
		    else
			pstmtObj.setLong(i + 1, ((Long) att).longValue());
		} else if (insertWSList[i].equals(WORKSTEP_NAME)) {
		    if (att == null)
			pstmtObj.setNull(i + 1, Types.VARCHAR);
		    else
			pstmtObj.setString(i + 1, (String) att);
		} else if (insertWSList[i].equals(LOOPCOUNTER)) {
		    if (att == null)
			pstmtObj.setNull(i + 1, Types.INTEGER);
		    else
			pstmtObj.setInt(i + 1, ((Integer) att).intValue());
		} else if (insertWSList[i].equals(BREAKPOINT_STATE)) {
		    if (att == null)
			pstmtObj.setNull(i + 1, Types.INTEGER);
		    else
			pstmtObj.setInt(i + 1, ((Integer) att).intValue());
		}
	    }
	    pstmtObj.execute();
	} catch (SQLException sqle) {
	    handle(sqle, "DebugServiceDAO.insertDebugWSEntry() attrs : "
		    + attrs);
	} finally {
	    // An insert yields no result set, so only the statement and connection are passed to
	    // clean.
	    clean(null, pstmtObj, connObj);
	}
    }

    /**
     * Method to remove debug information from TABLE
     * 
     * @param piid
     *            process instance id
     * @param workstepid
     *            workstep id
     * @param loopcounter
     *            loop counter
     * @param state
     *            breakpoint state
     */
    public static void removeDebugWSEntry(long piid, long workstepid,
	    int loopcounter, int state) {
	Connection connObj = null;
	PreparedStatement pstmtObj = null;
	try {
	    connObj = getConnection();
	    if (BLControl.util.DEBUG_DAO) {
		String data = "<" + piid + ", " + workstepid + ", "
			+ loopcounter + ", " + state + ">";
		BLControl.logger.debugKey("BizLogic_ERR_1207",
			"DebugServiceDAO.removeDebugWSEntry(piid, "
				+ "wsid, loopCounter, status)",
			new Object[] { DebugServiceDAO.removeWS, data });
	    }
	    // The binding order matches the WHERE clause of removeWS: instance id, workstep id, loop
	    // counter, breakpoint state. The statement deletes only rows matching all four.
	    pstmtObj = connObj.prepareStatement(removeWS);
	    pstmtObj.setLong(1, piid);
	    pstmtObj.setLong(2, workstepid);
	    pstmtObj.setInt(3, loopcounter);
	    pstmtObj.setInt(4, state);
	    pstmtObj.execute();
	} catch (SQLException sqle) {
	    handle(sqle, "DebugServiceDAO.removeDebugWSEntry() piid : " + piid
		    + " wsid : " + workstepid + " loopcounter : " + loopcounter
		    + " status : " + state);
	} finally {
	    clean(null, pstmtObj, connObj);
	}
    }

    /**
     * Method to check for the existence of debug Worksteps
     * 
     * @param piid
     *            process instance id
     * @param workstepid
     *            workstep id
     * @param loopcounter
     *            loop counter
     * @param state
     *            breakpoint state
     */
    public static boolean isExistDebugWSEntry(long piid, long workstepid,
	    int loopcounter, int state) {
	boolean isExist = false;
	Connection connObj = null;
	PreparedStatement pstmtObj = null;
	ResultSet rs = null;
	try {
	    connObj = getConnection();
	    if (BLControl.util.DEBUG_DAO) {
		String data = "<" + piid + ", " + workstepid + ", "
			+ loopcounter + ", " + state + ">";
		BLControl.logger.debugKey("BizLogic_ERR_1207",
			"DebugServiceDAO.isExistDebugWSEntry(piid, "
				+ "wsid, loopCounter, status)",
			new Object[] { DebugServiceDAO.isExistWS, data });
	    }
	    // This binds the same four keys, in the same order, as removeDebugWSEntry, so a true
	    // result means that a matching delete would find a row.
	    pstmtObj = connObj.prepareStatement(isExistWS);
	    pstmtObj.setLong(1, piid);
	    pstmtObj.setLong(2, workstepid);
	    pstmtObj.setInt(3, loopcounter);
	    pstmtObj.setInt(4, state);
	    rs = pstmtObj.executeQuery();
	    // Only the presence of a first row matters, so duplicates do not change the result.
	    if (rs.next()) {
		isExist = true;
	    }
	} catch (SQLException sqle) {
	    handle(sqle, "DebugServiceDAO.isExistDebugWSEntry() piid : " + piid
		    + " wsid : " + workstepid + " loopcounter : " + loopcounter
		    + " status : " + state);
	} finally {
	    clean(rs, pstmtObj, connObj);
	}
	// The result stays false when no row matches, and also when an SQLException was passed to
	// handle and control returned here.
	return isExist;
    }

    /**
     * method to get debug workstep entry by piid
     * 
     * @param piid
     *            process instance id
     * @return map of workstep name to workstep id
     */
    public static Map getDebugWSEntryByPI(long piid) {
	Map map = new HashMap();
	Connection connObj = null;
	PreparedStatement pstmtObj = null;
	ResultSet rs = null;
	try {
	    connObj = getConnection();
	    if (BLControl.util.DEBUG_DAO) {
		String data = "<" + piid + ">";
		BLControl.logger.debugKey("BizLogic_ERR_1207",
			"DebugServiceDAO.getDebugWSEntryByPI(piid)",
			new Object[] { DebugServiceDAO.getByPI, data });
	    }
	    pstmtObj = connObj.prepareStatement(getByPI);
	    pstmtObj.setLong(1, piid);
	    rs = pstmtObj.executeQuery();
	    // Rows are keyed by workstep name, so when two rows share a name the later row's id
	    // replaces the earlier one. Which id survives then depends on the order the database
	    // returns the rows.
	    while (rs.next()) {
		map.put(
			rs.getString(WORKSTEP_NAME),
			new Long(rs.getLong(WORKSTEP_ID)));
	    }
	} catch (SQLException sqle) {
	    handle(sqle, "DebugServiceDAO.getDebugWSEntryByPI() piid " + piid);
	} finally {
	    clean(rs, pstmtObj, connObj);
	}
	// An instance with no workstep rows yields an empty map, never null.
	return map;
    }

    /**
     * method to remove debug workstep entry by piid
     * 
     * @param piid
     *            process instance id
     * 
     */
    public static void removeDebugWSEntryByPI(long piid) {
	Connection connObj = null;
	PreparedStatement pstmtObj = null;

	try {
	    connObj = getConnection();
	    if (BLControl.util.DEBUG_DAO) {
		String data = "<" + piid + ">";
		BLControl.logger.debugKey("BizLogic_ERR_1207",
			"DebugServiceDAO.removeDebugWSEntryByPI(piid)",
			new Object[] { DebugServiceDAO.removeByPI, data });
	    }
	    pstmtObj = connObj.prepareStatement(removeByPI);
	    pstmtObj.setLong(1, piid);
	    // This deletes every workstep row of the instance. The per-instance status row is left in
	    // place; removeDebugInstanceEntry deletes that.
	    pstmtObj.execute();
	} catch (SQLException sqle) {
	    handle(sqle, "DebugServiceDAO.removeDebugWSEntryByPI() piid : "
		    + piid);
	} finally {
	    clean(null, pstmtObj, connObj);
	}

    }

    /**
     * method to load the debug status of all process instances
     * 
     * @return map of process instance id to debug status
     * 
     */
    public static HashMap<Long, Boolean> loadDebugInstanceEntry() {
	HashMap<Long, Boolean> debugInfo = new HashMap<Long, Boolean>();
	Connection connObj = null;
	PreparedStatement pstmtObj = null;
	ResultSet rs = null;

	try {

	    connObj = getConnection();
	    if (BLControl.util.DEBUG_DAO)
		BLControl.logger.debugKey("BizLogic_ERR_1207",
			"DebugServiceDAO.loadDebugInstanceEntry()",
			new Object[] { DebugServiceDAO.loadPIStatus, "<>" });
	    pstmtObj = connObj.prepareStatement(loadPIStatus);
	    rs = pstmtObj.executeQuery();
	    // The query has no WHERE clause, so every instance in the status table is loaded.
	    while (rs.next()) {
		long tmpPiid = rs.getLong(PROCESS_INSTANCE_ID);
		int status = rs.getInt(PI_DEBUG_STATUS);
		// Only the stored value 1 maps to true; 0 and any other value give false. JDBC getInt
		// returns 0 for SQL NULL, so a NULL status also reads as false.
		if (status == 1)
		    debugInfo.put(new Long(tmpPiid), new Boolean(true));
		else
		    debugInfo.put(new Long(tmpPiid), new Boolean(false));
	    }

	} catch (SQLException sqle) {
	    handle(sqle, "DebugServiceDAO.loadDebugInstanceEntry() ");
	} finally {
	    clean(rs, pstmtObj, connObj);
	}

	// When the same id appears in more than one row, the last row read decides its entry.
	return debugInfo;
    }

    /**
     * method to create the debug status entry of a process instance
     * 
     * @param piid
     *            process instance id
     * @param status
     *            debug status
     * 
     */
    public static void createDebugInstanceEntry(long piid, boolean status) {
	Connection connObj = null;
	PreparedStatement pstmtObj = null;
	try {
	    connObj = getConnection();
	    if (BLControl.util.DEBUG_DAO) {
		String data = piid + ":" + status;
		BLControl.logger.debugKey("BizLogic_ERR_1207",
			"DebugServiceDAO.createDebugInstanceEntry(piid, status)",
			new Object[] { DebugServiceDAO.storePIStatus, data });
	    }
	    pstmtObj = connObj.prepareStatement(storePIStatus);
	    pstmtObj.setLong(1, piid);
	    // The boolean is stored as 1 or 0, which loadDebugInstanceEntry reads back as true or
	    // false.
	    if (status) {
		pstmtObj.setInt(2, 1);
	    } else {
		pstmtObj.setInt(2, 0);
	    }
	    // storePIStatus is a plain INSERT, not an update, so changing an instance's flag needs an
	    // existing row removed or handled first.
	    pstmtObj.execute();
	} catch (SQLException sqle) {
	    handle(sqle, "DebugServiceDAO.createDebugInstanceEntry()"
		    + " piid : " + piid + " status : " + status);
	} finally {
	    clean(null, pstmtObj, connObj);
	}

    }

    /**
     * method to remove the debug status entry of a process instance
     * 
     * @param piid
     *            process instance id
     * 
     */
    public static void removeDebugInstanceEntry(long piid) {
	Connection connObj = null;
	PreparedStatement pstmtObj = null;
	try {
	    connObj = getConnection();
	    if (BLControl.util.DEBUG_DAO) {
		String data = "<" + piid + ">";
		BLControl.logger.debugKey("BizLogic_ERR_1207",
			"DebugServiceDAO.removeDebugInstanceEntry(piid)",
			new Object[] { DebugServiceDAO.removePIStatus, data });
	    }
	    pstmtObj = connObj.prepareStatement(removePIStatus);
	    pstmtObj.setLong(1, piid);
	    // This deletes only the status row; workstep rows for the same instance are removed
	    // separately by removeDebugWSEntryByPI.
	    pstmtObj.execute();
	} catch (SQLException sqle) {
	    handle(sqle, "DebugServiceDAO.removeDebugInstanceEntry() piid : "
		    + piid);
	} finally {
	    clean(null, pstmtObj, connObj);
	}

    }

    /*
     * method to initialize the SQL Statements
     */
    public static void initSQLStatements() {
	// insert debug statement.
	StringBuffer buf = new StringBuffer(100);
	buf.append("INSERT INTO ").append(INSERT_DEBUG_INFO_TABLE_NAME);
	// addRowlockHint is appended right after the table name in the INSERT and SELECT statements,
	// but not in the DELETE statements.
	addRowlockHint(buf);
	buf.append(" (");
	// The comma goes between names but not after the last one. The result is "INSERT INTO
	// BIZLOGIC_DEBUG_WORKSTEP<hint> (PROCESS_INSTANCE_ID, WORKSTEP_ID, WORKSTEP_NAME, LOOPCOUNTER,
	// BREAKPOINT_STATE) values (?, ?, ?, ?, ?)".
	for (int i = 0; i < insertWSList.length; i++) {
	    buf.append(insertWSList[i]);
	    if (i != insertWSList.length - 1)
		buf.append(", ");
	}

	buf.append(") values (");
	// One placeholder is written per column, five here, so the count always matches the column
	// list.
	for (int i = 0; i < insertWSList.length; i++) {
	    buf.append("?");
	    if (i != insertWSList.length - 1)
		buf.append(", ");
	}

	buf.append(")");
	DebugServiceDAO.insertDebugInfo = buf.toString();

	// load instance status statement
	StringBuffer buf1 = new StringBuffer(100);
	// The columns are selected by name because loadDebugInstanceEntry reads them by label, not by
	// position.
	buf1.append("SELECT ").append(PROCESS_INSTANCE_ID).append(" , ");
	buf1.append(PI_DEBUG_STATUS).append(" FROM ");
	buf1.append(INSTANCE_STATUS_TABLE_NAME);
	addRowlockHint(buf1);
	DebugServiceDAO.loadPIStatus = buf1.toString();

	// insert instance status statement.
	StringBuffer buf2 = new StringBuffer(100);
	buf2.append("INSERT INTO ").append(INSTANCE_STATUS_TABLE_NAME);
	addRowlockHint(buf2);
	buf2.append(" (");
	// This repeats the column and placeholder pattern for the two instance-status columns, giving
	// "(PROCESS_INSTANCE_ID, PI_DEBUG_STATUS) values (?, ?)".
	for (int i = 0; i < insertPIList.length; i++) {
	    buf2.append(insertPIList[i]);
	    if (i != insertPIList.length - 1)
		buf2.append(", ");
	}

	buf2.append(") values (");
	for (int i = 0; i < insertPIList.length; i++) {
	    buf2.append("?");
	    if (i != insertPIList.length - 1)
		buf2.append(", ");
	}

	buf2.append(")");
	DebugServiceDAO.storePIStatus = buf2.toString();

	// This deletes by instance id alone, so all status rows of that instance go at once.
	StringBuffer buf3 = new StringBuffer(100);
	buf3.append("DELETE FROM ").append(INSTANCE_STATUS_TABLE_NAME);
	buf3.append(" WHERE ").append(PROCESS_INSTANCE_ID).append(" = ? ");
	DebugServiceDAO.removePIStatus = buf3.toString();

	// worksteps of a process instance

	StringBuffer buf4 = new StringBuffer(100);
	// WORKSTEP_NAME and WORKSTEP_ID are the two labels getDebugWSEntryByPI reads as map key and
	// value.
	buf4.append("SELECT ").append(WORKSTEP_NAME).append(" , ");
	buf4.append(WORKSTEP_ID).append(" FROM ");
	buf4.append(INSERT_DEBUG_INFO_TABLE_NAME);
	addRowlockHint(buf4);
	buf4.append(" WHERE ").append(PROCESS_INSTANCE_ID).append(" = ? ");
	DebugServiceDAO.getByPI = buf4.toString();

	// All four key columns must match, so one call removes only a single breakpoint for one loop
	// pass and state.
	StringBuffer buf5 = new StringBuffer(100);
	buf5.append("DELETE FROM ").append(INSERT_DEBUG_INFO_TABLE_NAME);
	buf5.append(" WHERE ");
	buf5.append(PROCESS_INSTANCE_ID).append(" = ? AND ");
	buf5.append(WORKSTEP_ID).append(" = ? AND ");
	buf5.append(LOOPCOUNTER).append(" = ? AND ");
	buf5.append(BREAKPOINT_STATE).append(" = ?");
	DebugServiceDAO.removeWS = buf5.toString();

	// existence check statement

	StringBuffer buf7 = new StringBuffer(100);
	// Only WORKSTEP_ID is selected, because isExistDebugWSEntry checks for a row and reads no
	// column.
	buf7.append("SELECT ").append(WORKSTEP_ID);
	buf7.append(" FROM ").append(INSERT_DEBUG_INFO_TABLE_NAME);
	addRowlockHint(buf7);
	buf7.append(" WHERE ");
	buf7.append(PROCESS_INSTANCE_ID).append(" = ? AND ");
	buf7.append(WORKSTEP_ID).append(" = ? AND ");
	buf7.append(LOOPCOUNTER).append(" = ? AND ");
	buf7.append(BREAKPOINT_STATE).append(" = ?");
	DebugServiceDAO.isExistWS = buf7.toString();

	// Unlike removeWS, this filters on the instance id alone and clears all of that instance's
	// workstep rows.
	StringBuffer buf6 = new StringBuffer(100);
	buf6.append("DELETE FROM ").append(INSERT_DEBUG_INFO_TABLE_NAME);
	buf6.append(" WHERE ").append(PROCESS_INSTANCE_ID).append(" = ? ");
	DebugServiceDAO.removeByPI = buf6.toString();

	// Logging runs only after every field has been assigned, so each string printed is the final
	// one.
	printSQLStatements();
    }

    /*
     * method to log the SQL Statements.
     */
    private static void printSQLStatements() {
	// Nothing is logged unless the DAO debug flag is on. When it is, each built statement is
	// logged once under the same message key.
	if (BLControl.util.DEBUG_DAO) {
	    BLControl.logger.debug("DebugServiceDAO:");
	    BLControl.logger.debugKey("BizLogic_ERR_1199",
		    DebugServiceDAO.insertDebugInfo, new Object[] {});
	    BLControl.logger.debugKey("BizLogic_ERR_1199",
		    DebugServiceDAO.loadPIStatus, new Object[] {});
	    BLControl.logger.debugKey("BizLogic_ERR_1199",
		    DebugServiceDAO.storePIStatus, new Object[] {});
	    BLControl.logger.debugKey("BizLogic_ERR_1199",
		    DebugServiceDAO.removePIStatus, new Object[] {});
	    BLControl.logger.debugKey("BizLogic_ERR_1199",
		    DebugServiceDAO.getByPI, new Object[] {});
	    BLControl.logger.debugKey("BizLogic_ERR_1199",
		    DebugServiceDAO.removeWS, new Object[] {});
	    BLControl.logger.debugKey("BizLogic_ERR_1199",
		    DebugServiceDAO.isExistWS, new Object[] {});
	    BLControl.logger.debugKey("BizLogic_ERR_1199",
		    DebugServiceDAO.removeByPI, new Object[] {});

	}
    }

}
