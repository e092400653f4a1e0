package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * BSDataSlotTemplateRS holds list of BSDataSlotTemplateData
 * 
 */
public class BSDataSlotTemplateRS extends QSResult implements Serializable
{
	static final long serialVersionUID = -7228662100659255881L;
	private static final String BSDATASLOTTEMPLATERS = "BSDataSlotTemplateRS";
	private List instanceDSList;
	private List globalDSList;
	
	/**
	 * With this constructor both lists stay null, so the list getters return null and
	 * hasIDS()/hasGDS() return false.
	 */
	BSDataSlotTemplateRS(HashMap attributes)
	{
		super(attributes);
	}
	
	BSDataSlotTemplateRS(List instDSList, List glblDSList, HashMap attributes)
	{
		super(attributes);
		// Both lists are stored by reference.
		this.instanceDSList = instDSList;
		this.globalDSList = glblDSList;
	}
	
	/**
	 * To fetch the BSDataSlotTemplateData based on specified index
	 * 
	 * @param index The location of data element to fetch
	 * @return BSDataSlotTemplateData BSDataSlotTemplateData
	 */
	public BSDataSlotTemplateData get(int index)
	{
		return (BSDataSlotTemplateData)(super.get(index,BSDATASLOTTEMPLATERS));
	}
	
	/**
	 * To fetch the BSDataSlotTemplateData based on specified data slot name
	 * 
	 * @param dsName Name of data slot 
	 * @return BSDataSlotTemplateData BSDataSlotTemplateData
	 */
	public BSDataSlotTemplateData get(String dsName)
	{
		// Searches the result's SVO list, not instanceDSList or globalDSList. The match is
		// case-insensitive, the first match wins, and null means no match.
		List svoList = getSVOList();
		for(int i=0;i<svoList.size();i++)
		{
			BSDataSlotTemplateData templateData = (BSDataSlotTemplateData)svoList.get(i);
			if(templateData.getName().equalsIgnoreCase(dsName))
				return templateData;
		}					
		return null;
	}
	
	/**
	 * Returns List of instance data slots
	 * @return List 
	 */
	public List getInstanceDSList()
	{
		return instanceDSList;
	}
	
	/**
	 * Returns List of global data slots
	 * @return List 
	 */
	public List getGlobalDSList()
	{
		return globalDSList;
	}
	
	/**
	 * Returns true if there is one or more instance data slot defined.
	 * @return boolean - flag
	 */
	public boolean hasIDS()
	{
		// A null list and an empty list both give false.
		if(instanceDSList != null && !instanceDSList.isEmpty())
			return true;
		
		return false;
	}

	/**
	 * Returns true if there is one or more global data slot defined.
	 * @return boolean - flag
	 */

	public boolean hasGDS()
	{
		if(globalDSList != null && !globalDSList.isEmpty())
			return true;
		else
			return false;
	}

}
