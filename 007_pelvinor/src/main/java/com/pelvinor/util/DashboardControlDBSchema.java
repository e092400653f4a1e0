/*
 * Seeds the dashboard tables: init passes the logger to DashboardDBSchema, which loads the widgets
 * and then writes the default dashboard rows.
 */
package com.pelvinor.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

public class DashboardControlDBSchema {

	public DashboardControlDBSchema() {
		super();
	}

	public void init(SBMLogger logger) {
		DashboardDBSchema.init(logger);
		DashboardDBSchema.createDefaultDashboard();
	}

	public static void main(String[] args) {
	}
}
