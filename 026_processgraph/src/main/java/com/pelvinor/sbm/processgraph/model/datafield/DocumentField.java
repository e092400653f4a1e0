/*
 * Holds a DOCUMENT data field whose default is a list of strings, plus two flags that the parser
 * reads from the AppendWith and MultiLine nodes.
 */
package com.pelvinor.sbm.processgraph.model.datafield;

import java.util.ArrayList;
import java.util.List;

public class DocumentField extends DataField {
	
	/**
	 * Starts empty, never null, and each non-blank DataValue adds to it, so two values give
	 * toString text such as [a, b].
	 */
	List<String> defaultValue = new ArrayList<String>();
	boolean editableByAuthor = false;
	boolean isBundle = false;


	DocumentField() {}
	
	
	@Override
	public boolean isBasicDataType() {
		return false;
	}

	
	public List<String> getDefaultValue() {
		return defaultValue;
	}
	
	
	public boolean isEditableByAuthor() {
		return editableByAuthor;
	}


	@Override
	public Object toObject() {
		return defaultValue;
	}


	@Override
	public String toString() {
		return super.toString(defaultValue);
	}


	public boolean isBundle() {
		return isBundle;
	}
	
	
}
