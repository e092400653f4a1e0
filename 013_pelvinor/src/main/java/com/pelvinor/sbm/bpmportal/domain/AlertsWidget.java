/*
 * Holds the settings for an alerts listing: application and severity filters, a received-from and
 * received-to date pair, a sort column and order, and a row limit.
 */
package com.pelvinor.sbm.bpmportal.domain;

public class AlertsWidget {

    private String application  = null;
    private String severity 	= null;
    private long   recFromDate  = -1;
    private long   recToDate 	= -1;

    private String      sortColumn	= null;
    private int  	sortOrder = 0;
    private int 	fetchSize = 50; // default row limit

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public long getRecToDate() {
		return recToDate;
	}

	public void setRecToDate(long recToDate) {
		this.recToDate = recToDate;
	}

	public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        // Trims surrounding whitespace; null stays null.
        if (application != null)
            this.application = application.trim();
        else
            this.application = null;
    }

    public long getRecFromDate() {
		return recFromDate;
	}

	public void setRecFromDate(long recFromDate) {
		this.recFromDate = recFromDate;
	}

	public int getFetchSize() {
		return fetchSize;
	}

	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}
	
	public String getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(String sortColumn) {
		this.sortColumn = sortColumn;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public AlertsWidget clone(){
    	AlertsWidget target = new AlertsWidget();
    	target.setApplication(getApplication());
    	target.setSeverity(getSeverity());
    	target.setRecFromDate(getRecFromDate());
    	target.setRecToDate(getRecToDate());
    	target.setSortColumn(getSortColumn());
    	target.setSortOrder(getSortOrder());
    	target.setFetchSize(getFetchSize());
    	return target;
    }
}
