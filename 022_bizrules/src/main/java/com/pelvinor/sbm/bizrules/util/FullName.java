package com.pelvinor.sbm.bizrules.util;

import java.io.Serializable;

/**
 * 
 * <b>Note:</b><br> This package is NOT part of Documented APIs for SBM.
 */
public class FullName implements Serializable {
  static final long serialVersionUID = 8784444462376422373L;
  
  
  public final String name;
  public final Long version;
  
  public FullName(String name, Long version) {
    this.name = name;
    this.version = version;
  }
  
  public FullName(String name) {
    this.name = name;
    this.version = null;
  }
  
  /**
   * Splits at the last "_V": "Loan_V3" gives "Loan" and 3, and no "_V" gives a null version. The
   * remaining text must parse as a long, so "My_Vendor" throws NumberFormatException.
   */
  public static FullName parseFullName(String projectName) {
    int index = projectName.lastIndexOf("_V");
    if (index < 0)
      return new FullName(projectName);
    String projName = projectName.substring(0, index);
    long version = Long.parseLong(projectName.substring(index + 2));
    return new FullName(projName, version);
  }
  
  public String toString() {
    return version == null ? name : name + "_V" + version;
  }
}
