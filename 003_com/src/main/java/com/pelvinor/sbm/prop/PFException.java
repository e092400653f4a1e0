/*
 * Exception type that PFExceptionHandler builds for this package's errors.
 */
package com.pelvinor.sbm.prop;

import com.pelvinor.sbm.util.BaseException;

public class PFException extends BaseException {

  PFException() {  }

}
