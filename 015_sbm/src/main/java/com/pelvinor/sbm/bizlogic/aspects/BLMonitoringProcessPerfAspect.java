/*
 * Binds a PerformanceAspect to the same smp methods and logger name as
 * BLMonitoringProcessParamAspect, under BL_NAMESPACE.
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.PerformanceAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class BLMonitoringProcessPerfAspect extends PerformanceAspect {

	private static final String BLMONITORINGPROCESS_LOGGER_NAME = "mpaspects";

	public BLMonitoringProcessPerfAspect() {
		super(BLAspectUtil.BL_NAMESPACE, BLMONITORINGPROCESS_LOGGER_NAME);
	}

	/**
	 * Matches any return type, any type in smp or its subpackages, and any argument list.
	 */
	@Pointcut("execution (* com.pelvinor.sbm.bizlogic.smp..*.*(..))")
	void methodsOfSMP() {
	}

	@Pointcut("methodsOfSMP()")
	public void interceptedMethods() {
	}
}
