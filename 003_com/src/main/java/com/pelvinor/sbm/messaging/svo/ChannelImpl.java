/*
 * Holds a named messaging channel's settings in a string-keyed attribute map and exposes them
 * through typed getters. The constructor checks the name and the map, then validate() normalises
 * and checks the values before any getter is used. Channel type must be JMS or EMAIL, and
 * destination type must fit that channel type. The upper-cased values are written back into the
 * same map, and the query methods rely on them. Non-local channels must also carry server
 * properties, from which a connection factory name can be read or defaulted.
 */
package com.pelvinor.sbm.messaging.svo;

import com.pelvinor.sbm.messaging.util.MessagingExceptionHandler;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

public class ChannelImpl implements Channel {
  static final long serialVersionUID = 2973074717457983667L;
  private final String channelName;
  /**
   * Replaced in the constructor by the caller's map itself, so validate()'s writes are visible to
   * the caller and later changes the caller makes to that map show through the getters.
   */
  private Map<String, Object> attributes = new HashMap<String, Object>();

  public ChannelImpl(String name, Map<String, Object> attributes) {
    if (name == null || name.trim().length() == 0)
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2001", "ChannelImpl<init>");
    if (attributes == null || attributes.isEmpty())
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2008", "ChannelImpl<init>");

    channelName = name;
    this.attributes = attributes;
    validate();
  }

  private void validate() {
    // The cast means a non-String CHANNEL_TYPE fails with ClassCastException before any
    // message-level check.
    String channelType = (String) attributes.get("CHANNEL_TYPE");
    if (channelType == null || channelType.trim().length() == 0)
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2009", "ChannelImpl.validate", new Object[] { "Channel type" });
    // Only case is normalised: surrounding spaces are kept, so " jms" passes the blank check but
    // then fails the equality test below.
    channelType = channelType.toUpperCase();
    if (!channelType.equals("JMS") && !channelType.equals("EMAIL")) {
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2010", "ChannelImpl.validate", new Object[] { channelType, "JMS and EMAIL"});
    }
    // Must be stored before the isJMSChannel()/isEmailChannel() calls below, which read the map
    // and compare against the upper-case constants; for example "jms" becomes "JMS" here.
    attributes.put("CHANNEL_TYPE", channelType);

    String destinationName = (String) attributes.get("DESTINATION_NAME");
    String destinationType = (String) attributes.get("DESTINATION_TYPE");
    if (destinationName == null || destinationName.trim().length() == 0)
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2009", "ChannelImpl.validate", new Object[] { "Destination name" });
    if (destinationType == null || destinationType.trim().length() == 0)
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2009", "ChannelImpl.validate", new Object[] { "Destination type" });

    // The upper-cased local copy is what gets checked, and it is stored back only after the
    // checks, so "topic" on a JMS channel is accepted and kept as "TOPIC".
    destinationType = destinationType.toUpperCase();
    if (isJMSChannel()) {
      if ((!destinationType.equals("QUEUE")) && (!destinationType.equals("TOPIC"))) {
        throw MessagingExceptionHandler.self().createException("SBM_ERR_2011",
            "ChannelImpl.validate", new Object[] { destinationType, "JMS" , "QUEUE and TOPIC"});
      }
    } else if (isEmailChannel()) {
      if (!((destinationType.equals("POP3")) || (destinationType.equals("IMAP") || (destinationType.equals("SMTP"))))) {
        throw MessagingExceptionHandler.self().createException("SBM_ERR_2011",
            "ChannelImpl.validate", new Object[] { destinationType, "EMAIL" , "POP3 and IMAP"});
      }
    }
    attributes.put("DESTINATION_TYPE", destinationType);
    // isLocal() defaults to true, so this check only applies when IS_LOCAL is present and false.
    if (!isLocal() && (getServerProperties() == null || getServerProperties().isEmpty())) {
      throw MessagingExceptionHandler.self().createException("SBM_ERR_2040",
          "ChannelImpl.validate()", new Object[] { getChannelName() });
    }
  }

  public String getChannelName() {
    return channelName;
  }

  public String getChannelType() {
    return (String) attributes.get("CHANNEL_TYPE");
  }

  /**
   * Absent IS_LOCAL means local; a value that is not a Boolean throws ClassCastException from the
   * cast.
   */
  public boolean isLocal() {
    boolean isLocal = true;
    Object isLocalObj = attributes.get("IS_LOCAL");
    if (isLocalObj != null) {
      isLocal = ((Boolean) isLocalObj).booleanValue();
    }
    return isLocal;
  }

  public boolean isJMSChannel() {
    return "JMS".equals(getChannelType());
  }

  public boolean isEmailChannel() {
    return "EMAIL".equals(getChannelType());
  }

  public String getDestinationName() {
    return (String) attributes.get("DESTINATION_NAME");
  }

  public String getDestinationType() {
    return (String) attributes.get("DESTINATION_TYPE");
  }

  /**
   * Both checks compare exact upper-case strings, which holds because validate() normalised the
   * map at construction.
   */
  public boolean isJMSQueue() {
    return (isJMSChannel() && ("QUEUE".equals(getDestinationType())));
  }

  public boolean isJMSTopic() {
    return (isJMSChannel() && ("TOPIC".equals(getDestinationType())));
  }

  public Map<String, String> getServerProperties() {
    return (Map<String, String>) attributes.get("SERVER_PROPERTIES");
  }

  public String getDescription() {
    return (String) attributes.get("DESCRIPTION");
  }

  public Map<String, Object> getAttributes() {
    return attributes;
  }

  /**
   * A non-blank "connectionFactory" entry in the server properties wins; a missing map, missing
   * entry or blank value falls through to the default factory name, which the service locator
   * prefixes with its local JNDI prefix.
   */
  public String getConnectionFactoryName() {
    Map<String, String> sProps = getServerProperties();
    String cfName = null;
    if (sProps != null) {
      cfName = sProps.get("connectionFactory");
      if (cfName != null && cfName.trim().length() != 0) {
        return cfName;
      }
    }
    ServiceLocator serviceLocator = getServiceLocator();
    SBMConstants.self();
    cfName = serviceLocator.appendLocalJNDIPrefix("jms/BMConnectionFactoryXA");
    return cfName;
  }

  /**
   * Subclasses can override this to supply a different locator to getConnectionFactoryName().
   */
  protected ServiceLocator getServiceLocator() {
    return ServiceLocator.self();
  }
}
