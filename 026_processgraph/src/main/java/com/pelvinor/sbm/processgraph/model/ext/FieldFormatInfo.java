/*
 * Holds one form field's display settings (type, label, size, required, editable, password flags)
 * plus its validation strings and key/value choices. Same-package code builds it through the
 * package-private constructor and sets the fields directly, and callers read them through the
 * getters. clone copies the scalar settings and shares the validations array, but builds new
 * MapData entries for the choices, so calling setValue on a copied choice leaves the original
 * unchanged.
 */
package com.pelvinor.sbm.processgraph.model.ext;

import com.pelvinor.sbm.processgraph.constants.ProcessConstants;
import com.pelvinor.sbm.processgraph.util.MapData;

/**
 * This class represents the formatting information for a
 * field in a taskform.
 *
 */
public class FieldFormatInfo
{
	String fieldName = null;
	ProcessConstants.FieldType type = null;
	String label = null;
	int displaySize;
	boolean required;
	boolean editable;
	boolean password;
	String[] validations = null;	// null if no validations
	MapData[] choices = null;		// null if no options
	
	FieldFormatInfo()
	{
	}
	
	public String getFieldName()
	{
		return this.fieldName;
	}
	
	public ProcessConstants.FieldType getType()
	{
		return this.type;
	}
	
	public String getLabel()
	{
		return this.label;
	}
	
	public int getDisplaySize()
	{
		return this.displaySize;
	}
	
	public boolean isRequired()
	{
		return this.required;
	}
		
	public boolean isEditable()
	{
		return this.editable;
	}
	
	public boolean isPassword()
	{
		return this.password;
	}
	
	public String[] getValidations()
	{
		return this.validations;
	}
	
	public MapData[] getChoices()
	{
		return this.choices;
	}

	@Override
	@Deprecated
	public FieldFormatInfo clone() {
		FieldFormatInfo format = new FieldFormatInfo();
		format.fieldName = this.fieldName;
		format.type = this.type;
		format.label = this.label;
		format.displaySize = this.displaySize;
		format.required = this.required;
		format.editable = this.editable;
		format.password = this.password;
		
		// validations are shared, not copied
		format.validations = this.validations;
		
		// The copy keeps choices null when the source is null or has zero length, so an empty
		// source array comes back as null, not as an empty array.
		format.choices = null;
		if (this.choices!=null && this.choices.length>0) {
			format.choices = new MapData[this.choices.length];
			// The new array keeps the source length, and null slots stay null, so positions match
			// the original: a three-slot array with a null in the middle gives a three-slot copy
			// with a null in the middle.
			for (int cnt=0 ; cnt<this.choices.length; cnt++) {
				if (this.choices[cnt]!=null)
					format.choices[cnt] = new MapData(this.choices[cnt].getKey(), this.choices[cnt].getValue());
			}
		}
		
		return format;
	}
}
