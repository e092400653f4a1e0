package com.pelvinor.sbm.bpmportal.filter.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the filter query criteria. Cloneable allows super.clone(), which copies field
 * references, so a clone shares all lists and the named-parameter map with the original.
 */
public abstract class AbstractFilterQuery  implements Serializable,Cloneable{
    
    /**
     * Changing this id makes earlier serialized instances fail to deserialize. Every non-transient
     * field type must also be serializable for writeObject to succeed.
     */
    private static final long serialVersionUID = -3555997164920249899L;
    
    private List<String> application;
    
    private List<String> templateName;
    
    private List<String> priority;
    
    private DateValue startDate;
    
    private DateValue dueDate;
    
    private DateValue completedDate;
    
    private boolean overdue;
    
    /* processAttribute conditions */
    private List<DynamicCondition> dynamicConditions;
    
    /* custom filter condition */
    private List<DynamicCondition> customConditions;
    
    private List<DynamicColumn> dynamicColumns;
    
    private List<SortColumn> sortColumns;

    /**
     * @param application
     *            the application to set
     */
    public void setApplication(List<String> application) {
        this.application = application;
    }

    /**
     * @return the application
     */
    public List<String> getApplication() {
        return application;
    }

    /**
     * @param templateName
     *            the templateName to set
     */
    public void setTemplateName(List<String> templateName) {
        this.templateName = templateName;
    }

    /**
     * @return the templateName
     */
    public List<String> getTemplateName() {
        return templateName;
    }

    /**
     * @param priority
     *            the priority to set
     */
    public void setPriority(List<String> priority) {
        this.priority = priority;
    }

    /**
     * @return the priority
     */
    public List<String> getPriority() {
        return priority;
    }

    /**
     * @param startDate
     *            the startDate to set
     */
    public void setStartDate(DateValue startDate) {
        this.startDate = startDate;
    }

    /**
     * @return the startDate
     */
    public DateValue getStartDate() {
        return startDate;
    }

    /**
     * @param dueDate
     *            the dueDate to set
     */
    public void setDueDate(DateValue dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * @return the dueDate
     */
    public DateValue getDueDate() {
        return dueDate;
    }

    /**
     * @param completedDate
     *            the completedDate to set
     */
    public void setCompletedDate(DateValue completedDate) {
        this.completedDate = completedDate;
    }

    /**
     * @return the completedDate
     */
    public DateValue getCompletedDate() {
        return completedDate;
    }

    /**
     * Set the flag overdue. The flag overdue to set
     * 
     * @param overdue
     */
    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    /**
     * Returns the overdue flag
     * 
     * @return [boolean] The overdue flag
     */
    public boolean isOverdue() {
        return this.overdue;
    }

    /**
     * Set the processAttribute conditions. The processAttribute conditions to
     * set
     * 
     * @param dynamicConditions
     */
    public void setDynamicConditions(List<DynamicCondition> dynamicConditions) {
        this.dynamicConditions = dynamicConditions;
    }

    /**
     * Returns the processAttribute conditions
     * 
     * @return [List<DynamicCondition>] The processAttribute conditions
     */
    public List<DynamicCondition> getDynamicConditions() {
        return this.dynamicConditions;
    }

    /**
     * Set the custom filter conditions. The custom filter conditions to set
     * 
     * @param customConditions
     *            [List<DynamicCondition>]
     */
    public void setCustomConditions(List<DynamicCondition> customConditions) {
        this.customConditions = customConditions;
    }

    /**
     * Returns the cutom filter conditions
     * 
     * @return [List<DynamicCondition>] The custom filter conditions
     */
    public List<DynamicCondition> getCustomConditions() {
        return this.customConditions;
    }

    /**
     * @param namedParameterMap
     *            [Map<ColumnNameType,NamedParameter>]
     */
    public void setNamedParameterMap(
            Map<ColumnNameType, NamedParameter> namedParameterMap) {
        // Keeps the caller's map itself; later addNamedParameter and removeNamedParameter calls
        // change that same map.
        this.namedParameterMap = namedParameterMap;
    }

    /**
     * @param columnName
     *            [ColumnNameType]
     * @param namedParameter
     *            [NamedParameter]
     */
    public void addNamedParameter(ColumnNameType columnName,
            NamedParameter namedParameter) {

        // The map is created lazily, so getNamedParameters returns null until the first add or
        // set.
        if (this.namedParameterMap == null) {
            namedParameterMap = new HashMap<ColumnNameType, NamedParameter>();
        }
        // A second parameter under the same column replaces the first; HashMap also accepts a null
        // key.
        namedParameterMap.put(columnName, namedParameter);

    }

    /**
     * Removes the named parameter for the given key; throws if there is none.
     * 
     * @param columnName
     *            [ColumnNameType]
     */
    public void removeNamedParameter(ColumnNameType columnName) {

        // An unknown key, or no map at all, throws instead of being ignored, so callers removing a
        // key they are not sure of must check getNamedParameters first.
        if (namedParameterMap != null && namedParameterMap.containsKey(columnName)) {
            namedParameterMap.remove(columnName);
        }else{
        	
			  throw new RuntimeException("invalid namedParameter key provided :: " + columnName);        			
        }

    }

    public Map<ColumnNameType, NamedParameter> getNamedParameters() {
        return namedParameterMap;
    }

    private Map<ColumnNameType, NamedParameter> namedParameterMap;

    /**
     * Set the dynamic columns. The dynamic columns to set
     * 
     * @param dynamicColumns
     */
    public void setDynamicColumns(List<DynamicColumn> dynamicColumns) {
        this.dynamicColumns = dynamicColumns;
    }

    /**
     * Returns the dynamic columns
     * 
     * @return [List<DynamicColumns>] The dynamic columns
     */
    public List<DynamicColumn> getDynamicColumns() {
        return this.dynamicColumns;
    }

    /**
     * Set the sort columns. The sort columns to set
     * 
     * @param sortColumns
     */
    public void setSortColumns(List<SortColumn> sortColumns) {
        this.sortColumns = sortColumns;
    }

    /**
     * @return List<SortColumn>
     */
    public List<SortColumn> getSortColumns() {
        return this.sortColumns;
    }
    
    @Override
    public String toString() {
        // templateName takes precedence over application, even when it is an empty list:
        // templateName ["A", "B"] prints "[A, B]", and an empty list prints "[]". Only when both
        // are null does this print "default".
        if(templateName != null ) {
            return templateName.toString();
        } else if ( application != null) {
            return application.toString();
        } else {
            return "default";
        }
    }

}
