package com.pelvinor.sbm.bpmportal.task.filter.model;

/**
 * The task states a task filter can select.
 */
public enum TaskStatusType {
	ASSIGNED, AVAILABLE, COLLABORATIVE
}
