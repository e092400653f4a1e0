/*
 * Provides static helpers that store documents in the DOCUMENT_REPOSITORY table and keep the
 * values extracted from their content by XPath in XPATH_EXP_RESULT. Two static fields are shared
 * state: the DataSource, which setDataSource must supply first, and the id sequence, which
 * initDocSequence must build before create runs. create and updateDocument evaluate the
 * collection's XPath expressions against the content through getXPathExpResult and write one
 * result row per expression name. removeDocument deletes the document row and then its result
 * rows. Each operation gets its own connection from the DataSource and releases statements and
 * connection through SBMUtils.clean in a finally block.
 */
package com.pelvinor.common.documentrepository;

import com.pelvinor.common.SBMUtils;
import com.pelvinor.sbm.util.Sequence;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.sql.DataSource;

public class DocumentBean
{
    /**
     * Shared by every method here and null until setDataSource is called; most methods throw at
     * once when it is still null.
     */
    private static DataSource       dataSource              = null;

    /**
     * The SQL texts are filled in by the static block below; the bind indexes used in each method
     * depend on their placeholder order.
     */
    private static String           insQuery                = new String ();
    private static String           delQuery                = new String ();
    private static String           updateQuery             = new String ();
    private static String           pkQuery                 = new String ();
    private static String           loadQuery               = new String ();
    private static String           insXPathResultQuery     = new String ();
    private static String           delXPathResultQuery     = new String ();
    private static String           updateXPathResultQuery  = new String ();
    private static String           pkXPathResultQuery      = new String ();
    private static String           loadXPathResultQuery    = new String ();

    /**
     * Built once by initDocSequence and cleared by stopDocSequence; create takes every new
     * document id from it without checking it for null.
     */
    private static Sequence         docSequence = null;

    static
    {
        // The placeholder order is collection id, created, description, content, key, expiration,
        // modified, name, type, version, and then DOC_ID as index 11; create binds in exactly this
        // order.
        insQuery =
            "INSERT INTO DOCUMENT_REPOSITORY"+
            "(COLLECTION_ID, "+
            "CREATED_DATE, "+
            "DESCRIPTION, "+
            "CONTENT, "+
            "DOC_KEY, "+
            "EXPIRATION_DATE, "+
            "MODIFIED_DATE, "+
            "NAME, "+
            "TYPE, "+
            "VERSION, "+
            "DOC_ID) "+
            "VALUES( ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?)";

        delQuery = "DELETE FROM DOCUMENT_REPOSITORY WHERE DOC_ID=?";

        // The first ten placeholders match insQuery's order, so updateDocument can reuse the same
        // indexes; the eleventh is the DOC_ID in the WHERE clause.
        updateQuery =
            "UPDATE DOCUMENT_REPOSITORY SET "+
            " COLLECTION_ID =?,"+
            " CREATED_DATE =?,"+
            " DESCRIPTION =?,"+
            " CONTENT =?,"+
            " DOC_KEY =?,"+
            " EXPIRATION_DATE =?,"+
            " MODIFIED_DATE =?,"+
            " NAME =?,"+
            " TYPE =?,"+
            " VERSION =?"+
            "  WHERE DOC_ID = ?";

        pkQuery = "SELECT DOC_ID FROM DOCUMENT_REPOSITORY WHERE COLLECTION_ID=? ";

        // CONTENT is the fourth selected column, which getDocument relies on when it reads the
        // content by index 4.
        loadQuery =
            "SELECT COLLECTION_ID, "+
            "CREATED_DATE, "+
            "DESCRIPTION, "+
            "CONTENT, "+
            "DOC_ID, "+
            "DOC_KEY, "+
            "EXPIRATION_DATE, "+
            "MODIFIED_DATE, "+
            "NAME, "+
            "TYPE, "+
            "VERSION "+
            "FROM DOCUMENT_REPOSITORY WHERE DOC_ID=? ";

        // Collection id and doc id come first so a statement can bind them once and then change
        // only the name and value for each row.
        insXPathResultQuery =
            "INSERT INTO XPATH_EXP_RESULT(COLLECTION_ID,DOC_ID,NAME, VALUE)"+
            " VALUES( ?,  ?,  ?,  ?)";
        delXPathResultQuery = "DELETE FROM XPATH_EXP_RESULT WHERE DOC_ID=?";
        loadXPathResultQuery = "SELECT NAME, VALUE  FROM XPATH_EXP_RESULT WHERE DOC_ID=?";
        // This changes only rows already present for the document and name; updateDocument inserts
        // the missing ones.
        updateXPathResultQuery = "UPDATE XPATH_EXP_RESULT SET  VALUE=?  WHERE DOC_ID = ? AND NAME = ?";
    }

   /**
    * Initializes the document sequence that generates the document key.
    * @throws Exception
    */
    public static synchronized void initDocSequence(boolean multiServers, boolean useThreshold)
        throws Exception
    {
        // A sequence cannot be created before the DataSource is set.
        try
        {
            if (dataSource == null)
                throw new Exception ("DataSource is not set!");
        }
        catch (Exception e)
        {
            throw e;
        }

        try
        {
            // A later call returns here and keeps the first sequence with its settings, whatever
            // flags it passes; only after stopDocSequence is a new sequence built. The method is
            // synchronized, so concurrent callers cannot build two sequences.
            if (docSequence != null) return;

            try
            {
                docSequence = new Sequence ("docId", "BIZLOGIC_SEQUENCE");
                if (multiServers)
                {
                    try
                    {
                        docSequence.enableMultiServers();
                        // The threshold of 25 is applied only when multiServers and useThreshold
                        // are both true.
                        if (useThreshold)
                            docSequence.setThreshold(25);
                    }
                    catch (Exception e) { throw e; }
                }
            }
            catch (Exception e) { throw e; }
        }
        catch (Exception e) { throw e; }
    }

    /**
     * Stop the document sequence thread.
     */
    public static void stopDocSequence()
    {
        // It does nothing when no sequence exists, so repeated calls are harmless.
        if (docSequence != null)
        {
            docSequence.stopSequence();
            // Clearing the field lets initDocSequence build a fresh sequence. Until then create
            // fails with a NullPointerException on getNextNumber.
            docSequence = null;
        }
    }

    /**
     * Create a document with XPath.
     * @return doc ID in the document repository
     * @throws Exception if doc sequence is not initialized
     */
    public static long create (Document document)
        throws Exception
    {
        try
        {
            if (dataSource == null)
                throw new Exception ("Datasource is not available.");
        }
        catch (Exception e)
        {
            throw e;
        }

        // --- Execute query ---//
        Connection conn = null;
        PreparedStatement stmt = null;
        PreparedStatement xPathStmt = null;

        long cId = document.getCollectionId();
        // The id is drawn and stored in the document before any database work, so the caller's
        // object carries the new id and key even if the insert later throws.
        long docId = docSequence.getNextNumber();
        // The key is the decimal text of the id; id 42 gives the key "42".
        String docKey = String.valueOf(docId);
        document.setDocId(docId);
        document.setDocKey(docKey);
        // The created date is always replaced with the current time, so the caller's value is
        // ignored and the null branch for index 2 below is not reached in this method.
        Timestamp ts = new Timestamp ((new Date()).getTime());
        document.setCreatedDate(ts);

        // The XPath evaluation needs docId > 0, so it must come after setDocId. It returns null
        // when the collection id is not positive, the content is null or empty, or the collection
        // has no expressions; in that case no result rows are inserted.
        HashMap xPathResult = getXPathExpResult(document.collectionId, document);

        try
        {
            conn = dataSource.getConnection ();
            stmt = conn.prepareStatement (insQuery);
            try { stmt.setLong(1, cId); }
            catch (Exception e) { throw e; }

            try
            {
                if (document.getCreatedDate() != null)
                    stmt.setTimestamp (2, document.getCreatedDate());
                else
                    stmt.setNull(2, Types.TIMESTAMP);
            }
            catch (Exception e) { throw e; }

            try
            {
                if (document.getDescription() != null)
                    stmt.setString (3, document.getDescription());
                else
                    stmt.setNull(3, Types.VARCHAR);
            }
            catch (Exception e) { throw e; }

            // The length comes from available() on a second stream over the same array, which for
            // a ByteArrayInputStream equals the array length. Null content is stored as SQL NULL.
            if (document.getContent() != null)
            {
                stmt.setBinaryStream (4,
                    new ByteArrayInputStream (document.getContent()),
                    (new ByteArrayInputStream (document.getContent())).available());
            }
            else
                stmt.setNull(4, Types.LONGVARBINARY);

            try
            {
                if (document.getDocKey() != null)
                    stmt.setString (5, document.getDocKey());
                else
                    stmt.setNull(5, Types.VARCHAR);
            }
            catch (Exception e) { throw e; }

            try
            {
                if (document.getExpirationDate() != null)
                    stmt.setTimestamp (6, document.getExpirationDate());
                else
                    stmt.setNull(6, Types.TIMESTAMP);
            }
            catch (Exception e) { throw e; }

            try
            {
                if (document.getModifiedDate() != null)
                    stmt.setTimestamp (7, document.getModifiedDate());
                else
                    stmt.setNull(7, Types.TIMESTAMP);
            }
            catch (Exception e) { throw e; }

            try
            {
                if (document.getName() != null)
                    stmt.setString (8, document.getName());
                else
                    stmt.setNull(8, Types.VARCHAR);
            }
            catch (Exception e) { throw e; }

            try
            {
                // The type is persisted as its string form, not as the integer code.
                if (document.getTypeString() != null)
                    stmt.setString (9, document.getTypeString());
                else
                    stmt.setNull(9, Types.VARCHAR);
            }
            catch (Exception e) { throw e; }

            try
            {
                if (document.getVersion() != null)
                    stmt.setString (10, document.getVersion());
                else
                    stmt.setNull(10, Types.VARCHAR);
            }
            catch (Exception e) { throw e; }

            // DOC_ID is bound last because it is the final placeholder in insQuery.
            stmt.setLong(11, docId);

            // --execute--
            stmt.executeUpdate ();

            // The result rows are inserted only after the document row exists, on the same
            // connection.
            if (xPathResult != null)
            {
                xPathStmt = conn.prepareStatement (insXPathResultQuery);
                // Under JDBC these two values stay bound across executions, so the loop rebinds
                // only the name and value; each map entry becomes one row.
                xPathStmt.setLong(1, cId);
                xPathStmt.setLong(2, document.docId);

                Iterator keys = xPathResult.keySet().iterator();
                while (keys.hasNext())
                {
                    String xPathExp = (String) keys.next();
                    String value = (String) xPathResult.get(xPathExp);
                    xPathStmt.setString(3, xPathExp);
                    xPathStmt.setString(4, value);
                    xPathStmt.executeUpdate();
                }
            }
        }
        catch (Exception e) { throw e; }
        finally
        {
            // The first call closes only the document statement; the second closes the XPath
            // statement together with the connection.
            SBMUtils.clean(null, stmt, null);
            SBMUtils.clean (null, xPathStmt, conn);
        }
        // The returned id is the same value already set on the document.
        return docId;
    }

    /**
     * Create a document with XPath.
     * @return doc ID in the document repository
     * @throws Exception if doc sequence is not initialized
     */
    public static long create (long collectionId)
        throws Exception
    {
        // The new document has no content, so no XPath result rows are written.
        return create (new Document (collectionId));
    }

    /**
     * Create a document
     * @return doc ID in the document repository
     * @throws Exception if doc sequence is not initialized
     */
    public static long create (long collectionId, byte[] content)
        throws Exception
    {
        // Because content is set, create can evaluate the collection's XPath expressions and store
        // their results.
        Document doc = new Document (collectionId);
        doc.setContent (content);
        return create (doc);
    }

    /**
     * Get a list of document IDs
     * @param collectionId collection ID of collection
     * @return Collection of docIds
     */
    public static Collection getDocumentList (long collectionId)
        throws Exception
    {
        try
        {
            if (dataSource == null)
                throw new Exception ("Datasource is not available.");
        }
        catch (Exception e)
        {
            throw e;
        }

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // The result is a Vector of Long ids. It is empty when the collection has no documents.
        Vector docIdList = new Vector ();
        Document currentDocument = null;

        try
        {
            conn = dataSource.getConnection ();
            stmt = conn.prepareStatement (pkQuery);
            stmt.setLong(1, collectionId);
            rs = stmt.executeQuery (); // --execute
            while (rs.next())
            {
                // Each id is boxed as a Long, so callers must cast elements to Long.
                docIdList.addElement (new Long (rs.getLong("DOC_ID")));
            }
        }
        catch (Exception e) { throw e; }
        finally { SBMUtils.clean(rs, stmt, conn); }
        return docIdList;
    }

    /**
     * Get a document
     * @param docId document ID of document
     * @return Document
     */
    public static Document getDocument (long docId)
        throws Exception
    {
        try
        {
            if (dataSource == null)
                throw new Exception ("Datasource is not available.");
        }
        catch (Exception e)
        {
            throw e;
        }

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Document currentDocument = null;

        try
        {
            conn = dataSource.getConnection ();
            stmt = conn.prepareStatement (loadQuery);
            stmt.setLong(1, docId);
            rs = stmt.executeQuery (); // --execute
            // At most one row is read. When no row matches, the method returns null rather than
            // throwing.
            if (rs.next())
            {
                currentDocument = new Document ();
                // The id comes from the argument rather than the DOC_ID column; both hold the same
                // value for a matching row.
                currentDocument.setDocId (docId);
                currentDocument.setCollectionId (rs.getLong ("COLLECTION_ID"));
                currentDocument.setCreatedDate (rs.getTimestamp ("CREATED_DATE"));
                currentDocument.setDescription (rs.getString ("DESCRIPTION"));
                // The content is read by position because CONTENT is the fourth column in
                // loadQuery.
                currentDocument.setContent (rs.getBytes (4));
                currentDocument.setDocKey (rs.getString ("DOC_KEY"));
                currentDocument.setExpirationDate (rs.getTimestamp ("EXPIRATION_DATE"));
                currentDocument.setModifiedDate (rs.getTimestamp ("MODIFIED_DATE"));
                currentDocument.setName (rs.getString ("NAME"));
                // The stored type string goes through setTypeString, so the type is restored from
                // its text form.
                currentDocument.setTypeString (rs.getString ("TYPE"));
                currentDocument.setVersion (rs.getString ("VERSION"));
            }
        }
        catch (Exception e) { throw e; }
        finally { SBMUtils.clean(rs, stmt, conn); }
        return currentDocument;
    }

    /**
     * Remove the document
     * @param docId document ID
     */
    public static void removeDocument (long docId)
        throws Exception
    {
        try
        {
            if (dataSource == null)
                throw new Exception ("Datasource is not available.");
        }
        catch (Exception e)
        {
            throw e;
        }

        Connection conn = null;
        PreparedStatement stmt = null;
        PreparedStatement xPathStmt = null;

        try
        {
            // Both deletes use one connection: the document row goes first, then every XPath
            // result row with the same DOC_ID.
            conn = dataSource.getConnection ();
            // delete document
            stmt = conn.prepareStatement (delQuery);
            stmt.setLong(1, docId);
            stmt.executeUpdate (); // --execute

            // delete xpath result
            xPathStmt = conn.prepareStatement (delXPathResultQuery);
            xPathStmt.setLong(1, docId);
            xPathStmt.executeUpdate();
        }
        catch (Exception e) { throw e; }
        finally
        {
            SBMUtils.clean(null, stmt, null);
            SBMUtils.clean(null, xPathStmt, conn);
        }
    }

    /**
     * Update a document.
     * @param document
     */
    public static void updateDocument (Document document)
        throws Exception
    {
        try
        {
            if (dataSource == null)
                throw new Exception ("Datasource is not available.");
        }
        catch (Exception e)
        {
            throw e;
        }

        try
        {
            // Updates need an existing document id and a positive collection id; zero or negative
            // values are rejected before any connection is opened.
            if (document.getDocId() <= 0)
                throw new Exception ("Invalid document ID.");
        }
        catch (Exception e)
        {
            throw e;
        }

        try
        {
            if (document.getCollectionId() <= 0)
                throw new Exception ("Invalid collection ID.");
        }
        catch (Exception e)
        {
            throw e;
        }

        // --- Execute query ---//
        Connection conn = null;
        PreparedStatement stmt = null;
        PreparedStatement xPathStmt = null;

        try
        {
            conn = dataSource.getConnection ();
            stmt = conn.prepareStatement (updateQuery);

            try { stmt.setLong(1, document.getCollectionId()); }
            catch (Exception e) { throw e; }

            try
            {
                // The stored created date comes from the document object, so a document loaded
                // through getDocument keeps its original created date.
                if (document.getCreatedDate() != null)
                    stmt.setTimestamp (2, document.getCreatedDate());
                else
                    stmt.setNull(2, Types.TIMESTAMP);
            }
            catch (Exception e) { throw e; }

            try
            {
                if (document.getDescription() != null)
                    stmt.setString (3, document.getDescription());
                else
                    stmt.setNull(3, Types.VARCHAR);
            }
            catch (Exception e) { throw e; }

            if (document.getContent() != null)
            {
                stmt.setBinaryStream (4,
                    new ByteArrayInputStream (document.getContent()),
                    (new ByteArrayInputStream (document.getContent())).available());
            }
            else
                stmt.setNull(4, Types.LONGVARBINARY);

            try
            {
                if (document.getDocKey() != null)
                    stmt.setString (5, document.getDocKey());
                else
                    stmt.setNull(5, Types.VARCHAR);
            }
            catch (Exception e) { throw e; }

            try
            {
                if (document.getExpirationDate() != null)
                    stmt.setTimestamp (6, document.getExpirationDate());
                else
                    stmt.setNull(6, Types.TIMESTAMP);
            }
            catch (Exception e) { throw e; }

            try
            {
                // A non-null modified date on the document only acts as a flag: the column gets
                // the current time instead. A null modified date stores SQL NULL.
                if (document.getModifiedDate() != null)
                {
                    Timestamp ts = new Timestamp ((new Date()).getTime());
                    stmt.setTimestamp (7, ts);
                }
                else
                    stmt.setNull(7, Types.TIMESTAMP);
            }
            catch (Exception e) { throw e; }

            try
            {
                if (document.getName() != null)
                    stmt.setString (8, document.getName());
                else
                    stmt.setNull(8, Types.VARCHAR);
            }
            catch (Exception e) { throw e; }

            try
            {
                if (document.getTypeString() != null)
                    stmt.setString (9, document.getTypeString());
                else
                    stmt.setNull(9, Types.VARCHAR);
            }
            catch (Exception e) { throw e; }

            try
            {
                if (document.getVersion() != null)
                    stmt.setString (10, document.getVersion());
                else
                    stmt.setNull(10, Types.VARCHAR);
            }
            catch (Exception e) { throw e; }

            stmt.setLong(11, document.getDocId());

            // --execute--
            stmt.executeUpdate ();

            // update xpath expressions
            xPathStmt = conn.prepareStatement (updateXPathResultQuery);
            // All three parameters bound here are bound again inside the loop before each
            // execution.
            xPathStmt.setLong(1, document.collectionId);
            xPathStmt.setLong(2, document.docId);

            // Results are recomputed from the current content. When this returns null, the
            // existing result rows stay as they are and none are removed.
            HashMap xPathResult = getXPathExpResult(document.collectionId, document);
            if (xPathResult != null)
            {
                Iterator keys = xPathResult.keySet().iterator();
                while (keys.hasNext())
                {
                    String xPathExp = (String) keys.next();
                    String value = (String) xPathResult.get(xPathExp);

                    xPathStmt.setString(1, value);
                    xPathStmt.setLong(2, document.docId);
                    xPathStmt.setString(3, xPathExp);
                    // An update count of 0 means no row exists yet for this document and name, so
                    // one is inserted. For example, a name evaluated for the first time on this
                    // update gets its row here.
                    if (xPathStmt.executeUpdate() == 0)
                    {
                        // A separate insert statement is prepared for each missing name and closed
                        // in its own finally block.
                        PreparedStatement insStmt = conn.prepareStatement (insXPathResultQuery);
                        try
                        {
                            insStmt.setLong(1, document.collectionId);
                            insStmt.setLong(2, document.docId);
                            insStmt.setString(3, xPathExp);
                            insStmt.setString(4, value);
                            insStmt.executeUpdate();
                        }
                        finally { SBMUtils.clean(null, insStmt, null); }
                    }
                }
            }
        }
        catch (Exception e) { throw e; }
        finally
        {
            SBMUtils.clean(null, stmt, null);
            SBMUtils.clean(null, xPathStmt, conn);
        }
    }

    /**
     * It evaluates the document's collection expressions only when both ids are positive and the
     * content is non-empty. The content bytes are decoded with the platform default charset.
     */
    private static HashMap getXPathExpResult (long cId, Document doc)
        throws Exception
    {
        try
        {
            if (doc.collectionId > 0 &&
                doc.docId > 0 &&
                doc.content != null && doc.content.length != 0)
            {
                // A null map, meaning the collection has no expressions, leads to a null result.
                HashMap xpaths = DocCollectionBean.getCollectionXPathExps(doc.collectionId);

                if (xpaths != null)
                    return EvaluateXPath.evaluateXPaths (new String (doc.getContent()), xpaths);
            }
        }
        catch (Exception e) { throw e; }
        return null;
    }

    /**
     * It returns the values for the requested expressions, keyed by name. If every requested name
     * is registered in the collection, the values come from stored result rows; otherwise the
     * expressions are evaluated against the content. It returns null when an id is not positive,
     * the content is null or empty, or no expressions are requested.
     */
    public static HashMap evaluateXPath (Document doc, HashMap xpaths)
        throws Exception
    {
        try
        {
            if (doc.collectionId > 0 &&
                doc.docId > 0 &&
                doc.content != null)
            {
                if (doc.content.length != 0 && xpaths.size() != 0)
                {
                    HashMap xPathsInCollection = DocCollectionBean.getCollectionXPathExps(doc.collectionId);
                    // The scan stops at the first requested expression whose name is not in the
                    // collection's map, which forces live evaluation.
                    boolean resultExist = true;
                    Iterator iter = xpaths.keySet().iterator();
                    while (iter.hasNext())
                    {
                        // The keys of the xpaths map must be XPathExpression objects; the values
                        // are not used in this branch.
                        XPathExpression xp = (XPathExpression) iter.next();
                        if (xPathsInCollection == null || xPathsInCollection.get(xp.getName()) == null)
                        {
                            resultExist = false;
                            break;
                        }
                    }
                    if (resultExist)
                    {  // get xpath results from result table
                        Connection conn = null;
                        PreparedStatement stmt = null;
                        ResultSet rs = null;

                        try
                        {
                            HashMap result = new HashMap();
                            conn = dataSource.getConnection ();
                            stmt = conn.prepareStatement (loadXPathResultQuery);
                            stmt.setLong(1, doc.getDocId());
                            rs = stmt.executeQuery (); // --execute
                            while (rs.next())
                            {
                                String xPathExpName = rs.getString(1);
                                String xPathValue = rs.getString(2);
                                try
                                {
                                    // Stored rows for names that were not requested are dropped.
                                    // If the request holds name a and rows exist for a and b, the
                                    // result is {a: value of a}.
                                    if (hasXPathName(xpaths, xPathExpName))
                                    {
                                        result.put(xPathExpName, xPathValue);
                                    }
                                }
                                catch (Exception e) { throw e; }
                            }
                            return result;
                        }
                        catch (Exception e) { throw e; }
                        finally { SBMUtils.clean(rs, stmt, conn); }
                    }
                    // This live evaluation is used when at least one requested name is missing
                    // from the collection.
                    return EvaluateXPath.evaluateXPaths (new String (doc.getContent()), xpaths);
                }
            }
        }
        catch (Exception e) { throw e; }
        return null;
    }

    /**
     * It does a linear scan over the XPathExpression keys, comparing names. A null name always
     * gives false.
     */
    private static boolean hasXPathName (HashMap xpaths, String name)
    {
        Iterator it = xpaths.keySet().iterator();
        while (it.hasNext())
        {
            XPathExpression xp = (XPathExpression) it.next();
            if (name != null && name.equals(xp.getName()))
                return true;
        }
        return false;
    }

    public static DataSource getDataSource ()
    {
        return dataSource;
    }

    /**
     * It must be called before initDocSequence or any data method. It replaces the shared
     * DataSource for all later calls.
     */
    public static void setDataSource (DataSource dataSource)
    {
        DocumentBean.dataSource = dataSource;
    }

}//--- end of DocumentBean ---//
