/*
 * Stores documents as rows of a DOCUMENT_REPOSITORY table and keeps, in XPATH_EXP_RESULT, the
 * results of evaluating the owning collection's registered XPath expressions against each
 * document's content. A caller must first set a DataSource and then call initDocSequence, since
 * create draws new document IDs from the shared sequence; the other database methods check only
 * for the DataSource. create and updateDocument write the document row and then the per-expression
 * rows on the same connection, removeDocument deletes both, and evaluateXPath either reads stored
 * results or evaluates the content directly. All state is static, so one DataSource and one
 * sequence serve the whole process.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.sql.DataSource;

// DocumentBean Business Logic class


public class DocumentBean
{
  static private DataSource dataSource = null;
  static private  String insQuery = new String();
  static private  String delQuery = new String();
  static private  String updateQuery = new String();
  static private  String pkQuery = new String();
  static private  String loadQuery = new String();
  static private  String insXPathResultQuery = new String();
  static private  String delXPathResultQuery = new String();
  static private  String updateXPathResultQuery = new String();
  static private  String pkXPathResultQuery = new String();
  static private  String loadXPathResultQuery = new String();
  /**
   * Null until initDocSequence runs and again after stopDocSequence; create reads each new
   * document ID from it.
   */
  static private Sequence docSequence = null;


  /**
   * The SQL is fixed once at class load; the placeholder order in insQuery, updateQuery and
   * loadQuery is what the index-based bindings and reads below rely on, so a column moved in one
   * string must be moved in the matching set and get calls too.
   */
  static
  {
    insQuery = "INSERT INTO DOCUMENT_REPOSITORY(COLLECTION_ID, CREATED_DATE, DESCRIPTION, CONTENT, DOC_KEY, EXPIRATION_DATE, MODIFIED_DATE, NAME, TYPE, VERSION, DOC_ID) VALUES( ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?)";
    delQuery = "DELETE FROM DOCUMENT_REPOSITORY WHERE DOC_ID=?";
    updateQuery = "UPDATE DOCUMENT_REPOSITORY SET  COLLECTION_ID =?, CREATED_DATE =?, DESCRIPTION =?, CONTENT =?, DOC_KEY =?, EXPIRATION_DATE =?, MODIFIED_DATE =?, NAME =?, TYPE =?, VERSION =?  WHERE DOC_ID = ?";
    pkQuery = "SELECT DOC_ID FROM DOCUMENT_REPOSITORY WHERE COLLECTION_ID=? ";
    loadQuery = "SELECT COLLECTION_ID, CREATED_DATE, DESCRIPTION, CONTENT, DOC_ID, DOC_KEY, EXPIRATION_DATE, MODIFIED_DATE, NAME, TYPE, VERSION FROM DOCUMENT_REPOSITORY WHERE DOC_ID=? ";

    insXPathResultQuery = "INSERT INTO XPATH_EXP_RESULT(COLLECTION_ID,DOC_ID,NAME, VALUE) VALUES( ?,  ?,  ?,  ?)";
    delXPathResultQuery = "DELETE FROM XPATH_EXP_RESULT WHERE DOC_ID=?";
    loadXPathResultQuery = "SELECT NAME, VALUE  FROM XPATH_EXP_RESULT WHERE DOC_ID=?";
    updateXPathResultQuery = "UPDATE XPATH_EXP_RESULT SET  VALUE=?  WHERE DOC_ID = ? AND NAME = ?";
  }

   /**
   Initialize Document Sequence.
   Must be called to initialize Document Sequence before using Document API.
   */

  static synchronized public void initDocSequence(boolean isCluster, boolean clusterModifySequence) throws Exception
  {
    // Refuses to build the sequence until setDataSource has been called.
    if(dataSource == null)
      throw new Exception("DataSource is not set!");

    // A second call while a sequence exists keeps it unchanged and ignores its flags; new flags
    // take effect only after stopDocSequence.
    if(docSequence == null)
    {
      docSequence = new Sequence("docId", "BIZLOGIC_SEQUENCE");
      // The threshold is changed only for a clustered setup that also asks to modify the sequence;
      // otherwise the sequence keeps its own settings.
      if(isCluster){
        docSequence.enableMultiServers();
        if(clusterModifySequence)
          docSequence.setThreshold(25);
      }        
    }
  }

  /**
   Stop Document Sequence.
   */

  static public void stopDocSequence(){ 
    if(docSequence != null) {
      docSequence.stopSequence();
        // Clearing the field lets a later initDocSequence build a fresh sequence.
        docSequence = null;
    }
  }

  /**
   * Assigns a new ID from the sequence, stores it as DOC_ID and, as text, as DOC_KEY (ID 1042
   * gives key "1042"), stamps the created date with the current time, then inserts the row
   * followed by one XPATH_EXP_RESULT row per evaluated expression. The passed document is changed
   * in place with ID, key and created date, and the new ID is returned.
   */
  public static long create( Document document) throws Exception
  {
    if(dataSource == null)
      throw new Exception("Datasource is not available.");
    Connection connection = null;
    PreparedStatement pStmtIns = null;
    PreparedStatement pStmtInsXPath = null;

    long collectionId = document.getCollectionId();
    long docId = docSequence.getNextNumber();
    String docKey = String.valueOf(docId);
    document.setDocId(docId);
    document.setDocKey(docKey);
    document.setCreatedDate(new Timestamp( new java.util.Date().getTime()));

    // Evaluated before any database work but after the ID is set, since getXPathExpResult returns
    // null for a document ID of 0 or less; a null map (no content, no registered expressions)
    // means no result rows are written.
    HashMap xpathexpmap = getXPathExpResult(document.collectionId, document);
    try
    {
      connection =  dataSource.getConnection();
      pStmtIns = connection.prepareStatement(insQuery);
      pStmtIns.setLong(1,collectionId );
      if(document.getCreatedDate() != null)
      {
        pStmtIns.setTimestamp(2,document.getCreatedDate() );
      }
      else
      {
        pStmtIns.setNull(2,Types.TIMESTAMP);
      }
      if(document.getDescription() != null)
      {
        pStmtIns.setString(3,document.getDescription() );
      }
      else
      {
        pStmtIns.setNull(3,Types.VARCHAR);
      }
      if(document.getContent() != null)
      {
        ByteArrayInputStream context_insert= new ByteArrayInputStream(document.getContent());
        // A fresh ByteArrayInputStream reports the whole array as available, so the length passed
        // is the content's byte count.
        pStmtIns.setBinaryStream(4,context_insert, context_insert.available());

      }
      else
      {
        pStmtIns.setNull(4,Types.LONGVARBINARY);
      }
      if(document.getDocKey() != null)
      {
        pStmtIns.setString(5,document.getDocKey() );
      }
      else
      {
        pStmtIns.setNull(5,Types.VARCHAR);
      }

      if(document.getExpirationDate() != null)
      {
        pStmtIns.setTimestamp(6,document.getExpirationDate() );
      }
      else
      {
        pStmtIns.setNull(6,Types.TIMESTAMP);
      }

      if(document.getModifiedDate() != null)
      {
        pStmtIns.setTimestamp(7,document.getModifiedDate() );
      }
      else
      {
        pStmtIns.setNull(7,Types.TIMESTAMP);
      }

      if(document.getName() != null)
      {
        pStmtIns.setString(8,document.getName());
      }
      else
      {
        pStmtIns.setNull(8,Types.VARCHAR);
      }


      if(document.getTypeString() != null)
      {
        pStmtIns.setString(9,document.getTypeString());
      }
      else
      {
        pStmtIns.setNull(9,Types.VARCHAR);
      }

      if(document.getVersion() != null)
      {
        pStmtIns.setString(10,document.getVersion());
      }
      else
      {
        pStmtIns.setNull(10,Types.VARCHAR);
      }

      pStmtIns.setLong(11,docId ); //this is pk

      pStmtIns.executeUpdate();

      // Store the XPath expression results here ...     

      if (xpathexpmap != null) { 
       // Collection and document IDs are bound once; only name and value change per row, so
       // exactly one row goes in per expression name.
       pStmtInsXPath = connection.prepareStatement(insXPathResultQuery); 
       pStmtInsXPath.setLong(1, collectionId);
       pStmtInsXPath.setLong(2,document.docId); // this is a pk
       Iterator iter = xpathexpmap.keySet().iterator();
       while(iter.hasNext()){
        String xpathname = (String) iter.next();
        String xpathresult = (String) xpathexpmap.get(xpathname);
        pStmtInsXPath.setString(3, xpathname);
        pStmtInsXPath.setString(4, xpathresult);
        pStmtInsXPath.executeUpdate();
       }
      } 
    }
    catch (Exception ex)
    {
       throw ex;
    }
    finally
    {
      SBMUtils.clean(null,pStmtIns,null);
      SBMUtils.clean(null,pStmtInsXPath,connection);
    }
    return docId; //return key of inserted record
  }

  /**
   * Builds a Document for the collection and stores it through create(Document); with no content,
   * no XPath results are stored.
   */
  public static long create(long collectionId) throws Exception{
    Document doc = new Document(collectionId);
    return create(doc);
  }

  /**
   * The content given here is what the collection's XPath expressions are evaluated against.
   */
  public static long create(long collectionId, byte[] content) throws Exception{
    Document doc = new Document(collectionId);
    doc.setContent(content);
    return create(doc);
  }

  /**
   * Returns the DOC_ID of every row in the collection as Long objects, in the order the query
   * yields them; an unknown collection gives an empty Vector, not null.
   */
  public static Collection getDocumentList(long collectionId)throws Exception
  {
    if(dataSource == null)
      throw new Exception("Datasource is not available.");
    Connection connection = null;
    PreparedStatement pStmtFind = null;
    ResultSet rs = null;
    Vector collection = new Vector();
    Long pkObj = null;

    try
    {
      connection =  dataSource.getConnection();
      pStmtFind = connection.prepareStatement(pkQuery);
      pStmtFind.setLong(1,collectionId);
      rs = pStmtFind.executeQuery();
      while(rs.next())
      {
        pkObj = new Long(rs.getLong("DOC_ID"));
        collection.addElement(pkObj);
      }
    }
    catch (Exception ex)
    {
      throw ex;
    }
    finally
    {
      SBMUtils.clean(rs,pStmtFind,connection);
    }
    return collection;
 }

  /**
   * Returns null when no row has the ID; stored XPath results are not loaded into the document.
   */
  public static  Document getDocument( long docId )throws Exception
  {
    if(dataSource == null)
      throw new Exception("Datasource is not available.");
    Connection connection = null;
    PreparedStatement pStmtFindLoad = null;
    ResultSet rs = null;
    Document document = null;

    try
    {
      connection =  dataSource.getConnection();
      pStmtFindLoad = connection.prepareStatement(loadQuery);
      pStmtFindLoad.setLong(1, docId);
      rs = pStmtFindLoad.executeQuery();

      if (rs.next())
      {
        document = new Document();
        document.setDocId(docId);
        document.setCollectionId( rs.getLong( "COLLECTION_ID" ) );

        document.setCreatedDate( rs.getTimestamp( "CREATED_DATE" ) );

        document.setDescription( rs.getString( "DESCRIPTION" ) );

        // Read by position: CONTENT is the fourth column of loadQuery.
        document.setContent( rs.getBytes( 4 ) );

        document.setDocKey( rs.getString( "DOC_KEY" ) );

        document.setExpirationDate( rs.getTimestamp( "EXPIRATION_DATE" ) );

        document.setModifiedDate( rs.getTimestamp( "MODIFIED_DATE" ) );

        document.setName( rs.getString( "NAME" ) );

        document.setTypeString( rs.getString( "TYPE" ) );

        document.setVersion( rs.getString( "VERSION" ) );
      }
    } catch (Exception ex)
    {
      throw ex;
    }
    finally
    {
      SBMUtils.clean(rs,pStmtFindLoad,connection);
    }
    return document;
  }


  /**
   * Deletes the document row and then its XPath result rows by ID; an ID with no rows deletes
   * nothing and does not throw.
   */
  public static void removeDocument( long docId )throws Exception {
    if(dataSource == null)
      throw new Exception("Datasource is not available.");
    Connection connection = null;
    PreparedStatement pStmtDel = null;
    PreparedStatement pStmtDelXPath = null;

    try
    {
      connection =  dataSource.getConnection();

      // First remove the document entry
      pStmtDel = connection.prepareStatement(delQuery);
      pStmtDel.setLong(1, docId);
      pStmtDel.executeUpdate();

      // remove the XPathExp Results if any
      pStmtDelXPath = connection.prepareStatement(delXPathResultQuery);
      pStmtDelXPath.setLong(1, docId);
      pStmtDelXPath.executeUpdate();

    } catch (Exception ex)
    {
      throw ex;
    }
    finally
    {
      SBMUtils.clean(null,pStmtDel,null);
      SBMUtils.clean(null,pStmtDelXPath,connection);
    }
  }

  /**
   * Rejects documents without a positive document and collection ID before touching the database,
   * then rewrites every column of the row by DOC_ID and brings the stored XPath results in line
   * with the content being saved.
   */
  public static void updateDocument(Document document) throws Exception{
    if(dataSource == null)
      throw new Exception("Datasource is not available.");
    if(document.getDocId() <= 0)
      throw new Exception("Invalid document ID.");
    if(document.getCollectionId() <= 0)
      throw new Exception("Invalid collection ID.");
    Connection connection = null;
    PreparedStatement pStmtUpdate = null;
    PreparedStatement pStmtUpdateXPath = null;

    try
    {
      connection =  dataSource.getConnection();
      pStmtUpdate = connection.prepareStatement(updateQuery);
      pStmtUpdate.setLong(1,document.getCollectionId() );
      if(document.getCreatedDate() != null)
      {
        pStmtUpdate.setTimestamp(2,document.getCreatedDate() );
      }
      else
      {
        pStmtUpdate.setNull(2,Types.TIMESTAMP);
      }
      if(document.getDescription() != null)
      {
        pStmtUpdate.setString(3,document.getDescription() );
      }
      else
      {
        pStmtUpdate.setNull(3,Types.VARCHAR);
      }

      if(document.getContent() != null)
      {
        ByteArrayInputStream content = new ByteArrayInputStream(document.getContent());
        pStmtUpdate.setBinaryStream(4,content, content.available());

      }
      else
      {
        pStmtUpdate.setNull(4,Types.LONGVARBINARY);
      }
      if(document.getDocKey() != null)
      {
        pStmtUpdate.setString(5,document.getDocKey() );
      }
      else
      {
        pStmtUpdate.setNull(5,Types.VARCHAR);
      }

      if(document.getExpirationDate() != null)
      {
        pStmtUpdate.setTimestamp(6,document.getExpirationDate() );
      }
      else
      {
        pStmtUpdate.setNull(6,Types.TIMESTAMP);
      }
      // A non-null modified date is replaced by the current time rather than stored as given; a
      // null one is written as NULL.
      if(document.getModifiedDate() != null)
      {
        pStmtUpdate.setTimestamp(7,new Timestamp( new java.util.Date().getTime()) );
      }
      else
      {
        pStmtUpdate.setNull(7,Types.TIMESTAMP);
      }
      if(document.getName() != null)
      {
        pStmtUpdate.setString(8,document.getName());
      }
      else
      {
        pStmtUpdate.setNull(8,Types.VARCHAR);
      }
      if(document.getTypeString() != null)
      {
        pStmtUpdate.setString(9,document.getTypeString());
      }
      else
      {
        pStmtUpdate.setNull(9,Types.VARCHAR);
      }
      if(document.getVersion() != null)
      {
        pStmtUpdate.setString(10,document.getVersion());
      }
      else
      {
        pStmtUpdate.setNull(10,Types.VARCHAR);
      }

      pStmtUpdate.setLong(11,document.getDocId() ); // this is a pk
      pStmtUpdate.executeUpdate();

      // Update the XPathResults as well
      pStmtUpdateXPath = connection.prepareStatement(updateXPathResultQuery);
      pStmtUpdateXPath.setLong(1, document.collectionId);
      pStmtUpdateXPath.setLong(2,document.docId); // this is a pk
      // With no content or no registered expressions the map is null and the stored results are
      // left as they were.
      HashMap xpathexpmap = getXPathExpResult(document.collectionId, document);
      if(xpathexpmap != null){
       // Each row rebinds all three placeholders. An expression name with no stored row gets one
       // inserted.
       Iterator iter = xpathexpmap.keySet().iterator();
       while(iter.hasNext()){
        String xpathname = (String) iter.next();
        String xpathresult = (String) xpathexpmap.get(xpathname);
        pStmtUpdateXPath.setString(1, xpathresult);
        pStmtUpdateXPath.setLong(2,document.docId); // this is a pk
        pStmtUpdateXPath.setString(3, xpathname);        
        // Zero updated rows means this document has no stored row for the expression yet, so one
        // is inserted and its statement closed straight away.
        if (pStmtUpdateXPath.executeUpdate() == 0) {
          PreparedStatement pStmtInsXPath = connection.prepareStatement(insXPathResultQuery);
          try {
            pStmtInsXPath.setLong(1, document.collectionId);
            pStmtInsXPath.setLong(2, document.docId);
            pStmtInsXPath.setString(3, xpathname);
            pStmtInsXPath.setString(4, xpathresult);
            pStmtInsXPath.executeUpdate();
          }
          finally { SBMUtils.clean(null, pStmtInsXPath, null); }
        }
       }
     }
    }
    catch (Exception ex)
    {
       throw ex;
    }
    finally
    {
      SBMUtils.clean(null,pStmtUpdate,null);
      SBMUtils.clean(null,pStmtUpdateXPath,connection);
    }
  }

  /**
   * Used by create and updateDocument: reads the document's own collection ID, document ID and
   * content, returning null when any is missing (ID 0 or less, null or empty content) or when the
   * collection registers no expressions; otherwise maps each expression name to its result.
   * Content bytes are decoded with the platform default charset.
   */
  private static  HashMap getXPathExpResult(long collectionId, Document doc) throws Exception {
    if(doc.collectionId <= 0){
     return null;
    }
    if(doc.docId <=0 ){
     return null;
    }
    if(doc.content == null || doc.content.length == 0){
     return null;
    }
    
    HashMap collxpathexps = DocCollectionBean.getCollectionXPathExps(doc.collectionId);
    if(collxpathexps != null) 
      return EvaluateXPath.evaluateXPaths(new String(doc.getContent()), collxpathexps);
    else
      return null;
  }

  /**
   * Answers the requested expressions for a stored document. If every requested name is registered
   * on the collection, stored results are read from XPATH_EXP_RESULT; if even one is not, all
   * requested expressions are evaluated against the content instead. For example, asking for {a,
   * b} when the collection registers only a evaluates both live.
   */
  public static HashMap evaluateXPath(Document doc, HashMap xpathexps) throws Exception{
    if(doc.collectionId <= 0)
      return null;
    if(doc.docId <=0 )
      return null;    
    if(doc.content == null)
      return null;
    // An empty content array or an empty request gives null, not an empty map.
    if(doc.content.length == 0 || xpathexps.size() == 0)
      return null;
    HashMap colxpathexps = DocCollectionBean.getCollectionXPathExps(doc.collectionId);
    // check first if the input xpathexps is Collection registered. If yes, get 
    // the result from the data base, otherwise evaluate it and return.
    boolean needDBAccess = true;
    Iterator iter = xpathexps.keySet().iterator();
    while(iter.hasNext()){
      String xpathname = (String)iter.next();
      if(colxpathexps == null || colxpathexps.get(xpathname) == null){
        needDBAccess = false;
        break;
      }        
    }
    if(needDBAccess){
      Connection connection = null;
      PreparedStatement pStmtFind = null;
      ResultSet rs = null;
      HashMap xpathret = new HashMap();
      try
      {
        connection =  dataSource.getConnection();
        pStmtFind = connection.prepareStatement(loadXPathResultQuery);
        pStmtFind.setLong(1, doc.getDocId());
        rs = pStmtFind.executeQuery();
        while(rs.next())
        {
          String name = rs.getString(1);
          String result = rs.getString(2);
          // Stored rows for other expressions are dropped, and a requested name with no stored row
          // is simply absent from the result.
          if(xpathexps.get(name) != null) // make sure the xpath expression is part of the input xpathexps 
            xpathret.put(name, result);
        }
      }
      catch (Exception ex)
      {
        throw ex;
      }
      finally
      {
        SBMUtils.clean(rs,pStmtFind,connection);
      }
      return xpathret;
    }
    else{
      return EvaluateXPath.evaluateXPaths(new String(doc.getContent()), xpathexps);
    }
  }
      
  /**
   * setDataSource only stores the reference; it does not create the sequence.
   */
  public static DataSource getDataSource()
  {return dataSource;}
  public static void setDataSource(DataSource dataSource)
  { DocumentBean.dataSource = dataSource;}

}
