package com.pelvinor.bm.archiver.handlers;

import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.RunDetails;

/**
 * This interface is used to implement handlers that can be used to migrate data between two data sources like DB-DB, File-DB, etc. 
 * The DFS to DFS migration (for documents and attachments) can be implemented using this handler.
 */
public interface IDataReplicator extends IHandler {

  /**
   * Copies the received data between two sources, for example DB to DB.
   */
  public void replicate(ArchiveData data, RunDetails details);

}
