/*
 * Maps one dashboard-widget row to a DashboardWidget by column name: its ids, name, application
 * name, title, description, and grid row, column and height.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.sbm.bpmportal.domain.DashboardWidget;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DashboardWidgetRowMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int arg1) throws SQLException {
		DashboardWidget dchWidget = new DashboardWidget();
		// getLong and getInt return 0 for SQL NULL, so a missing id, position or height becomes 0
		// rather than null.
		dchWidget.setDashboardWidgetId(rs.getLong("DASHBOARD_WIDGET_ID"));
		dchWidget.setDashboardId(rs.getLong("DASHBOARD_ID"));
		dchWidget.setWidgetId(rs.getLong("WIDGET_ID"));
		dchWidget.setDashboardWidgetName(rs.getString("DASHBOARD_WIDGET_NAME"));
		dchWidget.setDashboardWidgetAppName(rs.getString("DASHBOARD_WIDGET_APPNAME"));
		dchWidget.setDashboardWidgetTitle(rs.getString("DASHBOARD_WIDGET_TITLE"));
		dchWidget.setDashboardWidgetDesc(rs.getString("DASHBOARD_WIDGET_DESCRIPTION"));
		dchWidget.setDashboardWidgetRow(rs.getInt("DASHBOARD_WIDGET_ROW"));
		dchWidget.setDashboardWidgetColumn(rs.getInt("DASHBOARD_WIDGET_COLUMN"));
		dchWidget.setDashboardWidgetHeight(rs.getInt("DASHBOARD_WIDGET_HEIGHT"));
		return dchWidget;
	}

}
