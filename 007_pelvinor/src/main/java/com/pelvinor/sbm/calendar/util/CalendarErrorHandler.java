package com.pelvinor.sbm.calendar.util;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler of the calendar XML parser (CalendarParser): a schema or well-formedness error
 * rejects the calendar XML, a warning is only printed.
 */
public class CalendarErrorHandler implements ErrorHandler {

  public void warning(SAXParseException ex) throws SAXException {
    CalendarUtil.printMessage("Calendar XML warning at line " + ex.getLineNumber() + ": "
        + ex.getMessage());
  }

  public void error(SAXParseException ex) throws SAXException {
    throw ex;
  }

  public void fatalError(SAXParseException ex) throws SAXException {
    throw ex;
  }
}
