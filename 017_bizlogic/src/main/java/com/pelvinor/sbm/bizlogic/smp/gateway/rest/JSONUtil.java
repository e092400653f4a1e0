/*
 * Turns an external-event JSON document with RECEIPT, PROPERTIES and BODY sections into a
 * BLExternalEvent, and builds a report map for events that get rejected. validateJSON is the entry
 * check. getExternalEventFromJSON first builds a context map from RECEIPT and PROPERTIES, and
 * every later step gets that map and attaches it to its errors. processJSONProperties creates the
 * event from the identity properties. processJSONBody then copies BODY into a map, and
 * populateExtEvtFromBodyMap applies each entry to that same event. getInvalidEvent is a separate,
 * non-throwing path that reads the same sections leniently to describe a failed event.
 */
package com.pelvinor.sbm.bizlogic.smp.gateway.rest;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.model.BLExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.model.OperationType;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class JSONUtil {

  /**
   * Keys of the RECEIPT section; getEventCtxFromJSON copies their values into the context map and
   * nothing else reads them.
   */
  public static final String JSON_KEY_RECEIPT = "RECEIPT";
  public static final String JSON_KEY_RECEIPT_RECEIVED_AT = "RECEIVED_AT";
  public static final String JSON_KEY_RECEIPT_RECEIVED_TIME = "RECEIVED_TIME";
  public static final String JSON_KEY_RECEIPT_RECEIVED_CTR = "RECEIVED_CTR";

  /**
   * Keys inside PROPERTIES. The first three are required by processJSONProperties, WORKSTEP_NAME
   * only for workstep operations, and the last two are optional.
   */
  public static final String JSON_KEY_PROPERTIES = "PROPERTIES";
  public static final String JSON_KEY_PROPERTIES_EXTERNAL_INSTANCE_ID = "EXTERNAL_INSTANCE_ID";
  public static final String JSON_KEY_PROPERTIES_PROCESS_NAME = "PROCESS_NAME";
  public static final String JSON_KEY_PROPERTIES_OPERATION_TYPE = "OPERATION_TYPE";
  public static final String JSON_KEY_PROPERTIES_WORKSTEP_NAME = "WORKSTEP_NAME";
  public static final String JSON_KEY_PROPERTIES_NOTIFY_EMAILS = "NOTIFY_EMAILS";
  public static final String JSON_KEY_PROPERTIES_INSTANCE_ALIAS = "INSTANCE_ALIAS";

  /**
   * Keys inside BODY; each has one branch in populateExtEvtFromBodyMap, and any other key is only
   * logged.
   */
  public static final String JSON_KEY_BODY = "BODY";
  public static final String JSON_KEY_BODY_SENDER = "SENDER";
  public static final String JSON_KEY_BODY_CATEGORY = "CATEGORY";
  public static final String JSON_KEY_BODY_PRIORITY = "PRIORITY";
  public static final String JSON_KEY_BODY_PERFORMER = "PERFORMER";
  public static final String JSON_KEY_BODY_LOOP_COUNTER = "LOOP_COUNTER";
  public static final String JSON_KEY_BODY_CREATE_TIME = "CREATE_TIME";
  public static final String JSON_KEY_BODY_START_TIME = "START_TIME";
  public static final String JSON_KEY_BODY_END_TIME = "END_TIME";
  public static final String JSON_KEY_BODY_DURATION = "DURATION";
  public static final String JSON_KEY_BODY_CONTEXT = "CONTEXT";
  public static final String JSON_KEY_BODY_DATASLOT = "DATASLOT";

  /**
   * Context-map keys join the JSON path with a dot, so RECEIVED_AT under RECEIPT is stored as
   * RECEIPT.RECEIVED_AT.
   */
  private static final String CONTEXT_MAP_KEY_RECEIPT_RECEIVED_AT = "RECEIPT.RECEIVED_AT";
  private static final String CONTEXT_MAP_KEY_RECEIPT_RECEIVED_TIME = "RECEIPT.RECEIVED_TIME";
  private static final String CONTEXT_MAP_KEY_RECEIPT_RECEIVED_CTR = "RECEIPT.RECEIVED_CTR";

  /**
   * Prefix for every copied PROPERTIES entry; PROCESS_NAME becomes PROPERTIES.PROCESS_NAME.
   */
  private static final String CONTEXT_MAP_KEY_PROPERTIES = "PROPERTIES.";

  /**
   * A null object throws BM_MPGW141 and an object with no keys throws BM_MPGW142, both as
   * invalid-event-data exceptions. Any non-empty object passes, even without the expected
   * sections.
   */
  public static void validateJSON(JSONObject extEventJSON) {
    if (extEventJSON == null) {
      throw MPUtil.getInvalidEventDataES()
        .createException("BM_MPGW141", "RESTService.validateJSON(extEventJSON)");
    } else if (extEventJSON.keySet().size() == 0) { // Rejected when JSONObject is empty
      throw MPUtil.getInvalidEventDataES()
        .createException("BM_MPGW142", "RESTService.validateJSON(extEventJSON)");
    }
  }

  /**
   * The context is built first so that every later error, including the wrapping one below, can
   * carry it. Properties must come before the body, because the body step fills in the event that
   * the properties step created.
   */
  public static BLExternalEvent getExternalEventFromJSON(JSONObject extEventJSON) {
    Map<String, Object> eventCtx = getEventCtxFromJSON(extEventJSON);
    BLExternalEvent extEvent = null;
    try {
      JSONObject extEventPropertiesJSON = extEventJSON.getJSONObject(JSON_KEY_PROPERTIES);
      extEvent = processJSONProperties(extEventPropertiesJSON, eventCtx);
      JSONObject extEventBodyJSON = extEventJSON.getJSONObject(JSON_KEY_BODY);
      extEvent = processJSONBody(extEventBodyJSON, eventCtx, extEvent);
    } catch (InvalidEventDataException invalidEventDataEx) {
      throw invalidEventDataEx;      
    } catch (MonitoringProcessException monitorProcessEx) {
      throw monitorProcessEx;
    } catch (Throwable th) {
      throw MPUtil.getMonitoringProcessES()
        .createException("BM_MPGW144", "RESTService.convertTOExternalEvent(extEventJSONString)",
                         new Object[] { eventCtx, extEventJSON }, th);
    }
    return extEvent;
  }

  /**
   * Best effort: it returns whatever was collected before the first failure and never throws.
   * Failures are logged as BM_MPGW155, so an unreadable RECEIPT gives an empty map and an
   * unreadable PROPERTIES gives only the three receipt entries. Null input gives an empty map
   * without logging.
   */
  public static Map<String, Object> getEventCtxFromJSON(JSONObject extEventJSON) {
    Map<String, Object> ctx = new HashMap<String, Object>();
    if (extEventJSON != null) {
      try {
        JSONObject extEventContextJSON = extEventJSON.getJSONObject(JSON_KEY_RECEIPT);
        ctx.put(CONTEXT_MAP_KEY_RECEIPT_RECEIVED_AT,
                extEventContextJSON.getString(JSON_KEY_RECEIPT_RECEIVED_AT));
        // RECEIVED_TIME and RECEIVED_CTR are read as ints, so a non-numeric value stops collection
        // here and no properties get copied.
        ctx.put(CONTEXT_MAP_KEY_RECEIPT_RECEIVED_TIME,
                extEventContextJSON.getInt(JSON_KEY_RECEIPT_RECEIVED_TIME));
        ctx.put(CONTEXT_MAP_KEY_RECEIPT_RECEIVED_CTR,
                extEventContextJSON.getInt(JSON_KEY_RECEIPT_RECEIVED_CTR));
        JSONObject extEventPropertiesJSON = extEventJSON.getJSONObject(JSON_KEY_PROPERTIES);
        // Every property, known or not, is copied with its raw JSON value; for example,
        // PROCESS_NAME set to P1 adds PROPERTIES.PROCESS_NAME mapped to P1.
        for (Object key : extEventPropertiesJSON.keySet()) {
          ctx.put(CONTEXT_MAP_KEY_PROPERTIES + key, extEventPropertiesJSON.get(key));
        }
      } catch (Throwable th) {
          getLogger().errorKey("BM_MPGW155", "JSONUtil.getEventCtxFromJSON(JSONObject)", th,
                             new Object[] { extEventJSON });
      }
    }
    return ctx;
  }

  /**
   * REASON is always set. Top-level entries are added only for well-typed values: strings, a
   * recognised operation type stored as its id, and a Long CREATE_TIME. MESSAGE holds the raw
   * values so the report shows what was actually sent.
   */
  public static Map<String, Object> getInvalidEvent(JSONObject extEventJSON,
                                                    String invalidEventExceptionMessage) {
    Map<String, Object> invalidEvent = new HashMap<String, Object>();
    invalidEvent.put("REASON", invalidEventExceptionMessage);
    // Without JSON, the report holds only REASON.
    if (extEventJSON == null)
      return invalidEvent;
    // If either section can't be read, the exception is logged as BM_MPGW111 and the map keeps
    // what was added so far; it has no MESSAGE, since that entry is put last.
    try {
      Map<String, Object> msgData = new HashMap<String, Object>();
      JSONObject extEventPropertiesJSON = extEventJSON.getJSONObject(JSON_KEY_PROPERTIES);
      Object value = extEventPropertiesJSON.get(JSON_KEY_PROPERTIES_EXTERNAL_INSTANCE_ID);
      if (value != null && value instanceof String) {
        invalidEvent.put("EXTERNAL_INSTANCE_ID", value);
      }
      // msgData takes the raw value whatever its type, including null.
      msgData.put(JSON_KEY_PROPERTIES_EXTERNAL_INSTANCE_ID, value);

      value = extEventPropertiesJSON.get(JSON_KEY_PROPERTIES_PROCESS_NAME);
      if (value != null && value instanceof String) {
        invalidEvent.put("PROCESS_NAME", value);
      }
      msgData.put(JSON_KEY_PROPERTIES_PROCESS_NAME, value);

      value = extEventPropertiesJSON.get(JSON_KEY_PROPERTIES_OPERATION_TYPE);
      if (value != null && value instanceof String) {
        String opTypeAsStr = (String) value;
        // An operation type is promoted only when recognised, and then as its id rather than its
        // text.
        if (OperationType.isValidType(opTypeAsStr)) {
          OperationType opType = OperationType.getType(opTypeAsStr);
          invalidEvent.put("OPERATION_TYPE", opType.getId());
        }
      }
      msgData.put(JSON_KEY_PROPERTIES_OPERATION_TYPE, value);

      value = extEventPropertiesJSON.get(JSON_KEY_PROPERTIES_WORKSTEP_NAME);
      if (value != null && value instanceof String) {
        invalidEvent.put("WORKSTEP_NAME", value);
      }
      msgData.put(JSON_KEY_PROPERTIES_WORKSTEP_NAME, value);

      // The raw NOTIFY_EMAILS value is added to msgData further down, together with
      // INSTANCE_ALIAS.
      value = extEventPropertiesJSON.get(JSON_KEY_PROPERTIES_NOTIFY_EMAILS);
      if (value != null && value instanceof String) {
        invalidEvent.put("NOTIFY_EMAILS", value);
      }

      Object objValue;
      JSONObject extEventBodyJSON = extEventJSON.getJSONObject(JSON_KEY_BODY);
      objValue = extEventBodyJSON.get(JSON_KEY_BODY_SENDER);
      // SENDER and CREATE_TIME each go into exactly one map: the top level when well-typed,
      // otherwise MESSAGE. An Integer CREATE_TIME therefore lands in MESSAGE, since only Long
      // counts.
      if (objValue instanceof String) {
        invalidEvent.put("SENDER", objValue);
      } else {
        msgData.put(JSON_KEY_BODY_SENDER, objValue);
      }
      objValue = extEventBodyJSON.get(JSON_KEY_BODY_CREATE_TIME);
      if (objValue instanceof Long) {
        invalidEvent.put("CREATE_TIME", objValue);
      } else {
        msgData.put(JSON_KEY_BODY_CREATE_TIME, objValue);
      }

      // The remaining body fields are copied raw whatever their type; no top-level entry is made
      // for them.
      msgData.put(JSON_KEY_BODY_CATEGORY, extEventBodyJSON.get(JSON_KEY_BODY_CATEGORY));
      msgData.put(JSON_KEY_BODY_PRIORITY, extEventBodyJSON.get(JSON_KEY_BODY_PRIORITY));
      msgData.put(JSON_KEY_BODY_PERFORMER, extEventBodyJSON.get(JSON_KEY_BODY_PERFORMER));
      msgData.put(JSON_KEY_BODY_LOOP_COUNTER, extEventBodyJSON.get(JSON_KEY_BODY_LOOP_COUNTER));
      msgData.put(JSON_KEY_BODY_START_TIME, extEventBodyJSON.get(JSON_KEY_BODY_START_TIME));
      msgData.put(JSON_KEY_BODY_END_TIME, extEventBodyJSON.get(JSON_KEY_BODY_END_TIME));
      msgData.put(JSON_KEY_BODY_DURATION, extEventBodyJSON.get(JSON_KEY_BODY_DURATION));

      msgData.put(JSON_KEY_PROPERTIES_NOTIFY_EMAILS,
                  extEventPropertiesJSON.get(JSON_KEY_PROPERTIES_NOTIFY_EMAILS));
      msgData.put(JSON_KEY_PROPERTIES_INSTANCE_ALIAS,
                  extEventPropertiesJSON.get(JSON_KEY_PROPERTIES_INSTANCE_ALIAS));

      invalidEvent.put("MESSAGE", msgData);
    } catch (Throwable th) {
        getLogger().errorKey("BM_MPGW111", "RESTService.getInvalidEvent(JSONObject)", th,
                           new Object[] { invalidEvent });
    }
    return invalidEvent;
  }

  /**
   * Validates in order, and the first failure throws with the context. The order is instance id,
   * then a process name that is a known process template, then an operation type that maps to an
   * OperationType. For workstep operations it also needs a workstep name valid for that process.
   */
  private static BLExternalEvent processJSONProperties(JSONObject extEventPropertiesJSON,
                                                       Map<String, Object> eventCtx) {

    if (extEventPropertiesJSON == null) {
      throw MPUtil.getInvalidEventDataES()
        .createException("BM_MPGW145", "RESTService.processJSONProperties(JSONObject)");
    }
    BLExternalEvent extEvent = null;
    String eiid =
      getStringProperty(extEventPropertiesJSON, JSON_KEY_PROPERTIES_EXTERNAL_INSTANCE_ID, eventCtx,
                        true);
    String processName =
      getStringProperty(extEventPropertiesJSON, JSON_KEY_PROPERTIES_PROCESS_NAME, eventCtx, true);
    // A blank name can't reach this check, because getStringProperty already rejects blank
    // required values; the template lookup is what fails for unknown names.
    if (!MPUtil.isValidString(processName) || !MPUtil.isValidProcessTemplate(processName)) {
      throw MPUtil.getInvalidEventDataES().createException("BM_MPGW128",
                                                                                       "RESTService.processJSONProperties(JSONObject)",
                                                                                       new Object[] {
                                                                                         processName,
                                                                                         eventCtx });
    }
    String operationType =
      getStringProperty(extEventPropertiesJSON, JSON_KEY_PROPERTIES_OPERATION_TYPE, eventCtx, true);
    OperationType opType = OperationType.getType(operationType);
    // An unrecognised operation text leads here, and the error lists the accepted values.
    if (opType == null) {
      throw MPUtil.getInvalidEventDataES()
        .createException("BM_MPGW109", "RESTService.processJSONProperties(JSONObject)",
                         new Object[] { operationType, OperationType.getValidValues(), eventCtx });
    }
    if (opType.isWorkstep()) {
      String workstepName =
        getStringProperty(extEventPropertiesJSON, JSON_KEY_PROPERTIES_WORKSTEP_NAME, eventCtx, true);
      if (!MPUtil.isValidWorkstep(processName, workstepName)) {
        throw MPUtil.getInvalidEventDataES()
          .createException("BM_MPGW206", "RESTService.processJSONProperties(JSONObject)",
                           new Object[] { workstepName, processName, eventCtx });
      }
      extEvent = new BLExternalEvent(eiid, processName, opType, workstepName);
    } else {
      extEvent = new BLExternalEvent(eiid, processName, opType);
    }
    // set notification e-mails and instance alias if given
    String notifyEmailIds =
      getStringProperty(extEventPropertiesJSON, JSON_KEY_PROPERTIES_NOTIFY_EMAILS, eventCtx, false);
    if (MPUtil.isValidString(notifyEmailIds)) {
      List<String> emailId = MPUtil.convertToStringList(notifyEmailIds);
      extEvent.setEmailId(emailId);
    }

    String piAlias =
      getStringProperty(extEventPropertiesJSON, JSON_KEY_PROPERTIES_INSTANCE_ALIAS, eventCtx, false);
    if (MPUtil.isValidString(piAlias)) {
      extEvent.setInstanceAlias(piAlias);
    }

    return extEvent;
  }

  /**
   * DATASLOT and CONTEXT must be JSON objects, which are converted to HashMaps, or null; any other
   * type throws BM_MPGW146 with the type name. All other entries are copied unchanged.
   */
  private static BLExternalEvent processJSONBody(JSONObject extEventBodyJSON,
                                                 Map<String, Object> eventCtx,
                                                 BLExternalEvent extEvent) {
    Map<String, Object> extEventBodyMap = new HashMap<String, Object>();
    for (Object keyObject : extEventBodyJSON.keySet()) {
      String key = (String) keyObject;
      Object value = extEventBodyJSON.get(key);
      if ((JSONUtil.JSON_KEY_BODY_DATASLOT.equals(key) || JSONUtil.JSON_KEY_BODY_CONTEXT
        .equals(key)) && (value != null)) {
        if (value instanceof JSONObject) {
          value = convertJSONObjectToHashMap((JSONObject) value, key, eventCtx);
        } else {
          throw MPUtil
            .getInvalidEventDataES()
            .createException("BM_MPGW146", "RESTService.processJSONBody(JSONObject)",
                             new Object[] { key, value.getClass().getName(), eventCtx });
        }
      }
      extEventBodyMap.put(key, value);
    }
    // An empty BODY object gives an empty map and is rejected here with BM_MPGW147.
    if (extEventBodyMap == null || extEventBodyMap.isEmpty()) {
      throw MPUtil.getInvalidEventDataES()
        .createException("BM_MPGW147", "RESTService.processJSONBody(JSONObject)",
                         new Object[] { eventCtx });
    }
    extEvent = populateExtEvtFromBodyMap(extEvent, extEventBodyMap, eventCtx);
    return extEvent;
  }

  /**
   * Entries are handled in HashMap order, not JSON order. SENDER is strict: it must be a non-blank
   * string. Other fields mostly tolerate wrong types by ignoring them or logging a warning.
   * DURATION above its limit and a bad CREATE_TIME can still throw.
   */
  private static BLExternalEvent populateExtEvtFromBodyMap(BLExternalEvent extEvent,
                                                           Map<String, Object> extEventBodyMap,
                                                           Map<String, Object> eventCtx) {
    // Only reachable by a direct caller; processJSONBody already rejects an empty map.
    if (extEventBodyMap == null || extEventBodyMap.isEmpty()) {
      return extEvent;
    }
    for (String mapKey : extEventBodyMap.keySet()) {
      Object value = extEventBodyMap.get(mapKey);
      if (JSON_KEY_BODY_SENDER.equals(mapKey)) {
        // Null throws BM_MPGW150, a non-string throws BM_MPGW151, and a blank string then throws
        // BM_MPGW136.
        validateString(value, JSON_KEY_BODY_SENDER, eventCtx);
        if (!MPUtil.isValidString((String) value)) {
          throw MPUtil
            .getInvalidEventDataES()
            .createException("BM_MPGW136",
                             "RESTService.populateExtEvtFromBodyMap(BLExternalEvent,Map,Map)",
                             new Object[] { JSON_KEY_BODY_SENDER, eventCtx });
        }
        // The context keeps the raw, untrimmed sender; the event gets the trimmed one.
        eventCtx.put(JSON_KEY_BODY_SENDER, value);
        extEvent.setSender(((String) value).trim());
        
      } else if (JSON_KEY_BODY_CREATE_TIME.equals(mapKey)) {
        // The value is added to the context before conversion so that a conversion error reported
        // by MPUtil includes it.
        eventCtx.put(JSON_KEY_BODY_CREATE_TIME, value);
        long createTime = MPUtil.getCreateTime(value, JSON_KEY_BODY_CREATE_TIME, eventCtx);
        extEvent.setCreateTime(createTime);
        
      } else if (JSON_KEY_BODY_CATEGORY.equals(mapKey)) {
        // A non-string category, priority or performer is ignored without a warning.
        if (value != null && value instanceof String) {
          extEvent.setCategory(((String) value).trim());
        }
        
      } else if (JSON_KEY_BODY_PRIORITY.equals(mapKey)) {
        if (value != null && value instanceof String) {
          extEvent.setPriority(((String) value).trim());
        }

      } else if (JSON_KEY_BODY_PERFORMER.equals(mapKey)) {
        if (value != null && value instanceof String) {
          extEvent.setPerformer(((String) value).trim());
        }

      } else if (JSON_KEY_BODY_LOOP_COUNTER.equals(mapKey)) {
        if (value != null) {
          // An Integer is used directly. A Long is narrowed only within int range, so 42L becomes
          // 42, while 3000000000L is logged as BM_MPGW129 and not set.
          if (value instanceof Integer) {
            extEvent.setLoopCounter(((Integer) value));
          } else if (value instanceof Long && (Long) value <= Integer.MAX_VALUE
            && (Long) value >= Integer.MIN_VALUE) {
            // Note: For smaller values, the JSON parser is creating java.lang.Integer
            // but for larger value that can be supported with java.lang.Long, it is
            // creating java.lang.Long; so created Integer and assigned the same
            extEvent.setLoopCounter(((Long) value).intValue());
          } else {
              getLogger().warnKey("BM_MPGW129",
                            "RESTService.populateExtEvtFromBodyMap(BLExternalEvent,Map,Map)",
                            new Object[] { JSON_KEY_BODY_LOOP_COUNTER, value, eventCtx });
          }
        }
        
      } else if (JSON_KEY_BODY_START_TIME.equals(mapKey)) {
        if (value != null) {
          // Only positive times are set, so a conversion result of 0 or less leaves the event's
          // start time untouched.
          long startTime = getTime(value, JSON_KEY_BODY_START_TIME, eventCtx);
          if (startTime > 0) {
            extEvent.setStartTime(startTime);
          }
        }
      } else if (JSON_KEY_BODY_END_TIME.equals(mapKey)) {
        if (value != null) {
          long endTime = getTime(value, JSON_KEY_BODY_END_TIME, eventCtx);
          if (endTime > 0) {
            extEvent.setEndTime(endTime);
          }
        }        
      } else if (JSON_KEY_BODY_DURATION.equals(mapKey)) {
        if (value != null) {
          // A Long or Integer is accepted up to 315360000 inclusive, so 315360001 throws
          // BM_MPGW148; negative values pass. Any other type is logged as BM_MPGW129 and skipped.
          if (value instanceof Long) {
            long duration = ((Long) value).longValue();
            if (duration > 315360000L) {
              throw MPUtil
                .getInvalidEventDataES()
                .createException("BM_MPGW148",
                                 "RESTService.populateExtEvtFromBodyMap(BLExternalEvent,Map,Map)",
                                 new Object[] { (Long) duration, JSON_KEY_BODY_DURATION,
                                               Long.valueOf(315360000L), eventCtx });
            }
            extEvent.setDuration(duration);
          } else if (value instanceof Integer) {
            int duration = ((Integer) value).intValue();
            if (duration > 315360000L) {
              throw MPUtil
                .getInvalidEventDataES()
                .createException("BM_MPGW148",
                                 "RESTService.populateExtEvtFromBodyMap(BLExternalEvent,Map,Map)",
                                 new Object[] { (Integer) duration, JSON_KEY_BODY_DURATION,
                                               Long.valueOf(315360000L), eventCtx });
            }
            extEvent.setDuration(duration);
          } else {
              getLogger().warnKey("BM_MPGW129",
                            "RESTService.populateExtEvtFromBodyMap(BLExternalEvent,Map,Map)",
                            new Object[] { JSON_KEY_BODY_DURATION, value, eventCtx });
          }
        }
      } else if (JSON_KEY_BODY_DATASLOT.equals(mapKey)) {
        // processJSONBody has already converted these values to HashMaps, so a Map is expected
        // here.
        if (value != null && value instanceof Map) {
          extEvent.setEventData((Map<String, Object>) value);
        }
      } else if (JSON_KEY_BODY_CONTEXT.equals(mapKey)) {
        if (value != null && value instanceof Map) {
          extEvent.setEventContext((Map<String, Object>) value);
        }
      } else {
        // Unknown keys such as FOO are only logged as BM_MPGW116 and do not reject the event.
        getLogger().warnKey("BM_MPGW116", new Object[] { mapKey, eventCtx });
      }
    }
    return extEvent;
  }

  /**
   * A required property is read with getString and an optional one with optString, which gives an
   * empty string when the key is absent. A blank required value throws BM_MPGW136, and any other
   * failure is wrapped as BM_MPGW149. The result is trimmed, so "  P1 " becomes "P1".
   */
  private static String getStringProperty(JSONObject extEventPropertiesJSON, String propertyName,
                                          Map<String, Object> eventCtx, boolean isRequired) {
    if (extEventPropertiesJSON == null) {
      throw MPUtil.getInvalidEventDataES()
        .createException("BM_MPGW145", "RESTService.getStringProperty(JSONObject)");
    }
    String propValue = null;
    try {
      propValue = isRequired ? extEventPropertiesJSON.getString(propertyName)
                             : extEventPropertiesJSON.optString(propertyName);
      if (propValue.trim().length() == 0) {
        if (isRequired) {
          throw MPUtil
            .getInvalidEventDataES()
            .createException("BM_MPGW136", "RESTService.getStringProperty(JSONObject)",
                             new Object[] { propertyName, eventCtx });
        }
      }
      return propValue.trim();
    } catch (InvalidEventDataException invalidEventDataEx) {
      throw invalidEventDataEx;
    } catch (Throwable th) {
      throw MPUtil
        .getInvalidEventDataES()
        .createException("BM_MPGW149", "RESTService.getStringProperty(JSONObject)",
                         new Object[] { propertyName, eventCtx }, th);
    }
  }

  /**
   * Converts one level only. Arrays become lists of each item's toString, so [1,2] becomes
   * "1","2". Nested objects become maps whose values stay as the JSON library's objects, and other
   * values are kept as they are.
   */
  private static HashMap<String, Object> convertJSONObjectToHashMap(JSONObject jsonObject,
                                                                    String name,
                                                                    Map<String, Object> eventCtx) {
    HashMap<String, Object> result = new HashMap<String, Object>();
    for (Object keyObject : jsonObject.keySet()) {
      String key = (String) keyObject;
      Object valueObject = jsonObject.get(key);
      if (valueObject instanceof JSONArray) {
        JSONArray valueArray = (JSONArray) valueObject;
        List<String> valueList = new ArrayList<String>();
        for (Object valueArrayItem : valueArray) {
          valueList.add(valueArrayItem.toString());
        }
        valueObject = valueList;
      } else if (valueObject instanceof JSONObject) {
        JSONObject valueInnerObject = (JSONObject) valueObject;
        Map<String, Object> valueMap = new HashMap<String, Object>();
        for (Object valueMapKey : valueInnerObject.keySet()) {
          valueMap.put(valueMapKey.toString(), valueInnerObject.get(valueMapKey));
        }
        valueObject = valueMap;
      }
      result.put(key, valueObject);
    }
    return result;
  }

  /**
   * Null throws BM_MPGW150 and a non-String throws BM_MPGW151 with the actual type name. A valid
   * string passes with no further check, so blankness is tested by the caller.
   */
  private static void validateString(Object object, String context, Map<String, Object> eventCtx) {
    if (object == null) {
      throw MPUtil
        .getInvalidEventDataES()
        .createException("BM_MPGW150", "RESTService.validateString(Object,String)",
                         new Object[] { context, eventCtx });
    } else if (!(object instanceof String)) {
      throw MPUtil.getInvalidEventDataES().createException(
                                                                                       "BM_MPGW151",
                                                                                       "RESTService.validateString(Object,String)",
                                                                                       new Object[] {
                                                                                         context,
                                                                                         object,
                                                                                         object.getClass()
                                                                                           .getName(),
                                                                                         eventCtx });
    }
  }

  /**
   * Null gives 0 without calling MPUtil, and callers treat 0 as not set; anything else is
   * converted by MPUtil.getValidTime.
   */
  private static long getTime(Object object, String context, Map<String, Object> eventCtx) {
    long timeValue = 0;
    if (object == null) {
      return timeValue;
    }
    timeValue = MPUtil.getValidTime(object, context, eventCtx, false);
    return timeValue;
  }

  /**
   * The logger is looked up from the MPService instance on each call rather than cached.
   */
  private static SBMLogger getLogger() {
    return MPService.self().getLogger();
  }
}
