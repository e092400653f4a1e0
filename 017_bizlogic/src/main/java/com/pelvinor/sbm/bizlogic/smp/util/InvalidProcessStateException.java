package com.pelvinor.sbm.bizlogic.smp.util;

import com.pelvinor.sbm.util.BaseException;

/**
 * The exception thrown during processing event for process instance
 * which is in non-ready state.  
 *
 */
public class InvalidProcessStateException extends BaseException {

    /**
     * Used when the non-ready state is found directly, with no cause.
     */
    public InvalidProcessStateException() {
    }

    /**
     * Passes the underlying failure to BaseException.
     */
    public InvalidProcessStateException(Throwable e) {
        super(e);

    }

}
