/*
 * Holds the display data for one workstep of a process instance, keyed by piid and wsid: text
 * fields for a UI table, separate numeric times, status flags, optional option lists and an
 * integer type code. The eleven-argument constructor fills the text fields for an atomic step,
 * while the three-argument one takes a type name that typeLookupMap turns into a code; getStrType
 * maps that code back to the name. The priority and estimated duration are blanked for Start and
 * End steps, so name must be set before them. Option and action lists are created lazily on the
 * first add.
 */
package com.pelvinor.sbm.bizmanage.api;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

/**
 * @description  Object of a Workstep Used for WorkstepUI purpose
 */
public class Workstep {

    private String name = "";
    private String startTime = "";
    private String endTime = "";
    private String estimatedDuration = "";
    private String performer = "";
    //Actual performer of the workstep
    private String actualPerformer = "";
    private String priority = "";
    /**
     * startWS and endWS are the names setEstimatedDuration and setPriority check to blank their
     * values; Start is matched ignoring case, End as a case-sensitive prefix.
     */
    private String startWS = "Start";
    private String endWS = "End";
    /**
     * Stays null until the first addPriorityOption; hasPriorityOptions records whether it exists,
     * so readers test the flag rather than null.
     */
    private java.util.ArrayList priorityOptions = null;
    private boolean hasPriorityOptions = false;
    private String status = "";
    private boolean isActivated = false;
    private boolean isSuspended = false;
    private boolean isSkipped = false;
    private boolean isCompleted = false;
    private boolean isWaiting = false;
    private boolean isActivationWait = false;
    private boolean isPreConditionWait = false;
    private boolean isTerminated = false;
    private boolean isMessagePublisher = false;
    private boolean isMessageSubscriber = false;
    private boolean isMonitoringWait = false;
    private java.util.ArrayList statusOptions = null;
    private boolean hasStatusOptions = false;
    private boolean allowUpdate = false;
    private boolean allowRollback = false;
    private boolean hasActions = false;
    private java.util.ArrayList actions = null;
    /**
     * Stays 0 only if no constructor sets it; 0 is not a code in typeLookupMap, so getStrType
     * would return null.
     */
    private int type = 0;
    /**
     * The numeric times are separate from the startTime and endTime strings; setting one never
     * updates the other.
     */
    private long lStartTime = 0;
    private long lEndTime = 0;
    private long loopCounter = 0;
    /**
     * piid and wsid stay -1 when the three-argument constructor is used and setPiid or setWsid is
     * never called.
     */
    private long piid = -1;
    private long wsid = -1;
    private long actualDuration = 0;

    /**
     * These codes are not final; the static block below assigns them, and it must run before the
     * typeLookupMap block, which reads them.
     */
    public static int START;
    public static int END;
    public static int ATOMIC;
    public static int SPLIT;
    public static int AND;
    public static int OR;
    public static int DECISION;
    public static int EXTERNAL;
    public static int NESTED;
    public static int WEBSERVICE;
    public static int MESSAGEDRIVEN;
    public static int NOTIFICATION;
    public static int DELAY;
    public static int XOR;
    
    static {
    	// the type codes below are the workstep type values of BLConstants
    	BLConstants.single();
    	START = 100;
    	END = 101;
    	ATOMIC = 102;
    	SPLIT = 103;
    	AND = 104;
    	OR  = 105;
    	DECISION = 106;
    	EXTERNAL = 107;
    	NESTED = 108;
    	WEBSERVICE = 109;
    	MESSAGEDRIVEN = 110;
    	NOTIFICATION = 111;
    	DELAY = 112;
    	XOR = 113;
    	
    }
    
    /**
     * Maps exact, case-sensitive type names to codes; the names are hyphenated, so
     * "PARALLEL-SPLIT" maps to SPLIT (103), not "SPLIT".
     */
    private static HashMap typeLookupMap = new HashMap(15);

    static {
        typeLookupMap.put("START", new Integer(START)); 
        typeLookupMap.put("END", new Integer(END));
        typeLookupMap.put("ATOMIC", new Integer(ATOMIC));
        typeLookupMap.put("PARALLEL-SPLIT", new Integer(SPLIT));
        typeLookupMap.put("AND-JOIN", new Integer(AND));
        typeLookupMap.put("OR-JOIN", new Integer(OR));
        typeLookupMap.put("DECISION-SPLIT", new Integer(DECISION));
        typeLookupMap.put("EXTERNAL", new Integer(EXTERNAL));
        typeLookupMap.put("NESTED", new Integer(NESTED));
        typeLookupMap.put("WEBSERVICE", new Integer(WEBSERVICE));
        typeLookupMap.put("MESSAGEDRIVEN", new Integer(MESSAGEDRIVEN));
        typeLookupMap.put("NOTIFICATION", new Integer(NOTIFICATION));
        typeLookupMap.put("DELAY", new Integer(DELAY));
        typeLookupMap.put("XOR-JOIN", new Integer(XOR));
    }


    /**
     * setName runs first because setEstimatedDuration and setPriority read this.name; a null name
     * makes the prefix test throw NullPointerException. The type is always ATOMIC here.
     */
    public Workstep(long piid, long wsid, String name, String startTime,
        String endTime, String estimatedDuration, String performer,
        String priority, String status, boolean allowUpdate,
        boolean allowRollback) {
        this.setPiid(piid);
        this.setWsid(wsid);
        this.setName(name);
        this.setStartTime(startTime);
        this.setEndTime(endTime);
        this.setEstimatedDuration(estimatedDuration);
        this.setPerformer(performer);
        this.setPriority(priority);
        this.setStatus(status);
        this.setUpdate(allowUpdate);
        this.setRollback(allowRollback);
        this.setType(Workstep.ATOMIC);
    }

    /**
     * Times, priority, duration and status keep their "" defaults, and an unrecognised strType
     * falls back to ATOMIC through setType(String).
     */
    public Workstep(String name, String performer, String strType) {
        this.setName(name);
        this.setPerformer(performer);
        this.setType(strType);
    }

    private void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    private void setStartTime(String starttime) {
        this.startTime = starttime;
    }

    /**
     * This public overload writes only lStartTime; the private String overload sets startTime, so
     * getStartTime and getLongStartTime can disagree.
     */
    public void setStartTime(long starttime) {
        this.lStartTime = starttime;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public long getLongStartTime() {
        return this.lStartTime;
    }

    private void setEndTime(String endtime) {
        this.endTime = endtime;
    }

    public void setEndTime(long endtime) {
        this.lEndTime = endtime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public long getLongEndTime() {
        return this.lEndTime;
    }

    private void setEstimatedDuration(String estimatedDuration) {
        // For example, "start" is blanked by the case-insensitive match, and "EndReview" by the
        // prefix match, but "end" keeps its value because startsWith is case-sensitive.
        if (startWS.equalsIgnoreCase(this.name) ||
            name.startsWith(this.endWS))
            this.estimatedDuration = "";
        else
            this.estimatedDuration = estimatedDuration;
    }

    public long getPiid() {
        return piid;
    }

    public void setPiid(long piid) {
        this.piid = piid;
    }

    public long getWsid() {
        return wsid;
    }

    public void setWsid(long wsid) {
        this.wsid = wsid;
    }

    /**
     * A blank duration becomes "&nbsp;" so an HTML cell never renders empty. Use
     * getEstimatedDurationValue for the raw value.
     */
    public String getEstimatedDuration() {
        return (StringUtils.isNotBlank(estimatedDuration)) ? estimatedDuration
                                                           : "&nbsp;";
    }

    private void setPerformer(String performer) {
        this.performer = performer;
    }

    public String getPerformer() {
        return this.performer;
    }

    private void setPriority(String priority) {
        // The same Start and End test as setEstimatedDuration; getPriority then returns the blank
        // "" as is, with no "&nbsp;" substitution.
        if (startWS.equalsIgnoreCase(this.name) ||
            name.startsWith(this.endWS))
            this.priority = "";
        else
            this.priority = priority;
    }

    public String getPriority() {
        return this.priority;
    }

    /**
     * The first call creates the list and sets the flag; duplicates are kept, in insertion order.
     */
    public void addPriorityOption(String text) {
        if (!this.hasPriorityOptions()) {
            this.priorityOptions = new java.util.ArrayList();
            this.hasPriorityOptions = true;
        }

        this.priorityOptions.add(text);
    }

    public java.util.ArrayList getPriorityOptions() {
        // Returns a shallow copy, so callers that add to or remove from it do not change this
        // workstep; with no options it returns a new empty list.
        return (this.hasPriorityOptions()) ? (java.util.ArrayList) this.priorityOptions.clone()
                                           : new java.util.ArrayList();
    }

    public boolean hasPriorityOptions() {
        return this.hasPriorityOptions;
    }

    private void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setActivated(boolean bVal) {
        this.isActivated = bVal;
    }

    public boolean isActivated() {
        return this.isActivated;
    }

    public void setSuspended(boolean bVal) {
        this.isSuspended = bVal;
    }

    public boolean isSuspended() {
        return this.isSuspended;
    }

    public void setCompleted(boolean bVal) {
        this.isCompleted = bVal;
    }

    public boolean isCompleted() {
        return this.isCompleted;
    }

    public void setSkipped(boolean bVal) {
        this.isSkipped = bVal;
    }

    public boolean isSkipped() {
        return this.isSkipped;
    }

    /**
     * The same lazy pattern as addPriorityOption: the list is created on the first call and the
     * flag is set with it.
     */
    public void addStatusOption(String text) {
        if (!this.hasStatusOptions()) {
            this.statusOptions = new java.util.ArrayList();
            this.hasStatusOptions = true;
        }

        this.statusOptions.add(text);
    }

    public java.util.ArrayList getStatusOptions() {
        // Like getPriorityOptions, this gives a shallow copy, or a new empty list when no status
        // option was added.
        return (this.hasStatusOptions()) ? (java.util.ArrayList) this.statusOptions.clone()
                                         : new java.util.ArrayList();
    }

    public boolean hasStatusOptions() {
        return this.hasStatusOptions;
    }

    private void setUpdate(boolean allowUpdate) {
        this.allowUpdate = allowUpdate;
    }

    public boolean isUpdateAllowed() {
        return this.allowUpdate;
    }

    private void setRollback(boolean allowRollback) {
        this.allowRollback = allowRollback;
    }

    public boolean isRollbackAllowed() {
        return this.allowRollback;
    }

    public boolean hasActions() {
        return this.hasActions;
    }

    /**
     * Unlike the option getters, this returns the internal list itself, which is null until
     * addAction is first called; check hasActions first.
     */
    public java.util.ArrayList getActions() {
        return this.actions;
    }

    public void addAction(String text) {
        if (!this.hasActions()) {
            // The capacity of 9 is only the starting size; the list grows past it.
            this.actions = new java.util.ArrayList(9);
            this.hasActions = true;
        }

        this.actions.add(text);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType(String wsType) {
        // For example, "AND-JOIN" gives 104, while "and-join", a null or an unlisted name finds no
        // entry and gives ATOMIC (102).
        Integer i = (Integer) typeLookupMap.get(wsType);
        this.type = ((i == null) ? Workstep.ATOMIC : i.intValue());
    }

    public int getType() {
        return this.type;
    }

    /**
     * A reverse lookup by linear scan; because all fourteen codes are distinct, at most one key
     * matches and HashMap order does not matter. For example, 103 gives "PARALLEL-SPLIT", and a
     * code set with setType(int) that is not in the map gives null.
     */
    public String getStrType() {
        Iterator typeIterator = null;
        String key = null;
        String type = null;
        if (typeLookupMap != null && typeLookupMap.size() > 0) {
            typeIterator = typeLookupMap.keySet().iterator();
            while (typeIterator.hasNext()) {
                key = (String) typeIterator.next();
                if (((Integer) typeLookupMap.get(key)).intValue() == this.type) {
                    type = key;
                    break;
                }
            }
        }
        return type;
    }

    /**
     * The loop counter is only stored here; nothing in this class changes or reads it.
     */
    public void setLoopCounter(long loopcounter) {
        this.loopCounter = loopcounter;
    }

    public long getLoopCounter() {
        return this.loopCounter;
    }
  
    public void setPreConditionWait(boolean b) {
    	this.isPreConditionWait = b;
    }
    
    public boolean isPreConditionWait() {
    	return this.isPreConditionWait;
    }
    
    public void setActivationWait(boolean b) {
    	this.isActivationWait = b;
    }
    
    public boolean isActivationWait() {
    	return this.isActivationWait;
    }
    
    public void setWaiting(boolean b) {
    	this.isWaiting = b;
    }
    
    public boolean isWaiting() {
    	return this.isWaiting;
    }
    
    public void setTerminated(boolean bVal) {
        this.isTerminated = bVal;
    }
    public boolean isTerminated() {
        return this.isTerminated;
    }

    public void setMessagePublisher(boolean bVal) {
        this.isMessagePublisher = bVal;
    }
    public boolean isMessagePublisher() {
        return this.isMessagePublisher;
    }

    public void setMessageSubscriber(boolean bVal) {
        this.isMessageSubscriber = bVal;
    }

    public boolean isMessageSubscriber() {
        return this.isMessageSubscriber;
    }
    
    public void setActualPerformer(String actualPerformer){
        this.actualPerformer = actualPerformer;
    }
    
    public String getActualPerformer(){
        return this.actualPerformer;
    }
    
    /**
     * Like the other wait flags, this is set only by its setter and has no link to status or the
     * other flags.
     */
    public boolean isMonitoringWait() {
        return isMonitoringWait;
    }

    public void setMonitoringWait(boolean isMonitoringWait) {
        this.isMonitoringWait = isMonitoringWait;
    }

    /**
     * Set only through setActualDuration and kept apart from estimatedDuration; this class never
     * derives it from lStartTime and lEndTime.
     */
    public long getActualDuration() {
        return actualDuration;
    }

    public void setActualDuration(long actualDuration) {
        this.actualDuration = actualDuration;
    }
    
    /**
     * Gives the stored value, which is "" after the Start and End blanking and may be blank.
     */
    public String getEstimatedDurationValue() {
        return this.estimatedDuration;
    }
}
