/*
 * Client entry point for infopad queries: it holds a QueryService and passes it to QSInfopadDAO to
 * fetch cells or the list of infopads, and to QSInfopadExport to produce an XML export.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class QSInfopad
{
  private QueryService qs = null;

  /**
   * A null service is reported through QSExceptionGenerator with QS_Msg_1000. The service is
   * validated before being stored.
   */
  public QSInfopad(QueryService qs)
  {
    if (qs == null) {
      QSExceptionGenerator.generate("QS_Msg_1000", "QSInfopad:QSInfopad()", new Object[0]);
    }
    qs.validate();

    this.qs = qs;
  }

  /**
   * Leaves qs null, so the DAO calls made from such an instance pass a null service.
   */
  QSInfopad()
  {
  }

  public QSInfopadRS getList(QSInfopadFilter fil)
  {
    QSInfopadRS irs = null;
    irs = QSInfopadDAO.getCells(fil, this.qs);

    return irs;
  }

  public List getInfopads(boolean userDefined)
  {
    List l = QSInfopadDAO.getInfopadList(userDefined, this.qs);
    return l;
  }

  /**
   * Passes this instance to saveXml along with the format, list, locale and time zone, and returns
   * the stream it builds.
   */
  public ByteArrayOutputStream export(String outputformat, List list, Locale locale, TimeZone tz)
    throws QSException
  {
    ByteArrayOutputStream baos = QSInfopadExport.saveXml(outputformat, list, this, locale, tz);
    return baos;
  }
}
