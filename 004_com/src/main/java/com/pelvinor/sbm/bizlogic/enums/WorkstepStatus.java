/*
 * Maps workstep statuses between numeric ids and names, and classifies them as active or not.
 * isActive is the single definition of activity and getActiveStatusList derives its list from it,
 * so changing isActive changes both. The two getWorkstepStatus lookups throw RuntimeException when
 * no constant matches.
 */
package com.pelvinor.sbm.bizlogic.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * ENUM to identify the status of the Workstep.
 */
public enum WorkstepStatus {
    CREATED(15, "W_CREATED"),
    SUSPENDED(16, "W_SUSPENDED"),
    RESUMED(17, "W_RESUMED"),
    ACTIVATED(18, "W_ACTIVATED"),
    TERMINATED(19, "W_TERMINATED"),
    ABORTED(20, "W_ABORTED"),
    COMPLETED(21, "W_COMPLETED"),
    MESSAGE_WAIT(60, "W_MESSAGE_WAIT"),
    ACTIVATION_WAIT(61, "W_ACTIVATION_WAIT"),
    PRECONDITION_WAIT(62, "W_PRECONDITION_WAIT"),
	SKIPPED(63, "W_SKIPPED"),
	ERROR(64, "W_ERROR"),
    EVENTACTIVATION_WAIT(91, "W_EVENTACTIVATION_WAIT");
    private int id;
    private String name;
    
    private WorkstepStatus(int statusId, String statusName) {
        this.id = statusId;
        this.name = statusName;
    }
    
    public int getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Any status absent from this check, such as RESUMED, TERMINATED, ABORTED, COMPLETED, SKIPPED
     * or ERROR, is inactive; a newly added constant is inactive until it is listed here.
     */
    public boolean isActive() {
        // The wait states and SUSPENDED count as active too.
        return (CREATED.getId() == this.id ||
            SUSPENDED.getId() == this.id || 
            ACTIVATED.getId() == this.id ||
            MESSAGE_WAIT.getId() == this.id ||
            ACTIVATION_WAIT.getId() == this.id || 
            PRECONDITION_WAIT.getId() == this.id || 
            EVENTACTIVATION_WAIT.getId() == this.id);
    }
    
    /**
     * Returns the statuses which count as active.
     */
    public static List<WorkstepStatus> getActiveStatusList() {
        // Builds a new list on each call in declaration order; with the current constants it holds
        // seven statuses, from CREATED through EVENTACTIVATION_WAIT.
        List<WorkstepStatus> activeStatusList = new ArrayList<WorkstepStatus>();
        
        for (WorkstepStatus status : WorkstepStatus.values()) {
            if (status.isActive()) activeStatusList.add(status);
        }
        
        return activeStatusList;
    }
	
	public static WorkstepStatus getWorkstepStatus(int statusId) {
	    for ( WorkstepStatus status : WorkstepStatus.values() ) {
	        if ( statusId == status.getId() ) return status;
	    }
	    
	    throw new RuntimeException ( "No WorkstepStatus found with Id "+statusId );
	}
	
	/**
	 * The input is trimmed and compared ignoring case, so " w_created " yields CREATED; a null
	 * name fails every match and throws.
	 */
	public static WorkstepStatus getWorkstepStatus(String statusName) {
        for ( WorkstepStatus status : WorkstepStatus.values() ) {
            if ( null != statusName && status.getName().equalsIgnoreCase( statusName.trim() ) ) return status;
        }
        
        throw new RuntimeException ( "No WorkstepStatus found with Name "+statusName );
    }
}
