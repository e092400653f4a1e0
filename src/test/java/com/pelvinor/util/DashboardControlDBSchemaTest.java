/*
 * Runs DashboardControlDBSchema.init against the shared local database after deleting the default
 * dashboard, whose id is -1, and every row of the four widget tables. It then checks that init
 * stored one PORTAL_WIDGETS row per widget that DashboardService reports. It also expects exactly
 * one default dashboard with id -1 and at least one widget placed on it.
 */
package com.pelvinor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import com.pelvinor.sbm.bpmportal.service.DashboardService;

import org.junit.Test;

/** the start 027 BMDashboardSchemaConfig makes: init(logger) seeds the widgets and the default dashboard */
public class DashboardControlDBSchemaTest {

	/**
	 * Returns the first column of the first row, meant for single COUNT(*) queries.
	 */
	private static int count(Connection c, String sql) throws Exception {
		ResultSet rs = c.createStatement().executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void defaultDashboardAndItsWidgetsAreStored() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
			// The placements are deleted before the dashboard row they belong to.
			c.createStatement().execute("DELETE FROM PORTAL_DASHBOARD_WIDGETS WHERE DASHBOARD_ID = -1");
			c.createStatement().execute("DELETE FROM PORTAL_DASHBOARD WHERE DASHBOARD_ID = -1");
			for (String t : new String[] { "PORTAL_WIDGETS", "PORTAL_TASKANALYSIS_WIDGETS", "PORTAL_INSTANALYSIS_WIDGETS", "PORTAL_ALERTS_WIDGETS" })
				c.createStatement().execute("DELETE FROM " + t); // the widgets and their settings rows, made again below
			new DashboardControlDBSchema().init(DBUtil.getLogger());
			int widgets = DashboardService.getWidgets().size();
			assertTrue(widgets > 0);
			// Every widget DashboardService knows must have exactly one row.
			assertEquals(widgets, count(c, "SELECT COUNT(*) FROM PORTAL_WIDGETS"));
			assertEquals(1, count(c, "SELECT COUNT(*) FROM PORTAL_DASHBOARD WHERE DASHBOARD_ID = -1 AND IS_DEFAULT = 1"));
			assertTrue(count(c, "SELECT COUNT(*) FROM PORTAL_DASHBOARD_WIDGETS WHERE DASHBOARD_ID = -1") > 0);
		}
	}
}
