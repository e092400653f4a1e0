/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules;

import java.rmi.RemoteException;
import java.util.List;

public interface StatefulRuleSession extends RuleSession {
    boolean containsObject(Handle handle) throws RemoteException, InvalidRuleSessionException, InvalidHandleException;

    Handle addObject(Object object) throws RemoteException, InvalidRuleSessionException;

    List addObjects(List objects) throws RemoteException, InvalidRuleSessionException;

    void updateObject(Handle handle, Object object) throws RemoteException, InvalidRuleSessionException, InvalidHandleException;

    void removeObject(Handle handle) throws RemoteException, InvalidHandleException, InvalidRuleSessionException;

    List getObjects() throws RemoteException, InvalidRuleSessionException;

    List getHandles() throws RemoteException, InvalidRuleSessionException;

    List getObjects(ObjectFilter filter) throws RemoteException, InvalidRuleSessionException;

    void executeRules() throws RemoteException, InvalidRuleSessionException;

    void reset() throws RemoteException, InvalidRuleSessionException;

    Object getObject(Handle handle) throws RemoteException, InvalidHandleException, InvalidRuleSessionException;
}
