/*
 * Stores Session objects in one table whose rows hold a session id, a time value and the
 * serialized session. initSQLStatements must run before anything else: it builds every SQL string
 * into the static fields, which stay null until then, and each data method prepares its statement
 * from those fields. Each data method opens its own connection, optionally logs the SQL under
 * DEBUG_DAO, binds parameters in column order and releases resources through clean in a finally
 * block. SQLExceptions go to handle; if handle returns normally, callers get the method's default
 * result, such as null, 0 or an empty Vector.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMControl;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Session DAO Service implementation
 * 
 */
public class SessionDAO extends BLDAOService {

    /* SQL Strings */
    public static final String[] createList = new String[]{ BLControl.dbconsts.col.SESSION_ID, BLControl.dbconsts.col.START_TIME, BLControl.dbconsts.col.SESSION_OBJ };

    /**
     * SELECT of the loadList columns for one SESSION_ID; null until initSQLStatements, and shares
     * its name with the method that runs it.
     */
    public static String findByPrimaryKey = null;

    /**
     * INSERT whose placeholders follow createList order, so create binds id, start time and
     * session bytes at indexes 1, 2 and 3.
     */
    public static String create = null;

    /**
     * Order matters: findByPrimaryKey reads result column 1 as the time and column 2 as the
     * serialized session.
     */
    public static final String[] loadList = new String[]{ BLControl.dbconsts.col.START_TIME, BLControl.dbconsts.col.SESSION_OBJ } ;

    /**
     * Rewrites only START_TIME; the stored session bytes stay as written by create.
     */
    public static String update = null;

    public static String remove = null;

    /**
     * Deletes every row whose START_TIME is strictly below the bound time.
     */
    public static String removeExpiredSessions = null;

    public static String createSessionTable = null;

    public static String getSessionCount = null;

    public static String getSessionList = null;

    /**
     * Finds Session by  Key
     * @param nID
     * @return Vector holding the start time and the session object, or null if not found
     */
    public static Object findByPrimaryKey(long nID) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Stays null when no row matches, which is how callers detect a missing session.
        Vector vXVars = null;

        try {
            con = getConnection();
            ps = con.prepareStatement(findByPrimaryKey);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185", findByPrimaryKey);
            }
            ps.setLong(1, nID);
            rs = ps.executeQuery();
            // If several rows carried the same id, each pass replaces vXVars, so the last row read
            // wins.
            while (rs.next()) {
                vXVars = new Vector(2);
                // Element 0 is the time as a Long read through getDateValue, the counterpart of
                // setDateValue used on writes; element 1 is the deserialized session.
                vXVars.addElement(new Long(getDateValue(rs, 1)));
                vXVars.addElement(convertToObject(rs.getBytes(2)));
            }
        } catch (SQLException e) {
            handle(e);
        } finally {
            clean(rs, ps, con);
        }
        return vXVars;
    }

    /**
     * creates Session in DB
     * @param id
     * @param startTime
     * @param session
     */
    public static void create(long id, long startTime, Session session) {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = getConnection();
            ps = con.prepareStatement(create);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185", create);
            }
            ps.setLong(1, id);
            setDateValue(ps, 2, startTime);
            ps.setBytes(3, convertToBytes(session));
            ps.executeUpdate();
        } catch (SQLException e) {
            // Unlike the other methods, the failing key is passed to handle as context.
            handle(e, "SessionDAO.create(PKey: " + id + ")");
        } finally {
            clean(null, ps, con);
        }
    }

 
    /**
     * removes Session from DB
     * @param id
     */
    public static void remove(long id) {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = getConnection();
            ps = con.prepareStatement(remove);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185", remove);
            }
            ps.setLong(1, id);
            ps.executeUpdate();
        } catch (SQLException e) {
            handle(e);
        } finally {
            clean(null, ps, con);
        }
    }

    /**
     * updates Session in DB
     * @param session
     */
    public static void update(Session session) {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = getConnection();
            ps = con.prepareStatement(update);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185", update);
            }
            // The last access time overwrites START_TIME, so expiry is measured from the latest
            // update: a session created at 1000 and updated at 5000 survives
            // removeExpiredSessions(3000) because 5000 is not below 3000.
            setDateValue(ps, 1, session.getLastAccessTime());
            // The id is bound second because the WHERE placeholder follows the SET placeholder in
            // the update string.
            ps.setLong(2, session.getID());
            ps.executeUpdate();
        } catch (SQLException e) {
            handle(e);
        } finally {
            clean(null, ps, con);
        }
    }

    /**
     * removes expired Sessions from DB
     * @param expiredTime
     */
    public static void removeExpiredSessions(long expiredTime) {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = getConnection();
            ps = con.prepareStatement(removeExpiredSessions);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185", removeExpiredSessions);
            }
            // Rows with START_TIME equal to expiredTime are kept, since the comparison is strict.
            setDateValue(ps, 1, expiredTime);
            ps.executeUpdate();
        } catch (SQLException e) {
            handle(e);
        } finally {
            clean(null, ps, con);
        }
    }

    /**
     * creates table in DB
     */
    public static void createTable() {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = getConnection();
            ps = con.prepareStatement(createSessionTable);
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185", createSessionTable);
            }
            // DDL is run through executeUpdate; the second debug line is logged only after it
            // returns without an exception.
            ps.executeUpdate();
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1186", "BizLogic_Session");
            }
        } catch (SQLException e) {
            handle(e);
        } finally {
            clean(null, ps, con);
        }
    }

    /**
     * returns the number of Sessions in DB
     * @return int
     */
    public static int getSessionCount() {
        Connection con = null;
        ResultSet rs = null;
        Statement stmt = null;
        int count = 0;

        try {
            con = getConnection();
            // A plain Statement suffices because the count query has no parameters.
            stmt = con.createStatement();
            if (BLControl.util.DEBUG_DAO) {
                BLControl.logger.debugKey("BizLogic_ERR_1185", getSessionCount);
            }
            rs = stmt.executeQuery(getSessionCount);
            // count keeps 0 when no row comes back or when handle returns after a failure.
            if (rs.next()) {
                count = rs.getInt(1);
            }
        } catch (Exception e) {
            handle(e);
        } finally {
            clean(rs, stmt, con);
        }
        return count;
    }

    /**
     * return the list of sessions in DB
     * @return Vector
     */
    public static Vector getSessionList() {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Created before the query so an empty table yields an empty Vector rather than null.
        Vector vSessions = new Vector();
        InputStream is = null;
        try {
            con = getConnection();
            ps = con.prepareStatement(getSessionList);
            rs = ps.executeQuery();
            while (rs.next()) {
                is = rs.getBinaryStream(1);
                Session session = (Session) convertToObject(is);
                // A row that does not deserialize aborts the listing with BizLogicException naming
                // this method.
                if (session == null) {
                    throw new BizLogicException("BizLogic_ERR_924", "SessionDAO.getSessionList");
                }
                vSessions.add(session);
            }
        } catch (SQLException e) {
            // On SQL failure, sessions already collected are discarded so the caller never
            // receives a partial list.
            vSessions.clear();
            handle(e);
        } finally {
            clean(is, rs, ps, con);
        }
        return vSessions;
    }

    /**
     * Initializes the SQL strings
     */
    public static void initSQLStatements() {
        // i and l are reused by the column-list loops below; l holds the last index or the length
        // depending on the loop.
        int i;
        int l;
        StringBuffer sb = new StringBuffer();

        // createTable
        sb.append("create table ").append(BLControl.dbconsts.tab.SESSION).append(" (");
        // Column types come from SBMControl.dbmap: id and time use the long mapping, the session
        // uses the Object mapping for serialized data.
        sb.append(BLControl.dbconsts.col.SESSION_ID).append(" ").append(SBMControl.dbmap.getSQLTypeWithSize(long.class)).append(", ");
        sb.append(BLControl.dbconsts.col.START_TIME).append(" ").append(SBMControl.dbmap.getSQLTypeWithSize(long.class)).append(", ");
        sb.append(BLControl.dbconsts.col.SESSION_OBJ).append(" ").append(SBMControl.dbmap.getSQLTypeWithSize(Object.class));
        sb.append(")");
        // Held in a local and stored into createSessionTable only at the end, after all other
        // strings are built.
        String sessionTableSQL = sb.toString();

        // createPreparedStmt
        sb = new StringBuffer();
        sb.append("insert into ").append(BLControl.dbconsts.tab.SESSION);
        sb.append(" (");
        // l is the last index, so a comma follows every name but the final one; three createList
        // entries give "SESSION_ID, START_TIME, SESSION_OBJ".
        for (l = createList.length - 1, i = 0; i < createList.length; i++) {
            sb.append(createList[i]);
            if (i != l) {
                sb.append(", ");
            }
        }
        sb.append(") values (");
        // Emits one placeholder per createList entry, so adding a column there adds a matching "?"
        // here automatically.
        for (l = createList.length - 1, i = 0; i < createList.length; i++) {
            sb.append("?");
            if (i != l) {
                sb.append(", ");
            }
        }
        sb.append(")");
        create = sb.toString();

        // findByPKeyPreparedStmt
        sb = new StringBuffer();
        sb.append("select ");
        // Here l is the length and the test uses l - 1, giving the same comma placement as the
        // insert loops.
        for (l = loadList.length, i = 0; i < loadList.length; i++) {
            sb.append(loadList[i]);
            if (i != l - 1) {
                sb.append(", ");
            }
        }
        // The single placeholder is the session id, bound by findByPrimaryKey at index 1.
        sb.append(" from ").append(BLControl.dbconsts.tab.SESSION).append(" where ").append(BLControl.dbconsts.col.SESSION_ID).append(" = ?");
        findByPrimaryKey = sb.toString();

        // update
        sb = new StringBuffer();
        sb.append("update ").append(BLControl.dbconsts.tab.SESSION).append(" set ").append(BLControl.dbconsts.col.START_TIME).append(" = ? ").append(" where ").append(BLControl.dbconsts.col.SESSION_ID).append(" = ?");
        update = sb.toString();

        // remove
        sb = new StringBuffer();
        sb.append("delete from ").append(BLControl.dbconsts.tab.SESSION).append(" where ").append(BLControl.dbconsts.col.SESSION_ID).append(" = ?");
        remove = sb.toString();

        // removeExpiredSessions
        sb = new StringBuffer();
        // The strict less-than means a session exactly at the cutoff is not removed.
        sb.append("delete from ").append(BLControl.dbconsts.tab.SESSION).append(" where ").append(BLControl.dbconsts.col.START_TIME).append(" < ?");
        removeExpiredSessions = sb.toString();

        // SessionCountQuery
        sb = new StringBuffer(100);
        // Counts all rows, expired or not, since no condition is applied.
        sb.append("select count(*) ").append("from ").append(BLControl.dbconsts.tab.SESSION);

        getSessionCount = sb.toString();

        // sessionListQuery
        sb = new StringBuffer();
        // Selects only the session bytes, so getSessionList returns sessions without their stored
        // time.
        sb.append("select ").append(BLControl.dbconsts.col.SESSION_OBJ).append(" from ").append(BLControl.dbconsts.tab.SESSION);
        getSessionList = sb.toString();

        // createSessionTable
        createSessionTable = sessionTableSQL;

        // Called after every field is assigned so none of the logged strings is still null.
        printSQLStatements();
    }

    /**
     * prints Statements (debug)
     */
    private static void printSQLStatements() {
        // Nothing is logged unless DEBUG_DAO is set; the table DDL is not among the printed
        // strings.
        if (BLControl.util.DEBUG_DAO) {
            BLControl.logger.debug("SessionDAO:");
            BLControl.logger.debugKey("BizLogic_ERR_1199", findByPrimaryKey);
            BLControl.logger.debugKey("BizLogic_ERR_1199", create);
            BLControl.logger.debugKey("BizLogic_ERR_1199", update);
            BLControl.logger.debugKey("BizLogic_ERR_1199", remove);
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeExpiredSessions);
            BLControl.logger.debugKey("BizLogic_ERR_1199", getSessionCount);
            BLControl.logger.debugKey("BizLogic_ERR_1199", getSessionList);
        }
    }

}
