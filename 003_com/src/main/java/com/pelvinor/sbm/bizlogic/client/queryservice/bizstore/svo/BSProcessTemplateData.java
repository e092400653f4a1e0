package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSDataSlotTemplateDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSProcessTemplateDAO;
import com.pelvinor.sbm.bizlogic.util.ProcessType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Read-only view over one process template row, held as a map of column names. The id and name are
 * read once at construction. Other getters read the map on each call, and the list and metric
 * getters query the DAOs every time.
 */
public class BSProcessTemplateData implements Serializable {

    static final long serialVersionUID = -8671822898235567308L;
    /**
     * Stays -1 when the map has no PROCESSTEMPLATEID; the DAO lookups below then run with -1.
     */
    private long ptid = -1L;
    private final String ptName;
    private String status;
    private final HashMap attributes;

    BSProcessTemplateData(HashMap attributes) {
        this.attributes = attributes;

        // A missing STATUS leaves status null, so both isActivated and isSuspended return false.
        Object o = this.attributes.get("STATUS");
        if (o != null) {
            status = (String) o;
        }

        o = this.attributes.get("PROCESSTEMPLATEID");
        if (o != null) {
            // PROCESSTEMPLATEID must be a Long when present; any other numeric type fails this
            // cast with ClassCastException.
            ptid = ((Long) o).longValue();
        }

        // Null when the map has no PROCESSTEMPLATENAME.
        ptName = (String) this.attributes.get("PROCESSTEMPLATENAME");
    }

    /**
     * <p>
     * Returns the process template id
     * </p>
     *
     * @return The long represent the process template id;
     */
    public long getProcessTemplateID() {
        return ptid;
    }

    /**
     * <p>
     * Returns the process template name for this Process Template Object
     * </p>
     *
     * @return The java.lang.String represent the process template name for
     *         this object
     */
    public String getProcessTemplateName() {
        return ptName;
    }

    /**
     * <p>
     * Returns the application name for this Process Template Object
     * </p>
     *
     * @return The java.lang.String represent the application name for this
     *         object
     */
    public String getAppName() {
        return (String) this.attributes.get("APP_NAME");
    }

    /**
     * <p>
     * The method returns the Process Manager name managing process template
     * execution
     * </p>
     *
     * @return The java.lang.String represents the Process Manager name that is
     *         managing this process template execution
     */
    public String getProcessManager() {
        return (String) attributes.get("PROCESSMANAGER");
    }

    /**
     * <p>
     * The method returns the name of Process Instance Data table for process
     * template
     * </p>
     *
     * @return The java.lang.String represents the name of process template's
     *         process instance data table
     */
    public String getInstanceDSTableName() {
        return (String) attributes.get("INSTANCEDATATABLENAME");
    }

    /**
     * <p>
     * The method returns the name of Global Data table for process template's
     * global data
     * </p>
     *
     * @return The java.lang.String represents the name of process template's
     *         global data table
     */
    public String getGlobalDSTableName() {
        return (String) attributes.get("GLOBALDATATABLENAME");
    }

    /**
     * <p>
     * The method determines if this process template is activated
     * successfully.
     * </p>
     *
     * @return <code>true</code> if the process template is activated
     *         successfully.
     */
    public boolean isActivated() {
        // Only the exact P_INSTALLED status counts. The constant comes first so that a null status
        // gives false rather than throwing.
        if ("P_INSTALLED".equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * <p>
     * The method determines if this process template is suspended.
     * </p>
     *
     * @return <code>true</code> if the process template is suspended.
     */
    public boolean isSuspended() {
        if ("P_SUSPENDED".equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * <p>
     * The method returns all the data slots' template for this process
     * template
     * </p>
     *
     * @return The BSDataSlotTemplateRS object.
     */
    public BSDataSlotTemplateRS getDataSlotTemplateList() {
        return BSDataSlotTemplateDAO.getDataSlotTemplateList(getProcessTemplateID(), null);
    }

    /**
     * <p>
     * The method returns the all the data slots ' template for the given
     * names associated with this process template
     * </p>
     *
     * @param dsNames
     *          The names of the data slot template
     * @return The BSDataSlotTemplateRS object.
     */
    public BSDataSlotTemplateRS getDataSlotTemplateList(String[] dsNames) {
        return BSDataSlotTemplateDAO.getDataSlotTemplateList(getProcessTemplateID(), dsNames);
    }

    /**
     * <p>
     * The method returns the milestone description for this milestone
     * </p>
     *
     * @param milestoneName
     *          The name of the milestone
     * @return The Milestone Description
     */
    public String getMilestoneDescription(String milestoneName) {
        // Null, empty and whitespace-only names are rejected before any DAO query is made.
        if (milestoneName != null && !milestoneName.trim().isEmpty()) {
            // The name is passed to the DAO to narrow the lookup. The description is then read
            // with the untrimmed name, so " M1" and "M1" are different keys.
            Map list = getMilestoneList(milestoneName);
            String description = null;
            if (list != null) {
                description = (String) list.get(milestoneName);
            }
            // Null when the DAO returns no map or the map has no entry for this exact name.
            return description;
        } else {
            throw new RuntimeException("Invalid milestoneName = " + milestoneName);
        }
    }

    /**
     * <p>
     * The method returns the Milestones for this process template
     * </p>
     *
     * @return The milestone details for this process templates. A Map of String
     *         Key(MilestoneName) and String Value(MilestoneDescription)
     */
    public Map getMilestoneList() {
        // A null name asks the DAO for every milestone of this template.
        return getMilestoneList(null);
    }

    private Map getMilestoneList(String milestoneName) {
        return BSProcessTemplateDAO.getMilestoneList(ptid, milestoneName);
    }

    /*
     * <p> The method returns <code>String</code> object containing the
     * attributes of this process template and its data slot templates.
     *
     * @return java.lang.String
     */
    @Override
    public String toString() {
        StringBuilder strBuff = new StringBuilder();
        strBuff.append("\n");
        strBuff.append("ATTRIBUTES ==> \n" + attributes);
        strBuff.append("\n");
        // Each call runs a data slot template query, so printing or logging this object reads from
        // the store.
        strBuff.append("DATASLOTS ==> \n" + getDataSlotTemplateList());
        strBuff.append("\n");
        return strBuff.toString();
    }

    /**
     * <p>
     * The method returns the work and wait time metrics of the process template.
     * </p>
     *
     * @return The Map holding the work and wait time metrics of the process template.
     */
    public Map<String, Double> getProcessTimeStatus() {
        return BSProcessTemplateDAO.processWorkWaitTime(ptid);
    }

    /**
     * <p>
     * The method returns the status of process template's Process Instances
     * </p>
     *
     * @return The Process Instance Status of this process template
     */
    public Map<String, Long> getProcessStatus() {
        return BSProcessTemplateDAO.getProcessStatus(ptid);
    }

    /**
     * <p>
     * The method returns the Resources associated with this process template
     * </p>
     *
     * @return The Resources associated with this process template
     */
    public Map<String, Object> getProcessResources() {
        return BSProcessTemplateDAO.getProcessResources(ptid);
    }

    /**
     * <p>
     * The method returns the Process module start time
     * </p>
     *
     * @return The Start time of process module
     */
    public long getStartTime() {
        // STARTTIME must be present; unboxing a missing value throws NullPointerException.
        return (Long) attributes.get("STARTTIME");
    }

    /**
     * <p>
     * The method returns the last modified time of the process ProcessTemplate
     * module
     *
     * @return The modified time of the process ProcessTemplate module
     */
    public long getLastModifiedTime() {
        // LAST_MODIFIED_TIME must be present; unboxing a missing value throws
        // NullPointerException.
        return (Long) attributes.get("LAST_MODIFIED_TIME");
    }

    /**
     * <p>
     * The method returns the Process module Category
     * </p>
     *
     * @return The Category of this process module
     */
    public String getCategory() {
        // String.valueOf turns a missing CATEGORY into the text "null" instead of returning null.
        return String.valueOf(attributes.get("CATEGORY"));
    }

    /**
     * <p>
     * The method returns the Process Template Type
     * </p>
     *
     * @return ProcessType for this process template
     */
    protected ProcessType getProcessType() {
        return (ProcessType) attributes.get("PROCESS_TYPE");
    }

}
