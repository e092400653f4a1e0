package com.pelvinor.sbm.bizlogic.server.svo;

/**
 * <code>DataSlotMapping</code> class represents a Data Slot that is used in
 * the communication link mappings for both sending and receiving data slot
 * mappings
 */
public class DataSlotMapping extends AbstractDataSlotType implements Cloneable {

	static final long serialVersionUID = -4243125499277577169L;

	// name of the mapped data slot.
	private final String mappedDSName;

	// does the data slot have an index?
	private final boolean indexed;

	// Contains the type of the data slot
	private String dsType;

	// Contains the value of the data slot
	private Object value;

	// storage class of the data slot.
	private String storageClass;

	/**
	 * Creates an instance of this class.
	 * 
	 * @param name
	 *            name of this dataslot.
	 * @param mappedName
	 *            name of the mapped dataslot.
	 */
	public DataSlotMapping(String name, String mappedName) {
		this(name, mappedName, false);
	}

	public DataSlotMapping(String name, String mappedName, boolean indexed) {
		super(name);
		// The mapped name must be non-blank. It is stored as given, not trimmed.
		if ((mappedName == null) || (mappedName.trim().length() == 0))
			throw new RuntimeException(
					"DataSlotMapping.<init>: The mapped dataslot name is invalid");
		// Name, mapped name and the indexed flag cannot change after construction; only type,
		// value and storage class are settable.
		mappedDSName = mappedName;
		this.indexed = indexed;
	}

	/**
	 * Creates and returns a copy of this mapping instance.
	 * 
	 * @return a copy of this mapping instance.
	 */
	@Override
	public Object clone() {
		try {
			// The copy is shallow, so the value object is shared with the original.
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			// The fallback rebuilds through the constructor, which validates the mapped name
			// again, and then copies type, storage class and value.
			DataSlotMapping clonedMapping = new DataSlotMapping(
					this.getDataSlotName(), this.getMappedName(), isIndexed());
			clonedMapping.setType(this.getType());
			clonedMapping.setStorageClass(this.getStorageClass());
			clonedMapping.setValue(this.getValue());
			return clonedMapping;
		}
	}

	/**
	 * Sets the <code>String</code> type of this mapping dataslot.
	 * 
	 * @param type
	 *            type of this mapping dataslot.
	 */
	public void setType(String type) {
		dsType = type;
	}

	/**
	 * Sets the value of this mapping dataslot instance.
	 * 
	 * @param value
	 *            the value of this mapping dataslot.
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Sets the <code>String</code> storage class of this mapping dataslot.
	 * 
	 * @param className
	 *            storage class of this mapping dataslot.
	 * @see DataSlotTypesInfo
	 */
	public void setStorageClass(String className) {
		storageClass = className;
	}

	/**
	 * Returns the value of the attribute name of this data slot. Note this
	 * method is synonymous to <code>getName()</code> method provided in the
	 * <code>DataSlotType</code> interface.
	 * 
	 * @return a <code>String</code> value that contains the name of this data
	 *         type.
	 */
	public String getDataSlotName() {
		// Returns the same value as getName().
		return super.getName();
	}

	/**
	 * Returns name of the mapped dataslot.
	 * 
	 * @return a <code>String</code> that contains name of mapped dataslot.
	 */
	public String getMappedName() {
		return mappedDSName;
	}
	/**
	 * Returns whether this dataslot has an index or not.
	 * 
	 * @return a <code>boolean</code> which returns true, when the dataslot
	 *         has indexed values.
	 */

	public boolean isIndexed()

	{
		return indexed;
	}



	/**
	 * Returns the value of this mapping dataslot instance.
	 * 
	 * @return <code>Object</code> which holds the value of this mapping
	 *         dataslot.
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Returns the type of the mapping dataslot.
	 * 
	 * @return a <code>String</code> type of this instance.
	 * @see DataSlotTypesInfo
	 */
	@Override
	public String getType() {
		return dsType;
	}

	/**
	 * Returns the storage class of the mapping dataslot.
	 * 
	 * @return a <code>String</code> value that contains the storage class of
	 *         this data type.
	 * @see DataSlotTypesInfo
	 */
	public String getStorageClass() {
		return storageClass;
	}
}
