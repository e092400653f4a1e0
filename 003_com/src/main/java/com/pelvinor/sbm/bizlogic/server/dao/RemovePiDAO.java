/*
 * Deletes all process instances of one process template, along with the rows and XML collections
 * that hang off them, and can also list certain instances of a template. Each delete statement
 * finds its rows through the embedded instance-ID selection in loadProcessInstanceID, which reads
 * BIZLOGIC_PROCESSINSTANCE. For that reason removeAllProcessInstances clears the dependent tables
 * first and deletes the instance rows last. The SQL text sits in static fields that stay null
 * until initSQLStatements fills them, so that call must come before any removal or query. Only
 * instances whose ISCALLBACKCALLER is 0 or NULL are touched; rows with any other value are left in
 * place.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.XMLDocRepository;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

public class RemovePiDAO extends BLDAOService {

    /**
     * Rebuilt on every dataslot removal by setInstanceDsSql for that template's own dataslot
     * table, not by initSQLStatements, and guarded by the class lock while it is built and
     * prepared.
     */
    static String removePTInstanceDataslots = null;
    static String removePTWorkItems = null;
    static String removePTAvailWorkItems = null;
    static String removePTWorkstepInstances = null;
    static String removePTProcessInstances = null;
    static String removeWaitWorkSteps = null;
    static String removeDynamicPIXML = null;
    static String removeDynamicPT = null;
    /**
     * Selects the IDs of a template's instances under the ISCALLBACKCALLER filter. Most of the
     * other statements embed this text as an IN subquery, so its single parameter, the template
     * ID, is the only one they bind.
     */
    static String loadProcessInstanceID = null;
    static String invalPreCondPID = null;
    static String bs_piStatusUpdate = null;

    public RemovePiDAO() {
    }

    /**
     * Runs the whole cascade for one template and returns the number of instance IDs found just
     * before the instance rows were deleted. Returns 0 if loading the template or any later step
     * throws before removeAllPI returns. Each helper opens and releases its own connection, so the
     * steps are not grouped into one database transaction by this code.
     */
    public static long removeAllProcessInstances(long processTemplateID) {
        long l = 0;
        try {
            WFProcess wfprocess = ProcessTemplateDAO.load(processTemplateID);
            BLControl.consts.getClass();
            // Collects the template's XML-typed dataslots so that their repository collections can
            // be dropped before the database rows go.
            Vector vector = wfprocess.getDataslots("XML", false, false);
            removeXMLRepositoryDocs(vector);
            // Must run before removeAllPI. Its delete selects instance IDs from
            // BIZLOGIC_PROCESSINSTANCE, so deleting the instances first would leave these rows
            // unmatched.
            removeAllDataslots(wfprocess, processTemplateID);
            // Work items, workstep instances and dynamic-process rows are all matched through the
            // instance-ID subquery, so they are cleared while the instance rows still exist.
            removeAllWorkItems(processTemplateID);
            removeAllWorkStepInstances(processTemplateID);
            removeDynamicProcess(processTemplateID);
            // Last step. It marks the selected instances with a status and end time and then
            // deletes them.
            l = removeAllPI(processTemplateID);
        } catch (Exception exception) {
            handle(exception);
        }
        return l;
    }

    /**
     * Lists IDs from the join of BIZLOGIC_WORKSTEPINSTANCE and BIZLOGIC_PROCESSINSTANCE where the
     * workstep's STATUS and SUSPENDSTATUS equal the fixed values in invalPreCondPID. An instance
     * appears once per matching workstep row, so an ID can repeat. Returns null, not an empty
     * Vector, when no row matches or when an SQLException is handled.
     */
    public static Vector getInvalPreCondPI(long processTemplateID) {
        Vector vector = null;
        ResultSet resultSet = null;
        PreparedStatement preparedstatement = null;
        Connection connection = null;
        try {
            connection = getConnection();
            preparedstatement = connection.prepareStatement(invalPreCondPID);
            preparedstatement.setLong(1, processTemplateID);
            // The loop body runs before the update clause, so the Vector is created on the first
            // row before the first add. With rows 7 and 9, the first pass creates the Vector and
            // adds 7, and the second adds 9.
            for (resultSet = preparedstatement.executeQuery();
                 resultSet.next();
                 vector.add(new Long(resultSet.getLong(1))))
                if (vector == null)
                    vector = new Vector();
        } catch (SQLException sqlexception) {
            handle(sqlexception);
        } finally {
            clean(resultSet, preparedstatement, connection);
        }
        return vector;
    }

    /**
     * Null entries and a null list are skipped. For each remaining slot, only getXMLCollectionID
     * is passed to the repository.
     */
    private static void removeXMLRepositoryDocs(Vector vector) {
        if (vector == null)
            return;
        for (int i = 0; i < vector.size(); i++) {
            WFDataslot wfdataslot = (WFDataslot) vector.elementAt(i);
            if (wfdataslot == null)
                continue;
            // only collections of dataslots that are neither global nor public are removed
            if (wfdataslot.isGlobal())
                continue;
            if (!wfdataslot.isPublic())
                XMLDocRepository.removeCollection(wfdataslot.getXMLCollectionID());
        }

    }

    /**
     * Deletes the rows of the template's custom dataslot table that belong to its qualifying
     * instances.
     */
    private static void removeAllDataslots(WFProcess wfprocess, long processTemplateID) {
        PreparedStatement preparedstatement = null;
        Connection connection = null;
        try {
            connection = getConnection();
            String customTableName = wfprocess.getDSTableName();
            // With no custom table there is nothing to delete. The return happens inside the try,
            // so the finally still releases the connection already opened.
            if (customTableName == null || customTableName.equals(""))
                return;
            // The static SQL field is shared by all threads. Building it and preparing it under
            // one class lock stops another template's table name from replacing the text between
            // the two steps.
            synchronized (RemovePiDAO.class) {
                setInstanceDsSql(customTableName);
                preparedstatement = connection.prepareStatement(removePTInstanceDataslots);
            }
            // The only placeholder is the template ID inside the subquery. The table name is
            // already part of the text.
            preparedstatement.setLong(1, processTemplateID);
            preparedstatement.executeUpdate();
        } catch (SQLException sqlexception) {
            handle(sqlexception);
        } finally {
            clean(null, preparedstatement, connection);
        }
    }

    /**
     * Writes the delete for the given table into removePTInstanceDataslots. A null name leaves the
     * previous text unchanged. The table name is concatenated into the SQL, and only
     * PROCESS_TEMPLATE_ID is a bind parameter.
     */
    private static void setInstanceDsSql(String customTableName) {
        if (customTableName != null) {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("delete from ");
            stringbuffer.append(customTableName);
            stringbuffer.append(" where ");
            BLControl.dbconsts.col.getClass();
            stringbuffer.append("PROCESS_INSTANCE_ID");
            stringbuffer.append(" in ");
            stringbuffer.append("(select ");
            BLControl.dbconsts.col.getClass();
            stringbuffer.append("PROCESS_INSTANCE_ID");
            stringbuffer.append(" from ");
            BLControl.dbconsts.tab.getClass();
            stringbuffer.append("BIZLOGIC_PROCESSINSTANCE");
            stringbuffer.append(" where (");
            BLControl.dbconsts.col.getClass();
            stringbuffer.append("ISCALLBACKCALLER");
            stringbuffer.append(" = ");
            stringbuffer.append("0");
            stringbuffer.append(" or ");
            BLControl.dbconsts.col.getClass();
            stringbuffer.append("ISCALLBACKCALLER");
            stringbuffer.append(" IS NULL) ");
            stringbuffer.append(" and ");
            BLControl.dbconsts.col.getClass();
            stringbuffer.append("PROCESS_TEMPLATE_ID");
            stringbuffer.append(" = ? )");
            removePTInstanceDataslots = stringbuffer.toString();
        }
    }

    /**
     * Clears the available-work-item rows first, because their delete finds WORKITEM_ID values by
     * reading BIZLOGIC_WORKITEM. Deleting the work items first would leave those rows with nothing
     * to match.
     */
    private static void removeAllWorkItems(long processTemplateID) {
        PreparedStatement workStepInstancePS = null;
        PreparedStatement workStepInstanceWIPS = null;
        Connection connection = null;
        try {
            connection = getConnection();
            workStepInstanceWIPS = connection.prepareStatement(removePTAvailWorkItems);
            workStepInstanceWIPS.setLong(1, processTemplateID);
            workStepInstanceWIPS.executeUpdate();
            workStepInstancePS = connection.prepareStatement(removePTWorkItems);
            workStepInstancePS.setLong(1, processTemplateID);
            workStepInstancePS.executeUpdate();
        } catch (SQLException sqlexception) {
            handle(sqlexception);
        } finally {
            // Only the last clean call receives the connection, so it is closed once, after both
            // statements are released.
            clean(null, workStepInstanceWIPS, null);
            clean(null, workStepInstancePS, connection);
        }
    }

    /**
     * Deletes workstep instances and then wait-worksteps, both through the instance-ID subquery.
     * It then has TimerActionDAO remove timer actions by template.
     */
    private static void removeAllWorkStepInstances(long processTemplateID) {
        PreparedStatement preparedstatement = null;
        PreparedStatement waitps = null;
        Connection connection = null;
        try {
            connection = getConnection();
            preparedstatement = connection.prepareStatement(removePTWorkstepInstances);
            preparedstatement.setLong(1, processTemplateID);
            preparedstatement.executeUpdate();
            waitps = connection.prepareStatement(removeWaitWorkSteps);
            waitps.setLong(1, processTemplateID);
            waitps.executeUpdate();
            // Runs only if both deletes succeeded, since an SQLException from either jumps
            // straight to the catch.
            TimerActionDAO.removeByProcessTemplate(processTemplateID);
        } catch (SQLException sqlexception) {
            handle(sqlexception);
        } finally {
            clean(null, waitps, null);
            clean(null, preparedstatement, connection);
        }
    }

    /**
     * Removes the per-instance XML rows and per-instance template rows for the template's
     * qualifying instances, each with its own statement on the same connection.
     */
    private static void removeDynamicProcess(long processTemplateID) {
        PreparedStatement pixmlps = null;
        PreparedStatement pitps = null;
        Connection connection = null;
        try {
            connection = getConnection();
            pixmlps = connection.prepareStatement(removeDynamicPIXML);
            pixmlps.setLong(1, processTemplateID);
            pixmlps.executeUpdate();
            pitps = connection.prepareStatement(removeDynamicPT);
            pitps.setLong(1, processTemplateID);
            pitps.executeUpdate();
        } catch (SQLException sqlexception) {
            handle(sqlexception);
        } finally {
            clean(null, pixmlps, null);
            clean(null, pitps, connection);
        }
    }

    /**
     * Reads the qualifying instance IDs, stamps them with a status and the current time, and then
     * deletes them. The returned count is the number of IDs read, not the update count of the
     * delete, and any SQLException leaves it at 0.
     */
    private static long removeAllPI(long processTemplateID) {
        PreparedStatement workStepInstancePS = null;
        PreparedStatement ps = null;
        PreparedStatement deletePS = null;
        Connection connection = null;
        Vector vector = new Vector();
        ResultSet resultSet = null;
        long l = 0;
        try {
            connection = getConnection();
            workStepInstancePS = connection.prepareStatement(loadProcessInstanceID);
            workStepInstancePS.setLong(1, processTemplateID);
            // The IDs are collected only so they can be counted. For instances with
            // ISCALLBACKCALLER 0, NULL and 1, two IDs are read and 2 is returned.
            for (resultSet = workStepInstancePS.executeQuery(); resultSet.next();
                 vector.add(new Long(resultSet.getLong(1))));
            // A single timestamp is taken, so every updated instance gets the same END_TIME.
            Timestamp time = new Timestamp((new Date()).getTime());
            BLControl.consts.getClass();
            // The status string is read from the wfStates table at a fixed index and bound as
            // parameter 1 of the update.
            String status = BLControl.consts.wfStates[12];
            ps = connection.prepareStatement(bs_piStatusUpdate);
            ps.setString(1, status);
            ps.setTimestamp(2, time);
            ps.setLong(3, processTemplateID);
            ps.executeUpdate();
            // Has to follow the status update, because that update finds its rows through the same
            // instance-ID subquery and would match nothing once these rows are gone.
            deletePS = connection.prepareStatement(removePTProcessInstances);
            deletePS.setLong(1, processTemplateID);
            deletePS.executeUpdate();
            l = vector.size();
        } catch (SQLException sqlexception) {
            handle(sqlexception);
        } finally {
            // The statements are released one by one, with the ResultSet and connection handed to
            // the final call so they are closed after everything else.
            clean(null, workStepInstancePS, null);
            clean(null, ps, null);
            clean(resultSet, deletePS, connection);
        }
        return l;
    }

    /**
     * Builds every fixed statement once. loadProcessInstanceID is built first because most of the
     * later statements splice in its text.
     */
    public static void initSQLStatements() {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(" select ");
        BLControl.dbconsts.col.getClass();
        stringbuffer.append("PROCESS_INSTANCE_ID");
        stringbuffer.append(" from ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer.append("BIZLOGIC_PROCESSINSTANCE");
        stringbuffer.append(" where ");
        BLControl.dbconsts.col.getClass();
        stringbuffer.append("PROCESS_TEMPLATE_ID").append(" = ? ");
        stringbuffer.append(" and (");
        BLControl.dbconsts.col.getClass();
        stringbuffer.append("ISCALLBACKCALLER");
        stringbuffer.append(" = ");
        stringbuffer.append("0");
        stringbuffer.append(" or ");
        BLControl.dbconsts.col.getClass();
        stringbuffer.append("ISCALLBACKCALLER");
        stringbuffer.append(" IS NULL) ");
        loadProcessInstanceID = stringbuffer.toString();
        StringBuffer stringbuffer1 = new StringBuffer();
        stringbuffer1.append("delete from ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer1.append("BIZLOGIC_WORKITEM");
        stringbuffer1.append(" where ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer1.append("BIZLOGIC_WORKITEM").append(".");
        BLControl.dbconsts.col.getClass();
        // The embedded selection brings its own template-ID placeholder, so this delete takes
        // exactly one parameter.
        stringbuffer1.append("PROCESS_INSTANCE_ID").append(" in ( ");
        stringbuffer1.append(loadProcessInstanceID);
        stringbuffer1.append(" ) ");
        removePTWorkItems = stringbuffer1.toString();
        StringBuffer stringbuffer2 = new StringBuffer();
        stringbuffer2.append("delete from ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer2.append("BIZLOGIC_AVAILABLEWORKITEM");
        stringbuffer2.append(" where ");
        BLControl.dbconsts.col.getClass();
        stringbuffer2.append("WORKITEM_ID");
        // Nested two levels: instance IDs, then the work items of those instances, then the
        // available-work-item rows that point at them.
        stringbuffer2.append(" in ( select ");
        BLControl.dbconsts.col.getClass();
        stringbuffer2.append("WORKITEM_ID");
        stringbuffer2.append(" from ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer2.append("BIZLOGIC_WORKITEM");
        stringbuffer2.append(" where ");
        BLControl.dbconsts.col.getClass();
        stringbuffer2.append("PROCESS_INSTANCE_ID");
        stringbuffer2.append(" in ( ");
        stringbuffer2.append(loadProcessInstanceID);
        stringbuffer2.append(" ) ");
        stringbuffer2.append(" ) ");
        removePTAvailWorkItems = stringbuffer2.toString();
        StringBuffer stringbuffer3 = new StringBuffer();
        stringbuffer3.append("delete from ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer3.append("BIZLOGIC_WORKSTEPINSTANCE");
        stringbuffer3.append(" where ");
        BLControl.dbconsts.col.getClass();
        stringbuffer3.append("PROCESS_INSTANCE_ID");
        stringbuffer3.append(" in ( ");
        stringbuffer3.append(loadProcessInstanceID);
        stringbuffer3.append(" ) ");
        removePTWorkstepInstances = stringbuffer3.toString();
        StringBuffer stringbuffer4 = new StringBuffer();
        stringbuffer4.append("delete from ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer4.append("BIZLOGIC_PROCESSINSTANCE");
        // Applies the same ISCALLBACKCALLER rule as the selection directly, rather than through a
        // subquery, so it removes exactly the instances counted by removeAllPI.
        stringbuffer4.append(" where (");
        BLControl.dbconsts.col.getClass();
        stringbuffer4.append("ISCALLBACKCALLER");
        stringbuffer4.append(" = ");
        stringbuffer4.append("0");
        stringbuffer4.append(" or ");
        BLControl.dbconsts.col.getClass();
        stringbuffer4.append("ISCALLBACKCALLER");
        stringbuffer4.append(" IS NULL) ");
        stringbuffer4.append(" and ");
        BLControl.dbconsts.col.getClass();
        stringbuffer4.append("PROCESS_TEMPLATE_ID").append(" = ?");
        removePTProcessInstances = stringbuffer4.toString();
        StringBuffer stringbuffer5 = new StringBuffer();
        stringbuffer5.append("delete from ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer5.append("BIZLOGIC_WAITWORKSTEP");
        stringbuffer5.append(" where ");
        BLControl.dbconsts.col.getClass();
        stringbuffer5.append("PROCESS_INSTANCE_ID");
        stringbuffer5.append(" in ( ");
        stringbuffer5.append(loadProcessInstanceID);
        stringbuffer5.append(" ) ");
        removeWaitWorkSteps = stringbuffer5.toString();
        StringBuffer stringbuffer6 = new StringBuffer();
        stringbuffer6.append("delete from ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer6.append("BIZLOGIC_PIXML");
        stringbuffer6.append(" where ");
        BLControl.dbconsts.col.getClass();
        stringbuffer6.append("PROCESS_INSTANCE_ID");
        stringbuffer6.append(" in ( ");
        stringbuffer6.append(loadProcessInstanceID);
        stringbuffer6.append(" ) ");
        removeDynamicPIXML = stringbuffer6.toString();
        StringBuffer stringbuffer7 = new StringBuffer();
        stringbuffer7.append("delete from ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer7.append("BIZLOGIC_PITEMPLATE");
        stringbuffer7.append(" where ");
        BLControl.dbconsts.col.getClass();
        stringbuffer7.append("PROCESS_INSTANCE_ID");
        stringbuffer7.append(" in ( ");
        stringbuffer7.append(loadProcessInstanceID);
        stringbuffer7.append(" ) ");
        removeDynamicPT = stringbuffer7.toString();
        StringBuffer stringbuffer8 = new StringBuffer();
        // Column and table names are qualified here because both joined tables have
        // PROCESS_INSTANCE_ID and ISCALLBACKCALLER.
        stringbuffer8.append(" select ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer8.append("BIZLOGIC_WORKSTEPINSTANCE");
        stringbuffer8.append(".");
        BLControl.dbconsts.col.getClass();
        stringbuffer8.append("PROCESS_INSTANCE_ID");
        stringbuffer8.append(" from ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer8.append("BIZLOGIC_WORKSTEPINSTANCE");
        stringbuffer8.append(" , ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer8.append("BIZLOGIC_PROCESSINSTANCE");
        stringbuffer8.append(" where ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer8.append("BIZLOGIC_WORKSTEPINSTANCE");
        stringbuffer8.append(".");
        BLControl.dbconsts.col.getClass();
        stringbuffer8.append("PROCESS_INSTANCE_ID");
        stringbuffer8.append(" = ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer8.append("BIZLOGIC_PROCESSINSTANCE");
        stringbuffer8.append(".");
        BLControl.dbconsts.col.getClass();
        stringbuffer8.append("PROCESS_INSTANCE_ID");
        stringbuffer8.append(" and ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer8.append("BIZLOGIC_WORKSTEPINSTANCE");
        stringbuffer8.append(".");
        BLControl.dbconsts.col.getClass();
        stringbuffer8.append("STATUS");
        stringbuffer8.append(" = ");
        BLControl.consts.getClass();
        stringbuffer8.append("16");
        stringbuffer8.append(" and ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer8.append("BIZLOGIC_WORKSTEPINSTANCE");
        stringbuffer8.append(".");
        BLControl.dbconsts.col.getClass();
        stringbuffer8.append("SUSPENDSTATUS");
        stringbuffer8.append(" = ");
        BLControl.consts.getClass();
        stringbuffer8.append("1");
        stringbuffer8.append(" and ( ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer8.append("BIZLOGIC_PROCESSINSTANCE");
        stringbuffer8.append(".");
        BLControl.dbconsts.col.getClass();
        stringbuffer8.append("ISCALLBACKCALLER");
        stringbuffer8.append(" = ");
        stringbuffer8.append("0");
        stringbuffer8.append(" or ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer8.append("BIZLOGIC_PROCESSINSTANCE");
        stringbuffer8.append(".");
        BLControl.dbconsts.col.getClass();
        stringbuffer8.append("ISCALLBACKCALLER");
        stringbuffer8.append(" IS NULL) ");
        stringbuffer8.append(" and ");
        BLControl.dbconsts.tab.getClass();
        stringbuffer8.append("BIZLOGIC_PROCESSINSTANCE");
        stringbuffer8.append(".");
        BLControl.dbconsts.col.getClass();
        stringbuffer8.append("PROCESS_TEMPLATE_ID").append(" = ? ");
        invalPreCondPID = stringbuffer8.toString();
        StringBuffer stringbuffer9 = new StringBuffer();
        stringbuffer9.append("update ");
        BLControl.dbconsts.tab.getClass();
        // The update's parameters are the status (1) and end time (2), followed by the template ID
        // (3) inside the embedded selection, which is the order removeAllPI binds them.
        stringbuffer9.append("PROCESSINSTANCE");
        stringbuffer9.append(" set ");
        BLControl.dbconsts.col.getClass();
        stringbuffer9.append("STATUS");
        stringbuffer9.append(" = ? ,");
        BLControl.dbconsts.col.getClass();
        stringbuffer9.append("END_TIME");
        stringbuffer9.append(" = ? ");
        stringbuffer9.append(" where ");
        BLControl.dbconsts.col.getClass();
        stringbuffer9.append("PROCESS_INSTANCE_ID");
        stringbuffer9.append(" in ( ");
        stringbuffer9.append(loadProcessInstanceID);
        stringbuffer9.append(" ) ");
        bs_piStatusUpdate = stringbuffer9.toString();
        // removePTInstanceDataslots is logged here too, but it only has text after a dataslot
        // removal has run setInstanceDsSql, so it is usually still null at this point.
        printSQLStatements();
    }

    /**
     * Writes each statement to the debug log under the same message key, only when the DAO debug
     * flag is on.
     */
    private static void printSQLStatements() {
        if (BLControl.util.DEBUG_DAO) {
            BLControl.logger.debug("RemoveProcessInstanceDAO:");
            BLControl.logger.debugKey("BizLogic_ERR_1199", removePTInstanceDataslots, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", removePTWorkItems, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", removePTAvailWorkItems, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", removePTWorkstepInstances, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeWaitWorkSteps, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeDynamicPIXML, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeDynamicPT, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", invalPreCondPID, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", removePTProcessInstances, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", bs_piStatusUpdate, new Object[0]);
        }
    }

}
