/*
 * Base for business messages whose named properties can be read by XPath from the message's XML
 * payload. The message descriptor is looked up once by message name and then cached, and so is the
 * parsed payload. Both caches are transient, so after deserialization they are rebuilt from the
 * subclass's getMessageName and getPayload. evaluateXPath returns null whenever a property cannot
 * be resolved this way, so a subclass can then try another source.
 */
package com.pelvinor.sbm.bizlogic.messaging.subscriber;

import com.pelvinor.sbm.bizlogic.messaging.BLMessageException;
import com.pelvinor.sbm.bizlogic.messaging.MsgErrorHandler;
import com.pelvinor.sbm.messaging.core.MDService;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.messaging.svo.MessageProperty;
import com.pelvinor.sbm.util.jax.XMLUtil;
import com.pelvinor.sbm.util.jax.XPathUtil;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;

public abstract class BLBizMessage implements BizMessage {

	static final long serialVersionUID = 8962403666079845519L;

	private transient MessageDescriptor msgDescr;
	private transient Document payloadDoc;

    /**
     * -1 means no ID has been assigned yet; BizJMSMessage.toString tests for this value.
     */
    protected long id = -1;
    
    public abstract boolean isSerializable();
	
	public MessageDescriptor getMessageDescriptor() {
		if (null == msgDescr) {
			String msgName = getMessageName();
			msgDescr = MDService.self().getMessageDescriptor(msgName);
		}
		
		return msgDescr;
	}

	/**
	 * Returns null, never throws past the try, in several cases: the descriptor has no such
	 * property, its XPath is blank or not absolute (it must start with "/"), the payload is null,
	 * or parsing or evaluation fails in any way.
	 */
	protected String evaluateXPath(String propName) {
		MessageProperty msgProp = getMessageDescriptor().getProperty(propName);
		if (null == msgProp)
			return null;
		
		String xpath = msgProp.getXPath();
		if (null == xpath || xpath.trim().length() == 0 || (! xpath.startsWith("/")))
			return null;
		
		String payload = getPayload();
		try {
			if (payload == null)
				return null;
			
			return XPathUtil.evaluateToString(getPayloadDocument(), 
					xpath,	getMessageDescriptor().getNamespaces(), 
					XPathConstants.NODESET);
		} catch (Throwable th) {
			return null;
		}
	}
	
	/**
	 * Parses the payload on the first call and reuses the Document after that; if parsing throws,
	 * the cache stays null and the next call parses again.
	 */
	protected Document getPayloadDocument() throws Exception {
		if (payloadDoc != null)
			return payloadDoc;
		
		String payload = getPayload();
		payloadDoc = XMLUtil.getDocument(payload, false);
		
		return payloadDoc;
	}

	/**
	 * Builds the exception but does not throw it, so callers write "throw propertyNotFound(...)".
	 */
	protected BLMessageException propertyNotFound(String propType, String propName, Exception ex) {
		return MsgErrorHandler.createEx("BizLogic_ERR_3610", "BizJMSMessage.propertyNotFound",
				new Object[] {propType, propName, getMessageName()}, ex);
	}

	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}
}
