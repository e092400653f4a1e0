/*
 * Points the PerformanceAspect base at public instance methods of BLServerBean, ServiceBean and
 * any server ejb class whose name ends in SBBean. It uses module "bl" and logger name
 * "serveraspects".
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.PerformanceAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ServerApiPerfAspect extends PerformanceAspect {
    private static final String myModule = "bl";
    private static final String SERVER_LOGGER_NAME = "serveraspects";
    
    @Pointcut("execution(public !static * com.pelvinor.sbm.bizlogic.server.ejb.BLServerBean.*(..))")
    void methodsOfBLServerBean() {}

    @Pointcut("execution(public !static * com.pelvinor.sbm.bizlogic.server.ejb.ServiceBean.*(..))")
    void methodsOfBLServiceBean() {}
    
    @Pointcut("execution(public !static * com.pelvinor.sbm.bizlogic.server.ejb.*SBBean.*(..))")
    void methodsOfAllBLSBBean() {}

    /**
     * Removes from the match any public instance method whose name starts with ejb, following the
     * EJB 2 lifecycle naming, and setSessionContext. It applies only through the negation in
     * interceptedMethods.
     */
    @Pointcut("execution(public !static * ejb*(..)) || execution(public !static * setSessionContext(..))")
    void excludeMethods() {}
    
    @Pointcut("(methodsOfBLServerBean() || methodsOfBLServiceBean() || methodsOfAllBLSBBean()) && !excludeMethods()")
    public void interceptedMethods() {}
    
    public ServerApiPerfAspect() {
       super(myModule,SERVER_LOGGER_NAME);
    }
}
