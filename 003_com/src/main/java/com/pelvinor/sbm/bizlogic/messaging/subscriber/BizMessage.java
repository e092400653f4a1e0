package com.pelvinor.sbm.bizlogic.messaging.subscriber;

import com.pelvinor.sbm.messaging.svo.MessageDescriptor;

import java.io.Serializable;

/**
 * This interface represents a message received by a subscriber.
 * 
 */
public interface BizMessage extends Serializable {

  /**
   * Returns the name of the message queue from which the message was received.
   * 
   * @return the message queue name.
   */
  String getMessageName();

  /**
   * Returns the {@link MessageDescriptor} associated with this queue.
   * 
   * @return the message queue's descriptor.
   */
  MessageDescriptor getMessageDescriptor();

  /**
   * Gets the password set during the Administration.
   * 
   * @return The password set for the Queue/Topic.
   */
  String getPassword();

  /**
   * Checks if the property exists in current Bizmessage
   * 
   * @param propertyName
   *          of the property
   * @return <code>true</code> if the property exists
   */
  boolean propertyExists(String propertyName);

  /**
   * Returns a String property for a given property name.
   * Returns <code>null</code> if it does not exist or is null
   * 
   * @param propertyName
   *          The name of the string property to be obtained.
   * @return The property value. this maybe returned when user calls
   *         propertyExists() method and it returns <code>true</code>
   */
  String getProperty(String propertyName);

  /**
   * Gets the payload associated with an incoming message.
   * 
   * @return The payload.
   */
  String getPayload();

  /**
   * Gets the stream of data or object embedded in the Bizmessage
   * 
   * @return The object to be sent in the Bizmessage
   */
  Object getMessage();

  /**
   * Gets time on which the message was sent to the queue by the sender
   * 
   * @return the time stamp of message sender
   */
  long getReceivedTime();

  /**
   * Checks if the receiver Taskname exists in the Bizmessage
   * 
   * @return <code>true</code> if the receiver TaskName
   *         exists in the Bizmessage
   */
  boolean receiverTaskNameExists();

  /**
   * Gets the receiver Taskname from the Bizmessage
   * 
   * @return The Receiver Taskname
   */
  String getReceiverTaskName();

  /**
   * Checks if the receiver Application Name exists in the Bizmessage
   * 
   * @return <code>true</code> if the receiver Appname
   *         exists in the Bizmessage
   */
  boolean receiverAppNameExists();

  /**
   * Gets the receiver Appname from the Bizmessage
   * 
   * @return The Receiver ApplicationName
   */
  String getReceiverAppName();

  /**
   * Checks if instance id of the receiver task in the Bizmessage
   * 
   * @return <code>true</code> if the receiver instance id
   *         exists in the Bizmessage
   */
  boolean receiverInstanceIDExists();

  /**
   * Gets Receiver instance id of the task from the Bizmessage
   * 
   * @return The Receiver InstanceID
   */
  long getReceiverInstanceID();

  /**
   * Checks if priority of the task in the Bizmessage
   * 
   * @return <code>true</code> if the receiver priority
   *         exists in the Bizmessage
   */
  boolean receiverPriorityExists();

  /**
   * Gets priority of the task from the Bizmessage
   * 
   * @return The priority
   */
  String getReceiverPriority();

  /**
   * Checks if alias of the receiver task in the Bizmessage
   * 
   * @return <code>true</code> if the alias
   *         exists in the Bizmessage
   */
  boolean receiverInstanceAliasExists();

  /**
   * Checks if the sender name exists in the Bizmessage
   * 
   * @return <code>true</code> if the sender name
   *         exists in the Bizmessage
   */
  boolean senderNameExists();

  /**
   * Gets name of the sender from the Bizmessage
   * 
   * @return The sender name
   */
  String getSenderName();

  /**
   * Gets alias of the receiver task from the Bizmessage instance
   * 
   * @return The alias
   */
  String getReceiverInstanceAlias();

  /**
   * Checks if the sender taskname exists in the Bizmessage
   * 
   * @return <code>true</code> if the sender taskname
   *         exists in the Bizmessage
   */
  boolean senderTaskNameExists();

  /**
   * Gets the sender taskname from the Bizmessage
   * 
   * @return sender task name
   **/
  String getSenderTaskName();

  /**
   * Checks if the sender application name exists in the Bizmessage
   * 
   * @return <code>true</code> if the sender appname
   *         exists in the Bizmessage
   */
  boolean senderAppNameExists();

  /**
   * Gets the sender Appname from the Bizmessage
   * 
   * @return The Sender ApplicationName
   */
  String getSenderAppName();

  /**
   * Checks if the sender templatename exists in the Bizmessage
   * 
   * @return <code>true</code> if the sender template name
   *         exists in the Bizmessage
   */
  boolean senderTemplateNameExists();

  /**
   * Gets the sender templatename from the Bizmessage
   * 
   * @return The Sender TemplateName
   */
  String getSenderTemplateName();

  /**
   * Checks if the sender instance ID exists in the Bizmessage
   * 
   * @return <code>true</code> if exists in the Bizmessage
   */
  boolean senderInstanceIDExists();

  /**
   * Gets instance id of the sender from the Bizmessage
   * 
   * @return The sender instance id
   */
  long getSenderInstanceID();

  /**
   * Checks if the sender email exists in the Bizmessage
   * 
   * @return <code>true</code> if the sender email
   *         exists in the Bizmessage
   */
  boolean senderEmailExists();

  /**
   * Gets user email address of the sender from the Bizmessage
   * 
   * @return The sender's user email address
   */
  String getSenderEmail();

  /**
   * Gets a String property value for the Bizmessage
   * 
   * @param propertyName
   *          The name of the String property to be obtained.
   * @return The property value for the specified property name.
   */
  String getStringProperty(String propertyName);

  /**
   * Gets a Long property value for the Bizmessage
   * 
   * @param propertyName
   *          The name of the Long property to be obtained.
   * @return The property value for the specified property name.
   */
  long getLongProperty(String propertyName);

  /**
   * Gets a Double property value for the Bizmessage
   * 
   * @param propertyName
   *          The name of the Double property to be obtained.
   * @return The property value for the specified property name.
   */
  double getDoubleProperty(String propertyName);

  /**
   * Gets a Boolean property value for the Bizmessage
   * 
   * @param propertyName
   *          The name of the Boolean property to be obtained.
   * @return The property value for the specified property name.
   */
  boolean getBooleanProperty(String propertyName);

  /**
   * Gets an object property value for a specified property name.
   * 
   * @param propertyName
   *          The name of the property to be obtained.
   * @return The property value for the specified property name or null if it is
   *         not defined or for the primitive type properties, their correponding Object values.
   */
  public Object getObjectProperty(String propertyName);
}
