/*
 * Turns JDBC result rows into maps keyed by column name, binds map values to prepared-statement
 * parameters, and builds INSERT statements for the store DAOs that extend it. A
 * column-name-to-java.sql.Types map drives both directions: parseResultSet picks a getter per
 * column from it, and setPrepStmtValues picks setNull or setBinaryStream from it.
 * generateCreateQuery emits one "?" per column, and setPrepStmtValues fills those placeholders in
 * the same order when both are given the same key order.
 */
package com.pelvinor.sbm.dms.sds.dao;

import com.pelvinor.sbm.dms.util.DSExceptionHandler;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Title:    DocumentDAOService
 * Description: Document data access layer, representing interfaces to the database
 */
public class DocumentDAOService extends DBService {

    protected static final String UPDATE = "UPDATE ";

    protected static final String SET = " SET ";

    protected static final String WHERE = " WHERE ";

    protected static final String COMMA = ", ";

    protected static final String QUESTION = " = ?";

    protected static final String PERCENT = "%";

    protected static String SLASH = "/";

    /**
     * Reads every remaining row and copies only the columns in columnList, so the list order fixes
     * which values are read. A column absent from columnTypes fails with a NullPointerException on
     * intValue(). Example: STORE_ID typed VARCHAR gives a String, and LAST_UPDATED_DATE typed
     * BIGINT gives a Long.
     */
    protected static ArrayList<Map<String, Object>> parseResultSet(ResultSet rs, HashMap<String, Integer> columnTypes, String[] columnList) throws SQLException {
        ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        while (rs.next()) {
            HashMap<String, Object> values = new HashMap<String, Object>();
            for (int i = 0; i < columnList.length; i++) {
                int type = columnTypes.get(columnList[i]).intValue();
                switch (type) {
                    case java.sql.Types.BLOB:
                        // for blob objects
                        InputStream is = null;
                        try {
                            is = rs.getBinaryStream(columnList[i]);
                            // The BLOB stream is read fully into a byte array here, because the
                            // stream is closed in the finally block before the next column is
                            // read.
                            byte[] content = FileUtil.getByteArray(FileUtil.getContent(is));
                            values.put(columnList[i], content);
                        } finally {
                            clean(is, null, null, null);
                        }
                        break;
                    case java.sql.Types.VARCHAR:
                        values.put(columnList[i], rs.getString(columnList[i]));
                        break;
                    case java.sql.Types.INTEGER:
                        // JDBC getInt returns 0 for SQL NULL, so a NULL INTEGER column comes back
                        // as 0 rather than null.
                        values.put(columnList[i], new Integer(rs.getInt(columnList[i])));
                        break;
                    case java.sql.Types.BIGINT:
                        values.put(columnList[i], new Long(rs.getLong(columnList[i])));
                        break;
                    // Types other than BLOB, VARCHAR, INTEGER and BIGINT are rejected with
                    // DOC_037, which carries the numeric type code.
                    default:
                        throw DSExceptionHandler.createRuntimeException("DOC_037", "DocumentDAOService.parseResultSet()", new Object[]{
                                type
                        }, null);
                }
            }
            result.add(values);
        }
        return result;
    }

    /**
     * Binds values in the map's keySet order, so callers must build the column list from the same
     * unmodified map. The ix + 1 is needed because JDBC parameter indexes start at 1. Null values
     * need a column type for setNull, so every key must appear in columnSqlTypes.
     */
    protected static Map<String, Object> setPrepStmtValues(PreparedStatement ps, Map<String, Object> attributes, HashMap<String, Integer> columnSqlTypes) throws SQLException {
        String[] updatedColumns = attributes.keySet().toArray(new String[0]);
        for (int ix = 0; ix < updatedColumns.length; ix++) {
            Object value = attributes.get(updatedColumns[ix]);
            if (value == null)
                ps.setNull(ix + 1, columnSqlTypes.get(updatedColumns[ix]).intValue());
            else if (columnSqlTypes.get(updatedColumns[ix]).intValue() == java.sql.Types.BLOB) {
                ByteArrayInputStream content = null;
                // for blob objects, convert bytearray to inputstream
                content = new ByteArrayInputStream((byte[]) value);
                // For a ByteArrayInputStream, available() is the full array length, so the whole
                // byte array is sent.
                ps.setBinaryStream(ix + 1, content, content.available());
            } else
                ps.setObject(ix + 1, value);
        }
        return attributes;
    }

    /**
     * Example: table T with columns {A, B} gives "INSERT INTO T" plus whatever addRowlockHint
     * appends, then " (A, B) VALUES (?, ?)". An empty list gives "() VALUES ()".
     */
    protected static String generateCreateQuery(String tableName, String[] columnList) {
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO ");
        sb.append(tableName);
        addRowlockHint(sb);
        sb.append(" (");
        int ix = 0;
        for (ix = 0; ix < columnList.length; ix++) {
            sb.append(columnList[ix]);
            if (ix != columnList.length - 1)
                sb.append(COMMA);
        }
        sb.append(") VALUES (");
        for (ix = 0; ix < columnList.length; ix++) {
            sb.append("?");
            if (ix != columnList.length - 1)
                sb.append(COMMA);
        }
        sb.append(")");
        return sb.toString();
    }

}
