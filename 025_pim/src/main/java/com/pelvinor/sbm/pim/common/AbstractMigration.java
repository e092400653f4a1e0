package com.pelvinor.sbm.pim.common;

import java.util.HashMap;

/**
 * Base class for Instance Migration.
 */
public abstract class AbstractMigration {
	/* source PI ID and new PI Info i.e. targetPIId, targetPIName */
	private static HashMap piIdMap = new HashMap();
	/* source work item ID and new work item Info i.e. targetWIId, targetWIName */
	private static HashMap wiIdMap = new HashMap();

	/**
	 * Insert the relation of source and target PI to internal list.
	 * @param sourcePIId The source PIId.
	 * @param targetPIInfo New PI interested info.
	 */
	public static void addNewProcessInstanceInfo(long sourcePIId, PIInfo targetPIInfo)
	{
		// These maps are static, so every caller in the JVM shares one set of entries. A second
		// put for the same source ID replaces the earlier target info.
		piIdMap.put(new Long(sourcePIId), targetPIInfo);
	}

	/**
	 * Get new ID for a process instance migrated.
	 * Throws RuntimeException if fails to look up an entry.
	 * @param oldPIId PIId of source process instance.
	 * @return New PIId as specified.
	 */
	public static long getNewProcessInstanceId(long oldPIId)
	{
		// A missing entry throws a RuntimeException. So does an entry stored with a null PIInfo
		// value.
		if((PIInfo)piIdMap.get(new Long(oldPIId)) != null)
			return ((PIInfo)piIdMap.get(new Long(oldPIId))).piid;
		else
			throw new RuntimeException("Can't find new ProcessInstanceId for source ProcessInstanceId: " + oldPIId);
	}

	/**
	 * Get migrated process instance name.
	 * Throws RuntimeException if fails to look up an entry.
	 * @param oldPIId PIId of source process.
	 * @return Name as specified.
	 */
	public static String getNewProcessInstanceName(long oldPIId)
	{
		if(((PIInfo)piIdMap.get(new Long(oldPIId))) != null)
			return ((PIInfo)piIdMap.get(new Long(oldPIId))).piName;
		else
			throw new RuntimeException("Can't find new ProcessInstance Name for source ProcessInstanceId: " + oldPIId);
	}
	
	/**
	 * To get migration information between source and target process instance.
	 * HashMap Key: Long, source PIID; Value: PIInfo, wraps target PI info.
	 * @return Migration information.
	 * @see PIInfo
	 */
	public static HashMap getProcessInstanceIdMap()
	{
		// Returns the live map, not a copy, so changes made by the caller affect every later
		// lookup.
		return piIdMap;
	}

	/**
	 * Insert the relation of source and target work item to internal list.
	 * @param sourceWIId The source work item ID.
	 * @param targetWIInfo New work item's interested info.
	 */
	public static void addNewWorkItemInfo(long sourceWIId, WIInfo targetWIInfo)
	{
		wiIdMap.put(new Long(sourceWIId), targetWIInfo);
	}

	/**
	 * Get ID for a work item migrated.
	 * @param oldWIId The source work item ID.
	 * @return New ID as specified, or -1 if no entry is found.
	 */
	public static long getNewWorkItemId(long oldWIId)
	{
		// Unlike the other lookups, a missing work item does not throw: it yields -1, so callers
		// must check the result.
		if(((WIInfo)wiIdMap.get(new Long(oldWIId))) != null)
			return ((WIInfo)wiIdMap.get(new Long(oldWIId))).wiid;
		else
			return -1;
	}

	/**
	 * Get name for a work item migrated.
	 * Throws RuntimeException if fails to look up an entry.
	 * @param oldWIId The source work item ID.
	 * @return New name as specified.
	 */
	public static String getNewWorkItemName(long oldWIId)
	{
		if(((WIInfo)wiIdMap.get(new Long(oldWIId))) != null)
			return ((WIInfo)wiIdMap.get(new Long(oldWIId))).wiName;
		else
			throw new RuntimeException("Can't find new WorkItem Name for source WorkItemId: " + oldWIId);
	}
	
	/**
	 * To get migration description map between source work items and target work items.
	 * HashMap Key: Long, source work item ID; Value: WIInfo, target work item.
	 * @return Migration descriptions.
	 * @see WIInfo
	 */
	public static HashMap getWorkItemIdMap()
	{
		return wiIdMap;
	}
	
	/**
	 * Migration description data wrapper for a migrated process instance.
	 */
	public static class PIInfo{
		public long piid;
		public String piName;
		
		public PIInfo(long piid, String piName){
			this.piid = piid; 
			this.piName = piName;
		}
	}
	
	/**
	 * Migration description data wrapper for a migrated work item.
	 */
	public static class WIInfo{
		/**
		 * The defaults are always overwritten by the constructor.
		 */
		public long wiid = 0;
		public String wiName = null;
		
		public WIInfo(long wiid, String wiName){
			this.wiid = wiid; 
			this.wiName = wiName;
		}
		
	}
	
}
