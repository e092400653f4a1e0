/*
 * Builds and copies task-query filters of filter type 3 on top of TaskQueryManager. Every creating
 * method first calls init(), then sets type 3 and the current user's database id on the new query.
 * createQuery keeps the result as workingQuery. createTemporaryQuery returns a query with no where
 * or order-by expressions and does not keep it. copyQuery clones a cached filter under a new name
 * and puts it back in the filter cache.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bpmportal.query.OutofBoxQuery;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.zalrador.userManager.UserManager;

/**
 * Manages out-of-box {@link com.pelvinor.sbm.bpmportal.query.TaskQuery}
 * filters: creating and copying them.
 */
public class OutOfBoxQueryManager extends TaskQueryManager {
    public OutOfBoxQueryManager(BizSiteBean bizsitebean) {
        super(bizsitebean);
        filterTypeId = 3L;
    }

    @Override
    public long getCurrentUserId() {
        // Returns -1 instead of a real id. The methods below take the user id from
        // UserManager.getUserIDInDB(getCurrentUser()).
        return -1;// NA
    }

    @Override
    public TaskQuery createTemporaryQuery(String filterId, String filterName) {
        init();
        OutofBoxQuery dummyQuery = null;
        // A null or blank filterId builds a query from the name alone; otherwise the id and name
        // are passed as well.
        if (filterId == null || filterId.trim().length() == 0)
            dummyQuery = new OutofBoxQuery("DummyQuery");
        else
            dummyQuery = new OutofBoxQuery("DummyQuery", filterId, filterName);
        dummyQuery.setFilterTypeId(3L);
        dummyQuery.emptyWhereExprs();
        dummyQuery.emptyOrderbyExprs();
        // Owner is set after the expressions are cleared, so the returned query carries the user
        // id but no conditions.
        dummyQuery.setUserId(UserManager
                .getUserIDInDB(getCurrentUser()));
        return dummyQuery;
    }

    @Override
    public TaskQuery createQuery(String filterId) {
        init();
        workingQuery = new OutofBoxQuery(filterId);
        workingQuery.setFilterTypeId(3L);
        ((OutofBoxQuery) workingQuery).setUserId(UserManager
                .getUserIDInDB(getCurrentUser()));
        return workingQuery;
    }

    @Override
    public TaskQuery createQuery(String filterId, String filterName,
            String filterDesc) {
        init();
        workingQuery = new OutofBoxQuery(filterId, filterName, filterDesc);
        workingQuery.setFilterTypeId(3L);
        ((OutofBoxQuery) workingQuery).setUserId(UserManager
                .getUserIDInDB(getCurrentUser()));
        return workingQuery;
    }

    @Override
    public void copyQuery(String sourceFilterId, String targetFilterId)
            throws CloneNotSupportedException {
        init();
        // The assignment inside the condition trims the argument, so " f1 " is looked up as "f1";
        // null or blank input returns without doing anything.
        if ((sourceFilterId == null)
                || (sourceFilterId = sourceFilterId.trim()).length() == 0)
            return;
        if ((targetFilterId == null)
                || (targetFilterId = targetFilterId.trim()).length() == 0)
            return;
        // Throws ClassCastException if the cached filter is not an OutofBoxQuery; an unknown id
        // returns silently.
        OutofBoxQuery copyFilter = (OutofBoxQuery) getFilterById(sourceFilterId);
        if (copyFilter == null)
            return;
        OutofBoxQuery newFilter = (OutofBoxQuery) copyFilter.clone();
        newFilter.setName(targetFilterId);
        newFilter.setUserId(UserManager.getUserIDInDB(getCurrentUser()));
        // The copy is cached under its own getID() value, and the target id is applied only as its
        // name.
        this.updateFilterCache(newFilter.getID(), newFilter);
    }
}
