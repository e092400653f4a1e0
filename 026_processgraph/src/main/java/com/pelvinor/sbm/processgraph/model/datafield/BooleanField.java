/*
 * Holds a BOOLEAN process data field whose default is true, false or unset (null); FieldDataParser
 * fills it, and it answers true to isBoolean and isBasicDataType.
 */
package com.pelvinor.sbm.processgraph.model.datafield;

public class BooleanField extends DataField {
	
	Boolean defaultValue = null;
	Boolean[] choices = { Boolean.TRUE, Boolean.FALSE };
	
	
	BooleanField() {}
	

	@Override
	public boolean isBasicDataType() {
		return true;
	}
	

	public Boolean getDefaultValue() {
		return defaultValue;
	}
	
	
	@Deprecated
	public Boolean[] getChoices() {
		return choices;
	}


	@Override
	public boolean isBoolean() {
		return true;
	}
	

	public boolean isTrue() {
		// An unset default counts as false, so a null Boolean is never unboxed here.
		return (defaultValue != null && defaultValue);
	}


	@Override
	public Object toObject() {
		return defaultValue;
	}


	@Override
	public String toString() {
		return super.toString(defaultValue);
	}
	
	
}
