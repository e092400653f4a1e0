/*
 * Reads the data slot values of one process instance over a single connection. getDataSlotList
 * first loads the slot templates for the template id. It then runs up to two single-row queries:
 * one on the caller's instance table keyed by instance id, one on the table named "BS_" plus the
 * template id, keyed by template id. getQuery builds each SELECT from template names, and
 * getValueList turns the first row into typed values via getValue. getRS merges both maps into
 * BSDataSlotData objects along with the combined SQL text.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSDataSlotData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSDataSlotRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSDataSlotTemplateData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSDataSlotTemplateRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSSVOFactory;
import com.pelvinor.sbm.util.DBService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BSDataSlotDAO extends QSDAOService {

	/*
	 * Implementation steps expected for this call 1. Check what kinds of
	 * datasots need to be fetched based on the datasotname 2. Get the
	 * datasloattemplates information for a ptid 3. Fetch both the local +
	 * global datasots 4. Wrap it in a ds RS and return
	 */
	public static BSDataSlotRS getDataSlotList(long ptid, long piid, String[] dsNames, String instTableName) {
		BSDataSlotRS bsdsrs = null;
		Connection conn = null;
		try {
			conn = getConnection();

			// Passing conn keeps the template lookup on this connection; null or empty dsNames
			// asks for every slot of the template.
			BSDataSlotTemplateRS templateRS = BSDataSlotTemplateDAO.getDataSlotTemplateList(ptid, dsNames, conn);
			String idsTableName = null;
			if (templateRS.hasIDS()) {
				idsTableName = instTableName;
			}
			String gdsTableName = null;
			if (templateRS.hasGDS()) {
				gdsTableName = "BS_" + ptid;
			}
			// One params list serves both queries: it holds the instance id first, then is cleared
			// and refilled with the template id before the global query.
			ArrayList<Object> pstmtParams = new ArrayList<Object>(1);

			// Get the instance data siuch data if present
			String instanceDSSql = null;
			HashMap<String, Object> instanceDSData = null;
			if (idsTableName != null) {
				pstmtParams.add(Long.valueOf(piid));
				List<BSDataSlotTemplateData> idsList = templateRS.getInstanceDSList();
				instanceDSSql = getQuery(piid, idsList, idsTableName, false);
				instanceDSData = getValueList(idsList, instanceDSSql, pstmtParams, templateRS, conn);
			}
			// Called even when no instance query was built, with instanceDSSql still null.
			QSUtil.printDebugSql(instanceDSSql, pstmtParams);

			// Get the global data
			String globalDSSql = null;
			HashMap<String, Object> globalDSData = null;
			if (gdsTableName != null) {
				pstmtParams.clear();
				pstmtParams.add(Long.valueOf(ptid));
				List<BSDataSlotTemplateData> gdsList = templateRS.getGlobalDSList();
				globalDSSql = getQuery(ptid, gdsList, gdsTableName, true);
				globalDSData = getValueList(gdsList, globalDSSql, pstmtParams, templateRS, conn);
			}
			QSUtil.printDebugSql(globalDSSql, pstmtParams);

			bsdsrs = getRS(piid, instanceDSData, globalDSData, templateRS, instanceDSSql, globalDSSql);
		} catch (QSException qsex) {
			throw qsex;
		} finally {
			// Only the connection is given to clean here; statements and result sets are cleaned
			// inside getValueList.
			clean(null, null, conn, null);
		}
		return bsdsrs;
	}

	/**
	 * Example: slots A and B on table T with global false give roughly " SELECT A, B FROM T WHERE
	 * PROCESS_INSTANCE_ID = ? ", with each name and the table passed through DBService.polish and
	 * the keywords taken from QSConstants.
	 */
	private static String getQuery(long id, List<BSDataSlotTemplateData> dsNames, String tableName, boolean global) {
		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append(QSConstants.SELECT);
		for (int i = 0; i < dsNames.size(); i++) {
			String dsName = dsNames.get(i).getName();
			sb.append(" ");
			DBService.polish(sb, dsName);
			if (i < dsNames.size() - 1) {
				sb.append(", ");
			}
		}
		sb.append(QSConstants.FROM);
		DBService.polish(sb, tableName);
		sb.append(QSConstants.WHERE);
		if (global) {
			sb.append("PROCESS_TEMPLATE_ID");
			sb.append(" = ? ");
		} else {
			sb.append("PROCESS_INSTANCE_ID");
			sb.append(" = ? ");
		}

		return sb.toString();

	}

	/**
	 * Only the first row is read; when no row matches, the map comes back empty and getRS then
	 * builds no slots from this side.
	 */
	private static HashMap<String, Object> getValueList(List<BSDataSlotTemplateData> dsNames, String sql, 
			List<Object> pstmtParams, BSDataSlotTemplateRS templateRS, Connection conn) {
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = getPreparedStatement(conn, sql, pstmtParams, 0);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				for (int i = 0; i < dsNames.size(); i++) {
					String dsName = dsNames.get(i).getName();
					// The type is looked up in the full template set by name; a missing template
					// or null type is reported as QS_Msg_031.
					BSDataSlotTemplateData bsdstData = templateRS.get(dsName);
					String dsType = null;
					if (bsdstData != null) {
						dsType = bsdstData.getType();
					}
					if (dsType == null) {
						// Throw an exception explaining the type of datasot is
						// invalid
						QSExceptionGenerator.generate("QS_Msg_031", "BSProcessInstanceDAO:getProcessInstance", dsType,
								dsName);
					}
					Object dsValue = getValue(rs, dsName, dsType);
					attributes.put(dsName, dsValue);
				}
			}
		} catch (SQLException sqlex) {
			QSUtil.self().getLogger().info(sql);
			// SQL failures log the query text and are reported as QS_Msg_004 through the
			// generator.
			QSExceptionGenerator.generate("QS_Msg_004", "BSDataSlotDAO.getBSDataSlot()", sqlex);
		} catch (QSException qsex) {
			throw qsex;
		} finally {
			clean(rs, pstmt, null, null);
		}
		return attributes;
	}

	/**
	 * Maps the template type name, ignoring case, to a JDBC getter, and unknown types fall back to
	 * a string; a null name, type or result set yields null.
	 */
	private static Object getValue(ResultSet rs, String dsName, String type) throws SQLException {
		Object retObj = null;
		if (dsName == null || type == null || rs == null) {
		} else {
			// Found an instance, need to fetch the data slot values
			if (type.equalsIgnoreCase("BOOLEAN")) {
				int bValue = rs.getInt(dsName);
				// Only 1 means true; 0, any other number and SQL NULL (which getInt reads as 0)
				// give FALSE.
				retObj = bValue == 1 ? Boolean.TRUE : Boolean.FALSE;
			} else if (type.equalsIgnoreCase("DOUBLE")) {
				// The JDBC numeric getters return 0 for SQL NULL, so a null DOUBLE or LONG slot
				// reads as 0.
				retObj = Double.valueOf(rs.getDouble(dsName));
			} else if (type.equalsIgnoreCase("LONG")) {
				retObj = Long.valueOf(rs.getLong(dsName));
			} else if (type.equalsIgnoreCase("DATETIME")) {
				retObj = rs.getTimestamp(dsName);
			} else if (type.equalsIgnoreCase("DECIMAL")) {
				retObj = rs.getBigDecimal(dsName);
			} else if (type.equalsIgnoreCase("XML")) {
				// XML slots are read as a long value, not as document text.
				retObj = Long.valueOf(rs.getLong(dsName));
			} else {
				retObj = rs.getString(dsName);
			}
		}
		return retObj;
	}

	private static BSDataSlotRS getRS(long piid, HashMap<String, Object> instanceDSData,
			HashMap<String, Object> globalDSData, BSDataSlotTemplateRS templateRS, String idsSql, String gdsSql) {
		String sql = null;
		StringBuilder sb = new StringBuilder(100);
		// A side whose query did not run appears as the text null, for example "GLOBAL: null |
		// INSTANCE: ...".
		sb.append("GLOBAL").append(": ").append(gdsSql);
		sb.append(" | ");
		sb.append("INSTANCE").append(": ").append(idsSql);
		sql = sb.toString();

		HashMap<String, Object> allDSData = new HashMap<String, Object>();
		if (instanceDSData != null) {
			allDSData.putAll(instanceDSData);
		}
		// Global values are merged after instance values, so for a name present in both maps the
		// global value wins.
		if (globalDSData != null) {
			allDSData.putAll(globalDSData);
		}

		ArrayList<BSDataSlotData> bsDataList = new ArrayList<BSDataSlotData>();
		Iterator<String> keyIttr = allDSData.keySet().iterator();
		// Counts by size while advancing the iterator once per pass; the map is not changed inside
		// the loop, so the two stay in step.
		for (int i = 0; i < allDSData.size(); i++) {
			HashMap<String, Object> attributes = new HashMap<String, Object>(4);

			String dsName = keyIttr.next();
			BSDataSlotTemplateData bsdstd = templateRS.get(dsName);
			Object dsValue = allDSData.get(dsName);

			attributes.put("DATASLOTVALUE", dsValue);
			// Every slot, global ones included, is stamped with the requested instance id.
			attributes.put("PROCESSINSTANCEID", Long.valueOf(piid));
			attributes.put("DS_META_DATA", bsdstd);

			BSDataSlotData bsdsd = BSSVOFactory.getDataSlot(attributes);
			bsDataList.add(bsdsd);
		}
        
		HashMap<String, Object> attributes = new HashMap<String, Object>(4);
		attributes.put("SVO", bsDataList);
		attributes.put("SQL", sql);
		return BSSVOFactory.getDataSlotRS(attributes);
	}

}
