/*
 * Holds a publishing step's channel name, message name, handler and MapData messaging mappings,
 * exposed through plain getters.
 */
package com.pelvinor.sbm.processgraph.model;

import com.pelvinor.sbm.processgraph.util.MapData;

public class MessagePublisherWorkStep extends WorkStep{
	
	String channelName, messageName, handler;
	MapData[] messagingMapping;
	
	MessagePublisherWorkStep(){}

	public String getChannelName() {
		return channelName;
	}
	public String getMessageName() {
		return messageName;
	}
	public String getHandler() {
		return handler;
	}
	public MapData[] getMessagingMapping() {
		return messagingMapping;
	}
	
}
