/*
 * Keeps one serialized WFProcess for each process instance in a binary column keyed by instance
 * ID. initSQLStatements builds the four static SQL strings that the insert, load, delete and
 * update methods need, so it must run first. create and store turn the object into bytes and
 * stream them in. load reads the bytes back, rebuilds the object and compiles its scripts before
 * returning it. Each method borrows a connection from the base class and gives it, with its
 * statement and any result set, to clean in finally.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <code>ProcessInstanceTemplateDAO</code> class is to load, create,
 * store and remove process instance template (a copy of the process definition stored
 * under each process instance) to/from
 * database using JDBC.
 */
public class ProcessInstanceTemplateDAO extends BLDAOService
{
    /**
     * In the insert, parameter 1 is the instance ID and parameter 2 the serialized object.
     */
    private static String[] createList = {
        BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
        BLControl.dbconsts.col.PROCESS_OBJECT
    };

    /**
     * These strings are null until initSQLStatements assigns them.
     */
    private static String insertProcessInstanceTemplate = null;
    private static String getProcessInstanceTemplate = null;
    private static String removeProcessInstanceTemplate = null;
    private static String updateProcessInstanceTemplate = null;

    public static void create(long piID, WFProcess piObject)
    {
        Connection conn = null;
        PreparedStatement pstmtInsertProcessInstanceTemplate = null;
        ByteArrayInputStream contextInsert = null;
        try
        {
            conn = getConnection();
            pstmtInsertProcessInstanceTemplate = conn.prepareStatement(insertProcessInstanceTemplate);
            pstmtInsertProcessInstanceTemplate.setLong(1,piID);
            // The whole object becomes one byte array. available() on that stream gives the full
            // length, so the length passed matches the data exactly.
            contextInsert = new ByteArrayInputStream(convertToBytes(piObject));
            pstmtInsertProcessInstanceTemplate.setBinaryStream(2,contextInsert,contextInsert.available());
            pstmtInsertProcessInstanceTemplate.executeUpdate();
            contextInsert = null;
        }
        catch(SQLException sqlerr)
        {
            handle(sqlerr);
        }
        finally
        {
            clean(null, pstmtInsertProcessInstanceTemplate,conn);
        }
    }
    
    public static WFProcess load(long piID)
    {
        Connection conn = null;
        PreparedStatement pstmtGetProcessInstanceTemplate = null;
        ResultSet rset = null;
        WFProcess piObject = null;
        try
        {
            conn = getConnection();
            pstmtGetProcessInstanceTemplate = conn.prepareStatement(getProcessInstanceTemplate);
            pstmtGetProcessInstanceTemplate.setLong(1,piID);
            rset = pstmtGetProcessInstanceTemplate.executeQuery();
            // When no row exists for piID, the method returns null without reading any stream.
            if(rset.next() == false) return piObject;
            InputStream is = rset.getBinaryStream(1);
            // The blob stream is deserialized and cast. A stored object of another type would
            // throw ClassCastException, which lands in the Throwable catch below.
            piObject = (WFProcess)convertToObject(is);

            // a template whose scripts fail to compile is not returned
            boolean compileOK = piObject.compileJavaScript();
            if (!compileOK)
                return null;
        }
        catch(Throwable th)
        {
           // Catching Throwable covers deserialization and script errors as well as SQL ones.
           handle(th);
        }
        finally
        {
            clean(rset,pstmtGetProcessInstanceTemplate,conn);
        }
        return piObject;
    }


    public static void remove(long piID)
    {
        Connection conn = null;
        PreparedStatement pstmtRemoveProcessInstanceTemplate = null;
        try
        {
            conn = getConnection();
            pstmtRemoveProcessInstanceTemplate = conn.prepareStatement(removeProcessInstanceTemplate);
            // Removes the row for one instance; no matching row is not treated as an error here.
            pstmtRemoveProcessInstanceTemplate.setLong(1,piID);
            pstmtRemoveProcessInstanceTemplate.executeUpdate();
        }
        catch(SQLException sqlerr)
        {
            handle(sqlerr);
        }
        finally
        {
            clean(null,pstmtRemoveProcessInstanceTemplate,conn);
        }
    }


    public static void store(long piID,WFProcess piObject)
    {
        Connection conn = null;
        ByteArrayInputStream contextUpdate = null;
        PreparedStatement pstmtUpdateProcessInstanceTemplate = null;
        try
        {
            conn = getConnection();
            pstmtUpdateProcessInstanceTemplate = conn.prepareStatement(updateProcessInstanceTemplate);
            contextUpdate = new ByteArrayInputStream(convertToBytes(piObject));
            // The blob binds to parameter 1 and the ID to parameter 2, following the SET ... WHERE
            // order of the update.
            pstmtUpdateProcessInstanceTemplate.setBinaryStream(1, contextUpdate, contextUpdate.available());
            pstmtUpdateProcessInstanceTemplate.setLong(2, piID);
            pstmtUpdateProcessInstanceTemplate.executeUpdate();
            contextUpdate = null;
        }
        catch(SQLException sqlerr)
        {
            handle(sqlerr);
        }
        finally
        {
            clean(null,pstmtUpdateProcessInstanceTemplate,conn);
            // contextUpdate is non-null here only if the stream was built but the update did not
            // finish, because the success path sets it to null first.
            FileUtil.close(contextUpdate);
        }
    }

    /**
     * The method is synchronized on the class, so concurrent initializations cannot interleave
     * their writes to the static strings.
     */
    public static synchronized void initSQLStatements()
    {
         StringBuffer buffer = new StringBuffer(100);

        //----------------------------------------
         // Prepare process instance template insert prepared statement
        //----------------------------------------
        buffer.append("insert into ").append(BLControl.dbconsts.tab.BIZLOGIC_PITEMPLATE);
        buffer.append(" (");
        // A separator follows every column except the last, which gives "(instance column, object
        // column)".
        for(int index = 0; index < createList.length;index ++)
        {
            buffer.append(createList[index]);
            if (index != (createList.length - 1)) buffer.append(", ");
        }
        // The two markers are fixed text, so a column added to createList also needs another
        // marker here.
        buffer.append(") values (?, ?)");
        insertProcessInstanceTemplate = buffer.toString();
        
         //----------------------------------------
         // Prepare get process instance template prepared statement
        //----------------------------------------
        buffer = new StringBuffer(100);
        buffer.append("select ").append(BLControl.dbconsts.col.PROCESS_OBJECT);
        buffer.append(" from ").append(BLControl.dbconsts.tab.BIZLOGIC_PITEMPLATE);
        buffer.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        getProcessInstanceTemplate = buffer.toString();
        
        //----------------------------------------
         // Prepare process instance template delete prepared statement
        //----------------------------------------
        buffer = new StringBuffer(100);
        buffer.append("delete from ").append(BLControl.dbconsts.tab.BIZLOGIC_PITEMPLATE);
        buffer.append(" where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        removeProcessInstanceTemplate = buffer.toString();
        
         //----------------------------------------
         // Prepare process instance template update prepared statement
        //----------------------------------------
        buffer = new StringBuffer(100);
        buffer.append("update ").append(BLControl.dbconsts.tab.BIZLOGIC_PITEMPLATE);
        buffer.append(" set ").append(BLControl.dbconsts.col.PROCESS_OBJECT).append(" = ? ");
        buffer.append("where ").append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        updateProcessInstanceTemplate = buffer.toString();
        printSQLStatements();
    }

    private static void printSQLStatements()
    {
        // All four statements go to the debug log under one shared message key, and only when DAO
        // debugging is on.
        if(BLControl.util.DEBUG_DAO)
        {
            BLControl.logger.debugKey("BizLogic_ERR_1199", insertProcessInstanceTemplate);
            BLControl.logger.debugKey("BizLogic_ERR_1199", getProcessInstanceTemplate);
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeProcessInstanceTemplate);
            BLControl.logger.debugKey("BizLogic_ERR_1199", updateProcessInstanceTemplate);
        }
    }
}
