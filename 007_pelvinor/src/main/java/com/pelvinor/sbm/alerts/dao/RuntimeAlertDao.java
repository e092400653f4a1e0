/*
 * Stores, reads and soft-deletes runtime alert rows in RUNTIME_ALERT, and registers external
 * application names in EXTERNAL_APPLICATION. The constructor builds every SQL string once, so all
 * public methods can rely on those fields. The publish and forward paths resolve target users,
 * then call addRuntimeAlertBatch to queue one insert per user on a shared prepared statement, and
 * execute the batch at the end. Deletion never removes rows: it sets STATUS to 'DELETE', and the
 * read queries mostly filter on STATUS = 'ACTIVE'. Each public method takes its own connection
 * from getConnection and hands it back through clean in a finally block.
 */
package com.pelvinor.sbm.alerts.dao;

import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.AlertDelivery;
import com.pelvinor.sbm.alerts.svo.RuntimeAlert;
import com.pelvinor.sbm.alerts.util.AlertUserManager;
import com.pelvinor.sbm.alerts.util.AlertUtil;
import com.pelvinor.sbm.alerts.util.DBResource;
import com.pelvinor.sbm.util.config.SBMConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RuntimeAlertDao extends AbstractAlertDao {
	/**
	 * SQL text used by the methods below; only the init methods assign these fields, and all of
	 * them run from the constructor.
	 */
	private String alertInsertRTimeSql = null;
	private String alertDeleteRTimeSql = null;
	private String alertRemoveRTimeSql = null;
	private String alertDeleteAppRTimeSql = null;
	private String alertUpdateRTimeSql = null;
	private String alertSelectRTimeSql = null;
	private String alertSelectIdRTimeSql = null;
	private String alertSearchRTimeSql = null;
	private String alertSearchTemplateRTimeSql = null;
	private String alertSearchSeverityRTimeSql = null;
	private String alertApplicationsRTimeSql = null;
	private String alertSelectPrefSql = null;
	private String selectAllExtAppSql;
	private String insertExtAppSql;
	private String selectExtAppSql;
	private String selectDeletedAppRTimeSql = null;
	private String deleteByParentIdSql = null;

	public RuntimeAlertDao(DBResource dbrs) {
		super(dbrs);

		// The SQL fields are still null until init runs, so init has to finish before any query
		// method is usable.
		init();
	}

	/**
	 * Builds each SQL string; the builders don't depend on one another, so the call order doesn't
	 * matter.
	 */
	private void init() {
		initInsertQuery_Alert_RTime();
		initDeleteQuery_Alert_RTime();
		initDeleteAppQuery_Alert_RTime();
		initRemoveQuery_Alert_RTime();
		initUpdateQuery_Alert_RTime();
		initSelectQuery_Alert_RTime();
		initSelectIdQuery_Alert_RTime();
		initSelectPref_Alert_RTime();
		initSearchQuery_Alert_RTime();
		initApplicationQuery_Alert_RTime();
		initExtApplicationsQuery();
		initSelectDeletedAppRTimeQuery();
	}

	/**
	 * Returns true when ALERT_PREFERENCE has a row for this user and template. It opens its own
	 * connection, separate from the one holding the caller's batch statement, and closes it before
	 * returning.
	 */
	private boolean checkSubscription(String user, String template)
			throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean isExists = false;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(alertSelectPrefSql);
			pstmt.setString(1, user);
			pstmt.setString(2, template);
			rs = pstmt.executeQuery();
			if (rs.next())
				isExists = true;
		} catch (Exception ex) {
			throw ex;
		} finally {
			clean(rs, pstmt, conn);
		}

		return (isExists);
	}

	/**
	 * Queues one insert per user on pstmt but doesn't execute it, so the caller must call
	 * executeBatch afterwards. Returns the new ids in queue order. Users for whom
	 * checkSubscription finds a preference row get no row and no id.
	 */
	private List<Long> addRuntimeAlertBatch(PreparedStatement pstmt,
			RuntimeAlert ralert, List<String> users) throws Exception {

		List<Long> publishedAlertIds = new ArrayList<Long>();
		for (String user : users) {
			String template = ralert.getTemplateName();
			// A user with a matching ALERT_PREFERENCE row for this template is skipped, so the
			// returned list can be shorter than users or empty.
			if (checkSubscription(user, template))
				continue;

			// The id is recorded before the batch runs, so if executeBatch later fails, the
			// returned list holds ids that were never stored.
			long rAlertId = getNextRAlertId();
			publishedAlertIds.add(rAlertId);

			pstmt.setLong(1, rAlertId);
			pstmt.setString(2, ralert.getName());
			pstmt.setString(3, template);
			pstmt.setString(4, ralert.getSeverity());
			pstmt.setString(5, ralert.getMessage());
			pstmt.setString(6, user);
			pstmt.setLong(7, ralert.getReceivedTime());
			pstmt.setString(8, ralert.getSource());
			pstmt.setLong(9, ralert.getProcessInstanceId());
			pstmt.setLong(10, ralert.getWorkstepId());

			String module = ralert.getModuleName();
			// Optional columns are bound with setNull(VARCHAR) when absent, because every one of
			// the 15 placeholders must be bound before addBatch.
			if (module != null)
				pstmt.setString(11, module);
			else
				pstmt.setNull(11, Types.VARCHAR);

			String pType = ralert.getPStructureType();
			if (pType != null)
				pstmt.setString(12, pType);
			else
				pstmt.setNull(12, Types.VARCHAR);

			String pStructure = ralert.getPStructureName();
			if (pStructure != null)
				pstmt.setString(13, pStructure);
			else
				pstmt.setNull(13, Types.VARCHAR);

			pstmt.setString(14, ralert.getStatus());

			// set the parent_id to itself for runtime alerts, child will refer
			// to this value
			if (ralert.getRalertId() == 0) {
				// Example: a new alert whose ralertId is 0 and which gets new id 57 is stored with
				// PARENT_ID 57. Forwarding an existing alert with id 40 and parent 12 stores each
				// new row with PARENT_ID 12, so all copies share the root id.
				pstmt.setLong(15, rAlertId);
			} else {
				pstmt.setLong(15, ralert.getParentId());
			}

			// Each row is held by the statement until the caller's executeBatch sends the whole
			// set in one round trip.
			pstmt.addBatch();
		} // end of for loop

		return publishedAlertIds;
	}

	/**
	 * Evaluates each alert's condition against ctx, and for each alert that matches, queues rows
	 * for its users on one batch statement. Returns the names of the matching alerts, and appends
	 * the new row ids to the caller's publishedAlertIds list. SMS is sent only after the batch
	 * executes without error.
	 */
	public List<String> publishProcessAlerts(List<Alert> alertList, Map ctx,
			List<Long> publishedAlertIds) throws Exception {
		PreparedStatement pstmt = null;
		Connection conn = null;
		List<String> publishedAlerts = new ArrayList<String>();
		Map<String, Set<String>> smsAlertRecipients = new HashMap<String, Set<String>>();
		Set<String> recipient;
		Long alertId = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(alertInsertRTimeSql);
			pstmt.clearBatch();
			// Names of alerts that may also go out by SMS; if ctx has no such entry, the SMS step
			// is skipped for every alert.
			Set<String> smsAlertName = (Set<String>) (ctx
					.get("SMS_ALERT_NAME"));

			for (Alert alert : alertList) {
				// Takes the id of the first alert in the list, even if its condition fails; that
				// single id is the one passed to sendSMS.
				if (alertId == null)
					alertId = alert.getAlertId();
				if (AlertUtil.evaluateCondition(alert, ctx)) {
					RuntimeAlert ralert = AlertUtil.getRuntimeProcessAlert(
							alert, ctx);

					List<String> users = AlertUtil.getUsers(
							alert.getAlertDelivery(), ctx);

					List<Long> newAlertIds = addRuntimeAlertBatch(pstmt, ralert, users);
					// The name is added even when every user was skipped and no row was queued.
					publishedAlerts.add(alert.getName());

					for (Long newId : newAlertIds) {
						publishedAlertIds.add(newId);
					}

					// SMS needs three things at once: the global config switch, a name set in ctx,
					// and this alert's name in that set.
					if (SBMConfig.self().isSMSEnable() && (smsAlertName != null)
							&& smsAlertName.contains(alert.getName())) {
						recipient = AlertUserManager.getRecipient(users);
						// Recipients are keyed by message text, so two alerts with the same
						// message leave only the recipients of the later one.
						if (recipient != null && recipient.size() != 0)
							smsAlertRecipients.put(ralert.getMessage(),
									recipient);
					}
				}
			}

			// All queued rows for all alerts go to the database in this single batch.
			pstmt.executeBatch();
			if ((smsAlertRecipients != null) && smsAlertRecipients.size() > 0) {
				AlertUtil.sendSMS(smsAlertRecipients, alertId);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			clean(null, pstmt, conn);
		}

		return publishedAlerts;
	}

	/**
	 * Builds one runtime alert from a rule alert and its context, then inserts one row per
	 * resolved user in a single batch. Returns the new ids, or an empty list if every user was
	 * skipped.
	 */
	public List<Long> publishRuleAlert(Alert alert, Map rctx) throws Exception {
		PreparedStatement pstmt = null;
		Connection conn = null;

		List<Long> rAlertIds = null;

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(alertInsertRTimeSql);
			pstmt.clearBatch();

			RuntimeAlert ralert = AlertUtil.getRuntimeRuleAlert(alert, rctx);

			List<String> users = AlertUtil.getUsers(alert.getAlertDelivery(),
					rctx);

			rAlertIds = addRuntimeAlertBatch(pstmt, ralert, users);

			pstmt.executeBatch();

		} catch (Exception ex) {
			throw ex;
		} finally {
			clean(null, pstmt, conn);
		}

		return rAlertIds;
	}

	/**
	 * Inserts an externally raised alert for the given users, first registering its application
	 * name. The caller's rAlert object is modified when its received time is filled in.
	 */
	public List<Long> publishExternalAlert(RuntimeAlert rAlert, List<String> users)
			throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		List<Long> rAlertIds = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(alertInsertRTimeSql);
			pstmt.clearBatch();

			// A received time of 0 means unset; it is replaced with the current epoch milliseconds
			// before the rows are built.
			if (rAlert.getReceivedTime() == 0) {
				rAlert.setReceivedTime(System.currentTimeMillis());
			}

			// Registration comes before the inserts, on the same connection. A null or blank
			// application name throws here, so no alert rows are queued.
			addExternalApplication(conn, rAlert.getApplicationName());

			rAlertIds = addRuntimeAlertBatch(pstmt, rAlert, users);

			pstmt.executeBatch();
		} finally {
			clean(null, pstmt, conn);
		}

		return rAlertIds;
	}

	/**
	 * Inserts the application name if it isn't already present. The method is synchronized on this
	 * DAO instance, which orders callers sharing the instance. Callers using other instances or
	 * processes are covered by the re-check in the catch block.
	 */
	private synchronized void addExternalApplication(Connection conn,
			String applicationName) throws Exception {
		PreparedStatement insertPstmt = null;
		try {
			if (!isExternalApplicationExist(conn, applicationName)) {
				try {
					insertPstmt = conn.prepareStatement(insertExtAppSql);
					insertPstmt.setString(1, applicationName);
					insertPstmt.executeUpdate();
				} catch (Throwable th) {
					// the insert may fail because another caller added the
					// same application meanwhile
					if (!isExternalApplicationExist(conn, applicationName)) {
						throw new RuntimeException(th);
					}
				}
			}
		} finally {
			// Only the statement is closed; the connection belongs to the caller and stays open
			// for its batch.
			clean(null, insertPstmt, null);
		}
	}

	/**
	 * Looks the name up on the caller's connection. Any SQL failure is rethrown as a
	 * RuntimeException, so callers don't have to declare it.
	 */
	private boolean isExternalApplicationExist(Connection conn,
			String applicationName) {
		PreparedStatement selectPstmt = null;
		ResultSet rs = null;
		boolean isExtAppExist = false;
		// Checked before any SQL; for example, "  " trims to length 0 and is rejected.
		if (applicationName == null || applicationName.trim().length() == 0) {
			throw new RuntimeException("The application name is null or empty");
		}
		try {
			selectPstmt = conn.prepareStatement(selectExtAppSql);
			selectPstmt.setString(1, applicationName);
			rs = selectPstmt.executeQuery();
			if (rs.next()) {
				isExtAppExist = true;
			}
		} catch (Throwable th) {
			throw new RuntimeException(th);
		} finally {
			clean(rs, selectPstmt, null);
		}
		return isExtAppExist;
	}

	/**
	 * Soft-deletes each listed row by setting its STATUS to 'DELETE'; the rows stay in the table
	 * and drop out of the ACTIVE-only queries.
	 */
	public void removeRuntimeAlerts(List<Long> alert_ids) throws Exception {
		PreparedStatement pstmt = null;
		Connection conn = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(alertRemoveRTimeSql);
			pstmt.clearBatch();
			for (long alert_id : alert_ids) {
				pstmt.setLong(1, alert_id);
				pstmt.addBatch();
			}

			pstmt.executeBatch();
		} catch (Exception ex) {
			throw ex;
		} finally {
			clean(null, pstmt, conn);
		}
	}

	/**
	 * Marks as deleted every row with this PARENT_ID and recipient. Root rows store their own id
	 * as parent, so passing a root id removes both the root and its forwarded copies for that
	 * user.
	 */
	public void removeRuntimeAlertByParentId(long parentId, String user) throws Exception {
		PreparedStatement pstmt = null;
		Connection conn = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(deleteByParentIdSql);
			pstmt.setLong(1, parentId);
			pstmt.setString(2, user);
			pstmt.executeUpdate();

		} finally {
			clean(null, pstmt, conn);
		}
	}

	/**
	 * Marks every row of the template as deleted, then returns the ids of all rows of that
	 * template whose status is 'DELETE'. That list can include rows deleted earlier, not only the
	 * ones changed here.
	 */
	public List<Long> deleteAppRuntimeAlerts(String templateName)
			throws Exception {
		PreparedStatement pstmt = null;
		Connection conn = null;
		try {
			conn = getConnection();

			pstmt = conn.prepareStatement(alertDeleteAppRTimeSql);

			pstmt.setString(1, templateName);

			pstmt.executeUpdate();

			// The ids are read through getDeletedAlertIds, which opens a second connection while
			// this one is still open.
			return getDeletedAlertIds(templateName);
		} catch (Exception ex) {
			// The SQL text is printed before the error is rethrown, so a failure shows which
			// statement ran.
			System.out.println("<<" + this.alertDeleteAppRTimeSql + ">>");
			throw ex;
		} finally {
			clean(null, pstmt, conn);
		}
	}

	/**
	 * Collects the RALERT_ID of each row in the given template with STATUS 'DELETE', in the order
	 * the database returns them.
	 */
	private List<Long> getDeletedAlertIds(String templateName) throws Exception {
		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;
		List<Long> rAlertIds = new ArrayList<Long>();
		try {
			try {
				conn = getConnection();

				pstmt = conn.prepareStatement(selectDeletedAppRTimeSql);

				pstmt.setString(1, templateName);

				rs = pstmt.executeQuery();

				while (rs.next()) {
					rAlertIds.add(rs.getLong("RALERT_ID"));
				}
				return rAlertIds;
			} catch (Exception ex) {
				throw ex;
			}
		} finally {
			clean(rs, pstmt, conn);
		}
	}

	/**
	 * Builds the search SQL at call time, because the IN lists have one placeholder per value and
	 * the date bounds are optional. Then it binds values in the same order the clauses were
	 * appended. -1 disables a date bound, and a negative maxRows leaves the statement's row limit
	 * unset.
	 */
	public List<RuntimeAlert> searchAlerts(String user, List<String> templates,
			List<String> severity, long dueDateFrom, long dueDateTo, int maxRows)
			throws Exception {

		PreparedStatement pstmt = null;
		Connection conn = null;
		int index = 0;
		StringBuilder sb = new StringBuilder(500);
		sb.append(this.alertSearchRTimeSql);
		String comma = "";
		// Example: templates [A, B], severities [high] and dueDateFrom 100 produce "... AND
		// TEMPLATE_NAME IN (? ,?) AND (LOWER(SEVERITY) IN (?)) AND RECEIVED_TIME >  ? ORDER BY
		// RECEIVED_TIME".
		if (templates != null && !templates.isEmpty()) {
			sb.append(this.alertSearchTemplateRTimeSql);
			for (String template : templates) {
				sb.append(comma).append("?");
				comma = " ,";
			}
			sb.append(")");
		}
		// Resets the separator so the severity list doesn't start with a comma left over from the
		// template list.
		comma = "";
		if (severity != null && !severity.isEmpty()) {
			sb.append(this.alertSearchSeverityRTimeSql);
			for (String severityLevel : severity) {
				sb.append(comma).append("?");
				comma = " ,";
			}
			// Closes both the IN list and the outer parenthesis that the severity fragment opens.
			sb.append("))");
		}

		// The lower bound is exclusive and the upper bound is inclusive, giving the range (from,
		// to].
		if (dueDateFrom != -1) {
			sb.append(" ").append("AND");
			sb.append(" ").append("RECEIVED_TIME");
			sb.append(" > ");
			sb.append(" ").append("?");
		}

		if (dueDateTo != -1) {
			sb.append(" ").append("AND");
			sb.append(" ").append("RECEIVED_TIME");
			sb.append(" <= ");
			sb.append(" ").append("?");
		}

		sb.append(" ORDER BY ");
		sb.append("RECEIVED_TIME");

		String query = sb.toString();
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(query);
			// maxRows 0 is passed through, and JDBC treats 0 as no limit.
			if (maxRows > -1) {
				pstmt.setMaxRows(maxRows);
			}
			// Binding order must mirror the append order above. For the example: user gets 1, A
			// gets 2, B gets 3, high gets 4 and 100 gets 5. The column is wrapped in LOWER, but
			// the severity values are bound exactly as given.
			pstmt.setString(++index, user);
			if (templates != null && !templates.isEmpty()) {
				for (String template : templates) {
					pstmt.setString(++index, template);
				}
			}
			if (severity != null && !severity.isEmpty()) {
				for (String severityLevel : severity) {
					pstmt.setString(++index, severityLevel);
				}
			}
			if (dueDateFrom != -1) {
				pstmt.setLong(++index, dueDateFrom);
			}
			if (dueDateTo != -1) {
				pstmt.setLong(++index, dueDateTo);
			}
			return getAlerts(pstmt);
		} catch (Exception ex) {
			throw ex;
		} finally {
			clean(null, pstmt, conn);
		}
	}
	
	/**
	 * Returns the ACTIVE rows whose recipient is the given user; only user is bound into the
	 * prepared statement.
	 */
	public List<RuntimeAlert> getUserAlerts(String user, String query) throws Exception {
		PreparedStatement pstmt = null;
		Connection conn = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(alertSelectRTimeSql);
			pstmt.setObject(1, user);
			return getAlerts(pstmt);
		} catch (Exception ex) {
			throw ex;
		} finally {
			clean(null, pstmt, conn);
		}
	}

	/**
	 * Looks up a row by id regardless of status, and returns null unless exactly one row matches.
	 */
	public RuntimeAlert getAlert(long ralert_id) throws Exception {
		PreparedStatement pstmt = null;
		Connection conn = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(alertSelectIdRTimeSql);
			pstmt.setLong(1, ralert_id);
			List<RuntimeAlert> rAlerts = getAlerts(pstmt);
			if (rAlerts.size() != 1)
				return null;
			return rAlerts.get(0);
		} catch (Exception ex) {
			throw ex;
		} finally {
			clean(null, pstmt, conn);
		}
	}

	/**
	 * Runs the query and maps each row to a RuntimeAlert by column name, so every query passed in
	 * must return all 15 columns. It closes only the result set; the caller closes the statement
	 * and connection.
	 */
	private List<RuntimeAlert> getAlerts(PreparedStatement pstmt)
			throws Exception {
		ResultSet rs = null;
		List<RuntimeAlert> alertList = new ArrayList<RuntimeAlert>();
		try {
			rs = pstmt.executeQuery();
			while (rs.next()) {
				long ralert_id = rs.getLong("RALERT_ID");
				String name = rs.getString("NAME");
				String template = rs.getString("TEMPLATE_NAME");
				String severity = rs.getString("SEVERITY");
				String recipient = rs.getString("RECIPIENT");
				String message = rs.getString("MESSAGE");
				long recvdTime = rs.getLong("RECEIVED_TIME");
				String status = rs.getString("STATUS");
				String source = rs.getString("SOURCE");
				long instance_id = rs
						.getLong("PROCESS_INSTANCE_ID");
				long workstep_id = rs.getLong("WORKSTEP_ID");
				String moduleName = rs.getString("MODULE_NAME");
				String pStrType = rs.getString("P_STRUCTURE_TYPE");
				String pStrName = rs.getString("P_STRUCTURE_NAME");
				long parentId = rs.getLong("PARENT_ID");

				RuntimeAlert alert = new RuntimeAlert();
				alert.setRalertId(ralert_id);
				alert.setName(name);
				alert.setTemplateName(template);
				alert.setSeverity(severity);
				alert.setRecipient(recipient);
				alert.setMessage(message);
				alert.setReceivedTime(recvdTime);
				alert.setStatus(status);
				alert.setSource(source);
				alert.setProcessInstanceId(instance_id);
				alert.setWorkstepId(workstep_id);
				alert.setModuleName(moduleName);
				alert.setPStructureType(pStrType);
				alert.setPStructureName(pStrName);
				alert.setParentId(parentId);

				alertList.add(alert);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The statement and connection are left open for the caller's own clean call.
			clean(rs, null, null);
		}

		return alertList;
	}

	/**
	 * Copies an existing alert to the users resolved from adList with a null context. Because
	 * ralert usually has a non-zero id, the copies take its parent id and stay linked to the root.
	 */
	public List<Long> forwardAlert(RuntimeAlert ralert, List<AlertDelivery> adList)
			throws Exception {
		PreparedStatement pstmt = null;
		Statement stmt = null;
		Connection conn = null;

		List<Long> rAlertIds = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(alertInsertRTimeSql);
			pstmt.clearBatch();

			List<String> users = AlertUtil.getUsers(adList, null);

			rAlertIds = addRuntimeAlertBatch(pstmt, ralert, users);

			pstmt.executeBatch();
			return rAlertIds;
		} catch (Exception ex) {
			throw ex;
		} finally {
			clean(null, pstmt, conn);
		}
	}

	/**
	 * Returns the distinct template names that have rows for this recipient. There is no status
	 * filter, so templates with only deleted rows still appear.
	 */
	public List<String> getRuntimeAlertApplications(String user)
			throws Exception {
		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;
		List<String> appList = new ArrayList<String>();
		try {
			conn = getConnection();

			pstmt = conn.prepareStatement(alertApplicationsRTimeSql);
			pstmt.setObject(1, user);

			rs = pstmt.executeQuery();

			while (rs.next()) {
				String template = rs.getString("TEMPLATE_NAME");
				appList.add(template);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			clean(rs, pstmt, conn);
		}
		return appList;
	}

	/**
	 * Lists every registered external application name, in whatever order the database returns
	 * them.
	 */
	public List<String> getExternalAlertTemplates() throws Exception {
		Statement stmt = null;
		Connection conn = null;
		ResultSet rs = null;
		List<String> appList = new ArrayList<String>();
		try {
			conn = getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(selectAllExtAppSql);
			while (rs.next()) {
				String template = rs.getString("APP_NAME");
				appList.add(template);
			}
		} finally {
			clean(rs, stmt, conn);
		}
		return appList;
	}

	/**
	 * The 15 columns listed here match placeholder positions 1 to 15 in addRuntimeAlertBatch;
	 * adding or moving a column means changing both places.
	 */
	private void initInsertQuery_Alert_RTime() {
		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append("INSERT");
		sb.append(" ").append("INTO");
		sb.append(" ").append("RUNTIME_ALERT");
		sb.append(" (").append("RALERT_ID");
		sb.append(" ,").append("NAME");
		sb.append(" ,").append("TEMPLATE_NAME");
		sb.append(" ,").append("SEVERITY");
		sb.append(" ,").append("MESSAGE");
		sb.append(" ,").append("RECIPIENT");
		sb.append(" ,").append("RECEIVED_TIME");
		sb.append(" ,").append("SOURCE");
		sb.append(" ,").append("PROCESS_INSTANCE_ID");
		sb.append(" ,").append("WORKSTEP_ID");
		sb.append(" ,").append("MODULE_NAME");
		sb.append(" ,").append("P_STRUCTURE_TYPE");
		sb.append(" ,").append("P_STRUCTURE_NAME");
		sb.append(" ,").append("STATUS");
		sb.append(" ,").append("PARENT_ID");
		sb.append(" )");
		sb.append(" ").append("VALUES");
		sb.append(" (").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(" ,").append("?");
		sb.append(")");
		this.alertInsertRTimeSql = sb.toString();
	}

	private void initDeleteQuery_Alert_RTime() {
		String delete = null;

		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append("DELETE");
		sb.append(" ").append("FROM");
		sb.append(" ").append("RUNTIME_ALERT");
		sb.append(" ").append("WHERE");
		sb.append(" ").append("RALERT_ID");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		delete = sb.toString();

		this.alertDeleteRTimeSql = delete;
	}

	/**
	 * Soft delete by template: the 'DELETE' status is written as a literal, and only the template
	 * name is a parameter.
	 */
	private void initDeleteAppQuery_Alert_RTime() {
		String deleteApp = null;

		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append("UPDATE");
		sb.append(" ").append("RUNTIME_ALERT");
		sb.append(" ").append("SET");
		sb.append(" ").append("STATUS");
		sb.append(" ").append("=");
		sb.append(" '").append("DELETE");
		sb.append("' ").append("WHERE");
		sb.append(" ").append("TEMPLATE_NAME");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		deleteApp = sb.toString();

		this.alertDeleteAppRTimeSql = deleteApp;
	}

	/**
	 * Builds two updates: mark one row by RALERT_ID, and mark rows by PARENT_ID together with
	 * RECIPIENT.
	 */
	private void initRemoveQuery_Alert_RTime() {
		String delete = null;

		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append("UPDATE");
		sb.append(" ").append("RUNTIME_ALERT");
		sb.append(" ").append("SET");
		sb.append(" ").append("STATUS");
		sb.append(" ").append("=");
		sb.append(" '").append("DELETE");
		sb.append("' ").append("WHERE");
		sb.append(" ").append("RALERT_ID");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		delete = sb.toString();
		this.alertRemoveRTimeSql = delete;

		// A fresh buffer is needed here, since the first buffer's text has already been saved as
		// alertRemoveRTimeSql.
		sb = new StringBuffer(220);
		sb.append(" ").append("UPDATE");
		sb.append(" ").append("RUNTIME_ALERT");
		sb.append(" ").append("SET");
		sb.append(" ").append("STATUS");
		sb.append(" ").append("=");
		sb.append(" '").append("DELETE");
		sb.append("' ").append("WHERE");
		sb.append(" ").append("PARENT_ID");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		sb.append(" ").append("AND");
		sb.append(" ").append("RECIPIENT");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		this.deleteByParentIdSql = sb.toString();
	}

	/**
	 * Parameter 1 is the new recipient and parameter 2 is the row id.
	 */
	private void initUpdateQuery_Alert_RTime() {
		String update = null;

		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append("UPDATE");
		sb.append(" ").append("RUNTIME_ALERT");
		sb.append(" ").append("SET");
		sb.append(" ").append("RECIPIENT");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		sb.append(" ").append("WHERE");
		sb.append(" ").append("RALERT_ID");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		update = sb.toString();

		this.alertUpdateRTimeSql = update;
	}

	/**
	 * Selects the full column set that getAlerts reads, limited to ACTIVE rows of one recipient.
	 */
	private void initSelectQuery_Alert_RTime() {
		String select = null;
		String from = null;
		String where = null;

		String orderBy = null;

		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append("SELECT");
		sb.append(" ").append("RALERT_ID");
		sb.append(" ,").append("NAME");
		sb.append(" ,").append("TEMPLATE_NAME");
		sb.append(" ,").append("SEVERITY");
		sb.append(" ,").append("MESSAGE");
		sb.append(" ,").append("RECIPIENT");
		sb.append(" ,").append("RECEIVED_TIME");
		sb.append(" ,").append("SOURCE");
		sb.append(" ,").append("PROCESS_INSTANCE_ID");
		sb.append(" ,").append("WORKSTEP_ID");
		sb.append(" ,").append("MODULE_NAME");
		sb.append(" ,").append("P_STRUCTURE_TYPE");
		sb.append(" ,").append("P_STRUCTURE_NAME");
		sb.append(" ,").append("STATUS");
		sb.append(" ,").append("PARENT_ID");

		select = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append("FROM");
		sb.append(" ").append("RUNTIME_ALERT");
		sb.append(" ");

		sb.append(" ");
		from = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append("WHERE");
		sb.append(" ").append("RECIPIENT");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		sb.append(" ").append("AND");
		sb.append(" ").append("STATUS");
		sb.append(" ").append("=");
		sb.append(" '").append("ACTIVE");
		sb.append("'");
		where = sb.toString();

		// No ORDER BY fragment is given, so this query has none.
		this.alertSelectRTimeSql = getQuery(select, from, where, orderBy);
	}

	/**
	 * Same column list as the recipient query, but keyed only by RALERT_ID, with no status filter.
	 */
	private void initSelectIdQuery_Alert_RTime() {
		String select = null;
		String from = null;
		String where = null;

		String orderBy = null;

		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append("SELECT");
		sb.append(" ").append("RALERT_ID");
		sb.append(" ,").append("NAME");
		sb.append(" ,").append("TEMPLATE_NAME");
		sb.append(" ,").append("SEVERITY");
		sb.append(" ,").append("MESSAGE");
		sb.append(" ,").append("RECIPIENT");
		sb.append(" ,").append("RECEIVED_TIME");
		sb.append(" ,").append("SOURCE");
		sb.append(" ,").append("PROCESS_INSTANCE_ID");
		sb.append(" ,").append("WORKSTEP_ID");
		sb.append(" ,").append("MODULE_NAME");
		sb.append(" ,").append("P_STRUCTURE_TYPE");
		sb.append(" ,").append("P_STRUCTURE_NAME");
		sb.append(" ,").append("STATUS");
		sb.append(" ,").append("PARENT_ID");

		select = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append("FROM");
		sb.append(" ").append("RUNTIME_ALERT");
		sb.append(" ");

		sb.append(" ");
		from = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append("WHERE");
		sb.append(" ").append("RALERT_ID");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		where = sb.toString();

		this.alertSelectIdRTimeSql = getQuery(select, from, where, orderBy);
	}

	/**
	 * Parameter 1 is the user name and parameter 2 is the template name, matching the order
	 * checkSubscription binds them.
	 */
	private void initSelectPref_Alert_RTime() {
		String select = null;
		String from = null;
		String where = null;

		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append("SELECT");
		sb.append(" ").append("TEMPLATE_NAME");
		select = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append("FROM");
		sb.append(" ").append("ALERT_PREFERENCE");
		sb.append(" ");

		sb.append(" ");
		from = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append("WHERE");
		sb.append(" ").append("USER_NAME");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		sb.append(" ").append("AND");
		sb.append(" ").append("TEMPLATE_NAME");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		where = sb.toString();

		this.alertSelectPrefSql = getQuery(select, from, where, null);
	}

	/**
	 * The base search uses SELECT *, which works with getAlerts as long as RUNTIME_ALERT has every
	 * column that method reads. It ends with a space so the optional fragments can be appended
	 * directly.
	 */
	private void initSearchQuery_Alert_RTime() {
		StringBuffer sb = new StringBuffer(220);
		sb.append("SELECT");
		sb.append(" ").append("*");
		sb.append(" ").append("FROM");
		sb.append(" ").append("RUNTIME_ALERT");
		sb.append(" ").append("WHERE");
		sb.append(" ").append("RECIPIENT");
		sb.append("=");
		sb.append(" ").append("?");
		sb.append(" ").append("AND");
		sb.append(" ").append("STATUS");
		sb.append("=");
		sb.append(" '").append("ACTIVE");
		sb.append("' ");
		this.alertSearchRTimeSql = sb.toString();

		sb = new StringBuffer(220);
		sb.append(" ").append("AND");
		sb.append(" ").append("TEMPLATE_NAME");
		sb.append(" ").append("IN");
		sb.append(" ").append("(");
		// Leaves the IN list open; searchAlerts adds the placeholders and the closing parenthesis.
		this.alertSearchTemplateRTimeSql = sb.toString();

		// Opens two parentheses; searchAlerts closes both with "))".
		sb = new StringBuffer(220);
		sb.append(" ").append("AND");
		sb.append(" (").append("LOWER").append("(");
		sb.append("SEVERITY");
		sb.append(") ").append("IN");
		sb.append(" ").append("(");
		this.alertSearchSeverityRTimeSql = sb.toString();
	}

	/**
	 * One parameter, the recipient; DISTINCT collapses repeated template names.
	 */
	private void initApplicationQuery_Alert_RTime() {

		StringBuffer sb = new StringBuffer(220);
		sb.append("SELECT");
		sb.append(" ").append("DISTINCT");
		sb.append(" ").append("TEMPLATE_NAME");
		sb.append(" ").append("FROM");
		sb.append(" ").append("RUNTIME_ALERT");
		sb.append(" ").append("WHERE");
		sb.append(" ").append("RECIPIENT");
		sb.append("=");
		sb.append(" ").append("?");
		this.alertApplicationsRTimeSql = sb.toString();
	}

	/**
	 * The select-all text is saved before the WHERE clause is appended to the same builder. Moving
	 * that assignment would turn both queries into the filtered one.
	 */
	private void initExtApplicationsQuery() {
		StringBuilder sb = new StringBuilder(220);
		sb.append("SELECT");
		sb.append(" ").append("APP_NAME");
		sb.append(" ").append("FROM");
		sb.append(" ").append("EXTERNAL_APPLICATION");
		this.selectAllExtAppSql = sb.toString();

		sb.append(" ").append("WHERE");
		sb.append(" ").append("APP_NAME");
		sb.append(" ").append("=").append(" ?");

		this.selectExtAppSql = sb.toString();

		// A new builder is needed for the insert, because the first one already holds the select
		// text.
		sb = new StringBuilder(220);
		sb.append("INSERT").append(" ").append("INTO");
		sb.append(" ").append("EXTERNAL_APPLICATION");
		sb.append(" (").append("APP_NAME").append(")");
		sb.append(" ").append("VALUES");
		sb.append(" ").append("(?)");
		this.insertExtAppSql = sb.toString();
	}

	/**
	 * Finds soft-deleted rows of one template, and is read back after the template-wide update in
	 * deleteAppRuntimeAlerts.
	 */
	private void initSelectDeletedAppRTimeQuery() {
		StringBuffer sb = new StringBuffer(220);
		sb.append(" ").append("SELECT");
		sb.append(" ").append("RALERT_ID");
		sb.append(" ").append("FROM");
		sb.append(" ").append("RUNTIME_ALERT");
		sb.append(" ").append("WHERE");
		sb.append(" ").append("STATUS");
		sb.append(" ").append("=");
		sb.append(" '").append("DELETE");
		sb.append("' ").append("AND");
		sb.append(" ").append("TEMPLATE_NAME");
		sb.append(" ").append("=");
		sb.append(" ").append("?");
		this.selectDeletedAppRTimeSql = sb.toString();
	}

}
