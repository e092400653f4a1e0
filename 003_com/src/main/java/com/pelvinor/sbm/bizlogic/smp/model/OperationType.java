/*
 * Defines the four operation kinds, each pairing a numeric id with a text name. Lookups go from a
 * string or an id back to a constant, and the is* checks ask which kind a constant is. Static
 * helpers list every name or every id, in declaration order.
 */
package com.pelvinor.sbm.bizlogic.smp.model;

import java.util.ArrayList;
import java.util.List;

public enum OperationType {
	CREATE_INSTANCE(1, "CREATE_INSTANCE"),	
	ACTIVATE_WORKSTEP(2, "ACTIVATE_WORKSTEP"),
	COMPLETE_WORKSTEP(3, "COMPLETE_WORKSTEP"),
	UPDATE_DATASLOT(4, "UPDATE_DATASLOT");
	
	private int id;
	private String description;

	private OperationType(int id, String description) {
		this.id = id;
		this.description = description;
	}
		
	/**
	 * Trims the input, then compares it without regard to case against each description. For
	 * example, " activate_workstep " matches ACTIVATE_WORKSTEP. A null or unknown input matches
	 * nothing and returns null.
	 */
	public static OperationType getType(String operationType) {
		if (operationType != null) {
			operationType = operationType.trim();
		}
		for (OperationType opType : OperationType.values()) {
			String opTypeName = opType.getDescription();

			if (opTypeName.equalsIgnoreCase(operationType)) {
				return opType;
			}
		}
		return null;
	}

	/**
	 * True exactly when the string lookup finds a constant, so it accepts the same trimmed,
	 * case-insensitive forms.
	 */
	public static boolean isValidType(String operationType) {
		OperationType opType = getType(operationType);
		if (opType == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Scans for a matching id and returns null for any value outside 1 to 4, such as 0 or 5.
	 */
	public static OperationType getType(int id) {
		for (OperationType opType : OperationType.values()) {
			int opTypeId = opType.getId();
			if (opTypeId == id) {
				return opType;
			}
		}
		return null;
	}

	public boolean isCreateInstance() {
		return (this == OperationType.CREATE_INSTANCE);
	}

	public boolean isActivateWorkstep() {
		return (this == OperationType.ACTIVATE_WORKSTEP);
	}

	public boolean isCompleteWorkstep() {
		return (this == OperationType.COMPLETE_WORKSTEP);
	}

	public boolean isUpdateDataslot() {
		return (this == OperationType.UPDATE_DATASLOT);
	}

	/**
	 * Groups the two workstep operations, activate and complete. It is false for instance creation
	 * and dataslot updates.
	 */
	public boolean isWorkstep() {
		return (this == OperationType.ACTIVATE_WORKSTEP || this == OperationType.COMPLETE_WORKSTEP);
	}

	public int getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Builds a new list on each call, so callers may change it without affecting the enum.
	 */
	public static List<String> getValidValues() {
		List<String> opTypeValues = new ArrayList<String>();
		for (OperationType opType : OperationType.values()) {
			opTypeValues.add(opType.getDescription());
		}
		return opTypeValues;
	}

	public static List<Integer> getValidIds() {
		List<Integer> opTypeIds = new ArrayList<Integer>();
		for (OperationType opType : OperationType.values()) {
			opTypeIds.add(opType.getId());
		}
		return opTypeIds;
	}

	/**
	 * Returns the description, which for every constant here is spelled the same as the constant
	 * name.
	 */
	@Override
	public String toString() {
		return this.description;
	}
}
