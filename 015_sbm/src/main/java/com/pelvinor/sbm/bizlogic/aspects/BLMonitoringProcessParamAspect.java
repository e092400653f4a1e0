/*
 * Binds a ParameterAspect to the smp code, passing BL_NAMESPACE and the logger name mpaspects to
 * the base constructor.
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.ParameterAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class BLMonitoringProcessParamAspect extends ParameterAspect {

	private static final String BLMONITORINGPROCESS_LOGGER_NAME = "mpaspects";

	public BLMonitoringProcessParamAspect() {
		super(BLAspectUtil.BL_NAMESPACE, BLMONITORINGPROCESS_LOGGER_NAME);
	}

	/**
	 * The double dot also reaches every subpackage of smp, and only method executions match, not
	 * constructors.
	 */
	@Pointcut("execution (* com.pelvinor.sbm.bizlogic.smp..*.*(..))")
	void methodsOfSMP() {
	}

	@Pointcut("methodsOfSMP()")
	public void interceptedMethods() {
	}
}
