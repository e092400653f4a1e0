package com.pelvinor.sbm.util.transformer;

/**
 * An Interface used to convert some in-memory object to and from XML. 
 * The XML format can be determined by choosing an appropriate implementation
 * of this interface. 
 * Note that the format is questionable (Does not conform to an XML Schema)
 **/
public interface DataTransformer  {

  
  /**
   * The function that converts an Object into an XML String.
   * @param val is the Object to be converted to an XML String
   * @return is the XML Representation
   **/
  public String toString(Object val);
  
  
  /**
   * The function that converts an XML String into an Object.
   * @param strValue is the XML Representation
   * @return is the object obtained from the XML Representation
   **/
  public Object fromString(String strValue);

}
