/*
 * Inserts and deletes the resource rows of a process template task in the PROCESSRESOURCEINFO
 * table. initSQLStatements must run first: create and delete prepare insertResources and
 * deleteResources directly, with no lazy build. Each resource is a map keyed by column name.
 * create inserts each map on its own connection, binding columns in INSERT_RESOURCE_LIST order,
 * and delete removes all rows for a template id.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

public class BLResourcesDAO extends BLDAOService {

    /**
     * Column order of the insert. The same array is passed to composeInsertStatement, and create
     * binds parameter i+1 for element i, so reordering it affects both together.
     */
    private static final String[] INSERT_RESOURCE_LIST = {
            DBConstants.single().col.PROCESS_TEMPLATE_ID,
            DBConstants.single().col.NAME, DBConstants.single().col.TYPE,
            DBConstants.single().col.UNIT, DBConstants.single().col.UNIT_COST,
            DBConstants.single().col.THRESHOLD };

    private static String insertResources;

    private static String deleteResources;

    /**
     * A null or empty list does nothing. Example: a list of three maps gives three separate
     * prepare-execute-clean cycles; a null or empty map inside the list is skipped.
     */
    public static void create(long ptTaskId,
            List<Map<String, Object>> resources) {
        if (resources == null || resources.isEmpty()) {
            return;
        }

        for (int i = 0; i < resources.size(); i++) {
            create(ptTaskId, resources.get(i));
        }
    }

    private static void create(long ptTaskId, Map<String, Object> attributes) {
        if (attributes == null || attributes.isEmpty()) {
            return;
        }

        Connection conn = null;
        PreparedStatement pstmtInsertResources = null;
        try {
            conn = getConnection();
            pstmtInsertResources = conn.prepareStatement(insertResources);

            String key = null;
            Object value = null;
            for (int i = 0; i < INSERT_RESOURCE_LIST.length; i++) {
                key = INSERT_RESOURCE_LIST[i];
                value = attributes.get(key);

                // The template column always gets ptTaskId; any PROCESS_TEMPLATE_ID entry in the
                // map is ignored.
                if (key.equals(DBConstants.single().col.PROCESS_TEMPLATE_ID)) {
                    pstmtInsertResources.setLong(i + 1, ptTaskId);
                } else if (key.equals(DBConstants.single().col.NAME)
                        || key.equals(DBConstants.single().col.TYPE)
                        || key.equals(DBConstants.single().col.UNIT)) {
                    if (value == null) {
                        pstmtInsertResources.setNull(i + 1, Types.VARCHAR);
                    } else {
                        // The value is cast, so a non-String value throws ClassCastException,
                        // which the SQLException catch does not cover.
                        pstmtInsertResources.setString(i + 1, (String) value);
                    }
                } else if (key.equals(DBConstants.single().col.UNIT_COST)
                        || key.equals(DBConstants.single().col.THRESHOLD)) {
                    // A missing key and an explicit null both bind SQL NULL. Example: {NAME=cpu,
                    // UNIT_COST=2.5} binds TYPE, UNIT and THRESHOLD as NULL.
                    if (value == null) {
                        pstmtInsertResources.setNull(i + 1, Types.DOUBLE);
                    } else {
                        // Cast to Double and then auto-unboxed, so an Integer value here throws
                        // ClassCastException.
                        pstmtInsertResources.setDouble(i + 1, (Double) value);
                    }
                }
            }
            pstmtInsertResources.execute();
        } catch (SQLException e) {
            handle(e, "BLResourcesDAO.insert() " + attributes);
        } finally {
            clean(null, pstmtInsertResources, conn);
        }
    }

    /**
     * Removes every resource row whose PROCESS_TEMPLATE_ID equals ptTaskId; matching zero rows is
     * not an error.
     */
    public static void delete(long ptTaskId) {
        Connection conn = null;
        PreparedStatement pstmtDeleteResources = null;

        try {
            conn = getConnection();
            pstmtDeleteResources = conn.prepareStatement(deleteResources);

            pstmtDeleteResources.setLong(1, ptTaskId);

            pstmtDeleteResources.execute();
        } catch (SQLException e) {
            handle(e, "BLResourcesDAO.delete() ptid : " + ptTaskId);
        } finally {
            clean(null, pstmtDeleteResources, conn);
        }
    }

    /**
     * Builds both statements from the current DBConstants names; it must run before create or
     * delete is called.
     */
    public static synchronized void initSQLStatements() {
        insertResources = composeInsertStatement(
                DBConstants.single().tab.PROCESSRESOURCEINFO,
                INSERT_RESOURCE_LIST);
        deleteResources = composeRemoveStatement(
                DBConstants.single().tab.PROCESSRESOURCEINFO,
                new String[] { DBConstants.single().col.PROCESS_TEMPLATE_ID });

        printSQLStatements();
    }

    private static void printSQLStatements() {
        if (BLUtil.self().DEBUG_DAO) {
            BLControl.logger.debug("BLResourcesDAO:");
            BLControl.logger.debugKey("BizLogic_ERR_1199", insertResources, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", deleteResources, new Object[0]);
        }
    }
}
