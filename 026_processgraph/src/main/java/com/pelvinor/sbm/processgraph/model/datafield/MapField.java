/*
 * Holds a MAP data field: string key/value pairs from an Entries node, or null when there were
 * none, plus the valueType attribute of the Entries node.
 */
package com.pelvinor.sbm.processgraph.model.datafield;

import java.util.Map;

public class MapField extends DataField {
	
	Map<String, String> defaultValue = null;
	String valueType = null;
	
	
	MapField() {}


	@Override
	public boolean isBasicDataType() {
		return false;
	}
	

	public Map<String, String> getDefaultValue() {
		return defaultValue;
	}

	
	public String getValueType() {
		return valueType;
	}


	@Override
	public Object toObject() {
		return defaultValue;
	}


	@Override
	public String toString() {
		// The parser stores a HashMap, so the printed entry order need not match the XML order.
		return super.toString(defaultValue);
	}


	@Override
	public boolean isMap() {
		return true;
	}
	
	
}
