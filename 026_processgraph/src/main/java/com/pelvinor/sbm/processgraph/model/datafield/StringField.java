package com.pelvinor.sbm.processgraph.model.datafield;

/**
 * <b> This class implements a process data field which is of type String.</b>
 * 
 * This class provides methods to retrieve all the attributes of this string.
 * 
 * 
 */
public class StringField extends DataField
{
  // attributes
  String defaultValue = null;
  /**
   * Stays 0 when no size is set; choices stays null when none are given.
   */
  int dataSize;
  String[] choices;
  
  /**
   * Package-private constructor
   */
  StringField(){};
  
/**
 * @return boolean is basic data type or not
 */
  @Override
 public boolean isBasicDataType()
  {
    return true;
  }
  
/**
 * @return String default value of String
 */
  public  String getDefaultValue()
  {
    return defaultValue;
  }
  
/**
 * returns max size for String
 * @return int size of String
 */
  public int getDataSize()
  {
    return dataSize;
  }
  
/**
 * returns String choices
 * @return String[] choices
 */
  public String[] getChoices()
  {
    // Returns the stored array itself, so changes made by a caller show up in this field.
    return choices;
  }
  
/**
 * returns a serialized value of the datafield
 * @return Object toObject
 */
  @Override
  public Object toObject()
  {
    return defaultValue;
  }
  
/**
 * returns a string of the datafield
 * @return String string
 */
  @Override
  public String toString()
  {
    return super.toString(defaultValue);
  }

  /**
   * returns boolean that signifies if this is a String datafield
   * @return true
   */
  @Override
public boolean isString()
  {
  	return true;
  }
  
  /**
   * Check if this field is a monitor data field or not.
   */
  @Override
  public boolean isMonitorDataField() {
      // Reports the inherited isMonitorField flag instead of a fixed answer.
      return isMonitorField;
  }
  
}
