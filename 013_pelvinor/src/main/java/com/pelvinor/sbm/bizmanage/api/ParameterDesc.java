package com.pelvinor.sbm.bizmanage.api;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A named parameter with a type, a user prompt and one or more values. The first value added is
 * what getValue returns.
 */
public class ParameterDesc
{
	private String name="";
	private String type = "";
	private ArrayList values= null;
	private String userPrompt="";
	private boolean isDate=false;
	private String attrName = null;
	
	/**
	 * constructor to create parameter
	 */
	public ParameterDesc (String parName, String parType, Vector parValues, String parUserPrompt)
	{
		this.setName(parName);
		this.setType(parType);
		this.setValues(parValues);
		this.setUserPrompt(parUserPrompt);

	}
	/**
	 * constructor to create parameter with default value
	 */
	public ParameterDesc (String parName, String parType, String value, String parUserPrompt)
	{
		this.setName(parName);
		this.setType(parType);
		this.setValue(value);
		this.setUserPrompt(parUserPrompt);

	}
	/**
	 * sets parameter name
	 */

	private void setName (String parName)
	{
		this.name = parName;
	}
	/**
	 * returns the name of parameter
	 */
	public String getName ()
	{
		return this.name;
	}
	/**
	 *  sets parameter  type
	 */
	private void setType (String parType)
	{
		this.type = parType;
	}
	/**
	 * returns the parameter type
	 */
	public String getType ()
	{
		return this.type;
	}
	
	/**
	 * sets parameter values
	 */
	private void setValues (Vector values)
	{
		// Copies into a new ArrayList, so later changes to the Vector are not seen. A null Vector
		// makes the ArrayList constructor throw NullPointerException.
		this.values = new ArrayList (values);
	}
	/**
	 * sets parameter value
	 */
	public void setValue (String value)
	{
		if (values == null)
			values = new ArrayList();
		values.add(value);
	}
	/**
	 * returns the list of parameter value
	 */
	public ArrayList getValues ()
	{
		return this.values;
	}
	
	/**
	 * returns the value of a parameter
	 */
	public String getValue ()
	{
		// "" is returned only when no list exists. An empty list, as built from an empty Vector,
		// makes get(0) throw IndexOutOfBoundsException.
		if(values==null){
			return "";
		}
		
		return this.values.get(0).toString();
	}
	/**
	 * sets user prompt for a parameter
	 */
	private void setUserPrompt (String parUserPrompt)
	{
		this.userPrompt = parUserPrompt;
	}
	/**
	 * returns the user prompt for a parameter
	 */	
	public String getUserPrompt ()
	{
		return this.userPrompt;
	}
	
	/**
	 * set for parameters which are of Date type
	 */
	public void setIsDate (boolean dateB)
	{
		this.isDate = dateB;
	}
	public void setIsDate ()
	{
		this.isDate = true;
	}
	/**
	 * returns whether the parameter is of Date type
	 */
	public boolean isDate ()
	{
		return this.isDate;
	}
	public String getAttrName() {
		return this.attrName;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	
}
