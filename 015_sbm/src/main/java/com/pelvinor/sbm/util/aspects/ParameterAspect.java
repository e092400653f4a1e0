/*
 * Abstract AspectJ aspect that logs each intercepted call's entry with its arguments and its exit
 * with the result and elapsed milliseconds. It also logs any exception thrown by the call. A
 * concrete subclass picks the methods by overriding interceptedMethods with its own pointcut
 * expression. Entry, exit and exception messages all pass through the method-name filters in
 * AspectLogFilter.
 */
package com.pelvinor.sbm.util.aspects;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public abstract class ParameterAspect extends AbstractAspect {
  protected ParameterAspect(final String nameSpace, String loggerName) {
    super(nameSpace, loggerName);
  }

  /**
   * The empty expression matches nothing, so a subclass must supply the real pointcut.
   */
  @Pointcut(value = "", argNames = "")
  public abstract void interceptedMethods();

  @Around(value = "interceptedMethods()", argNames = "thisJoinPoint")
  public Object interceptAround(ProceedingJoinPoint thisJoinPoint) {
    try {
      printEntryMessage(thisJoinPoint);
      // The clock starts after the entry message, so logging time is not counted in the reported
      // duration.
      long stime = System.currentTimeMillis();
      Object result = proceed(thisJoinPoint);
      long etime = System.currentTimeMillis();
      printExitMessage(thisJoinPoint, result, (etime - stime));
      return result;
    } catch (Throwable t) {
      // The original throwable is rethrown unchanged and the exit message is skipped. The
      // exception is logged separately by logException.
      throw rethrow(t);
    }
  }

  static Object proceed(ProceedingJoinPoint joinPoint) throws Throwable {
    return joinPoint.proceed();
  }
  
  @AfterThrowing(pointcut = "interceptedMethods()", throwing = "th", argNames = "th,thisJoinPoint")
  public void logException(Throwable th, JoinPoint thisJoinPoint) {
    printExceptionMessage(thisJoinPoint, th);
  }

  private void printExceptionMessage(JoinPoint jp, Throwable th) {
    String className = getClassName(jp);
    String methodName = jp.getStaticPart().getSignature().getName();
    String exceptionClass = th.getClass().getName();
    // getMessage may be null, and it is then appended as the text "null".
    String exceptionMsg = th.getMessage();
    if (AspectLogFilter.isParamFiltersPassed(methodName)) {
    	if(getLogger() != null) {
	      getLogger().errorKey("BMAOP_004", className, methodName,
	          exceptionClass, exceptionMsg);
    	} else {
    		StringBuilder sbuilder = new StringBuilder("Exception from method <");
    		sbuilder.append(className).append(".").append(methodName);
    		sbuilder.append("> with the message <").append(exceptionClass);
    		sbuilder.append(">:<").append(exceptionMsg).append(">.");
    		System.out.println(sbuilder.toString());
    	}    
    }
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Unchecked cast to an erased type, so even checked exceptions are thrown as they are. It
      // never returns normally; the return type only lets callers write "throw rethrow(t)".
      throw (T) thrown;
  }
}
