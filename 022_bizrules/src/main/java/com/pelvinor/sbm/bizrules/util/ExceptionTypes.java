/*
 * Names the three exception kinds BizRulesUtil registers; toString gives the map key, equal to
 * each constant's name.
 */
package com.pelvinor.sbm.bizrules.util;

public enum ExceptionTypes {

  BIZ_RULES_EXCEPTION("BIZ_RULES_EXCEPTION"), BIZ_RULES_DAO_EXCEPTION("BIZ_RULES_DAO_EXCEPTION"), BIZ_RULES_RUNTIME_EXCEPTION(
      "BIZ_RULES_RUNTIME_EXCEPTION");

  private final String exceptionName;

  private ExceptionTypes(String exceptionName) {
    this.exceptionName = exceptionName;
  }

  public String toString() {
    return exceptionName;
  }

}
