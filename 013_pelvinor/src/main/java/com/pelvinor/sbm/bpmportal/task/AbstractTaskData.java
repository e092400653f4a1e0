package com.pelvinor.sbm.bpmportal.task;

import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bpmportal.filter.model.ColumnType;
import com.pelvinor.sbm.dms.svo.Document;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common view of a task row. Subclasses adapt a specific workitem model, and the helpers here
 * shape raw values for the UI.
 */
public abstract class AbstractTaskData {

	public AbstractTaskData()
	{
	}

	protected abstract Object getValue();

	protected abstract String getName();

	protected abstract String getCreator();

	/**
	 * @return the task's performer name
	 */
	protected abstract String getPerformer();

	/**
	 * @return the instance name
	 */
	protected abstract String getProcessInstanceName();

	/**
	 * @return the process template name
	 */
	protected abstract String getProcessTemplateName();

	/**
	 * @return the workitem name
	 */
	protected abstract String getWorkstepName();

	protected abstract String getPriority();

	/**
	 * return the data slot depending on its name
	 * 
	 * @param dataSlotName
	 */
	protected abstract Object getDataslotValue(String dataSlotName, ColumnType columnType);

	/**
	 * mandate time value in millisecond from 1970 @see java.util.Date
	 */
	protected abstract long getStartTime();

	/**
	 * mandate time value in millisecond from 1970 @see java.util.Date
	 */
	protected abstract long getDueTime();

	/**
	 * mandate time value in millisecond from 1970 @see java.util.Date
	 */
	protected abstract long getEndTime();

	/**
	 * @return the unique id of the workitem
	 */
	protected abstract long getID();

	protected abstract List<String> getPresentationType();

	/**
	 * @return true if the task has at least one required dataslot else false
	 */
	protected abstract boolean hasRequiredDataslot();

	/**
	 * Reduces each document to a map holding only "id" and "name". Null or empty input gives an
	 * empty list, never null.
	 */
	protected List<Map<String, Object>> prepareDocs(List<Document> eDocList)
	{
		List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
		if (eDocList != null && eDocList.size() > 0)
		{
			for (int i = 0; i < eDocList.size(); i++)
			{
				Document document = eDocList.get(i);
				Map<String, Object> doc = new HashMap<String, Object>();
				doc.put("id", document.getId());
				doc.put("name", document.getName());
				docs.add(doc);
			}
		}
		return docs;
	}

	/**
	 * Conversion based on UI retrived data type
	 * 
	 * @param value
	 */
	protected Object convert2Object(String value, ColumnType columnType)
	{
		Object object = null;
		// A null value stays null whatever the column type.
		if (value == null)
			return object;
		// For boolean and logical columns only "1", after trimming, becomes true. "true", "0" and
		// any other text become false.
		if (ColumnType.BOOLEAN.equals(columnType) || ColumnType.ABL_LOGICAL.equals(columnType))
		{
			if ("1".equals(value.trim())) //$NON-NLS-1$
				object = Boolean.TRUE;
			else
				object = Boolean.FALSE;
		}
		else if (ColumnType.DATETIME.equals(columnType))
			object = new DateTime(Timestamp.valueOf((String.valueOf(value))));
		else
			object = value;
		return object;
	}
}
