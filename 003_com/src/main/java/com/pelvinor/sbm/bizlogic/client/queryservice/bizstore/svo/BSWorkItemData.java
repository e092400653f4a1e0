package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSWorkItemDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSWorkStepInstanceDAO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Work item view over its attribute map. The id and work step name are fixed at construction, the
 * status checks compare the inherited status field, and parent and resource lookups query the
 * DAOs.
 */
public class BSWorkItemData extends BizStoreData implements Serializable {

    static final long serialVersionUID = -3083416103115106381L;

    /**
     * Stays -1 when WORKITEMID is missing; getResourceUsage then queries with -1.
     */
    private long wiid = -1L;
    private final String wsName;

    BSWorkItemData(HashMap attributes, HashMap additionalCol) {
        super(attributes, additionalCol);

        Object o = this.attributes.get("WORKITEMID");
        if (null != o) {
            wiid = ((Long) o).longValue();
        }

        // Used by getParent together with the inherited piid, so a null name here reaches that DAO
        // lookup.
        wsName = (String) this.attributes.get("WORKSTEPNAME");
    }

    /*
     * <p> Returns the id for this WorkItem Object
     * 
     * @return long The long represents the id for this WorkItem Object
     */
    public long getID() {
        return wiid;
    }

    /*
     * <p> Returns the WorkStep name for this WorkItem Object
     * 
     * @return String The String represents the WorkStep name for this object
     */
    public String getWorkStepName() {
        return wsName;
    }

    /*
     * <p> The method determines if this work item is activated successfully.
     * 
     * @return boolean <code>true</code> if the work item is activated
     * successfully.
     */
    @Override
    public boolean isActivated() {
        // Either the assigned or the available status counts as activated; any other status, or
        // null, gives false.
        if (("I_ASSIGNED".equals(status))
                || ("I_AVAILABLE".equals(status))) {
            return true;
        }
        return false;
    }

    /*
     * <p> The method determines if this work item is removed.
     * 
     * @return boolean <code>true</code> if the work item is removed.
     */
    public boolean isRemoved() {
        if ("I_REMOVED".equals(status)) {
            return true;
        }
        return false;
    }

    /*
     * <p> The method determines if this work item is terminated.
     * 
     * @return boolean <code>true</code> if the work item is terminated.
     */
    public boolean isTerminated() {
        if ("I_TERMINATED".equals(status)) {
            return true;
        }
        return false;
    }

    /*
     * <p> The method determines if this work item is skipped.
     * 
     * @return boolean <code>true</code> if the work item is skipped.
     */
    public boolean isSkipped() {
        if ("I_SKIPPED".equals(status)) {
            return true;
        }
        return false;
    }

    /*
     * <p> Returns the performer for this WorkItem Object
     * 
     * @return String The String represents the performer for this object
     */
    public String getPerformer() {
        return (String) attributes.get("PERFORMER");
    }

    /*
     * <p> Returns the previous performer of this WorkItem Object
     * 
     * @return String The String represents the previous performer of this
     * object
     */
    public String getPreviousPerformer() {
        return (String) attributes.get("PREV_PERFORMER");
    }

    /*
     * <p> Returns the activation counter of this work item
     * 
     * @return int the activation counter of this work item
     */
    public int getActivationCounter() {
        Object ac = attributes.get("LOOPCOUNTER");
        if (ac != null) {
            return ((Integer) ac).intValue();
        }
        // A missing LOOPCOUNTER is read as the first activation, 1. When present it must be an
        // Integer, not a Long.
        return 1;
    }

    /*
     * <p> Returns the parent BSWorkStepInstanceData object
     * 
     * @return BSWorkStepInstanceData
     */
    public BSWorkStepInstanceData getParent() {
        // Queried by process instance id and step name on every call; the result is not kept.
        return BSWorkStepInstanceDAO.getWorkStepInstance(piid, wsName,
                -1);
    }

    /*
     * <p> Returns the Process Instance Status for this WorkItem Object
     * 
     * @return String The String represents the Process Instance Status for this
     * object
     */
    public String getProcessInstanceStatus() {
        return (String) attributes.get("PROCESS_STATUS");
    }

    /*
     * <p> The method determines if this Work Item is already read.
     * 
     * @return boolean <code>true</code> if the work item is already read.
     */
    public boolean isRead() {
        Object r = attributes.get("IS_READ");
        if (r != null) {
            return ((Boolean) r).booleanValue();
        }
        return false;
    }

    /*
     * <p> The method returns the read date of the workitem
     * 
     * @return long The long represents the read date of the workitem, -1 if
     * no read date found
     */
    public long getReadDate() {
        Object r = attributes.get("READ_DATE");
        if (r != null) {
            return ((Long) r).longValue();
        }
        // -1 stands for no read date. READ_DATE must be a Long when present.
        return -1L;
    }

    /*
     * <p> The method returns the Wait Time of work item in milliseconds
     * 
     * @return java.lang.long The long represents the Wait Time of work item in
     * milliseconds, -1 is no Wait Time found for this workflow item
     */
    public long getWaitTime() {
        Object w = attributes.get("WAIT_TIME");
        if (w != null) {
            return ((Long) w).longValue();
        }
        // -1 means no wait time was recorded.
        return -1L;
    }

    /*
     * <p> The method returns the Process Time of work item in milliseconds
     * 
     * @return long The long represents the Work Time of work item in
     * milliseconds, -1 is no work Time found for this workflow item
     */
    public long getWorkTime() {
        Object w = attributes.get("WORK_TIME");
        if (w != null) {
            return ((Long) w).longValue();
        }
        return -1L;
    }

    /*
     * <p> The method returns the Resources associated with Workflow Items,
     * loading and caching them in the attributes on first access
     * 
     * @return java.util.List List of the ResourceUsage objects of this work item
     */
    public List<ResourceUsage> getResourceUsage() {
        List<ResourceUsage> resourceList = null;
        // The check uses containsKey, so a null list from the DAO is stored as well and is not
        // fetched again.
        if (!attributes.containsKey("RESOURCE_USAGE")) {
            resourceList = BSWorkItemDAO.getResourceUsage(getID());
            // Writes into the attribute map, so this getter changes the object's state and the
            // list appears in any dump of the map.
            attributes.put("RESOURCE_USAGE", resourceList);
        }

        return (List<ResourceUsage>) attributes
                .get("RESOURCE_USAGE");
    }

    /*
     * <p> The method returns the resources cost associated with Work Item
     * 
     * @return java.lang.long The long represents the cost of resource, -1 if
     * cost not found.
     */
    public long getResourceCost() {
        Object r = attributes.get("COST");
        if (r != null) {
            return ((Long) r).longValue();
        }
        // -1 means no cost was recorded. COST must be a Long when present.
        return -1L;
    }

    /**
     * <p>
     * This method will return process template name to which work item is
     * associated.
     * </p>
     * 
     * @return the name of process template.
     */
    public String getProcessTemplateName() {
        return (String) this.attributes.get("PROCESSTEMPLATENAME");
    }

    /**
     * <p>
     * This method will return application name which is current parent of this
     * workitem.
     * </p>
     * 
     * @return The application name of this workitem.
     */
    public String getAppName() {
        return (String) this.attributes.get("APP_NAME");
    }

}
