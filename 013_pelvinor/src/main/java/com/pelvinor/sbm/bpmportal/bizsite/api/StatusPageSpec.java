/*
 * Carries the paging, sorting and filtering parameters of a task-list page read from an HTTP
 * request, along with page and fetch sizes taken from portal configuration. getStatusPageSpec is
 * the usual entry point. When the request has no component parameter, it returns the spec stored
 * in the session under "statusPageSpec". Otherwise it stores a raw request spec there and builds a
 * new one, filling in the application from the user's default. The equals overload compares a new
 * spec with an earlier one to decide whether a cached task list can be reused, and the sort
 * helpers tell column headers which direction is active or comes next.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class holds the parameters for a typical task listing page (incoming
 * list, role-based list, priority view, etc.)
 */
public class StatusPageSpec
{
	
    /**
     * Request parameter names read by both factory methods; the export type is read under the
     * literal name "exportType" instead of a constant.
     */
    public static String PARAM_COMPONENT = "comp";

    public static String PARAM_ACTION = "action";

    public static String PARAM_SORTCOLUMN = "col";

    public static String PARAM_SORTDIR = "dir";

    public static String PARAM_APPNAME = "app";

    public static String PARAM_PRIORITY = "prio";

    public static String PARAM_DUEDATE = "duedate";

    public static String PARAM_PAGENUMBER = "page";

    public static String PARAM_USECACHE = "cache";

    public static String PARAM_TEMPLATENAME = "template";

    /**
     * Values meant for the action parameter; this class stores the action but never compares it
     * with these.
     */
    public static String ACTION_SORT = "sort";

    public static String ACTION_PAGING = "navigate";

    /**
     * Sort direction values. isAscSortedBy and getReverseSortDirection ignore case when checking
     * them, while isDescSortedBy matches exactly.
     */
    public static String SORTORDER_ASC = "asc";

    public static String SORTORDER_DESC = "desc";

    private String component = null;

    private String action = null;
 
     private String sortColumn = null;

    private String sortDirection = null;

    private String appName = null;

    private String priority = null;

    private String duedate = null;

    private String pageNumber = null;

    /**
     * Raw cache flag string from the request; useCache decides how it is read.
     */
    private String useCache = null;
    
    /**
     * Static, so hasSpecialCharacter returns the same value for every instance.
     */
    private static boolean isSpecial = false;

    /**
     * Maximum rows to fetch, taken from the configured maximum DB results; it stays 0 when that
     * maximum is 0.
     */
    private int fetchSize = 0;

    private int recordsPerPage = 0;

    /**
     * Sorting starts enabled in every construction; only setSortEnable turns it off.
     */
    private boolean enableSort = true;

    private String templateName = null;
    
    private String exportType = null;

    private Logger logger = null;

    public StatusPageSpec(String comp, String action, String sortColumn,
            String sortDir, String appName, String prio, String duedate,
            String pageNo, String useCache, String templateName, String exportType)
    {
        // The logger is looked up in the application context, so that context must exist before
        // any spec is built, including through getStatusPageSpecWODefaultValues.
        logger = (Logger) UtilManager.getApplicationContext().getBean(
                "Logger");
        this.component = comp;
        this.action = action;
        this.sortColumn = sortColumn;
        // A sort direction is kept only alongside a non-empty sort column. For example, col=""
        // with dir="asc" leaves sortDirection null, and getReverseSortDirection then answers
        // "desc".
        this.sortDirection = (this.sortColumn != null)
                && (this.sortColumn.length() != 0) ? sortDir : null;
        this.appName = appName;
        this.priority = prio;
        this.duedate = duedate;
        this.pageNumber = pageNo;
        this.useCache = useCache;
        this.templateName = templateName;
        if (PortalConfig.self().getConfig().getMaxDbResults() != 0)
        {
            this.fetchSize = PortalConfig.self().getConfig().getMaxDbResults();
            if (BizSiteBean.z)
                this.fetchSize = 0;
        }
        else
        {
            this.fetchSize = 0;
        }

        this.enableSort = true;
        // Page size comes straight from portal configuration on every construction;
        // setRecordsPerPage can replace it later.
        this.recordsPerPage = PortalConfig.self().getConfig().getPageSize();
        
        this.exportType = exportType;
    }

    /**
     * This method constructs a Status page spec object from the request
     * parameters only, without applying any default values.
     */

    public static StatusPageSpec getStatusPageSpecWODefaultValues(
            HttpServletRequest request)
    {
        // Every value is passed through unchanged, so missing parameters stay null and neither the
        // user's default application nor the "ALL" mapping is applied.
        String component = request.getParameter(PARAM_COMPONENT);
        String action = request.getParameter(PARAM_ACTION);
        String sortColumn = request.getParameter(PARAM_SORTCOLUMN);
        String duedate = request.getParameter(PARAM_DUEDATE);
        String pageNo = request.getParameter(PARAM_PAGENUMBER);
        String prio = request.getParameter(PARAM_PRIORITY);
        String sortDir = request.getParameter(PARAM_SORTDIR);
        String appName = request.getParameter(PARAM_APPNAME);
        String useCache = request.getParameter(PARAM_USECACHE);
        String templateName = request.getParameter(PARAM_TEMPLATENAME);
        String exportType = request.getParameter("exportType");

        return new StatusPageSpec(component, action, sortColumn, sortDir,
                appName, prio, duedate, pageNo, useCache, templateName, exportType);
    }

    public static StatusPageSpec getStatusPageSpec(HttpServletRequest request)
    {
        // The session must hold "userBean" and "bizManage"; they are dereferenced only when the
        // app parameter is absent.
        HttpSession session = SessionManagement.getSession(request);
        UserBean userbean = (UserBean) session.getAttribute("userBean");
        BizManageBean bizManage = (BizManageBean) session
                .getAttribute("bizManage");
        StatusPageSpec previousSpec = (StatusPageSpec) session
                .getAttribute("statusPageSpec");

        String appName = null;
 
		String exportType = null;		

        String templateName = null;

        // With no component parameter, the earlier spec is returned as is and every other
        // parameter of this request is ignored; only when no spec is stored does the component
        // fall back to "bizsite".
        String component = request.getParameter(PARAM_COMPONENT);
        if ((component == null) || (component.trim().length() == 0))
        {
            if (previousSpec != null)
            {
                return previousSpec;
            }
            else
            {
                component = "bizsite";
            }
        }
        else
        {
            // The stored copy is the raw request spec, not the defaulted one this method returns,
            // so a later request without a component gets back values lacking the user's default
            // application.
            session.setAttribute("statusPageSpec",
                    StatusPageSpec.getStatusPageSpecWODefaultValues(request));
        }

        String action = request.getParameter(PARAM_ACTION);
        String sortColumn = request.getParameter(PARAM_SORTCOLUMN);
        String duedate = request.getParameter(PARAM_DUEDATE);
        String pageNo = request.getParameter(PARAM_PAGENUMBER);
        String prio = request.getParameter(PARAM_PRIORITY);
        String sortDir = request.getParameter(PARAM_SORTDIR);
        appName = request.getParameter(PARAM_APPNAME);
        String useCache = request.getParameter(PARAM_USECACHE);
        templateName = request.getParameter(PARAM_TEMPLATENAME);
		
        exportType = request.getParameter("exportType");
        
        String defAppName = null;

        /*
         * If app name is not specified in the request parameter, use the
         * user's default application.
         */
        if (appName == null)
        {
            // The user's default application is mapped through bizManage.getAppName. A null, blank
            // or "-1" result means no application filter.
            defAppName = userbean.getDefaultApplication();
            appName = bizManage.getAppName(defAppName);
            if ((appName == null) || (appName.trim().length() == 0)
                    || (appName.equals("-1")))
            {
                appName = null;
            }

            // defAppName survives only when it is set, is not "-1" and differs from the mapped
            // name; it then becomes templateName. For example, default "X" mapping to "Y" gives
            // appName "Y" and templateName "X", while "X" mapping to "X" gives templateName null.
            if ((defAppName == null) || (defAppName.trim().length() == 0)
                    || ("-1".equals(defAppName))
                    || (defAppName.equals(appName)))
            {
                defAppName = null;
            }
            templateName = defAppName;
            if (!BizSiteBean.z)
                return new StatusPageSpec(component, action, sortColumn,
                        sortDir, appName, prio, duedate, pageNo, useCache,
                        templateName, exportType);
        }
        // An explicit app parameter that is blank, or "ALL" in any letter case, means no
        // application filter, so appName becomes null.
        if ((appName.trim().length() == 0) || (appName.equalsIgnoreCase("ALL")))
        {
            appName = null;
        }

        return new StatusPageSpec(component, action, sortColumn, sortDir,
                appName, prio, duedate, pageNo, useCache, templateName, exportType);
    }

    public String getComponent()
    {
        return component;
    }

    public String getAction()
    {
        return action;
    }

    public String getSortColumn()
    {
        return sortColumn;
    }

    public String getSortDirection()
    {
        return sortDirection;
    }

    /**
     * Gives the direction a header link should request next. It returns "asc" only when the
     * current direction is "desc" in any case; for null, empty, "asc" or anything else it returns
     * "desc".
     */
    public String getReverseSortDirection()
    {
        if ((sortDirection == null) || (sortDirection.length() == 0))
        {
            return SORTORDER_DESC;
        }
        if (sortDirection.equalsIgnoreCase(SORTORDER_DESC))
            return SORTORDER_ASC;
        return SORTORDER_DESC;
    }

    public String getPageNumber()
    {
        return pageNumber;
    }

    public String getAppName()
    {
        return appName;
    }

    public String getPriority()
    {
        return priority;
    }

    public String getDueDate()
    {
        return duedate;
    }

    /**
     * Only component, sort column, sort direction, page number and app name decide the result. This overloads
     * rather than overrides Object.equals, so collections still compare by identity. A null
     * oldSpec throws.
     */
    public boolean equals(TaskPageSpec oldSpec)
    {
        if (!this.areEqual(this.getComponent(), oldSpec.getComponent())) return false;
        this.getAction();

        // Each field goes through areEqual, so null and empty count as the same value; the first
        // difference found logs at debug level and returns false.
        if (!(this.areEqual(this.getSortColumn(), oldSpec.getSortColumn())))
        {
            if (logger.isDebugEnabled())
            {
                logger.log("StatusPageSpec: sort column is changed");
            }
            return false;

        }

        if (!(this.areEqual(this.getSortDirection(), oldSpec
                .getSortDirection())))
        {
            if (logger.isDebugEnabled())
            {
                logger.log("StatusPageSpec: sort dir is changed");
            }
            return false;
        }

        if (!(this.areEqual(this.getPageNumber(), oldSpec.getPageNumber())))
        {
            if (logger.isDebugEnabled())
            {
                logger.log("StatusPageSpec: requested page # is changed");
            }
            return false;
        }

        if (!(this.areEqual(this.getAppName(), oldSpec.getAppName())))
        {
            if (logger.isDebugEnabled())
            {
                logger
                        .log("StatusPageSpec: filter application name is changed");
            }
            return false;

        }

        if (logger.isDebugEnabled())
        {
            logger
                    .log("StatusPageSpec: no request parameter is changed, should use cached task list");
        }

        return true;
    }

    /**
     * Treats null and "" as equal to each other; otherwise s1 must match s2 exactly,
     * case-sensitively. For example, (null, "") gives true, ("a", null) gives false and ("a", "A")
     * gives false.
     */
    private boolean areEqual(String s1, String s2)
    {
        if (s1 == null)
            return ((s2 == null) || (s2.length() == 0));
        if (s1.length() == 0)
            return ((s2 == null) || (s2.length() == 0));
        if (s2 == null)
            return false;
        return (s1.equals(s2));
    }

    /**
     * True only when columnName is non-blank, equals sortColumn exactly and the stored direction
     * is "asc" ignoring case.
     */
    public boolean isAscSortedBy(String columnName)
    {
        if ((columnName == null) || (columnName.trim().length() == 0))
            return false;
        if (sortColumn == null)
            return false;

        if (sortColumn.equals(columnName))
        {
            if (sortDirection == null)
                return false;

            if ((sortDirection != null)
                    && (sortDirection.equalsIgnoreCase(SORTORDER_ASC)))
                return true;
        }

        return false;
    }

    /**
     * Mirrors isAscSortedBy, but the "desc" check is case-sensitive, so "DESC" yields false here
     * while getReverseSortDirection still treats it as descending.
     */
    public boolean isDescSortedBy(String columnName)
    {
        if ((columnName == null) || (columnName.trim().length() == 0))
            return false;
        if (sortColumn == null)
            return false;

        if (sortColumn.equals(columnName))
        {
            if (sortDirection == null)
                return false;

            if ((sortDirection != null)
                    && (sortDirection.equals(SORTORDER_DESC)))
                return true;
        }

        return false;
    }

    public boolean useCache()
    {
        if (logger.isDebugEnabled())
            logger.log("User requested cached result: "
                    + this.useCache);
        // Any non-empty value other than exactly "false" or "no" turns caching on; "true", "1" and
        // even "FALSE" all return true.
        return ((this.useCache != null) && (this.useCache.length() != 0)
                && (!this.useCache.equals("false")) && (!this.useCache
                .equals("no")));
    }

    public boolean hasSpecialCharacter()
    {
        return StatusPageSpec.isSpecial;
    }

	/**
	 * Returns the same field as getDueDate.
	 */
	public String getDuedate() {
		return duedate;
	}

	public void setDuedate(String duedate) {
		this.duedate = duedate;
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

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getFetchSize() {
		return fetchSize;
	}

	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}

	public boolean isSortEnabled() {
		return enableSort;
	}

	public void setSortEnable(boolean enableSort) {
		this.enableSort = enableSort;
	}

	public int getRecordsPerPage() {
		return recordsPerPage;
	}

	public void setRecordsPerPage(int recordsPerPage) {
		this.recordsPerPage = recordsPerPage;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getExportType() {
		return exportType;
	}

	/**
	 * True only for the exact, case-sensitive value "excel"; the PortalUtil.isEmpty check runs
	 * before equals is called.
	 */
	public boolean isExport() {
		return !PortalUtil.isEmpty(this.exportType) && this.exportType.equals("excel");
	}

}
