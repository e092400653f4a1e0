/*
 * Binds a PerformanceAspect under BL_NAMESPACE and the bizstoreaspects logger to the storeevent
 * package, not to the bizstore packages the BS aspects cover.
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.PerformanceAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class BizStorePerfAspect extends PerformanceAspect {

	private static final String BIZSTORE_LOGGER_NAME = "bizstoreaspects";

	public BizStorePerfAspect() {
		super(BLAspectUtil.BL_NAMESPACE, BIZSTORE_LOGGER_NAME);
	}

	/**
	 * Matches only types directly in storeevent, not its subpackages.
	 */
	@Pointcut("execution (* com.pelvinor.sbm.bizlogic.storeevent.*.*(..))")
	void methodsOfBizStore() {
	}

	@Pointcut("methodsOfBizStore()")
	public void interceptedMethods() {

	}
}
