package com.pelvinor.sbm.pim.common;

/**
 * This class represents Work Step mapping between Source PT and Target PT.
 */

public class WorkStepMap {

	private String srcName, targetName, targetPerformer;
	private long srcID = 0, targetID = 0;
	/**
	 * This stays true until any target setter runs. Each setter clears it, even for a null name or
	 * a zero ID.
	 */
	private boolean isRemovedInTarget = true;//default is true.

	/**
	 * Constructs the model for this work step mapping.
	 * @param sname source work step name.
	 * @param sid source work step ID. > 0.
	 */
	public WorkStepMap(String sname, long sid) {
		srcName = sname;
		srcID = sid;
	}

	void setTargetName(String _name) {
		targetName = _name;
		isRemovedInTarget = false;
	}

	void setTargetID(long _id) {
		targetID = _id;
		isRemovedInTarget = false;
	}
	
	void setTargetPerformer(String performer) {
		targetPerformer = performer;
		isRemovedInTarget = false;
	}

	/**
	 * Returns the source workstep name.
	 * @return name of the source workstep.
	 */
	public String getSrcName() {
		return srcName;
	}

	/**
	 * Returns the source workstep id.
	 * @return longvalue of source workstep id.
	 */
	public long getSrcID() {
		return srcID;
	}

	/**
	 * Returns the name of the target workstep for given mapping.
	 * @return string value of the targetworkstep name. return null if workstep not found in target.
	 */
	public String getTargetName() {
		return targetName;
	}

	/**
	 * Returns the target workstep id.
	 * @return longvalue for target workstep ID; throws an IMException if it is not greater than zero.
	 */
	public long getTargetID() {
		// targetID defaults to 0, so calling this before setTargetID, for example on a removed
		// step, throws IM_149 instead of returning 0.
		if (targetID <= 0)
			throw IMExceptionHandler.self().createException("IM_149","WorkstepMap.getTargetID()",new Object[] {new Long(targetID)});

		return targetID;
	}
	
	/**
	 * Returns the Performer OF target for corrosponding source Workstep.
	 * @return String as a assigned Performer for a Workstep.
	 */
	public String getTargetPerformer() {
		return targetPerformer;
	}


	/**
	 * Returns true if corrosponding work step have been removed in target process.
	 * @return true if work step removed in target. else false.
	 */
	public boolean isRemovedInTarget() {
		return isRemovedInTarget;
	}
	/**
	 * Used for debugging.
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		
		strBuf.append("\nSOURCE WORKSTEP SVO INFORMATION");
		strBuf.append("\nname            ==> " + srcName );
		strBuf.append("\nid              ==> " + srcID);
		
		strBuf.append("\ntargetName      ==> " + targetName);
		// Reads the field directly, so an unmapped step prints 0 here instead of throwing.
		strBuf.append("\ntargetID        ==> " + targetID);
		strBuf.append("\nisRemoved       ==> " + isRemovedInTarget); 
		
		strBuf.append("\n");
		strBuf.append("\n");
		
		return strBuf.toString();
	}
}
