package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class encapsulate information related to client's view of Task list.
 */
public class TaskPageSpec {
	private String priority = null;
	private String component = null;

	private String action = null;

	private String type = null;

	private String sortColumn = null;

	private String sortDirection = null;

	private String appName = null;

	private String pageNumber = null;

	private String queryName = null;
	
    private String useCache = null;
    
    private String wsName = null;
    
    private static boolean isSpecial = false;
    
    /**
     * Fetch size for the taskfrom DB
     */
    private int fetchSize = 0;
    
    /**
     * Number of records per page
     */
    private int recordsPerPage = 0;
    
    /**
     * To enable sort feature.
     */
    private boolean enableSort = true;
    
    /**
     * URL for the task link
     */
    private String taskLinkUrl = null;
    
    /**
     * Parameters for task link. Should contains Map<String, String>
     */
    private Map<String, String> taskLinkUrlParams = null;
    
    /**
     * Queue Name provided in the request.
     */
    private String queueName = null;

    /*
     * Template Name provided in the request.
     */
    private String templateName = null;
    
    private boolean isRequestFromDashboard = false;
    
	public static String PARAM_COMPONENT = "comp";

	public static String PARAM_ACTION = "action";

	public static String PARAM_TYPE = "type";

	public static String PARAM_SORTCOLUMN = "col";

	public static String PARAM_SORTDIR = "dir";

	public static String PARAM_APPNAME = "app";

	public static String PARAM_PAGENUMBER = "page";

	public static String PARAM_QUERY = "query";
	
	public static String PARAM_USECACHE = "cache";
	
	public static String PARAM_PRIORITY = "prio";
	
	public static String PARAM_WSNAME = "wsname";
	
	public static String PARAM_TEMPLATENAME = "template";
	
	public static String ACTION_SORT   = "sort";

	public static String ACTION_PICKAPP   = "pickapp";

	public static String ACTION_PICKFILTER   = "pickfilter";

	public static String ACTION_EDITFILTER   = "editfilter";	

	public static String ACTION_PAGING   = "navigate";

	private Logger logger = null;
	
	public static String SORTORDER_ASC   = "asc";

	public static String SORTORDER_DESC   = "desc";		
	
	  public static final String I_ASSIGNED = "I_ASSIGNED";
	  public static final String I_AVAILABLE = "I_AVAILABLE";
	  public static final String I_COMPLETED = "I_COMPLETED";
	  public static final String TASK_LINK_URL = "bizsite.task.show";
	  public static final String COLLABORATIVE_TASK_LINK_URL = "../myhome/task_det.jsp";
	  public static final String CLIENT_WORKITEM_ID = "cwiId";
	  public static final String WORKITEM_ID = "wiId";
	  public static final String IS_COLLABORATOR = "isCollaborator";
	  public static final String TASK_NAME_E = "bizsite_taskNameE";
	  public static final String TASK_ID = "bizsite_taskId";
	  public static final String PARAM_SKIP = "skip";
	  public static final String PARAM_CENABLED = "cenabled";
	  public static String PARAM_QUEUENAME  = "queuename";

	/**
     * Constructor. Make sure val can be empty strings as well.
     */
	public TaskPageSpec(String comp, String act, String typ, String col, String dir,
						  String app, String page, String query, String useC,
						  String priority, String wsName, String queuename, String template) {

		// Read once into a local because the static flag may be flipped at the end of this
		// constructor; fetch size and task link below must both see the value from entry.
		boolean bizSiteFlag = BizSiteBean.z;
		component = comp;
		action    = act;
		type      = typ;
		
		sortColumn = col;
		// A sort direction is kept only together with a sort column; a null or empty column clears
		// it, so a direction never reaches the spec on its own.
		if (col == null || col.length() == 0) {
			sortDirection = null;
		}
		else {
		    sortDirection = (dir == null) ? null : dir;
		}
		appName   = app;
		pageNumber= page;
		queryName = query;
		useCache = useC;
		this.priority = priority;
		this.wsName = wsName;
		this.queueName = queuename;
		this.templateName = template;
		// Fetch size is the configured maximum of database results when that is nonzero, and 0
		// otherwise; when the captured flag is set it is forced to 0 whatever the configuration
		// says.
		if(PortalConfig.self().getConfig().getMaxDbResults() != 0 ) {
    		fetchSize = PortalConfig.self().getConfig().getMaxDbResults();
    		if(bizSiteFlag){
    			fetchSize = 0; 
    		}
    	} else {
    		fetchSize = 0;
    	}
    	
    	enableSort = true;
	    recordsPerPage = PortalConfig.self().getConfig().getPageSize();
	    
	    // The type is matched against the collaborative status ignoring case, so "Collaborative"
	    // and "COLLABORATIVE" both select the collaborative link with isCollaborator=true.
	    boolean collaborative = PortalConstants.TaskStatus.COLLABORATIVE.getStatus().equalsIgnoreCase(getType());
	    if(collaborative){
	    	this.setTaskLinkUrl(COLLABORATIVE_TASK_LINK_URL);
	    	Map<String,String> linkParams = new HashMap<String,String>();
	    	linkParams.put(IS_COLLABORATOR,"true");
	    	this.setTaskLinkUrlParams(linkParams);
	    }
	    // the standard task link also replaces the collaborative one when the flag is set
	    if(!collaborative || bizSiteFlag){
	    	this.setTaskLinkUrl(TASK_LINK_URL);
	    	Map<String,String> linkParams = new HashMap<String,String>();
	    	linkParams.put(PARAM_ACTION, "showframe");
	    	// These keys are stored with null values, which HashMap allows; only the action key
	    	// carries a value ("showframe") at construction.
	    	linkParams.put(TASK_NAME_E, null);
	    	linkParams.put(TASK_ID, null);
	    	linkParams.put(PARAM_SKIP, null);
	    	linkParams.put(PARAM_CENABLED, null);
	    	this.setTaskLinkUrlParams(linkParams);
	    }
	    // Every constructor path assigns the logger, and equals and useCache call it without a
	    // null check.
	    logger = (Logger)UtilManager.getApplicationContext().getBean(
                "Logger");
        if(PortalUtil.z){
        	BizSiteBean.z = !bizSiteFlag;
        }
	}

	/**
	 * Builds the spec from request parameters only: there are no session lookups and no defaults,
	 * so any missing parameter stays null.
	 */
	public static TaskPageSpec getTaskPageSpecWODefaultValues(HttpServletRequest req) {
		String comp = req.getParameter(PARAM_COMPONENT);
		String act = req.getParameter(PARAM_ACTION);
		String col = req.getParameter(PARAM_SORTCOLUMN);
		String typ = req.getParameter(PARAM_TYPE);
		String page = req.getParameter(PARAM_PAGENUMBER);
		String query = req.getParameter(PARAM_QUERY);
		String dir = req.getParameter(PARAM_SORTDIR);
		String app = req.getParameter(PARAM_APPNAME);
		String useC = req.getParameter(PARAM_USECACHE);
		String prio = req.getParameter(PARAM_PRIORITY);
		String wsName = req.getParameter(PARAM_WSNAME);
		String queuename = req.getParameter(PARAM_QUEUENAME);
		String template = req.getParameter(PARAM_TEMPLATENAME);
		return new TaskPageSpec(comp, act, typ, col, dir, app,
				page, query, useC,prio, wsName, queuename, template);
	}
	
	/**
	 * Create taskpagespec that has default value when a component is not specified.
	 */
	public static TaskPageSpec getTaskPageSpec(HttpServletRequest req) {
		
		// userBean and bizManage are dereferenced below without a null check, so the session must
		// hold both whenever the request-driven path is reached.
		HttpSession session = SessionManagement.getSession(req);
		HashMap htmSavedSpec = new HashMap();
		HashMap cachedSpec = (HashMap)session.getAttribute("taskpageSpec");
		UserBean userBean = (UserBean)session.getAttribute("userBean") ;
		BizManageBean bizManage = (BizManageBean)session.getAttribute("bizManage") ;
		String comp = null;
		String act = null;
		String col = null;
		String typ = null;
		String page = null;
		String query = null;
		String dir = null;
		String app = null;
		String useC = null;
		String prio = null;
		String wsName = null;
		String queuename = null;
		String template = null;
		
		comp = req.getParameter(PARAM_COMPONENT);
		
		// A request without a component continues the previous listing from the spec saved in the
		// session. A request with one saves its raw parameters first, so the saved map holds
		// unsanitized values, e.g. an empty type rather than the "assigned" default applied below.
		boolean isComponentPresent = true;
		if ((comp == null) || (comp.length() == 0)) {
		    isComponentPresent = false;
		}
		// retrive spec from other requests
		if (!isComponentPresent) {
			if (cachedSpec == null) {
				// With nothing saved, the component becomes "bizsite" and the remaining values
				// come from the request with the defaults below.
				comp = "bizsite";
			}
			if (cachedSpec != null) {
				comp = (String)cachedSpec.get(PARAM_COMPONENT);
				act = (String)cachedSpec.get(PARAM_ACTION);
				col = (String)cachedSpec.get(PARAM_SORTCOLUMN);
				typ = (String)cachedSpec.get(PARAM_TYPE);
				page = (String)cachedSpec.get(PARAM_PAGENUMBER);
				query = (String)cachedSpec.get(PARAM_QUERY);
				dir = (String)cachedSpec.get(PARAM_SORTDIR);
				app = (String)cachedSpec.get(PARAM_APPNAME);
				useC = (String)cachedSpec.get(PARAM_USECACHE);
				prio = (String)cachedSpec.get(PARAM_PRIORITY);
				wsName = (String)cachedSpec.get(PARAM_WSNAME);
				queuename = (String)cachedSpec.get(PARAM_QUEUENAME);
				template = (String)cachedSpec.get(PARAM_TEMPLATENAME);
				return new TaskPageSpec(comp, act, typ, col, dir, app,
						page, query, useC,prio, wsName, queuename, template);
			}
		}
		else {
			session.setAttribute("taskpageSpec",fillValues(htmSavedSpec,req)); 
		}
		
		act = req.getParameter(PARAM_ACTION);
		
		col = req.getParameter(PARAM_SORTCOLUMN);
		typ = req.getParameter(PARAM_TYPE);
		
		// Null or empty type both fall back to "assigned".
		if(typ == null || typ.length() == 0){
			typ = "assigned";
		}
		
		page = req.getParameter(PARAM_PAGENUMBER);
		query = req.getParameter(PARAM_QUERY);
		
		// Only a missing query parameter falls back to the request attribute; an empty query
		// string is kept as given.
		if (query == null) {
        	query = (String)req.getAttribute("defaultFilter");
        }
		
		dir = req.getParameter(PARAM_SORTDIR);
		app = req.getParameter(PARAM_APPNAME);
		wsName = req.getParameter(PARAM_WSNAME);
		queuename = req.getParameter(PARAM_QUEUENAME);
		template = req.getParameter(PARAM_TEMPLATENAME);
		
		// retrieve user's default application name and set as this spec's 
		// application name.
		String uName = null;
		String defaultAppName = null;
		defaultAppName = userBean.getDefaultApplication();
		uName = bizManage.getAppName(defaultAppName);
		// A null mapped name becomes "-1" so the checks below treat "no mapping" and "-1" alike.
		if(uName == null){
	        	uName = "-1";
	        }
		// Only an absent app parameter is replaced; an empty one is kept. The mapped default is
		// used unless it is empty or "-1", in which case app stays null.
		if(app == null){
			app = (uName==null||uName.length()==0||"-1".equals(uName))?null:uName;
		}
		// The default application becomes the template only when it is non-empty, not "-1", and
		// differs from its mapped name. Example: default "A" mapped to "B" gives template "A";
		// mapped to "A" gives null.
		if(template == null){
			template = (defaultAppName == null || (defaultAppName != null && 
					(defaultAppName.length() ==0|| "-1".equals(defaultAppName) || defaultAppName.equals(uName)))) ? 
							null:defaultAppName;
		}
		useC = req.getParameter(PARAM_USECACHE);
		prio = req.getParameter(PARAM_PRIORITY);
		return new TaskPageSpec(comp, act, typ, col, dir, app,
				page, query, useC,prio, wsName, queuename, template);			
		
	}
	
	/**
	 * Component from which the page spec is requested.
	 */
	public String getComponent() {return component;}
	
	/**
	 * The requested action, generally the one user just clicked.
	 */
	public String getAction() {return action;}
	
	/**
	 * Type of task requested, in other words, the tab name.
	 */
	public String getType() {return type;}
	
	/**
	 * Priority of the task
	 */
	public String getPriority() {
		return priority;
	}
	
	/**
	 * Field name to sorted on. 
	 * 
	 * @return field name to sort on. null if no need to sort.
	 */
	public String getSortColumn() {return sortColumn;}
	
	/**
	 * Get sort order. 
	 * 
	 * @return ascendent or descendent order. null means not needed to project according
	 * to a column.
	 */
	public String getSortDirection() {return sortDirection;}
	
	/**
	 * Direction of "next" sort.
	 * 
	 * @return sort direction to use to perform another sort.
	 */
	public String getReverseSortDirection() {
		// Null or empty gives "desc"; "desc" in any case gives "asc"; anything else, including
		// "asc" or an unknown value, gives "desc".
		if (sortDirection == null || sortDirection.length() == 0) return SORTORDER_DESC;
		else return (sortDirection.equalsIgnoreCase(SORTORDER_DESC) ? SORTORDER_ASC : SORTORDER_DESC);
	}
	
	/**
	 * Requested page number
	 * 
	 * @return page number
	 */
	public String getPageNumber() {return pageNumber;}
	
	/**
	 * Get query's name for filtering the task list.
	 * @return query's name
	 */
	public String getQueryName() {return queryName;}
	
	/**
	 * Get application name for filtering task list 
	 * @return application name
	 */
	public String getAppName() {return appName;}
	
	/**
	 * Return workstep name for filtering the task
	 * @return wsName
	 */
	public String getWsName() {
		return wsName;
	}
	
	/**
	 * Compare two specs by content. If another page spec object contains same content,
	 * it is considered as a duplicated request. If so, any cached data may be reused.
	 */
	public boolean equals(TaskPageSpec spec) {
		if (!areEqual(this.getComponent(), spec.getComponent())) return false;
		String action = getAction();
		if (action != null) {
			if (action.equals(ACTION_PICKAPP)){
				if(logger.isDebugEnabled())
				logger.log("TaskPageSpec: action is '" + ACTION_PICKAPP + "'");
				return true;
			}
			else if (action.equals(ACTION_PICKFILTER)){
				if(logger.isDebugEnabled())
				logger.log("TaskPageSpec: action is '" + ACTION_PICKFILTER + "'");
				return false;
			}
		}
		
		if (!areEqual(this.getType(), spec.getType())) {
			if(logger.isDebugEnabled())
			logger.log("TaskPageSpec: type is changed");
			return false;
		}
		if (!areEqual(this.getSortColumn(), spec.getSortColumn())) {
			if(logger.isDebugEnabled())
			logger.log("TaskPageSpec: sort column is changed");
			return false;
		}
		if (!areEqual(this.getSortDirection(), spec.getSortDirection())) {
			if(logger.isDebugEnabled())
			logger.log("TaskPageSpec: sort dir is changed");
			return false;
		}
		if (!areEqual(this.getPageNumber(), spec.getPageNumber())) {
			if(logger.isDebugEnabled())
			logger.log("TaskPageSpec: requested page # is changed");
			return false;
		}
		if (!areEqual(this.getQueryName(), spec.getQueryName())) {
			if(logger.isDebugEnabled())
			logger.log("TaskPageSpec: query name is changed");
			return false;
		}
		if (!areEqual(this.getAppName(), spec.getAppName())) {
			if(logger.isDebugEnabled())
			logger.log("TaskPageSpec: filter application name is changed");
			return false;
		}
		if(logger.isDebugEnabled())
		logger.log("TaskPageSpec: no request parameter is changed, should use cached task list");
		return true;
	}
	
	/**
	 * Null and empty are treated as the same value. Non-empty values are compared
	 * case-sensitively, and a non-empty value never equals null.
	 */
	private boolean areEqual(String s1, String s2) {
		if (s1 == null) {
			if (s2 == null || s2.length() == 0) return true;
		}
		else if (s1.length() == 0) {
			if (s2 == null || s2.length() == 0) return true;
		}
		else if (s2 == null) return false;
		else 
			return s1.equals(s2);
		return false;
	}
	
	/**
	 * <p>
	 * Flag whether the list is sorted ascendently based on a perticular column name.
	 * 
	 * @param field column name to verify with
	 * @return true if the column is set to ascendently sort. false otherwise
	 */
	public boolean isAscSortedBy(String field) {
		// A blank field never matches. The column must equal the field exactly, as the trim is
		// only used for the blank check, while the direction is compared to "asc" ignoring case.
		if (field == null ||field.trim().length() == 0) return false;
		else {
			if (this.sortColumn == null) return false;
			else if (this.sortColumn.equals(field)) {
				if (this.sortDirection == null) return false;
				else
				return (this.sortDirection == null ? false : this.sortDirection.equalsIgnoreCase(SORTORDER_ASC));
			}
			else return false;
		}
	}
	
	/**
	 * <p>
	 * Flag whether the list is sorted descendently based on a perticular column name.
	 * 
	 * @param field column name to verify with
	 * @return true if the column is set to descendently sort. false otherwise
	 */
	public boolean isDescSortedBy(String field) {
		// The column must equal the field exactly, and the direction must be exactly "desc";
		// "DESC" gives false here.
		if (field == null ||field.trim().length() == 0) return false;
		else {
			if (this.sortColumn == null) return false;
			else if (this.sortColumn.equals(field)) {
				if (this.sortDirection == null) return false;
				else
				  return (this.sortDirection == null ? false : this.sortDirection.equals(SORTORDER_DESC));
			}
			else return false;
		}
	}
	
	/**
	 * <p>Flag whether user requested to use cached list.
	 */
	public boolean useCache() {
		if(logger.isDebugEnabled())
		logger.log("User requested cached result: " + useCache);
		// Any non-empty value turns caching on except exactly "false" or "no"; the check is
		// case-sensitive, so "FALSE" or "No" count as true.
		return ((useCache == null ||useCache.length() == 0) ? false : !(useCache.equals("false") || useCache.equals("no")));
	}
	
	/**
	 * <p>Flag whether client requested task when one or more pending tasks contain special characters.
	 */
	public boolean hasSpecialCharacter() {
		return isSpecial;
	}
	
	/*
	 * Given hasmap object and request object, it populates the hashmap object with all the parameter 
	 * name value pairs and returns the typecasted hashmap object
	 */
	private static HashMap fillValues(HashMap htmSavedSpec, HttpServletRequest req){
		// Missing parameters are stored as null. The given map is filled in place and returned,
		// and it becomes the session's saved spec.
		htmSavedSpec.put(PARAM_COMPONENT, req.getParameter(PARAM_COMPONENT));
		htmSavedSpec.put(PARAM_ACTION, req.getParameter(PARAM_ACTION));
		htmSavedSpec.put(PARAM_SORTCOLUMN, req.getParameter(PARAM_SORTCOLUMN));
		htmSavedSpec.put(PARAM_TYPE, req.getParameter(PARAM_TYPE));
		htmSavedSpec.put(PARAM_PAGENUMBER, req.getParameter(PARAM_PAGENUMBER));
		htmSavedSpec.put(PARAM_QUERY, req.getParameter(PARAM_QUERY));
		htmSavedSpec.put(PARAM_SORTDIR, req.getParameter(PARAM_SORTDIR));
		htmSavedSpec.put(PARAM_APPNAME, req.getParameter(PARAM_APPNAME));
		htmSavedSpec.put(PARAM_USECACHE, req.getParameter(PARAM_USECACHE));
		htmSavedSpec.put(PARAM_PRIORITY, req.getParameter(PARAM_PRIORITY));
		htmSavedSpec.put(PARAM_WSNAME, req.getParameter(PARAM_WSNAME));
		htmSavedSpec.put(PARAM_QUEUENAME, req.getParameter(PARAM_QUEUENAME));
		htmSavedSpec.put(PARAM_TEMPLATENAME, req.getParameter(PARAM_TEMPLATENAME));
		return htmSavedSpec;
		
	}
	
	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSortColumn(String sortColumn) {
		this.sortColumn = sortColumn;
	}

	public void setSortDirection(String sortDirection) {
		this.sortDirection = sortDirection;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public int getFetchSize() {
		return fetchSize;
	}

	/**
	 * Fetch size for task details
	 * @param fetchSize
	 */
	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}

	public boolean isSortEnabled() {
		return enableSort;
	}

	/**
	 * Sort is enable by default.
	 * @param enableSort to set
	 */
	public void setSortEnable(boolean enableSort) {
		this.enableSort = enableSort;
	}

	public int getRecordsPerPage() {
		return recordsPerPage;
	}

	/**
	 * Number of records per page of the list. By default, this 
	 * value is set to the configured page size.
	 * @param recordsPerPage
	 */
	public void setRecordsPerPage(int recordsPerPage) {
		this.recordsPerPage = recordsPerPage;
	}

	public String getTaskLinkUrl() {
		return taskLinkUrl;
	}

	/**
	 * URL for the task Details page when clicked on a task
	 * @param taskLinkUrl
	 */
	public void setTaskLinkUrl(String taskLinkUrl) {
		this.taskLinkUrl = taskLinkUrl;
	}

	public Map<String, String> getTaskLinkUrlParams() {
		return taskLinkUrlParams;
	}

	/**
	 * Additional parameters for the task link.
	 * @param taskLinkUrlParams
	 */
	public void setTaskLinkUrlParams(Map<String, String> taskLinkUrlParams) {
		this.taskLinkUrlParams = taskLinkUrlParams;
	}

	public String getQueueName() {
		return queueName;
	}

	/**
	 * Set the queue name
	 * @param queueName to set
	 */
	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public boolean isRequestFromDashboard() {
		return isRequestFromDashboard;
	}

	/**
	 * To set the request from Portlet.
	 * @param isRequestFromDashboard to set
	 */
	public void setRequestFromDashboard(boolean isRequestFromDashboard) {
		this.isRequestFromDashboard = isRequestFromDashboard;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

}
