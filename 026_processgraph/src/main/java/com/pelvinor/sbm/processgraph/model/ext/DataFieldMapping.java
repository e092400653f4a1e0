package com.pelvinor.sbm.processgraph.model.ext;

import com.pelvinor.sbm.processgraph.model.datafield.DataField;

/**
 * This class represents the data field mapping between the main process and a step.
 * It contains a reference to the corresponding data field in the process.
 * 
 */
public class DataFieldMapping
{
  String name=null;
  String mappedName=null;
  /**
   * indexed stays false and the other fields null until code in this package sets them.
   */
  boolean indexed=false;
  DataField dataField=null;

  
  /**
   * Constructor
   *
   */
  DataFieldMapping()
  {
    
  }



  /**
   *returns the name of the data Field
   * @return String
   */
  public String getName()
  {
    return name;
  }
  
  /**
   * returns the name to which "name" is mapped to.
   * @return String
   */
  public String getMappedName()
  {
    return mappedName;
  }
  
  /**
   * returns true or false depending on whether the data field name is indexed or not.
   * @return boolean
   */
  public boolean isIndexed()
  {
    return indexed;
  }

  /**
   * returns the datatype i.e string,int or short
   * @return String
   */
  public String getType()
  {
    // Reads the type from the linked data field, so dataField must be set first; a null one throws
    // NullPointerException.
    return dataField.getDataType();
  }

  
  /**
   * returns the corresponding data field mapped to this data field.
   * @return DataField
   */
  public DataField getDataField()
  {
    return dataField;
  }
  
}
