/*
 * Builds the query-string links for a paged task list. Each public method reads sort, filter and
 * paging settings from a TaskPageSpec, picks an action constant and hands everything to getURL,
 * which writes the values after the base URL in a fixed order. Each link then goes through the
 * response's encodeURL. All methods are static and keep no state.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import javax.servlet.http.HttpServletResponse;

public class PagedTaskPageURL {

	/**
	 * Requires a non-null spec. The link for a column header starts at descending unless the list
	 * is already sorted by col; in that case it carries the spec's reversed direction. Page number
	 * and query name are passed as null, so those parameters go out empty.
	 */
	public static String getColSortURL(TaskPageSpec spec,
			HttpServletResponse response, String URL, String col) {
		String type = spec.getType();
		String action = TaskPageSpec.ACTION_SORT;
		String sortCol = spec.getSortColumn();
		String sortDir = null;

		// compute sort direction - either reverse sort if column is same,
		// or start out sort in descending order
		if (sortCol == null || sortCol.length() == 0) {
			sortDir = TaskPageSpec.SORTORDER_DESC;
		} else {
			// With sort column "name", the link for "name" reverses the current direction, while
			// the link for "owner" gives descending.
			if (sortCol.equals(col)) {
				sortDir = spec.getReverseSortDirection();
			} else {
				sortDir = TaskPageSpec.SORTORDER_DESC;
			}
		}

		// get app name if one is specified for sorting
		String appName = spec.getAppName();

		String colSortPath = PagedTaskPageURL.getURL(URL, "bizsite", action,
				type, col, sortDir, appName, null, null);
		return response.encodeURL(colSortPath);
	}

	/**
	 * Keeps the current sort column and direction but puts in the chosen app name, with empty page
	 * number and query name.
	 */
	public static String getPickAppFilterURL(TaskPageSpec spec,
			HttpServletResponse response, String URL, String appName) {
		String type = spec.getType();
		String action = TaskPageSpec.ACTION_PICKFILTER;
		String col = spec.getSortColumn();
		String dir = spec.getSortDirection();
		return response.encodeURL(PagedTaskPageURL.getURL(URL, "bizsite",
				action, type, col, dir, appName, null, null));
	}

	public static String getPagingURL(TaskPageSpec spec,
			HttpServletResponse response, String URL, int pageNumber) {
		String type = spec.getType();
		String action = TaskPageSpec.ACTION_PAGING;
		String col = spec.getSortColumn();
		String dir = spec.getSortDirection();
		String appName = spec.getAppName();

		// "" + pageNumber turns the int into its decimal text. Unlike the sort and filter links,
		// this one also carries the query name.
		return response.encodeURL(PagedTaskPageURL.getURL(URL, "bizsite",
				action, type, col, dir, appName, "" + pageNumber, spec
						.getQueryName()));
	}

	/**
	 * Only the edit-filter action and the query name get values; every other parameter is empty.
	 */
	public static String getEditFilterURL(TaskPageSpec spec,
			HttpServletResponse response, String URL) {
		String type = null;
		String action = TaskPageSpec.ACTION_EDITFILTER;
		String col = null;
		String dir = null;
		String appName = null;
		String pageNumber = null;
		String queryName = spec.getQueryName();

		return response.encodeURL(PagedTaskPageURL.getURL(URL, "bizsite",
				action, type, col, dir, appName, pageNumber, queryName));
	}

	/**
	 * Has the same shape as the edit-filter link, but uses the paging action and sends no page
	 * number.
	 */
	public static String getXYZURL(TaskPageSpec spec,
			HttpServletResponse response, String URL) {
		String type = null;
		String action = TaskPageSpec.ACTION_PAGING;
		String col = null;
		String dir = null;
		String appName = null;
		String pageNumber = null;
		String queryName = spec.getQueryName();

		return response.encodeURL(PagedTaskPageURL.getURL(URL, "bizsite",
				action, type, col, dir, appName, pageNumber, queryName));
	}

	/**
	 * Writes URL, then "?", then eight name=value pairs joined by "&". Every name is always
	 * written; a null value leaves "name=" with nothing after it. Values are appended exactly as
	 * given.
	 */
	private static String getURL(String URL, String BIZSITE, String action,
			String type, String col, String dir, String appName,
			String pageNumber, String queryName) {
		StringBuffer query = new StringBuffer();

		// first param
		query.append(URL);

		// second param
		query.append("?").append(TaskPageSpec.PARAM_COMPONENT).append("=");
		if (BIZSITE != null)
			query.append(BIZSITE);

		// third param
		query.append("&").append(TaskPageSpec.PARAM_ACTION).append("=");
		if (action != null)
			query.append(action);

		// fourth param
		query.append("&").append(TaskPageSpec.PARAM_TYPE).append("=");
		if (type != null)
			query.append(type);

		// fifth param
		query.append("&").append(TaskPageSpec.PARAM_SORTCOLUMN).append("=");
		if (col != null)
			query.append(col);

		// sixth param
		query.append("&").append(TaskPageSpec.PARAM_SORTDIR).append("=");
		if (dir != null)
			query.append(dir);

		// seventh param
		query.append("&").append(TaskPageSpec.PARAM_APPNAME).append("=");
		if (appName != null)
			query.append(appName);

		// eigth param
		query.append("&").append(TaskPageSpec.PARAM_PAGENUMBER).append("=");
		if (pageNumber != null)
			query.append(pageNumber);

		// ninth param
		query.append("&").append(TaskPageSpec.PARAM_QUERY).append("=");
		if (queryName != null)
			query.append(queryName);

		return query.toString();
	}
}
