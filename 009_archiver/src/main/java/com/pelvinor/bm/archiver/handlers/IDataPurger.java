package com.pelvinor.bm.archiver.handlers;

import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.RunDetails;

/**
 * The implementing handlers
 * can be used for deletion of PROCESS INSTANCE, EVENTS, etc. from different sources like DB.
 */
public interface IDataPurger extends IHandler {

  /**
   * Deletes the records described by the received data.
   */
  public void purge(ArchiveData data, RunDetails details);

}
