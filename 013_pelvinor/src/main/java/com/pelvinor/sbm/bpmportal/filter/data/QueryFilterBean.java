/*
 * Carries the options for a task query filter form together with the user's current picks from
 * them. The constructor fills the option lists, the manager flag and the saved filters. Defaults
 * and picks are set one by one through setters afterwards. Every setter stores the reference it is
 * given and every getter returns the stored one, so lists and the map are shared with the caller
 * rather than copied.
 */
package com.pelvinor.sbm.bpmportal.filter.data;

import com.pelvinor.commons.dcs.annotation.ConverterAnn;
import com.pelvinor.commons.dcs.annotation.GridAnn;
import com.pelvinor.sbm.bpmportal.bizsite.beans.FilterBean;

import java.util.List;
import java.util.Map;

@GridAnn
@ConverterAnn
public class QueryFilterBean {
    
    /**
     * Application options, which stay null unless given to the constructor or to setApp.
     */
    @ConverterAnn(attrValueAsKey=true, labelOnly=false)
    private List<String> app= null;
    /**
     * Starts as the empty string, while the other defaults start null, so a check for an unset
     * default app must test for empty as well as null.
     */
    private String defaultApp= "";
    /**
     * A nested list whose inner layout is set by whoever builds it; this class never looks inside
     * it.
     */
    private List<List<String>> version= null;
    private String defaultVersion= null;
    @ConverterAnn(attrValueAsKey=true, labelOnly=false)
    private List<String> priority= null;
    private String defaultPriority= null;
    @ConverterAnn(attrValueAsKey=true, labelOnly=false)
    private List<String> presentationType= null;
    private String defaultPresentationType;
    /**
     * Status options; only this list declares a keyPrefix on its annotation.
     */
    @ConverterAnn(attrValueAsKey=true, keyPrefix="Task.Status.", labelOnly=false)
    private List<String> status= null;
    @ConverterAnn(attrValueAsKey=true, labelOnly=false)
    private List<String> queue= null;
    /**
     * Set by the constructor; its getter is isIsManager and its setter is setManager.
     */
    private boolean isManager= false;
    @ConverterAnn(attrValueAsKey=true, labelOnly=false)
    private List<String> startDateConstants= null;
    @ConverterAnn(attrValueAsKey=true, labelOnly=false)
    private List<String> dueDateConstants= null;
    /**
     * Saved filters grouped under a String key, with each value a list of FilterBean; the default
     * id below is set separately and starts empty.
     */
    private Map<String, List<FilterBean>> filters= null;
    private String defaultFilterId= "";
    
    /**
     * The selected fields hold the user's current picks; the constructor sets none of them, so
     * each stays null until its setter runs.
     */
    private String selectedApp= null;
    private String selectedVersion= null;
    private String selectedWorkstep= null;
    private String selectedPriority= null;
    private String selectedTaskStatus= null;
    private String selectedPerformer= null;
    private String selectedPerformerType= null;
    private String selectedTaskFilter= null;
    private String selectedPresentationType= null;


	/**
	 * Takes its arguments in an order that differs from the field order: status comes before
	 * presentationType here. Because both are List<String>, swapping them at a call site still
	 * compiles.
	 */
	public QueryFilterBean(List<String> app, List<List<String>> version, List<String> priority, List<String> status, List<String> presentationType, List<String> queue, boolean isManager, List<String> startDateConstants, List<String> dueDateConstants, Map<String, List<FilterBean>> filters) {
	    this.app= app;
	    this.version= version;
	    this.priority= priority;
	    this.status= status;
	    this.presentationType= presentationType;
	    this.queue= queue;
	    this.isManager= isManager;
	    this.startDateConstants= startDateConstants;
	    this.dueDateConstants= dueDateConstants;
	    this.filters= filters;
	}	

    public String getSelectedApp() {
		return selectedApp;
	}

	public void setSelectedApp(String selectedApp) {
		this.selectedApp = selectedApp;
	}

	public String getSelectedVersion() {
		return selectedVersion;
	}

	public void setSelectedVersion(String selectedVersion) {
		this.selectedVersion = selectedVersion;
	}

	public String getSelectedWorkstep() {
		return selectedWorkstep;
	}

	public void setSelectedWorkstep(String selectedWorkstep) {
		this.selectedWorkstep = selectedWorkstep;
	}

	public String getSelectedPriority() {
		return selectedPriority;
	}

	public void setSelectedPriority(String selectedPriority) {
		this.selectedPriority = selectedPriority;
	}

	public String getSelectedTaskStatus() {
		return selectedTaskStatus;
	}

	public void setSelectedTaskStatus(String selectedTaskStatus) {
		this.selectedTaskStatus = selectedTaskStatus;
	}

    
    public String getSelectedPresentationType() {
		return selectedPresentationType;
	}

	public void setSelectedPresentationType(String selectedPresentationType) {
		this.selectedPresentationType = selectedPresentationType;
	}

	public String getSelectedPerformer() {
        return selectedPerformer;
    }
    
    public void setSelectedPerformer(String selectedPerformer) {
        this.selectedPerformer= selectedPerformer;
    }
    
    public String getSelectedPerformerType() {
        return selectedPerformerType;
    }
    
    public void setSelectedPerformerType(String selectedPerformerType) {
        this.selectedPerformerType= selectedPerformerType;
    }
    
    public String getSelectedTaskFilter() {
        return selectedTaskFilter;
    }
    
    public void setSelectedTaskFilter(String selectedTaskFilter) {
        this.selectedTaskFilter= selectedTaskFilter;
    }

	public List<String> getApp() {
		return app;
	}

	public void setApp(List<String> app) {
		this.app = app;
	}

	public List<List<String>> getVersion() {
		return version;
	}

	public void setVersion(List<List<String>> version) {
		this.version = version;
	}

	public List<String> getPriority() {
		return priority;
	}

	public void setPriority(List<String> priority) {
		this.priority = priority;
	}

	public List<String> getPresentationType() {
		return presentationType;
	}

	public void setPresentationType(List<String> presentationType) {
		this.presentationType = presentationType;
	}

	public List<String> getStatus() {
		return status;
	}

	public void setStatus(List<String> status) {
		this.status = status;
	}

	public List<String> getQueue() {
		return queue;
	}

	public void setQueue(List<String> queue) {
		this.queue = queue;
	}

	/**
	 * Returns the flag given to the constructor or to setManager.
	 */
	public boolean isIsManager() {
		return isManager;
	}

	public void setManager(boolean isManager) {
		this.isManager = isManager;
	}

	public List<String> getStartDateConstants() {
		return startDateConstants;
	}

	public void setStartDateConstants(List<String> startDateConstants) {
		this.startDateConstants = startDateConstants;
	}

	public List<String> getDueDateConstants() {
		return dueDateConstants;
	}

	public void setDueDateConstants(List<String> dueDateConstants) {
		this.dueDateConstants = dueDateConstants;
	}

	/**
	 * Passing null replaces the empty-string start value with null.
	 */
	public void setDefaultApp(String defaultApp) {
		this.defaultApp= defaultApp;
	}
	
	public String getDefaultApp() {
		return defaultApp;
	}
	
	public void setDefaultVersion(String defaultVersion) {
		this.defaultVersion= defaultVersion;
	}
	
	public String getDefaultVersion() {
		return defaultVersion;
	}
	
	public void setDefaultPriority(String defaultPriority) {
		this.defaultPriority= defaultPriority;
	}
	
	public String getDefaultPriority() {
		return defaultPriority;
	}
	
	public void setDefaultPresentationType(String defaultPresentationType) {
		this.defaultPresentationType= defaultPresentationType;
	}
	
	public String getDefaultPresentationType() {
		return defaultPresentationType;
	}

	/**
	 * Returns the map as stored, which is null if the constructor or setFilters received null.
	 */
	public Map<String, List<FilterBean>> getFilters() {
		return filters;
	}

	public void setFilters(Map<String, List<FilterBean>> filters) {
		this.filters = filters;
	}

	
	/**
	 * Nothing here checks that the id names an entry in filters.
	 */
	public void setDefaultFilterId(String defaultFilterId) {
	    this.defaultFilterId= defaultFilterId;
	}
	
	public String getDefaultFilterId() {
	    return defaultFilterId;
	}
}
