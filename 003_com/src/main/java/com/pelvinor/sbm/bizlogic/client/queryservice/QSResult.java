package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.server.svo.BLProcess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Super class that holds the query results. This Class and its sub-classes hold
 * the <code>List</code> results and other query related information.
 */
public abstract class QSResult implements Serializable
{
  /**
   * Kept fixed so serialized results stay compatible across builds.
   */
  static final long serialVersionUID = -2418860604340326307L;
  /**
   * SQL used to query this result.
   */
  private String sql;
  
  /**
   * SVO object.
   */
  private List svo;
  
  /**
   * Constructor
   * @param attributes Attributes that describe this Result
   */
  protected QSResult(HashMap attributes)
  {
    // attributes must not be null. The "SVO" value must be an ArrayList or null, otherwise the
    // cast throws ClassCastException.
    sql=(String)attributes.get("SQL");
    svo=(ArrayList)attributes.get("SVO");
  }
  
  /**
   * Close the Result and free resources.
   */
  public void close()
  {
    // After close, getSVOSize and getSVO throw NullPointerException, and getList returns null.
    svo=null;
    sql=null;
  }

  /**
   * Get the SQL used to query this Result. For debug purposes.
   * @return SQL string
   */
  public String getSql()
  {
    return sql;
  }
  
  /**
   * Get SVO for the Object at the specified index.
   * @param index index value to be used on the SVOList to return the SVO object
   * @return {@link BLProcess} SVO Object 
   */
  protected BLProcess getSVO(int index)
  {
    BLProcess obj=null;
    try{
      // Casts to BLProcess. Results holding other element types use get(index, caller) instead.
      obj=(BLProcess)svo.get(index);
    }
    catch(IndexOutOfBoundsException iobe){
    		throw new RuntimeException(
    				" The index "+index+
    				" might have exceeded the size of the svo list "+svo.size()+
    				". Context of the  error is " +"QSResult.getSVO(index). ",iobe);
    }
    return obj;
  }

  /**
   * Get Object for the Object at the specified index.
   * @param index index value to be used on the SVOList to return the SVO object
   * @param caller String indicating who the caller is. For Error handling purposes.
   * @return Object for the SVO Object 
   */
  protected Object get(int index, String caller)
  {
    Object obj = null;
    try{
      obj=getSVOList().get(index);
    }
    catch(IndexOutOfBoundsException iobe){
    		throw new RuntimeException(
    				" The index "+index+
    				" might have exceeded the size of the svo list "+getSVOSize()+
    				". Context of the  error is " + caller + ".getSVO(index). ",iobe);
    }
    return obj;
  }
  /**
   * Return a sublist based on the from and to indexes specified.
   * @param from index value to used on the List to return the SVO object
   * @param to index value to used on the List to return the SVO object
   * @return List of SVOLists
   */
  protected List getSVOList(int from, int to){
    try{
      // A from greater than to is rejected and to is clamped to the size. With size 10, getList(8,
      // 20) returns elements 8 and 9, and from equal to size gives an empty list.
      if( from>to )throw new RuntimeException("The value for parameter 'from' <"+from+"> must be less than or equal to the value for parameter 'to' <"+to+">.");
      if(from > svo.size())throw new RuntimeException("The value for parameter 'from' <"+from+"> must be less than or equal to list size <"+svo.size()+">.");
      if( to > svo.size() ) to=svo.size();
      // subList returns a view backed by svo, so changes to either show in the other.
      return svo.subList(from,to);
    }
    catch(IndexOutOfBoundsException iobe){
    	throw new RuntimeException(
    			" The index "+from+
    			" might have exceeded the size of the svo list "+svo.size()+
    			". Context of the error is QSResult.getSVO(from,to).",iobe);
    }
  }
  /**
   * Get the List of SVO Objects.
   * @return List of SVO Objects
   */
  protected List getSVOList(){
    return svo;
  }
  /**
   * Get the size of the result SVO list.
   * @return the number of objects
   */
  public int getSVOSize()
  {
    return svo.size();
  }
    /**
     * To get entire SVO list.
     * @return List of results
     **/
	public List getList()
	{
		// Returns the internal list itself, so changes made by callers affect this result.
		return svo;
	}
    /**
     * To get sublist of SVO results.
     * @param from start of list
     * @param to end of list
     * @return List of results
     **/
	public List getList(int from ,int to)
	{
		return getSVOList(from, to);
	}
    /**
     * To get a String description of this QSResult
     * @return TOString information of this QSResult
     **/
	@Override
	public String toString()
	{
		StringBuilder strBuff = new StringBuilder();
		strBuff.append("CONTENTS OF THIS RS OBJECT");
		strBuff.append("\n");
		strBuff.append("==========================");
		strBuff.append("\n");
		strBuff.append("SVO ==> " + svo);
		strBuff.append("\n");
		strBuff.append("SQL ==> "+ sql);
		strBuff.append("\n");
		return strBuff.toString();
	}
   
}
