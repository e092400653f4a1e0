package com.pelvinor.sbm.bizrules.exception;

/**
 * Thrown when a user cannot be logged in to BizRules.
 */
public class BRLoginFailureException extends BizRulesException {

    public BRLoginFailureException(String user) {
        this.message = "login failed for user: " + user;
    }
}
