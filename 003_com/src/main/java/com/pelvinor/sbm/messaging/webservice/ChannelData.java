/*
 * Carries a channel's name and attribute map. The no-argument constructor plus setters lets a bean
 * serializer fill it field by field, while the two-argument constructor sets both at once.
 */
package com.pelvinor.sbm.messaging.webservice;

import java.io.Serializable;
import java.util.Map;

/**
 * A channel as it travels through MessageWebService (Axis bean: name and channel attributes).
 */
public class ChannelData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * Kept as given, not copied; its values must be serializable for the object to serialize.
	 */
	private Map<String, Object> attributes;

	public ChannelData() {
	}

	public ChannelData(String name, Map<String, Object> attributes) {
		this.name = name;
		this.attributes = attributes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, Object> attributes) {
		this.attributes = attributes;
	}
}
