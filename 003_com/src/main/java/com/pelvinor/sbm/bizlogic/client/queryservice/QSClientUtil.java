package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.enums.PTAttribute;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * QSClientUtil is an utility class providing static methods. The
 * static methods are for internal purpose by BLClient.
 */
public class QSClientUtil {
	/**
	 * This holds value for QSConstants variables.
	 */
	private static final int[] status = { QSConstants.PI_ACTIVATED, QSConstants.PI_SUSPENDED,
			QSConstants.W_ACTIVATED, QSConstants.W_SUSPENDED, QSConstants.W_TERMINATED, QSConstants.W_MESSAGE_WAIT,
			QSConstants.I_AVAILABLE, QSConstants.I_ASSIGNED, QSConstants.I_SUSPENDED, QSConstants.I_TERMINATED,
			QSConstants.I_SKIPPED };

	/**
	 * This holds value for QSConstants variables.
	 */
	private static final int[] wstype_int = { QSConstants.WS_START, QSConstants.WS_END, QSConstants.WS_ATOMIC,
			QSConstants.WS_PARALLEL, QSConstants.WS_ANDJOIN, QSConstants.WS_ORJOIN, QSConstants.WS_XORJOIN,
			QSConstants.WS_DECISION, QSConstants.WS_EXTERNAL, QSConstants.WS_NESTED, QSConstants.WS_WEBSERVICE };

	/**
	 * This holds value for QSConstants variables.
	 */
	private static final String[] wstype_str = { "WS_START", "WS_END",
			"WS_ATOMIC", "WS_PARALLEL", "WS_ANDJOIN", "WS_ORJOIN",
			"WS_XORJOIN", "WS_DECISION", "WS_EXTERNAL", "WS_NESTED",
			"WS_WEBSERVICE" };

	public static long getResultSetTime(long time) {
		return time;
	}

	public static long getFilterTime(long time) {
		return time;
	}

	public static int getIntegerPriority(String pri) {
		return SBMUtil.self().getIntegerPriority(pri);
	}

	public static String getStringPriority(int pri) {
		return SBMUtil.self().getStringPriority(pri);
	}

	public static final String getProcessState(int state) {
		for (int itr = 0; itr < status.length; itr++) {
			if (status[itr] == state)
				return BLConstants.single().wfStates[state];
		}
		return null;
	}

	public static final boolean getBoolean(int flag) {
		if (flag == 1)
			return true;
		return false;
	}

	public static final String getWorkStepType(int type) {
		for (int itr = 0; itr < wstype_int.length; itr++) {
			if (wstype_int[itr] == type)
				return wstype_str[itr];
		}
		throw new RuntimeException(" Workstep type not found ");
	}

	/**
	 * This method returns process template id for process template name
	 */
	public static long getProcessTemplateId(String ptname) {
		return QSUtil.self().getProcessTemplateID(ptname, null);
	}

	/**
	 * This method returns process template name for process template id
	 */
	public static String getProcessTemplateName(long ptid) {
		return QSUtil.self().getProcessTemplateName(ptid, null);
	}
	
	public static Map<String,Map<String,Map<String, Object>>> getAppVersionInfo() {
		return QSProcessTemplateDAO.getAppVersionInfo(null);
	}

	public static Map<PTAttribute, Object> getTemplateMetaData(long ptId) {
		return QSProcessTemplateDAO.getTemplateMetaData(ptId, null);
	}

	public static Map<PTAttribute, Object> getTemplateMetaData(String ptName) {
		return QSProcessTemplateDAO.getTemplateMetaData(ptName, null);
	}

	public static String getProcessXML(long ptId) {
		return QSProcessTemplateDAO.getProcessXML(ptId, null);
	}

	public static Map<Long, String> getAllProcessTemplates() {
		return QSProcessTemplateDAO.getAllProcessTemplates();
	}

	/**
	 * Reads a serialized object from the stream; null when it cannot be read.
	 */
	public static Object convertToObject(InputStream in) {
		return QSDAOService.convertToObject(in);
	}

	/**
	 * This method returns id's of process templates that has the name specified
	 * <b>Example:</b>
	 * <li>if a particular process template has 12 versions. They have template id's
	 * (1,2,3,5,6,8,10,12,14,31,43,44).
	 * <li>If you pass the one of the version's template name (getProcessTemplateName(long)), 
	 *   the method returns list of ids (1,2,3,5,6,8,10,12,14,31,43,44).
	 * @param appName a String having one of the process name,
	 * @return Returns Id's of templates having specified name.
	 */
	public static List<Long> getProcessTemplateIDList(String appName) {
		return QSProcessTemplateDAO.getIDList(appName, null);
	}

	/**
	 * This method returns process instance id of work item
	 */
	public static long getProcessInstanceID(long workItemID) {
		return QSWorkItemDAO.getProcessInstanceID(workItemID);
	}

	public static boolean isProcessTemplateExist(String ptName) {
		if (QSClientUtil.getProcessTemplateId(ptName) == -1)
			return false;
		return true;
	}

	/**
	 * This is a pre-filter method to filter queries on the basis of WorkItem
	 * Status. It takes List of this data and fetches only those records
	 * which are in that same status.
	 *
	 * @param filter an instance of 
	 *   {@link com.pelvinor.sbm.bizlogic.client.queryservice.ProcessInstanceFilter},
	 *   a new one is created if null
	 * @param wiStates a List of items of enum
	 *   {@link com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants.WorkItemState}
	 * @return ProcessInstanceFilter
	 */
	public static ProcessInstanceFilter prepareFilterForWorkItemStatus(
			ProcessInstanceFilter filter, List<QSConstants.WorkItemState> wiStates) {
		if (wiStates == null || wiStates.isEmpty()) {
			throw new RuntimeException(
					"The List of WorkItem states cannot be null or empty.");
		}
		if (filter == null) {
			filter = new ProcessInstanceFilter("wiStatusFilter");
		}
		String cond = filter.getCondition();
		StringBuilder sb = new StringBuilder();
		if (cond != null && cond.trim().length() > 0) {
			sb.append(cond).append(" AND ");
		}
		sb.append(
				" EXISTS (SELECT 1 FROM BIZLOGIC_WORKITEM WHERE BIZLOGIC_WORKITEM.PROCESS_INSTANCE_ID")
				.append(" = BLPI.PROCESS_INSTANCE_ID AND BIZLOGIC_WORKITEM.STATUS IN (");
		String comma = "";
		for (QSConstants.WorkItemState wiState : wiStates) {
			sb.append(comma).append(wiState.getState());
			comma = ", ";
		}
		sb.append(")) ");
		filter.setCondition(sb.toString());
		return filter;
	}
}
