/*
 * Mutable bean for one ruleset row, linked to its project through projectId. The rule content and
 * the properties are kept as raw byte arrays. The properties can be set directly as bytes, or from
 * a map that setMapProperties turns into bytes through BizRulesCommon.serialize. Getters and
 * setters hand over the same array and Date objects they hold, with no copy.
 */
package com.pelvinor.sbm.bizrules.dao.model;

import com.pelvinor.sbm.bizrules.util.BizRulesCommon;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * One row of BR_RULESET; property names match the brruleset SQL map. Properties are stored as a serialized map.
 */
public class RuleSetBean implements Serializable {
	static final long serialVersionUID = 213011913695288L;

	private Long id;
	private Long projectId;
	private String name;
	private String status;
	private String ruleType;
	/**
	 * Held as bytes; this bean does not interpret them.
	 */
	private byte[] ruleContent;
	private byte[] properties;
	private String description;
	private String createdBy;
	private Date createdDate;
	private String modifiedBy;
	private Date modifiedDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public byte[] getRuleContent() {
		return ruleContent;
	}

	public void setRuleContent(byte[] ruleContent) {
		this.ruleContent = ruleContent;
	}

	/**
	 * Returns the stored bytes, whether they came from setProperties or from setMapProperties; no
	 * map form is read back here.
	 */
	public byte[] getProperties() {
		return properties;
	}

	public void setProperties(byte[] properties) {
		this.properties = properties;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * Overwrites any bytes set earlier by setProperties, and setProperties overwrites these in
	 * turn, so whichever of the two runs last decides the stored value.
	 */
	public void setMapProperties(Map<String, Object> properties) {
		this.properties = BizRulesCommon.serialize(properties);
	}

}
