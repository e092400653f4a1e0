/*
 * Mutable serializable bean for one execution set: id, uri, owning project id and creation date,
 * each behind a plain getter and setter that store what they are given without checks.
 */
package com.pelvinor.sbm.bizrules.dao.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of BR_EXECSET; property names match the brexecset SQL map.
 */
public class ExecSetBean implements Serializable {
	/**
	 * Fixed serial version, so serialized instances stay readable while the fields match.
	 */
	static final long serialVersionUID = 299628473750266L;

	private Long id;
	private String uri;
	private Long projectId;
	private Date createdDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

}
