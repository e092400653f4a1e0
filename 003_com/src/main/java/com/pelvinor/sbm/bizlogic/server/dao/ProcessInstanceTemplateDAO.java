/*
 * Saves, loads, replaces and deletes a whole WFProcess as one serialized binary column in
 * BIZLOGIC_PITEMPLATE, keyed by PROCESS_INSTANCE_ID. initSQLStatements builds the four static SQL
 * strings, which stay null until it runs, and logs them when DAO debugging is on. create and store
 * turn the process into bytes with convertToBytes and stream them into the row. load reads the
 * stream back with convertToObject and returns the process only if its JavaScript compiles.
 * Database errors are passed to handle instead of being thrown.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Provides the Data Access Object related interfaces to the
 * ProcessInstanceTemplate table. Allows user to
 * perform create, remove, store and get commands to the table.
 */
	public class ProcessInstanceTemplateDAO extends BLDAOService {

	    /**
	     * Only the column names of the insert come from this array; its placeholders are written
	     * out by hand.
	     */
	    private static String [] createList =
	            { "PROCESS_INSTANCE_ID",
	              "PROCESS_OBJECT" };
	    private static String insertProcessInstanceTemplate = null;
	    private static String getProcessInstanceTemplate = null;
	    private static String removeProcessInstanceTemplate = null;
	    private static String updateProcessInstanceTemplate = null;

	    /**
	     * Creates a new entry in the ProcessInstanceTemplate table.
	     *
	     * @param procInstID unique identifier of the data wrapped as WFProcess.
	     * @param proc WFProcess object.
	     */
	    public static void create(long procInstID, WFProcess proc) {
	        Connection con = null;
	        PreparedStatement stmt = null;
	        ByteArrayInputStream is = null;
	        try {
	            con = getConnection();
	            stmt = con.prepareStatement(insertProcessInstanceTemplate);
	            stmt.setLong(1, procInstID);
	            is = new ByteArrayInputStream(convertToBytes(proc));
	            // The whole process is serialized into memory first, so available() returns the
	            // full byte count and serves as the stream length. For example, a 4,096-byte
	            // serialization is bound with length 4096.
	            stmt.setBinaryStream(2, is, is.available());
	            stmt.executeUpdate();
	        } catch (SQLException se) {
	            handle(se);
	        } finally {
	            clean(null, stmt, con);
	        }
	    }

	    /**
	     * Retrieves a WFProcess which has procInstID as the uniqueidentifier.
	     *
	     * @param procInstID unique identifier of the data wrapped as WFProcess.
	     * @return proc retrieved WFProcess.
	     */
	    public static WFProcess load(long procInstID) {
	        Connection con = null;
	        PreparedStatement stmt = null;
	        ResultSet rs = null;
	        WFProcess proc = null;
	        try {
	            con = getConnection();
	            stmt = con.prepareStatement(getProcessInstanceTemplate);
	            stmt.setLong(1, procInstID);
	            rs = stmt.executeQuery();
	            // Only the first matching row is read, and when no row matches, proc stays null.
	            if (rs.next()) {
	                InputStream is = rs.getBinaryStream(1);
	                proc = (WFProcess) BLDAOService.convertToObject(is);
	                // A process whose JavaScript fails to compile is dropped, so the caller gets
	                // null, just as when no row exists.
	                if(proc.compileJavaScript()) {}
	                else
	                	proc = null;
	            }
	        } catch (Throwable t) {
	            handle(t);
	        } finally {
	            clean(rs, stmt, con);
	        }
	        return proc;
	    }

	    /**
	     * Removes the entry from the BIZLOGIC_PITEMPLATE
	     * table based on the given procInstID.
	     *
	     * @param procInstID unique identifier of the data wrapped as WFProcess.
	     */
	    public static void remove(long procInstID) {
	        Connection con = null;
	        PreparedStatement stmt = null;
	        try {
	            con = getConnection();
	            stmt = con.prepareStatement(removeProcessInstanceTemplate);
	            stmt.setLong(1, procInstID);
	            // A missing row deletes nothing, and the count of zero is not checked or reported.
	            stmt.executeUpdate();
	        } catch (SQLException se) {
	            handle(se);
	        } finally {
	            clean(null, stmt, con);
	        }
	    }

	    /**
	     * Updates the entry in the ProcessInstanceTemplate table.
	     *
	     * @param procInstID unique identifier of the data wrapped as WFProcess.
	     * @param proc WFProcess object.
	     */
	    public static void store(long procInstID, WFProcess proc) {
	        Connection con = null;
	        ByteArrayInputStream is = null;
	        PreparedStatement stmt = null;
	        try {
	            con = getConnection();
	            stmt = con.prepareStatement(updateProcessInstanceTemplate);
	            is = new ByteArrayInputStream(convertToBytes(proc));
	            // The stream length comes from available() on a fresh in-memory stream, which
	            // equals the serialized size, as in create. The bytes bind to the SET placeholder
	            // first, and the ID binds to the WHERE placeholder second.
	            stmt.setBinaryStream(1, is, is.available());
	            stmt.setLong(2, procInstID);
	            stmt.executeUpdate();
	            is = null;
	        } catch (SQLException se) {
	             handle(se);
	        } finally {
	            clean(null, stmt, con);
	            try {
	                if (is != null) is.close();
	            } catch (IOException ie) {

	            }
	        }
	    }

	    public static void initSQLStatements() {
	        StringBuffer sb = new StringBuffer(100);
	        sb.append("insert into ").append("BIZLOGIC_PITEMPLATE").append(" (");
	        for (int i = 0; i < createList.length; i++) {
	            sb.append(createList[i]);
	            if (i != createList.length - 1) {
	                sb.append(", ");
	            }
	        }
	        // The placeholder count is fixed at two, so it matches createList only while that
	        // array has exactly two entries.
	        sb.append(") values (?, ?)");
	        insertProcessInstanceTemplate = sb.toString();

	        sb = new StringBuffer(100);
	        sb.append("select ").append("PROCESS_OBJECT").append(" from ").
	                append("BIZLOGIC_PITEMPLATE").append(" where ").
	                append("PROCESS_INSTANCE_ID").append(" = ?");
	        getProcessInstanceTemplate = sb.toString();

	        sb = new StringBuffer(100);
	        sb.append("delete from ").append("BIZLOGIC_PITEMPLATE").append(" where ").
	                append("PROCESS_INSTANCE_ID").append(" = ?");
	        removeProcessInstanceTemplate = sb.toString();

	        sb = new StringBuffer(100);
	        // The result is "update BIZLOGIC_PITEMPLATE set PROCESS_OBJECT = ? where
	        // PROCESS_INSTANCE_ID = ?", which is why store binds the bytes first and the ID
	        // second.
	        sb.append("update ").append("BIZLOGIC_PITEMPLATE").
	                append(" set ").append("PROCESS_OBJECT").append(" = ?" );
	        sb.append(" where ").append("PROCESS_INSTANCE_ID").append(" = ?");
	        updateProcessInstanceTemplate = sb.toString();
	        // Logging runs last, so all four strings are already set when they are printed.
	        printSQLStatements();
	    }

	    private static void printSQLStatements(){
	        // Nothing is logged unless DEBUG_DAO is set, and each of the four statements is logged
	        // under the same message key with no arguments.
	        if (BLControl.util.DEBUG_DAO) {
	            BLControl.logger.debugKey("BizLogic_ERR_1199", insertProcessInstanceTemplate, new Object[0]);
	            BLControl.logger.debugKey("BizLogic_ERR_1199", getProcessInstanceTemplate, new Object[0]);
	            BLControl.logger.debugKey("BizLogic_ERR_1199", removeProcessInstanceTemplate, new Object[0]);
	            BLControl.logger.debugKey("BizLogic_ERR_1199", updateProcessInstanceTemplate, new Object[0]);
	        }
	    }
}
