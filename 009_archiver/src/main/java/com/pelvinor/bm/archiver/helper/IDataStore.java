package com.pelvinor.bm.archiver.helper;

/**
 * A store the archiver reads data from or writes data to.
 */
public interface IDataStore {

	/**
	 * Gets the name associated with this data store
	 */
	public String getName();

	/**
	 * Checks if this is a file store
	 */
	public boolean isFileStore();

	/**
	 * Checks if this is DB store
	 */
	public boolean isDBStore();

	/**
	 * Validates the data store
	 */
	public void validate();

}
