/*
 * Describes a file-based store by name, target location and file name prefix. The name is trimmed
 * and required at construction, while location and prefix are checked only when set.
 */
package com.pelvinor.bm.archiver.helper;

import com.pelvinor.bm.archiver.util.ArchiverUtil;

public class FileStore implements IDataStore {
	private String name 				= null;	
	private String fileLocation 		= null;
	private String fileNamePrefix		= null;

	/**
	 * 
	 * @param name
	 */
	public FileStore(String name) {
		if (!ArchiverUtil.isValidString(name)) {
			ArchiverUtil.throwEx("BM_AR03001", "FileStore()", name,
					"store name");
		}
		this.name = name.trim();
	}


	@Override
	public String getName() {
		return this.name;
	}

	public String getFileNamePrefix() {
		return this.fileNamePrefix;
	}
	
	/**
	 * 
	 * @param prefix
	 */
	public void setFileNamePrefix (String prefix) {
		if (!ArchiverUtil.isValidString(prefix)) {
			ArchiverUtil.throwEx( "BM_AR03008", "FileStore.setFileNamePrefix()", prefix,
					"file name", "file store", this.name);
		}
		this.fileNamePrefix = prefix;
	}

	public String getFileLocation() {
		return this.fileLocation;
	}
	
	/**
	 * 
	 * @param location
	 */
	public void setFileLocation(String location) {
		// The path is checked with isValidPath and a false flag; an invalid location is reported
		// under the name FileStore.validate().
		if (!ArchiverUtil.isValidPath(location, false)) {
			ArchiverUtil.throwEx( "BM_AR03008", "FileStore.validate()", location,
					"file location", "file store", this.name);
		}
		this.fileLocation = location;
	}

	@Override
	public boolean isFileStore() {
		return true;
	}

	@Override
	public boolean isDBStore() {
		return false;
	}

	/**
	 * Checks nothing, so a store whose location or prefix was never set still passes, and the
	 * getters then return null.
	 */
	@Override
	public void validate() {
	}

	
}
