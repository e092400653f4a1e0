/*
 * Keeps the saved task filters of one BizSite user and one filter type, loaded once by init from
 * USER_FILTERS, where each row holds a serialized TaskQuery, and cached by query ID. The getters
 * and create methods call init first, so the cache is filled before it is read. One working query
 * at a time is built by createQuery, chosen by editQuery or cloned by copyQuery, and saveQuery
 * writes it back and re-caches it. removeQuery drops a query from both the cache and the table.
 * Only init is synchronized here.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.common.filters.Manager;
import com.pelvinor.common.filters.userfilters.ObjectSerialization;
import com.pelvinor.common.filters.userfilters.UserFilterBean;
import com.pelvinor.common.filters.userfilters.UserFilterManager;
import com.pelvinor.common.filters.userfilters.UserFilterManagerImpl;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

/**
 * The saved task filters (TaskQuery) of the user of a BizSite bean, of one filter type, kept in
 * USER_FILTERS (serialized) and cached by query ID. A query being built or edited is the working
 * query; saveQuery stores it.
 */
public class TaskQueryManager {

	/** filter type of user task filters */
	public static final long USER_FILTER_TYPE = 1L;

	protected BizSiteBean bean;
	protected TaskQuery workingQuery;
	/**
	 * Used as FILTER_TYPE in the load query and stamped on each query created here; defaults to
	 * user task filters.
	 */
	protected long filterTypeId = USER_FILTER_TYPE;
	/**
	 * Set only after a load that completes, so an init that throws is tried again on its next
	 * call.
	 */
	protected boolean inited = false;
	/**
	 * Keyed by getID() of each query, the row's FILTER_ID once it is stored.
	 */
	protected Map<String, Object> queries = new Hashtable<String, Object>();

	public TaskQueryManager(BizSiteBean bean) {
		this.bean = bean;
	}

	public String getCurrentUser() {
		return bean.getCurrentUser();
	}

	public long getCurrentUserId() {
		return UserManager.getUserIDInDB(getCurrentUser());
	}

	/** loads the user's saved queries of this type into the cache (once) */
	public synchronized void init() {
		if (inited)
			return;
		queries.clear();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = Manager.getInstance().getConnection();
			ps = con.prepareStatement("SELECT FILTER_ID, FILTER FROM USER_FILTERS WHERE USER_ID = ? AND FILTER_TYPE = ?");
			ps.setLong(1, getCurrentUserId());
			ps.setLong(2, filterTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				TaskQuery q = (TaskQuery) ObjectSerialization.DeSerialize(rs.getBytes(2));
				// The row's FILTER_ID replaces whatever ID was serialized with the query.
				q.setID(rs.getLong(1));
				queries.put(q.getID(), q);
			}
			inited = true;
		} catch (Exception e) {
			NLog.portal.error("TaskQueryManager.init: " + getCurrentUser(), e);
		} finally {
			// Statement and result set are closed and the connection released even when loading
			// fails partway.
			Manager.getInstance().close(ps, rs);
			if (con != null)
				Manager.getInstance().releaseConnection(con);
		}
	}

	/** the cached queries of this user and type */
	public TaskQuery[] getQueries() {
		init();
		// Order is the Hashtable's, not sorted by name or ID.
		return queries.values().toArray(new TaskQuery[0]);
	}

	public TaskQuery getQuery(String id) {
		init();
		return id == null ? null : (TaskQuery) queries.get(id);
	}

	public TaskQuery getFilterById(String id) {
		return getQuery(id);
	}

	public void updateFilterCache(String id, TaskQuery query) {
		if (id != null && query != null)
			queries.put(id, query);
	}

	/** the working query (being built or edited) */
	public TaskQuery getEditingQuery() {
		return workingQuery;
	}

	/** makes a cached query the working query */
	public TaskQuery editQuery(String id) {
		workingQuery = getQuery(id);
		return workingQuery;
	}

	public TaskQuery createTemporaryQuery(String key, String label) {
		init();
		// A null or blank key gives a query built from the name alone; the result is neither
		// cached nor made the working query.
		TaskQuery q = key == null || key.trim().length() == 0 ? new TaskQuery("DummyQuery") : new TaskQuery("DummyQuery", key, label);
		q.setFilterTypeId(filterTypeId);
		q.emptyWhereExprs();
		q.emptyOrderbyExprs();
		return q;
	}

	public TaskQuery createQuery(String key) {
		init();
		workingQuery = new TaskQuery(key);
		workingQuery.setFilterTypeId(filterTypeId);
		return workingQuery;
	}

	public TaskQuery createQuery(String key, String label, String other) {
		init();
		workingQuery = new TaskQuery(key, label, other);
		workingQuery.setFilterTypeId(filterTypeId);
		return workingQuery;
	}

	public void copyQuery(String key, String label) throws CloneNotSupportedException {
		init();
		// A null or blank key or label leaves the working query and the table untouched.
		if (key == null || key.trim().length() == 0 || label == null || label.trim().length() == 0)
			return;
		TaskQuery q = getFilterById(key.trim());
		if (q == null)
			return;
		workingQuery = (TaskQuery) q.clone();
		workingQuery.setName(label.trim());
		// A new ID keeps the copy apart from its source in the cache.
		workingQuery.setID(TaskQuery.getNextID());
		saveQuery();
	}

	/** stores the working query (new row, or the row of its ID) and caches it */
	public void saveQuery() {
		TaskQuery q = workingQuery;
		if (q == null)
			return;
		Connection con = null;
		try {
			con = Manager.getInstance().getConnection();
			UserFilterBean b = new UserFilterBean();
			// Persistent queries update the row of their ID, which must parse as a long; otherwise
			// the NumberFormatException is caught below, logged, and nothing is saved.
			boolean persistent = q.getPersistentState();
			String oldId = q.getID();
			b.setIsNew(!persistent);
			if (persistent)
				b.setFilterId(Long.parseLong(q.getID()));
			b.setFilterRepId(1);
			b.setUserId(getCurrentUserId());
			b.setFilterName(q.getName());
			b.setFilterType(q.getFilterTypeId());
			b.setFilter(ObjectSerialization.Serialize(q));
			if (!persistent)
				b.setCreateDate(new Date());
			b.setUpdateDate(new Date());
			UserFilterManager ufm = UserFilterManagerImpl.getInstance();
			if (ufm.getManager() == null)
				ufm.setManager(Manager.getInstance());
			b = ufm.save(b, con);
			if (!persistent) {
				// A new query is cached under its old ID until here; e.g. if the save assigns row
				// 42, the entry moves to key "42" once setID and the put below run.
				queries.remove(oldId);
				q.setID(b.getFilterId());
				// store the query again so that it carries its row id
				PreparedStatement ps = con.prepareStatement("UPDATE USER_FILTERS SET FILTER = ? WHERE FILTER_ID = ?");
				ps.setBytes(1, ObjectSerialization.Serialize(q));
				ps.setLong(2, b.getFilterId());
				ps.executeUpdate();
				ps.close();
			}
			queries.put(q.getID(), q);
		} catch (Exception e) {
			NLog.portal.error("TaskQueryManager.saveQuery: " + q.getName(), e);
		} finally {
			if (con != null)
				Manager.getInstance().releaseConnection(con);
		}
	}

	/** deletes a saved query and drops it from the cache */
	public void removeQuery(String id) {
		if (id == null || id.trim().length() == 0)
			return;
		// Cache and working query are cleared before the delete, so they stay cleared even if it
		// fails.
		queries.remove(id);
		if (workingQuery != null && id.equals(workingQuery.getID()))
			workingQuery = null;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// An ID that does not parse as a long cannot be a row ID, so the catch below skips the
			// delete.
			long rowId = Long.parseLong(id.trim());
			con = Manager.getInstance().getConnection();
			ps = con.prepareStatement("DELETE FROM USER_FILTERS WHERE FILTER_ID = ?");
			ps.setLong(1, rowId);
			ps.executeUpdate();
		} catch (NumberFormatException e) {
			// never stored
		} catch (Exception e) {
			NLog.portal.error("TaskQueryManager.removeQuery: " + id, e);
		} finally {
			Manager.getInstance().close(ps);
			if (con != null)
				Manager.getInstance().releaseConnection(con);
		}
	}
}
