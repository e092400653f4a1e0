package com.pelvinor.sbm.bizmanage.processreportgenerator;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.util.NLog;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Back end of the process report generator servlet and the console: report and parameter
 * storage, look-ups of templates, dataslots and resources.
 */
public class BizManageServices {

	/** reads the process templates again (after an application was installed) */
	public static void updateProcessTemplateIDs() {
		BizManageConfiguration.refreshProcessTemplateIDs();
	}

	/**
	 * Logs the failure and answers with an error page showing the message (and the failure's own
	 * message); a status above 0 is set on the response.
	 */
	public static void handleError(Exception e, String message, HttpServletResponse response, int status,
			HttpServletRequest request) throws IOException {
		NLog.portal.error(message, e);
		if (status > 0)
			response.setStatus(status);
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print("<html><head><title>Error</title></head><body><p class=\"error\">"
				+ StringEscapeUtils.escapeHtml(message) + "</p>");
		if (e != null && e.getMessage() != null)
			out.print("<p>" + StringEscapeUtils.escapeHtml(e.getMessage()) + "</p>");
		out.print("</body></html>");
		out.flush();
	}
}
