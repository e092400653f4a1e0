package com.pelvinor.sbm.processgraph.model.ext;

public class CollabFunction
{
  //dataFields
  String name;
  String access;
  /**
   * enabled is false until set.
   */
  boolean enabled;
  
  
  
  CollabFunction()
  {
    super();
  }
  /**
   * @return the name
   */
  public String getName()
  {
    return name;
  }
  /**
   *  -- name is same as type and have to be ignored --
   *  
   * @return String type
   */
  public String getType()
  {
    // Type is not stored separately; it returns name, the same value as getName.
    return name;
  }
  /**
   * @return the access
   */
  public String getAccess()
  {
    return access;
  }
  /**
   * @return the enabled
   */
  public boolean isEnabled()
  {
    return enabled;
  }
}
