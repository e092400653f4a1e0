/*
 * Points the ParameterAspect base at public methods of types declared directly in the bizlogic
 * server package, using module "bl" and logger name "workflowaspects".
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.ParameterAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class WorkFlowParamAspect extends ParameterAspect {
    private static final String myModule = "bl";
    private static final String WORKFLOW_LOGGER_NAME = "workflowaspects";
    
    /**
     * The single-star package form stops at this package, so types in server.svo or server.ejb are
     * not matched here.
     */
    @Pointcut("execution(public * com.pelvinor.sbm.bizlogic.server.*.*(..))")
    void methodsOfWF() {}

    @Pointcut("methodsOfWF()")
    public void interceptedMethods() {}
    
    public WorkFlowParamAspect() {
       super(myModule,WORKFLOW_LOGGER_NAME);
    }
}
