package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class has instance methods which can be accessed to retrieve various bindings
 * in a WSDL. The contents of the given WSDL url of a SOAP service is cached with this class. Users of this
 * class will have to construct an object of this class with a given WSDL.
 * Details cached after reading the WSDL :
 * <p>
 * <ul>
 * <li>messages
 * <li>bindings
 * <li>ports
 * <li>Name of SOAP-Binding
 * <li>Name of SOAP-Port
 * </ul>
 * </p>
 */

public class WSDLParser {

  /**
   * Every getElementsByTagNameNS lookup below matches these URIs exactly. WSDL_NS finds the
   * structural elements, and SOAP_NS and HTTP_NS find the binding extensions.
   */
  public final static String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
  public final static String SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
  public final static String HTTP_NS = "http://schemas.xmlsoap.org/wsdl/http/";

  /**
   * True only when the WSDL declares no wsdl:service. In that case no ports are cached and the
   * default port name is empty.
   */
  private boolean isTModel = false;
  private String namespaceURI, soapAction;
  private Element docElement;

  /**
   * Each cache is keyed by the element's name attribute. A later element with the same name
   * replaces an earlier one.
   */
  private Hashtable bindingElementsList;
  private Hashtable portElementsList;
  private Hashtable msgElementsList;

  private String defaultPortName, defaultPortBinding;
  /**
   * SOAPBindingName is the last binding with a soap:binding child. SOAPPortName is the last cached
   * port that refers to it. Both supply the defaults when no port name is given.
   */
  private String endpoint, SOAPBindingName, SOAPPortName;

  /**
   * Constructor with WSDL-URL as the only argument.
   * 
   * @param wsdlURL WSDL-URL, the URL where the WSDL file can be accessed.
   * @throws IOException
   * @throws SAXException
   * @throws MalformedURLException
   */
  public WSDLParser(String wsdlURL) throws IOException, SAXException,
                                   MalformedURLException {

    init(wsdlURL, null, null, null);
  }

  /**
   * Constructor with WSDL-URL and endpoint (of the service at present) as the arguments.
   * 
   * @param wsdlURL WSDL-URL, the URL where the WSDL file can be accessed.
   * @param endpt Endpoint, the URL where the service can be accessed. It is used as the endpoint
   *          when the WSDL defines no service.
   * @throws IOException
   * @throws SAXException
   * @throws MalformedURLException
   */
  public WSDLParser(String wsdlURL, String endpt) throws IOException,
                                                      SAXException,
                                                 MalformedURLException {

    init(wsdlURL, endpt, null, null);
  }

  /**
   * Constructor with WSDL-URL, endpoint (of the service at present), serviceName, portName as the arguments.
   * 
   * @param wsdlURL WSDL-URL, the URL where the WSDL file can be accessed.
   * @param endpt Endpoint, the URL where the service can be accessed. It is used as the endpoint
   *          when the WSDL defines no service.
   * @param serviceName The service in the WSDL this object must point to for all the service calls. If null uses all services.
   * @param portName Default Port to be used for all subsequent operations on the WSDL. If null uses the SOAP Port of the given or default service.
   * @throws IOException
   * @throws SAXException
   * @throws MalformedURLException
   */
  public WSDLParser(String wsdlURL, String endpt, String serviceName, String portName) throws IOException,
                                                          SAXException,
                                                          MalformedURLException {

    init(wsdlURL, endpt, serviceName, portName);
  }

  /**
   * Method that returns the document-element of this WSDL.
   * 
   * @return Element - Document Element.
   */
  public Element getDocumentElement() {
    return this.docElement;
  }

  /**
   * Method which returns the endpoint of the default port, in the given WSDL.
   * 
   * @return Returns the endpoint for the default port.
   * @throws java.io.IOException
   * @throws org.xml.sax.SAXException
   */
  public String getEndpoint() throws IOException, SAXException {
    // Fails with "Invalid port" when the default port name is null, for example when no cached
    // port uses the SOAP binding.
    return getEndpoint(this.defaultPortName);
  }

  /**
   * Endpoint for a given port.
   * @param portName
   * @returns endpoint of the given port
   * @throws java.io.IOException
   * @throws org.xml.sax.SAXException
   */
  public String getEndpoint(String portName) throws IOException, SAXException {
    // A TModel WSDL has no port to read an address from, so only the endpoint given to the
    // constructor can be returned and the port name is ignored.
    if (this.isTModel) {
      if ((this.endpoint != null) && (!this.endpoint.equals(""))) {
        return this.endpoint;
      }

      throwSAX("No endpoint for TModel WSDL", "getEndpoint", new Object[] {portName});
    }

    Element portElement = getPortElement(portName);

    if (portElement == null) {
      throwSAX("No Port found", "getEndpoint", new Object[] {portName});
    }

    // The address namespace follows the port's binding, so this finds soap:address or
    // http:address. All descendants are searched and the first one in document order wins.
    Element addressElement = (Element)portElement.getElementsByTagNameNS(getPortBindingNS(portName),
                                                 "address").item(0);

    if (addressElement == null) {
      throwSAX("No endpoint found", "getEndpoint", new Object[] {portName});
    }

    // Empty string when the address has no location attribute.
    return addressElement.getAttribute("location");
  }


  /**
   * Method which returns the SOAPAction-URI of the given operation in the given WSDL.
   * 
   * @param operation The WSDL operation name.
   * @return ACTION of the SOAP-Binding if found. Empty string otherwise.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  public String getSOAPActionURI(String operation) throws IOException, SAXException {
    return getSOAPActionURI(this.defaultPortName, operation);
  }

  /**
   * Method which returns the SOAPAction-URI of the given operation in the given WSDL.
   * 
   * @param portName The port name.
   * @param operation The WSDL operation name.
   * @return ACTION of the SOAP-Binding if found. Empty string otherwise.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  public String getSOAPActionURI(String portName, String operation) throws IOException,
                                                                           SAXException {
    Element operationElement = getOperationElement(portName, operation);

    // getOperationElement never returns null, because it throws for an unknown operation. For an
    // HTTP binding this finds http:operation, which has no soapAction attribute, so the result is
    // the empty string.
    NodeList operationList = operationElement.getElementsByTagNameNS(getPortBindingNS(portName),
                                                      "operation");

    Element opElement = (Element)operationList.item(0);

    if (opElement != null) {
      return opElement.getAttribute("soapAction");
    }

    return "";
  }


  /**
   * Method retrieves the namespace of the given operation from its body element. If that is empty,
   * the document-element's target name-space attribute is returned.
   * 
   * @param operation The operation in the WSDL.
   * @return Namespace of the WSDL operation.
   * @throws java.lang.Exception
   */
  public String getNamespaceURI(String operation) throws Exception {
    return getNamespaceURI(this.defaultPortName, operation);
  }

  /**
   * Method retrieves the namespace of the given operation from its body element. If that is empty,
   * the document-element's target name-space attribute is returned.
   * 
   * @param portName The port name.
   * @param operation The operation in the WSDL.
   * @return Namespace of the WSDL operation.
   * @throws java.lang.Exception
   */
  public String getNamespaceURI(String portName, String operation) throws Exception {
    Element opElement = getOperationElement(portName, operation);

    // This is the first body in document order under the binding operation. That is the input's
    // body when input is declared before output.
    Element bodyElement = (Element)opElement.getElementsByTagNameNS(getPortBindingNS(portName),
                                                "body").item(0);

    String ns = getTargetNamespace();

    // An absent or empty namespace attribute falls back to the target namespace. The target
    // namespace is itself empty when the root element has none.
    if ((bodyElement != null) && (bodyElement.getAttribute("namespace").length() > 0)) {
      ns = bodyElement.getAttribute("namespace");
    }

    return ns;
  }

  /**
   * Method which returns the target namespace.
   * 
   * @return Target namespace.
   * @throws NullPointerException
   */
  public String getTargetNamespace() throws NullPointerException {
    // Throws NullPointerException after clean().
    return docElement.getAttribute("targetNamespace");
  }

  /**
   * Returns the default port name.
   * 
   * @return Default Port-name.
   */
  public String getDefaultPort() {
    return this.defaultPortName;
  }

  /**
   * Returns the default port binding.
   * 
   * @return Default Port-binding.
   */
  public boolean isTModelURL() {
    // True when the WSDL declares no wsdl:service. getEndpoint then returns only the endpoint
    // given to the constructor.
    return this.isTModel;
  }

  /**
   * Returns the input parts of the given operation.
   * 
   * @param operation Operation Name.
   * @return Array of the input parts of the operation.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  public String[][] getOperationInputMessageParts(String operation) throws IOException,
                                                                  SAXException {
    // A null message name means the operation has no input element. The result is then null, not
    // an empty array.
    String msgName = getNoNamespaceName(getInputMessageName(this.defaultPortName, operation));

    if (msgName != null) {
      return getMessageParts(msgName);
    }

    return (String[][])null;
  }

  /**
   * Returns the input parts of the given operation.
   * 
   * @param portName Port Name.
   * @param operation Operation Name.
   * @return Array of the input parts of the operation.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  public String[][] getOperationInputMessageParts(String portName,
                                                  String operation) throws IOException,
                                                                  SAXException {
    String msgName = getNoNamespaceName(getInputMessageName(portName, operation));

    if (msgName != null) {
      return getMessageParts(msgName);
    }

    return (String[][])null;
  }

  public String[][] getOperationOutputMessageParts(String portName,
                                                   String operation) throws IOException,
                                                                    SAXException {

    String msgName = getNoNamespaceName(getOutputMessageName(portName, operation));

    if (msgName != null) {
      return getMessageParts(msgName);
    }

    return (String[][])null;
  }

  public String[][] getOperationOutputMessageParts(String operation) throws IOException,
                                                                     SAXException {

    String msgName = getNoNamespaceName(getOutputMessageName(this.defaultPortName, operation));

    if (msgName != null) {
      return getMessageParts(msgName);
    }

    return (String[][])null;
  }

  /**
   * Method which returns all parts available for a given message in the WSDL.
   * 
   * @param msgName MessageName
   * @return 2 dimensional array of parts available.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  public String[][] getMessageParts(String msgName) throws IOException, SAXException {
    // Accepts qualified names: "tns:GetQuoteRequest" and "{urn:x}GetQuoteRequest" both become
    // "GetQuoteRequest".
    msgName = getNoNamespaceName(msgName);

    String[][] parts = null;

    Element msgElement = getMessageElement(msgName);

    if (msgElement == null) {
      // An unknown message name throws instead of returning null.
      throwSAX("No Message element", "getMessageParts", new Object[] {msgName});
    }

    NodeList partList = msgElement.getElementsByTagNameNS(WSDL_NS, "part");

    // A message without parts yields a zero-row array, not null.
    if ((partList == null) || (partList.getLength() == 0)) {
      return new String[0][2];
    }

    // Each row is {part name, element or type}. A non-empty element attribute takes precedence
    // over type.
    parts = new String[partList.getLength()][2];

    Element partEl = null;

    for (int j = 0; j < partList.getLength(); j++) {
      partEl = (Element)partList.item(j);

      if (partEl == null) {
        throwSAX("No Part Element", "getMessageParts", new Object[] {msgName});
      }

      parts[j][0] = partEl.getAttribute("name");
      parts[j][1] = partEl.getAttribute("element");

      if (parts[j][1].length() <= 0) {
        parts[j][1] = partEl.getAttribute("type");
      }

      if (parts[j][1] != null) {
        // The prefix is removed up to the first colon, so "xsd:string" becomes "string". A part
        // with neither attribute keeps the empty string.
        int index = parts[j][1].indexOf(":");

        if (index > 0) {
          String t = parts[j][1];
          parts[j][1] = t.substring(index + 1, t.length());
        }
      }
    }

    return parts;
  }
  
  /**
   * Parses the WSDL location into a DOM and returns its root. IO and SAX failures are rethrown
   * with the location in the message.
   */
  private Element getWSDLDocElement (String wsdl) throws IOException, SAXException {
	    InputStream istream = null;
	    Element docEle = null;

	    // IO and SAX errors are rethrown with the WSDL location as context
	      
	      try {
	    	  SBMDOMParserFactory factory = SBMDOMParserFactory.self();
		      HashMap props = new HashMap();
		      // The parse is requested namespace-aware because every lookup in this class goes
		      // through getElementsByTagNameNS.
		      props.put(factory.NAMESPACE_AWARE, new Boolean(true));
		      props.put(factory.VALIDATION_TYPE, factory.NO_VALIDATION);
		      props.put(factory.SCHEMA_URI, null);
		      props.put(factory.ERROR_HANDLER, null);
		      props.put(factory.ENTITY_RESOLVER, null);
		      
		      docEle =  factory.getDocument(wsdl, props).getDocumentElement();
		  } 
	      catch(IOException ex)
		  {
			  throwIO("Invalid WSDL-URL specified", "getWSDLDocElement", new Object[]{wsdl});
		  }
	      catch(SAXException ex)
		  {
			  throwSAX("Invalid WSDL-Parser Exception", "getWSDLDocElement", new Object[]{wsdl});
		  }
	      finally {
	    	 if(istream != null) istream.close();
	      }
	  
	    return docEle;
	  }

  /**
   * Initialization method for the constructors.
   * 
   * @param wsdl WSDL-URL, the URL where the WSDL file can be accessed.
   * @param endpt Endpoint, used when the WSDL defines no service.
   * @param serviceName The service in the WSDL this object must point to for all the service calls.
   * @param portName Default Port to be used for all subsequent operations on the WSDL.
   */
  private void init(String wsdl, String endpt, String serviceName, String portName) throws IOException,
                                                                                  SAXException,
                                                                                  MalformedURLException {

    // Order matters. Messages and bindings are cached before the service ports, because
    // initPortElementList compares each port's binding with SOAPBindingName, which
    // initBindingElementList sets. A WSDL with no messages or no bindings fails construction.
    NodeList serviceList = null;
    NodeList portList = null;
    NodeList defaultPortList = null;
    NodeList bindingList = null;

    // Kept for TModel WSDLs, where getEndpoint returns it unchanged.
    this.endpoint = endpt;

    // Prefixes are dropped so a name like "tns:StockService" matches the unqualified name
    // attribute.
    serviceName = getNoNamespaceName(serviceName);
    portName = getNoNamespaceName(portName);

    // 1. Validate the wsdl location
    if ((wsdl == null) || (wsdl.equals(""))) {
      throwIO("Invalid WSDL: URL(null or empty)", "init", null);
    }

    // 2. Get the doc-element from the WSDL
    this.docElement = getWSDLDocElement(wsdl);

    // 3. cache all the messages available
    initMessageList();

    // 4. Get all the binding elements
    bindingList = this.docElement.getElementsByTagNameNS(WSDL_NS, "binding");

    // 5. Cache all the bindings available
    initBindingElementList(bindingList);

    // 6. Get a list of all services available
    serviceList = this.docElement.getElementsByTagNameNS(WSDL_NS, "service");

    // 7. See if a service name was given
    if ((serviceList != null) && (serviceList.getLength() > 0)) {

      // 7a. If no service name given, cache the ports of all services
      for (int j = 0; j < serviceList.getLength(); j++) {
        // Ports are looked up only under this service element.
        portList = ((Element)serviceList.item(j)).getElementsByTagNameNS(WSDL_NS, "port");

        String srvNme = ((Element)serviceList.item(j)).getAttribute("name");

        // Without a service name, the ports of every service go into one cache. The first
        // service's list becomes the default list.
        if ((serviceName == null) || (serviceName.equals("")) || (srvNme == null)) {
          if (j == 0) {
            defaultPortList = portList;
          }

          initPortElementList(portList);

          continue;
        }

        // With a service name, only the matching service is cached and the loop stops. If none
        // matches, the port cache stays null and later port lookups throw.
        if (srvNme.equals(serviceName)) {
          defaultPortList = portList;
          initPortElementList(portList);

          break;
        }
      }

      // When a port name is given, getBindingName runs while defaultPortBinding is still null. It
      // therefore resolves the port through the port cache, and an unknown port or unmatched
      // service fails construction.
      if ((portName == null) || (portName.equals(""))) {
        // Without a port name, the defaults come from the SOAP binding. The port name stays null
        // when no cached port uses that binding.
        this.defaultPortBinding = this.SOAPBindingName;
        this.defaultPortName = this.SOAPPortName;
      } else {
        // 8. Cache the default port & Binding details
        this.defaultPortBinding = getBindingName(portName);
        this.defaultPortName = portName;
      }

    } else {
      // Having no service at all marks a TModel WSDL. The default port name is empty, and
      // getBindingName later maps every port name to the SOAP binding.
      this.isTModel = true;
      this.defaultPortBinding = this.SOAPBindingName;
      this.defaultPortName = "";
    }
  }


  /**
   * Returns the bldName without its namespace prefix.
   */
  private String getNoNamespaceName(String bldName) {

    // Runs the colon pass first, then the brace pass. "tns:Foo" becomes "Foo". "{urn:x}Foo"
    // becomes "x}Foo" after the colon pass and "Foo" after the brace pass. A colon or brace at
    // index 0 is not treated as a qualifier.
    if (bldName == null) {
      return null;
    }

    int lastIdx = 0;

    if (bldName.indexOf(":") > 0) {
      lastIdx = bldName.lastIndexOf(":");

      if (lastIdx < bldName.length()) {
        bldName = bldName.substring(lastIdx + 1);
      }
    }

    if (bldName.indexOf("}") > 0) {
      lastIdx = bldName.lastIndexOf("}");

      if (lastIdx < bldName.length()) {
        bldName = bldName.substring(lastIdx + 1);
      }
    }

    return bldName;
  }


  /**
   * Method which builds the port-cache.
   * 
   * @param portList This is the list of ports that exist for the service.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  private void initPortElementList(NodeList portList) throws IOException, SAXException {

    Element portElement = null;

    // 1.1. If no port-list available throw SAXException
    if ((portList == null) || (portList.getLength() <= 0)) {
      // A service without ports fails construction.
      throwSAX("No Port List", "initPortElementList", null);
    }

    if (this.portElementsList == null) {
      this.portElementsList = new Hashtable();
    }

    for (int j = 0; j < portList.getLength(); j++) {
      portElement = (Element)portList.item(j);

      if (portElement == null) {
        throwSAX("Null PortElement", "initPortElementList", null);
      }

      try {
        // A port whose binding is the SOAP binding becomes the SOAP port. With several such ports,
        // the last one wins.
        this.portElementsList.put(portElement.getAttribute("name"), portElement);

        String binding = stripNSQualifier(portElement.getAttribute("binding"));

        if (binding.equals(this.SOAPBindingName)) {
          this.SOAPPortName = portElement.getAttribute("name");
        }
      } catch (Exception e) {
        throwSAX("Invalid PortList ", "initPortElementList", null);
      }
    }
  }


  /**
   * Method which caches all the Binding elements available.
   * 
   * @param bindingList List of elements that are retrieved by using getElementsByTagNameNS().
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  private void initBindingElementList(NodeList bindingList) throws IOException, SAXException {

    // A WSDL without binding elements fails construction.
    if ((bindingList == null) || (bindingList.getLength() <= 0)) {
      throwSAX("No Binding List", "initBindingElementList", null);
    }

    Element bindingElement = null;

    this.bindingElementsList = new Hashtable();

    for (int i = 0; i < bindingList.getLength(); i++) {
      bindingElement = (Element)bindingList.item(i);

      if (bindingElement == null) {
        throwSAX("Invalid BindingElement ", "initBindingElementList", null);
      }

      try {
        this.bindingElementsList.put(bindingElement.getAttribute("name"), bindingElement);

        Element soapElement = (Element)bindingElement.getElementsByTagNameNS(SOAP_NS, "binding").item(0);

        if (soapElement != null) {
          // Overwritten by each binding with a soap:binding descendant, so the last one in
          // document order is kept.
          this.SOAPBindingName = bindingElement.getAttribute("name");
        }
      } catch (Exception e) {

        throwSAX("Invalid BindingElement ", "initBindingElementList", null);
      }
    }
  }


  /**
   * Method to retrieve binding details from a port element passed.
   * 
   * @param port The port-name.
   * @return Binding name.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  private String getBindingName(String port) throws IOException, SAXException {

    String binding = null;

    // 0. Return default binding if port is default-port
    if ((this.defaultPortBinding != null) && (!this.defaultPortBinding.equals(""))) {
      // A TModel WSDL caches no ports, so any port name, even an empty one, maps to the default
      // SOAP binding.
      if (port.equals(this.defaultPortName) || this.isTModel) {
        return this.defaultPortBinding;
      }
    }

    if (this.portElementsList == null) {
    } else {
      Element pElement = (Element)this.portElementsList.get(port);

      if (pElement == null) {
      } else {
        binding = pElement.getAttribute("binding");

        // The prefix is dropped to match the binding cache keys: "tns:QuoteSoap" becomes
        // "QuoteSoap".
        return stripNSQualifier(binding);
      }
    }

    // throw SAXException
    throwSAX("No Binding for port", "getBindingName", new Object[] {port});

    // Never reached, because throwSAX always throws.
    return null;
  }


  /**
   * Method to retrieve Element with the given binding name.
   * 
   * @param bindingName Name of the binding name which needs to be retrieved.
   * @return Element with the given binding name if exists. NULL otherwise.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  private Element getBindingElement(String bindingName) throws IOException, SAXException {

    if (this.bindingElementsList == null) {

    } else {
      // Null for an unknown binding name. Callers turn that into their own exception.
      return (Element)this.bindingElementsList.get(bindingName);
    }

    throwSAX("No Binding", "getBindingElement", new Object[] {bindingName});

    return null;
  }


  /**
   * Method to retrieve PortElement for a given port-name.
   * 
   * @param portName PortName.
   * @return Portname-element. NULL if not found.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  private Element getPortElement(String portName) throws IOException, SAXException {
    // A null cache means no service was cached, either because none matched the given name or
    // because the WSDL is a TModel.
    if (this.portElementsList == null) {
      // throw SAXException
      throwSAX("No ports defined for service or incorrect service name", "getPortElement",
               new Object[] {portName});
    }

    // 1.1. If null or empty throw SAXException
    if ((portName == null) || (portName.equals(""))) {
      throwSAX("Invalid port", "getPortElement", new Object[] {portName});
    }

    // 1.2. Get the portName element
    return (Element)this.portElementsList.get(portName);
  }


  /**
   * Method which retrieves the binding element for a given port.
   * 
   * @param portName Port-name for which the binding-element is required.
   * @return Binding element.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  private Element getPortBindingElement(String portName) throws IOException, SAXException {

    // 1.1. If port name is null, throw SAXException
    if (portName == null) {
      // Only null is rejected here. An empty name is left to getBindingName.
      throwSAX("Invalid Portname", "getPortBindingElement", new Object[] {portName});
    }

    // 2. Get the Name of the binding
    String bindingName = getBindingName(portName);
    // 3. Get Element that refers to the binding
    if (bindingName == null) {
      throwSAX("No Binding", "getPortBindingElement", new Object[] {portName});
    }

    Element bindingElement = getBindingElement(bindingName);

    if (bindingElement == null) {
      throwSAX("Invalid Binding Element", "getPortBindingElement", new Object[] {portName});
    }

    return bindingElement;
  }

  private String getPortBindingNS(String port) throws IOException, SAXException {
    if (port == null) {
      throwSAX("Invalid Portname", "getPortBindingNS", new Object[] {port});
    }

    String bindingName = getBindingName(port);

    if (bindingName == null) {
      throwSAX("Invalid Binding name", "getPortBindingNS", new Object[] {port});
    }

    Element bindingElement = getBindingElement(bindingName);

    if (bindingElement != null) {
      Element bEle = (Element)bindingElement.getElementsByTagNameNS(SOAP_NS, "binding").item(0);

      if (bEle != null) {
        // A binding carrying both extensions counts as SOAP. With neither extension, SOAP is
        // assumed.
        return SOAP_NS;
      }

      bEle = (Element)bindingElement.getElementsByTagNameNS(HTTP_NS, "binding").item(0);

      if (bEle != null) {
        return HTTP_NS;
      }
    }

    return SOAP_NS;
  }


  /**
   * Method which retrieves the element of given operation in the given service.
   * 
   * @param portName PortName, which decides the service implicitly.
   * @param operation Operation-name
   * @return Operation-element.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  private Element getOperationElement(String portName, String operation) throws IOException,
                                                                        SAXException {

    // 0. Operation NULL then throw SAXException
    if ((operation == null) || (operation.equals(""))) {
      throwSAX("Invalid operation name ", "getOperationElement", new Object[] {portName,
                                                                               operation});
    }

    // 1. Get the wsdl-binding element
    Element bindingElement = getPortBindingElement(portName);

    // The search covers descendants of the binding in the WSDL namespace only, so soap:operation
    // children are not matched.
    NodeList wsdlOpList = bindingElement.getElementsByTagNameNS(WSDL_NS, "operation");

    if ((wsdlOpList == null) || (wsdlOpList.getLength() == 0)) {
      throwSAX("No Operation List", "getOperationElement", new Object[] {portName, operation});
    }

    for (int j = 0; j < wsdlOpList.getLength(); j++) {
      Element element = null;

      element = (Element)wsdlOpList.item(j);

      if (element == null) {

        continue;
      }

      String name = element.getAttribute("name");

      // The first wsdl:operation with a matching name wins, so overloaded names resolve to the
      // first one.
      if ((name != null) && (name.equals(operation))) {
        return element;
      }
    }

    throwSAX("No Operation", "getOperationElement", new Object[] {portName, operation});

    return null;
  }

  /**
   * Method which caches all the available messages.
   * 
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  private void initMessageList() throws IOException, SAXException {

    // A WSDL without messages fails construction.
    NodeList msgList = this.docElement.getElementsByTagNameNS(WSDL_NS, "message");

    Element msgElement = null;

    if ((msgList == null) || (msgList.getLength() == 0)) {
      throwSAX("No Messages", "getMessageParts", null);
    }

    if (this.msgElementsList == null) {
      this.msgElementsList = new Hashtable();
    }

    for (int j = 0; j < msgList.getLength(); j++) {
      msgElement = (Element)msgList.item(j);

      try {
        this.msgElementsList.put(msgElement.getAttribute("name"), msgElement);
      } catch (Exception e) {
        throwSAX("Invalid Message List ", "initMessageList", null);
      }
    }
  }


  /**
   * Method which retrieves the message element for the given message name.
   * 
   * @param msgName Messagename.
   * @return Message element.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  private Element getMessageElement(String msgName) throws IOException, SAXException {
    if (this.msgElementsList == null) {
      throwSAX("No Messages", "getMessageElement", new Object[] {msgName});
    }

    // Null for an unknown message name. getMessageParts turns that into an exception.
    return (Element)this.msgElementsList.get(msgName);
  }

  /**
   * Method which retrieves message for a given operation.
   * 
   * @param operation Operation name.
   * @return Message name that the given operation refers to.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  public String getInputMessageName(String operation) throws IOException, SAXException {
    return getInputMessageName(this.defaultPortName, operation);
  }

  /**
   * Method which retrieves message for a given operation.
   * 
   * @param portName Port name.
   * @param operation Operation name.
   * @return Message name that the given operation refers to.
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  public String getInputMessageName(String portName, String operation) throws IOException,
                                                                      SAXException {
    // 1.1. If port name is null or empty throw SAXException
    if ((portName == null) || (portName.equals(""))) {
      throwSAX("Invalid PortName", "getInputMessageName", new Object[] {portName, operation});
    }

    // 1.2. If operation name is null or empty throw SAXException
    if ((operation == null) || (operation.equals(""))) {
      throwSAX("Invalid OperationName", "getInputMessageName", new Object[] {portName, operation});
    }

    Element bindingEle = getPortBindingElement(portName);

    // The binding's type attribute names the portType. Its prefix is dropped to match the
    // portType's name attribute.
    String pt = stripNSQualifier(bindingEle.getAttribute("type"));

    // 2. Get wsdl:portType element
    Element portTypeElement = getPortTypeElement(pt);

    // 3. Get operation from portType
    Element opElement = getPTOperationElement(portTypeElement, operation);

    if (opElement == null) {
      throwSAX("Invalid Operation", "getInputMessageName", new Object[] {portName, operation});
    }

    // Null when the operation declares no input. Callers such as getOperationInputMessageParts
    // then return null.
    Element inputEle = (Element)opElement.getElementsByTagNameNS(WSDL_NS, "input").item(0);

    if (inputEle != null) {
      return stripNSQualifier(inputEle.getAttribute("message"));
    }

    return null;
  }


  /**
   * Output message
   * @param operation Operation
   * @return Output msgname
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  public String getOutputMessageName(String operation) throws IOException, SAXException {

    return getOutputMessageName(this.defaultPortName, operation);
  }

  /**
   * Output message
   * @param portName Portname
   * @param operation Operation
   * @return Output msgname
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  public String getOutputMessageName(String portName, String operation) throws IOException,
                                                                        SAXException {
    // 1.1. If port name is null or empty throw SAXException
    if ((portName == null) || (portName.equals(""))) {
      throwSAX("Invalid PortName", "getOutputMessageName", new Object[] {portName, operation});
    }

    // 1.2. If operation name is null or empty throw SAXException
    if ((operation == null) || (operation.equals(""))) {
      throwSAX("Invalid OperationName", "getOutputMessageName", new Object[] {portName, operation});
    }

    Element bindingEle = getPortBindingElement(portName);

    String pt = stripNSQualifier(bindingEle.getAttribute("type"));

    // 2. Get wsdl:portType element
    Element portTypeElement = getPortTypeElement(pt);

    // 3. Get operation from portType
    Element opElement = getPTOperationElement(portTypeElement, operation);

    if (opElement == null) {
      throwSAX("Invalid Operation", "getOutputMessageName", new Object[] {portName, operation});
    }

    // Null when the operation declares no output, as for a one-way operation.
    Element outputEle = (Element)opElement.getElementsByTagNameNS(WSDL_NS, "output").item(0);

    if (outputEle != null) {
      return stripNSQualifier(outputEle.getAttribute("message"));
    }

    return null;
  }

  // Finds the wsdl:portType element with the given name, NULL if none matches
  private Element getPortTypeElement(String portType) throws IOException, SAXException {

    // Not cached, so each call rescans the whole document.
    NodeList portTypeList = this.docElement.getElementsByTagNameNS(WSDL_NS, "portType");

    if ((portTypeList == null) || (portTypeList.getLength() <= 0)) {
      throwSAX("Invalid Port List", "getPortTypeElement", new Object[] {portType});
    }

    for (int j = 0; j < portTypeList.getLength(); j++) {
      Element pEle = (Element)portTypeList.item(j);

      // Null when no portType matches. getPTOperationElement then throws.
      if ((pEle != null) && (portType.equals(pEle.getAttribute("name")))) {
        return pEle;
      }
    }

    return null;
  }

  // Finds the operation with the given name in the portType, NULL if none matches
  private Element getPTOperationElement(Element portTypeElement, String operation)
                                 throws IOException, SAXException {

    if (portTypeElement == null) {
      throwSAX("Invalid PortType Element", "getPTOperationElement", new Object[] {operation});
    }

    NodeList opList = portTypeElement.getElementsByTagNameNS(WSDL_NS, "operation");

    if ((opList == null) || (opList.getLength() <= 0)) {
      throwSAX("No Operations in PortType", "getInputMessageName", new Object[] {operation});
    }

    for (int j = 0; j < opList.getLength(); j++) {
      Element opEle = (Element)opList.item(j);

      if ((opEle != null) && (operation.equals(opEle.getAttribute("name")))) {
        return opEle;
      }
    }

    return null;
  }


  /**
   * Method which returns the actual part of a string.
   * 
   * @param inp String
   * @return Actual part of the string
   * @throws java.io.IOException 
   * @throws org.xml.sax.SAXException 
   */
  private String stripNSQualifier(String inp) throws IOException, SAXException {

    // Strips only up to the first colon: "tns:Foo" becomes "Foo", but "a:b:c" becomes "b:c". A
    // leading colon is kept.
    if (inp == null) {
      throwSAX("Invalid String", "stripNSQualifier", new Object[] {inp});
    }

    String out = inp;

    int index = inp.indexOf(":");

    if (index > 0) {
      String t = out;
      out = t.substring(index + 1, t.length());
    }

    return out;
  }


  /**
   * This method deletes all variables whose memory should be released. Call this function always when you want to clean up the system.
   */
  public void clean() {
    // After this, lookups that need the document or the caches throw. isTModel and the SOAP
    // binding and port names are not reset.
    this.defaultPortName = null;
    this.defaultPortBinding = null;
    this.endpoint = null;
    this.namespaceURI = null;
    this.soapAction = null;
    this.docElement = null;
    this.bindingElementsList = null;
    this.portElementsList = null;
    this.msgElementsList = null;

    System.gc();
  }

  // Formatting Exception Message
  private static void throwIO(String msg, String ctx, Object[] args) throws IOException {
    throw new IOException(prepExMessage(msg, ctx, args));
  }


  private static void throwSAX(String msg, String ctx, Object[] args) throws SAXException {
    throw new SAXException(prepExMessage(msg, ctx, args));
  }


  /**
   * Example: ("No Port found", "getEndpoint", {"p1"}) gives "No Port found (getEndpoint)
   * args:p1:". A null argument appears as an empty field, so {null, "op"} gives "args::op:".
   */
  private static String prepExMessage(String msg, String ctx, Object[] args) {
    String emsg = msg + " (" + ctx + ") ";

    if (args != null) {
      emsg = emsg + "  args:";

      for (int ix = 0; ix < args.length; ix++) {
        emsg = emsg + (args[ix] == null ? "" : args[ix].toString()) + ":";
      }
    }

    return emsg;
  }

}
