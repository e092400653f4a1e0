/*
 * Holds a DOUBLE data field with an optional Double default taken from the DataValue text; when it
 * is unset, toObject and toString return null.
 */
package com.pelvinor.sbm.processgraph.model.datafield;

public class DoubleField extends DataField {
	
	Double defaultValue = null;
	Double[] choices;

	
	DoubleField() {}

	
	@Override
	public boolean isBasicDataType() {
		return true;
	}
	

	public Double getDefaultValue() {
		return defaultValue;
	}
	
	
	@Deprecated
	public Double[] getChoices() {
		return choices;
	}


	@Override
	public Object toObject() {
		return defaultValue;
	}


	@Override
	public String toString() {
		return super.toString(defaultValue);
	}


	@Override
	public boolean isDouble() {
		return true;
	}
	
	
}
