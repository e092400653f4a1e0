package com.pelvinor.sbm.bpmportal.util;

import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects the id and url of every link element into one map.
 */
public class LinkHandler extends DefaultHandler implements com.pelvinor.sbm.bpmportal.util.Links {

	public final static String LINK = "link";
	public final static String ID = "id";
	public final static String URL = "url";

	private Map links = null;
	
	public LinkHandler() {
		// TreeMap keeps links sorted by id, and a repeated id keeps the last url.
		links = new TreeMap();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		/**
		 * Look for each link attribute and populate map for link name and
		 * its corresponding value
		 */
		if (LINK.equals(qName)) {
			// Matched on qName. A link without an id gives a null key, which TreeMap rejects.
			links.put(attributes.getValue(ID), attributes.getValue(URL));
		}
	}

	/**
	 * Return the map of links to the caller
	 * 
	 * @return
	 */
	public Map getLinks() {
		// Returns the handler's own map, not a copy.
		return links;
	}
}
