/*
 * Runs one parameterized INSERT described by a map and returns the database-generated key of the
 * named column as a long. executeInsert checks the map's SQL, PARAMS and JAVA_TYPE entries and
 * binds each parameter through setParameter, which asks getSQLType for a type only when a value is
 * null. It then executes the update and converts the first generated key with convertToLong. The
 * static type table is filled once at class load and only read afterwards.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BODAO
  extends BLDAOService
{
  /**
   * Maps fully qualified Java class names to JDBC type codes; it is consulted only when a null
   * parameter needs an explicit type for setNull.
   */
  private static Map<String, Integer> javaToSqlType = new HashMap();
  
  static
  {
    javaToSqlType.put("java.lang.String", Integer.valueOf(12));
    javaToSqlType.put("java.lang.Byte", Integer.valueOf(-6));
    javaToSqlType.put("java.lang.Short", Integer.valueOf(5));
    javaToSqlType.put("java.lang.Integer", Integer.valueOf(4));
    javaToSqlType.put("java.lang.Long", Integer.valueOf(-5));
    javaToSqlType.put("java.lang.Float", Integer.valueOf(7));
    javaToSqlType.put("java.lang.Double", Integer.valueOf(8));
    javaToSqlType.put("java.lang.Boolean", Integer.valueOf(-7));
    javaToSqlType.put("java.sql.Date", Integer.valueOf(91));
    javaToSqlType.put("java.sql.Time", Integer.valueOf(92));
    javaToSqlType.put("java.sql.Timestamp", Integer.valueOf(93));
  }
  
  /**
   * Expects params to hold "SQL" as a String, "PARAMS" as an Object[] and "JAVA_TYPE" as a
   * String[] of the same length, where element i of each describes placeholder i+1. Returns 0 if
   * the driver yields no generated-key row.
   */
  public static long executeInsert(Map<String, Object> params, String autoGenColumn)
  {
    String sql = null;
    Object[] parameter = null;
    String[] javaTypesStr = null;
    if ((params == null) || (params.isEmpty())) {
      throw new BizLogicException("BizLogic_ERR_4650", "BODAO.executeInsert()");
    }
    if ((autoGenColumn == null) || (autoGenColumn.trim().length() == 0)) {
      throw new BizLogicException("BizLogic_ERR_4648", "BODAO.executeInsert()", new Object[] { "The parameter autoGenColumn" });
    }
    sql = (String)params.get("SQL");
    parameter = (Object[])params.get("PARAMS");
    javaTypesStr = (String[])params.get("JAVA_TYPE");
    if ((sql == null) || (sql.trim().length() == 0)) {
      throw new BizLogicException("BizLogic_ERR_4648", "BODAO.executeInsert()", new Object[] { "SQL statement" });
    }
    if ((parameter == null) || (parameter.length == 0)) {
      throw new BizLogicException("BizLogic_ERR_4648", "BODAO.executeInsert()", new Object[] { "Parameter array" });
    }
    if ((javaTypesStr == null) || (javaTypesStr.length == 0)) {
      throw new BizLogicException("BizLogic_ERR_4648", "BODAO.executeInsert()", new Object[] { "Java Type array" });
    }
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    long id = 0L;
    try
    {
      conn = getConnection();
      // Naming autoGenColumn here makes the driver return that column's value through
      // getGeneratedKeys once the update runs.
      stmt = conn.prepareStatement(sql, new String[] { autoGenColumn });
      // every parameter needs a matching Java type
      if (parameter.length != javaTypesStr.length) {
        throw new BizLogicException("BizLogic_ERR_4649", "BODAO.executeInsert()");
      }
      int i = 0;
      while (i < parameter.length)
      {
        // JDBC placeholders are 1-based, so array element 0 binds to placeholder 1.
        setParameter(stmt, i + 1, javaTypesStr[i], parameter[i]);i++;
      }
      if ((BLUtil.self().isDebugBizObject()) || (BLUtil.self().DEBUG_DAO))
      {
        BLControl.logger.debugKey("BizLogic_ERR_4656", new Object[] { sql.trim(), Arrays.toString(parameter) });
      }
      stmt.executeUpdate();
      rs = stmt.getGeneratedKeys();
      // Only the first generated-key row is read; if there is none, id stays 0.
      if (rs.next()) {
        id = convertToLong(rs.getObject(1));
      }
      if ((BLUtil.self().isDebugBizObject()) || (BLUtil.self().DEBUG_DAO))
      {
        BLControl.logger.debugKey("BizLogic_ERR_4657", new Object[] {autoGenColumn, Long.valueOf(id) });
      }
    }
    catch (com.pelvinor.sbm.bizlogic.util.BizLogicException blex)
    {
      // Rethrown unchanged so that the length-mismatch code, or any other BizLogicException, is
      // not replaced by the generic wrapper below.
      throw blex;
    }
    catch (Throwable t)
    {
      // Any other failure, SQL or runtime, is wrapped with the generic insert error code and keeps
      // its cause.
      throw new BizLogicException("BizLogic_ERR_4651", "BODAO.executeInsert()", t);
    }
    finally
    {
      // Runs on success and on failure, releasing the result set, statement and connection opened
      // above.
      clean(rs, stmt, conn);
    }
    return id;
  }
  
  private static void setParameter(PreparedStatement ps, int index, String javaType, Object value)
    throws SQLException
  {
    // A non-null value lets the driver infer its SQL type; only a null needs the explicit type
    // taken from javaType.
    if (value != null) {
      ps.setObject(index, value);
    } else {
      ps.setNull(index, getSQLType(javaType));
    }
  }
  
  private static int getSQLType(String value)
  {
    Integer iType = (Integer)javaToSqlType.get(value);
    // Default for a name missing from the table, including null; for example,
    // "java.math.BigDecimal" is not listed, so it gets 1111.
    int sqlType = 1111;
    if (iType != null) {
      sqlType = iType.intValue();
    }
    return sqlType;
  }
  
  private static long convertToLong(Object obj)
  {
    long id = 0L;
    // Any Number subclass is narrowed with longValue, so an Integer 42 becomes 42L. Any other key
    // type raises BizLogic_ERR_4652 naming its class.
    if ((obj instanceof Number)) {
      id = ((Number)obj).longValue();
    } else {
      throw new BizLogicException("BizLogic_ERR_4652", "BODAO.convertToLong()", new Object[] { obj.getClass().getName() });
    }
    return id;
  }
}
