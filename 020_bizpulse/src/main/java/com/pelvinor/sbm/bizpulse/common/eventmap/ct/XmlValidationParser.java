/*
 * Parses XML into a namespace-aware DOM with external general and parameter entities turned off.
 * parse reads a URI, validates it against a schema loaded from a classpath resource using a fresh
 * Validator, and maps SAX and IO failures to XmlParseError codes 660 and 661. parseFromResource
 * reads a resource relative to EventMapMgr and skips schema validation.
 */
package com.pelvinor.sbm.bizpulse.common.eventmap.ct;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlValidationParser {
  private final DocumentBuilder parser;
	private final String xsd_file;

	public XmlValidationParser(String schema)
		throws BSCompiler.XmlParseError {
		xsd_file = schema;
		parser = createParser();
	}

	/**
	 * Each call reloads and recompiles the schema and returns a new Validator.
	 */
	Validator validator()
		throws BSCompiler.XmlParseError {
		return createValidator(xsd_file);
	}

	DocumentBuilder createParser() {
    try {
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	// Namespace awareness makes elements report a namespace URI and local name, which lookups
    	// by name and namespace rely on.
    	factory.setNamespaceAware(true);
    	// no external entities are resolved while parsing
    	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	return factory.newDocumentBuilder();
    } catch (Exception ex) {
    }
		return null;
	}

	Validator createValidator (String xsd_file)
		throws BSCompiler.XmlParseError {
    SchemaFactory schema_factory = null;
    if (true) {  // validate the xml against the schema.
      InputStream schema_xml_stream = null;
      try {
        schema_factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        Class resc = getClass();
        // Resolved relative to this class's package unless the name starts with '/'.
        schema_xml_stream = resc.getResourceAsStream(xsd_file);
        Source schemaFile = new StreamSource(schema_xml_stream);
        Schema schema = schema_factory.newSchema(schemaFile);
        return schema.newValidator();
      } catch (SAXException sx) {
        throw new BSCompiler.XmlParseError("BizPulse_ERR_660",
                  "invalid xml: {0}, {1}", xsd_file, sx.getMessage());
      } finally {
      	if (schema_xml_stream != null) {
      		try {
	      		schema_xml_stream.close(); 
	      	} catch (IOException ignored) { }
	    	}
      }
    }
		return null;
	}


	public Document parse(String java_file)
		throws BSCompiler.XmlParseError {
		try {
			// The String overload of DocumentBuilder.parse treats java_file as a URI.
			Document java_model = parser.parse(java_file);
	    // Schema violations surface as SAXException, so they also become ERR_660 with the file
	    // name.
	    validator().validate(new DOMSource(java_model));
	    return java_model;
		} catch (SAXException sx) {
			throw new BSCompiler.XmlParseError("BizPulse_ERR_660", "invalid xml: {0}, {1}", java_file, sx.getMessage());
		} catch (IOException iox) {
			// The IO exception's own message is dropped; only the file name is reported.
			throw new BSCompiler.XmlParseError("BizPulse_ERR_661", "io error: {0}", java_file);
		}

	}

	public Document parseFromResource(String resource)
		throws BSCompiler.XmlParseError {
		InputStream strm = null;
		try {
			// The resource is resolved against EventMapMgr's package, not this class's package.
			strm = EventMapMgr.class.getResourceAsStream(resource);
			// DocumentBuilder.parse rejects a null stream with IllegalArgumentException, which is
			// not converted to XmlParseError.
			Document result = parser.parse(strm);
			return result;
		} catch (SAXException sx) {
			// The stack trace is printed before wrapping, which parse does not do.
			sx.printStackTrace();
			throw new BSCompiler.XmlParseError("BizPulse_ERR_660", "invalid xml: {0}, {1}", resource, sx.getMessage());
		} catch (IOException iox) {
			throw new BSCompiler.XmlParseError("BizPulse_ERR_661", "io error: {0}", resource);
		} finally {
			// The stream is closed on every path, and a close failure is ignored.
			if (strm != null)
				try {
					strm.close();
				} catch (IOException ignored) {
				}
		}
	}
}
