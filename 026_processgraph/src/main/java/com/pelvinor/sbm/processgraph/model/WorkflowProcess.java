package com.pelvinor.sbm.processgraph.model;

import com.pelvinor.sbm.processgraph.model.datafield.DataField;
import com.pelvinor.sbm.processgraph.model.ext.Alert;
import com.pelvinor.sbm.processgraph.model.ext.Resource;
import com.pelvinor.sbm.processgraph.model.ext.TimeoutActions;
import com.pelvinor.sbm.processgraph.util.MapData;
import com.pelvinor.sbm.processgraph.util.ProcessUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * <p>
 * Represents a WorkflowProcess within the BPM Process Model.
 * </p>
 */
public class WorkflowProcess {

    // WorkflowProcess Properties & Attributes
    String name;
    String typeString;
    String label;
    String description;
    String appName;
    String[] categories;
    String group;
    String manager;
    long estimatedDuration;
    String createTime;
    String author;
    String version;
    boolean runtimeResources = false;
    Resource[] resources;
    Alert[] alerts;
    MapData[] milestones;
    DataField[] dataFields;
    FlowStep[] flowSteps;
    FlowStep startFlowStep;
    /**
     * Starts as an empty array, so getTimeoutActions returns an empty array rather than null
     * unless the field is replaced.
     */
    TimeoutActions[] actions = new TimeoutActions[0];
    String ValidationAlertType = null;

    boolean isMonitoring = false;
    String eiidDataFieldName = null;

    WorkflowProcess() {
    }

    /**
     * Returns the name of the process
     * 
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the type of the process
     * 
     * @return type string
     */
    public String getTypeString() {
        return typeString;
    }

    /**
     * Returns the label of the process
     * 
     * @return label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns the description of the process
     * 
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the AppName in which Process resides.
     * 
     * @return AppName
     */
    public String getApplicationName() {
        return appName;
    }

    /**
     * The Categories property defines the categories into which this process
     * falls
     * 
     * @return Categories
     */
    public String[] getCategories() {
        return categories;
    }

    /**
     * Returns the Group to which this process belongs.
     * 
     * @return group name
     */
    public String getGroup() {
        return group;
    }

    /**
     * Returns the Manager of this process.
     * 
     * @return Manager name
     */
    public String getManager() {
        return manager;
    }

    /**
     * Returns the Estimated time duration.
     * 
     * @return estimatedDuration
     */
    public long getEstimatedDuration() {
        return estimatedDuration;
    }

    /**
     * Returns the date and time that the process is created
     * 
     * @return CreateTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the Author of the process
     * 
     * @return Author name
     */
    public String getAuthor() {
        return author;
    }

    /**
     * Returns the version of the process
     * 
     * @return Version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Returns true if <code>Enable Run time Resources</code> is enabled, else
     * it returns false.
     * 
     * @deprecated This method is deprecated.
     * @return boolean
     *         <p>
     *         <code>boolean</code>
     */
    @Deprecated
    public boolean enableRuntimeResources() {
        return runtimeResources;
    }

    /**
     * Returns Resource Collection
     * 
     * @deprecated This method is deprecated.
     * @return Resources
     */
    @Deprecated
    public Resource[] getResources() {
        return resources;
    }

    /**
     * Returns a Resource which has a name as specified
     * 
     * @param name
     * @deprecated This method is deprecated.
     * @return Resource
     */
    @Deprecated
    public Resource getResource(String name) {
        // Resource, alert and flow-step lookups match names with case-sensitive equals, unlike the
        // field lookups in WorkStep. A null or blank name raises PG_301 and a missing collection
        // raises PG_302.
        if (name == null || name.trim().length() == 0) {
            ProcessUtil.throwEx("PG_301",
                    "WorkflowProcess.getResource(name)", name,
                    "Resource name", getName(), getApplicationName());
        }

        if (resources == null) {
            ProcessUtil.throwEx("PG_302",
                    "WorkflowProcess.getResource(name)", getName(),
                    getApplicationName());
        }

        for (Resource resource : resources) {
            if (resource != null) {
                if (name.equals(resource.getName())) {
                    return resource;
                }
            }
        }
        ProcessUtil.throwEx("PG_301", "WorkflowProcess.getResource(name)",
                name, "Resource name", getName(), getApplicationName());
        // Reached only if ProcessUtil.throwEx returns.
        return null;
    }

    /**
     * Returns true if the specified name belongs to Resource else false
     * 
     * @deprecated This method is deprecated.
     * @param name
     *            name of the Resource
     * @return boolean
     *         <p>
     *         <code>boolean</code>
     */
    @Deprecated
    public boolean isResourceExist(String name) {
        // Unlike getResource, a missing collection, a null name or no match gives false instead of
        // an error, and a blank name is simply not found.
        if (resources == null || name == null) {
            return false;
        }
        for (Resource resource : resources) {
            if (resource != null) {
                if (name.equals(resource.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns Alert Collection
     * 
     * @return Alerts
     */
    public Alert[] getAlerts() {
        return alerts;
    }

    /**
     * Returns Alert names as array of String
     * 
     * @return alert names
     */
    public String[] getAlertNames() {
        // Null when no alerts are set. Every entry is dereferenced, so entries are expected to be
        // non-null.
        if (getAlerts() == null) {
            return null;
        }
        String[] alertNames = new String[getAlerts().length];
        for (int ix = 0; ix < getAlerts().length; ix++) {
            alertNames[ix] = getAlerts()[ix].getName();
        }
        return alertNames;
    }

    /**
     * Returns a Alert which has a name as specified
     * 
     * @param name
     * @return Alert
     */
    public Alert getAlert(String name) {
        if (name == null || name.trim().length() == 0) {
            ProcessUtil.throwEx("PG_301", "WorkflowProcess.getAlert(name)",
                    name, "Alert name", getName(), getApplicationName());
        }

        if (alerts == null) {
            ProcessUtil.throwEx("PG_302", "WorkflowProcess.getAlert(name)",
                    getName(), getApplicationName());
        }

        for (Alert alert : alerts) {
            if (alert != null) {
                if (name.equals(alert.getName())) {
                    return alert;
                }
            }
        }

        ProcessUtil.throwEx("PG_301", "WorkflowProcess.getAlert(name)", name,
                "Alert name", getName(), getApplicationName());

        return null;
    }

    /**
     * Returns true if the specified name belongs to Alert else false
     * 
     * @param name
     * @return boolean
     *         <p>
     *         <code>boolean</code>
     */
    public boolean isAlertExist(String name) {
        // Non-throwing counterpart of getAlert: a null name or null alerts gives false.
        if (alerts == null || name == null) {
            return false;
        }

        for (Alert alert : alerts) {
            if (alert != null) {
                if (name.equals(alert.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasAlerts() {
        // An empty alert array counts as no alerts.
        if (alerts == null || alerts.length == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns global timeout actions for the process.
     * 
     * @deprecated This method is deprecated.
     * @return TimeoutActions array
     */
    @Deprecated
    public TimeoutActions[] getTimeoutActions() {
        return actions;
    }

    /**
     * The FlowSteps Property returns the collection of Flow Objects that are
     * included within the encapsulating process.
     * 
     * @return FlowSteps
     */
    public FlowStep[] getFlowSteps() {
        return flowSteps;
    }

    /**
     * Returns all the FlowSteps names
     * 
     * @return fs names
     */
    public String[] getFlowStepNames() {
        // Dereferences flowSteps without a null check, so flow steps are expected to be loaded.
        // The same holds for getWorkStepNames, getConnectorStepNames and getFlowSteps(int), and
        // entries here are expected to be non-null.
        String[] fsNames = new String[getFlowSteps().length];
        for (int ix = 0; ix < getFlowSteps().length; ix++) {
            fsNames[ix] = getFlowSteps()[ix].getName();
        }
        return fsNames;
    }

    /**
     * Returns work step names along with start and end steps if
     * <code>all</code> specified as true. If <code>all</code> specified as
     * false then start and end steps are left out.
     * 
     * @param all
     * @return work step names
     */
    public String[] getWorkStepNames(boolean all) {
        FlowStep[] fs = getFlowSteps();
        List<String> fsNames = new ArrayList<String>();
        for (int ix = 0; ix < fs.length; ix++) {
            // Only WorkStep subclasses are listed. If start and end are work steps, a process of
            // start, A, B and end gives [start, A, B, end] with all true and [A, B] with all
            // false.
            if(fs[ix] instanceof WorkStep){
                if(all)
                    fsNames.add(fs[ix].getName());
                else 
                    if(!(fs[ix] instanceof IStartStep) && !(fs[ix] instanceof IEndStep))
                        fsNames.add(fs[ix].getName());
            }
        }
        return fsNames.toArray(new String[]{});
    }
   
    /**
     * Returns Connector step names. It will return an empty array if there
     * are no connector steps in the process
     * 
     * @return ConnectorStep names
     */
    public String[] getConnectorStepNames() {
        // Returns an empty array, never null, when no step is a ConnectorStep.
        FlowStep[] fs = getFlowSteps();
        List<String> fsNames = new ArrayList<String>();
        for (int ix = 0; ix < fs.length; ix++) {
            if (fs[ix] instanceof ConnectorStep) {
                fsNames.add(fs[ix].getName());
            }
        }
        return fsNames.toArray(new String[] {});
    }

    /**
     * Returns FlowStep for the given name
     * 
     * @param name
     * @return FlowStep
     */
    public FlowStep getFlowStep(String name) {
        if (name == null || name.trim().length() == 0) {
            ProcessUtil.throwEx("PG_301",
                    "WorkflowProcess.getFlowStep(name)", name,
                    "FlowStep name", getName(), getApplicationName());
        }

        if (flowSteps == null) {
            ProcessUtil.throwEx("PG_302",
                    "WorkflowProcess.getFlowStep(name)", getName(),
                    getApplicationName());
        }

        for (FlowStep flowStep : flowSteps) {
            if (flowStep != null) {
                if (name.equals(flowStep.getName())) {
                    return flowStep;
                }
            }
        }

        ProcessUtil.throwEx("PG_301", "WorkflowProcess.getFlowStep(name)",
                name, "FlowStep name", getName(), getApplicationName());

        return null;
    }

    /**
     * @deprecated Use the method {@link #getFlowStep(String name)} to
     *             retrieve a flow step.
     */
    @Deprecated
    public FlowStep getFlowStep(long id) {
        // Ids are expected to be positive; zero or negative raises PG_301 before any search.
        if (id <= 0) {
            ProcessUtil.throwEx("PG_301", "WorkflowProcess.getFlowStep(id)",
                    id, "FlowStep id", getName(), getApplicationName());
        }

        if (flowSteps == null) {
            ProcessUtil.throwEx("PG_302", "WorkflowProcess.getFlowStep(id)",
                    getName(), getApplicationName());
        }

        for (FlowStep flowStep : flowSteps) {
            if (flowStep != null) {
                if (id == flowStep.getId()) {
                    return flowStep;
                }
            }
        }

        ProcessUtil.throwEx("PG_301", "WorkflowProcess.getFlowStep(id)", id,
                "FlowStep id", getName(), getApplicationName());

        return null;
    }

    /**
     * Returns true if a FlowStep with the specified name exists else false
     */
    public boolean isFlowStepExist(String name) {
        // Non-throwing counterpart of getFlowStep(String): a null name, null flowSteps or no match
        // gives false.
        if (flowSteps == null || name == null) {
            return false;
        }
        for (FlowStep flowStep : flowSteps) {
            if (flowStep != null) {
                if (name.equals(flowStep.getName())) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Steps are selected by exact type code. The result keeps array order and is empty, not null,
     * when none match.
     */
    public FlowStep[] getFlowSteps(int type) {
        List<FlowStep> flowStepList = new ArrayList<FlowStep>();
        for (FlowStep flowStep : flowSteps) {
            if (flowStep != null) {
                if (flowStep.getType() == type) {
                    flowStepList.add(flowStep);
                }
            }
        }
        return flowStepList.toArray(new FlowStep[0]);
    }

    public FlowStep getStartFlowStep() {
        return startFlowStep;
    }

    /**
     * The DataFields Property returns the Collection of Data Fields that are
     * Owned by the encapsulating process.
     * 
     * @return DataFields
     */
    public DataField[] getDataFields() {
        return dataFields;
    }

    /**
     * Returns Datafield names of the process
     * 
     * @return DataField names
     */
    public String[] getDataFieldNames() {
        DataField[] dfs = getDataFields();
        if (dfs == null)
            return new String[0];
        String[] fieldNames = new String[dfs.length];
        for (int ix = 0; ix < dfs.length; ix++) {
            fieldNames[ix] = dfs[ix].getName();
        }
        return fieldNames;
    }

    /**
     * Returns a DataField that matches the given Name
     * 
     * @param name
     * @return DataField
     */
    public DataField getDataField(String name) {
        // A null or blank name raises PG_301 even when the process has no data fields.
        if (name == null || name.trim().length() == 0)
            ProcessUtil.throwEx("PG_301",
                    "WorkflowProcess.getDataField(name)", name,
                    "DataField name", getName(), getApplicationName());

        // No data fields yields null, but a name not found among existing fields raises PG_301.
        // Null is therefore not the only signal for an absent field.
        if (getDataFields() == null)
            return null;

        for (DataField dataField : getDataFields())
            if (dataField != null)
                if (name.equals(dataField.getName()))
                    return dataField;

        ProcessUtil.throwEx("PG_301", "WorkflowProcess.getDataField(name)",
                name, "DataField name", getName(), getApplicationName());

        return null;
    }

    /**
     * Returns a array of DataFields , that matches the given list of names
     * 
     * @param fieldNames
     *            array
     * @return DataField
     */
    public DataField[] getDataFields(String[] fieldNames) {
        // Null or empty input gives an empty array. Each name goes through getDataField, so a
        // blank or unknown name raises PG_301 rather than being skipped; names are dropped only
        // when the process has no data fields at all, which gives an empty result.
        if (fieldNames == null || fieldNames.length == 0)
            return new DataField[] {};

        List<DataField> fieldList = new ArrayList<DataField>();
        for (String name : fieldNames) {
            DataField field = getDataField(name);
            if (field != null)
                fieldList.add(field);
        }

        return fieldList.toArray(new DataField[] {});
    }

    /**
     * Returns true if the specified name belongs to DataField else false
     * 
     * @param name
     * @return boolean
     *         <p>
     *         <code>boolean</code>
     */
    public boolean isDataFieldExist(String name) {
        if (dataFields == null || name == null)
            return false;

        for (DataField dataField : dataFields)
            if (dataField != null)
                if (name.equals(dataField.getName()))
                    return true;

        return false;
    }

    /**
     * Returns the milestones of the process as an array of MapData.
     * 
     * @deprecated This method is deprecated.
     * @return Milestones
     */
    @Deprecated
    public MapData[] getMilestones() {
        return milestones;
    }

    /**
     * Returns TaskColumn names (in order of task column index) specified in
     * metadata
     * 
     * @return
     *         List
     */
    public List<String> getTaskColumns() {
        List<String> taskColumnNames = new ArrayList<String>();
        // Returns an empty list, never null, when no data fields are set.
        if (getDataFields() == null)
            return taskColumnNames;

        // TreeMap orders entries by task column index. Fields with indices 3, 1 and 2 come out in
        // index order 1, 2, 3, whatever their position in dataFields.
        Map<Integer, String> taskColumns = new TreeMap<Integer, String>();

        for (DataField dataField : getDataFields()) {
            // Every data field is dereferenced, so entries are expected to be non-null here.
            if (dataField.isTaskColumn())
                taskColumns.put(dataField.getTaskColumnIndex(), dataField.getName());
        }
        taskColumnNames.addAll(taskColumns.values());
        return taskColumnNames;
    }

    /**
     * Returns the index / position of the flow step in the collection flow steps
     * 
     * @param fsName
     * @return index of the flow step
     */
    int getFlowStepIndex(String fsName) {
        // Returns the position in flowSteps counted from 0, with null slots still occupying their
        // index. Name matching is case-sensitive.
        if (fsName == null || fsName.trim().length() == 0)
            ProcessUtil.throwEx("PG_301",
                    "WorkflowProcess.getFlowStepIndex(name)", fsName,
                    "FlowStep name", getName(), getApplicationName());

        if (flowSteps == null)
            ProcessUtil.throwEx("PG_302",
                    "WorkflowProcess.getFlowStepIndex(name)", getName(),
                    getApplicationName());

        for (int i = 0; i < flowSteps.length; i++) {
            FlowStep flowStep = flowSteps[i];
            if (flowStep != null) {
                if (fsName.equals(flowStep.getName())) {
                    return i;
                }
            }
        }

        ProcessUtil.throwEx("PG_301",
                "WorkflowProcess.getFlowStepIndex(name)", fsName,
                "FlowStep name", getName(), getApplicationName());
        // Reached only if ProcessUtil.throwEx returns.
        return -1;
    }

    public boolean isMonitoring() {
        return isMonitoring;
    }

    /**
     * return DataField object corresponding to EIID DataField name. [EIID is
     * used only in case of Monitoring Processes.]
     * 
     * @return null if it is Inbuilt EIID DSMapping. else return DataField used
     *         as EIID
     */
    public DataField getMonitorDataField() {
        // Null for a non-monitoring process and also when the EIID maps to the built-in process
        // instance id, so null here does not mean a lookup failed.
        if (!isMonitoring())
            return null;
        // if it is inbuilt EIID-DS mapping
        if (isMonitorDSMappedPIID())
            return null;
        // Any other EIID name goes through getDataField: a null or blank name raises PG_301, and
        // so does a name not found, unless the process has no data fields.
        return getDataField(eiidDataFieldName);
    }

    /**
     * return an array of FlowSteps that are Monitoring Steps. If not a
     * Monitoring process null is returned.
     * 
     * @return Monitoring Steps array.
     */
    public FlowStep[] getMonitorSteps() {
        // Null rather than an empty array for a non-monitoring process; a monitoring process with
        // no monitor steps gives an empty array. The local flowSteps hides the field of the same
        // name, and entries are expected to be non-null.
        if (!isMonitoring)
            return null;
        // get all FlowSteps.
        FlowStep[] flowSteps = getFlowSteps();
        // collects Monitoring type FlowSteps.
        List<FlowStep> monitoringSteps = new ArrayList<FlowStep>();

        for (FlowStep flowStep : flowSteps) {
            // check for Monitoring Step.
            if (flowStep.isMonitorStep())
                monitoringSteps.add(flowStep);
        }

        return monitoringSteps.toArray(new FlowStep[] {});
    }

    // check whether EIID is DS Mapped PIID
    public boolean isMonitorDSMappedPIID() {
        // The constant comes first so that a null eiidDataFieldName gives false instead of
        // throwing.
        return "@PROCESS_INSTANCE_ID".equals(eiidDataFieldName);
    }

}
