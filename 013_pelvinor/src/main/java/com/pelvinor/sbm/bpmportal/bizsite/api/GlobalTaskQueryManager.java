/*
 * Specialises TaskQueryManager for global task queries: each created or copied query is a
 * GlobalTaskQuery with filter type 2 and the current user's database ID. The createQuery variants
 * also store the query as workingQuery, while createTemporaryQuery only returns a fresh
 * "DummyQuery" with empty where and order-by expressions. copyQuery and cancelQuery write into the
 * filter cache.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bpmportal.query.GlobalTaskQuery;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.zalrador.userManager.UserManager;

public class GlobalTaskQueryManager extends TaskQueryManager {

	public GlobalTaskQueryManager(BizSiteBean bean) {
		super(bean);
		this.filterTypeId = 2L;
	}

	public TaskQuery createTemporaryQuery(String key, String label) {
		init();
		GlobalTaskQuery lGlobalTaskQuery = null;
		if ((key == null) || (key.trim().length() == 0)) {
			lGlobalTaskQuery = new GlobalTaskQuery("DummyQuery");
		} else
			lGlobalTaskQuery = new GlobalTaskQuery("DummyQuery", key,
					label);
		lGlobalTaskQuery.setFilterTypeId(2L);
		lGlobalTaskQuery.emptyWhereExprs();
		lGlobalTaskQuery.emptyOrderbyExprs();
		lGlobalTaskQuery.setUserId(UserManager
				.getUserIDInDB(getCurrentUser()));
		return lGlobalTaskQuery;
	}

	public TaskQuery createQuery(String key) {
		init();
		this.workingQuery = new GlobalTaskQuery(key);
		this.workingQuery.setFilterTypeId(2L);
		((GlobalTaskQuery) this.workingQuery)
				.setUserId(UserManager.getUserIDInDB(getCurrentUser()));
		return this.workingQuery;
	}

	public TaskQuery createQuery(String key, String label,
			String other) {
		init();
		this.workingQuery = new GlobalTaskQuery(key, label, other);
		this.workingQuery.setFilterTypeId(2L);
		((GlobalTaskQuery) this.workingQuery)
				.setUserId(UserManager.getUserIDInDB(getCurrentUser()));
		return this.workingQuery;
	}

	/**
	 * Clones the cached filter found by the trimmed key, renames it to the trimmed label, assigns
	 * it to the current user and caches it under the clone's ID; a blank key or label, or no
	 * cached filter, returns without change.
	 */
	public void copyQuery(String key, String label)
			throws CloneNotSupportedException {
		init();
		if ((key != null) && (key.trim().length() != 0))
			if ((label != null) && (label.trim().length() != 0)) {
				GlobalTaskQuery lNewTaskQuery = null;
				GlobalTaskQuery lGlobalTaskQuery = (GlobalTaskQuery) getFilterById(key.trim());
				if (lGlobalTaskQuery == null)
					return;
				lNewTaskQuery = (GlobalTaskQuery) lGlobalTaskQuery.clone();
				lNewTaskQuery.setName(label.trim());
				lNewTaskQuery.setUserId(UserManager
						.getUserIDInDB(getCurrentUser()));
				updateFilterCache(lNewTaskQuery.getID(), lNewTaskQuery);
			}
	}

	/**
	 * Puts the given query back in the filter cache under key, without calling init.
	 */
	public void cancelQuery(String key, TaskQuery other) {
		updateFilterCache(key, other);
	}
}
