/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules;

import java.rmi.Remote;

/** Hands out rule sessions; the provider adds its own session factory methods. */
public interface RuleRuntime extends Remote {
    int STATELESS_SESSION_TYPE = 1;
}
