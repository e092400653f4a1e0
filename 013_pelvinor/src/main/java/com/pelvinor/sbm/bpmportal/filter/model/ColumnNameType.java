package com.pelvinor.sbm.bpmportal.filter.model;

/**
 * Enumeration representing the default columnNames with values.
 * This is defined for the namedParameters so that same parameters can be kept in the grammer
 * while actually using them we can change the actual db column name with value by using this enum
 */
public enum ColumnNameType {
    /**
     * name always equals the constant's own name and is what getColumnNameType matches on. value
     * is not unique, since the three *_PRIORITY entries all hold "priority".
     */
    WI_PRIORITY("WI_PRIORITY","priority"),
    PI_PRIORITY("PI_PRIORITY","priority"),
    WSI_PRIORITY("WSI_PRIORITY","priority"),
    WI_START_DATE("WI_START_DATE","start_date"),
    PI_START_DATE("PI_START_DATE","start_date"),
    WSI_START_DATE("WSI_START_DATE","start_date"),
    /**
     * Lookup goes by this name as spelled, so "WI_STATUS" finds nothing and returns null.
     */
    WI_STAUS("WI_STAUS","status"),
    PI_STATUS("PI_STATUS","status"),
    WSI_STATUS("WSI_STATUS","status"),
    PT_APP_NAME("PT_APP_NAME","appName"),
    PT_NAME("PT_NAME","ptName"),
    WI_DUEDATE("WI_DUEDATE","dueDate"),
    PI_DUEDATE("PI_DUEDATE","dueDate"),
    PI_CREATOR("PI_CREATOR","creator"),
    WSI_DUEDATE("WSI_DUEDATE","dueDate"),
    WI_END_DATE("WI_END_DATE","endDate"),
    PI_END_DATE("PI_END_DATE","endDate"),
    WSI_END_DATE("WSI_END_DATE","endDate"),
    WI_WS_NAME("WI_WS_NAME","wsNAme"),
    WSI_WS_NAME("WSI_WS_NAME","wsName"),
    PERFORMING_APP("PERFORMING_APP","PerformingApp");

    private ColumnNameType(String name,String value) {
        this.name=name;
        this.value=value;
    }

    /**
     * Gets the name.
     * 
     * @return the name
     */
    public String getName() {
        return name;
    }

    private String name;
    
    /**
     * Gets the value.
     * 
     * @return the value
     */
    public String getValue() {
        return value;
    }
    
    private String value;
     
    
    /**
     * Case-insensitive match on name. An unknown or null string returns null rather than throwing,
     * as valueOf would.
     */
    public static ColumnNameType getColumnNameType(String string) {
        
        ColumnNameType[] columnTypes = ColumnNameType.values();
        for (ColumnNameType columnType : columnTypes) {
            
            if (columnType.name.equalsIgnoreCase(string))
                return columnType;
        }
        
        return null;
    }
    
    
}
