package com.pelvinor.sbm.bpmportal.bizsite.beans;

import com.pelvinor.sbm.bpmportal.query.TaskQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The task filters shown to a user, split into the user's own filters and the global ones
 * (filter type 2 global, 3 out of box; others are the user's).
 */
public class FilterListBean {

	public static boolean z = false;

	private final String selectedFilter;
	private final TaskQuery[] queries;
	private final Locale locale;
	private final String appName;
	private final boolean includeAll;
	private final List<FilterBean> myFilters = new ArrayList<FilterBean>();
	private final List<FilterBean> globalFilters = new ArrayList<FilterBean>();

	public FilterListBean(String selectedFilter, TaskQuery[] queries, Locale locale, String appName, boolean includeAll) {
		this.selectedFilter = selectedFilter;
		this.queries = queries == null ? new TaskQuery[0] : queries;
		this.locale = locale;
		this.appName = appName;
		this.includeAll = includeAll;
	}

	/** fills both lists from the queries (those of appName only, unless all are included) */
	public void setAllFilterBeans() {
		myFilters.clear();
		globalFilters.clear();
		for (TaskQuery q : queries) {
			if (!includeAll && appName != null && appName.length() > 0 && !appName.equals(q.getApplicationName()))
				continue;
			FilterBean b = new FilterBean();
			b.setId(q.getID());
			b.setName(q.getName());
			b.setDisplayName(q.getName());
			b.setDescription(q.getDescription());
			b.setAppName(q.getApplicationName());
			b.setTemplateName(q.getCommonAppName());
			b.setOutOfBoxFilter(q.getFilterTypeId() == 3L);
			b.setGlobalFilter(q.getFilterTypeId() == 2L);
			if (b.isOutOfBoxFilter() || b.isGlobalFilter())
				globalFilters.add(b);
			else
				myFilters.add(b);
		}
	}

	public List<FilterBean> getMyFilterList() {
		return myFilters;
	}

	public List<FilterBean> getGlobalFilterList() {
		return globalFilters;
	}

	public String getSelectedFilter() {
		return selectedFilter;
	}

	public Locale getLocale() {
		return locale;
	}
}
