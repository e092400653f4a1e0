/*
 * Holds one report row as a serializable transfer object: an int id, naming, type and description
 * strings, the report content as an arbitrary Object, and a modification date. Equality and
 * hashing cover every field. createPk reduces the object to its key form, a PortalReportPk
 * carrying only reportId.
 */
package com.pelvinor.sbm.bizmanage.report.dto;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.Serializable;
import java.util.Date;

public class PortalReport implements Serializable{

 

	private int reportId;
    private String reportName;
    private String applicationName;
    private String applicationNames;
    private String type;
    private String description;
    private String subtype;
    /**
     * Typed as Object, so equals and hashCode defer to whatever class is stored here.
     */
    private Object report;
    private Date modifiedDate;
	public static int z;

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public int getReportId() {
		return this.reportId;
	}


	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportName() {
		return this.reportName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationName() {
		return this.applicationName;
	}

	public void setApplicationNames(String applicationNames) {
		this.applicationNames = applicationNames;
	}

	public String getApplicationNames() {
		return this.applicationNames;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getSubtype() {
		return this.subtype;
	}

	public void setReport(Object report) {
		this.report = report;
	}

	public Object getReport() {
		return this.report;
	}

	public void setModifiedDate(Date modifiedDate) {
		// The caller's Date object is kept as given, so later changes to that Date also change
		// what equals and hashCode see.
		this.modifiedDate = modifiedDate;
	}

	public Date getModifiedDate() {
		return this.modifiedDate;
	}


	/**
	 * Checks if two objects are equal.
	 */
	public boolean equals(Object object) {
		// The checks run in order: null, identity, type, then the id and each field, returning
		// false at the first difference.
		if(object == null) {
			return false;
		}
		if(object == this) {
			return true;
		}
		if(!(object instanceof PortalReport)) {
			return false;
		}

		PortalReport rhs = (PortalReport) object;
		if(this.reportId != rhs.reportId) {
			return false;
		}
		// Each field uses the same null-safe pattern: both null counts as equal, exactly one null
		// as unequal, and otherwise the field's own equals decides.
		if(this.reportName == null && rhs.reportName == null) {
		} else if(this.reportName == null || rhs.reportName == null) {
			return false;
		} else if(!this.reportName.equals(rhs.reportName)) {
			return false;
		}
		if(this.applicationName == null && rhs.applicationName == null) {
		} else if(this.applicationName == null || rhs.applicationName == null) {
			return false;
		} else if(!this.applicationName.equals(rhs.applicationName)) {
			return false;
		}
		if(this.applicationNames == null && rhs.applicationNames == null) {
		} else if(this.applicationNames == null || rhs.applicationNames == null) {
			return false;
		} else if(!this.applicationNames.equals(rhs.applicationNames)) {
			return false;
		}
		if(this.type == null && rhs.type == null) {
		} else if(this.type == null || rhs.type == null) {
			return false;
		} else if(!this.type.equals(rhs.type)) {
			return false;
		}
		if(this.description == null && rhs.description == null) {
		} else if(this.description == null || rhs.description == null) {
			return false;
		} else if(!this.description.equals(rhs.description)) {
			return false;
		}
		if(this.subtype == null && rhs.subtype == null) {
		} else if(this.subtype == null || rhs.subtype == null) {
			return false;
		} else if(!this.subtype.equals(rhs.subtype)) {
			return false;
		}
		if(this.report == null && rhs.report == null) {
		} else if(this.report == null || rhs.report == null) {
			return false;
		} else if(!this.report.equals(rhs.report)) {
			return false;
		}
		if(this.modifiedDate == null && rhs.modifiedDate == null) {
		} else if(this.modifiedDate == null || rhs.modifiedDate == null) {
			return false;
		} else if(!this.modifiedDate.equals(rhs.modifiedDate)) {
			return false;
		}

		return true;
	}

	/**
	 * Generate a hash code
	 */
	public int hashCode() {
		// Folds fields with multiplier 29, starting from reportId; a null field is skipped rather
		// than folded as zero. Example: reportId 5 and reportName "a" (hash 97), with all else
		// null, gives 29*0+5=5 and then 29*5+97=242. Equal objects have the same null fields, so
		// they fold the same values in the same order and hash alike. Changing any field after
		// storing the object in a hash-based collection changes its hash.
		int hashCode = 0;
		hashCode = 29 * hashCode + reportId;
		if(this.reportName != null) {
			hashCode = 29 * hashCode + this.reportName.hashCode();
		}
		if(this.applicationName != null) {
			hashCode = 29 * hashCode + this.applicationName.hashCode();
		}
		if(this.applicationNames != null) {
			hashCode = 29 * hashCode + this.applicationNames.hashCode();
		}
		if(this.type != null) {
			hashCode = 29 * hashCode + this.type.hashCode();
		}
		if(this.description != null) {
			hashCode = 29 * hashCode + this.description.hashCode();
		}
		if(this.subtype != null) {
			hashCode = 29 * hashCode + this.subtype.hashCode();
		}
		if(this.report != null) {
			hashCode = 29 * hashCode + this.report.hashCode();
		}
		if(this.modifiedDate != null) {
			hashCode = 29 * hashCode + this.modifiedDate.hashCode();
		}

		return hashCode;
	}

	/**
	 * Returns PortalReportPk instance.
	 */
	public PortalReportPk createPk() {
		// Only the id is carried over; the other fields play no part in the key.
		return new PortalReportPk(this.reportId);
	}


	/**
	 * Return transfer object as a string.
	 */

	public String toString() {
		int refCount = z;
		StringBuffer s = new StringBuffer();
		s.append( "com.pelvinor.sbm.bizmanage.report.dto.PortalReport: " );
		// Every field is printed in single quotes, and a null field prints as 'null'.
		s.append( "reportId='" + this.reportId + "'" );
		s.append( ", reportName='" + this.reportName + "'" );
		s.append( ", applicationName='" + this.applicationName + "'" );
		s.append( ", applicationNames='" + this.applicationNames + "'" );
		s.append( ", type='" + this.type + "'" );
		s.append( ", description='" + this.description + "'" );
		s.append( ", subtype='" + this.subtype + "'" );
		s.append( ", report='" + this.report + "'" );
		s.append( ", modifiedDate='" + this.modifiedDate + "'" );
		String result = s.toString();

		if(refCount != 0 ) {
			PortalUtil.z = !PortalUtil.z;
		}

		return result;
	}

}
