/*
 * Binds a PerformanceAspect under BL_NAMESPACE and the daoaspects logger to methods of server.dao.
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.PerformanceAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DaoPerfAspect extends PerformanceAspect {

	private static final String DAO_LOGGER_NAME = "daoaspects";

	public DaoPerfAspect() {
		super(BLAspectUtil.BL_NAMESPACE, DAO_LOGGER_NAME);
	}

	/**
	 * Only public static methods match, so instance methods of these classes are not intercepted.
	 */
	@Pointcut("execution (public static * com.pelvinor.sbm.bizlogic.server.dao.*.*(..))")
	void methodsOfDAO() {
	}

	@Pointcut("methodsOfDAO()")
	public void interceptedMethods() {
	}
}
