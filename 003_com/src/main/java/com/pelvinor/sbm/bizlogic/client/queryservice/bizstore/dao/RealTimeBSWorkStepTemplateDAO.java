/*
 * Computes real-time work step statistics for one process template over a time window. It runs
 * four parameterised queries against the work step tables and merges their rows into one map per
 * work step. The SQL text is built once when the class loads and stays in static fields until
 * clean() resets them. getWorkStepTemplates fills the shared attrsMapList from the aggregate
 * query, then walks it three more times to add created, activated, completed and terminated counts
 * by work step id. Finally it turns each map into a value object, wrapped in a result set object.
 * All four statements take the same four parameters in the same order, so one parameter list
 * serves them all.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSSVOFactory;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepTemplateRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.RealTimeBSWorkStepTemplateData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.util.BSConstants;
import com.pelvinor.sbm.util.LoggerUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RealTimeBSWorkStepTemplateDAO extends QSDAOService {
    
    /**
     * Select-list entries for the aggregate query; indices 4 to 15 must keep their order, because
     * getWorkStepTemplate reads those aggregates by JDBC position 5 to 16.
     */
    private static String columns_1[];
    /**
     * Fragments for the three count queries, combined by index in initSQLStatements: 3 is the
     * shared FROM and WHERE holding the template placeholder, 7 the date filter and 6 the GROUP
     * BY.
     */
    private static String columns_2[];
    
    /**
     * Finished statements are built by initSQLStatements and set to null by clean(); each one
     * expects template id, start, start and end as its parameters.
     */
    private static String wsTemplateSql; 
    private static String createdActivatedWSSql;
    private static String completedWSSql;
    private static String terminatedWSSql;
    /**
     * Makes init() build the SQL only once across the static block and later calls; clean() sets
     * it back to false so that init() can rebuild.
     */
    private static boolean initialized = false;
    /**
     * Holds one map per row of the aggregate query and is shared across calls;
     * getWorkStepTemplates clears and refills it under the class lock, so its content reflects
     * only the latest call.
     */
    private static List<Map<String, Object>> attrsMapList = new LinkedList<Map<String, Object>>();
    
    static { init(); }
    
    /**
     * Columns must be built before statements because initSQLStatements reads columns_1 and
     * columns_2; while initialized is true a second call returns at once.
     */
    static synchronized void init() {
        if (initialized) return;
        initColumnValues();
        initSQLStatements();        
        initialized = true;
          
    }

    /* [method] getWorkStepTemplates 
     * [param] long ptid
     * [param] startDate
     * [param] endDate
     * [return] BSWorkStepTemplateRS
     */
    public static synchronized BSWorkStepTemplateRS getWorkStepTemplates(long ptid,Date startDate, Date endDate) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        BSWorkStepTemplateRS bswtrs = null;
        // Drops the previous call's maps before the first query adds new ones; without this, rows
        // from an earlier template would be merged and returned again.
        attrsMapList.clear();
        try {
        conn = QSDAOService.getConnection();
        QSUtil.printDebugSql(wsTemplateSql,ptid);
        // The parameter order matches the placeholders in every statement: template id, then
        // startDate for the BETWEEN test, then startDate as the lower bound and endDate as the
        // upper bound. With a 10:00 to 12:00 window, a step from 9:00 to 11:00 passes the first
        // test, one from 10:30 to 11:30 passes the second, and one from 11:00 to 13:00 passes
        // neither.
        List<Object> pstmtParams = new ArrayList<Object>(1);      
        pstmtParams.add(Long.valueOf(ptid));
        pstmtParams.add(new Timestamp(startDate.getTime()));
        pstmtParams.add(new Timestamp(startDate.getTime()));
        pstmtParams.add(new Timestamp(endDate.getTime()));
       
        pstmt = getPreparedStatement(conn, wsTemplateSql,pstmtParams,0);        
        rs = pstmt.executeQuery();       
        // Adds one map per grouped row to attrsMapList; the three loops below only update those
        // maps and never add new ones.
        getWorkStepTemplate(rs,wsTemplateSql);
        rs.close();
        pstmt.close();
    
        // The same connection and parameter list serve the created and activated counts.
        pstmt = getPreparedStatement(conn, createdActivatedWSSql,pstmtParams,0);  
        rs = pstmt.executeQuery();
        Map<String, Object> map = null;
        // Each count row is compared with every map by work step id, so the cost is rows times
        // maps. Every map that shares an id gets the same counts, and a map with no matching row
        // gets no CREATED or ACTIVATED key.
        while (rs.next()) {
            Iterator<Map<String,Object>>itr = attrsMapList.iterator();
            while (itr.hasNext()) {
                map = itr.next();
                if (map.get("WORKSTEPID") == null)
                    continue;
                // The cast holds because getWorkStepTemplate stores the id from rs.getInt, which
                // autoboxes to Integer.
                if ((rs.getInt("WORKSTEP_ID") == ((Integer)map.get("WORKSTEPID")).intValue())   ) {
                    map.put("CREATED", rs.getLong("CREATED"));
                    map.put("ACTIVATED", rs.getLong("ACTIVATED"));
                }
            }
        }
        
        rs.close();
        pstmt.close();
        // The completed count uses the same matching rule, but it writes only the COMPLETED key.
        pstmt = getPreparedStatement(conn, completedWSSql,pstmtParams,0);  
        rs = pstmt.executeQuery();
        map = null;
        while (rs.next()) {
            Iterator<Map<String,Object>>itr = attrsMapList.iterator();
            while (itr.hasNext()) {
                map = itr.next();
                if (map.get("WORKSTEPID") == null)
                    continue;
                if ((rs.getInt("WORKSTEP_ID") == ((Integer)map.get("WORKSTEPID")).intValue())   ) {
                    map.put("COMPLETED", rs.getLong("COMPLETED"));
                }
            } 
        }
        rs.close();
        pstmt.close();
        // The terminated count again uses the same matching and writes only TERMINATED.
        pstmt = getPreparedStatement(conn, terminatedWSSql,pstmtParams,0);  
        rs = pstmt.executeQuery();
        map = null;
        while (rs.next()) {
            Iterator<Map<String,Object>>itr = attrsMapList.iterator();
            while (itr.hasNext()) {
                map = itr.next();
                if (map.get("WORKSTEPID") == null)
                    continue;
                if ((rs.getInt("WORKSTEP_ID") == ((Integer)map.get("WORKSTEPID")).intValue())  ) {
                    map.put("TERMINATED", rs.getLong("TERMINATED"));
                }
            }
        }
        // Builds the value objects in the order the aggregate query returned its rows.
        List<RealTimeBSWorkStepTemplateData> rtWorkstepTempDataist = new ArrayList<RealTimeBSWorkStepTemplateData>(10);
        Iterator<Map<String,Object>>itr = attrsMapList.iterator();
        RealTimeBSWorkStepTemplateData rtWSData = null;
        while (itr.hasNext()) {
            map = itr.next();
            rtWSData = BSSVOFactory.getRealTimeWorkStepTemplate(map);
            rtWorkstepTempDataist.add(rtWSData);
        }
        Map<String, Object> attributes = new HashMap<String, Object>(4);
        attributes.put("SVO", rtWorkstepTempDataist);
        // Stores all four statements, joined by spaces, in the result object under the SQL key.
        attributes.put("SQL", wsTemplateSql + " " + createdActivatedWSSql + " " + completedWSSql + " " + terminatedWSSql);
        bswtrs = BSSVOFactory.getWorkStepTemplateRS(attributes); 
        }catch (SQLException sqlex) {
            QSUtil.self().getLogger().info(wsTemplateSql);
            QSExceptionGenerator.generate("QS_Msg_004",
                            "RealTimeBSWorkStepTemplateDAO:getWorkStepTemplates(ptid)",
                            sqlex);
        }
        finally {
            // Closes the last result set, statement and connection whether or not a query failed;
            // the earlier ones were closed inline before being reassigned.
            clean(rs, pstmt, conn, null );
        }
        return bswtrs;
    }

    /**
     * Reads the four key columns by name and the twelve aggregates by position 5 to 16, dividing
     * each by 1000, so a raw 4500 becomes 4.5. Positions depend on the select order built in
     * initSQLStatements. The method only appends to attrsMapList and relies on the caller to have
     * cleared it first.
     */
    private static void getWorkStepTemplate(ResultSet rs, String sql) {
        Map<String,Object> map = null;
        try {
            while (rs.next()) {
                map = new HashMap<String, Object>();
                map.put ("PROCESSTEMPLATEID",  rs.getLong("PROCESS_TEMPLATE_ID"));
                map.put ("WORKSTEPID", rs.getInt("WORKSTEP_ID"));
                map.put ("WORKSTEPNAME", rs.getString("WORKSTEP_NAME"));
                map.put ("TYPE", rs.getString("WORKSTEP_TYPE"));
                map.put ("AVGCOMPLETIONTIME",rs.getDouble(5)/1000);
                map.put ("MAXCOMPLETIONTIME",rs.getDouble(6)/1000);
                map.put ("MINCOMPLETIONTIME",rs.getDouble(7)/1000);
                map.put ("SUMCOMPLETIONTIME",rs.getDouble(8)/1000);
                map.put ("AVGWAITTIME",rs.getDouble(9)/1000);
                map.put ("MAXWAITTIME",rs.getDouble(10)/1000);
                map.put ("MINWAITTIME",rs.getDouble(11)/1000);
                map.put ("SUMWAITTIME",rs.getDouble(12)/1000);
                map.put ("AVGWORKTIME",rs.getDouble(13)/1000);
                map.put ("MAXWORKTIME",rs.getDouble(14)/1000);
                map.put ("MINWORKTIME",rs.getDouble(15)/1000);
                map.put ("SUMWORKTIME",rs.getDouble(16)/1000);
                attrsMapList.add(map);
            }
        }
        catch (SQLException sqlex)
        {
            QSUtil.self().getLogger().info(sql);
            QSExceptionGenerator.generate("QS_Msg_012", "RealTimeBSWorkStepTemplateDAO:getWorkStepTemplate", sqlex);
        }  
    }
        
    /* [method] workstepResourceUsageCost 
     * [param] long ptId
     * [param] String wsName
     * [return] Map
     */
    public static Map<String,Map<String, Double>> workstepResourceUsageCost(long ptId, String wsName) {
        // Hands the request to BSWIResourceUsageDAO unchanged.
        return BSWIResourceUsageDAO.workstepResourceUsageCost(ptId, wsName);
    }
    
    /**
     * Each entry has the form expression AS alias. Completion time is WAIT_TIME plus WORK_TIME for
     * each row, so a row with 30 wait and 70 work adds 100 to every completion aggregate.
     */
    private synchronized static void initColumnValues() {
    
        String columnSet[] = new String[18];
        columnSet[0] = new StringBuilder().append(
                "PROCESS_TEMPLATE_ID").append(" AS ").append("PROCESS_TEMPLATE_ID").toString();
        columnSet[1] = new StringBuilder().append(
                "WORKSTEP_ID").append(" AS ").append("WORKSTEP_ID").toString();
        columnSet[2] = new StringBuilder().append(
                "WORKSTEP_NAME").append(" AS ").append("WORKSTEP_NAME").toString();
        columnSet[3] = new StringBuilder().append(
                "WORKSTEP_TYPE").append(" AS ").append("WORKSTEP_TYPE").toString();
        columnSet[4] = new StringBuilder().append(
                "AVG(WAIT_TIME + WORK_TIME)").append(" AS ").append("AVGCOMPLETIONTIME").toString();
        columnSet[5] = new StringBuilder().append(
                "MAX(WAIT_TIME + WORK_TIME)").append(" AS ").append("MAXCOMPLETIONTIME").toString();
        columnSet[6] = new StringBuilder().append(
                "MIN(WAIT_TIME + WORK_TIME)").append(" AS ").append("MINCOMPLETIONTIME").toString();
        columnSet[7] = new StringBuilder().append(
                "SUM(WAIT_TIME + WORK_TIME)").append(" AS ").append("SUMCOMPLETIONTIME").toString();
        columnSet[8] = new StringBuilder().append(
                "AVG(WAIT_TIME)").append(" AS ").append("AVGWAITTIME").toString();
        columnSet[9] = new StringBuilder().append(
                "MAX(WAIT_TIME)").append(" AS ").append("MAXWAITTIME").toString();
        columnSet[10] = new StringBuilder().append(
                "MIN(WAIT_TIME)").append(" AS ").append("MINWAITTIME").toString();
        columnSet[11] = new StringBuilder().append(
                "SUM(WAIT_TIME)").append(" AS ").append("SUMWAITTIME").toString();
        columnSet[12] = new StringBuilder().append(
                "AVG(WORK_TIME)").append(" AS ").append("AVGWORKTIME").toString();
        columnSet[13] = new StringBuilder().append(
                "MAX(WORK_TIME)").append(" AS ").append("MAXWORKTIME").toString();
        columnSet[14] = new StringBuilder().append(
                "MIN(WORK_TIME)").append(" AS ").append("MINWORKTIME").toString();
        columnSet[15] = new StringBuilder().append(
                "SUM(WORK_TIME)").append(" AS ").append("SUMWORKTIME").toString();
        columnSet[16] = new StringBuilder().append(
                "START_TIME").append(" AS ").append("START_TIME").toString();
        columnSet[17] = new StringBuilder().append(
                "END_TIME").append(" AS ").append("END_TIME").toString();
        columns_1 = columnSet;
        
        
        // Indices 0 to 2 are select lists, 3 is FROM with the join and template placeholder, 4 and
        // 5 are status filters, 6 is GROUP BY and 7 is the date filter with three placeholders.
        // COUNT(WS.LOOPCOUNTER) counts only rows whose LOOPCOUNTER is not null, so ACTIVATED can
        // be lower than CREATED.
        String colSet[] = { " SELECT WORKSTEP_ID AS WORKSTEP_ID, COUNT(PWI.WORKSTEP_ID) AS CREATED, COUNT(WS.LOOPCOUNTER) AS ACTIVATED ",
                            
                            " SELECT WORKSTEP_ID AS WORKSTEP_ID, COUNT(WS.STATUS) AS COMPLETED",
                             
                            " SELECT  WORKSTEP_ID AS WORKSTEP_ID, COUNT(WS.STATUS) AS TERMINATED",
                            
                            " FROM WORKSTEP WS,PROCESSWORKSTEPINFO PWI WHERE WS.WORKSTEP_NAME = PWI.WORKSTEP_NAME AND WS.PROCESS_TEMPLATE_ID=PWI.PROCESS_TEMPLATE_ID AND PWI.PROCESS_TEMPLATE_ID = ?",
                            
                            " AND WS.STATUS = 'W_COMPLETED'",  
                            
                            " AND WS.STATUS = 'W_TERMINATED'",
                            
                            " GROUP BY PWI.WORKSTEP_ID",
                            
                            "  AND (? BETWEEN WS.START_TIME AND WS.END_TIME OR (WS.START_TIME >= ? AND WS.END_TIME <= ?))"
        };
        
        columns_2 = colSet; 
    }

    /* [method] initSQLStatements 
     */
    private static void initSQLStatements() {
        // Builds the aggregate query in three pieces (select list, tables and filter) and passes
        // them to QSUtil.getQuery to assemble.
        StringBuffer sql = new StringBuffer(220);

        sql.append( QSConstants.SELECT );

        // Only the four key columns get the QSConstants.BSPWI_D prefix; the aggregate expressions
        // name their columns without it.
        sql.append(QSConstants.BSPWI_D).append(columns_1[0]);
        sql.append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append(columns_1[1]);
        sql.append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append(columns_1[2]);
        sql.append(QSConstants.COMMA).append(QSConstants.BSPWI_D).append(columns_1[3]);
        sql.append(QSConstants.COMMA).append( columns_1[4]);
        sql.append(QSConstants.COMMA).append( columns_1[5]);
        sql.append(QSConstants.COMMA).append( columns_1[6]);
        sql.append(QSConstants.COMMA).append( columns_1[7]);
        sql.append(QSConstants.COMMA).append( columns_1[8]);
        sql.append(QSConstants.COMMA).append( columns_1[9]);
        sql.append(QSConstants.COMMA).append( columns_1[10]);
        sql.append(QSConstants.COMMA).append( columns_1[11]);
        sql.append(QSConstants.COMMA).append( columns_1[12]);
        sql.append(QSConstants.COMMA).append( columns_1[13]);
        sql.append(QSConstants.COMMA).append( columns_1[14]);
        sql.append(QSConstants.COMMA).append( columns_1[15]);
        String colString = sql.toString();

        sql = new StringBuffer(30);
        sql.append(" ").append(QSConstants.FROM).append(
                        BSConstants.PROCESSWORKSTEPINFO).append(" ").append("BSPWI").append(
                        " ").append(QSConstants.COMMA).append(BSConstants.WORKSTEP)
                        .append(" ");
        // The read-past hint is appended right after the table list, before the WHERE piece is
        // added.
        addReadpastHint(sql);
        String tables = sql.toString();

        sql = new StringBuffer(30);
        // Joins WORKSTEP to BSPWI on work step name and template id, applies the same date test as
        // the count queries, and groups by all four key columns. A work step id can therefore
        // produce several rows if its name or type differs between them.
        sql.append(QSConstants.WHERE).append(" ").append(BSConstants.WORKSTEP)
                        .append(".").append("PROCESS_TEMPLATE_ID")
                        .append(" = ? ").append(QSConstants.AND).append(" ").append(
                                        BSConstants.WORKSTEP).append(".").append(
                                        "WORKSTEP_NAME").append(" = ").append(
                                        "BSPWI").append(".").append(
                                        "WORKSTEP_NAME")
                        .append(QSConstants.AND).append(" ").append(BSConstants.WORKSTEP)
                        .append(".").append("PROCESS_TEMPLATE_ID")
                        .append(" = ").append("BSPWI").append(".").append(
                                        "PROCESS_TEMPLATE_ID")
                        .append( QSConstants.AND).append("( ? ").append("BETWEEN ").
                        append(BSConstants.WORKSTEP).append(".").
                        append("START_TIME")
                        .append(" ").append(QSConstants.AND).append(" ").
                        append(BSConstants.WORKSTEP).append(".").append("END_TIME").
                        append(" ").append(QSConstants.OR).append("( ").
                        append(BSConstants.WORKSTEP).append(".").append("START_TIME").append(" >= ? ")
                        .append(" ").append(QSConstants.AND).append(" ")
                        .append(BSConstants.WORKSTEP).append(".")
                        .append("END_TIME").append(
                                        " <= ?  ))" + " ").append("GROUP").
                                        append(" ").append("BY").append(" ").append("BSPWI").append(".").
                                        append("PROCESS_TEMPLATE_ID").append(QSConstants.COMMA).
                                        append("BSPWI").append(".").append("WORKSTEP_ID").append(QSConstants.COMMA).
                                        append("BSPWI").append(".").append("WORKSTEP_NAME").append(QSConstants.COMMA).
                                        append("BSPWI").append(".").append("WORKSTEP_TYPE")
                        ;
        String filterPTID = sql.toString();
        
        // Assigns all four statement fields together while holding the class lock.
        synchronized (RealTimeBSWorkStepTemplateDAO.class) {
            wsTemplateSql = QSUtil.getQuery(colString, tables, filterPTID, null);
            LoggerUtil.logSOP("wsTemplateSql " + wsTemplateSql);
        sql.delete(0,sql.length());
        
        // The date filter (7) must come after the WHERE fragment and before GROUP BY (6); in the
        // other order the AND clause would follow GROUP BY.
        createdActivatedWSSql =  sql.append(columns_2[0]).append(columns_2[3]).append(columns_2[7]).append(columns_2[6]).toString();
        LoggerUtil.logSOP("createdActivatedWSSql " + createdActivatedWSSql);
        sql.delete(0,sql.length());
        
        // The status filter (4) goes between the WHERE fragment and the date filter, so the
        // placeholder count and order stay the same as in the other statements.
        completedWSSql =  sql.append(columns_2[1]).append(columns_2[3]).append(columns_2[4]).append(columns_2[7]).append(columns_2[6]).toString();
        LoggerUtil.logSOP("completedWSSql " + completedWSSql);
        sql.delete(0,sql.length());
        
        terminatedWSSql =  sql.append(columns_2[2]).append(columns_2[3]).append(columns_2[5]).append(columns_2[7]).append(columns_2[6]).toString();
        LoggerUtil.logSOP("terminatedWSSql " + terminatedWSSql);
        }
     
        // Empties the buffer once the last statement string has been taken from it.
        sql.delete(0,sql.length());
        printSQLStatements();
    }

    /* [method] printSQLStatements .
     */
    private static void printSQLStatements() {
            // Logs only when debug is enabled, and even then only the aggregate statement.
            if (!QSUtil.self().getLogger().isDebugEnabled()) return;
            QSUtil.self().getLogger().debugKey(
                            "QS_Msg_406", new Object[] { wsTemplateSql });
        
    }

    /**
     * Resets everything that init() built plus the shared map list, under the same lock as
     * getWorkStepTemplates. Until init() runs again the statement fields are null, so
     * getWorkStepTemplates must not be called.
     */
    static synchronized void clean() {
        if (!initialized) return;
        columns_1 = null;
        
        columns_2 = null;
        
        wsTemplateSql = null; 
        createdActivatedWSSql = null;
        completedWSSql = null;
        terminatedWSSql = null;
        attrsMapList.clear();
        initialized = false;
    }
    
    /* [method] main .
     * [param] String[] args
     */
    public static void main(String[] args) {
        // Initialises the platform, builds two dates two days apart at the same time of day, and
        // runs the query for template id 1, discarding the result.
        SBM.init();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2010);
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DAY_OF_MONTH, 20);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 9);
        cal.set(Calendar.SECOND, 16);
        cal.set(Calendar.MILLISECOND, 0);
        Date startDate  = new Date(cal.getTime().getTime());
        
        cal.set(Calendar.YEAR, 2010);
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DAY_OF_MONTH, 22);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 9);
        cal.set(Calendar.SECOND, 16);
        cal.set(Calendar.MILLISECOND, 0);
        Date endDate  = new Date(cal.getTime().getTime());        
        getWorkStepTemplates(1, startDate, endDate);
    }
}
