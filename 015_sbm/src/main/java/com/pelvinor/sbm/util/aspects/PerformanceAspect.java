/*
 * Abstract AspectJ aspect that times each intercepted call in wall-clock milliseconds and logs the
 * duration through AbstractAspect. Only the time filter from AspectLogFilter applies to these
 * messages. A concrete subclass chooses the methods by overriding interceptedMethods with a real
 * pointcut expression.
 */
package com.pelvinor.sbm.util.aspects;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public abstract class PerformanceAspect extends AbstractAspect {
  protected PerformanceAspect(final String nameSpace, String loggerName) {
    super(nameSpace, loggerName);
  }

  /**
   * The empty expression matches nothing until a subclass overrides it.
   */
  @Pointcut(value = "", argNames = "")
  public abstract void interceptedMethods();

  @Around(value = "interceptedMethods()", argNames = "thisJoinPoint")
  public Object interceptAround(ProceedingJoinPoint thisJoinPoint) {
    try {
      long stime = System.currentTimeMillis();
      Object result = proceed(thisJoinPoint);
      long etime = System.currentTimeMillis();
      // Reached only on normal return, so calls that throw are not timed or logged.
      printPerformanceMessage(thisJoinPoint, etime-stime);
      return result;
    } catch (Throwable t) {
        // Rethrows the original throwable, checked or not, without wrapping it.
        throw rethrow(t);
    }  
  }

  static Object proceed(ProceedingJoinPoint joinPoint) throws Throwable {
    return joinPoint.proceed();
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
  }

}
