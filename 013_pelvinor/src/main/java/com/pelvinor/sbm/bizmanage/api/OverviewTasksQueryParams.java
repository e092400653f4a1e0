/*
 * Holds the filter, sort and paging values for an overview tasks query as a mutable bean filled
 * through its setters. Equality and hashing cover only piStatus, ptId, ptName, sortColumn,
 * sortOrder, wsName and wsStatus. Two instances that differ only in appName, presentationType or
 * page therefore count as equal and hash the same.
 */
package com.pelvinor.sbm.bizmanage.api;

import com.pelvinor.sbm.bizmanage.util.DatabaseColumnName;

import java.util.List;

public class OverviewTasksQueryParams {
	
	private String ptName;
	private String appName = null;
	private long ptId;
	private String piStatus;
	private String wsName;
	private String wsStatus;
	private String sortOrder;
	private List<String> presentationType;
	
	private DatabaseColumnName sortColumn;
	private int page;
	public List<String> getPresentationType() {
		return presentationType;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list are seen
	 * through this object.
	 */
	public void setPresentationType(List<String> presentationType) {
		this.presentationType = presentationType;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public DatabaseColumnName getSortColumn() {
		return sortColumn;
	}

	public int getPage() {
		return page;
	}

	public String getPtName() {
		return ptName;
	}
	public String getAppName() {
		return appName;
	}

	public void setPtName(String ptName) {
		this.ptName = ptName;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public OverviewTasksQueryParams() {	
		// An instance whose ptId setter is never called holds -1 rather than 0.
		this.ptId = -1;

	}
	public long getPtId() {
		return ptId;
	}

	public void setPtId(long ptId) {
		this.ptId = ptId;
	}

	public String getPiStatus() {
		return piStatus;
	}

	public void setPiStatus(String piStatus) {
		this.piStatus = piStatus;
	}

	public String getWsName() {
		return wsName;
	}

	public void setWsName(String wsName) {
		this.wsName = wsName;
	}

	public String getWsStatus() {
		return wsStatus;
	}

	public void setWsStatus(String wsStatus) {
		this.wsStatus = wsStatus;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setSortColumn(DatabaseColumnName sortColumn) {
		this.sortColumn = sortColumn;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int hashCode() {
		// Must hash exactly the fields that equals compares; adding a field to one method but not
		// the other lets equal objects get different hash codes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((piStatus == null) ? 0 : piStatus.hashCode());
		// Folds the 64-bit ptId into an int by XORing its high and low halves; for the default -1,
		// (-1 ^ 0xFFFFFFFFL) is 0xFFFFFFFF00000000, which casts to int 0.
		result = prime * result + (int) (ptId ^ (ptId >>> 32));
		result = prime * result + ((ptName == null) ? 0 : ptName.hashCode());
		result = prime * result + ((sortColumn == null) ? 0 : sortColumn.hashCode());
		result = prime * result + ((sortOrder == null) ? 0 : sortOrder.hashCode());
		result = prime * result + ((wsName == null) ? 0 : wsName.hashCode());
		result = prime * result + ((wsStatus == null) ? 0 : wsStatus.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if ( this == obj ) {
		      return true;
		}
		if ( obj == null ) {
			return false;
		}
		// Comparing exact runtime classes means a subclass instance is never equal to a base
		// instance, even with identical fields.
		if ( getClass() != obj.getClass() ) {
			return false;
		}
		OverviewTasksQueryParams other = (OverviewTasksQueryParams) obj;
		// Two nulls count as equal, while null against a non-null value returns false.
		if ( piStatus == null ) {
			if ( other.piStatus != null ) {
				return false;
			}
		}
		else if ( !piStatus.equals(other.piStatus) ) {
			return false;
		}
		if ( ptId != other.ptId ) {
			return false;
		}
		if ( ptName == null ) {
			if ( other.ptName != null ) {
				return false;
			}
		}
		else if ( !ptName.equals(other.ptName) ) {
			return false;
		}
		if ( sortColumn == null ) {
			if ( other.sortColumn != null ) {
				return false;
			}
		}
		else if ( !sortColumn.equals(other.sortColumn) ) {
			return false;
		}
		if ( sortOrder == null ) {
			if ( other.sortOrder != null ) {
				return false;
			}
		}
		else if ( !sortOrder.equals(other.sortOrder) ) {
			return false;
		}
		if ( wsName == null ) {
			if ( other.wsName != null ) {
				return false;
			}
		}
		else if ( !wsName.equals(other.wsName) ) {
			return false;
		}
		if ( wsStatus == null ) {
			if ( other.wsStatus != null ) {
				return false;
			}
		}
		else if ( !wsStatus.equals(other.wsStatus) ) {
			return false;
		}
		return true;
	}
}
