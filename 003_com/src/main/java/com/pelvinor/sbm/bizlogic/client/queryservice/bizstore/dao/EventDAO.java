/*
 * Reads event bookkeeping values from the database: the highest id in BIZEVENT, the last id
 * recorded in BIZSTOREEVENTCOUNTER, and ids in MISSINGEVENT newer than a given id or creation
 * time. Each method opens a connection, runs one fixed prepared statement, and collects either the
 * first row or every row. It then releases the result set, statement and connection in finally.
 * SQL failures go to QSExceptionGenerator together with a label naming the method.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class EventDAO extends QSDAOService {

    private static final String sqlGetMaxEventId = "SELECT MAX(EVENT_ID) FROM BIZEVENT";

    private static final String sqlGetBizStoreEventCounter = "SELECT LAST_EVENT_ID FROM "
            + "BIZSTOREEVENTCOUNTER";

    private static final String sqlMissingEventById = "SELECT EVENT_ID FROM "
            + "MISSINGEVENT" + " WHERE EVENT_ID > ?";

    private static final String sqlMissingEventByDate = "SELECT EVENT_ID FROM "
            + "MISSINGEVENT" + " WHERE CREATE_DATE > ?";

    /**
     * Returns the latest MaxEventID from [bizevent] table
     */
    public static long getMaxEventID() {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // -1 is returned only if the query yields no row; an aggregate over an empty table still
        // yields one row, and getLong turns its NULL into 0.
        long maxEventId = -1;

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sqlGetMaxEventId);
            rs = ps.executeQuery();
            if (rs.next()) {
                maxEventId = rs.getLong(1); // MAX(EVENT_ID)
            }
        } catch (SQLException ex) {
            QSExceptionGenerator.generate("QS_Msg_004", "EventDAO.getMaxEventID()",
                    ex, new Object[0]);
        } finally {
            clean(rs, ps, conn);
        }

        return maxEventId;
    }

    /**
     * Returns the last event id from BIZSTOREEVENTCOUNTER
     */
    public static long getBizStoreEventCounter() {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // -1 marks an empty counter table; if there are several rows, only the first is read.
        long eventCounter = -1;

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sqlGetBizStoreEventCounter);
            rs = ps.executeQuery();
            if (rs.next()) {
                eventCounter = rs.getLong(1); // LAST_EVENT_ID
            }
        } catch (SQLException ex) {
            QSExceptionGenerator.generate("QS_Msg_004",
                    "EventDAO.getBizStoreEventCounter()", ex, new Object[0]);
        } finally {
            clean(rs, ps, conn);
        }

        return eventCounter;
    }

    /**
     * Returns the list of missing events in [missingevent] table created after the specified time
     * 
     * @param time the create date to compare against
     */
    public static ArrayList<Long> getMissingEventByDate(long time) {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // The list starts empty, so when nothing matches the caller gets an empty list rather than
        // null.
        ArrayList<Long> events = new ArrayList<Long>();

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sqlMissingEventByDate);
            // The comparison is strict, so an event created exactly at time is excluded; with no
            // ORDER BY, the list order is whatever the database returns.
            ps.setLong(1, time);
            
            rs = ps.executeQuery();
            while (rs.next()) 
            	events.add(rs.getLong(1)); // EVENT_ID
        } catch (SQLException ex) {
            QSExceptionGenerator.generate("QS_Msg_004",
                    "EventDAO.getMissingEventByDate()", ex, new Object[0]);
        } finally {
            clean(rs, ps, conn);
        }

        return events;
    }
    
    /**
     * Returns the list of missing events in [missingevent] table after the specified eventId
     * 
     * @param eventId the event id to compare against
     */
    public static ArrayList<Long> getMissingEventById(long eventId) {
    	Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        ArrayList<Long> events = new ArrayList<Long>();

        try {
            conn = getConnection();
            ps = conn.prepareStatement(sqlMissingEventById);
            // The comparison is strictly greater, so eventId itself is not returned even if it is
            // in MISSINGEVENT.
            ps.setLong(1, eventId);
            
            rs = ps.executeQuery();
            while (rs.next()) 
            	events.add(rs.getLong(1)); // EVENT_ID
        } catch (SQLException ex) {
            QSExceptionGenerator.generate("QS_Msg_004",
                    "EventDAO.getMissigngEventById()", ex, new Object[0]);
        } finally {
            clean(rs, ps, conn);
        }

        return events;
    }
}
