package com.pelvinor.sbm.pim.common;

/**
 * This class represents DataSlot mapping between Source PT and Target PT.
 */
public class DataSlotMap {

	/**
	 * The source name and type stay null until a setter fills them. The target type may be null
	 * when built by MapParser.
	 */
	private String srcName, srcType, targetName, targetType;
	private boolean hasSource = false;
	private boolean isGlobal = false ;


	/**
	 * Constructs the model for this DataSlot Mapping.
	 * @param tname target DataSlot name. Can't be null.
	 * @param ttype target DataSlot type. 
	 */
	public DataSlotMap(String tname, String ttype) {
		this.targetName = tname;
		this.targetType = ttype;
	}

	/**
	 * Either source setter marks the mapping as sourced, even when the argument is null.
	 */
	void setSrcName(String _name) {
		srcName = _name;
		hasSource = true;
	}

	void setSrcType(String _type) {
		srcType = _type;
		hasSource = true;
	}

	/**
	 * Changing the target type never changes hasSource.
	 */
	void setTargetType(String _type) {
		targetType = _type;
	}
	
	/**
	 * These setters are package-private, so only classes in this package can complete a mapping.
	 */
	void setIsGlobal(boolean bool) {
			isGlobal = bool;
	}

	/**
	 * @return Returns the source DataSlot name.
	 */
	public String getSrcName() {
		return srcName;
	}

	/**
	 * @return Returns the source DataSlot type.
	 */
	public String getSrcType() {
		return srcType;
	}

	/**
	 * @return Returns the target DataSlot name.
	 */
	public String getTargetName() {
		return targetName;
	}

	/**
	 * @return Returns the target DataSlot type.
	 */
	public String getTargetType() {
		return targetType;
	}

	/**
	 * Tells if a source exists for this DataSlot.
	 * @return true if a source exists for target DataSlot. false if no source exists.
	 */
	public boolean hasSource() {
		return hasSource;
	}
	
	/**
	 * Tells if this is a global DataSlot.
	 * @return true if this is a global DataSlot, else false.
	 */
	public boolean isGlobal() {
		return isGlobal;
	}


	/**
	 * Used for debugging.
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer strBuf = new StringBuffer();

		strBuf.append("\nSOURCE DATASLOT SVO INFORMATION");
		strBuf.append("\nname            ==> " + srcName);
		strBuf.append("\ntype            ==> " + srcType);

		strBuf.append("\ntargetName      ==> " + targetName);
		strBuf.append("\ntargetType      ==> " + targetType);
		strBuf.append("\nhasSource       ==> " + hasSource);
		strBuf.append("\nisGlobal       ==> " + isGlobal);

		strBuf.append("\n");
		strBuf.append("\n");

		return strBuf.toString();
	}

}
