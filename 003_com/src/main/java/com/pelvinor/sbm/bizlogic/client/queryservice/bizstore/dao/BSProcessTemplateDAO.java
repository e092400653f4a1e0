package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessTemplateData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessTemplateRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSSVOFactory;
import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Process Template related information is kept in the database
 * table PROCESSTEMPLATE. This class accesses this table to get any
 * kind of Process Template information.
 */
public class BSProcessTemplateDAO extends QSDAOService {

    //column names on the table
    private static String[] columns;
    private static String[] colWaitWorkTime;

    private static String[] milestoneColumns;

    //various parts of the SQLs
    private static String select;
    private static String from;
    private static String ptidWhere;
    private static String ptNameWhere;
    private static String appNameWhere;
    private static String activeVersionWhere;
    private static String orderBy;
    private static String milestoneQuery;
    private static String waitWorkTimeSql;
    private static String startTimeSql;

    //actual SQLs
    private static String dsTableSQL;
    private static String getIDAppNameSql;
    private static String getIDProcessNameSql;
    private static String getPTInfoByIDSql;
    private static String getPTInfoByNameSql;
    private static String getAllPTSql;
    private static String getAllPTForAppNameSql;
    private static String isAllPTSuspendedSql;
    private static String getMonitorDSNameSql;

    //indicates whether or not the static SQL and column values are initialized
    private static boolean initialized = false;

    //the initialization code
    static {
        // Runs once when the class is loaded, so the statements exist before any static query
        // method is used.
        init();
    }

    /**
     * Dynamically generates the static SQLs and assigns column names for this class
     */
    static synchronized void init() {
        // Repeated calls do nothing until clean() resets the flag. After that, init rebuilds every
        // field.
        if (initialized) {
            return;
        }
        initColumnValues();
        initSQLStatements();
        initialized = true;
    }

    /**
     * Gets the information of a Process Template specified by name
     *
     * @param ptName the Name of the Process Template
     * @return the instance of the BSProcessTemplateData that holds the Process Template information
     */
    public static BSProcessTemplateData getProcessTemplate(final String ptName) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        BSProcessTemplateData bsptData = null;
        try {
            conn = getConnection();
            QSUtil.printDebugSql(getPTInfoByNameSql, ptName);
            pstmt = conn.prepareStatement(getPTInfoByNameSql);
            pstmt.setString(1, ptName);
            rs = pstmt.executeQuery();
            // Only the first row is used. null is returned when no template has this name.
            if (rs.next()) {
                bsptData = getProcessTemplate(rs);
            }
        } catch (SQLException sqlex) {
            QSUtil.self().getLogger().info(getPTInfoByNameSql);
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO:getProcessTemplate(ptName)", sqlex);
        } finally {
            clean(rs, pstmt, conn, null);
        }
        return bsptData;
    }

    /**
     * Gets the information of a Process Template specified by id
     *
     * @param ptid the id (PTID) of the Process Template
     * @return the instance of the BSProcessTemplateData that holds the Process Template information
     */
    public static BSProcessTemplateData getProcessTemplate(final long ptid) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        BSProcessTemplateData bsptData = null;
        try {
            conn = getConnection();
            QSUtil.printDebugSql(getPTInfoByIDSql, ptid);
            pstmt = conn.prepareStatement(getPTInfoByIDSql);
            pstmt.setLong(1, ptid);
            rs = pstmt.executeQuery();
            // null is returned when no template has this id.
            if (rs.next()) {
                bsptData = getProcessTemplate(rs);
            }
        } catch (SQLException sqlex) {
            QSUtil.self().getLogger().info(getPTInfoByIDSql);
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO:getProcessTemplate(ptid)", sqlex);
        } finally {
            clean(rs, pstmt, conn, null);
        }
        return bsptData;
    }

    /**
     * Gets the information of all Process Templates of a Business Application
     *
     * @param appName the Name of the Business Application
     * @return an instance of the BSProcessTemplateRS that contains the List of BSProcessTemplateData
     */
    public static BSProcessTemplateRS getProcessTemplateList(final String appName) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        BSProcessTemplateRS bsptrs = null;
        try {
            conn = getConnection();
            QSUtil.printDebugSql(getAllPTForAppNameSql, appName);
            pstmt = conn.prepareStatement(getAllPTForAppNameSql);
            pstmt.setString(1, appName);
            rs = pstmt.executeQuery();
            bsptrs = getProcessTemplateRS(rs, getAllPTForAppNameSql);
        } catch (SQLException sqlex) {
            QSUtil.self().getLogger().info(getAllPTForAppNameSql);
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO:getProcessTemplateList(appName)", sqlex);
        } finally {
            clean(rs, pstmt, conn, null);
        }
        return bsptrs;
    }

    /**
     * Gets the complete list of Process Templates in the database
     *
     * @return an instance of the BSProcessTemplateRS that contains the List of BSProcessTemplateData
     */
    public static BSProcessTemplateRS getProcessTemplateList() {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        BSProcessTemplateRS bsptrs = null;
        try {
            conn = getConnection();
            QSUtil.printDebugSql(getAllPTSql, new Object[]{null});
            pstmt = conn.prepareStatement(getAllPTSql);
            rs = pstmt.executeQuery();
            bsptrs = getProcessTemplateRS(rs, getAllPTSql);
        } catch (SQLException sqlex) {
            QSUtil.self().getLogger().info(getAllPTSql);
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO:getAllProcessTemplateList()", sqlex);
        } finally {
            clean(rs, pstmt, conn, null);
        }
        return bsptrs;
    }

    /**
     * Gets the names of the DataStore Tables (Instance Data Table and Global Data Table) associated with the
     * Process Template specified by id
     *
     * @param ptid the id (PTID) of the Process Template
     * @param connection connection to use; a new one is obtained if null
     * @return a HashMap that maps INSTANCEDATATABLENAME to the name of instance data table
     *         and GLOBALDATATABLENAME to the name of global data table
     */
    public static HashMap<String, String> getDSTableNames(long ptid, Connection connection) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        // Records whether the connection came from the caller. The flag is passed to clean so that
        // a caller's connection and one obtained here can be told apart.
        boolean connPassed = false;
        HashMap<String, String> dsTableNames = null;
        try {
            if (connection != null) {
                conn = connection;
                connPassed = true;
            } else {
                conn = getConnection();
            }
            QSUtil.printDebugSql(dsTableSQL, ptid);
            pstmt = conn.prepareStatement(dsTableSQL);
            pstmt.setLong(1, ptid);
            rs = pstmt.executeQuery();
            // The map is created only after the query has run, so with no matching template it is
            // returned empty.
            dsTableNames = new HashMap<String, String>();
            if (rs.next()) {
                // The map keys differ from the column names. They match the attribute names used
                // in getProcessTemplate(ResultSet).
                dsTableNames.put("INSTANCEDATATABLENAME", rs.getString("INSTANCE_DATA_TABLE_NAME"));
                dsTableNames.put("GLOBALDATATABLENAME", rs.getString("GLOBAL_DATA_TABLE_NAME"));
            }
        } catch (SQLException sqlex) {
            QSUtil.self().getLogger().info(dsTableSQL);
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO:getDSTableNames(ptid, conn)", sqlex);
        } finally {
            clean(rs, pstmt, conn, connPassed);
        }
        return dsTableNames;
    }    

    /**
     * Gets the ids of the Process Templates of a Business Application,
     * optionally only the installed versions
     */
    public static ArrayList<Long> getProcessTemplate(final String appName,
            final boolean	onlyActive, Connection connection) {
    	ResultSet rs = null;
        PreparedStatement pstmt = null;
        Connection conn = null;
        boolean connPassed = false;
        ArrayList<Long> ptidList = null;
        StringBuilder query = null;
        try {
        	if (connection != null) {
                conn = connection;
                connPassed = true;
            } else {
                conn = getConnection();
            }
        	query = new StringBuilder(getIDAppNameSql);
        	// activeVersionWhere begins with AND, so it only works when appended to the WHERE of
        	// getIDAppNameSql. Its status literal is inline, so the statement still has exactly
        	// one placeholder, bound to appName below.
        	if (onlyActive) {
        		query.append(activeVersionWhere);
        	}
        	// The OpenEdge hint goes on only after the optional AND clause has been appended.
        	SBMDatabase.addReadPastHintOpenEdge(query);
            QSUtil.printDebugSql(query.toString(), appName);
            pstmt = conn.prepareStatement(query.toString());
            pstmt.setString(1, appName);
            rs = pstmt.executeQuery();
            // Every matching id is collected, and no match gives an empty list.
            ptidList = new ArrayList<Long>();
            while (rs.next()) {
                ptidList.add(rs.getLong("PROCESS_TEMPLATE_ID"));
            }
        } catch (SQLException sqlex) {
            QSUtil.self().getLogger().info(query);
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO:getProcessTemplate(appName, active, conn)", sqlex);
        } finally {
            clean(rs, pstmt, conn, connPassed);
        }
        return ptidList;
    }
    
    /**
     * Gets the id of the Process Template with the specified name
     *
     * @param ptname Name of the Process Template
     * @return a list holding the id of the first matching Process Template, or null if none was found
     */
    public static ArrayList<Long> getProcessTemplateByName(final String ptname, Connection connection) {
    	ResultSet rs = null;
        PreparedStatement pstmt = null;
        Connection conn = null;
        boolean connPassed = false;        
        ArrayList<Long> ptidList = null;
        try {
        	if (connection != null) {
                conn = connection;
                connPassed = true;
            } else {
                conn = getConnection();
            }
        	
            QSUtil.printDebugSql(getIDProcessNameSql, ptname);

            pstmt = conn.prepareStatement(getIDProcessNameSql);
            pstmt.setString(1, ptname);
            rs = pstmt.executeQuery();
            // Only the first matching row is read. With no match the method returns null, not an
            // empty list.
            if (rs.next()) {
                ptidList = new ArrayList<Long>();
                ptidList.add(rs.getLong("PROCESS_TEMPLATE_ID"));
            }
        } catch (SQLException sqlex) {
            QSUtil.self().getLogger().info(getIDProcessNameSql);
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO:getProcessTemplateByName(ptName, conn)", sqlex);
        } finally {
            clean(rs, pstmt, conn, connPassed);
        }
        return ptidList;
    }
    
    /**
     * Gets a BSProcessTemplateRS object that includes a list of processes with given query
     *
     * @param rs ResultSet containing Process Template information
     * @param sql query that was executed. For debugging purposes.
     * @return a BSProcessTemplateRS object that includes a list of processes with given query
     */
    private static BSProcessTemplateRS getProcessTemplateRS(final ResultSet rs,
            final String sql) {
        BSProcessTemplateRS bsptrs = null;
        try {
            BSProcessTemplateData bsptData = null;
            ArrayList<BSProcessTemplateData> ptlist = new ArrayList<BSProcessTemplateData>(10);
            // An empty result still produces an RS, holding an empty list.
            while (rs.next()) {
                bsptData = getProcessTemplate(rs);
                ptlist.add(bsptData);
            }
            // BSSVOFactory receives the list under "SVO" and the statement text under "SQL".
            HashMap<String, Object> attributes = new HashMap<String, Object>(4);
            attributes.put("SVO", ptlist);
            attributes.put("SQL", sql);
            bsptrs = BSSVOFactory.getProcessTemplateRS(attributes);
        } catch (SQLException sqlex) {
            QSUtil.self().getLogger().info(sql);
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO.getProcessTemplateRS()", sqlex);
        } catch (QSException qsex) {
            throw qsex;
        }
        return bsptrs;
    }

    /**
     * Gets the milestones of a Process Template, mapping each milestone name to its
     * description (or to its name when no description is set)
     */
    public static Map<String, String> getMilestoneList(long ptid, String milestoneName) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        // Hashtable accepts neither null keys nor null values. That is why rows with a null name
        // are skipped and a blank description is replaced by the name.
        Hashtable<String, String> milestones = new Hashtable<String, String>();
        try {
            conn = getConnection();
            ArrayList<Object> pstmtParams = new ArrayList<Object>(1);
            pstmtParams.add(ptid);
            StringBuilder sb = new StringBuilder(milestoneQuery);
            // ptid is added before getMilestoneWhere runs because its placeholder comes first. The
            // milestone name, when given, is appended as the second parameter. Example: ptid 42
            // and name "M1" give the parameters [42, "M1"] for two placeholders.
            String where = getMilestoneWhere(milestoneName, pstmtParams);
            sb.append(where);
            
            String query = sb.toString();
            QSUtil.printDebugSql(query, pstmtParams);
            
            pstmt = getPreparedStatement(conn, query, pstmtParams, 0);
            rs = pstmt.executeQuery();
            // The query is DISTINCT over name, description and workstep, so one milestone can come
            // back once per workstep, and later rows overwrite earlier ones for the same name.
            // Example: M1 on two worksteps with descriptions "a" and "b" yields one entry, whose
            // value comes from whichever row was read last.
            while (rs.next()) {
                String name = rs.getString(milestoneColumns[0]);
                if (name != null) {
                    String description = rs.getString(milestoneColumns[1]);
                    if (description == null || description.trim().isEmpty()) {
                        milestones.put(name, name);
                    } else {
                        milestones.put(name, description);
                    }
                }
            }
        } catch (SQLException e) {
            QSUtil.self().getLogger().info(milestoneQuery);
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO:getMilestoneList", e);
        } finally {
            clean(rs, pstmt, conn, null);
        }
        return milestones;
    }
    /**
     * Builds the WHERE for milestoneQuery using the same BSPWI alias as that query. A null
     * milestoneName leaves only the template id condition and adds no parameter. The placeholders
     * must stay in the order in which values are added to pstmtParams.
     */
    private static String getMilestoneWhere(String milestoneName, ArrayList<Object> pstmtParams) {
        StringBuilder sb = new StringBuilder(100);
        sb.append(" ").append(QSConstants.WHERE).append(" ");
        sb.append("BSPWI").append(".");
        sb.append(columns[0]).append(" = ? ");
        if (milestoneName != null) {
            sb.append(QSConstants.AND).append("BSPWI").append(".");
            sb.append(milestoneColumns[0]).append(" = ? ");
            pstmtParams.add(milestoneName);
        }
        return sb.toString();
    }

    /**
     * Builds a VO from the values in the ResultSet, assuming that the current row
     * of the ResultSet contains the information for that VO.
     * It gets only one VO. It does not iterate through the ResultSet.
     * The caller iterates through the ResultSet and depending on its needs might ask
     * this method to fill the VO one by one for that iteration.
     * Before calling this method, the caller should make sure that it positions
     * the ResultSet, e.g. with rs.next()
     *
     * @param rs ResultSet that contains the Process Template information
     * @return a single BSProcessTemplateData object filled with information
     */
    private static BSProcessTemplateData getProcessTemplate(ResultSet rs) {
        BSProcessTemplateData bsptData = null;
        try {
            HashMap<String, Object> attrsList = new HashMap<String, Object>();
            // The column labels must match those selected by getSelectQuery. The caller must
            // already have positioned rs on a row.
            long ptId = rs.getLong("PROCESS_TEMPLATE_ID");
            attrsList.put("PROCESSTEMPLATEID", ptId);
            attrsList.put("PROCESSTEMPLATENAME", rs.getString("PROCESS_TEMPLATE_NAME"));
            attrsList.put("APP_NAME", rs.getString("APP_NAME"));
            attrsList.put("PROCESSMANAGER", rs.getString("PROCESS_MANAGER"));
            attrsList.put("INSTANCEDATATABLENAME", rs.getString("INSTANCE_DATA_TABLE_NAME"));
            attrsList.put("GLOBALDATATABLENAME", rs.getString("GLOBAL_DATA_TABLE_NAME"));
            attrsList.put("STATUS", rs.getString("STATUS"));
            attrsList.put("PROCESS_TYPE", ProcessType.getProcessType(rs.getInt("PROCESS_TYPE")));
            // getTime is called directly on CREATE_DATE and MODIFIED_DATE, so both must be
            // non-null in every row read here. STARTTIME carries the creation time in
            // milliseconds.
            attrsList.put("STARTTIME", rs.getTimestamp("CREATE_DATE").getTime());
            attrsList.put("LAST_MODIFIED_TIME", rs.getTimestamp("MODIFIED_DATE").getTime());
            attrsList.put("CATEGORY", rs.getString("CATEGORY"));
            bsptData = BSSVOFactory.getProcessTemplate(attrsList);
        } catch (SQLException sqlex) {
            QSExceptionGenerator.generate("QS_Msg_012", "BSProcessTemplateDAO:getProcessTemplate", sqlex);
        }
        return bsptData;
    }

    /**
     * Gets information about resources used for a process, including their usage cost
     *
     * @param ptId process template id
     * @return Map that contains resources information
     */
    public static Map<String, Object> getProcessResources(final long ptId) {
        // The usage cost is computed from the resource map read first.
        final Map<String, Object> processResources = BSProcessResourceInfoDAO.getProcessResources(ptId);
        final Map<String, Object> resourceusageCost = BSWIResourceUsageDAO.processResourceUsageCost(processResources, ptId);
        return resourceusageCost;
    }

    /**
     * Gets the statuses of process instances
     *
     * @param ptId process template id
     * @return Map that contains the statuses of process instances
     */
    public static Map<String, Long> getProcessStatus(final long ptId) {
        return BSProcessStatusDAO.getProcessStatus(ptId);
    }

    /**
     * Gets the start time of the Process Template
     *
     * @param ptId process template id
     * @return start time in milliseconds
     */
    public static long getStartTime(final long ptId) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        long startTime = 0;
        try {
            conn = getConnection();
            List<Object> pstmtParams = new ArrayList<Object>(1);
            pstmtParams.add(ptId);
            QSUtil.printDebugSql(startTimeSql, pstmtParams);
            pstmt = getPreparedStatement(conn, startTimeSql, pstmtParams, 0);
            rs = pstmt.executeQuery();
            // The MIN aggregate yields a single row, and startTime stays 0 when no row is read.
            if (rs.next()) {
                java.sql.Timestamp minStart = rs.getTimestamp(1);
                if (minStart != null) {
                    startTime = minStart.getTime();
                }
            }
        } catch (QSException qsex) {
            throw qsex;
        } catch (SQLException sqlex) {
            QSUtil.self().getLogger().info(startTimeSql);
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO:getStartTime", sqlex);
        } finally {
            clean(rs, pstmt, conn, null);
        }
        return startTime;
    }

    /**
     * Gets the completion, wait and work time statistics of a Process Template
     *
     * @param ptId process template id
     * @return Map that contains the average, maximum, minimum and sum of the
     * completion time, wait time and work time
     */
    public static Map<String, Double> processWorkWaitTime(final long ptId) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        Map<String, Double> processTime = new HashMap<String, Double>();
        try {
            conn = getConnection();
            List<Object> pstmtParams = new ArrayList<Object>(1);
            pstmtParams.add(ptId);
            QSUtil.printDebugSql(waitWorkTimeSql, pstmtParams);
            pstmt = getPreparedStatement(conn, waitWorkTimeSql, pstmtParams, 0);
            rs = pstmt.executeQuery();
            // An aggregate query returns one row even when no instance matches. JDBC getDouble
            // yields 0 for SQL NULL, so a template without instances gets all twelve entries as
            // 0.0.
            if (rs.next()) {
                // Column positions 1 to 12 follow the order of colWaitWorkTime. Completion time is
                // wait plus work: wait 3 and work 5 give a completion time of 8.
                processTime.put("AVGCOMPLETIONTIME", rs.getDouble(1));
                processTime.put("MAXCOMPLETIONTIME", rs.getDouble(2));
                processTime.put("MINCOMPLETIONTIME", rs.getDouble(3));
                processTime.put("SUMCOMPLETIONTIME", rs.getDouble(4));
                processTime.put("AVGWAITTIME", rs.getDouble(5));
                processTime.put("MAXWAITTIME", rs.getDouble(6));
                processTime.put("MINWAITTIME", rs.getDouble(7));
                processTime.put("SUMWAITTIME", rs.getDouble(8));
                processTime.put("AVGWORKTIME", rs.getDouble(9));
                processTime.put("MAXWORKTIME", rs.getDouble(10));
                processTime.put("MINWORKTIME", rs.getDouble(11));
                processTime.put("SUMWORKTIME", rs.getDouble(12));
            }
        } catch (QSException qsex) {
            throw qsex;
        } catch (SQLException sqlex) {
            QSUtil.self().getLogger().info(waitWorkTimeSql);
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO:processWorkWaitTime", sqlex);
        } finally {
            clean(rs, pstmt, conn, null);
        }
        return processTime;
    }

    /**
     * Checks if all Process Template versions of a Business Application are suspended
     *
     * @param appName Name of the Business Application
     * @return true if all versions are in Suspended state,
     * false if even one of the versions is not
     * @throws QSException if the specified Business Application does not exist
     */
    public static boolean isAllPTVersionsSuspended(final String appName) {
        boolean isAllPTVersionsSuspended = false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Object> pstmtParams = null;
        try {
            conn = getConnection();
            pstmtParams = new ArrayList<Object>(1);
            pstmtParams.add(appName);
            QSUtil.printDebugSql(isAllPTSuspendedSql, pstmtParams);
            pstmt = getPreparedStatement(conn, isAllPTSuspendedSql, pstmtParams, 0);
            rs = pstmt.executeQuery();
            int totalPTVersions = 0, suspendedPTVersions = 0;
            // Each row is the status of one version of the application's templates. Example: three
            // versions with two in P_SUSPENDED give false, and all three suspended give true.
            while (rs.next()) {
                String status = rs.getString(1);
                if (status.equals("P_SUSPENDED")) {
                    suspendedPTVersions++;
                }
                totalPTVersions++;
            }
            //check if the business application name is valid
            if (totalPTVersions == 0) {
                QSExceptionGenerator.generate("QS_Msg_032", "BSProcessTemplateDAO.isAllPTVersionsSuspended(appName)", appName);
            } else if (suspendedPTVersions == totalPTVersions) { //if all versions are in suspended state
                isAllPTVersionsSuspended = true;
            }
        } catch (QSException qsex) {
            throw qsex;
        } catch (Throwable th) {
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO.isAllPTVersionsSuspended", th);
        } finally {
            clean(rs, pstmt, conn);
        }
        return isAllPTVersionsSuspended;
    }

    /**
     * Gets the Monitor DataStore name associated with a process.
     *
     * @param ptName Name of the Process Template
     * @return Name of the Monitor DataStore associated with the process
     * @throws QSException if the process template does not exist
     *                     if the process template is not of type MONITORING
     */
    public static String getMonitorDSName(final String ptName) {
        // The blank-name check runs before any connection is taken.
        if (ptName == null || ptName.trim().length() == 0) {
            QSExceptionGenerator.generate("QS_Msg_019", "BSProcessTemplateDAO.getMonitorDSName", ptName);
        }
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Object> pstmtParams = null;
        String monitorDSName = null;
        try {
            conn = getConnection();
            pstmtParams = new ArrayList<Object>(1);
            pstmtParams.add(ptName);
            QSUtil.printDebugSql(getMonitorDSNameSql, pstmtParams);
            pstmt = conn.prepareStatement(getMonitorDSNameSql);
            pstmt.setString(1, ptName);
            rs = pstmt.executeQuery();
            
            if (rs.next()) {
                int processType = rs.getInt("PROCESS_TYPE");
                // A row that exists but is not a monitoring process is reported as QS_Msg_070. A
                // name with no matching template is reported as QS_Msg_072.
                if (!ProcessType.isMonitoringProcess(processType)) { //if the process is not a Monitoring Process
                    QSExceptionGenerator.generate("QS_Msg_070", "BSProcessTemplateDAO.getMonitorDSName", ptName);
                }
                monitorDSName = rs.getString("MONITORDS_NAME");
            } else {
                QSExceptionGenerator.generate("QS_Msg_072", "BSProcessTemplateDAO.getMonitorDSName", ptName);
            }
        } catch (QSException qsex) {
            throw qsex;
        } catch (Throwable th) {
            QSExceptionGenerator.generate("QS_Msg_004", "BSProcessTemplateDAO.getMonitorDSName", th);
        } finally {
            clean(rs, pstmt, conn);
        }
        return monitorDSName;
    }

    //helper methods to initialize variables, create SQLs etc.

    private static synchronized void initColumnValues() {
        // The SQL builders refer to this array by index. 0 is the template id, 1 the name, 2 the
        // application name, 4 and 5 the data table names, and 6 the status. getSelectQuery lists
        // every entry in this order.
        columns = new String[]{
                "PROCESS_TEMPLATE_ID",
                "PROCESS_TEMPLATE_NAME", "APP_NAME",
                "PROCESS_MANAGER",
                "INSTANCE_DATA_TABLE_NAME",
                "GLOBAL_DATA_TABLE_NAME", "STATUS",
                "PROCESS_TYPE", "CREATE_DATE",
                "MODIFIED_DATE", "CATEGORY"};
        // Indexes 0 and 1 are read back in getMilestoneList. All three columns are selected by
        // getMilestoneQuery, and index 0 also serves as the name filter in getMilestoneWhere.
        milestoneColumns = new String[]{
                "MILESTONE_NAME", "MILESTONE_DESC",
                "WORKSTEP_NAME"};
        // The order of these expressions fixes the result column positions read in
        // processWorkWaitTime, so reordering them means changing both places.
        colWaitWorkTime = new String[]{
                "AVG(WAIT_TIME + WORK_TIME)",
                "MAX(WAIT_TIME + WORK_TIME)",
                "MIN(WAIT_TIME + WORK_TIME)",
                "SUM(WAIT_TIME + WORK_TIME)",
                "AVG(WAIT_TIME)",
                "MAX(WAIT_TIME)",
                "MIN(WAIT_TIME)",
                "SUM(WAIT_TIME)",
                "AVG(WORK_TIME)",
                "MAX(WORK_TIME)",
                "MIN(WORK_TIME)",
                "SUM(WORK_TIME)"
        };
    }

    /**
     * Order matters here. select, from and the where fragments are built first because dsTableSQL,
     * the id queries and isAllPTSuspendedSql concatenate them. All of these builders index the
     * arrays filled by initColumnValues, which init runs before this method.
     */
    private static synchronized void initSQLStatements() {
        select = getSelectQuery().toString();
        from = getFromClause().toString();
        ptidWhere = getWhereClause(columns[0]).toString();
        ptNameWhere = getWhereClause(columns[1]).toString();
        appNameWhere = getWhereClause(columns[2]).toString();

        orderBy = "";

        dsTableSQL = getDsTableSql().toString();

        // The application-name id query gets no OpenEdge read-past hint here, because
        // getProcessTemplate(appName, onlyActive, connection) may still append the active-version
        // condition. That method adds the hint on each call, after its last clause.
        getIDAppNameSql = getIdNameQuery(appNameWhere).toString();
        StringBuilder idNameQuery = getIdNameQuery(ptNameWhere);
        // The process-name query is complete at this point, so its OpenEdge hint is added once
        // here, after the WHERE. Every builder in this class adds that hint as its last step.
        SBMDatabase.addReadPastHintOpenEdge(idNameQuery);
        getIDProcessNameSql = idNameQuery.toString();
        activeVersionWhere = getActiveVersionWhereClause().toString();


        milestoneQuery = getMilestoneQuery().toString();
        waitWorkTimeSql = getWaitWorkTimeSql().toString();
        startTimeSql = getStartTimeSql().toString();

        getPTInfoByIDSql = QSUtil.getQuery(select, from, ptidWhere, null);
        getPTInfoByNameSql = QSUtil.getQuery(select, from, ptNameWhere, null);
        getAllPTSql = QSUtil.getQuery(select, from, null, orderBy);
        getAllPTForAppNameSql = QSUtil.getQuery(select, from, appNameWhere, orderBy);

        isAllPTSuspendedSql = getIsAllPtSuspendedSql().toString();
        getMonitorDSNameSql = getMonitorDSNameSql().toString();

        printSQLStatements();
    }

    private static StringBuilder getMilestoneQuery() {
        StringBuilder sb = new StringBuilder(100);
        sb.append(" ").append(QSConstants.SELECT).append(" ").
                append(QSConstants.DISTINCT).append(" ");
        sb.append("BSPWI").append(".").
                append(milestoneColumns[0]).append(", ");

        sb.append("BSPWI").append(".").
                append(milestoneColumns[1]).append(", ");

        sb.append("BSPWI").append(".");
        sb.append(milestoneColumns[2]).append(" ").
                append(QSConstants.FROM).
                append(QSConstants.PROCESSWORKSTEPINFO).append(" ").
                append("BSPWI");

        addReadpastHint(sb);
        SBMDatabase.addReadPastHintOpenEdge(sb);
        return sb;
    }

    /**
     * Builds an AND condition requiring the BSPT status to equal P_INSTALLED. It is meant to
     * follow the application-name WHERE.
     */
    private static StringBuilder getActiveVersionWhereClause() {
        StringBuilder sb = new StringBuilder(20);
        sb.append(" ").append(QSConstants.AND).append(" ");
        sb.append("BSPT").append(".");
        sb.append(columns[6]).
                append(" = ").append("'").append("P_INSTALLED").append("'");
        return sb;
    }

    private static StringBuilder getWaitWorkTimeSql() {
        StringBuilder sb = new StringBuilder(100);
        sb.append(" ").append(QSConstants.SELECT).append(" ");
        sb.append(colWaitWorkTime[0]).append(", ");
        sb.append(colWaitWorkTime[1]).append(", ");
        sb.append(colWaitWorkTime[2]).append(", ");
        sb.append(colWaitWorkTime[3]).append(", ");
        sb.append(colWaitWorkTime[4]).append(", ");
        sb.append(colWaitWorkTime[5]).append(", ");
        sb.append(colWaitWorkTime[6]).append(", ");
        sb.append(colWaitWorkTime[7]).append(", ");
        sb.append(colWaitWorkTime[8]).append(", ");
        sb.append(colWaitWorkTime[9]).append(", ");
        sb.append(colWaitWorkTime[10]).append(", ");
        sb.append(colWaitWorkTime[11]).append(" ").
                append(QSConstants.FROM).append(" ").
                append(QSConstants.PROCESSINSTANCE).append(" ");
        // The table hint follows the table name and comes before WHERE, while the OpenEdge hint is
        // added after the last clause.
        addReadpastHint(sb);
        sb.append(QSConstants.WHERE).append(" ");
        sb.append(columns[0]).append(" = ? ");
        SBMDatabase.addReadPastHintOpenEdge(sb);
        return sb;
    }

    private static StringBuilder getStartTimeSql() {
        StringBuilder sb = new StringBuilder(100);
        sb.append(" ").append(QSConstants.SELECT).append(" ").
                append("MIN(").append(" ");
        sb.append("START_TIME").
                append(")").append(" ");
        sb.append(QSConstants.FROM).append(" ").
                append(QSConstants.PROCESSINSTANCE).append(" ");
        addReadpastHint(sb);
        sb.append(QSConstants.WHERE);
        sb.append(" ").append(columns[0]).
                append(" = ? ");
        SBMDatabase.addReadPastHintOpenEdge(sb);
        return sb;
    }

    private static StringBuilder getIsAllPtSuspendedSql() {
        StringBuilder sb = new StringBuilder(20);
        // The spacing after SELECT comes from QSConstants.SELECT. The status column then runs
        // directly into from, which begins with a space, followed by appNameWhere.
        sb.append(QSConstants.SELECT).
                append("BSPT").append(".");
        sb.append(columns[6]).
                append(from).
                append(appNameWhere);

        SBMDatabase.addReadPastHintOpenEdge(sb);
        return sb;

    }

    private static StringBuilder getMonitorDSNameSql() {
        StringBuilder sb = new StringBuilder(100);
        // No separators are appended here, so the spacing of the statement comes entirely from the
        // QSConstants values.
        sb.append(QSConstants.SELECT).
                append("PROCESS_TYPE").
                append(QSConstants.COMMA).
                append("MONITORDS_NAME").
                append(QSConstants.FROM).
                append(QSConstants.PROCESSTEMPLATE).
                append(QSConstants.WHERE).
                append("PROCESS_TEMPLATE_NAME").
                append(QSConstants.EQUALQMARK);
        return sb;
    }

    /**
     * Selects only the BSPT template id. fieldName is a complete WHERE fragment, not a column
     * name.
     */
    private static StringBuilder getIdNameQuery(String fieldName) {
        StringBuilder sb = new StringBuilder(20);
        sb.append(" ").append(QSConstants.SELECT).append(" ").
                append("BSPT").append(".");
        sb.append(columns[0]).append(from).append(" ").append(fieldName);
        return sb;
    }

    /**
     * Selects both data table names of one template by id. getDSTableNames reads them back by
     * column name.
     */
    private static StringBuilder getDsTableSql() {
        StringBuilder sb = new StringBuilder(220);
        sb.append(" ").append(QSConstants.SELECT).append(" ").
                append("BSPT").append(".").
                append(columns[4]).append(", ").
                append("BSPT").append(".").
                append(columns[5]).append(from).
                append(" ").append(ptidWhere);
        SBMDatabase.addReadPastHintOpenEdge(sb);
        return sb;
    }

    private static StringBuilder getWhereClause(String fieldName) {
        StringBuilder sb = new StringBuilder(30);
        sb.append(QSConstants.WHERE).append(" ").
                append("BSPT").append(".");
        sb.append(fieldName).append(" = ? ");
        return sb;
    }

    private static StringBuilder getFromClause() {
        StringBuilder sb = new StringBuilder(30);
        // Every statement built from this fragment carries the table read-past hint, placed right
        // after the BSPT alias and before any WHERE. The alias must match the BSPT prefix used by
        // getSelectQuery, getWhereClause and the other builders.
        sb.append(" ").append(QSConstants.FROM).
                append(QSConstants.PROCESSTEMPLATE).
                append(" ").append("BSPT").append(" ");
        addReadpastHint(sb);
        return sb;
    }

    /**
     * The column list follows the order of the columns array. getProcessTemplate(ResultSet) reads
     * these values by column name, so renaming a column needs changes in both places.
     */
    private static StringBuilder getSelectQuery() {
        StringBuilder sb = new StringBuilder(220);
        sb.append(" ").append(QSConstants.SELECT).append(" ").
                append("BSPT").append(".");
        sb.append(columns[0]).append(", ").append("BSPT").append(".");
        sb.append(columns[1]).append(", ").append("BSPT").append(".");
        sb.append(columns[2]).append(", ").append("BSPT").append(".");
        sb.append(columns[3]).append(", ").append("BSPT").append(".");
        sb.append(columns[4]).append(", ").append("BSPT").append(".");
        sb.append(columns[5]).append(", ").append("BSPT").append(".");
        sb.append(columns[6]).append(", ").append("BSPT").append(".");
        sb.append(columns[7]).append(", ").append("BSPT").append(".");
        sb.append(columns[8]).append(", ").append("BSPT").append(".");
        sb.append(columns[9]).append(", ").append("BSPT").append(".");
        sb.append(columns[10]);
        return sb;
    }

    /**
     * Logs the finished statements under QS_Msg_406, and only when debug logging is enabled.
     */
    private static void printSQLStatements() {
        // print statements only if debug is enabled
        if (!QSUtil.self().getLogger().isDebugEnabled()) {
            return;
        }
        QSUtil.self().getLogger().debugKey("QS_Msg_406", dsTableSQL);
        QSUtil.self().getLogger().debugKey("QS_Msg_406", getIDAppNameSql);
        QSUtil.self().getLogger().debugKey("QS_Msg_406", getIDProcessNameSql);
        QSUtil.self().getLogger().debugKey("QS_Msg_406", getPTInfoByIDSql);
        QSUtil.self().getLogger().debugKey("QS_Msg_406", getPTInfoByNameSql);
        QSUtil.self().getLogger().debugKey("QS_Msg_406", getAllPTSql);
        QSUtil.self().getLogger().debugKey("QS_Msg_406", getAllPTForAppNameSql);
        QSUtil.self().getLogger().debugKey("QS_Msg_406", waitWorkTimeSql);
        QSUtil.self().getLogger().debugKey("QS_Msg_406", startTimeSql);
        QSUtil.self().getLogger().debugKey("QS_Msg_406", getMonitorDSNameSql);
    }

    /**
     * Nulls the column arrays and statements and clears initialized. init() must run again before
     * any query method is used.
     */
    static synchronized void clean() {
        if (!initialized) {
            return;
        }
        columns = null;
        milestoneColumns = null;
        colWaitWorkTime = null;
        select = null;
        from = null;
        ptidWhere = null;
        ptNameWhere = null;
        appNameWhere = null;
        activeVersionWhere = null;
        orderBy = null;
        milestoneQuery = null;
        waitWorkTimeSql = null;
        startTimeSql = null;
        dsTableSQL = null;
        getIDAppNameSql = null;
        getIDProcessNameSql = null;
        getPTInfoByIDSql = null;
        getPTInfoByNameSql = null;
        getAllPTForAppNameSql = null;
        getAllPTSql = null;
        isAllPTSuspendedSql = null;
        initialized = false;
    }
}
