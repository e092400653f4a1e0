/*
 * Holds a DATETIME data field whose default is either a fixed Calendar or the @STARTTIME marker;
 * while the marker flag is set, toObject and toString give the marker text and ignore the
 * Calendar.
 */
package com.pelvinor.sbm.processgraph.model.datafield;

import java.util.Calendar;

public class DateTimeField extends DataField {
	
	Calendar defaultValue = null;
	boolean isStartTime = false;


	DateTimeField() {}
	
	
	@Override
	public boolean isBasicDataType() {
		return true;
	}

	
	public Calendar getDefaultValue() {
		return defaultValue;
	}
	
	
	public boolean isStartTime() {
		return isStartTime;
	}

	
	@Override
	public Object toObject() {
		// Callers of toObject must therefore accept a String as well as a Calendar.
		if (isStartTime)
			return "@STARTTIME";
		return defaultValue;
	}


	@Override
	public String toString() {
		if (isStartTime)
			return "@STARTTIME";
		return super.toString(defaultValue);
	}


	@Override
	public boolean isDateTime() {
		return true;
	}

	
}
