/*
 * A string-keyed store of XML text. getXML casts its result, so a non-String value put in through
 * the inherited put makes it throw ClassCastException.
 */
package com.pelvinor.sbm.bpmportal.bizsite.beans;

import java.util.Hashtable;

public class XMLBean extends Hashtable
{
	public XMLBean()
	{}

	public String getXML(String key)
	{
		return (String) super.get(key);
	}
	/**
	 * Hashtable rejects a null key or value with NullPointerException.
	 */
	public void setXML(String key, String val)
	{
		super.put(key, val);
	}
	public void removeXML(String key)
	{
		super.remove(key);
	}
}
