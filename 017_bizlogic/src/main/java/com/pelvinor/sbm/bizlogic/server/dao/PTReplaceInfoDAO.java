/*
 * Records replacement work on a process definition in one table over JDBC. Each row is keyed by a
 * replace ID and holds the process ID and name, a creation date, the last processed instance ID, a
 * completed flag and the definition XML as binary. initSQLStatements fills the five static SQL
 * strings and must run before any other method. create writes a row, the two update overloads
 * change the last ID or the completed flag, getLastPID reads the last ID back, and remove deletes
 * by process ID rather than by replace ID. Every method gets a connection from the base class and
 * releases it through clean in finally.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <code>PTReplaceInfoDAO</code> class is to load/modify/create/remove
 * process definition replace information to/from the database using JDBC.
 *
 */
public class PTReplaceInfoDAO extends BLDAOService
{
    // SQL statements
   
    private static String insertPTReplaceInfo = null;
    /**
     * Each of these strings stays null until initSQLStatements assigns it.
     */
    private static String updatePTReplaceInfo_piid = null;
    private static String updatePTReplaceInfo_status = null;
    private static String getLastUpdatePID = null;
    private static String removePTReplaceInfo = null;

    
    /**
     * Starts a fresh record with lastUpdatePID -1 and completed false, so the stored status is 0.
     */
    public static void create(long ptReplaceID, long ptID, String ptName, long createDate, String xmlDefinition)
    {
        create(ptReplaceID, ptID, ptName, createDate, -1, false, xmlDefinition);
    }
    
    public static void create
        (long ptReplaceID, long ptID, String ptName, long createDate, long lastUpdatePID, boolean completed, String xmlDefinition)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ByteArrayInputStream ptXML = null;
        int status = 0;
        // The completed flag is stored as an int: 1 for true and 0 for false.
        if (completed)
            status = 1;
        try
        {
            conn = getConnection();
            pstmt = conn.prepareStatement(insertPTReplaceInfo);
            pstmt.setLong(1,ptReplaceID);
            pstmt.setLong(2,ptID);
            pstmt.setString(3,ptName);
            // The long date goes through the base class helper rather than a plain JDBC setter.
            setDateValue(pstmt,4,createDate);
            pstmt.setLong(5,lastUpdatePID);
            pstmt.setInt(6,status);
            // The XML is converted to bytes and streamed into parameter 7. For a
            // ByteArrayInputStream, available() equals the whole array length, so every byte is
            // sent. The stream is closed in finally whether or not the insert succeeds.
            ptXML = new ByteArrayInputStream(convertToBytes(xmlDefinition));
            pstmt.setBinaryStream(7, ptXML, ptXML.available());
            pstmt.executeUpdate();
        }
        catch (SQLException sqlerr)
        {
            handle(sqlerr);
        }
        finally
        {
            clean(null, pstmt, conn);
            FileUtil.close(ptXML);
        }
    }

    public static void update(long ptReplaceID, long lastUpdatePID)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        
        try
        {
            conn = getConnection();
            pstmt = conn.prepareStatement(updatePTReplaceInfo_piid);
            // The new value binds first and the replace ID second, which matches the SET ... WHERE
            // order of the statement.
            pstmt.setLong(1,lastUpdatePID);
            pstmt.setLong(2,ptReplaceID);
            
            pstmt.executeUpdate();
            
        }
        catch (SQLException sqlerr)
        {
            handle(sqlerr);
        }
        finally
        {
            clean(null, pstmt, conn);
        }
    }
    
    public static void update(long ptReplaceID, boolean completed)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        // This uses the same 1/0 mapping as create, so true sets the row's flag to 1.
        int status = 0;
        if (completed)
            status = 1;
        
        try
        {
            conn = getConnection();
            pstmt = conn.prepareStatement(updatePTReplaceInfo_status);
            pstmt.setInt(1,status);
            pstmt.setLong(2,ptReplaceID);
            
            pstmt.executeUpdate();
        }
        catch (SQLException sqlerr)
        {
            handle(sqlerr);
        }
        finally
        {
            clean(null, pstmt, conn);
        }
    }
    
    public static long getLastPID(long ptReplaceID)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // The value stays 0 when no row has this replace ID, so a missing row and a stored 0 give
        // the same result.
        long lastPID = 0;
        try
        {
            conn = getConnection();
            pstmt = conn.prepareStatement(getLastUpdatePID);
            pstmt.setLong(1, ptReplaceID);
            rs = pstmt.executeQuery();
            // Only the first row is read, since the replace ID is the lookup key.
            if(rs.next())
                lastPID = rs.getLong(1);
        }
        catch (SQLException sqlerr)
        {
            handle(sqlerr);
        }
        finally
        {
            clean(rs, pstmt, conn);
        }
        return lastPID;
    }
    
    public static void remove(long ptID)
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        
        try
        {
            conn = getConnection();
            // The statement filters on the process ID, so every replace record of that process is
            // deleted at once.
            pstmt = conn.prepareStatement(removePTReplaceInfo);
            pstmt.setLong(1, ptID);
            pstmt.executeUpdate();
        }
        catch (Throwable th)
        {
           // Any Throwable, not only an SQLException, reaches handle here.
           handle(th);
        }
        finally
        {
            clean(null, pstmt, conn);
        }
    }
    
    public static synchronized void initSQLStatements()
    {
        StringBuffer sb = new StringBuffer(500);
        
        //    --------------------------------------
        //    Prepare PT replace info insert statement
        //    --------------------------------------
        sb.append("INSERT INTO ").append(DBConstants.single().tab.BIZLOGIC_PT_REPLACE_INFO);
        // This column order must match the parameter indices in create, from 1 for the replace ID
        // through 7 for the XML. The VALUES list has seven markers for the seven columns.
        sb.append(" ( ").append(DBConstants.single().col.PT_REPLACE_ID);
        sb.append(" , ").append(DBConstants.single().col.PROCESS_TEMPLATE_ID);
        sb.append(" , ").append(DBConstants.single().col.PROCESS_TEMPLATE_NAME);
        sb.append(" , ").append(DBConstants.single().col.CREATE_DATE);
        sb.append(" , ").append(DBConstants.single().col.LAST_UPDATE_PID);
        sb.append(" , ").append(DBConstants.single().col.COMPLETED);
        sb.append(" , ").append(DBConstants.single().col.PROCESS_XML);
        sb.append(" ) ").append(" VALUES (?, ?, ?, ?, ?, ?, ?)");
        insertPTReplaceInfo = sb.toString();
        
        //    -----------------------------------
        //    Prepare PT replace PID update statement
        //    -----------------------------------
        sb = new StringBuffer(200);
        sb.append("UPDATE ").append(DBConstants.single().tab.BIZLOGIC_PT_REPLACE_INFO);
        // The new last ID is the first marker and the replace ID the second, which is the binding
        // order update(long, long) uses.
        sb.append(" SET ").append(DBConstants.single().col.LAST_UPDATE_PID).append(" = ? ");
        sb.append(" WHERE ").append(DBConstants.single().col.PT_REPLACE_ID).append(" = ? ");
        updatePTReplaceInfo_piid = sb.toString();
        
        //    -----------------------------------
        //    Prepare PT replace status update statement
        //    -----------------------------------
        sb = new StringBuffer(200);
        sb.append("UPDATE ").append(DBConstants.single().tab.BIZLOGIC_PT_REPLACE_INFO);
        // Only the completed flag changes; the other columns of the row are left as they are.
        sb.append(" SET ").append(DBConstants.single().col.COMPLETED).append(" = ? ");
        sb.append(" WHERE ").append(DBConstants.single().col.PT_REPLACE_ID).append(" = ? ");
        updatePTReplaceInfo_status = sb.toString();
        
        //    -----------------------------------
        //    Prepare PT replace last PID select statement
        //    -----------------------------------
        sb = new StringBuffer(200);
        // The select returns a single column, which getLastPID reads by index 1.
        sb.append("SELECT ").append(DBConstants.single().col.LAST_UPDATE_PID);
        sb.append(" FROM ").append(DBConstants.single().tab.BIZLOGIC_PT_REPLACE_INFO);      
        sb.append(" WHERE ").append(DBConstants.single().col.PT_REPLACE_ID).append(" = ? ");
        getLastUpdatePID = sb.toString();

        //    --------------------------------------
        //    Prepare PT replace info remove statement
        //    --------------------------------------
        sb = new StringBuffer(200);
        sb.append(" DELETE ");
        sb.append(" FROM ").append(DBConstants.single().tab.BIZLOGIC_PT_REPLACE_INFO);
        // Unlike the update and select statements, the delete keys on the process ID column, not
        // the replace ID.
        sb.append(" WHERE ").append(DBConstants.single().col.PROCESS_TEMPLATE_ID).append(" = ? ");
        removePTReplaceInfo = sb.toString();
    }
}
