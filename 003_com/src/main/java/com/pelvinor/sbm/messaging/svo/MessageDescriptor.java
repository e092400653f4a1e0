package com.pelvinor.sbm.messaging.svo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Describes a message: template, header and payload properties, correlations and namespaces.
 */
public interface MessageDescriptor extends Serializable {

  public String getMessageName();

  public String getDescription();

  public String getPassword();

  public String getExpirationDate();

  public String getXML();

  public String getHandler();

  public String getTemplateLocation();

  public String getTemplateContent();

  public List<MessageProperty> getPayloadProperties();

  /**
   * MessageDescriptorImpl returns null when no payload property has this name.
   */
  public MessageProperty getPayloadProperty(String payLoadName);

  /**
   * Map of correlationProperties with name -> List of payLoadNames
   */
  public Map<String, List<String>> getCorrelations();

  /**
   * List of Payload Names for the given correlation name
   * 
   * @param correlationName
   */
  public List<String> getCorrelationPayloadNames(String correlationName);

  /**
   * Map of namespaces
   */
  public Map<String, String> getNamespaces();

  public boolean isNotification();

  /**
   * MessageDescriptorImpl returns true exactly when the handler is null or blank.
   */
  public boolean isWorkFlowMessage();

  /**
   * @return true if given name is PayloadProperty
   * 
   */
  public boolean isPayloadProperty(String name);

  /**
   * @return true if given name is HeaderProperty
   * 
   */
  public boolean isHeaderProperty(String name);

  /**
   * Header property with the given name if there is one,
   * otherwise the Payload property
   * 
   * @param msgPropName
   * @return either PayloadProperty or HeaderProperty
   */
  public MessageProperty getProperty(String msgPropName);

  /**
   * Null when no header property has this name.
   */
  public MessageProperty getHeaderProperty(String name);

  public List<MessageProperty> getHeaderProperties();
}
