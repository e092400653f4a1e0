/*
 * Writes a status object built from the model's success flag, error status and message, or an
 * error status built from a caught exception. JsonUtil serializes it with the profile's conversion
 * resource when a profile exists.
 */
package com.pelvinor.sbm.bpmportal.web.view;

import com.pelvinor.sbm.bpmportal.filter.data.StatusBean;
import com.pelvinor.sbm.bpmportal.util.JsonUtil;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.UserProfile;

import java.io.PrintWriter;
import java.util.Map;

public class BmStatusView extends AbstractJSONView {

	protected void renderBMInternal(final Map<String, Object> model, PrintWriter out) {
		StatusBean statusBean = null;
		UserProfile userProfile = null;
		try {
			userProfile = (UserProfile) model.get("userProfile");
			// Calling getName makes a missing profile fail here, so an error status is written
			// instead.
			userProfile.getName();
			// Unboxing a missing successAttr also throws, which leads to the same error path.
			boolean success = (Boolean) model.get("successAttr");
			String type = (String) model.get("errorStatus");
			String msg = (String) model.get("message");
			statusBean = new StatusBean(success, type, msg);
		} catch (PortalException pe) {
			statusBean = new StatusBean(false, "error", pe.getMessage());
		} catch (Throwable t) {
			statusBean = new StatusBean(false, "error", t.getMessage());
		} finally {
			out.write(JsonUtil.getJSONWoHeader(statusBean, userProfile != null ? userProfile.getBizlogicConvRes() : null));
			out.flush();
		}
	}

}
