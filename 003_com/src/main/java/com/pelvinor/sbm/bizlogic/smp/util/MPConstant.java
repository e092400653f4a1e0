package com.pelvinor.sbm.bizlogic.smp.util;

/**
 * <p>
 * Title: MPConstant
 * </p>
 * <p>
 * Description: A Constant class of SBP Monitoring Process.
 * </p>
 */
public class MPConstant {
	/**
	 * All fields are compile-time constants, so Java copies their values into every class that
	 * uses them. Changing a value here means rebuilding those classes as well, or they keep the
	 * old one.
	 */
	public final static String MESSAGE_FILE = "mpmessages"; //NOT LOCALIZED
	public final static String BL_CONF_FILE = "bizlogic.conf";
	public final static String MP_DEBUG_FLAG = "bizlogic.debug.monitoring"; //NOT LOCALIZED
	public final static String SCHEDULAR_DEBUG_FLAG = "bizlogic.debug.scheduler"; //NOT LOCALIZED

	public final static String COMMA = ","; //NOT LOCALIZED
	
	public final static String EVENT_ID = "EVENT_ID"; //NOT LOCALIZED
	public final static String EXTERNAL_INSTANCE_ID = "EXTERNAL_INSTANCE_ID"; //NOT LOCALIZED
	public final static String OPERATION_TYPE = "OPERATION_TYPE"; //NOT LOCALIZED
	public final static String SENDER = "SENDER"; //NOT LOCALIZED
	public final static String CATEGORY = "CATEGORY"; //NOT LOCALIZED
	public final static String PRIORITY = "PRIORITY"; //NOT LOCALIZED
	public final static String PROCESS_NAME = "PROCESS_NAME"; //NOT LOCALIZED
	public final static String WORKSTEP_NAME = "WORKSTEP_NAME"; //NOT LOCALIZED
	public final static String PERFORMER = "PERFORMER"; //NOT LOCALIZED
	public final static String LOOP_COUNTER = "LOOP_COUNTER"; //NOT LOCALIZED

	public final static String CREATE_TIME = "CREATE_TIME"; //NOT LOCALIZED
	public final static String START_TIME = "START_TIME"; //NOT LOCALIZED
	public final static String END_TIME = "END_TIME"; //NOT LOCALIZED
	public final static String DURATION = "DURATION"; //NOT LOCALIZED
	public final static String NOTIFY_EMAILS = "NOTIFY_EMAILS"; //NOT LOCALIZED
	public final static String INSTANCE_ALIAS = "INSTANCE_ALIAS"; //NOT LOCALIZED
	public final static String RECEIVED_TIME = "RECEIVED_TIME";

	public final static String CONTEXT = "CONTEXT"; //NOT LOCALIZED
	public final static String DATASLOT = "DATASLOT"; //NOT LOCALIZED

	public final static String INVALID_EVENT_ID = "INVALID_EVENT_ID"; //NOT LOCALIZED
	public final static String REASON = "REASON"; //NOT LOCALIZED

	public final static String MESSAGE = "MESSAGE"; //NOT LOCALIZED

	public final static String WAIT_FOR_ACTIVATEEVENT = "WAIT_FOR_ACTIVATEEVENT"; //NOT LOCALIZED

	public final static String MESSAGE_TYPE = "MESSAGE_TYPE"; //NOT LOCALIZED
	public final static String MESSAGE_PROPERTIES = "MESSAGE_PROPERTIES"; //NOT LOCALIZED
	public final static String MESSAGE_PAYLOAD = "MESSAGE_PAYLOAD"; //NOT LOCALIZED
	public final static String MESSAGE_PAYLOAD_TYPE = "MESSAGE_PAYLOAD_TYPE"; //NOT LOCALIZED

	/**
	 * These match the standard JMS header property names, including case, so they must stay
	 * spelled exactly this way.
	 */
	public final static String JMS_MESSAGE_ID = "JMSMessageID"; //NOT LOCALIZED
	public final static String JMS_TIMESTAMP = "JMSTimestamp"; //NOT LOCALIZED

	public final static String BL_PROCESS_TEMPLATE_ID = "BL_PROCESS_TEMPLATE_ID"; //NOT LOCALIZED
	public final static String BL_PROCESS_INSTANCE_ID = "BL_PROCESS_INSTANCE_ID"; //NOT LOCALIZED
	public final static String BL_LOOP_COUNTER = "BL_LOOP_COUNTER"; //NOT LOCALIZED
	public final static String BL_WORKSTEP_ID = "BL_WORKSTEP_ID"; //NOT LOCALIZED
	public final static String RETRY_COUNTER = "RETRY_COUNTER"; //NOT LOCALIZED
	public final static String IS_PROCESSED = "IS_PROCESSED"; //NOT LOCALIZED
	public final static String READY_TO_PROCESS = "READY_TO_PROCESS"; //NOT LOCALIZED

	// event data
	public final static int MAX_EIID_SIZE = 128;
	/**
	 * Field length limits, in the same units throughout: EIID and category 128; priority 32;
	 * notify emails and reason 512; process name, workstep name, alias, performer and sender 64.
	 */
	public final static int MAX_PROCESS_NAME_SIZE = 64;
	public final static int MAX_WORKSTEP_NAME_SIZE = 64;
	public final static int MAX_INSTANCE_ALIAS_SIZE = 64;
	public final static int MAX_PERFORMER_SIZE = 64;
	public final static int MAX_SENDER_SIZE = 64;
	public final static int MAX_CATEGORY_SIZE = 128;
	public final static int MAX_PRIORITY_SIZE = 32;
	public final static int MAX_NOTIFY_EMAILS_SIZE = 512;
	public final static int MAX_REASON_SIZE = 512;

	// EventJob constants
	public final static String EVENT_JOB_NAME = "EventJob";
	/**
	 * Each job name joins its group as a group.name key, e.g. MonitoringJobGroup.EventJob.
	 * MPJobService checks, creates and deletes jobs by exactly these names.
	 */
	public final static String WAITWS_JOB_NAME = "WaitWSJob";
	public final static String HISTORY_JOB_NAME = "HistoryJob";
	public final static String EVENT_TRIGGER_NAME = "EventTrigger";
	public final static String WAITWS_TRIGGER_NAME = "WaitWSTrigger";
	public final static String HISTORY_TRIGGER_NAME = "HistoryTrigger";

	/**
	 * All four monitoring jobs and triggers share these two groups.
	 */
	public final static String SMP_JOB_GROUP_NAME = "MonitoringJobGroup";
	public final static String SMP_TRIGGER_GROUP_NAME = "MonitoringTriggerGroup";

	public final static String PROCESS_TEMPLATE_ID = "PROCESS_TEMPLATE_ID"; //NOT LOCALIZED
	public final static String PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID"; //NOT LOCALIZED
	public final static String WORKSTEP_ID = "WORKSTEP_ID"; //NOT LOCALIZED
	public final static String PROCESS_TEMPLATE_NAME = "PROCESS_TEMPLATE_NAME"; //NOT LOCALIZED

	public final static String EXTERNALEVENT_ETL_FILE = "externalevent.etl"; //NOT LOCALIZED
	public final static String EXTERNALEVENT_HTL_FILE = "externalevent.htl"; //NOT LOCALIZED

	public final static String EVENT_STATE = "InvalidExternal Event"; //NOT LOCALIZED

	public final static String HTL = "htl"; //NOT LOCALIZED

	public final static String EMAIL_SUBJECT = "$EMAIL.SUBJECT";
	
	// extended context variable constants.
	public final static String EECTX_PROCESS_NAME = "EECTX.PROCESS_NAME";
	/**
	 * Every extended context name is the EECTX. prefix followed by a field name, e.g. EECTX.EIID.
	 */
	public final static String EECTX_WORKSTEP_NAME = "EECTX.WORKSTEP_NAME";
	public final static String EECTX_EIID = "EECTX.EIID";
	public final static String EECTX_OPERATION_TYPE = "EECTX.OPERATION_TYPE";
	public final static String EECTX_SENDER = "EECTX.SENDER";
	public final static String EECTX_REASON = "EECTX.REASON";
	public final static String EECTX_CONTEXT = "EECTX.CONTEXT";
	public final static String EECTX_CONTEXT_TABLE = "EECTX.CONTEXT_TABLE";
	
	
	//purge event job
	public final static String PURGEEVENT_JOB_NAME = "PurgeEventJob";  
	/**
	 * The purge job and trigger use the same groups as the three jobs above. MPJobService creates
	 * and deletes all four together.
	 */
	public final static String PURGEEVENT_TRIGGER_NAME = "PurgeEventTrigger";
	
	public static final long MAX_DURATION = 315360000L;
	
	// external event properties map.
	public final static String EVENT_LIST = "EVENT_LIST";
	public final static String EVENT_PROPERTIES = "EVENT_PROPERTIES";
	public final static String EVENT_DATA = "EVENT_DATA";

	public final static String BULK_MESSAGE_ID = "BULK_MESSAGE_ID";
	public final static String BULK_MESSAGE = "BULK_MESSAGE";

	public final static String EVENT_CONTEXT = "EVENT_CONTEXT";
	public final static String PAYLOAD = "PAYLOAD";
	
	public static final long SLEEPTIME = 60000;
}
