/*
 * Monitoring-process exception type, created through the ExceptionService factories that MPUtil
 * uses and throws.
 */
package com.pelvinor.sbm.bizlogic.smp.util;

import com.pelvinor.sbm.util.BaseException;

public class MonitoringProcessException extends BaseException {

  public MonitoringProcessException() {
    super();
  }

  
  public MonitoringProcessException(Throwable th) {
    super(th);
  }
}
