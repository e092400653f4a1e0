/*
 * Stores and reads rows of the PI_MIGRATION_DETAIL table, each linking a migration id and an old
 * process instance id to a new process instance id and a status. init() must run before any query
 * method, because every SQL string starts out null and is only built there; clean() sets them back
 * to null. Most writes and the isMigrated check come in pairs: the form without a Connection gets
 * one from PIMControl, calls the form that takes a Connection, and closes it in its finally block.
 * The form that takes a Connection leaves it open, so a caller can run several calls on one
 * connection. Every SQLException is rethrown through IMExceptionHandler with an operation-specific
 * code and the key values as arguments.
 */
package com.pelvinor.sbm.pim.service.dao;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.service.svo.PIMDetail;
import com.pelvinor.sbm.pim.service.util.PIMControl;
import com.pelvinor.sbm.util.SBMDAOService;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class PIMDetailDAO {

	/**
	 * SQL text shared by all callers; each stays null until init() fills it.
	 */
	private static String insMDetail = null;
	private static String selMDetail = null;
    private static String delMDetail = null;
    private static String deleteQuery = null;
    private static String selectByPK = null;
    private static String selectMultipleByPK = null;
    private static String selectByMigId = null;
    private static String updateMDetail = null;

	public static boolean isMigrated(long oldpiid) {
		Connection con = null;
		boolean returnVal = false;

		try {
			// The connection is owned here and released in the finally block below, whether or not
			// the check succeeds.
			con = PIMControl.getConnection();
			returnVal = PIMDetailDAO.isMigrated(oldpiid, con);
		} catch (SQLException err) {
			// Reports the same code and arguments as the overload it calls, so a failure to obtain
			// the connection looks the same to callers as a failed query.
			throw IMExceptionHandler.self().createException(
					"IM_327",
					"PIMDetailDAO.isMigrated",
					new Object[] { new Long(oldpiid) }, err);
		} finally {
			PIMControl.clean(null, null, con);
		}

		return returnVal;
	}

	/**
	 * @param oldpiid
	 * @param con - the connection to use; it is not closed here
	 * @return whether a migration detail with status 1 exists for the process instance
	 */
	public static boolean isMigrated(long oldpiid, Connection con) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Starts as true and is cleared only when the query returns no row, so only the presence
		// of a row decides the result. For example, with a status-1 row for old id 42,
		// isMigrated(42) returns true, and with no such row it returns false.
		boolean isMigrated = true;

		try {
			pstmt = con.prepareStatement(selMDetail);
			pstmt.setLong(1, oldpiid);

			rs = pstmt.executeQuery();

			// Only the first row is read; the query already filters on OLD_PI_ID and STATUS = 1,
			// so any match means the instance counts as migrated.
			if (rs.next()) {
				long piid = rs.getLong("OLD_PI_ID");

				if (piid == oldpiid) {
					isMigrated = true;
				}
			} else {
				isMigrated = false;
			}
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
					"IM_327",
					"PIMDetailDAO.isMigrated",
					new Object[] { new Long(oldpiid) }, err);
		} finally {
			// Closes only the result set and statement; the connection belongs to the caller.
			PIMControl.clean(rs, pstmt, null);
		}

		return isMigrated;
	}

	public static PIMDetail create(long migrationId, long oldpiid, long newpiid, long status) {
		Connection con = null;
		PIMDetail detail = null;
		try {
			con = PIMControl.getConnection();

			// Runs the insert on the connection opened above, which is closed in the finally block
			// whatever the outcome.
			detail = create(migrationId, oldpiid, newpiid, status, con);
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
					"IM_328",
					"PIMDetailDAO.create",
					new Object[] { new Long(migrationId), new Long(oldpiid), new Long(newpiid) },
					err);
		} finally {
			PIMControl.clean(null, null, con);
		}
		return detail;
	}

	/**
	 * @param migrationId - of the migration
	 * @param oldpiid - that is being migrated
	 * @param newpiid - new process instance id
	 * @param con - the connection to use; it is not closed here
	 */
	public static PIMDetail create(long migrationId, long oldpiid, long newpiid, long status, Connection con) {
		PreparedStatement pstmt = null;
		PIMDetail detail = null;

		try {
			pstmt = con.prepareStatement(insMDetail);
			pstmt.setLong(1, migrationId);
			pstmt.setLong(2, oldpiid);
			pstmt.setLong(3, newpiid);
			// Parameter order follows the column list in insMDetail: MIGRATION_ID, OLD_PI_ID,
			// NEW_PI_ID, STATUS.
			pstmt.setLong(4, status);

			pstmt.executeUpdate();
			// The returned detail is built from the arguments rather than read back from the
			// table, and is created only if executeUpdate did not throw.
			detail = new PIMDetail( migrationId, oldpiid, newpiid, status);
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
					"IM_328",
					"PIMDetailDAO.create",
					new Object[] { new Long(migrationId), new Long(oldpiid), new Long(newpiid) },
					err);
		} finally {
			// Closes the statement only; the caller's connection stays open.
			PIMControl.clean(null, pstmt);
		}

		return detail;
	}
    /**
     * Looks up one detail by migration id and old process instance id on a connection of its own,
     * closed before returning; returns null when no row matches.
     */
    public static PIMDetail get(long migrationId, long oldpiid)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        InputStream is = null;
        PIMDetail detail = null;
        try
        {
        	conn = PIMControl.getConnection();
            pstmt = conn.prepareStatement(selectByPK);
            pstmt.setLong(1, migrationId);
            pstmt.setLong(2, oldpiid);
            rs = pstmt.executeQuery();
            if (rs.next())
            {
            	// Columns are read by position, matching the SELECT list order in selectByPK.
            	long migrationId1 = rs.getLong(1);
            	long oldpiid1 = rs.getLong(2);
            	long newpiid = rs.getLong(3);
            	long status = rs.getLong(4);
                detail = new PIMDetail( migrationId1, oldpiid1, newpiid, status);
            }
        }
        catch(SQLException err)
        {
            throw IMExceptionHandler.self().createException("IM_324", "PIMDetailDAO.get", new Object[] {
                new Long(migrationId), new Long(oldpiid)
            }, err);
        }
        finally
        {
            PIMControl.clean(rs, pstmt, conn);
        }
        return detail;
    }

	//get the details of several old process instances of one migration
    public static ArrayList get(long migrationId, long[] oldpiids)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        InputStream is = null;
        // The list is created before the query so that a migration with no matching rows returns
        // an empty list, not null.
        ArrayList list = new java.util.ArrayList();
        try
        {
        	conn = PIMControl.getConnection();
            // Appends the condition text from SBMDAOService for the given ids to the base query,
            // which ends right after OLD_PI_ID. Only the first placeholder, the migration id, is
            // bound here.
            pstmt = conn.prepareStatement((new StringBuilder()).append(selectMultipleByPK).append(SBMDAOService.getSQLCondition(oldpiids)).toString());
            pstmt.setLong(1, migrationId);
            rs = pstmt.executeQuery();
            while (rs.next())
            {
            	long migrationId1 = rs.getLong(1);
            	long oldpiid1 = rs.getLong(2);
            	long newpiid = rs.getLong(3);
            	long status = rs.getLong(4);
            	
                PIMDetail detail = new PIMDetail( migrationId1, oldpiid1, newpiid, status);
                list.add(detail);
            }
        }
        catch(SQLException err)
        {
            // The id array itself is passed as an exception argument, not its elements.
            throw IMExceptionHandler.self().createException("IM_339", "PIMDetailDAO.get", new Object[] {
                new Long(migrationId), oldpiids
            }, err);
        }
        finally
        {
            PIMControl.clean(rs, pstmt, conn);
        }
        return list;
    }
    //get all details of one migration
    public static ArrayList getByMigrationId(long migrationId)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ArrayList list = new java.util.ArrayList();
        try
        {
        	conn = PIMControl.getConnection();
            pstmt = conn.prepareStatement(selectByMigId);
            pstmt.setLong(1, migrationId);
            rs = pstmt.executeQuery();
            while (rs.next())
            {
            	// Columns by position, in the same order as selectByMigId's SELECT list.
            	long migrationId1 = rs.getLong(1);
            	long oldpiid = rs.getLong(2);
            	long newpiid = rs.getLong(3);
            	long status = rs.getLong(4);
            	
                PIMDetail detail = new PIMDetail( migrationId1, oldpiid, newpiid, status);
                list.add(detail);
            }
        }
        catch(SQLException err)
        {
            throw IMExceptionHandler.self().createException("IM_325", "PIMDetailDAO.getByMigrationId", new Object[] {new Long(migrationId)}, err);
        }
        finally
        {
            PIMControl.clean(rs, pstmt, conn);
        }
        return list;
    }

    
	/**
	 * Deletes the one detail row keyed by migration id and old process instance id, using and then
	 * closing a connection of its own.
	 */
	public static void delete(long migrationId, long oldpiid) {
		Connection con = null;

		try {
			con = PIMControl.getConnection();
			PIMDetailDAO.delete(migrationId, oldpiid, con);
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
					"IM_331",
					"PIMDetailDAO.delete",
					new Object[] { new Long(migrationId), new Long(oldpiid) }, err);
		} finally {
			PIMControl.clean(null, null, con);
		}
	}

	/**
	 * @param migrationId
	 * @param oldpiid
	 * @param con - the connection to use; it is not closed here
	 */
	public static void delete(long migrationId, long oldpiid, Connection con) {
		PreparedStatement pstmt = null;

		try {
			pstmt = con.prepareStatement(deleteQuery);
			// Bind order matches the WHERE clause of deleteQuery: migration id first, then old
			// process instance id.
			pstmt.setLong(1, migrationId);
			pstmt.setLong(2, oldpiid);
			pstmt.executeUpdate();
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
					"IM_331",
					"PIMDetailDAO.delete",
					new Object[] { new Long(migrationId), new Long(oldpiid) }, err);
		} finally {
			PIMControl.clean(null, pstmt);
		}
	}

	/**
	 * Removes detail rows by their new process instance id, whatever migration they belong to,
	 * using and then closing a connection of its own.
	 */
	public static void deleteByNewPIID(long newpiid) {
		Connection con = null;

		try {
			con = PIMControl.getConnection();
			PIMDetailDAO.deleteByNewPIID(newpiid, con);
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
					"IM_329",
					"PIMDetailDAO.deleteByNewPIID",
					new Object[] { new Long(newpiid) }, err);
		} finally {
			PIMControl.clean(null, null, con);
		}
	}

	/**
	 * @param newpiid
	 * @param con - the connection to use; it is not closed here
	 */
	public static void deleteByNewPIID(long newpiid, Connection con) {
		PreparedStatement pstmt = null;

		try {
			pstmt = con.prepareStatement(delMDetail);

			// The only placeholder in delMDetail is NEW_PI_ID, so every row with this new id is
			// removed, not just one.
			pstmt.setLong(1, newpiid);

			pstmt.executeUpdate();
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
					"IM_329",
					"PIMDetailDAO.deleteByNewPIID",
					new Object[] { new Long(newpiid) }, err);
		} finally {
			PIMControl.clean(null, pstmt);
		}
	}
    /**
     * Changes the status of one detail row on the caller's connection; there is no form that opens
     * its own connection, and the connection is left open.
     */
    public static void update(long migrationid, long oldpiid, long status, Connection con)
    {
        PreparedStatement pstmt = null;

        try
        {
            pstmt = con.prepareStatement(updateMDetail);
            // Status is bound first because the SET clause comes before the WHERE keys in
            // updateMDetail.
            pstmt.setLong(1, status);
            pstmt.setLong(2, migrationid);
            pstmt.setLong(3, oldpiid);
            pstmt.executeUpdate();
        }
        catch(SQLException err)
        {
            throw IMExceptionHandler.self().createException("IM_340", "PIMDetailDAO.update", new Object[] {
                new Long(migrationid), new Long(oldpiid)
            }, err);
        }
        finally
        {
            PIMControl.clean(null, pstmt);
        }
    }
	/**
	 * builds the SQL statements used by this DAO
	 */
	public static void init() {
		// Each statement is built in a StringBuffer with an initial capacity of 200 characters and
		// then stored in its static field.
		StringBuffer sbSelMDetail = new StringBuffer(200);
		sbSelMDetail.append("SELECT OLD_PI_ID ");
		sbSelMDetail.append("FROM PI_MIGRATION_DETAIL ");
		sbSelMDetail.append("WHERE OLD_PI_ID = ? AND ");
		// Only rows with status 1 count for isMigrated; rows with any other status are ignored by
		// that check.
		sbSelMDetail.append("STATUS = 1");
		selMDetail = sbSelMDetail.toString();

		StringBuffer sbInsMDetail = new StringBuffer(200);
		sbInsMDetail.append("INSERT INTO PI_MIGRATION_DETAIL ");
		sbInsMDetail.append("(MIGRATION_ID, OLD_PI_ID, NEW_PI_ID, STATUS) ");
		sbInsMDetail.append("VALUES (?, ?, ?, ?)");
		insMDetail = sbInsMDetail.toString();

		StringBuffer sbDelMDetail = new StringBuffer(200);
		sbDelMDetail.append("DELETE FROM PI_MIGRATION_DETAIL ");
		sbDelMDetail.append("WHERE NEW_PI_ID = ?");
		delMDetail = sbDelMDetail.toString();
        StringBuffer sbDeleteQuery = new StringBuffer(200);
        sbDeleteQuery.append("DELETE FROM PI_MIGRATION_DETAIL ");
        sbDeleteQuery.append("WHERE MIGRATION_ID = ? AND OLD_PI_ID = ?");
        deleteQuery = sbDeleteQuery.toString();
        StringBuffer sbSelectByPK = new StringBuffer(200);
        sbSelectByPK.append("SELECT MIGRATION_ID, OLD_PI_ID, NEW_PI_ID, STATUS ");
        sbSelectByPK.append("FROM PI_MIGRATION_DETAIL ");
        sbSelectByPK.append("WHERE MIGRATION_ID = ? AND OLD_PI_ID = ?");
        selectByPK = sbSelectByPK.toString();
        StringBuffer sbSelectMultipleByPK = new StringBuffer(200);
        sbSelectMultipleByPK.append("SELECT MIGRATION_ID, OLD_PI_ID, NEW_PI_ID, STATUS ");
        sbSelectMultipleByPK.append("FROM PI_MIGRATION_DETAIL ");
        // Left open after OLD_PI_ID so get(long, long[]) can append the condition for a set of
        // ids.
        sbSelectMultipleByPK.append("WHERE MIGRATION_ID = ? AND OLD_PI_ID ");
        selectMultipleByPK = sbSelectMultipleByPK.toString();
        StringBuffer sbSelectByMigId = new StringBuffer(200);
        sbSelectByMigId.append("SELECT MIGRATION_ID, OLD_PI_ID, NEW_PI_ID, STATUS ");
        sbSelectByMigId.append("FROM PI_MIGRATION_DETAIL ");
        sbSelectByMigId.append("WHERE MIGRATION_ID = ?");
        selectByMigId = sbSelectByMigId.toString();
        StringBuffer sbUpdMDetail = new StringBuffer(200);
        sbUpdMDetail.append("UPDATE PI_MIGRATION_DETAIL SET STATUS = ? ");
        sbUpdMDetail.append("WHERE MIGRATION_ID = ? AND OLD_PI_ID = ?");
        updateMDetail = sbUpdMDetail.toString();
	}

	/**
	 * Resets the SQL strings to null, after which the query methods need init() again.
	 */
	public static void clean() {
		selMDetail = null;
		insMDetail = null;
        delMDetail = null;
        deleteQuery = null;
        selectByPK = null;
        selectByMigId = null;
        updateMDetail = null;
	}
}
