package com.pelvinor.sbm.bpmportal.util;

import java.util.Date;

/**
 * this class encapsulates needed details about an uploaded file
 */
public class FileBean {
	/**
	 * creates a new instance of FileBean.
	 * 
	 * @param name
	 *            - name of the file. Cannot be empty or null
	 * @param bytes
	 *            - byte array of the file contents
	 * @param size
	 *            - size of the file in bytes.
	 * @param contentType
	 *            - content type of the file; an empty string is used when null.
	 */
	public FileBean(String name, byte[] bytes, long size, String contentType) {
		// A null or empty name is rejected with an unchecked RuntimeException, so every
		// constructed bean has a name until clean() is called.
		if (name == null || name.length() == 0)
			throw new RuntimeException("FileBean initializaton failed");
		this.name = name;
		this.bytes = bytes;
		// The size is stored as passed in; it is neither derived from nor checked against the
		// length of bytes.
		this.size = size;
		this.contentType = contentType;
		if (this.contentType == null)
			this.contentType = "";
	}

	/**
	 * returns the name of the file.
	 * @return name of the file.
	 */
	public String getName() {
		return name;
	}

	/**
	 * returns the byte-array embedded in this object.
	 * @return byte-array embedded in this object.
	 */
	public byte[] getBytes() {
		// Returns the array held by this bean itself, so changes made through it are seen by every
		// holder.
		return bytes;
	}

	/**
	 * returns the size of the file in bytes.
	 * @return the size of the file in bytes.
	 */
	public long getSize() {
		return size;
	}

	/**
	 * returns the content type 
	 * @return the content type
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * sets a textual description for this file.
	 * @param desc - description of the file.
	 */
	public void setDescription(String desc) {
		this.desc = desc;
	}

	/**
	 * returns the decription of the file.
	 * @return description of the file.
	 */
	public String getDescription() {
		return desc;
	}

	/**
	 * sets the user name who modified this file.
	 * @param user name of the user who modified this file.
	 */
	public void setModifiedUser(String user) {
		modifiedUser = user;
	}

	/**
	 * returns the user name who modified this file
	 * @return user name who modified this file
	 */
	public String getModifiedUser() {
		return modifiedUser;
	}

	/**
	 * sets the date when the file was modified.
	 * @param date - Date object set with datetime when the file was
	 *            changed.
	 */
	public void setModifiedDate(Date date) {
		modifiedDate = date;
	}

	/**
	 * returns the date as a string when the file was modified.
	 * @return the date as a string when the file was modified.
	 */
	public String getModifiedDate() {
		// The date is exposed only as Date.toString() text in the JVM default time zone, or null
		// when never set.
		return modifiedDate != null ? modifiedDate.toString() : null;
	}

	/**
	 * cleans up internal objects.
	 */
	public void clean() {
		// Afterwards name and contentType are null and size is 0, states the constructor never
		// produces, so getters may return null.
		name = null;
		bytes = null;
		size = 0;
		contentType = null;
		desc = null;
		modifiedUser = null;
		modifiedDate = null;
	}

	public String toString() {
		final StringBuilder build = new StringBuilder();
		build.append("File Name: ");
		build.append(name);
		build.append(" Size: ");
		build.append(size);
		build.append(" Content Type:");
		build.append(contentType);
		build.append(" Description: ");
		build.append(desc);
		build.append(" Modified User: ");
		build.append(modifiedUser);
		build.append(" Modified Date: ");
		build.append(modifiedDate);
		return build.toString();
	}

	private String name = null, contentType = null, // content type of the file
	desc = null, // description provided by the user
	modifiedUser = null; // user who modified the file
	private byte[] bytes = null; // byte array of the file
	private long size = 0;
	private Date modifiedDate = null; // modified date of the object
}
