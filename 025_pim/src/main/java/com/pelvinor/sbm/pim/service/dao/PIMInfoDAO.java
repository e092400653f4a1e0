/*
 * Stores and reads migration info records with JDBC, using SQL text that init builds into static
 * strings and that every other method prepares. The create, update, delete and read methods each
 * take a connection from PIMControl, or use the caller's, and run one statement. In a finally
 * block they release what they opened through PIMControl.clean. Any SQLException is rethrown as
 * the exception IMExceptionHandler builds, with an IM code per operation. init must run before any
 * data method, since the statement strings stay null until it does and again after clean.
 */
package com.pelvinor.sbm.pim.service.dao;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.service.svo.PIMInfo;
import com.pelvinor.sbm.pim.service.util.PIMConstants;
import com.pelvinor.sbm.pim.service.util.PIMControl;
import com.pelvinor.sbm.util.SBMDAOService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * PI_MIGRATION_INFO table data access methods
 */
public class PIMInfoDAO {

	/**
	 * Guards init so the statement strings are built only once; clean sets it back to false.
	 */
	private static boolean initialized = false;

	/**
	 * Statement texts shared by all callers of this class; each is null until init runs and again
	 * after clean.
	 */
	private static String createMigrationInfo = null;
    private static String deleteMigrationInfo = null;
    private static String deleteMigrationInfoByMapId = null;
    private static String getMigrationInfo = null;
	private static String getMigrationInfoByMapId = null;
    private static String getAllMigrationInfo = null;
	private static String updateCount = null;

	

	/**
	 * create migration info record from the given information
	 */
	public static PIMInfo create(long mapId, long instanceCount, String migratedBy, Object gdsCopy) {
		// The SQLException caught here can only come from the sequence, because the delegated
		// create wraps its own SQL errors. A sequence failure is therefore reported as IM_216,
		// apart from IM_321 for a failed insert.
		try {
            // The new migration id comes from the migration sequence, not from the caller.
            long migrationID = PIMControl.getMigrationSequence().getNextNumber();
			return create(migrationID, mapId, instanceCount, migratedBy, gdsCopy);
		} catch (SQLException sqle) {
			throw IMExceptionHandler.self().createException("IM_216", "PIMInfoDAO.create", sqle);
		}
	}

	/**
	 * create migration info record from the given information
	 */
	public static PIMInfo create(long migrationId, long mapId, long instanceCount, String migratedBy, Object gdsCopy) {
		Connection con = null;
		PIMInfo info = null;
		try {
			// This overload owns the connection, so the finally block releases it whether or not
			// the insert succeeds.
			con = PIMControl.getConnection();
			info = create(migrationId, mapId, instanceCount, migratedBy, gdsCopy, con);
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException("IM_321", "PIMInfoDAO.create", new Object[]{new Long(mapId)}, err);
		} finally {
			// Only the connection is passed here, because the inner create already released its
			// own statement.
			PIMControl.clean(null, null, con);
		}
		return info;
	}

	/**
	 * create migration info record from the given information using the
	 * given connection
	 */
	public static PIMInfo create(long migrationId, long mapId, long instanceCount, String migratedBy, Object gdsCopy, Connection conn) {
		// Uses the caller's connection and leaves it open; only the statement created here is
		// released.
		PreparedStatement pstmt = null;
        ByteArrayInputStream is = null;
		PIMInfo info = null;
		try {
			pstmt = conn.prepareStatement(createMigrationInfo);
			pstmt.setLong(1, migrationId);
            pstmt.setLong(2, mapId);
            // The timestamp is taken once, so the stored row and the returned PIMInfo carry the
            // same migration date value.
            long migrationDate = (new Date()).getTime();
            SBMDAOService.setDateValue(pstmt, 3, migrationDate);
			pstmt.setLong(4, instanceCount);
            pstmt.setString(5, migratedBy);
	        is = new ByteArrayInputStream(SBMDAOService.convertToBytes(gdsCopy));
	        // gdsCopy is serialized to a byte array. For a ByteArrayInputStream, available() is
	        // the full remaining length, so a 120-byte array is bound with length 120.
	        pstmt.setBinaryStream(6, is, is.available());
			pstmt.executeUpdate();
            // The returned object is built only after executeUpdate returns; on failure the
            // exception is thrown instead and nothing is returned.
            info = new PIMInfo(migrationId, mapId, migrationDate, instanceCount, migratedBy, gdsCopy);
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException("IM_321", "PIMInfoDAO.create", new Object[]{new Long(mapId)}, err);
		} finally {
			// The two-argument clean releases just the statement, because the connection belongs
			// to the caller.
			PIMControl.clean(null, pstmt);
		}
		return info;
	}


	/**
	 * update the instance count of the given migration record
	 */
	public static void updateCount(long migrationid, long count) {

		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(updateCount);
			// Parameter order follows the SQL text: the new count first, then the migration id in
			// the WHERE clause.
			pstmt.setLong(1, count);
			pstmt.setLong(2, migrationid);
			// The affected row count is not checked, so an unknown migration id changes nothing
			// and raises no error.
			pstmt.executeUpdate();
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException("IM_332", "PIMInfoDAO.updateCount", new Object[]{new Long(migrationid)}, err);
		} finally {
			PIMControl.clean(null, pstmt, conn);
		}
	}

	/**
	 * delete record from PI_MIGRATION_INFO table for given migrationId
	 */
	public static void delete(long migrationId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
		    conn = PIMControl.getConnection();
		    pstmt = conn.prepareStatement(deleteMigrationInfo);
			pstmt.setLong(1, migrationId);
		    // If no row has this id, the delete affects zero rows and returns normally.
		    pstmt.executeUpdate();
		} catch (SQLException err) {
		    throw IMExceptionHandler.self().createException("IM_322", "PIMInfoDAO.delete", new Object[]{new Long(migrationId)}, err);
		} finally {
			PIMControl.clean(null, pstmt, conn);
		}
	}

	/**
	 * delete records from PI_MIGRATION_INFO table for given mapId
	 */
	public static void deleteByMapId(long mapId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
		    conn = PIMControl.getConnection();
		    pstmt = conn.prepareStatement(deleteMigrationInfoByMapId);
			pstmt.setLong(1, mapId);
		    // Removes every row with this mapId, so all migrations recorded for one map go at
		    // once.
		    pstmt.executeUpdate();
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException("IM_323", "PIMInfoDAO.deleteByMapId", new Object[]{new Long(mapId)}, err);
		} finally {
			PIMControl.clean(null, pstmt, conn);
		}
	}

	/**
	 * get record from PI_MIGRATION_INFO table for the given migrationId
	 */
	public static PIMInfo get(long migrationId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
		InputStream is = null;
        PIMInfo migInfo = null;
		try {
		    conn = PIMControl.getConnection();
		    pstmt = conn.prepareStatement(getMigrationInfo);
            pstmt.setLong(1, migrationId);
            rs = pstmt.executeQuery();
            // If several rows share the id, each overwrites migInfo and the last one read is
            // returned; with no rows the result stays null.
            while(rs.next()) {
                long rowMigrationId = rs.getLong(1);
                long mapID = rs.getLong(2);
                long migrationDate = SBMDAOService.getDateValue(rs, 3);
                long instanceCount = rs.getLong(4);
                String migratedBy = rs.getString(5);
                is = rs.getBinaryStream(6);
                Object gdsCopy = null;
				// wasNull is checked after reading column 6, so a NULL column leaves gdsCopy null
				// and does not deserialize.
				if (!rs.wasNull()) gdsCopy = SBMDAOService.convertToObject(is);
                migInfo = new PIMInfo(rowMigrationId, mapID, migrationDate, instanceCount, migratedBy, gdsCopy);
            }
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException("IM_324", "PIMInfoDAO.get", new Object[]{new Long(migrationId)}, err);
		} finally {
			PIMControl.clean(rs, pstmt, conn);
		}
		return migInfo;
	}

	/**
	 * get records from PI_MIGRATION_INFO table for the given mapId
	 */
	public static List getByMapId(long mapId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
		InputStream is = null;
		// The list is created before the query, so a map with no rows yields an empty list rather
		// than null.
		ArrayList list = new ArrayList();
		try {
		    conn = PIMControl.getConnection();
		    pstmt = conn.prepareStatement(getMigrationInfoByMapId);
            pstmt.setLong(1, mapId);
            rs = pstmt.executeQuery();
			while(rs.next()) {
				long migrationID = rs.getLong(1);
				long rowMapId = rs.getLong(2);
                long migrationDate = SBMDAOService.getDateValue(rs, 3);
				long instanceCount = rs.getLong(4);
				String migratedBy = rs.getString(5);
				is = rs.getBinaryStream(6);
                Object gdsCopy = null;
				if (!rs.wasNull()) gdsCopy = SBMDAOService.convertToObject(is);
                // Rows keep the order the database returns them in, because the query text has no
                // ORDER BY.
                PIMInfo migInfo = new PIMInfo(migrationID, rowMapId, migrationDate, instanceCount, migratedBy, gdsCopy);
				list.add(migInfo);
			}
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException("IM_325", "PIMInfoDAO.getByMapId", new Object[]{new Long(mapId)}, err);
		} finally {
			PIMControl.clean(rs, pstmt, conn);
		}
		return list;
	}

	/**
	 * get all records from PI_MIGRATION_INFO table
	 */
	public static List getAllMigrationInfo() {
        Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		InputStream is = null;
		// The list starts empty, so an empty table returns an empty list.
		ArrayList list = new ArrayList();
		try {
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(getAllMigrationInfo);
		    rs = pstmt.executeQuery();
			while(rs.next()) {
				long migrationID = rs.getLong(1);
				long mapID = rs.getLong(2);
                long migrationDate = SBMDAOService.getDateValue(rs, 3);
				long instanceCount = rs.getLong(4);
				String migratedBy = rs.getString(5);
				is = rs.getBinaryStream(6);
                Object gdsCopy = null;
				if (!rs.wasNull()) gdsCopy = SBMDAOService.convertToObject(is);
                PIMInfo info = new PIMInfo(migrationID, mapID, migrationDate, instanceCount, migratedBy, gdsCopy);
                list.add(info);
			}
		} catch (SQLException err) {
			// Unlike the other read methods, this one passes no argument array, because the query
			// has no key.
			throw IMExceptionHandler.self().createException("IM_326", "PIMInfoDAO.getAllMigrationInfo", err);
		} finally {
		    PIMControl.clean(rs, pstmt, conn);
		}
		return list;
	}


	/**
	 * initializing statics
	 */
	public static void init() {

		// Repeated calls return at once until clean resets the flag.
		if (initialized) return;

		StringBuffer sb = new StringBuffer();
		// The column order here sets the parameter indices create binds: id 1, map 2, date 3,
		// count 4, migrated by 5, copy 6.
		sb.append(PIMConstants.single().kwd.INSERT).append(PIMConstants.single().kwd.INTO).append(PIMConstants.single().tab.PIMINFO).append(" ( ").append(PIMConstants.single().col.MIGRATION_ID).append(" , ").append(PIMConstants.single().col.MAP_ID).append(" , ");
        sb.append(PIMConstants.single().col.MIGRATION_DATE).append(" , ").append(PIMConstants.single().col.INSTANCE_COUNT).append(" , ").append(PIMConstants.single().col.MIGRATED_BY).append(" , ").append(PIMConstants.single().col.GDS_COPY).append(" ) ");
		sb.append(PIMConstants.single().kwd.VALUES).append("(?, ?, ?, ?, ?, ?)");
		createMigrationInfo = sb.toString();

		sb = new StringBuffer();
		sb.append(PIMConstants.single().kwd.DELETE).append(PIMConstants.single().kwd.FROM).append(PIMConstants.single().tab.PIMINFO);
		sb.append(PIMConstants.single().kwd.WHERE).append(PIMConstants.single().col.MIGRATION_ID).append(" = ? ");
		deleteMigrationInfo = sb.toString();

		sb = new StringBuffer();
		sb.append(PIMConstants.single().kwd.DELETE).append(PIMConstants.single().kwd.FROM).append(PIMConstants.single().tab.PIMINFO);
		sb.append(PIMConstants.single().kwd.WHERE).append(PIMConstants.single().col.MAP_ID).append(" = ? ");
		deleteMigrationInfoByMapId = sb.toString();

		sb = new StringBuffer();
		// All three SELECT texts list the same six columns in the same order, which the read
		// methods rely on when they read by index 1 to 6.
		sb.append(PIMConstants.single().kwd.SELECT).append(PIMConstants.single().col.MIGRATION_ID).append(" , ").append(PIMConstants.single().col.MAP_ID).append(" , "); 
        sb.append(PIMConstants.single().col.MIGRATION_DATE).append(" , ").append(PIMConstants.single().col.INSTANCE_COUNT).append(" , ").append(PIMConstants.single().col.MIGRATED_BY).append(" , ").append(PIMConstants.single().col.GDS_COPY);
		sb.append(PIMConstants.single().kwd.FROM).append(PIMConstants.single().tab.PIMINFO);
		sb.append(PIMConstants.single().kwd.WHERE).append(PIMConstants.single().col.MIGRATION_ID).append(" = ? ");
		getMigrationInfo = sb.toString();

		sb = new StringBuffer();
		sb.append(PIMConstants.single().kwd.SELECT).append(PIMConstants.single().col.MIGRATION_ID).append(" , ").append(PIMConstants.single().col.MAP_ID).append(" , "); 
        sb.append(PIMConstants.single().col.MIGRATION_DATE).append(" , ").append(PIMConstants.single().col.INSTANCE_COUNT).append(" , ").append(PIMConstants.single().col.MIGRATED_BY).append(" , ").append(PIMConstants.single().col.GDS_COPY);
		sb.append(PIMConstants.single().kwd.FROM).append(PIMConstants.single().tab.PIMINFO);
		sb.append(PIMConstants.single().kwd.WHERE).append(PIMConstants.single().col.MAP_ID).append(" = ? ");
		getMigrationInfoByMapId = sb.toString();

		sb = new StringBuffer();
		sb.append(PIMConstants.single().kwd.SELECT).append(PIMConstants.single().col.MIGRATION_ID).append(" , ").append(PIMConstants.single().col.MAP_ID).append(" , "); 
        sb.append(PIMConstants.single().col.MIGRATION_DATE).append(" , ").append(PIMConstants.single().col.INSTANCE_COUNT).append(" , ").append(PIMConstants.single().col.MIGRATED_BY).append(" , ").append(PIMConstants.single().col.GDS_COPY);
		sb.append(PIMConstants.single().kwd.FROM).append(PIMConstants.single().tab.PIMINFO);
		// This query has no WHERE clause, so it returns every row in the table.
		getAllMigrationInfo = sb.toString();

		sb = new StringBuffer();
        // The table and column names here are literals, so a change to PIMConstants does not reach
        // this statement.
        sb.append("UPDATE PI_MIGRATION_INFO SET INSTANCE_COUNT = ? WHERE MIGRATION_ID = ?");
        updateCount = sb.toString();

		// The flag is set only after every string has been built.
		initialized = true;
	}

	
	/**
	 * reset the statement strings so that init builds them again
	 */
	public static void clean() {
		// After this, any data method that runs before the next init prepares a null statement
		// text.
		createMigrationInfo = null;
        deleteMigrationInfo = null;
        deleteMigrationInfoByMapId = null;
        getMigrationInfo = null;
        getMigrationInfoByMapId = null;
        getAllMigrationInfo = null;
		updateCount = null;
		initialized = false;
	}

}
