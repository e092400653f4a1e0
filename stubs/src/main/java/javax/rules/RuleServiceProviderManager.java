/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules;

import java.util.HashMap;
import java.util.Map;

/** Registry of rule service providers by URI; one instance of each provider class is kept. */
public class RuleServiceProviderManager {
    private static final Map<String, RuleServiceProvider> providers = new HashMap<String, RuleServiceProvider>();

    public static synchronized void registerRuleServiceProvider(String uri, Class providerClass)
            throws ConfigurationException {
        try {
            providers.put(uri, (RuleServiceProvider) providerClass.newInstance());
        } catch (Exception e) {
            throw new ConfigurationException("cannot instantiate rule service provider " + providerClass, e);
        }
    }

    public static synchronized RuleServiceProvider getRuleServiceProvider(String uri)
            throws ConfigurationException {
        RuleServiceProvider provider = providers.get(uri);
        if (provider == null) {
            throw new ConfigurationException("no rule service provider registered for " + uri);
        }
        return provider;
    }
}
