package BralaVik.jclass;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.BMBootProps;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Assignment helpers. Each method that takes ids opens its own BizLogic session with the boot
 * user's credentials and disconnects before returning.
 */
public class TaskAssignmentUtil 
{
	/**
	 * Creates a new BLServer from the home on every call.
	 */
	public static BLServer getBLServer() throws Exception 
	{
		BLServer bls = null;
		BLServerHome blsHome = (BLServerHome)SBMHomeFactory.self().lookupHome(BLServerHome.class);
		bls = blsHome.create();
		return bls;
	}//getBLServer ends here
    
    /**
     * Returns 0 to max-1; max must be positive or Random throws IllegalArgumentException. Calls in
     * the same millisecond get the same seed and therefore the same index.
     */
    public static int getRandomUserIndex(int max) throws Exception 
    {
    	long seed = Calendar.getInstance().getTime().getTime();
    	return new Random(seed).nextInt(max);
    }

    /**
     * Round robin: with max 3, 0→1, 1→2, 2→0. Any result out of range, including overflow past
     * Integer.MAX_VALUE, resets to 0. With max ≤ 0 the result is always 0.
     */
    public static int incrementIndex(int oldIndex, int max)
    {
        int newIndex;
    
        newIndex = oldIndex + 1;
                
        if(newIndex >= max || newIndex < 0 )
        	newIndex = 0;
        
        return newIndex;
        
    }//incrementIndex ends here
    
	public static String getWorkitemPerformer (long wsID, String ptName, String wsName) throws Exception
	{
		String wsPerformer = "";
        
        String userId = BMBootProps.self().getUser();
        String pwd = BMBootProps.self().getPassword();
        BLServer bls = getBLServer();
        Session session = bls.connect(userId, pwd);
        
        try
        {
        ProcessTemplate pt = bls.getProcessTemplate(session, ptName);
        // wsID is used as the process instance id.
        ProcessInstance pi = pt.getProcessInstance(wsID);
        WorkStepInstance wsi = bls.getWorkStepInstance(session, pi.getName(), wsName);
        
		List performers = wsi.getCompletedWorkItemPerformer();
		  		
  		// Only the last completed performer is kept. An empty list yields "".
  		for (int i=0;i<performers.size();i++)
  		{
  			wsPerformer = (String) performers.get(i);
  		}// for loop ends here
  		
  		return wsPerformer;
        }
        finally
        {
		bls.disConnect(session);
        }
	}// getWorkitemPerformer ends here
    
    // gets the value of a dataslot from a process
	public static String getDataslotPerformer (long wsID, String ptName, String ds) throws Exception
	{
		String wsPerformer = "";
        
        String userId = BMBootProps.self().getUser();
        String pwd = BMBootProps.self().getPassword();
        BLServer bls = getBLServer();
        Session session = bls.connect(userId, pwd);
        
        try
        {
        ProcessTemplate pt = bls.getProcessTemplate(session, ptName);
        ProcessInstance pi = pt.getProcessInstance(wsID);
        String templateName = pi.getName();
        // The dataslot must hold a String, or the cast throws ClassCastException.
        wsPerformer = (String)pi.getDataSlotValue(ds);
        
  		return wsPerformer;
        }
        finally
        {
		bls.disConnect(session);
        }
	}// getDataslotPerformer ends here
    
    
	//assigns the work item to the user
	
	public static void assignWorkItem(String performer, long wsID, String ptName, String wsName) throws Exception
	{
		assignWorkItem(performer, wsID, ptName, wsName, false);
	}// assignWorkItem ends here
    
    
	//assigns or reassigns the work item to the user
    
	public static void assignWorkItem(String performer, long wsID, String ptName, String wsName, boolean isReassign) throws Exception
	{
		String userId = BMBootProps.self().getUser();
		String pwd = BMBootProps.self().getPassword();
        
		BLServer bls = getBLServer();
		Session session = bls.connect(userId, pwd);
		
		try
		{
		ProcessTemplate pt = bls.getProcessTemplate(session, ptName); 
		ProcessInstance pi = pt.getProcessInstance(wsID);
		WorkStepInstance wsi = bls.getWorkStepInstance(session, pi.getName(), wsName);
			
		Vector v = wsi.getWorkItemList().list;
		String workitemName = null; //the result will be assigned to this
  		
  		// workitemName ends as the name of the last work item in the step. With no work items it
  		// stays null when passed to getWorkItem.
  		for (int i=0;i<v.size();i++)
  		{
  			WorkItem wi = (WorkItem)v.elementAt(i);
  			workitemName = wi.getName();
  		}
        
		WorkItem wItem = bls.getWorkItem (session, workitemName);
		
		// isReassign chooses reAssign, for an item already held by a performer, over a first
		// assign.
		if (isReassign)
		{
			wItem.reAssign (performer);
		}
		else{
			wItem.assign(performer);
		}//if...else ends here
		}
		finally
		{
		
		bls.disConnect(session);
		
		}
	}// assignWorkItem (with re-assign"flag") method ends here
    
	//converts a string of the form {a, b} to a vector (a, b)
	public static Vector getAllPerformers(String performers)
	{
		// Braces are delimiters as well as commas. Tokens are trimmed and blank ones dropped, so
		// "{ a, b ,}" gives [a, b].
		StringTokenizer st = new StringTokenizer(performers, ",{}");
		String performer = "";
		
		Vector vPerformers = new Vector();
		
		while(st.hasMoreTokens())
		{
			performer = st.nextToken();
        
			if(!performer.equals("{") && !performer.equals("}") &&
				!performer.trim().equals(""))
			{
				vPerformers.add(performer.trim());
			}//if ends here
		}//while ends here
		
		return vPerformers;
		
	}// getAllPerformers ends here
    
    
	//converts a comma-separated string to a vector
    
	public static Vector getAllGroupNames(String groupNames)
	{
		// Unlike getAllPerformers, tokens are not trimmed, so "a, b" gives ["a", " b"]. Empty
		// entries between commas are skipped by StringTokenizer.
		StringTokenizer st = new StringTokenizer(groupNames, ",");
		
		Vector vGroupNames = new Vector();
		
		while(st.hasMoreElements())
			vGroupNames.add((String)st.nextElement());
		
		return vGroupNames;
		
	}// getAllGroupNames() ends here
    
	/**
	 * Keeps the text after the last ':', so "x:y:u1" gives "u1". A value without ':' comes back
	 * unchanged because lastIndexOf returns -1. A blank value is returned as given; null throws.
	 */
	public static String getPreviousUser (String previousPerformer)
	{
		if (!previousPerformer.trim().equals(""))
        {
            int index = previousPerformer.lastIndexOf(":");
            previousPerformer = previousPerformer.substring(index+1);
        }//if ends here
        
        return previousPerformer;
		
	}// getPreviousUser ends here
    
	//keeps only the work items of the given process template and workstep
    
	public static WorkItemList filterWorkItemList (
		WorkItemList wiList, String currentPT, String currentWS) throws Exception
	{
		// Removes through the iterator, so the list passed in is changed in place and then
		// returned. Work items with a null template or step name throw NullPointerException.
		Iterator iter = wiList.list.iterator();
        
		while(iter.hasNext())
		{
			WorkItem workitem = (WorkItem)iter.next();
			
			if(!(workitem.getProcessTemplateName().equals(currentPT) && 
				 workitem.getWorkStepName().equals(currentWS)))
					iter.remove();
		}// while ends here
        
		return wiList;
	}// filterWorkItemList ends here
    
    
	public static WorkItemList getAssignedWorkItemListRO (
			BLServer bls,
			Session session, 
			String user, 
			String ptName, 
			String wsName) throws Exception
    {
        WorkItemList assignedWItems = 
            bls.getAssignedWorkItemListRO(session, user);
        
        assignedWItems = filterWorkItemList(assignedWItems, ptName, wsName);
        
        return assignedWItems;
        
    }// getAssignedWorkItemListRO(with PT, WS params) ends here
    
    //get all available work items for the workstep (user,ptName,wsName)
    
    public static WorkItemList getAvailableWorkItemListRO (
			BLServer bls,
			Session session, 
			String user, 
			String ptName, 
			String wsName) throws Exception
    {
        WorkItemList availableWItems = 
            bls.getAvailableWorkItemListRO(session, user);
            
        availableWItems = filterWorkItemList(availableWItems, ptName, wsName);
        
        return availableWItems;
        
    }// getAvailableWorkItemListRO(with PT, WS params) ends here
    
    //get a WorkItem from the available work items for the workstep 
    
	public static WorkItem getNextAvailableWorkItem (
			BLServer bls,
			Session session, 
			String user, 
			String ptName, 
			String wsName) throws Exception
    {
        WorkItem wi=null;
        WorkItemList availableWItemList =  
                getAvailableWorkItemListRO (bls, session,user,ptName,wsName);
                                                                  
        // Takes the first matching available item and assigns it to user. Returns null when there
        // is none.
        if(availableWItemList.list.size()>0)
        {
            wi = (WorkItem)availableWItemList.list.get(0);
            wi.assign(user);
        }//if ends here
        
        return wi;
        
        
    }// getNextAvailableWorkItem() ends here
	
}// class ends here
