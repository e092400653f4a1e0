package com.pelvinor.sbm.bpmportal.domain;

import java.util.Comparator;

/**
 * The item doubles as a Comparator. The instance doing the sorting uses its own compareAttr and
 * compareOrder, not those of the two items being compared.
 */
public class CWorkItem implements Comparator<CWorkItem> {

    private String piName;
    private String taskName;
    private String colllaborativeTaskName;
    private String priority;
    private String escalationString;
    private String collaborator;// collaborator User Name
    private String status;
    private String response;
    private long cWorkItemId;
    private long parentWiId;
    
    /** 
     * @deprecated
     * instance name column id
     */
    @Deprecated
    public final static String INSTANCENAME = "InstanceName";

    /** @deprecated
     * collaborative task column id 
     */
    @Deprecated
    public final static String COLLABTASK = "CollaborativeTask";

    /** 
     * @deprecated
     * task column id
     */
    @Deprecated
    public final static String TASKCOLUMN = "Task";

    /** 
     * @deprecated
     * priotiry column id 
     */
    @Deprecated
    public final static String PRIORITYCOLUMN = "Priority";

    /** 
     * @deprecated
     * escalation column id 
     */
    @Deprecated
    public final static String ESCALATIONCOLUMN = "Escalation";

    /** 
     * @deprecated
     * collaborator column id 
     */
    @Deprecated
    public final static String COLLABORATORCOLUMN = "Collaborator";

    /** 
     * @deprecated
     * status column id 
     */
    @Deprecated
    public final static String STATUSCOLUMN = "Status";

    /**
     * With compareAttr null or unknown, every pair compares equal. compareOrder starts false,
     * which sorts descending.
     */
    String compareAttr;
    boolean compareOrder;
    
    /**
     * no-arg constructor. creates an empty CWorkItem
     */
    public CWorkItem() {
    }

    /**
     * creates a CWorkItem with the given properties.
     * 
     * @param piId process instance name
     * @param taskName task name
     * @param colllaborativeTaskName collaborative task name
     * @param priority priority
     * @param escalationString escalation string
     * @param collaborator collaberator name
     * @param status wi status
     * @param response response message
     * @param cWorkItemId collaborative workitem id
     * @param parentWiId paren work item id
     */
    public CWorkItem(String piId, String taskName, String colllaborativeTaskName, String priority,
            String escalationString, String collaborator, String status,
            String response, long cWorkItemId, long parentWiId) {

        // The piId argument is stored as the process instance name.
        this.piName = piId;
        this.taskName = taskName;
        this.colllaborativeTaskName = colllaborativeTaskName;
        this.priority = priority;
        this.escalationString = escalationString;
        this.collaborator = collaborator;
        this.status = status;
        this.response = response;
        this.cWorkItemId = cWorkItemId;
        this.parentWiId = parentWiId;
    }

    /**
     * get the piName
     *
     * @return the process instance name
     */
    public String getPiName() {
        return this.piName;
    }

	/**
     * get the taskName.
     *
     * @return the task name
     */
    public String getTaskName() {
        return this.taskName;
    }

    /**
     * get the collaborative taskName.
     *
     * @return the collaborative task name
     */
    public String getColllaborativeTaskName() {
        return this.colllaborativeTaskName;
    }

    /**
     * get the priority.
     *
     * @return the priorotiry
     */
    public String getPriority() {
        return this.priority;
    }

    /**
     * get the escalationString
     *
     * @return the escalationstring
     */
    public String getEscalationString() {
        return this.escalationString;
    }

    /**
     * get the collaboratorUserName.
     *
     * @return the user name
     */
    public String getcollaboratorUserName() {
        return this.collaborator;
    }

    /**
     * get the status.
     *
     * @return the workitem status
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * get the response.
     *
     * @return the response message
     */
    public String getResponse() {
        return this.response;
    }

    /**
     * get the cWorkItemId.
     *
     * @return the collab workitem id
     */
    public long getCWorkItemId() {
        return this.cWorkItemId;
    }


    /**
     * get the parentWiId.
     *
     * @return the parent workitem id
     */
    public long getParentWiId() {
        return this.parentWiId;
    }

    /**
     * set the compare Attribute
     * 
     * @param attr comparable attribute
     */
    public void setCompareAttr(String attr){
        compareAttr = attr;
    }

    /**
     * set the compare order
     * 
     * @param order true/false
     */
    public void setCompareOrder(boolean order){
        compareOrder = order;
    }

    /**
     * compares the two items by the attribute set with setCompareAttr,
     * ascending when the compare order is true, descending otherwise.
     */
    @Override
    final public int compare(CWorkItem cWorkItem1, CWorkItem cWorkItem2) {
    	// These empty strings stay as they are when no attribute matches, and then compare returns
    	// 0.
    	String val1 = "";
    	String val2 = "";

    	// Matching is case-sensitive. The names do not overlap, so at most one branch sets the
    	// values.
    	if (TASKCOLUMN.equals(compareAttr) || "task".equals(compareAttr)){
    		val1 = cWorkItem1.taskName;
    		val2 = cWorkItem2.taskName;
    	}
    	if (PRIORITYCOLUMN.equals(compareAttr) || "priority".equals(compareAttr)){
    		val1 = cWorkItem1.priority;
    		val2 = cWorkItem2.priority;
    	}
    	if (ESCALATIONCOLUMN.equals(compareAttr) || "escalation".equals(compareAttr)){
    		val1 = cWorkItem1.escalationString;
    		val2 = cWorkItem2.escalationString;
    	}
    	if (COLLABORATORCOLUMN.equals(compareAttr) || "collaborator".equals(compareAttr)){
    		val1 = cWorkItem1.collaborator;
    		val2 = cWorkItem2.collaborator;
    	}
    	if (STATUSCOLUMN.equals(compareAttr)  || "status".equals(compareAttr)){
    		val1 = cWorkItem1.status;
    		val2 = cWorkItem2.status;
    	}
    	if (INSTANCENAME.equals(compareAttr) || "instance".equals(compareAttr)){
    		val1 = cWorkItem1.piName;
    		val2 = cWorkItem2.piName;
       }
    	if (COLLABTASK.equals(compareAttr) || "ctask".equals(compareAttr)){
    		val1 = cWorkItem1.colllaborativeTaskName;
    		val2 = cWorkItem2.colllaborativeTaskName;
    	}     	
       // Values are compared as strings, so a priority of "10" sorts before "9". A null field in
       // either item throws NullPointerException. Descending order swaps the arguments rather than
       // negating the result.
       return compareOrder ? val1.compareTo(val2): val2.compareTo(val1);
    }
}
