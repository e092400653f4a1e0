/*
 * Runs ArchiverManager end to end against a PostgreSQL sbm database in several forms: command-line
 * main, the option map, a Quartz job data map, a child JVM with its own class loader, and the
 * scheduler. Before each test, data() seeds template ArcT with three instances (old completed,
 * running, recently completed), each with a workstep, work item, note, subprocess link, business
 * data row and one event. It also sets the event counter to the highest event id. clean() deletes
 * all of it after each test and before seeding, and each test checks the files written or which
 * rows survive.
 */
package com.pelvinor.bm.archiver.core;

import static org.junit.Assert.*;

import com.pelvinor.bm.archiver.handlers.ICustomHandler;
import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.HandlerMetaData;
import com.pelvinor.bm.archiver.helper.RunDetails;
import com.pelvinor.bm.archiver.job.ProcessArchiveJob;
import com.pelvinor.bm.archiver.scheduler.ArchiveJobService;
import com.pelvinor.bm.archiver.scheduler.ArchiveScheduler;
import com.pelvinor.bm.archiver.scheduler.ArchiveSchedulerUtil;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.DocumentService;
import com.pelvinor.sbm.dms.DocumentServiceFactory;
import java.io.File;
import java.nio.file.Files;
import java.sql.*;
import java.util.*;
import org.junit.*;
import org.quartz.JobDataMap;

/** Archiver runs (ArchiverManager) on the BM tables: archive to file, purges, custom handler, map form. */
public class ArchiverRunTest {
	/**
	 * PT is the template id; OLD, RUNNING and NEW are the three instance ids, and instance()
	 * derives further ids from them.
	 */
	static final long PT = 880001, OLD = 880011, RUNNING = 880012, NEW = 880013;
	static final String DB = "jdbc:postgresql://127.0.0.1:5432/sbm";
	/**
	 * Set by IdsHandler when the archiver runs it, so a test can read which process instance ids
	 * the run extracted.
	 */
	static List<Long> seen;

	/**
	 * Its binary name is written into the purge test's config and the test never creates it, so
	 * only the static field carries results back.
	 */
	public static class IdsHandler implements ICustomHandler {
		public void validate(HandlerMetaData h) {}
		public void execute(ArchiveData data, RunDetails details) { seen = new ArrayList<Long>(data.getProcessDataIdMap().keySet()); }
	}

	/**
	 * Each helper call opens its own connection with JDBC's default auto-commit, so every
	 * statement is committed on its own and visible to the archiver's connections.
	 */
	static Connection con() throws SQLException { return DriverManager.getConnection(DB, "postgres", ""); }

	/**
	 * Binds the arguments to the ? markers in order, starting at index 1.
	 */
	static void sql(String s, Object... args) throws SQLException {
		try (Connection c = con(); PreparedStatement ps = c.prepareStatement(s)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			ps.execute();
		}
	}

	/**
	 * Returns the first column of the first row, which suits single-value aggregates such as
	 * COUNT, MIN and MAX; an aggregate over no rows gives SQL NULL, which getLong reads as 0.
	 */
	static long count(String s, Object... args) throws SQLException {
		try (Connection c = con(); PreparedStatement ps = c.prepareStatement(s)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		}
	}

	/**
	 * Inserts one event for an instance of PT and returns its EVENT_ID through PostgreSQL's
	 * RETURNING clause; the context object is a serialized map whose value v the archive-to-file
	 * test looks for as <string>v</string>.
	 */
	static long event(long pi, long created) throws SQLException {
		try (Connection c = con(); PreparedStatement ps = c.prepareStatement("INSERT INTO BIZEVENT (TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ, PROCESS_INSTANCE_ID, PROCESS_TEMPLATE_ID, WORKSTEP_ID) VALUES ('77', 'arc', ?, ?, ?, ?, 1) RETURNING EVENT_ID")) {
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			new java.io.ObjectOutputStream(b).writeObject(new HashMap<String, Object>(Collections.singletonMap("k", "v")));
			ps.setLong(1, created); ps.setBytes(2, b.toByteArray()); ps.setLong(3, pi); ps.setLong(4, PT);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		} catch (java.io.IOException e) { throw new RuntimeException(e); }
	}

	/**
	 * Seeds one instance with one row in each table the purge checks: work item id is id*10, note
	 * id is id, and the subprocess link names child id+1000 with this instance as parent. After
	 * OLD is purged, each table keeps two rows, those of RUNNING and NEW.
	 */
	static void instance(long id, String status, Timestamp end) throws SQLException {
		sql("INSERT INTO PROCESSINSTANCE (PROCESS_INSTANCE_ID, PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_NAME, STATUS, START_TIME, END_TIME) VALUES (?, ?, ?, ?, ?, ?)",
			id, PT, "ArcT_" + id, status, Timestamp.valueOf("2019-12-01 00:00:00"), end);
		sql("INSERT INTO WORKSTEP (PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, WORKSTEP_NAME, LOOPCOUNTER, STATUS) VALUES (?, ?, 'Review', 0, 'W_COMPLETED')", PT, id);
		sql("INSERT INTO WORKITEM (WORKITEM_ID, PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, WORKSTEP_NAME, LOOPCOUNTER, PERFORMER, STATUS) VALUES (?, ?, ?, 'Review', 0, 'u1', 'I_COMPLETED')", id * 10, PT, id);
		sql("INSERT INTO PROCESS_NOTES (NOTES_ID, PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, NOTES) VALUES (?, ?, ?, 'note')", id, PT, id);
		sql("INSERT INTO SUBPROCESSINFO (PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, PARENT_PROCESS_INSTANCE_ID, PARENT_WORKSTEP_NAME, IS_REMOTE) VALUES (?, ?, ?, 'Review', 'T')", PT, id + 1000, id);
		sql("INSERT INTO BS_IDS_880001 (PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, AMOUNT) VALUES (?, ?, 5)", PT, id);
	}

	@Before
	public void data() throws Exception {
		// Cleans first, so rows left by an aborted earlier run cannot clash with the fixed ids.
		clean();
		sql("CREATE TABLE IF NOT EXISTS BS_IDS_880001 (PROCESS_TEMPLATE_ID BIGINT, PROCESS_INSTANCE_ID BIGINT, AMOUNT INTEGER)");
		sql("INSERT INTO PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME, STATUS, INSTANCE_DATA_TABLE_NAME) VALUES (?, 'ArcT', 'P_INSTALLED', 'BS_IDS_880001')", PT);
		// With -databefore 30d only OLD is both completed and ended long enough ago; RUNNING has
		// no end time and NEW ends now.
		instance(OLD, "PI_COMPLETED", Timestamp.valueOf("2020-01-01 00:00:00"));
		instance(RUNNING, "PI_ACTIVATED", null);
		instance(NEW, "PI_COMPLETED", new Timestamp(System.currentTimeMillis()));
		for (long pi : new long[] { OLD, RUNNING, NEW }) event(pi, 1577836800000L);
		// The counter records the highest event id now present, so these three events count as
		// processed; the date 2000-01-01 marks the test's counter row so clean() can delete it.
		sql("INSERT INTO BIZSTOREEVENTCOUNTER (LAST_EVENT_ID, LAST_UPDATE_DATE) VALUES (?, '2000-01-01')", count("SELECT MAX(EVENT_ID) FROM BIZEVENT"));
		ArchiverUtil.isCmdExecution = true;
	}

	@After
	public void clean() throws Exception {
		for (String t : new String[] { "PROCESSINSTANCE", "WORKSTEP", "WORKITEM", "PROCESS_NOTES", "BIZEVENT", "PROCESSTEMPLATE" })
			sql("DELETE FROM " + t + " WHERE PROCESS_TEMPLATE_ID = ?", PT);
		// Subprocess rows are found by their parent ids, which the range OLD to NEW (880011 to
		// 880013) covers.
		sql("DELETE FROM SUBPROCESSINFO WHERE PARENT_PROCESS_INSTANCE_ID BETWEEN ? AND ?", OLD, NEW);
		sql("DROP TABLE IF EXISTS BS_IDS_880001");
		sql("DELETE FROM BIZSTOREEVENTCOUNTER WHERE LAST_UPDATE_DATE = '2000-01-01'");
	}

	/**
	 * Writes a temporary archiver config with DB store BM, file store F writing files prefixed arc
	 * into out, the given handler elements, and bizpulse marked not running.
	 */
	static File config(String handlers, File out) throws Exception {
		File f = File.createTempFile("archiver", ".xml");
		Files.write(f.toPath(), ("<ArchiverConfig><DBStore name=\"BM\" type=\"Direct\" useBMStore=\"true\">"
			+ "<Property name=\"driver\" value=\"org.postgresql.Driver\"/><Property name=\"password\" value=\"pw\"/></DBStore><FileStore name=\"F\">"
			+ "<Property name=\"location\" value=\"" + out + "\"/><Property name=\"fileNamePrefix\" value=\"arc\"/></FileStore>"
			+ "<DataHandlers>" + handlers + "</DataHandlers><BMServers><bizpulse running=\"false\"/></BMServers></ArchiverConfig>").getBytes());
		return f;
	}

	@Test
	public void archiveToFileKeepsTheRows() throws Exception {
		File out = Files.createTempDirectory("arcout").toFile();
		File cfg = config("<DataExtractor order=\"1\" dbStore=\"BM\">com.pelvinor.bm.archiver.handlers.ProcessDataExtractor</DataExtractor>"
			+ "<DataFileWriter order=\"2\" dbStore=\"BM\" fileStore=\"F\">com.pelvinor.bm.archiver.handlers.ProcessDataFileWriter</DataFileWriter>", out);
		// The file store and -output both point at out, so the run's files land in the one
		// directory listed next.
		ArchiverManager.main(new String[] { "-processwithevents", "-ptname", "ArcT", "-pistatus", "PI_COMPLETED", "-config", cfg.getPath(), "-output", out.getPath() });
		String[] files = out.list();
		Arrays.sort(files);
		// Sorting puts ArchiveRun_ before arc_ because uppercase A (65) sorts before lowercase a
		// (97), so files[1] is the archived data.
		assertTrue(files[0], files.length == 2 && files[0].startsWith("ArchiveRun_") && files[1].startsWith("arc_"));
		String xml = new String(Files.readAllBytes(new File(out, files[1]).toPath()));
		// The running instance is left out by the status filter, while both completed ones are
		// written, however recent.
		assertTrue(xml.contains("ArcT_" + OLD) && xml.contains("ArcT_" + NEW) && !xml.contains("ArcT_" + RUNNING));
		assertTrue(xml.contains("Review") && xml.contains("note") && xml.contains("<remote>true</remote>") && xml.contains("<string>v</string>"));
		// Archiving to a file deletes nothing: all three instances remain.
		assertEquals(3, count("SELECT COUNT(*) FROM PROCESSINSTANCE WHERE PROCESS_TEMPLATE_ID = ?", PT));
	}

	@Test
	public void purgeProcessRemovesOnlyTheOldCompletedInstance() throws Exception {
		File cfg = config("<DataExtractor order=\"1\" dbStore=\"BM\">com.pelvinor.bm.archiver.handlers.ProcessDataIdExtractor</DataExtractor>"
			+ "<CustomHandler order=\"2\" dbStore=\"BM\">" + IdsHandler.class.getName() + "</CustomHandler>"
			+ "<DataPurger order=\"3\" dbStore=\"BM\">com.pelvinor.bm.archiver.handlers.ProcessDataPurger</DataPurger>", new File("/tmp"));
		ArchiverManager.main(new String[] { "-processonly", "-delete", "-ptname", "ArcT", "-databefore", "30d", "-config", cfg.getPath(), "-output", "/tmp" });
		// Only OLD reaches the custom handler from the id extractor.
		assertEquals(Arrays.asList(OLD), seen);
		assertEquals(0, count("SELECT COUNT(*) FROM PROCESSINSTANCE WHERE PROCESS_INSTANCE_ID = ?", OLD));
		// Two rows per table remain, those of RUNNING and NEW.
		for (String t : new String[] { "WORKSTEP", "WORKITEM", "PROCESS_NOTES", "BS_IDS_880001" })
			assertEquals(t, 2, count("SELECT COUNT(*) FROM " + t + " WHERE PROCESS_TEMPLATE_ID = ?", PT));
		assertEquals(0, count("SELECT COUNT(*) FROM SUBPROCESSINFO WHERE PARENT_PROCESS_INSTANCE_ID = ?", OLD));
		// A process-only purge leaves all three events in place.
		assertEquals(3, count("SELECT COUNT(*) FROM BIZEVENT WHERE PROCESS_TEMPLATE_ID = ?", PT));
	}

	@Test
	public void purgeWithDocumentsRemovesTheInstanceFolder() throws Exception {
		apphost.Start.up(false);
		DocumentService ds = DocumentServiceFactory.getInstance("ARCHIVER_DMS_INSTANCE", null, null);
		DSContext ctx = ds.startSession(new DSContext("u1", "pw", null));
		if (!ds.isStoreExist(ctx, "SBM")) ds.createStore(ctx, "SBM", "SBM");
		// Each instance gets a folder at DMS root/template id/instance id holding one document,
		// and only OLD's folder is expected to go.
		String old = ds.getDMSRoot() + "/" + PT + "/" + OLD, recent = ds.getDMSRoot() + "/" + PT + "/" + NEW;
		for (String f : new String[] { old, recent }) {
			ds.createFolderHierarchy(ctx, f);
			ds.createDocument(ctx, f, "a.txt", "x".getBytes());
		}
		File cfg = config("<DataExtractor order=\"1\" dbStore=\"BM\">com.pelvinor.bm.archiver.handlers.ProcessDataIdExtractor</DataExtractor>"
			+ "<DataPurger order=\"2\" dbStore=\"BM\" purgeDocs=\"true\">com.pelvinor.bm.archiver.handlers.ProcessDataPurger</DataPurger>", new File("/tmp"));
		ArchiverManager.main(new String[] { "-processonly", "-delete", "-ptname", "ArcT", "-databefore", "30d", "-config", cfg.getPath(), "-output", "/tmp" });
		assertFalse(ds.isFolderExistByPath(ctx, old));
		assertTrue(ds.isFolderExistByPath(ctx, recent));
		ds.deleteFolderByPath(ctx, ds.getDMSRoot() + "/" + PT, true);
	}

	/** What exec:java does: the program's classes in a class loader of their own, not on the JVM's class path. */
	public static class ExecJava {
		/**
		 * Builds a URLClassLoader from the exec.cp entries, makes it the thread's context loader
		 * and calls ArchiverManager.main through it; the (Object) cast passes args as the single
		 * String[] argument instead of spreading it as varargs.
		 */
		public static void main(String[] args) throws Exception {
			List<java.net.URL> urls = new ArrayList<java.net.URL>();
			for (String p : System.getProperty("exec.cp").split(File.pathSeparator)) urls.add(new File(p).toURI().toURL());
			ClassLoader l = new java.net.URLClassLoader(urls.toArray(new java.net.URL[0]));
			Thread.currentThread().setContextClassLoader(l);
			l.loadClass("com.pelvinor.bm.archiver.core.ArchiverManager").getMethod("main", String[].class).invoke(null, (Object) args);
		}
	}

	@Test
	public void purgeInTheMavenForm() throws Exception {
		// Uses the class path surefire reports for the tests, falling back to the JVM's own.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// Only the directory holding ExecJava goes on the child's -cp; the rest of the class path
		// reaches it through exec.cp and ExecJava's loader.
		String tests = new File(ExecJava.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-opens=java.base/java.util=ALL-UNNAMED",
			"-Dsbm.home=" + System.getProperty("sbm.home"), "-Dexec.cp=" + cp, "-cp", tests, ExecJava.class.getName(),
			"-processonly", "-delete", "-ptname", "ArcT", "-databefore", "30d", "-config", "archiverpurge.xml", "-output", "/tmp").redirectErrorStream(true).start();
		// All child output is read before waitFor, which drains the pipe so the child cannot block
		// on a full buffer; a non-zero exit fails with that output as the message.
		assertEquals(new String(p.getInputStream().readAllBytes()), 0, p.waitFor());
		assertEquals(0, count("SELECT COUNT(*) FROM PROCESSINSTANCE WHERE PROCESS_INSTANCE_ID = ?", OLD));
		assertEquals(2, count("SELECT COUNT(*) FROM PROCESSINSTANCE WHERE PROCESS_TEMPLATE_ID = ?", PT));
	}

	/** Old events up to the processed counter go; the old one above it and the other templates' events stay. */
	static void assertEventsPurged(Runnable run) throws Exception {
		// This event gets an id above the counter set in data(), so it survives the purge and
		// becomes the lowest remaining id of PT.
		long above = event(RUNNING, 1577836800000L);
		long others = count("SELECT COUNT(*) FROM BIZEVENT WHERE PROCESS_TEMPLATE_ID <> ?", PT);
		run.run();
		assertEquals(above, count("SELECT MIN(EVENT_ID) FROM BIZEVENT WHERE PROCESS_TEMPLATE_ID = ?", PT));
		assertEquals(1, count("SELECT COUNT(*) FROM BIZEVENT WHERE PROCESS_TEMPLATE_ID = ?", PT));
		assertEquals(others, count("SELECT COUNT(*) FROM BIZEVENT WHERE PROCESS_TEMPLATE_ID <> ?", PT));
	}

	@Test
	public void purgeEventsUpToTheProcessedCounter() throws Exception {
		assertEventsPurged(() -> ArchiverManager.main(new String[] { "-eventsonly", "-delete", "-databefore", "30d",
			"-config", "archivereventpurge.xml", "-output", "/tmp" }));
	}

	@Test
	public void purgeEventsFromCode() throws Exception {
		Map<String, Object> opts = new HashMap<String, Object>();
		opts.put("config", "archivereventpurge.xml");
		opts.put("eventsonly", "eventsonly");
		opts.put("delete", "delete");
		opts.put("databefore", "30d");
		opts.put("output", "/tmp");
		// Map form: keys drop the leading dash, and here each flag carries its own name as value.
		assertEventsPurged(() -> ArchiverManager.archive(opts));
	}

	/** A job passes the cutoff date as a Long, as ArchiverJob documents it. */
	@Test
	public void purgeEventsFromCodeWithTheCutoffAsLong() throws Exception {
		Map<String, Object> opts = new HashMap<String, Object>(Map.of("config", "archivereventpurge.xml", "eventsonly", "eventsonly", "delete", "delete", "output", "/tmp"));
		// The cutoff is now minus 30 days in milliseconds; 30L makes the product long, since
		// 30*24*60*60*1000 = 2,592,000,000 would overflow int (max 2,147,483,647).
		opts.put("databefore", System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000);
		assertEventsPurged(() -> ArchiverManager.archive(opts));
	}

	/** A process job whose data map turns the other process mode off purges in the mode that is on. */
	@Test
	public void processJobWithTheOtherModeOffPurges() throws Exception {
		JobDataMap data = new JobDataMap();
		// The job data holds booleans; getOptionsMap turns them into the option map archive()
		// takes, and processwithevents false is expected to leave processonly in force.
		data.put("processonly", true);
		data.put("processwithevents", false);
		data.put("delete", true);
		data.put("ptname", "ArcT");
		data.put("databefore", "30d");
		data.put("config", "archiverpurge.xml");
		data.put("output", "/tmp");
		ArchiverManager.archive(new ProcessArchiveJob().getOptionsMap(data));
		assertEquals(0, count("SELECT COUNT(*) FROM PROCESSINSTANCE WHERE PROCESS_INSTANCE_ID = ?", OLD));
		assertEquals(2, count("SELECT COUNT(*) FROM PROCESSINSTANCE WHERE PROCESS_TEMPLATE_ID = ?", PT));
	}

	@Test
	public void scheduledProcessJobPurges() throws Exception {
		System.setProperty("archiver.home", Files.createTempDirectory("archome").toString());
		// The scheduler properties are cloned before they are changed, so finally can restore
		// them.
		Properties p = ArchiveSchedulerUtil.self().getProperties(), saved = (Properties) p.clone();
		p.setProperty(ArchiveSchedulerUtil.PROCESS_DELETE, "true");
		// Quartz cron expression firing every 2 seconds, starting at second 0.
		p.setProperty(ArchiveSchedulerUtil.PROCESS_EXPRESSION, "0/2 * * * * ?");
		try {
			// main runs twice, and the counts below still expect exactly one ProcessJob row and
			// one ProcessTrigger row, so a second run must not register duplicates.
			ArchiveJobService.main(new String[0]);
			ArchiveJobService.main(new String[0]);
			assertEquals(1, count("SELECT COUNT(*) FROM ARCS_JOB_DETAILS WHERE JOB_GROUP = 'ArchiveJobGroup' AND JOB_NAME = 'ProcessJob'"));
			assertEquals(0, count("SELECT COUNT(*) FROM ARCS_JOB_DETAILS WHERE JOB_NAME = 'EventJob'"));
			assertEquals(1, count("SELECT COUNT(*) FROM ARCS_CRON_TRIGGERS WHERE TRIGGER_NAME = 'ProcessTrigger' AND CRON_EXPRESSION = '0/2 * * * * ?'"));
			// what ArchiveSchedulerService.self().start() does for an enabled type
			ArchiveScheduler scheduler = new ArchiveScheduler(ArchiveSchedulerUtil.PROCESS_ARCHIVER);
			scheduler.start();
			// Polls every 500 ms, at most 40 times (20 seconds), until a purge has lowered the
			// instance count from 3.
			for (int i = 0; i < 40 && count("SELECT COUNT(*) FROM PROCESSINSTANCE WHERE PROCESS_TEMPLATE_ID = ?", PT) == 3; i++) Thread.sleep(500);
			scheduler.stop();
			assertEquals(0, count("SELECT COUNT(*) FROM PROCESSINSTANCE WHERE PROCESS_INSTANCE_ID = ?", OLD));
			assertEquals(2, count("SELECT COUNT(*) FROM PROCESSINSTANCE WHERE PROCESS_TEMPLATE_ID = ?", PT));
		} finally {
			// Puts the saved values back into the same Properties object that was changed.
			p.clear();
			p.putAll(saved);
			System.clearProperty("archiver.home");
			// Deletes the Quartz rows of scheduler ArchiveScheduler, so the next run starts with
			// no stored job or trigger.
			for (String t : new String[] { "ARCS_CRON_TRIGGERS", "ARCS_TRIGGERS", "ARCS_JOB_DETAILS" })
				sql("DELETE FROM " + t + " WHERE SCHED_NAME = 'ArchiveScheduler'");
		}
	}
}
