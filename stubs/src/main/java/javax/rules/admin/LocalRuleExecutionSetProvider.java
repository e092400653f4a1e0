/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules.admin;

import java.util.Map;

/** Creates rule execution sets from objects of the local JVM. */
public interface LocalRuleExecutionSetProvider {
    RuleExecutionSet createRuleExecutionSet(Object ruleExecutionSetAst, Map properties)
            throws RuleExecutionSetCreateException;
}
