/*
 * Binds a ParameterAspect under BL_NAMESPACE and the utilaspects logger to the public methods of
 * bizlogic.util.
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.ParameterAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class BLUtilParamAspect extends ParameterAspect {

	private static final String BLUTIL_LOGGER_NAME = "utilaspects";

	public BLUtilParamAspect() {
		super(BLAspectUtil.BL_NAMESPACE, BLUTIL_LOGGER_NAME);
	}

	/**
	 * Non-public methods and subpackages of util are not matched.
	 */
	@Pointcut("execution (public * com.pelvinor.sbm.bizlogic.util.*.*(..))")
	void methodsOfBLUtil() {
	}

	@Pointcut("methodsOfBLUtil()")
	public void interceptedMethods() {
	}
}
