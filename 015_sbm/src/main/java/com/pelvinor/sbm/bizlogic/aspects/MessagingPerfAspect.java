/*
 * Points the PerformanceAspect base at methods of the bizlogic messaging package and four of its
 * subpackages, using module "bl" and logger name "messagingaspects". interceptedMethods is the
 * public union of the five package-private pointcuts.
 */
package com.pelvinor.sbm.bizlogic.aspects;

import com.pelvinor.sbm.util.aspects.PerformanceAspect;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class MessagingPerfAspect extends PerformanceAspect {
   private static final String myModule = "bl";
   private static final String MESSAGING_LOGGER_NAME = "messagingaspects";
   
   /**
    * The pkg.*.* form matches only types directly in messaging, so each subpackage needs its own
    * pointcut. A new messaging subpackage stays unmatched until it is added to the union below.
    */
   @Pointcut("execution(* com.pelvinor.sbm.bizlogic.messaging.*.*(..))")
   void methodsOfMessaging() {}
   
   @Pointcut("execution(* com.pelvinor.sbm.bizlogic.messaging.dao.*.*(..))")
   void methodsOfDao() {}
   
   @Pointcut("execution(* com.pelvinor.sbm.bizlogic.messaging.ejb.*.*(..))")
   void methodsOfEjb() {}
   
   @Pointcut("execution(* com.pelvinor.sbm.bizlogic.messaging.publisher.*.*(..))")
   void methodsOfPublisher() {}
   
   @Pointcut("execution(* com.pelvinor.sbm.bizlogic.messaging.subscriber.*.*(..))")
   void methodsOfSubscriber() {}
   
   @Pointcut("methodsOfMessaging() || methodsOfDao() || methodsOfEjb() || methodsOfPublisher() || methodsOfSubscriber()")
   public void interceptedMethods() {}
   
   public MessagingPerfAspect() {
      super(myModule, MESSAGING_LOGGER_NAME);
   }

   
}
