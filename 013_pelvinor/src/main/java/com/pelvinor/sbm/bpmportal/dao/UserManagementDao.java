/*
 * Reads the user store over JDBC. It gathers organization names from both UMUSER and UMGROUP, and
 * reads the users, groups and queues of one organization. Each method builds a fresh JdbcTemplate
 * on the inherited data source, runs one parameterized query and maps each row through an
 * anonymous RowMapper, so no state is kept between calls. Groups and queues come from the same
 * UMGROUP rows and differ only in the domain type built.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.sbm.bpmportal.domain.Group;
import com.pelvinor.sbm.bpmportal.domain.Organization;
import com.pelvinor.sbm.bpmportal.domain.Queue;
import com.pelvinor.sbm.bpmportal.domain.User;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * Organizations, users, groups and queues of the JDBC user store (UMUSER, UMGROUP). An organization
 * is a value of ORGANIZATION_NAME; a queue is a group. Needs the data source set.
 */
public class UserManagementDao extends AbstractManagerDaoImpl implements IUserManagementDao {

	/**
	 * UNION drops duplicates, so a name used by both a user and a group appears once; null names
	 * are excluded on both sides.
	 */
	private static final String ORGANIZATIONS = "SELECT ORGANIZATION_NAME FROM UMUSER WHERE ORGANIZATION_NAME IS NOT NULL"
			+ " UNION SELECT ORGANIZATION_NAME FROM UMGROUP WHERE ORGANIZATION_NAME IS NOT NULL";

	public List<Organization> getOrganizations() {
		// ORDER BY 1 sorts on the single selected column, the organization name.
		return new JdbcTemplate(dataSource).query(ORGANIZATIONS + " ORDER BY 1", new RowMapper<Organization>() {
			public Organization mapRow(ResultSet rs, int row) throws SQLException {
				return new Organization(rs.getString(1));
			}
		});
	}

	/** The organization, or null when no user or group belongs to it. */
	public Organization getOrganization(String organizationName) {
		// Wrapping the union as a derived table lets one placeholder filter the combined names;
		// because UNION is distinct, at most one row can match.
		List<Organization> orgs = new JdbcTemplate(dataSource).query("SELECT o.ORGANIZATION_NAME FROM (" + ORGANIZATIONS
				+ ") o WHERE o.ORGANIZATION_NAME = ?", new Object[] { organizationName }, new RowMapper<Organization>() {
			public Organization mapRow(ResultSet rs, int row) throws SQLException {
				return new Organization(rs.getString(1));
			}
		});
		// An empty result means no user and no group carries the name.
		return orgs.isEmpty() ? null : orgs.get(0);
	}

	public List<User> getUsers(String organizationName) {
		// Bound as a parameter, a null organizationName compares as unknown under SQL rules, so
		// the result is an empty list rather than an error.
		return new JdbcTemplate(dataSource).query("SELECT USER_NAME, ORGANIZATION_NAME FROM UMUSER WHERE ORGANIZATION_NAME = ? ORDER BY USER_NAME",
				new Object[] { organizationName }, new RowMapper<User>() {
			public User mapRow(ResultSet rs, int row) throws SQLException {
				return new User(rs.getString(1), rs.getString(2));
			}
		});
	}

	public List<Group> getGroups(String organizationName) {
		return new JdbcTemplate(dataSource).query("SELECT GROUP_NAME, ORGANIZATION_NAME FROM UMGROUP WHERE ORGANIZATION_NAME = ? ORDER BY GROUP_NAME",
				new Object[] { organizationName }, new RowMapper<Group>() {
			public Group mapRow(ResultSet rs, int row) throws SQLException {
				return new Group(rs.getString(1), rs.getString(2));
			}
		});
	}

	public List<Queue> getQueues(String organizationName) {
		// Same statement as getGroups; each UMGROUP row is built as a Queue instead of a Group.
		return new JdbcTemplate(dataSource).query("SELECT GROUP_NAME, ORGANIZATION_NAME FROM UMGROUP WHERE ORGANIZATION_NAME = ? ORDER BY GROUP_NAME",
				new Object[] { organizationName }, new RowMapper<Queue>() {
			public Queue mapRow(ResultSet rs, int row) throws SQLException {
				return new Queue(rs.getString(1), rs.getString(2));
			}
		});
	}
}
