/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules;

import java.rmi.RemoteException;
import java.util.List;

public interface StatelessRuleSession extends RuleSession {
    List executeRules(List objects) throws InvalidRuleSessionException, RemoteException;

    List executeRules(List objects, ObjectFilter filter) throws InvalidRuleSessionException, RemoteException;
}
