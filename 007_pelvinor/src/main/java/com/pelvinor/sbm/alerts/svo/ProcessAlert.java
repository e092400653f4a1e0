package com.pelvinor.sbm.alerts.svo;

import java.io.Serializable;

/**
 * ProcessAlert is an alert that gets triggered when workstep reaches a particular
 * work state.
 * Example, an alert may be published when a workitem is in "In-Progress" work 
 * state or when it is completed. To create a process alert specify following 
 * information along with the alert - name, stateTransition.
 * The process alert is published when workstep reaches state specified in 
 * state transition variable. Additionally an information related to 
 * workstep, alert and process template need to be provided. 
 * This information is mentioned below -
 * <br>
 *    - processInstanceId, workstepId, templateName, workstepName, alertName.
 * 
 * ProcessAlert objects can be created in either of the 2 following ways -
 * <p>
 * 1) Use a File as an input - createProcessAlerts(<templateName>, <process-alert-file-name>);
 * <br>
 * where <templateName> is the name of the process template. 
 *  <process-alert-file-name> is the name of file containing Process alert 
 *  description as shown below.
 * <br>
 * [<br>
 * NewTrip.palerts<br>
 * [palert]<br>
 * name=TA_Alert<br>
 * processAlert=007721 <br>
 * workstepName=TravelAllocation<br>
 * stateTransition=ASSIGNED -> COMPLETED<br>
 * [/palert]<br>
 * ];<br>
 * <br>
 * 2) Use ProcessAlert objects as an input - createProcessAlerts(<templateName>, <List of ProcessAlerts>)<br>
 * <br>
 * <pre>
 * {@code
 * //create a list of alerts
 * List<ProcessAlert> procAlerts = new ArrayList<ProcessAlert>();
 * ProcessAlert pa11 = new ProcessAlert("TA_level1_Alert", "TripProcess", "TravelAllocation", "ASSIGNED -> COMPLETED", -1L);
 * ProcessAlert pa12 = new ProcessAlert("TA_level1_Alert", "TripProcess", "EscalateProcessingTask", "* -> ASSIGNED", -1L);
 * 
 * procAlerts.add(pa11);
 * procAlerts.add(pa12);
 * 
 * createProcessAlerts("TripProcess",  procAlerts);
 * 
 * }
 * </pre>
 *
 */

public class ProcessAlert extends Alert implements Serializable {

    /**
     * Kept separate from the inherited alertId. It defaults to 0.
     */
    private long processAlertId;
                            
    private String workstepName;
    private String stateTransition;
    private long processInstanceId;


    public ProcessAlert() { }

    /**
     * Only name and template are set. Message, severity and deliveries stay unset, so
     * alertDelivery is null and getVariables is empty until they are set.
     */
    public ProcessAlert(String name, String templateName,
        String workstepName, String stateTransition,
        long processInstanceId) {
        super.setName(name);
        super.setTemplateName(templateName);
        this.workstepName = workstepName;
        // Stored verbatim. Nothing here parses the "from -> to" form or the "*" wildcard used in
        // the examples.
        this.stateTransition = stateTransition;
        // Stored verbatim; the class examples pass -1L.
        this.processInstanceId = processInstanceId;
    }

    /**
     * @return the processAlertId
     */
    public long getProcessAlertId() {
        return processAlertId;
    }
    
    /**
     * @param processAlertId the processAlertId to set
     */
    public void setProcessAlertId(long processAlertId) {
        this.processAlertId = processAlertId;
    }

    public String getWorkstepName() {
        return workstepName;
    }

    /**
     * @param workstepName the workstep name to set
     */
    public void setWorkstepName(String workstepName) {
        this.workstepName = workstepName;
    }

    public String getStateTransition() {
        return stateTransition;
    }

    /** 
     * @param stateTransition the state transition to set
     */
    public void setStateTransition(String stateTransition) {
        this.stateTransition = stateTransition;
    }
  
    public long getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(long processInstanceId) {
        this.processInstanceId = processInstanceId;
    }


    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("com.pelvinor.sbm.alerts.svo.ProcessAlert: ");
        ret.append("processAlertId='" + processAlertId + "'");
        ret.append(", workstepName='" + workstepName + "'");
        ret.append(", stateTransition='" + stateTransition + "'");
        ret.append(", processInstanceId='" + processInstanceId + "'");
        // The Alert fields come after the process fields. Alert.toString needs alertDelivery set,
        // which this class's constructors do not do.
        ret.append(", " + super.toString());

        return ret.toString();
    }
}
