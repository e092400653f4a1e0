package com.pelvinor.sbm.processgraph.model.ext;

/**
 * This class represents a performer that will be excluded when a step is enacted.
 */
public class ExcludePerformer {
	/**
	 * performer and type stay null until code in this package sets them.
	 */
	String performer = null; // Name of the exclude performer
	String type = null;
	/**
	 * Defaults to true, so an instance whose flag is never set reports itself as the last
	 * performer.
	 */
	boolean isLastPerformer = true;

	/**
	 * Performer Mapped to Data Field
	 */
	public static final String MAPPED_DF_PERFORMER = "MAPPED_DF_PERFORMER";

	/**
	 * User Performer
	 */
	public static final String USER_PERFORMER = "USER_PERFORMER";

	/**
	 * JNDI Performer
	 */
	public static final String JNDI_PERFORMER = "JNDI_PERFORMER";

	/**
	 * Workstep Performer
	 */
	public static final String WORKSTEP_PERFORMER = "WORKSTEP_PERFORMER";

	ExcludePerformer() {
	}

	/**
	 * Get the name of the exclude performer.
	 * @return String name of the exclude performer
	 *
	 */
	public String getPerformer() {
		return performer;
	}

	/**
	 * Get the type of the exclude performer.
	 * @return String type of the exclude performer
	 */
	public String getType() {
		return type;
	}

	/**
	 * Is this performer a JNDI performer.<br />
	 * -- Redundant --<br />
	 * use getType to see the performer type
	 *
	 *@return boolean true if performer type is JNDI
	 * @deprecated
	 */
	@Deprecated
	public boolean isJndiPerformer() {
		// The null check makes an unset type answer false instead of throwing; the same holds in
		// the checks below.
		if ((type != null) && type.equals(JNDI_PERFORMER))
			return true;
		else
			return false;
	}

	/**
	 * Is this  performer a User performer.
	 * 
	 * @return boolean true if performer type is User
	 */
	public boolean isUserPerformer() {
		if ((type != null) && type.equals(USER_PERFORMER))
			return true;
		else
			return false;
	}

	/**
	 * Is this performer a performer mapped to a data field.
	 * 
	 * @return boolean true if performer type is performer mapped to data field
	 *
	 */
	public boolean isPerformerMappedToDF() {
		// The type constants are distinct, so at most one of these checks is true.
		if ((type != null) && type.equals(MAPPED_DF_PERFORMER))
			return true;
		else
			return false;
	}

	/**
	 * Is this a workstep performer.
	 * @return boolean true if performer type is workstep performer
	 */
	public boolean isFlowStepPerformer() {
		// Despite the flow step name, this matches WORKSTEP_PERFORMER.
		if ((type != null) && type.equals(WORKSTEP_PERFORMER))
			return true;
		else
			return false;
	}

	/**
	 * Convenience method to determine if this performer is the last performer
	 * (in the list) to be disqualified.
	 *
	 * @return true if it is last performer
	 * @deprecated
	 *
	 */
	@Deprecated
	public boolean isLastPerformer() {
		return isLastPerformer;
	}

}
