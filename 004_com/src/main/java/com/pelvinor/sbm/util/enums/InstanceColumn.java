package com.pelvinor.sbm.util.enums;

/**
 * ENUM that identifies the list of columns that have to be handled in case of
 * querying related tables during list instances operations
 */
public enum InstanceColumn {
    /**
     * The second name is the column in the business log table and the third the one in the
     * bpmschema table. They differ only for the date columns.
     */
    PROCESSNAME("ptName", "PROCESS_TEMPLATE_NAME", "PROCESS_TEMPLATE_NAME"),
    INSTANCEID("instanceId", "PROCESS_INSTANCE_ID", "PROCESS_INSTANCE_ID"),
    STATUS("status", "STATUS", "STATUS"),
    PRIORITY("priority", "PRIORITY", "PRIORITY"),
    CREATOR("creator", "CREATOR", "CREATOR"),
    STARTDATE("startDate", "STARTTIME", "START_TIME"),
    DUEDATE("dueDate", "DUEDATE", "DUE_DATE"),
    ENDDATE("endDate", "ENDTIME", "END_TIME");

    private String paramName;
    private String blDbColName;
    private String bsDbColName;

    private InstanceColumn(String paramName, String blDbColName, String bsDbColName) {
        this.paramName = paramName;
        this.blDbColName = blDbColName;
        this.bsDbColName = bsDbColName;
    }

    /**
     * Method to get the BL DB column name based on the param name
     * @param paramName column name
     * @return String containing database column name for business_log table
     */
    public static String getBLDBColName(String paramName) {
        String blDbColName = "";
        // Checked before the loop because the process name is read through the template alias. The
        // loop would also match PROCESSNAME and prefix the instance alias.
        if(PROCESSNAME.paramName.equalsIgnoreCase(paramName)) {
            blDbColName = TableAlias.TEMPLATE.getBLTableAliasDot() + PROCESSNAME.blDbColName;
            return blDbColName;
        }
        for(InstanceColumn instanceColumn : InstanceColumn.values()) {
            if(instanceColumn.paramName.equalsIgnoreCase(paramName)) {
                blDbColName = TableAlias.INSTANCE.getBLTableAliasDot() + instanceColumn.blDbColName;
                return blDbColName;
            }
        }
        // An unknown or null paramName gives "" rather than an exception.
        return blDbColName;
    }

    /**
     * Method to get the BS DB column name based on the param name
     * @param paramName column name
     * @return String containing database column name for bpmschema table
     */
    public static String getBSDBColName(String paramName) {
        String bsDbColName = "";
        if(PROCESSNAME.paramName.equalsIgnoreCase(paramName)) {
            // Uses the business log column name, which equals the bpmschema name for this
            // constant.
            bsDbColName = TableAlias.TEMPLATE.getBSTableAliasDot() + PROCESSNAME.blDbColName;
            return bsDbColName;
        }
        for(InstanceColumn instanceColumn : InstanceColumn.values()) {
            if(instanceColumn.paramName.equalsIgnoreCase(paramName)) {
                bsDbColName = TableAlias.INSTANCE.getBSTableAliasDot() + instanceColumn.bsDbColName;
                return bsDbColName;
            }
        }
        return bsDbColName;
    }
}
