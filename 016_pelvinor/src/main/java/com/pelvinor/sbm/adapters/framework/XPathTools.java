/*
 * Parses XML from a file, a string, an InputSource or a byte stream into a DOM Document. It then
 * reads and writes the text of nodes chosen by XPath expressions, and serializes a node back to a
 * string. The parse overloads build a fresh builder per call with external entities and external
 * DTD loading turned off. setValues and getValues pick nodes through Xalan's XPathAPI and pass
 * each match to setText or getText. Those two treat attribute nodes and the direct text children
 * of other nodes differently.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;

public class XPathTools {
	public static Document parse(File file) throws Exception {
		return parse(new InputSource(new FileReader(file)));
	}

	public static Document parse(String xml) throws Exception {
		return parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Both the File and String overloads end here, so they share the same feature settings and
	 * error handler.
	 */
	public static Document parse(InputSource is) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// keep external entities and DTDs from being resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder docBuilder = factory
				.newDocumentBuilder();
		docBuilder.setErrorHandler(new XPathToolsErrorHandler());
		Document doc = docBuilder.parse(is);
		return doc;
	}

	/**
	 * Sets the same features as the InputSource overload, but wraps the raw bytes itself rather
	 * than taking a prepared source.
	 */
	public static Document parse(InputStream is) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// keep external entities and DTDs from being resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder docBuilder = factory
				.newDocumentBuilder();
		docBuilder.setErrorHandler(new XPathToolsErrorHandler());
		InputSource isr = new InputSource();
		// Tells the parser to decode the byte stream as UTF-8.
		isr.setEncoding("UTF-8");
		isr.setByteStream(is);
		Document doc = docBuilder.parse(isr);
		return doc;
	}

	public static String toString(Document doc) throws Exception {
		return serializeXMLToString(doc);
	}

	public static void setValues(Document doc, Hashtable values) throws Exception {
		Enumeration enumer = values.keys();
		while(enumer.hasMoreElements()) {
			String xpathExpr = (String)enumer.nextElement();
			String value = values.get(xpathExpr).toString();
			NodeIterator iter = XPathAPI.selectNodeIterator(doc, xpathExpr);
			Node node;
			while((node = iter.nextNode()) != null) {
				setText(node, value, doc);
			}
		}
	}

	/**
	 * Maps each tag to the Vector of texts of all nodes its expression selects, in document order.
	 * An expression that matches nothing yields an empty Vector, not a missing key.
	 */
	public static Hashtable getValues(Document doc, Hashtable xpathExprs) throws Exception {
		Hashtable values = new Hashtable();
		Enumeration enumer = xpathExprs.keys();
		while(enumer.hasMoreElements()) {
			String tag = (String)enumer.nextElement();
			String xpathExpr = (String)xpathExprs.get(tag);
			NodeIterator iter = XPathAPI.selectNodeIterator(doc, xpathExpr);
			Vector textValues = new Vector();
			Node node;
			while((node = iter.nextNode()) != null) {
				String text = getText(node);
				textValues.add(text);
			}
			values.put(tag, textValues);
		}
		return values;
	}

	/**
	 * Attributes give their value. Other nodes give the data of a direct TEXT_NODE child, and ""
	 * if there is none; descendants and CDATA children are not read.
	 */
	public static String getText(Node node) throws Exception {
		String text = "";
		if(node.getNodeType() == Node.ATTRIBUTE_NODE) {
			text = ((Attr)node).getValue();
		} else {
			NodeList children = node.getChildNodes();
			for(int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				// When a node has several text children, each match overwrites text, so the last
				// one is returned.
				if(child.getNodeType() == Node.TEXT_NODE) {
					text = ((Text)child).getData();
					if(text == null) text = "";
				}
			}
		}
		return text;
	}

	public static void setText(Node node, String value) throws Exception {
		setText(node, value, null);
	}

	/**
	 * Overwrites every direct text child with value. With a null doc, an element that has no text
	 * child is left unchanged.
	 */
	public static void setText(Node node, String value, Document doc) throws Exception {
		if(node.getNodeType() == Node.ATTRIBUTE_NODE) {
			((Attr)node).setValue(value);
		} else {
			boolean done = false;
			NodeList children = node.getChildNodes();
			for(int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if(child.getNodeType() == Node.TEXT_NODE) {
					((Text)child).setData(value);
					done = true;
				}
			}
			// A new text node is created only when no text child was found, so an empty element
			// gains its first text here.
			if(done == false && doc != null) {
				node.appendChild(doc.createTextNode(value));
			}
		}
	}

	/**
	 * Uses an identity Transformer to write the node as text without the XML declaration. On any
	 * failure it returns "" instead of throwing.
	 */
	public static String serializeXMLToString(org.w3c.dom.Node nodeToWrite){
		try {
			Transformer tf = TransformerFactory.newInstance().newTransformer();
			DOMSource domSource = new DOMSource(nodeToWrite);
			StringWriter out = new StringWriter();
			StreamResult sr = new StreamResult(out);
			Properties oldProp = new Properties();
			oldProp.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			tf.setOutputProperties(oldProp);
			tf.transform(domSource, sr);
			String rc = out.toString();
			return rc;
		} catch (Exception ex) {
		}
		return "";
	}
}
