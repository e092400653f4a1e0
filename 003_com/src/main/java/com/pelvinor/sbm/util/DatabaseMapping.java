/*
 * Loads the type-mapping table for the configured database vendor from the DatabaseMapping.xml
 * resource and uses it to turn dataslot type names and Java classes into SQL column types. self()
 * builds one shared instance, and its init reads the vendor's data-source block into table-wide
 * settings and a Vector of SBMMap entries. Every lookup scans that Vector in file order and takes
 * the first entry whose dataslot or Java type matches. The DDL builders (CREATE TABLE, ALTER TABLE
 * ADD and DROP) sit on top of those lookups and change their syntax by vendor. refresh re-runs
 * init on the same instance, and close drops it so the next self() reloads.
 */
package com.pelvinor.sbm.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Handle mapping data slot to SQL type and java to data slot type. This
 * configuration file is used to map dataslot to the implementation for each
 * database vendor.
 */
public class DatabaseMapping {
	/**
	 * Separators for the ALTER TABLE ADD statement; the braces wrap the column list only for the
	 * vendors picked by isDbTypeRequireBraces.
	 */
	private static final String OPEN_BRACE = "( ";
	private static final String CLOSE_BRACE = " )";
	private static final String ADD = " ADD ";
	private static final String COMMA = ",";
	/**
	 * The shared instance, set and cleared only inside the class-locked methods self and close.
	 */
	private static DatabaseMapping self;

	/**
	 * Primitive java types
	 */
	private final static String PRIMITIVES[] = { "boolean", "byte", "char", "short", "int", "long", "float", "double" };

	/**
	 * Kept index-aligned with PRIMITIVES, so getJavaClassType can map "int" at index 4 to
	 * "java.lang.Integer" at index 4.
	 */
	private final static String PRIMITIVE_CLASSES[] = { "java.lang.Boolean", "java.lang.Byte", "java.lang.Character",
			"java.lang.Short", "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double" };

	/**
	 * Selectors passed to the private lookups: DATASLOT matches an entry's dataslot type and
	 * JAVATYPE matches its Java class name.
	 */
	private final static int DATASLOT = 0;
	private final static int JAVATYPE = 1;

	/**
	 * Vendor name from ServiceLocator; it picks the data-source block in the XML and drives every
	 * is<Vendor> check.
	 */
	private String DBVendorName;
	private int maxTableNameLength;
	private int recordSize;
	private boolean ddlAutocommit = true;
	private String createTableSuffix;
	/**
	 * Holds SBMMap entries in file order; readers scan whichever Vector is current, and importXML
	 * replaces it in one assignment.
	 */
	private volatile Vector mappings;

	private DatabaseMapping() {
	}

	/**
	 * Lazily creates and initialises the instance under the class lock. Any failure during init
	 * leaves self null again, so a later call retries, and the cause is rethrown wrapped in
	 * SBMException.
	 */
	public synchronized static DatabaseMapping self() throws IOException, ParserConfigurationException, SAXException {
		if (self == null) {
			try {
				self = new DatabaseMapping();
				self.init();
			} catch (Exception e) {
				self = null;
				throw new SBMException(e);
			}
		}

		return self;
	}

	/**
	 * loads the mapping file for the configured database vendor
	 */
	private final void init() throws IOException, ParserConfigurationException, SAXException {
		// The debug flag and logger come from the SBMUtil singleton, so that must be obtainable
		// before this runs.
		if (SBMUtil.self().DEBUG_UTIL) {
			SBMUtil.self().getLogger().debug("DatabaseMapping.init()");
		}

		// importXML builds the mappings in a fresh Vector and swaps it in once complete, so a
		// refresh replaces entries rather than appending to them.
		DBVendorName = ServiceLocator.self().getDatabaseName();
		// A missing resource fails at once with SBM_ERR_006 rather than at openStream.
		URL url = ResourceUtil.getResource("DatabaseMapping.xml");

		if (url == null) {
			throw new SBMException("SBM_ERR_006", "DatabaseMapping.init",
					new Object[] { "DatabaseMapping.xml", null });
		}

		// Reads the whole resource into memory in 4096-byte chunks; the bytes are then turned into
		// a String with the platform default charset.
		BufferedInputStream bis = new BufferedInputStream(url.openStream());
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = bis.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		bis.close();
		byte[] temp = bos.toByteArray();

		String sourceDtd = "DatabaseMapping.dtd";
		// Swaps the bare DTD name in the XML text for a file: URL under the configured absolute
		// conf path plus the common resources path, before parsing.
		String targetDtd = "file:///" + SBMUtil.self().ABSOLUTE_CONF_PATH
				+ SBMUtil.self().COMMON_RESOURCES_PATH + sourceDtd;
		String xmlString = SBMUtil.replace(new String(temp), sourceDtd, targetDtd);
		Element ele = (Element) DOMParser.getDocumentRoot(xmlString);

		// A null document root is reported as SBM_ERR_1651, with the file name appended to the
		// message.
		if (ele == null) {
			SBMException e = new SBMException("SBM_ERR_1651", "DatabaseMapping.init");
			e.appendMessage("<" + "DatabaseMapping.xml" + ">");
			throw e;
		}

		// Order matters: getDBMappingElement sets the vendor's table settings and narrows to its
		// type-mapping element before importXML reads the mapping children.
		ele = getDBMappingElement(ele);
		importXML(ele);
		url = null;
	}

	/**
	 * discards the singleton instance
	 */
	public final synchronized static void close() {
		// Only clears the static reference; callers that still hold the old instance keep using
		// it, and the next self() builds a fresh one.
		self = null;
	}

	/**
	 * called to regenerate from file
	 */
	public final synchronized void refresh() throws IOException, ParserConfigurationException, SAXException {
		// Re-reads the file into this same instance. Scalar settings are overwritten as
		// getDBMappingElement finds them, and the mapping Vector is replaced whole.
		if (SBMUtil.self().DEBUG_UTIL) {
			SBMUtil.self().getLogger().debug("DatabaseMapping.refresh()");
		}

		init();
	}

	public String getSQLType(String dsType) {
		return getSQLType(dsType, DATASLOT);
	}

	public String getSQLType(Class javaType) {
		// Primitive class names are first turned into their wrapper names, so int.class and
		// Integer.class resolve through the same Java-type entry.
		String javaClassName = getJavaClassType(javaType.getName());
		return getSQLType(javaClassName, JAVATYPE);
	}

	public String getSQLTypeWithSize(String dsType) {
		return getSQLTypeWithSize(dsType, DATASLOT);
	}

	public String getSQLTypeWithSize(Class javaType) {
		String javaClassName = getJavaClassType(javaType.getName());
		return getSQLTypeWithSize(javaClassName, JAVATYPE);
	}

	/**
	 * Returns the "bytes" attribute of the first entry whose dataslot type matches exactly
	 * (case-sensitive). It returns 0 for a null type, for no match, or when that attribute failed
	 * to parse.
	 */
	public int getSQLBytes(String dsType) {
		if (dsType == null) {
			return 0;
		}
		SBMMap map;
		String dataSlotType;

		for (int i = 0; i < mappings.size(); i++) {
			map = (SBMMap) mappings.elementAt(i);
			dataSlotType = map.getDSType();

			if (dsType.equals(dataSlotType)) {
				return map.getBytes();
			}
		}

		return 0;
	}

	/**
	 * Same as the String overload, but it matches on the wrapper class name, compared exactly.
	 */
	public int getSQLBytes(Class javaType) {
		if (javaType == null) {
			return 0;
		}
		SBMMap map;
		String type;
		String javaClassName = getJavaClassType(javaType.getName());

		for (int i = 0; i < mappings.size(); i++) {
			map = (SBMMap) mappings.elementAt(i);
			type = map.getJavaType();

			if (javaClassName.equals(type)) {
				return map.getBytes();
			}
		}

		return 0;
	}

	public int getSQLSize(String dsType) {
		return getSQLSize(dsType, DATASLOT);
	}

	/**
	 * get scale from the xml file for this dsType
	 */
	public int getSQLScale(String dsType) {
		return getSQLScale(dsType, DATASLOT);
	}

	public int getSQLSize(Class javaType) {
		String javaClassName = getJavaClassType(javaType.getName());
		return getSQLSize(javaClassName, JAVATYPE);
	}

	public int getRecordSize() {
		return recordSize;
	}

	/**
	 * Asks SBMDatabase on every call; importXML uses it to pick database-mb types over database
	 * types.
	 */
	public boolean isMultiByte() {
		return SBMDatabase.self().isMultibyteSchema();
	}

	/**
	 * return max table name length, capped at the given maximum
	 */
	public int getMaxTableNameLength(int maxAllowedLength) {
		// Works as a minimum: with 30 in the file and 18 allowed this returns 18, and with 12 in
		// the file it returns 12.
		if (maxTableNameLength > maxAllowedLength) {
			return maxAllowedLength;
		} else {
			return maxTableNameLength;
		}
	}

	public int getMaxTableNameLength() {
		return maxTableNameLength;
	}

	public boolean isDDLAutocommit() {
		return ddlAutocommit;
	}

	public String getCreateTableSuffix() {
		return createTableSuffix;
	}

	private void setCreateTableSuffix(String createTableSuffix) {
		this.createTableSuffix = createTableSuffix;
	}

	/**
	 * Default constraint name: table ORDERS gets ORDERS_pkey.
	 */
	public String getSQLCreateStatementForDS(String tableName, HashMap dataSlot) {
		String constraintName = tableName + "_pkey";
		return getSQLCreateStatementForDS(tableName, dataSlot, constraintName);
	}

	/**
	 * Builds CREATE TABLE from a map of dataslot name to attribute map (DATASLOTTYPE,
	 * DATASLOTSIZE, DATASLOTSCALE, DATA_NULL). The special key PRIMARY_KEY instead maps to the
	 * primary-key column list as a String. A null map is treated as empty.
	 */
	public String getSQLCreateStatementForDS(String tableName, HashMap dataSlot, String constraintName) {
		if (dataSlot == null) { // if no ds defined
			dataSlot = new HashMap();
		}

		String primaryKey = null;
		Map dataSlotAttrs;
		String dsName;
		Integer dsSize;
		Integer dsScale;
		Boolean dsNull;
		String sqlType;
		String dsType;
		String dsSizeString;
		StringBuilder sqlString = new StringBuilder(1024);
		sqlString.append("CREATE TABLE ");
		sqlString.append(tableName);
		sqlString.append("(");
		Iterator iterator = null;

		// The sorted list drops entries with no attributes or no type, while the map keeps them.
		// Any such entry makes the sizes differ, and the code then falls back to the map's own key
		// order, logging both orders.
		List dsList = sortDataSlotNames(dataSlot);
		if (dataSlot.size() == dsList.size()) {
			iterator = dsList.iterator();
		} else {
			String info_msg = "Sorting of dataslots failed."
					+ " Hence default order of dataslots is used for application data table creation.";
			SBMUtil.self().logger.info(info_msg);

			SBMUtil.self().logger.info("The unsorted order of dataslots :\n " + dataSlot.keySet());
			SBMUtil.self().logger.info("The sorted order of dataslots :\n " + dsList);

			iterator = dataSlot.keySet().iterator();
		}

		while (iterator.hasNext()) {
			dataSlotAttrs = null;
			dsSize = null;
			dsScale = null;
			dsNull = null;
			sqlType = null;
			dsSizeString = null;
			dsName = (String) iterator.next();

			// PRIMARY_KEY emits no column; its value is kept for the CONSTRAINT clause appended
			// after the loop.
			if (dsName.equals("PRIMARY_KEY")) {
				primaryKey = (String) dataSlot.get(dsName);
			} else {
				dataSlotAttrs = (Map) dataSlot.get(dsName);
				// Entries without attributes or a type are skipped silently and emit no column.
				if (dataSlotAttrs == null || dataSlotAttrs.isEmpty()) {
					continue;
				}
				dsType = (String) dataSlotAttrs.get("DATASLOTTYPE");
				if (dsType == null || "".equals(dsType)) {
					continue;
				}
				dsSize = (Integer) dataSlotAttrs.get("DATASLOTSIZE");
				dsScale = (Integer) dataSlotAttrs.get("DATASLOTSCALE");
				dsNull = (Boolean) dataSlotAttrs.get("DATA_NULL");

				if (dsSize != null) {
					dsSizeString = dsSize.toString();
				}

				// Size and scale combine as "size,scale": size 10 with scale 2 gives "10,2", and a
				// scale without a size is ignored.
				if (dsSize != null && dsScale != null) {
					dsSizeString = dsSizeString + "," + dsScale.toString();
				}

				if (SBMUtil.self().DEBUG_UTIL) {
					SBMUtil.self().getLogger().debug(" size string in create table is " + dsSizeString);
				}

				// For these four types the column size comes from the dataslot, or failing that
				// from the mapping's size text, and is wrapped onto the bare SQL type, e.g.
				// VARCHAR with 50 gives VARCHAR(50). Other types use the mapping's own
				// type-with-size.
				if (dsType.equals("STRING") || dsType.equals("URL") || dsType.equals("DOCUMENT")
						|| dsType.equals("DECIMAL")) {
					if (dsSizeString == null || "".equals(dsSizeString)) {
						dsSizeString = getSQLStringSize(dsType, DATASLOT);
					}
					sqlType = getSQLType(dsType, DATASLOT);
					sqlType = sqlType + "(" + dsSizeString + ")";
				} else {
					sqlType = getSQLTypeWithSize(dsType);
				}

				// A type with no mapping entry aborts the whole statement with SBM_ERR_1652,
				// naming the dataslot.
				if (sqlType == null) {
					throw new SBMException("SBM_ERR_1652", "DatabaseMapping.getSQLCreateStatementForDS",
							new Object[] { dsName });
				}

				sqlString.append(dsName);
				sqlString.append(" ");
				sqlString.append(sqlType);

				if (dsNull != null && !dsNull) {
					sqlString.append(" not null");
				}

				// Every column ends with a comma; the last character is replaced after the loop
				// instead of tracking which column is last.
				sqlString.append(",");
			} // end if PRIMARY_KEY
		}

		// CONSTRAINT TABLE_NAME_pkey PRIMARY KEY(Ds1,Ds2))

		// constraint name should not have space
		String constName = SBMUtil.replace(constraintName, " ", "_");
		// The clause begins with ", " because it replaces the trailing comma: "(A INT,B INT,"
		// becomes "(A INT,B INT, CONSTRAINT T_pkey PRIMARY KEY(A))".
		String constraintStr = ", CONSTRAINT " + constName + " PRIMARY KEY(" + primaryKey + "))";

		if (primaryKey != null) {
			sqlString.replace(sqlString.length() - 1, sqlString.length(), constraintStr);
		} else {
			// Without a primary key the trailing comma becomes the closing parenthesis.
			sqlString.replace(sqlString.length() - 1, sqlString.length(), ")");
		}

		// Sybase tables get LOCK DATAROWS, appended before any configured create-table suffix.
		if (isSybase()) {
			sqlString.append(" ");
			sqlString.append("LOCK DATAROWS");
		}

		String createTableSuffix = getCreateTableSuffix();
		if (createTableSuffix != null && createTableSuffix.trim().length() > 0) {
			sqlString.append(" ");
			sqlString.append(createTableSuffix);
		}

		if (SBMUtil.self().DEBUG_UTIL) {
			SBMUtil.self().getLogger()
					.debug("Dataslot table scheme for template is \n" + sqlString.toString());
		}

		return sqlString.toString();
	}

	/**
	 * to make sure dataslot creation is always sorted
	 * 
	 * @param dataSlot
	 */
	private List sortDataSlotNames(Map dataSlot) {
		List arrangedDS = new Vector();
		if (dataSlot == null || dataSlot.isEmpty()) {
			return arrangedDS;
		}

		Map primitiveDS = new HashMap();// ds with primitive data type
		Map stringDS = new HashMap();// ds with string like data type (nvarchar, etc)
		List blobDS = new Vector();// BLOB

		Iterator iterator = dataSlot.keySet().iterator();
		while (iterator.hasNext()) {
			String dsName = (String) iterator.next();

			// special columns are added first
			if (dsName.equals("PRIMARY_KEY")
					|| dsName.equals("PROCESS_TEMPLATE_ID")
					|| dsName.equals("PROCESS_INSTANCE_ID")) {
				arrangedDS.add(dsName);
				continue;
			}

			// The attribute map is cast to HashMap here, so any other Map implementation in
			// dataSlot fails with ClassCastException.
			HashMap dataSlotAttrs = (HashMap) dataSlot.get(dsName);
			if (dataSlotAttrs == null || dataSlotAttrs.isEmpty()) {
				continue;
			}

			String dsType = (String) dataSlotAttrs.get("DATASLOTTYPE");
			if (dsType == null || "".equals(dsType)) {
				continue;
			}

			if (dsType.equals("OBJECT")) { // BLOB
				blobDS.add(dsName);
				continue;
			}

			if (dsType.equals("STRING") || dsType.equals("URL")
					|| dsType.equals("DOCUMENT")) {
				// Falls back to the mapping's size text, which must then be a plain integer for
				// Integer.valueOf to parse; empty text throws NumberFormatException.
				Integer dsSize = (Integer) dataSlotAttrs.get("DATASLOTSIZE");
				if (dsSize == null) {
					String dsSizeString = getSQLStringSize(dsType, DATASLOT);
					dsSize = Integer.valueOf(dsSizeString);
				}
				stringDS.put(dsName, dsSize);
			} else {
				// Unmapped scalar types get byte count 0 from getSQLBytes.
				primitiveDS.put(dsName, getSQLBytes(dsType));
			}
		}

		primitiveDS = SBMUtil.sortMapByValue(primitiveDS);
		arrangedDS.addAll(primitiveDS.keySet());

		stringDS = SBMUtil.sortMapByValue(stringDS);
		arrangedDS.addAll(stringDS.keySet());

		arrangedDS.addAll(blobDS);
		return arrangedDS;
	}

	/**
	 * Emits one ALTER TABLE ... ADD covering every typed dataslot. Oracle, MySQL and OpenEdge wrap
	 * the list in braces, e.g. "ALTER TABLE T ADD ( A NUMBER(10),B VARCHAR(20)  )".
	 */
	public String getAlterAddSQLStatementForDS(String tableName, HashMap dataSlot) {
		StringBuilder sqlString = new StringBuilder(512);
		sqlString.append("ALTER TABLE ").append(tableName).append(ADD);

		if (isDbTypeRequireBraces()) {
			sqlString.append(OPEN_BRACE);
		}

		addDataSlotsToQuery(dataSlot, sqlString);

		if (isDbTypeRequireBraces()) {
			sqlString.append(CLOSE_BRACE);
		}

		return sqlString.toString();
	}

	private boolean isDbTypeRequireBraces() {
		return isOracle() || isMySQL() || SBMDatabase.self().isOpenEdge();
	}

	/**
	 * Columns are joined with a comma, or with a repeated " ADD " for DB2, giving "ADD A ... ADD B
	 * ...". Entries without attributes or a type add nothing and do not consume the first-column
	 * slot.
	 */
	private void addDataSlotsToQuery(Map<Object, Object> dataSlot, StringBuilder sqlString) {
		Iterator<Object> iterator = dataSlot.keySet().iterator();
		boolean firstDs = true;
		while (iterator.hasNext()) {
			String dsName = (String) iterator.next();
			Map<Object, Object> dataSlotAttrs = (Map) dataSlot.get(dsName);

			if (MapUtils.isEmpty(dataSlotAttrs))
				continue;

			String dsType = (String) dataSlotAttrs.get("DATASLOTTYPE");

			if (StringUtils.isEmpty(dsType)) {
				continue;
			}

			if (!firstDs) {
				sqlString.append(isDB2() ? ADD : COMMA);
			} else {
				firstDs = false;
			}

			Integer dsSize = (Integer) dataSlotAttrs.get("DATASLOTSIZE");
			Integer dsScale = (Integer) dataSlotAttrs.get("DATASLOTSCALE");

			String dsSizeString = null;
			if (dsSize != null) {
				dsSizeString = dsSize.toString();
			}

			if (dsSize != null && dsScale != null) {
				dsSizeString = dsSizeString + COMMA + dsScale;
			}
			if (SBMUtil.self().DEBUG_UTIL) {
				SBMUtil.self().getLogger().debug(" size string in alter table is " + dsSizeString);
			}

			String sqlType = getSqlType(dsSizeString, dsName, dsType);
			sqlString.append(dsName).append(" ").append(sqlType);
		}
	}

	/**
	 * Resolves the SQL type by the same rules as the CREATE TABLE loop. The sized form keeps a
	 * trailing space, and no mapping raises SBM_ERR_1652.
	 */
	private String getSqlType(String dsSizeString, String dsName, String dsType) {
		String sqlType;
		if (dsType.equals("STRING") || dsType.equals("URL") || dsType.equals("DOCUMENT")
				|| dsType.equals("DECIMAL")) {
			if (StringUtils.isEmpty(dsSizeString)) {
				dsSizeString = getSQLStringSize(dsType, DATASLOT);
			}

			sqlType = getSQLType(dsType, DATASLOT) + "(" + dsSizeString + ") ";
		} else {
			sqlType = getSQLTypeWithSize(dsType);
		}

		if (sqlType == null) {
			throw new SBMException("SBM_ERR_1652", "DatabaseMapping.getSQLCreateStatementForDS",
					new Object[] { dsName });
		}
		return sqlType;
	}

	/**
	 * Returns the drop statements as a list because OpenEdge needs one statement per column, while
	 * the other vendors get a single statement with every typed dataslot.
	 */
	public List<String> getAlterDropSQLStatementForDS(String tableName, HashMap dataSlot) {
		Map dataSlotAttrs = null;
		String dsName = null;
		String dsType = null;

		List<String> sqlStmts = new ArrayList<>();
		StringBuilder sqlString = new StringBuilder(512);

		// Oracle syntax
		// ALTER TABLE nmalprcfl DROP (nmalserlids,serlids)
		// DB2 syntax
		// ALTER TABLE nmalpronal DROP COLUMN serlids, prtyprihig
		sqlString.append(" ALTER TABLE ");
		sqlString.append(tableName);

		// Only Oracle gets a parenthesised list; every other vendor starts with DROP COLUMN.
		if (isOracle()) {
			sqlString.append(" DROP ").append(" (");
		} else {
			sqlString.append(" DROP COLUMN ");
		}

		boolean firstds = true;
		Iterator iterator = dataSlot.keySet().iterator();
		while (iterator.hasNext()) {
			dataSlotAttrs = null;
			dsName = (String) iterator.next();
			dataSlotAttrs = (Map) dataSlot.get(dsName);
			if (dataSlotAttrs == null || dataSlotAttrs.isEmpty()) {
				continue;
			}

			dsType = (String) dataSlotAttrs.get("DATASLOTTYPE");
			if (dsType == null || dsType.trim().length() == 0) {
				continue;
			}

			// OpenEdge drops a single column per statement
			if (SBMDatabase.self().isOpenEdge()) {
				// Copies the shared prefix so each column gets its own statement; the prefix
				// itself is never extended on this path.
				StringBuilder dropStmt = new StringBuilder(sqlString).append(dsName);
				sqlStmts.add(dropStmt.toString());
				continue;
			}

			// Joins columns by vendor: MySQL gives ", DROP COLUMN B", DB2 gives " DROP COLUMN B",
			// and others, Oracle included, give ", B".
			if (!firstds) {
				if (isMySQL()) {
					sqlString.append(", ");
				}

				if (isDB2() || isMySQL()) {
					// DB2 or MySQL with multiple columns
					sqlString.append(" DROP COLUMN ");
				} else {
					sqlString.append(", ");
				}
			} else {
				firstds = false;
			}
			sqlString.append(dsName);
		}

		if (isOracle()) {
			sqlString.append(") ");
		}

		// For OpenEdge the combined statement still ends at the bare prefix, so it is left out and
		// only the per-column statements are returned.
		if (!SBMDatabase.self().isOpenEdge()) {
			sqlStmts.add(sqlString.toString());
		}

		return sqlStmts;
	}

	/**
	 * creates SQL Type based on java type
	 */
	public String getSQLCreateStatement(String tableName, HashMap columns) {
		StringBuilder sqlString = new StringBuilder("CREATE TABLE ");
		sqlString.append(tableName);
		sqlString.append("(");

		String name = null;
		Class javaType = null;
		String sqlType = null;
		String primaryKey = null;

		Iterator iterator = columns.keySet().iterator();
		while (iterator.hasNext()) {
			name = (String) iterator.next();
			if (name.equalsIgnoreCase("PRIMARY_KEY")) {
				primaryKey = (String) columns.get(name);
			} else {
				javaType = (Class) columns.get(name);
				sqlType = getSQLTypeWithSize(javaType);
				if (sqlType == null) {
					throw new SBMException("SBM_ERR_1653", "DatabaseMapping.getSQLCreateStatement",
							new Object[] { javaType.getName() });
				}

				sqlString.append(name);
				sqlString.append(" ");
				sqlString.append(sqlType);
				sqlString.append(",");
			}
		}
		// CONSTRAINT TABLE_NAME_pkey PRIMARY KEY(Ds1,Ds2))
		String constraintStr = ", CONSTRAINT " + tableName + "_pkey" + " PRIMARY KEY(" + primaryKey + "))";

		if (primaryKey != null) {
			sqlString.replace(sqlString.length() - 1, sqlString.length(), constraintStr);
		} else {
			sqlString.replace(sqlString.length() - 1, sqlString.length(), ")");
		}

		String createTableSuffix = getCreateTableSuffix();
		if (createTableSuffix != null && createTableSuffix.trim().length() > 0) {
			sqlString.append(" ");
			sqlString.append(createTableSuffix);
		}

		return sqlString.toString();
	}

	/*
	 * search for the key (type)
	 * 
	 * @param type
	 * 
	 * @param val
	 * 
	 * @return sql data type
	 */
	private String getSQLTypeWithSize(String type, int val) {
		SBMMap map = null;
		String SQLType = null;
		String typeTemp = null;

		for (int i = 0; i < mappings.size(); i++) {
			map = (SBMMap) mappings.elementAt(i);

			if (val == DATASLOT) {
				typeTemp = map.getDSType();
			} else if (val == JAVATYPE) {
				typeTemp = map.getJavaType();
			}

			if (typeTemp != null && typeTemp.equalsIgnoreCase(type)) {
				SQLType = map.getSQLTypeWithSize();
				break;
			}
		}

		return SQLType;
	}

	/**
	 * Returns the raw size text, such as "10,2" or "255", of the first match, or "" when nothing
	 * matches.
	 */
	private String getSQLStringSize(String type, int val) {
		SBMMap map = null;
		String size = "";
		String typeTemp = null;

		for (int i = 0; i < mappings.size(); i++) {
			map = (SBMMap) mappings.elementAt(i);

			if (val == DATASLOT) {
				typeTemp = map.getDSType();
			} else if (val == JAVATYPE) {
				typeTemp = map.getJavaType();
			}

			if (typeTemp != null && typeTemp.equalsIgnoreCase(type)) {
				size = map.getStringSize();
				break;
			}
		}

		return size;
	}

	/**
	 * Like getSQLTypeWithSize but returns the bare SQL type, with null when no entry matches.
	 */
	private String getSQLType(String type, int val) {
		SBMMap map = null;
		String SQLType = null;
		String typeTemp = null;

		for (int i = 0; i < mappings.size(); i++) {
			map = (SBMMap) mappings.elementAt(i);

			if (val == DATASLOT) {
				typeTemp = map.getDSType();
			} else if (val == JAVATYPE) {
				typeTemp = map.getJavaType();
			}

			if (typeTemp != null && typeTemp.equalsIgnoreCase(type)) {
				SQLType = map.getSQLType();
				break;
			}
		}

		return SQLType;
	}

	/**
	 * Returns the first token of the size text parsed by importXML, or 0 when nothing matches or
	 * no size was given.
	 */
	private int getSQLSize(String type, int val) {
		SBMMap map = null;
		int SQLSize = 0;
		String typeTemp = null;

		for (int i = 0; i < mappings.size(); i++) {
			map = (SBMMap) mappings.elementAt(i);

			if (val == DATASLOT) {
				typeTemp = map.getDSType();
			} else if (val == JAVATYPE) {
				typeTemp = map.getJavaType();
			}

			if (typeTemp != null && typeTemp.equalsIgnoreCase(type)) {
				SQLSize = map.getSize();
				break;
			}
		}

		return SQLSize;
	}

	/**
	 * Returns the second size token, the part after the comma, of the first match: 0 when there is
	 * none or no match, and -1 for a null type.
	 */
	private int getSQLScale(String type, int val) {
		if (type == null) {
			return -1;
		}

		int scale = 0;
		SBMMap map = null;
		String typeTemp = null;

		for (int i = 0; i < mappings.size(); i++) {
			map = (SBMMap) mappings.elementAt(i);

			if (val == DATASLOT) {
				typeTemp = map.getDSType();
			} else if (val == JAVATYPE) {
				typeTemp = map.getJavaType();
			}

			if (typeTemp != null && typeTemp.equalsIgnoreCase(type)) {
				scale = map.getScale();
				break;
			}
		}

		return scale;
	}

	/**
	 * maps a primitive type name to its wrapper class name
	 */
	private String getJavaClassType(String javaType) {
		for (int i = 0; i < PRIMITIVES.length; i++) {
			if (javaType.equals(PRIMITIVES[i])) {
				javaType = PRIMITIVE_CLASSES[i];
				break;
			}
		}

		return javaType;
	}

	/**
	 * Reads the mapping children of the element and adds them to the mappings
	 * 
	 * @param element
	 *            a element with data
	 */
	private void importXML(Element element) {
		Iterator iterator = DOMParser.getChildrenByTagName(element, "mapping");

		// A null iterator means the type-mapping element had no usable mapping children, which is
		// reported as SBM_ERR_1654 for the vendor.
		if (iterator == null) {
			throw new SBMException("SBM_ERR_1654", "DatabaseMapping.importXML",
					new Object[] { DBVendorName });
		}

		Element mappingElement = null;
		Vector loaded = new Vector();

		SBMMap map = null;
		Element sizeElement;
		StringTokenizer st = null;

		while (iterator.hasNext()) {
			mappingElement = (Element) iterator.next();

			map = new SBMMap();
			map.javaType = DOMParser.getText(DOMParser.getChild(mappingElement, "java"));
			map.dataSlotType = DOMParser.getText(DOMParser.getChild(mappingElement, "dataslot"));
			map.sqlType = DOMParser.getText(DOMParser.getChild(mappingElement, "database"));
			String initialSqlType = map.sqlType;

			if (isMultiByte()) {
				Element database_mb_ele = DOMParser.getChild(mappingElement, "database-mb");
				if (database_mb_ele != null) {
					String mbSqlType = DOMParser.getText(database_mb_ele);
					// The multibyte type is used only when it is non-blank; otherwise the plain
					// database type is kept.
					if (mbSqlType != null && mbSqlType.trim().length() != 0) { // if not empty use as sqlType
						map.sqlType = mbSqlType;
					}
				}
			}

			if (map.sqlType == null) {
				throw new SBMException("SBM_ERR_1653", "DatabaseMapping.importXML",
						new Object[] { map.javaType });
			}

			if (SBMUtil.self().DEBUG_UTIL) {
				SBMUtil.self().getLogger().debugKey("SBM_ERR_1659", "DatabaseMapping.importXML(Element)",
						new Object[] { getDatabaseName(), Boolean.valueOf(isMultiByte()), map.dataSlotType,
								initialSqlType, map.sqlType });
			}

			sizeElement = DOMParser.getChild(mappingElement, "size");
			map.sizeString = DOMParser.getText(sizeElement);

			try {
				// A missing or non-numeric bytes attribute is swallowed and leaves bytes at 0,
				// which getSQLBytes then reports.
				map.bytes = Integer.parseInt(sizeElement.getAttribute("bytes"));
			} catch (Throwable e) {
			}

			if (map.sizeString != null) {
				// Splits the size text on commas: "10,2" gives size 10 and scale 2, "255" gives
				// size 255 and leaves scale 0, and a non-numeric token throws
				// NumberFormatException.
				st = new StringTokenizer(map.sizeString, COMMA);

				if (st.hasMoreTokens()) {
					map.size = Integer.valueOf(st.nextToken());
				}

				if (st.hasMoreTokens()) {
					map.scale = new Integer(st.nextToken());
				}
			}

			loaded.add(map);
		}

		mappings = loaded;
	}

	/**
	 * Finds the first data-source whose name attribute equals the vendor name, ignoring case. It
	 * reads that block's table limits, record size, DDL autocommit flag and create-table suffix
	 * into this instance, and stores the read-only-transaction text in the shared SBMUtil
	 * instance.
	 */
	private Element getDBMappingElement(Element ele) {
		Iterator iterator = DOMParser.getChildrenByTagName(ele, "data-source");
		Element typeMappingElement = null;
		boolean found = false;

		while (iterator.hasNext()) {
			typeMappingElement = (Element) iterator.next();
			String name = typeMappingElement.getAttribute("name");

			if (name.equalsIgnoreCase(DBVendorName)) {
				found = true;

				Element child;
				maxTableNameLength = DOMParser.getInt(DOMParser.getChild(typeMappingElement, "max-table-name"));
				SBMUtil.self().DB_READONLY_TRANSACTION = DOMParser
						.getText(DOMParser.getChild(typeMappingElement, "read-only-transaction"));
				recordSize = DOMParser.getInt(DOMParser.getChild(typeMappingElement, "record-size"));

				child = DOMParser.getChild(typeMappingElement, "ddl-autocommit");
				// DDL autocommit and the suffix are set only when their elements exist; otherwise
				// they keep their current values.
				if (child != null) {
					ddlAutocommit = DOMParser.getBoolean(child);
				}

				child = DOMParser.getChild(typeMappingElement, "create-table");
				if (child != null) {
					Element suffixEle = DOMParser.getChild(child, "statement-suffix");
					if (suffixEle != null) {
						createTableSuffix = DOMParser.getText(suffixEle);
					}
				}

				break;
			}
		}

		// Returns the type-mapping child of the matched block; with no matching vendor the load
		// fails with SBM_ERR_1654.
		if (found) {
			return DOMParser.getChild(typeMappingElement, "type-mapping");
		} else {
			throw new SBMException("SBM_ERR_1654", "DatabaseMapping.getDBMappingElement",
					new Object[] { DBVendorName });
		}
	}

	public String getDatabaseName() {
		return DBVendorName;
	}

	/**
	 * Each vendor check compares the configured name, ignoring case, with one fixed name.
	 */
	public boolean isOracle() {
		return DBVendorName.equalsIgnoreCase("oracle");
	}

	/**
	 * check if the db vendor is sybase
	 */
	public boolean isSybase() {
		return DBVendorName.equalsIgnoreCase("sybase");
	}

	public boolean isSQLServer() {
		return DBVendorName.equalsIgnoreCase("mssqlserver");
	}

	public boolean isDB2() {
		return DBVendorName.equalsIgnoreCase("ibmdb2");
	}

	public boolean isMySQL() {
		return DBVendorName.equalsIgnoreCase("mysql");
	}

	/**
	 * MAP CONTAINS: java, dataslot, sql
	 */
	private static class SBMMap {
		private String javaType;
		private String sqlType;
		private String dataSlotType;
		private int size = 0;
		private int scale = 0;
		private String sizeString = "";
		private int bytes;

		/**
		 * get DataSlot type
		 */
		private String getDSType() {
			return dataSlotType;
		}

		/**
		 * get SQL type
		 */
		private String getSQLType() {
			return sqlType;
		}

		/**
		 * get SQL type with size
		 */
		private String getSQLTypeWithSize() {
			// Appends the raw size text in parentheses, so a type of NUMBER with "10,2" gives
			// NUMBER(10,2); empty or null size text returns the bare type.
			String sqlType = getSQLType();

			if (sqlType == null) {
				return null;
			}

			if (sizeString != null && !"".equals(sizeString)) {
				return sqlType + "(" + sizeString + ")";
			} else {
				return sqlType;
			}
		}

		private String getStringSize() {
			return sizeString;
		}

		private int getSize() {
			return size;
		}

		private int getScale() {
			return scale;
		}

		/**
		 * get java type
		 */
		private String getJavaType() {
			return javaType;
		}

		private int getBytes() {
			return bytes;
		}

		@Override
		public String toString() {
			return "java:" + javaType + " dataSlot:" + dataSlotType + " sql:" + sqlType + " bytes:" + bytes;
		}
	}
}
