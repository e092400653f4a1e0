/*
 * Selects, for parameter handling by the inherited ParameterAspect, the executions of methods in
 * the util package and five of its direct subpackages, minus six named util classes. The named
 * pointcuts below only pick join points, and interceptedMethods combines them into the one
 * selection.
 */
package com.pelvinor.sbm.util.aspects;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SbmUtilParamAspect extends ParameterAspect {

    private static final String SBMUTIL_LOGGER_NAME = "bmutilaspects";

    /**
     * Matches only types declared directly in com.pelvinor.sbm.util; this pattern does not reach
     * subpackages, so each subpackage below needs its own pointcut.
     */
    @Pointcut("execution(* com.pelvinor.sbm.util.*.*(..))")
    void methodsOfUtil() {
    };

    /**
     * Matches every method of these six classes, which all sit directly in com.pelvinor.sbm.util,
     * so this exclusion only removes join points that methodsOfUtil would otherwise select.
     */
    @Pointcut("(execution(* com.pelvinor.sbm.util.SBMUtil.*(..))"
            + " || (execution(* com.pelvinor.sbm.util.FileUtil.*(..))"
            + " || (execution(* com.pelvinor.sbm.util.Sequence.*(..))"
            + " || (execution(* com.pelvinor.sbm.util.SBMConstants.*(..))"
            + " || (execution(* com.pelvinor.sbm.util.SBMException.*(..))"
            + " || (execution(* com.pelvinor.sbm.util.ResourceUtil.*(..))))))))")
    void excludedMethodsOfUtil() {
    };

    /**
     * Each subpackage pointcut covers only types declared directly in that package, not deeper
     * packages.
     */
    @Pointcut("execution(* com.pelvinor.sbm.util.callback.*.*(..))")
    void methodsOfCallback() {
    };

    @Pointcut("execution(* com.pelvinor.sbm.util.dcl.*.*(..))")
    void methodsOfDcl() {
    };

    @Pointcut("execution(* com.pelvinor.sbm.util.filepoller.*.*(..))")
    void methodsOfFilepoller() {
    };

    @Pointcut("execution(* com.pelvinor.sbm.util.jax.*.*(..))")
    void methodsOfJax() {
    };

    @Pointcut("execution(* com.pelvinor.sbm.util.transformer.*.*(..))")
    void methodsOfTransformer() {
    };

    /**
     * For example, a method of a class in util.dcl matches methodsOfDcl and is kept,
     * SBMUtil.format matches methodsOfUtil but is excluded, and a class in util.dcl.sub matches
     * nothing.
     */
    @Pointcut("((methodsOfUtil()" + " || " + "methodsOfCallback()" + " || "
            + "methodsOfDcl()" + " || " + "methodsOfFilepoller()" + " || "
            + "methodsOfJax()" + " || " + "methodsOfTransformer()" + ")"
            + " && "
            + "!excludedMethodsOfUtil()"
            + ")")
    public void interceptedMethods() {
    }

    /**
     * Passes null and the logger name up to ParameterAspect.
     */
    public SbmUtilParamAspect() {
        super(null, SBMUTIL_LOGGER_NAME);
    }

}
