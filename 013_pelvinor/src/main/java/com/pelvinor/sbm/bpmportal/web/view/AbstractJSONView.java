package com.pelvinor.sbm.bpmportal.web.view;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.View;

/**
 *  Base class of all json view classes.
 *  This class is abstract i.e. subclasses must implement renderBMInternal and
 *  this class must not be instantiated
 * 
 * @see BmJSONView
 */
abstract class AbstractJSONView implements View {

	/**
	 * content type - text/json
	 */
	public String getContentType() {
		return "text/json;charset=UTF-8"; //FIXME: Externalize the json view content type
	}

	/**
	 * Final, so subclasses only supply the body. The content type is set before getWriter so its
	 * charset applies to the writer.
	 */
	public final void render(Map model, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		response.setContentType(getContentType());
		final PrintWriter out = response.getWriter();
		renderBMInternal(model, out);
	}

	protected abstract void renderBMInternal(Map<String, Object> model,
			PrintWriter out);

}
