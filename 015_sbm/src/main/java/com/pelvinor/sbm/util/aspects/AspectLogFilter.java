/*
 * Static checks that decide whether an aspect message is logged, using the settings held by
 * AspectConfig. When filtering is disabled, every check passes. When it is enabled, timing
 * messages need an execution time at or above the configured minimum. Entry, exit and exception
 * messages need a method name that passes the include and exclude regular-expression lists.
 */
package com.pelvinor.sbm.util.aspects;

import java.util.ArrayList;

public class AspectLogFilter {  
  /**
   * With a minimum of 50 ms, a 49 ms call is filtered out and a 50 ms call is logged.
   */
  public static boolean isPerfFiltersPassed(final long exeTime) {
    if (AspectConfig.self().isFilterEnabled()) {
      return isTimeFilterPassed(exeTime);
    }

    return true;
  }

  public static boolean isParamFiltersPassed(final String methodName) {
    if (AspectConfig.self().isFilterEnabled()) {
      if (isMethodFilterPassed(methodName)) {
        return true;
      }

      return false;
    }

    return true;
  }

  private static boolean isTimeFilterPassed(final long exeTime) {
    long thresholdTime = AspectConfig.self().getExecutionMintime();

    if (exeTime >= thresholdTime) {
      return true;
    }

    return false;
  }

  /**
   * String.matches needs the whole name to match, so "get.*" matches "getName" but "Name" does
   * not. An empty list gives false, and an invalid pattern throws PatternSyntaxException here.
   */
  private static boolean isMethodPatternMatched(final String methodName,
      ArrayList<String> patterns) {
    boolean matched = false;
    for (String pattern : patterns) {
      matched = methodName.matches(pattern);

      if (matched) {
        break;
      }
    }

    return matched;
  }

  /**
   * With include "get.*" and exclude "getPassword": getName passes, getPassword fails because
   * exclusion wins, and setName fails because an include list exists and does not match it. With
   * only an exclude list, every name that is not excluded passes.
   */
  private static boolean isMethodFilterPassed(final String methodName) {
    boolean isPassed = true; // open by default
    boolean matched = false;
    ArrayList<String> excludedMethodPatternsList = AspectConfig.self()
        .getExcludedMethodPatternsList();
    ArrayList<String> includedMethodPatternsList = AspectConfig.self()
        .getIncludedMethodPatternsList();

    if ((excludedMethodPatternsList.size() <= 0) &&
            (includedMethodPatternsList.size() <= 0)) {
      // apply nothing
      // return true, no need to execute code below
      return isPassed;
    }
    // else proceed to match patterns next.

    matched = chkInclusion(methodName);
    if (matched) { // if inclusion pattern is there, allow, unless excluded also
                   // (excluded by subset)
      isPassed = true;
      matched = chkExclusion(methodName);
      if (matched) {
        isPassed = false;
      }
    } else { // method not included, but if exclusion list is there, exclude.
      if (includedMethodPatternsList.size() > 0) { // inclusion list exists and
                                                   // method not included
        isPassed = false;
      } else {
        matched = chkExclusion(methodName);
        if (matched) {
          isPassed = false;
        }
      }
    }

    return isPassed;
  }

  private static boolean chkInclusion(final String methodName) {
    ArrayList<String> includedMethodPatternsList = AspectConfig.self()
        .getIncludedMethodPatternsList();
    boolean matched = isMethodPatternMatched(methodName,
        includedMethodPatternsList);

    return matched;
  }

  private static boolean chkExclusion(final String methodName) {
    ArrayList<String> excludedMethodPatternsList = AspectConfig.self()
        .getExcludedMethodPatternsList();
    boolean matched = isMethodPatternMatched(methodName,
        excludedMethodPatternsList);

    return matched;
  }

}
