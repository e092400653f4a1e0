/*
 * Holds one report parameter row as a serializable transfer object: an int id, name, prompt and
 * default-value strings, and a modification date. Equality and hashing cover all five fields.
 * createPk reduces the object to a PortalReportParametersPk carrying only reportParamId.
 */
package com.pelvinor.sbm.bizmanage.report.dto;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.Serializable;
import java.util.Date;

public class PortalReportParameters implements Serializable{

 

	private int reportParamId;
    private String reportParamName;
    private String reportParamPrompt;
    private String reportParamDefaultValue;
    private Date modifiedDate;

	public void setReportParamId(int reportParamId) {
		this.reportParamId = reportParamId;
	}

	public int getReportParamId() {
		return this.reportParamId;
	}


	public void setReportParamName(String reportParamName) {
		this.reportParamName = reportParamName;
	}

	public String getReportParamName() {
		return this.reportParamName;
	}

	public void setReportParamPrompt(String reportParamPrompt) {
		this.reportParamPrompt = reportParamPrompt;
	}

	public String getReportParamPrompt() {
		return this.reportParamPrompt;
	}

	public void setReportParamDefaultValue(String reportParamDefaultValue) {
		this.reportParamDefaultValue = reportParamDefaultValue;
	}

	public String getReportParamDefaultValue() {
		return this.reportParamDefaultValue;
	}

	public void setModifiedDate(Date modifiedDate) {
		// The Date is kept as the same object the caller passes, so changing it later alters
		// equals and hashCode results.
		this.modifiedDate = modifiedDate;
	}

	public Date getModifiedDate() {
		return this.modifiedDate;
	}


	/**
	 * Checks if two objects are equal.
	 */
	public boolean equals(Object object) {
		// The checks run null, identity, type, then the id and each field in declaration order,
		// stopping at the first difference.
		if(object == null) {
			return false;
		}
		if(object == this) {
			return true;
		}
		if(!(object instanceof PortalReportParameters)) {
			return false;
		}

		PortalReportParameters rhs = (PortalReportParameters) object;
		if(this.reportParamId != rhs.reportParamId) {
			return false;
		}
		// Both null counts as equal and exactly one null as unequal; otherwise String or Date
		// equals decides.
		if(this.reportParamName == null && rhs.reportParamName == null) {
		} else if(this.reportParamName == null || rhs.reportParamName == null) {
			return false;
		} else if(!this.reportParamName.equals(rhs.reportParamName)) {
			return false;
		}
		if(this.reportParamPrompt == null && rhs.reportParamPrompt == null) {
		} else if(this.reportParamPrompt == null || rhs.reportParamPrompt == null) {
			return false;
		} else if(!this.reportParamPrompt.equals(rhs.reportParamPrompt)) {
			return false;
		}
		if(this.reportParamDefaultValue == null && rhs.reportParamDefaultValue == null) {
		} else if(this.reportParamDefaultValue == null || rhs.reportParamDefaultValue == null) {
			return false;
		} else if(!this.reportParamDefaultValue.equals(rhs.reportParamDefaultValue)) {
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
		// Starts from reportParamId and folds each non-null field as 29 * hash + field hash.
		// Example: id 2 and name "b" (hash 98), with the others null, gives 2 and then
		// 29*2+98=156. Null fields are skipped, so objects equal under equals fold the same values
		// in the same order and hash alike.
		int hashCode = 0;
		hashCode = 29 * hashCode + reportParamId;
		if(this.reportParamName != null) {
			hashCode = 29 * hashCode + this.reportParamName.hashCode();
		}
		if(this.reportParamPrompt != null) {
			hashCode = 29 * hashCode + this.reportParamPrompt.hashCode();
		}
		if(this.reportParamDefaultValue != null) {
			hashCode = 29 * hashCode + this.reportParamDefaultValue.hashCode();
		}
		if(this.modifiedDate != null) {
			hashCode = 29 * hashCode + this.modifiedDate.hashCode();
		}

		return hashCode;
	}

	/**
	 * Returns PortalReportParametersPk instance.
	 */
	public PortalReportParametersPk createPk() {
		// The key keeps only the id; name, prompt, default value and date are dropped.
		return new PortalReportParametersPk(this.reportParamId);
	}


	/**
	 * Return transfer object as a string.
	 */

	public String toString() {
		int refCount = PortalReport.z;
		StringBuffer s = new StringBuffer();
		s.append( "com.pelvinor.sbm.bizmanage.report.dto.PortalReportParameters: " );
		// Fields are printed in single quotes in declaration order, and null shows as 'null'.
		s.append( "reportParamId='" + this.reportParamId + "'" );
		s.append( ", reportParamName='" + this.reportParamName + "'" );
		s.append( ", reportParamPrompt='" + this.reportParamPrompt + "'" );
		s.append( ", reportParamDefaultValue='" + this.reportParamDefaultValue + "'" );
		s.append( ", modifiedDate='" + this.modifiedDate + "'" );
		String result = s.toString();

		if(PortalUtil.z) {
			refCount++;
			PortalReport.z = refCount;
		}

		return result;
	}

}
