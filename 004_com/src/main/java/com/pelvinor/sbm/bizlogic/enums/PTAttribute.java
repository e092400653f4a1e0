/*
 * Lists process template attributes, each with a display label, and getAll returns every constant
 * as an EnumSet.
 */
package com.pelvinor.sbm.bizlogic.enums;

import java.util.EnumSet;

public enum PTAttribute {
  ID("Process Template Id"), NAME("Process Template Name"), STATUS("Status"), CREATE_DATE(
      "Create Date"), MODIFIED_DATE("Modified Date"), CATEGORY("Category");

  private String desc;

  private PTAttribute(String name) {
    desc = name;
  }

  /**
   * Returns the label, e.g. "Create Date", not the constant's name().
   */
  public String getName() {
    return desc;
  }

  public static EnumSet<PTAttribute> getAll() {
    return EnumSet.allOf(PTAttribute.class);
  }
}
