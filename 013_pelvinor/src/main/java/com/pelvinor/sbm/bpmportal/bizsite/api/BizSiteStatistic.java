package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.common.appinfo.AppInfoKeeper;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList;
import com.pelvinor.sbm.util.URLHexCoder;
import com.pelvinor.util.NLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * BizSiteStatistic representation.  This is used to 
 * represent number of workitems for available tasks by task name.
 */

public class BizSiteStatistic{
	private ProcessCountList pcl = null;
	private HashMap assignedWiInfo = null;
	private HashMap availableWiInfo = null;
	private HashMap statusInfo = null;	
	private Locale locale = null;
	
	/**
	 * Leaves pcl null. getStatusInfoKeys and getTaskInfoKeys then return null, while the other
	 * count getters throw NullPointerException.
	 */
	public BizSiteStatistic() {
		NLog.portal.error("BizSiteStatistic: not constructed properly, should be constructed by controller only");	
	}

	protected BizSiteStatistic(ProcessCountList pcl, Locale locale) {
		this.pcl = pcl;
		this.locale=locale;
	}

	/**
	 * Retrieve the set of task names for which there are at least one
	 * work item assigned to the current user.
	 * @return the set of assigned task names as a String array
	 */
	public String[] getAssignedTaskInfoKeys() {
		// Each count map is fetched from pcl on first use and is not fetched again for this
		// instance.
		if (this.assignedWiInfo == null) {
			this.assignedWiInfo = this.pcl.getAssignWorkItemCount();
		}
		return this.getKeyNames(this.assignedWiInfo);
	}
	
	/**
	 * Retrieve the number of assigned work items for the given task name
	 * for the current user.
	 * @param taskName name of the task
	 * @return the number of work items as an <code>int</code>
	 */
	public int getAssignedTaskNumber(String taskName) {
		if (this.assignedWiInfo == null) {
			this.assignedWiInfo = this.pcl.getAssignWorkItemCount();
		}
		return this.getStatisticNumber(this.assignedWiInfo, taskName);
	}

	/**
	 * Retrieve the set of task names for which there are at least one
	 * available work item for the current user.
	 * @return the set of available task names as a String array
	 */
	public String[] getAvailableTaskInfoKeys() {
		if (this.availableWiInfo == null) {
			this.availableWiInfo = this.pcl.getAvailableWorkItemCount();
		}
		return this.getKeyNames(this.availableWiInfo);
	}

	/**
	 * Retrieve the number of available work items for the given task name
	 * for the current user.
	 * @param taskName name of the task
	 * @return the number of work items as an <code>int</code>
	 */
	public int getAvailableTaskNumber(String taskName) {
		if (this.availableWiInfo == null) {
			this.availableWiInfo = this.pcl.getAvailableWorkItemCount();
		}
		return this.getStatisticNumber(this.availableWiInfo, taskName);
	}
	
	/**
	 * Retrieve the set of status names for which there are at least one
	 * processs instance for the current user.
	 * @return the set of status names as a String array
	 */
	public String[] getStatusInfoKeys() {
		// With no ProcessCountList this returns null, not an empty array; callers must check.
		if (this.pcl == null)
			return null;
			
		if (this.statusInfo == null) {
			this.statusInfo = this.pcl.getProcessInstanceCount();
		}
		return this.getKeyNames(this.statusInfo);
	}

	/**
	 * Retrieve the number of process instances for the given status
	 * for the current user.
	 * @param statusName name of the status
	 * @return the number of process instances as an <code>int</code>
	 */
	public int getStatusInstanceNumber(String statusName) {
		if (this.statusInfo == null) {
			this.statusInfo = this.pcl.getProcessInstanceCount();
		}
		return this.getStatisticNumber(this.statusInfo, statusName);
	}
	/**
	 * Retrieve the key names from the given HashMap. The result
	 * name array is sorted.
	 * @param map mapping of the names to counts
	 * @return sorted key name array
	 */
	private String[] getKeyNames(HashMap map) { 
		Set keySet = map.keySet();
		String[] names = new String[keySet.size()];
		keySet.toArray(names);
		// Keys must be Strings; they are sorted in natural, case-sensitive order.
		Arrays.sort(names);
		return names;
	}
	
	/**
	 * Retrieve the corresponding count value from the given HashMap
	 * @param map mapping of the names to counts
	 * @param name name of the count value
	 * @return count as an <code>int</code>
	 */
	private int getStatisticNumber(HashMap map, String name) {
		Integer count = (Integer) map.get(name);
		// A name missing from the map counts as 0; values must be Integer.
		return (count == null)? 0: count.intValue();
	}

	public String getTemplateLabel(final String vappName, final Locale locale) {
		final String label = AppInfoKeeper.getAppInfo(vappName).getTemplateLabel(locale);
		// A null or blank label falls back to the raw application name.
		return label == null || label.trim().length() == 0 ? vappName : label;
	}

	public String getVAppName(final String vappName) {
		// Uses the locale given at construction, which is null after the no-argument constructor.
		return getTemplateLabel(vappName, locale);
	}
	
	public String getVAppNameEncoded(final String vappName) {
		try {
			return URLHexCoder.encode(vappName);	
		} catch (Exception ex) {
		}
		// Any encoding failure yields null.
		return null;
	}

	public String[] getTaskInfoKeys() {
		if (this.pcl == null)
			return null;
		
		String[] availableTasks = null;
		
		if (this.availableWiInfo == null) {
			this.availableWiInfo = this.pcl.getAvailableWorkItemCount();
		}
		
		availableTasks = this.getKeyNames(this.availableWiInfo);
		String[] assignedTasks = null;
		if (this.assignedWiInfo == null) {
			this.assignedWiInfo = this.pcl.getAssignWorkItemCount();
		}
		assignedTasks = this.getKeyNames(this.assignedWiInfo);

		// union of assigned and available task names, without duplicates
		ArrayList list = new ArrayList();
		for (int i=0; i<assignedTasks.length; i++) {
		    list.add(assignedTasks[i]);
		}
		for (int i=0; i<availableTasks.length; i++) {
			// Names already in the assigned map are skipped, so each task appears once; the merged
			// list is then sorted again.
			if (this.assignedWiInfo.get(availableTasks[i]) == null)
				list.add(availableTasks[i]);
		}
		String[] names = new String[list.size()];
		list.toArray(names);
		Arrays.sort(names);
		return names;
	}
	
	public int getTaskNumber(String taskName) {
		// Does not load the maps: call getTaskInfoKeys or the per-map getters first, or a null map
		// throws NullPointerException. Example: 2 available plus 3 assigned gives 5.
		return (this.getStatisticNumber(this.availableWiInfo, taskName) + this.getStatisticNumber(this.assignedWiInfo, taskName));
	}
}
