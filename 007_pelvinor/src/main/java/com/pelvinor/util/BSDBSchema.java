/*
 * Drops or creates the BizSolo tables by running one named SQL script from a directory the caller
 * gives. Both public methods go through runScript, so their logging and error handling match.
 */
package com.pelvinor.util;

import java.sql.Connection;

public class BSDBSchema {

	public static final String DROP_FILE = "BizSoloDrop.sql";
	public static final String CREATE_FILE = "BizSoloCreate.sql";

	public BSDBSchema() {
	}
	
	public static void drop(Connection conn, String scriptDir) {
		String infoMsg = "\tDropping BizSolo tables..";
		runScript(conn, scriptDir, DROP_FILE, infoMsg);
	}
	
	public static void create(Connection conn, String scriptDir) {
		String infoMsg = "\tCreating BizSolo tables..";
		runScript(conn, scriptDir, CREATE_FILE, infoMsg);
	}

	/**
	 * A null infoMsg skips the progress message. Exceptions are printed and logged as fatal, not
	 * rethrown.
	 */
	private static void runScript(Connection conn, String scriptDir, String scriptName, String infoMsg) {
		try {
			if (infoMsg != null) {
				DBUtil.getLogger().info(infoMsg);
				System.out.println(infoMsg);
			}
			DBUtil.executeFile(scriptDir, scriptName, conn,false);
		} catch (Exception ex) {
			String msg1 = "Exception while executing SQL file:";
			String msg2 = ex.getMessage();
			System.out.println(msg1);
			System.out.println(msg2);
			DBUtil.getLogger().fatal(msg1);
			DBUtil.getLogger().fatal(msg2);
		}
	}

}
