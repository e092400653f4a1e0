/*
 * Read-only accessors over the template's attribute map for a message-publishing work step. Each
 * getter calls BLConstants.single() and then casts the value stored under a fixed key. A missing
 * key yields null, and a value of another type throws ClassCastException.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;
import java.util.List;

public class MessagePublisherWSTemplate extends WorkStepTemplate {

	MessagePublisherWSTemplate(Session ses, HashMap attribs) {
		super(ses, attribs);
	}

	/**
	 * Returns handler 
	 * 
	 * @return handler name.
	 * @throws BizLogicClientException
	 */
	public String getHandler() throws BizLogicClientException {
		BLConstants.single();
		// The handler is read from the PERFORMER key.
		return (String) attributes.get("PERFORMER");
	}

	/**
	 * 
	 * @return channel name
	 */
	public String getChannelName() {
		BLConstants.single();
		return (String) attributes.get("CHANNEL_NAME");
	}

	/**
	 * 
	 * @return message name
	 */
	public String getMessageName() {
		BLConstants.single();
		return (String) attributes.get("MESSAGE_NAME");
	}

	/**
	 * 
	 * @return mapping array list
	 */
	public List getMessageMapping() {
		BLConstants.single();
		return (List) attributes.get("MESSAGE_MAPPING");
	}

}
