/*
 * Static data access for the PI_MIGRATION_FILTER table, which stores named filters tied to a
 * process template. init() builds every SQL string once, and those strings stay null until it
 * runs, so it must be called before any other method; clean() resets them. Each data method takes
 * a connection from PIMControl, runs one prepared statement, maps the rows to PIMFilter objects
 * and always releases resources through PIMControl.clean in finally. MUtil converts between
 * template names and ids on the same connection. SQL failures are rethrown through
 * IMExceptionHandler with an IM_ code and the method name.
 */
package com.pelvinor.sbm.pim.service.dao;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.service.svo.PIMFilter;
import com.pelvinor.sbm.pim.service.util.PIMConstants;
import com.pelvinor.sbm.pim.service.util.PIMControl;
import com.pelvinor.sbm.pim.util.MUtil;
import com.pelvinor.sbm.util.SBMDAOService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 *  Class Description:  This class contains database calls made on the PI Migration 
 * 						Filter table
 */

public class PIMFilterDAO {

	/**
	 * Guard for init(): when true, init returns at once and keeps the existing SQL strings;
	 * clean() sets it back to false.
	 */
	private static boolean initialized = false;
	/**
	 * SQL text fields filled by init(). The placeholder order in each string must match the setX
	 * and getX indexes used by the methods that run it.
	 */
	private static String createFilter = null; 
	private static String updateFilter = null;
	private static String deleteFilter = null; 
	private static String deleteFiltersByPTID = null;
	private static String get = null;
	private static String getFiltersByPTID = null;
	private static String getAllFilters = null;
	private static String getId = null;

	/**
	 * Reads the case-sensitive map keys "name", "Description", "source" (the template name),
	 * "creator" and "xml". It inserts one row and returns a PIMFilter built from the same values
	 * rather than re-reading the row. The filter id is drawn from the sequence before the template
	 * lookup, so the number is used up even when that lookup then throws IM_330.
	 */
	public static PIMFilter create (HashMap fields) {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ByteArrayInputStream is = null;
		PIMFilter filter = null;

		try {
			conn = PIMControl.getConnection();

			pstmt = conn.prepareStatement(createFilter);

			long filterId = PIMControl.getFilterSequence().getNextNumber();
			String filterName = (String)fields.get( "name" );
			String description = (String)fields.get( "Description" );
			String pt = (String)fields.get( "source" );

			// A result of -1 is treated as "no such template" and becomes IM_330, with the
			// template name as the message parameter.
			long processTemplateId = MUtil.getPTID( pt, conn );

			if ( processTemplateId == -1L ) {
				IMExceptionHandler excpHandler = IMExceptionHandler.self();
				throw excpHandler.createException("IM_330", "PIMFilterDAO.create", new Object[]{pt});
			}
			String creator = (String)fields.get( "creator" );
			String filterObject = (String)fields.get( "xml" );

			pstmt.setLong(1, filterId);
			pstmt.setString(2, filterName);
			pstmt.setString(3, description);
			pstmt.setLong(4, processTemplateId);
			pstmt.setString(5, creator);
			is = new ByteArrayInputStream((SBMDAOService.convertToBytes(filterObject)));
			// available() on a fresh ByteArrayInputStream is the full length of the converted byte
			// array, so the whole filter object is written.
			pstmt.setBinaryStream(6, is, is.available());
			// The create and update times come from two separate Date calls and may differ by a
			// millisecond. The returned filter carries exactly the values that were written.
			long createDate = new Date().getTime();
			SBMDAOService.setDateValue(pstmt, 7, createDate);
			long updateDate = new Date().getTime();
			SBMDAOService.setDateValue(pstmt, 8, updateDate);

			pstmt.executeUpdate();

			filter = new PIMFilter(filterId, filterName, description, processTemplateId, creator, filterObject, createDate, updateDate);
			filter.setProcessTemplateName( pt );
		} catch ( SQLException err ) {
			// The error message carries the filter name from the map, which may be null if the key
			// was absent.
			Object [] params = new Object [1];
			IMExceptionHandler excpHandler = IMExceptionHandler.self();
			params[0] = fields.get( "name" ); 
			throw excpHandler.createException(
				"IM_313", 
				"PIMFilterDAO.create", 
				params, 
				err);
		} finally {
			PIMControl.clean(null,pstmt,conn);
		}
		return filter;
	}

	/**
	 * Overwrites every column except FILTER_ID and CREATE_DATE, which keeps its original value. It
	 * returns the new update time in milliseconds. The affected-row count is ignored, so an
	 * unknown filterId still returns a timestamp without error.
	 */
	public static long update
	(long filterId, 
	String filterName, String description, long processTemplateId, 
	String creator, Object filterObject) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ByteArrayInputStream is = null;
		long updateDate = -1L;

		try {
			conn = PIMControl.getConnection();

			pstmt = conn.prepareStatement(updateFilter);
			pstmt.setString(1, filterName);
			pstmt.setString(2, description);
			pstmt.setLong(3, processTemplateId);
			pstmt.setString(4, creator);
			is = new ByteArrayInputStream((SBMDAOService.convertToBytes(filterObject)));
			pstmt.setBinaryStream(5, is, is.available());
			updateDate = new Date().getTime();
			SBMDAOService.setDateValue(pstmt, 6, updateDate);

			// The id is bound last because the WHERE placeholder is the seventh in updateFilter.
			pstmt.setLong(7, filterId);

			pstmt.executeUpdate();
		} catch ( SQLException err ) {
			Object [] params = new Object [1];
			IMExceptionHandler excpHandler = IMExceptionHandler.self();
			params[0] = filterName ; 
			throw excpHandler.createException(
				"IM_314", "PIMFilterDAO.update", params, err);
		} finally {
			PIMControl.clean(null,pstmt,conn);
		}
		return updateDate;
	}

	/**
	 * Deletes one row by id. The row count is not checked, so a missing id passes silently.
	 */
	public static void delete( long filterId ) {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = PIMControl.getConnection();

			pstmt = conn.prepareStatement(deleteFilter);
			pstmt.setLong(1, filterId);
			pstmt.executeUpdate();
		} catch ( SQLException err ) {
			IMExceptionHandler excpHandler = IMExceptionHandler.self();
			throw excpHandler.createException(
				"IM_315", "PIMFilterDAO.delete", new Object[] { new Long(filterId) }, err);
		} finally {
			PIMControl.clean(null,pstmt,conn);
		}
	}

	/**
	 * Reuses one prepared statement, adding one batch entry per id and sending them all in a
	 * single executeBatch. The IM_316 error does not include the ids.
	 */
	public static void delete( long [] filterIds ) {
	
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = PIMControl.getConnection();

			pstmt = conn.prepareStatement(deleteFilter);
			for ( int i = 0; i < filterIds.length; i++ ) {
				pstmt.setLong(1, filterIds[i]);
				pstmt.addBatch();
			}

			pstmt.executeBatch();
		} catch ( SQLException err ) {
			IMExceptionHandler excpHandler = IMExceptionHandler.self();
			throw excpHandler.createException("IM_316", "PIMFilterDAO.delete(long[])", err);
		} finally {
			PIMControl.clean(null,pstmt,conn);
		}
	}

	/**
	 * Resolves the template name to an id on the same connection and binds whatever MUtil.getPTID
	 * returns, then removes every filter row with that template id.
	 */
	public static void deleteFiltersByPTName( String ptName ) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try {
			conn = PIMControl.getConnection();

			pstmt = conn.prepareStatement(deleteFiltersByPTID);
			pstmt.setLong(1, MUtil.getPTID( ptName, conn ));
			pstmt.executeUpdate();
		} catch ( SQLException err ) {
			IMExceptionHandler excpHandler = IMExceptionHandler.self();
			throw excpHandler.createException(
				"IM_317", "PIMFilterDAO.deleteFiltersByPTName", 
				new Object[] { ptName }, err );
		} finally {
			PIMControl.clean(null,pstmt,conn);
		}
	}

	/**
	 * Returns null when no row matches. If several rows matched, the loop would keep only the last
	 * one.
	 */
	public static PIMFilter get( long filterId ) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		InputStream is = null;
		PIMFilter filter = null;

		try {
			conn = PIMControl.getConnection();

			pstmt = conn.prepareStatement(get);
			pstmt.setLong(1, filterId);
			rs = pstmt.executeQuery();

			while ( rs.next() ) {
				long rowFilterId = rs.getLong( 1 );
				String filterName = rs.getString( 2 );
				String description = rs.getString( 3 );
				long processTemplateId = rs.getLong( 4 );
				String creator = rs.getString(5);
				is = rs.getBinaryStream( 6 );
				String filterObject = null;

				// wasNull is checked right after getBinaryStream, so a NULL FILTER_OBJECT column
				// leaves filterObject null instead of being converted.
				if ( ! rs.wasNull() ) {
					filterObject = (String) SBMDAOService.convertToObject(is);
				}
				long createDate = SBMDAOService.getDateValue(rs, 7);
				long updateDate = SBMDAOService.getDateValue(rs, 8);

				// The template name is looked up separately for the row, on the same connection.
				String ptName = MUtil.getPTName( processTemplateId, conn );

				filter = new PIMFilter( rowFilterId, filterName, description,
							processTemplateId, creator, filterObject, createDate, updateDate );

				filter.setProcessTemplateName( ptName );
			}
		} catch ( SQLException err ) {
			IMExceptionHandler excpHandler = IMExceptionHandler.self();
			throw excpHandler.createException( "IM_318", "PIMFilterDAO.get", new Object[] { new Long(filterId) }, err );
		} finally {
			PIMControl.clean( rs, pstmt, conn );
		}
		return filter;
	}

	/**
	 * Returns an empty list when no filters match. Each filter is given the caller's ptName
	 * directly, so no per-row name lookup is needed here.
	 */
	public static List getFiltersByPTName( String ptName ) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
    	InputStream is = null;
		List list = new ArrayList();

		try {
			conn = PIMControl.getConnection();

			pstmt = conn.prepareStatement(getFiltersByPTID);
			pstmt.setLong(1, MUtil.getPTID( ptName, conn ));
			rs = pstmt.executeQuery();

			PIMFilter filter = null;
			while ( rs.next() ) {
				long filterId = rs.getLong( 1 );
				String filterName = rs.getString( 2 );
				String description = rs.getString( 3 );
				long processTemplateId = rs.getLong( 4 );
				String creator = rs.getString(5);
				is = rs.getBinaryStream( 6 );
				String filterObject = null;

				// A NULL FILTER_OBJECT stays null, as in get().
				if ( ! rs.wasNull() ) {
					filterObject = (String) SBMDAOService.convertToObject(is);
				}
				long createDate = SBMDAOService.getDateValue(rs, 7);
				long updateDate = SBMDAOService.getDateValue(rs, 8);

				filter = new PIMFilter( filterId, filterName, description,
							processTemplateId, creator, filterObject, createDate, updateDate );

				filter.setProcessTemplateName( ptName );
				list.add( filter );
			}
		} catch ( SQLException err ) {
			IMExceptionHandler excpHandler = IMExceptionHandler.self();
			throw excpHandler.createException(
				"IM_319", "PIMFilterDAO.getFiltersByPTName", new Object[] { ptName }, err );
		} finally {
			PIMControl.clean(rs,pstmt,conn);
		}
		return list;
	}

	/**
	 * Returns every filter row, or an empty list when the table is empty. Each row costs one extra
	 * MUtil.getPTName query to fill in the template name.
	 */
	public static List getAllFilters() {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		InputStream is = null;
		List list = new ArrayList();

		try {
			conn = PIMControl.getConnection();

			pstmt = conn.prepareStatement(getAllFilters);
			rs = pstmt.executeQuery();

			PIMFilter filter = null;
			while ( rs.next() ) {
				long filterId = rs.getLong( 1 );
				String filterName = rs.getString( 2 );
				String description = rs.getString( 3 );
				long processTemplateId = rs.getLong( 4 );
				String creator = rs.getString(5);
				is = rs.getBinaryStream( 6 );
				String filterObject = null;

				if ( ! rs.wasNull() ) {
					filterObject = (String) SBMDAOService.convertToObject(is);
				}
				long createDate = SBMDAOService.getDateValue(rs, 7);
				long updateDate = SBMDAOService.getDateValue(rs, 8);

				// The template name is looked up once per row, because rows may belong to
				// different templates.
				String ptName = MUtil.getPTName( processTemplateId, conn );

				filter = new PIMFilter( filterId, filterName, description,
							processTemplateId, creator, filterObject, createDate, updateDate );

				filter.setProcessTemplateName( ptName );
				list.add( filter );
			}
		} catch ( SQLException err ) {
			IMExceptionHandler excpHandler = IMExceptionHandler.self();
			throw excpHandler.createException(
				"IM_320", "PIMFilterDAO.getAllFilters", err );
		} finally {
			PIMControl.clean(rs,pstmt,conn);
		}
		return list;
	}

	/**
	 * Rejects null or blank names with IM_346 before opening a connection. The untrimmed name is
	 * bound, so the match is exact. It returns PIMConstants.INVALID_ID when no row matches and the
	 * first row's id when several do.
	 */
	public static long getId(String filterName) {
		long filterId = PIMConstants.INVALID_ID;
		if (filterName == null || filterName.trim().length() == 0) {
			throw IMExceptionHandler.self().createException("IM_346", "PIMFilterDAO.getId", new Object[]{"Filter"});
		}
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;		
		try {
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(getId);
			pstmt.setString(1, filterName);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				// The id is read by column label, matching the single column selected by the getId
				// query.
				filterId = rs.getLong("FILTER_ID");
			}
		} catch (Throwable th) {
			// Catches Throwable rather than only SQLException, so any failure during the lookup
			// becomes IM_343.
			throw IMExceptionHandler.self().createException("IM_343", "PIMFilterDAO.getId", new Object[]{ "filter", filterName }, th);
		} finally {
			PIMControl.clean(rs, pstmt, conn);
		}
		return filterId;		
	}

	/**
	 * Builds each SQL statement once with StringBuffer and stores it in the static fields. In
	 * every SELECT the columns are listed in the order FILTER_ID, FILTER_NAME, DESCRIPTION,
	 * PROCESS_TEMPLATE_ID, CREATOR, FILTER_OBJECT, CREATE_DATE, UPDATE_DATE, which the readers
	 * depend on through indexes 1 to 8.
	 */
	public static void init() {
		if ( initialized )
	   	 return;

		StringBuffer sb = null;

		//createFilter
		sb = new StringBuffer();
		sb.append( " INSERT " );
		sb.append( " INTO " );
		sb.append( "PI_MIGRATION_FILTER" );
		sb.append( " ( " );
		sb.append( "FILTER_ID" );
		sb.append( " , " );
		sb.append( "FILTER_NAME" );
		sb.append( " , " );
		sb.append( "DESCRIPTION" );
		sb.append( " , " );
		sb.append( "PROCESS_TEMPLATE_ID" );
		sb.append( " , " );
		sb.append( "CREATOR" );
		sb.append( " , " );
		sb.append( "FILTER_OBJECT" );
		sb.append( " , " );
		sb.append( "CREATE_DATE" );
		sb.append( " , " );
		sb.append( "UPDATE_DATE" );
		sb.append( " ) " );
		sb.append( " VALUES " );
		// There are eight placeholders, in the column order above, matching setters 1 to 8 in
		// create().
		sb.append( "( ?, ?, ?, ?, ?, ?, ?, ? )" );

		createFilter = sb.toString();

		//updateFilter
		sb = new StringBuffer();
		sb.append( " UPDATE " );
		sb.append( "PI_MIGRATION_FILTER" );

		sb.append( " SET " );

		sb.append( "FILTER_NAME" );
		sb.append( " = ? " );
		sb.append( " , " );

		sb.append( "DESCRIPTION" );
		sb.append( " = ? " );
		sb.append( " , " );

		sb.append( "PROCESS_TEMPLATE_ID" );
		sb.append( " = ? " );
		sb.append( " , " );

		sb.append( "CREATOR" );
		sb.append( " = ? " );
		sb.append( " , " );

		sb.append( "FILTER_OBJECT" );
		sb.append( " = ? " );
		sb.append( " , " );

		// CREATE_DATE is deliberately absent from the SET list, so an update keeps the original
		// creation time.
		sb.append( "UPDATE_DATE" );
		sb.append( " = ? " );

		sb.append( " WHERE " );

		sb.append( "FILTER_ID" );
		sb.append( " = ? " );

		updateFilter = sb.toString();

		//deleteFilter
		sb = new StringBuffer();
		sb.append( " DELETE " );
		sb.append( " FROM " );
		sb.append( "PI_MIGRATION_FILTER" );

		sb.append( " WHERE " );

		sb.append( "FILTER_ID" );
		sb.append( " = ? " );

		deleteFilter = sb.toString();

		//deleteFiltersByPTID
		sb = new StringBuffer();
		sb.append( " DELETE " );
		sb.append( " FROM " );
		sb.append( "PI_MIGRATION_FILTER" );

		sb.append( " WHERE " );

		sb.append( "PROCESS_TEMPLATE_ID" );
		sb.append( " = ? " );

		deleteFiltersByPTID = sb.toString();

		//get
		sb = new StringBuffer();
		sb.append( " SELECT " );
		sb.append( "FILTER_ID" );
		sb.append( " , " );
		sb.append( "FILTER_NAME" );
		sb.append( " , " );
		sb.append( "DESCRIPTION" );
		sb.append( " , " );
		sb.append( "PROCESS_TEMPLATE_ID" );
		sb.append( " , " );
		sb.append( "CREATOR" );
		sb.append( " , " );
		sb.append( "FILTER_OBJECT" );
		sb.append( " , " );
		sb.append( "CREATE_DATE" );
		sb.append( " , " );
		sb.append( "UPDATE_DATE" );

		sb.append( " FROM " );
		sb.append( "PI_MIGRATION_FILTER" );

		sb.append( " WHERE " );
		sb.append( "FILTER_ID" );
		sb.append( " = ? " );

		get = sb.toString();

		//getFiltersByPTID
		sb = new StringBuffer();
		sb.append( " SELECT " );
		sb.append( "FILTER_ID" );
		sb.append( " , " );
		sb.append( "FILTER_NAME" );
		sb.append( " , " );
		sb.append( "DESCRIPTION" );
		sb.append( " , " );
		sb.append( "PROCESS_TEMPLATE_ID" );
		sb.append( " , " );
		sb.append( "CREATOR" );
		sb.append( " , " );
		sb.append( "FILTER_OBJECT" );
		sb.append( " , " );
		sb.append( "CREATE_DATE" );
		sb.append( " , " );
		sb.append( "UPDATE_DATE" );

		sb.append( " FROM " );
		sb.append( "PI_MIGRATION_FILTER" );

		sb.append( " WHERE " );
		sb.append( "PROCESS_TEMPLATE_ID" );
		sb.append( " = ? " );

		getFiltersByPTID = sb.toString();

		//getAllFilters
		sb = new StringBuffer();
		sb.append( " SELECT " );
		sb.append( "FILTER_ID" );
		sb.append( " , " );
		sb.append( "FILTER_NAME" );
		sb.append( " , " );
		sb.append( "DESCRIPTION" );
		sb.append( " , " );
		sb.append( "PROCESS_TEMPLATE_ID" );
		sb.append( " , " );
		sb.append( "CREATOR" );
		sb.append( " , " );
		sb.append( "FILTER_OBJECT" );
		sb.append( " , " );
		sb.append( "CREATE_DATE" );
		sb.append( " , " );
		sb.append( "UPDATE_DATE" );

		sb.append( " FROM " );
		sb.append( "PI_MIGRATION_FILTER" );

		// This query has no WHERE clause, so every row is returned.
		getAllFilters = sb.toString();

		sb = new StringBuffer();
		sb.append(" SELECT ");
		sb.append("FILTER_ID");
		sb.append(" FROM ");
		sb.append("PI_MIGRATION_FILTER");
		sb.append(" WHERE ");
		sb.append("FILTER_NAME");
		sb.append(" = ?");
		getId = sb.toString();
		
		// The flag is set only after all strings are built.
		initialized = true;
	}

	/**
	 * Nulls every SQL string and clears the flag, so the next init() rebuilds them. Any data
	 * method called between clean() and init() would prepare a null statement text.
	 */
	public static void clean() {
		createFilter = null;
		updateFilter = null;
		deleteFilter = null;
		deleteFiltersByPTID = null;
		get = null;
		getFiltersByPTID = null;
		getAllFilters = null;
		getId = null;
		
		initialized = false;
	}

}
