/*
 * Holds the definition-time settings of a subprocess launched from a nested workstep (name, alias,
 * launch count and input/output slot mappings) and checks them against the dataslots of the parent
 * process. The package-level setters fill the object after construction, and validate() then
 * applies each rule and throws BizLogicException at the first one that fails. A name or count
 * written with a leading "@", or given as a parameter, refers to a dataslot of the parent process
 * instead of a literal value. fillDataslotMappingInfo passes both slot lists to WFWorkstep
 * together with the parent process.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMapping;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMappingList;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.io.Serializable;
import java.util.ArrayList;

public class SubProcessMetaData implements Serializable {

	static final long serialVersionUID = 8914906015005268754L;

	/**
	 * Attribute to store parent process reference.
	 */
	private final WFProcess parentProcess;

	/**
	 * Store reference for parent workstep.
	 */
	private final WFNestedWS parentWS;

	/**
	 * Name of subprocess.
	 */
	private final String subProcessName;

	/**
	 * Alias name of subprocess.
	 */
	private String subProcessAlias;

	/**
	 * Number of subprocess to be launched.
	 */
	private Object count;

	/**
	 * Store inputslot and outputslot information.
	 */
	private DataSlotMappingList inputSlots, outputSlots;

	/**
	 * True when count holds a dataslot name rather than a literal number; setCount sets it
	 * together with count.
	 */
	private boolean isCountMappedDS = false;

	/**
	 * Constructor
	 * 
	 * @param wfProcess WFProcess reference
	 * @param wfNestedWS WFNestedWS reference
	 * @param subProcessName subprocess name
	 */
	SubProcessMetaData(WFProcess wfProcess, WFNestedWS wfNestedWS,
			String subProcessName) {
		// Both parents are required because validate reads their names and looks up dataslots in
		// the process; the error carries only the subprocess name.
		if (wfProcess == null || wfNestedWS == null) {
			throw new BizLogicException("BizLogic_ERR_885",
					"SubProcessMetaData.<init>",
					new Object[] { subProcessName });
		}
		parentProcess = wfProcess;
		parentWS = wfNestedWS;

		this.subProcessName = subProcessName;
	}

	/**
	 * @param subProcessAlias the subProcessAlias to set
	 */
	void setSubProcessAlias(String subProcessAlias) {
		this.subProcessAlias = subProcessAlias;
	}

	/**
	 * @param count the count to set
	 */
	void setCount(Object count, boolean isCountMappedDS) {
		// Flag and value are stored together so that validate reads count as a slot name when the
		// flag is true and casts it to Long otherwise.
		this.isCountMappedDS = isCountMappedDS;
		this.count = count;
	}

	/**
	 * @param inputSlots the inputSlots to set
	 */
	void setInputSlots(DataSlotMappingList inputSlots) {
		this.inputSlots = inputSlots;
	}

	/**
	 * @param outputSlots the outputSlots to set
	 */
	void setOutputSlots(DataSlotMappingList outputSlots) {
		this.outputSlots = outputSlots;
	}

	/**
	 * @return the subProcessName
	 */
	String getSubProcessName() {
		return subProcessName;
	}

	boolean isCountMappedDS() {
		return isCountMappedDS;
	}

	boolean isSubProcessNameMappedDS() {
		return isMapped(subProcessName);
	}

	/**
	 * @return whether a count is set
	 */
	boolean hasCount() {
		return count != null;
	}

	/**
	 * @return the count
	 */
	Object getCount() {
		return count;
	}

	/**
	 * @return the subProcessAlias
	 */
	String getSubProcessAlias() {
		return subProcessAlias;
	}

	/**
	 * @return the inputSlots
	 */
	DataSlotMappingList getInputSlots() {
		return inputSlots;
	}

	/**
	 * @return the outputSlots
	 */
	DataSlotMappingList getOutputSlots() {
		return outputSlots;
	}

	/**
	 * Fill data slot mapping information to avoid future server call for the
	 * same.
	 */
	void fillDataslotMappingInfo() {
		WFWorkstep.fillDataslotMappingInfo(parentProcess, getInputSlots());
		WFWorkstep.fillDataslotMappingInfo(parentProcess, getOutputSlots());
	}

	/**
	 * Both inputSlots and outputSlots must be set first, or this throws NullPointerException. The
	 * output list's indexed mappings are appended after those returned for the inputs.
	 */
	ArrayList getIndexedSlots() {

		final ArrayList indexedSlots = inputSlots.getIndexedDataSlotMappings();
		indexedSlots.addAll(outputSlots.getIndexedDataSlotMappings());

		return indexedSlots;
	}

	private boolean isMapped(String value) {

		// Only a leading "@" counts, so "a@b" is treated as a literal; null gives false.
		if (value != null && value.startsWith("@"))
			return true;

		return false;
	}

	/**
	 * Validate the mapping information at the time of process definition
	 * loading.
	 */
	void validate() {

		DataSlotMapping dataslotMapping;

		// The count, name and list rules below run only when a count is set; without one, only the
		// indexed slots and the alias are checked.
		if (hasCount()) {
			if (isCountMappedDS) {
				// A mapped count names its slot via toString(); that slot must exist and be of
				// long type.
				final String slotName = count.toString();
				final WFDataslot dataslot = parentProcess.getDataslot(slotName, true);

				if (dataslot == null)
					throw new BizLogicException("BizLogic_ERR_876",
							"SubProcessMetaData.validate",
							new Object[] { count, parentWS.getName(),
									parentProcess.getName() });
				if (!dataslot.isLong())
					throw new BizLogicException("BizLogic_ERR_876",
							"SubProcessMetaData.validate",
							new Object[] { count, parentWS.getName(),
									parentProcess.getName() });
			}

			// A null, empty or whitespace-only name is rejected before any lookup.
			if (subProcessName == null || subProcessName.trim().length() == 0)
				throw new BizLogicException("BizLogic_ERR_883",
						"SubProcessMetaData.validate",
						new Object[] { parentProcess.getName(),
								parentWS.getName() });

			if (isMapped(subProcessName)) {

				WFDataslot dataslot = null;
				// isMapped guarantees that "@" is at index 0, so "@names" yields the slot name
				// "names".
				final String slotName = subProcessName
						.substring(subProcessName.indexOf("@") + 1);
				dataslot = parentProcess.getDataslot(slotName, true);

				if (dataslot == null)
					throw new BizLogicException("BizLogic_ERR_875",
							"SubProcessMetaData.validate",
							new Object[] { subProcessName, parentWS.getName(),
									parentProcess.getName() });

				// A mapped name must resolve to a String or list slot; any other type gives
				// ERR_875.
				if (!dataslot.isString() && !dataslot.isList())
					throw new BizLogicException("BizLogic_ERR_875",
							"SubProcessMetaData.validate",
							new Object[] { subProcessName, parentWS.getName(),
									parentProcess.getName() });
				if (dataslot.isList()) {
					if (hasCount()) {
						// A list-valued name allows only a literal count of exactly 1. A mapped
						// count, or a literal such as 3, throws ERR_878, and a literal count must
						// be a Long for this cast.
						if (isCountMappedDS || (Long) count != 1)
							throw new BizLogicException("BizLogic_ERR_878",
									"SubProcessMetaData.validate", new Object[] {
											parentWS.getName(),
											parentProcess.getName(), slotName });
					}
				}
			}
		}

		final ArrayList indexedSlots = getIndexedSlots();

		for (int indx = 0; indx < indexedSlots.size(); indx++) {
			dataslotMapping = (DataSlotMapping) indexedSlots.get(indx);
			// Each indexed mapping must be list- or object-typed; the first one that is neither
			// aborts with its slot name.
			if (!dataslotMapping.isList() && !dataslotMapping.isObject()) {
				final String slotName = dataslotMapping.getDataSlotName();
				throw new BizLogicException("BizLogic_ERR_877",
						"SubProcessMetaData.validate",
						new Object[] { slotName, parentWS.getName(),
								parentProcess.getName() });
			}
		}
		// A null or blank alias skips alias validation entirely.
		if (subProcessAlias != null && subProcessAlias.trim().length() != 0) {
			validateSubProcessAlias();
		}
	}

	private void validateSubProcessAlias() {

		if (subProcessAlias != null && subProcessAlias.trim().length() != 0) {

			// For a parameter alias, the slot it names must exist, and its type decides which rule
			// the subprocess name must meet.
			if (BLUtil.isParameter(subProcessAlias)) {

				final String slotName = BLUtil.getParameter(subProcessAlias);
				final WFDataslot dataslot = parentProcess.getDataslot(slotName, true);

				if (dataslot == null)
					throw new BizLogicException("BizLogic_ERR_3740",
							"SubProcessMetaData.validate()",
							new Object[] { parentProcess.getName(),
									parentWS.getName(), slotName });

				// With a String alias slot, a literal subprocess name is accepted, but a parameter
				// name must resolve to a String slot.
				if (dataslot.isString()) {
					if (BLUtil.isParameter(subProcessName)) {
						if (!isMappedStringDS(subProcessName)) {
							throw new BizLogicException("BizLogic_ERR_3739",
									"SubProcessMetaData.validate()",
									new Object[] { parentProcess.getName(),
											parentWS.getName(),
											subProcessName, subProcessAlias,
											"String" });
						}
					}
				} else if (dataslot.isList()) {
					// With a list alias slot, the name must itself be a parameter resolving to a
					// list slot; a literal name throws ERR_3742.
					if (BLUtil.isParameter(subProcessName)) {
						if (!isMappedListDS(subProcessName)) {
							throw new BizLogicException("BizLogic_ERR_3739",
									"SubProcessMetaData.validate()",
									new Object[] { parentProcess.getName(),
											parentWS.getName(),
											subProcessName, subProcessAlias,
											"List" });
						}
					} else {
						throw new BizLogicException("BizLogic_ERR_3742",
								"SubProcessMetaData.validate()", new Object[] {
										parentProcess.getName(),
										subProcessName, parentWS.getName(),
										subProcessAlias });
					}
				} else {
					// Any alias slot type other than String or list is rejected, and the actual
					// type is reported.
					throw new BizLogicException("BizLogic_ERR_3741",
							"SubProcessMetaData.validate()", new Object[] {
									parentProcess.getName(),
									parentWS.getName(), slotName,
									dataslot.getType(), subProcessAlias });
				}

			} else {
				// With a literal alias, a parameter subprocess name must still resolve to a String
				// slot.
				if (BLUtil.isParameter(subProcessName)) {
					if (!isMappedStringDS(subProcessName)) {
						throw new BizLogicException("BizLogic_ERR_3739",
								"SubProcessMetaData.validate()", new Object[] {
										parentProcess.getName(),
										parentWS.getName(), subProcessName,
										subProcessAlias,
										"String" });
					}
				}
			}
		}
	}

	/**
	 * True only for a parameter whose slot exists and is a String. A missing slot yields false
	 * rather than an exception, because null is checked here.
	 */
	private boolean isMappedStringDS(String mapdsName) {
		if (BLUtil.isParameter(mapdsName)) {
			final String slotName = BLUtil.getParameter(mapdsName);
			final WFDataslot dataslot = parentProcess.getDataslot(slotName, true);

			if (dataslot != null && dataslot.isString()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same as isMappedStringDS but requires a list slot; the callers turn false into ERR_3739.
	 */
	private boolean isMappedListDS(String mapdsName) {
		if (BLUtil.isParameter(mapdsName)) {
			final String slotName = BLUtil.getParameter(mapdsName);
			final WFDataslot dataslot = parentProcess.getDataslot(slotName, true);

			if (dataslot != null && dataslot.isList()) {
				return true;
			}
		}
		return false;
	}

}
