/*
 * Root of the data-source tag tree. It holds an ApplicationBean, marks that bean as a private web
 * app when the session bean says so, and writes the bean's getJS output at both start and end tag.
 * Between the two writes, nested DataSourceTag children add their beans through getApplication.
 */
package com.pelvinor.sbm.bpmportal.tag.datasources;

import com.pelvinor.BizSolo.Server.PublicResources;
import com.pelvinor.BizSolo.beans.Bean;
import com.pelvinor.sbm.bpmportal.tag.datasources.bean.ApplicationBean;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class DataSourcesTag extends TagSupport
{
    private static final long serialVersionUID = 1L;
    private ApplicationBean application;

    public DataSourcesTag()
    {
        application = new ApplicationBean();
    }

    public void setPageContext(PageContext pageContext)
    {
        super.setPageContext(pageContext);
        // A fresh application bean for each page context, so a reused instance does not carry over
        // data sources from an earlier page.
        application = new ApplicationBean();
    }

    public String getAppName()
    {
        return application.getAppName();
    }

    public void setAppName(String appName)
    {
        application.setAppName(appName);
    }

    public String getAppType()
    {
        return application.getAppType();
    }

    public void setAppType(String appType)
    {
        application.setAppType(appType);
    }

    public int doStartTag()
        throws JspException
    {
        boolean flag = DataSourceTag.counter == 0;
        try
        {
            // Reads the "bean" session attribute; if it is missing, the getPropString call throws
            // NullPointerException, which is not caught here.
            Bean bean = (Bean)pageContext.getSession().getAttribute("bean");
            // Both conditions must hold: the private-web-app property must be the string "true"
            // and a parent app name must be present. Only then is that name recorded on the bean.
            if("true".equals(bean.getPropString(PublicResources.IS_PRIVATE_WEBAPP)) && bean.getPropString("__blParentApp") != null)
            {
                application.setPrivateWebApp(true);
                application.setParentAppName(bean.getPropString("__blParentApp"));
            }
            JspWriter jspwriter = pageContext.getOut();
            jspwriter.write(application.getJS());
        }
        catch(IOException ioexception)
        {
            // The caught IOException is not chained, so only this fixed message reaches the
            // container.
            throw new JspTagException("An IOException occurred.");
        }
        if(!flag)
            PortalUtil.z = !PortalUtil.z;
        // EVAL_BODY_INCLUDE (1), so the nested data source tags run before doEndTag.
        return 1;
    }

    public int doEndTag()
        throws JspException
    {
        try
        {
            JspWriter jspwriter = pageContext.getOut();
            // Writes getJS again after the children have run, then returns EVAL_PAGE (6).
            jspwriter.write(application.getJS());
        }
        catch(IOException ioexception)
        {
            throw new JspTagException("An IOException occurred.");
        }
        return 6;
    }

    public void release()
    {
        application = null;
    }

    public ApplicationBean getApplication()
    {
        return application;
    }
}
