/*
 * Wraps one SQL statement text whose execution, closing and bookkeeping are delegated to a
 * DBAccessMgr, and keeps two usage counters per statement. Each statement registers itself with
 * its manager on construction and unregisters on remove. Successful executions bump
 * access_counter, and inc_open_counter bumps open_counter plus the manager's total of open
 * connections. The comp comparator ranks statements by these counters. When an access counter
 * reaches Long.MAX_VALUE, the manager is asked to scale all counters down.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource.ServiceLocator;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Comparator;
import java.util.Vector;

public class BPPreparedStatement {

    /**
     * Operations a statement relies on its manager for; the statement itself opens no connection.
     */
    static public interface DBAccessMgr {
        void register_stmt(BPPreparedStatement stmt);
        void unregister_stmt(BPPreparedStatement stmt);
        void reduce_all_counters();
        void inc_total_open_conn();
        void dec_total_open_conn();

        void executeQuery(BPPreparedStatement stmt, Object[] args, ProjAction proj) throws EvalException;
        int executeUpdate(BPPreparedStatement stmt, Object[] args) throws EvalException;
        void executeDDL(String stmt) throws EvalException;
        void executeDDLInTransaction(String stmt) throws EvalException;
        public CallableStatement prepareCall(String stmtStr) throws EvalException;

        void close(BPPreparedStatement stmt) throws EvalException;
        void rollback() throws EvalException;
        ServiceLocator locator();

        boolean is_active();
        void commit() throws EvalException;
        void close() throws EvalException;
        Connection getConnection() throws EvalException;

        boolean testJDBCConnection();
        void reestablishConnection() throws EvalException;
    }
    /**
     * Value whose text form is "nil"; type keeps the int it was built with.
     */
    public static class NullType {
        public NullType(int t) { type = t; }
        public int type;

        public String toString() {
            return "nil";
        }
    }

    /**
     * Callback that receives the ResultSet of a query.
     */
    static public interface ProjAction {
        void eval(ResultSet rs) throws EvalException;
    }

    private DBAccessMgr mgr;

    /**
     * Stays null until opened, and this class never assigns it, so is_opened reflects state set
     * from outside.
     */
    public PreparedStatement pstmt = null;
    public String stmt;

    /**
     * Cap on both counters. Reaching it on access triggers the manager-wide reduction, while the
     * open counter simply stops growing.
     */
    private static final long MAX_COUNTER_VALUE = Long.MAX_VALUE;
    public long access_counter = 0;
    public long open_counter = 0;

    public boolean is_opened() { return pstmt != null; }

    public BPPreparedStatement(DBAccessMgr mgr, String stmt) {
        this.mgr = mgr;
        this.stmt = stmt;

        // Registration happens inside the constructor, so the manager sees this object before the
        // constructor returns.
        mgr.register_stmt(this);
    }

    /**
     * Puts opened statements before unopened ones, then sorts by ascending access_counter and then
     * by ascending open_counter; two unopened statements compare equal. Example: A opened with 3
     * accesses, B opened with 5 and C not opened sort as A, B, C.
     */
    static public Comparator comp = new Comparator() {
        public int compare(Object o1, Object o2) {
            BPPreparedStatement l1 = (BPPreparedStatement)o1;
            BPPreparedStatement l2 = (BPPreparedStatement)o2;

            if (!l1.is_opened() && !l2.is_opened()) return 0;
            else if (!l2.is_opened()) return -1;
            else if (!l1.is_opened()) return 1;

            if (l1.access_counter < l2.access_counter) return -1;
            else if (l1.access_counter == l2.access_counter) {
                if (l1.open_counter < l2.open_counter) return -1;
                else if (l1.open_counter == l2.open_counter) return 0;
                else return 1;
            }
            else return 1;
        }
    };

    private void inc_access_counter() {
        // At the cap, the manager is asked to reduce all counters before the increment.
        if (access_counter == MAX_COUNTER_VALUE) mgr.reduce_all_counters();
        access_counter++;
    }

    /**
     * Divides both counters by 100 with integer division, so 1234 becomes 12 and 99 becomes 0.
     * Values such as 150 and 199 both become 1, so some ordering detail is lost.
     */
    public void reduce_counters() {
        access_counter = access_counter / 100;
        open_counter = open_counter / 100;
    }

    public void inc_open_counter() {
        // Saturates at the cap instead of triggering a reduction, yet the manager's total is
        // incremented on every call.
        if (open_counter < MAX_COUNTER_VALUE) {
            open_counter++;
        }

        mgr.inc_total_open_conn();
    }

    public void close() throws EvalException {
        mgr.close(this);
    }

    public void remove() throws EvalException {
        // Closes through the manager before unregistering.
        close();
        mgr.unregister_stmt(this);
    }

    public void executeQueryAll(Vector list, ProjAction action) throws EvalException {
        // The Vector's elements become the positional arguments, in order.
        executeQuery(list.toArray(new Object[0]), action);
    }

    public void executeQuery(ProjAction action) throws EvalException {
        // These overloads pack their arguments, in order, into the array form.
        executeQuery(new Object[]{}, action);
    }

    public void executeQuery(Object a1, ProjAction action) throws EvalException {
        executeQuery(new Object[] {a1}, action);
    }

    public void executeQuery(Object a1, Object a2, ProjAction action) throws EvalException {
        executeQuery(new Object[] {a1, a2}, action);
    }

    public void executeQuery(Object a1, Object a2, Object a3, ProjAction action) throws EvalException {
        executeQuery(new Object[] {a1, a2, a3}, action);
    }

    public void executeQuery(Object a1, Object a2, Object a3, Object a4, ProjAction action) throws EvalException {
        executeQuery(new Object[] {a1, a2, a3, a4}, action);
    }

    public void executeQuery(Object a1, Object a2, Object a3, Object a4, Object a5, ProjAction action) throws EvalException {
        executeQuery(new Object[] {a1, a2, a3, a4, a5}, action);
    }

    public void executeQuery(Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, ProjAction action) throws EvalException {
        executeQuery(new Object[] {a1, a2, a3, a4, a5, a6}, action);
    }

    public void executeQuery(Object[] args, ProjAction action) throws EvalException {
        // The counter is bumped only after the manager returns normally, so a failing query leaves
        // it unchanged.
        mgr.executeQuery(this, args, action);
        inc_access_counter();
    }

    // update
    public int executeUpdateAll(Vector list) throws EvalException {
        return executeUpdate(list.toArray(new Object[0]));
    }

    public int executeUpdate() throws EvalException {
        return executeUpdate(new Object[]{});
    }

    public int executeUpdate(Object a1) throws EvalException {
        return executeUpdate(new Object[] {a1});
    }

    public int executeUpdate(Object a1, Object a2) throws EvalException {
        return executeUpdate(new Object[] {a1, a2});
    }

    public int executeUpdate(Object a1, Object a2, Object a3) throws EvalException {
        return executeUpdate(new Object[] {a1, a2, a3});
    }

    public int executeUpdate(Object a1, Object a2, Object a3, Object a4) throws EvalException {
        return executeUpdate(new Object[] {a1, a2, a3, a4});
    }

    public int executeUpdate(Object a1, Object a2, Object a3, Object a4, Object a5) throws EvalException {
        return executeUpdate(new Object[] {a1, a2, a3, a4, a5});
    }

    public int executeUpdate(Object a1, Object a2, Object a3, Object a4, Object a5, Object a6) throws EvalException {
        return executeUpdate(new Object[] {a1, a2, a3, a4, a5, a6});
    }

    public int executeUpdate(Object[] args) throws EvalException {
        // As with queries, only successful updates are counted, and the manager's row count is
        // returned unchanged.
        int ret = mgr.executeUpdate(this, args);
        inc_access_counter();
        return ret;
    }

    public String toString() {
        return "stmt: " + stmt;
    }

    public String toString(Object[] args) {
        return "stmt: " + stmt + ", args: " + argToString(args);
    }


    /**
     * For {5, null, "abc"} this builds "(5, null, abc)", and an empty array gives "()".
     */
    private String argToString(Object[] args) {
        StringBuffer buf = new StringBuffer();
        buf.append("(");
        for (int i = 0; i < args.length; i++) {
            if (i != 0) buf.append(", ");
            buf.append(args[i] == null ? "null" : args[i].toString());
        }
        buf.append(")");
        return buf.toString();
    }
}
