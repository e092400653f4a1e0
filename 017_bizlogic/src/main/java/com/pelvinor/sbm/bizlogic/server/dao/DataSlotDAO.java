/*
 * Reads and writes workflow dataslot values for a process template (global dataslots) or a process
 * instance (instance dataslots), each kept as one row in a table whose name comes from the
 * template. Primitive dataslots map to their own columns, while large dataslots are serialized
 * together into the single large_dataslots blob column. Reads go through findValues, which first
 * checks a cache keyed by template, instance and scope, and otherwise builds a select, converts
 * each column by its declared type and caches the result. Writes go through insert or update,
 * which split the values, check or register document folders, bind parameters in the order the SQL
 * was built and then refresh the cache; other methods increment or append in place, delete rows or
 * tables, and query monitor dataslot columns.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.XMLDocRepository;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLDocService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.DAOContext;
import com.pelvinor.sbm.bizlogic.util.DataslotUtil;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.util.CacheManager;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.dcl.FCLService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DataSlotDAO extends BLDAOService {

	/** SQL statements constant String update. */
	private static final String UPDATE = "update ";

	/** SQL statements constant String set. */
	private static final String SET = " set ";

	/** SQL statements constant String " = ?,". */
	private static final String EQUALS_QUESTION_COMMA = " = ?,";

	/** SQL statements constant String "= ?". */
	private static final String EQUALS_QUESTION = "= ?";

	/** SQL statements constant String WHERE. */
	private static final String WHERE = " where ";

	/** SQL statements constant String " = ?". */
	private static final String SPACE_EQUALS_QUESTION = " = ?";

	/**
	 * Key passed to getDataSlotsMetaInfo to get the map from dataslot name to its declared type
	 * name, such as BOOLEAN, LONG or DOCUMENT, which drives every type switch below.
	 */
	private static final String TYPE_KEY = "TYPE";

	/** Cache name for dataslots */
	private static final String CACHE_NAME = "DataSlotDAO";

	/** Placeholder value standing for a null dataslot value. */
	private static final String NULL_VALUE = "<NULL>";

	/** Dataslots cache keys */
	protected static class CacheKey {
		/**
		 * Process template id; part of every key.
		 */
		public final long ptid;

		/**
		 * Process instance id; callers in this class pass 0 for global dataslots, so all global
		 * entries of one template share a key.
		 */
		public final long piid;

		/**
		 * True for instance dataslots, false for global ones, so a template's global entry and an
		 * instance with id 0 do not collide.
		 */
		public final boolean instanceDS;

		/**
		 * Package-private so that keys are only built inside this class and its package.
		 */
		CacheKey(long ptid, long piid, boolean instanceDS) {
			this.ptid = ptid;
			this.piid = piid;
			this.instanceDS = instanceDS;
		}

		/**
		 * Mixes the two ids and multiplies by 31 for instance keys; for ptid 2 and piid 5 this is
		 * 2*71 + 5*17 = 227 for a global key and 31*227 = 7037 for an instance key. The long
		 * result is narrowed to int, which only affects distribution, not equality.
		 */
		public int hashCode() {
			return (int) ((instanceDS ? 31 : 1) * (ptid * 71 + piid * 17));
		}

		/**
		 * Equal only when scope and both ids match, consistent with hashCode so CacheManager
		 * lookups with a freshly built key find the stored entry.
		 */
		public boolean equals(Object that) {
			return this == that
					|| that instanceof CacheKey
					&& ((CacheKey) that).instanceDS == instanceDS
					&& ((CacheKey) that).ptid == ptid
					&& ((CacheKey) that).piid == piid;
		}
	}

	/**
	 * When no entry exists the given map object itself becomes the cached map; otherwise its
	 * entries are copied over the existing ones, so later writes of a few dataslots overwrite just
	 * those names and keep the rest.
	 */
	private static void updateCache(long ptid, long piid, boolean instanceDS,
			HashMap dataslots) {
		CacheKey key = new CacheKey(ptid, piid, instanceDS);
		Map cached = (Map) CacheManager.cached(CACHE_NAME, key);
		if (cached == null) {
			CacheManager.cache(CACHE_NAME, key, dataslots);
		} else {
			cached.putAll(dataslots);
		}
	}

	/**
	 * All-or-nothing lookup: returns a new map holding only the requested names, but if even one
	 * name is absent from the cached map it returns null so the caller reloads every requested
	 * name from the database.
	 */
	private static HashMap findInCache(long ptid, long piid,
			boolean instanceDS, List dsNames) {
		CacheKey key = new CacheKey(ptid, piid, instanceDS);
		HashMap cached = (HashMap) CacheManager.cached(CACHE_NAME, key);
		if (cached != null) {
			HashMap result = new HashMap();
			for (Iterator iter = dsNames.iterator(); iter.hasNext();) {
				String dsName = (String) iter.next();
				if (cached.containsKey(dsName)) {
					result.put(dsName, cached.get(dsName));
				} else {
					return null;
				}
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Drops the whole entry for the key, used when the new value is computed by the database and
	 * is not known here.
	 */
	private static void evictFromCache(long ptid, long piid, boolean instanceDS) {
		CacheManager.evict(CACHE_NAME, new CacheKey(ptid, piid, instanceDS));
	}

	/**
	 * Creates the global dataslot row of a template; piid 0 and the global flag select the global
	 * table and cache key.
	 */
	public static void create(long ptid, HashMap dsNameValues) {
		insert(ptid, 0, dsNameValues, false);
	}

	/**
	 * Creates the instance dataslot row for the given instance.
	 */
	public static void create(long ptid, long piid, HashMap dsNameValues) {
		insert(ptid, piid, dsNameValues, true);
	}

	/**
	 * Updates global dataslots of a template; only names present in modifiedDS are written.
	 */
	public static void store(long ptid, HashMap modifiedDS) {
		update(ptid, 0, modifiedDS, false);
	}

	/**
	 * Updates instance dataslots; only names present in modifiedDS are written.
	 */
	public static void store(long ptid, long piid, HashMap modifiedDS) {
		update(ptid, piid, modifiedDS, true);
	}

	/**
	 * Deletes the instance's row from the template's instance table when that table name is set;
	 * the cache entry is evicted in either case.
	 */
	public static void remove(long ptid, long piid) {

		WFProcess pt = com.pelvinor.sbm.bizlogic.server.ProcessControl
				.getProcessTemplate(ptid);
		String tableName;
		tableName = pt.getDSTableName();
		if (tableName != null) {

			StringBuffer mainClause = new StringBuffer(100);

			mainClause.append("delete from ").append(tableName);
			mainClause.append(WHERE);
			mainClause.append("PROCESS_INSTANCE_ID");
			mainClause.append(" = ? ");

			Connection conn = null;

			PreparedStatement pstmtRemove = null;

			try {

				conn = getConnection();
				pstmtRemove = conn.prepareStatement(mainClause.toString());
				if (BLControl.util.DEBUG_DAO) {
					BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause
							.toString());
				}

				// The single placeholder is the instance id in the where clause built above.
				pstmtRemove.setLong(1, piid);
				pstmtRemove.executeUpdate();
			} catch (SQLException sqlex) {
				handle(sqlex);
			} finally {
				clean(null, pstmtRemove, conn);
			}
		}
		// Evicting after the delete keeps later reads from returning values of the removed row.
		evictFromCache(ptid, piid, true);
	}

	/**
	 * Hands the whole cleanup of an instance to the database procedure BIZLOGIC_DELETEDATAS,
	 * passing ids, names and six feature flags, then evicts both the instance and the global cache
	 * entries for these ids.
	 */
	public static void removeAllData(long piid, long ptid, String tableName,
			boolean hws, boolean isMonitoring, boolean hasVote,
			boolean hasMessages, boolean collaborationEnabled,
			boolean deleteEvents, String processName, String monitorDSValue) {

		Connection conn = null;

		PreparedStatement pstmtRemove = null;
		try {

			conn = getConnection();

			String procedureCall = "{call BIZLOGIC_DELETEDATAS (?,?,?,?,?,?,?,?,?,?,?)}";
			// PostgreSQL has no call escape for this routine here, so it is invoked as a function
			// inside a select with the same eleven parameters.
			if (ServiceLocator.self().isPostgresql()) {
				procedureCall = "select BIZLOGIC_DELETEDATAS(?,?,?,?,?,?,?,?,?,?,?)";
			}
			pstmtRemove = conn.prepareStatement(procedureCall);
			pstmtRemove.setLong(1, piid);
			pstmtRemove.setLong(2, ptid);
			pstmtRemove.setString(3, tableName);
			pstmtRemove.setString(4, processName);
			pstmtRemove.setString(5, monitorDSValue);
			// Each flag is encoded as 0 when true and 1 when false; parameters 6 to 11 follow the
			// order hws, isMonitoring, hasVote, hasMessages, collaborationEnabled, deleteEvents.
			pstmtRemove.setInt(6, hws ? 0 : 1);
			pstmtRemove.setInt(7, isMonitoring ? 0 : 1);
			pstmtRemove.setInt(8, hasVote ? 0 : 1);
			pstmtRemove.setInt(9, hasMessages ? 0 : 1);
			pstmtRemove.setInt(10, collaborationEnabled ? 0 : 1);
			pstmtRemove.setInt(11, deleteEvents ? 0 : 1);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185",
						procedureCall);
			}
			pstmtRemove.execute();
		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(null, pstmtRemove, conn);
		}
		evictFromCache(ptid, piid, true);
		evictFromCache(ptid, piid, false);
	}

	/**
	 * Reads one global dataslot through findValues; returns null when the row is missing or the
	 * name could not be read.
	 */
	public static Object findByName(DAOContext daoCtx, long ptid, String dsName) {
		Vector dsNames = new Vector();
		dsNames.addElement(dsName);

		HashMap result = findValues(daoCtx, ptid, 0, dsNames, false);
		return result == null ? null : result.get(dsName);
	}

	/**
	 * Reads one instance dataslot of the given instance; same null rules as the global variant.
	 */
	public static Object findByName(DAOContext daoCtx, long ptid, long piid,
			String dsName) {
		Vector dsNames = new Vector();
		dsNames.addElement(dsName);

		HashMap result = findValues(daoCtx, ptid, piid, dsNames, true);
		return result == null ? null : result.get(dsName);
	}

	/**
	 * Loads every global dataslot declared by the template, using the template's own list of
	 * global names.
	 */
	public static HashMap findByProcessTemplete(DAOContext daoCtx, long ptid) {
		WFProcess pt = com.pelvinor.sbm.bizlogic.server.ProcessControl
				.getProcessTemplate(ptid);
		Vector globalDSNames = pt.getGlobalDSNamesList();
		return findValues(daoCtx, ptid, 0, globalDSNames, false);
	}

	/**
	 * Loads every instance dataslot declared by the template for one instance.
	 */
	public static HashMap findByProcessInstance(DAOContext daoCtx, long ptid,
			long piid) {
		WFProcess pt = com.pelvinor.sbm.bizlogic.server.ProcessControl
				.getProcessTemplate(ptid);
		Vector instanceDSNames = pt.getInstanceDSNameList();
		return findValues(daoCtx, ptid, piid, instanceDSNames, true);
	}

	/**
	 * Loads the named global dataslots; the Vector is passed on to findValues as is.
	 */
	public static HashMap findByNameList(DAOContext daoCtx, long ptid,
			Vector dsNames) {
		return findValues(daoCtx, ptid, 0, dsNames, false);
	}

	/**
	 * Loads the named instance dataslots of one instance.
	 */
	public static HashMap findByNameList(DAOContext daoCtx, long ptid,
			long piid, Vector dsNames) {
		return findValues(daoCtx, ptid, piid, dsNames, true);
	}

	/**
	 * Adds value to a numeric dataslot column inside the database, so concurrent increments are
	 * not lost to a read-modify-write; for value 5 on an instance slot the SQL is UPDATE table SET
	 * name = name + 5 WHERE PROCESS_INSTANCE_ID = ?. The name is passed through DBService.polish
	 * before it is placed in the SQL.
	 */
	public static void incrementLongDS(long ptid, long piid, String dsName,
			boolean isInstanceDS, long value) {
		dsName = DBService.polish(dsName);
		StringBuffer query = new StringBuffer(100);
		query.append("UPDATE ");
		com.pelvinor.sbm.bizlogic.server.WFProcess pt = com.pelvinor.sbm.bizlogic.server.ProcessControl
				.getProcessTemplate(ptid);
		if (isInstanceDS) {
			query.append(pt.getDSTableName());
		} else {
			query.append(pt.getGlobalDSTableName());
		}
		query.append(" SET ");
		query.append(dsName);
		query.append(" = ");
		query.append(dsName);
		query.append(" + ");
		// The long is written as a literal; only the row id is bound as a parameter.
		query.append(value);
		long idToBeSet = piid;
		query.append(" WHERE ");
		// Instance rows are matched by instance id, global rows by template id.
		if (isInstanceDS) {
			query.append("PROCESS_INSTANCE_ID");
			idToBeSet = piid;
		} else {
			query.append("PROCESS_TEMPLATE_ID");
			idToBeSet = ptid;
		}
		query.append(" = ? ");
		if (BLControl.util.DEBUG_DAO) {
			BLControl.logger.debugKey("BizLogic_ERR_1185", query.toString());
		}
		Connection conn = null;
		PreparedStatement incrLongDsPstmt = null;
		try {
			conn = getConnection();
			incrLongDsPstmt = conn.prepareStatement(query.toString());
			incrLongDsPstmt.setLong(1, idToBeSet);
			incrLongDsPstmt.executeUpdate();
		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(null, incrLongDsPstmt, conn);
		}
		// The new value exists only in the database, so the cache entry is evicted rather than
		// updated; global entries use piid 0 to match the key used when they were cached.
		evictFromCache(ptid, isInstanceDS ? piid : 0, isInstanceDS);
	}

	/**
	 * Appends value to a string dataslot inside the database with the concatenation expression
	 * from composeConcatString, then evicts the cache entry as incrementLongDS does.
	 */
	public static void appendStringDS(long ptid, long piid, String dsName,
			boolean isInstanceDS, String value) {
		// Null or empty input is rejected with BizLogic_ERR_4630 before any SQL is built.
		if (value == null || value.length() == 0) {
			throw new BizLogicException("BizLogic_ERR_4630",
					"DataSlotDAO.appendStringDS", new Object[] { dsName,
							Long.valueOf(ptid), Long.valueOf(piid) });
		}
		dsName = DBService.polish(dsName);
		StringBuffer query = new StringBuffer(100);
		query.append("UPDATE ");
		com.pelvinor.sbm.bizlogic.server.WFProcess pt = com.pelvinor.sbm.bizlogic.server.ProcessControl
				.getProcessTemplate(ptid);
		if (isInstanceDS) {
			query.append(pt.getDSTableName());
		} else {
			query.append(pt.getGlobalDSTableName());
		}
		query.append(" SET ");
		query.append(dsName);
		query.append(" = ");
		query.append(composeConcatString(dsName));
		long idToBeSet = piid;
		query.append(" WHERE ");
		if (isInstanceDS) {
			query.append("PROCESS_INSTANCE_ID");
			idToBeSet = piid;
		} else {
			query.append("PROCESS_TEMPLATE_ID");
			idToBeSet = ptid;
		}
		query.append(" = ? ");
		if (BLControl.util.DEBUG_DAO) {
			BLControl.logger.debugKey("BizLogic_ERR_1185", query.toString());
		}
		Connection conn = null;
		PreparedStatement updateStmt = null;
		try {
			conn = getConnection();
			updateStmt = conn.prepareStatement(query.toString());
			// The concatenation expression holds the first placeholder, so the appended text binds
			// to 1 and the row id to 2.
			updateStmt.setString(1, value);
			updateStmt.setLong(2, idToBeSet);
			updateStmt.executeUpdate();
		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(null, updateStmt, conn);
		}
		evictFromCache(ptid, isInstanceDS ? piid : 0, isInstanceDS);
	}

	/**
	 * Central read: returns null for a null or empty name list, or when no row exists; otherwise a
	 * map from each readable name to its typed value, which is also merged into the cache. Large
	 * dataslot names are removed from dsNameList itself, so the caller's Vector is shorter
	 * afterwards.
	 */
	private static HashMap findValues(DAOContext daoCtx, long ptid, long piid,
			Vector dsNameList, boolean isInstanceDS) {
		if (dsNameList == null || dsNameList.isEmpty()) {
			return null;
		}
		// A context is required even on a cache hit because DOCUMENT values need its DMS_CONTEXT
		// on a miss.
		if (daoCtx == null) {
			throw new BizLogicException("BizLogic_ERR_4641",
					"DataSlotDAO.findValues");
		}

		HashMap cached = findInCache(ptid, piid, isInstanceDS, dsNameList);
		if (cached != null) {
			return cached;
		}

		// LinkedHashMap keeps the order in which values are put, which is blob names first and
		// then primitive names in reverse list order.
		HashMap dsNameValues = new LinkedHashMap();
		com.pelvinor.sbm.bizlogic.server.WFProcess pt = com.pelvinor.sbm.bizlogic.server.ProcessControl
				.getProcessTemplate(ptid);

		StringBuffer mainClause = new StringBuffer(500);
		StringBuffer whereClause = new StringBuffer(100);
		mainClause.append("select ");

		// Separate the large dataslots from the primitive ones
		List blobDSNames = new ArrayList();
		HashMap dsTypeMeta = pt.getDataSlotsMetaInfo(TYPE_KEY);
		String type = null;
		String dsName = null;
		int ix = 0;

		// Walks backwards so removeElementAt does not shift the indexes still to be visited.
		for (ix = dsNameList.size() - 1; ix >= 0; ix--) {
			dsName = (String) dsNameList.elementAt(ix);
			type = (String) dsTypeMeta.get(dsName);
			if (BLUtil.isLargeDataSlot(type)) {
				blobDSNames.add(dsName);
				dsNameList.removeElementAt(ix);
			}
		}
		// When any large dataslot is requested, large_dataslots is selected as the first column,
		// which shifts every primitive column by one.
		if (!blobDSNames.isEmpty()) {
			mainClause.append("large_dataslots");
			mainClause.append(",");
		}
		// now dsNameList has only primitive types
		for (ix = dsNameList.size() - 1; ix >= 0; ix--) {
			dsName = (String) dsNameList.elementAt(ix);
			mainClause.append(DBService.polish(dsName));
			mainClause.append(",");
		}
		// Removes the trailing comma left by the last appended column.
		mainClause.deleteCharAt(mainClause.length() - 1);
		mainClause.append(" from ");
		if (isInstanceDS) {
			mainClause.append(pt.getDSTableName());
		} else {
			mainClause.append(pt.getGlobalDSTableName());
		}
		// Global tables are read without a where clause, so the first row returned is used.
		if (isInstanceDS) {
			mainClause.append(WHERE);
			mainClause.append("PROCESS_INSTANCE_ID");
			mainClause.append(SPACE_EQUALS_QUESTION);
		}
		if (ServiceLocator.self().isDB2()) {
			addReadUncommittedHint(mainClause);
		}
		SBMDatabase.addReadPastHintOpenEdge(mainClause); // OpenEdge
		Connection conn = null;
		PreparedStatement pstmtFindByProcessInstance = null;
		ResultSet rset = null;
		boolean hasXML = false;
		try {
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debug("execute:"+mainClause.toString());
			}
			conn = getConnection();
			pstmtFindByProcessInstance = conn.prepareStatement(mainClause
					.toString());
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause
						.toString());
			}

			if (isInstanceDS) {
				pstmtFindByProcessInstance.setLong(1, piid);
			}

			rset = pstmtFindByProcessInstance.executeQuery();
			// No row means no values; returning here skips the cache update while the finally
			// block still releases resources.
			if (!rset.next()) {
				return null;
			}

			int colNum = dsNameList.size();
			int index = 0;

			// The blob holds one serialized map for all large dataslots of the row; it is
			// deserialized with the class loader registered for the template's name so classes
			// defined for that process resolve.
			if (!blobDSNames.isEmpty()) {
				HashMap tmpHash = null;
				index = index + 1;
				InputStream is = null;
				is = rset.getBinaryStream(index);
				FCLService.setCurrentThreadCLName(pt.getName());
				tmpHash = (HashMap) converToObjectUsingFCL(is);
				FCLService.removeCurrentThreadCLName();
				// A null blob yields an empty map, so every requested large dataslot maps to null
				// instead of failing.
				if (tmpHash == null) {
					tmpHash = new HashMap();
				}
				for (ix = 0; ix < blobDSNames.size(); ix++) {
					dsName = (String) blobDSNames.get(ix);
					dsNameValues.put(dsName, tmpHash.get(dsName));
				}
			}

			// the remaining columns hold the primitive dataslots
			for (ix = index + 1; ix < (colNum + index + 1); ix++) {
				dsName = (String) dsNameList.elementAt(colNum - ix + index);
				type = (String) dsTypeMeta.get(dsName);
				
				// Booleans are stored as integers; only 1 reads as true, so a SQL NULL (read as 0)
				// becomes false.
				if (type.equalsIgnoreCase("BOOLEAN")) {
					int bValue = rset.getInt(ix);
					dsNameValues.put(dsName, Boolean.valueOf(bValue == 1));
				} else if (type.equalsIgnoreCase("DOUBLE")) {
					dsNameValues.put(dsName, Double.valueOf(rset.getDouble(ix)));
				} else if (type.equalsIgnoreCase("LONG")) {
					dsNameValues.put(dsName, Long.valueOf(rset.getLong(ix)));
				} else if (type.equalsIgnoreCase("XML")) {
					// XML columns hold a document id; ids above zero mark that names must be
					// looked up after the query.
					long xid = rset.getLong(ix);
					dsNameValues.put(dsName, new XML(xid));
					if (xid > 0) {
						hasXML = true;
					}
				} else if (type.equalsIgnoreCase("DATETIME")) {
					Timestamp ts = rset.getTimestamp(ix);
					DateTime dt = null;
					// A SQL NULL still yields a DateTime object, built from a null Timestamp, so
					// callers always get a DateTime for this type.
					if (ts == null) {
						dt = new DateTime((Timestamp) null);
					} else {
						dt = new DateTime(ts.getTime());
					}
					dsNameValues.put(dsName, dt);
				} else if (type.equalsIgnoreCase("DECIMAL")) { // Decimal
					// Precision and scale come from the template's dataslot definition, not from
					// the column.
					BigDecimal bd = rset.getBigDecimal(ix);
					WFDataslot ds = pt.getDataslot(dsName);
					int precision = ds.getPrecision();
					int scale = ds.getScale();
					Decimal d;
					try {
						d = new Decimal(bd, precision, scale);
						dsNameValues.put(dsName, d);
					} catch (Throwable t) {
						// ignored, the dataslot is left out of the result
					}
				} else if (type.equalsIgnoreCase("CURRENCY")) {
					// currency values are not read here
				} else if (type.equalsIgnoreCase("DOCUMENT")) {
					// The document store context is taken from the DAO context; the column holds
					// the dataslot's folder id, which may be null.
					DSContext dsContext = (DSContext) daoCtx.get("DMS_CONTEXT");
					String dsFolderId = rset.getString(ix);
					DocumentDS docDS = null;

					WFDataslot ds = pt.getDataslot(dsName);

					if (isInstanceDS) {
						docDS = BLDocService.getInstanceDocumentDS(dsContext,
								ptid, piid, dsName, dsFolderId, ds
										.isEditableByAuthor(), ds.isMultiLine());
					} else {
						docDS = BLDocService.getGlobalDocumentDS(dsContext,
								ptid, dsName, dsFolderId, ds
										.isEditableByAuthor(), ds.isMultiLine());
					}

					dsNameValues.put(dsName, docDS);
				} else {
					String s = rset.getString(ix);
					// A SQL NULL string is replaced by the <NULL> placeholder only when
					// isAngularNullForStrDs is set; the write paths turn that placeholder back
					// into SQL NULL.
					if (s == null && BLUtil.self().isAngularNullForStrDs()) {
						s = NULL_VALUE;
					}
					dsNameValues.put(dsName, s);
				}
			}
		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(rset, pstmtFindByProcessInstance, conn);
		}

		// Name lookups for XML documents run after the result set and connection above have been
		// released.
		if (hasXML) {
			Iterator iter = dsNameValues.keySet().iterator();
			XML xmlObj = null;
			while (iter.hasNext()) {
				dsName = (String) iter.next();
				Object obj = dsNameValues.get(dsName);
				if (obj instanceof XML) {
					xmlObj = (XML) obj;
					if (xmlObj.getID() > 0) {
						String fname = XMLDocRepository.getName(xmlObj.getID());
						xmlObj.setName(fname);
					}
					// Re-putting an existing key does not change LinkedHashMap order or break the
					// key iteration.
					dsNameValues.put(dsName, xmlObj);
				}
			}
		}
		// Only a full database read reaches this point; the cached map gains these names for later
		// findInCache hits.
		updateCache(ptid, piid, isInstanceDS, dsNameValues);
		return dsNameValues;
	}

	/**
	 * Copies every entry of smaller into bigger, overwriting equal keys, and returns bigger
	 * itself, which is changed in place.
	 */
	private static HashMap merge(HashMap bigger, HashMap smaller) {
		Iterator keySet = smaller.keySet().iterator();
		String key = null;
		while (keySet.hasNext()) {
			key = (String) keySet.next();
			bigger.put(key, smaller.get(key));
		}
		return bigger;
	}

	/**
	 * Builds and runs one insert for the whole row: optional PROCESS_INSTANCE_ID,
	 * PROCESS_TEMPLATE_ID, one column per primitive dataslot and, when present, large_dataslots.
	 * Document folders are registered before the row is written, and the cache receives all given
	 * values.
	 */
	private static void insert(long ptid, long piid, HashMap dsNameValues,
			boolean isInstanceDS) {
		Map splitedList = DataslotUtil
				.splitPrimitiveAndLargeDS(ptid, dsNameValues);
		Map primitiveDS = (HashMap) splitedList.get("PRIMITIVEDS");
		Map blobDS = (HashMap) splitedList.get("large_dataslots");
		com.pelvinor.sbm.bizlogic.server.WFProcess process = com.pelvinor.sbm.bizlogic.server.ProcessControl
				.getProcessTemplate(ptid);
		insertDocumentDS(process, primitiveDS, piid, isInstanceDS);

		StringBuffer mainClause = new StringBuffer(500);
		StringBuffer valueClause = new StringBuffer(100);
		valueClause.append(") values (");
		mainClause.append("insert into ");

		// The table name must precede the row-lock hint, which is appended right after it.
		appendTableName(mainClause, isInstanceDS, process);
		addRowlockHint(mainClause);
		mainClause.append(" ( ");

		// The instance id column is listed first, matching the binding order below; for an
		// instance row with two primitives and a blob the parameters are piid, ptid, the two
		// primitives, then the blob at index 5.
		addProcessInstanceId(mainClause, valueClause, isInstanceDS);
		mainClause.append("PROCESS_TEMPLATE_ID").append(",");
		valueClause.append("?,");

		Iterator keySet = null;
		String dsName = null;
		Object value = null;
		keySet = primitiveDS.keySet().iterator();
		// Iterates primitiveDS once here for column names and again below for values; both passes
		// use the same map, so column and parameter order agree.
		appendDSNames(keySet, mainClause, valueClause);

		// Closes both clauses: for example columns ending in large_dataslots plus ") values
		// (?,?,...?)", or without a blob the trailing commas removed and ") " appended.
		appendBlobsDs(blobDS, mainClause, valueClause);

		mainClause.append(valueClause.toString());
		
		Connection conn = null;
		PreparedStatement pstmtInsertDS = null;
		try {
			conn = getConnection();
			pstmtInsertDS = conn.prepareStatement(mainClause.toString());
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause
						.toString());
			}

			// Parameter indexes are threaded through each helper, which returns the next free
			// index.
			int counter = 1;
			if (isInstanceDS) {
				pstmtInsertDS.setLong(counter++, piid);
			}
			pstmtInsertDS.setLong(counter++, ptid);

			keySet = primitiveDS.keySet().iterator();
			Map dsTypeMeta = process.getDataSlotsMetaInfo(TYPE_KEY);
			String type = null;

			counter = insertKeySetValues(keySet, counter, primitiveDS,
					dsTypeMeta, pstmtInsertDS);

			// large dataslots are stored together as one serialized blob
			insertBinaryStream(counter, blobDS, pstmtInsertDS);

			pstmtInsertDS.executeUpdate();
			updateCache(ptid, piid, isInstanceDS, dsNameValues);

		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(null, pstmtInsertDS, conn);
		}
		updateCache(ptid, piid, isInstanceDS, dsNameValues);
	}

	/**
	 * Appends one polished column name and one placeholder per dataslot, each followed by a comma
	 * that appendBlobsDs later keeps or removes.
	 */
	private static void appendDSNames(Iterator keySet,
			StringBuffer mainClause, 
			StringBuffer valueClause) {
		while (keySet.hasNext()) {
			String dsName = (String) keySet.next();
			mainClause.append(DBService.polish(dsName));
			mainClause.append(",");
			valueClause.append("?,");
		}
	}

	/**
	 * Relies on valueClause starting with ") values (", so appending large_dataslots then ")
	 * values (?,?,?)" forms a complete column and value list.
	 */
	private static void appendBlobsDs(Map blobDS, StringBuffer mainClause,
			StringBuffer valueClause) {
		if (!blobDS.isEmpty()) {
			mainClause.append("large_dataslots");
			valueClause.append("?)");
		} else {
			mainClause.deleteCharAt(mainClause.length() - 1);
			valueClause.deleteCharAt(valueClause.length() - 1);
			valueClause.append(") ");
		}
	}

	/**
	 * Adds the instance id column and its placeholder only for instance rows; global rows are
	 * identified by template id alone.
	 */
	private static void addProcessInstanceId(StringBuffer mainClause,
			StringBuffer valueClause, boolean isDSInstance) {
		if (isDSInstance) {
			mainClause.append("PROCESS_INSTANCE_ID");
			mainClause.append(",");
			valueClause.append("?,");

		}
	}

	private static void appendTableName(StringBuffer mainClause,
			boolean isInstanceDS, com.pelvinor.sbm.bizlogic.server.WFProcess process) {
		if (isInstanceDS) {
			mainClause.append(process.getDSTableName());
		} else {
			mainClause.append(process.getGlobalDSTableName());
		}
	}

	/**
	 * Binds each primitive value by its declared type, starting at counterParam; every branch
	 * consumes exactly one parameter, so the returned index is counterParam plus the number of
	 * dataslots.
	 */
	private static int insertKeySetValues(Iterator keySet, int counterParam,
			Map primitiveDS, Map dsTypeMeta, PreparedStatement pstmtInsertDS)
			throws SQLException {
		String dsName;
		Object value;
		String type;
		int counter = counterParam;

		while (keySet.hasNext()) {
			dsName = (String) keySet.next();
			value = primitiveDS.get(dsName);
			type = (String) dsTypeMeta.get(dsName);

			if (type.equalsIgnoreCase("BOOLEAN")) {
				counter = processForBooleanType(value, counter, pstmtInsertDS);

			} else if (type.equalsIgnoreCase("DOUBLE")) {
				counter = processForDoubleSlotType(value, counter,
						pstmtInsertDS);

			} else if (type.equalsIgnoreCase("LONG")) {
				counter = processForLongSlot(value, counter, pstmtInsertDS);

			} else if (type.equalsIgnoreCase("XML")) {
				counter = processForXMLSlot(value, counter, pstmtInsertDS);

			} else if (type.equalsIgnoreCase("DATETIME")) {
				counter = processForDateTimeSlotType(value, counter, dsName,
						type, pstmtInsertDS);

			} else if (type.equalsIgnoreCase("DECIMAL")) { // Decimal
				counter = processForDecimalSlotType(value, counter, dsName,
						type, pstmtInsertDS);

			} else if (type.equalsIgnoreCase("CURRENCY")) {
				counter = processForCurrencySlot(value, counter, pstmtInsertDS);

			} else if (type.equalsIgnoreCase("DOCUMENT")) {
				counter = processForDocumentSlotType(value, counter, dsName,
						type, pstmtInsertDS);
			} else {
				counter = processForOtherObjects(value, counter, pstmtInsertDS);
			}
		}

		return counter;
	}

	/**
	 * Serializes the whole large-dataslot map into one byte array and binds it as the last
	 * parameter; does nothing when there are no large dataslots, matching appendBlobsDs leaving
	 * out the column.
	 */
	private static void insertBinaryStream(int counter, Map blobDS,
			PreparedStatement pstmt) throws SQLException {
		if (!blobDS.isEmpty()) {
			ByteArrayInputStream contextInsert = new ByteArrayInputStream(
					convertToBytes(blobDS));
			pstmt.setBinaryStream(counter, contextInsert, contextInsert
					.available());
		}
	}

	/**
	 * Writes true as 1 and false as 0, matching the read path where only 1 is true; null becomes
	 * SQL NULL.
	 */
	private static int processForBooleanType(Object value, int counterParam,
			PreparedStatement pstmt) throws SQLException {
		int counter = counterParam;
		if (value == null) {
			pstmt.setNull(counter++, Types.INTEGER); // for boolean type
		} else {
			if (((Boolean) value).booleanValue()) {
				pstmt.setInt(counter++, 1);
			} else {
				pstmt.setInt(counter++, 0);
			}
		}

		return counter;
	}

	/**
	 * Binds a Double value or SQL NULL when value is null.
	 */
	private static int processForDoubleSlotType(Object value, int counterParam,
			PreparedStatement pstmt) throws SQLException {
		int counter = counterParam;
		if (value == null) {
			pstmt.setNull(counter++, Types.DOUBLE); // for double type
		} else {
			pstmt.setDouble(counter++, ((Double) value).doubleValue());
		}
		return counter;
	}

	/**
	 * Binds a Long value or SQL NULL when value is null.
	 */
	private static int processForLongSlot(Object value, int counterParam,
			PreparedStatement pstmt) throws SQLException {
		int counter = counterParam;
		if (value == null) {
			pstmt.setNull(counter++, Types.BIGINT);
		} else {
			pstmt.setLong(counter++, ((Long) value).longValue());
		}
		return counter;
	}

	/**
	 * Stores only the XML document id; null or the <NULL> placeholder becomes SQL NULL.
	 */
	private static int processForXMLSlot(Object value, int counterParam,
			PreparedStatement pstmt) throws SQLException {
		int counter = counterParam;
		if ((value != null && !NULL_VALUE.equals(value.toString()))) {
			XML xml = (XML) value;
			long xmlid = xml.getID();
			pstmt.setLong(counter++, xmlid);
		} else {
			pstmt.setNull(counter++, Types.BIGINT);
		}
		return counter;
	}

	/**
	 * Accepts a DateTime or a raw Timestamp; any other class fails with BizLogic_ERR_3765, naming
	 * the dataslot, the given class, the type and the accepted classes.
	 */
	private static int processForDateTimeSlotType(Object value,
			int counterParam, String dsName, String type,
			PreparedStatement pstmtInsertDS) throws SQLException {
		int counter = counterParam;
		DateTime dateTime = null;
		Timestamp timestamp = null;
		if (value != null) {
			if (value instanceof DateTime) {
				dateTime = (DateTime) value;
				timestamp = dateTime.getValue();
			} else if (value instanceof Timestamp) {
				timestamp = (Timestamp) value;
			} else {
				throw new BizLogicException("BizLogic_ERR_3765",
						"DataSlotDAO.insert()", new Object[] { dsName,
								value.getClass().getName(), type,
								"com.pelvinor.sbm.bizlogic.server.svo.DateTime"
										+ ", java.sql.Timestamp" });
			}
		}
		// Null input, a DateTime holding no timestamp, or the <NULL> placeholder all store SQL
		// NULL.
		if (value == null || timestamp == null
				|| NULL_VALUE.equals(value.toString())) {
			pstmtInsertDS.setNull(counter++, Types.TIMESTAMP);
		} else {
			pstmtInsertDS.setTimestamp(counter++, timestamp);
		}
		return counter;
	}

	/**
	 * Accepts a Decimal or a raw BigDecimal; any other class fails with BizLogic_ERR_3765 as for
	 * datetimes.
	 */
	private static int processForDecimalSlotType(Object value,
			int counterParam, String dsName, String type,
			PreparedStatement pstmtInsertDS) throws SQLException {

		int counter = counterParam;
		Decimal d = null;
		BigDecimal bd = null;

		if (value != null) {
			if (value instanceof Decimal) {
				d = (Decimal) value;
				bd = d.getValue();
			} else if (value instanceof BigDecimal) {
				bd = (BigDecimal) value;
			} else {
				throw new BizLogicException("BizLogic_ERR_3765",
						"DataSlotDAO.insert()", new Object[] { dsName,
								value.getClass().getName(), type,
								"com.pelvinor.sbm.bizlogic.server.svo.Decimal"
										+ ", java.math.BigDecimal" });
			}
		}
		// Null input, a Decimal with no value, or the <NULL> placeholder all store SQL NULL.
		if (value == null || bd == null || NULL_VALUE.equals(value.toString())) {
			pstmtInsertDS.setNull(counter++, Types.DECIMAL);
		} else {
			pstmtInsertDS.setBigDecimal(counter++, bd);
		}

		return counter;
	}

	/**
	 * Passes the value to the driver as DECIMAL without converting it here; null or the <NULL>
	 * placeholder stores SQL NULL.
	 */
	private static int processForCurrencySlot(Object value, int counterParam,
			PreparedStatement pstmt) throws SQLException {
		int counter = counterParam;
		if (value == null || NULL_VALUE.equals(value.toString())) {
			pstmt.setNull(counter++, java.sql.Types.DECIMAL);
		} else {
			pstmt.setObject(counter++, value, java.sql.Types.DECIMAL);
		}
		return counter;
	}

	/**
	 * Stores the document dataslot's folder id, or SQL NULL when there is no value or no folder
	 * id; when isSaveDocumentIds is set the document record is also updated through BLDocService.
	 */
	private static int processForDocumentSlotType(Object value,
			int counterParam, String dsName, String type,
			PreparedStatement pstmtInsertDS) throws SQLException {
		int counter = counterParam;
		if (value != null) {
			DocumentDS docDS = (DocumentDS) value;
			String dsFolderId = null;

			if(docDS != null)
				dsFolderId = docDS.getDataSlotFolderId();
			if (dsFolderId != null) {
				pstmtInsertDS.setString(counter++, dsFolderId);
				if(BLUtil.self().isSaveDocumentIds())
					BLDocService.updateDocumentDS(docDS);
				
			} else {
				pstmtInsertDS.setNull(counter++, java.sql.Types.VARCHAR);
			}
		} else {
			pstmtInsertDS.setNull(counter++, java.sql.Types.VARCHAR);

		}

		return counter;
	}

	/**
	 * Default for string-like types: the value must be a String, and null or the <NULL>
	 * placeholder stores SQL NULL.
	 */
	private static int processForOtherObjects(Object value, int counterParam,
			PreparedStatement pstmt) throws SQLException {
		int counter = counterParam;
		if ((value == null || NULL_VALUE.equals(value.toString()))) // is
		// string
		{
			pstmt.setNull(counter++, java.sql.Types.VARCHAR);
		} else {
			pstmt.setString(counter++, (String) value);
		}
		return counter;
	}

	/**
	 * Writes only the given dataslots with one update; empty or null input returns before any
	 * database work. Large dataslots are merged with the stored blob so blob entries not being
	 * changed are kept.
	 */
	private static void update(long ptid, long piid, HashMap modifiedDS,
			boolean isInstanceDS) {
		if (modifiedDS == null || modifiedDS.isEmpty())
			return;
		Map modifiedSplittedDS = DataslotUtil.splitPrimitiveAndLargeDS(ptid,
				modifiedDS);
		Map primitiveDS = (Map) modifiedSplittedDS.get("PRIMITIVEDS");
		Map blobDS = (Map) modifiedSplittedDS
				.get("large_dataslots");
		com.pelvinor.sbm.bizlogic.server.WFProcess pt = com.pelvinor.sbm.bizlogic.server.ProcessControl
				.getProcessTemplate(ptid);

		// Document folders are checked against the stored row before the update; a conflict throws
		// and nothing is written.
		validateAndInsertDocumentDS(pt, (HashMap) primitiveDS, piid,
				isInstanceDS);

		StringBuffer mainClause = new StringBuffer(500);
		mainClause.append(UPDATE);

		if (isInstanceDS) {
			mainClause.append(pt.getDSTableName());
		} else {
			mainClause.append(pt.getGlobalDSTableName());
		}

		addRowlockHint(mainClause);

		mainClause.append(SET);

		Iterator keySet = null;
		
		String key = null;
		keySet = primitiveDS.keySet().iterator();
		while (keySet.hasNext()) {
			key = (String) keySet.next();
			mainClause.append(DBService.polish(key));
			mainClause.append(EQUALS_QUESTION_COMMA);
		}

		// When no large dataslot changes, the trailing comma after the last primitive is removed;
		// this assumes at least one column remains to set.
		if (!blobDS.isEmpty()) {
			mainClause.append("large_dataslots").append(EQUALS_QUESTION);
		} else {
			mainClause.deleteCharAt(mainClause.length() - 1);
		}

		// Global updates carry no where clause, so they apply to every row of the global table.
		if (isInstanceDS) {
			mainClause.append(WHERE);
			mainClause.append("PROCESS_INSTANCE_ID");
			mainClause.append(SPACE_EQUALS_QUESTION);
		}
		Connection conn = null;
		PreparedStatement pstmtUpdateDS = null;
		try {
			conn = getConnection();
			Map dsTypeMeta = pt.getDataSlotsMetaInfo(TYPE_KEY);
			pstmtUpdateDS = conn.prepareStatement(mainClause.toString());
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause
						.toString());
			}

			// Parameter order is primitives from index 1, then the blob, then the instance id for
			// the where clause; processPrimitiveDsKeySet starts at 1 itself, matching this.
			int counter = 1;
			keySet = primitiveDS.keySet().iterator();
			counter = processPrimitiveDsKeySet(primitiveDS, keySet,
					pstmtUpdateDS, dsTypeMeta);

			if (!blobDS.isEmpty()) {
				// Reads the stored blob and overlays the new large values on it, so the written
				// blob still holds large dataslots not present in modifiedDS.
				blobDS = mergeBlobDs(ptid, piid, isInstanceDS, blobDS);

				ByteArrayInputStream contextInsert = new ByteArrayInputStream(
						convertToBytes(blobDS));
				pstmtUpdateDS.setBinaryStream(counter++, contextInsert,
						contextInsert.available());
			}

			if (isInstanceDS) {
				pstmtUpdateDS.setLong(counter, piid);
			}
			pstmtUpdateDS.executeUpdate();
		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(null, pstmtUpdateDS, conn);
		}
		// The cache receives the caller's full modified map, large values included, so reads after
		// the update see the new values without a query.
		updateCache(ptid, piid, isInstanceDS, modifiedDS);
	}

	/**
	 * Update counterpart of insertKeySetValues: binds one parameter per primitive dataslot from
	 * index 1 and returns the next free index. The datetime and decimal helpers here only accept
	 * DateTime and Decimal, not raw Timestamp or BigDecimal.
	 */
	private static int processPrimitiveDsKeySet(Map primitiveDS,
			Iterator keySet, PreparedStatement pstmtUpdateDS, Map dsTypeMeta)
			throws SQLException {
		Object value;
		String key;
		String type = null;
		int counter = 1;

		while (keySet.hasNext()) {
			key = (String) keySet.next();
			value = primitiveDS.get(key);

			type = (String) dsTypeMeta.get(key);

			if (type.equalsIgnoreCase("BOOLEAN")) {
				counter = processBooleanSlotType(value, pstmtUpdateDS, counter);
			} else if (type.equalsIgnoreCase("DOUBLE")) {
				counter = processDoubleSlotType(value, pstmtUpdateDS, counter);
			} else if (type.equalsIgnoreCase("LONG")) {
				counter = processLongSlotType(value, pstmtUpdateDS, counter);
			} else if (type.equalsIgnoreCase("XML")) {
				counter = processXmlSlotType(value, pstmtUpdateDS, counter);
			} else if (type.equalsIgnoreCase("DATETIME")) {
				counter = processDateTimeSlot(value, pstmtUpdateDS, counter);
			} else if (type.equalsIgnoreCase("DECIMAL")) { // Decimal
				counter = processDecimalSlotType(value, pstmtUpdateDS, counter);
			} else if (type.equalsIgnoreCase("CURRENCY")) {
				// CURRENCY is bound inline with the same rules as processForCurrencySlot on
				// insert.
				if ((value == null || NULL_VALUE.equals(value.toString()))) {
					pstmtUpdateDS.setNull(counter++, java.sql.Types.DECIMAL);
				} else {
					pstmtUpdateDS.setObject(counter++, value, java.sql.Types.DECIMAL);
				}
			} else if (type.equalsIgnoreCase("DOCUMENT")) {
				// A null document value stores SQL NULL without reaching the document helper.
				if (value != null) {
					counter = processDocumentSlotType(value, pstmtUpdateDS,
							counter);
				} else {
					pstmtUpdateDS.setNull(counter++, java.sql.Types.VARCHAR);
				}
			} else {
				counter = processDefaultTypeValue(value, pstmtUpdateDS, counter);
			}
		}
		return counter;
	}

	/**
	 * Writes 1 for true and 0 for false; null becomes SQL NULL.
	 */
	private static int processBooleanSlotType(Object value,
			PreparedStatement pstmtUpdateDS, int counterParam)
			throws SQLException {
		int counter = counterParam;
		if (value == null) {
			pstmtUpdateDS.setNull(counter++, java.sql.Types.INTEGER); // use
			// setNull()
			// for
			// boolean
			// type
		} else {
			pstmtUpdateDS.setInt(counter++, ((Boolean) value).booleanValue() ? 1
					: 0);
		}
		return counter;
	}

	/**
	 * Binds a Double value or SQL NULL when value is null.
	 */
	private static int processDoubleSlotType(Object value,
			PreparedStatement pstmtUpdateDS, int counterParam)
			throws SQLException {
		int counter = counterParam;
		if (value == null) {
			pstmtUpdateDS.setNull(counter++, Types.DOUBLE); // for double type
		} else {
			pstmtUpdateDS.setDouble(counter++, ((Double) value).doubleValue());
		}
		return counter;
	}

	/**
	 * Binds a Long value or SQL NULL when value is null.
	 */
	private static int processLongSlotType(Object value,
			PreparedStatement pstmtUpdateDS, int counterParam)
			throws SQLException {
		int counter = counterParam;
		if (value == null) {
			pstmtUpdateDS.setNull(counter++, Types.BIGINT);
		} else {
			pstmtUpdateDS.setLong(counter++, ((Long) value).longValue());
		}
		return counter;
	}

	/**
	 * Stores only the XML document id; null or the <NULL> placeholder becomes SQL NULL.
	 */
	private static int processXmlSlotType(Object value,
			PreparedStatement pstmtUpdateDS, int counterParam)
			throws SQLException {
		XML xml;
		int counter = counterParam;
		if ((value != null && !NULL_VALUE.equals(value.toString()))) {
			xml = (XML) value;
			long id = xml.getID();
			pstmtUpdateDS.setLong(counter++, id);
		} else {
			pstmtUpdateDS.setNull(counter++, Types.BIGINT);
		}
		return counter;
	}

	/**
	 * Casts the value to DateTime; null, an empty DateTime or the <NULL> placeholder stores SQL
	 * NULL.
	 */
	private static int processDateTimeSlot(Object value,
			PreparedStatement pstmtUpdateDS, int counterParam)
			throws SQLException {
		int counter = counterParam;
		DateTime dateTime = null;
		Timestamp timestamp = null;
		if (value != null) {
			dateTime = (DateTime) value;
			timestamp = dateTime.getValue();
		}
		if (value == null || timestamp == null
				|| NULL_VALUE.equals(value.toString())) {
			pstmtUpdateDS.setNull(counter++, Types.TIMESTAMP);
		} else {
			pstmtUpdateDS.setTimestamp(counter++, timestamp);
		}
		return counter;
	}

	/**
	 * Casts the value to Decimal; null, a Decimal with no value or the <NULL> placeholder stores
	 * SQL NULL.
	 */
	private static int processDecimalSlotType(Object value,
			PreparedStatement pstmtUpdateDS, int counterParam)
			throws SQLException {
		int counter = counterParam;
		Decimal decimal = null;
		BigDecimal bigDecimal = null;
		if (value != null) {
			decimal = (Decimal) value;
			bigDecimal = decimal.getValue();
		}
		if (value == null || bigDecimal == null
				|| NULL_VALUE.equals(value.toString())) {
			pstmtUpdateDS.setNull(counter++, Types.DECIMAL);
		} else {
			pstmtUpdateDS.setBigDecimal(counter++, bigDecimal);
		}
		return counter;
	}

	/**
	 * Stores the folder id or SQL NULL, and updates the document record when isSaveDocumentIds is
	 * set, as on insert.
	 */
	private static int processDocumentSlotType(Object value,
			PreparedStatement pstmtUpdateDS, int counterParam)
			throws SQLException {
		int counter = counterParam;
		DocumentDS docDS = (DocumentDS) value;
		String dsFolderId = null;

		if (docDS != null)
			dsFolderId = docDS.getDataSlotFolderId();
		if (dsFolderId != null) {
			pstmtUpdateDS.setString(counter++, dsFolderId);
			if(BLUtil.self().isSaveDocumentIds())
				BLDocService.updateDocumentDS(docDS);
		} else {
			pstmtUpdateDS.setNull(counter++, java.sql.Types.VARCHAR);
		}
		return counter;
	}

	/**
	 * Default for string-like types; null or the <NULL> placeholder stores SQL NULL.
	 */
	private static int processDefaultTypeValue(Object value,
			PreparedStatement pstmtUpdateDS, int counterParam)
			throws SQLException {
		int counter = counterParam;
		if ((value == null || NULL_VALUE.equals(value.toString()))) {
			pstmtUpdateDS.setNull(counter++, java.sql.Types.VARCHAR);
		} else {
			pstmtUpdateDS.setString(counter++, (String) value);
		}
		return counter;
	}

	/**
	 * Returns the stored blob map with the new entries written over it, or the new map alone when
	 * no stored row or blob exists.
	 */
	private static Map mergeBlobDs(long ptid, long piid, boolean isInstanceDS,
			Map blobDSParam) {
		Object storedBlobDS;
		Map blobDS = blobDSParam;
		storedBlobDS = getBlob(ptid, piid, isInstanceDS);
		if (storedBlobDS != null) {
			blobDS = merge((HashMap) storedBlobDS, (HashMap) blobDS);
		}
		return blobDS;
	}

	/**
	 * Returns the names in primitiveDS whose declared type is DOCUMENT, in the map's iteration
	 * order.
	 */
	private static List getDocumentNames(com.pelvinor.sbm.bizlogic.server.WFProcess process,
			Map primitiveDS) {
		BLConstants.single();
		Map dsTypeMeta = process.getDataSlotsMetaInfo(TYPE_KEY);
		Iterator itr = primitiveDS.keySet().iterator();
		List docList = new ArrayList();
		while (itr.hasNext()) {
			String dsName = (String) itr.next();
			String type = (String) dsTypeMeta.get(dsName);
			if (type.equalsIgnoreCase("DOCUMENT")) {
				docList.add(dsName);
			}
		}
		return docList;
	}

	/**
	 * On insert, registers a folder for each document dataslot that carries a folder id; entries
	 * without a value or folder id are skipped.
	 */
	private static void insertDocumentDS(com.pelvinor.sbm.bizlogic.server.WFProcess pt,
			Map<String, DocumentDS> primitiveDS, long piid, boolean isInstanceDS) {
		List<String> docNameList = getDocumentNames(pt, primitiveDS);
		if (docNameList.isEmpty())
			return;
		for (int i = 1; i < docNameList.size() + 1; i++) {
			String dsName = docNameList.get(i - 1);
			DocumentDS docDS = primitiveDS.get(dsName);
			String dsFolderId = null;
			if(docDS != null)
				dsFolderId = docDS.getDataSlotFolderId();
			if (dsFolderId != null) {	
				insertDocumentDS(pt.getID(), piid, docDS);
			}
		}
	}
	

	/**
	 * Before an update, compares each document dataslot's new folder id with the stored one: a new
	 * id where none was stored registers the folder; a different stored id (ignoring case) throws
	 * BizLogic_ERR_3572; clearing a stored id throws BizLogic_ERR_3571. Equal ids pass unchanged.
	 */
	private static void validateAndInsertDocumentDS(com.pelvinor.sbm.bizlogic.server.WFProcess pt,
			HashMap primitiveDS, long piid, boolean isInstanceDS) {
		List docList = getDocumentNames(pt, primitiveDS);
		if (docList.isEmpty())
			return;
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(" SELECT ");
		// Column names are polished the same way as on write, and listed in docList order so
		// result column i matches docList element i-1.
		List updatedList = polishDataslotNames(docList);
		appendColumnList(sBuffer, updatedList);
		sBuffer.append(" FROM ");
		if (isInstanceDS) {
			sBuffer.append(pt.getDSTableName());
		} else {
			sBuffer.append(pt.getGlobalDSTableName());
		}
		// Unlike the other global reads, this query filters global rows by PROCESS_TEMPLATE_ID.
		if (isInstanceDS) {
			sBuffer.append(" WHERE ");
			sBuffer.append("PROCESS_INSTANCE_ID");
			sBuffer.append(SPACE_EQUALS_QUESTION);
		} else {
			sBuffer.append(" WHERE ");
			sBuffer.append("PROCESS_TEMPLATE_ID");
			sBuffer.append(SPACE_EQUALS_QUESTION);
		}
		if (ServiceLocator.self().isDB2()) {
			addReadUncommittedHint(sBuffer);
		}

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sBuffer.toString());
			if (isInstanceDS) {
				ps.setLong(1, piid);
			} else {
				ps.setLong(1, pt.getID());
			}
			rs = ps.executeQuery();
			// With no stored row nothing is checked or registered.
			while (rs.next()) {

				for (int i = 1; i < docList.size() + 1; i++) {
					String previousValue = rs.getString(i);
					String dsName = (String) docList.get(i - 1);
					DocumentDS docDS = (DocumentDS) primitiveDS.get(dsName);
					String newDSFolderId = null;

					if(docDS != null)
						newDSFolderId = docDS.getDataSlotFolderId();

					if (newDSFolderId != null) {
						if (previousValue == null) {
							insertDocumentDS(pt.getID(), piid, docDS);
						} else if (previousValue != null
								&& !newDSFolderId
										.equalsIgnoreCase(previousValue)) {
							throw new BizLogicException("BizLogic_ERR_3572",
									"DataSlotDAO.checkDocumentDS()",
									new Object[] { dsName, Long.valueOf(pt.getID()),
											Long.valueOf(piid), previousValue,
											newDSFolderId });
						}
					} else {
						if (previousValue != null) {
							throw new BizLogicException("BizLogic_ERR_3571",
									"DataSlotDAO.checkDocumentDS()",
									new Object[] { dsName, Long.valueOf(pt.getID()),
											Long.valueOf(piid) });
						}
					}
				}
			}

		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(rs, ps, conn);
		}
	}

	/**
	 * Reads and deserializes the stored large-dataslot blob of a row, using the template's class
	 * loader name as findValues does; returns null when the row does not exist.
	 */
	private static Object getBlob(long ptid, long piid, boolean isInstanceDS) {
		Object value = null;
		com.pelvinor.sbm.bizlogic.server.WFProcess pt = com.pelvinor.sbm.bizlogic.server.ProcessControl
				.getProcessTemplate(ptid);

		StringBuffer mainClause = new StringBuffer(100);
		final String dsTableName = isInstanceDS ? pt.getDSTableName() : pt
				.getGlobalDSTableName();

		mainClause.append("select ").append("large_dataslots");
		mainClause.append(" from ").append(dsTableName);
		if (isInstanceDS) {
			mainClause.append(WHERE);
			mainClause.append("PROCESS_INSTANCE_ID");
			mainClause.append("= ? ");
		}

		Connection conn = null;
		PreparedStatement pstmtGetDSValue = null;
		ResultSet rset = null;

		try {
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause
						.toString());
			}

			conn = getConnection();

			pstmtGetDSValue = conn.prepareStatement(mainClause.toString());

			if (isInstanceDS) {
				pstmtGetDSValue.setLong(1, piid);
			}

			rset = pstmtGetDSValue.executeQuery();

			if (!rset.next()) {
				return null;
			}

			InputStream is = null;
			is = rset.getBinaryStream(1);
			FCLService.setCurrentThreadCLName(pt.getName());
			value = converToObjectUsingFCL(is);
			FCLService.removeCurrentThreadCLName();

		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(rset, pstmtGetDSValue, conn);
		}
		return value;
	}

	/**
	 * Looks up the template by id and drops its tables.
	 */
	public static void deleteTable(long ptid){
		deleteTable(ProcessControl.getProcessTemplate(ptid));
	}
	
	/**
	 * Drops the template's instance and global dataslot tables, skipping any whose name is null or
	 * empty; on OpenEdge it returns without touching the database.
	 */
	public static void deleteTable(com.pelvinor.sbm.bizlogic.server.WFProcess pt) {
		if ( SBMDatabase.self().isOpenEdge() ) { return; }

		Connection conn = null;
		Statement stmtDropTable = null;
		String dropDSQuery = "";
		String dropGlobalDSQuery = "";
		if (pt.getDSTableName() != null && pt.getDSTableName().length() > 0) {
			dropDSQuery = new StringBuilder(" DROP TABLE ").append(
					pt.getDSTableName()).toString();
		}
		if (pt.getGlobalDSTableName() != null
				&& pt.getGlobalDSTableName().length() > 0) {
			dropGlobalDSQuery = new StringBuilder(" DROP TABLE ")
					.append(pt.getGlobalDSTableName()).toString();
		}
		try {
			conn = getConnection();
			stmtDropTable = conn.createStatement();
			// drop ds table
			if (dropDSQuery.length() > 0) {
				if (BLControl.util.DEBUG_DAO) {
					BLControl.logger.debugKey("BizLogic_ERR_1185",
							dropDSQuery);
				}
				stmtDropTable.executeUpdate(dropDSQuery);
			}
			// drop global ds table
			if (dropGlobalDSQuery.length() > 0) {
				if (BLControl.util.DEBUG_DAO) {
					BLControl.logger.debugKey("BizLogic_ERR_1185",
							dropGlobalDSQuery);
				}
				stmtDropTable.executeUpdate(dropGlobalDSQuery);
			}
		} catch (SQLException sqlex) {
			handle(sqlex);
		} finally {
			clean(null, stmtDropTable, conn);
		}
	}

	/**
	 * Returns a new map with every key passed through DBService.polish, or the given map unchanged
	 * on MySQL; null input returns null.
	 */
	public static final Map polishDataslotNames(Map mapDS) {
		if (mapDS == null)
			return null;
		if (ServiceLocator.self().isMySQL())
			return mapDS;

		HashMap updatedMap = new HashMap();
		Iterator i = mapDS.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			Object value = mapDS.get(key);
			updatedMap.put(DBService.polish(key), value);
		}
		return updatedMap;
	}

	/**
	 * List counterpart: polished names in the same order, or the given list unchanged on MySQL;
	 * null input returns null.
	 */
	public static final List polishDataslotNames(List<String> dsNames) {
		if (dsNames == null)
			return null;
		if (ServiceLocator.self().isMySQL())
			return dsNames;

		List updatedList = new ArrayList();
		StringBuffer buff = new StringBuffer();
		Iterator i = dsNames.iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			updatedList.add(DBService.polish(key));
			buff.setLength(0);
		}
		return updatedList;
	}

	/**
	 * Records the document dataslot's folder against template, instance, name and parent instance
	 * through BLDocDSDAO; does nothing unless isSaveDocumentIds is set.
	 */
	private static void insertDocumentDS(long ptid, long piid, DocumentDS docDS) {		
		if (!BLUtil.self().isSaveDocumentIds())
			return;
		
		String dsName = docDS.getDataslotName();
		String dsFolderid = docDS.getDataSlotFolderId();
		Map attributes = new HashMap();

		attributes.put("PROCESS_TEMPLATE_ID", Long.valueOf(ptid));
		attributes.put("PROCESS_INSTANCE_ID", Long.valueOf(piid));
		attributes.put("DATASLOT_NAME", dsName);
		attributes.put("DATASLOT_FOLDER_ID", dsFolderid);
		
		attributes.put("PARENT_PIID", docDS.getParentPiid());

		BLDocDSDAO.insertFolder(attributes);

		if (BLUtil.self().isDebugDocument())
			BLControl.logger.debugKey("BizLogic_ERR_3588",
					"DataSlotDAO.insertDocumentDS()", BLDocService.getDebugMsg(
							ptid, piid, dsName, null));
	}

	/**
	 * GetProcessInstanceId Method will get the process instance id , where
	 * DataSlot value is same as parameter.
	 * 
	 * @param monitorDSName
	 *            name of the monitor DataSlot
	 * @param monitorDSValue
	 *            value of the monitor DataSlot
	 * @param instanceDSTable
	 *            instance table to perform sql.
	 * @return instance id of the monitor ds value
	 */

	public static long getProcessInstanceId(String monitorDSName,
			String monitorDSValue, String instanceDSTable) {

		Connection conn = null;
		ResultSet rs = null;

		PreparedStatement pstmtGetPiid = null;

		// Stays -1 when no row matches; when several rows match, the first one returned is used.
		long piid = -1;

		// The @PROCESS_INSTANCE_ID pseudo name is mapped to the real id column, so lookups can be
		// made by instance id itself.
		if ("@PROCESS_INSTANCE_ID".equals(monitorDSName))
			monitorDSName = "PROCESS_INSTANCE_ID";

		try {

			conn = getConnection();

			StringBuilder getPIId = new StringBuilder(100);

			getPIId.append("SELECT ").append(
					"PROCESS_INSTANCE_ID");

			getPIId.append(" FROM ").append(instanceDSTable);
			getPIId.append(" WHERE ").append(DBService.polish(monitorDSName));
			getPIId.append(" IS NOT NULL ");
			getPIId.append(" AND ").append(DBService.polish(monitorDSName));
			getPIId.append(" = ?");

			pstmtGetPiid = conn.prepareStatement(getPIId.toString());

			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", getPIId
						.toString());
			}
			// The id column is numeric, so the value is parsed as a long; a non-numeric value
			// fails with BizLogic_ERR_3903 carrying the original NumberFormatException.
			if ("PROCESS_INSTANCE_ID"
					.equals(monitorDSName)) {
				long monitorDSLongVal = 0;
				try {
					monitorDSLongVal = Long.parseLong(monitorDSValue);
				} catch (NumberFormatException nfe) {
					throw new BizLogicException("BizLogic_ERR_3903",
							"DataSlotDAO.getProcessInstanceId",
							new Object[] { monitorDSValue,
									"@PROCESS_INSTANCE_ID" }, nfe);
				}
				pstmtGetPiid.setLong(1, monitorDSLongVal);
			} else {
				pstmtGetPiid.setString(1, monitorDSValue);
			}
			rs = pstmtGetPiid.executeQuery();

			if (rs.next()) {
				piid = rs.getLong(1);
			}
		} catch (BizLogicException ble) {
			// Rethrown as is so the parse error above is not wrapped by handle, which receives any
			// other failure.
			throw ble;
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rs, pstmtGetPiid, conn);
		}
		return piid;
	} // getProcessInstanceId

	/**
	 * hasDuplicateMonitorId Method will check if there are any duplicate
	 * monitor ids in the db
	 * 
	 * @param monitorDSName
	 *            monitor DataSlotName
	 * @param instanceDSTable
	 *            instance table to perform sql
	 * @return check if there are any duplicate monitor ids in the db
	 */

	public static boolean hasDuplicateMonitorId(String monitorDSName,
			String instanceDSTable) {

		Connection conn = null;
		Statement stmtGetMonitorIdCount = null;
		ResultSet rs = null;

		// Compares two counts from one query: non-null monitor values, and distinct non-null
		// values. For values A, A and B the rows are 3 and 2, so duplicates exist.
		boolean hasDuplicate = false;

		try {
			conn = getConnection();
			stmtGetMonitorIdCount = conn.createStatement();

			StringBuffer getMonitorIdCount = new StringBuffer(100);

			getMonitorIdCount.append("SELECT COUNT(*) FROM ");
			getMonitorIdCount.append(instanceDSTable);
			addReadpastHint(getMonitorIdCount);
			getMonitorIdCount.append(" WHERE ");
			getMonitorIdCount.append(DBService.polish(monitorDSName));
			getMonitorIdCount.append(" IS NOT NULL ");
			getMonitorIdCount.append(" UNION ALL ");
			getMonitorIdCount.append(" SELECT COUNT(*) FROM ");
			getMonitorIdCount.append(" ( SELECT DISTINCT ");
			getMonitorIdCount.append(DBService.polish(monitorDSName));
			getMonitorIdCount.append(" FROM ").append(instanceDSTable);
			addReadpastHint(getMonitorIdCount);
			getMonitorIdCount.append(" WHERE ");
			getMonitorIdCount.append(DBService.polish(monitorDSName));
			getMonitorIdCount.append(" IS NOT NULL ) ");
			// Oracle gets no alias on the derived table; other databases get AS DSTABLE_ALIAS.
			if (!SBMDatabase.self().isOracle()) // no alias on Oracle
			{
				getMonitorIdCount.append(" AS DSTABLE_ALIAS ");
			}
			SBMDatabase.addReadPastHintOpenEdge(getMonitorIdCount); // OpenEdge

			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185",
						getMonitorIdCount.toString());
			}

			rs = stmtGetMonitorIdCount.executeQuery(getMonitorIdCount
					.toString());

			int count1 = 0;
			int count2 = 0;

			// Rows are read in UNION ALL order: the first row is the total count, the second the
			// distinct count; a missing row leaves its count at 0.
			if (rs.next()) {
				count1 = rs.getInt(1);
			}

			if (rs.next()) {
				count2 = rs.getInt(1);
			}

			if ((count1 != count2)) {
				hasDuplicate = true;
			}

		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rs, stmtGetMonitorIdCount, conn);
		}
		return hasDuplicate;
	} // hasDuplicateMonitorId
}
