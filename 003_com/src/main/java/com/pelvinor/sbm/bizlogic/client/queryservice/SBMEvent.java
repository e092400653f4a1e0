package com.pelvinor.sbm.bizlogic.client.queryservice;

import java.io.Serializable;
import java.sql.Date;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.HashMap;
import java.util.Map;

/** Contains data on any event raised in the SBM Audit Log entry system. */
public class SBMEvent implements Serializable {

	// Declare all private variables.
	private static final long serialVersionUID = -2623102581314868062L;
	private final long eventId;
	private final String eventType;
	private final String eventCreator;
	private final long createdDate;

	private final long processInstanceId;
	private final long processTemplateId;
	private final long workStepId;

	private final Map context;

	private HashMap<String, String> dsValues;
	private HashMap<String, String> dsTypes;

	// CONSTANTS
	private final static String APP_NAME = "APP_NAME";
	private final static String PROCESSTEMPLATENAME = "PROCESSTEMPLATENAME";
	private final static String PROCESSINSTANCENAME = "PROCESSINSTANCENAME";
	private final static String CREATOR = "CREATOR";
	private final static String PARENTPROCESSINSTANCEID = "PARENTPROCESSINSTANCEID";
	private final static String PARENTWORKSTEPNAME = "PARENTWORKSTEPNAME";
	private final static String WORKITEMID = "WORKITEMID";
	private final static String WORKSTEPNAME = "WORKSTEPNAME";
	private final static String PERFORMER = "PERFORMER";
	private final static String PREV_PERFORMER = "PREV_PERFORMER";
	private final static String LOOPCOUNTER = "LOOPCOUNTER";
	private final static String PRIORITY = "PRIORITY";
	private final static String STARTTIME = "STARTTIME";
	private final static String DURATION = "DURATION";
	private final static String ESTIMATEDDURATION = "ESTIMATEDDURATION";
	private final static String DUEDATE = "DUEDATE";
	private final static String ENDTIME = "ENDTIME";
	private final static String SESSION_USER = "SESSION_USER";
	private final static String EXCEPTION = "EXCEPTION";
	private final static String REASON = "REASON";
	private final static String S_UPDATED = "S_UPDATED";
	private final static String PI_DATASLOTSSET = "PI_DATASLOTSSET";
	private final static String NOTES_ID = "NOTES_ID";
	private final static String NOTES = "NOTES";
	private final static String REFERENCE_ID = "REFERENCE_ID";
	private final static String NOTES_USER = "NOTES_USER";
	private final static String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";
	private final static String THREAD_NAME = "THREAD_NAME";

	private final static String P_PREFIX = "P_";
	private final static String PI_PREFIX = "PI_";
	private final static String W_PREFIX = "W_";
	private final static String I_PREFIX = "I_";
	private final static String CI_PREFIX = "CI_";
	private final static String PN_PREFIX = "PN_";
	private final static String CONST_NULL = "<NULL>"; //$NON-NLS-1$
	private final static String PREVIOUSSTATUS="PREVIOUSSTATUS";

	/**
	 * Constructor
	 *
	 * @param eventId
	 *            The Event Id
	 * @param eventType
	 *            The Event Type
	 *@param eventCreator
	 *            The Event Creator          
	 * @param instanceId
	 *            The Instance Id
	 * @param templateId
	 *            The Template Id
	 * @param workstepId
	 *            The Work Step Id
	 * @param createdDate
	 *            The Created Date
	 * @param ctx
	 *            The Context
	 */
	SBMEvent (long eventId, String eventType, String eventCreator, long instanceId,
			long templateId, long workstepId,
			long createdDate, Map ctx)
	{
		// The context map is kept as given, not copied, and attribute getters call it unchecked,
		// so a null ctx makes them throw NullPointerException. For the event to serialize, the map
		// and its values must be serializable too.
		this.eventId = eventId;
		this.eventType = eventType;
		this.eventCreator = eventCreator;
		// These ids come from the constructor, not the context, so they are valid even when the
		// context holds no matching keys.
		this.processInstanceId = instanceId;
		this.processTemplateId = templateId;
		this.workStepId = workstepId;
		this.createdDate = createdDate;
		this.context = ctx;

	}

	/**
	 * @return the Event Id
     * @sbm.api <b>api</b>
	 */
	public long getEventId(){
		return this.eventId;
	}

	/**
	 * @return the Event Type
     * @sbm.api <b>api</b>
	 */
	public String getEventType() {
		return this.eventType;
	}

	/**
	 * @return the Event Creator
     * @sbm.api <b>api</b>
	 */
	public String getEventCreator() {
		return this.eventCreator;
	}

	/**
	 * @return returns the date when the event was created
     * @sbm.api <b>api</b>
	 */
	public long getCreatedDate() {
		return this.createdDate;
	}

	// Work Step or Work Item Events
	// =======================================================

	/**
	 * Return the name of the application
	 *
	 * @return the application name
     * @sbm.api <b>api</b>
	 */
	public String getAppName(){
		return getStringAttribute(APP_NAME);
	}

	/**
	 * @return the name of the associated Process Template
     * @sbm.api <b>api</b>
	 */
	public String getTemplateName(){
		return getStringAttribute(PROCESSTEMPLATENAME);
	}

	/**
	 * @return the ID of the associated Process Template
     * @sbm.api <b>api</b>
	 */
	public long getTemplateId(){
		return this.processTemplateId;
	}

	/**
	 * @return the ID of the associated Process Instance
     * @sbm.api <b>api</b>
	 */
	public long getProcessInstanceId(){
		return this.processInstanceId;
	}

	/**
	 * @return the ID of the associated Work Step
     * @sbm.api <b>api</b>
	 */
	public long getWorkStepId(){
		return this.workStepId;
	}

	/**
	 * @return the name of the associated Process Instance
     * @sbm.api <b>api</b>
	 */
	public String getProcessInstanceName(){
		return getStringAttribute(PROCESSINSTANCENAME);
	}

	/**
	 * @return the name of the user who created the associated Process Instance
     * @sbm.api <b>api</b>
	 */
	public String getProcessInstanceCreator(){
		return getStringAttribute(CREATOR);
	}

	/**
	 * @return true if associated Process Instance has a non-blank parent
	 *         Process Instance id
     * @sbm.api <b>api</b>
	 */
	public boolean isSubProcesInstance() {
		// Both a blank value and the "<NULL>" marker count as "no parent", because
		// getStringAttribute has already turned the marker into null.
		String ppiid = getStringAttribute(PARENTPROCESSINSTANCEID);
		if (ppiid != null && !ppiid.trim().isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * @return the ID of the associated Parent Process Instance
     * @sbm.api <b>api</b>
	 */
	public long getParentProcessInstanceId() {
		// Returns -1 when isSubProcesInstance() is false because the key is absent.
		return getLongAttribute(PARENTPROCESSINSTANCEID);
	}

	/**
	 * Return the parent Work Step Name
	 *
	 * @return the parent work step name
     * @sbm.api <b>api</b>
	 */
	public String getParentProcessWorkStepName(){
		return getStringAttribute(PARENTWORKSTEPNAME);
	}

	/**
	 * @return the ID of the associated Work Item
     * @sbm.api <b>api</b>
	 */
	public long getWorkItemId() {
		return getLongAttribute(WORKITEMID);
	}

	/**
	 * @return the name of the associated Work Step
     * @sbm.api <b>api</b>
	 */
	public String getWorkStepName(){
		return getStringAttribute(WORKSTEPNAME);
	}

	/**
	 * @return the name of the Performer
     * @sbm.api <b>api</b>
	 */
	public String getPerformer(){
		return getStringAttribute(PERFORMER);
	}

	/**
	 * @return the name of the previous Performer, if any
     * @sbm.api <b>api</b>
	 */
	public String getPreviousPerformer(){
		return getStringAttribute(PREV_PERFORMER);
	}

	/**
	 * @return the Work Step Activation Counter
     * @sbm.api <b>api</b>
	 */
	public long getWorkStepActivationCounter() {
		return getLongAttribute(LOOPCOUNTER);
	}

	/**
	 * Return the Priority
	 *
	 * @return the priority
     * @sbm.api <b>api</b>
	 */
	public String getPriority(){
		return getStringAttribute(PRIORITY);
	}

	/**
	 * @return the Start Time
     * @sbm.api <b>api</b>
	 */
	public long getStartTime() {
		return getLongAttribute(STARTTIME);
	}

	/**
	 * @return the Duration
     * @sbm.api <b>api</b>
	 */
	public long getDuration() {
		return getLongAttribute(DURATION);
	}

	/**
	 * @return the Estimated Duration
     * @sbm.api <b>api</b>
	 */
	public long getEstimatedDuration() {
		return getLongAttribute(ESTIMATEDDURATION);
	}

	/**
	 * @return the Due Date
     * @sbm.api <b>api</b>
	 */
	public long getDueDate() {
		return getLongAttribute(DUEDATE);
	}

	/**
	 * @return the Completed Time
     * @sbm.api <b>api</b>
	 */
	public long getEndTime() {
		return getLongAttribute(ENDTIME);
	}

	/**
	 * @return the context
     * @sbm.api <b>api</b>
	 */
	public Map getContext() {
		// Returns the live map; callers that change it change what every attribute getter sees.
		return this.context;
	}

	// Additional type specific accessors
	// =======================================================

	/**
	 * @return true if this is an Process Template related event
     * @sbm.api <b>api</b>
	 */
	public boolean isProcessTemplateEvent() {
		// The prefixes do not overlap: "PI_" and "PN_" types do not start with "P_", and "CI_"
		// types do not start with "I_", so each event answers true to at most one prefix check.
		if (this.eventType != null && this.eventType.startsWith(P_PREFIX)) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if this is an Process Instance related event
     * @sbm.api <b>api</b>
	 */
	public boolean isProcessInstanceEvent() {
		if (this.eventType != null && this.eventType.startsWith(PI_PREFIX)) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if this is an Work Step related event
     * @sbm.api <b>api</b>
	 */
	public boolean isWorkStepEvent() {
		if (this.eventType != null && this.eventType.startsWith(W_PREFIX)) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if this is an Work Item related event
     * @sbm.api <b>api</b>
	 */
	public boolean isWorkItemEvent(){
		if (this.eventType != null && this.eventType.startsWith(I_PREFIX)) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if this is an Data Slot related event
     * @sbm.api <b>api</b>
	 */
	public boolean isDataSlotEvent(){
		// Matched exactly rather than by prefix, so a PI_DATASLOTSSET event also answers true to
		// isProcessInstanceEvent().
		if (this.eventType != null && (this.eventType.equals(S_UPDATED) || this.eventType.equals(PI_DATASLOTSSET))) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if this is an Notes related event
     * @sbm.api <b>api</b>
	 */
	public boolean isProcessNotesEvent(){
		if (this.eventType != null && this.eventType.startsWith(PN_PREFIX)) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if this is an Collaboration related event
     * @sbm.api <b>api</b>
	 */
	public boolean isCollaborationEvent(){
		if (this.eventType != null && this.eventType.startsWith(CI_PREFIX)) {
			return true;
		}
		return false;
	}

	// Process Notes Related Events
	// =======================================================

	/**
	 * Return the Id of the associated Collaboration event note
	 *
	 * @return the Notes Id
     * @sbm.api <b>api</b>
	 */
	public long getNotesId(){
		return getLongAttribute(NOTES_ID);
	}

	/**
	 * Return the Collaboration Notes
	 *
	 * @return the Notes
     * @sbm.api <b>api</b>
	 */
	public String getNotes(){
		return getStringAttribute(NOTES);
	}

	/**
	 * Return the Collaboration Reference Id
	 *
	 * @return the Notes Reference Id
     * @sbm.api <b>api</b>
	 */
	public String getNotesReferenceId(){
		return getStringAttribute(REFERENCE_ID);
	}

	/**
	 * Return the Collaboration Notes User
	 *
	 * @return the User Name
     * @sbm.api <b>api</b>
	 */
	public String getNotesUser(){
		return getStringAttribute(NOTES_USER);
	}

	/**
	 * Return the Collaboration Notes Modified Time
	 *
	 * @return the Modified Time
     * @sbm.api <b>api</b>
	 */
	public long getNotesModifiedTime(){
		return getLongAttribute(LAST_MODIFIED_TIME);
	}

	/**
	 * Return the Collaboration Notes Thread Name
	 *
	 * @return the Thread Name
     * @sbm.api <b>api</b>
	 */
	public String getNotesThreadName(){
		return getStringAttribute(THREAD_NAME);
	}

	// Data Slot Related Events
	// =======================================================

	void setDataSlots(HashMap<String, String> dsValues, HashMap<String, String> dsTypes) {
		// Both maps are stored by reference. They stay null until this is called, and changes made
		// through the getters affect this event.
		this.dsValues = dsValues;
		this.dsTypes = dsTypes;
	}

	/**
	 * @return this returns the names and values of DataSlots of the associated
	 *         Process Instance or Work Step
     * @sbm.api <b>api</b>
	 */
	public HashMap<String, String> getDataSlotValues() {
		return this.dsValues;
	}

	/**
	 * @return this returns the names and types of the DataSlots of the
	 *         associated Process Instance or Work Step
     * @sbm.api <b>api</b>
	 */
	public HashMap<String, String> getDataSlotTypes() {
		return this.dsTypes;
	}

	// Additional Session Related Events
	// =======================================================

	/**
	 * @return this returns the session user name
     * @sbm.api <b>api</b>
	 */
	public String getSessionUser() {
		return getStringAttribute(SESSION_USER);
	}

	/**
	 * @return the exception message if any
     * @sbm.api <b>api</b>
	 */
	public String getException() {
		return getStringAttribute(EXCEPTION);
	}

	/**
	 * @return the reason if any
     * @sbm.api <b>api</b>
	 */
	public String getReason() {
		return getStringAttribute(REASON);
	}

	/**
	 * @param attribute
	 *            the attribute name to get the value for
	 * @return the value for this attribute or null if not specified
	 */
	public String getStringAttribute(String attribute) {
		if (attribute == null) {
			return null;
		}
		// The cast requires every value read through this method to be a String; a Long stored
		// under the same key throws ClassCastException.
		String val = (String) this.context.get(attribute);
		// The context marks absent values with the "<NULL>" text, so it is mapped back to a real
		// null for callers.
		if (CONST_NULL.equals(val)) {
			return null;
		}
		return val;
	}

	/**
	 * @param attribute
	 *            the attribute name to get the value for
	 * @return the value as a long, or -1 if missing or not parseable
	 */
	public long getLongAttribute(String attribute) {
		// Returns -1 for a null name, a missing key or a string that does not parse, so a stored
		// value of -1 cannot be told apart from "absent".
		if (attribute == null) {
			return -1;
		}
		Object val = this.context.get(attribute);
		if (val == null) {
			return -1;
		}
		long lval;
		// Strings are parsed without trimming, so " 42" or the "<NULL>" marker both yield -1. Any
		// value that is neither a String nor a Long throws ClassCastException here, outside the
		// try.
		if (val instanceof String) {
			try {
				lval = Long.valueOf(((String) val).toString()).longValue();
			} catch (Throwable th) {
				lval = -1;
			}
		} else {
			lval = ((Long) val).longValue();
		}
		return lval;
	}

	/**
	 * Unlike the typed getters, there is no null check on the name, and non-String values come
	 * back unchanged; only the "<NULL>" marker becomes null.
	 */
	public Object getAttribute(String attribute) {
		Object value = this.context.get(attribute);
		if (value != null && value.equals("<NULL>"))
			return null;
		return value;
	}

	public String getPreviousStatus(){
		return getStringAttribute(PREVIOUSSTATUS);
	}


	// UTILITY
	// =======================================================

	/**
	 * Simple utility method to format a date/time entry not the event datetime.
	 *
	 * @param datetime a Date
	 * @param dateFormat date format code (e.g. DateFormat.SHORT)
	 * @param timeFormat time format code (e.g. DateFormat.SHORT)
	 * @return datetime string
     * @sbm.api <b>api</b>
	 */
	@SuppressWarnings("deprecation")
	public static String formatDate(long datetime, int dateFormat, int timeFormat) {
		// DateFormat uses the full millisecond value, so the time of day is printed even though
		// this is a java.sql.Date. Output depends on the default locale and time zone.
		Date dt = new Date(datetime);
		DateFormat df = DateFormat.getDateTimeInstance(dateFormat, timeFormat);
		return df.format(dt);
	}

	/**
	 * Simple utility method to format a date/time entry not the event datetime,
	 * using the short date and time styles.
	 *
	 * @param datetime a Date
	 * @return datetime string
     * @sbm.api <b>api</b>
	 */
	@SuppressWarnings("deprecation")
	public static String formatDate(long datetime) {
		// Short styles give a compact, locale-dependent date and time, such as a numeric date
		// followed by hours and minutes.
		return formatDate(datetime, DateFormat.SHORT, DateFormat.SHORT);
	}

	/**
	 * Simple utility method to format double data for use with an output
	 * summary. This handles rounding and trimming to fit the default
	 * "0.00####" pattern.
	 *
	 * @param value a double value to be formatted for output
	 * @return a formatted string representation of the value
     * @sbm.api <b>api</b>
	 */
	@SuppressWarnings("cast")
	public static String formatDouble(double value) {
		// The pattern always shows at least two decimals and at most six. For example 2 gives
		// "2.00" and 3.14159265 gives "3.141593".
		return formatDouble(value, "0.00####"); //$NON-NLS-1$
	}

	/**
	 * Format the supplied double value according to the format specified. If no
	 * format is specified, or it is invalid, then an exception is thrown.
	 *
	 * @param value the double value to format
	 * @param format the format to apply see DecimalFormat for syntax
	 * @return a string representation of the formatted value
     * @sbm.api <b>api</b>
	 */
	@SuppressWarnings("cast")
	public static String formatDouble(double value, String format) {
		// A null pattern is rejected here. A malformed non-null pattern makes the DecimalFormat
		// constructor throw IllegalArgumentException instead.
		if (format == null) {
			throw new RuntimeException("Invalid format specified for double value"); //$NON-NLS-1$
		}
		StringBuffer str = new StringBuffer();
		DecimalFormat formatter = new DecimalFormat(format);
		// The field position is only required by the format call; its result is not used.
		FieldPosition fp = new FieldPosition(0);
		// DecimalFormat rounds half-even by default, so 0.0000125 formats as "0.000012", not
		// "0.000013".
		formatter.format(value, str, fp);
		return str.toString();
	}

}
