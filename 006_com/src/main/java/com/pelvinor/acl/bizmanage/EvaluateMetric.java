/*
 * Declares a right test on a named metric, narrowed by a filter string, and the lookup of that
 * metric's ACL resource.
 */
package com.pelvinor.acl.bizmanage;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLUser;

public interface EvaluateMetric
{
	public boolean hasPermission(SBMACLUser user, String metricName, String filter, String right);
	public ACLResource getACLResource(String metricName);	
}
