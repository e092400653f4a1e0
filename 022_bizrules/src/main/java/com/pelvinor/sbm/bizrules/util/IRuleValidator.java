package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;

import java.util.List;

/**
 * The interface of rule validator.
 * 
 * 
 * <b>Note:</b><br> This package is NOT part of Documented APIs for SBM.
 */
public interface IRuleValidator {
  /**
   * Validate rulesets, scenarios, and data model.
   * 
   * @param projectId
   *          project id for resolving data models
   * @param res
   *          resources to be validated whose order is
   *          <ol>
   *          <li>data model</li>
   *          <li>rulesets</li>
   *          <li>scenarios</li>
   *          </ol>
   * @return a array of BizRulesError if any compilation or verification fails;
   *         otherwise, empty array.
   * @throws BizRulesException
   */
  BizRulesError[] validate(long projectId, List<IResource> res)
      throws BizRulesException;
}
