/*
 * Declares, as nested interfaces, a client-side model of a workflow server. An Admin handle opens
 * a Session, a Session lists and creates ProcessTemplates, a ProcessTemplate creates
 * ProcessInstances, and templates and instances hand out Workitems to assign and complete. Every
 * handle extends Root, so each can have its underlying session object replaced through
 * updateSession. ProcessTemplate and ProcessInstance share the manager, workstep and dataslot
 * operations of Process, and apart from a few accessors every method declares the checked
 * WFException.
 */
package BralaVik.jclass;

import java.util.Hashtable;
import java.util.Vector;

public interface WF
{
	/**
	 * Entry point before any Session exists: connect takes credentials and returns the Session
	 * through which all other objects are reached.
	 */
	public interface Admin extends Root
	{
		public abstract Session connect(String username, String password) throws WFException;
		public abstract void resumeBizLogicServer(String username, String password) throws WFException;
		public abstract boolean checkConnection() throws WFException;
	}// interface Admin ends here

	
	/**
	 * session, password and userId are the only members here that do not declare WFException.
	 * Collections come back as raw Hashtable, Vector or arrays, so callers cast the elements
	 * themselves.
	 */
	public interface Session extends Root
	{
		public abstract String session();
		public abstract String password();
		public abstract String userId();
	    public abstract String getBizLogicVersion() throws WFException;
	    public abstract String getStartTime() throws WFException;

        public abstract void suspendBizLogicServer() throws WFException;
		public abstract int getSessionCount() throws WFException;
		public abstract String[] getActiveSessionList() throws WFException;
		public abstract void disconnect() throws WFException;
		public abstract void shutdown() throws WFException;
		/**
		 * The timeout is given in milliseconds, while setTimerInterval below takes its interval as
		 * a String.
		 */
		public abstract void setSessionTimeout(long milliseconds) throws WFException;
		public abstract boolean isSessionValid() throws WFException;
		public abstract void reloadBizLogicConfiguration() throws WFException;
		public abstract void setTimerInterval(String timerInterval) throws WFException;
		public abstract Hashtable getProcessTemplateVersions(String templateName) throws WFException;
		public abstract boolean isProcessTemplateCreated(String name) throws WFException;
		public abstract String[] getProcessTemplateList() throws WFException;
        public abstract Hashtable getProcessTemplateListWithComments() throws WFException;
        public abstract Hashtable getUserProcessTemplateList() throws WFException;
        public abstract Hashtable getUserAuthorizedProcessTemplateList() throws WFException;
		public abstract String[] getSuspendedProcessTemplateList() throws WFException;
		public abstract ProcessTemplate createProcessTemplate(String name) throws WFException;
		public abstract ProcessTemplate createAndInstallProcessTemplate(String name) throws WFException;
		public abstract ProcessTemplate createAndInstallProcessTemplateVersion(String name, String version, String comment) throws WFException;
		public abstract void removeAllProcesses() throws WFException;
		public abstract String[] getProcessInstanceNameList() throws WFException;
        public abstract Hashtable getProcessInstanceList() throws WFException;
		public abstract Hashtable getUserCreatedProcessInstanceList() throws WFException;
		/**
		 * The overloads without a user argument take no user to filter by, while the String
		 * overloads take one; the same pairing holds for getWorkitemList and
		 * getWorkitemListWOData.
		 */
		public abstract Hashtable getUserCreatedProcessInstanceList(String user) throws WFException;
		public abstract Workitem[] getWorkitemList() throws WFException;
		public abstract Workitem[] getWorkitemList(String user) throws WFException;
		public abstract Workitem getWorkitem(String workitemName) throws WFException;
		public abstract Workitem[] getWorkitemListWOData()throws WFException;
		public abstract Workitem[] getWorkitemListWOData(String user)throws WFException;
        public abstract Hashtable getActiveWorkstepList() throws WFException;
		public abstract Hashtable getSuspendedWorkstepList() throws WFException;
        public abstract Hashtable getSuspendedWorkstepList(String processTemplateName) throws WFException;
		public abstract Vector getUserCreatedActiveWorkstepList() throws WFException;
		public abstract Vector getUserCreatedActiveWorkstepList(Vector processList) throws WFException;
	}// interface Session ends here
	

	/**
	 * Shared by every other handle interface; updateSession takes a plain Object, so the type of
	 * session it accepts is left to each implementation.
	 */
	public abstract interface Root
	{
		public abstract void updateSession(Object newSession) throws WFException;
	}// interface Root ends here
	

	/**
	 * Base for ProcessTemplate and ProcessInstance; like Session's, its session accessor is
	 * declared without WFException.
	 */
	public abstract interface Process extends Root
	{
		public abstract String session();
        public abstract String getManager() throws WFException;
		public abstract void setManager(String user) throws WFException;
		public abstract void setProcessDescription(String description) throws WFException;
        public abstract String getWorkstepInstruction(String wsName) throws WFException;
		public abstract void setWorkstepInstruction(String wsName, String instruction) throws WFException;
		public abstract void setWorkstepPerformer(String wsName, String user) throws WFException;
		/**
		 * The overload with isLDAPGroupOrRole lets the caller say how user is to be read; the
		 * two-argument form has no such flag.
		 */
		public abstract void setWorkstepPerformer(String wsName, String user, boolean isLDAPGroupOrRole) throws WFException;
		public abstract void setPreCondition(String wsName, String condition) throws WFException;
		public abstract Vector getDataslotInfo() throws WFException;
		public abstract void setProcessDataslotValues(Hashtable dataslotValues) throws WFException;
		/**
		 * For int, double, boolean and String arguments, overload resolution picks the typed
		 * setters below at compile time, since they are more specific than Object. A boxed Integer
		 * still lands here, because methods applicable without unboxing are preferred, as do other
		 * values such as a Date.
		 */
		public abstract void setDataslotValue(String dataslotName, Object dataslotObject) throws WFException; 

		public abstract void setDataslotValue(String dataslotName, int value) throws WFException;
		public abstract void setDataslotValue(String dataslotName, double value) throws WFException;
		public abstract void setDataslotValue(String dataslotName, boolean value) throws WFException;
		public abstract void setDataslotValue(String dataslotName, String value) throws WFException;
		public abstract String getDataslotChoice(String dataslotName) throws WFException;
		public abstract String[] getInputDataslotNames(String wsName) throws WFException;
		public abstract String[] getOutputDataslotNames(String wsName) throws WFException;
	}// interface Process ends here	


	/**
	 * A unit of work handed out by a process; it can be read, given dataslot values, assigned,
	 * reassigned and completed.
	 */
	public abstract interface Workitem extends Root
	{
		public abstract Hashtable getWorkitemInfo() throws WFException;
		public abstract boolean isWorkitemAssigned() throws WFException;
		public abstract boolean isEmailSupportEnabled() throws WFException;
		public abstract Object getWorkitemDataslotValue(String name) throws WFException;
		public abstract void setWorkitemDataslot(String name, Object object) throws WFException;
		public abstract void setAllWorkitemData (Workitem srcWorkitem) throws WFException;
        /**
         * assignWorkitemPerformer takes another Workitem, whereas reassignWorkitemPerformer takes
         * a user name as a String.
         */
        public abstract void assignWorkitemPerformer(Workitem workitem) throws WFException;
		public abstract void reassignWorkitemPerformer(String user) throws WFException;
		public abstract void completeWorkitem() throws WFException;
        /**
         * The Hashtable overload takes dataslot values along with completion; the no-argument form
         * passes none.
         */
        public abstract void completeWorkitem(Hashtable complete_dataslots_table) throws WFException;
		
		
        /**
         * Declared without the abstract modifier, but as an interface method it is still public
         * and abstract.
         */
        public void emailAssignedTaskWithWarning(String message) throws WFException;
	}// interface Workitem ends here 


	/**
	 * Adds template-wide operations: install, suspend, resume and remove, per-workstep function
	 * and FYI settings, and creation of instances with or without an initial Hashtable of
	 * dataslots.
	 */
	public abstract interface ProcessTemplate extends Process
	{
		public abstract long getID()throws WFException;
		public abstract Hashtable getInfo() throws WFException;
        public abstract String getProcessTemplateXML() throws WFException;
		public abstract String getDisplayName() throws WFException;
		public abstract void setDisplayName(String displayName) throws WFException;
		public abstract Vector getFYI() throws WFException;
		public abstract void setFYI(Vector userList) throws WFException;
		public abstract Vector getRollbackPoints() throws WFException;
		/**
		 * Pairs with ProcessInstance.createProcessInstance(Workitem), whose parameter is named for
		 * this template workitem.
		 */
		public abstract Workitem getProcessTemplateWorkitem() throws WFException;
		public abstract Vector getWorkstepInfo() throws WFException;
		public abstract String getPreFunction(String workStepName) throws WFException;
		public abstract void setPreFunction(String workstepName, String fullPreFunction) throws WFException;
        public abstract String getPostFunction(String workstepName) throws WFException;
		public abstract void setPostFunction(String workstepName, String fullPostFunction) throws WFException;
		public abstract String getCompFunction(String workstepName) throws WFException;
		public abstract void setCompFunction(String ws, String compFunct) throws WFException;
        public abstract String getReactivateWorkstepName(String wsName) throws WFException;
		public abstract void setReactivateWorkstepName(String wsName, String newWorkstepName) throws WFException;
        public abstract Vector getWorkstepFYI(String wsName) throws WFException;
		public abstract void setWorkstepFYI(String wsName, Vector userNames) throws WFException;
		public abstract void setSaveDataslots(String workstepName, Vector dataslotNames) throws WFException;
		public abstract void install() throws WFException;
        public abstract void suspend() throws WFException;
		public abstract void resume() throws WFException;
		public abstract void remove() throws WFException;
		public abstract ProcessInstance createProcessInstance(String instanceName, String creator) throws WFException;
		public abstract ProcessInstance createProcessInstance(String instanceName, String creator, Hashtable dataslots) throws WFException;
		public abstract String[] getProcessInstanceNameList() throws WFException;
		public abstract Hashtable getProcessInstanceList() throws WFException;
		public abstract void removeAllProcessInstances() throws WFException;
		public abstract void removeReactivateWorkstep(String wsName) throws WFException;
	}// interface ProcessTemplate ends here


	/**
	 * A single running case of a template, with due dates, priority, milestone and per-workstep
	 * suspend, resume and reactivate operations.
	 */
	public abstract interface ProcessInstance extends Process
	{
		public abstract Hashtable getInfo() throws WFException;
        public abstract boolean isValidProcessInstance() throws WFException;
		public abstract String getProcessTemplateName() throws WFException;
		public abstract String getMilestone() throws WFException;
        public abstract String getProcessInstanceXML() throws WFException;
		public abstract Workitem[] getProcessInstanceWorkitem() throws WFException;
		public abstract String getDuedate() throws WFException;
		public abstract void setDuedate(String newDuedate) throws WFException;
		public abstract void setCreator(String user) throws WFException;
		public abstract void setPriority(String newPriority) throws WFException;
		public abstract void activate() throws WFException;
		public abstract void suspend() throws WFException;
		public abstract void resume() throws WFException;
		public abstract void remove() throws WFException;
		public abstract ProcessInstance createProcessInstance(Workitem processTemplateWorkitem) throws WFException;
		public abstract Workitem[] getWorkitem() throws WFException;
		public abstract String[] getActiveWorkstepList() throws WFException;
		public abstract Vector getWorkstepInfo() throws WFException;
		public abstract Hashtable getWorkstepInfo(String workstepName) throws WFException;
		public abstract String getWorkstepDuedate(String workstepName) throws WFException;
		public abstract void setWorkstepDuedate(String workstepName, String duedate) throws WFException;
		public abstract String getStartWorkstep() throws WFException;
		public abstract void setStartWorkstep(String startingWorkstepName) throws WFException;
		public abstract void setWorkstepPriority(String startingWorkstepName, String newPriority) throws WFException;
        public abstract void reactivateWorkstep(String workstepName) throws WFException;
		public abstract void suspendWorkstep(String workstepName) throws WFException;
		public abstract void resumeWorkstep(String workstepName) throws WFException;
		/**
		 * Redeclares the Process method with the same signature, which is legal and adds nothing;
		 * the String overload below narrows the result to one dataslot.
		 */
		public abstract Vector getDataslotInfo() throws WFException;
		public abstract Hashtable getDataslotInfo(String dataslotName) throws WFException;
		public abstract Object getDataslotValue(String dataslotName) throws WFException;
	}// interface ProcessInstance ends here


    /**
     * Checked because it extends Exception, so every caller of a throwing method must catch or
     * declare it; its one constructor takes just a message.
     */
    public static class WFException extends Exception 
	{
        public WFException(String errorMsg)
		{
            super(errorMsg);
        }//WFException(String) ends here
		
    }// class WFException ends here


}// interface WF ends here
