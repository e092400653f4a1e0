/*
 * Converts a list of strings into a JSON array of option objects, and reads such an array back
 * into a Vector of strings. toJSON marks the first entry selected and copies each string into both
 * label and value. toRawData prefers label over value.
 */
package com.pelvinor.sbm.bpmportal.web.propertyeditors;

import com.pelvinor.BizSolo.beans.Log;
import com.pelvinor.sbm.bpmportal.util.JSONConversionException;

import java.util.List;
import java.util.Vector;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/** 
 * Convert List object to JSON String and vice versa
 *
 */
public class ListDataModelConverter implements IDataModelConverter {

	/*
	 * (non-Javadoc)
	 * @see com.pelvinor.sbm.bpmportal.web.propertyeditors.IDataModelConverter#toJSON(java.lang.Object)
	 */
	public String toJSON(Object data) throws JSONConversionException {
		Log.log("ListDataModelConverter#toJSON converting data:   data=" + data, 2);
		String jsonStr = null;
		// Any input that is not a List yields null rather than an empty array.
		if (data instanceof List) {
			List list = (List) data;
			JSONArray dataModel = new JSONArray();
			Object tmpObj = null;
			for (int i = 0, length = list.size(); i < length; i++) {
				tmpObj = list.get(i);
				// Each element is cast to String, so a list holding a non-string element throws
				// ClassCastException.
				String text = (String) tmpObj;
				JSONObject option = new JSONObject();
				// Only index 0 is selected; for example, [a, b] gives selected true for a and
				// false for b.
				boolean selected = (i == 0) ? true : false;
				option.put("selected", selected);
				option.put("label", text);
				option.put("value", text);
				dataModel.add(i, option);
			}
			jsonStr = dataModel.toString();
			Log.log("ListDataModelConverter#toJSON json string: " + jsonStr, 1);
		}
		return jsonStr;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelvinor.sbm.bpmportal.web.propertyeditors.IDataModelConverter#toRawData(java.lang.String, java.lang.Class)
	 */
	public Object toRawData(String data, Class targetClass) throws JSONConversionException {
		Object retObject = null;
		Log.log("ListDataModelConverter#toRawData converting to raw data:   data=" + data + " ,targetClass=" + targetClass,
				1);
		// Null text, empty text, or text that does not start with [ returns null instead of an
		// empty list.
		if (data != null && data.length() != 0) {
			if (data.startsWith("[")) {
				List rawList = new Vector();
				JSONArray jsonList = JSONArray.fromObject(data);
				for (int i = 0, length = jsonList.size(); i < length; i++) {
					// Each array entry must be a JSON object, or this cast fails.
					JSONObject jsonObj = (JSONObject) jsonList.get(i);
					try {
						// label wins when present; otherwise value is read.
						String str = jsonObj.has("label") ? jsonObj.getString("label") : jsonObj.getString("value");
						rawList.add(str);
					} catch (JSONConversionException e) {
						throw e;
					}
				}
				Log
						.log("ListDataModelConverter#toRawData raw data object: " + rawList,
								1);
				retObject = rawList;
			}
		}
		return retObject;
	}
}
