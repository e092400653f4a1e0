/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules.admin;

import java.io.Serializable;

/** A set of rules that sessions execute; the provider decides what it holds. */
public interface RuleExecutionSet extends Serializable {
}
