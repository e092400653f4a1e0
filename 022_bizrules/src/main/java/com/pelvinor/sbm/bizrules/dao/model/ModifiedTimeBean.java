package com.pelvinor.sbm.bizrules.dao.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Created and modified time of one project, ruleset or execution set row.
 */
public class ModifiedTimeBean implements Serializable {
	static final long serialVersionUID = 590443406399855L;

	private Date createdDate;
	private Date modifiedDate;

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

}
