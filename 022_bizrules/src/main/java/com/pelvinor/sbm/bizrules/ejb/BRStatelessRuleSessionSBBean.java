/*
 * Server side of remote rule execution. Both executeRules variants end in one method, which builds
 * a local stateless session for the URI and runs the facts through it. It then packs the output
 * list and the globals into an ExecuteResult.
 */
package com.pelvinor.sbm.bizrules.ejb;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ExecuteResult;
import com.pelvinor.sbm.bizrules.service.BRSessionService;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.rules.ObjectFilter;

/**
 * Stateless session bean behind BRStatelessRuleSessionSB. It always executes in this JVM, through
 * the same licence-checked local session as a local client.
 */
public class BRStatelessRuleSessionSBBean implements SessionBean {

    private SessionContext context;

    public void ejbCreate() {
    }

    public ExecuteResult executeRules(String uri, List facts, ObjectFilter filter)
            throws BizRulesException {
        // No globals are given, so the result is built with null globals.
        return executeRules(uri, null, facts, filter);
    }

    public ExecuteResult executeRules(String uri, Map globals, List facts, ObjectFilter filter)
            throws BizRulesException {
        try {
            // The local variant is used so the call runs in this JVM and never goes back through
            // the remote adapter to this bean.
            List outList = BRSessionService.getRuleRuntime().createLocalStatelessSession(uri, globals)
                    .executeRules(facts, filter);
            return new ExecuteResult(outList, globals);
        } catch (BizRulesException e) {
            // A BizRulesException passes through unchanged; any other failure is wrapped, with the
            // URI as a message argument.
            throw e;
        } catch (Exception e) {
            throw BizRulesUtil.createBRException(BRMessage.BM_BR12607, e, new Object[] { uri, -1 });
        }
    }

    public void setSessionContext(SessionContext context) {
        this.context = context;
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}
