/*
 * Stores a resource bundle in page scope for BEMessage to use. It takes the page locale, or the
 * default locale if none is set. It loads the configured bundle, or the bundle of the basename's
 * manager when a basename is given.
 */
package com.pelvinor.bm.tag;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.ResourceBundleManager;
import com.pelvinor.sbm.bpmportal.tag.SetBundle;
import com.pelvinor.sbm.bpmportal.util.InternationalizationManager;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class BESetBundle extends SetBundle {

  public int doEndTag () throws JspException  {
    try {
      Locale locale = (Locale)pageContext.getAttribute(TagConstants.PAGE_LOCALE, PageContext.PAGE_SCOPE);
      if(locale == null)
        locale = ResourceBundleManager.getDefaultLocale();
      ResourceBundle bundle = BizManageConfiguration.BizManageResources.getBundle(locale);
      if (null != getBasename() && getBasename().length() != 0) 
        bundle = InternationalizationManager.getResourceBundleManager(getBasename()).getBundle(locale); 
      // A NullPointerException or IllegalArgumentException earlier skips this store and leaves any
      // previous page bundle in place.
      pageContext.setAttribute(TagConstants.PAGE_RESOURCE_BUNDLE, bundle, PageContext.PAGE_SCOPE);
    } catch(NullPointerException e) {
    } catch(IllegalArgumentException e) {  }

    return Tag.EVAL_PAGE;
  }
  
}
