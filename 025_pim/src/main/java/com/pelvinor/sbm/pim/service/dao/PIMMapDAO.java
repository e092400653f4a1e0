/*
 * Stores and reads migration maps in the PI_MIGRATION_MAP table through static JDBC methods.
 * init() builds every SQL statement once into static strings that all the other methods prepare,
 * so it must run before any of them; clean() clears those strings so that init() builds them
 * again. Each operation opens its own connection from PIMControl and binds parameters. It converts
 * the map body to and from binary through SBMDAOService, and turns PT names into IDs or IDs into
 * names with MUtil on that same connection. Resources are released through PIMControl.clean in a
 * finally block, and SQL failures are rethrown as IMExceptionHandler exceptions carrying an IM_
 * code, the method name and the key arguments.
 */
package com.pelvinor.sbm.pim.service.dao;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.service.svo.PIMMap;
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
 * PIMMapDAO that provides operations on the Map table.
 */
public class PIMMapDAO {

	/**
	 * Guards init(). It is set to true only after every SQL string below is built and is reset by
	 * clean(), so init() runs its body once per init/clean cycle.
	 */
	private static boolean initialized = false;

	/**
	 * SQL text for each operation, assembled by init(). Every field stays null until init() runs
	 * and again after clean(), and each CRUD method passes its field straight to prepareStatement.
	 */
	private static String createMap = null;
	private static String updateMap = null;
	private static String deleteMap = null;
	private static String deleteMapsByPTIDs = null;
	private static String deleteMapsBySourcePTID = null;
	private static String deleteMapsByTargetPTID = null;
	private static String get = null;
	private static String getMapsByPTIDs = null;
	private static String getMapsBySourcePTID = null;
	private static String getMapsByTargetPTID = null;	
	private static String getAllMaps = null;
	/**
	 * This field has no explicit initializer, but as a static reference it still starts as null
	 * and follows the same init()/clean() lifecycle as the fields above.
	 */
	private static String getId;

	//-------- Map CRUD operations  ---------------------

	/**
	 * This method creates new map.
	 *
	 * @param map - map properties stored in an <code>java.util.HashMap</code>
	 * @return <code>PIMMap</code> map
	 */
	public static PIMMap create(HashMap map) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ByteArrayInputStream is = null;
		PIMMap mapsvo = null;

		try {
			// The connection is opened first because the PT name lookups below run on it as well
			// as the insert.
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(createMap);
            // The new MAP_ID comes from the map sequence, not from the database, and is drawn
            // before any column is bound. The same ID is placed in the returned PIMMap.
            long mapId = PIMControl.getMapSequence().getNextNumber();

			// Keys are read exactly as "name", "Description" (capital D), "source", "target",
			// "creator" and "xml". A key spelled differently is missing from the HashMap, so null
			// is bound for that column.
			String mapName = (String) map.get("name");
			String description = (String) map.get("Description");
			String sourcePT = (String) map.get("source");
			// Source and target arrive as PT names and are turned into PT IDs here. The IDs go
			// into SOURCE_PT_ID and TARGET_PT_ID, while the names are kept only on the returned
			// object.
			long sourcePtId = MUtil.getPTID(sourcePT, conn);
			String targetPT = (String) map.get("target");
			long targetPtId = MUtil.getPTID(targetPT, conn);
			String creator = (String) map.get("creator");
			String mapObject = (String) map.get("xml");
			
			// Indexes 1 to 9 follow the column order of the INSERT built in init(): MAP_ID,
			// MAP_NAME, DESCRIPTION, SOURCE_PT_ID, TARGET_PT_ID, CREATOR, MAP_OBJECT, CREATE_DATE,
			// UPDATE_DATE.
			pstmt.setLong(1, mapId);
			pstmt.setString(2, mapName);
			pstmt.setString(3, description);
			pstmt.setLong(4, sourcePtId);
			pstmt.setLong(5, targetPtId);
			pstmt.setString(6, creator);

			is = new ByteArrayInputStream(SBMDAOService.convertToBytes(mapObject));
			// The xml string is stored as bytes in MAP_OBJECT. For a ByteArrayInputStream,
			// available() is the count of unread bytes, which on a fresh stream is the full array
			// length, so the whole body is bound.
			pstmt.setBinaryStream(7, is, is.available());
			
			// Creation and update times come from two separate Date objects, so on a new row
			// UPDATE_DATE can be a millisecond or more after CREATE_DATE. Both are epoch
			// milliseconds handed to SBMDAOService.setDateValue.
			long createDate = (new Date()).getTime();
            SBMDAOService.setDateValue(pstmt, 8, createDate);
			long updateDate = (new Date()).getTime();
            SBMDAOService.setDateValue(pstmt, 9, updateDate);

			pstmt.executeUpdate();
			
			// set the created map object and return it.
			mapsvo = new PIMMap(mapId, mapName, description, sourcePtId, targetPtId, creator, mapObject, createDate, updateDate);
			// The returned object is built from the inputs rather than read back. It carries the
			// names as passed in and the same times written to the row.
			mapsvo.setSourcePtName(sourcePT);
			mapsvo.setTargetPtName(targetPT);
		} catch (SQLException err) {
			// Only SQLException is translated to IM_302, with the map name as the message
			// argument. Other runtime exceptions pass through unchanged, and finally still
			// releases the statement and connection.
			throw IMExceptionHandler.self().createException(
				"IM_302", "PIMMapDAO.create()",
				new Object[] { map.get("name") }, err);
		} finally {
			// No result set was opened here, so null is passed in its slot.
			PIMControl.clean(null, pstmt, conn);
		}
		return mapsvo;
	}

	/**
	 * This method updates the map.
	 *
	 * @param mapId 		  - unique ID of the map
	 * @param mapName		  - unique name of the map 
	 * @param description 	  - short description of the map
	 * @param sourcePtId	  - task template ID of the source PT.
	 * @param targetPtId	  - task template ID of the target PT.
	 * @param creator 		  - actor who created the map
	 * @param mapObject 	  - serialized map object.
	 * @return time stamp value
	 */
	public static long update(long mapId, String mapName, String description, long sourcePtId, long targetPtId, String creator, Object mapObject) {
		// Writes every editable column of one row. CREATE_DATE is not in the UPDATE built by
		// init(), so the original creation time stays.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ByteArrayInputStream is = null;
		long updateDate = -1;
		try {
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(updateMap);
			// Indexes follow the SET clause order in updateMap. MAP_ID is bound last, at 8,
			// because it belongs to the WHERE clause that ends the statement.
			pstmt.setString(1, mapName);
			pstmt.setString(2, description);
			pstmt.setLong(3, sourcePtId);
			pstmt.setLong(4, targetPtId);
			pstmt.setString(5, creator);
			is = new ByteArrayInputStream(SBMDAOService.convertToBytes(mapObject));
			// mapObject is typed Object here, while create() passes the xml String; it goes
			// through the same byte conversion before binding.
			pstmt.setBinaryStream(6, is, is.available());
			// The stored update time is also the return value, so a caller can refresh its copy of
			// the map without reading the row back.
			updateDate = (new Date()).getTime();
            SBMDAOService.setDateValue(pstmt, 7, updateDate);
			pstmt.setLong(8, mapId);
			// The affected-row count is not checked. An ID with no row updates nothing, and the
			// method still returns the new time.
			pstmt.executeUpdate();
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
				"IM_303", "PIMMapDAO.update()",
				new Object[] { mapName }, err);
		} finally {
			PIMControl.clean(null, pstmt, conn);
		}

		// Reached only after executeUpdate succeeds, because every failure leaves by an exception;
		// so the -1 start value is never returned.
		return updateDate;
	}

	/**
	 * This method deletes the Map from the system.
	 *
	 * @param mapId - unique ID of the map.
	 */
	public static void delete(long mapId) {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(deleteMap);
			// An ID that matches no row deletes nothing and raises no error, since the update
			// count is ignored.
			pstmt.setLong(1, mapId);
			pstmt.executeUpdate();
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
				"IM_304",
				"PIMMapDAO.delete()",
				new Object[] { new Long(mapId) },
				err);
		} finally {
			PIMControl.clean(null, pstmt, conn);
		}
	}

	/**
	 * This method deletes the maps from the system.
	 *
	 * @param mapIds - IDs of the maps to be deleted.
	 */
	public static void delete(long[] mapIds) {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = PIMControl.getConnection();
			// One prepared statement serves every ID. Each loop pass binds the next ID and queues
			// it, and executeBatch sends them together.
			pstmt = conn.prepareStatement(deleteMap);

			// A null array throws NullPointerException here, which is not converted to IM_305. An
			// empty array queues nothing before executeBatch.
			for (int i = 0; i < mapIds.length; i++) {
				pstmt.setLong(1, mapIds[i]);
				pstmt.addBatch();
			}

			pstmt.executeBatch();
		} catch (SQLException err) {
			// The error carries no argument, so it does not say which ID in the batch failed.
			throw IMExceptionHandler.self().createException(
				"IM_305",
				"PIMMapDAO.delete(long[])",
				err);
		} finally {
			PIMControl.clean(null, pstmt, conn);
		}
	}

	/**
	 * Deletes the maps defined by the names of the source and
	 * destination PTs.
	 *
	 * @param sourcePTName - name of the source PT
	 * @param targetPTName - name of the target PT
	 */
	public static void deleteMapsByPTNames(String sourcePTName, String targetPTName) {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(deleteMapsByPTIDs);
			// Both names are resolved to PT IDs on the same connection. Every row whose source and
			// target both match is removed, which may be more than one map.
			pstmt.setLong(1, MUtil.getPTID(sourcePTName, conn));
			pstmt.setLong(2, MUtil.getPTID(targetPTName, conn));
			pstmt.executeUpdate();
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
				"IM_306",
				"PIMMapDAO.deleteMapsByPTNames",
				new Object[] { sourcePTName, targetPTName },
				err);
		} finally {
			PIMControl.clean(null, pstmt, conn);
		}
	}

	/**
	 * Deletes all the maps that match the given source PT.
	 *
	 * @param sourcePTName - name of the source PT.
	 */
	public static void deleteMapsBySourcePTName(String sourcePTName) {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(deleteMapsBySourcePTID);
			// Removes every map with this source PT, whatever its target.
			pstmt.setLong(1, MUtil.getPTID(sourcePTName, conn));

			pstmt.executeUpdate();
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
				"IM_307",
				"PIMMapDAO.deleteMapsBySourcePTName",
				new Object[] { sourcePTName },
				err);
		} finally {
			PIMControl.clean(null, pstmt, conn);
		}
	}

	/**
	 * Deletes all the maps that match the given target PT.
	 *
	 * @param targetPTName  - name of the target PT.
	 */
	public static void deleteMapsByTargetPTName(String targetPTName) {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(deleteMapsByTargetPTID);
			// Removes every map with this target PT, whatever its source; failures report IM_341.
			pstmt.setLong(1, MUtil.getPTID(targetPTName, conn));
			pstmt.executeUpdate();
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
				"IM_341",
				"PIMMapDAO.deleteMapsByTargetPTName",
				new Object[] { targetPTName },
				err);
		} finally {
			PIMControl.clean(null, pstmt, conn);
		}
	}

	/**
	 * Gets the map.
	 *
	 * @param mapId - unique ID of the map
	 * @return <code>PIMMap</code> map
	 */
	public static PIMMap get(long mapId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		InputStream is = null;
		PIMMap map = null;

		try {
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(get);
			pstmt.setLong(1, mapId);

			rs = pstmt.executeQuery();

			// MAP_ID is the only filter. With no matching row the loop never runs and null is
			// returned; if several rows matched, the last one read would replace the earlier ones.
			while (rs.next()) {
				long mapId1 = rs.getLong(1);
				String mapName = rs.getString(2);
				String description = rs.getString(3);
				long sourcePtId = rs.getLong(4);
				long targetPtId = rs.getLong(5);
				String creator = rs.getString(6);
				is = rs.getBinaryStream(7);
				String mapObject = null;
				// wasNull() reports on the column just read, so it must follow getBinaryStream
				// directly. A NULL MAP_OBJECT leaves mapObject null; otherwise the converted
				// object is cast to String, matching the xml String that create() stores.
				if (!rs.wasNull())
					mapObject = (String) SBMDAOService.convertToObject(is);
				// Columns 8 and 9 hold CREATE_DATE and UPDATE_DATE, which
				// SBMDAOService.getDateValue turns back into the epoch milliseconds that create()
				// and update() wrote.
				long createDate = SBMDAOService.getDateValue(rs, 8);
				long updateDate = SBMDAOService.getDateValue(rs, 9);				

				map = new PIMMap(mapId1, mapName, description, sourcePtId, targetPtId, creator, mapObject, createDate, updateDate);
				
				// set the source pt and target pt names.
				map.setSourcePtName(MUtil.getPTName(sourcePtId, conn));
				// Each name lookup runs on the same connection while the result set is still open.
				map.setTargetPtName(MUtil.getPTName(targetPtId, conn));				
			}
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
				"IM_308",
				"PIMMapDAO.get",
				new Object[] { new Long(mapId) },
				err);
		} finally {
			PIMControl.clean(rs, pstmt, conn);
		}

		return map;
	}

	/**
	 * Gets all the maps for the source and target PT names passed in the arguments.
	 *
	 * @param sourcePTName  - name of the source PT
	 * @param targetPTName  - name of the target PT
	 * @return <code>List</code> list of PIMMap(s) for the given source and target PTs
	 */
	public static List getMapsByPTNames(String sourcePTName, String targetPTName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		InputStream is = null;
		// The list is created before the query, so a call that finds no rows returns an empty
		// list, never null.
		ArrayList list = new ArrayList();

		try {
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(getMapsByPTIDs);
			// Both names become IDs before the SELECT runs. Its columns come back in the same 1 to
			// 9 order as in get(), which the reads below rely on.
			pstmt.setLong(1, MUtil.getPTID(sourcePTName, conn));
			pstmt.setLong(2, MUtil.getPTID(targetPTName, conn));

			rs = pstmt.executeQuery();

			while (rs.next()) {
				long mapId = rs.getLong(1);
				String mapName = rs.getString(2);
				String description = rs.getString(3);
				long sourcePtId = rs.getLong(4);
				long targetPtId = rs.getLong(5);
				String creator = rs.getString(6);
				is = rs.getBinaryStream(7);
				String mapObject = null;
				// A NULL MAP_OBJECT is handled the same way as in get().
				if (!rs.wasNull())
					mapObject = (String) SBMDAOService.convertToObject(is);
				long createDate = SBMDAOService.getDateValue(rs, 8);
				long updateDate = SBMDAOService.getDateValue(rs, 9);				

				PIMMap map1 = new PIMMap(mapId, mapName, description, sourcePtId, targetPtId, creator, mapObject, createDate, updateDate);
				
				// set the source pt and target pt names.
				map1.setSourcePtName(MUtil.getPTName(sourcePtId, conn));
				// Two name lookups per row, so a result of n maps costs 2n extra calls to
				// MUtil.getPTName; for example, 3 maps means 6 lookups.
				map1.setTargetPtName(MUtil.getPTName(targetPtId, conn));				
				
				list.add(map1);
			}
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
				"IM_309",
				"PIMMapDAO.getMapsByPTNames",
				new Object[] { sourcePTName, targetPTName },
				err);
		} finally {
			PIMControl.clean(rs, pstmt, conn);
		}

		return list;
	}

	/**
	 * Gets all the maps for the source PT name passed in the argument.
	 *
	 * @param sourcePTName         - name of the source PT
	 * @return <code>List</code> list of PIMMap(s) for the given source PT
	 */
	public static List getMapsBySourcePTName(String sourcePTName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		InputStream is = null;
		ArrayList list = new ArrayList();

		try {
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(getMapsBySourcePTID);
			// Only the source ID filters the query, so maps to every target of that source come
			// back.
			pstmt.setLong(1, MUtil.getPTID(sourcePTName, conn));

			rs = pstmt.executeQuery();

			while (rs.next()) {
				long mapId = rs.getLong(1);
				String mapName = rs.getString(2);
				String description = rs.getString(3);
				long sourcePtId = rs.getLong(4);
				long targetPtId = rs.getLong(5);
				String creator = rs.getString(6);
				is = rs.getBinaryStream(7);
				String mapObject = null;
				if (!rs.wasNull())
					mapObject = (String) SBMDAOService.convertToObject(is);
				long createDate = SBMDAOService.getDateValue(rs, 8);
				long updateDate = SBMDAOService.getDateValue(rs, 9);				

				PIMMap map = new PIMMap(mapId, mapName, description, sourcePtId, targetPtId, creator, mapObject, createDate, updateDate);

				// set the source pt and target pt names.
				map.setSourcePtName(MUtil.getPTName(sourcePtId, conn));
				map.setTargetPtName(MUtil.getPTName(targetPtId, conn));	

				list.add(map);
			}

		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
				"IM_310",
				"PIMMapDAO.getMapsBySourcePTName",
				new Object[] { sourcePTName },
				err);
		} finally {
			PIMControl.clean(rs, pstmt, conn);
		}

		return list;
	}

	/**
	 * Gets all the maps for the target PT name passed in the argument.
	 *
	 * @param targetPTName - name of the target PT
	 * @return <code>List</code> list of PIMMap(s) for the given target PT
	 */
	public static List getMapsByTargetPTName(String targetPTName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		InputStream is = null;
		ArrayList list = new ArrayList();

		try {
			conn = PIMControl.getConnection();
			pstmt = conn.prepareStatement(getMapsByTargetPTID);

			// Only the target ID filters the query, so maps from every source to that target come
			// back.
			pstmt.setLong(1, MUtil.getPTID(targetPTName, conn));

			rs = pstmt.executeQuery();

			while (rs.next()) {
				long mapId = rs.getLong(1);
				String mapName = rs.getString(2);
				String description = rs.getString(3);
				long sourcePtId = rs.getLong(4);
				long targetPtId = rs.getLong(5);
				String creator = rs.getString(6);
				is = rs.getBinaryStream(7);
				String mapObject = null;
				if (!rs.wasNull())
					mapObject = (String) SBMDAOService.convertToObject(is);
				long createDate = SBMDAOService.getDateValue(rs, 8);
				long updateDate = SBMDAOService.getDateValue(rs, 9);				

				PIMMap map = new PIMMap(mapId, mapName, description, sourcePtId, targetPtId, creator, mapObject, createDate, updateDate);

				// set the source pt and target pt names.
				map.setSourcePtName(MUtil.getPTName(sourcePtId, conn));
				map.setTargetPtName(MUtil.getPTName(targetPtId, conn));	

				list.add(map);
			}
		} catch (SQLException err) {
			// Failures report IM_310, the same code as getMapsBySourcePTName; the method name
			// passed beside it tells the two apart.
			throw IMExceptionHandler.self().createException(
				"IM_310",
				"PIMMapDAO.getMapsByTargetPTName",
				new Object[] { targetPTName },
				err);
		} finally {
			PIMControl.clean(rs, pstmt, conn);
		}

		return list;
	}

	/**
	 * This method returns all the available maps.
	 *
	 * @return <code>List</code> list of <code>PIMMap(s)</code>
	 */
	public static List getAllMaps() {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		InputStream is = null;
		ArrayList list = new ArrayList();

		try {
			conn = PIMControl.getConnection();
			// No parameters are bound: getAllMaps has no WHERE clause and reads every row of
			// PI_MIGRATION_MAP.
			pstmt = conn.prepareStatement(getAllMaps);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				long mapId = rs.getLong(1);
				String mapName = rs.getString(2);
				String description = rs.getString(3);
				long sourcePtId = rs.getLong(4);
				long targetPtId = rs.getLong(5);
				String creator = rs.getString(6);
				is = rs.getBinaryStream(7);
				String mapObject = null;
				if (!rs.wasNull())
					mapObject = (String) SBMDAOService.convertToObject(is);
				long createDate = SBMDAOService.getDateValue(rs, 8);
				long updateDate = SBMDAOService.getDateValue(rs, 9);				

				PIMMap map = new PIMMap(mapId, mapName, description, sourcePtId, targetPtId, creator, mapObject, createDate, updateDate);
				// set the source pt and target pt names.
				map.setSourcePtName(MUtil.getPTName(sourcePtId, conn));
				map.setTargetPtName(MUtil.getPTName(targetPtId, conn));	
				// An empty table gives an empty list.
				list.add(map);
			}
		} catch (SQLException err) {
			throw IMExceptionHandler.self().createException(
				"IM_311",
				"PIMMapDAO.getAllMaps",
				err);
		} finally {
			PIMControl.clean(rs, pstmt, conn);
		}

		return list;
	}

    /**
     * Looks up the MAP_ID for an exact map name. A null or blank name is rejected with IM_346
     * before any connection is opened: "  " trims to length 0 and throws, while " abc " passes the
     * check and is bound untrimmed, matching only a stored name with those spaces. With no
     * matching row it returns PIMConstants.INVALID_ID, and with several only the first row's ID is
     * used. Any Throwable during the query, not only SQLException, is rethrown as IM_343.
     */
    public static long getId(String mapName) {
        if(mapName==null || mapName.trim().length()==0) throw IMExceptionHandler.self().createException(
                    "IM_346", "PIMMapDAO.getId", new Object[]{"Map"});

        long mapId = PIMConstants.INVALID_ID;
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {
            conn        = PIMControl.getConnection();
            pstmt       = conn.prepareStatement(getId);
            pstmt.setString(1, mapName);

            rs = pstmt.executeQuery();
            if (rs.next()) {
                // The column is read by label rather than by index; the getId query selects only
                // MAP_ID.
                mapId = rs.getLong("MAP_ID");
            }
        } catch (Throwable th) {
            throw IMExceptionHandler.self().createException(
                    "IM_343", "PIMMapDAO.getId",
                    new Object[]{ "map", mapName }, th);
        } finally {
            PIMControl.clean(rs, pstmt, conn);
        }
        return mapId;
    }
	
	/**
	 * Builds all twelve SQL strings from table and column names and stores them in the static
	 * fields. It must be called before any other method here, and the initialized flag makes
	 * repeat calls return at once until clean() resets it. Each statement gets a fresh
	 * StringBuffer, and the spaces around keywords keep the appended pieces from running together.
	 */
	public static void init() {
		if (initialized)
			return;

        // create map
        StringBuffer sb = new StringBuffer();
        sb.append(" INSERT ");
        sb.append(" INTO ");
        sb.append("PI_MIGRATION_MAP");
        sb.append(" ( ");
        sb.append("MAP_ID");
        sb.append(" , ");
        sb.append("MAP_NAME");
        sb.append(" , ");
        sb.append("DESCRIPTION");
        sb.append(" , ");
        sb.append("SOURCE_PT_ID");
        sb.append(" , ");
        sb.append("TARGET_PT_ID");
        sb.append(" , ");
        sb.append("CREATOR");
        sb.append(" , ");
        sb.append("MAP_OBJECT");
        sb.append(" , ");
        sb.append("CREATE_DATE");
        sb.append(" , ");
        sb.append("UPDATE_DATE");
        sb.append(" ) ");
        sb.append(" VALUES ");
        // Nine placeholders, one per listed column, bound by create() at indexes 1 to 9.
        sb.append("( ?, ?, ?, ?, ?, ?, ?, ?, ? )");
        createMap = sb.toString();

        // update map
        sb = new StringBuffer();
        sb.append(" UPDATE ");
        sb.append("PI_MIGRATION_MAP");
        sb.append(" SET ");
        sb.append("MAP_NAME");
        sb.append(" = ? ");
        sb.append(" , ");
        sb.append("DESCRIPTION");
        sb.append(" = ? ");
        sb.append(" , ");
        sb.append("SOURCE_PT_ID");
        sb.append(" = ? ");
        sb.append(" , ");
        sb.append("TARGET_PT_ID");
        sb.append(" = ? ");
        sb.append(" , ");
        sb.append("CREATOR");
        sb.append(" = ? ");
        sb.append(" , ");
        sb.append("MAP_OBJECT");
        sb.append(" = ? ");
        sb.append(" , ");
        sb.append("UPDATE_DATE");
        sb.append(" = ? ");
        sb.append(" WHERE ");
        sb.append("MAP_ID");
        // MAP_ID comes after the seven SET values, which is why update() binds it at index 8.
        sb.append(" = ? ");
        updateMap = sb.toString();

        // delete map
        sb = new StringBuffer();
        sb.append(" DELETE ");
        sb.append(" FROM ");
        sb.append("PI_MIGRATION_MAP");
        sb.append(" WHERE ");
        sb.append("MAP_ID");
        sb.append(" = ? ");
        deleteMap = sb.toString();

        sb = new StringBuffer();
        sb.append(" DELETE ");
        sb.append(" FROM ");
        sb.append("PI_MIGRATION_MAP");
        sb.append(" WHERE ");
        sb.append("SOURCE_PT_ID");
        sb.append(" = ? ");
        sb.append(" AND ");
        sb.append("TARGET_PT_ID");
        sb.append(" = ? ");
        // Both conditions must hold, so only maps for this exact source and target pair are
        // deleted.
        deleteMapsByPTIDs = sb.toString();

        sb = new StringBuffer();
        sb.append(" DELETE ");
        sb.append(" FROM ");
        sb.append("PI_MIGRATION_MAP");
        sb.append(" WHERE ");
        sb.append("SOURCE_PT_ID");
        sb.append(" = ? ");
        deleteMapsBySourcePTID = sb.toString();

        sb = new StringBuffer();
        sb.append(" DELETE ");
        sb.append(" FROM ");
        sb.append("PI_MIGRATION_MAP");
        sb.append(" WHERE ");
        sb.append("TARGET_PT_ID");
        sb.append(" = ?");
        deleteMapsByTargetPTID = sb.toString();

        sb = new StringBuffer();
        // The nine-column list is repeated in each SELECT below in the same order. The readers
        // index columns 1 to 9, so changing one list without the others shifts every read.
        sb.append(" SELECT ");
        sb.append("MAP_ID");
        sb.append(" , ");
        sb.append("MAP_NAME");
        sb.append(" , ");
        sb.append("DESCRIPTION");
        sb.append(" , ");
        sb.append("SOURCE_PT_ID");
        sb.append(" , ");
        sb.append("TARGET_PT_ID");
        sb.append(" , ");
        sb.append("CREATOR");
        sb.append(" , ");
        sb.append("MAP_OBJECT");
        sb.append(" , ");
        sb.append("CREATE_DATE");
        sb.append(" , ");
        sb.append("UPDATE_DATE");
        sb.append(" FROM ");
        sb.append("PI_MIGRATION_MAP");
        sb.append(" WHERE ");
        sb.append("MAP_ID");
        sb.append(" = ? ");
        get = sb.toString();

        sb = new StringBuffer();
        sb.append(" SELECT ");
        sb.append("MAP_ID");
        sb.append(" , ");
        sb.append("MAP_NAME");
        sb.append(" , ");
        sb.append("DESCRIPTION");
        sb.append(" , ");
        sb.append("SOURCE_PT_ID");
        sb.append(" , ");
        sb.append("TARGET_PT_ID");
        sb.append(" , ");
        sb.append("CREATOR");
        sb.append(" , ");
        sb.append("MAP_OBJECT");
        sb.append(" , ");
        sb.append("CREATE_DATE");
        sb.append(" , ");
        sb.append("UPDATE_DATE");
        sb.append(" FROM ");
        sb.append("PI_MIGRATION_MAP");
        sb.append(" WHERE ");
        sb.append("SOURCE_PT_ID");
        sb.append(" = ? ");
        sb.append(" AND ");
        sb.append("TARGET_PT_ID");
        sb.append(" = ? ");
        getMapsByPTIDs = sb.toString();

        sb = new StringBuffer();
        sb.append(" SELECT ");
        sb.append("MAP_ID");
        sb.append(" , ");
        sb.append("MAP_NAME");
        sb.append(" , ");
        sb.append("DESCRIPTION");
        sb.append(" , ");
        sb.append("SOURCE_PT_ID");
        sb.append(" , ");
        sb.append("TARGET_PT_ID");
        sb.append(" , ");
        sb.append("CREATOR");
        sb.append(" , ");
        sb.append("MAP_OBJECT");
        sb.append(" , ");
        sb.append("CREATE_DATE");
        sb.append(" , ");
        sb.append("UPDATE_DATE");
        sb.append(" FROM ");
        sb.append("PI_MIGRATION_MAP");
        sb.append(" WHERE ");
        sb.append("SOURCE_PT_ID");
        sb.append(" = ? ");
        getMapsBySourcePTID = sb.toString();

        sb = new StringBuffer();
        sb.append(" SELECT ");
        sb.append("MAP_ID");
        sb.append(" , ");
        sb.append("MAP_NAME");
        sb.append(" , ");
        sb.append("DESCRIPTION");
        sb.append(" , ");
        sb.append("SOURCE_PT_ID");
        sb.append(" , ");
        sb.append("TARGET_PT_ID");
        sb.append(" , ");
        sb.append("CREATOR");
        sb.append(" , ");
        sb.append("MAP_OBJECT");
        sb.append(" , ");
        sb.append("CREATE_DATE");
        sb.append(" , ");
        sb.append("UPDATE_DATE");
        sb.append(" FROM ");
        sb.append("PI_MIGRATION_MAP");
        sb.append(" WHERE ");
        sb.append("TARGET_PT_ID");
        sb.append(" = ? ");
        getMapsByTargetPTID = sb.toString();

        sb = new StringBuffer();
        sb.append(" SELECT ");
        sb.append("MAP_ID");
        sb.append(" , ");
        sb.append("MAP_NAME");
        sb.append(" , ");
        sb.append("DESCRIPTION");
        sb.append(" , ");
        sb.append("SOURCE_PT_ID");
        sb.append(" , ");
        sb.append("TARGET_PT_ID");
        sb.append(" , ");
        sb.append("CREATOR");
        sb.append(" , ");
        sb.append("MAP_OBJECT");
        sb.append(" , ");
        sb.append("CREATE_DATE");
        sb.append(" , ");
        sb.append("UPDATE_DATE");
        sb.append(" FROM ");
        sb.append("PI_MIGRATION_MAP");
        // No WHERE clause, so this statement returns every map row.
        getAllMaps = sb.toString();

        sb = new StringBuffer();
        sb.append(" SELECT ");
        sb.append("MAP_ID");
        sb.append(" FROM ");
        sb.append("PI_MIGRATION_MAP");
        sb.append(" WHERE ");
        sb.append("MAP_NAME");
        sb.append(" = ?");
        // Returns only MAP_ID, which getId() reads by column name.
        getId = sb.toString();

		// Set last, so the flag is true only once every string above exists.
		initialized = true;

	}

	/**
	 * Drops every SQL string and clears the flag. Until init() runs again, the CRUD methods have
	 * only null statement text to prepare.
	 */
	public static void clean() {
		createMap = null;
		updateMap = null;
		deleteMap = null;
		deleteMapsByPTIDs = null;
		deleteMapsBySourcePTID = null;
		deleteMapsByTargetPTID = null;
		get = null;
		getMapsByPTIDs = null;
		getMapsBySourcePTID = null;
		getMapsByTargetPTID = null;		
		getAllMaps = null;
		getId = null;
		initialized = false;
	}

}
