/*
 * Value holder for one process instance's ID, name, creator, creation time and callback-caller
 * flag, all set once in the constructor and read through getters and a one-line toString.
 */
package com.pelvinor.sbm.pim.common;

import java.util.Date;

public class IMProcessInstance {
	private long id;
	private String name;
	private String creator;
	/**
	 * Read as milliseconds since the epoch, because toString passes it to new Date(long).
	 */
	private long dateCreated;
	private boolean isCallbackCaller;
	
	public IMProcessInstance(long id, String name,String creator,long dateCreated,boolean isCallbackCaller) {
		super();
		this.id = id;
		this.name = name;
		this.creator = creator;
		this.dateCreated = dateCreated;
		this.isCallbackCaller = isCallbackCaller;
	}

	public long getID() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public String getCreator() {
		return creator;
	}
	
	public long getDateCreated() {
		return dateCreated;
	}
	
	public boolean isCallbackCaller() {
		return isCallbackCaller;
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer(200);
		sb.append("ID:").append(id);
		sb.append(", Name:").append(name);
		sb.append(", Creator:").append(creator);
		sb.append(", Date created:").append(new Date(dateCreated));
		sb.append(", Callback Caller:").append(isCallbackCaller);
		return sb.toString();
	}
	
}
