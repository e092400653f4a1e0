package com.pelvinor.sbm.processgraph.model.datafield;

import com.pelvinor.sbm.processgraph.util.MapData;

/**
 * <b> This class implements a process data field which is of type Object.</b>
 * 
 * This class provides methods to retrieve all the attributes of this object.
 * 
 * 
 */
public class ObjectField extends DataField
{
  // attributes
  String className = null;
  /**
   * Package-private with no setters, so only code in this package fills className and constParams;
   * both stay null until then.
   */
  MapData[] constParams = null;

  /**
   * Package-private constructor
   */
  ObjectField(){};
  
  /**
   * @return boolean is basic data type or not
   */
  @Override
 public boolean isBasicDataType()
  {
    return false;
  }
  
  /**
   * @return String default value of Object -> class name
   */
  public  String getDefaultValue()
  {
    return className;
  }
  
  /**
   * returns the constructor params
   * @return  MapData[] constParams
   */
  public MapData[] getConstructorParams()
  {
    // Returns the field's own array, not a copy.
    return constParams;
  }
  
  /**
   * returns a serialized value of the datafield
   * @return Object toObject
   */
  @Override
  public Object toObject()
  {
    // Serializes to the class name only; constructor params are not part of it.
    return className;
  }
  
  /**
   * returns a string of the datafield
   * @return String string
   */
  @Override
  public String toString()
  {
    return super.toString(className);
  }
  /**
   * -- returns boolean value if Object field is an Object datafield
   */
  @Override
  public boolean isObject()
  {
  	return true;
  }

  
}
