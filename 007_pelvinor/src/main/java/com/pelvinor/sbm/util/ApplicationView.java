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

/**
 * This class provides a way to manipulate application views. An application view
 * contains process data slots common to all the process templates that belong
 * to same application.
 * 
 * <br> It should be invoked in following sequence:
 * <p><br>
 * ApplicationView ap = new ApplicationView();
 * <br>String ViewName = ap.createView(AppName); or ap.createView(AppName, PTNameList);
 * <br>String sql = "Select * from " + ViewName;
 */

public class ApplicationView {

    /**
     * Template names for one application. The result drives both the common slot lookup and the
     * union in the view.
     */
    private static final String getVersions_sql =
        " select PROCESS_TEMPLATE_NAME from  PROCESSTEMPLATE where APP_NAME = ? ";
    /**
     * Ends with the template name column so that an IN list of placeholders can be appended; see
     * getCommonDataSlots.
     */
    private static final String selectAppInfo =
        " select pd.DATASLOT_NAME, pd.DATASLOT_TYPE from PROCESSTEMPLATE pt, " + " PROCESSDATAINFO pd where pt.PROCESS_TEMPLATE_NAME ";
    private static final String joinCondition = " and pt.PROCESS_TEMPLATE_ID = pd.PROCESS_TEMPLATE_ID ";
    /**
     * Only slots with this flag set to 'f' are considered when looking for common slots.
     */
    private static final String whereCondition = " and pd.GLOBAL_FLAG = 'f'";

    /**
     * Applied by validateAppName. With the five character suffix, the view name is at most 30
     * characters.
     */
    private final int MAX_APP_NAME_LENGTH = 25;
    
    private static final String PROCESS_TEMPLATE_ID = "PROCESS_TEMPLATE_ID";
    private static final String PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID";
    private static final String VIEW_SUFFIX = "_view";

    /**
     * Holds {name, type, count} arrays, where count is how many returned rows matched that name
     * and type.
     */
    private ArrayList appDataSlots = null;
    private Connection conn = null;
    private String viewName = null;
    private String appName = null;

    private SBMLogger logger = null;
    private boolean debug = false;
    private boolean initialized = false;

    /**
     * Sets appName and viewName and opens a connection. The initialized flag tells
     * createView(String, List) that a caller already owns the connection.
     */
    private void init(String app_name) {
        validateAppName(app_name);

        StringBuffer buf = new StringBuffer(appName);
        buf.append(VIEW_SUFFIX);
        viewName = buf.toString();

        init();
        initialized = true;
    }

    private void init() {
        appDataSlots = new ArrayList();
        try {
            conn = getConnection();
        } catch(Exception ex) {
            String msg = "Cannot get connection from database!;";
            log(msg);
            throw new RuntimeException(msg);
        }
    }

    /**
     * Returns application's common data slot map given an application name.
     * <br>
     * It scans all the process templates that belong to given application and
     * from all those process templates, it retrieves all the process data slots
     * that are common to all of those process templates.
     *
     * @param app_name name of the application
     * @return Map common data slots in the form of name as key, type as value.
     */
    public synchronized Map getCommonDataSlotList(String app_name) {
        // Methods are synchronized because the connection and slot list are kept in fields across
        // the steps of one call. The finally block always releases them.
        try {
            init(app_name);
            List ptNameList = getPTNameList(app_name);
            return getCommonDataSlots(ptNameList);
        } finally {
            clean(conn);
        }
    }

    /**
     * Returns application's common data slot map given list of process templates.
     * <br/>
     * It retrieves all the process data slots that are common to all of those
     * process templates.
     *
     * @param ptNameList list of process templates
     * @return Map common data slots in the form of name as key, type as value.
     */
    public synchronized Map getCommonDataSlotList(List ptNameList) {
        try {
            init();
            return getCommonDataSlots(ptNameList);
        } finally {
            clean(conn);
        }
    }

    /**
     * Creates an application based view over the tables of the application's
     * process templates.
     *
     * @param app_name name of the application based on which view will be created.
     * @return String name of the view that was created.
     * @see ApplicationView#dropView
     * @see ApplicationView
     */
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
     * Creates an application based view over the tables of the given
     * process templates, given application name and process template list.
     *
     * @param app_name name of the application based on which view will be created.
     * @param ptNameList application's process templates
     * @return String name of the view that was created.
     * @see ApplicationView#createView
     * @see ApplicationView#dropView
     * @see ApplicationView
     */    
    public synchronized String createView(String app_name, List ptNameList) {
        String selectStr = null;
        String viewStr = null;
        boolean isLocalConn = false;

        // Checked before any connection is opened, so an empty list costs no database work.
        if(ptNameList == null || ptNameList.isEmpty()) {
            String msg = "Cannot create view with empty process template list!";
            log(msg);
            throw new RuntimeException(msg);
        }
        try {
            // When called through createView(String), init has already run and that method closes
            // the connection, so it is closed here only when it was opened here.
            if(!initialized) {
                init(app_name);
                isLocalConn = true;
            }

            // Every branch uses the same select list, so the union's columns line up. Column order
            // follows the map's key order.
            selectStr = getSelectStmt(getCommonDataSlots(ptNameList));

            StringBuffer str = new StringBuffer();
            str.append(" create view ").append(mangle(viewName)).append(" as ");

            // For templates a and b this builds "create view X_view as select ... from "A" union
            // all select ... from "B"".
            for(int ix=0; ix < ptNameList.size(); ix++) {
                str.append(selectStr);
                str.append(" from ").append(mangle((String)ptNameList.get(ix)));
                if(ix < ptNameList.size()-1) {
                    str.append(" union all ");
                }
            }
            if(debug) {
                debug("CreateView SQL: " + str);
            }

            PreparedStatement pstmt = null;
            try {
                // Any existing view of that name is dropped first. A drop that fails, for example
                // because no view exists yet, is ignored.
                dropView(app_name);
                pstmt = conn.prepareStatement(str.toString());
                pstmt.executeUpdate();
            } catch(Exception ex) {
                throw new RuntimeException(ex);
            } finally {
                clean(null, pstmt, null);
            }
        } finally {
            if(isLocalConn) {
                clean(conn);
            }
        }
        return viewName;
    }

    /**
     * Sets logger if the caller wants this class to use her logger.
     *
     * @param log Logger object being used by caller.
     * @see SBMLogger
     */
    public synchronized void setLogger(SBMLogger log) {
        logger = log;
    }

    /**
     * App names cannot be more this many characters in length.
     * Use this method to find max allowed length of app names.
     *
     * @return max number of characters in app name
     * @see ApplicationView#getCommonDataSlotList
     * @see ApplicationView#createView
     */
    public int getMaxAppNameLength() {
        return MAX_APP_NAME_LENGTH;
    }

    /**
     * Use this method to enable or disable debug mode.
     * in debug mode, extra information is logged.
     *
     * @param flag true to enable debug mode
     * @see ApplicationView#getCommonDataSlotList
     * @see ApplicationView#createView
     */
    public synchronized void setDebug(boolean flag) {
        debug = flag;
    }

    private String getSelectStmt(Map commonDS) {
        Iterator iter = commonDS.keySet().iterator();
        StringBuffer buf = new StringBuffer();
        // The two id columns always lead, followed by each common slot as an upper-cased quoted
        // identifier.
        buf.append("select ").append(PROCESS_TEMPLATE_ID).append(", ").append(PROCESS_INSTANCE_ID);
        int ix=0;
        while(iter.hasNext()) {
            buf.append(", ");
            buf.append(mangle((String)iter.next()));
            ix++;
        }
        if(debug) {
            debug("Select DS SQL: " +buf);
        }
        return buf.toString();
    }

    private Map getCommonDataSlots(List ptNameList) {
        if(ptNameList == null || ptNameList.isEmpty()) {
            return new HashMap(1);
        }
        StringBuffer buf = new StringBuffer(200);
        // For three templates this appends "in (? , ? , ? ) ". Names are bound as parameters and
        // are not written into the text.
        buf.append(selectAppInfo).append(" in (");
        for(int ix=0; ix < ptNameList.size(); ix++) {
            buf.append("?");
            if(ix < ptNameList.size()-1) {
                buf.append(" , ");
            } else {
                buf.append(" ) ");
            }
        }
        buf.append(joinCondition).append(whereCondition);

        if(debug) {
            debug("Get Dataslots SQL: " + buf.toString());
        }

        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try {
            pstmt = conn.prepareStatement(buf.toString());
            for(int ix=0; ix < ptNameList.size(); ix++) {
                pstmt.setString(ix + 1, String.valueOf(ptNameList.get(ix)));
            }
            rset = pstmt.executeQuery();

            // Each row adds one to the count for its name and type pair.
            while(rset.next()) {
                setDataSlot(rset.getString(1), rset.getString(2));
            }
            HashMap dsMap = new HashMap();
            Object[] ds = null;
            int ptCount = ptNameList.size();
            int cnt;

            // a data slot is common when every template in the list has it
            for(int ix=0; ix < appDataSlots.size(); ix++) {
                ds = (Object[])appDataSlots.get(ix);
                cnt = ((Integer)ds[2]).intValue();
                if(debug) {
                    debug("appDataSlots: dsName= "+ds[0]+"; count= "+ds[2]);
                }
                // Example: with three templates, a slot counted 3 times is kept and one counted
                // twice is dropped. A slot whose type differs between templates is counted per
                // type, so it is never common.
                if(cnt == ptCount)
                    dsMap.put(ds[0], ds[1]);
            }
            return dsMap;

        } catch(Exception ex) {
            String msg = "Exception during getting common dataslots for ptlist <"
                +ptNameList+
                ">; getCommonDataSlots(list); "+ex.getMessage();
            log(msg);
            throw new RuntimeException(msg);
        } finally {
            clean(null, pstmt, rset);
        }
    }

    private List getPTNameList(String app_name) {
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        ArrayList ptNameList = new ArrayList();

        try {
            pstmt = conn.prepareStatement(getVersions_sql);
            pstmt.setString(1, app_name);
            rset = pstmt.executeQuery();

            while(rset.next()) {
                ptNameList.add(rset.getString(1));
            }
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            clean(null, pstmt, rset);
        }
        return ptNameList;
    }

    private void setDataSlot(String dsName, String dsType) {
        Object[] ds = new Object[3];
        ds[0] = dsName;
        ds[1] = dsType;
        ds[2] = new Integer(1);

        // A match needs both the name and the type to be equal.
        int idx = getIndex(ds);
        if(idx < 0) {
            addEntry(ds);
        } else {
            ds = (Object[])appDataSlots.get(idx);
            int cnt = ((Integer)ds[2]).intValue();
            cnt++;
            ds[2] = new Integer(cnt);
        }
    }

    private int getIndex(Object[] ds) {
        for(int ix=0; ix < appDataSlots.size(); ix++) {
            Object[] obj = (Object[])appDataSlots.get(ix);
            if(obj[0].equals(ds[0])
               && obj[1].equals(ds[1])) {
                return ix;
            }
        }
        return -1;
    }

    private void addEntry(Object[] ds) {
        if(debug) {
            debug("Adding in appDataSlots: dsName: "+ds[0]);
        }
        appDataSlots.add(ds);
    }

    private void validateAppName(String app_name) {
        if((app_name==null) || app_name.equals("")) {
            String msg = "Null/Empty app_name specified; getCommonDataSlotList();"
                +app_name;
            log(msg);
            throw new RuntimeException(msg);
        }

        // Longer names are cut, not rejected. A 30 character name keeps its first 25 characters,
        // and the view name is built from the cut value.
        if(app_name.length() > MAX_APP_NAME_LENGTH) {
            app_name = app_name.substring(0, MAX_APP_NAME_LENGTH);
            log("app_name length exceeds <"+MAX_APP_NAME_LENGTH+
                ">; truncating it to <"+app_name+">");
        }
        appName = app_name;
        return;
    }

    private void dropView(String app_name) {
        Statement stmt = null;
        StringBuffer temp = new StringBuffer("drop view ");
        temp.append(mangle(viewName));

        if(debug) {
            debug("Drop View SQL: " + temp);
        }

        try {
            stmt = conn.createStatement();
            stmt.executeUpdate(temp.toString());
        } catch(SQLException sqlerr) {
            // ignore the exception when drop fails
        } finally {
            // clean up
            clean(null, stmt, null);
        }
        return;
    }

    private Connection getConnection() throws Exception {
        return SBMDatabase.self().getConnection();
    }

    /**
     * Close errors are only printed, so cleanup never throws.
     */
    private void clean(Connection conn, Statement stmt, ResultSet rset) {
        try {
            if (conn != null) {
                conn.close();
                conn = null;
            }
            if(stmt != null) {
                stmt.close();
                stmt = null;
            }
            if(rset != null) {
                rset.close();
                rset = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets per-call state so the next call starts with an empty slot list and has to run init
     * again.
     */
    private void clean(Connection conn) {
        clean(conn, null, null);
        initialized = false;
        appDataSlots = new ArrayList();
        appName = null;
    }

    private void log(String msg) {
        if(logger == null) {
            System.out.println("ERROR: "+msg);
        } else {
            logger.error(msg);
        }
    }

    private void debug(String msg) {
        if(logger == null) {
            System.out.println("DEBUG: "+msg);
        } else {
            logger.debug(msg);
        }
    }

    /**
     * Upper-cases the name, doubles any embedded double quote and wraps the result in double
     * quotes. Example: ab"c becomes "AB""C".
     */
    private static String mangle(String name) {
        StringBuffer buf = new StringBuffer();
        buf.append("\"");
        buf.append(name.toUpperCase().replace("\"", "\"\""));
        buf.append("\"");
        return buf.toString();
    }
}
