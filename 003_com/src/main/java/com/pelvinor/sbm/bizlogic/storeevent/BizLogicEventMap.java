/*
 * Turns store events (CommonEvent) into typed values for the business-logic layer. initialize()
 * fills a static table that maps event value strings such as "PI_CREATED", and data slot type
 * names such as "DECIMAL", to integer codes. It also fills a second table of display status words
 * and a list of unsupported data slot types. getType, getMap, getStatus and getTypeString(int)
 * look up codes in that table. The remaining accessors read one named entry from the event's
 * context HashMap and cast it to the expected type. Until initialize() has run, every code lookup
 * returns -1 and every data slot type counts as supported.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.util.CommonEvent;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BizLogicEventMap {
    /**
     * Keys under which values sit in an event's context HashMap; the accessors below pass them to
     * getContext().get(...) and cast the result.
     */
    private static final String PROCESSTEMPLATENAME = "PROCESSTEMPLATENAME";
    private static final String PROCESSTEMPLATEID = "PROCESSTEMPLATEID";
    private static final String PROCESSINSTANCENAME = "PROCESSINSTANCENAME";
    private static final String PROCESSINSTANCEID = "PROCESSINSTANCEID";
    private static final String PARENTPROCESSINSTANCEID = "PARENTPROCESSINSTANCEID";
    private static final String PARENTWORKSTEPNAME = "PARENTWORKSTEPNAME";
    private static final String PROCESSDATA = "PROCESSDATA";
    private static final String PROCESSWORKSTEPLIST = "PROCESSWSLIST";
    private static final String PROCESSMANAGER = "PMANAGER";
    private static final String PT_DESCRIPTION = "DESCRIPTION";
    private static final String PAKSERVER = "PAKSERVER";
    private static final String CLASSNAME = "CLASSNAME";
    private static final String GROUPTYPE = "GROUPTYPE";
    private static final String CREATOR = "CREATOR";
    /**
     * Key of a Hashtable in the context that holds milestone descriptions by key;
     * getMilestoneDescription reads from it.
     */
    private static final String ALL_MILESTONE = "@@ALL_MILESTONE@@";
    private static final String PRIORITY = "PRIORITY";
    private static final String DURATION = "DURATION";
    private static final String ESTIMATEDDURATION = "ESTIMATEDDURATION";
    private static final String STARTTIME = "STARTTIME";
    private static final String CATEGORY = "CATEGORY";
    private static final String ENDTIME = "ENDTIME";
    private static final String DUEDATE = "DUEDATE";
    private static final String WORKSTEPNAME = "WORKSTEPNAME";
    private static final String MONITOR_STEP = "MONITOR_STEP";
    private static final String PROCESS_TYPE = "PROCESS_TYPE";
    private static final String MONITOR_DS = "MONITOR_DS";
    private static final String WORKITEMID = "WORKITEMID";
    private static final String PERFORMER = "PERFORMER";
    private static final String PREV_PERFORMER = "PREV_PERFORMER";
    private static final String PREVIOUSSTATUS = "PREVIOUSSTATUS";
    private static final String PERFORMERVALUE = "PERFORMERVALUE";
    private static final String LOOPCOUNTER = "LOOPCOUNTER";
    private static final String DATASLOTNAME = "DATASLOTNAME";
    private static final String DATASLOTTYPE = "DATASLOTTYPE";
    private static final String DATASLOTVALUE = "DATASLOTVALUE";
    private static final String WORKSTEPDUEDATE = "WORKSTEPDUEDATE";
    private static final String XMLFILE = "XMLFILE";
    private static final String CHANGEDATTRIBUTESLIST = "CHANGEDATTRIBUTESLIST";
    private static final String CHANGEDDATASLOTSLIST = "CHANGEDDATASLOTSLIST";
    private static final String GLOBAL_SLOT_NAME_LIST = "GLOBAL_SLOT_NAME_LIST";
    private static final String IS_GLOBAL = "IS_GLOBAL";
    private static final String APP_NAME = "APP_NAME";
    /**
     * Returned by getGroupType when the context has no GROUPTYPE entry.
     */
    private static final String ALL = "ALL";

    private static final String INLINEBLOCK_NAME = "INLINEBLOCK_NAME";
    private static final String READTIME = "READTIME";
    private static final String CWORKITEM_ID = "CWORKITEM_ID";
    private static final String CSTEP_ID = "CSTEP_ID";
    private static final String CWORKITEM_NAME = "CWORKITEM_NAME";
    private static final String CSTEP_NAME = "CSTEP_NAME";
    private static final String COLLABORATOR = "COLLABORATOR";
    private static final String INSTRUCTION = "INSTRUCTION";
    private static final String RESPONSE = "RESPONSE";
    private static final String DATASLOT_ACCESS = "DATASLOT_ACCESS";
    private static final String DATASLOTNAMELIST = "DATASLOTNAMELIST";
    private static final String DSINDEXDATA = "DSINDEXDATA";

    private static final String NOTES = "NOTES";
    private static final String NOTES_ID = "NOTES_ID";
    private static final String REFERENCE_ID = "REFERENCE_ID";
    private static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";
    private static final String NOTES_TYPE = "NOTES_TYPE";
    private static final String NOTES_CONTEXT = "NOTES_CONTEXT";
    private static final String NOTES_USER = "NOTES_USER";
    private static final String THREAD_NAME = "THREAD_NAME";
    private static final String WORKITEMNAME = "WORKITEMNAME";

    /**
     * Package-visible keys and codes for vote information read from the HashMap returned by
     * getProcessVoteInfo. TYPE is also the context key used by getWorkstepType. getVoteType checks
     * only PERCENTAGE_TYPE (2), so NUMERIC_TYPE (1) and any other code give NUMERIC. DELIM joins
     * the choices in getVoteChoices.
     */
    static final String VOTEINFO = "VOTEINFO";
    static final String TYPE = "TYPE";
    static final String EXPECTED_COUNT = "EXPECTED_COUNT";
    static final String MAJORITYDS = "MAJORITYDS";
    static final String RESULTDS = "RESULTDS";
    static final String CHOICES = "CHOICES";
    static final String PERCENTAGE = "PERCENTAGE";
    static final String NUMERIC = "NUMERIC";
    static final int NUMERIC_TYPE = 1;
    static final int PERCENTAGE_TYPE = 2;
    static final String DELIM = ",";

    /**
     * Public keys: ADDITIONALDS and ADDITIONALWS are read as String[] by getAdditionalDSData and
     * getAdditionalWSData.
     */
    public static final String BIZLOGIC_TYPE = "BIZLOGIC";
    public static final String ADDITIONALDS = "ADDITIONALDS";
    public static final String ADDITIONALWS = "ADDITIONALWS";

    // Process events
    static final int PROCESS_EVENT_BEGIN = 0;
    /**
     * Event codes stored in map, grouped into ranges marked by *_BEGIN and *_END values, for
     * example 0..17 for process events and 20..39 for work events. WORKITEM_SKIPPED (100) and
     * WORKITEM_READ (101) lie outside 20..39. Several event strings share one code, such as
     * PROCESS_INSTANCE_UPDATED for three PI_*SET keys.
     */
    static final int PROCESS_TEMPLATE_CREATED = 1;
    static final int PROCESS_TEMPLATE_INSTALLED = 2;
    static final int PROCESS_TEMPLATE_REMOVED = 3;
    static final int PROCESS_TEMPLATE_SUSPENDED = 4;
    static final int PROCESS_TEMPLATE_RESUMED = 5;
    static final int PROCESS_TEMPLATE_REPLACED = 6;

    static final int PROCESS_INSTANCE_CREATED = 10;
    static final int PROCESS_INSTANCE_ACTIVATED = 11;
    static final int PROCESS_INSTANCE_SUSPENDED = 12;
    static final int PROCESS_INSTANCE_RESUMED = 13;
    static final int PROCESS_INSTANCE_COMPLETED = 14;
    static final int PROCESS_INSTANCE_REMOVED = 15;
    static final int PROCESS_INSTANCE_UPDATED = 16;
    static final int PROCESS_EVENT_END = 17;
    static final int WORK_EVENT_BEGIN = 20;
    static final int WORKSTEP_ACTIVATED = 21;
    static final int WORKSTEP_SUSPENDED = 22;
    static final int WORKSTEP_RESUMED = 23;
    static final int WORKSTEP_COMPLETED = 24;
    static final int WORKSTEP_UPDATED = 25;
    static final int WORKSTEP_TERMINATED = 26;
    static final int WORKSTEP_SKIPPED = 27;
    static final int WORKSTEP_MESSAGE_WAIT = 28;
    static final int WORKITEM_CREATED = 30;
    static final int WORKITEM_ASSIGNED = 31;
    static final int WORKITEM_COMPLETED = 32;
    static final int WORKITEM_UPDATED = 33;
    static final int WORKITEM_SUSPENDED = 34;
    static final int WORKITEM_REMOVED = 35;
    static final int WORKITEM_WAIT = 36;
    static final int WORKITEM_AVAILABLE = 37;
    static final int WORKITEM_TERMINATED = 38;
    static final int WORK_EVENT_END = 39;
    static final int WORKITEM_SKIPPED = 100;
    static final int WORKITEM_READ = 101;

    /**
     * Data slot type codes come in two families: 501..507 for the ABL_* names and 51..58 and
     * 70..76 for the others. They share map's key space with event codes, and their values do not
     * collide with any event code.
     */
    static final int DATASLOT_EVENT_BEGIN = 40;
    static final int DATASLOT_UPDATED = 42;
    static final int DATASLOT_EVENT_END = 49;
    static final int DATASLOT_TYPE_SMALLCHARACTER = 501;
    static final int DATASLOT_TYPE_LONGCHARACTER = 502;
    static final int DATASLOT_TYPE_INTEGER = 503;
    static final int DATASLOT_TYPE_INT64 = 504;
    static final int DATASLOT_TYPE_LOGICAL = 505;
    static final int DATASLOT_TYPE_DECIMAL_ABL = 506;
    static final int DATASLOT_TYPE_DATETIMETZ = 507;

    static final int DATASLOT_TYPE_LONG = 51;
    static final int DATASLOT_TYPE_DOUBLE = 52;
    static final int DATASLOT_TYPE_SMALLSTRING = 53;
    static final int DATASLOT_TYPE_STRING = 54;
    static final int DATASLOT_TYPE_URL = 55;
    static final int DATASLOT_TYPE_BOOLEAN = 56;
    static final int DATASLOT_TYPE_OBJECT = 57;
    static final int DATASLOT_TYPE_DOCUMENT = 58;
    /**
     * Codes for the PI_ATTRIBUTESSET and PI_DATASLOTSSET events, placed among the data slot type
     * codes, between 58 and 70.
     */
    static final int PROCESS_INSTANCE_ATTRIBUTESSET = 61;
    static final int PROCESS_INSTANCE_DSSET = 62;
    static final int DATASLOT_TYPE_DATETIME = 70;
    static final int DATASLOT_TYPE_DECIMAL = 71;
    static final int DATASLOT_TYPE_XML = 72;
    static final int DATASLOT_TYPE_CURRENCY = 73;
    static final int DATASLOT_TYPE_LIST = 74;
    static final int DATASLOT_TYPE_SET = 75;
    static final int DATASLOT_TYPE_MAP = 76;

    /**
     * Range markers and code for the EP_AFTERBREAK event.
     */
    static final int EP_EVENT_BEGIN = 80;
    static final int EP_AFTERBREAK = 81;
    static final int EP_EVENT_END = 89;

    /**
     * Wait states for worksteps, mapped from the W_ACTIVATION_WAIT, W_PRECONDITION_WAIT and
     * W_EVENTACTIVATION_WAIT strings.
     */
    static final int WORKSTEP_ACTIVATION_WAIT = 90;
    static final int WORKSTEP_PRECONDITION_WAIT = 91;
    static final int WORKSTEP_EVENTACTIVATION_WAIT = 92;

    // Conversation steps events
    static final int CSTEP_CREATED = 126;
    /**
     * Codes for conversation work items, mapped from the CI_* strings; CS_CREATED maps to
     * CSTEP_CREATED (126).
     */
    static final int CWORKITEM_ASSIGNED = 127;
    static final int CWORKITEM_SUSPENDED = 128;
    static final int CWORKITEM_COMPLETED = 129;
    static final int CWORKITEM_TERMINATED = 130;
    static final int CWORKITEM_AVAILABLE = 131;
    static final int CWORKITEM_WAIT = 132;
    static final int CWORKITEM_UPDATED = 133;
    static final int CWORKITEM_CREATED = 134;
    static final int CWORKITEM_DECLINED = 135;

    // Process notes events
    static final int PNOTES_CREATED = 161;
    /**
     * Codes for process notes, mapped from PN_UPDATED and PN_REMOVED; PN_CREATED maps to 161.
     */
    static final int PNOTES_UPDATED = 162;
    static final int PNOTES_REMOVED = 163;

    /**
     * Raw-typed table from event value strings and data slot type names to Integer codes. It is
     * shared by every caller and written only by initialize().
     */
    private static HashMap map = new HashMap();
    /**
     * Maps some event value strings to a display status word, for example "PI_COMPLETED" to
     * "Completed". It is filled only by initialize().
     */
    private static HashMap status_map = new HashMap();

    /**
     * Data slot type names rejected by isSupportedDSType; it is filled only by initialize().
     */
    private static Vector nonSupportedDS = new Vector();

    /**
     * No guard prevents repeated calls. A second call re-puts identical entries into both maps,
     * leaving them unchanged, and appends the four names to nonSupportedDS again, which contains()
     * does not notice.
     */
    public static void initialize() {
        status_map.put("P_CREATED", "Created");
        status_map.put("P_INSTALLED", "Installed");
        status_map.put("P_REMOVED", "Removed");
        status_map.put("P_REPLACE", "Replace");
        status_map.put("PI_CREATED", "Created");
        status_map.put("PI_ACTIVATED", "Activated");
        status_map.put("PI_SUSPENDED", "Suspended");
        status_map.put("PI_RESUMED", "Resumed");
        status_map.put("PI_COMPLETED", "Completed");
        status_map.put("PI_REMOVED", "Removed");
        status_map.put("W_ACTIVATED", "Activated");
        status_map.put("W_SUSPENDED", "Suspended");
        status_map.put("W_RESUMED", "Resumed");
        status_map.put("W_COMPLETED", "Completed");
        status_map.put("W_TERMINATED", "Terminated");
        status_map.put("W_SKIPPED", "Skipped");
        status_map.put("W_ACTIVATION_WAIT", "ActivationWait");
        status_map.put("W_PRECONDITION_WAIT", "PreConditionWait");
        status_map.put("I_CREATED", "Created");
        status_map.put("I_AVAILABLE", "Available");
        status_map.put("I_ASSIGNED", "Assigned");
        status_map.put("I_COMPLETED", "Completed");
        status_map.put("I_TERMINATED", "Terminated");
        status_map.put("I_SUSPENDED", "Suspended");
        status_map.put("I_REMOVED", "Removed");
        status_map.put("I_WAIT", "Wait");
        status_map.put("I_SKIPPED", "Skipped");
        status_map.put("I_READ", "Read");

        // Keys are matched case-sensitively by getMap and getType. PI_PRIORITYSET, PI_CREATORSET
        // and PI_DUEDATESET all map to 16. The W_*SET keys map to 25 and the I_PRIORITY, I_DUEDATE
        // and I_PERFORMER keys map to 33, so the code alone no longer tells which attribute
        // changed.
        map.put("P_CREATED", new Integer(PROCESS_TEMPLATE_CREATED));
        map.put("P_INSTALLED", new Integer(PROCESS_TEMPLATE_INSTALLED));
        map.put("P_REMOVED", new Integer(PROCESS_TEMPLATE_REMOVED));
        map.put("P_SUSPENDED", new Integer(PROCESS_TEMPLATE_SUSPENDED));
        map.put("P_RESUMED", new Integer(PROCESS_TEMPLATE_RESUMED));
        map.put("P_REPLACE", new Integer(PROCESS_TEMPLATE_REPLACED));
        map.put("PI_CREATED", new Integer(PROCESS_INSTANCE_CREATED));
        map.put("PI_ACTIVATED", new Integer(PROCESS_INSTANCE_ACTIVATED));
        map.put("PI_SUSPENDED", new Integer(PROCESS_INSTANCE_SUSPENDED));
        map.put("PI_RESUMED", new Integer(PROCESS_INSTANCE_RESUMED));
        map.put("PI_COMPLETED", new Integer(PROCESS_INSTANCE_COMPLETED));
        map.put("PI_REMOVED", new Integer(PROCESS_INSTANCE_REMOVED));
        map.put("PI_PRIORITYSET", new Integer(PROCESS_INSTANCE_UPDATED));
        map.put("PI_CREATORSET", new Integer(PROCESS_INSTANCE_UPDATED));
        map.put("PI_DUEDATESET", new Integer(PROCESS_INSTANCE_UPDATED));
        map.put("PI_ATTRIBUTESSET",
                new Integer(PROCESS_INSTANCE_ATTRIBUTESSET));
        map.put("PI_DATASLOTSSET", new Integer(PROCESS_INSTANCE_DSSET));
        map.put("W_ACTIVATED", new Integer(WORKSTEP_ACTIVATED));
        map.put("W_SUSPENDED", new Integer(WORKSTEP_SUSPENDED));
        map.put("W_RESUMED", new Integer(WORKSTEP_RESUMED));
        map.put("W_COMPLETED", new Integer(WORKSTEP_COMPLETED));
        map.put("W_ACTIVATION_WAIT", new Integer(WORKSTEP_ACTIVATION_WAIT));
        map.put("W_PRECONDITION_WAIT", new Integer(
                WORKSTEP_PRECONDITION_WAIT));
        map.put("W_PRIORITYSET", new Integer(WORKSTEP_UPDATED));
        map.put("W_DUEDATESET", new Integer(WORKSTEP_UPDATED));
        map.put("W_PERFORMERSET", new Integer(WORKSTEP_UPDATED));
        map.put("W_TERMINATED", new Integer(WORKSTEP_TERMINATED));
        map.put("W_SKIPPED", new Integer(WORKSTEP_SKIPPED));
        map.put("W_MESSAGE_WAIT", new Integer(WORKSTEP_MESSAGE_WAIT));
        map.put("W_EVENTACTIVATION_WAIT",
        		new Integer(WORKSTEP_EVENTACTIVATION_WAIT));
        map.put("I_CREATED", new Integer(WORKITEM_CREATED));
        map.put("I_AVAILABLE", new Integer(WORKITEM_AVAILABLE));
        map.put("I_ASSIGNED", new Integer(WORKITEM_ASSIGNED));
        map.put("I_COMPLETED", new Integer(WORKITEM_COMPLETED));
        map.put("I_SUSPENDED", new Integer(WORKITEM_SUSPENDED));
        map.put("I_REMOVED", new Integer(WORKITEM_REMOVED));
        map.put("I_WAIT", new Integer(WORKITEM_WAIT));
        map.put("I_PRIORITY", new Integer(WORKITEM_UPDATED));
        map.put("I_DUEDATE", new Integer(WORKITEM_UPDATED));
        map.put("I_PERFORMER", new Integer(WORKITEM_UPDATED));
        map.put("I_TERMINATED", new Integer(WORKITEM_TERMINATED));
        map.put("I_SKIPPED", new Integer(WORKITEM_SKIPPED));
        map.put("I_READ", new Integer(WORKITEM_READ));
        map.put("CS_CREATED", new Integer(CSTEP_CREATED));
        map.put("CI_ASSIGNED", new Integer(CWORKITEM_ASSIGNED));
        map.put("CI_SUSPENDED", new Integer(CWORKITEM_SUSPENDED));
        map.put("CI_COMPLETED", new Integer(CWORKITEM_COMPLETED));
        map.put("CI_TERMINATED", new Integer(CWORKITEM_TERMINATED));
        map.put("CI_AVAILABLE", new Integer(CWORKITEM_AVAILABLE));
        map.put("CI_WAIT", new Integer(CWORKITEM_WAIT));
        map.put("CI_UPDATED", new Integer(CWORKITEM_UPDATED));
        map.put("CI_CREATED", new Integer(CWORKITEM_CREATED));
        map.put("CI_DECLINED", new Integer(CWORKITEM_DECLINED));
        map.put("S_UPDATED", new Integer(DATASLOT_UPDATED));
        map.put("EP_AFTERBREAK", new Integer(EP_AFTERBREAK));
        // Data slot type names. "STRING" maps to DATASLOT_TYPE_SMALLSTRING (53) and "STRING_MULTI"
        // maps to DATASLOT_TYPE_STRING (54).
        map.put("LONG", new Integer(DATASLOT_TYPE_LONG));
        map.put("ABL_INTEGER", new Integer(DATASLOT_TYPE_INTEGER));
        map.put("ABL_INT64", new Integer(DATASLOT_TYPE_INT64));
        map.put("DOUBLE", new Integer(DATASLOT_TYPE_DOUBLE));
        map.put("STRING", new Integer(DATASLOT_TYPE_SMALLSTRING));
        map.put("ABL_CHARACTER", new Integer(DATASLOT_TYPE_SMALLCHARACTER));
        map.put("ABL_LONGCHAR", new Integer(DATASLOT_TYPE_LONGCHARACTER));
        map.put("STRING_MULTI", new Integer(DATASLOT_TYPE_STRING));
        map.put("DOCUMENT", new Integer(DATASLOT_TYPE_DOCUMENT));
        map.put("URL", new Integer(DATASLOT_TYPE_URL));
        map.put("BOOLEAN", new Integer(DATASLOT_TYPE_BOOLEAN));
        map.put("ABL_LOGICAL", new Integer(DATASLOT_TYPE_LOGICAL));
        map.put("ABL_DECIMAL", new Integer(DATASLOT_TYPE_DECIMAL_ABL));
        map.put("ABL_DATETIMETZ", new Integer(DATASLOT_TYPE_DATETIMETZ));
        map.put("OBJECT", new Integer(DATASLOT_TYPE_OBJECT));
        map.put("DATETIME", new Integer(DATASLOT_TYPE_DATETIME));
        map.put("DECIMAL", new Integer(DATASLOT_TYPE_DECIMAL));
        map.put("XML", new Integer(DATASLOT_TYPE_XML));
        map.put("CURRENCY", new Integer(DATASLOT_TYPE_CURRENCY));
        map.put("LIST", new Integer(DATASLOT_TYPE_LIST));
        map.put("SET", new Integer(DATASLOT_TYPE_SET));
        map.put("MAP", new Integer(DATASLOT_TYPE_MAP));
        map.put("PN_CREATED", new Integer(PNOTES_CREATED));
        map.put("PN_UPDATED", new Integer(PNOTES_UPDATED));
        map.put("PN_REMOVED", new Integer(PNOTES_REMOVED));

        // These four type names also have codes in map, so getMap still resolves them even though
        // isSupportedDSType rejects them.
        nonSupportedDS.add("OBJECT");
        nonSupportedDS.add("LIST");
        nonSupportedDS.add("SET");
        nonSupportedDS.add("MAP");
    }

    /**
     * Vector.contains compares with equals, so the match is case-sensitive: "OBJECT" is
     * unsupported but "object" counts as supported, and so does null.
     */
    public static boolean isSupportedDSType(String dsType) {
        return !nonSupportedDS.contains(dsType);
    }

    /**
     * The comparison ignores case, unlike the exact HashMap lookup in getType. For example,
     * "p_removed" makes this return true, while getType returns -1 for the same event.
     */
    public static boolean isPRemoved(CommonEvent bse) {
        String bseValue = bse.getValue();

        if (bseValue == null) {
            return false;
        }
        return bseValue.equalsIgnoreCase("P_REMOVED");
    }

    public static boolean isPCreated(CommonEvent bse) {
        String bseValue = bse.getValue();

        if (bseValue == null) {
            return false;
        }
        return bseValue.equalsIgnoreCase("P_CREATED");
    }

    /**
     * The event value is "P_REPLACE", with no trailing D, which is the same key initialize() uses.
     */
    public static boolean isPReplaced(CommonEvent bse) {
        String bseValue = bse.getValue();

        if (bseValue == null) {
            return false;
        }
        return bseValue.equalsIgnoreCase("P_REPLACE");
    }

    /**
     * Checks only that the context map exists. Most accessors below call getContext().get(...)
     * without a null check, so a null context makes them throw NullPointerException.
     */
    public static boolean isValid(CommonEvent bse) {

        HashMap processContext = bse.getContext();
        return !(processContext == null);

    }

    public static long getDate(CommonEvent cEvent) {
        return cEvent.getDate();
    }

    /**
     * Returns 0 both when READTIME is absent and when it is stored as anything other than a Long.
     * For example, an Integer 5 gives 0. The context itself is not null-checked.
     */
    public static long getReadTime(CommonEvent cEvent) {
        long readTime = 0;
        HashMap processContext = cEvent.getContext();
        Object value = processContext.get(READTIME);
        if (value == null) return 0;
        if (value instanceof Long == false) return 0;
        readTime = ((Long) value).longValue();
        return readTime;
    }

    /**
     * Returns -1 for any key without an entry, including a null key, because HashMap accepts null
     * and finds nothing for it.
     */
    public static int getMap(String key) {
        Integer index = (Integer) map.get(key);

        if (index == null) {
            return -1;
        } else {
            return index.intValue();
        }
    }

    /**
     * Same lookup as getMap, applied to the event's value string; gives -1 for unknown values and
     * before initialize().
     */
    public static int getType(CommonEvent bse) {
        Integer index = (Integer) map.get(bse.getValue());

        if (index == null) {
            return -1;
        } else {
            return index.intValue();
        }
    }

    public static String getTypeString(CommonEvent bse) {
        return bse.getValue();

    }

    /**
     * Reverse lookup by scanning every entry of map. HashMap iteration order is unspecified, so
     * for a code shared by several keys, such as 16, any of the three PI_*SET strings may come
     * back. Returns "" when no key has the code.
     */
    public static String getTypeString(int type) {
        Iterator ite = map.keySet().iterator();

        while (ite.hasNext()) {
            Object key = ite.next();

            Integer index = (Integer) map.get(key);

            if (index == null) {

                continue;
            }

            if (index.intValue() == type) {
                return (String) key;
            }
        }

        return "";

    }

    public static String getPreviousStatus(CommonEvent bse) {
        return (String) bse.getContext().get(PREVIOUSSTATUS);
    }

    /**
     * Returns the raw event value string, null included; it does not look the value up in
     * status_map.
     */
    public static String getStatusString(CommonEvent bse) {
        String bseValue = bse.getValue();

        if (bseValue == null) {
            return bseValue;
        } else {
            return bseValue;
        }
    }

    /**
     * Gives the integer code of the event's value through getMap, so an unknown value gives -1.
     */
    public static int getStatus(CommonEvent bse) {
        return getMap(bse.getValue());
    }

    /**
     * Same result as getStatusString; getWorkitemStatus below is identical.
     */
    public static String getWorkstepStatus(CommonEvent bse) {
        return getStatusString(bse);
    }

    public static String getWorkitemStatus(CommonEvent bse) {
        return getStatusString(bse);
    }

    /**
     * Through getLongValue: -1 when absent, and ClassCastException if the entry is not a Long.
     */
    public static long getProcessTemplateID(CommonEvent bse) {
        return getLongValue(bse, PROCESSTEMPLATEID);
    }

    public static String getProcessTemplateName(CommonEvent bse) {
        return (String) bse.getContext().get(PROCESSTEMPLATENAME);
    }

    public static long getProcessInstanceID(CommonEvent bse) {
        return getLongValue(bse, PROCESSINSTANCEID);
    }

    public static String getProcessInstanceName(CommonEvent bse) {
        return (String) bse.getContext().get(PROCESSINSTANCENAME);
    }

    public static String getProcessManager(CommonEvent bse) {
        return (String) bse.getContext().get(PROCESSMANAGER);
    }

    public static String getProcessTemplateDescription(CommonEvent bse) {
        return (String) bse.getContext().get(PT_DESCRIPTION);
    }

    public static String getPakServer(CommonEvent bse) {
        return (String) bse.getContext().get(PAKSERVER);
    }

    public static String getClassName(CommonEvent bse) {
        return (String) bse.getContext().get(CLASSNAME);
    }

    /**
     * A missing GROUPTYPE entry becomes "ALL"; an empty string is returned as is.
     */
    public static String getGroupType(CommonEvent bse) {
        String groupType = (String) bse.getContext().get(GROUPTYPE);

        if (groupType == null) {
            return ALL;
        }

        return groupType;
    }

    public static String getCreator(CommonEvent bse) {
        return (String) bse.getContext().get(CREATOR);
    }

    // All Milestones
    public static String getMilestoneDescription(CommonEvent bse, String key) {
        // Throws NullPointerException when the context has no ALL_MILESTONE table; returns null
        // when the table lacks the key.
        Hashtable table = (Hashtable) bse.getContext().get(ALL_MILESTONE);

        return (String) table.get(key);

    }

    public static String getPriority(CommonEvent bse) {
        return (String) bse.getContext().get(PRIORITY);
    }

    public static String getDuration(CommonEvent bse) {
        return (String) bse.getContext().get(DURATION);
    }

    public static String getEstimatedDuration(CommonEvent bse) {
        return (String) bse.getContext().get(ESTIMATEDDURATION);
    }

    public static String getInlineBlockName(CommonEvent bse) {
        return (String) bse.getContext().get(INLINEBLOCK_NAME);
    }

    public static String getStartTime(CommonEvent bse) {
        return (String) bse.getContext().get(STARTTIME);
    }

    public static String getEndTime(CommonEvent bse) {
        return (String) bse.getContext().get(ENDTIME);
    }

    public static String getDueDate(CommonEvent bse) {
        return (String) bse.getContext().get(DUEDATE);
    }

    public static String getWorkstepName(CommonEvent bse) {
        return (String) bse.getContext().get(WORKSTEPNAME);
    }

    /**
     * Reads the TYPE key, the same key name getVoteType reads from the vote info map.
     */
    public static String getWorkstepType(CommonEvent bse) {
        return (String) bse.getContext().get(TYPE);
    }

    /**
     * Through getLongValue: -1 when WORKITEMID is absent.
     */
    public static long getWorkitemID(CommonEvent bse) {
        return getLongValue(bse, WORKITEMID);

    }

    // Cuts the performer name off before the first "("
    private static String parsePerformer(String str) {
        // Example: "user1(Role)" gives "user1", a string starting with "(" gives "", and a string
        // without "(" or a null string is returned unchanged. No trailing space is trimmed, so
        // "user1 (Role)" keeps its space.
        if (str == null) {
            return str;
        }
        int index = str.indexOf("(");
        if (index == -1) {
            return str;
        }
        return str.substring(0, index);
    }

    /**
     * The performer name is read from the PERFORMER entry and stripped by parsePerformer.
     */
    public static String getPerformer(CommonEvent bse) {
        String performer = (String) bse.getContext().get(PERFORMER);

        return parsePerformer(performer);
    }

    /**
     * Same stripping as getPerformer, applied to the PREV_PERFORMER entry.
     */
    public static String getPreviousPerformer(CommonEvent bse) {
        String performer = (String) bse.getContext().get(PREV_PERFORMER);
        return parsePerformer(performer);

    }

    /**
     * Reads PERFORMERVALUE, a key separate from PERFORMER, and strips it the same way.
     */
    public static String getPerformerValue(CommonEvent bse) { // actual
        // performer
        String performer = (String) bse.getContext().get(PERFORMERVALUE);

        return parsePerformer(performer);
    }

    public static String getDataslotName(CommonEvent bse) {
        return (String) bse.getContext().get(DATASLOTNAME);
    }

    public static Object getDataslotValue(CommonEvent bse) {
        return bse.getContext().get(DATASLOTVALUE);
    }

    public static String getDataslotType(CommonEvent bse) {
        return (String) bse.getContext().get(DATASLOTTYPE);
    }

    // WORKSTEPDUEDATE
    public static String getWorkstepDueDate(CommonEvent bse) {
        return (String) bse.getContext().get(WORKSTEPDUEDATE);
    }

    /**
     * A String[] entry is joined in order with no separator, so {"<a>", "</a>"} gives "<a></a>".
     * Any other object gives its toString(). An absent entry throws NullPointerException.
     */
    public static String getXmlFile(CommonEvent bse) {
        Object obj = bse.getContext().get(XMLFILE);
        if (obj instanceof String[]) {
            String[] strArr = (String[]) obj;
            StringBuffer xml = new StringBuffer();
            for (int i = 0; i < strArr.length; i++) {
                xml.append(strArr[i]);
            }
            return xml.toString();
        }
        return obj.toString();
    }

    /**
     * Casts the PROCESSDATA entry to HashMap; its contents are not checked.
     */
    public static HashMap getProcessData(CommonEvent bse) {
        return (HashMap) bse.getContext().get(PROCESSDATA);
    }

    public static String[] getAdditionalDSData(CommonEvent bse) {
        return (String[]) bse.getContext().get(ADDITIONALDS);
    }

    public static String[] getAdditionalWSData(CommonEvent bse) {
        return (String[]) bse.getContext().get(ADDITIONALWS);
    }

    public static String getProcessWorkstepList(CommonEvent bse) {
        return (String) bse.getContext().get(PROCESSWORKSTEPLIST);
    }

    /**
     * Uses containsKey, so it returns true for a key that is present with a null value, which the
     * get-based accessors cannot tell apart from a missing key.
     */
    public static boolean hasDataslotValue(CommonEvent bse, String key) {
        return bse.getContext().containsKey(key);
    }

    /**
     * Same raw lookup as getKeyValue below: any context key, with no cast or default.
     */
    public static Object getDataslotValue(CommonEvent bse, String key) {
        return bse.getContext().get(key);
    }

    public static Object getKeyValue(CommonEvent bse, String key) {
        return bse.getContext().get(key);
    }

    /**
     * Through getLongValue: -1 when there is no PARENTPROCESSINSTANCEID entry.
     */
    public static long getParentProcessInstanceID(CommonEvent bse) {
        return getLongValue(bse, PARENTPROCESSINSTANCEID);
    }

    public static String getParentWorkstepName(CommonEvent bse) {
        return (String) bse.getContext().get(PARENTWORKSTEPNAME);
    }

    /**
     * The counter is stored as a String and parsed, so "3" gives 3 and a missing entry gives 0. A
     * non-numeric string throws NumberFormatException.
     */
    public static int getLoopcounter(CommonEvent bse) {
        String str = (String) bse.getContext().get(LOOPCOUNTER);
        if (str == null) {
            return 0;
        }
        return Integer.valueOf(str).intValue();
    }

    /**
     * Casts the CHANGEDATTRIBUTESLIST entry to HashMap; getChangedDataslotsList below does the
     * same for CHANGEDDATASLOTSLIST.
     */
    public static HashMap getChangedAttributesList(CommonEvent bse) {
        return (HashMap) bse.getContext().get(CHANGEDATTRIBUTESLIST);
    }

    public static HashMap getChangedDataslotsList(CommonEvent bse) {
        return (HashMap) bse.getContext().get(CHANGEDDATASLOTSLIST);
    }

    /**
     * Returns -1 as the missing-value marker, so a stored -1 cannot be told apart from an absent
     * entry.
     */
    private static int getIntValue(CommonEvent bse, String arg) {
        Integer v = (Integer) bse.getContext().get(arg);
        if (v == null) {
            return -1;
        }

        return v.intValue();

    }

    /**
     * Returns -1 when the key is absent. The value must be a Long: an Integer 7 stored under the
     * key throws ClassCastException instead of giving 7.
     */
    private static long getLongValue(CommonEvent bse, String arg) {
        Long v = (Long) bse.getContext().get(arg);
        if (v == null) {
            return -1;
        }

        return v.longValue();

    }

    /**
     * Returns false when absent, so a stored false and a missing entry look the same.
     */
    private static boolean getBooleanValue(CommonEvent bse, String arg) {
        Boolean v = (Boolean) bse.getContext().get(arg);
        if (v == null) {
            return false;
        }

        return v.booleanValue();

    }

    /**
     * Looks for the name in the GLOBAL_SLOT_NAME_LIST Vector using equals. A missing list gives
     * false.
     */
    public static boolean isGlobalDS(CommonEvent bse, String name) {
        Vector list = (Vector) bse.getContext().get(GLOBAL_SLOT_NAME_LIST);
        if (list == null) {
            return false;
        }

        return list.contains(name);
    }

    /**
     * Unboxes the IS_GLOBAL entry directly, so a missing entry throws NullPointerException instead
     * of giving false as getBooleanValue would.
     */
    public static boolean isGlobalDS(CommonEvent bse) {
        return (Boolean) bse.getContext().get(IS_GLOBAL);
    }

    public static HashMap getProcessVoteInfo(CommonEvent bse) {
        return (HashMap) bse.getContext().get(VOTEINFO);
    }

    /**
     * Only code 2 gives "PERCENTAGE"; 1 or any other code gives "NUMERIC". A missing TYPE entry
     * throws NullPointerException on intValue().
     */
    public static String getVoteType(HashMap voteInfo) {
        Integer tmp = (Integer) voteInfo.get(TYPE);
        if (tmp.intValue() == PERCENTAGE_TYPE) return PERCENTAGE;
        return NUMERIC;

    }

    /**
     * Returns the Integer as stored, possibly null; no default is applied.
     */
    public static Integer getExpectedCount(HashMap voteInfo) {
        return (Integer) voteInfo.get(EXPECTED_COUNT);
    }

    /**
     * Joins each choice's toString() with commas and no trailing comma, so ["Yes", "No",
     * "Abstain"] gives "Yes,No,Abstain". A null or empty list gives null rather than "". The 100
     * passed to StringBuffer is only its starting capacity.
     */
    public static String getVoteChoices(HashMap voteInfo) {
        List choicesList = (List) voteInfo.get(CHOICES);
        if (choicesList == null) return null;
        if (choicesList.size() == 0) return null;

        StringBuffer sb = new StringBuffer(100);
        for (int i = 0; i < choicesList.size(); i++) {
            sb.append(choicesList.get(i).toString());
            if (i < (choicesList.size() - 1)) sb.append(DELIM);
        }

        return sb.toString();
    }

    public static String getMajorityDS(HashMap voteInfo) {
        return (String) voteInfo.get(MAJORITYDS);
    }

    public static String getVoteResultDS(HashMap voteInfo) {
        return (String) voteInfo.get(RESULTDS);
    }

    public static String getAppName(CommonEvent bse) {
        return (String) bse.getContext().get(APP_NAME);
    }

    /**
     * Through getLongValue: -1 when absent; getCStepID below works the same way.
     */
    public static long getCWorkItemID(CommonEvent bse) {
        return getLongValue(bse, CWORKITEM_ID);
    }

    public static long getCStepID(CommonEvent bse) {
        return getLongValue(bse, CSTEP_ID);
    }

    public static String getWorkItemName(CommonEvent bse) {
        return (String) bse.getContext().get(WORKITEMNAME);
    }

    public static String getCWorkItemName(CommonEvent bse) {
        return (String) bse.getContext().get(CWORKITEM_NAME);
    }

    public static String getCStepName(CommonEvent bse) {
        return (String) bse.getContext().get(CSTEP_NAME);
    }

    public static String getCollaborator(CommonEvent bse) {
        return (String) bse.getContext().get(COLLABORATOR);
    }

    public static String getInstruction(CommonEvent bse) {
        return (String) bse.getContext().get(INSTRUCTION);
    }

    public static String getResponse(CommonEvent bse) {
        return (String) bse.getContext().get(RESPONSE);
    }

    /**
     * Returns the DATASLOT_ACCESS entry for a conversation step as a String, with no default.
     */
    public static String getDataSlotAccessForCStep(CommonEvent bse) {
        return (String) bse.getContext().get(DATASLOT_ACCESS);
    }

    /**
     * Unchecked cast: the generic types of the map's keys and values are not verified here, so a
     * wrong element type fails later, where an element is used.
     */
    public static Map<String, String> getCStepDataSlots(CommonEvent bse) {
        return (Map) bse.getContext().get(DATASLOTNAMELIST);
    }

    /**
     * Unchecked cast as in getCStepDataSlots; list elements are assumed to be Strings.
     */
    public static Map<String, List<String>> getDataSlotDBIndexData(
            CommonEvent bse) {
        return (Map) bse.getContext().get(DSINDEXDATA);
    }

    public static String getNotes(CommonEvent cEvent) {
        return (String) cEvent.getContext().get(NOTES);
    }

    /**
     * Through getLongValue: -1 when absent, the same for REFERENCE_ID and LAST_MODIFIED_TIME
     * below.
     */
    public static long getNotesID(CommonEvent cEvent) {
        return getLongValue(cEvent, NOTES_ID);
    }

    public static long getReferenceID(CommonEvent cEvent) {
        return getLongValue(cEvent, REFERENCE_ID);
    }

    public static long getLastModifiedTime(CommonEvent cEvent) {
        return getLongValue(cEvent, LAST_MODIFIED_TIME);
    }

    /**
     * A missing CATEGORY entry gives "" rather than null.
     */
    public static String getCategory(CommonEvent cEvent) {
        String c = (String) cEvent.getContext().get(CATEGORY);
        if (c == null) return "";
        return c;
    }

    /**
     * Through getIntValue: -1 when absent, and ClassCastException if the entry is not an Integer.
     */
    public static int getNotesContext(CommonEvent cEvent) {
        return getIntValue(cEvent, NOTES_CONTEXT);
    }

    public static String getNotesType(CommonEvent cEvent) {
        return (String) cEvent.getContext().get(NOTES_TYPE);
    }

    public static String getNotesUser(CommonEvent cEvent) {
        return (String) cEvent.getContext().get(NOTES_USER);
    }

    public static String getThreadName(CommonEvent cEvent) {
        return (String) cEvent.getContext().get(THREAD_NAME);
    }

    /**
     * Unboxes the MONITOR_STEP entry directly, so a missing entry throws NullPointerException.
     */
    public static boolean isMonitorStep(CommonEvent cEvent) {
        return (Boolean) cEvent.getContext().get(MONITOR_STEP);
    }

    /**
     * Casts the PROCESS_TYPE entry to ProcessType; returns null when absent.
     */
    public static ProcessType getProcessType(CommonEvent cEvent) {
        return (ProcessType) cEvent.getContext().get(PROCESS_TYPE);
    }

    public static String getMonitorDSName(CommonEvent cEvent) {
        return (String) cEvent.getContext().get(MONITOR_DS);
    }
}
