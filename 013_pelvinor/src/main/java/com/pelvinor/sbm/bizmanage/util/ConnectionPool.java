/*
 * Hands out JDBC connections by asking DatabaseManager for the connection registered under the
 * name OEBPSPortals.
 */
package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.common.databases.DatabaseManager;

import java.sql.Connection;

/**
 * For BizManage, gets the connection.
 * 
 */
public class ConnectionPool {

	public static Connection getConnection() {
		return DatabaseManager.getConnection("OEBPSPortals");
	}
}
