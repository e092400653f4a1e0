package com.pelvinor.sbm.bizlogic.server.svo;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class defines the list of {@link com.pelvinor.sbm.bizlogic.server.svo.TimerAction TimerAction} information as a vector.
 */
public class TimerActionList implements Serializable {
	/**
	 * Fixed serial version keeps previously serialized lists readable.
	 */
	static final long serialVersionUID =  8581763191014291385L;
	
	private Vector TimerActionList = null; //Vector<TimerAction>

	/**
	 * Explicitly a public default constructor.
	 */
	public TimerActionList() {
		// Position is the zero-based escalation level, and each element is the TimerAction group
		// for that level.
		TimerActionList = new Vector(10);
	}
	
	/**
	 * Gets the TimerAction by the escalationLevel.
	 * 
	 * @param escalationLevel
	 * @return TimerAction
	 */
	public TimerAction get(int escalationLevel) {
		// An unknown level yields null rather than an exception.
		if (isValidPosition(escalationLevel))
			return (TimerAction) TimerActionList.elementAt(escalationLevel);
		else
			return null;
	}
	
	/**
	 * Get number of the Escalation Levels.
	 * 
	 * @return int - number of the Escalatio levels.
	 */
	public int getNumberOfEscalation() {
		return TimerActionList.size();
	}
	
	/**
	 * Adds a TimerAction to the List as an Escalation Level.
	 * 
	 * @param actions
	 */
	public void add(TimerAction actions) {
		// Appends as the next level; existing levels keep their positions.
		TimerActionList.add(actions);
	}
	
	/**
	 * Removes TimerAction by the escalationLevel. 
	 * 
	 * @param escalationLevel
	 * @return TimerAction
	 */
	public TimerAction remove(int escalationLevel) {
		// Removing a level shifts every higher level down by one.
		if (isValidPosition(escalationLevel))
			return (TimerAction) TimerActionList.remove(escalationLevel);
		else
			return null;
	}
	
	/**
	 * Clears all of the Escalation Level information.
	 */
	public void clear(){
		TimerActionList.clear();
	}

	/**
	 * Prints the Escalation Levels information as String.
	 */
	public String toString() {
		int size = TimerActionList.size();
		StringBuilder sb = new StringBuilder();
		TimerAction actions = null;
		
		for (int ix=0; ix<size; ++ix) {
			actions = (TimerAction)TimerActionList.elementAt(ix);
			// Levels are printed one-based: the group at index 0 appears as level 1.
			sb.append("Escalaction Level ").append(ix+1).append(":\n");
			sb.append(actions.toString()).append("]").append("\n");
		}
		
		return sb.toString();
	}

	/*
	 * private method to check for a valid position of the TimerAction object in the TimerActionList.
	 */
	private boolean isValidPosition(int escalationLevel) {
		if ((escalationLevel<0) || (escalationLevel>=TimerActionList.size()))
			return false;
		else
			return true;
	}
}
