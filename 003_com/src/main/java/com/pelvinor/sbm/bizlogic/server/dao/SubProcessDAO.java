/*
 * Reads and writes rows of a table that links a parent process instance and one of its worksteps
 * to a sub-process instance, along with a remote flag and an app server id. initSQLStatements must
 * run before any other method: every SQL field starts as null and is only assigned there, and each
 * DAO method passes its field straight to prepareStatement. Each method takes a connection from
 * getConnection, binds its keys in the placeholder order of the matching SQL string, and releases
 * its resources through clean in a finally block. An SQLException goes to handle with a message
 * naming the keys; if handle returns, finders return whatever they had collected.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so there is no per-instance state; the SQL strings built once by
 * initSQLStatements are shared by every caller.
 */
public class SubProcessDAO extends BLDAOService {
    /**
     * Gives the column order of the insert statement; insert binds pid, wsid, subpid, isRemote and
     * appServerId in exactly this order, so reordering this array means reordering those setters
     * too.
     */
    public final static String[] createList =
            {((BLControl.dbconsts.col).PROCESS_INSTANCE_ID), 
            ((BLControl.dbconsts.col).WORKSTEP_ID), 
            ((BLControl.dbconsts.col).SUBPROCESS_INSTANCE_ID), 
            ((BLControl.dbconsts.col).IS_REMOTE), 
            ((BLControl.dbconsts.col).APPSERVER_ID)};

    /**
     * Holds the same five columns in the same order as createList.
     */
    public final static String[] loadTableList =
            {((BLControl.dbconsts.col).PROCESS_INSTANCE_ID), 
            ((BLControl.dbconsts.col).WORKSTEP_ID), 
            ((BLControl.dbconsts.col).SUBPROCESS_INSTANCE_ID), 
            ((BLControl.dbconsts.col).IS_REMOTE), 
            ((BLControl.dbconsts.col).APPSERVER_ID)};

    /**
     * Null until initSQLStatements runs. Each field shares its name with a DAO method, which Java
     * allows because fields and methods live in separate namespaces; inside a method, the bare
     * name refers to the field.
     */
    public static String createSubProcessInstance = null;
    public static String findByProcessInstance = null;
    public static String findByWorkstepInstance = null;
    public static String removeByProcessInstance = null;
    public static String removeByWorkstepInstance = null;
    public static String removeBySubProcessInstance = null;
    public static String findBySubProcessInstance = null;
    /**
     * Inside getCount(long, long), the plain name getCount refers to this SQL string, not to the
     * method itself.
     */
    public static String getCount = null;


    /** insert
    BEGIN
    insert into BIZLOGIC_SUBPROCESSINSTANCE
    (PROCESS_INSTANCE_ID, WORKSTEP_ID, SUBPROCESS_INSTANCE_ID, IS_REMOTE, APPSERVER_ID)
    values
    (pid, wsid, subpid, isRemote, appServerId)
    END
    * @param pid - Key
    * @param wsid - Key
    * @param subpid - Key
    * @param isRemote
    */
    public static void insert(long pid, long wsid, long subpid, boolean isRemote, String appServerId) {

        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt =  con.prepareStatement(createSubProcessInstance);
            // Starts at 1 because JDBC parameter positions are 1-based; the index advances once
            // per setter, walking the five placeholders.
            int _index = 1;
            if (BLControl.util.DEBUG_DAO) BLControl.logger.debugKey("BizLogic_ERR_1185",createSubProcessInstance, new Object[0]);
            stmt.setLong(_index++, pid);
            stmt.setLong(_index++, wsid);
            stmt.setLong(_index++, subpid);
            // The boolean is stored as an integer, true as 1 and false as 0; the finders read it
            // back by comparing against 1.
            stmt.setInt(_index++, (isRemote ? 1 : 0));
            stmt.setString(_index++, appServerId);
            stmt.executeUpdate();
        } catch (SQLException se) {
            handle(se, "SubProcessDAO.insert(PKey:: piid:" + pid + ":wsid:" + wsid + ":subpiid:" + subpid + ")");
        }finally {
            // Passes null for the result set because an update opens none; the statement and
            // connection are still released on both success and failure.
            clean(null, stmt, con);
        }

    }


    /** findByProcessInstance
    BEGIN
    select WORKSTEP_ID, SUBPROCESS_INSTANCE_ID, IS_REMOTE, APPSERVER_ID
    from BIZLOGIC_SUBPROCESSINSTANCE
    where PROCESS_INSTANCE_ID = pid
    END
    * @param pid - Key
    */
    public static List findByProcessInstance(long pid) {

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Created before the try so the caller gets an empty list, never null, when no rows match
        // or when handle returns after an error.
        List _rows = new ArrayList();
        try {
            con = getConnection();
            stmt =  con.prepareStatement(findByProcessInstance);
            if (BLControl.util.DEBUG_DAO) BLControl.logger.debugKey("BizLogic_ERR_1185",findByProcessInstance, new Object[0]);
            stmt.setLong(1, pid);
            rs = stmt.executeQuery();
            while (rs.next()) {
                // Reset for each row because the columns are read by position in the select order:
                // WORKSTEP_ID, SUBPROCESS_INSTANCE_ID, IS_REMOTE, APPSERVER_ID.
                int _index = 1;
                Map _m = new HashMap();
                _m.put(BLControl.consts.WORKSTEPID, new Long(rs.getLong(_index++)));
                _m.put(BLControl.consts.SUBPROCESS_INSTANCE_ID, new Long(rs.getLong(_index++)));
                // Only a stored 1 counts as remote; 0, 2 or any other value becomes false, and so
                // does SQL NULL, because getInt returns 0 for it.
                _m.put(BLControl.consts.IS_REMOTE, (rs.getInt(_index++) == 1 ? new Boolean(true) : new Boolean(false)));
                // getString returns null for an SQL NULL, so the map can hold a null app server
                // id.
                _m.put(BLControl.consts.APPSERVER_ID, rs.getString(_index++));
                _rows.add(_m);
            }
        } catch (SQLException se) {
            handle(se, "SubProcessDAO.findByProcessInstance(piid:" + pid + ")");
        }finally {
            clean(rs, stmt, con);
        }

        return _rows;
    }


    /** findBySubProcessInstance
    BEGIN
    select PROCESS_INSTANCE_ID, WORKSTEP_ID, IS_REMOTE, APPSERVER_ID
    from BIZLOGIC_SUBPROCESSINSTANCE
    where SUBPROCESS_INSTANCE_ID = subpid
    END
    * @param subpid - Key
    */
    public static HashMap findBySubProcessInstance(long subpid) {

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Returned empty, not null, when no row has this sub-process id, so callers must check for
        // keys rather than for null.
        HashMap _rows = new HashMap();
        try {
            con = getConnection();
            stmt =  con.prepareStatement(findBySubProcessInstance);
            if (BLControl.util.DEBUG_DAO) BLControl.logger.debugKey("BizLogic_ERR_1185",findBySubProcessInstance, new Object[0]);
            stmt.setLong(1, subpid);
            rs = stmt.executeQuery();
            // Only the first row is read; if several rows share the sub-process id, the rest are
            // ignored.
            if (rs.next()) {
                // Unlike the list finders, this one reads columns by name rather than position,
                // and the long and boolean values are autoboxed into the map.
                _rows.put(BLControl.consts.PROCESSINSTANCEID, rs.getLong((BLControl.dbconsts.col).PROCESS_INSTANCE_ID));
                _rows.put(BLControl.consts.WORKSTEPID, rs.getLong((BLControl.dbconsts.col).WORKSTEP_ID));
                _rows.put(BLControl.consts.IS_REMOTE, (rs.getInt((BLControl.dbconsts.col).IS_REMOTE) == 1 ? true : false));           
                _rows.put(BLControl.consts.APPSERVER_ID, rs.getString((BLControl.dbconsts.col).APPSERVER_ID));
            }
        } catch (SQLException se) {
            handle(se, "SubProcessDAO.findBySubProcessInstance(subpiid:" + subpid + ")");
        }finally {
            clean(rs, stmt, con);
        }
        
        return _rows;
    }

    /** findByWorkstepInstance
    BEGIN
    select SUBPROCESS_INSTANCE_ID, IS_REMOTE, APPSERVER_ID
    from BIZLOGIC_SUBPROCESSINSTANCE
    where PROCESS_INSTANCE_ID = pid
    and WORKSTEP_ID = wsid
    END
    * @param pid - Key
    * @param wsid - Key
    */
    public static List findByWorkstepInstance(long pid, long wsid) {

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Each map in the list holds SUBPROCESS_INSTANCE_ID, IS_REMOTE and APPSERVER_ID but no
        // workstep id, since the caller already supplied it.
        List _rows = new ArrayList();
        try {
            con = getConnection();
            stmt =  con.prepareStatement(findByWorkstepInstance);
            if (BLControl.util.DEBUG_DAO) BLControl.logger.debugKey("BizLogic_ERR_1185",findByWorkstepInstance, new Object[0]);
            // The bind order pid then wsid must match the where clause, which tests
            // PROCESS_INSTANCE_ID first and WORKSTEP_ID second.
            stmt.setLong(1, pid);
            stmt.setLong(2, wsid);
            rs = stmt.executeQuery();
            while (rs.next()) {
                int _index = 1;
                Map _m = new HashMap();
                _m.put(BLControl.consts.SUBPROCESS_INSTANCE_ID, new Long(rs.getLong(_index++)));
                _m.put(BLControl.consts.IS_REMOTE, (rs.getInt(_index++) == 1 ? new Boolean(true) : new Boolean(false)));
                _m.put(BLControl.consts.APPSERVER_ID, rs.getString(_index++));
                _rows.add(_m);
            }
        } catch (SQLException se) {
            handle(se, "SubProcessDAO.findByWorkstepInstance(piid:" + pid + ":wsid:" + wsid + ")");
        }finally {
            clean(rs, stmt, con);
        }

        return _rows;
    }

    /** getCount
    BEGIN
    select count(SUBPROCESS_INSTANCE_ID)
    from BIZLOGIC_SUBPROCESSINSTANCE
    where PROCESS_INSTANCE_ID = pid
    and WORKSTEP_ID = wsid
    END
    * @param pid - Key
    * @param wsid - Key
    */
    public static int getCount(long pid, long wsid) {

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Stays 0 when the query yields no row or when handle returns after an error, so 0 does
        // not by itself mean the query succeeded.
        int _count = 0;
        try {
            con = getConnection();
            stmt =  con.prepareStatement(getCount);
            if (BLControl.util.DEBUG_DAO) BLControl.logger.debugKey("BizLogic_ERR_1185",getCount, new Object[0]);
            stmt.setLong(1, pid);
            stmt.setLong(2, wsid);
            rs = stmt.executeQuery();
            if (rs.next())
                _count = rs.getInt(1);
        } catch (SQLException se) {
            handle(se, "SubProcessDAO.getCount(piid:" + pid + ":wsid:" + wsid + ")");
        }finally {
            clean(rs, stmt, con);
        }

        return _count;
    }


    /** removeByProcessInstance
    BEGIN
    delete from BIZLOGIC_SUBPROCESSINSTANCE
    where PROCESS_INSTANCE_ID = pid
    END
    * @param pid - Key
    */
    public static void removeByProcessInstance(long pid) {

        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt =  con.prepareStatement(removeByProcessInstance);
            if (BLControl.util.DEBUG_DAO) BLControl.logger.debugKey("BizLogic_ERR_1185",removeByProcessInstance, new Object[0]);
            int _index = 1;
            stmt.setLong(_index++, pid);
            // The number of deleted rows is discarded, so deleting nothing, for example for an
            // unknown pid, passes silently.
            stmt.executeUpdate();
        } catch (SQLException se) {
            handle(se, "SubProcessDAO.removeByProcessInstance(piid:" + pid + ")");
        }finally {
            clean(null, stmt, con);
        }

    }

    /** removeByWorkstepInstance
    BEGIN
    delete from BIZLOGIC_SUBPROCESSINSTANCE
    where PROCESS_INSTANCE_ID = pid
    and WORKSTEP_ID = wsid
    END
    * @param pid - Key
    * @param wsid - Key
    */
    public static void removeByWorkstepInstance(long pid, long wsid) {

        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt =  con.prepareStatement(removeByWorkstepInstance);
            if (BLControl.util.DEBUG_DAO) BLControl.logger.debugKey("BizLogic_ERR_1185",removeByWorkstepInstance, new Object[0]);
            int _index = 1;
            stmt.setLong(_index++, pid);
            stmt.setLong(_index++, wsid);
            // Removes every sub-process link for this workstep of this process, not just one row.
            stmt.executeUpdate();
        } catch (SQLException se) {
            handle(se, "SubProcessDAO.removeByWorkstepInstance(piid:" + pid + ":wsid:" + wsid + ")");
        }finally {
            clean(null, stmt, con);
        }

    }

    /** removeBySubProcessInstance
    BEGIN
    delete from BIZLOGIC_SUBPROCESSINSTANCE
    where SUBPROCESS_INSTANCE_ID = subpid
    END
    * @param subpid - Key
    */
    public static void removeBySubProcessInstance(long subpid) {

        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt =  con.prepareStatement(removeBySubProcessInstance);
            if (BLControl.util.DEBUG_DAO) BLControl.logger.debugKey("BizLogic_ERR_1185",removeBySubProcessInstance, new Object[0]);
            int _index = 1;
            stmt.setLong(_index++, subpid);
            // Deletes by sub-process id alone, whichever parent process or workstep the row
            // belongs to.
            stmt.executeUpdate();
        } catch (SQLException se) {
            handle(se, "SubProcessDAO.removeBySubProcessInstance(sub-piid:" + subpid + ")");
        }finally {
            clean(null, stmt, con);
        }

    }


    /**
     * Builds every SQL string from the column and table names in BLControl.dbconsts and stores it
     * in the static fields. It must finish before any DAO method is called, and calling it again
     * simply rebuilds the same strings.
     */
    public static void initSQLStatements() {

            // The capacity is only a starting size; StringBuffer grows if the table and column
            // names turn out longer.
            StringBuffer _sqlBuffer = new StringBuffer(220);
            _sqlBuffer.append("insert into ");
            _sqlBuffer.append((BLControl.dbconsts.tab).BIZLOGIC_SUBPROCESSINSTANCE);
            // Called right after the table name, so whatever the hint appends lands before the
            // column list.
            addRowlockHint(_sqlBuffer);
            _sqlBuffer.append(" (");
            // Appends a comma after every column but the last; with the five columns in createList
            // this gives "A, B, C, D, E" with no trailing comma.
            for (int _j=0; _j<createList.length; _j++) {
                _sqlBuffer.append(createList[_j]);
                if (_j != ((createList.length) - 1)) _sqlBuffer.append(", ");
            }
            _sqlBuffer.append(") values (");
            // Writes one placeholder per column, so five columns give "?, ?, ?, ?, ?", which
            // matches the five setters in insert.
            for (int _j=0; _j<createList.length; _j++) {
                _sqlBuffer.append("?");
                if (_j != ((createList.length) - 1)) _sqlBuffer.append(", ");
            }
            _sqlBuffer.append(")");
            createSubProcessInstance  = _sqlBuffer.toString();



            // A fresh buffer for each statement keeps text from the previous one out of it.
            _sqlBuffer = new StringBuffer(300);
            _sqlBuffer.append("select ");
            _sqlBuffer.append((BLControl.dbconsts.col).WORKSTEP_ID);
            _sqlBuffer.append(", ");
            _sqlBuffer.append((BLControl.dbconsts.col).SUBPROCESS_INSTANCE_ID);
            _sqlBuffer.append(", ");
            _sqlBuffer.append((BLControl.dbconsts.col).IS_REMOTE);
            _sqlBuffer.append(", ");
            _sqlBuffer.append((BLControl.dbconsts.col).APPSERVER_ID);
            _sqlBuffer.append(" from ");
            _sqlBuffer.append((BLControl.dbconsts.tab).BIZLOGIC_SUBPROCESSINSTANCE);
            _sqlBuffer.append(" where ");
            _sqlBuffer.append((BLControl.dbconsts.col).PROCESS_INSTANCE_ID);
            _sqlBuffer.append(" = ? ");
            // The selected column order here is the positional order findByProcessInstance reads
            // back, so both must change together.
            findByProcessInstance = _sqlBuffer.toString();         



            _sqlBuffer = new StringBuffer(300);
            _sqlBuffer.append("select ");
            _sqlBuffer.append((BLControl.dbconsts.col).SUBPROCESS_INSTANCE_ID);
            _sqlBuffer.append(", ");
            _sqlBuffer.append((BLControl.dbconsts.col).IS_REMOTE);
            _sqlBuffer.append(", ");
            _sqlBuffer.append((BLControl.dbconsts.col).APPSERVER_ID);
            _sqlBuffer.append(" from ");
            _sqlBuffer.append((BLControl.dbconsts.tab).BIZLOGIC_SUBPROCESSINSTANCE);
            _sqlBuffer.append(" where ");
            _sqlBuffer.append((BLControl.dbconsts.col).PROCESS_INSTANCE_ID);
            _sqlBuffer.append(" = ? and ");
            _sqlBuffer.append((BLControl.dbconsts.col).WORKSTEP_ID);
            _sqlBuffer.append(" = ? ");
            // Column order SUBPROCESS_INSTANCE_ID, IS_REMOTE, APPSERVER_ID matches the positions
            // read in findByWorkstepInstance.
            findByWorkstepInstance = _sqlBuffer.toString();         



            _sqlBuffer = new StringBuffer(300);
            // The ") " followed by " from " leaves a double space, which SQL treats like any other
            // whitespace.
            _sqlBuffer.append("select count(");
            _sqlBuffer.append((BLControl.dbconsts.col).SUBPROCESS_INSTANCE_ID);
            _sqlBuffer.append(") ");
            _sqlBuffer.append(" from ");
            _sqlBuffer.append((BLControl.dbconsts.tab).BIZLOGIC_SUBPROCESSINSTANCE);
            _sqlBuffer.append(" where ");
            _sqlBuffer.append((BLControl.dbconsts.col).PROCESS_INSTANCE_ID);
            _sqlBuffer.append(" = ? and ");
            _sqlBuffer.append((BLControl.dbconsts.col).WORKSTEP_ID);
            _sqlBuffer.append(" = ? ");
            getCount = _sqlBuffer.toString();         



            _sqlBuffer = new StringBuffer(300);
            // "delete " plus " from " produces "delete  from"; the extra space has no effect on
            // the statement.
            _sqlBuffer.append("delete ");
            _sqlBuffer.append(" from ");
            _sqlBuffer.append((BLControl.dbconsts.tab).BIZLOGIC_SUBPROCESSINSTANCE);
            _sqlBuffer.append(" where ");
            _sqlBuffer.append((BLControl.dbconsts.col).PROCESS_INSTANCE_ID);
            _sqlBuffer.append(" = ? ");
            removeByProcessInstance = _sqlBuffer.toString();         



            _sqlBuffer = new StringBuffer(300);
            _sqlBuffer.append("delete ");
            _sqlBuffer.append(" from ");
            _sqlBuffer.append((BLControl.dbconsts.tab).BIZLOGIC_SUBPROCESSINSTANCE);
            _sqlBuffer.append(" where ");
            _sqlBuffer.append((BLControl.dbconsts.col).PROCESS_INSTANCE_ID);
            _sqlBuffer.append(" = ? and ");
            _sqlBuffer.append((BLControl.dbconsts.col).WORKSTEP_ID);
            _sqlBuffer.append(" = ? ");
            removeByWorkstepInstance = _sqlBuffer.toString();         



            _sqlBuffer = new StringBuffer(300);
            _sqlBuffer.append("delete ");
            _sqlBuffer.append(" from ");
            _sqlBuffer.append((BLControl.dbconsts.tab).BIZLOGIC_SUBPROCESSINSTANCE);
            _sqlBuffer.append(" where ");
            _sqlBuffer.append((BLControl.dbconsts.col).SUBPROCESS_INSTANCE_ID);
            _sqlBuffer.append(" = ? ");
            removeBySubProcessInstance = _sqlBuffer.toString();         

            // The column names here only need to exist in the result, because
            // findBySubProcessInstance reads them by name, so their order does not matter to it.
            _sqlBuffer = new StringBuffer(300);
            _sqlBuffer.append("select ");
            _sqlBuffer.append((BLControl.dbconsts.col).PROCESS_INSTANCE_ID);
            _sqlBuffer.append(", ");
            _sqlBuffer.append((BLControl.dbconsts.col).WORKSTEP_ID);
            _sqlBuffer.append(", ");
            _sqlBuffer.append((BLControl.dbconsts.col).IS_REMOTE);
            _sqlBuffer.append(", ");
            _sqlBuffer.append((BLControl.dbconsts.col).APPSERVER_ID);
            _sqlBuffer.append(" from ");
            _sqlBuffer.append((BLControl.dbconsts.tab).BIZLOGIC_SUBPROCESSINSTANCE);
            _sqlBuffer.append(" where ");
            _sqlBuffer.append((BLControl.dbconsts.col).SUBPROCESS_INSTANCE_ID);
            _sqlBuffer.append(" = ? ");
            findBySubProcessInstance = _sqlBuffer.toString();  
            // Runs last so the log shows every statement fully built.
            printSQLStatements();
    }

    /**
     * Logs each built statement only when DAO debugging is on. The logging order differs from the
     * build order, but each line is a finished string, so the order has no effect.
     */
    private static void printSQLStatements() {
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debug("SubProcessDAO:");
                BLControl.logger.debugKey("BizLogic_ERR_1199", createSubProcessInstance, new Object[0]);
                BLControl.logger.debugKey("BizLogic_ERR_1199", findByProcessInstance, new Object[0]);
                BLControl.logger.debugKey("BizLogic_ERR_1199", removeByProcessInstance, new Object[0]);
                BLControl.logger.debugKey("BizLogic_ERR_1199", removeByWorkstepInstance, new Object[0]);
                BLControl.logger.debugKey("BizLogic_ERR_1199", findByWorkstepInstance, new Object[0]);
                BLControl.logger.debugKey("BizLogic_ERR_1199", removeBySubProcessInstance, new Object[0]);
                BLControl.logger.debugKey("BizLogic_ERR_1199", getCount, new Object[0]);
                BLControl.logger.debugKey("BizLogic_ERR_1199", findBySubProcessInstance, new Object[0]);
            }
    }


}
