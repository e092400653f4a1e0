/*
 * Stores and reads the rows of the work step instance table through plain JDBC. It inserts rows,
 * loads a row into a WorkStepInstanceEBBBean, writes partial updates back, deletes rows, and
 * answers many list, count and state queries, some of them joined with the process instance table.
 * initSQLStatements must run first, because it builds the SQL text held in the static String
 * fields that every query method reads. Several methods append filter clauses to that base text at
 * call time, then bind parameters in the same order the placeholders were appended. Each method
 * gets its own connection from the inherited getConnection, reads result columns by position, and
 * releases resources through clean or try-with-resources. Failures go to the inherited handle
 * methods, except where a method throws a finder or create exception itself.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBBBean;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstancePK;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.QueryAcc;
import com.pelvinor.sbm.util.QueryAccThreadBound;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.ObjectNotFoundException;

/**
 * Data Access Object(DAO) class for WorkStepInstance.
 */

public class WorkStepInstanceDAO extends BLDAOService {

	/**
	 * Array of attributes used during create.
	 */
	private static final String[] CREATE_LIST = { BLControl.consts.PROCESSINSTANCEID,
			BLControl.consts.WORKSTEPID, BLControl.consts.PROCESSTEMPLATEID, BLControl.consts.TYPE,
			BLControl.consts.PRIORITY, BLControl.consts.STATUS, BLControl.consts.WORKSTEPNAME,
			BLControl.consts.CREATOR, BLControl.consts.PERFORMER, BLControl.consts.INSTRUCTION,
			BLControl.consts.INLINEBLOCK_NAME, BLControl.consts.MILESTONE_NAME,
			BLControl.consts.MILESTONE_DESC,
			BLControl.consts.MONITOR_STEP };

	/**
	 * Array of DB Columns in the table used during create.
	 */
	private static final String[] CREATE_TABLELIST = {
			BLControl.dbconsts.col.PROCESS_INSTANCE_ID, BLControl.dbconsts.col.WORKSTEP_ID,
			BLControl.dbconsts.col.PROCESS_TEMPLATE_ID, BLControl.dbconsts.col.TYPE,
			BLControl.dbconsts.col.PRIORITY, BLControl.dbconsts.col.STATUS,
			BLControl.dbconsts.col.WORKSTEP_NAME, BLControl.dbconsts.col.CREATOR,
			BLControl.dbconsts.col.PERFORMER, BLControl.dbconsts.col.INSTRUCTION,
			BLControl.dbconsts.col.INLINEBLOCK_NAME, BLControl.dbconsts.col.MILESTONE_NAME,
			BLControl.dbconsts.col.MILESTONE_DESC,
			BLControl.dbconsts.col.MONITOR_STEP };

	/**
	 * Array of DB Columns in the table used during load.
	 */
	private static final String[] LOAD_TABLELIST = {
			BLControl.dbconsts.col.PROCESS_INSTANCE_ID, BLControl.dbconsts.col.WORKSTEP_ID,
			BLControl.dbconsts.col.PROCESS_TEMPLATE_ID, BLControl.dbconsts.col.TYPE,
			BLControl.dbconsts.col.PRIORITY, BLControl.dbconsts.col.STATUS,
			BLControl.dbconsts.col.PREVIOUSSTATUS, BLControl.dbconsts.col.SUSPENDSTATUS,
			BLControl.dbconsts.col.ISSUSPENDEDBYCOMP, BLControl.dbconsts.col.LOOPCOUNTER,
			BLControl.dbconsts.col.WORKSTEP_NAME, BLControl.dbconsts.col.CREATOR,
			BLControl.dbconsts.col.PERFORMER, BLControl.dbconsts.col.ACTUALPERFORMER,
			BLControl.dbconsts.col.INSTRUCTION, BLControl.dbconsts.col.EXPECTARRIVALS,
			BLControl.dbconsts.col.STARTTIME, BLControl.dbconsts.col.ENDTIME,
			BLControl.dbconsts.col.DUEDATE, BLControl.dbconsts.col.SUBPIID,
			BLControl.dbconsts.col.ISSUBPIACTIVATED, BLControl.dbconsts.col.DURATION,
			BLControl.dbconsts.col.INLINEBLOCK_NAME, BLControl.dbconsts.col.MILESTONE_NAME,
			BLControl.dbconsts.col.MILESTONE_DESC,
			BLControl.dbconsts.col.MONITOR_STEP };

	/** Array for CreateDynamicProcess. */
	private static final String[] CREATE_DYNAMIC_PROCESSLIST = {
			BLControl.consts.PROCESSINSTANCEID, BLControl.consts.WORKSTEPID,
			BLControl.consts.PROCESSTEMPLATEID, BLControl.consts.TYPE, BLControl.consts.PRIORITY,
			BLControl.consts.STATUS, BLControl.consts.SUSPENDSTATUS, BLControl.consts.LOOPCOUNTER,
			BLControl.consts.WORKSTEPNAME, BLControl.consts.CREATOR,
			BLControl.consts.PERFORMER, BLControl.consts.ACTUALPERFORMER,
			BLControl.consts.INSTRUCTION, BLControl.consts.STARTTIME, BLControl.consts.DUEDATE,
			BLControl.consts.ENDTIME, BLControl.consts.DATASLOTCOPIES,
			BLControl.consts.INLINEBLOCK_NAME, BLControl.consts.MILESTONE_NAME,
			BLControl.consts.MILESTONE_DESC,
			BLControl.consts.MONITOR_STEP };

	/** Array for CreateDynamicProcess. */
	private static final String[] CREATE_DYNAMIC_PROCESS_TABLELIST = {
			BLControl.dbconsts.col.PROCESS_INSTANCE_ID, BLControl.dbconsts.col.WORKSTEP_ID,
			BLControl.dbconsts.col.PROCESS_TEMPLATE_ID, BLControl.dbconsts.col.TYPE,
			BLControl.dbconsts.col.PRIORITY, BLControl.dbconsts.col.STATUS,
			BLControl.dbconsts.col.SUSPENDSTATUS, BLControl.dbconsts.col.LOOPCOUNTER,
			BLControl.dbconsts.col.WORKSTEP_NAME, BLControl.dbconsts.col.CREATOR,
			BLControl.dbconsts.col.PERFORMER, BLControl.dbconsts.col.ACTUALPERFORMER,
			BLControl.dbconsts.col.INSTRUCTION, BLControl.dbconsts.col.STARTTIME,
			BLControl.dbconsts.col.DUEDATE, BLControl.dbconsts.col.ENDTIME,
			BLControl.dbconsts.col.DATASLOTCOPIES,
			BLControl.dbconsts.col.INLINEBLOCK_NAME,
			BLControl.consts.MILESTONE_NAME,
			BLControl.consts.MILESTONE_DESC, BLControl.dbconsts.col.MONITOR_STEP };

	/**
	 * Array of client attributes.
	 * Used during getWorkStepInstanceList.
	 */
	private static final String[] CLIENT_ATTR_LIST = { BLControl.consts.PROCESSINSTANCEID,
			BLControl.consts.WORKSTEPID, BLControl.consts.PROCESSTEMPLATEID,
			BLControl.consts.TYPE, BLControl.consts.PRIORITY, BLControl.consts.STATUS,
			BLControl.consts.WORKSTEPNAME, BLControl.consts.CREATOR,
			BLControl.consts.ACTUALPERFORMER, BLControl.consts.INSTRUCTION,
			BLControl.consts.STARTTIME, BLControl.consts.ENDTIME, BLControl.consts.DUEDATE,
			BLControl.consts.PREVIOUSSTATUS, BLControl.consts.PERFORMER,
			BLControl.consts.LOOPCOUNTER, BLControl.consts.DURATION,
			BLControl.consts.INLINEBLOCK_NAME, BLControl.consts.MILESTONE_NAME,
			BLControl.consts.MILESTONE_DESC, BLControl.consts.MONITOR_STEP,
			BLControl.consts.PROCESSINSTANCENAME, BLControl.consts.PARENTID,
			BLControl.consts.ISCALLBACKCALLER };

	/** Array of DB Columns in the table used above in CLIENT_ATTR_LIST. */
	private static final String[] CLIENT_ATTR_TABLELIST = {
			BLControl.dbconsts.col.PROCESS_INSTANCE_ID, BLControl.dbconsts.col.WORKSTEP_ID,
			BLControl.dbconsts.col.PROCESS_TEMPLATE_ID, BLControl.dbconsts.col.TYPE,
			BLControl.dbconsts.col.PRIORITY, BLControl.dbconsts.col.STATUS,
			BLControl.dbconsts.col.WORKSTEP_NAME, BLControl.dbconsts.col.CREATOR,
			BLControl.dbconsts.col.ACTUALPERFORMER, BLControl.dbconsts.col.INSTRUCTION,
			BLControl.dbconsts.col.STARTTIME, BLControl.dbconsts.col.ENDTIME,
			BLControl.dbconsts.col.DUEDATE, BLControl.dbconsts.col.PREVIOUSSTATUS,
			BLControl.dbconsts.col.PERFORMER, BLControl.dbconsts.col.LOOPCOUNTER,
			BLControl.dbconsts.col.DURATION, BLControl.dbconsts.col.INLINEBLOCK_NAME,
			BLControl.dbconsts.col.MILESTONE_NAME,
			BLControl.dbconsts.col.MILESTONE_DESC,
			BLControl.dbconsts.col.MONITOR_STEP };

	/**
	 * Used in getWorkStepInstanceList.
	 */
	public static final String ORDER_BY_CLAUSE = new StringBuilder(" ORDER BY pi.")
			.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).toString();

	/**
	 * Message key used when a mandatory attribute is missing.
	 */
	private static final String BIZ_LOGIC_ERR_1588 = "BizLogic_ERR_1588";

	/**
	 * String used for error lookups.
	 */
	private static final String WORKSTEPINSTANCE = "WORKSTEPINSTANCE";

	/**
	 * SQL Fragment.
	 */
	private static final String INSERT_INTO = "insert into ";

	/**
	 * SQL Fragment.
	 */
	private static final String VALUES = ") values (";

	/**
	 * SQL Fragment.
	 */
	private static final String CLOSE_PARENTHESIS = ")";

	/**
	 * SQL Fragment.
	 */
	private static final String OPEN_PARENTHESIS = " (";

	/**
	 * SQL Fragment.
	 */
	private static final String SELECT = "select ";

	/**
	 * SQL Fragment.
	 */
	private static final String COMMA_SPACE = ", ";

	/**
	 * SQL Fragment.
	 */
	private static final String FROM = " from ";

	/**
	 * SQL Fragment.
	 */
	private static final String DELETE_FROM = "delete from ";

	/**
	 * SQL Fragment.
	 */
	private static final String QUESTION_MARK = "?";

	/**
	 * SQL Fragment.
	 */
	private static final String WHERE = " where ";

	/**
	 * SQL Fragment.
	 */
	private static final String COMMA_PI = ", pi.";

	/**
	 * SQL Fragment.
	 */
	private static final String QUESTION_AND = "= ? AND ";

	/**
	 * SQL Fragment.
	 */
	private static final String SPACE_EQUALS_QUESTION = " = ?";

	/**
	 * SQL Fragment.
	 */
	private static final String EQUALS_QUESTION_AND = " = ? AND ";

	/**
	 * SQL Fragment.
	 */
	private static final String SPACE_EQUALS_QUESTION_SPACE = " = ? ";

	/**
	 * SQL Fragment.
	 */
	private static final String EQUALS = " = ";

	/**
	 * SQL Fragment.
	 */
	private static final String DOUBLE_OPEN_PARENTHESIS = " ((";

	/**
	 * SQL Fragment.
	 */
	private static final String DOUBLE_CLOSE_PARENTHESIS_OR = " )) OR (";

	/**
	 * SQL Fragment.
	 */
	private static final String PERIOD = ".";

	/**
	 * SQL Fragment.
	 */
	private static final String QUESTION_SMALL_AND = " = ? and ";

	/**
	 * SQL Fragment.
	 */
	private static final String SELECT_COUNT = "select count(*) from ";

	/**
	 * SQL Fragment.
	 */
	private static final String NOT_IN = " NOT IN ( ";

	/**
	 * SQL Fragment.
	 */
	private static final String TRIPLE_CLOSE_PARENTHESIS = " ))) ";

	/**
	 * SQL Fragment.
	 */
	private static final String COMMA = ",";

	/**
	 * SQL Fragment.
	 */
	private static final String IN_OPEN_PARENTHESIS = " in (";

	/**
	 * SQL Fragment.
	 */
	private static final String AND = " AND ";

	/**
	 * SQL Fragment.
	 */
	private static final String EQUALS_ZERO = " = 0 ";

	/**
	 * SQL Fragment.
	 */
	private static final String PREFIX_WSI = "wsi.";

	/**
	 * SQL Fragment.
	 */
	private static final String WSI_COMMA = " wsi, ";

	/**
	 * SQL Fragment.
	 */
	private static final String ASCENDING = " ASC ";

	/**
	 * Alias of the process instance table.
	 */
	private static final String PI_VALUE = " pi ";

	/**
	 * SQL Fragment.
	 */
	private static final String PREFIX_PI = "pi.";

	/**
	 * SQL Fragment.
	 */
	private static final String SPACE_PREFIX_WSI = " wsi.";

	/**
	 * SQL Fragment.
	 */
	private static final String EQUALS_PREFIX_PI = " = pi.";

	/**
	 * SQL Fragment.
	 * Number of ? required for creating statement.
	 */
	private static final String VALUES_QUESTIONS = VALUES + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" + CLOSE_PARENTHESIS;

	/**
	 * SQL Fragment.
	 */
	private static final String EQUALS_QUESTION_SPACE = "= ? ";

	/**
	 * Initial buffer capacities for the SQL builders: 90 for the primary-key and restart queries,
	 * 100 for the state lookups, 200 for the list selects and 380 for the load select. They only
	 * size the buffer, so longer text still fits.
	 */
	private static final int INITIAL_CAPACITY_90 = 90;

	private static final int INITIAL_CAPACITY_100 = 100;

	private static final int INITIAL_CAPACITY_200 = 200;

	private static final int INITIAL_CAPACITY_380 = 380;

	/**
	 * The public static String fields from here on hold SQL text that initSQLStatements assembles
	 * once. Each field is null until that method has run, so it must be called before any query
	 * method.
	 */
	public static String removeWorkStepInstance;

	public static String findByPrimaryKey;

	/**
	 * Selects process instance id and work step id. findByStatus appends its status condition
	 * directly after this text.
	 */
	public static String findNoWhere;

	public static String createWorkStepInstance;

	public static String loadWorkStepInstance;

	public static String getDataSlotCopies;

	public static String getWorkStepNameListByStatus;

	public static String getWorkStepPrimaryKeyListByStatus;

	/**
	 * Holds only the select list and a from clause naming both tables with the aliases wsi and pi.
	 * The list method appends the where clause and the join condition from joinWhereClause at call
	 * time.
	 */
	public static String getWorkStepInstanceList;

	public static String findByProcessInstance;

	public static String findStatusByProcessInstance;

	/**
	 * Insert used by createDynamicProcess. Its 21 placeholders come from VALUES_QUESTIONS, one for
	 * each entry of CREATE_DYNAMIC_PROCESS_TABLELIST.
	 */
	public static String createDynamicProcessWorkStepInstance;

	public static String removeByProcessInstance;

	public static String getWorkStepNameListByProcessInstance;

	public static String getPKListForRestartExternalService;

	public static String getWorkstepState;

	public static String getWorkstepStateByLoopCounter;

	/**
	 * Counts the rows of one process instance. getCount appends optional status and type
	 * conditions after the single process instance placeholder.
	 */
	public static String getCount;

	public static String getExpectArrivals;

	/**
	 * Select list over the tabalias aliases with a from clause but no where clause. The milestone
	 * list method appends the filters, the join, the fixed status and the order by.
	 */
	public static String getMilestoneWSIList;

	public static String getLoopCounterAndStatus;

	/**
	 * Join condition of the form wsi.<process instance id> = pi.<process instance id>. It is
	 * private because only getWorkStepInstanceList appends it, and always as the last where
	 * condition.
	 */
	private static String joinWhereClause;

	/**
	 * Create.
	 * 
	 * @param attrsList
	 *            attr list
	 * @throws CreateException
	 *             cex
	 */
	public static void create(final HashMap attrsList) throws CreateException {
		// Both ids are read up front only for the error text built in the catch blocks. A missing
		// or non-Long value shows there as -1, so a missing instance id with work step 42 reads
		// 'WorkStepInstanceDAO.create(PKey: -1,42)'.
		long piid = attrsList.get(BLControl.consts.PROCESSINSTANCEID) instanceof Long
				? ((Long) attrsList.get(BLControl.consts.PROCESSINSTANCEID)).longValue() : -1;
		long wid = attrsList.get(BLControl.consts.WORKSTEPID) instanceof Long
				? ((Long) attrsList.get(BLControl.consts.WORKSTEPID)).longValue() : -1;

		try {
			// This method does not prepare the statement itself. It hands the SQL and the data
			// source to QueryAccThreadBound.query, together with a callback that binds every
			// placeholder of the statement it receives.
			QueryAccThreadBound.query(createWorkStepInstance, getDataSource(), new QueryAcc.ParameterSetter() {
				public void set(final PreparedStatement pstmtCreateWorkStepInstance)
						throws SQLException, CreateException {
					String key;
					Object value;
					// Placeholder ix+1 belongs to CREATE_LIST[ix]. This works because CREATE_LIST
					// and CREATE_TABLELIST list the same 14 attributes in the same order, and
					// initSqlStatementCreateWorkStepInstance writes one placeholder per table
					// column. Reordering one array without the other binds values to the wrong
					// columns.
					for (int ix = 0; ix < CREATE_LIST.length; ix++) {
						key = CREATE_LIST[ix];
						value = attrsList.get(key);
						// parameter indexes start at 1
						if (key.equalsIgnoreCase(BLControl.consts.TYPE) || 
								key.equalsIgnoreCase(BLControl.consts.PRIORITY) || 
								key.equalsIgnoreCase(BLControl.consts.STATUS)) {
							// although these values are mostly integers but
							// can
							// be null in some cases
							if (value == null) {
								pstmtCreateWorkStepInstance.setNull(ix + 1, Types.INTEGER);
							} else {
								// A non-null type, priority or status must be an Integer,
								// otherwise the cast throws ClassCastException before the insert.
								pstmtCreateWorkStepInstance.setInt(ix + 1, ((Integer) value).intValue());
							}
						} else if (key.equalsIgnoreCase(BLControl.consts.WORKSTEPNAME) || 
								key.equalsIgnoreCase(BLControl.consts.CREATOR) || 
								key.equalsIgnoreCase(BLControl.consts.PERFORMER) || 
								key.equalsIgnoreCase(BLControl.consts.INSTRUCTION) || 
								key.equalsIgnoreCase(BLControl.consts.INLINEBLOCK_NAME) || 
								key.equalsIgnoreCase(BLControl.consts.MILESTONE_NAME) || 
								key.equalsIgnoreCase(BLControl.consts.MILESTONE_DESC)) {
							if (value == null) {
								// Name, creator, performer, instruction, inline block name and
								// both milestone texts are optional and become VARCHAR NULL when
								// absent. A non-null value must be a String.
								pstmtCreateWorkStepInstance.setNull(ix + 1, Types.VARCHAR);
							} else {
								pstmtCreateWorkStepInstance.setString(ix + 1, (String) value);
							}
						} else if (key.equalsIgnoreCase(BLControl.consts.PROCESSTEMPLATEID)) {
							if (value == null) {
								// The template id is optional here and becomes BIGINT NULL when
								// absent. It is required only to be a Long when present.
								pstmtCreateWorkStepInstance.setNull(ix + 1, Types.BIGINT);
							} else {
								pstmtCreateWorkStepInstance.setLong(ix + 1, ((Long) value).longValue());
							}
						} else if (key.equalsIgnoreCase(BLControl.consts.WORKSTEPID)) {
							// Both parts of the key are mandatory. A null work step id or process
							// instance id stops binding with a CreateException carrying
							// BizLogic_ERR_1588 and the attribute name, while every other
							// attribute may be null.
							if (value == null) {
								throw new CreateException(
										BLControl.msgFactory.lookup(BIZ_LOGIC_ERR_1588, new Object[]{
												BLControl.consts.WORKSTEPID, WORKSTEPINSTANCE}));
							} else {
								pstmtCreateWorkStepInstance.setLong(ix + 1, ((Long) value).longValue());
							}
						} else if (key.equalsIgnoreCase(BLControl.consts.PROCESSINSTANCEID)) {
							if (value == null) {
								throw new CreateException(
										BLControl.msgFactory.lookup(BIZ_LOGIC_ERR_1588, new Object[]{
												BLControl.consts.PROCESSINSTANCEID, WORKSTEPINSTANCE}));
							} else {
								pstmtCreateWorkStepInstance.setLong(ix + 1, ((Long) value).longValue());
							}
						} else if (key.equalsIgnoreCase(BLControl.consts.MONITOR_STEP)) {
							if (value == null) {
								pstmtCreateWorkStepInstance.setNull(ix + 1, Types.INTEGER);
							} else {
								// The monitor flag is stored in an integer column. Boolean.TRUE
								// becomes 1, FALSE becomes 0 and null becomes SQL NULL; load and
								// the list methods read it back as value == 1.
								pstmtCreateWorkStepInstance.setInt(ix + 1, ((Boolean) value).booleanValue() ? 1 : 0);
							}
						}
					}
					// The debug line unboxes both ids again. It is reached only after the loop has
					// bound them, so both are non-null Longs at this point.
					if (BLControl.util.DEBUG_DAO) {
						BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[]{
								createWorkStepInstance,
								getPrimaryKey(((Long) attrsList.get(BLControl.consts.PROCESSINSTANCEID)).longValue(),
										((Long) attrsList.get(BLControl.consts.WORKSTEPID)).longValue())});
					}
				}
			});
		} catch (SQLException sqle) {
			// A duplicate key is raised as DuplicateKeyException, a CreateException subtype, with
			// the stack trace text as its message. This lets callers tell an existing row apart
			// from other failures.
			if (isDuplicateObjectException(sqle)) {
				throw new DuplicateKeyException(SBMUtil.getStackTrace(sqle));
			} else {
				// Other SQL failures go to handle with a context string naming both key parts, for
				// example 'WorkStepInstanceDAO.create(PKey: 7,3)'.
				handle(sqle, new StringBuilder("WorkStepInstanceDAO.create(PKey: ").append(piid).append(
						",").append(wid).append(")").toString());
			}
		} catch (Exception ex) {
			// Any other exception reaching this point goes to handle with the same context string.
			// This includes a CreateException or ClassCastException raised in the callback.
			handle(ex, new StringBuilder("WorkStepInstanceDAO.create(PKey: ").append(piid).append(
					",").append(wid).append(")").toString());
		}
	}

	/**
	 * Create Dynamic Process.
	 * 
	 * @param attrsList
	 *            attr list
	 * @throws CreateException
	 *             cex
	 */
	public static void createDynamicProcess(final HashMap attrsList) throws CreateException {
		// Unlike create, this method prepares the statement itself. Try-with-resources closes the
		// statement and the connection even when binding throws.
		try (Connection conn = getConnection();
				PreparedStatement pstmtCreateDynamicProcessWorkStepInstance = conn
						.prepareStatement(createDynamicProcessWorkStepInstance)) {
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185",
						createDynamicProcessWorkStepInstance, new Object[0]);
			}
			String key;
			Object value;
			int index;
			// Binds 21 values. Placeholder ix+1 belongs to CREATE_DYNAMIC_PROCESSLIST[ix], and the
			// SQL's column list comes from CREATE_DYNAMIC_PROCESS_TABLELIST in the same order.
			// Both arrays must stay aligned and keep the length of VALUES_QUESTIONS. Compared with
			// create, this list adds the suspend state, loop counter, actual performer, the three
			// times and the data slot copies.
			for (int ix = 0; ix < CREATE_DYNAMIC_PROCESSLIST.length; ix++) {
				index = ix + 1;
				key = CREATE_DYNAMIC_PROCESSLIST[ix];
				value = attrsList.get(key);
				if (key.equalsIgnoreCase(BLControl.consts.TYPE)
						|| key.equalsIgnoreCase(BLControl.consts.PRIORITY)
						|| key.equalsIgnoreCase(BLControl.consts.STATUS)
						|| key.equalsIgnoreCase(BLControl.consts.SUSPENDSTATUS)
						|| key.equalsIgnoreCase(BLControl.consts.LOOPCOUNTER)) {
					setIntegerToStatement(pstmtCreateDynamicProcessWorkStepInstance, value, index);
				} else if (key.equalsIgnoreCase(BLControl.consts.WORKSTEPNAME)
						|| key.equalsIgnoreCase(BLControl.consts.CREATOR)
						|| key.equalsIgnoreCase(BLControl.consts.PERFORMER)
						|| key.equalsIgnoreCase(BLControl.consts.ACTUALPERFORMER)
						|| key.equalsIgnoreCase(BLControl.consts.INSTRUCTION)
						|| key.equalsIgnoreCase(BLControl.consts.INLINEBLOCK_NAME)
						|| key.equalsIgnoreCase(BLControl.consts.MILESTONE_NAME)
						|| key.equalsIgnoreCase(BLControl.consts.MILESTONE_DESC)) {
					setStringToStatement(pstmtCreateDynamicProcessWorkStepInstance, value, index);
				} else if (key.equalsIgnoreCase(BLControl.consts.WORKSTEPID)
						|| key.equalsIgnoreCase(BLControl.consts.PROCESSTEMPLATEID)
						|| key.equalsIgnoreCase(BLControl.consts.PROCESSINSTANCEID)) {
					// Of the three id keys only the template id may be null, and it is bound as
					// BIGINT NULL. A missing work step id or process instance id throws
					// CreateException, which the SQLException catch below does not intercept, so
					// it reaches the caller unchanged.
					if (value == null) {
						if (key.equalsIgnoreCase(BLControl.consts.WORKSTEPID)) {
							throw new CreateException(
									BLControl.msgFactory.lookup(BIZ_LOGIC_ERR_1588, new Object[]{
											BLControl.consts.WORKSTEPID, WORKSTEPINSTANCE}));
						} else {
							if (key.equalsIgnoreCase(BLControl.consts.PROCESSINSTANCEID)) {
								throw new CreateException(
										BLControl.msgFactory.lookup(BIZ_LOGIC_ERR_1588, new Object[]{
												BLControl.consts.PROCESSINSTANCEID, WORKSTEPINSTANCE}));

							} else {
								pstmtCreateDynamicProcessWorkStepInstance.setNull(index, Types.BIGINT);
							}
						}
					} else {
						pstmtCreateDynamicProcessWorkStepInstance.setLong(index, ((Long) value)
								.longValue());
					}
				} else if (key.equalsIgnoreCase(BLControl.consts.DUEDATE)
						|| key.equalsIgnoreCase(BLControl.consts.STARTTIME)
						|| key.equalsIgnoreCase(BLControl.consts.ENDTIME)) {
					// Start, due and end times arrive as Long values and are written through
					// setDateValue. Null is bound as BIGINT NULL.
					if (value == null) {
						pstmtCreateDynamicProcessWorkStepInstance.setNull(index, Types.BIGINT);
					} else {
						setDateValue(pstmtCreateDynamicProcessWorkStepInstance, index,
								((Long) value).longValue());
					}
				} else if (key.equalsIgnoreCase(BLControl.consts.DATASLOTCOPIES)) {
					// The data slot copies object is serialized into a VARBINARY column by
					// setVarbinaryToStatement.
					setVarbinaryToStatement(pstmtCreateDynamicProcessWorkStepInstance, value, index);
				} else if (key.equalsIgnoreCase(BLControl.consts.MONITOR_STEP)) {
					setBooleanToStatement(pstmtCreateDynamicProcessWorkStepInstance, value, index);
				}
			}
			// Runs only after all 21 placeholders are bound, so a CreateException thrown above
			// means no insert is attempted.
			pstmtCreateDynamicProcessWorkStepInstance.executeUpdate();
		} catch (SQLException sqlex) {
			// SQL failures, including a duplicate key, go to handle. This method has no
			// DuplicateKeyException mapping like the one in create.
			handle(sqlex);
		}
	}

	private static void setBooleanToStatement(
			final PreparedStatement pstmtCreateDynamicProcessWorkStepInstance, Object value,
			int index) throws SQLException {
		// Used by createDynamicProcess. Null becomes INTEGER NULL; otherwise the Boolean maps to 1
		// or 0, the same encoding create and store use for the monitor flag.
		if (value == null) {
			pstmtCreateDynamicProcessWorkStepInstance.setNull(index, Types.INTEGER);
		} else {
			pstmtCreateDynamicProcessWorkStepInstance.setInt(index, ((Boolean) value).booleanValue() ? 1
					: 0);
		}
	}

	private static void setVarbinaryToStatement(
			final PreparedStatement pstmtCreateDynamicProcessWorkStepInstance, Object value,
			int index) throws SQLException {
		// Null becomes VARBINARY NULL. Otherwise convertToBytes turns the value into bytes, and
		// they are streamed with their full length, since available() on a fresh
		// ByteArrayInputStream equals the array length.
		if (value == null) {
			pstmtCreateDynamicProcessWorkStepInstance.setNull(index, Types.VARBINARY);
		} else {
			try {
				final ByteArrayInputStream contextInsert = new ByteArrayInputStream(
						convertToBytes(value));
				try {
					pstmtCreateDynamicProcessWorkStepInstance.setBinaryStream(index, contextInsert,
							contextInsert.available());
				} finally {
					// ByteArrayInputStream.close has no effect, so the stream stays readable if
					// the driver reads it only at execute time.
					contextInsert.close();
				}
			} catch (IOException e) {
				// An IOException from serialization is wrapped in SQLException, so the caller's
				// single SQLException catch covers it.
				throw new SQLException(e);
			}
		}
	}

	private static void setStringToStatement(
			final PreparedStatement pstmtCreateDynamicProcessWorkStepInstance, Object value,
			int index) throws SQLException {
		// Null becomes VARCHAR NULL. Any non-null value must be a String or the cast fails.
		if (value == null) {
			pstmtCreateDynamicProcessWorkStepInstance.setNull(index, Types.VARCHAR);
		} else {
			pstmtCreateDynamicProcessWorkStepInstance.setString(index, (String) value);
		}
	}

	private static void setIntegerToStatement(
			final PreparedStatement pstmtCreateDynamicProcessWorkStepInstance, Object value,
			int index) throws SQLException {
		// Null becomes INTEGER NULL. A non-null value must be an Integer, so a Long passed for the
		// loop counter would fail the cast.
		if (value == null) {
			pstmtCreateDynamicProcessWorkStepInstance.setNull(index, Types.INTEGER);
		} else {
			pstmtCreateDynamicProcessWorkStepInstance.setInt(index, ((Integer) value).intValue());
		}
	}

	/**
	 * Finds Primary Key.
	 * 
	 * @param primaryKey
	 *            key
	 * @return WorkStepInstancePK
	 * @throws ObjectNotFoundException
	 *             nfex
	 */
	public static WorkStepInstancePK findByPrimaryKey(WorkStepInstancePK primaryKey)
			throws ObjectNotFoundException {
		Connection conn = null;
		PreparedStatement pstmtFindByPrimaryKey = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmtFindByPrimaryKey = conn.prepareStatement(findByPrimaryKey);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", findByPrimaryKey, new Object[0]);
			}
			// Placeholder 1 is the process instance id and placeholder 2 the work step id,
			// matching the where clause built in initSqlStatementFindByPrimaryKey.
			pstmtFindByPrimaryKey.setLong(1, primaryKey.processinstanceID);
			pstmtFindByPrimaryKey.setLong(2, primaryKey.id);
			rs = pstmtFindByPrimaryKey.executeQuery();
			// Only existence is checked. The selected column is never read, and the key passed in
			// is returned unchanged.
			if (!rs.next()) {
				throw new ObjectNotFoundException(BLControl.msgFactory.lookup("BizLogic_ERR_9101",
						new Object[]{WORKSTEPINSTANCE, Long.valueOf(primaryKey.processinstanceID),
								Long.valueOf(primaryKey.id)}));
			}
		} catch (ObjectNotFoundException finderEx) {
			// Rethrown as is, so the broader Throwable catch below does not send the not-found
			// case to handle.
			throw finderEx;
		} catch (Throwable th) {
			handle(th);
		} finally {
			// clean receives the result set, the statement and the connection, so all three are
			// released on the success path and on every failure path.
			clean(rs, pstmtFindByPrimaryKey, conn);
		}
		return primaryKey;
	}

	/**
	 * Finds By Status.
	 * 
	 * @param status
	 *            state
	 * @return collection
	 */
	public static Collection findByStatus(int[] status) {
		Vector primaryKeys = new Vector();
		// Status values are written into the SQL text rather than bound; {18, 16} yields
		// findNoWhere followed by '<status column> in (18, 16)'. The array needs at least one
		// element, because the closing parenthesis is added only after the last one.
		final StringBuffer mainClause = new StringBuffer(findNoWhere);

		mainClause.append(BLControl.dbconsts.col.STATUS);
		mainClause.append(IN_OPEN_PARENTHESIS);
		for (int ix = 0; ix < status.length; ix++) {
			mainClause.append(String.valueOf(status[ix]));
			if (ix == status.length - 1) {
				mainClause.append(CLOSE_PARENTHESIS);
			} else {
				mainClause.append(", ");
			}
		}

		Connection conn = null;
		PreparedStatement pstmtFindByStatus = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			pstmtFindByStatus = conn.prepareStatement(mainClause.toString());
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause.toString(), new Object[0]);
			}
			rs = pstmtFindByStatus.executeQuery();

			while (rs.next()) {
				// Column 1 is the process instance id and column 2 the work step id, the select
				// order of findNoWhere.
				primaryKeys.addElement(new WorkStepInstancePK(rs.getLong(1), rs.getLong(2)));
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rs, pstmtFindByStatus, conn);
		}
		// Returns an empty Vector when no row matches.
		return primaryKeys;
	}

	/**
	 * Loads data.
	 * 
	 * @param wsEB
	 *            eb
	 * @param primaryKey
	 *            key
	 */
	public static void load(WorkStepInstanceEBBBean wsEB, WorkStepInstancePK primaryKey) {
		Connection conn = null;
		PreparedStatement pstmtLoadWorkStepInstance = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmtLoadWorkStepInstance = conn.prepareStatement(loadWorkStepInstance);
			// The key binds in the same order as the where clause of the load query: process
			// instance id first, then work step id.
			pstmtLoadWorkStepInstance.setLong(1, primaryKey.processinstanceID);
			pstmtLoadWorkStepInstance.setLong(2, primaryKey.id);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[]{loadWorkStepInstance,
						getPrimaryKey(primaryKey)});
			}
			rs = pstmtLoadWorkStepInstance.executeQuery();
			// Columns are read by position, so indexes 1 to 26 must follow the order of
			// LOAD_TABLELIST, which initSqlStatementLoadWorkStepInstance turned into the select
			// list. Adding a column means changing both places together.
			if (rs.next()) {
				// load all the members from the result set
				wsEB.processInstanceID = rs.getLong(1);
				wsEB.id = rs.getLong(2);
				wsEB.processTemplateID = rs.getLong(3);
				wsEB.type = rs.getInt(4);
				wsEB.priority = rs.getInt(5);
				wsEB.state = rs.getInt(6);
				wsEB.previousState = rs.getInt(7);
				wsEB.suspendState = rs.getInt(8);
				wsEB.suspendedByCompensatory = rs.getInt(9);
				wsEB.loopcounter = rs.getInt(10);
				wsEB.name = rs.getString(11);
				wsEB.creator = rs.getString(12);
				wsEB.performer = rs.getString(13);
				wsEB.actualPerformer = rs.getString(14);
				String instruction = rs.getString(15);
				// an instruction starting with "@" refers to a dataslot holding the text
				if (instruction != null && instruction.startsWith("@")) {
					// The slot name is cut out of the instruction. Its value is then read through
					// a process context built from this row's template id and instance id, so the
					// bean receives the slot's current text rather than the reference.
					final String dsName = BLControl.util.cutoutSlotName(instruction);
					final WFProcessContext pCtx = new WFProcessContext(null,
							wsEB.processTemplateID, wsEB.processInstanceID);
					// The slot value is cast to String. A slot holding another type throws here
					// and ends up in the catch below, leaving the bean partly filled.
					instruction = (String) pCtx.getSlotValue(dsName);
				}
				wsEB.instruction = instruction;
				wsEB.expectArrivals = rs.getString(16);
				// Times are read through getDateValue, the counterpart of the setDateValue calls
				// used by the insert and update paths.
				wsEB.timeStarted = getDateValue(rs, 17);
				wsEB.timeCompleted = getDateValue(rs, 18);
				wsEB.duedate = getDateValue(rs, 19);
				wsEB.subProcessInstanceID = rs.getLong(20);
				wsEB.isSubProcessActivated = rs.getInt(21);
				wsEB.duration = rs.getLong(22);
				// Data slot copies are not part of this select. They stay null until
				// getDataSlotCopies reads them separately.
				wsEB.dataslotCopies = null;
				wsEB.inlineBlockName = rs.getString(23);
				wsEB.milestoneName = rs.getString(24);
				wsEB.milestoneDesc = rs.getString(25);
				// The monitor flag is stored as an integer, and only the value 1 reads as true.
				wsEB.isMonitorStep = rs.getInt(26) == 1;
			} else {
				// A missing row is reported as BizLogicException BizLogic_ERR_3683 with the work
				// step id, the process instance id and the table name. The catch below then passes
				// it to the bean and to handle.
				throw new BizLogicException("BizLogic_ERR_3683",
						"WorkStepInstanceDAO.load", new Object[]{primaryKey.id,
								primaryKey.processinstanceID, BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE});
			}
		} catch (Exception ex) {
			// The bean is told about the failure first, then handle runs. The finally block still
			// releases the result set, statement and connection.
			wsEB.handleEBEx("WSEB:load", primaryKey, ex);
			handle(ex);
		} finally {
			clean(rs, pstmtLoadWorkStepInstance, conn);
		}
	}

	/**
	 * Stores data.
	 * 
	 * @param wsEB
	 *            eb
	 * @param primaryKey
	 *            key
	 * @param modifiedAttrs
	 *            attrs
	 */
	public static void store(WorkStepInstanceEBBBean wsEB, WorkStepInstancePK primaryKey,
			HashMap modifiedAttrs) {
		Connection conn = null;
		PreparedStatement pstmtStoreWorkStepInstance = null;
		// The update is built for each call because its SET list holds only the attributes in
		// modifiedAttrs. Two keys k1 and k2 produce 'update <table><hint> set k1 = ?, k2 = ? where
		// <process instance column> = ? and <work step column> = ?'.
		int attrsCount = modifiedAttrs.size();
		StringBuffer sb = new StringBuffer(300);
		sb.append("update ").append(BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE);
		// The row-lock hint goes between the table name and the SET keyword.
		addRowlockHint(sb);
		sb.append(" set ");
		// build the set string
		Iterator keySet = modifiedAttrs.keySet().iterator();
		String key = null;
		Object value = null;
		int counter = 0;
		while (keySet.hasNext()) {
			key = (String) keySet.next();
			sb.append(key);
			sb.append(SPACE_EQUALS_QUESTION);
			// A comma follows every key except the last; counter counts the keys written so far.
			if (counter != attrsCount - 1) {
				sb.append(COMMA_SPACE);
			}
			counter++;
		}

		sb.append(WHERE);
		sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
		sb.append(QUESTION_SMALL_AND);
		sb.append(BLControl.dbconsts.col.WORKSTEP_ID);
		sb.append(SPACE_EQUALS_QUESTION);

		String storeWorkStepInstance = sb.toString();
		try {
			conn = getConnection();
			pstmtStoreWorkStepInstance = conn.prepareStatement(storeWorkStepInstance);

			// The second pass walks the same, unchanged map again. Keys therefore come in the same
			// order as in the SET list, and counter, now starting at 1, always names the matching
			// placeholder.
			keySet = modifiedAttrs.keySet().iterator();
			key = null;
			value = null;
			counter = 1;
			while (keySet.hasNext()) {
				key = (String) keySet.next();
				value = modifiedAttrs.get(key);
				// A key that names a part of the identity or a fixed attribute aborts the whole
				// update with BizLogic_ERR_1587. Because this happens while binding, nothing has
				// been executed yet.
				if (key.equalsIgnoreCase(BLControl.consts.WORKSTEPID) || 
						key.equalsIgnoreCase(BLControl.consts.PROCESSTEMPLATEID) || 
						key.equalsIgnoreCase(BLControl.consts.PROCESSINSTANCEID) || 
						key.equalsIgnoreCase(BLControl.consts.TYPE) || 
						key.equalsIgnoreCase(BLControl.consts.WORKSTEPNAME) || 
						key.equalsIgnoreCase(BLControl.consts.CREATOR)) {
					// these attributes are rejected on update
					throw new BizLogicException("BizLogic_ERR_1587",
							"WorkItemInstanceDAO.store", new Object[]{key, "WorkStepInstance"});
				} else if (key.equalsIgnoreCase(BLControl.consts.PRIORITY) || 
						key.equalsIgnoreCase(BLControl.consts.STATUS) || 
						key.equalsIgnoreCase(BLControl.consts.SUSPENDSTATUS) || 
						key.equalsIgnoreCase(BLControl.consts.ISSUSPENDEDBYCOMP) || 
						key.equalsIgnoreCase(BLControl.consts.ISSUBPIACTIVATED) || 
						key.equalsIgnoreCase(BLControl.consts.LOOPCOUNTER) || 
						key.equalsIgnoreCase(BLControl.consts.PREVIOUSSTATUS)) {
					// Priority, the state values, the compensation and sub process flags and the
					// loop counter are integer columns. A non-null value must be an Integer.
					if (value == null) {
						pstmtStoreWorkStepInstance.setNull(counter++, Types.INTEGER);
					} else {
						pstmtStoreWorkStepInstance.setInt(counter++, ((Integer) value).intValue());
					}
				} else if (key.equalsIgnoreCase(BLControl.consts.PERFORMER) || 
						key.equalsIgnoreCase(BLControl.consts.INSTRUCTION) || 
						key.equalsIgnoreCase(BLControl.consts.ACTUALPERFORMER) || 
						key.equalsIgnoreCase(BLControl.consts.EXPECTARRIVALS) || 
						key.equalsIgnoreCase(BLControl.consts.INLINEBLOCK_NAME) || 
						key.equalsIgnoreCase(BLControl.consts.MILESTONE_NAME) || 
						key.equalsIgnoreCase(BLControl.consts.MILESTONE_DESC)) {
					// Performer, instruction, actual performer, expected arrivals, inline block
					// name and milestone texts are string columns. Null becomes VARCHAR NULL.
					if (value == null) {
						pstmtStoreWorkStepInstance.setNull(counter++, Types.VARCHAR);
					} else {
						pstmtStoreWorkStepInstance.setString(counter++, (String) value);
					}
				} else if (key.equalsIgnoreCase(BLControl.consts.SUBPIID) || 
						key.equalsIgnoreCase(BLControl.consts.DURATION)) {
					// Sub process id and duration are BIGINT columns, so a non-null value must be
					// a Long.
					if (value == null) {
						pstmtStoreWorkStepInstance.setNull(counter++, Types.BIGINT);
					} else {
						pstmtStoreWorkStepInstance.setLong(counter++, ((Long) value).longValue());
					}
				} else if (key.equalsIgnoreCase(BLControl.consts.DUEDATE) || 
						key.equalsIgnoreCase(BLControl.consts.ENDTIME) || 
						key.equalsIgnoreCase(BLControl.consts.STARTTIME)) {
					// Times arrive as Long values and are written through setDateValue, the same
					// as in createDynamicProcess.
					if (value == null) {
						pstmtStoreWorkStepInstance.setNull(counter++, Types.BIGINT);
					} else {
						setDateValue(pstmtStoreWorkStepInstance, counter++, ((Long) value).longValue());
					}
				} else if (key.equalsIgnoreCase(BLControl.consts.DATASLOTCOPIES)) {
					if (value == null) {
						pstmtStoreWorkStepInstance.setNull(counter++, Types.VARBINARY);
					} else {
						// The copies are serialized by convertToBytes and streamed with their full
						// byte length.
						final ByteArrayInputStream contextInsert = new ByteArrayInputStream(
								convertToBytes(value));
						pstmtStoreWorkStepInstance.setBinaryStream(counter++, contextInsert,
								contextInsert.available());
					}
				} else if (key.equalsIgnoreCase(BLControl.consts.MONITOR_STEP)) {
					if (value == null) {
						pstmtStoreWorkStepInstance.setNull(counter++, Types.INTEGER);
					} else {
						// Same 1/0 encoding of the monitor flag as in create.
						pstmtStoreWorkStepInstance.setInt(counter++, ((Boolean) value).booleanValue() ? 1 : 0);
					}
				}
			}
			// The two key placeholders come last, after all SET values. With two modified
			// attributes they are placeholders 3 and 4.
			pstmtStoreWorkStepInstance.setLong(counter++, primaryKey.processinstanceID);
			pstmtStoreWorkStepInstance.setLong(counter, primaryKey.id);
			if (BLControl.util.DEBUG_DAO) {					
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[]{storeWorkStepInstance, getPrimaryKey(primaryKey)});
			}
			pstmtStoreWorkStepInstance.executeUpdate();
		} catch (Exception ex) {
			// Failures are reported to the bean first and then to handle, as in load.
			wsEB.handleEBEx("WSEB:store", primaryKey, ex);
			handle(ex);
		} finally {
			// An update has no result set, so null is passed for it.
			clean(null, pstmtStoreWorkStepInstance, conn);
		}
	}

	/**
	 * Removes.
	 * 
	 * @param primaryKey
	 *            key
	 */
	public static void remove(WorkStepInstancePK primaryKey) {
		Connection conn = null;
		PreparedStatement pstmtRemoveWorkStepInstance = null;
		try {
			conn = getConnection();
			pstmtRemoveWorkStepInstance = conn.prepareStatement(removeWorkStepInstance);
			// The process instance id binds before the work step id, the order of the delete's
			// where clause.
			pstmtRemoveWorkStepInstance.setLong(1, primaryKey.processinstanceID);
			pstmtRemoveWorkStepInstance.setLong(2, primaryKey.id);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[]{removeWorkStepInstance,
						getPrimaryKey(primaryKey)});
			}
			// The affected row count is not read, so removing a row that does not exist is not
			// reported.
			pstmtRemoveWorkStepInstance.executeUpdate();
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(null, pstmtRemoveWorkStepInstance, conn);
		}
	}

	/**
	 * Removes By ProcessInstance.
	 * 
	 * @param piid
	 *            id
	 */
	public static void removeByProcessInstance(long piid) {
		Connection conn = null;
		PreparedStatement pstmtRemoveByProcessInstance = null;

		try {
			conn = getConnection();
			pstmtRemoveByProcessInstance = conn.prepareStatement(removeByProcessInstance);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", removeByProcessInstance, new Object[0]);
			}
			// A single statement deletes every step row of the given process instance.
			pstmtRemoveByProcessInstance.setLong(1, piid);
			pstmtRemoveByProcessInstance.executeUpdate();
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(null, pstmtRemoveByProcessInstance, conn);
		}
	}

	/**
	 * Gets Data Slot Copies.
	 * 
	 * @param wsEB
	 *            bean
	 * @param primaryKey
	 *            key
	 */
	public static void getDataSlotCopies(final WorkStepInstanceEBBBean wsEB,
			final WorkStepInstancePK primaryKey) {
		Connection conn = null;
		PreparedStatement pstmtGetDataSlotCopies = null;
		ResultSet rset = null;
		InputStream is = null;
		try {
			conn = getConnection();
			pstmtGetDataSlotCopies = conn.prepareStatement(getDataSlotCopies);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", getDataSlotCopies, new Object[0]);
			}
			// Same key binding order as load and findByPrimaryKey.
			pstmtGetDataSlotCopies.setLong(1, primaryKey.processinstanceID);
			pstmtGetDataSlotCopies.setLong(2, primaryKey.id);
			rset = pstmtGetDataSlotCopies.executeQuery();
			if (rset.next()) {
				is = rset.getBinaryStream(1);
				// A SQL NULL column yields a null stream and leaves dataslotCopies null, the same
				// result as a missing row.
				if (is != null) {
					// convertToObject deserializes the stored bytes. The result is cast to
					// HashMap, the type of the bean field.
					final Object obj = convertToObject(is);
					wsEB.dataslotCopies = (HashMap) obj;
				} else {
					wsEB.dataslotCopies = null;
				}
			} else {
				wsEB.dataslotCopies = null;
			}
		} catch (Exception ex) {
			wsEB.handleEBEx("WSEB:getDataSlotCopies", primaryKey, ex);
			handle(ex);
		} finally {
			// The stream is closed before clean releases the result set it came from.
			FileUtil.close(is);
			is = null;
			clean(rset, pstmtGetDataSlotCopies, conn);
		}
	}

	/**
	 * Gets Active WorkStep Name List.
	 * 
	 * @return array of strings
	 */
	public static String[] getActiveWorkStepNameList() {
		// Status 18 across all process instances. The piid argument 0 is ignored because isAllPI
		// is true.
		return getWorkStepNameListByStatus(18, 0, true);
	}

	/**
	 * Gets Active WorkStep Name List.
	 * 
	 * @param piid
	 *            id
	 * @return array of strings
	 */
	public static String[] getActiveWorkStepNameList(long piid) {
		// Status 18 limited to one process instance, bound as the second placeholder.
		return getWorkStepNameListByStatus(18, piid, false);
	}

	/**
	 * Gets Suspended WorkStep Name List.
	 * 
	 * @return array of strings
	 */
	public static String[] getSuspendedWorkStepNameList() {
		// Status 16 across all process instances.
		return getWorkStepNameListByStatus(16, 0, true);
	}

	/**
	 * Gets Suspended WorkStep Name List.
	 * 
	 * @param piid
	 *            id
	 * @return array of strings
	 */
	public static String[] getSuspendedWorkStepNameList(long piid) {
		return getWorkStepNameListByStatus(16, piid, false);
	}

	/**
	 * Gets Completed WorkStep Name List.
	 * 
	 * @param piid
	 *            id
	 * @return array of strings
	 */
	public static String[] getCompletedWorkStepNameList(long piid) {
		// Status 21 limited to one process instance.
		return getWorkStepNameListByStatus(21, piid, false);
	}

	/**
	 * Gets WorkStep Name List By Status.
	 * 
	 * @param state
	 *            status
	 * @param piid
	 *            id
	 * @param isAllPI
	 *            flag
	 * @return array of strings
	 */
	private static String[] getWorkStepNameListByStatus(int state, long piid, boolean isAllPI) {
		final StringBuffer mainClause = new StringBuffer(getWorkStepNameListByStatus);

		// The base SQL ends with the status placeholder, so a query for one instance adds the
		// process instance condition as placeholder 2.
		if (!isAllPI) {
			mainClause.append(AND);
			mainClause.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
			mainClause.append(SPACE_EQUALS_QUESTION_SPACE);
		}

		Connection conn = null;
		PreparedStatement pstmtGetWorkStepNameListByStatus = null;
		ResultSet rset = null;
		final Vector tmp = new Vector();
		try {
			conn = getConnection();
			pstmtGetWorkStepNameListByStatus = conn.prepareStatement(mainClause.toString());
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause.toString(), new Object[0]);
			}
			pstmtGetWorkStepNameListByStatus.setInt(1, state);
			if (!isAllPI) {
				pstmtGetWorkStepNameListByStatus.setLong(2, piid);
			}
			rset = pstmtGetWorkStepNameListByStatus.executeQuery();
			// Names come back in result-set order. Duplicates are kept, because the query has no
			// distinct.
			while (rset.next()) {
				tmp.addElement(rset.getString(1));
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rset, pstmtGetWorkStepNameListByStatus, conn);
		}
		return BLControl.util.Vector2String(tmp);
	}

	/**
	 * Gets Active WorkStep PrimaryKey List.
	 * 
	 * @return collection
	 */
	public static Collection getActiveWorkStepPrimaryKeyList() {
		// Status 18 across all instances with no type filter, so the null types argument adds
		// nothing to the SQL.
		return getWorkStepPrimaryKeyListByStatus(18, 0, true, null);
	}

	/**
	 * Gets Active WorkStep PrimaryKey List.
	 * 
	 * @param piid
	 *            id
	 * @return collection
	 */
	public static Collection getActiveWorkStepPrimaryKeyList(long piid) {
		return getWorkStepPrimaryKeyListByStatus(18, piid, false, null);
	}

	/**
	 * Gets Suspended WorkStep PrimaryKey List.
	 * 
	 * @return collection
	 */
	public static Collection getSuspendedWorkStepPrimaryKeyList() {
		return getWorkStepPrimaryKeyListByStatus(16, 0, true, null);
	}

	/**
	 * Gets Suspended WorkStep PrimaryKey List.
	 * 
	 * @param piid
	 *            id
	 * @return collection
	 */
	public static Collection getSuspendedWorkStepPrimaryKeyList(long piid) {
		return getWorkStepPrimaryKeyListByStatus(16, piid, false, null);
	}

	/**
	 * Gets Active WorkStep PrimaryKey List.
	 * 
	 * @param wsTypes
	 *            step types
	 * @return collection
	 */
	public static Collection getActiveWorkStepPrimaryKeyList(int[] wsTypes) {
		// Status 18 across all instances, further limited to the given step types when the array
		// is non-empty.
		return getWorkStepPrimaryKeyListByStatus(18, 0, true, wsTypes);
	}

	/**
	 * Gets Count.
	 * 
	 * @param piid
	 *            id
	 * @param wsStates
	 *            states
	 * @param wsTypes
	 *            types
	 * @return count
	 */
	public static int getCount(long piid, int[] wsStates, int[] wsTypes) {
		// Status and type filters are appended as text after the process instance placeholder, so
		// only one value is ever bound. A null or empty array skips its filter, so getCount(7,
		// null, null) counts all steps of instance 7.
		final StringBuffer mainClause = new StringBuffer(getCount);
		if (wsStates != null && wsStates.length > 0) {
			mainClause.append(AND);
			mainClause.append(BLControl.dbconsts.col.STATUS);
			mainClause.append(getSQLCondition(wsStates));
		}
		if (wsTypes != null && wsTypes.length > 0) {
			mainClause.append(AND);
			mainClause.append(BLControl.dbconsts.col.TYPE);
			mainClause.append(getSQLCondition(wsTypes));
		}

		Connection conn = null;
		PreparedStatement pstmtGetCount = null;
		ResultSet rset = null;
		int wsCount = 0;
		try {
			conn = getConnection();
			pstmtGetCount = conn.prepareStatement(mainClause.toString());
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause.toString(), new Object[0]);
			}
			pstmtGetCount.setLong(1, piid);
			rset = pstmtGetCount.executeQuery();
			// The count query yields one row. wsCount starts at 0 and is replaced by that row's
			// value.
			if (rset.next()) {
				wsCount = rset.getInt(1);
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rset, pstmtGetCount, conn);
		}

		return wsCount;
	}

	/**
	 * Gets WorkStep PrimaryKey List By Status.
	 * 
	 * @param state
	 *            status
	 * @param piid
	 *            id
	 * @param isAllPI
	 *            flag
	 * @param wsTypes
	 *            step types
	 * @return collection of primary keys
	 */
	private static Collection getWorkStepPrimaryKeyListByStatus(int state, long piid,
			boolean isAllPI, int[] wsTypes) {
		final StringBuffer mainClause = new StringBuffer(getWorkStepPrimaryKeyListByStatus);

		// The process instance condition becomes placeholder 2, because the base text ends with
		// the status placeholder.
		if (!isAllPI) {
			mainClause.append(AND);
			mainClause.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
			mainClause.append(SPACE_EQUALS_QUESTION_SPACE);
		}

		// Step types are written into the text through getSQLCondition, so they add no
		// placeholders to bind.
		if (wsTypes != null && wsTypes.length > 0) {
			mainClause.append(AND);
			mainClause.append(BLControl.dbconsts.col.TYPE);
			mainClause.append(getSQLCondition(wsTypes));
		}

		Connection conn = null;
		PreparedStatement pstmtGetWorkStepPrimaryKeyListByStatus = null;
		ResultSet rset = null;
		final Vector tmp = new Vector();
		WorkStepInstancePK primaryKey = null;
		int counter = 0;
		try {
			conn = getConnection();
			pstmtGetWorkStepPrimaryKeyListByStatus = conn.prepareStatement(mainClause.toString());
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause.toString(), new Object[0]);
			}

			// counter names the next placeholder: 1 for the state, then 2 for the instance id when
			// only one instance is queried.
			counter++;
			pstmtGetWorkStepPrimaryKeyListByStatus.setInt(counter, state);
			if (!isAllPI) {
				counter++;
				pstmtGetWorkStepPrimaryKeyListByStatus.setLong(counter, piid);
			}
			rset = pstmtGetWorkStepPrimaryKeyListByStatus.executeQuery();
			while (rset.next()) {
				primaryKey = new WorkStepInstancePK(rset.getLong(1), rset.getLong(2));
				tmp.addElement(primaryKey);
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rset, pstmtGetWorkStepPrimaryKeyListByStatus, conn);
		}
		// Each element is a WorkStepInstancePK built from column 1 (process instance id) and
		// column 2 (work step id).
		return tmp;
	}

	/**
	 * Gets PK List Ordered By StartTime.
	 * 
	 * @param state
	 *            status
	 * @param wsTypes
	 *            step types
	 * @return collection of primary keys
	 */
	public static Collection getPKListOrderedByStartTime(int state, int[] wsTypes) {
		// Reuses the base text of the status-based key list but never adds a process instance
		// condition. It covers every instance, and the state is the only bound value.
		final StringBuffer mainClause = new StringBuffer(getWorkStepPrimaryKeyListByStatus);

		if (wsTypes != null && wsTypes.length > 0) {
			mainClause.append(AND);
			mainClause.append(BLControl.dbconsts.col.TYPE);
			mainClause.append(getSQLCondition(wsTypes));
		}

		// Oldest start time first. On DB2 a read-uncommitted hint is added after the ORDER BY.
		mainClause.append(" ORDER BY ").append(BLControl.dbconsts.col.STARTTIME);

		if (ServiceLocator.self().isDB2()) {
			addReadUncommittedHint(mainClause);
		}

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		final Vector pkList = new Vector();
		WorkStepInstancePK primaryKey = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(mainClause.toString());
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause.toString(), new Object[0]);
			}

			pstmt.setInt(1, state);

			rset = pstmt.executeQuery();
			while (rset.next()) {
				primaryKey = new WorkStepInstancePK(rset.getLong(1), rset.getLong(2));
				pkList.addElement(primaryKey);
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rset, pstmt, conn);
		}
		return pkList;
	}

	/**
	 * Gets PrimaryKey List For Restart External Service.
	 * 
	 * @return collection
	 */
	public static Vector getPKListForRestartExternalService() {
		// The SQL has no placeholders. Every condition is fixed when
		// initSqlStatementGetPKListForRestartExternalService builds it, and only the DB2 hint is
		// added here.
		final StringBuffer mainClause = new StringBuffer(getPKListForRestartExternalService);
		if (ServiceLocator.self().isDB2()) {
			addReadUncommittedHint(mainClause);
		}

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		final Vector pkList = new Vector();
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(mainClause.toString());
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause.toString(), new Object[0]);
			}

			rset = pstmt.executeQuery();
			while (rset.next()) {
				// Each element is a long[4] of process instance id, work step id, status and type,
				// with the two int columns widened to long. The elements are read by position.
				long[] wsDetails = { rset.getLong(1), rset.getLong(2), rset.getInt(3), rset.getInt(4)};
				pkList.add(wsDetails);
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rset, pstmt, conn);
		}
		return pkList;
	}

	/**
	 * Gets WorkStepInstance List.
	 * 
	 * @param ptIDs
	 *            process template ids
	 * @param piIDs
	 *            process instance ids
	 * @param status
	 *            states
	 * @param creator
	 *            creator
	 * @param readOnly
	 *            flag
	 * @return vector
	 */
	public static Vector getWorkStepInstanceList(long[] ptIDs, long[] piIDs, int[] status,
			String creator, boolean readOnly) {
		// Delegates with no type filter and without ordering by process instance id.
		return getWorkStepInstanceList(ptIDs, piIDs, status, null, creator, readOnly, false);
	}

	/**
	 * Gets WorkStepInstance List.
	 * 
	 * @param ptIDs
	 *            process template ids
	 * @param piIDs
	 *            process instance ids
	 * @param status
	 *            states
	 * @param type
	 *            step types
	 * @param creator
	 *            creator
	 * @param readOnly
	 *            flag
	 * @return vector
	 */
	public static Vector getWorkStepInstanceList(long[] ptIDs, long[] piIDs, int[] status,
			int[] type, String creator, boolean readOnly) {
		// Same filters plus step types, still not ordered by process instance id.
		return getWorkStepInstanceList(ptIDs, piIDs, status, type, creator, readOnly, false);
	}

	/**
	 * Gets WorkStepInstance List.
	 * 
	 * @param ptIDs
	 *            process template ids
	 * @param piIDs
	 *            process instance ids
	 * @param status
	 *            states
	 * @param type
	 *            step types
	 * @param creator
	 *            creator
	 * @param readOnly
	 *            flag
	 * @param orderByPiid
	 *            flag
	 * @return vector
	 */
	public static Vector getWorkStepInstanceList(long[] ptIDs, long[] piIDs, int[] status,
			int[] type, String creator, boolean readOnly, boolean orderByPiid) {
		// Inline activities are included by default.
		return getWorkStepInstanceList(ptIDs, piIDs, status, type, creator, readOnly, orderByPiid,
				true);
	}

	/**
	 * Gets WorkStepInstance List by applying all the filters.
	 * 
	 * @param ptIDs
	 *            process template ids
	 * @param piIDs
	 *            process instance ids
	 * @param status
	 *            states
	 * @param type
	 *            step types
	 * @param creator
	 *            creator
	 * @param readOnly
	 *            flag
	 * @param orderByPiid
	 *            flag
	 * @param inlcudeInlineActivities
	 *            flag
	 * @return vector
	 */
	public static Vector getWorkStepInstanceList(long[] ptIDs, long[] piIDs, int[] status,
			int[] type, String creator, boolean readOnly, boolean orderByPiid,
			boolean inlcudeInlineActivities) {
		final Vector wsiList = new Vector();
		// ix serves as the loop index for each IN list and later as the position in
		// CLIENT_ATTR_LIST while a row is mapped.
		int ix = 0;
		// hasCondition records whether a condition is already in the where clause, so each later
		// one is prefixed with AND.
		boolean hasCondition = false;
		final StringBuffer mainClause = new StringBuffer(getWorkStepInstanceList);
		final StringBuffer whereClause = new StringBuffer(" WHERE ");

		// A single id is bound through a placeholder, while several ids are written into the text
		// as an IN list. ptIDs {3} gives 'wsi.<template column> = ? ', and ptIDs {3, 4} gives
		// 'wsi.<template column> IN (3, 4) '.
		if (ptIDs != null && ptIDs.length > 0) {
			whereClause.append(PREFIX_WSI);
			whereClause.append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID);
			if (ptIDs.length == 1) {
				whereClause.append(SPACE_EQUALS_QUESTION_SPACE);
			} else {
				whereClause.append(" IN (");
				for (ix = 0; ix < ptIDs.length; ix++) {
					whereClause.append(String.valueOf(ptIDs[ix]));
					if (ix < ptIDs.length - 1) {
						whereClause.append(COMMA_SPACE);
					} else {
						whereClause.append(") ");
					}
				}
			}
			hasCondition = true;
		}
		// Process instance ids are used only when no template id filter was written. With both
		// arrays filled, piIDs is ignored in the SQL and, further down, in the binding.
		if (!hasCondition && piIDs != null && piIDs.length > 0) {
			whereClause.append(PREFIX_WSI);
			whereClause.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
			if (piIDs.length == 1) {
				whereClause.append(SPACE_EQUALS_QUESTION_SPACE);
			} else {
				whereClause.append(" IN (");
				for (ix = 0; ix < piIDs.length; ix++) {
					whereClause.append(String.valueOf(piIDs[ix]));
					if (ix < piIDs.length - 1) {
						whereClause.append(COMMA_SPACE);
					} else {
						whereClause.append(") ");
					}
				}
			}
			hasCondition = true;
		}
		// Status follows the same single-placeholder or inline IN-list pattern, joined to earlier
		// conditions with AND.
		if (status != null && status.length > 0) {
			if (hasCondition) {
				whereClause.append(AND);
			}
			whereClause.append(PREFIX_WSI);
			whereClause.append(BLControl.dbconsts.col.STATUS);
			if (status.length == 1) {
				whereClause.append(SPACE_EQUALS_QUESTION_SPACE);
			} else {
				whereClause.append(" IN (");
				for (ix = 0; ix < status.length; ix++) {
					whereClause.append(String.valueOf(status[ix]));
					if (ix < status.length - 1) {
						whereClause.append(COMMA_SPACE);
					} else {
						whereClause.append(") ");
					}
				}
			}
			hasCondition = true;
		}
		// Types follow the same pattern, so binding below must test for exactly one element to
		// know whether a placeholder exists.
		if (type != null && type.length > 0) {
			if (hasCondition) {
				whereClause.append(AND);
			}
			whereClause.append(PREFIX_WSI);
			whereClause.append(BLControl.dbconsts.col.TYPE);
			if (type.length == 1) {
				whereClause.append(SPACE_EQUALS_QUESTION_SPACE);
			} else {
				whereClause.append(" IN (");
				for (ix = 0; ix < type.length; ix++) {
					whereClause.append(String.valueOf(type[ix]));
					if (ix < type.length - 1) {
						whereClause.append(COMMA_SPACE);
					} else {
						whereClause.append(") ");
					}
				}
			}
			hasCondition = true;
		}
		// The creator condition reads the pi alias. When user names are not case sensitive, both
		// the column and the bound value are lower-cased, so 'ABC' and 'abc' match.
		if (creator != null) {
			if (hasCondition) {
				whereClause.append(AND);
			}
			if (BLUtil.isUserManagerCaseSensitive()) {
				whereClause.append(PREFIX_PI);
				whereClause.append(BLControl.dbconsts.col.CREATOR);
				whereClause.append(SPACE_EQUALS_QUESTION_SPACE);
			} else {
				whereClause.append("lower(");
				whereClause.append(PREFIX_PI);
				whereClause.append(BLControl.dbconsts.col.CREATOR);
				whereClause.append(") = ? ");
			}
			hasCondition = true;
		}

		// A trailing AND is needed after any filter, because the inline-block test or the join
		// condition always follows.
		if (hasCondition) {
			whereClause.append(AND);
		}
		// Excluding inline activities keeps only rows whose inline block name is null.
		if (!inlcudeInlineActivities) {
			whereClause.append(BLControl.dbconsts.col.INLINEBLOCK_NAME).append(" IS NULL AND ");
		}
		// The join to the process instance table is always the last condition. With no filters at
		// all, the where clause is just the join, possibly preceded by the inline-block test.
		whereClause.append(joinWhereClause);

		mainClause.append(whereClause.toString());
		if (orderByPiid) {
			// With orderByPiid set, rows are sorted by pi's process instance id through
			// ORDER_BY_CLAUSE.
			mainClause.append(ORDER_BY_CLAUSE);
		}

		Connection conn = null;
		PreparedStatement pstmtGetWorkStepInstanceList = null;
		ResultSet rs = null;
		try {
			// The readOnly flag is passed to getConnection.
			conn = getConnection(readOnly);
			
			pstmtGetWorkStepInstanceList = conn.prepareStatement(mainClause.toString());
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause.toString(), new Object[0]);
			}
			// Values are bound in the same order and under the same conditions under which the
			// placeholders were appended. Only single-element arrays had placeholders, and piIDs
			// only when ptIDs was null or empty.
			int i = 1;
			if (ptIDs != null && ptIDs.length == 1) {
				pstmtGetWorkStepInstanceList.setLong(i++, ptIDs[0]);
			}
			if ((ptIDs == null || ptIDs.length == 0) && piIDs != null && piIDs.length == 1) {
				pstmtGetWorkStepInstanceList.setLong(i++, piIDs[0]);
			}
			if (status != null && status.length == 1) {
				pstmtGetWorkStepInstanceList.setInt(i++, status[0]);
			}
			if (type != null && type.length == 1) {
				pstmtGetWorkStepInstanceList.setInt(i++, type[0]);
			}
			if (creator != null) {
				if (BLUtil.isUserManagerCaseSensitive()) {
					// The creator is always the last placeholder, so i is not advanced afterwards.
					pstmtGetWorkStepInstanceList.setString(i, creator);
				} else {
					pstmtGetWorkStepInstanceList.setString(i, creator.toLowerCase());
				}
			}

			rs = pstmtGetWorkStepInstanceList.executeQuery();
			while (rs.next()) {
				final HashMap attrs = new HashMap();
				ix = 0;
				// Row columns 1 to 24 map to the CLIENT_ATTR_LIST entries in order. The first 21
				// follow CLIENT_ATTR_TABLELIST, and 22 to 24 are the three process instance
				// columns appended in initSqlStatementGetWorkStepInstanceList.
				attrs.put(CLIENT_ATTR_LIST[ix++], Long.valueOf(rs.getLong(1)));
				attrs.put(CLIENT_ATTR_LIST[ix++], Long.valueOf(rs.getLong(2)));
				attrs.put(CLIENT_ATTR_LIST[ix++], Long.valueOf(rs.getLong(3)));
				attrs.put(CLIENT_ATTR_LIST[ix++], Integer.valueOf(rs.getInt(4)));
				attrs.put(CLIENT_ATTR_LIST[ix++], Integer.valueOf(rs.getInt(5)));
				attrs.put(CLIENT_ATTR_LIST[ix++], Integer.valueOf(rs.getInt(6)));
				attrs.put(CLIENT_ATTR_LIST[ix++], rs.getString(7));
				attrs.put(CLIENT_ATTR_LIST[ix++], rs.getString(8));
				attrs.put(CLIENT_ATTR_LIST[ix++], rs.getString(9));
				attrs.put(CLIENT_ATTR_LIST[ix++], rs.getString(10));
				attrs.put(CLIENT_ATTR_LIST[ix++], getDateValue(rs, 11));
				attrs.put(CLIENT_ATTR_LIST[ix++], getDateValue(rs, 12));
				attrs.put(CLIENT_ATTR_LIST[ix++], getDateValue(rs, 13));
				attrs.put(CLIENT_ATTR_LIST[ix++], Integer.valueOf(rs.getInt(14)));
				attrs.put(CLIENT_ATTR_LIST[ix++], rs.getString(15));
				attrs.put(CLIENT_ATTR_LIST[ix++], Integer.valueOf(rs.getInt(16)));
				attrs.put(CLIENT_ATTR_LIST[ix++], Long.valueOf(rs.getLong(17)));
				attrs.put(CLIENT_ATTR_LIST[ix++], rs.getString(18));
				attrs.put(CLIENT_ATTR_LIST[ix++], rs.getString(19));
				attrs.put(CLIENT_ATTR_LIST[ix++], rs.getString(20));
				// The monitor flag becomes a Boolean that is true only for 1.
				attrs.put(CLIENT_ATTR_LIST[ix++], rs.getInt(21) == 1);
				// Process Instance Name
				attrs.put(CLIENT_ATTR_LIST[ix++], rs.getString(22));
				// Parent ID
				attrs.put(CLIENT_ATTR_LIST[ix++], Long.valueOf(rs.getLong(23)));
				// isCallBackCaller
				attrs.put(CLIENT_ATTR_LIST[ix++], Integer.valueOf(rs.getInt(24)));
				// Each row becomes its own HashMap, so the returned Vector holds one map per step
				// instance.
				wsiList.addElement(attrs);
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rs, pstmtGetWorkStepInstanceList, conn);
		}
		return wsiList;
	}

	/**
	 * Gets WorkStep State.
	 * 
	 * @param piid
	 *            id
	 * @param wsid
	 *            step id
	 * @return state
	 */
	public static int getWorkstepState(long piid, long wsid) {
		Connection conn = null;
		PreparedStatement pstmtGetWorkstepState = null;
		ResultSet rset = null;
		// -1 is returned when no row matches.
		int state = -1;
		try {
			conn = getConnection();
			pstmtGetWorkstepState = conn.prepareStatement(getWorkstepState);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", getWorkstepState, new Object[0]);
			}
			pstmtGetWorkstepState.setLong(1, piid);
			pstmtGetWorkstepState.setLong(2, wsid);

			rset = pstmtGetWorkstepState.executeQuery();

			// If several rows match, the status of the last one wins.
			while (rset.next()) {
				state = rset.getInt(1);
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rset, pstmtGetWorkstepState, conn);
		}
		return state;
	}

	/**
	 * Gets WorkStep State.
	 * 
	 * @param piid
	 *            id
	 * @param wsid
	 *            step id
	 * @param loopCounter
	 *            counter
	 * @return state
	 */
	public static int getWorkstepState(long piid, long wsid, int loopCounter) {
		Connection conn = null;
		PreparedStatement pstmtGetWorkstepState = null;
		ResultSet rset = null;
		int state = -1;
		try {
			conn = getConnection();
			// Uses the loop-counter query, whose third placeholder is the loop counter bound
			// below.
			pstmtGetWorkstepState = conn.prepareStatement(getWorkstepStateByLoopCounter);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", getWorkstepState, new Object[0]);
			}
			pstmtGetWorkstepState.setLong(1, piid);
			pstmtGetWorkstepState.setLong(2, wsid);
			pstmtGetWorkstepState.setInt(3, loopCounter);

			rset = pstmtGetWorkstepState.executeQuery();

			while (rset.next()) {
				state = rset.getInt(1);
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rset, pstmtGetWorkstepState, conn);
		}
		return state;
	}

	/**
	 * Finds By ProcessInstance.
	 * 
	 * @param piid
	 *            id
	 * @param state
	 *            status
	 * @return vector of maps
	 */
	public static Vector findByProcessInstance(long piid, int state) {
		String sql = findByProcessInstance;
		// suspended steps are limited to those not suspended by compensation
		if (state == 16) {
			// The compensation-flag condition becomes placeholder 3, after the instance id and the
			// state.
			final StringBuffer sb = new StringBuffer(sql);
			sb.append(" and ");
			sb.append(BLControl.dbconsts.col.ISSUSPENDEDBYCOMP);
			sb.append(SPACE_EQUALS_QUESTION_SPACE);
			sql = sb.toString();
		}

		Connection conn = null;
		PreparedStatement pstmtFindByProcessInstance = null;
		ResultSet rset = null;
		final Vector tmp = new Vector();

		try {
			conn = getConnection();
			pstmtFindByProcessInstance = conn.prepareStatement(sql);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", sql, new Object[0]);
			}
			pstmtFindByProcessInstance.setLong(1, piid);
			pstmtFindByProcessInstance.setInt(2, state);
			if (state == 16) {
				pstmtFindByProcessInstance.setInt(3, 0);
			}
			rset = pstmtFindByProcessInstance.executeQuery();

			HashMap attrs = null;
			while (rset.next()) {
				attrs = new HashMap();
				// Each result map holds just the work step id as a Long and the step type as an
				// Integer.
				attrs.put(BLControl.consts.WORKSTEPID, Long.valueOf(rset.getLong(1)));
				attrs.put(BLControl.consts.TYPE, Integer.valueOf(rset.getInt(2)));
				tmp.addElement(attrs);
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rset, pstmtFindByProcessInstance, conn);
		}
		return tmp;
	}

	/**
	 * Finds Status By ProcessInstance.
	 * 
	 * @param piid
	 *            id
	 * @return map
	 */
	public static HashMap findStatusByProcessInstance(long piid) {
		final String sql = findStatusByProcessInstance;
		Connection conn = null;
		PreparedStatement pstmtFindStatusByProcessInstance = null;
		ResultSet rset = null;
		final HashMap tmp = new HashMap();
		try {
			conn = getConnection();
			pstmtFindStatusByProcessInstance = conn.prepareStatement(sql);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", sql, new Object[0]);
			}
			pstmtFindStatusByProcessInstance.setLong(1, piid);
			rset = pstmtFindStatusByProcessInstance.executeQuery();
			while (rset.next()) {
				// Keyed by step name. If two rows share a name, the later row's status text
				// replaces the earlier one.
				String wsName = new String(rset.getString(1));
				// The numeric status indexes the wfStates array. A value outside its range throws
				// ArrayIndexOutOfBoundsException, which the catch below passes to handle.
				String status = BLControl.consts.wfStates[rset.getInt(2)];
				tmp.put(wsName, status);
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rset, pstmtFindStatusByProcessInstance, conn);
		}
		return tmp;
	}

	/**
	 * Gets WorkStepInstance List.
	 * 
	 * @param ptid
	 *            process template id
	 * @param piid
	 *            process instance id
	 * @param wsidList
	 *            step ids
	 * @return vector
	 */
	public static Vector getWorkStepInstanceList(long ptid, long piid, List wsidList) {
		// pstmtList collects the values to bind, in the exact order their placeholders are
		// appended. setPrepStmtValues binds them later in that order.
		final Vector pstmtList = new Vector();
		final StringBuffer sb = new StringBuffer(getMilestoneWSIList);
		sb.append(" WHERE ");
		sb.append(BLControl.dbconsts.tabalias.BLWSI);
		sb.append(PERIOD);
		sb.append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID);
		sb.append(SPACE_EQUALS_QUESTION_SPACE).append(AND);
		// The template id is always the first condition and the first bound value.
		pstmtList.add(Long.valueOf(ptid));

		// -1 for piid means no process instance filter.
		if (piid != -1) {
			sb.append(BLControl.dbconsts.tabalias.BLPI);
			sb.append(PERIOD);
			sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
			sb.append(SPACE_EQUALS_QUESTION_SPACE).append(AND);
			pstmtList.add(Long.valueOf(piid));
		}

		// The work step id condition comes from appendParamToSQLCondition over wsidList. All its
		// ids are added to pstmtList after the template and instance ids, matching their place in
		// the text.
		if (wsidList != null && !wsidList.isEmpty()) {
			sb.append(BLControl.dbconsts.tabalias.BLWSI);
			sb.append(PERIOD);
			sb.append(BLControl.dbconsts.col.WORKSTEP_ID);
			appendParamToSQLCondition(sb, wsidList, null);
			pstmtList.addAll(wsidList);
			sb.append(AND);
		}

		// Status 21 and the join between the two aliases are fixed text, not placeholders.
		sb.append(BLControl.dbconsts.tabalias.BLWSI);
		sb.append(PERIOD);
		sb.append(BLControl.dbconsts.col.STATUS).append(EQUALS).append(21)
				.append(AND);
		sb.append(BLControl.dbconsts.tabalias.BLWSI);
		sb.append(PERIOD);
		sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(EQUALS);
		sb.append(BLControl.dbconsts.tabalias.BLPI);
		sb.append(PERIOD);
		sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);

		// Rows are grouped by process instance id, and within one instance the most recently ended
		// step comes first.
		sb.append(" ORDER BY ");
		sb.append(BLControl.dbconsts.tabalias.BLPI);
		sb.append(PERIOD);
		sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" ASC, ");
		sb.append(BLControl.dbconsts.tabalias.BLWSI);
		sb.append(PERIOD);
		sb.append(BLControl.dbconsts.col.ENDTIME);
		sb.append(" DESC");

		Connection conn = null;
		PreparedStatement pstmtGetMilestoneWSIList = null;
		ResultSet rs = null;
		final Vector wsiList = new Vector();
		try {
			conn = getConnection();
			pstmtGetMilestoneWSIList = conn.prepareStatement(sb.toString());
			setPrepStmtValues(pstmtGetMilestoneWSIList, pstmtList);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", sb.toString(), new Object[0]);
			}

			rs = pstmtGetMilestoneWSIList.executeQuery();
			while (rs.next()) {
				HashMap attrs = new HashMap();
				// Only 23 columns are selected here, so the last CLIENT_ATTR_LIST entry,
				// ISCALLBACKCALLER, never appears in these maps.
				attrs.put(CLIENT_ATTR_LIST[0], Long.valueOf(rs.getLong(1)));
				attrs.put(CLIENT_ATTR_LIST[1], Long.valueOf(rs.getLong(2)));
				attrs.put(CLIENT_ATTR_LIST[2], Long.valueOf(rs.getLong(3)));
				attrs.put(CLIENT_ATTR_LIST[3], Integer.valueOf(rs.getInt(4)));
				attrs.put(CLIENT_ATTR_LIST[4], Integer.valueOf(rs.getInt(5)));
				attrs.put(CLIENT_ATTR_LIST[5], Integer.valueOf(rs.getInt(6)));
				attrs.put(CLIENT_ATTR_LIST[6], rs.getString(7));
				attrs.put(CLIENT_ATTR_LIST[7], rs.getString(8));
				attrs.put(CLIENT_ATTR_LIST[8], rs.getString(9));
				attrs.put(CLIENT_ATTR_LIST[9], rs.getString(10));
				attrs.put(CLIENT_ATTR_LIST[10], getDateValue(rs, 11));
				attrs.put(CLIENT_ATTR_LIST[11], getDateValue(rs, 12));
				attrs.put(CLIENT_ATTR_LIST[12], getDateValue(rs, 13));
				attrs.put(CLIENT_ATTR_LIST[13], Integer.valueOf(rs.getInt(14)));
				attrs.put(CLIENT_ATTR_LIST[14], rs.getString(15));
				attrs.put(CLIENT_ATTR_LIST[15], Integer.valueOf(rs.getInt(16)));
				attrs.put(CLIENT_ATTR_LIST[16], Long.valueOf(rs.getLong(17)));
				attrs.put(CLIENT_ATTR_LIST[17], rs.getString(18));
				attrs.put(CLIENT_ATTR_LIST[18], rs.getString(19));
				attrs.put(CLIENT_ATTR_LIST[19], rs.getString(20));
				attrs.put(CLIENT_ATTR_LIST[20], rs.getInt(21) == 1);
				// Process Instance Name
				attrs.put(CLIENT_ATTR_LIST[21], rs.getString(22));
				// Parent ID
				attrs.put(CLIENT_ATTR_LIST[22], Long.valueOf(rs.getLong(23)));
				wsiList.addElement(attrs);
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rs, pstmtGetMilestoneWSIList, conn);
		}
		return wsiList;
	}

	/**
	 * Initializes SQL statements.
	 */
	public static synchronized void initSQLStatements() {

		// Because the method is synchronized, two concurrent calls run one after the other. Each
		// builder writes its own field from constants and hint helpers.
		initSqlStatementCreateWorkStepInstance();

		initSqlStatementLoadWorkStepInstance();

		initSqlStatementFindNoWhere();

		initSqlStatementFindByPrimaryKey();

		initSqlStatementRemoveWorkStepInstance();

		initSqlStatementGetDataSlotCopies();

		initSqlStatementGetWorkStepNameListByStatus();

		initSqlStatementGetWorkStepPrimaryKeyListByStatus();

		initSqlStatementGetPKListForRestartExternalService();

		initSqlStatementGetWorkStepInstanceList();

		initSqlStatementGetMilestoneWSIList();

		initSqlStatementJoinWhereClause();

		initSqlStatementFindByProcessInstance();

		initSqlStatementFindStatusByProcessInstance();

		initSqlStatementCreateDynamicProcessWorkStepInstance();

		initSqlStatementRemoveByProcessInstance();

		initSqlStatementGetWorkStepNameListByProcessInstance();

		initSqlStatementGetWorkstepState();

		initSqlStatementGetWorkstepStateByLoopCounter();

		initSqlStatementGetCount();

		initSqlStatementGetExpectArrivals();

		initSqlStatementGetLoopCounterAndStatus();

		// Printing runs last, after every field it prints has been built.
		printSQLStatements();
	}

	private static void initSqlStatementCreateWorkStepInstance() {
		final StringBuffer tmpBuffer = new StringBuffer();
		tmpBuffer.append(INSERT_INTO).append(BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE);
		// The row-lock hint goes right after the table name, before the column list.
		addRowlockHint(tmpBuffer);
		// The hinted prefix is copied into a StringBuilder for the rest of the text.
		StringBuilder stringBuilder = new StringBuilder(tmpBuffer);
		stringBuilder.append(OPEN_PARENTHESIS);
		for (int ix = 0; ix < CREATE_TABLELIST.length; ix++) {
			stringBuilder.append(CREATE_TABLELIST[ix]);
			if (ix != CREATE_TABLELIST.length - 1) {
				stringBuilder.append(COMMA_SPACE);
			}
		}
		stringBuilder.append(VALUES);
		// One placeholder per column, 14 in all, matching the indexes create binds from
		// CREATE_LIST.
		for (int ix = 0; ix < CREATE_TABLELIST.length; ix++) {
			stringBuilder.append(QUESTION_MARK);
			if (ix != CREATE_TABLELIST.length - 1) {
				stringBuilder.append(COMMA_SPACE);
			}
		}
		stringBuilder.append(CLOSE_PARENTHESIS);
		createWorkStepInstance = stringBuilder.toString();
	}

	private static void initSqlStatementLoadWorkStepInstance() {
		final StringBuffer stringBuilder = new StringBuffer(INITIAL_CAPACITY_380);
		stringBuilder.append(SELECT);
		for (int ix = 0; ix < LOAD_TABLELIST.length; ix++) {
			stringBuilder.append(LOAD_TABLELIST[ix]);
			if (ix != LOAD_TABLELIST.length - 1) {
				stringBuilder.append(COMMA_SPACE);
			}
		}

		stringBuilder.append(FROM).append(BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE);
		// A no-lock hint follows the table name, and a read-uncommitted hint ends the statement
		// after the where clause.
		addNolockHint(stringBuilder);
		stringBuilder.append(WHERE).append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(
				QUESTION_AND).append(BLControl.dbconsts.col.WORKSTEP_ID).append(SPACE_EQUALS_QUESTION);
		addReadUncommittedHint(stringBuilder);
		loadWorkStepInstance = stringBuilder.toString();
	}

	private static void initSqlStatementFindNoWhere() {
		// ends with the where keyword; callers append the condition
		findNoWhere = new StringBuilder(SELECT).append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID)
				.append(COMMA_SPACE).append(BLControl.dbconsts.col.WORKSTEP_ID).append(FROM).append(
						BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(WHERE).toString();
	}

	private static void initSqlStatementFindByPrimaryKey() {
		// Selects only the process instance id, since findByPrimaryKey and isExist only test
		// whether a row comes back.
		findByPrimaryKey = new StringBuilder(SELECT).append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(
				FROM).append(BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(WHERE).append(
				BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(EQUALS_QUESTION_AND).append(
				BLControl.dbconsts.col.WORKSTEP_ID).append(SPACE_EQUALS_QUESTION).toString();
	}

	private static void initSqlStatementRemoveWorkStepInstance() {
		removeWorkStepInstance = new StringBuilder(DELETE_FROM).append(
				BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(WHERE).append(
				BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(EQUALS_QUESTION_AND).append(
				BLControl.dbconsts.col.WORKSTEP_ID).append(SPACE_EQUALS_QUESTION).toString();
	}

	private static void initSqlStatementGetDataSlotCopies() {
		getDataSlotCopies = new StringBuilder(SELECT).append(
				BLControl.dbconsts.col.DATASLOTCOPIES).append(FROM).append(
				BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(WHERE).append(
				BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(EQUALS_QUESTION_AND).append(
				BLControl.dbconsts.col.WORKSTEP_ID).append(SPACE_EQUALS_QUESTION).toString();
	}

	private static void initSqlStatementGetWorkStepNameListByStatus() {
		getWorkStepNameListByStatus = new StringBuilder(SELECT).append(
				BLControl.dbconsts.col.WORKSTEP_NAME).append(FROM).append(
				BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(WHERE).append(
				BLControl.dbconsts.col.STATUS).append(SPACE_EQUALS_QUESTION_SPACE).toString();
	}

	private static void initSqlStatementGetWorkStepPrimaryKeyListByStatus() {
		final StringBuffer stringBuffer = new StringBuffer(INITIAL_CAPACITY_90);
		stringBuffer.append(SELECT).append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(
				COMMA_SPACE).append(BLControl.dbconsts.col.WORKSTEP_ID).append(FROM).append(
				BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE);
		// The read-past hint sits between the table name and the where clause.
		// addReadPastHintOpenEdge appends its own part at the very end.
		addReadpastHint(stringBuffer);
		stringBuffer.append(WHERE).append(BLControl.dbconsts.col.STATUS)
				.append(SPACE_EQUALS_QUESTION_SPACE);
		SBMDatabase.addReadPastHintOpenEdge(stringBuffer);
		getWorkStepPrimaryKeyListByStatus = stringBuffer.toString();
	}

	/**
	 * Builds the query listing the steps to restart for the external service.
	 */
	private static void initSqlStatementGetPKListForRestartExternalService() {
		final StringBuffer stringBuffer = new StringBuffer(INITIAL_CAPACITY_90);
		// Selects process instance id, work step id, status and type through the BLWSI alias, in
		// the order the restart method reads them.
		stringBuffer.append(" SELECT ").append(BLControl.dbconsts.tabalias.BLWSI).append(PERIOD).append(
				BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(COMMA_SPACE).append(
				BLControl.dbconsts.tabalias.BLWSI).append(PERIOD).append(BLControl.dbconsts.col.WORKSTEP_ID)
				.append(COMMA_SPACE).append(BLControl.dbconsts.tabalias.BLWSI).append(PERIOD).append(
						BLControl.dbconsts.col.STATUS).append(COMMA_SPACE).append(
						BLControl.dbconsts.tabalias.BLWSI).append(PERIOD).append(BLControl.dbconsts.col.TYPE)
				.append(" FROM ").append(BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE)
				.append(" ").append(BLControl.dbconsts.tabalias.BLWSI);
		addReadpastHint(stringBuffer);
		// The condition reads ((status 18 and type in 110, 107, 109) or (status 60 and type not in
		// 110)) and monitor step 0, ordered by start time ascending.
		stringBuffer.append(" WHERE ").append(DOUBLE_OPEN_PARENTHESIS).append(BLControl.dbconsts.col.STATUS).append(
				EQUALS).append(18).append(AND).append(
				BLControl.dbconsts.col.TYPE).append(" IN ").append(OPEN_PARENTHESIS).append(
				110).append(COMMA_SPACE).append(
				107).append(COMMA_SPACE).append(
				109).append(DOUBLE_CLOSE_PARENTHESIS_OR).append(
				BLControl.dbconsts.col.STATUS).append(EQUALS).append(
				60).append(AND).append(
				BLControl.dbconsts.col.TYPE).append(NOT_IN).append(
				110).append(TRIPLE_CLOSE_PARENTHESIS).append(AND).append(
				BLControl.dbconsts.col.MONITOR_STEP).append(EQUALS_ZERO).append(" ORDER BY ").append(
				BLControl.dbconsts.col.STARTTIME).append(ASCENDING);
		SBMDatabase.addReadPastHintOpenEdge(stringBuffer);
		getPKListForRestartExternalService = stringBuffer.toString();
	}

	private static void initSqlStatementGetWorkStepInstanceList() {
		final StringBuilder stringBuilder = new StringBuilder(INITIAL_CAPACITY_200);
		stringBuilder.append(SELECT);
		for (int ix = 0; ix < CLIENT_ATTR_TABLELIST.length; ix++) {
			// Only the creator column is read from the process instance table; every other listed
			// column comes from the step table.
			if (CLIENT_ATTR_TABLELIST[ix].equals(BLControl.dbconsts.col.CREATOR)) {
				stringBuilder.append(PREFIX_PI);
			} else {
				stringBuilder.append(PREFIX_WSI);
			}
			stringBuilder.append(CLIENT_ATTR_TABLELIST[ix]);
			if (ix != CLIENT_ATTR_TABLELIST.length - 1) {
				stringBuilder.append(COMMA_SPACE);
			}
		}
		// ProcessInstance Name
		stringBuilder.append(COMMA_PI).append(BLControl.dbconsts.col.PROCESS_INSTANCE_NAME).append(
				COMMA_PI).append(BLControl.dbconsts.col.PARENTID).append(COMMA_PI).append(
				BLControl.dbconsts.col.ISCALLBACKCALLER).append(FROM).append(
				BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(WSI_COMMA).append(
				BLControl.dbconsts.tab.T_BIZLOGIC_PROCESSINSTANCE).append(PI_VALUE);
		// The from clause names both tables with the aliases wsi and pi but has no join. The join
		// comes from joinWhereClause at query time.
		getWorkStepInstanceList = stringBuilder.toString();
	}

	private static void initSqlStatementGetMilestoneWSIList() {
		final StringBuilder stringBuilder = new StringBuilder(INITIAL_CAPACITY_200);
		stringBuilder.append(" SELECT ");
		for (int ix = 0; ix < CLIENT_ATTR_TABLELIST.length; ix++) {
			// Same column choice as the list query, but with the tabalias constants. Only process
			// instance name and parent id are appended, giving 23 columns.
			if (!CLIENT_ATTR_TABLELIST[ix].equals(BLControl.dbconsts.col.CREATOR)) {
				stringBuilder.append(BLControl.dbconsts.tabalias.BLWSI).append(PERIOD);
			} else {
				stringBuilder.append(BLControl.dbconsts.tabalias.BLPI).append(PERIOD);
			}
			stringBuilder.append(CLIENT_ATTR_TABLELIST[ix]);
			if (ix != CLIENT_ATTR_TABLELIST.length - 1) {
				stringBuilder.append(COMMA_SPACE);
			}
		}
		// ProcessInstance Name
		stringBuilder.append(COMMA_SPACE).append(BLControl.dbconsts.tabalias.BLPI).append(PERIOD)
				.append(BLControl.dbconsts.col.PROCESS_INSTANCE_NAME).append(COMMA_SPACE).append(
						BLControl.dbconsts.tabalias.BLPI).append(PERIOD).append(
						BLControl.dbconsts.col.PARENTID).append(" FROM ").append(
						BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(" ").append(
						BLControl.dbconsts.tabalias.BLWSI).append(COMMA_SPACE).append(
						BLControl.dbconsts.tab.T_BIZLOGIC_PROCESSINSTANCE).append(" ").append(
						BLControl.dbconsts.tabalias.BLPI);
		getMilestoneWSIList = stringBuilder.toString();
	}

	private static void initSqlStatementJoinWhereClause() {
		joinWhereClause = SPACE_PREFIX_WSI + BLControl.dbconsts.col.PROCESS_INSTANCE_ID
				+ EQUALS_PREFIX_PI + BLControl.dbconsts.col.PROCESS_INSTANCE_ID;
	}

	private static void initSqlStatementFindByProcessInstance() {
		// The base text ends with the status placeholder, which lets findByProcessInstance append
		// the compensation-flag condition as placeholder 3.
		findByProcessInstance = new StringBuilder(SELECT).append(BLControl.dbconsts.col.WORKSTEP_ID)
				.append(COMMA_SPACE).append(BLControl.dbconsts.col.TYPE).append(FROM).append(
						BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(WHERE).append(
						BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(QUESTION_SMALL_AND).append(
						BLControl.dbconsts.col.STATUS).append(SPACE_EQUALS_QUESTION_SPACE).toString();
	}

	private static void initSqlStatementFindStatusByProcessInstance() {
		findStatusByProcessInstance = new StringBuilder(SELECT).append(
				BLControl.dbconsts.col.WORKSTEP_NAME).append(COMMA_SPACE).append(
				BLControl.dbconsts.col.STATUS).append(FROM).append(
				BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(WHERE).append(
				BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(SPACE_EQUALS_QUESTION)
				.toString();
	}

	private static void initSqlStatementCreateDynamicProcessWorkStepInstance() {
		final StringBuffer tmpBuffer = new StringBuffer();
		tmpBuffer.append(INSERT_INTO).append(BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE);
		addRowlockHint(tmpBuffer);
		StringBuilder stringBuilder = new StringBuilder(tmpBuffer);
		stringBuilder.append(OPEN_PARENTHESIS);
		for (int ix = 0; ix < CREATE_DYNAMIC_PROCESS_TABLELIST.length; ix++) {
			stringBuilder.append(CREATE_DYNAMIC_PROCESS_TABLELIST[ix]);
			if (ix != CREATE_DYNAMIC_PROCESS_TABLELIST.length - 1) {
				stringBuilder.append(COMMA_SPACE);
			}
		}
		// VALUES_QUESTIONS supplies 21 fixed placeholders rather than counting them from the
		// array, so the column list must keep exactly 21 entries.
		stringBuilder.append(VALUES_QUESTIONS);
		createDynamicProcessWorkStepInstance = stringBuilder.toString();
	}

	private static void initSqlStatementRemoveByProcessInstance() {
		removeByProcessInstance = new StringBuilder(DELETE_FROM).append(
				BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(WHERE).append(
				BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(SPACE_EQUALS_QUESTION).toString();
	}

	private static void initSqlStatementGetWorkStepNameListByProcessInstance() {
		// Statuses 18 and 16 are written into the text; only the process instance id is bound.
		getWorkStepNameListByProcessInstance = new StringBuilder(SELECT).append(
				BLControl.dbconsts.col.WORKSTEP_NAME).append(FROM).append(
				BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(WHERE).append(
				BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(SPACE_EQUALS_QUESTION).append(
				" and ").append(BLControl.dbconsts.col.STATUS).append(" in (").append(
				18).append(COMMA).append(16).append(
				CLOSE_PARENTHESIS).toString();
	}

	private static void initSqlStatementGetWorkstepState() {
		final StringBuffer stringBuffer = new StringBuffer(INITIAL_CAPACITY_100);
		stringBuffer.append(SELECT).append(BLControl.dbconsts.col.STATUS).append(FROM).append(
				BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE);
		// Same hint placement as the plain state query: read-past after the table name, the
		// OpenEdge part at the end.
		addReadpastHint(stringBuffer);
		stringBuffer.append(WHERE).append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(
				QUESTION_AND).append(BLControl.dbconsts.col.WORKSTEP_ID).append(SPACE_EQUALS_QUESTION);
		SBMDatabase.addReadPastHintOpenEdge(stringBuffer);
		getWorkstepState = stringBuffer.toString();
	}

	private static void initSqlStatementGetWorkstepStateByLoopCounter() {
		final StringBuffer stringBuffer = new StringBuffer(INITIAL_CAPACITY_100);
		stringBuffer.append(SELECT).append(BLControl.dbconsts.col.STATUS).append(FROM).append(
				BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE);
		addReadpastHint(stringBuffer);
		stringBuffer.append(WHERE).append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(
				QUESTION_AND).append(BLControl.dbconsts.col.WORKSTEP_ID).append(QUESTION_AND).append(
				BLControl.dbconsts.col.LOOPCOUNTER).append(SPACE_EQUALS_QUESTION);
		// The read-uncommitted hint is added only on DB2 under WebSphere, and only when messages
		// are not published in a new transaction.
		if (ServiceLocator.self().isDB2() && ServiceLocator.self().isWebsphere() && 
				!BLControl.util.isPublishMessageInNewTransaction()) {
			addReadUncommittedHint(stringBuffer);
		}
		SBMDatabase.addReadPastHintOpenEdge(stringBuffer);
		getWorkstepStateByLoopCounter = stringBuffer.toString();
	}

	private static void initSqlStatementGetCount() {
		// Ends with the process instance placeholder, so getCount can append its text filters
		// after it.
		getCount = new StringBuilder(SELECT_COUNT).append(BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(
				WHERE).append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(EQUALS_QUESTION_SPACE).toString();
	}

	private static void initSqlStatementGetExpectArrivals() {
		getExpectArrivals = new StringBuilder(SELECT)
				.append(BLControl.dbconsts.col.EXPECTARRIVALS).append(FROM).append(
						BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE).append(WHERE).append(
						BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(QUESTION_SMALL_AND).append(
						BLControl.dbconsts.col.WORKSTEP_ID).append(
						SPACE_EQUALS_QUESTION_SPACE).toString();
	}

	private static void initSqlStatementGetLoopCounterAndStatus() {
		// composeSelectStatement is given the two result columns, the table and the two key
		// columns. getLoopCounterAndStatus binds the keys as placeholders 1 and 2 and reads the
		// results at positions 1 and 2.
		getLoopCounterAndStatus = composeSelectStatement(new String[]{
				BLControl.dbconsts.col.LOOPCOUNTER, BLControl.dbconsts.col.STATUS},
				BLControl.dbconsts.tab.T_BIZLOGIC_WORKSTEPINSTANCE, new String[]{
						BLControl.dbconsts.col.PROCESS_INSTANCE_ID, BLControl.dbconsts.col.WORKSTEP_ID});
	}

	private static void printSQLStatements() {
		if (BLControl.util.DEBUG_DAO) {
			BLControl.logger.debug("WorkStepInstanceDAO:");
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeWorkStepInstance, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", loadWorkStepInstance, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", createWorkStepInstance, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", findByPrimaryKey, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", getDataSlotCopies, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", findStatusByProcessInstance, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", createDynamicProcessWorkStepInstance, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", removeByProcessInstance, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", findNoWhere, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", getWorkStepNameListByStatus, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", getWorkStepPrimaryKeyListByStatus, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", getPKListForRestartExternalService, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", getLoopCounterAndStatus, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", getWorkStepInstanceList, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", findByProcessInstance, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", getWorkstepState, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", getExpectArrivals, new Object[0]);
			BLControl.logger.debugKey("BizLogic_ERR_1199", getMilestoneWSIList, new Object[0]);
		}
	}

	public static String[] getWorkStepNameList(long piid) {
		// Returns the names of one instance's steps whose status is 18 or 16, using a single bound
		// placeholder.
		final StringBuffer mainClause = new StringBuffer(
				getWorkStepNameListByProcessInstance);

		Connection conn = null;
		PreparedStatement pstmtGetWorkStepNameListByPI = null;
		ResultSet rset = null;
		final Vector tmp = new Vector();
		try {
			conn = getConnection();
			pstmtGetWorkStepNameListByPI = conn.prepareStatement(mainClause
					.toString());
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause
						.toString(), new Object[0]);
			}
			pstmtGetWorkStepNameListByPI.setLong(1, piid);
			rset = pstmtGetWorkStepNameListByPI.executeQuery();
			while (rset.next()) {
				tmp.addElement(rset.getString(1));
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rset, pstmtGetWorkStepNameListByPI, conn);
		}
		// Names come back in result-set order, with duplicates kept.
		return BLControl.util.Vector2String(tmp);
	}
	
	public static String getExpectArrivals(long piid, long wsid) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Starts as an empty string and keeps it when no row matches. A SQL NULL column gives null
		// instead.
		String expectArrivals = "";
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(getExpectArrivals);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185",
						getExpectArrivals, new Object[0]);
			}
			pstmt.setLong(1, piid);
			pstmt.setLong(2, wsid);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				expectArrivals = rs.getString(1);
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rs, pstmt, conn);
		}
		return expectArrivals;
	}

	public static boolean isExist(long piid, long wsid) {
		Connection conn = null;
		PreparedStatement pstmtGetWorkItemID = null;
		ResultSet rset = null;
		boolean wiexist = false;
		try {
			conn = getConnection();
			// Reuses the primary-key query and only checks whether it returns a row.
			pstmtGetWorkItemID = conn.prepareStatement(findByPrimaryKey);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185", findByPrimaryKey, new Object[0]);
			}
			pstmtGetWorkItemID.setLong(1, piid);
			pstmtGetWorkItemID.setLong(2, wsid);
			rset = pstmtGetWorkItemID.executeQuery();
			if (rset.next()) {
				wiexist = true;
			}
		} catch (Throwable e) {
			// any failure is reported as not existing
		} finally {
			clean(rset, pstmtGetWorkItemID, conn);
		}
		return wiexist;
	}

	/**
	 * Gets LoopCounter, Status of WorkStepInstance for the specified process instance id, work step id.
	 * @param piid
	 * 			process instance id
	 * @param wsid
	 * 			work step id 
	 * @return the LoopCounter, Status as HashMap
	 */
	public static HashMap getLoopCounterAndStatus(long piid, long wsid) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// An empty map is returned when no row matches, so callers must check for the keys before
		// unboxing.
		HashMap loopCounterAndStatus = new HashMap();
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(getLoopCounterAndStatus);
			if (BLControl.util.DEBUG_DAO) {
				BLControl.logger.debugKey("BizLogic_ERR_1185",
						getLoopCounterAndStatus, new Object[0]);
			}
			pstmt.setLong(1, piid);
			pstmt.setLong(2, wsid);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				// Both values are stored as Integer under the LOOPCOUNTER and STATUS attribute
				// keys.
				loopCounterAndStatus.put(BLControl.consts.LOOPCOUNTER, Integer
						.valueOf(rs.getInt(1)));
				loopCounterAndStatus.put(BLControl.consts.STATUS, Integer
						.valueOf(rs.getInt(2)));
			}
		} catch (Throwable th) {
			handle(th);
		} finally {
			clean(rs, pstmt, conn);
		}
		return loopCounterAndStatus;
	}

	private static String getPrimaryKey(WorkStepInstancePK primaryKey) {
		// Delegates to the long-based overload with the key's two parts.
		return getPrimaryKey(primaryKey.processinstanceID, primaryKey.id);

	}

	private static String getPrimaryKey(long piid, long wsid) {
		// Formats keys for debug logs: piid 7 and wsid 3 give 'piid=7;wsid=3'.
		final StringBuffer parameterValue = new StringBuffer("piid=");
		parameterValue.append(piid);
		parameterValue.append(";wsid=");
		parameterValue.append(wsid);
		return parameterValue.toString();
	}
}
