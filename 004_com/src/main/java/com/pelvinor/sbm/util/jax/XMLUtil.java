package com.pelvinor.sbm.util.jax;

import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.ResourceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Namespace;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class to work with XML files or strings. Key functionality:
 * can parse xml string or file and obtain a W3C DOM object, also does basic
 * namespace and parsed XML node manipulation.
 *
 */
public class XMLUtil {
	/**
	 * Converts a given instance of <code>org.w3c.dom.Document</code> object
	 * to String. Uses javax.xml.transform.Transformer class.
	 * 
	 * @param doc -
	 *            instance of org.w3c.dom.Document to convert
	 * @param outputKeys -
	 *            optional output keys to set for the transformer
	 * @see Transformer
	 * @return String - String representation of the given DOM
	 * @throws TransformerException
	 */
    public static String convertDOMToString(Document doc, Map<String, String> outputKeys) throws TransformerException {
    	if(doc == null) {
    		throw new RuntimeException("XMLUtil.convertDOMToString() : Cannot convert " +
            "Document object which has value <" + doc + ">");
    	}
    	return convertNodeToString(doc, outputKeys);
	}

    /**
     * Converts a given instance of <code>org.w3c.dom.NodeList</code> object
     * to String. Uses javax.xml.transform.Transformer class.
     * 
     * @param nodelist - instance of org.w3c.dom.NodeList to convert
     * @param outputKeys - optional output keys to set for the transformer
     * @see Transformer
     * @return String - String representation of the given DOM
     * @throws TransformerException
     */
    public static String convertNodeListToString(NodeList nodelist, Map<String, String> outputKeys) throws TransformerException {
    	if(nodelist == null) {
    		throw new RuntimeException("XMLUtil.convertNodeListToString() : Cannot convert " +
            "NodeList object which has value <" + nodelist + "> to string.");
    	}
    	StringBuilder sb = new StringBuilder();
    	// Items are joined by newlines with none after the last. An empty list yields an empty
    	// string.
    	for(int i = 0; i < nodelist.getLength(); i++) {
    		Node node = nodelist.item(i);
    		sb.append(convertNodeToString(node, outputKeys));
    		if(i+1 != nodelist.getLength()) {
    			sb.append("\n");
    		}
    	}
    	return sb.toString();
    }
    
    /**
     * Converts a given instance of <code>org.w3c.dom.Node</code> object
     * to String. Uses javax.xml.transform.Transformer class.
     * 
     * @param node - instance of org.w3c.dom.Node to convert
     * @param outputKeys - optional output keys to set for the transformer
     * @see Transformer
     * @return String - String representation of the given DOM
     * @throws TransformerException
     */
    public static String convertNodeToString(Node node, Map<String, String> outputKeys) throws TransformerException {
    	if(node == null) {
    		throw new RuntimeException("XMLUtil.convertNodeToString() : Cannot convert " +
            "Node object which has value <" + node + ">");
    	}
    	
    	short nodeType = node.getNodeType();
    	
    	// Attribute and text nodes return their bare value with no markup or escaping, and
    	// outputKeys has no effect for them.
    	if(nodeType == Node.ATTRIBUTE_NODE || nodeType == Node.TEXT_NODE) {
    		return node.getNodeValue();
    	}
    	
    	Properties formatProps = new Properties();
        formatProps.put(OutputKeys.INDENT, "yes");
    	
    	DOMSource source = new DOMSource(node);
    	
    	if(nodeType == Node.DOCUMENT_NODE) {
    		Document doc = (Document)node;
    		if(doc.getDoctype() != null) {
    			String systemValue = doc.getDoctype().getSystemId();
    			if(systemValue != null) {
    				formatProps.put(OutputKeys.DOCTYPE_SYSTEM, systemValue);
    				// The doctype system id is written to the output and is also used as the
    				// source's system id for resolving relative references.
    				source = new DOMSource(node, systemValue);
    			}
    		}
    	} else {
    		// Fragments get no XML declaration so that several can be joined, as
    		// convertNodeListToString does. A Document keeps its declaration.
    		formatProps.put(OutputKeys.OMIT_XML_DECLARATION, "yes");
    	}
    	// Caller keys are applied last, so they override the indent and declaration defaults set
    	// above.
    	if(outputKeys != null && !outputKeys.isEmpty()) {
    		formatProps.putAll(outputKeys);
    	}

    	Transformer xformer = TransformerFactory.newInstance().newTransformer();
    	xformer.setOutputProperties(formatProps);
    	StringWriter strWriter = new StringWriter();
    	StreamResult result = new StreamResult(strWriter);
    	xformer.transform(source, result);
    	String str = strWriter.toString();
    	return str;
	}
	
    /**
     * Gets a W3C DOM object corresponding to the parameter xml. Note: Uses the
     * SBMDOMParserFactory to create and return a DOM object without further
     * overhead.
     * 
     * @param xml -
     *            XML string
     * @param validate -
     *            whether the xml needs to be validated, generally disabled
     * @return new document object created from the specified xml string
     * @see SBMDOMParserFactory
     * @throws IOException
     * @throws SAXException
     * @exception RuntimeException
     *                if xml parameter is null or empty
     */
    public static Document getDocument(String xml, boolean validate) throws IOException,SAXException {
    	// Whitespace-only input is rejected as well as null.
    	if(xml == null || "".equals(xml.trim())) {
    		throw new RuntimeException("XMLUtil.getDocument(): Invalid xml <"
                                       +xml+"> passed");
    	}
    	return SBMDOMParserFactory.self().getDocument(xml, validate);
	}

    /**
     * Gets a W3C DOM object corresponding to the parameter xml. 
     * 
     * @param xml -
     *            XML string
     * @param props - optional parser properties
     * @return new document object created from the specified xml string
     * @throws IOException
     * @throws SAXException
     * @exception RuntimeException
     *                if xml parameter is null or empty
     */
    public static Document getDocument(String xml, HashMap props)
    throws SAXException,IOException {
    	if(!isValidProperty(xml)) {
    		throw new RuntimeException("XMLUtil.getDocument(): Invalid xml <"
                                       +xml+"> passed");
    	}
    	// A null props map selects the parser factory's default settings.
    	if(props == null) {
    		return SBMDOMParserFactory.self().getDocument(xml);
    	} else {
    		return SBMDOMParserFactory.self().getDocument(xml, props);
    	}
    }
    
    /**
     * Gets a W3C DOM object corresponding to the parameter xml file.
     * 
     * @param file -
     *            xml file object
     * @param validate -
     *            whether the xml needs to be validated, generally disabled
     * @return new document object created from the specified xml string
     * @throws SAXException
     * @throws IOException
     */
    public static Document getDocument(File file, boolean validate) 
    throws SAXException,IOException {
    	// Blank file content is rejected later by getDocument(String, boolean).
    	String xml = FileUtil.getString(file);
    	return getDocument(xml, validate);
    }
    
    /**
     * Gets a W3C DOM object corresponding to the parameter xml file.
     * 
     * @param file -
     *            xml file object
     * @param props - optional parser properties
     * @see SBMDOMParserFactory
     * @return new document object created from the specified xml string
     * @throws SAXException
     * @throws IOException
     */
    public static Document getDocument(File file, HashMap props) 
    throws SAXException,IOException {
    	String xml = FileUtil.getString(file);
    	return getDocument(xml, props);
    }
    
    /**
     * Utility method that returns the namespace prefixes used in the specified
     * String xml.
     * 
     * @param xmlString -
     *            A String representation of the xml
     * @see {@link #getNamespacePrefix(File)}
     * @return Map<String, String> - Map with key as namespace uri and value as namespace prefix.
     * @throws XMLStreamException
     */
    public static Map<String, String> getNamespaceURI(String xmlString) throws XMLStreamException {
    	Map<String, String> nsmap = getNamespacePrefix(xmlString);
    	// Keys are URIs, and values are the renamed prefixes from getNamespacePrefix(String), such
    	// as ns1 for a default namespace.
    	return switchKeyAndValue(nsmap);
    }
    
    /**
     * Utility method that returns the namespace prefixes used in the specified
     * File xml.
     * 
     * @param xmlFile -
     *            A File object that represents the xml file
     * @see {@link #getNamespacePrefix(File)}
     * @return Map<String, String> - Map with key as namespace uri and value as namespace prefix.
     * @throws XMLStreamException
     */
    public static Map<String, String> getNamespaceURI(File xmlFile) throws XMLStreamException  {
    	Map<String, String> nsmap = getNamespacePrefix(xmlFile);
    	return switchKeyAndValue(nsmap);
    }
    
    /**
     * Utility method that returns the namespace prefixes used in the specified
     * File xml.
     * 
     * @param xmlFile -
     *            A File object that represents the xml file
     * @see {@link #getNamespacePrefix(File)}
     * @return Map<String, String> - Map with key as namespace prefix and value as namespace uri.
     * @throws XMLStreamException
     */
    public static Map<String, String> getNamespacePrefix(File xmlFile) throws XMLStreamException {
    	String xmlString = FileUtil.getString(xmlFile);
    	return getNamespacePrefix(xmlString);
    }
    
    /**
     * Utility method that returns the namespace prefixes used in the specified
     * String xml.
     * 
     * @param xmlString -
     *            A String representation of the xml
     * @see {@link #getNamespacePrefix(File)}
     * @return Map<String, String> - Map with key as namespace prefix and value as namespace uri.
     * @throws XMLStreamException
     */
    public static Map<String, String> getNamespacePrefix(String xmlString) throws XMLStreamException {
    	if(xmlString == null || "".equals(xmlString.trim())) {
    		throw new RuntimeException("XMLUtil.getNamespacePrefix(): Invalid xml <"
    				+ xmlString+"> passed");
    	}
    	Map<String, String> nsmap = new HashMap<String, String>();
    	
    	// Special, unique prefix handling. Here we always give 'ns' as prefixindex.
		// In getUniquePrefix(), we find a unique prefix based on this prefixIndex.
    	Map<String, Integer> prefixIdxMap = new HashMap<String, Integer>();
    	// Seeding ns makes unprefixed declarations and a literal ns prefix both come back numbered
    	// (ns1, ns2 ...), never as bare ns.
    	prefixIdxMap.put("ns", 0);
    	
    	XMLInputFactory factory = XMLInputFactory.newInstance();
    	// external entities are not resolved
    	factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    	XMLEventReader reader = factory.createXMLEventReader(
    			new StringReader(xmlString));
    	while(reader.hasNext()) {
    		XMLEvent event = reader.nextEvent();
    		if(event.isStartElement()) {
    			StartElement startEvt = event.asStartElement();
    			Iterator iterator = startEvt.getNamespaces();
    			while(iterator.hasNext()) {
    				Namespace nspace = (Namespace)iterator.next();
    				String ns = nspace.getNamespaceURI();
    				String prefix = getUniquePrefix(nspace.getPrefix(), prefixIdxMap);
    				// getUniquePrefix never returns the same name twice for one map, so this put
    				// never overwrites an entry. The same URI can still sit under several
    				// prefixes.
    				nsmap.put(prefix, ns);
    			}
    		}
    	}
    	return nsmap;
    }
    
    /**
     * Utility method to return unique namespace prefixes. Allowed prefixes must be of
     * the form prefix[index].<br>
     * For example, if prefix == "ns" and prefixIdxMap contains  "ns" as one of the keys then
     * the valid prefixes could be "ns1","ns2","ns3" etc. The next prefix obtained by calling 
     * getUniquePrefix() for the same prefixIndex would be "ns4". So on and so forth.<br>
     * If the prefix proposed by the caller i.e. prefix param is null or empty, <code>ns</code>
     * prefix is used by default. 
     * The prefixIdxMap should contain the <code>ns</code>
     * prefix types(not actual prefix values key)
     * 
     * @param prefix - prefix proposed by caller, if any
     * @param prefixIdxMap - map containing the namespace prefix types
     * @return unique prefix for the specified namespace prefix
     */
    private static String getUniquePrefix(String prefix, Map<String, Integer> prefixIdxMap) {
    	// Returns a prefix this map has never handed out and records it, so it is never returned
    	// again. A blank prefix falls back to ns. Example with the map seeded as {ns=0}: a default
    	// namespace gives ns1 and stores ns=1 and ns1=0. The next default namespace gives ns2. A
    	// first prefix a is kept as a, and a second a on another element becomes a1.
    	if(!isValidProperty(prefix)) {
    		prefix = "ns";
    	}
    	String finalPrefix = prefix;
    	int prefixIndex = 0;
    	if(prefixIdxMap.containsKey(prefix)) {
    		int index = prefixIdxMap.get(prefix);
    		// Counts up from the last index used for this prefix and skips names already taken.
    		// Example: with {ns=0, ns1=0}, i=1 gives ns1, which is taken, and i=2 gives ns2. Then
    		// ns=2 is stored for the next call.
    		for(int i=1;;i++) {
    			prefixIndex = index+i;
    			finalPrefix = prefix + prefixIndex;
    			if(!prefixIdxMap.containsKey(finalPrefix)) {
        			prefixIdxMap.put(prefix, prefixIndex);
    				break;
    			}
    		}
    	}
    	prefixIdxMap.put(finalPrefix, 0);
    	return finalPrefix;
    }
    
    /**
     * Gets the namespace prefix for a particular node in the supplied Document object.
     * Uses {@link #convertDOMToString(org.w3c.dom.Document, Map)} and 
     * {@link #getNamespaceURI(String)} internally.
     * 
     * @param doc
     * @param nodeName
     * @return String - namespace prefix for the specified Document and nodeName
     * @throws XMLStreamException
     * @throws TransformerException
     */
    public static String getNamespacePrefix(Document doc, String nodeName) throws XMLStreamException, TransformerException {
    	String namespaceURI = null;
    	if(isValidProperty(nodeName)) {
    		NodeList nodeList = doc.getElementsByTagName(nodeName);
    		if(isValidNodeList(nodeList)) {
    			// Uses the first matching element that has a non-blank namespace URI. If none has
    			// one, the last element's URI, possibly null, is looked up. Elements are matched
    			// by tag name as written, prefix included.
    			for(int i=0;i<nodeList.getLength();i++) {
    				Node node = nodeList.item(i);
    				namespaceURI = node.getNamespaceURI();
    				if(isValidProperty(namespaceURI)) {
    					break;
    				}
    			}
    			// The document is serialised and reparsed to read its declarations. The prefix
    			// returned is therefore one produced by getNamespacePrefix(String), for example
    			// ns1 for a default namespace, and not necessarily the one written in doc. The
    			// result is null when the URI has no entry.
    			String xmlString = convertDOMToString(doc, null);
    			Map<String,String> nsURIPrefix = getNamespaceURI(xmlString);
    			return nsURIPrefix.get(namespaceURI);
    		} else {
    			throw new RuntimeException("XMLUtil.getNamespacePrefix(): The mentioned node <" + nodeName 
    					+ "> not found in the passed Document.");
    		}
    	} else {
    		throw new RuntimeException("XMLUtil.getNamespacePrefix(): Invalid node <" + nodeName 
    				+ "> passed.");
    	}
    }
    
    /**
     * Convenience method to write the Document object to a file.
     * @param doc
     * @param xmlFile
     * @throws TransformerException
     */
    public static void writeDOMToFile(Document doc, File xmlFile) throws TransformerException {
    	if(doc == null) {
    		throw new RuntimeException("XMLUtil.writeDOMToFile(): Invalid Document object <null> passed.");
    	}
    	if(xmlFile == null) {
    		throw new RuntimeException("XMLUtil.writeDOMToFile(): Invalid file object <null> passed.");
    	}
    	Source source = new DOMSource(doc);
    	// Prepare the output file
    	Result result = new StreamResult(xmlFile);
    	// Default output settings are used here, so unlike convertNodeToString no indentation is
    	// requested.
    	Transformer xformer = TransformerFactory.newInstance().newTransformer();
    	xformer.transform(source, result);
    }
    
    /**
     * Replaces the Nodes in <code>nodeList</code> with the xml specified in <code>newValue</code>. 
     * Based on {@link #replaceNode(org.w3c.dom.Document, org.w3c.dom.Node, String)}.
     * 
     * @param doc
     * @param nodeList
     * @param newValue
     * @throws SAXException
     * @throws IOException
     */
    public static void replaceNodeList(Document doc, NodeList nodeList, String newValue) throws SAXException, IOException {
        if(nodeList == null){
            throw new RuntimeException("XMLUtil.replaceNodeList(): Invalid NodeList object <null> passed.");
        }
        for (int i = nodeList.getLength() - 1; i >= 0; i--){
            Node node = nodeList.item(i);
            replaceNode(doc, node, newValue);
        }
    }

    /**
     * Replaces the <code>node</code> with the xml specified in <code>newValue</code>.
     * Method imports the <code>newValue</code> xml, makes a NodeList out of them and
     * appends them to the parent of <code>node</code> in DOM. The supplied <code>node</code> is removed.<br> 
     * Restrictions: only an Element node can be replaced with a String xml value.
     * 
     * @param doc
     * @param node
     * @param newValue
     * @throws SAXException
     * @throws IOException
     */
    public static void replaceNode(Document doc, Node node, String newValue) throws SAXException, IOException {
    	if(doc == null) {
    		throw new RuntimeException("XMLUtil.replaceNode(): Invalid Document " +
            "object <null> passed.");
    	}
        if(node == null){
            throw new RuntimeException("XMLUtil.replaceNode(): Invalid Node object <null> passed.");
        }
        if(node.getNodeType() == Element.ELEMENT_NODE) {
            // The new XML is parsed before the old node is removed, so a malformed newValue throws
            // and leaves the document untouched.
            NodeList list = createNodeListFromStrXML(newValue);
            Node parentNode = node.getParentNode();
            // node must have a parent. The replacement nodes are appended after the parent's last
            // child, so they take the removed node's place only if it was last.
            parentNode.removeChild(node);
            for(int ix=0; ix<list.getLength();ix++) {
                // A deep import is required because the parsed nodes belong to the throwaway
                // document built by createNodeListFromStrXML.
                Node eachNode = doc.importNode(list.item(ix), true);
                parentNode.appendChild(eachNode);
            }
        } else {
        	throw new RuntimeException("XMLUtil.replaceNode() Only an Element Node can be replaced. " +
            "The Node <" + node.getNodeName() + "> is of type <" + node.getNodeType() + ">");
        }
    }

    /**
     * Removes the xml specified in <code>nodeList</code>. Based on {@link #removeNode(org.w3c.dom.Document, org.w3c.dom.Node)}.
     * 
     * @param doc
     * @param nodeList
     */
    public static void removeNodeList(Document doc, NodeList nodeList) {
    	// Unlike replaceNodeList, this method rejects an empty list instead of ignoring it.
    	if(!isValidNodeList(nodeList)) {
    		throw new RuntimeException("XMLUtil.removeNodeList(): Invalid NodeList <" + nodeList + 
            "> passed. It is null or empty.");
    	}
        for (int i = nodeList.getLength() - 1; i >= 0; i--){
            Node node = nodeList.item(i);
            removeNode(doc, node);
        }
    }

    /**
     * Removes/Cuts the Node <code>node</code> from the xml Document object <code>doc</code>. 
     * Only an Element node can be removed.
     * 
     * @param doc
     * @param node
     */
    public static void removeNode(Document doc, Node node) {
        // Only elements are removed, and the node must be attached to a parent.
        if(node.getNodeType() == Element.ELEMENT_NODE) {          
            Node parentNode = node.getParentNode();
            parentNode.removeChild(node);
        } else {
        	throw new RuntimeException("XMLUtil.removeNode() Only an Element Node can be removed. " +
            "The Node <" + node.getNodeName() + "> is of type <" + node.getNodeType() + ">");
        }
    }

    /**
     * Sets the value of the node <code>node</code> to <code>value</code>.
     * If an Element node is passed then the method treats it as a parent node
     * and appends <code>value</code> inside this node as a child.
     * Based on {@link #appendChildToNode(org.w3c.dom.Document, org.w3c.dom.Node, String)}
     *
     * @param doc
     * @param node
     * @param value
     * @return Document
     * @throws SAXException
     * @throws IOException
     */
    public static Document setNodeValue(Document doc, Node node, String value) throws SAXException, IOException {
    	// Only the types accepted by isValidSetNodeType get a direct assignment. All other types
    	// go to appendChildToNode, which parses value as XML for elements and throws for anything
    	// else. doc itself is returned.
    	if(isValidSetNodeType(node)) {
    		node.setNodeValue(value);
    	} else {
    		appendChildToNode(doc, node, value);    		
    	}
		return doc;
    }

    /**
     * Appends a xml specified in <code>value</code> to parent node <code>node</code>.
     * A RuntimeException is thrown if <code>node</code> is not an 
     * Element node.
     * 
     * @param doc
     * @param node
     * @param value
     * @throws SAXException
     * @throws IOException
     */
    public static void appendChildToNode(Document doc, Node node, String value)
    throws SAXException, IOException {
    	if(node.getNodeType() == Element.ELEMENT_NODE) {
    		NodeList list = createNodeListFromStrXML(value);
    		for(int ix=0; ix<list.getLength();ix++) {
    			Node eachNode = doc.importNode(list.item(ix), true);
    			node.appendChild(eachNode);
    		}
    	} else {
    		throw new RuntimeException("XMLUtil.appendChildToNode() A child node can be appended only " +
            "to an Element Node.The Node <" + node.getNodeName() + "> is of type <" + node.getNodeType() + ">");
    	}
    }
    
    /**
     * Creates a NodeList i.e. an instance of <code>org.w3c.dom.NodeList</code> from the specified
	 * xml string which is supposed to be valid w.r.t. W3C XML specifications.
	 * <p>
	 * e.g. <code>&lt;test value="123"/&gt;&lt;test value="abc"/&gt;</code> is valid
	 * while <code>&lt;test value="123"/>&lt;test value="abc"/&gt;&lt;/root&gt;</code> is not.
     * Note: To obtain NodeList for a xml <code>str = <xmltag1>value1</xmltag1><xmltag2>value2</xmltag2></code>
     * we need two steps:
     * <ol>
     * <li>Create a Document out of the specified value wrapped in a root tag<br>
     * <i>The value param would be say:
     *   <code>&lt;rootnode&gt;&lt;xmltag1&gt;value1&lt;/xmltag1&gt;&lt;xmltag2&gt;value2&lt;/xmltag2&gt;&lt;/rootnode&gt;</code>
     *   </i>
     *   </li>
     *   <li>Get NodeList obtained from this Document's document element<br>
     *   <code>NodeList nodeList = doc.getDocumentElement().getChildNodes()</code>
     *   </li>
     * </ol>
     * @param xml
	 * @see #getDocument(String, boolean)
	 * @return NodeList
	 * @throws SAXException
	 * @throws IOException
	 */
    public static NodeList createNodeListFromStrXML(String xml)
        throws SAXException, IOException {
		if(!isValidProperty(xml)) {
			throw new RuntimeException("XMLUtil.createNodeListFromStrXML(): Invalid xml string <"
					+ xml + "> provided.");
		}
		// The dummy root lets several top-level elements or bare text parse as one document. For
		// example, <a/><b/> becomes two children. Whitespace between elements comes back as text
		// nodes. An XML declaration inside xml cannot parse here because it is no longer at the
		// start.
		StringBuilder xmlWithRootTag = new StringBuilder("<DummyRootTag>");
		xmlWithRootTag.append(xml).append("</DummyRootTag>");

		Document innerDoc = getDocument(xmlWithRootTag.toString(), false);
		Node dummyRootElement = innerDoc.getDocumentElement();
		// These nodes belong to innerDoc, so callers must import them before inserting them into
		// another document.
		return dummyRootElement.getChildNodes();
	}
    
    /**
     * Creates a NodeList i.e. an instance of <code>org.w3c.dom.NodeList</code> from the specified
	 * xml string which is supposed to be valid w.r.t. W3C XML specifications. It adds a
	 * root tag to the xml supplied and parses it.
	 * <p>
	 * e.g. <code>&lt;test value="123"/&gt;&lt;test value="abc"/&gt;</code> is valid
	 * while <code>&lt;test value="123"/>&lt;test value="abc"/&gt;&lt;/root&gt;</code> is not.
     * Note: To obtain NodeList for a xml <code>str = <xmltag1>value1</xmltag1><xmltag2>value2</xmltag2></code>
     * we need two steps:
     * <ol>
     * <li>Create a Document out of the specified value wrapped in a root tag<br>
     * <i>The value param would be say:
     *   <code>&lt;rootnode&gt;&lt;xmltag1&gt;value1&lt;/xmltag1&gt;&lt;xmltag2&gt;value2&lt;/xmltag2&gt;&lt;/rootnode&gt;</code>
     *   </i>
     *   </li>
     *   <li>Get NodeList obtained from this Document's document element<br>
     *   <code>NodeList nodeList = doc.getDocumentElement().getChildNodes()</code>
     *   </li>
     * </ol>
     * <p>
     * If <code>namespaceList</code> is not null or empty, adds those namespaces to the root tag
     * before parsing.
     * 
     * @param xml
     * @param namespaceList
	 * @see #getDocument(String, boolean)
	 * @return NodeList
	 * @throws SAXException
	 * @throws IOException
	 */
    public static NodeList createNodeListFromStrXML(String xml, List<String> namespaceList)
    throws SAXException, IOException {
    	if(namespaceList != null && !namespaceList.isEmpty()) {
    		if(!isValidProperty(xml)) {
    			throw new RuntimeException("XMLUtil.createNodeListFromStrXML(): Invalid " +
                "xml string <"+xml+"> provided.");
    		}
    		// Each entry is written verbatim as attribute text of the root, so it must be a
    		// complete declaration such as xmlns:a='urn:a'. getNamespace builds strings of this
    		// form.
    		StringBuilder xmlWithRootTag = new StringBuilder("<DummyRootTag ");
    		for(String namespace:namespaceList) {
    			xmlWithRootTag.append(namespace);
    			xmlWithRootTag.append(" ");
    		}
    		xmlWithRootTag.append(">");
    		xmlWithRootTag.append(xml).append("</DummyRootTag>");
    		
    		Document innerDoc = getDocument(xmlWithRootTag.toString(), false);
    		Node dummyRootElement = innerDoc.getDocumentElement();
    		return dummyRootElement.getChildNodes();
    	}
    	// A null or empty namespaceList falls back to the plain wrapper, which applies the same
    	// blank check.
    	return createNodeListFromStrXML(xml);
    }
    
   /**
    * Retrieves the attribute value given the Node <code>node</code> and 
    * <code>attrName</code>.
    * 
    * @param node
    * @param attrName
    * @return String - attribute value
    */
    public static final String getAttributeValue(Node node,
            String attrName) {
        if (node == null) {
        	throw new RuntimeException("XMLUtil.getAttributeValue():Invalid Node" +
                    " <" + node + "> passed.");
        }
        if (attrName == null || attrName.trim().length() == 0) {
        	throw new RuntimeException("XMLUtil.getAttributeValue():Invalid attribute " +
            "name <" + attrName + "> passed.");
        }
        
        NamedNodeMap nodeMap = node.getAttributes();
        
        // Returns null when the attribute is absent.
        Node attrNode = nodeMap.getNamedItem(attrName);
        
        if (!isValidNode(attrNode)) {
            return null;
        }
        return attrNode.getNodeValue();
    }

    /**
     * Gets a Map of attributes from <code>node</code>. The map's key is the 
     * attribute name and value is the attribute value.
     * 
     * @param node
     * @return Map - map of attributes
     */
    public static final Map<String, String> getAttributes(Node node) {
        if (node == null) {
        	throw new RuntimeException("XMLUtil.getAttributeValue():Invalid Node" +
                    " <" + node + "> passed.");
        }
        Map<String, String> attributes = new HashMap<String, String>();
        
        NamedNodeMap nodeMap = node.getAttributes();
        // Nodes whose getAttributes is null give an empty map.
        if (nodeMap != null && nodeMap.getLength() > 0) {
            int nodeMapLength = nodeMap.getLength();
            for (int i = 0; i < nodeMapLength; i++) {
                Node attrNode = nodeMap.item(i);
                
                if (isValidNode(attrNode)) {
                    attributes.put(attrNode.getNodeName(),
                            attrNode.getNodeValue());
                }
            }
        }
        return attributes;
    }

    /**
     * Gets first child Text node value from the parameter node. 
     * 
     * @param node
     * @return String - first text node's value. Returns null if text node not found. 
     */
    public static final String getFirstTextChildNode(Node node) {
        if (node == null) {
        	throw new RuntimeException("XMLUtil.getFirstTextChildNode():Invalid Node" +
                    " <" + node + "> passed.");
        }
        
        NodeList childNodes = node.getChildNodes();
        
        if (isValidNodeList(childNodes)) {
            // Only TEXT_NODE counts, so CDATA sections are skipped, and a whitespace-only text
            // node can be returned.
            for (int nodeCnt = 0; nodeCnt < childNodes.getLength(); nodeCnt++) {
                short nodeType = childNodes.item(nodeCnt).getNodeType();
                if(nodeType == Node.TEXT_NODE) {
                    return childNodes.item(nodeCnt).getNodeValue();
                }
            }
        }        
        return null;
    }

    /**
     * Gets the first non-text child node of the Node <code>node</code>.
     * Non-text means nodetype != Node.TEXT_NODE
     * 
     * @param node
     * @return Node - first non-text child node. Returns null if non-text node not found.
     */
    public static final Node getFirstNonTextChildNode(Node node) {
        if (node == null) {
        	throw new RuntimeException("XMLUtil.getFirstNonTextChildNode():Invalid Node" +
                    " <" + node + "> passed.");
        }
        
        NodeList childNodes = node.getChildNodes();
        
        if (isValidNodeList(childNodes)) {
            for (int cnt = 0; cnt < childNodes.getLength(); cnt++) {
                short nodeType = childNodes.item(cnt).getNodeType();
                // Comments, CDATA sections and processing instructions count as non-text and can
                // be returned.
                if (nodeType != Node.TEXT_NODE) {
                    return childNodes.item(cnt);
                }
            }
        }        
        return null;
    }

    /**
     * Checks if <code>node</code> is a text or comment node.
     * Text or Comment node's name are/is "#text"/"#comment".
     *
     * @param node
     * @return boolean - true if <code>node</code> is a text/comment node
     */
    public static final boolean isEmptyTextNode(Node node) {
        if (node == null) {
        	throw new RuntimeException("XMLUtil.isEmptyTextNode():Invalid Node" +
                    " <" + node + "> passed.");
        }
        
        // Matches by node name only and never checks content. A text node holding data still
        // returns true, while a CDATA section (#cdata-section) returns false.
        if("#text".equals(node.getNodeName().toLowerCase())) {
        	return true;
        }
        if("#comment".equals(node.getNodeName().toLowerCase())) {
        	return true;
        }

        return false;
    }

    /**
     * Checks validity of a NodeList. Is valid if <code>nodeList</code> is not 
     * null and is not empty having length > 0 .
     * 
     * @param nodeList
     * @return boolean- true if nodeList is valid. False if it is null or empty.
     */
    public static final boolean isValidNodeList(NodeList nodeList) {
        if (nodeList == null || nodeList.getLength() == 0) {
            return false;
        }
        return true;
    }
    
    /**
     * Checks validity of a Node. Check only for null w.r.t. <code>node</code>
     * 
     * @param node
     * @return boolean- true if node is valid. False if it is null.
     */
    public static final boolean isValidNode(Node node){
        if (node == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Utility method that returns the namespaces used in a xml.
     * 
     * @param xmlAsString xml as a string
     * @return java.util.List - list of namespaces
     * @throws XMLStreamException
     */
    public static List<String> getNamespace(String xmlAsString) throws XMLStreamException {
    	if(!isValidString(xmlAsString)) {
    		throw new RuntimeException("Specified xml string is null or empty");
    	}
    	return getNamespace(new StringReader(xmlAsString));
    }
    
    /**
     * Utility method that returns the namespaces used in a xml.
     * 
     * @param xmlFile 
     * @return java.util.List - list of namespaces
     * @throws XMLStreamException
     * @throws FileNotFoundException
     */
    public static List<String> getNamespace(File xmlFile) throws XMLStreamException, FileNotFoundException {
    	if(xmlFile == null) {
    		throw new RuntimeException("Specified file object is null");
    	}
    	// The file must exist before a reader is opened on it for the StAX parser.
    	if(!xmlFile.exists()) {
    		throw new RuntimeException("Can not locate specified file:<" +
    				xmlFile.getAbsolutePath() + ">");
    	}
    	FileReader fileReader = new FileReader(xmlFile);
    	try {
    		return getNamespace(fileReader);
    	} finally {
    		try {
    			fileReader.close();
    		} catch (IOException e) {
    			// nothing more can be done here
    		}
    	}
    }
    
    /**
     * Utility method to return a validated DOM document. Uses ResourceUtil to locate
     * the XML file.
     * @param xmlFileName
     * @param xsdFileName
     * @return the validated document
     */
    public static Document getDocument(String xmlFileName, String xsdFileName) {
    	Document doc = null;
		try {
			// The XML is located through ResourceUtil and turned into a File, so it must resolve
			// to a file-scheme URI. The XSD is read through this class's class loader instead.
			File xmlFile = new File(ResourceUtil.getResource(xmlFileName).toURI());
			// The file is parsed without DTD validation, and the schema check below does the
			// validation.
			doc = getDocument(xmlFile, false);
			SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			Source schemaFile = new StreamSource(XMLUtil.class.getClassLoader().getResourceAsStream(xsdFileName));
			Schema schema = factory.newSchema(schemaFile);
			Validator validator = schema.newValidator();
			validator.validate(new DOMSource(doc));
			return doc;
		} catch (Throwable th) {
			throw new RuntimeException("Validation failed for XML file "
					+ xmlFileName + " using XSD " + xsdFileName, th);
		}
    }
    
    /**
     * These five node types are the ones whose value setNodeValue changes. For elements and the
     * other types the DOM node value is null, and setting it has no effect.
     */
    private static boolean isValidSetNodeType(Node node) {
        short nodeType = node.getNodeType();
        if (nodeType != Node.ATTRIBUTE_NODE &&
            nodeType != Node.CDATA_SECTION_NODE &&
            nodeType != Node.COMMENT_NODE &&
            nodeType != Node.PROCESSING_INSTRUCTION_NODE &&
            nodeType != Node.TEXT_NODE) {
            return false;
        }
        return true;
    }
    
    /**
     * Null and whitespace-only strings are invalid. This check behaves the same as isValidString.
     */
    private static boolean isValidProperty(String value) {
        return value != null && value.trim().length() != 0;
    }
    
    /**
     * When one URI is held under several prefixes, only one pair survives the inversion. Which one
     * survives follows HashMap iteration order, not document order.
     */
    private static Map<String, String> switchKeyAndValue(Map<String, String> mapToSwitch) {
    	Map<String, String>  returnMap = new HashMap<String, String>();
        Map.Entry entry = null;
        String value = null;

        for(Iterator i = mapToSwitch.entrySet().iterator(); i.hasNext();) {
            entry = (Map.Entry)i.next();
            value = (String)entry.getValue();
            // Entries with a null URI are dropped.
            if(value != null) {
                returnMap.put(value, (String)entry.getKey());
            }
        }
        return returnMap;

    }
    
    private static List<String> getNamespace(Reader reader) throws XMLStreamException {
    	// LinkedHashSet keeps first-seen order and drops a declaration repeated with the same text
    	// on later elements.
    	Set<String> namespaceSet = new LinkedHashSet<String>();
    	XMLInputFactory factory = XMLInputFactory.newInstance();
    	// external entities are not resolved
    	factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    	XMLEventReader xmlEvtReader = factory.createXMLEventReader(reader);
    	try {
    	while(xmlEvtReader.hasNext()) {
    		XMLEvent event = xmlEvtReader.nextEvent();
			if(event.isStartElement()) {
    			StartElement startEvt = event.asStartElement();
    			Iterator iterator = startEvt.getNamespaces();
    			while(iterator.hasNext()) {
    				Namespace nspace = (Namespace)iterator.next();
    				// Builds prefix:localPart='uri' from the declaration's QName. For example,
    				// prefix xmlns, local part a and URI urn:a give xmlns:a='urn:a'.
    				StringBuilder sb = new StringBuilder();
    				QName qName = nspace.getName();
    				String prefix = qName.getPrefix();
    				String localPart = qName.getLocalPart();
    				if(prefix != null && prefix.trim().length()>0) {
    					sb.append(prefix.trim());
    				}
    				if(localPart != null && localPart.trim().length()>0) {
    					if(sb.length() > 0) {
    						sb.append(":");
    					}
    					sb.append(localPart.trim());
    				}
    				sb.append("='").append(nspace.getNamespaceURI()).append("'");
    				namespaceSet.add(sb.toString());
    			}
    		}
    	}
    	} finally {
    		xmlEvtReader.close();
    	}
    	return new ArrayList<String>(namespaceSet);
    }

    private static boolean isValidString(String value) {
    	if(value == null || value.trim().length()<=0) {
    		return false;
    	} else {
    		return true;
    	}
    }    
}
