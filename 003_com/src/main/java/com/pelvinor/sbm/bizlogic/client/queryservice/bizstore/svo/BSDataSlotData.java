package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * BSDataSlotData holds DataSlot Attributes and their values
 * This class will be returned by BSProcessInstanceData.getDataSlotList().get(i).
 * 
 */
public class BSDataSlotData implements Serializable
{
	static final long serialVersionUID = 4231874241936958845L;
	private final HashMap attributes;
	private long piid = -1;
	private BSDataSlotTemplateData metaData;

	/**
	 * The map is kept as given, not copied. PROCESSINSTANCEID must be a Long if present, and
	 * leaves piid at -1 when absent.
	 */
	BSDataSlotData(HashMap _attributes)
	{
		this.attributes = _attributes;
		Object obj = attributes.get("PROCESSINSTANCEID");
		if(obj != null)
			piid = ((Long)obj).longValue();	
		// Without DS_META_DATA, metaData stays null and every metadata getter below throws
		// NullPointerException.
		obj = attributes.get("DS_META_DATA");
		if(obj != null)
			metaData = (BSDataSlotTemplateData)obj;
	}

	/**
	 * Also in the BSDataSlotTemplateData
	 */
	public long getProcessTemplateID()
	{
		return metaData.getProcessTemplateID();
	}
	
	/**
	 * Also in the BSDataSlotTemplateData
	 */
	public String getProcessTemplateName()
	{
		return metaData.getProcessTemplateName();
	}
	
	/**
	 * This is also in BSProcessInstanceData
	 */
	public long getProcessInstanceID()
	{
		return piid;
	}
	
	/**
	 * Also in the BSDataSlotTemplateData
	 */
	public String getName()
	{
		return metaData.getName();
	}
	
	/**
	 * Also in the BSDataSlotTemplateData
	 */
	public String getType()
	{
		return metaData.getType();
	}
	
	/**
	 * Returns the value of the dataslot
	 */
	public Object getValue()
	{
		// Read from the map on each call, so it reflects later changes to the shared map.
		return attributes.get("DATASLOTVALUE");
	}
	
	/**
	 * Returns the size of the dataslot
	 * Also in the BSDataSlotTemplateData
	 */
	public int getSize()
	{
		return metaData.getSize(); 
	}
	
	/**
	 * Returns the scale of the dataslot
	 * Also in the BSDataSlotTemplateData
	 */
	public int getScale()
	{
		return metaData.getScale();
	}
	
	/**
	 * Also in the BSDataSlotTemplateData
	 */
	public boolean isGlobal()
	{
		return metaData.isGlobal();
	}
		
	public BSDataSlotTemplateData getMetaData()
	{
		return metaData;
	}
	
	@Override
	public String toString()
	{
		StringBuilder strBuff = new StringBuilder();
		strBuff.append("\n");
		strBuff.append("ATTRIBUTES ==> \n"+attributes);
		strBuff.append("\n");
		strBuff.append("METADATA = \n"+metaData);
		strBuff.append("\n");
		return strBuff.toString();
	}
}
