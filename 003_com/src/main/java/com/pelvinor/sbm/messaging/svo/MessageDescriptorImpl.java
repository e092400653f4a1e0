/*
 * Describes a named message type whose settings live in a string-keyed attribute map read through
 * typed getters. The constructor rejects a missing map or blank name, then validate() requires a
 * usable template source and at least one payload property. Header and payload properties are held
 * as lists of MessageProperty and found by linear name search. Where a name appears in both lists,
 * the header one takes precedence. Correlation names map to lists of payload property names.
 */
package com.pelvinor.sbm.messaging.svo;

import com.pelvinor.sbm.messaging.util.MessagingExceptionHandler;
import com.pelvinor.sbm.util.FileUtil;

import java.util.List;
import java.util.Map;

public class MessageDescriptorImpl implements MessageDescriptor {
  private static final long serialVersionUID = -1367556630863011043L;

  private Map<String, Object> attributes = null;
  private String name = null;

  /**
   * The attribute map is checked before the name, so a call with both missing reports
   * SBM_ERR_2008.
   */
  public MessageDescriptorImpl(String name, Map<String, Object> attributes) {
    if (attributes == null || attributes.isEmpty())
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2008", "MessageDescriptorImpl<init>");

    this.name = name;
    if (isNullOrEmpty(name)) {
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2003", "MessageDescriptorImpl.validate");
    }
    this.attributes = attributes;
    validate();
  }

  /**
   * Template rules: with no location, content is required (SBM_ERR_2004). A location that is a
   * valid URL starting with "http:/" after lower-casing needs no content. Any other location still
   * needs content (SBM_ERR_2005). For example, an "https:" location fails the prefix test, because
   * "https:/" differs from "http:/" at the fifth character, so it must come with content.
   */
  private void validate() {
    String templateLocation = getTemplateLocation();
    if (isNullOrEmpty(templateLocation)) {
      if (isNullOrEmpty(getTemplateContent()))
        throw MessagingExceptionHandler.self().createException("SBM_ERR_2004", "MessageDescriptorImpl.validate");
    } else {
      if (FileUtil.isValidURL(templateLocation) && templateLocation.toLowerCase().startsWith("http:/")) // http template, no content needed
      {
      } else {
        if (isNullOrEmpty(getTemplateContent()))
          throw MessagingExceptionHandler.self().createException("SBM_ERR_2005", "MessageDescriptorImpl.validate");
      }
    }

    // Ensures at construction that the payload list exists, which getPayloadProperty relies on
    // because it does not check for null.
    List<MessageProperty> payLoadProps = getPayloadProperties();
    if (payLoadProps == null || payLoadProps.isEmpty()) {
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2006", "MessageDescriptorImpl.validate");
    }
  }

  /**
   * An unknown correlation name throws SBM_ERR_2007 naming this message, rather than returning
   * null, so callers need not check the result; the correlations map itself is expected to be
   * present.
   */
  public List<String> getCorrelationPayloadNames(String correlationName) {
    Map<String, List<String>> correlations = getCorrelations();
    List<String> payLoadNames = correlations.get(correlationName);
    if (payLoadNames == null)
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2007", "MessageDescriptorImpl.getCorrelationPayloadNames",
          new Object[] { "Correlation property", correlationName, getMessageName() });
    return payLoadNames;
  }

  public Map<String, List<String>> getCorrelations() {
    return (Map<String, List<String>>) attributes.get("CORRELATION_PROPERTIES");
  }

  public String getDescription() {
    return (String) attributes.get("DESCRIPTION");
  }

  public String getExpirationDate() {
    return (String) attributes.get("EXPIRATION_DATE");
  }

  public String getHandler() {
    return (String) attributes.get("HANDLER");
  }

  public String getMessageName() {
    return name;
  }

  public Map<String, String> getNamespaces() {
    return (Map<String, String>) attributes.get("NAMESPACES");
  }

  public String getPassword() {
    return (String) attributes.get("PASSWORD");
  }

  public List<MessageProperty> getPayloadProperties() {
    return (List<MessageProperty>) attributes.get("PAYLOAD_PROPERTIES");
  }

  public MessageProperty getPayloadProperty(String payLoadName) {
    List<MessageProperty> props = getPayloadProperties();
    MessageProperty property = getProperty(props, payLoadName);
    return property;
  }

  /**
   * Linear scan that returns the first match, so with duplicate names the earlier entry wins.
   * Names are never null, which MessageProperty's constructor enforces, so a null propertyName
   * simply matches nothing.
   */
  private MessageProperty getProperty(List<MessageProperty> props, String propertyName) {
    for (MessageProperty property : props) {
      if (property.getName().equals(propertyName)) {
        return property;
      }
    }
    return null;
  }

  public String getTemplateContent() {
    return (String) attributes.get("TEMPLATE_CONTENT");
  }

  public String getTemplateLocation() {
    return (String) attributes.get("TEMPLATE_LOCATION");
  }

  public String getXML() {
    return (String) attributes.get("XML");
  }

  /**
   * Absent NOTIFICATION means false.
   */
  public boolean isNotification() {
    Boolean notification = (Boolean) attributes.get("NOTIFICATION");
    if (notification != null)
      return notification.booleanValue();
    return false;
  }

  /**
   * A message counts as a workflow message exactly when it has no handler, either absent or blank.
   */
  public boolean isWorkFlowMessage() {
    String handler = getHandler();
    return (handler == null || handler.trim().length() == 0);
  }

  private boolean isNullOrEmpty(String value) {
    if (value == null || value.trim().length() == 0)
      return true;
    return false;
  }

  public boolean isPayloadProperty(String name) {
    List<MessageProperty> payLoadProps = getPayloadProperties();
    if (payLoadProps != null) {
      for (MessageProperty property : payLoadProps) {
        if (property.getName().equals(name)) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isHeaderProperty(String name) {
    List<MessageProperty> headerProps = getHeaderProperties();
    if (headerProps != null) {
      for (MessageProperty property : headerProps) {
        if (property.getName().equals(name)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Header lookup comes first, so a name defined as both header and payload resolves to the header
   * property. An unknown name yields null from the payload lookup.
   */
  public MessageProperty getProperty(String msgPropName) {
    if (isHeaderProperty(msgPropName)) {
      return getHeaderProperty(msgPropName);
    }
    return getPayloadProperty(msgPropName);
  }

  /**
   * Same scan as getProperty(List, String) but tolerant of a null list, which matters because
   * header properties are optional and not checked by validate().
   */
  private MessageProperty getMessageProperty(String name, List<MessageProperty> props) {
    if (props != null) {
      for (MessageProperty property : props) {
        if (property.getName().equals(name))
          return property;
      }
    }
    return null;
  }

  public MessageProperty getHeaderProperty(String name) {
    return getMessageProperty(name, getHeaderProperties());
  }

  public List<MessageProperty> getHeaderProperties() {
    return (List<MessageProperty>) attributes.get("HEADER_PROPERTIES");
  }

  /**
   * Content is preferred over location for the template line and cut to its first 100 characters;
   * for example, a 250-character template shows only characters 0 to 99. List and map sections are
   * omitted when null or empty.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("MessageName=").append(getMessageName());
    sb.append('\n');
    String template = getTemplateContent();
    if (template == null) {
      template = getTemplateLocation();
    }
    if (template != null && template.length() > 100) {
      template = template.substring(0, 100);
    }
    sb.append("TemplateContent=").append(template);
    sb.append('\n');
    if (getHeaderProperties() != null && !getHeaderProperties().isEmpty()) {
      sb.append("HeaderProperties=").append(getHeaderProperties());
      sb.append('\n');
    }
    if (getPayloadProperties() != null && !getPayloadProperties().isEmpty()) {
      sb.append("PayLoadProperties=").append(getPayloadProperties());
      sb.append('\n');
    }
    if (getCorrelations() != null && !getCorrelations().isEmpty()) {
      sb.append("Correlations=").append(getCorrelations());
      sb.append('\n');
    }
    if (getNamespaces() != null && !getNamespaces().isEmpty()) {
      sb.append("Namespaces=").append(getNamespaces());
      sb.append('\n');
    }
    return sb.toString();
  }
}
