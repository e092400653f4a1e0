/*
 * Archiver-specific exception that adds only a serialization id to BaseException.
 */
package com.pelvinor.bm.archiver.util;

import com.pelvinor.sbm.util.BaseException;

public class ArchiverException extends BaseException {
	private static final long serialVersionUID = -9017978242162794755L;
}
