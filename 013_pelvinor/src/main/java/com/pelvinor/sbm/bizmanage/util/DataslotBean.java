package com.pelvinor.sbm.bizmanage.util;

/**
 * Bean holding DataSlot details.
 * 
 */
public class DataslotBean {
	/**
	 * The fields are public and writable, so the getters return whatever was last assigned, not
	 * necessarily the constructor values.
	 */
	public String Type;
	public String Source;
	public String Target;

	/**
	 * Constructor to create DataslotBean
	 * @param type
	 * @param source
	 * @param target
	 */
	public DataslotBean(String type,String source,String target)
	{
		this.Type = type;		
		this.Source = source; 		
		this.Target = target;
	}
	
	/**
	 * Method to get the type of the DataSlot
	 * @return type Type of the DataSlot
	 * */
	public String getType()	{
		return this.Type;
	}
	
	/**
	 * Method to get the source of the DataSlot
	 * @return Source The source of the DataSlot
	 * */
	public String getSource()
	{
		return this.Source;
	}
	
	/**
	 * Method to get Target of the DataSlot
	 * @return Target Target of the DataSlot
	 * */
	public String getTarget()
	{
		return this.Target;
	}
	
}
