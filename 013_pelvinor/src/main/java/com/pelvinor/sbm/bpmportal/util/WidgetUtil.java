/*
 * Turns a widget's settings into the parameter maps its database queries take, and builds the
 * query string of a widget's target URL. The task-analysis and instance-analysis builders read the
 * same getters and share analysisMap(), so both maps have the same keys. The alerts map has its
 * own key set. Each call builds a new HashMap the caller owns.
 */
package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bpmportal.domain.AlertsWidget;
import com.pelvinor.sbm.bpmportal.domain.InstanceAnalysisWidget;
import com.pelvinor.sbm.bpmportal.domain.TaskAnalysisWidget;
import com.pelvinor.sbm.bpmportal.domain.Widget;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Parameters of the widget SQL maps (taskanalysis, instanceanalysis, alerts) and the query string
 * of a widget's target URL.
 */
public class WidgetUtil {

	/**
	 * Same keys as the instance-analysis map; only the widget type differs.
	 */
	public static Map<String, Object> prepareTaskAnalysisMap(long id, TaskAnalysisWidget w) {
		return analysisMap(id, w.getApplications(), w.getStatus(), w.getPriority(), w.getSortColumn(),
				w.getSortOrder(), w.getDueDate(), w.getFilterName(), w.getFetchSize());
	}

	public static Map<String, Object> prepareInstanceAnalysisMap(long id, InstanceAnalysisWidget w) {
		return analysisMap(id, w.getApplications(), w.getStatus(), w.getPriority(), w.getSortColumn(),
				w.getSortOrder(), w.getDueDate(), w.getFilterName(), w.getFetchSize());
	}

	/**
	 * Uses the singular key "application" and date-range keys in place of the analysis keys.
	 */
	public static Map<String, Object> prepareAlertsWidgetMap(long id, AlertsWidget w) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("widgetId", Long.valueOf(id));
		// A null application becomes "" so the query never sees null here; severity and sortColumn
		// may still be null.
		m.put("application", w.getApplication() == null ? "" : w.getApplication());
		m.put("severity", w.getSeverity());
		m.put("recFromDate", Long.valueOf(w.getRecFromDate()));
		m.put("recToDate", Long.valueOf(w.getRecToDate()));
		m.put("sortColumn", w.getSortColumn());
		m.put("sortOrder", Integer.valueOf(w.getSortOrder()));
		m.put("fetchSize", Integer.valueOf(w.getFetchSize()));
		return m;
	}

	/**
	 * Numbers are boxed so the map holds objects. Only applications is defaulted; status,
	 * priority, sortColumn and filterName pass through as given, null included.
	 */
	private static Map<String, Object> analysisMap(long id, String applications, String status, String priority,
			String sortColumn, int sortOrder, long dueDate, String filterName, int fetchSize) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("widgetId", Long.valueOf(id));
		m.put("applications", applications == null ? "" : applications);
		m.put("status", status);
		m.put("priority", priority);
		m.put("sortColumn", sortColumn);
		m.put("sortOrder", Integer.valueOf(sortOrder));
		m.put("dueDate", Long.valueOf(dueDate));
		m.put("filterName", filterName);
		m.put("fetchSize", Integer.valueOf(fetchSize));
		return m;
	}

	/**
	 * The target URL's parameters as a query string (name=value&amp;...), values encoded unless the
	 * URL came encoded; null when there are none.
	 */
	public static String getEncodedURLParam(Widget widget, String encoding) {
		// A null or empty map returns null rather than "", so callers must check for null.
		Map params = widget.getTargetUrlMap();
		if (params == null || params.isEmpty())
			return null;
		StringBuilder sb = new StringBuilder();
		try {
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				// A null value yields "name=" with nothing after the equals sign.
				String v = e.getValue() == null ? "" : e.getValue().toString();
				// The separator goes before every entry but the first, so there is no leading or
				// trailing '&'. Order follows the map's own iteration order.
				if (sb.length() > 0)
					sb.append('&');
				// Keys are never encoded. For example, {q=a b} with UTF-8 gives "q=a+b", but when
				// the widget's URL came encoded, "a b" is kept as is.
				sb.append(e.getKey()).append('=').append(widget.isURLEncoded() ? v : URLEncoder.encode(v, encoding));
			}
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name becomes an unchecked exception whose message is that name.
			throw new IllegalArgumentException(encoding, e);
		}
		return sb.toString();
	}
}
