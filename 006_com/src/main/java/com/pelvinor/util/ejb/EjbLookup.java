/*
 * Looks up an EJB home by JNDI name with a caller-supplied environment, calls its no-argument
 * create method by reflection, and narrows the result to the given bean interface. Each call opens
 * its own InitialContext and closes it before returning, so calls share no state.
 */
package com.pelvinor.util.ejb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class EjbLookup
{
    /**
     * beanHome must declare a public no-argument create method; an exception thrown by create,
     * CreateException included, arrives wrapped in InvocationTargetException.
     */
    public static Object lookupBean(String jndiBeanName, Properties jndiEnvironment, Class beanHome, Class bean) throws NamingException, CreateException, RemoteException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
       Context c = null;
       try {
          c = getInitialContext(jndiEnvironment);
    	  EJBHome home = (EJBHome) PortableRemoteObject.narrow(c.lookup(jndiBeanName), beanHome);
    	  Method createMethod = beanHome.getMethod("create", new Class[0]);
    	  return PortableRemoteObject.narrow(createMethod.invoke(home, new Object[0]), bean);
       }
       catch (NamingException namingException) {
		   throw namingException;
       }
       catch (NoSuchMethodException noSuchMethodException) {
    	   throw noSuchMethodException;
       }
       catch (IllegalAccessException illegalAccessException) {
    	   throw illegalAccessException;
       }
       catch (InvocationTargetException invocationTargetException) {
    	   throw invocationTargetException;
       }
       finally {
    	   // c is still null when the InitialContext could not be built; a failure while closing
    	   // is dropped so it cannot replace the bean being returned or the exception already
    	   // thrown.
    	   if (c != null) {
    		   try {
    			   c.close();
    		   }
    		   catch (NamingException ignored) {
    		   }
    	   }
       }
    }

    private static Context getInitialContext(Properties jndiEnvironment) throws NamingException {
       try {
          return new InitialContext(jndiEnvironment);
       }
       catch (NamingException namingException) {
    	   throw namingException;
       }
    }
}
