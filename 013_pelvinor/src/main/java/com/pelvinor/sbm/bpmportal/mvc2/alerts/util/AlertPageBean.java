package com.pelvinor.sbm.bpmportal.mvc2.alerts.util;

import java.io.Serializable;
import java.util.List;

/**
 * Paging of the alert list of a session (session attribute "apBean"): the page asked for, the
 * number of entries and the page size give the slice shown.
 */
public class AlertPageBean implements Serializable {

	private int page = 1;
	private int totalEntry = 0;
	private int pageSize = 10;

	/** page (1 when not a number or out of range), total entries, page size, first page */
	public void setPaging(String pageParam, int total, int size, int firstPage) {
		totalEntry = total;
		pageSize = size <= 0 ? 10 : size;
		int pages = Math.max(1, (total + pageSize - 1) / pageSize);
		try {
			page = Integer.parseInt(pageParam);
		} catch (NumberFormatException e) {
			page = firstPage > 0 ? firstPage : 1;
		}
		if (page < 1)
			page = 1;
		if (page > pages)
			page = pages;
	}

	/** the entries of the current page */
	public List getSubList(List all) {
		int from = Math.min((page - 1) * pageSize, all.size());
		return all.subList(from, Math.min(from + pageSize, all.size()));
	}

	public int getTotalEntry() {
		return totalEntry;
	}

	public int getPage() {
		return page;
	}
}
