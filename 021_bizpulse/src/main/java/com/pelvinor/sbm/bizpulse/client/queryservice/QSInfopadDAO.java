/*
 * Loads infopad definitions and cell data from the database and hands them to the query service. A
 * static initializer builds fixed, parameterized SQL for the INFOPAD, INFOPAD_DIMENSION,
 * INFOPAD_SLOT and INFOPAD_LABEL tables and for the infopad list, and keeps them in static fields
 * guarded by one flag; clean() drops them and init() rebuilds them. getCells gets a connection and
 * builds the metadata through initMetaFromDB. It then generates a query against the per-infopad
 * table from that metadata and the filter, binding values collected in a list, and wraps each
 * extracted row in a QSInfopadRS. getInfopadList returns qualified names of all or only
 * user-defined infopads, and every JDBC failure is logged and reported through
 * QSExceptionGenerator with a message key.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.ServiceLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Data access for infopads, built from static helpers only; the SQL text it reuses lives in static
 * fields shared by every caller, and statements and result sets are released through the base
 * class clean(...) in finally blocks.
 */
class QSInfopadDAO extends QSDAOService
{
    /**
     * Prepared SQL for reading one INFOPAD row by name, application and module; built in
     * initQuery_Infopad and bound in initFromTable_Infopad.
     */
    private static String infopadSql = null;
    /**
     * Prepared SQL for the dimension rows of one infopad id, ordered by DIMENSION_ID.
     */
    private static String infopadDimensionSql = null;
    /**
     * Prepared SQL for the slot definitions of one infopad id, ordered by SLOT_INDEX.
     */
    private static String infopadSlotSql = null;
    private static String infopadLabelSql = null;
    private static String infopadPropertySql = null;
    /**
     * SQL listing every infopad; both list statements are built together in
     * initQuery_Infopad_List.
     */
    private static String infopadListSql = null;
    /**
     * SQL listing infopads whose application is not one of the system applications.
     */
    private static String infopadListUserDefinedSql = null;
    /**
     * True once init() has filled the SQL fields; checked and changed only inside the synchronized
     * init() and clean().
     */
    private static boolean initialized = false;

    /**
     * Builds the shared SQL when the class loads, so every DAO method finds the statements already
     * in place.
     */
    static
    {
        init();

    }
    /**
     * Nulls all SQL fields and clears the flag so a later init() rebuilds them; returns at once if
     * nothing was built, and being synchronized it cannot interleave with init().
     */
    static synchronized void clean()
        {
            if (!initialized)
            {
                return;
            }
            infopadSql = null;
            infopadDimensionSql = null;
            infopadSlotSql = null;
            infopadLabelSql = null;
            infopadPropertySql = null;
            infopadListSql = null;
            infopadListUserDefinedSql = null;
            initialized = false;
        }

    /**
     * Builds each statement once; the flag is set only after all builders have run, so a repeat
     * call is a no-op and a call after clean() starts fresh.
     */
    static synchronized void init()
        {
            if (initialized)
            {
                return;
            }
            initQuery_Infopad();
            initQuery_Infopad_Dimension();
            initQuery_Infopad_Slot();
            initQuery_Infopad_Label();
            initQuery_Infopad_List();
            initialized = true;
        }

    /**
     * The WHERE clause has three placeholders in the order name, application, module, which is the
     * order initFromTable_Infopad adds its parameters; no ORDER BY is needed since one row is
     * read.
     */
    static void initQuery_Infopad()
        {
            String select = null;
            String from = null;
            String where = null;
            String orderBy = null;
            StringBuffer sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.SELECT);
            sb.append(" ").append("INFOPAD_ID");
            sb.append(", ").append("INFOPAD_NAME");
            sb.append(", ").append("APPLICATION_NAME");
            sb.append(", ").append("MODULE_NAME");
            sb.append(", ").append("TYPE");
            sb.append(", ").append("P_TYPE");
            sb.append(", ").append("DESCRIPTION");
            sb.append(", ").append("TOTAL_DIMENSIONS");
            select = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.FROM);
            sb.append(" ").append("INFOPAD");
            sb.append(" ");
            // The hint from the base class goes right after the table name, before the WHERE
            // clause is joined on.
            addReadpastHint(sb);
            sb.append(" ");
            from = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.WHERE);
            sb.append(" ").append("INFOPAD_NAME");
            sb.append(" ").append("=");
            sb.append(" ").append("?").append(" ").append(QSConstants.AND);
            sb.append(" ").append("APPLICATION_NAME");
            sb.append(" ").append("=");
            sb.append(" ").append("?").append(" ").append(QSConstants.AND);
            sb.append(" ").append("MODULE_NAME");
            sb.append(" ").append("=");
            sb.append(" ").append("?");
            where = sb.toString();

            infopadSql = QSUtil.getQuery(select, from, where, orderBy);
        }

    /**
     * One placeholder for the infopad id; ordering by DIMENSION_ID returns the row dimension (0)
     * before the column dimension (1).
     */
    static void initQuery_Infopad_Dimension()
        {
            String select = null;
            String from = null;
            String where = null;
            String orderBy = null;
            StringBuffer sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.SELECT);
            sb.append(" ").append("INFOPAD_ID");
            sb.append(", ").append("DIMENSION_ID");
            sb.append(", ").append("DIMENSION_SIZE");
            sb.append(", ").append("DIMENSION_NAME");
            select = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.FROM);
            sb.append(" ").append("INFOPAD_DIMENSION");
            sb.append(" ");
            addReadpastHint(sb);
            sb.append(" ");
            from = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.WHERE);
            sb.append(" ").append("INFOPAD_ID");
            sb.append(" ").append("=");
            sb.append(" ").append("?");
            where = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.ORDERBY);
            sb.append(" ").append("DIMENSION_ID");
            orderBy = sb.toString();

            infopadDimensionSql = QSUtil.getQuery(select, from, where, orderBy);
        }

    /**
     * Ordering by SLOT_INDEX hands slots to addSlot in index order.
     */
    static void initQuery_Infopad_Slot()
        {
            String select = null;
            String from = null;
            String where = null;
            String orderBy = null;
            StringBuffer sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.SELECT);
            sb.append(" ").append("INFOPAD_ID");
            sb.append(", ").append("SLOT_INDEX");
            sb.append(", ").append("NAME");
            sb.append(", ").append("TYPE");
            select = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.FROM);
            sb.append(" ").append("INFOPAD_SLOT");
            sb.append(" ");
            addReadpastHint(sb);
            sb.append(" ");
            from = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.WHERE);
            sb.append(" ").append("INFOPAD_ID");
            sb.append(" ").append("=");
            sb.append(" ").append("?");
            where = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.ORDERBY);
            sb.append(" ").append("SLOT_INDEX");
            orderBy = sb.toString();

            infopadSlotSql = QSUtil.getQuery(select, from, where, orderBy);
        }

    /**
     * Ordered by dimension and then index, so all row labels arrive before column labels, each in
     * index order.
     */
    static void initQuery_Infopad_Label()
        {
            String select = null;
            String from = null;
            String where = null;
            String orderBy = null;
            StringBuffer sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.SELECT);
            sb.append(" ").append("INFOPAD_ID");
            sb.append(", ").append("DIMENSION_ID");
            sb.append(", ").append("DIMENSION_INDEX");
            sb.append(", ").append("LABEL_VALUE");
            select = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.FROM);
            sb.append(" ").append("INFOPAD_LABEL");
            sb.append(" ");
            addReadpastHint(sb);
            sb.append(" ");
            from = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.WHERE);
            sb.append(" ").append("INFOPAD_ID");
            sb.append(" ").append("=");
            sb.append(" ").append("?");
            where = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.ORDERBY);
            sb.append(" ").append("DIMENSION_ID");
            sb.append(", ").append("DIMENSION_INDEX");
            orderBy = sb.toString();

            infopadLabelSql = QSUtil.getQuery(select, from, where, orderBy);
        }

    /**
     * The cell data of an infopad sits in its own table named from its name and id, for example
     * name SALES with id 42 gives SALES_42.
     */
    static String genInfopadTableName(QSInfopadMeta qsim)
        {
            return qsim.getName() + "_" + qsim.getInfopadId();
        }

    /**
     * On Oracle, DB2, Sybase and OpenEdge the name is wrapped in double quotes, so row_index
     * becomes "row_index" and keeps its exact case; on other databases it is returned unchanged.
     */
    static String genInfopadColumnName(String columnName)
        {
            if (ServiceLocator.self().isOracle() ||
                ServiceLocator.self().isDB2() ||
                ServiceLocator.self().isSybase() ||
                SBMDatabase.self().isOpenEdge() )
            {
                return "\"" + columnName + "\"";
            }
            return columnName;
        }

    /**
     * Only the exact strings IS NULL and IS NOT NULL count as taking no operand; any other text,
     * including a lower-case is null, is treated as needing a bound value.
     */
    static boolean isBinaryOperator(String operator)
        {
            if (operator.equals("IS NULL") ||
                operator.equals("IS NOT NULL"))
            {
                return false;
            }
            return true;
        }

    /**
     * Writes the quoted column and the operator, and for a binary operator a ? placeholder while
     * appending the operand to pstmt_params, so list order matches placeholder order; for slot
     * amount, operator > and operand 5 it writes amount > ? and adds 5.
     */
    static StringBuffer appendWhereSubExpression(
        StringBuffer sb,
        ArrayList pstmt_params,
        String slotName,
        String  operator,
        Object  operand)
        {
            sb.append(genInfopadColumnName(slotName));
            sb.append(" ").append(operator);
            if (isBinaryOperator(operator))
            {
                sb.append(" ").append("?").append(" ");
                pstmt_params.add(operand);
            }
            return sb;
        }

    /**
     * Unpacks a filter expression into slot name, operator and operand and delegates to the
     * overload above.
     */
    static StringBuffer appendWhereSubExpression(
        StringBuffer sb,
        ArrayList pstmt_params,
        QSInfopadFilterExpression expr)
        {
            return appendWhereSubExpression(
                sb,
                pstmt_params,
                expr.getSlotName(),
                expr.getOperator(),
                expr.getOperand());
        }

    /**
     * Returns the filter's raw condition unchanged if it has one, adding no parameters and
     * skipping all other filters. Otherwise it joins the AND expressions, then the OR expressions,
     * each with a leading keyword, and follows them with the row and column index filters. It
     * returns null when nothing was added.
     */
    static String genInfopadTableWhere(QSInfopadMeta qsim, QSInfopadFilter fil, ArrayList pstmt_params)
        {
            String where = null;
            where = fil.getCondition();
            if (where != null)
            {
                return where;
            }

            StringBuffer sb = new StringBuffer(220);
            Iterator iter = null;

            // Each AND expression is prefixed by AND, including the first; that leading keyword is
            // replaced once the list is complete.
            List andExpressions = fil.getAndExpressions();
            if (andExpressions != null)
            {
                iter = andExpressions.iterator();
                while (iter.hasNext())
                {
                    sb.append(" ").append("AND").append(" ");
                    QSInfopadFilterExpression expr = (QSInfopadFilterExpression)iter.next();
                    appendWhereSubExpression(sb, pstmt_params, expr);
                }
            }

            // OR expressions follow every AND expression in the same buffer, in list order, each
            // prefixed by OR.
            List orExpressions = fil.getOrExpressions();
            if (orExpressions != null)
            {
                iter = orExpressions.iterator();
                while (iter.hasNext())
                {
                    sb.append(" ").append("OR").append(" ");
                    QSInfopadFilterExpression expr = (QSInfopadFilterExpression)iter.next();
                    appendWhereSubExpression(sb, pstmt_params, expr);
                }
            }

            /**
             * Add where clause based upon setting of rows / cols in filter
             */
            int rowIndexFilter = fil.getRowIndexFilter();
            // Row and column filters are collected in a separate buffer so they stay outside the
            // parentheses wrapped around the expression group.
            String rowFilter = fil.getRowFilter();
            StringBuffer sbDimFilter = new StringBuffer(220);
            int rowIndex = -1;

            // A row index other than -1 takes precedence over a row label; -1 with a null label
            // means no row filter.
            if (rowIndexFilter != -1 || rowFilter != null)
            {
                if (rowIndexFilter != -1)
                {
                	 rowIndex = rowIndexFilter;
                }
                else
                {
                    // A row label is turned into its index through the metadata labels loaded by
                    // initFromTable_Infopad_Label.
                    rowIndex = qsim.getRowIndex(rowFilter);
                }
                sbDimFilter.append(" ").append("AND").append(" ");
                // The row index is bound as a Long parameter rather than written into the SQL
                // text.
                appendWhereSubExpression(
                    sbDimFilter,
                    pstmt_params,
                    "row_index",
                    "=",
                    new Long(rowIndex));
            }

            // A column filter applies only to type 0 infopads with two dimensions; in every other
            // case any column filter settings are ignored.
            if (qsim.getType() == 0 && qsim.getTotalDimensions() == 2)
            {
                int colIndexFilter = fil.getColIndexFilter();
                String colFilter = fil.getColFilter();
                int colIndex = -1;

                // As with rows, an explicit column index wins over a column label, and -1 with a
                // null label adds nothing.
                if (colIndexFilter != -1 || colFilter != null)
                {
                    if (colIndexFilter != -1)
                    {
                    	  colIndex = colIndexFilter;
                    }
                    else
                    {
                        colIndex = qsim.getColIndex(colFilter);
                    }
                    sbDimFilter.append(" ").append("AND").append(" ");
                    appendWhereSubExpression(
                        sbDimFilter,
                        pstmt_params,
                        "column_index",
                        "=",
                        new Long(colIndex));
                }
            }

            // With no expressions and no index filters the result is still null here, so
            // genInfopadTableQuery adds no WHERE clause.
            if (sb.length() == 0 && sbDimFilter.length() == 0)
            {
                return where;
            }
            try
            {
                // The first four characters are either " AND" or " OR " and become "  ( ", closing
                // after the last expression; for AND [a = ?] and OR [b = ?] plus a row filter this
                // yields (  a = ?  OR b = ? ) AND row_index = ?. With only index filters the
                // leading " AND" is cut off instead.
                if (sb.length() > 0)
                {
                    sb.replace(0, 4, "  ( ");
                    sb.append("  ) ");
                    sb.append(sbDimFilter);
                      where = sb.toString();
                }
                else
                {
                    where = sbDimFilter.substring(4);
                }
            }
            catch (StringIndexOutOfBoundsException ex)
            {
                where = null;
            }

            return where;
        }

    /**
     * Builds SELECT row_index (and column_index when there is more than one dimension) plus one
     * column per slot in cell metadata order. FROM is the table from genInfopadTableName, WHERE
     * comes from genInfopadTableWhere, which fills pstmt_params as it goes, and ORDER BY defaults
     * to the index columns.
     */
    static String genInfopadTableQuery(QSInfopadMeta qsim, QSInfopadFilter fil, ArrayList pstmt_params)
        {
            String select = null;
            String from = null;
            String where = null;
            String orderBy = null;

            StringBuffer sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.SELECT).append(" ");
            sb.append(genInfopadColumnName("row_index"));
            // Column order here must match the slot order extractInfo_InfopadData reads back,
            // since both iterate the same cell metadata.
            if (qsim.getTotalDimensions() > 1)
            {
                sb.append(", ").append(genInfopadColumnName("column_index"));
            }

            QSInfopadCellMeta qsicm = qsim.getCellMeta();
            for (int i = 0; i < qsicm.getCellSize(); i++)
            {
                String slotName = qsicm.getSlotName(i);
                sb.append(", ").append(genInfopadColumnName(slotName));
            }
            select = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.FROM);
            sb.append(" ").append(genInfopadTableName(qsim));
            sb.append(" ");
            addReadpastHint(sb);
            sb.append(" ");
            from = sb.toString();

            String cond = null;
            cond = genInfopadTableWhere(qsim, fil, pstmt_params);
            // A null or empty condition leaves where null, so QSUtil.getQuery receives no WHERE
            // part.
            if (cond != null && cond.length() > 0)
            {
                sb = new StringBuffer(220);
                sb.append(" ").append(QSConstants.WHERE);
                sb.append(" ").append(cond);
                where = sb.toString();
            }

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.ORDERBY).append(" ");
            // Without a filter ordering, rows are sorted by row index and, for two dimensions, by
            // column index within a row.
            if (fil.getOrderBy() == null)
            {
                sb.append(genInfopadColumnName("row_index"));
                if (qsim.getTotalDimensions() > 1)
                {
                    sb.append(", ").append(genInfopadColumnName("column_index"));
                }
            }
            else
            {
                // A filter's order-by text is appended as given, so it must use column names valid
                // for the infopad table.
                sb.append(fil.getOrderBy());
            }
            sb.append(" ");
            orderBy = sb.toString();

            return QSUtil.getQuery(select, from, where, orderBy);
        }

    /**
     * Reads the filtered cells of the infopad named by the filter. The metadata must be loaded
     * first, because the table name, dimension count and slot columns of the generated query all
     * come from it. Both the connection and the statement are released in the finally block.
     */
    static QSInfopadRS getCells(QSInfopadFilter fil, QueryService qs)
        {
            QSInfopadMeta qsim = null;
            QSInfopadRS pirs = null;

            ArrayList pstmt_params = null;
            String sql = null;
            Connection conn = null;
            int itr = 0;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            ArrayList icList = null;
            QualifiedName qn = null;
            // Resets the filter's fetch size before the query; the value read back later sizes
            // both the cell list and the statement.
            fil.setFetchSize(0);

            try
            {
                conn = getConnection(fil);
                qn = fil.getQualifiedName();
                // Runs the four metadata queries on the same connection, and for a dynamic infopad
                // also the row count query, before any cell data is read.
                qsim = initMetaFromDB(conn, qn, qs);
                // Starts empty and is filled by genInfopadTableQuery in placeholder order before
                // the statement is prepared.
                pstmt_params = new ArrayList(5);
                sql = genInfopadTableQuery(qsim, fil, pstmt_params);

                int fetchSize = fil.getFetchSize();
                icList = new ArrayList(fetchSize);
                pstmt = getPreparedStatement(conn, sql, pstmt_params, fetchSize);
                rs = pstmt.executeQuery();
                // Each result row becomes one QSInfopadCell in the order set by ORDER BY; itr
                // counts the rows read.
                while (rs.next())
                {
                    QSInfopadCell qsic = extractInfo_InfopadData(qsim, rs);
                    icList.add(qsic);
                    itr++;
                }

                // The result set object receives the cell list under the key SVO and the generated
                // SQL text under SQL.
                HashMap attributes = new HashMap(4);
                attributes.put("SVO", icList);
                attributes.put("SQL", sql);
                pirs = new QSInfopadRS(attributes, qsim);
            }
            catch(java.sql.SQLException sqlex)
            {
                // Logs the SQL before reporting; sql is still null if the failure happened before
                // the query was generated.
                QSUtil.self().getLogger().info(sql);
                QSExceptionGenerator.generate("QS_Msg_1005", "QSInfopadDAO.getCells()", sqlex, new Object[0]);
            }
            catch (QSException qsex)
            {
                // Query service exceptions raised while loading metadata pass through as they are
                // instead of being reported again by the generic handler below.
                throw qsex;
            }
            catch (Exception ex)
            {
                QSExceptionGenerator.generate("QS_Msg_1006", "QSInfopadDAO:getCells", ex, new Object[0]);
            }
            finally
            {
                // Closes result set, statement and connection whether or not an exception
                // occurred.
                clean(rs, pstmt, conn, null);
            }
            return pirs;
        }

    /**
     * Maps a slot column by its type code, compared case-insensitively: i gives a Long, f a Double
     * and s a String, with SQL NULL text becoming an empty string. Under JDBC rules a NULL number
     * reads as 0, and any other type code yields null.
     */
    private static Object getSlotValueObject(String slotName, String slotType, ResultSet rs)
        throws java.sql.SQLException
        {
            if(slotType.equalsIgnoreCase("i"))
            {
                return new Long(rs.getLong(slotName));
            }
            else if (slotType.equalsIgnoreCase("f"))
            {
                return new Double(rs.getDouble(slotName));
            }
            else if (slotType.equalsIgnoreCase("s"))
            {
                String s = rs.getString(slotName);
                return s == null ? (new String()) : s;
            }
            return null;
        }

    /**
     * Builds one cell from the current row: row index, column index, and a map from slot name to
     * value for every slot in the cell metadata.
     */
    private static QSInfopadCell extractInfo_InfopadData(QSInfopadMeta qsim, ResultSet rs)
        {
            QSInfopadCell qsic = null;
            HashMap hm = null;
            try
            {
                hm = new HashMap();
                int row_index = rs.getInt("row_index");
                // One-dimensional infopads have no column_index column, so their cells always
                // carry column index 1.
                int col_index = 1;

                if (qsim.getTotalDimensions() > 1)
                {
                    col_index = rs.getInt("column_index");
                }

                QSInfopadCellMeta qsicm = qsim.getCellMeta();
                for (int i = 0; i < qsicm.getCellSize(); i++)
                {
                    String slotName = qsicm.getSlotName(i);
                    String slotType = qsicm.getSlotType(i);
                    hm.put(slotName, getSlotValueObject(slotName, slotType, rs));
                }

                qsic = new QSInfopadCell(qsim);
                qsic.setRowIndex(row_index);
                qsic.setColIndex(col_index);
                qsic.setSlotValues(hm);
            }
            catch(java.sql.SQLException sqlex)
            {
                QSExceptionGenerator.generate("QS_Msg_1005", "QSInfopadDAO:extractInfo_InfopadData", sqlex, new Object[0]);
            }
            return qsic;
        }

    /**
     * Fills a new metadata object in a fixed order: INFOPAD first, because it supplies the id and
     * dimension count the other queries use. Then come dimensions, which set the dynamic flag,
     * then slots and labels. For a dynamic infopad the row count read from INFOPAD_DIMENSION is
     * finally replaced by a count of distinct rows in its data table.
     */
    static QSInfopadMeta initMetaFromDB(Connection conn, QualifiedName qn, QueryService qs)
        {
            QSInfopadMeta qsim = new QSInfopadMeta(qn);

            try
            {
                initFromTable_Infopad(qsim, conn, qs);
                initFromTable_Infopad_Dimension(qsim, conn, qs);
                initFromTable_Infopad_Slot(qsim, conn, qs);
                initFromTable_Infopad_Label(qsim, conn, qs);

                if (qsim.isDynamic())
                {
                    setDynamicInfopadRowSize(qsim, conn, qs);
                }

                return qsim;
            }
            catch (QSException qsex)
            {
                throw qsex;
            }
        }


    /**
     * Binds the metadata's name, application and module and reads only the first matching row;
     * when no row matches it reports QS_Msg_1004, since the remaining queries need the id.
     */
    private static void initFromTable_Infopad(QSInfopadMeta qsim, Connection conn, QueryService qs)
        {
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int fetchSize = 1;
            int itr = 0;

            ArrayList pstmt_params = new ArrayList(3); 
            pstmt_params.add(qsim.getName());
        	pstmt_params.add(qsim.getApplicationName());
        	pstmt_params.add(qsim.getModuleName());

        	try
            {
                pstmt = getPreparedStatement(conn, infopadSql, pstmt_params, fetchSize);
                rs = pstmt.executeQuery();
                if (rs.next())
                {
                    extractInfo_Infopad(qsim, rs);
                }
	            else
	            {
	            	 QSExceptionGenerator.generate("QS_Msg_1004", "QSInfopadDAO.initFromTable_Infopad()", new Object[0]);
	            }
            }
            catch(java.sql.SQLException sqlex)
            {
                QSUtil.self().getLogger().info(infopadSql);
                QSExceptionGenerator.generate("QS_Msg_1007", "QSInfopadDAO.initFromTable_Infopad()", sqlex, new Object[0]);
            }
	        catch (QSException qsex)
	        {
	            throw qsex;
	        }
            finally
            {
                clean(rs, pstmt, null, null);
            }
        }

   /**
    * Copies id, type, persistence type, description and dimension count from the INFOPAD row into
    * the metadata.
    */
   private static void extractInfo_Infopad(QSInfopadMeta qsim, ResultSet rs)
        {
            HashMap hm = null;
            try
            {
                hm = new HashMap();
                qsim.setInfopadId(rs.getLong("INFOPAD_ID"));
                qsim.setType(rs.getString("TYPE"));
                qsim.setPersistence(rs.getString("P_TYPE"));
                qsim.setDescription(rs.getString("DESCRIPTION"));
                qsim.setTotalDimensions(rs.getInt("TOTAL_DIMENSIONS"));
            }
            catch(java.sql.SQLException sqlex)
            {
                QSExceptionGenerator.generate("QS_Msg_1007", "QSInfopadDAO:extractInfo_Infopad", sqlex, new Object[0]);
            }
        }

    /**
     * Reads dimension rows for the infopad id, stopping once as many rows as TOTAL_DIMENSIONS have
     * been processed. For two dimensions it reads ids 0 and 1, and any further rows are ignored.
     * With a count of 0 the check happens only after the first row, so one row is still read.
     */
    private static void initFromTable_Infopad_Dimension(QSInfopadMeta qsim, Connection conn, QueryService qs)
        {
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int fetchSize = qsim.getTotalDimensions();
            int itr = 0;

            ArrayList pstmt_params = new ArrayList(1);
            pstmt_params.add(new Long(qsim.getInfopadId()));

            try
            {
                pstmt = getPreparedStatement(conn, infopadDimensionSql, pstmt_params, fetchSize);
                rs = pstmt.executeQuery();
                while (rs.next())
                {
                    extractInfo_Infopad_Dimension(qsim, rs);
                    itr++;

                    if(itr >= fetchSize)
                    {
                        break;
                    }
                }
            }
            catch(java.sql.SQLException sqlex)
            {
                QSUtil.self().getLogger().info(infopadDimensionSql);
                QSExceptionGenerator.generate("QS_Msg_1008", "QSInfopadDAO.initFromTable_Infopad_Dimension()", sqlex, new Object[0]);
            }
	        catch (QSException qsex)
	        {
	            throw qsex;
	        }
            finally
            {
                clean(rs, pstmt, null, null);
            }
        }

    /**
     * Dimension 0 is the row dimension and 1 the column dimension, each giving a group title and
     * size. A row size of -1 marks the infopad dynamic, and that -1 is stored until
     * setDynamicInfopadRowSize overwrites it. Any other dimension id is reported as QS_Msg_1011.
     */
    private static void extractInfo_Infopad_Dimension(QSInfopadMeta qsim, ResultSet rs)
        {
            try
            {
                long dim_id = rs.getLong("DIMENSION_ID");
                int dim_size = rs.getInt("DIMENSION_SIZE");
                String dim_name = rs.getString("DIMENSION_NAME");

                if (dim_id == 0L)
                {
                    qsim.setRowGroupTitle(dim_name);
                    if (dim_size == -1)
                    {
                        qsim.setDynamic();
                    }

                    qsim.setRows(dim_size);
                }
                else if (dim_id == 1L)
                {
                    qsim.setColGroupTitle(dim_name);
                    qsim.setCols(dim_size);
                }
                else
                {
                    QSExceptionGenerator.generate("QS_Msg_1011", "QSInfopadDAO:extractInfo_Infopad_Dimension", new Object[0]);
                }

            }
            catch(java.sql.SQLException sqlex)
            {
                QSExceptionGenerator.generate("QS_Msg_1008", "QSInfopadDAO:extractInfo_Infopad", sqlex, new Object[0]);
            }
        }

    /**
     * Counts the distinct row indexes in the infopad's data table with no WHERE clause; OpenEdge
     * gets count(distinct col) and other databases count(distinct(col)).
     */
    private static String genDynamicInfopadRowSizeQuery(QSInfopadMeta qsim)
        {
            String select = null;
            String from = null;
            String where = null;
            String orderBy = null;

            StringBuffer sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.SELECT).append(" ");
            if (SBMDatabase.self().isOpenEdge())
            {
              sb.append("count(distinct ").append(genInfopadColumnName("row_index"));
              sb.append(") ");
            }
            else
            {
              sb.append("count(distinct(").append(genInfopadColumnName("row_index"));
              sb.append(")) ");
            }
            select = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.FROM);
            sb.append(" ").append(genInfopadTableName(qsim));
            sb.append(" ");
            addReadpastHint(sb);
            sb.append(" ");
            from = sb.toString();

            return QSUtil.getQuery(select, from, where, orderBy);
        }

    /**
     * Runs the distinct-row count with no parameters and stores it as the row count; rows with
     * indexes 0, 0, 1 and 2 give 3. If no result row came back the count would stay -1.
     */
    private static void setDynamicInfopadRowSize(QSInfopadMeta qsim, Connection conn, QueryService qs)
        {
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int fetchSize = 1;
            int count = -1;
            String infopadRowSizeSql = genDynamicInfopadRowSizeQuery(qsim);
            try
            {
                pstmt = getPreparedStatement(conn, infopadRowSizeSql, null, fetchSize);
                rs = pstmt.executeQuery();
                if (rs.next())
                {
                    count = rs.getInt(1);
                }

	            qsim.setRows(count);
            }
            catch(java.sql.SQLException sqlex)
            {
                QSUtil.self().getLogger().info(infopadRowSizeSql);
                QSExceptionGenerator.generate("QS_Msg_1008", "QSInfopadDAO.getDynamicInfopadRowSize()", sqlex, new Object[0]);
            }
	        catch (QSException qsex)
	        {
	            throw qsex;
	        }
            finally
            {
                clean(rs, pstmt, null, null);
            }
        }

    /**
     * Reads every slot row for the infopad id; 100 is only the fetch size, and the loop has no row
     * limit, unlike the dimension read.
     */
    private static void initFromTable_Infopad_Slot(QSInfopadMeta qsim, Connection conn, QueryService qs)
        {
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int fetchSize = 100;
            int itr = 0;

            ArrayList pstmt_params = new ArrayList(1);
            pstmt_params.add(new Long(qsim.getInfopadId()));

            try
            {
                pstmt = getPreparedStatement(conn, infopadSlotSql, pstmt_params, fetchSize);
                rs = pstmt.executeQuery();
                while (rs.next())
                {
                    extractInfo_Infopad_Slot(qsim, rs);
                }
            }
            catch(java.sql.SQLException sqlex)
            {
                QSUtil.self().getLogger().info(infopadSlotSql);
                QSExceptionGenerator.generate("QS_Msg_1009", "QSInfopadDAO.initFromTable_Infopad_Slot()", sqlex, new Object[0]);
            }
	        catch (QSException qsex)
	        {
	            throw qsex;
	        }
            finally
            {
                clean(rs, pstmt, null, null);
            }
        }

    /**
     * Registers one slot with its index, column name and type code; the type code later selects
     * the conversion in getSlotValueObject.
     */
    private static void extractInfo_Infopad_Slot(QSInfopadMeta qsim, ResultSet rs)
        {
            try
            {
                int slotIndex = rs.getInt("SLOT_INDEX");
                String slotName = rs.getString("NAME");
                String slotType = rs.getString("TYPE");

                qsim.getCellMeta().addSlot(slotIndex, slotName, slotType);
            }
            catch(java.sql.SQLException sqlex)
            {
                QSExceptionGenerator.generate("QS_Msg_1009", "QSInfopadDAO:extractInfo_Infopad_Slot", sqlex, new Object[0]);
            }
        }

    /**
     * Reads every label row for the infopad id, with no row limit, and passes each to
     * extractInfo_Infopad_Label.
     */
    private static void initFromTable_Infopad_Label(QSInfopadMeta qsim, Connection conn, QueryService qs)
        {
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int fetchSize = 100;
            int itr = 0;

            ArrayList pstmt_params = new ArrayList(1);
            pstmt_params.add(new Long(qsim.getInfopadId()));

            try
            {
                pstmt = getPreparedStatement(conn, infopadLabelSql, pstmt_params, fetchSize);
                rs = pstmt.executeQuery();
                while (rs.next())
                {
                    extractInfo_Infopad_Label(qsim, rs);
                }
            }
            catch(java.sql.SQLException sqlex)
            {
                QSUtil.self().getLogger().info(infopadLabelSql);
                QSExceptionGenerator.generate("QS_Msg_1010", "QSInfopadDAO.initFromTable_Infopad_Label()", sqlex, new Object[0]);
            }
	        catch (QSException qsex)
	        {
	            throw qsex;
	        }
            finally
            {
                clean(rs, pstmt, null, null);
            }
        }

    /**
     * Label rows with dimension 0 name a row index and those with dimension 1 a column index; any
     * other dimension id is reported as QS_Msg_1011.
     */
    private static void extractInfo_Infopad_Label(QSInfopadMeta qsim, ResultSet rs)
        {
            try
            {
                int dim_id     = rs.getInt("DIMENSION_ID");
                int dim_index  = rs.getInt("DIMENSION_INDEX");
                String  label  = rs.getString("LABEL_VALUE");
                if (dim_id == 0)
                {
                    qsim.setRowLabel(dim_index, label);
                }
                else if (dim_id == 1)
                {
                    qsim.setColLabel(dim_index, label);
                }
                else
                {
                    QSExceptionGenerator.generate("QS_Msg_1011", "QSInfopadDAO:extractInfo_Infopad_Label", new Object[0]);
                }
            }
            catch(java.sql.SQLException sqlex)
            {
                QSExceptionGenerator.generate("QS_Msg_1010", "QSInfopadDAO:extractInfo_Infopad_Slot", sqlex, new Object[0]);
            }
        }

    /**
     * Builds both list statements, ordered by INFOPAD_ID. The user-defined one adds one
     * APPLICATION_NAME != 'x' test per entry of systemApplications, joined by AND. For entries A
     * and B the text AND APPLICATION_NAME != 'A' AND APPLICATION_NAME != 'B' loses its first four
     * characters to start at APPLICATION_NAME. The array must hold at least one entry for
     * substring(4) to succeed.
     */
    static void initQuery_Infopad_List()
        {
            String select = null;
            String from = null;
            String where = null;
            String orderBy = null;

            StringBuffer sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.SELECT);
            sb.append(" ").append("INFOPAD_ID");
            sb.append(", ").append("INFOPAD_NAME");
            sb.append(", ").append("APPLICATION_NAME");
            sb.append(", ").append("MODULE_NAME");
            select = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.FROM);
            sb.append(" ").append("INFOPAD");
            sb.append(" ");
            addReadpastHint(sb);
            sb.append(" ");
            from = sb.toString();

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.WHERE).append(" ");
            StringBuffer sbExclusions = new StringBuffer(220);
            for (int i = 0; i < QSInfopadConstants.systemApplications.length; i++)
            {
                sbExclusions.append("AND");
                sbExclusions.append(" ").append("APPLICATION_NAME");
                sbExclusions.append(" ").append("!=");
                sbExclusions.append(" '").append(QSInfopadConstants.systemApplications[i]);
                sbExclusions.append("' ");
            }
            where = sb.toString().concat(sbExclusions.substring(4));

            sb = new StringBuffer(220);
            sb.append(" ").append(QSConstants.ORDERBY);
            sb.append(" ").append("INFOPAD_ID");
            orderBy = sb.toString();

            infopadListUserDefinedSql = QSUtil.getQuery(select, from, where, orderBy);
            // The full list passes an empty WHERE part, so every INFOPAD row is returned.
            infopadListSql = QSUtil.getQuery(select, from, "", orderBy);
        }

    /**
     * Returns one QualifiedName of application, module and infopad name per INFOPAD row in id
     * order, from the user-defined statement when userDefined is true, otherwise from the full
     * list. Neither statement has placeholders, so the parameter list stays null.
     */
    static List getInfopadList(boolean userDefined, QueryService qs)
        {
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int fetchSize = 100;
            int itr = 0;
            QSInfopadFilter qsif = null;
            Connection conn = null;
            Vector v = null;
            ArrayList pstmt_params = null;
            try
            {
                conn = getConnection(qsif);
                if (userDefined)
                {
                    pstmt = getPreparedStatement(conn, infopadListUserDefinedSql, pstmt_params, fetchSize);
                }
                else
                {
                    pstmt = getPreparedStatement(conn, infopadListSql, pstmt_params, fetchSize);
                }
                rs = pstmt.executeQuery();

                String appName = null;
                String modName = null;
                String name    = null;
                QualifiedName qn = null;
                v = new Vector();

                // v is created only after the query succeeds, so it holds exactly the rows read on
                // this call.
                while (rs.next())
                {
                    appName = rs.getString("APPLICATION_NAME");
                    modName = rs.getString("MODULE_NAME");
                    name = rs.getString("INFOPAD_NAME");

                    qn = new QualifiedName(appName, modName, name);
                    v.add(qn);
                }
            }
            catch(java.sql.SQLException sqlex)
            {
                // Logs whichever of the two statements was actually executed before reporting the
                // failure.
                QSUtil.self().getLogger().info(userDefined ? infopadListUserDefinedSql : infopadListSql);
                QSExceptionGenerator.generate("QS_Msg_1007", "QSInfopadDAO.getInfopadList()", sqlex, new Object[0]);
            }
	        catch (QSException qsex)
	        {
	            throw qsex;
	        }
            finally
            {
                // The connection here belongs to this method and is closed together with the
                // statement and result set.
                clean(rs, pstmt, conn, null);
            }
            return v;
        }
  }
