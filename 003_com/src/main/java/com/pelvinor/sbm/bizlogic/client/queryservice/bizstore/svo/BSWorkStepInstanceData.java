package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSProcessInstanceDAO;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Work step instance view over its attribute map. Only the step name is fixed at construction;
 * everything else is read from the map or the DAO on each call.
 */
public class BSWorkStepInstanceData extends BizStoreData implements Serializable {

    static final long serialVersionUID = -6615968117167808420L;

    private final String wsName;

    BSWorkStepInstanceData(HashMap attributes, HashMap additionalCol) {
        super(attributes, additionalCol);

        wsName = (String) this.attributes.get("WORKSTEPNAME");
    }

    /**
     * <p>
     * Returns the name for this WorkStepInstance Object
     * </p>
     *
     * @return String The String represents the name for this WorkStepInstance
     *         Object
     */
    public String getName() {
        return wsName;
    }

    /**
     * <p>
     * Returns the performer for this WorkStepInstance Object
     * </p>
     *
     * @return String The String represents the performer for this object
     */
    public String getPerformer() {
        return (String) attributes.get("PERFORMER");
    }

    /**
     * <p>
     * Returns the activation counter of this work step instance
     * </p>
     *
     * @return the activation counter of this work step instance
     */
    public int getActivationCounter() {
        Object ac = attributes.get("LOOPCOUNTER");
        if (ac != null) {
            // LOOPCOUNTER must be an Integer when present. A missing value is read as the first
            // activation, 1.
            return (Integer) ac;
        }
        return 1;
    }

    /**
     * <p>
     * This method will return InlinBlock name for this workStepInstance.
     * </p>
     *
     * @return string representation of Inline Block name for this workstep
     *         instance.if it is not an inline Block workstep then it will
     *         return null.
     */
    public String getInlineBlockName() {
        return (String) attributes.get("INLINEBLOCK_NAME");
    }

    /**
     * <p>
     * Returns the parent BSProcessInstanceData object
     * </p>
     *
     * @return BSProcessInstanceData
     */
    public BSProcessInstanceData getParent() {
        // Queries the process instance on every call, using the inherited piid.
        return BSProcessInstanceDAO.getProcessInstance(piid);
    }

    /**
     * <p>
     * The method determines if this work step is terminated.
     * </p>
     *
     * @return <code>true</code> if the work step is terminated.
     */
    public boolean isTerminated() {
        // Only the exact W_TERMINATED status counts; a null status gives false.
        if ("W_TERMINATED".equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * <p>
     * This method will return milestone name for this workStepInstance.
     * </p>
     *
     * @return string representation of milestone name for this workstep
     *         instance.
     */
    public String getMilestoneName() {
        return (String) attributes.get("MILESTONE_NAME");
    }

    /**
     * <p>
     * This method will return milestone discription for this workStepInstance.
     * </p>
     *
     * @return string representation of milestone discription for this workstep
     *         instance.
     */
    public String getMilestoneDescription() {
        return (String) attributes.get("MILESTONE_DESC");
    }

    /**
     * <p>
     * This method will return process template name to which work step is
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
     * work step.
     * </p>
     *
     * @return The application name of this work step.
     */
    public String getAppName() {
        return (String) this.attributes.get("APP_NAME");
    }

    /**
     * <p>
     * The method determines if this work step is monitor step.
     * </p>
     *
     * @return <code>true</code> if the work step is monitor step.
     */
    public boolean isMonitorStep() {
        // MONITOR_STEP must be present; unboxing a missing value throws NullPointerException
        // rather than returning false.
        return (Boolean) attributes.get("MONITOR_STEP");
    }

    /**
     * <p>
     * The method returns the current status of workstep instance.
     * </p>
     *
     * @return status of workstep instance
     */
    public String getWorkstepStatus() {
        // Reads STATUS from the map on each call, whereas isTerminated compares the inherited
        // status field.
        return (String) attributes.get("STATUS");
    }
}
