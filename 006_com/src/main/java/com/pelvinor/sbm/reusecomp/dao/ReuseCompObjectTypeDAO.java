/*
 * Stores reusable components as rows of PMR_REUSABLE_COMPONENT, picked out by a numeric id or by
 * component type, category and name. A static initializer builds all SQL strings once when the
 * class loads. The public methods borrow a connection from the resource given to the constructor,
 * bind parameters in the order the SQL text fixes, and release statement, result set and
 * connection through clean. Component objects go into the binary COMPONENT_OBJ column as bytes
 * from SBMDAOService.convertToBytes, and reads turn that column back with convertToObject.
 * Creation is one transaction: insert the row, read its id back by name, type and category, write
 * the id into the component's XML and store the object again.
 */
package com.pelvinor.sbm.reusecomp.dao;

import com.pelvinor.sbm.bo.bean.BusinessObjectTypeBean;
import com.pelvinor.sbm.reusecomp.util.ReuseCompResource;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReuseCompObjectTypeDAO implements ReuseCompDAOConstants
{
  /**
   * Source of connections and of the clean helper used in every finally block; set only by the
   * constructor, so a null resource fails at the first database call.
   */
  private ReuseCompResource rcRes = null;
  /**
   * Insert variant that fills COMP_ID from a sequence's nextval; the ten placeholders that follow
   * match the other insert, so create binds both the same way.
   */
  private static String createOracleOrOESql = null;
  /**
   * Leaves COMP_ID out of the column list, so the database must assign it; create reads the value
   * back through getIDSql after inserting.
   */
  private static String createSql = null;
  private static String deleteByPrimaryKeySql = null;
  private static String deleteByCategorySql = null;
  private static String deleteByNameCategorySql = null;
  private static String findByPrimaryKeySql = null;
  private static String findByNameCategorySql = null;
  private static String findByCategorySql = null;
  private static String findByCreatorSql = null;
  private static String findByStatusSql = null;
  private static String updateSql = null;
  private static String selectAllSql = null;
  private static String updateCompObjSql = null;
  private static String updateStatusSql = null;
  private static String updateDescriptionSql = null;
  private static String updateStatusDescriptionSql = null;
  private static String getIDSql = null;
  private static String countCompIDByCatNameSql = null;
  private static String selectAllBONamesSql = null;

  /**
   * Runs once per class load, so the sequence name from DBService is fixed for the life of the
   * loaded class.
   */
  static
  {
    initSqlStatements();
  }

  /**
   * Order matters here: selectAllSql must be built before the four find-by queries that copy it as
   * their prefix, since appending a still-null String to a StringBuffer writes the text "null".
   */
  private static void initSqlStatements()
  {
    StringBuffer createOracleOrOEBuffer = new StringBuffer(200);
    createOracleOrOEBuffer.append("INSERT INTO PMR_REUSABLE_COMPONENT (");
    createOracleOrOEBuffer.append("COMP_ID").append(",");
    createOracleOrOEBuffer.append("COMP_NAME").append(",");
    createOracleOrOEBuffer.append("COMP_TYPE").append(",");
    createOracleOrOEBuffer.append("CREATEDBY").append(",");
    createOracleOrOEBuffer.append("CATEGORY_NAME").append(",");
    createOracleOrOEBuffer.append("CREATED_DATE").append(",");
    createOracleOrOEBuffer.append("MODIFIEDBY").append(",");
    createOracleOrOEBuffer.append("LAST_MODIFIED_DATE").append(",");
    createOracleOrOEBuffer.append("STATUS").append(",");
    createOracleOrOEBuffer.append("DESCRIPTION").append(",");
    createOracleOrOEBuffer.append("COMPONENT_OBJ").append(") ");
    createOracleOrOEBuffer.append(" VALUES ( ");
    // The sequence name comes from DBService and is followed by ".nextval", giving the first value
    // in the VALUES list.
    createOracleOrOEBuffer.append(DBService.getSequenceName("COMP_ID_SEQ"));
    createOracleOrOEBuffer.append(".nextval, ");
    // Ten markers for the ten columns after COMP_ID, in the order name, type, creator, category,
    // created date, modifier, modified date, status, description, object.
    createOracleOrOEBuffer.append("?,?,?,?,?,?,?,?,?,?)");
    createOracleOrOESql = createOracleOrOEBuffer.toString();

    StringBuffer createBuffer = new StringBuffer(200);
    createBuffer.append("INSERT INTO PMR_REUSABLE_COMPONENT (");
    createBuffer.append("COMP_NAME").append(",");
    createBuffer.append("COMP_TYPE").append(",");
    createBuffer.append("CREATEDBY").append(",");
    createBuffer.append("CATEGORY_NAME").append(",");
    createBuffer.append("CREATED_DATE").append(",");
    createBuffer.append("MODIFIEDBY").append(",");
    createBuffer.append("LAST_MODIFIED_DATE").append(",");
    createBuffer.append("STATUS").append(",");
    createBuffer.append("DESCRIPTION").append(",");
    createBuffer.append("COMPONENT_OBJ").append(") ");
    createBuffer.append(" VALUES ( ");
    createBuffer.append("?,?,?,?,?,?,?,?,?,?)");
    createSql = createBuffer.toString();

    StringBuffer deleteByPrimaryKeyBuffer = new StringBuffer(200);
    deleteByPrimaryKeyBuffer.append("DELETE FROM PMR_REUSABLE_COMPONENT ");
    deleteByPrimaryKeyBuffer.append("WHERE ");
    deleteByPrimaryKeyBuffer.append("COMP_ID").append(" = ? ");
    deleteByPrimaryKeySql = deleteByPrimaryKeyBuffer.toString();

    StringBuffer deleteByCategoryBuffer = new StringBuffer(200);
    deleteByCategoryBuffer.append("DELETE FROM PMR_REUSABLE_COMPONENT ");
    deleteByCategoryBuffer.append("WHERE ");
    deleteByCategoryBuffer.append("CATEGORY_NAME").append(" = ? ");
    deleteByCategorySql = deleteByCategoryBuffer.toString();

    StringBuffer deleteByNameCategoryBuffer = new StringBuffer(200);
    deleteByNameCategoryBuffer.append("DELETE FROM PMR_REUSABLE_COMPONENT ");
    deleteByNameCategoryBuffer.append("WHERE ");
    deleteByNameCategoryBuffer.append("CATEGORY_NAME").append(" = ? AND ");
    deleteByNameCategoryBuffer.append("COMP_NAME").append(" = ? ");
    deleteByNameCategorySql = deleteByNameCategoryBuffer.toString();

    StringBuffer selectAllBuffer = new StringBuffer(200);
    selectAllBuffer.append("SELECT ");
    selectAllBuffer.append("COMPONENT_OBJ").append(" FROM PMR_REUSABLE_COMPONENT ");
    // This is the only WHERE in the shared prefix; the derived queries add their conditions with
    // AND, so in all four the first bind is the component type.
    selectAllBuffer.append(" WHERE COMP_TYPE = ? ");
    selectAllSql = selectAllBuffer.toString();

    StringBuffer countCompIDByCatNameBuffer = new StringBuffer(200);
    countCompIDByCatNameBuffer.append("SELECT COUNT(");
    countCompIDByCatNameBuffer.append("COMP_ID").append(")");
    countCompIDByCatNameBuffer.append(" FROM PMR_REUSABLE_COMPONENT  WHERE ");
    countCompIDByCatNameBuffer.append("COMP_TYPE").append(" = ? AND ");
    countCompIDByCatNameBuffer.append("CATEGORY_NAME").append(" = ?");
    countCompIDByCatNameSql = countCompIDByCatNameBuffer.toString();

    StringBuffer findByPrimaryKeyBuffer = new StringBuffer(200);
    findByPrimaryKeyBuffer.append("SELECT ");
    findByPrimaryKeyBuffer.append("COMPONENT_OBJ").append(" FROM PMR_REUSABLE_COMPONENT ");
    findByPrimaryKeyBuffer.append(" WHERE ");
    findByPrimaryKeyBuffer.append(" ").append("COMP_ID").append(" = ? ");
    findByPrimaryKeySql = findByPrimaryKeyBuffer.toString();

    StringBuffer findByNameCategoryBuffer = new StringBuffer(200);
    // The result reads "SELECT COMPONENT_OBJ FROM PMR_REUSABLE_COMPONENT  WHERE COMP_TYPE = ?  AND
    // CATEGORY_NAME = ? AND COMP_NAME = ? ", so the binds go type, category, name.
    findByNameCategoryBuffer.append(selectAllSql);
    findByNameCategoryBuffer.append(" AND ").append("CATEGORY_NAME").append(" = ? AND ");
    findByNameCategoryBuffer.append("COMP_NAME").append(" = ? ");
    findByNameCategorySql = findByNameCategoryBuffer.toString();

    StringBuffer findByCategoryBuffer = new StringBuffer(200);
    findByCategoryBuffer.append(selectAllSql);
    findByCategoryBuffer.append(" AND ").append("CATEGORY_NAME").append(" = ? ");
    findByCategorySql = findByCategoryBuffer.toString();

    StringBuffer findByCreatorBuffer = new StringBuffer(200);
    findByCreatorBuffer.append(selectAllSql);
    findByCreatorBuffer.append(" AND ").append("CREATEDBY").append(" = ? ");
    findByCreatorSql = findByCreatorBuffer.toString();

    StringBuffer findByStatusBuffer = new StringBuffer(200);
    findByStatusBuffer.append(selectAllSql);
    findByStatusBuffer.append(" AND ").append("STATUS").append(" = ? ");
    findByStatusSql = findByStatusBuffer.toString();

    // Five SET values and then the id, so update binds COMP_ID at position 6.
    StringBuffer updateBuffer = new StringBuffer(200);
    updateBuffer.append("UPDATE PMR_REUSABLE_COMPONENT SET ");
    updateBuffer.append("MODIFIEDBY").append("=? ,");
    updateBuffer.append("LAST_MODIFIED_DATE").append("=? ,");
    updateBuffer.append("STATUS").append("=? ,");
    updateBuffer.append("DESCRIPTION").append("=? ,");
    updateBuffer.append("COMPONENT_OBJ").append("=? WHERE ");
    updateBuffer.append("COMP_ID").append("= ?");
    updateSql = updateBuffer.toString();

    // Rewrites only the object column; create uses it to store the object again once the id is
    // known.
    StringBuffer updateCompObjBuffer = new StringBuffer(200);
    updateCompObjBuffer.append("UPDATE PMR_REUSABLE_COMPONENT SET ");
    updateCompObjBuffer.append("COMPONENT_OBJ").append("=? WHERE ");
    updateCompObjBuffer.append("COMP_ID").append("= ?");
    updateCompObjSql = updateCompObjBuffer.toString();

    // The status, description and status-plus-description updates set their columns together with
    // COMPONENT_OBJ, and the id is bound last in each.
    StringBuffer updateStatusBuffer = new StringBuffer(200);
    updateStatusBuffer.append("UPDATE PMR_REUSABLE_COMPONENT SET ");
    updateStatusBuffer.append("STATUS").append("=? ,");
    updateStatusBuffer.append("COMPONENT_OBJ").append("= ? WHERE ");
    updateStatusBuffer.append("COMP_ID").append("= ?");
    updateStatusSql = updateStatusBuffer.toString();

    StringBuffer updateDescriptionBuffer = new StringBuffer(200);
    updateDescriptionBuffer.append("UPDATE PMR_REUSABLE_COMPONENT SET ");
    updateDescriptionBuffer.append("DESCRIPTION").append("=? ,");
    updateDescriptionBuffer.append("COMPONENT_OBJ").append("= ? WHERE ");
    updateDescriptionBuffer.append("COMP_ID").append("= ?");
    updateDescriptionSql = updateDescriptionBuffer.toString();

    // Looks up the id by name, type and category; create depends on this triple matching the row
    // it just inserted, and it reads only the first row returned.
    StringBuffer getIDBuffer = new StringBuffer(200);
    getIDBuffer.append("SELECT ");
    getIDBuffer.append("COMP_ID").append(" FROM PMR_REUSABLE_COMPONENT ");
    getIDBuffer.append(" WHERE ");
    getIDBuffer.append("COMP_NAME").append("= ? AND ");
    getIDBuffer.append("COMP_TYPE").append("= ? AND ");
    getIDBuffer.append("CATEGORY_NAME").append("= ? ");
    getIDSql = getIDBuffer.toString();

    StringBuffer updateStatusDescriptionBuffer = new StringBuffer(200);
    updateStatusDescriptionBuffer.append("UPDATE PMR_REUSABLE_COMPONENT SET ");
    updateStatusDescriptionBuffer.append("STATUS").append("=? ,");
    updateStatusDescriptionBuffer.append("DESCRIPTION").append("=? ,");
    updateStatusDescriptionBuffer.append("COMPONENT_OBJ").append("= ? WHERE ");
    updateStatusDescriptionBuffer.append("COMP_ID").append("= ?");
    updateStatusDescriptionSql = updateStatusDescriptionBuffer.toString();

    // Reads names only, so callers of selectAllCompNames get strings without any object decoding.
    StringBuffer selectAllBONamesBuffer = new StringBuffer(200); 
    selectAllBONamesBuffer.append("SELECT COMP_NAME FROM PMR_REUSABLE_COMPONENT "); 
    selectAllBONamesBuffer.append("WHERE COMP_TYPE=? "); 
    selectAllBONamesSql = selectAllBONamesBuffer.toString();     
  }

  public ReuseCompObjectTypeDAO(ReuseCompResource rcResource)
  {
    this.rcRes = rcResource;
  }

  /**
   * Expects the map to hold Strings for COMP_NAME, CREATEDBY, CATEGORY_NAME, MODIFIEDBY, STATUS,
   * DESCRIPTION and COMPONENT_OBJ and Longs for both dates; returns the XML with the new id set,
   * not the string that was passed in.
   */
  public Object create(HashMap data, String compType)
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    PreparedStatement idStmt = null;
    PreparedStatement updateStmt = null;
    ResultSet rs = null;
    int col = 1;
    Object obj = null;
    String objBean = null;
    // Stays -1 when the id lookup finds no row; that value is then written into the object and
    // used as the WHERE key of the second update.
    long compID = -1;
    try
    {
      conn = rcRes.getDBResource().getConnection();
      // Auto-commit is off so the insert, the id lookup and the object rewrite commit or roll back
      // as one unit.
      conn.setAutoCommit(false);      
      String compName = (String)data.get("COMP_NAME"); 
      String categoryName = (String)data.get("CATEGORY_NAME");
      // Oracle and OpenEdge take the id from a sequence
      if ("oracle".equals(ServiceLocator.self().getDatabaseName())||"openedge".equals(ServiceLocator.self().getDatabaseName()))
      {
        stmt = conn.prepareStatement(createOracleOrOESql);
      }
      else
      {
        stmt = conn.prepareStatement(createSql);
      }
      // Binds follow the column order of the insert; col runs from 1 through 10 and ends at 11.
      stmt.setString(col++, compName);
      stmt.setString(col++, compType);
      stmt.setString(col++, (String)data.get("CREATEDBY"));
      stmt.setString(col++, categoryName);
      // A missing date gives a NullPointerException here, which the Throwable catch below turns
      // into a rollback and a wrapped exception.
      stmt.setLong(col++, ((Long)data.get("CREATED_DATE")).longValue());
      stmt.setString(col++, (String)data.get("MODIFIEDBY"));
      stmt.setLong(col++, ((Long)data.get("LAST_MODIFIED_DATE")).longValue());
      stmt.setString(col++, (String)data.get("STATUS"));
      String description = (String)data.get("DESCRIPTION");
      // A null description is stored as a typed SQL NULL rather than passed to setString.
      if (description == null)
        stmt.setNull(col++, Types.VARCHAR);
      else
        stmt.setString(col++, description);
      objBean = (String)data.get("COMPONENT_OBJ");
      // For a ByteArrayInputStream, available() before any read is the full byte count, so it
      // serves as the stream length.
      ByteArrayInputStream bais = new ByteArrayInputStream(SBMDAOService.convertToBytes(objBean));
      stmt.setBinaryStream(col++, bais, bais.available());

      stmt.executeUpdate();
      // Runs on the same connection and transaction, so the uncommitted insert is visible to this
      // lookup.
      idStmt = conn.prepareStatement(getIDSql);
      idStmt.setString(1, compName);
      idStmt.setString(2, compType); 
      idStmt.setString(3, categoryName); 
      rs = idStmt.executeQuery();
      if (rs.next())
        compID = rs.getLong(1);
      // The update statement numbers its parameters from 1 again.
      col = 1;

      // store the generated id inside the component object as well
      BusinessObjectTypeBean boBean = BusinessObjectTypeBean.toBean(objBean);
      boBean.setId(compID);
      objBean = boBean.toXML();

      updateStmt = conn.prepareStatement(updateCompObjSql);
      bais = new ByteArrayInputStream(SBMDAOService.convertToBytes(objBean));
      // Object bytes at position 1 and id at position 2, matching updateCompObjSql.
      updateStmt.setBinaryStream(col++, bais, bais.available());
      updateStmt.setLong(col++, compID);
      updateStmt.executeUpdate();

      // Commits only after both writes have run; any earlier failure skips this and goes to
      // rollback.
      conn.commit();

      obj = objBean;
    }
    catch (Throwable ex)
    {
      try
      {
        if (conn != null)
          conn.rollback();
      }
      catch (Exception e)
      {
      }

      throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.create(data, compType)", ex);
    }
    finally
    {
      // Auto-commit is restored before the connection is handed back, so the next user of the
      // connection is not left inside a transaction.
      try
      {
        if (conn != null)
          conn.setAutoCommit(true);
      }
      catch (Exception e)
      {
      }
      // Three clean calls for three statements; the connection is passed only in the last, so it
      // is released after all statements.
      rcRes.getDBResource().clean(null, stmt, null);
      rcRes.getDBResource().clean(rs, idStmt, null);
      rcRes.getDBResource().clean(null, updateStmt, conn);
    }
    return obj;
  }

  /**
   * Passing null makes delete open and release its own connection; the number of deleted rows is
   * not checked, so an unknown id is not reported.
   */
  public void deleteByPrimaryKey(long compID)
  {
    delete(compID, null);
  }

  /**
   * With a null conn this method gets and releases its own connection and wraps SQL errors; with a
   * caller's connection it closes only the statement, leaves the connection open, and does not
   * rethrow a SQLException.
   */
  private void delete(long compID, Connection conn)
  {
    Connection con = null;
    PreparedStatement stmt = null;
    try
    {
      con = conn;
      if (con == null)
      {
        con = rcRes.getDBResource().getConnection();
      }
      ReuseCompResource.getLogger().debug(deleteByPrimaryKeySql);

      stmt = con.prepareStatement(deleteByPrimaryKeySql);
      stmt.setLong(1, compID);
      stmt.executeUpdate();
    }
    catch (SQLException ex)
    {
      if (conn == null)
      {
        throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.deleteByPrimaryKey(id)", ex);
      }

    }
    finally
    {
      if (conn == null)
        rcRes.getDBResource().clean(null, stmt, con);
      else
        rcRes.getDBResource().clean(null, stmt, null);
    }
  }

  /**
   * Removes every component in the category whatever its type, since the SQL filters only on
   * CATEGORY_NAME.
   */
  public void deleteByCategory(String catName)
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    try
    {
      conn = rcRes.getDBResource().getConnection();
      ReuseCompResource.getLogger().debug(deleteByCategorySql);

      stmt = conn.prepareStatement(deleteByCategorySql);
      stmt.setString(1, catName);
      stmt.executeUpdate();
    }
    catch (SQLException ex)
    {
      throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.deleteByCategory(categoryName)", ex);
    }
    finally
    {
      rcRes.getDBResource().clean(null, stmt, conn);
    }
  }

  /**
   * Takes category first and name second, and passes them to delete in the reverse order that its
   * signature declares.
   */
  public void deleteByNameCategory(String catName, String name)
  {
    delete(name, catName, null);
  }

  private void delete(String name, String catName, Connection conn)
  {
    Connection con = null;
    PreparedStatement stmt = null;
    try
    {
      con = conn;
      if (con == null)
      {
        con = rcRes.getDBResource().getConnection();
      }
      ReuseCompResource.getLogger().debug(deleteByNameCategorySql);

      stmt = con.prepareStatement(deleteByNameCategorySql);
      // Category is bound first and name second, matching the WHERE clause of
      // deleteByNameCategorySql.
      stmt.setString(1, catName);
      stmt.setString(2, name);
      stmt.executeUpdate();
    }
    catch (SQLException ex)
    {
      if (conn == null)
      {
        throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.deleteByNameCategory(catName,compName)", ex);
      }

    }
    finally
    {
      if (conn == null)
        rcRes.getDBResource().clean(null, stmt, con);
      else
        rcRes.getDBResource().clean(null, stmt, null);
    }
  }

  /**
   * Returns null when no row has this id; otherwise the decoded object from the COMPONENT_OBJ
   * column.
   */
  public Object findByPrimaryKey(long compID)
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Object component = null;
    InputStream is = null;
    try
    {
      conn = rcRes.getDBResource().getConnection();
      stmt = conn.prepareStatement(findByPrimaryKeySql);
      stmt.setLong(1, compID);
      rs = stmt.executeQuery();
      // COMP_ID is matched with equality, so at most the first row is read.
      if (rs.next())
      {
        is = rs.getBinaryStream(1);
        component = SBMDAOService.convertToObject(is);
      }
    }
    catch (SQLException ex)
    {
      throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.findByPrimaryKey(id)", ex);
    }
    finally
    {
      rcRes.getDBResource().clean(rs, stmt, conn);
      // Any exception from closing the stream is ignored, including when no row was found and is
      // was never set.
      try
      {
        is.close();
      } catch (Exception ex) {
      }
    }
    return component;
  }

  /**
   * Counts components of one type in one category; the return inside try still runs finally, so
   * the resources are released before the count reaches the caller.
   */
  public long getCountCompIDByCategory(String compType, String catName)
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      conn = rcRes.getDBResource().getConnection();

      stmt = conn.prepareStatement(countCompIDByCatNameSql);
      stmt.setString(1, compType);
      stmt.setString(2, catName);

      rs = stmt.executeQuery();

      if (rs.next())
        return rs.getLong(1);
    }
    catch (SQLException ex)
    {
      throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.getCountCompIDByCatName(compType,catName)", ex);
    }
    finally
    {
      rcRes.getDBResource().clean(rs, stmt, conn);
    }
    // Reached only if the count query returns no row; an SQL error leaves through the catch
    // instead.
    return 0l;
  }

  /**
   * Returns every matching component in result-set order, or an empty list when none match; never
   * returns null.
   */
  public List findByCategory(String compType, String catName)
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    List beanList = new ArrayList();
    InputStream is = null;
    Object component = null;
    try
    {
      conn = rcRes.getDBResource().getConnection();

      stmt = conn.prepareStatement(findByCategorySql);
      // Type first and category second, as the shared prefix and its added condition require.
      stmt.setString(1, compType);
      stmt.setString(2, catName);

      rs = stmt.executeQuery();
      while (rs.next())
      {
        is = rs.getBinaryStream(1);
        component = SBMDAOService.convertToObject(is);
        beanList.add(component);
      }
    }
    catch (SQLException ex)
    {
      throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.findByCategorySql(compType,catName)", ex);
    }
    finally
    {
      rcRes.getDBResource().clean(rs, stmt, conn);
      try
      {
        is.close();
      } catch (Exception ex) {
      }
    }
    return beanList;
  }

  /**
   * The parameter order differs from the bind order: compName is declared second but bound third,
   * after the category.
   */
  public Object findByNameCategory(String compType, String compName, String catName)
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Object component = null;
    InputStream is = null;
    try
    {
      conn = rcRes.getDBResource().getConnection();

      stmt = conn.prepareStatement(findByNameCategorySql);
      stmt.setString(1, compType);
      stmt.setString(2, catName);   
      stmt.setString(3, compName);

      rs = stmt.executeQuery();
      if (rs.next())
      {
        is = rs.getBinaryStream(1);
        component = SBMDAOService.convertToObject(is);
      }
    }
    catch (SQLException ex)
    {
      throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.findByNameCategorySql(compType,catName)", ex);
    }
    finally
    {
      rcRes.getDBResource().clean(rs, stmt, conn);
      try
      {
        is.close();
      } catch (Exception ex) {
      }
    }
    return component;
  }

  /**
   * Lists components of one type whose CREATEDBY column equals creator exactly, or an empty list.
   */
  public List findByCreatorName(String compType, String creator)
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    List beanList = new ArrayList();
    InputStream is = null;
    Object component = null;
    try
    {
      conn = rcRes.getDBResource().getConnection();

      stmt = conn.prepareStatement(findByCreatorSql);

      stmt.setString(1, compType);
      stmt.setString(2, creator);

      rs = stmt.executeQuery();
      while (rs.next())
      {
        is = rs.getBinaryStream(1);
        component = SBMDAOService.convertToObject(is);
        beanList.add(component);
      }
    }
    catch (SQLException ex)
    {
      throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.findByCreatorName(compType,creator)", ex);
    }
    finally
    {
      rcRes.getDBResource().clean(rs, stmt, conn);
      try
      {
        is.close();
      } catch (Exception ex) {
      }
    }
    return beanList;
  }

  /**
   * Lists components of one type with the given STATUS value, or an empty list.
   */
  public List findByStatus(String compType, String status)
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    List beanList = new ArrayList();
    InputStream is = null;
    Object component = null;
    try
    {
      conn = rcRes.getDBResource().getConnection();

      stmt = conn.prepareStatement(findByStatusSql);
      stmt.setString(1, compType);
      stmt.setString(2, status);

      rs = stmt.executeQuery();
      while (rs.next())
      {
        is = rs.getBinaryStream(1);
        component = SBMDAOService.convertToObject(is);
        beanList.add(component);
      }
    }
    catch (SQLException ex)
    {
      throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.findByStatus(compType,status)", ex);
    }
    finally
    {
      rcRes.getDBResource().clean(rs, stmt, conn);
      try
      {
        is.close();
      } catch (Exception ex) {
      }
    }
    return beanList;
  }

  /**
   * Rewrites modifier, modified date, status, description and object for the row whose id is under
   * COMP_ID; only SQLException is wrapped, so a missing Long date or id surfaces as a
   * NullPointerException.
   */
  public void update(HashMap boData)
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      int col = 1;
      conn = rcRes.getDBResource().getConnection();
      stmt = conn.prepareStatement(updateSql);

      stmt.setString(col++, (String)boData.get("MODIFIEDBY"));
      stmt.setLong(col++, ((Long)boData.get("LAST_MODIFIED_DATE")).longValue());
      stmt.setString(col++, (String)boData.get("STATUS"));
      String description = (String)boData.get("DESCRIPTION");
      // A null description is written as SQL NULL, clearing any earlier value in the column.
      if (description != null)
        stmt.setString(col++, description);
      else
        stmt.setNull(col++, Types.VARCHAR);
      // Unlike create, the object is passed to convertToBytes without being parsed as a bean, so
      // the id stored inside it is not changed here.
      Object compObj = boData.get("COMPONENT_OBJ");

      ByteArrayInputStream bais = new ByteArrayInputStream(SBMDAOService.convertToBytes(compObj));
      stmt.setBinaryStream(col++, bais, bais.available());

      // Bound at position 6, after the five SET values.
      long compID = ((Long)boData.get("COMP_ID")).longValue();
      stmt.setLong(col++, compID);
      stmt.executeUpdate();
    }
    catch (SQLException ex)
    {
      throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.update(data", ex);
    }
    finally
    {
      rcRes.getDBResource().clean(rs, stmt, conn);
    }
  }

  /**
   * Decodes and returns every component of the given type, or an empty list when there are none.
   */
  public List selectAll(String compType)
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    List beanList = new ArrayList();
    InputStream is = null;
    Object component = null;
    try
    {
      conn = rcRes.getDBResource().getConnection();
      stmt = conn.prepareStatement(selectAllSql);
      stmt.setString(1, compType);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        is = rs.getBinaryStream(1);
        component = SBMDAOService.convertToObject(is);
        beanList.add(component);
      }
    }
    catch (SQLException ex)
    {
      throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.selectAll(compType)", ex);
    }
    finally
    {
      rcRes.getDBResource().clean(rs, stmt, conn);
      try
      {
        is.close();
      } catch (Exception e) {
      }
    }
    return beanList;
  }

  /**
   * Returns the names of all components of one type as an array, empty when there are none.
   */
  public String[] selectAllCompNames(String compType)
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    List beanList = new ArrayList();
    InputStream is = null;
    try
    {
      conn = rcRes.getDBResource().getConnection();
      stmt = conn.prepareStatement(selectAllBONamesSql);
      stmt.setString(1, compType);
      rs = stmt.executeQuery();
      // The inner catch rethrows the exception unchanged, so a SQLException from reading rows
      // still reaches the outer catch and is wrapped there.
      try {
        while (rs.next())
        {
          beanList.add(rs.getString(1));
        }
      } catch (Exception e) {
        throw e;
      }
    }
    catch (SQLException ex)
    {
      throw ReuseCompResource.getBOExceptionHandler().createException("BODAO_ERR_001", "ReuseCompObjectTypeDAO.selectAllBONames(compType)", ex);
    }
    finally
    {
      rcRes.getDBResource().clean(rs, stmt, conn);
      try
      {
        is.close();
      } catch (Exception e) {
      }
    }
    // A zero-length array argument makes toArray allocate a String array sized to the list.
    return (String[])beanList.toArray(new String[0]);
  }

  public static void main(String[] args)
  {
  }
}
