/*
 * Filter that accepts every context unconditionally.
 */
package com.pelvinor.sbm.util.callback;

import com.pelvinor.sbm.util.SBMContext;

public class ServerCallbackFilter implements CallbackFilter {

  public boolean accept(SBMContext cctx) {
    return true;
  }

}
