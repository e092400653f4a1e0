/*
 * Reads and rewrites the links between portal dashboards and users or groups, stored as attribute
 * rows in USERATTR and GROUPATTR whose name is "dashboard" followed by the dashboard id. Each
 * method opens a JdbcTemplate over the shared data source, builds its SQL in a StringBuffer and
 * maps rows through one of the inner RowMapper classes. The read queries join the attribute value
 * to PORTAL_DASHBOARD by turning the numeric id into text with a function chosen from
 * DatabaseManager.getDBMSName(), and they return "id|name" strings. The two update methods first
 * work out which stored links to drop and which names to add, then run one batch delete followed
 * by one batch insert.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.sbm.util.SBMUtil;
import com.zalrador.userManager.UserManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class UserGroupManagerDaoImpl implements UserGroupManagerDao {
	/**
	 * Looked up by the name "OEBPSPortals" when the instance is created; each method builds a
	 * fresh JdbcTemplate on it, so no template state is shared between calls.
	 */
	private DataSource dataSource = DatabaseManager.getDataSource("OEBPSPortals");
	/**
	 * Prefix of the attribute names that link a user or group to a dashboard: dashboard id 7 is
	 * stored as ATTR_NAME "dashboard7", and the read queries also match any name starting with
	 * this prefix.
	 */
	public static final String DASHBOARD_PREFIX = "dashboard";
	/**
	 * Static, so its value applies to every instance; when true, the query builders append an
	 * extra clause after their dialect or user-name clause, and the batch setters look ids up
	 * through UserManager even when the preloaded map has them.
	 */
	public static boolean flag = false;

	/**
	 * Returns the user names holding the attribute for dashboard id; dashboardName plays no part
	 * in the query. For id 7 the bound parameter is "dashboard7", and the result is an empty list
	 * when no user has it.
	 */
	public List getDashboardUsersInfo(final long id, final String dashboardName) {
		JdbcTemplate tmpl = new JdbcTemplate(dataSource);
		
		StringBuffer query = new StringBuffer();
		query.append("SELECT USER_NAME FROM UMUSER u,USERATTR a WHERE ");
		query.append("u.USER_ID = a.USER_ID AND ATTR_NAME = ?");
		String attrValue = DASHBOARD_PREFIX+id;
		Object[] args = {attrValue};
		RowMapper mapper = this.new UserNameRowMapper();
		List userNames = tmpl.query(query.toString(),args,mapper);
		return userNames;
	}
	
	/**
	 * Follows the user's "defaultdashboard" attribute to its PORTAL_DASHBOARD row and returns it
	 * as "id|name", or null when nothing matches; if several rows match, the first row the
	 * database returns is used.
	 */
	public String getUserDefaultDashboard(String userName){
		JdbcTemplate tmpl = new JdbcTemplate(dataSource);
		StringBuffer query = new StringBuffer();
		query.append("SELECT DASHBOARD_NAME,DASHBOARD_ID FROM UMUSER u,USERATTR a,PORTAL_DASHBOARD d WHERE ");
		query.append("u.USER_ID = a.USER_ID AND a.ATTR_NAME = 'defaultdashboard' ");
		// ATTR_VALUE holds text and DASHBOARD_ID is numeric, so the id is converted to a string in
		// the dialect of the configured DBMS before comparing; any unrecognised DBMS name falls
		// back to TO_CHAR.
		if ("oracle".equalsIgnoreCase(DatabaseManager.getDBMSName())) {
			query.append("AND a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID) ");
			if(flag)
				query.append("AND a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID) ");
		}		
		else if("mssqlserver".equalsIgnoreCase(DatabaseManager.getDBMSName()) || "sybase".equalsIgnoreCase(DatabaseManager.getDBMSName())) { 
			query.append("AND a.ATTR_VALUE = CONVERT(VARCHAR(25),d.DASHBOARD_ID) ");
			if(flag)
				query.append("AND a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID) ");
		}
		else if ("ibmdb2".equalsIgnoreCase(DatabaseManager.getDBMSName())) {
			query.append("AND a.ATTR_VALUE = CHAR(d.DASHBOARD_ID) ");
			if(flag)
				query.append("AND a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID) ");
		}
		else if ("openedge".equalsIgnoreCase(DatabaseManager.getDBMSName())){
			query.append("AND a.ATTR_VALUE = CAST(d.DASHBOARD_ID AS VARCHAR(20)) ");
			if(flag)
				query.append("AND a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID) ");
		}
		else
			query.append("AND a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID) ");
		// In case-sensitive mode the stored name is compared as is; otherwise the column is
		// lowercased in SQL and the bound value is lowercased in Java, so both sides must take the
		// same branch.
		if(SBMUtil.self().USRMGR_CASE_SENSITIVE){
			query.append("AND u.USER_NAME = ?");
			if(flag)
				query.append("AND LOWER(u.USER_NAME) = ?");
		}else //Case insensitive user manager
			query.append("AND LOWER(u.USER_NAME) = ?");
		
		// Example: "Alice" is bound as "alice" when the user manager is case-insensitive; a null
		// userName throws NullPointerException in that mode from toLowerCase.
		Object[] args = {SBMUtil.self().USRMGR_CASE_SENSITIVE ? userName : userName.toLowerCase()};
		RowMapper mapper = this.new DashboardNameIdRowMapper();
		List dashboardDetails = tmpl.query(query.toString(),args,mapper);
		if(dashboardDetails == null || dashboardDetails.size() == 0)
			return null;
		return (String)dashboardDetails.get(0);
		
	}

	/**
	 * Lists the dashboards the user holds a "dashboard..." attribute for, plus the dashboard with
	 * id -1, which the OR clause returns for any user with at least one USERATTR row; DISTINCT
	 * removes the repeats the join produces. Entries are "id|name" strings.
	 */
	public List getUserDashboardInfo(String userName) {
		JdbcTemplate tmpl = new JdbcTemplate(dataSource);
		StringBuffer query = new StringBuffer();
		query.append("SELECT DISTINCT DASHBOARD_NAME,DASHBOARD_ID FROM UMUSER u,USERATTR a,PORTAL_DASHBOARD d WHERE ");
		query.append("u.USER_ID = a.USER_ID ");
		if(SBMUtil.self().USRMGR_CASE_SENSITIVE){
			query.append("AND u.USER_NAME = ? ");
			if(flag)
				query.append("AND LOWER(u.USER_NAME) = ? ");
		}else //Case insensitive user manager
			query.append("AND LOWER(u.USER_NAME) = ? ");
		// Opens two parentheses: each dialect branch closes the inner one after its comparison and
		// the OR clause closes the outer one, so any edited branch must keep its extra ')'.
		query.append("AND ((a.ATTR_NAME LIKE 'dashboard%' AND ");
		if ("oracle".equalsIgnoreCase(DatabaseManager.getDBMSName())) {
			query.append("a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID)) ");
			if(flag)
				query.append("a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID)) ");
		}		
		else if("mssqlserver".equalsIgnoreCase(DatabaseManager.getDBMSName()) || "sybase".equalsIgnoreCase(DatabaseManager.getDBMSName())) { 
			query.append("a.ATTR_VALUE = CONVERT(VARCHAR(25),d.DASHBOARD_ID)) ");
			if(flag)
				query.append("a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID)) ");
		}
		else if ("ibmdb2".equalsIgnoreCase(DatabaseManager.getDBMSName())) {
			query.append("a.ATTR_VALUE = CHAR(d.DASHBOARD_ID)) ");
			if(flag)
				query.append("a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID)) ");
		}
		else if ("openedge".equalsIgnoreCase(DatabaseManager.getDBMSName())){
			query.append(" a.ATTR_VALUE = CAST(d.DASHBOARD_ID AS VARCHAR(20))) ");
			if(flag)
				query.append("a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID)) ");
		}
		else
			query.append("a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID)) ");
		query.append("OR d.DASHBOARD_ID = -1)");
		Object[] args = {SBMUtil.self().USRMGR_CASE_SENSITIVE ? userName : userName.toLowerCase()};
		RowMapper mapper = this.new DashboardNameIdRowMapper();
		List dashboardDetails = tmpl.query(query.toString(),args,mapper);
		return dashboardDetails;
	}
	
	/**
	 * Group counterpart of the user lookup above: for id 7 it returns the names of groups holding
	 * "dashboard7", with dashboardName not used.
	 */
	public List getDashboardGroupsInfo(long id, final String dashboardName) {
		JdbcTemplate tmpl = new JdbcTemplate(dataSource);
		
		StringBuffer query = new StringBuffer();
		query.append("SELECT GROUP_NAME FROM UMGROUP g,GROUPATTR a WHERE ");
		query.append("g.GROUP_ID = a.GROUP_ID AND ATTR_NAME = ?");
		String attrValue = DASHBOARD_PREFIX+id ;
		Object[] args = {attrValue};
		RowMapper mapper = this.new GroupNameRowMapper();
		List groupNames = tmpl.query(query.toString(),args,mapper);
		return groupNames;
	}
	
	/**
	 * Group counterpart of the default-dashboard lookup; the group name is matched exactly, with
	 * no case folding, whatever the user manager's case setting.
	 */
	public String getGroupDefaultDashboard(String groupName){
		JdbcTemplate tmpl = new JdbcTemplate(dataSource);
		StringBuffer query = new StringBuffer();
		query.append("SELECT DASHBOARD_NAME,DASHBOARD_ID FROM UMGROUP u,GROUPATTR a,PORTAL_DASHBOARD d WHERE ");
		query.append("u.GROUP_ID = a.GROUP_ID AND a.ATTR_NAME = 'defaultdashboard' ");
		if ("oracle".equalsIgnoreCase(DatabaseManager.getDBMSName())) {
			query.append("AND a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID) ");
			if(flag)
				query.append("AND a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID) ");
		}		
		else if("mssqlserver".equalsIgnoreCase(DatabaseManager.getDBMSName()) || "sybase".equalsIgnoreCase(DatabaseManager.getDBMSName())) { 
			query.append("AND a.ATTR_VALUE = CONVERT(VARCHAR(25),d.DASHBOARD_ID) ");
			if(flag)
				query.append("AND a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID) ");
		}
		else if ("ibmdb2".equalsIgnoreCase(DatabaseManager.getDBMSName())) {
			query.append("AND a.ATTR_VALUE = CHAR(d.DASHBOARD_ID) ");
			if(flag)
				query.append("AND a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID) ");
		}
		else if ("openedge".equalsIgnoreCase(DatabaseManager.getDBMSName())){
			query.append(" AND a.ATTR_VALUE = CAST(d.DASHBOARD_ID AS VARCHAR(20)) ");
			if(flag)
				query.append("AND a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID) ");
		}
		else
			query.append("AND a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID) ");
		query.append("AND u.GROUP_NAME = ?");
		Object[] args = {groupName};
		RowMapper mapper = this.new DashboardNameIdRowMapper();
		List dashboardDetails = tmpl.query(query.toString(),args,mapper);
		if(dashboardDetails == null || dashboardDetails.size() == 0)
			return null;
		return (String)dashboardDetails.get(0);
		
	}

	/**
	 * Same result shape and id -1 rule as the user dashboard list, with the group name matched
	 * exactly.
	 */
	public List getGroupDashboardInfo(String groupName) {
		JdbcTemplate tmpl = new JdbcTemplate(dataSource);
		StringBuffer query = new StringBuffer();
		query.append("SELECT DISTINCT DASHBOARD_NAME,DASHBOARD_ID FROM UMGROUP u,GROUPATTR a,PORTAL_DASHBOARD d WHERE ");
		query.append("u.GROUP_ID = a.GROUP_ID AND u.GROUP_NAME = ? AND ((a.ATTR_NAME LIKE 'dashboard%' AND ");
		if ("oracle".equalsIgnoreCase(DatabaseManager.getDBMSName())) {
			query.append("a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID)) ");
			if(flag)
				query.append("a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID)) ");
		}		
		else if("mssqlserver".equalsIgnoreCase(DatabaseManager.getDBMSName()) || "sybase".equalsIgnoreCase(DatabaseManager.getDBMSName())) { 
			query.append("a.ATTR_VALUE = CONVERT(VARCHAR(25),d.DASHBOARD_ID)) ");
			if(flag)
				query.append("a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID)) ");
		}
		else if ("ibmdb2".equalsIgnoreCase(DatabaseManager.getDBMSName())) {
			query.append("a.ATTR_VALUE = CHAR(d.DASHBOARD_ID)) ");
			if(flag)
				query.append("a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID)) ");
		}
		else if ("openedge".equalsIgnoreCase(DatabaseManager.getDBMSName())){
			query.append("a.ATTR_VALUE = CAST(d.DASHBOARD_ID AS VARCHAR(20))) ");
			if(flag)
				query.append("a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID)) ");
		}
		else
			query.append("a.ATTR_VALUE = TO_CHAR(d.DASHBOARD_ID)) ");
		query.append("OR d.DASHBOARD_ID = -1)");
		Object[] args = {groupName};
		RowMapper mapper = this.new DashboardNameIdRowMapper();
		List dashboardDetails = tmpl.query(query.toString(),args,mapper);
		return dashboardDetails;
	}
	
	/**
	 * Makes the set of users linked to dashboard id match userNames: linked users still listed are
	 * kept, linked users not listed lose their attribute row, and listed users not yet linked gain
	 * one. The caller's userNames list is modified, since names already linked are removed from
	 * it.
	 */
	public void updateDashboardUsersInfo(long id, final String dashboardName,
			List userNames) {
		JdbcTemplate tmpl = new JdbcTemplate(dataSource);
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT USER_NAME FROM UMUSER u,USERATTR a WHERE ");
		sb.append("u.USER_ID = a.USER_ID AND ATTR_NAME = ?");
		String attrValue = DASHBOARD_PREFIX+id;
		Object[] args = {attrValue};
		RowMapper mapper = this.new UserNameRowMapper();
		List deleteList = tmpl.query(sb.toString(),args,mapper);
		// Walks backwards so removing index i does not shift entries still to be visited. Example:
		// stored [a, b] and requested [b, c] leave deleteList [a] and userNames [c];
		// remove(Object) drops only the first copy of a repeated name.
		for(int i = deleteList.size()-1 ; i>= 0; i--){
			if(userNames.contains((String)deleteList.get(i))){
				userNames.remove((String)deleteList.get(i));
				deleteList.remove(i);
			}
		}
		// Name-to-id map of every user, loaded once so the batch setters need no query per row for
		// known names; if two rows share a name, the one read last wins.
		Map userData = new HashMap();
		sb = new StringBuffer("");
		sb.append("SELECT USER_NAME,USER_ID FROM UMUSER ");
		List results = tmpl.query(sb.toString(), new UserRowMapper());
		if (results!=null && results.size()>0) {
			Map resultMap;
			for (int i=0;i<results.size();i++) {
				resultMap=(Map)results.get(i);
				if (resultMap!=null && resultMap.get("USER_NAME")!=null) {
					userData.put(resultMap.get("USER_NAME"),resultMap.get("USER_ID"));
				}
			}
		}	
		// Final copies that the anonymous batch setters below capture.
		final List finalList1 = deleteList;
		final long dashboardId = id;
		String deleteSql = "";
		Map userDataDel=null;
		sb = new StringBuffer("");
		sb.append("DELETE FROM USERATTR WHERE USER_ID = ? AND ATTR_NAME = ?");
		deleteSql = sb.toString();
			// Batch size equals the number of names to unlink; each row binds the user id, taken
			// from the preloaded map or else from UserManager.getUserIDInDB, and the
			// "dashboard<id>" attribute name.
			BatchPreparedStatementSetter pss = new BatchPreparedStatementSetter() {
				public int getBatchSize() {
					if (finalList1!=null)
						return finalList1.size();
					else
						return 0;
				}
				public void setValues(PreparedStatement ps, int i) throws SQLException {
					String userName = (String)finalList1.get(i);
					long userId = -1;
					if (userData.get(userName)!=null) {
						Long tmpLong = (Long)(userData.get(userName));
						userId=tmpLong.longValue();
						if (flag)
							userId=UserManager.getUserIDInDB(userName);
					}else
						userId=UserManager.getUserIDInDB(userName);
					
					String attrValue = DASHBOARD_PREFIX+dashboardId ;
					try {
						if (userId != -1) {
							ps.setLong(1, userId);
							ps.setString(2, attrValue);
						}
					} catch (SQLException e) {
						throw e;
					}
				}
			};	
			// Runs the delete batch before the insert batch is built; each is a separate
			// batchUpdate call on the same template.
			tmpl.batchUpdate(deleteSql,pss);	
		// Only names that resolve to an id get an insert row, so every batch row has all of its
		// parameters bound.
		final List finalList = new ArrayList();
		for (int j = 0; j < userNames.size(); j++) {
			String name = (String)userNames.get(j);
			if (userData.get(name) != null || UserManager.getUserIDInDB(name) != -1)
				finalList.add(name);
		}
		String sql = "";
		sb = new StringBuffer("");
		sb.append("INSERT INTO USERATTR (");
		sb.append("USER_ID,ATTR_NAME,ATTR_VALUE");
		sb.append(") VALUES (?,?,?)");
		Map userDataNew=null;
		sql = sb.toString();
				// Each insert row stores ATTR_NAME "dashboard<id>" and ATTR_VALUE as the bare id
				// text, e.g. id 12 gives ("dashboard12", "12"), which is the form the read queries
				// compare with the converted DASHBOARD_ID.
				BatchPreparedStatementSetter pss1 = new BatchPreparedStatementSetter() {
					public int getBatchSize() {
						if (finalList!=null)
							return finalList.size();
						else
							return 0;
					}
					public void setValues(PreparedStatement ps, int i) throws SQLException {
							String userName = (String)finalList.get(i);
							long userId = -1;
							if (userData.get(userName)!=null) {
								Long tmpLong = (Long)(userData.get(userName));
								userId=tmpLong.longValue();
								if (flag)
									userId=UserManager.getUserIDInDB(userName);
							}else
								userId=UserManager.getUserIDInDB(userName);
							
						String attrValue = DASHBOARD_PREFIX+dashboardId ;	
						try {
							if (userId != -1) {
								ps.setLong(1, userId);
								ps.setString(2, attrValue);
								ps.setString(3, String.valueOf(dashboardId));
							}
						} catch (SQLException e) {
							throw e;
						}
					}
				};

				tmpl.batchUpdate(sql, pss1);
	}

	/**
	 * Same unlink and link procedure as the user update, applied to GROUPATTR, with ids resolved
	 * through the GROUP_NAME map or UserManager.getGroupIDInDB; the caller's groupNames list is
	 * trimmed the same way.
	 */
	public void updateDashboardGroupsInfo(long id, final String dashboardName,
			List groupNames) {
		JdbcTemplate tmpl = new JdbcTemplate(dataSource);
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT GROUP_NAME FROM UMGROUP u,GROUPATTR a WHERE ");
		sb.append("u.GROUP_ID = a.GROUP_ID AND ATTR_NAME = ?");
		String attrValue = DASHBOARD_PREFIX+id;
		Object[] args = {attrValue};
		RowMapper mapper = this.new GroupNameRowMapper();
		List deleteList = tmpl.query(sb.toString(),args,mapper);
		// Backward walk for the same reason as in the user update: removing index i leaves earlier
		// indexes unchanged.
		for(int i = deleteList.size()-1 ; i>= 0; i--){
			if(groupNames.contains((String)deleteList.get(i))){
				groupNames.remove((String)deleteList.get(i));
				deleteList.remove(i);
			}
		}
		// Holds every group name mapped to its GROUP_ID as a Long, the type the setters cast to.
		Map groupData = new HashMap();
		sb = new StringBuffer("");
		sb.append("SELECT GROUP_NAME,GROUP_ID FROM UMGROUP ");
		List results = tmpl.query(sb.toString(), new GroupRowMapper());
		if (results!=null && results.size()>0) {
			Map resultMap;
			for (int i=0;i<results.size();i++) {
				resultMap=(Map)results.get(i);
				if (resultMap!=null && resultMap.get("GROUP_NAME")!=null) {
					groupData.put(resultMap.get("GROUP_NAME"),resultMap.get("GROUP_ID"));
				}
			}
		}	
		final List finalList1 = deleteList;
		final long dashboardId = id;
		String deleteSql = "";
		Map groupDataDel=null;
		sb = new StringBuffer("");
		sb.append("DELETE FROM GROUPATTR WHERE GROUP_ID = ? AND ATTR_NAME = ?");
		deleteSql = sb.toString();
			BatchPreparedStatementSetter pss = new BatchPreparedStatementSetter() {
				public int getBatchSize() {
					if (finalList1!=null)
						return finalList1.size();
					else
						return 0;
				}
				public void setValues(PreparedStatement ps, int i) throws SQLException {
					String groupName = (String)finalList1.get(i);
					long groupId = -1;
					if (groupData.get(groupName)!=null) {
						Long tmpLong = (Long)(groupData.get(groupName));
						groupId=tmpLong.longValue();
						if (flag)
							groupId=UserManager.getGroupIDInDB(groupName);
					}else
						groupId=UserManager.getGroupIDInDB(groupName);
					String attrValue = DASHBOARD_PREFIX+dashboardId ;
					try {
						if (groupId != -1) {
							ps.setLong(1, groupId);
							ps.setString(2, attrValue);
						}
					} catch (SQLException e) {
						throw e;
					}
				}
			};	
			tmpl.batchUpdate(deleteSql,pss);	
		// Keeps only groups the map or UserManager can resolve, so each insert row gets its
		// parameters bound.
		final List finalList = new ArrayList();
		for (int j = 0; j < groupNames.size(); j++) {
			String name = (String)groupNames.get(j);
			if (groupData.get(name) != null || UserManager.getGroupIDInDB(name) != -1)
				finalList.add(name);
		}
		String sql = "";
		sb = new StringBuffer("");
		sb.append("INSERT INTO GROUPATTR (");
		sb.append("GROUP_ID,ATTR_NAME,ATTR_VALUE");
		sb.append(") VALUES (?,?,?)");
		Map groupDataNew=null;
		sql = sb.toString();
				BatchPreparedStatementSetter pss1 = new BatchPreparedStatementSetter() {
					public int getBatchSize() {
						if (finalList!=null)
							return finalList.size();
						else
							return 0;
					}
					public void setValues(PreparedStatement ps, int i) throws SQLException {
							String groupName = (String)finalList.get(i);
							long groupId = -1;
							if (groupData.get(groupName)!=null) {
								Long tmpLong = (Long)(groupData.get(groupName));
								groupId=tmpLong.longValue();
								if (flag)
									groupId=UserManager.getGroupIDInDB(groupName);
							}else
								groupId=UserManager.getGroupIDInDB(groupName);
						String attrValue = DASHBOARD_PREFIX+dashboardId ;	
						try {
							if (groupId != -1) {
								ps.setLong(1, groupId);
								ps.setString(2, attrValue);
								ps.setString(3, String.valueOf(dashboardId));
							}
						} catch (SQLException e) {
							throw e;
						}
					}
				};
				
				tmpl.batchUpdate(sql, pss1);
	}
	
	/**
	 * Returns the name of every group with any "dashboard..." attribute, once per matching
	 * attribute row: without DISTINCT, a group linked to three dashboards appears three times.
	 */
	public List getGroupNames() {
		JdbcTemplate tmpl = new JdbcTemplate(dataSource);
		
		StringBuffer query = new StringBuffer();
		query.append("SELECT GROUP_NAME FROM UMGROUP u,GROUPATTR a WHERE ");
		query.append("u.GROUP_ID = a.GROUP_ID AND ATTR_NAME LIKE 'dashboard%'");
		RowMapper mapper = this.new GroupNameRowMapper();
		List groupNames = tmpl.query(query.toString(),mapper);
		return groupNames;
	}
	
	/**
	 * Encodes a row as "id|name", e.g. 12 and "Sales" give "12|Sales"; the id comes first, so the
	 * first '|' separates it even when the name contains one.
	 */
	class DashboardNameIdRowMapper implements RowMapper{public Object mapRow(ResultSet rs, int i)throws SQLException {
		return rs.getLong("DASHBOARD_ID")+"|"+rs.getString("DASHBOARD_NAME");
		}
	}
	class UserNameRowMapper implements RowMapper{
		public Object mapRow(ResultSet rs, int i)
		throws SQLException {
			return rs.getString("USER_NAME");
		}
	}
	
	class GroupNameRowMapper implements RowMapper{
		public Object mapRow(ResultSet rs, int i)
		throws SQLException {
			return rs.getString("GROUP_NAME");
		}
	}
	
	/**
	 * Wraps each UMUSER row in a map keyed by column name, boxing the id as a Long so the batch
	 * setters can cast it back.
	 */
	class UserRowMapper implements RowMapper {
		public Object mapRow(ResultSet rs, int i)
		throws SQLException {
			Map data = new HashMap();
			data.put("USER_ID",new Long(rs.getLong("USER_ID")));
			data.put("USER_NAME",rs.getString("USER_NAME"));
			return data;
		}
	}
	
	/**
	 * Group counterpart of the user row mapper, read by the group update's name-to-id map.
	 */
	class GroupRowMapper implements RowMapper {
		public Object mapRow(ResultSet rs, int i)
		throws SQLException {
			Map data = new HashMap();
			data.put("GROUP_ID",new Long(rs.getLong("GROUP_ID")));
			data.put("GROUP_NAME",rs.getString("GROUP_NAME"));
			return data;
		}
	}
}
