/*
 * Static JDBC helpers, all reached through the class name, built on DBService's getConnection,
 * getDataSource and clean. They open connections from a JNDI name or a DataSource, optionally
 * running a configured read-only statement first. They run single DDL statements and whole SQL
 * scripts, and build SQL text such as IN/NOT IN fragments, SELECT/INSERT/UPDATE/DELETE templates
 * with ? placeholders and vendor-specific concatenation. They serialize objects to and from byte
 * arrays and classify SQLExceptions as duplicate-object or deadlock errors for the vendor that
 * ServiceLocator reports. Builders that emit ? placeholders pair with setPrepStmtValues, which
 * binds a list in order from index 1, so values must be collected in the order the placeholders
 * were emitted.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Formatter;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.TransactionRolledbackLocalException;
import javax.naming.NamingException;
import javax.sql.DataSource;

public abstract class SBMDAOService extends DBService {

  /**
   * Protected so only subclasses can call it; every member of the class is static, so no instance
   * is needed to use it.
   */
  protected SBMDAOService() {
  }

  /**
   * Resolves dsName through getDataSource and opens a connection from it; a NamingException from
   * the lookup is rethrown as SQLException with the lookup error as cause, so callers handle a
   * single exception type.
   */
  protected static final Connection getConnection(String dsName)
    throws SQLException
  {
    try {
      return getConnection(getDataSource(dsName));
    } catch (NamingException ex) {
      throw new SQLException("Could not create connection to database server.", ex);
    }
  }

  /**
   * Runs one DDL statement on its own fresh connection and releases it afterwards; the DataSource
   * is the admin JNDI name when SBMDatabase reports a dual database user, otherwise the regular
   * one.
   */
  public static final void executeDDL(String ddlQuery) throws SQLException {
    Connection con = null;
    Statement stmt = null;
    try {
      if(SBMDatabase.self().isDualDbUser())
    	  con = getConnection(SBMUtil.self().DS_JNDI_NAME_ADMIN);
      else
    	  con = getConnection(SBMUtil.self().DS_JNDI_NAME);
      stmt = con.createStatement();
      stmt.execute(ddlQuery);
    } catch (SQLException ex) {
      // Rethrown unchanged; the finally block still releases whatever was opened, even if the
      // lookup failed and con or stmt are still null.
      throw ex;
    } finally {
      clean(null, stmt, con);
    }
  }

  /**
   * Opens a connection with explicit credentials instead of the DataSource defaults. When
   * ServiceLocator asks for connection init, init runs on it. If init fails, the connection is
   * released before the exception propagates, so a half-initialised connection never reaches the
   * caller.
   */
  protected static final Connection getConnection(String dsName, String user,
                                            String passwd) throws SQLException {
    try {
      Connection con = getDataSource(dsName).getConnection(user, passwd);
      if (ServiceLocator.self().isInitDBConnection()) {
        try {
          init(con);
        } catch (SQLException e) {
          clean(null, null, con);
          throw e;
        }
      }
      return con;
    } catch (NamingException ex) {
      throw new SQLException("Could not create connection to database server.", ex);
    }
  }

  /**
   * Opens a normal connection and then runs the configured read-only statement on it. Errors from
   * that statement are swallowed in setReadOnlyTransaction, so the connection comes back even if
   * the statement did not take effect.
   */
  protected static final Connection getReadOnlyConnection(String dsName)
    throws SQLException {
    Connection con = getConnection(dsName);
    setReadOnlyTransaction(con);
    return con;
  }

  protected static final Connection getReadOnlyConnection(DataSource ds)
    throws SQLException {
    Connection con = getConnection(ds);
    setReadOnlyTransaction(con);
    return con;
  }

  /**
   * Picks between the read-only and the plain path by the flag; both return an open connection
   * that the caller must release.
   */
  protected static final Connection getConnection(String dsName, boolean readOnly)
    throws SQLException
  {
    if (readOnly) {
      return getReadOnlyConnection(dsName);
    } else {
      return getConnection(dsName);
    }
  }

  protected static final Connection getConnection(DataSource ds, boolean readOnly)
    throws SQLException
  {
    if (readOnly) {
      return getReadOnlyConnection(ds);
    } else {
      return getConnection(ds);
    }
  }

  // Runs the configured read-only transaction statement, if any, on the connection.
  protected static void setReadOnlyTransaction(Connection connection) {
    // A null connection, or a configured statement that is null or empty, makes this a no-op.
    if (connection == null) return;
    if(SBMUtil.self().DB_READONLY_TRANSACTION == null ||
       "".equals(SBMUtil.self().DB_READONLY_TRANSACTION)) return;
    Statement stmt = null;
    try {
      stmt=connection.createStatement();
      // Any SQLException from this statement is ignored, leaving the connection in whatever mode
      // it had before.
      stmt.execute(SBMUtil.self().DB_READONLY_TRANSACTION);
    } catch(SQLException ex) {
    } finally {
      // Only the statement is closed here; the connection belongs to the caller and stays open.
      clean(null, stmt, null);
    }
  }

  /**
   * Funnels into the Throwable overload, so a call always ends in an unchecked RuntimeException
   * and never returns normally.
   */
  protected static void handle(SQLException exception) {
    handle((Throwable) exception);
  }

  /**
   * The compiler cannot see that this always throws, so code after a call to handle still needs
   * its own return or throw.
   */
  protected static void handle(Throwable th) {
    // Wrapped in a runtime exception so callers need not declare it.
    throw new RuntimeException(th);
  }

  /**
   * Deserializes bytes such as those produced by convertToBytes. A null array throws
   * NullPointerException while the ByteArrayInputStream is being built, which is outside the catch
   * in the stream overload.
   */
  public static Object convertToObject(byte[] b) {
    return convertToObject(new ByteArrayInputStream(b));
  }

  /**
   * Reads exactly one object from the stream. Any Throwable, such as a bad stream header, an
   * unknown class or an I/O error, is logged through printError and turned into null. A null
   * result can therefore mean a stored null or a failure.
   */
  public static Object convertToObject(InputStream in) {
    ObjectInputStream objStream = null;
    try {
      objStream = new ObjectInputStream(in);
      Object obj = objStream.readObject();
      return obj;
    } catch(Throwable th) {
      printError("convertToObject() Failed:", th);
      return null;
    } finally {
      FileUtil.close(objStream);
    }
  }

  /**
   * Same as the one-argument stream overload but logs through the given logger, which must be
   * non-null when a failure occurs or the catch block itself throws.
   */
  public static Object convertToObject(InputStream in, SBMLogger slogger) {
    ObjectInputStream objStream = null;
    try {
      objStream = new ObjectInputStream(in);
      Object obj = objStream.readObject();
      return obj;
    } catch(Throwable th) {
      slogger.error("convertToObject() Failed:", th);
      return null;
    } finally {
      FileUtil.close(objStream);
    }
  }

  /**
   * Serializes obj with Java serialization into a new byte array; every object in its graph must
   * be Serializable. Any failure is logged and rethrown as the unchecked SBMException, unlike the
   * convertToObject overloads, which return null.
   */
  public static final byte[] convertToBytes(Object obj) {
    ByteArrayOutputStream byteStream = null;
    ObjectOutputStream objStream = null;

    try {
      byteStream = new ByteArrayOutputStream();
      objStream = new ObjectOutputStream(byteStream);
      objStream.writeObject(obj);
      return byteStream.toByteArray();
    } catch(Exception ex) {
      printError("convertToBytes Exception:", ex);
      throw new SBMException(ex);
    } finally {
      FileUtil.close(objStream);
    }
  }

  /**
   * Any failure, including the DataSource lookup, yields false, so false means either that the
   * table is absent or that the check could not run.
   */
  public static boolean checkTableExists(String dsName, String tableName) {
    boolean isExist = false;
    DataSource ds = null;
    try {
      ds = getDataSource(dsName);
      isExist = checkTableExists(ds, tableName);
    } catch(Throwable th) {
    }
    return isExist;
  }

  /**
   * Opens and releases its own connection; an SQLException while connecting or checking also
   * yields false.
   */
  public static boolean checkTableExists(DataSource ds, String tableName) {
    Connection conn = null;
    boolean isExist = false;
    try {
      conn = getConnection(ds);
      isExist = checkTableExists(conn, tableName);
    } catch(SQLException sqle) {
    } finally {
      clean(null, null, conn);
    }
    return isExist;
  }

  /**
   * Treats a connection as usable when a count query on table SBM_TEST runs without an
   * SQLException; the rows are not read. The probe therefore also fails when that table is
   * missing.
   */
  public static boolean isValidConnection(Connection conn) {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      if(conn == null) return false;
      stmt = conn.createStatement();
      rs = stmt.executeQuery("select count(*) from SBM_TEST");
      return true;
    } catch(SQLException sqle) {
      return false;
    } finally {
      // Closes only the result set and the statement; the connection stays with the caller.
      clean(rs, stmt, null);
    }
  }

  /**
   * Opens a fresh connection from ds, probes it with isValidConnection and always releases it; any
   * Throwable maps to false.
   */
  public static final boolean isDBReady(DataSource ds) {
    Connection newConn = null;
    try {
      newConn = getConnection(ds);
      return isValidConnection(newConn);
    } catch(Throwable th) {
      return false;
    } finally {
      clean(null, null, newConn);
    }
  }

  /**
   * Catches only SQLException, which also covers a failed JNDI lookup because
   * getConnection(String) converts NamingException; other runtime exceptions propagate.
   */
  public static final boolean isDBReady(String dsName) {
    Connection newConn = null;
    try {
      newConn = getConnection(dsName);
      return isValidConnection(newConn);
    } catch(SQLException sqle) {
      return false;
    } finally {
      clean(null, null, newConn);
    }
  }

  //------------------ Methods for date handling: Start -------------------
  public static final void setDateValue(PreparedStatement prep, int index,
                                        long value)
  throws SBMException
  {
    // Dates are stored as long column values. An SQLException is wrapped in SBMException with a
    // fixed error key and a context string naming the method.
    try {
      prep.setLong(index, value);
    } catch(SQLException ex) {
      throw new SBMException("SBM_ERR_024", "SBMDAOServeice.setDateValue",
                             null, ex);
    }
  }

  /**
   * Autoboxes the long into a Long for callers that need an Object, for example an entry in a
   * parameter list.
   */
  public static final Object getDateValue(long value) {
    return value;
  }

  /**
   * Reads the date column by name as a long; a SQL NULL comes back as 0, per ResultSet.getLong.
   */
  public static final long getDateValue(ResultSet rset, String columnName)
  throws SBMException
  {
    try {
      return rset.getLong(columnName);
    } catch(SQLException ex) {
      throw new SBMException("SBM_ERR_024", "SBMDAOServeice.getDateValue",
                             null, ex);
    }
  }

  /**
   * Same as the by-name overload, with a 1-based column index.
   */
  public static final long getDateValue(ResultSet rset, int index)
  throws SBMException
  {
    try {
      return rset.getLong(index);
    } catch(SQLException ex) {
      throw new SBMException("SBM_ERR_024", "SBMDAOServeice.getDateValue",
                             null, ex);
    }
  }
  //------------------- Methods for date handling: End --------------------

  /**
   * Returns the "in" condition for given list of ids.
   */
  public static final String getSQLCondition(int[] ids) {
    // Widens to long and delegates, so the text matches the long[] overload exactly.
    long[] longIds = SBMUtil.convertIntToLongArray(ids);
    return getSQLCondition(longIds);
  }

  /**
   * Returns the "in" condition for given list of ids.
   */
  public static final String getSQLCondition(long[] ids) {
    StringBuilder whereClause = new StringBuilder();
    int ix = 0;
    // Null or empty input returns "", so callers can detect that there is nothing to filter on.
    if(ids != null && ids.length != 0) {
      // One id uses equality, e.g. {7} gives " = 7 "; several use a list, e.g. {1, 2, 3} gives "
      // IN (1, 2, 3) ". The returned fragment carries no column name.
      if(ids.length == 1) {
        whereClause.append(" = ").append(ids[0]).append(" ");
      } else {
        whereClause.append(" IN (");
        for(ix = 0; ix < ids.length; ix++) {
          whereClause.append(ids[ix]);
          if(ix < ids.length-1) {
            whereClause.append(", ");
          } else {
            whereClause.append(") ");
          }
        }
      }
      return whereClause.toString();
    } else {
      return "";
    }
  }

  /**
   * Returns the "in" condition for given list of names.
   */
  public static final String getSQLCondition(String[] names) {
    StringBuilder whereClause = new StringBuilder();
    int ix = 0;
    // Each name is quoted with its single quotes doubled, e.g. {"O'Hara", "x"} gives " IN
    // ('O''Hara', 'x') ". A null element is appended as the text null inside quotes.
    if(names != null && names.length != 0) {
      if(names.length == 1) {
        whereClause.append(" = '").append(escapeSingleQuotes(names[0])).append("' ");
      } else {
        whereClause.append(" IN (");
        for(ix = 0; ix < names.length; ix++) {
          whereClause.append("'").append(escapeSingleQuotes(names[ix]));
          if(ix < names.length-1) {
            whereClause.append("', ");
          } else {
            whereClause.append("') ");
          }
        }
      }
      return whereClause.toString();
    } else {
      return "";
    }
  }

  /**
   * Returns the "in" condition for given list of ids.
   */
  public static final String getSQLCondition(List ids) {
    StringBuilder whereClause = new StringBuilder();
    int ix = 0;
    // Each element's toString is inserted as is and unquoted, e.g. [4, 9] gives " IN (4, 9) "; a
    // null element throws NullPointerException.
    if(ids != null && !ids.isEmpty()) {
      int length = ids.size();
      if(length == 1) {
        whereClause.append(" = ").append(ids.get(0).toString()).append(" ");
      } else {
        whereClause.append(" IN (");
        for(ix = 0; ix < length; ix++) {
          whereClause.append(ids.get(ix).toString());
          if(ix < length-1) {
            whereClause.append(", ");
          } else {
            whereClause.append(") ");
          }
        }
      }
      return whereClause.toString();
    } else {
      return "";
    }
  }

    /**
     * Construct SQL conditions from ANY pair of values and PreparedStatement parameters.
     *
     * @param values The list of values for the SQL condition.
     * @param pstmt_params The list of values for the PreparedStatement parameters,
     *    which should be set by the user before the PreparedStatement is executed.
     * @return The SQL condition to be used by the PreparedStatement.
     */
  public static final String getSQLCondition(List<Object> values, List<Object> pstmt_params) {
        StringBuilder whereClause = new StringBuilder();
        // Null or empty values return "" and leave pstmt_params untouched; the null check on
        // pstmt_params is only reached when there is something to add.
        if (values != null && !values.isEmpty()) {
            // PreparedStatement parameters are required to construct the "in" condition "?"
            if (pstmt_params == null) {
                String detailMsg = "SBMDAOService.getSQLCondition(List, List): The list of PreparedStatement " +
                    "parameters is null.";
                throw new RuntimeException(detailMsg);
            }
            // Emits one ? per value and appends each value to pstmt_params in the same order, e.g.
            // [a, b] gives " IN (?, ?) " and adds a then b. The list is appended to, not cleared,
            // so entries already added for earlier placeholders keep their positions.
            int length = values.size();
            if (length == 1) {
                whereClause.append(" = ? ");
                // PreparedStatement parameters should be set by the user before executing
                // the PreparedStatement.
                pstmt_params.add(values.get(0));
            } else {
                whereClause.append(" IN (");
                for (int ix = 0; ix < length; ix++) {
                    whereClause.append("?");
                    if (ix < length-1) {
                        whereClause.append(", ");
                    } else {
                        whereClause.append(") ");
                    }
                    // PreparedStatement parameters should be set by the user before executing
                    // the PreparedStatement.
                    pstmt_params.add(values.get(ix));
                }
            }
            return whereClause.toString();
        } else {
            return "";
        }
  }

  /**
   * Returns the "not in" condition for given list of ids.
   */
  public static final String getNegativeSQLCondition(int[] ids) {
    long[] longIds = SBMUtil.convertIntToLongArray(ids);
    return getNegativeSQLCondition(longIds);
  }

  /**
   * Returns the "not in" condition for given list of ids.
   */
  public static final String getNegativeSQLCondition(long[] ids) {
    StringBuilder whereClause = new StringBuilder();
    int ix = 0;
    // Mirrors the positive builder: {7} gives " <> 7 ", {1, 2} gives " NOT IN (1, 2) ", and null
    // or empty input gives "".
    if(ids != null && ids.length != 0) {
      if(ids.length == 1) {
        whereClause.append(" <> ").append(ids[0]).append(" ");
      } else {
        whereClause.append(" NOT IN (");
        for(ix = 0; ix < ids.length; ix++) {
          whereClause.append(ids[ix]);
          if(ix < ids.length-1) {
            whereClause.append(", ");
          } else {
            whereClause.append(") ");
          }
        }
      }
      return whereClause.toString();
    } else {
      return "";
    }
  }

  /**
   * Appends prefix and then an IN list of values.size() placeholders to sb, creating sb if null,
   * and returns sb's full text, including anything it held before. For example, prefix "id" with
   * two values gives "id IN ( ? , ? ) ". Values are not bound here. Unlike getSQLCondition, an
   * empty list still produces " IN ( ) " and a null list throws NullPointerException.
   */
  public static final String appendParamToSQLCondition(StringBuffer sb, List values,
                                                       String prefix)
  {
    if(sb == null) sb = new StringBuffer();
    if(prefix != null) {
      sb.append(prefix);
    }
    String comma = ",";
    sb.append(" IN (");
    for(int ix = 0; ix < values.size(); ix++) {
      sb.append(" ? ");
      if((ix+1) < values.size()) {
        sb.append(comma);
      }
    }
    sb.append(" ) ");
    return sb.toString();
  }

  public static final String getStringList(List list) {
    StringBuilder sb = new StringBuilder();
    int ix = 0;
    // Produces the same text as getSQLCondition(String[]); elements are cast to String, so a
    // non-String element throws ClassCastException.
    if(list != null && !list.isEmpty()) {
      if(list.size() == 1) {
        sb.append(" = '").append(escapeSingleQuotes((String)list.get(0))).append("' ");
      } else {
        sb.append(" IN (");
        for(ix = 0; ix < list.size(); ix++) {
          sb.append("'").append(escapeSingleQuotes((String)list.get(ix)));
          if(ix < list.size()-1) {
            sb.append("', ");
          } else {
            sb.append("') ");
          }
        }
      }
      return sb.toString();
    } else {
      return "";
    }
  }

  // Doubles single quotes so the value stays inside its SQL string literal.
  private static String escapeSingleQuotes(String value) {
    // For example, it's becomes it''s; null is returned unchanged.
    return value == null ? null : value.replace("'", "''");
  }

  public static final void setPrepStmtValues(PreparedStatement pstmt, List values)
  throws SQLException
  {
    // JDBC parameters are 1-based, so element ix binds to parameter ix + 1; the list order must
    // match the order of the placeholders in the SQL.
    for(int ix = 0; ix < values.size(); ix++) {
      Object object = values.get(ix);
      pstmt.setObject((ix + 1), object);
    }
  }

  public static final void appendColumnList(StringBuffer mainClause,
                                            String[] columnList)
  {
     // Delegates with no table alias, so columns are written unqualified.
     appendColumnList(mainClause, columnList, null);
  }

  public static final void appendColumnList(StringBuffer mainClause,
                                            String[] columnList,
                                            String tabAlias)
  {
    // Columns are separated by ", " with no trailing separator, and an alias prefixes each, e.g.
    // {"A", "B"} with alias "t" gives "t.A, t.B". A null array throws NullPointerException.
    for (int ix = 0; ix < columnList.length; ix++) {
      if (tabAlias != null) {
        mainClause.append(tabAlias).append(".");
      }
      mainClause.append(columnList[ix]);
      if (ix != columnList.length-1) {
        mainClause.append(", ");
      }
    }
  }

  public static final void appendColumnList(StringBuffer mainClause,
          List<String> columnList) {
    // A null list appends nothing, whereas the array overload would throw on a null array.
    if (columnList != null) {
      String[] columns = columnList.toArray(new String[]{});
      appendColumnList(mainClause, columns);
    }
  }

  public static final void appendParameterHolderList(StringBuffer mainClause,
                                                     int numOfPara) {
    // For example, 3 gives "?, ?, ?"; zero or a negative count appends nothing.
    for (int ix = 0; ix < numOfPara; ix++) {
      mainClause.append("?");
      if (ix != numOfPara-1) {
        mainClause.append(", ");
      }
    }
  }

  /**
   * Builds a DELETE with one "= ?" per condition column joined by AND, e.g. ("T", "A", "B") gives
   * "DELETE FROM T WHERE A = ?  AND B = ? ". With no condition columns there is no WHERE clause,
   * so the statement deletes every row.
   */
  public static final String composeRemoveStatement(String tableName, String... columnNameForCondition) {
    StringBuilder sb = new StringBuilder(100);
    sb.append("DELETE FROM ");
    sb.append(tableName);
    if (columnNameForCondition != null && columnNameForCondition.length > 0) {
        sb.append(" WHERE ");
        for (int ix=0; ix< columnNameForCondition.length; ix++) {
            sb.append(columnNameForCondition[ix]);
            sb.append(" = ? ");
            if (ix < columnNameForCondition.length - 1) {
                sb.append(" AND ");
            }
        }
    }
    return sb.toString();
  }

  public static final String composeSelectStatement(String[] selectColumnList,
                                                    String tableName,
                                                    String conditionColumnName) {
    // Wraps the single condition column in an array and uses the varargs overload, so exactly one
    // "= ?" condition is produced.
    return composeSelectStatement(selectColumnList, tableName, new String[] {conditionColumnName});
  }

  /**
   * For example, ({"A", "B"}, "T", "C") gives " SELECT A, B FROM T WHERE C = ? "; a null or empty
   * condition list leaves out the WHERE clause.
   */
  public static final String composeSelectStatement(String[] selectColumnList,
                                                    String tableName,
                                                    String... conditionColumnList) {
    StringBuilder sb = new StringBuilder(100);
    sb.append(" SELECT ");
    for (int ix = 0; ix < selectColumnList.length; ix++) {
        sb.append(selectColumnList[ix]);
        if (ix < selectColumnList.length - 1) {
            sb.append(", ");
        }
    }
    sb.append(" FROM ");
    sb.append(tableName);

    if (conditionColumnList != null && conditionColumnList.length > 0) {
        sb.append(" WHERE ");

        for (int ix=0; ix< conditionColumnList.length; ix++) {
            sb.append(conditionColumnList[ix]);
            sb.append(" = ? ");
            if (ix < conditionColumnList.length - 1) {
                sb.append(" AND ");
            }
        }
    }
    return sb.toString();
  }

  /**
   * SET placeholders come before WHERE placeholders, so update values must be bound before
   * condition values. For example, ("T", {"A"}, "C") gives " UPDATE T SET A = ?  WHERE C = ? ".
   */
  public static final String composeUpdateStatement(String tableName,
                                                    String[] updateColumnList,
                                                    String... conditionColumnList) {
    StringBuilder sb = new StringBuilder(100);
    sb.append(" UPDATE ").append(tableName);
    sb.append(" SET ");
    for (int ix=0; ix< updateColumnList.length; ix++) {
        sb.append(updateColumnList[ix]);
        sb.append(" = ? ");
        if (ix < updateColumnList.length - 1) {
            sb.append(", ");
        }
    }

    if (conditionColumnList.length > 0) {
        sb.append(" WHERE ");
        for (int ix=0; ix < conditionColumnList.length; ix++) {
            sb.append(conditionColumnList[ix]);
            sb.append(" = ? ");
            if (ix < conditionColumnList.length - 1) {
                sb.append(" AND ");
            }
        }
    }
    return sb.toString();
  }

  /**
   * Uses a StringBuffer because the appendColumnList overloads take one. For example, ("T", {"A",
   * "B"}) gives "insert into T (A, B) values (?, ?)".
   */
  public static final String composeInsertStatement(String tableName, String[] columnList) {
    StringBuffer sb = new StringBuffer(100);
    sb.append("insert into ");
    sb.append(tableName);
    sb.append(" (");
    appendColumnList(sb, columnList);
    sb.append(") values (");
    appendParameterHolderList(sb, columnList.length);
    sb.append(")");
    return sb.toString();
  }

  /**
   * Pairs tableNames[ix] with tableAliases[ix] by position, so the alias array must be at least as
   * long. For example, ({"T", "U"}, {"t", "u"}) gives " FROM T  t , U  u".
   */
  public static final String composeFromStatement(String[] tableNames, String[] tableAliases) {
    StringBuilder sb = new StringBuilder(100);
    sb.append(" FROM ");
    for (int ix = 0; ix < tableNames.length; ix++) {
        sb.append(tableNames[ix]);
        sb.append("  ");
        sb.append(tableAliases[ix]);
        if (ix < tableNames.length - 1)
            sb.append(" , ");
    }
    return sb.toString();
  }

  /**
   * Uses java.util.Formatter syntax, e.g. ("SELECT %s FROM %s", "A", "T") gives "SELECT A FROM T";
   * arguments are inserted as text without any quoting.
   */
  public static final String composeSQL(String format, Object... arguments) {
    StringBuilder sb = new StringBuilder(100);
    Formatter formatter = new Formatter(sb);
    formatter.format(format, arguments);
    return sb.toString();
  }
  
  /**
   * Builds an expression that appends a bound parameter to columnName, in the form for the vendor
   * that ServiceLocator reports: CONCAT(col, ?), CONCAT(COALESCE(col, ''), ?), ISNULL(col, '') +
   * ?, col + ?, or col || ? when no vendor check matches. The prefix chain and the suffix chain
   * test vendors in the same order, so that each opening bracket is matched by its closing text.
   */
  public static final String composeConcatString(String columnName) {
	StringBuilder sb = new StringBuilder();
	if(ServiceLocator.self().isOracle()) {
		sb.append("CONCAT(");
	} else if(ServiceLocator.self().isDB2()){
		sb.append("CONCAT(COALESCE("); 
	} else if(ServiceLocator.self().isSQLServer()) {
		sb.append("ISNULL(");
	}
	sb.append(columnName);
	if(ServiceLocator.self().isOracle()) {
		sb.append(", ?)");
	} else if(ServiceLocator.self().isDB2()){
		sb.append(", ''), ?)");
	} else if(ServiceLocator.self().isSQLServer()) {
		sb.append(", '') + ?");
	} else if(ServiceLocator.self().isSybase()) {
		sb.append(" + ?");
	} else {
		sb.append(" || ?");
	}
    return sb.toString();
  }

  /**
   * When SBMUtil has a logger, the error and its Throwable go to it; otherwise the fallback prints
   * only th.getMessage(), without the stack trace.
   */
  public static final void printError(String context, Throwable th) {
    if(SBMUtil.self().getLogger() != null) {
      SBMUtil.self().getLogger().error(context, th);
    } else {
      LoggerUtil.logSOP("Exception in " + "SBMDAOService" + ": " + context +
                        ": " + th.getMessage());
    }
  }
  
  /**
   * Checks the vendor flags in order and uses the first that matches; each vendor branch accepts
   * its own listed error codes. A null exception, or a vendor with no branch, gives false. The
   * last branch consults SBMDatabase rather than ServiceLocator.
   */
  public static final boolean isDuplicateObjectException(SQLException sqle) {
	  boolean res = false;
	  if(sqle == null) return res;
      int errCode = sqle.getErrorCode();
      if(ServiceLocator.self().isOracle()) {
    	  res = (errCode == 1 || errCode == 955);
      } else if(ServiceLocator.self().isSQLServer()) {
    	  res = (errCode == 2627 || errCode == 2714);
      } else if(ServiceLocator.self().isSybase()) {
    	  res = (errCode == 2601 || errCode == 2714);
      } else if(ServiceLocator.self().isDB2()) {
    	  res = (errCode == -803 || errCode == -601);
      } else if(SBMDatabase.self().isOpenEdge()) {
    	  res = (errCode == 7518 || errCode == -10102 || errCode == 7535);
      }
      return res;
  }

  /**
   * A transaction counts as worth rerunning when it failed with a deadlock or with a local
   * rolled-back-transaction exception.
   */
  public static final boolean isTxRerunnable(Throwable th) {
    if(isDeadlockException(th) || isTxRolledbackLocalException(th)) return true;
    else return false;
  }

  /**
   * Unwraps th with getSQLException first, so a deadlock hidden in a form that method cannot
   * unwrap gives false. Only three vendor branches test a code; any other vendor always gives
   * false.
   */
  public static final boolean isDeadlockException(Throwable th) {
    boolean res = false;
    SQLException sqle = getSQLException(th);
    if(sqle == null) return res;
    int errCode = sqle.getErrorCode();
    // Vendor-specific deadlock error codes.
    if(ServiceLocator.self().isOracle()) {
      res = (errCode == 60) ;
    } else if(ServiceLocator.self().isSQLServer()) {
      res = errCode == 1205;
    } else if(ServiceLocator.self().isSybase()) {
      res = errCode == 1205;
    }
    return res;
  }

  /**
   * Checks only th itself with instanceof; the exception is not found when it is merely a nested
   * cause.
   */
  public static final boolean isTxRolledbackLocalException(Throwable th) {
    boolean res = false;
    if(th == null) return res;
    if(th instanceof TransactionRolledbackLocalException) {
      res = true;
    }
    return res;
  }

  /**
   * Looks at no more than two levels: th itself, the nested exception of an SBMExceptionIntf, or
   * an EJBException's caused-by exception, either directly or through its own SBMExceptionIntf
   * nesting. getCause chains are not followed, so anything else returns null.
   */
  public static final SQLException getSQLException(Throwable th) {
    if(th == null) return null;
    if(th instanceof SQLException) {
      return (SQLException) th;
    } else if(th instanceof SBMExceptionIntf) {
      SBMExceptionIntf sbmei = (SBMExceptionIntf) th;
      Throwable nested = sbmei.getNestedException();
      if(nested instanceof SQLException) {
        return (SQLException) nested;
      }
    } else if(th instanceof EJBException) {
      EJBException ee = (EJBException) th;
      Exception nested = ee.getCausedByException();
      if(nested instanceof SQLException) {
        return (SQLException) nested;
      } else if(nested instanceof SBMExceptionIntf) {
        SBMExceptionIntf sbmei = (SBMExceptionIntf) nested;
        Throwable sbmNested = sbmei.getNestedException();
        if(sbmNested instanceof SQLException) {
          return (SQLException) sbmNested;
        }
      }
    }
    return null;
  }

  /**
   * Sets both the fetch size and the row limit to rows, e.g. 50 fetches 50 rows at a time and
   * stops after 50. A null statement or rows <= 0 only logs a warning, and an SQLException becomes
   * a RuntimeException through handle.
   */
  public static void setMaxRows(Statement stmt, int rows) {
    try {
      if(stmt != null && rows > 0) {
        stmt.setFetchSize(rows);
        stmt.setMaxRows(rows);
      } else {
        String warnStr = "Invalid Statemet <" + stmt + "> or invalid fetch Size <"
                         + rows + "> mentioned. So no fetchSize and maxRows set on Statement Object.";
        printWarn(warnStr);
      }
    } catch(SQLException sqle) {
      handle(sqle);
    }
  }

  public static final void printWarn(String message) {
    if(SBMUtil.self().getLogger() != null) {
      SBMUtil.self().getLogger().warn(message);
    } else {
      LoggerUtil.logSOP(message);
    }
  }

  /**
   * Each key but the last is followed by " = ? , ", and the last key's " = ?" comes from the fixed
   * text after the loop, e.g. (["A", "B"], "T", ["C"]) gives "update T set A = ? , B = ? where C =
   * ?". Both lists need at least one String element for the statement to be complete.
   */
  public static final String constructUpdateQuery(List setParams, String tableName,
                                                  List whereParams) {
   StringBuilder sb = new StringBuilder();
   String key = null;
   sb.append("update ");
   sb.append(tableName);
   sb.append(" set ");
   for(int i = 0; i < setParams.size(); i++) {
     key = (String)setParams.get(i);
     sb.append(key);
     if(i != (setParams.size()-1))
       sb.append(" = ? , ");
   }
   sb.append(" = ? where ");
   for(int i = 0; i < whereParams.size(); i++) {
     key = (String)whereParams.get(i);
     sb.append(key);
     if(i != (whereParams.size()-1))
       sb.append(" = ? AND ");
   }
   sb.append(" = ?");
   return sb.toString();
  }

  /**
   * Defaults to continuing past failing statements and to no debug logging.
   */
  public static final void executeFile(String file, Connection conn)
  throws FileNotFoundException, IOException, SQLException
  {
    executeFile(file, true, false, conn);
  }

  /**
   * Executes the SQL statements inside the given file.
   */
  public static final void executeFile(String file, boolean forceContinue,
                                       Connection conn)
  throws FileNotFoundException, IOException, SQLException
  {
    // Debug logging off; forceContinue decides whether a failing statement aborts the rest.
    executeFile(file, forceContinue, false, conn);
  }

  /**
   * Executes the SQL statements inside the given file.
   */
  public static final void executeFile(String file, boolean forceContinue,
                                       boolean debug, Connection conn)
  throws FileNotFoundException, IOException, SQLException
  {
    // Check validity of input parameters.
    if(file == null || file.trim().length() == 0) {
      String detailMsg = "SBMDAOService.executeFile(): The file is invalid.";
      throw new RuntimeException(detailMsg);
    }
    if(conn == null) {
      String detailMsg = "SBMDAOService.executeFile(): The Connection object is null.";
      throw new RuntimeException(detailMsg);
    }
    File f = new File(file);
    Reader reader = null;
    try {
      // If the file exists, which presumably means the user has provided
      // the whole file path, just for reading with a reader.
      if(f.exists()) {
        reader = new FileReader(f);
      } else { // The file does not exist...
        // Get the file from resource, which provides a URL.
        URL url = ResourceUtil.getResource(file);
        // The path exists neither on disk nor as a resource through ResourceUtil, so the call
        // fails with the file name in the message.
        if(url == null) {
          String detailMsg = "SBMDAOService.executeFile(): The file " + file +
                             " could not be located.";
          throw new FileNotFoundException(detailMsg);
        }
        // InputStreamReader without a charset uses the platform default encoding, as FileReader
        // does on the disk branch.
        reader = new InputStreamReader(url.openStream());
      }
      // The Reader overload does the parsing and execution; the reader opened here is closed in
      // finally whether or not a statement fails.
      executeFile(reader, forceContinue, debug, conn);
    } finally {
      FileUtil.close(reader);
    }
  } // executeFile(String, boolean, boolean, Connection)

  /**
   * Executes the SQL statements inside the given reader.
   */
  public static final void executeFile(Reader reader, boolean forceContinue,
                                       boolean debug, Connection conn)
  throws IOException, SQLException
  {
    BufferedReader in = null;
    try {
      // Parse out each of the statements and execute them.
      in = new BufferedReader(reader);
      String line = null;
      String stmt = null;
      int index = -1;
      StringBuilder buf = new StringBuilder();
      // Statements end at each ';' on a line. Text after the last one seeds the next statement, so
      // the line "a;b;c" runs "a" and "b" and carries "c" forward. Lines of one statement are
      // joined with a newline. Whole-line "--" comments and "go" lines are dropped. A line
      // starting with "exit" stops reading.
      while((line = in.readLine()) != null) {
        // Only lines whose trimmed text starts with "--" are skipped. In "select 1; -- x", the
        // tail " -- x" survives and becomes the start of the next statement.
        if(line.trim().startsWith("--"))// skip comments
          continue;
        if(line.trim().startsWith("exit"))
          break;
        if("go".equalsIgnoreCase(line.trim())) // sybase uses this
          continue;
        index = line.indexOf(';');
        while(index != -1) {
          // Append the part before ';'.
          buf.append(line.substring(0, index));
          stmt = buf.toString();
          try {
            executeSQLStatement(debug, stmt, conn);
          } catch(SQLException sqle) {
            // With forceContinue false the first failure aborts the script; statements that have
            // already run are not undone here.
            if(!forceContinue) {
              // If not ignore SQL exception, re-throw it.
              throw sqle;
            }
            String warnStr = "SBMDAOService.executeFile: " +
                             "Error in executing the sql statement " + stmt +
                             " " + sqle.getMessage();
            printWarn(warnStr);
          }
          // Start a new buffer and go on with the part after ';'
          buf = new StringBuilder();
          line = line.substring(index + 1, line.length());
          index = line.indexOf(';');
        }
        // After a line ending in ';' the remainder is empty, so buf stays empty and the next
        // statement starts without a leading newline.
        if(buf.length() > 0)
          buf.append('\n');
        buf.append(line);
      }

      // Text after the final ';', such as a last statement written without one, runs here under
      // the same forceContinue rule.
      if(buf.length() > 0) {
        stmt = buf.toString();
        try {
          executeSQLStatement(debug, stmt, conn);
        } catch(SQLException sqle) {
          if(!forceContinue) {
            // If not ignore SQL exception, re-throw it.
            throw sqle;
          }
          String warnStr = "SBMDAOService.executeFile: " +
                           "Error in executing the sql statement " + stmt + " " +
                           sqle.getMessage();
          printWarn(warnStr);
        }
      } // if(buf.length() > 0)
    } finally {
      FileUtil.close(in);
    }
  } // executeFile(...)

  /**
   * Executes the SQL statement, including DDL, DML and DCL statements.
   */
  public static final void executeSQLStatement(boolean debug, String psSQL, Connection conn)
  throws SQLException
  {
    // Uses a plain Statement so any kind of SQL can run, and results from execute are ignored.
    // Only the statement is closed; no commit is issued here, so the connection's own commit
    // settings decide whether the changes persist.
    Statement stmt_any = null;
    try {
      stmt_any = conn.createStatement();
      if(debug) {
        String infoStr = "SBMDAOService.executeSQLStatement: Executing statement: " +
                         psSQL;
        printInfo(infoStr);
      }
      stmt_any.execute(psSQL);
    } finally {
      clean((ResultSet)null, stmt_any, (Connection)null);
    }
  }

  /**
   * Always goes to LoggerUtil.logSOP, unlike printWarn and printError, which prefer SBMUtil's
   * logger when one is set.
   */
  public static final void printInfo(String message) {
    LoggerUtil.logSOP(message);
  }
  
  /**
   * Creates an index with single or multiple columns.
   * @param tableName the name of the table for/on which the index is being
   *  created.
   * @param indexName the name of the index.
   * @param columnNames a String List containing all column names. At the minimum, 
   * it should contain at least one column. Column names for other columns 
   * (assuming this is a multi-column index) beyond this minimum requirement must 
   * have their names in the list.
   */
  public static void createIndex(
  String tableName, String indexName, List<String> columnNames)
  throws SQLException {
      // Runs through executeDDL, so it uses its own connection and the admin DataSource when a
      // dual database user is configured.
      executeDDL(getCreateIndexSql(tableName, indexName, columnNames));
  }

  /**
   * Column names are upper-cased while the table and index names are used as given, e.g. ("T",
   * "IX", ["a", "b"]) gives "CREATE INDEX IX ON T(A, B)". An empty list gives "()".
   */
  public static String getCreateIndexSql(
  String tableName, String indexName, List<String> columnNames) {
      final StringBuilder sb = new StringBuilder();
      sb.append("CREATE INDEX " + indexName);
      sb.append(" ON " + tableName);
      sb.append("(");
      String comma = "";
      for(String columnName: columnNames) {
          sb.append(comma);
          sb.append(columnName.toUpperCase());
          comma = ", ";
      }
      sb.append(")");

      return sb.toString();
  }

  /**
   * A bare statement with no table qualifier, e.g. "IX" gives "DROP INDEX IX".
   */
  public static String getDropIndexSql(String indexName) {
      final StringBuilder sb = new StringBuilder();
      sb.append("DROP INDEX " + indexName);
      return sb.toString();
  }
  
}
