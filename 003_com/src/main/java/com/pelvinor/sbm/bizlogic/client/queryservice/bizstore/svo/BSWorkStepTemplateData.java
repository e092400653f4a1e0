package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSWorkStepTemplateDAO;

import java.io.Serializable;
import java.util.Map;

/**
 * Work step template view. The template id, step name, type and completed count are read once from
 * the map, while timing and resource metrics are queried on each call.
 */
public class BSWorkStepTemplateData implements Serializable {

    static final long serialVersionUID = -8671822898235567308L;
    private long ptId = -1L;
    private String wsName;
    private String type;
    /**
     * Stays -1 when the map has no COMPLETED count. PROCESSTEMPLATEID and COMPLETED must be Long
     * values when present.
     */
    private long wsCompletedCount = -1L;
    private final Map<String, Object> attributes;
    Map<String, Double> workstepTimeStatus = null;
    Map<String, Object> workstepResources = null;

    BSWorkStepTemplateData(Map<String, Object> attributes) {
        this.attributes = attributes;

        Object o = this.attributes.get("PROCESSTEMPLATEID");
        if (o != null) {
            ptId = ((Long) o).longValue();
        }

        o = this.attributes.get("WORKSTEPNAME");
        if (o != null) {
            wsName = (String) o;
        }

        o = this.attributes.get("TYPE");
        if (o != null) {
            type = (String) o;
        }
        o = this.attributes.get("COMPLETED");
        if (o != null) {
            wsCompletedCount = ((Long) o).longValue();
        }
    }

    /**
     * <p>
     * Returns the WorkStepTemplateName for this WorkStepTemplate Model Object
     * </p>
     * 
     * @return The java.lang.String represent the WorkStepTemplateName for this
     *         object
     */
    public String getName() {
        return wsName;
    }
    
    /**
     * <p>
     * Returns the Type for this WorkStepTemplate Model Object
     * </p>
     * 
     * @return The java.lang.String represent the WorkStepTemplateType for this
     *         object
     */
    public String getType() {
        return type;
    }

    
    /**
     * <p>
     * The method returns <code>String</code> object containing the attributes,
     * the work and wait times and the resources of this work step template.
     * </p>
     * 
     * @return The WorkStepTemplate details in String format
     */
    @Override
    public String toString() {
        StringBuilder strBuff = new StringBuilder();
        strBuff.append("\n");
        strBuff.append("ATTRIBUTES ==> \n" + attributes);
        strBuff.append("\n");        
        // toString runs two DAO queries, so every print of this object reads from the store.
        strBuff.append("wait time, worktime ==> \n" + getWorkstepTimeStatus()); 
        strBuff.append("resources ==> \n" + getWorkstepResources()); 
        strBuff.append("\n");
        return strBuff.toString();
    }

    /**
     * <p>
     * The method returns the work and wait time metrics of the work step template.
     * </p>
     * 
     * @return The Map holding the work and wait time metrics of the work step template.
     */
    public Map<String, Double> getWorkstepTimeStatus() {        
        // Keyed by template id and step name. A -1 id or a null name reaches the DAO when the map
        // lacked those keys.
        return BSWorkStepTemplateDAO.workstepWorkWaitTime(ptId, wsName);
    }
    
    /**
     * <p>
     * The method returns the Resources assoicated with this workstep template
     * </p>
     * 
     * @return The Resources assoicated with this workstep template
     */
    public Map<String, Map<String, Double>> getWorkstepResources() {
        return BSWorkStepTemplateDAO.workstepResourceUsageCost(ptId, wsName);        
    }
    
    
    /**
     * <p>
     * The method returns the total count of a work step templates which is completed successfully.
     * </p>
     * 
     * @return The total count of a work step templates which is succesfully completed.
     */
    public long getCompletedCount() {
        return wsCompletedCount;
    }
    

}
