package com.pelvinor.sbm.bizrules.exception;

import com.pelvinor.sbm.util.BaseException;

/**
 * Unchecked BizRules exception. Instances are made by ExceptionService through the no-arg
 * constructor; the other constructor wraps a checked exception and keeps its message data.
 */
public class BizRulesRuntimeException extends BaseException {

    public BizRulesRuntimeException() {
    }

    public BizRulesRuntimeException(BizRulesException e) {
        super(e);
        this.msgID = e.getMessageID();
        this.message = e.getMessage();
        this.severity = e.getSeverity();
        this.action = e.getAction();
        this.context = e.getContext();
    }
}
