/*
 * Stores the tag's value as the page-scope locale that BESetBundle and BEMessage read later,
 * ignoring NullPointerException and IllegalArgumentException.
 */
package com.pelvinor.bm.tag;

import com.pelvinor.sbm.bpmportal.tag.SetLocale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class BESetLocale extends SetLocale {

  public int doEndTag () throws JspException {
     try {
         pageContext.setAttribute(TagConstants.PAGE_LOCALE, getValue(), PageContext.PAGE_SCOPE);
     } catch(NullPointerException e) {
     } catch(IllegalArgumentException e) { }
     return Tag.EVAL_PAGE;
  }
  
}
