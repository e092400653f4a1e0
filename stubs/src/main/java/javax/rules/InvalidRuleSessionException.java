/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules;

public class InvalidRuleSessionException extends RuleExecutionException {
    public InvalidRuleSessionException(String message) {
        super(message);
    }

    public InvalidRuleSessionException(String message, Exception ex) {
        super(message, ex);
    }
}
