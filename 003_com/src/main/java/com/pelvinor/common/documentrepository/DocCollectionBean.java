/*
 * Stores document collections and their named XPath expressions in the COLLECTION_REPOSITORY and
 * XPATH_EXP tables through JDBC, using only static state shared by all callers. setDataSource must
 * run first, and initCollSequence must run before create, because create takes each new collection
 * id from the shared sequence. create inserts the collection row and then one XPATH_EXP row per
 * expression, and caches copies of the expressions by collection id. getCollectionXPathExps reads
 * that cache before it queries, and removeDocCollection deletes rows from four tables and then
 * drops the cache entry. Each database method opens its own connection and releases it through
 * SBMUtils.clean in finally.
 */
package com.pelvinor.common.documentrepository;

import com.pelvinor.common.SBMUtils;
import com.pelvinor.sbm.util.Sequence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.sql.DataSource;

public class DocCollectionBean
{
  /**
   * Shared by every caller and replaced whenever setDataSource runs; the methods that check it
   * throw a plain Exception while it is null.
   */
  private static DataSource dataSource = null;
  private static String insQuery = new String();
  private static String delQuery = new String();
  private static String delDocQuery = new String();
  private static String updateQuery = new String();
  private static String pkQuery = new String();
  private static String loadQuery = new String();
  private static String insXPathExpQuery = new String();
  private static String delXPathExpQuery = new String();
  private static String updateXPathExpQuery = new String();
  private static String pkXPathExpQuery = new String();
  private static String loadXPathExpQuery = new String();
  private static String loadXPathExpColQuery = new String();
  private static String delXPathQuery;
  private static String xpathResultDelQuery;
  /**
   * Maps a Long collection id to a HashMap from expression name to XPathExpression copy; only
   * create adds entries and only removeDocCollection drops them.
   */
  private static Hashtable CollXPathCache = new Hashtable();
  /**
   * Source of new collection ids; initCollSequence builds it and stopCollSequence discards it.
   */
  private static Sequence collSequence = null;

  /**
   * Fails if no data source is set. A call made while the sequence already exists changes nothing,
   * so isCluster only takes effect on the first call after startup or after stopCollSequence.
   */
  public static synchronized void initCollSequence(boolean isCluster)
    throws Exception
  {
    if (dataSource == null)
      throw new Exception("DataSource is not set!");
    if (collSequence == null) {
      collSequence = new Sequence("collId", "BIZLOGIC_SEQUENCE");
      if (isCluster)
        collSequence.enableMultiServers();
    }
  }

  /**
   * Synchronized with initCollSequence so the two cannot interleave; a later initCollSequence
   * builds a fresh sequence.
   */
  public static synchronized void stopCollSequence() {
    if (collSequence != null) {
      collSequence.stopSequence();
      collSequence = null;
    }
  }

  /**
   * Returns the new collection id, which is also written into docCol, and stamps the same id on
   * every XPathExpression in its map.
   */
  public static long create(DocCollection docCol)
    throws Exception
  {
    if (dataSource == null) {
      throw new Exception("Datasource is not set.");
    }
    // The id is drawn before any connection opens, so an insert that fails still uses up that
    // sequence number.
    docCol.setCollectionId(collSequence.getNextNumber());
    Connection connection = null;
    PreparedStatement pStmtIns = null;
    PreparedStatement pStmtInsXPath = null;
    long pkObj = -1L;
    try {
      connection = dataSource.getConnection();
      pStmtIns = connection.prepareStatement(insQuery);
      if (docCol.getCreatedDate() != null)
        pStmtIns.setTimestamp(1, docCol.getCreatedDate());
      else {
        // Parameter positions follow the column order of insQuery.
        pStmtIns.setNull(1, Types.DATE);
      }if (docCol.getDescription() != null)
        pStmtIns.setString(2, docCol.getDescription());
      else {
        pStmtIns.setNull(2, Types.VARCHAR);
      }if (docCol.getName() != null)
        pStmtIns.setString(3, docCol.getName());
      else {
        pStmtIns.setNull(3, Types.VARCHAR);
      }
      pStmtIns.setLong(4, docCol.getCollectionId());
      pkObj = docCol.getCollectionId();
      pStmtIns.executeUpdate();
      HashMap xpathexps = docCol.getXpathExps();
      // The clone gets its own map object, and the loop below replaces each value with getCopy(),
      // so the cached map does not hold the caller's expression objects.
      HashMap xpathexpscp = (xpathexps == null) ? null : (HashMap)xpathexps.clone();
      if ((xpathexps != null) && (!xpathexps.isEmpty())) {
        pStmtInsXPath = connection.prepareStatement(insXPathExpQuery);
        Iterator iter = xpathexps.keySet().iterator();
        while (iter.hasNext()) {
          XPathExpression xpathexp = (XPathExpression)xpathexps.get(iter.next());
          xpathexp.setCollectionId(docCol.getCollectionId());
          XPathExpression xpathexpcp = xpathexp.getCopy();
          // The copy is stored under the expression's own name.
          xpathexpscp.put(xpathexp.getName(), xpathexpcp);
          // An expression with null text is still copied into the cache but gets no XPATH_EXP row.
          if (xpathexp.getExpression() != null) {
            // fixed XPath id
            long xpathId = 12345L;
            pStmtInsXPath.setLong(1, xpathexp.getCollectionId());
            pStmtInsXPath.setLong(2, xpathId);
            if (xpathexp.getName() != null)
              pStmtInsXPath.setString(3, xpathexp.getName());
            else {
              pStmtInsXPath.setNull(3, Types.VARCHAR);
            }if (xpathexp.getObjectType() != null)
              pStmtInsXPath.setString(4, xpathexp.getObjectType());
            else {
              pStmtInsXPath.setNull(4, Types.VARCHAR);
            }if (xpathexp.getExpression() != null)
              pStmtInsXPath.setString(5, xpathexp.getExpression());
            else {
              pStmtInsXPath.setNull(5, Types.VARCHAR);
            }pStmtInsXPath.executeUpdate();
          }
        }
        // Written only when the map has at least one entry, so a collection created with no
        // expressions gets no cache entry and later lookups go to the database.
        CollXPathCache.put(new Long(docCol.getCollectionId()), xpathexpscp);
      }
    } catch (Exception ex) {
      throw ex;
    } finally {
      // The first call closes only the insert statement; the second closes the XPath statement,
      // which may be null, and the connection.
      SBMUtils.clean(null, pStmtIns, null);
      SBMUtils.clean(null, pStmtInsXPath, connection);
    }
    return pkObj;
  }

  /**
   * Only COLLECTION_ID is read from each row, so the result is a Vector of Long ids, one per row,
   * and empty if the table is empty.
   */
  public static Collection getDocCollectionList()
    throws Exception
  {
    if (dataSource == null) {
      throw new Exception("Datasource is not set.");
    }
    Connection connection = null;
    PreparedStatement pStmtFind = null;
    ResultSet rs = null;
    Vector collection = new Vector();
    Long pkObj = null;
    try {
      connection = dataSource.getConnection();
      String findQry = "Select COLLECTION_REPOSITORY.NAME, COLLECTION_REPOSITORY.CREATED_DATE, COLLECTION_REPOSITORY.DESCRIPTION, COLLECTION_REPOSITORY.COLLECTION_ID From COLLECTION_REPOSITORY";
      pStmtFind = connection.prepareStatement(findQry);
      rs = pStmtFind.executeQuery();
      while (rs.next()) {
        pkObj = new Long(rs.getLong("COLLECTION_ID"));
        collection.addElement(pkObj);
      }
    } catch (Exception ex) {
      throw ex;
    } finally {
      SBMUtils.clean(rs, pStmtFind, connection);
    }
    return collection;
  }

  /**
   * Tries the cache first, then the database. A result read from the database is not cached, so
   * each call for a collection not created through create in this JVM queries again.
   */
  public static HashMap getCollectionXPathExps(long collectionId) throws Exception {
    
    HashMap xpathmap = null;
    Connection connection =  null;
    PreparedStatement pStmtFindLoad = null;
    ResultSet rs = null;

    // A cached map is returned as it is, so the caller and the cache share one map object.
    if ((xpathmap = getCollectionXPathExpsFromCache(collectionId)) != null)
      return xpathmap;
    try {
    
      xpathmap = new HashMap();
      connection = dataSource.getConnection();
      pStmtFindLoad = connection.prepareStatement(loadXPathExpColQuery);
      pStmtFindLoad.setLong(1, collectionId);
      rs = pStmtFindLoad.executeQuery();
      while (rs.next()) {
        XPathExpression xpathexp = new XPathExpression();
        xpathexp.setCollectionId(collectionId);
        xpathexp.setName(rs.getString("NAME"));
        xpathexp.setObjectType(rs.getString("TYPE"));
        xpathexp.setExpression(rs.getString("XPATH"));
        xpathexp.setXPathId(rs.getLong("XPATH_ID"));
        // If two rows share a NAME, the later row replaces the earlier one in the map.
        xpathmap.put(xpathexp.getName(), xpathexp); }
    }
    catch (Exception ex) {
      throw ex;
    }
    finally
    {
      SBMUtils.clean(rs, pStmtFindLoad, connection);
    }
    return xpathmap;
  }

  public static HashMap getCollectionXPathExpsFromCache(long collectionId) throws Exception {
    HashMap xpathmap = null;
    xpathmap = (HashMap)CollXPathCache.get(new Long(collectionId));
    return xpathmap;
  }

  /**
   * Returns null when no COLLECTION_REPOSITORY row matches. Otherwise it loads the collection and
   * all of its XPath rows straight from the database, without reading or filling the cache.
   */
  public static DocCollection getDocCollection(long collectionId)
    throws Exception
  {
    if (dataSource == null)
      throw new Exception("Datasource is not set.");
    Connection connection = null;
    PreparedStatement pStmtFindLoad = null;
    PreparedStatement pStmtFindLoadXPath = null;
    ResultSet rs = null;
    DocCollection docColl = null;
    try {
      connection = dataSource.getConnection();
      pStmtFindLoad = connection.prepareStatement(loadQuery);
      pStmtFindLoad.setLong(1, collectionId);
      rs = pStmtFindLoad.executeQuery();
      if (rs.next()) {
        docColl = new DocCollection(collectionId);
        docColl.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
        docColl.setDescription(rs.getString("DESCRIPTION"));
        docColl.setName(rs.getString("NAME"));
        HashMap xpathmap = new HashMap();
        pStmtFindLoadXPath = connection.prepareStatement(loadXPathExpColQuery);
        pStmtFindLoadXPath.setLong(1, collectionId);
        // The first result set belongs to pStmtFindLoad and is closed together with that statement
        // in finally; from here on rs holds the XPath rows.
        rs = pStmtFindLoadXPath.executeQuery();
        while (rs.next()) {
          XPathExpression xpathexp = new XPathExpression();
          xpathexp.setCollectionId(collectionId);
          xpathexp.setName(rs.getString("NAME"));
          xpathexp.setObjectType(rs.getString("TYPE"));
          xpathexp.setExpression(rs.getString("XPATH"));
          xpathexp.setXPathId(rs.getLong("XPATH_ID"));
          xpathmap.put(xpathexp.getName(), xpathexp);
        }
        docColl.setXpathExps(xpathmap);
      }
    } catch (Exception ex) {
      throw ex;
    } finally {
      SBMUtils.clean(null, pStmtFindLoad, null);
      SBMUtils.clean(rs, pStmtFindLoadXPath, connection);
    }
    return docColl;
  }

  /**
   * Runs four deletes by COLLECTION_ID in order: the collection row, its documents, its XPath
   * expressions, then their results. It evicts the cache entry only after all four succeed, so a
   * failure part way leaves the entry in place.
   */
  public static void removeDocCollection(long collectionId) throws Exception
  {
    if (dataSource == null) {
      throw new Exception("Datasource is not set.");
    }
    Connection connection = null;
    PreparedStatement pStmtDel = null;
    PreparedStatement pStmtDelDoc = null;
    PreparedStatement pStmtDelXPath = null;
    PreparedStatement pStmtXPath = null;
    try
    {
      connection = dataSource.getConnection();
      pStmtDel = connection.prepareStatement(delQuery);
      pStmtDel.setLong(1, collectionId);
      pStmtDel.executeUpdate();
      pStmtDelDoc = connection.prepareStatement(delDocQuery);
      pStmtDelDoc.setLong(1, collectionId);
      pStmtDelDoc.executeUpdate();

      pStmtDelXPath = connection.prepareStatement(delXPathQuery);
      pStmtDelXPath.setLong(1, collectionId);
      pStmtDelXPath.executeUpdate();
      pStmtXPath = connection.prepareStatement(xpathResultDelQuery);
      pStmtXPath.setLong(1, collectionId);
      pStmtXPath.executeUpdate();
      CollXPathCache.remove(new Long(collectionId));
    }
    catch (Exception ex)
    {
      throw ex;
    }
    finally {
      SBMUtils.clean(null, pStmtDel, null);
      SBMUtils.clean(null, pStmtDelDoc, null);
      SBMUtils.clean(null, pStmtDelXPath, null);
      SBMUtils.clean(null, pStmtXPath, connection);
    }
  }

  public static DataSource getDataSource()
  {
    return dataSource;
  }

  /**
   * Replaces the data source for every caller at once; null is accepted.
   */
  public static synchronized void setDataSource(DataSource dataSource) {
    DocCollectionBean.dataSource = dataSource;
  }

  /**
   * Sets the SQL texts once, when the class loads; the methods bind their ? placeholders by
   * position in the column order written here.
   */
  static
  {
    insQuery = "INSERT INTO COLLECTION_REPOSITORY(CREATED_DATE, DESCRIPTION, NAME, COLLECTION_ID) VALUES( ?,  ?,  ?,  ?)";

    delQuery = "DELETE FROM COLLECTION_REPOSITORY WHERE COLLECTION_ID=?";

    delDocQuery = "DELETE FROM DOCUMENT_REPOSITORY WHERE COLLECTION_ID=?";

    delXPathQuery = "DELETE FROM XPATH_EXP WHERE COLLECTION_ID=?";

    xpathResultDelQuery = "DELETE FROM XPATH_EXP_RESULT WHERE COLLECTION_ID=?";

    updateQuery = "UPDATE COLLECTION_REPOSITORY SET  CREATED_DATE =?, DESCRIPTION =?, NAME =?  WHERE COLLECTION_ID = ?";

    pkQuery = "SELECT COLLECTION_ID FROM COLLECTION_REPOSITORY WHERE COLLECTION_ID=? ";

    loadQuery = "SELECT COLLECTION_ID, CREATED_DATE, DESCRIPTION, NAME FROM COLLECTION_REPOSITORY WHERE COLLECTION_ID=? ";

    insXPathExpQuery = "INSERT INTO XPATH_EXP(COLLECTION_ID, XPATH_ID, NAME, TYPE, XPATH) VALUES( ?,  ?,  ?,  ?,  ?)";

    delXPathExpQuery = "DELETE FROM XPATH_EXP WHERE XPATH_ID=?";

    updateXPathExpQuery = "UPDATE XPATH_EXP SET  COLLECTION_ID =?, NAME =?, TYPE =?, XPATH =?  WHERE XPATH_ID = ?";

    pkXPathExpQuery = "SELECT XPATH_ID FROM XPATH_EXP WHERE XPATH_ID=? ";

    loadXPathExpQuery = "SELECT COLLECTION_ID, NAME, TYPE, XPATH, XPATH_ID FROM XPATH_EXP WHERE XPATH_ID=? ";

    loadXPathExpColQuery = "SELECT NAME, TYPE, XPATH, XPATH_ID FROM XPATH_EXP WHERE COLLECTION_ID=? ";
  }
}
