/*
 * Session bean whose lifecycle callbacks do nothing and whose only state is the session context;
 * executeDDL hands a type definition to the shared DB access manager to run in a transaction, and
 * executeMethod calls a given method reflectively.
 */
package com.pelvinor.ejb.bizpulse.manager;

import com.pelvinor.ejb.bizpulse.util.BPEvalException;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class BPServiceBean implements SessionBean {

  public BPServiceBean() { }

  /** SessionBean interface methods. */

  public void ejbCreate() { }

  public void ejbActivate() { }

  public void ejbPassivate() { }

  public void ejbRemove() { }

  public SessionContext ejbContext;

  public void setSessionContext(SessionContext ctx) {
    ejbContext = ctx;
  }

  public SessionContext getEJBContext() {
    return ejbContext;
  }

  public void  executeDDL(String typeDef) throws BPEvalException {
    try {
      // add to DB
      BizPulseCommon.getDBAccessMgr().executeDDLInTransaction(typeDef);
    } catch (BSValue.EvalException evE) {
      // Evaluation failures are rewrapped so callers see only BPEvalException.
      throw new BPEvalException(evE);
    }
  } 

  public Object executeMethod(Object object, Method methodInstance, Object[] args) 
  throws InvocationTargetException, IllegalAccessException {
    // Anything the target throws arrives wrapped in InvocationTargetException and propagates to
    // the caller.
    return methodInstance.invoke(object, args);
  }
}
