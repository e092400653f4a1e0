/*
 * Local client view with two operations: running a DDL type definition, and invoking a Method on a
 * given object with given arguments.
 */
package com.pelvinor.ejb.bizpulse.manager;

import com.pelvinor.ejb.bizpulse.util.BPEvalException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.ejb.EJBLocalObject;

public interface BPServiceLocal extends EJBLocalObject {

  public void executeDDL(String definition) throws BPEvalException ;
  public Object executeMethod(Object ref, Method methodInstance, Object[] args) 
  throws InvocationTargetException, IllegalAccessException;
}
