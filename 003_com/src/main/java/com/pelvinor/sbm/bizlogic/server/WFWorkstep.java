/*
 * Models one step of a workflow process template: its type tag, its links to other steps, the
 * dataslots it reads and writes, its performer, its conditions and scripts, its activation delay
 * and its overdue actions. Steps are wired through WFLink objects kept in incoming and outgoing
 * vectors. Most lookups and checks go through the parent WFProcess, so the parent must be set
 * before nearly any setter or validator is called. Setters check single values as they arrive, and
 * setAttributes applies a batch and then pushes the template to ProcessControl. validate() runs
 * the whole-step checks in a fixed order and reorders the links by name along the way. Some
 * derived values, such as the next join or end step IDs and the slot mapping lists, are computed
 * on first use and cached.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.common.script.ScriptBuilder;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMapping;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMappingList;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscription;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.server.svo.TimerAction;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BOExpression;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class WFWorkstep extends WFAppObject {

	static final long serialVersionUID = -1817298055148513715L;
	// special dataslot reserved for pase
	private static final String CREATOR = "CREATOR", PROCESSNAME = "PROCESSNAME", WORKSTEPNAME = "WORKSTEPNAME",
			PRIORITY = "PRIORITY", STARTTIME = "STARTTIME", ALLDATASLOTS = "ALLDATASLOTS";
	/**
	 * Performer text that is accepted without any slot lookup; checkPerformer and
	 * validateSinglePerformer match it ignoring case.
	 */
	private static final String CREATOR_AT = "@CREATOR";

	/**
	 * Performer expression exactly as given to setPerformer, including any script marker;
	 * checkPerformer reads it for adapter (107) and atomic (102) steps.
	 */
	String hasPerformer = null;
	/**
	 * Optional duration reference; checkMappedDuration only checks it when BLUtil.isParameter
	 * accepts it, and in that case the named slot must be a long slot.
	 */
	private String mappedDuration = null;
	long duration;
	int priority;
	/**
	 * activateAfter and activateAt hold either number text or a mapped slot reference; the setters
	 * allow at most one of them to be non-blank at a time.
	 */
	String mappedPriority = null, activateAfter, activateAt;

	/**
	 * Raw limit as stored by setActivationLimit; getActivationLimit reinterprets some values.
	 */
	private int activationLimit;

	public int getActivationLimit() {
		// Example: 5 gives 5 and -1 gives -1 unchanged, while 0 or -7 fall back to the engine-wide
		// maximum loop counter from BLUtil, so callers never see 0 or any value below -1.
		if (activationLimit < -1 || activationLimit == 0) {
			return BLUtil.self().getMaxWSLoopCounter();
		}

		return activationLimit;
	}

	/**
	 * -1 means no type; validatePreCondition sets 200 for plain conditions, 201 for script text
	 * and 203 for Java code.
	 */
	int preconditionType = -1;
	/**
	 * precondition keeps the text (trimmed, and reformatted for plain conditions), while
	 * preconditionCode holds the extracted or generated code that getPreCondition returns for
	 * types 201 and 203.
	 */
	String precondition = null, preconditionCode = null;
	/**
	 * Step kind; the is...() methods below compare it with fixed numbers (for example 100 initial,
	 * 101 finish, 106 decision), and validate() rejects any tag BLUtil.validWorkStepType does not
	 * accept.
	 */
	int typeTag;
	String instruction;

	/**
	 * Slot maps are keyed by the step's dataslot name, and the setInputSlots note says each value
	 * names the mapped slot, with '@' for globals. The LinkedHashMap defaults keep insertion
	 * order, but setInputSlots and setOutputSlots replace them with whatever map the caller
	 * passes. The query maps link a slot name to a query ID.
	 */
	HashMap inputSlots = new LinkedHashMap(),
			// DS - QueryId Map
			outputSlots = new LinkedHashMap(), inputSlotsQuery = new HashMap(), outputSlotsQuery = new HashMap();

	/**
	 * Lists of WFLink; checkConnections replaces both with new vectors sorted by the other end's
	 * step name, so a vector taken earlier from getOutConnections or getInConnections is no longer
	 * the one the step uses.
	 */
	Vector hasIncoming, hasOutgoing;

	/**
	 * Owning process template; most methods dereference it without a null check, so
	 * setParentProcess must come first.
	 */
	WFProcess parentProcess;

	String milestoneName;

	/**
	 * Either a plain value or a parameter reference, which getRealPerformingApp resolves against
	 * the process slots.
	 */
	Object performingApp;

	/**
	 * Created lazily by initJavaScriptObject or setCompFunction; it holds the performer,
	 * precondition, pre, post and compensation scripts, and null means none of them was set.
	 */
	WFJavaScript wsjscript;

	/**
	 * Only setRollbackPoint changes this, and only for certain step types; setDSCopyNames and
	 * reactivation targets require it to be true.
	 */
	private boolean rollbackPoint = false;

	/**
	 * setDSCopyNames stores null instead of an empty vector.
	 */
	private Vector dsCopyNames = null;

	public Hashtable dsCopies = null;

	/**
	 * Name of a step in the same process that is a rollback point; null when no reactivation
	 * target is set.
	 */
	private String reactivateWorkStepName = null;

	/**
	 * Names of the slots read by the precondition and by the pre and post scripts, as collected by
	 * validatePreCondition, setPreFunction and setPostFunction.
	 */
	Vector preCondReadDS, preJSReadDS, postJSReadDS;

	/**
	 * Set to true by checkPreCondReadDS when the precondition reads a global slot, or when a
	 * script or Java precondition lists no read slots; in this class only the public setter can
	 * set it back to false.
	 */
	private boolean isPreCondReferGlobalDS = false;

	/**
	 * Blank values are stored as null, so hasTimeoutFlow needs only a null check.
	 */
	private String timeoutFlow = null;
	/**
	 * Overdue escalations; null means none are configured, which getOverDueEscalationCount reports
	 * as -1 and getMaxOverDueTimes as 0.
	 */
	TimerActionList timerActions = null;

	/**
	 * Only read by isInLineTask in this class.
	 */
	boolean inLineTask = false;
	/**
	 * setSkipCondition stores the text and the type; validateSkipCondition fills the code.
	 */
	String skipcondition = null, skipconditionCode = null;
	int skipconditionType = -1;

	/**
	 * Loop condition text, code and type follow the same split as the skip condition; the counter
	 * slot name is stored separately and only reported by getAttributes when a loop condition
	 * exists.
	 */
	String loopCondition = null, loopConditionCode = null;
	int loopConditionType = -1;
	String loopConditionCounterDS = null;

	/**
	 * Caches for getNextAndJoinWSID and isNextEndWS; null means not yet computed, and because they
	 * are transient they are recomputed after deserialization.
	 */
	private transient Long nextAndJoinWSID = null;
	private transient Long nextEndWSID = null;

	/**
	 * Built lazily from inputSlots and outputSlots by their getters unless set explicitly; once
	 * built they are not rebuilt when the slot maps change.
	 */
	private DataSlotMappingList inputDSMapping, outputDSMapping;

	/**
	 * List of Messages that a WS is subscribed to
	 */
	private MessageSubscriptionList MessageSubscriptionList;

	/**
	 * Exclusive flag with a plain getter and setter; nothing else in this class reads it.
	 */
	private boolean exclusiveDecision = false;

	private String inlineBlockName = null;

	/**
	 * Alert names defined for this step, keyed by the step state in which they
	 * are to be sent.
	 */
	private Map<Integer, ArrayList<String>> alertNamesForState = null;

	/**
	 * Stores whether current activity step is non-executable step i.e. monitor.
	 */
	private boolean isMonitorStep = false;

	/**
	 * Stores whether activity (step) waiting for any other event (Message / Signal /
	 * Data Activate) after being Created or Pending. This will be set to true if the
	 * activity is pending for any event.
	 */
	private boolean waitForActivateEvent = false;

	/**
	 * Set of alert names with a plain getter and setter; nothing in this class reads it otherwise.
	 */
	private Set<String> smsAlertName = null;

	/**
	 * The default constructor leaves typeTag at 0 until setType is called; both constructors start
	 * with empty link lists and state 15.
	 */
	public WFWorkstep() {
		hasIncoming = new Vector();
		hasOutgoing = new Vector();
		BLConstants consts = BLControl.consts;
		state = 15;
	}

	public WFWorkstep(int type) {
		hasIncoming = new Vector();
		hasOutgoing = new Vector();
		typeTag = type;
		BLConstants consts = BLControl.consts;
		state = 15;
	}

	public boolean hasSkipCondition() {
		if (skipcondition == null)
			return false;
		return true;
	}

	void setInlineBlockName(String name) {
		// Null or blank names are rejected; the error arguments call parentProcess.getName(), so
		// the parent must already be set.
		if (name == null || name.trim().isEmpty()) {
			throw new BizLogicException("BizLogic_ERR_4504", "WFWorkstep.setInlineBlockName()",
					new Object[] { parentProcess.getName(), "InlineBlock", name, getName(),
							BLUtil.getStringWSType(getType()) });
		}
		this.inlineBlockName = name;
	}

	String getInlineBlockName() {
		return this.inlineBlockName;
	}

	public boolean isWithinInlineBlock() {
		if (inlineBlockName != null)
			return true;
		return false;
	}

	void setSkipCondition(String condition, int type) {
		// Type -1, null or blank text is treated as removal of the condition rather than as an
		// error.
		if (type == -1 || condition == null || condition.trim().isEmpty()) {
			// reset skip expression
			skipcondition = null;
			skipconditionType = -1;
		} else {
			// Only primary steps may carry a skip condition, which excludes start, finish,
			// connectors and inline block bounds; the type must also be one of the accepted
			// expression types.
			if (!isPrimaryWS())
				throw new BizLogicException("BizLogic_ERR_3722", "WFWorkstep.setSkipCondition",
						new Object[] { getWSType(), parentProcess.getName() });
			if (!isValidExpressionType(type)) {
				throw new BizLogicException("BizLogic_ERR_3723", "WFWorkstep.setSkipCondition",
						new Object[] { condition, getWSType(), parentProcess.getName() });
			}
			// Stored trimmed; generating code and checking syntax wait until
			// validateSkipCondition.
			this.skipcondition = condition.trim();
			this.skipconditionType = type;

			BLControl.logger.infoKey("BizLogic_ERR_3226", new Object[] { parentProcess.getName(), getName(),
					this.skipcondition, Integer.valueOf(this.skipconditionType) });
		}
	}

	public boolean hasLoopCondition() {
		if (loopCondition == null)
			return false;
		return true;
	}

	void setLoopCondition(String condition, int type) {
		// Same removal rule as the skip condition: type -1 or blank text clears the loop condition
		// and its type.
		if (type == -1 || condition == null || condition.trim().isEmpty()) {
			loopCondition = null;
			loopConditionType = -1;
		} else {
			// Loop conditions are also limited to primary steps and to the accepted expression
			// types, with their own error keys.
			if (!isPrimaryWS())
				throw new BizLogicException("BizLogic_ERR_3666", "WFWorkstep.setLoopCondition",
						new Object[] { getWSType(), parentProcess.getName() });
			if (!isValidExpressionType(type)) {
				throw new BizLogicException("BizLogic_ERR_3667", "WFWorkstep.setLoopCondition",
						new Object[] { condition, getWSType(), parentProcess.getName() });
			}
			this.loopCondition = condition.trim();
			this.loopConditionType = type;

			BLControl.logger.infoKey("BizLogic_ERR_3153", new Object[] { parentProcess.getName(), getName(),
					this.loopCondition, Integer.valueOf(this.loopConditionType) });
		}
	}

	/**
	 * Accepts only 200, 201, 203 and 205; validatePreCondition uses 200 for plain, 201 for script
	 * and 203 for Java code, and the skip and loop validators copy 205 text straight into the code
	 * field.
	 */
	private boolean isValidExpressionType(int type) {
		if (type == 200 || type == 201 || type == 203 || type == 205)
			return true;
		return false;
	}

	void setLoopConditionCounterDSName(String dsName) {
		this.loopConditionCounterDS = dsName;
	}

	public String getLoopConditionCounterDSName() {
		return this.loopConditionCounterDS;
	}

	public boolean isInLineTask() {
		return inLineTask;
	}

	/**
	 * Adds an output link from this workstep to the given workstep
	 * 
	 * @param c
	 *            out link of type WFLink
	 */
	public void addOutConnection(WFLink c) {
		hasOutgoing.addElement(c);
	}

	/**
	 * Adds an input link to this workstep from the given workstep
	 * 
	 * @param c
	 *            in link of type WFLink
	 */
	public void addInConnection(WFLink c) {
		hasIncoming.addElement(c);
	}

	/**
	 * Removes an existing output link to the given workstep
	 * 
	 * @param c
	 *            out link of type WFLink
	 */
	public void removeOutConnection(WFLink c) {
		hasOutgoing.removeElement(c);
	}

	/**
	 * Removes an existing input link from the given workstep
	 * 
	 * @param c
	 *            in link of type WFLink
	 */
	public void removeInConnection(WFLink c) {
		hasIncoming.removeElement(c);
	}

	/**
	 * Returns a vector of out links to this workstep from given workstep
	 */
	public Vector getOutConnections() {
		return hasOutgoing;
	}

	/**
	 * Returns a vector of in links to this workstep from given workstep
	 */
	public Vector getInConnections() {
		return hasIncoming;
	}

	public Vector getNextWorksteps() {
		Vector ws = new Vector();
		WFLink c;
		for (int x = 0; x < hasOutgoing.size(); x++) {
			c = (WFLink) hasOutgoing.elementAt(x);
			// Timeout-flow links are left out here, unlike getNextWorkstepsNames, which lists the
			// target of every outgoing link.
			if (!c.isTimeoutFlow())
				ws.addElement(c.getTarget());
		}
		return ws;
	}

	/**
	 * Returns a vector of next worksteps names
	 */
	public Vector getNextWorkstepsNames() {
		Vector wsnamelist = new Vector();
		WFLink c;
		for (int x = 0; x < hasOutgoing.size(); x++) {
			c = (WFLink) hasOutgoing.elementAt(x);
			wsnamelist.addElement(c.getTarget().getName());
		}
		return wsnamelist;
	}

	/**
	 * Returns a vector of previous worksteps names
	 */
	public Vector getPreviousWorkstepsNames() {
		Vector wsnamelist = new Vector();
		WFLink c;
		for (int x = 0; x < hasIncoming.size(); x++) {
			c = (WFLink) hasIncoming.elementAt(x);
			wsnamelist.addElement(c.getSource().getName());
		}
		return wsnamelist;
	}

	public Vector getPreviousWorksteps() {
		Vector ws = new Vector();
		WFLink c;
		for (int x = 0; x < hasIncoming.size(); x++) {
			c = (WFLink) hasIncoming.elementAt(x);
			ws.addElement(c.getSource());
		}
		return ws;
	}

	public boolean isInitialWorkstep() {
		if (typeTag == 100)
			return true;
		return false;
	}

	public boolean isFinishWorkstep() {
		if (typeTag == 101)
			return true;
		return false;
	}

	public boolean isAtomic() {
		if (typeTag == 102)
			return true;
		return false;
	}

	public boolean isSubProcess() {
		if (typeTag == 108)
			return true;
		return false;
	}

	public boolean isAdapter() {
		if (typeTag == 107)
			return true;
		return false;
	}

	public boolean isSplit() {
		if (typeTag == 103)
			return true;
		return false;
	}

	public boolean isAndJoin() {
		if (typeTag == 104)
			return true;
		return false;
	}

	public boolean isOrJoin() {
		if (typeTag == 105)
			return true;
		return false;
	}

	public boolean isXORJoin() {
		if (typeTag == 113)
			return true;
		return false;
	}

	public boolean isDecision() {
		if (typeTag == 106)
			return true;
		return false;
	}

	public boolean isInlineBlock() {
		if (typeTag == 114)
			return true;
		return false;
	}

	public boolean isInlineBlockStart() {
		if (typeTag == 115)
			return true;
		return false;
	}

	public boolean isInlineBlockEnd() {
		if (typeTag == 116)
			return true;
		return false;
	}

	public boolean isMessageSubscriberWS() {
		if (typeTag == 110)
			return true;
		return false;
	}

	public boolean isMessagePublisherWS() {
		if (typeTag == 111)
			return true;
		return false;
	}

	public void setExclusive(boolean exclusive) {
		this.exclusiveDecision = exclusive;
	}

	public boolean isExclusive() {
		return this.exclusiveDecision;
	}

	/**
	 * Connectors are split, OR join, AND join, decision and XOR join (tags 103, 105, 104, 106,
	 * 113); none of them is a primary step.
	 */
	public boolean isConnectorWS() {
		return (isSplit() || isOrJoin() || isAndJoin() || isDecision() || isXORJoin());
	}

	/**
	 * Any tag other than initial, finish, a connector or an inline block start or end counts as
	 * primary, which includes atomic, adapter, subprocess, message and inline block steps.
	 */
	public boolean isPrimaryWS() {
		return !(isInitialWorkstep() || isFinishWorkstep() || isConnectorWS() || isInlineBlockStart()
				|| isInlineBlockEnd());
	}

	protected final void setType(int t) {
		typeTag = t;
	}

	public int getType() {
		return typeTag;
	}

	public final void setParentProcess(WFProcess p) {
		parentProcess = p;
	}

	protected final WFProcess getParentProcess() {
		return parentProcess;
	}

	public final String getProcessName() {
		return parentProcess.getName();
	}

	public void setPreCondReadDS(Vector preds) {
		preCondReadDS = preds;
	}

	public Vector getPreCondReadDS() {
		return preCondReadDS;
	}

	public void setPreJSReadDS(Vector prejsds) {
		preJSReadDS = prejsds;
	}

	public Vector getPreJSReadDS() {
		return preJSReadDS;
	}

	public void setPostJSReadDS(Vector postjsds) {
		postJSReadDS = postjsds;
	}

	public Vector getPostJSReadDS() {
		return postJSReadDS;
	}

	/**
	 * Callers in this class check the key arrays for null before iterating.
	 */
	public String[] getInputSlotsKeys() {
		return BLUtil.getHashMapKeys(inputSlots);
	}

	public String[] getOutputSlotsKeys() {
		return BLUtil.getHashMapKeys(outputSlots);
	}

	/**
	 * Union of input and output slot names; a name present in both maps appears once, because the
	 * later put replaces the earlier entry.
	 */
	public String[] getSlotKeys() {
		HashMap dsList = new HashMap();
		dsList.putAll(inputSlots);
		dsList.putAll(outputSlots);
		return BLUtil.getHashMapKeys(dsList);
	}

	/**
	 * Returns list of all the input dataslots with all their properties in
	 * Hashtable format
	 */
	public Hashtable getInputDataslotList() {
		String[] dsNames = getInputSlotsKeys();
		return getDataSlotList(dsNames);
	}

	/**
	 * Returns list of all the output dataslots with all their properties in
	 * Hashtable format
	 */
	public Hashtable getOutputDataslotList() {
		String[] dsNames = getOutputSlotsKeys();
		return getDataSlotList(dsNames);
	}

	/**
	 * Returns list of all the dataslots with all their properties in
	 * Hashtable format
	 */
	public Hashtable getDataslotList() {
		String[] dsNames = getSlotKeys();
		return getDataSlotList(dsNames);
	}

	/**
	 * Returns list of all the dataslots with all their properties in
	 * Hashtable format
	 */
	private Hashtable getDataSlotList(String[] dsNameList) {
		// Any exception stops the loop, is logged and is raised to the caller, so no partial
		// table is returned.
		Hashtable dataslotList = new Hashtable();

		// A null name list yields an empty table instead of an error.
		if (dsNameList == null)
			return dataslotList;

		WFDataslot d = null;
		try {
			for (int x = 0; x < dsNameList.length; x++) {
				d = getDataslot(dsNameList[x]);
				dataslotList.put(dsNameList[x], getDataslotInfo(d));
			}
		} catch (Exception E) {
			BLControl.logger.error(E.getMessage(), E);
			throw new BizLogicException("BizLogic_ERR_1694", "WFWorkstep.getDataSlotList",
					new Object[] { "getDataSlotList", E.getMessage() }, E);
		}
		return dataslotList;
	}

	/**
	 * Returns dataslot info as a Vector
	 */
	private Vector getDataslotInfo(WFDataslot d) {
		// The vector holds the type, then the value as text or the literal "NULL", then the
		// choices, but only for double, long, URL or string slots that have them. Example: a slot
		// with value "abc" and no choices gives two elements, its type and "abc".
		Vector v = new Vector();
		v.addElement(d.getType());
		// TODO is this check required?
		if (d.getValue() != null) {
			v.addElement(d.getValue().toString());
		} else {
			v.addElement("NULL");
		}
		if (d.isDouble() || d.isLong() || d.isURL() || d.isString()) {
			if (d.hasChoices()) {
				v.addElement(d.getChoices());
			}
		}
		return v;
	}

	/**
	 * Returns the object dataslots among the input and output slots of this
	 * workstep.
	 */
	public Vector getObjectDataSlotList() {
		// A slot named in both the input and the output map is added twice; names for which
		// getDataslot returns null are skipped.
		WFDataslot ds = null;
		Vector objDSList = new Vector();
		String[] dsNames = getInputSlotsKeys();

		if (dsNames != null) {
			for (int ix = 0; ix < dsNames.length; ix++) {
				ds = getDataslot(dsNames[ix]);
				if (ds != null && ds.isObject()) {
					objDSList.add(ds);
				}
			}
		}
		dsNames = getOutputSlotsKeys();
		if (dsNames != null) {
			for (int ix = 0; ix < dsNames.length; ix++) {
				ds = getDataslot(dsNames[ix]);
				if (ds != null && ds.isObject()) {
					objDSList.add(ds);
				}
			}
		}
		return objDSList;
	}

	/**
	 * Sets the mapping of dataslots.
	 * <p>
	 * The <strong>Key</strong> of this HashMap must contain the name of the
	 * dataslot as defined in WSP and the <strong>value</strong> must contain
	 * the name of the dataslot as defined in WSP.
	 * <p>
	 * However, global dataslot names must be appended with '@' sign at the
	 * beginning. For example, the local dataslot 'Supplier' which is mapped to
	 * the global dataslot 'DS_Supplier' has the <strong>Key</strong> --
	 * 'Supplier' and <strong>value</strong> -- '@DS_Supplier'
	 * <p>
	 * <u>Note:</u> If a dataslot is trying to be mapped to a global dataslot
	 * which is not defined in the master-workflow's corresponding process
	 * template, then it will return error
	 */

	// set Input Slots
	public synchronized void setInputSlots(HashMap ids) {
		// Names are checked against the process only once it is activated, and before that any map
		// is accepted. The map is stored as given, replacing the default LinkedHashMap.
		if (parentProcess.isActivated()) {
			validateDataslots(ids);
		}
		inputSlots = ids;
	}

	public HashMap getInputSlotsMapping() {
		return inputSlots;
	}

	public synchronized void setInputSlotsQuery(HashMap dsQueries) {
		// A null map is ignored and the current query map stays, so getInputSlotQueryId never
		// works on a null map; it returns null for a slot with no query.
		if (dsQueries != null) {
			inputSlotsQuery = dsQueries;
		}
	}

	public String getInputSlotQueryId(String dsName) {
		return (String) inputSlotsQuery.get(dsName);
	}

	// set Output Slots
	public synchronized void setOutputSlots(HashMap ods) {
		if (parentProcess.isActivated()) {
			validateDataslots(ods);
		}
		outputSlots = ods;
	}

	public HashMap getOutputSlotsMapping() {
		return outputSlots;
	}

	public synchronized void setOutputSlotsQuery(HashMap dsQueries) {
		if (dsQueries != null) {
			outputSlotsQuery = dsQueries;
		}
	}

	public String getOutputSlotQueryId(String dsName) {
		return (String) outputSlotsQuery.get(dsName);
	}

	/**
	 * Only keys are checked; the first name the process does not know aborts with
	 * Bizlogic_ERR_3706, otherwise the result is true.
	 */
	private boolean validateDataslots(HashMap ds) {
		Set set = ds.keySet();
		String dsName = null;
		Iterator i = set.iterator();
		while (i.hasNext()) {
			dsName = (String) i.next();
			if (parentProcess.isDataslotExist(dsName) == false) {
				throw new BizLogicException("Bizlogic_ERR_3706", "WFWorkstep.validateDataslots",
						new Object[] { dsName, getName(), parentProcess.getName() });
			}
		}
		return true;
	}

	public boolean hasThisOutput(String dsName) {
		// Null maps or null names give false instead of an error.
		if (outputSlots == null || dsName == null)
			return false;
		else
			return outputSlots.containsKey(dsName);
	}

	public boolean hasThisInput(String dsName) {
		if (inputSlots == null || dsName == null)
			return false;
		else
			return inputSlots.containsKey(dsName);
	}

	public WFDataslot getDataslot(String dsn) throws BizLogicException {
		BLConstants consts = BLControl.consts;
		WFProcess pt = getParentProcess();
		if (dsn != null && pt != null) {
			// Names starting with '@' are reserved system slots: the rest is uppercased and
			// matched, and each call builds a new WFDataslot holding the current value. Example:
			// "@creator" becomes CREATOR and returns a STRING slot with the process creator. Plain
			// names are passed on to the process.
			if (dsn.startsWith("@")) {
				String tmp = dsn.substring(1).toUpperCase();

				if (CREATOR.equals(tmp)) {
					return new WFDataslot(tmp, "STRING", pt.getCreator(), null, null);
				} else if (PROCESSNAME.equals(tmp)) {
					return new WFDataslot(tmp, "STRING", pt.getName(), null, null);
				} else if (WORKSTEPNAME.equals(tmp)) {
					return new WFDataslot(tmp, "STRING", this.getName(), null, null);
				} else if (PRIORITY.equals(tmp)) {
					// since priority is int, but we need a string for further checks
					return new WFDataslot(tmp, "STRING", SBMUtil.self().getStringPriority(getPriority()),
							null, null);
				}
				// put more if condition here for additional reserved ds
				else if (STARTTIME.equals(tmp)) {
					// STARTTIME and the process instance ID both come back as LONG slots holding
					// 0; the instance ID and template name tests compare the whole name with its
					// '@' ignoring case.
					return new WFDataslot(tmp, "LONG", 0L, null, null);
				} else if ("@PROCESS_INSTANCE_ID".equalsIgnoreCase(dsn)) {
					return new WFDataslot(tmp, "LONG", 0L, null, null);
				} else if ("@PROCESS_TEMPLATE_NAME".equalsIgnoreCase(dsn)) {
					return new WFDataslot(tmp, "STRING", pt.getName(), null, null);
				} else if (ALLDATASLOTS.equals(tmp)) {
					// ALLDATASLOTS wraps the map from createCompleteDSlist in an OBJECT slot.
					HashMap hm = createCompleteDSlist();
					return new WFDataslot(tmp, "OBJECT", hm, null, null);
				}

				else {
					// Any other '@' name is rejected; a null name or a missing parent also ends in
					// BizLogic_ERR_570, with "null" as the slot argument.
					throw new BizLogicException("BizLogic_ERR_570", "WFWorkstep.getDataslot",
							new String[] { parentProcess.getName(), tmp });
				}
			} else
				return pt.getDataslot(dsn);
		} else
			throw new BizLogicException("BizLogic_ERR_570", "WFWorkstep.getDataslot",
					new String[] { parentProcess.getName(), "null" });
	}


	private HashMap createCompleteDSlist() {
		// Adds PROCESSNAME and WORKSTEPNAME entries to the map returned by getAllDataSlots,
		// overwriting any process slot stored under the same key in that map.
		HashMap hm = getParentProcess().getAllDataSlots();
		hm.put(PROCESSNAME, getParentProcess().getName());
		hm.put(WORKSTEPNAME, this.getName());
		return hm;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getRealInstruction() {
		// When the instruction is a parameter reference, the current value of the referenced slot
		// is returned as text, or null when that slot holds null; otherwise the stored text is
		// returned unchanged.
		if (instruction != null && BLUtil.isParameter(instruction)) {
			String tmp = BLUtil.getParameter(instruction);
			Object inst = parentProcess.getSlotValue(tmp);
			return inst != null ? inst.toString() : null;
		}
		return instruction;
	}

	public synchronized void setInstruction(String instruction) {
		String processName = this.getProcessName();
		// Passed through BLUtil.trim with the process name, the field label and the configured
		// maximum instruction size before it is stored.
		this.instruction = BLUtil.trim(processName, "INSTRUCTION", instruction,
				BLControl.util.MAX_INSTRUCTION_SIZE);
	}

	public String getPerformer() {
		return hasPerformer;
	}

	public Object getPerformingApp() {
		return performingApp;
	}

	public Object getRealPerformingApp() {
		// Same resolution as getRealInstruction, but the slot value is returned as an object
		// rather than as text.
		if (performingApp != null && BLUtil.isParameter(performingApp.toString())) {
			String tmp = BLUtil.getParameter((String) performingApp);
			return parentProcess.getSlotValue(tmp);
		}
		return performingApp;
	}

	public void setPerformingApp(Object p) {
		performingApp = p;
	}

	public boolean isPreCondReferGlobalDS() {
		return isPreCondReferGlobalDS;
	}

	public void setIsPreCondReferGlobalDS(boolean bvalue) {
		isPreCondReferGlobalDS = bvalue;
	}

	public void checkPreCondReadDS() {
		// Script (201) and Java (203) preconditions with no detected read slots are treated as
		// reading global slots, and the method returns at once.
		if (preconditionType == 203 || preconditionType == 201) {
			if (preCondReadDS == null || preCondReadDS.isEmpty()) {
				setIsPreCondReferGlobalDS(true);
				return;
			}
		}
		// Otherwise the flag is raised if any listed slot is global; it is never cleared here, so
		// an earlier true stays. Each name is looked up in the process, so the list should hold
		// only existing slot names.
		if (preCondReadDS != null) {
			String dsName = null;
			boolean isFirstTime = true;
			WFDataslot ds = null;
			for (int ix = preCondReadDS.size() - 1; ix >= 0; ix--) {
				dsName = (String) preCondReadDS.elementAt(ix);
				ds = parentProcess.getDataslot(dsName);
				if (ds.isGlobal() && isFirstTime) {
					setIsPreCondReferGlobalDS(true);
					isFirstTime = false;
				}

			}
		}
	}

	public final String getPreCondition() {
		// Script and Java preconditions return the extracted code; every other type returns the
		// condition text.
		if (preconditionType == 203 || preconditionType == 201)
			return preconditionCode;
		else
			return precondition;
	}

	public final String getPreCondExpression() {
		return precondition;
	}

	public final int getPreConditionType() {
		return preconditionType;
	}

	public boolean isMilestone() {
		// A blank name counts as no milestone.
		return ((milestoneName != null) && (milestoneName.trim().length() != 0));
	}

	public String getMilestoneName() {
		return milestoneName;
	}

	public String getMilestoneDescription() {
		if (milestoneName != null) {
			return getParentProcess().getMilestoneDescription(milestoneName);
		}
		return null;
	}

	void setMilestoneName(String name) {
		// The milestone must be defined in the parent process before a step can refer to it.
		if (getParentProcess().hasMilestone(name) == false) {
			throw new BizLogicException("Bizlogic_ERR_3705", "WFWorkstep.getMilestone(name)",
					new Object[] { name, this.getProcessName() });
		}
		milestoneName = name;
	}

	public void setTimeoutFlow(String timerws) {
		timeoutFlow = timerws;
		if (timeoutFlow != null && timeoutFlow.trim().isEmpty())
			timeoutFlow = null;
	}

	public String getTimeoutFlow() {
		return timeoutFlow;
	}

	public boolean hasTimeoutFlow() {
		if (timeoutFlow != null)
			return true;
		return false;
	}

	/**
	 * Sets List of Subscription object to WS
	 * 
	 * @param messageSubscriptionList
	 */
	public void setMessageSubscriptionList(MessageSubscriptionList messageSubscriptionList) {
		this.MessageSubscriptionList = messageSubscriptionList;

	}

	private void validateSubscription() {
		// Each subscription's message mapping list goes through validateSubscriptionMapping; a
		// missing subscription list or message list is skipped.
		if (MessageSubscriptionList != null) {
			List subscriptionList = MessageSubscriptionList.getSubscribedMessages();
			if (subscriptionList != null) {
				for (Object element : subscriptionList) {
					MessageSubscription subscription = (MessageSubscription) element;
					validateSubscriptionMapping(subscription.getMessageMapping());
				}
			}
		}
	}

	/**
	 * Publishers read from COPY_FROM; all other steps write to COPY_TO. An '@' entry names a slot:
	 * a subscriber may not write into a system slot, and a non-system slot must exist in the
	 * process and may not be a document. A plain-text entry is rejected for subscribers. For other
	 * steps such an entry is skipped and the later entries are still checked.
	 */
	protected void validateSubscriptionMapping(List mappingList) {
		if (mappingList == null)
			return;

		String dsKey = null;

		if (isMessagePublisherWS())
			dsKey = "COPY_FROM";
		else
			dsKey = "COPY_TO";

		for (Object listElement : mappingList) {
			Map mapping = (Map) listElement;
			// Each element must be a Map that contains the chosen key, since startsWith is called
			// on its value.
			String dsName = (String) mapping.get(dsKey);
			if (dsName.startsWith("@")) {
				dsName = dsName.substring(1);

				boolean isSystemDS = BLUtil.self().isSystemDataSlot(dsName);
				if (isMessageSubscriberWS() && isSystemDS)
					throw new BizLogicException("BizLogic_ERR_3078", "WFWorkstep.validateSubscriptionMapping",
							new Object[] { getName(), getParentProcess().getName(), dsName });

				if (!isSystemDS) {
					// A null result from the process lookup means the slot does not exist and is
					// reported as BizLogic_ERR_3070; document slots are refused with
					// BizLogic_ERR_3071.
					WFDataslot ds = parentProcess.getDataslot(dsName, true);

					if (ds == null) {
						throw new BizLogicException("BizLogic_ERR_3070", "WFWorkstep.validateSubscriptionMapping",
								new Object[] { dsName, getName(), getParentProcess().getName() });
					} else if (ds.isDocument()) {
						throw new BizLogicException("BizLogic_ERR_3071", "WFWorkstep.validateSubscriptionMapping",
								new Object[] { dsName, getName(), getParentProcess().getName() });
					}
				}

			} else {
				if (isMessageSubscriberWS())// copying text is not valid for the
											// subscriber
					throw new BizLogicException("BizLogic_ERR_3077", "WFWorkstep.validateSubscriptionMapping",
							new Object[] { getName(), getParentProcess().getName() });

				continue;
			}
		}
	}

	/**
	 * Returns List of Subscription object from WS
	 * 
	 * @return subscriptionList
	 */

	public MessageSubscriptionList getMessageSubscriptionList() {
		// Created on first access with the step and process names, so this getter never returns
		// null; setMessageSubscriptionList(null) is undone by the next call.
		if (MessageSubscriptionList == null)
			MessageSubscriptionList = new MessageSubscriptionList(this.getName(), this.getParentProcess().getName());
		return MessageSubscriptionList;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long d) {
		this.duration = d;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int p) {
		priority = p;
	}

	public String getMappedPriority() {
		return mappedPriority;
	}

	public void setMappedPriority(String priority) {
		this.mappedPriority = priority;
	}

	public String getWSType() {
		return BLUtil.getStringWSType(typeTag);
	}

	public String getActivateAfter() {
		return activateAfter;
	}

	public String getActivateAt() {
		return activateAt;
	}

	public void setActivateAfter(String waitDuration) {
		// Null clears the delay without any further checks.
		if (waitDuration == null) {
			activateAfter = waitDuration;
			return;
		}
		// Rejected if activateAt is already non-blank, so at most one kind of delay is set; an
		// empty activateAt does not block this.
		if (activateAt != null && activateAt.trim().isEmpty() == false) {
			throw new BizLogicException("BizLogic_ERR_780", "WFWorkstep.setActivateAfter(s)",
					new Object[] { getParentProcess().getName(), getName() });
		}
		// A mapped slot is type-checked only once the process is activated; plain text must parse
		// as a long, so "3600" passes while "1h" or " 60" throws BizLogic_ERR_801.
		if (BLUtil.isMappedDataSlot(waitDuration)) {
			if (getParentProcess().isActivated()) {
				validateActivationDelay(waitDuration, true);
			}
		} else {
			try {
				Long.parseLong(waitDuration);
			} catch (NumberFormatException nfe) {
				throw new BizLogicException("BizLogic_ERR_801", "WFWorkstep.setActivateAfter(s)",
						new Object[] { waitDuration, getParentProcess().getName(), getName() });
			}
		}

		// Stored as given, without trimming.
		activateAfter = waitDuration;
	}

	public void setActivateAt(String actTime) {
		if (actTime == null) {
			activateAt = actTime;
			return;
		}
		if (activateAfter != null && activateAfter.trim().isEmpty() == false) {
			throw new BizLogicException("BizLogic_ERR_780", "WFWorkstep.setActivateAt(s)",
					new Object[] { getParentProcess().getName(), getName() });
		}
		// Same rules as setActivateAfter, except that the mapped slot may be a date slot or a long
		// slot, and bad plain text throws BizLogic_ERR_802.
		if (BLUtil.isMappedDataSlot(actTime)) {
			if (getParentProcess().isActivated()) {
				validateActivationDelay(actTime, false);
			}
		} else {
			try {
				Long.parseLong(actTime);
			} catch (NumberFormatException nfe) {
				throw new BizLogicException("BizLogic_ERR_802", "WFWorkstep.setActivateAt(s)",
						new Object[] { getParentProcess().getName(), getName(), actTime });
			}
		}

		activateAt = actTime;
	}

	public boolean isDelayActivation() {
		// Blank strings do not count, so "" in either field means no delay.
		if ((activateAfter != null && activateAfter.trim().isEmpty() == false)
				|| (activateAt != null && activateAt.trim().isEmpty() == false)) {
			return true;
		}
		return false;
	}

	void setReactivateWorkstep(WFWorkstep ws) {
		// The target must already be a rollback point; only its name is stored.
		String wsName = ws.getName();
		if (ws.isRollbackPoint()) {
			reactivateWorkStepName = wsName;
		} else {
			throw new BizLogicException("BizLogic_ERR_2554", "WFWorkstep.setReactivateWorkstep",
					new Object[] { parentProcess.getName(), getName(), wsName, wsName });
		}
	}

	public WFJavaScript getJavaScript() {
		return wsjscript;
	}

	void setID(long id) {
		ID = id;
	}

	public void setAttributes(HashMap hm) {
		// A suspended process rejects every attribute change before any key is applied.
		if (this.getParentProcess().isSuspended()) {
			throw new BizLogicException("BizLogic_ERR_675", "WFWorkstep.setAttributes(hm)",
					new Object[] { getName(), this.getParentProcess().getName() });
		}

		// Keys are applied in HashMap iteration order, which is unspecified; an unknown key throws
		// after earlier keys have been applied, and the template is then not pushed to
		// ProcessControl.
		for (Iterator iter = hm.keySet().iterator(); iter.hasNext();) {
			String key = ((String) iter.next());
			if (key.equals("PERFORMER")) {
				String perf = (String) hm.get(key);
				setPerformer(perf);
			} else if (key.equals("PERFORMINGAPP")) {
				String app = (String) hm.get(key);
				setPerformingApp(app);
			} else if (key.equals("DURATION")) {
				// The value must be a Long; any other type fails with ClassCastException.
				long duration = ((Long) hm.get(key)).longValue();
				setDuration(duration);
			} else if (key.equals("PRECONDITION")) {
				// The type is read from PRECONDITIONTYPE in the same map, defaulting to -1, so key
				// order does not matter here; validatePreCondition may then replace the type based
				// on the text.
				String cond = (String) hm.get(key);
				// set the precondition text so that parseCondition() can refer to it
				// while checking the values of the dataslots
				setPreCondition(cond);

				// react to precondition type change
				if (hm.containsKey("PRECONDITIONTYPE"))
					preconditionType = ((Integer) hm.get("PRECONDITIONTYPE")).intValue();
				else
					// default
					preconditionType = -1;

				validatePreCondition();
			} else if (key.equals("PRESCRIPT")) {
				String script = (String) hm.get(key);
				int preType = -1;
				if (hm.containsKey("PRESCRIPTTYPE"))
					preType = ((Integer) hm.get("PRESCRIPTTYPE")).intValue();
				else
					// default
					preType = -1;

				// Each script type is read together with its script and defaults to -1; the type
				// keys on their own are skipped further down.
				setPreFunction(script, preType);
			} else if (key.equals("POSTSCRIPT")) {
				String script = (String) hm.get(key);
				int postType = -1;
				if (hm.containsKey("POSTSCRIPTTYPE"))
					postType = ((Integer) hm.get("POSTSCRIPTTYPE")).intValue();
				else
					// default
					postType = -1;

				setPostFunction(script, postType);
			} else if (key.equals("COMPSCRIPT")) {
				String script = (String) hm.get(key);
				int compType = -1;
				if (hm.containsKey("COMPSCRIPTTYPE"))
					compType = ((Integer) hm.get("COMPSCRIPTTYPE")).intValue();
				else
					// default
					compType = -1;

				setCompFunction(script, compType);
			} else if (key.equals("REACTIVATEWS")) {
				String name = (String) hm.get(key);
				setReactivateWorkStepName(name);
			} else if (key.equals("INPUTDATASLOTS")) {
				HashMap inputSlots = (HashMap) hm.get(key);
				setInputSlots(inputSlots);
			} else if (key.equals("OUTPUTDATASLOTS")) {
				HashMap outputSlots = (HashMap) hm.get(key);
				setOutputSlots(outputSlots);
			} else if (key.equals("FYI")) {
				Vector fyi = (Vector) hm.get(key);
				getParentProcess().setWSFYI(getName(), fyi);
			} else if (key.equals("ROLLBACK")) {
				boolean rollback = ((Boolean) hm.get(key)).booleanValue();
				setRollbackPoint(rollback);
			} else if (key.equals("INSTRUCTION")) {
				String instr = (String) hm.get(key);
				this.setInstruction(instr);
			} else if (key.equals("MILESTONE_NAME")) {
				milestoneName = (String) hm.get(key);
			} else if (key.equals("MILESTONE_DESC")) {
				// milestone description can not be changed,
				// since it is getting it's value from the containing process
			} else if (key.equals("PRIORITY")) {
				// cannot have priority for a workstep.
			} else if (key.equals("DATASLOTCOPYNAMES")) {
				// setDSCopyNames requires the step to be a rollback point; because key order is
				// unspecified, a ROLLBACK entry in the same map may or may not have been applied
				// first.
				Vector dsNames = (Vector) hm.get(key);
				setDSCopyNames(dsNames);
			}
			// start externalization TimerActions
			else if (key.equals("TIMER_ACTION")) {
				TimerActionList actions = (TimerActionList) hm.get(key);
				setOverDueAction(actions);
			} // end externalization TimerActions
			else if (key.equals("PRECONDITIONTYPE")) {
			} else if (key.equals("ACTIVATEAFTER")) {
				this.setActivateAfter((String) hm.get(key));
			} else if (key.equals("ACTIVATEAT")) {
				this.setActivateAt((String) hm.get(key));
			} else if ((key.equals("PRESCRIPTTYPE"))
					|| (key.equals("POSTSCRIPTTYPE"))
					|| (key.equals("COMPSCRIPTTYPE")))
				;
			else
				throw new BizLogicException("BizLogic_ERR_1517", "WFWorkstep.setAttributes",
						new Object[] { getParentProcess().getName() + ":" + getName(), key, hm.get(key) });
		}

		// Runs once, after every key has been applied, pushing the changed template.
		ProcessControl.updateProcessTemplate(getParentProcess());
	}

	public HashMap getAttributes() {
		// Builds a new map of the step's settings; optional entries (milestone, dynamic instance
		// ID, skip and loop condition, loop counter slot) are only added when present, so readers
		// must handle absent keys. Numbers and flags are stored boxed.
		HashMap attributes = new HashMap();
		attributes.put("WORKSTEPID", getID());
		attributes.put("WORKSTEPNAME", getName());
		attributes.put("PROCESSTEMPLATEID", getParentProcess().getID());
		attributes.put("TYPE", getType());
		attributes.put("PERFORMER", getPerformer());

		// add milestone info, if available
		if (milestoneName != null && !milestoneName.trim().isEmpty()) {
			attributes.put("MILESTONE_NAME", getMilestoneName());
			attributes.put("MILESTONE_DESC", getMilestoneDescription());
		}

		attributes.put("PRIORITY", priority);
		attributes.put("MAPPED_PRIORITY", mappedPriority);

		attributes.put("PERFORMINGAPP", performingApp);
		attributes.put("DURATION", getDuration());
		attributes.put("STATUS", state);
		boolean dynamic = parentProcess.isDynamic();
		attributes.put("DYNAMIC", dynamic);
		attributes.put("ROLLBACK", rollbackPoint);
		if (dynamic)
			attributes.put("DYNAMICINSTANCEID", parentProcess.dynamicinstanceid);

		attributes.put("ACTIVATEAFTER", activateAfter);
		attributes.put("ACTIVATEAT", activateAt);
		attributes.put("MAPPED_DURATION", mappedDuration);
		attributes.put("MESSAGE_SUBSCRIPTION_LIST", MessageSubscriptionList);
		attributes.put("FYI", getParentProcess().getWSFYI(getName()));

		if (hasSkipCondition())
			attributes.put("SKIPCONDITION", skipcondition);

		if (hasLoopCondition()) {
			attributes.put("LOOPCONDITION", loopCondition);
			if (this.getLoopConditionCounterDSName() != null)
				attributes.put("LOOPCONDITIONCOUNTERDS", loopConditionCounterDS);
		}
		attributes.put("MONITOR_STEP", isMonitorStep());

		return attributes;
	}

	/**
	 * Returns the PreFunction as is.
	 * <p>
	 * <strong>Note:</strong> If the PreFunction is java-code, the workstep-name
	 * must be first appended with underscore-sign to the beginning inside
	 * function declaration of the corresponding java-class. For example, public
	 * javaCode ( WFWorkstep * ws_ ) { }
	 */
	public String getPreFunction() {
		// With no script object yet, the script getters return null and the type getters return
		// -1.
		if (wsjscript != null)
			return wsjscript.getPreFunction();
		return null;
	}

	public int getPreFunctionType() {
		if (wsjscript != null)
			return wsjscript.getPreFunctionType();
		return -1;
	}

	/**
	 * Returns the PostFunction as is.
	 * <p>
	 * <strong>Note:</strong> If the PostFunction is java-code, the workstep-name
	 * must be first appended with underscore-sign to the beginning inside
	 * function declaration of the corresponding java-class. For example, public
	 * javaCode ( WFWorkstep * ws_ ) { }
	 */
	public String getPostFunction() {
		if (wsjscript != null)
			return wsjscript.getPostFunction();
		return null;
	}

	public int getPostFunctionType() {
		if (wsjscript != null)
			return wsjscript.getPostFunctionType();
		return -1;
	}

	/**
	 * Returns list of all the input dataslots type in Hashtable format
	 */
	public Hashtable getDataslotType() {
		// Types are keyed by the slot's own name rather than the mapping key, and output slots
		// overwrite input slots of the same name. A failure is logged and ends only the loop it
		// happens in, so the table may be partial.
		String[] inpSlots = getInputSlotsKeys();
		String[] outSlots = getOutputSlotsKeys();
		Hashtable dataslotTypes = new Hashtable();
		WFDataslot ds = null;

		if (inpSlots != null) {
			try {
				for (int x = 0; x < inpSlots.length; x++) {
					ds = getDataslot(inpSlots[x]);
					if (ds != null && ds.getType() != null) {
						dataslotTypes.put(ds.getName(), ds.getType());
					}
				}
			} catch (Throwable th) {
				LoggerUtil.logStackTrace(
						"Exception while getting dataslot name using inpSlots <WFWorkstep:getDataslotType()> ", th,
						null);
			}
		}

		if (outSlots != null) {
			try {
				for (int x = 0; x < outSlots.length; x++) {
					ds = getDataslot(outSlots[x]);
					if (ds != null && ds.getType() != null) {
						dataslotTypes.put(ds.getName(), ds.getType());
					}
				}
			} catch (Throwable th) {
				LoggerUtil.logStackTrace(
						"Exception while getting dataslot name using outSlots <WFWorkstep:getDataslotType()> ", th,
						null);
			}
		}
		return dataslotTypes;
	}

	public boolean hasInputObjectDS() {
		// Types are compared ignoring case, and the first object slot found ends the search.
		String[] inpds = this.getInputSlotsKeys();
		WFDataslot ds = null;

		if (inpds == null)
			return false;

		for (int ix = 0; ix < inpds.length; ix++) {
			ds = this.getDataslot(inpds[ix]);
			String type = ds.getType();
			if (type.equalsIgnoreCase("OBJECT"))
				return true;
		}
		return false;
	}

	// ----------------------------------------------//
	// -- checking functions //
	// ----------------------------------------------//

	/* check input links, output links */
	private void checkConnections() {
		// Rules by type tag: initial (100) needs no inputs and at least one output; finish (101)
		// at least one input and no outputs; joins (104, 105, 113) at least one input and exactly
		// one output; split, decision and the other listed work steps at least one of each. Tags
		// 108 and 114 to 116 get no count check here.
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debugKey("BizLogic_ERR_017", this.parentProcess.getName(), new Object[0]);
		}
		int inconSize = this.getInConnections().size();
		int outconSize = this.getOutConnections().size();

		BLConstants consts = BLControl.consts;

		String[] eargs = { this.parentProcess.getName(), this.getName() };

		if (this.typeTag == 100) {
			if (inconSize != 0)
				throw new BizLogicException("BizLogic_ERR_3670", "WFWorkstep.checkConnections", eargs);

			if (outconSize < 1)
				throw new BizLogicException("BizLogic_ERR_3671", "WFWorkstep.checkConnections", eargs);
		} else if (this.typeTag == 101) {
			if (inconSize < 1)
				throw new BizLogicException("BizLogic_ERR_558", "WFWorkstep.checkConnections", eargs);

			if (outconSize != 0)
				throw new BizLogicException("BizLogic_ERR_559", "WFWorkstep.checkConnections", eargs);
		} else if ((this.typeTag == 105) || (this.typeTag == 104) || (this.typeTag == 113)) {
			if (inconSize < 1)
				throw new BizLogicException("BizLogic_ERR_560", "WFWorkstep.checkConnections", eargs);

			if (outconSize != 1)
				throw new BizLogicException("BizLogic_ERR_561", "WFWorkstep.checkConnections", eargs);
		} else if ((this.typeTag == 106) || (this.typeTag == 103)) {
			if (inconSize < 1)
				throw new BizLogicException("BizLogic_ERR_560", "WFWorkstep.checkConnections", eargs);

			if (outconSize < 1)
				throw new BizLogicException("BizLogic_ERR_3672", "WFWorkstep.checkConnections", eargs);
		} else if ((this.typeTag == 107) || (this.typeTag == 102) || (this.typeTag == 109)
				|| (this.typeTag == 110) || (this.typeTag == 111) || (this.typeTag == 112)) {
			if (inconSize < 1)
				throw new BizLogicException("BizLogic_ERR_560", "WFWorkstep.checkConnections", eargs);

			if (outconSize < 1)
				throw new BizLogicException("BizLogic_ERR_3672", "WFWorkstep.checkConnections", eargs);
		}

		// Any step with outgoing links needs at least one default link that is not a timeout flow;
		// a step whose only default link is its timeout flow fails with BizLogic_ERR_3668.
		if (this.hasOutgoing != null && !this.hasOutgoing.isEmpty()) {
			boolean hasDefaultLink = false;
			for (Object obj : this.hasOutgoing) {
				WFLink lnk = (WFLink) obj;
				if (lnk.isDefault() && !lnk.isTimeoutFlow()) {
					hasDefaultLink = true;
					break;
				}
			}
			if (!hasDefaultLink) {
				throw new BizLogicException("BizLogic_ERR_3668", "WFWorkstep.checkConnections", eargs);
			}
		}

		// Both link lists are then rebuilt in name order, which changes what getOutConnections and
		// getInConnections return after validation.
		setInLinksByWorkstepAsc();
		setOutLinksByWorkstepAsc();
	}

	private void checkMappedPriority(String ptName) {
		// Null or blank means no mapped priority. A plain slot name must resolve to a string slot,
		// and an object expression goes to BOExpression.validate instead.
		if (mappedPriority == null || mappedPriority.trim().isEmpty()) {
			return;
		}
		WFDataslot ds = null;
		if (!BOExpression.isObjExpression(mappedPriority)) {
			ds = this.getParentProcess().getDataslot(mappedPriority, true);
			if (ds == null) {
				throw new BizLogicException("BizLogic_ERR_3812", "WFWorkstep.checkMappedPriority",
						new Object[] { ptName, getName(), mappedPriority });
			}
			if (!ds.isString()) {
				throw new BizLogicException("BizLogic_ERR_3744", "WFWorkstep.checkMappedPriority",
						new Object[] { mappedPriority, getName(), ptName, ds.getType() });
			}
		} else {
			BOExpression.validate(getParentProcess(), mappedPriority);
		}
	}

	private void checkMappedDuration(String ptName) {
		// Only parameter references are checked; any other text is accepted as it is.
		if (BLUtil.isParameter(mappedDuration)) {
			String dsName = BLUtil.getParameter(mappedDuration);
			WFDataslot ds = this.getParentProcess().getDataslot(dsName, true);
			if (ds == null) {
				throw new BizLogicException("BizLogic_ERR_3812", "WFWorkstep.checkMappedDuration",
						new Object[] { ptName, getName(), mappedDuration });
			}
			if (!ds.isLong()) {
				throw new BizLogicException("BizLogic_ERR_3813", "WFWorkstep.checkMappedDuration",
						new Object[] { dsName, getName(), ptName });
			}
		}
	}

	private void checkPerformer(String ptName) {
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debugKey("BizLogic_ERR_019", ptName, new Object[0]);
		}
		String[] eargs = { ptName, this.getName() };

		// Adapter steps (107) need a performer; an '@' performer other than @CREATOR must name a
		// slot getSlotValue can read, and a failed read becomes BizLogic_ERR_568.
		if (this.typeTag == 107) {
			if (this.hasPerformer == null) {
				throw new BizLogicException("BizLogic_ERR_567", "WFWorkstep.checkPerformer", eargs);
			}
			if ((this.hasPerformer.startsWith("@"))
					&& (!CREATOR_AT.equalsIgnoreCase(this.hasPerformer))) {
				String s = this.hasPerformer.toUpperCase();

				// Without braces this if governs the try block below, so performers starting with
				// @WORKSTEP: (in any case) skip the slot lookup.
				if (!(s.startsWith("@" + "WORKSTEP:")))

					try {
						this.getParentProcess()
								.getSlotValue(this.hasPerformer.substring("@".length(),
										this.hasPerformer.length()));
					} catch (BizLogicException e) {
						throw new BizLogicException("BizLogic_ERR_568", "WFWorkstep.checkPerformer",
								new String[] { ptName, this.hasPerformer });
					}
			}
		} else if (this.typeTag == 102) {
			// Atomic steps (102) need a valid performer expression; the ALL test wins over the ANY
			// test, so text that both accept is checked with the ALL rules. Other tags get no
			// performer checks.
			if (this.hasPerformer == null) {
				throw new BizLogicException("BizLogic_ERR_567", "WFWorkstep.checkPerformer", eargs);
			}

			if (!BLUtil.isValidPerformerExpression(this.hasPerformer)) {
				throw new BizLogicException("BizLogic_ERR_600", "WFWorkstep.checkPerformer",
						new String[] { ptName, this.hasPerformer, this.getName() });
			}

			boolean listANY = BLUtil.isPerformerListANY(this.hasPerformer);
			boolean listALL = BLUtil.isPerformerListALL(this.hasPerformer);

			if (listALL) {
				validatePerformerListALL(this.hasPerformer);
			} else if (listANY) {
				validatePerformerListANY(this.hasPerformer);
			} else {
				validateSinglePerformer(this.hasPerformer);
			}
		}
	}

	public boolean validate() {
		// Checks run in this order and the first failure throws: type tag, name length and slot
		// resolution for named kinds, slot rules by kind, link counts and default link (which also
		// sorts the links), conditional routes, performer unless the step is a monitor, mapped
		// duration and priority, output slot names, activation delay, the subclass hook and
		// message subscriptions. The result is true or an exception.
		String[] inpSlots = BLUtil.getHashMapKeys(this.inputSlots);
		String[] outSlots = BLUtil.getHashMapKeys(this.outputSlots);
		String ptName = this.parentProcess.getName();
		String name = getName();
		String[] eargs = { ptName, name };
		BLConstants consts = BLControl.consts;

		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debugKey("BizLogic_ERR_016", ptName, new Object[0]);
		}
		if (!BLUtil.validWorkStepType(this.typeTag)) {
			throw new BizLogicException("BizLogic_ERR_557", "WFWorkstep.validate", new String[] { ptName, name });
		}

		// Only the tags listed in isNameTag get the name and slot checks; connectors skip them.
		if (isNameTag()) {
			validateName(ptName, name, consts);
			validateSlots(inpSlots, ptName, name);
			validateSlots(outSlots, ptName, name);
		}
		validateInOutSlots(inpSlots, outSlots, eargs, consts);
		checkConnections();

		validateDefaultRoute(eargs, consts);
		if (!isMonitorStep()) {
			checkPerformer(ptName);
		}
		checkMappedDuration(ptName);
		checkMappedPriority(ptName);
		validateOutSlots(outSlots, ptName, consts);
		validateActivationDelay(name);
		validateWSData();
		validateSubscription();
		return true;
	}

	private boolean isNameTag() {
		BLConstants consts = BLControl.consts;
		// Initial, finish, atomic, adapter, subprocess, message publisher and subscriber, inline
		// block and block bound tags, plus 109 and 112; the connector tags are absent.
		return (this.typeTag == 100) || (this.typeTag == 107) || (this.typeTag == 108) || (this.typeTag == 102)
				|| (this.typeTag == 109) || (this.typeTag == 110) || (this.typeTag == 111)
				|| (this.typeTag == 112) || (this.typeTag == 101) || (this.typeTag == 114)
				|| (this.typeTag == 115) || (this.typeTag == 116);
	}

	private void validateName(String ptName, String name, BLConstants consts) {
		// Names of up to 32 characters pass; 33 or more throw BizLogic_ERR_615.
		if (name.length() > 32) {
			throw new BizLogicException("BizLogic_ERR_615", "WFWorkstep.validate",
					new Object[] { ptName, name, Integer.valueOf(32) });
		}
	}

	private void validateSlots(String[] inpSlots, String ptName, String name) {
		if (inpSlots == null) {
			return;
		}

		// Each name must resolve through getDataslot; any runtime failure is reported as
		// BizLogic_ERR_554 with the slot name.
		for (String inpSlot : inpSlots) {
			try {
				this.getDataslot(inpSlot);
			} catch (RuntimeException e) {
				throw new BizLogicException("BizLogic_ERR_554", "WFWorkstep.validate",
						new Object[] { ptName, inpSlot, name });
			}
		}
	}

	private void validateInOutSlots(String[] inpSlots, String[] outSlots, String[] eargs, BLConstants consts) {
		// Finish, OR join, AND join and split steps may not have input slots; decision steps may
		// not have output slots.
		if ((this.typeTag == 101) || (this.typeTag == 105) || (this.typeTag == 104) || (this.typeTag == 103)) {
			if ((inpSlots != null) && (inpSlots.length != 0)) {
				throw new BizLogicException("BizLogic_ERR_555", "WFWorkstep.validate", eargs);
			}
		} else if (this.typeTag == 106) {
			if ((outSlots != null) && (outSlots.length != 0)) {
				throw new BizLogicException("BizLogic_ERR_556", "WFWorkstep.validate", eargs);
			}
		}
	}

	private void validateDefaultRoute(String[] eargs, BLConstants consts) {
		boolean defaultOut = false;
		List<WFLink> connections = this.getOutConnections();
		// A link with no query is a default route. Only decision steps may have links with
		// queries, and a decision must keep at least one default route; a split with one query
		// link fails with BizLogic_ERR_565.
		for (WFLink link : connections) {
			if (link.getQuery() == null) {
				defaultOut = true;
			} else if ((this.typeTag != 106)) {
				throw new BizLogicException("BizLogic_ERR_565", "WFWorkstep.validate", eargs);
			}
		}

		if ((this.typeTag == 106) && (!defaultOut))
			throw new BizLogicException("BizLogic_ERR_566", "WFWorkstep.validate", eargs);
	}

	private void validateOutSlots(String[] outSlots, String ptName, BLConstants consts) {
		if (outSlots == null) {
			return;
		}
		// Output slot names may not start with '@', so no reserved slot can appear in a step's
		// output map.
		for (String outSlot : outSlots) {
			if (outSlot.startsWith("@")) {
				throw new BizLogicException("BizLogic_ERR_564", "WFWorkstep.validate", new String[] { ptName, outSlot });
			}
		}
	}

	private void validateActivationDelay(String name) {
		// Each delay is type-checked first, then having both fails; unlike the setters, an empty
		// string counts as set here, so "" and "100" together throw BizLogic_ERR_808.
		validateActivationDelay(activateAfter, true);
		validateActivationDelay(activateAt, false);
		if ((activateAfter != null) && (activateAt != null)) {
			throw new BizLogicException("BizLogic_ERR_808", "WFWorkstep.validate",
					new Object[] { activateAfter, activateAt, this.getParentProcess().getName(), name });
		}
	}

	/**
	 * Empty hook called near the end of validate, after the common checks and before the
	 * subscription checks; subclasses can override it.
	 */
	protected void validateWSData() {
	}

	protected void validateActivationDelay(String act, boolean isDuration) {
		if (act == null) {
			return;
		}

		// Only mapped slot references are checked, and the first character is dropped to get the
		// slot name. Durations need a long slot, times a date or long slot. A BizLogicException
		// passes through unchanged; any other failure is wrapped as BizLogic_ERR_1694.
		if (BLUtil.isMappedDataSlot(act)) {
			try {
				String dsName = act.substring(1);
				WFDataslot ds = getDataslot(dsName);
				if (isDuration) {
					if (ds.isLong() == false) {
						throw new BizLogicException("BizLogic_ERR_803", "WFWorkstep.validate",
								new Object[] { act, this.getParentProcess().getName(), this.getName() });
					}
				} else {
					if (ds.isDate() == false && ds.isLong() == false) {
						throw new BizLogicException("BizLogic_ERR_804", "WFWorkstep.validate",
								new Object[] { act, this.getParentProcess().getName(), this.getName() });
					}
				}
			} catch (BizLogicException blex) {
				throw blex;
			} catch (Exception ex) {
				throw new BizLogicException("BizLogic_ERR_1694", "WFWorkstep.validate",
						new Object[] { "validateActivationDelay", ex.getMessage() }, ex);
			}
		}
	}

	// validates each performer of an ANY performer list
	private void validatePerformerListANY(String performer) {
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debug("Validate listANY = " + performer);
		}

		// BLUtil supplies the tokenizer for the list; each element is trimmed and checked as a
		// single performer.
		StringTokenizer listTok = BLUtil.getPerformerListANY(performer);
		String elem = null;

		while (listTok.hasMoreTokens()) {
			elem = listTok.nextToken().trim();
			validateSinglePerformer(elem);
		}
	}

	private void validatePerformerListALL(String performer) {
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debug("Validate listALL = " + performer);
		}

		StringTokenizer listTok = BLUtil.getPerformerListALL(performer);
		String elem = null;

		while (listTok.hasMoreTokens()) {
			elem = listTok.nextToken().trim();

			// an element enclosed in { } is a nested ANY list
			if (elem.startsWith("{") && elem.endsWith("}")) {
				// For an element {X}, the text between the first '{' and the last '}' is checked
				// as an ANY list.
				int startIdx = elem.indexOf("{") + 1;
				int endIdx = elem.lastIndexOf("}");
				String anyList = elem.substring(startIdx, endIdx);
				validatePerformerListANY(anyList);
			} else {
				validateSinglePerformer(elem);
			}
		}
	}

	private void validateSinglePerformer(String performer) {
		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debug("Validate single = " + performer);
		}

		// Null or empty elements are rejected, which also catches empty tokens taken from a list.
		if ((performer == null) || (performer.length() == 0)) {
			throw new BizLogicException("BizLogic_ERR_600", "WFWorkstep.validateSinglePerformer",
					new String[] { this.parentProcess.getName(), performer, this.getName() });
		}

		// @CREATOR in any case and names without '@' pass with no lookup; an '@' name that is not
		// an object expression must be a slot the process can read.
		if (!CREATOR_AT.equalsIgnoreCase(performer)) {
			String s = performer.toUpperCase();

			if (s.startsWith("@")) {
				if (!BOExpression.isObjExpression(performer)) {
					String ds = performer.substring("@".length());
					if (BLControl.util.DEBUG_ENGINE) {
						BLControl.logger.debug("Validating ParamPerf = " + ds);
					}
					try {
						this.getParentProcess().getSlotValue(ds);
					} catch (BizLogicException e) {
						throw new BizLogicException("BizLogic_ERR_568", "WFWorkstep.validateSinglePerformer",
								new String[] { this.parentProcess.getName(), ds });
					}
				}
			}
		}
	}

	void validateLoopCondition() {
		if (loopCondition == null)
			return;

		// Type 203 text is turned into Java by ScriptBuilder using the process slot types, and 205
		// text is used as the code directly; the code field is then passed to
		// WFJavaScript.parseJavaCode.
		if (loopConditionType == 203)
			loopConditionCode = ScriptBuilder.generateJava(getName(), loopCondition, parentProcess.getDataSlotsType());
		else if (loopConditionType == 205)
			loopConditionCode = loopCondition;

		if (BLControl.util.DEBUG_JSCRIPT)
			BLControl.logger.debugKey("BizLogic_ERR_3154", "WFWorkstep.validateLoopCondition",
					new Object[] { this.parentProcess.getName(), this.getName(), loopConditionCode });
		WFJavaScript.parseJavaCode(loopConditionCode);

	}

	// Populates the Dataslot Variable List which will be accessed during
	// execution stage
	// Validates their Syntax (only basic syntax)
	public void validatePreCondition() {
		if (precondition == null)
			return;

		// Trimmed in place, so the stored text itself changes.
		precondition = precondition.trim();
		// track precondition type changes and generate code for JPE and Script
		// preconditions
		if (preconditionType == 203) {
			// The 203 branch is chosen by the preset preconditionType, not by the text; the later
			// branches inspect the text and set the type themselves.
			preconditionCode = ScriptBuilder.generateJava(this.getName(), precondition,
					parentProcess.getDataSlotsType());
			if (BLControl.util.DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_3124", "WFWorkstep.validatePreCondition",
						new Object[] { this.parentProcess.getName(), this.getName(), preconditionCode });
			WFJavaScript.parseJavaCode(preconditionCode);

			// get the dataslots referred to in this precondition, so when the
			// precondition is to be evaluated, needed dataslot values can be
			// easily retrieved
			Vector javads = WFPreCondition.self().getJavaPreConditionSlots(precondition,
					parentProcess.getDataSlotsType());
			setPreCondReadDS(javads);

			// check read dataslots if going to be used during precondition evaluation
			checkPreCondReadDS();
		} else if (BLUtil.isJS(precondition)) {
			// Script text: the code is extracted, registered with the script object, and the type
			// becomes 201.
			preconditionCode = BLUtil.getJS(precondition);
			preconditionType = 201;

			initJavaScriptObject();
			wsjscript.setPreCondition(preconditionCode);

			// While importing the PT and WS, the precondition validation will be
			// bypassed
			if (this.getParentProcess().getStatus() != -1) {
				// Read slots are found by matching the script against all process slot names.
				Vector jsds = getJavaScriptSlots(precondition);
				setPreCondReadDS(jsds);

				// check read dataslots if going to be used during precondition evaluation
				checkPreCondReadDS();
			}

		} else if (BLUtil.isJavaCode(precondition)) {
			// check dataslots used in this precondition and check syntax
			preconditionCode = BLUtil.getJavaCode(precondition);
			preconditionType = 203;

			WFJavaScript.parseJavaCode(preconditionCode);
		} else {
			// Any other text is a plain condition (type 200), reformatted by WFPreCondition before
			// its slots are collected; an empty slot list leaves preCondReadDS as it was.
			preconditionType = 200;
			precondition = WFPreCondition.self().formattingCondition(precondition);
			Vector preds = WFPreCondition.self().getPreConditionSlots(precondition);
			if (!preds.isEmpty()) {
				setPreCondReadDS(preds);

				// check read dataslots if going to be used during precondition evaluation
				if (parentProcess.isActivated())
					checkPreCondReadDS();
			}
		}
	}

	// Generates the code of the SkipCondition and validates its syntax
	// (only basic syntax)
	void validateSkipCondition()	{
		if (skipcondition == null)
			return;

		// Same code rules as validateLoopCondition: 203 text is generated into Java and 205 text
		// is copied, then the code goes to WFJavaScript.parseJavaCode.
		if (skipconditionType == 203)
			skipconditionCode = ScriptBuilder.generateJava(getName(), skipcondition, parentProcess.getDataSlotsType());
		else if (skipconditionType == 205)
			skipconditionCode = skipcondition;

		if (BLControl.util.DEBUG_JSCRIPT)
			BLControl.logger.debugKey("BizLogic_ERR_3224", "WFWorkstep.validateSkipCondition",
					new Object[] { this.parentProcess.getName(), this.getName(), skipconditionCode });
		WFJavaScript.parseJavaCode(skipconditionCode);
	}

	public void initJavaScriptObject() {
		if (wsjscript == null)
			wsjscript = new WFJavaScript();
	}

	// Returns list of dataslots referred in the dynamic assignee,
	// precondition javascript, prescript and postscript
	// Input :: javascript code
	// Output :: Vector containing list of dataslots <variable referred.>
	//
	private Vector getJavaScriptSlots(String jscode) {
		Vector dsUsed = null;

		// Null is returned for blank code, which setPreFunction and setPostFunction treat as a
		// reason to keep the previous read-slot list.
		if (jscode != null && !jscode.trim().isEmpty()) {
			// get all dataslot names in the process
			Vector ptDSNames = this.getParentProcess().getDataSlotNames();
			dsUsed = BLUtil.getJavaScriptSlots(jscode, ptDSNames);
		}
		return dsUsed;
	}

	public void setPerformer(String p) {
		// The length is checked first; script performers go to the script object without the
		// human-performer check, and the full text, script marker included, is kept in
		// hasPerformer.
		if (p.length() > BLControl.util.MAX_PERFORMER_SIZE) {
			throw new BizLogicException("BizLogic_ERR_666", "WFWorkstep::setPerformer", new Object[] { p, getName(),
					parentProcess.getName(), String.valueOf(BLControl.util.MAX_PERFORMER_SIZE) });
		}

		if (BLUtil.isJS(p)) {
			initJavaScriptObject();
			wsjscript.setPerformerFunction(BLUtil.getJS(p));
		} else if (!BLUtil.isValidHumanStepPerformer(p)) {
			throw new BizLogicException("BizLogic_ERR_600", "WFWorkstep.setPerformer",
					new String[] { parentProcess.getName(), p, getName() });
		}
		hasPerformer = p;

	}

	public void setPreCondition(String precond) {
		precondition = precond;
	}

	public void setPreConditionType(int type) {
		preconditionType = type;
	}

	public void setPreFunction(String script, int preType) throws BizLogicException {
		// The script is always stored; its read slots are collected only when the process status
		// is not -1, and a blank script leaves preJSReadDS as it was.
		initJavaScriptObject();
		wsjscript.setPreFunction(script, preType);

		if (this.getParentProcess().getStatus() != -1) {
			Vector jsds = getJavaScriptSlots(script);
			if (jsds != null)
				setPreJSReadDS(jsds);
		}
	}

	public void setPostFunction(String script, int postType) throws BizLogicException {
		initJavaScriptObject();
		wsjscript.setPostFunction(script, postType);
		if (this.getParentProcess().getStatus() != -1) {
			Vector jsds = getJavaScriptSlots(script);
			if (jsds != null)
				setPostJSReadDS(jsds);
		}
	}

	// check if the workstep has undo provision
	// reactivateWS should be a non-auto workstep
	public void setRollbackPoint(boolean value) {
		// only non auto workstep can be set as the roll back point.
		int wstype = this.getType();
		// Any other step type ignores the call, so for those steps the flag stays false.
		if (wstype == 102 || wstype == 107 || wstype == 109 || wstype == 110 || wstype == 111 || wstype == 112
				|| wstype == 108)
			rollbackPoint = value;
	}

	public boolean isRollbackPoint() {
		return rollbackPoint;
	}

	// return the work step where this WS would rollback to
	public String getReactivateWorkStepName() {
		return reactivateWorkStepName;
	}

	// need to rollback within the current process instance.
	// thus the named work step here is the name in the instance, not the name in
	// template.
	public void setReactivateWorkStepName(String wsName) {
		if (wsName == null) {
			reactivateWorkStepName = wsName;
			return;
		}

		// During Import the WSP status will be CREATE
		if (this.parentProcess.getStatus() == -1) {
			reactivateWorkStepName = wsName;
		} else {
			// Otherwise the named step must exist in this process and already be a rollback point.
			WFWorkstep wsObject = this.parentProcess.getWorkstep(wsName);
			if (wsObject.isRollbackPoint()) {
				reactivateWorkStepName = wsName;
			} else {
				throw new BizLogicException("BizLogic_ERR_2554", "WFWorkstep.setReactivateWorkStepName",
						new Object[] { parentProcess.getName(), this.getName(), wsName, wsName });
			}
		}
	}

	public void removeReactivateWorkStepName() {
		reactivateWorkStepName = null;
	}

	public Vector getDSCopyNames() {
		return dsCopyNames;
	}

	boolean hasDSCopies() {
		if (dsCopyNames == null || dsCopyNames.isEmpty())
			return false;
		return true;
	}

	public synchronized void setDSCopyNames(Vector dsNames) {
		// Must be called after setRollbackPoint(true); a null or empty vector clears the copies.
		if (!this.isRollbackPoint()) {
			throw new BizLogicException("BizLogic_ERR_1510", "WFWorkstep.setDSCopyNames",
					new Object[] { parentProcess.getName(), getName() });
		}

		if (dsNames == null || dsNames.isEmpty()) {
			dsCopyNames = null;
		} else {
			dsCopyNames = dsNames;
			if (BLControl.util.DEBUG_ENGINE && this.hasDSCopies()) {
				Vector sds = getDSCopyNames();
				BLControl.logger.debugKey("BizLogic_ERR_204",
						new Object[] { this.getName(), this.parentProcess.getName(), sds.toString() });
			}
		}
	}

	public synchronized void setCompFunction(String compJScript, int compType) throws BizLogicException {
		// Creates the script object on demand, the same way initJavaScriptObject does.
		if (wsjscript == null)
			wsjscript = new WFJavaScript();
		wsjscript.setCompFunction(compJScript, compType);
	}

	public String getCompFunction() {
		if (wsjscript != null)
			return wsjscript.getCompFunction();
		return null;
	}

	public int getCompFunctionType() {
		if (wsjscript != null)
			return wsjscript.getCompFunctionType();
		return -1;
	}

	public TimerActionList getOverDueAction() {
		return getOverDueAction(true);
	}

	public TimerActionList getOverDueAction(boolean includeJSScript) {
		// Null when no escalations are defined. With includeJSScript false, each escalation goes
		// through cloneActions and the "js:" entry is removed from each action map of the clone;
		// with true, the stored TimerAction objects go into a new list.
		if (timerActions == null)
			return timerActions;

		TimerActionList newTAList = new TimerActionList();
		int size = timerActions.getNumberOfEscalation();
		for (int i = 0; i < size; i++) {
			TimerAction ta = timerActions.get(i);

			if (!includeJSScript) {
				TimerAction newta = ta.cloneActions();
				for (int j = 0; j < newta.getNumberOfActions(); j++) {
					HashMap hm = newta.getAction(j);
					if (hm.containsKey("js:"))
						hm.remove("js:");
				}
				newTAList.add(newta);
			} else {
				newTAList.add(ta);
			}

		}
		return newTAList;
	}

	/**
	 * get number to escalation specified by a WF.
	 * 
	 * @return if -1 returned, no action specified. else >= 0
	 */
	public int getOverDueEscalationCount() {
		// Returns -1 when no timer actions exist, while getMaxOverDueTimes returns 0 for the same
		// case.
		if (timerActions != null)
			return timerActions.getNumberOfEscalation();
		return -1;
	}

	/**
	 * get timer actonw where escalationLevel is given.
	 * 
	 * @param escalateLevel
	 *            //= 0 to = n+1 //wherer n is the number of escalation
	 * @return timer actions to perform over dueness
	 */
	public TimerAction getOverDueAction(int escalateLevel) {
		// escalateLevel is passed straight to TimerActionList.get; there is no range check here.
		if (timerActions != null)
			return timerActions.get(escalateLevel);
		return null;
	}

	public void setOverDueAction(TimerActionList actions) {

		timerActions = actions;
	}

	public int getMaxOverDueTimes() {
		if (timerActions != null)
			return timerActions.getNumberOfEscalation();
		return 0;
	}

	public final boolean isCheckDue() {
		// True only when at least one escalation exists.
		if (getMaxOverDueTimes() > 0)
			return true;
		return false;
	}

	/**
	 * @return boolean returns if the workstep has overdue actions or not
	 */
	public boolean hasOverDueActions() {
		if (timerActions != null && timerActions.getNumberOfEscalation() > 0)
			return true;
		return false;
	}

	// Function to fetch the ID of the AND_JOIN ws associated with this
	// BEGIN_BLOCK
	public long getNextAndJoinWSID() {
		// Computed on the first call and cached: scans the non-timeout next steps and keeps the ID
		// of the last AND join (104) found, or -1. Example: targets [task, AND join with ID 42]
		// give 42 on every later call, even if the links change.
		if (this.nextAndJoinWSID == null) {
			nextAndJoinWSID = -1L;
			Vector v = this.getNextWorksteps();
			WFWorkstep ws = null;
			for (int ix = 0; ix < v.size(); ix++) {
				ws = (WFWorkstep) v.elementAt(ix);
				if (ws.getType() == 104) {
					nextAndJoinWSID = ws.getID();
				}
			}
		}
		return this.nextAndJoinWSID;
	}

	public boolean isNextEndWS() {
		// Same caching as getNextAndJoinWSID but for finish steps (101); true only when the found
		// ID is above 0, so -1 means no finish step follows.
		if (this.nextEndWSID == null) {
			nextEndWSID = Long.valueOf(-1L);
			Vector wsl = this.getNextWorksteps();
			WFWorkstep ws = null;
			for (int ix = 0; ix < wsl.size(); ix++) {
				ws = (WFWorkstep) wsl.get(ix);
				if (ws.getType() == 101) {
					nextEndWSID = ws.getID();
				}
			}
		}
		if (nextEndWSID.longValue() > 0)
			return true;
		return false;
	}

	// used by migration, do not use it in runtime mode
	public void migration_setID(long id) {
		ID = id;
	}

	public void migration_setMilestone(String milestone) {
		milestoneName = milestone;
	}

	public void migration_setInstruction(String instruction) {
		this.instruction = instruction;
	}

	/* Method to return Names of the Output Links of this Workstep */
	public String[] getOutLinkNames() {
		// Names follow the current link order, which checkConnections sorts by target step name.
		String[] out = new String[hasOutgoing.size()];
		WFLink link = null;
		for (int itr = 0; itr < hasOutgoing.size(); itr++) {
			link = (WFLink) hasOutgoing.elementAt(itr);
			out[itr] = link.getName();
		}

		for (int itr = 0; itr < hasOutgoing.size(); itr++) {
		}
		return out;
	}

	/* Method to return Names of the Input Links of this Workstep */
	public String[] getInLinkNames() {
		String[] in = new String[hasIncoming.size()];
		WFLink link = null;
		for (int itr = 0; itr < hasIncoming.size(); itr++) {
			link = (WFLink) hasIncoming.elementAt(itr);
			in[itr] = link.getName();
		}

		for (int itr = 0; itr < hasIncoming.size(); itr++) {

		}
		return in;
	}

	/* Sorts the Output Links of this Workstep by target workstep name */
	private void setOutLinksByWorkstepAsc() {
		// Rebuilds the list by insertion: each link goes before the first link whose target name
		// is strictly greater, so links with equal names keep their relative order. Example:
		// targets C, A, B become A, B, C.
		Vector out = new Vector();
		WFLink link = null;
		for (int itr = 0; itr < hasOutgoing.size(); itr++) {
			link = (WFLink) hasOutgoing.elementAt(itr);
			putTargetLinkInPlace(out, link);
		}
		hasOutgoing = out;
	}

	/* Sorts the Input Links of this Workstep by source workstep name */
	private void setInLinksByWorkstepAsc() {
		Vector in = new Vector();
		WFLink link = null;
		for (int itr = 0; itr < hasIncoming.size(); itr++) {
			link = (WFLink) hasIncoming.elementAt(itr);
			putSourceLinkInPlace(in, link);
		}
		hasIncoming = in;
	}

	/**
	 * Compares names with String.compareTo, which is case-sensitive, so "Zeta" sorts before
	 * "alpha".
	 */
	private void putSourceLinkInPlace(Vector links, WFLink link) {
		WFLink fromLink = null;
		for (int itr = 0; itr < links.size(); itr++) {
			fromLink = (WFLink) links.elementAt(itr);
			String commpareA = fromLink.getSource().getName();
			String compareB = link.getSource().getName();
			if (commpareA.compareTo(compareB) > 0) {
				links.add(itr, link);
				return;
			}
		}
		links.add(link);
	}

	private void putTargetLinkInPlace(Vector links, WFLink link) {
		WFLink toLink = null;
		for (int itr = 0; itr < links.size(); itr++) {
			toLink = (WFLink) links.elementAt(itr);
			String commpareA = toLink.getTarget().getName();
			String compareB = link.getTarget().getName();
			if (commpareA.compareTo(compareB) > 0) {
				links.add(itr, link);
				return;
			}
		}
		links.add(link);
	}

	public void setInputSlotMappings(DataSlotMappingList dsList) {
		inputDSMapping = dsList;
	}

	public void setOutputSlotMappings(DataSlotMappingList dsList) {
		outputDSMapping = dsList;
	}

	public DataSlotMappingList getInputDataSlotMapping() {
		// Built once from inputSlots, with the flag false on each entry; later changes to
		// inputSlots are not reflected unless setInputSlotMappings replaces the list.
		if (inputDSMapping == null) {
			ArrayList list = new ArrayList();
			Iterator iter = inputSlots.keySet().iterator();
			while (iter.hasNext()) {
				String dsName = (String) iter.next();
				String mappedName = (String) inputSlots.get(dsName);
				list.add(new DataSlotMapping(dsName, mappedName, false));
			}
			inputDSMapping = new DataSlotMappingList(list);
		}
		return inputDSMapping;
	}

	public DataSlotMappingList getOutputDataSlotMapping() {
		if (outputDSMapping == null) {
			ArrayList list = new ArrayList();
			Iterator iter = outputSlots.keySet().iterator();
			while (iter.hasNext()) {
				String dsName = (String) iter.next();
				String mappedName = (String) outputSlots.get(dsName);
				list.add(new DataSlotMapping(dsName, mappedName, false));
			}
			outputDSMapping = new DataSlotMappingList(list);
		}
		return outputDSMapping;
	}

	public void fillDataslotMappingInfo() {
		// Fills both lists, building them from the slot maps first if they do not exist yet.
		fillDataslotMappingInfo(this.getParentProcess(), this.getInputDataSlotMapping());
		fillDataslotMappingInfo(this.getParentProcess(), this.getOutputDataSlotMapping());
	}

	public static void fillDataslotMappingInfo(WFProcess pt, DataSlotMappingList dsMappingList) {
		// Copies each mapped slot's type from the process; object slots also get their Java class
		// and collection slots their storage format as the storage class. Names for which the
		// process lookup returns null are typed STRING.
		String[] dsNames = dsMappingList.getDataSlotNames();
		for (int ix = 0; ix < dsNames.length; ix++) {
			String dsName = dsNames[ix];
			WFDataslot ds = pt.getDataslot(dsName, true);
			DataSlotMapping dsMapping = dsMappingList.getMapping(dsName);
			if (ds != null) {
				dsMapping.setType(ds.getType());
				if (ds.isObject()) {
					dsMapping.setStorageClass(ds.getJavaClassName());
				} else if (ds.isCollection()) {
					dsMapping.setStorageClass(ds.getStorageFormat());
				}
			} else {
				dsMapping.setType("STRING"); // REVISIT,
												// workstep dataslots
												// could be in PT dataslots
												// list, but should not be
												// allowed to
												// overload in WS.
			}
		}
	}

	public void setMappedDuration(String duration) {
		mappedDuration = duration;
	}

	public String getMappedDuration() {
		return mappedDuration;
	}

	public boolean hasMappedDuration() {
		// Null or blank means no mapped duration.
		if (mappedDuration == null || mappedDuration.trim().isEmpty())
			return false;
		else
			return true;
	}

	public final String getSkipCondition() {
		return skipcondition;
	}

	public final String getSkipConditionCode() {
		return skipconditionCode;
	}

	public final int getSkipConditionType() {
		return skipconditionType;
	}

	public final String getLoopCondition() {
		return loopCondition;
	}

	public final String getLoopConditionCode() {
		return loopConditionCode;
	}

	public final int getLoopConditionType() {
		return loopConditionType;
	}

	public boolean hasDocumentDS() {
		// Checks input and output slots together; the type test ignores case.
		String dsNames[] = this.getSlotKeys();

		if (dsNames == null || dsNames.length == 0)
			return false;

		for (int ix = 0; ix < dsNames.length; ix++) {
			WFDataslot ds = this.getDataslot(dsNames[ix]);
			String type = ds.getType();
			if (type.equalsIgnoreCase("DOCUMENT")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tells whether alerts for this step has been defined.
	 * 
	 * @return true : if alerts has been defined for any of the states. (including
	 *         overdue alerts)
	 */
	public boolean hasAlerts() {
		// Any non-null state alert map counts, even an empty one, since only null is tested.
		if (hasOverdueAlerts())
			return true;
		if (alertNamesForState != null)
			return true;
		return false;
	}

	/**
	 * Tells whether alerts for this step has been defined for a state.
	 * 
	 * @param state
	 *            tells the state of which alert must be obtained. State must be
	 *            among defined in WFWorkStep com.pelvinor.sbm.bizlogic.util.
	 *            BLConstants.BPMConstants.NEW or
	 *            com.pelvinor.sbm.bizlogic.util.BLConstants.BPMConstants.SUSPENDED
	 *            or
	 *            com.pelvinor.sbm.bizlogic.util.BLConstants.BPMConstants.OVERDUE
	 *            etc
	 * @return true : if alerts has been defined for the given state.
	 */
	// Activity Alerts
	public boolean hasAlerts(int state) {
		if (alertNamesForState != null) {
			if (alertNamesForState.get(state) != null)
				return true;
		}
		return false;
	}

	/**
	 * Tells whether overdue alerts for this step has been defined.
	 * 
	 * @return true : if overdue alerts has been defined for any of the states.
	 */
	// Activity Alerts
	public boolean hasOverdueAlerts() {
		// Walks every escalation's actions looking for an ACTION_NAME of SEND_ALERTS; with no
		// timer actions the count is -1, so the loop does not run.
		for (int i = 0; i < this.getOverDueEscalationCount(); i++) {
			TimerAction ta = this.getOverDueAction(i);
			Vector actions = ta.getAction();
			for (Object obj : actions) {
				HashMap actionMap = (HashMap) obj;
				String actionName = (String) actionMap.get("ACTION_NAME");
				if (actionName != null) {
					if (actionName.equals("SEND_ALERTS"))
						return true;
				}
			}
		}
		return false;
	}

	// Activity Alerts
	public void setAlertNamesForState(Map<Integer, ArrayList<String>> wsAlertNames) {
		alertNamesForState = wsAlertNames;
	}

	public Map<Integer, ArrayList<String>> getAlertNamesForState() {
		return alertNamesForState;
	}

	public ArrayList<String> getAlertNames(int state) {
		if (alertNamesForState != null) {
			return alertNamesForState.get(state);
		} else {
			return null;
		}
	}

	protected void setMonitorStep(boolean isMonitorStep) {
		this.isMonitorStep = isMonitorStep;
	}

	public boolean isMonitorStep() {
		return this.isMonitorStep;
	}

	/**
	 * Raw value; getActivationLimit decides how 0 and values below -1 are read back.
	 */
	void setActivationLimit(int activationLimit) {
		this.activationLimit = activationLimit;
	}

	public boolean isWaitForActivateEvent() {
		return waitForActivateEvent;
	}

	void setWaitForActivateEvent(boolean waitForActivateEvent) {
		this.waitForActivateEvent = waitForActivateEvent;
	}

	public void setSMSAlertNames(Set<String> smsAlertName) {
		this.smsAlertName = smsAlertName;
	}

	public Set<String> getSMSAlertNames() {
		return this.smsAlertName;
	}

}
