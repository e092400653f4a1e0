package com.pelvinor.sbm.eventreader;

import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Implements the db operations required to communicate with the
 * MISSINGEVENT table. Missing events are inserted into the database as a range.
 */
public class MissingEventDAO {
	private static String sqlInsertMissingEvent;

	static {
		initSQLStatements();
	}

	/**
	 * Adds one or more records in the MissingEvent table. INSERT INTO MISSINGEVENT(EVENT_ID, CREATE_DATE, COMPONENT_NAME) VALUES (?, ?, ?);
	 * <p>
	 * One record is inserted for each event ID in the range from fromEventID to toEventID, as a single batch.
	 * 
	 * @param fromEventID
	 *            the 'from' event identifier. <code>toEventID >= fromEventID</code>
	 * @param toEventID
	 *            the 'to' event identifier.
	 * @param componentName
	 *            the component
	 * @param conn
	 *            the Connection object
	 */
	public static void insert(long fromEventID, long toEventID, String componentName, Connection conn) {
		// A reversed range throws RuntimeException before any statement is prepared. When from
		// equals to, one row is inserted.
		if (toEventID < fromEventID) {
			throwException("insert", fromEventID, toEventID, null, "Found invalid event range");
		}
		// A null component name is stored as an empty string, not as NULL.
		if (componentName == null) {
			componentName = "";
		}

		PreparedStatement pstmtInsert = null;
		try {
			pstmtInsert = conn.prepareStatement(sqlInsertMissingEvent);
			long eventID;
			long currentDate = System.currentTimeMillis();
			// Adds one batch row per ID, all with the same timestamp; for example, range 10..14
			// adds 5 rows. The whole range is held in one batch, so memory grows with its width.
			for (eventID = fromEventID; eventID <= toEventID; eventID++) {
				pstmtInsert.setLong(1, eventID);
				SBMDAOService.setDateValue(pstmtInsert, 2, currentDate);
				pstmtInsert.setString(3, componentName);
				pstmtInsert.addBatch();
			}
			pstmtInsert.executeBatch();
		} catch (SQLException sqle) {
			// The SQLException is rethrown unchecked, with the range in the message.
			throwException("insert", fromEventID, toEventID, sqle, null);
		} finally {
			// Only the statement is closed. The connection, and any commit or rollback, stay with
			// the caller.
			SBMDAOService.clean(null, pstmtInsert, null);
		}
	}

	private static void throwException(String methodName, long fromEventID, long toEventID, Throwable th, String message) {
		String context = "MissingEventDAO." + methodName + ": FromEventID <" + fromEventID + "> toEventID <" + toEventID + ">";
		if (message != null) {
			context += ". " + message;
		}
		if (th == null) {
			throw new RuntimeException(context);
		} else {
			throw new RuntimeException(context, th);
		}
	}

	private static void initSQLStatements() {
		sqlInsertMissingEvent = "INSERT INTO MISSINGEVENT(EVENT_ID, CREATE_DATE, COMPONENT_NAME) VALUES (?, ?, ?)";
	}
}
