package com.pelvinor.sbm.bpmportal.query;

import com.pelvinor.sbm.bpmportal.query.data.general.GDueDate;
import com.pelvinor.sbm.bpmportal.query.data.general.GPriority;
import com.pelvinor.sbm.bpmportal.query.expr.ConditionExpr;
import com.pelvinor.sbm.bpmportal.query.expr.OrderbyExpr;
import com.pelvinor.util.NLog;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents a Status query
 */
public class StatusQuery implements Serializable {
	/**
	 * Query name
	 */
	private String queryName = null;

	/**
	 * Application name
	 */
	private String appName = null;

	/**
	 * Priority filter condition
	 */
	private ConditionExpr prioCondExpr = null;

	/**
	 * Due date filter condition
	 */
	private ConditionExpr duedateCondExpr = null;

	/**
	 * Order-by expression
	 */
	private OrderbyExpr orderbyExpr = null;

	/**
	 * default constructor
	 */
	public StatusQuery() {
		this(null);
	}

	/**
	 * constructor
	 * 
	 * @param queryName
	 *            Query name
	 */
	public StatusQuery(String queryName) {
		this(queryName, null);
	}

	/**
	 * constructor
	 * 
	 * @param queryName
	 *            Query name
	 * @param appName
	 *            Application name
	 */
	public StatusQuery(String queryName, String appName) {
		// Unlike setAppName, the constructor keeps an empty name as given instead of turning it
		// into null.
		this.appName = appName;
		this.queryName = queryName;
	}

	/**
	 * Set the query's name
	 * 
	 * @param queryName
	 *            Query name
	 */
	public synchronized void setName(String queryName) {
		this.queryName = queryName;
	}

	/**
	 * Set the application name this query applies to
	 * 
	 * @param appName
	 *            application name
	 */
	public synchronized void setAppName(String appName) {
		// An empty name is stored as null, so getAppName never returns "" after this setter.
		this.appName = appName != null && appName.length() != 0 ? appName : null;
	}

	/**
	 * Return the application name
	 * 
	 * @return application name
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * Set the priority filter
	 * 
	 * @param priority
	 *            priority expression
	 */
	public synchronized void setPriority(String priority) {
		final boolean controlFlag = TaskQuery.z;
		// A null or empty priority clears the filter.
		if (priority != null && priority.length() != 0) {
			// Only the first call builds the equality test. Later calls change the value and keep
			// whatever test condition the expression already holds.
			if (prioCondExpr == null) {
				prioCondExpr = new ConditionExpr(new GPriority(priority));
				prioCondExpr.setTestCondition("=");
				if (!controlFlag)
					return;
			}
			GPriority dc = (GPriority) prioCondExpr.getDataColumn();
			dc.setValue(priority);
			if (!controlFlag)
				return;
		}
		prioCondExpr = null;
	}

	/**
	 * Set the due date filter
	 * 
	 * @param dueDate
	 *            due date
	 */
	public synchronized void setDueDate(Date dueDate) {
		final boolean controlFlag = TaskQuery.z;
		// A null date clears the filter. Otherwise the test is "<" against this date.
		if (dueDate != null) {
			if (duedateCondExpr == null) {
				duedateCondExpr = new ConditionExpr(new GDueDate(dueDate));
				duedateCondExpr.setTestCondition("<");
				if (!controlFlag)
					return;
			}
			GDueDate dc = (GDueDate) duedateCondExpr.getDataColumn();
			// The date is stored as epoch milliseconds from Date.getTime().
			dc.setValue(dueDate.getTime());
			if (!controlFlag)
				return;
		}
		duedateCondExpr = null;
	}

	/**
	 * Set the order-by expression
	 * 
	 * @param orderbyExpr
	 *            order-by expression
	 */
	public synchronized void setOrderby(OrderbyExpr orderbyExpr) {
		this.orderbyExpr = orderbyExpr;
	}

	/**
	 * Return the where clause of this query
	 * 
	 * @return where clause of this query
	 */
	public synchronized String getWhereClause() {
		StringBuffer where_condition_str = new StringBuffer();
		NLog.portal.debug("Status query where clause: start");

		String tmpStr = null;
		if (prioCondExpr != null) {
			tmpStr = prioCondExpr.getDataColumn().getWhereExpr(prioCondExpr.getTestCondition());
			tmpStr = replace(tmpStr);
			where_condition_str.append(tmpStr);

			NLog.portal.debug("Status where clause expr: <" + tmpStr + ">");

			// AND is written only when both filters exist. With neither filter set, the clause is
			// "".
			if (duedateCondExpr != null) {
				where_condition_str.append(" AND ");
			}
		}

		if (duedateCondExpr != null) {
			tmpStr = duedateCondExpr.getDataColumn().getWhereExpr(duedateCondExpr.getTestCondition());
			tmpStr = replace(tmpStr);
			where_condition_str.append(tmpStr);
			NLog.portal.debug("Status where clause expr: <" + tmpStr + ">");
		}

		tmpStr = where_condition_str.toString().trim();
		NLog.portal.debug("Status where clause: <" + tmpStr + ">");
		return tmpStr;
	}

	/**
	 * Return the order-by clause of this query
	 * 
	 * @return order-by clause of this query
	 */
	public synchronized String getOrderbyClause() {
		StringBuffer orderby_str = new StringBuffer();
		NLog.portal.debug("Status orderby clause: start");

		String tmpStr = null;
		// Without an order-by expression the clause is an empty string.
		if (orderbyExpr != null) {
			tmpStr = orderbyExpr.getDataColumn().getOrderbyExpr(orderbyExpr.getOrder());
			tmpStr = replace(tmpStr);
			orderby_str.append(tmpStr);
			NLog.portal.debug("Status orderby clause expr: <" + tmpStr + ">");
		}

		tmpStr = orderby_str.toString().trim();
		NLog.portal.debug("Orderby clause: <" + tmpStr + ">");
		return tmpStr;
	}

	/**
	 * Helper method to replace table names in a given SQL
	 * 
	 * @param sql
	 *            SQL
	 * 
	 * @return new SQL
	 */
	private String replace(String sql) {
		if (sql == null)
			return null;

		StringBuffer newWhereClause = new StringBuffer();
		String orgTablePrefix1 = "BLWI.";
		String replacement = "BLWSI.";
		// Only the first "BLWI." is rewritten, so "BLWI.A = 1 AND BLWI.B = 2" becomes "BLWSI.A = 1
		// AND BLWI.B = 2". SQL without the prefix is returned unchanged and logged at info level.
		int offset1 = sql.indexOf(orgTablePrefix1);
		if (offset1 < 0) {
			NLog.portal.info("Did not find \"BLWI.\"");
			return sql;
		}

		newWhereClause.append(sql.substring(0, offset1));
		newWhereClause.append(replacement);
		newWhereClause.append(sql.substring(offset1 + orgTablePrefix1.length()));

		return newWhereClause.toString();
	}
}
