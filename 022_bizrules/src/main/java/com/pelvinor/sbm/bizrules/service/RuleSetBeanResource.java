package com.pelvinor.sbm.bizrules.service;

import com.pelvinor.sbm.bizrules.dao.model.RuleSetBean;
import com.pelvinor.sbm.bizrules.model.RulesetType;
import com.pelvinor.sbm.bizrules.util.BRResource;
import com.pelvinor.sbm.bizrules.util.IResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to convert a RuleSetBean to the IResource class.
 */
public class RuleSetBeanResource extends BRResource {

    /**
     * Creation of BRResource
     * @param rb RuleSetBean from which creation is performed
     */
    public RuleSetBeanResource(RuleSetBean rb) {
        // The bean's numeric rule type is mapped to a RulesetType. Name and content are passed
        // through as they are.
        super(rb.getName(), RulesetType.getRuleType(rb.getRuleType()),
                rb.getRuleContent());
    }

    public static IResource createResource(RuleSetBean rb) {
        return new RuleSetBeanResource(rb);
    }

    /**
     * Keeps input order and gives an empty list for an empty input. A null list throws
     * NullPointerException.
     */
    public static List<IResource> createResources(List<RuleSetBean> rbs) {
        List<IResource> ress = new ArrayList<IResource>();
        for (RuleSetBean rb : rbs)
            ress.add(new RuleSetBeanResource(rb));
        return ress;
    }

    /**
     * get List of IResources from array of RuleSetBean objects
     * @param rbs	RuleSetBean objects
     * @return List of IResources
     */
    public static List<IResource> createResources(RuleSetBean... rbs) {
        // Called with no arguments, this returns an empty list.
        List<IResource> ress = new ArrayList<IResource>();
        for (RuleSetBean rb : rbs)
            ress.add(new RuleSetBeanResource(rb));
        return ress;
    }
}
