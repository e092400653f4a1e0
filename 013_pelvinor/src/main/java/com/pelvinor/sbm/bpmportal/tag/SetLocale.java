/*
 * Stores the locale given in the value attribute under the page-locale key in page scope, where
 * SetBundle later reads it.
 */
package com.pelvinor.sbm.bpmportal.tag;

import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class SetLocale extends TagSupport implements TagConstants
{

    public SetLocale()
    {
        locale = null;
    }

    public int doStartTag()
        throws JspException
    {
        return 0;
    }

    public int doEndTag()
        throws JspException
    {
        pageContext.getOut();
        try
        {
            // Page scope (1) keeps the locale for this page only; doEndTag then returns EVAL_PAGE
            // (6) so the page goes on.
            pageContext.setAttribute("bpmportal.page.locale", getValue(), 1);
        }
        catch(NullPointerException nullpointerexception) { }
        catch(IllegalArgumentException illegalargumentexception) { }
        return 6;
    }

    public void setValue(Locale locale1)
    {
        locale = locale1;
    }

    public Locale getValue()
    {
        return locale;
    }

    private Locale locale;
}
