/*
 * Turns incoming JMS messages into external business-logic events and stores them, optionally
 * processing them first. processMessage validates the message, then builds an event from either an
 * ObjectMessage whose body is a Map or a MapMessage. Mandatory and optional string fields come
 * from message properties, and the rest come from a payload map read in the order of the shared
 * static key list. When the configuration enables inline gateway processing for the event's
 * operation type, processEvent runs the event through the EventProcessor in its own transaction,
 * and the returned status decides whether the event is still stored. Storing uses a second,
 * separate transaction, and any Throwable ends in a rollback and a call to MPUtil.handleException
 * with the message.
 */
package com.pelvinor.sbm.bizlogic.smp.gateway.jms;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.core.EventProcessor;
import com.pelvinor.sbm.bizlogic.smp.gateway.jms.util.JMSUtil;
import com.pelvinor.sbm.bizlogic.smp.model.BLExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.model.ExternalEvent;
import com.pelvinor.sbm.bizlogic.smp.model.OperationType;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidProcessStateException;
import com.pelvinor.sbm.bizlogic.smp.util.MPConstant;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.MonitoringProcessException;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.util.TransactionService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.transaction.UserTransaction;

/**
 * Constructing an instance fills the static key list, so one must be created before any payload is
 * parsed; the methods keep no per-instance state.
 */
public class JMSService {

    /**
     * Null until the first constructor call; each construction replaces it with a new list of the
     * same eleven keys. The order of the list is the order in which payload entries are read.
     */
    private static List<String> msgKeyList = null;

    public JMSService() {
        prepareKeyList();
    }

    /**
     * Converts, optionally processes and stores one message. If inline processing fails with a
     * FAILED status, the event is still stored as unprocessed. Stored events are left for later
     * handling through the persistence service.
     */
    public void processMessage(Message message) {
        UserTransaction utx = null;
        try {
            // Validation runs first so the converters can cast an ObjectMessage body to Map and
            // rely on a MapMessage having at least one entry.
            validateMessage(message);
            ExternalEvent extEvent = null;
            if (message instanceof ObjectMessage) {
                extEvent = getExternalEventFromObjMsg((ObjectMessage)message);
            }
            else if (message instanceof MapMessage) {
                extEvent = getExternalEventFromMapMsg((MapMessage)message);
            }
            else {
                throw MPUtil.getInvalidEventDataES().createException("BM_MPGW105", "JMSService.processMessage(Message)", new Object[] { message.getClass().getName(),
                    JMSUtil.getEventCtx(message) });
            }
            if (extEvent != null) {
                if (MPUtil.isDebug()) {
                    getLogger().debugKey("BM_MPGW120", new Object[] { extEvent.getAttributes(), JMSUtil.getMessageData(message) });
                    getLogger().debugKey("BM_MPGW121", new Object[] { MPUtil.getEventCtx(extEvent) });
                }
                // Both the global inline switch and the switch for this operation type must be on;
                // otherwise the event goes straight to storage.
                if (SMPConfig.self().isInlineProcessAtGateway() && SMPConfig.self().isInlineProcessAtGatewayOfEventType(extEvent.getOperationType())) {
                    // The cast holds because prepareExtEvtFromMsgProperties builds every event as
                    // a BLExternalEvent, and payload parsing returns that same instance.
                    MPConstant.EventStatus eventStatus = processEvent((BLExternalEvent)extEvent, message);
                    // Bad data has already been reported inside processEvent through
                    // handleInvalidEventDataEx, so the event is dropped without being stored.
                    if (MPConstant.EventStatus.isInvalidEventData(eventStatus)) {
                        return;
                    }
                    else if (MPConstant.EventStatus.isSuccess(eventStatus)) {
                        // After successful processing, the event is kept only as history and is
                        // flagged as processed. With history disabled there is nothing left to do.
                        if (!SMPConfig.self().isExtEventHistoryEnabled()) {
                            return;
                        }
                        else
                            extEvent.setProcessed(true);
                        if (MPUtil.isDebug()) {
                            getLogger().debugKey("BM_MPGW205", new Object[] { MPUtil.getEventCtx(extEvent) });
                        }
                    }
                }

                if (MPUtil.isDebug()) {
                    getLogger().debugKey("BM_MPGW203", new Object[] { MPUtil.getEventCtx(extEvent) });
                }
                // This transaction is separate from the one in processEvent. If storing fails
                // after successful processing, the processing stays committed and only the store
                // is rolled back.
                utx = TransactionService.getUserTransaction();
                utx.begin();
                MPService.self().getPersistenceService().storeEvent(extEvent);
                utx.commit();
                if (MPUtil.isDebug()) {
                    getLogger().debugKey("BM_MPGW122", new Object[] { MPUtil.getEventCtx(extEvent) });
                }
            }
        }
        catch (Throwable th) {
            // utx is still null if the failure came before the store transaction was obtained, for
            // example during validation or conversion, and it is passed on as is.
            TransactionService.rollback(utx, getLogger());
            MPUtil.handleException(th, message);
        }
    }

    /**
     * Returns SUCCESS only after EventProcessor commits. Bad event data returns INVALID_EVENT_DATA
     * after being reported, and every other failure returns FAILED, which makes the caller store
     * the event unprocessed.
     */
    private MPConstant.EventStatus processEvent(BLExternalEvent extEvent, Message message) {
        UserTransaction utx = null;
        try {
            if (MPUtil.isDebug()) {
                getLogger().debugKey("BM_MPGW201", new Object[] { MPUtil.getEventCtx(extEvent) });
            }
            utx = TransactionService.getUserTransaction();
            utx.begin();
            EventProcessor.self().processEvent(extEvent, null);
            utx.commit();
            if (MPUtil.isDebug()) {
                getLogger().debugKey("BM_MPGW202", new Object[] { MPUtil.getEventCtx(extEvent) });
            }
            return MPConstant.EventStatus.SUCCESS;
        }
        catch (InvalidEventDataException e) {
            TransactionService.rollback(utx, getLogger());
            MPUtil.handleInvalidEventDataEx(e, message);
            return MPConstant.EventStatus.INVALID_EVENT_DATA;
        }
        catch (InvalidProcessStateException e) {
            // An invalid process state is rolled back without being logged and reaches the FAILED
            // return at the end of the method.
            TransactionService.rollback(utx, getLogger());
        }
        catch (Throwable e) {
            TransactionService.rollback(utx, getLogger());
            // log exception with stack trace and return
            getLogger().warnKey("BM_MPGW204", "JMSService.processEvent(BLExternalEvent,Message)", e, new Object[0]);
            return MPConstant.EventStatus.FAILED;
        }
        return MPConstant.EventStatus.FAILED;
    }

    /**
     * This method takes in ObjectMessage and constructs ExternalEvent object and returns the same.
     * 
     * @param message
     * @return ExternalEvent
     */
    private static ExternalEvent getExternalEventFromObjMsg(ObjectMessage message) {
        // Builds an event from an ObjectMessage whose body is a Map, reading the properties first
        // so that a missing mandatory property fails before the body is read.
        if (message == null) {
            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW101", "JMSService.getExternalEventFromObjMsg(ObjectMessage)");
        }
        ExternalEvent extEvent = null;
        Map<String, Object> eventCtx = JMSUtil.getEventCtx(message);
        try {
            extEvent = prepareExtEvtFromMsgProperties(message);
            // The unchecked cast depends on validateMessage having checked that the body is a Map.
            // Key and value types are checked later, key by key.
            Map<String, Object> payload = (Map<String, Object>)message.getObject();
            if (payload == null || payload.isEmpty()) {
                throw MPUtil.getInvalidEventDataES().createException("BM_MPGW106", "JMSService.getExternalEventFromObjMsg(ObjectMessage)",
                    new Object[] { eventCtx });
            }
            extEvent = prepareExtEvtFromMsgPayload(extEvent, payload, eventCtx);
        }
        catch (InvalidEventDataException invalidEventDataEx) {
            throw invalidEventDataEx; // will be handled at caller-side
        }
        catch (MonitoringProcessException monitorProcessEx) {
            throw monitorProcessEx; // will be handled at caller-side
        }
        catch (Throwable th) {
            // Any other failure, such as a JMSException from getObject, is wrapped as a
            // MonitoringProcessException carrying the event context and the message, while the two
            // domain exceptions above pass through unchanged.
            throw MPUtil.getMonitoringProcessES().createException("BM_MPGW117", "JMSService.getExternalEventFromObjMsg(ObjectMessage)",
                new Object[] { eventCtx, message }, th);
        }
        return extEvent;
    }

    /**
     * This method takes in MapMessage and constructs ExternalEvent object and returns the same.
     * 
     * @param message
     * @return ExternalEvent
     */
    private static ExternalEvent getExternalEventFromMapMsg(MapMessage message) {
        // Builds an event from a MapMessage by copying every named entry into a HashMap payload.
        // Entries with null values are kept as null.
        if (message == null) {
            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW101", "JMSService.getExternalEventFromMapMsg(MapMessage)");
        }
        ExternalEvent extEvent = null;
        Map<String, Object> eventCtx = JMSUtil.getEventCtx(message);
        try {
            extEvent = prepareExtEvtFromMsgProperties(message);
            Enumeration mapNames = message.getMapNames();
            Map<String, Object> payload = new HashMap<String, Object>();
            while (mapNames != null && mapNames.hasMoreElements()) {
                final String name = (String)mapNames.nextElement();
                Object value = message.getObject(name);
                // DATASLOT and CONTEXT must arrive as byte arrays and are replaced by the HashMap
                // that MPUtil.convertByteArrToHashMap builds from them. Any other non-null type
                // throws BM_MPGW139, and a null value is kept and later ignored because it is not
                // a Map.
                if ("DATASLOT".equals(name) || "CONTEXT".equals(name)) {
                    if (value != null) {
                        if (!(value instanceof byte[])) {
                            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW139",
                                "JMSService.getExternalEventFromMapMsg(MapMessage)", new Object[] { name, value.getClass().getName(), eventCtx });
                        }
                        value = MPUtil.convertByteArrToHashMap(message.getBytes(name), name, eventCtx);
                    }
                }
                payload.put(name, value);
            }
            if (payload == null || payload.isEmpty()) {
                throw MPUtil.getInvalidEventDataES().createException("BM_MPGW106", "JMSService.getExternalEventFromMapMsg(MapMessage)",
                    new Object[] { eventCtx });
            }
            extEvent = prepareExtEvtFromMsgPayload(extEvent, payload, eventCtx);
        }
        catch (InvalidEventDataException invalidEventDataEx) {
            throw invalidEventDataEx; // will be handled at caller-side
        }
        catch (MonitoringProcessException monitorProcessEx) {
            throw monitorProcessEx; // will be handled at caller-side
        }
        catch (Throwable th) {
            throw MPUtil.getMonitoringProcessES().createException("BM_MPGW117", "JMSService.getExternalEventFromMapMsg(MapMessage)",
                new Object[] { eventCtx, message }, th);
        }
        return extEvent;
    }

    /**
     * 1] JMSMessage prop-values will have String types 2] Mandatory attributes EIID, processName, opType and, for workstep events, wsName
     */
    private static ExternalEvent prepareExtEvtFromMsgProperties(Message message) {
        // Builds the event from the message properties alone. The constructor used depends on
        // whether the operation type is a workstep type.
        if (message == null) {
            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW101", "JMSService.prepareExtEvtFromMsgProperties(Message)");
        }
        ExternalEvent extEvent = null;
        Map<String, Object> eventCtx = JMSUtil.getEventCtx(message);
        // these properties are necessary - failure in any case will cause the process flow to be terminated
        String eiid = getStringProperty(message, "EXTERNAL_INSTANCE_ID", eventCtx, true);
        String processName = getStringProperty(message, "PROCESS_NAME", eventCtx, true);
        String operationType = getStringProperty(message, "OPERATION_TYPE", eventCtx, true);
        // The process name must also match a known process template, or BM_MPGW128 is thrown with
        // the name and context.
        if (!MPUtil.isValidString(processName) || !MPUtil.isValidProcessTemplate(processName)) {
            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW128", "JMSService.prepareExtEvtFromMsgProperties(Message)",
                new Object[] { processName, eventCtx });
        }
        // An operation type string that OperationType cannot resolve throws BM_MPGW109, and the
        // error lists the valid values.
        OperationType opType = OperationType.getType(operationType);
        if (opType == null) {
            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW109", "JMSService.prepareExtEvtFromMsgProperties(Message)",
                new Object[] { operationType, OperationType.getValidValues(), eventCtx });
        }
        // Only workstep operation types need WORKSTEP_NAME, and the workstep must belong to the
        // named process, otherwise BM_MPGW206 is thrown.
        if (opType.isWorkstep()) {
            String workstepName = getStringProperty(message, "WORKSTEP_NAME", eventCtx, true);
            if (!MPUtil.isValidWorkstep(processName, workstepName)) {
                throw MPUtil.getInvalidEventDataES().createException("BM_MPGW206", "JMSService.prepareExtEvtFromMsgProperties(Message)",
                    new Object[] { workstepName, processName, eventCtx });
            }
            extEvent = new BLExternalEvent(eiid, processName, opType, workstepName);
        }
        else {
            extEvent = new BLExternalEvent(eiid, processName, opType);
        }
        // these properties are optional - a missing, empty or non-String value is not set on the event
        String notifyEmailIds = getStringProperty(message, "NOTIFY_EMAILS", eventCtx, false);
        if (MPUtil.isValidString(notifyEmailIds)) {
            // The raw property is split into a list by MPUtil.convertToStringList before being set
            // as the notification addresses.
            List<String> emailId = MPUtil.convertToStringList(notifyEmailIds);
            extEvent.setEmailId(emailId);
        }
        String piAlias = getStringProperty(message, "INSTANCE_ALIAS", eventCtx, false);
        if (MPUtil.isValidString(piAlias)) {
            extEvent.setInstanceAlias(piAlias);
        }
        return extEvent;
    }

    /**
     * Copies known payload entries onto the event and returns the same instance it was given.
     * SENDER is the only mandatory entry, and most other entries are skipped or logged when their
     * type is wrong.
     */
    private static ExternalEvent prepareExtEvtFromMsgPayload(ExternalEvent extEvent, Map<String, Object> payload, Map<String, Object> eventCtx) {
        // Both callers already reject an empty payload; here an empty or null payload just leaves
        // the event as built from the properties.
        if (payload == null || payload.isEmpty()) {
            return extEvent;
        }
        // The loop walks the key list, not the payload. Payload keys outside the list are ignored
        // without a warning, and keys missing from the payload are seen as null.
        for (String mapKey : msgKeyList) {
            Object value = payload.get(mapKey);
            if ("SENDER".equals(mapKey)) {
                // A missing or non-String SENDER throws here, and the next check rejects a blank
                // one, so every event built by this method has a non-blank trimmed sender.
                validateString(value, "SENDER", eventCtx);
                if (!MPUtil.isValidString((String)value)) {
                    throw MPUtil.getInvalidEventDataES().createException("BM_MPGW136",
                        "JMSService.prepareExtEvtFromMsgPayload(ExternalEvent,Map,Map)", new Object[] { "SENDER", eventCtx });
                }
                // eventCtx is the caller's map, so adding SENDER and CREATE_TIME here also
                // enriches the context reported by later exceptions, including the BM_MPGW117 wrap
                // in the callers.
                eventCtx.put("SENDER", value);
                extEvent.setSender(((String)value).trim());
            }
            else if ("CREATE_TIME".equals(mapKey)) {
                // The raw value goes into the context before conversion so that a conversion error
                // can report what was received.
                eventCtx.put("CREATE_TIME", value);
                long createTime = MPUtil.getCreateTime(value, "CREATE_TIME", eventCtx);
                extEvent.setCreateTime(createTime);
            }
            else if ("CATEGORY".equals(mapKey)) {
                // Optional text fields are trimmed when they are Strings; any other type is
                // skipped without a warning.
                if (value != null && value instanceof String) {
                    extEvent.setCategory(((String)value).trim());
                }
            }
            else if ("PRIORITY".equals(mapKey)) {
                if (value != null && value instanceof String) {
                    extEvent.setPriority(((String)value).trim());
                }
            }
            else if ("PERFORMER".equals(mapKey)) {
                if (value != null && value instanceof String) {
                    extEvent.setPerformer(((String)value).trim());
                }
            }
            else if ("LOOP_COUNTER".equals(mapKey)) {
                // Accepts an Integer, or a Long within int range. For example, Long 5 becomes 5,
                // while Long 3000000000 exceeds 2147483647 and, like a String, only logs
                // BM_MPGW129, leaving the counter unset.
                if (value != null) {
                    if (value instanceof Integer) {
                        extEvent.setLoopCounter(((Integer)value).intValue());
                    }
                    else if (value instanceof Long && ((Long)value).longValue() <= Integer.MAX_VALUE
                        && ((Long)value).longValue() >= Integer.MIN_VALUE) {
                        extEvent.setLoopCounter((int)((Long)value).longValue());
                    }
                    else {
                        getLogger().warnKey("BM_MPGW129", "JMSService.prepareExtEvtFromMsgPayload(ExternalEvent,Map,Map)",
                            new Object[] { "LOOP_COUNTER", value, eventCtx });
                    }
                }
            }
            else if ("START_TIME".equals(mapKey)) {
                if (value != null) {
                    // Only positive times are set, so a zero result from getTime leaves the field
                    // unset.
                    long startTime = getTime(value, "START_TIME", eventCtx);
                    if (startTime > 0) {
                        extEvent.setStartTime(startTime);
                    }
                }
            }
            else if ("END_TIME".equals(mapKey)) {
                if (value != null) {
                    long endTime = getTime(value, "END_TIME", eventCtx);
                    if (endTime > 0) {
                        extEvent.setEndTime(endTime);
                    }
                }
            }
            else if ("DURATION".equals(mapKey)) {
                if (value != null) {
                    if (value instanceof Long) {
                        long duration = ((Long)value).longValue();
                        // Only an upper bound is checked. 315360000 is accepted and 315360001
                        // throws BM_MPGW137, while negative values pass.
                        if (duration > 315360000L) {
                            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW137",
                                "JMSService.prepareExtEvtFromMsgPayload(ExternalEvent,Map,Map)",
                                new Object[] { duration, "DURATION", 315360000L, eventCtx });
                        }
                        extEvent.setDuration(duration);
                    }
                    else if (value instanceof Integer) {
                        int duration = ((Integer)value).intValue();
                        // The int is widened to long for this comparison, so the same bound
                        // applies as for a Long value.
                        if (duration > 315360000L) {
                            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW137",
                                "JMSService.prepareExtEvtFromMsgPayload(ExternalEvent,Map,Map)",
                                new Object[] { duration, "DURATION", 315360000L, eventCtx });
                        }
                        extEvent.setDuration(duration);
                    }
                    else {
                        // Other types, such as a String "100", are not converted; a warning is
                        // logged and the duration stays unset.
                        getLogger().warnKey("BM_MPGW129", "JMSService.prepareExtEvtFromMsgPayload(ExternalEvent,Map,Map)",
                            new Object[] { "DURATION", value, eventCtx });
                    }
                }
            }
            else if ("DATASLOT".equals(mapKey)) {

                // Only Map values are set. For a MapMessage this is the map converted from bytes,
                // and for an ObjectMessage it is whatever map the payload holds.
                if (value != null && value instanceof Map) {
                    extEvent.setEventData((Map<String, Object>)value);
                }

            }
            else if ("CONTEXT".equals(mapKey)) {

                if (value != null && value instanceof Map) {
                    extEvent.setEventContext((Map<String, Object>)value);
                }

            }
            else {
                // can't consider this - hence, ignore and log warning stating same
                getLogger().warnKey("BM_MPGW116", new Object[] { mapKey, eventCtx });
            }

        }
        return extEvent;
    }

    /**
     * Rejects what the converters cannot handle: a null message, an ObjectMessage whose body is
     * null or not a Map, a MapMessage with no entries and any other message type. A JMSException
     * from reading the body is left to processMessage's catch block.
     */
    private static void validateMessage(Message message) throws JMSException {
        if (message == null) {
            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW101", "JMSService.validateMessage(Message)");
        }
        if (message instanceof ObjectMessage) {
            ObjectMessage objMsg = (ObjectMessage)message;
            Object msgPayload = objMsg.getObject();
            if (msgPayload == null) {
                throw MPUtil.getInvalidEventDataES().createException("BM_MPGW106", "JMSService.validateMessage(Message)",
                    new Object[] { JMSUtil.getEventCtx(objMsg) });
            }
            if (!(msgPayload instanceof Map)) {
                throw MPUtil.getInvalidEventDataES().createException("BM_MPGW107", "JMSService.validateMessage(Message)",
                    new Object[] { msgPayload.getClass().getName(), JMSUtil.getEventCtx(message) });
            }
        }
        else if (message instanceof MapMessage) {
            MapMessage mapMsg = (MapMessage)message;
            Enumeration msgBodyKeys = mapMsg.getMapNames();
            if (msgBodyKeys == null || !msgBodyKeys.hasMoreElements()) {
                throw MPUtil.getInvalidEventDataES().createException("BM_MPGW138", "JMSService.validateMessage(Message)",
                    new Object[] { JMSUtil.getEventCtx(message) });
            }
        }
        else {
            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW105", "JMSService.validateMessage(Message)",
                new Object[] { message.getClass().getName(), JMSUtil.getEventCtx(message) });
        }

    }

    /**
     * Throws BM_MPGW115 for null and BM_MPGW102 for a non-String, naming the field through the
     * context argument.
     */
    private static void validateString(Object object, String context, Map eventCtx) {
        if (object == null) {
            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW115", "JMSService.validateString(Object,String)",
                new Object[] { context, eventCtx });
        }
        if (!(object instanceof String)) {
            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW102", "JMSService.validateString(Object,String)",
                new Object[] { context, object, object.getClass().getName(), eventCtx });
        }
    }

    /**
     * Returns the trimmed String value of a property or null. Required properties throw on null,
     * blank or non-String values. Optional ones return null for a missing or non-String value and
     * an empty string for a blank one, so callers filter them with isValidString.
     */
    private static String getStringProperty(Message message, String propertyName, Map eventCtx, boolean isRequired) {
        if (message == null) {
            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW101", "JMSService.getStringProperty()");
        }
        Object propValue = null;
        try {
            // Under JMS, getObjectProperty returns null when no property with that name is set,
            // which the null checks below treat as missing.
            propValue = message.getObjectProperty(propertyName);
        }
        catch (Throwable th) {
            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW131", "JMSService.getJMSStringProperty()",
                new Object[] { propertyName, eventCtx }, th);
        }
        if (propValue == null && isRequired) {
            throw MPUtil.getInvalidEventDataES().createException("BM_MPGW115", "JMSService.getStringProperty()",
                new Object[] { propertyName, eventCtx });
        }
        if (propValue != null) {
            if (propValue instanceof String) {
                // For example, "  abc " returns "abc", and "   " throws BM_MPGW136 only when the
                // property is required.
                if (((String)propValue).trim().length() == 0 && isRequired) {
                    throw MPUtil.getInvalidEventDataES().createException("BM_MPGW136", "JMSService.getStringProperty()",
                        new Object[] { propertyName, eventCtx });
                }
                return ((String)propValue).trim();
            }
            else {
                if (isRequired) {
                    throw MPUtil.getInvalidEventDataES().createException("BM_MPGW132", "JMSService.getStringProperty()",
                        new Object[] { propertyName, propValue, propValue.getClass().getName(), eventCtx });
                }
                else {
                    // not required - so, ignore - but log this appropriately
                    if (SMPConfig.self().logWarningMessage()) {
                        getLogger().warnKey("BM_MPGW133", "JMSService.getStringProperty()", new Object[] { propertyName, propValue, propValue.getClass().getName(), eventCtx });
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 for null; otherwise MPUtil.getValidTime converts the value with its last flag set
     * to false. The caller treats any result of 0 or less as unset.
     */
    private static long getTime(Object object, String context, Map eventCtx) {
        long timeValue = 0;
        if (object == null) {
            return timeValue;
        }
        timeValue = MPUtil.getValidTime(object, context, eventCtx, false);
        return timeValue;
    }

    /**
     * Synchronized on the class so that concurrent constructors assign the field one at a time.
     * The returned list is ignored by the constructor.
     */
    private static synchronized List<String> prepareKeyList() {
        msgKeyList = new ArrayList<String>();
        msgKeyList.add("SENDER");
        msgKeyList.add("CATEGORY");
        msgKeyList.add("PRIORITY");
        msgKeyList.add("PERFORMER");
        msgKeyList.add("LOOP_COUNTER");
        msgKeyList.add("CREATE_TIME");
        msgKeyList.add("START_TIME");
        msgKeyList.add("END_TIME");
        msgKeyList.add("DURATION");
        msgKeyList.add("DATASLOT");
        msgKeyList.add("CONTEXT");
        return msgKeyList;
    }

    /**
     * All logging goes through the MPService singleton's logger, so MPService must be available
     * before any message is handled.
     */
    private static SBMLogger getLogger() {
        return MPService.self().getLogger();
    }

}
