/*
 * Holds a LIST data field: the strings from a Values node, or null when none were given, and the
 * type attribute of the last value read.
 */
package com.pelvinor.sbm.processgraph.model.datafield;

import java.util.List;

public class ListField extends DataField {
	
	List<String> defaultValue = null;
	String valueType = null;
	
	
	ListField() {}

	
	@Override
	public boolean isBasicDataType() {
		return false;
	}
	

	public List<String> getDefaultValue() {
		return defaultValue;
	}

	
	@Deprecated
	public String getValueType() {
		return valueType;
	}


	@Override
	public Object toObject() {
		return defaultValue;
	}


	@Override
	public String toString() {
		// Prints the list's own text, such as [x, y].
		return super.toString(defaultValue);
	}


	@Override
	public boolean isList() {
		return true;
	}

}
