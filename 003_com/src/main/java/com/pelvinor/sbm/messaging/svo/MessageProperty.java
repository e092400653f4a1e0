/*
 * Immutable description of one message field: its name, a type string, an XPath expression and
 * whether it is a header or payload property. The constructor requires a name and, for payload
 * properties only, an XPath. Any other propertyType value is stored unchanged, and then both
 * isPayloadProperty and isHeaderProperty return false.
 */
package com.pelvinor.sbm.messaging.svo;

import com.pelvinor.sbm.messaging.util.MessagingExceptionHandler;

import java.io.Serializable;

/**
 * Represents a Message Property
 */
public class MessageProperty implements Serializable {
  static final long serialVersionUID = -2441467221677332513L;

  private String name = null;
  private String xpath = null;
  private String type = null;
  /**
   * The initial value is always overwritten by the constructor.
   */
  private int PROPERTY_TYPE = PAYLOAD_PROPERTY;

  public static final int HEADER_PROPERTY = 10;
  public static final int PAYLOAD_PROPERTY = 20;

  public MessageProperty(String name, String type, String xpath, int propertyType) {
    if (name == null || name.trim().length() == 0)
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2000", "MessageProperty<init>");
    // Header properties may have a null or blank XPath; payload properties may not.
    if (propertyType == PAYLOAD_PROPERTY && (xpath == null || xpath.trim().length() == 0))
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2033", "MessageProperty<init>");
    this.name = name;
    this.type = type;
    this.xpath = xpath;
    this.PROPERTY_TYPE = propertyType;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public String getXPath() {
    return xpath;
  }

  public boolean isPayloadProperty() {
    return PROPERTY_TYPE == PAYLOAD_PROPERTY;
  }

  public boolean isHeaderProperty() {
    return PROPERTY_TYPE == HEADER_PROPERTY;
  }

  /**
   * The XPath appears only for payload properties, for example
   * "PropertyName=id;Type=string;XPath=/a/id".
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("PropertyName=").append(this.getName());
    sb.append(';');
    sb.append("Type=").append(this.getType());
    if (PROPERTY_TYPE == PAYLOAD_PROPERTY) {
      sb.append(';');
      sb.append("XPath=").append(this.getXPath());
    }
    return sb.toString();
  }
}
