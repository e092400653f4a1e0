package com.pelvinor.ejb.bizpulse.util;

import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class handles the transactional invoke of APIs based on deployment mode
 * 
 */
public class BPEJBTransactionalInvocation implements BSRuntime.TransactionalInvocation {
	public BPEJBTransactionalInvocation() {
	}

	/**
	 * Runs BizLogic APIs through the BP service bean and invokes all other
	 * methods directly.
	 */
	public Object invoke(Object target, Method m, Object[] args) throws InvocationTargetException, IllegalAccessException {
		// A failed service lookup is passed to the caller wrapped in an InvocationTargetException.
		try {
			if (isBralaVik(m)) {
				return BizPulseCommon.getServiceLocator().getBPServiceRef().executeMethod(target, m, args);
			} else {
				return m.invoke(target, args);
			}
		} catch (BPEJBResource.LookupError t) {
			throw new InvocationTargetException(t);
		}
	}

	/**
	 * checks whether the API is a Biz logic API or not
	 */
	private boolean isBralaVik(Method m) {
		Package clzPkg = m.getDeclaringClass().getPackage();
		String pkgName = clzPkg.getName();
		// Matches by package prefix, so subpackages of these names also count as BizLogic APIs.
		if (pkgName.startsWith("com.pelvinor.sbm.bizlogic.server")
				|| pkgName.startsWith("com.pelvinor.ejb.bizlogic.manager")
				|| pkgName.startsWith("BralaVik.jclass"))
			return true;
		return false;
	}
}
