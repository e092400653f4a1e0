/*
 * Runs each statement on a connection from DBConnection and releases it in finally through
 * DBConnection.clean. Parameters are bound by position with setObject, and an SQLException is
 * rethrown as a RuntimeException that carries the SQL. Query rows come back as string arrays, so
 * callers parse numbers such as ids themselves. The name helpers apply the case rule from
 * UserManager, so the SQL fragment and the bound key agree. The attribute helpers encrypt PASSWORD
 * values with PService on write and decrypt them on read.
 */
package com.zalrador.userManager;

import com.pelvinor.sbm.util.PService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * SQL helpers over the user store tables UMUSER, USERATTR, UMGROUP, GROUPATTR and UMGROUPMEMBER.
 * Database errors are rethrown unchecked.
 */
final class UMStore {
  private UMStore() {
  }

  /** Rows of the query, each as an array of its first cols columns read as strings. */
  static List<String[]> query(String sql, int cols, Object... params) {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      conn = DBConnection.getConnection();
      ps = conn.prepareStatement(sql);
      for (int i = 0; i < params.length; i++)
        ps.setObject(i + 1, params[i]);
      rs = ps.executeQuery();
      List<String[]> rows = new ArrayList<String[]>();
      while (rs.next()) {
        String[] row = new String[cols];
        for (int i = 0; i < cols; i++)
          row[i] = rs.getString(i + 1);
        rows.add(row);
      }
      return rows;
    } catch (SQLException e) {
      throw new RuntimeException("UserManager: query failed <" + sql + ">", e);
    } finally {
      // Closes the result set and the statement, and the connection unless it is the shared direct
      // connection.
      DBConnection.clean(rs, ps, conn);
    }
  }

  static int update(String sql, Object... params) {
    Connection conn = null;
    PreparedStatement ps = null;
    try {
      conn = DBConnection.getConnection();
      ps = conn.prepareStatement(sql);
      for (int i = 0; i < params.length; i++)
        ps.setObject(i + 1, params[i]);
      return ps.executeUpdate();
    } catch (SQLException e) {
      throw new RuntimeException("UserManager: update failed <" + sql + ">", e);
    } finally {
      DBConnection.clean(null, ps, conn);
    }
  }

  static String[] column(List<String[]> rows) {
    String[] values = new String[rows.size()];
    // Only the first column is kept; an empty list gives an empty array.
    for (int i = 0; i < values.length; i++)
      values[i] = rows.get(i)[0];
    return values;
  }

  /** "USER_NAME = ?" or, when names ignore case, "LOWER(USER_NAME) = ?". */
  static String nameMatch(String column) {
    return UserManager.isNameCaseSensitive() ? column + " = ?" : "LOWER(" + column + ") = ?";
  }

  static String nameKey(String name) {
    // Must be used together with nameMatch: a lower-cased key compared with LOWER(column), or the
    // name unchanged compared with the column itself.
    return UserManager.isNameCaseSensitive() ? name : name.toLowerCase();
  }

  /**
   * Attribute value from USERATTR or GROUPATTR. The password attribute is kept encrypted with
   * PService and returned decrypted; a value that does not decrypt is returned as stored.
   */
  static String getAttribute(String table, String idColumn, long id, String attrName) {
    List<String[]> rows = query("SELECT ATTR_VALUE FROM " + table + " WHERE " + idColumn + " = ? AND ATTR_NAME = ?",
        1, Long.valueOf(id), attrName);
    if (rows.isEmpty())
      return null;
    String value = rows.get(0)[0];
    // A null stored value skips decryption and is returned as null.
    if (value != null && isPassword(attrName)) {
      String clear = PService.self().decrypt(value);
      // When decrypt gives null, the stored text is returned as it is.
      if (clear != null)
        return clear;
    }
    return value;
  }

  static boolean setAttribute(String table, String idColumn, long id, String attrName, String value) {
    // Encrypting before both the UPDATE and the INSERT means a password is never written as plain
    // text through this path.
    if (value != null && isPassword(attrName))
      value = PService.self().encrypt(value);
    int n = update("UPDATE " + table + " SET ATTR_VALUE = ? WHERE " + idColumn + " = ? AND ATTR_NAME = ?",
        value, Long.valueOf(id), attrName);
    // Update first, insert only when no row changed: the first setAttribute of a name inserts a
    // row, and later calls update it.
    if (n == 0)
      n = update("INSERT INTO " + table + " (" + idColumn + ", ATTR_NAME, ATTR_VALUE) VALUES (?, ?, ?)",
          Long.valueOf(id), attrName, value);
    return n > 0;
  }

  static boolean removeAttribute(String table, String idColumn, long id, String attrName) {
    // True when at least one row was deleted; removing an absent attribute gives false.
    return update("DELETE FROM " + table + " WHERE " + idColumn + " = ? AND ATTR_NAME = ?", Long.valueOf(id), attrName) > 0;
  }

  private static boolean isPassword(String attrName) {
    // Matches the name in any case, e.g. "password" or "Password".
    return "PASSWORD".equalsIgnoreCase(attrName);
  }
}
