/*
 * Answers a request for the site's applications with a JSON body instead of a page. execute builds
 * a fresh application-list view and pulls the application array from the session's "bizSite" bean.
 * It wraps that array with its count in a map and serialises the map through the converter
 * service, using an application bean processor. On success the view's next URL is cleared because
 * the response is already written. On any exception the view is marked invalid and takes the error
 * page, next URL and redirect flag that the setters stored on this command.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.cmd;

import com.pelvinor.sbm.bpmportal.bizsite.api.AppPageSpec;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteApp;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.bpmportal.bizsite.util.ServletUtil;
import com.pelvinor.sbm.bpmportal.mvc2.View;
import com.pelvinor.sbm.bpmportal.mvc2.bizsite.converters.JSONApplicationBeanProcessor;
import com.pelvinor.sbm.bpmportal.service.JSONConverterService;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class JSONApplicationList extends ListApplication {

    /**
     * Next URL handed to the view only when execute fails; it is set through setNextURL.
     */
    private String         nextURL      = null;
    private String         errorPage    = null;
    private boolean        requireRedirect = false;

    /* (non-Javadoc)
     * @see com.pelvinor.sbm.bpmportal.mvc2.Command#execute(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public View execute(HttpServletRequest request, HttpServletResponse response) {
        com.pelvinor.sbm.bpmportal.mvc2.bizsite.view.ListApplication applicationList = new com.pelvinor.sbm.bpmportal.mvc2.bizsite.view.ListApplication();
        // A view that reports itself invalid is returned untouched, with nothing written to the
        // response.
        if (!applicationList.isValid())
            return applicationList;

        try {
            HttpSession session = SessionManagement.getSession(request);
            // If the session has no "bizSite" attribute this is null, and the getApps call below
            // throws into the catch block.
            BizSiteBean bizSiteBean = (BizSiteBean) session.getAttribute("bizSite");
            applicationList.setBean("appPageSpec", AppPageSpec.getAppPageSpec(request));
            
            response.setContentType("text/json;charset=UTF-8");
            PrintWriter pw = response.getWriter();

            BizSiteApp[] applications = bizSiteBean.getApps();
            // A null app array becomes an empty one, so the JSON still carries total 0 and an
            // empty dataList instead of failing.
            if(applications == null) {
                applications = new BizSiteApp[0];
            }
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("total", applications.length);
            dataMap.put("dataList", applications);
            
            JSONApplicationBeanProcessor appBeanProcessor = new JSONApplicationBeanProcessor(ServletUtil.getBizManageBean(session));
            // The processor is built from the session's manage bean and decides how each
            // application is rendered inside the JSON.
            String convertedObj = JSONConverterService.getInstance().toJSON(dataMap, appBeanProcessor);
            
            pw.write(convertedObj);
            pw.flush();
            pw.close();
                    
            // Clearing the next URL means no forward or redirect follows, since the body has been
            // written.
            applicationList.setNextURL(null);
        } catch (Exception e) {
            PortalUtil.self().getLogger().errorKey("BM_PW14045","JSONApplicationList.execute()", e, new Object[] { request.getRequestURL() });
            applicationList.makeInvalid();
            applicationList.setException(e);
            applicationList.setNextURL(nextURL);
            applicationList.setRedirectRequired(requireRedirect);
            applicationList.setErrorPage(errorPage);
        }
        // Debug output lists the view's bean names, next URL and validity, so either path can be
        // traced.
        if (PortalUtil.self().getLogger().isDebugEnabled()) {
            PortalUtil.self().getLogger().debugKey("BM_PW14046","JSONApplicationList.execute()",
                    new Object[] { Arrays.asList(applicationList.getBeanNames()), applicationList.getNextURL(), Boolean.valueOf(applicationList.isValid()) });
        }
        return applicationList;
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
