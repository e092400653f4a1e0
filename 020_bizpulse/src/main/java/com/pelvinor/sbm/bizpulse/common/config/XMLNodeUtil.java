/*
 * Helpers for reading a DOM tree by local name plus namespace URI. getChildElements filters the
 * direct children, getChildElement takes the first match, and getChildText and getText return that
 * element's first child value, trimmed. printNode serializes a node through a default JAXP
 * Transformer, either to standard output or to a given StreamResult.
 */
package com.pelvinor.sbm.bizpulse.common.config;

import java.util.LinkedList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLNodeUtil {
	public static List<Element> getChildElements (Node node, String name, String ns_uri) {
		NodeList nodelist = node.getChildNodes();
		List<Element> result = new LinkedList<Element>();
		for (int i=0; i < nodelist.getLength(); i++ ) {
			Node child = nodelist.item(i);
		  if (child instanceof Element) {
		  	Element element = (Element) child;
				// Both the namespace URI and the local name must match, and ns_uri must be
				// non-null. Only direct children are examined, never deeper descendants.
				if (ns_uri.equals(element.getNamespaceURI()) && name.equals(element.getLocalName())) {
					result.add(element);
				}
			}
		}
		return result;
	}

	public static Element getChildElement (Node node, String name, String ns_uri) {
		List<Element> result = getChildElements (node, name, ns_uri);
		if (result.isEmpty()) {
			return null;
		} else {
			// When several children match, the first in document order wins.
			return result.get(0);
		}
	}

	public static String getChildText (Node node, String name, String ns_uri) {
	  Element element = getChildElement (node, name, ns_uri);
		return getText (element);
	}

	public static String getText (Element element) {
		if (null==element) return null;
		// Only the first child node is read, so <a> x <b/>y</a> yields "x". The element must have
		// at least one child node.
		return element.getFirstChild().getNodeValue().trim();
	}

	public static void printNode (Node node) {
		printNode (node, new StreamResult(System.out));
	}

	public static void printNode (Node node, StreamResult sr) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// Any transformation error is swallowed, so a failed print produces neither output nor
			// an exception.
			t.transform(new DOMSource(node), sr);
		} catch (Exception e) {}
	}
}
