/*
 * Serves a paged list of process instance statuses as JSON, or passes the same JSON to an Excel
 * export viewer. execute first runs the parent command, which yields a status-list view holding
 * the "statusPageSpec" bean; a view that is already invalid is returned as is. The page spec
 * fetches a paged result from the session's "bizSite" bean. Its statuses and total go into a map,
 * which is serialised with a processor that formats values using the user, the access-control
 * user, the locale and the time zone. Failures mark the view invalid and apply the error settings
 * stored by the setters.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.cmd;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.UserManager;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteStatus;
import com.pelvinor.sbm.bpmportal.bizsite.api.PagedStatus;
import com.pelvinor.sbm.bpmportal.bizsite.api.StatusPageSpec;
import com.pelvinor.sbm.bpmportal.enums.ExportDataSource;
import com.pelvinor.sbm.bpmportal.mvc2.View;
import com.pelvinor.sbm.bpmportal.mvc2.bizsite.converters.JSONInstanceBeanProcessor;
import com.pelvinor.sbm.bpmportal.service.JSONConverterService;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class JSONInstanceList extends ListStatus {
    private String         nextURL      = null;
    private String         errorPage    = null;
    private boolean        requireRedirect = false;

    /* (non-Javadoc)
     * @see com.pelvinor.sbm.bpmportal.mvc2.Command#execute(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public View execute(HttpServletRequest request, HttpServletResponse response) {
        // The parent command fills the view, including the page spec read below; its result must
        // be this view type or the cast fails.
        com.pelvinor.sbm.bpmportal.mvc2.bizsite.view.ListStatus statusList = (com.pelvinor.sbm.bpmportal.mvc2.bizsite.view.ListStatus) super
                .execute(request, response);

        if (!statusList.isValid())
            return statusList;

        // Declared outside the try so the finally block can flush and close it; it stays null on
        // the export path.
        PrintWriter pw = null;
        try {
            HttpSession session = SessionManagement.getSession(request);

            UserBean userBean = (UserBean) session.getAttribute("userBean");
            BizManageBean bizManage = (BizManageBean) session.getAttribute("bizManage");
            SBMACLUser sbmaclUser = PortalUtil.getSBMACLUser(session);
            Locale locale = bizManage.getLocale();
            // The time zone is looked up by session id, while the locale comes from the manage
            // bean.
            TimeZone timeZone = UserManager.getUserTimeZone(PortalUtil.getSessionId(session));
            
            BizSiteBean bizSiteBean = (BizSiteBean) session.getAttribute("bizSite");
            PagedStatus pagedStatus = bizSiteBean.getPagedStatus((StatusPageSpec) statusList.getBean("statusPageSpec"));

            BizSiteStatus[] statusAttributes = pagedStatus.getStatus();
            // The page spec is taken from the paged result rather than from the view, and it
            // decides the export branch below.
            StatusPageSpec statusPageSpec = pagedStatus.getStatusPageSpec();
            
            Map<String, Object> dataMap = new HashMap<String, Object>();
            // The total comes from the paged result and is stored apart from the array of statuses
            // on this page.
            dataMap.put("total", pagedStatus.getTotal());
            dataMap.put("dataList", statusAttributes);
            
            JSONInstanceBeanProcessor siteBeanProcessor = new JSONInstanceBeanProcessor(statusPageSpec, userBean, sbmaclUser, locale, timeZone);
            String convertedObj = JSONConverterService.getInstance().toJSON(dataMap, siteBeanProcessor);
            
            // For export nothing is written here: the JSON goes to the viewer as the "data"
            // request attribute, tagged with its source kind, and the viewer produces the
            // response.
            if (statusPageSpec.isExport()) {
                request.setAttribute("exportDataSource", ExportDataSource.JSON_SERVER_DATA.toString());
                request.setAttribute("data", convertedObj);
                request.getRequestDispatcher("/bpmportal/export/viewer/excel").forward(request, response);
            } else {
                response.setContentType("text/json;charset=UTF-8");
                pw = response.getWriter();
                pw.write(convertedObj);
                // Only the direct JSON path clears the next URL; after an export forward it keeps
                // whatever the parent command set.
                statusList.setNextURL(null);
            }
        } catch (Exception e) {
            PortalUtil.self().getLogger().errorKey("BM_PW14045","JSONInstanceList.execute()", e, new Object[] { request.getRequestURL() });
            statusList.makeInvalid();
            statusList.setException(e);
            statusList.setNextURL(nextURL);
            statusList.setRedirectRequired(requireRedirect);
            statusList.setErrorPage(errorPage);
        } finally {
            // Closing here covers both a normal write and an exception thrown after the writer was
            // obtained.
            if (pw != null) {
                pw.flush();
                pw.close();
            }
        }
        if (PortalUtil.self().getLogger().isDebugEnabled()) {
            PortalUtil.self().getLogger().debugKey("BM_PW14046","JSONInstanceList.execute()",
                    new Object[] { Arrays.asList(statusList.getBeanNames()), statusList.getNextURL(), Boolean.valueOf(statusList.isValid()) });
        }
        return statusList;
    }

    /* (non-Javadoc)
     * @see com.pelvinor.sbm.bpmportal.mvc2.Command#setRedirectRequired(boolean)
     */
    @Override
    public void setRedirectRequired(boolean bool) {    
        requireRedirect = bool;
    }

    /* (non-Javadoc)
     * @see com.pelvinor.sbm.bpmportal.mvc2.Command#setNextURL(java.lang.String)
     */
    @Override
    public void setNextURL(String uRL) {
        nextURL = uRL;
    }
    
    /* (non-Javadoc)
     * @see com.pelvinor.sbm.bpmportal.mvc2.Command#setErrorPage(java.lang.String)
     */
    @Override
    public void setErrorPage(String page) {
        errorPage = page;
    }
}
