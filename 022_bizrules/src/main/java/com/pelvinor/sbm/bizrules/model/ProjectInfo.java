/*
 * Read-only record of one project version. Every field is public and final and is set once by the
 * constructor, and the getters only return those fields.
 */
package com.pelvinor.sbm.bizrules.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One stored version of a project.
 */
public class ProjectInfo implements Serializable {
	static final long serialVersionUID = 8782000062376422374L;

	/**
	 * Boxed, so the id may be null; version below is a primitive long and is never null.
	 */
	public final Long id;
	public final String name;
	public final long version;
	public final String description;
	public final String category;
	public final String status;
	public final String createdBy;
	/**
	 * Final fixes only the reference; the Date object's contents can still be changed through it.
	 */
	public final Date createdDate;
	public final String modifiedBy;
	public final Date modifiedDate;

	public ProjectInfo(Long id,
			 String name,
			 long version,
			 String description,
			 String category,
			 String status,
			 String createdBy,
			 Date createdDate,
			 String modifiedBy,
			 Date modifiedDate) {
		this.id = id;
		this.name = name;
		this.version = version;
		this.description = description;
		this.category = category;
		this.status = status;
		this.createdBy = createdBy;
		this.createdDate = createdDate;
		this.modifiedBy = modifiedBy;
		this.modifiedDate = modifiedDate;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Name and version as used for the project folder, e.g. "Loans_V3".
	 */
	public String getProjectName() {
		return name + "_V" + version;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	@Override
	public String toString() {
		// With name Credit and version 12 this gives ProjectInfo(Credit_V12).
		return "ProjectInfo(" + getProjectName() + ")";
	}
}
