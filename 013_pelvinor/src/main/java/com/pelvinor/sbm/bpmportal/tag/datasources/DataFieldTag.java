/*
 * Builds one DataFieldBean from the name and type attributes and adds it to the enclosing
 * DataSourceTag's bean at end tag. Before that, nested DataControlTag and DataAttributeTag
 * children add controls and the access value to this same bean through getDatafield.
 */
package com.pelvinor.sbm.bpmportal.tag.datasources;

import com.pelvinor.sbm.bpmportal.tag.datasources.bean.DataFieldBean;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class DataFieldTag extends TagSupport
{
    private static final long serialVersionUID = 1L;
    private DataFieldBean datafield;

    public DataFieldTag()
    {
        datafield = new DataFieldBean();
    }

    public void setPageContext(PageContext pageContext)
    {
        super.setPageContext(pageContext);
        // A new bean for each page context, so values and controls from an earlier use are not
        // carried over.
        datafield = new DataFieldBean();
    }

    public void setParent(Tag parent)
    {
        if(!(parent instanceof DataSourceTag))
        {
            throw new RuntimeException("Invalid Parent Tag: Expected parent tag is DataSourceTag");
        } else
        {
            super.setParent(parent);
            return;
        }
    }

    public int doStartTag()
        throws JspException
    {
        // EVAL_BODY_INCLUDE (1) runs the children first, so the bean is complete when doEndTag
        // hands it to the source.
        return 1;
    }

    public int doEndTag()
        throws JspException
    {
        ((DataSourceTag)getParent()).getDatasource().addDatafield(datafield);
        return 6;
    }

    public void release()
    {
        // The bean stays null until the next setPageContext, so attribute access in between throws
        // NullPointerException.
        datafield = null;
    }

    public String getName()
    {
        return datafield.getName();
    }

    public void setName(String name)
    {
        datafield.setName(name);
    }

    public String getType()
    {
        return datafield.getType();
    }

    public void setType(String type)
    {
        datafield.setType(type);
    }

    public DataFieldBean getDatafield()
    {
        return datafield;
    }
}
