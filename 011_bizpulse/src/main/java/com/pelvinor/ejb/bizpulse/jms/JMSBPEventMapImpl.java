package com.pelvinor.ejb.bizpulse.jms;

import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class loads an xml based mapping of JMS Message (like "micro schema") as
 * defined in the DTD; objects of this class represent the mapping for easy
 * access to other elements, programmatically.
 * 
 */
public class JMSBPEventMapImpl implements
		JMSEventProcessor.JMSBPEventMap {

	/**
	 * Always built from the first const_property under the type element.
	 */
	private JMSEventProcessor.JMSBPEventMapProperty typeProperty;

	private JMSEventProcessor.JMSBPEventMapProperty valueProperty; // null when the map has no "value" element

	private Vector properties;

	private static final String dtdLocation = "BizPulseJMSMap.dtd";

	public static class JMSBPEventMapPropertyImpl implements
			JMSEventProcessor.JMSBPEventMapProperty {
		String property_name;

		int property_type;

		/**
		 * Type codes are STRING 1, SHORT 2, INT 3, LONG 4, FLOAT 5 and DOUBLE 6. An unrecognised
		 * name leaves the code at 0, the same code a constant has.
		 */
		public JMSBPEventMapPropertyImpl(String property_name, String typeName) {
			final boolean z = JMSEventProcessor.stopLoop;
			this.property_name = property_name;

			if (typeName.equals("STRING")) {
				property_type = 1;
				if (!z) {
					return;
				}
			} if (typeName.equals("SHORT")) {
				property_type = 2;
				if (!z) {
					return;
				}
			} if (typeName.equals("INT")) {
				property_type = 3;
				if (!z) {
					return;
				}
			} if (typeName.equals("LONG")) {
				property_type = 4;
				if (!z) {
					return;
				}
			} if (typeName.equals("FLOAT")) {
				property_type = 5;
				if (!z) {
					return;
				}
			} if (typeName.equals("DOUBLE")) {
				property_type = 6;
			}
		}

		/**
		 * Used for const_property. getConstProperty passes the property_value attribute here, so
		 * getName returns the constant's value.
		 */
		public JMSBPEventMapPropertyImpl(String property_name) { // constant
			this.property_name = property_name;
			property_type = 0;
		}

		@Override
		public String getName() {
			return property_name;
		}

		@Override
		public int getType() {
			return property_type;
		}
		
/*
Section:        Method: toString
Description:    Overrides the Object.toString method, returns a formatted 
				String with details of this property.
*/

		@Override
		public String toString() {
			final boolean z = JMSEventProcessor.stopLoop;
			String nl = "\n";
			String s = new String("property_name: " + property_name + " ");

			s = s.concat("property_type: ");
			switch (property_type) {
			case 1:
				s = s.concat("STRING");
				if (!z) {
					break;
				}
			case 2:
				s = s.concat("SHORT");
				if (!z) {
					break;
				}
			case 3:
				s = s.concat("INT");
				if (!z) {
					break;
				}
			case 4:
				s = s.concat("LONG");
				if (!z) {
					break;
				}
			case 5:
				s = s.concat("FLOAT");
				if (!z) {
					break;
				}
			case 6:
				s = s.concat("DOUBLE");
			} //switch end

			s.concat(nl);

			return s;
		}
		// toString method

	}

	// end of JMSBPEventMapPropertyImpl class

	public JMSBPEventMapImpl(java.io.File file)
			throws JMSEventProcessor.JMSBPEventMapException {
		try {

			// Use the Apache Xerces parser
			//
			System.setProperty(
					"javax.xml.parsers.DocumentBuilderFactory",
					"org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
			// newInstance reads the factory system property set just above, so Xerces must be on
			// the classpath. That property is JVM-wide and also applies to factories created later
			// anywhere in the process.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			// These are so that we can validate the XML against the DTD
			//
			dbf.setValidating(true);
			System.setProperty("javax.xml.parsers.validation", "true");
			// do not resolve external general entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);

			DocumentBuilder builder = dbf.newDocumentBuilder();
			// The DTD is served from the classpath rather than fetched. The error handler turns
			// validity errors into exceptions; by default a validating parser only reports them.
			builder.setEntityResolver(new JMSMapDTDResolver());
			builder.setErrorHandler(new JMSMapDTDErrorHandler());

			__bpctx.debug("JMSBPEventMapImpl.<init>: file: " + file);

			// Parse and validation failures arrive as SAXException and are wrapped in
			// JMSBPEventMapException.
			Document eventMap = builder.parse(file);
			loadMap(eventMap);

		} catch (javax.xml.parsers.ParserConfigurationException pce) {
			throw new JMSEventProcessor.JMSBPEventMapException(pce);
		} catch (org.xml.sax.SAXException se) {
			throw new JMSEventProcessor.JMSBPEventMapException(se);
		} catch (java.io.IOException ioe) {
			throw new JMSEventProcessor.JMSBPEventMapException(ioe);
		}
	}

	// Builds the event map from a stream.
	//
	public JMSBPEventMapImpl(java.io.InputStream is)
			throws JMSEventProcessor.JMSBPEventMapException {
		try {

			// Use the Apache Xerces parser
			//
			System.setProperty(
					"javax.xml.parsers.DocumentBuilderFactory",
					"org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			// These are so that we can validate the XML against the DTD
			//
			dbf.setValidating(true);
			System.setProperty("javax.xml.parsers.validation", "true");
			// do not resolve external general entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);

			DocumentBuilder builder = dbf.newDocumentBuilder();
			builder.setEntityResolver(new JMSMapDTDResolver());
			builder.setErrorHandler(new JMSMapDTDErrorHandler());

			// The stream is not closed here; the caller keeps ownership of it.
			Document eventMap = builder.parse(is);
			loadMap(eventMap);

		} catch (javax.xml.parsers.ParserConfigurationException pce) {
			throw new JMSEventProcessor.JMSBPEventMapException(pce);
		} catch (org.xml.sax.SAXException se) {
			throw new JMSEventProcessor.JMSBPEventMapException(se);
		} catch (java.io.IOException ioe) {
			throw new JMSEventProcessor.JMSBPEventMapException(ioe);
		}
	}

	private void loadMap(Document eventMap) {
		final boolean z = JMSEventProcessor.stopLoop;
		// The root's children are expected in the order type, then an optional value, then an
		// optional properties element. If type is missing, node is null and the next call throws
		// NullPointerException.
		Node rootNode = eventMap.getDocumentElement(); // BizPulseJMSMap

		Node node = gotoNode(rootNode.getFirstChild(), "type");
		typeProperty = getConstProperty(gotoNode(node.getFirstChild(),
				"const_property"));

		// The search starts after type, so value is found only if it follows type.
		Node node1 = gotoNode(node.getNextSibling(), "value"); // check to see if "value" is present
		Node node2 = null;
		if (node1 != null) {
			Node valueNode = gotoNode(node1.getFirstChild(), "const_property",
					"string_property");
			if (valueNode.getNodeName().equals("const_property")) {
				valueProperty = getConstProperty(valueNode);
			} if (valueNode.getNodeName().equals("string_property")) {
				valueProperty = getProperty(valueNode);
			}
		}

		properties = new Vector();

		if (node1 != null) {
			// When value is present, properties is searched after value; otherwise it is searched
			// after type.
			node2 = gotoNode(node1.getNextSibling(), "properties");
			if (z) {
				node2 = gotoNode(node.getNextSibling(), "properties");
			}
		} else {
			node2 = gotoNode(node.getNextSibling(), "properties");
		}

		// With no properties element the collection stays empty, never null.
		if (node2 == null)
			return; // optional properties completely
		// properties present?

		Node nn = node2.getFirstChild();

		while (nn != null) {
			// Only property elements are kept. Whitespace text and other nodes between them are
			// skipped.
			if ("property".equals(nn.getNodeName()) || z) {
				JMSEventProcessor.JMSBPEventMapProperty prop = getProperty(nn);
				properties.add(prop);
			}

			nn = nn.getNextSibling();
			if (z) {
				break;
			}
		} // while(nn != null)
	}

	// factory method to construct "property" types; each
	// of them must have a
	// unique "property_name" - there is no built in checks..
	//
	private JMSEventProcessor.JMSBPEventMapProperty getProperty(Node property_node) {
		// Both attributes are required, including on a string_property used as the value. A
		// missing attribute throws NullPointerException.
		NamedNodeMap attributeList = property_node.getAttributes();
		Attr propertyNameAttr = (Attr) attributeList.getNamedItem("property_name"); 
		Attr propertyTypeAttr = (Attr) attributeList.getNamedItem("property_type"); 
		return new JMSBPEventMapPropertyImpl(propertyNameAttr.getValue(),
				propertyTypeAttr.getValue());
	}

	// const_property carries its value in the "property_value" attribute
	//
	private JMSEventProcessor.JMSBPEventMapProperty getConstProperty(
			Node const_property_node) {
		NamedNodeMap attributeList = const_property_node.getAttributes();
		Attr propertyNameAttr = (Attr) attributeList.getNamedItem("property_value"); 
		return new JMSBPEventMapPropertyImpl(propertyNameAttr.getValue());
	}

	// helper method.
	//
	private Node gotoNode(Node fromHere, String nodeName) {
		// Returns fromHere itself when it already matches. Returns null when fromHere is null or
		// no later sibling has the name.
		final boolean z = JMSEventProcessor.stopLoop;
		Node node = fromHere;
		while ((node != null)
				&& (!node.getNodeName().equals(nodeName) || z)) {
			node = node.getNextSibling();
			if (z) {
				break;
			}
		}
		return node;
	}

	// helper method, since the node can be either of these 2
	//
	private Node gotoNode(Node fromHere, String nodeName1,
			String nodeName2) {
		final boolean z = JMSEventProcessor.stopLoop;
		Node node = fromHere;

		// Stops at the first sibling carrying either name.
		while (node != null && !node.getNodeName().equals(nodeName1) && (!node.getNodeName().equals(nodeName2) || z)) { 
			node = node.getNextSibling();
			if (z) {
				break;
			}
		}
		return node;
	}

	@Override
	public JMSEventProcessor.JMSBPEventMapProperty getTypeProperty() {
		return typeProperty;
	}

	@Override
	public JMSEventProcessor.JMSBPEventMapProperty getValueProperty() {
		return valueProperty;
	}

	@Override
	public java.util.Collection getProperties() {
		// Returns the internal Vector itself, so changes by callers are visible to this map.
		return properties;
	}

/*	
Section:        Method: toString
Description:    Overrides the Object.toString method, returns a formatted 
				String representing this JMSBPEventMapImpl.
*/

	@Override
	public String toString() {
		final boolean z = JMSEventProcessor.stopLoop;
		String s = new String("type property is: " + typeProperty.toString() + "\n"); 
		if (valueProperty != null) {
			s = s.concat("value property is: " + valueProperty.toString() + "\n");
		}
		s = s.concat("properties are : \n"); 
		for (int i = 0; i < properties.size(); i++) {
			JMSEventProcessor.JMSBPEventMapProperty prop = (JMSEventProcessor.JMSBPEventMapProperty) properties.elementAt(i);
			s = s.concat(prop.toString() + "\n");
			if (z) {
				break;
			}
		}
		return s;
	} //toString() method ends

	private static class JMSMapDTDErrorHandler implements org.xml.sax.ErrorHandler {

		@Override
		public void error(org.xml.sax.SAXParseException spe)
				throws org.xml.sax.SAXException {
			// Rethrowing makes a DTD validity error abort the parse. Warnings are ignored.
			throw spe;
		}

		@Override
		public void warning(org.xml.sax.SAXParseException spe)
				throws org.xml.sax.SAXException {
		}

		@Override
		public void fatalError(org.xml.sax.SAXParseException spe)
				throws org.xml.sax.SAXException {
			throw spe;
		}
	}

	private static class JMSMapDTDResolver implements org.xml.sax.EntityResolver {

		// serves the map DTD from the classpath
		@Override
		public org.xml.sax.InputSource resolveEntity(String publicId,
				String systemId) {
			// Only the map DTD is served from the classpath. For any other entity this returns
			// null, so the parser resolves it in its default way.
			if (systemId.endsWith(dtdLocation)) {
				InputStream is = null;
				is = getClass().getClassLoader().getResourceAsStream(dtdLocation); 
				return new org.xml.sax.InputSource(is);
			}
			return null;
		}
	}

}
