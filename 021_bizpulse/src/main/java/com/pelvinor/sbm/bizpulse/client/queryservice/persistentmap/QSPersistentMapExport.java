package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import com.ibm.xml.parser.LibraryException;
import com.ibm.xml.parser.MIME2Java;
import com.ibm.xml.parser.TXDocument;
import com.ibm.xml.parser.TXElement;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap.export.XslReport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;

/**
 * QSPersistentMapExport exports the persistent map attributes and 
 * handed over to the Service package to crunch in all ways and means applied
 * to its data. 
 */

class QSPersistentMapExport {

    // XML Version
    static final String XML_VERSION = "1.0";
    // XML Encoding UTF-8
    static final String XML_ENCODING = "UTF-8";


    /**
     * The match is case-insensitive against validOutputFormats; a null format matches nothing.
     */
    static boolean  validate ( String  outputformat ) {
    	for ( int  i = 0 ; i < QSPersistentMapConstants.validOutputFormats.length;	i ++  ){
    		if(QSPersistentMapConstants.validOutputFormats[i].equalsIgnoreCase(outputformat)){
    			return true;
    		}
    	}
    	return false ;
    }
    
    
	/**
	 * Exports a set of persistent maps instances into a stream.
	 * @param qsps
	 * @param outputformat
	 * @param qsMapList
	 * @return
	 */
    static ByteArrayOutputStream saveXml(QSPersistentMapService qsps, String outputformat,
    		QSPersistentMapList qsMapList) throws QSException  {

    	ByteArrayOutputStream outputStream = null;
    	ByteArrayOutputStream transformedStream = null;

    	//element variables
    	TXElement elemPMaps = null;
    	TXDocument document = null;
 
    	try {
    		// step 0: check whether the format requested is a valid one
    		if ( !validate(outputformat) ) {
    			// An unsupported format yields null rather than an exception.
    			return null;
    		}      
    		// step 1: creation of a document-object
    		// create a byteArrayOutputStream to write the XML file
    		outputStream = new ByteArrayOutputStream();
    		//create a document with all the mandatory nodes
    		document = QSPMapExportElements.createDocument();

    		//processes: root element
    		elemPMaps = QSPMapExportElements.writeRootPMaps(document);
  
    		// Each map instance becomes one child of the root element, in list order.
    		List<TXElement> elemMapInstances = QSPMapExportElements.writePersistentMap(document, qsps, qsMapList);
    		for (TXElement elemPmap : elemMapInstances) {
    			elemPMaps.appendChild(elemPmap);
    		}
 
    		// step 3: serialisation
    		print(outputStream, document);
    		      
    		// step 4: transformation
    		transformedStream = transformOutput(outputformat,outputStream);

    	}catch (LibraryException lex) {
    		// The exception is only printed; the method then returns null.
    		System.out.println("LibraryException:"+lex);
    		lex.printStackTrace();
    	}

    	return transformedStream;
    }

    /**
     * Writes the document with formatting into the given stream, UTF-8 encoded.
     * @param outputStream
     * @param document
     */	
    static void print(ByteArrayOutputStream outputStream, TXDocument document ) {

    	OutputStreamWriter oStreamWriter = null;
    	PrintWriter pw = null;

    	try {

    		// create an outputWriter that uses the prepared OutputStream
    		oStreamWriter = new OutputStreamWriter(outputStream, MIME2Java.convert(XML_ENCODING));
    		pw = new PrintWriter( oStreamWriter );
    		// now we print the contents into the file
    		document.printWithFormat(pw);
    		// The writer buffers its output, so without this flush the encoded text may not reach
    		// outputStream.
    		pw.flush();
    		outputStream.flush();
    	} catch( IOException ioex) {
			// The exception is only printed; the caller goes on with whatever was written.
			System.out.println("IOException:"+ioex);
			ioex.printStackTrace();
    	}

    }


	/**
	 * Converts the XML stream into the requested output format.
	 * @param outputformat
	 * @param outputStream
	 * @return
	 */
    static ByteArrayOutputStream transformOutput(String outputformat, ByteArrayOutputStream outputStream) {
    	ByteArrayOutputStream transformedStream = null;
    	// The match here is case-insensitive, as in validate(). Any other valid format not
    	// listed here gives null.
    	if ( outputformat.equalsIgnoreCase("xml") ) {
    		// For "xml" the same stream object is returned, not a copy.
    		transformedStream = outputStream;
    	} else if ( outputformat.equalsIgnoreCase("html") ) {
    		transformedStream = XslReport.transformToHTML(outputStream) ;
    	} else if ( outputformat.equalsIgnoreCase("xls") ) {
    		transformedStream = XslReport.transformToExcel(outputStream);
    	} else if ( outputformat.equalsIgnoreCase("csv") ) {
    		transformedStream = XslReport.transformToCSV(outputStream);
    	}
    	return transformedStream;
    }
    
}
