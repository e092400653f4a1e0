/*
 * Mutable bean for one project row. Each of the ten fields has a plain getter and setter that
 * store and return the value as given, with no checks or copies. The id is a boxed Long and may be
 * null, while version is a primitive long that reads 0 until it is set. The fixed serialVersionUID
 * keeps serialized instances readable as long as the fields stay compatible.
 */
package com.pelvinor.sbm.bizrules.dao.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of BR_PROJECT; property names match the brproject SQL map.
 */
public class ProjectBean implements Serializable {
	static final long serialVersionUID = 933600336149388L;

	private Long id;
	private String name;
	/**
	 * Primitive, so an unset version is 0 rather than null.
	 */
	private long version;
	private String description;
	private String category;
	private String status;
	private String createdBy;
	/**
	 * The Date is stored by reference, so changing that object later also changes this bean.
	 */
	private Date createdDate;
	private String modifiedBy;
	private Date modifiedDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

}
