/*
 * Contract for turning a TaskFilterQuery into one of three work-item filter types, one method per
 * type.
 */
package com.pelvinor.sbm.bpmportal.filter.converter;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSCWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.pelvinor.sbm.bpmportal.task.filter.model.TaskFilterQuery;

public interface IFilterConverter {
	/**
	 * The TaskQuery gives the builder more input for this filter type alone.
	 */
	public QSWorkItemFilter getWorkItemFilter(TaskFilterQuery paramTaskFilterQuery, TaskQuery paramTaskQuery);

	public BSWorkItemFilter getCompletedWorkItemFilter(TaskFilterQuery paramTaskFilterQuery);

	public QSCWorkItemFilter getCWorkItemFilter(TaskFilterQuery paramTaskFilterQuery);
}
