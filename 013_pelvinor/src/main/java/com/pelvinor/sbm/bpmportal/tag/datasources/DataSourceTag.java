/*
 * Builds one DataSourceBean from the name and type attributes and lets nested DataFieldTag and
 * DataAttributeTag children fill in fields and the class name. At end tag it adds the bean to the
 * enclosing DataSourcesTag's application bean.
 */
package com.pelvinor.sbm.bpmportal.tag.datasources;

import com.pelvinor.sbm.bpmportal.tag.datasources.bean.DataSourceBean;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class DataSourceTag extends TagSupport
{
    private static final long serialVersionUID = 1L;
    private DataSourceBean datasource;
    public static int counter = 0;

    /**
     * No bean is created here; datasource stays null until setPageContext, so calling setName
     * before that throws NullPointerException.
     */
    public DataSourceTag()
    {
    }

    public void setPageContext(PageContext pageContext)
    {
        super.setPageContext(pageContext);
        datasource = new DataSourceBean();
    }

    public void setParent(Tag parent)
    {
        if(!(parent instanceof DataSourcesTag))
        {
            throw new RuntimeException("Invalid Parent Tag: Expected parent tag is DataSourcesTag");
        } else
        {
            super.setParent(parent);
            return;
        }
    }

    public int doStartTag()
        throws JspException
    {
        // EVAL_BODY_INCLUDE (1) lets the children fill the bean before doEndTag adds it to the
        // application.
        return 1;
    }

    public int doEndTag()
        throws JspException
    {
        ((DataSourcesTag)getParent()).getApplication().addDatasource(datasource);
        return 6;
    }

    public void release()
    {
        datasource = null;
    }

    public String getName()
    {
        return datasource.getName();
    }

    public void setName(String name)
    {
        datasource.setName(name);
    }

    public String getType()
    {
        return datasource.getType();
    }

    public void setType(String type)
    {
        datasource.setType(type);
    }

    public DataSourceBean getDatasource()
    {
        return datasource;
    }

}
