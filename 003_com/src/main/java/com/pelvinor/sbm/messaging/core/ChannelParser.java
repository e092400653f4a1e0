package com.pelvinor.sbm.messaging.core;

import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.messaging.svo.ChannelImpl;
import com.pelvinor.sbm.messaging.util.MessagingExceptionHandler;
import com.pelvinor.sbm.messaging.util.MessagingUtil;
import com.pelvinor.sbm.util.DOMParser;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds a Channel from ChannelDescriptor XML validated against an XSD.
 */
public class ChannelParser {

	//schema used to validate the channel descriptor.
	private static String SCHEMA_URI;

	static{
		// Throwable is caught so that the class still loads if the SBM home cannot be read.
		// SCHEMA_URI then stays null.
		try {
			SCHEMA_URI = MessagingUtil.getSBMHome() + "/conf/resources/common/ChannelDescriptor.xsd";
		} catch(Throwable th){
			LoggerUtil.logStackTrace("Exception while assigning 'SCHEMA_URI' <ChannelParser>", th, null);
		}
	}
	
	/**
	 * Returns the document after parsing a String with document 
	 * which refers a ChannelDescriptor.
	 * 
	 * @param xml Can be either a file path or XML content string
	 * @return Document Object containing Channel information
	 */
	public static Document getDocument(String xml){
		Document document = null;
		try{
			SBMDOMParserFactory parserFactory = SBMDOMParserFactory.self();
			HashMap props = new HashMap();
			props.put(parserFactory.NAMESPACE_AWARE,new Boolean(true));
			props.put(parserFactory.VALIDATION_TYPE,parserFactory.XSD);
			// Set only when the schema path was resolved at class load.
			if (SCHEMA_URI != null) props.put(parserFactory.SCHEMA_URI,SCHEMA_URI);
			document = parserFactory.getDocument(xml,props);			
		} catch(Throwable th){
			// The original cause is not passed on; every parse failure surfaces as SBM_ERR_2022.
			throw MessagingExceptionHandler.self().createException("SBM_ERR_2022",
																															"ChannelParser.getDocument(S, b)");
		}
		return document;
	}

	/**
	 * Returns a Channel Object after parsing a String with document 
	 * which refers a ChannelDescriptor.
	 * 
	 * @param xmlFile Can be either a file path or XML content string
	 * @return Channel Object containing Channel information
	 */
	public static Channel parse(String xmlFile) {
		Document doc = getDocument(xmlFile);
		Channel channel = parse(doc);
		return channel;
	}

	/**
	 * Returns a Channel Object after parsing a document which refers a ChannelDescriptor.
	 * 
	 * @param doc Document Object containing Channel information
	 * @return Channel Object containing Channel information
	 */
	public static Channel parse(Document doc) {

		Element root = doc.getDocumentElement();

		//get Channel information
		Element channelEle = DOMParser.getChild(root, "Channel");
		// DOM getAttribute returns "" for a missing attribute, so an absent type or name becomes
		// an empty string, not null.
		String channelType = channelEle.getAttribute("type");
		String channelName = channelEle.getAttribute("name");
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("CHANNEL_TYPE", channelType);

		//get Description information of the channel
		Element descriptionElement = DOMParser.getChild(channelEle, "Description");
		// Description is optional. Channel and Destination are dereferenced without a null check,
		// so the code requires them.
		if (descriptionElement != null) {
			String description = DOMParser.getText(descriptionElement);
			attributes.put("DESCRIPTION", description);
		}

		//get Destination information of the channel
		Element destElement = DOMParser.getChild(channelEle, "Destination");
		String destType = destElement.getAttribute("type");
		String destName = DOMParser.getText(destElement);

		attributes.put("DESTINATION_NAME", destName);
		attributes.put("DESTINATION_TYPE", destType);

		//get Server Properties information of the channel
		Map<String, String> serverProps = new HashMap<String, String>();
		Element serverEle = DOMParser.getChild(channelEle, "Server");

		// True only when the attribute reads "true" in any case. A missing Server element or
		// attribute gives false.
		boolean localChannel = serverEle != null && Boolean.valueOf(serverEle.getAttribute("local")).booleanValue();

		if (serverEle != null) {
			Iterator propIter = DOMParser.getChildrenByTagName(serverEle, "Property");
			while (propIter.hasNext()) {
				Element onePropEle = (Element)propIter.next();
				String propName = onePropEle.getAttribute("name");
				String propVal = DOMParser.getText(onePropEle);
				// If a property name repeats, the last value wins.
				serverProps.put(propName, propVal);
			}
		}

		attributes.put("IS_LOCAL", localChannel);
		attributes.put("SERVER_PROPERTIES", serverProps);

		//create an instance of channel
		Channel channel = new ChannelImpl(channelName, attributes);
		return channel;
	}

}
