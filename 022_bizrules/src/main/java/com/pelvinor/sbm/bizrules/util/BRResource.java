/*
 * Holds one named ruleset resource in memory. Its two flags are fixed in the constructor: a
 * resource is the rule package only when its name is exactly "rule.package", and it is a knowledge
 * resource when its type is one Drools can load directly. DSL and any type not listed count as
 * non-knowledge resources.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.model.RulesetType;

public abstract class BRResource implements IResource {
	
	private final String name;
	private final RulesetType rulesetType;
	private final byte[] content;
	private boolean isRulePackage;
	private boolean isKnowledgeResource;
	
	public BRResource(String name, RulesetType rulesetType, byte[] content) {
		this.name = name;
		this.rulesetType = rulesetType;
		this.content = content;
		
		// The check is on the name, so the name must not be null.
		this.isRulePackage = name.equals("rule.package");
		this.isKnowledgeResource = isKnowledgeResource0(rulesetType);
	}
	
	public String getName() {
		return name;
	}
	
	public RulesetType getRulesetType() {
		return rulesetType;
	}
	
	public byte[] getContent() {
		return content;
	}
	
	public boolean isRulePackage() {
		return isRulePackage;
	}
	
	public boolean isKnowledgeResource() {
		return isKnowledgeResource;
	}
	
	private static boolean isKnowledgeResource0(RulesetType rulesetType) {
		switch (rulesetType) {
			case DSLR:
			case DRL:
			case XDRL:
			case DRF:
			case CSV:
			case XLS:
				return true;
			case DSL:
			default:
				return false;
		}
	}
	
	/**
	 * Returns the text after the first "package " found on a line that does not start with //,
	 * with one trailing semicolon removed. For example, "package com.acme.rules;" gives
	 * "com.acme.rules". Returns null when this is not the rule package or when no such line
	 * exists.
	 */
	public String getPackageName() {
		if (!isRulePackage()) return null;
		
		String content = new String(getContent());
		for (String line: content.split("\n")) {
			line = line.trim();
			if (line.startsWith("//")) {
				continue;
			}
			int idx = line.indexOf("package ");
			if (idx >= 0) {
				String packageName = line.substring(idx + "package ".length());
				if (packageName.endsWith(";")) {
					packageName = packageName.substring(0, packageName.length()-1);
				}
				
				return packageName;
			}
		}
		return null;
	}
}
