/*
 * Builds rule execution sets for the JSR-94 admin API. The local provider and the serializable
 * provider are fixed instances that both forward to create and ignore the properties map, so the
 * two paths behave alike. create checks that the input is an ExecSetInfo and compiles the named
 * rulesets of its project into a package. It wraps the project id and the package in a
 * BRRuleExecutionSet, whose public final fields RuleRuntimeImpl reads.
 */
package com.pelvinor.sbm.bizrules.jsr94.admin;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ExecSetInfo;
import com.pelvinor.sbm.bizrules.service.BRDatabasePackageBuilder;

import java.io.Serializable;
import java.util.Map;

import javax.rules.admin.LocalRuleExecutionSetProvider;
import javax.rules.admin.RuleAdministrator;
import javax.rules.admin.RuleExecutionSet;
import javax.rules.admin.RuleExecutionSetCreateException;
import javax.rules.admin.RuleExecutionSetProvider;

/**
 * Creates rule execution sets from an ExecSetInfo: the active rulesets it names are compiled
 * from the repository into one package.
 */
public class RuleAdministratorImpl implements RuleAdministrator {

    private final LocalRuleExecutionSetProvider localProvider = new LocalRuleExecutionSetProvider() {
        public RuleExecutionSet createRuleExecutionSet(Object execSetInfo, Map properties)
                throws RuleExecutionSetCreateException {
            return create(execSetInfo);
        }
    };

    private final RuleExecutionSetProvider provider = new RuleExecutionSetProvider() {
        public RuleExecutionSet createRuleExecutionSet(Serializable execSetInfo, Map properties)
                throws RuleExecutionSetCreateException {
            return create(execSetInfo);
        }
    };

    /**
     * The properties argument is not used; the same provider comes back on every call.
     */
    public LocalRuleExecutionSetProvider getLocalRuleExecutionSetProvider(Map properties) {
        return localProvider;
    }

    public RuleExecutionSetProvider getRuleExecutionSetProvider(Map properties) {
        return provider;
    }

    static RuleExecutionSet create(Object execSetInfo) throws RuleExecutionSetCreateException {
        // A null argument also fails here, since instanceof is false for null.
        if (!(execSetInfo instanceof ExecSetInfo)) {
            throw new RuleExecutionSetCreateException("not an ExecSetInfo: " + execSetInfo);
        }
        ExecSetInfo info = (ExecSetInfo) execSetInfo;
        try {
            return new BRRuleExecutionSet(info.projId,
                BRDatabasePackageBuilder.createPackage(info.projId, info.rulesetIds));
        } catch (BizRulesException e) {
            // The BizRulesException is kept as the cause and its message is reused, so callers of
            // the JSR-94 API see the original text.
            throw new RuleExecutionSetCreateException(e.getMessage(), e);
        }
    }

    /**
     * The compiled package of an execution set; null when none of its rulesets is active.
     */
    public static class BRRuleExecutionSet implements RuleExecutionSet {
        static final long serialVersionUID = 8782000062376422378L;

        public final long projId;
        public final org.drools.rule.Package pkg;

        /**
         * Package-private, so outside this package instances come only from create.
         */
        BRRuleExecutionSet(long projId, org.drools.rule.Package pkg) {
            this.projId = projId;
            this.pkg = pkg;
        }
    }
}
