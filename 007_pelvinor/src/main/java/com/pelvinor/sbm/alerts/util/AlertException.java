/*
 * Unchecked exception for alert failures, with an optional cause.
 */
package com.pelvinor.sbm.alerts.util;

public class AlertException extends RuntimeException {

    public AlertException(String msg) {
        super(msg);
    }

    public AlertException(String msg, Throwable th) {
        super(msg, th);
    }
}
