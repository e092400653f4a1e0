package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.common.documentrepository.EvaluateXPath;
import com.pelvinor.common.documentrepository.XPathExpression;
import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.ejb.bizlogic.manager.BizLogicManagerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.jax.XMLUtil;
import com.pelvinor.sbm.util.jax.XPathUtil;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Document;

/**
 * Data slot value for an XML document: either built from in-memory content, or referring to a
 * stored document by id whose content and collection id are fetched from the server when first
 * needed.
 */
public class XML implements DataSlotType {
  static final long serialVersionUID = -5922814736195093539L;
  private static final String TYPE = "XML";
  private static final String GET_XPATH_VALUES = "getXPathValue(session, xpath[])";
  private static final String GET_XPATH_VALUE = "getXPathValue(session, xpath)";
  private static final String GET_XPATH_VALUE_NS = "getXPathValue(session, xpath)";
  private static final String SET_XPATH_VALUE = "setXPathValue(session, xpath, value)";
  private static final String SET_XPATH_VALUE_MAP = "setXPathValue(session, xpathMap)";
  private static final String SET_XPATH_VALUE_NS =
      "setXPathValue(session, xpath, value, nsMap)";
  private long docid = -1L;
  private long collectionid = -1L;
  private String content = null;
  private String docName = null;
  private boolean isContentLoaded = false;
  private boolean isContentUpdated = false;
  private boolean isModified = false;
  /**
   * Transient, so it is null after deserialization; getXPathCache recreates it on demand. Keys are
   * XPath text and values are evaluated results.
   */
  private transient Map<String, Object> XPathValues = new HashMap<>();

  /**
   * New unsaved documents count as loaded, updated and modified. docid stays -1, so isNull() is
   * true and getContent() works without a session.
   */
  public XML(String content) {
    this.content = content;
    this.isContentLoaded = true;
    this.isContentUpdated = true;
    this.isModified = true;
  }

  /**
   * Content is not loaded here; the first getContent call with a session fetches it.
   */
  public XML(long id) {
    docid = id;
  }

  public String getType() {
    return TYPE;
  }

  public long getID() {
    return docid;
  }

  public long getCollectionID(String session) throws RemoteException {
    if (docid <= 0)
      throw new BizLogicClientException("BizLogic_ERR_1596", new Object[] {"Get Collection ID",
          String.valueOf(docid)});
    // Fetched once and then kept. A non-positive result is fetched again on the next call.
    if (collectionid <= 0) {
      BizLogicManager blmanager = getBLManagerRemoteRef();
      collectionid = blmanager.getXMLCollectionID(session, docid);
    }
    return collectionid;
  }

  public long getCollectionID(Session session) throws RemoteException {
    if (docid <= 0)
      throw new BizLogicClientException("BizLogic_ERR_1596", new Object[] {"Get Collection ID",
          String.valueOf(docid)});
    if (collectionid <= 0) {
      BLServer blserver = getBLServerRemoteRef();
      collectionid = blserver.getXMLCollectionID(session, docid);
    }
    return collectionid;
  }

  public String getContent(String session) throws RemoteException {
    // The flag is set only after the fetch returns, so a failed fetch is retried on the next call.
    // Once loaded, later changes on the server are not seen.
    if (!isContentLoaded && docid > 0) {
      BizLogicManager blmanager = getBLManagerRemoteRef();
      content = blmanager.getXMLContent(session, docid);
      isContentLoaded = true;
    }
    return content;
  }

  public String getContent() {
    // Throws only for a stored document whose content was never fetched with a session.
    if (!isContentLoaded && docid > 0)
      throw new RuntimeException(
          "getContent() method without session  can be invoked on non-persistent XML object");
    return content;
  }

  /**
   * Marks the content as updated as well as modified; setName marks it modified only.
   */
  public void setContent(String content) {
    this.content = content;
    getXPathCache().clear();
    isContentLoaded = true;
    isContentUpdated = true;
    isModified = true;
  }

  public void setName(String dname) {
    docName = dname;
    isModified = true;
  }

  public String getName() {
    return docName;
  }

  public boolean isContentUpdated() {
    return this.isContentUpdated;
  }

  public boolean isModified() {
    return this.isModified;
  }

  public String getContent(Session session) throws RemoteException {
    if (!isContentLoaded && docid > 0) {
      BLServer blserver = getBLServerRemoteRef();
      content = blserver.getXMLContent(session, docid);
      isContentLoaded = true;
    }
    return content;
  }

  public Map<String, Object> getXPathValue(String session, String[] xpath) throws Exception {
    return evaluateXPath(getContent(session), xpath);
  }

  public Map<String, Object> getXPathValue(Session session, String[] xpath) throws Exception {
    return evaluateXPath(getContent(session), xpath);
  }

  private Map<String, Object> evaluateXPath(String content, String[] xpath) throws Exception {
    HashMap<String, XPathExpression> bulkEvl = null;
    if (content == null || content.trim().length() == 0) {
      throw new BizLogicClientException("BizLogic_ERR_3753", new Object[] {GET_XPATH_VALUES,
          content, docid, collectionid, docName});
    }
    if (xpath == null || xpath.length == 0) {
      throw new BizLogicClientException("BizLogic_ERR_4517", new Object[] {"XPath expressions",
          xpath, getName()});
    }

    XPathExpression exp = null;
    Object result;
    int ix;
    bulkEvl = new HashMap<>();
    HashMap<String, Object> results = new HashMap<>(xpath.length);
    // Duplicate entries in xpath collapse to one key. A cached null counts as a miss and is
    // evaluated again.
    Map<String, Object> xPathValues = getXPathCache();
    // cached values are used directly; only the rest is evaluated, in one pass
    for (ix = 0; ix < xpath.length; ix++) {
      result = xPathValues.get(xpath[ix]);
      if (result == null) {
        // collectionid is -1 here unless getCollectionID has already run on this object.
        exp = new XPathExpression(collectionid, xpath[ix], xpath[ix]);
        bulkEvl.put(xpath[ix], exp);
      } else {
        results.put(xpath[ix], result);
      }
    }
    int size = bulkEvl.size();
    if (size > 0) {
      HashMap<String, Object> bulkResults = EvaluateXPath.evaluateXPaths(content, bulkEvl);
      xPathValues.putAll(bulkResults);
      results.putAll(bulkResults);
    }
    return results;
  }

  public String[] getXPath() {
    throw new BizLogicClientException("BizLogic_ERR_1599", "getXPath()");
  }

  public Map getXPathValue() {
    throw new BizLogicClientException("BizLogic_ERR_1599", "getXPathValue()");
  }

  public String getXPathValue(String session, String xpath) throws Exception {
    return evaluateXPath(getContent(session), xpath);
  }

  public String getXPathValue(Session session, String xpath) throws Exception {
    return evaluateXPath(getContent(session), xpath);
  }

  private String evaluateXPath(String content, String xpath) throws Exception {
    if (content == null || content.trim().length() == 0) {
      throw new BizLogicClientException("BizLogic_ERR_3753", new Object[] {GET_XPATH_VALUE,
          content, docid, collectionid, docName});
    }
    if (xpath == null || xpath.trim().length() == 0) {
      throw new BizLogicClientException("BizLogic_ERR_4517", new Object[] {"XPath expression",
          xpath, getName()});
    }
    String result;
    Map<String, Object> xPathValues = getXPathCache();
    // This cache is shared with the array form, which stores Object values. The cast requires the
    // cached entry to be a String.
    result = (String) xPathValues.get(xpath);
    if (result == null) {
      result = EvaluateXPath.evaluateXPath(content, xpath);
      xPathValues.put(xpath, result);
    }
    return result;
  }

  public String getXPathValue(Session session, String xpath, Map<String, String> nsMap)
      throws Exception {
    if (xpath == null || xpath.trim().length() == 0) {
      throw new BizLogicClientException("BizLogic_ERR_4517", new Object[] {"XPath expression",
          xpath, getName()});
    }
    try {
      String content = getContent(session);
      if (content == null || content.trim().length() == 0) {
        throw new BizLogicClientException("BizLogic_ERR_3753", new Object[] {GET_XPATH_VALUE,
            content, docid, collectionid, docName});
      }
      String result;
      Map<String, Object> xPathValues = getXPathCache();
      // The cache key combines the namespace map and the XPath text, kept apart from plain keys.
      String cacheKey = "\u0000" + String.valueOf(nsMap) + "\u0000" + xpath;
      result = (String) xPathValues.get(cacheKey);
      if (result == null) {
        Document doc = XMLUtil.getDocument(content, false);
        result = XPathUtil.evaluateToString(doc, xpath, nsMap, null);
        xPathValues.put(cacheKey, result);
      }
      return result;
    } catch (Throwable th) {
      throw new BizLogicClientException("BizLogic_ERR_4519", new Object[] {
          Long.valueOf(this.getID()), xpath, "XML.getXPathValue(sess, xpath, nsMap)"}, th);
    }
  }

  private Map<String, Object> getXPathCache() {
    if (XPathValues == null) {
      XPathValues = new HashMap<>();
    }
    return XPathValues;
  }

  public String toString() {
    return Long.valueOf(docid).toString();
  }

  /**
   * Looks up the home and creates a new remote reference on every call. Any lookup or create
   * failure becomes ERR_1527.
   */
  private BLServer getBLServerRemoteRef() {
    try {
      SBMHomeFactory sbmHome = SBMHomeFactory.self();
      BLServerHome home =
          (BLServerHome) sbmHome.lookupHome(BLServerHome.class);
      BLServer ref = home.create();
      return ref;
    } catch (Exception e) {
      throw new BizLogicClientException("BizLogic_ERR_1527", new Object[] {""}, e);
    }
  }

  private BizLogicManager getBLManagerRemoteRef() {
    try {
      SBMHomeFactory sbmHome = SBMHomeFactory.self();
      BizLogicManagerHome home =
          (BizLogicManagerHome) sbmHome.lookupHome(
              ServiceLocator.self().getAppServerID(), "BizLogicManager",
              BizLogicManagerHome.class);
      BizLogicManager ref = home.create();
      return ref;
    } catch (Exception e) {
      throw new BizLogicClientException("BizLogic_ERR_1527", new Object[] {""}, e);
    }
  }

  public static XML getInstance(String content) {
    return new XML(content);
  }

  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj instanceof XML) {
      XML anotherXml = (XML) obj;
      long id = anotherXml.getID();
      // Two unsaved objects (docid -1) are equal only when they are the same reference. hashCode
      // still hashes the id, so all of them share one hash, which equals allows.
      if (id != -1 && this.docid != -1) {
        if (id == this.docid)
          return true;
        return false;
      }
      return false;
    }
    return false;
  }

  public int hashCode() {
    return Objects.hash(getID());
  }

  public void setXPathValue(Session session, String xpath, String value) {
    if (xpath == null || xpath.trim().length() == 0) {
      throw new BizLogicClientException("BizLogic_ERR_4517", new Object[] {"XPath expression",
          xpath, getName()});
    }
    // Unlike the nsMap overload, a null value here fails with a plain RuntimeException thrown
    // before the try block.
    if (value == null)
      throw new RuntimeException("Invalid XPath value: null: " + SET_XPATH_VALUE);
    try {
      String xmlContent = getContent(session);
      if (xmlContent == null || xmlContent.trim().length() == 0) {
        throw new BizLogicClientException("BizLogic_ERR_3753", new Object[] {SET_XPATH_VALUE,
            xmlContent, docid, collectionid, docName});
      }
      // The document is parsed, changed, serialized and stored through setContent, which marks it
      // loaded, updated and modified. Errors, including the empty-content check, are wrapped as
      // ERR_7000.
      Document doc = XMLUtil.getDocument(xmlContent, false);
      doc = XPathUtil.setNodeValue(doc, xpath, value, null, null);
      setContent(XMLUtil.convertDOMToString(doc, null));
    } catch (Throwable th) {
      throw new BizLogicClientException("BizLogic_ERR_7000", new Object[] {
          Long.valueOf(this.getID()), xpath, value, SET_XPATH_VALUE}, th);
    }
  }

  public void setXPathValue(Session session, Map<String, String> xpathMap) {
    if (xpathMap == null || xpathMap.isEmpty()) {
      throw new BizLogicClientException("BizLogic_ERR_4517", new Object[] {"XPath expressions",
          xpathMap, getName()});
    }
    try {
      String xmlContent = getContent(session);
      if (xmlContent == null || xmlContent.trim().length() == 0) {
        throw new BizLogicClientException("BizLogic_ERR_3753", new Object[] {SET_XPATH_VALUE_MAP,
            xmlContent, docid, collectionid, docName});
      }
      Document doc = XMLUtil.getDocument(xmlContent, false);
      // All entries of xpathMap are applied to the same parsed document before it is serialized
      // once.
      doc = XPathUtil.setNodeValue(doc, xpathMap, null, null);
      setContent(XMLUtil.convertDOMToString(doc, null));
    } catch (Throwable th) {
      throw new BizLogicClientException("BizLogic_ERR_7001", new Object[] {
          Long.valueOf(this.getID()), xpathMap, SET_XPATH_VALUE_MAP}, th);
    }
  }

  public void setXPathValue(Session session, String xpath, String value, Map<String, String> nsMap)
      throws Exception {
    if (xpath == null || xpath.trim().length() == 0) {
      throw new BizLogicClientException("BizLogic_ERR_4517", new Object[] {"XPath expression",
          xpath, getName()});
    }
    if (value == null) {
      throw new BizLogicClientException("BizLogic_ERR_4517", new Object[] {"XPath value", value,
          getName()});
    }
    try {
      String xmlContent = getContent(session);
      if (xmlContent == null || xmlContent.trim().length() == 0) {
        throw new BizLogicClientException("BizLogic_ERR_3753", new Object[] {SET_XPATH_VALUE_NS,
            xmlContent, docid, collectionid, docName});
      }
      Document doc = XMLUtil.getDocument(xmlContent, false);
      doc = XPathUtil.setNodeValue(doc, xpath, value, nsMap, null);
      setContent(XMLUtil.convertDOMToString(doc, null));
    } catch (Throwable th) {
      throw new BizLogicClientException("BizLogic_ERR_4518", new Object[] {
          Long.valueOf(this.getID()), xpath, value, "XML.setXPathValue(sess, xpath, value, nsMap)"},
          th);
    }
  }

  /**
   * Only -1 counts as null. A docid of 0 is not null, yet it is never fetched because loading
   * requires docid > 0.
   */
  public boolean isNull() {
    return docid == -1;
  }

}
