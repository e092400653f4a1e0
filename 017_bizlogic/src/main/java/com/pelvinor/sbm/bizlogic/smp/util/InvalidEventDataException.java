package com.pelvinor.sbm.bizlogic.smp.util;

import com.pelvinor.sbm.util.BaseException;

/**
 * The exception thrown during processing invalid events.  
 *
 */
public class InvalidEventDataException extends BaseException {

    /**
     * Used when the invalid event data is found directly, with no underlying cause.
     */
    public InvalidEventDataException() {
    }

    /**
     * Passes the underlying failure to BaseException.
     */
    public InvalidEventDataException(Throwable e) {
        super(e);

    }

}
