package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The class for DOM parse utility 
 */
public class DOMParser
{

     /**
      * This method parses an XML file and return the corresponding DOM document root. 
      * @param xmlFile the XML file to be parsed.
      * 
      * @return The XML document root
      * @throws IOException when the file cannot be accessed
      * @throws SAXException when the parse cannot be done
      * @throws ParserConfigurationException when the parse cannot be configured
      */
	public static Node getDocumentRoot(File xmlFile) throws IOException, ParserConfigurationException, SAXException 
	{
        if (xmlFile == null)
            throw new IOException("file is NULL");
        
        
        InputStream reader = new FileInputStream(xmlFile);
        try
        {
            return getDocumentRoot(reader);
        }
        finally
        {
            reader.close();
        }
	}
	/**
     * This method parses the XML document at the given URL and return the corresponding DOM document root. 
     * 
     * @param url the location of the XML to be parsed.
     * 
     * @return The XML document root
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
     * @throws IOException when the URL cannot be accessed
     */
	public static Node getDocumentRoot(URL url) throws IOException, ParserConfigurationException, SAXException 
	{
        if (url == null)
            throw new IOException("url is NULL");
        
        InputStream reader = url.openStream();
        try
        {
            return getDocumentRoot(reader);
        }
        finally
        {
            reader.close();
        }
	}
	
	/**
	 * This method returns the Text of an XML-DOM Node
	 * 
	 * @param node The node which is known to contain some text
	 */
	public static String getText(Node node)
	{
		// Only the first child is examined. If a comment or element comes before the text, null is
		// returned even when text follows.
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
			return null;
		
		Node n = node.getFirstChild();
		if (n == null)
			return null;
		   
		if (n.getNodeType() == Node.TEXT_NODE)
		{
			Text t = (Text)n;
			return t.getData();
		}
		
		return null;
	}
	/**
	 * This method returns the boolean value of an XML-DOM Node
	 * 
	 * @param node The node which is known to contain some text
	 */
	public static boolean getBoolean(Node node)
	{
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
			return false;
		
		Node n = node.getFirstChild();
		if (n == null)
			return false;
		if (n.getNodeType() == Node.TEXT_NODE)
		{
			Text t = (Text)n;
			// True only for "true" in any case. Surrounding whitespace, as in " true", gives
			// false.
			return new Boolean(t.getData()).booleanValue();
		}
		return false;	
	}
	/**
	 * This method returns the int value of an XML-DOM Node
	 * 
	 * @param node The node which is known to contain some text
	 */
	public static int getInt(Node node)
	{
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
			return 0;
		
		Node n = node.getFirstChild();
		if (n == null)
			return 0;
		if (n.getNodeType() == Node.TEXT_NODE)
		{
			Text t = (Text)n;
			// Throws NumberFormatException for non-numeric or padded text such as " 5"; getLong
			// behaves the same.
			return new Integer(t.getData()).intValue();
		}
		return 0;
	}
	/**
	 * This method returns the long value of an XML-DOM Node
	 * 
	 * @param node  The node which is known to contain some text
	 */
	public static long getLong(Node node)
	{
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
			return 0;
		
		Node n = node.getFirstChild();
		if (n == null)
			return 0;
		if (n.getNodeType() == Node.TEXT_NODE)
		{
			Text t = (Text)n;
			return new Long(t.getData()).longValue();
		}
		return 0;
	}
    /**
     * This method parses an XML definition String and return the corresponding 
     * DOM document root. 
     * 
     * @param source the definition of the XML to be parsed.
     * @return The XML document root
     */
	public static Node getDocumentRoot(String source) throws IOException, ParserConfigurationException, SAXException 
	{
        if (source == null)
            throw new IOException("XML content is NULL");
        
        
        InputStream is = new StringSourceStream(source);
        return getDocumentRoot(is);
	}
    /**
     * Carries XML text already decoded to characters, so it is parsed without byte conversion.
     */
    private static final class StringSourceStream extends ByteArrayInputStream
    {
        final String text;
        StringSourceStream(String text) { super(new byte[0]); this.text = text; }
    }
    /**
     * This method parses an XML input stream and return the corresponding 
     * DOM document root. 
     * 
     * @param stream Inputstream for XML document.
     * @throws SAXException 
     * @return The XML document root
     */
    private static Node getDocumentRoot(InputStream stream) 
    throws IOException, ParserConfigurationException, SAXException 
    {
    
        if(stream == null)
            throw new IOException("inputstream is NULL");
        DocumentBuilderFactory factory = SBMDOMParserFactory.self().getDOMFactory();
        // Validation is switched on, so the document must satisfy its DTD or schema. With the
        // error handler below, any validity error aborts the parse.
        if (!factory.isValidating())
            factory.setValidating(true);
        // keep external general and parameter entities from being resolved
        try
        {
            // A parser that does not support a feature throws ParserConfigurationException. It is
            // ignored, and parsing continues with that parser's default.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        }
        catch (ParserConfigurationException e) {}
        try
        {
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException e) {}
        factory.setXIncludeAware(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // DefaultHandler ignores recoverable errors. Rethrowing them makes validation failures end
        // the parse with SAXParseException. Warnings are still ignored.
        builder.setErrorHandler(new DefaultHandler()
        {
            public void error(SAXParseException e) throws SAXException { throw e; }
            public void fatalError(SAXParseException e) throws SAXException { throw e; }
        });
        Document doc = (stream instanceof StringSourceStream)
            ? builder.parse(new InputSource(new StringReader(((StringSourceStream)stream).text)))
            : builder.parse(stream);
        // Callers get the root element, not the Document.
        Element root = doc.getDocumentElement();
        return root;
    }
    /**
     * This method returns a single child <tt>Element</tt> with the given name of a parent <tt>Element</tt>.
     * 
     * @param element The parent element
     * @param tagName the Child name
     * @return The child <tt>element</tt> or null if no such element was found.
     */
    public static Element getChild(Element element, String tagName) 
    {
        Element child = null;
        
        // Only direct children are searched, and the first match in document order wins.
        Iterator goodChildren = getChildrenByTagName(element, tagName);
        if ((goodChildren != null) && goodChildren.hasNext()) 
        {
            child = (Element) goodChildren.next();
        }
        return child;
    }

 
	/**
	 * Returns null for a null element but an empty iterator when nothing matches. Tag names are
	 * compared exactly, case included.
	 */
	public static Iterator getChildrenByTagName(Element element, String tagName) 
	{
		if(element == null)
			return null;
		NodeList children = element.getChildNodes();
		
		List goodChildren = new ArrayList();
		
		for (int i = 0; i < children.getLength(); ++i) {
		    Node currentChild = children.item(i);
		
		    if (currentChild.getNodeType() == Node.ELEMENT_NODE) {
			if (((Element)currentChild).getTagName().equals(tagName)) {
			    goodChildren.add(currentChild);
			}
		    }
		}
		return goodChildren.iterator();
    
	}

	/**
	 * The function returns the String of the XML node passed to it */

    public static String toString(Node node)
    {
    	// Node types other than those handled below, such as comments and processing instructions,
    	// give an empty string. An element <a x="1"/> with no children becomes <a x="1"/> followed
    	// by two newlines.
    	StringBuilder buffer = new StringBuilder();
	    
	    switch(node.getNodeType())
	    {
	    // element start
	    case Node.ELEMENT_NODE :
	    {
			Element element = (Element)node;
			
			buffer.append("<");
			buffer.append(element.getTagName());
			
			// attributes
			NamedNodeMap attrs = element.getAttributes();				
			for (int i = 0; i < attrs.getLength(); i++)			
			    buffer.append(toString(attrs.item(i)));				
				
			NodeList children = node.getChildNodes();
				
			if (children.getLength()==0) 
			{
			    buffer.append("/>");
			    if (attrs.getLength()>0)
			    	buffer.append("\n");
			}
			else
			{
			    buffer.append(">");
			    if (attrs.getLength()>0)
			        buffer.append("\n");
			        
	             for (int i = 0; i < children.getLength(); i++)		            
					    buffer.append(toString(children.item(i)));				    
	             
				buffer.append("</");
				buffer.append(element.getTagName());
				buffer.append(">");
			}
				
			buffer.append("\n");
			break;
		}
	    // attribute
	    case Node.ATTRIBUTE_NODE:
	    {
	        Attr attr = (Attr)node;
	        buffer.append(" ");
	        buffer.append(attr.getName());
	        buffer.append("=\"");
	        buffer.append(attr.getValue());
	        buffer.append("\"");
	        break;
	    }
	    // text
	    case Node.TEXT_NODE:
	    {
	        Text text = (Text)node;
	        buffer.append(text.getData());
	        buffer.append("\n");
	        break;
	    }
	    // CDATA
	    case Node.CDATA_SECTION_NODE:
	    {
	        CDATASection cdata = (CDATASection)node;
	        buffer.append(cdata.getData());
	        buffer.append("\n");
	        break;
	    }
	    // Doc Node
	    case Node.DOCUMENT_NODE:
	    {
	        Document document = (Document)node;
	        Element topLevel = document.getDocumentElement();
	        // The declaration is followed directly by the root element, with no newline in
	        // between.
	        buffer.append("<?xml version=\"1.0\"?>");
	        buffer.append(toString(topLevel));
	        buffer.append("\n");
	        break;
	    }
	    default:
	        break;
	    }
	    return buffer.toString();
    } // toString(Node):String    
} // class DOMParser
