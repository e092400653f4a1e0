/*
 * Builds the shared WHERE clause for instance queries from the inputs held in a
 * WhereClauseQueryBuilder. getGenericWhereClause adds up to three conditions: a user list, process
 * template ids and a status. Each bound value goes into the builder's pstmtParams in the same
 * order as its placeholders. The buffer and the running first-condition flag come back in a
 * WhereClauseHolder, so callers can append more conditions and then bind the shared params list.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSDAOService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSFilter;

import java.util.List;

abstract class AbstractBSInstanceDAO extends QSDAOService {
	/**
	 * Pairs the buffer the method wrote into, the same instance rather than a copy, with the flag
	 * last returned by addPrefix.
	 */
	static class WhereClauseHolder {
		private final StringBuffer sql;
		private final boolean isFirstCondition;
		WhereClauseHolder(StringBuffer sql, boolean isFirstCondition) {
			this.sql = sql;
			this.isFirstCondition = isFirstCondition;
		}
		public StringBuffer getSql() {
			return sql;
		}
		public boolean isFirstCondition() {
			return isFirstCondition;
		}
	}
	
	static WhereClauseHolder getGenericWhereClause(WhereClauseQueryBuilder queryBuilder) {
		StringBuffer sql = new StringBuffer(50);
		sql.append(QSConstants.WHERE);
		List<String> usersList = null;
		// A null filter leaves usersList null, and that null goes to isAllUsersSet as is; a
		// non-null filter is assumed to be a BSFilter.
		if(queryBuilder.qsFilter != null) {
			usersList = ((BSFilter)queryBuilder.qsFilter).getUsers();
		}
		boolean isFirstCondition = true;
		if (!isAllUsersSet(usersList)) {
			isFirstCondition = addPrefix(sql, QSConstants.AND, isFirstCondition);
			// The performerOrCreater fragment must open the value list, such as an IN with its
			// parenthesis, because only placeholders and the closing " ) " are appended; users u1
			// and u2 give " ? ,  ? " and two params, lowercased when not case sensitive.
			sql.append(queryBuilder.performerOrCreater);
			if (usersList != null && !usersList.isEmpty()) {
				for (int i = 0; i < usersList.size(); i++) {
					sql.append(" ? ");
					if (i + 1 < usersList.size()) {
						sql.append(", ");
					}
					// the performerOrCreater column is lower() when not case sensitive
					queryBuilder.pstmtParams.add(QSUtil.self().isCaseSensitive() ? usersList.get(i) : usersList.get(i).toLowerCase());
				}
			} else {
				sql.append(" ? ");
				// With no explicit users, the query service's current user fills the single
				// placeholder.
				queryBuilder.pstmtParams.add(queryBuilder.queryService.getUser());
			}
			sql.append(" ) ");
		}
		
		if (queryBuilder.ptid != null && queryBuilder.ptid.length > 0) {
			isFirstCondition = addPrefix(sql, QSConstants.AND, isFirstCondition);
			sql.append(queryBuilder.processTemplate);
			int i=0;
			// Example: ptid {7, 9} appends "?, ?" and binds Long 7 then Long 9; a null or empty
			// array adds no condition.
			for ( long ptId : queryBuilder.ptid) {
				if ( i == 0 ) {
					sql.append("?");
				} else {
					sql.append(", ?");
				}
				queryBuilder.pstmtParams.add(Long.valueOf(ptId));
				i++;
			}
			sql.append(" ) ");
		}
		// Any status other than the literal "ALL", null included, adds defaultStatus, which must
		// hold exactly one placeholder since one value is bound.
		if (!"ALL".equals(queryBuilder.status)) {
			isFirstCondition = addPrefix(sql, QSConstants.AND, isFirstCondition);
			sql.append(queryBuilder.defaultStatus);			
			queryBuilder.pstmtParams.add(queryBuilder.status);
		}
		return new WhereClauseHolder(sql, isFirstCondition);
	}
	
	static class WhereClauseQueryBuilder {
		private final QueryService queryService;
		private final QSFilter qsFilter; 
		private final List<Object> pstmtParams;
		private final long[] ptid;
		private final String status;
		private final String defaultStatus;
		private final String processTemplate;
		private final String performerOrCreater;
		
		WhereClauseQueryBuilder(QueryService queryService, QSFilter qsFilter, List<Object> pstmtParams,
				long[] ptid, String status, String defaultStatus, String processTemplate, String performerOrCreater) {
			this.queryService = queryService;
			this.qsFilter = qsFilter;
			this.pstmtParams = pstmtParams;
			this.ptid = ptid;
			this.status = status;
			this.defaultStatus = defaultStatus;
			this.performerOrCreater = performerOrCreater;
			this.processTemplate = processTemplate;
		}		
	}
	
}
