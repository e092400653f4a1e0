package com.pelvinor.sbm.bpmportal.service;

import com.pelvinor.sbm.bpmportal.util.JSONConversionException;
import com.pelvinor.sbm.bpmportal.web.constants.WidgetConstants;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * This interface contains common methods for Java to JSON conversions.
 */
public interface IJSONConverterService {
	
	/**
	 * Converts a java object to JSON string.
	 */
	public String toJSON (Object data) throws JSONConversionException;

	/**
	 * Converts a java object to JSON string, formatting dates with dateFormat. SimpleDateFormat is
	 * not thread-safe, so an instance passed here must not be used by other threads during the
	 * call.
	 */
	public String toJSON (Object data, SimpleDateFormat dateFormat) throws JSONConversionException;

    /**
     * Converts a java object to JSON string using a custom bean processor.
     */
	public String toJSON (Object data, IJSONBeanProcessor customProcessor) throws JSONConversionException;
	
	/**
	 * Converts JSON string to a {@link List} object.
	 */
	public List toList (String json, Class clazz) throws JSONConversionException;	
	
	
	/**
	 * Converts Rawdata of type {@link List}, {@link Map} , or a single object into JSON string.
	 */
	public String toJSON (Object rawData, WidgetConstants.DataModelType dType) throws JSONConversionException;
	
	
	/**
	 * Converts JSON formated String into object equivalent to rawData.
	 */
	public Object toRawData (String json, WidgetConstants.DataModelType modelType, Class clazz) throws JSONConversionException;
	
	
	/**
	 * Converts JSON string to Map.The Map value can be a primitive java type or,
	 * a List or another Map.
	 * @param json
	 * @return A Map
	 */
	public Map toMap (String json);

}
