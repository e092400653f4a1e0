/*
 * Resolves every entity request a SAX parser makes to the one DTD file path given at construction.
 * The public and system IDs are ignored, and each call opens a new FileInputStream on that file
 * and wraps it in an InputSource.
 */
package com.pelvinor.common.appinfo;

import com.pelvinor.util.NLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *
 * The class <code>XMLEntityResolver</code> resolves XML entities for the
 * parser.
 */
class XMLEntityResolver implements EntityResolver {
	String DTDFile;

	public XMLEntityResolver(String file) {
		this.DTDFile = file;
	}

	public InputSource resolveEntity(String publicId, String systemId)
			throws SAXException, IOException {
		InputStream is = null;
		is = new FileInputStream(DTDFile);
		if (is == null) {
			String msg = "Unable to locate resource:" + DTDFile;
			NLog.warn(msg);
			throw new IOException(msg);
		}
		return new InputSource(is);
	}
}
