/*
 * Static toolkit for instance migration. It reads settings from three property files, creates the
 * logger, looks up the data source when running in an application server, starts PIMControl, and
 * builds the SQL text used by its lookup helpers. init must run first: getPTID, getPTName and
 * isAllEventProcessed prepare statements from SQL strings that stay null until init builds them,
 * and getNewConnection needs the data source that init sets. It also caches the remote BLServer
 * and ProcessInstanceSB references, handles sessions, connections and events, and closes JDBC
 * resources. Every piece of state is static, so the whole JVM shares it.
 */
package com.pelvinor.sbm.pim.util;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBHome;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.service.dao.PIMFilterDAO;
import com.pelvinor.sbm.pim.service.dao.PIMMapDAO;
import com.pelvinor.sbm.pim.service.svo.PIMFilter;
import com.pelvinor.sbm.pim.service.svo.PIMMap;
import com.pelvinor.sbm.pim.service.util.PIMConstants;
import com.pelvinor.sbm.pim.service.util.PIMControl;
import com.pelvinor.sbm.pim.service.util.PIMParser;
import com.pelvinor.sbm.util.EventDBAdapter;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.logger.Log4J;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

public class MUtil {

    /**
     * Public size limits for map, filter and creator fields; nothing in this class reads them.
     */
    public static int MAX_MAP_NAME_SIZE = 30;

    public static int MAX_MAP_DESCRIPTION_SIZE = 255;

    public static int MAX_FILTER_NAME_SIZE = 30;

    public static int MAX_FILTER_DESCRIPTION_SIZE = 255;

    public static int MAX_CREATOR_SIZE = 64;

    /**
     * Volatile so the check outside the lock in getLogger sees a logger that is fully built.
     */
    private static volatile SBMLogger logger;

    // Default Log Level
    private static int logLevel = MConstants.LEVEL_ONE;

    // Default for cloning work items
    private static boolean isCloneWI = false;

    // Default for continuing on error
    private static boolean continueOnError = false;

    // Default for SBMHome
    private static String sbmHome = "";

    // Default Data Source Name
    private static String dataSourceName = null;

    // Data source used when running in an application server
    private static DataSource dsMigrate = null;

    // Here BLServer ejb object refrence saved as singleton object of MUtil
    private static BLServer blServer = null;

    private static ProcessInstanceSB piSB = null;

    /**
     * Set only after init(boolean) has run to the end, and cleared by clean(); if init throws
     * partway it stays false, so the next call starts over.
     */
    private static boolean initialized = false;

    // Default max process instance name size
    private static int maxPINameSize = 245;

    // Default max work instance name size
    private static int maxWINameSize = 352;

    // Default transaction mode
    private static boolean localTransaction = true;

    /**
     * SQL text built in init; null before init and after clean(), and it holds one bind parameter.
     */
    private static String getptid = null;

    private static String getptName = null;

    private static boolean isBEInstalled = false;

    /**
     * Built in init after readProperties, because the counter table it names depends on
     * isBEInstalled.
     */
    private static String sqlAllEventsProcessed = null;

    /**
     * Same as init(true); the flag is passed on to PIMControl.init.
     */
    public static synchronized void init() {
        init(true);
    }

    /**
     * Order matters here: readProperties sets dataSourceName and isBEInstalled, and getLogger must
     * create the logger before it is handed to PIMControl.init.
     */
    public static synchronized void init(boolean initSequence) {
        if (initialized) {
            return;
        }
        // init file properties
        readProperties();
        // init logger
        getLogger();
        // init data source
        if (inAppServer()) {
            // In an application server the data source is looked up by name and given to
            // PIMControl; outside one, PIMControl gets only the logger and dsMigrate stays null.
            dsMigrate = initDataSource(dataSourceName);
            PIMControl.init(dsMigrate, logger, initSequence);
        } else {
            PIMControl.init(logger, initSequence);
        }

        // Finds a template ID by template name; getPTID binds the name as its only String
        // parameter.
        StringBuffer sb = new StringBuffer();
        sb.append(PIMConstants.single().kwd.SELECT);
        sb.append(PIMConstants.single().col.PROCESS_TEMPLATE_ID);
        sb.append(PIMConstants.single().kwd.FROM);
        sb.append(PIMConstants.single().tab.BIZLOGIC_PROCESSTEMPLATE);
        sb.append(PIMConstants.single().kwd.WHERE);
        sb.append(PIMConstants.single().col.PROCESS_TEMPLATE_NAME);
        sb.append(" =? "); // ptName(string)
        getptid = sb.toString();

        // Reverse lookup: finds a template name by ID; getPTName binds the ID as its only long
        // parameter.
        sb = new StringBuffer();
        sb.append(PIMConstants.single().kwd.SELECT);
        sb.append(PIMConstants.single().col.PROCESS_TEMPLATE_NAME);
        sb.append(PIMConstants.single().kwd.FROM);
        sb.append(PIMConstants.single().tab.BIZLOGIC_PROCESSTEMPLATE);
        sb.append(PIMConstants.single().kwd.WHERE);
        sb.append(PIMConstants.single().col.PROCESS_TEMPLATE_ID);
        sb.append(" =? ");// ptID(long)
        getptName = sb.toString();

        // Returns a row when any BIZEVENT of the given instance has an EVENT_ID above the
        // LAST_EVENT_ID stored in the counter table, meaning events are still waiting to be
        // processed.
        StringBuffer sbAllEvents = new StringBuffer();
        sbAllEvents.append("SELECT  ");
        sbAllEvents.append("    1  ");
        sbAllEvents.append("FROM  ");
        sbAllEvents.append("    BIZEVENT  ");
        sbAllEvents.append("WHERE  ");
        sbAllEvents.append("    EVENT_ID >  ");
        sbAllEvents.append("    ( ");
        sbAllEvents.append("         SELECT  ");
        sbAllEvents.append("             "
                + MConstants.DATABASE_COLUMN_LAST_EVENT_ID + "  ");
        sbAllEvents.append("         FROM  ");
        if (isBusinessExpertInstalled()) {
            sbAllEvents.append(MConstants.BUSINESS_EXPERT_EVENTCOUNTER_TABLE_NAME);
        } else {
            sbAllEvents.append(MConstants.BIZSTORE_EVENTCOUNTER_TABLE_NAME);
        }
        sbAllEvents.append("    )  ");
        sbAllEvents.append("    AND PROCESS_INSTANCE_ID = ? ");
        sqlAllEventsProcessed = sbAllEvents.toString();
        initialized = true;

    }

    /**
     * Returns true when running inside an application server, or when the
     * Java property oebps.server.type is set.
     *
     * @return true if running in an application server
     */
    public static boolean inAppServer() {
        // The system property is checked only when ServiceLocator says no; any value, even an
        // empty one, counts as being in a server.
        if (ServiceLocator.self().inAppServer()) {
            return true;
        } else {
            if (System.getProperty("oebps.server.type") != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads SBM_BOOTSTRAP, then IM_PROP_FILE, with DB_PROPERTIES only as a fallback, then
     * BIZLOGIC_CONF_FILE; a file that cannot be read raises IM_132 naming the file.
     */
    private static void readProperties() {
        Properties prop = null;
        try {
            prop = ResourceUtil.getPropertyObject(MConstants.SBM_BOOTSTRAP);
            sbmHome = prop.getProperty(MConstants.SBM_HOME);
            String strBEEnabled = prop.getProperty(MConstants.BUSINSSEXPERT_ENABLED);
            // Boolean parsing gives true only for "true" in any letter case; a missing key or any
            // other text gives false.
            isBEInstalled = new Boolean(strBEEnabled).booleanValue();
            // prop now points at IM_PROP_FILE, and the reads below up to the bizlogic file use it.
            prop = ResourceUtil.getPropertyObject(MConstants.IM_PROP_FILE);
        } catch (IOException e) {
            throw IMExceptionHandler.self().createException("IM_132",
                    "MUtil.readProperties", new Object[] {
                        MConstants.IM_PROP_FILE
                    }, e);
        }
        // A missing or blank level keeps the default LEVEL_ONE; text that is not a number raises
        // IM_002.
        String prop_str = prop.getProperty(MConstants.IM_LOG_LEVEL);
        if (isValidProp(prop_str)) {
            try {
                logLevel = Integer.parseInt(prop_str);
            } catch (NumberFormatException nfe) {
                throw IMExceptionHandler.self().createException("IM_002",
                        "MUtil.readProperties");
            }
        }
        // The name comes from the first source that has one: IM_PROP_FILE, then DS_PROPERTY_NAME
        // in DB_PROPERTIES, then the built-in name.
        prop_str = prop.getProperty(MConstants.IM_DATASOURCE_NAME);
        if (isValidProp(prop_str)) {
            dataSourceName = prop_str;
        } else {
            Properties dbProp = null;
            try {
                dbProp = ResourceUtil
                        .getPropertyObject(MConstants.DB_PROPERTIES);
            } catch (IOException ioe) {
                throw IMExceptionHandler.self().createException("IM_132",
                        "MUtil.readProperties", new Object[] {
                            MConstants.DB_PROPERTIES
                        }, ioe);
            }
            prop_str = dbProp.getProperty(MConstants.DS_PROPERTY_NAME);
            if (isValidProp(prop_str)) {
                dataSourceName = prop_str;
            } else {
                // hard coding the data source name (in case of things going bad)
                dataSourceName = "jdbc/SBMCommonDB";
            }
        }
        prop_str = prop.getProperty(MConstants.IM_CLONE_WI);
        if (isValidProp(prop_str)) {
            // A value other than "true" sets the flag to false; a blank value leaves the current
            // setting unchanged.
            isCloneWI = new Boolean(prop_str.toLowerCase()).booleanValue();
        }
        prop_str = prop.getProperty(MConstants.IM_CONTINUEONERROR);
        if (isValidProp(prop_str)) {
            continueOnError = new Boolean(prop_str.toLowerCase())
                    .booleanValue();
        }
        try {
            prop = ResourceUtil.getPropertyObject(MConstants.BIZLOGIC_CONF_FILE);
        } catch (IOException e) {
            throw IMExceptionHandler.self().createException("IM_132",
                    "MUtil.getProperties", new Object[] {
                        MConstants.BIZLOGIC_CONF_FILE
                    }, e);
        }
        // Blank values keep the defaults 245 and 352; values that are not numbers raise IM_143
        // with the key and the file name.
        prop_str = prop.getProperty(MConstants.MAX_PINAME_SIZE);
        if (isValidProp(prop_str)) {
            try {
                maxPINameSize = Integer.parseInt(prop_str);
            } catch (NumberFormatException nfe) {
                throw IMExceptionHandler.self().createException("IM_143",
                        "MUtil.readProperties", new Object[] {
                            MConstants.MAX_PINAME_SIZE,
                            MConstants.BIZLOGIC_CONF_FILE
                        });
            }
        }
        prop_str = prop.getProperty(MConstants.MAX_WINAME_SIZE);
        if (isValidProp(prop_str)) {
            try {
                maxWINameSize = Integer.parseInt(prop_str);
            } catch (NumberFormatException nfe) {
                throw IMExceptionHandler.self().createException("IM_143",
                        "MUtil.readProperties", new Object[] {
                            MConstants.MAX_WINAME_SIZE,
                            MConstants.BIZLOGIC_CONF_FILE
                        });
            }
        }
    }

    /**
     * Double-checked locking: the fast path skips the lock once a logger exists. If creation
     * fails, IM_133 is thrown and logger stays null, so the next call tries again.
     */
    public static SBMLogger getLogger() {
        if (logger != null) {
            return logger;
        }
        synchronized (MUtil.class) {
            if (logger != null) {
                return logger;
            }
            try {
                ClassLoader loader = MUtil.class.getClassLoader();
                logger = Log4J.createLogger("pim",
                        MConstants.SBM_LOGGER_FILE,
                        MConstants.MESSAGE_FILE, loader);
            } catch (Exception e) {
                throw IMExceptionHandler.self().createException("IM_133",
                        "MUtil.getLogger", e);
            }
            return logger;
        }
    }

    /**
     * Any lookup failure becomes IM_210, reported with the dataSourceName field, which is the same
     * name init passes in.
     */
    private static DataSource initDataSource(String dsName) {
        DataSource ds = null;
        try {
            ds = ServiceLocator.self().getDataSource(dsName);
        } catch (Exception e) {
            throw IMExceptionHandler.self().createException("IM_210",
                    "MUtil.initDataSource()", new Object[] {
                        dataSourceName
                    }, e);
        }
        return ds;
    }

    /**
     * Clears the state that init rebuilds, so the next init reads the files again and rebuilds the
     * SQL. The cached blServer and piSB references and sqlAllEventsProcessed are not cleared here;
     * init assigns sqlAllEventsProcessed again.
     */
    public static void clean() {
        PIMControl.clean();
        dsMigrate = null;
        logger = null;
        getptid = null;
        getptName = null;
        initialized = false;
    }

    /**
     * Closes the result set, then the statement, then the connection, each in its own try, so a
     * failure closing one still lets the others close. Null arguments are skipped and
     * SQLExceptions are dropped.
     */
    public static final void clean(ResultSet rs, Statement stmt, Connection con) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            // ignore
        }
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            // ignore
        }
        try {
            if (con != null) {
                con.close();
            }
        } catch (SQLException e) {
            // ignore
        }
    }

    /**
     * For helpers that get their connection from the caller: closes only the result set and
     * statement and leaves the connection open.
     */
    public static final void clean(ResultSet rs, Statement stmt) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            // ignore
        }
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            // ignore
        }
    }

    /**
     * Any failure while connecting through the remote BLServer is reported as IM_128.
     */
    public static Session createBLSession(String user, String passwd) {
        Session ses = null;
        try {
            ses = getBLServer().connect(user, passwd);
        } catch (Exception e) {
            throw IMExceptionHandler.self().createException("IM_128",
                    "MUtil.createBLSession()", e);
        }
        return ses;
    }

    public static void closeBLSession(Session ses) {
        try {
            getBLServer().disConnect(ses);
        } catch (Exception e) {
            throw IMExceptionHandler.self().createException("IM_141",
                    "MUtil.closeBLSession()", e);
        }
    }

    /**
     * All three failures raise IM_126: a null session, an exception from the remote check, or the
     * server reporting the session invalid.
     */
    public static void validateSession(Session ses) {
        if (ses == null) {
            throw IMExceptionHandler.self().createException("IM_126",
                    "MUtil.validateSession()");
        }
        boolean validSession = false;
        try {
            validSession = getBLServer().isSessionValid(ses);
        } catch (Exception e) {
            throw IMExceptionHandler.self().createException("IM_126",
                    "MUtil.validateSession()", e);
        }
        if (!validSession) {
            throw IMExceptionHandler.self().createException("IM_126",
                    "MUtil.validateSession()");
        }
    }

    /**
     * Synchronized lazy creation, so one remote reference is shared by all callers. If creation
     * fails, blServer stays null and the next call tries again.
     */
    public static synchronized BLServer getBLServer() {
        if (blServer == null) {
            try {
                BLServerHome home = (BLServerHome) SBMHomeFactory.self().lookupHome(BLServerHome.class);
                blServer = home.create();
            } catch (Exception ex) {
                throw IMExceptionHandler.self().createException("IM_128",
                        "MUtil.getBLServer()", ex);
            }
        }
        return blServer;
    }

    /**
     * When set to false, getNewConnection insists that init has set dsMigrate, otherwise it raises
     * IM_211.
     */
    public static void setLocalTransaction(boolean lTrans) {
        localTransaction = lTrans;
    }

    public static boolean isLocalTransaction() {
        return localTransaction;
    }

    /**
     * Quotes the name in the case the database gives unquoted names (DBService.getCorrectCaseByDb):
     * abc becomes "ABC", on PostgreSQL "abc". Embedded quotes are left as they are.
     */
    public static String addQuotes(String psName) {
        StringBuffer buf = new StringBuffer();
        buf.append("\"");
        buf.append(com.pelvinor.sbm.util.DBService.getCorrectCaseByDb(psName));
        buf.append("\"");
        return buf.toString();
    }

    public static PIMMap getMap(long mapid) {
        return PIMMap.get(mapid);
    }

    public static PIMFilter getFilter(long filterid) {
        return PIMFilter.get(filterid);
    }

    /**
     * A null list gives null and an empty list gives an empty array; any element that is not a
     * String causes a ClassCastException.
     */
    public static String[] convertToStringArray(ArrayList dsNames) {
        if (dsNames == null) {
            return null;
        }
        int size = dsNames.size();
        String dsNameArr[] = new String[size];
        for (int ix = 0; ix < size; ix++) {
            dsNameArr[ix] = (String) dsNames.get(ix);
        }
        return dsNameArr;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * Returns the flag read from the IM_CLONE_WI key; false unless that key says "true".
     */
    public static boolean isWorkItemMigrationUsingJDBC() {
        return isCloneWI;
    }

    public static boolean isContinueOnError() {
        return continueOnError;
    }

    public static int getMaxPINameSize() {
        return maxPINameSize;
    }

    public static int getMaxWINameSize() {
        return maxWINameSize;
    }

    public static String getSBMHome() {
        return sbmHome;
    }

    public static MessageFactory getMessageFactory() {
        return getLogger().getMessageFactory();
    }

    /**
     * Whitespace-only values count as missing, so "  " returns false just like null.
     */
    public static boolean isValidProp(String str) {
        if (str == null || str.trim().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Null outside an application server, before init, and after clean().
     */
    public static DataSource getDataSource() {
        return dsMigrate;
    }

    /**
     * Opens a new connection from the database, or from the data source when
     * running in an application server.
     *
     * @return a new connection
     */
    public static synchronized Connection getNewConnection() {
        // This check runs before choosing the source. Outside a server the connection comes from
        // SBMDatabase whatever dsMigrate holds; inside one it comes from dsMigrate. The caller
        // owns the connection and must close it, as getPTName does with clean(null, null, conn).
        if (!localTransaction && dsMigrate == null) {
            throw IMExceptionHandler.self().createException("IM_211",
                    "MUtil.getConnection");
        }
        Connection conn = null;
        if (!inAppServer()) {
            try {
                conn = SBMDatabase.self().getConnection();
            } catch (Exception e) {
                throw IMExceptionHandler.self().createException("IM_046",
                        "MUtil.getConnection", e);
            }
        } else {
            try {
                conn = dsMigrate.getConnection();
            } catch (SQLException e) {
                throw IMExceptionHandler.self().createException("IM_212",
                        "MUtil.getConnection", e);
            }
        }
        return conn;
    }

    /**
     * Return the ProcessInstanceSB Remote Object
     *
     * @return ProcessInstanceSB object
     */
    public synchronized static ProcessInstanceSB getProcessInstanceSBRef() {
        // Created once under the class lock; if creation fails, IM_150 is thrown and the reference
        // stays null, so the next call tries again.
        if (piSB == null) {
            try {
                ProcessInstanceSBHome home = (ProcessInstanceSBHome) SBMHomeFactory.self().lookupHome(ProcessInstanceSBHome.class);
                piSB = home.create();
            } catch (Exception ex) {
                throw IMExceptionHandler.self().createException("IM_150",
                        "MUtil.getProcessInstanceSBRef()", ex);
            }
        }
        return piSB;
    }

    /* SQL Utility Methods */
    public static long getPTID(String ptName, Connection conn) {
        // Uses the first matching row. No row raises IM_342; it is not an SQLException, so the
        // catch below does not turn it into IM_312. The finally block closes the statement and
        // result set but not conn, which belongs to the caller.
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        long ptid = -1;
        try {
            pstmt = conn.prepareStatement(getptid);
            pstmt.setString(1, ptName);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                ptid = rs.getLong(1);
            } else {
                throw IMExceptionHandler.self().createException("IM_342",
                        "MUtil.getPTID", new Object[] {
                            ptName
                        });
            }
        } catch (SQLException err) {
            throw IMExceptionHandler.self().createException("IM_312",
                    "MUtil.getPTID", new Object[] {
                        ptName
                    }, err);
        } finally {
            clean(rs, pstmt);
        }
        return ptid;
    }

    /**
     * Opens its own connection and closes it in finally, even when the lookup throws.
     */
    public static String getPTName(long ptid) {
        Connection conn = null;
        try {
            conn = MUtil.getNewConnection();
            return MUtil.getPTName(ptid, conn);
        } finally {
            clean(null, null, conn);
        }
    }

    public static String getPTName(long ptid, Connection conn) {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Unlike getPTID, an unknown ID is not an error: the method returns "" when no row
        // matches.
        String ptName = "";
        try {
            pstmt = conn.prepareStatement(getptName);
            pstmt.setLong(1, ptid);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                ptName = rs.getString(1);
            }
        } catch (SQLException err) {
            throw IMExceptionHandler.self().createException("IM_312",
                    "MUtil.getPTName()", new Object[] {
                        new Long(ptid)
                    }, err);
        } finally {
            clean(rs, pstmt);
        }
        return ptName;
    }

    /**
     * Returns true only when the query finds no row. For example, if the counter holds
     * LAST_EVENT_ID 500 and the instance has an event with ID 501, a row comes back and the result
     * is false.
     */
    public static boolean isAllEventProcessed(long piid, Connection conn) {

        boolean allEventProcessedByBE = true;

        PreparedStatement prstEvents = null;

        ResultSet rs = null;

        try {

            prstEvents = conn.prepareStatement(sqlAllEventsProcessed);

            prstEvents.setLong(1, piid);

            rs = prstEvents.executeQuery();

            if (rs.next()) {
                allEventProcessedByBE = false;
            }
        } catch (SQLException e) {
            // SQLExceptions are wrapped in a plain RuntimeException, not an IMExceptionHandler
            // code.
            throw new RuntimeException(e);
        } finally {
            clean(rs, prstEvents);
        }

        return allEventProcessedByBE;

    }

    /**
     * gets the value for oebps.businessexpert.enabled (oebps.conf)
     *
     * @return true if Business Expert is enabled
     */
    public static boolean isBusinessExpertInstalled() {
        return isBEInstalled;
    }

    public static long getMapId(String mapName) {
        return PIMMapDAO.getId(mapName);
    }

    public static long getFilterId(String filterName) {
        return PIMFilterDAO.getId(filterName);
    }

    /**
     * eventType is used as an index into BLConstants wfStates to choose the state name. A null
     * connection raises IM_1038 before any write is tried.
     */
    public static void fireEvent(int eventType,
    		Map<String, Object> eventContext,
    		Connection conn) {
        if (conn == null) {
            throw IMExceptionHandler.self().createException("IM_1038",
                    "MUtil.fireEvent", new Object[] {});
        }
		try {
			// The event is stamped with the current time in epoch milliseconds; any Throwable from
			// the insert is rethrown as IM_1037 with the state name and the context.
			long date = new Date().getTime();
			EventDBAdapter.insert(conn, "PIM",
					BLConstants.single().wfStates[eventType], date, eventContext);
		} catch (Throwable th) {
			throw IMExceptionHandler.self().createException("IM_1037",
					"MUtil.fireEvent", new Object[] {
							BLConstants.single().wfStates[eventType], eventContext }, th);
		}
    }

    public static InputStream getXSDSchemaInputStream(String xsdFile) {
        // The path is resolved through PIMParser's class loader, relative to the classpath root
        // (for example PIM_MAP_XSD_PATH). A missing resource throws at once instead of returning
        // null, and the caller must close the stream.
        ClassLoader loader = PIMParser.class.getClassLoader();
        InputStream xsdInputStream = loader.getResourceAsStream(xsdFile);
        if (xsdInputStream == null) {
            throw new RuntimeException("Unable to locate the XSD file " + xsdFile + "in the classpath");
        }
        return xsdInputStream;
    }
}
