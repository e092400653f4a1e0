package com.pelvinor.bm.archiver.handlers;

import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.RunDetails;

/**
 * This interface is used to implement handlers that can be used write data from different sources to a file.
 * The implementing handler is ProcessDataFileWriter
 */
public interface IDataFileWriter extends IHandler {

  /**
   * Writes the data received from the most recent extractor to a file.
   */
  public void write(ArchiveData data, RunDetails details);

}
