/*
 * Names a timeout action and its key/value parameters, and clone builds a copy with new MapData
 * entries.
 */
package com.pelvinor.sbm.processgraph.model.ext;

import com.pelvinor.sbm.processgraph.util.MapData;

public class TimeoutAction
{
	String name;
	MapData[] params;
	
	TimeoutAction()
	{
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public MapData[] getParams()
	{
		return this.params;
	}

	@Override
	@Deprecated
	public TimeoutAction clone()
	{
		TimeoutAction tAction = new TimeoutAction();
		tAction.name = name;
		// Null params stay null in the copy, and every entry of a non-null array must be non-null
		// because each is read to build its copy.
		if (params!=null) {
			MapData[] paramArr = new MapData[params.length];
			for (int index=0; index<paramArr.length; index++)
				paramArr[index] = new MapData(params[index].getKey(), params[index].getValue());
			
			tAction.params = paramArr;
		}
		
		return tAction;
	}
}
