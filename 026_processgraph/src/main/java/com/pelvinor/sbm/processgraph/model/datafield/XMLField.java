package com.pelvinor.sbm.processgraph.model.datafield;

/**
 * <b> This class implements a process data field which is of type XML.</b>
 * 
 * This class provides methods to retrieve all the attributes of this xml.
 * 
 * 
 */
public class XMLField extends DataField
{
  // attributes
  String defaultValue = null;
  /**
   * schemaId stays 0 and docName null when unset; getSchemaId and getFileName read them straight
   * back.
   */
  long schemaId;
  String docName;
  
  /**
   * Package-private constructor
   */
  XMLField(){};
  
  /**
   * @return boolean is basic data type or not
   */
  @Override
 public boolean isBasicDataType()
  {
    return false;
  }
  
  /**
   * @return String default value of xml
   */
  public String getDefaultValue()
  {
    return defaultValue;
  }
  
  /**
   * @return long schemaId 
 * @deprecated use getFileName() instead, which returns
 * the file name of the XML file which contains its schema information
   */
  @Deprecated
public long getSchemaId()
  {
    return schemaId;
  }
  
  public String getFileName() {
	    // Reads docName; there is no separate fileName field.
	    return docName;
	  }
  
  /**
   * returns a serialized value of the datafield
   * @return Object toObject
   */
  @Override
  public Object toObject()
  {
    // Serializes to the default value string; schema id and file name are not included.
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
   * -- returns boolean value if it is XML field
   */
  @Override
  public boolean isXML()
  {
  	return true;
  }

}
