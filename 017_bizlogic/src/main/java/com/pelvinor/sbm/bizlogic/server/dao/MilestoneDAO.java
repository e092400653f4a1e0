/*
 * Writes and deletes milestone rows tied to a process definition over JDBC. initSQLStatements
 * builds the insert and delete SQL into two static strings, and it must run before createMilestone
 * or removeMilestone use them. createMilestone writes one row for each entry of the process's
 * milestone table, with the process ID and name repeated on every row. removeMilestone deletes
 * every row for one process ID. Both borrow a connection from the base class and hand it, with the
 * statement, to clean in finally.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;

/**
 * <code>MilestoneDAO</code> class is to create
 * and remove milestone records to database using JDBC.
 *
 */

public class MilestoneDAO extends BLDAOService {

    /**
     * The column order fixes the parameter indices in createMilestone: 1 is the process ID, 2 the
     * process name, 3 the milestone name and 4 its description.
     */
    private static final String[] CREATE_COLUMNS = {
        BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
        BLControl.dbconsts.col.PROCESS_TEMPLATE_NAME,
        BLControl.dbconsts.col.MILESTONE_NAME,
        BLControl.dbconsts.col.MILESTONE_DESC,
    };

    /**
     * The field is null until initSQLStatements assigns it.
     */
    static String insertMilestone;

    static String removeMilestone;


    /**
     * Creates milestone record in Milestone database table
     * when a process definition is created.
     */
    public static void createMilestone(WFProcess pt)
    {
            Connection conn = null;
            PreparedStatement pstmtInsertMilestone = null;
            ResultSet rs = null;

            try
            {
                conn = getConnection();
                // The milestone list is cast to a Hashtable whose keys become milestone names and
                // whose values become descriptions. An empty table inserts nothing and never
                // prepares a statement.
                Hashtable<String,String> milestones = (Hashtable<String,String>)pt.getMilestoneList();
                for (Map.Entry<String, String> milestone : milestones.entrySet())
                {
                    // The statement is prepared once, on the first entry, and reused for the rest.
                    // All four parameters are rebound on each pass.
                    if (pstmtInsertMilestone == null)
                        pstmtInsertMilestone = conn.prepareStatement(insertMilestone);
                    pstmtInsertMilestone.setLong(1, pt.getID());
                    pstmtInsertMilestone.setString(2, pt.getName());
                    pstmtInsertMilestone.setString(3, milestone.getKey());
                    pstmtInsertMilestone.setString(4, milestone.getValue());
                    pstmtInsertMilestone.executeUpdate();
                }
            } catch(SQLException sqlerr)
            {
                handle(sqlerr,"MilestoneDAO.createProcessMilestone(PKey: " + pt.getID() + ")");
            }
            finally
            {
                clean(rs,pstmtInsertMilestone,conn);
            }
    }

    /**
     * Removes milestone record in Milestone database table
     * when a process definition is removed.
     */
    public static void removeMilestone(long ptid)
    {
            Connection conn = null;
            PreparedStatement pstmtRemoveMilestone = null;
            try
            {
                conn = getConnection();
                // Every row whose process ID equals ptid is deleted; no matching row is not
                // treated as an error here.
                pstmtRemoveMilestone = conn.prepareStatement(removeMilestone);
                pstmtRemoveMilestone.setLong(1, ptid);
                pstmtRemoveMilestone.executeUpdate();
            }
            catch(SQLException sqlerr)
            {
               handle(sqlerr,"MilestoneDAO.removeProcessMilestone(PKey: " + ptid + ")");
            }
            finally
            {
                clean(null,pstmtRemoveMilestone,conn);
            }
    }


    /**
     * The method is synchronized on the class, so two callers cannot interleave writes to the
     * shared static strings.
     */
    public static synchronized void initSQLStatements()
    {
        StringBuilder sb = new StringBuilder();
        int index = 0;

        sb.append("INSERT INTO ").append(BLControl.dbconsts.tab.BIZLOGIC_MILESTONE).append(" (");
        // A separator follows every column except the last. With four columns the result is
        // "INSERT INTO <table> (a, b, c, d) VALUES (?, ?, ?, ?)".
        for (index = 0; index < CREATE_COLUMNS.length; index++) {
            sb.append(CREATE_COLUMNS[index]);
            if (index != (CREATE_COLUMNS.length - 1)) {
                sb.append(", ");
            }
        }
        sb.append(") VALUES (");
        // The marker loop runs over the same array, so the count of markers always equals the
        // count of columns.
        for (index = 0; index < CREATE_COLUMNS.length; index++) {
            sb.append("?");
            if (index != (CREATE_COLUMNS.length - 1)) {
                sb.append(", ");
            }
        }
        sb.append(")");
        insertMilestone = sb.toString();


        //-------------------------------------------
        // Prepare remove milestone prepared statement
        //-------------------------------------------
        sb = new StringBuilder();
        sb.append("DELETE FROM ").append(BLControl.dbconsts.tab.BIZLOGIC_MILESTONE).append(" WHERE ");
        sb.append(BLControl.dbconsts.col.PROCESS_TEMPLATE_ID).append(" = ?");
        removeMilestone = sb.toString();

        printSQLStatements();
    }

    private static void printSQLStatements()
    {
        // Both statements are logged under one message key, and only when DAO debugging is on.
        if(BLControl.util.DEBUG_DAO)
        {
            BLControl.logger.debugKey("BizLogic_ERR_1199", insertMilestone);
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeMilestone);
        }
    }

}
