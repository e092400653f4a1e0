/*
 * Binds a PerformanceAspect under BL_NAMESPACE and the utilaspects logger to the public methods of
 * bizlogic.util.
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.PerformanceAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class BLUtilPerfAspect extends PerformanceAspect {

	private static final String BLUTIL_LOGGER_NAME = "utilaspects";

	public BLUtilPerfAspect() {
		super(BLAspectUtil.BL_NAMESPACE, BLUTIL_LOGGER_NAME);
	}

	/**
	 * Non-public methods and types in subpackages of util are not matched.
	 */
	@Pointcut("execution (public * com.pelvinor.sbm.bizlogic.util.*.*(..))")
	void methodsOfBLUtil() {
	}

	@Pointcut("methodsOfBLUtil()")
	public void interceptedMethods() {
	}
}
