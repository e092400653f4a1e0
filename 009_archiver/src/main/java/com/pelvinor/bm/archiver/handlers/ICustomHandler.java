package com.pelvinor.bm.archiver.handlers;

import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.RunDetails;

/**
 * This interface can be used to implement user defined handler for the Archiver. Custom handlers are used to
 * perform user defined action like Tar, Compress and encrypt etc.
 */
public interface ICustomHandler extends IHandler {

  /**
   * Runs a user-defined step on the data from the most recent extractor.
   */
  public void execute(ArchiveData data, RunDetails details);

}
