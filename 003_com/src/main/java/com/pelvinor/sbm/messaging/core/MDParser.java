package com.pelvinor.sbm.messaging.core;

import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.messaging.svo.MessageDescriptorImpl;
import com.pelvinor.sbm.messaging.svo.MessageProperty;
import com.pelvinor.sbm.messaging.util.MessagingExceptionHandler;
import com.pelvinor.sbm.messaging.util.MessagingUtil;
import com.pelvinor.sbm.util.DOMParser;
import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;
import com.pelvinor.sbm.util.jax.XMLUtil;
import com.pelvinor.sbm.util.jax.XPathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * MDParser is used to generate MessageDescriptor using parsed XML document of MessageDescriptor.
 * 
 */
public class MDParser {

	//Template Section within MessageDescriptor
	private static final String TEMPLATE_XPATH_TEXT = "/MessageDescriptor/Message/Template/text()";

	/**
	 * Selects element children of Template, used when the template is inline XML.
	 */
	private static final String TEMPLATE_XPATH_XML = "/MessageDescriptor/Message/Template/*";

	/**
	 * When this attribute is non-blank, the template's text content is treated as encoded.
	 */
	private static final String TEMPLATE_ENCODING = "/MessageDescriptor/Message/Template/@encoding";
	
	//Template Location Section within MessageDescriptor
	private static final String TEMPLATE_LOCATION_XPATH = "/MessageDescriptor/Message/Template/@location";

	/**
	 * Evaluated at class load, so an exception from getSBMHome prevents MDParser from
	 * initializing.
	 */
	private static final String SCHEMA_URI = MessagingUtil.getSBMHome()+"/conf/resources/common/MessageDescriptor.xsd";

	/**
	 * Returns the document after parsing a String with document which refers a MessageDescriptor.
	 * 
	 * @param xml Can be either a file path or XML content string
	 * @return Document Object containing Message information
	 */
	public static Document getDocument(String xml) {
		// Null or blank input is rejected before the parser factory is reached.
		if (xml == null || xml.trim().length() == 0) { 
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2020",
																															"MDParser.getDocument(S)");
		}
		try {
			SBMDOMParserFactory parserFactory = SBMDOMParserFactory.self();
			HashMap props = new HashMap();
			props.put(parserFactory.NAMESPACE_AWARE, new Boolean(true));
			props.put(parserFactory.VALIDATION_TYPE, parserFactory.XSD);
			props.put(parserFactory.ERROR_HANDLER, parserFactory.getErrorHandler());
			if (SCHEMA_URI != null) props.put(parserFactory.SCHEMA_URI, SCHEMA_URI);
			Document document = parserFactory.getDocument(xml, props);
			return document;
		} catch (Exception e) {
			// Unlike ChannelParser, the cause is attached to the thrown exception.
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2018",
																															"MDParser.getDocument", e);
		}
	}

	/**
	 * Parses a String document referring a MessageDescriptor and returns the MessageDescriptor 
	 * 
	 * @param xmlFile Can be either a file path or XML content string
	 * @return MessageDescriptor Object containing Parsed XML of Message Descriptor
	 */
	public static MessageDescriptor parseMessage(String xmlFile) {

		if (xmlFile == null || xmlFile.trim().length() == 0) {
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2020",
																															"MDParser.parseMessage(S)");			
		}
		
		Document doc = getDocument(xmlFile);
		
		Map<String, Object> attributes = parseDocument(doc);

		// Stores the caller's argument, which may be a file path rather than XML content.
		attributes.put("XML", xmlFile);
		String msgName = (String) attributes.get("MESSAGE_NAME");
		MessageDescriptor msgDescriptor = new MessageDescriptorImpl(msgName, attributes);
		return msgDescriptor;
	}

	/**
	 * Returns the MessageDescriptor built from a parsed document which refers a MessageDescriptor.
	 * 
	 * @param doc Document Object containing Message Descriptor information
	 * @return MessageDescriptor Object containing Parsed XML of Message Descriptor
	 */
	public static MessageDescriptor parseMessage(Document doc) {
		
		if (doc == null) {
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2021",
																															"MDParser.parseMessage(Document)");						
		}
		Map<String, Object> attributes = parseDocument(doc);

		String xml = null;
		try {
			// The DOM is serialized so that "XML" always holds document text for this entry point.
			xml = XMLUtil.convertDOMToString(doc, null);
		} catch (TransformerException e) {
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2019",
									"MDParser.parseMessage(Document)", null, e);			
		}
		attributes.put("XML", xml);
		String msgName = (String) attributes.get("MESSAGE_NAME");
		MessageDescriptor msgDescriptor = new MessageDescriptorImpl(msgName, attributes);
		return msgDescriptor;
	}

	/**
	 * Returns a Map containing all the values corresponding to an xml file referring a MessageDescriptor.
	 * 
	 * @param doc Document Object containing Message Descriptor information
	 * @return Map containing all the values corresponding in key, value format.
	 */
	private static Map<String, Object> parseDocument(Document doc) {

		Map<String, Object> attributes = new HashMap<String, Object>();
		Element root = doc.getDocumentElement();
		Element messageEle = DOMParser.getChild(root, "Message");

		// A missing attribute yields "", which getPropertyValue turns into null. The key is still
		// put with a null value.
		String msgName = messageEle.getAttribute("name");
		attributes.put("MESSAGE_NAME", getPropertyValue(msgName));

		String msgPassword = messageEle.getAttribute("password");
		attributes.put("PASSWORD", getPropertyValue(msgPassword));

		String msgExpDate = messageEle.getAttribute("expirationDate");
		attributes.put("EXPIRATION_DATE", getPropertyValue(msgExpDate));

		Element descriptionElement = DOMParser.getChild(messageEle, "Description");
		if (descriptionElement != null) {
			String msgDescription = DOMParser.getText(descriptionElement);
			attributes.put("DESCRIPTION", getPropertyValue(msgDescription));
		}

		Element notificationElement = DOMParser.getChild(messageEle, "Notification");
	
		Boolean notificationValue = Boolean.FALSE; 
		if (notificationElement != null) {
			String notification = DOMParser.getText(notificationElement);	
			// True only for "true" in any case. Blank text gives getPropertyValue null, and new
			// Boolean(null) is false.
			notificationValue = new Boolean(getPropertyValue(notification));
		}
		attributes.put("NOTIFICATION", notificationValue);

		//Get the handler if specified
		Element handlerElement = DOMParser.getChild(messageEle, "Handler");
		if (handlerElement != null) {
			String msgHandler = DOMParser.getText(handlerElement);
			// The handler text is stored untrimmed, unlike the fields passed through
			// getPropertyValue.
			attributes.put("HANDLER", msgHandler);
		}

		//Get Header
		Element headerElement = DOMParser.getChild(messageEle, "Header");
		// An empty Header adds no HEADER_PROPERTIES key at all, rather than an empty list.
		if (headerElement != null && headerElement.hasChildNodes()){
			addHeader(attributes, headerElement);
		}

		
		
		//Get Payload Properties
		Element payloadElement = DOMParser.getChild(messageEle, "Payload");
		
		// PAYLOAD_PROPERTIES is present, possibly empty, whenever a Payload element exists. It is
		// absent otherwise.
		if (payloadElement != null) {
			List<MessageProperty> payLoadProps = new ArrayList<MessageProperty>();
			attributes.put("PAYLOAD_PROPERTIES", payLoadProps);

			Iterator propIter = DOMParser.getChildrenByTagName(payloadElement, "Property");
			MessageProperty property;
			while (propIter.hasNext()) {
				Element onePropEle = (Element)propIter.next();
				String propName = onePropEle.getAttribute("name");
				String propType = onePropEle.getAttribute("type");
				Element xpathEle = DOMParser.getChild(onePropEle, "XPath");
				String xpath = DOMParser.getText(xpathEle);
				property = new MessageProperty(propName, propType, xpath, 20);
				payLoadProps.add(property);
			}
		}

		//Get Correlation Properties
		Element correlationsElement = DOMParser.getChild(messageEle, "Correlations");
		if (correlationsElement != null) {
			Map<String, List<String>> correlations = new HashMap<String, List<String>>();
			attributes.put("CORRELATION_PROPERTIES", correlations);

			Iterator corrIter = DOMParser.getChildrenByTagName(correlationsElement, "Correlation");
			while (corrIter.hasNext()) {
				Element oneCorrEle = (Element)corrIter.next();
				String corrName = oneCorrEle.getAttribute("name");
				Iterator propIter = DOMParser.getChildrenByTagName(oneCorrEle, "Property");
				List<String> propNames = new ArrayList<String>();
				while (propIter.hasNext()) {
					Element onePropEle = (Element)propIter.next();
					String propName = onePropEle.getAttribute("name");
					propNames.add(propName);
				}
				// Correlations with the same name overwrite earlier ones.
				correlations.put(corrName, propNames);
			}
		}

		//Get Namespaces if used for Template
		Element namespacesElement = DOMParser.getChild(messageEle, "Namespaces");
		if (namespacesElement != null) {
			Map<String, String> namespaces = new HashMap<String, String>();
			// Without a Namespaces element the key is absent, and the XPath calls below receive a
			// null map.
			attributes.put("NAMESPACES", namespaces);

			Iterator namespaceIter = DOMParser.getChildrenByTagName(namespacesElement, "Namespace");
			while (namespaceIter.hasNext()) {
				Element oneNamespaceEle = (Element)namespaceIter.next();
				String alias = oneNamespaceEle.getAttribute("alias");
				String uri = oneNamespaceEle.getAttribute("uri");
				// If an alias repeats, the last uri wins.
				namespaces.put(alias, uri);
			}
		}

		// Get Message Template: encoded text content, else child XML content,
		// else the template location attribute
		
		String template = null;
		// Order matters: encoded text content comes first, then inline XML children, then the
		// location attribute. Only one of TEMPLATE_CONTENT and TEMPLATE_LOCATION is set.
		try {
			String encoding = (String)XPathUtil.evaluate(doc, TEMPLATE_ENCODING, (Map)attributes.get("NAMESPACES"), XPathConstants.STRING);
			if (encoding != null && encoding.trim().length() > 0) {
				template = XPathUtil.evaluateToString(doc, TEMPLATE_XPATH_TEXT, (Map)attributes.get("NAMESPACES"), XPathConstants.NODE);
			}
			if (template != null && template.trim().length() != 0){
				template = template.trim();
				// getBytes() uses the platform default charset on the trimmed text before it is
				// decoded with the declared encoding.
				template = MessagingUtil.decodeString(template.getBytes(), encoding);
				attributes.put("TEMPLATE_CONTENT", template);
			} else {
				// Also reached when an encoding is declared but the text content is blank.
				template = XPathUtil.evaluateToString(doc, TEMPLATE_XPATH_XML, (Map)attributes.get("NAMESPACES"), XPathConstants.NODE);
				if (template != null && template.trim().length() != 0){
					attributes.put("TEMPLATE_CONTENT", template);
				}
			}
			// The location is read only when no inline template content was found.
			if (template == null || template.trim().length() == 0) {
				String templateLocation = (String)XPathUtil.evaluate(doc, TEMPLATE_LOCATION_XPATH, (Map)attributes.get("NAMESPACES"), XPathConstants.STRING);
				if (templateLocation != null && templateLocation.trim().length() != 0){
					attributes.put("TEMPLATE_LOCATION", templateLocation.trim());
				}
			}
		} catch (Exception e) {
			// Any XPath or decoding failure is reported with the message name.
			throw MessagingExceptionHandler.self().createException("SBM_ERR_1903",
																															"MDParser.parseMessage(String)", new Object[]{msgName}, e);			
		}
		return attributes;
	}

	/**
	 * Adds the Message Header properties to the attributes Map.
	 * 
	 * @param headerEle ELement representing Message Header
	 * @param attributes Map where the message header has to be added
	 */	
	private static void addHeader(Map<String, Object> attributes, Element headerEle) {
		// The list is created on the first Property, so a Header without Property elements leaves
		// HEADER_PROPERTIES unset.
		Iterator propIter = DOMParser.getChildrenByTagName(headerEle, "Property");
		MessageProperty property;
		while (propIter.hasNext()) {
			Element onePropEle = (Element)propIter.next();
			String propName = onePropEle.getAttribute("name");
			String propType = onePropEle.getAttribute("type");
			property = null; 
			property = new MessageProperty(propName, propType, null, 10);
			List<MessageProperty> props = (List<MessageProperty>)attributes.get("HEADER_PROPERTIES");
			if (props == null){
				props = new ArrayList<MessageProperty>();
				attributes.put("HEADER_PROPERTIES", props);
			}
			props.add(property);
		}
	}
	
	/**
	 * Gives a trimmed property value.
	 * 
	 * @param value to be trimmed
	 * @return Returns the property value after trimming it. If the value is empty then it returns null.
	 */	
	private static String getPropertyValue(String value) {
		// Blank maps to null. For example, "  x " returns "x", and "   " returns null.
		if (value != null) {
			value = value.trim();
			if (value.length() > 0){
				return value;
			}
		}
		return null;
	}
}
