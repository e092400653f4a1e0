/*
 * Property editor that splits comma-separated priority text into a list of strings and binds that
 * list as the value. Portal exceptions pass through unchanged, and any other failure is wrapped
 * under key BM_PW16340.
 */
package com.pelvinor.sbm.bpmportal.task.controller.propertyeditor;

import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class PriorityEditor extends PropertyEditorSupport {

  public PriorityEditor () {
  }

  public void setAsText (String text) throws IllegalArgumentException {
    try {
      List<String> priorities = null;
      // an empty text leaves the current value unchanged
      if (!StringUtils.isEmpty(text)) {
        priorities = new ArrayList<String>();
        // StringTokenizer skips empty fields, so "1,,3" gives the tokens "1" and "3". Spaces are
        // kept, so "1, 3" gives "1" and " 3".
        StringTokenizer st = new StringTokenizer(text, ",");
        while (st != null && st.hasMoreTokens()) {
          String priority = st.nextToken();
          if (!StringUtils.isEmpty(priority)) {
            priorities.add(priority);
          }
        }
        setValue(priorities);
      }
    } catch (PortalException pe) {
      throw pe;
    } catch (Throwable t) {
      throw PortalUtil.self().getExceptionService()
          .createException("BM_PW16340", "PriorityEditor.setAsText(text)",
              new Object[] { text }, t);
    }
  }
}
