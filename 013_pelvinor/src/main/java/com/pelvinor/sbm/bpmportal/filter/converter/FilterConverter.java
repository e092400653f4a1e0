/*
 * Builds query-service work-item filters from a TaskFilterQuery through one shared converter
 * instance. Each of its three filter methods hands the query to the singleton builder for that
 * filter kind and returns the builder's result unchanged.
 */
package com.pelvinor.sbm.bpmportal.filter.converter;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSCWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.pelvinor.sbm.bpmportal.task.filter.converter.BLTaskFilterBuilder;
import com.pelvinor.sbm.bpmportal.task.filter.converter.BSTaskFilterBuilder;
import com.pelvinor.sbm.bpmportal.task.filter.converter.CTaskFilterBuilder;
import com.pelvinor.sbm.bpmportal.task.filter.model.TaskFilterQuery;
import com.pelvinor.sbm.util.logger.SBMLogger;

public class FilterConverter implements IFilterConverter {
	private SBMLogger sbmLogger;

	private static FilterConverter self;

	private FilterConverter() {
		init();
	}

	private static void init() {
	}

	/**
	 * Makes the instance on the first call only; the second null check inside the lock makes a
	 * thread that waited on the lock reuse the instance the first thread built.
	 */
	static FilterConverter self() {
		if (self == null) {
			synchronized (FilterConverter.class) {
				if (self == null) {
					self = new FilterConverter();
				}
			}
		}
		return self;
	}

	public static IFilterConverter createInstance() {
		return self();
	}

	/**
	 * Only this filter also passes the TaskQuery to its builder; the other two use the filter
	 * query alone.
	 */
	@Override
	public QSWorkItemFilter getWorkItemFilter(TaskFilterQuery taskFQuery,
			TaskQuery taskQuery) {
		QSWorkItemFilter filter = null;
		filter = BLTaskFilterBuilder.self()
				.getFilter(taskFQuery, taskQuery);
		return filter;
	}

	/**
	 * Completed work items get their filter from the BS builder, not the BL builder used for open
	 * ones.
	 */
	@Override
	public BSWorkItemFilter getCompletedWorkItemFilter(
			TaskFilterQuery taskFQuery) {
		BSWorkItemFilter cFilter = null;
		cFilter = BSTaskFilterBuilder.self().getFilter(taskFQuery);
		return cFilter;
	}

	@Override
	public QSCWorkItemFilter getCWorkItemFilter(TaskFilterQuery taskFQuery) {
		CTaskFilterBuilder cTaskFilterBuilder = CTaskFilterBuilder.self();
		QSCWorkItemFilter cTaskFilter = cTaskFilterBuilder.getFilter(taskFQuery);
		return cTaskFilter;
	}

	SBMLogger getLogger() {
		return this.sbmLogger;
	}
}
