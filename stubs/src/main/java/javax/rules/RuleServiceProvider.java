/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules;

import javax.rules.admin.RuleAdministrator;

/** A rule engine vendor entry point, registered with RuleServiceProviderManager under a URI. */
public abstract class RuleServiceProvider {
    public abstract RuleRuntime getRuleRuntime() throws ConfigurationException;

    public abstract RuleAdministrator getRuleAdministrator() throws ConfigurationException;
}
