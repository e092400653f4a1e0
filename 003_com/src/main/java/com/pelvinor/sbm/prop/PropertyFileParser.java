package com.pelvinor.sbm.prop;

import com.pelvinor.sbm.util.DOMParser;
import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * PropertyFileParser is a parser which would parse the XML document based on the
 * property file schema. This could be used to parse the input XML property file
 * which is based on the schema. Returns a Java Map with the parsed properties from
 * the input XML property file.
 */

public class PropertyFileParser {
	
	/**
	 * Suffix of the key that maps a group's prefix back to its name, e.g. "jdbc.name".
	 */
	private static final String DEFNAME = ".name";

	/**
	 * Name of the root element of the XML
	 */
	private static final String ROOT_ELEMENT = "properties";

	/*
	 * Name of the XSD file.
	 */
	private static final String XSD_NAME = "pfconfig.xsd";

	/**
	 * Returns the Java Map of properties.
	 * 
	 * @param xmlFile
	 *            XML property file
	 * @return Map of properties
	 */
	static Map parseXML(String xmlFile) {
		Element rootElement = getRootElement(xmlFile);
		// Any other root tag is rejected with Property_ERR_007, before properties are read.
		if (!ROOT_ELEMENT.equals(rootElement.getTagName())) {
			throw PFExceptionHandler.self().createException(
					"Property_ERR_007", "PropertyFileParser.parseXML",
					new Object[] {});
		}
		return readProperty(rootElement);
	}

	/*
	 * Returns the root element of the document.
	 * 
	 * @param xmlFile XML property file @return Root element of the document
	 */
	private static Element getRootElement(String xmlFile) {
		try {
			// If true, the XSD location is handed to the parser
			boolean addXSDPath = true;

			SBMDOMParserFactory parserFactory = SBMDOMParserFactory.self();
			HashMap prop = new HashMap();
			prop.put(parserFactory.NAMESPACE_AWARE, new Boolean(true));
			prop.put(parserFactory.VALIDATION_TYPE, parserFactory.VAL_XSD);
			// The handler rethrows warnings too, so even a validation warning aborts the parse.
			prop.put(parserFactory.ERROR_HANDLER, new PropertyFileErrorHandler());
			if (xmlFile.trim().toLowerCase().endsWith(".xml")) {
				File xmlFileObj = new File(xmlFile);
				if (xmlFileObj.exists()) {
					addXSDPath = false;
				} else {
					URL url = PropertyFileParser.class.getClassLoader()
							.getResource(xmlFile);
					// A ".xml" name not found on disk is looked up on the classpath. If absent
					// there too, the name is passed to the parser unchanged.
					xmlFile = (url != null) ? url.toString() : xmlFile;
				}
			}
			if (addXSDPath) {
				URL url = PropertyFileParser.class.getClassLoader()
						.getResource(XSD_NAME);
				// When pfconfig.xsd is not on the classpath, an empty location is handed to the
				// parser.
				String xsdPath = (url != null) ? url.toString() : "";
				prop.put(parserFactory.DTD_HOME, xsdPath);
			}
			Document document = parserFactory.getDocument(xmlFile, prop);
			return document.getDocumentElement();

		} catch (Exception e) {
			// Every failure, including parse errors from the handler, surfaces as
			// Property_ERR_001.
			PFException ex = PFExceptionHandler.self().createException("Property_ERR_001",
					"PropertyFileParser.getRootElement", e);
			throw ex;
		}
	}

	/*
	 * This is the main function for reading the property and converting it to a
	 * HashMap for retrieving later.
	 */
	private static Map readProperty(Element rootElement) {
		HashMap props = new HashMap();
		Node currentChild;
		NodeList children = rootElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			currentChild = children.item(i);
			// Text and comment nodes between the top-level elements are skipped.
			if (currentChild.getNodeType() == Node.ELEMENT_NODE) {
				addChild(props, (Element) currentChild);
			}
		}
		return props;
	}

	private static void addChild(Map props, Element ele) {
		if (ele == null) {
			return;
		}
		if (ele.getTagName().equals("property")) {
			// A top-level property gets an empty prefix, so a name starting with "." stays as
			// written.
			addProperty(props, "", ele);
		} else {
			String name = ele.getAttribute("name");
			String prefix = ele.getAttribute("prefix");
			// A group with both name and prefix adds two keys. Name "db" with prefix "jdbc" gives
			// "db"="jdbc" and "jdbc.name"="db". Either key already present throws
			// Property_ERR_007.
			if (PropertyFileUtil.isValid(name)
					&& PropertyFileUtil.isValid(prefix)) {
				addProperty(props, name, prefix);
				addProperty(props, prefix + PropertyFileParser.DEFNAME, name);
			}
			// Without a prefix, relative names in the group are stored unchanged.
			if (!PropertyFileUtil.isValid(prefix)) {
				prefix = "";
			}

			Element nodeEle;
			Iterator nodeItr = DOMParser.getChildrenByTagName(ele, "property");
			while (nodeItr.hasNext()) {
				nodeEle = (Element) nodeItr.next();
				addProperty(props, prefix, nodeEle);
			}
		}
	}

	private static void addProperty(Map props, String prefix, Element ele) {
		String name = ele.getAttribute("name");
		String value = ele.getAttribute("value");
		// A relative name is joined to the prefix: ".timeout" under "server" becomes
		// "server.timeout". Other names are used as is.
		if (name.startsWith(".")) {
			name = prefix + name;
		}
		// A plain put, so a repeated property name silently replaces the earlier value.
		props.put(name, value);
		// if there's no child elements no need of further processing
		if (!hasChildElements(ele)) {
			// Only properties with child elements get the .display, .info, .legal-values and
			// .auto-reload keys.
			return;
		}
		// Now parse for display, info, auto-reload etc
		addDisplay(props, name, ele);
		// Must follow addDisplay: addInfo reads the ".display" key it wrote to fall back to the
		// info text.
		addInfo(props, name, ele);
		addLegalValues(props, name, ele);
		addAutoReload(props, name, ele);
	}

	private static void addDisplay(Map props, String prefix, Element ele) {
		String toDisplay = "true";
		String displayName = "";
		Element chEle = DOMParser.getChild(ele, "display");
		if (chEle != null) {
			displayName = DOMParser.getText(chEle);
			displayName = (displayName == null) ? "" : displayName;
			toDisplay = chEle.getAttribute("value");
			toDisplay = (toDisplay == null) ? "true" : toDisplay;
		}
		// For "server.timeout" this writes "server.timeout.display" and
		// "server.timeout.display.value".
		String propName = prefix + "." + "display";
		props.put(propName, displayName);
		propName = propName + "." + "value";
		props.put(propName, toDisplay);
	}

	private static void addInfo(Map props, String prefix, Element ele) {
		String info = "";
		Element chEle = DOMParser.getChild(ele, "info");
		if (chEle != null) {
			info = DOMParser.getText(chEle);
			info = (info == null) ? "" : info;
		}
		String propName = prefix + "." + "info";
		props.put(propName, info);
		propName = prefix + "." + "display";
		String display = (String) props.get(propName);
		// An empty display text is replaced by the info text.
		if ((display == null) || ("".equals(display))) {
			props.put(propName, info);
		}
	}

	private static void addLegalValues(Map props, String prefix, Element ele) {
		String legalValue = "";
		Element chEle = DOMParser.getChild(ele, "legal-values");
		if (chEle != null) {
			legalValue = DOMParser.getText(chEle);
			legalValue = (legalValue == null) ? "" : legalValue;
		}
		String propName = prefix + "." + "legal-values";
		props.put(propName, legalValue);
	}

	private static void addAutoReload(Map props, String prefix, Element ele) {
		// Without an auto-reload child the key defaults to "true".
		String autoReload = "true";
		Element chEle = DOMParser.getChild(ele, "auto-reload");
		if (chEle != null) {
			autoReload = DOMParser.getText(chEle);
			autoReload = (autoReload == null) ? "true" : autoReload;
		}
		String propName = prefix + "." + "auto-reload";
		props.put(propName, autoReload);
	}

	private static boolean hasChildElements(Element ele) {
		Node currentChild;
		NodeList children = ele.getChildNodes();
		if ((children == null) || (children.getLength() == 0)) {
			return false;
		}
		for (int i = 0; i < children.getLength(); i++) {
			currentChild = children.item(i);
			if (currentChild.getNodeType() == Node.ELEMENT_NODE) {
				return true;
			}
		}
		return false;
	}

	private static void addProperty(Map props, String name, String value) {
		// Only the group keys built from name and prefix are checked for duplicates.
		if (isPropertyExist(props, name)) {
			throw PFExceptionHandler.self().createException("Property_ERR_007",
					"PropertyFileParser.addProperty",
					new Object[] { name, name });
		}
		props.put(name, value);
	}

	private static boolean isPropertyExist(Map props, String name) {
		return props.containsKey(name);
	}

	/*
	 * A local class implementing org.xml.sax.ErrorHandler
	 */
	static class PropertyFileErrorHandler implements ErrorHandler {

		public void error(SAXParseException exception) throws SAXException {
			throw exception;
		}

		public void fatalError(SAXParseException exception) throws SAXException {
			throw exception;
		}

		public void warning(SAXParseException exception) throws SAXException {
			throw exception;
		}
	}
}
