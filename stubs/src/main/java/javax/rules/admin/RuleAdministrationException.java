/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules.admin;

import javax.rules.RuleException;

public class RuleAdministrationException extends RuleException {
    public RuleAdministrationException(String message) {
        super(message);
    }

    public RuleAdministrationException(String message, Exception ex) {
        super(message, ex);
    }
}
