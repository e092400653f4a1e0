package com.pelvinor.common.documentrepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvinor.sbm.bizlogic.client.ClientRun;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.sql.Timestamp;

import org.junit.Test;

/** The DocRepository bean in the host creates and removes a collection and an XML document of it. */
public class DocRepositoryTest {

  @Test
  public void beanCreatesAndRemovesDocuments() throws Exception {
    ClientRun.host();
    DocRepository repo = ((DocRepositoryHome) SBMHomeFactory.self().lookupHome(DocRepositoryHome.class)).create();
    // the engine start (BLUtil.initSequence, behind the licence check) starts the id sequences
    DocCollectionBean.initCollSequence(false);
    DocumentBean.initDocSequence(false, false);

    DocCollection collection = new DocCollection("invoices", "test invoices", new Timestamp(System.currentTimeMillis()));
    collection.getXpathExps().put("total", new XPathExpression(0, "total", "/invoice/total"));
    collection.setCollectionId(repo.createCollection(collection));
    long docId = repo.createDocument(new XMLDocument(collection.getCollectionId(), "i1", "2.0", "first invoice", null,
        "<invoice><total>7</total></invoice>".getBytes()));
    Document read = DocumentBean.getDocument(docId);
    assertEquals("2.0", read.getVersion());
    assertEquals("first invoice", read.getDescription());

    repo.removeDocument(read);
    assertNull(DocumentBean.getDocument(docId));
    repo.removeCollection(collection);
    assertNull(DocCollectionBean.getDocCollection(collection.getCollectionId()));
  }

  /** XML text is read as the characters given, whatever encoding it declares, and node-sets keep them. */
  @Test
  public void xpathKeepsNonAsciiText() throws Exception {
    String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><a><b>\u00e9t\u00e9</b></a>";
    assertEquals("<b>\u00e9t\u00e9</b>", EvaluateXPath.evaluateXPath(xml, "/a/b"));
    assertEquals("\u00e9t\u00e9", EvaluateXPath.evaluateXPath(xml, new String[] {"string(/a/b)"}).get("string(/a/b)"));
  }
}
