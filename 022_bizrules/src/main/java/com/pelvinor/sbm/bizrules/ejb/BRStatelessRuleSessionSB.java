package com.pelvinor.sbm.bizrules.ejb;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ExecuteResult;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;
import javax.rules.ObjectFilter;

/**
 * Remote interface of the stateless rule session bean: executes the rules bound to a URI on the
 * server.
 */
public interface BRStatelessRuleSessionSB extends EJBObject {

    public ExecuteResult executeRules(String uri, List facts, ObjectFilter filter)
            throws BizRulesException, RemoteException;

    /**
     * The globals are set before execution; the result carries their values afterwards.
     */
    public ExecuteResult executeRules(String uri, Map globals, List facts, ObjectFilter filter)
            throws BizRulesException, RemoteException;
}
