package com.pelvinor.sbm.bizmanage.util;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Constructs the XML which represents the InstanceFilter object to be persisted in the system 
 * 
 */
public class PIMFilterXMLGenerator {
	
    /**
     * This builds an InstanceFilter root with a name attribute, an optional Description, and an
     * Application element holding the Condition text, then returns it as indented XML. Any failure
     * is rethrown as a RuntimeException naming the filter.
     */
    public static String generate(String name, String source,
            String target, String description, String condition)
    {
        
        String strXML = null;
        Document document = null;
        try {
            // createDocument returns null on failure. The next line then throws inside this try,
            // so the caller still gets the RuntimeException.
            document = createDocument (PIMFilterConstants.ROOT_ELEMENT);
    	// set the root element
        Element filterRootElement = document.getDocumentElement (); //filterROOT
        filterRootElement.setAttributeNS (null,PIMFilterConstants.NAME,name);
        // A declaration with the xmlns prefix must use the XML namespace-declaration URI,
        // otherwise DOM rejects it with NAMESPACE_ERR.
        Attr att0 = document.createAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:xi");
        att0.setValue("http://www.w3.org/2001/XMLSchema-instance");
        filterRootElement.setAttributeNodeNS(att0);

        // This attribute is created without a namespace, so "xi:noNamespaceSchemaLocation" is
        // written as given, next to the xmlns:xi declaration.
        Attr att = document.createAttribute("xi:noNamespaceSchemaLocation");
        att.setValue("InstanceFilter.xsd");
        filterRootElement.setAttributeNode(att);
    
        // append document description if it exists 
         if (description != null) {
             filterRootElement.appendChild (addDescription (document,description)); // Description
         }
        
        // append Application 
        Element Application = document.createElementNS(null,PIMFilterConstants.APPLICATION ); // Application
        Application.setAttributeNS(null, PIMFilterConstants.SOURCE, source); // Application
        // A null or empty target omits the attribute, while source is always set.
        if(target != null && target.length() != 0) {
        	Application.setAttributeNS(null, PIMFilterConstants.TARGET, target); // Application
        }
        filterRootElement.appendChild (Application);
        
        // append Condition 
        Element conditionElement = document.createElementNS(null,PIMFilterConstants.CONDITION); // Condition
        // Text nodes are escaped when serialized, so condition may contain characters such as <
        // and &.
        Text conditionText = document.createTextNode(condition);
        conditionElement.appendChild(conditionText); // Condition
        // Condition is nested inside Application, not directly under the root.
        Application.appendChild (conditionElement); // Condition
      
        strXML= PIMFilterXMLGenerator.transform (document);
        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException ("PIMFilterXMLGenerator.generate() Cannot generate the xml for filter <" + name + ">\n"+e.getMessage());
        }
        
        return strXML;
    }

    //create a new XML document
    public static Document createDocument (String rootElementName) {
        Document document = null ;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance ();
            DocumentBuilder builder = factory.newDocumentBuilder ();
            DOMImplementation domImplementation = builder.getDOMImplementation ();
            // The document has no namespace and no doctype, and the root element is created
            // together with it.
            document = domImplementation.createDocument (null, rootElementName , null);
        } catch (Exception exc) {
            // Errors are printed and null is returned instead of thrown.
            exc.printStackTrace ();
        }        
      return document ;
    }

    //transform to serialize document
     public static String transform(Document document) throws Exception {
        String strXMLPayload = "";
        StringWriter stringWriter = null;
        try {
            // Now that we have a document, we need to map it to XML
            DOMSource domSource = new DOMSource (document) ;
         
            stringWriter = new StringWriter () ;
            StreamResult streamResult = new StreamResult (stringWriter);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
                         
            // create a transformer that will map the DOM Source to a Stream Result
            //set the transformer to perform identity i.e just a serialize and no xslt transformation
            Transformer transformer = transformerFactory.newTransformer() ;
            // INDENT only requests line breaks, and the indent width depends on the transformer
            // implementation.
            transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
            // transform the source; result is now in the stream result
            transformer.transform(domSource, streamResult) ;
            stringWriter.flush();
            strXMLPayload = stringWriter.toString();
        } catch (Exception e) {
            // generate catches this exception and wraps its message again in its own
            // RuntimeException.
            throw new RuntimeException("PIMFilterXMLGenerator.generate() Cannot generate the xml for filter \n"+e.getMessage ());
        } finally {
            // StringWriter.close declares IOException, which this method passes on through its
            // throws Exception clause.
            stringWriter.close();
        }
        return strXMLPayload ;
    }

     // add description
     private static Element addDescription (Document document, String description) {
        Element descriptionElement = null ;
        // A null description yields null rather than an empty Description element.
        if (description != null) {
            // create an element
            descriptionElement = document.createElementNS (null,PIMFilterConstants.DESCRIPTION);            
            // create text and append to element
            Text commentText = document.createTextNode (description);
            descriptionElement.appendChild (commentText);
        }
    
     return descriptionElement;
    }


}
