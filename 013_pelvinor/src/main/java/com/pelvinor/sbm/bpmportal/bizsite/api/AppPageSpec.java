/*
 * getAppPageSpec reads the three request parameters and keeps them as text, replacing a missing or
 * empty value with a default. The getters hand the values on unchecked.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import javax.servlet.http.HttpServletRequest;

/**
 * Paging and sorting of the application list, from the request parameters page, col (name or
 * appName) and dir (asc or desc).
 */
public class AppPageSpec {

	public static String PARAM_SORTCOLUMN = "col";
	public static String PARAM_SORTDIR = "dir";
	public static String PARAM_PAGENUMBER = "page";
	public static String SORTORDER_ASC = "asc";
	public static String SORTORDER_DESC = "desc";

	private final String sortColumn;
	private final String sortDirection;
	private final String pageNumber;

	public AppPageSpec(String sortColumn, String sortDirection, String pageNumber) {
		// Null or empty falls back to name, asc and page 1. Any other text, such as an unknown
		// column or a non-numeric page, is kept as given.
		this.sortColumn = sortColumn == null || sortColumn.length() == 0 ? "name" : sortColumn;
		this.sortDirection = sortDirection == null || sortDirection.length() == 0 ? SORTORDER_ASC : sortDirection;
		this.pageNumber = pageNumber == null || pageNumber.length() == 0 ? "1" : pageNumber;
	}

	public static AppPageSpec getAppPageSpec(HttpServletRequest req) {
		return new AppPageSpec(req.getParameter(PARAM_SORTCOLUMN), req.getParameter(PARAM_SORTDIR),
				req.getParameter(PARAM_PAGENUMBER));
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public String getSortDirection() {
		return sortDirection;
	}

	public String getPageNumber() {
		return pageNumber;
	}
}
