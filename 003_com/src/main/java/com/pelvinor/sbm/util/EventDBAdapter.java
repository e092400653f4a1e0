/*
 * Builds vendor-specific INSERT SQL once in init and reuses it to write one event row per call. A
 * row goes in on a connection taken from a named data source, through QueryAccThreadBound, or on a
 * connection the caller supplies. The static fields insertStmt, insertStmt_withid, vendor and
 * blockSize are shared by every insert overload and stay null or at their defaults until init
 * runs. Each insert reads the process instance, template and workstep ids from the context map and
 * packs them with the other values into InsertStatementFields. setFieldsInPreparedStatement then
 * binds them in column order, after an optional leading event id that only Oracle receives.
 */
package com.pelvinor.sbm.util;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

/**
 * Inserts event data into the database.
 */
public final class EventDBAdapter extends SBMDAOService {

    /**
     * Keys under which callers put the process instance, process template and workstep ids into
     * the event context; their values must be Long, or the casts in each insert throw
     * ClassCastException.
     */
    public static final String PROCESSINSTANCEID = "PROCESSINSTANCEID";
    public static final String PROCESSTEMPLATEID = "PROCESSTEMPLATEID";
    public static final String WORKSTEPID = "WORKSTEPID";

    /**
     * Both strings are built by init; insertStmt_withid is assigned only for Oracle and OpenEdge
     * and stays null for every other vendor.
     */
    private static String insertStmt = null;
    private static String insertStmt_withid = null;
    /**
     * Byte-length threshold for the serialized context, replaced by init's bSize: payloads shorter
     * than this are bound with setBytes, others are streamed.
     */
    private static int blockSize = 2000;

    private static String vendor = SBMConstants.self().DBVENDOR_ORACLE;

    /**
     * Rebuilds both statements for the given table and records the vendor and block size;
     * synchronized so two init calls do not interleave, although the insert methods read these
     * fields without locking. For example, SQL Server and table EVENTS give "INSERT INTO EVENTS
     * WITH (ROWLOCK)  (TYPE, ...) VALUES (?, ?, ?, ?, ?, ?, ?)".
     */
    static public final synchronized void init(String dbVendor,
        String tableName, int bSize) {

        StringBuilder sb = new StringBuilder(100);
        sb.append("INSERT INTO ");
        sb.append(tableName);
        if (dbVendor.equalsIgnoreCase(SBMConstants.self().DBVENDOR_MSSQLSERVER)) {
            sb.append(" ");
            sb.append("WITH (ROWLOCK)");
            sb.append(" ");
        }

        // Only Oracle and OpenEdge name EVENT_ID in the column list; every other vendor omits it
        // and gets a single seven-placeholder statement.
        if (dbVendor.equalsIgnoreCase(SBMConstants.self().DBVENDOR_ORACLE) || SBMConstants.self().DBVENDOR_OPENEDGE.equalsIgnoreCase(dbVendor)) {
            sb.append(" (EVENT_ID, TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ,");
            sb.append(" PROCESS_INSTANCE_ID, PROCESS_TEMPLATE_ID,");
            sb.append(" WORKSTEP_ID) VALUES ");

            // Copied before any VALUES tuple is appended, so the id variant shares the column list
            // but takes eight placeholders with the event id first.
            StringBuilder sb_withid = new StringBuilder(sb.toString());
            sb_withid.append("(?, ?, ?, ?, ?, ?, ?, ?)");

            // The default statement fills EVENT_ID from the sequence's nextval, leaving seven
            // placeholders that match the seven values setFieldsInPreparedStatement binds from
            // index 1.
            sb.append("(").append(DBService.getSequenceName("EVENT_ID_SEQ")).append(".nextval, ?, ?, ?, ?, ?, ?, ?)");

            insertStmt = sb.toString();
            insertStmt_withid = sb_withid.toString();
        } else {
            sb.append(" (TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ,");
            sb.append(" PROCESS_INSTANCE_ID, PROCESS_TEMPLATE_ID,");
            sb.append(" WORKSTEP_ID) VALUES (?, ?, ?, ?, ?, ?, ?)");

            insertStmt = sb.toString();
        }
        vendor = dbVendor;
        blockSize = bSize;
    }

    /**
     * Opens its own connection, prepares insertStmt and binds from index 1. An SQLException is
     * passed to handle, then wrapped in SBMException; the finally block releases both the
     * statement and the connection.
     */
    static public final void insert(final String dataSourceName,
        final String type, final String value, final long date,
        final Map<String, Object> eventContext) {
        Connection conn = null;

        // Statement/ResultSet
        PreparedStatement pstmt_insert = null;

        // A missing key yields null here, which is later bound as 0.
        Long piObj = (Long)eventContext.get(PROCESSINSTANCEID);
        Long ptObj = (Long)eventContext.get(PROCESSTEMPLATEID);
        Long wsObj = (Long)eventContext.get(WORKSTEPID);

        try {
            conn = getConnection(dataSourceName);
            pstmt_insert = conn.prepareStatement(insertStmt);
            InsertStatementFields insertStatementFields = new InsertStatementFields(type, value, date, eventContext, piObj, ptObj, wsObj);
            pstmt_insert = setFieldsInPreparedStatement(pstmt_insert, 1, insertStatementFields);
            pstmt_insert.executeUpdate();

        } catch (SQLException ex) {
            handle(ex);
            throw new SBMException(ex);
        } finally {
            clean(null, pstmt_insert, conn);
        }
    }

    /**
     * Uses insertStmt_withid only when the vendor is Oracle, so for OpenEdge the event id is not
     * written even though that statement exists. Statement and connection handling is left to
     * QueryAccThreadBound.query, and any Exception is wrapped in SBMException.
     */
    static public final void insert(final String dataSourceName,
        final long eventID, final String type, final String value,
        final long date, final Map<String, Object> eventContext) {

        Long piObj = (Long)eventContext.get(PROCESSINSTANCEID);
        Long ptObj = (Long)eventContext.get(PROCESSTEMPLATEID);
        Long wsObj = (Long)eventContext.get(WORKSTEPID);

        try {
            // Computed once and captured by the callback so the chosen query and the parameter
            // offset agree: for Oracle the event id goes to index 1, type to 2 and workstep to 8;
            // otherwise type is 1 and workstep is 7.
            final boolean oracleVendor = vendor.equalsIgnoreCase(SBMConstants.self().DBVENDOR_ORACLE);
            String query = oracleVendor ? insertStmt_withid
                : insertStmt;
            QueryAccThreadBound.query(query, getDataSource(dataSourceName),
                new QueryAcc.ParameterSetter() {
                    @Override
                    public void set(PreparedStatement pstmt_insert)
                        throws SQLException {
                        int i = 1;

                        if (oracleVendor) {
                            // only for Oracle, the event_id is passed as the first parameter
                            pstmt_insert.setLong(i++, eventID);
                        }
                        InsertStatementFields insertStatementFields = new InsertStatementFields(type, value, date, eventContext, piObj, ptObj, wsObj);
                        pstmt_insert = setFieldsInPreparedStatement(pstmt_insert, i, insertStatementFields);

                    }
                });
        } catch (Exception ex) {
            handle(ex);
            throw new SBMException(ex);
        }
    }

    /**
     * Binds type, value, date, the serialized context and the three ids in that order, starting at
     * indx, and returns the same statement. With blockSize 2000, a 1999-byte context uses setBytes
     * and a 2000-byte one uses setBinaryStream, whose length from available() equals the full
     * array length of a fresh ByteArrayInputStream.
     */
    static private PreparedStatement setFieldsInPreparedStatement(PreparedStatement pstmt, int indx, InsertStatementFields insertStatementFields) throws SQLException
    {
        int i = indx;
        pstmt.setString(i++, insertStatementFields.getType());
        pstmt.setString(i++, insertStatementFields.getValue());
        pstmt.setLong(i++, insertStatementFields.getDate());
        byte[] b = convertToBytes(insertStatementFields.getEventContext());
        if (b.length < blockSize) {
            pstmt.setBytes(i++, b);
        } else {
            ByteArrayInputStream bis = new ByteArrayInputStream(b);
            pstmt.setBinaryStream(i++, bis, bis.available());
        }

        // Null ids are written as 0, so these three columns never receive SQL NULL from this
        // method.
        if ( insertStatementFields.getPiObj() != null ) {
            pstmt.setLong(i++, insertStatementFields.getPiObj());
        } else {
            pstmt.setLong(i++, 0);
        }

        if ( insertStatementFields.getPtObj() != null ) {
            pstmt.setLong(i++, insertStatementFields.getPtObj());
        } else {
            pstmt.setLong(i++, 0);
        }

        if ( insertStatementFields.getWsObj() != null ) {
            pstmt.setLong(i++, insertStatementFields.getWsObj());
        } else {
            pstmt.setLong(i++, 0);
        }

        return pstmt;
    }

    /**
     * Works on a caller-owned connection: clean gets null for it so it stays open, and an
     * SQLException is rethrown unwrapped after handle.
     */
    static public final void insert(Connection conn, String type, String value, long date,
        Map<String, Object> eventContext) throws SQLException {

        Long piObj = (Long)eventContext.get(PROCESSINSTANCEID);
        Long ptObj = (Long)eventContext.get(PROCESSTEMPLATEID);
        Long wsObj = (Long)eventContext.get(WORKSTEPID);

        PreparedStatement pstmt_insert = null;
        try {
            pstmt_insert = conn.prepareStatement(insertStmt);
            InsertStatementFields insertStatementFields = new InsertStatementFields(type, value, date, eventContext, piObj, ptObj, wsObj);
            pstmt_insert = setFieldsInPreparedStatement(pstmt_insert, 1, insertStatementFields);

            pstmt_insert.executeUpdate();

        } catch (SQLException ex) {
            handle(ex);
            throw ex;
        } finally {
            clean(null, pstmt_insert, null);
        }
    }

    /**
     * Same as the connection overload above, except that for Oracle it prepares the id statement
     * and binds eventID first, shifting the remaining fields to start at index 2.
     */
    static public final void insert(Connection conn,
        long eventID, String type, String value, long date, Map<String,
        Object> eventContext) throws SQLException {

        Long piObj = (Long)eventContext.get(PROCESSINSTANCEID);
        Long ptObj = (Long)eventContext.get(PROCESSTEMPLATEID);
        Long wsObj = (Long)eventContext.get(WORKSTEPID);

        PreparedStatement pstmt_insert = null;
        try {
            int i = 1;

            if (SBMConstants.self().DBVENDOR_ORACLE.equalsIgnoreCase(vendor)) {
                pstmt_insert = conn.prepareStatement(insertStmt_withid);

                pstmt_insert.setLong(i++, eventID);
            } else {
                pstmt_insert = conn.prepareStatement(insertStmt);
            }

            InsertStatementFields insertStatementFields = new InsertStatementFields(type, value, date, eventContext, piObj, ptObj, wsObj);
            pstmt_insert = setFieldsInPreparedStatement(pstmt_insert, i, insertStatementFields);

            pstmt_insert.executeUpdate();

        } catch (SQLException ex) {
            handle(ex);
            throw ex;
        } finally {
            clean(null, pstmt_insert, null);
        }
    }


    /**
     * Immutable holder that carries one event's values from an insert method to
     * setFieldsInPreparedStatement.
     */
    static private class InsertStatementFields {
        private final String type;
        private final String value;
        private final long date;
        private final Map<String, Object> eventContext;
        private final Long piObj;
        private final Long ptObj;
        private final Long wsObj;

        private InsertStatementFields (String type, String value, long date, Map<String, Object> eventContext, Long piObj, Long ptObj, Long wsObj)
        {
            this.type = type;
            this.value = value;
            this.date = date;
            this.eventContext = eventContext;
            this.piObj = piObj;
            this.ptObj = ptObj;
            this.wsObj = wsObj;
        }

        public String getType()
        {
            return type;
        }

        public String getValue()
        {
            return value;
        }

        public long getDate()
        {
            return date;
        }

        public Map<String,Object> getEventContext()
        {
            return eventContext;
        }

        public Long getPiObj()
        {
            return piObj;
        }

        public Long getPtObj()
        {
            return ptObj;
        }

        public Long getWsObj()
        {
            return wsObj;
        }
    }
}
