/*
 * Writes task JSON that TaskUtil builds from the model. If building fails, it writes a one-field
 * error object instead, and the finally block writes whichever string was set.
 */
package com.pelvinor.sbm.bpmportal.web.view;

import com.pelvinor.sbm.bpmportal.task.TaskUtil;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.UserProfile;

import java.io.PrintWriter;
import java.util.Map;

public class BmJSONView extends AbstractJSONView {

	protected void renderBMInternal(final Map<String, Object> model, PrintWriter out) {

		String jsonString = null;
		// The user name is read before the try so that a failure message can include it. A model
		// without a userProfile therefore throws before any output is written.
		String user = ((UserProfile) model.get("userProfile")).getName();
		try {
			// json generated here
			jsonString = TaskUtil.prepareJsonString(model);
		} catch (PortalException pe) {
			jsonString = prepareErrorMessage(pe);
		} catch (Throwable t) {
			jsonString = prepareErrorMessage(PortalUtil.self().getExceptionService().createException(
					"BM_PW16301", "BmJSONView.renderBMInternal(model,out)", new Object[] { user }, t));
		} finally {
			out.write(jsonString);
			out.flush();
		}
	}

	private String prepareErrorMessage(PortalException pe) {
		StringBuilder errorMsg = new StringBuilder();
		errorMsg.append("{\"success\" : \"false\", \"");
		errorMsg.append(ErrorView.PARAM_EXCEPTION_LOCALIZED_MESSAGE);
		errorMsg.append("\" : \"");
		// Backslashes are escaped before quotes so that the backslashes added for quotes are not
		// doubled. A null message becomes the text null.
		errorMsg.append(String.valueOf(pe.getMessage()).replace("\\", "\\\\").replace("\"", "\\\""));
		errorMsg.append("\"}");
		return errorMsg.toString();
	}
}
