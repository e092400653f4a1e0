package com.pelvinor.sbm.migration.common;

import com.pelvinor.sbm.util.ResourceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * SQLRunner is convenience utility class to execute SQL statements read from
 * a script file, located either on disk or in the classpath. The SQL
 * statements in the file can be delimiter-separated, multi-line format and
 * utilizes a semi-colon character(;) as a delimiter after each SQL
 * statement(s) in the file. A single file can have multiple SQL statements
 * which are executed sequentially.
 * <p>
 * The 'delimiter' character semi-colon is a reserved character; every
 * semi-colon in the file ends a statement.
 * <p>
 * All comment lines staring with a double dash ( -- ) is ignored from the
 * statement being processed. The usual single-line comment lines starting with
 * a hash sign ( # ) is <i>not</i> supported.
 * <p>
 * SQL statements are executed sequentially using the same SQL connection
 * object. An object is created by passing a valid <code>Connection</code>
 * object to the constructor. After all the SQL statements are executed, this
 * class doesn't take the responsibility of closing the connection. <i>Caller
 * should always explicitly close the Connection object.</i>
 * <p>
 * Errors while executing script files are passed to
 * <code>MigrationUtil.handleException</code>.
 */

public class SQLRunner {
	/** The connection object to be used for the execution of the query. */
	private Connection conn = null;

	private String defaultScriptPath = null;

	/**
	 * Constructs a new <code>SQLRunner</code> with the given connection
	 * object.
	 * 
	 * @param conn
	 *            The connection to be used for running the query statement.
	 * @param scriptPath
	 * 			  The default script path
	 */
	public SQLRunner(Connection conn, String scriptPath) {
		// scriptPath is not checked; null is accepted and passed to File as the parent.
		if (conn == null)
			throw new RuntimeException("SQLRunner(con, path): The Connection object is null.");

		// The connection is only borrowed and is never closed by this class.
		this.conn = conn;

		this.defaultScriptPath = scriptPath;
	}

	/**
	 * Executes a database file in the default script path which has multiple SQL
	 * statements.
	 * 
	 * @param scriptName
	 *            The name of the SQL script to be executed.
	 * @see SQLRunner#executeSQLFile(String, String, boolean)
	 */
	public final void executeSQLFile(String scriptName) {
		executeSQLFile(this.defaultScriptPath, scriptName, false);
	}

	public void executeSQLFile(String scriptPath, String scriptName) {
		executeSQLFile(scriptPath, scriptName, false);
	}

	/**
	 * Executes a file in the default script path which has multiple SQL
	 * statements, by calling
	 * <code>executeSQLFile(String, String, boolean)</code>.
	 * 
	 * @param scriptName
	 *            The name of the SQL script to be executed.
	 * @see SQLRunner#executeSQLFile(String, String, boolean)
	 */
	public void executeSQLFile(String scriptName, boolean forceContinue) {
		executeSQLFile(this.defaultScriptPath, scriptName, forceContinue);
	}

	/**
	 * Executes a file which has multiple SQL statements. This method locates the
	 * file, first in the given script path and then in the classpath, and calls
	 * <code>executeSQLFile(Reader, String, String, boolean)</code> to execute
	 * the content of the file.
	 * 
	 * @param scriptPath
	 *            The folder in which the script is looked up first.
	 * @param scriptName
	 *            The name of the SQL file to be executed.
	 * @param forceContinue
	 *            Passed on to the reader based method.
	 * @see SQLRunner#executeSQLFile(String)
	 * @see SQLRunner#executeSQLFile(Reader, String, String, boolean)
	 */
	public final void executeSQLFile(String scriptPath, String scriptName, boolean forceContinue) {
		try {
			if (scriptName == null || scriptName.trim().length() == 0)
				throw new RuntimeException(
						"SQLRunner.executeFile(con, path, name, force): The file name is either null or empty. "
								+ "The scriptPath is <" + scriptPath + ">.");
			// With a null scriptPath, File resolves scriptName on its own, relative to the working
			// directory.
			File f = new File(scriptPath, scriptName);
			Reader reader = null;
			if (f.exists()) {
				// FileReader and InputStreamReader both decode with the platform default charset.
				reader = new FileReader(f);
			} else {
				// If the query file cannot be found in the script path,
				// look in the classpath
				URL url = ResourceUtil.getResource(scriptName);
				// The classpath lookup uses scriptName only; scriptPath plays no part in it.
				if (url == null) {
					throw new RuntimeException("SQLRunner.executeFile(con, path, name, force): "
							+ "The file " + scriptName + " could not be located."
							+ " The scriptPath is <" + scriptPath + ">.");
				}
				reader = new InputStreamReader(url.openStream());
			}
			// The reader is closed by the method called here, through the BufferedReader that
			// wraps it.
			executeSQLFile(reader, scriptName, scriptPath, forceContinue);
		} catch (Throwable th) {
			MigrationUtil.handleException("SQLRunner.executeFile(con, path, name, force): "
							+ "Error executing the sql file <" + scriptName + ">. "
							+ "The scriptPath is <" + scriptPath + ">.", th);
		}
	}

	/**
	 * SQLRunner method which does the actual work of reading query input and
	 * parsing the query into individual SQL statements to execution later.
	 * <p>
	 * The method expects a delimiter character semi-colon ';' after each SQL
	 * statement. Reading stops at a line starting with 'exit'; lines consisting
	 * of 'go' are skipped.
	 * <p>
	 * All the SQL statements are executed serially one after another calling
	 * 'executeSQLStatement(String)' method on every successful string parsing of
	 * the stream. Errors are passed to <code>MigrationUtil.handleException</code>.
	 * 
	 * @param reader
	 *            The Reader object to read query statements from.
	 * @param scriptName
	 *            The name of the SQL file whose contents are to be read.
	 * @param scriptPath
	 *            The path of the SQL file, used in error messages.
	 * @param forceContinue
	 *            Not used by this method.
	 * @see SQLRunner#executeSQLStatement(String)
	 */
	public final void executeSQLFile(Reader reader, String scriptName, String scriptPath, boolean forceContinue) {

		BufferedReader in = null;
		try {
			in = new BufferedReader(reader);
			String stmt = null;
			int index = -1;
			StringBuffer buf = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				// These checks use the trimmed line, so indented "--" lines are skipped as well. A
				// "--" after SQL on the same line stays in the statement.
				if (line.trim().startsWith("--")) {
					// Ignore this line and move on to next one
					continue;
				}
				// "exit" is matched case-sensitively at the start of the trimmed line, while "go"
				// must be the whole line, in any case.
				if (line.trim().startsWith("exit")) {
					// Stop reading at 'exit'; any pending statement is still executed below.
					break;
				}
				if (line.trim().equalsIgnoreCase("go")) {
					// Skip 'go' batch separators.
					continue;
				}
				// The text before each semicolon completes the buffered statement, and the
				// rest of the line after the last one starts the next one.
				index = line.indexOf(';');
				while (index != -1) {
					buf.append(line.substring(0, index));
					stmt = buf.toString();
					// A failing statement is passed to handleException. If that returns, the
					// remaining statements still run, whatever forceContinue says.
					try {
						executeSQLStatement(stmt);
					} catch (SQLException sqle) {
						MigrationUtil.handleException(
								"SQLRunner.executeFile(con, reader, force): "
								+ "Error in executing the sql statement <" + stmt + ">. "
								+ "The script name is <" + scriptName + ">. "
								+ "The script path is <" + scriptPath + ">.", sqle);
					}
					buf = new StringBuffer();
					line = line.substring(index + 1, line.length());
					index = line.indexOf(';');
				}
				buf.append(line).append('\n');
			}
			// Text after the last semicolon, or before an "exit" line, runs as a final statement
			// unless it is blank.
			if (buf.length() > 0) {
				stmt = buf.toString();
				stmt = stmt.trim();
				if (stmt.length() > 0) {
					try {
						executeSQLStatement(stmt);
					} catch (SQLException sqle) {
						MigrationUtil.handleException(
								"SQLRunner.executeFile(con, reader, force): "
										+ "Error in executing the sql statement <" + stmt + ">. "
										+ "The script name is <" + scriptName + ">. "
										+ "The script path is <" + scriptPath + ">.", sqle);
					}
				}
			}
		} catch (Throwable th) {
			MigrationUtil.handleException(
					"SQLRunner.executeFile(con, reader, force): "
							+ "Error while executing the sql file. "
							+ "The script name is <" + scriptName + ">. "
							+ "The script path is <" + scriptPath + ">.", th);
		} finally {
			try {
				if (in != null)
					in.close(); // release the stream resources
			} catch (Throwable doNothing) {
			}
		}
	}

	/**
	 * Executes a single SQL statement. The method creates a
	 * <code>Statement</code> object and executes the given SQL statement by
	 * calling <code>java.sql.Statement.execute(String)</code> method.
	 * 
	 * @param sql
	 *            The statement string to be executed.
	 * @throws SQLException
	 *             If any error occurs in executing the statement.
	 * @see java.sql.Connection#createStatement()
	 * @see java.sql.Statement#execute(String)
	 */
	public final void executeSQLStatement(String sql) throws SQLException {
		Statement stmt = null;
		try {
			// Each statement gets its own Statement, closed after it runs. Nothing is committed
			// here, so the connection's auto-commit setting decides when changes are kept.
			stmt = conn.createStatement();
			printInfo("SQLRunner.executeSQLStatement(sql): Executing statement: " + sql);
			// The text is sent without its terminating semicolon.
			stmt.execute(sql);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Throwable doNothing) {
			}
		}
	}

	private void printInfo(String msg) {
		MigrationUtil.getLogger().info(msg);
	}

}
