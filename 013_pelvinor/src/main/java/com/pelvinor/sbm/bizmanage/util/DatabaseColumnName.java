package com.pelvinor.sbm.bizmanage.util;

/**
 * List of database columns (unique names) used for setting filter conditions for
 * objects on Monitor > Objects perspective.  
 * 
 */
public enum DatabaseColumnName {
	/**
	 * Each constant holds the table column, the alias name and the unique name used to look it up.
	 * Several constants share the column STATUS, so only the alias and unique name tell them
	 * apart.
	 */
	PROCESS_TEMPLATE_ID("PROCESS_TEMPLATE_ID", "PROCESS_TEMPLATE_ID", "PTID"), 
	PROCESS_TEMPLATE_NAME("PROCESS_TEMPLATE_NAME", "PROCESS_TEMPLATE_NAME", "ptName"), 
	APP_NAME("APP_NAME", "APP_NAME", "appName"), 
	PROCESS_INSTANCE_ID("PROCESS_INSTANCE_ID", "PROCESS_INSTANCE_ID", "PIID"), 
	PROCESS_INSTANCE_NAME("PROCESS_INSTANCE_NAME", "PROCESS_INSTANCE_NAME", "piName"), 
	PROCESS_INSTANCE_STATUS("STATUS", "PROCESS_INSTANCE_STATUS", "piStatus"), 
	WORKSTEP_NAME("WORKSTEP_NAME", "WORKSTEP_NAME", "wsName"), 
	WORKSTEP_STATUS("STATUS", "WORKSTEP_STATUS", "wsStatus"), 
	WORKITEM_ID("WORKITEM_ID", "WORKITEM_ID", "wiId"), 	
	WORKITEM_STATUS("STATUS", "WORKITEM_STATUS", "wiStatus"), 
    WORKSTEP_LOOPCOUNTER("LOOPCOUNTER", "LOOPCOUNTER", "loopCounter"),
    WORKITEM_PRIORITY("PRIORITY", "WORKITEM_PRIORITY", "wiPriority"),
    WORKITEM_ESTIMATED_DURATION("ESTIMATED_DURATION", "WORKITEM_ESTIMATED_DURATION", "wiEstDuration"),
    WORKITEM_START_TIME("START_TIME", "WORKITEM_START_TIME", "wiStartDate"),
    WORKITEM_END_TIME("END_TIME", "WORKITEM_END_TIME", "wiEndDate"),
    WORKITEM_DUE_DATE("DUE_DATE", "WORKITEM_DUE_DATE", "wiDueDate"),
    WORKITEM_PERFORMER("PERFORMER", "WORKITEM_PERFORMER", "performer");    
    
    private String dbColumnName; 
	private String dbAliasName; 
	private String uniqueName;

    private DatabaseColumnName(String dbColName, String dbAliasName,
			String uniqueName) {
		this.dbColumnName = dbColName;
		this.dbAliasName = dbAliasName;
		this.uniqueName = uniqueName;
	}

	public String getDBColumnName() {
		return this.dbColumnName;
	}

	public String getDBAliasName() {
		return this.dbAliasName;
	}

	public String getUniqueName() {
		return this.uniqueName;
	}

	/**
	 * This method identifies and returns the corresponding enum object
	 * for the unique name which is passed to it, else returns null.
	 * @param uniqueName identifies enum object
	 * @return the enum object containing the unique name passed if present 
	 */
	public static DatabaseColumnName getByUniqueName(String uniqueName) {

		// Null or empty input returns null without scanning the constants.
		if (uniqueName == null || "".equals(uniqueName)) {
			return null;
		}
		for (DatabaseColumnName object : values()) {
			// The match is case-sensitive, and the first constant with an equal unique name is
			// returned.
			if (object.getUniqueName().equals(uniqueName)) {
				return object;
			}
		}
		// An unknown name also gives null, so callers must check the result before use.
		return null;
	}
}
