package com.pelvinor.sbm.processgraph.model;

import com.pelvinor.sbm.processgraph.model.datafield.DataField;
import com.pelvinor.sbm.processgraph.model.ext.DataFieldMapping;
import com.pelvinor.sbm.processgraph.model.ext.ProcessStateAlerts;
import com.pelvinor.sbm.processgraph.model.ext.TimeoutAction;
import com.pelvinor.sbm.processgraph.model.ext.TimeoutActions;
import com.pelvinor.sbm.processgraph.util.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * Represents a WorkStep within the BPM Process Model.
 * <p>
 */
public abstract class WorkStep extends FlowStep {

    // WorkStep Properties & Attributes
    String instruction;
    String duration;
    String priority;
    String skipcondition = null;
    long activateAt;
    long activateAfter;
    String preCondition;
    String preScript;
    String preScriptType;
    String loopCondition = null;
    String lcCounterField = null;
    String postScript;
    String postScriptType;
    // start input/output
    DataField[] inputFields;
    DataField[] outputFields;
    DataFieldMapping[] inputFieldMappings = null;
    DataFieldMapping[] outputFieldMappings = null;
    String[] inputSystemFieldNames = null;
    // end input/output
    TimeoutActions[] actions;
    String timeoutFlow;
    ProcessStateAlerts[] alertsForState;
    boolean rollbackPoint = false;
    String reactivateWSName;
    String compScript;
    String compScriptType;
    String[] saveDataFields;
    boolean inLineTask = false;
    String inlineBlockName = null;

    WorkStep() {
    }

    /**
     * Returns the priority value of the Workstep, as an <code>string</code>.
     * 
     * @return priority
     */
    public String getPriority() {
        return priority;
    }

    /**
     * Returns the expected duration of the Work step
     * 
     * @return expected duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * Returns the instructions for the user who will process the step.
     * 
     * @return instruction
     */
    public String getInstruction() {
        return instruction;
    }

    /**
     * Returns the pre-script of the step.
     * 
     * @return preScript
     */
    public String getPreScript() {
        return preScript;
    }

    /**
     * Returns the Script Type of the pre-script
     * 
     * @return preScriptType
     */
    public String getPreScriptType() {
        return preScriptType;
    }

    /**
     * Returns the pre-step processing condition that has to be true for the
     * step to fire
     * 
     * @return preCondition
     */
    public String getPreCondition() {
        return preCondition;
    }

    /**
     * Returns the time for activating the step.
     * 
     * @deprecated This method is deprecated. Use {@link #getActivationTime()
     *             getActivationTime}
     * @return activateAt, or <code>null</code> if it is not positive
     */
    @Deprecated
    public String getActivateAt() {
        // A non-positive activateAt means no activation time is set, so this string form returns
        // null. An activateAt of 0 gives null and 1500 gives "1500"; getActivationTime returns the
        // raw value instead.
        if (activateAt <= 0) {
            return null;
        }
        return Long.toString(activateAt);
    }

    /**
     * Returns the time for activating the step after the specified time.
     * 
     * @deprecated This method is deprecated. Use {@link #getActivationAfter()
     *             getActivationAfter}
     * @return activateAfter, or <code>null</code> if it is not positive
     */
    @Deprecated
    public String getActivateAfter() {
        // Same rule as getActivateAt: zero or negative gives null, anything else its decimal
        // string.
        if (activateAfter <= 0) {
            return null;
        }
        return Long.toString(activateAfter);
    }

    /**
     * Returns the time for activating the step.
     * 
     * @return activateAt
     */
    public long getActivationTime() {
        return activateAt;
    }

    /**
     * Returns the time for activating the step after the specified time.
     * 
     * @return activateAfter
     */
    public long getActivationAfter() {
        return activateAfter;
    }

    /**
     * Returns the collection of input fields defined for this step
     * 
     * @return DataField []
     */
    public DataField[] getInputFields() {
        return inputFields;
    }

    /**
     * Returns the input field object
     * 
     * @param fieldName
     *            name of the field whose object is to be returned
     * @return DataField whose name matches fieldName
     */
    public DataField getInputField(String fieldName) {
        // Blank names are rejected as well as null: "  " trims to empty and raises PG_303, the
        // same code used when no field matches.
        if (fieldName == null || fieldName.trim().length() == 0) {
            ProcessUtil.throwEx("PG_303",
                    "WorkStep.getInputField(fieldName)", fieldName,
                    "InputField name", getName(), parent.getName(),
                    parent.getApplicationName());
        }

        // PG_304 means the step has no input fields at all, as distinct from PG_303 for a name
        // that is not among them. The error arguments dereference parent, so the step is expected
        // to have one.
        if (inputFields == null) {
            ProcessUtil.throwEx("PG_304",
                    "WorkStep.getInputField(fieldName)", "InputField names",
                    getName(), parent.getName(), parent.getApplicationName());
        }

        // Matching ignores case, unlike the name lookups in WorkflowProcess. The first match in
        // array order wins, and null entries are skipped.
        for (DataField iField : inputFields) {
            if (iField != null) {
                if (iField.getName().equalsIgnoreCase(fieldName)) {
                    return iField;
                }
            }
        }
        ProcessUtil.throwEx("PG_303", "WorkStep.getInputField(fieldName)",
                fieldName, "InputField Name", getName(), parent.getName(),
                parent.getApplicationName());
        // Reached only if ProcessUtil.throwEx returns.
        return null;
    }

    /**
     * Returns the collection of Output fields defined for this step
     * 
     * @return Output field array
     */
    public DataField[] getOutputFields() {
        return outputFields;
    }

    /**
     * Returns the Output field object
     * 
     * @param fieldName
     *            name of the field whose object is to be returned
     * @return DataField whose name matches fieldName
     */
    public DataField getOutputField(String fieldName) {
        // Same rules as getInputField: a blank name, a missing array and an unmatched name all go
        // through ProcessUtil.throwEx, and matching ignores case.
        if (fieldName == null || fieldName.trim().length() == 0) {
            ProcessUtil.throwEx("PG_303",
                    "WorkStep.getOutputField(fieldName)", fieldName,
                    "OutputField name", getName(), parent.getName(),
                    parent.getApplicationName());
        }

        if (outputFields == null) {
            ProcessUtil.throwEx("PG_304",
                    "WorkStep.getOutputField(fieldName)", "OutputField names",
                    getName(), parent.getName(), parent.getApplicationName());
        }

        for (DataField oField : outputFields) {
            if (oField != null) {
                if (oField.getName().equalsIgnoreCase(fieldName)) {
                    return oField;
                }
            }
        }
        ProcessUtil.throwEx("PG_303", "WorkStep.getOutputField(fieldName)",
                fieldName, "OutputField Name", getName(), parent.getName(),
                parent.getApplicationName());
        return null;
    }

    /**
     * Returns the names of the input fields followed by the input system
     * field names
     * 
     * @return input field names
     */
    public String[] getInputFieldNames() {
        // Returns null only when both arrays are null; if either exists the result is an array,
        // possibly empty. Input field names come first, then system names, so inputs [a, b] and
        // system names [X] give [a, b, X].
        if ((getInputFields() == null) && (inputSystemFieldNames == null))
            return null;

        List<String> fieldNames = new ArrayList<String>();
        // Every input field entry is dereferenced here, so this expects no null entries, unlike
        // getInputField which skips them.
        if (inputFields != null)
            for (DataField inputField : inputFields)
                fieldNames.add(inputField.getName());

        if (inputSystemFieldNames != null)
            for (String inputSystemField : inputSystemFieldNames)
                fieldNames.add(inputSystemField);

        return fieldNames.toArray(new String[] {});
    }

    /**
     * Returns array of Output field names
     * 
     * @return String[]
     */
    public String[] getOutputFieldNames() {
        // Null rather than an empty array when no output fields are set. As in getInputFieldNames,
        // entries are expected to be non-null.
        if (getOutputFields() == null)
            return null;

        String[] fieldNames = new String[getOutputFields().length];
        for (int ix = 0; ix < getOutputFields().length; ix++) {
            fieldNames[ix] = getOutputFields()[ix].getName();
        }
        return fieldNames;
    }

    /**
     * Returns the InputFieldMappings
     * 
     * @return InputFieldMappings array
     */
    public DataFieldMapping[] getInputFieldMappings() {
        return inputFieldMappings;
    }

    /**
     * Returns a DataFieldMapping from InputFieldMappings. If dsName is null or
     * blank or does not exist exception is thrown
     * 
     * @param dsName
     *            name of DataFieldMapping to be returned
     * @return DataFieldMapping with name dsName
     */
    public DataFieldMapping getInputFieldMapping(String dsName) {

        // Mapping lookup follows the field lookup rules: a null or blank name, a null array and an
        // unknown name each raise through ProcessUtil.throwEx, and names match ignoring case.
        if (dsName == null || dsName.trim().length() == 0) {
            ProcessUtil.throwEx("PG_303",
                    "WorkStep.getInputDSMapping(dsName)", dsName,
                    "InputDSMapping name", getName(), parent.getName(),
                    parent.getApplicationName());
        }

        if (inputFieldMappings == null) {
            ProcessUtil.throwEx("PG_304",
                    "WorkStep.getInputFieldMapping(dsName)",
                    "InputDSMapping names", getName(), parent.getName(),
                    parent.getApplicationName());
        }

        for (DataFieldMapping dfm : inputFieldMappings) {
            if (dfm != null) {
                if (dfm.getName().equalsIgnoreCase(dsName)) {
                    return dfm;
                }
            }
        }
        ProcessUtil.throwEx("PG_303",
                "WorkStep.getInputFieldMapping(dsName)", dsName,
                "InputFieldMapping Name", getName(), parent.getName(),
                parent.getApplicationName());
        return null;
    }

    /**
     * Returns the OutputFieldMappings
     * 
     * @return OutputFieldMappings array
     */
    public DataFieldMapping[] getOutputFieldMappings() {
        return outputFieldMappings;
    }

    /**
     * Returns a DataFieldMapping from OutputFieldMappings. If dsName is null or
     * blank or does not exist exception is thrown
     * 
     * @param dsName
     *            name of DataFieldMapping to be returned
     * @return DataFieldMapping with name dsName
     */
    public DataFieldMapping getOutputFieldMapping(String dsName) {

        // Same rules as getInputFieldMapping, applied to the output mappings.
        if (dsName == null || dsName.trim().length() == 0) {
            ProcessUtil.throwEx("PG_303",
                    "WorkStep.getOutputDSMapping(dsName)", dsName,
                    "OutputDSMapping name", getName(), parent.getName(),
                    parent.getApplicationName());
        }

        if (outputFieldMappings == null) {
            ProcessUtil.throwEx("PG_304",
                    "WorkStep.getOutputFieldMapping(dsName)",
                    "OutputDSMapping names", getName(), parent.getName(),
                    parent.getApplicationName());
        }

        for (DataFieldMapping dfm : outputFieldMappings) {
            if (dfm != null) {
                if (dfm.getName().equalsIgnoreCase(dsName)) {
                    return dfm;
                }
            }
        }
        ProcessUtil.throwEx("PG_303",
                "WorkStep.getOutputFieldMapping(dsName)", dsName,
                "OutputFieldMapping Name", getName(), parent.getName(),
                parent.getApplicationName());
        return null;
    }

    /**
     * Returns the Post Script of the step.
     * 
     * @return postScript
     */
    public String getPostScript() {
        return postScript;
    }

    /**
     * Returns the Script Type of the Post Script
     * 
     * @return postScriptType
     */
    public String getPostScriptType() {
        return postScriptType;
    }

    /**
     * Returns the Time-out actions corresponding to the WorkStep
     * 
     * @return TimeoutActions array
     */
    public TimeoutActions[] getActions() {
        return actions;
    }

    /**
     * Returns all the process state alerts of the WorkStep
     * 
     * @return alerts
     */
    public ProcessStateAlerts[] getAlerts() {
        return alertsForState;

    }

    /**
     * Returns the alerts of the workstep for the given process state
     * 
     * @param state
     *            process state
     * @return ProcessStateAlerts for the state
     */
    public ProcessStateAlerts getAlerts(int state) {
        // A null alert array raises PG_304 instead of returning null; hasAlerts(int) turns that
        // into false.
        if (alertsForState == null) {
            ProcessUtil.throwEx("PG_304", "WorkStep.getAlerts(state)",
                    "Alert Names", getName(), parent.getName(),
                    parent.getApplicationName());
        }
        // Comparison is on the numeric process state, and the first entry with that state wins.
        for (ProcessStateAlerts prStateAlerts : alertsForState) {
            if (prStateAlerts != null) {
                if (prStateAlerts.getProcessState() == state) {
                    return prStateAlerts;
                }
            }
        }
        ProcessUtil.throwEx("PG_303", "WorkStep.getAlerts(state)", state,
                "ProcessStateAlerts", getName(), parent.getName(),
                parent.getApplicationName());
        // Reached only if ProcessUtil.throwEx returns.
        return null;
    }

    /**
     * Returns <code>true</code> if this WS has any process state alert.
     * else <code>false</code> is returned
     * 
     * @return boolean
     */
    public boolean hasAlerts() {
        // An empty array counts as having no alerts.
        if (alertsForState != null && alertsForState.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns <code>true</code> if this WS has process state alert for the
     * specified state. else <code>false</code> is returned
     * 
     * @param state
     * @return boolean
     */
    public boolean hasAlerts(int state) {
        // Any Exception from getAlerts(state) is read as "no alert for this state", including the
        // one raised when the step has no alerts at all.
        try {
            getAlerts(state);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns <code>true</code> if any timeout action specified in the
     * workstep is SEND_ALERTS. else <code>false</code> is returned
     * 
     * @return boolean
     */
    public boolean hasTimeoutAlerts() {
        if (actions == null)
            return false;

        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null) {
                TimeoutAction[] tAction = actions[i].getActions();
                for (TimeoutAction action : tAction) {
                    // The action name must equal "SEND_ALERTS" exactly, case included, and one
                    // match across all TimeoutActions groups is enough. Each group's getActions()
                    // result is iterated directly, so it is expected to be non-null.
                    if (action != null && action.getName().equals("SEND_ALERTS")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns <code>true</code> if this workstep is a rollback point.
     *
     * @return rollbackPoint
     */
    public boolean isRollbackPoint() {
        return rollbackPoint;
    }

    public String getReactivateWSName() {
        return reactivateWSName;
    }

    public String getCompScript() {
        return compScript;
    }

    public String getCompScriptType() {
        return compScriptType;
    }

    /**
     * Returns the array of saved DataField names.
     *
     * @return array
     *          saveDataFields array.
     */
    public String[] getSaveDataFields() {
        return saveDataFields;
    }

    public String getTimeoutFlow() {
        return timeoutFlow;
    }

    public boolean isInlineTask() {
        return inLineTask;
    }

    public String getInlineBlockName() {
        return inlineBlockName;
    }

    public String getSkipCondition() {
        return skipcondition;
    }

    public String getLoopCondition() {
        return loopCondition;
    }

    public String getLoopConditionCounterField() {
        return lcCounterField;
    }

}
