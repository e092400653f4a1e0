/*
 * Keeps the database rows of a process template in step with its lifecycle events. Create,
 * replace, install, suspend, resume and remove each read their values from a CommonEvent through
 * BizLogicEventMap and run JDBC statements on connections from BSControl.util. Create inserts the
 * template row, then the workstep, data info and vote rows, then the data table names. Replace
 * updates the row and swaps the workstep and data info rows. Remove drops the view, deletes the
 * dependent rows, drops the data slot tables and evicts the template from ptCache. Names and data
 * slot flags come from ptCache, so they must be read before an entry is evicted.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class BSProcessTemplate extends BSProcess {

	public static final String INSTANCE = "INSTANCE";
	public static final String GLOBAL = "GLOBAL";

	/*
	 * Maximum length of a process template name usable for its view name.
	 */
	private static final int MAX_PREPEND_AND_VIEW_NAME_LENGTH = 27;

	/**
	 * Eleven placeholders in column order; insertProcessTemplate binds them 1 to 11, so adding a
	 * column needs both a new placeholder and a new bind call.
	 */
	private static final String sql_insertPT = "INSERT INTO PROCESSTEMPLATE" +
		" (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME, APP_NAME, PROCESS_MANAGER," +
		" PROCESS_INSTANCE_COUNTER, STATUS, PROCESS_TYPE, MONITORDS_NAME, CREATE_DATE, MODIFIED_DATE, " +
        "CATEGORY) VALUES " +
		"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Used on replace: it leaves name, application, status and counter untouched and rewrites only
	 * the type, monitor data slot, modified time and category.
	 */
	private static final String updatePTInfo = "UPDATE PROCESSTEMPLATE" +
		" SET PROCESS_TYPE = ?, MONITORDS_NAME = ?, MODIFIED_DATE = ?, CATEGORY = ? " +
		"WHERE PROCESS_TEMPLATE_ID = ?";
	
	private static final String sql_insertWSI = "INSERT INTO PROCESSWORKSTEPINFO" +
		" (PROCESS_TEMPLATE_ID, WORKSTEP_ID, WORKSTEP_NAME, WORKSTEP_TYPE, MILESTONE_NAME,"
			+ " MILESTONE_DESC) VALUES (?, ?, ?, ?, ?, ?)";

	/**
	 * Shared by install, suspend and resume, which differ only in the status string bound to the
	 * first placeholder.
	 */
	private static final String sql_updatePT = "UPDATE PROCESSTEMPLATE" +
		" SET STATUS = ?, APP_NAME = ?  WHERE PROCESS_TEMPLATE_ID = ?";

	// Deletion statements
	private static final String sql_deletePI = "DELETE FROM PROCESSINSTANCE" +
		" WHERE PROCESS_TEMPLATE_ID = ?";
	private static final String sql_deleteWS = "DELETE FROM WORKSTEP" +
		" WHERE PROCESS_TEMPLATE_ID = ?";
	private static final String sql_deleteWI = "DELETE FROM WORKITEM" +
		" WHERE PROCESS_TEMPLATE_ID = ?";
	private static final String sql_deleteCWI = "DELETE FROM CWORKITEM" +
		" WHERE PROCESS_TEMPLATE_ID = ?";
	private static final String sql_deleteCStep = "DELETE FROM CSTEP" +
		" WHERE PROCESS_TEMPLATE_ID = ?";
	private static final String sql_deleteCStepDS = "DELETE FROM CSTEP_DS" +
		" WHERE PROCESS_TEMPLATE_ID = ?";
	private static final String sql_deletePNotes = "DELETE FROM PROCESS_NOTES" +
		" WHERE PROCESS_TEMPLATE_ID = ?";
	private static final String sql_deletePT = "DELETE FROM " +
		"PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = ?";
	private static final String sql_deletePDI = "DELETE FROM " +
		"PROCESSDATAINFO WHERE PROCESS_TEMPLATE_ID = ?";
	private static final String sql_deleteWSI = "DELETE FROM " +
		"PROCESSWORKSTEPINFO WHERE PROCESS_TEMPLATE_ID = ?";
	
	private static final String sql_deleteSPI = "DELETE FROM SUBPROCESSINFO WHERE PROCESS_TEMPLATE_ID = ?";

	//Voting process info
	private static final String sql_insertVoteInfo = "INSERT INTO WORKSTEPVOTEINFO"+
			" (PROCESS_TEMPLATE_ID,WORKSTEP_NAME,TYPE,EXPECTED_COUNT,CHOICES,MAJORITY_DS,RESULT_DS) "+
			"VALUES "+" ( ?,?,?,?,?,?,? ) ";

	private static final String sql_deleteVoteInfo = "DELETE FROM WORKSTEPVOTEINFO WHERE PROCESS_TEMPLATE_ID = ?";
	
	/**
	 * Filled by updateProcessDataTableNames; the column for a data slot kind the template lacks is
	 * bound as null.
	 */
	private static final String sql_updateDS = 
		"UPDATE PROCESSTEMPLATE SET INSTANCE_DATA_TABLE_NAME = ?, " +
		"GLOBAL_DATA_TABLE_NAME = ? WHERE PROCESS_TEMPLATE_ID = ?";

	/**
	 * Class-level statement holders: each method assigns a fresh prepareStatement result to its
	 * field and closes it in the matching finally, so a field only holds a usable statement during
	 * that call.
	 */
	private static PreparedStatement stmt_insertPT = null;
	private static PreparedStatement stmt_insertWSI = null;

	private static PreparedStatement stmt_updatePT = null;

	private static PreparedStatement stmt_deletePI = null;
	private static PreparedStatement stmt_deleteWS = null;
	private static PreparedStatement stmt_deleteWI = null;
	private static PreparedStatement stmt_deleteCWI=null;
	private static PreparedStatement stmt_deleteCStep=null;
	private static PreparedStatement stmt_deleteCStepDS=null;
	private static PreparedStatement stmt_sql_deletePNotes=null;
	private static PreparedStatement stmt_deletePT = null;
	private static PreparedStatement stmt_deletePDI = null;
	private static PreparedStatement stmt_deleteWSI = null;
	
	private static PreparedStatement stmt_deleteSPI = null;
	
	//Voting process info statements
	private static PreparedStatement stmt_insertVoteInfo = null;
	private static PreparedStatement stmt_deleteVoteInfo = null;

	private static PreparedStatement stmt_updateDS = null;

	/**
	 * The inserts run in a fixed order, with the template row first, and
	 * updateProcessDataTableNames runs last, reading the data slot flags from ptCache. On any
	 * failure the template's cache entry is removed and the exception is rethrown; rows already
	 * written by earlier steps are not deleted here.
	 */
	protected static void onCreate(CommonEvent evt) throws Exception {
		try {
			insertProcessTemplate(evt);
			insertProcessWorkstepInfos(evt);
			BSDataslot.insertProcessDataInfos(evt);
			insertWorkstepVoteInfo(evt);
			updateProcessDataTableNames(evt);
		} catch (Exception e) {
			ptCache.remove(BizLogicEventMap.getProcessTemplateID(evt));
			throw e;
		}
	}

	/**
	 * The name is read from the cache before the old view is dropped. The old workstep and data
	 * info rows are deleted before the new ones are inserted, so a replace does not leave two sets
	 * of rows. Delete failures are logged and rethrown.
	 */
	protected static void onReplace(CommonEvent evt) throws Exception {
		updateProcessTemplate(evt);
		long ptid = BizLogicEventMap.getProcessTemplateID(evt);
		String ptName = getName(ptid);
		deleteProcessDataAndWorkstepInfoOnReplace(ptName, ptid);
		removeProcessTemplateView(ptName, ptid, true);
		insertProcessWorkstepInfos(evt);
		// Data infos go through BSDataslot.replaceProcessDataInfos rather than the insert used on
		// create; vote info and data table names are not rewritten on this path.
		BSDataslot.replaceProcessDataInfos(evt);
	}

	/**
	 * Marks the template P_INSTALLED and records the application name from the event; if no row
	 * has the id, the update matches nothing and no error is raised.
	 */
	protected static void onInstall(CommonEvent evt) throws Exception {
		Connection con = null;

		try {
			con = BSControl.util.getBSConnection();
			final long ptid = BizLogicEventMap.getProcessTemplateID(evt);
			final String appName = BizLogicEventMap.getAppName(evt);

			stmt_updatePT = con.prepareStatement(sql_updatePT);
			stmt_updatePT.setString(1, "P_INSTALLED");
			stmt_updatePT.setString(2, appName);
			stmt_updatePT.setLong(3, ptid);
			stmt_updatePT.executeUpdate();
		} catch (SQLException sqe) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updatePT, sqe.getMessage()});
			throw sqe;
		} finally {
			SBMDAOService.clean(null, stmt_updatePT, con);
		}
	}

	/**
	 * The name is fetched first because removeProcessTemplate evicts the ptCache entry at its end,
	 * and the view is dropped before the rows. Any Throwable also evicts the cache entry and is
	 * rethrown.
	 */
	protected static void onRemove(CommonEvent evt) throws Throwable {
		try {
			long ptid = BizLogicEventMap.getProcessTemplateID(evt);
			String ptName = getName(ptid);
			removeProcessTemplateView(ptName, ptid, false);
			removeProcessTemplate(ptName, ptid);
		} catch (Throwable t) {
			ptCache.remove(BizLogicEventMap.getProcessTemplateID(evt));
			throw t;
		}
	}

	/**
	 * Same update as onInstall but with status P_SUSPENDED; a SQL failure is logged with the
	 * statement text and rethrown.
	 */
	protected static void onSuspend(CommonEvent evt) throws SQLException {
		Connection con = null;

		try {
			con = BSControl.util.getBSConnection();
			final long ptid = BizLogicEventMap.getProcessTemplateID(evt);
			final String appName = BizLogicEventMap.getAppName(evt);

			stmt_updatePT = con.prepareStatement(sql_updatePT);
			stmt_updatePT.setString(1, "P_SUSPENDED");
			stmt_updatePT.setString(2, appName);
			stmt_updatePT.setLong(3, ptid);
			stmt_updatePT.executeUpdate();
		} catch (SQLException sqe) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updatePT, sqe.getMessage()});
			throw sqe;
		} finally {
			SBMDAOService.clean(null ,stmt_updatePT, con);
		}
	}

	/**
	 * Resuming writes P_INSTALLED, the same status onInstall sets, so this column does not tell an
	 * installed template from a resumed one.
	 */
	protected static void onResume(CommonEvent evt) throws SQLException {
		Connection con = null;

		try {
			con = BSControl.util.getBSConnection();
			final long ptid = BizLogicEventMap.getProcessTemplateID(evt);
			final String appName = BizLogicEventMap.getAppName(evt);

			stmt_updatePT = con.prepareStatement(sql_updatePT);
			stmt_updatePT.setString(1, "P_INSTALLED");
			stmt_updatePT.setString(2, appName);
			stmt_updatePT.setLong(3, ptid);
			stmt_updatePT.executeUpdate();
		} catch (SQLException sqe) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updatePT, sqe.getMessage()});
			throw sqe;
		} finally {
			SBMDAOService.clean(null, stmt_updatePT, con);
		}
	}

	/**
	 * Reads only from ptCache, never the database, so a caller that needs the name must call it
	 * while the entry is still cached.
	 */
	public static String getName(long id) {
		String ptName = null;
		ptName = ptCache.getPTName(id);

		return ptName;
	}


	/**
	 * Builds the view name and CREATE VIEW text from pInfo's PT_NAME and PT_ID before any check,
	 * so both can go into the log on every exit. A trimmed name longer than 27 characters skips
	 * creation, and an existing view is logged as an error and left as is. Any Throwable,
	 * including a failed DDL, is logged and swallowed, so callers never see a failure.
	 */
	protected static void createProcessTemplateView(Map<String, Object> pInfo, boolean createJavaObject) {
		String ptName = null;
		String ptViewName = null;
		Long ptId = null;
		String sqlCreateView = null;

		try {
			ptName = (String) pInfo.get("PT_NAME");
			ptId = (Long) pInfo.get("PT_ID");
			ptViewName = BSUtil.getPTViewName(ptName, ptId);
			sqlCreateView = BSUtil.self().getPTCreateViewSql(pInfo);

			// Example: a name of 30 characters after trimming logs the view error and returns
			// without touching the database.
			if ((ptName != null) && (ptName.trim().length() > MAX_PREPEND_AND_VIEW_NAME_LENGTH)) {
                BSUtil.logDynamicViewCreateError(sqlCreateView, ptName, ptId);
				return;
			}

			boolean bViewExists = BSUtil.isPTViewExists(ptName, ptId);

			if (bViewExists) {
				BSControl.logger.errorKey("BizStore_MSG_1608", new Object[]{ptName, ptViewName, sqlCreateView});
				return;
			} else {
				BSControl.logger.debugKey("BizStore_MSG_009", new Object[]{ptName, ptViewName, sqlCreateView});
				BSControl.util.executeDDLStmt(sqlCreateView, createJavaObject);
				BSControl.logger.infoKey("BizStore_MSG_529", new Object[]{ptName, ptViewName});
			}
		} catch (Throwable e) {
			BSControl.logger.errorKey("BizStore_MSG_1604", new Object[]{ptName, ptViewName, sqlCreateView}, e);
		}
	}

    /**
     * Remove the process template view if it exists.
     * Errors while dropping the view are logged and ignored.
     * @param pName process template name
     * @param pId process template id
     * @param createJavaObject create java object flag
     */
	protected static void removeProcessTemplateView(String pName, long pId, boolean createJavaObject) {
		String ptName = pName;
		String ptViewName;

		// The name is trimmed only for the length check; the view name, drop SQL and existence
		// check below all use the untrimmed pName. A null name skips the length check.
		if (ptName != null) {
			ptName = ptName.trim();
            if (ptName.length() > MAX_PREPEND_AND_VIEW_NAME_LENGTH) {
                BSControl.logger.errorKey("BizStore_MSG_1609",
                        new Object[]{pName, Long.valueOf(pId), Integer.valueOf(MAX_PREPEND_AND_VIEW_NAME_LENGTH)});
                return;
            }
			ptViewName = BSUtil.getPTViewName(pName, pId);
		} else
			ptViewName = BSUtil.getPTViewName(pName, pId);

        final String sqlDropView = BSUtil.self().getPTDropViewSql(pName, pId);

        boolean bViewExists = BSUtil.isPTViewExists(pName, pId);
        // Remove the PT view only if it exists
        if (!bViewExists) {
            // A missing view is logged at error level and the method returns normally, so the
            // calling remove or replace carries on.
            BSControl.logger.errorKey("BizStore_MSG_1610", new Object[]{pName, Long.valueOf(pId), ptViewName});
            return;
        }

        try {
            BSControl.logger.debugKey("BizStore_MSG_010", new Object[]{pName, ptViewName, sqlDropView});
            // The createJavaObject flag is passed through to executeDDLStmt; onReplace passes true
            // and onRemove passes false.
            BSControl.util.executeDDLStmt(sqlDropView, createJavaObject);
            BSControl.logger.infoKey("BizStore_MSG_530", new Object[]{pName, ptViewName});
        } catch (Throwable e) {
            BSControl.logger.errorKey("BizStore_MSG_1605", new Object[]{pName, ptViewName, sqlDropView}, e);
        }
	}

	/**
	 * Writes the new template row with instance counter 0 and status P_CREATED. The create time is
	 * parsed from the event's start time string, and the modified time from lastModifiedTime
	 * turned into a string; both go through BSUtil.stringToTimestamp.
	 */
	private static void insertProcessTemplate(CommonEvent evt) throws SQLException {
		Connection con = null;
		String ptName = null;

		try {
			con = BSControl.util.getBSConnection();
			ptName = BizLogicEventMap.getProcessTemplateName(evt);
			String appName = BizLogicEventMap.getAppName(evt);
			String pMgrType = BizLogicEventMap.getProcessManager(evt);
			long ptid = BizLogicEventMap.getProcessTemplateID(evt);
			ProcessType processType = BizLogicEventMap.getProcessType(evt);
			String pMonitorDSName = BizLogicEventMap.getMonitorDSName(evt);
			Timestamp tsCreateTime = BSUtil.stringToTimestamp(BizLogicEventMap.getStartTime(evt));
			Timestamp tsUpdateTime = BSUtil.stringToTimestamp(String.valueOf(BizLogicEventMap.getLastModifiedTime(evt)));
			String category=BizLogicEventMap.getCategory(evt);
          
            BSProcessTemplate.stmt_insertPT = con.prepareStatement(sql_insertPT);
            BSProcessTemplate.stmt_insertPT.setLong(1, ptid); 
            BSProcessTemplate.stmt_insertPT.setString(2, ptName);
            BSProcessTemplate.stmt_insertPT.setString(3, appName);
            // the process manager may be null
            BSUtil.setValue(BSProcessTemplate.stmt_insertPT, 4, pMgrType);             
            BSProcessTemplate.stmt_insertPT.setInt(5,0);
            BSProcessTemplate.stmt_insertPT.setString(6, "P_CREATED");
            // processType must not be null here, since getId is called on it.
            BSProcessTemplate.stmt_insertPT.setInt(7, processType.getId());
            // A null or all-blank monitor data slot name is stored as SQL NULL, so for example "
            // " becomes NULL rather than a blank string.
            if (pMonitorDSName == null || pMonitorDSName.trim().length() <= 0) {
                BSProcessTemplate.stmt_insertPT.setNull(8, Types.VARCHAR);
            } else { 
                BSProcessTemplate.stmt_insertPT.setString(8, pMonitorDSName);
            }
            BSProcessTemplate.stmt_insertPT.setTimestamp(9, tsCreateTime);
            BSProcessTemplate.stmt_insertPT.setTimestamp(10, tsUpdateTime);
            BSProcessTemplate.stmt_insertPT.setString(11, category);
            BSProcessTemplate.stmt_insertPT.executeUpdate();
		} catch (SQLException sqe) {
            BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_insertPT, sqe.getMessage()});
            // The extra debug line with the template name is only written when
            // BSControl.DEBUG_ENGINE is on.
            if (BSControl.DEBUG_ENGINE)
                BSControl.logger.debugKey("BizStore_MSG_1519", new Object[]{ptName, sqe.getMessage()});
			throw sqe;
		} finally {
			SBMDAOService.clean(null, stmt_insertPT, con);
		}
	}

	/**
	 * Rewrites the replaceable columns of the existing row, keyed by the event's template id,
	 * using a local statement; blank monitor names become NULL, as they do on insert.
	 */
	private static void updateProcessTemplate(CommonEvent evt) throws
		SQLException {

		Connection con = null;
		PreparedStatement stmt = null;

		long ptid = BizLogicEventMap.getProcessTemplateID(evt);
		try {
			con = BSControl.util.getBSConnection();
			stmt = con.prepareStatement( updatePTInfo );
			int ptype = BizLogicEventMap.getProcessType(evt).getId();
			
			String pMonitorDSName = BizLogicEventMap.getMonitorDSName(evt);
			Timestamp tsUpdateTime = BSUtil.stringToTimestamp(String.valueOf(BizLogicEventMap.getLastModifiedTime(evt)));
			String category=BizLogicEventMap.getCategory(evt);
			stmt.setInt(1, ptype);
			if (pMonitorDSName == null || pMonitorDSName.trim().length() <= 0) {
			    stmt.setNull(2, Types.VARCHAR);
			
			} else {
			    stmt.setString(2, pMonitorDSName);
			}
			stmt.setTimestamp(3, tsUpdateTime);
			stmt.setString(4, category);
			stmt.setLong(5, ptid);
			
			stmt.executeUpdate();
		} catch (SQLException sqe) {
			BSControl.logger.errorKey("BizStore_MSG_1501", "BSProcessTemplate.updateProcessTemplate()",
					new Object[]{updatePTInfo, sqe.getMessage()});
			throw sqe;
		} finally {
			SBMDAOService.clean(null, stmt, con);
		}
	}

	/**
	 * Synchronized on the class. It does nothing unless ptCache flags an instance or a global data
	 * slot table for the template. The instance table name is BSUtil.mangle of the template name,
	 * and the global one is BS_ followed by the id, so id 42 gives BS_42.
	 */
	private static synchronized void updateProcessDataTableNames(CommonEvent evt) throws Exception{
		long ptid = BizLogicEventMap.getProcessTemplateID(evt);
		boolean instance = ptCache.hasInstanceDS(ptid);
		boolean global = ptCache.hasGlobalDS(ptid);
		
		if(!instance && !global) return;
		
		Connection con = null;
		String ptName = null;

		try {
			con = BSControl.util.getBSConnection();
			ptName = BizLogicEventMap.getProcessTemplateName(evt);
			String instanceDSName = BSUtil.mangle(ptName);
			String globalDSName = "BS_" + ptid;
			
			stmt_updateDS = con.prepareStatement(sql_updateDS);
			
			// Only the flagged kinds get a name; the other column is bound as null through
			// BSUtil.setValue, so the update overwrites any name stored there before.
			if(instance)
				stmt_updateDS.setString(1, instanceDSName);
			else
				BSUtil.setValue(stmt_updateDS, 1, null);
				
			if(global)
				stmt_updateDS.setString(2, globalDSName);
			else
				BSUtil.setValue(stmt_updateDS, 2, null);
			
			stmt_updateDS.setLong(3, ptid);
			
			stmt_updateDS.executeUpdate();
		} catch (SQLException sqe) {
			BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_updateDS, sqe.getMessage()});
			if (BSControl.DEBUG_ENGINE)
				BSControl.logger.debugKey("BizStore_MSG_1533", new Object[]{ptName, sqe.getMessage()});
			throw sqe;
		} finally {
			SBMDAOService.clean(null, stmt_updateDS, con);
		}
	}
	
	/**
	 * Parses the event's workstep list and inserts one PROCESSWORKSTEPINFO row per parsed record,
	 * each on its own connection. Segments are split on '|', and inside a segment the fields are
	 * read on ';' in the order name, type, numeric id, milestone name. Example: "A;T;5;M" inserts
	 * (ptid, 5, A, T, M, description of M). A null or blank list inserts nothing.
	 */
	private static synchronized void insertProcessWorkstepInfos(CommonEvent evt) throws
		SQLException {

		String processWorkstepList = BizLogicEventMap.getProcessWorkstepList(evt);
		long ptid = BizLogicEventMap.getProcessTemplateID(evt);
		String ptName = BizLogicEventMap.getProcessTemplateName(evt);
		
		String workstepName = null;
		String workstepType = null;
		String MGname = null;
		String MGdesc = null;
		long workstepID = -1;

        if(processWorkstepList == null || processWorkstepList.trim().isEmpty()){
        	return;
        }
        
		StringTokenizer st = new StringTokenizer(processWorkstepList, "|");

		while(st.hasMoreTokens()) {
			String token = st.nextToken();
			// StringTokenizer skips empty tokens, so an empty field does not keep its place; for
			// example, "A;;5" reads 5 as the type.
			StringTokenizer st1 = new StringTokenizer(token, "|;");
			// If a segment holds more than four fields, this loop runs again and inserts another
			// row; any field not reread in that pass keeps its value from the previous pass.
			while(st1.hasMoreTokens()) {
				if(st1.hasMoreTokens())
					workstepName = st1.nextToken();

				if(st1.hasMoreTokens())
					workstepType = st1.nextToken();

				if(st1.hasMoreTokens()) {
					try {
						// A non-numeric id is ignored and the id keeps its last value, which is -1
						// on the first pass of a segment.
						workstepID = Long.parseLong(st1.nextToken());
					} catch(NumberFormatException nfe) {}
				}

				if(st1.hasMoreTokens())
					MGname = st1.nextToken();

				// With no milestone name, MGdesc stays null on a segment's first pass, and both
				// milestone columns are bound as null through BSUtil.setValue.
				if(MGname != null) {
					// an empty milestone name needs no description lookup
					if(!MGname.equals("")) {
						MGdesc = BizLogicEventMap.getMilestoneDescription(evt, MGname);
					}
				}
				

				Connection con = null;
				try {
					con = BSControl.util.getBSConnection();
					stmt_insertWSI = con.prepareStatement(sql_insertWSI);
					
					stmt_insertWSI.setLong(1, ptid);
					stmt_insertWSI.setLong(2, workstepID);
					stmt_insertWSI.setString(3, workstepName);
					stmt_insertWSI.setString(4, workstepType);
					BSUtil.setValue(stmt_insertWSI, 5, MGname);
					BSUtil.setValue(stmt_insertWSI, 6, MGdesc);
					
					stmt_insertWSI.executeUpdate();
				} catch (SQLException sqe) {
					BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_insertWSI, sqe.getMessage()});
					if (BSControl.DEBUG_ENGINE)
						BSControl.logger.debugKey("BizStore_MSG_1507", new Object[]{ptName, sqe.getMessage()});

					// A failed insert stops the parse; rows already inserted for earlier records
					// are not removed here.
					throw sqe;
				} finally {
					SBMDAOService.clean(null, stmt_insertWSI, con);
				}
			}
			// values are reset only once all entries of a segment are processed
			workstepName = null;
			workstepType = null;
			MGname = null;
			MGdesc = null;
			workstepID = -1;
		}
	}

	// Inserts the voting information of each voting workstep
	private static synchronized void insertWorkstepVoteInfo(CommonEvent evt) throws SQLException{
		// Each map key is a workstep name and its value holds that workstep's vote settings, which
		// are read through BizLogicEventMap getters. One WORKSTEPVOTEINFO row is inserted per key,
		// each on its own connection.
		HashMap<String,HashMap<String,Object>> allVotedWorkstepInfo = BizLogicEventMap.getProcessVoteInfo(evt);
		// no voting information
		if(allVotedWorkstepInfo == null ) return;
		
		long ptid = BizLogicEventMap.getProcessTemplateID(evt);
		String ptName = BizLogicEventMap.getProcessTemplateName(evt);
		
		Iterator<String> workstepIterator = allVotedWorkstepInfo.keySet().iterator();
		String workstepName;
		
		while(workstepIterator.hasNext()){
			workstepName = workstepIterator.next();
			
			// Get HashMap that contains individual information of the workstep
			HashMap<String,Object> individualVotingWSInfo = allVotedWorkstepInfo.get(workstepName);
			Connection con = null;
			
			try {
				con = BSControl.util.getBSConnection();
				stmt_insertVoteInfo = con.prepareStatement(sql_insertVoteInfo);

				stmt_insertVoteInfo.setLong(1, ptid);
				stmt_insertVoteInfo.setString(2, workstepName);
				
				String voteType =  BizLogicEventMap.getVoteType(individualVotingWSInfo);
				// Each optional setting that is null is bound with setNull and its SQL type rather
				// than as a value.
				if(voteType == null){
					stmt_insertVoteInfo.setNull(3, Types.VARCHAR);
				} else {
					stmt_insertVoteInfo.setString(3, voteType);
				}
				
				Integer expectedCount = BizLogicEventMap.getExpectedCount(individualVotingWSInfo);
				if(expectedCount == null){
					stmt_insertVoteInfo.setNull(4, Types.INTEGER);
				} else {
					stmt_insertVoteInfo.setInt(4, expectedCount);
				}

				// choices are truncated to the column size
				String choices = BizLogicEventMap.getVoteChoices(individualVotingWSInfo);
				// Choices longer than BSControl.util.MAX_CHOICES_SIZE keep only their first
				// MAX_CHOICES_SIZE characters; with a limit of 10, a 14-character string is cut to
				// 10 and a shorter one is stored as is.
				choices = (choices == null)?null: choices.length()>BSControl.util.MAX_CHOICES_SIZE ? choices.substring(0,BSControl.util.MAX_CHOICES_SIZE):choices;
				if(choices == null){
					stmt_insertVoteInfo.setNull(5, Types.VARCHAR);
				} else {
					stmt_insertVoteInfo.setString(5, choices);
				}
				
				String majorityDS = BizLogicEventMap.getMajorityDS(individualVotingWSInfo);
				if(majorityDS == null){
					stmt_insertVoteInfo.setNull(6, Types.VARCHAR);
				} else {
					stmt_insertVoteInfo.setString(6, majorityDS);
				}
				
				String votingResultDS = BizLogicEventMap.getVoteResultDS(individualVotingWSInfo);
				if(votingResultDS == null){
					stmt_insertVoteInfo.setNull(7, Types.VARCHAR);
				} else {
					stmt_insertVoteInfo.setString(7, votingResultDS);
				}

				stmt_insertVoteInfo.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{stmt_insertVoteInfo, sqe.getMessage()});
				if (BSControl.DEBUG_ENGINE)
					BSControl.logger.debugKey("BizStore_MSG_1507", new Object[]{ptName, sqe.getMessage()});
				
				// The first failure ends the loop, so keys after it get no row.
				throw sqe;

			} finally {
				SBMDAOService.clean(null, stmt_insertVoteInfo, con);
			}
		}
	}

	/**
	 * Reads the data slot flags from ptCache first because the entry is evicted at the end. The
	 * deletes run on one connection in a fixed order, each statement closed in its own finally. A
	 * failure is logged with the template name and the remaining deletes are skipped, but the
	 * exception is not rethrown, so the tables are still dropped and the cache entry evicted.
	 */
	private static void removeProcessTemplate(String pName, long pId) throws
		Throwable {

		Connection con = null;
		boolean instance = ptCache.hasInstanceDS(pId);
		boolean global = ptCache.hasGlobalDS(pId);
		try {
			con = BSControl.util.getBSConnection();

			// Instance, workstep, vote and work item rows are deleted ahead of the template row
			// itself.
			try {
				stmt_deletePI = con.prepareStatement(sql_deletePI);
				stmt_deletePI.setLong(1, pId);
				stmt_deletePI.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deletePI, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deletePI, null);
			}

			try {
				stmt_deleteWS = con.prepareStatement(sql_deleteWS);
				stmt_deleteWS.setLong(1, pId);
				stmt_deleteWS.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deleteWS, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deleteWS, null);
			}
			
			try {
				stmt_deleteVoteInfo = con.prepareStatement(sql_deleteVoteInfo);
				stmt_deleteVoteInfo.setLong(1, pId);
				stmt_deleteVoteInfo.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deleteVoteInfo, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deleteVoteInfo, null);
			}
			
			try {
				stmt_deleteWI = con.prepareStatement(sql_deleteWI);
				stmt_deleteWI.setLong(1, pId);
				stmt_deleteWI.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deleteWI, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deleteWI, null);
			}
			// CStep data, CStep and CWorkitem rows are removed before the process template
			try {
				stmt_deleteCStepDS = con.prepareStatement(sql_deleteCStepDS);
				stmt_deleteCStepDS.setLong(1, pId);
				stmt_deleteCStepDS.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deleteCStepDS, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deleteCStepDS, null);
			}
			try {
				stmt_deleteCStep = con.prepareStatement(sql_deleteCStep);
				stmt_deleteCStep.setLong(1, pId);
				stmt_deleteCStep.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deleteCStep, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deleteCStep, null);
			}
			try {
				stmt_deleteCWI = con.prepareStatement(sql_deleteCWI);
				stmt_deleteCWI.setLong(1, pId);
				stmt_deleteCWI.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deleteCWI, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deleteCWI, null);
			}
			try {
				stmt_sql_deletePNotes = con.prepareStatement(sql_deletePNotes);
				stmt_sql_deletePNotes.setLong(1, pId);
				stmt_sql_deletePNotes.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deletePNotes, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_sql_deletePNotes, null);
			}

			// The template row is deleted after its instance, workstep, vote, work item, CStep and
			// notes rows, and before its data, workstep and subprocess info rows.
			try {
				stmt_deletePT = con.prepareStatement(sql_deletePT);
				stmt_deletePT.setLong(1, pId);
				stmt_deletePT.executeUpdate();
			} catch (SQLException sqe) { 
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deletePT, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deletePT, null);
			}

			try {
				stmt_deletePDI = con.prepareStatement(sql_deletePDI);
				stmt_deletePDI.setLong(1, pId);
				stmt_deletePDI.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deletePDI, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deletePDI, null);
			}

			try {
				stmt_deleteWSI = con.prepareStatement(sql_deleteWSI);
				stmt_deleteWSI.setLong(1, pId);
				stmt_deleteWSI.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deleteWSI, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deleteWSI, null);
			}

			// delete from sub process table
			try {
				stmt_deleteSPI = con.prepareStatement(sql_deleteSPI);
				stmt_deleteSPI.setLong(1, pId);
				stmt_deleteSPI.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deleteSPI, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deleteSPI, null);
			}
			
		} catch (Exception sqe) {
			BSControl.logger.errorKey("BizStore_MSG_1505", new Object[]{pName});
		} finally {
			// Only the connection is closed here; each statement was already closed by its own
			// finally.
			SBMDAOService.clean(null, null, con);
		}
		
		// Runs after the connection is closed and whether or not the deletes succeeded, using the
		// flags read on entry.
		BSDataslot.dropDSTables(pName, pId, instance, global);

		// Eviction comes last so that the name and the data slot flags stay readable throughout.
		ptCache.remove(pId);
	}

	/**
	 * Remove all the inserted rows for the PT in
	 * PROCESSDATAINFO and PROCESSWORKSTEPINFO.
	 * Method is used in replace path which will later insert rows
	 * into PROCESSDATAINFO & PROCESSWORKSTEPINFO with modified data
	 * @param pName String
	 * @param pId long
	 */
	private static void deleteProcessDataAndWorkstepInfoOnReplace(String pName,
		long pId) throws Exception {

		Connection con = null;

		try {
			con = BSControl.util.getBSConnection();

			// Workstep info is deleted before data info. A failure logs the statement, then the
			// template name, and is rethrown, so onReplace stops before it drops the view or
			// reinserts.
			try {
				stmt_deleteWSI = con.prepareStatement(sql_deleteWSI);
				stmt_deleteWSI.setLong(1, pId);
				stmt_deleteWSI.executeUpdate();
			} catch (SQLException sqe) {
				BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deleteWSI, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deleteWSI, null);
			}

			try {
				stmt_deletePDI = con.prepareStatement(sql_deletePDI);
				stmt_deletePDI.setLong(1, pId);
				stmt_deletePDI.executeUpdate();
			} catch (SQLException sqe) {
			    BSControl.logger.errorKey("BizStore_MSG_1501", new Object[]{sql_deletePDI, sqe.getMessage()});
				throw sqe;
			} finally {
				SBMDAOService.clean(null, stmt_deletePDI, null);
			}
		} catch (Exception sqe) {
			BSControl.logger.errorKey("BizStore_MSG_1505", new Object[]{pName});
			throw sqe;
		} finally {
			SBMDAOService.clean(null, null, con);
		}
	}

	/**
	 * Writes SQL texts to the debug log under key BizStore_MSG_002, one entry per listed
	 * statement, so the statements in use can be read from the log.
	 */
	public static void printSQLStatements() {
		BSControl.logger.debug("BSProcessTemplate.printSQLStatements:");
		
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_insertPT});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_insertWSI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_updatePT});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_deletePI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_deleteWS});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_deleteWI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_deleteCWI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_deleteCStep});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_deleteCStepDS});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_deletePT});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_deletePDI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_deleteWSI});
		BSControl.logger.debugKey("BizStore_MSG_002", new Object[]{sql_deleteSPI});
		
	}

}
