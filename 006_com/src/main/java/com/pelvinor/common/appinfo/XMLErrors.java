/*
 * SAX error handler that only logs: warnings go to NLog.warn, errors and fatal errors to
 * NLog.error, and none of its methods rethrow the exception.
 */
package com.pelvinor.common.appinfo;

import com.pelvinor.util.NLog;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 *
 * The class <code>XMLErrors</code> handles errors while parsing XML
 * files.
 */
class XMLErrors implements ErrorHandler {
	public void warning(SAXParseException exception) {
		NLog.warn("XML parsing warning:", exception);
	}

	public void error(SAXParseException exception) {
		NLog.error("XML parsing error:", exception);
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		NLog.error("XML parsing fatal error :", exception);
	}
}
