/*
 * Loads the SMP settings from smp.properties through the AbstractConfig base, which supplies the
 * config object. Hard-coded defaults are overridden by any keys present, and the results are
 * exposed through getters. A single lazily created instance is built with double-checked locking,
 * and its constructor runs validateProps once. That method throws RuntimeException for a blank
 * trigger expression, a batch size outside 1..900, a retry count below -1 or a malformed purge
 * duration, so self() fails while the file holds such values. Two settings fall back instead of
 * failing: the gateway operation list reverts to all OperationType ids with a logged warning, and
 * email notification switches off when no addresses are given. refresh() discards the instance,
 * builds a new one and then resumes or pauses the purge-event job on BLScheduler according to the
 * new purge flag.
 */
package com.pelvinor.sbm.bizlogic.smp.util;

import com.pelvinor.sbm.bizlogic.scheduler.BLScheduler;
import com.pelvinor.sbm.bizlogic.smp.model.OperationType;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.config.AbstractConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration class to read Smp properties
 * @see SMPConfig#validateProps()
 */
public class SMPConfig extends AbstractConfig {
  /**
   * volatile so that the double-checked locking in self() publishes a fully constructed instance
   * to other threads; refresh() sets it back to null.
   */
  private static volatile SMPConfig self= null; //singleton

  /**
   * Passed to the AbstractConfig constructor and quoted in the warning logged for a bad gateway
   * operation list.
   */
  private final static String SMP_PROPERTY_FILE= "smp.properties";
  /**
   * Keys read by validateProps; when a key is absent the matching default field below is kept
   * unchanged.
   */
  private static final String EVENT_TRIGGER_EXPRESSION= "smp.trigger.event.expression";
  private static final String EVENT_JOB_BATCH= "smp.job.event.batch";
  private static final String WAITWS_TRIGGER_EXPRESSION= "smp.trigger.waitws.expression";
  private static final String WAITWS_JOB_BATCH= "smp.job.waitws.batch";
  private static final String HISTORY_TRIGGER_EXPRESSION= "smp.trigger.history.expression";
  private static final String HISTORY_JOB_BATCH= "smp.job.history.batch";
  private static final String MAX_EVENT_RETRY= "smp.event.max.retrycount";
  private static final String EMAIL_TEMPLATE_TYPE= "smp.email.preferred.template.type";
  private static final String EVENT_BS_CHECK= "smp.event.bizstore.uniqueid.check";
  private static final String EVENT_RETRY_INTERVAL= "smp.event.retryinterval";
  private static final String EVENT_SELECT_SORTEDORDER= "smp.eventselection.sortedorder";
  private static final String INVALIDEVENT_EMAIL_NOTIFY= "smp.invalidevent.notify";
  private static final String INVALIDEVENT_EMAIL_IDS= "smp.invalidevent.notify.email";
  private static final String WSWAIT_UPDATEEVENT= "smp.wswait.updateevent";
  private static final String PROCESSEXTEVENT_FROM_GATEWAY= "smp.processinline.extevents.from.gateway";
  private static final String EXTEVENTHISTORY_ENABLED= "smp.enable.extevent.history";
  private static final String PROCESSEXTEVENT_FROM_BIZLOGIC= "smp.processinline.extevents.from.bizlogic";
  private static final String MAX_BULKMESSAGE_SIZE= "smp.bulk.message.max.size";
  private static final String FIRE_ACTIVATIONEVENT_ONCOMPLETION= "smp.fire.activationevent.oncompletion";
  private static final String MAX_EVENT_RETRY_INVALIDSTATE= "smp.event.invalidstate.max.retrycount";
  private static final String EVENT_RETRY_INTERVAL_INVALIDSTATE= "smp.event.invalidstate.retryinterval";
  private static final String EVENTS_TO_PROCESS_FROM_GATEWAY= "smp.events.to.process.from.gateway";
  private static final String ENABLE_WARNING_FOR_OPTIONAL_DATA= "smp.event.log.warning.enable";
  private static final String ENABLE_MULTITRANSACTION_WAITWSPROCESSOR= "smp.waitws.enable.multitrans";
  
  // default properties
  private String evtTriggerExpn= "0/15 * * * * ?"; // every 15 seconds
  private String wsTriggerExpn= "0 0/1 * * * ?"; // every minute
  private String historyTriggerExpn= "0 0/2 * * * ?"; // every 2 mins
  private String emailTemplateType= "htl";
  private boolean emailNotify= false;
  private List<String> emailIds= null;
  private boolean checkBizStore= true;
  private boolean isSortedEventSelection= true;
  /**
   * Held in milliseconds while the property is given in seconds; validateProps multiplies by 1000,
   * so a property value of 180 yields this same 180000.
   */
  private long eventRetryInterval= 3 * 60 * 1000; // 180 sec
  /**
   * The three batch defaults lie inside the 1..900 range that validateProps enforces on configured
   * values.
   */
  private int evtJobBatch= 30;
  private int wsJobBatch= 500;
  private int historyJobBatch= 500;
  /**
   * validateProps accepts any configured value of -1 or more; checkMaxEventRetryCount returns
   * false only for -1.
   */
  private long maxEventRetryCnt= 10;
  
  private static final int MIN_BATCH_SIZE= 1;
  private static final int MAX_BATCH_SIZE= 900;
  /**
   * Lowest retry count accepted for both retry properties, so -1 passes and -2 throws.
   */
  private static final int MIN_EVENT_RETRY_CNT= -1;
  private boolean isUpdateEventForWSWait= true;

  /**
   * Starts at -1, so checkMaxInvalidStateEventRetryCount returns false unless the property sets
   * another value.
   */
  private long maxInvalidSateEventRetryCnt= -1;
  /**
   * Milliseconds; the matching property is given in seconds and multiplied by 1000.
   */
  private long invalidSateEventRetryInterval= 60 * 60 * 1000; // 3600 sec
  
  // Purge Event Properties
  private static final String PURGEEVENT_TRIGGER_EXPRESSION = "smp.trigger.purgeevent.expression";
  private static final String PURGE_EVENT = "smp.purge.event";
  private static final String PURGE_EVENT_DURATION = "smp.purgeevent.created.before";
  /**
   * Fallback handed to getString for the duration key, in the "<n>d" form that
   * calculateCreateTimeBefore parses to 90.
   */
  private static final String DEFAULT_PURGE_EVENT_DURATION = "90d";
  private static final int DEFAULT_MAX_BULKMESSAGE_SIZE= 40;
  
  // Default Properties
  private boolean isPurgeEvents =false;
  private String purgeEvtTriggerExpn = "0 0 22 * * ?"; //22:00 hours 
  /**
   * Whole days, parsed from values such as "30d".
   */
  private int purgeEventDuration = 90; // 90 days
  private boolean processExtEventFromGW= true;
  private boolean extEventHistoryEnabled= false;
  private boolean processExtEventFromBL= true;
  /**
   * Unlike the batch sizes, a configured value here is taken without a range check.
   */
  private int maxBulkMessageSize= DEFAULT_MAX_BULKMESSAGE_SIZE;
  /**
   * Filled only inside validateProps, either with the parsed ids or with every OperationType id,
   * and queried by isInlineProcessAtGatewayOfEventType.
   */
  private final List<Integer> eventsToProcessFromGW= new ArrayList<Integer>();
  private boolean logWarningMessage= false;
  private boolean waitWSMultiTransEnabled= true;
  private boolean fireActivationEvent= false;
  
  /**
   * Private so instances come only from self(); validateProps must run after super has loaded
   * config, and if it throws, self stays null and the next self() call tries again.
   */
  private SMPConfig() {
    super(SMP_PROPERTY_FILE);
    validateProps();
  }

  /**
   * The first null check skips locking once an instance exists; the second, inside the class lock,
   * stops two racing threads from both constructing one.
   */
  public static SMPConfig self() {
    if (null == self) {
      synchronized (SMPConfig.class) {
        if (null == self)
          self= new SMPConfig();
      }
    }
    return self;
  }

  /**
   * Reads each known key only when present, validates where a rule exists and overwrites the
   * default field; the first invalid value aborts construction with a RuntimeException naming the
   * key.
   */
  private void validateProps() {
    String propStr="";
    if (config.containsKey(EVENT_TRIGGER_EXPRESSION)) {
      propStr= config.getString(EVENT_TRIGGER_EXPRESSION);
      // isValidString rejects null and whitespace-only values; a non-blank value is stored
      // untrimmed and its cron syntax is not checked here.
      if (!isValidString(propStr))
        throw new RuntimeException("Invalid value <" + propStr + "> specified for parameter <" + EVENT_TRIGGER_EXPRESSION + ">.");
      this.evtTriggerExpn= propStr;
    }
    if (config.containsKey(WAITWS_TRIGGER_EXPRESSION)) {
      propStr= config.getString(WAITWS_TRIGGER_EXPRESSION);
      if (!isValidString(propStr))
        throw new RuntimeException("Invalid value <" + propStr + "> specified for parameter <" + WAITWS_TRIGGER_EXPRESSION + ">.");
      this.wsTriggerExpn= propStr;
    }
    if (config.containsKey(HISTORY_TRIGGER_EXPRESSION)) {
      propStr= config.getString(HISTORY_TRIGGER_EXPRESSION);
      if (!isValidString(propStr))
        throw new RuntimeException("Invalid value <" + propStr + "> specified for parameter <" + HISTORY_TRIGGER_EXPRESSION + ">.");
      this.historyTriggerExpn= propStr;
    }
    
    // Reused by the three batch checks below, each of which overwrites it before use.
    int batchSize=0;
    if (config.containsKey(EVENT_JOB_BATCH)) {
      batchSize= config.getInt(EVENT_JOB_BATCH);
      // Inclusive bounds: 1 and 900 are accepted, while 0 or 901 throws.
      if (batchSize < MIN_BATCH_SIZE || batchSize > MAX_BATCH_SIZE)
        throw new RuntimeException("Invalid value <" + batchSize + "> specified for parameter <" + EVENT_JOB_BATCH + ">. It should be between <" + MIN_BATCH_SIZE + "> and <" + MAX_BATCH_SIZE + ">");
      this.evtJobBatch= batchSize;
    }
    if (config.containsKey(WAITWS_JOB_BATCH)) {
      batchSize= config.getInt(WAITWS_JOB_BATCH);
      if (batchSize < MIN_BATCH_SIZE || batchSize > MAX_BATCH_SIZE)
        throw new RuntimeException("Invalid value <" + batchSize + "> specified for parameter <" + WAITWS_JOB_BATCH + ">. It should be between <" + MIN_BATCH_SIZE + "> and <" + MAX_BATCH_SIZE + ">");
      this.wsJobBatch= batchSize;
    }
    if (config.containsKey(HISTORY_JOB_BATCH)) {
      batchSize= config.getInt(HISTORY_JOB_BATCH);
      if (batchSize < MIN_BATCH_SIZE || batchSize > MAX_BATCH_SIZE)
        throw new RuntimeException("Invalid value <" + batchSize + "> specified for parameter <" + HISTORY_JOB_BATCH + ">. It should be between <" + MIN_BATCH_SIZE + "> and <" + MAX_BATCH_SIZE + ">");
      this.historyJobBatch= batchSize;
    }
    if (config.containsKey(MAX_EVENT_RETRY)) {
      long cnt= config.getLong(MAX_EVENT_RETRY);
      // -1 is the lowest accepted value, so -2 throws.
      if (cnt < MIN_EVENT_RETRY_CNT)
        throw new RuntimeException("Invalid value <" + cnt + "> specified for parameter <" + MAX_EVENT_RETRY + ">. It should be greater than or equal to <" + MIN_EVENT_RETRY_CNT + ">");
      this.maxEventRetryCnt= cnt;
    }
    if (config.containsKey(EMAIL_TEMPLATE_TYPE)) {
      propStr= config.getString(EMAIL_TEMPLATE_TYPE);
      if (!isValidString(propStr))
        throw new RuntimeException("Invalid value <" + propStr + "> specified for parameter <" + EMAIL_TEMPLATE_TYPE + ">.");
      this.emailTemplateType= propStr;
    }
    if (config.containsKey(EVENT_BS_CHECK))
      this.checkBizStore= config.getBoolean(EVENT_BS_CHECK);
    if (config.containsKey(EVENT_SELECT_SORTEDORDER))
      this.isSortedEventSelection= config.getBoolean(EVENT_SELECT_SORTEDORDER);
    if (config.containsKey(EVENT_RETRY_INTERVAL)) {
      long interval= config.getLong(EVENT_RETRY_INTERVAL);
      // Seconds to milliseconds, e.g. 300 becomes 300000.
      this.eventRetryInterval= interval * 1000;
    }
    if (config.containsKey(INVALIDEVENT_EMAIL_NOTIFY))
      this.emailNotify= config.getBoolean(INVALIDEVENT_EMAIL_NOTIFY, false);
    // Runs only when notification is on; if the address string is blank or yields an empty list,
    // notification is forced off, so isEmailNotify() true implies getEmailIds() is a non-empty
    // list.
    if (emailNotify) {
      propStr= config.getString(INVALIDEVENT_EMAIL_IDS, "");
      if (isValidString(propStr))
        this.emailIds= SBMUtil.convertToStringList(propStr.trim(), ",");
      if (null == emailIds || emailIds.isEmpty())
        this.emailNotify= false;
    }
    if (config.containsKey(WSWAIT_UPDATEEVENT))
      this.isUpdateEventForWSWait= config.getBoolean(WSWAIT_UPDATEEVENT);
    
    if (config.containsKey(PROCESSEXTEVENT_FROM_GATEWAY))
      this.processExtEventFromGW= config.getBoolean(PROCESSEXTEVENT_FROM_GATEWAY, true);
    if (config.containsKey(EXTEVENTHISTORY_ENABLED))
      this.extEventHistoryEnabled= config.getBoolean(EXTEVENTHISTORY_ENABLED, false);  
    if (config.containsKey(PROCESSEXTEVENT_FROM_BIZLOGIC))
      this.processExtEventFromBL= config.getBoolean(PROCESSEXTEVENT_FROM_BIZLOGIC, true);
    if (config.containsKey(MAX_BULKMESSAGE_SIZE))
      this.maxBulkMessageSize= config.getInt(MAX_BULKMESSAGE_SIZE, DEFAULT_MAX_BULKMESSAGE_SIZE);
    if (config.containsKey(FIRE_ACTIVATIONEVENT_ONCOMPLETION))
      this.fireActivationEvent= config.getBoolean(FIRE_ACTIVATIONEVENT_ONCOMPLETION, false);
    // Code to Set Operations Types for property 'smp.events.to.process.from.gateway'
    if (config.containsKey(EVENTS_TO_PROCESS_FROM_GATEWAY)) {
      // A blank value falls to the else branch below, which enables every operation type.
      String eventsToProcess=config.getString(EVENTS_TO_PROCESS_FROM_GATEWAY, null);
      if(null != eventsToProcess && eventsToProcess.trim().length()>0)
      {
        // Members are trimmed before parsing, so "1, 3" yields ids 1 and 3.
        String[] eventIdArray=eventsToProcess.split(",");
        for(int idx=0;idx<eventIdArray.length;idx++) {
          try {
            Integer operationId=Integer.parseInt(eventIdArray[idx].trim());
            // Throws RuntimeException for an id matching no OperationType; the catch below treats
            // that the same as a number that fails to parse.
            validateOperationId(operationId);
            eventsToProcessFromGW.add(operationId);
          }
          catch(Throwable th) {
            //log the error and stop parsing
            LoggerUtil.logSOP(new StringBuilder("WARN: ").append(th.getMessage()).append(": The member ").append(eventIdArray[idx].trim()).append(" of value ").append(eventsToProcess).append(" provided for property ").append(EVENTS_TO_PROCESS_FROM_GATEWAY).append(" in the configuration file ").append(SMP_PROPERTY_FILE).append(
            " is invalid. The value for this configuration parameter should be comma-separated operation type Ids. The valid Ids and their descriptions are as follows: <1: CREATE_INSTANCE>, <2: ACTIVATE_WORKSTEP>, <3: COMPLETE_WORKSTEP>, <4: UPDATE_DATASLOT>").toString());
            //If any parameter is invalid then it should populate all the eventsToProcess member variable with all the operations.
            populateAllOperations();  
            // After the warning every OperationType id is added and parsing stops; ids parsed
            // before the bad member stay, so "1,x" leaves 1 twice in the list, which contains()
            // does not mind.
            break;
          }
        }
      }
      else 
        populateAllOperations();
    }
    else
      populateAllOperations();
    
    if (config.containsKey(ENABLE_WARNING_FOR_OPTIONAL_DATA))
      this.logWarningMessage= config.getBoolean(ENABLE_WARNING_FOR_OPTIONAL_DATA, false);
    
    if (config.containsKey(ENABLE_MULTITRANSACTION_WAITWSPROCESSOR))
      this.waitWSMultiTransEnabled= config.getBoolean(ENABLE_MULTITRANSACTION_WAITWSPROCESSOR, true);
    
    if (config.containsKey(MAX_EVENT_RETRY_INVALIDSTATE)) {
      // Same -1 floor as the general retry count.
      long cnt= config.getLong(MAX_EVENT_RETRY_INVALIDSTATE);
      if (cnt < MIN_EVENT_RETRY_CNT)
        throw new RuntimeException("Invalid value <" + cnt + "> specified for parameter <" + MAX_EVENT_RETRY_INVALIDSTATE + ">. It should be greater than or equal to <" + MIN_EVENT_RETRY_CNT + ">");
      this.maxInvalidSateEventRetryCnt= cnt;
    }
    
    if (config.containsKey(EVENT_RETRY_INTERVAL_INVALIDSTATE)) {
      long interval= config.getLong(EVENT_RETRY_INTERVAL_INVALIDSTATE);
      // Seconds to milliseconds, as for the general retry interval.
      this.invalidSateEventRetryInterval= interval * 1000;
    }
    
    // this block checks the confiration parameters related to Purge Event
    if(config.containsKey(PURGE_EVENT))
      this.isPurgeEvents = config.getBoolean(PURGE_EVENT,false);
    
    if (config.containsKey(PURGEEVENT_TRIGGER_EXPRESSION)) {
      propStr= config.getString(PURGEEVENT_TRIGGER_EXPRESSION);
      if (!isValidString(propStr))
        throw new RuntimeException("Invalid value <" + propStr + "> specified for parameter <" + PURGEEVENT_TRIGGER_EXPRESSION + ">.");
      // Trimmed here, unlike the other trigger expressions, which are stored as read.
      this.purgeEvtTriggerExpn= propStr.trim();
    }
   
    if(config.containsKey(PURGE_EVENT_DURATION)) {
      // calculateCreateTimeBefore throws for anything other than a positive "<n>d", so a bad
      // duration aborts construction.
      propStr= config.getString(PURGE_EVENT_DURATION,DEFAULT_PURGE_EVENT_DURATION);
      this.purgeEventDuration = calculateCreateTimeBefore(propStr.trim());
    }
  }
  
  public boolean isWaitWSMultiTransEnabled() {
    return this.waitWSMultiTransEnabled;
  }
  
  public boolean logWarningMessage() {
    return this.logWarningMessage;
  }
  
  /**
   * Appends without clearing, so ids already present are kept alongside the full set.
   */
  private void populateAllOperations() {
    for(OperationType operationType : OperationType.values()) {
      this.eventsToProcessFromGW.add(operationType.getId());
    }
  }

  /**
   * Linear scan over OperationType values; an id with no match throws RuntimeException with the id
   * in its message.
   */
  private void validateOperationId(Integer operationId) {
    boolean operationIdExists = false;
    OperationType[] operationTypes = OperationType.values();
    for(OperationType operationType: operationTypes) {
      if(operationType.getId() == operationId) {
        operationIdExists = true;
        break;
      }
    }
    if(!operationIdExists) 
      throw new RuntimeException("OperationType ID " + operationId + " is not valid!");
  }

  public boolean isProcessExtEventFromBL() {
    return this.processExtEventFromBL;
  }
  
  public int getMaxBulkMessageSize() {
    return this.maxBulkMessageSize;
  }
  
  public boolean isFireActivationEvent() {
    return this.fireActivationEvent;
  }

  public String getEventTriggerExpression() {
    return evtTriggerExpn;
  }

  public int getEventJobBatch() {
    return evtJobBatch;
  }

  public String getWaitWSTriggerExpression() {
    return wsTriggerExpn;
  }

  public int getWaitWSJobBatch() {
    return wsJobBatch;
  }
  
  public String getHistoryTriggerExpression() {
    return historyTriggerExpn;
  }

  public int getHistoryJobBatch() {
    return historyJobBatch;
  }

  /**
   * Can be -1; callers test that through checkMaxEventRetryCount.
   */
  public long getMaxEventRetryCount() {
    return maxEventRetryCnt;
  }

  public String getEmailTemplateType() {
    return emailTemplateType;
  }

  public boolean isCheckBizStoreForUniqueId() {
    return checkBizStore;
  }

  public boolean isEmailNotify() {
    return emailNotify;
  }

  /**
   * null unless notification was enabled and at least one address was parsed.
   */
  public List<String> getEmailIds() {
    return emailIds;
  }

  /**
   * True only for a non-null string with at least one non-whitespace character.
   */
  private boolean isValidString(String str) {
    return (null != str && str.trim().length() != 0) ? true : false;
  }

  public boolean isSortedEventSelection() {
    return isSortedEventSelection;
  }

  /**
   * Milliseconds, converted from the configured seconds.
   */
  public long getEventRetryInterval() {
    return eventRetryInterval;
  }

  public boolean isUpdateEventForWaitWS() {
    return isUpdateEventForWSWait;
  }
    
  /**
   * Milliseconds, converted from the configured seconds.
   */
  public long getInvalidStateEventRetryInterval() {
      return invalidSateEventRetryInterval;
    }
    
   public long getMaxInvalidStateEventRetryCount() {
        return maxInvalidSateEventRetryCnt;
    }
   
   /**
    * Returns false only for -1, the lowest value validateProps accepts; any other count returns
    * true.
    */
   public boolean checkMaxInvalidStateEventRetryCount(){
     if(getMaxInvalidStateEventRetryCount() != -1)
       return true;
     else
       return false;
   }
   
   /**
    * Same rule as above, applied to the general retry count.
    */
   public boolean checkMaxEventRetryCount(){
     if(getMaxEventRetryCount() != -1)
       return true;
     else
       return false;
   }
   
  public boolean isPurgeEvents() {
    return isPurgeEvents;
  }

  public String getPurgeEventTriggerExpression() {
    return purgeEvtTriggerExpn;
  }

  /**
   * Whole days from the "<n>d" property, 90 by default.
   */
  public int getPurgeEventDuration() {
    return purgeEventDuration;
  }

  public boolean isInlineProcessAtGateway() {
    return processExtEventFromGW;
  }
  
  public boolean isExtEventHistoryEnabled() {
    return extEventHistoryEnabled;
  }
  
  /**
   * True when the operation's id is in the list built by validateProps; with no property set,
   * every id is present.
   */
  public boolean isInlineProcessAtGatewayOfEventType(OperationType operationType) {
    return eventsToProcessFromGW.contains(operationType.getId());
  }
  
  /**
   * "30d" returns 30; "d", "30", "0d" and "-5d" throw, and "xd" throws with the parse failure
   * attached as the cause.
   */
  private int calculateCreateTimeBefore(String days) {
    int actualDays = 0;
    // The length check rejects a lone "d", which would otherwise reach parsing with an empty
    // string.
    if(!isValidString(days) || !days.endsWith("d") || days.length() <= 1)
      throw new RuntimeException("For purging events, the created before value specified is either [null] or not in format [1d].");
    else {
      try{
        actualDays = Integer.valueOf(days.substring(0,days.length()-1));
      }catch(Throwable th){
        throw new RuntimeException("Invalid created before value ["+days+"] specified for purging events.",th);
      }
      // Catches zero and negatives that parse cleanly, such as "0d" or "-5d".
      if (actualDays <= 0)
        throw new RuntimeException("Created before value specified for purging events should be greater than 0.");
    }
    return actualDays;
  }

  /**
   * This method should be used while updating the purge events related properties. 
   * This method first sets the self to null so that a new SMPConfig object is 
   * created when self() is called and then resumes or pauses the purge events depending 
   * on the configuration parameter PURGE_EVENT
   */
  public synchronized void refresh(){

    // Set self to null so that a new SMPConfig object is created when self() is called
    self = null;

    // Resume the purge events if it is set in configuration else pause it
    if(self().isPurgeEvents()) {
      // By this point self() has built a new instance, so the choice follows the freshly read
      // purge flag; the job and group names must match those under which the scheduler registered
      // the purge job.
      BLScheduler.self().resumeJob("PurgeEventJob", "MonitoringJobGroup");
    }else {
      // Pausing also names the trigger and its group, while resuming needs only the job and its
      // group.
      BLScheduler.self().pauseJob("PurgeEventJob", "MonitoringJobGroup", "PurgeEventTrigger", "MonitoringTriggerGroup");
    }
  }

}
