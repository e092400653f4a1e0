/*
 * Handles event XML as W3C DOM documents: text is parsed with one shared namespace-aware
 * DocumentBuilder, written back with one shared identity Transformer, and queried by XPath through
 * Jaxen. The static initializer builds those shared objects once per class load, and every
 * instance uses them. create_xpath_matcher compiles an XPath with a prefix-to-URI map into a
 * matcher that tests, lists or picks nodes. getText and getXMLText turn nodes into strings.
 * isSubType accepts Java types that are DOM Nodes, which lets XMLFactory pick this adaptor by
 * type.
 */
package com.pelvinor.sbm.bizpulse.xml;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.dom.TextImpl;
import org.jaxen.JaxenException;
import org.jaxen.SimpleNamespaceContext;
import org.jaxen.dom.DOMXPath;
import org.jaxen.dom.DocumentNavigator;
import org.jaxen.function.StringFunction;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class DOMXMLAdaptor implements BSValue.XMLAdaptor {
  public final static String adaptor_name = "dom";
  public DOMXMLAdaptor()
  {
  }
  /**
   * Set once by the static block below and shared by every instance of the class.
   */
  public static DocumentBuilder builder;
  public static Transformer transformer;
  public static DocumentNavigator nav;
  static {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      try
      {
        // event xml comes from outside; do not resolve external entities
        f.setFeature("http://xml.org/sax/features/external-general-entities", false);
        f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch(Exception e)
      {
        // parser does not support these features
      }
      builder = f.newDocumentBuilder();
      TransformerFactory tfactory = TransformerFactory.newInstance();
      // A Transformer created without a stylesheet copies its source unchanged, which marshal uses
      // to serialize a Document to text.
      transformer = tfactory.newTransformer();
      nav = new DocumentNavigator();
    }
    catch(Throwable e)
    {
      e.printStackTrace();
    }
  }

  public String getName()
  {
    {
      try
      {
        return adaptor_name;
      }
      catch (RuntimeException e)
      {
        throw e;
      }
  
    }
  }
  /**
   * Unwraps the type with leaf() and accepts it only when it is a Java object type whose class
   * Type_JAPI reports as having Node as a superclass, such as Document or Element. Any other type
   * returns false.
   */
  public boolean isSubType(BSCompiler.Type type)
  {
    {
      try
      {
        BSCompiler.Type ftype = type.leaf();
        if (ftype instanceof Type_JAPI.JavaObjectType)
        {
          Class fclass = ((Type_JAPI.JavaObjectType) ftype).getJavaClass();
          if (Type_JAPI.isSuperClass(Node.class, fclass)) return true;
        }
        return false;
      }
      catch (RuntimeException e)
      {
        throw e;
      }
  
    }
  }

  /**
   * Compiles the XPath once in the constructor, with prefixes resolved from ns_ctx, and reuses it
   * on every call, so a syntax error surfaces from the constructor. Each query method accepts only
   * DOM nodes and reports Jaxen failures as BSValue.ValueError.
   */
  private static class DOMXPathMatcher implements BSValue.XPathMatcher
  {
    private DOMXPath dom_xpath;
    private String xpath;
    private Map ns_ctx;
    public DOMXPathMatcher(String xpath, Map ns_ctx) throws Exception
    {
      this.xpath = xpath;
      this.ns_ctx = ns_ctx;
      dom_xpath = new DOMXPath(xpath);
      dom_xpath.setNamespaceContext(new SimpleNamespaceContext(ns_ctx));
    }
    public String getXPath()
    {
      return xpath;
    }
    public Map getNamespaceContext()
    {
      return ns_ctx;
    }
    public boolean match(Object node) throws BSValue.EvalException
    {
      if (!(node instanceof Node))
        throw new BSValue.ValueError("BizPulse_ERR_115", "DOMXMLAdaptor match error: not org.w3c.dom.Node: {0}", node);

      Node domnode = (Node) node;
      try
      {
        // Any selected node counts as a match; an expression that selects nothing gives false.
        return dom_xpath.selectSingleNode(domnode) != null;
      }
      catch (JaxenException e)
      {
        throw new BSValue.ValueError("BizPulse_ERR_116", "DOMXMLAdaptor match xpath error: message: {0}", e.getMessage());
      }
    }
    public List selectNodes(Object node) throws BSValue.EvalException
    {
      if (!(node instanceof Node))
        throw new BSValue.ValueError("BizPulse_ERR_117", "DOMXMLAdaptor selectNodes error: not org.w3c.dom.Node: {0}", node);

      Node domnode = (Node) node;
      try
      {
        return dom_xpath.selectNodes(domnode);
      }
      catch (JaxenException e)
      {
        throw new BSValue.ValueError("BizPulse_ERR_118", "DOMXMLAdaptor selectNodes xpath error: message: {0}", e.getMessage());
      }
    }
    public Object selectSingleNode(Object node) throws BSValue.EvalException
    {
      if (!(node instanceof Node))
        throw new BSValue.ValueError("BizPulse_ERR_119", "DOMXMLAdaptor selectSingleNode error: not org.w3c.dom.Node: {0}", node);
      Node from = (Node) node;
      try
      {
        Object iter = dom_xpath.selectSingleNode(from);
        if (iter != null) return iter;

        // fall back to an attribute of the element named by a simple xpath
        if (!(from instanceof Element)) return null;
        // Only a bare name qualifies, since a step separator or a predicate means the expression
        // is not a plain attribute name. Example: xpath "id" on <Order id="7"> with no child
        // element named id returns a text node holding "7".
        if (xpath.indexOf('/') >= 0) return null;
        if (xpath.indexOf('[') >= 0) return null;
        Attr attr = ((Element) from).getAttributeNode(xpath);
        if (attr == null) return null;
        String val = attr.getValue();
        // The value is wrapped in a standalone Xerces text node with no owner document, so callers
        // still receive a Node, as with ordinary selections.
        Node iter0 = new TextImpl(null, val);
        return iter0;
      }
      catch (JaxenException e)
      {
        throw new BSValue.ValueError("BizPulse_ERR_120", "DOMXMLAdaptor selectSingleNode xpath error: message: {0}", e.getMessage());
      }
    }
  }

  public BSValue.XPathMatcher create_xpath_matcher(String xpath, Map ns_ctx) throws Exception
  {
    {
      try
      {
        return (BSValue.XPathMatcher) (new DOMXPathMatcher(xpath, ns_ctx));
      }
      catch (RuntimeException e)
      {
        throw e;
      }
  
    }
  }

  /**
   * Example: "<?xml version='1.0'?><ns:Order xmlns:ns='urn:x'>" is cut just before its '>', closed
   * with "/>", parsed, and gives %XML<"Order","urn:x">. A root with no namespace gives an empty
   * second part. Text with fewer than two '<', with no '>' after the second, or that does not
   * parse returns null.
   */
  public String getTypeId(String xml)
  {
    int bopen = xml.indexOf('<');
    if (bopen == -1)
      return null;
    bopen = xml.indexOf('<', bopen + 1);
    if (bopen == -1)
      return null;
    int bclose = xml.indexOf('>', bopen);
    if (bclose == -1)
      return null;
    // Steps back over the '/' of a self-closing tag so that appending "/>" does not double it.
    if (xml.charAt(bclose - 1) == '/')
      bclose--;

    try
    {
      // parse only up to the first element (root element), closed as an empty element
      Document d = (Document)unmarshal(null, xml.substring(0, bclose) + "/>");
      Element root = d.getDocumentElement();
      String rootTagName = root.getLocalName();
      String ns = root.getNamespaceURI();
      if(ns == null) ns = "";
      return "%XML<\"" + rootTagName + "\"" + ",\"" + ns + "\">";
    }
    catch(Throwable t)
    {
    // ignore bad xml
    }
    return null;
  }

  /**
   * group is not used by this adaptor. Any parse failure, including text that is not XML, returns
   * null instead of throwing.
   */
  public Object unmarshal(String group, String xml)
  {
    try
    {
      InputSource inp = new InputSource(new StringReader(xml));
      Document doc = builder.parse(inp);
      return doc;
    }
    catch(Throwable t)
    {
      return null;
    }
  }

  /**
   * Accepts only a Document. Any other object fails the cast and, like a transformer error,
   * produces null.
   */
  public String marshal(Object object)
  {
    try
    {
      Document doc = (Document) object;
      StringWriter w = new StringWriter();
      Source src = new DOMSource(doc);
      Result res = new StreamResult(w);
      transformer.transform(src, res);
      return w.toString();
    }
    catch(Throwable t)
    {
      return null;
    }

  }
  /**
   * Null gives "", and a non-Node is logged as BizPulse_ERR_557 and also gives "". A Document is
   * rendered with its own toString, unlike in getText, while every other node goes through
   * getText.
   */
  public String getXMLText(Object value)
  {
    {
      try
      {
        if (value == null) return "";
        if (!(value instanceof Node))
        {
          __bpctx.error("BizPulse_ERR_557", "DOMXMLAdaptor.getXMLText: not node, obj: {0}, class: {1}", new Object[]{value, value.getClass()});
      return "";
        }
    
        Node node = (Node) value;
    
        if (node instanceof Document)
        {
      return node.toString();
        }
    
        return getText(node);
      }
      catch (RuntimeException e)
      {
        throw e;
      }
  
    }
  }
  /**
   * Unlike getXMLText, a non-Node throws here. A Document is serialized to full markup and an
   * attribute returns its raw value. Any other node returns its XPath string-value, the joined
   * text of its descendants, trimmed at both ends; for example <qty> 3 </qty> gives "3".
   */
  public String getText(Object value)
  {
    {
      try
      {
        if (value == null) return "";
        if (!(value instanceof Node))
        {
          throw new RuntimeException("getText, not Node: " + value.getClass());
        }
    
        Node node = (Node) value;
    
        if (node instanceof Document)
        {
      return marshal((Document) node);
        }
    
        if (node instanceof Attr)
        {
      return ((Attr) node).getValue();
        }
    
        String stringval = StringFunction.evaluate(node, nav);
        stringval = stringval.trim();
        return stringval;
      }
      catch (RuntimeException e)
      {
        throw e;
      }
  
    }
  }
}
