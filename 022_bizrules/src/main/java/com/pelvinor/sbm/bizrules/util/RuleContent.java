package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.model.RulesetType;

/**
 * 
 * <b>Note:</b><br> This package is NOT part of Documented APIs for SBM.
 */
public class RuleContent extends BRResource{

  /**
   * Holds content already in memory; unlike FileResource, the name and type are given rather than
   * derived from a file.
   */
  public RuleContent(String rulesetName, RulesetType rulesetType, byte[] content) {
    super(rulesetName, rulesetType, content);
  }
}
