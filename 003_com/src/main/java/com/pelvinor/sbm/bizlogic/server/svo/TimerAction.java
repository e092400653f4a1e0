package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class contains the actions to be executed on timeout.
 */
public class TimerAction implements Serializable
{
	/**
	 * Fixed serial version so that instances serialized earlier still deserialize; changing it
	 * makes those streams fail with InvalidClassException.
	 */
	static final long serialVersionUID =  -6659233371046084088L;
	/**
	 * A Group of Actions will be combined for each escalation level. 
	 */
	private Vector TimerAction = null; //Vector<HashMap>

	/**
	 * Explicitly a public default constructor.
	 */
	public TimerAction()
	{
		// Each element is one action's parameter HashMap, which always carries its name under
		// ACTION_NAME when added through add().
		TimerAction = new Vector(10);
	}
	
	/**
	 * Creates a new group holding the same actions as this group.
	 *
	 * @return The cloned action group.
	 */
	public TimerAction cloneActions()
	{
	    // Shallow copy: the new group has its own Vector, but both groups share the same parameter
	    // HashMaps, so editing a parameter in one shows in the other.
	    TimerAction cloneActionGroup = new TimerAction();
	    Vector cloneList = cloneActionGroup.getAction();
	    Vector orgList = getAction();
	    for (int ix = 0; ix < orgList.size(); ++ix)
	    {
	      // Copies the reference only; adding or removing actions in either group does not affect
	      // the other.
	      cloneList.addElement(orgList.elementAt(ix));
	    }
	    return cloneActionGroup;
	}
	
	/**
	 * Provides the number of actions available in this group.
	 *
	 * @return The number of actions in this group.
	 */
	public int getNumberOfActions()
	{
		return this.TimerAction.size();
	}
	
	/**
	 * Provides this actions available in this group.
	 *
	 * @return all the actions in this group.
	 */
	public Vector getAction()
	{
		// Returns the live Vector, not a copy; elements added through it skip the name stamping
		// and parameter checks in add().
		return this.TimerAction;
	}
	
	/**
	 * Provides the requested action info.
	 *
	 * @param position the index of the action in the group need to be retriewed.
	 * 
	 * @return The requested action will be received.
	 */
	public HashMap getAction(int position) 
	{
		// An out-of-range position yields null rather than an exception.
		if ((position < 0) || (position >= this.TimerAction.size()))
			return null;
		else
			return (HashMap)this.TimerAction.elementAt(position);
	}

	/**
	 * Provides a mechanism to add a particular action in the group.
	 *
	 * @param actionName One of the Action Name Constants from {@link ActionNameConstants ActionNameConstants}
	 *
	 * @param actionParam An HashMap containing the Action Parameters and Values.
	 */
	public void add(String actionName, HashMap actionParam)
			        throws BizLogicClientException
	{
		// A null parameter map becomes an empty one, so action kinds with no required parameter
		// can be added by name alone.
		if (actionParam==null)
			actionParam = new HashMap();

		// The caller's map is modified and stored by reference, and the name is written before
		// validation, so the map keeps ACTION_NAME even when a check below throws. A null
		// actionName gets this far and then throws NullPointerException on the next line.
		actionParam.put(BLConstants.single().ACTION_NAME, actionName);
		// Name matching is case-insensitive. EXTEND_DURATION is routed to the same DURATION check
		// as SET_DURATION, and names not listed here, such as EXEC_RULE or MAKE_AVAILABLE, are
		// appended without any parameter check.
		if (actionName.equalsIgnoreCase(BLConstants.single().ta.CHANGE_PERFORMER))
			this.addChangePerformerAction (actionName, actionParam);
		else if (actionName.equalsIgnoreCase(BLConstants.single().ta.COMPLETE_WORKSTEP))
			this.addCompleteWorkStepAction (actionName, actionParam);
		else if ((actionName.equalsIgnoreCase(BLConstants.single().ta.EXEC_SCRIPT)))
			this.addExecuteScriptAction (actionName, actionParam);
		else if ((actionName.equalsIgnoreCase(BLConstants.single().ta.REMOVE_PROCESS_INSTANCE)))
			this.addRemoveProcessInstanceAction (actionName, actionParam);
		else if ((actionName.equalsIgnoreCase(BLConstants.single().ta.SET_DURATION)))
			this.addSetDurationAction (actionName, actionParam);
		else if ((actionName.equalsIgnoreCase(BLConstants.single().ta.EXTEND_DURATION)))
			this.addSetDurationAction (actionName, actionParam);
		else if ((actionName.equalsIgnoreCase(BLConstants.single().ta.SET_PRIORITY)))
			this.addSetPriorityAction (actionName, actionParam);
		else if ((actionName.equalsIgnoreCase(BLConstants.single().ta.EMAIL_NOTIFY)))
			this.addSendEmailAction (actionName, actionParam);
		else
			this.TimerAction.addElement(actionParam);
	}

	/**
	 * Removes the action defined by the position.
	 *
	 * @param position Index of the actions in the group.
	 *
	 * @return The removed action.
	 */
	public HashMap remove(int position)
	{
		// An out-of-range position yields null and leaves the group unchanged.
		if ((position < 0) || (position >= this.TimerAction.size()))
			return null;
		else
			return (HashMap)this.TimerAction.remove(position);
	}

	/**
	 * Removes the action defined by the action name.
	 *
	 * @param name One of the Action Name Constants from {@link ActionNameConstants ActionNameConstants}
	 *
	 * @return The removed action.
	 */
	public HashMap remove(String name) 
	{
		HashMap actionInfo = null;
		String actionName = null;

		// Scans from the end, so with duplicate names the most recently added match is the one
		// chosen; indexOf scans from the start and finds the earliest.
		for (int ix = this.TimerAction.size()-1; ix >= 0; --ix)
		{
			actionInfo = (HashMap)this.TimerAction.get(ix);
			actionName = (String)actionInfo.get(BLConstants.single().ACTION_NAME);
			// Every stored map needs a String ACTION_NAME, or this throws NullPointerException.
			if (actionName.equalsIgnoreCase(name))
			{
				// Removes by index so the matched map itself is dropped, not an earlier
				// map with identical content.
				this.TimerAction.remove(ix);
				return actionInfo;
			}
		}

		// No action with that name: null, group unchanged.
		return null;
	}

	/**
	 * Get an index of the specific action defined by the action name.
	 *
	 * @param name One of the Action Name Constants from {@link ActionNameConstants ActionNameConstants}
	 *
	 * @return The index of the action.
	 */
	public int indexOf(String name)
	{
		HashMap actionParam = null;
		String actionName = null;

		int size = this.TimerAction.size();
		// Returns the first case-insensitive match, or -1 when none exists.
		for (int ix = 0; ix < size; ++ix)
		{
			actionParam = (HashMap)this.TimerAction.elementAt(ix);
			actionName = (String)actionParam.get(BLConstants.single().ACTION_NAME);
			if (actionName.equalsIgnoreCase(name))
				return ix;
		}

		return -1;
	}

	/**
	 * Gets an action name by the index.
	 *
	 * @param position The index of the action.
	 *
	 * @return The action name.
	 */
	public String getActionName(int position)
	{
		// Out of range yields null; a stored map without ACTION_NAME also yields null.
		if ((position < 0) || (position >= this.TimerAction.size()))
			return null;
		else
		{
			HashMap actionParam = (HashMap)this.TimerAction.elementAt(position);
			return (String)actionParam.get(BLConstants.single().ACTION_NAME);
		}
	}

	/**
	 * Prints the action.
	 */
	public String toString()
	{
		return this.TimerAction.toString();
	}

	
	/**
	 * An Action {@link ActionNameConstants ActionName} Constants are as follows.
	 * <table border="1">
	 * 		<tr><td><b></b> Action Name Constant.    	<td> <td><b>Description.</b></tr>
	 * 		<tr><td>         {@link ActionNameConstants#SET_PRIORITY SET_PRIORITY}    <td> <td>Sets the priority of the workstep to the specified value.</tr>
	 * 		<tr><td>         {@link ActionNameConstants#SET_DURATION SET_DURATION}    <td> <td>Sets the duration of the workstep to the specified value.</tr>
	 * 		<tr><td>         {@link ActionNameConstants#EXTEND_DURATION EXTEND_DURATION}   <td> <td>Increases the workstep duration by the specified value.</tr>
	 * 		<tr><td>         {@link ActionNameConstants#COMPLETE_WORKSTEP COMPLETE_WORKSTEP} <td> <td>Completes the workstep.</tr>
	 * 		<tr><td>         {@link ActionNameConstants#REMOVE_PROCESS_INSTANCE REMOVE_PROCESS_INSTANCE} <td> <td>Removes the process instance.</tr>
	 * 		<tr><td>         {@link ActionNameConstants#EMAIL_NOTIFY EMAIL_NOTIFY}    <td> <td>Sends a email.</tr>
	 * 		<tr><td>         {@link ActionNameConstants#EXEC_SCRIPT EXEC_SCRIPT}         <td> <td>Executes a script.</tr>
	 * 		<tr><td>         {@link ActionNameConstants#CHANGE_PERFORMER CHANGE_PERFORMER}   <td> <td>Changes the performer to someone specified.</tr>
	 * </table>
	 */
	public static class ActionNameConstants
	{	
		/**
		 * These values are read from the BLConstants singleton when the class initializes, and
		 * add() compares against the same values.
		 */
		public static final String SET_PRIORITY 		 = BLConstants.single().ta.SET_PRIORITY;
		public static final String SET_DURATION 		 = BLConstants.single().ta.SET_DURATION;
		public static final String EXTEND_DURATION  	 = BLConstants.single().ta.EXTEND_DURATION;
		public static final String COMPLETE_WORKSTEP  	 = BLConstants.single().ta.COMPLETE_WORKSTEP;
		public static final String REMOVE_PROCESS_INSTANCE = BLConstants.single().ta.REMOVE_PROCESS_INSTANCE;
		public static final String MAKE_AVAILABLE 		 = BLConstants.single().ta.MAKE_AVAILABLE;
		public static final String EMAIL_NOTIFY 		 = BLConstants.single().ta.EMAIL_NOTIFY;
		public static final String EXEC_SCRIPT 		 	 = BLConstants.single().ta.EXEC_SCRIPT;
		public static final String EXEC_RULE 	  	 	 = BLConstants.single().ta.EXEC_RULE;
		public static final String CHANGE_PERFORMER 	 = BLConstants.single().ta.CHANGE_PERFORMER;
		public static final String ACTIVATE_TIMEOUT_FLOW = BLConstants.single().ta.ACTIVATE_TIMEOUT_FLOW;
	}

	/**
	 * An Action Parameter Constants are as follows.
	 * <table border="1">
	 * 		<tr><td><b></b> Action Parameter Constant.  <tr><td><b>Description.</b>
	 * 
	 * 		<tr><td>         {@link ActionParameterConstants#PEFORMER PEFORMER} <tr><td>Performer Name.
	 * 		<tr><td>         {@link ActionParameterConstants#JAVA_CLASS_NAME JAVA_CLASS_NAME} <tr><td>Java Class name.
	 * 		<tr><td>         {@link ActionParameterConstants#JAVASCRIPT JAVASCRIPT} <tr><td>Java Script.
	 * 		<tr><td>         {@link ActionParameterConstants#MAILTO MAILTO} <tr><td>To recepient E-Mail ids.
	 * 		<tr><td>         {@link ActionParameterConstants#MAILCC MAILCC} <tr><td>CC recepient E-Mail ids.
	 * 		<tr><td>         {@link ActionParameterConstants#MAILBCC MAILBCC} <tr><td>Bcc recepient E-Mail ids.
	 * 		<tr><td>         {@link ActionParameterConstants#SUBJECT SUBJECT} <tr><td>Subject of the Email.
	 * 		<tr><td>         {@link ActionParameterConstants#CONTENT CONTENT} <tr><td>Content of a Email.
	 * 		<tr><td>         {@link ActionParameterConstants#CHARSET CHARSET} <tr><td>CharSet.
	 * 		<tr><td>         {@link ActionParameterConstants#DURATION DURATION} <tr><td>Duration of a workstep.
	 * 		<tr><td>         {@link ActionParameterConstants#PRIORITY PRIORITY} <tr><td>Priority level.
	 * 		<tr><td>         {@link ActionParameterConstants#INCREASE INCREASE} <tr><td>Increase extend_duration.
	 * 		<tr><td>         {@link ActionParameterConstants#DECREASE DECREASE} <tr><td>Decrease extend_duration.
	 * </table>
	 */
	public static class ActionParameterConstants
	{
		/**
		 * These are the parameter keys that callers put in the HashMap passed to add().
		 */
		public static final String PEFORMER 		  = BLConstants.single().PEFORMER;
		public static final String JAVA_CLASS_NAME 	  = BLConstants.single().JAVA_CLASS_NAME;
		public static final String JAVASCRIPT 		  = BLConstants.single().JAVASCRIPT_PREFIX;
		public static final String MAILTO 		  	  = BLConstants.single().MAILTO;
		public static final String MAILCC 		  	  = BLConstants.single().MAILCC;
		public static final String MAILBCC 		  	  = BLConstants.single().MAILBCC;
		public static final String SUBJECT 		  	  = BLConstants.single().SUBJECT;
		public static final String CONTENT 		  	  = BLConstants.single().CONTENT;
		public static final String CHARSET 		  	  = BLConstants.single().CHARSET;
		public static final String DURATION 	      = BLConstants.single().DURATION;
		public static final String PRIORITY 	      = BLConstants.single().PRIORITY;
		public static final String INCREASE 	      = BLConstants.single().INCREASE;
		public static final String DECREASE 	      = BLConstants.single().DECREASE;
	}

	/**
	 * DURATION must be present and a String; a missing key throws BizLogicClientException and
	 * nothing is appended, while a non-String value throws ClassCastException.
	 */
	private void addSetDurationAction(String actionName, HashMap actionParam) throws BizLogicClientException
	{
		String duration = (String)actionParam.get(BLConstants.single().DURATION);
		if (duration != null)
			this.TimerAction.addElement(actionParam);
		else
			throw new BizLogicClientException("BizLogic_ERR_1690",new Object []{"set duration"});
	}

	private void addExtendDurationAction(String actionName, HashMap actionParam) throws BizLogicClientException
	{
		String duration = (String)actionParam.get(BLConstants.single().DURATION);
		if (duration != null)
			this.TimerAction.addElement(actionParam);
		else
			throw new BizLogicClientException("BizLogic_ERR_1690",new Object []{"set duration"});
	}

	/**
	 * PRIORITY must be present as a String, otherwise nothing is appended.
	 */
	private void addSetPriorityAction(String actionName, HashMap actionParam) throws BizLogicClientException
	{
		String priority = (String)actionParam.get(BLConstants.single().PRIORITY);
		if (priority != null)
			this.TimerAction.addElement(actionParam);
		else
			throw new BizLogicClientException("BizLogic_ERR_1690",new Object []{"set duration"});
	}

	/**
	 * Change-performer, complete-workstep, remove-instance and email actions are appended with no
	 * parameter check.
	 */
	private void addChangePerformerAction(String actionName, HashMap actionParam)
	{
		this.TimerAction.addElement(actionParam);
	}

	private void addCompleteWorkStepAction(String actionName, HashMap actionParam)
	{
		this.TimerAction.addElement(actionParam);
	}

	private void addRemoveProcessInstanceAction(String actionName, HashMap actionParam) throws BizLogicClientException
	{
		this.TimerAction.addElement(actionParam);
	}

	private void addSendEmailAction(String actionName, HashMap actionParam)
	{
		this.TimerAction.addElement(actionParam);
	}

	/**
	 * The script action requires a String under the SCRIPT_CODE key.
	 */
	private void addExecuteScriptAction(String actionName, HashMap actionParam) throws BizLogicClientException
	{
		String scriptCode = (String)actionParam.get(BLConstants.single().SCRIPT_CODE);
		if (scriptCode != null)
			this.TimerAction.addElement(actionParam);
		else
			throw new BizLogicClientException("BizLogic_ERR_1690",new Object []{"execute javascript"});
	}

}
