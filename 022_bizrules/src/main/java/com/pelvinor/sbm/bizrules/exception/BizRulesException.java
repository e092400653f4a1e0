package com.pelvinor.sbm.bizrules.exception;

import com.pelvinor.sbm.bizrules.util.CheckedBaseException;

/**
 * Checked BizRules exception. Instances are made by CheckedExceptionService through the public
 * no-arg constructor, which then fills in message, severity and context.
 */
public class BizRulesException extends CheckedBaseException {

    public BizRulesException() {
    }
}
