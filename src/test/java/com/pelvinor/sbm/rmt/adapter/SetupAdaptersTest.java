/*
 * Runs setup adapters through ConfigurationManager, either against the product database or against
 * a role's own schema in database test. roleConnection recreates that schema empty on every call
 * and returns a connection logged in as the role, so table adapters see only the tables a test
 * creates. adapter builds one JavaAdapter element, and run wraps any number of them in one schema,
 * so several adapters execute in one pass on the same connection.
 */
package com.pelvinor.sbm.rmt.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.commons.cms.core.ConfigurationManager;
import com.pelvinor.sbm.util.BMBootProps;
import com.pelvinor.sbm.util.ResultData;
import com.pelvinor.sbm.util.SBMDatabase;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * Setup adapters of 027 run from a schema file's JavaAdapter, as BMRepository runs them. Table adapters work on
 * the schema of a role "rmtadapt" in database test (they list the tables of the schema named like the user).
 */
public class SetupAdaptersTest {
    /**
     * Used by both the admin connection and the role connection.
     */
    private static final String DB = "jdbc:postgresql://127.0.0.1:5432/test";
    private static final Logger LOG = Logger.getLogger(SetupAdaptersTest.class);

    /**
     * adapters is one or more concatenated JavaAdapter elements, all run within the same schema
     * element with the same connection and logger resources.
     */
    private static ResultData run(Connection conn, String adapters) {
        String xml = "<ConfigurationManager name='t'><Schema name='s'>" + adapters + "</Schema></ConfigurationManager>";
        Map<String, Object> resources = new HashMap<String, Object>();
        resources.put("Connection", conn);
        resources.put("Logger", LOG);
        return ConfigurationManager.self().execute(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                null, null, new Properties(), resources);
    }

    /**
     * A null database leaves out the ParamsMap, so the adapter gets no Database parameter.
     */
    private static String adapter(String cls, String database) {
        return "<JavaAdapter module='m'><Class>com.pelvinor.sbm.rmt.adapter." + cls + "</Class>"
                + (database == null ? "" : "<ParamsMap><Param name='Database' value='" + database + "'/></ParamsMap>")
                + "</JavaAdapter>";
    }

    private static Connection roleConnection() throws Exception {
        // The admin connection is used only to prepare the role and schema, and it is closed
        // before the role logs in.
        try (Connection admin = DriverManager.getConnection(DB, "postgres", ""); Statement st = admin.createStatement()) {
            // The DO block creates the role only when it is absent, so repeated runs do not fail
            // on an existing role.
            st.execute("DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'rmtadapt')"
                    + " THEN CREATE ROLE rmtadapt LOGIN; END IF; END $$");
            // CASCADE drops tables left by earlier runs, so every test starts from an empty
            // schema.
            st.execute("DROP SCHEMA IF EXISTS rmtadapt CASCADE");
            // PostgreSQL's default search path starts with the schema named like the user.
            // Unqualified CREATE TABLE statements from the role connection therefore land here,
            // and the role can create them because it owns the schema.
            st.execute("CREATE SCHEMA rmtadapt AUTHORIZATION rmtadapt");
        }
        return DriverManager.getConnection(DB, "rmtadapt", "");
    }

    /**
     * The name is matched case-sensitively as a metadata pattern within schema rmtadapt. Quoted
     * names such as "Orders_1" keep their case, while unquoted ones are stored lowercase.
     */
    private static boolean table(Connection c, String name) throws Exception {
        try (ResultSet rs = c.getMetaData().getTables(null, "rmtadapt", name, null)) {
            return rs.next();
        }
    }

    @Test
    public void addAdminUserStoresTheBootUserAndItsProfile() throws Exception {
        apphost.Start.up(false);
        String boot = BMBootProps.self().getUser();
        Connection conn = SBMDatabase.self().getConnection();
        try {
            assertTrue(run(conn, adapter("AddAdminUser", null)).isSuccessful());
        } finally {
            SBMDatabase.self().closeConnection(conn);
        }
        // Read back through UserManager after the connection has gone back to the pool.
        User u = UserManager.getUser(boot);
        assertEquals("-1", u.getAttribute("DEFAULTAPP"));
        assertEquals("true", u.getAttribute("updateProfile"));
        assertEquals("admin", u.getAttribute("DMS_USER")); // sbm.product.name=SBM: copied from sdms.properties
    }

    @Test
    public void dropAdaptersRemoveDataSlotInfoPadAndListenerTables() throws Exception {
        try (Connection c = roleConnection(); Statement st = c.createStatement()) {
            // Quoted so the exact case is kept. Orders_1 and Cls_2 pair with the INFOPAD row (1,
            // 'Orders') and the class row (2, 'Cls') inserted below, and KEEP must survive the
            // drops.
            for (String t : new String[] { "\"BS_ORDERS\"", "\"BIZLOGIC_GLOBALDS1\"", "\"BIZLOGIC_DS_7\"", "\"PT_INST\"",
                    "\"Orders_1\"", "\"Cls_2\"", "\"ARCS_TRIGGER_LISTENERS\"", "\"ARCS_JOB_LISTENERS\"",
                    "\"BLQS_TRIGGER_LISTENERS\"", "\"BLQS_JOB_LISTENERS\"", "\"KEEP\"" }) {
                st.execute("CREATE TABLE " + t + " (ID INTEGER)");
            }
            // Unquoted, so PostgreSQL stores it as processtemplate, the lowercase name the
            // retriever is expected to list at the end.
            st.execute("CREATE TABLE PROCESSTEMPLATE (INSTANCE_DATA_TABLE_NAME VARCHAR(64), GLOBAL_DATA_TABLE_NAME VARCHAR(64))");
            // The instance table PT_INST exists but the global one does not, and the combined run
            // is still expected to succeed.
            st.execute("INSERT INTO PROCESSTEMPLATE VALUES ('PT_INST', 'NO_SUCH_TABLE')");
            st.execute("CREATE TABLE INFOPAD (INFOPAD_ID INTEGER, INFOPAD_NAME VARCHAR(64))");
            st.execute("INSERT INTO INFOPAD VALUES (1, 'Orders')");
            st.execute("CREATE TABLE BP_CLASS_INFO (CLASS_ID INTEGER, CLASS_NAME VARCHAR(64))");
            st.execute("INSERT INTO BP_CLASS_INFO VALUES (2, 'Cls')");

            // The three adapters run in this order in one schema element on the role connection.
            ResultData r = run(c, adapter("DataSlotTablesDrop", "mssqlserver") + adapter("InfoPadTablesDrop", "mssqlserver")
                    + adapter("QuartzUpgradeTo90Problem", null));

            assertTrue(r.isSuccessful());
            for (String t : new String[] { "BS_ORDERS", "BIZLOGIC_GLOBALDS1", "BIZLOGIC_DS_7", "PT_INST", "Orders_1", "Cls_2",
                    "ARCS_TRIGGER_LISTENERS", "ARCS_JOB_LISTENERS", "BLQS_TRIGGER_LISTENERS", "BLQS_JOB_LISTENERS" }) {
                assertFalse(t, table(c, t));
            }
            assertTrue(table(c, "KEEP"));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("Database", "mssqlserver");
            // The retriever is called directly with a Database parameter and the role connection.
            // Its list must still contain KEEP and the lowercase processtemplate after the drops.
            List<?> names = (List<?>) new TableNameRetriever().execute(params, c, LOG);
            assertTrue(names.toString(), names.contains("KEEP") && names.contains("processtemplate"));
        }
    }

    @Test
    public void beCreateReportsStoresOneAnalysisPerReport() throws Exception {
        apphost.Start.up(false);
        String boot = BMBootProps.self().getUser();
        // Adding the boot user to the default realm gives it the database user ID that USER_ID is
        // compared with below.
        UserManager.getDefaultRealm().addUser(boot);
        try (Connection c = roleConnection(); Statement st = c.createStatement()) {
            // the columns ReportDeployer writes; the ANALYSIS table itself belongs to part 008
            st.execute("CREATE TABLE ANALYSIS (ANALYSIS_ID BIGSERIAL, USER_ID BIGINT, NAME VARCHAR(255), DESCRIPTION VARCHAR(1024),"
                    + " TEMPLATE_NAME VARCHAR(255), TYPE INTEGER, SCOPE VARCHAR(255), DIMENSIONS VARCHAR(4000), MEASURES VARCHAR(4000),"
                    + " DEFAULT_QUERY BYTEA, UPDATED_QUERY BYTEA, CREATE_DATE DATE, UPDATE_DATE DATE, START_DATE TIMESTAMP,"
                    + " END_DATE TIMESTAMP, DATE_TYPE INTEGER, JDBCURL VARCHAR(255), JDBC_USER_ID VARCHAR(255),"
                    + " JDBC_PASSWORD VARCHAR(255), DRIVER VARCHAR(255), CHART_STATE INTEGER, \"SCHEMA\" BYTEA, CHART_INFO BYTEA,"
                    + " CATEGORY VARCHAR(255))");

            // A ConfigurationFileName parameter tells the adapter which report configuration to
            // deploy.
            ResultData r = run(c, "<JavaAdapter module='m'><Class>com.pelvinor.sbm.rmt.adapter.be.BECreateReports</Class>"
                    + "<ParamsMap><Param name='Database' value='mssqlserver'/>"
                    + "<Param name='ConfigurationFileName' value='AnalyticalReports.xml'/></ParamsMap></JavaAdapter>");

            assertTrue(r.isSuccessful());
            // The count shows two rows were stored. MIN equal to MAX, and both equal to the boot
            // user's ID, shows that every row belongs to that user.
            try (ResultSet rs = st.executeQuery("SELECT COUNT(*), MIN(USER_ID), MAX(USER_ID) FROM ANALYSIS")) {
                rs.next();
                assertEquals(2, rs.getInt(1));
                assertEquals(UserManager.getUserIDInDB(boot), rs.getLong(2));
                assertEquals(rs.getLong(2), rs.getLong(3));
            }
        }
    }
}
