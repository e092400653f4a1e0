package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.commons.dcs.converter.GridConverter;
import com.pelvinor.commons.dcs.main.ConverterResource;
import com.pelvinor.commons.dcs.main.ConverterService;
import com.pelvinor.sbm.bpmportal.cache.UserSessionCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.JSONString;
import net.sf.json.JsonConfig;

/**
 * This class provides methods to facilitate JSON manipulation.
 */
@SuppressWarnings("rawtypes")
public class JsonUtil {

  /**
   * Shared config used only by toJSON for non-list objects; lists are serialized without it.
   */
  private static JsonConfig jsonConfig = new JsonConfig();

  public static JSONObject getJSONObject(JSONObject json, String path) {
    // The cast throws ClassCastException if the value at path is an array or another non-object
    // type.
    return (JSONObject) json.get(path);
  }

  @SuppressWarnings("unchecked")
  public static List<String> convertJSONArrayToList(JSONArray jsonArray) {
    // Unchecked cast: elements are whatever toJava produces and are not checked to be strings.
    return (List<String>) JSONSerializer.toJava(jsonArray);
  }

  public static JSONArray getJSONArray(JSONObject json, String path) {
    return (JSONArray) json.get(path);
  }

  public static JSONString getJSONString(JSONObject json, String path) {
    return (JSONString) json.get(path);
  }

  public static JSONObject convertToJsonObject(String message) {
    return JSONObject.fromObject(message);
  }

  public static List<String> convertToList(String message, String path) {
    // Parses message, takes the array under path and converts it; a failure at any step propagates
    // to the caller.
    return convertJSONArrayToList(getJSONArray(convertToJsonObject(message), path));
  }

  
  /** Converts a POJO to JSON using the given meta data and converter resource.
   * 
   * @param POJO to be returned
   * @param metaData
   * @param cr
   * @return JSON string
   */
  public static String getJSON(Object POJO, Map<String, Object> metaData, ConverterResource cr){
	  return ConverterService.convertToString(POJO, metaData, cr);
  }
  
  /**
   * return JSON without header
   * @param Object
   * @param cr
   * @return
   */
  public static String getJSONWoHeader(Object POJO, ConverterResource cr){
	// Same as getJSON with metadata that turns off the grid header.
	return ConverterService.convertToString(POJO, getHeaderDisabledMetaData(), cr);  
  }
  
  /**
   * Convert Header Meta Data
   * @return
   */
  public static Map<String, Object> getHeaderDisabledMetaData() {
      Map<String, Object> metaData = new HashMap<String, Object>();
      Map<String, Object> annotationOption = new HashMap<String, Object>();
      // Only the header flag is set; other grid options keep the converter's defaults.
      annotationOption.put("GridAnn.header", false);
      metaData.put("AnnotationOption", annotationOption);
      return metaData;
  }
    

   /**
   * convert POJO to JSON message.
   *
   * @param POJO
   * @return returns JSON string.
   */
  public static String toJSON(Object POJO) {
    try {
      // A List becomes a JSON array; anything else must convert to a JSON object.
      if (POJO instanceof List) {
        return JSONArray.fromObject(POJO).toString();
      } else {
        return JSONObject.fromObject(POJO, jsonConfig).toString();
      }
    } catch (PortalException pe) {
      throw pe; // catch and just rethrow.
    }
  }

  /** It is a common util function for controller classes the returns
   * the JSON string of POJO encoded/decoded (if any) using Dynamic
   * Converters. 
   *  for Calendar, Date, String, etc. using Dynamic Converters in same way 
   *  as Grid and JSON data is interchanged.
   *
   * @param POJO to be returned
   * @param ConverterResource cr
   * @return JSON string
   */
  public static String getJsonStr(Object POJO, ConverterResource cr)
       throws Exception {
  	// A null record count sets GridAnn.count to false, so the output has data only, with no header
  	// and no count.
  	Map<String, Object> metaData = getDataOnlyMetaData(null);
  	String JSON = ConverterService.convertToString(POJO, metaData, cr);
    return JSON;
  }

  /** It is a common util function for controller classes that converts
   * data posted from client from JSON to Java object encoded/decoded (if any)
   * using Dynamic Converters.
   * @param jData
   * @param class
   * @param ConverterResource cr
   * @return Java object.
   */
    public static Object getJsonObject(String jData, Class<?> clazz, ConverterResource cr)
            throws Exception {
    	Object POJO = ConverterService.convertToObject(jData, cr, clazz);
        return POJO;
    }

    /** It is a common util function for controller classes the returns
   * the JSON string of POJO encoded/decoded (if any) using Dynamic
   * Converters. 
   *
   * @param POJO to be returned
   * @param ConverterResource cr
   * @return JSON string
   */
  public static String getGridHeaderString(Object POJO, ConverterResource cr)
       throws Exception {
  	Map<String, Object> metaData = getHeaderOnlyMetaData();
  	// A fresh GridConverter is passed explicitly, so header output always goes through the grid
  	// converter.
  	GridConverter gridConverter = new GridConverter();
  	String JSON = ConverterService.getDataProcessor().convertToString(POJO, metaData, gridConverter, cr);
    return JSON;
  }

  /**
   * Convert Data Meta Data
   * @return
   */
  public static Map<String, Object> getDataOnlyMetaData(Integer numOfRecords) {
      Map<String, Object> metaData = new HashMap<String, Object>();
      Map<String, Object> annotationOption = new HashMap<String, Object>();
      annotationOption.put("GridAnn.data", true);
      annotationOption.put("GridAnn.header", false);
      // The count is stored as a string, e.g. 25 becomes "25"; with null, the count flag is false
      // and no value is set.
      if(numOfRecords != null){
    	  annotationOption.put("GridAnn.count", true);
    	  annotationOption.put("GridAnn.countValue", numOfRecords.toString());
      }else{
    	  annotationOption.put("GridAnn.count", false);
      }
      metaData.put("AnnotationOption", annotationOption);
      return metaData;
  }

  /**
   * Convert Header Meta Data
   * @return
   */
  private static Map<String, Object> getHeaderOnlyMetaData() {
      // Mirror of getDataOnlyMetaData: header on, data and count off.
      Map<String, Object> metaData = new HashMap<String, Object>();
      Map<String, Object> annotationOption = new HashMap<String, Object>();
      annotationOption.put("GridAnn.data", false);
      annotationOption.put("GridAnn.header", true);
      annotationOption.put("GridAnn.count", false);
      metaData.put("AnnotationOption", annotationOption);
      return metaData;
  }

  public static ConverterResource getJsonConverterResource(String loginName) {
      // Reads the converter resource from the user's cached profile, so a profile must already be
      // cached for loginName.
      return UserSessionCache.self().getUserProfileCache().get(loginName).getBizlogicConvRes();
  }
}
