/*
 * Implements a JSR-94 stateful session on a Drools StatefulSession built from a fresh rule base
 * holding the package. Added objects become facts, and callers get back BRFactHandle wrappers that
 * are unwrapped again for lookup, update and removal. Globals go straight into the session at
 * construction; executeRules fires the agenda, reset retracts every fact and clears the agenda,
 * and release disposes the session.
 */
package com.pelvinor.sbm.bizrules.jsr94.adapter;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.rules.Handle;
import javax.rules.InvalidHandleException;
import javax.rules.InvalidRuleSessionException;
import javax.rules.ObjectFilter;
import javax.rules.RuleExecutionSetMetadata;
import javax.rules.StatefulRuleSession;

import org.drools.FactHandle;
import org.drools.StatefulSession;

public class BRStatefulSessionAdapter extends BRSessionAdapter implements StatefulRuleSession {
	
	static final long serialVersionUID = 8989333362376422373L;
	
	private final StatefulSession session;
	
	public BRStatefulSessionAdapter(org.drools.rule.Package pkg, Map globalVariables) throws BizRulesException {
		super(pkg, globalVariables);
		// The session must exist before setGlobals runs, since setGlobal writes into it.
		session = getRuleBase().newStatefulSession();
		setGlobals();
	}
	
	protected void setGlobal(String key, Object value) {
		session.setGlobal(key, value);
	}
	
	private Handle createHandle(FactHandle factH) {
		return new BRFactHandle(factH);
	}
	
	/**
	 * Accepts its own wrappers or raw Drools handles; for any other Handle it returns null, and
	 * that null is passed on to the session call as is.
	 */
	private FactHandle getFactHandle(Handle handle) {
		if (handle instanceof BRFactHandle) {
			return ((BRFactHandle) handle).getFactHandle();
		} else if (handle instanceof FactHandle){
			return (FactHandle) handle;
		}
		return null;
	}
	
	public RuleExecutionSetMetadata getRuleExecutionSetMetadata() throws InvalidRuleSessionException, RemoteException {
		return null;
	}
	
	public void release() throws RemoteException, InvalidRuleSessionException {
		session.dispose();
	}
	
	public int getType() throws RemoteException, InvalidRuleSessionException {
		return 0;
	}
	
	public boolean containsObject(Handle handle) throws InvalidRuleSessionException, InvalidHandleException,
			RemoteException {
		return session.getObject(getFactHandle(handle)) != null;
	}
	
	public Handle addObject(Object obj) throws InvalidRuleSessionException, RemoteException {
		// Each call creates a new wrapper, and BRFactHandle does not override equals, so handles
		// from addObject and getHandles for the same fact are different objects.
		return createHandle(session.insert(obj));
	}
	
	public List addObjects(List list) throws InvalidRuleSessionException, RemoteException {
		// Handles come back in the same order as the input list.
		List hs = new ArrayList(list.size());
		for (Object obj : list) {
			Handle h = addObject(obj);
			hs.add(h);
		}
		return hs;
	}
	
	public List getHandles() throws InvalidRuleSessionException, RemoteException {
		List hs = new ArrayList();
		Iterator iter = session.iterateFactHandles();
		while (iter.hasNext()) {
			hs.add(createHandle((FactHandle) iter.next()));
		}
		return hs;
	}
	
	public void updateObject(Handle handle, Object obj) throws InvalidRuleSessionException, InvalidHandleException,
			RemoteException {
		session.update(getFactHandle(handle), obj);
	}
	
	public void removeObject(Handle handle) throws InvalidRuleSessionException, InvalidHandleException, RemoteException {
		session.retract(getFactHandle(handle));
	}
	
	public Object getObject(Handle handle) throws InvalidRuleSessionException, InvalidHandleException, RemoteException {
		return session.getObject(getFactHandle(handle));
	}
	
	public List getObjects() throws InvalidRuleSessionException, RemoteException {
		List objs = new ArrayList();
		Iterator iter = session.iterateObjects();
		while (iter.hasNext()) {
			objs.add(iter.next());
		}
		return objs;
	}
	
	public List getObjects(ObjectFilter objectfilter) throws InvalidRuleSessionException, RemoteException {
		List objs = new ArrayList();
		Iterator iter = session.iterateObjects(new BRObjectFilter(objectfilter));
		while (iter.hasNext()) {
			objs.add(iter.next());
		}
		return objs;
	}
	
	public void executeRules() throws InvalidRuleSessionException, RemoteException {
		session.fireAllRules();
	}
	
	public void reset() throws InvalidRuleSessionException, RemoteException {
		// Retracts every fact and clears the agenda, so the same Drools session stays usable.
		List handles = new ArrayList();
		// Handles are copied into a list first, so that retract does not change the session's fact
		// set while its iterator is still walking it.
		Iterator iter = session.iterateFactHandles();
		while (iter.hasNext()) {
			handles.add(iter.next());
		}
		for (Object handle : handles) {
			session.retract((FactHandle) handle);
		}
		session.clearAgenda();
	}
	
}
