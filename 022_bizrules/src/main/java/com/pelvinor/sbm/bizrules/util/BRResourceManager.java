/*
 * Base resource manager in which subclasses supply one filtered listing method and everything else
 * is built on top of it. A null filter asks for all resources; the ruleset and scenario lists pass
 * a filter on the ruleset type. Auxiliary resources are found by fetching everything and removing
 * the rest from that same list.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.RulesetType;

import java.util.Iterator;
import java.util.List;

public abstract class BRResourceManager implements IResourceManager {
	
	public BRResourceManager() {
	}
	
	protected interface IResourceFilter {

		public boolean condition(IResource res);
	}
	
	/**
	 * The list returned here must allow removal, because getAuxiliaryResources removes entries
	 * from it in place.
	 */
	protected abstract List<IResource> getAllResources(final IResourceFilter filer) throws BizRulesException;
	
	@Override
	public List<IResource> getAllResources() throws BizRulesException {
		return getAllResources((IResourceFilter)null);
	}
	
	@Override
	public List<IResource> getAllRulesets() throws BizRulesException {
		return getAllResources(new IResourceFilter() {

			@Override
			public boolean condition(IResource res) {
				return res.getRulesetType().isRuleFile();
			}
		});
	}
	
	@Override
	public List<IResource> getAllScenarios() throws BizRulesException {
		return getAllResources(new IResourceFilter() {

			@Override
			public boolean condition(IResource res) {
				return res.getRulesetType() == RulesetType.SCEN;
			}
		});
	}
	
	@Override
	public List<IResource> getAuxiliaryResources() throws BizRulesException {
		List<IResource> ress = getAllResources();
		Iterator<IResource> iter = ress.iterator();
		while (iter.hasNext()) {
			IResource res = iter.next();
			RulesetType rt = res.getRulesetType();
			// Removing through the iterator avoids a ConcurrentModificationException while the
			// list is being filtered.
			if (!rt.isAuxliary()) {
				iter.remove();
			}
		}
		
		return ress;
	}
}
