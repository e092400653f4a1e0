/*
 * Selects process instances that are safe to archive, deletes their data from the main store, and
 * copies table structure into a replication or archive database. An instance is archivable when
 * its highest event id is no greater than the lowest event counter among the running components
 * that consume events. Table copying reads JDBC metadata from the default SBMDatabase connection.
 * It builds CREATE TABLE or ALTER TABLE ... ADD text from that metadata and runs it on the
 * connection described by the given Properties. Purging runs a fixed sequence of named iBATIS
 * deletes inside one transaction on the caller's SqlMapClient.
 */
package com.pelvinor.bm.archiver.util;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.bm.archiver.constants.ArchiverConstants;
import com.pelvinor.bm.archiver.helper.DBStore;
import com.pelvinor.bm.archiver.helper.RunDetails;
import com.pelvinor.bm.archiver.models.ProcessInstance;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/*
* Common Utility Class for all the Handlers 
*/ 
public class HandlerUtil {
	/**
	 * Column labels of the result sets returned by DatabaseMetaData.getColumns and getPrimaryKeys,
	 * read below by name rather than by position.
	 */
	protected static final String COLUMN_NAME = "COLUMN_NAME";
	protected static final String TYPE_NAME = "TYPE_NAME";
	protected static final String COLUMN_SIZE = "COLUMN_SIZE";
	protected static final String NULLABLE = "NULLABLE";
	protected static final String DECIMAL_DIGITS = "DECIMAL_DIGITS";
	private static final String KEY_SEQ = "KEY_SEQ";
	private static final String PK_NAME = "PK_NAME";
	private static final String CONSTRAINT = "CONSTRAINT";
	private static final String PRIMARY_KEY = "PRIMARY KEY";
	protected static final String NOT_NULL = "NOT NULL";
	protected static final String CREATE_TABLE = "CREATE TABLE";

	/* 
	This method determines if a process instance has any pending events. 
	*/ 
	public static boolean canArchiveProcess( 
	long pInstanceID, 
	long maxProcessedEventId, 
	SqlMapClient mapClient) { 
		// The read-past flag is added to the same parameter map, so the query sees both it and the
		// instance id.
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("instanceId", Long.valueOf(pInstanceID)); 
		ArchiverUtil.addReadPast(params); 
		long maxEventId = 
		HandlerUtil.getMaxEventId(mapClient, 
		"bmarchiverSelect.maxEventIdForPi", 
		params); 
		// An instance with no events at all gets 0 from getMaxEventId and so always passes.
		// Example: instance max 120 and processed max 150 gives true; 151 against 150 gives false.
		if (maxEventId <= maxProcessedEventId) { 
		return true; 
		} 
		return false; 
		} 
		
	 /* 
	Returns the process instances that have no pending events. 
	*/ 
	public static Map<Long, String> getArchivableProcessIdList( 
	ArchiverConfig aConfig, 
	SqlMapClient mapClient, 
	Map<Long, String> processIdList) { 
		Map<Long, String> archivableProcesses = new HashMap<Long, String>(); 
		// The processed max is computed once for the whole batch. Each entry then costs one query,
		// and its table-name value is carried over unchanged.
		long maxProcessedEventId = 
		HandlerUtil.getProcessedMaxEventId(aConfig, mapClient); 
		for (Iterator<Entry<Long, String>> iterator = 
		processIdList.entrySet().iterator(); iterator.hasNext();) { 
		Entry<Long, String> entry = iterator.next(); 
		if (HandlerUtil.canArchiveProcess(entry.getKey(), 
		maxProcessedEventId, mapClient)) { 
		archivableProcesses.put(entry.getKey(), entry.getValue()); 
		} 
		} 
		return archivableProcesses; 
		} 
		
	/** 
	Returns the process instance ids that have no pending events. 
	*/ 
	public static List<Long> getArchivableProcessIdList( 
	ArchiverConfig aConfig, 
	SqlMapClient mapClient, 
	List<Long> processIdList) { 
		List<Long> archivablePI = new ArrayList<Long>(); 
		// Same filter as the map overload, but it keeps only the ids; input order is preserved.
		long maxProcessedEventId = 
		HandlerUtil.getProcessedMaxEventId(aConfig, mapClient); 
		for (Long piID : processIdList) { 
		if (HandlerUtil.canArchiveProcess(piID, 
		maxProcessedEventId, mapClient)) { 
		archivablePI.add(piID); 
		} 
		} 
		return archivablePI; 
		} 
		
	/** 
	Returns the process instances that have no pending events. 
	*/ 
	public static List<ProcessInstance> getArchivableProcessList( 
	ArchiverConfig aConfig, 
	SqlMapClient mapClient, 
	List<ProcessInstance> processIdList) { 
		List<ProcessInstance> archivablePI = new ArrayList<ProcessInstance>(); 
		// Keeps the ProcessInstance objects themselves, in input order; only getId() is used for
		// the check.
		long maxProcessedEventId = HandlerUtil.getProcessedMaxEventId(aConfig, mapClient); 
		for (ProcessInstance pi : processIdList) { 
			if (HandlerUtil.canArchiveProcess(pi.getId(), maxProcessedEventId, mapClient)) { 
				archivablePI.add(pi); 
			} 
		} 
		return archivablePI; 
	} 
	
	/** 
	Returns the last processed event id: the BizStore event counter, lowered to 
	the event counter of each running BizPulse, publisher and BE store if that is smaller. 
	*/ 
	public static long getProcessedMaxEventId(ArchiverConfig aConfig, 
			 SqlMapClient mapClient){
		// A null config or client is reported through throwEx with key BM_AR03001 before any query
		// runs.
		if (aConfig==null){
			ArchiverUtil.throwEx("BM_AR03001", 
					"HandlerUtil.getProcessedMaxEventId()", 
					aConfig, "ArchiverConfig");
		}
		if (mapClient==null){
			ArchiverUtil.throwEx("BM_AR03001", 
					"HandlerUtil.getProcessedMaxEventId()", 
					mapClient, "SqlMapClient");
		}
		// maxValue starts at 0 and is raised only by the BizStore counter. The component counters
		// below can only lower it, so a BizStore counter of 0 yields 0 whatever the others hold.
		long maxValue = 0L;
		long eventCntr = 0L;
		Map<String, Object> params = new HashMap<String, Object>();
		// The same params map is reused for every counter query; only the tableName entry is
		// overwritten each time.
		params.put("tableName", "BIZSTOREEVENTCOUNTER");
		eventCntr = getMaxEventId(mapClient, 
				"bmarchiverSelect.lastEventId", 
				params);
		if (eventCntr > maxValue) {
			maxValue = eventCntr;
		}
		SqlMapClient tempClient= null;
		// A component counts only when its running flag is set. When it has a store of its own,
		// its counter is read through a separate client built from archiversqlconfig.xml;
		// otherwise it is read from the main store. Example: BizStore 500, BizPulse 450, publisher
		// 480 gives 450.
		if (aConfig.isBPRunning()) {
			params.put("tableName", "BIZPULSEEVENTCOUNTER");
			eventCntr = 0L;
			if (aConfig.hasBPStore()) {
				tempClient = ArchiverUtil.getSqlMapClient(aConfig.getBPStore(),"archiversqlconfig.xml");
				eventCntr = getMaxEventId(tempClient, 
						"bmarchiverSelect.lastEventId", 
						params);
			} else {
				eventCntr = getMaxEventId(mapClient, 
						"bmarchiverSelect.lastEventId", 
						params);
			}
			// Taking the minimum means no instance is archived while any running consumer still
			// has unread events up to that id.
			if (eventCntr < maxValue) {
				maxValue = eventCntr;
			}
		}
		if (aConfig.isEPRunning()) {
			params.put("tableName", "PUBLISHEREVENTCOUNTER");
			eventCntr = 0L;
			if (aConfig.hasEPStore()) {
				tempClient = ArchiverUtil.getSqlMapClient(aConfig.getEPStore(),"archiversqlconfig.xml");
				eventCntr = getMaxEventId(tempClient, 
						"bmarchiverSelect.lastEventId", 
						params);
			} else {
				eventCntr = getMaxEventId(mapClient, 
						"bmarchiverSelect.lastEventId", 
						params);	
			}
			if (eventCntr < maxValue) {
				maxValue = eventCntr;
			}
		}
		if (aConfig.isBERunning()) {
			params.put("tableName", "BMEVENTCOUNTER");
			eventCntr = 0L;
			if (aConfig.hasBEStore()) {
				tempClient = ArchiverUtil.getSqlMapClient(aConfig.getBEStore(),"archiversqlconfig.xml");
				eventCntr = getMaxEventId(tempClient, 
						"bmarchiverSelect.lastEventId", 
						params);
			} else {				
				eventCntr = getMaxEventId(mapClient, 
						"bmarchiverSelect.lastEventId",
						params);
			}
			if (eventCntr < maxValue) {
				maxValue = eventCntr;
			}
		}
		return maxValue;
	}

	/** 
	Runs the given query and returns its result as an event id, or 0 if there is none. 
	*/ 
	public static long getMaxEventId(SqlMapClient mapClient, 
			 String queryName, 
			 Map<String, Object> params) {
		long maxEventId = 0L;
		try {
			// The query must return a Long or null. Any other type fails the cast, and that
			// failure goes through the same throwEx path as a query error.
			Object result = mapClient.queryForObject(queryName, params);
			if (result != null) {
				maxEventId = (Long) result;
			}
		} catch (Throwable th) {
			ArchiverUtil.throwEx("BM_AR03017", "HandlerUtil.getMaxEventId()",
					th, new Object[] { params, queryName });
		}
		return maxEventId;
	}
	
	/** 
	Purpose: 
	Executes the specified query and returns a list of objects resulting from it. 
	*/ 
	public static List checkMaxRowsAndQueryForList(SqlMapClient mapClient, 
			 RunDetails runDetails, 
			 String queryName)
			 throws SQLException { 
		// A maxRows of 0 means no limit. Otherwise iBATIS skips 0 rows and returns at most maxCnt,
		// so a run handles one bounded batch.
		int maxCnt = runDetails.getHandlerMetaData().getMaxRows();
		if (maxCnt == 0) {
			return mapClient.queryForList(queryName, 
			 runDetails.getOptionsMap());
		}
		return mapClient.queryForList(queryName, 
				 runDetails.getOptionsMap(), 0, maxCnt);
	} 
	
	/** 
	Purpose: 
	This method is used for copying metadata from source BMDM DB to 
	target store DB. It creates the tables in target store db with same 
	structure as in source BMDM DB. 
	@param dbProp 
	*/ 
	public static void prepareTargetDBForReplication(Properties dbProp) { 
		/** Create the replicated tables that are missing in the target DB */
		if (dbProp == null || dbProp.isEmpty()) {
			// Target connection properties are required here; executeDDL would otherwise fall back
			// to the default BMDM connection.
			ArchiverUtil.throwEx("BM_AR03113",
					"HandlerUtil.prepareTargetDBForReplication()");
		}		
		// Only tables missing from the target are created; existing tables are left as they are,
		// even if their columns differ.
		List<String> tables = getTablesNotInTargetDB(dbProp);
		if (tables!=null && !tables.isEmpty()) {
			for (String tableName : tables) {
				// The DDL is built from the source table's metadata on the default connection and
				// keeps the same name. Columns are unquoted, because quoteRequired is false.
				String createDDL = getCreateTableDDL(tableName,	tableName, false);
				// getCreateTableDDL returns an empty string when the metadata lists no columns for
				// the table, so an empty result here means the source table was not found.
				if (createDDL == null || createDDL.trim().length() == 0) {
					ArchiverUtil.throwEx("BM_AR03038", 
										 "HandlerUtil.prepareTargetDBForReplication()",
										 tableName);
				}			
				ArchiverUtil.infoKey("BM_AR01010",
						 "HandlerUtil.prepareTargetDBForReplication()",
						 tableName, createDDL);
				executeDDL(tableName, createDDL, dbProp);
			}
		}	 
	}
	
	/**
	 * Membership is a case-sensitive String.contains, so a name must match exactly as the target
	 * driver reports it.
	 */
	private static List<String> getTablesNotInTargetDB(Properties dbProp) {
		List<String> tables = getTablesInDB(dbProp);
		List<String> tablesToCreate = new ArrayList<String>();
		// The expected names come from ArchiverConstants.BSTABLES_TO_REPLICATE; any order or
		// duplicates in that list carry through to the result.
		for (String table : ArchiverConstants.BSTABLES_TO_REPLICATE) {					
			if(!tables.contains(table)) {				
				tablesToCreate.add(table);
			}			
		}
		return tablesToCreate;
	}

	// This method gets all the tables that are present for the db specified in
	// the property.
	public static List<String> getTablesInDB(Properties dbProp) {	
		if (dbProp == null || dbProp.isEmpty()) {
			ArchiverUtil.throwEx("BM_AR03113",
					"HandlerUtil.prepareTargetDBForReplication()");
		}		
		List<String> tables = new ArrayList<String>(); 
		Connection conn = null;
		ResultSet rs = null;
		try {
			conn = SBMDatabase.getConnection(dbProp);
			DatabaseMetaData dbmd = conn.getMetaData();
			String[] types = { "TABLE" };
			// Null catalog, schema pattern and table pattern ask the driver for every table the
			// connection can see, restricted to type TABLE.
			rs = dbmd.getTables(null, null, null, types);
			while (rs.next()) {				
				tables.add(rs.getString("TABLE_NAME"));
			}
		} catch (Throwable th) {
			// The properties are cloned without the password before being passed into the error
			// report.
			ArchiverUtil.throwEx("BM_AR03114", "HandlerUtil.getTablesInDB", th,
					new Object[] { DBStore.cloneAndRemovePassword(dbProp) });
		} finally {
			// The result set and connection are released here whether or not the listing
			// succeeded.
			DBService.clean(rs, null, conn);
		}
		return tables;
	}	

	/** 
	Purpose: 
	This method is invoked to create the temporary table in target Store 
	DB. It uses the Metadata information for the table in source Store DB 
	and recreates the same table in target store DB. 
	@param sourceTable Name of the table for which we have to 
	get ddl. 
	@param targetTable Name of the table to be created in target store db. 
	@throws SQLException 
	*/ 
	public static final void createDataFieldTable(Properties dbProp, 
			String sourceTable, 
			String destTable) 
			throws SQLException { 
		if (sourceTable == null || sourceTable.trim().length() == 0) {
			ArchiverUtil.throwEx("BM_AR03001", 
					"HandlerUtil.createDataFieldTable()",
					sourceTable, "Source DataField table name");
		}
		if (destTable == null || destTable.trim().length() == 0) {
			ArchiverUtil.throwEx("BM_AR03001", 
					"HandlerUtil.createDataFieldTable()", 
					destTable, "Target DataField table name");
		}
		if (dbProp == null || dbProp.isEmpty()) {
			ArchiverUtil.throwEx("BM_AR03113",
					"HandlerUtil.createDataFieldTable()");
		}		
		/* If table is present, then compare with column names
		 * and add the missing columns.
		 */
		String ddl = null;
		// When the destination already exists, only missing columns are added. Source columns come
		// from the default connection (null properties) and destination columns from dbProp, both
		// looked up with surrounding quotes removed.
		if (checkTableExists(dbProp, destTable)) {
			List<DBColumn> columnsToCreate = compareTables(null, 
					                                       trimQuotes(sourceTable), 
					                                       dbProp, 
					                                       trimQuotes(destTable));
			// No new columns means no DDL is run; an unchanged table is a silent no-op.
			if (columnsToCreate==null || columnsToCreate.isEmpty()) {
				return;
			}
			// The destination name goes into the ALTER statement as given, quotes included, while
			// the added column names are quoted and upper-cased.
			ddl = getAlterTableAddColumn(destTable, columnsToCreate, true);
			ArchiverUtil.infoKey("BM_AR01010", 
					"HandlerUtil.createDataFieldTable()", 
					destTable, ddl);
			executeDDL(destTable, ddl, dbProp);			
			return;
		} 
		
		// Here the destination is missing, so a full CREATE TABLE is built from the source table
		// with quoted, upper-cased column names.
		ddl = getCreateTableDDL(sourceTable, destTable, true);

		if (ddl == null || ddl.trim().length() == 0) {
			// A quoted source name can match nothing in the metadata lookup and give empty DDL, so
			// it is retried once with the quotes removed. Example: "\"BS_IDS_7\"" is retried as
			// BS_IDS_7.
			if (sourceTable.startsWith("\"") && sourceTable.endsWith("\"")) {
				sourceTable = trimQuotes(sourceTable);
				ddl = getCreateTableDDL(sourceTable, destTable, true);
			}
		}
		if (ddl == null || ddl.trim().length() == 0) {
			ArchiverUtil.throwEx("BM_AR03038", 
					"HandlerUtil.createDataFieldTable()",
					sourceTable);
		}
		ArchiverUtil.infoKey("BM_AR01010", 
				"HandlerUtil.createDataFieldTable()", 
				sourceTable, ddl);
		// The source table name is passed only as the label for logging and errors; the statement
		// itself creates destTable on dbProp.
		executeDDL(sourceTable, ddl, dbProp);
	}
    
	/**
	 * Any failure, including a failed connection, is treated as "table does not exist", so callers
	 * go on to attempt a CREATE.
	 */
	public static boolean checkTableExists(Properties dbProp, 
										   String tableName) {
		boolean tableExists = false;
		Connection conn = null;
		try {
			conn = SBMDatabase.getConnection(dbProp);
			if (DBService.checkTableExists(conn, tableName)) {
				tableExists = true;
			}
		} catch (Throwable th) {
			tableExists = false;
		} finally {
			DBService.clean(null, null, conn);
		}
		return tableExists;
	}
	
	/** 
	Purpose: 
	This method executes the specified DDL statement. 
	@param tableName 
	@param ddl 
	*/ 
	private static void executeDDL(String tableName, 
			String ddl, 
			Properties dbProp) { 
		Connection conn = null;
		Statement st = null;
		try {
			// Null or empty properties select the default SBMDatabase connection; otherwise a
			// connection is opened from dbProp.
			if (dbProp == null || dbProp.isEmpty()) {
				conn = SBMDatabase.self().getConnection();
			} else {
				conn = SBMDatabase.getConnection(dbProp);
			}
			st = conn.createStatement();
			st.executeUpdate(ddl);
		} catch (Throwable th) {
			ArchiverUtil.throwEx("BM_AR03043", 
					"HandlerUtil.executeDDL()",
					th, new Object[] { tableName, ddl });
		} finally {
			// Statement close errors are swallowed so they cannot hide the original DDL error.
			if (st != null) {
				try {
					st.close();
				} catch (Exception e) {
					// ignore
				}
			}
			// The connection is always released through SBMDatabase.self().closeConnection,
			// including when it came from dbProp.
			SBMDatabase.self().closeConnection(conn);
		}

	}
	
	/** 
	Purpose: 
	It returns the ddl statement to be used for adding new columns into the given existing 
	table. 
	@param tableName 
	@param columnsToCreate 
	@return DDL statement for adding columns to table. 
	*/ 
	private static String getAlterTableAddColumn(String tableName, 
			List<DBColumn> columnsToCreate, 
			boolean quoteRequired) { 
		// Builds one statement for all columns. Oracle wraps the list in parentheses, DB2 repeats
		// ADD before each extra column, and others separate with commas. Example on Oracle: ALTER
		// TABLE T ADD ( "A" VARCHAR (20)  NOT NULL,"B" NUMBER (10,2)  ).
		StringBuilder ddl = new StringBuilder(100);
		ddl.append("ALTER TABLE ");
		ddl.append(tableName).append(" ");
		ddl.append("ADD ");
		if (SBMDatabase.self().isOracle()) { 
			ddl.append("( "); 
		}
		boolean isFirst = true;
		for (DBColumn column : columnsToCreate) {
			if (!isFirst) {
				if (SBMDatabase.self().isDB2()) {
					ddl.append(" ADD ");
				} else {
					ddl.append(",");
				}
			} else {
				isFirst = false;
			}
			if (quoteRequired) {
				// This overwrites the name field of the caller's DBColumn with the quoted,
				// upper-cased form, so the list holds quoted names after the call.
				column.name = addQuotes(column.name);
			}
			ddl.append(column.name);
			ddl.append(" ").append(column.type);
			if (HandlerUtil.isSizeRequired(column.type)) { 
				ddl.append(" (").append(column.size);
				// The scale is written only when non-zero. A DECIMAL of size 10 and scale 0
				// becomes (10), and one with scale 2 becomes (10,2).
				if (column.scale != 0) {
					ddl.append(",").append(column.scale);
				}
				ddl.append(") ");
			}
			// nullAllowed holds the JDBC NULLABLE code, where 0 means no nulls, so only that value
			// adds NOT NULL. Unknown nullability is treated as nullable.
			if (column.nullAllowed == 0) {
				ddl.append(" ").append(HandlerUtil.NOT_NULL); 
			}
		}
		if (SBMDatabase.self().isOracle()) { 
			ddl.append(" )"); 
		}
		return ddl.toString();
	}

	/**
	 * Returns 'CREATE TABLE' DDL statement for a given table.
	 * @param sourceTable
	 * @param destTable
	 * @param quoteRequired
	 * @return
	 */
	private static final String getCreateTableDDL(
			final String sourceTable,
			final String destTable, 
			boolean quoteRequired) {
		// Both names must be non-blank; they are checked before a connection is opened.
		if (sourceTable == null || sourceTable.trim().length() == 0) {
			ArchiverUtil.throwEx("BM_AR03001", "HandlerUtil.getDataFieldSchema()",
					sourceTable, "Source DataField table name");
		}
		if (destTable == null || destTable.trim().length() == 0) {
			ArchiverUtil.throwEx("BM_AR03001", "HandlerUtil.getDataFieldSchema()",
					destTable, "Target DataField table name");
		}
		StringBuilder sb = new StringBuilder();
		Connection conn = null;
		ResultSet rs    = null;
		try {
			// Column metadata is always read from the default SBMDatabase connection, whatever
			// database the DDL will later run on.
			conn = SBMDatabase.self().getConnection();
			DatabaseMetaData schema = conn.getMetaData();
			rs = schema.getColumns(null, null, sourceTable, null);
			// When no column rows are found, nothing is appended and the method returns an empty
			// string, not null.
			if (rs != null && rs.next()) {
				sb.append(HandlerUtil.CREATE_TABLE).append(" ").append(destTable);
				sb.append(" (");
				String colName;
				String columnType;
				int length;
				int cNull;
				int decimalDig;
				String columnSep = "";
				boolean isSybase = SBMDatabase.self().isSybase();
				do {
					colName    = rs.getString(HandlerUtil.COLUMN_NAME);
					columnType = rs.getString(HandlerUtil.TYPE_NAME);
					length     = rs.getInt(HandlerUtil.COLUMN_SIZE);
					cNull      = rs.getInt(HandlerUtil.NULLABLE);
					decimalDig = rs.getInt(HandlerUtil.DECIMAL_DIGITS);
					// Special handling for sybase and double column type. Because for
					// driver, type is 'double prec'. But for ddl, type is 'double precision'
					if (isSybase) {
						// Inside this do-while, continue jumps to rs.next(), so the identity
						// column is skipped without changing the separator.
						if (colName.trim().equalsIgnoreCase("SYB_IDENTITY_COL")) {
							// Omit this identity column
							continue;
						}
						if (columnType.toUpperCase().trim().startsWith("DOUBLE PREC")) {
							columnType = "double precision";
						}
					}
					if (quoteRequired) {
						colName = addQuotes(colName);
					}
					sb.append(columnSep).append(" ").append(colName);
					sb.append(" ").append(columnType);
					// Example: a VARCHAR column of size 50 that allows nulls becomes  "NAME"
					// VARCHAR(50) ; a NUMBER of size 10 with 2 digits that allows no nulls becomes
					// "AMT" NUMBER(10,2)  NOT NULL.
					if (HandlerUtil.isSizeRequired(columnType)) {
						sb.append("(").append(length);
						if (decimalDig != 0) {
							sb.append(",").append(decimalDig);
						}
						sb.append(") ");
					}
					if (cNull == 0) {
						sb.append(" ").append(HandlerUtil.NOT_NULL);
					}
					// The first column gets an empty separator and every later one ", ", so the
					// list never starts with a comma.
					columnSep = ", ";
				} while (rs.next());
				// The primary key constraint is appended inside the parentheses, after the last
				// column.
				appendPrimaryKey(schema, sourceTable, sb);
				sb.append(")");
			}
		} catch (Throwable th) {
			ArchiverUtil.throwEx("BM_AR03038", 
								 "HandlerUtil.getDataFieldSchema()", 
								 th, new Object[] { sourceTable });
		} finally {
			DBService.clean(rs, null, conn);
		}
		return sb.toString();
	}
	
	/**
	 * Decides whether a type takes a (size[,scale]) suffix in generated DDL. A null or blank type
	 * counts as requiring a size.
	 */
	private static final boolean isSizeRequired(final String columnType) {
		if (columnType == null || columnType.trim().length() == 0) {
			// NVARCHAR and VARCHAR are matched as prefixes, so VARCHAR2 qualifies; NUMBER, DECIMAL
			// and CHAR must match exactly, ignoring case.
			return true;
		} else if (columnType.toUpperCase().trim().startsWith("NVARCHAR") ||
				columnType.toUpperCase().trim().startsWith("VARCHAR") ||
				columnType.trim().equalsIgnoreCase("NUMBER") ||
				columnType.trim().equalsIgnoreCase("DECIMAL") ||
				columnType.trim().equalsIgnoreCase("CHAR")) {
			return true;
		}
		// Special requirement for db2 and blob.
		else if (SBMDatabase.self().isDB2() &&
				columnType.trim().equalsIgnoreCase("BLOB")) {
			return true;
		}
		return false;
	}

	/*
	 * Appends the primary key constraint of the given table to the ddl.
	 */
	protected static final void appendPrimaryKey(DatabaseMetaData schema, String tableName, StringBuilder sb) {
		ResultSet rs = null;
		try {
			String columnName;
			short keySeq;
			String pkName;
			// The TreeMap orders key columns by KEY_SEQ, so the constraint lists them in key order
			// whatever order the driver returns the rows in.
			Map<Short, String> keysSeqMap = new TreeMap<Short, String>();
			try {
				// A failed lookup is retried once with surrounding quotes removed. An empty result
				// is not retried and simply adds no constraint.
				rs = schema.getPrimaryKeys(null, null, tableName);
			} catch (Throwable th) {
				/* Retry with the surrounding quotes removed from the table name.
				*/
				tableName = HandlerUtil.trimQuotes(tableName);
				rs = schema.getPrimaryKeys(null, null, tableName);
			}
			// Read serially
			if (rs != null && rs.next()) {
				do {
					columnName = rs.getString(HandlerUtil.COLUMN_NAME); 
					keySeq     = rs.getShort(HandlerUtil.KEY_SEQ); 
					// pkName is overwritten on every row, so the last row's constraint name is the
					// one used.
					pkName     = rs.getString(HandlerUtil.PK_NAME);
					keysSeqMap.put(keySeq, columnName);
				} while (rs.next());
				
				// Without a constraint name no clause is appended, and the generated table has no
				// primary key.
				if (pkName != null && pkName.trim().length() > 0
						&& !keysSeqMap.isEmpty()) {
					// Now add the constraint clause to ddl.
					sb.append(", ").append(HandlerUtil.CONSTRAINT).append(" ");
					sb.append(pkName).append(" ").append(HandlerUtil.PRIMARY_KEY);
					sb.append("(");
					Collection<String> columns = keysSeqMap.values();
					String columnSep = "";
					for (String clName : columns) {
						// Key column names are appended as the driver returns them, without the
						// quoting applied to the column list.
						sb.append(columnSep).append(clName);
						columnSep = ", ";
					}
					sb.append(")");
				}
			}
		} catch (Throwable th) {
			ArchiverUtil.throwEx("BM_AR03039", 
								 "HandlerUtil.getPrimaryKey()",
								 th, new Object[] { tableName });
		} finally {
			// Only the result set is closed here; the DatabaseMetaData's connection belongs to the
			// caller.
			DBService.clean(rs, null, null);
		}
	}
	
	 /* 
	Purpose: 
	This is a utility method which compares two tables and determines the columns which 
	are new in source table as compared to destination table. 
	*/ 
	protected static List<DBColumn> compareTables( 
	Properties srcDBProperties, String sourceTable, 
	Properties destDBProperties, String destTable) { 
	// Null or empty properties for either side mean that side is read from the default connection.
	List<DBColumn> sourceColumns = getColumns(srcDBProperties, sourceTable); 
	List<DBColumn> destColumns = getColumns(destDBProperties, destTable); 
	List<DBColumn> differenceColumns = new ArrayList<DBColumn>(); 
	boolean found = false; 
	for (DBColumn column1 : sourceColumns) { 
	found = false; 
	for (DBColumn column2 : destColumns) { 
	// Matching is by exact, case-sensitive name, so NAME and name count as different columns. A
	// source column with a null name never matches and is always reported as new.
	if (column1.name!=null && column1.name.equals(column2.name )){ 
	found = true; 
	break; 
	} 
	} 
	if (!found) { 
	differenceColumns.add(column1); 
	} 
	} 
	return differenceColumns; 
	} 
	
	/* 
	Purpose: 
	Retrieves a list of column objects for the provided table in a database. 
	*/ 
	private static List<DBColumn> getColumns(Properties dbProps, 
			 String tableName) { 
		// A blank table name fails before a connection is opened.
		if (tableName==null || tableName.trim().length() == 0){
			throw new RuntimeException("Invalid tableName <" + 
									   tableName +
									   "> provided");
		}
		List<DBColumn> columnsList = new ArrayList<DBColumn>(); 
		Connection conn = null;
		ResultSet rs    = null;
		try {
			if (dbProps != null && !dbProps.isEmpty()) {
				conn = SBMDatabase.getConnection(dbProps);
			} else {
				conn = SBMDatabase.self().getConnection();
			}
			DatabaseMetaData metaData = conn.getMetaData();
			rs = metaData.getColumns(null, null, tableName, null);
			if (rs != null && rs.next()) {
				DBColumn dbColumn = null;
				do {
					dbColumn = new DBColumn();
					dbColumn.name       = rs.getString(HandlerUtil.COLUMN_NAME);
					dbColumn.type       = rs.getString(HandlerUtil.TYPE_NAME);
					dbColumn.size       = rs.getInt(HandlerUtil.COLUMN_SIZE);
					dbColumn.nullAllowed= rs.getInt(HandlerUtil.NULLABLE);
					dbColumn.scale      = rs.getInt(HandlerUtil.DECIMAL_DIGITS);
					columnsList.add(dbColumn);
				} while (rs.next());
			}
		} catch (Throwable th) {
			// Any SQL or connection error is wrapped unchecked, so it goes straight up through
			// compareTables to its caller.
			throw new RuntimeException(th);
		} finally {
			DBService.clean(rs, null, conn);
		}
		return columnsList;
	} 

	public static final void purgeProcessInstance(SqlMapClient client, 
												  final Long piId, 
												  String pTableName) {
		try {
			Map<Long, String> piList = new HashMap<Long, String>();
			piList.put(piId, pTableName);
			// A single instance is purged with addToEventId false, so its event rows are left in
			// place.
			purgeProcessData(client, piList, false);
			if (ArchiverUtil.isDebugEnabled()) {
				ArchiverUtil.debugKey("BM_AR00009", 
						"HandlerUtil.purgeProcessInstance()", 
						"ProcessInstance", piId);
			}
		} catch (Throwable th) {
			ArchiverUtil.throwEx("BM_AR03040", 
								 "HandlerUtil.purgeProcessInstance()",
								 th, 
								 new Object[] { piId });
		}

	}
	
	/** 
	Purpose: 
	This method deletes all the process instance and its related data from BMDM. 
	*/ 
	public static void purgeProcessData(SqlMapClient mapClient, 
			 Map<Long, String> instanceIdList, 
			 boolean addToEventId) 
			 throws SQLException { 
		try { 
		// Data field rows are deleted one instance at a time, because each instance's map value
		// names its own data field table.
		Set<Long> instanceID = instanceIdList.keySet(); 
		HashMap<String, Object> queryParamsMap = new HashMap<String, Object>(); 
		
		// Every delete below runs in one transaction; if commitTransaction is not reached,
		// endTransaction in the finally block ends it without committing.
		mapClient.startTransaction(); 
		for (Long processInstanceId : instanceID) { 
		queryParamsMap.put("instanceId", processInstanceId); 
		queryParamsMap.put("tableName", instanceIdList.get(processInstanceId)); 
		mapClient.delete("bmarchiverDelete.deleteDataFields", queryParamsMap); 
		} 
		// instanceId is replaced by the list of all ids for the batch deletes. The tableName entry
		// left from the last loop pass stays in the map.
		queryParamsMap.put("instanceId", new ArrayList<Long>(instanceID)); 
		mapClient.delete("bmarchiverDelete.deleteSubProcessInfo", queryParamsMap); 
		mapClient.delete("bmarchiverDelete.deleteWorkItems", queryParamsMap); 
		mapClient.delete("bmarchiverDelete.deleteWorkSteps", queryParamsMap); 
		mapClient.delete("bmarchiverDelete.deleteCWorkItems", queryParamsMap); 
		mapClient.delete("bmarchiverDelete.deleteCSteps", queryParamsMap); 
		mapClient.delete("bmarchiverDelete.deleteCStepDS", queryParamsMap); 
		mapClient.delete("bmarchiverDelete.deleteProcessNotes", queryParamsMap); 
		mapClient.delete("bmarchiverDelete.deleteWorkItemResourceUsage", queryParamsMap); 
		mapClient.delete("bmarchiverDelete.deleteProcessAlerts", queryParamsMap); 
		// Event rows are removed only when addToEventId is true.
		if (addToEventId) { 
			mapClient.delete("bmarchiverDelete.deleteEvents", queryParamsMap); 
		} 
		// The process instance rows are deleted last, after all the delete statements above.
		mapClient.delete("bmarchiverDelete.deleteProcessInstance", queryParamsMap); 
			mapClient.commitTransaction(); 
			} finally { 
				  try { 
					// endTransaction failures are swallowed so they cannot replace an earlier
					// exception from the deletes.
					mapClient.endTransaction(); 
					} catch (Exception e) { 
					// ignore
					} 
					} 
			}

	/**
	 * Tells whether the given properties reach the same database account as the default BMDM
	 * connection, by comparing the JDBC URL and user reported by each connection's metadata.
	 */
	public static final boolean isBMDMProperties(Properties destDBProperties) {
		Connection conn = null;
		String sourceUser=null;
		String sourceURL=null;
		try {
			conn = SBMDatabase.self().getConnection();
			DatabaseMetaData md = conn.getMetaData();
			sourceUser = md.getUserName();
			sourceURL  = md.getURL();
		} catch (ArchiverException e) {
			throw e;
		} catch (Throwable th) {
			ArchiverUtil.throwEx("BM_AR03023", 
								 "ArchiverUtil.getBMDBProperties()", 
								 th);
		} finally {
			DBService.clean(null, null, conn);
		}
		String destUser = null;
		String destURL = null;
		try {
			conn = SBMDatabase.getConnection(destDBProperties);
			DatabaseMetaData md = conn.getMetaData();
			destUser = md.getUserName();
			destURL  = md.getURL();
			
		} catch (ArchiverException e) {
			throw e;
		} catch (Throwable th) {
			ArchiverUtil.throwEx("BM_AR03003",
					"ArchiverUtil.getSqlMapClient",
					th, new Object[] { "DB Connection", "properties",
									   DBStore.cloneAndRemovePassword(destDBProperties) });
		} finally {
			DBService.clean(null, null, conn);
		}
		// Any missing URL or user gives false, not an error.
		if (sourceURL==null || destURL==null || sourceUser==null || destUser==null) {
			return false;
		}
		// URL and user are compared trimmed and ignoring case, so " JDBC:x " matches "jdbc:x".
		if (!sourceURL.trim().equalsIgnoreCase(destURL.trim())) {
			return false;
		}
		if (!sourceUser.trim().equalsIgnoreCase(destUser.trim())) {
			return false;
		}
			
		return true;
	}

	/**
	 * Example: process id 42 gives BS_IDS_42.
	 */
	public static final String constructIDSTableName(final long processId) {
		return new StringBuilder().append("BS_IDS_")
		   						  .append(processId).toString();
	}
	
	public static final void logAndDisplayStatus(String message, Object[] args) {
		// The message is looked up with its arguments once, logged at info, and echoed to standard
		// output only for command-line runs.
		String msg = ArchiverUtil.getLogger().getMessage(message, args);
		ArchiverUtil.getLogger().info(msg);
		if (ArchiverUtil.isCmdExecution) {
			System.out.println("\n" + msg);
		}
	}
	
	/** 
	Purpose: 
	It surrounds the upper-cased string with double quotes and returns the 
	new string back. 
	@param objectName 
	@return objectName surrounded by quotes. 
	*/ 
	public static final String addQuotes(final String objectName) { 
	// The name is upper-cased before quoting: amount becomes "AMOUNT". A null name fails on
	// toUpperCase.
	StringBuffer sb = new StringBuffer("\"");
		sb.append(objectName.toUpperCase()).append("\"");
		return sb.toString(); 
	}

	public static final String trimQuotes(final String string){
		if (string != null && 
			string.startsWith("\"") &&
			string.endsWith("\"")) {
			// Only one outer pair of quotes is removed, and only when both ends have one: "\"T\""
			// becomes T, while "\"T" is returned unchanged.
			return string.substring(1, string.length() - 1);
		} else {
			return string;
		}
	}

	/**
	 * Returns the list of template data slot names for the given template ID. 
	 * @param templateID
	 * @param sqlMapClient
	 * @return List
	 */
	public static List<String> getDocumentDataslotNames(long templateID, SqlMapClient sqlMapClient) {
		List<String> dataSlotNames = null; 
		try {
			Map<String,Long> params = new HashMap<String, Long>();
			params.put("templateId",templateID);
			// Returns the names listed by selectPTDocDSNames for the template; any query failure
			// is reported through throwEx with the template id and query name.
			dataSlotNames = sqlMapClient.queryForList(
				"bmarchiverSelect.selectPTDocDSNames",params);
		} catch (Throwable th) {
			ArchiverUtil.throwEx("BM_AR03117", "HandlerUtil.getDocumentDataslotNames()",
					th, new Object[]{Long.valueOf(templateID),"bmarchiverSelect.selectPTDocDSNames"}); 
		}
		return dataSlotNames;
	}
	/**
	 * 
	 * @param piId
	 * @param sqlMapClient
	 * @return
	 */
	public static Map<String, String> getDocDataslotFolderIds(String dsName, List <String> folderIds, 
																long piId, SqlMapClient sqlMapClient) {
		Map<String,String> dataslots = null;
		Map<String,Object> param     = null;
		try {
			// The data field table name goes in as tableName and the data slot names as dsNames,
			// so the query reads those slots of one instance.
			param = new HashMap<String,Object>();
			param.put("instanceId",piId);
			param.put("tableName",dsName);
			param.put("dsNames",folderIds);
			// The single result row is cast to a map, keyed and valued as the selectDocDSFolderIds
			// mapping defines.
			dataslots = (Map<String,String>)
				sqlMapClient.queryForObject("bmarchiverSelect.selectDocDSFolderIds",param);
		} catch (Throwable th) {
			ArchiverUtil.throwEx("BM_AR03118", "HandlerUtil.getDocDataslotFolderIds()",
					th, new Object[]{param,"bmarchiverSelect.selectDocDSFolderIds"}); 
		}
		return dataslots;
	}
	
	/**
	 * It returns eventIds of process instances that started after given date time.
	 *  
	 * @param createDate
	 * @param maxProcessedEventId
	 * @param sqlMapClient
	 * @return
	 */
	public static Map<String, Long> getEventIdByCreateDate(long createDate, 
			long maxProcessedEventId,
			SqlMapClient sqlMapClient) 
			throws SQLException {
		Map<String, Long> eventIdsMap = null;
		// Unlike the other query helpers here, this one lets SQLException propagate directly
		// rather than going through throwEx.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("createDate", createDate);
		params.put("maxProcessedEventId", maxProcessedEventId);
		eventIdsMap = (Map<String, Long>) sqlMapClient.queryForObject(
						"bmarchiverSelect.selectEventIDByCreateDate",
						params);
		return eventIdsMap;
	}
	
	/**
	 * Holds one row of JDBC column metadata, filled by getColumns and turned into DDL by
	 * getAlterTableAddColumn. nullAllowed keeps the raw NULLABLE code, where 0 means no nulls.
	 */
	protected static class DBColumn {
		public String name; 
		public String type; 
		public int size; 
		public int nullAllowed; 
		public int scale;
		
		public String toString(){ 
			// Example: a VARCHAR of size 20 named A prints as A(20) VARCHAR.
			return this.name + "(" + this.size + ") " + this.type; 
			} 
		} 
}
