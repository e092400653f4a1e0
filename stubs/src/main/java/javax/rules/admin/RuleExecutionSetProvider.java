/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules.admin;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/** Creates rule execution sets from serializable objects, also across a remote boundary. */
public interface RuleExecutionSetProvider extends Remote {
    RuleExecutionSet createRuleExecutionSet(Serializable ruleExecutionSetAst, Map properties)
            throws RuleExecutionSetCreateException, RemoteException;
}
