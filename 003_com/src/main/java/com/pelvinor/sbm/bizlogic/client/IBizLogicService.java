/*
 * Declares the client-side facade over the BizLogic server, with getSession exposing the Session
 * the service holds. The methods are grouped by the kind of object they read or change:
 * applications, process templates and instances, work step instances, work items, collaborative
 * work items, data slots, events, message descriptors and channels. Most queries take a filter
 * object from the queryservice package and return a list wrapper type from the server svo package.
 * getBizStoreService hands out the companion IBizStoreService for the BizStore queries.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.client.queryservice.CWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.ProcessInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.ProcessNotesFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.SBMEvent;
import com.pelvinor.sbm.bizlogic.client.queryservice.WorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.WorkStepInstanceFilter;
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.CWorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotesList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public interface IBizLogicService {
	Session getSession();

	// -----------------------------------------------------------------------
	// Application service interface
	// -----------------------------------------------------------------------
	Application createApplicationVersion(String appName);

	/**
	 * The overloads create an application version from a name, from raw bytes or from a file; the
	 * byte and file forms share the eig prefix.
	 */
	Application createApplicationVersion(byte eigData[]);

	Application createApplicationVersion(File eigFile);

	Application getApplication(String applicationName);

	List<Application> getApplications();

	// -----------------------------------------------------------------------
	// ProcessTemplate service interface
	// -----------------------------------------------------------------------
	ProcessTemplate getProcessTemplate(String templateName);

	/**
	 * Same lookup keyed by a numeric id instead of a name.
	 */
	ProcessTemplate getProcessTemplate(long templateId);

	ProcessTemplateList getProcessTemplateList();

	ProcessTemplate getActiveProcessTemplate(String templateName);

	/**
	 * Returns a primitive long array of ids for the named application, unlike the list return
	 * types used elsewhere.
	 */
	long[] getProcessTemplateIds(String appName);

	String getProcessTemplateName(long id);

	long getProcessTemplateId(String name);

	boolean isProcessTemplateExist(String name);

	// -----------------------------------------------------------------------
	// ProcessInstance service interface
	// -----------------------------------------------------------------------
	ProcessInstance createProcessInstance(String templateName, String instanceName, String correlationSetName, HashMap nvpData);

	/**
	 * This overload takes attachments in a separate map instead of an instance name and a
	 * correlation set name.
	 */
	ProcessInstance createProcessInstance(String templateName, HashMap nvpData, HashMap attachments);

	// create pi and start it with start activity wi
	ProcessInstance createProcessInstance(String templateName, HashMap nvpData, HashMap attachments, boolean start);

	boolean isProcessInstanceExist(long piid);

	ProcessInstance getProcessInstance(long id);

	/**
	 * Filter-based query returning the ProcessInstanceList wrapper; the other filter queries here
	 * follow the same pattern with their own filter and list types.
	 */
	ProcessInstanceList getProcessInstances(ProcessInstanceFilter filter);

	List<WorkStepTemplate> getWorkStepTemplates(long pid);

	WorkStepInstance getWorkStepInstance(long processInstanceId, String workstepName);

	WorkStepInstanceList getWorkStepInstances(WorkStepInstanceFilter filter);

	// -----------------------------------------------------------------------
	// WorkItem service interface
	// -----------------------------------------------------------------------
	boolean isWorkItemExists(long wiid);

	WorkItem getWorkItem(long id);

	WorkItemList getActiveWorkItems(WorkItemFilter filter);

	WorkItemList getAssignedWorkItems(WorkItemFilter filter);

	WorkItemList getAvailableWorkItems(WorkItemFilter filter);

	/**
	 * Overload that adds an array of user names to the filter.
	 */
	WorkItemList getAvailableWorkItems(WorkItemFilter filter, String users[]);

	WorkItemList getSuspendedWorkItems(WorkItemFilter filter);

	WorkItemList assignNextAvailableWorkItems(WorkItemFilter filter);

	// the below three methods are for the proxy.
	WorkItemList getProxyActiveWorkItems(WorkItemFilter filter, List proxyUserNames, List proxyGroupNames);

	WorkItemList getProxyAvailableWorkItems(WorkItemFilter filter, List proxyUserNames, List proxyGroupNames);

	WorkItemList getProxyAssignedWorkItems(WorkItemFilter filter, List proxyUserNames, List proxyGroupNames);

	ProcessNotesList getProcessNotes(ProcessNotesFilter filter);

	// CollaborativeWorkItem service interface
	CWorkItemList getCWIListByCollaborator(CWorkItemFilter filter, int... taskTypes);

	CWorkItemList getCWIListByCreator(CWorkItemFilter filter, int... taskTypes);

	CWorkItemList getCWIListByParentWI(long parentWIId, CWorkItemFilter filter, int... taskTypes);

	CWorkItemList getCWIListByProcessInstance(long processInstanceId, CWorkItemFilter filter, int... taskTypes);

	// -----------------------------------------------------------------------
	// Activity service interface
	// -----------------------------------------------------------------------
	DataSlotList getDataSlots(long workitemid);

	/**
	 * Overload that restricts the returned slots to the given names.
	 */
	DataSlotList getDataSlots(long workitemid, List<String> names);

	void updateDataSlot(long wiid, String name, Object value);

	/**
	 * Bulk form taking name-value pairs in one map, as opposed to the single name and value
	 * overload.
	 */
	void updateDataSlot(long wiid, HashMap<String, Object> nvpData);

	/**
	 * This method returns event details associated to the given process instance id.
	 */
	List<SBMEvent> getEvents(long ProcessInstanceId);

	/**
	 * This method returns event details associated to the given process instance id and work item id.
	 */
	List<SBMEvent> getEvents(long ProcessInstanceId, long WorkItemId);

	/**
	 * This method returns event details associated to the given process instance id and step name.
	 */
	List<SBMEvent> getEvents(long ProcessInstanceId, String StepName);

	// -----------------------------------------------------------------------
	// MessageDescriptor service interface
	// -----------------------------------------------------------------------
	List<MessageDescriptor> getMessageList();

	// -----------------------------------------------------------------------
	// Channel service interface
	// -----------------------------------------------------------------------
	List<Channel> getChannelList();

	// ---------------------------------------------------------
	//                  BizStore Part
	// ---------------------------------------------------------

	IBizStoreService getBizStoreService();

	void destroy();

}
