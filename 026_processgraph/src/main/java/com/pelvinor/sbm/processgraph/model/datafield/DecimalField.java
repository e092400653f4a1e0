/*
 * Holds a DECIMAL data field with an optional BigDecimal default, and a precision and scale that
 * the parser reads from a Storage node.
 */
package com.pelvinor.sbm.processgraph.model.datafield;

import java.math.BigDecimal;

public class DecimalField extends DataField {
	
	BigDecimal defaultValue = null;
	/**
	 * Both stay 0 unless a Storage child is parsed for a field whose DataType is DECIMAL.
	 */
	int precision;
	int scale;
	BigDecimal[] choices;

	
	DecimalField() {}
	
	
	@Override
	public boolean isBasicDataType() {
		return true;
	}
	

	public BigDecimal getDefaultValue() {
		return defaultValue;
	}
	
	
	public int getPrecision() {
		return precision;
	}
	
	
	public int getScale() {
		return scale;
	}
	
	
	@Deprecated
	public BigDecimal[] getChoices() {
		return choices;
	}


	@Override
	public boolean isDecimal() {
		return true;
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
