package com.pelvinor.bm.archiver.helper;

import com.pelvinor.bm.archiver.models.Event;
import com.pelvinor.bm.archiver.models.ProcessInstance;
import com.pelvinor.bm.archiver.util.ArchiverUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one batch of archiver input. dataType records which setter ran last, and a getter for
 * another type fails through throwEx.
 */
@SuppressWarnings("unchecked")
public class ArchiveData {
	
	public static final String EVENT_STARTID = "EVENT_STARTID";
	public static final String EVENT_ENDID = "EVENT_ENDID";
	
	private List<ProcessInstance> piList 		= new ArrayList<ProcessInstance>();
	private List<Event>           eventList 	= new ArrayList<Event>();
	/**
	 * Filled by both setProcessDataList and setProcessDataIdMap, so either process input can be
	 * read as an id-to-table map.
	 */
	private Map<Long, String>     piDFieldMap	= new HashMap<Long, String>();
	private List<Long>            evtIdList   	= new ArrayList<Long>();
	private Map<String, Object>   appData		= new HashMap<String, Object>();

	private ProcessDataType dataType = ProcessDataType.PROCESS_INSTANCE_LIST;
	
	private Map<Long, Long> piTemplateIdMap = new HashMap<Long, Long>();
	
	private Map<String,Long>	eventIdByCreateDate = new HashMap<String,Long>();
	
	/**
	 * Uses to store process data, and process data folder names
	 * 
	 * @param processDataList
	 */
	public void setProcessDataList(List<ProcessInstance> processDataList) {
		// Null or empty input only logs. Earlier contents are kept, but dataType still switches
		// below.
		if (processDataList == null || processDataList.isEmpty()) {
			ArchiverUtil.infoKey("BM_AR01003",
					"ArchiveData.setProcessDataList()");
		} else {
			// Stored by reference, not copied.
			this.piList = processDataList;
			// Entries are added to the existing maps, so repeated calls accumulate. A duplicate id
			// keeps the values of its last instance.
			for (ProcessInstance pdata : this.piList) {
				this.piDFieldMap.put(pdata.getId(), pdata.getDataFieldTableName());
				this.piTemplateIdMap.put(pdata.getId(), pdata.getTemplateId());
			}
		}
		this.dataType = ProcessDataType.PROCESS_INSTANCE_LIST;
	}

	/**
	 * Use to fetch the process data list
	 */
	public List<ProcessInstance> getProcessDataList() {
		if (!isProcessDataList()) {
			ArchiverUtil.throwEx( "BM_AR03026", "ArchiveData.getProcessDataList()", "ProcessData List", this.dataType); 
		}
		return this.piList;
	}

	
	/**
	 * Uses to store process ids, and process data folder names
	 * 
	 * @param piDFieldMap key process id, value is DataField iterator table name
	 */
	public void setProcessDataIdMap(Map<Long, String> piDFieldMap, Map<Long, Long> piTemplateIdMap) {
		if (piDFieldMap == null || piDFieldMap.isEmpty()) {
			ArchiverUtil.infoKey("BM_AR01003",
					"ArchiveData.setProcessDataIdMap()");
		} else {
			// Both maps are stored as given. piTemplateIdMap is not checked.
			this.piDFieldMap = piDFieldMap;
			this.piTemplateIdMap = piTemplateIdMap;
		}
		this.dataType = ProcessDataType.PROCESS_INSTANCE_ID_LIST;
	}

	public Map<Long, String> getProcessDataIdMap() {
		// Accepts both process input types, since both fill piDFieldMap.
		if (!isProcessDataList() && !isProcessDataIdList()) {
			ArchiverUtil.throwEx( "BM_AR03026", "ArchiveData.getProcessDataIdMap()", "<ProcessDataId-DataFieldTableName> Map", this.dataType); 
		}
		return this.piDFieldMap;
	}


	public void setEventDataList(List<Event> eventDataList) {
		if (eventDataList == null || eventDataList.isEmpty()) {
			ArchiverUtil.infoKey("BM_AR01003",
					"ArchiveData.setEventDataList()");
		} else {
			this.eventList = eventDataList;
			// Ids are appended to the current list, then sorted ascending, e.g. events 7, 3, 5
			// give [3, 5, 7].
			for (Event event : this.eventList) {
				this.evtIdList.add(event.getId());
			}
			Collections.sort(this.evtIdList);
		}
		this.dataType = ProcessDataType.EVENT_LIST;
	}

	public List<Event> getEventDataList() {
		if (!isEventDataList()) {
			ArchiverUtil.throwEx( "BM_AR03026", "ArchiveData.getEventDataList()", "EventData List", this.dataType); 
		}
		return this.eventList;
	}

	public void setEventDataIdList(List<Long> evtIdList) {
		if (evtIdList == null || evtIdList.isEmpty()) {
			ArchiverUtil.infoKey("BM_AR01003",
					"ArchiveData.setEventDataIdList()");
		} else {
			// The caller's list is stored and sorted in place, so the caller sees the new order.
			this.evtIdList = evtIdList;
			// sort it for easy searching
			Collections.sort(this.evtIdList);
		}
		this.dataType = ProcessDataType.EVENT_ID_LIST;
	}

	public List<Long> getEventDataIdList() {
		if (!isEventDataList() && !isEventDataIdList()) {
			ArchiverUtil.throwEx( "BM_AR03026", "ArchiveData.getEventDataIdList()", "EventData Id List", this.dataType); 
		}
		return this.evtIdList;
	}

	public List<Long> getEventIdListByPIStatus() {
		if (!isEventDataIdListByPIStatus()) {
			ArchiverUtil.throwEx( "BM_AR03026", "ArchiveData.getEventIdListByPIStatus()", "EventId List", this.dataType); 
		}
		// Returns the same list that getEventDataIdList returns.
		return this.evtIdList;
	}

	public void setEventIdListByPIStatus(List<Long> evtIdList) {
		if (evtIdList == null || evtIdList.isEmpty()) {
			ArchiverUtil.infoKey("BM_AR01003",
					"ArchiveData.setEventIdListByPIStatus()");
		} else {
			this.evtIdList = evtIdList;
			// sort it for easy searching
			Collections.sort(this.evtIdList);
		}
		this.dataType = ProcessDataType.EVENT_ID_BY_PI_STATUS;
	}
	
	/**
	 * store application specific data to be used at run-time
	 * @param appData
	 */
	public void setApplicationData(Map<String, Object> appData)
	{
		// A null map keeps the current one.
		if (appData != null){
			this.appData = appData;
		}
	}
	
	/**
	 * Retrieve application data previously set
	 */
	public Map<String, Object> getApplicationData()
	{
		return this.appData;
	}
	
	/**
	 * Verify whether the input data is empty or not
	 */
	public boolean isEmpty() {
		// Emptiness is judged only for the collection matching the current dataType.
		if (isProcessDataList()) {
			return (this.piList == null || this.piList.isEmpty());
		} else if (isProcessDataIdList()) {
			return (this.piDFieldMap == null || this.piDFieldMap.isEmpty());
		} else if (isEventDataList()) {
			return (this.eventList == null || this.eventList.isEmpty());
		} else if (isEventDataIdList()) {
			return (this.evtIdList == null || this.evtIdList.isEmpty());
		} else if (isEventDataIdListByPIStatus()) {
			return (this.evtIdList == null || this.evtIdList.isEmpty());
		}
		// default is empty
		return true;
	}

	/**
	 * Check whether input is from "process_instance"
	 */

	public boolean isProcessDataList() {
		return ProcessDataType.isProcessDataList(this.dataType);
	}
	
	/**
	 * Check whether input is from "process_instance_id table list"
	 */

	public boolean isProcessDataIdList() {
		return ProcessDataType.isProcessDataIdList(this.dataType);
	}
	
	/**
	 * Check whether input is from "events table"
	 */

	public boolean isEventDataList() {
		return ProcessDataType.isEventDataList(this.dataType);
	}
	
	/**
	 * Check whether input is from "event_id table list"
	 */

	public boolean isEventDataIdList() {
		return ProcessDataType.isEventDataIdList(this.dataType);
	}
	
	/**
	 * Check whether input is from "events table, but degraded PI list"
	 */

	public boolean isEventDataIdListByPIStatus() {
		return ProcessDataType.isEventDataIdListByPIStatus(this.dataType);
	}
	

	/**
	 * Enumeration for Process data type
	 */
	public static enum ProcessDataType {
		PROCESS_INSTANCE_LIST, PROCESS_INSTANCE_ID_LIST, EVENT_LIST, EVENT_ID_LIST, EVENT_ID_BY_PI_STATUS;
		
		public static final boolean isProcessDataList(ProcessDataType procDataType) {
			if (PROCESS_INSTANCE_LIST == procDataType) {
				return true;
			} else {
				return false;
			}
		}
		
		public static final boolean isProcessDataIdList(ProcessDataType procDataType) {
			if (PROCESS_INSTANCE_ID_LIST == procDataType) {
				return true;
			} else {
				return false;
			}
		}
		
		public static final boolean isEventDataList(ProcessDataType procDataType) {
			if (EVENT_LIST == procDataType) {
				return true;
			} else {
				return false;
			}
		}
		
		public static final boolean isEventDataIdList(ProcessDataType procDataType) {
			if (EVENT_ID_LIST == procDataType) {
				return true;
			} else {
				return false;
			}
		}
		public static final boolean isEventDataIdListByPIStatus(ProcessDataType procDataType) {
			if (EVENT_ID_BY_PI_STATUS == procDataType) {
				return true;
			} else {
				return false;
			}
		}
	}
	/**
	 * get Data type, "process records" or "event records".
	 */
	public ProcessDataType getProcessDataType() {
		return this.dataType;
	}

	public long getProcessTemplateId(long pid) {
		if (!isProcessDataList() && !isProcessDataIdList()) {
			ArchiverUtil.throwEx( "BM_AR03026", "ArchiveData.getProcessDataIdMap()", "ProcessTemplateId", this.dataType); 
		}
		// An unknown instance id gives -1.
		Long templateId = this.piTemplateIdMap.get(pid);
		return (templateId==null) ? -1: templateId.longValue();
		
	}
	
	/**
	 * Set Event Id based on create_date
	 * @param eventId
	 */
	public void setEventIdByCreateDate(Map<String,Long>  eventId){
		// Stored as given, without a null check.
		this.eventIdByCreateDate= eventId;
	}

	/**
	 * Get Event Id based on create_date
	 * @return map containing MIN_EVENT_ID & MAX_EVENT_ID
	 */
	public Map<String,Long> getEventIdByCreateDate(){
		return this.eventIdByCreateDate;
	}
	
	/**
	 * Check if EventId by Create date is set and to be used
	 * @return true if {MIN_EVENT_ID,.., MAX_EVENT_ID..} set
	 */
	public boolean isSetEventIdByCreateDate(){
		// Both keys must be present. Their values are not checked.
		return this.eventIdByCreateDate.containsKey("MIN_EVENT_ID") && this.eventIdByCreateDate.containsKey("MAX_EVENT_ID");
	}
}
