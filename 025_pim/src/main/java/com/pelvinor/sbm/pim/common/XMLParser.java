/*
 * Base for the PIM XML parsers. A subclass constructor fills rootEle through getDocumentElement,
 * which validates the text against a named XSD. The accessors then read Application's source and
 * target attributes and the Description text, until clean drops the root.
 */
package com.pelvinor.sbm.pim.common;

import com.pelvinor.sbm.pim.util.MUtil;
import com.pelvinor.sbm.util.DOMParser;
import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class represents the XML parser for PIM
 *
 */
public class XMLParser {
	protected Element rootEle = null;
	protected static String 
	APPLICATION = "Application",
	DESCRIPTION = "Description",
	WORKSTEPMAP = "WorkStepMap",
	DATASLOTMAP = "DataSlotMap",
	WORKSTEP = "WorkStep", 
	DATASLOT = "DataSlot",
	SOURCE = "source",
	TARGET = "target",
	DEFAULT_VALUE = "defaultValue",
	CONDITION = "Condition";


	/**
	 * Parses namespace-aware with XSD validation. Any failure is printed and rethrown as a
	 * RuntimeException that carries only the original message, with no chained cause.
	 */
	protected static Element getDocumentElement(String xml,String xsd){
		Document document = null;
		try {
		
		SBMDOMParserFactory parserFactory = SBMDOMParserFactory.self();
		// set the parser specific implementation and error handler
		HashMap props = new HashMap();
		props.put(parserFactory.NAMESPACE_AWARE, new Boolean(true));		
		props.put(parserFactory.VALIDATION_TYPE, parserFactory.XSD);
		props.put(parserFactory.ERROR_HANDLER, parserFactory.getErrorHandler() );
		MUtil.init();
		props.put(parserFactory.SCHEMA_URI, MUtil.getXSDSchemaInputStream(xsd));
		
		document = parserFactory.getDocument(xml,props);
		}catch(Exception x) {
			x.printStackTrace();
			throw new RuntimeException(x.getMessage());
		}	
		return document.getDocumentElement();
	}
	/**
	 * This method returns source template name from an XML.
	 * @return
	 */
	public String getSourcePTName() {
		Element appEle = DOMParser.getChild(rootEle, APPLICATION);
        if (appEle == null)
            throw IMExceptionHandler.self().createException("IM_155", "XMLParser.getSourcePTName()");

		String sourceAppName = appEle.getAttribute(SOURCE);
		// Null, empty and whitespace-only names all give IM_156.
		if (sourceAppName == null || sourceAppName.trim().equals("")) {
			throw IMExceptionHandler.self().createException("IM_156","XMLParser.getSourcePTName()");
		}

		return sourceAppName;
	}


	/**
	 * This method returns target template name from an XML.
	 * @return
	 */
	public String getTargetPTName() {
		Element appEle = DOMParser.getChild(rootEle, APPLICATION);
        if (appEle == null)
            return null;
		// Unlike getSourcePTName, a missing Application gives null, and a blank target is returned
		// as it is. MapParser overrides this to reject both.
		return appEle.getAttribute(TARGET);
	}

	/**
	 * Returns description attribute value from input XML.
	 * @return
	 */
	public String getDescription() {
		// Description is looked up under the root, not under Application, and may be absent.
		Element descEle = DOMParser.getChild(rootEle, DESCRIPTION);
		if (descEle == null)
			return null;
		return DOMParser.getText(descEle);
	}
	public void clean(){
		rootEle = null;
	}

}
