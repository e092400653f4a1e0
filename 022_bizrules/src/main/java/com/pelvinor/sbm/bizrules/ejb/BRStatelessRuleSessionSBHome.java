package com.pelvinor.sbm.bizrules.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the stateless rule session bean, bound under
 * "ejb/com.pelvinor.sbm.bizrules.ejb.BRStatelessRuleSessionSBHome".
 */
public interface BRStatelessRuleSessionSBHome extends EJBHome {

    public BRStatelessRuleSessionSB create() throws CreateException, RemoteException;
}
