/*
 * Carries a message type id plus a map of named attributes, which the accessors below read and
 * write in place; subclasses fill the map in their constructors.
 */
package com.pelvinor.sbm.bizlogic.message;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.io.Serializable;
import java.util.Map;

/**
 * Base class for messages exchanged with
 * SPM engine
 */
public class BLMessage implements Serializable {

	static final long serialVersionUID = 7623106788170251628L;
	/*
	 * Message Type
	 */
	protected String id;

	// map of attributes
	protected Map attributes;

	public BLMessage() {
	}

	public BLMessage(String id, Map attributes) {
		this.id = id;
		this.attributes = attributes;
	}

	public String getID() {
		return id;
	}

	public String getDescription() {
		// A missing description yields an empty string rather than null; a present value must be a
		// String or the cast fails.
		Object obj = attributes.get(BLConstants.single().DESCRIPTION);
		if (obj == null)
			return "";
		return (String) obj;
	}

	public Object getAttribute(String attribName) {
		return attributes.get(attribName);
	}

	public void setAttribute(String attribName, Object value) {
		attributes.put(attribName, value);
	}

	public Map getAttributes() {
		return this.attributes;
	}

	public void setAttributes(Map attributes) {
		this.attributes = attributes;
	}

}
