package com.pelvinor.sbm.util.callback;

import com.pelvinor.sbm.util.SBMContext;

/**
 * Callback User Implemented class used to
 * filter the callback. Callback Framework will
 * call this method to check whether the callback
 * has to be executed or filtered off.
 */
public interface CallbackFilter {

  /**
   * <i>Callback User Implemented Method</i>. <br>
   * This method is called by Callback Framework to
   * check whether the callback can be executed or not.
   * @param ctx <code>SBMContext</code>
   * @return true if callback has to be fired else false.
   */
  public boolean accept(SBMContext ctx);

}
