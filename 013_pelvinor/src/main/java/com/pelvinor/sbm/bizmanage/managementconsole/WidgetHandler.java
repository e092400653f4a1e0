/*
 * Reads a widget's XML configuration with SAX and fills the given Widget as the parse goes. Start
 * tags capture attributes and reset the text buffer, and end tags use that text. Label, query,
 * color and value texts wait in fields until an enclosing var, min or max closes and passes them
 * to the widget. Name-value pairs collect in a table that is handed over once the document ends.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import com.pelvinor.sbm.bizmanage.util.BizLogicConnection;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A class to parse the XML configuration file for widgets.
 */
public class WidgetHandler extends DefaultHandler {
	Widget widget;
	/**
	 * The label, color and value fields keep the last text read, so each var, min or max uses
	 * whatever was read most recently.
	 */
	String element, label, varColor, mmValue;
	
	/**
	 * These fields are never cleared, so a query read for one var stays in use for later ones
	 * until the same element appears again.
	 */
	String sql, mssql, ibmdb2, sybase, openedge;
	StringBuffer buffer;
	/**
	 * Holds nvp pairs keyed by the trimmed, lower-cased name.
	 */
	Hashtable props;
	String depth, elevation, rotation;
	String headerBgColor, headerColor, footerBgColor, footerColor;
	String nvpName;
	/**
	 * Set at the nvp start tag and checked at its end tag, so a pair with a blank or missing name
	 * is dropped.
	 */
	boolean validNvp;

	public WidgetHandler(Widget widget) {
		this.widget = widget;
		props = new Hashtable();
	}

	/**
	 * Parses each element to record its properties.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes saxAttrs) throws SAXException {
		// Lower-casing makes tag matching case-insensitive, so "ThreeD" matches "threed".
		element = qName.toLowerCase();
		// An element's text is gathered afresh from its start tag on.
		this.buffer = new StringBuffer();

		if (element.equals("widget")) {
			widget.setType(saxAttrs.getValue(BizLogicConnection.TYPE_LC));
			widget.setSize(saxAttrs.getValue("width"), saxAttrs.getValue("height"));
			widget.setTitle(saxAttrs.getValue("title"));
			widget.setBackground(saxAttrs.getValue("bgcolor"));
			widget.setLegendVisible(saxAttrs.getValue("legendvisible"));
			widget.setXLabelVisible(saxAttrs.getValue("xlabelvisible"));
			widget.setSeriesLimit(saxAttrs.getValue("serieslimit"));
			widget.setPointsLimit(saxAttrs.getValue("pointslimit"));
		} else if (element.equals("threed")) {
			// The threed, header and footer attributes are kept until the closing tag, because
			// their setters also need the element's text.
			depth = saxAttrs.getValue("depth");
			elevation = saxAttrs.getValue("elevation");
			rotation = saxAttrs.getValue("rotation");
		} else if (element.equals("header")) {
			headerBgColor = saxAttrs.getValue("bgcolor");
			headerColor = saxAttrs.getValue("color");
		} else if (element.equals("footer")) {
			footerBgColor = saxAttrs.getValue("bgcolor");
			footerColor = saxAttrs.getValue("color");
		} else if (element.equals("nvp")) {
			nvpName = saxAttrs.getValue("n");
			// For example, n=" Color " is stored as "color", while n="  " marks the pair invalid.
			if (nvpName == null || nvpName.trim().length() == 0) {
				validNvp = false;
			} else {
				validNvp = true;
				nvpName = nvpName.trim().toLowerCase();
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// The parser may report one text in several chunks, so each chunk is added to the buffer.
		this.buffer.append(ch, start, length);
	}

	/**
	 * Parses elements to store the element values in required data structures.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The name is read again from the closing tag, because nested start tags overwrite the
		// element field.
		element = qName.toLowerCase();

		if (element.equals(BizLogicConnection.LABEL_LC)) {
			label = this.buffer.toString();
		} else if (element.equals("sql")) {
			sql = this.buffer.toString();
		} else if (element.equals("openedgequery")) {
			openedge = this.buffer.toString();
		} else if (element.equals("mssqlquery")) {
			mssql = this.buffer.toString();
		} else if (element.equals("ibmdb2query")) {
			ibmdb2 = this.buffer.toString();
		} else if (element.equals("sybasequery")) {
			sybase = this.buffer.toString();
		} else if (element.equals("color")) {
			varColor = this.buffer.toString();
		} else if (element.equals("value")) {
			mmValue = this.buffer.toString();
		} else if (element.equals("var")) {
			// A var is applied only when it closes, after its label, query and color children have
			// ended.
			Map sqlMap = getSQLMap();
			widget.addVar(label, sqlMap, varColor);
		} else if (element.equals("min")) {
			Map sqlMap = getSQLMap();
			widget.setMin(label, sqlMap, mmValue);
		} else if (element.equals("max")) {
			Map sqlMap = getSQLMap();
			widget.setMax(label, sqlMap, mmValue);
		} else if (element.equals("subtype")) {
			widget.setSubType(this.buffer.toString());
		} else if (element.equals("threed")) {
			widget.setThreeD(depth, elevation, rotation, this.buffer.toString());
		} else if (element.equals("header")) {
			widget.setHeader(headerBgColor, headerColor, this.buffer.toString());
		} else if (element.equals("footer")) {
			widget.setFooter(footerBgColor, footerColor, this.buffer.toString());
		} else if (element.equals("nvp")) {
			// If two pairs share a name, the later value replaces the earlier one.
			if (validNvp)
				props.put(nvpName, this.buffer.toString());
		}
	}

	// Maps database type codes to the query text read for that database.
	private Map<Integer, String> getSQLMap() {
		// Any query element that never appeared maps to null, which HashMap accepts.
		Map sqlMap = new HashMap<Integer, String>();
		sqlMap.put(Integer.valueOf(1), sql);
		sqlMap.put(Integer.valueOf(16), sybase);
		sqlMap.put(Integer.valueOf(26), ibmdb2);
		sqlMap.put(Integer.valueOf(6), mssql);
		sqlMap.put(Integer.valueOf(31), openedge);
		return sqlMap;
	}

	@Override
	public void endDocument() throws SAXException {
		// This runs once after the last element, so the widget receives the complete set of pairs.
		widget.setProperties(props);
	}
}
