/*
 * Lists the dataslot attributes, each paired with a readable alias returned by getAlias; getAll
 * gathers every constant into an EnumSet.
 */
package com.pelvinor.sbm.bizlogic.enums;

import java.util.EnumSet;

public enum DSAttribute {

    TYPE("Dataslot Type"),
    NAME("Dataslot Name"),
    VALUE("Dataslot Value"),
    SIZE("Size"),
    SCALE("Scale"),
    GLOBAL("Global"),
    LABEL("Label"),
    BIZSITE_ACCESS("BizSite Access"),
    BIZMANAGE_ACCESS("BizManage Access"),
    MONITOR_DS("Monitor Dataslot");

  private String alias;

  private DSAttribute(String alias) {
    this.alias = alias;
  }

  public String getAlias(){
    return alias;
  }

  /**
   * EnumSet.allOf builds a new set on each call, iterating in declaration order.
   */
  public static EnumSet<DSAttribute> getAll() {
    return EnumSet.allOf(DSAttribute.class);
  }
}
