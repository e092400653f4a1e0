/*
 * Parses an XML string with external entities and DTD loading turned off and evaluates XPath
 * expressions on it through Xalan's XPathAPI, returning each result as text. A node-set result is
 * serialized node by node into one UTF-8 buffer without XML declarations; any other result type
 * uses its string form. evaluateXPath handles one expression, while evaluateXPaths parses once and
 * evaluates a whole map of named expressions.
 */
package com.pelvinor.common.documentrepository;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xpath.objects.XObject;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;

public class EvaluateXPath {
  static public  String evaluateXPath(String xmldoc , String xpath) throws Exception{
    if(xmldoc == null || xmldoc.length() <= 0 || xpath == null || xpath.length() <= 0)
      throw new Exception("Bad input args: "+ xmldoc +", "+ xpath);
    // The text is parsed as characters, so no charset is applied to it.
    InputSource in = new InputSource(new StringReader(xmldoc));
    DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
    dfactory.setNamespaceAware(true);
    // do not resolve external entities or DTDs
    dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    org.w3c.dom.Document doc = dfactory.newDocumentBuilder().parse(in);
    Transformer serializer= TransformerFactory.newInstance().newTransformer();
    serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    
    XObject result = org.apache.xpath.XPathAPI.eval(doc , xpath);
    if(result.getType() == XObject.CLASS_NODESET){
      NodeIterator nl = result.nodeset();  
      ByteArrayOutputStream strout = new ByteArrayOutputStream(2000);
      Node n;
      // Nodes are written back to back with no separator, so two matching <item/> elements give
      // "<item/><item/>".
      while((n = nl.nextNode())!=null) {
        serializer.transform(new DOMSource(n), new StreamResult(strout));
      }
      // Decoded as UTF-8 to match the serializer's default output encoding.
      return strout.toString("UTF-8");
    }
    else{
      // Numbers, strings and booleans come back in XPath string form, e.g. count(//a) over three a
      // elements gives "3".
      return result.str();
    }
  }

  /**
   * Values in the input map must be XPathExpression objects; a null entry or one with a null
   * expression string is skipped, so its name is missing from the returned map.
   */
  static public  HashMap evaluateXPaths(String xmldoc , HashMap xpathexps) throws Exception{
    
    if(xmldoc == null || xmldoc.length() <= 0 || xpathexps == null || xpathexps.size() <= 0)
      throw new Exception("Bad input arguments to XPathExpression evaluator.");
    InputSource in = new InputSource(new StringReader(xmldoc));
    DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
    dfactory.setNamespaceAware(true);
    // do not resolve external entities or DTDs
    dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    org.w3c.dom.Document doc = dfactory.newDocumentBuilder().parse(in);
    
    // One serializer is reused for every expression; a fresh output buffer per expression keeps
    // their results apart.
    Transformer serializer= TransformerFactory.newInstance().newTransformer();
    serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

    
    Iterator iter = xpathexps.keySet().iterator();
    HashMap retexps = new HashMap();
    while(iter.hasNext()){
      String name = (String)iter.next(); 
      XPathExpression exp = (XPathExpression) xpathexps.get(name);
      if(exp != null){
         String expstr = exp.getExpression();
         if(expstr != null){
           XObject result = org.apache.xpath.XPathAPI.eval(doc , expstr);
           if(result.getType() == XObject.CLASS_NODESET){
             NodeIterator nl = result.nodeset();  
             ByteArrayOutputStream strout = new ByteArrayOutputStream(2000);
             Node n;
             while((n = nl.nextNode())!=null) {
              serializer.transform(new DOMSource(n), new StreamResult(strout));
             }
             retexps.put(name, strout.toString("UTF-8"));
           }
           else{
             retexps.put(name, result.str());
           }
         }
      }
    }
    return retexps;
  }  
}
