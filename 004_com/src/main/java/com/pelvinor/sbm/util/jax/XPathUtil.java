package com.pelvinor.sbm.util.jax;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XPathUtil {

  public static List<String> evaluateToList(Document doc, String xpexpr,
      Map<String, String> nsPrefixURI) throws TransformerException,
      XPathExpressionException {
    List<String> valList = new ArrayList<String>();
    NodeList list = (NodeList) XPathUtil.evaluate(doc, xpexpr, nsPrefixURI,
        XPathConstants.NODESET);
    // The result is never null: no match gives an empty list. Each node is serialized on its own,
    // one list entry per node.
    if (list == null || list.getLength() == 0) {
      return valList;
    }

    for (int ix = 0; ix < list.getLength(); ix++) {
      Node targetNode = list.item(ix);
      valList.add(XMLUtil.convertNodeToString(targetNode, null));
    }
    return valList;
  }

  /**
   * @param doc
   * @param xpexpr
   * @param returnType
   * @return a string corresponding to the specified node in xpath
   */

  public static String evaluateToString(Document doc, String xpexpr,
      Map<String, String> nsPrefixURI, QName returnType)
      throws TransformerException, XPathExpressionException {
    QName scriptQName = getValidQName(returnType, XPathConstants.NODESET);
    StringBuffer sb = new StringBuffer();
    Object obj = XPathUtil.evaluate(doc, xpexpr, nsPrefixURI, scriptQName);
    if (obj == null) {
      return sb.toString();
    }

    // Only NODE or NODESET can reach here, because getValidQName rejects every other type. A null
    // evaluation result yields "".
    if (XPathConstants.NODE == scriptQName) {
      sb.append(XMLUtil.convertNodeToString((Node) obj, null));
    } else if (XPathConstants.NODESET == scriptQName) {
      sb.append(XMLUtil.convertNodeListToString((NodeList) obj, null));
    }
    return sb.toString();
  }

  /**
   * @param doc
   * @param xpexpr
   * @param returnType
   * return the Object corresponding to the specified node in xpath
   */
  public static Object evaluate(Document doc, String xpexpr,
      Map<String, String> nsPrefixURI, QName returnType)
      throws XPathExpressionException {
    XPath xpath = getXPathObject(nsPrefixURI);
    // A null type means NODESET, so the result must then be cast to NodeList.
    if (returnType == null)
      returnType = XPathConstants.NODESET;
    return xpath.evaluate(xpexpr, doc, returnType);
  }

  public static Document setNodeValue(Document doc,
      Map<String, String> xpathValue, Map<String, String> nsPrefixURI,
      QName returnType) throws SAXException, IOException,
      XPathExpressionException {
    // Entries are applied one by one in the map's iteration order, so a later XPath sees the
    // changes made by earlier ones. A null or empty map returns the document unchanged.
    if (xpathValue != null && !xpathValue.isEmpty()) {
      Map.Entry<String, String> entry = null;
      for (Iterator<Map.Entry<String, String>> i = xpathValue.entrySet()
          .iterator(); i.hasNext();) {
        entry = i.next();
        String xpexpr = entry.getKey();
        String value = entry.getValue();
        setNodeValue(doc, xpexpr, value, nsPrefixURI, returnType);
      }
      return doc;
    }
    return doc;
  }

  /**
   * @param doc
   * @param xpexpr
   * @param value
   * replace the specified xpath node with value
   * @return modified Document
   * @throws SAXException
   * @throws IOException
   * @throws XPathExpressionException
   */
  public static Document setNodeValue(Document doc, String xpexpr,
      String value, Map<String, String> nsPrefixURI, QName returnType)
      throws SAXException, IOException, XPathExpressionException {

    returnType = getValidQName(returnType, XPathConstants.NODE);
    Object obj = XPathUtil.evaluate(doc, xpexpr, nsPrefixURI, returnType);

    // A NODE evaluation signals "no match" with null, while a NODESET evaluation returns an empty
    // list. Both cases must be checked.
    if (obj == null
        || (XPathConstants.NODESET == returnType && ((NodeList) obj)
            .getLength() == 0)) {
      if (xpexpr.endsWith("text()")) {
        // If "/a/b/text()" matches nothing because b has no text child yet, the parent path "/a/b"
        // is evaluated instead, so the value can still be set on b.
        obj = handleEmptyTextNode(doc, xpexpr, value, nsPrefixURI, returnType);
      }
      if (obj == null
          || (XPathConstants.NODESET == returnType && ((NodeList) obj)
              .getLength() == 0)) {
        throw new RuntimeException(
            "XPathUtil.setNodeValue(): Cannot evaluate the invalid xpath <"
                + xpexpr + ">.");
      }
    }

    if (XPathConstants.NODESET == returnType) {
      NodeList nodeList = (NodeList) obj;
      for (int ix = 0; ix < nodeList.getLength(); ix++) {
        Node node = nodeList.item(ix);
        doc = XMLUtil.setNodeValue(doc, node, value);
      }
    } else if (XPathConstants.NODE == returnType) {
      Node node = (Node) obj;
      doc = XMLUtil.setNodeValue(doc, node, value);
    } else {
      throw new RuntimeException("XPathUtil.setNodeValue(): Invalid QName <"
          + returnType + "> provided.");
    }
    return doc;
  }

  /**
   * @param doc
   * @param xpexpr
   * @param value
   * @return void
   * @throws SAXException
   * @throws IOException
   * @throws XPathExpressionException
   */
  public static void replaceNode(Document doc, String xpexpr, String value,
      Map<String, String> nsPrefixURI, QName returnType) throws SAXException,
      IOException, XPathExpressionException {

    returnType = getValidQName(returnType, XPathConstants.NODE);

    Object obj = XPathUtil.evaluate(doc, xpexpr, nsPrefixURI, returnType);
    // With NODESET an empty match is an empty list, not null. It passes this check and is handed
    // on with no nodes.
    if (obj == null) {
      throw new RuntimeException(
          "XPathUtil.replaceNode(): Cannot evaluate the invalid xpath <"
              + xpexpr + ">.");
    }

    if (returnType == XPathConstants.NODESET)
      XMLUtil.replaceNodeList(doc, (NodeList) obj, value);
    else if (returnType == XPathConstants.NODE)
      XMLUtil.replaceNode(doc, (Node) obj, value);
    else
      throw new RuntimeException("XPathUtil.replaceNode(): Invalid QName <"
          + returnType + "> provided.");
    return;
  }

  /**
   * @param doc
   * @param xpexpr
   * @return void
   * @throws XPathExpressionException
   */
  public static void removeNode(Document doc, String xpexpr,
      Map<String, String> nsPrefixURI, QName returnType)
      throws XPathExpressionException {

    returnType = getValidQName(returnType, XPathConstants.NODE);

    Object obj = XPathUtil.evaluate(doc, xpexpr, nsPrefixURI, returnType);
    // With NODESET an empty match is an empty list, not null. It passes this check and is handed
    // on with no nodes.
    if (obj == null) {
      throw new RuntimeException(
          "XPathUtil.removeNode(): Cannot evaluate the invalid xpath <"
              + xpexpr + ">.");
    }

    if (returnType == XPathConstants.NODE)
      XMLUtil.removeNode(doc, (Node) obj);
    else if (returnType == XPathConstants.NODESET)
      XMLUtil.removeNodeList(doc, (NodeList) obj);
    else
      throw new RuntimeException("XPathUtil.removeNode(): Invalid QName <"
          + returnType + "> provided.");
    return;
  }

  public static Document addElement(Document doc, String xpathexpr,
      String element, Map<String, String> nsPrefixURI, List<String> namespace)
      throws XPathExpressionException {
    if (doc == null) {
      throw new RuntimeException("Specified xml document object is null");
    }
    if (!isValidString(xpathexpr)) {
      throw new RuntimeException("Specified XPath string is null or empty");
    }
    if (!isValidString(element)) {
      throw new RuntimeException(
          "Specified child element string is null or empty");
    }
    Object nodeAtXPath = XPathUtil.evaluate(doc, xpathexpr, nsPrefixURI,
        XPathConstants.NODE);
    if (nodeAtXPath == null) {
      throw new RuntimeException(
          "XPathUtil.addElement(): Cannot evaluate the invalid xpath <"
              + xpathexpr + ">.");
    }
    Node parentNode = (Node) nodeAtXPath;
    try {
      // Only the first top-level node of the parsed string is added; any further siblings are
      // ignored. A null list adds nothing and raises no error.
      NodeList nodeList = XMLUtil.createNodeListFromStrXML(element, namespace);
      if (nodeList != null) {
        Node newChild = nodeList.item(0);
        // importNode makes a deep copy owned by doc. appendChild rejects nodes that belong to a
        // different document.
        newChild = doc.importNode(newChild, true);
        parentNode.appendChild(newChild);
      }
    } catch (Throwable th) {
      if (th instanceof RuntimeException) {
        throw (RuntimeException) th;
      } else {
        throw new RuntimeException("For parent node:<"
            + parentNode.getNodeName() + "> at XPath:<" + xpathexpr
            + ">, error in adding child element:<" + element + ">", th);
      }
    }
    return doc;
  }

  /**
   * Insert specified element in the specified xml document before the node
   * at the specified xpath.
   * 
   * Note: this method does not validate the specified element str against the 
   * schema/dtd element of xml document.
   * 
   * @param doc xml document
   * @param xpathexpr xpath of the node before which the element is inserted
   * @param element element string. should be like <x></x> or <x/>
   * @param nsPrefixURI nsPrefixURI
   * @throws XPathExpressionException if xpath expression cannot be evaluated
   * also throws RuntimeException 
   */
  public static Document insertElement(Document doc, String xpathexpr,
      String element, Map<String, String> nsPrefixURI, List<String> namespace)
      throws XPathExpressionException {
    if (doc == null) {
      throw new RuntimeException("Specified xml document object is null");
    }
    if (!isValidString(xpathexpr)) {
      throw new RuntimeException("Specified XPath string is null or empty");
    }
    if (!isValidString(element)) {
      throw new RuntimeException(
          "Specified sibling element string is null or empty");
    }
    Object nodeAtXPath = XPathUtil.evaluate(doc, xpathexpr, nsPrefixURI,
        XPathConstants.NODE);
    if (nodeAtXPath == null) {
      throw new RuntimeException(
          "XPathUtil.insertElement(): Cannot evaluate the invalid xpath <"
              + xpathexpr + ">.");
    }
    // For a NODE evaluation this is the first match in document order. The new element goes
    // immediately before it, under the same parent.
    Node nextSibling = (Node) nodeAtXPath;
    Node parentNode = nextSibling.getParentNode();
    try {
      NodeList nodeList = XMLUtil.createNodeListFromStrXML(element, namespace);
      if (nodeList != null) {
        Node sibling = nodeList.item(0);
        // importNode makes a deep copy owned by doc. insertBefore rejects nodes that belong to a
        // different document.
        sibling = doc.importNode(sibling, true);
        parentNode.insertBefore(sibling, nextSibling);
      }
    } catch (Throwable th) {
      if (th instanceof RuntimeException) {
        throw (RuntimeException) th;
      } else {
        throw new RuntimeException("Error adding the element:<" + element
            + "> before the node at XPath:<" + xpathexpr + ">", th);
      }
    }
    return doc;
  }

  /**
   * Get the value of the specified node
   * If node has only text content, plain text is retrieved
   * If node has only CDATA content, CDATA content is retrieved with specified CDATA tags around it
   * If node has plain text and/or one or more CDATA content, plain text and CDATA content(s)(with 
   * CDATA tags) is retrieved joined with each other.
   * 
   * @param doc xml document object
   * @param xpathexpr xpath of the node to get value from
   * @param nsPrefixURI name space prefix uri
   * @return string node value
   * @throws XPathExpressionException
   */
  public static String getTextNodeValue(Document doc, String xpathexpr,
      Map<String, String> nsPrefixURI) throws XPathExpressionException {
    if (doc == null) {
      throw new RuntimeException("Specified xml document object is null");
    }
    if (!isValidString(xpathexpr)) {
      throw new RuntimeException("Specified XPath string is null or empty");
    }
    Object object = XPathUtil.evaluate(doc, xpathexpr, nsPrefixURI,
        XPathConstants.NODE);
    if (object == null) {
      throw new RuntimeException("Node can not be found at XPath:<"
          + xpathexpr + ">");
    }
    StringBuilder nodeValue = new StringBuilder();
    try {
      Node textNode = (Node) object;
      NodeList childNodes = textNode.getChildNodes();
      for (int i = 0; i < childNodes.getLength(); i++) {
        Node childNode = childNodes.item(i);
        short nodeType = childNode.getNodeType();
        if (Node.TEXT_NODE == nodeType) {
          // CDATA content is wrapped in its tags again, so callers can tell it apart from plain
          // text in the joined result.
          nodeValue.append(childNode.getTextContent());
        } else if (Node.CDATA_SECTION_NODE == nodeType) {
          String cDataContent = childNode.getTextContent();
          StringBuilder cData = new StringBuilder("<![CDATA[");
          cData.append(cDataContent);
          cData.append("]]>");
          nodeValue.append(cData);
        } else {
          throw new RuntimeException("Child node type:<" + nodeType
              + "> is not allowed");
        }
      }
    } catch (Throwable th) {
      // RuntimeExceptions, including the ones thrown above, pass through unchanged. Any other
      // Throwable is wrapped together with the XPath.
      if (th instanceof RuntimeException) {
        throw (RuntimeException) th;
      } else {
        throw new RuntimeException("Error getting value of node at XPath:<"
            + xpathexpr + ">", th);
      }
    }
    return nodeValue.toString();
  }

  /**
   * Append text to the specified node
   * The existing value of the node and the specified value are both split into plain text
   * and CDATA parts; the node's child nodes are then rebuilt from the existing parts followed
   * by the new parts. Parts inside CDATA tags are added as CDATA sections, the rest as plain text.
   * 
   * @param doc xml document object
   * @param xpathexpr xpath of the node whose value is to be set
   * @param value node value to be set
   * @return modified xml document object
   * @throws XPathExpressionException 
   */
  public static Document appendTextNodeValue(Document doc, String xpathexpr,
      String value, Map<String, String> nsPrefixURI)
      throws XPathExpressionException {
    if (doc == null) {
      throw new RuntimeException("Specified xml document object is null");
    }
    if (!isValidString(xpathexpr)) {
      throw new RuntimeException("Specified XPath string is null or empty");
    }
    // The path is evaluated again inside getTextNodeValue. Both evaluations use the first matching
    // node.
    Object nodeAtXPath = XPathUtil.evaluate(doc, xpathexpr, nsPrefixURI,
        XPathConstants.NODE);
    if (nodeAtXPath == null) {
      throw new RuntimeException(
          "XPathUtil.appendTextNodeValue(): Cannot evaluate the invalid xpath <"
              + xpathexpr + ">.");
    }
    List<String> valueList = new LinkedList<String>();
    Node textNode = (Node) nodeAtXPath;
    // get and add the existing value at parent node
    String nodeValue = XPathUtil.getTextNodeValue(doc, xpathexpr, nsPrefixURI);
    List<String> existingValue = parseTextNodeValueAsList(nodeValue);
    valueList.addAll(existingValue);
    // add the new value at parent node
    List<String> newValueAsList = parseTextNodeValueAsList(value);
    // A null value throws in parseTextNodeValueAsList. New parts always follow the existing ones.
    valueList.addAll(newValueAsList);
    doc = updateTextNodeValue(doc, textNode, valueList);
    return doc;
  }

  /**
   * Replace text to the specified node
   * All existing child nodes of the node are removed and replaced by the specified value.
   * CDATA tags can be specified to indicate which portion of value should be added with CDATA tags. The parts of the specified
   * value not inside CDATA tags are added as plain text.
   * 
   * @param doc xml document object
   * @param xpathexpr xpath of the node whose value is to be set
   * @param value node values to be set
   * @return modified xml document object
   * @throws XPathExpressionException
   */
  public static Document replaceTextNodeValue(Document doc, String xpathexpr,
      String value, Map<String, String> nsPrefixURI)
      throws XPathExpressionException {
    if (doc == null) {
      throw new RuntimeException("Specified xml document object is null");
    }
    if (!isValidString(xpathexpr)) {
      throw new RuntimeException("Specified XPath string is null or empty");
    }
    Object nodeAtXPath = XPathUtil.evaluate(doc, xpathexpr, nsPrefixURI,
        XPathConstants.NODE);
    if (nodeAtXPath == null) {
      throw new RuntimeException(
          "XPathUtil.replaceTextNodeValue(): Cannot evaluate the invalid xpath <"
              + xpathexpr + ">.");
    }
    Node textNode = (Node) nodeAtXPath;
    // A null value throws. An empty value removes all children of the node.
    List<String> newValueAsList = parseTextNodeValueAsList(value);
    doc = updateTextNodeValue(doc, textNode, newValueAsList);
    return doc;
  }

  /**
   * This method identify the existence of a node
   * @param doc
   * @param xpexpr
   * @param nsPrefixURI
   * @param returnType
   * @return
   * @throws XPathExpressionException
   */
  public static boolean isNodeExist(Document doc, String xpexpr,
      Map<String, String> nsPrefixURI, QName returnType)
      throws XPathExpressionException {
    if (doc == null) {
      throw new RuntimeException("Specified xml document object is null");
    }
    if (!isValidString(xpexpr)) {
      throw new RuntimeException("Specified XPath string is null or empty");
    }
    Object node = XPathUtil.evaluate(doc, xpexpr, nsPrefixURI, returnType);
    boolean nodeExist = false;
    if (node != null) {
      nodeExist = true;
      // With NODE an absent node is null. With NODESET or a null type an empty list is returned
      // instead, so the length decides.
      if ((returnType == null || returnType == XPathConstants.NODESET)) {
        if (((NodeList) node).getLength() == 0) {
          nodeExist = false;
        }
      }
    }
    return nodeExist;
  }

  // updates the text node with the specified value in given list
  // text value strings with CDATA are treated a new child node of type CDATA.
  private static Document updateTextNodeValue(Document doc, Node textNode,
      List<String> valueList) {
    // remove the existing child nodes
    NodeList childNodes = textNode.getChildNodes();
    // The child count is read once, before removing anything, because the NodeList is live and
    // shrinks with each removeChild. Testing against getLength() in the loop condition would stop
    // after about half the children.
    int childCount = childNodes.getLength();
    for (int index = 0; index < childCount; index++) {
      Node childNode = childNodes.item(0); // always get index 0 node as this node will be removed in each turn
      // of the for loop
      textNode.removeChild(childNode);
    }
    // Now, create new child nodes for each value string and add it to the text node:
    for (String value : valueList) {
      Node newChild = null;
      if (isCData(value)) {
        String newChildValue = getCDataValue(value);
        newChild = doc.createCDATASection(newChildValue);
      } else {
        newChild = doc.createTextNode(value);
      }
      textNode.appendChild(newChild);
    }
    return doc;
  }

  /*
   *  If a "text()" type node is not found at the specified xpath, the parent
   *  xpath (without the last step) is evaluated instead, so that an existing
   *  node without text can still be found.
   */
  private static Object handleEmptyTextNode(Document doc, String xpexpr,
      String value, Map<String, String> nsPrefixURI, QName returnType)
      throws XPathExpressionException {
    // When the only slash is at index 0, the expression is evaluated unchanged. It then finds
    // nothing again and the caller throws.
    int slashIndex = xpexpr.lastIndexOf('/');
    if (slashIndex > 0) {
      xpexpr = xpexpr.substring(0, slashIndex);
    }
    return XPathUtil.evaluate(doc, xpexpr, nsPrefixURI, returnType);
  }

  /**
   * Only NODE and NODESET are accepted, because every caller casts the result to Node or NodeList.
   * Comparison is by reference against the XPathConstants fields. Callers pick different defaults:
   * NODESET for evaluateToString, NODE for the update methods.
   */
  private static QName getValidQName(QName returnType, QName defaultValue) {
    if (returnType == null) {
      returnType = defaultValue;
    } else if (returnType != XPathConstants.NODE
        && returnType != XPathConstants.NODESET) {
      throw new RuntimeException("XPathUtil.validateQName(): Invalid QName <"
          + returnType + "> provided.");
    }
    return returnType;
  }

  private static XPath getXPathObject(Map<String, String> nsmap) {
    // XPath objects are not thread-safe, so a new one is created for each call.
    XPath xpath = XPathFactory.newInstance().newXPath();
    // The namespace context is set only for a non-empty map. Otherwise a prefixed name in the
    // expression cannot be resolved.
    if (nsmap != null && !nsmap.isEmpty()) {
      SBMNameSpaceContext sbmns = new SBMNameSpaceContext();
      sbmns.setNamespace(nsmap);
      xpath.setNamespaceContext(sbmns);
    }
    return xpath;
  }

  private static List<String> parseTextNodeValueAsList(String value) {
    if (value == null) {
      throw new RuntimeException("Specified parameter value is null");
    }
    List<String> valueList = new LinkedList<String>();
    // Find the pattern for CDATA in value string
    Pattern pattern = getPatternForCData();

    // Form a new child node for plain text present before the "CDATA Section"
    Matcher matcher = pattern.matcher(value);

    // An empty value produces an empty list, so the node is left with no children at all. A
    // "<![CDATA[" with no closing "]]>" never matches and stays plain text.
    int beginIndex = 0;
    int endIndex = 0;
    String subString = null;
    while (matcher.find()) {
      endIndex = matcher.end();
      subString = value.substring(beginIndex, endIndex);
      // The substring runs from the end of the previous match through the current one, so it holds
      // exactly one CDATA section, at its end. The split therefore yields only the plain text
      // before it. When that text is empty, split drops the trailing empty strings and nothing is
      // added. Example: "a<![CDATA[b]]>c" becomes ["a", "<![CDATA[b]]>", "c"].
      String[] strArr = pattern.split(subString);
      for (String str : strArr) {
        valueList.add(str);
      }
      // Separate the "CDATA Section" from the above subString
      valueList.add(matcher.group(0));
      beginIndex = endIndex;
    }
    // Check if there is a remaining text which may be any one of the following:
    // a. Normal text to be appended to the "text()" node.
    // b. "CDATA Section" to be appended to the "text()" node.
    if (beginIndex < value.length()) {
      subString = value.substring(beginIndex);
      valueList.add(subString);
    }
    return valueList;
  }

  private static String getCDataValue(String elementValue) {
    Pattern pattern = getPatternForCData();
    Matcher matcher = pattern.matcher(elementValue);
    if (matcher.find()) {
      //Extract value without "CDATA tag"
      elementValue = matcher.group(2);
    }
    // A string without a CDATA section is returned unchanged.
    return elementValue;
  }

  private static boolean isCData(String value) {
    boolean isValueCData = false;
    Pattern pattern = getPatternForCData();
    Matcher matcher = pattern.matcher(value);
    if (matcher.find()) {
      isValueCData = true;
    }
    // This is true when the string contains a complete CDATA section anywhere. Parts produced by
    // parseTextNodeValueAsList are either a whole section or text without one.
    return isValueCData;
  }

  private static Pattern getPatternForCData() {
    // Group 2 is the section content. DOTALL lets the content span lines. The reluctant quantifier
    // makes the first "]]>" end the section, so two adjacent sections are never merged into one.
    String CDATA_REGEX = "(<!\\[CDATA\\[)(.*?)(?:\\]\\]>)";
    return Pattern.compile(CDATA_REGEX, Pattern.DOTALL);
  }

  private static boolean isValidString(String value) {
    // Whitespace-only strings count as empty.
    if (value != null && value.trim().length() > 0)
      return true;
    else
      return false;
  }

  private static class SBMNameSpaceContext implements NamespaceContext {

    private Map<String, String> map = null;

    public SBMNameSpaceContext() {
      map = new HashMap<String, String>();
    }

    public void setNamespace(String prefix, String namespaceURI) {
      map.put(prefix, namespaceURI);
    }

    public void setNamespace(Map<String, String> nsmap) {
      // The caller's map is used as is, not copied. A later setNamespace(prefix, uri) writes into
      // that map.
      map = nsmap;
    }

    @Override
    public String getNamespaceURI(String prefix) {
      // An unknown prefix gives null.
      return map.get(prefix);
    }

    @Override
    public String getPrefix(String namespaceURI) {
      // When several prefixes share a URI, the first one in the map's iteration order is returned.
      // No match gives null.
      Set keys = map.keySet();
      for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
        String prefix = (String) iterator.next();
        String uri = map.get(prefix);
        if (uri.equals(namespaceURI)) {
          return prefix;
        }
      }
      return null;
    }

    @Override
    public Iterator getPrefixes(String namespaceURI) {
      String prefix = null;
      List<String> prefixes = new ArrayList<String>();
      Set keys = map.keySet();
      for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
        prefix = (String) iterator.next();
        String uri = map.get(prefix);
        if (uri.equals(namespaceURI)) {
          prefixes.add(prefix);
        }
      }
      return prefixes.iterator();
    }
  }
}
