package com.pelvinor.sbm.bpmportal.domain;

import com.pelvinor.sbm.bpmportal.dao.UserGroupManagerDaoImpl;

import java.util.List;

/**
 * This class has the methods that are invoked from JSPs to do DB operation 
 * on Users and Groups.
 * 
 */
public class UserGroup {

	/**
	 * Update the user names associated with a dashboard.
	 * @param dashboard The dashboard object which contains info regarding the user names.
	 */
	public static void updateUsers(Dashboard dashboard){
		// Every method builds a new DAO per call, so this class keeps no state between calls and
		// needs no instance.
		UserGroupManagerDaoImpl dao = new UserGroupManagerDaoImpl();
		// Both the id and the name go to the DAO. A null dashboard throws NullPointerException on
		// getId(), after the DAO is built.
		dao.updateDashboardUsersInfo(dashboard.getId(),dashboard.getName(),dashboard.getUsers());
	}
	
	/**
	 * Update the group names associated with a dashboard.
	 * @param dashboard The dashboard whose groups are to be updated.
	 */
	public static void updateGroups(Dashboard dashboard){
		UserGroupManagerDaoImpl dao = new UserGroupManagerDaoImpl();
		// Same pattern as updateUsers, but with the group list in place of the user list.
		dao.updateDashboardGroupsInfo(dashboard.getId(),dashboard.getName(),dashboard.getGroups());
	}

	/**
	 * Get the list of the users for a particular dashboard.
	 * @param dashboid The Dashboard whose users' list is to be fetched.
	 * @return List A collection of the users names.
	 */
    public static List getUsers(Dashboard dashboid){
		UserGroupManagerDaoImpl dao = new UserGroupManagerDaoImpl();
		// The DAO's list is returned unchanged. An empty or null result is passed straight to the
		// JSP.
		List result = dao.getDashboardUsersInfo(dashboid.getId(),dashboid.getName());
		return result;
    }
	
    /**
	 * Get the list of the groups for a particular dashboard.
	 * @param dashboid The Dashboard whose groups list is to be fetched.
	 * @return List A collection of the group names. 
	 */
    public static List getGroups(Dashboard dashboid){
		UserGroupManagerDaoImpl dao = new UserGroupManagerDaoImpl();
		List result = dao.getDashboardGroupsInfo(dashboid.getId(),dashboid.getName());
		return result;
    }
    
    /**
     * Get the dashboards and the flags that state whether it is the default for
     * the group.
     * @param groupName The group for whom the dashboards have to be got.
     * @return List The dashboards and the flags that state whether it is the default for
     * the group.
     */
    public static List getGroupDashboardInfo(String groupName) {
    		UserGroupManagerDaoImpl dao = new UserGroupManagerDaoImpl();
    		// The group name is passed through unchecked, so null or blank names are left to the
    		// DAO.
    		return dao.getGroupDashboardInfo(groupName);
    }
    
    /**
     * Get the dashboards and the flags that state whether it is the default for
     * the user.
     * @param user The user for whom the dashboards have to be got.
     * @return List The dashboards and the flags that state whether it is the default for
     * the user.
     */
    public static List getUserDashboardInfo(String user) {
    		UserGroupManagerDaoImpl dao = new UserGroupManagerDaoImpl();
    		return dao.getUserDashboardInfo(user);
    }
    
    /**
     * Get the default dashboard for a particular user.
     * @param user The user for whom the default dashboard has to be got.
     * @return String The default dashboard name for the user.
     */
    public static String getUserDefaultDashboard(String user){
    		UserGroupManagerDaoImpl dao = new UserGroupManagerDaoImpl();
    		// Whatever the DAO returns, including null when there is no default, reaches the
    		// caller unchanged.
    		return dao.getUserDefaultDashboard(user);
    }

    /**
     * Get the default dashboard for a particular group.
     * @param group The group for whom the default dashboard has to be got.
     * @return String The default dashboard name for the group.
     */
    public static String getGroupDefaultDashboard(String group){
    		UserGroupManagerDaoImpl dao = new UserGroupManagerDaoImpl();
    		return dao.getGroupDefaultDashboard(group);
    }
    
    /**
     * Get the list of all group names.
     * @return List The list of all group names.
     */
    public static List getGroupNames() {
		UserGroupManagerDaoImpl dao = new UserGroupManagerDaoImpl();
		// No dashboard filter is applied here; every group name the DAO finds is returned.
		List result = dao.getGroupNames();
		return result;
}
}
