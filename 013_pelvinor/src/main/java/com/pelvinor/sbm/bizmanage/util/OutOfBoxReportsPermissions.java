/*
 * Checks, for one user, whether each report in a fixed list of out-of-the-box report names may be
 * executed, and caches the answers by report name. getPermissionByReportName must run first to
 * fill the table, and HasPermission then only reads it. Each answer is stored as String.valueOf of
 * the hasPermission result rather than as the raw value.
 */
package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.impl.SBMACLUser;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This class houses the Out-of-the-Box Reports of SBM and their associated permissions 
 * 
 */
public class OutOfBoxReportsPermissions implements Serializable{
    /**
     * Report names checked, each under the "Out-of-the-Box" category with the "Execute" action;
     * the table keys are exactly these strings.
     */
    private String outofboxreportnames[];
    /**
     * Maps report name to permission string; it is filled only by getPermissionByReportName and
     * kept across calls, so a later call overwrites the entries for the same names.
     */
    private Hashtable hashtable;
    public OutOfBoxReportsPermissions(){
    	// The list is built fresh for each instance, so adding a report means adding its name
    	// here.
    	this.outofboxreportnames = new String[]{"pi_completion_time_for_all_applications","pi_completion_time_with_application_name","pi_due_today_for_all_applications",
        		"pi_due_today_with_application_name","pi_elapsed_time_for_all_applications","pi_elapsed_time_with_application_name",
        		"pi_estimated_vs_elapsed_time_for_all_applications","pi_estimated_vs_elapsed_time_with_application_name","pi_overdue_time_for_all_applications",
        		"pi_overdue_time_with_application_name","pi_specific_status_for_all_applications","pi_specific_status_for_all_applications_with_priority_param",
        		"pi_specific_status_with_application_name","pi_specific_status_with_application_priority_params","pi_status_for_all_applications","pi_status_with_application_name","pi_subprocess_for_all_applications",
        		"pi_subprocess_specific_status_for_all_applications","pi_subprocess_specific_status_with_application_name","pi_subprocess_with_application_name","pi_todays_tasks_for_all_applications",
        		"pi_todays_tasks_with_application_name","subreport_pi_subprocess_for_all_applications","subreport_pi_subprocess_specific_status_for_all_applications","subreport_pi_subprocess_specific_status_with_application_name",
        		"subreport_pi_subprocess_with_application_name","wi_completion_time_for_all_applications","wi_completion_time_with_application_name","wi_due_today_for_all_applications","wi_due_today_with_application_name",
        		"wi_due_today_with_application_performer_params","wi_elapsed_time_for_all_applications","wi_elapsed_time_with_application_name","wi_estimated_vs_elapsed_time_for_all_applications","wi_estimated_vs_elapsed_time_with_application_name",
        		"wi_overdue_time_for_all_applications","wi_overdue_time_with_application_name","wi_overdue_time_with_application_performer_params","wi_specific_status_for_all_applications","wi_specific_status_with_application_name",
        		"wi_specific_status_with_application_performer_params","wi_status_for_all_applications","wi_status_with_application_name","wi_todays_tasks_for_all_applications","wi_todays_tasks_with_application_name",
        		"ws_completion_time_for_all_applications","ws_completion_time_with_application_name","ws_due_today_for_all_applications","ws_due_today_with_application_name","ws_elapsed_time_for_all_applications",
        		"ws_elapsed_time_with_application_name","ws_estimated_vs_elapsed_time_for_all_applications","ws_estimated_vs_elapsed_time_with_application_name","ws_overdue_time_for_all_applications","ws_overdue_time_with_application_name",
        		"ws_specific_status_for_all_applications","ws_specific_status_with_application_name","ws_status_for_all_applications","ws_status_with_application_name","ws_todays_tasks_for_all_applications","ws_todays_tasks_with_application_name"};
        	hashtable = new Hashtable();
    }
    /**
     * Asks ACLManager once per report name, so each call makes as many permission checks as there
     * are names, and returns the shared field itself rather than a copy.
     */
    public Hashtable getPermissionByReportName(SBMACLUser sbmacluser) {
		for(int i=0;i<outofboxreportnames.length ;i++){
		hashtable.put(outofboxreportnames[i],
	              String.valueOf(ACLManager.report.hasPermission(sbmacluser, "Out-of-the-Box", outofboxreportnames[i], "Execute")));
     }
		return hashtable;
    }
    
    /**
     * Returns the stored string for the name, or null when the name is not in the list or
     * getPermissionByReportName has not yet run; Hashtable.get throws on a null name.
     */
    public String HasPermission(String s){
    	return (String)hashtable.get(s);
    }
}
