/*
 * Builds and runs the SQL that lists collaborative work items, joining each work item row with its
 * step, process instance and process template rows. The static initializer composes the SQL
 * fragments at class load. Each public list method picks a primary condition and calls getList,
 * which asks getSQL for a statement plus a parameter list whose order matches its placeholders.
 * getList turns each row into an attribute map and then, on the same connection, loads the data
 * slots of each item's step before handing the maps to QSSVOFactory. Collaborator queries may add
 * a UNION ALL branch over the available-item table.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.server.svo.CWorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.QSSVOFactory;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class QSCWorkItemDAO extends QSDAOService
{
	/**
	 * Selects which WHERE fragment getSQL starts from. BY_COLLABORATOR also turns on the
	 * available-item union in getSQL and the collaborator overwrite in getList.
	 */
	private static final int BY_COLLABORATOR = 1, BY_CREATOR = 2, BY_PARENT_WI = 3, BY_PI = 4, BY_CSTEP_ID = 5, BY_CSTEP_NAME = 6;

	/**
	 * The order of these four column arrays sets the select list. Their combined length, 19 + 3 +
	 * 1 + 2 = 25 columns, becomes defaultColCount, so adding or removing a column here moves where
	 * the filter's additional columns are read from.
	 */
	private static String[] cWorkItemCols = new String[]
	{
			BLConstants.single().CWORKITEM_ID,
			BLConstants.single().CSTEP_ID,
			BLConstants.single().PARENT_WORKITEM_ID,
			DBConstants.single().col.PROCESS_INSTANCE_ID,
			DBConstants.single().col.PROCESS_TEMPLATE_ID,
			BLConstants.single().PRIORITY,
			BLConstants.single().STARTTIME,
			BLConstants.single().DURATION,
			BLConstants.single().DUEDATE,
			BLConstants.single().STATUS,
			BLConstants.single().PREVIOUSSTATUS,
			BLConstants.single().ESCALATION_TYPE,
			BLConstants.single().ESCALATION_ID,
			BLConstants.single().LAST_MODIFIED_TIME,
			BLConstants.single().CWORKITEM_NAME,
			BLConstants.single().COLLABORATOR,
			BLConstants.single().CREATOR,
			BLConstants.single().INSTRUCTION,
			BLConstants.single().RESPONSE
	};

	private static String[] cStepCols = new String[]
	{
			BLConstants.single().DATASLOT_ACCESS,
			BLConstants.single().ACTIVATE_AFTER,
			BLConstants.single().CSTEP_NAME
	};

	private static String[] piCols = new String[]
	{ DBConstants.single().col.PROCESS_INSTANCE_NAME };

	private static String[] ptCols = new String[]
	{ DBConstants.single().col.PROCESS_TEMPLATE_NAME, DBConstants.single().col.DISPLAY_NAME };

	/**
	 * Passed to populateAdditionalCol as the count of default columns in each row, ahead of any
	 * columns the filter adds.
	 */
	private static int defaultColCount = cWorkItemCols.length + cStepCols.length + piCols.length + ptCols.length;

	/**
	 * Fragments built by init. The conditions named after a single key start with WHERE and so
	 * must come straight after a FROM clause. The join and status fragments start with AND and can
	 * only follow one of them.
	 */
	private static String getCStepNames = null, fromForAvailCWIList = null,
			collaboratorCondition = null, availableForCondition = null, creatorCondition = null, parentWICondition = null,
			piCondition = null, cStepIdCondition = null, cStepNameCondition = null, availableStatusCondition = null,
			joinConditionForAvailCWIList = null, loadCWorkItemDSList = null;

	// read by the engine's CWorkItemDAO
	public static String selectForCWIList = null, fromForCWIList = null, joinConditionForCWIList = null;

	private static boolean initialized = false;

	/**
	 * Runs init when the class loads, so every fragment is set before any list method reads it.
	 */
	static
	{
		init();
	}

	/**
	 * Synchronized so two threads running it at once cannot interleave appends to the shared
	 * static fields.
	 */
	static synchronized void init()
	{
		if (initialized)
			return;

		StringBuffer sb = new StringBuffer(150);
		sb.append(QSConstants.SELECT);
		String sep = ", ";

		// Each column is qualified with its table's alias. These aliases must match the ones given
		// to composeFromStatement below.
		appendColumnList(sb, cWorkItemCols, QSConstants.BLCWI);
		sb.append(sep);

		appendColumnList(sb, cStepCols, QSConstants.BLCSTP);
		sb.append(sep);

		appendColumnList(sb, piCols, QSConstants.BLPI);
		sb.append(sep);

		appendColumnList(sb, ptCols, QSConstants.BLPT);
		selectForCWIList = sb.toString();

		// Lists the four tables without joining them. joinConditionForCWIList supplies the join,
		// and without it the query would return every combination of rows.
		fromForCWIList = composeFromStatement(new String[]
		{ QSConstants.BIZLOGIC_CWORKITEM, QSConstants.BIZLOGIC_CSTEP, QSConstants.BIZLOGIC_PROCESSINSTANCE,
				QSConstants.BIZLOGIC_PROCESSTEMPLATE }, new String[]
		{ QSConstants.BLCWI, QSConstants.BLCSTP, QSConstants.BLPI, QSConstants.BLPT });

		// Same tables plus the available-item table under its own alias. That table is tied to
		// work items by CWORKITEM_ID in joinConditionForAvailCWIList.
		fromForAvailCWIList = composeFromStatement(new String[]
		{ QSConstants.BIZLOGIC_CWORKITEM, QSConstants.BIZLOGIC_AVAILABLE_CWORKITEM, QSConstants.BIZLOGIC_CSTEP,
				QSConstants.BIZLOGIC_PROCESSINSTANCE, QSConstants.BIZLOGIC_PROCESSTEMPLATE }, new String[]
		{ QSConstants.BLCWI, QSConstants.BLACWI, QSConstants.BLCSTP, QSConstants.BLPI, QSConstants.BLPT });

		// Three AND clauses that tie the work item to its step, its process instance and its
		// process template.
		joinConditionForCWIList = composeSQL("%s %s.%s = %s.%s %s %s.%s = %s.%s %s %s.%s = %s.%s", new Object[]
		{
				QSConstants.AND,
				QSConstants.BLCWI,
				BLConstants.single().CSTEP_ID,
				QSConstants.BLCSTP,
				BLConstants.single().CSTEP_ID,
				QSConstants.AND,
				QSConstants.BLCWI,
				DBConstants.single().col.PROCESS_INSTANCE_ID,
				QSConstants.BLPI,
				DBConstants.single().col.PROCESS_INSTANCE_ID,
				QSConstants.AND,
				QSConstants.BLCWI,
				DBConstants.single().col.PROCESS_TEMPLATE_ID,
				QSConstants.BLPT,
				DBConstants.single().col.PROCESS_TEMPLATE_ID
		});

		joinConditionForAvailCWIList = composeSQL("%s %s.%s = %s.%s", new Object[]
		{ QSConstants.AND, QSConstants.BLCWI, BLConstants.single().CWORKITEM_ID, QSConstants.BLACWI, BLConstants.single().CWORKITEM_ID });

		// Each of these conditions ends with one placeholder, so the caller must add exactly one
		// parameter to pstmtParams for it.
		collaboratorCondition = composeSQL("%s %s.%s = ? ", new Object[]
		{ QSConstants.WHERE, QSConstants.BLCWI, BLConstants.single().COLLABORATOR });

		// Matches the available-item table's AVAILABLEFOR column, not the work item's
		// collaborator. It is used only in the union branch.
		availableForCondition = composeSQL("%s %s.%s = ? ", new Object[]
		{ QSConstants.WHERE, QSConstants.BLACWI, BLConstants.single().AVAILABLEFOR });

		creatorCondition = composeSQL("%s %s.%s = ? ", new Object[]
		{ QSConstants.WHERE, QSConstants.BLCWI, BLConstants.single().CREATOR });

		parentWICondition = composeSQL("%s %s.%s = ? ", new Object[]
		{ QSConstants.WHERE, QSConstants.BLCWI, BLConstants.single().PARENT_WORKITEM_ID });

		piCondition = composeSQL("%s %s.%s = ? ", new Object[]
		{ QSConstants.WHERE, QSConstants.BLCWI, DBConstants.single().col.PROCESS_INSTANCE_ID });

		cStepIdCondition = composeSQL("%s %s.%s = ? ", new Object[]
		{ QSConstants.WHERE, QSConstants.BLCWI, BLConstants.single().CSTEP_ID });

		// Filters on the step table's name, so it relies on the step join that
		// joinConditionForCWIList adds later.
		cStepNameCondition = composeSQL("%s %s.%s = ? ", new Object[]
		{ QSConstants.WHERE, QSConstants.BLCSTP, BLConstants.single().CSTEP_NAME });

		// 69 is the status code of an available collaborative work item
		availableStatusCondition = composeSQL("%s %s.%s = %d ", new Object[]
		{ QSConstants.AND, QSConstants.BLCWI, BLConstants.single().STATUS, 69 });

		// Returns data slot name and access in that order. getDataSlots reads them by position 1
		// and 2 and binds the step ID as its single parameter.
		loadCWorkItemDSList = composeSelectStatement(new String[]
		{ DBConstants.single().col.DATASLOT_NAME, BLConstants.single().DATASLOT_ACCESS }, QSConstants.BIZLOGIC_CSTEP_DS, BLConstants.single().CSTEP_ID);

		// Step names looked up by the parent work item, bound as parameter 1 in getCStepNames.
		getCStepNames = composeSelectStatement(new String[]
		{ BLConstants.single().CSTEP_NAME }, QSConstants.BIZLOGIC_CSTEP, BLConstants.single().PARENT_WORKITEM_ID);
	}

	/**
	 * Uses the querying user from qs as the collaborator. Passing no status means no status filter
	 * in the first branch, and it also adds the available-item branch.
	 */
	public static CWorkItemList getListByCollaborator(CWorkItemFilter filter, QueryService qs, int... status)
	{
		return getList(filter, qs, BY_COLLABORATOR, qs.getUser(), status);
	}

	/**
	 * Uses the querying user from qs as the creator.
	 */
	public static CWorkItemList getListByCreator(CWorkItemFilter filter, QueryService qs, int... status)
	{
		return getList(filter, qs, BY_CREATOR, qs.getUser(), status);
	}

	public static CWorkItemList getListByParentWI(long parentWIID, CWorkItemFilter filter, QueryService qs, int... status)
	{
		return getList(filter, qs, BY_PARENT_WI, parentWIID, status);
	}

	public static CWorkItemList getListByProcessInstance(long piid, CWorkItemFilter filter, QueryService qs, int... status)
	{
		return getList(filter, qs, BY_PI, piid, status);
	}

	/**
	 * Takes a QSCWorkItemFilter rather than a CWorkItemFilter. The string overload below matches
	 * on step name through the step join instead of on the ID.
	 */
	public static CWorkItemList getListByCStep(long cStepID, QSCWorkItemFilter filter, QueryService qs, int... status)
	{
		return getList(filter, qs, BY_CSTEP_ID, cStepID, status);
	}

	public static CWorkItemList getListByCStep(String cStepName, QSCWorkItemFilter filter, QueryService qs, int... status)
	{
		return getList(filter, qs, BY_CSTEP_NAME, cStepName, status);
	}

	/**
	 * Runs the composed query, builds one map per row with keys DEFAULT_ATTRIBS and optionally
	 * ADDITIONAL_ATTRIBS, adds step data slots, and wraps the result for the session.
	 */
	private static CWorkItemList getList(
			CWorkItemFilter filter,
			QueryService qs,
			int primaryCondType,
			Object primaryCondParam,
			int... status)
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		// Filled by getSQL in the same order the placeholders appear in the SQL text, then bound
		// by getPreparedStatement.
		List<Object> pstmtParams = new ArrayList<Object>();
		String sql = null;

		List<Map> cwiList = new Vector<Map>();

		try
		{
			conn = getConnection(filter);
			sql = getSQL(filter, qs, conn, pstmtParams, primaryCondType, primaryCondParam, status);

			// Also used below as a row cap. A fetch size of 10 stops after 10 rows, while 0 is
			// decremented to -1 and never reaches zero, so every row is read.
			int fetchSize = QSUtil.getFetchSize(filter);
			pstmt = getPreparedStatement(conn, sql, pstmtParams, fetchSize);
			rs = pstmt.executeQuery();

			int additionalColCount = QSUtil.getAdditionalColumnCount(filter);

			Map<String, Object> additionalAttrs = null;
			Map<String, Object> defaultAttrs = null;

			while (rs.next())
			{
				Map<String,Map> allAttrs = new HashMap<String,Map>();
				defaultAttrs = getAttributes(conn, rs);
				// Rows from the available-item branch matched on AVAILABLEFOR, not on the
				// collaborator, so every row is stamped with the querying user as its
				// collaborator.
				if (primaryCondType == BY_COLLABORATOR)
					defaultAttrs.put(BLConstants.single().COLLABORATOR,primaryCondParam);
				
				allAttrs.put("DEFAULT_ATTRIBS", defaultAttrs);
				if (additionalColCount > 0)
				{
					// Extra columns follow the 25 default ones in each row, which is why
					// defaultColCount is passed as the start.
					additionalAttrs = populateAdditionalCol(rs, defaultColCount, additionalColCount);
					allAttrs.put("ADDITIONAL_ATTRIBS", additionalAttrs);
				}
	            
					cwiList.add(allAttrs);

				if (--fetchSize == 0)
					break;
			}

			// Closes the main result set and statement but keeps the connection open, because the
			// data slot loop below runs one more query per item on it.
			clean(rs, pstmt, null);
			Map<String, Integer> dataslots = null;
			for (int ix=0; ix<cwiList.size(); ix++)
			{
				Map<String,Map> allAttrs = cwiList.get(ix);
				defaultAttrs = allAttrs.get("DEFAULT_ATTRIBS");
				// Issues one query per item whose step has data slot access set. A list of 100
				// such items makes 100 extra round trips.
				dataslots = getDataSlots(defaultAttrs, conn);
				// An item with no data slots gets no DATASLOTNAMELIST key at all, rather than an
				// empty map.
				if (!dataslots.isEmpty())
				{
					defaultAttrs.put(BLConstants.single().DATASLOTNAMELIST, dataslots);
					allAttrs.put("DEFAULT_ATTRIBS", defaultAttrs);
				}

				cwiList.set(ix, allAttrs);
			}

		} catch (QSException qsex)
		{
			throw qsex;
		} catch (Throwable th)
		{
			// Any failure other than a QSException goes to the generator under message key
			// QS_Msg_003, tagged with this method.
			QSExceptionGenerator.generate("QS_Msg_003", "QSCWorkItemDAO:getList", th, new Object[0]);
		} finally
		{
			// Closes the connection on both success and failure. The result set and statement may
			// already have been closed at the end of the try block.
			clean(rs, pstmt, conn);
		}

		return QSSVOFactory.getCWorkItemList(qs.getSession(), cwiList);
	}

	/**
	 * The map must come from getAttributes, because this method unboxes DATASLOT_ACCESS as an
	 * Integer and CSTEP_ID as a Long. A missing key would fail on unboxing.
	 */
	public static Map<String, Integer> getDataSlots(Map cwiAttributes, Connection conn) throws SQLException
	{
		int dsAccess = (Integer) cwiAttributes.get(BLConstants.single().DATASLOT_ACCESS);
		// An access value of -1 skips the query and yields an empty map.
		if (dsAccess != -1)
		{
			long cStepID = (Long) cwiAttributes.get(BLConstants.single().CSTEP_ID);
			return QSCWorkItemDAO.getDataSlots(cStepID, conn);
		} else
		{
			return new HashMap<String, Integer>();
		}

	}

	/**
	 * Maps each data slot name of the step to its access value. If a name appears twice, the later
	 * row's value wins.
	 */
	private static Map<String, Integer> getDataSlots(long cStepID, Connection conn) throws SQLException
	{
		PreparedStatement pstmtLoadCWIDS = null;
		ResultSet rsForDS = null;

		try
		{
			pstmtLoadCWIDS = conn.prepareStatement(loadCWorkItemDSList);
			pstmtLoadCWIDS.setLong(1, cStepID);

			rsForDS = pstmtLoadCWIDS.executeQuery();
			Map<String, Integer> dataslots = new HashMap<String, Integer>();
			while (rsForDS.next())
			{
				String dsName = rsForDS.getString(1);
				int dsAccess = rsForDS.getInt(2);
				dataslots.put(dsName, dsAccess);
			}

			return dataslots;
		} finally
		{
			// Closes only the statement and result set. The connection belongs to the caller.
			clean(rsForDS, pstmtLoadCWIDS, null);
		}
	}

	/**
	 * Reads each column by name, so the position of columns in the select list does not matter
	 * here. Numeric columns that are SQL NULL come back as 0, while string columns come back as
	 * null.
	 */
	public static Map<String, Object> getAttributes(Connection conn, ResultSet rs) throws SQLException
	{
		Map<String, Object> loadedAttrs = new HashMap<String, Object>();

		String fieldName = BLConstants.single().CWORKITEM_ID;
		long longField = rs.getLong(fieldName);
		loadedAttrs.put(BLConstants.single().CWORKITEM_ID, longField);

		fieldName = BLConstants.single().CSTEP_ID;
		longField = rs.getLong(fieldName);
		loadedAttrs.put(BLConstants.single().CSTEP_ID, longField);

		fieldName = BLConstants.single().PARENT_WORKITEM_ID;
		longField = rs.getLong(fieldName);
		loadedAttrs.put(BLConstants.single().PARENT_WORKITEM_ID, longField);

		fieldName = DBConstants.single().col.PROCESS_INSTANCE_ID;
		longField = rs.getLong(fieldName);
		// Several keys differ from their column names. Process instance ID and name, process
		// template ID and name, and the display name (stored as APP_NAME) are put under
		// BLConstants keys.
		loadedAttrs.put(BLConstants.single().PROCESSINSTANCEID, longField);

		fieldName = DBConstants.single().col.PROCESS_TEMPLATE_ID;
		long ptid = rs.getLong(fieldName);
		loadedAttrs.put(BLConstants.single().PROCESSTEMPLATEID, ptid);

		fieldName = BLConstants.single().CWORKITEM_NAME;
		String stringField = rs.getString(fieldName);
		loadedAttrs.put(BLConstants.single().CWORKITEM_NAME, stringField);

		fieldName = BLConstants.single().CSTEP_NAME;
		stringField = rs.getString(fieldName);
		loadedAttrs.put(BLConstants.single().CSTEP_NAME, stringField);

		fieldName = BLConstants.single().COLLABORATOR;
		stringField = rs.getString(fieldName);
		loadedAttrs.put(BLConstants.single().COLLABORATOR, stringField);

		fieldName = BLConstants.single().CREATOR;
		stringField = rs.getString(fieldName);
		loadedAttrs.put(BLConstants.single().CREATOR, stringField);

		fieldName = BLConstants.single().INSTRUCTION;
		stringField = rs.getString(fieldName);
		loadedAttrs.put(BLConstants.single().INSTRUCTION, stringField);

		fieldName = BLConstants.single().RESPONSE;
		stringField = rs.getString(fieldName);
		loadedAttrs.put(BLConstants.single().RESPONSE, stringField);

		fieldName = BLConstants.single().PRIORITY;
		int intField = rs.getInt(fieldName);
		loadedAttrs.put(BLConstants.single().PRIORITY, intField);

		fieldName = BLConstants.single().STARTTIME;
		longField = rs.getLong(fieldName);
		loadedAttrs.put(BLConstants.single().STARTTIME, longField);

		fieldName = BLConstants.single().DURATION;
		longField = rs.getLong(fieldName);
		loadedAttrs.put(BLConstants.single().DURATION, longField);

		fieldName = BLConstants.single().DUEDATE;
		longField = rs.getLong(fieldName);
		loadedAttrs.put(BLConstants.single().DUEDATE, longField);

		fieldName = BLConstants.single().PREVIOUSSTATUS;
		intField = rs.getInt(fieldName);
		loadedAttrs.put(BLConstants.single().PREVIOUSSTATUS, intField);

		fieldName = BLConstants.single().STATUS;
		intField = rs.getInt(fieldName);
		loadedAttrs.put(BLConstants.single().STATUS, intField);

		fieldName = BLConstants.single().ESCALATION_TYPE;
		intField = rs.getInt(fieldName);
		loadedAttrs.put(BLConstants.single().ESCALATION_TYPE, intField);

		fieldName = BLConstants.single().ESCALATION_ID;
		longField = rs.getLong(fieldName);
		loadedAttrs.put(BLConstants.single().ESCALATION_ID, longField);

		// DATASLOT_ACCESS comes from the step table. getDataSlots later compares it against -1.
		fieldName = BLConstants.single().DATASLOT_ACCESS;
		intField = rs.getInt(fieldName);
		loadedAttrs.put(BLConstants.single().DATASLOT_ACCESS, intField);

		fieldName = BLConstants.single().LAST_MODIFIED_TIME;
		longField = rs.getLong(fieldName);
		loadedAttrs.put(BLConstants.single().LAST_MODIFIED_TIME, longField);

		fieldName = DBConstants.single().col.PROCESS_INSTANCE_NAME;
		stringField = rs.getString(fieldName);
		loadedAttrs.put(BLConstants.single().PROCESSINSTANCENAME, stringField);

		fieldName = DBConstants.single().col.PROCESS_TEMPLATE_NAME;
		stringField = rs.getString(fieldName);
		loadedAttrs.put(BLConstants.single().PROCESSTEMPLATENAME, stringField);

		fieldName = DBConstants.single().col.DISPLAY_NAME;
		stringField = rs.getString(fieldName);
		loadedAttrs.put(BLConstants.single().APP_NAME, stringField);

		return loadedAttrs;
	}

	/**
	 * Opens its own connection without a filter and returns an empty list when the parent has no
	 * steps.
	 */
	public static List<String> getCStepNames(long parentWIID, QueryService qs)
	{
		Connection conn = null;
		PreparedStatement pstmtGetCStepNames = null;
		ResultSet rs = null;
		List<String> cStepNames = new ArrayList<String>();

		try
		{
			conn = getConnection();
			pstmtGetCStepNames = conn.prepareStatement(getCStepNames);
			pstmtGetCStepNames.setLong(1, parentWIID);

			rs = pstmtGetCStepNames.executeQuery();

			while (rs.next())
			{
				String cStepName = rs.getString(1);
				cStepNames.add(cStepName);
			}

		} catch (QSException qsex)
		{
			throw qsex;
		} catch (Throwable th)
		{
			QSExceptionGenerator.generate("QS_Msg_003", "QSCWorkItemDAO:getCStepNames", th, new Object[0]);
		} finally
		{
			clean(rs, pstmtGetCStepNames, conn);
		}

		return cStepNames;
	}

	/**
	 * Builds the full statement and appends its bind values to pstmtParams as a side effect.
	 * Fragments are appended in this order: select, from, the WHERE primary condition, status,
	 * joins, and then the template, filter and data-set conditions.
	 */
	static String getSQL(
			CWorkItemFilter filter,
			QueryService qs,
			Connection conn,
			List<Object> pstmtParams,
			int primaryCondType,
			Object primaryCondParam,
			int... status)
	{
		// The varargs array is copied into a list because getAvailableStatus may remove an
		// element, and that removal must not touch the caller's array.
		List<Integer> statusList = new ArrayList<Integer>(status.length);
		for (int ix = 0; ix < status.length; ix++)
		{
			statusList.add(status[ix]);
		}

		boolean wantAvailableCWIForCollaborator = false;
		String primaryCondition = "";
		switch (primaryCondType)
		{
			case BY_COLLABORATOR:
				primaryCondition = QSCWorkItemDAO.collaboratorCondition;
				// For status {69, 1} the list becomes [1]. The first branch then filters on status
				// 1, and the union branch supplies the status 69 items from the available-item
				// table.
				wantAvailableCWIForCollaborator = getAvailableStatus(statusList);
				break;
			case BY_CREATOR:
				primaryCondition = QSCWorkItemDAO.creatorCondition;
				break;
			case BY_PARENT_WI:
				primaryCondition = QSCWorkItemDAO.parentWICondition;
				break;
			case BY_PI:
				primaryCondition = QSCWorkItemDAO.piCondition;
				break;
			case BY_CSTEP_ID:
				primaryCondition = QSCWorkItemDAO.cStepIdCondition;
				break;
			case BY_CSTEP_NAME:
				primaryCondition = QSCWorkItemDAO.cStepNameCondition;
				break;
		}

		// Computed once and reused by both union branches, so each branch filters on the same
		// template IDs.
		long[] ptid = QueryManager.getProcessTemplateIDs(filter, conn);

		StringBuffer sb = new StringBuffer(150);
		QueryManager.appendSelect(sb, filter, QSCWorkItemDAO.selectForCWIList);
		QueryManager.appendFrom(sb, filter, QSCWorkItemDAO.fromForCWIList, ptid, conn);

		// Appends the primary condition and its single bind value together, keeping the first
		// placeholder aligned with the first parameter.
		sb.append(primaryCondition);
		pstmtParams.add(primaryCondParam);

		appendStatusCondition(sb, statusList);

		// Appended after the status condition and before the additional conditions, because those
		// start with AND and need the WHERE already present.
		sb.append(QSCWorkItemDAO.joinConditionForCWIList);
		appendAdditionalConditions(sb, filter, qs, pstmtParams, ptid);

		// This second SELECT repeats the columns of the first, so the UNION ALL rows line up
		// column by column.
		if (wantAvailableCWIForCollaborator)
		{
			sb.append(QSConstants.UNIONALL);

			QueryManager.appendSelect(sb, filter, QSCWorkItemDAO.selectForCWIList);
			QueryManager.appendFrom(sb, filter, QSCWorkItemDAO.fromForAvailCWIList, ptid, conn);

			sb.append(QSCWorkItemDAO.availableForCondition);
			// The same user is bound again for the AVAILABLEFOR placeholder. Its position follows
			// any parameters the first branch's additional conditions added.
			pstmtParams.add(primaryCondParam);

			// Embeds status 69 as a literal, so no bind value is added for it.
			sb.append(QSCWorkItemDAO.availableStatusCondition);
			sb.append(QSCWorkItemDAO.joinConditionForAvailCWIList);
			sb.append(QSCWorkItemDAO.joinConditionForCWIList);

			// Adds the template and filter parameters a second time, because the placeholders
			// repeat in this branch.
			appendAdditionalConditions(sb, filter, qs, pstmtParams, ptid);

		}

		// The ordering is applied once, after the union, so it sorts the combined rows.
		QueryManager.appendOrderBy(sb, filter, null);
		String sql = sb.toString();

		QSUtil.printDebugSql(sql, pstmtParams);

		return sql;
	}

	/**
	 * Writes the qualified status column only when statuses are given, and leaves the comparison
	 * to getSQLCondition.
	 */
	private static void appendStatusCondition(StringBuffer sb, List<Integer> statusList)
	{

		if (statusList != null && !statusList.isEmpty())
		{
			sb.append(QSConstants.AND);
			sb.append(QSConstants.BLCWI);
			sb.append(".");
			sb.append(BLConstants.single().STATUS);
		}
		String statusCondition = getSQLCondition(statusList);
		sb.append(statusCondition);
	}
	
	/**
	 * Shared by both branches of a union. Each call adds its own copies of the template-ID and
	 * filter parameters, in the same order as its placeholders.
	 */
	private static void appendAdditionalConditions(StringBuffer sb, CWorkItemFilter filter, QueryService qs, List<Object> pstmtParams, long[] ptid)
	{
		if (ptid != null && ptid.length > 0)
		{
			sb.append(QSConstants.AND).append(QSConstants.BLCWI).append(QSConstants.DOT);
			sb.append(DBConstants.single().col.PROCESS_TEMPLATE_ID);
			List<Object> ptidList = new ArrayList<Object>();
			for (long id : ptid)
			{
				ptidList.add(id);
			}
			// This overload appends the template IDs to pstmtParams as well as returning the
			// condition text.
			String ptidCondition = getSQLCondition(ptidList, pstmtParams);
			sb.append(ptidCondition);
		}

		// A condition that is blank after trimming is skipped, and so are its parameter values.
		String filterCondition = QueryManager.getCondition(filter);
		if (filterCondition != null && !filterCondition.trim().isEmpty())
		{
			sb.append(QSConstants.AND).append(filterCondition);
			List<Object> condParams = filter.getParameterValues();
			if (condParams != null)
			{
				pstmtParams.addAll(condParams);
			}
		}

		// The IDS and GDS conditions are added only when template IDs were resolved, and they add
		// no bind values here.
		if (ptid != null && ptid.length > 0)
		{
			if (filter.hasIDS())
			{
				sb.append(QSConstants.AND).append(QSConstants.CWI_IDS_CONDITION);
			}
			if (filter.hasGDS())
			{
				sb.append(QSConstants.AND).append(QSConstants.CWI_GDS_CONDITION);
			}
		}

	}

	/**
	 * Returns true when the available-item branch is needed. That is the case when no status is
	 * given (all statuses) or when 69 is among them. This method mutates the caller's list: the
	 * first 69 is removed so the first branch does not also filter on it, unless it is the only
	 * status, which is kept so the first branch still filters on status. Only one 69 is removed,
	 * so a second 69 in the list stays in the status condition.
	 */
	private static boolean getAvailableStatus(List<Integer> statusList)
	{

		if (statusList.isEmpty())
		{
			return true;
		}

		int indexOfAvailableCWIs = -1;

		for (int ix = 0; ix < statusList.size(); ix++)
		{
			// 69 is the status code of an available collaborative work item
			if (69 == statusList.get(ix).intValue())
			{
				indexOfAvailableCWIs = ix;
				break;
			}
		}

		// For [2, 69, 5] the index is 1 and the list becomes [2, 5]. For [69] alone nothing is
		// removed.
		if (indexOfAvailableCWIs != -1)
		{
			if (statusList.size() > 1)
				statusList.remove(indexOfAvailableCWIs);
			return true;
		} else
		{
			return false;
		}
	}
}
