/*
 * Holds the filter, sort and paging settings for a list search. Sort setters ignore blank input
 * and keep their defaults. The start index setter and toString depend on the shared
 * AnalysisBean.flag, and toString also increments ReportUtil.z while the flag is set.
 */
package com.pelvinor.bm.analysis;

import com.pelvinor.be.report.util.ReportUtil;

public class Search {
	private int filterByType;

	private String filterByPtName;

	/**
	 * Defaults: sort by "TYPE", descending, starting at row 0, with 15 rows per page.
	 */
	private String sortColumn = "TYPE";

	private String sortDirection = "DESC";

	private int startIndex = 0;

	private int pageSize = 15;

	public static int counter;

	public int getFilterReportType() {
		return filterByType;
	}

	public void setFilterReportType(int filterReportType) {
		this.filterByType = filterReportType;
	}

	public String getFilterPtName() {
		return filterByPtName;
	}

	public void setFilterPtName(String filterPtName) {
		this.filterByPtName = filterPtName;
	}

	public String getSortColumn() {
		return sortColumn;
	}

	/**
	 * Null or empty input, as judged by ReportUtil.isNullOrEmpty, leaves the current sort column
	 * in place; the sort direction setter works the same way.
	 */
	public void setSortColumn(String sortColumnName) {
		if (!ReportUtil.isNullOrEmpty(sortColumnName))
			this.sortColumn = sortColumnName;
	}

	public String getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(String sortDirection) {
		if (!ReportUtil.isNullOrEmpty(sortDirection))
			this.sortDirection = sortDirection;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		boolean flag = AnalysisBean.flag;

		// Applied only while AnalysisBean.flag is false; negative values are clamped, so -3
		// becomes 0. While the flag is true the call is ignored.
		if(!flag) {
			if (startIndex < 0)
				startIndex = 0;
			this.startIndex = startIndex;
		}

	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * No range check is made, so zero or negative page sizes are stored as given.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String toString() {
		boolean flag = AnalysisBean.flag;
		String s = new StringBuilder().append("filterByType : ").append(filterByType).append(", filterByPtName : ").append(filterByPtName).append(", sortColumn : ").append(sortColumn)
			.append(", sortDirection : ").append(sortDirection).append(", startIndex : ").append(startIndex).append(", pageSize : ").append(pageSize).toString();

		// Each call made while the flag is true increments the shared ReportUtil.z, which the
		// AnalysisViewBean constructor reads to decide whether to flip the flag.
		if (flag) {
			int i = ReportUtil.z;

			i++;

			ReportUtil.z = i;
		}

		return s;
	}
}
