/*
 * Public entry point that hands out IBizRulesClient instances by delegating to the package-private
 * BizRulesClient factories, logging in either with a user and password or with the default login.
 */
package com.pelvinor.sbm.bizrules.client;

import com.pelvinor.sbm.bizrules.api.IBizRulesClient;
import com.pelvinor.sbm.bizrules.exception.BRLoginFailureException;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;

public class BizRulesClientFactory {
  
  public static IBizRulesClient create(String user, String password) 
      throws BRLoginFailureException, BizRulesException {
    return BizRulesClient.create(user, password);
  }

  @Deprecated
  public static IBizRulesClient create(String user) 
      throws BRLoginFailureException, BizRulesException {
    // Passes a null password.
    return BizRulesClient.create(user, null);
  }

  
  public static IBizRulesClient create() 
      throws BizRulesException {
    return BizRulesClient.create();
  }
}
