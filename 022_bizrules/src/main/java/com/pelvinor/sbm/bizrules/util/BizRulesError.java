/*
 * Wraps a Drools compiler error and passes its message and error line numbers through; toString
 * prefixes the message with the wrapped error's class name.
 */
package com.pelvinor.sbm.bizrules.util;

import org.drools.compiler.DroolsError;

/**
 * wrap DroolsError
 */
public class BizRulesError {
    private final DroolsError error;

    public BizRulesError(DroolsError error) {
        this.error = error;
    }


    public String getMessage() {
        return error.getMessage();
    }


    public int[] getErrorLines() {
        return error.getErrorLines();
    }


    @Override
    public String toString() {
        return error.getClass().getName() + ": " + getMessage();
    }

}
