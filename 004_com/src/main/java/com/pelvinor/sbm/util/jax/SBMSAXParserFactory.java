/*
 * Builds SAX parsers the way SBMDOMParserFactory builds document builders: a namespace-aware
 * factory with external entities and XInclude off, validation from VALIDATION_TYPE, XSD settings
 * from SCHEMA_URI, and an error handler and entity resolver from the property map, set on the
 * parser's XMLReader. Unlike the DOM version, no empty entity resolver is installed when
 * validation is off.
 */
package com.pelvinor.sbm.util.jax;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SBMSAXParserFactory extends SBMXMLParserFactory {
	private static SBMSAXParserFactory self = null;

	private SBMSAXParserFactory() throws SAXException {
	}

	public static synchronized SBMSAXParserFactory self() throws SAXException {
		if (self == null)
			self = new SBMSAXParserFactory();

		return self;
	}

	public SAXParserFactory getSAXFactory() throws SAXException {
		SAXParserFactory spf = null;
		
		try {
				// Every failure is thrown as SAXException, so null is never returned.
				spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				spf.setXIncludeAware(false);
			
		} catch (FactoryConfigurationError fce) {
			throwSAX("SAX Factory configuration error",
				"getSAXFactory",new Object[0]);
		} catch (Exception ex) {
			throwSAX(ex,"Exception during SAX factory creation",
				"getSAXFactory",new Object[0]);
		}

		return spf;
	}

	public SAXParserFactory getSAXFactory(String implClass) {
		return null;
	}

	public SAXParser getSAXParser() throws SAXException {
		 return getSAXParser(defaultProps);
	}
	
	public SAXParser getSAXParser(HashMap props) throws SAXException {
		SAXParser sp = null;
		
		try {
		
			SAXParserFactory spf = getSAXFactory();

			Boolean namespaceAware = (Boolean) getProperty(NAMESPACE_AWARE,props);
			// A missing or null NAMESPACE_AWARE falls back to the default true; a non-Boolean
			// value fails the cast and becomes SAXException below.
			spf.setNamespaceAware(namespaceAware.booleanValue());
			
			spf.setValidating(isValidating(props));

			// Created before schema preparation because the null and String SCHEMA_URI cases set
			// properties on this parser, not on the factory.
			sp = spf.newSAXParser();

			if (XSD.equals(getValidationType(props))) {
				prepareSchema(spf,sp,props);
				// A Schema on the factory reaches only parsers made afterwards, so the parser is
				// rebuilt.
				if (spf.getSchema() != null)
					sp = spf.newSAXParser();
			}

			XMLReader xmlReader = sp.getXMLReader();

			// SET ERROR HANDLER
			Object obj =  getProperty(ERROR_HANDLER,props);
			if (obj != null && obj instanceof ErrorHandler)
				xmlReader.setErrorHandler((ErrorHandler) obj);
			
			// SET ENTITY RESOLVER
			obj = getProperty(ENTITY_RESOLVER,props);
			if (obj != null && obj instanceof EntityResolver)
				xmlReader.setEntityResolver((EntityResolver) obj);

		} catch (ParserConfigurationException pce) {
			throwSAX(pce,"Parser configuration error",
				"getSAXParser",new Object[] {props});
		} catch (IllegalArgumentException iex) {
			throwSAX(iex,"Invalid parser configuration attributes",
				"getSAXParser",new Object[] {props});
		} catch (Exception ex) {
			throwSAX(ex,"Exception during parser creation",
				"getSAXParser",new Object[] {props});
		}

		return sp;
	}

	/**
	 * Same cases as the DOM version, but the JAXP schema properties go on the parser, since
	 * SAXParserFactory has no attribute setter.
	 */
	private void prepareSchema(SAXParserFactory spf, SAXParser sp,HashMap props) 
		throws SAXException {
		Schema schema = null;
		Source schemaSource = null;
		SchemaFactory factory = null;

		Object schemaURI = getProperty(SCHEMA_URI,props);
		if (schemaURI == null) {
			// With no SCHEMA_URI only the language is set, so validation uses the schema the
			// document itself points to.
			sp.setProperty(JAXP_SCHEMA_LANGUAGE,W3C_XML_SCHEMA);
			return;
		}
	
		
		if (schemaURI instanceof InputStream) {
			schemaSource = new StreamSource((InputStream)schemaURI);
			factory = SchemaFactory.newInstance(W3C_XML_SCHEMA);
			try {
				schema = factory.newSchema(schemaSource);
			} catch (SAXException ex) {
				throwSAX(ex,"Exception preparing the Schema object",
					"SBMSAXParserFactory.prepareSchema",new Object[0]);
			}

			// Cleared so the rebuilt parser leaves validation to the Schema rather than the DTD
			// flag.
			spf.setValidating(false);
			spf.setSchema(schema);

		} else if (schemaURI instanceof Schema) {
			spf.setValidating(false);
			spf.setSchema((Schema)schemaURI);

		} else if (schemaURI instanceof String) {
			File schemaFile = new File((String)schemaURI);
			if (!schemaFile.exists()) {
				throw new RuntimeException(prepExMessage(
					"Schema file used for validation doesnot exist",
					"SBMSAXParserFactory.prepareSchema",new Object[] {schemaURI}));
			}
			sp.setProperty(JAXP_SCHEMA_LANGUAGE,W3C_XML_SCHEMA);
			sp.setProperty(JAXP_SCHEMA_SOURCE,schemaFile);
		}else {
			throw new RuntimeException(prepExMessage("Not a valid schema object",
					"SBMSAXParserFactory.prepareSchema",new Object[] {schemaURI}));
		}
	}

	/**
	 * Drops only the shared reference; the next self() creates a new instance with fresh defaults.
	 */
	public synchronized void close() {
		self = null;
	}
}
