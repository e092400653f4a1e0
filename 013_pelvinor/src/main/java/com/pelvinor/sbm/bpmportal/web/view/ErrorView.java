package com.pelvinor.sbm.bpmportal.web.view;

import com.pelvinor.sbm.bpmportal.service.JSONConverterService;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.View;

/**
 * PORTAL's common error view class
 * 
 */
public class ErrorView implements View {

	/**
	 * JSON response content type
	 */
	private static final String JSON_CONTENT_TYPE = "application/json";

	/**
	 * Web response status code
	 */
	private static final int STATUS_CODE = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;

	/*
	 * Keys used in the model and in the JSON error response.
	 */
	public static final String PARAM_EXCEPTION = "exception";

	public static final String PARAM_EXCEPTION_LOCALIZED_MESSAGE = "exceptionLocalizedMessage";

	public static final String PARAM_EXCEPTION_CAUSE = "exceptionCause";

	public static final String PARAM_EXCEPTION_STACK_TRACE = "exceptionStackTrace";

	/**
	 * @return web response code
	 */
	public int getStatusCode() {
		return STATUS_CODE;
	}

	/**
	 * @return web response content type
	 */
	public String getContentType() {
		return JSON_CONTENT_TYPE;
	}

	/**
	 * Render the header and the exception in JSON format
	 */
	public void render(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Status and content type are set before getWriter is called.
		response.setStatus(getStatusCode());
		response.setContentType(getContentType());

		PrintWriter writer = response.getWriter();

		Map errors = new HashMap();

		try {
			// Extract the model objects
			Iterator keysIter = model.keySet().iterator();
			// Only the "exception" entry is used, and only if it is a PortalException. Other model
			// entries never reach the output, and without one the errors map stays empty.
			while (keysIter.hasNext()) {
				// If the model contains PortalException then add it to the
				// errors object
				if (model.get(PARAM_EXCEPTION) instanceof PortalException) {
					PortalException portalException = (PortalException) model.get(PARAM_EXCEPTION);
					errors.put(PARAM_EXCEPTION_LOCALIZED_MESSAGE, escape(portalException.getLocalizedMessage()));
					// When details are hidden the keys remain but hold empty strings, so clients
					// see the same shape.
					if (!PortalUtil.self().getConfig().isHideErrorDetail()) {
						errors.put(PARAM_EXCEPTION_CAUSE, portalException.getCause());
						errors.put(PARAM_EXCEPTION_STACK_TRACE, escape(getStackTrace(portalException)));
					} else {
						errors.put(PARAM_EXCEPTION_CAUSE, "");
						errors.put(PARAM_EXCEPTION_STACK_TRACE, "");
					}
				}
				keysIter.next();
			}
			// Use external JSON generator library to convert errors object to
			// JSON string
			writer.write(JSONConverterService.getInstance().toJSON(errors));
			writer.flush();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the full printed stack trace as text.
	 */
	protected String getStackTrace(PortalException e) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = null;
		try {
			printWriter = new PrintWriter(stringWriter);
			e.printStackTrace(printWriter);
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (printWriter != null) {
				try {
					printWriter.close();

				} catch (Exception e2) {
				}
			}
			if (stringWriter != null) {
				try {
					stringWriter.close();
				} catch (Exception e2) {
				}
			}
		}
		return stringWriter.toString();
	}

	/**
	 * Replaces double quotes with &quot;, so say "x" becomes say &quot;x&quot;. Null stays null.
	 */
	protected String escape(String str) {
		try {
			if (str == null) {
				return null;
			}
			str = str.replaceAll("\"", "&quot;");
		} catch (PortalException e) {
			throw e;
		}
		return str;
	}
}
