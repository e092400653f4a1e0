/*
 * Entry step of a process, tagged by IStartStep, that carries message subscriptions, form data and
 * a deprecated sync flag that defaults to true.
 */
package com.pelvinor.sbm.processgraph.model;

import com.pelvinor.sbm.processgraph.model.ext.FormData;
import com.pelvinor.sbm.processgraph.model.ext.MessageSubscription;
import com.pelvinor.sbm.processgraph.util.ProcessUtil;

public class StartWorkStep extends WorkStep implements IStartStep{

	MessageSubscription[] subscriptions;
	boolean sync=true;	
	FormData formData;
	
	StartWorkStep(){}
	
	public MessageSubscription[] getSubscriptions(){
	    return subscriptions;
	}
	/**
	 * Same lookup as in MessageSubscriberWorkStep: an exact, case-sensitive match on the message
	 * name, where the first hit wins and null entries are skipped. A blank or unknown name gives
	 * PG_303, and having no subscriptions gives PG_304; the report includes the step, process and
	 * application names, so parent must be set.
	 */
	public MessageSubscription getSubscription(String messageName) {
		if ((messageName == null) || (messageName.trim().length() == 0)) 
			ProcessUtil.throwEx("PG_303","StartWorkStep.getSubscription(messageName)",messageName,"Subscription messageName",getName(),parent.getName(),parent.getApplicationName());
		if (null == subscriptions) ProcessUtil.throwEx("PG_304","StartWorkStep.getSubscription(messageName)","Subscription messageNames",getName(),parent.getName(),parent.getApplicationName());
		for (MessageSubscription msgSub : subscriptions)	{
			if ((null != msgSub) && (msgSub.getMessageName().equals(messageName))) return msgSub;
		}
		ProcessUtil.throwEx("PG_303","StartWorkStep.getSubscription(messageName)",messageName,"Subscription messageName",getName(),parent.getName(),parent.getApplicationName());
		return null;
	}
	@Deprecated
	public boolean isSync(){
		return sync;
	}
	
	public FormData getFormData() {
		return formData;
	}
}
