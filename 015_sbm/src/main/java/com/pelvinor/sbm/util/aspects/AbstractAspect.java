/*
 * Base class for the aspects that log method entry, exit and execution time for intercepted join
 * points. The constructor asks AspectConfig once whether this aspect's namespace and logger name
 * get a private logger; if not, every message goes to the shared default logger from AspectUtil.
 * Each print method shortens the class name, asks AspectLogFilter whether the message passes, and
 * then writes a keyed debug message through the logger. When no logger is returned, it prints a
 * plain line to standard output instead. The constructor is package-private, so only subclasses in
 * this package can extend it.
 */
package com.pelvinor.sbm.util.aspects;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Arrays;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public abstract class AbstractAspect {
  /**
   * Volatile so the double-checked lazy creation in getLogger publishes a fully built logger to
   * other threads.
   */
  private volatile SBMLogger logger = null;
  private String loggerName = AspectUtil.DEFAULT_LOGGER_NAME;
  private String nameSpace = null;
  private boolean isPrivateLogging = false;

  AbstractAspect(final String nameSpace, String loggerName) {
    // A null or empty logger name is rejected because it forms the property key and the log file
    // name.
    if ((loggerName == null) || loggerName.equals("")) {
      throw new RuntimeException("Invalid Logger specified");
    }

    this.loggerName = loggerName;
    this.nameSpace = nameSpace;
    this.isPrivateLogging = AspectConfig.self().isPrivateLogging(nameSpace,
        loggerName);

  }

  protected SBMLogger getLogger() {
    // The private-logging choice is fixed at construction; changing the properties later has no
    // effect on an existing aspect.
    if (isPrivateLogging) {
      // lazily create the aspect's own logger when private logging is configured
      if (logger == null) {
        synchronized (this) {
          if (logger == null) {
            logger = AspectUtil.self().createLogger(nameSpace, loggerName);
          }
        }
      }

      return logger;
    }

    return AspectUtil.self().getDefaultLogger();
  }

  protected String getClassName(JoinPoint jp) {
    String className = jp.getStaticPart().getSignature().getDeclaringType()
        .getName();

    // Keeps only the simple name, e.g. "com.a.b.OrderService" becomes "OrderService"; a name
    // without dots is returned unchanged.
    if (className.lastIndexOf(".") != -1) {
      return className.substring(className.lastIndexOf(".") + 1);
    }

    return className;
  }

  protected void printPerformanceMessage(JoinPoint jp, long timeTaken) {
    String className = getClassName(jp);
    String methodName = jp.getStaticPart().getSignature().getName();

    // Only the time filter applies here, not the method-name filters used by the entry and exit
    // messages.
    if (AspectLogFilter.isPerfFiltersPassed(timeTaken)) {
    	if(getLogger() != null) {
    		getLogger().debugKey("BMAOP_003", className, methodName, (new Long(timeTaken)) );
    	} else {
    		StringBuilder sbuilder = new StringBuilder("Time to execute the method <");
    		sbuilder.append(className).append(".").append(methodName);
    		sbuilder.append("> is <").append(timeTaken).append("> ms.");
    		System.out.println(sbuilder.toString());
    	}
    }
  }

  protected void printEntryMessage(JoinPoint jp) {
    String className = getClassName(jp);
    String methodName = jp.getStaticPart().getSignature().getName();
    if (AspectLogFilter.isParamFiltersPassed(methodName)) {
    	if(getLogger() != null) {
    		// The arguments are rendered with deepToString, so nested arrays print their contents
    		// rather than identity strings.
    		getLogger().debugKey("BMAOP_001", className, methodName, Arrays.deepToString(jp.getArgs()));
    	} else {
    		StringBuilder sbuilder = new StringBuilder("Invoking method <");
    		sbuilder.append(className).append(".").append(methodName).append(">");
    		System.out.println(sbuilder.toString());
    	}
        
    }
  }

  protected void printExitMessage(JoinPoint jp, Object res, long timeTaken) {
    String className = getClassName(jp);
    String methodName = jp.getStaticPart().getSignature().getName();
    if (AspectLogFilter.isParamFiltersPassed(methodName)) {
      if(getLogger() != null) {
    	  getLogger().debugKey("BMAOP_002", className, methodName, res, timeTaken);	  
      } else {
    	  StringBuilder sbuilder = new StringBuilder("Returning from method <");
    	  sbuilder.append(className).append(".").append(methodName).append("> & time taken: ");
    	  sbuilder.append(timeTaken).append(" ms.");
    	  System.out.println(sbuilder.toString());
      }     
    }
  }

}
