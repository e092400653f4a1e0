/*
 * Tests the document repository beans directly against a local PostgreSQL database. Each test runs
 * the schema scripts, gives the same data source to DocCollectionBean and DocumentBean through
 * static setters, and starts their id sequences. It then creates, reads and removes collections
 * and documents. A collection carries named XPath expressions, and a stored document gets a result
 * row for each of them. Because the setters are static, the beans keep whatever data source the
 * last test set.
 */
package com.pelvinor.common.documentrepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.HashMap;

import org.junit.Test;
import org.postgresql.ds.PGSimpleDataSource;

public class DocumentRepositoryTest {

  @Test
  public void documentOfACollectionIsStoredWithItsXPathResultAndRemoved() throws Exception {
    PGSimpleDataSource ds = new PGSimpleDataSource();
    ds.setUrl("jdbc:postgresql://127.0.0.1:5432/sbm");
    ds.setUser("postgres");
    try (Connection c = ds.getConnection()) {
      // Scripts are named without a folder or an extension and are resolved under the SBM root:
      // "BLTablesCreate" becomes <root>/dbscripts/postgresql/BLTablesCreate.sql. The connection
      // used to run them is closed before the beans open their own.
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", c);
    }
    DocCollectionBean.setDataSource(ds);
    DocumentBean.setDataSource(ds);
    // The id sequences are started only after both beans have the data source, and before any
    // create call.
    DocCollectionBean.initCollSequence(false);
    DocumentBean.initDocSequence(false, false);

    DocCollection collection = new DocCollection("orders", "test orders", new Timestamp(System.currentTimeMillis()));
    HashMap xpaths = new HashMap();
    xpaths.put("total", new XPathExpression(0, "total", "/order/total"));
    collection.setXpathExps(xpaths);
    // The create call returns the new collection id, which every later lookup and the final
    // removal use.
    long collectionId = DocCollectionBean.create(collection);
    assertEquals("orders", DocCollectionBean.getDocCollection(collectionId).getName());

    String xml = "<order><total>42</total></order>";
    long docId = DocumentBean.create(new XMLDocument(collectionId, "o1", "1.0", "first order", null, xml.getBytes()));
    Document read = DocumentBean.getDocument(docId);
    // The content goes in as bytes and must come back unchanged. The text is ASCII, so the
    // platform default charset makes no difference here.
    assertEquals(xml, new String(read.getContent()));
    assertEquals(collectionId, read.getCollectionId());
    // The XPath result is read straight from its table. For "/order/total" on this document the
    // stored value is the whole element "<total>42</total>", not just "42".
    try (Connection c = ds.getConnection();
        PreparedStatement ps = c.prepareStatement("SELECT NAME, VALUE FROM XPATH_EXP_RESULT WHERE DOC_ID = ?")) {
      ps.setLong(1, docId);
      ResultSet rs = ps.executeQuery();
      // Only the first row is checked, because the collection has a single expression.
      rs.next();
      assertEquals("total", rs.getString(1));
      assertEquals("<total>42</total>", rs.getString(2));
    }

    DocumentBean.removeDocument(docId);
    assertNull(DocumentBean.getDocument(docId));
    // The document is removed before the collection that holds it.
    DocCollectionBean.removeDocCollection(collectionId);
  }

  @Test
  public void collectionIsReadBackWithAllItsXPaths() throws Exception {
    PGSimpleDataSource ds = new PGSimpleDataSource();
    ds.setUrl("jdbc:postgresql://127.0.0.1:5432/sbm");
    ds.setUser("postgres");
    try (Connection c = ds.getConnection()) {
      for (String s : "SBMCommonCreate BLTablesCreate XMLDocRepositoryCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", c);
    }
    DocCollectionBean.setDataSource(ds);
    DocCollectionBean.initCollSequence(false);

    DocCollection collection = new DocCollection("items", "test items", new Timestamp(System.currentTimeMillis()));
    HashMap xpaths = new HashMap();
    xpaths.put("total", new XPathExpression(0, "total", "/order/total"));
    xpaths.put("customer", new XPathExpression(0, "customer", "/order/customer"));
    collection.setXpathExps(xpaths);
    // Both expressions must come back with the collection, in a map keyed by name.
    long collectionId = DocCollectionBean.create(collection);
    try {
      HashMap read = DocCollectionBean.getDocCollection(collectionId).getXpathExps();
      assertEquals(2, read.size());
      assertEquals("/order/customer", ((XPathExpression) read.get("customer")).getExpression());
    } finally {
      // Removal sits in finally, so a failed assertion does not leave the collection behind.
      DocCollectionBean.removeDocCollection(collectionId);
    }
  }

  @Test
  public void documentFilledLaterIsListedWithItsStoredXPathResult() throws Exception {
    PGSimpleDataSource ds = new PGSimpleDataSource();
    ds.setUrl("jdbc:postgresql://127.0.0.1:5432/sbm");
    ds.setUser("postgres");
    try (Connection c = ds.getConnection()) {
      for (String s : "SBMCommonCreate BLTablesCreate XMLDocRepositoryCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", c);
    }
    DocCollectionBean.setDataSource(ds);
    DocumentBean.setDataSource(ds);
    DocCollectionBean.initCollSequence(false);
    DocumentBean.initDocSequence(false, false);

    DocCollection collection = new DocCollection("bills", "test bills", new Timestamp(System.currentTimeMillis()));
    HashMap xpaths = new HashMap();
    XPathExpression total = new XPathExpression(0, "total", "/order/total");
    xpaths.put("total", total);
    collection.setXpathExps(xpaths);
    long collectionId = DocCollectionBean.create(collection);
    try {
      // This covers content that arrives after creation: the document is created with null content
      // and filled in through updateDocument.
      long docId = DocumentBean.create(new XMLDocument(collectionId, "b1", "1.0", "first bill", null, null)); // no content yet
      Document doc = DocumentBean.getDocument(docId);
      doc.setContent("<order><total>42</total></order>".getBytes());
      DocumentBean.updateDocument(doc);
      // A second document with the same bytes gives the collection two documents to list.
      DocumentBean.create(new XMLDocument(collectionId, "b2", "1.0", "second bill", null, doc.getContent()));
      assertEquals(2, DocumentBean.getDocumentList(collectionId).size());
      // The map given to evaluateXPath uses the expression as both key and value, and the result
      // comes back keyed by the expression name, here "total".
      HashMap asked = new HashMap();
      asked.put(total, total);
      assertEquals("<total>42</total>", DocumentBean.evaluateXPath(doc, asked).get("total"));
    } finally {
      DocCollectionBean.removeDocCollection(collectionId);
    }
    // Removing the collection also removes its XPath expressions, so the lookup returns an empty
    // result rather than failing.
    assertTrue(DocCollectionBean.getCollectionXPathExps(collectionId).isEmpty());
  }
}
