/*
 * Describes a message-publisher workstep: fixed channel and message names, a publisher handler
 * class name kept in the inherited performer field, and a list of mapping maps with COPY_FROM and
 * COPY_TO keys. A blank handler falls back to the default JMS publisher class. setAttributes
 * routes a PERFORMER attribute through the same fallback. getSlotMapping turns the mapping list
 * into a map from message property to data slot name.
 */
package com.pelvinor.sbm.bizlogic.server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WFMessagePublisherWS extends WFWorkstep {

	static final long serialVersionUID = 278269051609396730L;

	final static String DEFAULT_JMS_HANDLER = "com.pelvinor.sbm.bizlogic.messaging.publisher.BLJMSMessagePublisher";

	private final String channelName;

	private final String messageName;

	private List messageMapping;

	public WFMessagePublisherWS(final String name, final String handler, final String channelName, final String messageName) {

		// publisher workstep type
		typeTag = 111;
		super.setName(name);
		setHandler(handler);
		this.channelName = channelName;
		this.messageName = messageName;
	}

	public void setMessageMapping(final List messageMapping) {
		this.messageMapping = messageMapping;
	}

	/**
	 * A null, empty or whitespace-only name, such as " ", stores DEFAULT_JMS_HANDLER, so
	 * getHandler never returns a blank value.
	 */
	public final void setHandler(String handler) {
        if (handler == null || handler.trim().isEmpty()) {
            handler = DEFAULT_JMS_HANDLER;
        }
		hasPerformer = handler;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getMessageName() {
		return messageName;
	}

	public List getMessageMapping() {
		return messageMapping;
	}

	public String getHandler() {
		return hasPerformer;
	}

	/**
	 * PERFORMER is removed from the caller's map, so the superclass never receives it and the
	 * handler default still applies.
	 */
	public void setAttributes(final HashMap hm) {
		for (final Iterator iter = hm.keySet().iterator(); iter.hasNext();) {
			final String key = (String) iter.next();
			if (key.equals("PERFORMER")) {
				setHandler((String) hm.get(key));
				iter.remove();
			}
		}
		super.setAttributes(hm);
	}

	public HashMap getAttributes() {
		final HashMap attributes = new HashMap();
		attributes.put("CHANNEL_NAME", getChannelName());
		attributes.put("MESSAGE_NAME", getMessageName());
		attributes.put("MESSAGE_MAPPING", messageMapping);
		// The superclass attributes are added last, so they replace any entries with the same
		// keys.
		attributes.putAll(super.getAttributes());
		return attributes;
	}

	public HashMap getSlotMapping() {
		final HashMap mapping = new HashMap();

		for (final Object obj : messageMapping) {
			final HashMap map = (HashMap) obj;
			String dsName = (String) map.get("COPY_FROM");
			final String propName = (String) map.get("COPY_TO");

			if (propName == null || dsName == null) {
				continue;
			}

			if ((dsName.startsWith("@")) && (dsName.length() > 1)) {
				dsName = dsName.substring(1);
			}

			mapping.put(propName, dsName);
		}

		return mapping;
	}

	/**
	 * Always returns true once both checks have run.
	 */
	public boolean validate() {
		super.validate();

		validateSubscriptionMapping(messageMapping);

		return true;
	}
}
