/*
 * Holds the one JDBC connection that the BizPulse migration classes share, with its commit and
 * rollback. The init flag makes repeated init calls reuse the open connection, and close clears
 * the flag so a later init opens a new one.
 */
package com.pelvinor.sbm.migration.bizpulse;

import com.pelvinor.sbm.migration.common.MigrationUtil;

import java.sql.Connection;

public class BPMigrationUtil {

	static Connection conn = null;
	private static boolean init = false;

	public static void init() throws Exception {
		if (init) return;

		MigrationUtil.init();
		conn = MigrationUtil.createConnection(2);

		// Set Connection to manual commit on all databases except SYBASE
		if (!"sybase".equals(MigrationUtil.database)) {
			conn.setAutoCommit(false);
		}

		init = true;
	}

	public static void close(){
		if(!init) return;
		init = false;
		MigrationUtil.closeConnection(conn);
	}

	static void commitChanges() throws Exception{
		// The null check makes commit and rollback do nothing before init has run.
		if(conn != null){
			conn.commit();
		}
	}

	static void rollbackChanges() throws Exception{
		if(conn != null){
			conn.rollback();
		}
	}
}
