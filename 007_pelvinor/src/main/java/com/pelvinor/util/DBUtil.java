package com.pelvinor.util;

import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBUtil {

	public static final String DB_SYBASE = "sybase";
	public static final String DB_ORACLE = "oracle";
	public static final String DB_DB2 = "ibmdb2";
	public static final String DB_MSSQLSERVER = "mssqlserver";
	public static final String DB_OPENEDGE = "openedge";
	public static final String SBM_CLUSTER_INFO = "SBM_CLUSTER_INFO";

	/**
	 * The owner filters compare against these, so they must be set before any table scan. DB_NAME
	 * must equal one of the DB_ constants exactly to select a dialect.
	 */
	public static String USER_SCHEMA = null;
	public static String USER_CATALOG = null;
	public static String DB_NAME = null;

	/**
	 * When true, drops proceed without prompting. getConfirmation also sets it after a yes.
	 */
	public static boolean mbForce = false;
	public static final String SBMDB_PROPERTIES = "oebpsdb.properties";

	private static com.pelvinor.sbm.util.logger.SBMLogger dbLog = null;
	private static final String SBM = "OEBPS";
	private static final String resource = "oebpslog.conf"; // logger config
															// file
	private static final String SBM_MESSAGE_FILE = "SBMMessages"; // message
																	// bundle

	private static boolean multibyte = false;

	public static com.pelvinor.sbm.util.logger.SBMLogger getLogger() {
		// The logger is created on first use and reused afterwards.
		if (dbLog == null) {
			dbLog = LoggerManager.self().createLogger(SBM, resource,
					SBM_MESSAGE_FILE);
		}
		return dbLog;
	}

	/**
	 * Utility method for reading SQL statements from the given file and
	 * executing them.
	 *
	 * @param dir
	 *            Directory where SQL file is located
	 * @param file
	 *            SQL file name
	 * @param conn
	 *            JDBC Connection
	 * @param ignoreException
	 *            Whether SQL errors should be suppressed
	 */
	public static final void executeFile(String dir, String file,
			Connection conn, boolean ignoreException) {
		// Errors opening or reading the file are printed and logged, not thrown.
		File sql = new File(dir, file);
		FileReader r = null;

		try {
			r = new FileReader(sql);
			executeBulk(r, conn, ignoreException);
		} catch (FileNotFoundException fnfe) {
			System.out.println("Can not find SQL file:" + file);
			System.out.println(fnfe.getMessage());
			getLogger().error("Can not find SQL file:" + file);
			getLogger().error(fnfe.getMessage());
		} catch (IOException ioe) {
			System.out.println("Error reading SQL file:" + file);
			System.out.println(ioe.getMessage());
			getLogger().error("Error reading SQL file:" + file, ioe);
		}
	}

	/**
	 * Utility method for reading SQL statements from the given Reader and
	 * executing them.
	 *
	 * @param r
	 *            Reader having SQL statements
	 * @param conn
	 *            JDBC Connection
	 * @param ignoreException
	 *            Whether SQL errors should be suppressed
	 */
	public static final void executeBulk(Reader r, Connection conn,
			boolean ignoreException) {
		BufferedReader stmt = null;
		try {
			stmt = new BufferedReader(r);
			String line = null;
			int lastIndex = -1;
			StringBuffer buf = new StringBuffer();

			while ((line = stmt.readLine()) != null) {
				int len = line.length();
				int j = 0;
				while ((j < len) && (line.charAt(j) == ' ')) {
					j++;
				}
				// don't execute commands starting with certain keywords
				if (line.startsWith("--", j) || line.startsWith("exit", j)
						|| line.trim().equalsIgnoreCase("go")) {
					continue;
				}

				// Each ';' on a line ends a statement. The text after the last one starts the
				// buffer for the next statement; lines of one statement are joined with a newline.
				lastIndex = line.indexOf(';');

				while (lastIndex != -1) {
					buf.append(line.substring(0, lastIndex));
					executeSQLStatement(buf.toString(), conn, ignoreException);
					buf = new StringBuffer();
					line = line.substring((lastIndex + 1), line.length());
					lastIndex = line.indexOf(';');
				}
				buf.append(line).append('\n');
			}

			// Text left without a closing ';' at end of input is executed as one last statement.
			if (buf.toString().trim().length() > 0) {
				System.out.println("buf.length " + buf.length());
				executeSQLStatement(buf.toString(), conn, ignoreException);
			}

			// Closing the BufferedReader also closes the Reader passed in, including the
			// FileReader opened by executeFile.
			stmt.close();
			stmt = null;
		} catch (IOException ioe) {
			System.out.println("IOException in executing bulk SQL commands.");
			System.out.println(ioe.getMessage());
			getLogger().error(
					"IOException in executing bulk SQL commands.", ioe);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Executes a single SQL statement, converting it for the multibyte schema
	 * first when multibyte mode is on.
	 *
	 * @param sql
	 *            SQL statement
	 * @param conn
	 *            JDBC Connection
	 * @param ignoreException
	 *            Whether SQL errors should be suppressed
	 */
	public static final void executeSQLStatement(String sql, Connection conn,
			boolean ignoreException) {
		Statement stmt = null;
		ResultSet rs = null;

		// Conversion runs outside the try, so a RuntimeException from convertToMB (for example
		// DB_NAME null or an unsupported type) reaches the caller even when ignoreException is
		// true. ignoreException only silences SQLException reporting.
		if (isMultibyte()) {
			sql = convertToMB(sql, DB_NAME, getLogger());
		}

		try {
			stmt = conn.createStatement();
			// A result set is fetched only when the statement produced one, and it is closed in
			// finally without reading any rows.
			if (stmt.execute(sql)) {
				rs = stmt.getResultSet();
			}
		} catch (SQLException sqle) {
			if (!ignoreException) {
				System.out.println("SQLException while executing: " + sql);
				System.out.println(sqle.getMessage());
				getLogger().error("SQLException while executing: " + sql,
						sqle);
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Utility method for checking tables with given name pattern and drop only
	 * those tables which have at least one column name matching with the given
	 * pattern.
	 *
	 * @param tablePattern
	 *            Pattern to match table name
	 * @param columnPattern
	 *            Pattern to match columns in above tables
	 * @param conn
	 *            JDBC Connection
	 *
	 */
	public static void dropTablesWithPattern(String tablePattern,
			String columnPattern, Connection conn) {
		ResultSet results = null;
		String tabName = null;
		String catName = null;
		String schemaName = null;

		try {
			results = conn.getMetaData().getColumns(null, null, tablePattern,
					columnPattern);

			while (results.next()) {
				schemaName = results.getString("TABLE_SCHEM");
				catName = results.getString("TABLE_CAT");

				if (isTableOwner(catName, schemaName)) {
					tabName = results.getString("TABLE_NAME");

					boolean deleteTable = true;

					// When mbForce is off, each table is confirmed separately, but one yes sets
					// mbForce and skips the remaining prompts.
					if (!mbForce) {
						deleteTable = getConfirmation("Do you want to drop table <"
								+ tabName + "> ?");
					}
					if (deleteTable) {
						getLogger().info(
								"\tDropping table with name: " + tabName);
						System.out.println("\tDropping table with name: "
								+ tabName);
						dropTable(tabName, conn);
					}
				}
			}
		} catch (Throwable e) {
			// Any failure ends the scan, and the remaining rows are not processed. tabName holds
			// the last owned table seen, or null.
			getLogger().error(
					"Error while dropping tables with pattern " + tablePattern
							+ " and table name " + tabName);
			getLogger().error(e.getMessage());
		} finally {
			if (results != null) {
				try {
					results.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Utility method for checking SBM tables.
	 *
	 * @param tablePattern
	 *            Pattern to match table name
	 * @param columnPattern
	 *            array of columnpatterns to match columns in above tables
	 * @param conn
	 *            JDBC Connection
	 *
	 */
	public static ArrayList getSBMTablesWithPatterns(String tablePattern,
			String[] columnPattern, Connection conn) {
		ArrayList tables = new ArrayList();
		ResultSet results = null;
		String tabName = null;
		String catName = null;
		String schemaName = null;
		ArrayList tabObjs = null;

		try {
			for (int i = 0; i < columnPattern.length; i++) {
				results = conn.getMetaData().getColumns(null, null,
						tablePattern, columnPattern[i]);

				tabObjs = new ArrayList();

				while (results.next()) {
					schemaName = results.getString("TABLE_SCHEM");
					catName = results.getString("TABLE_CAT");
					tabName = results.getString("TABLE_NAME");

					if (isTableOwner(catName, schemaName)) {
						// Exclude any table which has name pattern as BIN$.*==0

						if (isOracle()) {
							// Keeps a name only if it neither starts with BIN$ nor ends with ==0,
							// which leaves Oracle recycle-bin objects out.
							if (!tabName.startsWith("BIN$")
									&& !tabName.endsWith("==0")) {
								tabObjs.add(new String(tabName));
							}
						} else {
							tabObjs.add(new String(tabName));
						}
					}
					tabName = null;
				}
				results.close();
				results = null;
				// The first pattern's result seeds the list and each later pattern narrows it, so
				// a name survives only if it has a column matching every pattern. An empty pattern
				// array returns an empty list, and an exception returns whatever was collected so
				// far.
				if (i == 0) {
					tables = tabObjs;
				} else {
					tables = getCommonTables(tables, tabObjs);
				}
			}
		} catch (Exception e) {
			System.out
					.println("Exception while getting SBM table with patterns.");
			System.out.println(e.getMessage());
			getLogger()
					.error("Exception while getting SBM table with patterns.", e);
		} finally {
			if (results != null) {
				try {
					results.close();
				} catch (Exception e) {
				}
			}
		}
		return tables;
	}

	/**
	 * Returns the set of table names that are common between the input table
	 * names.
	 *
	 * @param tabs1
	 *            ArrayList of table names.
	 * @param tabs2
	 *            ArrayList of table names.
	 * @return ArrayList of table names common between tabs1 and tabs2
	 *
	 */
	public static ArrayList getCommonTables(ArrayList tabs1, ArrayList tabs2) {
		ArrayList commonTabs = new ArrayList();
		String t1 = null;
		String t2 = null;
		boolean commonTab = false;
		for (int i = 0; i < tabs1.size(); i++) {
			t1 = (String) tabs1.get(i);
			commonTab = false;
			for (int j = 0; j < tabs2.size(); j++) {
				t2 = (String) tabs2.get(j);
				// Names are compared after trimming but case-sensitively. The result follows the
				// order of tabs1, and each duplicate in tabs1 is kept.
				if (t1.trim().equals(t2.trim())) {
					commonTab = true;
					break;
				}
			}
			if (commonTab) {
				commonTabs.add(new String(t1));
			}
		}
		return commonTabs;
	}

	/**
	 * Drops Process Template, Global Data and Imported Task tables
	 *
	 * @param Connection
	 *            object
	 */
	public static void dropStrayTables(Connection conn) {
		// drop tables with name similar to Tables created hosting all process
		// templates
		System.out
				.println("\nChecking if any tables exist with name starting with: BS_");
		// The prefix-based drops run before dropSBMTables, so tables removed here are no longer
		// found by its wider column-based scan. In these metadata patterns '_' matches any single
		// character and '%' any sequence.
		DBUtil.dropTablesWithPattern("BS_%", "PROCESS_TEMPLATE_ID", conn);

		// drop tables with name similar to Tables created for process template
		// global data
		System.out
				.println("\nChecking if any tables exist with name starting with: BIZLOGIC_GLOBALDS_");
		DBUtil.dropTablesWithPattern("BIZLOGIC_GLOBALDS_%",
				"PROCESS_TEMPLATE_ID", conn);

		// drop tables with name similar to Tables created for Imported Tasks
		System.out
				.println("\nChecking if any tables exist with name starting with: BIZLOGIC_DS_");
		DBUtil.dropTablesWithPattern("BIZLOGIC_DS_%", "PROCESS_TEMPLATE_ID",
				conn);

		dropSBMTables(conn);
	}

	/**
	 * Drops all tables and views which have both PROCESS_INSTANCE_ID and
	 * PROCESS_TEMPLATE_ID as Columns
	 *
	 * @param Connection
	 *            object
	 */
	public static void dropSBMTables(Connection conn) {
		try {
			ArrayList sbmTabs = new ArrayList();

			// drop all tables and views having both PROCESS_TEMPLATE_ID and
			// PROCESS_INSTANCE_ID columns
			System.out
					.println("\nChecking if any table or view exist with column names: PROCESS_TEMPLATE_ID");
			System.out.println("and PROCESS_INSTANCE_ID");
			sbmTabs = getSBMTablesWithPatterns("%", new String[] {
					"PROCESS_TEMPLATE_ID%", "PROCESS_INSTANCE_ID%" }, conn);
			// removeAll matches exact, case-sensitive names, so only these three spellings are
			// spared.
			sbmTabs.removeAll(getExcludeTabsViews());
			sbmTabs = new ArrayList(new LinkedHashSet(sbmTabs));

			for (int i = 0; i < sbmTabs.size(); i++) {
				String str = (String) sbmTabs.get(i);

				boolean deleteTable = true;

				if (!mbForce) {
					deleteTable = getConfirmation("Do you want to drop or view table <"
							+ str + "> ?");
				}
				if (deleteTable) {
					getLogger().info("\tDropping table or view with name: " + str);
					System.out.println("\tDropping table or view with name: "
							+ str);
					// isTable also returns false on a metadata error, so such a name is dropped as
					// a view.
					if (isTable(str, conn)) {
						dropTable(str, conn);
					} else {
						dropView(str, conn);
					}
				}
			}
		} catch (Throwable e) {
			System.out.println("Exception while dropping SBM tables.");
			System.out.println(e.getMessage());
			getLogger().error("Error while dropping SBM tables.", e);
		}
	}

	/**
	 * Names of tables and views that are excluded from dropping.
	 *
	 * @return List of table and view names.
	 *
	 */
	private static List<String> getExcludeTabsViews() {
		List<String> al = new ArrayList<String>();
		al.add("WORKITEM_VIEW");
		al.add("WORKSTEP_VIEW");
		al.add("DECISION_PATH");
		return al;
	}

	/**
	 * Utility method for listing all tables owned by the current user.
	 *
	 * @param Connection
	 *            object
	 * @return ArrayList of table names.
	 *
	 */
	public static ArrayList getNonSBMTables(Connection conn) {
		ArrayList lst = new ArrayList();
		ResultSet results = null;
		String tabName = null;
		String catName = null;
		String schemaName = null;

		try {
			// Only objects of type TABLE are listed. Views are not included, and no SBM filtering
			// happens here.
			results = conn.getMetaData().getTables(null, null, "%",
					new String[] { "TABLE" });
			while (results.next()) {
				schemaName = results.getString("TABLE_SCHEM");
				catName = results.getString("TABLE_CAT");
				tabName = results.getString("TABLE_NAME");
				if (isTableOwner(catName, schemaName)) {
					// Exclude any table which has name pattern as BIN$.*==0

					if (isOracle()) {
						// Same recycle-bin rule as in getSBMTablesWithPatterns: a name is kept
						// only if it neither starts with BIN$ nor ends with ==0.
						if (!tabName.startsWith("BIN$")
								&& !tabName.endsWith("==0")) {
							lst.add(new String(tabName));
						}
					} else {
						lst.add(new String(tabName));
					}
				}
				tabName = null;
			}
		} catch (Throwable e) {
			System.out.println("Exception while getting Non-SBM tables.");
			System.out.println(e.getMessage());
			getLogger().error("Error while getting Non-SBM tables.", e);
		} finally {
			if (results != null) {
				try {
					results.close();
				} catch (Exception e) {
				}
			}
		}
		return lst;
	}

	public static void printTableList(ArrayList lst) {
		for (int i = 0; i < lst.size(); i++) {
			String str = (String) lst.get(i);

			// SBM_CLUSTER_INFO is hidden from both console and log, matched ignoring case.
			if (!str.equalsIgnoreCase(SBM_CLUSTER_INFO)) {
				System.out.println("\t" + str);
				getLogger().info("\t" + str);
			}
		}
	}

	/**
	 * Utility method for checking if the given name is table or view.
	 *
	 * @param tabName
	 *            table name
	 * @param Connection
	 *            object
	 * @return boolean true if it is a table
	 *
	 */
	public static boolean isTable(String tabName, Connection conn) {
		boolean table = false;
		ResultSet rs = null;

		try {
			rs = conn.getMetaData().getTables(null, null, tabName,
					new String[] { "TABLE" });

			// Any returned row makes this true. The lookup passes no schema or catalog, so it is
			// not limited to the user's own objects.
			while (rs.next()) {
				table = true;
			}
		} catch (Throwable e) {
			System.out.println("Exception while checking table or view.");
			System.out.println(e.getMessage());
			getLogger().error("Exception while checking table or view.", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
		}
		return table;
	}

	/**
	 * Utility method for checking if database connection is to Oracle database
	 *
	 * @return boolean isOracle true if connection is to Oracle database
	 *
	 */
	private static boolean isOracle() {
		return DB_ORACLE.equals(DB_NAME);
	}

	/**
	 * Utility method for dropping table by given name
	 *
	 * @param tabName
	 *            -- name of table to be dropped
	 * @param Connection
	 *            object
	 * @return boolean true if table dropped successfully
	 *
	 */
	public static boolean dropTable(String tabName, Connection conn) {
		Statement stmt = null;
		String dropSql = null;
		try {

			dropSql = "DROP TABLE " + mangle(tabName);

			stmt = conn.createStatement();
			stmt.execute(dropSql);

		} catch (Throwable e) {
			System.out.println("Error while dropping table " + tabName);
			System.out.println(e.getMessage());
			getLogger().error("The SQL script: " + dropSql);
			getLogger().error("Error while dropping table " + tabName, e);
			// Returns false on any failure after logging the SQL. Callers in this class do not
			// check the result.
			return false;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * Utility method for dropping view by given name
	 *
	 * @param viewName
	 *            -- name of view to be dropped
	 * @param Connection
	 *            object
	 * @return boolean true if view dropped successfully
	 *
	 */
	public static boolean dropView(String viewName, Connection conn) {
		Statement stmt = null;
		String dropSql = null;
		try {
			dropSql = "DROP VIEW " + mangle(viewName);
			stmt = conn.createStatement();
			stmt.execute(dropSql);

		} catch (Throwable e) {
			System.out.println("Error while dropping view " + viewName);
			System.out.println(e.getMessage());
			getLogger().error("The SQL script: " + dropSql);
			getLogger().error("Error while dropping view " + viewName, e);
			return false;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * Utility method for append double quote to the table name for case
	 * sensitive dbms like (DB2). Names starting with BIZLOGIC_DS,
	 * BIZLOGIC_GLOBALDS_ or BS_ are returned unchanged.
	 *
	 * @param str
	 *            -- table or view name
	 *
	 * @return String the quoted name
	 *
	 */
	public static String mangle(String str) {
		if (str == null) {
			return str;
		}

		// Names with these prefixes are returned unquoted. Any other name gets a double quote
		// added on each side that lacks one, e.g. ORDERS becomes "ORDERS". A null name comes back
		// as null.
		if ((str.startsWith("BIZLOGIC_DS")) || (str.startsWith("BIZLOGIC_GLOBALDS_")) || (str.startsWith("BS_"))) {
			return str;
		}

		StringBuffer sb = new StringBuffer();

		if (!str.startsWith("\"")) {
			sb.append("\"");
		}
		sb.append(str);
		if (!str.endsWith("\"")) {
			sb.append("\"");
		}

		return sb.toString();
	}

	/**
	 * Utility method to get confirmation from user to drop and replace table
	 *
	 * @param message
	 *            String
	 *
	 */
	public static boolean getConfirmation(String message) {

		if (mbForce) {
			return true;
		}

		System.out.print(message);

		char choice = ' ';
		try {
			// Reads one character at a time and discards anything that is not Y, y, N or n,
			// including the newline left over from a previous answer.
			while ((choice != 'Y') && (choice != 'y') && (choice != 'N')
					&& (choice != 'n')) {
				int c = System.in.read();
				if (c == -1) {
					return false;
				}
				choice = (char) c;
			}
		} catch (Exception e) {
			System.err.println("Unable to read input...");
			return false;
		}

		if ((choice == 'Y') || (choice == 'y')) {
			// A single yes turns on mbForce for the rest of the run, so every later call returns
			// true without prompting.
			mbForce = true;
		}

		return ((choice == 'Y') || (choice == 'y'));
	} // getConfirmation(String)

	/**
	 * Utility method for checking if database connection is to Sybase database
	 *
	 * @return boolean true if connection is to Sybase database
	 *
	 */
	private static boolean isSybase() {
		return DB_SYBASE.equals(DB_NAME);
	}

	private static boolean isTableOwner(String catName, String ownerName) {
		// On Sybase, ownership means an exact catalog match; on every other database, a schema
		// match ignoring case. USER_CATALOG or USER_SCHEMA must be set before any scan reaches
		// here, since the call is made on the static field.
		if ((isSybase()) && (DBUtil.USER_CATALOG.equals(catName))) {
			return true;
		} else if (!isSybase()
				&& DBUtil.USER_SCHEMA.equalsIgnoreCase(ownerName)) {
			return true;
		}
		return false;
	}

	/**
	 * Convert SQL statement for Oracle Multibyte schema.
	 *
	 * 1. Convert VARCHAR2 to NVARCHAR2. If length is greater than 2000 it is
	 * reduced to 2000.
	 *
	 * 2. Convert CHAR to NCHAR. If length is greater than 1000 it is reduced
	 * to 1000.
	 *
	 * 3. CLOB to NCLOB
	 *
	 * VARCHAR2(n n>2000 ) ==> NVARCHAR2(2000) CHAR(n n>1000 ) ==> NCHAR(1000)
	 * CLOB ==> NCLOB
	 *
	 * @param String
	 *            sql, SQL statement for production schema
	 * @return String sql, SQL statement for multibyte schema
	 */
	public static String convertToOracleMB(String sql) {

		if (sql != null && sql.trim().length() != 0) {

			boolean truncated = false;
			String ret1 = null;
			String ret2 = null;
			String ret3 = null;
			String ret4 = sql;

			// All three patterns are case-sensitive and need whitespace before the type name, so
			// lower-case types, or a type directly after '(' or ',', are left as they are. The
			// CHAR pass runs after the VARCHAR2 pass but cannot hit NVARCHAR2, because no
			// whitespace precedes its CHAR.
			Pattern pattern1 = Pattern
					.compile("(\\s+)(VARCHAR2)(\\s*)(\\()(\\s*)(\\d+)(\\s*)");
			Pattern pattern2 = Pattern
					.compile("(\\s+)(CHAR)(\\s*)(\\()(\\s*)(\\d+)(\\s*)");
			// The character after CLOB is consumed by the match, so it is written back through $3.
			Pattern pattern3 = Pattern
					.compile("(\\s+)(CLOB)(\\s+|,|\\))");

			Matcher m1 = pattern1.matcher(sql);
			StringBuffer sb1 = new StringBuffer();

			while (m1.find()) {
				// Example: " VARCHAR2(4000)" becomes " NVARCHAR2(2000)" and sets truncated, while
				// " VARCHAR2(255)" becomes " NVARCHAR2(255)". A length too large for an int makes
				// parseInt throw NumberFormatException.
				int size = Integer.parseInt(m1.group(6));
				if (size > 2000) {
					truncated = true;
					String maxSize = String.valueOf(2000);
					m1.appendReplacement(sb1, "$1" + "NVARCHAR2" + "$3$4$5"
							+ maxSize + "$7");
				} else {

					m1.appendReplacement(sb1, "$1" + "NVARCHAR2" + "$3$4$5$6$7");

				}
			}
			m1.appendTail(sb1);
			ret1 = sb1.toString();

			Matcher m2 = pattern2.matcher(ret1);
			StringBuffer sb2 = new StringBuffer();

			while (m2.find()) {
				int size = Integer.parseInt(m2.group(6));
				if (size > 1000) {
					truncated = true;
					String maxSize = String.valueOf(1000);
					m2.appendReplacement(sb2, "$1" + "NCHAR" + "$3$4$5"
							+ maxSize + "$7");
				} else {
					m2.appendReplacement(sb2, "$1" + "NCHAR" + "$3$4$5$6$7");
				}
			}
			m2.appendTail(sb2);
			ret2 = sb2.toString();

			Matcher m3 = pattern3.matcher(ret2);
			StringBuffer sb3 = new StringBuffer();
			while (m3.find()) {
				m3.appendReplacement(sb3, "$1NCLOB$3");
			}
			m3.appendTail(sb3);
			ret3 = sb3.toString();

			// The warning is logged only when at least one length was reduced, and it carries both
			// the original and the converted statement.
			if (truncated == true) {
				logTruncatedMbMsg(ret4, ret3);
			}

			return ret3;
		} else {
			getLogger().errorKey("SBM_ERR_2009",
					"DBUtil.convertToOracleMB(String)",
					new Object[] { "SQL statement passed as parameter" });
			throw new RuntimeException(
					"SQL statement can not be null or empty");
		}
	}

	/**
	 * Convert SQL statement for DB2 Multibyte schema.
	 *
	 * 1. Convert VARCHAR to VARGRAPHIC. If length is greater than 2000 it is
	 * reduced to 2000.
	 *
	 * 2. Convert CHAR to GRAPHIC. If length is greater than 1000 it is reduced
	 * to 1000.
	 *
	 * 3. CLOB to DBCLOB
	 *
	 * VARCHAR(n n>2000 ) ==> VARGRAPHIC(2000) CHAR(n n>1000 ) ==>
	 * GRAPHIC(1000) CLOB(x) ==> DBCLOB(x)
	 *
	 * @param String
	 *            sql, SQL statement for production schema
	 * @return String sql, SQL statement for multibyte schema
	 */

	public static String convertToDb2MB(String sql) {

		if (sql != null && sql.trim().length() != 0) {

			boolean truncated = false;
			String ret1 = null;
			String ret2 = null;
			String ret3 = null;
			String ret4 = sql;

			Pattern pattern1 = Pattern
					.compile("(\\s+)(VARCHAR)(\\s*)(\\()(\\s*)(\\d+)(\\s*)");
			Pattern pattern2 = Pattern
					.compile("(\\s+)(CHAR)(\\s*)(\\()(\\s*)(\\d+)(\\s*)");
			// Only a CLOB with a size in parentheses is converted, e.g. " CLOB(1M)" becomes "
			// DBCLOB(1M)". A bare CLOB is left unchanged.
			Pattern pattern3 = Pattern
					.compile("(\\s+)(CLOB)(\\s*)(\\()(\\s*)(\\p{Alnum}+)(\\s*)");

			Matcher m1 = pattern1.matcher(sql);
			StringBuffer sb1 = new StringBuffer();

			while (m1.find()) {
				int size = Integer.parseInt(m1.group(6));
				if (size > 2000) {
					truncated = true;
					String maxSize = String.valueOf(2000);
					m1.appendReplacement(sb1, "$1" + "VARGRAPHIC" + "$3$4$5"
							+ maxSize + "$7");
				} else {

					m1.appendReplacement(sb1, "$1" + "VARGRAPHIC"
							+ "$3$4$5$6$7");

				}
			}
			m1.appendTail(sb1);
			ret1 = sb1.toString();

			Matcher m2 = pattern2.matcher(ret1);
			StringBuffer sb2 = new StringBuffer();

			while (m2.find()) {
				int size = Integer.parseInt(m2.group(6));
				if (size > 1000) {
					truncated = true;
					String maxSize = String.valueOf(1000);
					m2.appendReplacement(sb2, "$1" + "GRAPHIC" + "$3$4$5"
							+ maxSize + "$7");
				} else {
					m2.appendReplacement(sb2, "$1" + "GRAPHIC" + "$3$4$5$6$7");
				}
			}
			m2.appendTail(sb2);
			ret2 = sb2.toString();

			Matcher m3 = pattern3.matcher(ret2);
			StringBuffer sb3 = new StringBuffer();
			while (m3.find()) {
				m3.appendReplacement(sb3, "$1DBCLOB" + "$3$4$5$6$7");
			}
			m3.appendTail(sb3);
			ret3 = sb3.toString();

			if (truncated == true) {
				logTruncatedMbMsg(ret4, ret3);
			}

			return ret3;
		} else {
			getLogger().errorKey("SBM_ERR_2009",
					"DBUtil.convertToDb2MB(String)",
					new Object[] { "SQL statement passed as parameter" });
			throw new RuntimeException(
					"SQL statement can not be null or empty");
		}
	}

	/**
	 * Convert SQL statement for SQLServer Multibyte schema.
	 *
	 * 1. Convert VARCHAR to NVARCHAR If length is greater than 2000 than change
	 * to NVARCHAR(2000) 2. Convert CHAR to NCHAR If length is greater than 1000
	 * then change to NCHAR(1000) 3. TEXT to NTEXT
	 *
	 * VARCHAR(n n>2000) ==> NVARCHAR(2000) CHAR(n n>1000 ) ==> NCHAR(1000) TEXT
	 * ==> NTEXT
	 *
	 * @param String
	 *            sql, SQL statement for production schema
	 * @return String sql, SQL statement for multibyte schema
	 */

	public static String convertToSqlServerMB(String sql) {

		if (sql != null && sql.trim().length() != 0) {

			boolean truncated = false;

			String ret1 = null;
			String ret2 = null;
			String ret3 = null;
			String ret4 = sql;

			Pattern pattern1 = Pattern
					.compile("(\\s+)(VARCHAR)(\\s*)(\\()(\\s*)(\\d+)(\\s*)");
			Pattern pattern2 = Pattern
					.compile("(\\s+)(CHAR)(\\s*)(\\()(\\s*)(\\d+)(\\s*)");
			// TEXT must be followed by whitespace, a comma or ')'. That character is consumed and
			// written back through $3.
			Pattern pattern3 = Pattern
					.compile("(\\s+)(TEXT)(\\s+|,|\\))");

			Matcher m1 = pattern1.matcher(sql);
			StringBuffer sb1 = new StringBuffer();

			while (m1.find()) {
				int size = Integer.parseInt(m1.group(6));
				if (size > 2000) {
					truncated = true;
					String maxSize = String.valueOf(2000);
					m1.appendReplacement(sb1, "$1" + "NVARCHAR" + "$3$4$5"
							+ maxSize + "$7");
				} else {

					m1.appendReplacement(sb1, "$1" + "NVARCHAR" + "$3$4$5$6$7");

				}
			}
			m1.appendTail(sb1);
			ret1 = sb1.toString();

			Matcher m2 = pattern2.matcher(ret1);
			StringBuffer sb2 = new StringBuffer();

			while (m2.find()) {
				int size = Integer.parseInt(m2.group(6));
				if (size > 1000) {
					truncated = true;
					String maxSize = String.valueOf(1000);
					m2.appendReplacement(sb2, "$1" + "NCHAR" + "$3$4$5"
							+ maxSize + "$7");
				} else {
					m2.appendReplacement(sb2, "$1" + "NCHAR" + "$3$4$5$6$7");
				}
			}
			m2.appendTail(sb2);
			ret2 = sb2.toString();

			Matcher m3 = pattern3.matcher(ret2);
			StringBuffer sb3 = new StringBuffer();
			while (m3.find()) {
				m3.appendReplacement(sb3, "$1NTEXT" + "$3");
			}
			m3.appendTail(sb3);
			ret3 = sb3.toString();

			if (truncated == true) {
				logTruncatedMbMsg(ret4, ret3);
			}

			return ret3;
		} else {
			getLogger().errorKey("SBM_ERR_2009",
					"DBUtil.convertToSqlServerMB(String)",
					new Object[] { "SQL statement passed as parameter" });
			throw new RuntimeException(
					"SQL statement can not be null or empty");
		}
	}

	/**
	 * Convert SQL statement for Sybase Multibyte schema, using UNIVARCHAR and
	 * UNICHAR.
	 *
	 * VARCHAR(n n>2000) ==> UNIVARCHAR(2000) VARCHAR(n) ==> UNIVARCHAR(n)
	 * CHAR(n n>1000) ==> UNICHAR(1000) CHAR(n) ==> UNICHAR(n)
	 *
	 * @param String
	 *            sql, SQL statement for production schema
	 * @return String sql, SQL statement for multibyte schema
	 */
	public static String convertToSybaseMB(String sql) {

		// Sybase conversion has no large-object step. Only VARCHAR and CHAR lengths are changed.
		if (sql != null && sql.trim().length() != 0) {

			boolean truncated = false;
			String ret1 = null;
			String ret2 = null;
			String ret4 = sql;

			StringBuffer sb = new StringBuffer();

			Pattern pattern1 = Pattern
					.compile("(\\s+)(VARCHAR)(\\s*)(\\()(\\s*)(\\d+)(\\s*)");
			Pattern pattern2 = Pattern
					.compile("(\\s+)(CHAR)(\\s*)(\\()(\\s*)(\\d+)(\\s*)");

			Matcher m1 = pattern1.matcher(sql);
			StringBuffer sb1 = new StringBuffer();

			while (m1.find()) {
				int size = Integer.parseInt(m1.group(6));
				if (size > 2000) {
					truncated = true;
					String maxSize = String.valueOf(2000);
					m1.appendReplacement(sb1, "$1" + "UNIVARCHAR" + "$3$4$5"
							+ maxSize + "$7");
				} else {

					m1.appendReplacement(sb1, "$1" + "UNIVARCHAR"
							+ "$3$4$5$6$7");

				}
			}
			m1.appendTail(sb1);
			ret1 = sb1.toString();

			Matcher m2 = pattern2.matcher(ret1);
			StringBuffer sb2 = new StringBuffer();

			while (m2.find()) {
				int size = Integer.parseInt(m2.group(6));
				if (size > 1000) {
					truncated = true;
					String maxSize = String.valueOf(1000);
					m2.appendReplacement(sb2, "$1" + "UNICHAR" + "$3$4$5"
							+ maxSize + "$7");
				} else {
					m2.appendReplacement(sb2, "$1" + "UNICHAR" + "$3$4$5$6$7");
				}
			}
			m2.appendTail(sb2);
			ret2 = sb2.toString();

			if (truncated == true) {
				logTruncatedMbMsg(ret4, ret2);
			}

			return ret2;
		} else {
			getLogger().errorKey("SBM_ERR_2009",
					"DBUtil.convertToSqlServerMB(String)",
					new Object[] { "SQL statement passed as parameter" });
			throw new RuntimeException(
					"SQL statement can not be null or empty");
		}
	}

	private static void logTruncatedMbMsg(String actual, String modified) {

		// Takes the first CREATE TABLE followed by an unquoted word name. For any other statement
		// tableName stays null and "null" is printed.
		Pattern pattern = Pattern
				.compile("(\\s*)(CREATE)(\\s+)(TABLE)(\\s+)(\\w+)(\\s+|\\()");
		Matcher m = pattern.matcher(modified);

		String tableName = null;

		if (m.find()) {
			tableName = m.group(6);
		}

		System.out
				.println("\t  In table <" + tableName + ">, certain columns are ");
		System.out
				.println("\t  truncated to bring them within permissible limit for ");
		System.out.println("\t  multibyte schema. ");

		getLogger().warnKey("SBM_ERR_1658",
				"DBUtil.logTruncatedMbMsg(String,String)",
				new Object[] { actual, modified });

		return;
	}
	
	private static boolean isSQLServer(){
		return DB_MSSQLSERVER.equals(DB_NAME);
	}
	
	private static boolean isDB2(){
		return DB_DB2.equals(DB_NAME);
	}
	
	/**
	 * Sets multibyte mode to true or false in DB utils.
	 * @param mb
	 * 			multibyte mode to be set (true or false).
	 */	
	public static void setMultibyte(boolean mb) {		
		// Read by executeSQLStatement for every statement, so it must be set before scripts are
		// executed.
		multibyte = mb;
	}
	
	/**
	 * Returns true if multibyte mode has been chosen. Otherwise returns
	 * false;
	 * @return boolean
	 */
	public static boolean isMultibyte() {			
		return multibyte;
	}
	
	/**
	 * Convert SQL statement to multibyte SQL for the given database type.
	 * OpenEdge statements are returned unchanged.
	 * @param String sql
	 * 			original SQL statement
	 * @param String dbName
	 * 			database name
	 * @param SBMLogger logger
	 * 			logger object to use for logging messages
	 * @return String sql
	 * 			SQL statement to use for multibyte schema.
	 */
	
	public static String convertToMB(String sql, String dbName, SBMLogger log) {
		
		// A null logger falls back to the class logger, so callers may pass null.
		if (log == null) {
			log = getLogger();
		}

		if (sql != null && sql.trim().length() != 0) {

			if (dbName != null && dbName.trim().length() != 0) {

				if (DB_ORACLE.equals(dbName)) {
					sql = DBUtil.convertToOracleMB(sql);

				} else if (DB_MSSQLSERVER.equals(dbName)) {
					sql = DBUtil.convertToSqlServerMB(sql);

				} else if (DB_DB2.equals(dbName)) {
					sql = DBUtil.convertToDb2MB(sql);

				} else if (DB_SYBASE.equals(dbName)) {
					sql = DBUtil.convertToSybaseMB(sql);

				} else if (!DB_OPENEDGE.equals(dbName)) {
					log.errorKey("SBM_ERR_1660", 
							"DBUtil.convertToMB(String,String,SBMLogger)", 
							new Object[]{dbName});
					
					throw new RuntimeException(
						"The database " + dbName+ 
						" is not supported for multibyte conversion");
				}

				log.debugKey("SBM_ERR_1657", 
						"DBUtil.convertToMB(String,String,SBMLogger)",
						new Object[]{dbName,Boolean.valueOf(true),sql});

			} else {

				log.errorKey("SBM_ERR_2009", 
						"DBUtil.convertToMB(String,String,SBMLogger)",
						new Object[] { "Database type passed as parameter" });				
				
				throw new RuntimeException(
						"Database type can not be null or empty");
			}
		} else {
			
			log.errorKey("SBM_ERR_2009", 
					"DBUtil.convertToMB(String,String,SBMLogger)",
					new Object[] { "SQL statement passed as parameter" });
			
			throw new RuntimeException(
					"SQL statement can not be null or empty");
		}

		return sql;
	}
}// DBUtil
