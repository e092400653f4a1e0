/*
 * Reads and writes document collections and their XPath expressions through a static DataSource
 * assigned by setDataSource. The tables involved are COLLECTION_REPOSITORY and XPATH_EXP, plus
 * DOCUMENT_REPOSITORY and XPATH_EXP_RESULT on delete. Most operations refuse to run until that
 * data source is set, and each opens its own connection per call. create draws new IDs from a
 * shared Sequence, so initCollSequence must run before it. create also stores each new
 * collection's XPath map in an in-memory cache, which getCollectionXPathExps reads and
 * removeDocCollection clears. All fields are static, so every caller shares one data source,
 * sequence and cache.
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
	 * Maps a Long collection ID to a HashMap of its XPath entries. Only create adds entries and
	 * only removeDocCollection removes them, so it covers only collections created by this
	 * process.
	 */
	private static Hashtable CollXPathCache = new Hashtable();
	/**
	 * Supplies new COLLECTION_ID values; it is null until initCollSequence runs and again after
	 * stopCollSequence.
	 */
	private static Sequence collSequence = null;
	

	static
	{
		// SQL queries to manipulate data in the COLLECTION_REPOSITORY table.
		insQuery = "INSERT INTO COLLECTION_REPOSITORY(CREATED_DATE, DESCRIPTION, NAME, COLLECTION_ID) VALUES( ?,  ?,  ?,  ?)";
		// Every '?' below is bound by position in the methods that use these statements, so column
		// order here must match their set calls.
		delQuery = "DELETE FROM COLLECTION_REPOSITORY WHERE COLLECTION_ID=?";
		delDocQuery = "DELETE FROM DOCUMENT_REPOSITORY WHERE COLLECTION_ID=?";
		delXPathQuery = "DELETE FROM XPATH_EXP WHERE COLLECTION_ID=?";
		xpathResultDelQuery = "DELETE FROM XPATH_EXP_RESULT WHERE COLLECTION_ID=?";

		updateQuery = "UPDATE COLLECTION_REPOSITORY SET  CREATED_DATE =?, DESCRIPTION =?, NAME =?  WHERE COLLECTION_ID = ?";
		pkQuery = "SELECT COLLECTION_ID FROM COLLECTION_REPOSITORY WHERE COLLECTION_ID=? ";
		loadQuery = "SELECT COLLECTION_ID, CREATED_DATE, DESCRIPTION, NAME FROM COLLECTION_REPOSITORY WHERE COLLECTION_ID=? ";

		// SQL queries to manipulate data in the XPATH_EXP table.
		insXPathExpQuery = "INSERT INTO XPATH_EXP(COLLECTION_ID, XPATH_ID, NAME, TYPE, XPATH) VALUES( ?,  ?,  ?,  ?,  ?)";
		delXPathExpQuery = "DELETE FROM XPATH_EXP WHERE XPATH_ID=?";
		updateXPathExpQuery = "UPDATE XPATH_EXP SET  COLLECTION_ID =?, NAME =?, TYPE =?, XPATH =?  WHERE XPATH_ID = ?";
		pkXPathExpQuery = "SELECT XPATH_ID FROM XPATH_EXP WHERE XPATH_ID=? ";
		loadXPathExpQuery = "SELECT COLLECTION_ID, NAME, TYPE, XPATH, XPATH_ID FROM XPATH_EXP WHERE XPATH_ID=? ";
		loadXPathExpColQuery = "SELECT NAME, TYPE, XPATH, XPATH_ID FROM XPATH_EXP WHERE COLLECTION_ID=? ";
	}

	
	/**
	 * Synchronized so that concurrent callers build at most one Sequence. The data source must be
	 * set even though the Sequence is built from names alone. Once a sequence exists, later calls
	 * return at once and their multiServer flag has no effect.
	 */
	public static synchronized void initCollSequence(boolean multiServer) throws Exception
	{
		try
		{
			if (dataSource == null)
				throw new Exception("DataSource is not set!");
			if(collSequence!=null)
				return;
			try
			{
				collSequence = new Sequence("collId", "BIZLOGIC_SEQUENCE");
				if(multiServer)	
					collSequence.enableMultiServers();
			}
			catch(Exception e)
			{
				throw e;
			}
		} 
		catch (Exception e)
		{
			throw e;
		}
	}

	public static void stopCollSequence()
	{
		// Clearing the field lets a later initCollSequence build a fresh sequence; create needs
		// one in place.
		if(collSequence!=null)
		{
			collSequence.stopSequence();
			collSequence = null;
		}
	}

	/**
	 * Create DocCollection in database.
	 * 
	 * @param docColl
	 *            the DocCollection instance to create in database.
	 */
	public static long create(DocCollection docColl) throws Exception 
	{
		try {
			if (dataSource == null)
				throw new Exception("Datasource is not set.");
		} 
		catch (Exception e) 
		{
			throw e;
		}

		// The ID is drawn before any connection opens, so if a later step fails, that number is
		// consumed and stays set on docColl.
		docColl.setCollectionId(collSequence.getNextNumber());
		Connection con = null;
		PreparedStatement pstmtInsert = null;
		PreparedStatement pstmtInsertXPath = null;
		long id = -1;
		try 
		{
			con = dataSource.getConnection();
			pstmtInsert = con.prepareStatement(insQuery);
			try {
				// Binding follows insQuery's order: date, description, name, then ID. A missing
				// date is bound as SQL NULL of type DATE.
				if (docColl.getCreatedDate() != null)
					pstmtInsert.setTimestamp(1, docColl.getCreatedDate());
				else
					pstmtInsert.setNull(1, Types.DATE);
			} catch (Exception e) {
				throw e;
			}

			try {
				if (docColl.getDescription() != null)
					pstmtInsert.setString(2, docColl.getDescription());
				else
					pstmtInsert.setNull(2, Types.VARCHAR);
			} catch (Exception e) {
				throw e;
			}

			try {
				if (docColl.getName() != null)
					pstmtInsert.setString(3, docColl.getName());
				else
					pstmtInsert.setNull(3, Types.VARCHAR);
			} catch (Exception e) {
				throw e;
			}

			pstmtInsert.setLong(4, docColl.getCollectionId());
			id = docColl.getCollectionId();
			// The collection row is written first; if the XPath loop below throws, that row is not
			// removed here.
			pstmtInsert.executeUpdate();

			HashMap xpathExps = docColl.getXpathExps();
			try 
			{
				// With no expressions the ID returns here and no cache entry is made, so a later
				// getCollectionXPathExps reads from the database.
				if ((xpathExps == null) || (xpathExps.size() <= 0))
					return id;
			} 
			catch (Exception e) 
			{
				throw e;
			}
			// The cache map starts as a shallow clone holding the caller's keys and objects. The
			// loop then sets each expression's name to the result of its getCopy.
			HashMap xpathCache = (HashMap)xpathExps.clone();

			pstmtInsertXPath = con.prepareStatement(insXPathExpQuery);
			Iterator iterator = xpathExps.keySet().iterator();
			while (iterator.hasNext()) 
			{
				Object key = iterator.next();
				XPathExpression xpathExp = (XPathExpression) xpathExps.get(key);
				// This also writes the new collection ID into the caller's XPathExpression
				// objects.
				xpathExp.setCollectionId(docColl.getCollectionId());
				
				//populate xpathcache
				XPathExpression thisClone = xpathExp.getCopy();
				xpathCache.put(xpathExp.getName(), thisClone);
				
				// An entry whose expression is null is still cached but gets no XPATH_EXP row.
				if (xpathExp.getExpression() != null) 
				{
					long xpathId = 12345;
					try {
						pstmtInsertXPath.setLong(1, xpathExp.getCollectionId());
						pstmtInsertXPath.setLong(2, xpathId);

						if (xpathExp.getName() != null)
							pstmtInsertXPath.setString(3, xpathExp.getName());
						else
							pstmtInsertXPath.setNull(3, Types.VARCHAR);
					} 
					catch (Exception e) 
					{
						throw e;
					}

					try 
					{
						if (xpathExp.getObjectType() != null)
							pstmtInsertXPath.setString(4, xpathExp.getObjectType());
						else
							pstmtInsertXPath.setNull(4, Types.VARCHAR);
					} 
					catch (Exception e) 
					{
						throw e;
					}

					try 
					{
						if (xpathExp.getExpression() != null)
							pstmtInsertXPath.setString(5, xpathExp.getExpression());
						else
							pstmtInsertXPath.setNull(5, Types.VARCHAR);
					} 
					catch (Exception e) 
					{
						throw e;
					}
					pstmtInsertXPath.executeUpdate();
				}
			}
			// The cache entry is added only after every row is written, so a failed insert leaves
			// no entry.
			CollXPathCache.put(new Long(docColl.getCollectionId()), xpathCache);
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			SBMUtils.clean(null, pstmtInsert, null);
			SBMUtils.clean(null, pstmtInsertXPath, con);
		}
		return id;
	}

    /**
     * Returns a Vector of Long COLLECTION_ID values, one per row in the order the database returns
     * them. The other selected columns are not read, and an empty table gives an empty Vector.
     */
    public static Collection getDocCollectionList() throws Exception
	{
		try {
			if (dataSource == null)
				throw new Exception("Datasource is not set.");
		} 
		catch (Exception e) {
			throw e;
		}

		Connection con = null;
		PreparedStatement pstmtGetAll = null;
		ResultSet rs = null;
		Vector colIds = new Vector();
		DocCollection docColl = null;
		try 
		{
			con = dataSource.getConnection();
			String getAllDocCollQuery = "Select "
				+ "COLLECTION_REPOSITORY.NAME, " + "COLLECTION_REPOSITORY.CREATED_DATE, "
				+ "COLLECTION_REPOSITORY.DESCRIPTION, "
				+ "COLLECTION_REPOSITORY.COLLECTION_ID "
				+ "From COLLECTION_REPOSITORY";
			pstmtGetAll = con.prepareStatement(getAllDocCollQuery);
			rs = pstmtGetAll.executeQuery();
			while (rs.next()) 
			{
				colIds.addElement(new Long(rs.getLong("COLLECTION_ID")));
			}
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			SBMUtils.clean(rs, pstmtGetAll, con);
		}
		return colIds;
	}

	static public HashMap getCollectionXPathExps(long colId)
		throws Exception 
	{
		HashMap xpathExps =null;
		Connection con = null;
		PreparedStatement pstmtSelect = null;
		ResultSet rs = null;
		// A cache hit returns the cached map itself, so changes the caller makes to it alter the
		// cache. Unlike the other database methods, there is no data-source check, so a hit works
		// even with no data source set.
		xpathExps = getCollectionXPathExpsFromCache(colId);
		if(xpathExps!=null)
		return xpathExps;

		// A cache miss loads from XPATH_EXP but does not store the result, so each miss queries
		// the database again.
		xpathExps = new HashMap();
		try 
		{
			con = dataSource.getConnection();
			pstmtSelect = con.prepareStatement(loadXPathExpColQuery);
			pstmtSelect.setLong(1, colId);
			rs = pstmtSelect.executeQuery();
			while (rs.next()) {
				XPathExpression xpath = new XPathExpression();
				xpath.setCollectionId(colId);
				xpath.setName(rs.getString("NAME"));
				xpath.setObjectType(rs.getString("TYPE"));
				xpath.setExpression(rs.getString("XPATH"));
				xpath.setXPathId(rs.getLong("XPATH_ID"));
				// Rows are keyed by NAME, so when two rows share a name, the later one replaces
				// the earlier.
				xpathExps.put(xpath.getName(), xpath);
			}
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			SBMUtils.clean(rs, pstmtSelect, con);
		}
		return xpathExps;
	}

	static public HashMap getCollectionXPathExpsFromCache(long colId)
		throws Exception 
	{
		HashMap xpathExps = null;
		xpathExps =(HashMap) CollXPathCache.get(new Long(colId)); 

		return xpathExps;
	}

	/**
	 * Returns null when no COLLECTION_REPOSITORY row matches. The XPath map is always read from
	 * the database, never from the cache.
	 */
	static public DocCollection getDocCollection(long collectionId)
		throws Exception 
	{
		try 
		{
			if (dataSource == null)
				throw new Exception("Datasource is not set.");
		} 
		catch (Exception e) 
		{
			throw e;
		}

		Connection con = null;
		PreparedStatement pstmtSelect = null;
		PreparedStatement pstmtSelectXPath = null;
		ResultSet rs = null;
		DocCollection docColl = null;
		try {
			con = dataSource.getConnection();
			pstmtSelect = con.prepareStatement(loadQuery);
			pstmtSelect.setLong(1, collectionId);
			rs = pstmtSelect.executeQuery();
			if (rs.next()) {
				docColl = new DocCollection(collectionId);

				docColl.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				docColl.setDescription(rs.getString("DESCRIPTION"));
				docColl.setName(rs.getString("NAME"));

				HashMap xpathExps = new HashMap();
				pstmtSelectXPath = con.prepareStatement(loadXPathExpColQuery);
				pstmtSelectXPath.setLong(1, collectionId);
				// The variable now holds the XPath query's rows, and this second result set is the
				// one passed to clean in the finally block.
				rs = pstmtSelectXPath.executeQuery();
				while (rs.next()) {
					XPathExpression xpath = new XPathExpression();
					xpath.setCollectionId(collectionId);
					xpath.setName(rs.getString("NAME"));
					xpath.setObjectType(rs.getString("TYPE"));
					xpath.setExpression(rs.getString("XPATH"));
					xpath.setXPathId(rs.getLong("XPATH_ID"));
					xpathExps.put(xpath.getName(), xpath);
        		}
				// A collection with no XPath rows gets an empty map, not null.
				docColl.setXpathExps(xpathExps);
			}
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally
		{
			SBMUtils.clean(null, pstmtSelect, null);
			SBMUtils.clean(rs, pstmtSelectXPath, con);
		}

		return docColl;
	}

    /**
     * Deletes the collection row, its documents, its XPath rows, and their results, in that order,
     * then drops its cached expressions. Each delete is a separate statement, and an ID with no rows
     * is not an error.
     */
    static public void removeDocCollection(long collectionId)
		throws Exception
	{
		try 
		{
			if (dataSource == null)
				throw new Exception("Datasource is not set.");
		} 
		catch (Exception e) 
		{
			throw e;
		}
		Connection con = null;
		PreparedStatement pstmtDelete = null;
		PreparedStatement pstmtDeleteDoc = null;
		PreparedStatement pstmtDeleteXPathExp = null;
		PreparedStatement pstmtxpathResultDel=null;

		try 
		{
			con = dataSource.getConnection();
			pstmtDelete = con.prepareStatement(delQuery);
			pstmtDelete.setLong(1, collectionId);
			pstmtDelete.executeUpdate();
			pstmtDeleteDoc = con.prepareStatement(delDocQuery);
			pstmtDeleteDoc.setLong(1, collectionId);
			pstmtDeleteDoc.executeUpdate();
			pstmtDeleteXPathExp = con.prepareStatement(delXPathQuery);
			pstmtDeleteXPathExp.setLong(1, collectionId);
			pstmtDeleteXPathExp.executeUpdate();
			pstmtxpathResultDel=con.prepareStatement(xpathResultDelQuery);
			pstmtxpathResultDel.setLong(1,collectionId);
			pstmtxpathResultDel.executeUpdate();
			// The cache entry is dropped only after all four deletes succeed. If one throws, the
			// earlier deletes are not undone here and the entry remains.
			CollXPathCache.remove(new Long(collectionId));
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			SBMUtils.clean(null, pstmtDelete, null);
			SBMUtils.clean(null, pstmtDeleteDoc, null);
			SBMUtils.clean(null, pstmtDeleteXPathExp, null);
			SBMUtils.clean(null, pstmtxpathResultDel, con);
		}
	}

	/**
	 * Overwrites date, description and name on the row with the matching COLLECTION_ID. The
	 * affected-row count is not checked, so an unknown ID changes nothing without error. XPath
	 * rows and the cache are left untouched.
	 */
	private static void updateDocCollection(DocCollection docColl)
		throws Exception {
		try {
			if (dataSource == null)
				throw new Exception("Datasource is not set.");
		} catch (Exception e) {
			throw e;
		}

		Connection con = null;
		PreparedStatement pstmtUpdate = null;
		try {
			con = dataSource.getConnection();
			pstmtUpdate = con.prepareStatement(updateQuery);
			try {
				if (docColl.getCreatedDate() != null)
					pstmtUpdate.setTimestamp(1, docColl.getCreatedDate());
				else
					pstmtUpdate.setNull(1, Types.DATE);
			} catch (Exception e) {
				throw e;
			}

			try {
				if (docColl.getDescription() != null)
					pstmtUpdate.setString(2, docColl.getDescription());
				else
					pstmtUpdate.setNull(2, Types.VARCHAR);
			} catch (Exception e) {
				throw e;
			}

			try {
				if (docColl.getName() != null)
					pstmtUpdate.setString(3, docColl.getName());
				else
					pstmtUpdate.setNull(3, Types.VARCHAR);
			} catch (Exception e) {
				throw e;
			}

			pstmtUpdate.setLong(4, docColl.getCollectionId());
			pstmtUpdate.executeUpdate();
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			SBMUtils.clean(null, pstmtUpdate, con);
		}
	}

	public static DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Sets the single data source that every method in this class shares; set it before
	 * initCollSequence and before any database call.
	 */
	public static void setDataSource(DataSource dataSource) {
		DocCollectionBean.dataSource = dataSource;
	}

}
