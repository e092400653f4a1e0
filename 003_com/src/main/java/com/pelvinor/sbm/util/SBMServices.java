/*
 * Loads the service names from the SBMSERVICES table once per process and builds three SQL strings
 * for each service, addressed to a table named SVC_ plus the service name: a lock update, a
 * last-update-time update and a due-time select. Both initialize methods use a double-checked
 * volatile flag under the class monitor, and callers then fetch the prepared strings by service
 * name. The service list is null until initialize completes and again after clean, which forces
 * the next initialize to reload from the database.
 */
package com.pelvinor.sbm.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.sql.DataSource;

/**
 * SBM Service related DAO
 * 
 */

public class SBMServices extends SBMDAOService {

    /**
     * Volatile so the unsynchronized first check in each initialize sees a finished load; it is
     * set only after every query map is filled.
     */
    private static volatile boolean initialized = false;

    private static Vector services = null;

    private static Map lockQueries = new Hashtable();

    private static Map updateTimeQueries = new Hashtable();

    private static Map getDueTimesQueries = new Hashtable();

    /**
     * Borrows a connection from the named data source, hands it to initialize(Connection) and
     * always closes it in the finally block; re-entering the same class monitor there cannot
     * deadlock.
     */
    public static void initialize(String dsName) {
        if (initialized) {
            return;
        }

        synchronized (SBMServices.class) {
            if (initialized) {
                return;
            }

            Connection con = null;
            try {
                // get datasource by name
                DataSource ds = getDataSource(dsName);
                con = ds.getConnection();
                initialize(con);
            } catch (Exception e) {
                throw new RuntimeException("Exception while getting service names from SBMSERVICES table.", e);
            } finally {
                clean(null, null, con);
            }
        }
    } // initialize

    /**
     * The caller keeps ownership of the connection; only the statement and result set are closed
     * here.
     */
    public static void initialize(Connection con) {
        if (initialized) {
            return;
        }

        synchronized (SBMServices.class) {
            if (initialized) {
                return;
            }

            Statement stmt = null;
            ResultSet rs = null;
            // If the query fails, initialized stays false, so the next call runs the whole load
            // again.
            services = new Vector();

            try {
                stmt = con.createStatement();
                String query = "SELECT SERVICE_NAME FROM SBMSERVICES";
                rs = stmt.executeQuery(query);

                while (rs.next()) {
                    String serviceName = rs.getString(1);
                    // Names are stored trimmed, so a row "ORDERS  " is looked up as "ORDERS".
                    services.add(serviceName.trim());
                }
            } catch (Exception e) {
                throw new RuntimeException("Exception while getting service names from SBMSERVICES table.", e);
            } finally {
                clean(rs, stmt, null);
            }

            // Queries are built before the flag is set, so a thread that passes the unsynchronized
            // check always finds complete maps.
            initSQLStatements();
            initialized = true;
        }
    } // initialize

    /**
     * Replaces the maps rather than clearing them and drops the service list.
     */
    public static synchronized void clean() {
        initialized = false;
        services = null;
        lockQueries = new Hashtable();
        updateTimeQueries = new Hashtable();
        getDueTimesQueries = new Hashtable();
    }

    private static void initSQLStatements() {
        // initializing SQL Statements for the given service
        for (int i = 0; i < services.size(); i++) {
            String serviceName = (String) services.get(i);
            StringBuilder sb = new StringBuilder();
            SBMConstants.self();

            // setting statement for lock
            sb.append("UPDATE ").append("SVC_").append(serviceName).append(
                    " SET " + "SERVICE_LOCK").append(" = 'Y'");
            // For service ORDERS this gives "UPDATE SVC_ORDERS SET SERVICE_LOCK = 'Y'", with no
            // WHERE clause.
            String lockQuery = sb.toString();
            lockQueries.put(serviceName, lockQuery);

            // setting query statement for updating last update time
            sb = new StringBuilder();
            sb.append("UPDATE ").append("SVC_").append(serviceName).append(
                    " SET " + "LASTUPDTIME").append(" = " + getDateFunction()).append(
                    ", " + "HOST").append(" = ?");
            // On Oracle this gives "UPDATE SVC_ORDERS SET LASTUPDTIME = sysdate, HOST = ?"; the
            // host is the single bound parameter.
            String updateTimeQuery = sb.toString();
            updateTimeQueries.put(serviceName, updateTimeQuery);

            // query for getting due time
            sb = new StringBuilder();
            sb.append("SELECT ").append("LASTUPDTIME").append(", ").append(getDateFunction()).append(", ").append(
                    "HOST").append(" FROM ").append("SVC_").append(serviceName);
            // Returns the stored time, the database's current time and the host, e.g. "SELECT
            // LASTUPDTIME, sysdate, HOST FROM SVC_ORDERS".
            String getDueTimesQuery = sb.toString();
            getDueTimesQueries.put(serviceName, getDueTimesQuery);

            if (SBMUtil.self().DEBUG_UTIL) {
                SBMUtil.self().getLogger().debug("ServiceDAO: Queries for service: " + serviceName);
                SBMUtil.self().getLogger().debug("lockQuery: " + lockQuery);
                SBMUtil.self().getLogger().debug("updateTimeQuery: " + updateTimeQuery);
                SBMUtil.self().getLogger().debug("getDueTimesQuery: " + getDueTimesQuery);
            }
        }
    }

    public static boolean isExist(String service) {
        return services.contains(service);
    }

    public static String getLockQuery(String serviceName) {
        return (String) lockQueries.get(serviceName);
    }

    public static String getUpdateTimeQuery(String serviceName) {
        return (String) updateTimeQueries.get(serviceName);
    }

    public static String getGetDueTimesQuery(String serviceName) {
        return (String) getDueTimesQueries.get(serviceName);
    }

    /**
     * Picks the current-time expression by the database name from ServiceLocator; for any other
     * name it returns null, which string appending turns into the text "null".
     */
    private static String getDateFunction() {
        String database = ServiceLocator.self().getDatabaseName();
        SBMConstants.self();

        if ("mssqlserver".equals(database))
            return "getdate()";

        if ("oracle".equals(database))
            return "sysdate";

        if ("sybase".equals(database))
            return "getdate()";

        if ("ibmdb2".equals(database))
            return "current timestamp";

        if ("openedge".equals(database))
            return "SYSDATE";

        return null;
    }

}
