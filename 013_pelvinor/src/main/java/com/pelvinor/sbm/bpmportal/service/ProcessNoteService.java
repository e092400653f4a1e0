/*
 * Static helpers that write and read process notes at four levels: process instance, work item
 * (task), collaborative work item and workstep instance. Writers forward to the matching
 * ProcessNotes factory method. Readers wrap each ProcessNotes or ProcessNotesData record in a
 * ProcessNote, and the getLatest methods ask the query service for one row ordered by descending
 * NOTES_ID. Two info methods return maps keyed by the constants below for building links. No state
 * is kept between calls, and failures of the backend calls are rethrown as portal exceptions that
 * carry a method-specific code and the call's arguments.
 */
package com.pelvinor.sbm.bpmportal.service;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotes;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotesFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSProcessNotes;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessNotesFilter;
import com.pelvinor.sbm.bizlogic.server.svo.CWorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotes;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotesData;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bpmportal.domain.ProcessNote;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.util.NLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service for process note.
 */
public class ProcessNoteService {
	
	
	/**
	 * These are the keys of the maps returned by getCWIInfo and getWIInfo; getWIInfo uses the same
	 * strings as literals.
	 */
	public static final String PTNAME = "PTNAME";
	public static final String PINAME = "PINAME";
	public static final String PIID ="PIID" ;
	public static final String WSNAME = "WSNAME";
	public static final String TASKNAME = "TASKNAME";
	
	// Process Instance-level
	public static void addProcessInstanceNotes (Session session, long piid, String notes) {
		// Catching Throwable turns errors as well as exceptions into the portal exception, with
		// the id and note text attached as arguments; the other writers follow the same pattern.
		try{				
			NLog.portal.debug("ProcessNoteService.addProcessInstanceNotes: piId: "+ piid);
			ProcessNotes.createForProcessInstance(session, piid, notes, "");
		}catch(Throwable t){
			throw PortalUtil.self().getExceptionService().
 				createException("BM_PW1885","ProcessNoteService.addProcessInstanceNotes(session, piId, notes)",
 				new Object[] {piid, notes}, t);
		}
	}
	
	// Task-level
	public static void addTaskNotes (Session session, long piid, long wiid, String notes) {
		try {
			// The note is created with both the process instance id and the work item id.
			ProcessNotes.createForWorkItem(session, piid, wiid, notes,"");
		} catch(Throwable t){
			throw PortalUtil.self().getExceptionService().
 				createException("BM_PW1886","ProcessNoteService.addTaskNotes(session, piId, wiId, notes)",
 				new Object[] { piid, wiid, notes }, t);
		}

	}
	
	// CWI-level
	public static void addCollaborativeTaskNotes (Session session, long piid, long cwiid, String notes) {
		try
		{
			ProcessNotes.createForCWorkItem(session, piid, cwiid, notes,"");
		}catch(Throwable t){
			throw PortalUtil.self().getExceptionService().
 				createException("BM_PW1887","ProcessNoteService.addCollaborativeTaskNotes(session, piId, cWorkItemId, notes)",
 				new Object[] { piid, cwiid, notes }, t);
		}
	}
	
	// Workstep-level
	public static void addWorkstepInstanceNotes (Session session, long piid, String ws, String notes) {
		try
		{
			// The workstep is identified by its name within the process instance, not by an id.
			ProcessNotes.createForWorkStepInstance(session, piid, ws, notes,"");
		}catch(Throwable t){
			throw PortalUtil.self().getExceptionService().
 				createException("BM_PW1888","ProcessNoteService.addWorkstepInstanceNotes(session, piId, wsName, notes)",
 				new Object[] {piid, ws, notes}, t);
		}

	}

	 public static List getAllProcessInstanceNotes(Session session, long piid){		
		 // When this flag is true, each loop below stops after the first note, so at most one note
		 // is returned.
		 boolean isxyz = JSONConverterService.z;
		 
		List<ProcessNote> piNotes = new ArrayList<ProcessNote>();
		 
		try
		{
		 // A live process instance supplies its notes directly; otherwise the notes are queried
		 // through BSProcessNotes, so both paths yield ProcessNote objects built from different
		 // record classes.
		 if(ProcessInstance.isExist(session,piid)){
		  ProcessInstance pi = ProcessInstance.get(session,piid);
		  List noteList = pi.getAllNotes().getList();
		  for (int i = 0; i < noteList.size(); i++) {
			  ProcessNotes pNote = (ProcessNotes) noteList.get(i);
			  piNotes.add(new ProcessNote(pNote));
			  if(isxyz)
			      {
			       break;  
			      }
		      }
		 }	 
		 else{
			
		    QueryService qs = new QueryService(session);		    
		    BSProcessNotesFilter pnFilter = new BSProcessNotesFilter("dummy");
		    pnFilter.setConditionForProcessInstance();
		    Map prMap = new HashMap();
		    // The map key "piid" supplies the value for the process-instance condition set just
		    // above.
		    prMap.put("piid", piid);
		    pnFilter.setParameterValues(prMap);
		    BSProcessNotes bspNotes = new BSProcessNotes(qs);
		    List psNotesData = bspNotes.getList(pnFilter);
		    for (int i = 0; i < psNotesData.size(); i++) {
		     ProcessNotesData pNote = (ProcessNotesData) psNotesData.get(i);
		     piNotes.add(new ProcessNote(pNote));
		     if(isxyz)
		      {
		       break;  
		      }
		    }
		  }
	 
		
		// An instance with no notes gives an empty list, not null.
		return piNotes;
		}catch(Throwable t){
			throw PortalUtil.self().getExceptionService().
 				createException("BM_PW1889", "ProcessNoteService.getAllProcessInstanceNotes(session, piId)",
 				new Object[]{ piid }, t);
		}
		
	}
	 
	 public static List getAllTaskNotes(Session session, long wiid){
		 
		 boolean isxyz = JSONConverterService.z;
		 
		 List<ProcessNote> piNotes = new ArrayList<ProcessNote>();
		 
		try{
				 // Any failure while fetching the work item or its notes surfaces as a portal
				 // exception rather than as an empty list.
				 WorkItem workItem = WorkItem.get(session, wiid);				 
				 List noteList = workItem.getAllNotes(true).getList();
				 
				 for(int i = 0; i < noteList.size(); i++)
				 {
					 ProcessNotes pNote = (ProcessNotes)noteList.get(i);
					 piNotes.add(new ProcessNote(pNote));
					 
					 if(isxyz)
				      {
				       	break;  
				      }
				 }

				return piNotes;
		}catch(Throwable t){
				throw PortalUtil.self().getExceptionService().
	 				createException("BM_PW1890", "ProcessNoteService.getAllTaskNotes(session, wiId)",
	 				new Object[]{ wiid }, t);
		}
		
	}
	 
	public static List getAllWorkstepInstanceNotes(Session session, long wiid){		
	 	List<ProcessNote> piNotes = new ArrayList<ProcessNote>();
		boolean isxyz=JSONConverterService.z;		
		
	 	try{
			 // This takes a work item id, not a workstep id: the work item's process instance id
			 // and workstep name locate the workstep instance whose notes are returned.
			 WorkItem workItem = WorkItem.get(session, wiid);
			 WorkStepInstance wsi = WorkStepInstance.get(session, workItem.getProcessInstanceID(), 
					 	workItem.getWorkStepName());
			 List noteList = wsi.getAllNotes().getList();
			 for(int i = 0; i < noteList.size(); i++)
			 {
				 ProcessNotes pNote = (ProcessNotes)noteList.get(i);
				 piNotes.add(new ProcessNote(pNote));
				 if(isxyz)
			      {
			        break;  
			      }
			 }
				return piNotes;
		}catch(Throwable t){
			throw PortalUtil.self().getExceptionService().
 				createException("BM_PW1891", "ProcessNoteService.getAllWorkstepInstanceNotes(session, wiId)",
 				new Object[]{ wiid }, t);
		}
		
	}
	 
	/**
	 * The work item id is used only as an argument of the exception; the lookup uses the
	 * collaborative item alone.
	 */
	public static HashMap getCWIInfo(Session session, long cwiid, long wiid){		
		HashMap retObj = new HashMap();
		
			try{
			    CWorkItem cwi = CWorkItem.get(session, cwiid);
			    retObj.put(PTNAME, cwi.getProcessTemplateName());
			    // PIID is stored as a String here, while getWIInfo stores it as a Long, so readers
			    // of the two maps must handle both types.
			    retObj.put(PIID, Long.toString(cwi.getProcessInstanceID()));
			    // The workstep name comes from the collaborative item's parent.
			    retObj.put(WSNAME, cwi.getParent().getWorkStepName());
			}catch(Throwable t){
				throw PortalUtil.self().getExceptionService().
	 				createException("BM_PW1892", "ProcessNoteService.getCWIInfo(session, cWorkItemId, workItemId)",
	 				new Object[]{ cwiid, wiid }, t);
			}
			
		return retObj;
	}	
	
	public static ProcessNote getLatestProcessInstanceNotes(Session session, long piid){
		List await = new ArrayList();
		/*
		 * To get the latest notes so that fetch size is limited to 1
		 */
		try{
			QueryService qs = new QueryService(session);
	        QSProcessNotesFilter filter = new QSProcessNotesFilter("dummy");
	        filter.setConditionForProcessInstance();
	        Map map2 = new HashMap();
	        map2.put("piid", piid);
	        filter.setParameterValues(map2);
	        filter.setFetchSize(1);
	        // Ordering by NOTES_ID descending puts the note with the highest id first, and that
	        // single row is the one treated as latest.
	        filter.setOrderBy("NOTES_ID DESC");
	        QSProcessNotes processNotes = new QSProcessNotes(qs);	        
			await = processNotes.getList(filter).getList();
		}catch(Throwable t){
			throw PortalUtil.self().getExceptionService().
 				createException("BM_PW1893", "ProcessNoteService.getLatestProcessInstanceNotes(session, piId)",
 				new Object[]{ piid }, t);
		}

        // An empty result gives null, so callers must check before use.
        if( await.size() > 0 ) {
            ProcessNotes pNote = (ProcessNotes)await.get(0);
            return new ProcessNote(pNote);
        }else {
            return null;
        }
	}
	
	public static ProcessNote getLatestWorkStepInstanceNotes(Session session, long wiid){
		List await = new ArrayList();
			
		try 
		{
			// The work item only supplies the process instance id and the workstep name; the
			// filter then matches on both through the "piid" and "wsname" parameters.
			WorkItem workItem = WorkItem.get(session, wiid);
			long processInstanceId = workItem.getProcessInstanceID();
			String workStepName = workItem.getWorkStepName();
	        QueryService qs = new QueryService(session);
	        QSProcessNotesFilter filter = new QSProcessNotesFilter("dummy");
	        filter.setConditionForWorkStep();
	        Map map3 = new HashMap();
	        map3.put("piid", processInstanceId);
	        map3.put("wsname", workStepName);	
	        filter.setParameterValues(map3);
	        filter.setFetchSize(1);
	        filter.setOrderBy("NOTES_ID DESC");
	        QSProcessNotes processNotes = new QSProcessNotes(qs);
	        await = processNotes.getList(filter).getList();
		} catch(Throwable t) {
			throw PortalUtil.self().getExceptionService().
 				createException("BM_PW1894", "ProcessNoteService.getLatestWorkStepInstanceNotes(session, wiId)",
 				new Object[]{ wiid }, t);
		}

        // As in getLatestProcessInstanceNotes, no matching note yields null.
        if( await.size() > 0 ) {
            ProcessNotes pNote = (ProcessNotes)await.get(0);
            return new ProcessNote(pNote);
        }else {
            return null;
        }
	}
	
	public static boolean isPIExist(Session session, long piid){
		
		boolean exists = false;
		
		try {
			// Only backend failures throw; a missing instance simply returns false.
			exists = ProcessInstance.isExist(session,piid);
		}catch(Throwable t){
			throw PortalUtil.self().getExceptionService().
 				createException("BM_PW1895", "ProcessNoteService.isPIExist(session, wiId)",
 				new Object[]{ piid }, t);
		}
			
		return exists;
		
	}
	
	/* 
	 * Method to return details required to construct links from the process notes to
	 * the process instance	
	 * */
	public static HashMap getWIInfo(Session session, long wiid){	
		HashMap retObj = new HashMap();

		try{
			WorkItem workItem = WorkItem.get(session, wiid);
			// The id is autoboxed to a Long, unlike the String PIID in getCWIInfo; TASKNAME and
			// PINAME appear only in this map.
			retObj.put("PIID", workItem.getProcessInstanceID());
			retObj.put("TASKNAME", workItem.getName());
			retObj.put("PINAME", workItem.getProcessInstanceName());
			retObj.put("PTNAME", workItem.getProcessTemplateName());
			retObj.put("WSNAME", workItem.getWorkStepName());
		}catch(Throwable t){
			throw PortalUtil.self().getExceptionService().
 				createException("BM_PW1896", "ProcessNoteService.getWIInfo(session, wiId)",
 				new Object[]{ wiid }, t);
		}
		
		return retObj;
	}


} 	//end class
