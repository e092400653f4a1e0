/*
 * Builds SQL text for query-service filters. getQuery appends into one StringBuffer in a fixed
 * order: select, from, an optional where clause, order by, then a final SBMDatabase adjustment.
 * Each append step writes the caller's default text first and adds filter-driven parts only when a
 * filter is given. The from step may join per-template data tables, whose ids come from
 * getProcessTemplateIDs. That method resolves the filter's process name to template ids and
 * reports query-service messages when none match.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSProcessTemplateDAO;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryManager {
	public static final String ALL = "ALL";

	public static final String PI_ACTIVATED = "PI_ACTIVATED";

	public static final String PI_COMPLETED = "PI_COMPLETED";

	public static final String PI_REMOVED = "PI_REMOVED";

	public static final String PI_SUSPENDED = "PI_SUSPENDED";

	public static final String P_INSTALLED = "P_INSTALLED";

	public static final String P_SUSPENDED = "P_SUSPENDED";

	public static final String W_ACTIVATED = "W_ACTIVATED";

	public static final String W_COMPLETED = "W_COMPLETED";

	public static final String W_TERMINATED = "W_TERMINATED";

	public static final String W_SUSPENDED = "W_SUSPENDED";

	public static final String W_SKIPPED = "W_SKIPPED";

	public static final String I_CREATED = "I_CREATED";

	public static final String I_ASSIGNED = "I_ASSIGNED";

	public static final String I_AVAILABLE = "I_AVAILABLE";

	public static final String I_COMPLETED = "I_COMPLETED";

	public static final String I_TERMINATED = "I_TERMINATED";

	public static final String I_REMOVED = "I_REMOVED";

	public static final String I_SUSPENDED = "I_SUSPENDED";

	public static final String I_SKIPPED = "I_SKIPPED";

	/**
	 * The where clause is appended as given, with no separator or keyword, so callers must supply
	 * its leading space and keyword. Example: from " FROM T" followed by whereClause " WHERE A=1"
	 * yields "... FROM T WHERE A=1".
	 */
	public static String getQuery(QSFilter fil, String select, String from, String orderBy, String whereClause,
			long[] ptid, Connection conn) {
		StringBuffer sb = new StringBuffer(150);
		appendSelect(sb, fil, select);
		appendFrom(sb, fil, from, ptid, conn);

		if (whereClause != null) {
			sb.append(whereClause);
		}

		appendOrderBy(sb, fil, orderBy);

		// Runs last so it works on the complete text, order by included.
		SBMDatabase.addReadPastHintOpenEdge(sb);

		return sb.toString();
	}

	/**
	 * The default select text is always written; with a non-null filter, the filter's column list
	 * is then passed to QSUtil to extend it.
	 */
	public static void appendSelect(StringBuffer sb, QSFilter fil, String defaultSelect) {
		sb.append(defaultSelect);

		if (fil == null)
			return;

		List clmn = fil.getColumn();
		QSUtil.appendSelectString(sb, clmn);
	}

	public static void appendFrom(StringBuffer sb, QSFilter fil, String from, long[] ptid, Connection conn) {
		sb.append(from);
		if (fil == null) {
			return;
		}
		// Nothing is added unless the filter reports hasGDS or hasIDS; the BizStore and BizLogic
		// branches differ only in who names the tables.
		if ((fil.hasGDS()) || (fil.hasIDS()))
			if (fil.isBizStoreFilter()) {
				// With no template ids the from text stays as given; only the first id is used
				// below, and the GDS table is appended before the IDS table.
				if ((ptid == null) || (ptid.length <= 0)) {
					return;
				}
				if (fil.hasGDS())
					appendBSDSTableNames(sb, ptid[0], conn, false);
				if (fil.hasIDS())
					appendBSDSTableNames(sb, ptid[0], conn, true);
			} else if (fil.isBizLogicFilter())
				QSUtil.appendFromString(sb, ptid[0], fil.hasGDS(), fil.hasIDS());
	}

	/**
	 * Appends ", <table> <alias>" for the template's data table, using alias BSIDS for instance
	 * data and BSGDS for global data. Example: ptid 7 with an INSTANCEDATATABLENAME entry "DS7"
	 * adds " , DS7 BSIDS". An id of -1 adds nothing; a missing map entry leaves only the leading
	 * space.
	 */
	private static void appendBSDSTableNames(StringBuffer sb, long ptid, Connection conn, boolean isIDS) {
		if (ptid == -1L)
			return;

		sb.append(" ");

		HashMap hash = BSProcessTemplateDAO.getDSTableNames(ptid, conn);
		String tableName = null;
		if (isIDS) {
			BLConstants.single();
			tableName = (String) hash.get("INSTANCEDATATABLENAME");
			if (tableName != null) {
				sb.append(", ").append(tableName);
				sb.append(" ").append("BSIDS");
			}
		} else {
			BLConstants.single();
			tableName = (String) hash.get("GLOBALDATATABLENAME");
			if (tableName != null) {
				sb.append(", ").append(tableName);
				sb.append(" ").append("BSGDS");
			}
		}
	}

	public static void appendOrderBy(StringBuffer sb, QSFilter fil, String orderBy) {
		String order = null;
		if (fil != null) {
			order = fil.getOrderBy();
		}
		// The caller's default and the filter's order (null without a filter) are both handed to
		// QSUtil, which writes the result into sb.
		QSUtil.getOrderByString(sb, orderBy, order);
	}

	/**
	 * Returns null for a null filter and returns a null or blank condition unchanged; otherwise it
	 * wraps the condition in QSConstants brackets, so "A=1" becomes OPENBRAC + "A=1" + CLOSEBRAC.
	 */
	public static String getCondition(QSFilter fil) {
		if (fil == null) {
			return null;
		}
		fil.getColumn();

		String condition = fil.getCondition();
		if ((condition != null) && (condition.trim().length() != 0)) {
			condition = QSConstants.OPENBRAC + condition + QSConstants.CLOSEBRAC;
		}

		return condition;
	}

	public static long[] getProcessTemplateIDs(QSFilter fil) {
		if (fil == null)
			return null;
		// Opens the connection QSDAOService provides for this filter.
		return getProcessTemplateIDs(fil, QSDAOService.getConnection(fil));
	}

	public static long[] getProcessTemplateIDs(QSFilter fil, Connection conn) {
		if (fil == null)
			return null;
		// Preset filter ids win only when the search-all flag is also set; otherwise ids are
		// looked up by name.
		if ((fil.getFilterPtids() != null) && (fil.getFilterPtids().length > 0) && (fil.isSearchAllProcessTemplate()))
			return fil.getFilterPtids();
		String processName = fil.getProcessName();

		// An invalid name yields null with no message.
		if (!QSUtil.isValidProperty(processName)) {
			return null;
		}
		ArrayList ptidList = null;
		// Template-name lookup takes precedence over app-name lookup, and app-name lookup honours
		// the active-version-only flag.
		if ((fil.isTemplateName())) {
			ptidList = BSProcessTemplateDAO.getProcessTemplateByName(processName, conn);
		} else if ((fil.isAppName())) {
			if (fil.isActiveVersionOnly())
				ptidList = BSProcessTemplateDAO.getProcessTemplate(processName, true, conn);
			else {
				ptidList = BSProcessTemplateDAO.getProcessTemplate(processName, false, conn);
			}
		}

		// When nothing matched, the all-versions-suspended case (app name, active only) is checked
		// first with QS_Msg_1017, then a message chosen by lookup kind.
		if ((ptidList == null) || (ptidList.isEmpty())) {
			if ((fil.isAppName()) && (fil.isActiveVersionOnly())
					&& (BSProcessTemplateDAO.isAllPTVersionsSuspended(processName))) {
				QSExceptionGenerator.generate("QS_Msg_1017", "QueryManager.getProcessTemplateIDs(fil, conn)",
						processName);
			}
			if (fil.isTemplateName())
				QSExceptionGenerator.generate("QS_Msg_019", "QueryManager.getProcessTemplateIDs(fil, conn)", processName);
			else if (fil.isAppName())
				QSExceptionGenerator.generate("QS_Msg_032", "QueryManager.getProcessTemplateIDs(fil, conn)", processName);
		}

		return QSUtil.convertToLongArray(ptidList);
	}
}
