/*
 * Reads work items from four joined tables (work item BSWI, work step BSWSI, process instance
 * BSPI, process template BSPT) and turns each row into a BSWorkItemData through BSSVOFactory. A
 * static initializer builds every SQL fragment once from the shared columns array and keeps them
 * in static fields. The public status queries use a prebuilt default statement when the filter is
 * null or empty. Otherwise getWhere composes a WHERE clause and QueryManager.getQuery wraps it,
 * with prepared-statement parameters collected in the same order as their placeholders. clean()
 * drops all cached strings, so init() must run again before any further query.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryManager;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSSVOFactory;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkItemData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkItemRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.ResourceUsage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static; the cached SQL strings are shared by every caller and are only written
 * under the class lock in init() and clean().
 */
public class BSWorkItemDAO extends QSDAOService {
	
	/**
	 * Column names by fixed index: the select list, the join clauses and the row mapping in
	 * getWorkItem all address them by position, so reordering entries changes all three. Indexes 7
	 * and 21 both hold STATUS; 7 is qualified with the work-item alias and 21 with the
	 * process-instance alias, renamed PROCESS_STATUS.
	 */
	private static String[] columns;
	private static String select; 
	private static String from;
	private static String defaultOrderBy;
	private static String defaultPerformer;
	/**
	 * Opening of an IN list on the performer column; getWhere appends one placeholder per user and
	 * the closing bracket.
	 */
	private static String performer;
	private static String defaultStatus;
	/**
	 * Join condition between the work-item and process-instance tables; it goes into every
	 * generated WHERE clause.
	 */
	private static String piJoin;
	private static String ptJoin;
	private static String wsJoin;
	/**
	 * Opening of an IN list on the work item's template id; getWhere appends the placeholders and
	 * closes it.
	 */
	private static String processTemplate;
	private static String defaultWhere;
	private static String defaultCompletedWhere;
	private static String defaultRemovedWhere;
	private static String defaultAllWhere;
	private static String wiWhere;
	/**
	 * Expects two parameters, in order: user, then work-item status.
	 */
	private static String defaultSql;
	/**
	 * Has no status filter, so it expects only the user parameter.
	 */
	private static String defaultAllSql;
	private static String defaultCompletedSql;
	private static String defaultRemovedSql;
	private static String wiSql;
	/**
	 * Excludes rows whose process instance is completed or removed; used by defaultSql and, in
	 * getWhere, only for the assigned, suspended and available statuses.
	 */
	private static String piFilter;
	private static String removedPIFilter;
	private static String resourceUsageSql;
	
	/**
	 * Guards init() against rebuilding and clean() against clearing an empty state.
	 */
	private static boolean initialized = false;
	
	static {
		// Runs once per class load; after clean(), init() has to be called explicitly because this
		// block does not run again.
		init();
	}
	
	static synchronized void init(){
		if(initialized) {
			return;
		}
		// Column names must be set first, because every SQL builder indexes into columns.
		initColumnValues();
		initSQLStatements();
		initialized = true;
	}
	
	/**
	 * Status queries share one pattern: validate, open a connection through the filter, build SQL
	 * and parameters, read the rows, and close the connection in finally. QSException passes
	 * through unchanged, and SQLException is handed to QSExceptionGenerator under key QS_Msg_004
	 * with the method name.
	 */
	public static BSWorkItemRS getAvailableInstances(BSWorkItemFilter fil , QueryService qs){
		BSWorkItemRS bswirs = null;
		Connection conn = null;
		
		try{
			// Validation runs before a connection is opened, so a rejected QueryService holds no
			// database resource.
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5);
			String sql =  null;
			
			// Only a non-empty filter triggers composed SQL; getQuery adds the user, template,
			// status and filter parameters itself.
			if(fil != null && !fil.isEmpty()){
				sql = getQuery(qs,fil, conn, defaultOrderBy,pstmtParams,"I_AVAILABLE");
			}else{
				// Order matches defaultSql: the performer placeholder comes before the status
				// placeholder.
				pstmtParams.add(qs.getUser());
				pstmtParams.add("I_AVAILABLE");
				sql =  defaultSql;
			}
			QSUtil.printDebugSql(sql, pstmtParams);
			bswirs = getBSWorkItemRS(sql,qs,fil,pstmtParams, conn);
		}catch(QSException qsex){
			throw qsex ;
		}catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004","BSWorkItemDAO.getAvailableInstances()",ex);
		} finally {
			// The filter is passed back so the release matches how getConnection(fil) obtained the
			// connection.
			closeConnection(conn, fil);
		}
		return bswirs;
	}
	
	/**
	 * Same flow as getAvailableInstances, with status I_ASSIGNED.
	 */
	public static BSWorkItemRS getAssignedInstances(BSWorkItemFilter fil , QueryService qs){
		BSWorkItemRS bswirs = null;
		Connection conn = null;
		try{
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5); 
			String sql =  null;
			if(fil != null && !fil.isEmpty()){
				sql = getQuery(qs,fil, conn, defaultOrderBy,pstmtParams,"I_ASSIGNED");
			}else{
				pstmtParams.add(qs.getUser());
				pstmtParams.add("I_ASSIGNED");
				sql =  defaultSql;
			}
			QSUtil.printDebugSql(sql, pstmtParams);
			bswirs = getBSWorkItemRS(sql,qs,fil,pstmtParams,conn);
			
		}catch(QSException qsex){
			throw qsex ;
		}catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004","BSWorkItemDAO.getAssignedInstances()",ex);
		} finally {
			closeConnection(conn, fil);
		}
		
		return bswirs;
	}
	
	/**
	 * Same flow, with status I_REMOVED. The default statement also matches work items whose
	 * process instance has been removed, whatever the work item's own status.
	 */
	public static BSWorkItemRS getRemovedInstances(BSWorkItemFilter fil , QueryService qs){
		BSWorkItemRS bswirs = null;
		Connection conn = null;
		try{
			
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5);
			String sql =  null;
			if(fil != null && !fil.isEmpty()){
				sql = getQuery(qs,fil, conn, defaultOrderBy,pstmtParams,"I_REMOVED");
			}else{
				pstmtParams.add(qs.getUser());
				pstmtParams.add("I_REMOVED");
				// defaultRemovedSql takes the same user and status parameters as defaultSql, but
				// ORs the status test with the removed-process test.
				sql =  defaultRemovedSql;
			}
			QSUtil.printDebugSql(sql, pstmtParams);
			bswirs = getBSWorkItemRS(sql,qs,fil,pstmtParams,conn);
			
		}catch(QSException qsex){
			throw qsex ;
		}catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004","BSWorkItemDAO.getRemovedInstances()",ex);
		} finally {
			closeConnection(conn, fil);
		}
		return bswirs;
	}
	
	/**
	 * Same flow, with status I_SUSPENDED.
	 */
	public static BSWorkItemRS getSuspendedInstances(BSWorkItemFilter fil , QueryService qs){
		
		BSWorkItemRS bswirs = null;
		Connection conn = null;
		try{
			
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5);
			String sql =  null;
			if(fil != null && !fil.isEmpty()){
				sql = getQuery(qs,fil, conn, defaultOrderBy,pstmtParams,"I_SUSPENDED");
				
			}else{
				pstmtParams.add(qs.getUser());
				pstmtParams.add("I_SUSPENDED");
				sql =  defaultSql;
			}
			QSUtil.printDebugSql(sql, pstmtParams);
			bswirs = getBSWorkItemRS(sql,qs,fil,pstmtParams,conn);
		}catch(QSException qsex){
			throw qsex ;
		}catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004","BSWorkItemDAO.getSuspendedInstances()",ex);
		} finally {
			closeConnection(conn, fil);
		}
		
		return bswirs;
	}
	
	/**
	 * Same flow, with status I_TERMINATED; the default path uses defaultSql, which includes
	 * piFilter.
	 */
	public static BSWorkItemRS getTerminatedInstances(BSWorkItemFilter fil , QueryService qs){
		
		BSWorkItemRS bswirs = null;
		Connection conn = null;
		
		try{
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5);
			String sql =  null;
			if(fil != null && !fil.isEmpty()){
				sql = getQuery(qs,fil, conn, defaultOrderBy,pstmtParams,"I_TERMINATED");
			}else{
				pstmtParams.add(qs.getUser());
				pstmtParams.add("I_TERMINATED");
				sql =  defaultSql;
			}
			QSUtil.printDebugSql(sql, pstmtParams);
			bswirs = getBSWorkItemRS(sql,qs,fil,pstmtParams,conn);
			
		}catch(QSException qsex){
			throw qsex ;
		}catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004","BSWorkItemDAO.getTerminatedInstances()",ex);
		} finally {
			closeConnection(conn, fil);
		}
		return bswirs;
	}
	
	/**
	 * Same flow, with status I_SKIPPED; the default path uses defaultSql.
	 */
	public static BSWorkItemRS getSkippedInstances(BSWorkItemFilter fil , QueryService qs){
		BSWorkItemRS bswirs = null;
		Connection conn = null;
		try{
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5);
			String sql =  null;
			
			if(fil != null && !fil.isEmpty()){
				sql = getQuery(qs,fil, conn, defaultOrderBy,pstmtParams,"I_SKIPPED");
			}else{
				pstmtParams.add(qs.getUser());
				pstmtParams.add("I_SKIPPED");
				sql =  defaultSql;
			}
			QSUtil.printDebugSql(sql, pstmtParams);
			bswirs = getBSWorkItemRS(sql,qs,fil,pstmtParams,conn);
		}catch(QSException qsex){
			throw qsex ;
		}catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004","BSWorkItemDAO.getSkippedInstances()",ex);
		} finally {
			closeConnection(conn, fil);
		}
		return bswirs;
	}
	
	/**
	 * Same flow, with status I_COMPLETED. defaultCompletedSql has no piFilter, so rows are kept
	 * whatever the process-instance status is.
	 */
	public static BSWorkItemRS getCompletedInstances(BSWorkItemFilter fil , QueryService qs){
		BSWorkItemRS bswirs = null;
		Connection conn = null;
		try{
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5);
			String sql =  null;
			if(fil != null && !fil.isEmpty()){
				sql = getQuery(qs,fil, conn, defaultOrderBy,pstmtParams,"I_COMPLETED");
			}else{
				pstmtParams.add(qs.getUser());
				pstmtParams.add("I_COMPLETED");
				// Parameters are user then status, matching the order of the placeholders in
				// defaultCompletedWhere.
				sql =  defaultCompletedSql;
			}
			QSUtil.printDebugSql(sql, pstmtParams);
			bswirs = getBSWorkItemRS(sql,qs,fil,pstmtParams,conn);
			
		}catch(QSException qsex){
			throw qsex ;
		}catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004","BSWorkItemDAO.getCompletedInstances()",ex);
		} finally {
			closeConnection(conn, fil);
		}
		return bswirs;
		
	}
	
	/**
	 * Returns work items in any status. The status "ALL" makes getWhere skip the status condition.
	 */
	public static BSWorkItemRS getInstances(BSWorkItemFilter fil , QueryService qs){
		
		BSWorkItemRS bswirs = null;
		Connection conn = null;
		try{
			qs.validate();
			conn = getConnection(fil);
			List<Object> pstmtParams = new ArrayList<Object>(5);
			String sql =  null;
			
			if(fil != null && !fil.isEmpty()){
				sql = getQuery(qs,fil, conn, defaultOrderBy,pstmtParams,"ALL");
			}else{
				// defaultAllSql has a single placeholder, the performer.
				pstmtParams.add(qs.getUser());
				sql =  defaultAllSql;
			}
			
			QSUtil.printDebugSql(sql, pstmtParams);
			bswirs = getBSWorkItemRS(sql,qs,fil,pstmtParams, conn);
		}catch(QSException qsex){
			throw qsex ;
		}catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004","BSWorkItemDAO.getInstances()",ex);
		} finally {
			closeConnection(conn, fil);
		}
		
		return bswirs;
	}
	
	/**
	 * Looks up one work item by id with no performer or status restriction. Returns null when no
	 * row matches; only the first row is mapped.
	 */
	public static BSWorkItemData getWorkItem(long wiid){
		BSWorkItemData bswiData = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try{
			conn = getConnection();
			List<Object> pstmtParams = new ArrayList<Object>(1);
			pstmtParams.add(wiid);
			
			QSUtil.printDebugSql(wiSql, pstmtParams);
			// A fetch size of 0 is passed for this single-row lookup.
			pstmt = getPreparedStatement(conn, wiSql, pstmtParams, 0);
			
			rs = pstmt.executeQuery();
			
			if(rs.next()){
				// No extra filter columns exist in wiSql, so the additional column count is 0.
				bswiData = getWorkItem(rs,0);
			}
		}catch(QSException qsex){
			throw qsex ;
		}catch(SQLException ex){
			QSExceptionGenerator.generate("QS_Msg_004","BSWorkItemDAO.getWorkItem()",ex);
		}finally {
			clean(rs, pstmt, conn, null);
		}
		return bswiData;
	}
	
	/**
	 * Runs the statement on a connection owned by the caller. It closes only the result set and
	 * statement here; the caller closes the connection. The result set object carries the row list
	 * under "SVO" and the executed SQL under "SQL".
	 */
	private static BSWorkItemRS getBSWorkItemRS(String sql,
                                                QueryService qs,
                                                QSFilter fil,
                                                List<Object> pstmtParams,
                                                Connection conn) throws SQLException {
		
		BSWorkItemRS bswirs = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			// A positive fetch size both presizes the list and caps the rows read. For example, a
			// fetch size of 50 reads at most 50 rows even if the query matches 200. Zero or less
			// reads every row into a list starting at capacity 15.
			int fetchSize = QSUtil.getFetchSize(fil);
			pstmt = getPreparedStatement(conn, sql, pstmtParams, fetchSize);
			
			List<BSWorkItemData> wilist = null;
			if(fetchSize > 0) {
				wilist = new ArrayList<BSWorkItemData>(fetchSize);
				
			}else {
				wilist = new ArrayList<BSWorkItemData>(15);
				
			}
			
			BSWorkItemData bswid = null;
			rs = pstmt.executeQuery();
			// Filter-requested extra columns follow the fixed select list; their count is
			// forwarded to every row mapping.
			int additionalColCount = QSUtil.getAdditionalColumnCount(fil);
			int itr = 0;
			// stop once the requested fetch size has been read
			while(rs.next()){
				bswid = getWorkItem(rs,additionalColCount);
				wilist.add(bswid);  
				if(fetchSize > 0 && (++itr >= fetchSize)) {
					break;
					
				}
			}
			HashMap<String, Object> attributes = new HashMap<String, Object>(4);
			attributes.put("SVO", wilist);
			attributes.put("SQL", sql);
			bswirs = BSSVOFactory.getWorkItemRS(attributes);	
		}catch(SQLException sqlex){
			// The failing SQL is logged before the exception is generated, so the statement text
			// can be seen next to the error.
			QSUtil.self().getLogger().info(sql);
			QSExceptionGenerator.generate("QS_Msg_004","BSWorkItemDAO.getBSWorkItemRS()",sqlex);
		}catch(QSException qsex){
			throw qsex ;
		}finally {
			clean(rs, pstmt, null, null);
		}
		return bswirs;
		
	}
	
	/**
	 * Maps the current row to a BSWorkItemData, reading each fixed column by name. PROCESS_STATUS
	 * is read through its select alias because the plain name STATUS is shared by two selected
	 * columns. Timestamps become epoch milliseconds. An SQLException is reported under key
	 * QS_Msg_012.
	 */
	private static BSWorkItemData getWorkItem(ResultSet rs, int additionalColCount) {
		BSWorkItemData bswiData = null;
		try{
			int colCount = columns.length;
			HashMap<String,Object> attrsList = new HashMap<String, Object>();
			attrsList.put("WORKITEMID",rs.getLong(columns[0]));
			attrsList.put("WORKSTEPNAME", rs.getString(columns[1]));
			attrsList.put("PROCESSINSTANCEID",rs.getLong(columns[2]));
			attrsList.put("PROCESSINSTANCENAME", rs.getString(columns[3]));
			attrsList.put("PROCESSTEMPLATEID",rs.getLong(columns[4]));
			attrsList.put("PERFORMER", rs.getString(columns[5]));
			attrsList.put("LOOPCOUNTER", rs.getInt(columns[6]));
			attrsList.put("STATUS",rs.getString(columns[7]));
			attrsList.put("PRIORITY", rs.getString(columns[8]));
			// ESTIMATEDDURATION stores the value produced by QSUtil.getDate from the raw long
			// column, not the long itself.
			attrsList.put("ESTIMATEDDURATION", QSUtil.getDate(rs.getLong(columns[9])));
			attrsList.put("START_TIME", rs.getTimestamp(columns[10]).getTime());
			attrsList.put("PREV_PERFORMER",rs.getString(columns[13]));
			// END_TIME, READ_DATE and DUE_DATE are added only when non-null, so a consumer sees
			// the key absent rather than a null value.
			Timestamp endTime = rs.getTimestamp(columns[11]);
			if(endTime!=null){
				attrsList.put("END_TIME", endTime.getTime());
			}
			attrsList.put("CREATOR",rs.getString(columns[12]));
			attrsList.put("PROCESS_STATUS",rs.getString("PROCESS_STATUS"));
			attrsList.put("WAIT_TIME",rs.getLong(columns[16]));
			attrsList.put("WORK_TIME",rs.getLong(columns[17]));
			String isReadStr = rs.getString(columns[14]);
			boolean isRead = false;
			// Only "T" in any case counts as read; null, "F" or any other value gives false.
			if("T".equalsIgnoreCase(isReadStr)) {
				isRead = true;
			}
			attrsList.put("IS_READ", isRead);
			Timestamp readDate = rs.getTimestamp(columns[15]);
			if(readDate!=null){
				attrsList.put("READ_DATE", readDate.getTime());
			}
			attrsList.put("COST",rs.getLong(columns[18]));
			attrsList.put("PROCESSTEMPLATENAME", rs.getString(columns[19]));
			attrsList.put("APP_NAME",rs.getString(columns[20]));
			Timestamp dueDate = rs.getTimestamp(columns[22]);
			if(dueDate!=null){
				attrsList.put("DUE_DATE", dueDate.getTime());
			}
			// getLong returns 0 for SQL NULL, so wasNull is the only way to tell a missing
			// duration from a real 0.
			long duration = rs.getLong(columns[23]);
			// a missing duration is reported as -1
			if(rs.wasNull()){
				duration = -1;
			}
			attrsList.put("DURATION", duration);
			HashMap<String, Object> additionalColList = null;
			if(additionalColCount > 0) {
				// colCount is the fixed column count (24), handed over together with the number of
				// extra columns to read.
				additionalColList = populateAdditionalCol(rs, colCount, additionalColCount);
			}
			bswiData = BSSVOFactory.getWorkItem(attrsList, additionalColList);
			
		}catch(SQLException sqlex){
			QSExceptionGenerator.generate("QS_Msg_012","BSWorkItemDAO:getProcessInstance",sqlex);
		}
		
		return bswiData;  
	}
	
	/**
	 * Template ids are resolved first so that getWhere binds the same ids that
	 * QueryManager.getQuery receives.
	 */
	private static String getQuery(QueryService qs,
                                   QSFilter fil,
                                   Connection conn,
                                   String orderBy,
                                   List<Object> pstmtParams,
                                   String status){
		long[] ptid = QueryManager.getProcessTemplateIDs(fil, conn);
		String whereClause = getWhere(qs,fil,pstmtParams, ptid,status);
		return QueryManager.getQuery(fil, select, from, orderBy,whereClause, ptid, conn);
	}
	
	/**
	 * Builds the WHERE clause and appends bind values to pstmtParams in placeholder order: users,
	 * template ids, status, then filter condition values. addPrefix receives and returns the
	 * first-condition flag before each part. Example: status I_REMOVED, users [Ann, Bob], no
	 * templates, case-insensitive mode gives lower(BSWI.PERFORMER) IN ( ? , ? ), then piJoin, then
	 * an opening bracket and the status test OR'ed with the removed-process test. The parameters
	 * are [ann, bob, I_REMOVED].
	 */
	private static String  getWhere(QueryService qs,
                                    QSFilter fil,
                                    List<Object> pstmtParams,
                                    long[] ptid, String status){
		String condition = QueryManager.getCondition(fil);
		StringBuffer sb = new StringBuffer(50);
		boolean piJoinAdded = false;
		boolean isFirstCondition = true;
		List<String> usersList = null;
		if(fil != null){
			usersList = ((BSFilter) fil).getUsers();
		}
		sb.append(QSConstants.WHERE);
		// The performer restriction is added only when isAllUsersSet reports false for the
		// filter's user list.
		if(!isAllUsersSet(usersList)) {
			isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
			sb.append(performer);
			if(usersList != null && !usersList.isEmpty()) {
				for(int i = 0; i < usersList.size() ; i++) {
					sb.append(" ? ");
					if((i + 1) < usersList.size()) {
						sb.append(", ");
					}
					// In case-insensitive mode getPerformer wraps the column in lower(), so each
					// listed user is lowercased to match.
					if(QSUtil.self().isCaseSensitive()) {
						pstmtParams.add(usersList.get(i));
					}else{
						pstmtParams.add((usersList.get(i)).toLowerCase());
					}
				}
			}else{
				// With no explicit users, the IN list holds the single QueryService user.
				sb.append(" ? ");
				pstmtParams.add(qs.getUser());
			}
			sb.append(" ) ");
		}
		
		// One placeholder per template id. For example, ids {7, 9} yield "?, ?" and add 7 then 9
		// to the parameters.
		if(ptid != null && ptid.length > 0){
			isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
			sb.append(processTemplate);
			for(int itr = 0; itr < ptid.length ; itr++ ){
				if(itr == 0) {
					sb.append("?");
					pstmtParams.add(ptid[itr]);
				}
				else {
					sb.append(", ?");
					pstmtParams.add(ptid[itr]);
				}
				
			}
			sb.append(" ) ");
		}
		
		// For I_COMPLETED the process-instance join is deferred to the end of the clause instead;
		// every other status gets it here.
		if(!"I_COMPLETED".equals(status)) {
			isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
			sb.append(piJoin);
			piJoinAdded = true;
		}
		
		if(!"ALL".equals(status)) {
			isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
			// The bracket keeps the OR added below inside the removed-status test, so it does not
			// bind to the surrounding AND conditions.
			if("I_REMOVED".equals(status)){
				sb.append(QSConstants.OPENBRAC);
			}
			sb.append(defaultStatus);
			pstmtParams.add(status);
		}
		
		// removed work items also include those of removed process instances
		if("I_REMOVED".equals(status)){
			isFirstCondition = addPrefix(sb, QSConstants.OR, isFirstCondition);
			sb.append(removedPIFilter);
			sb.append(QSConstants.CLOSEBRAC);
		}
		
		// Filter condition values follow the status value, because the condition text is appended
		// after the status placeholder.
		if(condition != null && !condition.trim().isEmpty()) {
			isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
			sb.append(condition);
			List<Object> condParams = fil.getParameterValues();
			if(condParams != null) {
				pstmtParams.addAll(condParams);
			}
		}
		
		// Only these three statuses exclude work items of completed or removed process instances.
		if("I_ASSIGNED".equals(status) ||
           "I_SUSPENDED".equals(status) ||
           "I_AVAILABLE".equals(status)){
			isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
			sb.append(piFilter);
		}
		
		// The IDS and GDS conditions are added only when template ids were resolved.
		if(ptid != null && ptid.length > 0) {
			if(fil.hasIDS()) {
				isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
				sb.append(QSConstants.BSWI_IDS_CONDITION);
			}
			
			if(fil.hasGDS()) {
				isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
				sb.append(QSConstants.BSWI_GDS_CONDITION);
			}
		}
		
		// Ensures the process-instance join appears exactly once; in practice this branch runs
		// only for I_COMPLETED.
		if(!piJoinAdded){
			isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
			sb.append(piJoin);
			piJoinAdded = false;
		}
		// The work-step and process-template joins close every composed clause, whatever the
		// status.
		isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
		sb.append(wsJoin);
		
		isFirstCondition = addPrefix(sb, QSConstants.AND, isFirstCondition);
		sb.append(ptJoin);
		
		return sb.toString();
	}
	
	/**
	 * Lists resource name, usage and cost recorded for one work item. Returns null, not an empty
	 * list, when no rows exist. An SQLException is generated under QS_Msg_049 with the SQL and id.
	 */
	public static List<ResourceUsage> getResourceUsage(long wiid){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<ResourceUsage> resourceList = new ArrayList<ResourceUsage>();
		
		try{
			conn = getConnection();
			QSUtil.printDebugSql(resourceUsageSql, wiid);
			// Fetch size 0; the work-item id is the sole bind value.
			pstmt = getPreparedStatement(conn, resourceUsageSql, 0, wiid);
			rs = pstmt.executeQuery();
			while(rs.next()){
				String resourceName = rs.getString("RESOURCE_NAME");
				double usage = rs.getDouble("RESOURCE_USAGE");
				double cost = rs.getDouble("COST");
				ResourceUsage resourceUsage = new ResourceUsage(resourceName, usage, cost);
				resourceList.add(resourceUsage);
			}
		}catch(SQLException ex){
			QSExceptionGenerator.generate("QS_Msg_049","BSWorkItemDAO.getResourceUsage()",ex,resourceUsageSql, wiid);
		}finally {
			clean(rs, pstmt, conn, null);
		}
		if(resourceList.isEmpty()) {
			return null;
		}
		return resourceList;
		
	}
	
	/**
	 * Builds the 24 column names that the select list and the row mapping index by position.
	 */
	private static synchronized void initColumnValues() {
		String[] columnNames = new String[24];
		columnNames[0] = "WORKITEM_ID";
		columnNames[1] = "WORKSTEP_NAME";
		columnNames[2] = "PROCESS_INSTANCE_ID";
		columnNames[3] = "PROCESS_INSTANCE_NAME";
		columnNames[4] = "PROCESS_TEMPLATE_ID";
		columnNames[5] = "PERFORMER";
		columnNames[6] = "LOOPCOUNTER";
		columnNames[7] = "STATUS";
		columnNames[8] = "PRIORITY";
		columnNames[9] = "ESTIMATED_DURATION";
		columnNames[10] = "START_TIME";
		columnNames[11] = "END_TIME";
		columnNames[12] = "CREATOR";
		columnNames[13] = "PREV_PERFORMER";
		columnNames[14] = "IS_READ";
		columnNames[15] = "READ_DATE";
		columnNames[16] = "WAIT_TIME";
		columnNames[17] = "WORK_TIME";
		columnNames[18] = "COST";
		columnNames[19] = "PROCESS_TEMPLATE_NAME";
		columnNames[20] = "APP_NAME";
		columnNames[21] = "STATUS";
		columnNames[22] = "DUE_DATE";
		columnNames[23] = "DURATION";
		columns = columnNames;
	}
	
	/**
	 * Order matters here: defaultPerformer, defaultStatus, piJoin, wsJoin, ptJoin, piFilter and
	 * removedPIFilter must be set before the WHERE builders that concatenate them.
	 */
	private static synchronized void initSQLStatements(){
		select = getSelectQuery().toString();
		from = getFromQuery().toString();
		defaultOrderBy = "";
		// Case sensitivity is read once here, so a later change of that setting only takes effect
		// after clean() and init() rebuild the strings.
		defaultPerformer = getPerformer(" = ?").toString();
		performer = getPerformer(" IN ( ").toString();
		defaultStatus = getDefaultStatus().toString();
		piJoin = getPiJoinClause().toString();
		ptJoin = new StringBuilder(25).append(QSConstants.SPACE).append(QSConstants.BSWI_BSPT_JOIN_PTID).toString();
		wsJoin = getWsJoinClause().toString();
		processTemplate = new StringBuilder(10).append("  ").append("BSWI").append(".").append(columns[4]).append(" IN (").toString();
		piFilter = getPiFilter().toString();
		removedPIFilter = getRemovedPiFilter().toString();
		defaultWhere = getDefaultWhereClause().toString();
		defaultRemovedWhere = getDefaultRemovedWhereClause().toString();
		defaultCompletedWhere = getDefaultCompletedWhereClause().toString();
		defaultAllWhere =  getDefaultAllWhere().toString();
		wiWhere = getWiWhereClause().toString();
		// No ORDER BY argument is passed for the single-item lookup.
		wiSql = QSUtil.getQuery(select, from, wiWhere, null);
		defaultSql = QSUtil.getQuery(select, from, defaultWhere, defaultOrderBy);
		defaultCompletedSql = QSUtil.getQuery(select, from, defaultCompletedWhere, defaultOrderBy);
		defaultRemovedSql = QSUtil.getQuery(select, from, defaultRemovedWhere, defaultOrderBy);
		defaultAllSql = QSUtil.getQuery(select, from, defaultAllWhere, defaultOrderBy);
		resourceUsageSql = getResourceUsageSql().toString();
	}
	
	/**
	 * Reads from the resource-usage table by work-item id, with one placeholder.
	 */
	private static StringBuilder getResourceUsageSql(){
		StringBuilder sql =  new StringBuilder(100)
		.append(QSConstants.SELECT)
		.append("RESOURCE_NAME")
		.append(", ")
		.append("RESOURCE_USAGE")
		.append(", ")
		.append("COST")
		.append(QSConstants.FROM)
		.append(QSConstants.WIRESOURCEUSAGE)
		.append(QSConstants.WHERE)
		.append("WORKITEM_ID")
		.append(" = ?");
		
		return sql;
	}
	
	
	/**
	 * WHERE clause for one work item by id, followed by all three join conditions.
	 */
	private static StringBuilder getWiWhereClause(){
		
		return new StringBuilder(50)
		.append(QSConstants.WHERE)
		.append(QSConstants.BSWI_D)
		.append(columns[0])
		.append(" = ? ")
		.append(QSConstants.AND)
		.append(piJoin)
		.append(QSConstants.AND)
		.append(wsJoin)
		.append(QSConstants.AND)
		.append(ptJoin);
	}
	
	/**
	 * Default WHERE clause for all statuses: performer plus the three joins, with no status test.
	 */
	private static StringBuilder getDefaultAllWhere(){
		return new StringBuilder((QSConstants.WHERE.length()+
                                  defaultPerformer.length()+
                                  QSConstants.AND.length()+
                                  piJoin.length()+
                                  wsJoin.length()))
		.append(QSConstants.WHERE)
		.append(defaultPerformer)
		.append(QSConstants.AND)
		.append(piJoin)
		.append(QSConstants.AND)
		.append(wsJoin)
		.append(QSConstants.AND)
		.append(ptJoin);
	} 
	
	/**
	 * Default for completed items: performer and status, then the joins, without piFilter.
	 */
	private static StringBuilder getDefaultCompletedWhereClause(){
		
		return new StringBuilder((QSConstants.WHERE.length()+
                                  defaultPerformer.length()+
                                  QSConstants.AND.length()+
                                  defaultStatus.length()))
		.append(QSConstants.WHERE)
		.append(defaultPerformer)
		.append(QSConstants.AND)
		.append(defaultStatus)
		.append(QSConstants.AND)
		.append(piJoin)
		.append(QSConstants.AND)
		.append(wsJoin)
		.append(QSConstants.AND)
		.append(ptJoin);
	}
	
	/**
	 * Default for removed items: the work-item status placeholder OR'ed with the removed-process
	 * test inside brackets, so both parameters stay user then status.
	 */
	private static StringBuilder getDefaultRemovedWhereClause(){
		return new StringBuilder((QSConstants.WHERE.length()+
                                  defaultPerformer.length()+
                                  QSConstants.AND.length()+
                                  defaultStatus.length()))
		.append(QSConstants.WHERE)
		.append(defaultPerformer)
		.append(QSConstants.AND)
		.append(piJoin)
		.append(QSConstants.AND)
		.append(QSConstants.OPENBRAC)
		.append(defaultStatus)
		.append(QSConstants.OR)
		.append(removedPIFilter)
		.append(QSConstants.CLOSEBRAC)
		.append(QSConstants.AND)			
		.append(wsJoin)
		.append(QSConstants.AND)
		.append(ptJoin);
	}
	
	/**
	 * Default for the other statuses: performer, the process-instance join, status, then piFilter
	 * excluding completed and removed processes.
	 */
	private static StringBuilder getDefaultWhereClause(){
		
		return new StringBuilder((QSConstants.WHERE.length()+
                                  defaultPerformer.length()+
                                  QSConstants.AND.length()+
                                  defaultStatus.length()))
		.append(QSConstants.WHERE)
		.append(defaultPerformer)
		.append(QSConstants.AND)
		.append(piJoin)
		.append(QSConstants.AND)
		.append(defaultStatus)
		.append(QSConstants.AND)
		.append(piFilter)
		.append(QSConstants.AND)			
		.append(wsJoin)
		.append(QSConstants.AND)
		.append(ptJoin);
	}
	
	/**
	 * Compares the process-instance status against a literal, so this fragment adds no bind
	 * parameter.
	 */
	private static StringBuilder getRemovedPiFilter(){
		return new StringBuilder(30).append("BSPI")
		.append(".")
		.append(columns[7])
		.append(" = '")
		.append("PI_REMOVED")
		.append("' ");
	}
	
	/**
	 * Uses literal values in a NOT IN list, so it adds no bind parameter.
	 */
	private static StringBuilder getPiFilter(){
		return new StringBuilder(30).append("  ")
		.append("BSPI")
		.append(".")
		.append(columns[7])
		.append(" NOT IN ( '")
		.append("PI_COMPLETED")
		.append("', '")
		.append("PI_REMOVED")
		.append("') ");
	}
	
	/**
	 * Links a work item to its work step on three columns at once: step name, loop counter and
	 * process instance id.
	 */
	private static StringBuilder getWsJoinClause() {
		return new StringBuilder(25)
		.append(QSConstants.SPACE)
		.append(QSConstants.BSWI_D)
		.append(columns[1])
		.append(QSConstants.EQUAL)
		.append(QSConstants.BSWSI_D)
		.append(columns[1])
		.append(QSConstants.AND)
		.append(QSConstants.BSWI_D)
		.append(columns[6])
		.append(QSConstants.EQUAL)
		.append(QSConstants.BSWSI_D)
		.append(columns[6])
		.append(QSConstants.AND)
		.append(QSConstants.BSWI_D)
		.append(columns[2])
		.append(QSConstants.EQUAL)
		.append(QSConstants.BSWSI_D)
		.append(columns[2]);
	}
	
	/**
	 * Joins on the shared process instance id column.
	 */
	private static StringBuilder getPiJoinClause() {
		return new StringBuilder(25)
		.append("  ")
		.append("BSWI")
		.append(".")
		.append(columns[2])
		.append(" = ")
		.append("BSPI")
		.append(".")
		.append(columns[2]);
	}
	
	/**
	 * One placeholder for the work-item status; callers add the status value at the matching
	 * position.
	 */
	private static StringBuilder getDefaultStatus() {
		return new StringBuilder(25)
		.append("  ")
		.append("BSWI")
		.append(".")
		.append(columns[7])
		.append(" = ? ");
	}
	
	/**
	 * valueHolder completes the expression, either " = ?" for a single user or " IN ( " for a
	 * list. When case-insensitive, the column is wrapped in lower().
	 */
	private static StringBuilder getPerformer(String valueHolder) {
		StringBuilder performer = new StringBuilder(18);
		performer.append("  ");
		if(QSUtil.self().isCaseSensitive()) {
			performer.append("BSWI")
			.append(".")
			.append(columns[5])
			.append(valueHolder);
		}else{
			performer.append("  ")
			.append(" lower(")
			.append("BSWI")
			.append(".")
			.append(columns[5])
			.append(")")
			.append(valueHolder);
		}
		
		return performer;
	}
	
	/**
	 * Lists the four aliased tables in a fixed order and calls addReadpastHint after each one.
	 */
	private static StringBuilder getFromQuery(){
		StringBuilder from = new StringBuilder(30).append(QSConstants.FROM)
		.append(QSConstants.WORKITEM_BSWI);
		addReadpastHint(from);
		from.append(QSConstants.COMMA)
		.append(QSConstants.WORKSTEP_BSWSI);
		addReadpastHint(from);
		from.append(QSConstants.COMMA)
		.append(QSConstants.PROCESSINSTANCE_BSPI);
		addReadpastHint(from);
		from.append(QSConstants.COMMA)
		.append(QSConstants.PROCESSTEMPLATE_BSPT);
		addReadpastHint(from);
		return from;
		
	}
	
	/**
	 * Selects 24 columns in columns-array order. Most come from the work item; the instance name
	 * and creator come from the process instance; the template name and application name come from
	 * the template. The process status is selected under the alias PROCESS_STATUS.
	 */
	private static StringBuilder getSelectQuery() {
		return new StringBuilder(220)
		.append(QSConstants.SELECT)
		.append(QSConstants.BSWI_D)
		.append(columns[0])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[1])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[2])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSPI_D)
		.append(columns[3])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[4])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[5])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[6])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[7])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[8])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[9])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[10])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[11])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSPI_D)
		.append(columns[12])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[13])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[14])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[15])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[16])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[17])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[18])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSPT_D)
		.append(columns[19])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSPT_D)
		.append(columns[20])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSPI_D)
		.append(columns[21])
		.append(QSConstants.AS)
		.append("PROCESS_STATUS")
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[22])
		.append(QSConstants.COMMA)
		.append(QSConstants.BSWI_D)
		.append(columns[23]);
	}
	
	/**
	 * Clears every cached fragment and statement and resets initialized, so the next init()
	 * rebuilds them. Any query run before that re-init will find these fields null.
	 */
	static synchronized void clean(){
		if(!initialized) {
			return;
		}
		
		columns = null;
		select = null;
		from = null;
		defaultOrderBy = null;
		defaultPerformer = null;
		performer = null;
		defaultStatus = null;
		piJoin = null;
		ptJoin = null;
		wsJoin = null;
		processTemplate = null;
		defaultWhere = null;
		defaultCompletedWhere = null;
		defaultRemovedWhere = null;
		defaultAllWhere = null;
		wiWhere = null;
		defaultSql = null;
		defaultAllSql = null;
		defaultCompletedSql = null;
		defaultRemovedSql = null;
		wiSql = null;
		piFilter = null;
		removedPIFilter = null;
		resourceUsageSql = null;
		initialized = false;
	}
	
	
}
