/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules;

import java.io.Serializable;

/** Identifies an object added to a stateful rule session. */
public interface Handle extends Serializable {
}
