/*
 * Runs the shipped madapter.sql, drops SBM_MESSAGES and reruns the script with force set to
 * "true". The statement for the table that still exists fails, yet the later statements still run,
 * so the dropped table must be back.
 */
package com.pelvinor.sbm.adapters.framework.async.util;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.Test;

public class SQLScriptRunnerTest {

	@Test
	public void shippedScriptCreatesSbmMessagesAndForceGoesOnAfterAFailure() throws Exception {
		SQLScriptRunner.main(new String[] {"madapter.sql"});
		Connection c = SBMDatabase.self().getConnection();
		try {
			c.createStatement().execute("DROP TABLE SBM_MESSAGES");
			// ADAPTER_MAP_REPOSITORY stands already: its statement fails, the next one still runs
			SQLScriptRunner.main(new String[] {"madapter.sql", "true"});
			// The table is looked up in lower case; the assertion needs the catalogue to hold it
			// under that name.
			assertTrue(c.getMetaData().getTables(null, null, "sbm_messages", null).next());
		} finally {
			c.close();
		}
	}
}
