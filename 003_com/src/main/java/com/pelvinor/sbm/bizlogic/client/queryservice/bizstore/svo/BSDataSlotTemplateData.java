/*
 * Wraps a map of data slot metadata. The template id and name are read once in the constructor,
 * while name, type, size, scale and the global flag are read from the map on each call. Missing
 * size or scale entries give -1 and a missing global flag gives false. getScale refuses any slot
 * whose type is not DECIMAL.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * BSDataSlotTemplateData holds DATASLOTS Metadata
 * This class will be returned by BSDataSlotTemplateData[RS].get(i)
 * 
 */
public class BSDataSlotTemplateData implements Serializable
{
	static final long serialVersionUID = 5732815969803440633L;
	private long ptid = -1;
	private final String ptName;
	private final HashMap attributes;

	BSDataSlotTemplateData(HashMap _attributes)
	{
		this.attributes = _attributes;
		Object obj = attributes.get("PROCESSTEMPLATEID");
		// With no template id entry, ptid keeps its initial -1.
		if(obj != null)
			ptid = ((Long)obj).longValue();
		this.ptName = (String)attributes.get("PROCESSTEMPLATENAME");
	}

	public long getProcessTemplateID()
	{
		return ptid;
	}
	
	public String getProcessTemplateName()
	{
		return ptName;
	}
	
	public String getName()
	{
		return (String)attributes.get("DATASLOTNAME");
	}
	
	public String getType()
	{
		return (String)attributes.get("DATASLOTTYPE");
	}
	
	/**
	 * Returns the size of the dataslot, or -1 if it is not set
	 */
	public int getSize()
	{
		Object obj = attributes.get("DATASLOTSIZE");
		if(obj != null)
			return ((Integer)obj).intValue();
		return -1;
	}
	
	/**
	 * Returns the scale of the dataslot if the type is DECIMAL type 
	 */
	public int getScale()
	{
		// The constant is the receiver, so a null type also fails this test and throws the
		// explanatory exception instead of a NullPointerException.
		if(!"DECIMAL".equals(getType()))
		{
			String err = "Scale is defined only for DECIMAL type of dataslots."+
								"The dataslot <" + getName() + ">"+
								" is of type <" +getType() + ">";
			throw new RuntimeException(err);
		}
		
		// A DECIMAL slot with no scale entry yields -1.
		Object obj = attributes.get("DATASLOTSCALE");
		if(obj != null)
			return ((Integer)obj).intValue();
		return -1;
	}
	
	public boolean isGlobal()
	{
		Object obj = attributes.get("IS_GLOBAL");
		if(obj != null)
			return ((Boolean)obj).booleanValue();
		return false;
	}
	
	@Override
	public String toString()
	{
		StringBuilder strBuff = new StringBuilder();
		strBuff.append("\n");
		strBuff.append("ATTRIBUTES ==> \n"+attributes);
		strBuff.append("\n");
		// The flag is computed through isGlobal, so a missing entry prints as false.
		strBuff.append("ISGLOBAL ==> \n"+isGlobal());
		strBuff.append("\n");
		
		return strBuff.toString();
	}
	
}
