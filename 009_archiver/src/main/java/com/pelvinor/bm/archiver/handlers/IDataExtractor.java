package com.pelvinor.bm.archiver.handlers;

import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.RunDetails;

/**
 * This interface is used to implement handlers that can be used to extract data from different sources like DB,
 * file etc. Some of the implmenting handlers are ProcessDataExtractor and MaxEventIdExtractor
 */
public interface IDataExtractor extends IHandler {

  /**
   * The returned data replaces any earlier extractor output and goes to the later handlers.
   */
  public ArchiveData extract(RunDetails details);

}
