/*
 * Reads and writes category rows in the PMR_BUSINESS_CATEGORY table, each holding a name, type,
 * package, parent name and description. Each method borrows a connection from the resource's
 * database object, logs its SQL, runs one prepared statement, and passes the result set, statement
 * and connection to clean in finally. The SQL strings are built once in a static initializer from
 * the column constants, and each SQLException is replaced by the exception the resource's handler
 * creates with code BODAO_ERR_001 and a method label. Rows are mapped by column position in the
 * order of the shared select list.
 */
package com.pelvinor.sbm.reusecomp.dao;

import com.pelvinor.sbm.bo.bean.BusinessCategoryBean;
import com.pelvinor.sbm.reusecomp.util.ReuseCompResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public class ReuseCompCategoryDAO implements ReuseCompDAOConstants {
  /**
   * Supplies the database object that hands out and cleans up connections, and the exception
   * handler.
   */
  private ReuseCompResource boRes = null;

  public ReuseCompCategoryDAO(ReuseCompResource res) {
    boRes = res;
  }

  /**
   * Binds the bean's five fields in the column order of createSql and returns the same bean
   * unchanged; nothing is read back from the database.
   */
  public BusinessCategoryBean create(BusinessCategoryBean categoryBean) {
    Connection con = null;
    PreparedStatement pstmt = null;
    try {
      con = boRes.getDBResource().getConnection();
      ReuseCompResource.getLogger().debug(createSql);
      pstmt = con.prepareStatement(createSql);
      pstmt.setString(1, categoryBean.getName());
      pstmt.setString(2, categoryBean.getType());
      pstmt.setString(3, categoryBean.getPackageName());
      pstmt.setString(4, categoryBean.getParentName());
      pstmt.setString(5, categoryBean.getDescription());
      pstmt.executeUpdate();
    } catch (SQLException exception) {
      // The handler's result is thrown from a method with no throws clause, so it must be an
      // unchecked exception; the original SQLException is handed to the handler.
      throw boRes.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompCategoryDAO.create()",
          exception);
    } finally {
      // An update has no result set, so null is passed in its place.
      boRes.getDBResource().clean(null, pstmt, con);
    }
    return categoryBean;
  }

  /**
   * Changes only the description; the first placeholder is the SET value and the second the WHERE
   * name, matching updateSql. A name that matches no row changes nothing and is not reported.
   */
  public void update(String categoryName, String description) {
    Connection con = null;
    PreparedStatement pstmt = null;
    try {
      con = boRes.getDBResource().getConnection();
      ReuseCompResource.getLogger().debug(updateSql);
      pstmt = con.prepareStatement(updateSql);
      pstmt.setString(1, description);
      pstmt.setString(2, categoryName);
      pstmt.executeUpdate();
    } catch (SQLException exception) {
      throw boRes.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompCategoryDAO.update()",
          exception);
    } finally {
      boRes.getDBResource().clean(null, pstmt, con);
    }
  }

  /**
   * Returns null when no category has that name; otherwise maps the first row, reading columns by
   * position in selectAllSql order: name, type, package, parent, description.
   */
  public BusinessCategoryBean findByPrimaryKey(String categoryName) {
    Connection con = null;
    PreparedStatement pstmt = null;
    BusinessCategoryBean ruseCompCategoryBean = null;
    ResultSet rs = null;
    try {
      con = boRes.getDBResource().getConnection();
      ReuseCompResource.getLogger().debug(findByNameSql);
      pstmt = con.prepareStatement(findByNameSql);
      pstmt.setString(1, categoryName);
      rs = pstmt.executeQuery();
      if (rs.next()) {
        ruseCompCategoryBean = new BusinessCategoryBean(rs.getString(1));
        ruseCompCategoryBean.setType(rs.getString(2));
        ruseCompCategoryBean.setPackageName(rs.getString(3));
        ruseCompCategoryBean.setParentName(rs.getString(4));
        ruseCompCategoryBean.setDescription(rs.getString(5));
      }
    } catch (SQLException exception) {
      throw boRes.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompCategoryDAO" +
          ".findByPrimaryKey(name)", exception);
    } finally {
      boRes.getDBResource().clean(rs, pstmt, con);
    }
    return ruseCompCategoryBean;
  }

  /**
   * Returns the value from the single COUNT row, or 0 if no row comes back; returning inside try
   * still runs finally, so resources are cleaned either way. A null parent name matches no row
   * under SQL NULL comparison, so it counts 0.
   */
  public long getCountByParentName(String parentName) {
    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    try {
      con = boRes.getDBResource().getConnection();
      ReuseCompResource.getLogger().debug(countByParentNameSql);
      pstmt = con.prepareStatement(countByParentNameSql);
      pstmt.setString(1, parentName);
      rs = pstmt.executeQuery();
      if (rs.next())
        return rs.getLong(1);
      else
        return 0;
    } catch (SQLException exception) {
      throw boRes.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompCategoryDAO" +
          ".getCountByParentName(name)", exception);
    } finally {
      boRes.getDBResource().clean(rs, pstmt, con);
    }
  }

  /**
   * Returns the direct children of the named parent as a Vector, which is empty rather than null
   * when none match.
   */
  public List<BusinessCategoryBean> findbyParentCategory(String parentName) {
    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    List<BusinessCategoryBean> categoryBeans = new Vector<BusinessCategoryBean>();
    try {
      BusinessCategoryBean categoryBean = null;
      con = boRes.getDBResource().getConnection();
      ReuseCompResource.getLogger().debug(findByParentNameSql);
      pstmt = con.prepareStatement(findByParentNameSql);
      pstmt.setString(1, parentName);
      rs = pstmt.executeQuery();
      while (rs.next()) {
        categoryBean = new BusinessCategoryBean(rs.getString(1));
        categoryBean.setType(rs.getString(2));
        categoryBean.setPackageName(rs.getString(3));
        categoryBean.setParentName(rs.getString(4));
        categoryBean.setDescription(rs.getString(5));
        categoryBeans.add(categoryBean);
      }

    } catch (SQLException exception) {
      throw boRes.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompCategoryDAO" +
          ".findByPrimaryKey(parentName)", exception);
    } finally {
      boRes.getDBResource().clean(rs, pstmt, con);
    }
    return categoryBeans;
  }

  /**
   * The query has no ORDER BY, so row order is whatever the database returns.
   */
  public List<BusinessCategoryBean> selectAll() {
    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    List<BusinessCategoryBean> categoryBeans = new Vector<BusinessCategoryBean>();
    try {
      BusinessCategoryBean categoryBean = null;
      con = boRes.getDBResource().getConnection();
      ReuseCompResource.getLogger().debug(selectAllSql);
      pstmt = con.prepareStatement(selectAllSql);
      rs = pstmt.executeQuery();
      while (rs.next()) {
        categoryBean = new BusinessCategoryBean(rs.getString(1));
        categoryBean.setType(rs.getString(2));
        categoryBean.setPackageName(rs.getString(3));
        categoryBean.setParentName(rs.getString(4));
        categoryBean.setDescription(rs.getString(5));
        categoryBeans.add(categoryBean);
      }
    } catch (SQLException exception) {
      throw boRes.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompCategoryDAO" +
          ".selectAll()", exception);
    } finally {
      boRes.getDBResource().clean(rs, pstmt, con);
    }
    return categoryBeans;
  }

  public void deleteByPrimaryKey(String name) {
    Connection con = null;
    PreparedStatement pstmt = null;
    try {
      con = boRes.getDBResource().getConnection();
      ReuseCompResource.getLogger().debug(deleteSql);
      pstmt = con.prepareStatement(deleteSql);
      pstmt.setString(1, name);
      pstmt.executeUpdate();
    } catch (SQLException exception) {
      throw boRes.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompCategoryDAO" +
          ".deleteByPrimaryKey(name)", exception);
    } finally {
      boRes.getDBResource().clean(null, pstmt, con);
    }
  }

  /**
   * Removes only rows whose parent is exactly this name; categories below those children are not
   * touched by this statement.
   */
  public void deleteByParentName(String parentName) {
    Connection con = null;
    PreparedStatement pstmt = null;

    try {
      con = boRes.getDBResource().getConnection();
      ReuseCompResource.getLogger().debug(deleteByParentNameSql);
      pstmt = con.prepareStatement(deleteByParentNameSql);
      pstmt.setString(1, parentName);
      pstmt.executeUpdate();
    } catch (SQLException exception) {
      throw boRes.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompCategoryDAO" +
          ".deleteParentName(name)", exception);
    } finally {
      boRes.getDBResource().clean(null, pstmt, con);
    }
  }

  //dynamic sql
  public static String createSql;
  /**
   * These SQL fields are public, static and non-final; the static block fills them once at class
   * initialization, and any reassignment changes the SQL for every DAO instance.
   */
  public static String findByNameSql;
  public static String findByParentNameSql;
  public static String selectAllSql;
  public static String deleteSql;
  public static String deleteByParentNameSql;
  public static String updateSql;
  public static String countByParentNameSql;

  static {
    initSqlStatements();
  }

  /**
   * The table name is PMR_ plus BUSINESS_CATEGORY, so createSql reads INSERT INTO
   * PMR_BUSINESS_CATEGORY
   * (CATEGORY_NAME,CATEGORY_TYPE,PACKAGE_NAME,PARENT_CATEGORY_NAME,DESCRIPTION) VALUES
   * (?,?,?,?,?), with placeholders in the order create binds them.
   */
  private static void initSqlStatements() {
    StringBuffer sqlStmt = new StringBuffer(200);
    sqlStmt.append("INSERT INTO PMR_" + BUSINESS_CATEGORY + " (");
    sqlStmt.append(CATEGORY_NAME).append(",");
    sqlStmt.append(CATEGORY_TYPE).append(",");
    sqlStmt.append(PACKAGE_NAME).append(",");
    sqlStmt.append(PARENT_CATEGORY_NAME).append(",");
    sqlStmt.append(DESCRIPTION).append(")");
    sqlStmt.append(" VALUES (?,?,?,?,?)");
    createSql = sqlStmt.toString();

    sqlStmt = new StringBuffer(200);
    sqlStmt.append("SELECT ").append(CATEGORY_NAME).append(",");
    sqlStmt.append(CATEGORY_TYPE).append(",");
    sqlStmt.append(PACKAGE_NAME).append(",");
    sqlStmt.append(PARENT_CATEGORY_NAME).append(",");
    sqlStmt.append(DESCRIPTION);
    sqlStmt.append(" FROM PMR_" + BUSINESS_CATEGORY);
    selectAllSql = sqlStmt.toString();

    // Both find queries append a WHERE clause to selectAllSql, so all three share one select list
    // and the same positional row mapping.
    sqlStmt = new StringBuffer(200);
    sqlStmt.append(selectAllSql);
    sqlStmt.append(" WHERE ").append(CATEGORY_NAME).append(" = ? ");
    findByNameSql = sqlStmt.toString();

    sqlStmt = new StringBuffer(200);
    sqlStmt.append(selectAllSql);
    sqlStmt.append(" WHERE ").append(PARENT_CATEGORY_NAME).append(" = ? ");
    findByParentNameSql = sqlStmt.toString();

    sqlStmt = new StringBuffer(200);
    sqlStmt.append("DELETE from PMR_" + BUSINESS_CATEGORY + " WHERE ");
    sqlStmt.append(CATEGORY_NAME).append(" = ?");
    deleteSql = sqlStmt.toString();

    sqlStmt = new StringBuffer(200);
    sqlStmt.append("DELETE from PMR_" + BUSINESS_CATEGORY + " WHERE ");
    sqlStmt.append(PARENT_CATEGORY_NAME).append(" = ?");
    deleteByParentNameSql = sqlStmt.toString();

    sqlStmt = new StringBuffer(200);
    sqlStmt.append("Update PMR_" + BUSINESS_CATEGORY + " SET ");
    sqlStmt.append(DESCRIPTION).append(" = ? WHERE ");
    sqlStmt.append(CATEGORY_NAME).append("= ?");
    updateSql = sqlStmt.toString();

    sqlStmt = new StringBuffer(200);
    // Gives SELECT COUNT(CATEGORY_NAME) FROM PMR_BUSINESS_CATEGORY followed by a WHERE on
    // PARENT_CATEGORY_NAME; COUNT of a column leaves out rows where that column is null.
    sqlStmt.append("SELECT COUNT(").append(CATEGORY_NAME).append(")").append(" FROM PMR_")
        .append(BUSINESS_CATEGORY).append(" ").append(" WHERE ");

    sqlStmt.append(PARENT_CATEGORY_NAME).append("= ?");
    countByParentNameSql = sqlStmt.toString();


  }

}
