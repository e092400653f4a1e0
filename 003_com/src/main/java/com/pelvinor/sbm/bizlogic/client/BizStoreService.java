/*
 * Client-side query facade over BizStore data: each method builds a fresh helper bound to the
 * shared QueryService (process templates, process instances, work-step instances, work items, or
 * data slots via a process instance), runs one query and hands back the result. List results are
 * copied out of the helper's result set into a new ArrayList, and the active and suspended
 * template lists are filtered here in memory. The first instance created in the JVM registers a
 * shutdown hook that calls QueryService.clean when the JVM exits.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSProcessInstance;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSProcessNotes;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSProcessTemplate;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSWorkItem;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSWorkStepInstance;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessNotesFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkStepInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSDataSlotData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSDataSlotRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessInstanceData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessInstanceRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessTemplateData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSProcessTemplateRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkItemData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkItemRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepInstanceData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepInstanceRS;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotesData;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is an implementation of IBizStoreService
 */
public class BizStoreService implements IBizStoreService {
	
	/**
	 * Query service every helper of this instance is built on; either supplied by the caller or
	 * created from the user and password, and kept for the object's lifetime.
	 */
	private QueryService qs = null;
	/**
	 * One hook per JVM, shared by all instances; once added it stays registered unless
	 * deRegisterHook removes it.
	 */
	private static ExitHook exithook = null;
	
	/**
	 * Lets a subclass or same-package caller reuse an existing QueryService instead of creating
	 * one from credentials.
	 */
	protected BizStoreService(QueryService qs) {
		this.qs = qs;
		init();		
	}
	
	/**
	 * Creates a new QueryService from the credentials; init runs afterwards, so the hook is in
	 * place as soon as any instance exists.
	 */
	public BizStoreService ( String user,String password ) {
		qs = new QueryService(user, password);
		init();
	}
	
	//add hook
	private static void init() {
		// Double-checked: the unsynchronized test skips the lock on later constructions, and the
		// second test inside the lock stops two threads that both saw null from registering two
		// hooks.
		if (exithook == null) {
			synchronized (BizStoreService.class) {
				if(exithook == null) {
					exithook = new ExitHook();
					Runtime runTime = Runtime.getRuntime();
					// From here on the JVM starts the hook's run method during shutdown.
					runTime.addShutdownHook(exithook);								
				}				
			}
			
		}
		
	}
	
	// clean all
	private static void cleanAll() {
		 // Static cleanup on QueryService, not tied to any instance's qs; ExitHook runs it at
		 // shutdown.
		 QueryService.clean();
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getProcessTemplate(java.lang.String)
	 */
	@Override
	public  BSProcessTemplateData getProcessTemplate( String ptName )
	{
		
		// The helper's result for the name is passed straight through, with no checks here.
		BSProcessTemplate bspt = new BSProcessTemplate(qs);
		return bspt.getProcessTemplate(ptName);	
	}

	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getAllTemplates(java.lang.String)
	 */
	@Override
	public  List<BSProcessTemplateData> getAllTemplates( String appName )
	{
		BSProcessTemplate bspt = new BSProcessTemplate(qs);
		BSProcessTemplateRS bsptrs = bspt.getProcessTemplateList(appName);		
		List<BSProcessTemplateData> ls = bsptrs.getList();
		// Copying gives the caller a list it can change without touching the result set's own
		// list; the elements are the same objects.
		return new ArrayList<BSProcessTemplateData>(ls);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getActiveProcessTemplates()
	 */
	@Override
	public  List<BSProcessTemplateData> getActiveProcessTemplates( )
	{		
		BSProcessTemplate bspt = new BSProcessTemplate(qs);
		// Uses the overload without an application name, so active templates are gathered across
		// the whole template list rather than per application.
		BSProcessTemplateRS bsptrs = bspt.getProcessTemplateList();		
		List<BSProcessTemplateData> ls = bsptrs.getList();	
		List<BSProcessTemplateData> lsbspt = new ArrayList<BSProcessTemplateData>();		
		for(int i=0;i<ls.size();i++){
			BSProcessTemplateData bsptData = ls.get(i);
			// Keeps the helper's order; a template is copied only when isActivated is true, so an
			// empty source list gives an empty, non-null result.
			if(bsptData.isActivated()){
				lsbspt.add(bsptData);
			}			
		}
		return lsbspt;
	}
	
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getSuspendedProcessTemplates()
	 */
	@Override
	public  List<BSProcessTemplateData> getSuspendedProcessTemplates( )
	{
		BSProcessTemplate bspt = new BSProcessTemplate(qs);
		BSProcessTemplateRS bsptrs = bspt.getProcessTemplateList();		
		List<BSProcessTemplateData> ls = bsptrs.getList();			
		List<BSProcessTemplateData> lsbspt = new ArrayList<BSProcessTemplateData>();
		for(int i=0;i<ls.size();i++){
			BSProcessTemplateData bsptData = ls.get(i);
			// Same walk as the active case but keyed on isSuspended; a template that is neither
			// activated nor suspended appears in neither list.
			if(bsptData.isSuspended()){
				lsbspt.add(bsptData);
			}			
		}
		return lsbspt;
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getProcessInstance(long)
	 */
	@Override
	public  BSProcessInstanceData getProcessInstance( long piid )
	{
		// Ids of zero or below are reported through message QS_Msg_086 before any lookup is tried.
		if(piid <=0)
			QSExceptionGenerator.generate( "QS_Msg_086", "BizStoreService.getProcessInstance()", piid);
		
		BSProcessInstance bspi = new BSProcessInstance(qs);
		// A null lookup is reported through QS_Msg_085; the value returned below comes from a
		// separate second call to getProcessInstance.
		if(bspi.getProcessInstance(piid)==null)
			QSExceptionGenerator.generate( "QS_Msg_085", "BizStoreService.getProcessInstance()",  piid);
		return bspi.getProcessInstance(piid);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getAllInstances(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessInstanceFilter)
	 */
	@Override
	public  List<BSProcessInstanceData> getAllInstances( BSProcessInstanceFilter fil ) 
	{
		// Each instance-list method below follows this shape: a new helper on qs, one filtered
		// query, then a copy of the result set's list; only the helper method chosen differs by
		// state.
		BSProcessInstance bspi = new BSProcessInstance(qs);
		BSProcessInstanceRS bspirs = bspi.getInstances(fil);
		
		List<BSProcessInstanceData> ls = bspirs.getList();
		return new ArrayList<BSProcessInstanceData>(ls);		
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getActivatedProcessInstances(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessInstanceFilter)
	 */
	@Override
	public  List<BSProcessInstanceData> getActivatedProcessInstances( BSProcessInstanceFilter fil )
	{
		BSProcessInstance bspi = new BSProcessInstance(qs);
		// Narrowing to activated, suspended, removed or completed instances happens inside the
		// helper call, not in this class as it does for the template lists.
		BSProcessInstanceRS bspirs = bspi.getActivatedInstances(fil);		
		List<BSProcessInstanceData> ls = bspirs.getList();
		return new ArrayList<BSProcessInstanceData>(ls);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getSuspendedProcessInstances(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessInstanceFilter)
	 */
	@Override
	public  List<BSProcessInstanceData> getSuspendedProcessInstances( BSProcessInstanceFilter fil )
	{
		BSProcessInstance bspi = new BSProcessInstance(qs);
		BSProcessInstanceRS bspirs = bspi.getSuspendedInstances(fil);
		List<BSProcessInstanceData> ls = bspirs.getList();
		return new ArrayList<BSProcessInstanceData>(ls);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getRemovedProcessInstances(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessInstanceFilter)
	 */
	@Override
	public  List<BSProcessInstanceData> getRemovedProcessInstances( BSProcessInstanceFilter fil )
	{
		BSProcessInstance bspi = new BSProcessInstance(qs);
		BSProcessInstanceRS bspirs = bspi.getRemovedInstances(fil);
		List<BSProcessInstanceData> ls = bspirs.getList();
		return new ArrayList<BSProcessInstanceData>(ls);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getCompletedProcessInstances(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessInstanceFilter)
	 */
	@Override
	public  List<BSProcessInstanceData> getCompletedProcessInstances( BSProcessInstanceFilter fil )
	{
		BSProcessInstance bspi = new BSProcessInstance(qs);
		BSProcessInstanceRS bspirs = bspi.getCompletedInstances(fil);
		List<BSProcessInstanceData> ls = bspirs.getList();
		return new ArrayList<BSProcessInstanceData>(ls);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getWorkStepInstance(long, java.lang.String)
	 */
	@Override
	public  BSWorkStepInstanceData getWorkStepInstance( long piid, String wsName )
	{
		// Looks up one step by process instance id and step name; no id check is made here, unlike
		// getProcessInstance.
		BSWorkStepInstance bswsi = new BSWorkStepInstance(qs);
		return bswsi.getWorkStepInstance(piid,wsName);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getAllWSInstances(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkStepInstanceFilter)
	 */
	@Override
	public  List<BSWorkStepInstanceData> getAllWSInstances( BSWorkStepInstanceFilter fil )
	{
		BSWorkStepInstance bswsi = new BSWorkStepInstance(qs);
		// Whatever filter is given, null included, is passed on unchanged; the work-step lists
		// below repeat this build, query and copy pattern.
		BSWorkStepInstanceRS bswsirs = bswsi.getInstances(fil);
		List<BSWorkStepInstanceData> ls = bswsirs.getList();
		return new ArrayList<BSWorkStepInstanceData>(ls);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getActivatedWSInstances(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkStepInstanceFilter)
	 */
	@Override
	public  List<BSWorkStepInstanceData> getActivatedWSInstances ( BSWorkStepInstanceFilter fil )
	{
		BSWorkStepInstance bswsi = new BSWorkStepInstance(qs);
		BSWorkStepInstanceRS bswsirs = bswsi.getActivatedInstances(fil);
		List<BSWorkStepInstanceData> ls = bswsirs.getList();
		return new ArrayList<BSWorkStepInstanceData>(ls);
	}
	 
	 /* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getSuspendedWSInstances(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkStepInstanceFilter)
	 */
	@Override
	public  List<BSWorkStepInstanceData> getSuspendedWSInstances( BSWorkStepInstanceFilter fil )
	{
		BSWorkStepInstance bswsi = new BSWorkStepInstance(qs);
		BSWorkStepInstanceRS bswsirs = bswsi.getSuspendedInstances(fil);
		List<BSWorkStepInstanceData> ls = bswsirs.getList();
		return new ArrayList<BSWorkStepInstanceData>(ls);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getSkippedWSInstances(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkStepInstanceFilter)
	 */
	@Override
	public  List<BSWorkStepInstanceData> getSkippedWSInstances( BSWorkStepInstanceFilter fil )
	{
		BSWorkStepInstance bswsi = new BSWorkStepInstance(qs);
		BSWorkStepInstanceRS bswsirs = bswsi.getSkippedInstances(fil);
		List<BSWorkStepInstanceData> ls = bswsirs.getList();
		return new ArrayList<BSWorkStepInstanceData>(ls);
	}
	
	 /* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getCompletedWSInstances(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkStepInstanceFilter)
	 */
	@Override
	public  List<BSWorkStepInstanceData> getCompletedWSInstances( BSWorkStepInstanceFilter fil )
	{
		BSWorkStepInstance bswsi = new BSWorkStepInstance(qs);
		BSWorkStepInstanceRS bswsirs = bswsi.getCompletedInstances(fil);
		List<BSWorkStepInstanceData> ls = bswsirs.getList();
		return new ArrayList<BSWorkStepInstanceData>(ls);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getTerminatedWSInstances(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkStepInstanceFilter)
	 */
	@Override
	public  List<BSWorkStepInstanceData> getTerminatedWSInstances( BSWorkStepInstanceFilter fil )
	{
		BSWorkStepInstance bswsi = new BSWorkStepInstance(qs);
		BSWorkStepInstanceRS bswsirs = bswsi.getTerminatedInstances(fil);
		List<BSWorkStepInstanceData> ls = bswsirs.getList();
		return new ArrayList<BSWorkStepInstanceData>(ls);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getWorkItem(long)
	 */
	@Override
	public  BSWorkItemData getWorkItem( long wiid )
	{
		// Passes the helper's work item for wiid straight through, with no range check on the id.
		BSWorkItem bswi = new BSWorkItem(qs);
		return bswi.getWorkItem(wiid);
	}
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getAllWorkItems(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter)
	 */
	@Override
	public  List<BSWorkItemData> getAllWorkItems( BSWorkItemFilter fil )
	{
		BSWorkItem bswi = new BSWorkItem(qs);
		// Work-item lists follow the same build, query and copy steps; only the helper method
		// chosen picks the state.
		BSWorkItemRS bswirs = bswi.getInstances(fil);
		List<BSWorkItemData> ls = bswirs.getList();
		return new ArrayList<BSWorkItemData>(ls);
	}
	
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getAssignedWorkItems(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter)
	 */
	@Override
	public  List<BSWorkItemData> getAssignedWorkItems( BSWorkItemFilter fil )
	{
		BSWorkItem bswi = new BSWorkItem(qs);
		BSWorkItemRS bswirs = bswi.getAssignedInstances(fil);
		List<BSWorkItemData> ls = bswirs.getList();
		return new ArrayList<BSWorkItemData>(ls);
	}
	
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getSkippedWorkItems(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter)
	 */
	@Override
	public  List<BSWorkItemData> getSkippedWorkItems( BSWorkItemFilter fil )
	{
		BSWorkItem bswi = new BSWorkItem(qs);
		BSWorkItemRS bswirs = bswi.getSkippedInstances(fil);
		List<BSWorkItemData> ls = bswirs.getList();
		return new ArrayList<BSWorkItemData>(ls);
	}
	
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getTerminatedWorkItems(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter)
	 */
	@Override
	public  List<BSWorkItemData> getTerminatedWorkItems( BSWorkItemFilter fil )
	{
		BSWorkItem bswi = new BSWorkItem(qs);
		BSWorkItemRS bswirs = bswi.getTerminatedInstances(fil);
		List<BSWorkItemData> ls = bswirs.getList();
		return new ArrayList<BSWorkItemData>(ls);
	}
	
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getCompletedWorkItems(com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter)
	 */
	@Override
	public  List<BSWorkItemData> getCompletedWorkItems( BSWorkItemFilter fil )
	{
		BSWorkItem bswi = new BSWorkItem(qs);
		BSWorkItemRS bswirs = bswi.getCompletedInstances(fil);
		List<BSWorkItemData> ls = bswirs.getList();
		return new ArrayList<BSWorkItemData>(ls);
	}
	
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getDataSlots(long)
	 */
	@Override
	public  List<BSDataSlotData> getDataSlots( long piid )
	{
		// getProcessInstance makes the same check with the same message, so a bad id is reported
		// here first.
		if(piid <=0)
			QSExceptionGenerator.generate( "QS_Msg_086", "BizStoreService.getProcessInstance()", piid);
		
		// Going through getProcessInstance means a missing instance is reported with QS_Msg_085
		// before any data slot is read.
		BSProcessInstanceData bspiData = getProcessInstance(piid);
		// All data slots of the instance are returned, with no name filter.
		BSDataSlotRS bsdsrs = bspiData.getDataSlotList();
		List<BSDataSlotData> ls = bsdsrs.getList();
		return new ArrayList<BSDataSlotData>(ls);
	}
	
	
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.bizlogic.client.IBizStoreService#getDataSlots(long, java.util.List)
	 */
	@Override
	public  List<BSDataSlotData> getDataSlots( long piid, List<String> dsNames )
	{
		// Stays null unless dsNames is given.
		List<BSDataSlotData> returnList = null;
		
		if(piid <=0)
			QSExceptionGenerator.generate( "QS_Msg_086", "BizStoreService.getProcessInstance()", piid);
		
		// A null name list is reported through QS_Msg_087; an empty list is still passed on to
		// getDataSlotList.
		if(dsNames != null){
		    BSProcessInstanceData bspiData = getProcessInstance(piid);
		    // toArray with a zero-length array returns a new String array sized to the list, in
		    // the list's order.
		    BSDataSlotRS bsdsrs = bspiData.getDataSlotList( dsNames.toArray( new String[0] ) );
		    List<BSDataSlotData> ls = bsdsrs.getList();
		    returnList = new ArrayList<BSDataSlotData>(ls);
		}else
			QSExceptionGenerator.generate( "QS_Msg_087", "BizStoreService.getProcessInstance()", "DataSlotNameList");
		
		// Holds the copied slot list, or null when dsNames was null and the report call returned.
		return returnList;
	}

	@Override
	public List<ProcessNotesData> getProcessNotes(BSProcessNotesFilter filter) {
		// Unlike the other queries, the notes helper is obtained from qs rather than built here,
		// and its list is returned without being copied.
		BSProcessNotes bspn = qs.getBSProcessNotes();
		return bspn.getList(filter);
	}
	
	
	// removing the hook
	private static void deRegisterHook() {
		// Removes the shared hook so cleanAll does not run at shutdown; removeShutdownHook throws
		// IllegalStateException if the JVM is already shutting down.
		Runtime runTime = Runtime.getRuntime();
		runTime.removeShutdownHook(exithook);		
	}

	/**
	 * This class is having the implementation of Runnable run
	 */
	static class ExitHook extends Thread {  
	    /**
	     * Started by the JVM at shutdown; it uses no instance's qs and only triggers the static
	     * QueryService cleanup.
	     */
	    @Override
		public void run() {
	    	cleanAll();
	    	
        }		      
    }
}
