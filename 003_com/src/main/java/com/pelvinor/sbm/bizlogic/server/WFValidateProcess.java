package com.pelvinor.sbm.bizlogic.server;

import java.util.Vector;

/**
 * Every check here returns true.
 */
public final class WFValidateProcess {

  Vector routeStudy;

  // no validation is performed; the process is always considered valid
  static boolean validateLogic(WFProcess p) {
    return true;

  }

  /**
   * Always reports an exit, whatever the workstep.
   */
  private boolean isThereAnExit(WFWorkstep ws) {
    return true;
  }

}
