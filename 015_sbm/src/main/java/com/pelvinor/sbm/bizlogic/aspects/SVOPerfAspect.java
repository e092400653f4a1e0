/*
 * Points the PerformanceAspect base at every method of types declared directly in the bizlogic
 * server svo package, under the logger name "svoaspects".
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.PerformanceAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SVOPerfAspect extends PerformanceAspect {
    private static final String SVO_LOGGER_NAME = "svoaspects";
    
    @Pointcut("execution(* com.pelvinor.sbm.bizlogic.server.svo.*.*(..))")
    void methodsOfSVO() {};

    @Pointcut("methodsOfSVO()")
    public void interceptedMethods() {}
    
    public SVOPerfAspect() {
       // Unlike the other aspects here, it gives no module string and passes null as the first
       // argument.
       super(null, SVO_LOGGER_NAME);
    }
}
