/*
 * Builds and reads a database view that merges the instance tables of every process template
 * registered under one application name. Each public call first sets up per-call state (the
 * trimmed application name, the view name, a fresh data-slot tally and a connection from
 * SBMDatabase). It then queries PROCESSTEMPLATE and PROCESSDATAINFO to find the data slots shared
 * by all given templates, and either returns those slots or issues a create view that unions one
 * select per template. The public entry points that use the connection are synchronized because
 * the connection, tally and names are instance fields shared by the helpers, and clean(conn)
 * resets them when the call ends.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApplicationView {

    private static final String getVersions_sql =
    " select PROCESS_TEMPLATE_NAME from "
            + " PROCESSTEMPLATE where APP_NAME = ? ";

    /**
     * Left open after PROCESS_TEMPLATE_NAME; getCommonDataSlots appends an in (...) list of
     * placeholders, then the join and the global-flag filter.
     */
    private static final String selectAppInfo =
    " select pd.DATASLOT_NAME, pd.DATASLOT_TYPE from PROCESSTEMPLATE pt, "
            + " PROCESSDATAINFO pd where pt.PROCESS_TEMPLATE_NAME ";

    private static final String joinCondition =
            " and pt.PROCESS_TEMPLATE_ID = pd.PROCESS_TEMPLATE_ID ";

    private static final String whereCondition =
            " and pd.GLOBAL_FLAG = ?";

    /**
     * Application names longer than this are cut to this many characters before the view name is
     * formed.
     */
    private final int MAX_APP_NAME_LENGTH = 25;

    private static final String PROCESS_TEMPLATE_ID =
            "PROCESS_TEMPLATE_ID";
    private static final String PROCESS_INSTANCE_ID =
            "PROCESS_INSTANCE_ID";

    private static final String VIEW_SUFFIX = "_view";

    /**
     * Tally of data slots seen in the current call; each entry is an Object[3] of name, type and
     * an Integer count of matching rows.
     */
    private List appDataSlots = null;
    /**
     * Held for the duration of one public call and shared by all query helpers; clean(conn) closes
     * it.
     */
    private Connection conn = null;
    private String viewName = null;
    private String appName = null;

    private SBMLogger logger = null;

    private boolean debug = false;
    /**
     * True between init(app_name) and clean(conn); lets createView(app_name, list) tell whether a
     * caller already holds the connection.
     */
    private boolean initialized = false;

    /**
     * Trims the name, derives viewName as the name plus _view (orders gives orders_view), then
     * opens the connection; initialized is set only after the connection succeeds.
     */
    private void init(String app_name) {
        validateAppName(app_name);
        StringBuilder buf = new StringBuilder(appName);
        buf.append(VIEW_SUFFIX);
        viewName = buf.toString();
        init();
        initialized = true;
    }

    /**
     * Starts a fresh tally and opens the connection; any failure is logged and rethrown unchecked,
     * so no query runs without conn.
     */
    private void init() {
        appDataSlots = new ArrayList();

        try {
            conn = getConnection();
        } catch (Throwable th) {
            log("Cannot get connection from database!;");
            throw new RuntimeException(th);
        }
    }

    /**
     * Looks up all templates of the application and returns the data slot names, mapped to their
     * types, that appear in every one of them.
     */
    public synchronized Map getCommonDataSlotList(String app_name) {
        try {
            init(app_name);
            List ptNameList = getPTNameList(app_name);
            return getCommonDataSlots(ptNameList);
        } finally {
            clean(conn);
        }
    }

    /**
     * Uses init() rather than init(app_name), so no name is validated and viewName is left as it
     * was.
     */
    public synchronized Map getCommonDataSlotList(List ptNameList) {
        try {
            init();
            return getCommonDataSlots(ptNameList);
        } finally {
            clean(conn);
        }
    }

    public synchronized String createView(String app_name) {
        try {
            init(app_name);
            List ptList = getPTNameList(app_name);
            return createView(app_name, ptList);
        } finally {
            clean(conn);
        }
    }

    /**
     * Requires a non-empty template list. Called directly, it opens and later closes its own
     * connection; reached through createView(app_name), the outer call owns the connection and
     * closes it.
     */
    public synchronized String createView(String app_name, List ptNameList) {

        String selectStr = null;
        boolean isLocalConn = false;

        if (ptNameList == null || ptNameList.isEmpty()) {
            String msg = "Cannot create view with empty process template list!";
            log(msg);
            throw new RuntimeException(msg);
        }

        try {
            if (!initialized) {
                init(app_name);
                isLocalConn = true; // indicates internal conn
            }

            // One select list serves every branch, so all union all branches share the same
            // columns in the same order.
            selectStr = getSelectStmt(getCommonDataSlots(ptNameList));

            StringBuilder str = new StringBuilder();
            str.append(" create view ");
            str.append(mangle(viewName));
            str.append(" as ");

            // For templates A and B this yields: create view "X_VIEW" as select ... from "A" union
            // all select ... from "B".
            for (int ix = 0; ix < ptNameList.size(); ix++) {
                str.append(selectStr);
                str.append(" from ");
                str.append(mangle((String)ptNameList.get(ix)));
                if (ix < ptNameList.size() - 1) {
                    str.append(" union all ");
                }
            }

            if (debug) {
                debug("CreateView SQL: " + str);
            }

            PreparedStatement pstmt = null;

            try {
                // Any existing view of the same name is removed first so the create does not
                // collide with it.
                dropView();
                pstmt = conn.prepareStatement(str.toString());
                pstmt.executeUpdate();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            } finally {
                clean(null, pstmt, null);
            }

        } finally {
            if (isLocalConn) {
                clean(conn);
            }
        }

        return viewName;
    }

    public synchronized void setLogger(SBMLogger log) {
        this.logger = log;
    }

    public int getMaxAppNameLength() {
        return this.MAX_APP_NAME_LENGTH;
    }

    public synchronized void setDebug(boolean flag) {
        this.debug = flag;
    }

    /**
     * Column order follows the map's key iteration order; PROCESS_TEMPLATE_ID and
     * PROCESS_INSTANCE_ID always lead.
     */
    private String getSelectStmt(Map commonDS) {
        Iterator iter = commonDS.keySet().iterator();
        StringBuilder buf = new StringBuilder();
        buf.append("select ");
        buf.append(PROCESS_TEMPLATE_ID).append(", ");
        buf.append(PROCESS_INSTANCE_ID);

        while (iter.hasNext()) {
            buf.append(", ");
            buf.append(mangle((String)iter.next()));
        }

        if (debug) {
            debug("Select DS SQL: " + buf);
        }

        return buf.toString();
    }


    /**
     * Returns an empty map for a null or empty list without querying.
     */
    private Map getCommonDataSlots(List ptNameList) {
        if (ptNameList == null || ptNameList.isEmpty()) {
            return new HashMap(1);
        }

        StringBuilder buf = new StringBuilder(200);
        buf.append(selectAppInfo);
        buf.append(" in (");
        SBMUtil.appendQueryParams(buf,ptNameList.size());
        buf.append(") ");
        buf.append(joinCondition);

        buf.append(whereCondition);

        if (debug) {
            debug("Get Dataslots SQL: " + buf.toString());
        }

        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try {
            pstmt = conn.prepareStatement(buf.toString());

            int parameterIndex = 1;
            for (Object ptName: ptNameList) {
                pstmt.setString(parameterIndex++,(String)ptName);
            }

            // The last placeholder, after the template names, filters on GLOBAL_FLAG f.
            pstmt.setString(parameterIndex, "f");
            rset = pstmt.executeQuery();


            // Each row adds one to the count of its name and type pair in the tally.
            while (rset.next()) {
                setDataSlot(rset.getString(1), rset.getString(2));
            }

            Map dsMap = new HashMap();
            int ptCount = ptNameList.size();

            for (int ix = 0; ix < appDataSlots.size(); ix++) {
                Object[] ds = (Object[]) appDataSlots.get(ix);
                int cnt = ((Integer)ds[2]).intValue();

                if (debug) {
                    debug("appDataSlots: dsName= " + ds[0] + "; count= " +
                        ds[2]);
                }

                // Keeps only slots found once per template: with three templates, a slot counted 3
                // times is kept and one counted 2 times is dropped. Slots with the same name but
                // different types are tallied separately.
                if (cnt == ptCount) {
                    dsMap.put(ds[0], ds[1]);
                }
            }
            return dsMap;
        } catch (Throwable th) {
            log("Exception during getting common dataslots for ptlist <" +
                    ptNameList + ">; getCommonDataSlots(list); ");
            throw new RuntimeException(th);
        } finally {
            clean(null, pstmt, rset);
        }
    }

    private List getPTNameList(String app_name) {
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        List ptNameList = new ArrayList();

        try {
            pstmt = conn.prepareStatement(getVersions_sql);
            pstmt.setString(1, app_name);
            rset = pstmt.executeQuery();

            while (rset.next()) {
                ptNameList.add(rset.getString(1));
            }

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            clean(null, pstmt, rset);
        }

        return ptNameList;
    }

    /**
     * Matches on both name and type; a new pair starts at count 1, and an existing one is
     * incremented in place.
     */
    private void setDataSlot(String dsName, String dsType) {
        Object[] ds = new Object[3];
        ds[0] = dsName;
        ds[1] = dsType;
        ds[2] = new Integer(1);

        int idx = getIndex(ds);

        if (idx < 0) {
            addEntry(ds);
        } else {
            ds = (Object[]) appDataSlots.get(idx);
            int cnt = ((Integer)ds[2]).intValue();
            cnt++;
            ds[2] = new Integer(cnt);
        }
    }

    private int getIndex(Object[] ds) {
        for (int ix = 0; ix < appDataSlots.size(); ix++) {
            Object[] obj = (Object[]) appDataSlots.get(ix);

            if (obj[0].equals(ds[0]) && obj[1].equals(ds[1])) {
                return ix;
            }
        }

        return -1;
    }

    private void addEntry(Object[] ds) {

        if (debug) {
            debug("Adding in appDataSlots: dsName: " + ds[0]);
        }

        appDataSlots.add(ds);
    }

    /**
     * Rejects null or empty names with an unchecked exception; a 30-character name is cut to its
     * first 25 characters and the cut is logged.
     */
    private void validateAppName(String app_name) {
        if (app_name == null || "".equals(app_name)) {
            String msg =
                "Null/Empty app_name specified; getCommonDataSlotList();" +
                app_name;
            log(msg);
            throw new RuntimeException(msg);
        }

        if (app_name.length() > MAX_APP_NAME_LENGTH) {
            app_name = app_name.substring(0, MAX_APP_NAME_LENGTH);
            log("app_name length exceeds <" + MAX_APP_NAME_LENGTH +
                    ">; truncating it to <" + app_name + ">");
        }

        appName = app_name;
    }

    /**
     * An SQLException, such as when no view exists yet, is swallowed so creation can proceed.
     */
    private void dropView() {
        Statement stmt = null;
        StringBuilder temp = new StringBuilder("drop view ");
        temp.append(mangle(viewName));

        if (debug) {
            debug("Drop View SQL: " + temp);
        }

        try {
            stmt = conn.createStatement();
            stmt.executeUpdate(temp.toString());
        } catch (SQLException e) {
            return;
        } finally {
            clean(null, stmt, null);
        }
    }

    private Connection getConnection() throws Exception {
        return SBMDatabase.self().getConnection();
    }

    private void clean(Connection conn, Statement stmt, ResultSet rset) {
        DBService.clean(rset, stmt, conn);
    }

    /**
     * Closes the connection and resets per-call state so the next public call starts from scratch;
     * viewName is not reset.
     */
    private void clean(Connection conn) {
        clean(conn, null, null);
        initialized = false;
        appDataSlots = new ArrayList();
        appName = null;
    }

    /**
     * Falls back to LoggerUtil.logSOP with an ERROR prefix when no logger was set.
     */
    private void log(String msg) {
        if (logger == null) {
            LoggerUtil.logSOP("ERROR: " + msg);
        } else {
            logger.error(msg);
        }
    }

    private void debug(String msg) {
        if (logger == null) {
            LoggerUtil.logSOP("DEBUG: " + msg);
        } else {
            logger.debug(msg);
        }
    }

    /**
     * Uppercases the name and wraps it in double quotes, so orders_view becomes "ORDERS_VIEW".
     */
    private static String mangle(String name) {
        StringBuilder buf = new StringBuilder();
        buf.append("\"");
        // quoted identifier; embedded quotes are doubled
        buf.append(name.toUpperCase().replace("\"", "\"\""));
        buf.append("\"");
        return buf.toString();
    }


}
