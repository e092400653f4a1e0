/*
 * Acts as the client-side handle for a process template that lives on a remote BizLogic server. It
 * is built from a server-supplied attribute map, answers simple properties from that map, and
 * forwards everything else with the session through a ProcessTemplateSB or BLServer remote
 * reference. A dynamic template addresses template-definition reads with its dynamic instance ID
 * plus the dynamic flag, while lifecycle and versioning calls reject dynamic templates. Some
 * server results are cached in the attributes map under their own keys until refresh() clears it,
 * and save() sends the modifiedAttrs map and empties it only on success. Static methods do name-
 * or ID-based work without an instance, validating the session, strings and IDs before any remote
 * call.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSClientUtil;
import com.pelvinor.sbm.bizlogic.enums.PTState;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBHome;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * Reads and writes session, id, attributes, modifiedAttrs and removed, none of which is declared
 * in this class, so they come from BLProcess; attributes doubles as the cache for lazily fetched
 * server data.
 */
public class ProcessTemplate extends BLProcess {

    /**
     * Set once in the constructor and never changed, so every later choice between the two IDs is
     * fixed for the object's life.
     */
    private boolean dynamic = false;
    /**
     * Keeps -1 for non-dynamic templates; it is only sent to the server when dynamic is true.
     */
    private long dynamicInstanceID = -1;

    /**
     * The map must hold PROCESSTEMPLATEID as a Long and a DYNAMIC entry, because unboxing a
     * missing DYNAMIC throws NullPointerException; DYNAMICINSTANCEID is read, and must then be
     * present, only for dynamic templates.
     */
    ProcessTemplate(Session session, HashMap att) {
        super(session, (Long)att.get("PROCESSTEMPLATEID"),att);
        dynamic = (Boolean)attributes.get("DYNAMIC");
        if (dynamic) {
            dynamicInstanceID = (Long)attributes.get("DYNAMICINSTANCEID");
        }
    }

    /**
     * A name that is null or only blanks, such as "  ", is rejected before any remote call, with
     * the literal "null" in the message arguments.
     */
    public WorkStepTemplate getWorkStepTemplate(String wsName) throws RemoteException {
        if (wsName == null || wsName.trim().length() == 0)
            throw new BizLogicClientException("BizLogic_ERR_548", new Object[]{getName(), "null"});
        // The ternary recurs in every template-definition read: a dynamic template with
        // dynamicInstanceID 57 sends 57 and true, any other template sends its own ID and false.
        return ((ProcessTemplateSB)getRemoteRef()).getWorkStepTemplate(session,(dynamic?dynamicInstanceID:getID()),wsName,dynamic);
    }

    public Vector getWorkStepTemplateList() throws RemoteException {
        return ((ProcessTemplateSB)getRemoteRef()).getWorkStepTemplateList(session,(dynamic?dynamicInstanceID:getID()),dynamic);
    }

    /**
     * Same lookup as the no-argument form, with the caller's flag forwarded unchanged.
     */
    public Vector getWorkStepTemplateList(boolean inlcudeInlineActivities) throws RemoteException {
        return ((ProcessTemplateSB)getRemoteRef()).getWorkStepTemplateList(session,(dynamic?dynamicInstanceID:getID()),dynamic, inlcudeInlineActivities);
    }

    public Vector getDataSlotTemplateList() throws RemoteException {
        return ((ProcessTemplateSB)getRemoteRef()).getDataSlotTemplateList(session,(dynamic?dynamicInstanceID:getID()),dynamic);
    }

    /**
     * A null or empty name vector is rejected locally, so the server is only asked for a non-empty
     * selection.
     */
    public Vector getDataSlotTemplateList(Vector dsNames) throws RemoteException {
        if(dsNames == null || dsNames.isEmpty())
            throw new BizLogicClientException("Bizlogic_ERR_3707",new Object[] {dsNames,getName()});
        return ((ProcessTemplateSB)getRemoteRef()).getDataSlotTemplateList(session,(dynamic?dynamicInstanceID:getID()),dsNames,dynamic);
    }

    public String getName() {
        return (String)attributes.get("PROCESSTEMPLATENAME");
    }

    public long getID() {
        return id;
    }

    public String getVersionID() {
        return (String)attributes.get("VERSION");
    }

    public String getCreator() {
        return (String)attributes.get("CREATOR");
    }

    public String getManager() {
        return (String)attributes.get("PMANAGER");
    }

    public String getCategory() {
        return (String)attributes.get("CATEGORY");
    }

    public String getSubCategory() {
        return (String)attributes.get("SUBCATEGORY");
    }

    /**
     * Unboxing requires LAST_MODIFIED_TIME to be present, otherwise this throws
     * NullPointerException.
     */
    public long getLastModifiedTime() {
        return (Long)attributes.get("LAST_MODIFIED_TIME");
    }

    public String getGroup() {
        return (String)attributes.get("GROUP");
    }

    public String getInfo() {
        return (String)attributes.get("INFO");
    }

    /**
     * A missing or empty APP_NAME falls back to the template name, so a template named "Order"
     * without APP_NAME reports "Order".
     */
    public String getAppName() {
        String strAppName = (String)attributes.get("APP_NAME");
        if(strAppName == null || "".equals(strAppName))
            return getName();
        return strAppName;
    }

    /**
     * Reads the same APP_NAME key with the same fallback as getAppName, so both methods return the
     * same value.
     */
    public String getDisplayName() {
        String displayName = (String)attributes.get("APP_NAME");
        if(displayName == null || "".equals(displayName))
            return getName();
        return displayName;
    }

    public String getDescription() {
        return (String)attributes.get("DESCRIPTION");
    }

    public long getEstimatedDuration() {
        // ESTIMATEDDURATION must be present; a missing entry fails on unboxing.
        return (Long)attributes.get("ESTIMATEDDURATION");
    }

    /**
     * Answered purely from the local map; no remote call is made despite the declared exception.
     */
    public String getXMLFileName() throws RemoteException {
        return(String)attributes.get("XMLFILE");
    }

    /**
     * A null manager is silently ignored and the previous value stays in place.
     */
    public void setManager(String manager) {
        if(manager == null)
            return;
        setAttribute("PMANAGER", manager);
    }

    /**
     * Null is ignored here too, so a description cannot be cleared by passing null.
     */
    public void setDescription(String desc) {
        if(desc == null)
            return;
        setAttribute("DESCRIPTION", desc);
    }

    /**
     * Always throws ERR_3703; the display name is only derived from APP_NAME and cannot be set
     * through this class.
     */
    public void setDisplayName(String name) {
        throw new BizLogicClientException("Bizlogic_ERR_3703"
                ,new Object[] {"setDisplayName", "ProcessTemplate"});
    }

    /**
     * Stored as a boxed Long, the same type getEstimatedDuration unboxes.
     */
    public void setEstimatedDuration(long duration) {
        setAttribute("ESTIMATEDDURATION", duration);
    }

    /**
     * A null vector is ignored, leaving any earlier FYI list in place.
     */
    public void setFYI(Vector fyi) {
        if(fyi == null)
            return;
        setAttribute("FYI", fyi);
    }

    /**
     * Checks run in order: state code must be 1, then dynamic templates are refused; the local
     * state becomes 2 only after the remote activate returns, so a failing remote call leaves it
     * unchanged.
     */
    public void activate() throws RemoteException {
        if(getState() != 1)
            throw new BizLogicClientException("BizLogic_ERR_544",new Object[] {getName()});
        if(dynamic)
            throw new BizLogicClientException("BizLogic_ERR_660",new Object[] {"activate",getName()});
        ((ProcessTemplateSB)getRemoteRef()).activate(session,getID());
        super.setState(2);
    }

    /**
     * Only the instance ID is sent, not this template's ID; zero or negative IDs are rejected by
     * validateNumber.
     */
    public ProcessInstance getProcessInstance(long piid) throws RemoteException {
        validateNumber(piid, "PIID");
        ProcessInstance pi = ((ProcessTemplateSB)getRemoteRef()).getProcessInstance(session,piid);
        return pi;
    }

    /**
     * A null or empty ID array builds an empty list locally with no remote call.
     */
    public ProcessInstanceList getProcessInstanceList(long[] piids) throws RemoteException {
        ProcessInstanceList piList = null;
        if(piids == null || piids.length == 0) {
            piList = new ProcessInstanceList(session, null);
        } else {
            piList = ((ProcessTemplateSB)getRemoteRef()).getProcessInstanceList(session,piids);
        }
        return piList;
    }

    /**
     * The parameter named attributes hides the inherited field, so inside this method attributes
     * is the caller's map, which receives PROCESSTEMPLATEID and PROCESSINSTANCENAME; the
     * template's own map is left alone.
     */
    public ProcessInstance createProcessInstance(String piNamePrefix, HashMap attributes, HashMap dsValues, boolean toActivate) throws RemoteException{
        if (dynamic)
            throw new BizLogicClientException("BizLogic_ERR_660",new Object[] {"createProcessInstance",getName()});

        // an empty prefix falls back to the template name
        if (piNamePrefix == null || "".equals(piNamePrefix))
            piNamePrefix = getName();
        // The fallback name is checked too; a prefix such as "Order#1" contains '#', so checkName
        // returns true and ERR_598 is thrown with the forbidden character set as an argument.
        boolean wildcardcheck = checkName(piNamePrefix);
        if (wildcardcheck)
            throw new BizLogicClientException("BizLogic_ERR_598", new Object[]{piNamePrefix,"*!#@\\'\"/?:%$<>"});

        // A null map is replaced so the two required keys can still be added.
        if (attributes == null)
            attributes = new HashMap();
        attributes.put("PROCESSTEMPLATEID",getID());
        attributes.put("PROCESSINSTANCENAME",piNamePrefix);
        // The server receives the template name as a separate argument while the ID travels inside
        // the attribute map.
        ProcessInstance pi =((ProcessTemplateSB)getRemoteRef()).createProcessInstance(session,getName(),attributes,dsValues,toActivate);

        return pi;
    }

    public void removeProcessInstance(long piid) throws RemoteException {
        // Rejects zero or negative IDs before contacting the server.
        validateNumber(piid, "PIID");
        ((ProcessTemplateSB)getRemoteRef()).removeProcessInstance(session,piid);
    }

    public int getProcessInstanceCount() throws RemoteException {
        // Counts and instance lists use getID() even for dynamic templates, unlike the definition
        // reads that switch to dynamicInstanceID.
        int count = ((ProcessTemplateSB)getRemoteRef()).getProcessInstanceCount(session,getID());
        return count;
    }

    public int getActivatedProcessInstanceCount() throws RemoteException {
        int count = ((ProcessTemplateSB)getRemoteRef()).getActivatedProcessInstanceCount(session,getID());
        return count;
    }

    public int getSuspendedProcessInstanceCount() throws RemoteException {
        int count = ((ProcessTemplateSB)getRemoteRef()).getSuspendedProcessInstanceCount(session,getID());
        return count;
    }

    public ProcessInstanceList getProcessInstanceList() throws RemoteException {
        ProcessInstanceList piList = ((ProcessTemplateSB)getRemoteRef()).getProcessInstanceList(session,getID());
        return piList;
    }

    public ProcessInstanceList getActivatedProcessInstanceList() throws RemoteException {
        ProcessInstanceList piList = ((ProcessTemplateSB)getRemoteRef()).getActivatedProcessInstanceList(session,getID());
        return piList;
    }

    public ProcessInstanceList getSuspendedProcessInstanceList() throws RemoteException {
        ProcessInstanceList piList = ((ProcessTemplateSB)getRemoteRef()).getSuspendedProcessInstanceList(session,getID());
        return piList;
    }

    /**
     * The removed flag is set only after the remote removal succeeds; afterwards save() throws
     * ERR_910.
     */
    public void remove() throws RemoteException {
        ((ProcessTemplateSB)getRemoteRef()).remove(session,getID());
        removed = true;
    }

    public long removeAllProcessInstance() throws RemoteException {
        // Returns the server's long result unchanged.
        return ((ProcessTemplateSB)getRemoteRef()).removeAllProcessInstance(session,getID());
    }

    /**
     * The fetch happens before anything is cleared, so a failing remote call leaves local state
     * intact.
     */
    public void refresh() throws RemoteException {
        HashMap attribs=((ProcessTemplateSB)getRemoteRef()).getAttributes(session,(dynamic?dynamicInstanceID:getID()),dynamic);
        attributes.clear();
        // Clearing modifiedAttrs discards unsaved edits; clearing attributes also drops cached
        // entries such as XML, ROLLBACKPOINTS, TIMER_ACTION and DATASLOTNAMELIST, so their getters
        // fetch again.
        modifiedAttrs.clear();

        // perform a putAll rather than assignment
        attributes.putAll(attribs);
    }

    /**
     * The removed check sits outside the try, so doFinally is not called for a removed template.
     */
    public void save() throws RemoteException{
        if (removed)
            throw new BizLogicClientException("BizLogic_ERR_910", new Object[]{"ProcessTemplate"});

        boolean receivedException = false;
        try {
            // Returning from inside the try still runs the finally block, so with no edits
            // doFinally is called with false and nothing is sent.
            if (modifiedAttrs.isEmpty())
                return;
            ((ProcessTemplateSB)getRemoteRef()).save(session,(dynamic?dynamicInstanceID:getID()),
                                                     modifiedAttrs,dynamic);
            // if all successful then reset to EMPTY state
            modifiedAttrs.clear();
        }catch(RemoteException | BizLogicException re) {
            // On failure modifiedAttrs is left intact, so a later save() resends the same changes.
            receivedException = true;
            throw re;
        } finally {
            // Runs after success, after the empty early return and after a failure, and the flag
            // tells doFinally which of these happened.
            doFinally(receivedException,this);
        }

    }
    /**
     * Errors are checked in order: already suspended gives 1653, not activated gives 1547, dynamic
     * gives 660; local state code 4 is set only after the remote call returns.
     */
    public void suspend() throws RemoteException {
        if (isSuspended())
            throw new BizLogicClientException("BizLogic_ERR_1653",new Object[] {getName()});
        if (!isActivated())
            throw new BizLogicClientException("BizLogic_ERR_1547",new Object[] {getName()});
        if(dynamic)
            throw new BizLogicClientException("BizLogic_ERR_660",new Object[] {"suspend",getName()});
        ((ProcessTemplateSB)getRemoteRef()).suspend(session,getID());
        super.setState(4);
    }

    /**
     * @throw BizLogicClientException If instance is in suspended state
     * @throw BizLogicClientException If instance is not activated.
     * @throw BizLogicClientException If the argument is null or empty.
     */
    public HashMap validateForUpdate(String xmldefinition) throws RemoteException{
    	// A template suspended only through its version sequence may still be validated, while any
    	// other suspension is refused; for a suspended dynamic template, isSuspendedBySeqVersion
    	// itself throws ERR_660 here.
    	if (isSuspended() && (!isSuspendedBySeqVersion())) {
            throw new BizLogicClientException("BizLogic_ERR_8801",new Object[] {getName()});
    	}
        if(isActivated() || isSuspendedBySeqVersion()) {
            // The XML is checked only after the state gate, so blank XML on an inactive template
            // reports ERR_8802 rather than ERR_8107.
            validateString(xmldefinition, "PT Xml Content");
            return ((ProcessTemplateSB)getRemoteRef()).validateForUpdate(session,getID(),xmldefinition);
        }
        else {
            throw new BizLogicClientException("BizLogic_ERR_8802",new Object[] {getName()});
        }

    }

    /**
     * Uses the same state gate as the XML form but asks the server to validate without supplied
     * content.
     */
    public HashMap validateForUpdate() throws RemoteException{
    	if (isSuspended() && (!isSuspendedBySeqVersion())) {
            throw new BizLogicClientException("BizLogic_ERR_8801",new Object[] {getName()});
        }
        if (isActivated() || isSuspendedBySeqVersion()) {
    	    return ((ProcessTemplateSB)getRemoteRef()).validateForUpdate(session,getID());
    	}
    	else {
    		throw new BizLogicClientException("BizLogic_ERR_8802",new Object[] {getName()});
    	}
    }
    
    /**
     * @throw BizLogicClientException If instance is in suspended state
     * @throw BizLogicClientException If instance is not activated.
     */
    public ProcessTemplate replace() throws RemoteException {
    	 // Same state gate as validateForUpdate; the returned template is a new object from the
    	 // server, and this instance is not refreshed.
    	 if (isSuspended() && (!isSuspendedBySeqVersion())) {
             throw new BizLogicClientException("BizLogic_ERR_8801",new Object[] {getName()});
    	 }
         if (isActivated() || isSuspendedBySeqVersion()) {    	
    	     return ((ProcessTemplateSB)getRemoteRef()).replace(session,getID());
    	 }
    	 else {
    		 throw new BizLogicClientException("BizLogic_ERR_8802", new Object[]{getName()});
    	 }
     }

     /**
      * <code> ProcessTemplate ptNew = pt.replace("some xml"); </code>
      * <p>returns ProcessTemplate instance after successfully update.</p>
      */
     public ProcessTemplate replace(String xmldefinition) throws RemoteException {
    	 // The XML string is validated only once the state gate has passed.
    	 if (isSuspended() && (!isSuspendedBySeqVersion())) {
    		 throw new BizLogicClientException("BizLogic_ERR_8801",new Object[] {getName()});
    	 }
    	 if (isActivated() || isSuspendedBySeqVersion()) {	 
    		 validateString(xmldefinition, "PT Xml Content");
    		 return ((ProcessTemplateSB)getRemoteRef()).replace(session, getID(), xmldefinition);
    	 }
    	 else {
    		 throw new BizLogicClientException("BizLogic_ERR_8802", new Object[]{getName()});
    	 }
     }
    /**
     * Only isSuspended is checked, so a template suspended by version can also be resumed here;
     * the local state code goes back to 2, the same code activate sets.
     */
    public void resume() throws RemoteException {
        if (!isSuspended())
            throw new BizLogicClientException("BizLogic_ERR_1659",new Object[] {getName()});
        if(dynamic)
            throw new BizLogicClientException("BizLogic_ERR_660",new Object[] {"resume",getName()});
        ((ProcessTemplateSB)getRemoteRef()).resume(session,getID());
        super.setState(2);
    }

    /**
     * Sends a one-element array holding this template's ID and null for the step types.
     */
    public void resumeWorkStepInstances() throws RemoteException {
         ((BLServer)getRemoteRef(BLServerHome.class)).resumeWorkStepInstances(session,new long[]{getID()},null);
     }

    /**
     * The caller's type array is forwarded as given, null included.
     */
    public void resumeWorkStepInstances(int[] wsTypes) throws RemoteException {
        ((BLServer)getRemoteRef(BLServerHome.class)).resumeWorkStepInstances(session,new long[]{getID()},wsTypes);
    }

    /**
     * Goes through BLServer rather than the template bean, still keyed by this template's ID.
     */
    public WorkStepInstanceList getSuspendedWorkStepInstanceList() throws RemoteException {
        return ((BLServer)getRemoteRef(BLServerHome.class)).getSuspendedWorkStepInstanceList(session,getID());
    }

    /**
     * Any failure while obtaining the reference is wrapped as ERR_1527 with the template name and
     * the original exception as cause.
     */
    protected javax.ejb.EJBObject findRemoteRef() {
        try{
            return (ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class);
        } catch (Exception e) {
            throw new BizLogicClientException("BizLogic_ERR_1527",new Object[] {getName()}, e);
        }
    }

    // true if the name contains any character not allowed in instance names
    private boolean checkName(String piname) {
        // Null counts as acceptable here; createProcessInstance has already replaced a null prefix
        // with the template name.
        if (piname == null)
            return false;
        // Tests each forbidden character in turn and stops at the first hit, so "A/B" returns true
        // once '/' is found.
        for (int x=0;x<"*!#@\\'\"/?:%$<>".length();x++) {
            if (piname.indexOf("*!#@\\'\"/?:%$<>".charAt(x)) != -1) {
                return true;
            }
        }
        return false;
    }

    public Vector getFYI() throws RemoteException {
        // Reads through getAttributes() rather than the field, with no remote fetch if FYI is
        // absent.
        return (Vector)getAttributes().get("FYI");
    }

    public WorkStepTemplate getStartWorkStep() throws RemoteException {
        return ((ProcessTemplateSB)getRemoteRef()).getStartWorkStep(session,(dynamic?dynamicInstanceID:getID()),dynamic);
    }

    public DataSlotTemplate getDataSlotTemplate(String dsName) throws RemoteException {
        // Blank names such as "  " are rejected because validateString trims first.
        validateString(dsName, "dataslot name");
        return ((ProcessTemplateSB)getRemoteRef()).getDataSlotTemplate(session,(dynamic?dynamicInstanceID:getID()),dsName,dynamic);
    }

    public Vector getRollbackPoints() throws RemoteException {
        // Uses containsKey, so even a null stored by an earlier fetch is returned without asking
        // the server again until refresh() clears the map.
        if(attributes.containsKey("ROLLBACKPOINTS"))
            return (Vector)(getAttributes().get("ROLLBACKPOINTS"));
        ProcessTemplateSB ptSB = (ProcessTemplateSB)getRemoteRef();
        Vector rbPoints = ptSB.getRollbackPoints(session,(dynamic?dynamicInstanceID:getID()),dynamic);
        attributes.put("ROLLBACKPOINTS",rbPoints);
        return rbPoints;
    }

    public String getXML() throws RemoteException {
        // Cached the same way as the rollback points; the first call fetches and stores the XML
        // under XML.
        if(attributes.containsKey("XML"))
            return (String)getAttributes().get("XML");
        ProcessTemplateSB ptSB = (ProcessTemplateSB)getRemoteRef();
        String xmlInfo = ptSB.getXML(session,(dynamic?dynamicInstanceID:getID()),dynamic);
        attributes.put("XML",xmlInfo);
        return xmlInfo;
    }

    /**
     * <b>ProcessTemplate.createVersion(String xml)<br/>To add a new template to the group.</b><br/>
     * <b> Examples: </b>
     * <code> ProcessTemplate newPT = pt.createVersion("C:/New/Pt/XML");<br/>if(!(pt.isActivated()))<br/> pt.activate();</code>
     *
     * @param xmlFileName file path of the process definition
     * @return ProcessTemplate instance.
     * @see ProcessTemplate#getVersions()
     */
    public ProcessTemplate createVersion(String xmlFileName) throws RemoteException {
        // A missing file name is reported before the dynamic check, so a dynamic template given ""
        // gets ERR_2544.
        if (xmlFileName == null || "".equals(xmlFileName))
            throw new BizLogicClientException("BizLogic_ERR_2544");
        if (dynamic)
            throw new BizLogicClientException("BizLogic_ERR_660",new Object[] {"createVersion",getName()});
        ProcessTemplateSB ptSB = (ProcessTemplateSB)getRemoteRef();
        // After the new version is created, refresh() reloads this template, discarding unsaved
        // edits and cached entries; the new version is returned, not this object.
        ProcessTemplate newPT = ptSB.createVersionAndGetTemplate(session,xmlFileName,true);
        refresh();
        return newPT;
    }

    public ProcessTemplateList getVersions() throws RemoteException {
        if (dynamic)
            throw new BizLogicClientException("BizLogic_ERR_660",new Object[] {"getVersions",getName()});
        ProcessTemplateSB ptSB = (ProcessTemplateSB)getRemoteRef();
        // Versions are looked up by this template's own ID.
        return ptSB.getVersions(session,getID());
    }

    /**
     * Gives output if current version of the PT Group is suspended or not.
     * @see ProcessTemplate#getVersions()
     */
    public boolean isSuspendedBySeqVersion() throws RemoteException {
        if(dynamic)
            throw new BizLogicClientException("BizLogic_ERR_660", new Object[] {"isSuspendedBySeqVersion", getName()});
        // ISSUSPENDEDBYVERSION must be present; the result is true only when that flag is set and
        // isSuspended() is also true.
        boolean suspendedByVersion = (Boolean)attributes.get("ISSUSPENDEDBYVERSION");
        return suspendedByVersion && isSuspended();
    }

    public ProcessTemplate getParent() throws RemoteException {
        if(dynamic)
            throw new BizLogicClientException("BizLogic_ERR_660", new Object[] {"getParent", getName()});
        // PARENT_ID must be present; a value of zero or less returns null without any remote call.
        long parentID = (Long)attributes.get("PARENT_ID");
        if (parentID <= 0) return null;
        ProcessTemplateSB ptSB = (ProcessTemplateSB)getRemoteRef();
        return ptSB.getParent(session,parentID);
    }

    public Hashtable getDataSlotInfo(String dsName) throws RemoteException {
        // Null or empty names are rejected, though unlike validateString a blank-only name passes
        // through.
        if (dsName == null || "".equals(dsName))
            throw new BizLogicClientException("BizLogic_ERR_1512",new Object[] {dsName});
        return ((ProcessTemplateSB)getRemoteRef()).getDataSlotInfo(session,(dynamic?dynamicInstanceID:getID()),dsName,dynamic);
    }

    public TimerActionList getOverDueAction() throws RemoteException {
        // Shares the TIMER_ACTION key with setOverDueAction, so after a local set this returns the
        // set list without asking the server.
        if (attributes.containsKey("TIMER_ACTION"))
            return (TimerActionList)attributes.get("TIMER_ACTION");
        TimerActionList list = ((ProcessTemplateSB)getRemoteRef()).getOverDueAction(session,(dynamic?dynamicInstanceID:getID()),dynamic);
        attributes.put("TIMER_ACTION",list);
        return list;
    }

    public TimerAction getOverDueAction(int escalateLevel) throws RemoteException {
        // Reuses the cached list; a null list yields null instead of an exception.
        TimerActionList timerActionList = getOverDueAction();
        if (timerActionList != null)
            return timerActionList.get(escalateLevel);
        else return null;
    }

    public void setOverDueAction(TimerActionList glist) {
        // Overwrites the same key the getter uses as its cache.
        setAttribute("TIMER_ACTION", glist);
    }

    public boolean isDataSlot(String dsName) throws RemoteException {
        // The first call may fetch and cache the data slot name list before the check.
        return isDataSlot(dsName,getDataSlotNameList());
    }

    public Vector getDataSlotNameList() throws RemoteException {
        // Cached under DATASLOTNAMELIST until refresh() clears the map.
        if(attributes.containsKey("DATASLOTNAMELIST"))
            return (Vector)attributes.get("DATASLOTNAMELIST");
        Vector dsNameList = ((ProcessTemplateSB)getRemoteRef()).getDataSlotNameList(session,(dynamic?dynamicInstanceID:getID()),dynamic);
        attributes.put("DATASLOTNAMELIST",dsNameList);
        return dsNameList;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public long getDynamicInstanceID() {
        return dynamicInstanceID;
    }

    public void updateNewDataSlotsForPTR() throws RemoteException {
        ((ProcessTemplateSB)getRemoteRef()).updateNewDataSlotsForPTR(session,getID());
    }

    public void createDataSlotIndexesForPTR() throws RemoteException {
        ((ProcessTemplateSB)getRemoteRef()).createDataSlotIndexesForPTR(session,getID());
    }

    public ProcessInstanceList getProcessInstanceList(String milestoneName) throws RemoteException {
        // Unlike getWorkStepInstanceList, the all-milestones marker is passed to the server
        // unchanged here.
        if (milestoneName == null||"".equals(milestoneName))
            throw new BizLogicClientException("Bizlogic_ERR_3705",
                    new Object []{milestoneName,getName()});
        return ((ProcessTemplateSB)getRemoteRef()).getProcessInstanceList(session,getID(),milestoneName);
    }

    public WorkStepInstanceList getWorkStepInstanceList(String milestoneName) throws RemoteException {
        // The all-milestones marker passes this non-empty check and is then turned into null
        // before the call.
        if (milestoneName == null||"".equals(milestoneName))
            throw new BizLogicClientException("Bizlogic_ERR_3705",
                    new Object []{milestoneName,getName()});
        // the "all milestones" marker is passed on as null
        if("@@ALL_MILESTONE@@".equals(milestoneName))
            milestoneName = null;

        return ((ProcessTemplateSB)getRemoteRef()).getWorkStepInstanceList(session,getID(),milestoneName);
    }

    public Map getMilestoneList() throws RemoteException {
        return ((ProcessTemplateSB)getRemoteRef()).getMilestoneList(session,getID());
    }

    public String getMilestoneDescription(String milestoneName) throws RemoteException {
        if (milestoneName == null || "".equals(milestoneName))
            throw new BizLogicClientException("Bizlogic_ERR_3705",
                     new Object []{milestoneName,getName()});
        return ((ProcessTemplateSB)getRemoteRef()).getMilestoneDescription(session,getID(),milestoneName);
    }

    /**
     * Delegates to the static form with this session and getID(), so that method's session and ID
     * checks still apply.
     */
    public void updateGlobalDataSlot(String dsName, Object dsValue) throws RemoteException {
        updateGlobalDataSlot(session,getID(),dsName,dsValue);
    }

    /**
     * Updates global dataslot values to automatically update all process instance global dataslot values
     * @param dsValues Map of dataslots names as key and dataslot values as value to be updated
     * @throws RemoteException
     */
    public void updateGlobalDataSlots(Map<String, Object> dsValues) throws RemoteException {
        // An empty or null map ends in the static method without a remote call.
        updateGlobalDataSlots(session,getID(),dsValues);
    }

    /**
     * @param dsName
     * @return Object
     * @throws RemoteException
     */
    public Object getGlobalDataSlot(String dsName) throws RemoteException {
        // Instance shortcut over the static lookup, keyed by getID().
        return getGlobalDataSlot(session,getID(),dsName);
    }

    /**
     * Retrieves and returns a Map of all global dataslots
     * @return Map of global dataslots
     * @throws RemoteException
     */
    public Map<String, Object> getGlobalDataSlots() throws RemoteException {
        return getGlobalDataSlots(session,getID());
    }

    // static methods

    public static void remove(Session session, String  ptName, boolean removePi) throws RemoteException {
        // Validation runs before the reference lookup, so a bad argument never reaches the server.
        validateSession(session);
        validateString(ptName, "PTName");
        ((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).remove(session,ptName,removePi);
    }

    public static ProcessTemplate replace(Session session, String ptName) throws RemoteException{
        validateSession(session);
        validateString(ptName, "PTName");
        ProcessTemplate pt =((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).replace(session,ptName);
        return pt;
    }

    public static void suspend(Session session, String ptName) throws RemoteException {
        validateSession(session);
        validateString(ptName, "PTName");
        ((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).suspend(session,ptName);
    }

    public static void resume(Session session, String ptName) throws RemoteException {
        validateSession(session);
        validateString(ptName, "PTName");
        ((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).resume(session,ptName);
    }

    private static void validateSession(Session session) {
        // The message arguments name this method so the failing check can be identified.
        if (session == null)
            throw new BizLogicClientException("BizLogic_ERR_3870",new Object[]{"ProcessTemplate.validateSession()"});
    }

    private static void validateString(String str, String name) {
        // Trims before testing, so both "" and "   " raise ERR_8107 with the caller's label.
        if (str == null || str.trim().isEmpty())
            throw new BizLogicClientException("BizLogic_ERR_8107",
                                new Object[]{name,"ProcessTemplate.validateString()"});
    }

    private static void validateNumber(long number, String name) {
        // Zero and any negative value are rejected, so an ID of 0 raises ERR_8108.
        if(number <= 0)
            throw new BizLogicClientException("BizLogic_ERR_8108",
                                new Object[]{name,"ProcessTemplate.validateNumber()"});
    }

    public static void updateGlobalDataSlot(Session session, long ptid, String dsName, Object dsValue) throws RemoteException {
        // The ID is checked before the session here, so a null session with ID 0 reports ERR_8108
        // rather than ERR_3870.
        validateNumber(ptid, "PTID");
        validateSession(session);
        if(dsName == null || dsName.trim().length() == 0)
            throw new BizLogicClientException("BizLogic_ERR_3065");
        ((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).updateGlobalDataSlot(session,ptid,dsName,dsValue);
    }

    /**
     * Updates global dataslot values to automatically update all process instance global dataslot values
     * @param session
     * @param ptid ProcessTemplate's ID of global dataslots to be updated
     * @param dsValues Map of dataslots names as key and dataslot values as value to be updated
     * @throws RemoteException
     */
    public static void updateGlobalDataSlots(Session session, long ptid, Map<String, Object> dsValues) throws RemoteException {
        validateSession(session);
        validateNumber(ptid, "PTID");
    	// A null or empty map returns silently after the checks, without contacting the server.
    	if(dsValues == null || dsValues.isEmpty())
    		return;
    	((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).updateGlobalDataSlots(session,ptid,dsValues);
    }

    /**
     * @param session
     * @param ptid ProcessTemplate's ID of global dataslots to be retrieved
     * @param dsName
     * @return Object
     * @throws RemoteException
     */
    public static Object getGlobalDataSlot(Session session, long ptid,String dsName) throws RemoteException{
        validateSession(session);
		validateNumber(ptid, "PTID");
		// Blank names are rejected with ERR_3065 after the session and ID checks.
		if(dsName == null || dsName.trim().length() == 0)
        	throw new BizLogicClientException("BizLogic_ERR_3065");
    	return ((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).getGlobalDataSlot(session,ptid,dsName);
    }

    /**
     * Retrieves and returns a Map of all global dataslots
     * @param session
     * @param ptid ProcessTemplate's ID of global dataslots to be retrieved
     * @return Map of global dataslots
     * @throws RemoteException
     */
    public static Map<String, Object> getGlobalDataSlots(Session session, long ptid) throws RemoteException {
        validateSession(session);
        validateNumber(ptid, "PTID");
    	// Only the session and a positive ID are required; the server decides the map contents.
    	return ((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).getGlobalDataSlots(session,ptid);
    }

    /**
     * Passes the activate flag to the server; create(session, processDefinition) always passes true.
     */
    public static ProcessTemplate create(Session session, String processDefinition, boolean activate) throws RemoteException {
        // Same validation as the two-argument form, with the activate flag forwarded as given.
        validateSession(session);
        validateString(processDefinition, "PT Xml Content");
        BLServer blserver = (BLServer)getRemoteRef(BLServerHome.class);
        return blserver.createProcessTemplate(session, processDefinition, activate);
    }

    public static ProcessTemplate create(Session session, String processDefinition) throws RemoteException {
        validateSession(session);
        validateString(processDefinition, "PT Xml Content");
        BLServer blserver = (BLServer)getRemoteRef(BLServerHome.class);
        // Always passes true as the activate flag.
        return blserver.createProcessTemplate(session, processDefinition, true);
    }

    public static ProcessTemplate get(Session session, long ptid) throws RemoteException {
        validateSession(session);
        validateNumber(ptid, "PTID");
        BLServer blserver = (BLServer)getRemoteRef(BLServerHome.class);
        // Fetches the template through BLServer rather than the template bean.
        return blserver.getProcessTemplate(session, ptid);
    }

    public static ProcessTemplate get(Session session, String ptName) throws RemoteException {
        validateSession(session);
        validateString(ptName, "PTName");
        BLServer blserver = (BLServer)getRemoteRef(BLServerHome.class);
        // The name must be non-blank after trimming.
        return blserver.getProcessTemplate(session,ptName);
    }

    public static boolean isExist(Session session, long ptID) throws RemoteException {
        validateSession(session);
        validateNumber(ptID, "PTID");
        // IDs of zero or less are rejected before the existence check.
        return ((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).isExist(session,ptID);
    }

    public static boolean isExist(Session session, String ptName) throws RemoteException {
        validateSession(session);
        // The name is not validated here; null or blank values go to the server as given.
        return ((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).isExist(session,ptName);
    }

    public static String getProcessTemplateName(Session session,long ptid) throws RemoteException {
        validateSession(session);
        validateNumber(ptid, "PTID");
        BLServer blserver = (BLServer)getRemoteRef(BLServerHome.class);
        // The session is verified with the server before the query-service lookup, which receives
        // only the ID and no session.
        if(!blserver.isSessionValid(session)) {
            throw new BizLogicClientException("BizLogic_ERR_3873",
                new Object[]{session.getUser(),"ProcessTemplate.getProcessTemplateName()"});
        }
        return QSClientUtil.getProcessTemplateName(ptid);
    }

    public static Map<String, PTState> getNames(Session session) throws RemoteException {
        validateSession(session);
        return ((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).getNames(session);
    }

    public static long getProcessTemplateId(Session session,String ptName) throws RemoteException {
        validateSession(session);
        // A blank name raises ERR_3871 rather than the ERR_8107 used by validateString.
        if (ptName == null || ptName.trim().isEmpty())
            throw new BizLogicClientException("BizLogic_ERR_3871",new Object[]{"ProcessTemplate.getProcessTemplateId()"});
        BLServer blserver = (BLServer)getRemoteRef(BLServerHome.class);
        if(!blserver.isSessionValid(session)) {
            throw new BizLogicClientException("BizLogic_ERR_3873",
                    new Object[]{session.getUser(),"ProcessTemplate.getProcessTemplateId()"});
        }
        return QSClientUtil.getProcessTemplateId(ptName);
    }

    public static ProcessTemplate reinstall(Session session, String ptName, boolean forceRemoveInstances) throws RemoteException{
        validateSession(session);
        validateString(ptName, "PTName");
        // The forceRemoveInstances flag is forwarded unchanged.
        return ((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).reinstall(session,ptName,forceRemoveInstances);
    }


    public static ProcessTemplateList get(Session session,String category,String subCategory) throws RemoteException{
        validateSession(session);
        // Category and subcategory are forwarded unchecked, nulls included.
        return ((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).getProcessTemplateList(session,category,subCategory);
    }


    public static List<ProcessTemplate> getList(Session session,EnumSet<PTState> ptStates) throws RemoteException{
        validateSession(session);
        // A null state set returns null, not an empty list, with no remote call.
        if(ptStates==null)
            return null;
        return ((ProcessTemplateSB)getRemoteRef(ProcessTemplateSBHome.class)).getList(session,ptStates);

    }
    public boolean isAuditEnabled(){
    	// A missing AUDIT entry means auditing is on; a present entry must be a Boolean.
    	Object obj = getAttributes().get("AUDIT");
    	if(obj==null) return true;
    	else return (Boolean)obj;
    }
    
    public ProcessType getProcessType(){
    	return (ProcessType) attributes.get("PROCESS_TYPE");
    }
    
    public String getMonitorDSName(){
    	String dsName = null;
    	// Only MONITORING templates report MONITOR_DS; every other type returns null even if the
    	// key exists.
    	if(ProcessType.MONITORING == getProcessType()){
    		dsName = (String) attributes.get("MONITOR_DS");
    	}
    	return dsName;
    }
    
    public boolean isMonitorDSMappedPIID(){
    	boolean monitorDSMappedToPIID = false;
    	// For MONITORING templates the ISMONITORDSMAPPEDTOPIID entry must be present, since
    	// unboxing null throws; other types return false.
    	if(ProcessType.MONITORING == getProcessType())
    		monitorDSMappedToPIID = (Boolean) attributes.get("ISMONITORDSMAPPEDTOPIID");
        return monitorDSMappedToPIID;
    }
}
