/*
 * Defines the contract for turning a data model into JSON text and back into an object of a
 * requested class.
 */
package com.pelvinor.sbm.bpmportal.web.propertyeditors;

import com.pelvinor.sbm.bpmportal.util.JSONConversionException;

public interface IDataModelConverter {

	public abstract String toJSON(Object data) throws JSONConversionException;

	public abstract Object toRawData(String data, Class targetClass) throws JSONConversionException;

}
