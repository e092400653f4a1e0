/*
 * Converts XML held in an in-memory byte stream into HTML, CSV or spreadsheet output by applying
 * XSLT stylesheets loaded as classpath resources. The public transform loads a stylesheet by name,
 * wraps a copy of the intermediate bytes as a Source, runs a freshly built JAXP Transformer and
 * returns a new byte stream with the result. The HTML and CSV entry points stop after that step.
 * The Excel path also feeds the stylesheet's XML result through a SAX parser into an
 * HSSFSerializer, which writes the workbook bytes to the output. Transformer and parser errors go
 * to QSExceptionGenerator under message key QS_Msg_1014, tagged with the method name.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap.export;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizpulse.client.queryservice.export.HSSFSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class provides the methods to generate the HTML , Excel, CSV data format.
 * These methods takes ByteArrayOutputStream which contains XML intermediate data.
 * 1. " transformToHTML()"  takes XML intermediate data as input and returns HTML data as 
 * ByteArrayOutputStream .
 * 2. " transformToExcel()"  takes XML intermediate data as input and returns Excel data as 
 * ByteArrayOutputStream .
 * 3. " transformToCSV()"  takes XML intermediate data as input and returns CSV data as 
 * ByteArrayOutputStream .
 */
public class XslReport {

	/**
	 * Stylesheet resource names are resolved by Class.getResourceAsStream relative to this class's
	 * package, so each file must sit in that package directory on the classpath.
	 */
	final static String HTML_XSL = "htmlPMap.xsl";
	final static String EXCEL_XSL = "xlsPMap.xsl";
	final static String CSV_XSL = "csvPMap.xsl";
	
	/**
	 * Wraps both raw streams as StreamSources without closing either, so the caller keeps
	 * ownership of them.
	 */
	static void transform(InputStream srcXmlStream, 
							InputStream transformationStream, 
							OutputStream out) throws QSException{
		Source source = new StreamSource(srcXmlStream);
		StreamSource transformation = new StreamSource(transformationStream);
		transform(source, transformation, out);
	}
	
	static void transform(Source source, 
							StreamSource streamSource, 
							OutputStream out) throws QSException{
		try{
			// A new factory and Transformer are built on every call, so no compiled stylesheet is
			// cached or shared between calls.
			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer(streamSource);
			// The result goes through a StreamResult into out, which is neither flushed nor closed
			// here.
			transformer.transform(source, new StreamResult(out));
		}catch (TransformerConfigurationException tce){
			QSExceptionGenerator.generate("QS_Msg_1014",
					"XslReport.transform()", tce, new Object[0]);
		}catch (TransformerException te){
			QSExceptionGenerator.generate("QS_Msg_1014",
					"XslReport.transform()", te, new Object[0]);
		}
	}
	
	
	static void printXls(InputStream gnumericXmlStream, 
							OutputStream out) throws QSException{
		try{
			// The serializer is initialized and given its output before parsing starts, because it
			// writes as the SAX events arrive.
			HSSFSerializer hssfs = new HSSFSerializer();
			hssfs.initialize();
			hssfs.setOutputStream(out);
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness is on, so the serializer receives namespace URIs and local names
			// for each element.
			spf.setNamespaceAware(true);
			SAXParser saxParser = spf.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			xmlReader.setContentHandler(hssfs);
			// Registering the serializer as the standard SAX2 lexical handler also passes it
			// comments, CDATA boundaries and DTD events.
			xmlReader.setProperty( "http://xml.org/sax/properties/lexical-handler",
				hssfs);
			xmlReader.setErrorHandler(hssfs);
			xmlReader.parse(new InputSource(gnumericXmlStream));
		}catch (ParserConfigurationException e){
			QSExceptionGenerator.generate("QS_Msg_1014",
					"XslReport.printXls()", e, new Object[0]);
		}catch (SAXException e){
			QSExceptionGenerator.generate("QS_Msg_1014",
					"XslReport.printXls()", e, new Object[0]);
		}catch (Exception e){
			QSExceptionGenerator.generate("QS_Msg_1014",
					"XslReport.printXls()", e, new Object[0]);
		}
	}
	
		
	/**
	 * Transforms the source with the Excel stylesheet and writes the
	 * generated Excel (xls) report contents to the output stream.
	 * @param source The XML source to transform.
	 * @param out The output stream that holds the generated the contents.
	 * @throws QSException
	 */
	static void printXls(Source source, 
							OutputStream out) throws QSException{
		InputStream transformationStream =
			XslReport.class.getResourceAsStream(EXCEL_XSL);
		if (transformationStream == null){
			QSExceptionGenerator.generate("QS_Msg_1014",
					"XslReport.printXls()", new Exception(
							"Cannot load transformation file:" + EXCEL_XSL),  new Object[0]);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try{
			// The first pass buffers the stylesheet's XML output in memory, and the finally block
			// closes the stylesheet stream even if the transform fails.
			transform(source, new StreamSource(transformationStream), baos);
		}finally{
			closeQuietly(transformationStream);
		}
		// The second pass reads the buffered bytes back as input for the SAX-based printXls.
		InputStream gnumericXmlStream = new ByteArrayInputStream(baos.toByteArray());
		baos = new ByteArrayOutputStream();
		printXls(gnumericXmlStream, out);
	}

	
	/**
	 * Accepts null so callers can pass a resource stream that may not have been found.
	 */
	private static void closeQuietly(InputStream in){
		if (in == null){
			return;
		}
		try{
			in.close();
		}catch (IOException e){
			// nothing more can be done with a stream that fails to close
		}
	}

	private static Source createSource(ByteArrayOutputStream baos){
		// toByteArray takes a copy, so later writes to baos do not change what this Source reads.
		InputStream srcXmlStream = new ByteArrayInputStream(baos.toByteArray());
		Source source = new StreamSource(srcXmlStream);
		return source;

	}
		
	/**
	 * Returns a new stream holding the stylesheet output, while the intermediate stream is only
	 * read through a copy of its bytes.
	 */
	public static ByteArrayOutputStream transform(String xslFileName, ByteArrayOutputStream intermediateStream) {
		
		ByteArrayOutputStream baos = null;
		InputStream transformationStream = XslReport.class
				.getResourceAsStream(xslFileName);

			if (transformationStream == null) {
				QSExceptionGenerator.generate("QS_Msg_1014",
						"XslReport.transform()", new Exception(
								"Cannot load transformation file:" + xslFileName), new Object[0]);

			}
			
			try {
			StreamSource transformationStreamSource = new StreamSource(transformationStream);
			
			Source source = createSource(intermediateStream);
			
			baos = new ByteArrayOutputStream();
			
			transform(source, transformationStreamSource, baos);
			} finally {
				closeQuietly(transformationStream);
			}
		
		return baos;
	}
	
	public static ByteArrayOutputStream transformToHTML(
	    ByteArrayOutputStream intermediateStream) {

		// The HTML result is the stylesheet output as is.
		ByteArrayOutputStream baos = transform(HTML_XSL,intermediateStream);
		return baos;
	}

	public static ByteArrayOutputStream transformToExcel(
			ByteArrayOutputStream intermediateStream) {

		// This is a two-stage path: the Excel stylesheet's XML output is then re-parsed into the
		// workbook.
		ByteArrayOutputStream baos = transform(EXCEL_XSL,intermediateStream);
		InputStream gnumericXmlStream = new ByteArrayInputStream(baos.toByteArray());
		// A fresh buffer is used so the workbook bytes are not appended after the intermediate
		// XML.
		baos = new ByteArrayOutputStream();
		printXls(gnumericXmlStream, baos);
		return baos;
	}
	
	public static ByteArrayOutputStream transformToCSV(
			ByteArrayOutputStream intermediateStream) {
		// The CSV text is exactly what the stylesheet emits, with no further processing.
		ByteArrayOutputStream baos = transform(CSV_XSL,intermediateStream);
		return baos;
	}

}
