package com.pelvinor.sbm.bizrules.model;

import java.io.File;
import java.util.EnumSet;

import org.drools.builder.ResourceType;

/**
 * <pre>
 * Type of ruleset
 *       DRL 
 *       DSL 
 *       DSLR
 *       BRL
 *       PACK
 *       XDRL
 *       XLS
 *       CSV
 *       DRF
 *       GDST
 *       ENUM
 *       FUNC
 *       MDRL
 *       SCEN
 *       UNKNOWN
 * </pre>
 */
public enum RulesetType {
	DRL         (true, ResourceType.DRL, true), 
	DSL         (false, ResourceType.DSL, true), 
	DSLR        (true, ResourceType.DSLR, false), 
	BRL         (true, ResourceType.BRL, false),
	PACK        (false, ResourceType.PKG, "package", true), 
	XDRL        (true, ResourceType.XDRL, "xml", true),
	XLS         (true, ResourceType.DTABLE, true), 
	CSV         (true, ResourceType.DTABLE, true), 
	/* Binary rule file */
	DRF         (true, ResourceType.DRF, true), 
	GDST        (true, null, "gdst", false), 
	ENUM        (false, null, "enumeration", true), 
	FUNC        (false, null, "function", true),
	MDRL        (false, null, "model.drl", true), 
	SCEN        (false, null, "scenario", true), 
	/* Unknown file type */
	UNKNOWN     (false, null, "*", true);

	final boolean isRuleFile;
	final boolean isClosed;
	final String extension;
	final ResourceType resourceType;

	RulesetType(boolean isRuleFile, ResourceType resourceType, String extension, boolean isClosed) {
		this.isRuleFile = isRuleFile;
		this.resourceType = resourceType;
		this.extension = extension != null ? extension.toLowerCase() : null;
		this.isClosed = isClosed;
	}
	
	RulesetType(boolean isRuleFile, ResourceType resourceType, boolean isClosed) {
		this.isRuleFile = isRuleFile;
		this.resourceType = resourceType;
		// Without an explicit extension the lowercased constant name is used, e.g. XLS gives
		// "xls".
		this.extension = this.toString().toLowerCase();
		this.isClosed = isClosed;
	}

	/**
	 * @return true if the type is a file representing rule
	 */
	public boolean isRuleFile() {
		return isRuleFile;
	}

	/** 
	 * @return type of the rule
	 */
	public String getRuleType() {
		return this.toString();
	}

	/** 
	 * @return corresponding Drools ResourceType
	 */
	public ResourceType getResourceType() {
		return resourceType;
	}

	/**
	 * @return file extension which indicates rule type
	 */
	public String getExtension() {
		return extension;
	}
	
	/**
	 * @return true if the type is auxiliary file type (which can be used only by rule file)
	 */
	public boolean isAuxliary() {
		// True only for DSL, PACK, FUNC and MDRL: the non-rule types other than UNKNOWN, SCEN and
		// ENUM.
		return this != UNKNOWN && !this.isRuleFile() && this != SCEN && this != ENUM;
	}	

	public boolean isClosed() {
		return isClosed;
	}

	/**
	 * @param name string of rule type name 
	 * @return corresponding RuleType object
	 */
	public static RulesetType getRuleType(String name) {
		// Matching ignores case; an unknown name returns null and a null name throws
		// NullPointerException.
		String name0 = name.toUpperCase();
		for (RulesetType type : EnumSet.allOf(RulesetType.class)) {
			if (type.getRuleType().equals(name0)) {
				return type;
			}
		}
		return null;
	}
	
	/**
	 * @param extension file extension string to indicate rule type
	 * @return corresponding RulesetType object
	 */	
	public static RulesetType getRuleTypeFromExtension(String extension) {
		String ext = extension.toLowerCase();
		for (RulesetType type : EnumSet.allOf(RulesetType.class)) {
			// Every constant has a non-null extension, so this comparison never throws.
			if (type.getExtension().equals(ext)) {
				return type;
			}
		}
		// Unlike getRuleType(String), an unmatched extension gives UNKNOWN, never null.
		return UNKNOWN;
	}	
	
	/**
	 * @param file file path identifies a ruleset
	 * @return corresponding RulesetType object
	 */	
	public static RulesetType getRuleType(File file) {
		String fileName = file.toString();
		// Directories are dropped first so a dot in a folder name cannot be taken as the
		// extension.
		int idx = fileName.lastIndexOf(File.separator);
		if (idx >= 0) { // separate path string
			fileName = fileName.substring(idx + File.separator.length());
		}
		// The extension starts at the first dot of the file name, so "a.model.drl" gives MDRL but
		// "a.v2.drl" gives UNKNOWN.
		idx = fileName.indexOf('.');
		if (idx >= 0) {
			String ext = fileName.substring(idx + 1).toLowerCase();
			return getRuleTypeFromExtension(ext);
		} else {
			return unknownRulesetType;
		}
	}

	public static final RulesetType unknownRulesetType = UNKNOWN;
}
