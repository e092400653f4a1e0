/*
 * Binds a PerformanceAspect to the same query service methods and logger as
 * BLQueryServiceParamAspect, again with a null namespace rather than BL_NAMESPACE.
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.PerformanceAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class BLQueryServicePerfAspect extends PerformanceAspect {

	private static final String BLQUERY_LOGGER_NAME = "blqueryaspects";

	public BLQueryServicePerfAspect() {
		super(null, BLQUERY_LOGGER_NAME);
	}

	/**
	 * Only types directly in queryservice match, leaving its bizstore subpackage to the BS
	 * aspects.
	 */
	@Pointcut("execution (* com.pelvinor.sbm.bizlogic.client.queryservice.*.*(..))")
	void methodsOfQueryService() {
	}

	/**
	 * Matches methods of svo types whose simple name begins with QS.
	 */
	@Pointcut("execution (* com.pelvinor.sbm.bizlogic.server.svo.QS*.*(..))")
	void methodsOfQueryServiceSVO() {
	}

	@Pointcut("(methodsOfQueryService() || methodsOfQueryServiceSVO())")
	public void interceptedMethods() {
	}

}
