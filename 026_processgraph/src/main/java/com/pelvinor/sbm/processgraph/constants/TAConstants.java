/*
 * Names task and overdue actions as string codes, covering work item handling, priority and
 * duration changes, script and rule execution, alerts, email fields, and suspending, resuming or
 * removing process instances and templates. All members are public static final strings, with no
 * logic.
 */
package com.pelvinor.sbm.processgraph.constants;

public class TAConstants {
    public static final String REASSIGN = "REASSIGN";

    public static final String EMAIL_NOTIFY_CWORKITEM = "EMAIL_NOTIFY_CWORKITEM";

    public static final String COMPLETE_CWORKITEM = "COMPLETE_CWORKITEM";

    public static final String TERMINATE_CWORKITEM = "TERMINATE_CWORKITEM";

    public static final String SET_PRIORITY = "SET_PRIORITY";

    public static final String SET_DURATION = "SET_DURATION";

    /**
     * The value "EXTEND_DURATION" differs from ProcessConstants.EXTENDDURATION ("ExtendDuration"),
     * so the two never compare equal.
     */
    public static final String EXTEND_DURATION = "EXTEND_DURATION";

    public static final String COMPLETE_WORKSTEP = "COMPLETE_WORKSTEP";

    public static final String MAKE_AVAILABLE = "MAKE_AVAILABLE";

    /**
     * The stored text EXEC_JS differs from the constant's name, unlike every other constant in
     * this class.
     */
    public static final String EXEC_SCRIPT = "EXEC_JS"; // Executes script (JavaScript).

    public static final String SCRIPT_CODE_TYPE = "SCRIPT_CODE_TYPE";

    public static final String SCRIPT_CODE = "SCRIPT_CODE";

    public static final String EXEC_RULE = "EXEC_RULE";

    public static final String CHANGE_PERFORMER = "CHANGE_PERFORMER";

    /**
     * The value "SEND_ALERTS" differs from ProcessConstants.SENDALERTS ("SendAlerts").
     */
    public static final String SEND_ALERTS = "SEND_ALERTS";

    public static final String ALERT_NAME = "ALERT_NAME";

    public static final String ACTIVATE_TIMEOUT_FLOW = "ACTIVATE_TIMEOUT_FLOW";

    public static final String EMAIL_NOTIFY = "EMAIL_NOTIFY";

    public static final String NO_OVERDUE_ACTION = "NO_OVERDUE_ACTION";

    /**
     * These upper-case email codes are separate values from ProcessConstants.EMAIL_TO, EMAIL_CC
     * and EMAIL_BCC ("To", "CC", "BCC").
     */
    public static final String MAILTO = "MAILTO";

    public static final String MAILCC = "MAILCC";

    public static final String MAILBCC = "MAILBCC";

    public static final String SUBJECT = "SUBJECT";

    public static final String CONTENT = "CONTENT";

    public static final String CHARSET = "CHARSET";

    public static final String ACTIVATE_WORKSTEP_INSTANCE = "ACTIVATE_WORKSTEP_INSTANCE";
    
    public static final String REMOVE_PROCESS_INSTANCE = "REMOVE_PROCESS_INSTANCE";
    
    public static final String SUSPEND_PROCESS_INSTANCE = "SUSPEND_PROCESS_INSTANCE";
    
    public static final String RESUME_PROCESS_INSTANCE = "RESUME_PROCESS_INSTANCE";
    
    public static final String SUSPEND_PROCESS_TEMPLATE = "SUSPEND_PROCESS_TEMPLATE";
    
    public static final String RESUME_PROCESS_TEMPLATE = "RESUME_PROCESS_TEMPLATE";

}
