/*
 * Answers bizstore event queries by delegating each call straight to static EventDAO methods.
 * Instances are created only within this package, from a QueryService that must be non-null and
 * pass validate() before it is stored.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.EventDAO;

import java.util.ArrayList;

public class QSEvent {
  private QueryService qs = null;

  QSEvent(QueryService qs) {
    if (qs == null) {
      QSExceptionGenerator.generate("QSERROR_002", "QSProcessInstance:QSProcessInstance()");
    }
    qs.validate();
    this.qs = qs;
  }

  public ArrayList getMissingEventByDate(long date) {
    return EventDAO.getMissingEventByDate(date);
  }

  public ArrayList getMissingEventById(long eventId) {
    return EventDAO.getMissingEventById(eventId);
  }

  public long getBizStoreEventCounter() {
    return EventDAO.getBizStoreEventCounter();
  }

  public long getMaxEventID() {
    return EventDAO.getMaxEventID();
  }
}
