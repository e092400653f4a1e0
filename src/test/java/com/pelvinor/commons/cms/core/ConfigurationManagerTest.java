/*
 * Runs the configuration manager against a PostgreSQL schema owned by a test role, feeding it task
 * XML and checking the effect on tables and files. Class setup creates the role if it is missing,
 * recreates its schema and opens one shared connection as that role. Every test uses that
 * connection, which is closed after the last test. The execute helper passes the connection and
 * the logger as resources, plus a "dir" property that the ${dir} placeholders in the XML resolve
 * to. The tests cover a full run with one module excluded, a bad statement that does not stop the
 * rest of a script, and an adapter that refuses PostgreSQL.
 */
package com.pelvinor.commons.cms.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.commons.cms.adapter.TablePatternDrop;
import com.pelvinor.commons.cms.model.ConfigurationParser;
import com.pelvinor.commons.cms.model.SQLScriptData;
import com.pelvinor.sbm.util.ResultData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/** Configuration manager (010) against PostgreSQL; tables live in the schema of a role "cmtest". */
public class ConfigurationManagerTest {
    private static final String URL = "jdbc:postgresql://127.0.0.1:5432/test";
    private static Connection conn;
    private static final Logger LOG = Logger.getLogger(ConfigurationManagerTest.class);

    @BeforeClass
    public static void connect() throws Exception {
        try (Connection admin = DriverManager.getConnection(URL, "postgres", "");
             Statement st = admin.createStatement()) {
            // The DO block makes role creation repeatable, since a plain CREATE ROLE fails when
            // the role already exists.
            st.execute("DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'cmtest')"
                    + " THEN CREATE ROLE cmtest LOGIN; END IF; END $$");
            // Dropping the schema with CASCADE and then recreating it means tables left over from
            // an earlier run cannot satisfy the existence checks.
            st.execute("DROP SCHEMA IF EXISTS cmtest CASCADE");
            st.execute("CREATE SCHEMA cmtest AUTHORIZATION cmtest");
        }
        // AbstractAdapter lists the tables of the schema named like the user.
        conn = DriverManager.getConnection(URL, "cmtest", "");
    }

    @AfterClass
    public static void close() throws Exception {
        conn.close();
    }

    private static boolean tableExists(String name) throws Exception {
        // Tables are looked up by exact name in the cmtest schema. PostgreSQL folds unquoted
        // identifiers to lower case, so the lower-case names used in the scripts match.
        try (ResultSet rs = conn.getMetaData().getTables(null, "cmtest", name, null)) {
            return rs.next();
        }
    }

    /**
     * Writes the text as UTF-8, replacing any existing file, and returns the file so callers can
     * mark it executable or pass on its path.
     */
    private static File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * The excludes list names modules whose tasks are skipped; the second argument given to
     * execute is always null here.
     */
    private static ResultData execute(String xml, List<String> excludes, File dir) {
        Properties props = new Properties();
        props.setProperty("dir", dir.getAbsolutePath());
        Map<String, Object> resources = new HashMap<String, Object>();
        resources.put("Connection", conn);
        resources.put("Logger", LOG);
        return ConfigurationManager.self().execute(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                null, excludes, props, resources);
    }

    @Test
    public void executeRunsTheTasksOfTheXmlInOrder() throws Exception {
        File dir = Files.createTempDirectory("cms").toFile();
        // Of the four tables, "tmp_a" and "tmp_b" match the pattern "tmp_.*" given to the drop
        // adapter and must be gone afterwards, while "cm_t" and "keep" must remain.
        write(dir, "t.sql", "CREATE TABLE cm_t (ID INTEGER);\nCREATE TABLE tmp_a (ID INTEGER);\n"
                + "CREATE TABLE tmp_b (ID INTEGER);\nCREATE TABLE keep (ID INTEGER);\n");
        write(dir, "a.txt", "A");
        write(dir, "b.txt", "B");
        // The script writes "hello" to the file named by its first argument, and the single Param
        // supplies ${dir}/echo.out for it.
        File script = write(dir, "echo.sh", "#!/bin/sh\necho hello > \"$1\"\n");
        script.setExecutable(true);
        // Tasks run in document order. The SQL script creates the tables before the adapter drops
        // the tmp_ ones, and MakeDir creates "made" before the copy and the move target it.
        String xml = "<ConfigurationManager name='test'><Description>test</Description>"
                + "<Schema name='s1'>"
                + "<SQLScript file='${dir}/t.sql' module='m1'/>"
                + "<MakeDir module='m1'><BaseDirectory>${dir}</BaseDirectory><DirectoryName>made</DirectoryName></MakeDir>"
                + "<CopyFile module='m1'><From>${dir}/a.txt</From><To>${dir}/made/a.txt</To></CopyFile>"
                + "<MoveFile module='m1'><From>${dir}/b.txt</From><To>${dir}/made/b.txt</To></MoveFile>"
                + "<CommandScript file='${dir}/echo.sh' module='m1'><ParamsMap><Param name='out' value='${dir}/echo.out'/></ParamsMap></CommandScript>"
                + "<JavaAdapter module='m1'><Class>com.pelvinor.commons.cms.adapter.TablePatternDrop</Class>"
                + "<ParamsMap><Param name='Database' value='mssqlserver'/><Param name='p' value='tmp_.*'/></ParamsMap></JavaAdapter>"
                + "<MakeDir module='m2'><BaseDirectory>${dir}</BaseDirectory><DirectoryName>skipped</DirectoryName></MakeDir>"
                + "</Schema></ConfigurationManager>";

        // The adapter is told "mssqlserver" even though the connection is PostgreSQL, because it
        // refuses "postgresql", as the last test shows. Excluding "m2" must leave the "skipped"
        // directory uncreated.
        ResultData result = execute(xml, Arrays.asList("m2"), dir);

        assertTrue(result.isSuccessful());
        assertTrue(tableExists("cm_t"));
        assertTrue(tableExists("keep"));
        assertFalse(tableExists("tmp_a"));
        assertFalse(tableExists("tmp_b"));
        assertTrue(new File(dir, "made/a.txt").isFile());
        assertTrue(new File(dir, "made/b.txt").isFile());
        assertFalse(new File(dir, "b.txt").exists());
        assertEquals("hello", new String(Files.readAllBytes(new File(dir, "echo.out").toPath())).trim());
        assertFalse(new File(dir, "skipped").exists());
        // The ordered trace is keyed by "Executing Configuration : " plus the schema name, and the
        // file tasks add no entries to it.
        List<Object> trace = (List<Object>) result.getOrderedTrace().get("Executing Configuration : s1");
        // SQL scripts and adapters leave a trace line, and so does the skipped module.
        assertEquals(3, trace.size());
        assertEquals("Module m2 excluded, skipped", trace.get(2));

        try {
            // An element outside the schema must make execute throw a RuntimeException whose
            // message starts with "Cannot parse or validate".
            execute("<ConfigurationManager><Schema name='s1'><Bogus/></Schema></ConfigurationManager>", null, dir);
            fail("XML outside the XSD accepted");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().startsWith("Cannot parse or validate"));
        }
    }

    @Test
    public void runTaskRecordsABadStatementAndRunsTheRest() throws Exception {
        File dir = Files.createTempDirectory("cms").toFile();
        File sql = write(dir, "bad.sql", "CREATE TABLE rt_a (ID INTEGER);\nNOT A STATEMENT;\nCREATE TABLE rt_b (ID INTEGER);\n");
        // The task element is built in memory rather than parsed from a document, with logError
        // set to "true", and the parser then turns it into SQLScriptData.
        Element node = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("SQLScript");
        node.setAttribute("file", sql.getAbsolutePath());
        node.setAttribute("module", "m");
        node.setAttribute("logError", "true");
        SQLScriptData task = ConfigurationParser.getSQLScriptData(node, true, null);

        ResultData result = ConfigurationManager.self().runTask(Collections.<Object>singletonList(task), null,
                new ResultData(), conn, LOG, "k", new Properties());

        // The middle statement yields exactly one recorded error, yet "rt_b" after it still
        // exists, so the statements run one by one and a failure does not stop the script.
        assertFalse(result.isSuccessful());
        assertEquals(1, result.getAllErrors().size());
        assertTrue(tableExists("rt_a"));
        assertTrue(tableExists("rt_b"));
    }

    @Test
    public void tablePatternDropRefusesPostgresql() {
        // The parameters mirror a ParamsMap in the XML: "Database" names the DBMS and "p" gives
        // the table name pattern.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Database", "postgresql");
        params.put("p", "keep");
        try {
            new TablePatternDrop().execute(params, conn, LOG);
            fail("postgresql accepted");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().startsWith("Not a valid database type"));
        }
    }
}
