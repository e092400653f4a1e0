/*
 * Turns the string-keyed context of a CommonEvent into typed values, and maps event names such as
 * "PI_CREATED" and dataslot type names such as "LONG" to integer codes. The static tables are
 * filled by initialize(). Until it runs, getMap, getType and getStatus return -1,
 * getTypeString(int) returns "" and isSupportedDSType accepts every name. Each accessor reads one
 * fixed key from event.getContext() and casts it to the expected type, so a value stored under the
 * wrong type fails at the cast. Numeric accessors fall back to -1, 0 or false when the key is
 * absent, while most String and collection accessors return null.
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

/**
 * 
 * Helper class to get Process/Workstep/Workitem specific information from
 * CommonEvent. The context (Map) object in CommonEvent holds the values
 * read by these accessors.
 * 
 */
@SuppressWarnings("unchecked")
public class BizLogicEventMap {
	// Process Events
	private static final String PROCESSTEMPLATENAME = "PROCESSTEMPLATENAME"; // String
	/**
	 * Read through getLongValue, so the stored value must be a java.lang.Long; an Integer under
	 * this key fails the cast instead of being widened.
	 */
	private static final String PROCESSTEMPLATEID = "PROCESSTEMPLATEID"; // long
	private static final String PROCESSINSTANCENAME = "PROCESSINSTANCENAME"; // String
	private static final String PROCESSINSTANCEID = "PROCESSINSTANCEID"; // long
	/**
	 * Also read through getLongValue, so it must be a Long and defaults to -1 when absent.
	 */
	private static final String PARENTPROCESSINSTANCEID = "PARENTPROCESSINSTANCEID";
	private static final String PARENTWORKSTEPNAME = "PARENTWORKSTEPNAME";
	private static final String PROCESSDATA = "PROCESSDATA";
	/**
	 * The context key is "PROCESSWSLIST", which differs from the constant name, so producers must
	 * store the list under that shorter key.
	 */
	private static final String PROCESSWORKSTEPLIST = "PROCESSWSLIST";

	/**
	 * Like PROCESSWORKSTEPLIST, the stored key "PMANAGER" is shorter than the constant name.
	 */
	private static final String PROCESSMANAGER = "PMANAGER";
	private static final String PT_DESCRIPTION = "DESCRIPTION";

	// Process Template Attributes
	private static final String PAKSERVER = "PAKSERVER";
	private static final String CLASSNAME = "CLASSNAME";
	/**
	 * When this key is absent, getGroupType reports ALL instead of null.
	 */
	private static final String GROUPTYPE = "GROUPTYPE";
	private static final String CREATOR = "CREATOR";

	// Milestone
	private static final String ALL_MILESTONE = "@@ALL_MILESTONE@@";

	private static final String PRIORITY = "PRIORITY";
	private static final String DURATION = "DURATION";
	private static final String ESTIMATEDDURATION = "ESTIMATEDDURATION";
	private static final String STARTTIME = "STARTTIME";
	private static final String ENDTIME = "ENDTIME";
	private static final String DUEDATE = "DUEDATE";

	// Workstep Events
	private static final String WORKSTEPNAME = "WORKSTEPNAME";
	/**
	 * Read by isMonitorStep through auto-unboxing, so the value must be a Boolean and must be
	 * present.
	 */
	private static final String MONITOR_STEP = "MONITOR_STEP";
	private static final String PROCESS_TYPE = "PROCESS_TYPE";
	private static final String MONITOR_DS = "MONITOR_DS";

	// Workitem Events
	private static final String WORKITEMID = "WORKITEMID"; // Long
	private static final String PERFORMER = "PERFORMER"; // String
	// Previous performer value, string
	private static final String PREV_PERFORMER = "PREV_PERFORMER";
	// Previous status of a workitem.
	private static final String PREVIOUSSTATUS = "PREVIOUSSTATUS";
	// Performer value, string
	private static final String PERFORMERVALUE = "PERFORMERVALUE";
	/**
	 * Stored as a decimal String and parsed to an int by getLoopcounter.
	 */
	private static final String LOOPCOUNTER = "LOOPCOUNTER"; // String
	private static final String DATASLOTNAME = "DATASLOTNAME"; // String
	private static final String DATASLOTTYPE = "DATASLOTTYPE"; // String
	private static final String DATASLOTVALUE = "DATASLOTVALUE";
	private static final String WORKSTEPDUEDATE = "WORKSTEPDUEDATE"; // String
	// Externalize Workitem
	private static final String XMLFILE = "XMLFILE"; // String[] or other object

	// Changed attributes - Map
	private static final String CHANGEDATTRIBUTESLIST = "CHANGEDATTRIBUTESLIST";
	// Changed dataslots - Map
	private static final String CHANGEDDATASLOTSLIST = "CHANGEDDATASLOTSLIST";
	// Global Dataslot Update
	private static final String GLOBAL_SLOT_NAME_LIST = "GLOBAL_SLOT_NAME_LIST";

	/**
	 * Read by isGlobalDS(CommonEvent) with an unboxing cast, so a Boolean must be present.
	 */
	private static final String IS_GLOBAL = "IS_GLOBAL";
	// APPLICATION
	private static final String APP_NAME = "APP_NAME";

	/**
	 * Default returned by getGroupType when the event carries no GROUPTYPE entry.
	 */
	private static final String ALL = "ALL";
	// Inline Block
	private static final String INLINEBLOCK_NAME = "INLINEBLOCK_NAME";

	// Read Time
	private static final String READTIME = "READTIME";

	/**
	 * Read by getRootPID through getLongValue, so it must be stored as a Long.
	 */
	private static final String RPID = "RPID";

	/**
	 * Read through getIntValue, so it must be an Integer; absence gives -1.
	 */
	private static final String SUBPROCESS_TYPE = "SUBPROCESS_TYPE";

	private static final String PARENTPROCESSINSTANCENAME = "PARENTPROCESSINSTANCENAME";

	// Collaborative

	// CollaboratorItem
	private static final String CWORKITEM_ID = "CWORKITEM_ID";// long

	private static final String CSTEP_ID = "CSTEP_ID";// long

	private static final String CWORKITEM_NAME = "CWORKITEM_NAME";// String

	private static final String CSTEP_NAME = "CSTEP_NAME";// String

	private static final String COLLABORATOR = "COLLABORATOR";

	private static final String INSTRUCTION = "INSTRUCTION";

	private static final String RESPONSE = "RESPONSE";

	private static final String DATASLOT_ACCESS = "DATASLOT_ACCESS";

	private static final String DATASLOTNAMELIST = "DATASLOTNAMELIST";

	private static final String DSINDEXDATA = "DSINDEXDATA";
	
	// Notes constants
	private static final String NOTES = "NOTES";

	/**
	 * NOTES_ID, REFERENCE_ID and LAST_MODIFIED_TIME are all read as Long values with a -1
	 * fallback.
	 */
	private static final String NOTES_ID = "NOTES_ID";

	private static final String REFERENCE_ID = "REFERENCE_ID";

	private static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";

	private static final String CATEGORY = "CATEGORY";

	private static final String NOTES_TYPE = "NOTES_TYPE";

	/**
	 * Read through getIntValue, so an Integer is expected and absence yields -1.
	 */
	private static final String NOTES_CONTEXT = "NOTES_CONTEXT";

	private static final String NOTES_USER = "NOTES_USER";

	private static final String THREAD_NAME = "THREAD_NAME";
	
	private static final String WORKITEMNAME = "WORKITEMNAME";

	// VoteExt DS ID
	final static String VOTEINFO = "VOTEINFO";

	// VoteExt Info
	final static String TYPE = "TYPE";

	/**
	 * This key and the three that follow are looked up in the vote-info HashMap passed to the vote
	 * helpers, not in the event context.
	 */
	final static String EXPECTED_COUNT = "EXPECTED_COUNT";

	final static String MAJORITYDS = "MAJORITYDS";

	final static String RESULTDS = "RESULTDS";

	// Choices
	final static String CHOICES = "CHOICES";

	// Type
	final static String PERCENTAGE = "PERCENTAGE";

	final static String NUMERIC = "NUMERIC";

	/**
	 * getVoteType tests only for PERCENTAGE_TYPE, so any other stored integer, including this one,
	 * reads as NUMERIC.
	 */
	final static int NUMERIC_TYPE = 1;

	final static int PERCENTAGE_TYPE = 2;

	/**
	 * Separator placed between choices by getVoteChoices; it is not added after the last choice.
	 */
	final static String DELIM = ",";
	// end -VoteExt DS ID

	public final static String BIZLOGIC_TYPE = "BIZLOGIC";

	// Workstep specific data exposure
	public final static String ADDITIONALDS = "ADDITIONALDS"; // String[]

	/**
	 * Public keys, so code outside this class can store String[] values that getAdditionalDSData
	 * and getAdditionalWSData return as is.
	 */
	public final static String ADDITIONALWS = "ADDITIONALWS"; // String[]

	/**
	 * The event codes are grouped into ranges bounded by *_BEGIN and *_END markers. The markers
	 * are never registered in map, so getTypeString(0) or getTypeString(17) returns "".
	 */
	final static int PROCESS_EVENT_BEGIN = 0;// Not Valid Event
	final static int PROCESS_TEMPLATE_CREATED = 1;
	final static int PROCESS_TEMPLATE_INSTALLED = 2;
	final static int PROCESS_TEMPLATE_REMOVED = 3;
	final static int PROCESS_TEMPLATE_SUSPENDED = 4;
	final static int PROCESS_TEMPLATE_RESUMED = 5;
	final static int PROCESS_TEMPLATE_REPLACED = 6;
	final static int PROCESS_INSTANCE_CREATED = 10;
	final static int PROCESS_INSTANCE_ACTIVATED = 11;
	final static int PROCESS_INSTANCE_SUSPENDED = 12;
	final static int PROCESS_INSTANCE_RESUMED = 13;
	final static int PROCESS_INSTANCE_COMPLETED = 14;
	final static int PROCESS_INSTANCE_REMOVED = 15;
	/**
	 * One code shared by PI_PRIORITYSET, PI_CREATORSET and PI_DUEDATESET, so the code alone cannot
	 * tell which attribute changed.
	 */
	final static int PROCESS_INSTANCE_UPDATED = 16;
	final static int PROCESS_EVENT_END = 17;// Not Valid Event
	final static int WORK_EVENT_BEGIN = 20;// Not Valid Event
	final static int WORKSTEP_ACTIVATED = 21;
	final static int WORKSTEP_SUSPENDED = 22;
	final static int WORKSTEP_RESUMED = 23;
	final static int WORKSTEP_COMPLETED = 24;
	/**
	 * Shared by W_PRIORITYSET, W_DUEDATESET and W_PERFORMERSET.
	 */
	final static int WORKSTEP_UPDATED = 25;
	final static int WORKSTEP_TERMINATED = 26;
	final static int WORKSTEP_SKIPPED = 27;
	final static int WORKSTEP_MESSAGE_WAIT = 28;
	final static int WORKITEM_CREATED = 30;
	final static int WORKITEM_ASSIGNED = 31;
	final static int WORKITEM_COMPLETED = 32;
	final static int WORKITEM_UPDATED = 33; // Used for the events
											// I_DUEDATE, I_PERFORMER &
											// I_PRIORITY
	final static int WORKITEM_SUSPENDED = 34;
	final static int WORKITEM_REMOVED = 35;
	final static int WORKITEM_WAIT = 36;
	final static int WORKITEM_AVAILABLE = 37;
	final static int WORKITEM_TERMINATED = 38;
	final static int WORK_EVENT_END = 39;// Not Valid Event
	/**
	 * WORKITEM_SKIPPED (100) and WORKITEM_READ (101) lie outside the 20 to 39 bounds set by
	 * WORK_EVENT_BEGIN and WORK_EVENT_END, so a range test on those bounds does not catch them.
	 */
	final static int WORKITEM_SKIPPED = 100;

	final static int WORKITEM_READ = 101;

	/**
	 * Of the 40 to 49 range only 42 is used; map registers it as "S_UPDATED".
	 */
	final static int DATASLOT_EVENT_BEGIN = 40; // Not Valid Event
	final static int DATASLOT_UPDATED = 42;
	final static int DATASLOT_EVENT_END = 49; // Not Valid Event
	/**
	 * These 500-range codes are registered under ABL_ prefixed names in addDsTypeToMap.
	 */
	final static int DATASLOT_TYPE_SMALLCHARACTER = 501;
	final static int DATASLOT_TYPE_LONGCHARACTER = 502;
	final static int DATASLOT_TYPE_INTEGER = 503;
	final static int DATASLOT_TYPE_INT64 = 504;
	final static int DATASLOT_TYPE_LOGICAL = 505;
	final static int DATASLOT_TYPE_DECIMAL_ABL = 506;
	final static int DATASLOT_TYPE_DATETIMETZ = 507;
	// Dataslot types
	final static int DATASLOT_TYPE_LONG = 51;
	final static int DATASLOT_TYPE_DOUBLE = 52;
	final static int DATASLOT_TYPE_SMALLSTRING = 53;
	final static int DATASLOT_TYPE_STRING = 54;
	final static int DATASLOT_TYPE_URL = 55;
	final static int DATASLOT_TYPE_BOOLEAN = 56;
	final static int DATASLOT_TYPE_OBJECT = 57;
	final static int DATASLOT_TYPE_DOCUMENT = 58;
	/**
	 * Codes 61 and 62 are process instance events that fall outside the 0 to 17 process range.
	 */
	final static int PROCESS_INSTANCE_ATTRIBUTESSET = 61;
	final static int PROCESS_INSTANCE_DSSET = 62;

	final static int DATASLOT_TYPE_DATETIME = 70;
	final static int DATASLOT_TYPE_DECIMAL = 71;
	final static int DATASLOT_TYPE_XML = 72;
	final static int DATASLOT_TYPE_CURRENCY = 73;
	final static int DATASLOT_TYPE_LIST = 74;
	final static int DATASLOT_TYPE_SET = 75;
	final static int DATASLOT_TYPE_MAP = 76;

	// for event point
	final static int EP_EVENT_BEGIN = 80;
	/**
	 * Registered in map under the literal name "EP_AFTERBREAK".
	 */
	final static int EP_AFTERBREAK = 81;
	final static int EP_EVENT_END = 89;

	// Workstep wait states
	final static int WORKSTEP_ACTIVATION_WAIT = 90;
	/**
	 * Codes 90 to 92 are workstep wait states that fall outside the 20 to 39 work range.
	 */
	final static int WORKSTEP_PRECONDITION_WAIT = 91;
	final static int WORKSTEP_EVENTACTIVATION_WAIT = 92;

	// Collaborative Constants
	final static int CSTEP_CREATED = 126;
	/**
	 * Collaborative workitem codes are registered under names with the "CI_" prefix, and
	 * CSTEP_CREATED under "CS_CREATED".
	 */
	final static int CWORKITEM_ASSIGNED = 127;
	final static int CWORKITEM_SUSPENDED = 128;
	final static int CWORKITEM_COMPLETED = 129;
	final static int CWORKITEM_TERMINATED = 130;
	final static int CWORKITEM_AVAILABLE = 131;
	final static int CWORKITEM_WAIT = 132;
	final static int CWORKITEM_UPDATED = 133;
	final static int CWORKITEM_CREATED = 134;
	final static int CWORKITEM_DECLINED = 135;

	// ProcessNotes constants
	final static int PNOTES_CREATED = 161;
	/**
	 * Registered as "PN_CREATED", "PN_UPDATED" and "PN_REMOVED".
	 */
	final static int PNOTES_UPDATED = 162;
	final static int PNOTES_REMOVED = 163;

	/**
	 * Maps an event or dataslot type name to its Integer code and is filled only by initMap. It is
	 * a plain unsynchronized HashMap, so concurrent readers rely on initialize having completed
	 * before they start.
	 */
	private static HashMap map = new HashMap();

	/**
	 * Maps event names to display words, for example "W_ACTIVATION_WAIT" to "ActivationWait". It
	 * covers fewer names than map and leaves out P_SUSPENDED, the PI_*SET names and the
	 * collaborative events.
	 */
	private static HashMap status_map = new HashMap();

	/**
	 * Type names that isSupportedDSType rejects; Vector.contains compares with equals, so matching
	 * is case-sensitive.
	 */
	private static Vector nonSupportedDS = new Vector();

	/**
	 * The three fill steps do not depend on each other's results. Calling initialize again re-puts
	 * identical map entries but appends duplicate names to nonSupportedDS, which leaves the
	 * contains results unchanged.
	 */
	public static void initialize() {
		initStatusMap();
		initMap();
		initNonSupportedDs();
	}

	// OBJECT,LIST,SET,MAP
	private static void initNonSupportedDs() {
		// Only these exact upper-case names are rejected; "object" or "List" would count as
		// supported.
		nonSupportedDS.add("OBJECT");
		nonSupportedDS.add("LIST");
		nonSupportedDS.add("SET");
		nonSupportedDS.add("MAP");
	}

	/**
	 * All helpers write into the same map. Their key sets do not overlap, so no later put replaces
	 * an earlier entry.
	 */
	private static void initMap() {
		addPEventsToMap();
		addPiEventsToMap();
		addWEventsToMap();
		addIEventsToMap();
		addCollaborativeEventToMap();

		// The dataslot update event uses the "S_" prefix and has no helper of its own.
		map.put("S_UPDATED", DATASLOT_UPDATED);
		map.put("EP_AFTERBREAK", EP_AFTERBREAK);
		addDsTypeToMap();
		addProcessNotesToMap();
	}

	private static void addCollaborativeEventToMap() {
		// 126 is the only collaborative step event; the rest are workitem events from 127 to 135.
		map.put("CS_CREATED", CSTEP_CREATED);
		map.put("CI_ASSIGNED", CWORKITEM_ASSIGNED);
		map.put("CI_SUSPENDED", CWORKITEM_SUSPENDED);
		map.put("CI_COMPLETED", CWORKITEM_COMPLETED);
		map.put("CI_TERMINATED", CWORKITEM_TERMINATED);
		map.put("CI_AVAILABLE", CWORKITEM_AVAILABLE);
		map.put("CI_WAIT", CWORKITEM_WAIT);
		map.put("CI_UPDATED", CWORKITEM_UPDATED);
		map.put("CI_CREATED", CWORKITEM_CREATED);
		map.put("CI_DECLINED", CWORKITEM_DECLINED);
	}

	private static void addIEventsToMap() {
		map.put("I_CREATED", WORKITEM_CREATED);
		map.put("I_AVAILABLE", WORKITEM_AVAILABLE);
		map.put("I_ASSIGNED", WORKITEM_ASSIGNED);
		map.put("I_COMPLETED", WORKITEM_COMPLETED);
		map.put("I_SUSPENDED", WORKITEM_SUSPENDED);
		map.put("I_REMOVED", WORKITEM_REMOVED);
		map.put("I_WAIT", WORKITEM_WAIT);
		// I_PRIORITY, I_DUEDATE and I_PERFORMER all map to 33. getTypeString(33) returns whichever
		// of the three the HashMap iterates first, so that reverse lookup is not fixed.
		map.put("I_PRIORITY", WORKITEM_UPDATED);
		map.put("I_DUEDATE", WORKITEM_UPDATED);
		map.put("I_PERFORMER", WORKITEM_UPDATED);
		map.put("I_TERMINATED", WORKITEM_TERMINATED);
		map.put("I_SKIPPED", WORKITEM_SKIPPED);

		// 101 sits outside the work event bounds, next to I_SKIPPED at 100.
		map.put("I_READ", WORKITEM_READ);

	}

	private static void addWEventsToMap() {
		map.put("W_ACTIVATED", WORKSTEP_ACTIVATED);
		map.put("W_SUSPENDED", WORKSTEP_SUSPENDED);
		map.put("W_RESUMED", WORKSTEP_RESUMED);
		map.put("W_COMPLETED", WORKSTEP_COMPLETED);
		map.put("W_ACTIVATION_WAIT", WORKSTEP_ACTIVATION_WAIT);
		map.put("W_PRECONDITION_WAIT", WORKSTEP_PRECONDITION_WAIT);
		// These three names collapse to WORKSTEP_UPDATED, which leaves the reverse lookup for 25
		// ambiguous.
		map.put("W_PRIORITYSET", WORKSTEP_UPDATED);
		map.put("W_DUEDATESET", WORKSTEP_UPDATED);
		map.put("W_PERFORMERSET", WORKSTEP_UPDATED);
		map.put("W_TERMINATED", WORKSTEP_TERMINATED);
		map.put("W_SKIPPED", WORKSTEP_SKIPPED);
		map.put("W_MESSAGE_WAIT", WORKSTEP_MESSAGE_WAIT);
		// Wait state 92 is registered here, though its constant is declared with the other wait
		// states rather than with the workstep events.
		map.put("W_EVENTACTIVATION_WAIT",
				WORKSTEP_EVENTACTIVATION_WAIT);
	}

	private static void addPiEventsToMap() {
		map.put("PI_CREATED", PROCESS_INSTANCE_CREATED);
		map.put("PI_ACTIVATED", PROCESS_INSTANCE_ACTIVATED);
		map.put("PI_SUSPENDED", PROCESS_INSTANCE_SUSPENDED);
		map.put("PI_RESUMED", PROCESS_INSTANCE_RESUMED);
		map.put("PI_COMPLETED", PROCESS_INSTANCE_COMPLETED);
		map.put("PI_REMOVED", PROCESS_INSTANCE_REMOVED);
		// Three names share PROCESS_INSTANCE_UPDATED (16), so getTypeString(16) may return any one
		// of them.
		map.put("PI_PRIORITYSET", PROCESS_INSTANCE_UPDATED);
		map.put("PI_CREATORSET", PROCESS_INSTANCE_UPDATED);
		map.put("PI_DUEDATESET", PROCESS_INSTANCE_UPDATED);
		map.put("PI_ATTRIBUTESSET", PROCESS_INSTANCE_ATTRIBUTESSET);
		map.put("PI_DATASLOTSSET", PROCESS_INSTANCE_DSSET);
	}

	private static void addPEventsToMap() {
		map.put("P_CREATED", PROCESS_TEMPLATE_CREATED);
		map.put("P_INSTALLED", PROCESS_TEMPLATE_INSTALLED);
		map.put("P_REMOVED", PROCESS_TEMPLATE_REMOVED);
		map.put("P_SUSPENDED", PROCESS_TEMPLATE_SUSPENDED);
		map.put("P_RESUMED", PROCESS_TEMPLATE_RESUMED);
		// The registered name is "P_REPLACE", which is the same spelling that isPReplaced and
		// initStatusMap use.
		map.put("P_REPLACE", PROCESS_TEMPLATE_REPLACED);
	}

	private static void addDsTypeToMap() {
		map.put("LONG", DATASLOT_TYPE_LONG);
		map.put("DOUBLE", DATASLOT_TYPE_DOUBLE);
		// The names cross over: "STRING" maps to DATASLOT_TYPE_SMALLSTRING (53) and "STRING_MULTI"
		// maps to DATASLOT_TYPE_STRING (54), so getMap("STRING") yields 53.
		map.put("STRING", DATASLOT_TYPE_SMALLSTRING);
		map.put("STRING_MULTI", DATASLOT_TYPE_STRING);
		map.put("DOCUMENT", DATASLOT_TYPE_DOCUMENT);
		map.put("URL", DATASLOT_TYPE_URL);
		map.put("BOOLEAN", DATASLOT_TYPE_BOOLEAN);
		map.put("OBJECT", DATASLOT_TYPE_OBJECT);
		map.put("DATETIME", DATASLOT_TYPE_DATETIME);
		map.put("DECIMAL", DATASLOT_TYPE_DECIMAL);
		map.put("XML", DATASLOT_TYPE_XML);
		map.put("CURRENCY", DATASLOT_TYPE_CURRENCY);
		map.put("LIST", DATASLOT_TYPE_LIST);
		map.put("SET", DATASLOT_TYPE_SET);
		map.put("MAP", DATASLOT_TYPE_MAP);
		// ABL-prefixed names map into the 501 to 507 code block.
		map.put("ABL_INTEGER", DATASLOT_TYPE_INTEGER);
		map.put("ABL_INT64", DATASLOT_TYPE_INT64);
		map.put("ABL_CHARACTER", DATASLOT_TYPE_SMALLCHARACTER);
		map.put("ABL_LONGCHAR", DATASLOT_TYPE_LONGCHARACTER);
		map.put("ABL_LOGICAL", DATASLOT_TYPE_LOGICAL);
		map.put("ABL_DECIMAL", DATASLOT_TYPE_DECIMAL_ABL);
		map.put("ABL_DATETIMETZ", DATASLOT_TYPE_DATETIMETZ);
	}

	private static void addProcessNotesToMap() {
		map.put("PN_CREATED", PNOTES_CREATED);
		map.put("PN_UPDATED", PNOTES_UPDATED);
		map.put("PN_REMOVED", PNOTES_REMOVED);
	}

	/**
	 * Process template, process instance, workstep and workitem names each get a capitalised
	 * display word. The two wait states use joined words.
	 */
	private static void initStatusMap() {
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
	}

	// OBJECT,LIST,SET,MAP
	public static boolean isSupportedDSType(String type) {
		// Returns true for any name not listed in nonSupportedDS, including null. For example,
		// "LONG" gives true and "MAP" gives false, but only after initialize has filled the
		// Vector.
		return !nonSupportedDS.contains(type);
	}

	/**
	 * Comparison ignores case, so "p_removed" returns true here even though getType would give -1
	 * for it, because the map lookup is case-sensitive.
	 */
	public static boolean isPRemoved(CommonEvent event) {
		String val = event.getValue();
		if (val != null)
			return "P_REMOVED".equalsIgnoreCase(val);
		return false;
	}

	/**
	 * A null event value returns false rather than throwing.
	 */
	public static boolean isPCreated(CommonEvent event) {
		String val = event.getValue();
		if (val != null)
			return "P_CREATED".equalsIgnoreCase(val);
		return false;
	}

	/**
	 * Matches the spelling "P_REPLACE" used as the map key, not "P_REPLACED".
	 */
	public static boolean isPReplaced(CommonEvent event) {
		String val = event.getValue();
		if (val != null)
			return "P_REPLACE".equalsIgnoreCase(val);
		return false;
	}

	/**
	 * Checks only that a context exists. The event itself must be non-null, and every context
	 * accessor below dereferences getContext() without such a check.
	 */
	public static boolean isValid(CommonEvent event) {
		return null != event.getContext();
	}

	public static long getDate(CommonEvent event) {
		return event.getDate();
	}

	public static long getReadTime(CommonEvent event) {
		// Returns 0 when the key is absent or holds anything other than a Long. For example, a
		// stored Integer 5 gives 0 rather than a cast error.
		Object readTime = event.getContext().get(READTIME);
		if (null != readTime && readTime instanceof Long)
			return ((Long) readTime).longValue();
		return 0L;
	}

	/**
	 * Returns -1 for any unregistered key and for every key before initialize runs. For example,
	 * getMap("STRING_MULTI") is 54 and getMap("UNKNOWN") is -1.
	 */
	public static int getMap(String key) {
		Integer map_value = (Integer) map.get(key);
		if (map_value == null)
			return -1;
		return map_value.intValue();
	}

	public static int getType(CommonEvent event) {
		// A null event value is looked up as a null HashMap key, finds nothing, and gives -1.
		Integer type = (Integer) map.get(event.getValue());
		if (type == null) {
			return -1;
		}
		return type.intValue();
	}

	/**
	 * Returns the raw event name without consulting map or status_map.
	 */
	public static String getTypeString(CommonEvent event) {
		return event.getValue();
	}

	public static String getTypeString(int eventType) {
		// Linear scan over every entry, so the cost grows with the size of the map. For shared
		// codes the name returned depends on HashMap iteration order.
		Iterator keys = map.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Integer value = (Integer) map.get(key);

			if ((value != null) && (value.intValue() == eventType)) {
				return key;
			}
		}

		// Returned for codes with no registered name, such as the BEGIN and END markers or any
		// code before initialize.
		return "";
	}

	public static String getPreviousStatus(CommonEvent event) {
		// Null when the event carries no previous status; a non-String value fails the cast.
		String prevStatus = (String) event.getContext().get(PREVIOUSSTATUS);
		return prevStatus;
	}

	public static String getStatusString(CommonEvent event) {
		// The value is returned unchanged, so a null event value yields null.
		String statusString = event.getValue();
		String mappedStatusString = statusString;
		return ((mappedStatusString != null) ? mappedStatusString
				: statusString);
	}

	public static int getStatus(CommonEvent event) {
		// Produces the same code as getType, since both look up event.getValue() in map.
		return getMap(event.getValue());
	}

	public static String getWorkstepStatus(CommonEvent event) {
		return getStatusString(event);
	}

	public static String getWorkitemStatus(CommonEvent event) {
		return getStatusString(event);
	}

	/* Process Related */
	public static long getProcessTemplateID(CommonEvent event) {
		// -1 when the template id is absent.
		return getLongValue(event, PROCESSTEMPLATEID);
	}

	public static String getProcessTemplateName(CommonEvent event) {
		return (String) event.getContext().get(PROCESSTEMPLATENAME);
	}

	public static long getProcessInstanceID(CommonEvent event) {
		return getLongValue(event, PROCESSINSTANCEID);
	}

	public static String getProcessInstanceName(CommonEvent event) {
		return (String) event.getContext().get(PROCESSINSTANCENAME);
	}

	public static String getProcessManager(CommonEvent event) {
		return (String) event.getContext().get(PROCESSMANAGER);
	}

	public static String getProcessTemplateDescription(CommonEvent event) {
		return (String) event.getContext().get(PT_DESCRIPTION);
	}

	public static String getPakServer(CommonEvent event) {
		return (String) event.getContext().get(PAKSERVER);
	}

	public static String getClassName(CommonEvent event) {
		return (String) event.getContext().get(CLASSNAME);
	}

	public static String getGroupType(CommonEvent event) {
		// A missing value becomes ALL; a present value that is not a String fails the cast in the
		// else branch.
		Object grpType = event.getContext().get(GROUPTYPE);
		if (grpType == null) {
			return ALL;
		} else
			return (String) grpType;
	}

	public static String getCreator(CommonEvent event) {
		return (String) event.getContext().get(CREATOR);
	}

	/* Workstep Related */
	public static String getMilestoneDescription(CommonEvent event,
			String milestoneName) {
		// The milestone Hashtable must be present in the context, and milestoneName must be
		// non-null because Hashtable.get throws on a null key. An unknown name returns null.
		Hashtable milestones = (Hashtable) event.getContext().get(
				ALL_MILESTONE);
		return (String) milestones.get(milestoneName);
	}

	public static String getPriority(CommonEvent event) {
		return (String) event.getContext().get(PRIORITY);
	}

	public static String getDuration(CommonEvent event) {
		return (String) event.getContext().get(DURATION);
	}

	public static String getEstimatedDuration(CommonEvent event) {
		return (String) event.getContext().get(ESTIMATEDDURATION);
	}

	// Inline block
	public static String getInlineBlockName(CommonEvent event) {
		return (String) event.getContext().get(INLINEBLOCK_NAME);
	}

	public static String getStartTime(CommonEvent event) {
		return (String) event.getContext().get(STARTTIME);
	}

	public static String getEndTime(CommonEvent event) {
		return (String) event.getContext().get(ENDTIME);
	}

	public static String getDueDate(CommonEvent event) {
		return (String) event.getContext().get(DUEDATE);
	}

	public static String getWorkstepName(CommonEvent event) {
		return (String) event.getContext().get(WORKSTEPNAME);
	}

	public static String getWorkstepType(CommonEvent event) {
		// Reads the shared "TYPE" key and expects a String here, whereas the vote-info map stores
		// an Integer under the same key name.
		return (String) event.getContext().get(TYPE);
	}

	/* Workitem Related */
	public static long getWorkitemID(CommonEvent event) {
		return getLongValue(event, WORKITEMID);
	}

	// Returns the part of the performer value before the first "("
	private static String parsePerformer(String performer) {
		// For example, "reviewers(Group)" becomes "reviewers", "reviewers" stays as it is, and
		// "(Group)" becomes "". Null passes through.
		if (performer == null)
			return performer;
		int indx = performer.indexOf("(");
		if (indx == -1)
			return performer;
		// Text before the first "(" is kept exactly, including trailing spaces: "team (Group)"
		// gives "team ".
		return performer.substring(0, indx);
	}

	public static String getPerformer(CommonEvent event) {
		return parsePerformer((String) event.getContext().get(PERFORMER));
	}

	public static String getPreviousPerformer(CommonEvent event) {
		return parsePerformer((String) event.getContext().get(PREV_PERFORMER));
	}

	public static String getPerformerValue(CommonEvent event) {
		return parsePerformer((String) event.getContext().get(PERFORMERVALUE));
	}

	public static String getDataslotName(CommonEvent event) {
		return (String) event.getContext().get(DATASLOTNAME);
	}

	public static Object getDataslotValue(CommonEvent event) {
		// Returned uncast because dataslot values can be of any type.
		return event.getContext().get(DATASLOTVALUE);
	}

	// Type of Dataslot
	public static String getDataslotType(CommonEvent event) {
		return (String) event.getContext().get(DATASLOTTYPE);
	}

	public static String getWorkstepDueDate(CommonEvent event) {
		return (String) event.getContext().get(WORKSTEPDUEDATE);
	}

	/*
	 * A String[] XMLFILE value is joined into one String; any other value is
	 * converted with toString()
	 */
	public static String getXmlFile(CommonEvent event) {
		String ret = null;
		Object value = event.getContext().get(XMLFILE);
		// instanceof is false for null, so a missing XMLFILE entry falls into the else branch; the
		// key must be present.
		if (value instanceof String[]) {
			String[] strs = (String[]) value;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < strs.length; i++) {
				// Parts are joined with no separator; a null element is appended as the text
				// "null".
				sb.append(strs[i]);
			}
			ret = sb.toString();
		} else {
			ret = value.toString();
		}

		return ret;
	}

	/* MISC. */
	public static HashMap getProcessData(CommonEvent event) {
		return (HashMap) event.getContext().get(PROCESSDATA);
	}

	public static String[] getAdditionalDSData(CommonEvent event) {
		return (String[]) event.getContext().get(ADDITIONALDS);
	}

	public static String[] getAdditionalWSData(CommonEvent event) {
		return (String[]) event.getContext().get(ADDITIONALWS);
	}

	public static String getProcessWorkstepList(CommonEvent event) {
		return (String) event.getContext().get(PROCESSWORKSTEPLIST);
	}

	// If you want get Any Property
	public static boolean hasDataslotValue(CommonEvent event, String dsName) {
		// containsKey returns true even when the stored value is null, and it accepts any context
		// key, not only dataslot names.
		return event.getContext().containsKey(dsName);
	}

	public static Object getDataslotValue(CommonEvent event, String dsName) {
		// Overloads getDataslotValue(CommonEvent), which always reads DATASLOTVALUE; this form
		// reads whatever key dsName names.
		return event.getContext().get(dsName);
	}

	// For A Given Key Returns Corresponding Value
	public static Object getKeyValue(CommonEvent event, String key) {
		return event.getContext().get(key);
	}

	public static long getParentProcessInstanceID(CommonEvent event) {
		return getLongValue(event, PARENTPROCESSINSTANCEID);
	}

	public static String getParentWorkstepName(CommonEvent event) {
		return (String) event.getContext().get(PARENTWORKSTEPNAME);
	}

	public static int getLoopcounter(CommonEvent event) {
		String n = (String) event.getContext().get(LOOPCOUNTER);
		// "3" gives 3 and a missing value gives 0. Non-numeric text throws NumberFormatException
		// from Integer.valueOf.
		return n == null ? 0 : Integer.valueOf(n).intValue();
	}

	public static HashMap getChangedAttributesList(CommonEvent event) {
		return (HashMap) event.getContext().get(CHANGEDATTRIBUTESLIST);
	}

	public static HashMap getChangedDataslotsList(CommonEvent event) {
		return (HashMap) event.getContext().get(CHANGEDDATASLOTSLIST);
	}

	private static int getIntValue(CommonEvent event, String eventAttrib) {
		// The stored value must be an Integer; a Long under the key fails the cast.
		Integer id = (Integer) event.getContext().get(eventAttrib);
		return id == null ? -1 : id.intValue();
	}

	private static long getLongValue(CommonEvent event, String eventAttrib) {
		// -1 is also a possible stored value, so callers cannot tell it apart from absence.
		Long id = (Long) event.getContext().get(eventAttrib);
		return id == null ? -1 : id.longValue();
	}

	private static boolean getBooleanValue(CommonEvent event, String eventAttrib) {
		// false when the key is absent; a non-Boolean value fails the cast.
		Boolean bool = (Boolean) event.getContext().get(eventAttrib);
		return bool == null ? false : bool.booleanValue();
	}

	public static boolean isGlobalDS(CommonEvent event, String dsName) {
		boolean isGlobal = false;
		// false when the list is absent. Vector.contains matches names with equals, so the
		// comparison is case-sensitive.
		Vector globalDSList = (Vector) event.getContext().get(
				GLOBAL_SLOT_NAME_LIST);
		if (globalDSList != null) {
			isGlobal = globalDSList.contains(dsName);
		}
		return isGlobal;
	}

	public static boolean isGlobalDS(CommonEvent event) {
		// IS_GLOBAL must be present as a Boolean; unboxing a missing entry throws
		// NullPointerException.
		return ((Boolean) event.getContext().get(IS_GLOBAL)).booleanValue();
	}

	// returns a HashMap
	public static HashMap getProcessVoteInfo(CommonEvent event) {
		return (HashMap) event.getContext().get(VOTEINFO);
	}

	// vote type can be fetched from map object returned by
	// getProcessVoteInfo()
	// returns String = NUMERIC/PERCENTAGE
	public static String getVoteType(HashMap map) {
		// TYPE must be a present Integer. For example, 2 gives "PERCENTAGE", while 1 or 5 gives
		// "NUMERIC".
		int typ = ((Integer) map.get(TYPE)).intValue();
		if (typ == PERCENTAGE_TYPE) {
			return PERCENTAGE;
		} else
			return NUMERIC;
	}

	// returns Integer
	public static Integer getExpectedCount(HashMap map) {
		return (Integer) map.get(EXPECTED_COUNT);
	}

	// returns String in format -- a,b,c where a,b,c can be any String such as
	// yes,no
	public static String getVoteChoices(HashMap map) {
		// A List of yes, no and abstain becomes "yes,no,abstain". A missing or empty list returns
		// null rather than "".
		List choices = (List) map.get(CHOICES);
		if (choices != null && !choices.isEmpty()) {
			StringBuilder sb = new StringBuilder(100);
			for (int ix = 0; ix < choices.size(); ix++) {
				// Each choice is converted with toString, so a null element throws
				// NullPointerException.
				sb.append(choices.get(ix).toString());
				// The comma is appended after every element except the last, so there is no
				// trailing separator.
				if (ix < choices.size() - 1)
					sb.append(DELIM);
			}
			return sb.toString();
		} else
			return null;
	}

	// returns String = Dataslot name which holds the name of majority choice.
	public static String getMajorityDS(HashMap map) {
		return (String) map.get(MAJORITYDS);
	}

	// returns String = Dataslot name which holds the vote result.
	public static String getVoteResultDS(HashMap map) {
		return (String) map.get(RESULTDS);
	}

	// VoteExt Ends

	// application name
	public static String getAppName(CommonEvent event) {
		return (String) event.getContext().get(APP_NAME);
	}

	// /CollaboratorItem
	// Collaborator workitem ID
	public static long getCWorkItemID(CommonEvent event) {
		return getLongValue(event, CWORKITEM_ID);
	}

	// collaborator step ID
	public static long getCStepID(CommonEvent event) {
		return getLongValue(event, CSTEP_ID);
	}

	// name of the workitem
	public static String getWorkItemName(CommonEvent event) {
		return (String) event.getContext().get(WORKITEMNAME);
	}

	public static String getCWorkItemName(CommonEvent event) {
		return (String) event.getContext().get(CWORKITEM_NAME);
	}

	public static String getCStepName(CommonEvent event) {
		return (String) event.getContext().get(CSTEP_NAME);
	}

	// collaborator details
	public static String getCollaborator(CommonEvent event) {
		return (String) event.getContext().get(COLLABORATOR);
	}

	// instruction
	public static String getInstruction(CommonEvent event) {
		return (String) event.getContext().get(INSTRUCTION);
	}

	// response value
	public static String getResponse(CommonEvent event) {
		return (String) event.getContext().get(RESPONSE);
	}

	// data slot access
	public static String getDataSlotAccessForCStep(CommonEvent event) {
		return (String) event.getContext().get(DATASLOT_ACCESS);
	}

	// data slot name list for CS
	public static Map<String, String> getCStepDataSlots(CommonEvent event) {
		// The raw Map is cast unchecked; key and value types are not verified until callers use
		// the entries.
		return (Map) event.getContext().get(DATASLOTNAMELIST);
	}

	// map - dbindexed ds name and corresponding value
	public static Map<String, List<String>> getDataSlotDBIndexData(
			CommonEvent event) {
		// Unchecked cast like getCStepDataSlots; a wrongly typed value only fails when an element
		// is used.
		return (Map) event.getContext().get(DSINDEXDATA);
	}

	// /end: CollaboratorItem

	public static String getNotes(CommonEvent event) {
		return (String) event.getContext().get(NOTES);
	}

	public static long getNotesID(CommonEvent event) {
		return getLongValue(event, NOTES_ID);
	}
	
	public static long getReferenceID(CommonEvent event) {
		return getLongValue(event, REFERENCE_ID);
	}
	
	public static long getLastModifiedTime(CommonEvent event) {
		return getLongValue(event, LAST_MODIFIED_TIME);
	}
	
	public static String getCategory(CommonEvent event) {
		// An absent category is returned as "" instead of null; a non-String value fails the cast.
		String category = (String)event.getContext().get(CATEGORY);
		if (category == null)
			category = "";
		return category;
	}
	
	public static int getNotesContext(CommonEvent event) {
		// -1 when NOTES_CONTEXT is absent.
		return getIntValue(event, NOTES_CONTEXT);
	}
	
	public static String getNotesType(CommonEvent event) {
		return (String) event.getContext().get(NOTES_TYPE);
	}
	
	public static String getNotesUser(CommonEvent event) {
		return (String) event.getContext().get(NOTES_USER);
	}
	
	public static String getThreadName(CommonEvent event) {
		return (String) event.getContext().get(THREAD_NAME);
	}
	
	public static boolean isMonitorStep(CommonEvent event) {
		// The Boolean is auto-unboxed, so MONITOR_STEP must be present; a missing entry throws
		// NullPointerException.
		return (Boolean) event.getContext().get(MONITOR_STEP);
	}

	public static ProcessType getProcessType(CommonEvent event) {
		// Cast to ProcessType from the util package; null when absent.
		return (ProcessType) event.getContext().get(PROCESS_TYPE);
	}

	public static String getMonitorDSName(CommonEvent event) {
		return (String) event.getContext().get(MONITOR_DS);
	}

	public static long getRootPID(CommonEvent event) {
		// -1 when RPID is absent.
		return getLongValue(event, RPID);
	}

	public static int getSubProcessType(CommonEvent event) {
		// -1 when SUBPROCESS_TYPE is absent; an Integer value is required.
		return getIntValue(event, SUBPROCESS_TYPE);
	}

	public static String getParentProcessInstanceName(CommonEvent event) {
		return (String) event.getContext().get(PARENTPROCESSINSTANCENAME);
	}
}
