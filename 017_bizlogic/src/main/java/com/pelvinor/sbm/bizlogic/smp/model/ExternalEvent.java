/*
 * Represents one external event with its process identity, operation type, descriptive strings,
 * timing values, notification emails and free-form context and data maps. The constructors enforce
 * the mandatory fields and throw InvalidEventDataException when they are missing or too long. The
 * setters treat the optional fields in three ways: sender and create time are rejected when
 * invalid; alias, category, performer and priority are trimmed and cut to their limits with a
 * warning; negative start, end or duration values are ignored. getAttributes flattens the whole
 * state into an ordered map of named entries.
 */
package com.pelvinor.sbm.bizlogic.smp.model;

import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExternalEvent {

  private String extInstanceId;

  private final String processName;

  private String workstepName;

  private String instanceAlias;

  private final OperationType operationType;

  private String sender;

  private String category;

  private String priority;

  private String performer;

  private int loopCounter;

  private long createTime;

  private long startTime;

  private long endTime;

  private long duration;

  /**
   * Final and only ever appended to by setEmailId, so repeated calls accumulate addresses;
   * getEmailId hands out a copy.
   */
  private final List<String> emailId = new ArrayList<String>();

  private Map<String, Object> eventContext;

  private Map<String, Object> eventData;

  /**
   * BLExternalEvent overrides isProcessed and setProcessed with its own field, so for such events
   * those calls do not touch this field.
   */
  private boolean isProcessed=false;

  /**
   * @return the isProcessed
   */
  public boolean isProcessed() {
    return isProcessed;
  }

  /**
   * @param isProcessed the isProcessed to set
   */
  public void setProcessed(boolean isProcessed) {
    this.isProcessed = isProcessed;
  }

  /**
   * The checks run in a fixed order. A null operation type is rejected first because later error
   * messages call operationType.getDescription(). processName and operationType must be assigned
   * before isValidExtInstanceId runs, since that method reads both fields.
   */
  public ExternalEvent(String eiid, String processName, OperationType operationType) {
    if (operationType == null) {
      throw getInvalidEventDataES().createException("BM_MPGW109",
                                                    "ExternalEvent(String,String,OperationType)",
                                                    new Object[] {operationType,
                                                                  OperationType.getValidValues(),
                                                                  MPUtil.getEventCtx(eiid,
                                                                                     processName,
                                                                                     null, null)});
    }

    // A process name is required and may be at most 64 characters after trimming; the stored name
    // is trimmed.
    if (!isValidProcessName(processName)) {
      throw getInvalidEventDataES().createException("BM_MPCM110",
                                                    "ExternalEvent(String,String,OperationType)",
                                                    new Object[] {processName,
                                                                  64,
                                                                  MPUtil.getEventCtx(eiid,
                                                                                     processName,
                                                                                     operationType.getDescription(),
                                                                                     null)});
    }

    this.processName = processName.trim();
    this.operationType = operationType;

    if (!isValidExtInstanceId(eiid)) {
      throw getInvalidEventDataES().createException("BM_MPCM109",
                                                    "ExternalEvent(String,String,OperationType)",
                                                    new Object[] {eiid,
                                                                  128,
                                                                  MPUtil.getEventCtx(eiid,
                                                                                     processName,
                                                                                     operationType.getDescription(),
                                                                                     null)});
    }

    // The instance id is stored trimmed only when MPUtil.isValidString accepts it; otherwise the
    // field stays null.
    if (MPUtil.isValidString(eiid)) {
      this.extInstanceId = eiid.trim();
    }
  }

  /**
   * The workstep name is validated and stored only for operation types where isWorkstep() is true.
   * For any other type the argument is ignored and getWorkstepName returns null.
   */
  public ExternalEvent(String eiid, String processName, OperationType operationType,
                       String workstepName) {
    this(eiid, processName, operationType);

    if (operationType.isWorkstep()) {
      if (!isValidWorkstepName(workstepName)) {
        throw getInvalidEventDataES().createException("BM_MPCM111",
                                                      "ExternalEvent(String,String,OperationType,String)",
                                                      new Object[] {workstepName,
                                                                    64,
                                                                    MPUtil.getEventCtx(eiid,
                                                                                       processName,
                                                                                       operationType.getDescription(),
                                                                                       workstepName)});
      }

      this.workstepName = workstepName.trim();
    }
  }

  public String getExternalInstanceId() {
    return extInstanceId;
  }

  public String getProcessName() {
    return processName;
  }

  public String getWorkstepName() {
    return workstepName;
  }

  public String getInstanceAlias() {
    return instanceAlias;
  }

  public OperationType getOperationType() {
    return operationType;
  }

  public String getSender() {
    return sender;
  }

  public String getCategory() {
    return category;
  }

  public String getPerformer() {
    return performer;
  }

  public int getLoopCounter() {
    return loopCounter;
  }

  public String getPriority() {
    return priority;
  }

  public long getCreateTime() {
    return createTime;
  }

  public long getStartTime() {
    return startTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public long getDuration() {
    return duration;
  }

  public Map<String, Object> getEventContext() {
    return eventContext;
  }

  public Map<String, Object> getEventData() {
    return eventData;
  }

  /**
   * Returns a copy, so changes the caller makes do not reach the event's list.
   */
  public List<String> getEmailId() {
    return new ArrayList<String>(emailId);
  }

  /**
   * A null alias is ignored and leaves any earlier value. Otherwise the trimmed alias is cut to 64
   * characters, so a 70-character alias keeps its first 64, and the cut is logged only when
   * warning messages are enabled.
   */
  public void setInstanceAlias(String piAlias) {
    if (piAlias != null) {
      piAlias = piAlias.trim();

      if (piAlias.length() > 64) {
        this.instanceAlias = piAlias.substring(0, 64);

        if (SMPConfig.self().logWarningMessage()) {
          getLogger().warnKey("BM_MPCM123", "ExternalEvent.setInstanceAlias(String)",
                              new Object[]{"INSTANCE_ALIAS",piAlias,
                                           this.instanceAlias, 64,
                                           MPUtil.getEventCtx(this)});
        }
      } else {
        this.instanceAlias = piAlias;
      }
    }
  }

  /**
   * Unlike the truncating setters, sender is mandatory: null, or longer than 64 characters after
   * trimming, raises InvalidEventDataException instead of being cut.
   */
  public void setSender(String sender) {
    if ((sender == null) || (sender.trim().length() > 64)) {
      throw getInvalidEventDataES().createException("BM_MPCM112",
                                                    "ExternalEvent.setSender(String)",
                                                    new Object[] { sender,
                                                                  64,
                                                                  MPUtil.getEventCtx(this) });
    }

    this.sender = sender.trim();
  }

  public void setCategory(String category) {
    if (category != null) {
      category = category.trim();

      if (category.length() > 128) {
        this.category = category.substring(0,128);

        if (SMPConfig.self().logWarningMessage()) {
          getLogger().warnKey("BM_MPCM123", "ExternalEvent.setCategory(String)",
                              new Object[]{"CATEGORY",category,this.category,
                                           128,
                                           MPUtil.getEventCtx(this)});
        }
      } else {
        this.category = category;
      }
    }
  }

  public void setLoopCounter(int loopCounter) {
    this.loopCounter = loopCounter;
  }

  /**
   * Same trim-and-cut rule as setInstanceAlias with a 64-character limit, except the truncation
   * warning is logged regardless of the logWarningMessage setting.
   */
  public void setPerformer(String performer) {
    if (performer != null) {
      performer = performer.trim();
      if (performer.trim().length() > 64) {
        this.performer = performer.substring(0,64);
        getLogger().warnKey("BM_MPCM123", "ExternalEvent.setPerformer(String)",
                            new Object[]{"PERFORMER",performer, this.performer ,
                                         64,
                                          MPUtil.getEventCtx(this)});
      } else {
        this.performer = performer;
      }
    }
  }

  /**
   * Priority is cut to 32 characters after trimming, so a 40-character value keeps its first 32.
   */
  public void setPriority(String priority) {
    if (priority != null) {
      priority = priority.trim();
      if (priority.trim().length() > 32) {
        this.priority = priority.substring(0,32);

        if (SMPConfig.self().logWarningMessage()) {
          getLogger().warnKey("BM_MPCM123", "ExternalEvent.setPriority(String)",
                              new Object[]{"PRIORITY",priority,this.priority,
                                           32,
                                           MPUtil.getEventCtx(this)});
        }
      } else {
        this.priority = priority;
      }
    }
  }

  /**
   * Create time must be positive; zero or a negative value throws, while the other time setters
   * only warn.
   */
  public void setCreateTime(long createTime) {
    if (createTime <= 0) {
      throw getInvalidEventDataES().createException("BM_MPCM113",
                                                    "ExternalEvent.setCreateTime(long)",
                                                    new Object[] { createTime,
                                                                  MPUtil.getEventCtx(this) });
    }

    this.createTime = createTime;
  }

  /**
   * A negative start time is always logged and then ignored, leaving the previous value (0 if
   * never set); zero is accepted.
   */
  public void setStartTime(long startTime) {
    if (startTime < 0) {
      getLogger().warnKey("BM_MPCM124", "ExternalEvent.setStartTime(long)",
                          new Object[]{"START_TIME",startTime,MPUtil.getEventCtx(this)});
    } else {
      this.startTime = startTime;
    }
  }

  /**
   * Same rule as setStartTime, but the warning depends on logWarningMessage; setDuration follows
   * this too.
   */
  public void setEndTime(long endTime) {
    if (endTime < 0) {
      if (SMPConfig.self().logWarningMessage()) {
        getLogger().warnKey("BM_MPCM124", "ExternalEvent.setEndTime(long)",
                            new Object[]{"END_TIME",endTime,MPUtil.getEventCtx(this)});
      }
    } else {
      this.endTime = endTime;
    }
  }

  public void setDuration(long duration) {
    if (duration < 0) {
      if (SMPConfig.self().logWarningMessage()) {
        getLogger().warnKey("BM_MPCM124", "ExternalEvent.setDuration(long)",
                            new Object[]{"DURATION",duration,MPUtil.getEventCtx(this)});
      }
    } else {
      this.duration = duration;
    }
  }

  /**
   * Copies the map, so later changes by the caller do not affect the event; a null argument makes
   * the HashMap copy constructor throw NullPointerException.
   */
  public void setEventContext(Map<String, Object> eventContext) {
    this.eventContext = new HashMap<String, Object>(eventContext);
  }

  public void setEventData(Map<String, Object> eventData) {
    this.eventData = new HashMap<String, Object>(eventData);
  }

  /**
   * Appends to the existing list rather than replacing it; null is ignored.
   */
  public void setEmailId(List<String> emailIdLst) {
    if (emailIdLst != null) {
      this.emailId.addAll(emailIdLst);
    }
  }

  private static ExceptionService<InvalidEventDataException> getInvalidEventDataES() {
    return MPService.self().getInvalidEventDataES();
  }

  private static SBMLogger getLogger() {
    return MPService.self().getLogger();
  }

  /**
   * Applies only to monitoring process templates. There, a null id is allowed just for an
   * instance-creating event when the template's isMonitorDSMappedToPIID is true, and a non-null id
   * may be at most 128 characters after trimming. Non-monitoring processes accept any id,
   * including null.
   */
  private boolean isValidExtInstanceId(String eiid) {
    WFProcess ptObj = ProcessControl.getProcessTemplate(processName);
    if (ptObj.isMonitoringProcess()) {
      if (eiid == null) {
        if (ptObj.isMonitorDSMappedToPIID()
                && operationType.isCreateInstance()) {
          return true;
        }
        return false;
      } else if (eiid.trim().length() > 128) {
        return false;
      }
    }

    return true;
  }

  /**
   * Null, or more than 64 characters after trimming, is invalid; an empty or blank name passes.
   */
  private static boolean isValidProcessName(String procName) {
    if ((procName == null) || (procName.trim().length() > 64)) {
      return false;
    }

    return true;
  }


  private static boolean isValidWorkstepName(String wsName) {
    if ((wsName == null) || (wsName.trim().length() > 64)) {
      return false;
    }

    return true;
  }

  /**
   * Uses a LinkedHashMap so entries keep this insertion order, which BLExternalEvent extends by
   * appending its own keys. The context and data maps are put in directly, not copied, the
   * operation type as its id, and the email list as one string built by
   * MPUtil.getListAsDelimitedStr.
   */
  public Map<String, Object> getAttributes() {
    Map<String, Object> attrs = new LinkedHashMap<String, Object>();

    attrs.put("EXTERNAL_INSTANCE_ID", extInstanceId);
    attrs.put("PROCESS_NAME", processName);
    attrs.put("WORKSTEP_NAME", workstepName);
    attrs.put("INSTANCE_ALIAS", instanceAlias);
    attrs.put("OPERATION_TYPE", operationType.getId());
    attrs.put("SENDER", sender);
    attrs.put("CATEGORY", category);
    attrs.put("PRIORITY", priority);
    attrs.put("PERFORMER", performer);
    attrs.put("LOOP_COUNTER", loopCounter);
    attrs.put("CREATE_TIME", createTime);
    attrs.put("START_TIME", startTime);
    attrs.put("END_TIME", endTime);
    attrs.put("DURATION", duration);
    attrs.put("CONTEXT", eventContext);
    attrs.put("DATASLOT", eventData);
    attrs.put("NOTIFY_EMAILS", MPUtil.getListAsDelimitedStr(emailId));

    return attrs;
  }

  /**
   * False for both a null map and an empty one, so callers need not check for null separately.
   */
  public boolean containsEventData() {
    if ((eventData != null) && !eventData.isEmpty()) {
      return true;
    }

    return false;
  }

  public boolean containsEventContext() {
    if ((eventContext != null) && !eventContext.isEmpty()) {
      return true;
    }

    return false;
  }
}
