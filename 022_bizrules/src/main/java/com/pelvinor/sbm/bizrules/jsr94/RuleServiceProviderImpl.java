/*
 * Registers itself as a JSR-94 provider when the class is initialised. Each instance then hands
 * out one fixed runtime and one fixed administrator.
 */
package com.pelvinor.sbm.bizrules.jsr94;

import com.pelvinor.sbm.bizrules.jsr94.admin.RuleAdministratorImpl;
import com.pelvinor.sbm.bizrules.service.BRSessionService;

import javax.rules.ConfigurationException;
import javax.rules.RuleRuntime;
import javax.rules.RuleServiceProvider;
import javax.rules.RuleServiceProviderManager;
import javax.rules.admin.RuleAdministrator;

/**
 * The BizRules JSR-94 provider. Loading this class registers it with RuleServiceProviderManager
 * under BRSessionService.RULE_SERVICE_PROVIDER.
 */
public class RuleServiceProviderImpl extends RuleServiceProvider {

    static {
        try {
            RuleServiceProviderManager.registerRuleServiceProvider(
                BRSessionService.RULE_SERVICE_PROVIDER, RuleServiceProviderImpl.class);
        } catch (ConfigurationException e) {
            // A failed registration aborts class initialisation, so the provider cannot be loaded
            // at all.
            throw new RuntimeException(e);
        }
    }

    /**
     * Created with the instance and returned on every call, so callers share them.
     */
    private final RuleRuntimeImpl ruleRuntime = new RuleRuntimeImpl();
    private final RuleAdministratorImpl ruleAdministrator = new RuleAdministratorImpl();

    public RuleRuntime getRuleRuntime() {
        return ruleRuntime;
    }

    public RuleAdministrator getRuleAdministrator() {
        return ruleAdministrator;
    }
}
