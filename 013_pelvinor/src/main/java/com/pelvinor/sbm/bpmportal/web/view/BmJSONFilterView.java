/*
 * Writes a JSON string taken from the model by indirection: the model's key entry names another
 * entry, whose String value is written, or empty text when that entry is absent.
 */
package com.pelvinor.sbm.bpmportal.web.view;

import java.io.PrintWriter;
import java.util.Map;

public class BmJSONFilterView extends AbstractJSONView {

	protected void renderBMInternal(final Map<String, Object> model, PrintWriter out) {
		String jsonString = null;
		Object value = null; 
		
		try {
			jsonString = (String) model.get((String)model.get("key"));
			if (null==jsonString) {
				jsonString = "";
			}
			
		} catch (Throwable t) {
			throw new RuntimeException("Error occurred in TaskListJSONView",
					t);
		} finally {
			out.write(jsonString);
			out.flush();			
		}
	}
}
