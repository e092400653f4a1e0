/*
 * Builds namespace-aware DOM parsers with external entities and XInclude off, then parses XML
 * given as a file path, a URL or inline text into a Document. self() hands out one shared
 * instance. getDocument picks a property map, getDocumentBuilder turns it into a configured
 * builder through the lookups inherited from SBMXMLParserFactory, and prepareSchema adds XSD
 * settings when VALIDATION_TYPE is XSD. Each builder comes from a fresh DocumentBuilderFactory.
 */
package com.pelvinor.sbm.util.jax;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SBMDOMParserFactory extends SBMXMLParserFactory {
	private static SBMDOMParserFactory self = null;

	private SBMDOMParserFactory() throws SAXException {

	}

	public static synchronized SBMDOMParserFactory self() throws SAXException {
		if (self == null)
			self = new SBMDOMParserFactory();

		return self;
	}

	public DocumentBuilderFactory getDOMFactory() throws SAXException {
		DocumentBuilderFactory dbf = null;

		try {
			// FactoryConfigurationError is an Error, not an Exception, so it has its own catch;
			// every failure leaves by SAXException, so null is never returned.
			dbf = DocumentBuilderFactory.newInstance();

			dbf.setNamespaceAware(true);
			// Blocking external entities and XInclude keeps outside content out of the parse; a
			// parser lacking one of these features throws, which ends as SAXException.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setXIncludeAware(false);

		} catch (FactoryConfigurationError fce) {
			throwSAX("DOM Factory configuration error",
				"getDOMFactory",new Object[0]);
		} catch (Exception ex) {
			throwSAX(ex,"Exception during DOM factory creation",
				"getDOMFactory",new Object[0]);
		}
		
		return dbf;
	}

	public DocumentBuilderFactory getDOMFactory(String implClass) {
		return null;
	}

	public DocumentBuilder getDocumentBuilder() throws SAXException {
		return getDocumentBuilder(defaultProps);
	}

	public DocumentBuilder getDocumentBuilder(HashMap props) throws SAXException {
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;

		try {
			dbf = getDOMFactory();

			// If namespace aware is not set, then set to true 
			Boolean ns_aware = (Boolean) getProperty(NAMESPACE_AWARE,props);
			dbf.setNamespaceAware(ns_aware.booleanValue());

			// True for DTD, XSD or any value other than NO_VALIDATION; prepareSchema may clear it
			// again when a Schema object is used.
			dbf.setValidating(isValidating(props));

            if(!isValidating(props)){
                // When not validating, every external entity, a DOCTYPE's DTD included, resolves
                // to empty input. The resolver is stored in the given map, or in defaultProps for
                // the no-argument call, replacing any resolver the caller put there, and the
                // lookup below installs it.
                EntityResolver entityResolver = new EntityResolver() {
                public InputSource resolveEntity(String publicId,
                                                 String systemId)
                        throws SAXException, IOException {
                return new InputSource(new StringReader(""));
                }
                };
            if(props == null)
                props = new HashMap();
            props.put("ENTITY_RESOLVER",entityResolver);
            }


			if (XSD.equals(getValidationType(props))) {
				prepareSchema(dbf,props);
			}

			db = dbf.newDocumentBuilder();	

			// SET ERROR HANDLER
			Object obj =  getProperty(ERROR_HANDLER,props);
			if (obj != null && obj instanceof ErrorHandler)
				db.setErrorHandler((ErrorHandler) obj);

			// SET ENTITY RESOLVER
			obj = getProperty(ENTITY_RESOLVER,props);
			if (obj != null && obj instanceof EntityResolver)
				db.setEntityResolver((EntityResolver) obj);

		} catch (ParserConfigurationException pce) {
			throwSAX(pce,"Parser configuration error",
				"getDocumentBuilder",new Object[] {props});
		} catch (IllegalArgumentException iex) {
			throwSAX(iex,"Invalid parser configuration attributes",
				"getDocumentBuilder",new Object[] {props});
		} catch (Exception ex) {
			throwSAX(ex,"Exception during parser creation",
				"getDocumentBuilder",new Object[] {props});
		}

		return db;
	}
	
	public synchronized Document getDocument(String xmlString)  
			throws SAXException, IOException {

		return getDocument(xmlString,defaultProps);
	}

	/**
	 * With validate false the defaults are copied before VALIDATION_TYPE changes, so defaultProps
	 * keeps DTD; with true the shared defaults are used as they are, which means DTD validation.
	 */
	public synchronized Document getDocument(String xmlString,boolean validate) 
		throws SAXException, IOException {

		HashMap props = defaultProps;
		if (!validate) {
			props = new HashMap(defaultProps);
			props.put("VALIDATION_TYPE",NO_VALIDATION);
		}

		return getDocument(xmlString,props);
	}

	public synchronized Document getDocument(String xmlString, HashMap props) 
		throws SAXException, IOException {
		InputSource is = null;
		String dtdHome = null;

		DocumentBuilder docBuilder = getDocumentBuilder(props);

		try {

			if (checkIfFile(xmlString)) {
				File fl = new File(xmlString);		
				if (!fl.exists())
					throw new FileNotFoundException(
						"Can not find file: "+ xmlString);

				return docBuilder.parse(fl);
			} else {
				is = getInputSource(xmlString);

				// SET DTD for validation
				dtdHome = (String) getProperty(DTD_HOME,props);
				// The system ID is the base the parser uses to resolve a relative DTD reference in
				// inline or URL input.
				if (dtdHome != null && !dtdHome.equals(""))
					is.setSystemId(dtdHome);
			}

		} catch (IOException ioe) {
			// FileNotFoundException included, the new IOException carries the cause's stack trace
			// in its message.
			throwIO(ioe,"Error getting document",
				"getDocument",new Object[]{xmlString});
		} catch (SAXException ex) {
			throwSAX(ex,"Error getting document",
				"getDocument",new Object[]{xmlString});
		} catch (Exception ex) {
			throwSAX(ex,"Error getting document",
				"getDocument",new Object[]{xmlString});
		}
		
		// Parsing of inline or URL input is outside the try, so its exceptions reach the caller
		// unwrapped.
		return docBuilder.parse(is); 
	}

	/**
	 * Picks the XSD setup from the type of SCHEMA_URI: an InputStream is compiled into a Schema, a
	 * Schema is used as is, and a String must name an existing file. Any other type, or a missing
	 * file, throws RuntimeException, which getDocumentBuilder wraps as SAXException.
	 */
	private void prepareSchema(DocumentBuilderFactory dbf,HashMap props) 
		throws SAXException {
		Schema schema = null;
		Source schemaSource = null;
		SchemaFactory factory = null;


		Object schemaURI = getProperty(SCHEMA_URI,props);
		if (schemaURI == null) {
			dbf.setAttribute(JAXP_SCHEMA_LANGUAGE,W3C_XML_SCHEMA);
			return;
		}
	
	
		if (schemaURI instanceof InputStream) {
			schemaSource = new StreamSource((InputStream) schemaURI);
			factory = SchemaFactory.newInstance(W3C_XML_SCHEMA);
			try {
				schema = factory.newSchema(schemaSource);
			} catch (SAXException ex) {
				throwSAX(ex,"Exception preparing the Schema object",
					"SBMDOMParserFactory.prepareSchema",new Object[0]);
			}

			// A Schema on the factory validates on its own, so the DTD validation flag set earlier
			// is cleared.
			dbf.setValidating(false);
			dbf.setSchema(schema);

		} else if (schemaURI instanceof Schema) {
			dbf.setValidating(false);
			dbf.setSchema((Schema) schemaURI);

		} else if (schemaURI instanceof String) {

			File schemaFile = new File((String)schemaURI);
			if (!schemaFile.exists()) {
				throw new RuntimeException(prepExMessage(
						"Schema file used for validation doesnot exist",
						"SBMDOMParserFactory.prepareSchema",new Object[0]));
			}
			dbf.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
			dbf.setAttribute(JAXP_SCHEMA_SOURCE,schemaFile);
		} else {
			 throw new RuntimeException(prepExMessage("Not a valid schema object",
					 "SBMDOMParserFactory.prepareSchema",new Object[] {schemaURI}));
		}
	}

	/**
	 * Only drops the shared reference; instances already handed out keep working, and the next
	 * self() builds a fresh one.
	 */
	public synchronized void close() {
		self = null;
	}
}
