package com.pelvinor.sbmadmin.common;

import java.util.Hashtable;

/**
 * Represents an SBM server of an SBM installation.
 * 
 */
public class SBMServer {
	
	/**
	 * Name of the SBM Server object.
	 */
	private String name;
	
	/**
	 * Status of the SBM Server.
	 */
	private int status;
	
	/**
	 * Information of the SBM Server.
	 */
	private Hashtable info;
	
	/**
	 * An array that contains information of the SBM Server.
	 */
	private String[] infoList;
	
	/**
	 * Creates an instance of the class SBMServer representing a server with the given name.
	 * 
	 * @param name Name of the server.
	 */
	public SBMServer(String name) {
		this.name = name;
	}
	
	/**
	 * Sets name of the SBM Server.
	 * 
	 * @param name Name of the SBM Server.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Sets status of the SBM Server.
	 * 
	 * @param status Status of the SBM Server.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * Sets the information of the SBM Server.	 
	 * 
	 * @param info Information of the SBM Server.
	 */
	public void setInfo(Hashtable info) {
		// The table is stored as given. infoList is derived only when the name is "BP Server" or
		// "BPM Events"; for any other name, infoList keeps its earlier value, which is null if
		// never set. For those two names, info must be non-null.
		this.info = info;
		if ("BP Server".equals(name)) {
		    // The entry order here is the index order returned by getInfoList().
		    infoList = new String[7];
			// Each missing key shows as "-".
			infoList[0] = info.get("Sessions") == null ? "-" : info.get("Sessions").toString();
		    // Memory values must be Long or a ClassCastException is thrown. They are shown in
		    // whole kilobytes, rounded down; for example, 1536000 bytes gives "1500 KB".
		    infoList[1] = info.get("FreeHeapMemory") == null ? "-" : String.valueOf(((Long) info.get("FreeHeapMemory")).longValue()/1024)+" KB";
		    infoList[2] = info.get("TotalHeapMemory") == null ? "-" : String.valueOf(((Long) info.get("TotalHeapMemory")).longValue()/1024)+" KB";
		    infoList[3] = info.get("ActiveProcessTemplates") == null ? "-" : info.get("ActiveProcessTemplates").toString();	
		    infoList[4] = info.get("SuspendedProcessTemplates") == null ? "-" : info.get("SuspendedProcessTemplates").toString();	
		    infoList[5] = info.get("ActiveProcessInstances") == null ? "-" : info.get("ActiveProcessInstances").toString();	
		    infoList[6] = info.get("SuspendedProcessInstances") == null ? "-" : info.get("SuspendedProcessInstances").toString();	
		} 
		
		if ("BPM Events".equals(name)) {
		    // Four entries follow the same rules: "-" for a missing key, and Long memory values
		    // shown in kilobytes.
		    infoList = new String[4];	 
		    infoList[0] = info.get("FreeHeapMemory") == null ? "-" : String.valueOf(((Long) info.get("FreeHeapMemory")).longValue()/1024)+" KB";
		    infoList[1] = info.get("HeapMemoryAllocated") == null ? "-" : String.valueOf(((Long) info.get("HeapMemoryAllocated")).longValue()/1024)+" KB";
		    infoList[2] = info.get("EventsProcessed") == null ? "-" : info.get("EventsProcessed").toString();
		    infoList[3] = info.get("EventsToBeProcessed") == null ? "-" : info.get("EventsToBeProcessed").toString();
		} 
	}
	
	/**
	 * Returns the name of the SBM Server.
	 *  
	 * @return Name of the SBM Server.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the status of the SBM Server.  
	 * 
	 * @return Status of the SBM Server.
	 */
	public int  getStatus() {
		return status;
	}
	
	/**
	 * Returns a Hashtable object consisting of the information of the SBM Server.
	 *  
	 * @return A Hashtable object consisting of the information of the SBM Server.
	 */
	public Hashtable getInfo() {
		return info;
	}
	
	/**
	 * Returns an array of information of the SBM Server.
	 *  
	 * @return An array of information.
	 */
	public String[] getInfoList() {
		return infoList;
	}
	
	/**
	 * Returns the status of the SBM Server.  
	 * 
	 * @return Status of the SBM Server.
	 */	
	public String getStatusString() {
		String ss = null;
		// Only 0, 1 and 6 are mapped. Any other status returns null.
		switch (status) {
		case 0:
			ss = "Stopped";
			break;
		case 1:
			ss = "Running";
			break;
		case 6:
			ss = "Suspended";
			break;
		}
		
		return ss;
	}
	
}
