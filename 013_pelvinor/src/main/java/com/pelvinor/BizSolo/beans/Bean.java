package com.pelvinor.BizSolo.beans;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * The properties of a running BizSolo application (session attribute "bean"): named values the
 * application's actions and pages share.
 */
public class Bean implements Serializable {

	private final Map<String, Object> props = new Hashtable<String, Object>();

	public Object getPropObject(String name) {
		return props.get(name);
	}

	/** the property as text, null when it is not set */
	public String getPropString(String name) {
		Object v = props.get(name);
		return v == null ? null : v.toString();
	}

	/** the property as a number, 0 when it is not set */
	public long getPropLong(String name) {
		Object v = props.get(name);
		return v == null ? 0L : v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
	}

	public void setPropObject(String name, Object value) {
		if (value == null)
			props.remove(name);
		else
			props.put(name, value);
	}
}
