/*
 * Loads a WSDL document into a namespace-aware DOM and answers questions about it: endpoints,
 * soapAction values, namespaces, and message parts for operations. The constructor does all of the
 * parsing through init. init indexes the message, binding and port elements by their name
 * attribute, then picks a default port and binding. Each query resolves a port to a binding name
 * and then to a binding element. From there it reads either the binding's own operations
 * (soapAction, body namespace) or the portType the binding names (input and output message names,
 * then message parts). A document with no service element sets isTModel, and its endpoint then
 * comes only from the constructor argument. Failures are raised as SAXException or IOException,
 * with messages built by prepExMessage.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is used to parse the wsdl files, to get general details
 *
 */
public class WSDLParser {

    /**
     * The parser is namespace-aware, so lookups match elements by these URIs plus local name,
     * whatever prefixes the document happens to use.
     */
    public static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
    public static final String SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
    public static final String HTTP_NS = "http://schemas.xmlsoap.org/wsdl/http/";

    // Default Port and bindng Name
    private String defaultPortName;
    /**
     * Both are set once at the end of init. In the isTModel case the name is "" and the binding is
     * whatever SOAPBindingName holds.
     */
    private String defaultPortBinding;

    // Names of the SOAP binding and of the port bound to it
    private String SOAPBindingName;
    /**
     * Each holds the last match found while indexing. SOAPBindingName is the name of the last
     * wsdl:binding that has a soap:binding child. SOAPPortName is the last indexed port whose
     * binding attribute, minus its prefix, equals that name. Either stays null if nothing matches.
     */
    private String SOAPPortName;

    // Flag denotes whether this is TModelURL or not
    private boolean isTModel = false;

    // namespaceURI,soapaction,endpoint
    private String namespaceURI;
    /**
     * namespaceURI and soapAction are only ever cleared, by clean(). endpoint keeps the
     * constructor value and is read only in the isTModel case.
     */
    private String soapAction;
    private String endpoint;

    // Document Element
    private Element docElement;

    // Lists to hold the binding, port, message elements
    private Map bindingElementsList;
    /**
     * Keyed by each element's name attribute. A later element with the same name replaces the
     * earlier one.
     */
    private Map portElementsList;
    private Map msgElementsList;

    /**
     * With no service or port given, init indexes the ports of every service, and the default port
     * becomes SOAPPortName.
     */
    public WSDLParser(String wsdlURL) throws IOException, SAXException, MalformedURLException {
        init(wsdlURL,null,null,null);
    }

    /**
     * endpt is only returned by getEndpoint when the document has no service element.
     */
    public WSDLParser(String wsdlURL, String endpt) throws IOException, SAXException, MalformedURLException {
        init(wsdlURL,endpt,null,null);
    }

    /**
     * serviceName and portName may carry a "prefix:" or "{ns}" qualifier; it is stripped before
     * matching.
     */
    public WSDLParser(String wsdlURL, String endpt,String serviceName,String portName) throws IOException, SAXException, MalformedURLException {
        init(wsdlURL,endpt,serviceName,portName);
    }

    /**
     * This method returns the Document Element
     * */
    public Element getDocumentElement(){
        return docElement;
    }

    /**
     * This method returns the default endpoint (service and port are set by default)
     * */
    public String getEndpoint() throws IOException, SAXException {
        // In the isTModel case defaultPortName is "". That is harmless here, because the isTModel
        // branch returns before any port lookup.
        return getEndpoint(defaultPortName);
    }

    /**
     * This method returns the endpoint, for given port
     * */
    public String getEndpoint(String portName) throws IOException, SAXException {
        // A document without services has no port or address elements, so the constructor's endpt
        // is the only possible source.
        if(isTModel){
            if(endpoint == null || "".equals(endpoint)){
                throwSAX("No endpoint for TModel WSDL", "getEndpoint", new Object[] {portName});
            }
            return endpoint;
        }

       // get the port element
        Element portElement = getPortElement(portName);
        if(portElement == null){
            throwSAX("No Port found", "getEndpoint", new Object[] {portName});
        }

        // get the address
        Element addressElement = (Element)portElement.getElementsByTagNameNS(getPortBindingNS(portName), "address").item(0);
        if(addressElement == null){
            throwSAX("No endpoint found", "getEndpoint", new Object[] {portName});
        }

        // Returns "" if the address has no location attribute.
        return addressElement.getAttribute("location");
    }


    /**
     * This method returns the SOAP-ACTION  associated with a operation for a default Port
     * */
    public String getSOAPActionURI (String operation) throws IOException, SAXException {
        // In the isTModel case defaultPortName is "". getBindingName still resolves it, through
        // its default-binding shortcut.
        return getSOAPActionURI(defaultPortName,operation);
    }

    /**
     * This method returns the SOAP-ACTION  associated with a operation for a given Port
     * */
    public String getSOAPActionURI (String portName,String operation) throws IOException, SAXException {

        // getOperationElement throws when the binding has no operation of that name, so a missing
        // operation never reaches the lookup below.
        Element operationElement = getOperationElement(portName,operation);
        // The descendant search finds the soap:operation (or http:operation) element nested inside
        // the wsdl:operation; soapAction is read from it.
        NodeList operationList = operationElement.getElementsByTagNameNS(getPortBindingNS(portName), "operation");
        Element opElement = (Element) operationList.item(0);

        if ( opElement != null ) {
            return opElement.getAttribute("soapAction");
        }

        // A binding operation without a nested soap:operation yields "", the same as an absent
        // attribute.
        return "";
    }


    /**
     * This method returns the Namespace  for a default Port
     * */
    public String getNamespaceURI(String operation) throws Exception {
        return getNamespaceURI(defaultPortName,operation);
    }

    /**
     * This method returns the Namespace  for a given Port
     * */
    public String getNamespaceURI(String portName,String operation) throws Exception {

        Element opElement = getOperationElement(portName,operation);
        // Takes the first body in document order, which is the input's body when the input is
        // written before the output.
        Element bodyElement  = (Element)opElement.getElementsByTagNameNS(getPortBindingNS(portName),"body").item(0);

        String ns = getTargetNamespace();

        // Example: a body with namespace="urn:x" gives "urn:x". An absent or empty attribute falls
        // back to the document's targetNamespace.
        if (bodyElement != null && bodyElement.getAttribute("namespace").length() > 0){
            ns = bodyElement.getAttribute("namespace");
        }

        return ns;
    }

    /**
     * This method returns the Namespace, specified in document
     * */
    public String getTargetNamespace()throws NullPointerException {
        // docElement is null after clean(), so this call then throws NullPointerException.
        return docElement.getAttribute("targetNamespace");
    }

    /**
     * This method returns the default PortName
     * */
    public String getDefaultPort() {
        return defaultPortName;
    }

    /**
     * This method returns the default binding name
     * */
    public String getDefaultPortBinding() {
        return defaultPortBinding;
    }

    /**
     * This method return true if this is TModelURL
     * */
    public boolean isTModelURL(){
        return isTModel;
    }

    /**
     * This method returns the operation input Parts using the default Port
     * */
    public String[][] getOperationInputMessageParts(String operation) throws IOException, SAXException{
        // In the isTModel case defaultPortName is "", and getInputMessageName rejects it with
        // "Invalid PortName".
        String msgName = getNoNamespaceName(getInputMessageName(defaultPortName, operation));

        // msgName is null when the operation has no input element.
        if (msgName != null) {
            return getMessageParts(msgName);
        } else {
            return null;
        }
    }


    /**
     * This method returns the operation input Parts for a given Port
     * */
    public String[][] getOperationInputMessageParts(String portName,String operation) throws IOException, SAXException{
        String msgName = getNoNamespaceName(getInputMessageName(portName, operation));

        if ( msgName != null ) {
            return getMessageParts(msgName);
        } else {
            return null;
        }
    }

    /**
     * This method returns the operation output Parts for a given Port
     * */
    public String[][] getOperationOutputMessageParts(String portName,String operation) throws IOException, SAXException{
        String msgName = getNoNamespaceName(getOutputMessageName(portName, operation));

        if ( msgName != null ) {
            return getMessageParts(msgName);
        } else{
            return null;
        }
    }

    /**
     * This method returns the operation output Parts using the default Port
     * */
    public String[][] getOperationOutputMessageParts(String operation) throws IOException, SAXException {
        String msgName = getNoNamespaceName(getOutputMessageName(defaultPortName, operation));

        if ( msgName != null ) {
            return getMessageParts(msgName);
        } else {
            return null;
        }
    }

    /**
     * This method returns the Parts of the given Message
     * */
    public String[][] getMessageParts(String msgName) throws IOException, SAXException {
        // Accepts qualified names: "tns:QuoteRequest" is looked up as "QuoteRequest", the key
        // initMessageList stored.
        msgName = getNoNamespaceName(msgName);
        Element msgElement = getMessageElement(msgName);
        if ( msgElement == null ) {
            throwSAX("No Message element", "getMessageParts", new Object[] {msgName});
        }

        // Rows come out in document order, one per part.
        NodeList partList = msgElement.getElementsByTagNameNS(WSDL_NS, "part");
        if ( partList == null || partList.getLength() == 0 ) {
            // A message with no parts gives an empty array, which differs from the null the
            // operation-level methods return when there is no message at all.
            return new String[0][2];
        }

        String[][] parts = new String[partList.getLength()][2];
        for ( int j = 0; j < partList.getLength(); j++ ) {
            Element partEl = (Element) partList.item(j);
            if ( partEl == null ){
                throwSAX("No Part Element", "getMessageParts", new Object[] {msgName});
            }

            // Each row is {part name, type}. The element attribute is preferred, and type is used
            // when element is absent or empty. The row holds "" if neither attribute is present.
            parts[j][0] = partEl.getAttribute("name");
            parts[j][1] = partEl.getAttribute("element");
            if(parts[j][1].length()<=0){
                parts[j][1] = partEl.getAttribute("type");
            }

            //Strip the Extra NamespaceQualifier if any
            if(parts[j][1]!=null){
                // The prefix is dropped through the first colon, e.g. "xsd:string" becomes
                // "string". A value starting with a colon (index 0) is left as is.
                int index = parts[j][1].indexOf(":");
                if(index > 0){
                    String t = parts[j][1];
                    parts[j][1] = t.substring(index+1,t.length());
                }
            }
        }
        return parts;
    }
    //to get Document Element
    private Element getWSDLDocElement(String wsdl) throws IOException, SAXException{
        InputStream istream=null;
        Element docEle=null;
        try {
            // The factory is set up to parse namespace-aware and without validation. Namespace
            // awareness is what makes every getElementsByTagNameNS lookup in this class match.
            SBMDOMParserFactory factory = SBMDOMParserFactory.self();
            Map props = new HashMap();
            props.put(factory.NAMESPACE_AWARE, new Boolean(true));
            props.put(factory.VALIDATION_TYPE, factory.NO_VALIDATION);
            props.put(factory.SCHEMA_URI, null);    // not needed
            props.put(factory.ERROR_HANDLER, null); // just use null for defaults
            props.put(factory.ENTITY_RESOLVER, null); // just use null for defaults
            // Prepare WSDL Dom
            docEle = factory.getDocument(wsdl, (HashMap)props).getDocumentElement();
        }catch(IOException ex){
            // Read and parse failures are rethrown as the same exception type, with a message
            // naming the wsdl argument.
            throwIO("Invalid WSDL-URL specified", "getWSDLDocElement", new Object[] {wsdl});
        }catch(SAXException ex){
            throwSAX("Invalid WSDL-Parser Exception","getWSDLDocElement", new Object[] {wsdl});
        }finally{
            if(istream!=null){
                istream.close();
            }
        }
        return docEle;
    }

    //Initialize the WSDL
    private void init(String wsdl,String endpt,String serviceName,String portName)
                        throws IOException, SAXException, MalformedURLException{

        NodeList serviceList=null;
        NodeList portList=null;
        NodeList defaultPortList=null;
        NodeList bindingList=null;

        // Stored before any validation, so it is kept even if parsing later fails.
        endpoint=endpt;
        // Qualifiers are stripped first, so "tns:QuoteService" matches a service named
        // "QuoteService".
        serviceName = getNoNamespaceName(serviceName);
        portName = getNoNamespaceName(portName);
        if(wsdl==null||"".equals(wsdl)){
            throwIO("Invalid WSDL: URL(null or empty)", "init", null);
        }

        // Order matters. Messages and bindings are indexed before services because
        // initPortElementList compares each port's binding with SOAPBindingName, which
        // initBindingElementList sets.
        docElement = getWSDLDocElement(wsdl);

        // Parse the Message List
        initMessageList();

        // Parse Bindings List
        bindingList = docElement.getElementsByTagNameNS(WSDL_NS,"binding");
        // Throws when the document has no wsdl:binding. Like initMessageList with no messages,
        // this fails construction even for the isTModel case.
        initBindingElementList(bindingList);

        // Parse Service List, For default "port", default service
        serviceList = docElement.getElementsByTagNameNS(WSDL_NS,"service");

        // servicelist will be empty for TModel wsdl
        if(serviceList == null || serviceList.getLength()<=0){
            // No ports are indexed here, so portElementsList stays null. Default-port queries then
            // depend on getBindingName returning defaultPortBinding for the "" port.
            isTModel = true;
            defaultPortBinding = SOAPBindingName;
            defaultPortName = "";
            return;
        }

        // There are two modes. Without a serviceName, the ports of every service are indexed into
        // one map. With a serviceName, only the first service of that name is indexed, and the
        // loop stops there. If no service matches, portElementsList stays null.
        for(int j=0;j<serviceList.getLength();j++){
            portList = ((Element)serviceList.item(j)).getElementsByTagNameNS(WSDL_NS,"port");

            String srvNme = ((Element)serviceList.item(j)).getAttribute("name");
            if(serviceName == null || "".equals(serviceName) || srvNme == null){
                if(j==0){
                    defaultPortList = portList;
                }
                initPortElementList(portList);
            }else {
                if(srvNme.equals(serviceName)){
                    defaultPortList = portList;
                    initPortElementList(portList);
                    break;
                }
            }
        }

        // Find the SOAPPort
        if(portName != null && !"".equals(portName)){
           defaultPortBinding = getBindingName(portName);
           defaultPortName = portName;
        }else{
           // SOAPPortName is null when no indexed port uses the SOAP binding, and every
           // default-port query then fails.
           defaultPortBinding = SOAPBindingName;
           defaultPortName = SOAPPortName;
        }
    }

    /**
     * Strips through the last ':' and then through the last '}'. Example: "{urn:a}Svc" first
     * becomes "a}Svc", then "Svc"; "tns:Port" becomes "Port". A leading ':' or '}' (index 0)
     * prevents stripping, and null passes through unchanged.
     */
    private String getNoNamespaceName(String bldName){
        if(bldName == null){
            return null;
        }
        int lastIdx = 0;
        if(bldName.indexOf(":")>0){
            lastIdx = bldName.lastIndexOf(":");
            if(lastIdx < bldName.length()){
                bldName = bldName.substring(lastIdx+1);
            }
        }
        if(bldName.indexOf("}")>0){
            lastIdx = bldName.lastIndexOf("}");
            if(lastIdx < bldName.length()){
                bldName = bldName.substring(lastIdx+1);
            }
        }
        return bldName;
    }

    //Initialize the Elements
    private void initPortElementList(NodeList portList)
                                    throws IOException, SAXException{
        // The map is created lazily, so repeated calls for several services accumulate into one
        // map.
        Element portElement=null;
        // Throws for any indexed service that has no port elements, which aborts construction.
        if(portList == null || portList.getLength()<=0){
            throwSAX("No Port List", "initPortElementList", null);
        }

        if(portElementsList == null){
            portElementsList = new Hashtable();
        }

        for (int j=0; j<portList.getLength();j++) {
            portElement = (Element) portList.item(j);

            if(portElement == null){
                throwSAX("Null PortElement", "initPortElementList", null);
            }
            try{
                portElementsList.put( portElement.getAttribute("name"), portElement);
                // An absent binding attribute gives "", which never equals a non-null
                // SOAPBindingName.
                String binding = stripNSQualifier(portElement.getAttribute("binding"));

                if ( binding.equals(SOAPBindingName)) {
                  SOAPPortName = portElement.getAttribute("name");
                }
            }catch(Throwable th){
                // Any failure while indexing a port, including a SAXException from
                // stripNSQualifier, is replaced by this generic SAXException.
                throwSAX("Invalid PortList ", "initPortElementList", null);
            }
        }
    }

    //Initialize Binding List
    private void initBindingElementList(NodeList bindingList)
                                    throws IOException, SAXException {
        if(bindingList==null||bindingList.getLength()<=0){
            throwSAX("No Binding List", "initBindingElementList", null);
        }

        Element bindingElement = null;
        // Unlike the port and message maps, this map is recreated on each call; init calls it
        // once.
        bindingElementsList = new Hashtable();
        for(int i=0;i<bindingList.getLength();i++){
            bindingElement = (Element)bindingList.item(i);
            if(bindingElement == null){
                throwSAX("Invalid BindingElement ", "initBindingElementList", null);
            }

            try{
                bindingElementsList.put(bindingElement.getAttribute("name"),bindingElement);
                // Only a soap:binding child marks a binding as SOAP, so HTTP bindings never become
                // SOAPBindingName. When there are several SOAP bindings, the last one wins.
                Element soapElement = (Element)bindingElement.getElementsByTagNameNS(SOAP_NS,"binding").item(0);
                if (soapElement != null){
                    SOAPBindingName = bindingElement.getAttribute("name");
                }
            }catch(Throwable th){
                throwSAX("Invalid BindingElement ", "initBindingElementList", null);
            }
        }
    }

    // get Bindingname
    private String getBindingName(String port) throws IOException, SAXException{
        // Shortcut: the default port, including "" in the isTModel case, or any port when
        // isTModel, maps straight to the default binding without a map lookup. During init
        // defaultPortBinding is still null, so this shortcut is skipped.
        if(defaultPortBinding !=null && !"".equals(defaultPortBinding)){
            if (port.equals(defaultPortName)){
                return defaultPortBinding;
            }
            if (isTModel){
                return defaultPortBinding;
            }
        }

        // The prefix is removed from the port's binding attribute, e.g. "tns:QuoteBinding" becomes
        // "QuoteBinding".
        if(portElementsList!=null){
           Element pElement  = (Element)portElementsList.get(port);

           if(pElement!=null){
               String binding = pElement.getAttribute("binding");
               return stripNSQualifier(binding);
           }
        }
        // throwSAX always throws, so the return below is never reached.
        throwSAX("No Binding for port", "getBindingName", new Object[] {port});
        return null;
    }

    //get Binding Element
    private Element getBindingElement(String bindingName) throws IOException, SAXException{

        // An unknown binding name returns null rather than throwing; callers check for it.
        if(bindingElementsList!=null){
            return (Element) bindingElementsList.get(bindingName);
        }
        throwSAX("No Binding", "getBindingElement", new Object[] {bindingName});
        return null;
    }

    // Get the port Element
    private Element getPortElement(String portName)throws IOException, SAXException{

        // portElementsList is null in the isTModel case, and also when no service matched the
        // requested serviceName.
        if(portElementsList == null){
            throwSAX("No ports defined for service or incorrect service name", "getPortElement", new Object[] {portName});
        }

        if( portName == null ||"".equals(portName)){
            throwSAX("Invalid port", "getPortElement", new Object[] {portName});
        }

        // Returns null for an unknown port, which getEndpoint reports.
        return (Element)portElementsList.get(portName);
    }

    // Get the binding Element for a port
    private Element getPortBindingElement(String portName) throws IOException, SAXException{
        if(portName == null){
            throwSAX("Invalid Portname", "getPortBindingElement", new Object[] {portName});
        }
        // getBindingName throws on a miss rather than returning null, so only getBindingElement
        // can yield null below.
        String bindingName = getBindingName(portName);

        if(bindingName == null){
            throwSAX("No Binding", "getPortBindingElement", new Object[] {portName});
        }
        Element bindingElement = getBindingElement(bindingName);

        if(bindingElement == null){
            throwSAX("Invalid Binding Element", "getPortBindingElement", new Object[] {portName});
        }
        return bindingElement;
    }

    //Get the Binding Namespace URI
    private String getPortBindingNS(String port) throws IOException, SAXException{

        if(port == null){
            throwSAX("Invalid Portname", "getPortBindingNS", new Object[] {port});
        }

        // Example: a binding with an http:binding child and no soap:binding returns HTTP_NS. The
        // address and operation lookups then search http: elements. A binding with neither child,
        // or no binding element at all, falls back to SOAP_NS.
        String bindingName = getBindingName(port);
        if(bindingName == null){
            throwSAX("Invalid Binding name", "getPortBindingNS", new Object[] {port});
        }

        Element bindingElement = getBindingElement(bindingName);

        if (bindingElement != null){
            Element bEle = (Element)bindingElement.getElementsByTagNameNS(SOAP_NS,"binding").item(0);

            if (bEle != null){
                return SOAP_NS;
            }else{
                bEle = (Element)bindingElement.getElementsByTagNameNS(HTTP_NS,"binding").item(0);
                if(bEle != null){
                    return HTTP_NS;
                }
            }
        }
        return SOAP_NS;
    }

    // Get the operation based on portName and operation name
    private Element getOperationElement(String portName, String operation)
                                                throws IOException, SAXException{

        // Only exact, case-sensitive names match. With several operations of the same name, the
        // first in document order is returned.
        if(operation == null || "".equals(operation)){
            throwSAX("Invalid operation name ", "getOperationElement", new Object[] {portName,operation});
        }

        Element bindingElement = getPortBindingElement(portName);
        // Selects the wsdl:operation descendants of the binding, not the soap:operation elements
        // nested inside them.
        NodeList wsdlOpList = bindingElement.getElementsByTagNameNS(WSDL_NS, "operation");
        if((wsdlOpList == null) || (wsdlOpList.getLength() == 0)) {
            throwSAX("No Operation List", "getOperationElement", new Object[] {portName,operation});
        }

        // exact check
        for(int j = 0; j < wsdlOpList.getLength(); j++) {
            Element element = (Element)wsdlOpList.item(j);
            if ( element != null){
                String name = element.getAttribute("name");
                if( name != null && name.equals(operation)){
                    return element;
                }
            }
        }
        throwSAX("No Operation", "getOperationElement", new Object[] {portName,operation});
        return null;
    }

    //init Message List
    private void initMessageList()throws IOException, SAXException{

        // Every document must contain at least one wsdl:message, or construction fails.
        NodeList msgList = docElement.getElementsByTagNameNS(WSDL_NS,"message");
        if(msgList ==null || msgList.getLength()==0){
            throwSAX("No Messages", "getMessageParts", null);
        }

        if(msgElementsList == null){
            msgElementsList = new Hashtable();
        }

        for ( int j = 0; j < msgList.getLength(); j++ ) {
            Element msgElement = (Element) msgList.item(j);
            try{
                // Keyed by the unqualified name attribute, which is why getMessageParts strips
                // qualifiers before looking up.
                msgElementsList.put(msgElement.getAttribute("name"), msgElement);
            }catch(Throwable th){
                throwSAX("Invalid Message List ", "initMessageList", null);
            }
        }
    }

    //Get the Message Element
    private Element getMessageElement(String msgName) throws IOException, SAXException {

        if(msgElementsList==null){
            throwSAX("No Messages", "getMessageElement", new Object[] {msgName});
        }

        // Returns null for an unknown name, which getMessageParts reports.
        return (Element)msgElementsList.get(msgName);
    }

    /**
     * Returns the input message name of an operation for the default Port.
     */
    public String getInputMessageName(String operation) throws IOException, SAXException{
        return getInputMessageName(defaultPortName,operation);
    }

    /**
     * Follows the chain port → binding → the binding's type attribute (a portType name, prefix
     * stripped) → portType → operation → input's message attribute, prefix stripped. Returns null
     * when the operation has no input.
     */
    public String getInputMessageName(String portName,String operation) throws IOException, SAXException {

        if(portName == null || "".equals(portName)){
            throwSAX("Invalid PortName", "getInputMessageName", new Object[] {portName, operation});
        }
        if(operation == null || "".equals(operation)){
            throwSAX("Invalid OperationName", "getInputMessageName", new Object[] {portName, operation});
        }

        Element bindingEle = getPortBindingElement(portName);
        String pt = stripNSQualifier(bindingEle.getAttribute("type"));
        // An unknown portType gives null here, and getPTOperationElement then throws "Invalid
        // PortType Element".
        Element portTypeElement = getPortTypeElement(pt);
        Element opElement = getPTOperationElement(portTypeElement, operation);
        if(opElement == null){
          throwSAX("Invalid Operation", "getInputMessageName", new Object[] {portName, operation});
        }

        Element inputEle = (Element) opElement.getElementsByTagNameNS(WSDL_NS, "input").item(0);
        if(inputEle!=null){
           return stripNSQualifier(inputEle.getAttribute("message"));
        }
        return null;
    }


    /**
     * Returns the output message name of an operation for the default Port.
     */
    public String getOutputMessageName(String operation) throws IOException, SAXException {
        return getOutputMessageName(defaultPortName,operation);
    }

    /**
     * Mirrors getInputMessageName, but reads the output element; it returns null for an operation
     * without output.
     */
    public String getOutputMessageName(String portName, String operation) throws IOException, SAXException {

        if(portName == null || "".equals(portName)){
            throwSAX("Invalid PortName", "getOutputMessageName", new Object[] {portName, operation});
        }
        if(operation == null || "".equals(operation)){
            throwSAX("Invalid OperationName", "getOutputMessageName", new Object[] {portName, operation});
        }

        Element bindingEle = getPortBindingElement(portName);
        String pt = stripNSQualifier(bindingEle.getAttribute("type"));
        Element portTypeElement = getPortTypeElement(pt);
        Element opElement = getPTOperationElement(portTypeElement,operation);

        if(opElement==null){
          throwSAX("Invalid Operation", "getOutputMessageName", new Object[] {portName, operation});
        }

        Element outputEle = (Element) opElement.getElementsByTagNameNS(WSDL_NS, "output").item(0);
        if(outputEle!=null){
          return stripNSQualifier(outputEle.getAttribute("message"));
        }
        return null;
    }

    /**
     * Scans the whole document on each call; portTypes, unlike messages, bindings and ports, are
     * not indexed.
     */
    private Element getPortTypeElement(String portType) throws IOException, SAXException{
        NodeList portTypeList = docElement.getElementsByTagNameNS(WSDL_NS,"portType");

        if(portTypeList == null || portTypeList.getLength() <= 0){
            throwSAX("Invalid Port List", "getPortTypeElement", new Object[] {portType});
        }

        for(int j=0;j<portTypeList.getLength();j++){
            Element pEle = (Element) portTypeList.item(j);
            if(pEle!= null && portType.equals(pEle.getAttribute("name"))){
                return pEle;
            }
        }
        return null;
    }


    /**
     * Returns the first operation in document order whose name matches exactly, or null if none
     * does.
     */
    private Element getPTOperationElement(Element portTypeElement,String operation)throws IOException, SAXException{

        if(portTypeElement == null){
            throwSAX("Invalid PortType Element", "getPTOperationElement", new Object[] {operation});
        }

        NodeList opList = portTypeElement.getElementsByTagNameNS(WSDL_NS,"operation");

        if(opList==null||opList.getLength()<=0){
            throwSAX("No Operations in PortType", "getInputMessageName", new Object[] {operation});
        }

        for(int j=0;j<opList.getLength();j++){
            Element opEle = (Element) opList.item(j);
            if(opEle!=null && operation.equals(opEle.getAttribute("name"))){
                return opEle;
            }
        }
        return null;
    }


    /**
     * Strips only up to the first ':', unlike getNoNamespaceName. "tns:Foo" gives "Foo", "a:b:c"
     * gives "b:c", and "{ns}Foo" is unchanged.
     */
    private String stripNSQualifier(String inp)throws IOException, SAXException{
        if(inp==null){
            throwSAX("Invalid String", "stripNSQualifier", new Object[] {inp});
        }

        String out = inp;
        int index = inp.indexOf(":");
        if(index > 0){
            String t = out;
            out = t.substring(index+1,t.length());
        }
        return out;
    }


    /**
     * Drops the DOM and the maps. After this most queries fail with NullPointerException or
     * SAXException. isTModel, SOAPBindingName and SOAPPortName are kept, and System.gc() is only a
     * request to the JVM.
     */
    public void clean(){
        defaultPortName = null;
        defaultPortBinding = null;

        endpoint = null;
        namespaceURI = null;
        soapAction = null;

        docElement = null;

        bindingElementsList = null;
        portElementsList = null;
        msgElementsList = null;

        System.gc();
    }

    private static void throwIO(String msg, String ctx, Object[] args) throws IOException {
        throw new IOException(prepExMessage(msg, ctx, args));
    }

    private static void throwSAX(String msg, String ctx, Object[] args) throws SAXException {
        throw new SAXException(prepExMessage(msg, ctx, args));
    }

    /**
     * Example: ("No Port found", "getEndpoint", {"P1"}) gives "No Port found (getEndpoint)
     * args:P1:". Null entries become empty, so {null, "op"} gives "args::op:".
     */
    private static String prepExMessage(String msg, String ctx, Object[] args) {
        String emsg = msg + " (" + ctx + ") ";
        if(args != null) {
            emsg += "  args:";
            for(int ix = 0; ix < args.length; ++ix) {
                emsg += (args[ix] == null ? "" : args[ix].toString()) + ":";
            }
        }
        return emsg;
    }
}
