package com.pelvinor.sbm.alerts.util;

/**
 * Shared names for severities, recipient and delivery types, state transitions, SQL words,
 * sequence names, and table and column names. Values are matched by their exact text, so changing
 * one changes what is stored, queried or compared.
 */
public class AlertConstants {
    /**
     * alert severity : CRITICAL
     */
    public static final String SEVERITY_CRITICAL = "CRITICAL";
    
    /**
     * alert severity : HIGH 
     */
    public static final String SEVERITY_HIGH = "HIGH";
    
    /**
     * alert severity : MEDIUM
     */
    public static final String SEVERITY_MEDIUM = "MEDIUM";
    
    /**
     * alert severity : LOW 
     */
    public static final String SEVERITY_LOW = "LOW";
    
    /**
     * type of recipient : USER
     */
    public static final String RECIPIENT_USER = "USER";
    
    /**
     * type of recipient : GROUP
     */
    public static final String RECIPIENT_GROUP = "GROUP";
    
    /**
     * type of recipient : EMAIL
     */
    public static final String RECIPIENT_EMAIL = "EMAIL";
    
    /**
     * alert delivery type : SBM
     */
    public static final String DELIVERY_SBM = "SBM";
    
    /**
     * alert delivery type : EMAIL
     */
    public static final String DELIVERY_EMAIL = "EMAIL";
    
    /**
     * persistent type : INFOPAD 
     */
    public static final String PERSISTENT_INFOPAD = "INFOPAD";
    
    /**
     * persistent type : MAP 
     */
    public static final String PERISTENT_MAP = "MAP";
    
    /**
     * alert state transition : ON ACTIVATION
     */
    public static final String STATE_TRANSITION_ON_ACTIVATION = "ON ACTIVATION";
    
    /**
     * alert state transition : WHEN COMPLETED
     */
    public static final String STATE_TRANSITION_WHEN_COMPLETED = "WHEN COMPLETED";
    
    /**
     * alert state transition : ON OVERDUE
     */
    public static final String STATE_TRANSITION_ON_OVERDUE = "ON OVERDUE";
    
    /**
     * alert state transition : ON ERROR
     */
    public static final String STATE_TRANSITION_ON_ERROR = "ON ERROR";
    
    /**
     * SELECT 
     */
    public static final String SELECT = "SELECT";
    
    /**
     * INSERT 
     */
    public static final String INSERT = "INSERT";
    
    /**
     * UPDATE 
     */
    public static final String UPDATE = "UPDATE";
    
    /**
     * INTO 
     */
    public static final String INTO = "INTO";
    
    /**
     * SET 
     */
    public static final String SET = "SET";
    
    /**
     * VALUES 
     */
    public static final String VALUES = "VALUES";
    
    /**
     * FROM 
     */
    public static final String FROM = "FROM";
    
    /**
     * WHERE 
     */
    public static final String WHERE = "WHERE";
    
    /**
     * COMP_EQ 
     */
    public static final String COMP_EQ = "=";
    
    
    /**
     * AND 
     */
    public static final String AND = "AND";
    
    /**
     * ALL 
     */
    public static final String ALL = "*";
    
    /**
     * IN 
     */
    public static final String IN = "IN";
    
    /**
     * BETWEEN 
     */
    public static final String BETWEEN = "BETWEEN";
    
    /**
     * UNIQUE 
     */
    public static final String UNIQUE = "UNIQUE";
    
    /**
     * DISTINCT 
     */
    public static final String DISTINCT = "DISTINCT";
    
    /**
     * NOT 
     */
    public static final String NOT = "NOT";
    
    /**
     * EXISTS 
     */
    public static final String EXISTS = "EXISTS";
    
    /**
     * DUAL 
     */
    public static final String DUAL = "DUAL";
    
    /**
     * ALERT_SEQUENCE 
     */
    public static final String ALERT_SEQUENCE = "ALERT_SEQUENCE";
    
    /**
     * alert sequence name
     */
    public static final String ALERT_SEQUENCE_NAME = "alertID";
    
    /**
     * alert delivery sequence name
     */
    public static final String ALERT_DELIVERY_SEQUENCE_NAME = "alertDeliveryID";
    
    /**
     * process alert sequence name
     */
    public static final String PROCESS_ALERT_SEQUENCE_NAME = "processAlertID";
    
    /**
     * rule alert sequence name
     */
    public static final String RULE_ALERT_SEQUENCE_NAME = "ruleAlertID";
    
    /**
     * runtime alert sequence name
     */
    public static final String RALERT_SEQUENCE_NAME = "rAlertID";
    
    /**
     * DELETE 
     */
    public static final String DELETE = "DELETE";
    
    /**
     * ACTIVE 
     */
    public static final String ACTIVE = "ACTIVE";
    
    /**
     * bizlogic datasource prefix
     */
    public static final String BL = "BL";
    
    /**
     * bizportal datasource prefix
     */
    public static final String BP = "BP";
    
    /**
     * external datasource prefix
     */
    public static final String EXT = "EXT";
    
    /**
     * name of alert datasource 
     */
    public static final String ALERT_DATASOURCE = "ALERT_DATASOURCE";
    
    /**
     * cache types
     *
     */
    public static enum CacheType {
    	/**
    	 * Used as the value of the CACHE property, e.g. CacheType.SYNCHRONIZED in TestAlerts.
    	 */
    	SYNCHRONIZED, UNSYNCHRONIZED
    }
    
    /**
     * CACHE 
     */
    public static final String CACHE = "CACHE";
    
    /**
     * Property key for the maximum number of alerts cached per template. TestAlerts passes 50
     * under this same text.
     */
    public static final String MAX_TEMPLATE_ALERTS = "MAX_TEMPLATE_ALERTS";
    
    /**
     * ALERT table name
     */
    public static final String ALERT = "ALERT";
    
    /**
     * ALERT.ID column name
     */
    public static final String ALERT_ID = "ALERT_ID";
    
    /**
     * ALERT.NAME column name
     */
    public static final String NAME = "NAME";
    
    /**
     * ALERT.TEMPLATE_NAME column name
     */
    public static final String TEMPLATE_NAME = "TEMPLATE_NAME";
    
    /**
     * ALERT.SEVERITY column name
     */
    public static final String SEVERITY = "SEVERITY";
    
    /**
     * ALERT.MESSAGE column name
     */
    public static final String MESSAGE = "MESSAGE";
    
    /**
     * ALERT.CONDITION column name
     */
    public static final String CONDITION = "CONDITION";

    /**
     * ALERT.CONDITION_CODE column name
     */
    public static final String CONDITION_CODE = "CONDITION_CODE";

    /**
     * ALERT.CONDITION_VARIABLES column name
     */
    public static final String CONDITION_VARIABLES = "CONDITION_VARIABLES";
    
    /**
     * ALERT.DESCRIPTION column name
     */
    public static final String DESCRIPTION = "DESCRIPTION";
    
    /**
     * ALERT_DELIVERY table name
     */
    public static final String ALERT_DELIVERY = "ALERT_DELIVERY";
    
    /**
     * ALERT_DELIVERY.ID column name
     */
    public static final String ALERT_DELIVERY_ID = "ALERT_DELIVERY_ID";
    
    /**
     * ALERT_DELIVERY.RECIPIENT column name
     */
    public static final String RECIPIENT = "RECIPIENT";
    
    /**
     * ALERT_DELIVERY.RECIPIENT_TYPE column name
     */
    public static final String RECIPIENT_TYPE = "RECIPIENT_TYPE";
    
    /**
     * ALERT_DELIVERY.DELIVERY_TYPE column name
     */
    public static final String DELIVERY_TYPE = "DELIVERY_TYPE";
    
    /**
     * PROCESS_ALERT table name
     */
    public static final String PROCESS_ALERT = "PROCESS_ALERT";
    
    /**
     * PROCESS_ALERT.ALERT_ID column name
     */
    public static final String PROCESS_ALERT_ID = "PROCESS_ALERT_ID";
    
    /**
     * PROCESS_ALERT.WORKSTEP_NAME column name
     */
    public static final String WORKSTEP_NAME = "WORKSTEP_NAME";

    /**
     * PROCESS_ALERT.STATE_TRANSITION column name
     */
    public static final String STATE_TRANSITION = "STATE_TRANSITION";
    
    /**
     * PROCESS_ALERT.PROCESS_INSTANCE_ID column name
     */
    public static final String PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID";
    
    /**
     * RULE_ALERT table name
     */
    public static final String RULE_ALERT = "RULE_ALERT";
    
    /**
     * RULE_ALERT.ALERT_ID column name
     */
    public static final String RULE_ALERT_ID = "RULE_ALERT_ID";
    
    /**
     * RULE_ALERT.MODULE_NAME column name
     */
    public static final String MODULE_NAME = "MODULE_NAME";
    
    /**
     * RULE_ALERT.P_STRUCTURE_TYPE column name
     */
    public static final String P_STRUCTURE_TYPE = "P_STRUCTURE_TYPE";
    
    /**
     * RULE_ALERT.P_STRUCTURE column name
     */
    public static final String P_STRUCTURE_NAME = "P_STRUCTURE_NAME";
    
    /**
     * RUNTIME_ALERT table name
     */
    public static final String RUNTIME_ALERT = "RUNTIME_ALERT";
    
    /**
     * RUNTIME_ALERT.RALERT_ID column name
     */
    public static final String RALERT_ID = "RALERT_ID";
    
    /**
     * RUNTIME_ALERT.RECEIVED_TIME column name
     */
    public static final String RECEIVED_TIME = "RECEIVED_TIME";
    
    /**
     * RUNTIME_ALERT.SOURCE column name
     */
    public static final String SOURCE = "SOURCE";
    
    /**
     * RUNTIME_ALERT.WORKSTEP_ID column name
     */
    public static final String WORKSTEP_ID = "WORKSTEP_ID";
    
    /**
     * RUNTIME_ALERT.STATUS column name
     */
    public static final String STATUS = "STATUS";
    
    /**
     * RUNTIME_ALERT.PARENT_ID column name
     */
    public static final String PARENT_ID = "PARENT_ID";
    
    /**
     * ALERT_PREFERENCE table name
     */
    public static final String ALERT_PREFERENCE = "ALERT_PREFERENCE";
    
    /**
     * ALERT_PREFERENCE.USER_NAME column name
     */
    public static final String USER_NAME = "USER_NAME";
        
    /**
     * ALERT_PREFERENCE.EXTERNAL_APPLICATION column name
     */
    public static final String EXTERNAL_APPLICATION = "EXTERNAL_APPLICATION";
    
    /**
     * ALERT_PREFERENCE.APP_NAME column name
     */
    public static final String APP_NAME = "APP_NAME";
    
    /**
     * fetch all data rows
     */
    public static final int ALL_DATA_ROWS = 0;

    /**
     * insert start bracket
     */
    public static final int START_BRACKET = 1;

    /**
     * insert complete bracket
     */
    public static final int COMPLETE_BRACKET = 2;
    

    public static final String BIZLOGIC_PROCESSTEMPLATE = "BIZLOGIC_PROCESSTEMPLATE";
    
    /**
     * TestAlerts writes this key as a literal when building a publish context, so the two must
     * stay equal.
     */
    public static final String PROCESS_TEMPLATE_NAME = "PROCESS_TEMPLATE_NAME";


    public static final String LOWER = "LOWER";


    public static final String PELVINOR_SYSTEM = "PELVINOR-SYSTEM";

    public static final String SMS_ALERT_NAME = "SMS_ALERT_NAME";
}
