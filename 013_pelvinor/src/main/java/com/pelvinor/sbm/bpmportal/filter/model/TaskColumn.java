/*
 * Lookup table from a task parameter name to column and table-alias pairs for three variants: BL,
 * BS and collab. Each static method scans values() in declaration order and compares the parameter
 * name regardless of case. It returns the requested field from the first match, or null when
 * nothing matches. Null input also returns null, because equalsIgnoreCase(null) is false. The
 * Task*Column methods join the alias and the column with a dot.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

public enum TaskColumn {
    /**
     * Arguments are, in order: the parameter name, then the BL column and alias, the BS column and
     * alias, and the collab column and alias.
     */
    APPNAME("appName", "PROCESS_TEMPLATE_NAME", "BLPT", "PROCESS_TEMPLATE_NAME", "BSPT", "PROCESS_TEMPLATE_NAME", "BLPT"),
    PRIORITY("priority", "PRIORITY", "BLWI", "PRIORITY", "BSWI", "PRIORITY", "BLCWI"),
    /**
     * The collab variant reads a different column (CSTEP_NAME) from a different alias (BLCSTP)
     * than the BL and BS variants do.
     */
    TASK("task", "WORKSTEP_NAME", "BLWI", "WORKSTEP_NAME", "BSWI", "CSTEP_NAME", "BLCSTP"),
    DUEDATE("duedate", "DUEDATE", "BLWI", "DUEDATE", "BSWI", "DUEDATE", "BLCWI"),
    ENDTIME("endtime", "END_TIME", "BLWI", "END_TIME", "BSWI", "END_TIME", "BLCWI"),
    /**
     * Column names differ by variant: STARTTIME for BL and collab, but START_TIME for BS.
     */
    ASSIGNEDDATE("assigneddate", "STARTTIME", "BLWI", "START_TIME", "BSWI", "STARTTIME", "BLCWI"),
    INSTANCE("instance", "PROCESS_INSTANCE_NAME", "BLPI", "PROCESS_INSTANCE_NAME", "BSPI", "PROCESS_INSTANCE_NAME", "BLPI"),
    /**
     * The collab variant uses alias BLCWI here, while BL uses BLPI. The two variants qualify this
     * column with different tables.
     */
    CREATOR("creator", "CREATOR", "BLPI", "CREATOR", "BSPI", "CREATOR", "BLCWI"),
    /**
     * The collab variant maps to PARENT_WORKITEM_ID, not WORKITEM_ID.
     */
    TASK_WORKITEM("task_workitem", "WORKITEM_ID", "BLWI", "WORKITEM_ID", "BSWI", "PARENT_WORKITEM_ID", "BLCSTP");

    TaskColumn(String paramName, String blColName, String blTableAlias, String bsColName, String bsTableAlias, String collabColName, String collabTableAlias) {
        this.paramName = paramName;
        this.blColName = blColName;
        this.blTableAlias = blTableAlias;
        this.bsColName = bsColName;
        this.bsTableAlias = bsTableAlias;
        this.collabColName = collabColName;
        this.collabTableAlias = collabTableAlias;
    }

    public static String getBLColName(String input) {
        for(TaskColumn taskColumn : TaskColumn.values()){
            if(taskColumn.paramName.equalsIgnoreCase(input)){
                return taskColumn.blColName;
            }
        }
        return null;
    }

    public static String getBLTableAlias(String input) {
        for(TaskColumn taskColumn : TaskColumn.values()){
            if(taskColumn.paramName.equalsIgnoreCase(input)){
                return taskColumn.blTableAlias;
            }
        }
        return null;
    }

    public static String getBSColName(String input) {
        for(TaskColumn taskColumn : TaskColumn.values()){
            if(taskColumn.paramName.equalsIgnoreCase(input)){
                return taskColumn.bsColName;
            }
        }
        return null;
    }

    public static String getBSTableAlias(String input) {
        for(TaskColumn taskColumn : TaskColumn.values()){
            if(taskColumn.paramName.equalsIgnoreCase(input)){
                return taskColumn.bsTableAlias;
            }
        }
        return null;
    }

    public static String getCollabColName(String input) {
        for(TaskColumn taskColumn : TaskColumn.values()){
            if(taskColumn.paramName.equalsIgnoreCase(input)){
                return taskColumn.collabColName;
            }
        }
        return null;
    }

    public static String getCollabTableAlias(String input) {
        for(TaskColumn taskColumn : TaskColumn.values()){
            if(taskColumn.paramName.equalsIgnoreCase(input)){
                return taskColumn.collabTableAlias;
            }
        }
        return null;
    }

    /**
     * Builds alias.column, so "DueDate" gives "BLWI.DUEDATE". Unknown input returns null instead
     * of a partial string.
     */
    public static String getBLTaskColumn(String input) {
        for(TaskColumn taskColumn : TaskColumn.values()){
            if(taskColumn.paramName.equalsIgnoreCase(input)){
                return taskColumn.blTableAlias +"."+ taskColumn.blColName;
            }
        }
        return null;
    }
    public static String getBSTaskColumn(String input) {
        for(TaskColumn taskColumn : TaskColumn.values()){
            if(taskColumn.paramName.equalsIgnoreCase(input)){
                return taskColumn.bsTableAlias +"."+ taskColumn.bsColName;
            }
        }
        return null;
    }
    /**
     * For example, "task" gives "BLCSTP.CSTEP_NAME", where the BL variant would give
     * "BLWI.WORKSTEP_NAME".
     */
    public static String getCollabTaskColumn(String input) {
        for(TaskColumn taskColumn : TaskColumn.values()){
            if(taskColumn.paramName.equalsIgnoreCase(input)){
                return taskColumn.collabTableAlias +"."+ taskColumn.collabColName;
            }
        }
        return null;
    }
	/**
	 * The fields are declared after the methods, which is legal. They are set only by the
	 * constructor and never change after that.
	 */
	private String paramName;
	private String blColName;
	private String blTableAlias;
	private String bsColName;
	private String bsTableAlias;
	private String collabColName;
	private String collabTableAlias;
	public String getParamName(){
		return this.paramName;
	}
}
