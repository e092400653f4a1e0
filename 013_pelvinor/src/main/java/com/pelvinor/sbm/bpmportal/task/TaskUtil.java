package com.pelvinor.sbm.bpmportal.task;

import com.pelvinor.sbm.bpmportal.util.JsonUtil;
import com.pelvinor.sbm.bpmportal.util.UserProfile;

import java.util.Map;

/**
 * Task helpers of the JSON views.
 */
public class TaskUtil {

	/**
	 * The JSON of the model's "data" (with its "count" when given) converted for the model's
	 * "userProfile" (locale, formats, labels).
	 */
	public static String prepareJsonString(Map<String, Object> model) throws Exception {
		UserProfile profile = (UserProfile) model.get("userProfile");
		Object count = model.get("count");
		return JsonUtil.getJSON(model.get("data"),
				JsonUtil.getDataOnlyMetaData(count == null ? null : Integer.valueOf(count.toString())),
				profile.getBizlogicConvRes());
	}
}
