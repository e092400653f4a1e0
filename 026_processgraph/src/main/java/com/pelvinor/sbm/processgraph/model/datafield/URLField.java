package com.pelvinor.sbm.processgraph.model.datafield;

/**
 * <b> This class implements a process data field which is of type URL.</b>
 * 
 * This class provides methods to retrieve all the attributes of this URL.
 * 
 * 
 */
public class URLField extends DataField
{
  // attributes
  String defaultValue = null;
  
  /**
   * Package-private constructor
   */
  URLField(){};

  /**
   * @return boolean is basic data type or not
   */
  @Override
 public boolean isBasicDataType()
  {
    // Counted as a basic type, unlike ObjectField and XMLField.
    return true;
  }
  
  /**
   * @return String default value of URL
   */
  public String getDefaultValue()
  {
    return defaultValue;
  }
  
  /**
   * returns a serialized value of the datafield
   * @return Object toObject
   */
  @Override
  public Object toObject()
  {
    // Returns the default value as the plain string it is stored as, not a parsed URL.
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
}
