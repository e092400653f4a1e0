/*
 * Validates migration map or filter XML against an XSD named by the caller. It then extracts the
 * root's name, the source and target template names from the Application element, and the
 * Description text into a HashMap keyed by XMLConstants strings, with the raw XML stored under the
 * "xml" key. PIMMap and PIMFilter creation use this to read the XML that PIMClient loads.
 */
package com.pelvinor.sbm.pim.service.util;

import com.pelvinor.sbm.pim.util.MUtil;
import com.pelvinor.sbm.util.DOMParser;
import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * This class parses the PI migration map and filter XML
 * 
 */
public class PIMParser
{
	/**
	 * Only the first Application and Description children of the root are read. The Application
	 * element must exist because it is dereferenced unconditionally. A missing Description leaves
	 * an empty string, and missing attributes come back as empty strings from DOM.
	 */
	public static HashMap parse(String xml, String xsdFileName)
	{
		Element rootElement = getRootElement(xml, xsdFileName);
		// If parsing or validation fails, getRootElement throws a RuntimeException carrying
		// the underlying cause.
		String name = rootElement.getAttribute(PIMConstants.single().xml.NAME);
		Element appElement = null;
		Iterator appiter = DOMParser.getChildrenByTagName(rootElement, 
			 PIMConstants.single().xml.APPLICATION);
		if(appiter.hasNext())
			appElement = (Element)appiter.next();
		String sourcePT = appElement.getAttribute(PIMConstants.single().xml.SOURCE);
		String destPT = appElement.getAttribute(PIMConstants.single().xml.TARGET);
		String description = "";
		Element descElement = null;
		Iterator desciter = DOMParser.getChildrenByTagName(rootElement, 
			 PIMConstants.single().xml.DESCRIPTION);
		if(desciter.hasNext())
		{
			descElement = (Element)desciter.next();
			description = DOMParser.getText(descElement);
		}
		HashMap map = new HashMap();
		map.put(PIMConstants.single().xml.NAME, name);
		map.put(PIMConstants.single().xml.SOURCE, sourcePT);
		map.put(PIMConstants.single().xml.TARGET, destPT);
		map.put(PIMConstants.single().xml.DESCRIPTION, description);
		map.put(PIMConstants.single().xml.XML, xml);
		return map;
	}

	/**
	 * Parses namespace-aware and validates against the named XSD. Any exception is printed and
	 * rethrown wrapped in a RuntimeException.
	 */
	private static Element getRootElement(String xmlContents, String xsdFileName)
	{
		try
		{
			// Parser settings: namespace-aware, XSD validation, the factory's own error handler,
			// and the schema supplied as an input stream located by MUtil.
			HashMap props = new HashMap();
			SBMDOMParserFactory parserFactory = SBMDOMParserFactory.self();
			props.put("NAMESPACE_AWARE", new Boolean(true));
			props.put("VALIDATION_TYPE", "XSD");
			props.put("ERROR_HANDLER", parserFactory.getErrorHandler());
			// MUtil is initialized on every parse, before it is asked for the schema stream.
			MUtil.init();
			props.put("SCHEMA_URI", 
			          MUtil.getXSDSchemaInputStream(xsdFileName));
			Document document = parserFactory.getDocument(xmlContents, 
				 props);
			return document.getDocumentElement();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
