/*
 * Property editor that binds non-empty text as a one-element list of strings without splitting it,
 * so "a,b" becomes a list holding the single string "a,b".
 */
package com.pelvinor.sbm.bpmportal.task.controller.propertyeditor;

import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ListStringEditor extends PropertyEditorSupport {

  public ListStringEditor () {
  }

  public void setAsText (String text) throws IllegalArgumentException {
    List<String> objects = null;
    try {
      if (!StringUtils.isEmpty(text)) {
        objects = new ArrayList<String>();
        objects.add(text);
      }
      // Null or empty text sets the value to null rather than to an empty list.
      setValue(objects);
    } catch (Throwable t) {
      throw PortalUtil.self().getExceptionService()
          .createException("BM_PW16310", "ListStringEditor.setAsText(text)",
              new Object[] { text }, t);
    }
  }
}
