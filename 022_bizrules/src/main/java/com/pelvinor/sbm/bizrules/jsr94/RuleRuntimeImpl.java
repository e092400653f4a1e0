package com.pelvinor.sbm.bizrules.jsr94;

import com.pelvinor.sbm.bizrules.client.BRClientUtils;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.jsr94.adapter.BRStatefulSessionAdapter;
import com.pelvinor.sbm.bizrules.jsr94.adapter.BRStatelessSessionAdapter;
import com.pelvinor.sbm.bizrules.jsr94.admin.RuleAdministratorImpl.BRRuleExecutionSet;
import com.pelvinor.sbm.bizrules.model.ExecSetInfo;
import com.pelvinor.sbm.bizrules.service.BRRemoteStatelessSessionAdapter;
import com.pelvinor.sbm.bizrules.service.BRSessionService;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesJNDIUtil;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.util.Map;

import javax.rules.RuleExecutionSetNotFoundException;
import javax.rules.RuleRuntime;
import javax.rules.StatefulRuleSession;
import javax.rules.StatelessRuleSession;

/**
 * Hands out rule sessions for a URI: a transient URI ("transient-uri:proj,ver,rs1,...") or the URI
 * of a stored execution set. Every session is handed out only after the licence check.
 */
public class RuleRuntimeImpl implements RuleRuntime {

    /**
     * In remote execution mode the session runs on the stateless session bean, otherwise in
     * this JVM.
     */
    public StatelessRuleSession createRuleStatelessSession(String uri, Map globals)
            throws RuleExecutionSetNotFoundException, BizRulesException {
        BRSessionService.checkLicense();
        if (BRClientUtils.isRemote()) {
            try {
                return new BRRemoteStatelessSessionAdapter(
                    BizRulesJNDIUtil.getStatelessHome().create(), uri, globals);
            } catch (Exception e) {
                throw BizRulesUtil.createBRException(BRMessage.BM_BR12109, e, new Object[] { uri, globals });
            }
        }
        return createLocalStatelessSession(uri, globals);
    }

    /**
     * A stateless session in this JVM; the session bean uses this directly.
     */
    public StatelessRuleSession createLocalStatelessSession(String uri, Map globals)
            throws RuleExecutionSetNotFoundException, BizRulesException {
        BRSessionService.checkLicense();
        BRRuleExecutionSet set = getRuleExecutionSet(uri);
        return new BRStatelessSessionAdapter(set.projId, set.pkg, globals);
    }

    /**
     * Stateful sessions always run in this JVM.
     */
    public StatefulRuleSession createRuleStatefulSession(String uri, Map globals)
            throws RuleExecutionSetNotFoundException, BizRulesException {
        BRSessionService.checkLicense();
        BRRuleExecutionSet set = getRuleExecutionSet(uri);
        return new BRStatefulSessionAdapter(set.pkg, globals);
    }

    private static BRRuleExecutionSet getRuleExecutionSet(String uri)
            throws RuleExecutionSetNotFoundException, BizRulesException {
        ExecSetInfo info = uri.startsWith(ExecSetInfo.TRANSIENT_URI)
            ? BRSessionService.parseExecSetInfo(uri)
            : BRSessionService.getRepository().findExecSet(uri);
        if (info == null) {
            throw new RuleExecutionSetNotFoundException(uri);
        }
        return (BRRuleExecutionSet) BRSessionService.createLocalRuleExecutionSet(info);
    }
}
