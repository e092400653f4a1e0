/*
 * Binds a ParameterAspect, with a null namespace and the bsqueryaspects logger, to the bizstore
 * package and four named subpackages of it; BSQueryServicePerfAspect mirrors these pointcuts.
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.ParameterAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class BSQueryServiceParamAspect extends ParameterAspect {

	private static final String BSQUERY_LOGGER_NAME = "bsqueryaspects";

	public BSQueryServiceParamAspect() {
		super(null, BSQUERY_LOGGER_NAME);
	}

	/**
	 * Without a double dot this matches only types directly in bizstore, hence the separate
	 * subpackage pointcuts.
	 */
	@Pointcut("execution (* com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.*.*(..))")
	void methodsOfBizStore() {
	}

	@Pointcut("execution (* com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.*.*(..))")
	void methodsOfDao() {
	}

	@Pointcut("execution (* com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.*.*(..))")
	void methodsOfSvo() {
	}

	@Pointcut("execution (* com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.*.*(..))")
	void methodsOfFilter() {
	}

	@Pointcut("execution (* com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.util.*.*(..))")
	void methodsOfUtil() {
	}

	/**
	 * A bizstore subpackage other than dao, svo, filter or util stays unmatched until it gets its
	 * own pointcut here.
	 */
	@Pointcut("(methodsOfBizStore() || methodsOfDao() || methodsOfSvo() || methodsOfFilter() || methodsOfUtil())")
	public void interceptedMethods() {
	}
}
