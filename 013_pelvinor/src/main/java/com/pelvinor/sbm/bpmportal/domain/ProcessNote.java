package com.pelvinor.sbm.bpmportal.domain;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotesData;

/**
 * BPMPortal ProcessNote Class.
 * This class is used to identify the information about the selected process note.
 */

public class ProcessNote {

	/**
	 * Every getter delegates to this object, so if the constructor is given null, each getter
	 * throws NullPointerException.
	 */
	ProcessNotesData processNote = null;

	/**
	 * Keeps the given reference; the values are read from it on each getter call.
	 */
	public ProcessNote(ProcessNotesData pNote) {
		processNote = pNote;
	}

	/**
	 * Gets the Collaborative Workitem ID to which the note is associated.
	 *
	 * @return long Collaborative Workitem ID
	 */
	public long getCWorkItemID() {
		return processNote.getCWorkItemID();
	}

	/**
	 * Gets the name of the Collaborative Workitem to which the note is associated.
	 *
	 * @return java.lang.String Name of the Workitem
	 */
	public java.lang.String getCWorkItemName() {
		return processNote.getCWorkItemName();
	}

	/**
	 * Gets the information of the process note.
	 *
	 * @return java.lang.String Process Note.
	 */
	public java.lang.String getNotes() {
		return processNote.getNotes();
	}

	/**
	 * Gets ID of the process note instance.
	 *
	 * @return long ID.
	 */
	public long getNotesID() {
		return processNote.getNotesID();
	}

	/**
	 * Gets the process instance ID of the process note instance.
	 *
	 * @return long Process Instance Id.
	 */
	public long getProcessInstanceID() {
		return processNote.getProcessInstanceID();
	}

	/**
	 * Gets the process template ID of the process note instance.
	 *
	 * @return long Process Template Id
	 */
	public long getProcessTemplateID() {
		return processNote.getProcessTemplateID();
	}

	/**
	 * Gets the reference ID of the process note instance.
	 *
	 * @return long Reference Id
	 */
	public long getReferenceID() {
		return processNote.getReferenceID();
	}

	/**
	 * Gets thread name of the process note instance.
	 *
	 * @return java.lang.String Threadname
	 */
	public java.lang.String getThreadName() {
		return processNote.getThreadName();
	}

	/**
	 * Gets the user name of the process note instance.
	 *
	 * @return java.lang.String User Name
	 */
	public java.lang.String getUser() {
		return processNote.getUser();
	}

	/**
	 * Gets the workitem ID of the process note instance.
	 *
	 * @return long WorkItem ID
	 */
	public long getWorkItemID() {
		return processNote.getWorkItemID();
	}

	/**
	 * Gets the name of the process note instance.
	 *
	 * @return java.lang.String Workstep Name
	 */
	public java.lang.String getWorkstepName() {
		return processNote.getWorkstepName();
	}

	/**
	 * Returns true if CWorkItemContext property is enabled.
	 *
	 * @return boolean value.
	 */
	public boolean isCWorkItemContext() {
		return processNote.isCWorkItemContext();
	}

	/**
	 * Returns true if ProcessInstanceContext property is enabled.
	 *
	 * @return boolean value.
	 */
	public boolean isProcessInstanceContext() {
		return processNote.isProcessInstanceContext();
	}

	/**
	 * Returns true if WorkItemContext property is enabled.
	 *
	 * @return boolean value.
	 */
	public boolean isWorkItemContext() {
		return processNote.isWorkItemContext();
	}

	/**
	 * Returns true if WorkStepInstance property is enabled.
	 *
	 * @return boolean value.
	 */
	public boolean isWorkStepInstanceContext() {
		return processNote.isWorkStepInstanceContext();
	}

	/**
	 * Returns the long from ProcessNotesData as is, with no unit conversion here.
	 */
	public long getLastModifiedTime() {
		return processNote.getLastModifiedTime();
	}
}
