package com.pelvinor.sbm.adapters.framework.async;

import com.pelvinor.sbm.util.BaseException;

/**
 * Exception of the asynchronous adapter framework; made and filled by AdapterExceptionHandler.
 */
public class AdapterException extends BaseException {
	private static final long serialVersionUID = 1L;
}
