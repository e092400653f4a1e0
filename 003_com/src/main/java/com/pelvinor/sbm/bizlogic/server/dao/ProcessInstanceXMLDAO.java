/*
 * Stores, reads, updates and deletes the XML of a process instance, kept as a binary column in one
 * table keyed by process instance id, together with a parent id and a remove-on-completion flag.
 * The SQL texts are built once by initSQLStatements from the table and column names in BLControl
 * and kept in static fields, so that method must run before any data method. Each data method
 * opens its own connection with getConnection, binds parameters through a running index, passes
 * any SQLException to handle, and releases the statement and connection with clean in finally.
 * Text is turned into bytes by convertToBytes on write and rebuilt by convertToObject on read.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ProcessInstanceXMLDAO extends BLDAOService {

    /**
     * create binds its parameters in this exact order (id, parent id, flag, XML), so reordering
     * these columns means reordering the setter calls too.
     */
    private static final String[] createList = { BLControl.dbconsts.col.PROCESS_INSTANCE_ID, BLControl.dbconsts.col.PARENT_ID, BLControl.dbconsts.col.REMOVE_ON_COMPLETION, BLControl.dbconsts.col.PROCESS_XML };

    /**
     * load reads result column 1 as the XML, so PROCESS_XML must stay the first entry here.
     */
    public static final String[] loadList = { BLControl.dbconsts.col.PROCESS_XML };

    /**
     * This field and the four below hold null until initSQLStatements assigns them.
     */
    private static String insertProcessInstanceXML = null;
    private static String loadProcessInstanceXML = null;
    private static String removeProcessInstanceXML = null;
    private static String updateProcessInstanceXML = null;
    private static String getRemoveOnCompletion = null;

    public static void create(long processInstanceId, long parentId, String processXml,
        boolean removeOnCompletion) {
        Connection conn = null;
        PreparedStatement ps = null;
        ByteArrayInputStream bais = null;
        // The flag is stored as 1 or 0, and isRemoveOnCompletion reads only the value 1 as true.
        int removeOnCompletionConverted = removeOnCompletion ? 1 : 0;
        try {
            int i = 1;
            conn = getConnection();
            ps = conn.prepareStatement(insertProcessInstanceXML);
            ps.setLong(i++, processInstanceId);
            ps.setLong(i++, parentId);
            ps.setInt(i++, removeOnCompletionConverted);
            bais = new ByteArrayInputStream(convertToBytes(processXml));
            // The stream is fresh, so available() gives the full byte count; for 500 bytes of XML
            // the length passed is 500.
            ps.setBinaryStream(i++, bais, bais.available());
            ps.executeUpdate();
        } catch (SQLException sqle) {
            handle(sqle);
        } finally {
            // The result set argument is null because an insert has none. The stream is closed
            // afterwards, and an IOException from closing it is ignored.
            clean(null, ps, conn);
            try {
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    public static String load(long processInstanceId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        InputStream is = null;
        String s = null;
        try {
            int i = 1;
            conn = getConnection();
            ps = conn.prepareStatement(loadProcessInstanceXML);
            ps.setLong(i++, processInstanceId);
            rs = ps.executeQuery();
            // Only the first matching row is read. If no row matches, s stays null and the check
            // below throws.
            if (rs.next()) {
                is = rs.getBinaryStream(1);
                s = (String) convertToObject(is);
            }
        } catch (SQLException sqle) {
            handle(sqle);
        } finally {
            clean(rs, ps, conn);
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
            }
        }
        // A missing row, a null value and an empty string all end in the same BizLogicException,
        // raised only after the resources have been released. If handle returns without throwing,
        // s is still null and this check throws as well.
        if (s == null || s.length() == 0) {
            throw new BizLogicException("BizLogic_ERR_2541", "ProcessInstanceXMLDAO.load");
        } else {
            return s;
        }
    }

    public static boolean isRemoveOnCompletion(long processInstanceId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        boolean removeOnCompletion = false;
        try {
            int i = 1;
            conn = getConnection();
            ps = conn.prepareStatement(getRemoveOnCompletion);
            ps.setLong(i++, processInstanceId);
            rs = ps.executeQuery();
            if (rs.next()) {
                int toBeRemoved = rs.getInt(1);
                // Any stored value other than 1, such as 0, leaves the result false, and so does a
                // missing row.
                if (toBeRemoved == 1) {
                    removeOnCompletion = true;
                }
            }
        } catch (SQLException sqle) {
            handle(sqle);
        } finally {
            clean(rs, ps, conn);
        }
        return removeOnCompletion;
    }

    public static void remove(long processInstanceId) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            int i = 1;
            conn = getConnection();
            ps = conn.prepareStatement(removeProcessInstanceXML);
            ps.setLong(i++, processInstanceId);
            // An id with no row just deletes nothing; no error is raised here.
            ps.executeUpdate();
        } catch (SQLException sqle) {
            handle(sqle);
        } finally {
            clean(null, ps, conn);
        }
    }

    public static void store(long processInstanceId, String processXml) {
        Connection conn = null;
        PreparedStatement ps = null;
        ByteArrayInputStream bais = null;
        try {
            int i = 1;
            conn = getConnection();
            ps = conn.prepareStatement(updateProcessInstanceXML);
            bais = new ByteArrayInputStream(convertToBytes(processXml));
            // The XML is bound first because it fills the set clause, and the id comes second for
            // the where clause, matching the update text built in initSQLStatements.
            ps.setBinaryStream(i++, bais, bais.available());
            ps.setLong(i++, processInstanceId);
            ps.executeUpdate();
        } catch (SQLException sqle) {
            handle(sqle);
        } finally {
            clean(null, ps, conn);
            try {
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Builds the insert, load, delete, update and flag-query texts. With four columns in
     * createList, for example, the insert becomes "insert into <table> (c1, c2, c3, c4) values (?,
     * ?, ?, ?)".
     */
    public static void initSQLStatements() {
        StringBuffer sb = new StringBuffer(100);
        int i;

        sb.append("insert into ");
        sb.append(BLControl.dbconsts.tab.BIZLOGIC_PIXML);
        sb.append(" (");
        for (i = 0; i < createList.length; i++) {
            sb.append(createList[i]);
            // A separator is added after every item except the last, so the list has no trailing
            // comma.
            if (i != (createList.length - 1)) {
                sb.append(", ");
            }
        }
        sb.append(") values (");
        for (i = 0; i < createList.length; i++) {
            sb.append("?");
            if (i != (createList.length - 1)) {
                sb.append(", ");
            }
        }
        sb.append(")");
        insertProcessInstanceXML = sb.toString();
        // Each statement gets a new buffer so that no text carries over from the one before.
        sb = new StringBuffer(100);

        sb.append("select ");
        for (i = 0; i < loadList.length; i++) {
            sb.append(loadList[i]);
            if (i != (loadList.length - 1)) {
                sb.append(", ");
            }
        }
        sb.append(" from ");
        sb.append(BLControl.dbconsts.tab.BIZLOGIC_PIXML);
        sb.append(" where ");
        sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        loadProcessInstanceXML = sb.toString();
        sb = new StringBuffer(100);

        sb.append("delete from ");
        sb.append(BLControl.dbconsts.tab.BIZLOGIC_PIXML);
        sb.append(" where  ");
        sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        removeProcessInstanceXML = sb.toString();
        sb = new StringBuffer(100);

        sb.append("update ");
        sb.append(BLControl.dbconsts.tab.BIZLOGIC_PIXML);
        sb.append(" set  ");
        sb.append(BLControl.dbconsts.col.PROCESS_XML).append(" = ?");
        sb.append(" where ");
        sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        updateProcessInstanceXML = sb.toString();
        sb = new StringBuffer(100);

        sb.append("select ");
        sb.append(BLControl.dbconsts.col.REMOVE_ON_COMPLETION);
        sb.append(" from ");
        sb.append(BLControl.dbconsts.tab.BIZLOGIC_PIXML);
        sb.append(" where ");
        sb.append(BLControl.dbconsts.col.PROCESS_INSTANCE_ID).append(" = ?");
        getRemoveOnCompletion = sb.toString();
        // The statements are logged only after all five fields are set.
        printSQLStatements();
    }

    private static void printSQLStatements() {
        // Logging happens only when DEBUG_DAO is set, and each statement is passed under the same
        // message key with an empty argument array.
        if (BLControl.util.DEBUG_DAO) {
            BLControl.logger.debug("ProcessInstanceXMLDAO:");
            BLControl.logger.debugKey("BizLogic_ERR_1199", insertProcessInstanceXML, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", loadProcessInstanceXML, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", removeProcessInstanceXML, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", updateProcessInstanceXML, new Object[0]);
            BLControl.logger.debugKey("BizLogic_ERR_1199", getRemoveOnCompletion, new Object[0]);
        }
    }
}
