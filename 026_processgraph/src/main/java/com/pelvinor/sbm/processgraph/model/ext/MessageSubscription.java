/*
 * Read-only view of a message subscription: its message name, count, correlation name and two
 * key/value mapping arrays, which same-package code fills in.
 */
package com.pelvinor.sbm.processgraph.model.ext;

import com.pelvinor.sbm.processgraph.util.MapData;

public class MessageSubscription
{
	String msgName;
	/**
	 * Starts at 1 when same-package code never sets it.
	 */
	int msgCount = 1;
	String corrName;
	MapData[] corrMapping;
	MapData[] msgMapping;
	
	MessageSubscription()
	{
	}
	
	public String getMessageName()
	{
		return this.msgName;
	}
	
	public int getMessageCount()
	{
		return this.msgCount;
	}
	
	public String getCorrName()
	{
		return this.corrName;
	}
	
	public MapData[] getCorrMapping()
	{
		return this.corrMapping;
	}
	
	public MapData[] getMessageMapping()
	{
		return this.msgMapping;
	}
}
