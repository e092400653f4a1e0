/*
 * Work step that waits on message subscriptions. It holds a handler name, a wait-for-all flag
 * (true by default) and a deprecated sync flag (true by default).
 */
package com.pelvinor.sbm.processgraph.model;

import com.pelvinor.sbm.processgraph.model.ext.MessageSubscription;
import com.pelvinor.sbm.processgraph.util.ProcessUtil;

public class MessageSubscriberWorkStep extends WorkStep{
	
	MessageSubscription[] subscriptions;

	boolean waitForAll=true;
	String handler;
	boolean sync=true;	
	
	MessageSubscriberWorkStep(){}
	
	public MessageSubscription[] getSubscriptions(){
	    return subscriptions;
	}
	/**
	 * Returns the first subscription whose message name equals messageName exactly, case included,
	 * and skips null entries. A blank name or no match is passed to ProcessUtil.throwEx as PG_303,
	 * and a null array as PG_304, together with the step, process and application names.
	 */
	public MessageSubscription getSubscription(String messageName) {
		if ((messageName == null) || (messageName.trim().length() == 0)) 
			ProcessUtil.throwEx("PG_303","MessageSubscriberWorkStep.getSubscription(messageName)",messageName,"Subscription messageName",getName(),parent.getName(),parent.getApplicationName());
		if (null == subscriptions) ProcessUtil.throwEx("PG_304","MessageSubscriberWorkStep.getSubscription(messageName)","Subscription messageNames",getName(),parent.getName(),parent.getApplicationName());
		for (MessageSubscription msgSub : subscriptions)	{
			if ((null != msgSub) && (msgSub.getMessageName().equals(messageName))) return msgSub;
		}
		ProcessUtil.throwEx("PG_303","MessageSubscriberWorkStep.getSubscription(messageName)",messageName,"Subscription messageName",getName(),parent.getName(),parent.getApplicationName());
		return null;
	}
	
	public boolean isWaitForAll(){
		return waitForAll;
	}
	public String getHandler(){
		return handler;
	}	
	@Deprecated
	public boolean isSync(){
		return sync;
	}
	
}
