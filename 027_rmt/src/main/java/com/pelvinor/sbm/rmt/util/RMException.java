/*
 * The exception type that RMUtil's exception service creates; it inherits all behaviour from
 * BaseException.
 */
package com.pelvinor.sbm.rmt.util;

import com.pelvinor.sbm.util.BaseException;

public class RMException extends BaseException {
}
