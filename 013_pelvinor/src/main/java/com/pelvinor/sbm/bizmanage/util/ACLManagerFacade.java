/*
 * Gives static pass-through permission checks. Each method forwards its user and arguments
 * unchanged to hasPermission, hasAnyPermission or getApprovedList on one static field of
 * ACLManager and returns that answer as is. No state is kept here, so every result depends wholly
 * on ACLManager. The list methods fix the action to "View" or "Update" instead of taking it from
 * the caller.
 */
package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.impl.SBMACLUser;

import java.util.List;

public class ACLManagerFacade {

	/**
	 * Of the checks here, only this one passes a version as well, after the dataslot and action.
	 */
	public static boolean dsPermission( SBMACLUser user, String app_name, 
		String dataslot, String action, String version )
	{
		return ACLManager.ds.hasPermission( user, app_name, dataslot, action, version ); 
	}
	public static boolean piPermission( SBMACLUser user, String app_name, 
		String piid, String action )
	{
		return ACLManager.pi.hasPermission( user, app_name, piid, action ); 
	}
	/**
	 * Asks ACLManager.pi for the list approved under the fixed action "View", with no app name;
	 * the overload below adds app_name to narrow the query.
	 */
	public static List getPIIDList( SBMACLUser user )
	{
		return ACLManager.pi.getApprovedList( user, "View" ); 
	}
	public static List getPIIDList( String app_name, SBMACLUser user )
	{
		return ACLManager.pi.getApprovedList( user, app_name, "View" ); 
	}

	/**
	 * Same lookup as getPIIDList, but with the fixed action "Update", so the list can differ from
	 * the View list for the same user.
	 */
	public static List getPIIDUpdateList( SBMACLUser user )
	{
		return ACLManager.pi.getApprovedList( user, "Update" ); 
	}

	public static List getPIIDUpdateList( String app_name, SBMACLUser user )
	{
		return ACLManager.pi.getApprovedList( user, app_name, "Update" ); 
	}

	/**
	 * Checks only at application level: no instance or dataslot is passed, just app_name and
	 * action.
	 */
	public static boolean ptPermission( SBMACLUser user, String app_name,
		String action )
	{
		return ACLManager.pt.hasPermission( user, app_name, action ); 
	}

	/**
	 * Routes to ACLManager.infopad, keyed by cabinet_name rather than an application name.
	 */
	public static boolean ifPermission( SBMACLUser user, String cabinet_name,
		String action )
	{
		return ACLManager.infopad.hasPermission( user, cabinet_name, 
			action ); 
	}
	public static boolean bPermission( SBMACLUser user, String cabinet_name,
		String action )
	{
		return ACLManager.bizSQLReport.hasPermission( user, cabinet_name, 
			action ); 
	}
	/**
	 * Unlike bPermission, the report check also takes a category between the cabinet_name and the
	 * action.
	 */
	public static boolean rPermission( SBMACLUser user, String cabinet_name,
		String category, String action )
	{
		return ACLManager.report.hasPermission( user, cabinet_name, category, action );
	}
	
	public static boolean maPermission(SBMACLUser user, String cabinet_name, String action)
	{
		return ACLManager.managementApp.hasPermission(user, cabinet_name, action); 
	}
	
	public static boolean mcPermission(SBMACLUser user, String cabinet_name, String action)
	{
		return ACLManager.managementConsole.hasPermission(user, cabinet_name, action); 
	}

	/**
	 * Needs no cabinet or action: answers whether the user holds any permission at all on
	 * managementConsole.
	 */
	public static boolean mcHasAnyPermission(SBMACLUser user)
	{
		return ACLManager.managementConsole.hasAnyPermission(user);
	}

	public static boolean rbPermission(SBMACLUser user, String cabinet_name, String action)
	{
		return ACLManager.reportBuilder.hasPermission(user, cabinet_name, action);
	}

	/**
	 * Routes to ACLManager.component with cabinet_name, category and action in that order.
	 */
	public static boolean dcPermission(SBMACLUser user, String cabinet_name, String category, String action)
	{
		return ACLManager.component.hasPermission(user, cabinet_name, category, action);		
	}
	public static boolean analysisPermission(SBMACLUser user, String cabinet_name, String category, String action)
	{
		return ACLManager.analysis.hasPermission(user, cabinet_name, category, action);
	}
	
	public static boolean caPermission(SBMACLUser user, String cabinet_name, String category, String action)
	{
		return ACLManager.createAnalysis.hasPermission(user, cabinet_name, category, action);
	}
	
	/**
	 * This and the two methods below key on a metric_name instead of a cabinet_name and go to
	 * businessMetric, metric and evaluatemetric respectively.
	 */
	public static boolean bmPermission(SBMACLUser user, String metric_name, String category, String action)
	{
		return ACLManager.businessMetric.hasPermission(user, metric_name, category, action);
	}

	public static boolean mPermission(SBMACLUser user, String metric_name, String category, String action)
	{
		return ACLManager.metric.hasPermission(user, metric_name, category, action);
	}

	public static boolean emPermission(SBMACLUser user, String metric_name, String category, String action)
	{
		return ACLManager.evaluatemetric.hasPermission(user, metric_name, category, action);
	}
}
