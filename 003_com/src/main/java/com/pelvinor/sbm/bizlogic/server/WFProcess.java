/*
 * Holds one process template in memory: its worksteps, the links between them, its dataslots,
 * milestones, FYI lists, timer actions and template attributes. Builders assemble the graph with
 * addWorkstep, addDataslot and addLink, and validateProcess checks it. activate, suspend and
 * resume then move the status between 1 (created), 2 (active) and 4 (suspended), storing the
 * template through ProcessTemplateDAO and firing events and callbacks with the map built by
 * getEventContext. Many dataslot and workstep lookups are built lazily into transient caches.
 * Apart from the meta info, which refreshMetaDataDSCache rebuilds, these caches keep the members
 * that were present when they were first built.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.dao.ProcessTemplateDAO;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.server.svo.TimerAction;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.callback.ProcessCallback;
import com.zalrador.userManager.Group;
import com.zalrador.userManager.User;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The ID, name, status and creator used throughout come from WFAppObject. ID is assigned directly
 * by the constructor and by generateTemplateID.
 */
public class WFProcess extends WFAppObject {
    static final long serialVersionUID = 6131445828741201304L;
    /**
     * Number of characters per string returned by getProcessFile; a file of 70000 ASCII characters
     * comes back as blocks of 32768, 32768 and 4464.
     */
    static final long BLOCKSIZE = 32768;

    long estimatedDuration;
    String xmlfile;
    String category; // template category name
    String subCategory;
    String group;
    String manager;
    String description;
    
    String info;
    String versionID;
    long parentID;
    String appName;
    /**
     * Whole-process FYI entries, replaced wholesale by setFYI and exposed unchanged by getFYI and
     * getAttributes.
     */
    Vector fyi; // FYI users/groups for this process
    /**
     * Maps a workstep name to its Vector of FYI entries; setWSFYI removes the key instead of
     * storing null, because a Hashtable cannot hold null values.
     */
    Hashtable WSfyi; // FYI users/groups for workstep level
    /**
     * Every WFLink registered through addLink, in insertion order; getLink scans this list by
     * exact name.
     */
    Vector hasConnections; // WFWorkstep links
    Vector hasWorksteps; // Vector of WFWorkstep objects
    /**
     * WFDataslot objects in definition order; addDataslot keeps this list and hashDataSlotList in
     * step, and ordered walks such as the meta info maps rely on this order.
     */
    Vector hasDataslots;

    /**
     * Name-to-WFDataslot index used by getDataslot and isValidateSlot; keys are the exact names,
     * while the duplicate check in addDataslot ignores case.
     */
    HashMap hashDataSlotList;
    /**
     * Last workstep ID handed out automatically. It starts at the constructor's maxwsid and is
     * pre-incremented, so with maxwsid 5 the first workstep added with wsid 0 gets ID 6.
     */
    long wsCounter = 0;

    /**
     * Only counts together with status 4: isSuspendedBySeqVersion requires both, and
     * setAppNameForAllVersions reads the raw field.
     */
    private boolean suspendedBySeqVersion = false;

    /**
     * Workstep name to compiled WFJavaScript, filled by compileJavaScript through addJScript.
     * Being transient, it is empty after deserialization until scripts are recompiled.
     */
    private transient Hashtable pwsjscript = null;
    /**
     * Cached result of getMemSize; 0 means not measured yet, and a failed measurement leaves it at
     * 0.
     */
    private transient int estSize = 0;
    /**
     * True only when the constructor received processtype 1; getAttributes reports
     * DYNAMICINSTANCEID only in that case.
     */
    private boolean dynamic = false;

    /**
     * Lazy caches of global and instance dataslot name to public flag, filled on first call of the
     * synchronized getters.
     */
    transient HashMap globalDSAccess = null;
    transient HashMap instanceDSAccess = null;

    transient HashMap metaDataDS = null; //<dsname> => <HashMap>(ds meta data)
    /**
     * Lazy lists of global and instance dataslot names; getGlobalDSNamesList hands out copies,
     * while getInstanceDSNameList hands out the cached Vector itself.
     */
    transient Vector globalDS = null;
    transient Vector instanceDS = null;
    /**
     * Lazy name-to-size, name-to-type and name-to-public maps, each built by getDataSlotsMetaInfo
     * for the key SIZE, TYPE or ACCESS.
     */
    transient HashMap metaDSSize = null;
    transient HashMap metaDSType = null;
    transient HashMap metaDSAccess = null;
    transient String[] dsnames = null;
    /**
     * Lazy array of instance-level, non-public document dataslot names built by
     * getInstancePrivateDocDSNames.
     */
    transient String[] instancePrivateDocDSName = null;

    /**
     * Integer workstep type to a Vector of matching worksteps, built one type at a time by
     * getWorksteps(int).
     */
    transient HashMap workstepsOnType = null;
    /**
     * Document folder path built once by getDocLocation; XML default values that are not URLs are
     * resolved against it.
     */
    transient String docLocation = null;

    int recordSize; // record size
    String globalDSTableName;
    String instanceDSTableName;
    String instruction;
    /**
     * Creation time in milliseconds. The constructor sets it to the current time, and it is
     * reported as STARTTIME in events and attributes.
     */
    private long timeStarted = -1;
    private int priority = 0;
    TimerActionList timerActions = null;
    /**
     * Starts at -1. It appears in getAttributes as DYNAMICINSTANCEID only for dynamic templates.
     */
    long dynamicinstanceid = -1;
    boolean hasCollectionDS = false;
    private boolean hasVoteWorksteps = false;
    private boolean inLineTasks = false;
    /**
     * Milestone name to description, filled by addMilestone; addMilestone checks the name and
     * description lengths before inserting.
     */
    Hashtable milestones;
    /**
     * Lazily built milestone lookups. They are volatile so that the unsynchronized first check in
     * the double-checked getters sees a fully published map.
     */
    transient volatile HashMap milestoneNameWSIDList;
    transient volatile HashMap wsidMilestoneName;
    private boolean hasSqlMapDataSlots = false;
    private WFProcessReplaceInfo replaceInfo = null;
    private long lastModifiedTime = -1;
    /**
     * Represents folder id of this process.
     */
    private String folderId = null;
    /**
     * this represents Alert definition for this PT.
     */
    public transient List<HashMap<String, Object>> AlertData = null;
    
    /**
     * Null means not computed yet; hasWorkstepAlerts fills it once under the object lock.
     */
    private transient Boolean hasWorkstepAlerts = null;
    
    private boolean hasProcessAlerts = false;
    
    /**
     * Dataslot table index definitions; addDsIndexData turns them into index name to dataslot
     * names for events.
     */
    private List<DataSlotTableIndex> dsTableIndexData = null;
    
    transient List<Map<String, Object>> resourceList = null;
    
    private boolean hasResources = false;
    
    /**
     * Tri-state cache for hasPerfomByAnyHumanWS; null means not computed.
     */
    private transient Boolean hasPerfomByAnyHumanWS = null;
    
    boolean isAuditEnabled = true;
    
    /**
     * Template kind. getProcessType falls back to BUSINESS whenever the field is null.
     */
    private ProcessType processType = ProcessType.BUSINESS;
    
    private String monitorDSName = null;
    
	/**
	 * Reported as ISMONITORDSMAPPEDTOPIID by getAttributes, but only for monitoring templates.
	 */
	boolean isMonitorDSMappedPIID = false;

    /**
     * processtype 1 marks the template dynamic, and maxwsid seeds automatic workstep numbering.
     * lastModifiedTime is set equal to the start time, so a new template reports matching
     * STARTTIME and LAST_MODIFIED_TIME.
     */
    public WFProcess(String ptName, int processtype, long id, long maxwsid) throws BizLogicException {
        BLConstants.single();
        if (processtype == 1) {
            this.dynamic = true;
        }
        ID = id;
        hasWorksteps = new Vector();
        hasConnections = new Vector();
        hasDataslots = new Vector();
        hashDataSlotList = new HashMap();
        WSfyi = new Hashtable();
        setName(ptName);
        wsCounter = maxwsid;
        milestones = new Hashtable();
        timeStarted = System.currentTimeMillis();
        this.lastModifiedTime = this.getStartTime();
    }
    
    /**
     * The list is stored as given; hasResources is true only when it is non-null and holds at
     * least one entry.
     */
    void setResources(List<Map<String, Object>> resList){
    	this.resourceList = resList;
    	if(resList == null || resList.isEmpty()){
    		this.hasResources = false;
    	} else{
    		this.hasResources = true;
    	}
    }
    
    public boolean hasResources(){
    	return hasResources;
    }

    // Add WFWorkstep object and link the parent process object to it
    public void addWorkstep(WFWorkstep ws, long wsid) {
        String wsName = ws.getName();
        if (wsName == null || wsName.trim().isEmpty()) {
            throw new BizLogicException(
                                        "BizLogic_ERR_540",
                                        "WFProcess.addWorkstep",
                                        new Object[] { getName() });
        }

        for (int x = 0; x < hasWorksteps.size(); x++) {
            if (((WFWorkstep) hasWorksteps.elementAt(x)).getName().equals(wsName)) {
                throw new BizLogicException(
                                            "BizLogic_ERR_541",
                                            "WFProcess.addWorkstep",
                                            new String[] { getName(), ws.getName() });
            }
        }
        if (wsid == 0) {
            // Pre-increment, so the counter always holds the last ID handed out; with wsCounter at
            // 7 the workstep gets 8 and the counter becomes 8.
            ws.setID(++wsCounter);
        } else {
            ws.setID(wsid);
        }

        hasWorksteps.addElement(ws);
        // The workstep is linked back to this process only after it is stored, so a rejected
        // workstep keeps whatever parent it had.
        ws.setParentProcess(this);
    }

    /**
     * A name that differs only in case from an existing dataslot is rejected with ERR_644. On
     * success the slot goes into both the ordered list and the name map, and hasCollectionDS turns
     * true on the first collection slot and never turns back to false.
     */
    public void addDataslot(WFDataslot ds) {
        if (this.isDataslotExist(ds.getName())) {
            throw new BizLogicException(
                                        "BizLogic_ERR_644",
                                        "WFProcess.addDataslot",
                                        new String[] { this.getName(), ds.getName() });
        }
        ds.setParentProcess(this);
        hasDataslots.addElement(ds);
        hashDataSlotList.put(ds.getName(), ds);
        if (!this.hasCollectionDS && ds.isCollection()) {
            hasCollectionDS = true;
        }
    }

    /**
     * Linear, case-insensitive scan of hasDataslots; returns false for an empty template. Matching
     * ignores case, so "Amount" is found when "AMOUNT" is defined.
     */
    public boolean isDataslotExist(String dsName) {
        for (int ix = 0; ix < hasDataslots.size(); ix++) {
            WFDataslot wds = (WFDataslot) hasDataslots.get(ix);
            if (dsName.equalsIgnoreCase(wds.getName())) { return true; }
        }
        return false;
    }

    /**
     * Wires the link into its source workstep's outgoing list and its target workstep's incoming
     * list, then records it here. Both ends must already be workstep objects, because each is
     * dereferenced without a check. Links are not checked for duplicates.
     */
    public void addLink(WFLink link) {
        WFWorkstep ws = link.getSource();
        ws.addOutConnection(link);
        ws = link.getTarget();
        ws.addInConnection(link);
        link.setParentProcess(this);
        hasConnections.addElement(link);
    }

    /**
     * Allowed only from the created status (1); any other status gives ERR_544. The status is set
     * to 2 and stored before the event and callback, so a failing store prevents both.
     */
    public synchronized void activate() throws BizLogicException {
        if (!isCreated()) { throw new BizLogicException(
                                                        "BizLogic_ERR_544",
                                                        "WFProcess.activate",
                                                        new Object[] { this.getName() }); }

        setStatus(2);
        ProcessTemplateDAO.store(this);

        Map eventContext = getEventContext();
        // Event code 2 here matches the new status value.
        BLUtil.fireEvent(eventContext, 2);

        // A callback runs only when callbacks are enabled globally and one is registered for code
        // 2 with this template name and application name.
        if (BLControl.util.isCallback()) {
            if (ProcessCallback.hasCallback(2,
                                            getName(),
                                            getAppName())) {
                ProcessContext pctx = BLUtil.getProcessContext(this);
                ProcessCallback.execute(2,
                                        pctx,
                                        true);
            }
        }
    }

    private void setInLineTasks(boolean val) {
        inLineTasks = val;
    }

    public boolean hasInLineTasks() {
        return inLineTasks;
    }

    /**
     * Called in WFProcess.validateProcess. Sets the in-line task flag from the worksteps.
     */
    protected void validateWSData() {
        setInLineTasks(false);
        WFWorkstep ws;
        for (int ix = 0; ix < hasWorksteps.size(); ix++) {
            ws = (WFWorkstep) hasWorksteps.get(ix);
            if (ws.isInLineTask()) {
                setInLineTasks(true);
                break;
            }
        } // end for
    } // end validateWSData method

    /*
     * Loop through all members of this process (workstep and link) and make
     * sure they contain valid values or expressions.
     */
    public boolean validateProcess() {
        boolean startWFFound = false;
        boolean endWFFound = false;

        if (!isValidAppName()) {
            throw new BizLogicException(
                                        "BizLogic_ERR_8805",
                                        "WFProcess.validateProcess",
                                        new Object[] { getName() });
        }
        //check for empty tempate
        if (getName().length() == 0) { throw new BizLogicException(
                                                                   "BizLogic_ERR_546",
                                                                   "WFProcess.validateProcess",
                                                                   new Object[] { getName() }); }
        // The template name is held to the configured maximum table name length, compared on the
        // trimmed name.
        validateMaxLength(getName(), "TEMPLATE_NAME"); //validate process name for max length
        if (!WFValidateProcess.validateLogic(this)) { throw new BizLogicException(
                                                                                  "BizLogic_ERR_547",
                                                                                  "WFProcess.validateProcess",
                                                                                  new Object[] { getName() }); }
        
        // check there is an start, stop worksteps
        for (int x = 0; x < hasWorksteps.size(); x++) {
            // The type codes 100 and 101 are the same ones getStartWorkStepName and the start/end
            // checks rely on.
            int tagType = ((WFWorkstep) hasWorksteps.elementAt(x)).getType();
            if (tagType == 100) {
                startWFFound = true;
            }
            if (tagType == 101) {
                endWFFound = true;
            }
        }
        if (!startWFFound) { throw new BizLogicException(
                                                         "BizLogic_ERR_613",
                                                         "WFProcess.validateProcess",
                                                         new Object[] { getName() }); }
        if (!endWFFound) { throw new BizLogicException(
                                                       "BizLogic_ERR_614",
                                                       "WFProcess.validateProcess",
                                                       new Object[] { getName() }); }
        for (int x = 0; x < hasWorksteps.size(); x++) {
            WFWorkstep wsObject = ((WFWorkstep) hasWorksteps.elementAt(x));
            wsObject.validate();
            String reactivateWorkstepName = wsObject.getReactivateWorkStepName();
            
            if (reactivateWorkstepName != null) {
                // Called only so that an unknown reactivation workstep raises ERR_548; the
                // returned workstep is not used.
                this.getWorkstep(reactivateWorkstepName);
            }
            
			if(wsObject.hasDSCopies()){
           	
            Vector dsNames = wsObject.getDSCopyNames();
			// When the first copy name is "ALL", the list stands for every dataslot and no names
			// are checked. Otherwise each listed name must resolve, or getDataslot throws ERR_550.
			if(!("ALL".equalsIgnoreCase((String)dsNames.firstElement()))){
				for(int i=0;i<dsNames.size();i++){
          		getDataslot((String)dsNames.elementAt(i));
        		}
         	}
          	}
        }
   
        for (int x = 0; x < this.hasDataslots.size(); x++) {
            ((WFDataslot) this.hasDataslots.elementAt(x)).validate();
        }
        validateExpressions();
        // The boolean result is not used here, so a script that cannot be parsed is logged by
        // getDSFromJS without failing validation.
        getDSFromJS();
        validateLoopDS();
        validateWSData();
        // Runs last and only logs warnings, so an unknown manager or group never blocks
        // validation.
        validateManagerAndGroup();
        return true;
    } // validateProcess

    /**
     * Every workstep's precondition, skip condition and loop condition are validated before any
     * link query, and the first invalid expression throws from the workstep or link.
     */
    private void validateExpressions() {
        WFWorkstep wsObject;
        for (int x = 0; x < hasWorksteps.size(); x++) {
            wsObject = ((WFWorkstep) hasWorksteps.elementAt(x));
            wsObject.validatePreCondition();
            wsObject.validateSkipCondition();
            wsObject.validateLoopCondition();
        }
        WFLink linkObj;
        for (int x = 0; x < hasConnections.size(); x++) {
            linkObj = ((WFLink) hasConnections.elementAt(x));
            linkObj.validateQuery();
        }
    }

    /**
     * Logs ERR_3866 for an unresolved manager. A group is looked up only when it is non-blank, and
     * ERR_3867 is logged when it does not resolve; neither case throws.
     */
    private void validateManagerAndGroup() {
        if (!isManagerValid()) {
            BLControl.logger.warnKey("BizLogic_ERR_3866",
                                     new Object[] { getManager(), getName() });
        }
        if (getGroup() != null && !getGroup().trim().isEmpty()) {
            Group group = BLUtil.getGroup(getGroup());
            if (group == null) {
                BLControl.logger.warnKey("BizLogic_ERR_3867",
                                         new Object[] { getGroup(), getName() });
            }
        }
    }

    private boolean isManagerValid() {
        // check if user exit/ledap group exist/Template data slot :: if not then log a warning.
        String mgr = getManager();
        if (mgr.equals("@CREATOR")) { return true; }  // creator
        if (BLUtil.isParameter(mgr)) {
            // Passing true returns null for a missing dataslot instead of throwing, which lets the
            // user and group checks still run.
            WFDataslot ds = getDataslot(BLUtil.getParameter(mgr), true);
            if ((ds != null) && ds.isGlobal() && ds.isString()) { return true; }  // a DS variable
        }
        User user = BLUtil.getUser(mgr);
        if (user != null) { return true; }
        Group group = BLUtil.getGroup(mgr);
        if (group != null) { return true; }
        return false;
    }

    public Vector getFYI() {
        return fyi;
    }

    public void setFYI(Vector pifyi) {
        this.fyi = pifyi;
    }

    /**
     * Returns null when no FYI list was stored for the workstep.
     */
    public Vector getWSFYI(String wsName) {
        return (Vector) WSfyi.get(wsName);
    }

    /**
     * A null list removes the workstep's entry, because a Hashtable cannot hold null values.
     */
    public void setWSFYI(String wsName, Vector wsfyi) {
        if (wsfyi == null) {
            WSfyi.remove(wsName);
        } else {
            WSfyi.put(wsName, wsfyi);
        }
    }

    /*
     * BEGIN Status related methods
     */
    public boolean isActivated() {
        return 2 == getStatus();
    }

    public boolean isCreated() {
        return 1 == getStatus();
    }

    /**
     * Requires both the flag and status 4, so a template that was resumed or never suspended
     * reports false even if the flag is left set.
     */
    public boolean isSuspendedBySeqVersion() {
        return suspendedBySeqVersion && isSuspended();
    }

    /**
     * The flag is set before suspend runs. If suspend throws because the template is still
     * created, the flag stays set, but isSuspendedBySeqVersion still reports false because the
     * status is not 4.
     */
    synchronized void suspendOnSeqVersion() {
        suspendedBySeqVersion = true;
        suspend();
    }

    public boolean isSuspended() {
        return 4 == getStatus();
    }

    /**
     * A template counts as deprecated exactly when a newer version suspended it.
     */
    public boolean isDeprecated() {
        return isSuspendedBySeqVersion();
    }

    /**
     * Suspending twice only logs ERR_1653, and a created template cannot be suspended (ERR_1657).
     * Unlike activate, the status is stored only after the event and callback have run.
     */
    synchronized void suspend() {
        if (isSuspended()) {
            BLControl.logger.warnKey("BizLogic_ERR_1653",
                                     new Object[] { this.getName() });
            return; // no need to suspend it again
        }

        if (isCreated()) { throw new BizLogicException(
                                                       "BizLogic_ERR_1657",
                                                       "WFProcess.suspend",
                                                       new Object[] { getName() }); }

        setStatus(4);

        // event
        Map eventContext = getEventContext();
        BLUtil.fireEvent(eventContext, 4);

        if (BLControl.util.isCallback()) {
            if (ProcessCallback.hasCallback(4,
                                            getName(),
                                            getAppName())) {
                ProcessContext pctx = BLUtil.getProcessContext(this);
                ProcessCallback.execute(4,
                                        pctx,
                                        true);
            }
        }

        ProcessTemplateDAO.store(this);
        BLControl.logger.infoKey("BizLogic_ERR_1081",
                                 new Object[] { this.getName() });
    } // suspend

    /**
     * Resuming an active template only logs ERR_1658, and any status other than suspended throws
     * ERR_1659. A template suspended by a newer version may resume only when its application has
     * no active template and it holds that application's highest template ID. For example, with
     * versions 10 and 12, resuming 10 fails with ERR_1514.
     */
    synchronized void resume() {
        if (isActivated()) {
            BLControl.logger.warnKey("BizLogic_ERR_1658",
                                     new Object[] { this.getName() });
            return; // no need to resume
        }

        if (!isSuspended()) { throw new BizLogicException(
                                                          "BizLogic_ERR_1659",
                                                          "WFProcess.resume",
                                                          new Object[] { this.getName() }); }

        if (isSuspendedBySeqVersion()) {
            WFProcess activeProcessObject = ProcessControl.getActiveProcessTemplate(appName);
            if (activeProcessObject != null) { throw new BizLogicException(
                                                                           "BizLogic_ERR_1513",
                                                                           "WFProcess.resume",
                                                                           new Object[] { this.getName(),
                                                                               activeProcessObject.getName() }); }
            if (ProcessControl.getMaxID(appName) != getID()) { throw new BizLogicException(
                                                                                           "BizLogic_ERR_1514",
                                                                                           "WFProcess.resume",
                                                                                           new Object[] { this.getName() }); }
            // The version flag is cleared only after both checks pass, so a refused resume leaves
            // the template deprecated.
            suspendedBySeqVersion = false;
        }
        setStatus(2);

        Map eventContext = getEventContext();
        // The resume event uses code 5 while the stored status becomes 2.
        BLUtil.fireEvent(eventContext, 5);

        if (BLControl.util.isCallback()) {
            if (ProcessCallback.hasCallback(5,
                                            getName(),
                                            getAppName())) {
                ProcessContext pctx = BLUtil.getProcessContext(this);
                ProcessCallback.execute(5,
                                        pctx,
                                        true);
            }
        }

        ProcessTemplateDAO.store(this);
        BLControl.logger.infoKey("BizLogic_ERR_1082",
                                 new Object[] { this.getName() });
    }

    public void setXMLFileName(String xml) {
        xmlfile = xml;
    }

    public String getXMLFileName() {
        return xmlfile;
    }

    // search for a link by name
    public WFLink getLink(String lname) {
        // Exact, case-sensitive name match; an unknown name throws ERR_601 instead of returning
        // null.
        String t = "";

        for (int x = 0; x < hasConnections.size(); x++) {
            t = ((WFLink) hasConnections.elementAt(x)).getName();
            if (lname.compareTo(t) == 0) { return (WFLink) hasConnections.elementAt(x); }
        }
        throw new BizLogicException(
                                    "BizLogic_ERR_601",
                                    "WFProcess.getLink",
                                    new String[] { this.getName(), lname });
    }

    public Vector getLinks() {
        return hasConnections;
    }

    // search for a workstep by name, throws exception if not found
    public WFWorkstep getWorkstep(String wsName) {
        return getWorkstep(wsName,false);
    }

    /**
     * A null or empty name and an unknown name are handled the same way: null when nullIfNotFound
     * is set, ERR_548 otherwise. Matching is case-sensitive.
     */
    public WFWorkstep getWorkstep(String wsName, boolean nullIfNotFound) {
        if (wsName == null || wsName.length() == 0) {
            if (nullIfNotFound) {
                return null;
            }   
            throw new BizLogicException(
                                        "BizLogic_ERR_548",
                                        "WFProcess.getWorkstep",
                                        new String[] { this.getName(), "null" });
        }
        String t = "";
        for (int x = 0; x < hasWorksteps.size(); x++) {
            t = ((WFWorkstep) hasWorksteps.elementAt(x)).getName();
            if (wsName.equals(t)) { return (WFWorkstep) hasWorksteps.elementAt(x); }
        }
        if (nullIfNotFound) {
            return null;
        }   
        throw new BizLogicException(
                                    "BizLogic_ERR_548",
                                    "WFProcess.getWorkstep",
                                    new String[] { this.getName(), wsName });
    }

    public Vector getWorksteps() {
        return hasWorksteps;
    }

    public Vector getDataslots() {
        return this.hasDataslots;
    }

    /**
     * Returns the first workstep that reports itself as initial, in insertion order; with none, it
     * throws ERR_549.
     */
    public WFWorkstep getInitialWorkstep() {
        for (int x = 0; x < hasWorksteps.size(); x++) {
            WFWorkstep ws = (WFWorkstep) hasWorksteps.elementAt(x);
            if (ws.isInitialWorkstep()) { return ws; }
        }
        throw new BizLogicException(
                                    "BizLogic_ERR_549",
                                    "WFProcess.getInitialWorkstep",
                                    new Object[] { getName() });
    }

    public WFDataslot getDataslot(String processName, String dsName) {
        return getDataslot(processName, dsName, false);
    }

    /**
     * processName only feeds the error message. An empty or null dsName throws ERR_550 even when
     * nullNotFound is true, and the map lookup is case-sensitive.
     */
    public WFDataslot getDataslot(String processName, String dsName, boolean nullNotFound) {
        if (dsName == null || dsName.length() == 0) { throw new BizLogicException(
                                                                                   "BizLogic_ERR_550",
                                                                                   "WFProcess.getDataslot",
                                                                                   new String[] { this.getName(),
                                                                                       "null" }); }
        Object ds = this.hashDataSlotList.get(dsName);
        if (ds != null) { return (WFDataslot) ds; }
        if (nullNotFound) { return null; }
        throw new BizLogicException(
                                    "BizLogic_ERR_550",
                                    "WFProcess.getDataslot",
                                    new String[] { processName, dsName });
    }

    public WFDataslot getDataslot(String dsName) {
        return getDataslot(this.getName(), dsName);
    }

    public WFDataslot getDataslot(String dsName, boolean nullNotFound) {
        return getDataslot(this.getName(), dsName, nullNotFound);
    }

    /**
     * Throws ERR_550 for an unknown dataslot instead of returning null.
     */
    public Object getSlotValue(String dsName) {
        WFDataslot ds = getDataslot(dsName);
        return ds.getValue();
    }

    /**
     * Returns the first workstep's input slot keys for the exact name, or throws ERR_548.
     */
    String[] getWSInputDataslots(String wsName) {
        WFWorkstep ws;
        for (int i = 0; i < hasWorksteps.size(); i++) {
            ws = (WFWorkstep) hasWorksteps.elementAt(i);
            if (ws.getName().equals(wsName)) { return ws.getInputSlotsKeys(); }
        }
        throw new BizLogicException(
                                    "BizLogic_ERR_548",
                                    "WFProcess.getWSInputDataslots",
                                    new String[] { this.getName(), wsName });
    }

    /**
     * Same lookup as getWSInputDataslots, but returns the output slot keys.
     */
    String[] getWSOutputDataslots(String wsName) {
        WFWorkstep ws;
        for (int i = 0; i < hasWorksteps.size(); i++) {
            ws = (WFWorkstep) hasWorksteps.elementAt(i);
            if (ws.getName().equals(wsName)) { return ws.getOutputSlotsKeys(); }
        }
        throw new BizLogicException(
                                    "BizLogic_ERR_548",
                                    "WFProcess.getWSOutputDataslots",
                                    new String[] { this.getName(), wsName });
    }

    /**
     * desc is a description of the WFProcess. Characters beyond the maximum
     * process template description size will be trimmed off.
     */
    public void setDescription(String c) {
        description = c;
        if (description != null) checkDescriptionLength();
    }

    /**
     * cat is a category for the WFProcess. A maximum of 64 chars
     * will be allowed. The remaining characters will be trimmed off.
     */
    public void setCategory(String c) {
        if (c == null || c.trim().isEmpty()) {
            category = "";
            return;
        }
        if (c.trim().length() > 64) {
            this.category = c.substring(0, 64);
            BLControl.logger.warnKey("BizLogic_ERR_8110", "WFProcess.setCategory()", new String[] {
                                     Integer.toString(64), c,
                                     this.category });
        } else {
            this.category = c;
        }
    }

    /**
     * Never returns null; an unset category reads as an empty string.
     */
    public String getCategory() {
        return this.category == null ? "" : this.category;
    }

    public void setSubCategory(String subCat) {
        this.subCategory = subCat;
    }

    public String getSubCategory() {
        return this.subCategory;
    }

    /**
     * grp is the owner group of this process object
     */
    public void setGroup(String c) {
        this.group = c;
    }

    /**
     * get the owner group of this process
     */
    public String getGroup() {
        return group;
    }

    /**
     * manager is the name of the user who CAN manage the process instances
     */
    public void setManager(String m) {
        synchronized (this) {
            this.manager = m;
        }
    }

    /**
     * Retrieve the manager of this process object
     */
    public String getManager() {
        return manager;
    }

    /**
     * sets the version of the PT
     */
    public void setVersionID(String v) {
        versionID = v;
    }

    // retrieves the version of the PT
    public String getVersion() {
        return versionID;
    }

    /**
     * Renturns the description of the WFProcess.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the info of the WFProcess.
     */
    public String getInfo() {
        return this.info;
    }

    /**
     * Use this method to attach additional information (String) to a
     * WFProcess.
     * 
     * @param i
     *            Additional information String
     *            <p>
     */
    public void setInfo(String i) {
        info = i;
    }

    /**
     * sets the estimated time for this WFProcess.
     * 
     * @param s
     *            estimated duration
     */
    public void setEstimatedDuration(long s) {
        estimatedDuration = s;
    }

    /**
     * sets the record size for this WFProcess.
     * 
     * @param rs
     *            the record size
     */
    public void setRecordSize(int rs) {
        recordSize = rs;
    }

    /**
     * gets the record size for this WFProcess.
     */
    public int getRecordSize() {
        return recordSize;
    }

    /**
     * sets the global table name for this WFProcess.
     * 
     * @param tn
     *            the table name
     */
    public void setGlobalDSTableName(String tn) {
        globalDSTableName = tn;
    }

    /**
     * gets the global table name for this WFProcess.
     */
    public String getGlobalDSTableName() {
        return globalDSTableName;
    }

    /**
     * sets the dataslot table name for this WFProcess.
     * 
     * @param tn
     *            the table name
     */
    public void setDSTableName(String tn) {
        instanceDSTableName = tn;
    }

    /**
     * gets the dataslot table name for this WFProcess.
     */
    public String getDSTableName() {
        return instanceDSTableName;
    }

    /**
     * Set folder id.
     * 
     * @param folderId
     *            folder id.
     */
    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * Get folder id.
     * 
     * @return folder id
     */
    public String getFolderId() {
        return this.folderId;
    }

    /**
     * sets the application name for this WFProcess.
     */
    public void setAppName(String applName) {
        validateMaxLength(applName, "APPLICATION_NAME");
        this.appName = applName;
        if (BLControl.util.DEBUG_CREATE) {
            BLControl.logger.debugKey("Bizlogic_ERR_3204",
                                      "WFProcess.setAppName",
                                      new Object[] { this.appName,
                                          this.getName() });
        }
    }

    /**
     * sets the application name for all versions of this WFProcess.
     */
    public void setAppNameForAllVersions(String applName) {
        if (suspendedBySeqVersion) { throw new BizLogicException(
                                                                 "BizLogic_ERR_673",
                                                                 "WFProcess.setAppNameForAllVersions(applName)",
                                                                 new Object[] { this.getName() }); }
        Vector v = (Vector) ProcessControl.getVersions(getID());
        for (int itr = 0; itr < v.size(); itr++) {
            WFProcess pt = (WFProcess) v.get(itr);
            if (pt.getID() != this.getID()) {
                String appName = pt.getAppName();
                if (!appName.equals(applName)) {
                    pt.setAppName(applName);
                    ProcessControl.updateProcessTemplate(pt);
                }
            }
        }
        this.setAppName(applName);
    }

    /**
     * gets the application name for this WFProcess.
     * 
     * @return the application name.
     */
    public String getAppName() {
        return this.appName;
    }

    /**
     * make sure appName is not null or empty
     */
    public boolean isValidAppName() {
        if (this.appName == null || this.appName.trim().isEmpty()) { return false; }
        return true;
    }

    public boolean hasDocumentDataslot() {
        for (int ix = 0; ix < hasDataslots.size(); ix++) {
            WFDataslot ds = (WFDataslot) hasDataslots.elementAt(ix);
            if (ds.isDocument()) { return true; }
        }
        return false;
    }

    /**
     * Treats object, list and map dataslots as blobs and looks only at global ones;
     * hasInstanceBlobDS applies the same test to instance-level ones.
     */
    public boolean hasGlobalBlobDS() {
        for (int ix = 0; ix < hasDataslots.size(); ix++) {
            WFDataslot ds = (WFDataslot) hasDataslots.elementAt(ix);
            if (ds.isGlobal() && (ds.isObject() || ds.isList() || ds.isMap())) { return true; }
        }
        return false;
    }

    public boolean hasInstanceBlobDS() {
        for (int ix = 0; ix < hasDataslots.size(); ix++) {
            WFDataslot ds = (WFDataslot) hasDataslots.elementAt(ix);
            if (!ds.isGlobal() && (ds.isObject() || ds.isList() || ds.isMap())) { return true; }
        }
        return false;
    }

    /**
     * for adminstrative use only
     * 
     * replace oldp with newp if oldp is a performer of any worksteps of this
     * process.
     */
    public void replacePerformer(String oldp, String newp) {
        WFWorkstep ws = null;

        if (oldp == null || newp == null || oldp.length() == 0 || newp.length() == 0) { throw new BizLogicException(
                                                                                                                    "BizLogic_ERR_551",
                                                                                                                    "WFProcess.replacePerformer",
                                                                                                                    new Object[] { this.getName() }); }

        for (int x = 0; x < hasWorksteps.size(); x++) {
            ws = (WFWorkstep) hasWorksteps.elementAt(x);
            if (ws.hasPerformer != null && ws.hasPerformer.equals(oldp)) {
                ws.setPerformer(newp);
            }
        }
        if (ws == null) { throw new BizLogicException(
                                                      "BizLogic_ERR_552",
                                                      "WFProcess.replacePerformer",
                                                      new Object[] { this.getName() }); }
    }

    /**
     * Sets the performer of the named workstep; throws an exception if the
     * workstep is not found or is a connector.
     */
    public void setWorkstepPerformer(String wsname, String performer, boolean performedByAll) {
        WFWorkstep ws = null;

        boolean found = false;
        for (int x = 0; x < hasWorksteps.size(); x++) {
            ws = (WFWorkstep) hasWorksteps.elementAt(x);
            if (ws.getName().equals(wsname)) {
                found = true;
                if (ws instanceof WFConnectorWS) { throw new BizLogicException(
                                                                               "BizLogic_ERR_595",
                                                                               "WFProcess.setWorkstepPerformer",
                                                                               new Object[] { this.getName() }); }
                ws.setPerformer(performer);
                if (ws instanceof WFAtomicWS) {
                    ((WFAtomicWS) ws).setPerformedByAll(performedByAll);
                }
                break;
            }
        }
        if (ws == null || !found) { throw new BizLogicException(
                                                                "BizLogic_ERR_553",
                                                                "WFProcess.setWorkstepPerformer",
                                                                new Object[] { wsname }); }
    }

    /**
     * Builds the map sent with template events: identity and timing values, optional category,
     * group and manager, public dataslot data, index data, the workstep list, a description of at
     * most 1000 characters, vote criteria (only while created), milestones and the process type.
     * The workstep list is built before addVoteInfo because that pass also collects the vote
     * details.
     */
    protected Map<String, Object> getEventContext() {
        Map<String, Object> eventContext = SBMUtil.getNewEventContext();
        eventContext.put(
                         "PROCESSTEMPLATENAME",
                         getName());
        eventContext.put(
                         "PROCESSTEMPLATEID",
                         getID());
        eventContext.put(
                         "DURATION",
                         String.valueOf(getEstimatedDuration()));
        eventContext.put(
                         "STARTTIME",
                         String.valueOf(timeStarted));
        eventContext.put(
                         "LAST_MODIFIED_TIME",
                         lastModifiedTime);
        if (category != null) {
            eventContext.put(
                             "CATEGORY",
                             category);
        }
        if (group != null) {
            eventContext.put(
                             "GROUP",
                             group);
        }
        if (manager != null) {
            eventContext.put(
                             "PMANAGER",
                             manager);
        }
        Map<String, String> processData = getProcessData();
        eventContext.put(
                         "PROCESSDATA",
                         processData);
        addDsIndexData(eventContext);
        Map<String, Object> voteWSInfo = addProcessWSList(eventContext);
        addDescription(eventContext);
        addVoteInfo(eventContext, voteWSInfo);
        addPrintEventName(eventContext);
        eventContext.put(
                         "APP_NAME",
                         getAppName());
        addMilestone(eventContext);
        addMonitoringProcessInfo(eventContext);
        return eventContext;

    }

    /**
     * Covers only public, non-object dataslots. Each value is one pipe-joined string in the order
     * DB type, event value, size, manage access, scale, global flag, label, site access and
     * monitor flag, so readers must split on "|" in that order.
     */
    private Map<String, String> getProcessData() {
        Map<String, String> processData = new HashMap();
        for (int x = 0; x < hasDataslots.size(); x++) {
            WFDataslot ds = (WFDataslot) hasDataslots.elementAt(x);
            if (ds.isPublic() && !ds.isObject()) {
                StringBuilder sb = new StringBuilder(
                                                     ds.getType4DB());
                sb.append("|").append(ds.getValue4Event(ds.getValue()));
                sb.append("|").append(ds.getSize());
                sb.append("|").append(ds.getBizManageAccess());
                sb.append("|").append(ds.getScale());
                sb.append("|").append(ds.isGlobal());
                sb.append("|").append(ds.getLabel());
                sb.append("|").append(ds.getBizSiteAccess());
                sb.append("|").append(ds.isMonitorDS());
                processData.put(
                                ds.getName(),
                                sb.toString());
            }
        }
        return processData;
    }

    /**
     * Maps each index's store name to its dataslot names. The DSINDEXDATA key is left out entirely
     * when no index data was set, rather than being stored as null.
     */
    private void addDsIndexData(Map<String, Object> eventContext) {
        Map<String, List<String>> dsIndexData = null;
        if (dsTableIndexData != null) {
            dsIndexData = new HashMap();
            for (DataSlotTableIndex dsTableIndex : dsTableIndexData) {
                String indexName = dsTableIndex.getBizStoreIndexName();
                List<String> cols = dsTableIndex.getDataslotNames();
                dsIndexData.put(indexName, cols);
            }
        }
        if (dsTableIndexData != null) {
            eventContext.put(
                             "DSINDEXDATA",
                             dsIndexData);
        }
    }

    /**
     * Writes each workstep as name;wstype;id, adds ;milestone when there is one, and ends each
     * entry with "|". A workstep "A" with ID 3 in milestone "M" appears as "A;<wstype>;3;M|".
     * While the template is created, vote-enabled atomic worksteps also add their vote criteria
     * attributes to the returned map.
     */
    private Map<String, Object> addProcessWSList(Map<String, Object> eventContext) {
        Map<String, Object> voteWSInfo = null;
        StringBuilder buf = new StringBuilder();
        for (int x = 0; x < hasWorksteps.size(); x++) {
            WFWorkstep ws = (WFWorkstep) hasWorksteps.elementAt(x);
            buf.append(ws.getName());
            buf.append(";");
            buf.append(ws.getWSType());
            buf.append(";");
            buf.append(ws.getID());
            if (ws.getMilestoneName() != null) {
                buf.append(";");
                buf.append(ws.getMilestoneName());
            }
            buf.append("|");
            if (isCreated() && ws.isAtomic()) {
                WFAtomicWS aws = (WFAtomicWS) ws;
                if (aws.isVoteEnabled()) {
                    // The cast relies on every vote-enabled atomic workstep being a WFVoteWS.
                    WFVoteWS vws = (WFVoteWS) ws;
                    if (voteWSInfo == null) {
                        voteWSInfo = new HashMap();
                    }
                    voteWSInfo.put(
                                   vws.getName(),
                                   vws.getVoteCriteria().getAttributes());
                }
            }
        }
        eventContext.put("PROCESSWSLIST", buf.toString());
        return voteWSInfo;
    }

    /**
     * Events carry at most the first 1000 characters, independent of the configured description
     * limit applied by setDescription.
     */
    private void addDescription(Map<String, Object> eventContext) {
        if (description == null) { return; }
        if (description.length() > 1000) {
            eventContext.put(
                             "DESCRIPTION",
                             description.substring(
                                                   0,
                                                   1000));
        } else {
            eventContext.put(
                             "DESCRIPTION",
                             description);
        }
    }

    /**
     * Vote info is attached only while the template is still created; after activation the map is
     * not built and not sent.
     */
    private void addVoteInfo(Map<String, Object> eventContext, Map voteWSInfo) {
        if (isCreated() && voteWSInfo != null) {
            eventContext.put(
                             "VOTEINFO",
                             voteWSInfo);
        }
    }

    private void addPrintEventName(Map<String, Object> eventContext) {
        if (BLControl.util.isPrintEvent()) {
            eventContext.put(
                             "NAME",
                             getName());
        }
    }

    private void addMilestone(Map<String, Object> eventContext) {
        if (milestones != null && !milestones.isEmpty()) {
            eventContext.put(
                             "@@ALL_MILESTONE@@",
                             milestones);
        }
    }
    
    /**
     * PROCESS_TYPE is always present, while MONITOR_DS is added only for monitoring templates.
     */
    private void addMonitoringProcessInfo(Map<String, Object> eventContext){
    	eventContext.put("PROCESS_TYPE", getProcessType());
    	if(isMonitoringProcess()){
    		eventContext.put("MONITOR_DS", getMonitorDSName());
    	}
    }

    /**
     * Returns the XML source of this process in blocks of BLOCKSIZE characters.
     */
    public String[] getProcessFile() {

        String fn = BLUtil.getPTXMLFilePath(getXMLFileName());
        File tf = new File(fn);
        int fl = (int) tf.length();
        int sz = fl / (int) BLOCKSIZE;
        if (fl % BLOCKSIZE > 0) {
            sz++;
        }
        // An empty file still gets one slot, which ends up holding an empty string.
        String[] ret = new String[Math.max(sz, 1)];
        StringBuilder sBuf = new StringBuilder();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fn);
            InputStreamReader isr = new InputStreamReader(fis,
                                                          "UTF-8");
            Reader in = new BufferedReader(isr);
            int ch;
            int i = 0, j = 0;
            while ((ch = in.read()) != -1) {
                // A block is flushed only when a further character arrives, so a file of exactly
                // 32768 characters yields one full block and no empty trailing block.
                if (j == BLOCKSIZE) {
                    j = 0;
                    ret[i++] = sBuf.toString();
                    sBuf.setLength(0); /* Clean up the buffer for next use */
                }
                j++;
                sBuf.append((char) ch);
            }
            ret[i++] = sBuf.toString();
            in.close();
            return (ret);
        } catch (IOException e) {
            return (new String[] { "Can not read the XML file " + fn + " !" });
        } finally {
            // Closing the underlying stream in finally covers the error path; on success the
            // reader was already closed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public long getEstimatedDuration() {
        return estimatedDuration;
    }

    /**
     * Return all data slots of this WFProcess with their values; private
     * data slots are marked "Not Public".
     */
    public HashMap getAllDataSlots() {
        HashMap hm = new HashMap();
        WFDataslot ds;

        for (int x = 0; x < hasDataslots.size(); x++) {
            ds = (WFDataslot) hasDataslots.elementAt(x);
            if (ds.isPublic()) {
                if (ds.getValue() != null) {
                    hm.put(ds.getName(), ds.getValue());
                }
            } else {
                hm.put(ds.getName(), "Not Public");
            }
        }
        return hm;
    }

    /**
     * The names come from the keys of the name map, so they carry no definition order.
     */
    public synchronized String[] getAllDataSlotName() {
        return BLUtil.getHashMapKeys(hashDataSlotList);
    }

    public Vector getDataSlotNames() {
        Vector ptds = new Vector();
        WFDataslot ds;
        for (int x = 0; x < hasDataslots.size(); x++) {
            ds = (WFDataslot) hasDataslots.elementAt(x);
            ptds.add(ds.getName());
        }
        return ptds;
    }

    /**
     * Builds one Hashtable per dataslot with name, type, value, choices, multi-line flag, required
     * flag, label and monitor flag. Absent values are stored as "<NULL>" because a Hashtable
     * rejects nulls, and private slots show "Not Public" for both value and choices.
     */
    public Vector getDataslotInfo() {
        Vector dsList = getDataslots();
        Vector dsInfos = new Vector();
        WFDataslot ds;

        for (int x = 0; x < dsList.size(); x++) {
            ds = (WFDataslot) dsList.elementAt(x);
            Hashtable h = new Hashtable();
            h.put("DATASLOTNAME", ds.getName());
            h.put("DATASLOTTYPE", ds.getType());
            if (ds.isObject()) {
                if (ds.getJavaClassName() == null) {
                    h.put("JAVACLASSNAME", "<NULL>");
                } else {
                    h.put("JAVACLASSNAME", ds.getJavaClassName());
                }
            }

            if (ds.isPublic()) {
                if (ds.getValue() == null) {
                    h.put("DATASLOTVALUE", "<NULL>");
                } else {
                    h.put("DATASLOTVALUE", ds.getValue());
                }
                if (ds.getChoices() == null) {
                    h.put("DATASLOTVALUECHOICE", "<NULL>");
                } else {
                    h.put("DATASLOTVALUECHOICE", ds.getChoices());
                }
            } else {
                h.put("DATASLOTVALUE", "Not Public");
                h.put("DATASLOTVALUECHOICE", "Not Public");
            }
            // Multiline boolean
            if (ds.isMultiLine()) {
                h.put("MULTILINE", "true");
            } else {
                h.put("MULTILINE", "false");
            }

            h.put("REQUIRED", ds.isRequired());
            h.put("LABEL", ds.getLabel());
            h.put("ISMONITORDS", ds.isMonitorDS());

            dsInfos.addElement(h);
        }
        return dsInfos;
    }

    // search for a hasdataslots object by name, return null if not found
    public Hashtable getDataslotInfo(String dsName) {
        Vector dsInfos = getDataslotInfo();
        for (int ix = 0; ix < dsInfos.size(); ix++) {
            Hashtable hashtable = (Hashtable) dsInfos.elementAt(ix);
            String name = (String) hashtable.get("DATASLOTNAME");
            if (name.equals(dsName)) { return (Hashtable) dsInfos.elementAt(ix); }
        }
        return null;
    }

    public void updateSlotDataToNull(String dsName) {
        WFDataslot ds = this.getDataslot(dsName);
        ds.setValueToNull();
    }

    // search for a workstep by id, throws exception if not found
    public WFWorkstep getWorkstep(long id) {
        for (int x = 0; x < hasWorksteps.size(); x++) {
            if (((WFWorkstep) hasWorksteps.elementAt(x)).getID() == id) { return (WFWorkstep) hasWorksteps.elementAt(x); }
        }
        throw new BizLogicException(
                                    "BizLogic_ERR_548",
                                    "WFProcess.getWorkstep",
                                    new String[] { this.getName(),
                                        "ID = " + String.valueOf(id) });
    }

    public WFJavaScript getJavaScript(long wsid) {
        WFWorkstep ws = getWorkstep(wsid);
        if (ws != null) { return (ws.getJavaScript()); }
        return null;
    }

    public long getWorkstepID(String wsName) {
        WFWorkstep ws = this.getWorkstep(wsName);
        return ws.getID();
    }

    // generates a Process Tempate ID
    public long generateTemplateID() {
        try {
            ID = BLControl.util.ptSeq.getNextNumber();
            return ID;
        } catch (Exception ex) {
            throw new BizLogicException("BizLogic_ERR_5008",
                                        "WFProcess.generateTemplateID",
                                        ex);
        }
    }

    /**
     * The cache is created on first use and keyed by workstep name; adding the same key again
     * replaces the script.
     */
    public void addJScript(String key, WFJavaScript value) {
        if (pwsjscript == null) {
            pwsjscript = new Hashtable();
        }
        pwsjscript.put(key, value);
    }

    public WFJavaScript getJScript(String key) {
        if (pwsjscript == null) {
            return null;
        }
        WFJavaScript js = (WFJavaScript) pwsjscript.get(key);
        return js;
    }

    /**
     * Returns the serialized size of this object, or -1 on failure.
     * 
     * @return int bytes
     */
    public int getMemSize() {
        if (estSize != 0) { return estSize; }
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(this);
            oo.flush();
            estSize = bo.size();
            return estSize;
        } catch (Exception e) {
            BLControl.logger.errorKey("BizLogic_ERR_2607",
                                      new Object[] { this.getName() }, e);
        }
        return -1;
    }

    /**
     * Builds the global name list once and returns a new copy each call, so callers may change
     * what they receive.
     */
    public synchronized Vector getGlobalDSNamesList() {
        WFDataslot ds = null;
        if (this.globalDS == null) {
            this.globalDS = new Vector();
            for (int i = 0; i < hasDataslots.size(); i++) {
                ds = (WFDataslot) hasDataslots.elementAt(i);
                if (ds.isGlobal()) {
                    this.globalDS.add(ds.getName());
                }
            }
        }
        return new Vector(this.globalDS);
    }

    /**
     * Uses each dataslot's current value. true selects global slots only, while false selects
     * every slot, global and instance.
     */
    public Map<String, Object> getDefaultDSValues(boolean onlyGlobal) {
        Map<String, Object> dsValues = new HashMap();
        WFDataslot ds = null;
        for (int i = 0; i < this.hasDataslots.size(); i++) {
            ds = (WFDataslot) this.hasDataslots.elementAt(i);
            if (onlyGlobal && ds.isGlobal()) {
                dsValues.put(
                             ds.getName(),
                             ds.getValue());
            } else if (!onlyGlobal) {
                dsValues.put(
                             ds.getName(),
                             ds.getValue());
            }
        }
        return dsValues;
    }

    /**
     * Returns the cached map itself, so a change made by a caller shows up in later calls.
     */
    public synchronized HashMap getGlobalDSAccessNameList() {
        WFDataslot ds = null;
        if (this.globalDSAccess == null) {
            this.globalDSAccess = new HashMap();
            for (int i = 0; i < hasDataslots.size(); i++) {
                ds = (WFDataslot) hasDataslots.elementAt(i);
                if (ds.isGlobal()) {
                    this.globalDSAccess.put(
                                            ds.getName(),
                                            ds.isPublic());
                }
            }
        }
        return this.globalDSAccess;
    }

    /**
     * Returns the cached Vector itself, so callers share one list and should not change it.
     */
    public synchronized Vector getInstanceDSNameList() {
        WFDataslot ds = null;
        if (this.instanceDS == null) {
            this.instanceDS = new Vector();
            for (int i = 0; i < hasDataslots.size(); i++) {
                ds = (WFDataslot) hasDataslots.elementAt(i);
                if (!ds.isGlobal()) {
                    this.instanceDS.add(ds.getName());
                }
            }
        }
        return this.instanceDS;
    }

    /**
     * The array is sized from the cached list, so toArray fills it in place.
     */
    public synchronized String[] getInstanceDSNamesArray() {
        Vector instanceDSList = getInstanceDSNameList();
        Object[] dsNames = new String[instanceDSList.size()];
        return (String[]) instanceDSList.toArray(dsNames);
    }

    public synchronized HashMap getInstanceDSAccessNameList() {
        WFDataslot ds = null;
        if (this.instanceDSAccess == null) {
            this.instanceDSAccess = new HashMap();
            for (int i = 0; i < hasDataslots.size(); i++) {
                ds = (WFDataslot) hasDataslots.elementAt(i);
                if (!ds.isGlobal()) {
                    this.instanceDSAccess.put(
                                              ds.getName(),
                                              ds.isPublic());
                }
            }
        }
        return this.instanceDSAccess;
    }

    // get data slot list for ws
    // dslist: <String dsname, HashMap dsinfo>
    // dsinfo: <String metaname, String metaValue>
    public HashMap getInstanceDataSlotMetaInfo() {

        HashMap dsList = new LinkedHashMap();
        WFDataslot ds = null;
        for (int ix = 0; ix < hasDataslots.size(); ix++) {
            ds = (WFDataslot) hasDataslots.elementAt(ix);
            if (!ds.isGlobal()) {
                HashMap dsAttrs = ds.getMetaData();
                dsList.put(ds.getName(), dsAttrs);
            }
        }

        return dsList;
    }

    /**
     * Keeps the caller's order; an unknown name throws ERR_550 from getDataslot.
     */
    public HashMap getDataSlotMetaData(String[] dsNames) {
        HashMap dsList = new LinkedHashMap(dsNames.length);
        WFDataslot ds = null;
        for (int ix = 0; ix < dsNames.length; ix++) {
            ds = this.getDataslot(dsNames[ix]);
            dsList.put(dsNames[ix], ds.getMetaData());
        }
        return dsList;
    }

    public HashMap getGlobalDataSlotMetaInfo() {

        HashMap dsList = new LinkedHashMap();
        WFDataslot ds = null;
        for (int ix = 0; ix < hasDataslots.size(); ix++) {
            ds = (WFDataslot) hasDataslots.elementAt(ix);
            if (ds.isGlobal()) {
                HashMap dsAttrs = ds.getMetaData();
                dsList.put(ds.getName(), dsAttrs);
            }
        }
        return dsList;
    }

    /**
     * The full map is built before it is assigned to the cache, so a reader never sees a partly
     * filled cache. The cached map itself is returned.
     */
    public HashMap getDataSlotMetaInfo() {
        if (this.metaDataDS != null) { return this.metaDataDS; }
        HashMap dsList = new LinkedHashMap();
        WFDataslot ds = null;
        for (int ix = 0; ix < hasDataslots.size(); ix++) {
            ds = (WFDataslot) hasDataslots.elementAt(ix);
            HashMap dsAttrs = ds.getMetaData();
            dsList.put(ds.getName(), dsAttrs);
        }
        // make sure all meta info are fetched, and then set to metaDataDS
        // get it is cached.
        this.metaDataDS = dsList;
        return dsList;
    }

    /**
     * Clears the cached dataslot meta info and builds it again.
     */
    public void refreshMetaDataDSCache() {
        this.metaDataDS = null;
        getDataSlotMetaInfo();
    }

    /**
     * Returns null for a name that is not in the cached meta info.
     */
    public HashMap getDataSlotMetaInfo(String dsname) {
        return (HashMap) this.getDataSlotMetaInfo().get(dsname);
    }

    /**
     * Collects instance-level, non-public document slots once. The array is cached and returned
     * directly.
     */
    public synchronized String[] getInstancePrivateDocDSNames() {
        WFDataslot ds = null;
        if (this.instancePrivateDocDSName == null && hasDataslots != null) {
            ArrayList<String> dsNameArr = new ArrayList();
            for (int x = 0; x < hasDataslots.size(); x++) {
                ds = (WFDataslot) hasDataslots.elementAt(x);
                if (ds.isDocument() &&
                    !ds.isGlobal() &&
                    !ds.isPublic()) {
                    dsNameArr.add(ds.getName());
                }
            }
            this.instancePrivateDocDSName = dsNameArr.toArray(new String[0]);
        }
        return instancePrivateDocDSName;
    }

    /**
     * Refused with ERR_674 while the template is suspended. Each key maps to one setter. An
     * unknown key throws ERR_1517 partway through, after earlier keys were applied in memory and
     * before anything is persisted. The template is persisted only after every key succeeds.
     */
    public void setAttributes(HashMap hm) {
        if (isSuspended()) { throw new BizLogicException(
                                                         "BizLogic_ERR_674",
                                                         "WFProcess.setAttributes(hm)",
                                                         new Object[] { getName() }); }
        for (Iterator iter = hm.keySet().iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            if (key.equals("PMANAGER")) {
                String manager = (String) hm.get(key);
                this.setManager(manager);
                continue;
            }
            if (key.equals("DESCRIPTION")) {
                String desc = (String) hm.get(key);
                this.setDescription(desc);
                continue;
            }
            if (key.equals("APP_NAME")) {
                String name = (String) hm.get(key);
                // Renames and immediately persists the other versions before the loop reaches any
                // later key.
                this.setAppNameForAllVersions(name);
                continue;
            }
            if (key.equals("FYI")) {
                Vector fyi = (Vector) hm.get(key);
                this.setFYI(fyi);
                continue;
            }
            if (key.equals("INSTRUCTION")) {
                String instr = (String) hm.get(key);
                this.setInstruction(instr);
                continue;
            }
            if (key.equals("ESTIMATEDDURATION")) {
                // The value must be a Long; any other type fails the cast.
                long duration = ((Long) hm.get(key)).longValue();
                this.setEstimatedDuration(duration);
                continue;
            }
            
            if (key.equals("TIMER_ACTION")) {
                TimerActionList actions = (TimerActionList) hm.get(key);
                this.setOverDueAction(actions);
                continue;
            }
            // PRIORITY takes a String name resolved by setPriority(String); any other remaining
            // key ends in ERR_1517.
            if (key.equals("PRIORITY"))
                this.setPriority((String) hm.get(key));
            else { throw new BizLogicException(
                                               "BizLogic_ERR_1517",
                                               "WFProcess.setAttributes",
                                               new Object[] { getName(),
                                                   key, hm.get(key) }); }
        }
        ProcessControl.updateProcessTemplate(this);
    }

    /**
     * Returns a new map on each call. Values may be null, because HashMap allows them.
     * DYNAMICINSTANCEID appears only for dynamic templates, and the monitor keys only for
     * monitoring templates.
     */
    public HashMap getAttributes() {
        HashMap attribs = new HashMap();
        attribs.put("PROCESSTEMPLATEID", getID());
        attribs.put("PROCESSTEMPLATENAME", getName());
        attribs.put("PARENT_ID", getParentID());
        attribs.put("CREATOR", getCreator());
        attribs.put("PMANAGER", getManager());
        attribs.put("VERSION", getVersion());
        attribs.put("STATUS", super.getStatus());
        attribs.put("CATEGORY", getCategory());
        attribs.put("SUBCATEGORY", getSubCategory());
        attribs.put("GROUP", getGroup());
        attribs.put("INFO", getInfo());
        attribs.put("DESCRIPTION", getDescription());
        attribs.put("APP_NAME", getAppName());
        attribs.put("ESTIMATEDDURATION", getEstimatedDuration());
        attribs.put("ISSUSPENDEDBYVERSION", isSuspendedBySeqVersion());
        attribs.put("STARTTIME", timeStarted);
        attribs.put("LAST_MODIFIED_TIME", lastModifiedTime);
        attribs.put("PRIORITY", priority);
        attribs.put("DYNAMIC", isDynamic());
        attribs.put("AUDIT", isAuditEnabled());
        attribs.put("FYI", getFYI());
        attribs.put("XMLFILE", getXMLFileName());

        if (isDynamic()) {
            attribs.put("DYNAMICINSTANCEID", dynamicinstanceid);
        }
        attribs.put("PROCESS_TYPE", processType);
        if(isMonitoringProcess()) {
        	attribs.put("MONITOR_DS", getMonitorDSName());
        	attribs.put("ISMONITORDSMAPPEDTOPIID", isMonitorDSMappedToPIID());
        }
        return attribs;
    }

    /***************************************************************************
     * dump this worklow process
     */
    @Override
    public String toString() {
        String tmp = "";
        tmp = "\nProcess Name: " + getName() + "\n";
        for (int x = 0; x < hasWorksteps.size(); x++) {
            Object ws = hasWorksteps.elementAt(x);
            tmp += ((WFWorkstep) ws).toString();
        }
        return tmp;
    }

    /**
     * Recompiles every workstep script and caches it under the workstep name. A failing script is
     * logged with ERR_1516 and the loop goes on, so the result is false when at least one script
     * failed.
     */
    public boolean compileJavaScript() {
        WFWorkstep ws;
        boolean compileOK = true;
        String wsName = null;

        Vector wsv = getWorksteps();
        for (int ix = 0; ix < wsv.size(); ix++) {
            ws = (WFWorkstep) wsv.elementAt(ix);
            wsName = ws.getName();
            if (ws.wsjscript != null) {
                try {
                    ws.wsjscript.reCompileJavaScript();
                    this.addJScript(ws.getName(), ws.wsjscript);
                } catch (Exception e) {
                    BLControl.logger.errorKey("BizLogic_ERR_1516",
                                              new String[] { getName(),
                                                  wsName }, e);
                    compileOK = false;
                }
            }
        }
        return compileOK;
    }

    /**
     * For each scripted workstep, finds the dataslot names its precondition, pre-function and
     * post-function read. The precondition list is always stored and then checked for global
     * slots, while the pre and post lists are stored only when non-empty. A failure is logged, the
     * result becomes false, and the loop continues.
     */
    public boolean getDSFromJS() {
        WFWorkstep ws;
        boolean status = true;
        String wsName = null;

        Vector wsv = getWorksteps();
        for (int ix = 0; ix < wsv.size(); ix++) {
            ws = (WFWorkstep) wsv.elementAt(ix);
            if (ws.wsjscript != null) {
            	wsName = ws.getName();
            	Vector ptDSNames = null, dsUsed = null;
                try {
                    ptDSNames = getDataSlotNames();
                    String tmp = ws.wsjscript.getPreCondition();
                    if (tmp != null) {
                        dsUsed = BLUtil.getJavaScriptSlots(tmp, ptDSNames);
                        ws.setPreCondReadDS(dsUsed);
                        // check existing of global DS
                        ws.checkPreCondReadDS();
                    }
                    tmp = ws.wsjscript.getPreFunction();
                    if (tmp != null) {
                        dsUsed = BLUtil.getJavaScriptSlots(tmp, ptDSNames);
                        if (!dsUsed.isEmpty()) {
                            ws.setPreJSReadDS(dsUsed);
                        }
                    }
                    tmp = ws.wsjscript.getPostFunction();
                    if (tmp != null) {
                        dsUsed = BLUtil.getJavaScriptSlots(tmp, ptDSNames);
                        if (!dsUsed.isEmpty()) {
                            ws.setPostJSReadDS(dsUsed);
                        }
                    }
                } catch (Exception e) {
                    BLControl.logger.errorKey("BizLogic_ERR_1515",
                                              new String[] { getName(),
                                                  wsName }, e);
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Every loop counter dataslot must exist (otherwise ERR_550), be of type long (otherwise
     * ERR_3673) and be instance-level rather than global (otherwise ERR_3676).
     */
    public void validateLoopDS() {
        WFWorkstep ws;
        WFDataslot ds;
        String loopDS;
        Vector wsv = getWorksteps();
        for (int ix = 0; ix < wsv.size(); ix++) {
            ws = (WFWorkstep) wsv.get(ix);
            loopDS = ws.getLoopConditionCounterDSName();
            if (loopDS != null) {
                ds = this.getDataslot(loopDS);
                if (!ds.isLong()) {
                    throw new BizLogicException(
                                                "BizLogic_ERR_3673",
                                                "WFProcess.validateLoopDS",
                                                new Object[] { this.getName(),
                                                    ws.getName(),
                                                    loopDS });
                }
                if (ds.isGlobal()) {
                    throw new BizLogicException(
                                                "BizLogic_ERR_3676",
                                                "WFProcess.validateLoopDS",
                                                new Object[] { this.getName(),
                                                    ws.getName(),
                                                    loopDS });
                }
            }
        }
    }
 
    /**
     * Accepts TYPE, SIZE or ACCESS and builds the matching name-keyed map once. Any other metatype
     * returns null. The cached map itself is returned.
     */
    public synchronized HashMap getDataSlotsMetaInfo(String metatype) {
        WFDataslot ds = null;
        if ("TYPE".equals(metatype)) {
            if (this.metaDSType == null) {
                this.metaDSType = new HashMap();
                for (int i = 0; i < hasDataslots.size(); i++) {
                    ds = (WFDataslot) hasDataslots.elementAt(i);
                    this.metaDSType.put(ds.getName(), ds.getType());
                }
            }
            return this.metaDSType;
        } else if ("SIZE".equals(metatype)) {
            if (this.metaDSSize == null) {
                this.metaDSSize = new HashMap();
                for (int i = 0; i < hasDataslots.size(); i++) {
                    ds = (WFDataslot) hasDataslots.elementAt(i);
                    this.metaDSSize.put(ds.getName(), ds.getSize());
                }
            }
            return this.metaDSSize;
        } else if ("ACCESS".equals(metatype)) {
            if (this.metaDSAccess == null) {
                this.metaDSAccess = new HashMap();
                for (int i = 0; i < hasDataslots.size(); i++) {
                    ds = (WFDataslot) hasDataslots.elementAt(i);
                    this.metaDSAccess.put(ds.getName(), ds.isPublic());
                }
            }
            return this.metaDSAccess;
        } else return null;
    }

    /**
     * Returns map of data slots Map Key for Map object - data slot name
     * <br>Map value for Map object - data slot type<br><br> Note - This method
     * does not return system data slots, system data slots are those data slots
     * that are managed internally by process engine.<br> To include the system
     * data slots also, see <code>#getAllDSType</code>
     * 
     * @return Map Map of data slots.
     */
    public HashMap getDataSlotsType() {
        return getTemplateDSType();
    }

    /**
     * Get all the data slots configured for this template. This will include
     * template data slots and system data slots.
     * 
     * @return HashMap Map of data slots, template data slots and system data
     *         slots.
     */
    public HashMap<String, String> getAllDSType() {
        // get template data slots
        HashMap<String, String> dsType = getTemplateDSType();
        // get system data slots
        dsType.putAll(getSystemDSType());
        return dsType;
    }

    /**
     * Get data slots name and type that are configured for this process
     * template.
     * 
     * @return HashMap Data slots name and type
     */
    public HashMap<String, String> getTemplateDSType() {
        HashMap<String, String> dsType = new HashMap();
        WFDataslot ds = null;
        for (int i = 0; i < hasDataslots.size(); i++) {
            ds = (WFDataslot) hasDataslots.elementAt(i);
            if (ds.isObject()) {
                dsType.put(
                           ds.getName(),
                           ds.getType() +
                               ":" +
                               ds.getJavaClassName());
            } else {
                dsType.put(
                           ds.getName(),
                           ds.getType());
            }
        }
        return dsType;
    }

    /**
     * Get system data slots name and type for this process template
     * 
     * @return HashMap System data slots name and type
     */
    public HashMap<String, String> getSystemDSType() {
        HashMap<String, String> dsType = new HashMap();
        dsType.put(
                   "@CREATOR",
                   "STRING");
        dsType.put(
                   "@PRIORITY",
                   "STRING");
        dsType.put(
                   "@PROCESSNAME",
                   "STRING");
        dsType.put(
                   "@WORKSTEPNAME",
                   "STRING");
        dsType.put(
                   "@STARTTIME",
                   "LONG");
        dsType.put(
                   "@PROCESS_INSTANCE_ID",
                   "LONG");
        dsType.put(
                   "@PROCESS_TEMPLATE_NAME",
                   "STRING");
        return dsType;
    }

    /**
     * Returns a map of DataSlotName => DataSlotValue for the dataslots of the
     * specified type, which contain default value.
     */
    public HashMap getDataSlotsWithDefaultValues(String dsType) {
        return this.getDataSlotsWithDefaultValues(dsType, false);
    }

    /**
     * Keeps only slots whose global flag equals onlyGlobalDS, so false selects instance slots
     * only. The type must match exactly, and blank defaults are skipped.
     */
    public HashMap getDataSlotsWithDefaultValues(String dsType, boolean onlyGlobalDS) {
        HashMap dsValues = new HashMap();
        WFDataslot ds = null;
        for (int ix = 0; ix < this.hasDataslots.size(); ix++) {
            ds = (WFDataslot) this.hasDataslots.get(ix);
            if (ds.isGlobal() == onlyGlobalDS) {
                if (ds.getType().equals(dsType)) { // process only the ds which are of the same type as that of dsType
                    Object defvalue = ds.getDefaultValue();
                    if (!(defvalue == null) && !defvalue.toString().trim().isEmpty()) {
                        dsValues.put(
                                     ds.getName(),
                                     defvalue);
                    }
                }
            }
        }
        return dsValues;
    }

    /**
     * Returns a map of DataSlotName => XML for the XML dataslots which contain
     * a default value. Data slots present in excludeDS are skipped if they
     * already hold a value.
     */

    public HashMap getXMLDSWithDefaultValues(HashMap excludeDS, boolean onlyGlobalDS) {

        HashMap dsValues = new HashMap();

        Map.Entry entry = null;
        BLConstants.single();
        HashMap dslist = this.getDataSlotsWithDefaultValues("XML", onlyGlobalDS);
        if (dslist.isEmpty()) return dsValues;
        Iterator itr = dslist.entrySet().iterator();
        String dsName = null;
        String defaultValue = null;

        URL fileurl = null;
        File file = null;
        XML xmlds = null;
        while (itr.hasNext()) {
            Object dsContent = null;
            entry = (Map.Entry) itr.next();
            dsName = (String) entry.getKey();
            defaultValue = entry.getValue().toString();
            if (defaultValue == null || defaultValue.trim().isEmpty()) continue;

            // check if the dslist should be excluded from retreiving the default value from excludeDS
            if (excludeDS != null) {
                if (excludeDS.containsKey(dsName)) {
                    Object obj = excludeDS.get(dsName);
                    if (obj instanceof XML) {
                        xmlds = (XML) obj;
                        if ((xmlds.getID() > 0) || xmlds.isContentUpdated()) continue;
                    } else if (obj instanceof String) continue;
                }
            }

            try {
                if (defaultValue.startsWith("http://")) {
                    URL url = new URL(defaultValue);
                    dsContent = FileUtil.getString(
                                                   url,
                                                   "UTF-8");
                } else if (defaultValue.startsWith("file://")) {
                    fileurl = new URL(defaultValue);
                    dsContent = FileUtil.getString(fileurl, "UTF-8");
                } else {
                    String fileloc = this.getDocLocation() + defaultValue;
                    file = new File(fileloc);
                    if (file.exists()) {
                        dsContent = FileUtil.getString(
                                                       file,
                                                       "UTF-8");
                        if (BLControl.util.DEBUG_UTIL) {
                            BLControl.logger.debugKey("BizLogic_ERR_3510",
                                                      "getXMLDSWithDefaultValues",
                                                      new Object[] { defaultValue,
                                                          getName(), dsName });
                        }
                    } else BLControl.logger.warnKey("BizLogic_ERR_3509",
                                                    "getXMLDSWithDefaultValues",
                                                    new Object[] { defaultValue,
                                                        getName(), dsName });
                }
            } catch (Exception ignore) {
                BLControl.logger.errorKey("BizLogic_ERR_3508",
                                          "getXMLDSWithDefaultValues",
                                          ignore,
                                          new Object[] { defaultValue,
                                              getName(), dsName });
            }
            if (dsContent != null) {
                XML xmlObj = new XML(
                                     (String) dsContent);
                String docName = FileUtil.getFileName(defaultValue);
                if (docName != null && !docName.trim().isEmpty()) xmlObj.setName(docName);
                dsValues.put(
                             dsName,
                             xmlObj);
            }
        }
        return dsValues;
    }

    /**
     * Returns a map of DataSlotName => DateTime for the DATETIME dataslots
     * whose default value is @STARTTIME and that are not in excludeDS.
     */

    public HashMap getDateTimeDSWithDefaultValues(HashMap excludeDS,
                                                  boolean onlyGlobalDS,
                                                  long startTime) {

        HashMap dsValues = new HashMap();
        BLConstants.single();
        HashMap dslist = this.getDataSlotsWithDefaultValues("DATETIME", onlyGlobalDS);
        if (dslist.isEmpty()) return dsValues;
        Iterator itr = dslist.entrySet().iterator();
        String dsName = null;
        String defaultValue = null;
        long curTime = -1;
        Map.Entry entry = null;
        while (itr.hasNext()) {
            curTime = -1;
            entry = (Map.Entry) itr.next();
            dsName = (String) entry.getKey();
            defaultValue = entry.getValue().toString();
            if (defaultValue == null || defaultValue.trim().isEmpty()) continue;
            if (excludeDS == null || !excludeDS.containsKey(dsName)) {
                if ("@STARTTIME".equals(defaultValue)) {
                    if (startTime > 0) curTime = startTime;
                    else curTime = System.currentTimeMillis();
                    dsValues.put(
                                 dsName,
                                 new DateTime(
                                              curTime));
                    if (BLControl.util.DEBUG_UTIL) {
                        BLControl.logger.debugKey("BizLogic_ERR_3510",
                                                  "getDateTimeDSWithDefaultValues",
                                                  new Object[] { new Date(
                                                                          curTime),
                                                      getName(), dsName });
                    }
                }
            }
        }
        return dsValues;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instr) {
        instruction = instr;
    }

    /**
     * Asks every workstep, from last to first, to check its precondition dataslot references.
     */
    public void checkPreCondGlobalSlotReference() {
        WFWorkstep ws = null;
        for (int ix = this.hasWorksteps.size() - 1; ix >= 0; ix--) {
            ws = (WFWorkstep) this.hasWorksteps.elementAt(ix);
            ws.checkPreCondReadDS();
        }
    }

    /**
     * Case-sensitive test against the name map, unlike isDataslotExist.
     */
    public boolean isValidateSlot(String dsName) {
        if (this.hashDataSlotList.containsKey(dsName)) { return true; }
        return false;
    }

    /**
     * Uses the cached global name list, so slots added after its first build are not seen.
     */
    public boolean isValidGlobalSlot(String dsName) {
        Vector v = getGlobalDSNamesList();
        if (v.contains(dsName)) { return true; }
        return false;
    }

    public boolean isValidInstanceSlot(String dsName) {
        Vector v = getInstanceDSNameList();
        if (v.contains(dsName)) { return true; }
        return false;
    }

    /**
     * Returns the names of rollback-point worksteps in insertion order.
     */
    public Vector getRollbackPoints() {
        Vector wsNames = new Vector();

        for (int i = 0; i < hasWorksteps.size(); i++) {
            if (((WFWorkstep) hasWorksteps.elementAt(i)).isRollbackPoint()) {
                wsNames.addElement(((WFWorkstep) hasWorksteps.elementAt(i)).getName());
            }
        }

        return wsNames;
    }

    /**
     * Insertion sort by name that runs in quadratic time. A workstep goes before the first listed
     * name that compares greater, so with [A, C] listed, B lands at index 1, and equal names keep
     * their original order.
     */
    public Vector getWorkstepsAsc() {
        Vector wslist = new Vector();
        WFWorkstep ws = null;

        for (int itr = 0; itr < hasWorksteps.size(); itr++) {
            ws = (WFWorkstep) hasWorksteps.elementAt(itr);
            putWSInPlace(wslist, ws);
        }
        return wslist;
    }

    private void putWSInPlace(Vector wslist, WFWorkstep ws) {
        WFWorkstep listws = null;
        for (int itr = 0; itr < wslist.size(); itr++) {
            listws = (WFWorkstep) wslist.elementAt(itr);
            if (listws.getName().compareTo(ws.getName()) > 0) {
                wslist.add(itr, ws);
                return;
            }
        }
        wslist.add(ws);
    }

    /**
     * Like the other per-workstep accessors below, this throws ERR_548 for an unknown workstep
     * name.
     */
    String getReactivateWorkStepName(String wsName) {
        WFWorkstep ws = this.getWorkstep(wsName);
        return ws.getReactivateWorkStepName();
    }

    public synchronized void setReactivateWorkStepName(String failureWSname,
                                                       String reactivateWSname) {
        WFWorkstep failureWS = this.getWorkstep(failureWSname);
        failureWS.setReactivateWorkStepName(reactivateWSname);
    }

    public synchronized void removeReactivateWorkStepName(String wsName) {
        WFWorkstep ws = this.getWorkstep(wsName);
        ws.setReactivateWorkStepName(null);
    }

    String getCompFunction(String wsName) {
        WFWorkstep ws = this.getWorkstep(wsName);
        return ws.getCompFunction();
    }

    int getCompFunctionType(String wsName) {
        WFWorkstep ws = this.getWorkstep(wsName);
        return ws.getCompFunctionType();
    }

    /**
     * comp method and ds copy names
     */
    public synchronized void setCompFunction(String wsName, String compJScript, int compScriptType) {
        WFWorkstep ws = null;
        ws = this.getWorkstep(wsName);
        try {
            ws.setCompFunction(compJScript, compScriptType);
        } catch (Exception e) {
            throw new BizLogicException(
                                        "BizLogic_ERR_2557",
                                        "WFProcess.setCompFunction",
                                        e);
        }
    }

    /**
     * Every name is resolved before anything changes, so an unknown dataslot throws ERR_550 and
     * leaves the workstep's copy list untouched.
     */
    public void setSaveDataslots(String wsName, Vector dsNames)
    {
        WFWorkstep ws = null;
        ws = this.getWorkstep(wsName);

        // throws if any of the dataslots does not exist
        for (int i = 0; i < dsNames.size(); i++) {
            String dsName = (String) dsNames.elementAt(i);
            getDataslot(dsName);
        }
        ws.setDSCopyNames(dsNames);
    }

    /** return ArrayList of WFDataslot * */
    public ArrayList getInstanceObjectDataSlots() {
        ArrayList dslist = new ArrayList();
        WFDataslot ds = null;

        for (int ix = 0; ix < hasDataslots.size(); ix++) {
            ds = (WFDataslot) hasDataslots.get(ix);
            if (!ds.isGlobal()) {
                String type = ds.getType();
                if (type.equals("OBJECT")) {
                    dslist.add(ds);
                }
            }
        }
        return dslist;
    }

    /**
     * Walks from the last slot to the first, so the names come back in reverse definition order.
     */
    public Vector getPrivateInstanceXMLDSNames() {
        Vector dsNames = new Vector();
        WFDataslot ds = null;

        for (int ix = hasDataslots.size() - 1; ix >= 0; ix--) {
            ds = (WFDataslot) hasDataslots.elementAt(ix);
            String type = ds.getType();
            if (type.equals("XML") &&
                !ds.isGlobal() &&
                !ds.isPublic()) {
                dsNames.addElement(ds.getName());
            }
        }
        return dsNames;
    }

    /**
     * Returns 0 for a template without worksteps.
     */
    public long getMaxWorkstepID() {
        long maxwsid = 0;
        WFWorkstep ws = null;
        long wsid = 0;

        for (int itr = 0; itr < hasWorksteps.size(); itr++) {
            ws = (WFWorkstep) hasWorksteps.elementAt(itr);
            wsid = ws.getID();
            if (wsid > maxwsid) {
                maxwsid = wsid;
            }
        }
        return maxwsid;
    }

    public boolean isDynamic() {
        return this.dynamic;
    }

    public final long getStartTime() {
        return timeStarted;
    }
    
    public void setStartTime(long st) {
        timeStarted = st;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int pri) {
        this.priority = pri;
    }
    
    /**
     * A null name and a name that the priority lookup maps to -1 both throw ERR_1647, which lists
     * the accepted priority names.
     */
    public void setPriority(String priority) {
        if (priority != null) {
            int pri = SBMControl.util.getIntegerPriority(priority);
            if (pri != -1) {
                setPriority(pri);
                return;
            }
        }
        throw new BizLogicException(
                                    "BizLogic_ERR_1647",
                                    "WFProcess.setPriority",
                                    new Object[] { SBMControl.util.strPriority });
    }

    /**
     * Returns the first workstep of type 100; with none, it throws the same ERR_549 used for a
     * missing initial workstep.
     */
    public String getStartWorkStepName() {
        WFWorkstep ws = null;
        for (int ix = 0; ix < hasWorksteps.size(); ix++) {
            ws = (WFWorkstep) hasWorksteps.elementAt(ix);
            int type = ws.getType();
            if (type == 100) { return ws.getName(); }
        }
        throw new BizLogicException("BizLogic_ERR_549",
                                    "",
                                    new Object[] { getName() });
    }

    public long getParentID() {
        return parentID;
    }

    public void setParentID(long id) {
        parentID = id;
    }

    /**
     * get timer actions list
     */
    public TimerActionList getOverDueAction() {
        return timerActions;
    }
    
    /**
     * get timer action at a level.
     */
    public TimerAction getOverDueAction(int escalateLevel) {
    	if (timerActions != null) {
    		return timerActions.get(escalateLevel);
    	}
    	return null;
    }
    

    public void setOverDueAction(TimerActionList actions) {
        timerActions = actions;
    }
    
    public int getMaxOverDueTimes() {
    	if (timerActions != null) {
    		return timerActions.getNumberOfEscalation();
    	}
    	return 0;
    }
    
    /**
     * True when at least one escalation level is defined.
     */
    public boolean isCheckDue() {
    	// there are atleast one escalation
    	if (getMaxOverDueTimes() > 0) {
    		return true;
    	}
    	return false;
    }

    /**
     * Stops at the first workstep whose type code matches; 110 and 108 are the codes checked by
     * the two helpers below.
     */
    public boolean hasWorkStep(int wsType) {
        Vector wsList = this.getWorksteps();
        int size = wsList.size();
        for (int ix = 0; ix < size; ix++) {
            WFWorkstep ws = (WFWorkstep) wsList.get(ix);
            if (ws.getType() == wsType) return true;
        }
        return false;
    }

    public boolean hasMessageSubscriberWS() {
        return hasWorkStep(110);
    }

    public boolean hasSubProcessWS() {
        return hasWorkStep(108);
    }

    /**
     * Returns an empty Vector for a null type. A slot is kept only when its type, public flag and
     * global flag all match the arguments.
     */
    public Vector getDataslots(String dstype, boolean isPublic, boolean isGlobal) {
        Vector dataslots = new Vector();
        if (dstype == null || hasDataslots == null) { return dataslots; }

        WFDataslot ds;
        for (int ix = 0; ix < hasDataslots.size(); ix++) {
            ds = (WFDataslot) hasDataslots.elementAt(ix);
            if (ds != null) {
                if (dstype.equals(ds.getType())) { // employ first to avoid isPublic and isGlobal call.
                    if (ds.isPublic() == isPublic) {
                        if (ds.isGlobal() == isGlobal) {
                            dataslots.add(ds);
                        }
                    }
                }
            }
        }
        return dataslots;
    }

    /**
     * Filters and caches the worksteps for each type code on first request. The cached Vector is
     * shared with every caller and is not rebuilt when worksteps are added later.
     */
    public Vector getWorksteps(int wsType) {
        // cache the worksteps per type to avoid repeated lookups.
        if (workstepsOnType == null) {
            workstepsOnType = new HashMap();
        }
        Vector worksteps = (Vector) workstepsOnType.get(wsType);
        if (worksteps == null) {
            worksteps = new Vector();
            WFWorkstep ws;
            for (int i = 0; i < hasWorksteps.size(); i++) {
                ws = (WFWorkstep) hasWorksteps.get(i);
                if (wsType == ws.getType()) {
                    worksteps.addElement(ws);
                }
            }
            workstepsOnType.put(wsType, worksteps);
        }
        return worksteps;
    }

    public boolean hasCollectionDS() {
        return hasCollectionDS;
    }

    public void setHasVoteWorksteps(boolean hasVoteWs) {
        this.hasVoteWorksteps = hasVoteWs;
    }

    public boolean hasVoteWorksteps() {
        return this.hasVoteWorksteps;
    }

    public void setReplaceInfo(WFProcessReplaceInfo replaceInfo) {
        this.replaceInfo = replaceInfo;
    }

    public WFProcessReplaceInfo getReplaceInfo() {
        return this.replaceInfo;
    }

    /**
     * Maps each workstep name to its autoboxed Long ID, rebuilt on every call.
     */
    public HashMap getWorkstepNameList() {
        HashMap wsNameIDMap = new HashMap();
        WFWorkstep ws = null;
        for (int itr = 0; itr < hasWorksteps.size(); itr++) {
            ws = (WFWorkstep) hasWorksteps.elementAt(itr);
            wsNameIDMap.put(
                            ws.getName(),
                            ws.getID());
        }
        return wsNameIDMap;
    }
    
    /**
     * Retrieve timestamp when this process was last modified
     * 
     * @return Return timestamp
     */
    public long getLastModifiedTime() {
        return this.lastModifiedTime;
    }
    
    /**
     * Set timestamp when this process was last modified
     * 
     * @param lastModifiedTime Updated time
     */
    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    /**
     * Relies on an initial workstep; without one, getInitialWorkstep throws ERR_549.
     */
    public boolean isInstantiateOnMessage(String messageName) {
        WFWorkstep ws = this.getInitialWorkstep();
        MessageSubscriptionList msgSubscriptionList = ws.getMessageSubscriptionList();
        return msgSubscriptionList.isSubscribedToMessage(messageName);
    }

    /**
     * Checks whether any non-initial workstep subscribes to the message.
     */
    public boolean isSubscribedToMessage(String messageName) {
        return !getWorkstepsSubscribedToMessage(messageName).isEmpty();
    }

    /**
     * Returns the non-initial worksteps subscribed to the given message.
     */
    public List getWorkstepsSubscribedToMessage(String msgName) {
        List wsForMessage = new ArrayList();
        WFWorkstep ws = null;
        MessageSubscriptionList msgSubscriptionList = null;
        for (int itr = 0; itr < hasWorksteps.size(); itr++) {
            ws = (WFWorkstep) hasWorksteps.elementAt(itr);
            msgSubscriptionList = ws.getMessageSubscriptionList();
            if (msgSubscriptionList.isSubscribedToMessage(msgName)) {
                if (!ws.isInitialWorkstep()) {
                    wsForMessage.add(ws);
                }
            }
        }
        return wsForMessage;
    }

    /**
     * Returns the non-initial worksteps subscribed to any message.
     */
    public List getWorkstepsSubscribedToAnyMessage() {
        List wsForMessage = new ArrayList();
        WFWorkstep ws = null;
        MessageSubscriptionList msgSubscriptionList = null;
        for (int itr = 0; itr < hasWorksteps.size(); itr++) {
            ws = (WFWorkstep) hasWorksteps.elementAt(itr);
            msgSubscriptionList = ws.getMessageSubscriptionList();
            if (msgSubscriptionList.isSubscribedToAnyMessage()) {
                if (!ws.isInitialWorkstep()) {
                    wsForMessage.add(ws);
                }
            }
        }
        return wsForMessage;
    }

    /**
     * Cuts the description to the configured limit and logs what was removed. With a limit of 255
     * and a 300-character description, the first 255 characters remain and the last 45 appear in
     * ERR_206.
     */
    private void checkDescriptionLength() {
        if (this.description != null) {
            int len = this.description.length();
            int maxlen = BLControl.util.getMaxPTDescriptionSize();
            String removedText = null;
            if (len > maxlen) {
                removedText = this.description.substring(
                                                         maxlen,
                                                         len);
                this.description = this.description.substring(
                                                              0,
                                                              maxlen);
                BLControl.logger.warnKey("BizLogic_ERR_206", new Object[] {
                                         this.getName(), maxlen,
                                         removedText });
            }
        }
    }

    /**
     * Builds <SBM home>/ebmsapps/<template name>/docs/ once with double-checked locking; the
     * cached path stays the same even if the name changes later.
     */
    public String getDocLocation() {
        if (docLocation == null) {
            SBMUtil util = SBMUtil.self();
            synchronized (this) {
                if (docLocation == null) //double-checked locking
                docLocation = util.getSBMHome() +
                    "/ebmsapps/" +
                    this.getName() +
                    "/docs/";
            } // synchronized
        }
        return docLocation;
    }

    /**
     * True when at least one atomic workstep has collaboration enabled.
     */
    public boolean hasCollaborationEnabledWS() {
        WFWorkstep ws = null;
        for (int ix = 0; ix < hasWorksteps.size(); ix++) {
            ws = (WFWorkstep) hasWorksteps.get(ix);
            if (ws.isAtomic() && ((WFAtomicWS) ws).isCollaborationEnabled()) { return true; }
        }
        return false;
    }

    /**
     * Asks each workstep to fill its dataslot mapping info, in insertion order.
     */
    public void populateData() {
        WFWorkstep ws;
        for (int itr = 0; itr < hasWorksteps.size(); itr++) {
            ws = (WFWorkstep) hasWorksteps.elementAt(itr);
            ws.fillDataslotMappingInfo();
        }
    }

    /**
     * The migration setters write fields directly and skip the status check, the length trimming
     * and the events used by the normal setters.
     */
    public void migration_setSuspendOnSeqVersion(boolean value) {
        this.suspendedBySeqVersion = value;
    }

    public void migration_setDescription(String description) {
        this.description = description;
    }

    public void migration_setTimeStarted(long time) {
        this.timeStarted = time;
    }

    public long getDynamicInstanceID() {
        return this.dynamicinstanceid;
    }

    /*
     * Milestone Implementation [From Here]
     */
    public void addMilestone(String name, String description) {
        if (name == null || name.trim().isEmpty()) { throw new BizLogicException(
                                                                                 "Bizlogic_ERR_3705",
                                                                                 "WFProcess.setMilestone(name, desc)",
                                                                                 new Object[] {
                                                                                     name, getName() }); }

        if (name.length() > BLControl.util.getMilestoneNameSize()) { throw new BizLogicException(
                                                                                                 "Bizlogic_ERR_3709",
                                                                                                 "WFProcess.setMilestone(name, desc)",
                                                                                                 new Object[] {
                                                                                                     getName(),
                                                                                                     name,
                                                                                                     new Integer(
                                                                                                                 BLControl.util.getMilestoneNameSize()) }); }

        if (description == null || description.trim().isEmpty()) {
            BLControl.logger.warnKey("Bizlogic_ERR_3704",
                                     "setMilestone(name, desc)",
                                     new Object[] { description, name });
            description = name;
        }

        if (description.length() > BLControl.util.getMilestoneDescriptionSize()) { throw new BizLogicException(
                                                                                                              "Bizlogic_ERR_4803",
                                                                                                              "WFProcess.setMilestone(name, desc)",
                                                                                                              new Object[] {
                                                                                                                  getName(),
                                                                                                                  name,
                                                                                                                  new Integer(
                                                                                                                              BLControl.util.getMilestoneDescriptionSize()) }); }

        milestones.put(
                       name,
                       description);
    }

    public Map getMilestoneList() {
        return this.milestones;
    }

    /**
     * A blank or unknown milestone name throws ERR_3705, the same code addMilestone uses for a
     * blank name.
     */
    public String getMilestoneDescription(String milestoneName) {
        if (milestoneName == null || milestoneName.trim().isEmpty() ||
            !milestones.containsKey(milestoneName)) { throw new BizLogicException(
                                                                                  "Bizlogic_ERR_3705",
                                                                                  "WFProcess.getMilestoneDescription(name)",
                                                                                  new Object[] {
                                                                                      milestoneName,
                                                                                      getName() }); }
        return (String) milestones.get(milestoneName);
    }

    /**
     * Returns false for a blank name instead of throwing.
     */
    boolean hasMilestone(String milestoneName) {
        if (milestoneName == null || milestoneName.trim().isEmpty()) { return false; }
        return milestones.containsKey(milestoneName);
    }

    /**
     * A blank name returns every workstep ID that belongs to any milestone. A known name returns
     * the cached list itself. An unknown name returns null.
     */
    public List getWorkstepIDList(String milestoneName) {
        if (milestoneName == null || milestoneName.trim().isEmpty()) { return new ArrayList(
                                                                                             getWSIDMilestoneNameMap().keySet()); }
        return (ArrayList) getMilestoneNameWSIDListMap().get(milestoneName);
    }

    public String getMilestoneName(long wsid) {
        return (String) getWSIDMilestoneNameMap().get(wsid);
    }

    /**
     * Keys are autoboxed Long IDs, so getMilestoneName's long argument boxes to a matching key.
     * The map is built once under the lock and published through the volatile field.
     */
    private final Map getWSIDMilestoneNameMap() {
        if (wsidMilestoneName != null) { return wsidMilestoneName; }
        synchronized (this) {
            if (wsidMilestoneName != null) { return wsidMilestoneName; }

            HashMap wsidMap = new HashMap();

            WFWorkstep wsObject;
            for (int ix = 0; ix < hasWorksteps.size(); ix++) {
                wsObject = ((WFWorkstep) hasWorksteps.elementAt(ix));
                if (wsObject.isMilestone()) {
                    wsidMap.put(
                                          wsObject.getID(),
                                          wsObject.getMilestoneName());
                }
            }
            wsidMilestoneName = wsidMap;
        } // synchronized
        return wsidMilestoneName;
    }

    /**
     * Groups workstep IDs by milestone name. Worksteps 3 and 7 in milestone "M" give "M" mapped to
     * [3, 7], in workstep order.
     */
    private final Map getMilestoneNameWSIDListMap() {
        if (milestoneNameWSIDList != null) { return milestoneNameWSIDList; }

        synchronized (this) {
            if (milestoneNameWSIDList != null) { return milestoneNameWSIDList; }

            HashMap nameMap = new HashMap();

            WFWorkstep wsObject = null;
            String milestoneName = null;
            long wsid = 0;
            ArrayList list = null;
            for (int ix = 0; ix < hasWorksteps.size(); ix++) {
                wsObject = ((WFWorkstep) hasWorksteps.elementAt(ix));
                if (wsObject.isMilestone()) {
                    milestoneName = wsObject.getMilestoneName();
                    wsid = wsObject.getID();
                    if (nameMap.containsKey(milestoneName)) {
                        list = (ArrayList) nameMap.get(milestoneName);
                    } else {
                        list = new ArrayList();
                    }
                    list.add(new Long(
                                      wsid));
                    nameMap.put(
                                              milestoneName,
                                              list);
                }
            }
            milestoneNameWSIDList = nameMap;
        } // synchronized
        return milestoneNameWSIDList;
    }

    public final void setSqlMapDataSlots(boolean flag) {
        this.hasSqlMapDataSlots = flag;
    }

    public final boolean hasSqlMapDatsSlots() {
        return this.hasSqlMapDataSlots;
    }
    
    /**
     * Uses the table-name length limit for both the template name and the application name. A null
     * name passes, and the length is measured after trimming.
     */
    private void validateMaxLength(String name, String type){
        int maxLength=BLControl.util.getMaxTableNameLength();
        if( name != null && name.trim().length() > maxLength)
        	throw new BizLogicException("Bizlogic_ERR_3719","WFProcess.validateMaxLength(name, type)",new Object[]{name,type,maxLength});
        
    }
    
    /**
     * Return workstep list having alert config.
     * 
     * @return Return workstep list having alert config.
     */
    public ArrayList<WFWorkstep> getWorkStepsWithAlerts() {
        ArrayList<WFWorkstep> wsList = new ArrayList<WFWorkstep>();
        for (Object ws : this.hasWorksteps) {
            WFWorkstep theWorkstep = (WFWorkstep) ws;
            if (theWorkstep.hasAlerts()) {
                wsList.add(theWorkstep);
            }
        }
        return wsList;
    }

    /**
     * Return true if process has WorkstepAlerts.
     * 
     * @return Return true if process has WorkstepAlerts.
     */
    public boolean hasWorkstepAlerts() {
        if (hasWorkstepAlerts == null) {
            synchronized (this) {
                if (hasWorkstepAlerts == null) {
                    hasWorkstepAlerts = false;
                    for (Object ws : this.hasWorksteps) {
                        WFWorkstep theWorkstep = (WFWorkstep) ws;
                        if (theWorkstep.hasAlerts()) {
                            hasWorkstepAlerts = true;
                            break;
                        }
                    }
                }
            }
        }
        return hasWorkstepAlerts;
    }
    
    /**
     * Copies the input map and turns each String value into the matching dataslot's object value,
     * keeping non-String values as they are. A null or empty map is returned unchanged, and an
     * unknown dataslot name throws ERR_550.
     */
    public static final HashMap convertStringToObjectValue(WFProcess ptObj, HashMap dsWithStringValues) {
        if (dsWithStringValues == null || dsWithStringValues.isEmpty()) { return dsWithStringValues; }
        HashMap dsWithObjectValues = new HashMap(dsWithStringValues);
        String dsName = null;
        String stringDSValue = null;
        WFDataslot ds = null;
        Object objDSValue = null;
        Iterator iter = dsWithStringValues.keySet().iterator();
        while (iter.hasNext()) {
            dsName = (String) iter.next();
            Object value = dsWithStringValues.get(dsName);
            if (value instanceof String) {
                stringDSValue = (String) value;
                ds = ptObj.getDataslot(dsName);
                objDSValue = ds.convertToObjectValue(stringDSValue);
                dsWithObjectValues.put(
                                       dsName,
                                       objDSValue);
            }
        } // while
        return dsWithObjectValues;
    }

    /**
     * @return the hasProcessAlerts
     */
    public boolean hasProcessAlerts() {
        return hasProcessAlerts;
    }

    /**
     * @param hasProcessAlerts
     *            the hasProcessAlerts to set
     */
    public void setProcessAlerts(boolean hasProcessAlerts) {
        this.hasProcessAlerts = hasProcessAlerts;
    }
    
    public List<DataSlotTableIndex> getDataSlotIndexData() {
        return dsTableIndexData;
    }
    
    void setDataSlotIndexData(List<DataSlotTableIndex> dsTableIndexData) {
        this.dsTableIndexData = dsTableIndexData;
    }
    
    
    /**
     * True when at least one atomic workstep is not performed by all. The answer is cached after
     * the first call, so worksteps added later are not seen.
     */
    public boolean hasPerfomByAnyHumanWS(){
        if(hasPerfomByAnyHumanWS!=null){
            return hasPerfomByAnyHumanWS;
        }
        hasPerfomByAnyHumanWS = false;
        WFAtomicWS atomicWS = null;
        for(Object ws : this.hasWorksteps){
            if(ws instanceof WFAtomicWS){
                atomicWS = (WFAtomicWS)ws;
                if(atomicWS.getPerformedByAll()){
                    continue;
                }else{
                    hasPerfomByAnyHumanWS = true;
                }
            }
        }
        return hasPerfomByAnyHumanWS;
    }

    public boolean isAuditEnabled() {
        return isAuditEnabled;
    }

    void setAuditEnabled(boolean enable) {
        isAuditEnabled = enable;
    }

    Hashtable getWSFYI() {
        return WSfyi;
    }

    /**
     * A null table is ignored, so the existing FYI map stays in place.
     */
    void setWSFYI(Hashtable wsFYI) {
        if (wsFYI != null) {
            WSfyi = wsFYI;
        }
    }
    
    public boolean hasMilestones() {
        if (milestones != null && !milestones.isEmpty()) {
            return true;
        }
        return false;
    }
    
    /**
     * A null or empty input is returned unchanged. Otherwise a new list keeps the non-blob names
     * and drops blank entries, and an unknown name throws ERR_550.
     */
    public List<String> excludeBlobDataslots(List<String> dsNames){
    	if( dsNames == null || dsNames.isEmpty() ){ 
    		return dsNames; 
    	}    
    	List<String> validDsNames = new ArrayList<String>();    	
    	for(String dsName : dsNames){
    		if( dsName == null || dsName.trim().length() == 0) { continue; }
    		WFDataslot ds = getDataslot(dsName);
    		if(ds.isBlob()){ continue; }
    		validDsNames.add(dsName);
    	}  	
    	return validDsNames;    	
    }
    
    /**
     * Always returns a new list, even for null input, and keeps only names of blob dataslots.
     */
    public List<String> getBlobDataslots(List<String> dsNames){
        List<String>blobDsNames = new ArrayList<String>();  
        if( dsNames == null || dsNames.isEmpty() ){ 
            return blobDsNames; 
        }       
        for(String dsName : dsNames){
            if( dsName == null || dsName.trim().length() == 0) { continue; }
            WFDataslot ds = getDataslot(dsName);
            if(ds.isBlob()){ 
                blobDsNames.add(dsName); 
            }
        }   
        return blobDsNames;
    }

    public void setProcessType(ProcessType processType) {
        this.processType = processType;
    }

    public ProcessType getProcessType() {
        if(processType == null){ this.processType = ProcessType.BUSINESS; }
        return processType;
    }

    public boolean isMonitoringProcess() {
        if (ProcessType.MONITORING == getProcessType()) {
            return true;
        }
        return false;
    }
    
    
    public boolean isBusinessProcess() {
        if (ProcessType.BUSINESS == getProcessType()) {
            return true;
        }
        return false;
    }
    
    public boolean isSystemProcess() {
        if (ProcessType.SYSTEM == getProcessType()) {
            return true;
        }
        return false;
    }

    protected void setMonitorDSName(String monitorDSName) {
        this.monitorDSName = monitorDSName;
    }

    public String getMonitorDSName() {
        return monitorDSName;
    }
    
    /**
     * Case-insensitive comparison; it returns false for blank input and when no monitor dataslot
     * name is set.
     */
    public boolean isMonitorDS(String dsName){
        if( dsName == null || dsName.trim().length() == 0){
            return false;
        }
        if( dsName.equalsIgnoreCase(getMonitorDSName())){
            return true;
        }
        return false;
    }
        
    public boolean isMonitorDSMappedToPIID(){
        return isMonitorDSMappedPIID;
    }

    /**
     * Setting the flag to true requires the template to be suspended, otherwise ERR_8803 is thrown
     * with the application name. Clearing the flag is allowed in any status.
     */
    void setSuspendedBySeqVersion(boolean param){
        if(!isSuspended() &&  param){
            throw new BizLogicException("Bizlogic_ERR_8803",
                                         "WFProcess.setSuspendedBySeqVersion(param)",
                                         new Object[]{appName});            
        }
        suspendedBySeqVersion = param;
    }
}
