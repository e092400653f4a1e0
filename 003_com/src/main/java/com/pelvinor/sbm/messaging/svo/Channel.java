package com.pelvinor.sbm.messaging.svo;

import java.io.Serializable;
import java.util.Map;

/**
 * Interface to structurally represent Channel
 */
public interface Channel extends Serializable {

  public String getChannelName();
  public String getChannelType(); // JMS or EMAIL
  public String getDescription();
  public String getDestinationName();
  public String getDestinationType();
  /**
   * ChannelImpl rejects a channel marked non-local unless it has non-empty server properties. A
   * missing flag counts as local.
   */
  public boolean isLocal();
  public boolean isJMSChannel(); // JMS queue or topic
  public boolean isEmailChannel(); // pop / imap / smtp
  public boolean isJMSQueue(); // JMS Queue
  public boolean isJMSTopic(); // JMS Topic
  public Map<String, String> getServerProperties(); // map of jndi env entries
  public Map<String, Object> getAttributes();
  String getConnectionFactoryName(); // specific to JMS
}
