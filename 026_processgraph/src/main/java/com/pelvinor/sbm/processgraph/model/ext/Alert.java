package com.pelvinor.sbm.processgraph.model.ext;

/**
 * <b> This class is used to setup the alert of the process model.</b>
 * An alert is triggered when a data field condition is satisfied that alerts the end user about some condition
 *  getting fulfilled some where in the process either in a flow step or a process.
 * 
 * This class provides methods to indicate the alert name and description
 * and severity and condition and conditionType and message and alert deliveries list.
 */
public class Alert
{
  //alert data fields
  String name;
  /**
   * All fields are package-private with no setters, so only code in this package fills them.
   */
  String description;
  String severity;
  String message;
  String condition;
  /**
   * condition and conditionType are kept as raw strings; nothing here parses or checks them.
   */
  String conditionType;
  /**
   * deliveries stays null when none are set. getDeliveries returns the stored array itself, not a
   * copy.
   */
  AlertDelivery[] deliveries;

  /**
   * Package-private constructor
   */
  Alert() {}

  /**
   * @return the name
   */
  public String getName()
  {
    return name;
  }

  /**
   * @return the description
   */
  public String getDescription()
  {
    return description;
  }

  /**
   * @return the severity
   */
  public String getSeverity()
  {
    return severity;
  }


  /**
   * @return the condition
   */
  public String getCondition()
  {
    return condition;
  }
  
  /**
   * @return the condition type
   */
  public String getConditionType()
  {
    return conditionType;
  }

  /**
   * @return the message
   * 
   */
  public String getMessage()
  {
    return message;
  }

  /**
   *  @return the list of alertDeliveries
   */
  public AlertDelivery[] getDeliveries()
  {
    return deliveries;
  }

  
}
