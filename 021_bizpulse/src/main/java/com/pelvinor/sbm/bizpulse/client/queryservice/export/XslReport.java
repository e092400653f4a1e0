/*
 * Turns query-result XML into HTML, CSV or spreadsheet output by running XSLT stylesheets that are
 * loaded as resources beside this class. The public transformTo methods take a buffered XML
 * document, wrap it as a Source, apply the chosen stylesheet with the JAXP transformer and return
 * a new buffer. The spreadsheet path adds a second stage: it parses the stylesheet output with SAX
 * and feeds the events to HSSFSerializer, which writes to the output. Transformer and parser
 * errors are passed to QSExceptionGenerator under message key QS_Msg_1014. The test methods and
 * main drive the same steps against fixed files on disk.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.export;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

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

public class XslReport {
	/**
	 * Stylesheet resource names have no leading slash, so Class.getResourceAsStream resolves them
	 * relative to this class's package.
	 */
	static final String HTML_XSL = "html.xsl";
	static final String EXCEL_XSL = "xls.xsl";
	static final String CSV_XSL = "csv.xsl";

	// Transforms xmlStream to target output using transformation Stream StyleSheet
	static void transform(InputStream srcXmlStream, InputStream transformationStream, OutputStream out) throws QSException {
		// Wraps both raw streams as StreamSource so the call lands in the Source-based overload;
		// neither stream is closed here, so the caller keeps ownership of them.
		transform(new StreamSource(srcXmlStream), new StreamSource(transformationStream), out);
	}

	static void transform(Source source, StreamSource streamSource, OutputStream out) throws QSException {
		try {
			// the factory pattern supports different XSLT processor
			TransformerFactory factory = TransformerFactory.newInstance();
			// A new Transformer is compiled from the stylesheet on every call and nothing is
			// cached, so separate exports never share transformer state.
			Transformer transformer = factory.newTransformer(streamSource);

			transformer.transform(source, new StreamResult(out));

		} catch (TransformerConfigurationException tce) {
			// Configuration failures from a bad stylesheet and run-time transformation failures
			// both go to the generator with the same message key, naming this method as the
			// origin.
			QSExceptionGenerator.generate("QS_Msg_1014",
					"XslReport.transform()", tce, new Object[] {});
		} catch (TransformerException te) {
			QSExceptionGenerator.generate("QS_Msg_1014",
					"XslReport.transform()", te, new Object[] {});
		}
	}

	// Export Gnumeric format in XML to XLS 
	static void printXls(InputStream gnumericXmlStream, OutputStream out) throws QSException {
		try {
			// The serializer is initialised and given out before the reader is built, so it is
			// ready when parse starts emitting events.
			HSSFSerializer hssfs = new HSSFSerializer();
			hssfs.initialize();
			hssfs.setOutputStream(out);
						
			/* Use an XMLReader to walk through the stream and print the results */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness lets the handler receive namespace URIs and local names for the
			// elements of the stylesheet output.
			spf.setNamespaceAware(true);
			// do not resolve external entities
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = spf.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			
			// One serializer instance takes three roles: content events, lexical events through
			// the standard lexical-handler property, and parse errors.
			xmlReader.setContentHandler(hssfs);
			xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", hssfs);
			xmlReader.setErrorHandler(hssfs);

			// parse blocks until the whole stream is consumed, and out receives whatever the
			// serializer writes during it.
			xmlReader.parse(new InputSource(gnumericXmlStream));
			
		} catch (ParserConfigurationException e) {
			QSExceptionGenerator.generate("QS_Msg_1014", "XslReport.printXls()",e, new Object[] {});
		} catch (SAXException e) {
			QSExceptionGenerator.generate("QS_Msg_1014", "XslReport.printXls()",e, new Object[] {});
		} catch (Exception e) {
			// The last catch also passes on any other failure under the same key, including IO
			// errors and runtime exceptions from the serializer.
			QSExceptionGenerator.generate("QS_Msg_1014", "XslReport.printXls()",e, new Object[] {});
		}	
	}
	
	// Transforms Source XML to gnumeric format and print it as XLS
	static void printXls(Source source, OutputStream out) throws QSException {
		InputStream transformationStream = XslReport.class.getResourceAsStream(EXCEL_XSL);

		if (transformationStream == null)
			QSExceptionGenerator.generate("QS_Msg_1014","XslReport.printXls()", 
					new Exception("Cannot load transformation file:" + EXCEL_XSL), new Object[] {});

		// do it in two steps
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Transform XML to gnumeric XML and then use Apache excel API to write 
		// XML formatted gnumeric output back to Excel
		try {
			// Stage one buffers the whole intermediate XML in memory, so memory use grows with the
			// size of the report.
			transform(source, new StreamSource(transformationStream), baos);
		} finally {
			try {
				// The stylesheet stream is closed even when the transform fails; a close failure
				// is only printed, so it cannot replace the transform's outcome.
				transformationStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// toByteArray copies the buffer, and stage two parses this copy through the overload that
		// takes an InputStream.
		ByteArrayInputStream gnumericXmlStream = new ByteArrayInputStream(baos.toByteArray());
		
		baos = new ByteArrayOutputStream();
		printXls(gnumericXmlStream, out);
		
	}
	
	/**
	 * Wraps a copy of the buffer's current bytes as an XML source, so later writes to baos don't
	 * change what gets transformed.
	 */
	private static Source createSource(ByteArrayOutputStream baos) {
		ByteArrayInputStream srcXmlStream = new ByteArrayInputStream(baos.toByteArray());
		Source source = new StreamSource(srcXmlStream);
		return source;
	}
	
	/**
	 * Shared by the three public exporters. The input buffer is only read, and a fresh buffer
	 * holding the stylesheet output is returned. The stylesheet stream is closed in the finally
	 * block only if the resource was found.
	 */
	public static ByteArrayOutputStream transform(String xslFileName,
			ByteArrayOutputStream intermediateStream) {
		ByteArrayOutputStream baos = null;
		InputStream transformationStream = XslReport.class
		.getResourceAsStream(xslFileName);
		
		if (transformationStream == null) {
			QSExceptionGenerator.generate(
					"QS_Msg_1014",
					"XslReport.transform()",
					new Exception("Cannot load transformation file:"
							+ xslFileName), new Object[] {});
		}
		
		StreamSource transformationStreamSource = new StreamSource(transformationStream);
		
		Source source =createSource(intermediateStream);
		
		baos = new ByteArrayOutputStream();
		
		// Transform XML with the given stylesheet
		try {
			transform(source, transformationStreamSource, baos);
		} finally {
			if (transformationStream != null) {
				try {
					transformationStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return baos;
	}
	/**
	 * Single stage: returns the output of html.xsl.
	 */
	public static ByteArrayOutputStream  transformToHTML(ByteArrayOutputStream intermediateStream) {
		
		ByteArrayOutputStream baos=transform(HTML_XSL,intermediateStream);
		
		return baos;
	}
	
	/**
	 * Two stages: xls.xsl first turns the input into intermediate XML in memory, then printXls
	 * parses that XML and writes the serializer's output into a new buffer, which is returned. A
	 * query result therefore passes through three buffers in turn: the caller's buffer, the
	 * stylesheet output, and the returned buffer.
	 */
	public static ByteArrayOutputStream transformToExcel(ByteArrayOutputStream intermediateStream) {
		
		ByteArrayOutputStream baos=transform(EXCEL_XSL,intermediateStream);
		
		ByteArrayInputStream gnumericXmlStream = new ByteArrayInputStream(baos.toByteArray());
		
		baos = new ByteArrayOutputStream();
		
		printXls(gnumericXmlStream, baos);
		
		return baos;
	}
	
	/**
	 * Single stage, like transformToHTML, but applies csv.xsl.
	 */
	public static ByteArrayOutputStream transformToCSV(ByteArrayOutputStream intermediateStream) {
		
		ByteArrayOutputStream baos=transform(CSV_XSL,intermediateStream);
		
		return baos;
	}
	
	
	
	/**
	 * Runs both spreadsheet stages against fixed files. The intermediate XML is saved to disk so
	 * it can be inspected before stage two reads it back.
	 */
	public static void testWithIntermediateResults() {
		try {
			transform(new FileInputStream("D:\\temp\\infopadList.xml"),
					new FileInputStream(
							"D:\\CVSSources\\sbm\\src\\com\\savvion\\sbm\\bizpulse\\client\\queryservice\\export\\xls.xsl"),new FileOutputStream(
									"D:\\temp\\gnumeric.xml"));
			FileOutputStream fos = new FileOutputStream("D:\\temp\\infopadList.xls");
			printXls(new FileInputStream("D:\\temp\\gnumeric.xml"), fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Runs only the first spreadsheet stage, which leaves the intermediate XML file on disk.
	 */
	public static void testIntermediateResult() {
		try {
			transform(new FileInputStream("D:\\temp\\infopadList.xml"),
					new FileInputStream(
							"D:\\CVSSources\\sbm\\src\\com\\savvion\\sbm\\bizpulse\\client\\queryservice\\export\\xls.xsl"),new FileOutputStream(
									"D:\\temp\\gnumeric.xml"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs only the second stage, reading an intermediate file written earlier, for example by
	 * testIntermediateResult.
	 */
	public static void testIndirectResults() {
		try {
			FileOutputStream fos = new FileOutputStream("D:\\temp\\infopadList.xls");
			printXls(new FileInputStream("D:\\temp\\gnumeric.xml"), fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}	
	/**
	 * Runs both stages in memory through the Source overload, so no intermediate file is written.
	 */
	public static void testWithoutIntermediateResults() {
		try {
			FileOutputStream fos = new FileOutputStream("D:\\temp\\infopadList.xls");
			printXls(new StreamSource(new FileInputStream("D:\\temp\\infopadList.xml")), fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds a transformer directly from a stylesheet path rather than going through transform.
	 * The writer encodes with the platform default charset, and closing it also closes fos.
	 */
	public static void testHTMLOutput() {
		try {
			//Create transformer to use for transformation  
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer(new StreamSource("D:\\CVSSources\\sbm\\src\\com\\savvion\\sbm\\bizpulse\\client\\queryservice\\export\\html.xsl"));
	  
			// Create a stream to output the result to  
			FileOutputStream fos = new FileOutputStream("D:\\temp\\infopadList.html");
			OutputStreamWriter writer = new OutputStreamWriter (fos);
	  
			//Apply transformation to the source, and put results in the result stream  
			try {
				transformer.transform (new StreamSource("D:\\temp\\infopadList.xml"), new StreamResult (writer));
			} finally {
				writer.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same steps as testHTMLOutput, but with the CSV stylesheet and output file.
	 */
	public static void testCSVOutput() {
		try {
			//Create transformer to use for transformation  
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer(new StreamSource("D:\\CVSSources\\sbm\\src\\com\\savvion\\sbm\\bizpulse\\client\\queryservice\\export\\csv.xsl"));
	  
			// Create a stream to output the result to  
			FileOutputStream fos = new FileOutputStream("D:\\temp\\infopadList.csv");
			OutputStreamWriter writer = new OutputStreamWriter (fos);
	  
			//Apply transformation to the source, and put results in the result stream  
			try {
				transformer.transform (new StreamSource("D:\\temp\\infopadList.xml"), new StreamResult (writer));
			} finally {
				writer.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The single argument is a string of flags with one character per test, and a '1' at index i
	 * runs the test listed at position i by -h. The default 010000 has '1' only at index 1, so
	 * only testWithIntermediateResults runs.
	 */
	public static void main(String[] args) {
		String defargument="010000";
		String argument="";
		if (args.length == 1) argument = args[0];
		else argument=defargument;
		
		// -h is matched after trimming and ignoring case; it prints the index map and returns
		// without running any test.
		if (argument.trim().equalsIgnoreCase("-h")) {
			System.out.println("Transforms infopadList.xml to HTML/Excel");
			System.out.println("Arguments ");
			System.out.println("Position 0 : HTML(xls->html)");
			System.out.println("Position 1 : Intermediate(xml->gnumeric->xls)");
			System.out.println("Position 2 : WithoutIntermediate(xml->xls)");
			System.out.println("Position 3 : Indirect(gnumeric->xls)");			
			System.out.println("Position 4 : Intermediate(xml->gnumeric)");
			System.out.println("Position 5 : CSV(xml->csv)");
			System.out.println("Default = "+defargument);
			return;
		}
		
		// Indexes 0 to 5 are all read, so the argument needs at least six characters or charAt
		// throws StringIndexOutOfBoundsException. Any character other than '1' skips that test.
		if (argument.charAt(0) == '1') {
			// Each selected test is preceded by its own fixed console line.
			System.out.println("Twinkle twinkle little star");
			testHTMLOutput();
		}	
		if (argument.charAt(1) == '1') {
			System.out.println("Mary had a little lamb");
			testWithIntermediateResults();
		}
		if (argument.charAt(2) == '1') {
			System.out.println("Ba ba Black Sheep");
			testWithoutIntermediateResults();
		}
		if (argument.charAt(3) == '1') {
			System.out.println("Humpty Dumpty sat on a wall");
			testIndirectResults();
		}
		if (argument.charAt(4) == '1') {
			System.out.println("I hear thunder, I hear thunder");
			testIntermediateResult();
		}
		if (argument.charAt(5) == '1') {
			System.out.println("Ring a, Ring a Roses ");
			testCSVOutput();
		}
		// Printed after all selected tests whether or not they failed, because each test catches
		// and prints its own exceptions.
		System.out.println("DONE");
	}
}
