/*
 * Builds, once at construction, the option lists that a reporting screen offers for three families
 * of reports: status, time and workload analysis. Each list is filled by checking a table of
 * permission flags. A value is added to a list when any key in a group of related permission keys
 * maps to the string "true". Callers pass the application names and the permission table to the
 * constructor and then read the finished lists through the getters. The class itself never changes
 * the lists after the constructor returns, and any exception during filling is swallowed.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class OutOfBoxReportsUtils
    implements Serializable
{
	/**
	 * Entity types "Instance", "Performer" and "Workstep", in that order, one for each of the pi_,
	 * wi_ and ws_ status key groups; it stays empty when none of those groups has a granted key.
	 */
	private ArrayList StatusanalysisOptionA = new ArrayList();
	/**
	 * Application scope for status reports: "All" comes first when any for_all_applications status
	 * key is granted, followed by the application names when any with_application_name status key
	 * is granted.
	 */
	private ArrayList StatusanalysisOptionB = new ArrayList();
	/**
	 * "All" when a plain status key is granted, followed by the four state names when a
	 * specific_status key is granted; either part can be present without the other.
	 */
	private ArrayList StatusanalysisOptionC = new ArrayList();
	/**
	 * "None" is added under exactly the same condition as "All" in StatusanalysisOptionB, and
	 * "Subprocess" is added only when a pi_subprocess key is granted.
	 */
	private ArrayList StatusanalysisOptionD = new ArrayList();
	/**
	 * Entity types for time reports, drawn from the eight time-metric keys of each prefix.
	 */
	private ArrayList TimeanalysisOptionA = new ArrayList();
	private ArrayList TimeanalysisOptionB = new ArrayList();
	private ArrayList TimeanalysisOptionC = new ArrayList();
	/**
	 * Entity types for workload reports; each prefix has four keys, covering todays_tasks and
	 * due_today in both scopes.
	 */
	private ArrayList WorkloadanalysisOptionA = new ArrayList();
	private ArrayList WorkloadanalysisOptionB = new ArrayList();
	private ArrayList WorkloadanalysisOptionC = new ArrayList();
	/**
	 * Expected to hold Strings, because each loop casts every element. A non-String element or a
	 * null list throws, and the catch below absorbs it, so the lists filled later stay empty.
	 */
	private ArrayList applicationList;
	/**
	 * Looked up only through hasPermission, which counts a key as granted only when its value is
	 * the String "true".
	 */
	private Hashtable permissions;

	/**
	 * Each list is filled once here, in a fixed order of blocks; the getters only hand these lists
	 * out afterwards.
	 */
	public OutOfBoxReportsUtils(ArrayList applicationList, Hashtable permissions) {
		this.permissions = permissions;
		this.applicationList = applicationList;
		// Any exception stops the filling at that point. For example, a null permissions table
		// fails on the first lookup, which leaves all ten lists empty, and the caller gets no
		// error.
		try {
			if ((hasPermission("pi_status_for_all_applications")) ||
					(hasPermission("pi_status_with_application_name")) ||
					(hasPermission("pi_specific_status_for_all_applications")) ||
					(hasPermission("pi_specific_status_with_application_name"))) {
				StatusanalysisOptionA.add("Instance");
			}

			if ((hasPermission("wi_status_for_all_applications")) ||
					(hasPermission("wi_status_with_application_name")) ||
					(hasPermission("wi_specific_status_for_all_applications")) ||
					(hasPermission("wi_specific_status_with_application_name"))) {
				StatusanalysisOptionA.add("Performer");
			}

			if ((hasPermission("ws_status_for_all_applications")) ||
					(hasPermission("ws_status_with_application_name")) ||
					(hasPermission("ws_specific_status_for_all_applications")) ||
					(hasPermission("ws_specific_status_with_application_name"))) {
				StatusanalysisOptionA.add("Workstep");
			}

			// Both the "All" scope and the "None" option depend only on the six
			// for_all_applications status keys, including the specific_status ones.
			if ((hasPermission("pi_status_for_all_applications")) ||
					(hasPermission("wi_status_for_all_applications")) ||
					(hasPermission("ws_status_for_all_applications")) ||
					(hasPermission("pi_specific_status_for_all_applications")) ||
					(hasPermission("wi_specific_status_for_all_applications")) ||
					(hasPermission("ws_specific_status_for_all_applications"))) {
				StatusanalysisOptionB.add("All");
				StatusanalysisOptionD.add("None");
			}

			// Only the non-specific status keys give "All" here. A user who holds only
			// specific_status keys sees just the four state names.
			if ((hasPermission("pi_status_for_all_applications")) ||
					(hasPermission("pi_status_with_application_name")) ||
					(hasPermission("wi_status_for_all_applications")) ||
					(hasPermission("wi_status_with_application_name")) ||
					(hasPermission("ws_status_for_all_applications")) ||
					(hasPermission("ws_status_with_application_name"))) {
				StatusanalysisOptionC.add("All");
			}

			if ((hasPermission("pi_status_with_application_name")) ||
					(hasPermission("wi_status_with_application_name")) ||
					(hasPermission("ws_status_with_application_name")) ||
					(hasPermission("pi_specific_status_with_application_name")) ||
					(hasPermission("wi_specific_status_with_application_name")) ||
					(hasPermission("ws_specific_status_with_application_name"))) {
				// Names equal to "All" are skipped here, so "All" appears in StatusanalysisOptionB
				// only through the for-all block. For example, with applicationList ["All",
				// "Sales"] and only pi_status_with_application_name granted, the result is
				// ["Sales"].
				for (int i = 0; i < this.applicationList.size(); i++) {
					String applicationName = (String)this.applicationList.get(i);
					if (!("All".equals(applicationName))) {
						StatusanalysisOptionB.add(applicationName);
					}
				}
			}

			if ((hasPermission("pi_specific_status_with_application_name")) ||
					(hasPermission("wi_specific_status_with_application_name")) ||
					(hasPermission("ws_specific_status_with_application_name")) ||
					(hasPermission("pi_specific_status_for_all_applications")) ||
					(hasPermission("wi_specific_status_for_all_applications")) ||
					(hasPermission("ws_specific_status_for_all_applications"))) {
				// The four states are added in this fixed order, after "All" if that was added
				// earlier.
				StatusanalysisOptionC.add("Active");
				StatusanalysisOptionC.add("Completed");
				StatusanalysisOptionC.add("Removed");
				StatusanalysisOptionC.add("Suspended");
			}

			// The subprocess keys affect only StatusanalysisOptionD. They do not add any entity
			// type to StatusanalysisOptionA.
			if ((hasPermission("pi_subprocess_for_all_applications")) ||
					(hasPermission("pi_subprocess_with_application_name")) ||
					(hasPermission("pi_subprocess_specific_status_for_all_applications")) ||
					(hasPermission("pi_subprocess_specific_status_with_application_name"))) {
				StatusanalysisOptionD.add("Subprocess");
			}

			// Time keys combine a prefix (pi, wi, ws), a metric (completion, elapsed,
			// estimated_vs_elapsed, overdue) and a scope, giving 24 keys. Each entity check covers
			// the eight keys of its prefix.
			if ((hasPermission("pi_completion_time_for_all_applications")) ||
					(hasPermission("pi_completion_time_with_application_name")) ||
					(hasPermission("pi_elapsed_time_for_all_applications")) ||
					(hasPermission("pi_elapsed_time_with_application_name")) ||
					(hasPermission("pi_estimated_vs_elapsed_time_for_all_applications")) ||
					(hasPermission("pi_estimated_vs_elapsed_time_with_application_name")) ||
					(hasPermission("pi_overdue_time_for_all_applications")) ||
					(hasPermission("pi_overdue_time_with_application_name"))) {
				TimeanalysisOptionA.add("Instance");
			}

			if ((hasPermission("wi_completion_time_for_all_applications")) ||
					(hasPermission("wi_completion_time_with_application_name")) ||
					(hasPermission("wi_elapsed_time_for_all_applications")) ||
					(hasPermission("wi_elapsed_time_with_application_name")) ||
					(hasPermission("wi_estimated_vs_elapsed_time_for_all_applications")) ||
					(hasPermission("wi_estimated_vs_elapsed_time_with_application_name")) ||
					(hasPermission("wi_overdue_time_for_all_applications")) ||
					(hasPermission("wi_overdue_time_with_application_name"))) {
				TimeanalysisOptionA.add("Performer");
			}

			if ((hasPermission("ws_completion_time_for_all_applications")) ||
					(hasPermission("ws_completion_time_with_application_name")) ||
					(hasPermission("ws_elapsed_time_for_all_applications")) ||
					(hasPermission("ws_elapsed_time_with_application_name")) ||
					(hasPermission("ws_estimated_vs_elapsed_time_for_all_applications")) ||
					(hasPermission("ws_estimated_vs_elapsed_time_with_application_name")) ||
					(hasPermission("ws_overdue_time_for_all_applications")) ||
					(hasPermission("ws_overdue_time_with_application_name"))) {
				TimeanalysisOptionA.add("Workstep");
			}

			// "All" is added when any of the twelve for_all_applications time keys is granted.
			// This block runs before the name loop, so "All" stays first.
			if ((hasPermission("pi_completion_time_for_all_applications")) ||
					(hasPermission("pi_elapsed_time_for_all_applications")) ||
					(hasPermission("pi_estimated_vs_elapsed_time_for_all_applications")) ||
					(hasPermission("pi_overdue_time_for_all_applications")) ||
					(hasPermission("wi_completion_time_for_all_applications")) ||
					(hasPermission("wi_elapsed_time_for_all_applications")) ||
					(hasPermission("wi_estimated_vs_elapsed_time_for_all_applications")) ||
					(hasPermission("wi_overdue_time_for_all_applications")) ||
					(hasPermission("ws_completion_time_for_all_applications")) ||
					(hasPermission("ws_elapsed_time_for_all_applications")) ||
					(hasPermission("ws_estimated_vs_elapsed_time_for_all_applications")) ||
					(hasPermission("ws_overdue_time_for_all_applications"))) {
				TimeanalysisOptionB.add("All");
			}

			if ((hasPermission("pi_completion_time_with_application_name")) ||
					(hasPermission("pi_elapsed_time_with_application_name")) ||
					(hasPermission("pi_estimated_vs_elapsed_time_with_application_name")) ||
					(hasPermission("pi_overdue_time_with_application_name")) ||
					(hasPermission("wi_completion_time_with_application_name")) ||
					(hasPermission("wi_elapsed_time_with_application_name")) ||
					(hasPermission("wi_estimated_vs_elapsed_time_with_application_name")) ||
					(hasPermission("wi_overdue_time_with_application_name")) ||
					(hasPermission("ws_completion_time_with_application_name")) ||
					(hasPermission("ws_elapsed_time_with_application_name")) ||
					(hasPermission("ws_estimated_vs_elapsed_time_with_application_name")) ||
					(hasPermission("ws_overdue_time_with_application_name"))) {
				// Unlike the status loop, this loop copies every name as is. An "All" entry in
				// applicationList is therefore added again after the "All" from the for-all block
				// when both kinds of key are granted.
				for (int i = 0; i < this.applicationList.size(); i++) {
					String applicationName = (String)this.applicationList.get(i);
					TimeanalysisOptionB.add(applicationName);
				}
			}

			// The metric names follow the order of these four blocks. Each one needs any of the
			// six keys for its metric, across all prefixes and both scopes.
			if ((hasPermission("pi_completion_time_for_all_applications")) ||
					(hasPermission("pi_completion_time_with_application_name")) ||
					(hasPermission("wi_completion_time_for_all_applications")) ||
					(hasPermission("wi_completion_time_with_application_name")) ||
					(hasPermission("ws_completion_time_for_all_applications")) ||
					(hasPermission("ws_completion_time_with_application_name"))) {
				TimeanalysisOptionC.add("Completion Time");
			}

			if ((hasPermission("pi_elapsed_time_for_all_applications")) ||
					(hasPermission("pi_elapsed_time_with_application_name")) ||
					(hasPermission("wi_elapsed_time_for_all_applications")) ||
					(hasPermission("wi_elapsed_time_with_application_name")) ||
					(hasPermission("ws_elapsed_time_for_all_applications")) ||
					(hasPermission("ws_elapsed_time_with_application_name"))) {
				TimeanalysisOptionC.add("Elapsed Time");
			}

			if ((hasPermission("pi_estimated_vs_elapsed_time_for_all_applications")) ||
					(hasPermission("pi_estimated_vs_elapsed_time_with_application_name")) ||
					(hasPermission("wi_estimated_vs_elapsed_time_for_all_applications")) ||
					(hasPermission("wi_estimated_vs_elapsed_time_with_application_name")) ||
					(hasPermission("ws_estimated_vs_elapsed_time_for_all_applications")) ||
					(hasPermission("ws_estimated_vs_elapsed_time_with_application_name"))) {
				TimeanalysisOptionC.add("Estimated vs Elapsed Time");
			}

			if ((hasPermission("pi_overdue_time_for_all_applications")) ||
					(hasPermission("pi_overdue_time_with_application_name")) ||
					(hasPermission("wi_overdue_time_for_all_applications")) ||
					(hasPermission("wi_overdue_time_with_application_name")) ||
					(hasPermission("ws_overdue_time_for_all_applications")) ||
					(hasPermission("ws_overdue_time_with_application_name"))) {
				TimeanalysisOptionC.add("Overdue Time");
			}

			// The workload checks mirror the time checks, but with two metrics (todays_tasks,
			// due_today) instead of four.
			if ((hasPermission("pi_todays_tasks_for_all_applications")) ||
					(hasPermission("pi_todays_tasks_with_application_name")) ||
					(hasPermission("pi_due_today_for_all_applications")) ||
					(hasPermission("pi_due_today_with_application_name"))) {
				WorkloadanalysisOptionA.add("Instance");
			}

			if ((hasPermission("wi_todays_tasks_for_all_applications")) ||
					(hasPermission("wi_todays_tasks_with_application_name")) ||
					(hasPermission("wi_due_today_for_all_applications")) ||
					(hasPermission("wi_due_today_with_application_name"))) {
				WorkloadanalysisOptionA.add("Performer");
			}

			if ((hasPermission("ws_todays_tasks_for_all_applications")) ||
					(hasPermission("ws_todays_tasks_with_application_name")) ||
					(hasPermission("ws_due_today_for_all_applications")) ||
					(hasPermission("ws_due_today_with_application_name"))) {
				WorkloadanalysisOptionA.add("Workstep");
			}

			// "All" comes from any of the six for_all_applications workload keys.
			if ((hasPermission("pi_todays_tasks_for_all_applications")) ||
					(hasPermission("wi_todays_tasks_for_all_applications")) ||
					(hasPermission("ws_todays_tasks_for_all_applications")) ||
					(hasPermission("pi_due_today_for_all_applications")) ||
					(hasPermission("wi_due_today_for_all_applications")) ||
					(hasPermission("ws_due_today_for_all_applications"))) {
				WorkloadanalysisOptionB.add("All");
			}

			if ((hasPermission("pi_todays_tasks_with_application_name")) ||
					(hasPermission("wi_todays_tasks_with_application_name")) ||
					(hasPermission("ws_todays_tasks_with_application_name")) ||
					(hasPermission("pi_due_today_with_application_name")) ||
					(hasPermission("wi_due_today_with_application_name")) ||
					(hasPermission("ws_due_today_with_application_name"))) {
				// As in the time loop, the names are copied without skipping "All".
				for (int i = 0; i < this.applicationList.size(); i++) {
					String applicationName = (String)this.applicationList.get(i);
					WorkloadanalysisOptionB.add(applicationName);
				}
			}

			// "Due Today" is added before "Today's Tasks" because of the order of these two
			// blocks, whatever keys are granted.
			if ((hasPermission("pi_due_today_for_all_applications")) ||
					(hasPermission("pi_due_today_with_application_name")) ||
					(hasPermission("wi_due_today_for_all_applications")) ||
					(hasPermission("wi_due_today_with_application_name")) ||
					(hasPermission("ws_due_today_for_all_applications")) ||
					(hasPermission("ws_due_today_with_application_name"))) {
				WorkloadanalysisOptionC.add("Due Today");
			}

			// This is the last step in the try. An exception anywhere earlier skips it along with
			// every other block after the failure point.
			if ((hasPermission("pi_todays_tasks_for_all_applications")) ||
					(hasPermission("pi_todays_tasks_with_application_name")) ||
					(hasPermission("wi_todays_tasks_for_all_applications")) ||
					(hasPermission("wi_todays_tasks_with_application_name")) ||
					(hasPermission("ws_todays_tasks_for_all_applications")) ||
					(hasPermission("ws_todays_tasks_with_application_name"))) WorkloadanalysisOptionC.add("Today's Tasks");
		}
		catch (Exception exception)
		{
		}
	}

	/**
	 * Returns the internal list itself, not a copy, so changes a caller makes show up in this
	 * object and in other callers. The same holds for every getter below.
	 */
	public ArrayList getStatusanalysisOptionA() {
		return this.StatusanalysisOptionA;
	}

	public ArrayList getStatusanalysisOptionB() {
		return this.StatusanalysisOptionB;
	}

	public ArrayList getStatusanalysisOptionC() {
		return this.StatusanalysisOptionC;
	}

	public ArrayList getStatusanalysisOptionD() {
		return this.StatusanalysisOptionD;
	}

	/**
	 * Empty when no time key is granted. A screen reading it cannot tell that case apart from a
	 * failure during construction.
	 */
	public ArrayList getTimeanalysisOptionA() {
		return this.TimeanalysisOptionA;
	}

	public ArrayList getTimeanalysisOptionB() {
		return this.TimeanalysisOptionB;
	}

	public ArrayList getTimeanalysisOptionC() {
		return this.TimeanalysisOptionC;
	}

	/**
	 * The workload getters follow the same pattern and return the lists filled by the last blocks
	 * of the constructor.
	 */
	public ArrayList getWorkloadanalysisOptionA() {
		return this.WorkloadanalysisOptionA;
	}

	public ArrayList getWorkloadanalysisOptionB() {
		return this.WorkloadanalysisOptionB;
	}

	public ArrayList getWorkloadanalysisOptionC() {
		return this.WorkloadanalysisOptionC;
	}

	/**
	 * A missing key gives null, which does not equal "true". Values such as "TRUE" or "yes" also
	 * count as not granted. A value that is not a String throws ClassCastException, which the
	 * constructor's catch absorbs.
	 */
	private boolean hasPermission(String key) {
		return "true".equals((String)this.permissions.get(key));
	}
}
