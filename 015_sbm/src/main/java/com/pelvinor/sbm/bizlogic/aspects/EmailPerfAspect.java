/*
 * Points the PerformanceAspect base at methods of types declared directly in the bizlogic email
 * package, using module "bl" and logger name "emailaspects".
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.PerformanceAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class EmailPerfAspect extends PerformanceAspect {
    private static final String myModule = "bl";
   private static final String EMAIL_LOGGER_NAME = "emailaspects";
 
   /**
    * Matches methods of any visibility and return type, but only in that package itself, not in
    * its subpackages.
    */
   @Pointcut("execution(* com.pelvinor.sbm.bizlogic.email.*.*(..))")
   void methodsOfEmail() {};

   @Pointcut("methodsOfEmail()")
   public void interceptedMethods() {}
    
   public EmailPerfAspect() {
      super(myModule,EMAIL_LOGGER_NAME);
   }
}
