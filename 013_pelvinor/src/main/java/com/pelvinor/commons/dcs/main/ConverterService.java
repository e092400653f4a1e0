/*
 * Static entry point for conversions: convertToString goes through the shared DataProcessor, which
 * hands the work to the given GridConverter.
 */
package com.pelvinor.commons.dcs.main;

import com.pelvinor.commons.dcs.converter.GridConverter;

import java.util.Map;

import net.sf.json.JSONObject;

/**
 * Converts beans to JSON (through a GridConverter) and JSON back to beans.
 */
public class ConverterService {

	public static class DataProcessor {
		public String convertToString(Object pojo, Map<String, Object> metaData, GridConverter converter,
				ConverterResource cr) {
			return converter.convertToString(pojo, metaData, cr);
		}
	}

	private static final DataProcessor processor = new DataProcessor();

	public static DataProcessor getDataProcessor() {
		return processor;
	}

	public static String convertToString(Object pojo, Map<String, Object> metaData, ConverterResource cr) {
		// A new GridConverter is made per call; it has no fields, so nothing carries over between
		// calls.
		return processor.convertToString(pojo, metaData, new GridConverter(), cr);
	}

	public static Object convertToObject(String json, ConverterResource cr, Class<?> clazz) {
		// json-lib maps the JSON object's keys onto the properties of clazz.
		return JSONObject.toBean(JSONObject.fromObject(json), clazz);
	}
}
