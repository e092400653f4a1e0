/*
 * Holds one workstep row: piName, wsName and a fixed-size array of attribute values set and read
 * by column position; out-of-range indices throw ArrayIndexOutOfBoundsException.
 */
package com.pelvinor.sbm.bizmanage.aim;

public class WSProxy
{
	public String piName;
	public String wsName;
	
	private int attrCount;
	private Object[] values;
	
	public WSProxy(String piName, String wsName, int attrCount)
	{
		this.piName = piName;
		this.wsName = wsName;
		this.attrCount = attrCount;
		values = new Object[this.attrCount];
	}
	
	public void set(int attrIndex, Object value)
	{
		values[attrIndex] = value;
	}
	
	public Object get(int attrIndex)
	{
		return (values[attrIndex]);
	}
}
