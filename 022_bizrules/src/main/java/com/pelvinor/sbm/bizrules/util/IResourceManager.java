package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;

import java.util.List;

/**
 * IResourceManager defines operations that manipulate BRSP resources.
 * 
 * 
 * <b>Note:</b><br> This package is NOT part of Documented APIs for SBM.
 */
public interface IResourceManager {
  /**
   * Return all resources of this project.
   */
  List<IResource> getAllResources() throws BizRulesException;

  /**
   * Return the resource of the given name.
   * <p>
   * 
   * @return The resource of the given ressName or null if there is no such
   *         resource.
   */
  IResource getResource(String ressName) throws BizRulesException;

  /**
   * Return list of resources of the given ressNames
   * 
   */
  List<IResource> getResources(String... ressNames) throws BizRulesException;

  /**
   * Return list of resources of the given ressNames
   * 
   */
  List<IResource> getResources(List<String> ressNames)
      throws BizRulesException;
  
  /**
   * Return list of rulesets
   * 
   */
  List<IResource> getAllRulesets() throws BizRulesException;

  /**
   * Return list of scenarios
   * 
   */
  List<IResource> getAllScenarios() throws BizRulesException;

  /**
   * Return list of auxiliary resources, i.e. data models or authoring files.
   * 
   */
  List<IResource> getAuxiliaryResources() throws BizRulesException;
}
