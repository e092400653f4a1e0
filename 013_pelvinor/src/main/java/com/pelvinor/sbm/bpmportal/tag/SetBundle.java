/*
 * Picks a resource bundle for the current page locale and stores it in page scope, where later
 * tags on the page read it. At end tag it reads the locale stored by SetLocale and falls back to a
 * default locale if there is none. It then loads the general bundle, or the bundle named by the
 * basename attribute when one is given. Lookup errors are swallowed, so any bundle attribute set
 * earlier stays in place.
 */
package com.pelvinor.sbm.bpmportal.tag;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.ResourceBundleManager;
import com.pelvinor.sbm.bpmportal.util.InternationalizationManager;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class SetBundle extends TagSupport implements TagConstants
{
	public SetBundle()
    {
        basename = "";
        scope = "";
        boolean flag = TrimSubprocessNameTag.flag;
        if(PortalUtil.z)
            TrimSubprocessNameTag.flag = !flag;
    }

    public int doStartTag()
        throws JspException
    {
        // Returns SKIP_BODY (0), so any body is ignored; all work happens in doEndTag.
        return 0;
    }

    public int doEndTag()
        throws JspException
    {
        try
        {
            // Scope 1 is page scope, so the locale must come from a SetLocale tag placed earlier
            // on the same page.
            Locale locale = (Locale)pageContext.getAttribute("bpmportal.page.locale", 1);
            if(locale == null)
                locale = ResourceBundleManager.getDefaultLocale();
            ResourceBundle resourcebundle = BizManageConfiguration.BizManageResources.getBundle(locale);
            // A null or empty basename keeps the general bundle; a basename such as "reports"
            // swaps in that manager's bundle for the same locale.
            if(this.getBasename() != null && this.getBasename().length() != 0)
                resourcebundle = InternationalizationManager.getResourceBundleManager(this.getBasename()).getBundle(locale);
            pageContext.setAttribute("bpmportal.page.resourceBundle", resourcebundle, 1);
        }
        catch(NullPointerException nullpointerexception) { }
        catch(IllegalArgumentException illegalargumentexception) { }
        // Returns EVAL_PAGE (6), so the rest of the page keeps rendering even when the lookup
        // failed.
        return 6;
    }

    public void setBasename(String s)
    {
        basename = s;
    }

    public String getBasename()
    {
        return basename;
    }

    public void setScope(String s)
    {
        scope = s;
    }

    public String getScope()
    {
        return scope;
    }

    private String basename;
    private String scope;
}
