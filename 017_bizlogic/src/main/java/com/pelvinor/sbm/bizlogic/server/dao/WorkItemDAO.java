/*
 * Reads and writes rows of the BIZLOGIC_WORKITEM table. It also builds work item lists by joining
 * that table with the process instance, available-work-item, work step instance and
 * exclude-performer tables. The SQL text is assembled once by initSQLStatements into static
 * strings, so that method must run before any query method; the list methods then extend those
 * strings with WHERE fragments whose placeholder order matches the bind order that follows them.
 * Every method that runs SQL takes its own connection from getConnection, passes most failures to
 * handle and releases the result set, statement and connection through clean in a finally block.
 * Attribute maps keyed by the names in CREATE_LIST and LOAD_LIST carry values between callers and
 * columns, and BLUtil.isUserManagerCaseSensitive decides both whether columns are wrapped in
 * lower() and whether bound user names are lowercased.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBBBean;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.bizlogic.util.PerformerUtil;
import com.pelvinor.sbm.util.BMTimer;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.SqlInParamUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.ObjectNotFoundException;

/**
 * The helpers called here without a qualifier come from the BLDAOService superclass, because this
 * class does not define them. These are getConnection, clean, handle, setDateValue, getDateValue,
 * getSQLCondition, setMaxRows and the row-lock, no-lock and read-uncommitted hint adders. All
 * members are static, so the class holds no per-instance state; its only shared state is the SQL
 * text built at startup.
 */
public class WorkItemDAO extends BLDAOService {
  /**
   * Attribute keys read from the caller's map in create(). Entry ix is bound to placeholder ix+1
   * of createWorkItem, and that statement is generated from CREATE_TABLELIST, so both arrays must
   * keep the same length (14) and the same order or values land in the wrong columns.
   */
  private static final String[] CREATE_LIST;
  
  /**
   * Column list for the insert built by getInsertQuery. It lines up entry for entry with
   * CREATE_LIST; for example, entry 9 pairs the key WORKITEMNAME with the column WORKITEM_NAME.
   */
  private static final String[] CREATE_TABLELIST;
  
  /**
   * Nineteen keys under which readWorkItemFromResultSet stores result columns 1 to 19. The first
   * sixteen mirror LOAD_TABLELIST, and the last three (CREATOR, PARENTID, PROCESSINSTANCENAME)
   * hold the process instance columns that the list queries append.
   */
  private static final String[] LOAD_LIST;
  
  /**
   * The sixteen work item columns selected by loadWorkItem and by getSelectAllLoadTableField.
   * Their order fixes the result set indexes that load() and readWorkItemFromResultSet read by
   * position, so inserting a column here shifts every later index.
   */
  private static final String[] LOAD_TABLELIST;
  
  /**
   * Keys for createDynamicProcess: the first thirteen entries of CREATE_LIST, without READTIME.
   * They are paired by position with CREATE_DYNAMIC_PROCESS_TABLELIST.
   */
  private static final String[] CREATE_DYNAMIC_PROCESSLIST;
  
  /**
   * Columns for createDynamicProcessWorkItem. They must stay aligned with
   * CREATE_DYNAMIC_PROCESSLIST, just as the create arrays are aligned.
   */
  private static final String[] CREATE_DYNAMIC_PROCESS_TABLELIST;
  
  /**
   * This and the following SQL strings stay null until initSQLStatements assigns them. A query
   * method called earlier would hand null to prepareStatement.
   */
  public static String removeWorkItem;
  
  public static String removeByProcessInstance;
  
  public static String removeByWorkStepInstance;
  
  public static String findByPrimaryKey;
  
  public static String findByWorkStepInstance;
  
  public static String getCountByWorkStepInstance;
  
  public static String createWorkItem;
  
  public static String createDynamicProcessWorkItem;
  
  public static String loadWorkItem;
  
  public static String getWorkItemList;
  
  /**
   * Select over work items joined with process instances and available rows for status 27. It ends
   * with the AVAILABLEFOR column, so callers must append an IN list.
   */
  public static String getQueueWorkItemList;
  
  public static String getSingleQueueWorkItemList;
  
  /**
   * Opens a NOT EXISTS subquery on the exclude-performer table. It ends with the PERFORMER column,
   * so callers append an IN list and the two closing parentheses.
   */
  public static String excludeUserSubQuery;
  
  public static String singleExcludeUserSubQuery;
  
  public static String getWorkStepWorkItems;
  
  public static String findByName;
  
  public static String findByPerformer;
  
  public static String getIDByWorkStepInstance;
  
  /**
   * Counts of work items grouped by template and status for one bound performer.
   * getCountByProcessTemplate uses it when a performer is given.
   */
  private static String getCountByProcessTemplateAndPerformer;
  
  private static String getCountByProcessTemplate;
  
  /**
   * Counts the status-27 rows linked to an AVAILABLEFOR name. getCountByProcessTemplate rewrites
   * its first "= ?" into an IN list when queues are present.
   */
  private static String getCountByProcessTemplateForAvailableWI;
  
  public static String orderByDueDate;
  
  public static String orderByPriority;
  
  public static String orderByStartTime;
  
  /**
   * The wi/pi join on process instance id. The list queries append it as their last WHERE
   * condition; without it the FROM list of wi and pi would pair every work item with every process
   * instance.
   */
  private static String joinWhereClause;
  
  /**
   * Subquery that begins with its own placeholder. The caller binds the performer name there, so
   * that rows whose work step excludes that performer are dropped even when they are reachable
   * through a queue.
   */
  private static String excludeQueuePerformer;
  
  /**
   * Select head of the next-available query. It ends with "WHERE " so that getNextAvlQuery can
   * append the filters.
   */
  private static String getNextAvlWI;
  
  private static String nextAvlWIWhereClause;
  
  private static String nextAvlWIJoinClause;
  
  /**
   * Prebuilt next-available query for one performer ordered by due date. getDefaultNextAvlQuery
   * returns it only in the narrow case it checks.
   */
  private static String defGetNextAvlWI;
  
  private static String getWIStatus;
  
  private static String getPIIdbyWIId;
  
  static {
    // Fills the four pairs of parallel key and column arrays once, at class load. The key array
    // and the column array of each pair are indexed together by the insert, load and read code.
    String[] createNames = new String[14];
    BLConstants consts = BLControl.consts;
    createNames[0] = "WORKITEMID";
    BLConstants consts1 = BLControl.consts;
    createNames[1] = "PROCESSTEMPLATEID";
    BLConstants consts2 = BLControl.consts;
    createNames[2] = "PROCESSINSTANCEID";
    BLConstants consts3 = BLControl.consts;
    createNames[3] = "WORKSTEPID";
    BLConstants consts4 = BLControl.consts;
    createNames[4] = "WORKSTEPNAME";
    BLConstants consts5 = BLControl.consts;
    createNames[5] = "STARTTIME";
    BLConstants consts6 = BLControl.consts;
    createNames[6] = "DUEDATE";
    BLConstants consts7 = BLControl.consts;
    createNames[7] = "STATUS";
    BLConstants consts8 = BLControl.consts;
    createNames[8] = "PRIORITY";
    BLConstants consts9 = BLControl.consts;
    createNames[9] = "WORKITEMNAME";
    BLConstants consts10 = BLControl.consts;
    createNames[10] = "PERFORMER";
    BLConstants consts11 = BLControl.consts;
    createNames[11] = "PREVIOUSASSIGNEE";
    BLConstants consts12 = BLControl.consts;
    createNames[12] = "RESPONSE";
    BLConstants consts13 = BLControl.consts;
    createNames[13] = "READTIME";
    CREATE_LIST = createNames;
    String[] createTableNames = new String[14];
    DBConstants.ColConstants colConsts = BLControl.dbconsts.col;
    createTableNames[0] = "WORKITEM_ID";
    DBConstants.ColConstants colConsts1 = BLControl.dbconsts.col;
    createTableNames[1] = "PROCESS_TEMPLATE_ID";
    DBConstants.ColConstants colConsts2 = BLControl.dbconsts.col;
    createTableNames[2] = "PROCESS_INSTANCE_ID";
    DBConstants.ColConstants colConsts3 = BLControl.dbconsts.col;
    createTableNames[3] = "WORKSTEP_ID";
    DBConstants.ColConstants colConsts4 = BLControl.dbconsts.col;
    createTableNames[4] = "WORKSTEP_NAME";
    DBConstants.ColConstants colConsts5 = BLControl.dbconsts.col;
    createTableNames[5] = "STARTTIME";
    DBConstants.ColConstants colConsts6 = BLControl.dbconsts.col;
    createTableNames[6] = "DUEDATE";
    DBConstants.ColConstants colConsts7 = BLControl.dbconsts.col;
    createTableNames[7] = "STATUS";
    DBConstants.ColConstants colConsts8 = BLControl.dbconsts.col;
    createTableNames[8] = "PRIORITY";
    DBConstants.ColConstants colConsts9 = BLControl.dbconsts.col;
    createTableNames[9] = "WORKITEM_NAME";
    DBConstants.ColConstants colConsts10 = BLControl.dbconsts.col;
    createTableNames[10] = "PERFORMER";
    DBConstants.ColConstants colConsts11 = BLControl.dbconsts.col;
    createTableNames[11] = "PREVIOUSASSIGNEE";
    BLConstants consts14 = BLControl.consts;
    createTableNames[12] = "RESPONSE";
    BLConstants consts15 = BLControl.consts;
    createTableNames[13] = "READTIME";
    CREATE_TABLELIST = createTableNames;
    // LOAD_LIST has three more names than LOAD_TABLELIST (19 against 16), because the list queries
    // add three process instance columns after the sixteen work item columns.
    String[] loadNames = new String[19];
    BLConstants consts16 = BLControl.consts;
    loadNames[0] = "WORKITEMID";
    BLConstants consts17 = BLControl.consts;
    loadNames[1] = "PROCESSTEMPLATEID";
    BLConstants consts18 = BLControl.consts;
    loadNames[2] = "PROCESSINSTANCEID";
    BLConstants consts19 = BLControl.consts;
    loadNames[3] = "WORKSTEPID";
    BLConstants consts20 = BLControl.consts;
    loadNames[4] = "WORKSTEPNAME";
    BLConstants consts21 = BLControl.consts;
    loadNames[5] = "STARTTIME";
    BLConstants consts22 = BLControl.consts;
    loadNames[6] = "ENDTIME";
    BLConstants consts23 = BLControl.consts;
    loadNames[7] = "DUEDATE";
    BLConstants consts24 = BLControl.consts;
    loadNames[8] = "STATUS";
    BLConstants consts25 = BLControl.consts;
    loadNames[9] = "PREVIOUSSTATUS";
    BLConstants consts26 = BLControl.consts;
    loadNames[10] = "PRIORITY";
    BLConstants consts27 = BLControl.consts;
    loadNames[11] = "WORKITEMNAME";
    BLConstants consts28 = BLControl.consts;
    loadNames[12] = "PERFORMER";
    BLConstants consts29 = BLControl.consts;
    loadNames[13] = "PREVIOUSASSIGNEE";
    BLConstants consts30 = BLControl.consts;
    loadNames[14] = "RESPONSE";
    BLConstants consts31 = BLControl.consts;
    loadNames[15] = "READTIME";
    BLConstants consts32 = BLControl.consts;
    loadNames[16] = "CREATOR";
    BLConstants consts33 = BLControl.consts;
    loadNames[17] = "PARENTID";
    BLConstants consts34 = BLControl.consts;
    loadNames[18] = "PROCESSINSTANCENAME";
    LOAD_LIST = loadNames;
    String[] loadTableNames = new String[16];
    DBConstants.ColConstants colConsts12 = BLControl.dbconsts.col;
    loadTableNames[0] = "WORKITEM_ID";
    DBConstants.ColConstants colConsts13 = BLControl.dbconsts.col;
    loadTableNames[1] = "PROCESS_TEMPLATE_ID";
    DBConstants.ColConstants colConsts14 = BLControl.dbconsts.col;
    loadTableNames[2] = "PROCESS_INSTANCE_ID";
    DBConstants.ColConstants colConsts15 = BLControl.dbconsts.col;
    loadTableNames[3] = "WORKSTEP_ID";
    DBConstants.ColConstants colConsts16 = BLControl.dbconsts.col;
    loadTableNames[4] = "WORKSTEP_NAME";
    DBConstants.ColConstants colConsts17 = BLControl.dbconsts.col;
    loadTableNames[5] = "STARTTIME";
    DBConstants.ColConstants colConsts18 = BLControl.dbconsts.col;
    loadTableNames[6] = "ENDTIME";
    DBConstants.ColConstants colConsts19 = BLControl.dbconsts.col;
    loadTableNames[7] = "DUEDATE";
    DBConstants.ColConstants colConsts20 = BLControl.dbconsts.col;
    loadTableNames[8] = "STATUS";
    DBConstants.ColConstants colConsts21 = BLControl.dbconsts.col;
    loadTableNames[9] = "PREVIOUSSTATUS";
    DBConstants.ColConstants colConsts22 = BLControl.dbconsts.col;
    loadTableNames[10] = "PRIORITY";
    DBConstants.ColConstants colConsts23 = BLControl.dbconsts.col;
    loadTableNames[11] = "WORKITEM_NAME";
    DBConstants.ColConstants colConsts24 = BLControl.dbconsts.col;
    loadTableNames[12] = "PERFORMER";
    DBConstants.ColConstants colConsts25 = BLControl.dbconsts.col;
    loadTableNames[13] = "PREVIOUSASSIGNEE";
    BLConstants consts35 = BLControl.consts;
    loadTableNames[14] = "RESPONSE";
    BLConstants consts36 = BLControl.consts;
    loadTableNames[15] = "READTIME";
    LOAD_TABLELIST = loadTableNames;
    String[] createDynamicNames = new String[13];
    BLConstants consts37 = BLControl.consts;
    createDynamicNames[0] = "WORKITEMID";
    BLConstants consts38 = BLControl.consts;
    createDynamicNames[1] = "PROCESSTEMPLATEID";
    BLConstants consts39 = BLControl.consts;
    createDynamicNames[2] = "PROCESSINSTANCEID";
    BLConstants consts40 = BLControl.consts;
    createDynamicNames[3] = "WORKSTEPID";
    BLConstants consts41 = BLControl.consts;
    createDynamicNames[4] = "WORKSTEPNAME";
    BLConstants consts42 = BLControl.consts;
    createDynamicNames[5] = "STARTTIME";
    BLConstants consts43 = BLControl.consts;
    createDynamicNames[6] = "DUEDATE";
    BLConstants consts44 = BLControl.consts;
    createDynamicNames[7] = "STATUS";
    BLConstants consts45 = BLControl.consts;
    createDynamicNames[8] = "PRIORITY";
    BLConstants consts46 = BLControl.consts;
    createDynamicNames[9] = "WORKITEMNAME";
    BLConstants consts47 = BLControl.consts;
    createDynamicNames[10] = "PERFORMER";
    BLConstants consts48 = BLControl.consts;
    createDynamicNames[11] = "PREVIOUSASSIGNEE";
    BLConstants consts49 = BLControl.consts;
    createDynamicNames[12] = "RESPONSE";
    CREATE_DYNAMIC_PROCESSLIST = createDynamicNames;
    String[] createDynamicTableNames = new String[13];
    DBConstants.ColConstants colConsts26 = BLControl.dbconsts.col;
    createDynamicTableNames[0] = "WORKITEM_ID";
    DBConstants.ColConstants colConsts27 = BLControl.dbconsts.col;
    createDynamicTableNames[1] = "PROCESS_TEMPLATE_ID";
    DBConstants.ColConstants colConsts28 = BLControl.dbconsts.col;
    createDynamicTableNames[2] = "PROCESS_INSTANCE_ID";
    DBConstants.ColConstants colConsts29 = BLControl.dbconsts.col;
    createDynamicTableNames[3] = "WORKSTEP_ID";
    DBConstants.ColConstants colConsts30 = BLControl.dbconsts.col;
    createDynamicTableNames[4] = "WORKSTEP_NAME";
    DBConstants.ColConstants colConsts31 = BLControl.dbconsts.col;
    createDynamicTableNames[5] = "STARTTIME";
    DBConstants.ColConstants colConsts32 = BLControl.dbconsts.col;
    createDynamicTableNames[6] = "DUEDATE";
    DBConstants.ColConstants colConsts33 = BLControl.dbconsts.col;
    createDynamicTableNames[7] = "STATUS";
    DBConstants.ColConstants colConsts34 = BLControl.dbconsts.col;
    createDynamicTableNames[8] = "PRIORITY";
    DBConstants.ColConstants colConsts35 = BLControl.dbconsts.col;
    createDynamicTableNames[9] = "WORKITEM_NAME";
    DBConstants.ColConstants colConsts36 = BLControl.dbconsts.col;
    createDynamicTableNames[10] = "PERFORMER";
    DBConstants.ColConstants colConsts37 = BLControl.dbconsts.col;
    createDynamicTableNames[11] = "PREVIOUSASSIGNEE";
    BLConstants consts50 = BLControl.consts;
    createDynamicTableNames[12] = "RESPONSE";
    CREATE_DYNAMIC_PROCESS_TABLELIST = createDynamicTableNames;
  }
  
  /**
   * Inserts one work item row from an attribute map. For each position of CREATE_LIST it looks up
   * the key in the map, picks a JDBC setter from the key's group, and binds either the value or a
   * typed null. Values must already have the Java type the branch casts to: Integer for STATUS and
   * PRIORITY, String for the name and performer texts, and Long for the ids and times. WORKITEMID
   * alone is mandatory.
   */
  public static void create(HashMap attrsList) throws CreateException {
    String key = null;
    Object value = null;
    Connection conn = null;
    PreparedStatement pstmtCreateWorkItem = null;
    long wiid = -1L;
    try {
      conn = getConnection();
      pstmtCreateWorkItem = conn.prepareStatement(createWorkItem);
      // Placeholders are numbered from 1, so the key at array index ix binds placeholder ix+1. For
      // example, PERFORMER at index 10 binds placeholder 11.
      for (int ix = 0; ix < CREATE_LIST.length; ix++) {
        key = CREATE_LIST[ix];
        value = attrsList.get(key);
        BLConstants consts = BLControl.consts;
        if (key.equalsIgnoreCase("STATUS")) {
          if (value == null) {
            pstmtCreateWorkItem.setNull(ix + 1, Types.INTEGER);
            continue;
          } 
          pstmtCreateWorkItem.setInt(ix + 1, ((Integer)value).intValue());
          continue;
        } 
        BLConstants consts1 = BLControl.consts;
        if (key.equalsIgnoreCase("PRIORITY")) {
          if (value == null) {
            pstmtCreateWorkItem.setNull(ix + 1, Types.INTEGER);
            continue;
          } 
          pstmtCreateWorkItem.setInt(ix + 1, ((Integer)value).intValue());
          continue;
        } 
        BLConstants consts2 = BLControl.consts;
        if (key.equalsIgnoreCase("WORKITEMNAME") || key
          .equalsIgnoreCase("PERFORMER") || key
          .equalsIgnoreCase("RESPONSE") || key
          .equalsIgnoreCase("PREVIOUSASSIGNEE") || key
          .equalsIgnoreCase("WORKSTEPNAME")) {
          if (value == null) {
            pstmtCreateWorkItem.setNull(ix + 1, Types.VARCHAR);
            continue;
          } 
          pstmtCreateWorkItem.setString(ix + 1, (String)value);
          continue;
        } 
        BLConstants consts3 = BLControl.consts;
        if (key.equalsIgnoreCase("PROCESSINSTANCEID") || key
          .equalsIgnoreCase("PROCESSTEMPLATEID") || key
          .equalsIgnoreCase("WORKSTEPID")) {
          if (value == null) {
            pstmtCreateWorkItem.setNull(ix + 1, Types.BIGINT);
            continue;
          } 
          pstmtCreateWorkItem.setLong(ix + 1, ((Long)value).longValue());
          continue;
        } 
        BLConstants consts4 = BLControl.consts;
        // A missing work item id aborts the insert with a CreateException that names the attribute
        // and the table. The other columns accept null.
        if (key.equalsIgnoreCase("WORKITEMID")) {
          if (value == null) {
            MessageFactory msgFactory = BLControl.msgFactory;
            Object[] os = { "WORKITEMID", "WORKITEM" };
            throw new CreateException(msgFactory
                .lookup("BizLogic_ERR_1588", os));
          } 
          // The id is kept in wiid so that the debug line and the error label after the loop can
          // show which row was being created. It stays -1 if the failure happens before this key
          // is reached.
          wiid = ((Long)value).longValue();
          pstmtCreateWorkItem.setLong(ix + 1, wiid);
          continue;
        } 
        BLConstants consts5 = BLControl.consts;
        // Time values arrive as Long and are written through setDateValue, which decides the
        // column representation. A null value is bound as BIGINT null.
        if (key.equalsIgnoreCase("STARTTIME") || key
          .equalsIgnoreCase("DUEDATE") || key
          .equalsIgnoreCase("READTIME")) {
          if (value == null) {
            pstmtCreateWorkItem.setNull(ix + 1, Types.BIGINT);
            continue;
          } 
          setDateValue(pstmtCreateWorkItem, ix + 1, ((Long)value)
              .longValue());
        } 
      } 
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {
              createWorkItem, getPrimaryKey(wiid) }); 
      pstmtCreateWorkItem.executeUpdate();
    } catch (CreateException createEx) {
      throw createEx;
    } catch (Exception ex) {
      handle(ex, "WIDAO.create(PKey: " + wiid + ")");
    } finally {
      clean(null, pstmtCreateWorkItem, conn);
    } 
  }
  
  /**
   * Inserts a work item for a dynamic process. It follows the same key-to-setter scheme as
   * create() over thirteen columns, so READTIME is never written here. Only SQLException is routed
   * to handle; a CreateException for a missing WORKITEMID, or a cast failure on a wrongly typed
   * value, leaves the method as thrown.
   */
  public static void createDynamicProcess(HashMap attrsList) throws CreateException {
    String key = null;
    Object value = null;
    Connection conn = null;
    PreparedStatement pstmtCreateDynamicProcessWorkItem = null;
    try {
      conn = getConnection();
      pstmtCreateDynamicProcessWorkItem = conn.prepareStatement(createDynamicProcessWorkItem);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            createDynamicProcessWorkItem, new Object[0]); 
      for (int ix = 0; ix < CREATE_DYNAMIC_PROCESSLIST.length; ix++) {
        key = CREATE_DYNAMIC_PROCESSLIST[ix];
        value = attrsList.get(key);
        BLConstants consts = BLControl.consts;
        if (key.equalsIgnoreCase("STATUS")) {
          if (value == null) {
            pstmtCreateDynamicProcessWorkItem.setNull(ix + 1, Types.INTEGER);
            continue;
          } 
          pstmtCreateDynamicProcessWorkItem.setInt(ix + 1, ((Integer)value).intValue());
          continue;
        } 
        BLConstants consts1 = BLControl.consts;
        if (key.equalsIgnoreCase("PRIORITY")) {
          if (value == null) {
            pstmtCreateDynamicProcessWorkItem.setNull(ix + 1, Types.INTEGER);
            continue;
          } 
          pstmtCreateDynamicProcessWorkItem.setInt(ix + 1, ((Integer)value).intValue());
          continue;
        } 
        BLConstants consts2 = BLControl.consts;
        if (key.equalsIgnoreCase("WORKITEMNAME") || key
          .equalsIgnoreCase("PERFORMER") || key
          .equalsIgnoreCase("RESPONSE") || key
          .equalsIgnoreCase("PREVIOUSASSIGNEE") || key
          .equalsIgnoreCase("WORKSTEPNAME")) {
          if (value == null) {
            pstmtCreateDynamicProcessWorkItem.setNull(ix + 1, Types.VARCHAR);
            continue;
          } 
          pstmtCreateDynamicProcessWorkItem.setString(ix + 1, (String)value);
          continue;
        } 
        BLConstants consts3 = BLControl.consts;
        // The three parent ids and the work item id share one Long branch here. A null value is
        // bound as a BIGINT null, except for WORKITEMID, which still aborts the insert.
        if (key.equalsIgnoreCase("PROCESSINSTANCEID") || key
          .equalsIgnoreCase("PROCESSTEMPLATEID") || key
          .equalsIgnoreCase("WORKSTEPID") || key
          .equalsIgnoreCase("WORKITEMID")) {
          if (value == null) {
            BLConstants consts4 = BLControl.consts;
            if (key.equalsIgnoreCase("WORKITEMID")) {
              MessageFactory msgFactory = BLControl.msgFactory;
              Object[] os = { "WORKITEMID", "WORKITEM" };
              throw new CreateException(msgFactory
                  .lookup("BizLogic_ERR_1588", os));
            } 
            pstmtCreateDynamicProcessWorkItem.setNull(ix + 1, Types.BIGINT);
            continue;
          } 
          pstmtCreateDynamicProcessWorkItem.setLong(ix + 1, ((Long)value).longValue());
          continue;
        } 
        BLConstants consts5 = BLControl.consts;
        if (key.equalsIgnoreCase("STARTTIME") || key
          .equalsIgnoreCase("DUEDATE")) {
          if (value == null) {
            pstmtCreateDynamicProcessWorkItem.setNull(ix + 1, Types.BIGINT);
            continue;
          } 
          setDateValue(pstmtCreateDynamicProcessWorkItem, ix + 1, ((Long)value)
              .longValue());
        } 
      } 
      pstmtCreateDynamicProcessWorkItem.executeUpdate();
    } catch (SQLException sqlex) {
      handle(sqlex);
    } finally {
      clean(null, pstmtCreateDynamicProcessWorkItem, conn);
    } 
  }
  
  /**
   * Confirms that a row with this id exists and returns the same Long that was passed in. An empty
   * result raises ObjectNotFoundException carrying "WIID=<id>"; that exception is rethrown past
   * the generic Throwable handler. The caller must not pass null, because the id is unboxed before
   * the query runs.
   */
  public static Long findByPrimaryKey(Long wiid) throws ObjectNotFoundException {
    Connection conn = null;
    PreparedStatement pstmtFindByPrimaryKey = null;
    ResultSet rs = null;
    try {
      conn = getConnection();
      pstmtFindByPrimaryKey = conn.prepareStatement(findByPrimaryKey);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            findByPrimaryKey, new Object[0]); 
      pstmtFindByPrimaryKey.setLong(1, wiid.longValue());
      rs = pstmtFindByPrimaryKey.executeQuery();
      if (!rs.next()) {
        MessageFactory msgFactory = BLControl.msgFactory;
        Object[] os = { "WORKITEM", "WIID=" + wiid };
        throw new ObjectNotFoundException(msgFactory
            .lookup("BizLogic_ERR_1589", os));
      } 
    } catch (ObjectNotFoundException finderEx) {
      throw finderEx;
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtFindByPrimaryKey, conn);
    } 
    return wiid;
  }
  
  /**
   * Returns the ids of all work items for one work step of one process instance. The vector is
   * empty when nothing matches.
   */
  public static Collection findByWorkStepInstance(long piid, long wsid) {
    Vector primaryKeys = new Vector();
    Connection conn = null;
    PreparedStatement pstmtFindByWorkStepInstance = null;
    ResultSet rs = null;
    try {
      conn = getConnection();
      pstmtFindByWorkStepInstance = conn.prepareStatement(findByWorkStepInstance);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            findByWorkStepInstance, new Object[0]); 
      pstmtFindByWorkStepInstance.setLong(1, piid);
      pstmtFindByWorkStepInstance.setLong(2, wsid);
      rs = pstmtFindByWorkStepInstance.executeQuery();
      while (rs.next())
        primaryKeys.addElement(Long.valueOf(rs.getLong(1))); 
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtFindByWorkStepInstance, conn);
    } 
    return primaryKeys;
  }
  
  /**
   * Runs the same primary key query as findByPrimaryKey but reports absence as false instead of
   * throwing. When handle returns after a failure, the result also stays false.
   */
  public static boolean isWorkItemExist(long wiid) {
    Connection conn = null;
    PreparedStatement pstmtGetWorkItemID = null;
    ResultSet rset = null;
    boolean wiexist = false;
    try {
      conn = getConnection();
      pstmtGetWorkItemID = conn.prepareStatement(findByPrimaryKey);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            findByPrimaryKey, new Object[0]); 
      pstmtGetWorkItemID.setLong(1, wiid);
      rset = pstmtGetWorkItemID.executeQuery();
      if (rset.next())
        wiexist = true; 
    } catch (Throwable e) {
      handle(e);
    } finally {
      clean(rset, pstmtGetWorkItemID, conn);
    } 
    return wiexist;
  }
  
  /**
   * Reads the STATUS column of one work item. It returns -1 when no row matches, so callers can
   * tell a missing item from a real status value.
   */
  public static int getStatus(long wiid) {
    Connection conn = null;
    PreparedStatement pstmtGetWorkItemStatus = null;
    ResultSet rset = null;
    int wistatus = -1;
    try {
      conn = getConnection();
      pstmtGetWorkItemStatus = conn.prepareStatement(getWIStatus);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            "WorkItemDAO.getStatus(long)", new Object[] { getWIStatus }); 
      pstmtGetWorkItemStatus.setLong(1, wiid);
      rset = pstmtGetWorkItemStatus.executeQuery();
      if (rset.next())
        wistatus = rset.getInt(1); 
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rset, pstmtGetWorkItemStatus, conn);
    } 
    return wistatus;
  }
  
  /**
   * Counts the work items of one work step of one process instance. readOnly is passed to
   * getConnection, and 0 is returned when the query yields no row.
   */
  public static int getCountByWorkStepInstance(long piid, long wsid, boolean readOnly) {
    int count = 0;
    Connection conn = null;
    PreparedStatement pstmtGetCountByWorkStepInstance = null;
    ResultSet rs = null;
    try {
      conn = getConnection(readOnly);
      pstmtGetCountByWorkStepInstance = conn.prepareStatement(
          getCountByWorkStepInstance);
      pstmtGetCountByWorkStepInstance.setLong(1, piid);
      pstmtGetCountByWorkStepInstance.setLong(2, wsid);
      rs = pstmtGetCountByWorkStepInstance.executeQuery();
      if (rs.next())
        count = rs.getInt(1); 
      if (BLControl.util.DEBUG_DAO) {
        String debugStr = piid + ", " + wsid;
        BLControl.logger.debugKey("BizLogic_ERR_3251", 
            "WorkItemDAO.getCountByWorkStepInstance", 
            new Object[] { getCountByWorkStepInstance, debugStr, 
              Integer.valueOf(count) });
      } 
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetCountByWorkStepInstance, conn);
    } 
    return count;
  }
  
  /**
   * Builds a map from process template id to an inner map of status to count. Without a performer
   * it counts every work item in one grouped query. With a performer it first counts the rows
   * whose PERFORMER matches, skipping status 27. It then counts status-27 rows through the
   * available-work-item table for the performer and, in queue mode, the performer's queues,
   * merging those counts into the same inner maps.
   */
  public static HashMap getCountByProcessTemplate(String performer, boolean readOnly) {
    Long processTemplateID = null;
    Integer status = null;
    Integer count = null;
    Connection conn = null;
    PreparedStatement pstmtGetCountByProcessTemplate = null;
    ResultSet rs = null;
    HashMap processTemplate = new HashMap();
    String countByProcessTemplate = getCountByProcessTemplate;
    if (performer != null)
      countByProcessTemplate = getCountByProcessTemplateAndPerformer; 
    PreparedStatement pstmtGetCountByProcessTemplateForAvailableWI = null;
    ResultSet rsAwi = null;
    try {
      conn = getConnection(readOnly);
      HashMap workitemstatus = null;
      pstmtGetCountByProcessTemplate = conn.prepareStatement(countByProcessTemplate);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            countByProcessTemplate, new Object[0]); 
      // The performer is lowercased only when user names are case-insensitive, which matches the
      // lower(PERFORMER) that the SQL builder added for the same setting.
      if (performer != null)
        if (BLUtil.isUserManagerCaseSensitive()) {
          pstmtGetCountByProcessTemplate.setString(1, performer);
        } else {
          pstmtGetCountByProcessTemplate.setString(1, performer.toLowerCase());
        }  
      rs = pstmtGetCountByProcessTemplate.executeQuery();
      while (rs.next()) {
        processTemplateID = Long.valueOf(rs.getLong(1));
        status = Integer.valueOf(rs.getInt(2));
        count = Integer.valueOf(rs.getInt(3));
        // available work items of a performer are counted separately below
        if (performer == null || (performer != null && status.intValue() != 27)) {
          // Several status rows can share a template, so the inner map is reused when the template
          // already has one. For example, rows (5,28,3) and (5,32,1) give {5={28=3, 32=1}}.
          Object o = processTemplate.get(processTemplateID);
          if (o == null) {
            workitemstatus = new HashMap();
          } else {
            workitemstatus = (HashMap)o;
          } 
          workitemstatus.put(status, count);
          processTemplate.put(processTemplateID, workitemstatus);
        } 
      } 
      List queues = null;
      StringBuffer queryBuffer = new StringBuffer(
          getCountByProcessTemplateForAvailableWI);
      if (performer != null) {
        if (SBMControl.util.isUseQueue())
          queues = PerformerUtil.getQueues(performer); 
        // With queues, the single AVAILABLEFOR placeholder becomes an IN list with one slot for
        // the performer and one per queue. For two queues, "= ?" becomes "IN (?, ?, ?)".
        if (queues != null && !queues.isEmpty()) {
          StringBuffer inClause = new StringBuffer("IN (");
          inClause.append("?");
          for (int i = 0; i < queues.size(); i++)
            inClause.append(", ?"); 
          inClause.append(")");
          // The first "= ?" in that SQL is always the AVAILABLEFOR comparison. The work item join
          // is written as "= wi." and the STATUS placeholder comes later, so replacing three
          // characters at this index touches only the AVAILABLEFOR test.
          int index = getCountByProcessTemplateForAvailableWI.indexOf("= ?");
          queryBuffer.replace(index, index + 3, inClause.toString());
          // The exclude subquery is inserted before the lowercase "group by" so that it joins the
          // WHERE conditions. Its leading placeholder is bound last, after the status.
          queryBuffer.insert(
              queryBuffer.toString().indexOf("group by"), 
              excludeQueuePerformer);
        } 
        workitemstatus = null;
        pstmtGetCountByProcessTemplateForAvailableWI = conn.prepareStatement(queryBuffer.toString());
        if (BLControl.util.DEBUG_DAO)
          BLControl.logger.debugKey("BizLogic_ERR_1185", 
              queryBuffer.toString(), new Object[0]); 
        // Bind order follows the rewritten SQL: performer, then each queue, then status 27, then
        // the performer again for the exclude subquery when queues are present. With queues
        // ["q1","q2"] that gives placeholders 1 to 5.
        int index = 1;
        if (BLUtil.isUserManagerCaseSensitive()) {
          pstmtGetCountByProcessTemplateForAvailableWI.setString(index++, 
              performer);
          if (queues != null && !queues.isEmpty())
            for (int i = 0; i < queues.size(); i++)
              pstmtGetCountByProcessTemplateForAvailableWI.setString(
                  index++, (String)queues.get(i)); 
          BLConstants.single();
          pstmtGetCountByProcessTemplateForAvailableWI.setInt(index++, 27);
          if (queues != null && !queues.isEmpty())
            pstmtGetCountByProcessTemplateForAvailableWI.setString(
                index++, performer); 
        } else {
          pstmtGetCountByProcessTemplateForAvailableWI.setString(index++, 
              performer.toLowerCase());
          if (queues != null && !queues.isEmpty())
            for (int i = 0; i < queues.size(); i++)
              pstmtGetCountByProcessTemplateForAvailableWI.setString(
                  index++, ((String)queues.get(i)).toLowerCase()); 
          BLConstants.single();
          pstmtGetCountByProcessTemplateForAvailableWI.setInt(index++, 27);
          if (queues != null && !queues.isEmpty())
            pstmtGetCountByProcessTemplateForAvailableWI.setString(index++, 
                performer.toLowerCase()); 
        } 
        rsAwi = pstmtGetCountByProcessTemplateForAvailableWI
          .executeQuery();
        while (rsAwi.next()) {
          processTemplateID = Long.valueOf(rsAwi.getLong(1));
          status = Integer.valueOf(rsAwi.getInt(2));
          count = Integer.valueOf(rsAwi.getInt(3));
          Object o = processTemplate.get(processTemplateID);
          if (o == null) {
            workitemstatus = new HashMap();
          } else {
            workitemstatus = (HashMap)o;
          } 
          workitemstatus.put(status, count);
          processTemplate.put(processTemplateID, workitemstatus);
        } 
      } 
    } catch (Throwable th) {
      handle(th);
    } finally {
      // The first clean passes a null connection, so only the second call releases the shared
      // connection, after both statements are closed.
      clean(rs, pstmtGetCountByProcessTemplate, null);
      clean(rsAwi, pstmtGetCountByProcessTemplateForAvailableWI, conn);
    } 
    return processTemplate;
  }
  
  /**
   * Fills a WorkItemEBBBean from the row with the given id by reading the loadWorkItem columns by
   * position. A missing row raises BizLogicException 1548. The catch block passes that exception,
   * like any other, to the bean's handleEBEx and then to handle.
   */
  public static void load(WorkItemEBBBean wiEB, Long wiid) {
    Connection conn = null;
    PreparedStatement pstmtLoadWorkItem = null;
    ResultSet rs = null;
    try {
      conn = getConnection();
      pstmtLoadWorkItem = conn.prepareStatement(loadWorkItem);
      pstmtLoadWorkItem.setLong(1, wiid.longValue());
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {
              loadWorkItem, getPrimaryKey(wiid.longValue()) }); 
      rs = pstmtLoadWorkItem.executeQuery();
      if (!rs.next()) {
        Object[] os = { 
            "WorkItem", wiid, 
            "BIZLOGIC_WORKITEM" };
        throw new BizLogicException("BizLogic_ERR_1548", 
            "WorkItemDAO.load", os);
      } 
      // These indexes follow LOAD_TABLELIST: 1 is the id, 6 to 8 are the start, end and due times
      // read through getDateValue, and 9 to 10 are the current and previous status.
      wiEB.id = rs.getLong(1);
      wiEB.processTemplateID = rs.getLong(2);
      wiEB.processInstanceID = rs.getLong(3);
      wiEB.workStepID = rs.getLong(4);
      wiEB.workStepName = rs.getString(5);
      wiEB.timeStarted = getDateValue(rs, 6);
      wiEB.timeCompleted = getDateValue(rs, 7);
      wiEB.dueDate = getDateValue(rs, 8);
      wiEB.state = rs.getInt(9);
      wiEB.previousState = rs.getInt(10);
      wiEB.priority = rs.getInt(11);
      wiEB.name = rs.getString(12);
      wiEB.performer = rs.getString(13);
      wiEB.previousPerformer = rs.getString(14);
      wiEB.response = rs.getString(15);
      // READTIME is read here with a plain getLong. readWorkItemFromResultSet reads the same
      // column through getDateValue instead.
      wiEB.readTime = rs.getLong(16);
    } catch (Exception ex) {
      wiEB.handleEBEx("WIEB:load", wiid, ex);
      handle(ex);
    } finally {
      clean(rs, pstmtLoadWorkItem, conn);
    } 
  }
  
  /**
   * Writes only the changed attributes of one work item. The SET list is built from the map's
   * keys, which are used verbatim as column names, and the same key order is then walked again to
   * bind values. The map is expected to hold at least one entry, because an empty map leaves the
   * SET list empty.
   */
  public static void store(WorkItemEBBBean wiEB, Long wiid, HashMap modifiedAttrs) {
    Connection conn = null;
    PreparedStatement pstmtStoreWorkItem = null;
    int attrsCount = modifiedAttrs.size();
    StringBuffer sb = new StringBuffer(300);
    sb.append("update ").append("BIZLOGIC_WORKITEM");
    // The row-lock hint from the superclass goes directly after the table name and before " set ".
    addRowlockHint(sb);
    sb.append(" set ");
    Iterator keySet = modifiedAttrs.keySet().iterator();
    String key = null;
    Object value = null;
    int counter = 0;
    // A separator is written after every key except the last. Three keys A, B and C yield "A = ?,
    // B = ?, C = ?".
    while (keySet.hasNext()) {
      key = (String)keySet.next();
      sb.append(key);
      sb.append(" = ?");
      if (counter != attrsCount - 1)
        sb.append(", "); 
      counter++;
    } 
    sb.append(" where ");
    sb.append("WORKITEM_ID");
    sb.append(" = ? ");
    String storeWorkItem = sb.toString();
    try {
      conn = getConnection();
      pstmtStoreWorkItem = conn.prepareStatement(storeWorkItem);
      // A new iterator over the unchanged HashMap yields the keys in the same order as the loop
      // that built the SQL, which keeps each value on its matching placeholder.
      keySet = modifiedAttrs.keySet().iterator();
      key = null;
      value = null;
      counter = 1;
      while (keySet.hasNext()) {
        key = (String)keySet.next();
        value = modifiedAttrs.get(key);
        BLConstants consts = BLControl.consts;
        // The ids, the start time and the work step name fall through this chain of checks to the
        // BizLogicException below. Those keys are refused before the update runs.
        if (!key.equalsIgnoreCase("PROCESSINSTANCEID")) {
          BLConstants consts1 = BLControl.consts;
          if (!key.equalsIgnoreCase("PROCESSTEMPLATEID")) {
            BLConstants consts2 = BLControl.consts;
            if (!key.equalsIgnoreCase("WORKSTEPID")) {
              BLConstants consts3 = BLControl.consts;
              if (!key.equalsIgnoreCase("WORKITEMID")) {
                BLConstants consts4 = BLControl.consts;
                if (!key.equalsIgnoreCase("STARTTIME")) {
                  BLConstants consts5 = BLControl.consts;
                  if (!key.equalsIgnoreCase("WORKSTEPNAME")) {
                    BLConstants consts6 = BLControl.consts;
                    if (key.equalsIgnoreCase("STATUS")) {
                      if (value == null) {
                        pstmtStoreWorkItem.setNull(counter++, Types.INTEGER);
                        continue;
                      } 
                      pstmtStoreWorkItem.setInt(counter++, 
                          ((Integer)value).intValue());
                      continue;
                    } 
                    BLConstants consts7 = BLControl.consts;
                    if (key.equalsIgnoreCase("PREVIOUSSTATUS")) {
                      if (value == null) {
                        pstmtStoreWorkItem.setNull(counter++, Types.INTEGER);
                        continue;
                      } 
                      pstmtStoreWorkItem.setInt(counter++, 
                          ((Integer)value).intValue());
                      continue;
                    } 
                    BLConstants consts8 = BLControl.consts;
                    if (key.equalsIgnoreCase("PRIORITY")) {
                      if (value == null) {
                        pstmtStoreWorkItem.setNull(counter++, Types.INTEGER);
                        continue;
                      } 
                      pstmtStoreWorkItem.setInt(counter++, 
                          ((Integer)value).intValue());
                      continue;
                    } 
                    BLConstants consts9 = BLControl.consts;
                    if (key.equalsIgnoreCase("WORKITEMNAME") || key
                      .equalsIgnoreCase("PERFORMER") || key
                      .equalsIgnoreCase("PREVIOUSASSIGNEE") || key
                      .equalsIgnoreCase("RESPONSE")) {
                      if (value == null) {
                        pstmtStoreWorkItem.setNull(counter++, Types.VARCHAR);
                        continue;
                      } 
                      pstmtStoreWorkItem.setString(counter++, 
                          (String)value);
                      continue;
                    } 
                    BLConstants consts10 = BLControl.consts;
                    // End, due and read times are Long values written through setDateValue. A null
                    // value becomes a BIGINT null.
                    if (key.equalsIgnoreCase("ENDTIME") || key
                      .equalsIgnoreCase("DUEDATE") || key
                      .equalsIgnoreCase("READTIME")) {
                      if (value == null) {
                        pstmtStoreWorkItem.setNull(counter++, Types.BIGINT);
                        continue;
                      } 
                      setDateValue(pstmtStoreWorkItem, counter++, ((Long)value).longValue());
                    } 
                    continue;
                  } 
                } 
              } 
            } 
          } 
        } 
        // key columns and the start time may not be modified
        throw new BizLogicException("BizLogic_ERR_1587", "WorkItemDAO.store", new Object[] { key, "WorkItem" });
      } 
      // After the loop, counter points one past the last SET placeholder, which is the WHERE id.
      // With three modified keys the id binds placeholder 4.
      pstmtStoreWorkItem.setLong(counter, wiid.longValue());
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {
              storeWorkItem, getPrimaryKey(wiid.longValue()) }); 
      pstmtStoreWorkItem.executeUpdate();
    } catch (Exception ex) {
      wiEB.handleEBEx("WIEB:store", wiid, ex);
      handle(ex);
    } finally {
      clean(null, pstmtStoreWorkItem, conn);
    } 
  }
  
  /**
   * Deletes the row with this primary key. The statement runs even if no row matches, and a
   * missing row raises no error.
   */
  public static void remove(Long wiid) {
    Connection conn = null;
    PreparedStatement pstmtRemoveWorkItem = null;
    try {
      conn = getConnection();
      pstmtRemoveWorkItem = conn.prepareStatement(removeWorkItem);
      pstmtRemoveWorkItem.setLong(1, wiid.longValue());
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {
              removeWorkItem, getPrimaryKey(wiid.longValue()) }); 
      pstmtRemoveWorkItem.executeUpdate();
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(null, pstmtRemoveWorkItem, conn);
    } 
  }
  
  /**
   * Deletes every work item belonging to one process instance.
   */
  public static void removeByProcessInstance(long piid) {
    Connection conn = null;
    PreparedStatement pstmtRemoveByProcessInstance = null;
    try {
      conn = getConnection();
      pstmtRemoveByProcessInstance = conn.prepareStatement(
          removeByProcessInstance);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            removeByProcessInstance, new Object[0]); 
      pstmtRemoveByProcessInstance.setLong(1, piid);
      pstmtRemoveByProcessInstance.executeUpdate();
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(null, pstmtRemoveByProcessInstance, conn);
    } 
  }
  
  /**
   * Deletes the work items of one work step within one process instance. Its SQL is the
   * process-instance delete with an extra WORKSTEP_ID condition, so the process instance id binds
   * placeholder 1 and the work step id placeholder 2.
   */
  public static void removeByWorkStepInstance(long piid, long wsid) {
    Connection conn = null;
    PreparedStatement pstmtRemoveByWorkStepInstance = null;
    try {
      conn = getConnection();
      pstmtRemoveByWorkStepInstance = conn.prepareStatement(
          removeByWorkStepInstance);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            removeByWorkStepInstance, new Object[0]); 
      pstmtRemoveByWorkStepInstance.setLong(1, piid);
      pstmtRemoveByWorkStepInstance.setLong(2, wsid);
      pstmtRemoveByWorkStepInstance.executeUpdate();
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(null, pstmtRemoveByWorkStepInstance, conn);
    } 
  }
  
  /**
   * Lists status-27 work items, optionally limited by templates or, when no templates are given,
   * by process instances. With a performer it joins the available-work-item table and matches
   * AVAILABLEFOR against the performer and any queues. The results come back as attribute maps
   * with duplicate work items removed.
   */
  public static Vector getAvailableWorkItemList(long[] ptIDs, long[] piIDs, String performer, List queues, boolean readOnly) {
    Vector wiList = new Vector();
    int ix = 0;
    boolean hasCondition = false;
    StringBuffer mainClause = new StringBuffer(getWorkItemList);
    StringBuffer whereClause = new StringBuffer(" WHERE ");
    // One template id becomes a placeholder, while several are written into the SQL as literals.
    // For example, {3,8} gives "wi.PROCESS_TEMPLATE_ID IN (3, 8) " and binds nothing.
    if (ptIDs != null && ptIDs.length > 0) {
      whereClause.append("wi.").append("PROCESS_TEMPLATE_ID");
      if (ptIDs.length == 1) {
        whereClause.append(" = ? ");
      } else {
        whereClause.append(" IN (");
        for (ix = 0; ix < ptIDs.length; ix++) {
          whereClause.append(String.valueOf(ptIDs[ix]));
          if (ix < ptIDs.length - 1) {
            whereClause.append(", ");
          } else {
            whereClause.append(") ");
          } 
        } 
      } 
      hasCondition = true;
    } 
    // Process instance ids are used only when no template ids were given. The binding step below
    // repeats this rule so that the placeholder count stays in step.
    if (!hasCondition && piIDs != null && piIDs.length > 0) {
      whereClause.append("wi.").append("PROCESS_INSTANCE_ID");
      if (piIDs.length == 1) {
        whereClause.append(" = ? ");
      } else {
        whereClause.append(" IN (");
        for (ix = 0; ix < piIDs.length; ix++) {
          whereClause.append(String.valueOf(piIDs[ix]));
          if (ix < piIDs.length - 1) {
            whereClause.append(", ");
          } else {
            whereClause.append(") ");
          } 
        } 
      } 
      hasCondition = true;
    } 
    if (performer != null) {
      if (hasCondition)
        whereClause.append(" AND "); 
      // The available-work-item table joins the FROM list only on the performer path. On that path
      // AVAILABLEFOR is matched and the awi/wi id join is added.
      mainClause.append(", ")
        .append("BIZLOGIC_AVAILABLEWORKITEM")
        .append(" awi ");
      StringBuilder availForColumn = new StringBuilder();
      if (BLUtil.isUserManagerCaseSensitive()) {
        availForColumn.append("awi.")
          .append("AVAILABLEFOR");
      } else {
        BLConstants.single();
        availForColumn.append("lower(")
          .append("awi.")
          .append("AVAILABLEFOR")
          .append(") ");
      } 
      // One placeholder for the performer plus one per queue. In queue mode the caller's queues
      // argument is replaced by the performer's queues from PerformerUtil; otherwise the list
      // passed in is used.
      List<String> qMarks = new ArrayList<String>(1);
      qMarks.add("?");
      if (SBMControl.util.isUseQueue())
        queues = PerformerUtil.getQueues(performer); 
      if (queues != null && !queues.isEmpty())
        for (int count = 0; count < queues.size(); count++)
          qMarks.add("?");  
      // SqlInParamUtil.prepareParams turns the column text and the placeholder list into the IN
      // condition, taking the database's IN-clause batch size from SBMDatabase. Its placeholders
      // come next in the bind order.
      String queueSqlInPart =
        SqlInParamUtil.prepareParams(availForColumn.toString(), qMarks, SBMDatabase.self().getBatchSizeForSqlInClause(), true);
      whereClause.append(queueSqlInPart);
      whereClause.append(" AND wi.")
        .append("STATUS")
        .append(" = ? ");
      whereClause.append(" AND awi.")
        .append("WORKITEM_ID")
        .append("=wi.")
        .append("WORKITEM_ID");
      hasCondition = true;
      // The exclude subquery is added only when there are queues, and it consumes one more
      // performer binding at the end.
      if (queues != null && !queues.isEmpty())
        whereClause.append(excludeQueuePerformer); 
    } else {
      if (hasCondition)
        whereClause.append(" AND "); 
      whereClause.append("wi.")
        .append("STATUS")
        .append(" = ? ");
      hasCondition = true;
    } 
    if (hasCondition)
      whereClause.append(" AND "); 
    whereClause.append(joinWhereClause);
    mainClause.append(whereClause.toString());
    Connection conn = null;
    PreparedStatement pstmtGetWorkItemList = null;
    ResultSet rs = null;
    try {
      conn = getConnection(readOnly);
      pstmtGetWorkItemList = conn.prepareStatement(mainClause.toString());
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            mainClause.toString(), new Object[0]); 
      // Bind order follows the clauses: a single template id, or else a single process instance
      // id, then the performer and queues, then status 27, then the performer for the exclude
      // test. Example: ptIDs {5}, performer "Ann", queues ["Q1"], case-insensitive binds 5, "ann",
      // "q1", 27, "ann".
      int i = 1;
      if (ptIDs != null && ptIDs.length == 1)
        pstmtGetWorkItemList.setLong(i++, ptIDs[0]); 
      if ((ptIDs == null || ptIDs.length == 0) && piIDs != null && piIDs.length == 1)
        pstmtGetWorkItemList.setLong(i++, piIDs[0]); 
      if (performer != null)
        if (BLUtil.isUserManagerCaseSensitive()) {
          pstmtGetWorkItemList.setString(i++, performer);
          if (queues != null && !queues.isEmpty())
            for (int count = 0; count < queues.size(); count++)
              pstmtGetWorkItemList.setString(i++, (String)queues.get(count));  
        } else {
          pstmtGetWorkItemList.setString(i++, performer.toLowerCase());
          if (queues != null && !queues.isEmpty())
            for (int count = 0; count < queues.size(); count++)
              pstmtGetWorkItemList.setString(i++, 
                  ((String)queues.get(count)).toLowerCase());  
        }  
      pstmtGetWorkItemList.setInt(i++, 27);
      if (performer != null && 
        queues != null && !queues.isEmpty())
        if (BLUtil.isUserManagerCaseSensitive()) {
          pstmtGetWorkItemList.setString(i++, performer);
        } else {
          pstmtGetWorkItemList.setString(i++, performer.toLowerCase());
        }  
      rs = pstmtGetWorkItemList.executeQuery();
      // The join with the available-work-item table can return one row per matching AVAILABLEFOR
      // name, so rows are de-duplicated by work item id.
      wiList = readWorkItemFromResultSet(rs, true);
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetWorkItemList, conn);
    } 
    return wiList;
  }
  
  /**
   * Lists status-27 work items available to any of the named queues, minus those whose work step
   * excludes any of the given users. queueNames must hold at least one name. One name uses the
   * prebuilt " IN (?)" string, while several get an IN list of that many placeholders.
   */
  public static Vector getQueueWorkItemList(String[] queueNames, String[] excludeUsers, boolean readOnly) {
    Vector wiList = new Vector();
    int ix = 0;
    StringBuffer mainClause = new StringBuffer();
    if (queueNames.length == 1) {
      mainClause = new StringBuffer(getSingleQueueWorkItemList);
    } else {
      mainClause = new StringBuffer(getQueueWorkItemList);
      mainClause.append(" IN ( ? ");
      for (int count = 1; count < queueNames.length; count++)
        mainClause.append(", ?"); 
      mainClause.append(" ) ");
    } 
    // The exclude list closes both the IN list and the NOT EXISTS subquery. Two excluded users
    // append " IN ( ? , ? )) ", so two queues and two users need four bindings.
    if (excludeUsers != null && excludeUsers.length > 0)
      if (excludeUsers.length == 1) {
        mainClause.append(singleExcludeUserSubQuery);
      } else {
        mainClause.append(excludeUserSubQuery);
        mainClause.append(" IN ( ? ");
        for (int count = 1; count < excludeUsers.length; count++)
          mainClause.append(", ?"); 
        mainClause.append(" )) ");
      }  
    Connection conn = null;
    PreparedStatement pstmtGetQueueWorkItemList = null;
    ResultSet rs = null;
    try {
      conn = getConnection(readOnly);
      pstmtGetQueueWorkItemList = conn.prepareStatement(mainClause
          .toString());
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            mainClause.toString(), new Object[0]); 
      int i = 1;
      // Queue names are bound first, then excluded users, each lowercased when user names are
      // case-insensitive to match the lower() calls built into the SQL.
      if (BLUtil.isUserManagerCaseSensitive()) {
        for (int count = 0; count < queueNames.length; count++)
          pstmtGetQueueWorkItemList.setString(i++, queueNames[count]); 
        if (excludeUsers != null)
          for (int count = 0; count < excludeUsers.length; count++)
            pstmtGetQueueWorkItemList.setString(i++, excludeUsers[count]);  
      } else {
        for (int count = 0; count < queueNames.length; count++)
          pstmtGetQueueWorkItemList.setString(i++, queueNames[count]
              .toLowerCase()); 
        if (excludeUsers != null)
          for (int count = 0; count < excludeUsers.length; count++)
            pstmtGetQueueWorkItemList.setString(i++, excludeUsers[count]
                .toLowerCase());  
      } 
      rs = pstmtGetQueueWorkItemList.executeQuery();
      wiList = readWorkItemFromResultSet(rs, true);
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetQueueWorkItemList, conn);
    } 
    return wiList;
  }
  
  /**
   * Lists work items with status 28, filtered by templates or instances and by the performer
   * through getNonAvailableWorkItemList.
   */
  public static Vector getAssingedWorkItemList(long[] ptIDs, long[] piIDs, String performer, boolean readOnly) {
    int[] statuses = new int[1];
    BLConstants consts = BLControl.consts;
    statuses[0] = 28;
    return getNonAvailableWorkItemList(ptIDs, piIDs, statuses, performer, readOnly);
  }
  
  /**
   * Dispatches on the requested statuses. A null array returns the status-27 list followed by the
   * 28, 32 and 43 lists. Otherwise each 27 in the array adds the available list, and the remaining
   * statuses are fetched together in one non-available query. The queues argument reaches only the
   * available path.
   */
  public static Vector getWorkItemList(long[] ptIDs, long[] piIDs, int[] status, String performer, List queues, boolean readOnly) {
    Vector v = new Vector();
    Vector tmp = null;
    if (status == null) {
      tmp = getAvailableWorkItemList(ptIDs, piIDs, performer, queues, 
          readOnly);
      if (tmp != null)
        v.addAll(tmp); 
      int[] statuses = new int[3];
      BLConstants consts7 = BLControl.consts;
      statuses[0] = 28;
      BLConstants consts8 = BLControl.consts;
      statuses[1] = 32;
      BLConstants consts9 = BLControl.consts;
      statuses[2] = 43;
      tmp = getNonAvailableWorkItemList(ptIDs, piIDs, statuses, performer, 
          readOnly);
      if (tmp != null)
        v.addAll(tmp); 
    } else {
      BLConstants consts = BLControl.consts;
      // A request for status 27 alone returns the available list directly, without building the
      // merged vector.
      if (status.length == 1 && status[0] == 27)
        return getAvailableWorkItemList(ptIDs, piIDs, performer, queues, 
            readOnly); 
      Vector statusList = new Vector();
      int ix = 0;
      // For example, status {27, 32, 43} appends the available list first and then one query with
      // STATUS IN (32, 43).
      for (ix = 0; ix < status.length; ix++) {
        BLConstants consts1 = BLControl.consts;
        if (status[ix] == 27) {
          tmp = getAvailableWorkItemList(ptIDs, piIDs, performer, queues, 
              readOnly);
          if (tmp != null)
            v.addAll(tmp); 
        } else {
          statusList.addElement(Integer.valueOf(status[ix]));
        } 
      } 
      if (!statusList.isEmpty()) {
        int[] sa = new int[statusList.size()];
        for (ix = 0; ix < sa.length; ix++)
          sa[ix] = ((Integer)statusList.elementAt(ix)).intValue(); 
        tmp = getNonAvailableWorkItemList(ptIDs, piIDs, sa, performer, 
            readOnly);
        if (tmp != null)
          v.addAll(tmp); 
      } 
    } 
    return v;
  }
  
  /**
   * Lists work items whose STATUS is in the given array and, when a performer is given, whose
   * PERFORMER column matches it. Unlike the available list, no available-work-item join is
   * involved, so each work item appears once and no de-duplication is needed.
   */
  private static Vector getNonAvailableWorkItemList(long[] ptIDs, long[] piIDs, int[] status, String performer, boolean readOnly) {
    Vector wiList = new Vector();
    int ix = 0;
    boolean hasCondition = false;
    StringBuffer mainClause = new StringBuffer(getWorkItemList);
    StringBuffer whereClause = new StringBuffer(" WHERE ");
    if (ptIDs != null && ptIDs.length > 0) {
      whereClause.append("wi.").append("PROCESS_TEMPLATE_ID");
      if (ptIDs.length == 1) {
        whereClause.append(" = ? ");
      } else {
        whereClause.append(" IN (");
        for (ix = 0; ix < ptIDs.length; ix++) {
          whereClause.append(String.valueOf(ptIDs[ix]));
          if (ix < ptIDs.length - 1) {
            whereClause.append(", ");
          } else {
            whereClause.append(") ");
          } 
        } 
      } 
      hasCondition = true;
    } 
    if (!hasCondition && piIDs != null && piIDs.length > 0) {
      whereClause.append("wi.").append("PROCESS_INSTANCE_ID");
      if (piIDs.length == 1) {
        whereClause.append(" = ? ");
      } else {
        whereClause.append(" IN (");
        for (ix = 0; ix < piIDs.length; ix++) {
          whereClause.append(String.valueOf(piIDs[ix]));
          if (ix < piIDs.length - 1) {
            whereClause.append(", ");
          } else {
            whereClause.append(") ");
          } 
        } 
      } 
      hasCondition = true;
    } 
    // One status becomes a placeholder, while several are written as literals. For example,
    // {28,32} gives "wi.STATUS IN (28, 32) ".
    if (status != null && status.length > 0) {
      if (hasCondition)
        whereClause.append(" AND "); 
      whereClause.append("wi.").append("STATUS");
      if (status.length == 1) {
        whereClause.append(" = ? ");
      } else {
        whereClause.append(" IN (");
        for (ix = 0; ix < status.length; ix++) {
          whereClause.append(String.valueOf(status[ix]));
          if (ix < status.length - 1) {
            whereClause.append(", ");
          } else {
            whereClause.append(") ");
          } 
        } 
      } 
      hasCondition = true;
    } 
    if (performer != null) {
      if (hasCondition)
        whereClause.append(" AND "); 
      if (BLUtil.isUserManagerCaseSensitive()) {
        whereClause.append("wi.").append("PERFORMER");
        whereClause.append(" = ? ");
      } else {
        BLConstants.single();
        whereClause.append("lower(")
          .append("wi.")
          .append("PERFORMER");
        whereClause.append(") = ? ");
      } 
      hasCondition = true;
    } 
    if (hasCondition)
      whereClause.append(" AND "); 
    whereClause.append(joinWhereClause);
    mainClause.append(whereClause.toString());
    Connection conn = null;
    PreparedStatement pstmtGetWorkItemList = null;
    ResultSet rs = null;
    try {
      conn = getConnection(readOnly);
      pstmtGetWorkItemList = conn.prepareStatement(mainClause.toString());
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            mainClause.toString(), new Object[0]); 
      // Bindings are skipped exactly where the clause was written with literals. For example,
      // ptIDs {4,9}, status {28} and performer "Bob" bind only 28 and "Bob" (lowercased when user
      // names are case-insensitive).
      int i = 1;
      if (ptIDs != null && ptIDs.length == 1)
        pstmtGetWorkItemList.setLong(i++, ptIDs[0]); 
      if ((ptIDs == null || ptIDs.length == 0) && piIDs != null && piIDs.length == 1)
        pstmtGetWorkItemList.setLong(i++, piIDs[0]); 
      if (status != null && status.length == 1)
        pstmtGetWorkItemList.setInt(i++, status[0]); 
      if (performer != null)
        if (BLUtil.isUserManagerCaseSensitive()) {
          pstmtGetWorkItemList.setString(i++, performer);
        } else {
          pstmtGetWorkItemList.setString(i++, performer.toLowerCase());
        }  
      rs = pstmtGetWorkItemList.executeQuery();
      wiList = readWorkItemFromResultSet(rs, false);
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetWorkItemList, conn);
    } 
    return wiList;
  }
  
  /**
   * Builds every SQL string of the class from the table and column names and the current
   * case-sensitivity setting. It must run before any query method. The order of the assignments
   * matters: getWorkStepWorkItems reads getWorkItemList and joinWhereClause,
   * getRemoveByWorkstepInstance reads removeByProcessInstance, and defGetNextAvlWI reads
   * getNextAvlWI, nextAvlWIJoinClause and orderByDueDate, so each of those is assigned first.
   */
  public static synchronized void initSQLStatements() {
    createWorkItem = getInsertQuery(CREATE_TABLELIST);
    createDynamicProcessWorkItem = getInsertQuery(
        CREATE_DYNAMIC_PROCESS_TABLELIST);
    loadWorkItem = getLoadWorkItemSql();
    findByPrimaryKey = getFindByPrimaryKey();
    findByWorkStepInstance = getFindByWorkStepInstance();
    findByName = getFindByNameSql();
    getCountByWorkStepInstance = getCountByWorkStepInstance();
    removeWorkItem = getRemoveWorkItem();
    getWorkItemList = getWorkItemList();
    joinWhereClause = " wi." + "PROCESS_INSTANCE_ID" + " = pi." + 
      "PROCESS_INSTANCE_ID";
    getIDByWorkStepInstance = getIDByWorkStepInstance();
    getCountByProcessTemplateAndPerformer = getCountByProcessTemplateAndPerformer();
    getCountByProcessTemplate = getCountByProcessTemplate();
    getCountByProcessTemplateForAvailableWI = getCountByProcessTemplateForAvailableWI();
    getWorkStepWorkItems = getWorkStepWorkItems();
    findByPerformer = getFindByPerformerSql();
    removeByProcessInstance = getRemoveByProcessInstance();
    removeByWorkStepInstance = getRemoveByWorkstepInstance();
    getQueueWorkItemList = getQueueWorkItemList();
    // The single-queue variant closes the open AVAILABLEFOR column with one placeholder.
    getSingleQueueWorkItemList = getQueueWorkItemList + " IN (?)";
    excludeUserSubQuery = excludeUserSubquery();
    // Closes both the IN list and the NOT EXISTS opened by excludeUserSubquery.
    singleExcludeUserSubQuery = excludeUserSubQuery + " IN ( ? ))";
    excludeQueuePerformer = getExcludedQueuePerformer();
    getNextAvlWI = getNextAvlWi();
    nextAvlWIWhereClause = getNextAvlWiWhereClause();
    nextAvlWIJoinClause = getNextAvlWiJoinClause();
    orderByDueDate = " ORDER BY wi." + "DUEDATE";
    orderByPriority = " ORDER BY wi." + "PRIORITY";
    orderByStartTime = " ORDER BY wi." + "STARTTIME";
    defGetNextAvlWI = getDefaultGetNextAvlWi();
    getWIStatus = getWiStatus();
    getPIIdbyWIId = getPiIdByWiId();
    // Logs the finished statements when DAO debugging is on. The lower() choices are fixed into
    // the SQL here, so the bind code later must see the same case-sensitivity setting.
    printSQLStatements();
  }
  
  /**
   * Builds an insert with one placeholder per column, in array order. The columns {A, B, C} give
   * "insert into BIZLOGIC_WORKITEM<hint> (A, B, C) values (?, ?, ?)", where the row-lock hint sits
   * between the table name and the column list.
   */
  private static String getInsertQuery(String[] createItemList) {
    StringBuffer buffer = new StringBuffer("insert into ");
    DBConstants.TableConstants tabConsts = BLControl.dbconsts.tab;
    StringBuffer sql = buffer.append("BIZLOGIC_WORKITEM");
    addRowlockHint(sql);
    sql.append(" (");
    for (int ix = 0; ix < createItemList.length; ix++) {
      sql.append(createItemList[ix]);
      if (ix != createItemList.length - 1)
        sql.append(", "); 
    } 
    sql.append(") values (");
    for (int ix = 0; ix < createItemList.length; ix++) {
      sql.append("?");
      if (ix != createItemList.length - 1)
        sql.append(", "); 
    } 
    sql.append(")");
    return sql.toString();
  }
  
  /**
   * Selects the sixteen LOAD_TABLELIST columns of one work item by id. The column order is what
   * load() reads by index.
   */
  private static String getLoadWorkItemSql() {
    StringBuilder sql = new StringBuilder("select ");
    for (int ix = 0; ix < LOAD_TABLELIST.length; ix++) {
      sql.append(LOAD_TABLELIST[ix]);
      if (ix != LOAD_TABLELIST.length - 1)
        sql.append(", "); 
    } 
    sql.append(" from ")
      .append("BIZLOGIC_WORKITEM")
      .append(" where ")
      .append("WORKITEM_ID")
      .append(" = ?");
    return sql.toString();
  }
  
  /**
   * Selects only the id, so callers learn whether the row exists without reading its columns.
   */
  private static String getFindByPrimaryKey() {
    return "select " + 
      "WORKITEM_ID" + " from " + 
      "BIZLOGIC_WORKITEM" + " where " + 
      "WORKITEM_ID" + " = ?";
  }
  
  private static String getFindByWorkStepInstance() {
    return "select " + 
      "WORKITEM_ID" + " from " + 
      "BIZLOGIC_WORKITEM" + " where " + 
      "PROCESS_INSTANCE_ID" + " = ? AND " + 
      "WORKSTEP_ID" + " = ?";
  }
  
  private static String getFindByNameSql() {
    return "select " + 
      "WORKITEM_ID" + " from " + 
      "BIZLOGIC_WORKITEM" + " where " + 
      "WORKITEM_NAME" + " = ?";
  }
  
  /**
   * Counts the rows for a process instance and work step. Placeholder 1 is the instance id and
   * placeholder 2 the step id.
   */
  private static String getCountByWorkStepInstance() {
    return "select count (" + 
      "WORKITEM_ID" + " ) from " + 
      "BIZLOGIC_WORKITEM" + " where " + 
      "PROCESS_INSTANCE_ID" + " = ? AND " + 
      "WORKSTEP_ID" + " = ?";
  }
  
  private static String getRemoveWorkItem() {
    return "delete from " + 
      "BIZLOGIC_WORKITEM" + " where " + 
      "WORKITEM_ID" + " = ?";
  }
  
  /**
   * The select head shared by the list queries: the sixteen work item columns prefixed with "wi.",
   * then CREATOR, PARENTID and PROCESS_INSTANCE_NAME from pi, over "wi, pi". It has no join, so
   * every caller appends joinWhereClause.
   */
  private static String getWorkItemList() {
    return getSelectAllLoadTableField().append(", pi.")
      .append("CREATOR")
      .append(", pi.")
      .append("PARENTID")
      .append(", pi.")
      .append("PROCESS_INSTANCE_NAME")
      .append(" from ")
      .append("BIZLOGIC_WORKITEM")
      .append(" wi, ")
      .append("BIZLOGIC_PROCESSINSTANCE")
      .append(" pi ")
      .toString();
  }
  
  private static String getIDByWorkStepInstance() {
    return "select " + 
      "WORKITEM_ID" + " from " + 
      "BIZLOGIC_WORKITEM" + " " + 
      " where " + "PROCESS_INSTANCE_ID" + " = ? and " + 
      "WORKSTEP_ID" + " = ? ";
  }
  
  /**
   * Counts work items per template and status for one performer. The no-lock hint follows the
   * table name, PERFORMER is wrapped in lower() when user names are case-insensitive, and the
   * read-uncommitted hint is appended after the GROUP BY.
   */
  private static String getCountByProcessTemplateAndPerformer() {
    StringBuffer buffer = new StringBuffer("select ");
    StringBuffer sql = buffer.append("PROCESS_TEMPLATE_ID")
      .append(", ")
      .append("STATUS")
      .append(", count(*)")
      .append(" from ");
    StringBuffer sb = sql.append("BIZLOGIC_WORKITEM");
    addNolockHint(sql);
    sb.append(" where ");
    if (!BLUtil.isUserManagerCaseSensitive()) {
      BLConstants.single();
      sql.append("lower(");
    } 
    sql.append("PERFORMER");
    if (!BLUtil.isUserManagerCaseSensitive())
      sql.append(")"); 
    sql.append(" = ? group by ")
      .append("PROCESS_TEMPLATE_ID")
      .append(", ")
      .append("STATUS");
    addReadUncommittedHint(sql);
    return sql.toString();
  }
  
  /**
   * The same grouping over all work items, with no filter and no hints. getCountByProcessTemplate
   * uses it when no performer is given.
   */
  private static String getCountByProcessTemplate() {
    StringBuffer buffer = new StringBuffer("select ");
    StringBuffer sql = buffer.append("PROCESS_TEMPLATE_ID")
      .append(", ")
      .append("STATUS")
      .append(", count(*)")
      .append(" from ");
    StringBuffer sb = sql.append("BIZLOGIC_WORKITEM");
    sb.append(" group by ")
      .append("PROCESS_TEMPLATE_ID")
      .append(", ")
      .append("STATUS");
    return sql.toString();
  }
  
  /**
   * Counts status-bound work items reachable through AVAILABLEFOR, with a no-lock hint after each
   * table. The placeholders are the AVAILABLEFOR name and the status. The lowercase "group by" and
   * the first "= ?" are both looked up later by text, so they must not change spelling.
   */
  private static String getCountByProcessTemplateForAvailableWI() {
    StringBuffer buffer = new StringBuffer("select wi.");
    StringBuffer sql = buffer.append("PROCESS_TEMPLATE_ID")
      .append(", wi.")
      .append("STATUS")
      .append(", count(*)")
      .append(" from ")
      .append("BIZLOGIC_AVAILABLEWORKITEM")
      .append(" awi ");
    StringBuffer sb1 = sql;
    addNolockHint(sb1);
    sql.append(" , ")
      .append("BIZLOGIC_WORKITEM")
      .append(" wi ");
    sb1 = sql;
    addNolockHint(sb1);
    sql.append(" where ");
    if (BLUtil.isUserManagerCaseSensitive()) {
      sql.append(" awi.")
        .append("AVAILABLEFOR")
        .append(" = ? ");
    } else {
      sql.append("lower(")
        .append("awi.")
        .append("AVAILABLEFOR")
        .append(") = ? ");
    } 
    sql.append(" and ")
      .append("awi.")
      .append("WORKITEM_ID")
      .append(" = ")
      .append("wi.")
      .append("WORKITEM_ID")
      .append(" and ")
      .append("wi.")
      .append("STATUS")
      .append(" = ? ")
      .append("group by ")
      .append("wi.")
      .append("PROCESS_TEMPLATE_ID")
      .append(", ")
      .append("wi.")
      .append("STATUS");
    addReadUncommittedHint(sql);
    return sql.toString();
  }
  
  /**
   * Lists the work items of one work step of one process instance, with the process instance
   * columns. Placeholder 1 is the process instance id and placeholder 2 the work step id.
   */
  private static String getWorkStepWorkItems() {
    return getWorkItemList + " where " + " wi." + 
      "PROCESS_INSTANCE_ID" + " = ? and " + 
      " wi." + "WORKSTEP_ID" + " = ? and " + 
      joinWhereClause;
  }
  
  /**
   * Finds the ids of work items that either carry the performer in PERFORMER or list it in the
   * available-work-item table. Both placeholders take the same name, and DISTINCT keeps an item
   * that meets both conditions from appearing twice.
   */
  private static String getFindByPerformerSql() {
    StringBuilder sql = new StringBuilder("select distinct ");
    sql.append("WORKITEM_ID")
      .append(" from ")
      .append("BIZLOGIC_WORKITEM")
      .append(" ")
      .append(" where ");
    if (BLUtil.isUserManagerCaseSensitive()) {
      sql.append("PERFORMER").append(" = ? OR ");
    } else {
      BLConstants.single();
      sql.append("lower(")
        .append("PERFORMER")
        .append(") = ? OR ");
    } 
    sql.append("WORKITEM_ID")
      .append(" IN ( select ")
      .append("WORKITEM_ID")
      .append(" from ")
      .append("BIZLOGIC_AVAILABLEWORKITEM")
      .append(" ")
      .append(" where ");
    if (BLUtil.isUserManagerCaseSensitive()) {
      sql.append("AVAILABLEFOR")
        .append(" = ?)");
    } else {
      BLConstants.single();
      sql.append("lower(")
        .append("AVAILABLEFOR")
        .append(") = ?)");
    } 
    return sql.toString();
  }
  
  private static String getRemoveByProcessInstance() {
    return "delete from " + 
      "BIZLOGIC_WORKITEM" + " where " + 
      "PROCESS_INSTANCE_ID" + " = ?";
  }
  
  /**
   * Reuses the process-instance delete and adds the work step condition, so
   * removeByProcessInstance must already be built.
   */
  private static String getRemoveByWorkstepInstance() {
    return removeByProcessInstance + " AND " + 
      "WORKSTEP_ID" + " = ?";
  }
  
  /**
   * Select over wi, pi and awi with both joins and the status fixed to the literal 27. It stops at
   * the AVAILABLEFOR column (lowered when names are case-insensitive) so that the caller can
   * supply the IN list.
   */
  private static String getQueueWorkItemList() {
    StringBuilder sql = getSelectAllLoadTableField();
    sql.append(", pi.")
      .append("CREATOR")
      .append(", pi.")
      .append("PARENTID")
      .append(", pi.")
      .append("PROCESS_INSTANCE_NAME")
      .append(" from ")
      .append("BIZLOGIC_WORKITEM")
      .append(" wi, ")
      .append("BIZLOGIC_PROCESSINSTANCE")
      .append(" pi, ")
      .append("BIZLOGIC_AVAILABLEWORKITEM")
      .append(" awi ")
      .append(" WHERE ")
      .append(" wi.")
      .append("PROCESS_INSTANCE_ID")
      .append(" = pi.")
      .append("PROCESS_INSTANCE_ID")
      .append(" AND wi.")
      .append("WORKITEM_ID")
      .append("=awi.")
      .append("WORKITEM_ID")
      .append(" AND wi.")
      .append("STATUS")
      .append(" = ");
    BLConstants consts = BLControl.consts;
    sql.append(27);
    if (BLUtil.isUserManagerCaseSensitive()) {
      sql.append(" AND awi.")
        .append("AVAILABLEFOR");
    } else {
      sql.append(" AND ");
      BLConstants.single();
      sql.append("lower(")
        .append("awi.")
        .append("AVAILABLEFOR")
        .append(")");
    } 
    return sql.toString();
  }
  
  /**
   * Returns a fresh builder of "select wi.COL1, ..., wi.COL16" so that each caller can append its
   * own extra columns and FROM clause.
   */
  private static StringBuilder getSelectAllLoadTableField() {
    StringBuilder sql = new StringBuilder("select ");
    for (int ix = 0; ix < LOAD_TABLELIST.length; ix++) {
      sql.append("wi." + LOAD_TABLELIST[ix]);
      if (ix != LOAD_TABLELIST.length - 1)
        sql.append(", "); 
    } 
    return sql;
  }
  
  /**
   * Produces " AND NOT EXISTS (select PERFORMER from BIZLOGIC_EXCLUDE_PERFORMER where the
   * exclusion matches the row's process instance and work step AND PERFORMER", with lower() around
   * both PERFORMER references when names are case-insensitive. A work item is dropped if any name
   * in the following IN list is excluded for its step.
   */
  private static String excludeUserSubquery() {
    StringBuilder sql = new StringBuilder(" AND NOT EXISTS (select ");
    if (!BLUtil.isUserManagerCaseSensitive()) {
      BLConstants.single();
      sql.append("lower(");
    } 
    sql.append("BIZLOGIC_EXCLUDE_PERFORMER")
      .append(".")
      .append("PERFORMER");
    if (!BLUtil.isUserManagerCaseSensitive())
      sql.append(")"); 
    sql.append(" from ")
      .append("BIZLOGIC_EXCLUDE_PERFORMER")
      .append(" where ")
      .append("BIZLOGIC_EXCLUDE_PERFORMER")
      .append(".")
      .append("PROCESS_INSTANCE_ID")
      .append(" = ")
      .append("wi.")
      .append("PROCESS_INSTANCE_ID")
      .append(" AND ")
      .append("BIZLOGIC_EXCLUDE_PERFORMER")
      .append(".")
      .append("WORKSTEP_ID")
      .append(" = ")
      .append("wi.")
      .append("WORKSTEP_ID")
      .append(" AND ");
    if (!BLUtil.isUserManagerCaseSensitive()) {
      BLConstants.single();
      sql.append("lower(");
    } 
    sql.append("BIZLOGIC_EXCLUDE_PERFORMER")
      .append(".")
      .append("PERFORMER");
    if (!BLUtil.isUserManagerCaseSensitive())
      sql.append(")"); 
    return sql.toString();
  }
  
  /**
   * Produces " AND ? NOT IN (select PERFORMER of the exclusions for the row's process instance and
   * work step) ". The bound name must be the performer, lowercased in the case-insensitive form so
   * that it compares against the lowered column.
   */
  private static String getExcludedQueuePerformer() {
    StringBuilder sql = new StringBuilder(" AND ? NOT IN (select ");
    if (!BLUtil.isUserManagerCaseSensitive()) {
      BLConstants.single();
      sql.append("lower(");
    } 
    sql.append("BIZLOGIC_EXCLUDE_PERFORMER")
      .append(".")
      .append("PERFORMER");
    if (!BLUtil.isUserManagerCaseSensitive())
      sql.append(")"); 
    sql.append(" from ")
      .append("BIZLOGIC_EXCLUDE_PERFORMER")
      .append(" where ")
      .append("BIZLOGIC_EXCLUDE_PERFORMER")
      .append(".")
      .append("PROCESS_INSTANCE_ID")
      .append(" = wi.")
      .append("PROCESS_INSTANCE_ID")
      .append(" AND ")
      .append("BIZLOGIC_EXCLUDE_PERFORMER")
      .append(".")
      .append("WORKSTEP_ID")
      .append(" = wi.")
      .append("WORKSTEP_ID")
      .append(" ) ");
    return sql.toString();
  }
  
  /**
   * The select head for the next available work items. It adds ws.INSTRUCTION as a twentieth
   * column, which readWorkItemFromResultSet does not read, and joins four tables whose join
   * conditions come from nextAvlWIJoinClause.
   */
  private static String getNextAvlWi() {
    StringBuilder sql = getSelectAllLoadTableField().append(", pi.")
      .append("CREATOR")
      .append(", pi.")
      .append("PARENTID")
      .append(", pi.")
      .append("PROCESS_INSTANCE_NAME")
      .append(", ws.")
      .append("INSTRUCTION")
      .append(" from ")
      .append("BIZLOGIC_WORKITEM")
      .append(" wi, ")
      .append("BIZLOGIC_WORKSTEPINSTANCE")
      .append(" ws, ")
      .append("BIZLOGIC_PROCESSINSTANCE")
      .append(" pi, ")
      .append("BIZLOGIC_AVAILABLEWORKITEM")
      .append(" awi WHERE ");
    return sql.toString();
  }
  
  /**
   * Opens the AVAILABLEFOR IN list with the performer's placeholder but does not close it.
   * getNextAvlQuery adds one ", ?" per queue and then the closing parenthesis.
   */
  private static String getNextAvlWiWhereClause() {
    StringBuilder sql = new StringBuilder(100);
    if (BLUtil.isUserManagerCaseSensitive()) {
      sql.append(" awi.")
        .append("AVAILABLEFOR");
    } else {
      BLConstants.single();
      sql.append("lower(")
        .append("awi.")
        .append("AVAILABLEFOR")
        .append(")");
    } 
    sql.append(" IN ( ? ");
    return sql.toString();
  }
  
  /**
   * Joins awi, pi and ws to wi and fixes the status to the literal 27. A work step instance is
   * matched on both the process instance id and the work step id.
   */
  private static String getNextAvlWiJoinClause() {
    StringBuilder sql = (new StringBuilder()).append(" AND wi.")
      .append("WORKITEM_ID")
      .append("= awi.")
      .append("WORKITEM_ID")
      .append(" AND wi.")
      .append("STATUS")
      .append(" = ");
    BLConstants consts = BLControl.consts;
    sql.append(27)
      .append(" AND wi.")
      .append("PROCESS_INSTANCE_ID")
      .append(" = pi.")
      .append("PROCESS_INSTANCE_ID")
      .append(" AND wi.")
      .append("PROCESS_INSTANCE_ID")
      .append(" = ws.")
      .append("PROCESS_INSTANCE_ID")
      .append(" AND wi.")
      .append("WORKSTEP_ID")
      .append("= ws.")
      .append("WORKSTEP_ID");
    return sql.toString();
  }
  
  /**
   * Complete query for a single performer with no template or work step filter, ordered by due
   * date. Only the performer is bound.
   */
  private static String getDefaultGetNextAvlWi() {
    StringBuilder sql = new StringBuilder(getNextAvlWI);
    if (BLUtil.isUserManagerCaseSensitive()) {
      sql.append(" awi.")
        .append("AVAILABLEFOR")
        .append(" IN ( ? ) ");
    } else {
      BLConstants.single();
      sql.append("lower(")
        .append("awi.")
        .append("AVAILABLEFOR")
        .append(") IN ( ? ) ");
    } 
    return sql.append(nextAvlWIJoinClause).append(orderByDueDate)
      .toString();
  }
  
  /**
   * Reads the status of one work item. getStatus returns -1 when this query finds no row.
   */
  private static String getWiStatus() {
    StringBuilder sb = new StringBuilder();
    DBConstants.KeywordConstants kwdConsts = BLControl.dbconsts.kwd;
    sb.append(" SELECT ");
    DBConstants.ColConstants colConsts = BLControl.dbconsts.col;
    sb.append("STATUS");
    DBConstants.KeywordConstants kwdConsts1 = BLControl.dbconsts.kwd;
    sb.append(" FROM ");
    DBConstants.TableConstants tabConsts = BLControl.dbconsts.tab;
    sb.append("BIZLOGIC_WORKITEM");
    DBConstants.KeywordConstants kwdConsts2 = BLControl.dbconsts.kwd;
    sb.append(" WHERE ");
    DBConstants.ColConstants colConsts1 = BLControl.dbconsts.col;
    sb.append("WORKITEM_ID");
    DBConstants.KeywordConstants kwdConsts3 = BLControl.dbconsts.kwd;
    sb.append(" = ? ");
    return sb.toString();
  }
  
  /**
   * Reads the process instance id of one work item. getProcessInstanceId returns -1 when this
   * query finds no row.
   */
  private static String getPiIdByWiId() {
    StringBuilder sb = new StringBuilder();
    DBConstants.KeywordConstants kwdConsts = BLControl.dbconsts.kwd;
    sb.append(" SELECT ");
    DBConstants.ColConstants colConsts = BLControl.dbconsts.col;
    sb.append("PROCESS_INSTANCE_ID");
    DBConstants.KeywordConstants kwdConsts1 = BLControl.dbconsts.kwd;
    sb.append(" FROM ");
    DBConstants.TableConstants tabConsts = BLControl.dbconsts.tab;
    sb.append("BIZLOGIC_WORKITEM");
    DBConstants.KeywordConstants kwdConsts2 = BLControl.dbconsts.kwd;
    sb.append(" WHERE ");
    DBConstants.ColConstants colConsts1 = BLControl.dbconsts.col;
    sb.append("WORKITEM_ID");
    DBConstants.KeywordConstants kwdConsts3 = BLControl.dbconsts.kwd;
    sb.append(" = ? ");
    return sb.toString();
  }
  
  /**
   * Writes the built statements to the debug log once, at the end of initSQLStatements, and only
   * when DAO debugging is on.
   */
  private static void printSQLStatements() {
    if (BLControl.util.DEBUG_DAO) {
      BLControl.logger.debug("WorkItemDAO:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeWorkItem, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", loadWorkItem, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", createWorkItem, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", findByPrimaryKey, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", 
          findByWorkStepInstance, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", 
          getCountByWorkStepInstance, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getWorkItemList, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", joinWhereClause, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", 
          getCountByProcessTemplateAndPerformer, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", 
          getCountByProcessTemplate, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", 
          getCountByProcessTemplateForAvailableWI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", 
          getWorkStepWorkItems, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", findByPerformer, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", 
          createDynamicProcessWorkItem, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", 
          removeByProcessInstance, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", 
          removeByWorkStepInstance, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", defGetNextAvlWI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getWIStatus, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getPIIdbyWIId, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", 
          getSingleQueueWorkItemList, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", 
          singleExcludeUserSubQuery, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", excludeQueuePerformer, new Object[0]);
    } 
  }
  
  /**
   * Returns the ids of the work items whose WORKITEM_NAME equals the given text. The name is bound
   * unchanged, with no lowercasing.
   */
  public static Collection findByName(String wiName) {
    Vector primaryKeys = new Vector();
    Connection conn = null;
    PreparedStatement pstmtFindByName = null;
    ResultSet rs = null;
    try {
      conn = getConnection();
      pstmtFindByName = conn.prepareStatement(findByName);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", findByName, new Object[0]); 
      pstmtFindByName.setString(1, wiName);
      rs = pstmtFindByName.executeQuery();
      while (rs.next())
        primaryKeys.addElement(Long.valueOf(rs.getLong(1))); 
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtFindByName, conn);
    } 
    return primaryKeys;
  }
  
  /**
   * Lists the ids of one work step's work items, with a status filter chosen by the argument. 32
   * adds "STATUS = ?" bound to 32, 26 adds "(STATUS = ? or STATUS = ?)" bound to 28 and 27, and
   * any other value adds no status condition.
   */
  public static Vector getIDByWorkStepInstance(long piid, long wsid, int status) {
    StringBuffer mainClause = new StringBuffer(getIDByWorkStepInstance);
    BLConstants consts = BLControl.consts;
    if (status == 32) {
      mainClause.append(" and ");
      mainClause.append("STATUS");
      mainClause.append(" = ? ");
    } else {
      BLConstants consts1 = BLControl.consts;
      if (status == 26) {
        mainClause.append(" and (");
        mainClause.append("STATUS");
        mainClause.append(" = ? ");
        mainClause.append(" or ");
        mainClause.append("STATUS");
        mainClause.append(" = ? )");
      } 
    } 
    String sql = mainClause.toString();
    Vector ids = new Vector();
    Connection conn = null;
    PreparedStatement pstmtGetIDByWorkStepInstance = null;
    ResultSet rs = null;
    try {
      conn = getConnection();
      pstmtGetIDByWorkStepInstance = conn.prepareStatement(sql);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", sql, new Object[0]); 
      pstmtGetIDByWorkStepInstance.setLong(1, piid);
      pstmtGetIDByWorkStepInstance.setLong(2, wsid);
      BLConstants consts1 = BLControl.consts;
      // These bindings must mirror the clause chosen above; placeholders 1 and 2 are already taken
      // by the process instance and work step ids.
      if (status == 32) {
        BLConstants consts2 = BLControl.consts;
        pstmtGetIDByWorkStepInstance.setLong(3, 32L);
      } else if (status == 26) {
        BLConstants consts2 = BLControl.consts;
        pstmtGetIDByWorkStepInstance.setLong(3, 28L);
        BLConstants consts3 = BLControl.consts;
        pstmtGetIDByWorkStepInstance.setLong(4, 27L);
      } 
      rs = pstmtGetIDByWorkStepInstance.executeQuery();
      while (rs.next())
        ids.addElement(Long.valueOf(rs.getLong(1))); 
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetIDByWorkStepInstance, conn);
    } 
    return ids;
  }
  
  /**
   * Lists the full attribute maps of one work step's work items. The statement is prebuilt, so
   * only the two ids are bound.
   */
  public static Vector getWorkItemList(long piID, long wsID, boolean readOnly) {
    Vector wiList = new Vector();
    int ix = 0;
    Connection conn = null;
    PreparedStatement pstmtGetWorkItemList = null;
    ResultSet rs = null;
    try {
      conn = getConnection(readOnly);
      pstmtGetWorkItemList = conn.prepareStatement(getWorkStepWorkItems);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            getWorkStepWorkItems, new Object[0]); 
      pstmtGetWorkItemList.setLong(1, piID);
      pstmtGetWorkItemList.setLong(2, wsID);
      int i = 1;
      rs = pstmtGetWorkItemList.executeQuery();
      // The result returns from inside try, and the finally block still runs and releases the
      // statement and connection. The empty wiList below is returned only when the try block ends
      // without returning.
      return readWorkItemFromResultSet(rs, false);
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetWorkItemList, conn);
    } 
    return wiList;
  }
  
  /**
   * Returns the ids of work items where the performer is either the assignee or listed in the
   * available-work-item table. The same name fills both placeholders, lowercased when user names
   * are case-insensitive.
   */
  public static Collection findByPerformer(String performer) {
    Vector primaryKeys = new Vector();
    Connection conn = null;
    PreparedStatement pstmtFindByPerformer = null;
    ResultSet rs = null;
    try {
      conn = getConnection();
      pstmtFindByPerformer = conn.prepareStatement(findByPerformer);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", findByPerformer, new Object[0]); 
      if (BLUtil.isUserManagerCaseSensitive()) {
        pstmtFindByPerformer.setString(1, performer);
        pstmtFindByPerformer.setString(2, performer);
      } else {
        pstmtFindByPerformer.setString(1, performer.toLowerCase());
        pstmtFindByPerformer.setString(2, performer.toLowerCase());
      } 
      rs = pstmtFindByPerformer.executeQuery();
      while (rs.next())
        primaryKeys.addElement(Long.valueOf(rs.getLong(1))); 
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtFindByPerformer, conn);
    } 
    return primaryKeys;
  }
  
  /**
   * Lists work items for several performers at once. proxyForAndApp maps each performer name to an
   * ArrayList of template ids that limits that performer's rows. With isOnlyAvailable the
   * available-work-item table is joined and AVAILABLEFOR is matched instead of PERFORMER.
   */
  public static Vector getProxyWorkItemList(Map proxyForAndApp, int[] status, boolean isOnlyAvailable, boolean readOnly) {
    StringBuffer getProxyWorkItem = new StringBuffer(getWorkItemList);
    if (isOnlyAvailable)
      getProxyWorkItem.append(", ")
        .append("BIZLOGIC_AVAILABLEWORKITEM")
        .append(" awi "); 
    getProxyWorkItem.append(composeWhereClause(proxyForAndApp, status, 
          isOnlyAvailable));
    Vector wiList = new Vector();
    Connection conn = null;
    PreparedStatement pstmtGetProxyWorkItem = null;
    ResultSet rs = null;
    try {
      conn = getConnection(readOnly);
      pstmtGetProxyWorkItem = conn.prepareStatement(getProxyWorkItem
          .toString());
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", 
            getProxyWorkItem.toString(), new Object[0]); 
      int index = 1;
      // In queue mode with isOnlyAvailable, the names are written into the SQL through
      // getSQLCondition and nothing is bound. Otherwise each non-null key binds one placeholder,
      // in the same map iteration order that composeWhereClause used. Null keys are skipped, just
      // as their sub-clause carries no placeholder.
      if (!(SBMUtil.self().isUseQueue() && isOnlyAvailable))
        for (Iterator it = proxyForAndApp.entrySet().iterator(); it.hasNext(); ) {
          String performer = (String)((Map.Entry)it.next()).getKey();
          if (performer == null)
            continue; 
          if (BLUtil.isUserManagerCaseSensitive()) {
            pstmtGetProxyWorkItem.setString(index++, performer);
          } else {
            pstmtGetProxyWorkItem.setString(index++, performer.toLowerCase());
          } 
        }  
      rs = pstmtGetProxyWorkItem.executeQuery();
      // Only the available path joins awi, which can yield one row per matching AVAILABLEFOR name,
      // so duplicates are removed only there.
      if (isOnlyAvailable) {
        wiList = readWorkItemFromResultSet(rs, true);
      } else {
        wiList = readWorkItemFromResultSet(rs, false);
      } 
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetProxyWorkItem, conn);
    } 
    return wiList;
  }
  
  /**
   * Joins one parenthesised sub-clause per performer with OR inside an outer parenthesis. It then
   * adds the status condition, the awi join when only available items are wanted, and finally the
   * wi/pi join. Example with performers A (templates [1,2]) and B (none), status {28},
   * case-sensitive: " where ((wi.PROCESS_TEMPLATE_ID<cond> AND wi.PERFORMER = ? ) OR (wi.PERFORMER
   * = ? )) AND wi.STATUS<cond> AND <join>".
   */
  private static String composeWhereClause(Map proxyForAndApp, int[] status, boolean isOnlyAvailable) {
    StringBuffer whereClause = new StringBuffer(" where (");
    boolean hasCondition = false;
    Map.Entry entry = null;
    String performer = null;
    ArrayList ptIDs = null;
    for (Iterator i = proxyForAndApp.entrySet().iterator(); i.hasNext(); ) {
      entry = (Map.Entry)i.next();
      performer = (String)entry.getKey();
      ptIDs = (ArrayList)entry.getValue();
      String subWhere;
      if (hasCondition)
        whereClause.append(" OR "); 
      // In queue mode the performer's queues from queueManager, plus the performer, are matched as
      // literal AVAILABLEFOR values, so one sub-clause covers every queue.
      if (SBMUtil.self().isUseQueue() && isOnlyAvailable) {
        List performers = BLControl.queueManager.getQueues(performer);
        performers.add(performer);
        subWhere = composeWhereClauseForAvailable(ptIDs, performers);
      } else {
        subWhere = composeWhereClause(ptIDs, null, status, performer, 
            isOnlyAvailable);
      } 
      // A blank sub-clause is skipped, and no OR is written before the next one.
      if (subWhere != null && subWhere.trim().length() > 0) {
        whereClause.append("(").append(subWhere).append(")");
        hasCondition = true;
      } 
    } 
    // The status condition closes the outer OR parenthesis. Without statuses, a lone " ) " closes
    // it.
    if (status != null && status.length > 0) {
      if (hasCondition)
        whereClause.append(" ) AND "); 
      whereClause.append("wi.").append("STATUS");
      whereClause.append(getSQLCondition(status));
      hasCondition = true;
    } else if (hasCondition) {
      whereClause.append(" ) ");
    } 
    if (isOnlyAvailable) {
      if (hasCondition)
        whereClause.append(" AND "); 
      whereClause.append(" wi.")
        .append("WORKITEM_ID");
      whereClause.append("=awi.")
        .append("WORKITEM_ID");
      hasCondition = true;
    } 
    if (hasCondition)
      whereClause.append(" AND "); 
    whereClause.append(joinWhereClause);
    return whereClause.toString();
  }
  
  /**
   * Builds one performer's sub-clause. Template ids take precedence over process instance ids, and
   * the performer is compared as a placeholder against AVAILABLEFOR when only available items are
   * wanted, or against PERFORMER otherwise. A null performer adds no placeholder.
   */
  private static String composeWhereClause(ArrayList ptIDs, long[] piIDs, int[] status, String performer, boolean isAvailableOnly) {
    StringBuffer whereClause = new StringBuffer(100);
    boolean hasCondition = false;
    if (ptIDs != null && !ptIDs.isEmpty()) {
      whereClause.append("wi.").append("PROCESS_TEMPLATE_ID");
      whereClause.append(getSQLCondition(ptIDs));
      hasCondition = true;
    } 
    if (!hasCondition && piIDs != null && piIDs.length > 0) {
      whereClause.append("wi.").append("PROCESS_INSTANCE_ID");
      whereClause.append(getSQLCondition(piIDs));
      hasCondition = true;
    } 
    if (performer != null) {
      if (hasCondition)
        whereClause.append(" AND "); 
      if (isAvailableOnly) {
        if (BLUtil.isUserManagerCaseSensitive()) {
          whereClause.append("awi.")
            .append("AVAILABLEFOR");
          whereClause.append(" = ? ");
        } else {
          BLConstants.single();
          whereClause.append("lower(")
            .append("awi.")
            .append("AVAILABLEFOR");
          whereClause.append(") = ? ");
        } 
      } else if (BLUtil.isUserManagerCaseSensitive()) {
        whereClause.append("wi.").append("PERFORMER");
        whereClause.append(" = ? ");
      } else {
        BLConstants.single();
        whereClause.append("lower(")
          .append("wi.")
          .append("PERFORMER");
        whereClause.append(") = ? ");
      } 
      hasCondition = true;
    } 
    return whereClause.toString();
  }
  
  /**
   * Builds a sub-clause that matches AVAILABLEFOR against literal names through getSQLCondition.
   * When names are case-insensitive, both the column and the names are lowercased, so "Ann"
   * matches a stored "ANN".
   */
  private static String composeWhereClauseForAvailable(ArrayList ptIDs, List<String> performers) {
    StringBuffer whereClause = new StringBuffer(100);
    boolean hasCondition = false;
    if (ptIDs != null && !ptIDs.isEmpty()) {
      whereClause.append("wi.").append("PROCESS_TEMPLATE_ID");
      whereClause.append(getSQLCondition(ptIDs));
      hasCondition = true;
    } 
    if (performers != null && !performers.isEmpty()) {
      if (hasCondition)
        whereClause.append(" AND "); 
      if (BLUtil.isUserManagerCaseSensitive()) {
        whereClause.append("awi.")
          .append("AVAILABLEFOR");
        whereClause.append(getSQLCondition(performers.toArray(new String[0])));
      } else {
        BLConstants.single();
        whereClause.append("lower(")
          .append("awi.")
          .append("AVAILABLEFOR")
          .append(")");
        String[] performerArr = performers.toArray(new String[0]);
        String[] performerNames = new String[performers.size()];
        for (int idx = 0; idx < performerArr.length; idx++)
          performerNames[idx] = performerArr[idx].toLowerCase(); 
        whereClause.append(getSQLCondition(performerNames));
      } 
    } 
    return whereClause.toString();
  }
  
  /**
   * Turns each row into a HashMap keyed by the LOAD_LIST names, reading columns 1 to 19 by
   * position. With isDistinct, a work item id seen earlier in the same result set is skipped.
   * Columns 6, 7, 8 and 16 are read through getDateValue, and column 18 (PARENTID) is read as a
   * Long.
   */
  private static Vector readWorkItemFromResultSet(ResultSet rs, boolean isDistinct) throws SQLException {
    ArrayList wiids = new ArrayList();
    Long wiid = null;
    Vector wiList = new Vector();
    int ix = 0;
    while (rs.next()) {
      HashMap attrs = new HashMap();
      ix = 0;
      wiid = Long.valueOf(rs.getLong(1));
      // The seen ids are kept in a list that is checked before the row is read, so only the first
      // row of each work item is converted.
      if (isDistinct) {
        if (wiids.contains(wiid))
          continue; 
        wiids.add(wiid);
      } 
      // ix walks LOAD_LIST in step with the column index. Entry 0 (WORKITEMID) takes column 1, and
      // entry 18 (PROCESSINSTANCENAME) takes column 19.
      attrs.put(LOAD_LIST[ix++], wiid);
      attrs.put(LOAD_LIST[ix++], Long.valueOf(rs.getLong(2)));
      attrs.put(LOAD_LIST[ix++], Long.valueOf(rs.getLong(3)));
      attrs.put(LOAD_LIST[ix++], Long.valueOf(rs.getLong(4)));
      attrs.put(LOAD_LIST[ix++], rs.getString(5));
      attrs.put(LOAD_LIST[ix++], getDateValue(rs, 6));
      attrs.put(LOAD_LIST[ix++], getDateValue(rs, 7));
      attrs.put(LOAD_LIST[ix++], getDateValue(rs, 8));
      attrs.put(LOAD_LIST[ix++], Integer.valueOf(rs.getInt(9)));
      attrs.put(LOAD_LIST[ix++], Integer.valueOf(rs.getInt(10)));
      attrs.put(LOAD_LIST[ix++], Integer.valueOf(rs.getInt(11)));
      attrs.put(LOAD_LIST[ix++], rs.getString(12));
      attrs.put(LOAD_LIST[ix++], rs.getString(13));
      attrs.put(LOAD_LIST[ix++], rs.getString(14));
      attrs.put(LOAD_LIST[ix++], rs.getString(15));
      attrs.put(LOAD_LIST[ix++], getDateValue(rs, 16));
      attrs.put(LOAD_LIST[ix++], rs.getString(17));
      attrs.put(LOAD_LIST[ix++], Long.valueOf(rs.getLong(18)));
      attrs.put(LOAD_LIST[ix++], rs.getString(19));
      wiList.addElement(attrs);
    } 
    return wiList;
  }
  
  /**
   * Returns the process instance id that owns the work item, or -1 when no row has this id.
   */
  public static long getProcessInstanceId(long wiid) {
    long piid = -1L;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(getPIIdbyWIId);
      pstmt.setLong(1, wiid);
      rs = pstmt.executeQuery();
      if (rs.next())
        piid = rs.getLong(1); 
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmt, conn);
    } 
    return piid;
  }
  
  /**
   * Fetches up to FETCHSIZE status-27 work items available to the performer or their queues, in
   * the requested order. The filter must contain FETCHSIZE, because its value is unboxed;
   * PROCESSTEMPLATEID, WORKSTEPNAME and ORDER_BY may be null. The query text comes from
   * getNextAvlQuery, and the rows are de-duplicated by id.
   */
  public static Vector getNextAvailableWorkItems(String performer, Map filter) {
    BMTimer getNextAvlWITimer = null;
    if (BLUtil.doBenchmark()) {
      getNextAvlWITimer = BMTimer.getInstance("getNextAvlWITimer");
      getNextAvlWITimer.setLogger(BLControl.logger);
      getNextAvlWITimer.resetStartTime();
    } 
    List ptList = null;
    List wsList = null;
    List queues = null;
    String query = null;
    String orderBy = "";
    int fetchsize = 1;
    BLConstants.single();
    ptList = (List)filter.get("PROCESSTEMPLATEID");
    BLConstants.single();
    wsList = (List)filter.get("WORKSTEPNAME");
    BLConstants.single();
    orderBy = (String)filter.get("ORDER_BY");
    BLConstants.single();
    fetchsize = ((Integer)filter.get("FETCHSIZE")).intValue();
    // In queue mode the queue list comes from PerformerUtil. When names are case-insensitive, the
    // performer and each queue are lowercased once here, in place, so that the bindings below need
    // no further case handling.
    if (SBMControl.util.isUseQueue())
      queues = PerformerUtil.getQueues(performer); 
    if (!BLUtil.isUserManagerCaseSensitive()) {
      performer = performer.toLowerCase();
      if (queues != null)
        for (int ix = 0; ix < queues.size(); ix++)
          queues.set(ix, ((String)queues.get(ix)).toLowerCase());  
    } 
    query = getNextAvlQuery(ptList, wsList, performer, queues, orderBy);
    Connection conn = null;
    PreparedStatement pstmtGetNextAvlWorkItemList = null;
    ResultSet rs = null;
    Vector wiList = null;
    try {
      conn = getConnection();
      pstmtGetNextAvlWorkItemList = conn.prepareStatement(query);
      // setMaxRows limits the rows returned to the fetch size. With a FETCHSIZE of 1, only the
      // first row in the chosen order comes back.
      setMaxRows(pstmtGetNextAvlWorkItemList, fetchsize);
      if (BLControl.util.DEBUG_DAO)
        BLControl.logger.debugKey("BizLogic_ERR_1185", query, new Object[0]); 
      // Work step names are bound first because their IN list precedes the AVAILABLEFOR list. Then
      // come the performer, each queue and, when queues exist, the performer again for the exclude
      // subquery. Template ids are written into the SQL and take no binding.
      int i = 1;
      if (wsList != null && !wsList.isEmpty())
        for (int count = 0; count < wsList.size(); count++)
          pstmtGetNextAvlWorkItemList.setString(i++, 
              String.valueOf(wsList.get(count))); 
      pstmtGetNextAvlWorkItemList.setString(i++, performer);
      if (queues != null && !queues.isEmpty()) {
        for (int count = 0; count < queues.size(); count++)
          pstmtGetNextAvlWorkItemList.setString(i++, 
              (String)queues.get(count)); 
        pstmtGetNextAvlWorkItemList.setString(i++, performer);
      } 
      rs = pstmtGetNextAvlWorkItemList.executeQuery();
      wiList = readWorkItemFromResultSet(rs, true);
    } catch (Throwable th) {
      handle(th);
    } finally {
      clean(rs, pstmtGetNextAvlWorkItemList, conn);
    } 
    System.currentTimeMillis();
    if (BLUtil.doBenchmark() && getNextAvlWITimer != null)
      getNextAvlWITimer.printTime(Thread.currentThread().getName()); 
    return wiList;
  }
  
  /**
   * Assembles the next-available query from the select head, optional template and work step
   * filters, the AVAILABLEFOR IN list, the joins and orderBy. Example: templates [7], steps
   * ["A","B"], one queue and orderByPriority give "... wi.PROCESS_TEMPLATE_ID<cond> AND
   * ws.WORKSTEP_NAME IN ( ?, ? ) AND AVAILABLEFOR IN ( ? , ? ) AND ? NOT IN (...) <joins> ORDER BY
   * wi.PRIORITY", which needs five bindings.
   */
  private static String getNextAvlQuery(List ptList, List wsList, String performer, List queues, String orderBy) {
    String query = null;
    // The prebuilt default query is returned when it fits. It has exactly the single performer
    // placeholder that the caller binds.
    query = getDefaultNextAvlQuery(ptList, wsList, orderBy);
    if (query != null)
      return query; 
    StringBuffer sb = new StringBuffer(getNextAvlWI);
    if (ptList != null && !ptList.isEmpty()) {
      sb.append(" wi.").append("PROCESS_TEMPLATE_ID");
      sb.append(getSQLCondition(ptList))
        .append(" AND ");
    } 
    if (wsList != null && !wsList.isEmpty()) {
      sb.append(" ws.").append("WORKSTEP_NAME");
      sb.append(" IN ( ?");
      for (int count = 1; count < wsList.size(); count++)
        sb.append(", ?"); 
      sb.append(" ) ")
        .append(" AND ");
    } 
    sb.append(nextAvlWIWhereClause);
    // Queue placeholders and the exclude subquery are added only when queue mode is on and queues
    // exist. getNextAvailableWorkItems binds the extra names under the same condition, so the
    // counts agree.
    if (SBMControl.util.isUseQueue()) {
      if (queues != null && !queues.isEmpty()) {
        for (int count = 0; count < queues.size(); count++)
          sb.append(", ?"); 
        sb.append(" ) ").append(excludeQueuePerformer);
      } else {
        sb.append(" ) ");
      } 
    } else {
      sb.append(" ) ");
    } 
    sb.append(nextAvlWIJoinClause);
    sb.append(orderBy);
    query = sb.toString();
    return query;
  }
  
  /**
   * Returns defGetNextAvlWI only when neither a template list nor a work step list is given,
   * orderBy ends with "DUEDATE", queues are not in use, and user names are case-sensitive. In
   * every other case it returns null, and a custom query is built. orderBy must be non-null in the
   * no-filter case, because endsWith is called on it.
   */
  private static String getDefaultNextAvlQuery(List ptList, List wsList, String orderBy) {
    if (ptList == null && wsList == null) {
      BLConstants.single();
      if (orderBy.endsWith("DUEDATE") && !SBMControl.util
        .isUseQueue() && BLUtil.isUserManagerCaseSensitive())
        return defGetNextAvlWI; 
    } 
    return null;
  }
  
  /**
   * Formats the id for debug and error messages; for example, 42 becomes "wiid=42".
   */
  private static String getPrimaryKey(long wiid) {
    StringBuffer parameterValues = new StringBuffer("wiid=");
    parameterValues.append(wiid);
    return parameterValues.toString();
  }
}
