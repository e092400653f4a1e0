package com.pelvinor.sbm.bpmportal.web.propertyeditors;

import com.pelvinor.BizSolo.beans.Log;

import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * CollectionPropertyEditor is used to convert String representation of a collection.
 * The elements of the collection are separated via a String separator.
 * Default type of the collection objects is String.
 * Default separator is comma.
 *
 */
public class CollectionPropertyEditor extends PropertyEditorSupport {

	/**
	 * Only the default constructor uses this separator; every character in a separator string acts
	 * as a delimiter on its own.
	 */
	private static String DEFAULT_SEPARATOR = ",";

	private String separator;
	private boolean emptyAsNull;
	private Class classType;

	public CollectionPropertyEditor() {
		this(DEFAULT_SEPARATOR, String.class, false);
	}

	public CollectionPropertyEditor(String separator) {
		this(separator, String.class, false);
	}

	public CollectionPropertyEditor(String separator, boolean emptyAsNull) {
		this(separator, String.class, emptyAsNull);
	}

	public CollectionPropertyEditor(String separator, Class classType, boolean emptyAsNull) {
		super();
		this.emptyAsNull = emptyAsNull;
		this.separator = separator;
		this.classType = classType;
	}

	/**
	 * Converts String representation of a collection to an appropriate collection object.
	 *
	 * @param   text String representation of the collection object
	 */
	public void setAsText(String text) {
		// Blank text gives null or an empty list. A conversion failure is logged and rethrown
		// as an IllegalArgumentException.
		Log.log("CollectionPropertyEditor#setAsText has been invoked. text=" + text, 2);
		List objectList = new ArrayList();
		try {
			if (!StringUtils.isBlank(text)) {

				// Adjacent separators collapse and tokens are not trimmed: "a,,b" gives ["a","b"],
				// but "a, b" gives ["a"," b"].
				String[] tokens = StringUtils.split(text, separator);
				if (tokens != null) {
					for (int i = 0; i < tokens.length; i++) {
						// Only String and Long element types are accepted. A token that is not a
						// valid long fails the whole conversion.
						if (String.class.getName().equals(classType.getName())) {
							objectList.add(tokens[i]);
						} else if (Long.class.getName().equals(classType.getName())) {
							objectList.add(new Long(tokens[i]));
						} else {
							throw new IllegalStateException(classType + "class for CollectionPropertyEditor is not supported.");
						}
					}
				}
				setValue(objectList);
			} else {
				if (!emptyAsNull) {
					setValue(objectList);
				} else {
					setValue(null);
				}
			}
		} catch (Exception e) {
			Log.log("CollectionPropertyEditor#setAsText :", e, 4);
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		Log.log("CollectionPropertyEditor#setAsText successfully converted to collection object: " + getValue(),
				1);
	}

	/**
	 * Not supported; always throws IllegalStateException.
	 */
	public String getAsText() {
		throw new IllegalStateException("CollectionPropertyEditor.getAsText() is not supported.");
	}
}
