/*
 * Describes one ruleset, with its id, name, status, type, project, creator, modifier, dates and
 * description. The constructor takes status and type as strings and turns them into the enums, and
 * the getters return the stored values.
 */
package com.pelvinor.sbm.bizrules.model;

import java.io.Serializable;
import java.util.Date;

public class RulesetInfo implements Serializable {
	static final long serialVersionUID = 8782000062376422373L;
	
	public final long rulesetId;
	public final String rulesetName;
	public final RulesetStatus status;
	public final RulesetType rulesetType;
	public final long projId;
	public final String createdBy;
	public final Date createdDate;
	public final String modifiedBy;
	public final Date modifiedDate;
	public final String description;
	
	public RulesetInfo(long rulesetId,
			 String rulesetName,
			 String status,
			 String ruleType,
			 long projId,
			 String createdBy,
			 Date createdDate,
			 String modifiedBy,
			 Date modifiedDate,
			 String description) {
		this.rulesetId = rulesetId;
		this.rulesetName = rulesetName;
		// Enum.valueOf matches the exact constant name, so "ACTIVE" works while "active" throws
		// IllegalArgumentException. A null status throws NullPointerException.
		this.status = RulesetStatus.valueOf(status);
		// getRuleType upper-cases the name first, so "drl" gives DRL. A name with no matching
		// constant leaves rulesetType null, and a null name throws NullPointerException.
		this.rulesetType = RulesetType.getRuleType(ruleType);
		this.projId = projId;
		this.createdBy = createdBy;
		this.createdDate = createdDate;
		this.modifiedBy = modifiedBy;
		this.modifiedDate = modifiedDate;
		this.description = description;
	}
	
	public long getRulesetId() {
		return rulesetId;
	}

	public String getRulesetName() {
		return rulesetName;
	}

	public RulesetStatus getStatus() {
		return status;
	}

	public RulesetType getRuleType() {
		return rulesetType;
	}

	public long getProjId() {
		return projId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public String getDescription() {
		return description;
	}
	
	@Override
	public String toString() {
		// Prints only the name, so a ruleset named "pricing" shows as "RulesetInfo(rulesetName:
		// pricing)".
		return "RulesetInfo(rulesetName: " + rulesetName + ")";
	}
	
	
}
