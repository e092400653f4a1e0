/*
 * Gives remote clients operations on process templates and on the instances, data slots, work
 * steps, milestones, versions and alerts tied to them. Every method declares RemoteException, as
 * remote EJB methods must. Most operations take a Session first and identify the template by a
 * long ID, and a later group repeats the lifecycle calls by template name. A few property
 * accessors and execute take no Session at all.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.ProcessAlert;
import com.pelvinor.sbm.bizlogic.enums.PTState;
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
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
 * Remote client view of the stateless session bean Process Template, which
 * manages both design-time and run-time related information of a Process
 * Template.
 */
public interface ProcessTemplateSB extends EJBObject {

    /**
     * Removes by ID; other remove overloads take a Vector of keys, or a template name with a force
     * flag.
     */
    public void remove(Session ptSbmSession, long processTemplateID)
            throws RemoteException;

    /**
     * Its lock flag has a counterpart in the unlock flag of the next save overload.
     */
    public HashMap getAttributes(Session ptSbmSession, long processTemplateID,
            boolean lock) throws RemoteException;

    public void save(Session ptSbmSession, long processTemplateID,
            HashMap attributes, boolean unlock) throws RemoteException;

    /**
     * Saves with no template ID, only the attributes map.
     */
    public void save(Session ptSbmSession, HashMap attributes)
            throws RemoteException;

    public Vector getDataSlotTemplateList(Session ptSbmSession,
            long processTemplateID, boolean all) throws RemoteException;

    /**
     * The two overloads share their first two arguments: this one adds lock and recordFound, and
     * the next adds waitAndRetry.
     */
    public Vector getWorkStepTemplateList(Session ptSbmSession,
            long processTemplateID, boolean lock, boolean recordFound)
            throws RemoteException;

    public Vector getWorkStepTemplateList(Session ptSbmSession,
            long processTemplateID, boolean waitAndRetry)
            throws RemoteException;

    public WorkStepTemplate getWorkStepTemplate(Session ptSbmSession,
            long processTemplateID, String activityName, boolean lock)
            throws RemoteException;

    /**
     * The three counts return int: all instances, activated ones and suspended ones of one
     * template.
     */
    public int getProcessInstanceCount(Session ptSbmSession,
            long processTemplateID) throws RemoteException;

    public int getActivatedProcessInstanceCount(Session ptSbmSession,
            long processTemplateID) throws RemoteException;

    public int getSuspendedProcessInstanceCount(Session ptSbmSession,
            long processTemplateID) throws RemoteException;

    /**
     * Takes no template ID, only the instance name, extended attributes, data slot values and
     * isFromAPI, unlike the ID-based methods around it.
     */
    public ProcessInstance createProcessInstance(Session ptSbmSession,
            String processInstanceName, HashMap extendedAttributes,
            HashMap dataSlotValues, boolean isFromAPI) throws RemoteException;

    public ProcessInstance getProcessInstance(Session ptSbmSession,
            long processInstanceID) throws RemoteException;

    /**
     * Written without public, yet interface methods are implicitly public, so these methods belong
     * to the remote view like the rest.
     */
    void removeProcessInstance(Session ptSbmSession, long processInstanceID)
            throws RemoteException;

    /**
     * These two getProcessInstanceList overloads differ only in taking an array of IDs or a single
     * template ID; a third adds luwName.
     */
    ProcessInstanceList getProcessInstanceList(Session ptSbmSession, long[] id)
            throws RemoteException;

    ProcessInstanceList getProcessInstanceList(Session ptSbmSession,
            long processTemplateID) throws RemoteException;

    /**
     * Its parameter is named applicationID, while the neighbouring list methods take
     * processTemplateID.
     */
    ProcessInstanceList getActivatedProcessInstanceList(Session ptSbmSession,
            long applicationID) throws RemoteException;

    ProcessInstanceList getSuspendedProcessInstanceList(Session ptSbmSession,
            long processTemplateID) throws RemoteException;

    /**
     * Returns a long rather than void.
     */
    long removeAllProcessInstance(Session ptSbmSession, long processTemplateID)
            throws RemoteException;

    public void activate(Session ptSbmSession, long processTemplateID)
            throws RemoteException;

    public void suspend(Session ptSbmSession, long processTemplateID)
            throws RemoteException;

    /**
     * The Vector overloads of suspend and resume act on several templates in one call.
     */
    public void suspend(Session ptSbmSession, Vector processTmpl)
            throws RemoteException;

    public void resume(Session ptSbmSession, long processTemplateID)
            throws RemoteException;

    public void resume(Session ptSbmSession, Vector processTmpl)
            throws RemoteException;

    public Vector getDataSlotInfo(Session ptSbmSession,
            long processTemplateID, boolean all) throws RemoteException;

    /**
     * The final modifiers on these parameters have no effect on implementors or callers of an
     * interface method; this overload returns a Hashtable for one named slot, where the one above
     * returns a Vector.
     */
    public Hashtable getDataSlotInfo(final Session ptSbmSession,
            final long processTemplateID, final String dataSlotName,
            final boolean otherPropertiesToo) throws RemoteException;

    public Vector getFYI(Session ptSbmSession, long processTemplateID,
            boolean heavyWeight) throws RemoteException;

    /**
     * getXMLFileName and getXML take the same arguments and both return a String.
     */
    public String getXMLFileName(Session ptSbmSession, long processTemplateID,
            boolean otherPropertiesToo) throws RemoteException;

    public Vector getRollbackPoints(Session ptSbmSession,
            long processTemplateID, boolean otherPropertiesToo)
            throws RemoteException;

    public String getXML(Session ptSbmSession, long processTemplateID,
            boolean otherPropertiesToo) throws RemoteException;

    /**
     * Property accessors for a String, a long, a boolean and an Object, plus a no-argument
     * execute; none of them takes a Session.
     */
    public void setString(String name) throws RemoteException;

    public String getString() throws RemoteException;

    public void setAmount(long amount) throws RemoteException;

    public long getAmount() throws RemoteException;

    public void setConsent(boolean consent) throws RemoteException;

    public boolean getConsent() throws RemoteException;

    public void setMyObjectDS(Object obj) throws RemoteException;

    public Object getMyObjectDS() throws RemoteException;

    public void execute() throws RemoteException;
    
    /**
     * Both version calls take a new name and an inactive flag; this one returns a ProcessTemplate,
     * while createVersion further down returns an Application.
     */
    ProcessTemplate createVersionAndGetTemplate(Session ptSbmSession, String newName, boolean inactive) throws RemoteException;

    ProcessTemplateList getVersions(Session ptSbmSession, long processTemplateID) throws RemoteException;

    WorkStepTemplate getStartWorkStep(Session ptSbmSession, long processTemplateID, boolean otherPropertiesToo) throws RemoteException;

    Vector getDataSlotTemplateList(Session ptSbmSession, long processTemplateID, Vector names, boolean otherPropertiesToo)
            throws RemoteException;

    DataSlotTemplate getDataSlotTemplate(Session ptSbmSession, long processTemplateID, String dataSlotName,
            boolean otherPropertiesToo) throws RemoteException;

    ProcessTemplate getParent(Session ptSbmSession, long processTemplateID) throws RemoteException;

    TimerActionList getOverDueAction(Session ptSbmSession, long processTemplateID, boolean otherPropertiesToo)
            throws RemoteException;
    
    void remove(Session ptSbmSession, Vector processKeys) throws RemoteException;

    Vector getDataSlotNameList(Session ptSbmSession, long processTemplateID, boolean otherPropertiesToo)
            throws RemoteException;

    /**
     * There are three replace overloads: by ID, by ID with an extra String
     * attachDocumentToActiveProcess, and by template name.
     */
    ProcessTemplate replace(Session ptSbmSession, long processTemplateID) throws RemoteException;

    ProcessTemplate replace(Session ptSbmSession, long processTemplateID, String attachDocumentToActiveProcess)
            throws RemoteException;

    /**
     * The second overload takes the selected template ID as a String, not a long.
     */
    HashMap validateForUpdate(Session ptSbmSession, long processTemplateID) throws RemoteException;

    HashMap validateForUpdate(Session ptSbmSession, long processTemplateID, String selectedTemplateID)
            throws RemoteException;

    /**
     * Both ForPTR calls take only the template ID and return nothing.
     */
    void updateNewDataSlotsForPTR(Session ptSbmSession, long processTemplateID) throws RemoteException;

    void createDataSlotIndexesForPTR(Session ptSbmSession, long processTemplateID) throws RemoteException;

    /**
     * Adds a String luwName to the template ID lookup.
     */
    ProcessInstanceList getProcessInstanceList(Session ptSbmSession, long processTemplatesId, String luwName)
            throws RemoteException;

    /**
     * Though declared on the template bean, it is keyed by a process instance ID and an activity
     * name.
     */
    WorkStepInstanceList getWorkStepInstanceList(Session ptSbmSession, long processInstanceID, String activityName)
            throws RemoteException;

    Map getMilestoneList(Session ptSbmSession, long processTemplateID) throws RemoteException;

    String getMilestoneDescription(Session ptSbmSession, long processTemplateID, String milestoneName)
            throws RemoteException;

    boolean isApplicationExist(Session ptSbmSession, String applicationName) throws RemoteException;

    Application createVersion(Session ptSbmSession, String newVersionName, boolean inactive) throws RemoteException;

    /**
     * isExist is overloaded on a long template ID and on a String whose parameter is named
     * processInstanceName.
     */
    boolean isExist(Session ptSbmSession, long processTemplateID) throws RemoteException;

    boolean isExist(Session ptSbmSession, String processInstanceName) throws RemoteException;

    ProcessTemplateList getProcessTemplateList(Session ptSbmSession, String filter, String filterBy)
            throws RemoteException;

    /**
     * getList takes a set of PTState values, and getNames returns a map from String names to
     * PTState.
     */
    List<ProcessTemplate> getList(Session ptSbmSession, EnumSet<PTState> states) throws RemoteException;

    Map<String, PTState> getNames(Session ptSbmSession) throws RemoteException;

    List<Alert> getAlertInfo(Session ptSbmSession, String processTemplateName) throws RemoteException;

    List<ProcessAlert> getWSAlertInfo(Session ptSbmSession, String processTemplateName) throws RemoteException;

    /**
     * Alert cache controls: query, enable, disable, and clear either for one template name or for
     * all.
     */
    boolean isAlertCacheEnabled(Session ptSbmSession) throws RemoteException;

    void enableAlertCache(Session ptSbmSession) throws RemoteException;

    void disableAlertCache(Session ptSbmSession) throws RemoteException;

    void clearAlertCache(Session ptSbmSession, String processTemplateName) throws RemoteException;

    void clearAlertCache(Session ptSbmSession) throws RemoteException;

    /**
     * Returns lists of WorkStepTemplate keyed by String; the overload without a template name adds
     * an outer String level to the map.
     */
    Map<String, List<WorkStepTemplate>> getWorkstepTemplates(Session ptSbmSession, String processTemplateName, int type)
            throws RemoteException;

    Map<String, Map<String, List<WorkStepTemplate>>> getWorkstepTemplates(Session ptSbmSession, int type)
            throws RemoteException;

    /**
     * Global data slots are read and written one at a time or as a Map, and all four calls take a
     * template ID.
     */
    void updateGlobalDataSlot(Session ptSbmSession, long processTemplateID, String dataSlotName, Object value) throws RemoteException;

    void updateGlobalDataSlots(Session ptSbmSession, long processTemplateID, Map<String, Object> dataSlotValues) throws RemoteException;

    Object getGlobalDataSlot(Session ptSbmSession, long processTemplateID, String dataSlotName) throws RemoteException;

    Map<String, Object> getGlobalDataSlots(Session ptSbmSession, long processTemplateID) throws RemoteException;

    /**
     * From here on the template is named by a String rather than an ID, giving name-based forms of
     * reinstall, remove, replace, suspend, resume and validation.
     */
    ProcessTemplate reinstall(Session ptSbmSession, String processTemplateName, boolean inactive) throws RemoteException;

    /**
     * Unlike the ID-based remove, takes a force flag.
     */
    void remove(Session ptSbmSession, String processTemplateName, boolean force) throws RemoteException;

    ProcessTemplate replace(Session ptSbmSession, String processTemplateName) throws RemoteException;

    void suspend(Session ptSbmSession, String processTemplateName) throws RemoteException;

    void resume(Session ptSbmSession, String processTemplateName) throws RemoteException;

    /**
     * Returns validation results as a Map from String to Object.
     */
    Map<String, Object> validateProcessTemplate(Session ptSbmSession, String processTemplateName) throws RemoteException;

}
