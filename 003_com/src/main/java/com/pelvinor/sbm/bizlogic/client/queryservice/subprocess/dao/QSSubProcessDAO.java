/*
 * Reads, from the BIZLOGIC process tables, the tree of process instances linked by subprocess
 * calls around one instance. getSubProcessData first finds the root id from the instance's RPID
 * column, then reads a child-to-parent map for every instance sharing that root, then fetches
 * details for those children plus the root in one query, and packs all of it into a
 * SubProcessData. The SQL text is built once into static fields, guarded by the synchronized
 * init/clean pair and the initialized flag. Each query opens its own connection and releases the
 * result set, statement and connection through clean(rs, pstmt, conn) in a finally block.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.subprocess.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.subprocess.model.NodeData;
import com.pelvinor.sbm.bizlogic.client.queryservice.subprocess.model.ParentData;
import com.pelvinor.sbm.bizlogic.client.queryservice.subprocess.model.SubProcessData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QSSubProcessDAO extends QSDAOService
{
	public static final long				NO_SUBPROCESS		= -1;
	public static final long				SYNC_SUBPROCESS		= 1;
	/**
	 * These aliases appear both in the SELECT of GET_PARENT_INFO and in the getLong/getString
	 * reads of getParentData, so a change must be made in both places.
	 */
	private static final String				PARENT_PIID			= "PARENT_PIID";
	private static final String				PARENT_WSID			= "PARENT_WSID";
	private static final String				SUB_PIID			= "SUB_PIID";
	private static final String				PARENT_PINAME		= "PARENT_PINAME";
	private static final String				PARENT_WSNAME		= "PARENT_WSNAME";
	/**
	 * Upper bound on the number of ids getNodeData will bind into a single IN clause.
	 */
	private static final long				MAX_PARAMETERS		= 1000;

	/**
	 * Lets init() return at once when the SQL strings already exist, so repeated calls are
	 * harmless.
	 */
	private static boolean		initialized			= false;
	// sql for selecting the root ID of a given subprocess tree, given piid of any of its nodes
	private static String		GET_ROOTID			= null;
	// sql for fetching the piids of all children, given the piid of a parent node
	private static String		GET_CHILDIDS		= null;
	// sql for fetching the parent info for all children in a subtree, given the rootid of that tree
	private static String		GET_PARENT_INFO		= null;
	// sql for fetching basic info about process nodes that partake in a subtree
	private static String		GET_NODE_INFO		= null;

	/**
	 * Builds every SQL string when the class loads, before any query method can run.
	 */
	static
	{
		QSSubProcessDAO.init();
	}

	/**
	 * Returns the RPID value stored on the row of the given instance. A non-positive id is
	 * reported as QS_Msg_2001 and a missing row as QS_Msg_2002. Any Throwable, SQL errors
	 * included, is reported as QS_Msg_2004. The method falls back to -1 only if the generator
	 * returns instead of throwing.
	 */
	public static long getRootProcessInstanceId(long piid)
	{
		if (piid <= 0)
		{
			QSExceptionGenerator.generate("QS_Msg_2001",
					"QSSubProcessDAO.getRootProcessInstanceId()", "Process", piid);
		}

		long rootPiid = -1L;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try
		{
			conn = QSSubProcessDAO.getConnection();
			pstmt = conn.prepareStatement(GET_ROOTID);
			pstmt.setLong(1, piid);
			QSUtil.self()
					.getLogger()
					.debugKey("QS_Msg_2006",
							"QSSubProcessDAO.getRootProcessInstanceId()", new Object[]{GET_ROOTID, piid});
			rs = pstmt.executeQuery();

			// Returning here still runs the finally block, so the connection is released on the
			// success path too.
			if (rs.next())
				return rs.getLong(1);
			
			QSExceptionGenerator.generate("QS_Msg_2002",
					"QSSubProcessDAO.getRootProcessInstanceId()", piid);
		}
		catch (Throwable th)
		{
			QSExceptionGenerator.generate("QS_Msg_2004",
					"QSSubProcessDAO.getRootProcessInstanceId()", th, new Object[]{GET_ROOTID, piid});
		}
		finally
		{
			QSSubProcessDAO.clean(rs, pstmt, conn);
		}

		return rootPiid;
	}

	/**
	 * Convenience overload that resolves the root first, so the caller needs only the id of any
	 * node in the tree.
	 */
	public static SubProcessData getSubProcessData(long piid)
	{
		long rootPiid = QSSubProcessDAO.getRootProcessInstanceId(piid);

		return QSSubProcessDAO.getSubProcessData(piid, rootPiid);
	}

	/**
	 * The keys of the parent map are the subprocess instances under the root. The root is appended
	 * so its details are fetched as well. Example: root 10 with children 11 and 12 gives an id
	 * list holding 11 and 12 in HashMap order, followed by 10.
	 */
	public static SubProcessData getSubProcessData(long nodePiid, long rootPiid)
	{
		Map<Long, ParentData> childParentMap = QSSubProcessDAO.getParentData(nodePiid, rootPiid);
		List<Long> processInstanceIds = new ArrayList<Long>();

		// collect subprocess piids so that their node details can be fetched too
		if (!childParentMap.keySet().isEmpty())
		{
			processInstanceIds.addAll(childParentMap.keySet());
		}

		processInstanceIds.add(rootPiid);

		Map<Long, NodeData> piidNodeMap = QSSubProcessDAO.getNodeData(processInstanceIds);

		return new SubProcessData(nodePiid, rootPiid, piidNodeMap, childParentMap);
	}

	/**
	 * Runs GET_PARENT_INFO with the root id as its only bind value. The inner subquery picks every
	 * instance whose RPID equals the root, and each matching subprocess row becomes a ParentData
	 * keyed by its child id. A repeated child id overwrites the earlier entry.
	 */
	private static Map<Long, ParentData> getParentData(long nodePiid, long rootPiid)
	{
		if (nodePiid <= 0)
		{
			QSExceptionGenerator.generate("QS_Msg_2001",
					"QSSubProcessDAO.getParentData()", "Process", nodePiid);
		}

		if (rootPiid <= 0)
		{
			QSExceptionGenerator.generate("QS_Msg_2001",
					"QSSubProcessDAO.getParentData()", "Root process", rootPiid);
		}

		Map<Long, ParentData> childParentMap = new HashMap<Long, ParentData>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean nodePiidFound = false;

		try
		{
			conn = QSSubProcessDAO.getConnection();
			pstmt = conn.prepareStatement(GET_PARENT_INFO);
			pstmt.setLong(1, rootPiid);
			QSUtil.self()
					.getLogger()
					.debugKey("QS_Msg_2006",
							"QSSubProcessDAO.getSubProcessData()", new Object[]{GET_PARENT_INFO, rootPiid});
			rs = pstmt.executeQuery();

			while (rs.next())
			{
				long subPiid = rs.getLong(QSSubProcessDAO.SUB_PIID);
				long parentPiid = rs.getLong(QSSubProcessDAO.PARENT_PIID);
				long parentWsId = rs.getLong(QSSubProcessDAO.PARENT_WSID);
				String parentPiName = rs.getString(QSSubProcessDAO.PARENT_PINAME);
				String parentWsName = rs.getString(QSSubProcessDAO.PARENT_WSNAME);
				// Records whether the requested node is a child in this tree, so it can be checked
				// after the connection is released.
				if (subPiid == nodePiid)
					nodePiidFound = true;
				
				childParentMap.put(subPiid, new ParentData(subPiid, parentPiid, parentWsId, parentPiName, parentWsName, rootPiid));
			}
		}
		catch (Throwable th)
		{
			QSExceptionGenerator.generate("QS_Msg_2003",
					"QSSubProcessDAO.getParentData()", th, new Object[]{rootPiid, GET_PARENT_INFO, rootPiid});
		}
		finally
		{
			QSSubProcessDAO.clean(rs, pstmt, conn);
		}

		// The node must be either the root itself or one of the children read above. Example: node
		// 11 with root 10 passes only if a row with SUB_PIID 11 came back, while node 10 with root
		// 10 skips the check.
		if (nodePiid != rootPiid && !nodePiidFound)
		{
			QSExceptionGenerator.generate("QS_Msg_2005",
					"QSSubProcessDAO.getParentData()", nodePiid, rootPiid);
		}

		return childParentMap;
	}

	/**
	 * Fetches name, creator, due date, callback flag and template name for each id, joining each
	 * instance with its template. An id with no joined row simply has no entry in the returned
	 * map.
	 */
	private static Map<Long, NodeData> getNodeData(List<Long> processInstanceIds)
	{
		if (processInstanceIds == null || processInstanceIds.isEmpty())
		{
			QSExceptionGenerator.generate("QS_Msg_2007",
					"QSSubProcessDAO.getNodeData()", "process instance id");
		}

		Map<Long, NodeData> piidNodeDataMap = new HashMap<Long, NodeData>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String nodeInfoSql = QSSubProcessDAO.getNodeInfoSql(processInstanceIds);

		// The SQL is built before this check so that the oversized statement can be included in
		// the QS_Msg_2009 report.
		if (processInstanceIds.size() > MAX_PARAMETERS)
		{
			// too many bind parameters for a single IN clause
			QSExceptionGenerator.generate("QS_Msg_2009",
					"QSSubProcessDAO.getNodeData()", nodeInfoSql, processInstanceIds,
					MAX_PARAMETERS);
		}

		try
		{
			conn = QSSubProcessDAO.getConnection();
			pstmt = conn.prepareStatement(nodeInfoSql);

			for (int index = 0; index < processInstanceIds.size(); index++)
			{
				// JDBC parameters are 1-based, so list position 0 binds to placeholder 1, in the
				// same order getNodeInfoSql emitted them.
				pstmt.setLong(index + 1, processInstanceIds.get(index));
			}
			
			QSUtil.self()
					.getLogger()
					.debugKey("QS_Msg_2006",
							"QSSubProcessDAO.getNodeData()", new Object[]{nodeInfoSql, processInstanceIds});

			rs = pstmt.executeQuery();

			while (rs.next())
			{
				long piid = rs.getLong("PROCESS_INSTANCE_ID");
				String piName = rs.getString("PROCESS_INSTANCE_NAME");
				String creator = rs.getString("CREATOR");
				// DUEDATE is read as a number and wrapped in java.util.Date, which treats it as
				// milliseconds since the epoch.
				long dueDate = rs.getLong("DUEDATE");
				// Only the value 1 marks the node as synchronous; any other value, including 0,
				// yields false.
				boolean synchronous = rs.getLong("ISCALLBACKCALLER") == 1;
				String ptName = rs.getString("PROCESS_TEMPLATE_NAME");
				NodeData nodeData = new NodeData(piid, piName, ptName, creator, new Date(dueDate),
						synchronous);
				piidNodeDataMap.put(piid, nodeData);
			}
		}
		catch (Throwable th)
		{
			QSExceptionGenerator.generate("QS_Msg_2008",
					"QSSubProcessDAO.getNodeData()", th, new Object[]{nodeInfoSql, processInstanceIds});
		}
		finally
		{
			QSSubProcessDAO.clean(rs, pstmt, conn);
		}

		return piidNodeDataMap;
	}

	// utility method to form sql for fetching details of process nodes
	private static String getNodeInfoSql(List<Long> processInstanceIds)
	{
		StringBuilder sb = new StringBuilder(GET_NODE_INFO);

		if (processInstanceIds == null || processInstanceIds.isEmpty())
		{
			QSExceptionGenerator.generate("QS_Msg_2007",
					"QSSubProcessDAO.getNodeInfoSql()", "process instance id");
		}

		if (processInstanceIds.size() == 1)
		{
			sb.append(" = ? ");
		}
		else
		{
			sb.append(" IN ").append(" (");

			for (int index = 0; index < processInstanceIds.size(); index++)
			{
				sb.append("?");

				if (index < processInstanceIds.size() - 1)
				{
					sb.append(", ");
				}
			}

			sb.append(") ");
		}

		return sb.toString();
	}

	/**
	 * GET_CHILDIDS must be built before GET_PARENT_INFO because its text is embedded there as the
	 * subquery. GET_NODE_INFO is left open-ended for getNodeInfoSql to finish.
	 */
	private static synchronized void init()
	{
		if (QSSubProcessDAO.initialized)
			return;

		StringBuilder sb = null;
		// build sqls for fetching attributes
		sb = new StringBuilder();
		sb.append(QSConstants.SELECT).append("RPID").append(
				QSConstants.FROM).append("BIZLOGIC_PROCESSINSTANCE").append(QSConstants.WHERE)
				.append("PROCESS_INSTANCE_ID").append(" = ? ");

		GET_ROOTID = sb.toString();
 
		sb = new StringBuilder();
		sb.append(QSConstants.SELECT).append("PROCESS_INSTANCE_ID").append(
				QSConstants.FROM).append("BIZLOGIC_PROCESSINSTANCE").append(QSConstants.WHERE)
				.append("RPID").append(" = ? ");
		GET_CHILDIDS = sb.toString();

		sb = new StringBuilder();
		sb.append(QSConstants.SELECT).append("SUBPROCESS_INSTANCE_ID")
				.append(" AS ").append(QSSubProcessDAO.SUB_PIID).append(", ")
				.append("PROCESS_INSTANCE_ID").append(" AS ").append(QSSubProcessDAO.PARENT_PIID)
				.append(", ")
				.append("WORKSTEP_ID").append(" AS ").append(QSSubProcessDAO.PARENT_WSID)
				.append(", ")
				.append("PROCESS_INSTANCE_NAME").append(" AS ").append(QSSubProcessDAO.PARENT_PINAME)
				.append(", ")
				.append("WORKSTEP_NAME").append(" AS ").append(QSSubProcessDAO.PARENT_WSNAME)
				.append(QSConstants.FROM).append("BIZLOGIC_SUBPROCESSINSTANCE").append(QSConstants.WHERE)
				.append("SUBPROCESS_INSTANCE_ID").append(" IN ").append(" (")
				.append(QSSubProcessDAO.GET_CHILDIDS).append(") ");
		GET_PARENT_INFO = sb.toString();

		sb = new StringBuilder();
		sb.append(QSConstants.SELECT).append("BLPI").append(".").append("PROCESS_INSTANCE_ID")
				.append(", ").append("BLPI").append(".").append("PROCESS_INSTANCE_NAME")
				.append(", ").append("BLPI").append(".").append("CREATOR")
				.append(", ").append("BLPI").append(".").append("DUEDATE")
				.append(", ").append("BLPI").append(".").append("ISCALLBACKCALLER")
				.append(", ").append("BLPT").append(".").append("PROCESS_TEMPLATE_NAME")
				.append(QSConstants.FROM).append("BIZLOGIC_PROCESSINSTANCE").append(" ").append("BLPI")
				.append(", ").append("BIZLOGIC_PROCESSTEMPLATE").append(" ").append("BLPT")
				.append(QSConstants.WHERE).append("BLPI").append(".").append("PROCESS_TEMPLATE_ID")
				.append(" = ").append("BLPT").append(".").append("PROCESS_TEMPLATE_ID")
				.append(" AND ").append("BLPI").append(".").append("PROCESS_INSTANCE_ID");
		GET_NODE_INFO = sb.toString();

		QSSubProcessDAO.initialized = true;
	}

	/**
	 * Nulls the root, child and parent SQL strings and clears the flag, so a later init() call
	 * rebuilds the strings instead of returning early.
	 */
	static synchronized void clean()
	{
		if (!QSSubProcessDAO.initialized)
			return;

		QSSubProcessDAO.GET_ROOTID = null;
		QSSubProcessDAO.GET_CHILDIDS = null;
		QSSubProcessDAO.GET_PARENT_INFO = null;

		QSSubProcessDAO.initialized = false;
	}
}
