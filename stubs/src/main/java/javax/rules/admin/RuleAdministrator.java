/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules.admin;

import java.rmi.RemoteException;
import java.util.Map;

public interface RuleAdministrator {
    RuleExecutionSetProvider getRuleExecutionSetProvider(Map properties) throws RemoteException;

    LocalRuleExecutionSetProvider getLocalRuleExecutionSetProvider(Map properties) throws RemoteException;
}
