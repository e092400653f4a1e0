/*
 * Property editor that binds text as a TaskStatusType constant, matched by name after trimming and
 * upper-casing, so " assigned " maps to ASSIGNED.
 */
package com.pelvinor.sbm.bpmportal.task.controller.propertyeditor;

import com.pelvinor.sbm.bpmportal.task.filter.model.TaskStatusType;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import org.apache.commons.lang.StringUtils;

public class StatusValueEditor extends PropertyEditorSupport implements
    PropertyEditor {

  public void setAsText (String text) throws IllegalArgumentException {
    TaskStatusType statusType = null;
    try {
      if (!StringUtils.isEmpty(text)) {
        statusType = TaskStatusType.valueOf(text.trim().toUpperCase());
      } else {
        // Null or empty text defaults to ASSIGNED instead of clearing the value.
        statusType = TaskStatusType.ASSIGNED;
      }
      setValue(statusType);
    } catch (Throwable t) {
      // A name with no matching constant makes valueOf throw, and that exception is wrapped under
      // key BM_PW16311.
      throw PortalUtil.self().getExceptionService()
          .createException("BM_PW16311", "StatusValueEditor.setAsText(text)",
              new Object[] { text }, t);
    }
  }

}
