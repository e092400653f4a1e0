/*
 * Reads and writes process instance rows through JDBC using static methods only. Each data-access
 * method gets a connection from the inherited service, prepares one statement, binds parameters,
 * reads the result, and in a finally block hands the result set, statement and connection to
 * clean. The SQL texts live in static string fields that initSQLStatements builds from the table,
 * column and alias names in BLControl. That method must therefore run before any query method, or
 * the statement fields are still null. At lock level 3, create and remove also insert or delete a
 * matching row in the lock table. Failures go to the inherited handle methods; load, store and the
 * three single-column loaders first report them to the entity bean through handleEBEx.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBBBean;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.util.DBService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.ObjectNotFoundException;

/**
 * The class has no instance fields and no instance methods. Every call shares the static SQL
 * strings built once by initSQLStatements and opens its own connection.
 */
public class ProcessInstanceDAO extends BLDAOService {
	private static final int INITIAL_CAPACITY = 500;
	
    public static final String PI_DUEDATE = "PI_DUEDATE";
    public static final String PI_STARTTIME = "PI_STARTTIME";
    public static final String PI_STATUS = "PI_STATUS";
    public static final String PI_PRIORITY = "PI_PRIORITY";
    public static final String PI_CREATOR = "PI_CREATOR";

    /**
     * Attribute keys that create reads from its input map, in insert-column order. Entry ix is
     * bound to placeholder ix+1. It must stay parallel to CREATE_TABLELIST, whose entry at the
     * same position names the column that receives the value.
     */
    private static final String[] CREATE_LIST = new String[] {
            BLControl.consts.PROCESSINSTANCEID,
            BLControl.consts.PROCESSTEMPLATEID,
            BLControl.consts.PARENTID,
            BLControl.consts.RPTID,
            BLControl.consts.RPID,
            BLControl.consts.DUEDATE,
            BLControl.consts.STATUS,
            BLControl.consts.PRIORITY,
            BLControl.consts.PROCESSINSTANCENAME,
            BLControl.consts.CREATOR,
            BLControl.consts.CALLERINFO,
            BLControl.consts.ISCALLBACKCALLER};

    /**
     * Column names of the insert statement, written by initSQLStatements in this order. There are
     * twelve entries, each matched by position to the key at the same index of CREATE_LIST.
     */
    private static final String[] CREATE_TABLELIST = new String[] {
            BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
            BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
            BLControl.dbconsts.col.PARENTID,
            BLControl.dbconsts.col.RPTID,
            BLControl.dbconsts.col.RPID,
            BLControl.dbconsts.col.DUEDATE,
            BLControl.dbconsts.col.STATUS,
            BLControl.dbconsts.col.PRIORITY,
            BLControl.dbconsts.col.PROCESS_INSTANCE_NAME,
            BLControl.dbconsts.col.CREATOR,
            BLControl.dbconsts.col.CALLERINFO,
            BLControl.dbconsts.col.ISCALLBACKCALLER};

    /**
     * Columns of the load query. load reads the first twelve by position 1 to 12. It reads the
     * last one by label, using BLControl.consts.RPTID, the same string that is selected here.
     */
    private static final String[] LOAD_TABLELIST = new String[] {
            BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
            BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
            BLControl.dbconsts.col.PARENTID,
            BLControl.dbconsts.col.RPID,
            BLControl.dbconsts.col.DUEDATE,
            BLControl.dbconsts.col.STARTTIME,
            BLControl.dbconsts.col.STATUS,
            BLControl.dbconsts.col.PRIORITY,
            BLControl.dbconsts.col.ISCALLBACKCALLER,
            BLControl.dbconsts.col.PROCESS_INSTANCE_NAME,
            BLControl.dbconsts.col.CREATOR,
            BLControl.dbconsts.col.FOLDER_ID,
            BLControl.consts.RPTID};

    /**
     * Keys of the attribute maps returned by both getProcessInstanceList methods. Key k receives
     * the value of result column k+1, except the last key, which is read by the RPTID label. The
     * order must stay parallel to CLIENT_ATTR_TABLELIST.
     */
    private static final String[] CLIENT_ATTRLIST = new String[] {
            BLControl.consts.PROCESSINSTANCEID,
            BLControl.consts.PROCESSTEMPLATEID,
            BLControl.consts.PARENTID,
            BLControl.consts.RPID,
            BLControl.consts.DUEDATE,
            BLControl.consts.STARTTIME,
            BLControl.consts.STATUS,
            BLControl.consts.PRIORITY,
            BLControl.consts.ISCALLBACKCALLER,
            BLControl.consts.PROCESSINSTANCENAME,
            BLControl.consts.CREATOR,
            BLControl.consts.FOLDER_ID,
            BLControl.consts.RPTID};

    /**
     * Columns selected for client lists. getProcessInstanceList uses them without a prefix, and
     * the milestone query prefixes them with the BLPI alias. Their order fixes the result column
     * indexes that both list methods read.
     */
    private static final String[] CLIENT_ATTR_TABLELIST = new String[] {
            BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
            BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
            BLControl.dbconsts.col.PARENTID,
            BLControl.dbconsts.col.RPID,
            BLControl.dbconsts.col.DUEDATE,
            BLControl.dbconsts.col.STARTTIME,
            BLControl.dbconsts.col.STATUS,
            BLControl.dbconsts.col.PRIORITY,
            BLControl.dbconsts.col.ISCALLBACKCALLER,
            BLControl.dbconsts.col.PROCESS_INSTANCE_NAME,
            BLControl.dbconsts.col.CREATOR,
            BLControl.dbconsts.col.FOLDER_ID,
            BLControl.dbconsts.col.RPTID};

    // in the following, "piid" refers to the process instance id,
    // "ptid" to the process template id and "wsid" to the workstep id.

    public static String removeProcessInstance;
    /**
     * These statement texts are null until initSQLStatements fills them. Because they are public
     * and not final, any assignment from outside changes the SQL that the methods here prepare.
     */
    public static String findByPrimaryKey;
    public static String findByName;
    public static String findByProcessTemplate;
    public static String getProcessInstanceCount;
    public static String getProcessInstanceList;
    public static String createProcessInstance;
    public static String loadProcessInstance;

    /**
     * The two variants of the per-template status count. getCountByProcessTemplate picks the
     * creator-filtered text whenever it is given a non-null creator.
     */
    private static String getCountByProcessTemplateAndCreator;
    private static String getCountByProcessTemplate;

    /**
     * Single-column queries used by getCallerInfo, getNodeVisited and getStartPoint to fill bean
     * fields that load resets to null.
     */
    private static String getCallerInfo;
    private static String getNodeVisited;
    private static String getStartPoint;
    /**
     * Lock-table statements, run only from create and remove, and only when the lock level read at
     * that call is 3.
     */
    private static String removeLockRecord;
    private static String createLockRecord;

    /**
     * Query for instances of a template with an id above a given one, ordered by id. It is used by
     * findAfterLastInstanceId.
     */
    private static String findByPTWithPID;
    /**
     * Pieces of the milestone query, joined by getProcessInstanceList(long, List) as list + " ( "
     * + subquery, an optional workstep filter, then " ) " + order-by.
     */
    private static String getMilestonePIList;
    private static String getMilestoneSubquery;
    private static String getMilestoneOrderby;
    private static String getNameAndParentId;
    /**
     * Shares its name with the method isEventExistForPI. Java keeps field and method names in
     * separate namespaces, so both can exist.
     */
    public static String isEventExistForPI;
    /**
     * Inserts one row by walking CREATE_LIST, so placeholder ix+1 gets the value for key
     * CREATE_LIST[ix], with the JDBC type chosen by the key's group. Values must be Integer for
     * status, priority and the callback flag, String for name and creator, and Long for ids and
     * the due date; a value of another class fails its cast. Example: a map with
     * PROCESSINSTANCEID=42L and no PRIORITY binds 42 to placeholder 1 and an INTEGER NULL to
     * placeholder 8.
     */
    public static void create(HashMap attrsList) throws CreateException {
        String key = null;
        Object value = null;
        Connection conn = null;
        PreparedStatement pstmtCreateProcessInstance = null;
        // Holds -1 until the instance id is bound. The id is the first CREATE_LIST key, so after
        // the first iteration the error context shows the real key.
        long piid = -1;
        try {
            conn = getConnection();

            pstmtCreateProcessInstance = conn
                    .prepareStatement(createProcessInstance);
            for (int ix = 0; ix < CREATE_LIST.length; ix++) {
                key = CREATE_LIST[ix];
                value = attrsList.get(key);
                // Integer columns. A missing entry in the map is sent as an INTEGER NULL, not as
                // 0.
                if (key.equalsIgnoreCase(BLControl.consts.STATUS)
                        || key.equalsIgnoreCase(BLControl.consts.PRIORITY)
                        || key.equalsIgnoreCase(BLControl.consts.ISCALLBACKCALLER)) {
                    if (value == null) {
                        pstmtCreateProcessInstance.setNull(ix + 1,
                                java.sql.Types.INTEGER);
                    }
                    else {
                        pstmtCreateProcessInstance.setInt(ix + 1,
                                ((Integer) value).intValue());
                    }
                }
                else if (key
                        .equalsIgnoreCase(BLControl.consts.PROCESSINSTANCENAME)
                        || key.equalsIgnoreCase(BLControl.consts.CREATOR)
                        || key.equalsIgnoreCase(BLControl.consts.FOLDER_ID)) {
                    // Text columns. A missing name or creator is sent as a VARCHAR NULL.
                    if (value == null) {
                        pstmtCreateProcessInstance.setNull(ix + 1,
                                java.sql.Types.VARCHAR);
                    }
                    else {
                        pstmtCreateProcessInstance.setString(ix + 1, 
                        		(String) value);
                    }
                }
                else if (key.equalsIgnoreCase(BLControl.consts.PROCESSTEMPLATEID)
                        || key.equalsIgnoreCase(BLControl.consts.PARENTID)
                        || key.equalsIgnoreCase(BLControl.consts.RPID)
                        || key.equalsIgnoreCase(BLControl.consts.RPTID)) {
                    // Long identifier columns other than the instance id are optional here, and a
                    // missing one becomes a BIGINT NULL.
                    if (value == null) {
                        pstmtCreateProcessInstance.setNull(ix + 1,
                                java.sql.Types.BIGINT);
                    }
                    else {
                        pstmtCreateProcessInstance.setLong(ix + 1,
                                ((Long) value).longValue());
                    }
                }
                else if (key.equalsIgnoreCase(BLControl.consts.PROCESSINSTANCEID)) {
                    // The instance id is the only mandatory value. Its absence stops the insert
                    // before executeUpdate, with a message built from key BizLogic_ERR_1588 that
                    // names the id attribute and the entity.
                    if (value == null) {
                        throw new CreateException(
                                BLControl.msgFactory.lookup(
                                        "BizLogic_ERR_1588",
                                        new Object[]{
                                        BLControl.consts.PROCESSINSTANCEID,
                                        BLControl.consts.PROCESSINSTANCE}));
                    }
                    else {
                        // Kept after the loop for the lock record, the debug log and the error
                        // context.
                        piid = ((Long) value).longValue();
                        pstmtCreateProcessInstance.setLong(ix + 1, piid);
                    }
                }
                else if (key.equalsIgnoreCase(BLControl.consts.DUEDATE)) {
                    // The due date arrives as a Long and is bound through setDateValue. A missing
                    // one is sent as a BIGINT NULL, the same SQL type used for the ids.
                    if (value == null) {
                        pstmtCreateProcessInstance.setNull(ix + 1,
                                java.sql.Types.BIGINT);
                    }
                    else {
                        setDateValue(pstmtCreateProcessInstance,
                                ix + 1, ((Long) value).longValue());
                    }
                }
                else if (key.equalsIgnoreCase(BLControl.consts.CALLERINFO)) {
                    if (value == null) {
                        pstmtCreateProcessInstance.setNull(ix + 1,
                                java.sql.Types.VARBINARY);
                    }
                    else {
                        // convertToBytes gives the serialized form. Wrapping it in a
                        // ByteArrayInputStream makes available() return the full byte count, which
                        // setBinaryStream needs as its length argument.
                        ByteArrayInputStream contextInsert = new ByteArrayInputStream(
                                convertToBytes(value));
                        pstmtCreateProcessInstance.setBinaryStream(ix + 1,
                                contextInsert, contextInsert.available());
                    }
                }
            }
            // The insert runs before the lock record is written, so an insert that throws never
            // reaches createLockRecord.
            pstmtCreateProcessInstance.executeUpdate();
            // The lock level is read at every create. The lock row is written through
            // createLockRecord, which takes a separate connection from getConnection.
            int lockLevel = BLControl.util.getLockLevel();
            BLConstants.single();
            if (lockLevel == 3) {
                createLockRecord(piid);
            }
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207",
                        new Object[]{createProcessInstance,
                        getPrimaryKey(piid)});
            }
        }
        catch (CreateException createEx) {
            // Rethrown unchanged so the missing-id error reaches the caller directly; without this
            // catch the generic one below would pass it to handle.
            throw createEx;
        }
        catch (Exception ex) {
            // Any other failure, including a ClassCastException from a value of the wrong class,
            // goes to handle with the primary key in the context text.
            handle(ex, "PIDAO.create(PKey: " + piid + ")");
        }
        finally {
            // clean gets null for the result set because an insert produces none. It runs after
            // success and failure alike.
            clean(null, pstmtCreateProcessInstance, conn);
        }
    }

    /**
     * Inserts the lock row keyed by the instance id on its own connection. Errors go to handle
     * with the key in the context text.
     */
    private static void createLockRecord(long pid) {
        Connection conn = null;
        PreparedStatement pstmtCreateLockRecord = null;
        try {
            conn = getConnection();
            pstmtCreateLockRecord = conn.prepareStatement(createLockRecord);
            pstmtCreateLockRecord.setLong(1, pid);
            pstmtCreateLockRecord.executeUpdate();
        }
        catch (Exception ex) {
            handle(ex, "PIDAO.createLockRecord(PKey: " + pid + ")");
        }
        finally {
            clean(null, pstmtCreateLockRecord, conn);
        }
    }

    /**
     * Existence check that returns the Long it was given. The query result is only tested for a
     * row and is never read. When there is no row it throws ObjectNotFoundException with the
     * detail ID=<piid>, for example ID=42.
     */
    public static Long findByPrimaryKey(Long piid) 
    throws ObjectNotFoundException {
		Connection conn = null;
        PreparedStatement pstmtFindByPrimaryKey = null;
        ResultSet rs = null;
        
        try {
            conn = getConnection();
            pstmtFindByPrimaryKey = conn.prepareStatement(findByPrimaryKey);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        findByPrimaryKey);
            }
            // A null piid throws a NullPointerException here, which the Throwable catch below
            // passes to handle.
            pstmtFindByPrimaryKey.setLong(1, piid.longValue());
            rs = pstmtFindByPrimaryKey.executeQuery();
            if (!rs.next()) { throw new ObjectNotFoundException(
                    BLControl.msgFactory.lookup("BizLogic_ERR_1589",
                            new Object[]{BLControl.consts.PROCESSINSTANCE,
                            "ID".concat("=").concat(piid.toString())})); }
        }
        catch (ObjectNotFoundException finderEx) {
            // The not-found case goes to the caller as a checked exception and bypasses handle.
            throw finderEx;
        }
        catch (Throwable th) {
            handle(th);
        }
        finally {
            clean(rs, pstmtFindByPrimaryKey, conn);
        }
		return piid;
    }

    /**
     * Returns the id from the first row whose name equals piName exactly. The query has no ORDER
     * BY, so if several rows share the name, which one comes first depends on the database. When
     * no row matches it throws ObjectNotFoundException with NAME=<piName>.
     */
    public static Long findByName(String piName) 
    throws ObjectNotFoundException {
        Connection conn = null;
        PreparedStatement pstmtFindByName = null;
        ResultSet rs = null;
        long piid = 0;
        try {
            conn = getConnection();
            pstmtFindByName = conn.prepareStatement(findByName);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        findByName);
            }
            pstmtFindByName.setString(1, piName);
            rs = pstmtFindByName.executeQuery();
            if (rs.next()) {
                piid = rs.getLong(1);
            }
            else {
                throw new ObjectNotFoundException(
                        BLControl.msgFactory.lookup("BizLogic_ERR_1589",
                                new Object[]{BLControl.consts.PROCESSINSTANCE,
                                "NAME=" + piName}));
            }
        }
        catch (ObjectNotFoundException finderEx) {
            throw finderEx;
        }
        catch (Throwable th) {
            handle(th);
        }
        finally {
            clean(rs, pstmtFindByName, conn);
        }
        // Boxed from the primitive read above, so the returned object is never null.
        return new Long(piid);
    }

    /**
     * Returns the ids of all instances of one template as Longs, in the order the database returns
     * them. A template with no instances gives an empty list rather than an exception.
     */
    public static List findByProcessTemplate(long ptid) {
        List primaryKeys = new ArrayList();
        Connection conn = null;
        PreparedStatement pstmtFindByProcessTemplate = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pstmtFindByProcessTemplate = conn
                    .prepareStatement(findByProcessTemplate);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        findByProcessTemplate);
            }
            pstmtFindByProcessTemplate.setLong(1, ptid);
            rs = pstmtFindByProcessTemplate.executeQuery();
            while (rs.next()) {
                primaryKeys.add(new Long(rs.getLong(1)));
            }
        }
        catch (Throwable th) {
            handle(th);
        }
        finally {
            clean(rs, pstmtFindByProcessTemplate, conn);
        }
        return primaryKeys;
    }


    /**
     * Pages through a template's instances. It returns those with an id strictly above lastPID, in
     * ascending id order, each as a map of instance id, parent id, template id, name, RPTID and
     * RPID. The query has no row limit, so one call returns every remaining instance. Passing the
     * largest id from one call as lastPID continues after it.
     */
    public static List<Map<String, Object>> findAfterLastInstanceId(long ptid, long lastPID) {
        List<Map<String, Object>> piDetails = new ArrayList();
        Connection conn = null;
        PreparedStatement pstmtFindByPTWithPID = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pstmtFindByPTWithPID = conn.prepareStatement(findByPTWithPID);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        findByPTWithPID);
            }
            pstmtFindByPTWithPID.setLong(1, ptid);
            pstmtFindByPTWithPID.setLong(2, lastPID);
            rs = pstmtFindByPTWithPID.executeQuery();
            while (rs.next()) {
            	// Each row gets its own map. The map is added to the list before it is filled,
            	// which makes no difference because the list holds the reference.
            	Map<String, Object> piMap = new HashMap();
            	piDetails.add(piMap);
            	piMap.put(BLControl.consts.PROCESSINSTANCEID, rs.getLong(1));
            	// getLong returns 0 for SQL NULL, so a missing parent or R id shows up as 0L in
            	// the map, not as null.
            	piMap.put(BLControl.consts.PARENTID, rs.getLong(2));
            	piMap.put(BLControl.consts.PROCESSTEMPLATEID, rs.getLong(3));
            	piMap.put(BLControl.consts.PROCESSINSTANCENAME, rs.getString(4));
            	piMap.put(BLControl.consts.RPTID, rs.getLong(5));
            	piMap.put(BLControl.consts.RPID, rs.getLong(6));
            }
        }
        catch (Throwable th) {
            handle(th);
        }
        finally {
            clean(rs, pstmtFindByPTWithPID, conn);
        }
        return piDetails;
    }
    
    /**
     * Fills the entity bean's persistent fields from one row. Result columns 1 to 12 are matched
     * by position to LOAD_TABLELIST, and the root template id is read by label. When there is no
     * row it throws BizLogicException with key BizLogic_ERR_1548, naming the entity, the id and
     * the table. The catch reports that exception like any other failure.
     */
    public static void load(ProcessInstanceEBBBean piEB, Long piid) {
        Connection conn = null;
        PreparedStatement pstmtLoadProcessInstance = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pstmtLoadProcessInstance = conn
                    .prepareStatement(loadProcessInstance);
            pstmtLoadProcessInstance.setLong(1, piid.longValue());
            rs = pstmtLoadProcessInstance.executeQuery();
            if (rs.next()) {
                piEB.id = rs.getLong(1);
                piEB.processTemplateID = rs.getLong(2);
                piEB.parentID = rs.getLong(3);
                piEB.rootInstanceID = rs.getLong(4);
                // Both timestamps are converted through getDateValue with their column index, the
                // same helper the list methods use.
                piEB.duedate = getDateValue(rs, 5);
                piEB.timeStarted = getDateValue(rs, 6);
                // getInt yields 0 for NULL, so a missing status, priority or callback flag loads
                // as 0.
                piEB.state = rs.getInt(7);
                piEB.priority = rs.getInt(8);
                piEB.isCallbackCaller = rs.getInt(9);
                piEB.name = rs.getString(10);
                piEB.creator = rs.getString(11);
                piEB.folderId = rs.getString(12);
                // Read by column label, not index. The label must match the name under which the
                // select returned this column, which is the same RPTID constant appended last in
                // LOAD_TABLELIST.
                piEB.rootTemplateID = rs.getLong(BLControl.consts.RPTID);
                // These three fields are not in the load query. They are cleared so stale values
                // from a previous load cannot survive, and getStartPoint, getNodeVisited and
                // getCallerInfo fill them separately.
                piEB.startPoint = null;
                piEB.nodeVisited = null;
                piEB.callerInfo = null;
            }
            else {
            	// Thrown inside the try, so the catch below receives it and passes it first to the
            	// bean's handleEBEx and then to handle.
            	throw new BizLogicException("BizLogic_ERR_1548", "ProcessInstanceDAO.load", 
            			new Object[]{"ProcessInstance", piid, BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE});
            }
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207",
                        new Object[]{loadProcessInstance,
                        getPrimaryKey(piid.longValue())});
            }
        }
        catch (Exception ex) {
            // The bean is told of the failure with its own context label before handle receives
            // the exception. Both calls happen before clean releases the resources.
            piEB.handleEBEx("PIEB:load", piid, ex);
            handle(ex);
        }
        finally {
            clean(rs, pstmtLoadProcessInstance, conn);
        }
    }
    
    /**
     * Builds an UPDATE with one "key = ?" per entry of modifiedAttrs, so the keys are used
     * directly as column names. Values are then bound in a second pass over the same key set. The
     * map is not changed between the passes, so both see the keys in the same order and
     * placeholder n gets the n-th key's value. Example: {STATUS=2, PRIORITY=5} gives "update
     * <table> set STATUS = ?, PRIORITY = ? where <id column> = ?" in the map's iteration order,
     * with the id bound as parameter 3. The map must hold at least one key for the SET list to
     * have content.
     */
    public static void store(
            ProcessInstanceEBBBean piEB,
            Long piid,
            HashMap modifiedAttrs) {
        Connection conn = null;
        PreparedStatement pstmtStoreProcessInstance = null;
        // Used only to leave the comma off after the last key.
        int attrsCount = modifiedAttrs.size();
        StringBuffer sb = new StringBuffer(200);
        sb.append("update ");
        sb.append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        // addRowlockHint appends its text to the buffer right after the table name, before the SET
        // list.
        addRowlockHint(sb);
        sb.append(" set ");
        Iterator keySet = modifiedAttrs.keySet().iterator();
        String key = null;
        Object value = null;
        int counter = 0;
        while (keySet.hasNext()) {
            key = (String) keySet.next();
            sb.append(key);
            sb.append(" = ?");
            // A comma follows every key except the last. With three keys, counter 0 and 1 add ", "
            // and counter 2 does not.
            if (counter != attrsCount - 1) sb.append(", ");
            counter++;
        }
        sb.append(" where ");
        // The instance id is always the final placeholder, after every SET value.
        sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ? ");
        String storeProcessInstance = sb.toString();
        try {
            conn = getConnection();
            pstmtStoreProcessInstance = conn
                    .prepareStatement(storeProcessInstance);
            // A fresh iterator over the same key set. The bind loop must visit keys in exactly the
            // order the SQL-building loop did.
            keySet = modifiedAttrs.keySet().iterator();
            key = null;
            value = null;
            // Parameters are 1-based. Each branch below post-increments counter, so after n bound
            // keys it equals n+1, the index of the WHERE placeholder.
            counter = 1;
            while (keySet.hasNext()) {
                key = (String) keySet.next();
                value = modifiedAttrs.get(key);
                
                // Identifiers and the name are refused. The key is already part of the prepared
                // SQL, and the BizLogicException names it together with the entity.
                if (key.equalsIgnoreCase(
                        BLControl.consts.PROCESSINSTANCEID)
                        || key.equalsIgnoreCase(
                                BLControl.consts.PROCESSTEMPLATEID)
                        || key.equalsIgnoreCase(BLControl.consts.PARENTID)
                        || key.equalsIgnoreCase(BLControl.consts.RPID)
                        || key.equalsIgnoreCase(BLControl.consts.RPTID)
                        || key.equalsIgnoreCase(
                                BLControl.consts.PROCESSINSTANCENAME)) {
                    // data should not be modified
                    throw new BizLogicException("BizLogic_ERR_1587",
                            "ProcessInstanceDAO.store", new Object[]{
                                                            key,
                                                            "ProcessInstance"});
                }
                else if (key.equalsIgnoreCase(BLControl.consts.PRIORITY)
                        || key.equalsIgnoreCase(BLControl.consts.STATUS)) {
                    // Status and priority expect Integer values; null becomes an INTEGER NULL.
                    if (value == null) {
                        pstmtStoreProcessInstance.setNull(counter++,
                                java.sql.Types.INTEGER);
                    }
                    else {
                        pstmtStoreProcessInstance.setInt(counter++,
                                ((Integer) value).intValue());
                    }
                }
                else if (key.equalsIgnoreCase(
                        BLControl.consts.ISCALLBACKCALLER)) {
                    // a missing value is stored as -1
                    if (value == null) {
                        pstmtStoreProcessInstance.setInt(counter++, -1);
                    }
                    else {
                        pstmtStoreProcessInstance.setInt(counter++,
                                ((Integer) value).intValue());
                    }
                }
                else if (key.equalsIgnoreCase(BLControl.consts.STARTPOINT)
                        || key.equalsIgnoreCase(BLControl.consts.NODEVISITED)
                        || key.equalsIgnoreCase(BLControl.consts.CREATOR)
                        || key.equalsIgnoreCase(BLControl.consts.FOLDER_ID)) {
                    // Start point, visited nodes, creator and folder are strings. The first two
                    // are the columns that getStartPoint and getNodeVisited later read back with
                    // getString.
                    if (value == null) {
                        pstmtStoreProcessInstance.setNull(counter++,
                                java.sql.Types.VARCHAR);
                    }
                    else {
                        pstmtStoreProcessInstance.setString(counter++,
                                (String) value);
                    }
                }
                else if (key.equalsIgnoreCase(BLControl.consts.DUEDATE)
                        || key.equalsIgnoreCase(BLControl.consts.STARTTIME)) {
                    // Both times expect Long values, passed to setDateValue with the current
                    // counter before it advances.
                    if (value == null) {
                        pstmtStoreProcessInstance.setNull(counter++,
                                java.sql.Types.BIGINT);
                    }
                    else {
                        setDateValue(pstmtStoreProcessInstance,
                                counter++, ((Long) value).longValue());
                    }
                }
                else if (key.equalsIgnoreCase(BLControl.consts.CALLERINFO)) {
                    // The caller info is stored with convertToBytes. getCallerInfo reads it back
                    // with convertToObject and casts the result to HashMap, so the value stored
                    // here must be a HashMap.
                    if (value == null) {
                        pstmtStoreProcessInstance.setNull(counter++,
                                java.sql.Types.VARBINARY);
                    }
                    else {
                        ByteArrayInputStream contextInsert = new ByteArrayInputStream(
                                convertToBytes(value));
                        pstmtStoreProcessInstance.setBinaryStream(counter++,
                                contextInsert, contextInsert.available());
                    }
                }
            }
            // Only the branches above advance counter, so every key must match one of them. When
            // it does, counter here equals the map size plus one, the position of the WHERE
            // placeholder.
            pstmtStoreProcessInstance.setLong(counter, piid.longValue());
            pstmtStoreProcessInstance.executeUpdate();
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207",
                        new Object[]{storeProcessInstance,
                        getPrimaryKey(piid.longValue())});
            }
        }
        catch (Exception ex) {
            // Same reporting order as load: the bean's handler first, then handle, then clean in
            // the finally block.
            piEB.handleEBEx("PIEB:store", piid, ex);
            handle(ex);
        }
        finally {
            clean(null, pstmtStoreProcessInstance, conn);
        }
    }

    /**
     * Deletes the instance row and then, at lock level 3, its lock row through removeLockRecord on
     * a separate connection. The debug log runs only after both statements.
     */
    public static void remove(Long piid) {
        Connection conn = null;
        PreparedStatement pstmtRemoveProcessInstance = null;
        try {
            conn = getConnection();
            pstmtRemoveProcessInstance = conn
                    .prepareStatement(removeProcessInstance);
            pstmtRemoveProcessInstance.setLong(1, piid.longValue());
            // The delete runs before the lock row is removed, so a failed delete leaves the lock
            // row in place.
            pstmtRemoveProcessInstance.executeUpdate();
            int lockLevel = BLControl.util.getLockLevel();
            BLConstants.single();
            if (lockLevel == 3) {
                removeLockRecord(piid.longValue());
            }
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1207",
                        new Object[]{removeProcessInstance,
                        getPrimaryKey(piid.longValue())});
            }
        }
        catch (Throwable th) {
            // Catching Throwable routes errors too, such as a NullPointerException from a null
            // piid, to handle.
            handle(th);
        }
        finally {
            clean(null, pstmtRemoveProcessInstance, conn);
        }
    }

    /**
     * Deletes the lock row for the id on its own connection. Errors go to handle with the key in
     * the context text.
     */
    private static void removeLockRecord(long pid) {
        Connection conn = null;
        PreparedStatement pstmtRemoveLockRecord = null;
        try {
            conn = getConnection();
            pstmtRemoveLockRecord = conn.prepareStatement(removeLockRecord);
            pstmtRemoveLockRecord.setLong(1, pid);
            pstmtRemoveLockRecord.executeUpdate();
        }
        catch (Exception ex) {
            handle(ex, "PIDAO.removeLockRecord(PKey: " + pid + ")");
        }
        finally {
            clean(null, pstmtRemoveLockRecord, conn);
        }
    }

    /**
     * Reads only the start point column into the bean. When no row matches, the field keeps its
     * current value, which after load is null.
     */
    public static void getStartPoint(ProcessInstanceEBBBean piEB, Long piid) {
        Connection conn = null;
        PreparedStatement pstmtGetStartPoint = null;
        ResultSet rset = null;
        try {
            conn = getConnection();
            pstmtGetStartPoint = conn.prepareStatement(getStartPoint);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        getStartPoint);
            }
            pstmtGetStartPoint.setLong(1, piid.longValue());
            rset = pstmtGetStartPoint.executeQuery();
            if (rset.next()) {
                // getString returns null for SQL NULL, so an empty column also leaves the bean
                // with a null start point.
                piEB.startPoint = rset.getString(1);
            }
        }
        catch (Exception ex) {
            piEB.handleEBEx("PIEB:getStartPoint", piid, ex);
            handle(ex);
        }
        finally {
            clean(rset, pstmtGetStartPoint, conn);
        }
    }

    /**
     * Reads only the visited-nodes column into the bean. When no row matches, the field keeps its
     * current value, which after load is null.
     */
    public static void getNodeVisited(ProcessInstanceEBBBean piEB, Long piid) {
        Connection conn = null;
        PreparedStatement pstmtGetNodeVisited = null;
        ResultSet rset = null;
        try {
            conn = getConnection();
            pstmtGetNodeVisited = conn.prepareStatement(getNodeVisited);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        getNodeVisited);
            }
            pstmtGetNodeVisited.setLong(1, piid.longValue());
            rset = pstmtGetNodeVisited.executeQuery();
            if (rset.next()) {
                piEB.nodeVisited = rset.getString(1);
            }
        }
        catch (Exception ex) {
            piEB.handleEBEx("PIEB:getNodeVisited", piid, ex);
            handle(ex);
        }
        finally {
            clean(rset, pstmtGetNodeVisited, conn);
        }
    }

    /**
     * Deserializes the binary caller info column with convertToObject and casts it to HashMap. A
     * null stream, which is how SQL NULL arrives, and a missing row both set callerInfo to null. A
     * stored object of another class fails the cast and is reported through handleEBEx and handle.
     */
    public static void getCallerInfo(ProcessInstanceEBBBean piEB, Long piid) {
        Connection conn = null;
        PreparedStatement pstmtGetCallerInfo = null;
        ResultSet rset = null;
        try {
            conn = getConnection();
            pstmtGetCallerInfo = conn.prepareStatement(getCallerInfo);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        getCallerInfo);
            }
            pstmtGetCallerInfo.setLong(1, piid.longValue());
            rset = pstmtGetCallerInfo.executeQuery();
            if (rset.next()) {
                InputStream is = rset.getBinaryStream(1);
                if (is != null) {
                    Object obj = convertToObject(is);
                    piEB.callerInfo = (HashMap) obj;
                }
                else {
                    piEB.callerInfo = null;
                }
            }
            else {
                piEB.callerInfo = null;
            }
        }
        catch (Exception ex) {
            piEB.handleEBEx("PIEB:getCallerInfo", piid, ex);
            handle(ex);
        }
        finally {
            clean(rset, pstmtGetCallerInfo, conn);
        }
    }

    /**
     * Counts every instance of a template, with no status condition.
     */
    public static int getCount(long ptid) {
        return getCount(ptid, null);
    }

    /**
     * Counts the template's rows whose status column equals 7. The one-element array takes the
     * branch that binds the status as parameter 2.
     */
    public static int getActiveCount(long ptid) {
        return getCount(ptid, new int[]{7});
    }

    /**
     * Counts the template's rows whose status column equals 8, bound as parameter 2 like the
     * single-status case above.
     */
    public static int getSuspendedCount(long ptid) {
        return getCount(ptid, new int[]{8});
    }

    /**
     * Adds an optional status condition to the count query. One status becomes "= ?" bound as
     * parameter 2. Several statuses become an IN list with the numbers written into the SQL text,
     * so only the template id is bound. Example: {7} gives "... = ?  AND <status> = ? ", and {7,
     * 8} gives "... = ?  AND <status> IN (7, 8) ". A null or empty array counts every row of the
     * template.
     */
    private static int getCount(long ptid, int[] status) {
        int count = 0;
        StringBuffer mainClause = new StringBuffer(getProcessInstanceCount);
        // append the conditional clause
        if (status != null && status.length > 0) {
            // The base count query already ends with the template-id condition, so the status
            // condition is joined with AND.
            mainClause.append(" AND ").append(BLControl.dbconsts.col.STATUS);
            if (status.length == 1) {
                mainClause.append(" = ? ");
            }
            else {
                mainClause.append(" IN (");
                for (int ix = 0; ix < status.length; ix++) {
                    // Multiple statuses are written as literals, which is why the bind step below
                    // binds a status only in the one-element case.
                    mainClause.append((String.valueOf(status[ix])));
                    if (ix < status.length - 1) {
                        mainClause.append(", ");
                    }
                    else {
                        mainClause.append(") ");
                    }
                }
            }
        }
        Connection conn = null;
        PreparedStatement pstmtGetProcessInstanceCount = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pstmtGetProcessInstanceCount = conn.prepareStatement(mainClause
                    .toString());
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        mainClause.toString());
            }
            // set up the parameter values
            pstmtGetProcessInstanceCount.setLong(1, ptid);
            // Must mirror the building step above, since only a one-element array produced a
            // status placeholder.
            if (status != null && status.length == 1) {
                pstmtGetProcessInstanceCount.setInt(2, status[0]);
            }
            rs = pstmtGetProcessInstanceCount.executeQuery();
            // count(*) yields one row. The count stays 0 if no row is read.
            if (rs.next()) {
                count = rs.getInt(1);
            }
        }
        catch (Throwable th) {
            handle(th);
        }
        finally {
            clean(rs, pstmtGetProcessInstanceCount, conn);
        }
        return count;
    }

    /**
     * Returns a map from template id to a map from status to instance count, built from grouped
     * count rows. With a creator, only that creator's instances are counted; with null, all
     * instances are. readOnly is passed on to getConnection. Example: rows (5, 7, 3) and (5, 8, 1)
     * give {5={7=3, 8=1}}.
     */
    public static HashMap getCountByProcessTemplate(String creator,
            boolean readOnly) {
        Long processTemplateID = null;
        Integer status = null;
        Integer count = null;
        Connection conn = null;
        PreparedStatement pstmtGetCountByProcessTemplate = null;
        ResultSet rs = null;
        HashMap processTemplate = new HashMap();
        String countByProcessTemplate = getCountByProcessTemplate;
        // The creator-filtered query has one placeholder, and the unfiltered one has none, so the
        // binding below runs only for this variant.
        if (creator != null) countByProcessTemplate = getCountByProcessTemplateAndCreator;
        try {
            conn = getConnection(readOnly);
            HashMap processinstancestatus = null;
            pstmtGetCountByProcessTemplate = conn
                    .prepareStatement(countByProcessTemplate);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        countByProcessTemplate);
            }
            if (creator != null) {
                // initSQLStatements wraps the creator column in lower() under the same
                // case-sensitivity test, so here the value is lowercased to compare against it.
                // Both tests must give the same answer for the comparison to match.
                if (BLUtil.isUserManagerCaseSensitive())
                    pstmtGetCountByProcessTemplate.setString(1, creator);
                else
                    pstmtGetCountByProcessTemplate.setString(1, creator.toLowerCase());
            }
            rs = pstmtGetCountByProcessTemplate.executeQuery();
            while (rs.next()) {
                processTemplateID = new Long(rs.getLong(1));
                status = new Integer(rs.getInt(2));
                count = new Integer(rs.getInt(3));
                // Reuses the template's inner map when an earlier row had the same template id.
                // Putting it again is harmless because it is the same object.
                processinstancestatus = (HashMap) processTemplate.get(processTemplateID);
                if(processinstancestatus==null){
                	processinstancestatus = new HashMap();
                }
                processinstancestatus.put(status,count);
                processTemplate.put(processTemplateID,processinstancestatus);
            }
        }
        catch (Throwable th) {
            handle(th);
        }
        finally {
            clean(rs, pstmtGetCountByProcessTemplate, conn);
        }
        return processTemplate;
    }

    /**
     * Returns the instances of a template that have at least one workstep instance with status 21,
     * ordered by start time ascending, each as an attribute map keyed by CLIENT_ATTRLIST. A
     * non-empty wsidList further limits the qualifying worksteps to those ids. The parameter
     * values are collected in pstmtList in placeholder order, template id first, and
     * setPrepStmtValues binds them.
     */
    public static Vector getProcessInstanceList(long ptid, List wsidList) {
        Vector pstmtList = new Vector();
        StringBuffer sb = new StringBuffer(getMilestonePIList);
        sb.append(" ( ").append(getMilestoneSubquery);
        pstmtList.add(new Long(ptid));
        if (wsidList != null && !wsidList.isEmpty()) {
            sb.append(" AND ").append(BLControl.dbconsts.tabalias.BLWSI).append(
                    ".").append(BLControl.dbconsts.col.WORKSTEP_ID);
            // appendParamToSQLCondition writes the workstep condition into the SQL. The ids are
            // added to pstmtList right after the template id, in the list's order, so the binding
            // follows the same sequence.
            appendParamToSQLCondition(sb, wsidList, null);
            pstmtList.addAll(wsidList);
        }
        // Closes the EXISTS subquery opened above, then adds the start-time ordering.
        sb.append(" ) ").append(getMilestoneOrderby);
        Connection conn = null;
        PreparedStatement pstmtGetMilestonePIList = null;
        ResultSet rs = null;
        Vector piList = new Vector();
        try {
            conn = getConnection();
            pstmtGetMilestonePIList = conn.prepareStatement(sb.toString());
            setPrepStmtValues(pstmtGetMilestonePIList, pstmtList);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        sb.toString());
            }
           	// Ids already added. A repeated instance id keeps its first row and later rows are
           	// dropped, which preserves the start-time order.
           	Vector piidList = new Vector();
            rs = pstmtGetMilestonePIList.executeQuery();
            while (rs.next()) {
            	Long piidObj = new Long(rs.getLong(1));
            	if(!piidList.contains(piidObj)) {
            		HashMap attrs = new HashMap();
            		attrs.put(CLIENT_ATTRLIST[0], piidObj);
            		attrs.put(CLIENT_ATTRLIST[1], new Long(rs.getLong(2)));
            		attrs.put(CLIENT_ATTRLIST[2], new Long(rs.getLong(3)));
            		attrs.put(CLIENT_ATTRLIST[3], new Long(rs.getLong(4)));
            		attrs.put(CLIENT_ATTRLIST[4], getDateValue(rs, 5));
            		attrs.put(CLIENT_ATTRLIST[5], getDateValue(rs, 6));
            		attrs.put(CLIENT_ATTRLIST[6], new Integer(rs.getInt(7)));
            		attrs.put(CLIENT_ATTRLIST[7], new Integer(rs.getInt(8)));
            		attrs.put(CLIENT_ATTRLIST[8], new Integer(rs.getInt(9)));
            		attrs.put(CLIENT_ATTRLIST[9], rs.getString(10));
            		attrs.put(CLIENT_ATTRLIST[10], rs.getString(11));
            		attrs.put(CLIENT_ATTRLIST[11], rs.getString(12));
            		// Read by column label, as in load; the earlier columns are read by position.
            		attrs.put(CLIENT_ATTRLIST[12], new Long(rs.getLong(BLControl.consts.RPTID)));
					piList.addElement(attrs);
					piidList.add(piidObj);
            	}
            }
        }
        catch (Throwable th) {
            handle(th);
        }
        finally {
            clean(rs, pstmtGetMilestonePIList, conn);
        }
        return piList;
    }

    /**
     * Lists instances filtered by template ids, or by instance ids only when no template ids are
     * given, plus an optional status set and creator, all joined with AND. Single values become "=
     * ?" placeholders bound in the order id, status, creator; arrays with several values become IN
     * lists written into the SQL. With every filter null or empty, no WHERE is added and all rows
     * are returned. Example: ptIDs {4}, status {7, 8} and creator "U1" with a case-insensitive
     * user manager give WHERE <template> = ? AND <status> IN (7, 8) AND lower(<creator>) = ?,
     * binding 4 and "u1".
     */
    public static Vector getProcessInstanceList(
            long[] ptIDs,
            long[] piIDs,
            int[] status,
            String creator,
            boolean readOnly) {
        Vector piList = new Vector();
        int ix = 0;
        boolean hasCondition = false;
        StringBuffer mainClause = new StringBuffer(getProcessInstanceList);
        // append the conditional clause
        StringBuffer whereClause = new StringBuffer(" WHERE ");
        if (ptIDs != null && ptIDs.length > 0) {
            whereClause.append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID);
            if (ptIDs.length == 1) {
                whereClause.append(" = ? ");
            }
            else {
                whereClause.append(" IN (");
                for (ix = 0; ix < ptIDs.length; ix++) {
                    whereClause.append((String.valueOf(ptIDs[ix])));
                    if (ix < ptIDs.length - 1) {
                        whereClause.append(", ");
                    }
                    else {
                        whereClause.append(") ");
                    }
                }
            }
            hasCondition = true;
        }
        // piIDs is ignored whenever ptIDs has entries, because hasCondition is already true at
        // this point.
        if (!hasCondition && piIDs != null && piIDs.length > 0) {
            whereClause.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
            if (piIDs.length == 1) {
                whereClause.append(" = ? ");
            }
            else {
                whereClause.append(" IN (");
                for (ix = 0; ix < piIDs.length; ix++) {
                    whereClause.append((String.valueOf(piIDs[ix])));
                    if (ix < piIDs.length - 1) {
                        whereClause.append(", ");
                    }
                    else {
                        whereClause.append(") ");
                    }
                }
            }
            hasCondition = true;
        }
        if (status != null && status.length > 0) {
            if (hasCondition) {
                whereClause.append(" AND ");
            }
            whereClause.append(BLControl.dbconsts.col.STATUS);
            if (status.length == 1) {
                whereClause.append(" = ? ");
            }
            else {
                whereClause.append(" IN (");
                for (ix = 0; ix < status.length; ix++) {
                    whereClause.append((String.valueOf(status[ix])));
                    if (ix < status.length - 1) {
                        whereClause.append(", ");
                    }
                    else {
                        whereClause.append(") ");
                    }
                }
            }
            hasCondition = true;
        }
        // A creator condition is added whenever creator is not null, including an empty string.
        if (creator != null) {
            if (hasCondition) {
                whereClause.append(" AND ");
            }
            if (BLUtil.isUserManagerCaseSensitive()) {
                whereClause.append(BLControl.dbconsts.col.CREATOR);
                whereClause.append(" = ? ");
            }
            else {
                BLConstants.single();
                whereClause.append("lower(").append(BLControl.dbconsts.col.CREATOR).append(") = ? ");
            }
            hasCondition = true;
        }
        // whereClause starts as " WHERE ", so it is appended only when some condition was written.
        if (hasCondition) mainClause.append(whereClause.toString());
        Connection conn = null;
        PreparedStatement pstmtGetProcessInstanceList = null;
        ResultSet rs = null;
        try {
            conn = getConnection(readOnly);
            pstmtGetProcessInstanceList = conn.prepareStatement(mainClause
                    .toString());
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        mainClause.toString());
            }
            // set up the parameter values
            int i = 1;
            // Binding must follow the same branch choices as the building steps above. Arrays with
            // several values wrote their numbers into the SQL and bind nothing.
            if (ptIDs != null && ptIDs.length == 1) {
                pstmtGetProcessInstanceList.setLong(i++, ptIDs[0]);
            }
            // Mirrors the piIDs test above: the instance-id placeholder exists only when ptIDs was
            // null or empty.
            if ((ptIDs == null || ptIDs.length == 0) && piIDs != null
                    && piIDs.length == 1) {
                pstmtGetProcessInstanceList.setLong(i++, piIDs[0]);
            }
            if (status != null && status.length == 1) {
                pstmtGetProcessInstanceList.setInt(i++, status[0]);
            }
            // The creator is always the last placeholder, so i is not advanced after it.
            if (creator != null) {
                if (BLUtil.isUserManagerCaseSensitive())
                    pstmtGetProcessInstanceList.setString(i, creator);
                else
                    pstmtGetProcessInstanceList.setString(i, creator.toLowerCase());
            }
            rs = pstmtGetProcessInstanceList.executeQuery();
            while (rs.next()) {
                HashMap attrs = new HashMap();
                // ix is reused from the SQL-building loops and reset to 0 for each row. Each
                // post-increment moves to the next key in step with the result column index.
                ix = 0;
                attrs.put(CLIENT_ATTRLIST[ix++], new Long(rs.getLong(1)));
                attrs.put(CLIENT_ATTRLIST[ix++], new Long(rs.getLong(2)));
                attrs.put(CLIENT_ATTRLIST[ix++], new Long(rs.getLong(3)));
                attrs.put(CLIENT_ATTRLIST[ix++], new Long(rs.getLong(4)));
                attrs.put(CLIENT_ATTRLIST[ix++], getDateValue(rs, 5));
                attrs.put(CLIENT_ATTRLIST[ix++], getDateValue(rs, 6));
                attrs.put(CLIENT_ATTRLIST[ix++], new Integer(rs.getInt(7)));
                attrs.put(CLIENT_ATTRLIST[ix++], new Integer(rs.getInt(8)));
                attrs.put(CLIENT_ATTRLIST[ix++], new Integer(rs.getInt(9)));
                attrs.put(CLIENT_ATTRLIST[ix++], rs.getString(10));
                attrs.put(CLIENT_ATTRLIST[ix++], rs.getString(11));
                attrs.put(CLIENT_ATTRLIST[ix++], rs.getString(12));
                attrs.put(CLIENT_ATTRLIST[ix++], new Long(rs.getLong(BLControl.consts.RPTID)));
                piList.addElement(attrs);
            }
        }
        catch (Throwable th) {
            handle(th);
        }
        finally {
            clean(rs, pstmtGetProcessInstanceList, conn);
        }
        return piList;
    }

    /**
     * Builds every SQL text in the static fields from BLControl's table, column and alias names.
     * The method is synchronized on the class, so two calls cannot interleave their writes, but
     * the query methods do not take that lock. It must finish before any query method runs. The
     * creator count query fixes the case-sensitivity choice in effect at this call.
     */
    public synchronized static void initSQLStatements() {
        int ix = 0;
        StringBuffer sb = new StringBuffer(200);
        sb.append("insert into ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        addRowlockHint(sb);
        sb.append(" (");
        for (ix = 0; ix < CREATE_TABLELIST.length; ix++) {
            sb.append(CREATE_TABLELIST[ix]);
            if (ix != CREATE_TABLELIST.length - 1) sb.append(", ");
        }
        // The insert has exactly twelve placeholders, one per CREATE_TABLELIST entry. Adding a
        // column means adding a "?" here as well.
        sb.append(") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        // Row-lock hint after the table name, columns from CREATE_TABLELIST, and twelve
        // placeholders.
        createProcessInstance = sb.toString();
        sb = new StringBuffer(220);
        sb.append("select ");
        for (ix = 0; ix < LOAD_TABLELIST.length; ix++) {
            sb.append(LOAD_TABLELIST[ix]);
            if (ix != LOAD_TABLELIST.length - 1) sb.append(", ");
        }
        sb.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        // The load query gets the no-lock hint after the table name and the read-uncommitted hint
        // at the very end. findByPrimaryKey below is built the same way.
        addNolockHint(sb);
        sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        addReadUncommittedHint(sb);
        loadProcessInstance = sb.toString();
        sb = new StringBuffer(90);
        sb.append("select ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
        sb.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        addNolockHint(sb);
        sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        addReadUncommittedHint(sb);
        findByPrimaryKey = sb.toString();
        sb = new StringBuffer(90);
        sb.append("select ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
        sb.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        // The name lookup gets no hint methods, unlike the id lookup above. It is shared by
        // findByName, getProcessInstanceID and isProcessInstanceExist(String).
        sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_NAME).append(" = ?");
        findByName = sb.toString();
        sb = new StringBuffer(90);
        sb.append("select ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
        sb.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID).append(" = ?");
        findByProcessTemplate = sb.toString();
        sb = new StringBuffer(70);
        sb.append("delete from ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        // The delete has no hints, and neither does the lock-row delete further down.
        removeProcessInstance = sb.toString();
        sb = new StringBuffer(100);
        // Ends with " = ? " and a trailing space, so getCount can append " AND ..." directly.
        sb.append("select count(*) from ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID).append(" = ? ");
        getProcessInstanceCount = sb.toString();
        sb = new StringBuffer(220);
        sb.append("select ");
        for (ix = 0; ix < CLIENT_ATTR_TABLELIST.length; ix++) {
            sb.append(CLIENT_ATTR_TABLELIST[ix]);
            if (ix != CLIENT_ATTR_TABLELIST.length - 1) sb.append(", ");
        }
        // Has no WHERE. getProcessInstanceList appends " WHERE ..." only when at least one filter
        // applies.
        sb.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE).append(" ");
        getProcessInstanceList = sb.toString();
        sb = new StringBuffer(220);
        // Selects the client columns prefixed with the BLPI alias and ends in "AND EXISTS ". The
        // caller must follow it with a parenthesized subquery.
        sb.append(" SELECT ");
        for (ix = 0; ix < CLIENT_ATTR_TABLELIST.length; ix++) {
            sb.append(BLControl.dbconsts.tabalias.BLPI).append(".");
            sb.append(CLIENT_ATTR_TABLELIST[ix]);
            if (ix != CLIENT_ATTR_TABLELIST.length - 1) sb.append(", ");
        }
        sb.append(" FROM ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE).append(" ")
         .append(BLControl.dbconsts.tabalias.BLPI).append(" ")
         .append(" WHERE ").append(" ")
         .append(BLControl.dbconsts.tabalias.BLPI).append(".").append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID)
         .append(" = ? ").append(" AND EXISTS ");
        getMilestonePIList = sb.toString();
        sb = new StringBuffer(220);
        // A correlated subquery that matches workstep instances to the outer row by instance id
        // and requires workstep status 21. It is left open so a workstep filter can be appended
        // before the closing parenthesis.
        sb.append(" SELECT ")
         .append(BLControl.dbconsts.tabalias.BLWSI).append(".").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID)
         .append(" FROM ").append(BLControl.dbconsts.tab.BIZLOGIC_WORKSTEPINSTANCE).append(" ")
         .append(BLControl.dbconsts.tabalias.BLWSI).append(" ")
         .append(" WHERE ")
         .append(BLControl.dbconsts.tabalias.BLWSI).append(".").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID)
         .append(" = ").append(BLControl.dbconsts.tabalias.BLPI).append(".").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID)
         .append(" AND ").append(BLControl.dbconsts.tabalias.BLWSI).append(".")
         .append(BLControl.dbconsts.col.STATUS).append(" = ")
         .append(21);
        getMilestoneSubquery = sb.toString();
        sb = new StringBuffer(100);
        // Oldest start time first; the milestone list keeps this order when dropping repeated ids.
        sb.append(" ORDER BY ").append(BLControl.dbconsts.tabalias.BLPI).append(".").append(BLControl.dbconsts.col.STARTTIME)
          .append(" ASC");
        getMilestoneOrderby = sb.toString();
        sb = new StringBuffer(140);
        sb.append("select ").append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID).append(", ");
        sb.append(BLControl.dbconsts.col.STATUS).append(", count(*) ");
        sb.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        addNolockHint(sb);
        sb.append(" where ");
        // The lower() wrapping is decided here once. getCountByProcessTemplate lowercases the
        // bound value under the same test.
        if (BLUtil.isUserManagerCaseSensitive())
            {sb.append(BLControl.dbconsts.col.CREATOR);

            sb.append(" = ? group by ");}
        else
            { BLConstants.single();
            sb.append("lower(").append(BLControl.dbconsts.col.CREATOR);

            sb.append(") = ? group by ");}
        sb.append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID).append(", ");
        sb.append(BLControl.dbconsts.col.STATUS);
        addReadUncommittedHint(sb);
        getCountByProcessTemplateAndCreator = sb.toString();
        sb = new StringBuffer(120);
        sb.append("select ");
        sb.append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID).append(", ");
        sb.append(BLControl.dbconsts.col.STATUS).append(", count(*)");
        sb.append("  from ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        // The unfiltered variant has no WHERE and no hints, and no parameters to bind.
        sb.append(" group by ");
        sb.append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID).append(", ");
        sb.append(BLControl.dbconsts.col.STATUS);
        getCountByProcessTemplate = sb.toString();
        sb = new StringBuffer(100);
        sb.append("select ").append(BLControl.dbconsts.col.CALLERINFO);
        sb.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        getCallerInfo = sb.toString();
        sb = new StringBuffer(100);
        sb.append("select ").append(BLControl.dbconsts.col.NODEVISITED);
        sb.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        getNodeVisited = sb.toString();
        sb = new StringBuffer(100);
        sb.append("select ").append(BLControl.dbconsts.col.STARTPOINT);
        sb.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        getStartPoint = sb.toString();
        sb = new StringBuffer(100);
        // Single-column insert into the lock table, with the row-lock hint placed after the table
        // name as in the main insert.
        sb.append(" insert into ").append(BLControl.dbconsts.tab.BIZLOGIC_PI_LOCK);
        addRowlockHint(sb);
        sb.append(" ( ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" ) values (?)");
        createLockRecord = sb.toString();
        sb = new StringBuffer(70);
        sb.append("delete from ").append(BLControl.dbconsts.tab.BIZLOGIC_PI_LOCK);
        sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        removeLockRecord = sb.toString();
        sb = new StringBuffer(150);
        sb.append("select ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(",");
        sb.append(BLControl.dbconsts.col.PARENTID).append(",");
        sb.append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID).append(",");
        sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_NAME).append(",");
        sb.append(BLControl.dbconsts.col.RPTID).append(",");
        sb.append(BLControl.dbconsts.col.RPID).append(" from ");
        sb.append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        // A strict ">" excludes lastPID itself, and ordering by id makes the largest returned id
        // the next starting point.
        sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID).append(" = ? and ");
        sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" > ? order by ");
        sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
        findByPTWithPID = sb.toString();
        
        sb = new StringBuffer(100);
        sb.append("select ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_NAME).append(",");
        sb.append(BLControl.dbconsts.col.PARENTID).append(" from ");
        sb.append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE);
        sb.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ? ");
        getNameAndParentId = sb.toString();
        
        sb = new StringBuffer(100);
        // The table name BIZEVENT is written literally rather than taken from BLControl. The query
        // selects the constant 1 because only the presence of a row matters.
        sb.append(" SELECT ")
		.append(" 1 ").append(" FROM ")
		.append(" BIZEVENT ").
		append(" WHERE ")
		.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID)
		.append(" = ? ");
		isEventExistForPI = sb.toString();

        // The statements are logged once, after all fields are assigned.
        printSQLStatements();
    }

    /**
     * Logs the built statement texts one by one under message key BizLogic_ERR_1199 when DAO
     * debugging is on; it does nothing otherwise.
     */
    private static void printSQLStatements() {
        if (BLControl.util.DEBUG_DAO) {
            BLControl.logger.debug("ProcessInstanceDAO:");
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    removeProcessInstance);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    loadProcessInstance);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    createProcessInstance);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    findByPrimaryKey);
            BLControl.logger.debugKey("BizLogic_ERR_1199", findByName);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    findByProcessTemplate);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    getProcessInstanceCount);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    getProcessInstanceList);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    getCountByProcessTemplateAndCreator);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    getCountByProcessTemplate);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    getMilestonePIList);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    getMilestoneSubquery);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    getMilestoneOrderby);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    getCallerInfo);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    getNodeVisited);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    getStartPoint);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    createLockRecord);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    removeLockRecord);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    getNameAndParentId);
            BLControl.logger.debugKey("BizLogic_ERR_1199",
                    isEventExistForPI);
        }
    }

    /**
     * Returns a map with the instance name and parent id, or an empty map when no row matches.
     * Callers must check for the keys rather than for null.
     */
    public static HashMap getNameAndParentId(long piid) {
	Connection conn = null;
	PreparedStatement pstmt = null;
	ResultSet rset = null;
	HashMap piInfo = new HashMap();
	try {
	    conn = getConnection();
	    pstmt = conn.prepareStatement(getNameAndParentId);
	    if(BLControl.util.DEBUG_DAO) {
            BLControl.logger.debugKey("BizLogic_ERR_1185",getNameAndParentId);
	    }   
	    pstmt.setLong(1,piid);
	    rset = pstmt.executeQuery();
	    if(rset.next()) {
		    piInfo.put(BLControl.consts.PROCESSINSTANCENAME,rset.getString(1));
		    // getLong returns 0 for SQL NULL, so a missing parent id is stored as 0L.
		    piInfo.put(BLControl.consts.PARENTID,new Long(rset.getLong(2)));
	    }
	}
	catch (Throwable th) {
	    handle(th);
	}
	finally {
	    clean(rset, pstmt, conn);
	}
	return piInfo;
    }

    /**
     * Runs the same query as findByName but returns 0 instead of throwing when no instance has the
     * name. With several matches it returns the first row's id.
     */
    public static long getProcessInstanceID(String piName) {
        Connection conn = null;
        PreparedStatement pstmtGetProcessInstanceID = null;
        ResultSet rset = null;
        long piid = 0;
        try {
            conn = getConnection();
            pstmtGetProcessInstanceID = conn.prepareStatement(findByName);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        findByName);
            }
            pstmtGetProcessInstanceID.setString(1, piName);
            rset = pstmtGetProcessInstanceID.executeQuery();
            if (rset.next()) {
                piid = rset.getLong(1);
            }
        }
        catch (Throwable th) {
            handle(th);
        }
        finally {
            clean(rset, pstmtGetProcessInstanceID, conn);
        }
        return piid;
    }

    /**
     * True when at least one row has this exact name. It reuses the findByName statement, and
     * errors go to handle with the name in the context text.
     */
    public static boolean isProcessInstanceExist(String piName) {
        Connection conn = null;
        PreparedStatement pstmtGetProcessInstanceID = null;
        ResultSet rset = null;
        boolean result = false;
        try {
            conn = getConnection();
            pstmtGetProcessInstanceID = conn.prepareStatement(findByName);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        findByName);
            }
            pstmtGetProcessInstanceID.setString(1, piName);
            rset = pstmtGetProcessInstanceID.executeQuery();
            if (rset.next()) {
                result = true;
            }
        }
        catch (Exception ex) {
        	handle(ex,"PIDAO.isProcessInstanceExist(" + piName + ")");
        }
        finally {
            clean(rset, pstmtGetProcessInstanceID, conn);
        }
        return result;
    }
    
    
    /**
     * True when a row with this id exists. It reuses the findByPrimaryKey statement and its hints;
     * errors go to handle with the id in the context text.
     */
    public static boolean isProcessInstanceExist(long piid) {
        Connection conn = null;
        PreparedStatement pstmtGetProcessInstanceID = null;
        ResultSet rset = null;
        boolean result = false;
        try {
            conn = getConnection();
            pstmtGetProcessInstanceID = conn.prepareStatement(findByPrimaryKey);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185",
                        findByPrimaryKey);
            }
            pstmtGetProcessInstanceID.setLong(1, piid);
            rset = pstmtGetProcessInstanceID.executeQuery();
            if (rset.next()) {
                result = true;
            }
        }
        catch (Exception ex) {
        	handle(ex,"PIDAO.isProcessInstanceExist(" + piid + ")");
        }
        finally {
            clean(rset, pstmtGetProcessInstanceID, conn);
        }
        return result;
    }

    /**
     * Finds instances of a template whose dataslot columns equal the given values, optionally
     * limited by status, and returns a map from instance id to parent id. Slot names, passed
     * through DBService.polish, become column names. They belong to the template's global dataslot
     * table or to its regular dataslot table, aliased ds, which is joined to the process-instance
     * table aliased pi. fetchSlotValues binds the values in the map's key order and the template
     * id last.
     */
    public static Map findBySlotValues(long ptid, HashMap slotValues, int[] status) {
        WFProcess process = ProcessControl.getProcessTemplate(ptid);
        
        StringBuilder whereClause = new StringBuilder(500);
        whereClause.append(" where ");

        boolean hasSlotValues = false;
        int globalSlotCount = 0;
        
        if (slotValues != null && !slotValues.isEmpty()){
            hasSlotValues = true;
            // values are bound later in the same key order
            Iterator iter = slotValues.keySet().iterator();
            while (iter.hasNext()){
                String dsName = (String) iter.next();
                // Each slot name must name a dataslot of the template, since the result of
                // getDataslot is dereferenced directly. The count decides which dataslot tables
                // the FROM list needs.
                if (process.getDataslot(dsName).isGlobal()) {
                    globalSlotCount++;
                }
                
                // Example: slots A and B give " where A = ?  and B = ?  and " before the trailing
                // "and" is cut off.
                whereClause.append(DBService.polish(dsName)).append(" = ? ").append(" and ");
            }
            String str = whereClause.toString();
            // The trailing " and " is appended last, so lastIndexOf always finds it even when a
            // slot name contains "and".
            String newstr = whereClause.substring(0, str.lastIndexOf("and"));
            whereClause = new StringBuilder(newstr);
        }
        // Comes after the slot conditions and before the template condition. The prefix depends on
        // whether slot conditions were written.
        addStatusCondition(status, hasSlotValues, whereClause);
        
        StringBuilder mainClause = new StringBuilder(500);
        mainClause.append("select ").append(" pi.").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(
            ", pi.").append(BLControl.dbconsts.col.PARENTID).append(" from ");
        
        // With some global slots the global table comes first, and the regular table is added only
        // when at least one slot is not global. With no global slots, only the regular table is
        // listed.
        if (globalSlotCount > 0) {
            mainClause.append(process.getGlobalDSTableName());
            if (globalSlotCount < slotValues.size()) {
                mainClause.append(" , ").append(process.getDSTableName());
            }
        }
        else {
            mainClause.append(process.getDSTableName());
        }
        
        // The ds alias and the join on instance id are added only when the regular dataslot table
        // holds at least one of the requested slots.
        if (hasSlotValues && globalSlotCount < slotValues.size()) {
            mainClause.append(" ds ");
            whereClause.append(" and ").append("pi.").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).
            append(" = ds.").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID);
        }
        
        // The template condition is joined with " and " only when slot or status conditions came
        // before it; otherwise it follows " where " directly.
        if (hasSlotValues || (status != null && status.length > 0)) {
            whereClause.append(" and ");
        }
        whereClause.append("pi.").append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID).append(" = ?");
        
        // The process-instance table with alias pi is listed last, after the dataslot tables, and
        // is followed by the complete where clause.
        mainClause.append(" , ").append(BLControl.dbconsts.tab.BIZLOGIC_PROCESSINSTANCE).
            append(" pi ").append(whereClause.toString());
        
        return fetchSlotValues(process, mainClause, slotValues);
    }

	/**
	 * Appends the pi-qualified status name followed by getSQLCondition(status). It is prefixed
	 * with " and " only when slot conditions are already in the clause. A null or empty array adds
	 * nothing.
	 */
	private static void addStatusCondition(int[] status, boolean hasSlotValues, StringBuilder whereClause) {
		if (status != null && status.length > 0) {
        	if(!hasSlotValues) {
        		whereClause.append(" pi.");
        	}
        	else {
        		whereClause.append(" and pi.");
        	}
        	whereClause.append(BLControl.consts.STATUS).append(
                    getSQLCondition(status));
        }
	}

	/**
	 * Prepares the built SQL, binds one parameter per slot according to the dataslot's declared
	 * type, then binds the template id. BOOLEAN becomes 1 or 0. DOUBLE, LONG, DECIMAL and DATETIME
	 * expect Double, Long, BigDecimal and Timestamp values, and any other type is bound as a
	 * String. Only SQLException goes to handle; a ClassCastException from a mismatched value
	 * propagates to the caller after clean runs.
	 */
	private static Map fetchSlotValues(WFProcess process, StringBuilder mainClause, Map slotValues) {
		Map piParentIDMap = new HashMap(); 
        
        Connection conn = null;
        PreparedStatement pstmtFindBySlotValue = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            pstmtFindBySlotValue = conn.prepareStatement(mainClause.toString());
            
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185", mainClause.toString());
            }

            // count is pre-incremented, so the first slot is bound at 1 and the template id lands
            // one past the number of slots.
            int count = 0;
            if (slotValues != null) {
                // Iterates the same map in the same key order as findBySlotValues used when
                // writing the placeholders.
                Iterator iter = slotValues.keySet().iterator();
                while (iter.hasNext()) {
                	String slotName = (String) iter.next();
                	Object slotValue = slotValues.get(slotName);
                	WFDataslot ds = process.getDataslot(slotName);
                	String type = ds.getType();
                	if (type.equalsIgnoreCase("BOOLEAN")) {
                		if (((Boolean) slotValue).booleanValue()) {
                			pstmtFindBySlotValue.setInt(++count, 1);
                		}
                		else{
                			pstmtFindBySlotValue.setInt(++count, 0);
                		}
                	}
                    else if (type.equalsIgnoreCase("DOUBLE")) {
                    	pstmtFindBySlotValue.setDouble(++count, ((Double) slotValue).doubleValue());
                    }
                    else if (type.equalsIgnoreCase("LONG")) {
                    	pstmtFindBySlotValue.setLong(++count, ((Long) slotValue).longValue());
                    }
                    else if (type.equalsIgnoreCase("DECIMAL")) {
                    	pstmtFindBySlotValue.setBigDecimal(++count, (BigDecimal) slotValue);
                    }
                    else if (type.equalsIgnoreCase("DATETIME")) {
                    	pstmtFindBySlotValue.setTimestamp(++count, (Timestamp) slotValue);
                    }
                    else {
                    	pstmtFindBySlotValue.setString(++count, (String) slotValue);
                    }    
                }
            }
            // The template id comes from the process object and fills the final "pi.<template> =
            // ?" placeholder.
            pstmtFindBySlotValue.setLong(++count, process.getID());

            rs = pstmtFindBySlotValue.executeQuery();
            while (rs.next()) {
            	// Keys are instance ids, so a repeated id overwrites the parent id stored for the
            	// earlier row.
            	piParentIDMap.put(Long.valueOf(rs.getLong(1)), Long.valueOf(rs.getLong(2)));
            }
        }
        catch (SQLException sqlex) {
            handle(sqlex);
        }
        finally {
            clean(rs, pstmtFindBySlotValue, conn);
        }

		return piParentIDMap;
	}
    
    /**
     * Formats an id for the debug logs; for example, 42 gives "piid=42".
     */
    private static String getPrimaryKey(long piid) {
        StringBuffer parameterValues = new StringBuffer("piid=");
        parameterValues.append(piid);
        return parameterValues.toString();
    }
    
    /**
     * True when any BIZEVENT row references the instance. Errors go to handle with the id in the
     * context text.
     */
    public static boolean isEventExistForPI(long piid) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        boolean isEventExist = false;
        
        try {
            conn = getConnection();
            pstmt = conn.prepareStatement(isEventExistForPI);
            if(BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185", isEventExistForPI);
            }
            pstmt.setLong(1, piid);
            // Caps the result at one row, since only its presence is tested.
            pstmt.setMaxRows(1);
            rset = pstmt.executeQuery();
            if(rset.next()) {
            	isEventExist = true;
            }
        } catch (Throwable th) {
		    handle(th,"PIDAO.isEventExistForPI(" + piid + ")");
		}
        finally {
        	clean(rset, pstmt, conn);
        }
		return isEventExist;
	}
}
