package com.pelvinor.sbm.bpmportal.task.filter.model;

import com.pelvinor.sbm.bpmportal.filter.model.AbstractFilterQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class representing task filter query parameters.
 * 
 */
public class TaskFilterQuery extends AbstractFilterQuery {

	/**
	 * Serial Version Id
	 */
	private static final long serialVersionUID = 6675649521298216904L;

	/**
	 * Every list setter except setPresentationType stores the caller's list reference as given.
	 */
	private List<String> workStepName;
	private List<String> creator;
	private TaskStatusType status;
	private List<String> queue;
	private List<String> performer;
	private List<String> presentationType;

	/**
	 * Setter for the list of workStepNames
	 * 
	 * @param workStepName
	 *            List of workStepNames
	 */
	public void setWorkStepName(List<String> workStepName) {
		this.workStepName = workStepName;
	}
	
	/**
	 * Getter for the list of workStepNames
	 * 
	 * @return List of workStepNames
	 */
	public List<String> getWorkStepNames() {
		return workStepName;
	}

	/**
	 * Setter for the list of creators(process instance creators)
	 * 
	 * @param creator
	 *            List of process instance creators
	 */
	public void setCreator(List<String> creator) {
		this.creator = creator;
	}

	/**
	 * Getter for the list of creators(process instance creators)
	 * 
	 * @return List of process instance creators
	 */
	public List<String> getCreator() {
		return creator;
	}

	/**
	 * Setter for the list of queues
	 * 
	 * @param queue
	 *            List of queues
	 */
	public void setQueue(List<String> queue) {
		this.queue = queue;
	}

	/**
	 * Getter for the list of queues
	 * 
	 * @return List of queues
	 */
	public List<String> getQueue() {
		return queue;
	}

	/**
	 * Setter for the list of task performers
	 * 
	 * @param performer
	 *            List of performers
	 */
	public void setPerformer(List<String> performer) {
		this.performer = performer;
	}

	/**
	 * Getter for the list of task performers
	 * 
	 * @return List of performers
	 */
	public List<String> getPerformer() {
		return performer;
	}

	/**
	 * Setter for the task status
	 * 
	 * @param status
	 *            task status
	 */
	public void setStatus(TaskStatusType status) {
		this.status = status;
	}

	/**
	 * Getter for the task status
	 * 
	 * @return task status
	 */
	public TaskStatusType getStatus() {
		return status;
	}

	/**
	 * Setter for the list of presentation types; comma separated entries
	 * are split into single presentation types
	 * 
	 * @param presentationType
	 *            List of presentation types
	 */
	public void setPresentationType(List<String> presentationType) {

		// The field always gets a fresh list, so after a null or empty argument the getter returns
		// an empty list, never null.
		this.presentationType = new ArrayList<String>();

		if ((presentationType == null) || (presentationType.size() == 0))
			return;

		for (String presentation : presentationType) {
			// Example: ["a,b", "c"] becomes ["a", "b", "c"]. A null element throws
			// NullPointerException here.
			if (presentation.indexOf(',') != -1) {
				// String.split drops trailing empty items, so "a," adds only "a", but ",a" adds ""
				// and "a".
				for (String item : presentation.split(","))
					this.presentationType.add(item);
			} else {
				this.presentationType.add(presentation);
			}
		}
	}

	/**
	 * Getter for the list of presentation types
	 * 
	 * @return List of presentation types
	 */
	public List<String> getPresentationType() {
		return presentationType;
	}
	
}
