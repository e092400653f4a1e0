package com.pelvinor.sbm.adapters.framework;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler of the XML parsers made by XPathTools: warnings are ignored, errors end the parse.
 */
public class XPathToolsErrorHandler implements ErrorHandler {

	public void warning(SAXParseException exception) throws SAXException {
	}

	public void error(SAXParseException exception) throws SAXException {
		throw exception;
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		throw exception;
	}
}
