package com.pelvinor.sbm.bpmportal.web.view;

import com.pelvinor.BizSolo.beans.UserLocaleManager;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.service.JSONConverterService;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.View;

/**
 * PORTAL's common JSON view class. All views can implement this and overrite the render(Map model,
 * HttpServletRequest request, HttpServletResponse response method to render the model into
 * response or return null (for non ajax call).
 * 
 * @see ErrorView
 */
public class JSONView implements View {

	/**
	 * JSON response content type
	 */
	private static final String JSON_CONTENT_TYPE = "application/json"; // FIXME:
																		// Externalize
																		// the
																		// json
																		// view
																		// content
																		// type

	public String getContentType() {
		return "text/json;charset=UTF-8"; // FIXME: Externalize the json view
											// content type
	}

	/**
	 * Render the response in JSON Format
	 */
	public void render(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			/**
			 * Now, render the JSON Output!
			 */
			response.setContentType(getContentType());
			// The encoding must be set before getWriter, or the writer will not use UTF-8.
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/json;charset=UTF-8");

			PrintWriter writer = response.getWriter();

			HttpSession session = SessionManagement.getSession(request);
			// Get Date Formatter
			SimpleDateFormat formatter = null;
			// Without a "bean" attribute the formatter comes from the session's "bizManage" bean,
			// otherwise from the browser locale.
			if (session.getAttribute("bean") == null) {
				formatter = ((BizManageBean) session.getAttribute("bizManage")).getDateFormatter();
			} else {
				formatter = getUserDateFormatter(request);
			}

			// Every date in the model needs a formatter, so a missing one stops rendering before
			// anything is written.
			if (formatter == null) {
				throw new IllegalStateException("At JSON View date formatter can not be null.");
			}
			writer.write(JSONConverterService.getInstance().toJSON(model, formatter));
			writer.flush();
			writer.close();
		} catch (PortalException pe) {
			throw pe;
		} catch (Throwable e) {
			throw PortalUtil.self().getExceptionService().createException(
					"BM_PW14026",
					"JSONView.render(map, request, response)",
					new Object[] { model }, e);
		}
	}

	/**
	 * Builds a new formatter on each call from the locale's "DateFormat" resource pattern.
	 */
	protected SimpleDateFormat getUserDateFormatter(HttpServletRequest request) {
		Locale locale = UserLocaleManager.getBrowserLocale(request);
		String dateFormatStr = BizManageConfiguration.BizManageResources.getString(locale, "DateFormat");
		return new SimpleDateFormat(dateFormatStr, locale);
	}

}
