/*
 * Defines what every process data field shares: its name, declared type text, description, access
 * flags, task-column position, format info and monitor mark. FieldDataParser fills these fields
 * directly through package access. Each shown subclass holds its own default value and returns it
 * from toObject. Each also overrides one of the isX type predicates to return true, while every
 * predicate returns false here.
 */
package com.pelvinor.sbm.processgraph.model.datafield;

import com.pelvinor.sbm.processgraph.model.ext.FieldFormatInfo;

public abstract class DataField {
	
	String fieldName;
	String dataType;
	String description;
	
	boolean isPublic = true;
	
	boolean bizManageAccess = true;
	boolean global = false;
	boolean taskColumn = false;
	/**
	 * Stays -1 unless an Access node of type BIZ_SITE_COLUMN carries an index attribute.
	 */
	int taskColumnIdx = -1;
	
	FieldFormatInfo formatInfo = null;
	/**
	 * The parser sets this when the field name equals the monitor field name passed to
	 * createFields.
	 */
	boolean isMonitorField;


	DataField() {}


	public abstract boolean isBasicDataType();
	
	
	public abstract Object toObject();
	
	
	public String getName() {
		return fieldName;
	}
	
	
	public String getDataType() {
		return dataType;
	}
	
	
	public String getDescription() {
		return description;
	}	
	
	
	public boolean isPublic() {
		return isPublic;
	}
	
	
	public boolean isBizManageAccess() {
		return bizManageAccess;
	}
	

	public boolean isGlobal() {
		return global;
	}
	
	
	public boolean isTaskColumn() {
		return taskColumn;
	}
	
	
	/** Returns the index of the taskdata field. */
	public int getTaskColumnIndex() {
		return taskColumnIdx;
	}
	
	
	public boolean isBoolean() {
		return false;
	}
	

	public boolean isDateTime() {
		return false;
	}
	

	public boolean isDecimal() {
		return false;
	}
	

	public boolean isDouble() {
		return false;
	}
	

	public boolean isList() {
		return false;
	}
	

	public boolean isLong() {
		return false;
	}

	
	public boolean isMap() {
		return false;
	}
	

	public boolean isString() {
		return false;
	}
	

	public boolean isXML() {
		return false;
	}
	
	
	public boolean isObject() {
		return false;
	}
	
	
	public FieldFormatInfo getDefaultFieldFormatInfo() {
		return formatInfo;
	}
	

	/**
	 * Compares the value with each element using equals. A null array or null value gives false
	 * instead of an error; choices {TRUE, FALSE} with value FALSE gives true.
	 */
	public static <T> boolean isValidChoice(T[] choices, T value) {
		if (choices == null || value == null)
			return false;
		for (T ele : choices)
			if (ele.equals(value))
				return true;
		return false;
	}
	
	
	/**
	 * Subclass toString methods use this so that an unset default prints as null instead of
	 * throwing.
	 */
	public <T> String toString(T defaultVal) {
		if (defaultVal != null)
			return defaultVal.toString();
		return null;
	}
	

	public boolean isMonitorDataField() {
		return false;
	}
	
	
}
