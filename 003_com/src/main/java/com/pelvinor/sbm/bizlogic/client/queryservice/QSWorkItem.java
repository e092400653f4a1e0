package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.common.proxy.ProxyManager;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSWorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.QSSVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.QSWorkItemData;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.BMTimer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QSWorkItem extends BSWorkItem {
	private QueryService qs = null;
	private static final String GETAVAILABLELIST   = "QSWorkItemRS::getAvailableList(fil)";
	private static final String GETNEXTAVAILABLELIST = "QSWorkItemRS::getNextAvailableList(fil)";
	private static final String GETNEXTASSIGNED = "QSWorkItem::getNextAssigned(fil,piid)";
	private static final String GETASSIGNEDLIST    = "QSWorkItemRS::getAssignedList(fil)";
	private static final String GETSUSPENDEDLIST   = "QSWorkItemRS::getSuspendedList(fil)";
	private static final String GETPROXYAVAILABLELIST   = "QSWorkItemRS::getProxyAvailableList(fil, users, applications)";
	private static final String GETPROXYASSIGNEDLIST   = "QSWorkItemRS::getProxyAssignedList(fil, users, applications)";


	private static final String GETQUEUEAVAILABLELIST      = "WorkItemList::getQueueAvailableList(fil, queueNames)";
	
	private static final String GETLIST_FOR_STATES      = "WorkItemList::getList(fil, states)";
	private static final String GETLIST					= "WorkItemList::getList(fil)";
	private static final String ISVALIDPERFORMER            = "boolean::isValidPerformer(userName, wiid)";

	// work item states: 28 = assigned, 27 = available, 32 = suspended
	private static final List<Integer> VALID_WISTATES;

	static {
		Integer[] integers = new Integer[3];
		BLConstants.single();
		integers[0] = 28;
		BLConstants.single();
		integers[1] = 27;
		BLConstants.single();
		integers[2] = 32;
		VALID_WISTATES = Arrays.asList(integers);
	}
	
	QSWorkItem(QueryService qs) {
		super(qs);
		// Java requires super(qs) first, so the null check runs after the superclass already has
		// qs. A non-null qs is validated before it is stored for later calls.
		if(qs == null)
			QSExceptionGenerator.generate("QSERROR_002", "QSWorkItem:QSWorkItem()");
		else
			qs.validate();
		// Assign passed qs to the object level variable so that it may be used by the methods.
		this.qs = qs;
	}

	/**
	 * Builds a new QueryService for the given session on each call, then converts the result set
	 * into a WorkItemList for that session.
	 */
	public static WorkItemList getAssignedList(Session session, WorkItemFilter fil) {
		QueryService qs = new QueryService(session);
		QSWorkItemRS wirs = qs.getWorkItem().getAssignedList(fil);
		return QSSVOFactory.convertToWIList(session, wirs);
	}

	public static WorkItemList getAvailableList(Session session, WorkItemFilter fil) {
		QueryService qs = new QueryService(session);
		QSWorkItemRS wirs = qs.getWorkItem().getAvailableList(fil);
		return QSSVOFactory.convertToWIList(session, wirs);
	}
	
	public boolean isWorkItemExist(long wiid){
		return QSWorkItemDAO.isWorkItemExist(wiid);
	}

	public QSWorkItemData getInstance(long wiid) {
		return QSWorkItemDAO.getInstance(wiid, qs);
	}

	/**
	 * Get the available work items as per the specified conditions
	 *
	 * @param fil					filtering conditions
	 * @return QSWorkItemRS
	 * @throws BizClientException   - An error has occured
	 */
	public QSWorkItemRS getAvailableList(WorkItemFilter fil) {
		QSUtil.printDebugAPI(GETAVAILABLELIST);
		QSWorkItemRS wirs = QSWorkItemDAO.getAvailableList(fil, qs);
		return wirs;
	}

	/**
	 * Get the next available work items as per the specified conditions.
	 *
	 * @param fil					filtering conditions
	 * @return QSWorkItemRS
	 * @throws BizClientException   - An error has occured
	 */
	public QSWorkItemRS getNextAvailableList(WorkItemFilter fil) {
		QSUtil.printDebugAPI(GETNEXTAVAILABLELIST);		
		// A setting chooses between the cached lookup and a direct query with one retry.
		if(QSUtil.self().isNextAvailWiFilterCache())
			return QSWorkItemDAOX.getNextAvailableListFromCache(qs, fil);
		else
			return getNextAvailableListNoCache(fil);
	}

	private QSWorkItemRS getNextAvailableListNoCache(WorkItemFilter fil) {
		QSWorkItemRS wirs = null;
		boolean retryRequired = false;
		try {			
			wirs = QSWorkItemDAO.getNextAvailableList(qs, fil);
			// An empty or missing result counts the same as an exception and triggers the single
			// retry below.
			if(wirs == null || wirs.getSVOList().isEmpty())
				retryRequired = true;
		} catch (Throwable th) {
			retryRequired = true;
			QSUtil.self().getLogger().errorKey("QS_Msg_030", new Object[]{GETNEXTAVAILABLELIST}, th);
		}
		//If work item is not available then check again for available 
		if(retryRequired){
			// The second call sits outside the try, so a failure on the retry reaches the caller,
			// and the result can still be null or empty. Exactly one retry is made, whether the
			// first call failed or found nothing.
			wirs = QSWorkItemDAO.getNextAvailableList(qs, fil);
		}
		return wirs;
	}

	/**
	 * get the assigned work items as per the specified conditions
	 *
	 * @param fil	filtering conditions
	 * @return QSWorkItemRS
	 * @throws BizClientException   - An error has occured
	 */
	public QSWorkItemRS getAssignedList(WorkItemFilter fil) {
		QSUtil.printDebugAPI(GETASSIGNEDLIST);
		QSWorkItemRS wirs=QSWorkItemDAO.getAssignedList(fil, qs);
		return wirs;
	}

	/**
	 * Returns the next assigned WorkItem based on the filter conditions.
	 * If the second parameter, piid, greater than zero is passed then only those
	 * assigned work items are returned whose piid equals the passed piid.
	 *
	 * @param fil	filtering conditions
	 * @param piid	process instance id
	 * @return QSWorkItemData
	 * @throws BizClientException   - An error has occured
	 */
	public QSWorkItemData getNextAssigned(WorkItemFilter fil, long piid) throws CloneNotSupportedException {
		QSUtil.printDebugAPI(GETNEXTASSIGNED);

		// The filter is cloned or passed on below, so a null filter is rejected first.
		if (fil == null) {
			QSExceptionGenerator.generate("QS_Msg_030", GETNEXTASSIGNED, GETNEXTASSIGNED);
		}
		QSWorkItemRS wirs = null;
		if (piid > 0) {
			//filter based on the process instance id
			WorkItemFilter clonedWIFil = (WorkItemFilter) fil.clone();
			Map<String, Object> paramValues = clonedWIFil.getParamValues();
			paramValues.put("piid", piid);
			//fetch only one work item
			clonedWIFil.setFetchSize(1);

			// If the filter already has a condition, the piid clause is joined to it with AND.
			// Otherwise the piid clause becomes the whole condition.
			String condition = clonedWIFil.getOriginalCondition();
			if(QSUtil.isValidProperty(condition))
				condition = new StringBuilder(condition)
				.append(QSConstants.AND)
				.append(QSConstants.BLWI_D_PIID_EQ_PARAM).toString();
			else
				condition = QSConstants.BLWI_D_PIID_EQ_PARAM;

			clonedWIFil.setCondition(condition, paramValues);

			wirs = getAssignedList(clonedWIFil);

		} else {
			wirs = getAssignedList(fil);
		}
		// Only the first row is returned, and null when no assigned item matches.
		List<QSWorkItemData> qsWIData = wirs.getList();
		if (qsWIData == null || qsWIData.isEmpty()) {
			return null;
		} else {
			return qsWIData.get(0);
		}
	}

	/**
	 * Get the suspended work items as per the specified conditions
	 *
	 * @param fil	filtering conditions
	 * @return QSWorkItemRS	list of suspended work items
	 * @throws BizClientException   - An error has occured
	 */
	public QSWorkItemRS getSuspendedList(WorkItemFilter fil) {

		BMTimer timer = QSUtil.getTimer(GETSUSPENDEDLIST);
		QSUtil.printDebugAPI(GETSUSPENDEDLIST);
		QSWorkItemRS wirs = QSWorkItemDAO.getSuspendedList(fil, qs);
		QSUtil.printTimer(timer);
		return wirs;
	}


	/**
	 * Get the List of work item objects in specified chunk based on the the State and the specified conditions
	 *
	 * @param fil	filtering conditions
	 * @param states   the state of the work items which are to be returned
	 * @return List of work items which match the specified states and conditions
	 * @throws BizClientException   - An error has occured
	 */
	public WorkItemList getList(WorkItemFilter fil, int[] states) {
		BMTimer timer = QSUtil.getTimer(GETLIST_FOR_STATES);
		QSUtil.printDebugAPI(GETLIST_FOR_STATES);

		//Validate the states
		validateStates(states);

		List<QSWorkItemRS> qswirsList = new ArrayList<QSWorkItemRS>();

		// One query per state, in the order given. A repeated state such as {28, 28} runs the
		// assigned query twice and adds both results.
		for(int state : states){
			QSWorkItemRS qswirs;
			BLConstants.single();
			if(28 == state)
			{
				qswirs = getAssignedList(fil);
				qswirsList.add(qswirs);
			}
			else
			{
				BLConstants.single();
				if(27 == state)
				{
					qswirs = getAvailableList(fil);
					qswirsList.add(qswirs);
				}
				else
				{
					BLConstants.single();
					if(32 == state){
						qswirs = getSuspendedList(fil);
						qswirsList.add(qswirs);
					}
				}
			}
		}
		QSUtil.printTimer(timer);
		return QSSVOFactory.convertToWIList(qs.getSession(), qswirsList);
	}

	/**
	 * Get the List of work item objects based on the conditions provided in the filter
	 *
	 * @param fil	filtering conditions
	 * @return list of work item objects
	 * @throws BizClientException   - An error has occured
	 *
	 */
	public WorkItemList getList(WorkItemFilter fil) {
		BMTimer timer = QSUtil.getTimer(GETLIST);
		QSUtil.printDebugAPI(GETLIST);

		List<QSWorkItemRS> qswirsList = new ArrayList<QSWorkItemRS>();

		// Fixed order: assigned, then proxy assigned for every proxied-for user and application
		// (null lists), then available, then suspended. Proxy available items are not added here.
		QSWorkItemRS qswirs = getAssignedList(fil);
		qswirsList.add(qswirs);
        
        //Add Proxy workitems
		qswirs = getProxyAssignedList(fil, null, null);
		qswirsList.add(qswirs);
       
		qswirs = getAvailableList(fil);
		qswirsList.add(qswirs);

		qswirs = getSuspendedList(fil);
		qswirsList.add(qswirs);
		
		QSUtil.printTimer(timer);
		return QSSVOFactory.convertToWIList(qs.getSession(), qswirsList);
	}
	
	
	/**
	 * Get the available work items for all proxies as per the specified conditions.
	 * This method will return all proxy work items on any queue.
	 * 
	 * @param fil  filtering conditions
	 * @param users  the list of users or roles for which proxies have been set.
	 * 				If the list is null or empty then all the proxies for the logged in user will be returned.
	 * 				If the users are specified then only those users proxies should be included in the search.
	 * @param applications  the list of applications for which proxies have been set.
	 * 				If the list is null or empty then all the proxies for the logged in user will be returned.
	 * 				If the applications are specified then only those applications proxies should be included in the search.
	 * @return QSWorkItemRS list of proxy available work items
	 * @exception QSException - An error has occured
	 */
	public QSWorkItemRS getProxyAvailableList(WorkItemFilter fil, List users, List applications) {
		BMTimer timer = QSUtil.getTimer(GETPROXYAVAILABLELIST);
		QSUtil.printDebugAPI(GETPROXYAVAILABLELIST);
		QSWorkItemRS wirs = getProxyWorkItemList(fil, users, applications, true);
		QSUtil.printTimer(timer);
		return wirs;
	}

	/**
	 * Get the assigned work items for all proxies as per the specified conditions.
	 * This method will return all proxy work items on any queue.
	 * 
	 * @param fil  filtering conditions
	 * @param users  the list of users or roles for which proxies have been set.
	 * 				If the list is null or empty then all the proxies for the logged in user will be returned.
	 * 				If the users are specified then only those users proxies should be included in the search.
	 * @param applications  the list of applications for which proxies have been set.
	 * 				If the list is null or empty then all the proxies for the logged in user will be returned.
	 * 				If the applications are specified then only those applications proxies should be included in the search.
	 * @return QSWorkItemRS list of proxy assigned work items
	 * @exception QSException  - An error has occured
	 */
	public QSWorkItemRS getProxyAssignedList(WorkItemFilter fil, List users, List applications) {
		QSUtil.printDebugAPI(GETPROXYASSIGNEDLIST);
		QSWorkItemRS wirs = getProxyWorkItemList(fil, users, applications, false);
		return wirs;
	}

	private QSWorkItemRS getProxyWorkItemList(WorkItemFilter fil, List users, List applications, boolean isAvailable) {
		// The filter's user takes precedence; the session user is used only when the filter names
		// none.
		String proxy = QSUtil.validateFilterUser(qs, fil, "QSWorkItem.getProxyWorkItemList()");
		if (proxy == null) {
			proxy = qs.getUser();
		}
		Map proxyForAndApp = getProxyTemplateIDList(proxy, users, applications);
		QSUtil.self().getLogger().debugKey("QS_Msg_405", "QSWorkItem:getProxyWorkItemList", new Object[]{proxyForAndApp, users});

		QSWorkItemRS wirs = null;
		if (proxyForAndApp != null && !proxyForAndApp.isEmpty()) {
			wirs = QSWorkItemDAO.getProxyWorkItemList(fil, qs, proxyForAndApp, isAvailable);
		} else {
			// construct an empty QSWorkItemRS
			HashMap attributes = new HashMap(2);
			attributes.put("SQL", "");
			attributes.put("SVO", new ArrayList());
			wirs = new QSWorkItemRS(attributes);
		}
		return wirs;
	}

	private Map getProxyTemplateIDList(String proxy, List proxyFor, List templateNames) {
		Map proxyTemplateList = null;
		try {
			proxyTemplateList = ProxyManager.getActiveProxyForAndApplications(proxy);
			QSUtil.self().getLogger().debugKey("QS_Msg_403", "QSWorkItem:getProxyTemplateIDList", new Object[]{proxyTemplateList, proxy});
		} catch (Exception ex) {
			QSExceptionGenerator.generate("QS_Msg_025", "QSWorkItem::getProxyTemplateIDList()", ex, new Object[0]);
		}
		// Null here means there is nothing to search. getProxyWorkItemList turns that into an
		// empty result set rather than a query.
		if (proxyTemplateList == null || proxyTemplateList.isEmpty()) {
			return null;
		}
		// reduce proxyForUser list based on proxyFor list
		if (proxyFor != null && !proxyFor.isEmpty()) {
			// Keeps only the proxied-for keys named in proxyFor. If none match, the map empties
			// and null is returned below.
			proxyTemplateList.keySet().retainAll(proxyFor);
			QSUtil.self().getLogger().debugKey("QS_Msg_404", "QSWorkItem:getProxyTemplateIDList", new Object[]{proxyTemplateList, proxyFor});
			if (proxyTemplateList == null || proxyTemplateList.isEmpty()) {
				return null;
			}
		}
		if (templateNames == null || templateNames.isEmpty()) {
			return getTemplateIDList(proxyTemplateList);
		}
		Iterator i=proxyTemplateList.values().iterator();
		while(i.hasNext()) {
		
		ArrayList appls=(ArrayList)i.next();
		// Narrows each proxied-for entry's application list in place to the requested names. An
		// entry can end up with an empty list, which getTemplateIDList then drops.
		appls.retainAll(templateNames);
		 }


		
		
		return getTemplateIDList(proxyTemplateList);
	}

	private Map getTemplateIDList(Map proxyTemplateList) {

		Map.Entry entry = null;
		Map proxyIDList = new HashMap();

		for (Iterator i = proxyTemplateList.entrySet().iterator(); i.hasNext();) {
			entry = (Map.Entry) i.next();
			ArrayList apps = (ArrayList) entry.getValue();
			// Entries with no applications are skipped, so the result can be an empty map. For
			// example, {u1:[A], u2:[]} yields a template ID list for u1 only.
			if (apps != null && !apps.isEmpty()) {
				proxyIDList.put(entry.getKey(), QSProcessTemplateDAO.getTemplateIDList(apps, null));
			}
		}
		return proxyIDList;
	}

	/**
	 * Gets the available work items in queue as per the specified conditions
	 * @param fil filtering conditions
	 * @param queueNames list of queue names
	 * @return list of work items
	 * @throws BizClientException  - An error has occured
	 */
	public WorkItemList getQueueAvailableList(WorkItemFilter fil, String[] queueNames)
	{
		// A null or empty queue list is rejected before the DAO is called.
		if(queueNames == null || queueNames.length==0)
			QSExceptionGenerator.generate("QS_Msg_050", GETQUEUEAVAILABLELIST, new Object[]{queueNames});

		return QueueDAO.getWorkItemList(fil, qs, queueNames);
	}

	
	/**
	 * Checks that the given states are valid work item states.
	 * @param states  the work item states to check
	 */
	private void validateStates(int[] states){
		// A null or empty array is reported with its own message, separate from the invalid-state
		// one.
		if(states==null || states.length==0){
			QSUtil.self().throwException("QS_Msg_067", GETLIST_FOR_STATES, new Object[]{qs.getUser()}, null);
		}
		// All bad states are collected and reported together. For {28, 5, 99}, the error lists [5,
		// 99].
		List<Integer> invalidStates = new ArrayList<Integer>();
		for(int state : states){
			if(!VALID_WISTATES.contains(state))
				invalidStates.add(state);
		}
		if(!invalidStates.isEmpty())
			QSUtil.self().throwException("QS_Msg_068", GETLIST_FOR_STATES, new Object[]{invalidStates, qs.getUser()}, null);
	}
	
	/**
	 * Check whether the work item with given id can be handled (assigned or 
	 * available) for userName.
	 * 
	 * @param userName  name of user
	 * @param wiid  the ID of work item
	 * @return true if the work item can be handled by the user, otherwise false
	 */
	public boolean isValidPerformer(String userName, long wiid) {
		boolean isValidPerformer = false;
		BMTimer timer = QSUtil.getTimer(ISVALIDPERFORMER);
		// True when the item is currently assigned to the user or available to them.
		isValidPerformer = QSWorkItemDAO.isAssignedOrAvailableToUser(qs, wiid, userName);
		QSUtil.printTimer(timer);
		return isValidPerformer;
	}
	
	/**
	 * Get a list of Available proxied work items that satisfy specified conditions.
	 * 
	 * @param fil  the filter applied to the work items. Use Filters like 
	 *             WorkItemFilterFactory.getWorkItemFilter() to ge the 
	 *             filter object, and use the methods of the filter class 
	 *             to specify the conditions inside the filter
	 * @param users  the list of users for which proxies were created.
	 * 				If the list is null or empty then all the proxies for 
	 *              the logged in user will be returned.
	 * 				If the users are specified then only those users proxies 
	 *              should be included in the search.
	 * @return list of proxied available work items
	 * @exception QSException  - An error has occured
	 */
	public QSWorkItemRS getProxyAvailableList(WorkItemFilter fil, List users) {

		// The filter supplies the application name, so a null filter is rejected before
		// getApplication reads it.
		if (null == fil) {
			QSExceptionGenerator.generate("QS_Msg_1502", "QSWorkItem.getProxyAvailableList()");
		}

		List<String> applications = getApplication(fil);

		return getProxyWorkItemList(fil, users, applications, true);
	}

	/**
	 * 
	 * Helper method for getProxyAvailableList() and getProxyAssignedList().
	 * This method gets the list of applications out of the WorkItemFilter.
	 * 
	 * @param fil  WorkItemFilter object
	 * @return  a list of applications
	 */
	private List<String> getApplication(WorkItemFilter fil) {

		List<String> applications = new ArrayList<String>();
		String appName = fil.getProcessName();
		// A blank or whitespace-only process name is treated the same as a missing one.
		if ((null == appName) || (appName.trim().length() <= 0)) {
			QSExceptionGenerator
					.generate("QS_Msg_1500", "QSWorkItem.getApplication()",
							fil.getName());
		}

		// When the filter matches by application name across all versions and that name maps to
		// more than one template, the request is rejected rather than picking one.
		if ((fil.hasGDS() || fil.hasIDS()) && fil.isAppName()
				&& (!fil.isActiveVersionOnly()) && hasMultipleTemplates(appName)) {
			QSExceptionGenerator.generate("QS_Msg_1503",
					"QSWorkItem.getApplication()", appName);
		}

		// The returned name comes from the template ID resolved from the filter, not from the raw
		// process name checked above.
		long templateId = QSUtil.getProcessTemplateIDFromFilter(qs
				.getSession(), fil);
		appName = QSUtil.self().getProcessTemplateName(templateId, null);
		applications.add(appName);
		return applications;
	}

	private boolean hasMultipleTemplates(String processName) {

		ArrayList ptIDs = (ArrayList) QSProcessTemplateDAO.getIDList(processName, null);
		// A null list, or one with a single ID, counts as not multiple.
		if ((null != ptIDs) && (ptIDs.size() > 1)) {
			return true;
		}
		return false;
	}

	/**
	 * Get a list of Assigned proxied work items that satisfy specified conditions.
	 * 
	 * @param fil  the filter applied to the work items. Use Filters like 
	 *             WorkItemFilterFactory.getWorkItemFilter() to ge the 
	 *             filter object, and use the methods of the filter class 
	 *             to specify the conditions inside the filter
	 * @param users  the list of users for which proxies were created.
	 * 				If the list is null or empty then all the proxies for 
	 *              the logged in user will be returned.
	 * 				If the users are specified then only those users proxies 
	 *              should be included in the search.
	 * @return list of proxied assigned work items
	 * @exception QSException  - An error has occured
	 */
	public QSWorkItemRS getProxyAssignedList(WorkItemFilter fil, List users) {
		if (null == fil) {
			QSExceptionGenerator.generate("QS_Msg_1502",
					"QSWorkItem.getProxyAssignedList()");
		}

		List<String> applications = getApplication(fil);
		return getProxyWorkItemList(fil, users, applications, false);
	}
}
