package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents persisted process notes. By persisted process notes we
 * mean those process notes which are a part of a performance of a business
 * process.
 */
public class ProcessNotesData implements Serializable {

	/**
	 * The unique identifier of these notes
	 */
	protected long notesID;

	/**
	 * The notes attributes as mapped to corresponding notes BLConstants
	 */
	Map notesAttributes = new HashMap();

	

	/**
	 * The map is kept by reference, not copied, so later changes by the caller or by ProcessNotes
	 * show through every getter. A null or empty map is rejected.
	 */
	ProcessNotesData(long notesID, Map notesAttrs) {
		if (notesAttrs == null || notesAttrs.isEmpty())
			throw new RuntimeException("The notes attributes cannot be null/empty");
		// This field and getNotesID are separate sources. getNotesID reads the map, while
		// ProcessNotes uses this field for update and remove.
		this.notesID = notesID;
		this.notesAttributes = notesAttrs;
	}

	/**
	 * Get the unique identifier of the notes object
	 * 
	 * @return long value of the notes object
	 */
	public long getNotesID() {
		// Throws if the map has no notes ID entry, even when the notesID field is set.
		return getLongField(BLConstants.single().kNOTES_ID, "notes id");
	}

	/**
	 * Get the unique ID of the parent process template
	 * 
	 * @return unique id of the parent process template
	 */
	public long getProcessTemplateID() {
		return getLongField(BLConstants.single().kPROCESSTEMPLATEID, "process template id");
	}

	/**
	 * Get the name of the parent process template
	 * 
	 * @return name of the parent process template
	 */
	public String getProcessTemplateName() {
		// String getters return null when the attribute is absent, whereas the long and int
		// getters throw.
		return (String)notesAttributes.get(BLConstants.single().kPROCESSTEMPLATENAME);
	}

	/**
	 * Get the name of the application
	 * 
	 * @return name of the application
	 */
	public String getAppName() {
		return (String)notesAttributes.get(BLConstants.single().kAPP_NAME);
	}

	/**
	 * Get the unique ID of the process instance in which the notes exist
	 * 
	 * @return the process instance ID
	 */
	public long getProcessInstanceID() {
		return getLongField(BLConstants.single().kPROCESSINSTANCEID, "process instance id");
	}

	/**
	 * Get the name of the process instance in which the notes exist
	 * 
	 * @return the process instance name
	 */
	public String getProcessInstanceName() {
		return (String)notesAttributes.get(BLConstants.single().kPROCESSINSTANCENAME);
	}

	private long getLoopCounter() {
		return getIntField(BLConstants.single().kLOOPCOUNTER, "loop counter");
	}

	/**
	 * Get name of the workstep instance in which the notes exist. However this
	 * method applies only in case of notes that are of type Workstep Instance
	 * context.For other types of instances an invalid value will be returned
	 * 
	 * @return name of the workstep instance for the notes object from a
	 *         workstep instance context
	 */
	public String getWorkstepName() {
		// Returns null when absent. The value is not checked against the notes context.
		return getStringField(BLConstants.single().kWORKSTEPNAME);
	}

	/**
	 * Get the unique ID of the work item in which the notes exist. However this
	 * method applies only in case of notes that are of type Work item context.
	 * For other types of instances an invalid value will be returned
	 * 
	 * @return unique identifier of the workitem in which the notes exist.
	 */
	public long getWorkItemID() {
		// Notes created through ProcessNotes.create carry -1 here when they are not pinned to a
		// work item.
		return getLongField(BLConstants.single().kWORKITEMID, "workitem id");
	}

	/**
	 * Get the name of the collaborative work item in which the notes exist.
	 * 
	 * @return name of the collaborative workitem in which the notes exist.
	 */
	public String getCWorkItemName() {
		return getStringField(BLConstants.single().kCWORKITEM_NAME);
	}

	/**
	 * Get the unique ID of the collaborative step in which the notes exist.
	 * 
	 * @return unique identifier of the collaborative step in which the notes exist.
	 */
	public long getCStepID() {
		return getLongField(BLConstants.single().kCSTEP_ID, "collaborative step id");
	}

	/**
	 * Get the ID of the collaborative workitem to which the notes are bound.
	 * @return unique identifier of the collaborative workitem  in which the notes exist.
	 */
	public long getCWorkItemID() {
		return getLongField(BLConstants.single().kCWORKITEM_ID, "collaborative workitem id");
	}

	/**
	 * Get the unique id of the notes to which this notes must be attached to.
	 * Reference ids are assigned through the reply APIs.
	 * 
	 * @return unique identifier of the notes this notes refers to
	 */
	public long getReferenceID() {
		// Throws when the attribute is absent, so notes without a reference entry fail here rather
		// than returning -1.
		return getLongField(BLConstants.single().kREFERENCE_ID, "reference id");
	}

	/**
	 * Get last time the notes were modified
	 * 
	 * @return long that is the date time value of the notes modified
	 */
	public long getLastModifiedTime() {
		// ProcessNotes.update refreshes this value from the time the server returns.
		return getLongField(BLConstants.single().kLAST_MODIFIED_TIME, "last modified time");
	}
	

	/**
	 * Get the user who originally created the notes
	 * 
	 * @return user who created the notes
	 */
	public String getUser() {
		return getStringField(BLConstants.single().kNOTES_USER);
	}

	/**
	 * Get the ThreadName associated with the current notes. The ThreadName is
	 * the group name associated with a notes object - i.e. a way to label/group
	 * the notes any which way
	 * 
	 * @return String value of the notes thread name
	 */
	public String getThreadName() {
		return getStringField( BLConstants.single().kTHREAD_NAME);
	}

	/**
	 * Get the notes (essentially the body) of the notes object
	 * 
	 * @return String value of the notes object
	 */
	public String getNotes() {
		return getStringField( BLConstants.single().kNOTES);
	}

	/**
	 * Checks if the current set of notes is of type info
	 * 
	 * @return true if the current process notes are of the style - INFO.false
	 *         otherwise.
	 */
	public boolean isInfo() {
		// The style is read from the notes type attribute. A missing attribute throws rather than
		// returning false.
		return (BLConstants.single().NOTES_STYLE_INFO == getNotesType());
	}

	/**
	 * Checks if the current set of notes is of type error
	 * 
	 * @return true if the current process notes are of the type - error.false
	 *         otherwise.
	 */
	public boolean isError() {
		return (BLConstants.single().NOTES_STYLE_ERROR == getNotesType());
	}

	/**
	 * Checks if the current set of notes is of type warn or warning
	 * 
	 * @return true if the current process notes are of the type - warning.false
	 *         otherwise.
	 */
	public boolean isWarn() {
		return (BLConstants.single().NOTES_STYLE_WARNING == getNotesType());
	}

	/**
	 * Checks if the current set of notes are of context type process
	 * instance.(In other words, Checks if the notes pertain to a process
	 * instance)
	 * 
	 * @return true if the current process notes are of the context type -
	 *         process instance.false otherwise.
	 */
	public boolean isProcessInstanceContext() {
		// The context is read under the same rule: a missing attribute throws.
		return (BLConstants.single().NOTES_CONTEXT_PROCESSINSTANCE == getNotesContext());
	}

	/**
	 * Checks if the current set of notes is of context type workstep instance.
	 * (In other words, Checks if the notes pertain to a work step instance)
	 * 
	 * @return true if the current process notes are of the context type -
	 *         workstep instance.false otherwise.
	 */
	public boolean isWorkStepInstanceContext() {
		return (BLConstants.single().NOTES_CONTEXT_WORKSTEPINSTANCE == getNotesContext());
	}

	/**
	 * Checks if the current set of notes is of context type work item instance.
	 * (In other words, if the notes pertain to a work item instance 
	 * 
	 * @return true if the current process notes are of type - workitem.false otherwise.
	 */
	public boolean isWorkItemContext() {
		return (BLConstants.single().NOTES_CONTEXT_WORKITEM == getNotesContext());
	}

	/**
	 * Checks if the current set of notes is of context type collaborative work item instance.
	 * (In other words, Checks if the notes pertain to a collaborative work
	 * item instance) 
	 * 
	 * @return true if the current process notes are of the type -
	 *         collaborativeworkitem.false otherwise.
	 */
	public boolean isCWorkItemContext() {
		return (BLConstants.single().NOTES_CONTEXT_CWORKITEM == getNotesContext());
	}

	private int getNotesType() {
		return getIntField( BLConstants.single().kNOTES_TYPE, "notes type");
	}

	private int getNotesContext() {
		return getIntField( BLConstants.single().kNOTES_CONTEXT, "notes context");
	}
	
	private String getStringField(String attrName)
	{
		return (String) notesAttributes.get( attrName);
	}

	/**
	 * Reads an Integer attribute. A missing key throws with errStr in the message. A value that is
	 * not an Integer fails the cast with ClassCastException before the try block. The initial -1
	 * is never returned.
	 */
	private int getIntField(String attrName, String errStr)
	{
		int val = -1;
		Integer integerObject = (Integer) notesAttributes.get( attrName);
		if (integerObject == null)
			throw new RuntimeException("The property <"+errStr+"> does not exist in these notes");
		try
		{
			val = integerObject.intValue();
		}
		catch (NumberFormatException e)
		{
			throw new RuntimeException("The property <"+errStr+"> has an invalid value <"+integerObject+">. It should be of the type integer");
		}
		catch (Throwable e)
		{
			throw new RuntimeException(e);
		}
		return val;
	}
	
	/**
	 * Same contract as getIntField, for Long values. ProcessNotes also reads its fields through
	 * this method.
	 */
	protected long getLongField(String attrName, String errStr)
	{
		long val = -1;
		Long longObject = (Long) notesAttributes.get( attrName);
		if (longObject == null)
			throw new RuntimeException("The property <"+errStr+"> does not exist in these notes");
		try
		{
			val = longObject.longValue();
		}
		catch (NumberFormatException e)
		{
			throw new RuntimeException("The property <"+errStr+"> has an invalid value <"+longObject+">. It should be of the type long");
		}
		catch (Throwable e)
		{
			throw new RuntimeException(e);
		}
		return val;
	}
}
