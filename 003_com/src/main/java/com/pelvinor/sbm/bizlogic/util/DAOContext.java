/*
 * Wraps a string-keyed map of attributes for data-access code, read and written one key at a time.
 */
package com.pelvinor.sbm.bizlogic.util;

import java.util.HashMap;
import java.util.Map;

public class DAOContext {

	private Map<String, Object> attributes = null;

	public DAOContext(Map<String, Object> attributes) {
		if (attributes == null)
			throw new RuntimeException("Attributes Map passed can not be null.");
		// The caller's map is kept, not copied, so outside changes show here too.
		this.attributes = attributes;
	}

	public DAOContext() {
		this.attributes = new HashMap<String, Object>();
	}

	public void put(String key, Object value) {
		attributes.put(key, value);
	}

	public Object get(String key) {
		return attributes.get(key);
	}

	public Map<String, Object> getAll() {
		return attributes;
	}

}
