/*
 * Keeps subflow/alias pairs in MapData, with subflow names as keys and aliases as values;
 * getAliasName looks up an alias by subflow name.
 */
package com.pelvinor.sbm.processgraph.model;

import com.pelvinor.sbm.processgraph.util.MapData;

public class SubFlowWorkStep extends WorkStep{
	
	MapData[] subFlowData = null;
	/**
	 * Defaults to false, unlike the other steps' sync flags.
	 */
	boolean sync;
	
	SubFlowWorkStep(){}
	
	public String[] getSubFlowNames(){
		return MapData.getKeys(subFlowData);
	}
	public String[] getAliasNames(){
		return MapData.getValues(subFlowData);
	}
	public String getAliasName(String subFlowName){
		return  MapData.getValue(subFlowData,subFlowName);
	}	

	public MapData[] getSubFlowData(){
		return subFlowData;
	}	
	public boolean isSync(){
		return sync;
	}
		
}
