package com.pelvinor.sbm.util.aspects;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Logs only execution time, subject to the minimum-time filter.
 */
@Aspect
public abstract class PerformanceAspect extends AbstractAspect {
  protected PerformanceAspect(final String nameSpace, String loggerName) {
    super(nameSpace, loggerName);
  }

  @Pointcut(value = "", argNames = "")
  public abstract void interceptedMethods();

  @Around(value = "interceptedMethods()", argNames = "ajc$aroundClosure")
  public Object interceptAround(
      AroundClosure aroundClosure,
      JoinPoint thisJoinPoint) {
    try {
      long stime = System.currentTimeMillis();
      Object result = proceed(aroundClosure);
      long etime = System.currentTimeMillis();
      // Skipped when the call throws, and the original throwable reaches the caller unchanged.
      printPerformanceMessage(thisJoinPoint, etime-stime);
      return result;
    } catch (Throwable t) {
        throw rethrow(t);
    }  
  }

  static Object proceed(AroundClosure closure) throws Throwable {
    return closure.run(new Object[0]);
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Never returns, so checked throwables propagate without wrapping.
      throw (T) thrown;
  }

}
