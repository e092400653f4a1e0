/*
 * Lookup contract for organizations: one method lists them all, one fetches a single organization
 * by name, and three list the users, groups and queues for a named organization.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.sbm.bpmportal.domain.Group;
import com.pelvinor.sbm.bpmportal.domain.Organization;
import com.pelvinor.sbm.bpmportal.domain.Queue;
import com.pelvinor.sbm.bpmportal.domain.User;

import java.util.List;

public interface IUserManagementDao {
	
	public List<Organization> getOrganizations();
	
	public Organization getOrganization(String organizationName);
	
	public List<User> getUsers(String organizationName);

	public List<Group> getGroups(String organizationName);

	public List<Queue> getQueues(String organizationName);
}
