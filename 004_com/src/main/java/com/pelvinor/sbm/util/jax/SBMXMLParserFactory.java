/*
 * Provides the property scheme and helpers shared by the DOM and SAX parser factories: a default
 * property map, lookups that fall back to it, classification of an input string as inline XML,
 * URL, file or classpath resource, and uniform exception building. Subclasses read settings
 * through getProperty, isValidating and getValidationType, open input through getInputSource, and
 * fail through throwSAX or throwIO, whose text comes from prepExMessage. Two nested classes supply
 * a redirecting entity resolver and an error handler that stops on errors.
 */
package com.pelvinor.sbm.util.jax;

import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class SBMXMLParserFactory {
	// default properties
	protected final HashMap defaultProps = new HashMap();

	protected final String JAXP_SCHEMA_LANGUAGE = 
							"http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	protected final String W3C_XML_SCHEMA = 
							"http://www.w3.org/2001/XMLSchema";
	protected final String JAXP_SCHEMA_SOURCE =
							"http://java.sun.com/xml/jaxp/properties/schemaSource";
	
	public final String NAMESPACE_AWARE = "NAMESPACE_AWARE";
	public final String VALIDATION_TYPE = "VALIDATION_TYPE";
	public final String SCHEMA_URI = "SCHEMA_URI";
	public final String ERROR_HANDLER = "ERROR_HANDLER";
	public final String ENTITY_RESOLVER = "ENTITY_RESOLVER";
	public final String DTD_HOME = "DTD_HOME";

	public final String FACTORY_CLASS = "FACTORY_CLASS";
	public final String FACTORY_TYPE = "FACTORY_TYPE";


	/**
	 * Values for VALIDATION_TYPE; only NO_VALIDATION turns validation off, and VAL_XSD is the same
	 * string as XSD.
	 */
	public final String NO_VALIDATION = "NO_VALIDATION";
	public final String DTD = "DTD";
	public final String XSD = "XSD";
	public final String VAL_XSD = XSD;

	public SBMXMLParserFactory() throws SAXException {
		init();
	}

	/**
	 * Every key gets an entry, most of them null; since getProperty treats null as missing, only
	 * NAMESPACE_AWARE true and VALIDATION_TYPE DTD act as real defaults.
	 */
	private void init() throws SAXException {
		defaultProps.put(NAMESPACE_AWARE,new Boolean(true));
		defaultProps.put(VALIDATION_TYPE,DTD);
		defaultProps.put(SCHEMA_URI,null);
		defaultProps.put(ERROR_HANDLER,null);
		defaultProps.put(ENTITY_RESOLVER,null);
		defaultProps.put(DTD_HOME,null);
	}

	/**
	 * Returns the live map, not a copy, so changes made through it alter the defaults for every
	 * later call on this instance.
	 */
	public Map getDefaultProperties() {
		return defaultProps;
	}

	public static InputSource getInputSource(String xmlString) 
		throws IOException, SAXException {
		
		InputSource is = null;

		try {
			xmlString = xmlString.trim();

			InputStream instream = null;

			if (xmlString.endsWith(">")) {
				// Encoding and decoding with the same CONFIG_ENCODING gives the reader back the
				// original characters.
				instream = new ByteArrayInputStream(xmlString.getBytes(
								SBMConstants.self().CONFIG_ENCODING));
				Reader reader = 
					new InputStreamReader(instream,SBMConstants.self().CONFIG_ENCODING);
				is = new InputSource(reader);
				is.setEncoding(SBMConstants.self().CONFIG_ENCODING);
				
			} else {
				String tempStr = xmlString;
				if (tempStr.toUpperCase().startsWith("HTTP://") 
					|| tempStr.toUpperCase().startsWith("FILE:/") 
					|| tempStr.toUpperCase().startsWith("JAR:") ) {
					URL url = new URL(xmlString); 
					instream = url.openStream();
					is = new InputSource(instream);
				} else {
						
					File file = new File(xmlString);

					if (file.exists()) {
						instream =  new FileInputStream(file);
					} else {
						URL url = SBMXMLParserFactory.class.getClassLoader()
						   	.getResource(xmlString);
						if (url != null) 
							instream = url.openStream();
						else {
							// Caught by the IOException handler below and wrapped again, so the
							// final message contains this exception's stack trace.
							throwIO("Unable to create InputSource",
								"getInputSource",new Object[]{xmlString});
						}
					}

					is = new InputSource(instream);
				}
			}
		} catch (IOException ioe) {
			throwIO(ioe,"Unable to create InputSource",
				"getInputSource",new Object[]{xmlString});
		} catch (Exception ex) {
			throwSAX(ex,"Unable to create InputSource",
				"getInputSource",new Object[]{xmlString});
		}

		return is;
	}

	/**
	 * Repeats the first two tests of getInputSource without checking existence. Only the '>' test
	 * trims, so a URL string with a leading space counts as a file.
	 */
	protected boolean checkIfFile(String file) {
		String str = file;

		if (file == null)
			return false;
	
		if (file.trim().endsWith(">"))
			return false;
		else if (str.toUpperCase().startsWith("HTTP://")
				|| str.toUpperCase().startsWith("FILE:/")
				|| str.toUpperCase().startsWith("JAR:"))
			return false;
		else
			return true;
	}

	/**
	 * A missing or null value falls back to defaultProps, so a caller cannot override a default
	 * with null; for example {VALIDATION_TYPE: null} yields DTD. A null or empty key, or a null
	 * map, throws RuntimeException.
	 */
	protected Object getProperty(String key,HashMap props) throws SAXException {
		
		if (key == null || key.equals(""))
			throw new RuntimeException(prepExMessage(
					"Null or Empty property key",
					"SBMXMLParserFactory.getProperty",new Object[] {key}));

		if (props == null)
			throw new RuntimeException(prepExMessage("Null Property list",
					"SBMXMLParserFactory.getProperty",new Object[] {key}));

		Object obj = props.get(key);
		if (obj == null)
			obj = defaultProps.get(key);

		return obj;
	}

	/**
	 * Unlike getProperty, an empty string also falls back to the default. Every value except
	 * NO_VALIDATION gives true, so XSD, DTD or an unknown string all mean validating.
	 */
	protected boolean isValidating(HashMap props) throws SAXException {

		if (props == null)
			 throwSAX("Null Property List","isValidating",new Object[0]);

		String validationType = (String) props.get(VALIDATION_TYPE);
		if (validationType == null || validationType.equals(""))
			validationType = (String) defaultProps.get(VALIDATION_TYPE);

		if (NO_VALIDATION.equals(validationType)) 
			return false;
		else
			return true;
	}

	/**
	 * An empty value is returned as it is here, while isValidating treats it as DTD.
	 */
	protected String getValidationType(HashMap props) throws SAXException {
		return (String) getProperty(VALIDATION_TYPE,props);	
	}

	// EntityResolver implement to change DTD path at runtime
	public static EntityResolver getEntityResolver(
						  String relPath,String absPath) {
	
		return new SBMEntityResolver(relPath, absPath);
	}

	public static ErrorHandler getErrorHandler(SBMLogger logger) {
		return new SBMErrorHandler(logger);
	}

	public Object getErrorHandler() {
		return new SBMErrorHandler();
	}
	/* Application should write its own error handler, using SBMErrorHandler
	 * as an example, an application specific logging interface can be used
	 * and parsing exception thrown */

	protected static void throwIO(Exception e,String msg,String ctx,Object []args)
		throws IOException {
		// The cause is folded into the message text as a stack trace and not chained, unlike
		// throwSAX.
		String stackTrace = getStackTrace(e);
		throw new IOException(prepExMessage(msg + ":" + stackTrace,ctx,args));
	}

	protected static void throwIO(String msg, String ctx,Object[] args) 
		throws IOException {
		throw new IOException(prepExMessage(msg,ctx,args));
	}	

	protected static void throwSAX(Exception ex,String msg,String ctx,Object[] args) 
		throws SAXException {
		throw new SAXException(prepExMessage(msg,ctx,args),ex);
	}

	protected static void throwSAX(String msg, String ctx, Object[] args) 
		throws SAXException {
		throw new SAXException(prepExMessage(msg,ctx,args));
	}

	/**
	 * Builds 'msg (ctx)   args:' followed by each argument and a colon, with an empty slot for
	 * null; for example msg Bad, ctx c and args {x, null} give 'Bad (c)   args:x::'.
	 */
	protected static String prepExMessage(String msg,String ctx,Object[] args) {
		StringBuilder emsg = new StringBuilder(msg);
		emsg.append(" (").append(ctx).append(") ");
		if (args != null) {
			emsg.append("  args:");
			for (int ix = 0; ix < args.length; ix++) {
				emsg.append((args[ix]==null)?"":args[ix].toString()).append(":");
			}
		}
		return emsg.toString();
	}

	// common exit routine
	public abstract void close(); 

	/**
	 * The string is taken before finally closes the writers, so closing does not affect the
	 * result.
	 */
	public static final String getStackTrace(Throwable th) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		try {
			th.printStackTrace(pw);
			return sw.toString();
		} finally {
			if (sw != null) {
				try {
					sw.close();
				} catch (Exception e) { 
                    //Ignore this we don't do anything with this
				}
				sw = null;
			}
			if (pw != null) {
				pw.close();
				pw = null;
			}
		}
	}

/**
 * When either identifier ends with relativePath, the entity is read from absolutePath through
 * getInputSource, so absolutePath may be a file, URL, classpath resource or inline XML. Otherwise
 * it returns null, leaving the parser to resolve the entity normally.
 */
private static class SBMEntityResolver implements EntityResolver {
	private String relativePath = null;
	private String absolutePath = null;

	public SBMEntityResolver(String relPath,String absPath) {
		relativePath = relPath;
		absolutePath = absPath;
	}

	public InputSource resolveEntity(String systemID, String publicID) 
		throws SAXException {
		
		InputSource is = null;
		try {
			// Both identifiers get the same test, so the order in which the parser passes them
			// does not change the result.
			if (systemID != null && systemID.endsWith(relativePath)) {
				is = getInputSource(absolutePath);
			}
			if (publicID != null && publicID.endsWith(relativePath)) {
				is = getInputSource(absolutePath);
			}
		} catch (Exception ex) {
			throwSAX(ex,"Entity resolver error", "resolveEntity",
				new Object[]{systemID,publicID,relativePath,absolutePath});
		}
		return is;
	}
}	

/**
 * Warnings are only logged; error and fatalError log and then rethrow, so any validation error
 * stops the parse.
 */
private static class SBMErrorHandler implements ErrorHandler {
	private SBMLogger logger  = null;
	private final int WARNING = 0;
	private final int ERROR = 1;
	private final int FATAL = 2;

	public SBMErrorHandler(SBMLogger log) {
		logger = log;
	}
	
	public SBMErrorHandler() {
		
	}
	
	public void warning(SAXParseException spe) {
		log(WARNING,"Warning: " + getParseExceptionInfo(spe));
	}

	public void error(SAXParseException spe) throws SAXParseException {
		log(ERROR,"Error: " + getParseExceptionInfo(spe));
		throw spe;
	}
		
	public void fatalError(SAXParseException spe) throws SAXParseException {
		log(FATAL,"Fatal Error: " + getParseExceptionInfo(spe));
		throw spe;
	}

	private String getParseExceptionInfo(SAXParseException spe) {
		String info = "URI=" + spe.getSystemId() + " Line=" +
	 		spe.getLineNumber() + ": " + spe.getMessage();
		return info;
	}

	private void log(int level, String msg) {
		// Without a logger every level goes to standard output; with one, the level picks warn,
		// error or fatal.
		if (logger == null ){
			System.out.println(msg);
        }
		else {
			switch (level) {
			case WARNING:
				logger.warn(msg);
				break;
			case ERROR:
				logger.error(msg);
				break;
			case FATAL:
				logger.fatal(msg);
				break;
			}
		}
	}
}
}
