/*
 * Holds a LONG data field, also used for INTEGER declarations, with an optional Long default;
 * toObject returns the Long, and toString its digits or null when unset.
 */
package com.pelvinor.sbm.processgraph.model.datafield;

public class LongField extends DataField {
	
	Long defaultValue = null;
	Long[] choices;


	LongField() {}
	
	
	@Override
	public boolean isBasicDataType() {
		return true;
	}
	

	public Long getDefaultValue() {
		return defaultValue;
	}
	
	
	@Deprecated
	public Long[] getChoices() {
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
	public boolean isLong() {
		return true;
	}
	

}
