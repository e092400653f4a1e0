/*
 * Declares BizStore query methods that return single data objects or plain java.util.List results,
 * rather than the wrapper list types of IBizLogicService. They are grouped into templates, process
 * instances, work step instances, work items, data slots and process notes. Most list queries take
 * the matching BS filter object. Single-object lookups take an id, or a process instance id plus a
 * work step name.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessNotesFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkStepInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSDataSlotData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessInstanceData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessTemplateData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkItemData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepInstanceData;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotesData;

import java.util.List;

public interface IBizStoreService {
	// ---------------------------------------------------------
	//                  BizStore Part
	// ---------------------------------------------------------

	// template service interface
	BSProcessTemplateData getProcessTemplate(String appName);

	/**
	 * Takes a template name and returns a list, unlike the single-result getProcessTemplate.
	 */
	List<BSProcessTemplateData> getAllTemplates(String ptName);

	/**
	 * No-argument queries that select templates by the state named in the method.
	 */
	List<BSProcessTemplateData> getActiveProcessTemplates();

	List<BSProcessTemplateData> getSuspendedProcessTemplates();

	// process instance service interface
	BSProcessInstanceData getProcessInstance(long id);

	/**
	 * The five instance queries share one filter type and differ by the state named in each
	 * method.
	 */
	List<BSProcessInstanceData> getAllInstances(BSProcessInstanceFilter bsProcessInstanceFilterModel);

	List<BSProcessInstanceData> getActivatedProcessInstances(BSProcessInstanceFilter bsProcessInstanceFilterModel);

	List<BSProcessInstanceData> getSuspendedProcessInstances(BSProcessInstanceFilter bsProcessInstanceFilterModel);

	List<BSProcessInstanceData> getRemovedProcessInstances(BSProcessInstanceFilter bsProcessInstanceFilterModel);

	List<BSProcessInstanceData> getCompletedProcessInstances(BSProcessInstanceFilter bsProcessInstanceFilterModel);

	// workstep instance service interface
	BSWorkStepInstanceData getWorkStepInstance(long processInstanceId, String workStepName);

	/**
	 * The same pattern for work step instances: six queries over one filter type.
	 */
	List<BSWorkStepInstanceData> getAllWSInstances(BSWorkStepInstanceFilter bsWorkStepInstanceFilterModel);

	List<BSWorkStepInstanceData> getActivatedWSInstances(BSWorkStepInstanceFilter bsWorkStepInstanceFilterModel);

	List<BSWorkStepInstanceData> getSuspendedWSInstances(BSWorkStepInstanceFilter bsWorkStepInstanceFilterModel);

	List<BSWorkStepInstanceData> getSkippedWSInstances(BSWorkStepInstanceFilter bsWorkStepInstanceFilterModel);

	List<BSWorkStepInstanceData> getCompletedWSInstances(BSWorkStepInstanceFilter bsWorkStepInstanceFilterModel);

	List<BSWorkStepInstanceData> getTerminatedWSInstances(BSWorkStepInstanceFilter bsWorkStepInstanceFilterModel);

	// workitem service interface
	BSWorkItemData getWorkItem(long wiid);

	/**
	 * Work item queries: five over BSWorkItemFilter.
	 */
	List<BSWorkItemData> getAllWorkItems(BSWorkItemFilter bsWorkItemFilterModel);

	List<BSWorkItemData> getAssignedWorkItems(BSWorkItemFilter bsWorkItemFilterModel);

	List<BSWorkItemData> getSkippedWorkItems(BSWorkItemFilter bsWorkItemFilterModel);

	List<BSWorkItemData> getTerminatedWorkItems(BSWorkItemFilter bsWorkItemFilterModel);

	List<BSWorkItemData> getCompletedWorkItems(BSWorkItemFilter bsWorkItemFilterModel);

	// data service interface
	List<BSDataSlotData> getDataSlots(long workitemid);

	/**
	 * nameVector is a List of slot names that limits which slots are returned.
	 */
	List<BSDataSlotData> getDataSlots(long workitemid, List<String> nameVector);

	// process notes
	List<ProcessNotesData> getProcessNotes(BSProcessNotesFilter bsProcessNotesFilterModel);

}
