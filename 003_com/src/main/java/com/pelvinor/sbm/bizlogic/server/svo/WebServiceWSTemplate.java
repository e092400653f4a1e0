package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;

/**
 * Typed view of a web-service workstep template. Each value is read from and written to the
 * inherited attributes map under a fixed key.
 */
public class WebServiceWSTemplate
    extends WorkStepTemplate {
        
  /**
   * Creates a new instance of the WebServiceWSTemplate class. This constructor is
   * intended for internal use only.
   * @param ses The current user session.
   * @param attribs Attributes to set.
   */
  WebServiceWSTemplate(Session ses, HashMap attribs) {
    super(ses, attribs);
  }

  /**
   * Returns the name of the web service.
   * @return Name of the web service.
   * @throws BizLogicClientException
   */
  public String getService() throws BizLogicClientException {
    // Returns null when the attribute was never set. A non-String value under the key fails with
    // ClassCastException.
    return (String) attributes.get("WSDL_SERVICE");
  }

  /**
   * Returns the name of the web service port.
   * @return Name of the web service port.
   * @throws BizLogicClientException
   */
  public String getPort() throws BizLogicClientException {
    return (String) attributes.get("WSDL_PORTNAME");
  }

  /**
   * Returns the name of the web service operation.
   * @return Name of the web service operation.
   * @throws BizLogicClientException
   */
  public String getOperation() throws BizLogicClientException {
    return (String) attributes.get("WSDL_OPERATION");
  }

  /**
   * Returns the URL of the WSDL form where the web service is defined.
   * @return URL of the WSDL from where web service is defined.
   * @throws BizLogicClientException
   */
  public String getWSDLURL() throws BizLogicClientException {
    // The WSDL URL is kept under the PERFORMER key, not a WSDL_ key. Changing that key here
    // without changing setWSDLURL would break the round trip.
    return (String) attributes.get(BLConstants.single().PERFORMER);
  }

  /**
   * Returns the endpoint of the web service.
   * @return Endpoint of the web service.
   * @throws BizLogicClientException
   */
  public String getEndpoint() throws BizLogicClientException {
    return (String) attributes.get("WSDL_ENDPOINT");
  }

  /**
   * Sets the name of the web service.
   * @param service Name of the web service.
   * @throws BizLogicClientException
   */
  public void setService(String service) throws BizLogicClientException {
    // Unlike setEndpoint, an empty string is rejected here as well as null.
    if ( (service == null) || "".equals(service)) {
      throw new BizLogicClientException("BizLogic_ERR_1693", new Object[] {"null or empty string", "setService()"});
    }
    setAttribute("WSDL_SERVICE", service);
  }

  /**
   * Sets the name of the web service port.
   * @param portName Name of the web service port.
   * @throws BizLogicClientException
   */
  public void setPort(String portName) throws BizLogicClientException {
    if ( (portName == null) || "".equals(portName)) {
      throw new BizLogicClientException("BizLogic_ERR_1693", new Object[] {"null or empty string", "setPort()"});
    }
    setAttribute("WSDL_PORTNAME", portName);
  }

  /**
   * Sets the URL of the WSDL form where the web service is defined.
   * @param url URL of the WSDL form where the web service is defined.
   * @throws BizLogicClientException
   */
  public void setWSDLURL(String url) throws BizLogicClientException {
    if ( (url == null) || "".equals(url)) {
      throw new BizLogicClientException("BizLogic_ERR_1693", new Object[] {"null or empty string", "setWSDLURL()"});
    }
    // Writes to the same PERFORMER key that getWSDLURL reads, replacing any value already stored
    // there.
    setAttribute(BLConstants.single().PERFORMER, url);
  }

  /**
   * Sets the name of the web service operation.
   * @param opn Name of the web service operation.
   * @throws BizLogicClientException
   */
  public void setOperation(String opn) throws BizLogicClientException {
    if ( (opn == null) || "".equals(opn)) {
      throw new BizLogicClientException("BizLogic_ERR_1693", new Object[] {"null or empty string",
                                        "setOperation()"});
    }
    setAttribute("WSDL_OPERATION", opn);
  }

  /**
   * Sets an endpoint for the web service.
   * @param endpoint The web service endpoint.
   * @throws BizLogicClientException
   */
  public void setEndpoint(String endpoint) throws BizLogicClientException {
    // Only null is rejected, so an empty endpoint can be stored.
    if (endpoint == null) {
      throw new BizLogicClientException("BizLogic_ERR_1693", new Object[] {"null string", "setEndpoint()"});
    }
    setAttribute("WSDL_ENDPOINT", endpoint);
  }
}
