/*
 * Gathers the string keys, size limits, scheduler job and trigger names and template file names
 * that the monitoring code shares, as public static final fields, plus a three-value status enum.
 * The String and primitive fields are compile-time constants, so classes that use them hold copies
 * of the values and must be recompiled when one changes. Several keys are built by joining
 * constants, so renaming an event field name also changes the context keys derived from it.
 * EventStatus adds static checks that accept a null status.
 */
package com.pelvinor.sbm.bizlogic.smp.util;

/**
 * <p>
 * <code>MPConstant</code> is used to hold Monitoring Process related
 * variables and their values
 * <p>
 */
public class MPConstant {

  public final static String MESSAGE_FILE                    = "mpmessages";
  public final static String BL_CONF_FILE                    = "bizlogic.conf";

  /**
   * The two debug flag names share the bizlogic.debug prefix and differ only in their last
   * segment.
   */
  public final static String MP_DEBUG_FLAG                   = "bizlogic.debug.monitoring";
  public final static String SCHEDULAR_DEBUG_FLAG            = "bizlogic.debug.scheduler";

  public final static String COMMA                           = ",";

  /* These are Event Field API Names. */
  public final static String EVENT_ID                        = "EVENT_ID";
  /**
   * Each event field key holds its own name as its value, so map lookups by the literal text and
   * by the constant find the same entry.
   */
  public final static String EXTERNAL_INSTANCE_ID            = "EXTERNAL_INSTANCE_ID";
  public final static String OPERATION_TYPE                  = "OPERATION_TYPE";
  public final static String SENDER                          = "SENDER";
  public final static String CATEGORY                        = "CATEGORY";
  public final static String PRIORITY                        = "PRIORITY";
  public final static String PROCESS_NAME                    = "PROCESS_NAME";
  public final static String WORKSTEP_NAME                   = "WORKSTEP_NAME";
  public final static String PERFORMER                       = "PERFORMER";
  public final static String LOOP_COUNTER                    = "LOOP_COUNTER";
  public final static String CREATE_TIME                     = "CREATE_TIME";
  public final static String START_TIME                      = "START_TIME";
  public final static String END_TIME                        = "END_TIME";
  public final static String DURATION                        = "DURATION";
  public final static String NOTIFY_EMAILS                   = "NOTIFY_EMAILS";
  public final static String INSTANCE_ALIAS                  = "INSTANCE_ALIAS";
  public final static String RECEIVED_TIME                   = "RECEIVED_TIME";
  public final static String CONTEXT                         = "CONTEXT";
  public final static String DATASLOT                        = "DATASLOT";
  public final static String INVALID_EVENT_ID                = "INVALID_EVENT_ID";
  public final static String REASON                          = "REASON";
  public final static String MESSAGE                         = "MESSAGE";
  public final static String WAIT_FOR_ACTIVATEEVENT          = "WAIT_FOR_ACTIVATEEVENT";

  /*
   * These internal fields are used to save the sepcific JMS Message related
   * information in INVALID_EVENT schema.
   */
  public final static String MESSAGE_TYPE                    = "MESSAGE_TYPE";
  public final static String MESSAGE_PROPERTIES              = "MESSAGE_PROPERTIES";
  public final static String MESSAGE_PAYLOAD                 = "MESSAGE_PAYLOAD";
  public final static String MESSAGE_PAYLOAD_TYPE            = "MESSAGE_PAYLOAD_TYPE";
  /**
   * These two keys use the mixed-case JMS header names, unlike the upper-case keys around them, so
   * lookups must match that case exactly.
   */
  public final static String JMS_MESSAGE_ID                  = "JMSMessageID";
  public final static String JMS_TIMESTAMP                   = "JMSTimestamp";

  /*
   * These internal fields are used as Internal Metrics and used for purpose of
   * WaitForWS activation.
   */
  public final static String BL_PROCESS_TEMPLATE_ID          = "BL_PROCESS_TEMPLATE_ID";
  /**
   * The BL_ prefix keeps these internal values apart from the event fields of the same meaning;
   * for example, LOOP_COUNTER and BL_LOOP_COUNTER are different keys in one map.
   */
  public final static String BL_PROCESS_INSTANCE_ID          = "BL_PROCESS_INSTANCE_ID";
  public final static String BL_LOOP_COUNTER                 = "BL_LOOP_COUNTER";
  public final static String BL_WORKSTEP_ID                  = "BL_WORKSTEP_ID";

  public final static String RETRY_COUNTER                   = "RETRY_COUNTER";

  public final static String IS_PROCESSED                   = "IS_PROCESSED";
  public final static String READY_TO_PROCESS              = "READY_TO_PROCESS";

  /* These are maximum constraint on string based Event Fields. */
  public final static int MAX_EIID_SIZE                      = 128;
  /**
   * The limits run from 32 for PRIORITY up to 512 for NOTIFY_EMAILS and REASON, with 128 for the
   * external instance id and the category.
   */
  public final static int MAX_PROCESS_NAME_SIZE              = 64;
  public final static int MAX_WORKSTEP_NAME_SIZE             = 64;
  public final static int MAX_INSTANCE_ALIAS_SIZE            = 64;
  public final static int MAX_PERFORMER_SIZE                 = 64;
  public final static int MAX_SENDER_SIZE                    = 64;
  public final static int MAX_CATEGORY_SIZE                  = 128;
  public final static int MAX_PRIORITY_SIZE                  = 32;
  public final static int MAX_NOTIFY_EMAILS_SIZE             = 512;
  public final static int MAX_REASON_SIZE                    = 512;

  /* These are job, Trigger and its Group names. */
  public final static String EVENT_JOB_NAME                  = "EventJob";
  /**
   * The job and trigger names pair up by prefix, for example EventJob with EventTrigger, and every
   * pair shares the single job group and trigger group below.
   */
  public final static String WAITWS_JOB_NAME                 = "WaitWSJob";
  public final static String HISTORY_JOB_NAME                = "HistoryJob";

  public final static String EVENT_TRIGGER_NAME              = "EventTrigger";
  public final static String WAITWS_TRIGGER_NAME             = "WaitWSTrigger";
  public final static String HISTORY_TRIGGER_NAME            = "HistoryTrigger";

  public final static String SMP_JOB_GROUP_NAME              = "MonitoringJobGroup";
  public final static String SMP_TRIGGER_GROUP_NAME          = "MonitoringTriggerGroup";

  /* These are utility keys. */
  public final static String PROCESS_TEMPLATE_ID             = "PROCESS_TEMPLATE_ID";
  public final static String PROCESS_INSTANCE_ID             = "PROCESS_INSTANCE_ID";
  public final static String WORKSTEP_ID                     = "WORKSTEP_ID";

  public final static String PROCESS_TEMPLATE_NAME           = "PROCESS_TEMPLATE_NAME";

  /**
   * MPEmailService loads one of these two files from the common/templates/email/ folder under the
   * apps directory: the htl file when the configured template type equals HTL ignoring case,
   * otherwise the etl file.
   */
  public final static String EXTERNALEVENT_ETL_FILE          = "externalevent.etl";
  public final static String EXTERNALEVENT_HTL_FILE          = "externalevent.htl";

  /**
   * This is display text, not a key: MPEmailService starts its default subject with it, as in
   * "InvalidExternal Event <eiid:process:workstep:operation>".
   */
  public final static String EVENT_STATE                     = "InvalidExternal Event";
  public final static String HTL                             = "htl";

  /*
   * These are various pre-fined keys to be used in the context of quiting
   * invalid events. $EECTX is a system defined context refered to the
   * Externalevent Context.
   */
  public final static String EMAIL_SUBJECT                   = "$EMAIL.SUBJECT";
  /**
   * Each key is "EECTX." followed by a field name, so EECTX_PROCESS_NAME is "EECTX.PROCESS_NAME";
   * EECTX_EIID is the exception and uses the short EIID rather than EXTERNAL_INSTANCE_ID.
   */
  public final static String EECTX_PROCESS_NAME              = "EECTX." + PROCESS_NAME;
  public final static String EECTX_WORKSTEP_NAME             = "EECTX." + WORKSTEP_NAME;
  public final static String EECTX_EIID                      = "EECTX.EIID";
  public final static String EECTX_OPERATION_TYPE            = "EECTX." + OPERATION_TYPE;
  public final static String EECTX_SENDER                    = "EECTX." + SENDER;
  public final static String EECTX_REASON                    = "EECTX." + REASON;
  public final static String EECTX_CONTEXT                   = "EECTX." + CONTEXT;
  /**
   * MPEmailService fills only one of CONTEXT and CONTEXT_TABLE per email: the table key gets an
   * HTML table when the template type is HTL, and the plain key gets indented "key = value" lines
   * otherwise.
   */
  public final static String EECTX_CONTEXT_TABLE             = "EECTX." + CONTEXT + "_TABLE";

  /*
   * This Job is corresponding to a Utility which will be used to schedule any
   * activity in a specific time interval.
   */
  public final static String PURGEEVENT_JOB_NAME             = "PurgeEventJob";
  /**
   * The purge job follows the same Job and Trigger naming as the jobs above.
   */
  public final static String PURGEEVENT_TRIGGER_NAME         = "PurgeEventTrigger";

  /* Default maximum duration. */
  public final static long   MAX_DURATION                    = 315360000L;

  /*
   * These Field are used as to send a set of invalid events to be required by
   * different utlities.
   */
  public final static String EVENT_LIST                      = "EVENT_LIST";
  public final static String EVENT_PROPERTIES                = "EVENT_PROPERTIES";
  public final static String EVENT_DATA                      = "EVENT_DATA";

  public final static String BULK_MESSAGE_ID                 = "BULK_MESSAGE_ID";
  public final static String BULK_MESSAGE                    = "BULK_MESSAGE";

  public final static String EVENT_CONTEXT                   = "EVENT_CONTEXT";
  public final static String PAYLOAD                         = "PAYLOAD";

  public final static long   SLEEPTIME                       = 60000L;

  /**
   * A null status matches none of the three checks below.
   */
  public enum EventStatus {

    SUCCESS, INVALID_EVENT_DATA, FAILED;

    /**
     * Each check calls equals on the enum constant rather than on the argument, so a null status
     * returns false instead of throwing; for example, isFailure(null) is false.
     */
    public static boolean isSuccess( EventStatus status ) {
      return SUCCESS.equals( status );
    }

    public static boolean isInvalidEventData( EventStatus status ) {
      return INVALID_EVENT_DATA.equals( status );
    }

    public static boolean isFailure( EventStatus status ) {
      return FAILED.equals( status );
    }
  };
  

}
