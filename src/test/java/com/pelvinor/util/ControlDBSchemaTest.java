/*
 * Covers two paths of the schema tool: DBUtil.executeBulk on a script whose statements span
 * several lines, and ControlDBSchema's main run in a child JVM against a freshly recreated
 * database. run starts that JVM with a temporary folder ahead of the class path, so the tool finds
 * the copy of oebpsdb.properties placed there, which points at the test database. run writes the
 * prompt answers to the tool's standard input and returns all its output. table checks through
 * JDBC metadata whether a table exists, and the second test checks the tables after each run.
 */
package com.pelvinor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The DB setup tool, run as a user runs it (own JVM), on a database of its own so the shared one is left alone. */
public class ControlDBSchemaTest {

	/**
	 * Separate database that the second test drops and recreates on each run.
	 */
	private static final String DB = "sbm_ctltest";

	private static String run(File conf, String answers, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Dsbm.home=" + System.getProperty("sbm.home", "."), "-cp",
				conf.getPath() + File.pathSeparator + System.getProperty("java.class.path"), ControlDBSchema.class.getName()));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// Answers are written and the stream closed before the output is read, so the tool reaches
		// end of input after the last answer instead of waiting for more.
		try (OutputStream in = p.getOutputStream()) {
			in.write(answers.getBytes(StandardCharsets.UTF_8));
		}
		// All output is read before waiting, so the tool cannot stall on a full output pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Fails only if the tool is still running after 120 seconds; its exit code is not checked,
		// only the tables it leaves.
		assertTrue("tool did not end", p.waitFor(120, TimeUnit.SECONDS));
		return out;
	}

	/**
	 * getTables matches the name as given, so callers pass lower-case names, the form PostgreSQL
	 * stores for unquoted identifiers.
	 */
	private static boolean table(String name) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + DB, "postgres", "")) {
			return c.getMetaData().getTables(null, null, name, null).next();
		}
	}

	@Test
	public void scriptStatementsOverSeveralLinesRun() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "")) {
			// Both statements span two lines, and an indented comment line containing a semicolon
			// sits between them; a count of 1 shows both statements ran. The temporary table lasts
			// only as long as this connection.
			DBUtil.executeBulk(new StringReader("CREATE TEMP TABLE\nbulk_lines (id INTEGER);\n  -- a note; indented\n"
					+ "INSERT INTO bulk_lines\nVALUES (1);\n"), c, false);
			ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM bulk_lines");
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
	}

	@Test
	public void componentTablesAreMadeOnYesLeftOnNoAndCleanRemovesThem() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "")) {
			// Done over the postgres database because the database being dropped cannot be the
			// connected one; each run starts from an empty database.
			c.createStatement().execute("DROP DATABASE IF EXISTS " + DB);
			c.createStatement().execute("CREATE DATABASE " + DB);
		}
		File conf = Files.createTempDirectory("oebpsconf").toFile();
		Properties db = new Properties();
		// The shipped properties are loaded and only the PostgreSQL URL is changed before the copy
		// is written.
		try (InputStream in = ClassLoader.getSystemResourceAsStream("oebpsdb.properties")) {
			db.load(in);
		}
		db.setProperty("oebps.db.postgresql.url", "jdbc:postgresql://127.0.0.1:5432/" + DB);
		try (OutputStream out = Files.newOutputStream(new File(conf, "oebpsdb.properties").toPath())) {
			db.store(out, null);
		}
		// Ten yes answers, one per line, to feed the tool's prompts.
		String yes = "y\ny\ny\ny\ny\ny\ny\ny\ny\ny\n";

		// A no answer must leave the database without the component's tables.
		String out = run(conf, "n\n", "SBM", "-c", "Event");
		assertFalse(out, table("sbm_test"));
		out = run(conf, yes, "SBM", "-c", "Event");
		assertTrue(out, table("sbm_test") && table("sbmservices") && table("bizevent") && table("sbm_channel")
				&& table("bizstoreeventcounter") && table("bizpulseeventcounter"));
		out = run(conf, yes, "SBM", "-c", "Archiver");
		assertTrue(out, table("archiver_sequence") && table("arcs_job_details") && table("arcs_cron_triggers"));
		out = run(conf, yes, "BL", "-c", "all");
		assertTrue(out, table("bizlogic_processinstance") && table("processtemplate") && table("qrtz_job_details"));
		out = run(conf, yes, "BP", "-c", "all");
		assertTrue(out, table("bizpulse_sequence") && table("infopad") && table("bizpulse_jms_maps"));
		// The clean run must remove tables made by every one of the earlier runs.
		out = run(conf, yes, "SBM", "-clean", "-force");
		assertFalse(out, table("sbm_test") || table("bizevent") || table("archiver_sequence") || table("arcs_job_details")
				|| table("bizlogic_processinstance") || table("qrtz_job_details") || table("infopad") || table("bizpulse_jms_maps"));
	}
}
