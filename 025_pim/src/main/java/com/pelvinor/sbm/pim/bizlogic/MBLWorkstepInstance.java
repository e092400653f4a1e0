/*
 * Copies the workstep-instance rows of one process instance into a new process instance during
 * migration, and can delete those copies again. The static block builds the SQL text once. clone
 * selects the old rows, maps each workstep to its target ID, name and performer through the
 * migration's map data, and batches one insert per row under the target template and new instance
 * IDs. remove deletes every row of a given instance. Both methods work on the migration's shared
 * connection and do not commit.
 */
package com.pelvinor.sbm.pim.bizlogic;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.util.MUtil;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * BizLogic WorkstepInstance clonning.
 *
 */
public class MBLWorkstepInstance {
    /**
     * These three statements are filled by initSQLStatements when the class loads; they are public
     * and non-final, so any later reassignment changes what clone and remove run.
     */
    public static String sqlDel = null;
    public static String selectQuery = null;
    public static String insertQuery = null;

    // initiate static data
    static { init(); }

    /**
     * Initiates static data for this class.
     */
    public static void init() {
        // Runs from the static initializer, so the statements exist before any clone or remove
        // call; calling it again rebuilds the same strings.
        initSQLStatements();
    }

    /**
     * Clones WorkstepInstance.
     *
     * @param oldpiid Old process instance ID.
     * @param im InstanceMigration instance.
     */
    public static void clone(long oldpiid, InstanceMigration im) {
        // The new instance ID is resolved from the old one through InstanceMigration, not read
        // from the selected rows, so every inserted row gets the same value.
        long newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);
        Connection conn = im.getConnection();

        PreparedStatement pstmtSelect = null;
        ResultSet selectRS = null;
        PreparedStatement pstmtInsert = null;
        // get the select query; add a AND clause
        // to take into account removed hidden source worksteps
        String finalQuery = selectQuery;
        // The fragment is concatenated straight after "PROCESS_INSTANCE_ID = ?", so it must carry
        // its own leading space and connective; when it is null the select returns every row of
        // the old instance.
        String removedWSQuery = im.getMapData().getRemovedSrcWorkstepQuery();
        if(removedWSQuery != null)
            finalQuery += removedWSQuery;

        try {
            pstmtSelect = conn.prepareStatement(finalQuery);
            // The insert is prepared once and reused for every row; parameters are overwritten per
            // row before addBatch.
            pstmtInsert = conn.prepareStatement(insertQuery);

            pstmtSelect.setLong(1, oldpiid);
            selectRS = pstmtSelect.executeQuery();

            while(selectRS.next()) {
                long processTemplateID = selectRS.getLong("PROCESS_TEMPLATE_ID");
                long processInstanceID = selectRS.getLong("PROCESS_INSTANCE_ID");
                long workstepID = selectRS.getLong("WORKSTEP_ID");
                long loopCounter = selectRS.getLong("LOOPCOUNTER");
                long type = selectRS.getLong("TYPE");
                long priority = selectRS.getLong("PRIORITY");
                long status = selectRS.getLong("STATUS");
                long previousStatus = selectRS.getLong("PREVIOUSSTATUS");
                long suspendStatus = selectRS.getLong("SUSPENDSTATUS");
                int isSuspendedByComp = selectRS.getInt("ISSUSPENDEDBYCOMP");
                String workstepName = selectRS.getString("WORKSTEP_NAME");
                String creator = selectRS.getString("CREATOR");
                String performer = selectRS.getString("PERFORMER");
                String actualPerformer = selectRS.getString("ACTUALPERFORMER");
                String instruction = selectRS.getString("INSTRUCTION");
                String expectArrivals = selectRS.getString("EXPECTARRIVALS");
                long dueDate = selectRS.getLong("DUEDATE");
                long startTime = selectRS.getLong("STARTTIME");
                long endTime = selectRS.getLong("ENDTIME");
                long subPIID = selectRS.getLong("SUBPIID");
                long isSubPIActivated = selectRS.getLong("ISSUBPIACTIVATED");
                // wasNull checks the column just read, so a SQL NULL leaves dataslotCopies null
                // and skips deserialization.
                InputStream is = selectRS.getBinaryStream("DATASLOTCOPIES");
                Object dataslotCopies = null;
                if(!selectRS.wasNull())
                    dataslotCopies = SBMDAOService.convertToObject(is);
                long wsiLock = selectRS.getLong("WSI_LOCK");
                int isMonitorStep = selectRS.getInt("MONITOR_STEP");

                // IDs
                long newWSID = im.getMapData().getSourceWorkstepMap(workstepID).getTargetID();

                // INSERT parameters
                pstmtInsert.setLong(1, im.getMapData().getTargetPTID());
                // Instance and workstep IDs come from the migration mapping; the old template,
                // instance and workstep values from the row are not copied.
                pstmtInsert.setLong(2, newpiid);
                // Each selected workstep ID is looked up in the source workstep map, so any row
                // that was not filtered out by the removed-workstep fragment needs a mapping
                // entry.
                pstmtInsert.setLong(3, newWSID);
                pstmtInsert.setLong(4, loopCounter);
                pstmtInsert.setLong(5, type);
                pstmtInsert.setLong(6, priority);
                pstmtInsert.setLong(7, status);
                pstmtInsert.setLong(8, previousStatus);
                pstmtInsert.setLong(9, suspendStatus);
                pstmtInsert.setInt(10, isSuspendedByComp);
                String newWSName = im.getMapData().getSourceWorkstepMap(workstepID).getTargetName();
                // The stored workstep name is replaced by the target workstep's name.
                pstmtInsert.setString(11, newWSName);
                pstmtInsert.setString(12, creator);
                String newPerformer = im.getMapData().getSourceWorkstepMap(workstepID).getTargetPerformer();
                // The assigned performer comes from the target workstep, while the actual
                // performer keeps the old row's value.
                pstmtInsert.setString(13, newPerformer);
                pstmtInsert.setString(14, actualPerformer);
                pstmtInsert.setString(15, instruction);
                pstmtInsert.setString(16, expectArrivals);
                pstmtInsert.setLong(17, dueDate);
                pstmtInsert.setLong(18, startTime);
                pstmtInsert.setLong(19, endTime);
                pstmtInsert.setLong(20, subPIID);
                pstmtInsert.setLong(21, isSubPIActivated);
                // A null slot copy is bound as a typed null: LONGVARBINARY on SQL Server, Sybase
                // and PostgreSQL (bytea), BLOB on other databases.
                if(dataslotCopies == null) {
                    // Checks the database type on every row with a null slot copy.
                    if (ServiceLocator.self().isSQLServer()||ServiceLocator.self().isSybase()||ServiceLocator.self().isPostgresql()) {
                        pstmtInsert.setNull(22, Types.LONGVARBINARY);
                    } else {
                        pstmtInsert.setNull(22, Types.BLOB);
                    }
                } else {
                    // The object is serialized again with convertToBytes; available() on a
                    // ByteArrayInputStream equals the array length, so a 256-byte array is bound
                    // with length 256.
                    ByteArrayInputStream bais = new ByteArrayInputStream(SBMDAOService.convertToBytes(dataslotCopies));
                    pstmtInsert.setBinaryStream(22, bais, bais.available());
                }
                pstmtInsert.setLong(23, wsiLock);
                pstmtInsert.setInt(24, isMonitorStep);

                // Nothing is written until executeBatch, so a failure while reading or binding any
                // row leaves no inserted rows from this call.
                pstmtInsert.addBatch();
            }

            // All queued inserts are sent in one call; an SQLException here is reported as IM_113
            // like one from the select.
            pstmtInsert.executeBatch();
        } catch(SQLException sqle) {
            // The message data carries the old instance ID and the full select text, including any
            // appended fragment.
            throw IMExceptionHandler.self().createException("IM_113", "MBLWorkstepInstance.clone()", new Object[]{new Long(oldpiid), finalQuery}, sqle);
        } finally {
            // Both statements and the result set are released whether the copy succeeded or threw.
            MUtil.clean(selectRS, pstmtSelect);
            MUtil.clean((ResultSet)null, pstmtInsert);
        }
	
	// Reached only after a successful copy, since any SQLException leaves the method through the
	// throw above.
	if(MUtil.getLogLevel()>=1)
	    MUtil.getLogger().debugKey("IM_177", "MBLWorkstepInstance.clone()", new Object[]{new Long(oldpiid)});
    }

    /**
     * Removes cloned WorkstepInstance.
     *
     * @param newpiid New process instance ID.
     * @param im InstanceMigration instance.
     */
    public static void remove(long newpiid, InstanceMigration im) {
        Connection conn = im.getConnection();
        PreparedStatement pstmtDelete = null;
        try {
                // Deletes every workstep-instance row of the new instance, whichever workstep it
                // belongs to.
                pstmtDelete = conn.prepareStatement(sqlDel);

                pstmtDelete.setLong(1, newpiid);

                pstmtDelete.executeUpdate();
        } catch(SQLException sqle) {
            // The message data carries the instance ID passed in and the delete text.
            throw IMExceptionHandler.self().createException("IM_114", "MBLWorkstepInstance.remove()", new Object[]{new Long(newpiid), sqlDel}, sqle);
        } finally {
            MUtil.clean((ResultSet)null, pstmtDelete);
        }
    }

    /**
     * Initializes SQL statements.
     */
    public static void initSQLStatements() {
        // DELETE
        StringBuffer sbSqlDel = new StringBuffer(100);
        // This table is the same one clone reads from and writes to, so remove undoes exactly the
        // rows clone inserted for that instance.
        sbSqlDel.append("DELETE FROM BIZLOGIC_WORKSTEPINSTANCE ");
        sbSqlDel.append("WHERE PROCESS_INSTANCE_ID = ?");
        sqlDel = sbSqlDel.toString();

        // SELECT
        StringBuffer sbSelect = new StringBuffer(500);
        sbSelect.append("SELECT PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, ");
        sbSelect.append("WORKSTEP_ID, LOOPCOUNTER, TYPE, PRIORITY, ");
        sbSelect.append("STATUS, PREVIOUSSTATUS, SUSPENDSTATUS, ");
        sbSelect.append("ISSUSPENDEDBYCOMP, WORKSTEP_NAME, CREATOR, ");
        sbSelect.append("PERFORMER, ACTUALPERFORMER, INSTRUCTION, ");
        sbSelect.append("EXPECTARRIVALS, DUEDATE, STARTTIME, ");
        sbSelect.append("ENDTIME, SUBPIID, ISSUBPIACTIVATED, ");
        sbSelect.append("DATASLOTCOPIES, WSI_LOCK, MONITOR_STEP ");
        sbSelect.append("FROM BIZLOGIC_WORKSTEPINSTANCE ");
        // The WHERE clause is left last so clone can append the removed-workstep condition.
        sbSelect.append("WHERE PROCESS_INSTANCE_ID = ?");
        selectQuery = sbSelect.toString();

        // INSERT
        StringBuffer sbInsert = new StringBuffer(500);
        // The column order here fixes the parameter indices used in clone, for example
        // DATASLOTCOPIES is 22 and MONITOR_STEP is 24.
        sbInsert.append("INSERT INTO BIZLOGIC_WORKSTEPINSTANCE( ");
        sbInsert.append("PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, ");
        sbInsert.append("WORKSTEP_ID, LOOPCOUNTER, TYPE, PRIORITY, ");
        sbInsert.append("STATUS, PREVIOUSSTATUS, SUSPENDSTATUS, ");
        sbInsert.append("ISSUSPENDEDBYCOMP, WORKSTEP_NAME, CREATOR, ");
        sbInsert.append("PERFORMER, ACTUALPERFORMER, INSTRUCTION, ");
        sbInsert.append("EXPECTARRIVALS, DUEDATE, STARTTIME, ");
        sbInsert.append("ENDTIME, SUBPIID, ISSUBPIACTIVATED, ");
        sbInsert.append("DATASLOTCOPIES, WSI_LOCK, MONITOR_STEP) ");
        // Thirteen plus eleven placeholders give 24, one per listed column.
        sbInsert.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ");
        sbInsert.append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        insertQuery = sbInsert.toString();
    }
}
