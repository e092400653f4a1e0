package com.galletro.oebps.migration.bizpulse;

import com.pelvinor.sbm.migration.common.MigrationUtil;

import java.sql.Connection;

/**
 * This class provides utility methods for SBM Migration utility
 *
 */
public class BPMigrationUtil {

static Connection conn = null;
private static boolean init = false;


/**
 * Returns at once on repeated calls until close() clears the flag. Auto-commit is turned off
 * except on Sybase, so commitChanges and rollbackChanges control the work.
 */
public static void init() throws Exception {
		
	if(init)
		return;
	MigrationUtil.init();
	conn = MigrationUtil.createConnection(2);
    if (!"sybase".equals(MigrationUtil.database))
      conn.setAutoCommit(false);
	init = true;
}

/** closes connection. */
public static void close() {
	if(!init)
		return;
	// The flag is cleared first, so a later init() opens a new connection.
	init = false;
	MigrationUtil.closeConnection(conn);
}

/** commit changes to database. */
static void commitChanges() throws Exception {
	if(conn != null)
		conn.commit();
}

/** rollback changes to database. */
static void rollbackChanges() throws Exception {
	if(conn != null)
		conn.rollback();
}
}
