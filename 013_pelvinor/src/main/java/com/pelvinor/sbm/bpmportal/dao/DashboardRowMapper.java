/*
 * Maps one dashboard row to a Dashboard by column name, ignoring the row number.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.sbm.bpmportal.domain.Dashboard;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DashboardRowMapper implements RowMapper
{
	@Override
	public Object mapRow(ResultSet rs, int arg1) throws SQLException 
	{
		Dashboard dashboard = new Dashboard();
		dashboard.setId(rs.getLong("DASHBOARD_ID"));
		dashboard.setName(rs.getString("DASHBOARD_NAME"));
		dashboard.setDescription(rs.getString("DESCRIPTION"));
		dashboard.setTitle(rs.getString("TITLE"));
		dashboard.setUserId(rs.getString("USER_NAME"));
		dashboard.setLayoutType(rs.getInt("LAYOUT_TYPE"));
		// Only a stored 1 counts as true; NULL reads as 0 and so as false, just as a NULL
		// PARENT_ID reads as 0.
		dashboard.setDefault(rs.getInt("IS_DEFAULT") == 1);
		dashboard.setPublished(rs.getInt("IS_PUBLISHED") == 1);
		dashboard.setParentId(rs.getLong("PARENT_ID"));
		return dashboard;
	}
}
