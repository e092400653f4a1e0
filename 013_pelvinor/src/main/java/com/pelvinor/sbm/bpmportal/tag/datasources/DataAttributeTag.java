/*
 * Sets one property on the parent tag's bean from this tag's body text, and the attribute name
 * decides which parent and property. setParent accepts only a DataSourceTag, DataFieldTag or
 * DataControlTag parent. setName then checks that the name fits that parent, and doAfterBody
 * writes the body string into the parent's bean.
 */
package com.pelvinor.sbm.bpmportal.tag.datasources;

import com.pelvinor.sbm.bpmportal.tag.datasources.bean.DataControlBean;
import com.pelvinor.sbm.bpmportal.tag.datasources.bean.DataFieldBean;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class DataAttributeTag extends BodyTagSupport
{
    private static final long serialVersionUID = 1L;
    private String name;
    public final String ATTRIBUTE_CLASS = "class";
    public final String ATTRIBUTE_TYPE = "type";
    public final String ATTRIBUTE_CHART_MAP = "chartMap";

    /**
     * The container calls setParent before any attribute setter, so setName below can rely on
     * getParent().
     */
    public void setParent(Tag parent)
    {
        if(!(parent instanceof DataSourceTag) && !(parent instanceof DataFieldTag) && !(parent instanceof DataControlTag))
        {
            throw new RuntimeException("Invalid Parent Tag: Expected parent tag is DataSourceTag/DataFieldTag/DataControlTag");
        } else
        {
            super.setParent(parent);
            return;
        }
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
        // Each known name needs one kind of parent: "type" needs DataFieldTag, "chartMap" needs
        // DataControlTag and "class" needs DataSourceTag. Any other name passes unchecked and
        // later sets nothing. A null name throws NullPointerException here.
        if(name.equals("type") && !(getParent() instanceof DataFieldTag))
            throw new RuntimeException("Invalid Parent Tag: Expected parent tag for attribute type type is DataFieldTag");
        if(name.equals("chartMap") && !(getParent() instanceof DataControlTag))
            throw new RuntimeException("Invalid Parent Tag: Expected parent tag for attribute type chartMap is DataControlTag");
        if(name.equals("class") && !(getParent() instanceof DataSourceTag))
            throw new RuntimeException("Invalid Parent Tag: Expected parent tag for attribute type class is DataSourceTag");
        else
            return;
    }

    public int doAfterBody()
        throws JspException
    {
        String s = getBodyContent().getString();
        // A "type" body is stored through setAccess on the field bean, not setType; for example,
        // body text "x" becomes the field's access value.
        if("type".equals(name) && (getParent() instanceof DataFieldTag))
        {
            DataFieldBean edatafieldbean = ((DataFieldTag)getParent()).getDatafield();
            edatafieldbean.setAccess(s);
        }
        if("chartMap".equals(name) && (getParent() instanceof DataControlTag))
        {
            DataControlBean edatacontrolbean = ((DataControlTag)getParent()).getDatacontrol();
            edatacontrolbean.setChartMap(s);
        }
        if("class".equals(name) && (getParent() instanceof DataSourceTag))
            ((DataSourceTag)getParent()).getDatasource().setClassName(s);
        if(PortalUtil.z)
            DataSourceTag.counter++;
        // Returns SKIP_BODY (0), so the body is evaluated once.
        return 0;
    }

    public void release()
    {
        super.release();
        // Clears the name so a reused instance does not keep it.
        name = null;
    }
}
