package com.pelvinor.sbm.bpmportal.dao;

import java.util.List;

/**
 * Data Access interface to fetch User and Group info
 * 
 */
public interface UserGroupManagerDao {
	
    /**
     * fetch Dashboard users info
     * @return List dbinfo
     */
	public List getDashboardUsersInfo(long dashboardId, String logindb);

	/**
     * fetch Dashboard Groups List
     * @return List groupsinfo
     */
	public List getDashboardGroupsInfo(long dashboardId, String logindb);
	
	/**
     * Update Dashboard Users Info
     * @param dashboardId
     * @param dbname
     * @param users
     */
	public void updateDashboardUsersInfo(long dashboardId, String dbname, List users);

	/**
     * Update Dashboard Groups Info
     * @param dashboardId
     * @param dbname
     * @param users
     */
	public void updateDashboardGroupsInfo(long dashboardId, String dbname, List users);
	
	/**
	 * Fetch Dashboard(s) info for the given group name
	 * @param groupname
	 */
	public List getGroupDashboardInfo(String groupname);
	
	/**
	 * Fetch Dashboard(s) info for the given user name
	 * @param username
	 */
	public List getUserDashboardInfo(String username);
	
		
	/**
     * Get user's default dashboard
     * @param username
     */
    public String getUserDefaultDashboard(String username);

	/**
	 * Get group's default dashboard
	 */
	public String getGroupDefaultDashboard(String groupname);
	
	/**
	 * Fetch the list of group names
	 */
	public List getGroupNames();

}
