/*
 * Holds the shared numeric codes and string keys for process graphs: integer states for processes
 * and worksteps, integer codes for workstep kinds and routing nodes, and the element and attribute
 * names for steps, links, dataslots, email, alerts, cost and collaboration. Workstep kinds and
 * routing kinds share one numeric range from 100 to 116. The static wfTypes table turns any of
 * those codes into a display name. Two nested enums map loosely typed strings onto field kinds and
 * web application kinds, and each falls back to a default instead of failing.
 */
package com.pelvinor.sbm.processgraph.constants;

/**
 * Only static fields, a static table and two nested enums live here, so callers use the class name
 * and never need an instance.
 */
public class ProcessConstants {

    // Process States

    /**
     * Workflow Process State - <code>Created</code>
     */
    public static final int P_CREATED = 1;

    /**
     * Workflow Process State - <code>Installed</code>
     */
    public static final int P_INSTALLED = 2;

    /**
     * Workflow Process State - <code>Activated</code>
     */
    public static final int P_ACTIVATED = P_INSTALLED;

    /**
     * Workflow Process State - <code>Removed</code>
     */
    public static final int P_REMOVED = 3;

    /**
     * Workflow Process State - <code>Suspended</code>
     */
    public static final int P_SUSPENDED = 4;

    // Workstep States

    /**
     * Workstep State - <code>Activated</code>
     */
    public static final int W_ACTIVATED = 18;

    /**
     * Workstep State - <code>Completed</code>
     */
    public static final int W_COMPLETED = 21;

    /**
     * Workstep State - <code>Error</code>
     */
    public static final int W_ERROR = 64;

    // Workstep Types

    /**
     * Workstep Type - <code>Invalid</code>
     */
    public static final int INVALID_TYPE = 0;

    /**
     * Workstep Type - <code>Biz Logic</code>
     */
    public static final int BIZLOGIC = 1;

    /**
     * Workstep Type - <code>Start</code>
     */
    public static final int WS_START = 100;

    /**
     * Workstep Type - <code>End</code>
     */
    public static final int WS_END = 101;

    /**
     * Workstep Type - <code>Atomic</code>
     */
    public static final int WS_ATOMIC = 102;

    /**
     * Alias of WS_ATOMIC, so both names equal 102 and a switch cannot list them as separate cases;
     * wfTypes[102] shows it as "ACTIVITY". P_ACTIVATED follows the same pattern and equals
     * P_INSTALLED, so a process state of 2 cannot tell installed from activated.
     */
    public static final int WS_ACTIVITY = WS_ATOMIC;

    /**
     * Workstep Type - <code>External</code>
     */
    public static final int WS_EXTERNAL = 107;

    /**
     * Alias of WS_EXTERNAL, so both names equal 107; wfTypes[107] shows it as "ADAPTER".
     */
    public static final int WS_ADAPTER = WS_EXTERNAL;

    /**
     * Workstep Type - <code>Nested</code>
     */
    public static final int WS_NESTED = 108;

    /**
     * Alias of WS_NESTED, so both names equal 108; wfTypes[108] shows it as "SUBFLOW".
     */
    public static final int WS_SUBPROCESS = WS_NESTED;

    /**
     * Workstep Type - <code>Connector Subscriber</code>
     */
    public static final int WS_MESSAGESUBSCRIBER = 110;

    /**
     * Workstep Type - <code>Connector Publisher</code>
     */
    public static final int WS_MESSAGEPUBLISHER = 111;

    /**
     * Codes 114 to 116 come after routing code 113, so workstep codes and routing codes do not
     * form two separate contiguous blocks, and a range check cannot tell one group from the other.
     */
    public static final int WS_INLINE_BLOCK = 114;

    public static final int WS_BLOCK_START = 115;

    public static final int WS_BLOCK_END = 116;

    // Route Types

    /**
     * Routing Type - <code>Parallel</code>
     */
    public static final int CS_PARALLEL = 103;

    /**
     * Routing Type - <code>Synchronizing (AND)</code>
     */
    public static final int CS_ANDJOIN = 104;

    /**
     * Routing Type - <code>Synchronizing (OR)</code>
     */
    public static final int CS_ORJOIN = 105;

    /**
     * Routing Type - <code>Decision</code>
     */
    public static final int CS_DECISION = 106;

    /**
     * The XOR join code 113 falls between the workstep codes 111 and 114, and wfTypes shows it as
     * "XORJOIN".
     */
    public static final int CS_XORJOIN = 113;

    /**
     * String names for workstep kinds are kept apart from the integer codes above, and nothing in
     * this class maps one form to the other.
     */
    public static final String ATOMICWS = "AtomicWS";

    public static final String EXTERNALWS = "ExternalWS";

    public static final String CONNECTORWS = "ConnectorWS";

    public static final String INLINEBLOCKWS = "InlineBlock";

    public static final String BLOCKSTART = "BlockStart";

    public static final String BLOCKEND = "BlockEnd";

    public static final String MESSAGESUBWS = "MessageSubscriberWS";

    public static final String MESSAGEPUBWS = "MessagePublisherWS";

    public static final String NESTEDWS = "NestedWS";

    /**
     * START and END are upper case while the other kind names above are mixed case, so a
     * case-sensitive comparison must use these exact values.
     */
    public static final String START = "START";

    public static final String END = "END";

    // Common element and attribute names.
    public static final String NAME = "name";

    public static final String TYPE = "type";

    public static final String LABEL = "Label";

    public static final String DESCRIPTION = "Description";

    public static final String DURATION = "Duration";

    public static final String PRIORITY = "Priority";

    /**
     * Both URL prefixes include the "://" separator, as does JNDI further down, so a prefix test
     * such as startsWith needs no extra separator.
     */
    public static final String HTTP_URL_PREFIX = "http://";

    public static final String FILE_URL_PREFIX = "file://";

    // Monitoring information keys
    public static final String MONITORING = "Monitoring";

    public static final String EIID_DATASLOT = "eiidDataslot";

    public static final String MONITORSTEP = "MonitorStep";

    // Link attributes
    public static final String LINK = "Link";

    public static final String SOURCE = "Source";

    public static final String TARGET = "Target";

    /**
     * These link attribute names are lower case, unlike the capitalised LINK, SOURCE and TARGET
     * keys.
     */
    public static final String TIMEOUT = "timeout";

    public static final String COMPENSATION = "compensation";

    /**
     * Integer link kinds. 0 is the ordinary link, while 1 and 2 line up by name with the TIMEOUT
     * and COMPENSATION attribute names above.
     */
    public static final int NORMAL_LINK = 0;

    public static final int TIMEOUT_LINK = 1;

    public static final int COMPENSATION_LINK = 2;

    public static final String ROLLBACKPOINT = "RollbackPoint";

    public static final String PERFORMINGAPP = "PerformingApp";

    public static final String EMAILSUPPORT = "EmailSupport";

    public static final String DATAINPUT = "Datainput";

    public static final String DATAOUTPUT = "Dataoutput";

    public static final String ONACTIVATION = "OnActivation";

    public static final String ONCOMPLETION = "OnCompletion";

    public static final String ONERROR = "OnError";

    public static final String PRECONDITION = "Precondition";

    public static final String SKIPCONDITION = "SkipCondition";

    public static final String INSTRUCTION = "Instruction";

    public static final String PREFUNCTION = "PreFunction";

    public static final String POSTFUNCTION = "PostFunction";

    public static final String REACTIVATEWS = "ReactivateWorkstep";

    public static final String SAVEDATASLOTS = "SaveDataslots";

    public static final String COMPFUNCTION = "CompFunction";

    public static final String ACTIVATEON = "ActivateOn";

    public static final String ACTIVATEAFTER = "ActivateAfter";

    public static final String LOOP = "Loop";

    public static final String CONDITION = "Condition";

    public static final String COUNTER = "Counter";

    public static final String ONOVERDUE = "OnOverdue";

    public static final String SENDALERTS = "SendAlerts";

    public static final String SENDMAIL = "Mail";

    public static final String EXTENDDURATION = "ExtendDuration";

    public static final String SCRIPT = "Script";

    // email attributes.
    public static final String EMAIL_TO = "To";

    public static final String EMAIL_CC = "CC";

    public static final String EMAIL_BCC = "BCC";

    public static final String EMAIL_SUBJECT = "Subject";

    public static final String EMAIL_BODY = "Body";

    public static final String COMPLETE = "Complete";

    public static final String EXCEPTION = "Exception";

    public static final String TIMEOUT_FLOW = "ActivateTimeoutFlow";

    // Atomic element and attribute names.
    public static final String ATOMICTYPE = "AtomicType";

    public static final String PERFORMER = "Performer";

    public static final String PERFORMEROF = "PerformerOf";

    public static final String ALL = "ALL";

    public static final String DEFAULTPERFORMER = "DefaultPerformer";

    public static final String EXCLUDEPERFORMERS = "ExcludePerformers";

    /**
     * Ends in "://" like HTTP_URL_PREFIX and FILE_URL_PREFIX.
     */
    public static final String JNDI = "jndi://";

    public static final String ROLE = "Role";

    public static final String OPITION = "Option";

    public static final String FORM = "Form";

    public static final String PERFORMBY = "PerformBy";

    // External element and attribute names.
    public static final String CLOSED_CONNECTION = "ClosedConnection";

    public static final String INLINE_EXECUTION = "InlineExecution";

    // Nested element and attribute names.
    public static final String SUBPROCESS = "SubProcess";

    public static final String PROCESS = "Process";

    // Connector element and attribute names.
    public static final String CONNECTOR_TYPE = "ConnectorType";

    public static final String ONMESSAGE = "OnMessage";

    public static final String MESSAGEHANDLER = "MessageHandler";

    public static final String MESSAGES = "Messages";

    public static final String MESSAGE_CORR = "MessageCorrelation";

    public static final String MESSAGEDATA = "MessageData";

    public static final String MESSAGECHANNEL = "MessageChannel";

    // Dataslots.
    public static final String DATASLOT = "Dataslot";

    public static final String DATATYPE = "DataType";

    public static final String DATAVALUE = "DataValue";

    // Dataslot extended attributes
    public static final String DATASIZE = "DataSize";

    public static final String ISPUBLIC = "IsPublic";

    // For Task Panel UI
    public static final String MULTILINE = "MultiLine";

    public static final String APPEND_WITH = "AppendWith";

    public static final String ACCESS = "Access";

    public static final String FORMAT = "Format";

    public static final String VALIDATION = "Validation";

    public static final String VALIDATION_TYPE = "ValidationType";

    public static final String VALUES = "Values";

    public static final String ENTRIES = "Entries";

    public static final String CHOICE = "Choice";

    public static final String STORAGE = "Storage";

    public static final String GLOBAL = "GLOBAL";

    /**
     * The stored text BIZ_SITE_COLUMN differs from the constant's name, so a search for the value
     * must use that text.
     */
    public static final String TASK_COLUMN = "BIZ_SITE_COLUMN";

    public static final String BIZ_MANAGE_ACCESS = "BIZ_MANAGE_ACCESS";

    public static final String INDEX = "index";

    // Alert
    public static final String ALERT_SVRTY = "AlertSeverity";

    public static final String ALERT_MSG = "AlertMessage";

    public static final String ALERT_DESC = "AlertDescription";

    public static final String ALERT_COND = "AlertCondition";

    public static final String ALERT_DELVRY = "AlertDelivery";

    // Cost
    public static final String UNIT = "unit";

    public static final String VALUE = "value";

    public static final String COST_PER_UNIT = "costPerUnit";

    public static final String THRESHOLD = "threshold";

    // Collaboration
    public static final String COLLABORATION = "Collaboration";

    public static final String COLLABFUNCTION = "CollabFunction";

    public static final String COLLABORATORS = "Collaborators";

    public static final String COLLABORATOR = "Collaborator";

    public static final String COLLABACCESS = "CollabAccess";

    public static final String COLLABORATION_TASK_TYPE = "Task";

    /** date format for Date creation */
    public static final String DATEFORMAT = "EEE MMM dd HH:mm:ss z yyyy";

    /** Parameter indication flag Used in String Replacer @ */
    public static final String PARAMFLAG = "@";

    /** Used in DataSlot to Distinguish PRIVATE vs PUBLIC */
    public static final String PRIVATE = ".PRIVATE";

    /**
     * Dataslot type names are all upper case, and each equals its constant name without the _SLOT
     * suffix, for example STRING_SLOT is "STRING".
     */
    public static final String STRING_SLOT = "STRING";

    public static final String NUMBER_SLOT = "NUMBER";

    public static final String LONG_SLOT = "LONG";

    public static final String DOUBLE_SLOT = "DOUBLE";

    public static final String DECIMAL_SLOT = "DECIMAL";

    public static final String BOOLEAN_SLOT = "BOOLEAN";

    public static final String DATETIME_SLOT = "DATETIME";

    public static final String DOCUMENT_SLOT = "DOCUMENT";

    public static final String LIST_SLOT = "LIST";

    public static final String MAP_SLOT = "MAP";

    public static final String OBJECT_SLOT = "OBJECT";

    public static final String XML_SLOT = "XML";

    public static final String URL_SLOT = "URL";

    /**
     * Begins with the "@" held in PARAMFLAG, so any text built from this name carries that
     * parameter marker.
     */
    public static final String SYSDS_AT_PROCESS_INSTANCE_ID = "@PROCESS_INSTANCE_ID";

    /**
     * Lookup table from integer type code to display name. Its size of 200 makes 0 to 199 the
     * valid indexes. Only the 17 indexes set in the static block hold names, and every other slot,
     * for example 109 or 112, reads as null. A code of 200 or more throws
     * ArrayIndexOutOfBoundsException. The array is public and not final, so any caller can replace
     * it or change its entries.
     */
    public static String[] wfTypes = new String[200];

    static {
       // Runs once when the class is first initialised. The indexes are written as literals that
       // repeat the constant values, so changing a code above means changing its index here too;
       // for example WS_EXTERNAL is 107 and is stored at index 107.
       wfTypes[0] = "INVALID TYPE"; // invalid
       wfTypes[1] = "BIZLOGIC"; // unassigned
       wfTypes[100] = "START"; // start
       wfTypes[101] = "END"; // end
       // An aliased code gets a single name, so 102 reads "ACTIVITY" whether it came from
       // WS_ATOMIC or WS_ACTIVITY.
       wfTypes[102] = "ACTIVITY"; // atomic
       wfTypes[107] = "ADAPTER"; // external
       wfTypes[108] = "SUBFLOW"; // subflow
       wfTypes[110] = "SUBSCRIBER"; // message receiver
       wfTypes[111] = "PUBLISHER"; // message sender
       wfTypes[114] = "INLINEBLOCK"; 
       wfTypes[115] = "BLOCKSTART"; 
       wfTypes[116] = "BLOCKEND"; 
       // Routing codes are set after the workstep codes but fall between them by number: 103 to
       // 106 lie between 102 and 107.
       wfTypes[103] = "PARALLELSPLIT"; // parallel
       wfTypes[104] = "ANDJOIN"; // andjoin
       wfTypes[105] = "ORJOIN"; // orjoin
       wfTypes[106] = "DECISIONSPLIT"; // decision
       wfTypes[113] = "XORJOIN"; // Xorjoin

    }

    /**
     * Field kinds for the task panel UI, and each constant stores a text equal to its own name.
     */
    public enum FieldType {
        TEXT("TEXT"), TEXTAREA("TEXTAREA"), COMBO("COMBO"), FIELD("FIELD"), BOOLEAN(
                "BOOLEAN"), DATE("DATE"), DATEONLY("DATEONLY"), LIST("LIST"), LABEL(
                "LABEL"), EMPTY("EMPTY");

        /**
         * The text that getFieldType matches against, ignoring case.
         */
        private String fieldType;

        FieldType(String fieldType) {
            this.fieldType = fieldType;
        }

        /**
         * Maps a text to a FieldType. Null, empty or all-blank input gives EMPTY. Otherwise the
         * first constant whose text equals the input, ignoring case, is returned, and anything
         * else gives TEXT. The input is not trimmed before matching, so "date" gives DATE but "
         * date" gives TEXT.
         */
        public static FieldType getFieldType(String p_type) {
            if (p_type == null || p_type.trim().length() == 0) {
                return EMPTY;
            }

            for (FieldType fType : FieldType.values()) {
                if (fType != null && fType.fieldType.equalsIgnoreCase(p_type))
                    return fType;
            }

            // By default treat it as TEXT.
            return TEXT;
        }
    }

    /**
     * Web application kinds whose stored texts differ from the constant names; for example
     * FORM_OR_CUSTOM stores "JSP". The text of PRIVATE_WEB_FLOW is "WEBAPP" followed by the
     * ".PRIVATE" held in PRIVATE.
     */
    public enum WebAppType {
        DEFAULT("DEFAULT"), FORM_OR_CUSTOM("JSP"), WEB_FLOW("WEBAPP"), PRIVATE_WEB_FLOW(
                "WEBAPP.PRIVATE");

        private String webAppType;

        WebAppType(String wbType) {
            this.webAppType = wbType;
        }

        /**
         * Maps a text to a WebAppType. Null or blank input gives DEFAULT. Otherwise the whole
         * string must match a stored text, ignoring case: "jsp" gives FORM_OR_CUSTOM and
         * "webapp.private" gives PRIVATE_WEB_FLOW, while "WEBAPP.X" matches nothing.
         */
        public static WebAppType getWebAppType(String p_type) {
            if (p_type == null || p_type.trim().length() == 0) {
                return DEFAULT;
            }

            for (WebAppType wbType : WebAppType.values()) {
                if (wbType != null
                        && wbType.webAppType.equalsIgnoreCase(p_type))
                    return wbType;
            }

            // Unknown texts also give DEFAULT, so a caller cannot tell an unknown kind from a
            // blank input or an explicit "DEFAULT".
            return DEFAULT;
        }
    }
}
