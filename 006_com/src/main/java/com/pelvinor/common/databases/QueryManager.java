/*
 * Holds query texts in one static table and runs them by name, each call on a fresh connection. A
 * query must be registered before it is executed, or getQuery throws SBMRuntimeException. Every
 * execute path builds the final SQL first, then opens the connection and statement, and closes
 * them in finally whatever happens. Any SQLException is rethrown as SBMRuntimeException carrying
 * only its message.
 */
package com.pelvinor.common.databases;

import com.pelvinor.common.SBMRuntimeException;
import com.pelvinor.common.SBMUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Named queries: registerQuery keeps a query text per DBMS name (DatabaseManager.ORACLE, ...) or
 * for DatabaseManager.ANY_DATABASE; the execute methods take the text for the current DBMS (else
 * the ANY_DATABASE one), put the values in place of its '?' marks (DatabaseUtils.replaceValuesInQuery)
 * and run it on DatabaseManager.getConnection(databaseID).
 */
public class QueryManager
{
	/**
	 * Hashtable is synchronized, so registering and looking up from several threads do not corrupt
	 * it.
	 */
	private static final Hashtable queries = new Hashtable();

	private QueryManager()
	{
	}


	public static void registerQuery(String dbKind, String queryName, String query)
	{
		// dbKind "X" with name "q1" is stored under "X/q1"; registering the same pair again
		// replaces the text.
		queries.put(dbKind + "/" + queryName, query);
	}


	/**
	 * Element 0 of the result is the String[] of column names; each further element is one row as
	 * Object[].
	 */
	public static Vector executeNamedSelectQuery(String databaseID, String queryName, String[] values)
	{
		// The query is built before the connection is opened, so an unregistered name fails
		// without taking a connection.
		String query = getQuery(queryName, values);
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		try
		{
			connection = DatabaseManager.getConnection(databaseID);
			statement = connection.createStatement();
			resultSet = statement.executeQuery(query);
			ResultSetMetaData metaData = resultSet.getMetaData();
			int columns = metaData.getColumnCount();
			String[] names = new String[columns];
			// JDBC columns are numbered from 1, the array from 0.
			for (int i = 0; i < columns; i++) names[i] = metaData.getColumnName(i + 1);
			Vector result = new Vector();
			result.addElement(names);
			while (resultSet.next())
			{
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) row[i] = resultSet.getObject(i + 1);
				result.addElement(row);
			}
			// All rows are copied out before finally closes the result set, so the returned Vector
			// stays usable.
			return result;
		}
		catch (SQLException e)
		{
			throw new SBMRuntimeException("QueryManager.executeNamedSelectQuery(): " + queryName + ": " + e.getMessage());
		}
		finally
		{
			SBMUtils.clean(resultSet, statement, connection);
		}
	}


	public static int executeNamedUpdateQuery(String databaseID, String queryName)
	{
		// Runs the query with an empty value array.
		return executeNamedUpdateQuery(databaseID, queryName, new String[0]);
	}


	/**
	 * Returns the number of rows changed.
	 */
	public static int executeNamedUpdateQuery(String databaseID, String queryName, String[] values)
	{
		return executeUpdate(databaseID, getQuery(queryName, values));
	}


	public static boolean doesTableExist(String tableName)
	{
		Connection connection = null;
		ResultSet resultSet = null;
		try
		{
			connection = DatabaseManager.getConnection("no component");
			DatabaseMetaData metaData = connection.getMetaData();
			// Table names are stored in different cases by different databases; for "Users" it
			// tries "Users", "USERS", then "users". getTables treats '_' and '%' in the name as
			// wildcards.
			String[] names = new String[] {tableName, tableName.toUpperCase(), tableName.toLowerCase()};
			for (int i = 0; i < names.length; i++)
			{
				resultSet = metaData.getTables(null, null, names[i], new String[] {"TABLE"});
				boolean found = resultSet.next();
				// The result set is closed and cleared on each pass so the next pass does not
				// leave it open and finally does not close it twice.
				resultSet.close();
				resultSet = null;
				if (found) return true;
			}
			return false;
		}
		catch (SQLException e)
		{
			throw new SBMRuntimeException("QueryManager.doesTableExist(): " + e.getMessage());
		}
		finally
		{
			SBMUtils.clean(resultSet, null, connection);
		}
	}


	public static void dropTable(String tableName)
	{
		executeUpdate("no component", "DROP TABLE " + tableName);
	}


	private static int executeUpdate(String databaseID, String query)
	{
		Connection connection = null;
		Statement statement = null;
		try
		{
			connection = DatabaseManager.getConnection(databaseID);
			statement = connection.createStatement();
			// Returns the updated row count; finally closes the statement and connection after the
			// value is taken.
			return statement.executeUpdate(query);
		}
		catch (SQLException e)
		{
			throw new SBMRuntimeException("QueryManager.executeUpdate(): " + e.getMessage());
		}
		finally
		{
			SBMUtils.clean(null, statement, connection);
		}
	}


	private static String getQuery(String queryName, String[] values)
	{
		// The current DBMS's text wins; the ANY_DATABASE text is only the fallback.
		String query = (String) queries.get(DatabaseManager.getDBMSName() + "/" + queryName);
		if (query == null) query = (String) queries.get(DatabaseManager.ANY_DATABASE + "/" + queryName);
		if (query == null) throw new SBMRuntimeException("QueryManager: The query '" + queryName + "' is not registered!!!");
		return DatabaseUtils.replaceValuesInQuery(query, values);
	}
}
