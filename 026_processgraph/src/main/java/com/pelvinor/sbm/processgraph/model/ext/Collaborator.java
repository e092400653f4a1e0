package com.pelvinor.sbm.processgraph.model.ext;

public class Collaborator
{

  //data fields
  String name;
  String[] access;
  
 
  /**
   * Package-private, so only code in this package creates and fills instances.
   */
  Collaborator()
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
   * @return the access
   */
  public String[] getAccess()
  {
    return access;
  }


}
