/*
 * Returns one page of tasks as JSON. execute runs the parent command to get a task-list view
 * holding the "pageSpec" bean, then fetches that page from the session's "bizSite" bean. The tasks
 * and their total are serialised through a processor given the page spec, the user, the site bean
 * and the session. Success clears the view's next URL. An exception marks the view invalid and
 * applies the stored error page, next URL and redirect flag.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.cmd;

import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteTask;
import com.pelvinor.sbm.bpmportal.bizsite.api.PagedTasks;
import com.pelvinor.sbm.bpmportal.bizsite.api.TaskPageSpec;
import com.pelvinor.sbm.bpmportal.mvc2.View;
import com.pelvinor.sbm.bpmportal.mvc2.bizsite.converters.JSONTaskListBeanProcessor;
import com.pelvinor.sbm.bpmportal.service.JSONConverterService;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class JSONTaskList extends ListTask {

    private String         nextURL      = null;
    private String         errorPage    = null;
    private boolean        requireRedirect = false;

    /* (non-Javadoc)
     * @see com.pelvinor.sbm.bpmportal.mvc2.Command#execute(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public View execute(HttpServletRequest request, HttpServletResponse response) {
        // The parent command supplies the view and the page spec it carries; an invalid result is
        // returned before any output.
        com.pelvinor.sbm.bpmportal.mvc2.bizsite.view.ListTask taskList = (com.pelvinor.sbm.bpmportal.mvc2.bizsite.view.ListTask) super
                .execute(request, response);
        if (!taskList.isValid())
            return taskList;

        try {
            HttpSession session = SessionManagement.getSession(request);
            BizSiteBean bizSiteBean = (BizSiteBean) session.getAttribute("bizSite");
            // Read from the view under "pageSpec", unlike the status list, which uses
            // "statusPageSpec".
            TaskPageSpec taskPageSpec = (TaskPageSpec) taskList.getBean("pageSpec");
            UserBean userBean = (UserBean) session.getAttribute("userBean");
            
            // The content type is set before the writer is taken, because a charset set after
            // getWriter no longer applies to that writer.
            response.setContentType("text/json;charset=UTF-8");
            PrintWriter pw = response.getWriter();
            
            PagedTasks pagedTasks = bizSiteBean.getPagedTasks(taskPageSpec);
            BizSiteTask[] bizSiteTasks = pagedTasks.getTasks();
            
            Map<String, Object> dataMap = new HashMap<String, Object>();
            // The total is the count reported by the paged result, kept beside the tasks of the
            // current page.
            dataMap.put("total", pagedTasks.getTotal());
            dataMap.put("dataList", bizSiteTasks);
            
            JSONTaskListBeanProcessor taskBeanProcessor = new JSONTaskListBeanProcessor(taskPageSpec, userBean, bizSiteBean, session);
            String jsonOutput = JSONConverterService.getInstance().toJSON(dataMap, taskBeanProcessor);
            
            pw.write(jsonOutput);
            pw.flush();
            pw.close();

            // No forward follows, because the body has already been written.
            taskList.setNextURL(null);
        } catch (Exception e) {
            PortalUtil.self().getLogger().errorKey("BM_PW14045","JSONTaskList.execute()", e, new Object[] { request.getRequestURL() });
            taskList.makeInvalid();
            taskList.setException(e);
            // These values come from the setters below and are used only on this failure path.
            taskList.setNextURL(nextURL);
            taskList.setRedirectRequired(requireRedirect);
            taskList.setErrorPage(errorPage);
        }

        return taskList;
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
