package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 *	BSDataSlotRS holds repeated object instance of type BSDataSlotData
 *  This is Return Type of BSProcessInstanceData.getDataSlotList()
 * 
 */
public class BSDataSlotRS extends QSResult implements Serializable
{
	static final long serialVersionUID = -4338817793134676163L;
	private static final String BSDATASLOTRS = "BSDataSlotRS";
	
	/**
	 * Argument constructor
	 * @param attributes HashMap reference
	 */
	BSDataSlotRS(HashMap attributes)
	{
		super(attributes);
	}
	
	/**
	 * To fetch BSDataSlotData object of the specified index 
	 * 
	 * @param index The location of data element to fetch
	 * @return BSDataSlotData instance
	 */
	public BSDataSlotData get(int index)
	{
		return (BSDataSlotData)(super.get(index,BSDATASLOTRS));
	}
	
	
	/**
	 * To fetch the BSDataSlotData object using specified DataSlot Name.
	 * 
	 * @param dsName The Name of DataSlot to fetch
	 * @return BSDataSlotData instance
	 */
	public BSDataSlotData get(String dsName)
	{
		// Case-insensitive linear search where the first match wins and null is returned when none
		// match. A null dsName never matches, and an entry with a null name throws.
		List svoList = getSVOList();
		for(int i=0;i<svoList.size();i++)
		{
			BSDataSlotData dsData = (BSDataSlotData)svoList.get(i);
			if(dsData.getName().equalsIgnoreCase(dsName))
				return dsData;
		}					
		return null;
	}

}
