/*
 * Stores and reads vote records in the BIZLOGIC_VOTE table, keyed by process instance, workstep
 * and loop counter. initSQLStatements must run before any other method, because it builds the SQL
 * strings in the static fields that those methods prepare, and until then the fields are null.
 * Each data method opens its own connection through getConnection and binds parameters in the
 * order of the SQL placeholders. It passes any SQLException to handle with a key description, and
 * releases its statement and connection through clean in a finally block. Votes are kept as one
 * serialized Map in a binary column, written with convertToBytes and read back with
 * convertToObject.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class VoteDAO extends BLDAOService {

    /**
     * Column names given to composeInsertStatement; insert binds indexes 1 to 7 in this same
     * order, so reordering this list means changing those setXxx indexes too.
     */
    private static final String[] INSERT_TABLELIST = new String[] {
	    "PROCESS_INSTANCE_ID",
	    "WORKSTEP_ID",
	    "LOOPCOUNTER",
	    "TOTAL_COUNT",
	    "EXPECTED_COUNT",
	    "VALID_COUNT",
	    "VOTES"
    };

    private static String insert;
    /**
     * Filled by initSQLStatements. updateVote and the three load statements share the where clause
     * of piid, wsid and loop counter, removeByPI has one placeholder and removeByWSI has two.
     */
    public static String removeByPI, removeByWSI,
	    updateVote, loadVoteDetails, loadTotalCount, loadExpCount;

    /**
     * Add a vote
     * 
     * @param piid
     * @param wsid
     * @param loopCounter
     * @param totalCount
     * @param expCount
     * @param votes
     */
    public static void insert(long piid,
	    long wsid,
	    int loopCounter,
	    int totalCount,
	    int expCount,
	    Map votes) {
	Connection conn = null;
	PreparedStatement pstmtInsert = null;
	ByteArrayInputStream mapStream = null;

	try {
	    conn = getConnection();
	    pstmtInsert = conn.prepareStatement(insert);
	    if (BLControl.util.DEBUG_DAO)
		BLControl.logger.debugKey("BizLogic_ERR_1185", insert, new Object[0]);
	    pstmtInsert.setLong(1, piid);
	    pstmtInsert.setLong(2, wsid);
	    pstmtInsert.setInt(3, loopCounter);
	    pstmtInsert.setInt(4, totalCount);
	    pstmtInsert.setInt(5, expCount);

	    // valid count is initially zero
	    pstmtInsert.setInt(6, 0);

	    // A null or empty map is stored as SQL NULL, and getVoteInfo then returns an empty HashMap
	    // under VOTES for that row.
	    if (votes != null && !votes.isEmpty()) {
		mapStream = new ByteArrayInputStream(convertToBytes(votes));
		// available() on a fresh ByteArrayInputStream is the full byte array length, so the whole
		// serialized map is sent.
		pstmtInsert.setBinaryStream(7, mapStream, mapStream.available());
	    } else {
		pstmtInsert.setBinaryStream(7, null, 0);
	    }

	    // The update count is not checked.
	    pstmtInsert.executeUpdate();
	} catch (SQLException sqlex) {
	    handle(sqlex, "VoteDAO.insert(PKey:: piid:" + piid
		    + ":wsid:" + wsid
		    + ":lc:" + loopCounter + ")");
	} finally {
	    // Runs on success and failure alike, closing the byte stream before the statement and
	    // connection go to clean.
	    FileUtil.close(mapStream);
	    mapStream = null;
	    clean(null, pstmtInsert, conn);
	}
    }// end of insert

    /**
     * Set a particular vote info
     * 
     * @param piid
     * @param wsid
     * @param loopCounter
     * @param validCount
     * @param votes
     */
    public static void updateVoteInfo(long piid,
	    long wsid,
	    int loopCounter,
	    int validCount,
	    Map votes) {

	Connection conn = null;
	PreparedStatement pstmtUpdateVote = null;
	ByteArrayInputStream voteStream = null;

	try {
	    conn = getConnection();
	    pstmtUpdateVote = conn.prepareStatement(updateVote);
	    if (BLControl.util.DEBUG_DAO)
		BLControl.logger.debugKey("BizLogic_ERR_1185", updateVote, new Object[0]);
	    // Bind order follows updateVote: the two set columns come first, then the key columns at
	    // indexes 3 to 5.
	    pstmtUpdateVote.setInt(1, validCount);
	    // Unlike insert, there is no null or empty check here: the map goes straight to
	    // convertToBytes, so an empty map is stored serialized rather than as NULL.
	    voteStream = new ByteArrayInputStream(convertToBytes(votes));
	    pstmtUpdateVote.setBinaryStream(2, voteStream, voteStream.available());
	    pstmtUpdateVote.setLong(3, piid);
	    pstmtUpdateVote.setLong(4, wsid);
	    pstmtUpdateVote.setInt(5, loopCounter);
	    // If no row matches the key, nothing changes and the zero update count is ignored.
	    pstmtUpdateVote.executeUpdate();
	} catch (SQLException sqlex) {
	    handle(sqlex, "VoteDAO.updateVoteInfo(PKey:: piid:" + piid
		    + ":wsid:" + wsid
		    + ":lc:" + loopCounter + ")");
	} finally {
	    FileUtil.close(voteStream);
	    voteStream = null;
	    clean(null, pstmtUpdateVote, conn);
	}
    }// end of updateVoteInfo

    /**
     * Get vote info, based on piid, wsid & loopcounter
     * 
     * @param piid
     * @param wsid
     * @param loopCounter
     * @return map
     */
    public static Map getVoteInfo(long piid, long wsid, int loopCounter) {
	Connection conn = null;
	PreparedStatement pstmtLoadVoteDetails = null;
	ResultSet rset = null;
	InputStream is = null;
	// Stays empty when no row matches, so callers must check for keys rather than assume
	// TOTAL_COUNT and the others exist.
	HashMap voteDetails = new HashMap();
	try {
	    conn = getConnection();
	    pstmtLoadVoteDetails = conn.prepareStatement(loadVoteDetails);
	    if (BLControl.util.DEBUG_DAO)
		BLControl.logger.debugKey("BizLogic_ERR_1185", loadVoteDetails, new Object[0]);
	    pstmtLoadVoteDetails.setLong(1, piid);
	    pstmtLoadVoteDetails.setLong(2, wsid);
	    pstmtLoadVoteDetails.setInt(3, loopCounter);
	    rset = pstmtLoadVoteDetails.executeQuery();
	    // Only the first matching row is read.
	    if (rset.next()) {
		// Keys are the column names and values are autoboxed Integers, so
		// getVoteInfo(...).get("TOTAL_COUNT") yields an Integer.
		voteDetails.put("TOTAL_COUNT", rset.getInt(1));
		voteDetails.put("EXPECTED_COUNT", rset.getInt(2));
		voteDetails.put("VALID_COUNT", rset.getInt(3));
		is = rset.getBinaryStream(4);
		HashMap votes = new HashMap();
		if (is != null) {
		    // getBinaryStream returns null for SQL NULL, which leaves the empty HashMap in place;
		    // otherwise the stored object is deserialized and must be a HashMap for this cast.
		    votes = (HashMap) convertToObject(is);
		}
		voteDetails.put("VOTES", votes);
	    }
	} catch (SQLException sqlex) {
	    handle(sqlex, "VoteDAO.getVoteInfo(PKey:: piid:" + piid
		    + ":wsid:" + wsid
		    + ":lc:" + loopCounter + ")");
	} finally {
	    // The stream is closed before clean closes the result set it came from.
	    FileUtil.close(is);
	    is = null;
	    clean(rset, pstmtLoadVoteDetails, conn);
	}
	return voteDetails;
    }// end of getVoteInfo


    /**
     * Total count can be obtained using this query
     * 
     * @param piid
     * @param wsid
     * @param loopCounter
     * @return total count
     */
    public static int getTotalCount(long piid, long wsid, int loopCounter) {
	// Column 1 of loadTotalCount is TOTAL_COUNT.
	return getCount(piid, wsid, loopCounter, loadTotalCount);
    }// end of getTotalCount

    /**
     * Expected count can be obtained using this query
     * 
     * @param piid
     * @param wsid
     * @param loopCounter
     * @return expected count
     */
    public static int getExpectedCount(long piid, long wsid, int loopCounter) {
	// Column 1 of loadExpCount is EXPECTED_COUNT.
	return getCount(piid, wsid, loopCounter, loadExpCount);
    }// end of getExpectedCount

    /**
     * Get total/expected count based on sqlquery
     * 
     * @param piid
     * @param wsid
     * @param loopCounter
     * @param sqlQuery
     * @return count
     */
    private static int getCount(long piid, long wsid, int loopCounter, String sqlQuery) {
	Connection conn = null;
	PreparedStatement pstmtLoadCount = null;
	ResultSet rset = null;
	// Stays -1 when no row matches, so a missing record can be told apart from a stored count of
	// 0.
	int count = -1;
	try {
	    conn = getConnection();
	    pstmtLoadCount = conn.prepareStatement(sqlQuery);
	    if (BLControl.util.DEBUG_DAO)
		BLControl.logger.debugKey("BizLogic_ERR_1185", sqlQuery, new Object[0]);
	    pstmtLoadCount.setLong(1, piid);
	    pstmtLoadCount.setLong(2, wsid);
	    pstmtLoadCount.setInt(3, loopCounter);
	    rset = pstmtLoadCount.executeQuery();
	    if (rset.next())
		count = rset.getInt(1);
	} catch (SQLException sqlex) {
	    handle(sqlex, "VoteDAO.getCount(PKey:: piid:" + piid
		    + ":wsid:" + wsid
		    + ":lc:" + loopCounter + ")");
	} finally {
	    clean(rset, pstmtLoadCount, conn);
	}
	return count;
    }// end of getCount

    /**
     * Remove all the votes of a process instance
     * 
     * @param piid
     */
    public static void removeByProcessInstance(long piid) {
	Connection conn = null;
	PreparedStatement pstmtRemoveByPI = null;
	try {
	    conn = getConnection();
	    pstmtRemoveByPI = conn.prepareStatement(removeByPI);
	    if (BLControl.util.DEBUG_DAO)
		BLControl.logger.debugKey("BizLogic_ERR_1185", removeByPI, new Object[0]);
	    // Deletes every row for the instance across all worksteps and loop counters.
	    pstmtRemoveByPI.setLong(1, piid);
	    pstmtRemoveByPI.executeUpdate();
	} catch (SQLException sqlex) {
	    handle(sqlex, "VoteDAO.removeByProcessInstance( piid:" + piid + ")");
	} finally {
	    clean(null, pstmtRemoveByPI, conn);
	}
    }

    /**
     * Remove the votes of a specific workstep
     * 
     * @param piid
     * @param wsid
     */
    public static void removeByWorktepInstance(long piid, long wsid) {
	Connection conn = null;
	PreparedStatement pstmtRemoveByWSI = null;
	try {
	    conn = getConnection();
	    pstmtRemoveByWSI = conn.prepareStatement(removeByWSI);
	    if (BLControl.util.DEBUG_DAO)
		BLControl.logger.debugKey("BizLogic_ERR_1185", removeByWSI, new Object[0]);
	    // Deletes the rows of this workstep for every loop counter, unlike the loop-counter-keyed
	    // where clause used elsewhere.
	    pstmtRemoveByWSI.setLong(1, piid);
	    pstmtRemoveByWSI.setLong(2, wsid);
	    pstmtRemoveByWSI.executeUpdate();
	} catch (SQLException sqlex) {
	    handle(sqlex, "VoteDAO.removeByWorktepInstance(piid:" + piid
		    + ":wsid:" + wsid
		    + ")");
	} finally {
	    clean(null, pstmtRemoveByWSI, conn);
	}
    }

    /**
     * Initialize the SQL Statements
     */
    public static synchronized void initSQLStatements() {
	// synchronized keeps two concurrent initialisations from interleaving while they assign the
	// shared static fields.
	insert = composeInsertStatement("BIZLOGIC_VOTE", INSERT_TABLELIST);

	// Builds " where PROCESS_INSTANCE_ID = ? and WORKSTEP_ID = ? and LOOPCOUNTER = ?", appended to
	// four statements, so the key always takes the last three placeholders.
	StringBuffer whereClause = new StringBuffer(100);
	whereClause.append(" where ").append("PROCESS_INSTANCE_ID").append(" = ?");
	whereClause.append(" and ").append("WORKSTEP_ID").append(" = ?");
	whereClause.append(" and ").append("LOOPCOUNTER")
		.append(" = ?");

	// snippet for removeByPI
	StringBuffer sb = new StringBuffer(100);
	sb.append("delete from ").append("BIZLOGIC_VOTE");
	sb.append(" where ").append("PROCESS_INSTANCE_ID").append(" = ? ");
	removeByPI = sb.toString();

	// snippet for removeByWSI
	sb = new StringBuffer(100);
	sb.append("delete from ").append("BIZLOGIC_VOTE");
	sb.append(" where ").append("PROCESS_INSTANCE_ID").append(" = ? ");
	sb.append(" and ").append("WORKSTEP_ID").append(" = ? ");
	removeByWSI = sb.toString();

	// snippet for set vote
	sb = new StringBuffer(300);
	sb.append("update ").append("BIZLOGIC_VOTE");
	// VALID_COUNT takes placeholder 1 and VOTES placeholder 2, matching the first two binds in
	// updateVoteInfo.
	sb.append(" set ").append("VALID_COUNT").append(" = ? , ");
	sb.append("VOTES").append(" = ? ");
	sb.append(whereClause.toString());
	updateVote = sb.toString();

	// snippet for load vote details
	sb = new StringBuffer(300);
	// The column order here fixes the indexes in getVoteInfo: getInt 1 to 3 for the counts and
	// getBinaryStream 4 for VOTES.
	sb.append("select ").append("TOTAL_COUNT").append(", ");
	sb.append("EXPECTED_COUNT").append(", ");
	sb.append("VALID_COUNT").append(", ");
	sb.append("VOTES");
	sb.append(" from ").append("BIZLOGIC_VOTE");
	sb.append(whereClause.toString());
	loadVoteDetails = sb.toString();

	// looks for total count
	sb = new StringBuffer(200);
	sb.append("select ").append("TOTAL_COUNT");
	sb.append(" from ").append("BIZLOGIC_VOTE");
	sb.append(whereClause.toString());
	loadTotalCount = sb.toString();

	// looks for expected count
	sb = new StringBuffer(200);
	sb.append("select ").append("EXPECTED_COUNT");
	sb.append(" from ").append("BIZLOGIC_VOTE");
	sb.append(whereClause.toString());
	loadExpCount = sb.toString();

	// Logs the built statements once per initialisation, and only when DEBUG_DAO is set.
	printSQLStatements();
    }

    /**
     * Print the SQL Statements
     */
    private static void printSQLStatements() {
	if (BLControl.util.DEBUG_DAO) {
	    BLControl.logger.debug("VoteDAO:");
	    BLControl.logger.debugKey("BizLogic_ERR_1199", insert, new Object[0]);
	    BLControl.logger.debugKey("BizLogic_ERR_1199", removeByPI, new Object[0]);
	    BLControl.logger.debugKey("BizLogic_ERR_1199", removeByWSI, new Object[0]);
	    BLControl.logger.debugKey("BizLogic_ERR_1199", updateVote, new Object[0]);
	    BLControl.logger.debugKey("BizLogic_ERR_1199", loadVoteDetails, new Object[0]);
	    BLControl.logger.debugKey("BizLogic_ERR_1199", loadTotalCount, new Object[0]);
	    BLControl.logger.debugKey("BizLogic_ERR_1199", loadExpCount, new Object[0]);
	}
    }
}// end of class VoteDAO
