/*
 * Holds a JMS message as plain, serializable data: standard header values, custom properties, a
 * payload and a message kind. The package-private constructor checks the kind and requires either
 * a non-empty custom property map or a non-null payload. It then pulls the recognised header
 * values out of a string-keyed map whose keys are the JMS_* constants. The typed getters return
 * those extracted values, while getHeaderProperties returns the whole header map as it was given.
 * Two nested enums map delivery modes and message kinds to numeric ids and display names.
 */
package com.pelvinor.sbm.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

import javax.jms.DeliveryMode;

public class JMSMessageData implements Serializable {

    private static final long serialVersionUID = 1518794992995184223L;
    /**
     * Stays null unless the header map supplies a JMSDeliveryMode; the numeric and boolean fields
     * below likewise keep their zero or false defaults when a header is absent or has another
     * type.
     */
    private JMSDeliveryMode jmsDeliveryMode = null;
    private int jmsPriority = 0;
    private long jmsExpiration = 0;
    private long jmsTimestamp = 0;

    private String jmsMessageID = null;
    private String jmsCorrelationID = null;
    private Object jmsDestination = null;
    private Object jmsReplyTo = null;
    private String jmsType = null;
    private boolean jmsRedelivered = false;
    /**
     * Starts as an empty map, but prepareHeaderProps replaces it with the caller's own map object
     * when that map is non-empty, so later changes the caller makes to it show through here.
     */
    private HashMap<String, Object> headerProps = new HashMap<String, Object>();

    /**
     * Filled with putAll, so the entries are copied into this instance's map, while the values
     * themselves are shared with the caller.
     */
    private HashMap<String, Object> customHeaderProps = new HashMap<String, Object>();
    private Object payload = null;
    private JMSMessageData.JMSMsgType jmsMsgType = null;

    /**
     * Keys looked up in the header map by prepareHeaderProps, which spells them as literals of the
     * same text; JMS_MSG_TYPE is not read there, because the kind comes from the constructor
     * argument.
     */
    public static final String JMS_DELIVERY_MODE = "JMS_DELIVERY_MODE";
    public static final String JMS_PRIORITY = "JMS_PRIORITY";
    public static final String JMS_EXPIRATION = "JMS_EXPIRATION";
    public static final String JMS_DESTINATION = "JMS_DESTINATION";
    public static final String JMS_MESSAGE_ID = "JMS_MESSAGE_ID";
    public static final String JMS_TIMESTAMP = "JMS_TIMESTAMP";
    public static final String JMS_CORRELATION_ID = "JMS_CORRELATION_ID";
    public static final String JMS_REPLYTO = "JMS_REPLYTO";
    public static final String JMS_TYPE = "JMS_TYPE";
    public static final String JMS_REDELIVERED = "JMS_REDELIVERED";
    public static final String JMS_MSG_TYPE = "JMS_MSG_TYPE";

    /**
     * Fails on a null kind, and also when there is neither a property nor a payload: an empty
     * property map with a null payload throws, while a null property map with payload "x" is
     * accepted.
     */
    JMSMessageData(JMSMsgType msgType, HashMap<String, Object> jmsHeaders, HashMap<String, Object> customHeaderProps,
                   Object payload) {
        if (msgType == null) {
            throw new RuntimeException(
                "JMS Message type cannot null, context<" + JMSMessageData.class.getSimpleName() + "." + "init" + ">");
        }
        if (((customHeaderProps == null) || (customHeaderProps.isEmpty())) && (payload == null)) {
            throw new RuntimeException("Both JMS custom header properties and payload cannot be invalid, context<"
                + JMSMessageData.class.getSimpleName() + "." + "init" + ">");
        }
        this.jmsMsgType = msgType;

        // Headers are processed first, so a bad header value aborts construction before any custom
        // property or payload is stored.
        prepareHeaderProps(jmsHeaders);
        try {
            if ((customHeaderProps != null) && (!customHeaderProps.isEmpty())) {
                this.customHeaderProps.putAll(customHeaderProps);
            }
            this.payload = payload;
        } catch (Throwable th) {
            throw new RuntimeException("Error while initializing " + JMSMessageData.class.getSimpleName()
                + ", context<" + JMSMessageData.class.getSimpleName() + "." + "init" + ">", th);
        }
    }

    /**
     * A null or empty map leaves every header field at its default and headerProps as the empty
     * map created at declaration.
     */
    private void prepareHeaderProps(HashMap<String, Object> jmsHeaders) {
        try {
            if ((jmsHeaders != null) && (!jmsHeaders.isEmpty())) {
                Object jmsDestination = jmsHeaders.get("JMS_DESTINATION");
                if (jmsDestination != null) {
                    this.jmsDestination = jmsDestination;
                }
                Object jmsDeliveryMode = jmsHeaders.get("JMS_DELIVERY_MODE");
                if (jmsDeliveryMode != null) {
                    // This cast has no instanceof guard: a value that is not a JMSDeliveryMode,
                    // such as an Integer holding DeliveryMode.PERSISTENT, throws
                    // ClassCastException, which the catch below wraps. Convert a numeric mode with
                    // JMSDeliveryMode.get first.
                    this.jmsDeliveryMode = (JMSDeliveryMode) jmsDeliveryMode;
                }
                Object jmsExpiration = jmsHeaders.get("JMS_EXPIRATION");
                // Only a Long is taken; an Integer expiration is skipped silently and the field
                // stays 0. The same type matching holds for every guarded header below.
                if ((jmsExpiration != null) && (jmsExpiration instanceof Long)) {
                    this.jmsExpiration = ((Long) jmsExpiration).longValue();
                }
                Object jmsPriority = jmsHeaders.get("JMS_PRIORITY");
                if (jmsPriority instanceof Integer) {
                    this.jmsPriority = ((Integer) jmsPriority).intValue();
                }
                Object jmsMsgId = jmsHeaders.get("JMS_MESSAGE_ID");
                if (jmsMsgId instanceof String) {
                    this.jmsMessageID = ((String) jmsMsgId);
                }
                Object jmsTimestamp = jmsHeaders.get("JMS_TIMESTAMP");
                if (jmsTimestamp instanceof Long) {
                    this.jmsTimestamp = ((Long) jmsTimestamp).longValue();
                }
                Object jmsCorrelationID = jmsHeaders.get("JMS_CORRELATION_ID");
                if (jmsCorrelationID instanceof String) {
                    this.jmsCorrelationID = ((String) jmsCorrelationID);
                }
                Object jmsReplyTo = jmsHeaders.get("JMS_REPLYTO");
                // A reply-to value that is not Serializable is dropped, leaving the field null.
                if (jmsReplyTo instanceof Serializable) {
                    this.jmsReplyTo = jmsReplyTo;
                }
                // JMS_TYPE fills the free-form jmsType string, not jmsMsgType.
                Object jmsMsgType = jmsHeaders.get("JMS_TYPE");
                if (jmsMsgType instanceof String) {
                    this.jmsType = ((String) jmsMsgType);
                }
                Object jmsRedelivered = jmsHeaders.get("JMS_REDELIVERED");
                if (jmsRedelivered instanceof Boolean) {
                    this.jmsRedelivered = ((Boolean) jmsRedelivered).booleanValue();
                }
                // The map is kept by reference, including any keys that are not JMS_* constants.
                this.headerProps = jmsHeaders;
            }
        } catch (Throwable th) {
            throw new RuntimeException("Error while initializing JMS header properties, context<"
                + JMSMessageData.class.getSimpleName() + "." + "prepareHeaderProps" + ">", th);
        }
    }

    public Object getJMSDestination() {
        return this.jmsDestination;
    }

    public JMSDeliveryMode getJMSDeliveryMode() {
        return this.jmsDeliveryMode;
    }

    public long getJMSExpiration() {
        return this.jmsExpiration;
    }

    public int getJMSPriority() {
        return this.jmsPriority;
    }

    public String getJMSMessageID() {
        return this.jmsMessageID;
    }

    public long getJMSTimestamp() {
        return this.jmsTimestamp;
    }

    public String getJMSCorrelationID() {
        return this.jmsCorrelationID;
    }

    public Object getJMSReplyTo() {
        return this.jmsReplyTo;
    }

    public String getJMSType() {
        return this.jmsType;
    }

    public boolean getJMSRedelivered() {
        return this.jmsRedelivered;
    }

    public HashMap<String, Object> getHeaderProperties() {
        return this.headerProps;
    }

    /**
     * Rejects a null or empty name. A null result can mean either a missing key or a key stored
     * with a null value; propertyExists tells the two apart.
     */
    public Object getProperty(String propKey) {
        if (!isValidString(propKey)) {
            throw new RuntimeException("JMS Custom property name cannot be null or empty, context("
                + JMSMessageData.class.getSimpleName() + "." + "getProperty(String)" + ")");
        }
        return this.customHeaderProps.get(propKey);
    }

    /**
     * Does not validate the name; HashMap reports a null key as present only if one was stored.
     */
    public boolean propertyExists(String propKey) {
        return this.customHeaderProps.containsKey(propKey);
    }

    public HashMap<String, Object> getCustomProperties() {
        return this.customHeaderProps;
    }

    /**
     * Returns the map's live key set, so removing a name from it removes that property from this
     * object.
     */
    public Set<String> getPropertyNames() {
        return this.customHeaderProps.keySet();
    }

    public Object getPayload() {
        return this.payload;
    }

    public boolean isObjectMessage() {
        return this.jmsMsgType == JMSMsgType.OBJECT;
    }

    public boolean isMapMessage() {
        return this.jmsMsgType == JMSMsgType.MAP;
    }

    public boolean isTextMessage() {
        return this.jmsMsgType == JMSMsgType.TEXT;
    }

    public boolean isStreamMessage() {
        return this.jmsMsgType == JMSMsgType.STREAM;
    }

    public boolean isBytesMessage() {
        return this.jmsMsgType == JMSMsgType.BYTES;
    }

    public JMSMsgType getJMSMsgType() {
        return this.jmsMsgType;
    }

    @Override
    public String toString() {
        // Builds a multi-line dump in three sections: headers, message kind, and payload.
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n--------- JMS HEADERS ---------").append("\n");
        buffer.append("MESSAGE ID      = ").append(this.jmsMessageID).append("\n");
        buffer.append("CORRELATION ID  = ").append(this.jmsCorrelationID).append("\n");
        buffer.append("PRIORITY        = ").append(this.jmsPriority).append("\n");
        buffer.append("DELIVERYMODE    = ").append(this.jmsDeliveryMode).append("\n");
        buffer.append("TIMESTAMP       = ").append(this.jmsTimestamp).append("\n");
        buffer.append("EXPIRATION      = ").append(this.jmsExpiration).append("\n");
        buffer.append("TYPE            = ").append(this.jmsType).append("\n");
        buffer.append("REDELIVERED     = ").append(this.jmsRedelivered).append("\n");

        buffer.append("\n---- JMS CUSTOM PROPERTIES -----").append("\n");
        // Each branch assigns the same constant that jmsMsgType already holds. Appending an enum
        // prints its constant name, such as TEXT; the display text TextMessage comes from getValue
        // or tostring instead.
        JMSMsgType jmsMsgType = null;
        if (this.jmsMsgType == JMSMsgType.TEXT) {
            jmsMsgType = JMSMsgType.TEXT;
        } else if (this.jmsMsgType == JMSMsgType.STREAM) {
            jmsMsgType = JMSMsgType.STREAM;
        } else if (this.jmsMsgType == JMSMsgType.MAP) {
            jmsMsgType = JMSMsgType.MAP;
        } else if (this.jmsMsgType == JMSMsgType.OBJECT) {
            jmsMsgType = JMSMsgType.OBJECT;
        } else if (this.jmsMsgType == JMSMsgType.BYTES) {
            jmsMsgType = JMSMsgType.BYTES;
        }
        buffer.append("MESSAGE TYPE").append("    = ").append(jmsMsgType).append("\n");

        buffer.append("\n---------- JMS PAYLOAD ---------").append("\n");
        buffer.append("VALUE               = ").append(this.payload).append("\n");
        // Prints the payload's runtime class, or null when there is no payload, without calling
        // getClass on null.
        Object className = this.payload != null ? this.payload.getClass() : this.payload;
        buffer.append("CLASS               = ").append(className).append("\n");

        return buffer.toString();
    }

    private boolean isValidString(String inputStr) {
        return (inputStr != null) && (!inputStr.isEmpty());
    }

    /**
     * Each mode's id is the matching javax.jms.DeliveryMode constant, so get can turn a provider's
     * numeric mode back into this enum.
     */
    public static enum JMSDeliveryMode {
        NON_PERSISTENT(DeliveryMode.NON_PERSISTENT, "NonPersistent"),
        PERSISTENT(DeliveryMode.PERSISTENT, "Persistent");

        private int modeId = 0;
        private String modeValue = null;

        JMSDeliveryMode(int modeId, String modeValue) {
            this.modeId = modeId;
            this.modeValue = modeValue;
        }

        public int getId() {
            return this.modeId;
        }

        public String getValue() {
            return this.modeValue;
        }

        /**
         * Linear search over the constants; an unknown id returns null rather than throwing.
         */
        public static JMSDeliveryMode get(int id) {
            for (JMSDeliveryMode jmsDeliveryMode : values()) {
                if (jmsDeliveryMode.getId() == id) {
                    return jmsDeliveryMode;
                }
            }
            return null;
        }

        /**
         * Lowercase name, so it does not override Object.toString; callers must invoke it by this
         * exact name to get the display value.
         */
        public String tostring() {
            return this.modeValue;
        }
    }

    /**
     * Ids run from 1 to 5, and the display values match the javax.jms message interface names.
     */
    public static enum JMSMsgType {
        TEXT(1, "TextMessage"),
        STREAM(2, "StreamMessage"),
        MAP(3, "MapMessage"),
        OBJECT(4, "ObjectMessage"),
        BYTES(5, "BytesMessage");

        private int typeId = 0;
        private String typeValue = null;

        JMSMsgType(int typeId, String typeValue) {
            this.typeId = typeId;
            this.typeValue = typeValue;
        }

        /**
         * Delegates to get: 3 finds MAP and returns true, while 0 or 6 finds nothing and returns
         * false.
         */
        public static boolean isSupportedType(int msgType) {
            if (get(msgType) != null) {
                return true;
            }
            return false;
        }

        public int getId() {
            return this.typeId;
        }

        public static JMSMsgType get(int id) {
            for (JMSMsgType jmsMsgType : values()) {
                if (jmsMsgType.getId() == id) {
                    return jmsMsgType;
                }
            }
            return null;
        }

        public String getValue() {
            return this.typeValue;
        }

        public String tostring() {
            return this.typeValue;
        }
    }
}
