/*
 * Inserts and deletes the resource rows of a process template in the PROCESSRESOURCEINFO table
 * over JDBC. initSQLStatements must run before create or delete, because it builds the insert and
 * delete SQL that both methods prepare from static fields. Each resource map becomes one row,
 * inserted with its own connection and statement. SQL errors go to handle, and clean is called in
 * every case.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class BLResourcesDAO extends BLDAOService {

    /**
     * The create loop binds entry i to placeholder i + 1, and the insert is composed from this
     * same array, so reordering it keeps columns and values aligned.
     */
    private static final String[] insertResourceList = {
            DBConstants.single().col.PROCESS_TEMPLATE_ID, DBConstants.single().col.NAME, DBConstants.single().col.TYPE,
            DBConstants.single().col.UNIT, DBConstants.single().col.UNIT_COST, DBConstants.single().col.THRESHOLD };

    /**
     * Null until initSQLStatements runs.
     */
    private static String insertResources;

    private static String deleteResources;

    /** create **/

    public static void create(long ptId, List<Map<String, Object>> resources) {
        // A null or empty list inserts nothing.
        if (resources == null || resources.isEmpty()) {
            return;
        }

        for (int i = 0; i < resources.size(); i++) {
            // Each map is inserted through a separate call with its own connection, so an error on
            // one map does not stop the remaining maps.
            create(ptId, resources.get(i));
        }
    }

    private static void create(long ptId, Map<String, Object> resource) {
        if (resource == null || resource.isEmpty()) {
            return;
        }

        Connection con = null;
        PreparedStatement ps = null;

        try {
            con = getConnection();
            ps = con.prepareStatement(insertResources);

            Object value = null;
            for (int i = 0; i < insertResourceList.length; i++) {
                String key = insertResourceList[i];
                value = resource.get(key);

                // Any template id in the map is ignored; the ptId argument always wins.
                if (key.equals(DBConstants.single().col.PROCESS_TEMPLATE_ID)) {
                    ps.setLong(i + 1, ptId);
                } else if (key.equals(DBConstants.single().col.NAME) || key.equals(DBConstants.single().col.TYPE)
                        || key.equals(DBConstants.single().col.UNIT)) {
                    // A missing key and a null value both bind SQL NULL.
                    if (value == null) {
                        ps.setNull(i + 1, java.sql.Types.VARCHAR);
                    } else {
                        // A non-String value throws ClassCastException, which the SQLException
                        // catch does not handle.
                        ps.setString(i + 1, (String) value);
                    }
                } else if (key.equals(DBConstants.single().col.UNIT_COST) || key.equals(DBConstants.single().col.THRESHOLD)) {
                    if (value == null) {
                        ps.setNull(i + 1, java.sql.Types.DOUBLE);
                    } else {
                        // The value must be a Double; an Integer such as 5 fails the cast.
                        ps.setDouble(i + 1, (Double) value);
                    }
                }
            }
            ps.execute();
        } catch (SQLException se) {
            handle(se, "BLResourcesDAO.insert() " + resource);
        } finally {
            clean(null, ps, con);
        }
    }

    /** delete **/

    public static void delete(long ptid) {
        Connection con = null;
        PreparedStatement ps = null;

        try {
            con = getConnection();
            ps = con.prepareStatement(deleteResources);
            ps.setLong(1, ptid);
            ps.execute();
        } catch (SQLException se) {
            handle(se, "BLResourcesDAO.delete() ptid : " + ptid);
        } finally {
            clean(null, ps, con);
        }
    }

    /** initialization **/

    public static void initSQLStatements() {
        insertResources = composeInsertStatement(DBConstants.single().tab.PROCESSRESOURCEINFO, insertResourceList);

        // Removes every resource row whose template id matches, so duplicates all go.
        deleteResources = composeRemoveStatement(DBConstants.single().tab.PROCESSRESOURCEINFO, new String[] { DBConstants.single().col.PROCESS_TEMPLATE_ID });

        printSQLStatements();
    }

    private static void printSQLStatements() {
        // Statements are logged only when DAO debugging is on.
        if (BLUtil.self().DEBUG_DAO) {
            BLControl.logger.debug("BLResourcesDAO:");
            BLControl.logger.debugKey("BizLogic_ERR_1199", insertResources);
            BLControl.logger.debugKey("BizLogic_ERR_1199", deleteResources);
        }
    }
}
