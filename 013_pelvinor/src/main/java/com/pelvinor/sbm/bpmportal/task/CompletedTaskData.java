package com.pelvinor.sbm.bpmportal.task;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSDataSlotData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkItemData;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bpmportal.filter.model.ColumnType;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.List;

/**
 * <p>
 * This class is used to represent a workitems in task list
 */
public class CompletedTaskData extends AbstractTaskData {

	// maintain a reference to the datamodel
	private BSWorkItemData bswi;

	/**
	 * A null workitem is rejected here, so the getters can use bswi without null checks.
	 */
	public CompletedTaskData(BSWorkItemData piwi)
	{
		if (piwi == null)
			throw PortalUtil.self().getExceptionService().createException("BM_PW16329", "CompletedTaskData(bswi)", new Object[0]); //$NON-NLS-1$ //$NON-NLS-2$
		else
			this.bswi = piwi;
	}

	/**
	 * @return the underlying bsworkitemdata object
	 */
	public Object getValue()
	{
		return this.bswi;
	}

	/**
	 * @return the workstep name
	 */
	public String getName()
	{
		// The name is taken from the workitem's parent, not from getWorkStepName below.
		return bswi.getParent().getName();
	}

	/**
	 * @return the instance name
	 */
	public String getProcessInstanceName()
	{
		return bswi.getProcessInstanceName();
	}

	public String getProcessTemplateName()
	{
		return bswi.getProcessTemplateName();
	}

	public String getWorkstepName()
	{
		return bswi.getWorkStepName();
	}

	/**
	 * return the value of the given data slot
	 * 
	 * @param dataslotName
	 */
	public Object getDataslotValue(String dataslotName, ColumnType columnType)
	{
		Object object = null;
		try
		{
			// Dataslots are looked up on the parent of the workitem's parent. An unknown name
			// returns null rather than failing.
			BSDataSlotData bsds = bswi.getParent().getParent().getDataSlotList().get(dataslotName);
			if (bsds == null)
				return object;
			String type = bsds.getType();
			if (type.equalsIgnoreCase(BLConstants.single().XML))
				object = (Long) bsds.getValue();
			else
				object = bsds.getValue();
		}
		catch (Throwable t)
		{
			// Any failure here, including a missing parent, is rethrown as a PortalException
			// carrying the dataslot name, the workitem id and the instance name, with the cause
			// attached.
			throw PortalUtil.self().getExceptionService()
					.createException(
							"",
							"CompletedTaskData.getDataslotValue(dataslotName)", //$NON-NLS-1$
							new Object[] { dataslotName, getID(), getProcessInstanceName() }, t);
		}

		return object;
	}

	/**
	 * @return the performer's name
	 */
	public String getPerformer()
	{
		return bswi.getPerformer();
	}

	/**
	 * @return the creator name
	 */
	public String getCreator()
	{
		return bswi.getCreator();
	}

	/**
	 * @return the priority
	 */
	public String getPriority()
	{
		return bswi.getPriority();
	}

	/**
	 * mandate time value in millisecond from 1970 @see java.util.Date
	 */
	public long getStartTime()
	{
		return bswi.getStartTime();
	}

	/**
	 * mandate time value in millisecond from 1970 @see java.util.Date
	 */
	public long getDueTime()
	{
		return bswi.getDueDate();
	}

	/**
	 * mandate time value in millisecond from 1970 @see java.util.Date
	 */
	public long getEndTime()
	{
		return bswi.getEndTime();
	}

	/**
	 * @return the unique id of the workitem
	 */
	public long getID()
	{
		return bswi.getID();
	}

	public List<String> getPresentationType()
	{
		// Always null for completed tasks, so callers must handle a null list.
		return null;
	}

	/**
	 * @return always true for a completed task
	 */
	public boolean hasRequiredDataslot()
	{
		return true;
	}

}
