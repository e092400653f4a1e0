/*
 * Builds two tables at init, one from BizPulseServerAPI and one from JMSEventProcessor, each
 * mapping a public method name to a Vector of all its overloads, then resolves a method from a
 * type code, a name and parameter types. init must run before findAPIMethod, because both tables
 * are null until then and close sets them back to null. A lookup returns the overload directly
 * when a name has only one, takes the one-argument overload for "evaluate", and otherwise compares
 * parameter types position by position.
 */
package com.pelvinor.ejb.bizpulse.clusterapi.jms;

import com.pelvinor.ejb.bizpulse.jms.JMSEventProcessor;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Utility class which caches the API methods by name.
 */
public class BPMethodCache { 
	/**
	 * Type codes for findAPIMethod's methodType; any other value selects no table, so the lookup
	 * throws NoSuchMethodException.
	 */
	public final static int BPSERVER_METHOD = 1;
	public final static int EVENTCHANNEL_METHOD = 2;

	/**
	 * Name to Vector of Method; null before init and after close.
	 */
	private static Hashtable BizPulseServerAPIMethods = null;
	private static Hashtable BPJMSEventChannelMethods = null;
	public static boolean z;
	
	public static void init() {
		final boolean z = BPMethodCache.z;
		final Class bpServerApiClazz = BizPulseServerAPI.class;
		final Class bpListenerApiClazz = JMSEventProcessor.class;
		BizPulseServerAPIMethods = new Hashtable();	
		BPJMSEventChannelMethods = new Hashtable();
		
		// getMethods also returns inherited public methods, so overloads declared at different
		// levels share one Vector.
		Method[] methods = bpServerApiClazz.getMethods();
		Vector exactMethods = null;
		String methodName;
		for (int i=0; i<methods.length; i++) {
			exactMethods = null;				
			methodName = methods[i].getName();
			if (BizPulseServerAPIMethods.containsKey(methodName)) {
				exactMethods = (Vector)BizPulseServerAPIMethods.get(methodName);
				exactMethods.add(methods[i]);
				BizPulseServerAPIMethods.put(methodName,exactMethods);
			}
			else {
				exactMethods = new Vector();
				exactMethods.add(methods[i]);
				BizPulseServerAPIMethods.put(methodName,exactMethods);
			}
			
			if (z) {
				BizPulseCommon.flag = !BizPulseCommon.flag;
				break;
			}
		} //for
		
		methods = bpListenerApiClazz.getMethods();
		for (int i=0; i<methods.length; i++) {
			exactMethods = null;				
			methodName = methods[i].getName();
			
			if (BPJMSEventChannelMethods.containsKey(methodName)) {
				exactMethods = (Vector)BPJMSEventChannelMethods.get(methodName);
				exactMethods.add(methods[i]);
				BPJMSEventChannelMethods.put(methodName,exactMethods);
			}
			else {
				exactMethods = new Vector();
				exactMethods.add(methods[i]);
				BPJMSEventChannelMethods.put(methodName,exactMethods);
			}
			
			if (z) {
				break;
			}
		} //for	
		exactMethods = null;
		
		__bpctx.debug("BPMETHODCACHE initialized");
	} //init()
	
	/*
	 * methodName specifies the name of the method 
	 * paramTypes specifies the parameter types of the method
	 * methodType specifies whether method is of type 'BPSERVER_METHOD' or 'EVENTCHANNEL_METHOD'
	 */
	public static Method findAPIMethod(long methodType, String methodname, Class[] paramTypes) throws NoSuchMethodException { 
		final boolean z = BPMethodCache.z;
		Vector exactMethods = null;
		
		// pick the cache matching the method type
		if( methodType == BPMethodCache.BPSERVER_METHOD )
			exactMethods = (Vector)BizPulseServerAPIMethods.get(methodname);
		else if( methodType == BPMethodCache.EVENTCHANNEL_METHOD )
			exactMethods = (Vector)BPJMSEventChannelMethods.get(methodname);
		
		// Covers both an unknown name and an unrecognised methodType.
		if (exactMethods == null)
			throw new NoSuchMethodException(methodname);
		
		// if there is only one such method, return it
		if (exactMethods.size()== 1)
			return (Method)exactMethods.get(0);
		
		Method method = null;
		try { // this is special case since evaluate has several method signatures
			// paramTypes is ignored here; the first one-argument overload in Vector order is
			// returned, e.g. evaluate(Object) over a two-argument evaluate.
			if (methodname.equals("evaluate")) 
				return findEvaluateMethod(exactMethods);
		} catch(NoSuchMethodException e) {
			throw e;
		}
		
		// we need the exact method name + param types
		for (int i=0; i < exactMethods.size(); i++) {
			method = (Method)exactMethods.get(i);
			// check exact name and args and return it.
			if (isExactMethod(paramTypes,method.getParameterTypes())) {
				if (BizPulseCommon.flag) {
				    BPMethodCache.z = !z;
				}
				return method;
			}
			if (z) {
			    break;
			}
		}
		// Reached when no overload's parameter list matches exactly.
		throw new NoSuchMethodException(methodname);
	} //findAPIMethod
	
	/**
	 * Until init runs again, findAPIMethod fails with NullPointerException on the null table.
	 */
	public static void close() {
		BizPulseServerAPIMethods= null;
		BPJMSEventChannelMethods = null; 
	}
	
	/**
	 * The first argument is the caller's list. A null list matches only zero-parameter methods.
	 * Otherwise the lengths must agree and each Class must be equal, so Boolean.class does not
	 * match boolean.class and a subclass does not match its superclass.
	 */
	private static boolean isExactMethod(Class[] methodParamTypes, Class[] incomingParamTypes) {
		final boolean z = BPMethodCache.z; 
		if (methodParamTypes==null) {
			if (incomingParamTypes.length == 0)
				return true;
			else
				return false;
		}
		if (methodParamTypes.length != incomingParamTypes.length)
			return false;
		for (int i=0;i<methodParamTypes.length; i++) {
			if (!methodParamTypes[i].equals(incomingParamTypes[i]))
				return false;
			if (z) {
				break;
			}
		}
		return true;
	}
	
	/**
	 * Resolves getLoadedRules(boolean) from the server table after init.
	 */
	public static void main(String[] args) {
		try {
			BPMethodCache.init();
			Class[] p1 = new Class[1];			
			p1[0]=boolean.class;
			System.out.println("calling find");
			Method m = BPMethodCache.findAPIMethod(BPMethodCache.BPSERVER_METHOD, "getLoadedRules", p1);
            System.out.println(m.getParameterTypes());
	    } catch(Exception e){ System.out.println("error:"+e.getMessage()); }
	}	
	
	// taken as special case to find the Evaluate method
	private static Method findEvaluateMethod(Vector exactMethods) throws NoSuchMethodException {
		// Vector order follows getMethods, whose order the JDK does not specify, so with several
		// one-argument overloads the result can vary; with none, this throws
		// NoSuchMethodException.
		final boolean z = BPMethodCache.z;
		Method method = null;
		for (int i=0; i < exactMethods.size(); i++) {
			method = (Method)exactMethods.get(i);
			if (method.getParameterTypes().length == 1) // the overload taking a single argument
				return method;
			if (z) {
			    break;
			}
		}
		throw new NoSuchMethodException("evaluate"); 
	}
}
