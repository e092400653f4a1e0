/*
 * Runs the repository tools in child JVMs against a fresh schema of database test. setUp recreates
 * the schema and writes a copy of the class-path sbmdb.properties whose default database URL
 * points at it; run then launches the tool with that copy first on the class path. setUp must come
 * before run and table, because they read conf and schema.
 */
package com.pelvinor.sbm.rmt.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * BMRepository and PAMSRepository run as scripts run them, each in its own JVM. The JVM finds an sbmdb.properties
 * first on its class path that points the host's settings at a fresh schema of database test.
 */
public class RepositoryToolTest {
    private static final String DB = "jdbc:postgresql://127.0.0.1:5432/test";

    /**
     * Temp directory holding the rewritten sbmdb.properties, placed ahead of the class path of
     * every child JVM.
     */
    private File conf;
    private String schema;
    /**
     * Exit status of the last run.
     */
    private int exit;
    /**
     * Combined stdout and stderr of the last run.
     */
    private String out;

    private void setUp(String schemaName) throws Exception {
        schema = schemaName;
        try (Connection c = DriverManager.getConnection(DB, "postgres", ""); Statement st = c.createStatement()) {
            // Dropping first means tables left by an earlier run cannot make a table check pass.
            st.execute("DROP SCHEMA IF EXISTS " + schema + " CASCADE");
            st.execute("CREATE SCHEMA " + schema);
        }
        conf = Files.createTempDirectory("rmtconf").toFile();
        Properties db = new Properties();
        try (InputStream in = ClassLoader.getSystemResourceAsStream("sbmdb.properties")) {
            db.load(in);
        }
        // The key is built from the default database name: if sbm.db.default is x, the key
        // sbm.db.x.url is overwritten. currentSchema makes unqualified tables resolve to the test
        // schema.
        db.setProperty("sbm.db." + db.getProperty("sbm.db.default") + ".url",
                DB + "?stringtype=unspecified&currentSchema=" + schema);
        try (OutputStream o = Files.newOutputStream(new File(conf, "sbmdb.properties").toPath())) {
            db.store(o, null);
        }
    }

    private void run(Class<?> main, String stdin, String... args) throws Exception {
        // The child uses the same java executable and class path as this JVM, with sbm.home
        // defaulting to "." when unset. Prepending conf lets its sbmdb.properties win over the one
        // on the class path.
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Dsbm.home=" + System.getProperty("sbm.home", "."), "-cp",
                conf.getPath() + File.pathSeparator + System.getProperty("java.class.path"), main.getName()));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Closing stdin after the answer means a tool that reads further sees end of stream. An
        // empty string therefore gives no input at all.
        try (OutputStream in = p.getOutputStream()) {
            in.write(stdin.getBytes(StandardCharsets.UTF_8));
        }
        // All output is read before waiting, so the child never blocks on a full output pipe while
        // this thread waits for it.
        out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The run must end within 300 seconds, or the assertion fails; exitValue is read only
        // after the process has ended.
        assertTrue(p.waitFor(300, TimeUnit.SECONDS));
        exit = p.exitValue();
    }

    /**
     * Looks the table up in information_schema from a separate admin connection; unquoted tables
     * are stored in lowercase there, so lowercase names are passed.
     */
    private boolean table(String name) throws Exception {
        try (Connection c = DriverManager.getConnection(DB, "postgres", "");
             PreparedStatement ps = c.prepareStatement(
                     "select 1 from information_schema.tables where table_schema = ? and table_name = ?")) {
            ps.setString(1, schema);
            ps.setString(2, name);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    @Test
    public void bmRepositorySetsUpAndCleansAComponent() throws Exception {
        setUp("rmt_bm");
        // None of the first four runs may create br_project: here -e is given along with -c, then
        // the prompt is answered "n", then -c is given twice, then no component is named.
        run(BMRepository.class, "", "-force", "-c", "bizrules", "-e", "bizrules");
        assertFalse(out, table("br_project"));
        run(BMRepository.class, "n\n", "-c", "bizrules");
        assertFalse(out, table("br_project"));
        run(BMRepository.class, "", "-c", "bizrules", "-component", "all", "-force");
        assertEquals(0, exit);
        // Giving the component option twice is reported in the output, yet the tool still exits
        // with 0.
        assertTrue(out, out.contains("Option -component|-c is given more than once"));
        run(BMRepository.class, "", "-force");
        assertTrue(out, out.contains("Usage:"));
        assertFalse(out, table("br_project"));

        // Only this combination of a single -c and -force must exit with 0 and create the
        // component's tables.
        run(BMRepository.class, "", "-c", "bizrules", "-force");
        assertEquals(out, 0, exit);
        assertTrue(out, table("br_project") && table("br_monitor"));
        // -clean with -force must remove both tables again.
        run(BMRepository.class, "", "-clean", "-force");
        assertEquals(out, 0, exit);
        assertFalse(out, table("br_project") || table("br_monitor"));
    }

    @Test
    public void pamsRepositoryAsksFirst() throws Exception {
        setUp("rmt_pams");
        // Answering "n" to the prompt must leave the schema without tables; answering "y" must
        // create them.
        run(PAMSRepository.class, "n\n", "-c", "all");
        assertFalse(out, table("bizlogic_sequence"));
        run(PAMSRepository.class, "y\n", "-c", "all");
        assertTrue(out, table("bizlogic_sequence") && table("document_store") && table("pi_migration_map"));
    }
}
