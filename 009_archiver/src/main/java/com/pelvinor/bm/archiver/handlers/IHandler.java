package com.pelvinor.bm.archiver.handlers;

import com.pelvinor.bm.archiver.helper.HandlerMetaData;

/**
 * This interface is the root of all data processing <code>
 * Handlers</code>
 */
public interface IHandler {

  /**
   * Checks handler configuration. Implementations may leave it empty when nothing needs checking.
   */
  public void validate(HandlerMetaData handlerMetaData);

}
