/*
 * Serialises portal data to JSON text through json-lib from one shared instance. Each toJSON
 * overload builds a fresh JsonConfig, which optionally formats dates or hands beans to a
 * processor, and passes it to convert. convert picks the JSON array or JSON object builder from
 * the data's shape and turns failures into conversion exceptions. No configuration is kept between
 * calls, so one call's date format or processor never affects another.
 */
package com.pelvinor.sbm.bpmportal.service;

import com.galletro.lang.DateTimeTZ;
import com.pelvinor.sbm.bpmportal.util.JSONConversionException;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.web.propertyeditors.DateJsonValueProcessor;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonBeanProcessor;

/**
 * Turns the portal's data into JSON (json-lib): a collection or array gives a JSON array, anything
 * else a JSON object; dates in a given format, beans of a processor's class through the processor.
 */
public class JSONConverterService {

	public static boolean z = false;

	/**
	 * Built eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final JSONConverterService self = new JSONConverterService();

	public static JSONConverterService getInstance() {
		return self;
	}

	public String toJSON(Object data) throws JSONConversionException {
		return convert(data, new JsonConfig());
	}

	public String toJSON(Object data, SimpleDateFormat dateFormat) throws JSONConversionException {
		JsonConfig config = new JsonConfig();
		// A null format registers nothing and leaves json-lib's own date output in place.
		if (dateFormat != null) {
			DateJsonValueProcessor dates = new DateJsonValueProcessor(dateFormat);
			// The same processor serves both date types, so a Date and a DateTimeTZ come out in
			// the same pattern.
			config.registerJsonValueProcessor(Date.class, dates);
			config.registerJsonValueProcessor(DateTimeTZ.class, dates);
		}
		return convert(data, config);
	}

	/** the processor writes the beans of its target class (IJSONBeanProcessor.getTargetClass()) */
	public String toJSON(Object data, JsonBeanProcessor processor) throws JSONConversionException {
		JsonConfig config = new JsonConfig();
		// A processor that does not implement IJSONBeanProcessor has no target class to register
		// under, so it is ignored and beans are written the default way.
		if (processor instanceof IJSONBeanProcessor)
			config.registerJsonBeanProcessor(((IJSONBeanProcessor) processor).getTargetClass(), processor);
		return convert(data, config);
	}

	private String convert(Object data, JsonConfig config) {
		try {
			// Null data skips the array test, since getClass would fail on it, and goes to
			// JSONObject.fromObject.
			if (data instanceof Collection || (data != null && data.getClass().isArray()))
				return JSONArray.fromObject(data, config).toString();
			return JSONObject.fromObject(data, config).toString();
		} catch (PortalException e) {
			throw e;
		} catch (RuntimeException e) {
			throw PortalUtil.self().getJsonConversionExceptionService()
					.createException("BM_PW16500", "JSONConverterService.toJSON(data)", e);
		}
	}
}
