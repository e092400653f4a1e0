/*
 * Builds one DataControlBean from its attributes and adds it to the enclosing DataFieldTag's field
 * bean at end tag. The tag must sit directly inside a DataFieldTag. Its body may hold
 * DataAttributeTag children, which set chartMap on the same bean through getDatacontrol.
 */
package com.pelvinor.sbm.bpmportal.tag.datasources;

import com.pelvinor.sbm.bpmportal.tag.datasources.bean.DataControlBean;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class DataControlTag extends TagSupport
{
    private static final long serialVersionUID = 1L;
    private DataControlBean datacontrol;

    public DataControlTag()
    {
        datacontrol = new DataControlBean();
    }

    public void setPageContext(PageContext pageContext)
    {
        super.setPageContext(pageContext);
        // A fresh bean for each page context, so a reused tag instance neither adds the same bean
        // twice nor carries over earlier values.
        datacontrol = new DataControlBean();
    }

    public void setParent(Tag parent)
    {
        super.setParent(parent);
        if(!(parent instanceof DataFieldTag))
        {
            throw new RuntimeException("Invalid Parent Tag: Expected parent tag is DataFieldTag");
        } else
        {
            return;
        }
    }

    public int doStartTag()
        throws JspException
    {
        // EVAL_BODY_INCLUDE (1) lets nested attribute tags run before doEndTag adds the bean.
        return 1;
    }

    public int doEndTag()
        throws JspException
    {
        ((DataFieldTag)getParent()).getDatafield().addDatacontrol(datacontrol);
        return 6;
    }

    public void release()
    {
        // After release the bean is null until setPageContext makes a new one, so getters and
        // setters throw NullPointerException in between.
        datacontrol = null;
    }

    public String getType()
    {
        return datacontrol.getType();
    }

    public void setType(String type)
    {
        datacontrol.setType(type);
    }

    public String getControlId()
    {
        return datacontrol.getControlId();
    }

    public void setControlId(String controlId)
    {
        datacontrol.setControlId(controlId);
    }

    public String getEditable()
    {
        // parseBoolean turns anything other than "true" (in any case) into false, so "yes" gives
        // false; the getter returns only "true" or "false".
        return Boolean.toString(datacontrol.isEditable());
    }

    public void setEditable(String editable)
    {
        datacontrol.setEditable(Boolean.parseBoolean(editable));
    }

    public DataControlBean getDatacontrol()
    {
        return datacontrol;
    }
}
