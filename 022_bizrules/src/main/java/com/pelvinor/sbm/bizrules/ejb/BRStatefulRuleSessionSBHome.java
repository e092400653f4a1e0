package com.pelvinor.sbm.bizrules.ejb;

import javax.ejb.EJBHome;

/**
 * Home of the stateful rule session bean. Only looked up (BizRulesJNDIUtil.getStatefulHome);
 * nothing in the code calls a member of it, and no stateful bean exists.
 */
public interface BRStatefulRuleSessionSBHome extends EJBHome {
}
