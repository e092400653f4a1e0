package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.model.RulesetType;

/**
 * IResource represents a resource in BRSP and BRMS.
 *
 * A resource is either a knowledge resource or an auxiliary resource.
 * A knowledge resource is either a ruleset or scenario. An auxiliary
 * resource is either a data model or an authoring file.
 *
 * Note: This interface may not be implemented in the client.
 * 
 * <b>Note:</b><br> This package is NOT part of Documented APIs for SBM.
 *
 */
public interface IResource {
  /**
   * Returns the name of this resource.
   */
  String getName();
  
  /**
   * Returns the ruleset type of this resource.
   */
  RulesetType getRulesetType();
  
  /**
   * Returns the byte array of the content of this resource.
   */
  byte[] getContent();
  
  /**
   * Returns the package name if applicable, otherwise returns null. Only ruleset may has a non-null package name.
   */
  String getPackageName();
  
  /**
   * Returns true if this resource is a knowledge resource, false otherwise.
   */
  boolean isKnowledgeResource();
  
  /**
   * Returns true if this resource is a ruleset type that contains package name; e.g., DRL, SBRL, RTL, GRULE, false otherwise.
   */
  boolean isRulePackage();
}
