/*
 * Declares lookups for all organizations, for one organization by name, and for the users, groups
 * and queues that belong to a named organization.
 */
package com.pelvinor.sbm.bpmportal.service;

import com.pelvinor.sbm.bpmportal.domain.Group;
import com.pelvinor.sbm.bpmportal.domain.Organization;
import com.pelvinor.sbm.bpmportal.domain.Queue;
import com.pelvinor.sbm.bpmportal.domain.User;

import java.util.List;

/**
 * The interface for organization services.
 */
public interface IOrganizationService {
	
	public List<Organization> getOrganizations();

	public Organization getOrganization(String organizationName);
		
	public List<User> getUsers(String organizationName);
	
	public List<Group> getGroups(String organizationName);
	
	public List<Queue> getQueues(String organizationName);

}
