/*
 * Stores and reads vote rows keyed by process instance id, workstep id and loop counter; each row
 * holds a total count, an expected count, a valid count and a vote map kept as binary through
 * convertToBytes and read back through convertToObject. initSQLStatements must run before any
 * other method, because it builds the SQL strings held in the static fields, which are null until
 * then. Each data method takes a connection from getConnection, binds parameters in the order its
 * SQL text lists the placeholders, passes any SQLException to handle, and releases resources
 * through clean. insert creates a row with valid count zero, updateVoteInfo later replaces the
 * valid count and votes, three readers return the stored values, and two removers delete rows.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * This DAO operates on the BIZLOGIC_VOTE table.
 */
public class VoteDAO extends BLDAOService {
  /**
   * Column order of the insert statement; insert binds its seven parameters in exactly this order,
   * so changing the array means changing those setter calls to match.
   */
  public static final String[] insertTableList = { BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
                                                  BLControl.dbconsts.col.WORKSTEP_ID,
                                                  BLControl.dbconsts.col.LOOPCOUNTER,
                                                  BLControl.dbconsts.col.TOTAL_COUNT,
                                                  BLControl.dbconsts.col.EXPECTED_COUNT,
                                                  BLControl.dbconsts.col.VALID_COUNT,
                                                  BLControl.dbconsts.col.VOTES };
  /**
   * Set only by initSQLStatements, like the public statement fields below; calling a data method
   * before that prepares a null statement string.
   */
  private static String insert = null;
  public static String removeByPI = null;
  public static String removeByWSI = null;
  public static String updateVote = null;
  public static String loadVoteDetails = null;
  public static String loadTotalCount = null;
  public static String loadExpCount = null;


  public static void insert(long pid, long wsid, int lc, int totalCount,
                            int expectedCount, Map votes) {
    Connection conn = null;
    PreparedStatement ps = null;
    ByteArrayInputStream votesInput = null;

    try {
      conn = getConnection();
      ps = conn.prepareStatement(insert);

      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", insert);

      // Key columns first, then total and expected counts, then valid count and votes, matching
      // insertTableList.
      int nextParameterIndex = 1;
      ps.setLong(nextParameterIndex++, pid);
      ps.setLong(nextParameterIndex++, wsid);
      ps.setInt(nextParameterIndex++, lc);
      ps.setInt(nextParameterIndex++, totalCount);
      ps.setInt(nextParameterIndex++, expectedCount);
      // A new row always starts with a valid count of zero; updateVoteInfo is the only method here
      // that changes it.
      ps.setInt(nextParameterIndex++, 0);

      // A null or empty map is stored as a null binary of length zero, which getVoteInfo later
      // reads back as an empty HashMap.
      if (votes != null && votes.size() > 0) {
        votesInput = new ByteArrayInputStream(convertToBytes(votes));
        // Nothing has been read from the fresh stream yet, so available() equals the full length
        // of the byte array.
        ps.setBinaryStream(nextParameterIndex++, votesInput,
                           votesInput.available());
      } else
        ps.setBinaryStream(nextParameterIndex++, null, 0);

      ps.executeUpdate();
    } catch (SQLException e) {
      handle(e, "VoteDAO.insert(PKey:: piid:" + pid + ":wsid:" + wsid + ":lc:" + lc + ")");
    } finally {
      if (votesInput != null) {
        try {
          votesInput.close();
        } catch (Exception e) {
        }
        votesInput = null;
      }
      // No result set exists for an update, hence the null first argument.
      clean(null, ps, conn);
    }
  }


  /**
   * Replaces the valid count and vote map of the one row matching the three-part key, leaving the
   * total and expected counts unchanged.
   */
  public static void updateVoteInfo(long pid, long wsid, int lc, int validCount,
                                    Map votes) {
    Connection conn = null;
    PreparedStatement ps = null;
    ByteArrayInputStream votesInput = null;

    try {
      conn = getConnection();
      ps = conn.prepareStatement(updateVote);

      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", updateVote);

      // Bind order follows the update text: the two set values first, then the where clause key in
      // the order process instance, workstep, loop counter.
      int nextParameterIndex = 1;
      ps.setInt(nextParameterIndex++, validCount);

      votesInput = new ByteArrayInputStream(convertToBytes(votes));
      ps.setBinaryStream(nextParameterIndex++, votesInput,
                         votesInput.available());

      ps.setLong(nextParameterIndex++, pid);
      ps.setLong(nextParameterIndex++, wsid);
      ps.setInt(nextParameterIndex++, lc);
      ps.executeUpdate();
    } catch (SQLException e) {
      handle(e, "VoteDAO.updateVoteInfo(PKey:: piid:" + pid + ":wsid:" + wsid + ":lc:" + lc + ")");
    } finally {
      if (votesInput != null) {
        try {
          votesInput.close();
        } catch (Exception e) {
        }
        votesInput = null;
      }
      clean(null, ps, conn);
    }
  }


  /**
   * Returns a map keyed by column constant; when no row matches, the map is returned empty, so
   * callers must check for missing keys rather than null.
   */
  public static Map getVoteInfo(long pid, long wsid, int lc) {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Map detailMap = null;
    InputStream votesInput = null;

    detailMap = new HashMap();
    try {
      conn = getConnection();
      ps = conn.prepareStatement(loadVoteDetails);

      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", loadVoteDetails);

      int nextParameterIndex = 1;
      ps.setLong(nextParameterIndex++, pid);
      ps.setLong(nextParameterIndex++, wsid);
      ps.setInt(nextParameterIndex++, lc);
      rs = ps.executeQuery();
      // Only the first matching row is read; indexes 1 to 4 follow the select list built in
      // initSQLStatements: total, expected, valid count, then votes.
      if (rs.next()) {
        detailMap.put(BLControl.dbconsts.col.TOTAL_COUNT,
                      new Integer(rs.getInt(1)));
        detailMap.put(BLControl.dbconsts.col.EXPECTED_COUNT,
                      new Integer(rs.getInt(2)));
        detailMap.put(BLControl.dbconsts.col.VALID_COUNT,
                      new Integer(rs.getInt(3)));
        votesInput = rs.getBinaryStream(4);
        // Starts as an empty map so that a null stored binary still gives a VOTES entry; whenever
        // a row is found, all four keys are present.
        HashMap voteMap = new HashMap();
        // The stored object must be a HashMap for this cast to succeed.
        if (votesInput != null)
          voteMap = (HashMap) convertToObject(votesInput);
        detailMap.put(BLControl.dbconsts.col.VOTES, voteMap);
      }
    } catch (SQLException e) {
      handle(e, "VoteDAO.getVoteInfo(PKey:: piid:" + pid + ":wsid:" + wsid + ":lc:" + lc + ")");
    } finally {
      if (votesInput != null) {
        try {
          votesInput.close();
        } catch (Exception e) {
        }
        votesInput = null;
      }
      clean(rs, ps, conn);
    }
    return detailMap;
  }


  /**
   * Returns -1 when no row matches the key.
   */
  public static int getTotalCount(long pid, long wsid, int lc) {
    return getCount(pid, wsid, lc, loadTotalCount);
  }


  /**
   * Returns -1 when no row matches the key.
   */
  public static int getExpectedCount(long pid, long wsid, int lc) {
    return getCount(pid, wsid, lc, loadExpCount);
  }


  /**
   * Runs the given single-column count query for the key; returns -1 if no row matches.
   */
  private static int getCount(long pid, long wsid, int lc, String query) {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    // The -1 default lets callers tell a missing row from a stored count of zero.
    int count = -1;

    try {
      conn = getConnection();
      ps = conn.prepareStatement(query);

      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", query);

      int nextParameterIndex = 1;
      ps.setLong(nextParameterIndex++, pid);
      ps.setLong(nextParameterIndex++, wsid);
      ps.setInt(nextParameterIndex++, lc);
      rs = ps.executeQuery();
      if (rs.next())
        count = rs.getInt(1);
    } catch (SQLException e) {
      handle(e, "VoteDAO.getCount(PKey:: piid:" + pid + ":wsid:" + wsid + ":lc:" + lc + ")");
    } finally {
      clean(rs, ps, conn);
    }
    return count;
  }


  /**
   * Remove all rows matching the specified process instance id.
   */
  public static void removeByProcessInstance(long pid) {
    Connection conn = null;
    PreparedStatement ps = null;

    try {
      conn = getConnection();
      ps = conn.prepareStatement(removeByPI);

      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeByPI);

      ps.setLong(1, pid);
      ps.executeUpdate();
    } catch (SQLException e) {
      handle(e, "VoteDAO.removeByProcessInstance( piid:" + pid + ")");
    } finally {
      clean(null, ps, conn);
    }
  }


  /**
   * Deletes the rows of a workstep for every loop counter, since only process instance and
   * workstep ids are bound.
   */
  public static void removeByWorktepInstance(long pid, long wsid) {
    Connection conn = null;
    PreparedStatement ps = null;

    try {
      conn = getConnection();
      ps = conn.prepareStatement(removeByWSI);

      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeByWSI);

      ps.setLong(1, pid);
      ps.setLong(2, wsid);
      ps.executeUpdate();
    } catch (SQLException e) {
      handle(e, "VoteDAO.removeByWorktepInstance(piid:" + pid + ":wsid:" + wsid +
             ")");
    } finally {
      clean(null, ps, conn);
    }
  }


  /**
   * Builds every statement string from the table and column constants; the resulting strings stay
   * fixed until this is called again.
   */
  public static void initSQLStatements() {
    insert = composeInsertStatement(BLControl.dbconsts.tab.BIZLOGIC_VOTE,
                                      insertTableList);

    // Shared key clause with three placeholders in the order process instance, workstep, loop
    // counter; the update and all three selects append it last, so their methods bind the key
    // after any other parameters.
    StringBuffer whereClause = new StringBuffer(100);
    whereClause.append(" where ")
        .append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
    whereClause.append(" and ").append(BLControl.dbconsts.col.WORKSTEP_ID)
        .append(" = ?");
    whereClause.append(" and ").append(BLControl.dbconsts.col.LOOPCOUNTER)
        .append(" = ?");

    StringBuffer removeByPIBuff = new StringBuffer(100);
    removeByPIBuff.append("delete from ").append(BLControl.dbconsts.tab.BIZLOGIC_VOTE);
    // Uses its own one-placeholder clause instead of the shared one, so it removes every workstep
    // and loop counter of the instance.
    removeByPIBuff.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).
        append(" = ? ");
    removeByPI = removeByPIBuff.toString();

    StringBuffer removeByWSIBuff = new StringBuffer(100);
    removeByWSIBuff.append("delete from ").append(BLControl.dbconsts.tab.BIZLOGIC_VOTE);
    removeByWSIBuff.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).
        append(" = ? ");
    removeByWSIBuff.append(" and ").append(BLControl.dbconsts.col.WORKSTEP_ID).
        append(" = ? ");
    removeByWSI = removeByWSIBuff.toString();

    // Yields "update <table> set VALID_COUNT = ? , VOTES = ?  where PROCESS_INSTANCE_ID = ? and
    // WORKSTEP_ID = ? and LOOPCOUNTER = ?" with the column constants substituted, five
    // placeholders in all.
    StringBuffer updateVoteBuff = new StringBuffer(300);
    updateVoteBuff.append("update ").append(BLControl.dbconsts.tab.BIZLOGIC_VOTE).
        append(" set ");
    updateVoteBuff.append(BLControl.dbconsts.col.VALID_COUNT).append(" = ? , ");
    updateVoteBuff.append(BLControl.dbconsts.col.VOTES).append(" = ? ");
    updateVoteBuff.append(whereClause.toString());
    updateVote = updateVoteBuff.toString();

    StringBuffer loadVoteBuff = new StringBuffer(300);
    loadVoteBuff.append("select ").
        append(BLControl.dbconsts.col.TOTAL_COUNT).append(", ");
    loadVoteBuff.append(BLControl.dbconsts.col.EXPECTED_COUNT).append(", ");
    loadVoteBuff.append(BLControl.dbconsts.col.VALID_COUNT).append(", ");
    loadVoteBuff.append(BLControl.dbconsts.col.VOTES);
    loadVoteBuff.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_VOTE);
    loadVoteBuff.append(whereClause.toString());
    loadVoteDetails = loadVoteBuff.toString();

    // Single-column select used by getTotalCount through getCount, which reads column 1.
    StringBuffer loadTotalCountBuff = new StringBuffer(200);
    loadTotalCountBuff.append("select ").
        append(BLControl.dbconsts.col.TOTAL_COUNT);
    loadTotalCountBuff.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_VOTE);
    loadTotalCountBuff.append(whereClause.toString());
    loadTotalCount = loadTotalCountBuff.toString();

    // Same shape as the total count query but selecting the expected count, used by
    // getExpectedCount.
    StringBuffer loadExpCountBuff = new StringBuffer(200);
    loadExpCountBuff.append("select ").
        append(BLControl.dbconsts.col.EXPECTED_COUNT);
    loadExpCountBuff.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_VOTE);
    loadExpCountBuff.append(whereClause.toString());
    loadExpCount = loadExpCountBuff.toString();
    // Logged only after every string is assigned, so each statement appears in its final form.
    printSQLStatements();
  }


  /**
   * Writes nothing unless DAO debugging is switched on.
   */
  private static void printSQLStatements() {
    if (BLControl.util.DEBUG_DAO) {
      BLControl.logger.debug("VoteDAO:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", insert);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeByPI);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeByWSI);
      BLControl.logger.debugKey("BizLogic_ERR_1199", updateVote);
      BLControl.logger.debugKey("BizLogic_ERR_1199", loadVoteDetails);
      BLControl.logger.debugKey("BizLogic_ERR_1199", loadTotalCount);
      BLControl.logger.debugKey("BizLogic_ERR_1199", loadExpCount);
    }
  }
}
