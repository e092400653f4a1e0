/*
 * Tests the migration tools end to end. Each test gets a fresh temporary tree: a conf directory,
 * and a target home with a version file two levels above it and two .bpo rule files. It also gets
 * a dropped and recreated migtest schema with two rule-extent rows set to old and a performer
 * column of length 255. Tools run through run(), which starts a JVM with conf first on the class
 * path so the tools load the migration.properties that props() wrote. Assertions then read the
 * schema back through information_schema and the COMPILED_OBJ column and compare it with the file
 * contents.
 */
package com.pelvinor.sbm.migration.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.migration.common.MigrationUtil;
import com.pelvinor.sbm.migration.common.SetMigrationProp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

/**
 * The migration tools run as the user starts them (own JVM, migration.properties first on the class path)
 * against a scratch schema of the test database and a target home holding the version file and .bpo files.
 */
public class MigrationToolsTest {
    /**
     * Every connection goes to the test database; the tools reach the migtest schema through the
     * currentSchema parameter that props adds to this URL.
     */
    private static final String URL = "jdbc:postgresql://127.0.0.1:5432/test";
    /**
     * Contents of the two rule files; a successful migration copies them byte for byte into
     * COMPILED_OBJ of modules 1 and 2.
     */
    private static final byte[] CORE = {'c', 0, 1, 2}, APPROVE = "approve".getBytes(StandardCharsets.UTF_8);
    private Path tmp, conf, target;

    @Before
    public void setUp() throws Exception {
        tmp = Files.createTempDirectory("mig");
        conf = Files.createDirectories(tmp.resolve("conf"));
        target = Files.createDirectories(tmp.resolve("inst/server/home"));
        // The version file sits in inst, two levels above the target home.
        Files.write(tmp.resolve("inst/version"), "OEBPM 11.3.2 build 7".getBytes());
        // Each file's path matches a row below: std/core for module 1 under BPMEvents/libs, and
        // Loan/approve for module 2 under ebmsapps.
        Files.write(Files.createDirectories(target.resolve("BPMEvents/libs/std/rules")).resolve("core.bpo"), CORE);
        Files.write(Files.createDirectories(target.resolve("ebmsapps/Loan/rules")).resolve("approve.bpo"), APPROVE);
        // One execute runs the whole script on one connection, so SET search_path makes the
        // unqualified CREATE and INSERT statements land in migtest; dropping with CASCADE first
        // clears the previous test's tables.
        sql("DROP SCHEMA IF EXISTS migtest CASCADE; CREATE SCHEMA migtest; SET search_path=migtest;"
                + "CREATE TABLE BIZPULSE_RULEEXTENT (MODULE_ID BIGINT PRIMARY KEY, APP_NAME VARCHAR(255),"
                + " MODULE_NAME VARCHAR(255), COMPILED_OBJ BYTEA);"
                + "CREATE TABLE BIZLOGIC_WORKSTEPINSTANCE (WORKSTEP_ID BIGINT, ACTUALPERFORMER VARCHAR(255));"
                + "INSERT INTO BIZPULSE_RULEEXTENT VALUES (1,'std','core','old'),(2,'Loan','approve','old')");
    }

    /**
     * Overwrites migration.properties with a full set of keys for the target home and scratch
     * schema; only the source version varies, and some tests append keys afterwards.
     */
    private void props(String source) throws Exception {
        Files.write(conf.resolve("migration.properties"), ("oebps.migration.home=" + System.getProperty("sbm.home", ".")
                + "\noebps.target.home=" + target
                + "\noebps.target.webapp.folder=webapps\noebps.target.admin.userid=admin\noebps.db.provider=postgresql\n"
                + "oebps.db.driver=org.postgresql.Driver\noebps.db.multibyteschema=false\noebps.db.target.url=" + URL
                + "?currentSchema=migtest\noebps.db.target.user=postgres\noebps.db.target.password=x\n"
                + "oebps.source.version=" + source + "\noebps.target.version=11.3.2\n").getBytes());
    }

    private static void sql(String s) throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement st = c.createStatement()) {
            st.execute(s);
        }
    }

    /**
     * Returns the first column of the first row as text, or null when the query yields no row.
     */
    private static String one(String q) throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery(q)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private static byte[] extent(int id) throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT COMPILED_OBJ FROM migtest.BIZPULSE_RULEEXTENT WHERE MODULE_ID=" + id)) {
            rs.next();
            return rs.getBytes(1);
        }
    }

    /** runs main in its own JVM; returns exit code and output */
    private Object[] run(String main, String... args) throws Exception {
        // Falls back to java.class.path when the Surefire property is not set.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-Dsbm.home=" + System.getProperty("sbm.home", "."),
                "-cp", conf + File.pathSeparator + cp, main));
        cmd.addAll(java.util.Arrays.asList(args));
        // Output is read to the end before waitFor so the child cannot block on a full pipe; the
        // array holds the exit code as an Integer, then the output.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        return new Object[] {p.waitFor(), out};
    }

    @Test
    public void setMigrationPropFillsTargetKeys() throws Exception {
        Path tc = Files.createDirectories(target.resolve("conf"));
        Files.write(tc.resolve("oebpsdb.properties"), ("oebps.db.default=postgresql\noebps.db.multibyteschema=false\n"
                + "oebps.db.postgresql.driver=org.postgresql.Driver\noebps.db.postgresql.url=" + URL
                + "\noebps.db.postgresql.user=postgres\noebps.db.postgresql.password=pw\n").getBytes());
        Files.write(tc.resolve("oebps.conf"), "oebps.webappdir=webapps\noebps.version=11.3.2\n".getBytes());
        Files.write(tc.resolve("bpsboot.properties"), "user=admin\n".getBytes());
        // Starts with a blank provider, a blank target version and an unrelated key, which must
        // survive the rewrite.
        Files.write(conf.resolve("migration.properties"), "oebps.db.provider=\noebps.target.version=\nkeep=me\n".getBytes());
        // The second argument is the directory whose conf holds migration.properties, and the
        // third becomes the source version.
        SetMigrationProp.setUpProps(target.toString(), tmp.toString(), "11.3");
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(conf.resolve("migration.properties").toFile())) {
            p.load(in);
        }
        // Each assertion traces one source key: provider from oebps.db.default; driver, URL and
        // password from the postgresql keys; webapp folder and version from oebps.conf; admin from
        // bpsboot.properties.
        assertEquals("postgresql", p.getProperty("oebps.db.provider"));
        assertEquals("org.postgresql.Driver", p.getProperty("oebps.db.driver"));
        assertEquals(URL, p.getProperty("oebps.db.target.url"));
        assertEquals("pw", p.getProperty("oebps.db.target.password"));
        assertEquals("webapps", p.getProperty("oebps.target.webapp.folder"));
        assertEquals("11.3.2", p.getProperty("oebps.target.version"));
        assertEquals("admin", p.getProperty("oebps.target.admin.userid"));
        assertEquals("11.3", p.getProperty("oebps.source.version"));
        assertEquals("me", p.getProperty("keep"));
        // Run as a program with only the target path as its argument, the tool ends with exit code
        // 255.
        assertEquals(255, run(SetMigrationProp.class.getName(), target.toString())[0]);
    }

    @Test
    public void migratesFrom113To1132() throws Exception {
        props("11.3");
        Object[] r = run(SBMMigrator.class.getName());
        assertEquals(r[1].toString(), 0, r[0]);
        // information_schema lists unquoted names in lower case, hence actualperformer; the column
        // must have grown from 255 to 1000.
        assertEquals("1000", one("SELECT character_maximum_length FROM information_schema.columns"
                + " WHERE table_schema='migtest' AND column_name='actualperformer'"));
        assertEquals("1", one("SELECT count(*) FROM information_schema.tables WHERE table_schema='migtest'"
                + " AND table_name='document_store'"));
        // Both extents now hold the bytes of their .bpo files instead of old.
        assertArrayEquals(CORE, extent(1));
        assertArrayEquals(APPROVE, extent(2));
    }

    /** connects to the source database of migration.properties, as a tool reading the old server does */
    public static class SourceConnection {
        public static void main(String[] args) throws Exception {
            MigrationUtil.init();
            try (Connection c = MigrationUtil.createConnection(MigrationUtil.SBM_SOURCE)) {
                System.out.println("source catalog " + c.getCatalog());
            }
            // Exits with 0 once the catalog is printed and the connection closed.
            System.exit(0);
        }
    }

    @Test
    public void connectsToTheSourceDatabase() throws Exception {
        props("11.3");
        // APPEND keeps the keys props wrote and adds the source connection after them.
        Files.write(conf.resolve("migration.properties"), ("oebps.db.source.url=" + URL + "\noebps.db.source.user=postgres\n"
                + "oebps.db.source.password=x\n").getBytes(), java.nio.file.StandardOpenOption.APPEND);
        Object[] r = run(SourceConnection.class.getName());
        assertEquals(r[1].toString(), 0, r[0]);
        // The catalog is the database name from the URL, test.
        assertTrue(r[1].toString(), r[1].toString().contains("source catalog test"));
    }

    @Test
    public void refusesSource80() throws Exception {
        props("8.0");
        Object[] r = run(SBMMigrator.class.getName());
        assertTrue(r[1].toString().contains("Invalid Source OEBPM Version: 8.0"));
        // r[0] is an Integer, so it is unboxed before the comparison with 0.
        assertFalse(0 == (Integer) r[0]);
        // No table was created and module 1 still holds old, so the refused run changed nothing in
        // the schema.
        assertEquals("0", one("SELECT count(*) FROM information_schema.tables WHERE table_schema='migtest'"
                + " AND table_name='document_store'"));
        assertArrayEquals("old".getBytes(), extent(1));
    }

    @Test
    public void ruleExtentsBothEditions() throws Exception {
        props("11.3");
        Object[] r = run("com.pelvinor.sbm.migration.bizpulse.MigrateBizPulse");
        assertEquals(r[1].toString(), 0, r[0]);
        // The first tool reports the version range it migrates.
        assertTrue(r[1].toString().contains("6.0.X to 6.5 SP2"));
        assertArrayEquals(CORE, extent(1));
        assertArrayEquals(APPROVE, extent(2));

        // Module 1 is reset to old and approve.bpo removed, so the second run starts with a file
        // gone.
        sql("UPDATE migtest.BIZPULSE_RULEEXTENT SET COMPILED_OBJ='old'");
        Files.delete(target.resolve("ebmsapps/Loan/rules/approve.bpo"));
        r = run("com.galletro.oebps.migration.bizpulse.MigrateBizPulse");
        // The second package's tool exits with 1 and leaves even module 1, whose file still
        // exists, at old; both rows remain.
        assertEquals(r[1].toString(), 1, r[0]);
        assertArrayEquals("old".getBytes(), extent(1));
        assertEquals("2", one("SELECT count(*) FROM migtest.BIZPULSE_RULEEXTENT"));
    }

    @Test
    public void ruleExtentsKeptWhenAFileIsMissingAndErrorsContinue() throws Exception {
        props("11.3");
        Files.write(conf.resolve("migration.properties"), "oebps.migration.continueonerror=true\n".getBytes(),
                java.nio.file.StandardOpenOption.APPEND);
        // With continueonerror appended and approve.bpo gone, both tools run; only the row count
        // is checked, not the exit code.
        Files.delete(target.resolve("ebmsapps/Loan/rules/approve.bpo"));
        for (String edition : new String[] {"com.pelvinor.sbm", "com.galletro.oebps"}) {
            Object[] r = run(edition + ".migration.bizpulse.MigrateBizPulse");
            // Two rows must remain after each tool, so the missing file never costs its extent
            // row.
            assertEquals(r[1].toString(), "2", one("SELECT count(*) FROM migtest.BIZPULSE_RULEEXTENT"));
        }
    }
}
