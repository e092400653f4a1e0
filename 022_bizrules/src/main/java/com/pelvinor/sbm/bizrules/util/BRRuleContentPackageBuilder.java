/*
 * Builds rule packages from RuleContent objects held in memory instead of from a stored
 * repository. A private resource manager keys the contents by name and looks them up for
 * BRPackageBuilder. Each static helper makes a new builder, and with it a new RuleBase, and then
 * runs a single DRL generation, validation or package build.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.drools.rule.Package;

public class BRRuleContentPackageBuilder extends BRPackageBuilder {

	public BRRuleContentPackageBuilder(RuleContent ...ruleContents) throws BizRulesException {
		super(new BRRuleContentResourceManager(ruleContents));
	}
	
	public static String generateDRL(String rulesetName, RuleContent ...ruleContents) throws BizRulesException {
		BRRuleContentPackageBuilder builder = new BRRuleContentPackageBuilder(ruleContents);
		return builder.generateDRL(rulesetName);
	}
	
	public static BizRulesError[] validate(String rulesetName, RuleContent... ruleContents) throws BizRulesException {
		BRRuleContentPackageBuilder builder = new BRRuleContentPackageBuilder(ruleContents);
		// The name is wrapped in an array so that the call goes to the String varargs validate,
		// which looks the name up through the manager.
		return builder.validate(new String[]{rulesetName});
	}
	
	public static Package createPackage(RuleContent... ruleContents) throws BizRulesException {
		BRRuleContentPackageBuilder builder = new BRRuleContentPackageBuilder(ruleContents);
		// A null list makes the build use every supplied content.
		return builder.createPackage((List<IResource>) null);
	}
	
	/**
	 * Each RuleContent is stored under its own name, so a later content with the same name
	 * replaces an earlier one.
	 */
	static class BRRuleContentResourceManager extends BRResourceManager {
		
		final Map<String, RuleContent> resources = new HashMap<String, RuleContent>();
		
		public BRRuleContentResourceManager(RuleContent ...ruleContents) {
			for (RuleContent ruleContent: ruleContents) {
				resources.put(ruleContent.getName(), ruleContent);
			}
		}
		
		@Override
		protected List<IResource> getAllResources(final IResourceFilter filer) throws BizRulesException {
			// Returns a new modifiable list of all stored contents in HashMap order, which the
			// base class's in-place filtering relies on.
			return new ArrayList<IResource>(this.resources.values());
		}
		
		@Override
		public IResource getResource(String rulesetName) throws BizRulesException {
			IResource res = this.resources.get(rulesetName);
			if (res == null) {
				// An unknown name raises BM_BR15206 with the name as its argument.
				throw BizRulesUtil.createBRException(BRMessage.BM_BR15206, rulesetName);
			}
			
			return res;
		}

		@Override
		public List<IResource> getResources(String... rulesetNames) throws BizRulesException {
			return getResources(Arrays.asList(rulesetNames));
		}
		
		@Override
		public List<IResource> getResources(List<String> rulesetNames) throws BizRulesException {
			List<IResource> ress = new ArrayList<IResource>();
			// Results keep the order of the names given, and the first unknown name stops the
			// lookup with an exception.
			for (String rulesetName: rulesetNames) {
				IResource res = this.getResource(rulesetName);
				ress.add(res);
			}
			return ress;
		}
	}
}
