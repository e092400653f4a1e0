/*
 * Loads the data slot template rows for one process template, optionally narrowed to given slot
 * names, and splits them into instance and global lists. The SQL pieces are static strings built
 * once by init, which the static initializer calls. initColumnValues must run before
 * initSQLStatements, since the latter reads the column names by index. getDataSlotTemplateList
 * uses the prebuilt ptIDSql or a name-filtered query from getQuery, runs it on the caller's
 * connection or its own, and maps each row through getTemplateData. clean() empties the strings
 * and resets the flag, so init must run again before another query.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSDataSlotTemplateData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSDataSlotTemplateRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSSVOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class BSDataSlotTemplateDAO extends QSDAOService {
	private static String columns[];
	private static String select;
	private static String from;
	private static String join;
	private static String ptIDWhere;
	private static String ptIDWithDSNamesWhere;
	private static String defaultOrderBy;
	private static String ptIDSql;
	/**
	 * Stops init from rebuilding the strings; only clean() sets it back to false.
	 */
	private static boolean initialized = false;

	static {
		init();
	}

	/**
	 * Synchronized so that concurrent callers cannot build the strings twice; a later caller
	 * returns early.
	 */
	static synchronized void init() {
		if (initialized) {
			return;
		}
		initColumnValues();
		initSQLStatements();
		initialized = true;
	}

	public static BSDataSlotTemplateRS getDataSlotTemplateList(long ptid, String[] dsNames) {
		return getDataSlotTemplateList(ptid, dsNames, null);
	}

	/**
	 * A non-null connection is used as is, and connPassed records that for the clean call in
	 * finally; otherwise a connection is obtained here.
	 */
	static BSDataSlotTemplateRS getDataSlotTemplateList(long ptid, String[] dsNames, Connection connection) {
		BSDataSlotTemplateRS bsdstrs = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;
		boolean connPassed = false;
		try {
			if (connection != null) {
				conn = connection;
				connPassed = true;
			} else {
				conn = getConnection();
			}
			String sql = null;
			ArrayList<Object> pstmtParams = new ArrayList<Object>(1);
			// The prebuilt query binds only the template id, so an empty name array returns all
			// slots of the template.
			if (dsNames == null || dsNames.length == 0) {
				pstmtParams.add(Long.valueOf(ptid));
				sql = ptIDSql;
			} else {
				sql = getQuery(ptid, dsNames, pstmtParams);
			}

			QSUtil.printDebugSql(sql, pstmtParams);
			pstmt = getPreparedStatement(conn, sql, pstmtParams, 0);
			rs = pstmt.executeQuery();

			ArrayList<BSDataSlotTemplateData> idsList = new ArrayList<BSDataSlotTemplateData>();
			ArrayList<BSDataSlotTemplateData> gdsList = new ArrayList<BSDataSlotTemplateData>();
			// Rows come ordered by slot name and are sorted into global or instance lists by the
			// flag getTemplateData derived.
			while (rs.next()) {
				BSDataSlotTemplateData bsdstd = getTemplateData(rs);
				if (bsdstd.isGlobal()) {
					gdsList.add(bsdstd);
				} else {
					idsList.add(bsdstd);
				}
			}

			// The combined list holds the instance templates first, then the global ones, each
			// keeping name order.
			ArrayList<BSDataSlotTemplateData> allDSList = new ArrayList<BSDataSlotTemplateData>(idsList);
			allDSList.addAll(gdsList);
			HashMap<String, Object> attributes = new HashMap<String, Object>(2);
			attributes.put("SVO", allDSList);
			attributes.put("SQL", sql);
			bsdstrs = BSSVOFactory.getDataSlotTemplateRS(idsList, gdsList, attributes);
		} catch (QSException qsex) {
			throw qsex;
		} catch (SQLException ex) {
			QSExceptionGenerator.generate("QS_Msg_004", "BSDataSlotTemplateDAO.getDataSlotTemplateRS(ptid, dsNames)",
					ex);
		} finally {
			clean(rs, pstmt, conn, connPassed);
		}
		return bsdstrs;
	}

	/**
	 * Example: ptid 5 with names X and Y binds 5, X, Y and builds "WHERE BSPDI.PROCESS_TEMPLATE_ID
	 * = ? AND BSPDI.DATASLOT_NAME IN( ? ,  ? ) AND" plus the join, before QSUtil.getQuery adds
	 * select, from and order by.
	 */
	private static String getQuery(long ptid, String[] dsNames, ArrayList<Object> pstmtParams) {
		pstmtParams.add(Long.valueOf(ptid));
		StringBuilder sb = new StringBuilder(125);
		sb.append(ptIDWithDSNamesWhere);
		sb.append(QSConstants.AND);
		sb.append("BSPDI").append(".").append(columns[2]);
		sb.append(" IN( ");
		for (int i = 0; i < dsNames.length; i++) {
			sb.append(" ? ");
			if (i < dsNames.length - 1) {
				sb.append(", ");
			}
			pstmtParams.add(dsNames[i]);
		}
		sb.append(" ) ").append(QSConstants.AND);
		sb.append(join);
		return QSUtil.getQuery(select, from, sb.toString(), defaultOrderBy);
	}

	private static BSDataSlotTemplateData getTemplateData(ResultSet rs) {
		BSDataSlotTemplateData bsdstData = null;
		try {
			HashMap<String, Object> attrsList = new HashMap<String, Object>();

			attrsList.put("PROCESSTEMPLATEID",
					Long.valueOf(rs.getLong("PROCESS_TEMPLATE_ID")));
			attrsList.put("PROCESSTEMPLATENAME",
					rs.getString("PROCESS_TEMPLATE_NAME"));

			attrsList.put("DATASLOTNAME", rs.getString("DATASLOT_NAME"));
			attrsList.put("DATASLOTTYPE", rs.getString("BIZLOGIC_DATASLOT_TYPE"));
			attrsList.put("DATASLOTSIZE", Integer.valueOf(rs.getInt("DATASLOT_SIZE")));
			attrsList.put("DATASLOTSCALE", Integer.valueOf(rs.getInt("SCALE")));
			String global = rs.getString("GLOBAL_FLAG");
			Boolean isGlobal = null;
			// Only "t" in either case marks a slot global; null, "f" or any other value gives
			// FALSE.
			if (global != null && "t".equalsIgnoreCase(global)) {
				isGlobal = Boolean.TRUE;
			} else {
				isGlobal = Boolean.FALSE;
			}
			attrsList.put("IS_GLOBAL", isGlobal);
			bsdstData = BSSVOFactory.getDataSlotTemplate(attrsList);
		} catch (SQLException sqlex) {
			// A read failure is reported as QS_Msg_012, and on that path bsdstData stays null.
			QSExceptionGenerator.generate("QS_Msg_012", "BSDataSlotDAO:getDataSlotTemplate", sqlex);
		}
		return bsdstData;
	}

	private static synchronized void initColumnValues() {
		// Order matters: index 0 is the join and filter key, and index 2 is the slot name used for
		// IN and ORDER BY; initSQLStatements reads them by position.
		String[] ss = { "PROCESS_TEMPLATE_ID",
				"PROCESS_TEMPLATE_NAME",
				"DATASLOT_NAME",
				"BIZLOGIC_DATASLOT_TYPE",
				"DATASLOT_SIZE",
				"SCALE",
				"GLOBAL_FLAG" };
		columns = ss;
	}

	private static synchronized void initSQLStatements() {
		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.SELECT);
		sb.append(" ").append("BSPDI").append(".").append(columns[0]);
		sb.append(", ").append("BSPT").append(".").append(columns[1]);
		sb.append(", ").append("BSPDI").append(".").append(columns[2]);
		sb.append(", ").append("BSPDI").append(".").append(columns[3]);
		sb.append(", ").append("BSPDI").append(".").append(columns[4]);
		sb.append(", ").append("BSPDI").append(".").append(columns[5]);
		sb.append(", ").append("BSPDI").append(".").append(columns[6]);

		select = sb.toString();

		sb = new StringBuffer(30);
		sb.append(QSConstants.FROM);
		sb.append(QSConstants.PROCESSDATAINFO).append(" ");
		sb.append("BSPDI");
		// The hint goes after each table alias, so it applies per table.
		addReadpastHint(sb);
		sb.append(" ,");
		sb.append(QSConstants.PROCESSTEMPLATE).append(" ");
		sb.append("BSPT").append(" ");
		addReadpastHint(sb);
		from = sb.toString();

		sb = new StringBuffer(40);
		sb.append(QSConstants.ORDERBY);
		sb.append("BSPDI").append(".");
		sb.append(columns[2]).append(" ");
		defaultOrderBy = sb.toString();

		sb = new StringBuffer(25);
		sb.append("  ").append("BSPDI").append(".").append(columns[0]);
		sb.append(" = ").append("BSPT").append(".").append(columns[0]);
		join = sb.toString();

		sb = new StringBuffer(50);
		sb.append(" ").append(QSConstants.WHERE);
		sb.append("BSPDI").append(".").append(columns[0]);
		sb.append(" = ? ").append(QSConstants.AND);
		sb.append(join);
		// ptIDWhere already carries the join, while ptIDWithDSNamesWhere below omits it because
		// getQuery appends the join after the IN list.
		ptIDWhere = sb.toString();

		sb = new StringBuffer(50);
		sb.append(" ").append(QSConstants.WHERE);
		sb.append("BSPDI").append(".").append(columns[0]);
		sb.append(" = ? ");
		ptIDWithDSNamesWhere = sb.toString();

		// The whole-template query is assembled once here and reused by every call that gives no
		// names.
		ptIDSql = QSUtil.getQuery(select, from, ptIDWhere, defaultOrderBy);
	}

	/**
	 * After this, getQuery and ptIDSql see nulls until init() runs again.
	 */
	static synchronized void clean() {
		if (!initialized) {
			return;
		}
		columns = null;
		select = null;
		from = null;
		join = null;
		ptIDWhere = null;
		ptIDWithDSNamesWhere = null;
		defaultOrderBy = null;
		ptIDSql = null;
		initialized = false;
	}
}
