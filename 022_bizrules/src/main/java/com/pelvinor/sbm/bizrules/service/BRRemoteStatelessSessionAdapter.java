/*
 * Implements a JSR-94 stateless rule session by forwarding each execution, keyed by the stored
 * URI, to a BRStatelessRuleSessionSB delegate. When the session holds global variables, they go
 * along with the facts, and the values that come back are merged into that same map. A
 * BizRulesException from the delegate is turned into the InvalidRuleSessionException that the
 * interface declares.
 */
package com.pelvinor.sbm.bizrules.service;

import com.pelvinor.sbm.bizrules.ejb.BRStatelessRuleSessionSB;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ExecuteResult;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.rules.InvalidRuleSessionException;
import javax.rules.ObjectFilter;
import javax.rules.RuleExecutionSetMetadata;
import javax.rules.RuleRuntime;
import javax.rules.StatelessRuleSession;

public class BRRemoteStatelessSessionAdapter implements StatelessRuleSession {


	public BRRemoteStatelessSessionAdapter(BRStatelessRuleSessionSB delegate,
			String uri, Map globalVariables) {
		this.delegate = delegate;
		this.uri = uri;
		this.globalVariables = globalVariables;
	}
	
	private final BRStatelessRuleSessionSB delegate;
	private final String uri;
	/**
	 * Keeps the caller's map itself rather than a copy, so executeRules writes updated globals
	 * into the map the caller passed in.
	 */
	private final Map globalVariables;

	public Map getGlobalVariables() {
		return globalVariables;
	}

	public RuleExecutionSetMetadata getRuleExecutionSetMetadata()
			throws InvalidRuleSessionException, RemoteException {
		return null;
	}

	public void release() throws RemoteException,
			InvalidRuleSessionException {
	}

	public int getType() throws RemoteException, InvalidRuleSessionException {
		return RuleRuntime.STATELESS_SESSION_TYPE;
	}

	public List executeRules(List list) throws InvalidRuleSessionException,
			RemoteException {
		// A null filter hands the choice of output to the delegate call.
		return executeRules(list, null);
	}

	public List executeRules(List facts, ObjectFilter filter)
			throws InvalidRuleSessionException, RemoteException {
		try {
			List outList;
			// With no globals, the delegate overload without a globals map is used, and only the
			// output list of its result is read.
			if (globalVariables == null || globalVariables.size() == 0) {
				outList = delegate.executeRules(uri, facts, filter).getOutList();
			} else {
                // send the globals along and copy the updated values back
                ExecuteResult res = delegate.executeRules(uri, globalVariables, facts, filter);
                // putAll overwrites keys that are already present and adds new ones. A key missing
                // from the returned map keeps its old value.
                globalVariables.putAll(res.getGlobals());
			    if (BizRulesConfig.isServiceDebug())
			        BizRulesUtil.serviceDebug("BRRemoteStatelessSessionAdapter.executeRules<2a>: globalVariables: " + globalVariables);
                outList = res.getOutList();
			}
            if (BizRulesConfig.isServiceDebug())
                BizRulesUtil.serviceDebug("BRRemoteStatelessSessionAdapter.executeRules<2b>: outList: " + outList);
            return outList;
		} catch (BizRulesException e) {
			// Only the message text of the BizRulesException carries over into the new exception.
			throw new InvalidRuleSessionException(e.getMessage());
		} 
	}

}
