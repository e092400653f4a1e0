package com.pelvinor.sbm.processgraph.model.ext;

/**
 * <b> This class is used to get the access information of a process data field.</b>
 * 
 * This class provides methods to indicate the type of data field and populate 
 * access related information like type, value and index
 * 
 * 
 */
public class AccessInfo
{
  //data fields
  String type = null;
  /**
   * index is kept as a String, not a number.
   */
  String value = null;
  String index = null;
  
  //data field types
  /** data field type PUBLIC*/
  public static final String PUBLIC="PUBLIC";
  /** data field type BIZ_MANAGE_ACCESS*/
  public static final String BIZ_MANAGE_ACCESS = "BIZ_MANAGE_ACCESS";
  /** data field type GLOBAL*/
  public static final String GLOBAL = "GLOBAL";
  /** data field type BIZ_SITE_COLUMN*/
  public static final String BIZ_SITE_COLUMN = "BIZ_SITE_COLUMN";
  
  
  /**
   * returns the datafield type
   * @return String type
   */
  public String getType()
  {
    return type;
  }
  
  /**
   * returns the value of data field
   * @return String value
   */
  public String getValue()
  {
    return value;
  }
  
  /**
   * returns the indexed value of data field
   * @return String index
   */
  public String getIndex()
  {
    return index;
  }
  
//methods to check the access info type
  /**
   * checks if this is a public access info type
   * @return boolean
   */
  public boolean isPublic()
  {
    // Calls equals on type, so type must be set first: a null type throws NullPointerException
    // here and in the three checks below.
    if(type.equals(PUBLIC))
      return true;
    else return false;
  }
  
  /**
   * checks if this is an biz manage access info type
   * @return boolean
   */
  public boolean isBizManage()
  {
    // The four constants differ, so at most one of these checks is true. Matching is exact and
    // case-sensitive, and an unknown type makes all four false.
    if(type.equals(BIZ_MANAGE_ACCESS))
      return true;
    else return false;
  }
  
  /**
   * checks if this is a global access info type
   * @return boolean
   */
  public boolean isGlobal()
  {
    if(type.equals(GLOBAL))
      return true;
    else return false;
  }
  
  /**
   * checks if this is an biz site column access info type
   * @return boolean
   */
  public boolean isBizSiteColumn()
  {
    if(type.equals(BIZ_SITE_COLUMN))
      return true;
    else return false;
  }

  
}
