package com.pelvinor.sbm.bizrules.exception;

/**
 * Unchecked exception thrown by the DAOs.
 */
public class BizRulesDAOException extends BizRulesRuntimeException {

    public BizRulesDAOException() {
    }
}
