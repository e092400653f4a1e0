/*
 * Turns form text holding a JSON date filter into a DateValue and binds it as the editor's value.
 * The converter resource and comparator type given to the constructor are kept and used by every
 * later setAsText call.
 */
package com.pelvinor.sbm.bpmportal.task.controller.propertyeditor;

import com.pelvinor.commons.dcs.main.ConverterResource;
import com.pelvinor.sbm.bpmportal.filter.model.DateComparatorType;
import com.pelvinor.sbm.bpmportal.filter.model.DateValue;
import com.pelvinor.sbm.bpmportal.filter.util.DateJSONUtil;
import com.pelvinor.sbm.bpmportal.util.JsonUtil;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.beans.PropertyEditorSupport;

import org.apache.commons.lang.StringUtils;

public class DateValueEditor extends PropertyEditorSupport {
  private ConverterResource convRes = null;

  private DateComparatorType dateComparator = null;

  public DateValueEditor (ConverterResource _convRes, DateComparatorType _dateComparator) {
    convRes = _convRes;
    dateComparator = _dateComparator;
  }

  public void setAsText (String text) throws IllegalArgumentException {
    DateValue dateValue = null;
    try {
      if (!StringUtils.isEmpty(text)) {
        // A null result from the JSON conversion is stored as it is, with no locale or time zone
        // set on it.
        dateValue = DateJSONUtil.convertJsonToDateValue(JsonUtil.convertToJsonObject(text), dateComparator);
        if (dateValue != null) {
          dateValue.setLocale(convRes.getLocale());
          dateValue.setTimeZone(convRes.getTimeZone());
        }
      }
      setValue(dateValue);
    } catch (Throwable t) {
      // Every failure, portal exceptions included, is wrapped under key BM_PW16303 with the raw
      // text as its argument.
      throw PortalUtil.self().getExceptionService()
          .createException("BM_PW16303", "DateValueEditor.setAsText(text)",
              new Object[] { text }, t);
    }
  }
}
